/*
 * Shows a centered dialog with a name, a way of obtaining it and either a static icon or a gift
 * animation, closed by a confirm button. newInstance hands the data over as a sticky EventBus
 * event and the cancel flag in the arguments bundle, so it must be called before the dialog is
 * shown. eventInfo keeps the event's bean, and initView binds it. onStart clears sticky events and
 * sizes the dialog to the root layout's measured height.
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
import android.widget.LinearLayout

import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import prilenix.hzy.app.R
import prilenix.hzy.app.util.ModuleUtil

class ChenghaoTipDialogFragment : BaseDialogFragment() {
    private var info: DataInfoBean? = null
    /**
     * Defaults to true and is overwritten from the "isCancel" argument in onCreate. It controls
     * both outside-touch dismissal and whether Back is swallowed.
     */
    private var isCancel = true
    class ShangchengInfoEvent {
        var info: DataInfoBean? = null
    }
    override fun getLayoutId(): Int {
        //页面布局id
        return R.layout.mine_fragment_dialog_chenghao_tip
    }
    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mBundle = arguments
        mBundle?.run {
            isCancel = mBundle.getBoolean("isCancel")
        }
    }
    /**
     * Sticky, so the event posted in newInstance before this fragment existed is still delivered
     * once it subscribes. It only stores the bean.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ShangchengInfoEvent) {
        this.info = event.info
    }
    override fun onPause() {
        super.onPause()
        // Dismisses whenever the host pauses, so the dialog does not come back after the app
        // returns from the background.
        dismiss()
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // Builds the root layout once, on the first time it becomes visible after the view exists.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }
    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes Back, so Back is blocked only when isCancel is false.
                return keyCode == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })
        // If no info arrived, nothing is bound and the confirm button gets no click listener.
        info?.run {
            // A null or empty gifUrl falls back to the static icoUrl after stopping any running
            // animation.
            if (gifUrl.isNullOrEmpty()) {
                mView.findViewById<SVGAImageView>(R.id.liwu_image).stopAnimation(true)
                mView.findViewById<SVGAImageView>(R.id.liwu_image).setImageURL(icoUrl)
            } else {
                ModuleUtil.loadGiftAnimation(mContext, this.gifUrl, "",
                        mView.findViewById<SVGAImageView>(R.id.liwu_image)
                )
            }
            mView.findViewById<TextViewApp>(R.id.name_text)
                .text = this.titleName
            mView.findViewById<TextViewApp>(R.id.huoqufangshi_text)
                .text = this.getWay

            mView.findViewById<LinearLayout>(R.id.confirm_text_layout)
                .setOnClickListener {
                    // Ignores rapid repeat taps.
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    dismiss()
                }
        }
    }
    override fun onStart() {
        // Removes every sticky event on the bus, not only this one, so a later instance cannot
        // receive this info again. The value already copied into the info field stays.
        EventBusUtil.removeAllSticky()
        super.onStart()
        // measure(0, 0) uses UNSPECIFIED specs, so the content's natural height is what gets
        // passed to setDialogHeight.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
                Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)

    }
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
    }
    override fun retry() {
        super.retry()
    }
    private fun initData() {
    }

    companion object {
        fun newInstance(
            info: DataInfoBean?,
            isCancel: Boolean = true
        ): ChenghaoTipDialogFragment {
            // A null info posts nothing, so the dialog then shows no bound content.
            info?.let {
                EventBusUtil.postSticky(ShangchengInfoEvent().also { it1 -> it1.info = it })
            }
            val fragment: ChenghaoTipDialogFragment = ChenghaoTipDialogFragment()
            val mBundle = Bundle()
            mBundle.putBoolean("isCancel", isCancel)
            fragment.arguments = mBundle
            return fragment
        }
    }
}
