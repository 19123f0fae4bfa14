/*
 * Shows the VIP purchase screen: the user's VIP status, a horizontal list of products fetched from
 * the server, a choice between WeChat Pay and Alipay, and two buttons that load rewarded video
 * ads. initView binds views and click handlers, then initData sets up the WeChat API and its
 * refresh receiver, the reward video manager and the product adapter, restores the saved pay type
 * and starts loadProduct. Loading products and paying each allow one request at a time, guarded by
 * the isLoading and isPaying flags, and their callbacks touch views only while the activity is
 * still running. Paying posts a VIP order to the server for the chosen channel and hands the reply
 * to the Alipay or WeChat SDK; destroyView releases the receiver and ad manager that initData
 * created.
 */
package com.fenvatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.adapter.VipAdapter;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.dialog.VipAgreeDialog;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.http.request.AppIdRequest;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.http.response.HttpResponse;
import com.fenvatix.http.response.PayWxOrderResponse;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnDialogListener;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.listener.OnItemValueClickListener;
import com.fenvatix.model.Operator;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.RewardType;
import com.fenvatix.model.ad.RewardVideoManager;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.model.pay.PayStatus;
import com.fenvatix.model.pay.PayType;
import com.fenvatix.model.pay.TradeType;
import com.fenvatix.model.vip.VipOrder;
import com.fenvatix.model.vip.VipProduct;
import com.fenvatix.task.ThreadUtils;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.ProgressView;
import com.fenvatix.view.extend.ToastDialog;
import com.fenvatix.wxapi.PayData;
import com.fenvatix.wxapi.PayDataType;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class VipActivity extends BaseActivity {
    private LinearLayout emptyDialog;
    private TextView emptyTxt;
    private TextView emptyRetry;
    private ProgressView progress;

    private ImageView userLogo;
    private TextView userName;
    private TextView vipTip;

    private TextView productName;
    private TextView productPrice;
    private TextView productPromotionPrice;
    private RecyclerView vips;

    private ImageView payWeixinOn;
    private ImageView payAlipayOn;

    private LinearLayout vipFreeLayout;
    private ImageView vipFree;
    private ImageView adFree;

    private LinearLayout agreementLayout;
    private CheckBox agreementRead;

    /**
     * Set by loadFail and cleared when loadProduct starts; onNetworkAvailable reloads only while
     * it is true, so a network change after a successful load does not fetch the list again.
     */
    private boolean needNetRefresh = false;
    /**
     * True while a product request is outstanding, so a second tap on retry shows a loading toast
     * instead of a second request; it is cleared on the success path and in loadFail.
     */
    private boolean isLoading;
    /**
     * Set at the start of pay() and cleared on each visible outcome or early exit; while it is
     * set, another tap on the pay button only shows a "handling" toast.
     */
    private boolean isPaying;
    private final UrlHandler urlHandler = new UrlHandler();
    private final AppManager appManager = AppManager.getInstance();
    private IWXAPI wxApi;
    /**
     * Registers the app with WeChat again whenever the refresh broadcast arrives. wxApi is already
     * set when this runs, because initData creates it before registering the receiver.
     */
    private final BroadcastReceiver wxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            wxApi.registerApp("YOUR_WEIXIN_APP_ID");
        }
    };
    private RewardVideoManager rewardVideoManager;
    /**
     * Reward type requested by the VIP-free button; showAdFree replaces it with the value from
     * AppManager, and RewardType.None hides that button.
     */
    private RewardType rewardType = RewardType.Vip;
    private VipAdapter vipAdapter;


    /**
     * Channel that pay() uses. initData overwrites this default with the saved choice or with an
     * install check, and the two pay rows change it and save its name.
     */
    private PayType payType = PayType.WeiXin;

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
        setContentView(R.layout.activity_vip);

        emptyDialog = (LinearLayout) findViewById(R.id.empty_dialog);
        emptyTxt = (TextView) findViewById(R.id.empty_txt);
        emptyRetry = (TextView) findViewById(R.id.empty_retry);
        emptyRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Safe to tap repeatedly: loadProduct's own isLoading guard stops duplicate
                // requests.
                loadProduct();
            }
        });

        progress = (ProgressView) findViewById(R.id.progress);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        userLogo = (ImageView) findViewById(R.id.user_logo);
        userName = (TextView) findViewById(R.id.user_name);
        findViewById(R.id.user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user screen only when validLogin passes; the second argument is false
                // here and true in the pay and VIP-free paths.
                if (operatorInfo.validLogin(VipActivity.this, false)) {
                    startActivity(new Intent(VipActivity.this, UserInfoActivity.class));
                }
            }
        });

        vipTip = (TextView) findViewById(R.id.vip_tip);

        productName = (TextView) findViewById(R.id.product_name);
        productPrice = (TextView) findViewById(R.id.product_price);

        productPromotionPrice = (TextView) findViewById(R.id.product_promotion_price);
        vips = (RecyclerView) findViewById(R.id.vips);

        payWeixinOn = (ImageView) findViewById(R.id.pay_weixin_on);
        findViewById(R.id.pay_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each pay row sets payType, saves its name through ConfigManager so initData can
                // restore it next time, and swaps the two icons so only the chosen row shows
                // check_pressed.
                payType = PayType.WeiXin;
                ConfigManager.setPayType(payType.name());
                payAlipayOn.setImageResource(R.drawable.check);
                payWeixinOn.setImageResource(R.drawable.check_pressed);
            }
        });

        payAlipayOn = (ImageView) findViewById(R.id.pay_alipay_on);
        findViewById(R.id.pay_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = PayType.Alipay;
                ConfigManager.setPayType(payType.name());
                payWeixinOn.setImageResource(R.drawable.check);
                payAlipayOn.setImageResource(R.drawable.check_pressed);
            }
        });

        vipFreeLayout = (LinearLayout) findViewById(R.id.vip_free_layout);
        vipFree = (ImageView) findViewById(R.id.vip_free);
        vipFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a login, then shows progress and loads an ad of the current rewardType;
                // the progress is hidden again by onShow, onCancel or onError in the listener set
                // up in initData.
                if (operatorInfo.validLogin(VipActivity.this, true)) {
                    progress.showProgress(MainApplication.getResString(R.string.progress_loading));
                    rewardVideoManager.loadAd(rewardType);
                }
            }
        });
        adFree = (ImageView) findViewById(R.id.ad_free);
        adFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the VIP-free button, this loads a RewardType.Ad video with no login
                // check.
                progress.showProgress(MainApplication.getResString(R.string.progress_loading));
                rewardVideoManager.loadAd(RewardType.Ad);
            }
        });

        findViewById(R.id.agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement and agreement1 links open the same page with the same flag values.
                urlHandler.openUrl(VipActivity.this, "https://m.weatherapp.example/Weather/vip_agreement.html?from=app", false, false, true, true, true, true, true, true, true);
            }
        });
        findViewById(R.id.problem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openUrl(VipActivity.this, "https://m.weatherapp.example/Weather/vip.html?from=app", false, false, true, true, true, true, true, true, true);
            }
        });

        agreementLayout = (LinearLayout) findViewById(R.id.agreement_layout);
        agreementRead = (CheckBox) findViewById(R.id.agreement_read);
        findViewById(R.id.agreement1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openUrl(VipActivity.this, "https://m.weatherapp.example/Weather/vip_agreement.html?from=app", false, false, true, true, true, true, true, true, true);
            }
        });

        findViewById(R.id.pay_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All checks (network, selected product, login, agreement) happen inside pay(),
                // not here.
                pay();
            }
        });

        setBackgroundView(findViewById(R.id.head), findViewById(R.id.refresh_layout), findViewById(R.id.bg));
    }

    @Override
    protected void initData() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
        // After the app registers once, this receiver registers it again on each WeChat refresh
        // broadcast until destroyView unregisters it.
        registerReceiver(wxReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        // Ad callbacks below change views only when ConfigManager.isRunning reports the activity
        // as running, so a late ad event after the screen is closed only returns.
        rewardVideoManager = new RewardVideoManager(this, new BiddingAdCachedManager(this));
        rewardVideoManager.setOnAdRewardedListener(new RewardVideoManager.OnAdRewardedListener() {
            @Override
            public void onShow() {
                if (ConfigManager.isRunning(VipActivity.this)) {
                    progress.hideProgress();
                }
            }

            @Override
            public void onReward(RewardType rewardType) {

            }

            @Override
            public void onCancel() {
                if (ConfigManager.isRunning(VipActivity.this)) {
                    progress.hideProgress();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String errorMessage) {
                if (ConfigManager.isRunning(VipActivity.this)) {
                    progress.hideProgress();
                    ToastDialog.show(errorMessage, Toast.LENGTH_SHORT);
                }
            }
        });

        // Products scroll horizontally; removing the item animator stops list updates and
        // selection changes from animating.
        vips.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        vips.setItemAnimator(null);
        vipAdapter = new VipAdapter(this);
        vips.setAdapter(vipAdapter);
        vipAdapter.setOnItemClickListener(new OnItemValueClickListener<VipProduct>() {
            @Override
            public void onItemClick(VipProduct item) {
                initProduct(item);
            }
        });

        // A saved pay type wins. With none saved, WeChat is chosen when its app is installed and
        // Alipay otherwise. In this file the saved value is written only from payType.name(), so
        // valueOf maps it back to the same constant.
        String payTypeConfig = ConfigManager.getPayType();
        if (Validation.isBlank(payTypeConfig)) {
            payType = wxApi.isWXAppInstalled() ? PayType.WeiXin : PayType.Alipay;
        } else {
            payType = PayType.valueOf(payTypeConfig);
        }

        // Sets the check icons to match the chosen channel, the same way the pay row handlers do.
        if (payType == PayType.Alipay) {
            payWeixinOn.setImageResource(R.drawable.check);
            payAlipayOn.setImageResource(R.drawable.check_pressed);
        } else {
            payAlipayOn.setImageResource(R.drawable.check);
            payWeixinOn.setImageResource(R.drawable.check_pressed);
        }

        // When the agreement row is shown it starts unchecked, so pay() opens the agreement dialog
        // until the user ticks it; when hidden it is pre-checked, so pay() never stops at that
        // step.
        if (AppManager.getInstance().isShowConcealAgree()) {
            agreementLayout.setVisibility(View.VISIBLE);
            agreementRead.setChecked(false);
        } else {
            agreementLayout.setVisibility(View.GONE);
            agreementRead.setChecked(true);
        }

        // The header and ad section are drawn from current state before the product list request
        // starts.
        showUserInfo();
        showAdFree();
        loadProduct();
    }

    @Override
    protected void destroyView() {
        unregisterReceiver(wxReceiver);
        rewardVideoManager.destroy();
    }

    @Override
    protected void onNetworkAvailable() {
        // Retries only after a failed load, because needNetRefresh is set only in loadFail.
        if (needNetRefresh) {
            loadProduct();
        }
    }

    @Override
    protected void onUserChanged() {
        // Redraws the header when the logged-in user changes, for example after the login prompt
        // started by pay().
        showUserInfo();
    }

    @Override
    protected void onAdFreed() {
        // Redraws the ad section, since the reward type and shield setting read in showAdFree may
        // have changed.
        showAdFree();
    }

    /**
     * The whole section is hidden only when there is no reward type and ad-free is shielded. For
     * example, rewardType None with shieldAdFree false keeps the section visible, hides vipFree
     * and shows adFree. The vipFree image depends on two flags: Vip with login gives vip_free, Vip
     * without login gives vip_free_login, and any other type gives vip1_free or vip1_free_login.
     * Local drawables skip the disk cache.
     */
    private void showAdFree() {
        rewardType = appManager.getVipFreeRewardType();
        boolean isNone = rewardType == RewardType.None;
        boolean shieldAdFree = appManager.isShieldAdFree();
        vipFreeLayout.setVisibility(isNone && shieldAdFree ? View.GONE : View.VISIBLE);

        if (isNone) {
            vipFree.setVisibility(View.GONE);
        } else {
            vipFree.setVisibility(View.VISIBLE);
            boolean isLogin = operatorInfo.isLogin();
            Glide.with(this).load(rewardType == RewardType.Vip ? (isLogin ? R.drawable.vip_free : R.drawable.vip_free_login) : (isLogin ? R.drawable.vip1_free : R.drawable.vip1_free_login)).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(vipFree);
        }

        if (shieldAdFree) {
            adFree.setVisibility(View.GONE);
        } else {
            adFree.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.ad_free).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(adFree);
        }
    }

    /**
     * With no operator, shows the male avatar, the click-to-login text and the vip_use hint. A
     * logged-in user with no deadline also gets vip_use. A deadline at or after the current time
     * shows vip_valid in white, and an earlier one shows vip_expired in red; for example, a
     * deadline one day ago gives red expired text followed by that date.
     */
    private void showUserInfo() {
        Operator operator = operatorInfo.getOperator();
        if (operator == null) {
            Glide.with(this).load(R.drawable.user_male).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(userLogo);
            userName.setText(MainApplication.getResString(R.string.click_login));

            vipTip.setTextColor(getColor(R.color.text_fixed_white));
            vipTip.setText(MainApplication.getResString(R.string.vip_use));
        } else {
            if (operator.VipDeadlineDate == null) {
                vipTip.setTextColor(getColor(R.color.text_fixed_white));
                vipTip.setText(MainApplication.getResString(R.string.vip_use));
            } else {
                if (operator.VipDeadlineDate.getTime() >= System.currentTimeMillis()) {
                    vipTip.setTextColor(getColor(R.color.text_fixed_white));
                    vipTip.setText(MainApplication.getResString(R.string.vip_valid) + "：" + DataConvert.convertToSplitDate(operator.VipDeadlineDate));
                } else {
                    vipTip.setTextColor(Color.RED);
                    vipTip.setText(MainApplication.getResString(R.string.vip_expired) + "：" + DataConvert.convertToSplitDate(operator.VipDeadlineDate));
                }
            }

            userName.setText(Validation.isBlank(operator.UserNick) ? "" : operator.UserNick);

            // A blank UserLogo falls back to the built-in avatar picked by UserLogoIndex.
            // Otherwise the remote image loads cropped to a circle, and the placeholder and error
            // image use the male drawable when Gender is null or 1 and the female one for any
            // other value.
            if (Validation.isBlank(operator.UserLogo)) {
                Glide.with(this).load(OperatorInfo.getUserLogo(operator.UserLogoIndex)).apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(userLogo);
            } else {
                int userLogoResId = operator.Gender == null || operator.Gender == 1 ? R.drawable.user_male : R.drawable.user_female;
                Glide.with(this).load(operator.UserLogo).apply(new RequestOptions().dontAnimate().placeholder(userLogoResId).error(userLogoResId).circleCrop()).into(userLogo);
            }
        }
    }

    /**
     * Clears needNetRefresh before trying, so only a new failure sets it again. When offline it
     * goes straight to loadFail without a request. The request body is a DataRequest that wraps an
     * AppIdRequest.
     */
    private void loadProduct() {
        if (isLoading) {
            ToastDialog.show(R.string.loading, Toast.LENGTH_SHORT);
        } else {
            isLoading = true;
            needNetRefresh = false;
            if (ConfigManager.isNetWork()) {
                emptyTxt.setText(MainApplication.getResString(R.string.loading));
                emptyRetry.setVisibility(View.GONE);

                AppIdRequest appIdRequest = new AppIdRequest();
                appIdRequest.appId = "YOUR_APP_ID";

                HttpRequest httpRequest = new HttpRequest("https://app.weatherapp.example/api/Vip/GetVipProductList");
                httpRequest.json = JsonManager.toJson(new DataRequest(appIdRequest));
                new HttpTask(httpRequest, new OnHttpCompleteListener() {
                    @Override
                    public void onComplete(boolean isForeground, DataResponse<String> dataResponse, Map<String, Cookie> cookies) {
                        // Replies are dropped when the task reports it is not in the foreground or
                        // the activity is no longer running.
                        if (isForeground) {
                            if (ConfigManager.isRunning(VipActivity.this)) {
                                if (dataResponse.isSuccessful()) {
                                    // The TypeToken keeps the full generic type so Gson can build
                                    // a list of VipProduct objects; a null parse result counts as
                                    // a server error.
                                    HttpDataResponse<List<VipProduct>> httpDataResponse = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpDataResponse<List<VipProduct>>>() {
                                    });
                                    if (httpDataResponse == null) {
                                        loadFail(MainApplication.getResString(R.string.server_error));
                                    } else if (httpDataResponse.isSuccessful()) {
                                        // Stops the network callback that an earlier loadFail may
                                        // have registered, because no retry is needed after a
                                        // success.
                                        unregisterNetworkCallback();

                                        emptyDialog.setVisibility(View.GONE);
                                        vips.setVisibility(View.VISIBLE);
                                        vipAdapter.setVipProducts(httpDataResponse.result);
                                        // After the products are set, the adapter's selected item,
                                        // if there is one, fills the price header straight away.
                                        VipProduct vipProduct = vipAdapter.getSelectedItem();
                                        if (vipProduct != null) {
                                            initProduct(vipProduct);
                                        }
                                        isLoading = false;
                                    } else {
                                        loadFail(httpDataResponse.message);
                                    }
                                } else {
                                    loadFail(dataResponse.message);
                                }
                            }
                        }
                    }
                }).execute();
            } else {
                loadFail(MainApplication.getResString(R.string.net_failed));
            }
        }
    }

    /**
     * Marks a refresh as needed and registers a network callback, so onNetworkAvailable can retry
     * when a connection returns. It then hides the list, shows the message both as a toast and in
     * the empty panel with a retry button, and clears isLoading.
     */
    private void loadFail(String errorMessage) {
        needNetRefresh = true;
        registerNetworkCallback();
        vips.setVisibility(View.GONE);
        ToastDialog.show(errorMessage, Toast.LENGTH_SHORT);
        emptyTxt.setText(errorMessage);
        emptyRetry.setVisibility(View.VISIBLE);
        emptyDialog.setVisibility(View.VISIBLE);
        isLoading = false;
    }

    /**
     * Prices get the currency as a prefix, or nothing when it is blank. For example, currency "$",
     * promotion price 9.9 and product price 19.9 show "$9.9" plus a struck-through "$19.9". When
     * the product price is null or equal to the promotion price, the original price is hidden.
     */
    private void initProduct(VipProduct vipProduct) {
        productName.setText(vipProduct.ProductName);

        String currency = Validation.isBlank(vipProduct.ProductPriceCurrency) ? "" : vipProduct.ProductPriceCurrency;
        productPromotionPrice.setText(currency + vipProduct.PromotionPrice);

        if (vipProduct.ProductPrice == null || vipProduct.ProductPrice.equals(vipProduct.PromotionPrice)) {
            productPrice.setVisibility(View.GONE);
        } else {
            productPrice.setVisibility(View.VISIBLE);
            productPrice.setText(currency + vipProduct.ProductPrice);
            // setFlags replaces all paint flags, so anti-aliasing is set again together with the
            // strikethrough.
            productPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    /**
     * Checks run in order: the isPaying guard, network, a selected product, login, then the
     * agreement. Each early exit clears isPaying, so the user can tap again.
     */
    private void pay() {
        if (isPaying) {
            ToastDialog.show(R.string.handling, Toast.LENGTH_SHORT);
        } else {
            isPaying = true;
            if (ConfigManager.isNetWork()) {
                VipProduct payProduct = vipAdapter.getSelectedItem();
                if (payProduct == null) {
                    ToastDialog.show(R.string.pay_product_empty, Toast.LENGTH_SHORT);
                    isPaying = false;
                } else {
                    if (operatorInfo.validLogin(VipActivity.this, true)) {
                        if (agreementRead.isChecked()) {
                            progress.showProgress(MainApplication.getResString(R.string.progress_handlering));
                            // The order copies its fields from the selected product, with a count
                            // fixed at 1, status Started, trade type APP and the chosen channel's
                            // name.
                            VipOrder order = new VipOrder();
                            order.UserType = operatorInfo.getOperator().UserType;
                            order.PayType = payType.name();
                            order.PayCurrency = payProduct.PayCurrency;
                            order.PayStatus = PayStatus.Started.name();
                            order.TradeType = TradeType.APP.name();
                            order.ProductId = payProduct.ProductId;
                            order.ProductName = payProduct.ProductName;
                            order.ProductCount = 1;
                            order.TimeSpan = payProduct.TimeSpan;
                            order.ProductPrice = payProduct.ProductPrice;
                            order.ProductPriceCurrency = payProduct.ProductPriceCurrency;

                            // Alipay path: a successful reply carries the payment string in its
                            // message field, which is handed to PayTask.payV2.
                            if (payType == PayType.Alipay) {
                                order.PayAppId = "YOUR_ALIPAY_APP_ID";
                                HttpRequest httpRequest = new HttpRequest("https://app.weatherapp.example/api/PayAli/AddVipOrder");
                                httpRequest.json = JsonManager.toJson(new DataRequest(order));
                                new HttpTask(httpRequest, new OnHttpCompleteListener() {
                                    @Override
                                    public void onComplete(boolean isForeground, DataResponse<String> dataResponse, Map<String, Cookie> cookies) {
                                        // Computed once for the order reply. updateToke still runs
                                        // for any reply that parses, even when the screen is not
                                        // shown.
                                        boolean isShow = isForeground && ConfigManager.isRunning(VipActivity.this);
                                        if (dataResponse.isSuccessful()) {
                                            HttpResponse httpResponse = JsonManager.fromJson(dataResponse.result, HttpResponse.class);

                                            if (httpResponse == null) {
                                                if (isShow) {
                                                    progress.hideProgress();
                                                    ToastDialog.show(R.string.server_error, Toast.LENGTH_SHORT);
                                                    isPaying = false;
                                                }
                                            } else {
                                                operatorInfo.updateToke(httpResponse);
                                                if (httpResponse.isSuccessful()) {
                                                    // payV2 blocks while the Alipay flow runs, so it
                                                    // runs on the thread pool and its result is posted
                                                    // back to the UI thread.
                                                    ThreadUtils.runOnThreadPool(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Map<String, String> result = new PayTask(VipActivity.this).payV2(httpResponse.message, true);
                                                            ThreadUtils.runOnUIThreadFromThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // Checked again after payment, because the user may
                                                                    // have left the screen while paying.
                                                                    boolean isResultShow = isForeground && ConfigManager.isRunning(VipActivity.this);
                                                                    // The code treats a resultStatus of "9000" as
                                                                    // success and flags the user for refresh. It reads
                                                                    // out_trade_no from the nested JSON in "result",
                                                                    // saves it and calls refreshAliVip with it. If any
                                                                    // part of that parse fails, it falls back to
                                                                    // refreshUser.
                                                                    if (result.containsKey("resultStatus") && "9000".equals(result.get("resultStatus"))) {
                                                                        ConfigManager.setNeedRefreshUser(true);
                                                                        try {
                                                                            String outOrderId = JsonParser.parseString(result.get("result")).getAsJsonObject().get("alipay_trade_app_pay_response").getAsJsonObject().get("out_trade_no").getAsString();
                                                                            ConfigManager.setAliOrderId(outOrderId);
                                                                            operatorInfo.refreshAliVip(true, outOrderId);
                                                                        } catch (Throwable e) {
                                                                            operatorInfo.refreshUser(true);
                                                                        }

                                                                        if (isResultShow) {
                                                                            progress.hideProgress();
                                                                            ToastDialog.show(R.string.pay_success, Toast.LENGTH_SHORT);
                                                                            isPaying = false;
                                                                        }
                                                                    } else {
                                                                        if (isResultShow) {
                                                                            progress.hideProgress();
                                                                            // On failure, shows the SDK's memo text when one is
                                                                            // present, and otherwise a generic pay error.
                                                                            if (result.containsKey("memo")) {
                                                                                ToastDialog.show(result.get("memo"), Toast.LENGTH_SHORT);
                                                                            } else {
                                                                                ToastDialog.show(R.string.pay_error, Toast.LENGTH_SHORT);
                                                                            }
                                                                            isPaying = false;
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    });
                                                } else {
                                                    if (isShow) {
                                                        progress.hideProgress();
                                                        ToastDialog.show(httpResponse.message, Toast.LENGTH_SHORT);
                                                        isPaying = false;
                                                        // A reply with status 2 also starts
                                                        // operatorInfo.login after the error toast.
                                                        if (httpResponse.status == 2) {
                                                            operatorInfo.login(VipActivity.this, false);
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            if (isShow) {
                                                progress.hideProgress();
                                                ToastDialog.show(dataResponse.message, Toast.LENGTH_SHORT);
                                                isPaying = false;
                                            }
                                        }
                                    }
                                }).execute();
                            } else {
                                // WeChat path: a successful reply's fields are copied one-to-one
                                // into a PayReq for the WeChat SDK.
                                order.PayAppId = "YOUR_WEIXIN_APP_ID";
                                HttpRequest httpRequest = new HttpRequest("https://app.weatherapp.example/api/PayWx/AddVipOrder");
                                httpRequest.json = JsonManager.toJson(new DataRequest(order));
                                new HttpTask(httpRequest, new OnHttpCompleteListener() {
                                    @Override
                                    public void onComplete(boolean isForeground, DataResponse<String> dataResponse, Map<String, Cookie> cookies) {
                                        // Reassigned so that one flag covers both task foreground
                                        // state and the activity still running for all the
                                        // branches below.
                                        isForeground = isForeground && ConfigManager.isRunning(VipActivity.this);
                                        if (dataResponse.isSuccessful()) {
                                            HttpDataResponse<PayWxOrderResponse> httpDataResponse = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpDataResponse<PayWxOrderResponse>>() {
                                            });
                                            if (httpDataResponse == null) {
                                                if (isForeground) {
                                                    progress.hideProgress();
                                                    ToastDialog.show(R.string.server_error, Toast.LENGTH_SHORT);
                                                    isPaying = false;
                                                }
                                            } else {
                                                operatorInfo.updateToke(httpDataResponse);
                                                if (httpDataResponse.isSuccessful()) {
                                                    PayReq req = new PayReq();
                                                    req.appId = httpDataResponse.result.WeiXinId;
                                                    req.partnerId = httpDataResponse.result.PartnerId;
                                                    req.prepayId = httpDataResponse.result.PrePayId;
                                                    req.nonceStr = httpDataResponse.result.Nonce;
                                                    req.timeStamp = httpDataResponse.result.TimeStamp;
                                                    req.packageValue = httpDataResponse.result.Package;
                                                    req.sign = httpDataResponse.result.Sign;

                                                    // extData carries JSON with type Vip and the server
                                                    // order id, so both travel with the WeChat request.
                                                    PayData payData = new PayData();
                                                    payData.type = PayDataType.Vip.name();
                                                    payData.orderId = httpDataResponse.result.OrderId;

                                                    req.extData = JsonManager.toJson(payData);
                                                    // sendReq returning true only means the request was
                                                    // handed to WeChat. This class shows no success
                                                    // message for that path; it only flags that the user
                                                    // should be refreshed.
                                                    if (wxApi.sendReq(req)) {
                                                        ConfigManager.setNeedRefreshUser(true);
                                                        if (isForeground) {
                                                            progress.hideProgress();
                                                            isPaying = false;
                                                        }
                                                    } else {
                                                        if (isForeground) {
                                                            progress.hideProgress();
                                                            ToastDialog.show(R.string.pay_weixin_fail, Toast.LENGTH_SHORT);
                                                            isPaying = false;
                                                        }
                                                    }
                                                } else {
                                                    if (isForeground) {
                                                        progress.hideProgress();
                                                        ToastDialog.show(httpDataResponse.message, Toast.LENGTH_SHORT);
                                                        isPaying = false;
                                                        // As in the Alipay path, status 2 starts
                                                        // operatorInfo.login after the error toast.
                                                        if (httpDataResponse.status == 2) {
                                                            operatorInfo.login(VipActivity.this, false);
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            if (isForeground) {
                                                progress.hideProgress();
                                                ToastDialog.show(dataResponse.message, Toast.LENGTH_SHORT);
                                                isPaying = false;
                                            }
                                        }
                                    }
                                }).execute();
                            }
                        } else {
                            // Agreement not ticked: isPaying is cleared first, because accepting
                            // the dialog ticks the box and calls pay() again, which repeats every
                            // check.
                            isPaying = false;
                            VipAgreeDialog vipAgreeDialog = new VipAgreeDialog(this);
                            vipAgreeDialog.setOnDialogListener(new OnDialogListener() {
                                @Override
                                public void onSure() {
                                    agreementRead.setChecked(true);
                                    pay();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            vipAgreeDialog.show();
                        }
                    } else {
                        // validLogin failed, so no order is placed; isPaying is cleared so the
                        // button works again after login.
                        isPaying = false;
                    }
                }
            } else {
                // Offline: no order is created; the user sees the network toast and can tap again.
                ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
                isPaying = false;
            }
        }
    }

}
