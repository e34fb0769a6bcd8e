/*
 * Implements a dismiss listener whose confirm callback ignores the string it receives.
 */
package prilenix.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment

internal class ChatRoomDismissListener : BaseDialogFragment.OnDismissListener {
    // 确认内容不做处理
    override fun onConfirmClick(content: String) {
    }
}
