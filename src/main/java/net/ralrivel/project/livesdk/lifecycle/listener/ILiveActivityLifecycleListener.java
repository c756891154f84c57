/*
 * Callback contract that LiveActivityLifecycleManager calls when the whole app moves between
 * foreground and background.
 */
package net.ralrivel.project.livesdk.lifecycle.listener;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

public interface ILiveActivityLifecycleListener extends ILiveBaseInterface{
    void onAppGoForeground();
    void onAppGoBackground();
}
