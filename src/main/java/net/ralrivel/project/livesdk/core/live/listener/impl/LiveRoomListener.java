/*
 * Implements ILiveRoomListener with empty class begin, class over, exit room and reset state
 * callbacks; only onRecvExitRoom receives a result code and message.
 */
package net.ralrivel.project.livesdk.core.live.listener.impl;

import net.ralrivel.project.livesdk.core.live.listener.ILiveRoomListener;

public class LiveRoomListener implements ILiveRoomListener {
    @Override
    public void onRecvClassBegin() {

    }

    @Override
    public void onRecvClassOver() {

    }

    @Override
    public void onRecvExitRoom(int result, String resultMsg) {

    }

    @Override
    public void onRecvResetState() {

    }
}
