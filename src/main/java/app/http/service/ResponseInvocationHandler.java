/*
 * Backs the IHttpResponse proxy that CallbackProxy hands to callbacks. Calls to code and headers
 * go to the wrapped String response; body converts the raw string with the builder's convertor
 * into the type the delegate declares; methods declared by Object run on this handler itself. Any
 * other method reports an error to the delegate and returns null.
 */
package app.http.service;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Locale;

import net.ralrivel.project.livesdk.network.http.IHttpResponse;

public class ResponseInvocationHandler implements InvocationHandler {

    public final IHttpResponse<String> response;
    public final CallbackProxy callback;

    public ResponseInvocationHandler(CallbackProxy proxy, IHttpResponse<String> response) {
        this.callback = proxy;
        this.response = response;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            if (method.getDeclaringClass() == Object.class) {
                // equals, hashCode and toString on the proxy are answered by this handler, not by
                // the wrapped response.
                return method.invoke(this, args);
            }

            if ("code".equals(method.getName())) {
                return response.code();
            }

            if ("body".equals(method.getName())) {
                // The conversion runs again on every body() call; nothing is cached.
                return callback.serviceBuilder.convertor
                        .convert(response.body(), callback.resolveBodyType(callback.delegate));
            }

            if ("headers".equals(method.getName())) {
                return response.headers();
            }

            // Unknown methods do not throw to the caller; the delegate's onError receives the
            // error and the call returns null.
            callback.delegate.onError(new RuntimeException(String.format(Locale.getDefault(),
                    "Not supported[IAeduHttpResponse.%s]",
                    method.getName())));

        } catch (Exception e) {
            // A failure in body() is rethrown to whoever called body(), while failures in any
            // other method go to the delegate's onError and yield null.
            if ("body".equals(method.getName())) {
                throw e;
            }
            callback.delegate.onError(e);
        }


        return null;
    }
}
