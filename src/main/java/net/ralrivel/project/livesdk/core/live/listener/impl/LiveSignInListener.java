/*
 * Implements ILiveSignInListener with empty callbacks for publishing a sign-in, which receives a
 * LiveSignInResultEntity, and for closing it.
 */
package net.ralrivel.project.livesdk.core.live.listener.impl;

import net.ralrivel.project.livesdk.core.live.listener.ILiveSignInListener;
import net.ralrivel.project.livesdk.entity.LiveSignInResultEntity;

public class LiveSignInListener implements ILiveSignInListener {

    @Override
    public void onRecvPublishSignIn(LiveSignInResultEntity signIn) {

    }

    @Override
    public void onRecvCloseSignIn() {

    }
}
