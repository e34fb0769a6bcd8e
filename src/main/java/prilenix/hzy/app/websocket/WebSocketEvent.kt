package prilenix.hzy.app.websocket

/**
 * One text frame of the global socket (world chat, broadcasts).
 */
class WebSocketEvent(val message: String?)
