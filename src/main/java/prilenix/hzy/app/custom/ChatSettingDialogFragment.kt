/*
 * Shows the bottom settings sheet of a private chat. The isFriend and isShield flags come in
 * through arguments and pick the labels of the friend and block rows. Tapping a row passes its
 * type to mOnDismissListener and then dismisses the sheet. ChatSettingClickListener creates it
 * with newInstance and turns the types into requests.
 */
package prilenix.hzy.app.custom

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import prilenix.hzy.app.R

/**
 * Settings sheet of a private chat. A choice reports its type through onConfirmClick(type):
 * 1 add or delete friend, 2 report, 3 block or unblock, 5 profile.
 */
class ChatSettingDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * The flags travel in arguments so they are still there if the fragment is recreated.
         */
        fun newInstance(isFriend: Int, isShield: Int): ChatSettingDialogFragment {
            val fragment = ChatSettingDialogFragment()
            val bundle = Bundle()
            bundle.putInt("isFriend", isFriend)
            bundle.putInt("isShield", isShield)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_dialog_setting
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // A missing argument reads as 0, which shows the add-friend and join-blacklist labels.
        val isFriend = arguments?.getInt("isFriend") ?: 0
        val isShield = arguments?.getInt("isShield") ?: 0
        mView.findViewById<TextViewApp>(R.id.chat_setting_haoyou_text).text = if (isFriend == 0) "添加好友" else "删除好友"
        mView.findViewById<TextViewApp>(R.id.chat_setting_heimingdan_text).text = if (isShield == 0) "加入黑名单" else "解除黑名单"
        choice(R.id.chat_setting_haoyou_text, 1)
        choice(R.id.chat_setting_jubao_text, 2)
        choice(R.id.chat_setting_heimingdan_text, 3)
        choice(R.id.chat_setting_ziliao_text, 5)
        choice(R.id.chat_setting_cancel_text, 0)
    }

    /**
     * Cancel uses type 0 and only dismisses. Every other row calls onConfirmClick(type) first,
     * then dismisses.
     */
    private fun choice(id: Int, type: Int) {
        mView.findViewById<View>(id).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (type != 0) mOnDismissListener?.onConfirmClick(type)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the content's natural
        // height, which sets the dialog's height at the bottom.
        mView.measure(0, 0)
        setDialogHeight(mView.measuredHeight, Gravity.BOTTOM)
    }
}
