/*
 * Lists the reasons the SDK reports for leaving a live room, as twelve constants numbered -119001
 * to -119012 in declaration order. Each constant holds the int value, the same number as decimal
 * text, and a Chinese message for display. getValue and getLabel fulfil ILiveDictionary, and
 * getCode returns the text form.
 */
package net.ralrivel.project.livesdk.core.statuscode;

import net.ralrivel.project.livesdk.dictionary.ILiveDictionary;

/**
 * 直播SDK状态码（退出直播间的原因）
 */
public enum LiveSdkStatusCodeEnum implements ILiveDictionary {

    /**
     * 直播类型已变更
     */
    ClassChangedLivingType(-119001, "-119001", "直播类型已变更"),
    /**
     * 当前课节已结束
     */
    LogoutClassOver(-119002, "-119002", "当前课节已结束"),
    /**
     * 你的账号在其他地方登录，请稍后重新登录
     */
    LogoutKickOff(-119003, "-119003", "你的账号在其他地方登录，请稍后重新登录"),
    /**
     * 系统错误，请稍后重新登录
     */
    LogoutSystemError(-119004, "-119004", "系统错误，请稍后重新登录"),
    /**
     * 当前课堂已结束
     */
    LogoutEndClass(-119005, "-119005", "当前课堂已结束"),
    /**
     * 你已被强制退出
     */
    LogoutForce(-119006, "-119006", "你已被强制退出"),
    /**
     * 服务器连接已超时
     */
    LogoutExpire(-119007, "-119007", "服务器连接已超时"),
    /**
     * 你已被踢出直播间
     */
    LogoutTimeout(-119008, "-119008", "你已被踢出直播间"),
    /**
     * 你已被禁止加入直播间
     */
    LogoutForbidEnter(-119009, "-119009", "你已被禁止加入直播间"),
    /**
     * 达到最大免费试用时间
     */
    FreeTimeout(-119010, "-119010", "达到最大免费试用时间"),
    /**
     * 当前课堂已被回收
     */
    LogoutRoomExit(-119011, "-119011", "当前课堂已被回收"),
    /**
     * 当前课堂需重新初始化
     */
    LogoutRoomReInit(-119012, "-119012", "当前课堂需重新初始化")
    ;

    /**
     * 编码（value 的十进制文本）
     */
    public String code;
    /**
     * 状态值，-119xxx 为退出直播间状态
     */
    public int value;
    /**
     * 描述
     */
    public String label;

    /**
     * Arguments come in the order value, code text, label, and every constant keeps the code text
     * equal to its value, for example -119007 and "-119007".
     */
    LiveSdkStatusCodeEnum(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

    /**
     * Returns the numeric status, for example -119003 for LogoutKickOff.
     */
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
