package hzy.app.networklibrary.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import hzy.app.networklibrary.base.BasePermission

object StringUtil {
    /** The application context for reads without a context; set by init (App.onCreate). */
    var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    private fun prefs() = context?.let { userPrefs(it) }

    /** The stored login token, "" when none (HttpClient sends it as the "token" header). */
    fun getToken(): String = prefs()?.getString("token", null) ?: ""

    fun setToken(token: String?) {
        prefs()?.edit()?.putString("token", token ?: "")?.apply()
    }

    fun getIsLoginOnly(): Boolean = getToken().isNotEmpty()

    fun getUserId(): Int = context?.let { getUserId(it) } ?: 0

    /** A voice bubble grows from its natural width towards 60% of the screen over 60 seconds. */
    fun getRecorderViewWidth(context: Context, baseWidth: Int, seconds: Int): Int {
        val max = (AppUtil.getDisplayW() * 0.6f).toInt()
        return if (baseWidth >= max) baseWidth else baseWidth + (max - baseWidth) * seconds.coerceIn(0, 60) / 60
    }

    /** Calls onSuccess when all are granted; otherwise asks for them (the next try then passes). */
    fun requestPermissions(activity: Activity, callback: BasePermission, vararg permissions: String) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) callback.onSuccess() else ActivityCompat.requestPermissions(activity, missing.toTypedArray(), 1)
    }
}
