/*
 * Implements ILiveIMStatusListener with empty bodies, so forced offline and expired user signature
 * events are ignored.
 */
package net.ralrivel.project.livesdk.core.live.listener.impl;

import net.ralrivel.project.livesdk.core.live.listener.ILiveIMStatusListener;

public class LiveIMStatusListener implements ILiveIMStatusListener {

    @Override
    public void onForceOffline() {

    }

    @Override
    public void onUserSigExpired() {

    }
}
