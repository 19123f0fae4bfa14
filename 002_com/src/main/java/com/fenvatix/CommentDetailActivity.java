/*
 * Shows one comment's header, picture and action bar, then pages its replies into CommentListView
 * from the comment list service. A refresh resets the list, and paging stays on until an empty
 * page turns it off. A failed load with an empty list shows the error text and starts the network
 * watch, so onNetworkAvailable can refresh once the connection returns. Replying checks login
 * first: a successful login continues straight to CommentAddActivity, and the reply that screen
 * returns is put at the top of the list.
 */
package com.fenvatix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.social.SocialComment;
import com.fenvatix.model.social.SocialType;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.ActionSmallBarView;
import com.fenvatix.view.CommentListView;
import com.fenvatix.view.extend.ToastDialog;
import com.google.gson.reflect.TypeToken;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * One comment (the serializable "comment" extra) with its replies, which are comments whose social
 * type is Comment and whose code is this comment's id. Replying needs a login.
 */
public class CommentDetailActivity extends BaseActivity {
    /**
     * Set in isEnabled, which runs before initView, so every later method uses it without a null
     * check.
     */
    private SocialComment comment;
    private SmartRefreshLayout smartRefreshLayout;
    private CommentListView comments;
    private TextView emptyTxt;
    private ActivityResultLauncher<Intent> loginLauncher;
    private ActivityResultLauncher<Intent> commentLauncher;
    /**
     * Set only when the last load failed with nothing on screen. Only then does a restored network
     * trigger a reload.
     */
    private boolean needNetRefresh = false;

    @Override
    protected boolean isEnabled() {
        // The extra is read here, so a missing comment or a blank CommentId makes
        // BaseOtherActivity finish the screen at once.
        comment = (SocialComment) getIntent().getSerializableExtra("comment");
        return comment != null && !Validation.isBlank(comment.CommentId);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_comment_detail);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyTxt = findViewById(R.id.empty_txt);
        smartRefreshLayout = findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh turns paging back on, in case an empty page turned it off, then resets
                // the list before loading.
                smartRefreshLayout.setEnableLoadMore(true);
                comments.reset();
                loadComments();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more sends the same request as a refresh. The list's pagination request
                // decides which page is asked for.
                loadComments();
            }
        });
        comments = findViewById(R.id.comments);
        findViewById(R.id.comment_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reply();
            }
        });
        // Both the header and the footer take the skin colour.
        setBackgroundView(findViewById(R.id.head), findViewById(R.id.foot));
    }

    @Override
    protected void initData() {
        ImageView icon = findViewById(R.id.item_comment_icon);
        // Without an uploaded logo, the user's logo index picks a built-in avatar, loaded without
        // disk cache. Otherwise the remote logo is loaded and cropped to a circle.
        if (Validation.isBlank(comment.CreateUserLogo)) {
            Glide.with(this).load(OperatorInfo.getUserLogo(comment.CreateUserLogoIndex))
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)).into(icon);
        } else {
            // Only an explicit gender other than 1 gets the female placeholder. A null gender or 1
            // both fall back to the male one.
            int logoId = comment.CreateUserGender != null && comment.CreateUserGender != 1 ? R.drawable.user_female : R.drawable.user_male;
            Glide.with(this).load(comment.CreateUserLogo)
                    .apply(new RequestOptions().dontAnimate().placeholder(logoId).error(logoId).circleCrop()).into(icon);
        }
        ((TextView) findViewById(R.id.item_comment_user)).setText(comment.CreateUserName);
        ((TextView) findViewById(R.id.item_comment_date)).setText(DataConvert.convertToTime(comment.CreateDate));
        ((SimpleRatingBar) findViewById(R.id.item_comment_score)).setRating(comment.Score);
        ((TextView) findViewById(R.id.item_comment_content)).setText(comment.Comment);

        final ActionSmallBarView actionBar = findViewById(R.id.item_comment_action);
        // The bar acts on this comment under the Comment social type and starts from the social
        // data carried in the extra.
        actionBar.init(comment.CommentId, SocialType.Comment.name(), comment.socialResponse);
        actionBar.setOnShareListener(new OnActionListener() {
            @Override
            public void onAction() {
                String appUrl = MainApplication.getResString(R.string.app_url);
                String title = MainApplication.getResString(R.string.app_name);
                // The shared text is the comment followed by the app name and app link in
                // parentheses.
                actionBar.getSocialManager().openShare(CommentDetailActivity.this, title,
                        comment.Comment + "（ " + title + "：" + appUrl + " ）", null, null);
            }
        });
        actionBar.setOnCommentListener(new OnActionListener() {
            @Override
            public void onAction() {
                reply();
            }
        });

        ImageView picture = findViewById(R.id.item_comment_picture);
        // A null or empty picture list hides the thumbnail and sets no click handler.
        if (comment.Pictures == null || comment.Pictures.isEmpty()) {
            picture.setVisibility(View.GONE);
        } else {
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CommentDetailActivity.this, PictureActivity.class);
                    ArrayList<Uri> uris = new ArrayList<>();
                    // Every picture URL goes to the viewer, although only the first one is shown
                    // as the thumbnail.
                    for (int i = 0; i < comment.Pictures.size(); i++) {
                        uris.add(Uri.parse(comment.Pictures.get(i).PictureUrl));
                    }
                    intent.putParcelableArrayListExtra("uri", uris);
                    intent.putExtra("isCache", true);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
            });
            Glide.with(this).load(comment.Pictures.get(0).PictureUrl).apply(new RequestOptions().dontAnimate()
                    .placeholder(R.drawable.default_image).error(R.drawable.default_image).diskCacheStrategy(DiskCacheStrategy.NONE)).into(picture);
        }

        // Binds the list to replies of this comment (type Comment, code CommentId), the same pair
        // addComment sends to CommentAddActivity.
        comments.initData(SocialType.Comment.name(), comment.CommentId);

        // Registered before the activity starts, as the result API requires
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // A login screen that returns OK is still checked against isLogin before going on
                // to the reply form.
                if (result.getResultCode() == RESULT_OK && operatorInfo.isLogin()) {
                    addComment();
                }
            }
        });
        commentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                Intent data = result.getData();
                // A cancelled form or missing data leaves the list as it is. Otherwise the reply
                // is put on top without a reload, and the empty text is hidden because the list
                // now has an item.
                if (result.getResultCode() == RESULT_OK && data != null) {
                    emptyTxt.setVisibility(View.GONE);
                    comments.addTopItem((SocialComment) data.getSerializableExtra("comment"));
                }
            }
        });

        // Starts the first load through the refresh listener, after both launchers exist.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result that reaches this callback is also handed to UMShareAPI, for a share
        // started from the action bar.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNetworkAvailable() {
        if (needNetRefresh) {
            // Clearing the flag makes the refresh's reloadNetData call only set it again instead
            // of running loadNetData.
            canReloadNetData = false;
            smartRefreshLayout.autoRefresh();
        }
    }

    private void reply() {
        // A logged-in user goes straight to the form. Otherwise a toast asks for login, and
        // loginLauncher's callback continues to the form after success.
        if (operatorInfo.isLogin()) {
            addComment();
        } else {
            ToastDialog.show(R.string.login_first, Toast.LENGTH_SHORT);
            loginLauncher.launch(new Intent(this, LoginActivity.class));
        }
    }

    private void addComment() {
        Intent intent = new Intent(this, CommentAddActivity.class);
        intent.putExtra("type", SocialType.Comment.name());
        intent.putExtra("code", comment.CommentId);
        commentLauncher.launch(intent);
    }

    private void loadComments() {
        // Cleared at the start of every load. loadFail sets it again only if the list is still
        // empty.
        needNetRefresh = false;
        reloadNetData();
        // When offline, no request is sent and the failure path runs at once with the
        // network-failed text.
        if (ConfigManager.isNetWork()) {
            HttpRequest request = new HttpRequest("http://app.example/api/SocialComment/GetList");
            // The body wraps the list's current pagination request, so a refresh and a load-more
            // differ only by the list's state.
            request.json = JsonManager.toJson(new DataRequest(comments.getPaginationDataRequest()));
            new HttpTask(request, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                    // A result is applied only when HttpTask reports isForeground and the activity
                    // is still running. Otherwise nothing on screen changes.
                    if (isForeground && ConfigManager.isRunning(CommentDetailActivity.this)) {
                        if (response.isSuccessful()) {
                            HttpDataResponse<List<SocialComment>> res = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<List<SocialComment>>>() {
                            });
                            // A null parse result is treated as a server error.
                            if (res == null) {
                                loadFail(MainApplication.getResString(R.string.server_error));
                            } else if (res.isSuccessful()) {
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                // A successful response ends any network watch that an earlier
                                // failure started.
                                unregisterNetworkCallback();
                                // An empty page ends paging until the next refresh
                                if (res.result.isEmpty()) {
                                    smartRefreshLayout.setEnableLoadMore(false);
                                    // For example, an empty first page shows the empty text, while
                                    // an empty page after some items were loaded only shows a
                                    // toast saying loading is finished.
                                    if (comments.getCount() == 0) {
                                        emptyTxt.setText(MainApplication.getResString(R.string.comments_empty));
                                        emptyTxt.setVisibility(View.VISIBLE);
                                    } else {
                                        ToastDialog.show(R.string.load_finished, Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    emptyTxt.setVisibility(View.GONE);
                                    comments.addItems(res.result);
                                }
                            } else {
                                // The service answered but reported failure, so its own message is
                                // shown.
                                loadFail(res.message);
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

    private void loadFail(String message) {
        // Both spinners are stopped, because either a refresh or a load-more may have started this
        // load.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        ToastDialog.show(message, Toast.LENGTH_SHORT);
        // With items already shown, a failure is only a toast. An empty list also gets the message
        // on screen, the retry flag and the network watch.
        if (comments.getCount() == 0) {
            needNetRefresh = true;
            registerNetworkCallback();
            emptyTxt.setText(message);
            emptyTxt.setVisibility(View.VISIBLE);
        }
    }
}
