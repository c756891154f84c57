/*
 * Empty adapter for the replay player's events: every callback, from preparation, buffering and
 * rendering to ticks, size changes and completion, does nothing, so a subclass overrides only the
 * events it needs.
 */
package net.ralrivel.project.livesdk.core.replay.listener.impl;

import net.ralrivel.project.livesdk.core.replay.listener.IReplayPlayListener;

public class ReplayPlayListener implements IReplayPlayListener {

    @Override
    public void onPrepared() {

    }

    @Override
    public void onBufferStart() {

    }

    @Override
    public void onBufferEnd() {

    }

    @Override
    public void onRenderStart() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onCompleted() {

    }

    /**
     * Playback errors that reach this adapter are discarded unless a subclass overrides this
     * method.
     */
    @Override
    public void onError(int errorCode, String errorMessage) {

    }

    @Override
    public void onTick(long currentTimeMills) {

    }

    @Override
    public void onVideoDuration(long duration) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onUpdateBufferPercent(int percent) {

    }
}
