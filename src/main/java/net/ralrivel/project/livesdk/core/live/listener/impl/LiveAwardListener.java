/*
 * Implements ILiveAwardListener with an empty onRecvMemberAward, so award totals are ignored
 * unless overridden.
 */
package net.ralrivel.project.livesdk.core.live.listener.impl;

import net.ralrivel.project.livesdk.core.live.listener.ILiveAwardListener;

public class LiveAwardListener implements ILiveAwardListener {

    @Override
    public void onRecvMemberAward(int totalAward) {

    }
}
