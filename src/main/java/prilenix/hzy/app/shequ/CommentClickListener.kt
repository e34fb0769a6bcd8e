/*
 * A click passes the fast-click and login checks, then opens the text-input dialog in the fragment
 * taken from the adapter. Confirming non-empty text sends addComment with the post id and the
 * text. On success the bean's commentNum goes up by one locally, and the matching row is redrawn
 * with a payload.
 */
package prilenix.hzy.app.shequ

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil

import prilenix.hzy.app.common.InputContentDialogFragment
import prilenix.hzy.app.util.isNoLoginToLogin

/** Writes a comment on the post; the row then shows the new count ("refreshCommentNum"). */
class CommentClickListener(val adapter: MainRecyclerAdapter, val bean: DataInfoBean, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        // The adapter's fragment supplies the context, the list searched later, the lifecycle for
        // the request and the child fragment manager for the dialog.
        val fragment = adapter.fragment
        // When isNoLoginToLogin returns false, the click stops here and no dialog opens.
        if (!fragment.mContext.isNoLoginToLogin()) return
        val dialog = InputContentDialogFragment.newInstance("说点什么吧", "评论", "", 200, false, false, false, true, -1)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                // Empty text sends no request.
                if (content.isEmpty()) return
                val info = BaseRequestBody.FabuShequInfo()
                info.postId = bean.id.toString()
                info.content = content
                // The loading dialog goes up before the request. The shared success and error
                // handling are called with 1 on their way out.
                fragment.mContext.showDialogLoading(true)
                BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().addComment(info), fragment.mContext, fragment, object : HttpObserver<DataInfoBean>(fragment.mContext) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
                        // The count is updated in memory rather than reloaded, so 5 comments
                        // become 6.
                        bean.commentNum++
                        val index = fragment.mList.indexOf(bean)
                        // The row is found again in mList when the reply arrives. If the bean is
                        // gone, indexOf gives -1 and nothing is redrawn, and the
                        // "refreshCommentNum" payload goes to the adapter with the update.
                        if (index >= 0) adapter.notifyItemChanged(index, "refreshCommentNum")
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
                    }
                })
            }
        }
        // The dialog is shown in the fragment's child manager, tagged with the dialog's class
        // name.
        dialog.show(fragment.childFragmentManager, InputContentDialogFragment::class.java.name)
    }
}
