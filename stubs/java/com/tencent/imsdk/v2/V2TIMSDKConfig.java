// Stand-in for Tencent IM (not served): the SDK settings passed to initSDK (none are read here).
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
