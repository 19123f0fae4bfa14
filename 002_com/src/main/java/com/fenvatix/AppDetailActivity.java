/*
 * Shows one app's details and offers a download, using an App object passed in the launching
 * intent under "app". isEnabled reads that object and reports whether it exists. initView binds
 * the layout's views, and initData fills them from app.lastedVersion and wires the icon preview,
 * the download button and the title-ad refresh. The title-ad listener is added to the shared
 * operatorInfo in initData and removed in destroyView, so the two must stay paired.
 */
package com.fenvatix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.download.DownloadData;
import com.fenvatix.download.DownloadManager;
import com.fenvatix.file.FileManager;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.model.app.App;
import com.fenvatix.view.AdTitleView;
import com.fenvatix.view.AppMarketView;
import com.fenvatix.view.AppPictureView;
import com.fenvatix.view.extend.AdaptiveTextView;
import com.fenvatix.view.extend.ToastDialog;

import java.util.ArrayList;

/***
 * 应用详情
 */
public class AppDetailActivity extends BaseActivity {
    //标头
    private AdTitleView adTitles;
    //图标
    private ImageView icon;
    //名称
    private TextView name;
    //大小
    private TextView size;
    //下载数量
    private TextView downloadCount;
    //上传时间
    private TextView date;
    //版本
    private TextView version;
    //应用市场
    private AppMarketView markets;
    //截屏
    private AppPictureView pictures;
    //简介
    private AdaptiveTextView summary;
    //应用描述
    private AdaptiveTextView desc;
    //更新日志
    private AdaptiveTextView log;
    //下载按钮
    private Button download;
    //广告变化监听
    private OnActionListener onAdInfoListener;
    //当前应用
    private App app;
    //应用下载管理
    private DownloadManager downloadManager;
    //应用跳转逻辑
    private final UrlHandler urlHandler = new UrlHandler();

    @Override
    protected boolean isEnabled() {
        // Also stores the app for initData, which reads app and app.lastedVersion with no null
        // checks and so relies on this having returned true.
        app = (App) getIntent().getSerializableExtra("app");
        return app != null;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_app_detail);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adTitles = findViewById(R.id.ad_titles);
        icon = findViewById(R.id.app_icon);
        name = findViewById(R.id.app_name);
        size = findViewById(R.id.app_size);
        downloadCount = findViewById(R.id.app_download_count);
        date = findViewById(R.id.app_date);
        version = findViewById(R.id.app_version);
        markets = findViewById(R.id.app_markets);
        pictures = findViewById(R.id.app_pictures);
        summary = findViewById(R.id.app_summary);
        desc = findViewById(R.id.app_desc);
        log = findViewById(R.id.app_log);
        download = findViewById(R.id.app_download);
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        downloadManager = new DownloadManager(this);
        // The second argument is fixed at false here, whereas AqiActivity passes whether its app
        // icon is visible.
        adTitles.init(operatorInfo.getTitleAds(), false);
        name.setText(app.lastedVersion.AppName);
        version.setText(MainApplication.getResString(R.string.app_version)
                + app.lastedVersion.VersionName);
        // No animation and no memory cache are used, and the default image covers both the loading
        // and the failed case.
        Glide.with(this).load(app.lastedVersion.AppLogo).apply(new RequestOptions()
                .dontAnimate().placeholder(R.drawable.default_image)
                .error(R.drawable.default_image).skipMemoryCache(true)).into(icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the logo full-screen as a one-item URI list, with isCache set and read
                // permission granted on the URI.
                Intent intent = new Intent(AppDetailActivity.this, PictureActivity.class);
                ArrayList<Uri> images = new ArrayList<>();
                images.add(Uri.parse(app.lastedVersion.AppLogo));
                intent.putParcelableArrayListExtra("uri", images);
                intent.putExtra("isCache", true);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
        size.setText(FileManager.getSizeString(app.lastedVersion.AppSize.doubleValue()));
        // Shows the modify date when present, otherwise the creation date.
        date.setText(DataConvert.convertToTime(app.lastedVersion.ModifyDate == null
                ? app.lastedVersion.CreateDate : app.lastedVersion.ModifyDate));
        downloadCount.setText(DataConvert.convertToCount(app.DownloadCount.intValue())
                + MainApplication.getResString(R.string.download));
        markets.init(app.lastedVersion.markets);
        pictures.init(app.lastedVersion.pictures);
        summary.setText(app.lastedVersion.AppSummary);
        desc.setText(app.lastedVersion.AppDescription);
        log.setText(app.lastedVersion.UpdateLog);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Short-circuit order matters: when isServerDownload is true the market is never
                // tried, otherwise openMarket runs first and only a false result leads to a direct
                // download.
                if (app.lastedVersion.isServerDownload
                        || !urlHandler.openMarket(AppDetailActivity.this, app.AppPackage)) {
                    // Without a network a short toast is shown and nothing is downloaded.
                    if (ConfigManager.isNetWork()) {
                        downloadManager.downloadApp(new DownloadData(
                                app.lastedVersion.AppName, app.lastedVersion.AppFileName,
                                app.lastedVersion.AppPath));
                    } else {
                        ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        // Kept in a field so destroyView can remove this same instance; it rebuilds the title ads
        // whenever operatorInfo reports new ad info.
        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                adTitles.init(operatorInfo.getTitleAds(), false);
            }
        };
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        // Loads after the listener is registered, so the listener receives the result.
        operatorInfo.loadAdInfos();
    }

    @Override
    protected void destroyView() {
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
    }
}
