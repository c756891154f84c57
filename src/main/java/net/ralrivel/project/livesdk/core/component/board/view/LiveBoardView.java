/*
 * Hosts a single LiveWebView inside a RelativeLayout to show a board page. Every constructor calls
 * initWebView, which creates the web view once, adds it as a child and attaches a bridge web
 * client and a chrome client. loadUrl, reload and clearWebView then act on that view only while it
 * is non-null. The reloading flag is state shared between reload and the client's history
 * callback. Each public operation catches any Exception and hands it to ErrorReporter, so no
 * failure is thrown to the caller.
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

public class LiveBoardView extends RelativeLayout {


    /**
     * Holds the application context when the one-argument constructor is used, and otherwise the
     * context passed in. initWebView uses it both to build the web view and to read the debuggable
     * flag.
     */
    public Context context;
    /**
     * Null after release; a later initWebView call builds a new one.
     */
    public LiveWebView webView;
    public BridgeWebViewClient webViewClient;
    public LiveWebChromeClient chromeClient;


    // Set by reload so the next history update clears the back stack.
    public boolean reloading = false;

    public LiveBoardView(Context context) {
        super(context);
        this.context = context.getApplicationContext();
        initWebView();
    }

    public LiveBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWebView();
    }

    public LiveBoardView(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initWebView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            if (null != webView) {
                // Replaces the layout params with plain MATCH_PARENT ones, which drops the
                // ALIGN_PARENT_RIGHT rule set in initWebView. Centring is then applied to this
                // layout.
                LayoutParams   layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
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
            // Skips the load without any notice once release has set the web view to null.
            if (null != webView) {
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    public void reload() {
        try {
            // The flag is set before the null check. When there is no web view it therefore stays
            // true, and the first history update of a view built later by initWebView will clear
            // that view's history.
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
     * Tears the web view down for good; loadUrl, reload and clearWebView become no-ops
     * afterwards unless initWebView runs again.
     */
    public void release() {
        try {
            if (null != webView) {
                // Stops loading and clears child views, cache (disk files too, since true is
                // passed), history and content before freeing memory, so destroy runs on an idle,
                // emptied view.
                webView.stopLoading();
                webView.removeAllViews();
                webView.clearCache(true);
                webView.clearHistory();
                webView.clearView();
                webView.freeMemory();
                // destroy has its own try block, so a failure there is only logged and the field
                // below is still set to null.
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
     * Final because every constructor calls it, so a subclass cannot change what runs during
     * construction. Calling it again while a web view exists keeps that view, clears its content
     * and installs new client objects.
     */
    public final void initWebView() {
        try {
            if (null == webView) {
                webView = new LiveWebView(context);
                LayoutParams   layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                // The web view fills the parent and is pinned to its right edge.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                webView.setLayoutParams(layoutParams);
                addView(webView);
            } else {
                webView.clearView();
            }

            // The anonymous client reads the outer reloading field, which links reload to history
            // clearing.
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

                    // Clears history once, on the first history update after reload, so going
                    // back cannot return to pages before the reload.
                    if (reloading) {
                        reloading = false;
                        view.clearHistory();
                    }
                }

                // Both error overloads, like the page start and finish callbacks, only pass the
                // call on to BridgeWebViewClient.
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

                // Left empty and without a super call, so progress updates stop at this method.
                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                }

                @Override
                public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                    return super.onJsAlert(webView, url, message, jsResult);
                }

                @Override
                public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                    return super.onJsConfirm(webView, url, message, jsResult);
                }
            };

            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(chromeClient);

            webView.requestFocusFromTouch();
            // Remote content debugging is turned on only for debuggable builds on API 19 or later.
            // The call is static, so its effect is not tied to this one view.
            if (Build.VERSION.SDK_INT >= 19
                    && 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

}
