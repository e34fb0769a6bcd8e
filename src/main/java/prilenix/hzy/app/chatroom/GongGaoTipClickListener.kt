/*
 * Shows the room notice from mDataBean in an AlertDialog. The owner or an admin gets an editable
 * field filled with the current notice, and confirming passes the typed text to
 * requestUpdateGonggao. Everyone else sees the text read-only, with a single button.
 */
package prilenix.hzy.app.chatroom

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 公告: shows the room notice; the owner or an admin can edit it.
 */
class GongGaoTipClickListener(private val mChatRoomFragment: ChatRoomFragment, private val mDataBean: DataInfoBean) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // A null notice is treated as empty.
        val notice = mDataBean.chatRoomDetails.noticeText ?: ""
        val builder = AlertDialog.Builder(mChatRoomFragment.mContext).setTitle("公告")
        // A non-zero isOwner or isAdmin on the fragment is enough to get the editable form.
        if (mChatRoomFragment.isOwner != 0 || mChatRoomFragment.isAdmin != 0) {
            val edit = EditText(mChatRoomFragment.mContext)
            edit.setText(notice)
            builder.setView(edit)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ -> mChatRoomFragment.requestUpdateGonggao(edit.text.toString()) }
        } else {
            // An empty notice shows 暂无公告 instead of a blank message.
            builder.setMessage(if (notice.isEmpty()) "暂无公告" else notice).setPositiveButton("确定", null)
        }
        builder.show()
    }
}
