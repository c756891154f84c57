package net.ralrivel.project.livesdk.config;

import java.io.Serializable;

/**
 * Serializable replay init settings, holding only the live type code, which is 0 when unset.
 */
public class LiveReplayInitConfig implements Serializable {

    /**
     * 直播类型
     */
    public int livingType;

    /**
     * 获取直播类型
     *
     * @return livingType 直播类型
     */
    public int getLivingType() {
        return livingType;
    }

    /**
     * 设置直播类型
     *
     * @param livingType 直播类型
     */
    public void setLivingType(int livingType) {
        this.livingType = livingType;
    }
}
