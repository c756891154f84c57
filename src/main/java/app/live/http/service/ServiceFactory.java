/*
 * Builds IHttpService instances as dynamic proxies. Each createService call makes a new
 * HttpServiceBuilder for the given URL and timeouts and gives it a string convertor. It then
 * routes every interface method through that builder's handler. The factory itself keeps no
 * per-service state and is created lazily as a single instance.
 */
package app.live.http.service;

import androidx.annotation.NonNull;

import app.http.service.HttpServiceBuilder;
import app.http.service.TimeoutConfig;

import java.lang.reflect.Proxy;

import net.ralrivel.project.livesdk.network.http.IHttpService;
import net.ralrivel.project.livesdk.network.http.convertor.HttpStringConvertor;

public class ServiceFactory {
    public static ServiceFactory instance;

    public static ServiceFactory getInstance() {
        if (instance == null) {
            synchronized (ServiceFactory.class) {
                if (instance == null) {
                    instance = new ServiceFactory();
                }
            }
        }
        return instance;
    }

    public IHttpService createService(@NonNull String url, TimeoutConfig timeoutConfig) {
        HttpServiceBuilder httpServiceBuilder = new HttpServiceBuilder(url, timeoutConfig);
        httpServiceBuilder.setConvertor(HttpStringConvertor.create());
        // The proxy implements only IHttpService, and every method called on it is dispatched to
        // the builder's serviceHandler.
        return (IHttpService) Proxy.newProxyInstance(IHttpService.class.getClassLoader(), new Class[]{IHttpService.class}, httpServiceBuilder.serviceHandler);
    }
}
