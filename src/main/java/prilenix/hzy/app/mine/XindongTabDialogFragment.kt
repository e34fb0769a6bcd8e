/*
 * Shows a bottom-anchored dialog that hosts a XindongTabFragment for objectId. newInstance packs
 * objectId and isCancel into the arguments, and onCreate reads them back before any view work.
 * initView applies isCancel both to outside-touch cancellation and to the back key, then places
 * the child fragment into fragment_layout. Every onStart clears all sticky events and reapplies
 * the dialog size.
 */
package prilenix.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil

import prilenix.hzy.app.R

class XindongTabDialogFragment : BaseDialogFragment() {

    /**
     * Defaults to true when no arguments are present; it is read only after onCreate.
     */
    private var isCancel: Boolean = true
    private var objectId: Int = 0

    companion object {
        fun newInstance(objectId: Int, isCancel: Boolean = true): XindongTabDialogFragment {
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("objectId", objectId)
            val fragment = XindongTabDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            isCancel = bundle.getBoolean("isCancel")
            objectId = bundle.getInt("objectId")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        // Uses the same lazy pattern as the hosted pages: the root is built only once it is both
        // visible and not yet initialised.
        if (isUserVisible && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Both the activity window and the dialog window are set so the keyboard does not resize
        // either layout.
        mContext.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        initRootLayout()
        initData()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_xindong_tab
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        // 设置点击屏幕外是否可关闭Dialog
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returns true, consuming the event, only for the back key on a non-cancellable dialog;
        // any other key returns false and gets default handling.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            //不可取消时拦截返回键
            keyCode == KeyEvent.KEYCODE_BACK && (!isCancel)
        }
        val fragment = XindongTabFragment.newInstance(objectId)
        // replace keeps a single child in the container, and commitAllowingStateLoss lets the
        // commit go through even after state is saved.
        childFragmentManager.beginTransaction().replace(R.id.fragment_layout,fragment).commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so sticky events posted earlier are not delivered to subscribers
        // that register afterwards.
        EventBusUtil.removeAllSticky()
        // Because this is in onStart, the size and bottom gravity are reapplied each time the
        // dialog comes back to the foreground.
        setDialogHeight(AppUtil.getRealFullScreenContentHeight(),Gravity.BOTTOM,ViewGroup.LayoutParams.MATCH_PARENT,android.R.style.Animation_Dialog,0,0,false)


    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }



    private fun initData() {

    }



}
