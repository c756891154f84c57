/*
 * Sends a stop-stream request for the stream given by streamUrl and serverSig, which must be set
 * before stopStream is called. The JSON body is POSTed to a URL from the SDK configuration on a
 * new thread. StopStreamResponseHandler reports the result through reportError and setSucceeded to
 * callback, which may be null.
 */
package app.webrtc.stop;

import net.ralrivel.project.livesdk.core.manager.LiveSdkInitManager;
import net.ralrivel.project.livesdk.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.request.HttpRequest;
import app.http.request.RequestRunner;
import app.webrtc.callback.StopStreamCallback;
import app.webrtc.listener.StreamStateListener;

/**
 * 停止拉流的工具类
 */
public class StreamStopper {

    public boolean succeeded;

    public String streamUrl;

    public String serverSig;

    public StopStreamCallback callback;


    public void setListener(StreamStateListener listener) {
    }

    /**
     * 停止拉流
     */
    public void stopStream() {

        try {
            // 停止拉流接口地址取自 SDK 初始化配置
            final String apiUrl = LiveSdkInitManager.getInstance().getLiveSdkConfig().getLebStopStreamUrl();
            final String method = "POST";

            final JSONObject jsonObject = new JSONObject();
            // org.json removes a key whose value is null, so an unset streamUrl or serverSig is
            // left out of the body.
            putSafely(jsonObject, "streamurl", streamUrl);
            putSafely(jsonObject, "svrsig", serverSig);

            final String payload = jsonObject.toString();

            String referer = "origin url";

            HttpRequest httpRequest = new HttpRequest(method, apiUrl, payload, referer, "application/json", new StopStreamResponseHandler(this));
            // Runs off the calling thread, so stopStream returns before any callback fires; an
            // exception while building or starting the request is only logged, and callback is not
            // called.
            new Thread(new RequestRunner(httpRequest)).start();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.get().e(e.toString());
        }

    }

    /**
     * The checked JSONException is rethrown as unchecked, and stopStream's catch then logs it.
     */
    public final void putSafely(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void reset() {

    }

    public void release() {

    }

    public static void reportError(StreamStopper stream, int errorCode, String errorMsg) {

        StopStreamCallback callback = stream.callback;
        if(callback != null){
            callback.onFailure(errorCode, errorMsg);
        }
    }

    public static boolean setSucceeded(StreamStopper stream, boolean succeeded) {
        stream.succeeded = succeeded;
        return succeeded;
    }
}
