/*
 * Handles a tap on one entry of MainRecyclerAdapter's list. Based on info.isEmpty, it either asks
 * the fragment for requestQiehuanMaiwei or requestShenqingShangmai with the tapped wheatBit, or
 * opens the user info dialog for that entry.
 */
package prilenix.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId

class MaiweiClickListener(private val adapter: MainRecyclerAdapter, private val position: Int, private val info: PersonInfoBean): View.OnClickListener {

    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        if (info.isEmpty != 0) {
            var isMaishang = false
            var personInfo: PersonInfoBean? = null
            var pos = -1
            // Inside the loop, info is the list element, not the tapped entry. The loop does not
            // break, so if the current user matches several entries, pos keeps the last match.
            for (i in 0 until adapter.list.size) {
                val info = adapter.list[i]
                if (info.userInfo.userId == getUserId(adapter.fragment.mContext)) {
                    personInfo = info
                    pos = i
                    isMaishang = true
                }
            }
            // When a match was found, pos is already in range, so the choice comes down to whether
            // the current user holds an entry in the list.
            if (isMaishang && personInfo != null && pos >= 0 && pos <= adapter.list.size - 1) {
                adapter.fragment.requestQiehuanMaiwei(info.wheatBit)
            } else {
                // In an isHuodongfang room, the houseUserInfo user still gets requestQiehuanMaiwei
                // even without an entry in the list.
                if (adapter.fragment.isHuodongfang) {
                    if (adapter.fragment.houseUserInfo != null && adapter.fragment.houseUserInfo!!.userInfo.userId == getUserId(adapter.fragment.mContext)) {
                        adapter.fragment.requestQiehuanMaiwei(info.wheatBit)
                        return
                    }
                }
                adapter.fragment.requestShenqingShangmai(info.wheatBit)
            }
            return
        } else {
            // With isEmpty at 0, the dialog shows the tapped entry's own userId.
            val isOwner = adapter.fragment.isOwner
            val isAdmin = adapter.fragment.isAdmin
            val userDialog = ChatRoomUserInfoDialogFragment.newInstance(isOwner, isAdmin, info.userInfo.userId, adapter.fragment.objectId, adapter.fragment.ownerId, adapter.fragment.chatRoomInfo)
            userDialog.show(adapter.fragment.mContext.supportFragmentManager, ChatRoomUserInfoDialogFragment::class.java.name)
        }
    }
}
