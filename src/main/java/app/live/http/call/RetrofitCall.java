/*
 * Adapts a Retrofit string call to IHttpCall, so cancelling it cancels the held Retrofit call.
 */
package app.live.http.call;

import net.ralrivel.project.livesdk.network.http.IHttpCall;

import retrofit2.Call;

public class RetrofitCall extends IHttpCall<Call<String>> {

    @Override
    public void cancel() {
        mResult.cancel();
    }
}
