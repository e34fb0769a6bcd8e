package hzy.app.networklibrary.util

import android.content.Context
import android.content.SharedPreferences
import hzy.app.networklibrary.basbean.PersonInfoBean

// The signed-in user and app state, kept in SharedPreferences "hzy_app_user": what login stores,
// the screens read. Functions called both plainly and as extensions have a delegating twin
// whose JVM name differs.

internal fun userPrefs(context: Context): SharedPreferences {
    if (StringUtil.context == null) StringUtil.context = context.applicationContext
    return context.getSharedPreferences("hzy_app_user", Context.MODE_PRIVATE)
}

private fun Context.put(key: String, value: Any) = userPrefs(this).edit().apply {
    when (value) {
        is Int -> putInt(key, value)
        is Boolean -> putBoolean(key, value)
        else -> putString(key, value.toString())
    }
}.apply()

/** Stores the id, sex, avatar and the three balances of the user the server returned. */
fun setUserInfo(context: Context, info: PersonInfoBean) {
    context.put("userId", info.userId)
    context.put("userSex", info.sex)
    context.put("headIcon", info.headIcon ?: "")
    context.put("banlanceZuanshi", "${info.masonryBalance}")
    context.put("banlanceJintiao", "${info.goldBarBalance}")
    context.put("banlanceJinbi", "${info.goldBalance}")
}

fun getUserId(context: Context): Int = userPrefs(context).getInt("userId", 0)
@JvmName("getUserIdExt") fun Context.getUserId(): Int = getUserId(this)
val Context.userId: Int @JvmName("userIdOf") get() = getUserId(this)

fun getUserSex(context: Context): Int = userPrefs(context).getInt("userSex", 0)

fun getChatRoomId(context: Context): Int = userPrefs(context).getInt("chatRoomId", 0)
@JvmName("getChatRoomIdExt") fun Context.getChatRoomId(): Int = getChatRoomId(this)
fun setChatRoomId(context: Context, chatRoomId: Int) = context.put("chatRoomId", chatRoomId)

fun setFamilyId(context: Context, familyId: Int) = context.put("familyId", familyId)
var Context.familyId: Int
    @JvmName("familyIdOf") get() = userPrefs(this).getInt("familyId", 0)
    @JvmName("familyIdSet") set(value) = setFamilyId(this, value)

private fun balance(context: Context, key: String) = userPrefs(context).getString(key, null)?.toDoubleOrNull() ?: 0.0
fun getBanlanceJinbi(context: Context): Double = balance(context, "banlanceJinbi")
fun getBanlanceJintiao(context: Context): Double = balance(context, "banlanceJintiao")
fun getBanlanceZuanshi(context: Context): Double = balance(context, "banlanceZuanshi")

/** True while the room socket is being closed on purpose (so it is not reconnected). */
fun setCloseWebSocketChatRoomFromMainAct(context: Context, isClose: Boolean) =
    context.put("closeWebSocketChatRoomFromMainAct", isClose)
@JvmName("setCloseWebSocketChatRoomFromMainActExt")
fun Context.setCloseWebSocketChatRoomFromMainAct(isClose: Boolean) = setCloseWebSocketChatRoomFromMainAct(this, isClose)
