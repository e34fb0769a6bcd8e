package prilenix.hzy.app.chatroom

import hzy.app.networklibrary.basbean.PersonInfoBean

/** Posted when a user became (isAdmin 1) or stopped being (0) a room admin. */
class RefreshChatRoomUserListEvent {
    var userInfo: PersonInfoBean? = null
    var isAdmin: Int = 0
}
