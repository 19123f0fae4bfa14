/*
 * Wraps one Huawei native ad as a bidder and fills the inherited material fields that the app's
 * own ad views draw: title, text, icon, images and button text. A cached request with at least one
 * ad, or a new request, feeds loadAdSuccess through a shared listener, and only the first ad of a
 * list is used. registerView wraps the app's AdView in a PPSNativeView, registers the click and
 * creative views with the ad, and maps the SDK's show and click events onto base class callbacks.
 * Win and loss notices go through the ad's own bidding report methods, using maps built by
 * HuaWeiAd.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.HuaWeiAd;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.render.AdView;
import com.fenvatix.model.ad.render.NativeAdView;
import com.fenvatix.model.ad.render.SplashAdView;
import com.fenvatix.model.ad.request.AdRequest;
import com.fenvatix.model.ad.request.HwNativeAdRequest;
import com.fenvatix.model.ad.request.OnHwNativeAdListener;
import com.fenvatix.validation.Validation;
import com.huawei.hms.ads.BiddingInfo;
import com.huawei.hms.ads.ReportUrlListener;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;
import com.huawei.openalliance.ad.views.PPSNativeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 【华为广告】自渲染广告的竞价实现类. The ad's views are registered in a PPSNativeView, which
 * reports exposure and clicks.
 */
public class HwNativeAdBidding extends NativeAdBidding {

    private INativeAd ad;

    public HwNativeAdBidding(BiddingAdCachedManager manager, AdBiddingSlot adBiddingSlot, AdSlot adSlot) {
        // Supplies the light and dark Huawei logo drawables at 36 by 36 to the base class.
        super(manager, adBiddingSlot, adSlot, new AdImageRes(R.drawable.ad_huawei_logo, R.drawable.ad_huawei_logo_black, 36, 36));
    }

    /**
     * Accepts only a HwNativeAdRequest with a non-empty ad list. It uses the first ad and points
     * the request's listener at this instance before reporting the load.
     */
    @Override
    protected boolean setCachedAdRequest(AdRequest adRequest) {
        if (adRequest instanceof HwNativeAdRequest) {
            HwNativeAdRequest request = (HwNativeAdRequest) adRequest;
            List<INativeAd> ads = request.getAd();
            if (ads != null && !ads.isEmpty()) {
                this.adRequest = request;
                initAdListener(request);
                loadAdSuccess(ads.get(0));
                return true;
            }
        }
        return false;
    }

    /**
     * The third argument is true only for slots with BiddingType 1, and the slot's TradeTimeout is
     * passed along. The listener is set before loadAd so that no callback is lost.
     */
    @Override
    protected void loadBiddingAd(Activity activity, AdBidding adBidding, long biddingStartTime) {
        HwNativeAdRequest request = new HwNativeAdRequest(adCacheKey, adSlot.SlotId, adSlot.BiddingType == 1, adSlot.TradeTimeout);
        this.adRequest = request;
        initAdListener(request);
        request.loadAd();
    }

    private void initAdListener(HwNativeAdRequest request) {
        request.setOnAdListener(new OnHwNativeAdListener() {
            // In bidding slots the error code is first turned into a loss reason, so that a later
            // loss notice can carry it. If rendering was already requested, the render also
            // receives the error as a show error.
            @Override
            public void onError(final int errorCode) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adSlot.BiddingType == 1) {
                            setBiddingLossType(HuaWeiAd.getBiddingLossReason(errorCode));
                        }
                        String errorMsg = HuaWeiAd.getErrorMsg(errorCode);
                        callLoadAdFail(errorCode, errorMsg);
                        if (isRenderCalled.get()) {
                            callAdShowError(errorCode, errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onLoad(final List<INativeAd> ads) {
                runOnLoadThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAdSuccess(ads.get(0));
                    }
                });
            }
        });
    }

    /**
     * Images are sorted by count. Exactly one image becomes mainImage, while two or more all go
     * into images and mainImage is not set. adMaterialUrl takes the first image's URL and
     * otherwise falls back to the icon's URL, even when that URL is blank. An empty call-to-action
     * is replaced by the app's go-detail string, and a blank title falls back to the description.
     */
    private void loadAdSuccess(INativeAd ad) {
        this.ad = ad;
        title = ad.getTitle();
        desc = ad.getDescription();
        ImageInfo iconInfo = ad.getIcon();
        if (iconInfo != null && !Validation.isBlank(iconInfo.getUrl())) {
            icon = new AdImage(iconInfo.getUrl(), iconInfo.getWidth(), iconInfo.getHeight());
        }
        List<ImageInfo> imageInfos = ad.getImageInfos();
        if (imageInfos != null && !imageInfos.isEmpty()) {
            if (imageInfos.size() == 1) {
                ImageInfo info = imageInfos.get(0);
                mainImage = new AdImage(info.getUrl(), info.getWidth(), info.getHeight());
            } else {
                images = new ArrayList<>();
                for (ImageInfo info : imageInfos) {
                    images.add(new AdImage(info.getUrl(), info.getWidth(), info.getHeight()));
                }
            }
            adMaterialUrl = imageInfos.get(0).getUrl();
        } else if (iconInfo != null) {
            adMaterialUrl = iconInfo.getUrl();
        }
        creativeText = ad.getCta();
        if (Validation.isBlank(creativeText)) {
            creativeText = MainApplication.getResString(R.string.go_detail);
        }
        adTitle = Validation.isBlank(title) ? desc : title;
        // As for Huawei banners: a missing or non-positive price is a load without a price.
        BiddingInfo biddingInfo = adSlot.BiddingType == 0 ? null : ad.getBiddingInfo();
        // A positive price is multiplied by 100 and truncated, so 1.5 is reported as 150 and 0.004
        // as 0. Slots with BiddingType 0 never read the bidding info.
        Float price = biddingInfo == null ? null : biddingInfo.getPrice();
        if (price == null || price <= 0) {
            callLoadAdSuccess();
        } else {
            callLoadAdSuccess((int) (price * 100));
        }
    }

    /**
     * Without an ad the render fails at once. Splash views fill the wrapper. A NativeAdView keeps
     * its own layout params, and any other view matches the width and wraps the height. For every
     * non-splash view the wrapper itself joins clickViews, so a tap anywhere on it counts as a
     * click.
     */
    @Override
    public void registerView(Activity activity, AdView adView) {
        super.registerView(activity, adView);
        if (ad == null) {
            callAdRenderFail();
            return;
        }
        PPSNativeView container = new PPSNativeView(activity);
        if (adView instanceof SplashAdView) {
            container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            if (adView instanceof NativeAdView) {
                container.addView(adView);
            } else {
                container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            adView.clickViews.add(container);
        }
        // Exposure and clicks are reported by the wrapper's listener, not by the AdView.
        container.setAdActionListener(new AdActionListener() {
            @Override
            public void onAdShowed() {
                callAdExpose();
            }

            @Override
            public void onAdClick() {
                callAdClick();
            }
        });
        // Closing comes only from the AdView's close view, since the listener above has no close
        // event.
        adView.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAdClose();
            }
        });
        // Copies the list so that the creative views are registered with the SDK without being
        // added to adView.clickViews.
        List<View> clickViews = new ArrayList<>(adView.clickViews);
        clickViews.addAll(adView.creativeViews);
        container.register(ad, clickViews);
        // Reports the wrapper, which now contains adView, as the rendered view.
        callAdRenderSuccess(container);
    }

    @Override
    public boolean isValid() {
        return super.isValid() && adRequest != null && adRequest.isValid() && ad != null;
    }

    /**
     * Sent only for BiddingType 1 slots that hold an ad. The win map is built from the highest
     * losing bidder, and the report callbacks do nothing with the result.
     */
    @Override
    public void notifyWinBidding(AdBidding highestLossBidding) {
        if (adSlot.BiddingType == 1 && ad != null) {
            adLoadInfo.isReport = true;
            ad.sendBiddingSuccess(HuaWeiAd.getBiddingWinMap(highestLossBidding), new ReportUrlListener() {
                @Override
                public void reportSuccess() {
                }

                @Override
                public void reportFailed(String reason, int errorCode) {
                }
            });
        }
    }

    /**
     * Returns false without marking anything when no ad is held. Otherwise it sends the highest
     * bid and the loss type, and ignores the report outcome.
     */
    @Override
    protected boolean notifyLossBidding() {
        if (ad == null) return false;
        adLoadInfo.isReport = true;
        ad.sendBiddingFailed(HuaWeiAd.getBiddingLossMap(highestBidding, biddingLossType), new ReportUrlListener() {
            @Override
            public void reportSuccess() {
            }

            @Override
            public void reportFailed(String reason, int errorCode) {
            }
        });
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
