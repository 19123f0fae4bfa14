/*
 * Shows a paged app list loaded from a server, with pull-to-refresh, load-more, title ads and an
 * empty/error panel. A refresh resets the adapter's pagination before loadApp runs, while
 * load-more calls loadApp with the adapter's current pagination. Each reply appends items, ends
 * paging on an empty page, or goes to loadFail. When a load fails with nothing shown,
 * needNetRefresh and a registered network callback make onNetworkAvailable start a new refresh. A
 * successful load unregisters that callback.
 */
package com.fenvatix;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.adapter.AppAdapter;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.model.app.App;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.view.AdTitleView;
import com.fenvatix.view.CommItemDecoration;
import com.fenvatix.view.extend.ToastDialog;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

//软件
public class AppActivity extends BaseActivity {
    private AdTitleView adTitles;
    private SmartRefreshLayout smartRefreshLayout;
    private LinearLayout emptyDialog;
    private TextView emptyTxt, emptyRetry;
    private RecyclerView apps;

    private AppAdapter adapter;
    private OnActionListener onAdInfoListener;

    /**
     * Set only by loadFail when the list is empty; cleared at the start of every loadApp.
     */
    private boolean needNetRefresh = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_app);
        emptyDialog = findViewById(R.id.empty_dialog);
        emptyTxt = findViewById(R.id.empty_txt);
        emptyRetry = findViewById(R.id.empty_retry);
        // The retry link and the refresh button both go through refresh(), which blocks a second
        // request while one is running.
        emptyRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        //返回
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        adTitles = findViewById(R.id.ad_titles);
        //刷新
        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        smartRefreshLayout = findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load-more may have been disabled by an earlier empty page, so a refresh turns it
                // back on and resets the adapter to restart pagination.
                smartRefreshLayout.setEnableLoadMore(true);
                adapter.reset();
                loadApp();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadApp();
            }
        });
        apps = findViewById(R.id.apps);

        //背景
        setBackgroundView(findViewById(R.id.head));
    }


    @Override
    protected void initData() {
        adTitles.init(operatorInfo.getTitleAds(), false);

        apps.setLayoutManager(new LinearLayoutManager(this));
        apps.setItemAnimator(null);
        apps.addItemDecoration(new CommItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding8)));
        adapter = new AppAdapter(this);
        apps.setAdapter(adapter);

        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                adTitles.init(operatorInfo.getTitleAds(), false);
            }
        };
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        operatorInfo.loadAdInfos();

        // autoRefresh fires the onRefresh listener, which performs the first loadApp.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected void destroyView() {
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
    }

    @Override
    protected void loadNetData() {
        operatorInfo.loadAdInfos();
    }

    @Override
    protected void onNetworkAvailable() {
        loadNetData();
        // Ads always reload; the list only reloads when the last load failed with nothing shown.
        if (needNetRefresh) {
            //重置重载标记
            canReloadNetData = false;
            smartRefreshLayout.autoRefresh();
        }
    }

    //刷新
    private void refresh() {
        // While a refresh or load-more is in progress, this shows a loading toast instead of
        // starting another request.
        if (smartRefreshLayout.isRefreshing() || smartRefreshLayout.isLoading()) {
            ToastDialog.show(R.string.loading, Toast.LENGTH_SHORT);
        } else {
            smartRefreshLayout.autoRefresh();
        }
    }

    private void loadApp() {
        needNetRefresh = false;
        reloadNetData();
        // When offline, no request is sent and loadFail gets the network-failure message.
        if (ConfigManager.isNetWork()) {
            emptyDialog.setVisibility(View.GONE);
            HttpRequest httpRequest = new HttpRequest("http://app.weather-api.example/api/App/GetList");
            // The body is the adapter's pagination request wrapped in DataRequest, so the next
            // page depends on the adapter's state after addItems.
            httpRequest.json = JsonManager.toJson(new DataRequest(adapter.getPaginationRequest()));
            new HttpTask(httpRequest, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean isForeground, DataResponse<String> dataResponse, Map<String, Cookie> cookieMap) {
                    // Replies that arrive in the background or after the activity stopped running
                    // are dropped.
                    if (isForeground && ConfigManager.isRunning(AppActivity.this)) {
                        if (dataResponse.isSuccessful()) {
                            HttpDataResponse<List<App>> response = JsonManager.fromJson(dataResponse.result, new TypeToken<HttpDataResponse<List<App>>>() {
                            });
                            // A reply that cannot be parsed is reported as a server error.
                            if (response == null) {
                                loadFail(MainApplication.getResString(R.string.server_error));
                            } else if (response.isSuccessful()) {
                                // Both finishes are called because either a refresh or a load-more
                                // could be active; the network callback is no longer needed once
                                // data arrives.
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                unregisterNetworkCallback();
                                // An empty page marks the end of the data and stops load-more. If
                                // nothing was ever loaded, the empty panel shows without a retry
                                // link, since nothing failed.
                                if (response.result.isEmpty()) {
                                    smartRefreshLayout.setEnableLoadMore(false);
                                    ToastDialog.show(R.string.load_finished, Toast.LENGTH_SHORT);
                                    if (adapter.getItemCount() == 0) {
                                        emptyTxt.setText(MainApplication.getResString(R.string.apps_empty));
                                        emptyRetry.setVisibility(View.GONE);
                                        emptyDialog.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyDialog.setVisibility(View.GONE);
                                    }
                                } else {
                                    emptyDialog.setVisibility(View.GONE);
                                    adapter.addItems(response.result);
                                }
                            } else {
                                // A server-side failure shows the server's own message; a
                                // transport failure below shows dataResponse's message.
                                loadFail(response.message);
                            }
                        } else {
                            loadFail(dataResponse.message);
                        }
                    }
                }
            }).execute();
        } else {
            loadFail(MainApplication.getResString(R.string.net_failed));
        }
    }

    private void loadFail(String message) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        ToastDialog.show(message, Toast.LENGTH_SHORT);
        // With an empty list, shows the panel with retry and arms needNetRefresh plus the network
        // callback for an automatic reload. Otherwise the existing items stay visible and only the
        // toast reports the error.
        if (adapter.getItemCount() == 0) {
            needNetRefresh = true;
            registerNetworkCallback();
            emptyTxt.setText(message);
            emptyRetry.setVisibility(View.VISIBLE);
            emptyDialog.setVisibility(View.VISIBLE);
        } else {
            emptyDialog.setVisibility(View.GONE);
        }
    }
}
