/*
 * Returns the response string unchanged and ignores the requested type, so it suits only String
 * targets; any other target type fails where the result is used.
 */
package net.ralrivel.project.livesdk.network.http.convertor;

import java.lang.reflect.Type;

import net.ralrivel.project.livesdk.network.http.IHttpConvertor;

/**
 * The http convertor from string to type
 */
public class HttpStringConvertor implements IHttpConvertor {
    public static HttpStringConvertor create() {
        return new HttpStringConvertor();
    }

    @Override
    public <T> T convert(String data, Type type) {
        return (T) data;
    }
}
