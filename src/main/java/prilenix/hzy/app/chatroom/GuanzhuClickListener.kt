/*
 * Handles taps on the follow control. It drops rapid repeat taps, then calls requestCareUser for
 * the room owner, passing the bottom follow layout. It then sets the top and bottom follow labels
 * and backgrounds from the room's isCare value.
 */
package prilenix.hzy.app.chatroom

import android.view.View
import android.widget.FrameLayout
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import prilenix.hzy.app.R
import prilenix.hzy.app.util.requestCareUser

/**
 * 介绍：关注 、取消关注
 */
internal class GuanzhuClickListener(
    private val layout: View,
    private val mChatRoomFragment: ChatRoomFragment,
    private val mDataBean: DataInfoBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Skips the tap when AppUtil.isFastClick reports a rapid repeat.
        if (AppUtil.isFastClick()) {
            return
        }
        requestCareUser(
            mChatRoomFragment.mContext,
            mChatRoomFragment.mContext,
            mDataBean.chatRoomDetails,
            0,
            mChatRoomFragment.ownerId,
            layout.findViewById(R.id.guanzhu_tip_text_layout_bot),
            ""
        )

        val textTip = layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text)
        val textTipBot = layout.findViewById<TextViewApp>(R.id.guanzhu_tip_text_bot)
        // Labels are read from isCare right after requestCareUser is called, and any non-zero
        // value counts as followed: isCare 1 gives 已关注, while 0 gives 关注.
        textTip.setText(if (mDataBean.chatRoomDetails.isCare != 0) "已关注" else "关注")
        textTipBot.setText(if (mDataBean.chatRoomDetails.isCare != 0) "已关注" else "关注")
        // The branch keys off the top label just set, so the top and bottom views get matching
        // text and backgrounds: the main-color gradient for 关注 and the translucent white corner
        // for 已关注.
        if (textTip.text.toString() == "关注") {
            textTip.setText("关注")
            layout.findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout)
                .setBackgroundResource(R.drawable.mine_big_bg_maincolor_gradient)
            textTipBot.setText("关注")
            layout.findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout_bot)
                .setBackgroundResource(R.drawable.mine_big_bg_maincolor_gradient)
        } else {
            textTip.setText("已关注")
            layout.findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout)
                .setBackgroundResource(R.drawable.corner_big_white_alpha80)
            textTipBot.setText("已关注")
            layout.findViewById<FrameLayout>(R.id.guanzhu_tip_text_layout_bot)
                .setBackgroundResource(R.drawable.corner_big_white_alpha80)
        }

    }
}
