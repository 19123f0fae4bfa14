/*
 * Shows the comments for one item, named by the "type" and "code" intent extras, and lets a
 * logged-in user add one. Pull-to-refresh and load-more both go through loadComments, which posts
 * the adapter's pagination request and either appends the returned page or ends paging when a page
 * comes back empty. Every failure goes to loadFail: it shows an empty panel with a retry button
 * only when the list holds nothing, and sets needNetRefresh so that onNetworkAvailable reloads by
 * itself. Adding a comment passes through the login launcher if needed, then CommentAddActivity,
 * whose returned comment goes to the top of the list without a reload.
 */
package com.fenvatix;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.adapter.CommentAdapter;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.model.social.SocialComment;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.AdTitleView;
import com.fenvatix.view.CommItemDecoration;
import com.fenvatix.view.extend.ToastDialog;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;

import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class CommentActivity extends BaseActivity {
    private LinearLayout emptyDialog;
    private TextView emptyTxt;
    private TextView emptyRetry;

    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Set only by loadFail when the list is empty, and cleared at the start of every loadComments;
     * onNetworkAvailable reads it to decide whether a recovered connection should trigger a
     * refresh.
     */
    private boolean needNetRefresh;

    private CommentAdapter adapter;
    private RecyclerView comments;

    /**
     * Read from the intent in isEnabled and passed unchanged to the adapter and to
     * CommentAddActivity.
     */
    private String type;
    private String code;
    private OnActionListener onAdInfoListener;
    private AdTitleView adTitles;

    private ActivityResultLauncher<Intent> loginLauncher;
    private ActivityResultLauncher<Intent> commentLauncher;

    public CommentActivity() {
        needNetRefresh = false;
    }

    @Override
    protected boolean isEnabled() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        code = intent.getStringExtra("code");

        // Both extras must be non-blank; if either is missing or blank this returns false.
        return !Validation.isBlank(type) && !Validation.isBlank(code);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_comment);

        emptyDialog = findViewById(R.id.empty_dialog);
        emptyTxt = findViewById(R.id.empty_txt);
        emptyRetry = findViewById(R.id.empty_retry);
        emptyRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry goes through refresh, so a tap while a load is already running only shows
                // the loading toast.
                refresh();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        adTitles = findViewById(R.id.ad_titles);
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
                // A full reload turns load-more back on, because an earlier empty page disables
                // it, and resets the adapter before loadComments builds its request from the
                // adapter's paging state.
                smartRefreshLayout.setEnableLoadMore(true);
                adapter.reset();
                loadComments();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more uses the same path without a reset, so the request continues from what
                // the adapter already holds.
                loadComments();
            }
        });
        comments = findViewById(R.id.comments);
        findViewById(R.id.comment_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not logged in is sent to LoginActivity first; loginLauncher's
                // callback opens the add screen only if that screen returned RESULT_OK and the
                // user is now logged in.
                if (operatorInfo.isLogin()) {
                    addComment();
                } else {
                    ToastDialog.show(R.string.login_first, Toast.LENGTH_SHORT);
                    loginLauncher.launch(new Intent(CommentActivity.this, LoginActivity.class));
                }
            }
        });

        setBackgroundView(findViewById(R.id.head), findViewById(R.id.foot));
    }

    @Override
    protected void initData() {
        adTitles.init(operatorInfo.getTitleAds(), false);

        comments.setLayoutManager(new LinearLayoutManager(this));
        comments.setItemAnimator(null);
        comments.addItemDecoration(new CommItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding8)));
        adapter = new CommentAdapter(this, type, code);
        comments.setAdapter(adapter);

        // Both launchers are registered during setup, as androidx requires registration before the
        // activity is started; the click handlers set up in initView depend on these fields.
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    if (operatorInfo.isLogin()) {
                        addComment();
                    }
                }
            }
        });

        commentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult activityResult) {
                if (activityResult.getResultCode() == RESULT_OK) {
                    Intent data = activityResult.getData();
                    if (data != null) {
                        // A returned comment means the list is no longer empty, so the empty panel
                        // is hidden and the comment is placed at position 0 and scrolled into
                        // view.
                        emptyDialog.setVisibility(View.GONE);
                        adapter.addTopItem((SocialComment) data.getSerializableExtra("comment"));
                        comments.scrollToPosition(0);
                    }
                }
            }
        });

        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                adTitles.init(operatorInfo.getTitleAds(), false);
            }
        };
        // The listener rebuilds the ad titles whenever ad info changes; destroyView removes it so
        // the shared operatorInfo no longer calls back into this activity.
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        operatorInfo.loadAdInfos();

        // autoRefresh fires the onRefresh listener above, which performs the first page load.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected void destroyView() {
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to the share library's UMShareAPI so that it can complete its
        // own flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void loadNetData() {
        operatorInfo.loadAdInfos();
    }

    @Override
    protected void onNetworkAvailable() {
        loadNetData();

        // needNetRefresh is true only after a failed load left the list empty, so a returning
        // network refreshes the list in that case and otherwise only reloads ad info.
        if (needNetRefresh) {
            canReloadNetData = false;
            smartRefreshLayout.autoRefresh();
        }
    }

    private void refresh() {
        // Starts a refresh only when neither a refresh nor a load-more is running; for example,
        // tapping refresh during load-more shows the loading toast instead.
        if (!smartRefreshLayout.isRefreshing() && !smartRefreshLayout.isLoading()) {
            smartRefreshLayout.autoRefresh();
        } else {
            ToastDialog.show(R.string.loading, Toast.LENGTH_SHORT);
        }
    }

    private void addComment() {
        Intent in = new Intent(this, CommentAddActivity.class);
        in.putExtra("code", code);
        in.putExtra("type", type);
        commentLauncher.launch(in);
    }

    private void loadComments() {
        // Clearing the flag first means a later network recovery triggers a refresh only if this
        // attempt also fails with an empty list.
        needNetRefresh = false;
        reloadNetData();

        if (ConfigManager.isNetWork()) {
            emptyDialog.setVisibility(View.GONE);

            HttpRequest request = new HttpRequest("http://app.example/api/SocialComment/GetList");
            // The body is built from the adapter's pagination request, so which page is fetched
            // depends on the items the adapter already holds.
            request.json = JsonManager.toJson(new DataRequest(adapter.getPaginationDataRequest()));

            new HttpTask(request, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                    // A response that arrives in the background or after the activity has stopped
                    // running is ignored.
                    if (isForeground && ConfigManager.isRunning(CommentActivity.this)) {
                        if (response.isSuccessful()) {
                            HttpDataResponse<List<SocialComment>> res = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<List<SocialComment>>>() {
                            });
                            if (res == null) {
                                // A body that cannot be parsed into the expected comment list is
                                // reported as a server error.
                                loadFail(MainApplication.getResString(R.string.server_error));
                            } else {
                                if (res.isSuccessful()) {
                                    smartRefreshLayout.finishRefresh();
                                    smartRefreshLayout.finishLoadMore();
                                    // After a success the network callback that loadFail may have
                                    // registered is no longer needed.
                                    unregisterNetworkCallback();

                                    // An empty page ends paging until the next pull-to-refresh; if
                                    // the very first page is empty (item count 0), the panel shows
                                    // the no-comments text with retry hidden, and otherwise only
                                    // the finished toast appears.
                                    if (res.result.isEmpty()) {
                                        smartRefreshLayout.setEnableLoadMore(false);
                                        ToastDialog.show(R.string.load_finished, Toast.LENGTH_SHORT);
                                        if (adapter.getItemCount() == 0) {
                                            emptyTxt.setText(MainApplication.getResString(R.string.comments_empty));
                                            emptyRetry.setVisibility(View.GONE);
                                            emptyDialog.setVisibility(View.VISIBLE);
                                        } else {
                                            emptyDialog.setVisibility(View.GONE);
                                        }
                                    } else {
                                        emptyDialog.setVisibility(View.GONE);
                                        adapter.addItems(res.result);
                                    }
                                } else {
                                    loadFail(res.message);
                                }
                            }
                        } else {
                            loadFail(response.message);
                        }
                    }
                }
            }).execute();
        } else {
            // Without a network no request is sent and the failure path runs right away.
            loadFail(MainApplication.getResString(R.string.net_failed));
        }
    }

    /**
     * Ends both refresh indicators and toasts the message. With an empty list it shows the message
     * with retry and watches for the network to return; with items already shown, such as after a
     * failed third page, the list stays and only the toast appears.
     */
    private void loadFail(String info) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        ToastDialog.show(info, Toast.LENGTH_SHORT);

        if (adapter.getItemCount() == 0) {
            needNetRefresh = true;
            registerNetworkCallback();

            emptyTxt.setText(info);
            emptyRetry.setVisibility(View.VISIBLE);
            emptyDialog.setVisibility(View.VISIBLE);
        } else {
            emptyDialog.setVisibility(View.GONE);
        }
    }
}
