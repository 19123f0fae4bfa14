/*
 * Compound bar of comment, like, share and user buttons for one social item identified by a type
 * and a code. init(Context) inflates the layout. init(code, type) must run before loadData or any
 * click, because it binds the handlers, replaces the SocialManager, stops in-flight requests and
 * fills socialResponse from the argument, the cache or an empty object. loadData fetches counts
 * from the server or the cache. addLiked posts a like and merges the reply into the same
 * socialResponse. The share handler also bumps the share count in that object. The isLoading and
 * isSubmiting flags stop overlapping requests. Every change to the counts is reported to
 * OnSocialChangedListener.
 */
package com.fenvatix.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatix.CommentActivity;
import com.fenvatix.R;
import com.fenvatix.UserInfoActivity;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.request.CommentRequest;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.http.response.LikedResponse;
import com.fenvatix.http.response.SocialResponse;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.model.OperatorInfo;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.model.social.SocialLiked;
import com.fenvatix.model.social.SocialManager;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.task.response.ResponseType;
import com.fenvatix.view.extend.ToastDialog;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Cookie;

public class ActionBarView extends LinearLayout {
    /**
     * Null until init(code, type) runs; the share and like handlers dereference it, so they depend
     * on that call.
     */
    private SocialResponse socialResponse;
    private SocialManager socialManager;
    /**
     * Guards loadData against starting a second request while one is pending.
     */
    private boolean isLoading;
    /**
     * Set for the whole like flow and cleared on every branch that ends it, so a second tap only
     * shows a toast.
     */
    private boolean isSubmiting;
    /**
     * True once the current item shows cached or server data; loadData then does nothing.
     */
    private boolean isSuccessed;
    /**
     * When true, successful server loads are stored in cachedResponse for reuse by init and
     * loadData.
     */
    private boolean isCacheEable;
    /**
     * Per-instance cache keyed by getSocialKey, for example type "A" and code "7" give "A-7"; the
     * stored objects are the live ones, so later share and like changes appear in cached entries
     * too.
     */
    private final HashMap<String, SocialResponse> cachedResponse;

    private final OperatorInfo operatorInfo = OperatorInfo.getInstance();
    private OnActionListener onShareListener;
    private OnSocialChangedListener onChangedListener;

    private Context context;
    private String mType;
    private String mCode;

    private LinearLayout comment;
    private TextView commentCount;
    private LinearLayout liked;
    private ProgressBar likedProgress;
    private TextView likedCount;
    private ImageView likedIcon;
    private LinearLayout share;
    private TextView shareCount;
    private LinearLayout user;

    /**
     * Held so that init can stop the request for a previous item when the view is rebound.
     */
    private HttpTask loadTask;
    private HttpTask addLikeTask;

    public ActionBarView(Context context) {
        super(context);
        init(context);
    }

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ActionBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    {
        // Runs before every constructor body, so the cache exists before init(Context) and before
        // any later binding.
        cachedResponse = new HashMap<>();
        isLoading = false;
        isSuccessed = false;
        isCacheEable = false;
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout params passed to addView decide its size: full
        // width and content height.
        View view = inflater.inflate(R.layout.view_action, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        comment = view.findViewById(R.id.view_action_comment);
        commentCount = view.findViewById(R.id.view_action_comment_count);
        liked = view.findViewById(R.id.view_action_liked);
        likedCount = view.findViewById(R.id.view_action_liked_count);
        likedProgress = view.findViewById(R.id.view_action_liked_progress);
        likedIcon = view.findViewById(R.id.view_action_liked_icon);
        share = view.findViewById(R.id.view_action_share);
        shareCount = view.findViewById(R.id.view_action_share_count);
        user = view.findViewById(R.id.view_action_user);

        // The comment button is hidden entirely when AppManager reports social features as
        // shielded.
        comment.setVisibility((!AppManager.getInstance().isShieldSocial()) ? View.VISIBLE : View.GONE);
    }

    public SocialResponse getSocialResponse() { return socialResponse; }
    public SocialManager getSocialManager() { return socialManager; }

    public void setCacheEable(boolean enable) {
        isCacheEable = enable;
    }

    public void setOnShareListener(OnActionListener listener) {
        onShareListener = listener;
    }

    public void setOnChangedListener(OnSocialChangedListener listener) {
        onChangedListener = listener;
    }

    public void init(String socialCode, String socialType) { init(socialCode, socialType, null); }
    /**
     * Can be called again to rebind the view to another item; all state tied to the previous item
     * is replaced or reset here.
     */
    public void init(String socialCode, String socialType, SocialResponse response) {
        mCode = socialCode;
        mType = socialType;

        comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommentActivity.class);
                intent.putExtra("code", mCode);
                intent.putExtra("type", mType);
                // Needed because context may not be an Activity, and starting an activity from
                // such a context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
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
                if (onShareListener != null)
                    onShareListener.onAction();
            }
        });

        user.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens user info only when validLogin returns true; the second argument is the
                // same one addLiked passes.
                if (operatorInfo.validLogin(context, true)) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        // Detaches the old manager's share listener so share events for the previous item no
        // longer bump this view's count.
        if (socialManager != null)
            socialManager.setOnShareListener(null);

        socialManager = new SocialManager(socialCode, socialType);
        socialManager.setOnShareListener(new OnActionListener() {
            @Override
            public void onAction() {
                // Mutates the shared object in place, so a cached entry holding the same object
                // sees the increment as well.
                ++ socialResponse.shareCount;
                // Views are touched only while the context is running; the count and the listener
                // update regardless.
                if (ConfigManager.isRunning(context))
                    shareCount.setText(DataConvert.convertToCount(socialResponse.shareCount));
                if (onChangedListener != null)
                    onChangedListener.onChanged(socialResponse);
            }
        });

        // stop(false) plus clearing the fields keep replies for the previous item from being
        // tracked as current.
        if (loadTask != null) {
            loadTask.stop(false);
            loadTask = null;
        }

        if (addLikeTask != null) {
            addLikeTask.stop(false);
            addLikeTask = null;
        }

        // Cleared so the new item can load and be liked even if the previous item's request never
        // finished.
        isLoading = false;
        isSubmiting = false;
        // A caller-supplied response is shown but leaves isSuccessed false, so loadData still
        // refreshes it. A cache hit sets isSuccessed, which makes loadData skip. With neither, an
        // empty SocialResponse is shown until loading succeeds.
        if (response == null) {
            response = cachedResponse.get(getSocialKey());
            if (response == null) {
                isSuccessed = false;
                setSocialResponse(new SocialResponse());
            } else {
                isSuccessed = true;
                setSocialResponse(response);
            }
        } else {
            isSuccessed = false;
            setSocialResponse(response);
        }
    }

    public String getSocialKey() { return mType + "-" + mCode; }

    /**
     * Replaces the displayed data and takes the like area out of its progress state; likedResponse
     * must be non-null, because its fields are read directly.
     */
    private void setSocialResponse(SocialResponse response) {
        socialResponse = response;
        commentCount.setText(DataConvert.convertToCount(socialResponse.commentCount));
        likedProgress.setVisibility(GONE);
        likedCount.setVisibility(VISIBLE);
        likedIcon.setVisibility(VISIBLE);
        likedCount.setText(DataConvert.convertToCount(socialResponse.likedResponse.likedCount));
        likedIcon.setImageResource((socialResponse.likedResponse.isLiked) ? R.drawable.action_like : R.drawable.action_unlike);
        shareCount.setText(DataConvert.convertToCount(socialResponse.shareCount));
    }

    public void loadData() {
        // A no-op while data is already shown or a request is pending.
        if (!isSuccessed && !isLoading) {
            isLoading = true;
            final String socialKey = getSocialKey();
            SocialResponse response = cachedResponse.get(socialKey);
            // Cache hit path: the cached data is applied and reported synchronously without any
            // request.
            if (response == null) {
                if (ConfigManager.isNetWork()) {
                    CommentRequest commentRequest = new CommentRequest();
                    commentRequest.socialType = mType;
                    commentRequest.socialCode = mCode;
                    HttpRequest httpRequest = new HttpRequest("http://app.backend.example/api/SocialComment/GetSocial");
                    httpRequest.json = JsonManager.toJson(new DataRequest(commentRequest));
                    loadTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
                        @Override
                        public void onComplete(boolean isForeground, DataResponse<String> infoResult, Map<String, Cookie> cookies) {
                            boolean isRunning = ConfigManager.isRunning(context);
                            // The view and the flags are updated only when the reply arrives in
                            // the foreground and the context is still running.
                            boolean isCurSocial = isForeground && isRunning;
                            if (infoResult.isSuccessful()) {
                                HttpDataResponse<SocialResponse> httpResponse = JsonManager.fromJson(infoResult.result,
                                        new TypeToken<HttpDataResponse<SocialResponse>>() {});
                                if (httpResponse != null && httpResponse.isSuccessful()) {
                                    if (isCurSocial) {
                                        isSuccessed = true;
                                        setSocialResponse(httpResponse.result);
                                        isLoading = false;
                                    }
                                    // The listener is told whenever the reply is foreground, even
                                    // if the context is no longer running.
                                    if (isForeground && onChangedListener != null)
                                        onChangedListener.onChanged(httpResponse.result);
                                    // Caching needs both a running context and
                                    // setCacheEable(true).
                                    if (isRunning && isCacheEable)
                                        cachedResponse.put(socialKey, socialResponse);
                                } else {
                                    if (isCurSocial) {
                                        isLoading = false;
                                    }
                                }
                            } else {
                                if (isCurSocial) {
                                    isLoading = false;
                                }
                            }
                        }
                    });
                    loadTask.execute();
                } else {
                    // Offline: nothing changes on screen, and the flag is cleared so a later call
                    // can try again.
                    isLoading = false;
                }
            } else {
                isSuccessed = true;
                setSocialResponse(response);
                if (onChangedListener != null)
                    onChangedListener.onChanged(response);
                isLoading = false;
            }
        }
    }

    /**
     * Posts one like for the current item, guarded by isSubmiting, a login check, a network check
     * and whether the item is already liked.
     */
    private void addLiked() {
        if (isSubmiting) {
            ToastDialog.show(R.string.handling, Toast.LENGTH_SHORT);
        } else {
            // Set before the login check; every branch below that does not start a request clears
            // it again.
            isSubmiting = true;
            if (operatorInfo.validLogin(context, true)) {
                if (ConfigManager.isNetWork()) {
                    // An already-liked item only shows a toast, and no request is sent.
                    if (socialResponse.likedResponse.isLiked) {
                        ToastDialog.show(R.string.liked_exist, Toast.LENGTH_SHORT);
                        isSubmiting = false;
                    } else {
                        // The count and icon stay replaced by the spinner until one of the
                        // callback branches calls hideProgress.
                        showProgress();
                        SocialLiked socialLiked = new SocialLiked();
                        socialLiked.SocialType = mType;
                        socialLiked.SocialCode = mCode;
                        HttpRequest httpRequest = new HttpRequest("http://app.backend.example/api/SocialLiked/Add");
                        httpRequest.json = JsonManager.toJson(new DataRequest(socialLiked));
                        addLikeTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
                            @Override
                            public void onComplete(boolean isForeground, DataResponse<String> infoResult, Map<String, Cookie> cookies) {
                                boolean isCurSocial = isForeground && ConfigManager.isRunning(context);
                                if (infoResult.isSuccessful()) {
                                    HttpDataResponse<LikedResponse> httpResponse = JsonManager.fromJson(infoResult.result,
                                            new TypeToken<HttpDataResponse<LikedResponse>>() {});
                                    if (httpResponse == null) {
                                        if (isCurSocial) {
                                            hideProgress();
                                            ToastDialog.show(R.string.server_error, Toast.LENGTH_SHORT);
                                            isSubmiting = false;
                                        }
                                    } else {
                                        // Called with every parsed reply, successful or not,
                                        // before its status is examined.
                                        operatorInfo.updateToke(httpResponse);
                                        if (httpResponse.isSuccessful()) {
                                            if (isForeground) {
                                                socialResponse.likedResponse.isLiked = httpResponse.result.isLiked;
                                                // The reply's likedCount is added to the local
                                                // count, not assigned: a local 10 and a reply of 1
                                                // give 11.
                                                socialResponse.likedResponse.likedCount = socialResponse.likedResponse.likedCount + httpResponse.result.likedCount;
                                                if (isCurSocial) {
                                                    hideProgress();
                                                    likedCount.setText(DataConvert.convertToCount(socialResponse.likedResponse.likedCount));
                                                    likedIcon.setImageResource((socialResponse.likedResponse.isLiked) ? R.drawable.action_like : R.drawable.action_unlike);
                                                    isSubmiting = false;
                                                }
                                                // Reported whenever the reply is foreground, even
                                                // when the views were not refreshed.
                                                if (onChangedListener != null)
                                                    onChangedListener.onChanged(socialResponse);
                                            }
                                        } else {
                                            if (isCurSocial) {
                                                hideProgress();
                                                ToastDialog.show(httpResponse.message, Toast.LENGTH_SHORT);
                                                isSubmiting = false;
                                                // A Leave status also starts the login flow, after
                                                // the error message has been shown.
                                                if (httpResponse.status == ResponseType.Leave)
                                                    operatorInfo.login(context, false);
                                            }
                                        }
                                    }
                                } else {
                                    if (isCurSocial) {
                                        hideProgress();
                                        ToastDialog.show(infoResult.message, Toast.LENGTH_SHORT);
                                        isSubmiting = false;
                                    }
                                }
                            }
                        });
                        addLikeTask.execute();
                    }
                } else {
                    ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
                    isSubmiting = false;
                }
            } else {
                isSubmiting = false;
            }
        }
    }

    /**
     * Shows the spinner in place of the like count and icon while a like request is pending.
     */
    private void showProgress() {
        likedCount.setVisibility(View.GONE);
        likedIcon.setVisibility(View.GONE);
        likedProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        likedProgress.setVisibility(View.GONE);
        likedCount.setVisibility(View.VISIBLE);
        likedIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the full SocialResponse after a load, a share increment or a like, so listeners can
     * mirror the counts.
     */
    public interface OnSocialChangedListener {
        void onChanged(SocialResponse socialResponse);
    }
}
