/*
 * Two fields feed one login request. initView wires the confirm button, which ignores rapid repeat
 * taps, checks that both fields are filled, and hands them to requestLogin. requestLogin puts them
 * into a LoginBody and sends it with an HttpObserver, passing the activity both as context and as
 * the following argument. The observer's success branch acts only when the response carries data.
 * Its error branch leaves the screen open, so the user can try again.
 */
package prilenix.hzy.app.login

import android.content.Context
import android.content.Intent
import android.widget.EditText
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import prilenix.hzy.app.R
import prilenix.hzy.app.base.AppBaseActivity

/**
 * Login with account and password. Success stores the token and the user (what the other
 * screens read), tells the open pages to reload (UpdateUserInfoEvent) and closes.
 */
class LoginActivity : AppBaseActivity() {
    companion object {
        fun newInstance(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.home_activity_login

    override fun initView() {
        findViewById<LayoutHeader>(R.id.home_login_header).setTitle("登录")
        findViewById<android.view.View>(R.id.home_login_confirm_text).setOnClickListener {
            // A tap that AppUtil.isFastClick() flags is dropped before any field is read, so a
            // double tap does not send a second request.
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Only the account is trimmed. An account of only spaces becomes empty and hits the
            // first check, while spaces in the password are sent unchanged.
            val account = findViewById<EditText>(R.id.home_login_account_edit).text.toString().trim()
            val password = findViewById<EditText>(R.id.home_login_password_edit).text.toString()
            // The account is checked first, so with both fields empty only the phone-number toast
            // appears.
            when {
                account.isEmpty() -> showToast("请输入手机号")
                password.isEmpty() -> showToast("请输入密码")
                else -> requestLogin(account, password)
            }
        }
    }

    private fun requestLogin(account: String, password: String) {
        val body = BaseRequestBody.LoginBody()
        body.account = account
        body.password = password
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().login(body), this, this, object : HttpObserver<LoginInfoBean>(this) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                // The shared success handling runs before the null check, so it also runs for a
                // response without data.
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginActivity, null, 1)
                // With no data nothing is stored, no event is posted and the activity stays open.
                val data = t.data ?: return
                // StringUtil is initialised with the context on every success before the token is
                // written.
                StringUtil.init(mContext)
                StringUtil.setToken(data.token)
                setUserInfo(mContext, data.userInfo)
                showToast(t.msg)
                EventBusUtil.post(UpdateUserInfoEvent())
                // The activity finishes only after the update event has been posted.
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@LoginActivity, errorInfo, null, 1)
            }
        }, true)
    }
}
