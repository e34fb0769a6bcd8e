/*
 * Handles the response to a delete request for the post at pos. On success it removes that entry
 * from the fragment's list. If the list is now empty, it redraws the list and shows the empty
 * view. Otherwise it animates the single removal and schedules DeleteDelayCallBack to redraw the
 * whole list 500 ms later.
 */
package prilenix.hzy.app.shequ

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObjInstance

class ShequDeleteObserver(val fragment: ShequListFragment, val pos: Int, activity: BaseActivity) : HttpObserver<String>(activity) {

    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        fragment.mList.removeAt(pos)
        if (fragment.mList.isEmpty()) {
            fragment.mAdapter?.notifyDataSetChanged()
            fragment.showEmptyNoDataView()
        } else {
            // notifyItemRemoved does not rebind the rows after pos, and their listeners still hold
            // old positions. The delayed full refresh realigns those positions.
            fragment.mAdapter?.notifyItemRemoved(pos)
            //过一会再刷新整个列表
            ExecutorObjInstance().delayInvoke(mContext, 500, DeleteDelayCallBack(this))
        }
    }

    /**
     * On failure the shared error handler runs without a refresh layout, and the list is left
     * unchanged.
     */
    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
