/*
 * Logs the result of broadcasting that the current user's screen share started publishing: an info
 * log on success, and on failure the error code and message through ErrorReporter.
 */
package net.ralrivel.project.livesdk.core.live.handler.impl;

import common.util.log.report.ErrorReporter;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 屏幕共享开始推流的广播回调
 */
public class ScreenShareStartCallback implements ILiveCallback
{

    @Override
    public void onSuccess()
    {
        Logger.get().i("推流：当前登录用户屏幕共享开始推流成功，广播发送成功！");
    }

    @Override
    public void onError(int errCode, String errMsg)
    {
        ErrorReporter.logErrorCode("推流：当前登录用户屏幕共享开始推流成功，广播发送失败！errCode=", errCode, ",errMsg=", errMsg, Logger.get());
    }

}
