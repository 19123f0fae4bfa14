/*
 * Asks the update server for the latest app version and reports the parsed reply to the listener
 * given at construction. checkVersion skips the request when the app is shielded, unless forced.
 * Otherwise it posts the app id and version code as JSON through an HttpTask and returns at once.
 * The reply arrives later in the task's callback.
 */
package com.fenvatix.download;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.request.AppRequest;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnCompleteListener;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.model.app.AppVersion;
import com.fenvatix.task.response.DataResponse;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import okhttp3.Cookie;

public class UpdateManager {

    private final OnCompleteListener<HttpDataResponse<AppVersion>> onCompleteListener;

    public UpdateManager(OnCompleteListener<HttpDataResponse<AppVersion>> onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    /**
     * Non-forced check, so for a shielded app it does nothing and returns false.
     */
    public boolean checkVersion() {
        return checkVersion(false);
    }

    public boolean checkVersion(boolean force) {
        boolean isCheck;
        if (force || !AppManager.getInstance().isShieldApp()) {
            AppRequest request = new AppRequest();
            request.appId = "YOUR_APP_ID";
            request.version = ConfigManager.getVersionCode();

            HttpRequest httpRequest = new HttpRequest("http://app.weather-update.example/api/App/GetApp");
            httpRequest.json = JsonManager.toJson(new DataRequest(request));

            new HttpTask(httpRequest, new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                    HttpDataResponse<AppVersion> result;

                    if (response.isSuccessful()) {
                        // The anonymous TypeToken subclass keeps the generic type at runtime, so
                        // Gson can build HttpDataResponse<AppVersion>. A null parse result becomes
                        // status 0 with the server error message.
                        result = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<AppVersion>>() {
                        });
                        if (result == null) {
                            result = new HttpDataResponse<>();
                            result.status = 0;
                            result.message = MainApplication.getResString(R.string.server_error);
                        }
                    }
                    else {
                        // Transport failures keep the task's own status and message.
                        result = new HttpDataResponse<>();
                        result.status = response.status;
                        result.message = response.message;
                    }

                    UpdateManager.this.onCompleteListener.onComplete(result);
                }
            }).execute();

            // True only means a request was started. When false is returned, no callback follows
            // for this call.
            isCheck = true;
        }
        else {
            isCheck = false;
        }

        return isCheck;
    }

}
