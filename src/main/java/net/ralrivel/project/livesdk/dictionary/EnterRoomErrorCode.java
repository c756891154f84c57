/*
 * Enumerates room-entry failure codes, each with its numeric value, the value as a string and a
 * display label. Unlike the other dictionaries it does not implement ILiveDictionary, though it
 * offers the same getters. Lookup goes by the int value through parse.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum EnterRoomErrorCode {
    ERR_ROOM_ENTER_FAIL(-3301, "-3301", "进入房间失败"),
    ERR_ENTER_ROOM_PARAM_NULL(-3316, "-3316", "进房参数为空，请检查 enterRoom:appScene: 接口调用是否传入有效的 param"),
    ERR_SDK_APPID_INVALID(-3317, "-3317", "进房参数 sdkAppId 错误"),
    ERR_ROOM_ID_INVALID(-3318, "-3318", "进房参数 roomId 错误"),
    ERR_USER_ID_INVALID(-3319, "-3319", "进房参数 userID 不正确"),
    ERR_USER_SIG_INVALID(-3320, "-3320", "进房参数 userSig 不正确"),
    ERR_ROOM_REQUEST_ENTER_ROOM_TIMEOUT(-3308, "-3308", "请求进房超时，请检查网络"),
    ERR_SERVER_INFO_SERVICE_SUSPENDED(-100013, "-100013", "服务不可用。请检查：套餐包剩余分钟数是否大于0，腾讯云账号是否欠费"),
    ;

    public int value;
    public String code;
    public String label;

    EnterRoomErrorCode(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

    /**
     * An explicit switch covers each of the eight constants; any other int, for instance 0 or
     * -3302, leaves result null. A new constant needs a matching case here too, or parse returns
     * null for its value.
     */
    public static EnterRoomErrorCode parse(int value) {
        EnterRoomErrorCode result = null;

        switch (value) {
            case -3301:
                result = ERR_ROOM_ENTER_FAIL;
                break;
            case -3316:
                result = ERR_ENTER_ROOM_PARAM_NULL;
                break;
            case -3317:
                result = ERR_SDK_APPID_INVALID;
                break;
            case -3318:
                result = ERR_ROOM_ID_INVALID;
                break;
            case -3319:
                result = ERR_USER_ID_INVALID;
                break;
            case -3320:
                result = ERR_USER_SIG_INVALID;
                break;
            case -3308:
                result = ERR_ROOM_REQUEST_ENTER_ROOM_TIMEOUT;
                break;
            case -100013:
                result = ERR_SERVER_INFO_SERVICE_SUSPENDED;
                break;
        }

        return result;
    }

    /**
     * Returns a fixed-size list in declaration order, backed by a fresh copy of values().
     */
    public static List<EnterRoomErrorCode> getEnumValues() {
        return Arrays.asList(values());
    }

    public int getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
