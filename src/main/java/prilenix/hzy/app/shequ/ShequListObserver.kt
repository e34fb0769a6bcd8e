/*
 * Receives the post list response for the fragment. On both success and error, it passes the
 * R.id.srl SmartRefreshLayout to the shared BaseRequestUtil handlers. On success, non-null data is
 * passed with the total count and isFirst to initViewData. A null data field adds no rows.
 */
package prilenix.hzy.app.shequ

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

import prilenix.hzy.app.R

class ShequListObserver(val fragment: ShequListFragment, val isFirst: Boolean, activity: BaseActivity) : HttpObserver<ArrayList<DataInfoBean>>(activity) {

    override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))
        t.data?.let {
            fragment.initViewData(isFirst, t.total, it)
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, fragment.mView.findViewById<SmartRefreshLayout>(R.id.srl))
    }
}
