/*
 * Toggles a single room-wide mute switch: each tap flips the button's selected state and applies
 * it to every seated user and the owner, except the current user.
 */
package prilenix.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import prilenix.hzy.app.R

/**
 * 屏蔽: mutes (selected) or unmutes every other voice of the room, seats and owner.
 */
class ShengyinPingpiClickListener(
    private val layout: View,
    private val mChatRoomFragment: ChatRoomFragment,
    private val mDataBean: DataInfoBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        val button = layout.findViewById<ImageView>(R.id.shengyin_pingpi_tip_text)
        button.isSelected = !button.isSelected
        val context = mChatRoomFragment.mContext
        // The list is the seat ids plus the owner's id, and distinct drops the owner when also
        // seated; ids 0 and the current user are skipped. With seats 5, 0, 7, owner 5 and self 7,
        // only "5" is muted or unmuted.
        val userIds = mChatRoomFragment.mListRoom.map { it.userInfo.userId } + mDataBean.chatRoomDetails.houseUserInfo.userId
        userIds.distinct().filter { it != 0 && it != getUserId(context) }.forEach {
            ChatRoomInstance.muteRemoteAudio(context, it.toString(), button.isSelected)
        }
    }
}
