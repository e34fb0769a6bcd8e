package prilenix.hzy.app.chatroom.trtcvoiceroom.model

/**
 * Types handed to [TRTCVoiceRoomDelegate]; the room only logs them.
 */
class TRTCVoiceRoomDef {
    class RoomInfo

    class SeatInfo

    class UserInfo
}
