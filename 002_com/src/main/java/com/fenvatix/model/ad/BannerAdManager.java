/*
 * Shows one banner ad in a LinearLayout and reloads it on a carousel timer supplied by
 * CarouselAdManager. Construction inflates the ad wrapper into parentView and hooks resume, pause
 * and destroy to the activity's or fragment's lifecycle. A load goes through canLoadAd, ad
 * initialisation via MainApplication, and then a new BannerAdBiddingManager. Its onLoad result is
 * rendered either as an express banner or as a native ad wrapped in a video or image view.
 * Rendered views are placed by addAd, each outcome ends in loadFinished, and updateView shows
 * border lines according to borderType.
 */
package com.fenvatix.model.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.model.ad.bidding.AdBidding;
import com.fenvatix.model.ad.bidding.AdBiddingManager;
import com.fenvatix.model.ad.bidding.BannerAdBidding;
import com.fenvatix.model.ad.bidding.BannerAdBiddingManager;
import com.fenvatix.model.ad.bidding.NativeAdBidding;
import com.fenvatix.model.ad.bidding.OnAdListener;
import com.fenvatix.model.ad.bidding.OnExpressAdInteractionListener;
import com.fenvatix.model.ad.bidding.OnNativeAdInteractionListener;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.render.AdView;
import com.fenvatix.model.ad.render.BannerImageAdView;
import com.fenvatix.model.ad.render.BannerVideoAdView;
import com.fenvatix.validation.Validation;

public class BannerAdManager extends CarouselAdManager {

    // 广告边线
    private AdBorderType borderType;

    // 广告视图
    private LinearLayout adView;

    // 广告横线
    private View topLine;
    private View bottomLine;

    // 批量广告缓存管理
    private BiddingAdCachedManager biddingAdCachedManager;

    /**
     * Activity variant. Because addObserver brings a new observer up to the current lifecycle
     * state, onResume fires right away if the activity is already resumed; after that, resume,
     * pause and destroy follow the activity without the caller forwarding them.
     */
    public BannerAdManager(FragmentActivity activity, BiddingAdCachedManager biddingAdCachedManager, AdBorderType borderType, LinearLayout parentView) {
        super(activity);
        init(activity, biddingAdCachedManager, borderType, parentView);
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner owner) {
                BannerAdManager.this.resume();
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                BannerAdManager.this.pause();
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                BannerAdManager.this.destroy();
            }
        });
    }

    /**
     * Fragment variant. Views are inflated through the host activity, so the fragment must already
     * be attached, since getActivity() would otherwise be null and inflation would fail. Lifecycle
     * events come from the fragment, whose destroy can come before the activity's.
     */
    public BannerAdManager(Fragment fragment, BiddingAdCachedManager biddingAdCachedManager, AdBorderType borderType, LinearLayout parentView) {
        super(fragment.getActivity());
        init(fragment.getActivity(), biddingAdCachedManager, borderType, parentView);
        fragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner owner) {
                BannerAdManager.this.resume();
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                BannerAdManager.this.pause();
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                BannerAdManager.this.destroy();
            }
        });
    }

    /**
     * Shared setup for both constructors: it keeps the cache manager and border type, inflates
     * view_ad and adds it to parentView at full width and wrap-content height (-1 is MATCH_PARENT,
     * -2 WRAP_CONTENT).
     */
    private void init(FragmentActivity activity, BiddingAdCachedManager biddingAdCachedManager, AdBorderType borderType, LinearLayout parentView) {
        this.biddingAdCachedManager = biddingAdCachedManager;
        this.borderType = borderType;
        // Inflating with a null root drops the layout's own root params, which is why explicit
        // LayoutParams are passed to addView next.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_ad, null);
        parentView.addView(view, new LinearLayout.LayoutParams(-1, -2));
        // adView is the inner container that receives rendered ads; clearView and addAd touch only
        // it, while updateView toggles the two lines.
        adView = view.findViewById(R.id.view_ad);
        topLine = view.findViewById(R.id.view_ad_top_line);
        bottomLine = view.findViewById(R.id.view_ad_bottom_line);
    }

    /**
     * Both carousel intervals are read from the current bidding API settings on every call, not
     * cached here.
     */
    @Override
    protected long getShowCarouselInterval() {
        return operatorInfo.getAdBiddingApi().BannerShowCarouselInterval;
    }

    @Override
    protected long getClickCarouselInterval() {
        return operatorInfo.getAdBiddingApi().BannerClickCarouselInterval;
    }

    /**
     * Carousel ticks reuse the manual load path, passing isCarousel true to canLoadAd.
     */
    @Override
    protected void onCarouselAd() {
        loadAd(true);
    }

    /**
     * When connectivity returns, it resumes if the host is resumed, passes the event to the
     * bidding manager of an ad already shown, then requests a manual load, which canLoadAd may
     * still refuse.
     */
    public void onNetworkAvailable() {
        if (isResumed) {
            resume();
        }
        if (isShowed && adBiddingManager != null) {
            adBiddingManager.onNetworkAvailable();
        }
        loadAd();
    }

    public void loadAd() {
        loadAd(false);
    }

    /**
     * Shared by manual and carousel loads. Once canLoadAd passes, stopCarousel runs, and bidding
     * starts only from the init callback below.
     */
    private void loadAd(boolean isCarousel) {
        // 判断广告是否可加载
        if (!canLoadAd(isCarousel)) {
            return;
        }
        // 广告启动中（无论成功还是失败都需要回调，否则拒绝后续广告）
        isLoading = true;
        // 停止轮播
        stopCarousel();
        // 广告初始化
        initAd(new OnActionListener() {
            // Runs when ad initialisation is ready; unregistering this listener first means a
            // later init notification cannot start a second bidding load.
            @Override
            public void onAction() {
                // 清除广告初始化监听
                clearOnAdInitListener();
                // 加载广告
                loadBiddingAd();
            }
        });
    }

    /**
     * Creates a fresh BannerAdBiddingManager for each load, and setAdBiddingManager destroys the
     * previous one. The result listener is attached before loadAd is called, so every outcome
     * reaches it.
     */
    private void loadBiddingAd() {
        // 在前台执行才有效
        if (!isForeground) {
            return;
        }
        // 当前Activity
        FragmentActivity activity = this.activity.get();
        // 判断Activity是否存在
        if (activity == null) {
            return;
        }
        // 无可见或该App需要屏蔽广告
        if (!isVisible || operatorInfo.isShieldAd()) {
            // 完成加载（不显示）
            loadFinished(false);
            // Hidden or ad-shielded states still call loadFinished(false), completing the load
            // without creating a bidding manager.
            return;
        }
        // 创建广告竞价实现类管理类
        BannerAdBiddingManager bannerAdBiddingManager = new BannerAdBiddingManager(
                activity,
                biddingAdCachedManager,
                operatorInfo.getAdSlotManager().getBannerSlot()
        );
        // 设置广告竞价实现类管理类
        setAdBiddingManager(bannerAdBiddingManager);
        // 设置广告监听
        bannerAdBiddingManager.setOnAdListener(new OnAdListener<AdBidding>() {
            // A bidding failure finishes the load unshown; callbacks arriving while in the
            // background are ignored.
            @Override
            public void onError() {
                // 无论成功失败都需要回调，否则不加载下次广告
                if (!isForeground) {
                    return;
                }
                loadFinished(false);
            }

            // Foreground, activity and shield state are checked again because they may have
            // changed while the bid was pending; then the result is dispatched on its concrete
            // type.
            @Override
            public void onLoad(AdBidding adBidding) {
                // 无论成功失败都需要回调，否则不加载下次广告
                if (!isForeground) {
                    return;
                }
                // 当前Activity
                FragmentActivity activity = BannerAdManager.this.activity.get();
                // 判断Activity是否存在
                if (activity == null) {
                    return;
                }
                if (operatorInfo.isShieldAd()) {
                    // 完成加载（不显示）
                    loadFinished(false);
                    return;
                }
                if (!adBidding.isValid()) {
                    // 完成加载（不显示）
                    loadFinished(false);
                    return;
                }
                // Express banners render themselves and hand back a finished view; native ads
                // first need an AdView built from their caption, creative text, logo and media.
                if (adBidding instanceof BannerAdBidding) {
                    BannerAdBidding bannerAdBidding = (BannerAdBidding) adBidding;
                    // 监听渲染
                    bannerAdBidding.setOnBannerAdInteractionListener(new OnExpressAdInteractionListener() {
                        @Override
                        public void onRenderFail(int code, String message) {
                            // 无论成功失败都需要回调，否则不加载下次广告
                            if (!isForeground) {
                                return;
                            }
                            // 完成加载（不显示）
                            loadFinished(false);

                        }

                        // Rendering only places the view; the load counts as shown when onExpose
                        // calls loadFinished(true).
                        @Override
                        public void onRenderSuccess(View view) {
                            // 无论成功失败都需要回调，否则不加载下次广告
                            if (!isForeground) {
                                return;
                            }
                            // 添加广告视图
                            addAd(view, bannerAdBiddingManager, bannerAdBidding);
                        }

                        @Override
                        public void onShowError(int errorCode, String errorMsg) {
                            // 无论成功失败都需要回调，否则不加载下次广告
                            if (!isForeground) {
                                return;
                            }
                            // 展示前清除现有视图
                            clearViewBeforeFinish();
                            // 完成加载（不显示）
                            loadFinished(false);
                        }

                        // Unlike the other callbacks, exposure is not gated on isForeground, so it
                        // completes the load as shown even if it is reported in the background.
                        @Override
                        public void onExpose() {
                            // 完成加载（显示）
                            loadFinished(true);
                        }

                        // Clicks and closes are forwarded to setClicked and close with no
                        // foreground check.
                        @Override
                        public void onClick() {
                            setClicked(true);
                        }

                        @Override
                        public void onClose() {
                            close();
                        }

                    });
                    // 渲染开始
                    bannerAdBidding.render(activity);
                } else if (adBidding instanceof NativeAdBidding) {
                    // The caption falls back as judged by Validation.isBlank: description first,
                    // then title, then name. For example, a blank description with the title Sale
                    // yields Sale.
                    NativeAdBidding nativeAdBidding = (NativeAdBidding) adBidding;
                    // 描述
                    String title = nativeAdBidding.getDesc();
                    // 如果描述为空，则用标题填充
                    if (Validation.isBlank(title)) {
                        title = nativeAdBidding.getTitle();
                        // 如果标题依然为空，则用名称填充
                        if (Validation.isBlank(title)) {
                            // The name is used even if blank. The wrapper is then picked by
                            // isVideo: BannerVideoAdView sized from the video width and height,
                            // otherwise BannerImageAdView with getOptimalIcon.
                            title = nativeAdBidding.getName();
                        }
                    }
                    // 广告视图
                    AdView adView = nativeAdBidding.isVideo() ?
                            // 横幅视频
                            new BannerVideoAdView(activity, nativeAdBidding.getVideoWidth(), nativeAdBidding.getVideoHeight(), title, nativeAdBidding.getCreativeText(), nativeAdBidding.getLogo()) :
                            // 横幅图片
                            new BannerImageAdView(activity, nativeAdBidding.getOptimalIcon(), title, nativeAdBidding.getCreativeText(), nativeAdBidding.getLogo());
                    // 监听渲染
                    nativeAdBidding.setOnNativeAdInteractionListener(new OnNativeAdInteractionListener() {
                        // Native callbacks mirror the express ones: a render failure finishes
                        // unshown, a success places the view via addAd, and exposure marks the
                        // load as shown.
                        @Override
                        public void onRenderFail() {
                            // 无论成功失败都需要回调，否则不加载下次广告
                            if (!isForeground) {
                                return;
                            }
                            // 完成加载（不显示）
                            loadFinished(false);
                        }

                        @Override
                        public void onRenderSuccess(View view) {
                            // 无论成功失败都需要回调，否则不加载下次广告
                            if (!isForeground) {
                                return;
                            }
                            // 添加广告视图
                            addAd(view, bannerAdBiddingManager, nativeAdBidding);
                        }

                        @Override
                        public void onShowError(int errorCode, String errorMsg) {
                            // 无论成功失败都需要回调，否则不加载下次广告
                            if (!isForeground) {
                                return;
                            }
                            // 展示前清除现有视图
                            clearViewBeforeFinish();
                            // 完成加载（不显示）
                            loadFinished(false);
                        }

                        @Override
                        public void onExpose() {
                            // 完成加载（显示）
                            loadFinished(true);
                        }

                        @Override
                        public void onClick() {
                            setClicked(true);
                        }

                        @Override
                        public void onClose() {
                            close();
                        }

                        // Download dialog events are ignored; they neither finish the load nor
                        // change the view.
                        @Override
                        public void onDownloadDialogShow() {
                        }

                        @Override
                        public void onDownloadDialogClose() {
                        }

                    });
                    // 渲染开始
                    nativeAdBidding.registerView(activity, adView);
                } else {
                    // 完成加载（不显示）
                    loadFinished(false);
                }
            }
        });
        // 加载广告
        bannerAdBiddingManager.loadAd();
    }

    /**
     * super.addAd runs first, then the container is emptied so one banner shows at a time.
     * removeFromParent detaches the view if it is still attached elsewhere, since addView throws
     * when a child already has a parent.
     */
    @Override
    protected void addAd(View view, AdBiddingManager adBiddingManager, AdBidding adBidding) {
        super.addAd(view, adBiddingManager, adBidding);
        // 清除视图
        clearView();
        // 移除广告视图父容器
        ConfigManager.removeFromParent(view);
        // 添加广告视图
        adView.addView(view, new LinearLayout.LayoutParams(-1, -2));
    }

    /**
     * Replaces the base behaviour: it sets isShowed itself and returns early when the state is
     * unchanged, so the lines change only on a transition.
     */
    @Override
    protected void updateView(boolean isShowed) {
        if (isShowed == this.isShowed) {
            return;
        }
        this.isShowed = isShowed;
        // For example, with borderType top, showing makes the top line visible and the bottom one
        // gone, and hiding makes both gone. A borderType of none matches no branch, so the lines
        // keep their current visibility.
        if (isShowed) {
            if (borderType == AdBorderType.all) {
                // 上下有横线
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            } else if (borderType == AdBorderType.top) {
                // 上方有横线
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.GONE);
            } else if (borderType == AdBorderType.bottom) {
                // 下方有横线
                topLine.setVisibility(View.GONE);
                bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            topLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * Empties only the inner ad container; the inflated wrapper stays in parentView.
     */
    @Override
    protected void clearView() {
        adView.removeAllViews();
    }

}
