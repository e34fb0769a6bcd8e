/*
 * Shows a room user's card in a child fragment, with an admin toggle and a kick-out button below
 * it. The visibility of each button depends on the viewer's role and on who the target is. Neither
 * button sends requests itself. Both read card.chatRoomUserInfo and call the card's request
 * methods, so a click while that info is still null does nothing. The room info reaches the card
 * through a sticky event posted before the card is attached.
 */
package prilenix.hzy.app.chatroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getUserId
import prilenix.hzy.app.R

/**
 * Bottom dialog that hosts a room user's card (UserInfoDialogFragment) and, below it, the owner's
 * admin toggle and the owner's and admins' kick-out.
 */
class ChatRoomUserInfoDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(isOwner: Int, isAdmin: Int, userId: Int, chatRoomId: Int, ownerId: Int, chatRoomInfo: DataInfoBean? = null): ChatRoomUserInfoDialogFragment {
            val fragment = ChatRoomUserInfoDialogFragment()
            // The room info is kept in a field rather than in the arguments, so only the ints are
            // passed through the Bundle.
            fragment.chatRoomInfo = chatRoomInfo
            fragment.arguments = Bundle().apply {
                putInt("isOwner", isOwner)
                putInt("isAdmin", isAdmin)
                putInt("userId", userId)
                putInt("chatRoomId", chatRoomId)
                putInt("ownerId", ownerId)
            }
            return fragment
        }
    }

    private var chatRoomInfo: DataInfoBean? = null

    override fun getLayoutId(): Int = R.layout.dlg_chatroom_user_info

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val args = requireArguments()
        val userId = args.getInt("userId")
        val isOwner = args.getInt("isOwner")
        val card = UserInfoDialogFragment.newInstance(isOwner, args.getInt("isAdmin"), userId, args.getInt("chatRoomId"), args.getInt("ownerId"))
        // The card reads the room info (for its gift dialog) from this sticky event.
        EventBusUtil.postSticky(UserInfoDialogFragment.ChatRoomInfoEvent().also { it.chatRoomInfo = chatRoomInfo })
        // replace puts the card into its container, taking the place of any fragment already
        // there.
        childFragmentManager.beginTransaction().replace(R.id.dlg_user_info_layout, card).commit()

        // The target counts as "other" only when it is neither the viewer nor the room owner.
        // Example: with the viewer at id 5 and the owner at id 7, a target of 9 gives true, while
        // a target of 5 or 7 gives false.
        val isOther = userId != getUserId(mContext) && userId != args.getInt("ownerId")
        val guanliyuan = mView.findViewById<TextView>(R.id.dlg_guanliyuan_text)
        // Only the owner sees the admin toggle, and only for an "other" target.
        guanliyuan.visibility = if (isOwner != 0 && isOther) View.VISIBLE else View.GONE
        guanliyuan.setOnClickListener {
            val info = card.chatRoomUserInfo
            if (AppUtil.isFastClick() || info == null) return@setOnClickListener
            // The current admin flag decides the action: a non-zero value removes admin rights,
            // and zero grants them.
            if (info.subjoinParameter.chatRoomUserCurrentRecordsInfo.isAdmin != 0) {
                card.requestRemoveGuanliyuan(info)
            } else {
                card.requestAddGuanliyuan(info)
            }
        }
        val tichu = mView.findViewById<TextView>(R.id.dlg_tichu_text)
        // Kick-out is shown to the owner or an admin, and only for an "other" target. That means
        // an admin can see it on another admin's card.
        tichu.visibility = if ((isOwner != 0 || args.getInt("isAdmin") != 0) && isOther) View.VISIBLE else View.GONE
        tichu.setOnClickListener {
            val info = card.chatRoomUserInfo
            if (AppUtil.isFastClick() || info == null) return@setOnClickListener
            card.requestTichuFangjian(info)
        }
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
