/*
 * Runnable that, when run, asks its CloudSuperPusher to check whether the stream is still active.
 */
package app.live.pusher;

public class RejoinTask implements Runnable {
    public final CloudSuperPusher cloudPusher;

    public RejoinTask(CloudSuperPusher cloudPusher) {
        this.cloudPusher = cloudPusher;
    }

    @Override
    public void run() {
        cloudPusher.checkStreamActive();
    }
}
