/*
 * Empty video-info callback; stream URLs and durations sent by pushVideoInfo are received and
 * ignored.
 */
package net.ralrivel.project.livesdk.core.replay.listener.impl;

import net.ralrivel.project.livesdk.core.replay.listener.IReplayVideoListener;

public class ReplayVideoListener implements IReplayVideoListener {

    @Override
    public void onRecvVideoInfo(String streamUrl, long duration, String slaveStreamUrl, long slaveDuration) {

    }
}
