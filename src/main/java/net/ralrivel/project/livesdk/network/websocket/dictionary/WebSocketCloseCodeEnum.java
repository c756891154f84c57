/*
 * Lists the codes a live-room WebSocket connection can be closed with, each pairing a numeric code
 * with a Chinese description. The codes run from 4000 to 4010 with no gaps, one per constant.
 */
package net.ralrivel.project.livesdk.network.websocket.dictionary;

import java.util.Arrays;
import java.util.List;

public enum WebSocketCloseCodeEnum {
    ClassOver(4000, "课节已结束"),
    CloseOld(4001, "关闭旧Session"),
    KickOff(4002, "帐号踢掉"),
    Error(4003, "系统错误"),
    EndClass(4004, "下课退出"),
    Force(4005, "强制退出"),
    Clean(4006, "课堂回收强制退出"),
    Expire(4007, "超时强制退出"),
    Offline(4008, "踢出直播间"),
    ForbidEnter(4009, "禁止进入直播间"),
    FreeTimeout(4010, "达到最大免费试用时间");

    public final int value;
    public final String label;

    /**
     * Arrays.asList wraps the fresh array returned by values(), so the list is fixed-size: add or
     * remove throw UnsupportedOperationException, and no change to it affects the enum.
     */
    public static List<WebSocketCloseCodeEnum> getEnumValues() {
        return Arrays.asList(WebSocketCloseCodeEnum.values());
    }

    WebSocketCloseCodeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public final int getValue() {
        return value;
    }

    public final String getLabel() {
        return label;
    }
}
