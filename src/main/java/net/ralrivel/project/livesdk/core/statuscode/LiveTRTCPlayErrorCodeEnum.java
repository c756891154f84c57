/*
 * Maps playback-side error codes to enum constants, each holding the numeric code, the same number
 * as a string and a display label. Callers turn a received string code into a constant with parse,
 * which walks getEnumValues in declaration order; getValue and getLabel serve the ILiveDictionary
 * contract.
 */
package net.ralrivel.project.livesdk.core.statuscode;

import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.livesdk.dictionary.ILiveDictionary;

/**
 * @Description TRTC播放端错误码
 */
public enum LiveTRTCPlayErrorCodeEnum implements ILiveDictionary {
    PlayTRTCVideoFrameDecodeFail(2101, "2101", "TRTC当前视频帧解码失败"),
    PlayTRTCAudioFrameDecodeFail(2102, "2102", "TRTC当前音频帧解码失败"),
    PlayTRTCVideoRenderFail(2110, "2110", "TRTC视频渲染失败"),
    ;

    public int value;
    public String code;
    public String label;

    LiveTRTCPlayErrorCodeEnum(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

    /**
     * Compares each constant's string code with equals and stops at the first match. Any code with
     * no match, null included, returns null, so callers must check the result; "2110" gives
     * PlayTRTCVideoRenderFail, while "2103" gives null.
     */
    public static LiveTRTCPlayErrorCodeEnum parse(String code) {
        LiveTRTCPlayErrorCodeEnum result = null;
        List<LiveTRTCPlayErrorCodeEnum> enumValues =
                LiveTRTCPlayErrorCodeEnum.getEnumValues();
        for (LiveTRTCPlayErrorCodeEnum enumValue : enumValues) {
            if (enumValue.getCode().equals(code)) {
                result = enumValue;
                break;
            }
        }

        return result;
    }

    public static List<LiveTRTCPlayErrorCodeEnum> getEnumValues() {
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

    public String getCode(){
        return code;
    }
}
