/*
 * Carries an RTC switch update made of a stream type number and an RTC connection state event. The
 * stream type reads 0 and the state enum reads null until their setters are called.
 */
package net.ralrivel.project.livesdk.entity;

import net.ralrivel.project.livesdk.dictionary.LiveRTCConnectStateEnum;

public class LiveUpdateRTCSwitchEntity extends LiveBaseEntity {
    /**
     * 流类型
     */
    public int streamType;
    /**
     * RTC推流状态事件
     */
    public LiveRTCConnectStateEnum rtcConnectStateEnum;

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public LiveRTCConnectStateEnum getRtcConnectStateEnum() {
        return rtcConnectStateEnum;
    }

    public void setRtcConnectStateEnum(LiveRTCConnectStateEnum rtcConnectStateEnum) {
        this.rtcConnectStateEnum = rtcConnectStateEnum;
    }
}
