/*
 * Toggles the like on a post. After the fast-tap and login checks it sends likeVod with the post
 * id. Only a successful answer flips isPraise, adjusts praiseNum and redraws that post's row.
 */
package prilenix.hzy.app.shequ

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil

import prilenix.hzy.app.util.isNoLoginToLogin

/** Likes the post, or takes the like back. */
class PraiseClickListener(val itemView: View, val adapter: MainRecyclerAdapter, val bean: DataInfoBean, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        val fragment = adapter.fragment
        if (!fragment.mContext.isNoLoginToLogin()) return
        val info = BaseRequestBody.FabuShequInfo()
        info.postId = bean.id.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().likeVod(info), fragment.mContext, fragment, object : HttpObserver<ResultBean>(fragment.mContext) {
            override fun next(t: BaseResponse<ResultBean>) {
                // One call both likes and unlikes, and the local state mirrors the old one. For
                // example, isPraise 0 with praiseNum 5 becomes 1 and 6, and a second success
                // returns them to 0 and 5.
                bean.isPraise = if (bean.isPraise == 0) 1 else 0
                bean.praiseNum += if (bean.isPraise != 0) 1 else -1
                // The row is looked up again when the answer arrives, because the list may have
                // changed meanwhile; a post no longer listed redraws nothing.
                val index = fragment.mList.indexOf(bean)
                if (index >= 0) adapter.notifyItemChanged(index)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
            }
        })
    }
}
