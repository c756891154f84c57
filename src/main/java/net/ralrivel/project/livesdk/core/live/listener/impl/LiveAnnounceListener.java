/*
 * Implements ILiveAnnounceListener with an empty onRecvAnnouncement, so announcement data is
 * ignored unless a subclass overrides it.
 */
package net.ralrivel.project.livesdk.core.live.listener.impl;

import net.ralrivel.project.livesdk.core.live.listener.ILiveAnnounceListener;
import net.ralrivel.project.livesdk.entity.LiveAnnounceResultEntity;

public class LiveAnnounceListener implements ILiveAnnounceListener {

    @Override
    public void onRecvAnnouncement(LiveAnnounceResultEntity data) {

    }
}
