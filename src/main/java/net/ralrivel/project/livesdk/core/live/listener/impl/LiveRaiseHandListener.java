/*
 * Implements ILiveRaiseHandListener with empty bodies; one callback takes only a status, and the
 * other takes a member id with that member's status.
 */
package net.ralrivel.project.livesdk.core.live.listener.impl;

import net.ralrivel.project.livesdk.core.live.listener.ILiveRaiseHandListener;

public class LiveRaiseHandListener implements ILiveRaiseHandListener {

    @Override
    public void onRecvRaiseHandStatus(int raiseHand) {

    }

    @Override
    public void onRecvMemberRaiseHandStatus(int memberId, int raiseHandStatus) {

    }
}
