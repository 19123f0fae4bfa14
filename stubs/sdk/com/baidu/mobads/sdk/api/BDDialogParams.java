// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), written from the app's calls: no network, placeholder ads.
package com.baidu.mobads.sdk.api;

/** Download dialog style; the stand-in ads open no download dialog. */
public class BDDialogParams {

    private BDDialogParams() {
    }

    public static class Builder {
        public Builder setDlDialogType(int type) {
            return this;
        }

        public Builder setDlDialogAnimStyle(int style) {
            return this;
        }

        public BDDialogParams build() {
            return new BDDialogParams();
        }
    }
}
