/*
 * Implements ILiveMemberListener with empty bodies. The online callback passes a
 * LiveSessionUserEntity, while offline and kick-out pass only an int member id and the count
 * callback passes a total.
 */
package net.ralrivel.project.livesdk.core.live.listener.impl;

import net.ralrivel.project.livesdk.core.live.listener.ILiveMemberListener;
import net.ralrivel.project.livesdk.entity.LiveSessionUserEntity;

public class LiveMemberListener implements ILiveMemberListener {
    @Override
    public void onRecvMemberOnline(LiveSessionUserEntity memberInf) {

    }

    @Override
    public void onRecvMemberOffline(int memberId) {

    }

    @Override
    public void onRecvMemberKickOut(int memberId) {

    }

    @Override
    public void onRecvMemberOnlineCount(int memberCount) {

    }
}
