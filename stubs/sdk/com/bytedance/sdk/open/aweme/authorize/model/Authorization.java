// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), written from the app's calls.
package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {
    public static final int TYPE = 2;

    private Authorization() {
    }

    /**
     * The sign-in answer: on success the code the app's server exchanges for the user.
     */
    public static class Response extends BaseResp {
        public String authCode;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
