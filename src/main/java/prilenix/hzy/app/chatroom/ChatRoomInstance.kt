package prilenix.hzy.app.chatroom

import android.content.Context
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import hzy.app.networklibrary.util.StringUtil
import org.greenrobot.eventbus.EventBus

/**
 * The room's voice engine: one TRTC room at a time. Engine callbacks are posted on EventBus as
 * [ChatRoomCloudEvent] (eventType 1 error, 2 enter result, 3 exit, 4 switch role, 5 anchor in,
 * 6 anchor out, 7 volumes, 8 leaving the previous room before entering another).
 */
object ChatRoomInstance {

    class ChatRoomCloudEvent(val eventType: Int) {
        var code = 0
        var msg: String? = null
        var result = 0L
        var reason = 0
        var userId: String? = null
        var userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>? = null
    }

    private var trtcCloud: TRTCCloud? = null

    /** Room the engine is in (0 = none). */
    var roomId = 0
        private set

    private fun post(type: Int, fill: ChatRoomCloudEvent.() -> Unit = {}) =
        EventBus.getDefault().post(ChatRoomCloudEvent(type).apply(fill))

    private val listener = object : TRTCCloudListener() {
        override fun onError(errCode: Int, errMsg: String?, extraInfo: android.os.Bundle?) =
            post(1) { code = errCode; msg = errMsg }

        override fun onEnterRoom(result: Long) = post(2) { this.result = result }

        override fun onExitRoom(reason: Int) = post(3) { this.reason = reason }

        override fun onSwitchRole(errCode: Int, errMsg: String?) = post(4) { code = errCode; msg = errMsg }

        override fun onRemoteUserEnterRoom(userId: String?) = post(5) { this.userId = userId }

        override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) =
            post(6) { this.userId = userId; this.reason = reason }

        override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int) =
            post(7) { this.userVolumes = userVolumes }
    }

    fun initTRTCCloud() {
        trtcCloud?.setListener(listener)
    }

    private fun cloud(context: Context): TRTCCloud {
        val cloud = trtcCloud ?: TRTCCloud.sharedInstance(context.applicationContext)
        trtcCloud = cloud
        cloud.setListener(listener)
        return cloud
    }

    /**
     * Enters room [roomId] as anchor when on a seat or owner, else as audience. When the engine is
     * still in another room, posts event 8 and leaves it; the screen enters again on event 3.
     */
    fun enterRoom(context: Context, roomId: Int, ownerId: Int, isHasShangmai: Int) {
        val cloud = cloud(context)
        if (this.roomId == roomId) return
        if (this.roomId != 0) {
            post(8)
            exitRoom(context)
            return
        }
        this.roomId = roomId
        val anchor = isHasShangmai != 0 || ownerId == StringUtil.getUserId()
        val params = TRTCCloudDef.TRTCParams()
        params.userId = StringUtil.getUserId().toString()
        params.roomId = roomId
        params.role = if (anchor) TRTCCloudDef.TRTCRoleAnchor else TRTCCloudDef.TRTCRoleAudience
        cloud.enableAudioVolumeEvaluation(300)
        cloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VOICE_CHATROOM)
        if (anchor) cloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH)
    }

    fun exitRoom(context: Context) {
        if (roomId == 0) return
        roomId = 0
        cloud(context).stopLocalAudio()
        cloud(context).exitRoom()
    }

    /** [role] is TRTCCloudDef.TRTCRoleAnchor (20) or TRTCRoleAudience (21). */
    fun switchRole(context: Context, role: Int) {
        val cloud = cloud(context)
        cloud.switchRole(role)
        if (role == TRTCCloudDef.TRTCRoleAnchor) cloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH) else cloud.stopLocalAudio()
    }

    fun muteLocalAudio(context: Context, mute: Boolean) {
        cloud(context).muteLocalAudio(mute)
    }

    fun muteRemoteAudio(context: Context, userId: String, mute: Boolean) {
        cloud(context).muteRemoteAudio(userId, mute)
    }
}
