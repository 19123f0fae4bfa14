/*
 * Builds the user's "self" tab: the user header, VIP status, reward-ad entries, a flex grid of
 * self-promoted ad items, message and feedback badges, and an app update check. onCreateView looks
 * up the views and wires the click handlers. initData then applies the skin, creates the
 * reward-video and express-ad managers, registers listeners on the OperatorInfo singleton and
 * starts the loads. Several flags are shared across these paths: isScroll drives the header
 * background and the compact user row, needNetRefresh and isUnLoadUpdate decide whether
 * onNetworkAvailable re-runs the version check, and closedAd keeps user-closed ads out of every
 * rebuild of the grid. setAdCacheManager has to run before initData for the managers created there
 * to receive the caches.
 */
package com.fenvatix.fragment;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.AboutActivity;
import com.fenvatix.AppActivity;
import com.fenvatix.FeedbackActivity;
import com.fenvatix.FontActivity;
import com.fenvatix.MainApplication;
import com.fenvatix.MessageActivity;
import com.fenvatix.R;
import com.fenvatix.SettingActivity;
import com.fenvatix.UserInfoActivity;
import com.fenvatix.VipActivity;
import com.fenvatix.WeatherAlarmActivity;
import com.fenvatix.WeatherWidgetAddActivity;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.dialog.AdCloseDialog;
import com.fenvatix.dialog.UpdateDialog;
import com.fenvatix.download.DownloadManager;
import com.fenvatix.download.UpdateManager;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnCompleteListener;
import com.fenvatix.listener.OnProgressListener;
import com.fenvatix.listener.OnScrollChangedListener;
import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.AdBorderType;
import com.fenvatix.model.ad.ExpressAdManager;
import com.fenvatix.model.ad.ExpressAdType;
import com.fenvatix.model.ad.RewardType;
import com.fenvatix.model.ad.RewardVideoManager;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.info.AdInfo;
import com.fenvatix.model.ad.info.AnimManager;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.model.app.AppVersion;
import com.fenvatix.model.message.MessageCount;
import com.fenvatix.model.social.SocialManager;
import com.fenvatix.model.social.SocialType;
import com.fenvatix.skin.Skin;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.AdExpressView;
import com.fenvatix.view.ProgressView;
import com.fenvatix.view.extend.ExtendScrollView;
import com.fenvatix.view.extend.ToastDialog;
import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelfFragment extends BaseFragment {
    private ExtendScrollView scroll;
    private LinearLayout expressAd;
    /**
     * Both are set only through setAdCacheManager. They are read when initData builds
     * RewardVideoManager and ExpressAdManager, and again each time the ad-close dialog is created,
     * so each of those uses gets whatever value is held at that moment.
     */
    private BiddingAdCachedManager expressSmallBiddingAdCacheManager, rewardBiddingAdCachedManager;
    private ExpressAdManager expressAdManager;
    private ProgressView progress;
    private RelativeLayout head;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout user1;
    private LinearLayout userLayout;
    private ImageView userLogo, userLogo1, vipFree, adFree;
    private TextView userName, userName1, vipTip, vipOpen, messageCount, adviceCount;
    private View vipFreeLine;
    private LinearLayout app, widget, baike;
    private ImageView updateIcon;
    private RelativeLayout update;
    private FlexboxLayout flexLayout;
    private AdExpressView adExpressView;
    /**
     * Kept as fields so that onDestroy can remove exactly the instances that initData registered
     * on the OperatorInfo singleton.
     */
    private OnActionListener onMessageCountListener, onAdInfoListener;
    /**
     * Holds the pending global-layout listener so that updateFlexLayout can remove a stale one
     * before adding a new one. It is reset to null once the listener has run.
     */
    private ViewTreeObserver.OnGlobalLayoutListener flexLayoutListener;
    /**
     * Blocks repeated clicks on the update row while a manual check is in progress. The update
     * callback or the offline branch sets it back to false.
     */
    private boolean isUpdating;
    private final UrlHandler urlHandler = new UrlHandler();
    private final OperatorInfo operatorInfo = OperatorInfo.getInstance();
    /**
     * needNetRefresh asks onNetworkAvailable to re-run the version check. isUnLoadUpdate stays
     * true until the first successful version response, so failures only ask for a retry before
     * any check has succeeded.
     */
    private boolean needNetRefresh = false, isUnLoadUpdate = true;
    /**
     * Runs the background version check. A successful response marks the update as loaded and
     * shows the update icon. A failure hides the icon and, if no check has succeeded yet, asks for
     * a retry on reconnect. The isAdded guard keeps the callback from touching views after the
     * fragment has been detached.
     */
    private final UpdateManager updateManager = new UpdateManager(new OnCompleteListener<HttpDataResponse<AppVersion>>() {
        @Override
        public void onComplete(HttpDataResponse<AppVersion> response) {
            if (isAdded()) {
                if (response.isSuccessful()) {
                    isUnLoadUpdate = false;
                    updateIcon.setVisibility(View.VISIBLE);
                } else {
                    if (isUnLoadUpdate) {
                        needNetRefresh = true;
                    }
                    updateIcon.setVisibility(View.GONE);
                }
            }
        }
    });
    private AdCloseDialog adCloseDialog;
    /**
     * Holds the IDs of ads the user has closed. Only the keys are used, and the values are empty
     * strings. The map lives only in memory, so closed ads reappear when a new fragment instance
     * is created.
     */
    private final HashMap<String, String> closedAd = new HashMap<>();
    private final AnimManager animManager = new AnimManager();
    /**
     * adInfoViews holds the inserted ad items and adEmptyViews holds the invisible padding items.
     * Tracking both lets them be removed from flexLayout without touching the grid's static
     * entries.
     */
    private final List<View> adInfoViews = new ArrayList<>(), adEmptyViews = new ArrayList<>();
    private DownloadManager downloadManager;
    private final AppManager appManager = AppManager.getInstance();
    private RewardVideoManager rewardVideoManager;
    /**
     * Starts as Vip and is overwritten by showAdFree with the app manager's VIP-free reward type.
     * The vipFree click loads an ad for this value.
     */
    private RewardType rewardType = RewardType.Vip;
    /**
     * Holds the current skin's background color. It is always applied to the refresh layout and
     * the user block, but applied to the head only while the page is scrolled past the threshold.
     */
    private int background;
    private boolean isScroll = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_self, container, false);
        expressAd = view.findViewById(R.id.fragment_self_express_ad);
        progress = view.findViewById(R.id.fragment_self_progress);
        head = view.findViewById(R.id.fragment_self_head);
        view.findViewById(R.id.fragment_self_title_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VipActivity.class));
            }
        });
        view.findViewById(R.id.fragment_self_title_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        userLayout = view.findViewById(R.id.fragment_self_user_layout);
        userLogo = view.findViewById(R.id.fragment_self_user_logo);
        userName = view.findViewById(R.id.fragment_self_user_name);
        user1 = view.findViewById(R.id.fragment_self_user1);
        userLogo1 = view.findViewById(R.id.fragment_self_user_logo1);
        userName1 = view.findViewById(R.id.fragment_self_user_name1);
        // Shared by the full user block and the compact user1 row. It opens the user info screen
        // only when validLogin returns true.
        View.OnClickListener userClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operatorInfo.validLogin(getActivity(), false)) {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                }
            }
        };
        view.findViewById(R.id.fragment_self_user).setOnClickListener(userClickListener);
        user1.setOnClickListener(userClickListener);
        refreshLayout = view.findViewById(R.id.fragment_self_refresh_layout);
        scroll = view.findViewById(R.id.fragment_self_scroll);
        // The threshold is userLayout height minus head height. For example, with a 600px user
        // block and a 150px head, scrolling past 450px turns the head opaque with the skin color
        // and shows the compact user row, and scrolling back reverts it. isScroll makes each
        // change happen only when the threshold is crossed, not on every scroll event.
        scroll.addOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollY, int oldScrollY) {
                if (scrollY > userLayout.getHeight() - head.getHeight()) {
                    if (!isScroll) {
                        isScroll = true;
                        head.setBackgroundColor(background);
                        user1.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isScroll) {
                        isScroll = false;
                        head.setBackgroundColor(getActivity().getColor(R.color.transparent));
                        user1.setVisibility(View.GONE);
                    }
                }
            }
        });
        vipTip = view.findViewById(R.id.fragment_self_vip_tip);
        vipOpen = view.findViewById(R.id.fragment_self_vip_open);
        view.findViewById(R.id.fragment_self_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VipActivity.class));
            }
        });
        vipFreeLine = view.findViewById(R.id.fragment_self_vip_free_line);
        vipFree = view.findViewById(R.id.fragment_self_vip_free);
        vipFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads a reward ad for the current rewardType, which showAdFree set. The progress
                // shown here is hidden by the reward listener's onShow, onCancel or onError
                // callbacks from initData.
                if (operatorInfo.validLogin(getActivity(), true)) {
                    progress.showProgress(MainApplication.getResString(R.string.progress_loading));
                    rewardVideoManager.loadAd(rewardType);
                }
            }
        });
        adFree = view.findViewById(R.id.fragment_self_ad_free);
        // Unlike vipFree, this entry always requests the Ad reward type and has no login check.
        adFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.showProgress(MainApplication.getResString(R.string.progress_loading));
                rewardVideoManager.loadAd(RewardType.Ad);
            }
        });
        flexLayout = view.findViewById(R.id.fragment_self_flex_layout);
        view.findViewById(R.id.fragment_self_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), WeatherAlarmActivity.class));
            }
        });
        widget = view.findViewById(R.id.fragment_self_widget);
        widget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), WeatherWidgetAddActivity.class));
            }
        });
        view.findViewById(R.id.fragment_self_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FontActivity.class));
            }
        });
        messageCount = view.findViewById(R.id.fragment_self_message_count);
        view.findViewById(R.id.fragment_self_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MessageActivity.class));
            }
        });
        adviceCount = view.findViewById(R.id.fragment_self_advice_count);
        view.findViewById(R.id.fragment_self_advice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
            }
        });
        app = view.findViewById(R.id.fragment_self_app);
        app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AppActivity.class));
            }
        });
        view.findViewById(R.id.fragment_self_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close-ad dialog opens when ad-free is not shielded or a VIP-free reward type
                // exists; otherwise the click goes to the VIP screen. Any earlier dialog is
                // destroyed first, and dismissing clears the field so that onDestroy and onAdFreed
                // never act on a dismissed dialog.
                if (!appManager.isShieldAdFree() || appManager.getVipFreeRewardType() != RewardType.None) {
                    if (adCloseDialog != null) {
                        adCloseDialog.destroy();
                        adCloseDialog = null;
                    }
                    adCloseDialog = new AdCloseDialog(SelfFragment.this, rewardBiddingAdCachedManager);
                    adCloseDialog.setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onShow() {
                            if (isAdded()) {
                                progress.showProgress(MainApplication.getResString(R.string.progress_loading));
                            }
                        }

                        @Override
                        public void onHide() {
                            if (isAdded()) {
                                progress.hideProgress();
                            }
                        }
                    });
                    adCloseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            adCloseDialog = null;
                        }
                    });
                    adCloseDialog.show();
                } else {
                    startActivity(new Intent(getActivity(), VipActivity.class));
                }
            }
        });
        updateIcon = view.findViewById(R.id.fragment_self_update_icon);
        update = view.findViewById(R.id.fragment_self_update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second click during a check only shows a toast. The click also clears
                // needNetRefresh, because this manual check replaces any pending reconnect retry.
                if (isUpdating) {
                    ToastDialog.show(R.string.handling, Toast.LENGTH_SHORT);
                    return;
                }
                isUpdating = true;
                needNetRefresh = false;
                if (ConfigManager.isNetWork()) {
                    progress.showProgress(MainApplication.getResString(R.string.progress_loading));
                    // Uses a separate UpdateManager with checkVersion(true) rather than the
                    // field's instance. On success it also opens UpdateDialog with the
                    // DownloadManager created in onCreate. On failure it shows the response
                    // message.
                    new UpdateManager(new OnCompleteListener<HttpDataResponse<AppVersion>>() {
                        @Override
                        public void onComplete(HttpDataResponse<AppVersion> response) {
                            if (isAdded()) {
                                progress.hideProgress();
                                if (response.isSuccessful()) {
                                    isUnLoadUpdate = false;
                                    updateIcon.setVisibility(View.VISIBLE);
                                    new UpdateDialog(getActivity(), downloadManager, response.result, false).show();
                                } else {
                                    if (isUnLoadUpdate) {
                                        needNetRefresh = true;
                                    }
                                    updateIcon.setVisibility(View.GONE);
                                    ToastDialog.show(response.message, Toast.LENGTH_SHORT);
                                }
                                isUpdating = false;
                            }
                        }
                    }).checkVersion(true);
                } else {
                    // Offline: a retry is queued only if no version check has succeeded yet, and
                    // isUpdating is released at once because no callback will follow.
                    if (isUnLoadUpdate) {
                        needNetRefresh = true;
                    }
                    ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
                    isUpdating = false;
                }
            }
        });
        view.findViewById(R.id.fragment_self_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openHelp(getActivity());
            }
        });
        baike = view.findViewById(R.id.fragment_self_baike);
        baike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openBaiKe(getActivity());
            }
        });
        view.findViewById(R.id.fragment_self_evaluation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openMarketComment returns false when the rating page could not be opened, and
                // the user then gets a toast.
                if (!urlHandler.openMarketComment(getActivity())) {
                    ToastDialog.show(R.string.market_no_app, Toast.LENGTH_SHORT);
                }
            }
        });
        view.findViewById(R.id.fragment_self_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text is the app summary followed by the app name and URL inside
                // full-width brackets. The URL is also passed separately as the share link.
                String url = MainApplication.getResString(R.string.app_url);
                String appName = MainApplication.getResString(R.string.app_name);
                SocialManager socialManager = new SocialManager(url, SocialType.Url.name());
                socialManager.openShare(getActivity(), appName, MainApplication.getResString(R.string.app_summary)
                        + "（ " + appName + "：" + url + " ）", url, null);
            }
        });
        view.findViewById(R.id.fragment_self_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AboutActivity.class));
            }
        });
        adExpressView = view.findViewById(R.id.fragment_self_ad_express);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DownloadManager is created here, with the fragment as its argument. The update
        // dialogs in the click handler use this instance.
        downloadManager = new DownloadManager(this);
    }

    @Override
    protected void initData() {
        // The current skin is applied first so that background holds a real color before the
        // scroll listener can copy it onto the head.
        onSkinChanged(ConfigManager.getSelectedSkin(getActivity()));
        appManager.shiledAppLayout(app, update);
        baike.setVisibility(appManager.isShieldVideoRect() ? View.GONE : View.VISIBLE);
        // The widget entry is shown only on API 26 and above, where isRequestPinAppWidgetSupported
        // exists, and only when the launcher reports that pinning is supported.
        widget.setVisibility(Build.VERSION.SDK_INT >= 26 && AppWidgetManager.getInstance(getActivity()).isRequestPinAppWidgetSupported() ? View.VISIBLE : View.GONE);
        // Uses the reward cache from setAdCacheManager. The onShow, onCancel and onError callbacks
        // all close the progress started by the vipFree and adFree clicks, and onError also shows
        // the message. onComplete and onReward do nothing here.
        rewardVideoManager = new RewardVideoManager(this, rewardBiddingAdCachedManager);
        rewardVideoManager.setOnAdRewardedListener(new RewardVideoManager.OnAdRewardedListener() {
            @Override
            public void onShow() {
                if (isAdded()) {
                    progress.hideProgress();
                }
            }

            @Override
            public void onCancel() {
                if (isAdded()) {
                    progress.hideProgress();
                }
            }

            @Override
            public void onError(String message) {
                if (isAdded()) {
                    progress.hideProgress();
                    ToastDialog.show(message, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onReward(RewardType rewardType) {

            }
        });
        // Draws from whatever the singleton already holds, so the page is filled at once. The
        // listeners registered below redraw it when fresh loads finish.
        showUserInfo();
        showAdFree();
        showAdInfo();
        showMessageCount();
        // Loads a delayed small express ad into the expressAd container with a bottom border. The
        // scroll view is passed in as well.
        expressAdManager = new ExpressAdManager(this, expressSmallBiddingAdCacheManager, ExpressAdType.small, AdBorderType.bottom, expressAd, scroll);
        expressAdManager.loadDelayAd();
        // The ad-info listener is registered before loadAdInfos is called, so a finished load
        // redraws the grid through showAdInfo.
        this.onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                if (isAdded()) {
                    showAdInfo();
                }
            }
        };
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        operatorInfo.loadAdInfos();
        // Checks the version right away when online; otherwise it marks the check to run in
        // onNetworkAvailable.
        if (ConfigManager.isNetWork()) {
            updateManager.checkVersion();
        } else {
            needNetRefresh = true;
        }
        this.onMessageCountListener = new OnActionListener() {
            @Override
            public void onAction() {
                if (isAdded()) {
                    showMessageCount();
                }
            }
        };
        operatorInfo.addOnMessageCountListener(onMessageCountListener);
        operatorInfo.loadMessageCount(false);
        // onNetworkAvailable, overridden below, is the hook that reacts to the callback registered
        // here.
        registerNetworkCallback();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pauses or resumes the express ad with the fragment's visibility. It relies on
        // expressAdManager having been created in initData.
        expressAdManager.setVisible(!hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the icon animations, unregisters from the singleton so it no longer calls into
        // this fragment, and destroys any open close-ad dialog.
        animManager.stopAnim();
        operatorInfo.removeOnMessageCountListener(onMessageCountListener);
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
        if (adCloseDialog != null) {
            adCloseDialog.destroy();
            adCloseDialog = null;
        }
    }

    @Override
    protected void onNetworkAvailable() {
        if (isAdded()) {
            expressAdManager.onNetworkAvailable();
            operatorInfo.loadAdInfos();
            if (needNetRefresh) {
                needNetRefresh = false;
                updateManager.checkVersion();
            }
            operatorInfo.loadMessageCount(false);
        }
    }

    /**
     * The caches are consumed in initData and in the close-ad click, so setting them later does
     * not reach managers that have already been created.
     */
    public void setAdCacheManager(BiddingAdCachedManager expressSmallBiddingAdCacheManager, BiddingAdCachedManager rewardBiddingAdCachedManager) {
        this.expressSmallBiddingAdCacheManager = expressSmallBiddingAdCacheManager;
        this.rewardBiddingAdCachedManager = rewardBiddingAdCachedManager;
    }

    /**
     * Clears the express ad and destroys the reward video manager. Both exist only after initData,
     * and the isAdded guard skips the call when the fragment is detached.
     */
    public void clearAd() {
        if (isAdded()) {
            expressAdManager.clear();
            rewardVideoManager.destroy();
        }
    }

    /**
     * Recolors the refresh layout and the user block. The head is recolored only while isScroll is
     * true; otherwise it stays transparent until the scroll threshold is crossed.
     */
    public void onSkinChanged(Skin selectedSkin) {
        if (isAdded()) {
            background = selectedSkin.bg;
            refreshLayout.setBackgroundColor(background);
            userLayout.setBackgroundColor(background);
            if (isScroll) {
                head.setBackgroundColor(background);
            }
        }
    }

    public void onUserChanged() {
        if (isAdded()) {
            showUserInfo();
        }
    }

    /**
     * Refreshes the reward entries and, if the close-ad dialog is open, lets it reload its data.
     */
    public void onAdFreed() {
        if (isAdded()) {
            showAdFree();
            if (adCloseDialog != null) {
                adCloseDialog.updateData();
            }
        }
    }

    /**
     * The divider shows when at least one entry is visible. For example, with reward type None and
     * ad-free shielded, both entries and the divider are hidden. The vipFree image is picked from
     * four drawables: Vip or other reward type, each with a login and a not-logged-in variant.
     */
    private void showAdFree() {
        rewardType = appManager.getVipFreeRewardType();
        boolean notFree = rewardType == RewardType.None;
        boolean shield = appManager.isShieldAdFree();
        vipFreeLine.setVisibility(!notFree || !shield ? View.VISIBLE : View.GONE);
        if (notFree) {
            vipFree.setVisibility(View.GONE);
        } else {
            vipFree.setVisibility(View.VISIBLE);
            boolean isLogin = operatorInfo.isLogin();
            Glide.with(SelfFragment.this).load(rewardType == RewardType.Vip ? (isLogin ? R.drawable.vip_free : R.drawable.vip_free_login) : (isLogin ? R.drawable.vip1_free : R.drawable.vip1_free_login))
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(vipFree);
        }
        if (shield) {
            adFree.setVisibility(View.GONE);
        } else {
            adFree.setVisibility(View.VISIBLE);
            Glide.with(SelfFragment.this).load(R.drawable.ad_free).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(adFree);
        }
    }

    /**
     * With no operator, it shows the default avatar, the "click login" label and the VIP offer.
     * Otherwise there are three VIP states: no deadline shows the offer, a deadline at or after
     * now shows the valid-until date, and a past deadline shows the expired date in red.
     */
    private void showUserInfo() {
        Operator operator = operatorInfo.getOperator();
        if (operator == null) {
            Glide.with(SelfFragment.this).load(R.drawable.user_male).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(userLogo);
            Glide.with(SelfFragment.this).load(R.drawable.user_male).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(userLogo1);
            String userName = MainApplication.getResString(R.string.click_login);
            this.userName.setText(userName);
            this.userName1.setText(userName);
            vipTip.setTextColor(getActivity().getColor(R.color.text_black));
            vipTip.setText(MainApplication.getResString(R.string.vip_use));
            vipOpen.setText(MainApplication.getResString(R.string.vip_open));
        } else {
            if (operator.VipDeadlineDate == null) {
                vipTip.setTextColor(getActivity().getColor(R.color.text_black));
                vipTip.setText(MainApplication.getResString(R.string.vip_use));
                vipOpen.setText(MainApplication.getResString(R.string.vip_open));
            } else if (operator.VipDeadlineDate.getTime() >= System.currentTimeMillis()) {
                vipTip.setTextColor(getActivity().getColor(R.color.text_black));
                vipTip.setText(MainApplication.getResString(R.string.vip_valid) + "："
                        + DataConvert.convertToSplitDate(operator.VipDeadlineDate));
                vipOpen.setText(MainApplication.getResString(R.string.vip_fee_add));
            } else {
                vipTip.setTextColor(Color.RED);
                vipTip.setText(MainApplication.getResString(R.string.vip_expired) + "："
                        + DataConvert.convertToSplitDate(operator.VipDeadlineDate));
                vipOpen.setText(MainApplication.getResString(R.string.vip_fee_add));
            }
            // A blank nickname becomes an empty string in both name views.
            String userName = Validation.isBlank(operator.UserNick) ? "" : operator.UserNick;
            this.userName.setText(userName);
            this.userName1.setText(userName);
            // With no avatar URL, a built-in logo chosen by UserLogoIndex is used. With a URL, the
            // remote image is circle-cropped, and its placeholder and error image are female only
            // when Gender is non-null and not 1, male otherwise.
            if (Validation.isBlank(operator.UserLogo)) {
                int logoByIndex = OperatorInfo.getUserLogo(operator.UserLogoIndex);
                Glide.with(SelfFragment.this).load(logoByIndex).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(userLogo);
                Glide.with(SelfFragment.this).load(logoByIndex).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(userLogo1);
            } else {
                int logo = operator.Gender != null && operator.Gender.intValue() != 1 ? R.drawable.user_female : R.drawable.user_male;
                Glide.with(SelfFragment.this).load(operator.UserLogo).apply(new RequestOptions().dontAnimate().placeholder(logo).error(logo).circleCrop()).into(userLogo);
                Glide.with(SelfFragment.this).load(operator.UserLogo).apply(new RequestOptions().dontAnimate().placeholder(logo).error(logo).circleCrop()).into(userLogo1);
            }
        }
    }

    /**
     * Each badge shows its number only when the count is positive. Zero or negative counts hide
     * the badge.
     */
    private void showMessageCount() {
        MessageCount count = operatorInfo.getMessageCount();
        if (count.messageCount > 0) {
            messageCount.setText(Integer.toString(count.messageCount));
            messageCount.setVisibility(View.VISIBLE);
        } else {
            messageCount.setVisibility(View.GONE);
        }
        if (count.feedbackCount > 0) {
            adviceCount.setText(Integer.toString(count.feedbackCount));
            adviceCount.setVisibility(View.VISIBLE);
        } else {
            adviceCount.setVisibility(View.GONE);
        }
    }

    /**
     * Removes only the padding items created by updateFlexLayout and then forgets them, so the
     * padding can be recomputed from scratch.
     */
    private void clearAdEmptyView() {
        for (int i = 0; i < adEmptyViews.size(); i++) {
            flexLayout.removeView(adEmptyViews.get(i));
        }
        adEmptyViews.clear();
    }

    /**
     * Rebuilds the ad part of the grid from scratch. It drops the old animations, ad items and
     * padding, then inserts each ad whose ID is not in closedAd. Because items are inserted one by
     * one, each insertion shifts later positions.
     */
    private void showAdInfo() {
        animManager.removeAnim();
        for (int i = 0; i < adInfoViews.size(); i++) {
            flexLayout.removeView(adInfoViews.get(i));
        }
        adInfoViews.clear();
        clearAdEmptyView();
        List<AdInfo> adInfos = operatorInfo.getSelfAds();
        if (adInfos != null && !adInfos.isEmpty()) {
            int count = adInfos.size();
            FragmentActivity activity = getActivity();
            Size size = ConfigManager.getAdSelfIconSize(activity);
            for (int i = 0; i < count; i++) {
                AdInfo adInfo = adInfos.get(i);
                if (!closedAd.containsKey(adInfo.AdId)) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.item_ad_self, null);
                    // ShowIndex is clamped to the current child count. For example, ShowIndex 5
                    // with 3 children appends the item at position 3.
                    flexLayout.addView(view, Math.min(adInfo.ShowIndex, flexLayout.getChildCount()));
                    adInfoViews.add(view);
                    ImageView adIcon = view.findViewById(R.id.item_self_ad_icon);
                    TextView adTitle = view.findViewById(R.id.item_self_ad_title);
                    ImageView adClose = view.findViewById(R.id.item_self_ad_close);
                    adTitle.setText(adInfo.AdDes);
                    adClose.setVisibility(adInfo.isShowClose() ? View.VISIBLE : View.GONE);
                    adClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Recording the ID keeps this ad out of later rebuilds. The padding is
                            // then removed and recomputed, because the row lengths have changed.
                            closedAd.put(adInfo.AdId, "");
                            flexLayout.removeView(view);
                            adInfoViews.remove(view);
                            clearAdEmptyView();
                            updateFlexLayout();
                        }
                    });
                    ViewGroup.LayoutParams params = adIcon.getLayoutParams();
                    params.width = size.getWidth();
                    params.height = size.getHeight();
                    adIcon.setLayoutParams(params);
                    // Without a local resource, the icon loads from AdIconUrl with the default
                    // circle image as placeholder and error image; otherwise the local resource is
                    // used and disk caching is skipped.
                    if (adInfo.AdIconRes == null) {
                        Glide.with(SelfFragment.this).load(adInfo.AdIconUrl).apply(new RequestOptions()
                                .dontAnimate().placeholder(R.drawable.default_image_circle).error(R.drawable.default_image_circle)).into(adIcon);
                    } else {
                        Glide.with(SelfFragment.this).load(adInfo.AdIconRes).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(adIcon);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adInfo.click(getActivity());
                        }
                    });
                    // The icon is registered for animation here, and the animations start together
                    // after the loop.
                    animManager.addAnim(adInfo, adIcon);
                }
            }
        }
        // Padding is computed after all ads are inserted, then animations start and the express ad
        // view is filled from the singleton's express ads.
        updateFlexLayout();
        animManager.startAnim();
        adExpressView.init(operatorInfo.getSelfExpressAds());
    }

    // Pads the last flex row with invisible placeholder items so it aligns with the rows above.
    private void updateFlexLayout() {
        // Removing the previous listener ensures that only one padding pass is pending, so two
        // quick rebuilds cannot both add padding.
        ViewTreeObserver viewTreeObserver = flexLayout.getViewTreeObserver();
        if (flexLayoutListener != null) {
            viewTreeObserver.removeOnGlobalLayoutListener(flexLayoutListener);
        }
        viewTreeObserver.addOnGlobalLayoutListener(flexLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Flex lines exist only after a layout pass with real width, so the listener waits
                // for one and then removes itself, letting padding run once per call.
                if (flexLayout.getWidth() > 0) {
                    flexLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    flexLayoutListener = null;
                    if (isAdded()) {
                        List<FlexLine> flexLines = flexLayout.getFlexLines();
                        // With only one line there is nothing to align, so no padding is added.
                        if (flexLines.size() > 1) {
                            int lastLineItemCount, lineCount, count = 0, i;
                            // The first line's count of non-gone items is taken as the row
                            // capacity. count then totals every non-gone child, which includes
                            // invisible ones.
                            lastLineItemCount = flexLines.get(0).getItemCountNotGone();
                            for (i = 0; i < flexLayout.getChildCount(); i++) {
                                if (flexLayout.getChildAt(i).getVisibility() != View.GONE) {
                                    count++;
                                }
                            }
                            // For example, with 4 items per row and 10 visible children, 10 % 4 =
                            // 2 and (4 - 2) % 4 = 2, so two padding items are added. With 8
                            // children, (4 - 0) % 4 = 0, so none are added.
                            lineCount = (lastLineItemCount - count % lastLineItemCount) % lastLineItemCount;
                            FragmentActivity activity = getActivity();
                            Size size = ConfigManager.getAdSelfIconSize(activity);
                            for (i = 0; i < lineCount; i++) {
                                View itemView = LayoutInflater.from(activity).inflate(R.layout.item_ad_self, null);
                                flexLayout.addView(itemView);
                                adEmptyViews.add(itemView);
                                ImageView adIcon = itemView.findViewById(R.id.item_self_ad_icon);
                                TextView adTitle = itemView.findViewById(R.id.item_self_ad_title);
                                ViewGroup.LayoutParams params = adIcon.getLayoutParams();
                                params.width = size.getWidth();
                                params.height = size.getHeight();
                                adIcon.setLayoutParams(params);
                                // The title is INVISIBLE rather than GONE and still has text, so
                                // the padding item takes the same space as a real item and is
                                // counted as not gone.
                                adTitle.setVisibility(View.INVISIBLE);
                                adTitle.setText("隐藏文字");
                            }
                        }
                    }
                }
            }
        });
    }
}
