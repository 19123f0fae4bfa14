/*
 * Posts a new social comment, optionally with one picture, as a background task. done runs off the
 * main thread: it encodes the picture from the uri, wraps the request in a DataRequest and sends
 * it as JSON through HttpHelper. Each of its branches ends in an HttpDataResponse. ThreadTask then
 * passes that result to onComplete on the main thread, which hands it to the listener.
 */
package com.fenvatix.task;

import android.net.Uri;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.http.HttpHelper;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.request.CommentAddRequest;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.image.ImageFormat;
import com.fenvatix.image.ImageHandler;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnTaskCompleteListener;
import com.fenvatix.model.social.SocialComment;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.validation.Validation;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 新增评论
 */
public class CommentAddTask extends ThreadTask<HttpDataResponse<SocialComment>> {

    private final SocialComment comment;
    private final Uri uri;
    private final OnTaskCompleteListener<HttpDataResponse<SocialComment>> onTaskCompleteListener;

    public CommentAddTask(SocialComment comment, Uri uri, OnTaskCompleteListener<HttpDataResponse<SocialComment>> onTaskCompleteListener) {
        this.comment = comment;
        this.uri = uri;
        this.onTaskCompleteListener = onTaskCompleteListener;
    }

    @Override
    protected HttpDataResponse<SocialComment> done() {
        CommentAddRequest request = new CommentAddRequest();
        request.comment = comment;

        // A null uri sends a text-only comment; otherwise the picture's format decides both the
        // encoding and the extension sent with it.
        if (uri != null) {
            ImageFormat imageFormat = ImageFormat.getFormat(uri, true);
            String pictureBytes = ImageHandler.bitmapToString(uri, imageFormat.format);
            // A blank encoded string means the picture could not be read; the task returns status
            // 0 with a picture-read message and makes no request.
            if (Validation.isBlank(pictureBytes)) {
                HttpDataResponse<SocialComment> dataResponse = new HttpDataResponse<>();
                dataResponse.status = 0;
                dataResponse.message = MainApplication.getResString(R.string.picture_read_error);
                return dataResponse;
            }

            request.pictureFormat = imageFormat.extension;
            // The comment request carries a list; this task puts exactly one picture in it.
            request.pictures = new ArrayList<>();
            request.pictures.add(pictureBytes);
        }

        HttpRequest httpRequest = new HttpRequest("https://app.weather-service.example/api/SocialComment/AddPictureComment");
        httpRequest.json = JsonManager.toJson(new DataRequest(request));

        HttpHelper httpHelper = new HttpHelper();
        DataResponse response = httpHelper.request(httpRequest);
        if (response.isSuccessful()) {
            HttpDataResponse<SocialComment> dataResponse = JsonManager.fromJson((String) response.result, new TypeToken<HttpDataResponse<SocialComment>>(){});
            // A successful transport whose body does not parse into a response becomes status 0
            // with the server-error message.
            if (dataResponse == null) {
                dataResponse = new HttpDataResponse<>();
                dataResponse.status = 0;
                dataResponse.message = MainApplication.getResString(R.string.server_error);
            }
            return dataResponse;
        }
        else {
            HttpDataResponse<SocialComment> dataResponse = new HttpDataResponse<>();
            // Transport failures keep the status and message from the HTTP layer, so the listener
            // sees why the call failed.
            dataResponse.status = response.status;
            dataResponse.message = response.message;
            return dataResponse;
        }
    }

    @Override
    protected void onComplete(boolean isForeground, HttpDataResponse<SocialComment> httpDataResponse) {
        onTaskCompleteListener.onComplete(isForeground, httpDataResponse);
    }
}
