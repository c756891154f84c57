/*
 * Empty adapter for room initialization events; success, failure and cancellation are all accepted
 * and ignored unless a subclass overrides them.
 */
package net.ralrivel.project.livesdk.core.replay.listener.impl;

import net.ralrivel.project.livesdk.core.replay.listener.IReplayInitRoomListener;

public class ReplayInitRoomListener implements IReplayInitRoomListener {

    @Override
    public void onInitRoomSuccess() {

    }

    @Override
    public void onInitRoomFail(int errorCode, String errorMessage) {

    }

    @Override
    public void onInitCanceled() {

    }
}
