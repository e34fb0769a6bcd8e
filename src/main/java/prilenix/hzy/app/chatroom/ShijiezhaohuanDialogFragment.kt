/*
 * Sends a world-broadcast summon once confirmed. The text from the arguments gets the current
 * room's name appended and is posted to the server, and the server's message appears as a toast.
 * The confirm callback runs right after the request starts, not after the reply, so listeners
 * cannot tell success from failure.
 */
package prilenix.hzy.app.chatroom

import android.os.Bundle
import android.view.View
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToastCenterText

/**
 * 世界召唤: shows the summon text; 确定 sends it as a world message from the room the user is in
 * (the text followed by "(来自<room name>)"), shows the server's answer and reports onConfirmClick().
 */
class ShijiezhaohuanDialogFragment : RoomSimpleDialogFragment() {

    companion object {
        fun newInstance(content: String): ShijiezhaohuanDialogFragment {
            val fragment = ShijiezhaohuanDialogFragment()
            fragment.arguments = Bundle().apply { putString("content", content) }
            return fragment
        }
    }

    override fun initView(mView: View) {
        setTexts("世界召唤", arguments?.getString("content") ?: "")
    }

    override fun onConfirm() {
        val activity = mContext
        // The room name comes from the first ChatRoomFragment held by the hosting activity's
        // fragment manager, not from an argument.
        val room = activity.supportFragmentManager.fragments.filterIsInstance<ChatRoomFragment>().firstOrNull()?.chatRoomInfo
        val info = BaseRequestBody.ChatRoomInfo()
        // With content "快来" and room name "派对", the sent text is "快来(来自派对)".
        info.content = arguments?.getString("content") + "(来自" + room?.chatRoomDetails?.name + ")"
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContentShijie(info), activity, activity, object : HttpObserver<ChatInfoBean>(activity) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                activity.showToastCenterText(t.msg)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(activity, null, errorInfo, null, 1)
            }
        })
        mOnDismissListener?.onConfirmClick()
    }
}
