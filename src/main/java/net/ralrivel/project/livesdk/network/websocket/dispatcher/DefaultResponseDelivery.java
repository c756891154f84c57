/*
 * Fans WebSocket manager events out to registered listeners on the Android main thread. Listeners
 * join and leave through addCallBack, removeCallBack and clear; each event method, called from any
 * thread, posts one Runnable to the main looper, and that Runnable copies the list when it runs
 * and calls the same event on every non-null listener in registration order. The instance monitor,
 * held by every public method, and the synchronized list's own lock together guard the shared
 * listener list.
 */
package net.ralrivel.project.livesdk.network.websocket.dispatcher;

import common.util.log.report.ErrorReporter;

import android.os.Handler;
import android.os.Looper;

import app.live.websocket.WebSocketSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.websocket.callback.WebSocketManagerCallBack;
import net.ralrivel.project.livesdk.network.websocket.entity.WebSocketBaseMessageData;

import org.java_websocket.handshake.Handshakedata;

/**
 * WebSocket回调分发器，回调在主线程执行
 */
public class DefaultResponseDelivery implements IResponseDelivery {

    /**
     * Listeners in the order they were added; being public, it can also be read or changed without
     * going through the checks in addCallBack.
     */
    public final List<WebSocketManagerCallBack> callBacks;

    public DefaultResponseDelivery() {
        // Each add and remove locks the list; the loops below walk a copy, so a concurrent change
        // does not disturb them.
        callBacks = Collections.synchronizedList(new ArrayList<WebSocketManagerCallBack>());
    }

    /**
     * Registers a listener once: null is ignored and a listener already present (by equals) is not
     * added again, so adding A twice leaves [A] and A gets each event once. An exception from the
     * list is reported through ErrorReporter instead of reaching the caller.
     */
    @Override
    public synchronized void addCallBack(WebSocketManagerCallBack callBack) {
        if (callBack == null) return;

        try {
            if (callBacks != null && !callBacks.contains(callBack)) {
                callBacks.add(callBack);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Null, or an empty list, returns at once. Because each posted Runnable copies the list only
     * when it runs, a listener removed here before a pending Runnable runs does not get that
     * event.
     */
    @Override
    public synchronized void removeCallBack(WebSocketManagerCallBack callBack) {
        if (callBack == null) return;

        try {
            if (callBacks == null || callBacks.isEmpty()) return;

            if (callBacks.contains(callBack)) {
                callBacks.remove(callBack);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * After this, events that were posted earlier but have not run yet find an empty list and
     * reach nobody.
     */
    @Override
    public synchronized void clear() {
        try {
            if (callBacks != null && !callBacks.isEmpty()) {
                callBacks.clear();
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Parameters are final so the anonymous Runnable can read them after this method returns. The
     * method only enqueues work; listeners run later on the main thread after the monitor is
     * released, so a listener may call addCallBack or removeCallBack without blocking on this
     * instance.
     */
    @Override
    public synchronized void onConnected(final WebSocketSession session,final Handshakedata data) {
        try {
            // A new Handler on the main looper is made per call, but all events go into that one
            // looper's queue, so events posted from one thread reach listeners in the order they
            // were posted.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (callBacks != null && !callBacks.isEmpty()) {
                                // The copy is taken when the Runnable runs, not when it is posted:
                                // a listener added in between gets this event, and a listener that
                                // an earlier listener removes during this loop still gets it
                                // because it stays in the copy.
                                for (WebSocketManagerCallBack callBack : new ArrayList<WebSocketManagerCallBack>(callBacks)) {
                                    // Skips null entries, which addCallBack rejects but direct use
                                    // of the public list could insert.
                                    if (callBack == null) continue;

                                    callBack.onConnected(session, data);
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            // This catch covers only building the Handler and posting; an exception thrown by a
            // listener inside run happens later on the main thread and is not caught here.
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Same post-then-copy delivery as onConnected, for a failed connection attempt; ex reaches
     * each listener unchanged.
     */
    @Override
    public synchronized void onConnectFailed(final WebSocketSession session, final Throwable ex) {
        try {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (callBacks != null && !callBacks.isEmpty()) {
                                for (WebSocketManagerCallBack callBack : new ArrayList<WebSocketManagerCallBack>(callBacks)) {
                                    if (callBack == null) continue;

                                    callBack.onConnectFailed(session, ex);
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public synchronized void onSendDataError(final WebSocketSession session, final Throwable ex) {
        try {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (callBacks != null && !callBacks.isEmpty()) {
                                for (WebSocketManagerCallBack callBack : new ArrayList<WebSocketManagerCallBack>(callBacks)) {
                                    if (callBack == null) continue;

                                    callBack.onSendDataError(session, ex);
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Hands both the raw text and the WebSocketBaseMessageData from the caller to each listener;
     * nothing is parsed here, so a null baseMessageData reaches listeners as null.
     */
    @Override
    public synchronized void onMessage(final WebSocketSession session,final String message,final WebSocketBaseMessageData baseMessageData) {
        try {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (callBacks != null && !callBacks.isEmpty()) {
                                for (WebSocketManagerCallBack callBack : new ArrayList<WebSocketManagerCallBack>(callBacks)) {
                                    if (callBack == null) continue;

                                    callBack.onMessage(session, message, baseMessageData);
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public synchronized void onError(final WebSocketSession session,final Throwable ex) {
        try {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (callBacks != null && !callBacks.isEmpty()) {
                                for (WebSocketManagerCallBack callBack : new ArrayList<WebSocketManagerCallBack>(callBacks)) {
                                    if (callBack == null) continue;

                                    callBack.onError(session, ex);
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * The close code, reason and remote flag pass through as received; a code such as 4002
     * (KickOff in WebSocketCloseCodeEnum) is not interpreted here.
     */
    @Override
    public synchronized void onClosing(final WebSocketSession session,final int code,final String reason,final boolean remote) {
        try {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (callBacks != null && !callBacks.isEmpty()) {
                                for (WebSocketManagerCallBack callBack : new ArrayList<WebSocketManagerCallBack>(callBacks)) {
                                    if (callBack == null) continue;

                                    callBack.onClosing(session, code, reason, remote);
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * When the caller reports onClosing before onClose from the same thread, listeners see them in
     * that order, since both go through the same main-looper queue.
     */
    @Override
    public synchronized void onClose(final WebSocketSession session,final int code,final String reason,final boolean remote) {
        try {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (callBacks != null && !callBacks.isEmpty()) {
                                for (WebSocketManagerCallBack callBack : new ArrayList<WebSocketManagerCallBack>(callBacks)) {
                                    if (callBack == null) continue;

                                    callBack.onClose(session, code, reason, remote);
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * The last connection event, with no remote flag; it is queued like the others, so it runs
     * after any event posted before it.
     */
    @Override
    public synchronized void onConnectEnd(final WebSocketSession session,final int code,final String reason) {
        try {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (callBacks != null && !callBacks.isEmpty()) {
                                for (WebSocketManagerCallBack callBack : new ArrayList<WebSocketManagerCallBack>(callBacks)) {
                                    if (callBack == null) continue;

                                    callBack.onConnectEnd(session, code, reason);
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }
}
