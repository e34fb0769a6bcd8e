/*
 * Handles the reply to a CP config request made for a UserInfoFragment. On success it hides the
 * loading dialog and saves the data on the fragment. It opens the CP dialog for userId only when
 * isFromClick is true. On error it shows the message and hides the loading dialog.
 */
package prilenix.hzy.app.mine

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.util.showToast

class CpConfigInfoObserver(private val fragment: UserInfoFragment, private val isFromClick: Boolean, private val userId: Int, activity: BaseActivity): HttpObserver<KindInfoBean>(activity) {
    override fun next(t: BaseResponse<KindInfoBean>) {
        mContext.showDialogLoading(false)
        // This is saved on every success, so the fragment keeps the data even when no dialog
        // opens.
        fragment.cpConfigInfo = t.data

        if (isFromClick){
            //也可能是用户主动打开的
            fragment.openCpDialog(fragment.cpConfigInfo, userId)
        }
    }

    override fun error(errorInfo: String?) {
        mContext.showToast(errorInfo)
        mContext.showDialogLoading(false)
    }
}
