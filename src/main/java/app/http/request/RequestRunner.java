/*
 * Wraps an HttpRequest as a Runnable so its execute() call can run on its own thread.
 */
package app.http.request;

/**
 * 在线程中执行网络请求的 Runnable
 */
public class RequestRunner implements Runnable {

    public final HttpRequest request;

    public RequestRunner(HttpRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.execute();
    }
}
