/*
 * Shows comment, like and share counts for one item, identified by a code and a type, and handles
 * taps on each of them. The host must call init(String, String, SocialResponse) after
 * construction. That call stores the key, wires the click handlers, creates the SocialManager and
 * fills in the counts from the given response. Comment and share taps are only passed on to
 * listeners set by the host. A like tap runs addLiked, which posts a like request and, when the
 * reply arrives, updates the shared socialResponse and the like views. The isSubmiting flag stops
 * a second like request from starting while one is pending.
 */
package com.fenvatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.http.response.LikedResponse;
import com.fenvatix.http.response.SocialResponse;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.social.SocialLiked;
import com.fenvatix.model.social.SocialManager;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.view.extend.ToastDialog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import okhttp3.Cookie;

//小尺寸操作栏控件
public class ActionSmallBarView
        extends LinearLayout {
    private Context context;

    private LinearLayout comment;
    private TextView commentCount;

    private LinearLayout liked;
    private TextView likedCount;
    private ProgressBar likedProgress;
    private ImageView likedIcon;

    private LinearLayout share;
    private TextView shareCount;

    private OnActionListener onCommentListener;

    private OnActionListener onShareListener;

    private final OperatorInfo operatorInfo = OperatorInfo.getInstance();//用户信息

    private String code;
    private String type;

    /**
     * Set at the start of addLiked. While it is set, a further tap only shows the handling toast.
     */
    private boolean isSubmiting;
    private SocialManager socialManager;
    /**
     * Counts shown by the bar. init replaces a null argument with a new SocialResponse, and both
     * the like reply and the share listener update this object.
     */
    private SocialResponse socialResponse;

    public ActionSmallBarView(Context context) {
        super(context);
        init(context);
    }

    public ActionSmallBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActionSmallBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ActionSmallBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The layout is inflated with no parent, so its root layout parameters are dropped.
        // addView then gives the frame full width and wrapped height.
        View viewFrame = LayoutInflater.from(context).inflate(R.layout.view_action_small, null);
        addView(viewFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        comment = (LinearLayout) viewFrame.findViewById(R.id.view_action_comment);
        commentCount = (TextView) viewFrame.findViewById(R.id.view_action_comment_count);

        liked = (LinearLayout) viewFrame.findViewById(R.id.view_action_liked);
        likedCount = (TextView) viewFrame.findViewById(R.id.view_action_liked_count);
        likedProgress = (ProgressBar) viewFrame.findViewById(R.id.view_action_liked_progress);
        likedIcon = (ImageView) viewFrame.findViewById(R.id.view_action_liked_icon);

        share = (LinearLayout) viewFrame.findViewById(R.id.view_action_share);
        shareCount = (TextView) viewFrame.findViewById(R.id.view_action_share_count);
    }

    /**
     * Null until init(String, String, SocialResponse) has run.
     */
    public SocialManager getSocialManager() {
        return socialManager;
    }

    public void setOnShareListener(OnActionListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    public void setOnCommentListener(OnActionListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    /**
     * Can be called again for another item. It overwrites the key, the three click handlers and
     * the manager, and redraws all three counts.
     */
    public void init(String code, String type, SocialResponse socialResponse) {

        this.code = code;
        this.type = type;

        // The comment and share handlers read their listener fields when tapped, so setters called
        // after init still take effect.
        comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentListener != null) {
                    onCommentListener.onAction();
                }
            }
        });

        liked.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addLiked();
            }
        });

        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShareListener != null) {
                    onShareListener.onAction();
                }
            }
        });

        socialManager = new SocialManager(code, type);

        // Each share reported by the manager adds one to shareCount and redraws it, but only while
        // ConfigManager.isRunning(context) holds. The socialResponse field is read when the
        // callback fires, after the assignment below has run.
        socialManager.setOnShareListener(new OnActionListener() {
            @Override
            public void onAction() {
                if (ConfigManager.isRunning(context)) {
                    ActionSmallBarView.this.socialResponse.shareCount++;

                    shareCount.setText(DataConvert.convertToCount(ActionSmallBarView.this.socialResponse.shareCount));
                }
            }
        });

        //设置socialResponse
        if (socialResponse == null) {
            // A null argument gets a fresh response, so the text updates below have an object to
            // read.
            socialResponse = new SocialResponse();
        }

        this.socialResponse = socialResponse;

        commentCount.setText(DataConvert.convertToCount(socialResponse.commentCount));

        likedCount.setText(DataConvert.convertToCount(this.socialResponse.likedResponse.likedCount));
        likedIcon.setImageResource(this.socialResponse.likedResponse.isLiked ? R.drawable.action_small_like : R.drawable.action_small_unlike);

        shareCount.setText(DataConvert.convertToCount(this.socialResponse.shareCount));
    }

    /**
     * The checks run in order: pending request, login, network, already liked. Each failing check
     * clears isSubmiting before returning, so the next tap is accepted. When validLogin returns
     * false, this method returns without a toast of its own.
     */
    private void addLiked() {
        if (isSubmiting) {
            ToastDialog.show(R.string.handling, Toast.LENGTH_SHORT);
            return;
        } else {
            isSubmiting = true;
        }

        if (!operatorInfo.validLogin(context, true)) {
            isSubmiting = false;

            return;
        }

        if (!ConfigManager.isNetWork()) {
            ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);

            isSubmiting = false;
            return;
        }

        if (socialResponse != null && socialResponse.likedResponse.isLiked) {
            ToastDialog.show(R.string.liked_exist, Toast.LENGTH_SHORT);

            isSubmiting = false;
            return;
        }

        // The count and icon are hidden behind the spinner until hideProgress runs in the reply.
        showProgress();

        // The request body is the item's type and code, wrapped in a DataRequest and serialised to
        // JSON.
        SocialLiked socialLiked = new SocialLiked();
        socialLiked.SocialType = type;
        socialLiked.SocialCode = code;

        HttpRequest httpRequest = new HttpRequest("http://social.example/api/SocialLiked/Add");
        httpRequest.json = JsonManager.toJson(new DataRequest(socialLiked));

        HttpTask httpTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
            @Override
            public void onComplete(boolean isForeground, DataResponse<String> info, Map<String, Cookie> cookie) {
                // True when the reply comes in the background or the app is no longer running. In
                // that case the branches below change no views.
                boolean isUnRunning = !isForeground || !ConfigManager.isRunning(context);

                if (info.isSuccessful()) {
                    HttpDataResponse<LikedResponse> task = JsonManager.fromJson(info.result, new TypeToken<HttpDataResponse<LikedResponse>>() {
                    });

                    // A body that does not parse into the expected type is treated as a server
                    // error.
                    if (task == null) {
                        if (!isUnRunning) {
                            hideProgress();

                            ToastDialog.show(R.string.server_error, Toast.LENGTH_SHORT);

                            isSubmiting = false;
                        }

                        return;
                    }

                    // The token is updated from any parsed reply before the running check, so it
                    // is kept even when the views are left untouched.
                    operatorInfo.updateToke(task);//更新Token

                    if (isUnRunning) {
                        return;
                    }

                    hideProgress();

                    if (task.isSuccessful()) {
                        socialResponse.likedResponse.isLiked = task.result.isLiked;
                        // The returned liked count is added to the current count, not assigned.
                        // For example, with 12 shown and 1 returned, the bar then shows 13.
                        socialResponse.likedResponse.likedCount += task.result.likedCount;

                        likedCount.setText(DataConvert.convertToCount(socialResponse.likedResponse.likedCount));
                        likedIcon.setImageResource(socialResponse.likedResponse.isLiked ? R.drawable.action_small_like : R.drawable.action_small_unlike);
                    } else {
                        ToastDialog.show(task.message, Toast.LENGTH_SHORT);

                        // A failed reply with status 2 also calls operatorInfo.login(context,
                        // false) after its message is shown.
                        if (task.status == 2) {
                            operatorInfo.login(context, false);
                        }
                    }

                    isSubmiting = false;
                } else {
                    // This is the HTTP-level failure path. The message shown comes from the
                    // DataResponse, because there is no parsed body.
                    if (isUnRunning) {
                        return;
                    }

                    hideProgress();

                    ToastDialog.show(info.message, Toast.LENGTH_SHORT);

                    isSubmiting = false;
                }
            }
        });

        httpTask.execute();
    }

    /**
     * showProgress and hideProgress toggle the same three views in opposite ways. Each reply path
     * that goes on to change the views calls hideProgress first.
     */
    private void showProgress() {
        likedCount.setVisibility(GONE);
        likedIcon.setVisibility(GONE);
        likedProgress.setVisibility(VISIBLE);
    }

    private void hideProgress() {
        likedProgress.setVisibility(GONE);
        likedCount.setVisibility(VISIBLE);
        likedIcon.setVisibility(VISIBLE);
    }
}
