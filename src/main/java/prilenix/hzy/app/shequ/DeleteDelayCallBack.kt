/*
 * Refreshes every row of the fragment's feed list when a delayed timer fires after a deletion.
 */
package prilenix.hzy.app.shequ

import hzy.app.networklibrary.util.ExecutorObj

class DeleteDelayCallBack(val observer: ShequDeleteObserver) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        observer.fragment.mAdapter?.notifyDataSetChanged()
    }

}
