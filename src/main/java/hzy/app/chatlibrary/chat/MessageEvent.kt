package hzy.app.chatlibrary.chat

import hzy.app.networklibrary.basbean.ChatInfoBean

/**
 * Posted on EventBus after a message was sent from outside the chat screen; chatInfo is the sent
 * message when the server returned it.
 */
class MessageEvent {
    var chatInfo: ChatInfoBean? = null
}
