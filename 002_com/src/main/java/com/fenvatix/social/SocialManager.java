/*
 * Drives the social features for one target, identified by a code and a SocialType. It opens the
 * comment and user-center screens, shows a share board, and calls the server to load social
 * counts, record a like or record a share. Each network call runs in an AsyncTask (InitTask,
 * LikedTask, ShareTask). The task builds a query from the current User's uid, type and an
 * encrypted, URL-encoded uid_type token, parses the reply, and hands the result to the matching
 * listener on the UI thread. Listeners only need to be set before a task finishes, since each
 * listener field is read in onPostExecute. addShare is reached only from the share board's success
 * callback. Every server call is skipped when ConfigManager.isNetWork returns false.
 */
package com.fenvatix.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;

import com.fenvatix.CommentActivity;
import com.fenvatix.R;
import com.fenvatix.UserCenterActivity;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.http.HttpHelper;
import com.fenvatix.listener.OnInitListener;
import com.fenvatix.listener.OnLikedListener;
import com.fenvatix.listener.OnShareListener;
import com.fenvatix.social.user.User;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.net.URLEncoder;
import java.util.concurrent.Executors;

public class SocialManager {

    /**
     * Used to start screens, build share images, check the network and log analytics; openShare
     * returns early if it is null or finishing.
     */
    private Activity context;

    private Gson gson = new Gson();

    /**
     * Sent as the code query parameter and copied into each non-null parsed result.
     */
    private String code;

    /**
     * Its enum name is sent as the type query parameter and as the "type" extra for
     * CommentActivity.
     */
    private SocialType type;

    private OnInitListener initListener;

    private OnShareListener shareListener;

    private OnLikedListener likedListener;

    /**
     * Nothing is fetched here; counts arrive only after init is called.
     */
    public SocialManager(Activity context, String code, SocialType type) {
        this.context = context;
        this.code = code;
        this.type = type;
    }

    public void openComment() {
        // The target is handed over as the string extras "code" and "type" (the enum name).
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("type", type.name());
        context.startActivity(intent);
    }

    public void openUser() {
        Intent intent = new Intent(context, UserCenterActivity.class);
        context.startActivity(intent);
    }

    public void openShare(String title, String text, String url, Bitmap img) {
        if (context == null || context.isFinishing()) {
            return;
        }
        ShareAction shareAction = new ShareAction(context);
        // A null or empty title is replaced by the app name followed by the app URL in
        // parentheses, e.g. name "Foo" and URL "bar" give "Foo( bar )".
        if (title == null || title.length() == 0) {
            title = context.getString(R.string.app_name) + "( " + context.getString(R.string.app_url) + " )";
        }
        if (title != null && title.length() > 0) {
            shareAction.withSubject(title);
        }
        if (img != null) {
            // Flatten transparent pixels onto white, since RGB_565 has no alpha channel
            if (img.hasAlpha()) {
                Bitmap _img = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.RGB_565);
                // Rows are the outer loop and columns the inner one; getPixel and setPixel take
                // (x, y), hence (j, i).
                for (int i = 0; i < img.getHeight(); i++) {
                    for (int j = 0; j < img.getWidth(); j++) {
                        int pixel = img.getPixel(j, i);
                        int alpha = Color.alpha(pixel);
                        // Each channel is blended over white as (c·a + 255·(255−a))/255. For
                        // example, red 200 at alpha 128 gives (25600 + 32385)/255 = 227. Alpha 255
                        // keeps c and alpha 0 gives 255, so results stay within 0 to 255.
                        int red = (Color.red(pixel) * alpha + 255 * (255 - alpha)) / 255;
                        int green = (Color.green(pixel) * alpha + 255 * (255 - alpha)) / 255;
                        int blue = (Color.blue(pixel) * alpha + 255 * (255 - alpha)) / 255;
                        _img.setPixel(j, i, Color.rgb(red, green, blue));
                    }
                }
                // The flattened copy replaces img for both the image media and the web thumbnail
                // below.
                img = _img;
            }
            UMImage umImg = new UMImage(context, img);
            shareAction.withMedia(umImg);
        }
        if (text != null && text.length() > 0) {
            shareAction.withText(text);
        }
        // A URL that is not blank adds a web card, reusing title, text and image as its title,
        // description and thumbnail.
        if (url != null && url.trim().length() > 0) {
            UMWeb umWeb = new UMWeb(url);
            if (title != null && title.length() > 0) {
                umWeb.setTitle(title);
            }
            if (text != null && text.length() > 0) {
                umWeb.setDescription(text);
            }
            if (img != null) {
                umWeb.setThumb(new UMImage(context, img));
            }
            shareAction.withMedia(umWeb);
        }
        // These are the platforms offered on the share board.
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS,
                SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.YIXIN, SHARE_MEDIA.YIXIN_CIRCLE,
                SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.DINGTALK, SHARE_MEDIA.TWITTER, SHARE_MEDIA.MORE);
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Only a successful share is reported to the server, using the platform's enum
                // name; start, error and cancel are ignored.
                addShare(share_media.name());
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        });
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        shareAction.open(config);
    }

    public void setOnInitListener(OnInitListener mListener) {
        initListener = mListener;
    }

    /**
     * Without a network nothing runs and initListener is never called.
     */
    public void init() {
        if (ConfigManager.isNetWork(context)) {
            InitTask initTask = new InitTask();
            // Before API 11 only execute() exists; from 11 on, the task runs on a cached thread
            // pool, so several tasks can run at the same time.
            if (Build.VERSION.SDK_INT < 11) {
                initTask.execute();
            } else {
                initTask.executeOnExecutor(Executors.newCachedThreadPool());
            }
        }
    }

    public void setOnLikedListener(OnLikedListener mListener) {
        likedListener = mListener;
    }

    /**
     * The "liked" analytics event is logged as soon as the task starts, before the server answers.
     */
    public void addLiked() {
        if (ConfigManager.isNetWork(context)) {
            LikedTask likedTask = new LikedTask();
            if (Build.VERSION.SDK_INT < 11) {
                likedTask.execute();
            } else {
                likedTask.executeOnExecutor(Executors.newCachedThreadPool());
            }
            try {
                MobclickAgent.onEvent(context, "liked");
            }
            catch (Exception ex) {
            }
        }
    }

    public void setOnShareListener(OnShareListener mListener) {
        shareListener = mListener;
    }

    /**
     * platform becomes ShareTask's single parameter and is sent as the platform query value.
     */
    private void addShare(String platform) {
        if (ConfigManager.isNetWork(context)) {
            ShareTask shareTask = new ShareTask();
            if (Build.VERSION.SDK_INT < 11) {
                shareTask.execute(platform);
            } else {
                shareTask.executeOnExecutor(Executors.newCachedThreadPool(), platform);
            }
            try {
                MobclickAgent.onEvent(context, "share");
            }
            catch (Exception ex) {
            }
        }
    }

    /**
     * Fetches the SocialEntity for code and type; any exception during the request or the parse
     * yields null, which is still delivered to initListener.
     */
    class InitTask extends AsyncTask<Void, Void, SocialEntity> {
        @Override
        protected SocialEntity doInBackground(Void... params) {
            SocialEntity result= null;
            try {
                CharSequence content;
                User user;
                user = User.getUser();
                String p = "";
                // Failures while encrypting or encoding the token are swallowed, so the request
                // still goes out with an empty p.
                try {
                    p = URLEncoder.encode(ConfigManager.encrypt(user.getUid() + "_" + user.getType()), "utf-8");
                }
                catch (Exception ex) {
                }
                // Each value is URL-encoded as UTF-8; p was already encoded above, so it is
                // appended as is.
                content = HttpHelper.downloadViaHttp(
                        "http://service.example/WeatherService.svc/initSocial?code=" +
                                URLEncoder.encode(code, "utf-8") +
                                "&type=" + URLEncoder.encode(type.name(), "utf-8")+
                                "&uid=" + URLEncoder.encode(user.getUid(), "utf-8") +
                                "&p=" + p +
                                "&userType=" + URLEncoder.encode(user.getType(), "utf-8"),
                        HttpHelper.ContentType.JSON);
                // A blank reply leaves result null without parsing; code is stamped afterwards so
                // the result names this target whatever the server sent.
                if (content != null && content.toString().trim().length() > 0) {
                    result = gson.fromJson(content.toString(), SocialEntity.class);
                    if (result != null) {
                        result.code = code;
                    }
                }
            }
            catch (Exception ex) {
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(SocialEntity result) {
            if (initListener != null) {
                // Runs on the UI thread; the listener receives null on any failure and must handle
                // it.
                initListener.Init(result);
            }
        }
    }

    /**
     * Same flow as InitTask, but it also sends the user's name, logo and gender, and parses a
     * LikedEntity.
     */
    class LikedTask extends AsyncTask<Void, Void, LikedEntity> {
        @Override
        protected LikedEntity doInBackground(Void... params) {
            LikedEntity result;
            try {
                CharSequence content;
                // result is assigned inside the try and again in the catch, so it is definitely
                // assigned at the return.
                result = null;
                User user = User.getUser();
                String p = "";
                try {
                    p = URLEncoder.encode(ConfigManager.encrypt(user.getUid() + "_" + user.getType()), "utf-8");
                }
                catch (Exception ex) {
                }
                content = HttpHelper.downloadViaHttp(
                        "http://service.example/WeatherService.svc/addLiked?code=" +
                                URLEncoder.encode(code, "utf-8") +
                                "&type=" + URLEncoder.encode(type.name(), "utf-8") +
                                "&uid=" + URLEncoder.encode(user.getUid(), "utf-8") +
                                "&p=" + p +
                                "&userName=" + URLEncoder.encode(user.getName(), "utf-8") +
                                "&userLogo=" + URLEncoder.encode(user.getLogo(), "utf-8") +
                                "&userType=" + URLEncoder.encode(user.getType(), "utf-8") +
                                "&isMale=" + user.isMale(),
                        HttpHelper.ContentType.JSON);
                if (content != null && content.toString().trim().length() > 0) {
                    result = gson.fromJson(content.toString(), LikedEntity.class);
                    if (result != null) {
                        result.code = code;
                    }
                }
            }
            catch (Exception ex) {
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(LikedEntity result) {
            if (likedListener != null) {
                likedListener.Liked(result);
            }
        }
    }

    /**
     * Same request pattern as LikedTask plus a platform value; with no parameter, an empty
     * platform is sent.
     */
    class ShareTask extends AsyncTask<String, Void, ShareEntity> {
        @Override
        protected ShareEntity doInBackground(String... params) {
            ShareEntity result;
            try {
                CharSequence content;
                result = null;
                User user = User.getUser();
                String p = "";
                try {
                    p = URLEncoder.encode(ConfigManager.encrypt(user.getUid() + "_" + user.getType()), "utf-8");
                }
                catch (Exception ex) {
                }
                String name = "";
                if (params != null && params.length > 0) {
                    name = params[0];
                }
                content = HttpHelper.downloadViaHttp(
                        "http://service.example/WeatherService.svc/addShare?code=" +
                                URLEncoder.encode(code, "utf-8") +
                                "&type=" + URLEncoder.encode(type.name(), "utf-8") +
                                "&uid=" + URLEncoder.encode(user.getUid(), "utf-8") +
                                "&p=" + p +
                                "&userName=" + URLEncoder.encode(user.getName(), "utf-8") +
                                "&userLogo=" + URLEncoder.encode(user.getLogo(), "utf-8") +
                                "&userType=" + URLEncoder.encode(user.getType(), "utf-8") +
                                "&isMale=" + user.isMale() +
                                "&platform=" + URLEncoder.encode(name, "utf-8"),
                        HttpHelper.ContentType.JSON);
                if (content != null && content.toString().trim().length() > 0) {
                    result = new ShareEntity();
                    result.code = code;
                    // The reply must be a plain decimal integer, not JSON: "12" gives count 12,
                    // while anything non-numeric throws and the catch turns the result into null.
                    result.count = Integer.parseInt(content.toString());
                }
            }
            catch (Exception ex) {
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(ShareEntity result) {
            if (shareListener != null) {
                // shareListener gets null whenever the server call or the parse fails.
                shareListener.Share(result);
            }
        }
    }
}
