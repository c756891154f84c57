/*
 * Base replay handler: init stores the Context and builds a tag for this instance, while release
 * does nothing, so subclasses add their own cleanup on top.
 */
package net.ralrivel.project.livesdk.core.replay.handler.impl;

import android.content.Context;

import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayBaseHandler;

/**
 * 直播回放基础handler实现类。
 */
@SuppressWarnings("unused")
public class LiveReplayBaseHandler implements ILiveReplayBaseHandler {

    public Context context = null;
    
    // 当前handler的唯一标识
    public String uniqueTag;

    @Override
    public void init(Context context) {
        // The tag joins the simple class name, the current milliseconds and a random double into
        // one string.
        this.uniqueTag = this.getClass().getSimpleName() + System.currentTimeMillis() + Math.random();
        this.context = context;
    }

    @Override
    public void release() {
    }

}
