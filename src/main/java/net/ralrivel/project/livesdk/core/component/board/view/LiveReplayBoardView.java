/*
 * Shows a replay board page in a single LiveWebView hosted by a RelativeLayout. Each constructor
 * runs initWebView, which builds and adds the web view once. It also attaches a bridge web client
 * and a chrome client that logs page alerts and console output. loadUrl, reload and clearWebView
 * act on the view only while it exists, and reload shares the reloading flag with the client's
 * history callback. Every public method catches any Exception and reports it through ErrorReporter
 * instead of throwing.
 */
package net.ralrivel.project.livesdk.core.component.board.view;

import common.util.log.report.ErrorReporter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

import net.ralrivel.project.livesdk.jsbridge.view.BridgeWebViewClient;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.utils.LiveToastUtils;
import net.ralrivel.project.livesdk.widget.webview.LiveWebChromeClient;
import net.ralrivel.project.livesdk.widget.webview.LiveWebView;

public class LiveReplayBoardView extends RelativeLayout {


    /**
     * Set to the application context by the one-argument constructor and to the given context by
     * the others. It is used to build the web view and to check whether the app is debuggable.
     */
    public Context context;
    /**
     * Becomes null after release, until initWebView creates a fresh one.
     */
    public LiveWebView webView;
    public BridgeWebViewClient webViewClient;
    public LiveWebChromeClient chromeClient;


    // Set by reload so the next history update clears the back stack.
    public boolean reloading = false;

    public LiveReplayBoardView(Context context) {
        super(context);
        this.context = context.getApplicationContext();
        initWebView();
    }

    public LiveReplayBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWebView();
    }

    public LiveReplayBoardView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initWebView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            if (null != webView) {
                // New MATCH_PARENT params replace the ones from initWebView, so the right-edge
                // alignment rule is lost on a configuration change. The layout itself is then
                // centred.
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                webView.setLayoutParams(layoutParams);
            }
            setGravity(Gravity.CENTER);
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    public void loadUrl(String url) {
        try {
            // Does nothing once release has set the web view to null.
            if (null != webView) {
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    public void reload() {
        try {
            // Set even when no web view exists. In that case it stays true until some later view's
            // first history update, which then clears that view's history.
            reloading = true;
            if (null != webView) {
                webView.reload();
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    public LiveWebView getWebView() {
        return webView;
    }

    public void clearWebView() {
        try {
            if (null != webView) {
                webView.clearView();
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }


    /**
     * After this, loadUrl, reload and clearWebView do nothing until initWebView makes a new
     * view.
     */
    public void release() {
        try {
            if (null != webView) {
                // Loading is stopped and children, cache with its disk files, history and content
                // are cleared before memory is freed. destroy therefore acts on an idle, empty
                // view.
                webView.stopLoading();
                webView.removeAllViews();
                webView.clearCache(true);
                webView.clearHistory();
                webView.clearView();
                webView.freeMemory();
                // A failure in destroy is caught here and only logged, so the reference below is
                // still cleared.
                try {
                    webView.destroy();
                } catch (Exception e) {
                    Logger.get().e(e.toString());
                    e.printStackTrace();
                }
                webView = null;
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Final since every constructor calls it, which keeps subclasses from changing construction.
     * On a second call an existing web view is reused with its content cleared, and new client
     * objects replace the old ones.
     */
    public final void initWebView() {
        try {
            if (null == webView) {
                webView = new LiveWebView(context);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                // Fills the parent and aligns to its right edge.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                webView.setLayoutParams(layoutParams);
                addView(webView);
            } else {
                webView.clearView();
            }

            // The client reads the outer reloading field; that is how reload ends up clearing
            // history.
            webViewClient = new BridgeWebViewClient(webView){

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    super.onReceivedSslError(webView, sslErrorHandler, sslError);
                    LiveToastUtils.getInstance().showShortToast("https证书无效， 无法继续访问");
                    sslErrorHandler.cancel();
                }

                @Override
                public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                    super.doUpdateVisitedHistory(view, url, isReload);

                    // Only the first history update after reload clears the back stack, then the
                    // flag resets.
                    if (reloading) {
                        reloading = false;
                        view.clearHistory();
                    }
                }

                // These error, page start and page finish overrides add nothing beyond the call to
                // BridgeWebViewClient.
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                    super.onReceivedError(webView, webResourceRequest, webResourceError);
                }

                @Override
                public void onReceivedError(WebView webView, int i, String s, String s2) {
                    super.onReceivedError(webView, i, s, s2);
                }

                @Override
                public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                    super.onPageStarted(webView, s, bitmap);
                }

                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                }
            };
            chromeClient = new LiveWebChromeClient(){

                // Has an empty body with no super call, so loading progress is not passed on.
                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                }

                @Override
                public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                    // Records the page URL and alert text through ErrorReporter before the base
                    // class decides how the alert is shown. Its return value is returned
                    // unchanged.
                    ErrorReporter.log("回放白板view消息alert：url=", url, ",message=", message, Logger.get());
                    return super.onJsAlert(webView, url, message, jsResult);
                }

                @Override
                public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                    return super.onJsConfirm(webView, url, message, jsResult);
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    // Logs each console message's text at info level, then returns the base
                    // class's result.
                    Logger.get().i("回放白板view消息console：message=" + consoleMessage.message());
                    return super.onConsoleMessage(consoleMessage);
                }
            };

            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(chromeClient);

            webView.requestFocusFromTouch();
            // Web content debugging is enabled only when the app is debuggable and the API level
            // is 19 or higher. Because the setter is static, the setting is not limited to this
            // view.
            if (Build.VERSION.SDK_INT >= 19
                    && 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

}
