/*
 * Runs one HttpRequest through a fresh HttpHelper in done, then hands the DataResponse, together
 * with the request's cookies map, to the listener in onComplete.
 */
package com.fenvatix.http;

import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.task.ThreadTask;
import com.fenvatix.task.response.DataResponse;

public class HttpTask extends ThreadTask<DataResponse<String>> {

    private final HttpRequest request;
    private final OnHttpCompleteListener onHttpCompleteListener;

    /**
     * Created anew on each done call and set to null by an interrupting stop, so a closed helper
     * is not reused.
     */
    private HttpHelper helper;

    public HttpTask(HttpRequest request, OnHttpCompleteListener onHttpCompleteListener) {
        super();
        this.request = request;
        this.onHttpCompleteListener = onHttpCompleteListener;
    }

    public HttpTask(boolean isRepeat, HttpRequest request, OnHttpCompleteListener onHttpCompleteListener) {
        super(isRepeat);
        this.request = request;
        this.onHttpCompleteListener = onHttpCompleteListener;
    }

    @Override
    protected DataResponse<String> done() {
        helper = new HttpHelper();
        return helper.request(request);
    }

    @Override
    protected void onComplete(boolean isForeground, DataResponse<String> result) {
        this.onHttpCompleteListener.onComplete(isForeground, result, request.cookies);
    }

    @Override
    public void stop(boolean mayInterruptIfRunning) {
        super.stop(mayInterruptIfRunning);
        // Only a stop with mayInterruptIfRunning true closes the current helper; otherwise the
        // helper is left open.
        if (mayInterruptIfRunning && helper != null) {
            helper.close();
            helper = null;
        }
    }
}
