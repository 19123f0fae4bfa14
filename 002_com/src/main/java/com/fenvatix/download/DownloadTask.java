/*
 * Downloads one URL on a ThreadTask and writes the body to a URI, reporting progress and the
 * outcome to a DownloadListener. done streams the response and builds a DataResponse. onProgress
 * filters progress values before forwarding them, and onComplete chooses onSuccess or onFailed
 * from the response.
 */
package com.fenvatix.download;

import android.net.Uri;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.task.ThreadTask;
import com.fenvatix.task.response.DataResponse;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;

public class DownloadTask extends ThreadTask<DataResponse<Uri>> {

    private final DownloadData data;
    private final DownloadListener listener;
    /**
     * Highest percentage already forwarded. It starts at 0, so a 0% update is never forwarded.
     */
    private int lastProgress;

    public DownloadTask(DownloadData data, DownloadListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    protected DataResponse<Uri> done() {
        DataResponse<Uri> dataResponse = new DataResponse<>();
        int lastProgress;

        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            Request request = new Request.Builder()
                    .url(data.url)
                    .build();
            Call call = builder.build().newCall(request);
            Response response = call.execute();

            // Status codes: 1 on success, 0 for an HTTP failure or an empty body, and 3 for any
            // thrown error.
            if (response.isSuccessful()) {
                ResponseBody body = response.body();

                if (body != null) {
                    // With no stored URI the file goes to directory/name; otherwise the URI
                    // recorded by DownloadData.download is used.
                    Uri uri = data.uri == null ? Uri.fromFile(new File(data.directory, data.name)) : Uri.parse(data.uri);

                    // Both streams close even if a read or write throws, and the catch below then
                    // reports the error.
                    try (InputStream inputStream = body.byteStream();
                         OutputStream outputStream = MainApplication.getContent().openOutputStream(uri)) {

                        long totalLength = body.contentLength();
                        long currentLength = 0;
                        byte[] buffer = new byte[1024];
                        int length;

                        while ((length = inputStream.read(buffer)) >= 0) {
                            outputStream.write(buffer, 0, length);
                            currentLength += length;
                            // Multiplying before dividing keeps integer precision. For example,
                            // with 2048 bytes in total, the first 1024-byte read gives
                            // 100*1024/2048 = 50.
                            lastProgress = (int) (100 * currentLength / totalLength);
                            onProgress(lastProgress);
                        }
                        outputStream.flush();
                    }

                    dataResponse.result = uri;
                    dataResponse.status = 1;
                    dataResponse.message = MainApplication.getResString(R.string.download_success);
                }
                else {
                    dataResponse.status = 0;
                    dataResponse.message = MainApplication.getResString(R.string.server_error);
                }
            }
            else {
                // The unused body is closed here. A 408 status maps to the timeout message, and
                // any other code maps to the server error message.
                response.close();
                dataResponse.status = 0;
                dataResponse.message = MainApplication.getResString(response.code() == 408 ? R.string.net_timeout : R.string.server_error);
            }
        }
        catch (Throwable e) {
            dataResponse.status = 3;
            // Timeouts, unknown hosts and other errors get distinct messages, but all of them
            // share status 3.
            if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
                dataResponse.message = MainApplication.getResString(R.string.net_timeout);
            }
            else if (e instanceof UnknownHostException) {
                dataResponse.message = MainApplication.getResString(R.string.net_failed);
            }
            else {
                dataResponse.message = MainApplication.getResString(R.string.net_error);
            }
        }

        return dataResponse;
    }

    @Override
    protected void onProgress(int progress) {
        // Only rising values are forwarded, so repeated reads within the same percentage produce a
        // single callback.
        if (progress > this.lastProgress) {
            this.listener.onProgress(this.data, progress);
            this.lastProgress = progress;
        }
    }

    @Override
    protected void onComplete(boolean isForeground, DataResponse<Uri> response) {
        if (response.isSuccessful()) {
            this.listener.onSuccess(this.data, response.message, response.result);
        }
        else {
            this.listener.onFailed(this.data, response.message);
        }
    }
}
