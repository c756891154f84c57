// Stand-in for the X5 WebView SDK (WebView): there is no browser engine here, so this is a plain
// FrameLayout that records what it is asked to load. A page URL passed to loadUrl is recorded and
// its page events (started, history updated, progress 100, finished) reach the clients later on the
// main looper; a "javascript:" URL is recorded as a script call, and navigateFromPage plays a
// navigation started by the page.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class WebView extends FrameLayout {

    private static final String JAVASCRIPT_SCHEME = "javascript:";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<String> loadedUrls = new ArrayList<>();
    private final List<String> javascriptCalls = new ArrayList<>();
    private final WebSettings settings = new WebSettings();
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private String url;
    private boolean destroyed;
    /** Raised by stopLoading and destroy so that page events still queued are dropped. */
    private int loadGeneration;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * No effect here; the real call turns on remote debugging of page contents.
     */
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        this.webChromeClient = client;
    }

    /** Records the URL: a "javascript:" one as a script call, any other as a page load. */
    public void loadUrl(String url) {
        if (destroyed || url == null) {
            return;
        }
        // A script URL is only recorded here, whereas the X5 WebView runs it in the page.
        if (url.startsWith(JAVASCRIPT_SCHEME)) {
            javascriptCalls.add(url.substring(JAVASCRIPT_SCHEME.length()));
            return;
        }
        loadedUrls.add(url);
        this.url = url;
        firePageEvents(url, false);
    }

    public void reload() {
        if (!destroyed && url != null) {
            firePageEvents(url, true);
        }
    }

    public void stopLoading() {
        loadGeneration++;
    }

    public void clearView() {
    }

    public void clearCache(boolean includeDiskFiles) {
    }

    public void clearHistory() {
    }

    public void freeMemory() {
    }

    public void destroy() {
        destroyed = true;
        loadGeneration++;
        webViewClient = null;
        webChromeClient = null;
        removeAllViews();
    }

    /** Stand-in hook: the page URLs loaded so far, oldest first. */
    public List<String> getLoadedUrls() {
        return new ArrayList<>(loadedUrls);
    }

    /** Stand-in hook: the scripts run so far (loadUrl "javascript:" without the scheme), oldest first. */
    public List<String> getJavascriptCalls() {
        return new ArrayList<>(javascriptCalls);
    }

    /**
     * Stand-in hook: a navigation the page itself starts (a link, a frame or location change). The
     * client may take it over through shouldOverrideUrlLoading; otherwise it is loaded.
     */
    public void navigateFromPage(String url) {
        if (destroyed || url == null) {
            return;
        }
        WebViewClient client = webViewClient;
        if (client == null || !client.shouldOverrideUrlLoading(this, url)) {
            loadUrl(url);
        }
    }

    private void firePageEvents(final String pageUrl, final boolean isReload) {
        final int generation = loadGeneration;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || generation != loadGeneration) {
                    return;
                }
                WebViewClient client = webViewClient;
                if (client != null) {
                    client.onPageStarted(WebView.this, pageUrl, null);
                    client.doUpdateVisitedHistory(WebView.this, pageUrl, isReload);
                }
                WebChromeClient chromeClient = webChromeClient;
                if (chromeClient != null) {
                    // Progress jumps straight to 100, while the real WebView reports intermediate
                    // values as the page loads.
                    chromeClient.onProgressChanged(WebView.this, 100);
                }
                client = webViewClient;
                if (client != null && !destroyed && generation == loadGeneration) {
                    client.onPageFinished(WebView.this, pageUrl);
                }
            }
        });
    }
}
