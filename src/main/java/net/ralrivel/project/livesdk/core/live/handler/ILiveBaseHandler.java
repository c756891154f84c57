/*
 * Sets the lifecycle pair, init with an Android Context and release, that each handler interface
 * here inherits.
 */
package net.ralrivel.project.livesdk.core.live.handler;

import android.content.Context;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

public interface ILiveBaseHandler extends ILiveBaseInterface {

    /** 初始化 */
    void init(Context context);

    /** 释放 */
    void release();

}
