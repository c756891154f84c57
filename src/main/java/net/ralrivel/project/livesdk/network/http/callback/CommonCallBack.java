/*
 * Bridges a raw string HTTP callback to a typed HttpCallback: onSuccess finds the entity class
 * from the callback's generic type, convertToType parses the JSON envelope and payload into that
 * entity, and handleOnResponse chooses between the success and error outcomes. Transport failures,
 * and exceptions thrown inside onSuccess itself, go through onError, which separates network-level
 * failures from the rest. Every path ends in the same order: one outcome callback, then
 * onComplete, then onRequestParams with the stored target, headers and params. Each invocation of
 * an HttpCallback method goes through a do* wrapper that skips a null callback and swallows its
 * exceptions, so the later steps still run.
 */
package net.ralrivel.project.livesdk.network.http.callback;

import common.util.log.report.ErrorReporter;

import android.text.TextUtils;

import app.live.chat.session.ExceptionReporter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import net.ralrivel.project.livesdk.core.manager.LiveSdkInitManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.IHttpResponse;
import net.ralrivel.project.livesdk.network.http.IHttpService;
import net.ralrivel.project.livesdk.network.http.dictionary.LiveResultCodeEnum;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;

import org.json.JSONObject;

/**
 * Common callback
 */
public class CommonCallBack<T extends BaseResponseEntity> implements IHttpService.ResponseCallback<String> {
    /**
     * Default code that convertToType keeps when the body has no "code" key or cannot be parsed as
     * a JSON object.
     */
    public static final String HTTP_CODE_RESULT = "1";
    /**
     * Default detailCode, used in the same way as the default code above.
     */
    public static final String HTTP_DETAILCODE_RESULT = "1";
    /**
     * Raw-typed so the constructor can accept an HttpCallback of any entity type; onSuccess
     * recovers that type by reflection.
     */
    public HttpCallback mHttpCallback;
    public String mRequestTarget;
    public Map<String, String> mRequestHeaders;
    public Map<String, String> mRequestParams;

    /**
     * create a call-back
     *
     * @param requestTarget  target url
     * @param requestHeaders request headers
     * @param requestParams  parameter
     * @param httpCallback   http callback
     * @param <T>            the value object
     */
    public <T extends BaseResponseEntity> CommonCallBack(String requestTarget, Map<String, String> requestHeaders,
                                                         Map<String, String> requestParams, HttpCallback<T> httpCallback) {
        // The maps are kept as passed, so later changes made by the caller show up in
        // onRequestParams.
        this.mRequestTarget = requestTarget;
        this.mRequestHeaders = requestHeaders;
        this.mRequestParams = requestParams;
        this.mHttpCallback = httpCallback;
    }

    /**
     * The callback on success
     *
     * @param response response entity
     */
    @Override
    public void onSuccess(IHttpResponse<String> response) {
        // Without a callback nothing is parsed or reported at all, not even onComplete.
        if (mHttpCallback == null) {
            return;
        }
        try {
            String jsonData = response.body();
            // The body is logged only when the SDK config leaves data logs on; onError logs the
            // target and params regardless.
            if (!LiveSdkInitManager.getInstance().getLiveSdkConfig().isOffDataLog()) {
                Logger.get().i("request-onSuccess"
                        + "\n--->retrofitCommonService:  " + mRequestTarget
                        + "\n--->requestParams:" + mRequestParams
                        + "\n--->jsonData:  " + jsonData
                );
            }
            // Reads the first type argument of the callback class's direct superclass, e.g. new
            // HttpCallback<FooEntity>(){...} yields FooEntity.class. That argument must be a plain
            // class, and the callback must be such a subclass with a concrete type.
            Type cls = ((ParameterizedType) mHttpCallback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            T entity = convertToType(jsonData, (Class<T>) cls);
            handleOnResponse(entity);
        } catch (Exception e) {
            // Exceptions here, such as a callback class that does not declare its type argument,
            // become a generic request error; convertToType and handleOnResponse catch their own.
            onError(e);
        }
    }

    /**
     * convert to type
     *
     * @param jsonData the json string data
     * @param cls      the value object class
     * @return the value object
     */
    public static <T extends BaseResponseEntity> T convertToType(String jsonData, Class<T> cls) throws Exception {
        // Envelope fields are read only from a top-level JSON object. If the body is not one,
        // parsing fails quietly, code and detailCode keep the class defaults, and message stays
        // null.
        JSONObject jsonObject = null;
        T entity = null;
        String code = HTTP_CODE_RESULT;
        String detailCode;
        String message;
        try {
            try {
                jsonObject = new JSONObject(jsonData);
            } catch (Exception e) {
                Logger.get().e(e.toString());
                e.printStackTrace();
            }
            if (jsonObject != null) {
                if (jsonObject.has("code")) {
                    code = jsonObject.getString("code");
                }
            }
            detailCode = HTTP_DETAILCODE_RESULT;
            if (jsonObject != null) {
                if (jsonObject.has("detailCode")) {
                    detailCode = jsonObject.getString("detailCode");
                }
            }
            message = null;
            if (jsonObject != null) {
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
            }
            // The payload comes from "data" first, then "value", then the whole body. Whichever
            // source is used, an empty string yields a blank instance made with newInstance, as
            // does a JSON null in "data" or "value", so T needs a public no-arg constructor.
            if (!TextUtils.isEmpty(code) && code.equals(LiveResultCodeEnum.Success.getCode())) {
                if (jsonObject != null && jsonObject.has("data")) {
                    String dataJson = jsonObject.getString("data");
                    if (!TextUtils.isEmpty(dataJson) && !jsonObject.isNull("data")) {
                        // CommonJsonStringEntity skips Gson and keeps the raw payload text, so the
                        // callback can parse it itself or read a value that is not an object.
                        if (CommonJsonStringEntity.class == cls) {
                            CommonJsonStringEntity commonJsonStringEntity = new CommonJsonStringEntity();
                            commonJsonStringEntity.setJsonString(dataJson);
                            entity = (T) commonJsonStringEntity;
                        } else {
                            entity = LiveGsonUtils.fromJson(dataJson, cls);
                        }
                    } else {
                        entity = cls.newInstance();
                    }
                } else if (jsonObject != null && jsonObject.has("value")) {
                    String dataJson = jsonObject.getString("value");
                    if (!TextUtils.isEmpty(dataJson) && !jsonObject.isNull("value")) {
                        if (CommonJsonStringEntity.class == cls) {
                            CommonJsonStringEntity commonJsonStringEntity = new CommonJsonStringEntity();
                            commonJsonStringEntity.setJsonString(dataJson);
                            entity = (T) commonJsonStringEntity;
                        } else {
                            entity = LiveGsonUtils.fromJson(dataJson, cls);
                        }
                    } else {
                        entity = cls.newInstance();
                    }

                } else {
                    if (!TextUtils.isEmpty(jsonData)) {
                        if (CommonJsonStringEntity.class == cls) {
                            CommonJsonStringEntity commonJsonStringEntity = new CommonJsonStringEntity();
                            commonJsonStringEntity.setJsonString(jsonData);
                            entity = (T) commonJsonStringEntity;
                        } else {
                            entity = LiveGsonUtils.fromJson(jsonData, cls);
                        }
                    } else {
                        entity = cls.newInstance();
                    }
                }
            } else {
                // A non-success code never reads the payload. The blank entity only carries the
                // envelope, e.g. {"code":"E","detailCode":"D","message":"m"} ends as
                // onRequestError("D","m").
                entity = cls.newInstance();
            }

            // Envelope values overwrite any same-named fields Gson filled from the payload; empty
            // values are skipped, so the entity keeps what it had.
            if (!TextUtils.isEmpty(code) && null != entity)
                entity.setCode(code);

            if (!TextUtils.isEmpty(detailCode) && null != entity)
                entity.setDetailCode(detailCode);

            if (!TextUtils.isEmpty(message) && null != entity)
                entity.setMessage(message);


        } catch (Exception e) {
            // Failures such as Gson rejecting the payload or a class without an accessible no-arg
            // constructor are reported here. The method then returns the entity built so far,
            // possibly null, which handleOnResponse turns into the generic error.
            ErrorReporter.report(e, Logger.get());
        }
        return entity;
    }

    /**
     * The callback on error
     *
     * @param throwable exception
     */
    @Override
    public void onError(Throwable throwable) {
        Logger.get().i("request-onError" + "\n--->retrofitCommonService:  " + mRequestTarget + "\n--->requestParams:" + mRequestParams + "\n--->exception:  " + throwable.toString());
        throwable.printStackTrace();
        // The throwable goes to ExceptionReporter before any callback runs.
        ExceptionReporter.report(throwable);
        try {
            // Only connect, timeout and DNS failures trigger onNoNetwork. All other errors go to
            // onRequestError with the generic failure code.
            if ((throwable instanceof ConnectException) || (throwable instanceof SocketTimeoutException)) {
                doNoNetwork(throwable);
                Logger.get().i(throwable.getMessage());
            } else if ((throwable instanceof UnknownHostException)) {
                doNoNetwork(throwable);
                Logger.get().i(throwable.getMessage());
            } else {
                Logger.get().i(throwable.getMessage());
                // Every other exception reaches the callback only as the generic Error code with a
                // fixed message; the throwable itself is not passed on.
                doRequestError(LiveResultCodeEnum.Error.getCode(), "请求失败！");
            }
        } catch (Exception it) {
            // The do* helpers catch callback exceptions themselves, so this mainly guards the
            // logging; onComplete and onRequestParams still run afterwards.
            Logger.get().i(throwable.getMessage());
        }
        // Request is terminated
        doComplete();

        // Report the request parameters
        doRequestParams();
    }

    /**
     * Before confirming the callback is not empty
     */
    private boolean checkHttpCallback() {
        // The log line is written on every wrapper call, so a null callback leaves one line per
        // skipped step.
        if (mHttpCallback == null) {
            Logger.get().i("httpCallback is null");
            return false;
        }
        return true;
    }

    /**
     * The callback on request success
     *
     * @param entity Response entity object
     */
    private void doRequestSuccess(T entity) {
        // Catching here keeps an exception from onRequestSuccess from stopping the onComplete and
        // onRequestParams calls that follow in handleOnResponse.
        try {
            if (!checkHttpCallback()) {
                return;
            }
            mHttpCallback.onRequestSuccess(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback on request error
     *
     * @param detailCode Error code
     * @param message    Reasons for the error
     */
    private void doRequestError(String detailCode, String message) {
        try {
            if (!checkHttpCallback()) {
                return;
            }
            mHttpCallback.onRequestError(detailCode, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback on request complete
     */
    private void doComplete() {
        try {
            if (!checkHttpCallback()) {
                return;
            }
            mHttpCallback.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback on no network
     */
    private void doNoNetwork(Throwable throwable) {
        try {
            if (!checkHttpCallback()) {
                return;
            }
            mHttpCallback.onNoNetwork(throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback on request params
     */
    private void doRequestParams() {
        try {
            if (!checkHttpCallback()) {
                return;
            }
            // Passes the same map references that were given to the constructor.
            mHttpCallback.onRequestParams(mRequestTarget, mRequestHeaders, mRequestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Response request results
     *
     * @param entity response entity object
     */
    private void handleOnResponse(T entity) {
        try {
            // Null means convertToType hit an exception and reported it; the callback then gets
            // the generic Error code.
            if (entity == null) {
                doRequestError(LiveResultCodeEnum.Error.getCode(), "请求失败！");
                doComplete();
                doRequestParams();
                return;
            }

            // Success is judged by the envelope code that convertToType copied. E.g.
            // {"code":S,"data":{...}}, with S the success code, reaches onRequestSuccess with
            // "data" parsed into the entity.
            if (entity.getCode().equals(LiveResultCodeEnum.Success.getCode())) {
                doRequestSuccess(entity);
                doComplete();
                doRequestParams();
                return;
            }

            // convertToType sets the default detailCode when the body lacks one, so the
            // UnknownError branch serves entities whose detailCode is still null or empty.
            String detailCode = entity.getDetailCode();
            String message = entity.getMessage();
            Logger.get().i("请求失败:detailCode=" + detailCode + ",message=" + message);
            if (detailCode != null && !"".equals(detailCode)) {
                doRequestError(detailCode, message);
            } else {
                doRequestError(LiveResultCodeEnum.UnknownError.getCode(), LiveResultCodeEnum.UnknownError.getMsg());
            }
            doComplete();
            doRequestParams();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored map itself, not a copy.
     */
    public Map<String, String> getRequestHeaders() {
        return mRequestHeaders;
    }
    public Map<String, String> getRequestParams() {
        return mRequestParams;
    }

}
