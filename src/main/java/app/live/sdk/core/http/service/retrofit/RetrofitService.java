/*
 * Declares five Retrofit calls whose @Url argument may be a path under the base URL or a full
 * address, each with caller headers. GET and DELETE send params as a query string, POST and PUT as
 * a form body, and upload as multipart parts.
 */
package app.live.sdk.core.http.service.retrofit;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit 接口：响应体按字符串返回（ScalarsConverterFactory），url 可为相对 baseUrl 的路径或完整地址
 */
public interface RetrofitService {

    @GET
    Call<String> get(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Retrofit rejects a null header, query or field map when the call is made, so pass empty maps
     * when there are none.
     */
    @FormUrlEncoded
    @POST
    Call<String> post(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @PUT
    Call<String> put(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @DELETE
    Call<String> delete(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @Multipart
    @POST
    Call<String> upload(@Url String url, @HeaderMap Map<String, String> headers, @Part List<MultipartBody.Part> parts);
}
