/*
 * Handles the 神猫 button. Unless the tap is a rapid repeat or isZhaohuanzhong is set, it calls
 * requestZhaohuanzhaocaimao for each selected entry in mListShenmao. It then plays a GIF once in
 * shenmao_gif_img, chosen from the name of the last selected entry.
 */
package prilenix.hzy.app.chatroom

import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setImageURLGifLoopCount
import prilenix.hzy.app.R

/**
 * 介绍：召唤神猫
 */
internal class ShenmaoClickListener(
    private val layout: View,
    private val mChatRoomFragment: ChatRoomFragment, private val mDataBean: DataInfoBean
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Returns with no request and no GIF while the fragment's isZhaohuanzhong flag is set.
        if (mChatRoomFragment.isZhaohuanzhong) {
            return
        }
        // Defaults to 0, so with nothing selected no request is sent, but yinmao_gif still plays.
        var type = 0
        for (i in mChatRoomFragment.mListShenmao.indices) {
            val bean = mChatRoomFragment.mListShenmao[i]
            if (bean.isSelectBase) {
                //召唤神猫的名称
                val name: String = bean.name
                // The name checks run in order: a name containing both 银 and 金 gives 0, and only
                // names with neither give 2.
                when {
                    name.contains("银") -> {
                        //银猫
                        type = 0
                    }
                    name.contains("金") -> {
                        //金猫
                        type = 1
                    }
                    else -> {
                        //钻石猫
                        type = 2
                    }
                }


                // The request fires once per selected entry, and type is overwritten each time.
                mChatRoomFragment.requestZhaohuanzhaocaimao(bean.catId)
            }
        }

        // Each case loads its drawable with loop count 1, and any type other than 0 or 1 falls to
        // zuanshimao_gif.
        when (type) {
            0 -> {
                layout.findViewById<ImageView>(R.id.shenmao_gif_img).setImageURLGifLoopCount(
                        R.drawable.yinmao_gif
                        , 1
                )

            }
            1 -> {
                layout.findViewById<ImageView>(R.id.shenmao_gif_img).setImageURLGifLoopCount(
                    R.drawable.jinmao_gif
                    , 1
                )
            }
            else -> {
                layout.findViewById<ImageView>(R.id.shenmao_gif_img).setImageURLGifLoopCount(
                        R.drawable.zuanshimao_gif
                        , 1
                )
            }
        }
    }
}
