/*
 * Implements IHttpInterceptor as a pass-through: intercept returns the same map reference it
 * received, null included.
 */
package net.ralrivel.project.livesdk.network.http;

import java.util.Map;

/**
 * 默认的HTTP请求处理拦截器：参数原样返回
 */
public class HttpDefaultInterceptor implements IHttpInterceptor {

    @Override
    public Map<String, String> intercept(Map<String, String> requestParams) {
        return requestParams;
    }
}
