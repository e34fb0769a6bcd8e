// Stand-in for the TRTC SDK (its engine is native code that cannot run here): in-process room server + silent audio device.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Rooms are shared by all TRTCCloud objects of the process (createSubCloud() gives another user).
 * Listener events come on the main thread, after the call, as from the real engine.
 */
public class TRTCCloud {
    /** Volume reported for every anchor who publishes audio (started, not muted); 0..100. */
    public static final int SPEAKING_VOLUME = 60;
    private static final long ENTER_DELAY_MS = 100;
    private static final Map<String, List<TRTCCloud>> ROOMS = new HashMap<>();
    private static TRTCCloud shared;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> mutedRemote = new HashSet<>();
    private final Runnable volumeTick = this::reportVolumes;
    private TRTCCloudListener listener;
    private String userId;
    private String roomKey;
    private boolean joined;
    private Runnable pendingEnter;
    private int role = TRTCCloudDef.TRTCRoleAnchor;
    private boolean audioStarted;
    private boolean localMuted;
    private int volumeInterval;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (shared == null) shared = new TRTCCloud();
        return shared;
    }

    public static synchronized void destroySharedInstance() {
        if (shared != null) {
            shared.leave();
            shared.listener = null;
            shared = null;
        }
    }

    public TRTCCloud createSubCloud() {
        return new TRTCCloud();
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /** onEnterRoom(ms > 0) after a short delay; onError + onEnterRoom(-3319/-3318) for no userId / no room id. */
    public void enterRoom(TRTCCloudDef.TRTCParams param, int scene) {
        String key = param.roomId > 0 ? String.valueOf(param.roomId) : param.strRoomId;
        // Only userId and the room id are checked here. The real engine also rejects an invalid
        // sdkAppId or userSig, which this stub never reads.
        int err = TextUtils.isEmpty(param.userId) ? -3319 : TextUtils.isEmpty(key) ? -3318 : 0;
        if (err != 0) {
            fire(l -> {
                l.onError(err, err == -3319 ? "userId is empty" : "roomId is invalid", null);
                l.onEnterRoom(err);
            });
            return;
        }
        leave();
        userId = param.userId;
        roomKey = key;
        boolean live = scene == TRTCCloudDef.TRTC_APP_SCENE_LIVE || scene == TRTCCloudDef.TRTC_APP_SCENE_VOICE_CHATROOM;
        role = live ? param.role : TRTCCloudDef.TRTCRoleAnchor;
        long start = SystemClock.elapsedRealtime();
        pendingEnter = () -> join(Math.max(1, SystemClock.elapsedRealtime() - start));
        // Entry always takes about ENTER_DELAY_MS and cannot fail once the ids are set. With the
        // real engine, both the time and the outcome depend on the network.
        main.postDelayed(pendingEnter, ENTER_DELAY_MS);
    }

    /** onExitRoom(0); nothing happens when not in (or entering) a room. */
    public void exitRoom() {
        if (roomKey == null) return;
        leave();
        fire(l -> l.onExitRoom(0));
    }

    /** onSwitchRole(0, ""); the others see an anchor enter, or leave with reason 3. */
    public void switchRole(int newRole) {
        if (joined && newRole != role) {
            String me = userId;
            role = newRole;
            boolean publishing = publishing();
            for (TRTCCloud o : others()) {
                if (newRole == TRTCCloudDef.TRTCRoleAnchor) {
                    o.fire(l -> l.onRemoteUserEnterRoom(me));
                    if (publishing) o.fire(l -> l.onUserAudioAvailable(me, true));
                } else {
                    o.fire(l -> l.onRemoteUserLeaveRoom(me, 3));
                }
            }
        } else {
            role = newRole;
        }
        fire(l -> l.onSwitchRole(0, ""));
    }

    /**
     * quality is ignored here; the real engine uses it to choose its audio capture profile.
     */
    public void startLocalAudio(int quality) {
        boolean before = publishing();
        audioStarted = true;
        publishChanged(before);
    }

    public void stopLocalAudio() {
        boolean before = publishing();
        audioStarted = false;
        publishChanged(before);
    }

    public void muteLocalAudio(boolean mute) {
        boolean before = publishing();
        localMuted = mute;
        publishChanged(before);
    }

    /** A muted remote user is not played, so is left out of the volume reports too. */
    public void muteRemoteAudio(String userId, boolean mute) {
        if (mute) mutedRemote.add(userId);
        else mutedRemote.remove(userId);
    }

    /**
     * Every intervalMs (0 = off) while in a room, onUserVoiceVolume lists each anchor who publishes audio
     * (this user under its own userId, and the remote ones not muted here) at SPEAKING_VOLUME.
     */
    public void enableAudioVolumeEvaluation(int intervalMs) {
        volumeInterval = intervalMs;
        main.removeCallbacks(volumeTick);
        if (joined && intervalMs > 0) main.postDelayed(volumeTick, intervalMs);
    }

    private void join(long elapsed) {
        pendingEnter = null;
        List<TRTCCloud> members = ROOMS.get(roomKey);
        if (members == null) ROOMS.put(roomKey, members = new ArrayList<>());
        fire(l -> l.onEnterRoom(elapsed));
        for (TRTCCloud o : members) {
            String other = o.userId;
            if (o.role == TRTCCloudDef.TRTCRoleAnchor) fire(l -> l.onRemoteUserEnterRoom(other));
            if (o.publishing()) fire(l -> l.onUserAudioAvailable(other, true));
        }
        members.add(this);
        joined = true;
        String me = userId;
        boolean publishing = publishing();
        for (TRTCCloud o : others()) {
            if (role == TRTCCloudDef.TRTCRoleAnchor) o.fire(l -> l.onRemoteUserEnterRoom(me));
            if (publishing) o.fire(l -> l.onUserAudioAvailable(me, true));
        }
        enableAudioVolumeEvaluation(volumeInterval);
    }

    private void leave() {
        if (pendingEnter != null) main.removeCallbacks(pendingEnter);
        pendingEnter = null;
        main.removeCallbacks(volumeTick);
        if (joined) {
            String me = userId;
            boolean anchor = role == TRTCCloudDef.TRTCRoleAnchor;
            List<TRTCCloud> others = others();
            ROOMS.get(roomKey).remove(this);
            if (others.isEmpty()) ROOMS.remove(roomKey);
            joined = false;
            if (anchor) for (TRTCCloud o : others) o.fire(l -> l.onRemoteUserLeaveRoom(me, 0));
        }
        roomKey = null;
        mutedRemote.clear();
    }

    private boolean publishing() {
        return joined && role == TRTCCloudDef.TRTCRoleAnchor && audioStarted && !localMuted;
    }

    private void publishChanged(boolean before) {
        boolean now = publishing();
        if (now == before) return;
        String me = userId;
        for (TRTCCloud o : others()) o.fire(l -> l.onUserAudioAvailable(me, now));
    }

    private List<TRTCCloud> others() {
        List<TRTCCloud> list = new ArrayList<>();
        if (joined) for (TRTCCloud o : ROOMS.get(roomKey)) if (o != this) list.add(o);
        return list;
    }

    private void reportVolumes() {
        if (!joined || volumeInterval <= 0) return;
        ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumes = new ArrayList<>();
        for (TRTCCloud o : ROOMS.get(roomKey)) {
            if (o.publishing() && (o == this || !mutedRemote.contains(o.userId))) {
                TRTCCloudDef.TRTCVolumeInfo info = new TRTCCloudDef.TRTCVolumeInfo();
                info.userId = o.userId;
                // Every reported speaker gets the fixed SPEAKING_VOLUME because the audio device
                // is silent; the real engine reports each speaker's measured level.
                info.volume = SPEAKING_VOLUME;
                volumes.add(info);
            }
        }
        if (listener != null) listener.onUserVoiceVolume(volumes, volumes.isEmpty() ? 0 : SPEAKING_VOLUME);
        main.postDelayed(volumeTick, volumeInterval);
    }

    private void fire(Consumer<TRTCCloudListener> event) {
        main.post(() -> {
            if (listener != null) event.accept(listener);
        });
    }
}
