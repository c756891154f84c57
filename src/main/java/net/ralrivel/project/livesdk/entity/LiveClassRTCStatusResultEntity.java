/*
 * Carries a classroom audio/video status message whose only added field is an int state code.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 课堂音视频状态消息实体
 */
public class LiveClassRTCStatusResultEntity extends LiveBusinessDataEntity {
    /**
     * 状态
     */
    public int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
