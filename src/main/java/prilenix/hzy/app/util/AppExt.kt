package prilenix.hzy.app.util

import android.content.Context
import android.view.View
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.showToast
import prilenix.hzy.app.login.LoginActivity

/** True when a user is logged in (a token is stored); otherwise opens the login screen. */
fun isNoLoginToLogin(context: Context): Boolean {
    if (StringUtil.context == null) StringUtil.init(context)
    if (StringUtil.getIsLoginOnly()) return true
    LoginActivity.newInstance(context)
    return false
}

@JvmName("isNoLoginToLoginExt")
fun Context.isNoLoginToLogin(): Boolean = isNoLoginToLogin(this)

/**
 * Follows userId, or unfollows when info.isCare says followed. info.isCare flips at once, so the
 * caller can show the new state right after this call; a refused request flips it back and toasts
 * why. The button is disabled while the request runs; isShowToast: the server's msg on success.
 * type and content are taken for the callers' form (0 and "").
 */
fun requestCareUser(context: BaseActivity, view: BaseView, info: DataInfoBean, type: Int, userId: Int,
                    button: View?, content: String, isShowToast: Boolean = false) {
    if (!isNoLoginToLogin(context)) return
    info.isCare = if (info.isCare == 0) 1 else 0
    button?.isEnabled = false
    val body = BaseRequestBody.GuanzhuInfo()
    body.toUserId = userId.toString()
    BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().careUser(body), context, view, object : HttpObserver<ResultBean>(context) {
        override fun next(t: BaseResponse<ResultBean>) {
            button?.isEnabled = true
            if (isShowToast) context.showToast(t.msg)
        }

        override fun error(errorInfo: String?) {
            button?.isEnabled = true
            info.isCare = if (info.isCare == 0) 1 else 0
            BaseRequestUtil.errorInfoCommon(context, view, errorInfo, null, 1)
        }
    })
}
