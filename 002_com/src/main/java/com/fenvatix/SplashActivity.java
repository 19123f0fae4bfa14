/*
 * Startup screen. If the consent flag is still set, it first shows a consent panel with clickable
 * links. After that, unless ads are shielded, it waits for MainApplication to initialize ads, then
 * loads one bidding splash ad into layout. Every route ends in next(), which opens MainActivity.
 * The flags isDismissed, canJump and isShowed, together with remainingTime, tie this flow to the
 * lifecycle. next() only launches while the activity is resumed (canJump), and a dismissal that
 * happens while paused is replayed by onResume. Native ads get a five second countdown. It stops
 * on pause and around download dialogs, then continues from the last remaining time.
 */
package com.fenvatix;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.dialog.CommonDialog;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnDialogListener;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.ad.bidding.AdBidding;
import com.fenvatix.model.ad.bidding.AdImage;
import com.fenvatix.model.ad.bidding.NativeAdBidding;
import com.fenvatix.model.ad.bidding.OnAdListener;
import com.fenvatix.model.ad.bidding.OnNativeAdInteractionListener;
import com.fenvatix.model.ad.bidding.OnSplashAdInteractionListener;
import com.fenvatix.model.ad.bidding.SplashAdBidding;
import com.fenvatix.model.ad.bidding.SplashAdBiddingManager;
import com.fenvatix.model.ad.render.SplashAdView;
import com.fenvatix.model.ad.render.SplashImageAdView;
import com.fenvatix.model.ad.render.SplashVideoAdView;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.AdaptiveTextView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

public class SplashActivity extends AppCompatActivity {
    /**
     * Each of the three constants below is the target of one group of clickable spans in the
     * consent text.
     */
    private final static String CONCEAL_AGREEMENT_URL = "http://m.weather-app.example/UserAgreement/Weather";
    private final static String CONCEAL_MORE_URL = "http://m.weather-app.example/Conceal/Weather";
    private final static String CONCEAL_SHARE_URL = "http://m.weather-app.example/Conceal/WeatherShare";

    /**
     * The countdown for rendered native ads runs 5000 ms in total and updates the skip label about
     * once every 1000 ms.
     */
    private final static int COUNT_DOWN_MILLIS_FUTURE = 5000;
    private final static int COUNT_DOWN_MILLIS_INTERVAL = 1000;

    private final OperatorInfo operatorInfo = OperatorInfo.getInstance();
    private LinearLayout layout;
    /**
     * Set by next(). If next() ran while paused, onResume sees this flag and retries the jump.
     */
    private boolean isDismissed = false;
    /**
     * Gate for launching MainActivity. onPause clears it, and the first successful jump clears it
     * too, so a repeated next() call does not start MainActivity twice.
     */
    private boolean canJump = true;
    /**
     * True once an ad has been placed. Only then are pause and resume forwarded to
     * adBiddingManager.
     */
    private boolean isShowed = false;
    private SplashAdBiddingManager adBiddingManager;

    private OnActionListener onAdInitListener;
    private CountDownTimer countDownTimer;
    private SplashAdView splashAdView;
    /**
     * Milliseconds left on the native ad countdown, refreshed on each tick. restartCountDownTimer
     * continues from this value instead of starting again at 5000, and next() sets it to 0 so no
     * restart can follow.
     */
    private long remainingTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置该Activity常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The androidx splash screen must be installed before super.onCreate.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        layout = findViewById(R.id.layout);

        ConfigManager.clearAppFontSize();
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();

        // Returning false means the system splash is not held, so it leaves as soon as this
        // activity can draw.
        splashScreen.setKeepOnScreenCondition(new SplashScreen.KeepOnScreenCondition() {
            @Override
            public boolean shouldKeepOnScreen() {
                return false;
            }
        });

        showConcealView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.fontScale != 1) {
            // Called only for its side effect: the override below resets the font scale. The
            // return value is not needed.
            getResources();
        }
    }

    // Ignore the system font scale on this screen
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // updateConfiguration runs only when the scale differs from 1, so later calls cost
        // nothing.
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    private void showConcealView() {
        // The consent panel appears only while the stored flag is set. Otherwise the ad flow
        // starts at once.
        if (ConfigManager.getShowConceal()) {
            View concealLayout = getLayoutInflater().inflate(R.layout.view_conceal, null);
            layout.addView(concealLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            final View concealTopLayout = concealLayout.findViewById(R.id.view_conceal_top);
            // The listener removes itself on the first layout pass, so it runs only once. It gives
            // the top spacer the notch height, and keeps the layout's own height when there is no
            // notch (height 0).
            concealTopLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    concealTopLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = ImmersionBar.getNotchHeight(SplashActivity.this);
                    if (height > 0) {
                        ViewGroup.LayoutParams lps = concealTopLayout.getLayoutParams();
                        lps.height = height;
                        concealTopLayout.setLayoutParams(lps);
                    }
                }
            });

            AdaptiveTextView concealContentView = concealLayout.findViewById(R.id.view_conceal_content);
            String content = MainApplication.getResString(R.string.app_conceal);
            String agreement = MainApplication.getResString(R.string.app_user_agreement_more);
            String concealMore = MainApplication.getResString(R.string.app_conceal_more);
            String share = MainApplication.getResString(R.string.app_share_more);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            // Every occurrence of the phrase is linked. Each search starts at the previous match's
            // end, so matches never overlap. For example, a phrase found at 10 with length 4 gets
            // span 10..14, and the next search starts at 14. The two loops below work the same way
            // for the other phrases.
            int index = content.indexOf(agreement);
            while (index >= 0) {
                int endIndex = index + agreement.length();
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        UrlHandler urlHandler = new UrlHandler();
                        urlHandler.openConcealUrl(SplashActivity.this, CONCEAL_AGREEMENT_URL);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Links are drawn in the link color without an underline.
                        ds.setColor(getColor(R.color.text_link));
                        ds.setUnderlineText(false);
                    }
                }, index, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                index = content.indexOf(agreement, endIndex);
            }

            index = content.indexOf(concealMore);
            while (index >= 0) {
                int endIndex = index + concealMore.length();
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        UrlHandler urlHandler = new UrlHandler();
                        urlHandler.openConcealUrl(SplashActivity.this, CONCEAL_MORE_URL);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(getColor(R.color.text_link));
                        ds.setUnderlineText(false);
                    }
                }, index, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                index = content.indexOf(concealMore, endIndex);
            }

            index = content.indexOf(share);
            while (index >= 0) {
                int endIndex = index + share.length();
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        UrlHandler urlHandler = new UrlHandler();
                        urlHandler.openConcealUrl(SplashActivity.this, CONCEAL_SHARE_URL);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(getColor(R.color.text_link));
                        ds.setUnderlineText(false);
                    }
                }, index, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                index = content.indexOf(share, endIndex);
            }

            // ClickableSpan clicks only fire with LinkMovementMethod set. The transparent
            // highlight hides the press background.
            concealContentView.setMovementMethod(LinkMovementMethod.getInstance());
            concealContentView.setHighlightColor(Color.TRANSPARENT);
            concealContentView.setText(spannableStringBuilder);

            // Accepting removes the panel and stores the flag as false, so later launches skip it.
            // Only after that does it start the web data load, the consent-gated app init and the
            // ad flow.
            concealLayout.findViewById(R.id.view_conceal_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.removeAllViews();
                    ConfigManager.setShowConceal(false);

                    // The argument is true when a constant device id already exists, meaning it is
                    // not blank.
                    operatorInfo.loadWebData(!Validation.isBlank(OperatorInfo.getConstantDeviceId()));
                    MainApplication.initConceal();

                    loadAd();
                }
            });

            concealLayout.findViewById(R.id.view_conceal_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling does not exit directly. It asks for confirmation: sure finishes
                    // the activity, and cancel hides the system bars again if the activity is
                    // still running.
                    CommonDialog dialog = new CommonDialog(SplashActivity.this, MainApplication.getResString(R.string.app_conceal_cancel_tip), MainApplication.getResString(R.string.app_conceal_exit), MainApplication.getResString(R.string.app_conceal_back), true);
                    dialog.setOnDialogListener(new OnDialogListener() {
                        @Override
                        public void onSure() {
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            if (ConfigManager.isRunning(SplashActivity.this)) {
                                ImmersionBar.with(SplashActivity.this).hideBar(BarHide.FLAG_HIDE_BAR).init();
                            }
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            loadAd();
        }
    }

    private void loadAd() {
        // With ads shielded, the screen goes straight to MainActivity.
        if (operatorInfo.isShieldAd()) {
            next();
        } else {
            // The listener is kept in a field so onDestroy can unregister it. The running check
            // stops an ad from loading into an activity that is already finishing.
            onAdInitListener = new OnActionListener() {
                @Override
                public void onAction() {
                    if (ConfigManager.isRunning(SplashActivity.this)) {
                        loadBiddingAd();
                    }
                }
            };
            MainApplication.initAd(onAdInitListener);
        }
    }

    private void loadBiddingAd() {
        // A new manager is made for each load and stored in the field, which pause, resume and
        // destroy use.
        SplashAdBiddingManager adBiddingManager = new SplashAdBiddingManager(this, null, operatorInfo.getAdSlotManager().getSplashSlot());
        isShowed = false;
        this.adBiddingManager = adBiddingManager;

        adBiddingManager.setOnAdListener(new OnAdListener<AdBidding>() {
            @Override
            public void onError() {
                if (ConfigManager.isRunning(SplashActivity.this)) {
                    next();
                }
            }

            @Override
            public void onLoad(AdBidding adBidding) {
                if (ConfigManager.isRunning(SplashActivity.this)) {
                    // An invalid bid, or one that is neither a splash nor a native bid, skips
                    // straight to next().
                    if (adBidding.isValid()) {
                        if (adBidding instanceof SplashAdBidding) {
                            SplashAdBidding splashAdBidding = (SplashAdBidding) adBidding;
                            splashAdBidding.setOnSplashAdInteractionListener(new OnSplashAdInteractionListener() {
                                @Override
                                public void onExpose() {
                                }

                                @Override
                                public void onShowError(int code, String msg) {
                                    next();
                                }

                                @Override
                                public void onClick() {
                                }

                                @Override
                                public void onClose() {
                                    next();
                                }
                            });
                            layout.removeAllViews();
                            // isShowed becomes true whether or not show succeeds, but callAdShow
                            // is reported only when it does. Splash ads use no local countdown:
                            // close or show error ends the screen.
                            if (splashAdBidding.show(layout)) {
                                isShowed = true;
                                splashAdBidding.callAdShow();
                            } else {
                                isShowed = true;
                            }
                        } else if (adBidding instanceof NativeAdBidding) {
                            final NativeAdBidding nativeAdBidding = (NativeAdBidding) adBidding;
                            AdImage splashAdImage = nativeAdBidding.getSplashImage();
                            SplashAdView splashAdView = null;
                            if (nativeAdBidding.isVideo()) {
                                // A video view is built even when the splash image is null. An
                                // image view needs a non-null image, and with no view at all the
                                // screen moves on.
                                splashAdView = new SplashVideoAdView(SplashActivity.this, nativeAdBidding.getVideoWidth(), nativeAdBidding.getVideoHeight(), splashAdImage, nativeAdBidding.getLogo(), nativeAdBidding.getAppInfo());
                            } else {
                                if (splashAdImage != null) {
                                    splashAdView = new SplashImageAdView(SplashActivity.this, splashAdImage, nativeAdBidding.getLogo(), nativeAdBidding.getAppInfo());
                                }
                            }

                            if (splashAdView == null) {
                                next();
                            } else {
                                // A final copy is needed so the anonymous listener can capture the
                                // view.
                                final SplashAdView finalSplashAdView = splashAdView;
                                nativeAdBidding.setOnNativeAdInteractionListener(new OnNativeAdInteractionListener() {
                                    @Override
                                    public void onRenderFail() {
                                        next();
                                    }

                                    @Override
                                    public void onRenderSuccess(View view) {
                                        // The rendered view replaces whatever layout held, and the
                                        // countdown starts only after rendering has succeeded.
                                        layout.removeAllViews();
                                        layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                        isShowed = true;

                                        startCountDownTimer(finalSplashAdView, COUNT_DOWN_MILLIS_FUTURE);
                                        nativeAdBidding.callAdShow();
                                    }

                                    @Override
                                    public void onShowError(int code, String msg) {
                                        next();
                                    }

                                    @Override
                                    public void onClick() {
                                    }

                                    @Override
                                    public void onClose() {
                                        next();
                                    }

                                    @Override
                                    public void onExpose() {
                                    }

                                    @Override
                                    public void onDownloadDialogShow() {
                                        // Stopping here keeps remainingTime, so closing the dialog
                                        // resumes from the same point instead of starting a new
                                        // 5000 ms run.
                                        stopCountDownTimer();
                                    }

                                    @Override
                                    public void onDownloadDialogClose() {
                                        restartCountDownTimer();
                                    }
                                });
                                nativeAdBidding.registerView(SplashActivity.this, splashAdView);
                            }
                        } else {
                            next();
                        }
                    } else {
                        next();
                    }
                }
            }
        });
        // Results arrive only through the listener set above.
        adBiddingManager.loadAd();
    }

    private void startCountDownTimer(SplashAdView splashAdView, long remainingTime) {
        // The view and time are saved so restartCountDownTimer can continue later with the same
        // view.
        this.splashAdView = splashAdView;
        this.remainingTime = remainingTime;

        // The label is set at once so it shows the full time before the first tick.
        splashAdView.setSkipTime(remainingTime);

        // Any running timer is cancelled first, so only one countdown drives next().
        stopCountDownTimer();
        countDownTimer = new CountDownTimer(remainingTime, COUNT_DOWN_MILLIS_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // remainingTime changes only on ticks. A pause 300 ms after the tick at about 3000
                // ms resumes from about 3000, not 2700.
                SplashActivity.this.remainingTime = millisUntilFinished;
                splashAdView.setSkipTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The label is set to zero before leaving, then next() opens MainActivity.
                splashAdView.setSkipTime(0);
                next();
            }
        }.start();
    }

    private void restartCountDownTimer() {
        long remaining = remainingTime;
        // This does nothing before a native ad has rendered (no view yet) and after next() (time
        // set to 0). In those cases onResume cannot start a stray countdown.
        if (remaining > 0 && splashAdView != null) {
            startCountDownTimer(splashAdView, remaining);
        }
    }

    private void stopCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // The field is cleared so a second stop call does nothing.
            countDownTimer = null;
        }
    }

    private void next() {
        // The state is reset first, so even when the jump is blocked, onResume knows to retry and
        // does not restart the countdown or resume the ad.
        isDismissed = true;
        isShowed = false;
        remainingTime = 0;

        // Example: an ad closes while paused. canJump is false, so nothing launches yet. onResume
        // then sets canJump to true, sees isDismissed and calls next(), which starts MainActivity
        // once.
        if (canJump) {
            canJump = false;
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This must come before the isDismissed check so that next() here can actually launch.
        canJump = true;

        if (isDismissed) {
            next();
        } else {
            if (isShowed && adBiddingManager != null) {
                adBiddingManager.resume();
            }
            restartCountDownTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing this blocks launches from callbacks that fire while in the background. The
        // timer stops but keeps remainingTime for onResume.
        canJump = false;

        stopCountDownTimer();
        if (isShowed && adBiddingManager != null) {
            adBiddingManager.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering keeps a late ad-init callback from reaching this destroyed activity.
        if (onAdInitListener != null) {
            MainApplication.removeOnAdInitListener(onAdInitListener);
            onAdInitListener = null;
        }

        stopCountDownTimer();
        // Destroying the manager releases the loaded ad, and nulling the field stops later
        // lifecycle calls from using it.
        if (adBiddingManager != null) {
            adBiddingManager.destroy();
            adBiddingManager = null;
        }
    }

    // Back and home keys are swallowed while the splash is shown
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
