/*
 * Runnable posted by ResumeCameraTask that makes the pusher's preview view visible and invalidates
 * it so it redraws; it reaches the pusher through that task's cloudPusher field.
 */
package app.live.pusher;

import android.view.View;

public class ShowPreviewTask implements Runnable {
    public final ResumeCameraTask resumeCameraTask;

    public ShowPreviewTask(ResumeCameraTask resumeCameraTask) {
        this.resumeCameraTask = resumeCameraTask;
    }

    @Override
    public void run() {
        //显示预览图
        resumeCameraTask.cloudPusher.previewView.setVisibility(View.VISIBLE);
        resumeCameraTask.cloudPusher.previewView.invalidate();
    }
}
