/*
 * Carries out the SDK's HTTP calls through Retrofit. The constructor builds, or reuses from a
 * cache keyed by base URL, a service backed by an OkHttp client with the builder's timeouts. Each
 * verb method logs the request URL unless data logging is off, sends the call with null header and
 * param maps replaced by empty ones, and returns it wrapped as an IHttpCall. Retrofit later
 * reports through ResponseCallback, which wraps any HTTP response as an HttpResponseIml for the
 * caller's onSuccess and passes request failures to onError.
 */
package net.ralrivel.project.livesdk.network.http.retrofit;

import androidx.annotation.NonNull;

import app.http.service.HttpServiceBuilder;
import app.http.service.HttpServiceHandler;
import app.http.service.TimeoutConfig;
import app.live.http.call.RetrofitCall;
import app.live.sdk.core.http.service.retrofit.RetrofitService;
import app.live.http.call.ServiceCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.ralrivel.project.livesdk.core.manager.LiveSdkInitManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.IHttpCall;
import net.ralrivel.project.livesdk.network.http.IHttpResponse;
import net.ralrivel.project.livesdk.network.http.IHttpService;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit HttpService handler
 */

public class RetrofitServiceHandler extends HttpServiceHandler {

    /**
     * Shared with every handler built for the same base URL, because the instance comes from the
     * static ServiceCache map.
     */
    public RetrofitService service;

    public String baseUrl;

    public RetrofitServiceHandler(@NonNull HttpServiceBuilder builder){
        super(builder);
        baseUrl = builder.baseUrl;
        // 默认超时配置
        if (builder.configuration == null)
        builder.configuration = new TimeoutConfig(20,20,20,TimeUnit.SECONDS);
        // A missing config was filled just above with 20-second read, write and connect timeouts
        // and stored on the builder itself, so later users of that builder see the same default.
        TimeoutConfig configuration = builder.configuration;
        // 服务缓存
        RetrofitService service = ServiceCache.services.get(baseUrl);

        // Timeouts only apply when the service for a base URL is first created. A later handler
        // with the same base URL but different timeouts reuses the cached service and its original
        // client.
        if (service == null) {

            // The Retrofit instance built from this client uses the scalars converter, so response
            // bodies arrive as plain Strings, matching the Call<String> used throughout this
            // class.
            OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(configuration.readTimeout, configuration.timeUnit)
                .writeTimeout(configuration.writeTimeout, configuration.timeUnit)
                .connectTimeout(configuration.connectTimeout, configuration.timeUnit)
                .build();

            // Retrofit服务
            service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(client)
                .build()
                .create(RetrofitService.class);
            // 缓存服务
            ServiceCache.services.put(baseUrl,service);
        }
        this.service = service;
    }

    /**
     * Joins params as key=value pairs separated by & in the map's iteration order, without
     * URL-encoding. Path "room/enter" with {id=5, pwd=x} gives baseUrl + "room/enter?id=5&pwd=x".
     * An empty map leaves a trailing "?", and a null map lands in the catch and returns null.
     * Within this class it feeds only the request log.
     */
    public final String buildUrl(String path, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            Iterator iterator = params.entrySet().iterator();

            boolean appended = false;
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = (Map.Entry)iterator.next();
                if (appended) {
                    sb.append("&");
                }

                sb.append(next.getKey());
                sb.append("=");
                sb.append(next.getValue());
                appended = true;
            }
            return baseUrl + path + "?" + sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Reads the SDK config on every call, so switching data logging takes effect from the next
     * request.
     */
    public final boolean isOffDataLog() {
        return LiveSdkInitManager.getInstance().getLiveSdkConfig().isOffDataLog();
    }
    public final IHttpCall wrapCall(Call<String> call) {
        IHttpCall<Call<String>> iHttpCall = new RetrofitCall();
        iHttpCall.setResult(call);
        return iHttpCall;
    }
    /**
     * get, post, put and delete differ only in which RetrofitService method they call. Logging
     * uses the params as given, so a null map logs as "request: null" while an empty map is sent.
     */
    @Override
    public IHttpCall<?> get(String service, Map<String, String> headers, Map<String, String> params, IHttpService.ResponseCallback<String> callback) {
        logRequest(service, params);
        return enqueue(this.service.get(service, orEmpty(headers), orEmpty(params)), callback);
    }

    @Override
    public IHttpCall<?> post(String service, Map<String, String> headers, Map<String, String> params, IHttpService.ResponseCallback<String> callback) {
        logRequest(service, params);
        return enqueue(this.service.post(service, orEmpty(headers), orEmpty(params)), callback);
    }

    @Override
    public IHttpCall<?> put(String service, Map<String, String> headers, Map<String, String> params, IHttpService.ResponseCallback<String> callback) {
        logRequest(service, params);
        return enqueue(this.service.put(service, orEmpty(headers), orEmpty(params)), callback);
    }

    @Override
    public IHttpCall<?> delete(String service, Map<String, String> headers, Map<String, String> params, IHttpService.ResponseCallback<String> callback) {
        logRequest(service, params);
        return enqueue(this.service.delete(service, orEmpty(headers), orEmpty(params)), callback);
    }

    /**
     * Multipart upload: each param is a form field, each file a file part named by its map key.
     */
    @Override
    public IHttpCall<?> upload(String service, Map<String, String> headers, Map<String, String> params, Map<String, File> files, IHttpService.ResponseCallback<String> callback) {
        logRequest(service, params);
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (Map.Entry<String, String> entry : orEmpty(params).entrySet()) {
            // A null param value is sent as an empty string.
            parts.add(MultipartBody.Part.createFormData(entry.getKey(), entry.getValue() == null ? "" : entry.getValue()));
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                // Each file goes out as application/octet-stream under its map key, with the
                // file's own name as the part's filename.
                parts.add(MultipartBody.Part.createFormData(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file)));
            }
        }
        return enqueue(this.service.upload(service, orEmpty(headers), parts), callback);
    }

    /**
     * Queues the request asynchronously before wrapping it, so the returned IHttpCall refers to a
     * call already in flight; results reach the caller only through the callback.
     */
    public final IHttpCall enqueue(Call<String> call, IHttpService.ResponseCallback<String> callback) {
        call.enqueue(new ResponseCallback(callback));
        return wrapCall(call);
    }

    public final void logRequest(String service, Map<String, String> params) {
        if (!isOffDataLog()) {
            Logger.get().i("request: " + buildUrl(service, params));
        }
    }

    /**
     * Retrofit rejects a null @HeaderMap/@FieldMap/@QueryMap, so a missing map is sent as empty.
     */
    public static Map<String, String> orEmpty(Map<String, String> map) {
        return map == null ? new HashMap<String, String>() : map;
    }

    /**
     * Copies status, headers and body out of the Retrofit response when constructed. For a non-2xx
     * status, Retrofit's body() is null and the content sits in errorBody, which is not kept.
     */
    public static class HttpResponseIml implements IHttpResponse<String> {

        public int statusCode;
        public String body;
        public Map<String,List<String>> headers;

        public HttpResponseIml(Response<String> response) {
            this.statusCode = response.code();
            this.body = response.body();
            this.headers = response.headers().toMultimap();
        }
        @Override
        public int code() {
            return statusCode;
        }

        @Override
        public String body() {
            return body;
        }

        @Override
        public Map<String, List<String>> headers() {
            return headers;
        }
    }
    /**
     * Adapts Retrofit's callback to the SDK's. Every HTTP response, including error statuses, goes
     * to onSuccess, so callers must check code(); only network or conversion failures reach
     * onError.
     */
    public class ResponseCallback implements Callback<String> {

        public final IHttpService.ResponseCallback<String> callback;

        public ResponseCallback(IHttpService.ResponseCallback<String> callback) {
            this.callback = callback;
        }
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            callback.onSuccess(new HttpResponseIml(response));
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            callback.onError(t);
        }
    }
}
