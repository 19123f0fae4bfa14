// Stand-in for Umeng's union ad SDK (com.umeng.union), written from the app's calls: no network, placeholder ads.
package com.umeng.union.api;

import android.view.View;

import java.util.Map;

/** The union SDK's listener and value types. */
public interface UMUnionApi {

    enum AdType {
        NATIVE_BANNER, FEED, REWARD, SPLASH
    }

    /** onSuccess when loaded, then onRenderSuccess when its material is ready; failures carry a JSON {code, msg}. */
    interface AdRenderListener<T> {
        void onSuccess(AdType type, T ad);

        void onFailure(AdType type, String message);

        void onRenderSuccess(AdType type, T ad);

        void onRenderFailure(AdType type, String message);
    }

    interface DownloadAppInfo {
        String getAppName();

        String getPackageName();

        String getDeveloper();

        String getVersion();

        String getAppDescription();

        String getPermissionUrl();

        String getPrivacyUrl();
    }

    /** An ad that can be told it won or lost (prices in fen). */
    interface ClientBidding {
        void win(double price);

        void loss(double price, LossReason reason);

        enum LossReason {
            LowPrice, Timeout, Other
        }
    }

    interface AdEventListener {
        void onError(int code, String message);

        void onExposed();

        void onClicked(View view);
    }

    interface SplashAdListener extends AdEventListener {
        void onDismissed();
    }

    interface RewardAdListener extends AdEventListener {
        void onReward(boolean rewarded, Map<String, Object> extra);

        void onDismissed();
    }

    interface VideoPlayer {
        void start();

        void pause();

        boolean isPlaying();
    }
}
