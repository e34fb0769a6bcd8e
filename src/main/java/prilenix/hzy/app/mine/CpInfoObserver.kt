/*
 * Fills the CP section of a user profile from a PersonInfoBean response. The profile owner's
 * avatar and name are set first. A button to become their CP appears only for another user of the
 * opposite sex who has no CP, and the intimacy tip opens a list screen. With a CP present, it asks
 * the fragment to request that CP's follower list, then shows the CP's avatar, optional animated
 * frame, name and day count. Otherwise it hides those views and shows placeholder text, and
 * request errors are ignored.
 */
package prilenix.hzy.app.mine

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getUserSex
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import prilenix.hzy.app.R
import prilenix.hzy.app.common.ViewPagerListActivity
import prilenix.hzy.app.util.ModuleUtil

class CpInfoObserver(val fragment: UserInfoFragment,activity: BaseActivity) : HttpObserver<PersonInfoBean>(activity) {

    override fun next(t: BaseResponse<PersonInfoBean>) {
        val data = t.data ?: return
        // Throws if the fragment has no view, so a response must only arrive while mView is set.
        val view = fragment.mView!!
        view.findViewById<CircleImageView>(R.id.header_icon_img_qinmi).setCircleImageUrl( data.userInfo.headIcon )
        view.findViewById<TextViewApp>(R.id.name_text_qinmi).text  = data.userInfo.nickname

        val isObjSelf = (getUserId(mContext) == fragment.objectId)     //是否是自己的信息界面

        // Example: the viewer's sex differs from the profile's, it is not the viewer's own page,
        // and isHaveCp is true but cpUserInfo is null, so the button is visible because a CP flag
        // without CP data counts as having no CP.
        view.findViewById<LinearLayout>(R.id.xindong_supei_layout).visibility  = if( (getUserSex(mContext) != data.userInfo.sex) && !isObjSelf &&
            (!data.isHaveCp || data.cpUserInfo == null) ) View.VISIBLE else View.GONE
        view.findViewById<TextViewApp>(R.id.xindongsupei).text  = "成为Ta的CP"
        // The click handler receives this observer and the response data.
        view.findViewById<LinearLayout>(R.id.xindong_supei_layout).setOnClickListener( CpInfoClickListener(this,data) )

        view.findViewById<LinearLayout>(R.id.qinmiguanxi_tip_layout).setOnClickListener( object :View.OnClickListener{
            override fun onClick(v: View) {
                if(AppUtil.isFastClick()){
                    return
                }
                // Passes objectId in both id slots, with type 8 and a fixed title.
                ViewPagerListActivity.newInstance(mContext,8,"婚姻",0, fragment.objectId, fragment.objectId)
            }
        } )

        // Both conditions must hold, which is the opposite of the no-CP test used for the button
        // above.
        if(data.isHaveCp && data.cpUserInfo != null){
            fragment.requestFensiListCp(data.cpUserInfo.userId)
            view.findViewById<ImageView>(R.id.cp_jiezhi_tip_img).visibility = View.VISIBLE
            view.findViewById<FrameLayout>(R.id.header_icon_tip_layout_cp).visibility = View.VISIBLE
            view.findViewById<CircleImageView>(R.id.header_icon_img_cp).setCircleImageUrl( data.cpUserInfo.headIcon )
            view.findViewById<CircleImageView>(R.id.header_icon_img_cp).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    if(AppUtil.isFastClick()){
                        return
                    }
                    UserInfoActivity.newInstance(mContext,data.cpUserInfo.userId)
                }
            } )

            // Without a frame, any running animation is stopped and the view becomes INVISIBLE,
            // which keeps its layout space, unlike the GONE views used when there is no CP.
            if(data.cpUserInfo.avatarFrameInfo != null){
                ModuleUtil.loadGiftAnimation( mContext , data.cpUserInfo.avatarFrameInfo.gifUrl , "" , view.findViewById(R.id.header_icon_img_txk_cp) )
                view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_cp).visibility =View.VISIBLE
            }else{
                view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_cp).stopAnimation(true)
                view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_cp).visibility = View.INVISIBLE
            }

            view.findViewById<CircleImageView>(R.id.header_icon_img_qinmi2).setCircleImageUrl( data.cpUserInfo.headIcon,0 )
            view.findViewById<TextViewApp>(R.id.name_text_qinmi2).text  = data.cpUserInfo.nickname

            // A missing start time shows one day rather than zero.
            if(data.cpCreateTime.isNullOrEmpty()){
                view.findViewById<TextViewApp>(R.id.cp_tip_text).text  = "在一起1天"
            }else{ // 时间转换时间戳
                val time = timToLong(data.cpCreateTime)
                val curTime = System.currentTimeMillis()
                // Example: a CP created 3.5 days ago gives sub of about 302,400,000 ms, which
                // getDaysByMs turns into a day count.
                val sub = curTime - time
                view.findViewById<TextViewApp>(R.id.cp_tip_text).text  = "在一起${FormatTimeUtil.getDaysByMs(sub)}天"
            }
        }else{
            // Stops any frame animation that an earlier response may have started on this view.
            view.findViewById<ImageView>(R.id.cp_jiezhi_tip_img).visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.header_icon_tip_layout_cp).visibility = View.GONE
            view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_cp).stopAnimation(true)

            view.findViewById<CircleImageView>(R.id.header_icon_img_qinmi2).setCircleImageUrl(  R.drawable.circle_color_fc1c,0 )
            view.findViewById<TextViewApp>(R.id.name_text_qinmi2).text  = "暂无CP"

            view.findViewById<TextViewApp>(R.id.cp_tip_text).text  = if(isObjSelf) "还没有CP哦" else "Ta还没有CP哦"

        }


    }

    /**
     * Failures leave the section unchanged and show nothing to the user.
     */
    override fun error(errorInfo: String) {
    }

}
