// Stand-in for the ByteDance short-video content SDK (com.bytedance.sdk.dp), written from the app's calls.
package com.bytedance.sdk.dp;

public class DPSdkConfig {
    private DPSdkConfig() {
    }

    public static class Builder {
        public Builder toastController(IDPToastController controller) {
            return this;
        }

        public Builder privacyController(IDPPrivacyController controller) {
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig();
        }
    }
}
