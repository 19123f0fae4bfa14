/*
 * Shows the membership page: the user's avatar, name and membership status, a button to the
 * membership screen, and two tiles that each load a rewarded video ad of a given RewardType.
 * onCreateView binds views and wires clicks. onViewCreated then applies the skin, builds the
 * RewardVideoManager from the ad cache manager the host set earlier, and fills both sections. The
 * host sends later changes through onSkinChanged, onUserChanged and onAdFreed, each of which does
 * nothing unless the fragment is added. A progress view covers every ad request until the ad
 * shows, is cancelled or fails.
 */
package com.fenvatix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.UserInfoActivity;
import com.fenvatix.VipActivity;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.RewardType;
import com.fenvatix.model.ad.RewardVideoManager;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.skin.Skin;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.ProgressView;
import com.fenvatix.view.extend.ToastDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class VipFragment extends Fragment {

    private ProgressView progress;

    private View head;

    private SmartRefreshLayout refreshLayout;

    private View bg;

    private ImageView userLogo;

    private TextView userName;

    private TextView vipTip;

    private Button vipOpen;

    private LinearLayout vipFreeLayout;

    private ImageView vipFree;

    private ImageView adFree;

    private final UrlHandler urlHandler = new UrlHandler();

    /**
     * Both are shared singletons, so login and ad settings read here match the rest of the app.
     */
    private final OperatorInfo operatorInfo = OperatorInfo.getInstance();

    private final AppManager appManager = AppManager.getInstance();

    /**
     * Must be set through setAdCacheManager before onViewCreated, because it is handed to the
     * RewardVideoManager constructor there; setting it later does not reach an existing manager.
     */
    private BiddingAdCachedManager rewardBiddingAdCachedManager;

    /**
     * Built in onViewCreated; both tile click handlers and clearAd rely on it.
     */
    private RewardVideoManager rewardVideoManager;

    /**
     * Starts as Vip but showAdFree replaces it with AppManager's value, and the free-membership
     * tile requests whatever type was computed last.
     */
    private RewardType rewardType = RewardType.Vip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip, container, false);

        progress = view.findViewById(R.id.fragment_vip_progress);

        head = view.findViewById(R.id.fragment_vip_head);

        refreshLayout = view.findViewById(R.id.fragment_vip_refresh_layout);

        bg = view.findViewById(R.id.fragment_vip_bg);

        userLogo = view.findViewById(R.id.fragment_vip_user_logo);

        userName = view.findViewById(R.id.fragment_vip_user_name);

        view.findViewById(R.id.fragment_vip_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen opens only when validLogin passes for the current activity.
                if (operatorInfo.validLogin(getActivity(), false)) {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                }
            }
        });

        vipTip = view.findViewById(R.id.fragment_vip_tip);

        vipOpen = view.findViewById(R.id.fragment_vip_open);

        vipOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VipActivity.class));
            }
        });

        vipFreeLayout = view.findViewById(R.id.fragment_vip_free_layout);

        vipFree = view.findViewById(R.id.fragment_vip_free);

        vipFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a valid login before requesting the ad; the progress stays up until one
                // of the listener callbacks hides it.
                if (operatorInfo.validLogin(getActivity(), true)) {
                    progress.showProgress(MainApplication.getResString(R.string.progress_loading));
                    rewardVideoManager.loadAd(rewardType);
                }
            }
        });

        adFree = view.findViewById(R.id.fragment_vip_ad_free);

        adFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad-free tile needs no login and always requests the Ad reward type.
                progress.showProgress(MainApplication.getResString(R.string.progress_loading));
                rewardVideoManager.loadAd(RewardType.Ad);
            }
        });

        view.findViewById(R.id.fragment_vip_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both help links open web pages through UrlHandler with the same fixed flag set.
                urlHandler.openUrl(getActivity(), "http://m.vendor.example/Weather/vip_agreement.html?from=app", false, false, true, true, true, true, true, true, true);
            }
        });

        view.findViewById(R.id.fragment_vip_problem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openUrl(getActivity(), "http://m.vendor.example/Weather/vip.html?from=app", false, false, true, true, true, true, true, true, true);
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the currently selected skin to the header, refresh area and background.
        onSkinChanged(ConfigManager.getSelectedSkin(getActivity()));
        rewardVideoManager = new RewardVideoManager(this, rewardBiddingAdCachedManager);
        // onShow, onCancel and onError each hide the progress, and onError also shows the
        // description; onReward and onComplete leave the views alone. The isAdded checks keep late
        // callbacks from touching a detached fragment.
        rewardVideoManager.setOnAdRewardedListener(new RewardVideoManager.OnAdRewardedListener() {

            @Override
            public void onShow() {
                if (isAdded()) {
                    progress.hideProgress();
                }
            }

            @Override
            public void onReward(RewardType rewardType) {
            }

            @Override
            public void onCancel() {
                if (isAdded()) {
                    progress.hideProgress();
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String description) {
                if (isAdded()) {
                    progress.hideProgress();
                    ToastDialog.show(description, Toast.LENGTH_SHORT);
                }
            }
        });

        // Runs after the manager exists, and sets rewardType before the free tile can be clicked
        // with stale data.
        showUserInfo();
        showAdFree();
    }

    /**
     * 设置缓存广告管理器
     */
    public void setAdCacheManager(BiddingAdCachedManager rewardBiddingAdCachedManager) {
        this.rewardBiddingAdCachedManager = rewardBiddingAdCachedManager;
    }

    /**
     * 清空广告
     */
    public void clearAd() {
        if (isAdded()) {
            // Destroys the manager only while the fragment is attached.
            rewardVideoManager.destroy();
        }
    }

    /**
     * 皮肤改变时回调
     */
    public void onSkinChanged(Skin skin) {
        // The host may call before the view is created or after detach; isAdded skips the view
        // updates then.
        if (isAdded()) {
            head.setBackgroundColor(skin.bg);
            refreshLayout.setBackgroundColor(skin.bg);
            bg.setBackgroundColor(skin.bg);
        }
    }

    /**
     * 用户状态改变时回调
     */
    public void onUserChanged() {
        if (isAdded()) {
            showUserInfo();
        }
    }

    /**
     * 免广告回调
     */
    public void onAdFreed() {
        if (isAdded()) {
            showAdFree();
        }
    }

    /**
     * 显示免广告
     */
    private void showAdFree() {
        // A None reward type hides the free-membership tile, and AppManager's shield setting hides
        // the ad-free tile; the surrounding layout is hidden only when both are.
        rewardType = appManager.getVipFreeRewardType();
        boolean hideFree = rewardType == RewardType.None;
        boolean hideAdFree = appManager.isShieldAdFree();
        vipFreeLayout.setVisibility(hideFree && hideAdFree ? View.GONE : View.VISIBLE);
        if (hideFree) {
            vipFree.setVisibility(View.GONE);
        } else {
            vipFree.setVisibility(View.VISIBLE);
            boolean isLogin = operatorInfo.isLogin();
            // Picks one of four images: the Vip type uses vip_free when logged in and
            // vip_free_login otherwise, and any other type uses the vip1 pair the same way. Disk
            // caching is off for these local drawables.
            Glide.with(VipFragment.this)
                    .load(rewardType == RewardType.Vip ? (isLogin ? R.drawable.vip_free : R.drawable.vip_free_login) : (isLogin ? R.drawable.vip1_free : R.drawable.vip1_free_login))
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(vipFree);
        }
        if (hideAdFree) {
            adFree.setVisibility(View.GONE);
        } else {
            adFree.setVisibility(View.VISIBLE);
            Glide.with(VipFragment.this)
                    .load(R.drawable.ad_free)
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(adFree);
        }
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo() {
        Operator operator = operatorInfo.getOperator();
        // With no operator, the default avatar, a login prompt and the open-membership label are
        // shown.
        if (operator == null) {
            Glide.with(VipFragment.this)
                    .load(R.drawable.user_male)
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(userLogo);
            userName.setText(MainApplication.getResString(R.string.click_login));
            vipTip.setTextColor(getActivity().getColor(R.color.text_fixed_white));
            vipTip.setText(MainApplication.getResString(R.string.vip_use));
            vipOpen.setText(MainApplication.getResString(R.string.vip_open));
        } else {
            // A logged-in user without a deadline sees the same text as a logged-out one.
            if (operator.VipDeadlineDate == null) {
                vipTip.setTextColor(getActivity().getColor(R.color.text_fixed_white));
                vipTip.setText(MainApplication.getResString(R.string.vip_use));
                vipOpen.setText(MainApplication.getResString(R.string.vip_open));
            } else if (operator.VipDeadlineDate.getTime() >= System.currentTimeMillis()) {
                vipTip.setTextColor(getActivity().getColor(R.color.text_fixed_white));
                vipTip.setText(MainApplication.getResString(R.string.vip_valid) + "：" + DataConvert.convertToSplitDate(operator.VipDeadlineDate));
                vipOpen.setText(MainApplication.getResString(R.string.vip_fee_add));
            } else {
                vipTip.setTextColor(0xffff0000);
                vipTip.setText(MainApplication.getResString(R.string.vip_expired) + "：" + DataConvert.convertToSplitDate(operator.VipDeadlineDate));
                vipOpen.setText(MainApplication.getResString(R.string.vip_fee_add));
            }
            // A blank nickname clears the name rather than keeping the login prompt.
            userName.setText(Validation.isBlank(operator.UserNick) ? "" : operator.UserNick);
            // Without a remote avatar a built-in one is chosen by UserLogoIndex; otherwise the URL
            // is loaded and circle-cropped.
            if (Validation.isBlank(operator.UserLogo)) {
                Glide.with(VipFragment.this)
                        .load(OperatorInfo.getUserLogo(operator.UserLogoIndex))
                        .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(userLogo);
            } else {
                // Gender null or 1 selects the male default and any other value the female one; it
                // is shown while loading and on failure.
                int defaultLogo = operator.Gender == null || operator.Gender == 1 ? R.drawable.user_male : R.drawable.user_female;
                Glide.with(VipFragment.this)
                        .load(operator.UserLogo)
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .placeholder(defaultLogo)
                                .error(defaultLogo)
                                .circleCrop())
                        .into(userLogo);
            }
        }
    }
}
