// Stand-in for Tencent IM (not served): initSDK and login/logout against an in-process IM server that accepts any non-empty userSig.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int sdkAppID;
    private String loginUser;
    private int status = V2TIM_STATUS_LOGOUT;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    /** False for sdkAppID <= 0, as the real SDK. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        // context and config are ignored here; the real SDK uses them to set itself up.
        if (sdkAppID <= 0) return false;
        this.sdkAppID = sdkAppID;
        return true;
    }

    /** Results come on the main thread: 6013 before initSDK, 6017 for an empty userID or userSig. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (sdkAppID <= 0) {
            post(callback, 6013, "sdk not init");
        } else if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            post(callback, 6017, "invalid parameters: userID or userSig is empty");
        } else {
            // Any non-empty userSig logs in here; the real SDK has the IM server verify the
            // signature and reports an error if it is invalid.
            status = V2TIM_STATUS_LOGINING;
            main.post(() -> {
                loginUser = userID;
                status = V2TIM_STATUS_LOGINED;
                if (callback != null) callback.onSuccess();
            });
        }
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        status = V2TIM_STATUS_LOGOUT;
        post(callback, 0, null);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public int getLoginStatus() {
        return status;
    }

    private void post(V2TIMCallback callback, int code, String desc) {
        if (callback == null) return;
        main.post(() -> {
            if (code == 0) callback.onSuccess();
            else callback.onError(code, desc);
        });
    }
}
