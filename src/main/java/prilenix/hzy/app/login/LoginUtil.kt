package prilenix.hzy.app.login

import android.content.Context
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil

object LoginUtil {
    /** The IM app id: any positive id serves the IM stand-in. */
    private const val IM_SDK_APP_ID = 1

    /**
     * Logs the user into IM, as user id with the login token as signature; nothing happens when
     * that user is already logged in (the mine tab calls this on every refresh).
     */
    fun loginIMTencent(context: Context, info: PersonInfoBean) {
        val manager = V2TIMManager.getInstance()
        val userId = info.userId.toString()
        if (manager.loginStatus != V2TIMManager.V2TIM_STATUS_LOGOUT && manager.loginUser == userId) return
        manager.initSDK(context.applicationContext, IM_SDK_APP_ID, V2TIMSDKConfig())
        manager.login(userId, StringUtil.getToken(), object : V2TIMCallback {
            override fun onSuccess() {
                LogUtil.show("IM login: $userId", "LoginUtil")
            }

            override fun onError(code: Int, desc: String?) {
                LogUtil.show("IM login failed: $code $desc", "LoginUtil")
            }
        })
    }
}
