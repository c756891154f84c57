/*
 * Describes publishing-side error codes as enum constants holding a negative numeric code, its
 * string form and a display label. parse turns a string code into a constant by walking the list
 * from getEnumValues. getValue and getLabel serve the shared ILiveDictionary contract, and getCode
 * returns the string form.
 */
package net.ralrivel.project.livesdk.core.statuscode;

import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.livesdk.dictionary.ILiveDictionary;

/**
 * @Description TRTC推流错误码枚举值
 */
public enum LiveTRTCPushErrorCodeEnum implements ILiveDictionary {
    /**
     * Declaration order is not numeric order (-1308 and -1309 follow -1319). This only matters to
     * code that iterates getEnumValues; parse matches by string and is unaffected.
     */
    PushTRTCVideoEncodeFail(-1303, "-1303", "TRTC视频帧编码失败"),
    PushTRTCAudioEncodeFail(-1304, "-1304", "TRTC音频帧编码失败"),
    PushTRTCUnSupportedResolution(-1305, "-1305", "TRTC不支持的视频分辨率"),
    PushTRTCUnSupportedSampleRate(-1306, "-1306", "TRTC不支持的音频采样率"),
    PushTRTCCameraNotAuthorized(-1314, "-1314", "TRTC摄像头设备未授权或用户拒绝授权"),
    PushTRTCCameraSetParamFail(-1315, "-1315", "TRTC摄像头参数设置出错"),
    PushTRTCCameraOccupy(-1316, "-1316", "TRTC摄像头正在被占用中，可尝试打开其他摄像头"),
    PushTRTCMicNotAuthorized(-1317, "-1317", "TRTC麦克风设备未授权或用户拒绝授权"),
    PushTRTCMicSetParamFail(-1318, "-1318", "TRTC麦克风设置参数失败"),
    PushTRTCMicOccupy(-1319, "-1319", "TRTC麦克风正在被占用中"),
    PushTRTCScreenCaptureStartFail(-1308, "-1308", "TRTC开始录屏失败,用户已拒绝授权"),
    PushTRTCScreenCaptureUnSupport(-1309, "-1309", "TRTC录屏失败，在 Android平台，需要5.0以上的系统才能支持屏幕共享"),
    PushTRTCScreenCaptureStopped(-7001, "-7001", "TRTC录屏被系统中止"),
    PushTRTCServerCenterNoPriviledgePushSubVideo(-102015, "-102015", "TRTC没有权限上行辅路"),
    PushTRTCServerCenterAnotherUserPushSubVideo(-102016, "-102016", "TRTC其他用户正在上行辅路"),
    ;

    public int value;
    public String code;
    public String label;

    LiveTRTCPushErrorCodeEnum(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

    /**
     * Returns the first constant whose string code equals the argument exactly, or null. "-1316"
     * gives PushTRTCCameraOccupy, but "1316" without the minus sign gives null.
     */
    public static LiveTRTCPushErrorCodeEnum parse(String code) {
        LiveTRTCPushErrorCodeEnum result = null;
        List<LiveTRTCPushErrorCodeEnum> enumValues =
                LiveTRTCPushErrorCodeEnum.getEnumValues();
        for (LiveTRTCPushErrorCodeEnum enumValue : enumValues) {
            if (enumValue.getCode().equals(code)) {
                result = enumValue;
                break;
            }
        }

        return result;
    }

    /**
     * values() builds a fresh array on each call, and Arrays.asList wraps it in a fixed-size list.
     * add or remove on that list throws UnsupportedOperationException.
     */
    public static List<LiveTRTCPushErrorCodeEnum> getEnumValues() {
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

    public String getCode() {
        return code;
    }
}
