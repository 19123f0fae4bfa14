// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), written from the app's calls.
package com.bytedance.sdk.open.aweme.common.model;

/**
 * Douyin's answer to a request of the app; errorCode 0 is success.
 */
public abstract class BaseResp {
    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
