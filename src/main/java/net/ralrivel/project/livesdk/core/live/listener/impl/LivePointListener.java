/*
 * Implements ILivePointListener with an empty onRecvTeacherLivePoint, so point data is ignored
 * unless a subclass overrides it.
 */
package net.ralrivel.project.livesdk.core.live.listener.impl;

import net.ralrivel.project.livesdk.core.live.listener.ILivePointListener;
import net.ralrivel.project.livesdk.entity.LivePointDataEntity;

public class LivePointListener implements ILivePointListener {

    @Override
    public void onRecvTeacherLivePoint(LivePointDataEntity livePoint) {

    }
}
