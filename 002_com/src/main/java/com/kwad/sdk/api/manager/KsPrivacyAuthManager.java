/*
 * Declares the privacy identity check: verifyPrivacyIdentity takes a name and ID card number and
 * reports its outcome through AuthResultListener, as either onSuccess or onError with a code and
 * message. Builder.build obtains the implementation from Loader.get().newInstance.
 */
package com.kwad.sdk.api.manager;

import com.kwad.sdk.api.core.KsAdSdkApi;
import com.kwad.sdk.api.loader.Loader;

/**
 * 隐私身份认证接口
 */
@KsAdSdkApi
public interface KsPrivacyAuthManager {

    @KsAdSdkApi
    void verifyPrivacyIdentity(String name, String idCard, AuthResultListener listener);

    @KsAdSdkApi
    interface AuthResultListener {
        @KsAdSdkApi
        void onSuccess();

        @KsAdSdkApi
        void onError(int code, String msg);
    }


    /**
     * 构造器
     */
    @KsAdSdkApi
    class Builder {

        @KsAdSdkApi
        public static KsPrivacyAuthManager build() {
            return Loader.get().newInstance(KsPrivacyAuthManager.class);
        }

    }
}
