/*
 * Holds one shared, concurrent map from string keys to RetrofitService instances.
 */
package app.live.http.call;

import app.live.sdk.core.http.service.retrofit.RetrofitService;

import java.util.concurrent.ConcurrentHashMap;

public class ServiceCache {

    public static ConcurrentHashMap<String, RetrofitService> services = new ConcurrentHashMap<>();

}
