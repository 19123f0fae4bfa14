/*
 * Displays the page whose URL arrives as the launching intent's data. A title bar toggles between
 * page title and URL, there are back and forward buttons, and an overflow panel offers refresh,
 * copy, share and opening in a browser. isEnabled captures the URL, initView wires the WebView
 * clients, and initData starts the banner ad, loads the page and registers for network changes.
 * When the main page fails to load, the WebViewClient sets needNetRefresh, and onNetworkAvailable
 * reloads the page while it is set. Lifecycle calls are forwarded to the ExtendWebView.
 */
package com.fenvatix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatix.config.ClipboardInterface;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.model.ad.AdBorderType;
import com.fenvatix.model.ad.BannerAdManager;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.social.SocialManager;
import com.fenvatix.model.social.SocialType;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.ExtendWebView;
import com.fenvatix.view.extend.ToastDialog;
import com.umeng.socialize.UMShareAPI;

public class WebActivity extends BaseActivity {
    private final UrlHandler urlHandler = new UrlHandler();
    private LinearLayout ad;
    private TextView title;
    private ImageView webBack;
    private ImageView webNext;
    private RelativeLayout operationDialog;
    private ExtendWebView web;
    private ProgressBar progress;
    private BannerAdManager bannerAdManager;
    /**
     * True while the title bar shows the page title, false while it shows the URL. The title click
     * handler and the page callbacks keep it in step.
     */
    private boolean isTitle;
    private String url;
    /**
     * Set when the main frame fails to load, and cleared whenever a new page starts loading.
     */
    private boolean needNetRefresh = false;

    @Override
    protected boolean isEnabled() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        url = uri.toString();
        return true;
    }

    @Override
    protected void initView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_web);
        ad = findViewById(R.id.ad);
        title = findViewById(R.id.title);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode first, then shows the URL in URL mode or when the page has no
                // title. For example, a blank title keeps the URL visible in both modes.
                isTitle = !isTitle;
                String webTitle = web.getTitle();
                title.setText(!isTitle || Validation.isBlank(webTitle) ? web.getUrl() : webTitle);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webBack = findViewById(R.id.web_back);
        webBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                web.goBack();
            }
        });
        webNext = findViewById(R.id.web_next);
        webNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                web.goForward();
            }
        });
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more button toggles the overflow panel. Refresh, copy and share close it
                // after acting, but the browser button leaves it open.
                operationDialog.setVisibility(operationDialog.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        operationDialog = findViewById(R.id.operation_dialog);
        operationDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the panel's own background dismisses it.
                operationDialog.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                web.reload();
                operationDialog.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = web.getUrl();
                if (Validation.isBlank(text)) {
                    ToastDialog.show(R.string.url_copy_empty, Toast.LENGTH_SHORT);
                } else {
                    ClipboardInterface.setText(text);
                    ToastDialog.show(R.string.copy_tip, Toast.LENGTH_LONG);
                    operationDialog.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = web.getUrl();
                if (Validation.isBlank(text)) {
                    ToastDialog.show(R.string.url_share_empty, Toast.LENGTH_SHORT);
                } else {
                    String webTitle = web.getTitle();
                    if (Validation.isBlank(webTitle)) {
                        webTitle = text;
                    }
                    // When the page title differs from the URL, the share text is the title
                    // followed by the URL in full-width brackets. With a blank title, title and
                    // text both become the URL.
                    SocialManager socialManager = new SocialManager(text, SocialType.Url.name());
                    socialManager.openShare(WebActivity.this, webTitle, webTitle.equals(text) ? webTitle : webTitle +
                            "（ " + text + " ）", text, null);
                    operationDialog.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.browser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openBrowser(WebActivity.this, web.getUrl());
            }
        });
        progress = findViewById(R.id.progress);
        web = findViewById(R.id.web);
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden, and any lower value shows it again, so a new
                // navigation after a finished one displays progress again.
                if (newProgress == 100) {
                    progress.setVisibility(View.GONE);
                } else {
                    if (progress.getVisibility() == View.GONE) {
                        progress.setVisibility(View.VISIBLE);
                    }
                    progress.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
                super.onReceivedTitle(view, webTitle);
                title.setText(webTitle);
                isTitle = true;
            }
        });
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start clears the refresh flag, so an error on an earlier page cannot
                // cause a reload, and it also calls reloadNetData.
                needNetRefresh = false;
                reloadNetData();
                title.setText(url);
                isTitle = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                title.setText(view.getTitle());
                isTitle = true;
                // The normal icon is used only when history allows the move; otherwise the pressed
                // variant is shown.
                webBack.setImageResource(view.canGoBack() ? R.drawable.title_back : R.drawable.title_back_pressed);
                webNext.setImageResource(view.canGoForward() ? R.drawable.title_next : R.drawable.title_next_pressed);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Called for failed subresources too; only a failed main page asks for a reload
                // when the network returns.
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    needNetRefresh = true;
                }
            }
        });
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        // The banner is placed in the ad container with a top border, backed by a bidding ad
        // cache.
        bannerAdManager = new BannerAdManager(this, new BiddingAdCachedManager(this), AdBorderType.top, ad);
        bannerAdManager.loadAd();
        web.loadUrl(url);
        // Enables the network callbacks that drive onNetworkAvailable and its reload of a failed
        // page.
        registerNetworkCallback();
    }

    @Override
    protected boolean hasSoftBoard() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        web.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        web.onPause();
    }


    @Override
    protected void destroyView() {
        web.onDestroy();
    }

    @Override
    protected boolean isAdChanged() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (ConfigManager.isRunning(this)) {
            if (operationDialog.getVisibility() == View.VISIBLE) {
                operationDialog.setVisibility(View.GONE);
            } else if (web.canBackPress()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result is forwarded both to the web view and to the share SDK, since either may have
        // started the activity that returned.
        super.onActivityResult(requestCode, resultCode, intent);
        //浏览器调用回传数据
        web.onActivityResult(requestCode, resultCode, intent);
        //如果需要分享回调，添加此代码
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void loadNetData() {
        bannerAdManager.loadAd();
    }

    @Override
    protected void onNetworkAvailable() {
        bannerAdManager.onNetworkAvailable();
        if (needNetRefresh) {
            // canReloadNetData is set to false before the page reload.
            canReloadNetData = false;
            web.reload();
        }
    }

    @Override
    protected void onAdChanged(boolean needReload) {
        // The current banner ad is cleared only when the ad change asks for a reload.
        if (needReload) {
            bannerAdManager.clear();
        }
    }
}
