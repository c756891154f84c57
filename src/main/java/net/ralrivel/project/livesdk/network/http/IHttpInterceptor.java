package net.ralrivel.project.livesdk.network.http;

import java.util.Map;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * HTTP请求处理拦截器
 */
public interface IHttpInterceptor extends ILiveBaseInterface {

    /**
     * 请求对象过滤
     *
     * @param requestParams 原始请求参数
     * @return              目的请求参数
     */
    Map<String, String> intercept(Map<String, String> requestParams);
}
