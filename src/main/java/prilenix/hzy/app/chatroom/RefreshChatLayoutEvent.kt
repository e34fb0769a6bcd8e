package prilenix.hzy.app.chatroom

/** Posted after an admin change; isManager: the changed user is now an admin (1) or not (0). */
class RefreshChatLayoutEvent {
    var isManager: Int = 0
}
