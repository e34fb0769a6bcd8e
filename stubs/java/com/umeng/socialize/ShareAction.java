// Stand-in for Umeng share (not served): share() records the share (getLastShare) and reports success to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static ShareAction lastShare;

    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** onStart now, onResult later on the main thread, as when the platform app returns. */
    public void share() {
        lastShare = this;
        if (listener == null) return;
        final UMShareListener l = listener;
        l.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> l.onResult(platform));
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getWeb() {
        return web;
    }

    /** The last share made in this process (stand-in only), or null. */
    public static ShareAction getLastShare() {
        return lastShare;
    }
}
