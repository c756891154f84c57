/*
 * Defines the fixed set of IM error codes. Each constant carries a negative int value in the
 * -118xxx range, the same number as decimal text, and a Chinese description. getValue and getLabel
 * meet the ILiveDictionary contract, and getCode returns the text form.
 */
package net.ralrivel.project.livesdk.core.statuscode;

import net.ralrivel.project.livesdk.dictionary.ILiveDictionary;

/**
 * IM（即时通信）错误码
 */
public enum LiveIMErrorCodeEnum implements ILiveDictionary {

    /**
     * IM初始化参数错误
     */
    IMSdkInitParamsError(-118001, "-118001", "IM初始化参数错误"),
    /**
     * IM初始化失败
     */
    IMSdkInitFail(-118002, "-118002", "IM初始化失败"),
    /**
     * IM处理异常
     */
    IMHandleError(-118003, "-118003", "IM处理异常"),
    /**
     * 单聊会话不存在
     */
    C2CConversationNotExist(-118004, "-118004", "单聊会话不存在"),
    /**
     * 群聊会话不存在
     */
    GroupConversationNotExist(-118005, "-118005", "群聊会话不存在"),
    /**
     * 消息发送失败
     */
    SendMessageFail(-118006, "-118006", "消息发送失败")
    ;

    /**
     * 编码（value 的十进制文本）
     */
    public String code;
    /**
     * 错误值，-118xxx 为 IM 错误
     */
    public int value;
    /**
     * 描述
     */
    public String label;

    /**
     * Takes the value first and the code text second, so each constant passes the same number
     * twice, for example -118006 and "-118006".
     */
    LiveIMErrorCodeEnum(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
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
