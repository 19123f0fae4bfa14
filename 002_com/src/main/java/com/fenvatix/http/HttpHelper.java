/*
 * request() builds the URL with query parameters, adds headers and a Cookie header from the
 * request's cookie map, picks the body, derives a client with any per-request timeouts, runs the
 * call, then writes the response cookies back into the same HttpRequest. close() may run on
 * another thread and cancels through the shared call field, and once closed an instance cancels
 * every later request.
 */
package com.fenvatix.http;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.task.response.ResponseType;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 同步 Http 请求：json 不为空时 POST application/json，body 不为空时 POST 表单，否则 GET。
 * 结果从不为 null：2xx 时 status 为 Success、result 为响应文本；其余情况 message 为可提示给用户的文字。
 */
public class HttpHelper {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Per-request clients come from newBuilder(), so they share this client's connection pool and
     * dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Volatile so close() on another thread sees the call that request() created.
     */
    private volatile Call call;
    /**
     * Never set back to false, so after close() each later request on this instance is cancelled
     * before it runs.
     */
    private volatile boolean isClosed = false;

    public DataResponse<String> request(HttpRequest httpRequest) {
        DataResponse<String> dataResponse = new DataResponse<>();
        try {
            // A malformed url makes HttpUrl.get throw IllegalArgumentException, which the catch
            // turns into Error with the net_error message.
            HttpUrl.Builder urlBuilder = HttpUrl.get(httpRequest.url).newBuilder();
            if (httpRequest.params != null) {
                for (Map.Entry<String, String> entry : httpRequest.params.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            HttpUrl url = urlBuilder.build();

            Request.Builder builder = new Request.Builder().url(url);
            if (httpRequest.header != null) {
                for (Map.Entry<String, String> entry : httpRequest.header.entrySet()) {
                    // header() replaces any earlier value with the same name, so a "Cookie" entry
                    // here is overwritten when cookies are present.
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
            if (httpRequest.cookies != null && !httpRequest.cookies.isEmpty()) {
                StringBuilder cookieHeader = new StringBuilder();
                for (Cookie cookie : httpRequest.cookies.values()) {
                    if (cookieHeader.length() > 0) {
                        cookieHeader.append("; ");
                    }
                    // Only name and value are sent; domain, path and expiry are not checked, so
                    // every stored cookie goes with every request using this map.
                    cookieHeader.append(cookie.name()).append('=').append(cookie.value());
                }
                builder.header("Cookie", cookieHeader.toString());
            }
            if (httpRequest.json != null) {
                // json takes precedence when both json and body are set.
                builder.post(RequestBody.create(httpRequest.json, JSON));
            } else if (httpRequest.body != null) {
                builder.post(httpRequest.body.build());
            }

            OkHttpClient.Builder clientBuilder = client.newBuilder();
            if (httpRequest.connectTimeout != null) {
                // Both timeouts are in milliseconds and replace the 15 s connect and 30 s read
                // defaults.
                clientBuilder.connectTimeout(httpRequest.connectTimeout, TimeUnit.MILLISECONDS);
            }
            if (httpRequest.readTimeout != null) {
                clientBuilder.readTimeout(httpRequest.readTimeout, TimeUnit.MILLISECONDS);
            }
            call = clientBuilder.build().newCall(builder.build());
            // close() may come before the call exists; the call is then cancelled right away.
            if (isClosed) {
                call.cancel();
            }

            // Executing a cancelled call throws an IOException, which ends in the catch as Error
            // with net_error.
            try (Response response = call.execute()) {
                List<Cookie> cookies = Cookie.parseAll(url, response.headers());
                if (!cookies.isEmpty()) {
                    if (httpRequest.cookies == null) {
                        httpRequest.cookies = new HashMap<>();
                    }
                    for (Cookie cookie : cookies) {
                        // Keyed by name, so a new cookie replaces an old one of the same name and
                        // a later request with this HttpRequest sends it.
                        httpRequest.cookies.put(cookie.name(), cookie);
                    }
                }

                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    // string() reads the whole body into memory; a failure there lands in the
                    // catch, giving Error although the server replied 2xx.
                    dataResponse.result = body == null ? "" : body.string();
                    dataResponse.status = ResponseType.Success;
                    dataResponse.message = MainApplication.getResString(R.string.net_successed);
                } else {
                    dataResponse.status = ResponseType.Fail;
                    // Only 408 gets the timeout text; every other non-2xx code gets server_error.
                    dataResponse.message = MainApplication.getResString(response.code() == 408 ? R.string.net_timeout : R.string.server_error);
                }
            }
        } catch (Throwable e) {
            // Catching Throwable keeps request() from ever throwing.
            dataResponse.status = ResponseType.Error;
            if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
                dataResponse.message = MainApplication.getResString(R.string.net_timeout);
            } else if (e instanceof UnknownHostException) {
                dataResponse.message = MainApplication.getResString(R.string.net_failed);
            } else {
                dataResponse.message = MainApplication.getResString(R.string.net_error);
            }
        }
        return dataResponse;
    }

    /**
     * 取消进行中的请求，没有请求时不做任何事
     */
    public void close() {
        isClosed = true;
        // Read once into a local so the null check and cancel() act on the same call.
        Call call = this.call;
        if (call != null) {
            call.cancel();
        }
    }
}
