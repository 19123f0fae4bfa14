/*
 * Opens the share board for one social item and records each completed share on the server. The
 * code and type given at construction tag every share record. openShare builds a ShareAction from
 * an optional title, text, image and URL, and its result callback passes the platform name to
 * addShare. addShare posts a SocialShare only when the network is available. On server success it
 * calls the listener set through setOnShareListener, so that listener must be set before a share
 * completes in order to be called.
 */
package com.fenvatix.model.social;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Toast;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.response.HttpResponse;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.extend.ToastDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.Map;

import okhttp3.Cookie;

/**
 * 社交管理
 */
public class SocialManager {
    /**
     * Social code and type sent with every share record made by this instance.
     */
    private final String code;
    private final String type;
    /**
     * Called after a share record is accepted. It may stay null, in which case addShare does not
     * parse the response.
     */
    private OnActionListener onShareListener;

    public SocialManager(String code, String type) {
        this.code = code;
        this.type = type;
    }

    /**
     * Any argument may be null or blank; each non-blank one adds its part to the share.
     */
    public void openShare(Activity context, String title, String content, String url, Bitmap image) {
        ShareAction action = new ShareAction(context);
        if (!Validation.isBlank(title)) {
            action.withSubject(title);
        }
        if (!Validation.isBlank(content)) {
            action.withText(content);
        }
        boolean hasMedia = false;
        Bitmap uMImage = null;
        if (image != null) {
            // A transparent image is flattened onto white into an opaque RGB_565 copy, one pixel
            // at a time.
            if (image.hasAlpha()) {
                Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.RGB_565);
                for (int y = 0; y < image.getHeight(); y++) {
                    for (int x = 0; x < image.getWidth(); x++) {
                        int color = image.getPixel(x, y);
                        int a = Color.alpha(color);
                        // Blends each channel with white by alpha. Example: red 100 at alpha 128
                        // gives (100*128 + 255*127)/255 = 45185/255 = 177 after integer division.
                        int r = (Color.red(color) * a + 255 * (255 - a)) / 255;
                        int g = (Color.green(color) * a + 255 * (255 - a)) / 255;
                        int b = (Color.blue(color) * a + 255 * (255 - a)) / 255;
                        bitmap.setPixel(x, y, Color.rgb(r, g, b));
                    }
                }
                uMImage = bitmap;
            } else {
                uMImage = image;
            }
            // The same flattened bitmap is reused below as the thumbnail of the web link.
            action.withMedia(new UMImage(context, uMImage));
            hasMedia = true;
        }
        // A URL is shared as a web card whose title, description and thumbnail come from the same
        // arguments.
        if (!Validation.isBlank(url)) {
            UMWeb web = new UMWeb(url);
            if (!Validation.isBlank(title)) {
                web.setTitle(title);
            }
            if (!Validation.isBlank(content)) {
                web.setDescription(content);
            }
            if (uMImage != null) {
                web.setThumb(new UMImage(context, uMImage));
            }
            action.withMedia(web);
            hasMedia = true;
        }
        // QQ is offered only when an image or URL is attached; text-only shares leave it out.
        if (!hasMedia) {
            action.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS, SHARE_MEDIA.MORE);
        } else {
            action.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS, SHARE_MEDIA.MORE);
        }
        action.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Only a successful result is recorded. Start and cancel do nothing, and an error
                // shows its message as a short toast.
                addShare(share_media.name());
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (throwable != null) {
                    ToastDialog.show(throwable.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        });
        // BG_SHAPE_NONE draws the board items without a background shape.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        action.open(config);
    }

    public void setOnShareListener(OnActionListener listener) {
        onShareListener = listener;
    }

    /**
     * Returns silently when ConfigManager reports no network, so shares made offline are not
     * recorded.
     */
    private void addShare(String sharePlatform) {
        if (ConfigManager.isNetWork()) {
            SocialShare share = new SocialShare();
            share.SharePlatform = sharePlatform;
            share.SocialType = type;
            share.SocialCode = code;
            HttpRequest request = new HttpRequest("http://app.weatherapp.example/api/SocialShare/Add");
            // The SocialShare is wrapped in a DataRequest and serialized to JSON as the request's
            // json.
            request.json = JsonManager.toJson(new DataRequest(share));
            new HttpTask(request, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean isForeground, DataResponse<String> dataResponse, Map<String, Cookie> cookies) {
                    // Both the transport result and the parsed HttpResponse must report success
                    // before the listener runs; a null parse result counts as failure.
                    if (dataResponse.isSuccessful() && onShareListener != null) {
                        HttpResponse response = JsonManager.fromJson(dataResponse.result, HttpResponse.class);
                        if (response != null && response.isSuccessful()) {
                            onShareListener.onAction();
                        }
                    }
                }
            }).execute();
        }
    }
}
