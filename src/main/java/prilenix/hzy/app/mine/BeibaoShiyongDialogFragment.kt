/*
 * newInstance keeps the item in a field and puts only the isCancel flag into the arguments.
 * onCreateView builds the root through initRootLayout and returns mView. initView fills the image,
 * name, expiry text and button from the item. onStart pins the dialog to the bottom at content
 * height.
 */
package prilenix.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setImageURL
import prilenix.hzy.app.R

/**
 * A backpack item and its button: "使用", or "取消使用" while it is in use. The button hands the
 * item to onConfirmClick(info); the caller decides between use and stop-using.
 */
class BeibaoShiyongDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(info: DataInfoBean, isCancel: Boolean = true) = BeibaoShiyongDialogFragment().apply {
            this.info = info
            arguments = Bundle().apply { putBoolean("isCancel", isCancel) }
        }
    }

    /**
     * When this is null, initView returns at once and the dialog shows its layout unfilled with no
     * click handler.
     */
    private var info: DataInfoBean? = null

    override fun getLayoutId(): Int = R.layout.mine_dialog_beibao_shiyong

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val bean = info ?: return
        // A missing flag counts as true, the same as newInstance's default, so a tap outside the
        // dialog closes it.
        dialog?.setCanceledOnTouchOutside(arguments?.getBoolean("isCancel") ?: true)
        mView.findViewById<ImageView>(R.id.beibao_image).setImageURL(bean.goodsImgUrl)
        mView.findViewById<TextView>(R.id.beibao_name).text = bean.goodsName
        // A null or empty expiredTime leaves the line blank. Any other value is shown followed by
        // 过期.
        mView.findViewById<TextView>(R.id.beibao_time).text =
            if (bean.expiredTime.isNullOrEmpty()) "" else "${bean.expiredTime}过期"
        mView.findViewById<TextView>(R.id.beibao_confirm).apply {
            // Any non-zero isUseIn counts as in use, so 1 and 2 both give 取消使用, and only 0 gives
            // 使用.
            text = if (bean.isUseIn != 0) "取消使用" else "使用"
            setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // The listener gets the same bean before dismiss. With no listener the tap only
                // closes the dialog.
                mOnDismissListener?.onConfirmClick(bean)
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs after super.onStart each time the dialog starts, so the bottom, wrap-content
        // sizing is applied again.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
    }
}
