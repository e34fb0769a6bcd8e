/*
 * Shows a room's online-user list in a bottom dialog with a fixed 420dp height. newInstance puts
 * the five int options into the arguments but keeps the room info in a field. initView first posts
 * that room info as a sticky ChatRoomInfoEvent, then mounts ChatRoomPersonListFragment with the
 * same five ints, and starts the title at a count of zero. setTitleTipText is public so the shown
 * count can be changed after creation.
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
import prilenix.hzy.app.R

/** Bottom dialog with a room's online users (ChatRoomPersonListFragment); the title shows the count. */
class ChatRoomPersonListDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(objectId: Int, entryType: Int = 0, isOwner: Int = 0, isAdmin: Int = 0, ownerId: Int = 0, chatRoomInfo: DataInfoBean? = null): ChatRoomPersonListDialogFragment {
            val fragment = ChatRoomPersonListDialogFragment()
            // The room info is not stored in the arguments like the ints are. It lives only in
            // this instance's field.
            fragment.chatRoomInfo = chatRoomInfo
            fragment.arguments = Bundle().apply {
                putInt("objectId", objectId)
                putInt("entryType", entryType)
                putInt("isOwner", isOwner)
                putInt("isAdmin", isAdmin)
                putInt("ownerId", ownerId)
            }
            return fragment
        }
    }

    private var chatRoomInfo: DataInfoBean? = null

    override fun getLayoutId(): Int = R.layout.dlg_chatroom_person_list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val args = requireArguments()
        // The event is sticky and posted before the list fragment is attached, so it is already
        // waiting when a subscriber registers.
        EventBusUtil.postSticky(UserInfoDialogFragment.ChatRoomInfoEvent().also { it.chatRoomInfo = chatRoomInfo })
        val list = ChatRoomPersonListFragment.newInstance(args.getInt("objectId"), args.getInt("entryType"), args.getInt("isOwner"), args.getInt("isAdmin"), args.getInt("ownerId"))
        // replace swaps out any fragment already in the container rather than stacking a second
        // list.
        childFragmentManager.beginTransaction().replace(R.id.dlg_person_list_layout, list).commit()
        // The title reads 在线用户（0） until setTitleTipText is called with a real total.
        setTitleTipText(0)
    }

    fun setTitleTipText(total: Int) {
        mView.findViewById<TextView>(R.id.dlg_person_title_text).text = "在线用户（$total）"
    }

    override fun onStart() {
        super.onStart()
        // The height is converted from 420dp to pixels for the current screen.
        setDialogHeight(AppUtil.dp2px(420f))
    }
}
