/*
 * Wraps a caller's response callback so that a raw String response reaches it as a proxy
 * IHttpResponse whose body is converted into the type the callback declares. onSuccess builds that
 * proxy around a ResponseInvocationHandler that holds this object and the raw response; onError
 * passes the throwable straight through. The builder supplies the convertor and resolveBodyType
 * supplies the target type, both read when body() is called. With a null delegate, success and
 * error are both dropped.
 */
package app.http.service;

import com.google.common.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import net.ralrivel.project.livesdk.network.http.IHttpResponse;
import net.ralrivel.project.livesdk.network.http.IHttpService;
import net.ralrivel.project.livesdk.network.http.IHttpService.ResponseCallback;

// 回调代理类
public class CallbackProxy implements IHttpService.ResponseCallback<String> {

    public final HttpServiceBuilder serviceBuilder;
    public final ResponseCallback delegate;

    public CallbackProxy(HttpServiceBuilder serviceBuilder, ResponseCallback delegate) {
        this.serviceBuilder = serviceBuilder;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(IHttpResponse<String> response) {
        if (delegate != null) {
            // A null response is passed on as null instead of being wrapped in a proxy around
            // null.
            IHttpResponse proxy = response == null ? null : (IHttpResponse) Proxy
                    .newProxyInstance(CallbackProxy.class.getClassLoader(),
                            new Class<?>[]{IHttpResponse.class},
                            new ResponseInvocationHandler(this, response));

            delegate.onSuccess(proxy);
        }
    }

    @Override
    public void onError(Throwable t) {
        if (delegate != null) {
            delegate.onError(t);
        }
    }

    /**
     * Walks the delegate's class and all its supertypes and interfaces through Guava's TypeToken
     * and returns the first type argument of the first parameterized ResponseCallback found; a
     * class implementing ResponseCallback<User> yields User. If none is parameterized,
     * Object.class is returned.
     */
    public final Type resolveBodyType(IHttpService.ResponseCallback delegate) {
        for (TypeToken<?> token : TypeToken.of(delegate.getClass())
                .getTypes()) {
            if (token.getType() instanceof ParameterizedType) {
                ParameterizedType clazz = (ParameterizedType) token.getType();
                if (clazz.getRawType() != ResponseCallback.class) {
                    continue;
                }
                return clazz.getActualTypeArguments()[0];
            }
        }

        return Object.class;
    }
}
