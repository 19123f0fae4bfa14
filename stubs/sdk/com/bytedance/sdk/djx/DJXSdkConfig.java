// Stand-in for the ByteDance short-drama content SDK (com.bytedance.sdk.djx), written from the app's calls.
package com.bytedance.sdk.djx;

public class DJXSdkConfig {
    private DJXSdkConfig() {
    }

    public static class Builder {
        public Builder toastController(IDJXToastController controller) {
            return this;
        }

        public Builder privacyController(IDJXPrivacyController controller) {
            return this;
        }

        public DJXSdkConfig build() {
            return new DJXSdkConfig();
        }
    }
}
