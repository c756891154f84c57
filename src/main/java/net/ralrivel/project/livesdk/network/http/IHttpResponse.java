/*
 * HTTP response seen as a status code, a typed body, and headers mapped to value lists.
 */
package net.ralrivel.project.livesdk.network.http;

import java.util.List;
import java.util.Map;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * Http响应对象
 */
public interface IHttpResponse<T> extends ILiveBaseInterface{

    int code();

    T body();

    Map<String, List<String>> headers();
}
