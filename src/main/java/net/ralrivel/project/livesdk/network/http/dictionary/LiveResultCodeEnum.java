/*
 * Maps each server result code to a number, a string code and a Chinese description. Callers turn
 * a response code string into a constant with parse, then read its number or message through the
 * getters. Codes group by leading digit: 2 for service, tenant and user checks, 3 and 4 for live
 * room entry and class state, 5 for answer cards, sign-in and lottery, and 8 or 9 for rate
 * limiting and system errors.
 */
package net.ralrivel.project.livesdk.network.http.dictionary;

import java.util.Arrays;
import java.util.List;

/**
 * 请求结果编码
 *
 */

public enum LiveResultCodeEnum {

    /**
     * Only Error and Success use the small codes 0 and 1; every later constant names a specific
     * failure reason.
     */
    Error(0, "0", "失败"),
    Success(1, "1", "成功"),
    NoService(200001, "200001", "请求服务不存在"),
    NoTenant(200002, "200002", "租户不存在"),
    InvalidTenant(200003, "200003", "租户被停用"),
    InvalidParameter(200004, "200004", "参数不合法"),
    NoUser(200005, "200005", "用户不存在"),
    InvalidUser(200006, "200006", "用户被停用"),
    InvalidPassword(200007, "200007", "用户密码错误"),
    TenantParameterNull(200008, "200008", "租户参数为空"),
    CreatingUserFail(200009, "200009", "初始化用户失败"),
    LiveRoomOutMaxUser(300000, "300000", "达到最大即席数"),
    LiveRoomIdInvalid(300001, "300001", "直播编号不符合要求"),
    LiveRoomIdNotExisted(300002, "300002", "直播编号不存在"),
    LiveRoomPasswordInvalid(300003, "300003", "直播密码不正确"),
    LiveRoomOutMax(300004, "300004", "直播间达到最大人数"),
    LiveRoomInvalidTicket(300005, "300005", "直播间验证失败"),
    LiveRoomLoginKeyExpire(300006, "300006", "直播间凭证过期"),
    LiveRoomInvalidLoginKey(300007, "300007", "直播间凭证不正确"),
    LiveRoomInitOnline(300008, "300008", "直播间启动失败"),
    NoLiveRoom(400001, "400001", "直播不存在"),
    NoLiveClassRoom(400002, "400002", "初始化课节失败"),
    LiveRoomUserError(400003, "400003", "初始化直播间失败"),
    LiveRoomPeriodError(400004, "400004", "初始化直播间记录失败"),
    LiveRoomClassExistedTeacher(400005, "400005", "直播间已存在主播"),
    LiveRoomClassEnding(400006, "400006", "直播间已经下课"),
    LiveRoomRecordingError(400007, "400007", "直播间开始录制失败"),
    LiveRoomStopingError(400008, "400008", "直播间停止录制失败"),
    LiveRoomNoticeError(400009, "400009", "发布通知失败"),
    LiveRecordHeartbeatError(400010, "400010", "直播间录制心跳失败"),
    LiveRecordDataError(400011, "400011", "直播间录制数据不存在"),
    LiveRecordStateError(400012, "400012", "获得直播间状态错误"),
    LiveRoomUserKickOff(400013, "400013", "您被踢出直播间，暂时无法进入！"),
    LiveRoomUserForbidEnter(400014, "400014", "您已经被禁止进入直播间"),
    LiveUserError(4000015, "4000015", "初始化直播间个人数据失败"),
    NotSameRoleError(4000016, "4000016", "您进入直播间的角色不一致"),
    LiveRoomTimeoutError(4000017, "4000017", "达到最大免费试用时间"),
    LiveRoomFinishedError(4000018, "4000018", "该直播已结束"),

    AnswerCardInvalidOption(500001, "500001", "答题卡选项数据格式错误"),
    AnswerCardNoExisted(500002, "500002", "答题卡不存在"),
    AnswerCardFinished(500003, "500003", "答题卡已结束"),

    SignNotExisted(501001, "500101", "签到不存在"),
    SignFinished(501002, "501002", "签到已结束"),

    LotteryCreateError(500201, "500201", "创建抽奖活动失败"),
    LotterySubmitError(500202, "500202", "提交抽奖活动失败"),
    FrequentlyDeal(899999, "899999", "操作过于频繁"),
    UnknownError(999998, "999998", "系统未知错误"),
    SignError(999999, "999999", "参数签名不合法");

    /**
     * 结果编码数值
     */
    public int value;

    /**
     * 结果编码
     */
    public String code;

    /**
     * 结果编码描述
     */
    public String msg;

    LiveResultCodeEnum(int value, String code, String msg) {
        this.value = value;
        this.code = code;
        this.msg = msg;
    }

    /**
     * Returns a fixed-size list backed by a fresh copy of values() on each call, so callers can
     * iterate or index it but cannot add or remove items.
     */
    public static List<LiveResultCodeEnum> getEnumValues() {
        return Arrays.asList(LiveResultCodeEnum.values());
    }

    /**
     * Linear search on the string code, not the int value; returns the first constant whose code
     * equals the argument. An unknown code or null gives null, so callers must null-check. For
     * example, parse("300003") yields LiveRoomPasswordInvalid, while parse("3") yields null.
     */
    public static LiveResultCodeEnum parse(String code) {
        for (LiveResultCodeEnum item : LiveResultCodeEnum.getEnumValues()) {
            if (item.getCode().equals(code)) {
                return item;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
