/*
 * Sends one HTTP request synchronously on the calling thread through a shared OkHttp client and
 * reports either the body text or an error string to an optional listener.
 */
package app.http.request;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 同步执行的 HTTP 请求：execute() 在调用线程上发送请求，结果交给 HttpResponseListener
 */
public class HttpRequest {

    /**
     * One client for all requests, so its connection pool is shared; connect, read and write each
     * time out after 30 seconds.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public final String method;
    public final String url;
    public final String payload;
    public final String referer;
    public final String contentType;
    public final HttpResponseListener listener;

    public HttpRequest(String method, String url, String payload, String referer, String contentType, HttpResponseListener listener) {
        this.method = method;
        this.url = url;
        this.payload = payload;
        this.referer = referer;
        this.contentType = contentType;
        this.listener = listener;
    }

    /**
     * 阻塞执行请求：2xx 时回调 onResponse(body)，其他状态码或 IO 错误时回调 onFailure
     */
    public void execute() {
        try {
            RequestBody body = null;
            // Only methods other than GET and HEAD get a body, since OkHttp refuses one for those;
            // a null contentType gives a body with no media type.
            if (payload != null && !"GET".equalsIgnoreCase(method) && !"HEAD".equalsIgnoreCase(method)) {
                body = RequestBody.create(contentType == null ? null : MediaType.parse(contentType), payload);
            }
            Request.Builder builder = new Request.Builder().url(url).method(method, body);
            if (contentType != null) {
                builder.header("Content-Type", contentType);
            }
            if (referer != null) {
                builder.header("Referer", referer);
            }
            try (Response response = client.newCall(builder.build()).execute()) {
                ResponseBody responseBody = response.body();
                // The body is read in full before the listener check, and try-with-resources
                // closes the response either way.
                String result = responseBody == null ? "" : responseBody.string();
                if (listener == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    listener.onResponse(result);
                } else {
                    // Example: status 404 with message Not Found reports "HTTP 404 Not Found".
                    listener.onFailure("HTTP " + response.code() + " " + response.message());
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailure(e.toString());
            }
        }
    }

    /**
     * 请求结果回调
     */
    public interface HttpResponseListener {

        void onResponse(String result);

        void onFailure(String errMsg);
    }
}
