/*
 * Reports completion through the InitCallback held by the given TbsPreInitCallback, which posts
 * this runnable to enforce its minimum delay.
 */
package app.tbs;

public class DelayedInitRunnable implements Runnable {

    public final TbsPreInitCallback preInitCallback;

    public DelayedInitRunnable(TbsPreInitCallback preInitCallback) {
        this.preInitCallback = preInitCallback;
    }

    @Override
    public void run() {
        preInitCallback.callback.onInitComplete();
    }
}
