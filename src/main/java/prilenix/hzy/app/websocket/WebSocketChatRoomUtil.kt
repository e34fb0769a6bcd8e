/*
 * Keeps two WebSocket clients: the room client on the lazily created shared instance, replaced on
 * each startWebSocket, and the global client in the companion. Both come from connect, which
 * starts the connection without waiting for it and posts each received text frame on the default
 * EventBus, wrapped by the factory it is given. Open and close post nothing, and an error is only
 * logged.
 */
package prilenix.hzy.app.websocket

import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import java.net.URI
import org.greenrobot.eventbus.EventBus
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

/**
 * The room socket (one at a time, shared by the room screen and its minimised state) and the
 * global socket. Each text frame is posted on EventBus as WebSocketChatRoomEvent / WebSocketEvent.
 */
class WebSocketChatRoomUtil {

    var client: WebSocketClient? = null
    var lastZhiboId: String? = null
    var lastUserId = 0

    fun startWebSocket(zhiboId: String) {
        // The previous room's client is closed first, so this instance holds at most one room
        // socket.
        closeConnect()
        lastZhiboId = zhiboId
        // lastZhiboId and lastUserId record which room, and which logged-in user, the current
        // socket was opened for.
        lastUserId = StringUtil.getUserId()
        client = connect(HttpClient.getWebSocketChatRoomUrl(zhiboId)) { WebSocketChatRoomEvent(it) }
    }

    fun closeConnect() {
        client?.close()
        client = null
    }

    companion object {
        private var instance: WebSocketChatRoomUtil? = null
        private var globalClient: WebSocketClient? = null

        fun getInstance(): WebSocketChatRoomUtil? {
            if (instance == null) instance = WebSocketChatRoomUtil()
            return instance
        }

        /**
         * Opens the global socket for the logged-in user unless it is open (MainActivity calls this).
         */
        fun startWebSocketGlobal() {
            // Nothing happens when logged out or when the global socket is already open; a client
            // that exists but is not open is closed and replaced.
            if (!StringUtil.getIsLoginOnly() || globalClient?.isOpen == true) return
            globalClient?.close()
            globalClient = connect(HttpClient.getWebSocketGlobalUrl()) { WebSocketEvent(it) }
        }

        fun closeWebSocketGlobal() {
            globalClient?.close()
            globalClient = null
        }

        private fun connect(url: String, event: (String?) -> Any): WebSocketClient {
            LogUtil.show("connect $url", "WebSocketChatRoomUtil")
            val socket = object : WebSocketClient(URI(url)) {
                override fun onOpen(handshakedata: ServerHandshake?) {}

                override fun onMessage(message: String?) {
                    EventBus.getDefault().post(event(message))
                }

                override fun onClose(code: Int, reason: String?, remote: Boolean) {}

                override fun onError(ex: Exception?) {
                    LogUtil.show("error ${ex?.message}", "WebSocketChatRoomUtil")
                }
            }
            // connect() returns before the handshake completes, so isOpen stays false until the
            // server accepts, which is why callers poll for it.
            socket.connect()
            return socket
        }
    }
}
