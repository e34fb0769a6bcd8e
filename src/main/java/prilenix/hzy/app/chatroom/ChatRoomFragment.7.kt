package prilenix.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.opensource.svgaplayer.SVGAImageView
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AudioVibratorUtils
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.MarqueeText
import hzy.app.networklibrary.view.TextViewApp
import prilenix.hzy.app.R
import prilenix.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoomDelegate
import prilenix.hzy.app.util.ModuleUtil

/**
 * Room screen fragment. It draws the owner seat, handles seat clicks and cat summons, and shows
 * the broadcast strip. It also receives voice room callbacks as a TRTCVoiceRoomDelegate.
 */
class ChatRoomFragment : BaseFragment(), TRTCVoiceRoomDelegate {

    private var isAdmin = 0//是否为管理员
    private var isOwner = 0//是否为房间主

    private var objectId: Int = 0
    private var ownerId: Int = 0
    internal var chatRoomInfo:DataInfoBean? = null//房间资料
    internal var houseUserInfo:PersonInfoBean? = null//房间房主资料
    private val mListRoom = ArrayList<PersonInfoBean>()//房间在麦用户列表
    //是否正在召唤招才猫
    private var isZhaohuanzhong = false

    companion object {
        /**
         * The keys "entryType" and "objectId" must match the keys used when the arguments are
         * read.
         */
        fun newInstance(objectId:Int, entryType:Int):ChatRoomFragment{
            val baseDonationFragment = ChatRoomFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            baseDonationFragment.arguments = bundle
            return baseDonationFragment
        }
    }
    /**
     * 初始化房主布局
     */
    private fun initFangzhuView(info:PersonInfoBean?){
        // With null info the layout is left as it was, including any earlier click listener.
        if(info == null)return
        val layout = mView.findViewById<LinearLayout>(R.id.fangzhu_info_layout)
        layout.visibility = View.VISIBLE

        val jingyinImg = mView.findViewById<ImageView>(R.id.jingyin_tip_img_fangzhu)
        // The mute icon shows when either isBlanking or isBannedToPost is non-zero.
        jingyinImg.visibility = if(info.isBlanking != 0 || info.isBannedToPost != 0) View.VISIBLE else View.GONE

        // A non-zero isEmpty means nobody is on the seat. The placeholder head and the tap-to-join
        // tip replace the user's name and badges.
        if(info.isEmpty != 0){//空位
            val imgHead = mView.findViewById<CircleImageView>(R.id.header_icon_img_fangzhu)
            setCircleImageUrl(imgHead, R.drawable.yyf_kongwei_2,R.drawable.yyf_kongwei_2)
            val dianjiSmTip = mView.findViewById<TextViewApp>(R.id.dianji_shangmai_tip_fangzhu)
            dianjiSmTip.visibility = View.VISIBLE
            val text = mView.findViewById<TextViewApp>(R.id.name_text_fangzhu)
            text.visibility = View.GONE
            val img = mView.findViewById<ImageView>(R.id.juewei_tip_img_comment_fangzhu)
            img.visibility = View.GONE
            val imgVip = mView.findViewById<ImageView>(R.id.huiyuan_tip_img_comment_fangzhu)
            imgVip.visibility = View.GONE
        }else{
            val imgHead = mView.findViewById<CircleImageView>(R.id.header_icon_img_fangzhu)
            setCircleImageUrl(imgHead, info.userInfo.headIcon,R.drawable.yyf_kongwei_2)
            val dianjiSmTip = mView.findViewById<TextViewApp>(R.id.dianji_shangmai_tip_fangzhu)
            dianjiSmTip.visibility = View.GONE
            val text = mView.findViewById<TextViewApp>(R.id.name_text_fangzhu)
            text.visibility = View.VISIBLE
            text.text = info.userInfo.nickname
            if(info.userInfo.titleNobilityIcoInfo != null && info.userInfo.titleNobilityIcoInfo.currentIcoUrl != null && info.userInfo.titleNobilityIcoInfo.currentIcoUrl!!.isNotEmpty()){
                val img = mView.findViewById<ImageView>(R.id.juewei_tip_img_comment_fangzhu)
                img.visibility = View.GONE
                val img2 = mView.findViewById<ImageView>(R.id.juewei_tip_img_comment_fangzhu)
                setImageURL(img2, info.userInfo.titleNobilityIcoInfo.currentIcoUrl)
            }else{
                val img = mView.findViewById<ImageView>(R.id.juewei_tip_img_comment_fangzhu)
                img.visibility = View.GONE
            }
            if(info.userInfo.vipInfo != null && info.userInfo.vipInfo.icoUrl != null && info.userInfo.vipInfo.icoUrl!!.isNotEmpty()){
                val imgVip = mView.findViewById<ImageView>(R.id.huiyuan_tip_img_comment_fangzhu)
                imgVip.visibility = View.GONE
                val imgVip2 = mView.findViewById<ImageView>(R.id.huiyuan_tip_img_comment_fangzhu)
                setImageURL(imgVip2, info.userInfo.vipInfo.icoUrl)
            }else{
                val imgVip = mView.findViewById<ImageView>(R.id.huiyuan_tip_img_comment_fangzhu)
                imgVip.visibility = View.GONE
            }
        }
        if(info.userInfo.avatarFrameInfo != null){
            // mContext must be an Activity here, or this cast throws.
            ModuleUtil.loadGiftAnimation(mContext as Activity,
                info.userInfo.avatarFrameInfo.gifUrl,
                "",
                mView.findViewById(R.id.header_icon_img_txk_fangzhu)
            )
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_fangzhu).visibility = View.VISIBLE
        }else{
            // INVISIBLE keeps the frame's space in the layout, so the header does not shift when
            // the frame is removed.
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_fangzhu).stopAnimation(true)
            mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_fangzhu).visibility = View.INVISIBLE
        }

        val fangzhuText = mView.findViewById<TextViewApp>(R.id.fangzhu_tip_text)//房间主/管理员
        fangzhuText.text = "房主"
        fangzhuText.visibility = if(info.isHouseUser != 0)View.VISIBLE else View.GONE
        val guanliText = mView.findViewById<TextViewApp>(R.id.guanliyuan_tip_text_fangzhu)//房间主/管理员
        guanliText.text = "管理员"
        // The admin tag is hidden for the house user, so the owner seat never shows both tags.
        guanliText.visibility = if(info.isHouseUser == 0 && info.isAdmin != 0)View.VISIBLE else View.GONE

        // Each call replaces the listener. The new listener captures this call's info, so it acts
        // on the latest seat state.
        mView.findViewById<LinearLayout>(R.id.fangzhu_info_layout).setOnClickListener {
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            if(info.isEmpty != 0){//麦上没人，点击上麦
                // These locals are reset on every tap, so results from an earlier tap never carry
                // over.
                var personInfo:PersonInfoBean? = null
                var index = -1
                var isS = false
                for(i in mListRoom.indices){
                    val itemInfo = mListRoom[i]
                    if(itemInfo.userInfo.userId == getUserId(mContext as BaseActivity)){
                        index = i
                        isS = true
                        personInfo = itemInfo
                    }
                }
                // The loop keeps the last entry whose userId matches the current user. If the user
                // is already on a seat and houseUserInfo is loaded, the tap switches seats.
                // Otherwise it applies to go on the seat. Both calls pass 1.
                if(isS && personInfo != null && index >= 0 && index <= mListRoom.size - 1 && houseUserInfo!=null){//本人在麦上，点击切换麦位
                    requestQiehuanMaiwei(1)
                }else{//点击申请上麦
                    requestShenqingShangmai(1)
                }
            }else{
                //点击用户头像，弹出用户信息
                ChatRoomUserInfoDialogFragment.newInstance(isOwner,isAdmin,info.userInfo.userId,objectId,ownerId, chatRoomInfo = chatRoomInfo)
                    .show(mContext.supportFragmentManager,ChatRoomUserInfoDialogFragment::class.java.name)
            }
        }
    }
    /**
     * 召唤招才猫
     */
    internal fun requestZhaohuanzhaocaimao(catId:Int){
        // Drops repeat taps while a summon request is in flight. The flag is cleared on both
        // success and failure, so a failed call does not block later summons.
        if(isZhaohuanzhong){
            return
        }
        // The sound plays only after the guard passes, so it never repeats for a dropped tap.
        AudioVibratorUtils.playVoice(mContext.applicationContext,true,2,false,false)
        isZhaohuanzhong = true
        val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
        chatRoomInfo.chatRoomId = objectId.toString()
        chatRoomInfo.catId = catId.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.zhaohuanZhaocaimao(chatRoomInfo),mContext, this,
            object : HttpObserver(mContext){
                override fun onSuccess(any: Any) {
                    isZhaohuanzhong = false
                }

                override fun onFailure(e: Throwable?, errorMsg: String?, type: Int) {
                    super.onFailure(e, errorMsg, type)
                    isZhaohuanzhong = false
                }
            })
    }
    //初始化围观广播布局
    private fun requestWeiguanData(data: JPushBean){
        val layout = mView.findViewById<LinearLayout>(R.id.weiguan_tip_layout)
        layout.visibility = View.VISIBLE
        val text = mView.findViewById<MarqueeText>(R.id.weiguan_tip_text)
        text.text = data.content
        mView.findViewById<ImageView>(R.id.weiguan_tip_img).setOnClickListener{
            if(AppUtil.isFastClick()){
                return@setOnClickListener
            }
            // This opens the broadcast's room and then finishes the current activity, so going
            // back does not return to this room.
            ChatRoomActivity.newInstance(mContext, data.details.chatRoomId)
            mContext.finish()
        }
    }

}
