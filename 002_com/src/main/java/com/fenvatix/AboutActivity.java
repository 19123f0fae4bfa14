/*
 * Builds the about screen. initView wires the back, agreement, privacy and contact buttons to
 * UrlHandler and paints the header with the skin colour. initData, which
 * BaseOtherActivity.onCreate runs after initView, fills in the version label.
 */
package com.fenvatix;

import android.view.View;
import android.widget.TextView;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.http.UrlHandler;

/**
 * The app's icon, name and version, its user agreement and privacy policy, and the QQ contact.
 */
public class AboutActivity extends BaseActivity {
    /**
     * One handler serves every link button, and each click passes this activity as the context to
     * open from.
     */
    private final UrlHandler urlHandler = new UrlHandler();
    private TextView version;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_about);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        version = findViewById(R.id.version);
        findViewById(R.id.user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openConcealUrl(AboutActivity.this, "http://m.weatherapp.example/UserAgreement/Weather");
            }
        });
        findViewById(R.id.conceal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openConcealUrl(AboutActivity.this, "http://m.weatherapp.example/Conceal/Weather");
            }
        });
        findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openQQ(AboutActivity.this);
            }
        });
        // Through BaseActivity, the header is painted with the selected skin's colour now and
        // repainted on every later skin change.
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        // The label is the localized prefix followed directly by the version name, with no
        // separator added here. version is never null at this point, because initView always runs
        // before initData.
        version.setText(MainApplication.getResString(R.string.app_version) + ConfigManager.getVersionName());
    }
}
