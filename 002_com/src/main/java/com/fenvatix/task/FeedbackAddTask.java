/*
 * Sends a feedback entry, optionally with one picture, off the main thread and reports the result
 * to a listener. done builds a FeedbackRequest from the feedback, attaches the encoded picture,
 * posts the request as JSON and maps each outcome onto an HttpDataResponse. ThreadTask delivers
 * that result to onComplete on the main thread. The picture travels as a single string field
 * rather than a list.
 */
package com.fenvatix.task;

import android.net.Uri;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.http.HttpHelper;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.request.FeedbackRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.image.ImageFormat;
import com.fenvatix.image.ImageHandler;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnTaskCompleteListener;
import com.fenvatix.model.app.Feedback;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.validation.Validation;
import com.google.gson.reflect.TypeToken;

public class FeedbackAddTask extends ThreadTask<HttpDataResponse<Feedback>> {

    private final Feedback feedback;
    private final Uri uri;
    private final OnTaskCompleteListener<HttpDataResponse<Feedback>> onTaskCompleteListener;

    public FeedbackAddTask(Feedback feedback, Uri uri, OnTaskCompleteListener<HttpDataResponse<Feedback>> onTaskCompleteListener) {
        this.feedback = feedback;
        this.uri = uri;
        this.onTaskCompleteListener = onTaskCompleteListener;
    }

    @Override
    protected HttpDataResponse<Feedback> done() {
        FeedbackRequest request = new FeedbackRequest(feedback);

        // Without a uri the feedback is sent as text only.
        if (uri != null) {
            ImageFormat imageFormat = ImageFormat.getFormat(uri, true);
            String pictureBytes = ImageHandler.bitmapToString(uri, imageFormat.format);
            // Returns status 0 with a picture-read message before any network call when the image
            // cannot be encoded.
            if (Validation.isBlank(pictureBytes)) {
                HttpDataResponse<Feedback> dataResponse = new HttpDataResponse<>();
                dataResponse.status = 0;
                dataResponse.message = MainApplication.getResString(R.string.picture_read_error);
                return dataResponse;
            }

            request.pictureFormat = imageFormat.extension;
            request.pictureBytes = pictureBytes;
        }

        HttpRequest httpRequest = new HttpRequest("https://app.weather-service.example/api/FeedbackContent/Add");
        httpRequest.json = JsonManager.toJson(new DataRequest(request));

        HttpHelper httpHelper = new HttpHelper();
        DataResponse response = httpHelper.request(httpRequest);
        if (response.isSuccessful()) {
            HttpDataResponse<Feedback> dataResponse = JsonManager.fromJson((String) response.result, new TypeToken<HttpDataResponse<Feedback>>(){});
            // If the body cannot be mapped to a response, status 0 with the server-error message
            // is returned instead of null.
            if (dataResponse == null) {
                dataResponse = new HttpDataResponse<>();
                dataResponse.status = 0;
                dataResponse.message = MainApplication.getResString(R.string.server_error);
            }
            return dataResponse;
        }
        else {
            HttpDataResponse<Feedback> dataResponse = new HttpDataResponse<>();
            // On transport failure the HTTP layer's own status and message are passed through.
            dataResponse.status = response.status;
            dataResponse.message = response.message;
            return dataResponse;
        }
    }

    @Override
    protected void onComplete(boolean isForeground, HttpDataResponse<Feedback> httpDataResponse) {
        // Runs on the main thread; the listener must not be null.
        onTaskCompleteListener.onComplete(isForeground, httpDataResponse);
    }
}
