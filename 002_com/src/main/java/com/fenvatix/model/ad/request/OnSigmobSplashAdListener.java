/*
 * Receives splash events that SigmobSplashAdRequest forwards from the SDK; a load failure passes
 * both the error and the ad, while a display failure passes only the error.
 */
package com.fenvatix.model.ad.request;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindAdError;

public interface OnSigmobSplashAdListener {

    /**
     * 加载成功
     * */
    void onLoad(WindSplashAD ad);

    /**
     * 加载失败
     * */
    void onError(WindAdError error, WindSplashAD ad);

    /**
     * 广告展示出错
     */
    void onShowError(WindAdError error);

    /**
     * 广告被点击时调用。
     */
    void onClick();

    /**
     * 广告关闭时调用
     */
    void onClose();

    /**
     * 广告展示（曝光）时调用。
     */
    void onExpose();
}
