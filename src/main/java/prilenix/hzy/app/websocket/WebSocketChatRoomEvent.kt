package prilenix.hzy.app.websocket

/**
 * One text frame of the chat-room socket.
 */
class WebSocketChatRoomEvent(val message: String?)
