/*
 * Opens the chat settings dialog from the chat screen and routes the option picked in it to the
 * activity's friend, blacklist, report and profile actions. The dialog is built from the current
 * isFriend and isShield values, and the listener maps each confirm type to one action; types not
 * listed do nothing.
 */
package prilenix.hzy.app.custom

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import prilenix.hzy.app.R
import prilenix.hzy.app.mine.JubaoActivity
import prilenix.hzy.app.mine.UserInfoActivity

internal class ChatSettingClickListener(val chat: ChatActivityCustom) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Taps repeated within the fast-click window are ignored, so a quick double tap opens only
        // one dialog.
        if (AppUtil.isFastClick()) {
            return
        }
        AppUtil.hideInput(chat)
        chat.apply {
            if (findViewById<FrameLayout>(R.id.flAction).visibility != View.VISIBLE) {
                findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE
                findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
                findViewById<ImageButton>(R.id.add_img).isSelected = false
            }
            val fragment = ChatSettingDialogFragment.newInstance(isFriend, isShield)
            fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(type: Int) {
                    when (type) {
                        1 -> {
                            // The same option adds or deletes a friend depending on isFriend, so
                            // that flag must match what the dialog shows.
                            if (isFriend == 0) {//添加好友
                                requestTianjiaHaoyou()
                            } else {//删除好友
                                // The delete and blacklist paths call setClearAlpha(false) before
                                // their requests, while adding a friend does not.
                                fragment.setClearAlpha(false)
                                requestShanchuHaoyou()
                            }
                        }
                        2 -> {//举报
                            JubaoActivity.newInstance(mContext, conversationId.toInt(), 0, "举报")
                        }
                        3 -> {//屏蔽
                            fragment.setClearAlpha(false)
                            // With isShield 0 the peer is added to the blacklist;
                            // JiaruheimingdanObserver sets it to 1 on success, so the next pick of
                            // this option removes it.
                            if (isShield == 0) {
                                requestJiaruheimingdan()
                            } else {
                                requestJiechuheimingdan()
                            }
                        }
                        5 -> {//查看资料
                            UserInfoActivity.newInstance(mContext, conversationId.toInt())
                        }
                    }
                }
            }
            // The dialog's class name is used as the fragment tag.
            fragment.show(mContext.supportFragmentManager, ChatSettingDialogFragment::class.java.name)
        }
    }
}
