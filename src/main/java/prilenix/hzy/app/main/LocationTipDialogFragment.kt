/*
 * Shows a centered tip dialog whose title, body text, image, bottom hint and confirm label are all
 * picked by entryType from five parallel arrays. newInstance stores entryType and isCancel in the
 * arguments, and when a PersonInfoBean is given it also posts that bean as a sticky
 * PersonTipInfoEvent, which eventInfo copies into the info field. onCreate reads the arguments
 * back, initView fills the views and wires the two buttons, and onStart clears sticky events and
 * sizes the dialog to its measured content. isCancel decides both whether an outside touch
 * dismisses the dialog and whether the back key is swallowed.
 */
package prilenix.hzy.app.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import prilenix.hzy.app.R

class LocationTipDialogFragment : BaseDialogFragment() {
    companion object {
        const val ENTRY_TYPE_PHOTO = 0
        const val ENTRY_TYPE_LOCATION = 1
        const val ENTRY_TYPE_NOTIFY = 2
        const val ENTRY_TYPE_ZHANGHAO_DONGJIE = 3
        /**
         * The ENTRY_TYPE values 0 to 4 double as indexes into the five arrays below, so a new type
         * needs an entry at the same position in each array.
         */
        const val ENTRY_TYPE_RENZHENGSHIBAI = 4  //认证失败

        fun newInstance(entryType: Int, info: PersonInfoBean? = null, isCancel: Boolean = true): LocationTipDialogFragment {
            if (info != null) {
                val event = PersonTipInfoEvent()
                event.info = info
                // Posted as sticky because the fragment does not exist yet, and a sticky event is
                // still delivered to a subscriber that registers after the post.
                EventBusUtil.postSticky(event)
            }

            val fragment = LocationTipDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    private var entryType: Int = 0
    private var isCancel = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // If arguments is null the field defaults (isCancel true, entryType 0) stay in place;
            // newInstance writes both keys, so here the stored values are read back.
            isCancel = it.getBoolean("isCancel")
            entryType = it.getInt("entryType")
        }
    }

    class PersonTipInfoEvent {
        var info: PersonInfoBean? = null
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PersonTipInfoEvent) {
        info = event.info
    }

    private var isFirstVisible = true

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView())
            return

        // Only flips isFirstVisible on the first visible call, and only once the view is set up;
        // nothing else depends on it in this class.
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private var info: PersonInfoBean? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_dialog_tip_location
    }

    /**
     * These arrays run in parallel and are indexed by entryType in initView, so any entryType
     * outside 0..4 throws ArrayIndexOutOfBoundsException there.
     */
    private val titles = arrayOf("头像上传失败", "开启位置信息", "开启消息提醒", "账号冻结提醒", "认证失败")
    private val contents = arrayOf("请上传至少一张面部清晰的照片", "没有打开定位，系统无法搜索附近的用户", "没有打开消息通知，不能及时进行消息提醒", "当前账号已被用户举报多次，系统将冻结该账号3天时间", "头像认证失败，无法取得用户资格")
    private val contentImgs = arrayOf(R.drawable.tishi_touxiang, R.drawable.tishi_weizhi, R.drawable.tishi_tixing, R.drawable.tishi_zhanghao, R.drawable.tishi_renzheng)
    private val contentBots = arrayOf("请按照上方照片要求进行上传", "请在系统设置中允许应用使用位置信息", "请在系统设置中打开该应用通知权限", "账号已被冻结，3天后自动解除", "请重新上传头像进行认证")
    private val confirms = arrayOf("重新上传", "去设置", "去设置", "知道了", "去认证")

    @SuppressLint("SetTextI18n")
    override fun initView(mView: View) {
        // With isCancel false, a touch outside the dialog no longer dismisses it, which matches
        // the back-key handling below.
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                !isCancel
            } else {
                // Keys other than back return false, so the dialog handles them as usual.
                false
            }
        }

        mView.findViewById<TextViewApp>(R.id.title_tip_text).setText(titles[entryType])
        mView.findViewById<TextViewApp>(R.id.content_tip_text).setText(contents[entryType])
        mView.findViewById<ImageView>(R.id.content_tip_img).setImageResource(contentImgs[entryType])
        mView.findViewById<TextViewApp>(R.id.content_tip_text_bot).setText(contentBots[entryType])
        mView.findViewById<TextViewApp>(R.id.confirm_text).setText(confirms[entryType])

        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener {
            // Taps that AppUtil.isFastClick flags are ignored, which keeps a quick double tap from
            // running the handler twice.
            if (AppUtil.isFastClick())
                return@setOnClickListener

            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener

            // The listener is called while the dialog is still showing and before dismiss; with no
            // listener set, the tap only dismisses.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Sticky events are cleared once the dialog starts, so a PersonTipInfoEvent posted for
        // this dialog is not delivered again to a later subscriber.
        EventBusUtil.removeAllSticky()
        // measure(0, 0) passes MeasureSpec UNSPECIFIED for both axes, so measuredHeight is the
        // content's natural height, which is then handed to setDialogHeight with center gravity
        // and the platform dialog animation.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        val measuredHeight = mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot())
            return
    }
}
