/*
 * Uploads a new user logo off the main thread. done encodes the picture at the uri, sends it with
 * its file extension as a JSON LogoRequest through HttpHelper, and maps the reply onto a
 * UserLogoResponse. ThreadTask passes that response to onComplete on the main thread for the
 * listener. Here the picture is required, not optional.
 */
package com.fenvatix.task;

import android.net.Uri;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.http.HttpHelper;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.request.LogoRequest;
import com.fenvatix.image.ImageFormat;
import com.fenvatix.image.ImageHandler;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnTaskCompleteListener;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.task.response.UserLogoResponse;
import com.fenvatix.validation.Validation;
import com.google.gson.reflect.TypeToken;

public class UserLogoTask extends ThreadTask<UserLogoResponse> {

    private final Uri uri;
    private final OnTaskCompleteListener<UserLogoResponse> onTaskCompleteListener;

    public UserLogoTask(Uri uri, OnTaskCompleteListener<UserLogoResponse> onTaskCompleteListener) {
        this.uri = uri;
        this.onTaskCompleteListener = onTaskCompleteListener;
    }

    @Override
    protected UserLogoResponse done() {
        // The format found for the uri drives both the bitmap encoding and the extension reported
        // in logoFormat.
        ImageFormat imageFormat = ImageFormat.getFormat(uri, true);
        String pictureBytes = ImageHandler.bitmapToString(uri, imageFormat.format);
        // An unreadable picture ends the task with status 0 and a picture-read message, without
        // contacting the server.
        if (Validation.isBlank(pictureBytes)) {
            UserLogoResponse userLogoResponse = new UserLogoResponse();
            userLogoResponse.status = 0;
            userLogoResponse.message = MainApplication.getResString(R.string.picture_read_error);
            return userLogoResponse;
        }

        LogoRequest request = new LogoRequest();
        request.logoFormat = imageFormat.extension;
        request.logo = pictureBytes;

        HttpRequest httpRequest = new HttpRequest("https://app.weather-service.example/api/User/UpdateLogo");
        httpRequest.json = JsonManager.toJson(new DataRequest(request));

        HttpHelper httpHelper = new HttpHelper();
        DataResponse response = httpHelper.request(httpRequest);
        if (response.isSuccessful()) {
            UserLogoResponse userLogoResponse = JsonManager.fromJson((String) response.result, new TypeToken<UserLogoResponse>(){});
            // An unparsable body becomes status 0 with the server-error message.
            if (userLogoResponse == null) {
                userLogoResponse = new UserLogoResponse();
                userLogoResponse.status = 0;
                userLogoResponse.message = MainApplication.getResString(R.string.server_error);
            }
            else {
                // A parsed response also keeps the raw JSON body in its response field.
                userLogoResponse.response = (String) response.result;
            }
            return userLogoResponse;
        }
        else {
            UserLogoResponse userLogoResponse = new UserLogoResponse();
            // Transport failures pass the HTTP layer's status and message through unchanged.
            userLogoResponse.status = response.status;
            userLogoResponse.message = response.message;
            return userLogoResponse;
        }
    }

    @Override
    protected void onComplete(boolean isForeground, UserLogoResponse userLogoResponse) {
        // Called on the main thread with the foreground flag from ThreadTask.
        onTaskCompleteListener.onComplete(isForeground, userLogoResponse);
    }
}
