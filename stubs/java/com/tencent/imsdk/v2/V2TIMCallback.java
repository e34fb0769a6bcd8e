// Stand-in for Tencent IM (not served): the result callback of V2TIMManager calls.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
