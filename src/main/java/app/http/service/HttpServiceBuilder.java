/*
 * Gathers the settings for one HTTP service: a base URL, timeouts, a body convertor and separate
 * request and response interceptors. The constructor fills defaults, a Gson convertor and two
 * default interceptors, and then creates a RetrofitServiceHandler that is handed this builder.
 * setConvertor swaps the convertor and returns the builder so calls can be chained.
 */
package app.http.service;

import net.ralrivel.project.livesdk.network.http.HttpDefaultInterceptor;
import net.ralrivel.project.livesdk.network.http.IHttpConvertor;
import net.ralrivel.project.livesdk.network.http.IHttpInterceptor;
import net.ralrivel.project.livesdk.network.http.convertor.HttpGsonConvertor;
import net.ralrivel.project.livesdk.network.http.retrofit.RetrofitServiceHandler;

public class HttpServiceBuilder {

    public HttpServiceHandler serviceHandler;

    public String baseUrl;

    public TimeoutConfig configuration;

    public IHttpConvertor convertor;

    public IHttpInterceptor requestInterceptor;

    public IHttpInterceptor responseInterceptor;

    public HttpServiceBuilder(String baseUrl, TimeoutConfig config) {
        this.baseUrl = baseUrl;
        this.configuration = config;
        this.convertor = HttpGsonConvertor.create();
        this.requestInterceptor = new HttpDefaultInterceptor();
        this.responseInterceptor = new HttpDefaultInterceptor();
        // Created last, after every other field has been assigned, because the handler is given
        // this builder.
        this.serviceHandler = new RetrofitServiceHandler(this);
    }

    /**
     * CallbackProxy reads the convertor from the builder each time a response body is requested,
     * so a later replacement applies to the body() calls that follow it.
     */
    public HttpServiceBuilder setConvertor(IHttpConvertor convertor) {
        this.convertor = convertor;
        return this;
    }

}
