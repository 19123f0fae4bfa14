/*
 * Plays a rewarded video ad and applies the matching reward once the ad reports a verified reward.
 * loadAd waits for the inherited ad initialisation, builds a RewardAdBiddingManager for the
 * operator's reward slot, shows the loaded ad if it is valid, and reports each stage through
 * OnAdRewardedListener. A verified reward is applied locally for the city, forecast and ad-free
 * types. For the two VIP types it is sent to the server, and the deadline the server returns is
 * stored. The owning fragment's or activity's lifecycle drives resume, pause and destroy, and the
 * isReward flag limits each loadAd call to one grant.
 */
package com.fenvatix.model.ad;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.request.VipRewardRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.http.response.VipDeadlineDateResponse;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.model.Operator;
import com.fenvatix.model.ad.bidding.OnAdListener;
import com.fenvatix.model.ad.bidding.OnRewardAdInteractionListener;
import com.fenvatix.model.ad.bidding.RewardAdBidding;
import com.fenvatix.model.ad.bidding.RewardAdBiddingManager;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.view.extend.ToastDialog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.UUID;

import okhttp3.Cookie;

public class RewardVideoManager extends AdManager {

    public RewardVideoManager(Fragment fragment, BiddingAdCachedManager biddingAdCachedManager) {
        super();
        // getActivity() is read once at construction, so the fragment must already be attached for
        // activity to be non-null.
        activity = fragment.getActivity();
        this.biddingAdCachedManager = biddingAdCachedManager;
        // The observer is added to the fragment's own lifecycle, not its view lifecycle, so
        // destroy runs when the fragment itself is destroyed.
        fragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                RewardVideoManager.this.resume();
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                RewardVideoManager.this.pause();
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                RewardVideoManager.this.destroy();
            }
        });
    }

    /**
     * Same wiring as the fragment constructor, bound directly to the activity's lifecycle.
     */
    public RewardVideoManager(FragmentActivity activity, BiddingAdCachedManager biddingAdCachedManager) {
        super();
        this.activity = activity;
        this.biddingAdCachedManager = biddingAdCachedManager;
        this.activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                RewardVideoManager.this.resume();
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                RewardVideoManager.this.pause();
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                RewardVideoManager.this.destroy();
            }
        });

    }

    private final FragmentActivity activity;
    private final BiddingAdCachedManager biddingAdCachedManager;
    /**
     * This is the only listener. Every call site null-checks it, so leaving it unset just drops
     * the notifications.
     */
    private OnAdRewardedListener onAdRewardedListener;

    /**
     * onShow fires when the ad is exposed, onReward after the reward has been applied, onComplete
     * when the ad closes, onCancel when ads are shielded for the operator, and onError with a
     * message on any load, show, verification or server failure.
     */
    public interface OnAdRewardedListener {
        void onShow();

        void onReward(RewardType rewardType);

        void onComplete();

        void onCancel();

        void onError(String error);
    }

    public void setOnAdRewardedListener(OnAdRewardedListener onAdRewardedListener) {
        this.onAdRewardedListener = onAdRewardedListener;
    }

    /**
     * Called from the lifecycle onDestroy. It clears the init listener that loadAd registers.
     */
    public void destroy() {
        clearOnAdInitListener();
    }

    /**
     * Reset at the start of every loadAd and set by the first verified reward, so repeated
     * onReward(true) events for one ad grant only once.
     */
    private boolean isReward = false;

    public void loadAd(RewardType rewardType) {
        isReward = false;
        // The label is passed to the bidding manager. Any reward type not listed here gets the
        // generic label.
        String rewardName = rewardType == RewardType.Vip ? "6小时会员" :
                rewardType == RewardType.Vip1 ? "2小时会员" :
                        rewardType == RewardType.Ad ? "免2小时广告" :
                                rewardType == RewardType.City ? "解锁城市上限" :
                                        rewardType == RewardType.Forecast ? "解锁40日天气" : "奖励";
        // Loading waits until initialisation completes, and the callback clears its own
        // registration before it starts the bidding load.
        initAd(new OnActionListener() {
            @Override
            public void onAction() {
                clearOnAdInitListener();
                loadBiddingAd(rewardType, rewardName);
            }
        });
    }

    private void loadBiddingAd(RewardType rewardType, String rewardName) {
        // When the operator has ads shielded, no ad is requested and the caller gets onCancel
        // instead of onError.
        if (operatorInfo.isShieldAd()) {
            if (onAdRewardedListener != null)
                onAdRewardedListener.onCancel();
        }else{
            RewardAdBiddingManager rewardAdBiddingManager = new RewardAdBiddingManager(activity,
                    biddingAdCachedManager,
                    operatorInfo.getAdSlotManager().getRewardSlot(), rewardName);
            // The view is set to false before loading and true right after show. The close and
            // show-error paths set it back to false.
            updateView(false);
            // The manager is handed to the base class before loading so the inherited code can
            // reach it.
            setAdBiddingManager(rewardAdBiddingManager);
            rewardAdBiddingManager.setOnAdListener(new OnAdListener<RewardAdBidding>() {
                @Override
                public void onError() {
                    if (onAdRewardedListener != null) {
                        onAdRewardedListener.onError(MainApplication.getResString(R.string.reward_fail));
                    }
                }

                @Override
                public void onLoad(RewardAdBidding rewardAdBidding) {
                    // An ad that loaded but is not valid is reported with the same failure text
                    // and is never shown.
                    if (rewardAdBidding.isValid()) {
                        rewardAdBidding.setOnRewardAdInteractionListener(new OnRewardAdInteractionListener() {
                            @Override
                            public void onShowError(int errorCode, String errorMsg) {
                                updateView(false);
                                if (onAdRewardedListener != null)
                                    onAdRewardedListener.onError(MainApplication.getResString(R.string.reward_fail));
                            }

                            @Override
                            public void onClick() {
                            }

                            @Override
                            public void onExpose() {
                                // The tip and onShow come from exposure, not from loading, so they
                                // only fire once the ad is actually on screen.
                                showRewardTip(rewardType);
                            }

                            @Override
                            public void onReward(boolean verify) {
                                // Only a verified reward is granted. An unverified one reports the
                                // same failure text as a load error.
                                if (verify) {
                                    checkVipReward(rewardType);
                                } else {
                                    if (onAdRewardedListener != null) {
                                        onAdRewardedListener.onError(MainApplication.getResString(R.string.reward_fail));
                                    }
                                }
                            }

                            @Override
                            public void onClose() {
                                // Closing always ends with onComplete, whether or not a reward was
                                // granted. Callers learn the outcome from onReward or onError, not
                                // from onComplete.
                                updateView(false);
                                if (onAdRewardedListener != null)
                                    onAdRewardedListener.onComplete();
                            }
                        });
                        // The interaction listener is attached before show so that events raised
                        // during display reach it.
                        rewardAdBidding.show(activity);
                        RewardVideoManager.this.updateView(true);
                    } else {
                        if (onAdRewardedListener != null)
                            onAdRewardedListener.onError(MainApplication.getResString(R.string.reward_fail));
                    }
                }
            });
            rewardAdBiddingManager.loadAd();
        }
    }

    /**
     * Shows a long toast chosen by reward type. Any other type shows no tip, but onShow still
     * fires.
     */
    private void showRewardTip(RewardType rewardType) {
        if (rewardType == RewardType.Vip) {
            ToastDialog.show(R.string.ad_reward_vip_close, Toast.LENGTH_LONG);
        } else if (rewardType == RewardType.Vip1) {
            ToastDialog.show(R.string.ad_reward_vip1_close, Toast.LENGTH_LONG);
        } else if (rewardType == RewardType.Ad) {
            ToastDialog.show(R.string.ad_reward_close, Toast.LENGTH_LONG);
        } else if (rewardType == RewardType.City) {
            ToastDialog.show(R.string.ad_reward_unlock_city, Toast.LENGTH_LONG);
        } else if (rewardType == RewardType.Forecast) {
            ToastDialog.show(R.string.ad_reward_unlock_forecast, Toast.LENGTH_LONG);
        }
        if (onAdRewardedListener != null) {
            onAdRewardedListener.onShow();
        }
    }

    private void checkVipReward(RewardType rewardType) {
        if (!isReward) {
            isReward = true;
            // The VIP types are granted through the server and need a known operator. The other
            // types below are applied on the device straight away.
            if (rewardType == RewardType.Vip || rewardType == RewardType.Vip1) {
                Operator operator = operatorInfo.getOperator();
                if (operator != null) {
                    VipRewardRequest vipRewardRequest = new VipRewardRequest();
                    // A fresh random UUID is used on every call, so each reward request carries a
                    // distinct id.
                    vipRewardRequest.payId = UUID.randomUUID().toString();
                    vipRewardRequest.appId = "YOUR_APP_ID";
                    vipRewardRequest.userId = operator.UserId;
                    // Reward length is in seconds: Vip gives 6 × 3600 = 21600 and Vip1 gives 2 ×
                    // 3600 = 7200.
                    vipRewardRequest.reward = rewardType == RewardType.Vip ? 6 * 3600L : 2 * 3600L;
                    HttpRequest httpRequest = new HttpRequest("http://app.weather.example/api/Vip/AddVipReward");
                    httpRequest.json = JsonManager.toJson(new DataRequest(vipRewardRequest));
                    HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
                        @Override
                        public void onComplete(boolean isForeground, DataResponse<String> dataResponse, Map<String, Cookie> cookieMap) {
                            // A transport-level failure forwards the response's own message. A
                            // successful transport still has to parse and pass the server's status
                            // below.
                            if (dataResponse.isSuccessful()) {
                                HttpDataResponse<VipDeadlineDateResponse> response = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpDataResponse<VipDeadlineDateResponse>>() {
                                                }
                                );
                                // A body that cannot be parsed into the expected envelope is
                                // reported with the generic server error text.
                                if (response == null) {
                                    if (onAdRewardedListener != null)
                                        onAdRewardedListener.onError(MainApplication.getResString(R.string.server_error));
                                } else {
                                    // The token is updated from every parsed response before its
                                    // status is checked, including unsuccessful ones.
                                    operatorInfo.updateToke(response);
                                    if (response.isSuccessful()) {
                                        // The current time is recorded as the moment of this free
                                        // VIP grant, and then the new deadline from the response
                                        // is stored.
                                        ConfigManager.setVipFreeTime(System.currentTimeMillis());
                                        operatorInfo.updateVipDeadlineDate(response);
                                        ToastDialog.show(rewardType == RewardType.Vip ? R.string.vip_free : R.string.vip1_free, Toast.LENGTH_SHORT);
                                        if (onAdRewardedListener != null)
                                            onAdRewardedListener.onReward(rewardType);
                                    } else {
                                        if (onAdRewardedListener != null)
                                            onAdRewardedListener.onError(response.message);

                                    }
                                }
                            } else {
                                if (onAdRewardedListener != null)
                                    onAdRewardedListener.onError(dataResponse.message);
                            }
                        }
                    });
                    httpTask.execute();
                }
            } else if (rewardType == RewardType.City) {
                // Local rewards need no network round trip: the state is updated, a short toast is
                // shown, and onReward follows immediately.
                operatorInfo.updateAddMoreCity();
                ToastDialog.show(R.string.unlock_city_succeeded, Toast.LENGTH_SHORT);
                if (onAdRewardedListener != null)
                    onAdRewardedListener.onReward(rewardType);
            } else if (rewardType == RewardType.Forecast) {
                // Forecast access is unlocked for 24 × 3600 × 1000 = 86,400,000 ms (one day) from
                // now. The L suffix keeps the multiplication in long arithmetic.
                ConfigManager.setLookForecastDeadlineTime(System.currentTimeMillis() + 24 * 3600 * 1000L);
                ToastDialog.show(R.string.unlock_forecast_succeeded, Toast.LENGTH_SHORT);
                if (onAdRewardedListener != null)
                    onAdRewardedListener.onReward(rewardType);
            } else if (rewardType == RewardType.Ad) {
                operatorInfo.updateAdFreeDeadlineTime();
                ToastDialog.show(R.string.ad_free_succeeded, Toast.LENGTH_SHORT);
                if (onAdRewardedListener != null)
                    onAdRewardedListener.onReward(rewardType);
            }
        }
    }
}
