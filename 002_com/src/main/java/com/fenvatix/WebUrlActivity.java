/*
 * Opens a web page with options taken from the intent. isEnabled reads the URL, the flags and the
 * script filters, and initView uses the flags to build the overflow menu and configure the
 * ExtendWebView. initData may hand the URL to another app and close; otherwise it starts the
 * banner and loads the page. The WebViewClient keeps the title, the back/forward icons and
 * needNetRefresh in step with each page, and onNetworkAvailable reloads only after a main-frame
 * error. onActivityResult passes each result to the web view, the download dialog and the share
 * SDK alike, so the request codes are kept apart.
 */
package com.fenvatix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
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
import com.fenvatix.dialog.DownloadDialog;
import com.fenvatix.file.FileManager;
import com.fenvatix.http.NativeAppHandler;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.json.JsonManager;
import com.fenvatix.model.ad.AdBorderType;
import com.fenvatix.model.ad.BannerAdManager;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.ad.info.AdFilter;
import com.fenvatix.model.social.SocialManager;
import com.fenvatix.model.social.SocialType;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.ExtendWebView;
import com.fenvatix.view.extend.ToastDialog;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

/**
 * Shows the "url" extra in an ExtendWebView. The boolean extras set by UrlHandler.openUrl decide
 * the banner ad (isShowAd), whether back leaves at once (isDirectExit), whether the copy/share/
 * browser menu is hidden (isPrivate), whether other schemes open apps through NativeAppHandler
 * (isOpenNativeApp), downloads (isDownloadEable), file uploads (isUploadEable), popups
 * (isPopupEable) and the page cache (isCache). A certificate error cancels the load, whatever the
 * isSslTrust extra says.
 * "urlJsFilter" is a JSON list of AdFilter: each script runs on the pages whose URL contains its Url.
 */
public class WebUrlActivity extends BaseActivity {
    /**
     * Distinct request codes let the download dialog and the native-app handler tell their results
     * apart, since every result is passed to every receiver.
     */
    private static final int SELECT_DIRECTORY_CODE = 1;
    private static final int DOWNLOAD_FILE_CODE = 2;
    private static final int NATIVE_APP_CODE = 4;

    private final UrlHandler urlHandler = new UrlHandler();
    private LinearLayout ad;
    private TextView title;
    private ImageView webBack;
    private ImageView webNext;
    private RelativeLayout operationDialog;
    private ExtendWebView web;
    private ProgressBar progress;
    private BannerAdManager bannerAdManager;
    private NativeAppHandler nativeAppHandler;
    private DownloadDialog downloadDialog;
    /**
     * Null when the urlJsFilter extra is blank, and then no script runs.
     */
    private List<AdFilter> urlJsFilters;

    private String url;
    private boolean isShowAd;
    private boolean isDirectExit;
    private boolean isPrivate;
    private boolean isOpenNativeApp;
    private boolean isDownloadEable;
    private boolean isUploadEable;
    private boolean isPopupEable;
    private boolean isCache;
    /**
     * Set by a load error and cleared when a page starts; a restored network reloads only then.
     */
    private boolean needNetRefresh = false;

    @Override
    protected boolean isEnabled() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        if (Validation.isBlank(url)) {
            return false;
        }
        // extras is not null here, since the url extra was just found.
        Bundle extras = intent.getExtras();
        isShowAd = getFlag(extras, "isShowAd");
        isDirectExit = getFlag(extras, "isDirectExit");
        isPrivate = getFlag(extras, "isPrivate");
        isOpenNativeApp = getFlag(extras, "isOpenNativeApp");
        isDownloadEable = getFlag(extras, "isDownloadEable");
        isUploadEable = getFlag(extras, "isUploadEable");
        isPopupEable = getFlag(extras, "isPopupEable");
        isCache = getFlag(extras, "isCache");
        String urlJsFilter = intent.getStringExtra("urlJsFilter");
        if (!Validation.isBlank(urlJsFilter)) {
            // Parsed once; each entry is checked again on every finished page.
            urlJsFilters = JsonManager.fromJson(urlJsFilter, new TypeToken<List<AdFilter>>() {
            });
        }
        return true;
    }

    /**
     * Push messages pass every extra as a String, so "true" counts as well as a boolean.
     */
    private static boolean getFlag(Bundle extras, String key) {
        // A missing key gives null, which String.valueOf turns into "null" and parseBoolean into
        // false. A String "true" or "TRUE" gives true.
        Object value = extras.get(key);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    @Override
    protected void initView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_web);
        ad = findViewById(R.id.ad);
        title = findViewById(R.id.title);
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
        operationDialog = findViewById(R.id.operation_dialog);
        // A tap on the overlay itself closes the menu.
        operationDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationDialog.setVisibility(View.GONE);
            }
        });
        View more = findViewById(R.id.more);
        more.setVisibility(isPrivate ? View.GONE : View.VISIBLE);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more button toggles the menu open and closed.
                operationDialog.setVisibility(operationDialog.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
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
                // Copy and share use the web view's current URL and only raise a toast when it is
                // blank.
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
                        // Without a page title the URL serves as the title, and the description is
                        // then the URL alone; otherwise the description is "title（ url ）".
                        webTitle = text;
                    }
                    new SocialManager(text, SocialType.Url.name()).openShare(WebUrlActivity.this, webTitle,
                            webTitle.equals(text) ? webTitle : webTitle + "（ " + text + " ）", text, null);
                    operationDialog.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.browser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openBrowser(WebUrlActivity.this, web.getUrl());
                operationDialog.setVisibility(View.GONE);
            }
        });
        progress = findViewById(R.id.progress);
        web = findViewById(R.id.web);
        // With isCache the normal cache rules apply; without it, every load goes to the network.
        web.getSettings().setCacheMode(isCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        // Scripts may open windows on their own only when popups are allowed.
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(isPopupEable);
        web.setUploadEnable(isUploadEable);
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progress.setVisibility(View.GONE);
                } else {
                    progress.setVisibility(View.VISIBLE);
                    progress.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
                super.onReceivedTitle(view, webTitle);
                title.setText(webTitle);
            }
        });
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Links of other schemes open their apps; web links stay in the page
                return isOpenNativeApp && nativeAppHandler.openUrl(request.getUrl().toString(), false, NATIVE_APP_CODE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new page start clears the error mark, so only an error in the latest
                // main-frame load triggers a reload later.
                needNetRefresh = false;
                reloadNetData();
                // Shows the URL until the page reports its title.
                title.setText(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each filter with a non-blank Url and JsContent runs when the page URL contains
                // its Url. For example, Url "/video" matches any page URL containing that text,
                // and several matching filters all run in list order.
                if (urlJsFilters != null && url != null) {
                    for (int i = 0; i < urlJsFilters.size(); i++) {
                        AdFilter filter = urlJsFilters.get(i);
                        if (!Validation.isBlank(filter.Url) && !Validation.isBlank(filter.JsContent) && url.contains(filter.Url)) {
                            view.loadUrl(filter.JsContent);
                        }
                    }
                }
                String webTitle = view.getTitle();
                title.setText(Validation.isBlank(webTitle) ? url : webTitle);
                // The pressed icons mark a direction with no history to go to.
                webBack.setImageResource(view.canGoBack() ? R.drawable.title_back : R.drawable.title_back_pressed);
                webNext.setImageResource(view.canGoForward() ? R.drawable.title_next : R.drawable.title_next_pressed);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors on images or other subresources leave the mark alone.
                if (request.isForMainFrame()) {
                    needNetRefresh = true;
                }
            }
        });
        if (isDownloadEable) {
            web.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                    // The Content-Disposition header gives the file name first; the URL supplies
                    // it when that is blank.
                    String fileName = FileManager.getFileNameByDisposition(contentDisposition);
                    if (Validation.isBlank(fileName)) {
                        fileName = FileManager.getFileNameByUrl(downloadUrl);
                    }
                    // The dialog gets both request codes and receives its results through
                    // onActivityResult.
                    downloadDialog = new DownloadDialog(WebUrlActivity.this, fileName, mimeType, contentLength, downloadUrl, SELECT_DIRECTORY_CODE, DOWNLOAD_FILE_CODE);
                    downloadDialog.show();
                }
            });
        }
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        // Built before the check below; shouldOverrideUrlLoading also uses it for later links.
        nativeAppHandler = new NativeAppHandler(this);
        // A link of another scheme opens its app and this screen closes
        if (isOpenNativeApp && nativeAppHandler.openUrl(url, false, NATIVE_APP_CODE)) {
            finish();
            return;
        }
        // Without the ad flag, the banner container is hidden and no BannerAdManager exists, so
        // loadNetData, onNetworkAvailable and onAdChanged skip it.
        if (isShowAd) {
            bannerAdManager = new BannerAdManager(this, new BiddingAdCachedManager(this), AdBorderType.top, ad);
            bannerAdManager.loadAd();
        } else {
            ad.setVisibility(View.GONE);
        }
        web.loadUrl(url);
        // Registered only after the page load starts; a close for another app returns above before
        // this point.
        registerNetworkCallback();
    }

    @Override
    protected boolean hasSoftBoard() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes and pauses the web view along with the screen.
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
        // Only a screen showing a banner takes part in ad changes.
        return isShowAd;
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the activity is not running.
        if (ConfigManager.isRunning(this)) {
            if (operationDialog.getVisibility() == View.VISIBLE) {
                operationDialog.setVisibility(View.GONE);
            } else if (isDirectExit || web.canBackPress()) {
                // Reached with isDirectExit, or when the web view's canBackPress returns true; a
                // false result keeps the screen open.
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Each result goes to the web view for file uploads, to the download dialog when one
        // exists, and to the share SDK.
        web.onActivityResult(requestCode, resultCode, intent);
        if (downloadDialog != null) {
            downloadDialog.onActivityResult(requestCode, resultCode, intent);
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void loadNetData() {
        if (bannerAdManager != null) {
            bannerAdManager.loadAd();
        }
    }

    @Override
    protected void onNetworkAvailable() {
        if (bannerAdManager != null) {
            bannerAdManager.onNetworkAvailable();
        }
        if (needNetRefresh) {
            // The inherited canReloadNetData flag is cleared before the reload, whose
            // onPageStarted calls reloadNetData.
            canReloadNetData = false;
            web.reload();
        }
    }

    @Override
    protected void onAdChanged(boolean needReload) {
        // A reload request clears the banner; other ad changes leave it as it is.
        if (needReload && bannerAdManager != null) {
            bannerAdManager.clear();
        }
    }
}
