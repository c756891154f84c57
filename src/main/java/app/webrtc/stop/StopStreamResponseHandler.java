/*
 * Turns the HTTP result of a stop-stream request into calls on the owning StreamStopper's
 * callback. Transport failures and a non-zero errcode go to onFailure, and errcode 0 updates the
 * stopper and calls onSuccess.
 */
package app.webrtc.stop;

import net.ralrivel.project.livesdk.log.Logger;

import org.json.JSONObject;

import app.http.request.HttpRequest;
import app.webrtc.callback.StopStreamCallback;

public class StopStreamResponseHandler implements HttpRequest.HttpResponseListener {

    public final StreamStopper stream;

    public StopStreamResponseHandler(StreamStopper stream) {
        this.stream = stream;
    }

    @Override
    public void onFailure(String errMsg) {
        // 请求失败
        StreamStopper.reportError(stream, -1, errMsg);
    }

    @Override
    public void onResponse(String result) {
        try {
            JSONObject jr = new JSONObject(result);
            // optInt gives 0 when errcode is absent, so a body such as {} counts as success; text
            // that is not JSON throws and is reported with code -1.
            int errorCode = jr.optInt("errcode");
            String errorMsg = jr.optString("errmsg");

            if (errorCode == 0) {
                // 停止拉流成功
                StreamStopper.setSucceeded(stream, false);

                StopStreamCallback callback = stream.callback;
                if(callback != null){
                    callback.onSuccess();
                }
            } else {
                // 停止拉流失败
                StreamStopper.reportError(stream, errorCode, errorMsg);
            }
        } catch (Exception e) {
            Logger.get().e(e.toString());

            StreamStopper.reportError(stream, -1, e.toString());
        }
    }
}
