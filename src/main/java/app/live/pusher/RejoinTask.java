package app.live.pusher;

/**
 * Runnable wrapper so a stream-activity check can be posted or scheduled.
 */
public class RejoinTask implements Runnable {
    public final CloudPusher2 cloudPusher;

    public RejoinTask(CloudPusher2 cloudPusher) {
        this.cloudPusher = cloudPusher;
    }

    @Override
    public void run() {
        cloudPusher.checkStreamActive();
    }
}
