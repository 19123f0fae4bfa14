/*
 * Hosts the app's five bottom tabs: weather, short video, short drama, VIP and self. It switches
 * between them by hiding and showing fragments in one FragmentManager. The weather, VIP and self
 * fragments are plain classes built on first use, while the video and drama fragments come from
 * widgets created by the DPSdk and DJXSdk. Those SDKs are started on a thread pool only once
 * TTAdSdk reports ready, either at start-up or later through a MainApplication listener or a
 * network-available callback. initData also shares one set of ad cache managers among the
 * fragments and wires the update check, rating prompt, message badge and a broadcast receiver that
 * forwards weather events. destroyView undoes the registrations made in initData.
 */
package com.fenvatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import cn.jzvd.Jzvd;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.DJXToastType;
import com.bytedance.sdk.djx.IDJXPrivacyController;
import com.bytedance.sdk.djx.IDJXToastController;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.IDJXWidgetFactory;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXUnlockModeType;
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPToastType;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPPrivacyController;
import com.bytedance.sdk.dp.IDPToastController;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.dialog.EvaluationDialog;
import com.fenvatix.dialog.UpdateDialog;
import com.fenvatix.download.DownloadManager;
import com.fenvatix.download.UpdateManager;
import com.fenvatix.fragment.SelfFragment;
import com.fenvatix.fragment.VipFragment;
import com.fenvatix.fragment.WeatherFragment;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.info.alarm.WeatherAlarmManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnCompleteListener;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.bidding.OnAdListener;
import com.fenvatix.model.ad.bidding.OnRewardAdInteractionListener;
import com.fenvatix.model.ad.bidding.RewardAdBidding;
import com.fenvatix.model.ad.bidding.RewardAdBiddingManager;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.cache.ExpressAdCacheManager;
import com.fenvatix.model.ad.cache.NativeAdCacheManager;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.model.app.AppVersion;
import com.fenvatix.model.message.MessageCount;
import com.fenvatix.model.weather.WeatherSetting;
import com.fenvatix.skin.Skin;
import com.fenvatix.task.ThreadUtils;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.ToastDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.socialize.UMShareAPI;

import java.util.Map;

/**
 * Main screen. Its tab state lives in selectedIndex, selectedFragment and fragmentAdded, and it
 * changes only inside loadFragment.
 */
public class MainActivity extends BaseActivity {
    private final AppManager appManager = AppManager.getInstance();

    /**
     * Status bar spacer view. ImmersionBar uses it as the status bar view, and it is repainted
     * with the skin background when the VIP or self tab is selected.
     */
    private View contentTop;
    /**
     * Badge that shows the sum of unread message and feedback counts; showMessageCount hides it
     * when the sum is zero.
     */
    private TextView msgCount;
    /**
     * Video tab button. initMedia and the DPSdk start callback set its visibility, so it stays
     * hidden until that SDK has started.
     */
    private LinearLayout video;
    /**
     * Drama tab button, shown only when both the video and reward video shields are off and DJXSdk
     * has started.
     */
    private LinearLayout drama;

    private WeatherFragment weatherFragment;
    /**
     * Widget that owns videoFragment. It is kept so back presses can be offered to it and so it
     * can be destroyed in destroyView.
     */
    private IDPWidget videoWidget;
    /**
     * Built lazily in loadFragment, and only once DPSdk has started; until then it stays null and
     * tab 1 shows an "open failed" toast.
     */
    private Fragment videoFragment;
    /**
     * Widget that owns dramaFragment. Like videoWidget, it is asked before the activity handles a
     * back press and is destroyed with the activity.
     */
    private IDJXWidget dramaWidget;
    private Fragment dramaFragment;
    private VipFragment vipFragment;
    private SelfFragment selfFragment;

    private ImageView weatherIcon;
    private ImageView videoIcon;
    private ImageView dramaIcon;
    private ImageView vipIcon;
    private ImageView selfIcon;
    private TextView weatherTxt;
    private TextView videoTxt;
    private TextView dramaTxt;
    private TextView vipTxt;
    private TextView selfTxt;

    /**
     * Elapsed realtime of the last back press that showed the exit toast. A second press within
     * 2000 ms of it closes the activity.
     */
    private long exitTime = 0;
    /**
     * Guards initShortVideo against starting a second init while one is still running. It is
     * cleared by the start callback or when init throws.
     */
    private boolean isShortVideoIniting = false;
    /**
     * Same guard as isShortVideoIniting, for initShortDrama and DJXSdk.
     */
    private boolean isShortDramaIniting = false;

    /**
     * Ad caches are created once in initData and handed to the fragments. Fragments given the same
     * manager share its cached ads; the reward manager is shared by the weather, VIP and self
     * fragments and by the drama unlock flow.
     */
    private BiddingAdCachedManager expressBiddingAdCachedManager;
    private BiddingAdCachedManager expressSmallBiddingAdCachedManager;
    private BiddingAdCachedManager nativeBiddingAdCachedManager;
    private BiddingAdCachedManager rewardBiddingAdCachedManager;
    private ExpressAdCacheManager expressAdCacheManager;
    private NativeAdCacheManager nativeAdCacheManager;
    /**
     * One flag per tab index 0 to 4. A flag is set as soon as a transaction that adds or shows
     * that tab is committed. Commits run asynchronously, so isAdded can still be false right after
     * the first commit; the flag stops a second add of the same fragment.
     */
    private final boolean[] fragmentAdded = new boolean[5];
    /**
     * Fragment currently shown. It is hidden in the next transaction when another tab is chosen.
     */
    private Fragment selectedFragment = null;
    /**
     * Starts at -1 so the first loadFragment(0) call is not skipped by the same-tab check.
     */
    private int selectedIndex = -1;
    /**
     * Status bar height converted by ConfigManager.convertPxToDp and rounded up. It is used as the
     * top margin of the video widget and, plus 6, the top offset of the drama widget.
     */
    private int titleTop;
    /**
     * Set only when TTAdSdk was not ready in initData; a non-null value means it was registered
     * with MainApplication and must be removed in destroyView.
     */
    private OnActionListener onCsjAdInitListener;
    private OnActionListener onMessageCountListener;
    private WeatherReceiver weatherReceiver;

    /**
     * Returns false. The status bar is instead made transparent with ImmersionBar in initData,
     * using contentTop as its spacer.
     */
    @Override
    protected boolean isShowStatusBar() {
        return false;
    }

    /**
     * The three overrides below return true; the matching callbacks onAdChanged, onAdFreed and
     * onUserChanged are implemented further down.
     */
    @Override
    protected boolean isAdChanged() {
        return true;
    }

    @Override
    protected boolean isAdFreed() {
        return true;
    }

    @Override
    protected boolean isUserChanged() {
        return true;
    }

    @Override
    protected void initView() {
        // Keeps the screen on for as long as this window is visible, which covers video playback
        // in the media tabs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);

        contentTop = findViewById(R.id.content_top);
        msgCount = findViewById(R.id.msg_count);
        // Each tab button calls loadFragment with its fixed index, 0 to 4. These indexes must
        // match the branches in loadFragment and the size of fragmentAdded.
        findViewById(R.id.weather).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(0);
            }
        });
        video = findViewById(R.id.video);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(1);
            }
        });
        drama = findViewById(R.id.drama);
        drama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(2);
            }
        });
        findViewById(R.id.vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(3);
            }
        });
        findViewById(R.id.self).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(4);
            }
        });

        weatherIcon = findViewById(R.id.weather_icon);
        videoIcon = findViewById(R.id.video_icon);
        dramaIcon = findViewById(R.id.drama_icon);
        vipIcon = findViewById(R.id.vip_icon);
        selfIcon = findViewById(R.id.self_icon);

        weatherTxt = findViewById(R.id.weather_txt);
        videoTxt = findViewById(R.id.video_txt);
        dramaTxt = findViewById(R.id.drama_txt);
        vipTxt = findViewById(R.id.vip_txt);
        selfTxt = findViewById(R.id.self_txt);
    }

    @Override
    protected void initData() {
        // keyboardEnable lets the layout adjust for the soft keyboard. statusBarView sizes
        // contentTop to the status bar, so content is not drawn under it.
        ImmersionBar.with(this).keyboardEnable(true)
                .statusBarDarkFont(false)
                .statusBarView(contentTop)
                .transparentStatusBar()
                .init();
        // Worked example: if the converted height is 24.3, Math.ceil gives titleTop = 25.
        titleTop = (int) Math.ceil(ConfigManager.convertPxToDp(this, ImmersionBar.getStatusBarHeight(this)));
        expressBiddingAdCachedManager = new BiddingAdCachedManager(this);
        expressSmallBiddingAdCachedManager = new BiddingAdCachedManager(this);
        nativeBiddingAdCachedManager = new BiddingAdCachedManager(this);
        rewardBiddingAdCachedManager = new BiddingAdCachedManager(this);
        expressAdCacheManager = new ExpressAdCacheManager(this);
        nativeAdCacheManager = new NativeAdCacheManager(this);
        // The media SDKs need TTAdSdk to be ready. If it is not, initMedia is deferred until
        // MainApplication reports that its init has finished.
        if (TTAdSdk.isSdkReady()) {
            initMedia();
        } else {
            onCsjAdInitListener = new OnActionListener() {
                @Override
                public void onAction() {
                    initMedia();
                }
            };
            MainApplication.addOnCsjAdInitListener(onCsjAdInitListener);
        }
        // Shows the cached badge count at once; loadMessageCount further down refreshes it.
        showMessageCount();
        // Custom actions refresh parts of the weather fragment, and ACTION_TIME_CHANGED updates
        // its displayed time. The receiver is unregistered in destroyView.
        weatherReceiver = new WeatherReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fenvatix.info.changed.action");
        intentFilter.addAction("com.fenvatix.info.index.changed.action");
        intentFilter.addAction("com.fenvatix.weather.refresh.action");
        intentFilter.addAction("com.fenvatix.widget.time.action");
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(weatherReceiver, intentFilter);
        // The weather tab is opened first, so selectedIndex moves from -1 to 0.
        loadFragment(0);
        // The update check runs only when the network is up and more than UpdateAppInterval
        // milliseconds have passed since the time stored by ConfigManager.getUpdateAppTime. Each
        // path ends in either the update dialog or showEvaluationDialog, never both.
        if (ConfigManager.isNetWork() &&
                System.currentTimeMillis() - ConfigManager.getUpdateAppTime() > operatorInfo.getWeatherSetting().UpdateAppInterval) {
            DownloadManager downloadManager = new DownloadManager(MainActivity.this);
            UpdateManager updateManager = new UpdateManager(new OnCompleteListener<HttpDataResponse<AppVersion>>() {
                @Override
                public void onComplete(HttpDataResponse<AppVersion> response) {
                    // The response may arrive after the activity is finishing, so no dialog is
                    // built unless ConfigManager.isRunning still reports true.
                    if (ConfigManager.isRunning(MainActivity.this)) {
                        if (response.isSuccessful()) {
                            // The last argument makes the dialog a forced update when the server
                            // sends IsForceUpdate equal to 1.
                            new UpdateDialog(MainActivity.this, downloadManager, response.result, response.result.IsForceUpdate == 1).show();
                        } else {
                            showEvaluationDialog();
                        }
                    }
                }
            });
            // When checkVersion returns false, no callback is expected from it, so the rating
            // prompt is offered right away.
            if (!updateManager.checkVersion()) {
                showEvaluationDialog();
            }
        } else {
            showEvaluationDialog();
        }
        // The listener refreshes the badge each time operatorInfo reports new counts. It is
        // removed in destroyView so a finished activity is not updated.
        onMessageCountListener = new OnActionListener() {
            @Override
            public void onAction() {
                showMessageCount();
            }
        };
        operatorInfo.addOnMessageCountListener(onMessageCountListener);
        operatorInfo.loadMessageCount(false);
        WeatherAlarmManager.getInstance().init();
        // Starts network monitoring, which later drives onNetworkAvailable.
        registerNetworkCallback();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops all Jzvd players so nothing keeps playing while the activity is in the background.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void destroyView() {
        operatorInfo.removeOnMessageCountListener(onMessageCountListener);
        if (onCsjAdInitListener != null) {
            MainApplication.removeOnCsjAdInitListener(onCsjAdInitListener);
        }
        // Pairs with registerReceiver in initData, which always runs before destroyView.
        unregisterReceiver(weatherReceiver);
        // The SDK widgets are destroyed and cleared so their fragments release their players and
        // resources with the activity.
        if (videoWidget != null) {
            videoWidget.destroy();
            videoWidget = null;
        }
        if (dramaWidget != null) {
            dramaWidget.destroy();
            dramaWidget = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored once the activity is no longer running.
        if (!ConfigManager.isRunning(this)) {
            return;
        }
        // The order matters: a fullscreen Jzvd player first consumes the press, then the video and
        // drama widgets may refuse it (for example while their own pages are open), and only then
        // does the double-press exit apply.
        if (Jzvd.backPress()) {
            return;
        }
        if (videoWidget != null && !videoWidget.canBackPress()) {
            return;
        }
        if (dramaWidget != null && !dramaWidget.canBackPress()) {
            return;
        }
        // Worked example: a press at 10,000 ms shows the toast and stores 10,000; a press at
        // 11,500 ms is within 2000 ms and exits, while one at 12,500 ms shows the toast again.
        if ((SystemClock.elapsedRealtime() - exitTime) > 2000) {
            ToastDialog.show(R.string.app_exit, Toast.LENGTH_SHORT);
            exitTime = SystemClock.elapsedRealtime();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so share or login flows started from this
        // activity get their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNetworkAvailable() {
        // Retries the media SDK starts that may have failed without a network. Both init methods
        // return at once if their SDK has already started or is starting, so repeated network
        // events are harmless. Drama is tried only when video is not shielded, as in initMedia.
        if (!appManager.isShieldVideo()) {
            initShortVideo();
            if (!appManager.isShieldRewardVideo()) {
                initShortDrama();
            }
        }
        // Reloads the message counts; the registered listener then updates the badge.
        operatorInfo.loadMessageCount(false);
    }

    @Override
    protected void onSkinChanged(Skin skin) {
        if (weatherFragment != null) {
            weatherFragment.onSkinChanged(skin);
        }
        if (vipFragment != null) {
            // loadFragment paints contentTop with the skin background only for the VIP and self
            // tabs, so it is repainted here only when one of them is selected.
            if (selectedIndex == 3) {
                contentTop.setBackgroundColor(skin.bg);
            }
            vipFragment.onSkinChanged(skin);
        }
        if (selfFragment != null) {
            if (selectedIndex == 4) {
                contentTop.setBackgroundColor(skin.bg);
            }
            selfFragment.onSkinChanged(skin);
        }
    }

    @Override
    protected void onUserChanged() {
        if (vipFragment != null) {
            vipFragment.onUserChanged();
        }
        if (selfFragment != null) {
            selfFragment.onUserChanged();
        }
    }

    @Override
    protected void onAdChanged(boolean enable) {
        // Ads are cleared from the created fragments only when enable is true; a false value does
        // nothing here.
        if (enable) {
            if (weatherFragment != null) {
                weatherFragment.clearAd();
            }
            if (vipFragment != null) {
                vipFragment.clearAd();
            }
            if (selfFragment != null) {
                selfFragment.clearAd();
            }
        }
    }

    @Override
    protected void onAdFreed() {
        if (weatherFragment != null) {
            weatherFragment.onAdFreed();
        }
        if (vipFragment != null) {
            vipFragment.onAdFreed();
        }
        if (selfFragment != null) {
            selfFragment.onAdFreed();
        }
    }

    private void initMedia() {
        // When video is shielded, both media tabs are hidden and neither SDK is started. The drama
        // tab additionally depends on the reward video shield.
        if (appManager.isShieldVideo()) {
            video.setVisibility(View.GONE);
            drama.setVisibility(View.GONE);
        } else {
            // The tab is visible now only if DPSdk has already started. Otherwise initShortVideo's
            // start callback shows it on success.
            video.setVisibility(DPSdk.isStartSuccess() ? View.VISIBLE : View.GONE);
            initShortVideo();
            if (appManager.isShieldRewardVideo()) {
                drama.setVisibility(View.GONE);
            } else {
                drama.setVisibility(DJXSdk.isStartSuccess() ? View.VISIBLE : View.GONE);
                initShortDrama();
            }
        }
    }

    private void initShortVideo() {
        // Does nothing until TTAdSdk is ready, while another init is in progress, or after DPSdk
        // has started successfully. A failed start leaves isStartSuccess false, so a later call,
        // for example from onNetworkAvailable, tries again.
        if (!TTAdSdk.isSdkReady() || isShortVideoIniting || DPSdk.isStartSuccess()) {
            return;
        }
        isShortVideoIniting = true;
        // SDK init and start run on a pool thread, so the UI thread is not blocked.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    DPSdk.init(MainActivity.this, "SDK_Setting_5058696.json",
                            new DPSdkConfig.Builder()
                                    .toastController(new IDPToastController() {
                                        @Override
                                        public boolean onToast(Context context, String toastMsg, DPToastType type) {
                                            ToastDialog.show(toastMsg, Toast.LENGTH_SHORT);
                                            return true;
                                        }
                                    })
                                    .privacyController(new IDPPrivacyController() {
                                        @Override
                                        public boolean isCanUsePhoneState() {
                                            return false;
                                        }

                                        @Override
                                        public boolean isCanUseAndroidId() {
                                            return false;
                                        }

                                        @Override
                                        public boolean isCanUseMac() {
                                            // MAC access is allowed only below Android R (API 30)
                                            // and only while the app is in the foreground.
                                            return Build.VERSION.SDK_INT < Build.VERSION_CODES.R && MainApplication.isForeground();
                                        }

                                        @Override
                                        public String getImei() {
                                            String value = OperatorInfo.getImei();
                                            // A blank stored value falls back to the interface's
                                            // default implementation. The same pattern is used for
                                            // IMSI and Android ID.
                                            return Validation.isBlank(value) ? super.getImei() : value;
                                        }

                                        @Override
                                        public String getImsi() {
                                            String value = OperatorInfo.getImsi();
                                            return Validation.isBlank(value) ? super.getImsi() : value;
                                        }

                                        @Override
                                        public String getAndroidId() {
                                            String value = OperatorInfo.getAndroidID();
                                            return Validation.isBlank(value) ? super.getAndroidId() : value;
                                        }
                                    })
                                    .build());
                    DPSdk.start(new DPSdk.StartListener() {
                        @Override
                        public void onStartComplete(boolean isSuccess, String msg) {
                            // The flag is cleared on both success and failure so that a later call
                            // can retry. The tab is shown only if the activity is still running.
                            isShortVideoIniting = false;
                            if (isSuccess && ConfigManager.isRunning(MainActivity.this)) {
                                video.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } catch (Throwable ignored) {
                    isShortVideoIniting = false;
                }
            }
        });
    }

    private void initShortDrama() {
        // Mirrors initShortVideo for DJXSdk, with the same guards, config file, toast routing and
        // privacy rules. On a successful start it shows the drama tab instead.
        if (!TTAdSdk.isSdkReady() || isShortDramaIniting || DJXSdk.isStartSuccess()) {
            return;
        }
        isShortDramaIniting = true;
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    DJXSdk.init(MainActivity.this, "SDK_Setting_5058696.json",
                            new DJXSdkConfig.Builder()
                                    .toastController(new IDJXToastController() {
                                        @Override
                                        public boolean onToast(Context context, String toastMsg, DJXToastType type) {
                                            ToastDialog.show(toastMsg, Toast.LENGTH_SHORT);
                                            return true;
                                        }
                                    })
                                    .privacyController(new IDJXPrivacyController() {
                                        @Override
                                        public boolean isCanUsePhoneState() {
                                            return false;
                                        }

                                        @Override
                                        public boolean isCanUseAndroidId() {
                                            return false;
                                        }

                                        @Override
                                        public boolean isCanUseMac() {
                                            // Same rule as for DPSdk: MAC access only below
                                            // Android R and only while the app is in the
                                            // foreground.
                                            return Build.VERSION.SDK_INT < Build.VERSION_CODES.R && MainApplication.isForeground();
                                        }

                                        @Override
                                        public String getImei() {
                                            String value = OperatorInfo.getImei();
                                            return Validation.isBlank(value) ? super.getImei() : value;
                                        }

                                        @Override
                                        public String getImsi() {
                                            String value = OperatorInfo.getImsi();
                                            return Validation.isBlank(value) ? super.getImsi() : value;
                                        }

                                        @Override
                                        public String getAndroidId() {
                                            String value = OperatorInfo.getAndroidID();
                                            return Validation.isBlank(value) ? super.getAndroidId() : value;
                                        }
                                    })
                                    .build());
                    DJXSdk.start(new DJXSdk.StartListener() {
                        @Override
                        public void onStartComplete(boolean isSuccess, String msg, DJXError error) {
                            // Cleared on every callback so a failed start can be retried later by
                            // initMedia or onNetworkAvailable.
                            isShortDramaIniting = false;
                            if (isSuccess && ConfigManager.isRunning(MainActivity.this)) {
                                drama.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } catch (Throwable ignored) {
                    isShortDramaIniting = false;
                }
            }
        });
    }

    /**
     * Switches to tab position (0 to 4); tapping the current tab does nothing. It picks or lazily
     * builds the fragment, hides the old one, adds or shows the new one in one transaction, then
     * restyles the old and new tab buttons. If the fragment cannot be built, only a toast is shown
     * and no state changes, so the next tap tries again.
     */
    private void loadFragment(int position) {
        if (position != selectedIndex) {
            // The weather, video and drama tabs use layout_full, and the VIP and self tabs use
            // layout. Each fragment is added to that container only on its first display.
            int layout = R.id.layout_full;
            String tag;
            Fragment showFragment;
            if (position == 1) {
                tag = "VideoFragment";
                // Only built after DPSdk has started and returned a factory; otherwise
                // videoFragment stays null and the open-failed toast is shown below.
                if (videoFragment == null && DPSdk.isStartSuccess()) {
                    IDPWidgetFactory factory = DPSdk.factory();
                    if (factory != null) {
                        // The close button of the draw widget is hidden, and the listener passed
                        // with it is empty.
                        videoWidget = factory.createDraw(DPWidgetDrawParams.obtain()
                                .titleTopMargin(titleTop)
                                .hideClose(true, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }));
                        videoFragment = videoWidget.getFragment();
                        // The observer removes itself on the first onCreate, so it runs only once.
                        // It then applies the app's font scale to the fragment's resources, but
                        // only if the fragment is attached.
                        videoFragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                            @Override
                            public void onCreate(@NonNull LifecycleOwner owner) {
                                videoFragment.getLifecycle().removeObserver(this);
                                if (videoFragment.isAdded()) {
                                    ConfigManager.configFontScale(videoFragment.getResources());
                                }
                            }
                        });
                    }
                }
                showFragment = videoFragment;
            } else if (position == 2) {
                tag = "DramaFragment";
                if (dramaFragment == null && DJXSdk.isStartSuccess()) {
                    IDJXWidgetFactory factory = DJXSdk.factory();
                    if (factory != null) {
                        // The unlock config passes MODE_SPECIFIC and 5 to the SDK. The listener
                        // supplies both the confirmation step and a custom reward ad used for
                        // unlocking.
                        dramaWidget = factory.createDramaHome(DJXWidgetDramaHomeParams.obtain(DJXDramaDetailConfig.obtain(DJXDramaUnlockAdMode.MODE_SPECIFIC, 5, new IDJXDramaUnlockListener() {
                                    @Override
                                    public void unlockFlowStart(DJXDrama drama, @NonNull UnlockCallback unlockCallback, Map<String, ?> map) {
                                        // Confirms every unlock request at once, with no dialog,
                                        // using the drama's id, the value 2 and the ad unlock
                                        // method.
                                        unlockCallback.onConfirm(new DJXDramaUnlockInfo(drama.id, 2, DJXDramaUnlockMethod.METHOD_AD, false, null, false, DJXUnlockModeType.UNLOCKTYPE_DEFAULT));
                                    }

                                    @Override
                                    public void showCustomAd(DJXDrama drama, @NonNull CustomAdCallback customAdCallback) {
                                        // A new bidding manager is created for each unlock. It
                                        // draws on the shared reward cache and the reward slot
                                        // from the ad slot manager.
                                        RewardAdBiddingManager rewardAdBiddingManager = new RewardAdBiddingManager(MainActivity.this, rewardBiddingAdCachedManager, operatorInfo.getAdSlotManager().getRewardSlot(), "解锁短剧");
                                        rewardAdBiddingManager.setOnAdListener(new OnAdListener<RewardAdBidding>() {
                                            @Override
                                            public void onLoad(RewardAdBidding rewardAdBidding) {
                                                // Each failure path (an invalid ad, an error while
                                                // loading, or an error while showing) calls
                                                // customAdCallback.onError, so the SDK always gets
                                                // an outcome.
                                                if (rewardAdBidding.isValid()) {
                                                    rewardAdBidding.setOnRewardAdInteractionListener(new OnRewardAdInteractionListener() {
                                                        @Override
                                                        public void onExpose() {
                                                            // Reports the ad as shown to the SDK and tells the
                                                            // user that watching it unlocks the drama.
                                                            customAdCallback.onShow("");
                                                            ToastDialog.show(R.string.ad_reward_drama, Toast.LENGTH_LONG);
                                                        }

                                                        @Override
                                                        public void onReward(boolean isSuccess) {
                                                            // Passes the reward result straight to the SDK,
                                                            // which decides whether the unlock succeeds.
                                                            customAdCallback.onRewardVerify(new DJXRewardAdResult(isSuccess, null));
                                                        }

                                                        @Override
                                                        public void onClick() {
                                                        }

                                                        @Override
                                                        public void onClose() {
                                                        }

                                                        @Override
                                                        public void onShowError(int code, String msg) {
                                                            customAdCallback.onError();
                                                        }
                                                    });
                                                    // Shows the ad only after the interaction listener
                                                    // is set, so no callback is missed.
                                                    rewardAdBidding.show(MainActivity.this);
                                                } else {
                                                    customAdCallback.onError();
                                                }
                                            }

                                            @Override
                                            public void onError() {
                                                customAdCallback.onError();
                                            }
                                        });
                                        // Starts loading; the result arrives through onLoad or
                                        // onError above.
                                        rewardAdBiddingManager.loadAd();
                                    }

                                    @Override
                                    public void unlockFlowEnd(DJXDrama drama, UnlockErrorStatus errorStatus, Map<String, ?> map) {
                                    }
                                }))
                                .setTopOffset(titleTop + 6)
                                .showBackBtn(false)
                                .showPageTitle(false));
                        dramaFragment = dramaWidget.getFragment();
                        // Same one-shot font scale fix as for videoFragment.
                        dramaFragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                            @Override
                            public void onCreate(@NonNull LifecycleOwner owner) {
                                dramaFragment.getLifecycle().removeObserver(this);
                                if (dramaFragment.isAdded()) {
                                    ConfigManager.configFontScale(dramaFragment.getResources());
                                }
                            }
                        });
                    }
                }
                showFragment = dramaFragment;
            } else if (position == 3) {
                tag = "VipFragment";
                if (vipFragment == null) {
                    vipFragment = new VipFragment();
                    // Shares the reward ad cache with the other tabs and with drama unlocking.
                    vipFragment.setAdCacheManager(rewardBiddingAdCachedManager);
                }
                showFragment = vipFragment;
                layout = R.id.layout;
            } else if (position == 4) {
                tag = "SelfFragment";
                if (selfFragment == null) {
                    selfFragment = new SelfFragment();
                    // The self tab gets the small express cache and the shared reward cache.
                    selfFragment.setAdCacheManager(expressSmallBiddingAdCachedManager, rewardBiddingAdCachedManager);
                }
                showFragment = selfFragment;
                layout = R.id.layout;
            } else {
                // Every position not matched above, which in practice is 0, selects the weather
                // tab.
                tag = "WeatherFragment";
                if (weatherFragment == null) {
                    weatherFragment = new WeatherFragment();
                    // The weather tab gets the express, native and reward bidding caches as well
                    // as the plain express and native caches.
                    weatherFragment.setAdCacheManager(expressBiddingAdCachedManager, nativeBiddingAdCachedManager,
                            rewardBiddingAdCachedManager, expressAdCacheManager, nativeAdCacheManager);
                }
                showFragment = weatherFragment;
            }
            // A null fragment here can only come from the video or drama tabs before their SDK has
            // started.
            if (showFragment == null) {
                ToastDialog.show(R.string.open_failed, Toast.LENGTH_SHORT);
            } else if (showFragment != selectedFragment) {
                Fragment hideFragment = selectedFragment;
                selectedFragment = showFragment;
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (hideFragment != null) {
                    fragmentTransaction.hide(hideFragment);
                }
                // Re-show instead of re-adding when the fragment is already attached or an earlier
                // commit has already added it. This avoids adding the same fragment twice while a
                // transaction is still pending.
                if (showFragment.isAdded() || fragmentAdded[position]) {
                    fragmentTransaction.show(showFragment);
                } else {
                    // A fragment with this tag may already be in the manager, for example one
                    // restored after the activity was recreated. It is shown rather than adding a
                    // second one under the same tag.
                    Fragment fragment = fragmentManager.findFragmentByTag(tag);
                    if (fragment == null) {
                        fragmentTransaction.add(layout, showFragment, tag);
                    } else {
                        fragmentTransaction.show(fragment);
                    }
                }
                // State loss is accepted, so a tab switch after onSaveInstanceState does not
                // throw.
                fragmentTransaction.commitAllowingStateLoss();
                fragmentAdded[position] = true;
                // The previous tab's icon and text go back to the unselected look before
                // selectedIndex moves on. On the first call selectedIndex is -1, so no branch
                // matches.
                if (selectedIndex == 0) {
                    weatherIcon.setImageResource(R.drawable.menu_weather);
                    weatherTxt.setTextColor(getColor(R.color.text_fixed_white));
                } else if (selectedIndex == 1) {
                    videoIcon.setImageResource(R.drawable.menu_video);
                    videoTxt.setTextColor(getColor(R.color.text_fixed_white));
                } else if (selectedIndex == 2) {
                    dramaIcon.setImageResource(R.drawable.menu_drama);
                    dramaTxt.setTextColor(getColor(R.color.text_fixed_white));
                } else if (selectedIndex == 3) {
                    vipIcon.setImageResource(R.drawable.menu_vip);
                    vipTxt.setTextColor(getColor(R.color.text_fixed_white));
                } else if (selectedIndex == 4) {
                    selfIcon.setImageResource(R.drawable.menu_self);
                    selfTxt.setTextColor(getColor(R.color.text_fixed_white));
                }
                selectedIndex = position;
                if (selectedIndex == 1) {
                    videoIcon.setImageResource(R.drawable.menu_video_selected);
                    videoTxt.setTextColor(getColor(R.color.menu_selected));
                } else if (selectedIndex == 2) {
                    dramaIcon.setImageResource(R.drawable.menu_drama_selected);
                    dramaTxt.setTextColor(getColor(R.color.menu_selected));
                } else if (selectedIndex == 3) {
                    // The VIP and self tabs give the status bar spacer the current skin's
                    // background. onSkinChanged repeats this when the skin changes while they are
                    // shown.
                    Skin skin = ConfigManager.getSelectedSkin(this);
                    contentTop.setBackgroundColor(skin.bg);
                    vipIcon.setImageResource(R.drawable.menu_vip_selected);
                    vipTxt.setTextColor(getColor(R.color.menu_selected));
                } else if (selectedIndex == 4) {
                    Skin skin = ConfigManager.getSelectedSkin(this);
                    contentTop.setBackgroundColor(skin.bg);
                    selfIcon.setImageResource(R.drawable.menu_self_selected);
                    selfTxt.setTextColor(getColor(R.color.menu_selected));
                } else {
                    weatherIcon.setImageResource(R.drawable.menu_weather_selected);
                    weatherTxt.setTextColor(getColor(R.color.menu_selected));
                }
            }
        }
    }

    /**
     * Shows the rating dialog when enough time has passed since the stored evaluation time. An
     * EvaluationInterval of 0 or less disables the prompt.
     */
    private void showEvaluationDialog() {
        WeatherSetting setting = operatorInfo.getWeatherSetting();
        if (setting.EvaluationInterval > 0) {
            long last = System.currentTimeMillis();
            long time = ConfigManager.getEvaluationTime();
            // A stored time of 0 means no start time has been saved yet. The else branch stores
            // the current time, so the wait starts from this launch and no dialog is shown now.
            if (time > 0) {
                int count = ConfigManager.getEvaluationCount();
                // The wait before the next prompt grows with the number of earlier prompts
                if (count == 0) {
                    count = 1;
                } else {
                    // Worked example with EvaluationInterval 1000: type 0 turns counts 1, 2 and 3
                    // into multipliers 2, 4 and 9; type 1 doubles them to 2, 4 and 6; any other
                    // type adds one, giving 2, 3 and 4. A stored count of 0 always gives a
                    // multiplier of 1, so with count 3 and type 0 the wait is 9000 ms.
                    if (setting.EvaluationType == 0) {
                        count = count == 1 ? 2 : count * count;
                    } else if (setting.EvaluationType == 1) {
                        count *= 2;
                    } else {
                        count++;
                    }
                }
                // Both operands are long, so the product is computed in long arithmetic.
                long interval = setting.EvaluationInterval * count;
                // The dialog is shown only if the activity is still running, since this can be
                // called from the update check's asynchronous callback.
                if (last - time >= interval && ConfigManager.isRunning(this)) {
                    EvaluationDialog evaluationDialog = new EvaluationDialog(this);
                    evaluationDialog.show();
                }
            } else {
                ConfigManager.setEvaluationTime(last);
            }
        }
    }

    private void showMessageCount() {
        MessageCount messageCount = operatorInfo.getMessageCount();
        // The badge shows messages and feedback together; for example, 2 messages and 1 feedback
        // show "3".
        int count = messageCount.messageCount + messageCount.feedbackCount;
        if (count > 0) {
            msgCount.setText(Integer.toString(count));
            msgCount.setVisibility(View.VISIBLE);
        } else {
            msgCount.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the registered broadcasts to the weather fragment. Broadcasts that arrive before
     * that fragment has been built are ignored.
     */
    class WeatherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (weatherFragment != null) {
                if ("com.fenvatix.info.changed.action".equals(intent.getAction())) {
                    weatherFragment.initInfo(false);
                } else if ("com.fenvatix.info.index.changed.action".equals(intent.getAction())) {
                    weatherFragment.updateIndex();
                } else if ("com.fenvatix.weather.refresh.action".equals(intent.getAction())) {
                    // The refresh broadcast carries an "id" extra; -1 is passed when it is
                    // missing.
                    weatherFragment.updateWeather(intent.getLongExtra("id", -1));
                } else if ("com.fenvatix.widget.time.action".equals(intent.getAction()) ||
                        Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
                    weatherFragment.updateWeatherTime();
                }
            }
        }
    }
}
