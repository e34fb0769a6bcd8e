/*
 * Shows a bottom dialog with two tabs, one price per tab, and reports the chosen tab to the
 * caller. The profile to show is not put in the arguments: newInstance posts it as a sticky
 * UserInfoBaishiEvent, and eventInfo copies it into info. onStart then clears every sticky event
 * on the bus, so info must arrive before that. onCreateView builds the view and starts two price
 * requests, and each answer redraws the price for the current tab. Confirm hands the tab index to
 * mOnDismissListener and closes the dialog.
 */
package prilenix.hzy.app.mine

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import prilenix.hzy.app.R
import prilenix.hzy.app.util.ModuleUtil

class BaishiShoutuBuyDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * A null info posts no event, so the profile block in initView is skipped. A non-null info
         * goes through the event bus, not the Bundle, so it is not kept in the fragment arguments.
         */
        fun newInstance(info: PersonInfoBean?, userId: Int, position: Int, isCancel: Boolean = true): BaishiShoutuBuyDialogFragment {
            if (null != info) {
                val event = UserInfoBaishiEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }

            val fragment = BaishiShoutuBuyDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("position", position)
            bundle.putInt("userId", userId)
            fragment.arguments = bundle

            return fragment
        }
    }

    private var info: PersonInfoBean? = null
    /**
     * Tab index. 0 picks the first label and baishiPrice; any other value picks the second label
     * and shoutuPrice. The tab listener updates it, and the confirm button passes it on.
     */
    var position = 0
    private var userId = 0
    private var isCancel = true

    //拜师砖
    var baishiPrice = 1000.0
    //收徒砖
    var shoutuPrice = 1000.0

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * With no arguments, the defaults stay: isCancel true, userId 0 and position 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            userId = it.getInt("userId")
            position = it.getInt("position")

        }

    }

    /**
     * Because this is sticky, an event posted before registration is still delivered. It only
     * arrives if it is handled before onStart clears the sticky events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: UserInfoBaishiEvent) {
        this.info = event.info
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_baishi_shoutu_buy
    }

    /**
     * Any pause, such as leaving the screen, closes the dialog instead of keeping it for resume.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This builds the root only when the view exists, the fragment becomes visible and the
        // root is not built yet. That stops a second initRootLayout/initData run after
        // onCreateView.
        if (!isInitView) return
        if (isVisibleToUser && isInitRoot.not()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // This runs on every view creation, so both prices are requested again each time.
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        // isCancel controls both touching outside and the back key.
        dialog?.setCanceledOnTouchOutside(isCancel)

        // Returning true consumes the key. With isCancel false, back does nothing. Other keys are
        // never consumed.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialogInterface, keyCode, event ->
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (isCancel) {//开启取消按钮
                    false
                } else {//禁用物理返回建
                    true
                }
            } else
                false
        })

        mView.findViewById<TextViewApp>(R.id.shoutu_tip_text).maxWidth = AppUtil.getDisplayW()

        mView.findViewById<TextViewApp>(R.id.shoutu_tip_text).text = "可选择拜师或者收徒"

        // This block runs only when info is set. Without it, these views keep whatever the layout
        // defines.
        info?.let {
            mView.findViewById<FrameLayout>(R.id.position_layout).visibility = View.GONE

            mView.findViewById<CircleImageView>(R.id.image_view).setCircleImageUrl(it.headIcon)

            // With a frame, its animation loads into the SVGA view. Without one, the animation is
            // stopped and the view made INVISIBLE, so it still takes up its space.
            if (null != it.avatarFrameInfo) {//展示头像框
                ModuleUtil.loadGiftAnimation(mContext, it.avatarFrameInfo.gifUrl, "", mView.findViewById(R.id.header_icon_img_txk_person))
                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.VISIBLE
            } else {
                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).stopAnimation(true)
                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.INVISIBLE
            }

            mView.findViewById<TextViewApp>(R.id.name_text).text = it.nickname
            mView.findViewById<TextViewApp>(R.id.sex_age_text).text = "${it.age}"
            // sex 1 puts the text in its selected state; any other value clears it.
            mView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = it.sex == 1

            mView.findViewById<TextViewApp>(R.id.content_tip_text).text = "ID：${it.recodeCode}"

            mView.findViewById<TextViewApp>(R.id.gongxian_tip_text).text = "贡献值：3456"
            mView.findViewById<TextViewApp>(R.id.gongxian_tip_text).visibility = View.GONE

            mView.findViewById<TextViewApp>(R.id.shifu_dengji_text).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.shifu_dengji_tip_text).visibility = View.GONE

            mView.findViewById<TextViewApp>(R.id.shifu_dengji_text).text = "名师等级"
            mView.findViewById<TextViewApp>(R.id.shifu_dengji_tip_text).text = "Lv.1"

            mView.findViewById<TextViewApp>(R.id.content_tip_text).visibility = View.VISIBLE

            mView.findViewById<TextViewApp>(R.id.baishi_shoutu_text).visibility = View.GONE
        }

        // getTabAt gives null for an index outside the tabs, so nothing is selected. The label and
        // price below still follow the position == 0 test, so position 5 shows the second tab's
        // label and price.
        mView.findViewById<XTabLayout>(R.id.tab_layout_baishi).getTabAt(position)?.select()
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = if (position== 0) "拜师" else "收徒"
        mView.findViewById<TextViewApp>(R.id.price_text).text = AppUtil.formatPrice(if (position== 0) baishiPrice else shoutuPrice)

        // The listener is attached after the select above, so that first selection does not reach
        // it. This is why the label and price are set directly before.
        mView.findViewById<XTabLayout>(R.id.tab_layout_baishi).setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                tab?.apply {
                    // The qualified this is needed because Tab has its own position.
                    this@BaishiShoutuBuyDialogFragment.position = this.position
                    mView.findViewById<TextViewApp>(R.id.confirm_text).text = if (this@BaishiShoutuBuyDialogFragment.position== 0) "拜师" else "收徒"
                    mView.findViewById<TextViewApp>(R.id.price_text).text = AppUtil.formatPrice(if (this@BaishiShoutuBuyDialogFragment.position== 0) baishiPrice else shoutuPrice)
                }
            }
        })


        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            // isFastClick drops repeated taps, so the listener and dismiss do not run twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onDismissClick()
            dismiss()
        }

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Only the tab index is passed; the caller decides what confirming means.
            mOnDismissListener?.onConfirmClick(position)
            dismiss()
        }
    }

    override fun onStart() {
        // This clears every sticky event on the bus, not only UserInfoBaishiEvent, and it runs
        // before super.onStart.
        EventBusUtil.removeAllSticky()
        super.onStart()
        // measure(0, 0) uses UNSPECIFIED in both directions, so measuredHeight is the root's
        // natural height. It sizes a full-width dialog anchored at the bottom.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)

        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true)
    }

    private fun initData() {
        requestData()
    }

    /**
     * The two requests run on their own and may finish in either order. Each stores only its own
     * price, then redraws from the current tab. Errors are ignored, so a failed request leaves
     * that price at 1000.0.
     */
    private fun requestData() {

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.baishiConfigInfo(), mContext, this, object : HttpObserver<KindInfoBean>(mContext) {

            override fun next(t: BaseResponse<KindInfoBean>) {
                if (null != t.data) {
                    baishiPrice = t.data.baiShiMasonryPrice
                    // Example: on tab 1, this answer changes baishiPrice, but the text still shows
                    // shoutuPrice.
                    mView.findViewById<TextViewApp>(R.id.price_text).text = AppUtil.formatPrice(if (position== 0) baishiPrice else shoutuPrice)
                }
            }

            override fun error(errorInfo: String) {

            }
        }, false)

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.shoutuConfigInfo(), mContext, this, object : HttpObserver<KindInfoBean>(mContext) {

            override fun next(t: BaseResponse<KindInfoBean>) {
                if (null != t.data) {
                    shoutuPrice = t.data.acceptStudentsMasonryPrice
                    // Same redraw as above. On tab 0 this answer stores shoutuPrice and leaves
                    // baishiPrice on screen.
                    mView.findViewById<TextViewApp>(R.id.price_text).text = AppUtil.formatPrice(if (position== 0) baishiPrice else shoutuPrice)
                }
            }

            override fun error(errorInfo: String) {

            }
        }, false)
    }

    override fun onResume() {
        super.onResume()
        if (this.isInitRoot.not()) {

        }
    }

    override fun retry() {
        super.retry()
    }

    /**
     * Carries the profile from newInstance to eventInfo through the sticky event bus.
     */
    class UserInfoBaishiEvent {
        var info: PersonInfoBean? = null
    }
}
