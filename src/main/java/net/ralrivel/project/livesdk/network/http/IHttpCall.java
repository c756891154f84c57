/*
 * Handle for one HTTP request that can hold a result and be cancelled.
 */
package net.ralrivel.project.livesdk.network.http;

/**
 * Http请求对象
 */
public abstract class IHttpCall<T> {

    public T mResult;

    public void setResult(T result) {
        this.mResult = result;
    }

    /**
     * 取消请求
     */
    public abstract void cancel();
}
