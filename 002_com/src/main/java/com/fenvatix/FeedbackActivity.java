/*
 * Lists feedback messages through FeedbackAdapter, paged from the feedback list service, and sends
 * new ones with FeedbackAddTask. A refresh resets the adapter and an empty page ends paging. A
 * failed load with no items shows a retry panel and starts the network watch for
 * onNetworkAvailable. The optional picture comes from PictureHandler as a FileUri, and this screen
 * keeps its use count balanced. The preview holds one use and an upload in flight holds another,
 * and each is given back through subtractOneUse. After a successful send, the new message goes to
 * the top and the form is cleared.
 */
package com.fenvatix;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.adapter.FeedbackAdapter;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.dialog.PictureSelectDialog;
import com.fenvatix.file.FileUri;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.image.PictureHandler;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.listener.OnPictureListener;
import com.fenvatix.listener.OnPictureSelectListener;
import com.fenvatix.listener.OnTaskCompleteListener;
import com.fenvatix.model.app.Feedback;
import com.fenvatix.model.app.FeedbackType;
import com.fenvatix.task.FeedbackAddTask;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.ProgressView;
import com.fenvatix.view.extend.ToastDialog;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * Feedback chat, newest message on top: pull to refresh, load older pages, and send text with at
 * most one picture. The replies shown are marked read by FeedbackAdapter.
 */
public class FeedbackActivity extends BaseActivity {
    /**
     * Blocking progress, shown only while a message is being sent.
     */
    private ProgressView progress;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView feedbacks;
    private FeedbackAdapter adapter;
    private LinearLayout emptyDialog;
    private TextView emptyTxt;
    private TextView emptyRetry;
    private EditText content;
    private ImageView picture;
    private ImageView delete;
    private PictureHandler pictureHandler;
    /**
     * The picture in the preview, or null. While it is set, the preview holds one use on it.
     */
    private FileUri imageUri;
    /**
     * Blocks a second send until the running task's completion callback resets it.
     */
    private boolean isSubmiting = false;
    private boolean needNetRefresh = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_feedback);
        progress = findViewById(R.id.progress);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyDialog = findViewById(R.id.empty_dialog);
        emptyTxt = findViewById(R.id.empty_txt);
        emptyRetry = findViewById(R.id.empty_retry);
        emptyRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes through refresh, so it is refused while a load is already running.
                refresh();
            }
        });
        smartRefreshLayout = findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh turns paging back on, in case an empty page turned it off, and resets
                // the adapter before loading.
                smartRefreshLayout.setEnableLoadMore(true);
                adapter.reset();
                loadFeedbacks();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadFeedbacks();
            }
        });
        feedbacks = findViewById(R.id.feedbacks);
        content = findViewById(R.id.content);
        picture = findViewById(R.id.picture);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap. Camera and gallery both deliver through the
                // PictureHandler callback below, and cancel does nothing.
                PictureSelectDialog pictureSelectDialog = new PictureSelectDialog(FeedbackActivity.this);
                pictureSelectDialog.setOnDialogListener(new OnPictureSelectListener() {
                    @Override
                    public void onCamera() {
                        pictureHandler.selectPictureByCamera();
                    }

                    @Override
                    public void onPhoto() {
                        pictureHandler.selectPictureByPhoto();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                pictureSelectDialog.show();
            }
        });
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPicture();
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigManager.hideSoftBoard(FeedbackActivity.this);
                addFeedback();
            }
        });
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        feedbacks.setLayoutManager(new LinearLayoutManager(this));
        feedbacks.setItemAnimator(null);
        adapter = new FeedbackAdapter(this, null);
        feedbacks.setAdapter(adapter);

        // The same setting is passed as both size arguments to PictureHandler.
        int uploadPictureMaxSize = operatorInfo.getWeatherSetting().UploadPictureMaxSize;
        pictureHandler = new PictureHandler(this, true, uploadPictureMaxSize, uploadPictureMaxSize, new OnPictureListener() {
            @Override
            public void onPicture(FileUri fileUri) {
                // The shown picture holds one use until it is deleted, sent or the screen closes
                subtractOneUse(imageUri);
                // The previous preview picture gave its use back on the line above, and the new
                // one takes its use before it is stored.
                fileUri.addOneUse();
                imageUri = fileUri;
                Glide.with(FeedbackActivity.this).load(fileUri.uri).apply(new RequestOptions().dontAnimate()
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.default_image_round).error(R.drawable.default_image_round)).into(picture);
                delete.setVisibility(View.VISIBLE);
            }

            // Only single pictures are used here, so the list callback does nothing.
            @Override
            public void onPicture(List<FileUri> list) {
            }
        });

        // This calls onRefresh, which loads the first page
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected void destroyView() {
        // Gives back the preview's use when the screen closes. An upload still running keeps its
        // own use until its task completes.
        subtractOneUse(imageUri);
    }

    @Override
    protected boolean hasSoftBoard() {
        // Turns on BaseActivity's resize-on-keyboard mode and its keyboard hiding on pause, for
        // the message box.
        return true;
    }

    @Override
    protected void onNetworkAvailable() {
        if (needNetRefresh) {
            canReloadNetData = false;
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Null is ignored. When deleteTempUri returns true for the picture that is in the preview,
     * imageUri is dropped too, so the preview never keeps that reference.
     */
    private void subtractOneUse(FileUri fileUri) {
        if (fileUri != null) {
            fileUri.subtractOneUse();
            if (fileUri.deleteTempUri() && imageUri == fileUri) {
                imageUri = null;
            }
        }
    }

    private void clearPicture() {
        subtractOneUse(imageUri);
        // Set to null even if subtractOneUse kept the reference, because the preview's use has
        // already been given back.
        imageUri = null;
        picture.setImageResource(R.drawable.default_image_round);
        delete.setVisibility(View.GONE);
    }

    private void refresh() {
        // A tap during a refresh or a load-more only shows a toast and does not start another
        // load.
        if (!smartRefreshLayout.isRefreshing() && !smartRefreshLayout.isLoading()) {
            smartRefreshLayout.autoRefresh();
        } else {
            ToastDialog.show(R.string.loading, Toast.LENGTH_SHORT);
        }
    }

    private void loadFeedbacks() {
        needNetRefresh = false;
        reloadNetData();
        if (ConfigManager.isNetWork()) {
            // Hides the panel before the request. It reappears only for an empty result or a
            // failure with no items.
            emptyDialog.setVisibility(View.GONE);
            HttpRequest httpRequest = new HttpRequest("https://app.weather-service.example/api/FeedbackContent/GetList");
            httpRequest.json = JsonManager.toJson(new DataRequest(adapter.getPaginationRequest()));
            new HttpTask(httpRequest, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                    if (isForeground && ConfigManager.isRunning(FeedbackActivity.this)) {
                        if (response.isSuccessful()) {
                            HttpDataResponse<List<Feedback>> httpResponse = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<List<Feedback>>>() {
                            });
                            if (httpResponse == null) {
                                loadFail(MainApplication.getResString(R.string.server_error));
                            } else if (httpResponse.isSuccessful()) {
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                unregisterNetworkCallback();
                                // An empty page ends paging until the next refresh
                                if (httpResponse.result.isEmpty()) {
                                    smartRefreshLayout.setEnableLoadMore(false);
                                    if (adapter.getItemCount() == 0) {
                                        emptyTxt.setText(MainApplication.getResString(R.string.feedbacks_empty));
                                        // A true empty list gets no retry button. loadFail shows
                                        // the button for errors.
                                        emptyRetry.setVisibility(View.GONE);
                                        emptyDialog.setVisibility(View.VISIBLE);
                                    } else {
                                        ToastDialog.show(R.string.load_finished, Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    // Non-empty pages go to the adapter, whose pagination request
                                    // feeds the next load-more.
                                    adapter.addItems(httpResponse.result);
                                }
                            } else {
                                loadFail(httpResponse.message);
                            }
                        } else {
                            loadFail(response.message);
                        }
                    }
                }
            }).execute();
        } else {
            loadFail(MainApplication.getResString(R.string.net_failed));
        }
    }

    private void loadFail(String msg) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        ToastDialog.show(msg, Toast.LENGTH_SHORT);
        // With messages already shown, a failure is only a toast. An empty adapter also gets the
        // panel with retry, the retry flag and the network watch.
        if (adapter.getItemCount() == 0) {
            needNetRefresh = true;
            registerNetworkCallback();
            emptyTxt.setText(msg);
            emptyRetry.setVisibility(View.VISIBLE);
            emptyDialog.setVisibility(View.VISIBLE);
        }
    }

    private void addFeedback() {
        // Checks run in order: busy, empty, offline. Each one stops with a toast before any state
        // changes.
        if (isSubmiting) {
            ToastDialog.show(R.string.submiting, Toast.LENGTH_SHORT);
            return;
        }
        CharSequence text = content.getText();
        // Either text or a picture is enough. For example, a blank box with a picture still sends.
        if (Validation.isBlank(text) && imageUri == null) {
            ToastDialog.show(R.string.feedback_empty, Toast.LENGTH_SHORT);
            return;
        }
        if (!ConfigManager.isNetWork()) {
            ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
            return;
        }
        isSubmiting = true;
        progress.showProgress(MainApplication.getResString(R.string.progress_submiting));

        Feedback feedback = new Feedback();
        feedback.FeedbackType = FeedbackType.From.name();
        // The text is sent as typed, so a blank string goes with a picture-only message.
        feedback.FeedbackContent = text.toString();
        // The upload holds its own use of the picture until the task completes
        final FileUri fileUri = imageUri;
        if (fileUri != null) {
            fileUri.addOneUse();
        }
        new FeedbackAddTask(feedback, fileUri == null ? null : fileUri.uri, new OnTaskCompleteListener<HttpDataResponse<Feedback>>() {
            @Override
            public void onComplete(boolean isForeground, HttpDataResponse<Feedback> info) {
                // operatorInfo.updateToke runs on every response, before the foreground check, so
                // it happens even when the screen is gone.
                operatorInfo.updateToke(info);
                // The upload's use is given back whatever the outcome. If the preview still shows
                // the picture, its own use remains.
                subtractOneUse(fileUri);
                if (isForeground && ConfigManager.isRunning(FeedbackActivity.this)) {
                    progress.hideProgress();
                    isSubmiting = false;
                    if (info.isSuccessful()) {
                        ToastDialog.show(R.string.submit_successed, Toast.LENGTH_SHORT);
                        content.setText("");
                        // clearPicture gives back the preview's use, so after a successful send
                        // both uses are returned.
                        clearPicture();
                        emptyDialog.setVisibility(View.GONE);
                        adapter.addTopItem(info.result);
                        // Scrolls to the top so the message just added is visible.
                        feedbacks.scrollToPosition(0);
                    } else {
                        ToastDialog.show(info.message, Toast.LENGTH_SHORT);
                        // A status of 2 starts the login flow from this screen. Other failures
                        // only show the message.
                        if (info.status == 2) {
                            operatorInfo.login(FeedbackActivity.this, false);
                        }
                    }
                }
            }
        }).execute();
    }
}
