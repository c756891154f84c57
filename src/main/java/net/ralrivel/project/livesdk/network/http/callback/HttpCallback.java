package net.ralrivel.project.livesdk.network.http.callback;

import java.util.Map;

import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.utils.LiveToastUtils;

/**
 * The value object processing callbacks
 */
public abstract class HttpCallback<T extends BaseResponseEntity> {
    /**
     * Request parameter capture
     *
     * @param requestTarget  target url
     * @param requestHeaders request headers
     * @param requestParams  parameter
     */
    public void onRequestParams(String requestTarget, Map<String, String> requestHeaders, Map<String, String> requestParams) {
    }

    public abstract void onRequestSuccess(T responseEntity);

    public abstract void onRequestError(String detailCode, String message);

    /**
     * The default shows a toast, so this must run on a thread that can show one.
     */
    public void onNoNetwork(Throwable throwable) {
        Logger.get().e(throwable.toString());
        LiveToastUtils.getInstance().showShortToast("无法连接服务器");
    }

    /**
     * This runs after success, error, or no-network on every path.
     */
    public void onComplete() {
    }
}
