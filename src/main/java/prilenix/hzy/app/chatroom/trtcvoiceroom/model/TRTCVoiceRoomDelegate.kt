/*
 * Callbacks a voice-room implementation delivers to its listener: errors and logs, room and seat
 * changes, audience arrivals and departures, text and custom messages, invitations, and volume and
 * microphone updates. Seat events carry the seat index, and user ids arrive as strings. Every
 * object or string parameter is nullable, so implementers must handle null. The volume list itself
 * is non-null, though its entries may be null.
 */
package prilenix.hzy.app.chatroom.trtcvoiceroom.model

import com.tencent.trtc.TRTCCloudDef

/**
 * Voice-room callbacks (implemented by ChatRoomFragment).
 */
interface TRTCVoiceRoomDelegate {
    fun onError(code: Int, message: String?)
    fun onWarning(code: Int, message: String?)
    fun onDebugLog(message: String?)
    fun onRoomDestroy(roomId: String?)
    fun onRoomInfoChange(roomInfo: TRTCVoiceRoomDef.RoomInfo?)
    fun onSeatListChange(seatInfoList: MutableList<TRTCVoiceRoomDef.SeatInfo>?)
    fun onAnchorEnterSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo?)
    fun onAnchorLeaveSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo?)
    fun onSeatMute(index: Int, isMute: Boolean)
    fun onSeatClose(index: Int, isClose: Boolean)
    fun onAudienceEnter(userInfo: TRTCVoiceRoomDef.UserInfo?)
    fun onAudienceExit(userInfo: TRTCVoiceRoomDef.UserInfo?)
    fun onRecvRoomTextMsg(message: String?, userInfo: TRTCVoiceRoomDef.UserInfo?)
    fun onRecvRoomCustomMsg(cmd: String?, message: String?, userInfo: TRTCVoiceRoomDef.UserInfo?)
    fun onReceiveNewInvitation(id: String?, inviter: String?, cmd: String?, content: String?)
    fun onInviteeAccepted(id: String?, invitee: String?)
    fun onInviteeRejected(id: String?, invitee: String?)
    fun onInvitationCancelled(id: String?, inviter: String?)
    fun onUserVolumeUpdate(userVolumes: List<TRTCCloudDef.TRTCVolumeInfo?>, totalVolume: Int)
    fun onUserMicrophoneMute(userId: String?, mute: Boolean)
}
