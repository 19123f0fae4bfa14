/*
 * Shows the user's message list with pull-to-refresh and paged load-more, and lets the user mark
 * selected messages, or all of them, as looked. Refreshing resets the adapter and calls
 * loadMessages, which posts the adapter's pagination request and then either appends the returned
 * page or passes the error to loadFail. The adapter's edit mode controls the operation bar and the
 * edit icon, and both the back arrow and the back key leave edit mode before closing the screen.
 * When a load fails with nothing on screen, needNetRefresh and a network callback make the list
 * reload once connectivity returns, and a later successful load unregisters that callback.
 */
package com.fenvatix;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.adapter.MessageAdapter;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.request.MessageLookRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.listener.OnOperationListener;
import com.fenvatix.model.message.MessageInfo;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.view.AdTitleView;
import com.fenvatix.view.CommItemDecoration;
import com.fenvatix.view.extend.ToastDialog;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class MessageActivity extends BaseActivity {
    private LinearLayout emptyDialog;
    private TextView emptyTxt;
    private TextView emptyRetry;
    private AdTitleView adTitles;
    private ImageView edit;
    private LinearLayout operation;
    private RecyclerView messages;
    private MessageAdapter adapter;
    private SmartRefreshLayout smartRefreshLayout;
    private OnActionListener onAdInfoListener;
    /**
     * Set by loadFail when the list is still empty and cleared at the start of each load;
     * onNetworkAvailable reads it to decide whether a returning network should trigger a refresh.
     */
    private boolean needNetRefresh = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_message);

        emptyDialog = findViewById(R.id.empty_dialog);
        emptyTxt = findViewById(R.id.empty_txt);
        emptyRetry = findViewById(R.id.empty_retry);
        // Retry from the empty view goes through refresh, so while a load is already running it
        // only shows a toast.
        emptyRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the back arrow only leaves edit mode; a second press then finishes
                // the activity.
                if (adapter.isEdit()) {
                    adapter.changeEdit();
                } else {
                    finish();
                }
            }
        });

        adTitles = findViewById(R.id.ad_titles);
        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        edit = findViewById(R.id.edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.changeEdit();
            }
        });
        operation = findViewById(R.id.operation);

        findViewById(R.id.look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.hasSelected()) {
                    final MessageLookRequest request = new MessageLookRequest();
                    request.messageIds = new ArrayList<>();
                    final List<MessageInfo> selectedMessages = adapter.getSelectedMessages();
                    // Only messages not yet looked (IsLooked null or anything but 1) are sent; for
                    // example, selecting three messages of which one has IsLooked 1 sends two IDs.
                    for (int i = 0; i < selectedMessages.size(); i++) {
                        MessageInfo info = selectedMessages.get(i);
                        if (info.IsLooked == null || info.IsLooked != 1) {
                            request.messageIds.add(info.MessageId);
                        }
                    }
                    // If every selected message was already looked, no request is made and success
                    // is shown directly.
                    if (request.messageIds.isEmpty()) {
                        ToastDialog.show(R.string.update_successed, Toast.LENGTH_SHORT);
                    } else {
                        operatorInfo.lookMessage(request, new OnOperationListener() {
                            @Override
                            public void onSuccess() {
                                // On success every selected message is marked looked locally,
                                // including any that were not sent, so the list matches the server
                                // without a reload.
                                for (int i = 0; i < selectedMessages.size(); i++) {
                                    selectedMessages.get(i).IsLooked = 1;
                                }
                                adapter.notifyDataSetChanged();
                                ToastDialog.show(R.string.update_successed, Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onFail(String message) {
                                ToastDialog.show(message, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                } else {
                    ToastDialog.show(R.string.look_mark_empty, Toast.LENGTH_SHORT);
                }
            }
        });
        findViewById(R.id.look_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MessageLookRequest request = new MessageLookRequest();
                // No IDs are sent, because the flag alone asks for all messages; on success every
                // message loaded into the adapter is marked looked.
                request.isAllLook = true;
                operatorInfo.lookMessage(request, new OnOperationListener() {
                    @Override
                    public void onSuccess() {
                        List<MessageInfo> messages = adapter.getMessages();
                        for (int i = 0; i < messages.size(); i++) {
                            messages.get(i).IsLooked = 1;
                        }
                        adapter.notifyDataSetChanged();
                        ToastDialog.show(R.string.update_successed, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFail(String message) {
                        ToastDialog.show(message, Toast.LENGTH_SHORT);
                    }
                });
            }
        });

        smartRefreshLayout = findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // An earlier empty page switches load-more off, so it is switched back on here.
                // Edit stays disabled until a non-empty page arrives, and the adapter is reset
                // before the first page is requested.
                smartRefreshLayout.setEnableLoadMore(true);
                edit.setEnabled(false);
                adapter.reset();
                loadMessages();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more sends whatever adapter.getPaginationRequest returns at that moment.
                loadMessages();
            }
        });
        messages = findViewById(R.id.messages);

        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        adTitles.init(operatorInfo.getTitleAds(), false);

        messages.setLayoutManager(new LinearLayoutManager(this));
        messages.setItemAnimator(null);
        messages.addItemDecoration(new CommItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding8)));
        adapter = new MessageAdapter(this);
        // Called whenever the adapter's edit mode changes: entering edit mode shows the operation
        // bar and swaps the icon, and leaving it hides the bar again.
        adapter.setOnEditChangedListener(new OnActionListener() {
            @Override
            public void onAction() {
                if (adapter.isEdit()) {
                    operation.setVisibility(View.VISIBLE);
                    edit.setImageResource(R.drawable.title_unedit_style);
                } else {
                    operation.setVisibility(View.GONE);
                    edit.setImageResource(R.drawable.title_edit_style);
                }
            }
        });
        messages.setAdapter(adapter);

        // Kept in a field so destroyView can remove the same listener instance; it re-inits the
        // title ads whenever the ad info changes.
        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                adTitles.init(operatorInfo.getTitleAds(), false);
            }
        };
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        operatorInfo.loadAdInfos();

        // Fires the refresh listener above, which performs the first page load.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected void destroyView() {
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
    }

    @Override
    public void onBackPressed() {
        // The back key is handled only while ConfigManager.isRunning reports this activity as
        // running; otherwise the press is ignored.
        if (ConfigManager.isRunning(this)) {
            if (adapter.isEdit()) {
                adapter.changeEdit();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void loadNetData() {
        operatorInfo.loadAdInfos();
    }

    @Override
    protected void onNetworkAvailable() {
        loadNetData();

        // The list is reloaded only if the last load failed while nothing was shown.
        if (needNetRefresh) {
            canReloadNetData = false;

            smartRefreshLayout.autoRefresh();
        }
    }

    private void refresh() {
        // Prevents overlapping loads: a refresh starts only when neither a refresh nor a load-more
        // is in progress, and otherwise a loading toast is shown.
        if (!smartRefreshLayout.isRefreshing() && !smartRefreshLayout.isLoading()) {
            smartRefreshLayout.autoRefresh();
        } else {
            ToastDialog.show(R.string.loading, Toast.LENGTH_SHORT);
        }
    }

    private void loadMessages() {
        // Cleared first so that only a failure of this load can request another automatic refresh.
        needNetRefresh = false;
        reloadNetData();
        if (ConfigManager.isNetWork()) {
            emptyDialog.setVisibility(View.GONE);
            HttpRequest httpRequest = new HttpRequest("https://weather.example/api/Message/GetList");
            // The request body is the JSON of a DataRequest that wraps the adapter's pagination
            // request.
            DataRequest dataRequest = new DataRequest(adapter.getPaginationRequest());
            httpRequest.json = JsonManager.toJson(dataRequest);
            new HttpTask(httpRequest, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> headers) {
                    // The result is dropped unless isForeground is true and
                    // ConfigManager.isRunning still reports this activity, so a late reply does
                    // not update the views.
                    if (isForeground && ConfigManager.isRunning(MessageActivity.this)) {
                        if (response.isSuccessful()) {
                            HttpDataResponse<List<MessageInfo>> httpResponse =
                                    JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<List<MessageInfo>>>() {
                                    });
                            // A body that cannot be parsed yields null and is reported as a server
                            // error.
                            if (httpResponse == null) {
                                loadFail(MainApplication.getResString(R.string.server_error));
                            } else {
                                if (httpResponse.isSuccessful()) {
                                    // Both indicators are finished because this method serves both
                                    // refresh and load-more. The network callback that an earlier
                                    // failure registered is no longer needed.
                                    smartRefreshLayout.finishRefresh();
                                    smartRefreshLayout.finishLoadMore();
                                    unregisterNetworkCallback();

                                    // An empty page means there is no more data, so load-more is
                                    // switched off. The empty view, without a retry button,
                                    // appears only if nothing has been loaded at all.
                                    if (httpResponse.result.isEmpty()) {
                                        smartRefreshLayout.setEnableLoadMore(false);
                                        ToastDialog.show(R.string.load_finished, Toast.LENGTH_SHORT);

                                        if (adapter.getItemCount() == 0) {
                                            emptyTxt.setText(MainApplication.getResString(R.string.messages_empty));
                                            emptyRetry.setVisibility(View.GONE);
                                            emptyDialog.setVisibility(View.VISIBLE);
                                        } else {
                                            emptyDialog.setVisibility(View.GONE);
                                        }
                                    } else {
                                        emptyDialog.setVisibility(View.GONE);
                                        // New items are appended, and edit becomes available now
                                        // that there is something to select.
                                        adapter.addItems(httpResponse.result);
                                        edit.setEnabled(true);
                                    }
                                } else {
                                    // The request reached the server but the API reported failure,
                                    // so the server's own message is shown.
                                    loadFail(httpResponse.message);
                                }
                            }
                        } else {
                            // The HTTP task itself failed, so its message is shown.
                            loadFail(response.message);
                        }
                    }
                }
            }).execute();
        } else {
            // With no network the load fails at once, which arms the reconnect refresh if the list
            // is empty.
            loadFail(MainApplication.getResString(R.string.net_failed));
        }
    }

    private void loadFail(String msg) {
        // Whichever indicator is running is finished, since a failure can come from either a
        // refresh or a load-more.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();

        ToastDialog.show(msg, Toast.LENGTH_SHORT);
        // If items are already shown, the error is only a toast: the list stays and the empty view
        // is hidden.
        if (adapter.getItemCount() == 0) {
            // Nothing shown yet: retry automatically once the network comes back
            needNetRefresh = true;
            registerNetworkCallback();

            emptyTxt.setText(msg);
            emptyRetry.setVisibility(View.VISIBLE);
            emptyDialog.setVisibility(View.VISIBLE);
        } else {
            emptyDialog.setVisibility(View.GONE);
        }
    }
}
