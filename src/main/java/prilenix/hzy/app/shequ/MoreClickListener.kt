/*
 * Deletes the user's own post after a confirmation. A tap opens an AppTipDialogFragment. Its
 * confirm callback finds the post's current row again, shows a loading dialog and sends
 * deleteShequ, and ShequDeleteObserver gets that row's index for the answer.
 */
package prilenix.hzy.app.shequ

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.AppUtil

import prilenix.hzy.app.common.AppTipDialogFragment

/** The menu of my own post: delete it after a confirm. */
class MoreClickListener(val itemView: View, val adapter: MainRecyclerAdapter, val bean: DataInfoBean, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        val fragment = adapter.fragment
        val dialog = AppTipDialogFragment.newInstance("确定删除这条动态吗？", confirmText = "删除")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // The row may have moved since it was bound (an earlier delete).
                val pos = fragment.mList.indexOf(bean)
                // A post that is no longer in the list, for example one already deleted or dropped
                // by a reload, sends no request.
                if (pos < 0) return
                val info = BaseRequestBody.FabuShequInfo()
                info.postId = bean.id.toString()
                fragment.mContext.showDialogLoading(true)
                BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteShequ(info), fragment.mContext, fragment, ShequDeleteObserver(fragment, pos, fragment.mContext))
            }
        }
        // The dialog's class name is its tag, so findFragmentByTag with that name finds the
        // dialog.
        dialog.show(fragment.childFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
