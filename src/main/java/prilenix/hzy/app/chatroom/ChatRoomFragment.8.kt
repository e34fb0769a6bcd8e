package prilenix.hzy.app.chatroom

import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import prilenix.hzy.app.R
import prilenix.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDelegate
import prilenix.hzy.app.mine.UserInfoActivity

@Suppress("NAME_SHADOWING")
class ChatRoomFragment constructor() : BaseFragment(), TRTCVoiceRoomDelegate {

    companion object {
        /**
         * Values stored in the arguments Bundle are kept when Android recreates the fragment.
         */
        fun newInstance(objectId: Int, entryType: Int): ChatRoomFragment {
            val newFragment = ChatRoomFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            newFragment.arguments = bundle
            return newFragment
        }

    }

    private var objectId: Int = 0
    private var chatRoomInfo: DataInfoBean? = null //房间内容

    //请求最新一条世界消息并显示
    private fun requestShijiexiaoxiList() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().chatListShijie(1, 1),
                mContext, this, object : HttpObserver<ArrayList<ChatInfoBean>>(mContext) {
            override fun next(t: BaseResponse<ArrayList<ChatInfoBean>>) {
                val result = t.data
                // A null or empty list leaves the world-chat panel exactly as it was, and no
                // JPushBean is built.
                if (result != null && result.isNotEmpty()) {
                    val jpush = JPushBean()
                    val chatInfoBean = result[0]
                    jpush.details.sendUserInfo.headIcon = chatInfoBean.sendUserHeadIcon
                    jpush.details.sendUserInfo.avatarFrameInfo = chatInfoBean.avatarFrameInfo
                    jpush.details.sendUserInfo.titleNobilityIcoInfo = chatInfoBean.titleNobilityIcoInfo
                    jpush.details.sendUserInfo.vipInfo = chatInfoBean.vipInfo
                    jpush.details.sendUserInfo.nickname = chatInfoBean.sendUserNickname
                    jpush.details.sendUserInfo.userId = chatInfoBean.sendUserId
                    jpush.content = chatInfoBean.content
                    jpush.details.sendUserId = chatInfoBean.sendUserId

                    // Passing false skips the fade-in, so the message fetched when the screen
                    // opens appears at once.
                    requestShijiexiaoxi(jpush, false)
                }
            }

            // Failures are ignored, so the panel simply stays unchanged.
            override fun error(errorInfo: String?) {
            }

        })
    }

    //显示世界消息
    private fun requestShijiexiaoxi(jpushBean: JPushBean, isFormNewMsg: Boolean) {
        mView.findViewById<FrameLayout>(R.id.shijieliaotian_layout).visibility = View.VISIBLE

        // The fade runs only for messages that arrive while the screen is open, from 0 to 1 over
        // 420 ms.
        if (isFormNewMsg) { //透明度过渡效果
            ViewAnimator.animate(mView.findViewById<View>(R.id.shijieliaotian_layout))
                    .alpha(0f, 1f)
                    .interpolator(LinearInterpolator())
                    .duration(420)
                    .start()
        }

        mView.findViewById<CircleImageView>(R.id.header_icon_img_sjlt_comment).setCircleImageUrl(jpushBean.details.sendUserInfo.headIcon)
        mView.findViewById<FrameLayout>(R.id.shijieliaotian_layout).setBackgroundResource(R.drawable.chatroom_shijieliaotian_tip_bg)

        //爵位
        if (jpushBean.details.sendUserInfo.titleNobilityIcoInfo != null && jpushBean.details.sendUserInfo.titleNobilityIcoInfo.currentIcoUrl != null && jpushBean.details.sendUserInfo.titleNobilityIcoInfo.currentIcoUrl.isNotEmpty()) {
            mView.findViewById<ImageView>(R.id.juewei_tip_img_shijie).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.juewei_tip_img_shijie).setImageURL(jpushBean.details.sendUserInfo.titleNobilityIcoInfo.currentIcoUrl)
        } else {
            mView.findViewById<ImageView>(R.id.juewei_tip_img_shijie).visibility = View.GONE
        }

        //vip显示
        if (jpushBean.details.sendUserInfo.vipInfo != null && jpushBean.details.sendUserInfo.vipInfo.icoUrl != null && jpushBean.details.sendUserInfo.vipInfo.icoUrl.isNotEmpty()) {
            mView.findViewById<ImageView>(R.id.huiyuan_tip_img_shijie).visibility = View.VISIBLE
            mView.findViewById<ImageView>(R.id.huiyuan_tip_img_shijie).setImageURL(jpushBean.details.sendUserInfo.vipInfo.icoUrl)
        } else {
            mView.findViewById<ImageView>(R.id.huiyuan_tip_img_shijie).visibility = View.GONE
        }

        mView.findViewById<TextViewApp>(R.id.name_text_sjlt_comment).text = jpushBean.details.sendUserInfo.nickname
        mView.findViewById<ImageView>(R.id.chenghao_tip_img_sjlt_comment).setImageURL(R.drawable.yh_chenhao)
        // The title icon is loaded but always left hidden.
        mView.findViewById<ImageView>(R.id.chenghao_tip_img_sjlt_comment).visibility = View.GONE

        // The content can itself hold a push payload. If that payload carries ateUserInfo, its
        // inner content is shown with "@nickname" highlighted in main_color, and a null inner
        // content becomes an empty string. Otherwise the raw content is shown.
        val jpushInfo = AppUtil.getJpushBean(jpushBean.content)
        if (jpushInfo != null) {
            if (jpushInfo.ateUserInfo != null) {
                val put = "@" + jpushInfo.ateUserInfo.nickname
                val src = jpushInfo.content ?: ""
                mView.findViewById<TextViewApp>(R.id.content_text_sjlt_comment).text = AppUtil.putStrSearch(mContext, put, src, R.color.main_color)
            } else {
                mView.findViewById<TextViewApp>(R.id.content_text_sjlt_comment).text = jpushBean.content
            }
        } else {
            mView.findViewById<TextViewApp>(R.id.content_text_sjlt_comment).text = jpushBean.content
        }

        mView.findViewById<TextViewApp>(R.id.sjlt_tip_text_sjlt_comment).text = "世界聊天"

        // Setting the listener again on each call replaces the old one, so a tap opens the latest
        // sender's profile. isFastClick drops rapid repeat taps.
        mView.findViewById<CircleImageView>(R.id.header_icon_img_sjlt_comment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                //点击头像
                UserInfoActivity.newInstance(mContext, jpushBean.details.sendUserId)
            }
        })

        mView.findViewById<FrameLayout>(R.id.shijieliaotian_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return

                val chatRoomInfoShijieEvent = ChatRoomLiaotianShijieFragment.ChatRoomInfoShijieEvent()
                chatRoomInfoShijieEvent.chatRoomInfo = chatRoomInfo
                // The event is posted sticky before the dialog is shown, so a subscriber that
                // registers later still receives it. chatRoomInfo may still be null here.
                EventBusUtil.postSticky(chatRoomInfoShijieEvent)
                ChatRoomLiaotianDialogFragment.newInstance(objectId, 1).show(mContext.getSupportFragmentManager(), ChatRoomLiaotianDialogFragment::class.java.name)
            }
        })

    }

}
