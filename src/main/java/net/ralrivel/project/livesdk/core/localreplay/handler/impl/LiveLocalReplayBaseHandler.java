/*
 * Base handler lifecycle: init stores the given Android context in a public field that subclasses
 * can use, and release does nothing at this level.
 */
package net.ralrivel.project.livesdk.core.localreplay.handler.impl;

import android.content.Context;

import net.ralrivel.project.livesdk.core.localreplay.handler.ILiveLocalReplayBaseHandler;

public class LiveLocalReplayBaseHandler implements ILiveLocalReplayBaseHandler {

    public Context context;

    @Override
    public void init(Context context) {
        String tag = getClass().getSimpleName() + System.currentTimeMillis() + Math.random();
        this.context = context;
    }

    @Override
    public void release() {

    }

}
