package com.fenvatix.model.ad.request;

import android.os.SystemClock;

import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;
import com.umeng.union.UMRewardAD;
import com.umeng.union.UMUnionSdk;
import com.umeng.union.api.UMAdConfig;
import com.umeng.union.api.UMUnionApi;

public class UmRewardAdRequest extends RewardAdRequest {
    private UMRewardAD ad;

    private UMUnionApi.AdRenderListener<UMRewardAD> onAdListener;
    private boolean canDestroy = true;

    public UmRewardAdRequest(String slotId, String key) {
        super(slotId, key);
    }

    public void loadAd() {
        UMAdConfig.Builder builder = new UMAdConfig.Builder().setSlotId(slotId);
        Operator operator = OperatorInfo.getInstance().getOperator();
        if (operator != null) {
            builder.setUserId(operator.UserId);
        }
        UMUnionSdk.loadRewardAd(builder.build(), new UMUnionApi.AdRenderListener<UMRewardAD>() {
            @Override
            public void onFailure(UMUnionApi.AdType adType, String s) {
                isValid = false;
                setCached(false);
                if (onAdListener != null) {
                    onAdListener.onFailure(adType, s);
                }
            }

            @Override
            public void onSuccess(UMUnionApi.AdType adType, UMRewardAD rewardAD) {
                loadedTime = SystemClock.elapsedRealtime();
                ad = rewardAD;
                if (onAdListener != null) {
                    onAdListener.onSuccess(adType, rewardAD);
                }
            }

            @Override
            public void onRenderFailure(UMUnionApi.AdType adType, String s) {
                isValid = false;
                setCached(false);
                if (onAdListener != null) {
                    onAdListener.onRenderFailure(adType, s);
                }
            }

            @Override
            public void onRenderSuccess(UMUnionApi.AdType adType, UMRewardAD rewardAD) {
                setCached(true);
                if (onAdListener != null) {
                    onAdListener.onRenderSuccess(adType, rewardAD);
                }
            }
        });
    }

    public UMRewardAD getAd() {
        return ad;
    }

    @Override
    public boolean isValid() {
        return super.isValid() && ad != null && ad.isValid() && (isCaching || ad.isReady());
    }

    @Override
    public void destroy() {
        if (canDestroy && ad != null) {
            canDestroy = false;
            isValid = false;
            ad.destroy();
        }
    }

    public void setOnAdListener(UMUnionApi.AdRenderListener<UMRewardAD> onAdListener) {
        this.onAdListener = onAdListener;
    }

    @Override
    public boolean canGlobalCached() {
        return true;
    }
}
