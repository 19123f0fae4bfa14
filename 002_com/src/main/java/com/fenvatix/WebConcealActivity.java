/*
 * Loads the "url" extra into a plain WebView. isEnabled reads and checks the URL, initView wires
 * the title and progress bar to the page, initData loads it, and back walks the page history
 * before leaving.
 */
package com.fenvatix;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvatix.validation.Validation;

/**
 * Shows the agreement and privacy page of the "url" extra. It is opened before the user has
 * agreed, so it shows no ads and starts no SDK: a plain page with a title and back.
 */
public class WebConcealActivity extends BaseActivity {
    private TextView title;
    private ProgressBar progress;
    private WebView web;
    private String url;

    @Override
    protected boolean isEnabled() {
        // The url field is set here and loaded in initData; a blank value makes the screen
        // disabled.
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        return !Validation.isBlank(url);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web_conceal);
        title = findViewById(R.id.title);
        progress = findViewById(R.id.progress);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        web = findViewById(R.id.web);
        // A plain WebViewClient keeps link navigation inside this WebView.
        web.setWebViewClient(new WebViewClient());
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and shows for any lower value.
                progress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
                super.onReceivedTitle(view, webTitle);
                title.setText(webTitle);
            }
        });
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        web.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the page history first and leaves the screen only when there is none.
        if (web.canGoBack()) {
            web.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void destroyView() {
        // Releases the WebView when the screen is destroyed.
        web.destroy();
    }
}
