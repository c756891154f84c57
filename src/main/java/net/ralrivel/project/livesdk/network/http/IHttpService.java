package net.ralrivel.project.livesdk.network.http;

import java.io.File;
import java.util.Map;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * Http请求服务
 */
public interface IHttpService extends ILiveBaseInterface{
    /**
     * Http GET请求
     *
     * @param service                   请求地址
     * @param headers                   请求Header参数
     * @param params                    请求参数
     * @param responseCallback          回调函数
     * @param                           <T>返回对象类型
     * @return                          请求对象
     */
    <T> IHttpCall<?> get(final String service, final Map<String, String> headers, final Map<String, String> params, final ResponseCallback<T> responseCallback);

    /**
     * Http POST请求
     *
     * @param service                   请求地址
     * @param headers                   请求Header参数
     * @param params                    请求参数
     * @param responseCallback          回调函数
     * @param                           <T>返回对象类型
     * @return                          请求对象
     */
    <T> IHttpCall<?> post(final String service, final Map<String, String> headers, final Map<String, String> params, final ResponseCallback<T> responseCallback);

    /**
     * Http PUT请求
     *
     * @param service                   请求地址
     * @param headers                   请求Header参数
     * @param params                    请求参数
     * @param responseCallback          回调函数
     * @param                           <T>返回对象类型
     * @return                          请求对象
     */
    <T> IHttpCall<?> put(final String service, final Map<String, String> headers, final Map<String, String> params, final ResponseCallback<T> responseCallback);

    /**
     * Http DELETE请求
     *
     * @param service                   请求地址
     * @param headers                   请求Header参数
     * @param params                    请求参数
     * @param responseCallback          回调函数
     * @param                           <T>返回对象类型
     * @return                          请求对象
     */
    <T> IHttpCall<?> delete(final String service, final Map<String, String> headers, final Map<String, String> params, final ResponseCallback<T> responseCallback);

    /**
     * Http 文件上传
     *
     * @param service                   请求地址
     * @param headers                   请求header参数
     * @param params                    请求参数
     * @param files                     要上传的文件列表
     * @param responseCallback          回调函数
     * @param                           <T>返回对象类型
     * @return                          请求对象
     */
    <T> IHttpCall<?> upload(final String service, final Map<String, String> headers, final Map<String, String> params, final Map<String, File> files, final ResponseCallback<String> responseCallback);

    /**
     * Http请求回调函数
     */
    public interface ResponseCallback<T> {

        /**
         * 请求成功
         *
         * @param response  响应结果
         */
        void onSuccess(IHttpResponse<T> response);

        /**
         * 请求失败
         *
         * @param throwable 失败信息
         */
        void onError(Throwable throwable);
    }
}
