/*
 * Turns a response string into an object of the requested reflective type using the shared Gson in
 * GsonHolder; create returns a new converter on each call.
 */
package net.ralrivel.project.livesdk.network.http.convertor;

import app.http.service.GsonHolder;

import java.lang.reflect.Type;

import net.ralrivel.project.livesdk.network.http.IHttpConvertor;

/**
 * The http convertor from gson to type
 */
public class HttpGsonConvertor implements IHttpConvertor {
    public static HttpGsonConvertor create() {
        return new HttpGsonConvertor();
    }

    @Override
    public <T> T convert(String data, Type type) {
        return GsonHolder.gson.fromJson(data, type);
    }
}
