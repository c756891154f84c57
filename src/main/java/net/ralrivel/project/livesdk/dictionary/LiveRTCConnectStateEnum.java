/*
 * Defines the ten real-time connection states as int codes 0 to 9 with display labels; parse turns
 * a stored or received code back into a constant, and getEnumValues lists every state in
 * declaration order.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LiveRTCConnectStateEnum implements ILiveDictionary {

    UnConnect(0, "未连线"),

    DisableApply(1, "不可申请连线"),

    EnableApplyVideo(2, "可以申请视频连线"),

    EnableApplyAudio(3, "可以申请音频连线"),

    ApplyingVideo(4, "申请视频连线中"),

    ApplyingAudio(5, "申请音频连线中"),

    ConnectingVideo(6, "视频连线连接中"),

    ConnectingAudio(7, "音频连线连接中"),

    ConnectVideo(8, "视频连线已连接"),

    ConnectAudio(9, "音频连线已连接");

    public int value;
    public String label;

    LiveRTCConnectStateEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * Matches codes by explicit cases, not by ordinal, so reordering the constants keeps the
     * mapping; any other code, such as 10 or -1, returns null.
     */
    public static LiveRTCConnectStateEnum parse(int value) {
        LiveRTCConnectStateEnum result = null;
        switch (value) {
            case 0: result = UnConnect; break;
            case 1: result = DisableApply; break;
            case 2: result = EnableApplyVideo; break;
            case 3: result = EnableApplyAudio; break;
            case 4: result = ApplyingVideo; break;
            case 5: result = ApplyingAudio; break;
            case 6: result = ConnectingVideo; break;
            case 7: result = ConnectingAudio; break;
            case 8: result = ConnectVideo; break;
            case 9: result = ConnectAudio; break;
        }
        return result;
    }

    /**
     * Backed by a fresh values() array, so the list is fixed-size and add or remove throw
     * UnsupportedOperationException.
     */
    public static List<LiveRTCConnectStateEnum> getEnumValues() {
        return Arrays.asList(values());
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
