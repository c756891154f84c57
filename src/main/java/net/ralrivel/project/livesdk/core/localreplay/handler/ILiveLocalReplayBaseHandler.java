/*
 * Lifecycle contract shared by every local replay handler: init with an Android context, then
 * release.
 */
package net.ralrivel.project.livesdk.core.localreplay.handler;

import android.content.Context;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

public interface ILiveLocalReplayBaseHandler extends ILiveBaseInterface {

    void init(Context context);

    void release();

}
