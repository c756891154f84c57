/*
 * Names three IM SDK error codes, as ints, decimal strings and descriptions; parse looks up a raw
 * code.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.List;

public enum LiveTIMErrorEnum implements ILiveDictionary {

    IMSDkNotLogin(6014, "6014", "IM SDK 未登录"),

    /**
     * 9519 times out before the request reaches the network layer, 9520 after it was sent while
     * waiting for the server reply.
     */
    IMSDKWaitNetworkTimeout(9519, "9519", "请求包已进入 IM SDK 待发送队列，等待进入操作系统的网络层时超时"),

    IMSDKWaitResponseTimeout(9520, "9520", "请求包已由 IM SDK 待发送队列进入操作系统网络层，等待服务端回包超时");

    public int value;
    public String code;
    public String label;

    LiveTIMErrorEnum(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

    /**
     * Any code other than the three returns null, so unlisted errors need separate handling.
     */
    public static LiveTIMErrorEnum parse(int value) {
        LiveTIMErrorEnum result = null;
        switch (value) {
            case 6014: result = IMSDkNotLogin; break;
            case 9519: result = IMSDKWaitNetworkTimeout; break;
            case 9520: result = IMSDKWaitResponseTimeout; break;
        }
        return result;
    }

    public static List<LiveTIMErrorEnum> getEnumValues() {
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
