/*
 * Resets the player's gesture scale on each layout change of the view it is attached to, whenever
 * a gesture binder is set.
 */
package app.live.player;

import android.view.View;

/**
 * 播放器布局变化监听：浮窗界面刷新之后，重置手势的偏移和缩放比例
 */
public class PlayerLayoutListener implements View.OnLayoutChangeListener {

    public final TencentLivePlayer player;

    public PlayerLayoutListener(TencentLivePlayer player) {
        this.player = player;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (player.gestureBinder != null) {
            player.gestureBinder.resetScale();
        }
    }
}
