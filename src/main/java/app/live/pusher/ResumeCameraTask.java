/*
 * Runnable that restores video after a pause: it resumes video, restarts the camera using the
 * stored front-camera choice and clears videoPaused.
 */
package app.live.pusher;

public class ResumeCameraTask implements Runnable {
    public final CloudSuperPusher cloudPusher;

    public ResumeCameraTask(CloudSuperPusher cloudPusher) {
        this.cloudPusher = cloudPusher;
    }

    @Override
    public void run() {
        // Without a handler no preview task is scheduled, but the camera still restarts below.
        if (cloudPusher.handler != null) {
            //延迟一秒后显示预览图
            cloudPusher.handler.postDelayed(new ShowPreviewTask(this), 1000);
        }
        cloudPusher.livePusher.resumeVideo();
        cloudPusher.livePusher.stopCamera();
        cloudPusher.livePusher.startCamera(cloudPusher.mFrontCamera);
        cloudPusher.videoPaused = false;
    }
}
