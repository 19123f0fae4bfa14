// Stand-in for the Douyin open SDK (com.bytedance.sdk.open), written from the app's calls.
package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {
    public static final int TYPE = 2;

    private Authorization() {
    }

    /**
     * A sign-in request: the scopes asked for and the caller's state.
     */
    public static class Request {
        public String scope;
        public String state;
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
