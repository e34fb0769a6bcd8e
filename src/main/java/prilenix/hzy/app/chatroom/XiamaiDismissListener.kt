/*
 * Takes a user off the mic once the confirmation is accepted. It sends the room fragment's
 * objectId as the room id and the target user id, both as strings, and shows a loading indicator
 * on the fragment's context first. On success the common handler runs and the server message is
 * toasted; on error the common error handler runs.
 */
package prilenix.hzy.app.chatroom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.showToastCenterText

/**
 * "确定下麦吗？" confirmed: takes user [userId] off the mic.
 */
class XiamaiDismissListener(private val fragment: ChatRoomFragment, private val userId: Int) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {
        val context = fragment.mContext
        context.showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.chatRoomId = fragment.objectId.toString()
        info.toUserId = userId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().xiamai(info), context, fragment, object : HttpObserver<JPushBean>(context) {
            override fun next(t: BaseResponse<JPushBean>) {
                BaseRequestUtil.nextInfoCommon(context, fragment, null, 1)
                context.showToastCenterText(t.msg)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(context, fragment, errorInfo, null, 1)
            }
        })
    }
}
