/*
 * Declares starting and stopping a recording, each reporting its outcome through a valueless
 * callback.
 */
package net.ralrivel.project.livesdk.core.live.handler;

import net.ralrivel.project.livesdk.callback.ILiveCallback;

public interface ILiveRecordHandler extends ILiveBaseHandler {

    /** 开始录制 */
    void startRecord(ILiveCallback callback);

    /** 停止录制 */
    void stopRecord(ILiveCallback callback);

}
