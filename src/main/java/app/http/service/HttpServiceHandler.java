/*
 * Turns each IHttpService proxy call into one of five abstract verb calls. It reads the arguments
 * by position: service, headers and params, then the callback. For upload, the file map comes
 * before the callback. The params pass through the interceptor before the verb method receives
 * them.
 */
package app.http.service;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

import net.ralrivel.project.livesdk.network.http.IHttpCall;
import net.ralrivel.project.livesdk.network.http.IHttpService;

/**
 * The InvocationHandler behind the IHttpService proxy (see ServiceFactory). Each call runs the
 * request parameters through the builder's request interceptor, wraps the callback in a
 * CallbackProxy (which converts the body through the builder's converter) and hands the request to
 * the verb method that the concrete handler implements.
 */
public abstract class HttpServiceHandler implements InvocationHandler {

    public final HttpServiceBuilder builder;

    public HttpServiceHandler(HttpServiceBuilder builder) {
        this.builder = builder;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Object methods such as toString and hashCode run on the handler itself, so they never
        // reach the positional casts below.
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        // Unchecked casts by position: the IHttpService signatures must keep service, headers and
        // params as the first three arguments.
        String service = (String) args[0];
        Map<String, String> headers = (Map<String, String>) args[1];
        Map<String, String> params = (Map<String, String>) args[2];
        // The map the interceptor returns replaces params, so it may add, drop or swap entries
        // before the request is built.
        if (builder.requestInterceptor != null) {
            params = builder.requestInterceptor.intercept(params);
        }
        switch (method.getName()) {
            case "get":
                // Each call wraps the caller's callback in a new CallbackProxy, so the subclass
                // deals only in String responses.
                return get(service, headers, params, new CallbackProxy(builder, (IHttpService.ResponseCallback) args[3]));
            case "post":
                return post(service, headers, params, new CallbackProxy(builder, (IHttpService.ResponseCallback) args[3]));
            case "put":
                return put(service, headers, params, new CallbackProxy(builder, (IHttpService.ResponseCallback) args[3]));
            case "delete":
                return delete(service, headers, params, new CallbackProxy(builder, (IHttpService.ResponseCallback) args[3]));
            case "upload":
                // upload carries the file map at index 3, which moves its callback to index 4.
                return upload(service, headers, params, (Map<String, File>) args[3], new CallbackProxy(builder, (IHttpService.ResponseCallback) args[4]));
            default:
                // Any other method name fails at call time, with the method named in the message.
                throw new UnsupportedOperationException("Not supported[IHttpService." + method.getName() + "]");
        }
    }

    public abstract IHttpCall<?> get(String service, Map<String, String> headers, Map<String, String> params, IHttpService.ResponseCallback<String> callback);

    public abstract IHttpCall<?> post(String service, Map<String, String> headers, Map<String, String> params, IHttpService.ResponseCallback<String> callback);

    public abstract IHttpCall<?> put(String service, Map<String, String> headers, Map<String, String> params, IHttpService.ResponseCallback<String> callback);

    public abstract IHttpCall<?> delete(String service, Map<String, String> headers, Map<String, String> params, IHttpService.ResponseCallback<String> callback);

    public abstract IHttpCall<?> upload(String service, Map<String, String> headers, Map<String, String> params, Map<String, File> files, IHttpService.ResponseCallback<String> callback);
}
