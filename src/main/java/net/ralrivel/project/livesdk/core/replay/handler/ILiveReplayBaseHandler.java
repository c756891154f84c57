/*
 * Lifecycle shared by the replay handlers: init takes an Android Context before use, and release
 * tears the handler down.
 */
package net.ralrivel.project.livesdk.core.replay.handler;

import android.content.Context;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * 直播回放基础handler接口。
 */
public interface ILiveReplayBaseHandler extends ILiveBaseInterface {
    
    public void init(Context context);
    
    public void release();
}
