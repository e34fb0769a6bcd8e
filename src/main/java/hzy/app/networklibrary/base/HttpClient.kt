package hzy.app.networklibrary.base

import hzy.app.networklibrary.util.StringUtil
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The server's addresses and the Retrofit API on them. The base URL comes from the system
 * property app.baseUrl (ending in '/'); the websockets live on the same host and port.
 */
object HttpClient {

    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8686/"

    @JvmStatic
    fun getBaseUrl(): String = System.getProperty("app.baseUrl", DEFAULT_BASE_URL)

    /** An API on the base URL; every request carries header token when a token is stored. */
    @JvmStatic
    fun getApi(): API {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = StringUtil.getToken()
                val request = if (token.isEmpty()) chain.request()
                else chain.request().newBuilder().header("token", token).build()
                chain.proceed(request)
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(API::class.java)
    }

    /** ws://host:port/ws/chatroom/<chatRoomId>?userId=<id> */
    @JvmStatic
    fun getWebSocketChatRoomUrl(chatRoomId: String): String =
        webSocketRoot() + "ws/chatroom/" + chatRoomId + "?userId=" + StringUtil.getUserId()

    /** ws://host:port/ws/global?userId=<id> */
    @JvmStatic
    fun getWebSocketGlobalUrl(): String = webSocketRoot() + "ws/global?userId=" + StringUtil.getUserId()

    private fun webSocketRoot(): String {
        val url = HttpUrl.get(getBaseUrl())
        return "ws://" + url.host() + ":" + url.port() + "/"
    }
}
