/*
 * Shows a dialog that offers a gift-then-propose purchase for a KindInfoBean. The bean is handed
 * over through a sticky event bus event rather than through the arguments Bundle. newInstance
 * posts the bean as a ShangchengInfoEvent and stores only the isCancel flag in arguments;
 * eventInfo copies the bean into the info field. initView reads info to fill the gift views and
 * wire the buttons. Each button reports to mOnDismissListener and then dismisses. The dialog also
 * dismisses itself whenever it pauses.
 */
package prilenix.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import prilenix.hzy.app.R

class QiuhunBuyDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * A null info posts nothing, so the dialog then depends on whatever info it received
         * earlier, if any.
         */
        fun newInstance(info: KindInfoBean?,isCancel:Boolean=true): QiuhunBuyDialogFragment {
            if(info!=null){
                EventBusUtil.postSticky(ShangchengInfoEvent().apply {
                    this.info=info
                })
            }
            val dialog= QiuhunBuyDialogFragment()
            val bundle=Bundle()
            bundle.putBoolean("isCancel",isCancel)
            dialog.arguments=bundle
            return dialog
        }
    }
    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }
    /**
     * Stays true when the fragment has no arguments, because onCreate reads the value only when
     * arguments is non-null.
     */
    private var isCancel=true

    /**
     * Wrapper that carries the bean across the event bus; it is posted as sticky, so a subscriber
     * registered after the post still receives it.
     */
    class ShangchengInfoEvent{
        var info:KindInfoBean?=null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel=it.getBoolean("isCancel")
        }
    }

    /**
     * Runs on the main thread whenever a ShangchengInfoEvent is delivered; only the latest
     * delivered event's info is kept.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ShangchengInfoEvent) {
        info=event.info
    }

    private var info:KindInfoBean?=null

    override fun onPause() {
        super.onPause()
        // Dismissing on pause closes the dialog whenever its host leaves the foreground.
        dismiss()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until the base class reports the view as initialised. After that, the root
        // is built only on the first visible call.
        if(!isInitView()) return
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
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

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_qiuhun_buy
    }

    override fun initView(mView: View) {
        // When isCancel is false, outside touches are ignored and the key listener returns true
        // for BACK, which consumes it.
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode==KeyEvent.KEYCODE_BACK && !isCancel
        }
        // Caps the tip width at the display width minus two 24dp and two 16dp margins. For
        // example, if dp2px(24f) gives 72 and dp2px(16f) gives 48 on a 1080-pixel display, the cap
        // is 1080 - 144 - 96 = 840.
        mView.findViewById<TextViewApp>(R.id.qinmi_tip_text).maxWidth = AppUtil.getDisplayW() - AppUtil.dp2px(24f) * 2 - AppUtil.dp2px(16f) * 2
        // If info or its makeProposalGiftInfo is null, no text is filled and no listener is set,
        // so every button stays inert.
        info?.let { bean ->
            bean.makeProposalGiftInfo?.let {liwu->
                mView.findViewById<TextViewApp>(R.id.qinmi_tip_text).text="送Ta价值${AppUtil.formatPrice(liwu.price)}钻石的礼物即可满足条件"
                mView.findViewById<ImageView>(R.id.liwu_image).setImageURL(liwu.url)
                mView.findViewById<TextViewApp>(R.id.price_text).text=AppUtil.formatPrice(liwu.price).toString()
                mView.findViewById<TextViewApp>(R.id.name_text).text=liwu.name
                mView.findViewById<TextViewApp>(R.id.price_text).visibility=View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.confirm_text).text="赠送并求婚"

                mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
                    if(AppUtil.isFastClick()) return@setOnClickListener
                    mOnDismissListener?.onDismissClick()
                    dismiss()
                }
                // Tapping the tip row calls onConfirmClick without the bean, while confirm_text
                // passes it.
                mView.findViewById<LinearLayout>(R.id.zengsong_tip_layout).setOnClickListener {
                    if(AppUtil.isFastClick()) return@setOnClickListener
                    mOnDismissListener?.onConfirmClick()
                    dismiss()
                }

                mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
                    if(AppUtil.isFastClick()) return@setOnClickListener
                    mOnDismissListener?.onConfirmClick(bean)
                    dismiss()
                }
                // Leaves initView once the gift views are filled and the listeners are wired.
                return
            }
        }

    }

    override fun onStart() {
        // Calls EventBusUtil.removeAllSticky() before super.onStart(), which affects every sticky
        // event on the bus, not only ShangchengInfoEvent.
        EventBusUtil.removeAllSticky()
        super.onStart()
        // Measures with zero specs, which equals MeasureSpec.UNSPECIFIED, to get the root's
        // natural height. That height is then passed to setDialogHeight along with centre gravity,
        // MATCH_PARENT and the platform dialog animation.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0,0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT,android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }



    override fun retry() {
        super.retry()

    }

    private fun initData() {

    }
}
