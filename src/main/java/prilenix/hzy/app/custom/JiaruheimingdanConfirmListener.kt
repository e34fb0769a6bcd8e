/*
 * Runs after the block dialog is confirmed. It sends the chat's conversationId to laheiPerson, and
 * JiaruheimingdanObserver toasts the reply and sets isShield to 1 on success.
 */
package prilenix.hzy.app.custom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil

/**
 * Confirming the block dialog blocks the other user of the chat.
 */
class JiaruheimingdanConfirmListener(val chat: ChatActivityCustom) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        val info = BaseRequestBody.ChatRoomInfo()
        info.toUserId = chat.conversationId
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().laheiPerson(info), chat.mContext, chat,
            JiaruheimingdanObserver(this, chat.mContext))
    }
}
