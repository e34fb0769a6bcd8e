/*
 * Opens ShangmaimoshiDialogFragment preset with the room's current wheatServingType. When the user
 * confirms, it passes the chosen Int to the fragment's requestUpdateShangmaiMoshi.
 */
package prilenix.hzy.app.chatroom

import android.view.View
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 介绍：上麦模式
 */
internal class ShangmaimoshiClickListener(
    private val mChatRoomFragment: ChatRoomFragment, private
    val mDataBean: DataInfoBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        val dialogFragment = ShangmaimoshiDialogFragment.newInstance(mDataBean.chatRoomDetails.wheatServingType)
        // This listener overrides the Int form of onConfirmClick, unlike the String form used by
        // ChatRoomDismissListener.
        dialogFragment.setMOnDismissListener(object :BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick(content: Int) {
                mChatRoomFragment.requestUpdateShangmaiMoshi(content)
            }
        })
        // The dialog is shown through the activity's support fragment manager, tagged with the
        // dialog class name.
        dialogFragment.show(
            mChatRoomFragment.mContext.supportFragmentManager, ShangmaimoshiDialogFragment::class.java.name
        )


    }
}
