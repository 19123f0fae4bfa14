/*
 * Abstract base for native-style bidding ads, where subclasses fill the material fields (icon,
 * images, title, video size, app info) after loading. When a subclass calls callLoadAdSuccess,
 * initMaterialType classifies those fields into a bidding material type before the base class is
 * told. preloadImages picks images by slot type and warms them at the size the matching render
 * view will use, on a pool thread, and runs once until clearPreloadedImages resets it. Interaction
 * events from subclasses are posted to the UI thread and delivered to the single listener set by
 * setOnNativeAdInteractionListener. registerView stores the AdView, and destroy drops it and
 * clears every preloaded image.
 */
package com.fenvatix.model.ad.bidding;

import android.app.Activity;
import android.util.Size;
import android.view.View;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.api.AdBiddingSlot;
import com.fenvatix.model.ad.api.AdSlot;
import com.fenvatix.model.ad.api.AdSlotType;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.render.AdView;
import com.fenvatix.model.ad.render.BannerImageAdView;
import com.fenvatix.model.ad.render.LargeImageAdView;
import com.fenvatix.model.ad.render.LargeImagesAdView;
import com.fenvatix.model.ad.render.NativeAdView;
import com.fenvatix.model.ad.render.SmallImageAdView;
import com.fenvatix.model.ad.render.SmallImagesAdView;
import com.fenvatix.model.ad.render.SplashImageAdView;
import com.fenvatix.model.ad.render.SplashVideoAdView;
import com.fenvatix.task.ThreadUtils;
import com.fenvatix.validation.Validation;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NativeAdBidding extends AdBidding implements IPreloadImagesAd {

    /**
     * Set to true by registerView and never cleared in this class.
     */
    protected final AtomicBoolean isRenderCalled = new AtomicBoolean();
    /**
     * 是否尚未预加载图片
     */
    private final AtomicBoolean isUnPreload = new AtomicBoolean(true);

    protected AdView adView;

    //视频相关
    protected boolean isVideo;
    protected float videoWidth;
    protected float videoHeight;

    //广告素材
    protected AdImage icon;
    protected AdImage mainImage;
    protected List<AdImage> images;
    protected AdImageRes logo;
    protected String creativeText;

    //标题和描述
    protected String title;
    protected String desc;

    //App下载
    protected String name;
    protected boolean isApp;
    protected AppInfo appInfo;

    protected OnNativeAdInteractionListener onNativeAdInteractionListener;
    /**
     * Lets only the first show error reach the listener; it is read and cleared inside the
     * UI-thread runnable, so posted errors are checked one after another and later ones are
     * dropped. Nothing here resets it.
     */
    private boolean canCallAdShowError = true;

    public NativeAdBidding(BiddingAdCachedManager biddingAdCachedManager,
                           AdBiddingSlot adBiddingSlot,
                           AdSlot adSlot,
                           AdImageRes logo) {
        // The shared nativeAdCachedManager is passed as the second cache manager for every native
        // bidding ad.
        super(biddingAdCachedManager, BiddingAdCachedManager.nativeAdCachedManager, adBiddingSlot, adSlot);
        this.logo = logo;
    }

    protected void callAdRenderFail() {
        // The listener is read when the runnable runs rather than when it is posted, so a listener
        // set in between still receives the event, and a null listener simply drops it.
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onNativeAdInteractionListener != null) {
                    onNativeAdInteractionListener.onRenderFail();
                }
            }
        });
    }

    protected void callAdRenderSuccess(final View view) {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onNativeAdInteractionListener != null) {
                    onNativeAdInteractionListener.onRenderSuccess(view);
                }
            }
        });
    }

    protected void callAdShowError(final int code, final String msg) {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (canCallAdShowError && onNativeAdInteractionListener != null) {
                    canCallAdShowError = false;
                    onNativeAdInteractionListener.onShowError(code, msg);
                }
            }
        });
    }

    @Override
    protected void callAdExpose() {
        // The base exposure handling runs on the calling thread first, and only then is the
        // listener notified on the UI thread.
        super.callAdExpose();
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onNativeAdInteractionListener != null) {
                    onNativeAdInteractionListener.onExpose();
                }
            }
        });
    }

    protected void callAdDownloadDialogShow() {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onNativeAdInteractionListener != null) {
                    onNativeAdInteractionListener.onDownloadDialogShow();
                }
            }
        });
    }

    protected void callAdDownloadDialogClose() {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onNativeAdInteractionListener != null) {
                    onNativeAdInteractionListener.onDownloadDialogClose();
                }
            }
        });
    }

    @Override
    protected void callAdClick() {
        // Base click handling runs first, as with exposure, before the listener's onClick is
        // posted.
        super.callAdClick();
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onNativeAdInteractionListener != null) {
                    onNativeAdInteractionListener.onClick();
                }
            }
        });
    }

    protected void callAdClose() {
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (onNativeAdInteractionListener != null) {
                    onNativeAdInteractionListener.onClose();
                }
            }
        });
    }

    public void registerView(Activity activity, AdView adView) {
        // The stored view receives onNetworkAvailable later and is released by destroy.
        this.adView = adView;
        isRenderCalled.set(true);
    }

    public void setOnNativeAdInteractionListener(OnNativeAdInteractionListener onNativeAdInteractionListener) {
        this.onNativeAdInteractionListener = onNativeAdInteractionListener;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public boolean isApp() {
        return isApp;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public float getVideoWidth() {
        return videoWidth;
    }

    public float getVideoHeight() {
        return videoHeight;
    }

    public AdImage getIcon() {
        return icon;
    }

    public AdImage getMainImage() {
        return mainImage;
    }

    public List<AdImage> getImages() {
        return images;
    }

    public String getCreativeText() {
        return creativeText;
    }

    public AdImageRes getLogo() {
        return logo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    protected void initMaterialType() {
        // Splash slots are classified only by isVideo and are always vertical. Other videos are
        // vertical only when height exceeds width, so a square video counts as horizontal. For
        // images the main image wins; otherwise two or more images give ThreeImage, one image is
        // judged by its own shape, and none gives Other. A 720x1280 main image is VerticalImage.
        if (AdSlotType.Splash.name().equals(adBiddingSlot.SlotType)) {
            biddingMaterialType = isVideo ? BiddingMaterialType.VerticalVideo : BiddingMaterialType.VerticalImage;
        } else if (isVideo) {
            biddingMaterialType = videoHeight > videoWidth ? BiddingMaterialType.VerticalVideo : BiddingMaterialType.HorizontalVideo;
        } else {
            if (mainImage == null) {
                if (images != null && !images.isEmpty()) {
                    if (images.size() > 1) {
                        biddingMaterialType = BiddingMaterialType.ThreeImage;
                    } else {
                        AdImage image = images.get(0);
                        biddingMaterialType = image.height > image.width ? BiddingMaterialType.VerticalImage : BiddingMaterialType.HorizontalImage;
                    }
                } else {
                    biddingMaterialType = BiddingMaterialType.Other;
                }
            } else {
                biddingMaterialType = mainImage.height > mainImage.width ? BiddingMaterialType.VerticalImage : BiddingMaterialType.HorizontalImage;
            }
        }

    }

    public AdImage getSplashImage() {
        // Returns the main image, else the first of the image list, else null.
        AdImage image = null;
        if (mainImage != null) {
            image = mainImage;
        } else if (images != null && !images.isEmpty()) {
            image = images.get(0);
        }
        return image;
    }

    public List<AdImage> getOptimalImages() {
        // Wraps the main image in a one-item list when present, otherwise returns the image list,
        // which may be null.
        return mainImage == null ? images : Collections.singletonList(mainImage);
    }

    public AdImage getOptimalIcon() {
        // Preference order is icon, then the first listed image, then the main image, so a list
        // image is picked over the main image when there is no icon.
        AdImage image = null;
        if (icon != null) {
            image = icon;
        } else if (images != null && !images.isEmpty()) {
            image = images.get(0);
        } else if (mainImage != null) {
            image = mainImage;
        }
        return image;
    }

    @Override
    public void onNetworkAvailable() {
        if (adView != null) {
            adView.onNetworkAvailable();
        }
    }

    @Override
    public void preloadImages(final Activity activity) {
        // The flag is cleared before the preload check on the pool thread, so if preloading is
        // then disabled, later calls still return early until clearPreloadedImages runs.
        if (!isUnPreload.getAndSet(false)) {
            return;
        }

        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // Preloading is gated by the CanPreloadImage setting on each run; any value other
                // than 1 skips all work.
                if (OperatorInfo.getInstance().getAdBiddingApi().CanPreloadImage != 1) {
                    return;
                }
                if (AdSlotType.Splash.name().equals(adBiddingSlot.SlotType)) {
                    AdImage image = getSplashImage();
                    if (image != null) {
                        Size size = ConfigManager.getScreenRealSize(activity);
                        int screenWidth = size.getWidth();
                        int screenHeight = size.getHeight();
                        if (isVideo) {
                            // For a video splash the cover image is preloaded only when
                            // isSameRatio returns false for the video and screen sizes.
                            if (!image.isSameRatio(videoWidth, videoHeight, screenWidth, screenHeight)) {
                                image.preloadImage(activity, SplashVideoAdView.getImageRequestOptions(), SplashVideoAdView.getColorBrightnessOptions(activity));
                            }
                        } else if (image.isSameRatio(screenWidth, screenHeight)) {
                            image.preloadImage(activity, screenWidth, screenHeight, SplashImageAdView.getColorBrightnessOptions(activity));
                        } else {
                            image.preloadImage(activity, screenWidth, screenHeight, SplashImageAdView.getCoverImageOptions(activity), SplashImageAdView.getColorBrightnessOptions(activity));
                        }
                    }
                } else if (AdSlotType.Express.name().equals(adBiddingSlot.SlotType)) {
                    if (!isVideo) {
                        List<AdImage> images = getOptimalImages();
                        if (images != null) {
                            // At most three images are preloaded, matching the three-image layout.
                            int imageCount = Math.min(images.size(), 3);
                            if (imageCount > 0) {
                                if (imageCount > 1) {
                                    int imageTotalWidth = LargeImagesAdView.getImageTotalWidth(activity);
                                    // Each item gets an equal share of the width left after
                                    // padding; with a total of 1000, padding 10 and three images,
                                    // itemWidth is (1000 - 30) / 3 = 323, and a 600x400 image
                                    // loads at 323x215 by integer division.
                                    int itemWidth = (imageTotalWidth - LargeImagesAdView.getImageItemPadding(activity) * imageCount) / imageCount;
                                    AdImage image;
                                    for (int i = 0; i < imageCount; i++) {
                                        image = images.get(i);
                                        // Images with unknown dimensions are preloaded without a
                                        // target size, since no aspect ratio can be computed.
                                        if (image.width > 0 && image.height > 0) {
                                            image.preloadImage(activity, itemWidth, image.height * itemWidth / image.width);
                                        } else {
                                            image.preloadImage(activity);
                                        }
                                    }
                                } else {
                                    int imageWidth = LargeImageAdView.getImageWidth(activity);
                                    AdImage image = images.get(0);
                                    if (image.width > 0 && image.height > 0) {
                                        // The height scales with the fixed view width to keep the
                                        // aspect ratio; for example a 600x400 image at width 900
                                        // gives 400 * 900 / 600 = 600.
                                        int imageHeight = image.height * imageWidth / image.width;
                                        image.preloadImage(activity, imageWidth, imageHeight, LargeImageAdView.getColorBrightnessOptions(activity, imageWidth, imageHeight, appInfo));
                                    } else {
                                        image.preloadImage(activity, LargeImageAdView.getColorBrightnessOptions(activity, imageWidth, null, appInfo));
                                    }
                                }
                            }
                        }
                    }
                    // The icon is preloaded only when an app name is present, and this runs for
                    // video ads too; its width is scaled to the fixed icon height.
                    if (!Validation.isBlank(name) && icon != null) {
                        if (icon.width > 0 && icon.height > 0) {
                            int imageHeight = LargeImageAdView.getIconHeight(activity);
                            icon.preloadImage(activity, LargeImageAdView.getIconRequestOptions(), icon.width * imageHeight / icon.height, imageHeight);
                        } else {
                            icon.preloadImage(activity, LargeImageAdView.getIconRequestOptions());
                        }
                    }
                } else if (AdSlotType.ExpressSmall.name().equals(adBiddingSlot.SlotType)) {
                    if (!isVideo) {
                        List<AdImage> images = getOptimalImages();
                        if (images != null) {
                            int imageCount = Math.min(images.size(), 3);
                            // Same multi-image split as Express; a single image instead keeps a
                            // fixed height and scales its width, and an empty list preloads
                            // nothing.
                            if (imageCount > 1) {
                                int imageTotalWidth = SmallImagesAdView.getImageTotalWidth(activity);
                                int itemWidth = (imageTotalWidth - SmallImagesAdView.getImageItemPadding(activity) * imageCount) / imageCount;
                                AdImage image;
                                for (int i = 0; i < imageCount; i++) {
                                    image = images.get(i);
                                    if (image.width > 0 && image.height > 0) {
                                        image.preloadImage(activity, itemWidth, image.height * itemWidth / image.width);
                                    } else {
                                        image.preloadImage(activity);
                                    }
                                }
                            } else if (imageCount == 1) {
                                AdImage image = images.get(0);
                                if (image.width > 0 && image.height > 0) {
                                    int imageHeight = SmallImageAdView.getImageHieght(activity);
                                    image.preloadImage(activity, image.width * imageHeight / image.height, imageHeight);
                                } else {
                                    image.preloadImage(activity);
                                }
                            }
                        }
                    }
                } else if (AdSlotType.Banner.name().equals(adBiddingSlot.SlotType)) {
                    // Banners preload only the chosen icon image, scaled to the banner icon
                    // height, and skip video ads.
                    if (!isVideo) {
                        AdImage image = getOptimalIcon();
                        if (image != null) {
                            if (image.width > 0 && image.height > 0) {
                                int iconHeight = BannerImageAdView.getIconHeight(activity);
                                image.preloadImage(activity, image.width * iconHeight / image.height, iconHeight);
                            } else {
                                image.preloadImage(activity);
                            }
                        }
                    }
                } else if (AdSlotType.Native.name().equals(adBiddingSlot.SlotType)) {
                    // Native slots preload the icon whether or not the ad is a video, fitting it
                    // inside the view's icon box.
                    AdImage image = getOptimalIcon();
                    if (image != null) {
                        if (image.width > 0 && image.height > 0) {
                            Size size = NativeAdView.getIconSize(activity);
                            int width = size.getWidth();
                            int height = size.getHeight();
                            // Cross-multiplying compares aspect ratios without floating point; in
                            // a 100x100 box a 200x100 image gives 200*100 > 100*100, so the height
                            // becomes 100 * 100 / 200 = 50 and it loads at 100x50.
                            if (image.width * height > image.height * width) {
                                height = image.height * width / image.width;
                            } else {
                                width = image.width * height / image.height;
                            }
                            image.preloadImage(activity, NativeAdView.getIconRequestOptions(), width, height);
                        } else {
                            image.preloadImage(activity, NativeAdView.getIconRequestOptions());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void clearPreloadedImages() {
        // Every image field is cleared and the preload flag is reset, so the next preloadImages
        // call starts a full preload again.
        if (icon != null) {
            icon.clearImage();
        }
        if (mainImage != null) {
            mainImage.clearImage();
        }
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                images.get(i).clearImage();
            }
        }
        isUnPreload.set(true);
    }

    @Override
    public void callLoadAdSuccess() {
        // The material type must be known before the base success callback, so subclasses have to
        // fill the material fields before calling this.
        initMaterialType();
        super.callLoadAdSuccess();
    }

    @Override
    public void destroy() {
        // Releases the registered view and clears all preloaded images, which also re-enables
        // preloading.
        adView = null;
        clearPreloadedImages();
    }
}
