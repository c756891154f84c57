/*
 * Defines the live SDK's error codes as enum constants, grouped in numeric blocks by feature. Each
 * constant carries a negative int value, the same number written as a string code, and a Chinese
 * message label. For example, NetworkErrorNoNetwork pairs -100000 with "-100000". The blocks run
 * from -100xxx for network, login and logout, through -101xxx for room initialization, -102xxx for
 * room management, -103xxx for chat, and onward to -117xxx for awards. Callers turn a received
 * string code back into a constant with parse, which scans getEnumValues in declaration order.
 * getValue and getLabel fulfil ILiveDictionary, so a constant can be handled as a generic
 * dictionary entry holding a number and a display text.
 */
package net.ralrivel.project.livesdk.core.statuscode;

import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.livesdk.dictionary.ILiveDictionary;

/**
 * Suppresses unused-member warnings for the whole enum, covering constants and accessors that
 * nothing in this file references by name.
 */
@SuppressWarnings("unused")
public enum LiveSdkErrorCodeEnum implements ILiveDictionary {

    /**
     * 登录异常网络断开连接
     */
    NetworkErrorNoNetwork(-100000, "-100000", "网络断开连接"),
    /**
     * 登录信息不能为空
     */
    LoginErrorLoginInfoNotAllowEmpty(-100001, "-100001", "登录信息不能为空"),
    /**
     * 登录角色暂不支持
     */
    LoginErrorRoleTypeUnsupported(-100002, "-100002", "登录角色暂不支持"),
    /**
     * 用户不存在
     */
    LoginErrorUserNotExist(-100003, "-100003", "用户不存在"),
    /**
     * 直播编号不存在
     */
    LoginErrorRoomIdNotExist(-100004, "-100004", "直播编号不存在"),
    /**
     * 直播密码不正确
     */
    LoginErrorPasswordInvalid(-100005, "-100005", "直播密码不正确"),
    /**
     * 直播间达到最大人数
     */
    LoginErrorReachMaxNum(-100006, "-100006", "直播间达到最大人数"),
    /**
     * 您已经被禁止进入直播间
     */
    LoginErrorUserForbidEnter(-100007, "-100007", "您已经被禁止进入直播间"),
    /**
     * 登录服务器异常
     */
    LoginErrorServerException(-100008, "-100008", "登录服务器异常"),
    /**
     * 直播间验证失败
     */
    LoginErrorRoomInvalidTicket(-100009, "-100009", "直播间验证失败"),
    /**
     * 初始化用户失败
     */
    LoginErrorUserInitFail(-100010, "-100010", "初始化用户失败"),
    /**
     * 达到最大即席数
     */
    LoginErrorOutMaxUser(-100011, "-100011", "达到最大即席数"),
    /**
     * 直播编号不合法
     */
    LoginErrorRoomIdInvalid(-100012, "-100012", "直播编号不合法"),
    /**
     * 登录超时
     */
    LoginErrorTimeout(-100013, "-100013", "登录超时"),
    /**
     * 获取租户列表失败
     */
    LoginErrorGetTenantFail(-100014, "-100014", "获取租户列表失败"),
    /**
     * 获取ticket失败
     */
    LoginErrorGetTicketFail(-100015, "-100015", "获取ticket失败"),

    /**
     * 退出房间失败
     */
    LogoutErrorLogoutRoomFail(-100051, "-100051", "退出房间失败"),
    /**
     * 退出IM失败
     */
    LogoutErrorLogoutIMFail(-100052, "-100052", "退出IM失败"),

    /**
     * 你已被踢出直播间
     */
    InitErrorUserKickOutRoom(-101001, "-101001", "你已被踢出直播间"),
    /**
     * 获取直播间信息失败
     */
    InitErrorInitRoomDataFail(-101002, "-101002", "获取直播间信息失败"),
    /**
     * 通信服务连接失败
     */
    InitErrorSocketConnectError(-101003, "-101003", "通信服务连接失败"),
    /**
     * 获取成员列表失败
     */
    InitErrorGetUserListFail(-101004, "-101004", "获取成员列表失败"),
    /**
     * 课堂初始化失败
     */
    InitErrorIMSdkInitFail(-101005, "-101005", "课堂初始化失败"),
    /**
     * 课堂登录失败
     */
    InitErrorIMLoginFail(-101006, "-101006", "课堂登录失败"),
    /**
     * 群组不存在, 或者曾经存在过, 但是目前已经被解散
     */
    InitErrorGroupIllegal(-101007, "-101007", "群组不存在，或者曾经存在过，但是目前已经被解散"),
    /**
     * 群已满员，无法将请求中的用户加入群组
     */
    InitErrorGroupIsFull(-101008, "-101008", "群已满员，无法将请求中的用户加入群组"),
    /**
     * 群组id非法，请检查是否正确
     */
    InitErrorGroupIdIllegal(-101009, "-101009", "群组id非法，请检查是否正确"),
    /**
     * 单个用户可创建和加入的群组数量超过了限制
     */
    InitErrorUserGroupExceedsLimit(-101010, "-101010", "单个用户可创建和加入的群组数量超过了限制"),
    /**
     * 群成员数量超过限制
     */
    InitErrorGroupMembersExceedsLimit(-101011, "-101011", "群成员数量超过限制"),
    /**
     * 课堂加入失败
     */
    InitErrorJoinGroupFail(-101012, "-101012", "课堂加入失败"),
    /**
     * 初始化超时
     */
    InitErrorTimeout(-101013, "-101013", "初始化超时"),
    /**
     * 初始化课堂失败
     */
    InitErrorFail(-101014, "-101014", "初始化课堂失败"),
    /**
     * 达到最大免费试用时间
     */
    InitErrorLiveRoomTimeoutError(-101015, "-101015", "达到最大免费试用时间"),
    /**
     * 该直播已结束
     */
    InitErrorLiveRoomFinishedError(-101016, "-101016", "该直播已结束"),

    /**
     * 获取讲师简介失败
     */
    InitErrorGetTeacherRemarkError(-101017, "-101017", "获取讲师简介失败"),
    /**
     * 当前直播间暂未开通网页直播权限，请联系管理员
     */
    InitErrorNoLivePermissionError(-101018, "-101018", "当前直播间暂未开通网页直播权限，请联系管理员"),
    /**
     * 创建直播间失败
     */
    RoomErrorCreateRoomFail(-102001, "-102001", "创建直播间失败"),
    /**
     * 删除直播间失败
     */
    RoomErrorDeleteRoomFail(-102002, "-102002", "删除直播间失败"),
    /**
     * 修改直播间失败
     */
    RoomErrorUpdateRoomFail(-102003, "-102003", "修改直播间失败"),
    /**
     * 获取直播间列表失败
     */
    RoomErrorGetRoomListFail(-102004, "-102004", "获取直播间列表失败"),
    /**
     * 获取直播间信息失败
     */
    RoomErrorGetRoomInfoFail(-102005, "-102005", "获取直播间信息失败"),
    /**
     * 保存上课状态失败
     */
    RoomErrorStartClassFail(-102006, "-102006", "保存上课状态失败"),
    /**
     * 保存下课状态失败
     */
    RoomErrorEndClassFail(-102007, "-102007", "保存下课状态失败"),
    /**
     * 开始录制失败
     */
    RoomErrorStartRecordFail(-102008, "-102008", "开始录制失败"),
    /**
     * 结束录制失败
     */
    RoomErrorEndRecordFail(-102009, "-102009", "结束录制失败"),
    /**
     * 踢出/禁止加入失败
     */
    RoomErrorKickOutOrForbidEnterFail(-102010, "-102010", "踢出/禁止加入失败"),

    /**
     * 聊天历史消息拉取失败
     */
    ChatGroupHistoryMessageLoadError(-103001, "-103001", "聊天历史消息拉取失败"),
    /**
     * 聊天发送消息失败
     */
    ChatSendMessageError(-103002, "-103002", "聊天发送消息失败"),
    /**
     * 发送消息不能为空
     */
    ChatSendMessageNotAllowEmpty(-103003, "-103003", "发送消息不能为空"),
    /**
     * 发送消息时，接收方不能为空
     */
    ChatSendTargetNotAllowEmpty(-103004, "-103004", "发送消息时，接收方不能为空"),
    /**
     * 发送失败，消息中包含敏感词汇
     */
    ChatSendMessageIncludeSensitiveWords(-103005, "-103005", "发送失败，消息中包含敏感词汇"),
    /**
     * 回复消息不存在
     */
    ChatReplyMessageNotExist(-103006, "-103006", "回复消息不存在"),
    /**
     * 聊天图片上传失败
     */
    ChatUploadImageFail(-103007, "-103007", "聊天图片上传失败"),
    /**
     * 聊天删除消息失败
     */
    ChatDeleteMessageError(-103008, "-103008", "聊天删除消息失败"),
    /**
     * 个人禁言失败
     */
    ChatPersonalForbidWordsError(-103009, "-103009", "个人禁言失败"),
    /**
     * 取消个人禁言失败
     */
    ChatCancelPersonalForbidWordsError(-103010, "-103010", "取消个人禁言失败"),
    /**
     * 全体禁言失败
     */
    ChatGroupForbidWordsError(-103011, "-103011", "全体禁言失败"),
    /**
     * 取消全体禁言失败
     */
    ChatCancelGroupForbidWordsError(-103012, "-103012", "取消全体禁言失败"),
    /**
     * 签到保存失败
     */
    SignInSaveFailed(-104001, "-104001", "签到保存失败"),
    /**
     * 签到已结束
     */
    SignInFinished(-104002, "-104002", "签到已结束"),
    /**
     * 发布签到失败
     */
    SignInPublishFailed(-104003, "-104003", "发布签到失败"),
    /**
     * 结束签到失败
     */
    SignInFinishFailed(-104004, "-104004", "结束签到失败"),
    /**
     * 获取签到列表失败
     */
    SignInGetListFailed(-104005, "-104005", "获取签到列表失败"),
    /**
     * 获取签到成员列表失败
     */
    SignInGetMemberListFailed(-104006, "-104006", "获取签到成员列表失败"),
    /**
     * 答题卡保存失败
     */
    AnswerSheetSaveFailed(-105001, "-105001", "答题卡保存失败"),
    /**
     * 答题卡不存在
     */
    AnswerSheetNotExist(-105002, "-105002", "答题卡不存在"),
    /**
     * 答题卡已结束
     */
    AnswerSheetAlreadyFinish(-105003, "-105003", "答题卡已结束"),
    /**
     * 发布答题卡失败
     */
    AnswerPublishAnswerSheetFailed(-105101, "-105101", "发布答题卡失败"),
    /**
     * 结束答题卡失败
     */
    AnswerFinishAnswerSheetFailed(-105102, "-105102", "结束答题卡失败"),
    /**
     * 公告信息获取失败
     */
    AnnounceGetInfoFailed(-106001, "-106001", "公告信息获取失败"),
    /**
     * 发布公告信息失败
     */
    AnnouncePublishAnnounceFailed(-106101, "-106101", "发布公告信息失败"),
    /**
     * 未开启举手
     */
    RaiseHandNotOpen(-107001, "-107001", "未开启举手"),
    /**
     * 举手失败
     */
    RaiseHandFailed(-107002, "-107002", "举手失败"),
    /**
     * 取消举手失败
     */
    RaiseHandCancelFailed(-107003, "-107003", "取消举手失败"),
    /**
     * 开启举手失败
     */
    RaiseHandOpenFailed(-107004, "-107004", " 开启举手失败"),
    /**
     * 关闭举手失败
     */
    RaiseHandCloseFailed(-107004, "-107004", " 关闭举手失败"),
    /**
     * 未开启连线
     */
    RtcSwitchNotOpen(-108001, "-108001", "未开启连线"),
    /**
     * 已在申请中，不可以再申请连线
     */
    RtcAppliedNotAllowApply(-108002, "-108002", "已在申请中，不可以再申请连线"),
    /**
     * 已连线，不可以再申请连线
     */
    RtcConnectedNotAllowApply(-108003, "-108003", "已连线，不可以再申请连线"),
    /**
     * 已达到最大连线数，不可以申请连线
     */
    RtcExceedsLimitNotAllowApply(-108004, "-108004", "已达到最大连线数，不可以申请连线"),
    /**
     * 你还没有申请，请先申请
     */
    RtcNotApply(-108005, "-108005", "你还没有申请，请先申请"),
    /**
     * 正在连线中，请等待...
     */
    RtcConnectingNeedWait(-108006, "-108006", "正在连线中，请等待..."),
    /**
     * 正在取消申请中，请等待...
     */
    RtcCancelingApplyNeedWait(-108007, "-108007", "正在取消申请中，请等待..."),
    /**
     * 你还没有连线，请先连线
     */
    RtcUnConnected(-108008, "-108008", "你还没有连线，请先连线"),
    /**
     * 挂断连麦失败
     */
    RtcHungUpFail(-108009, "-108009", "挂断连麦失败"),
    /**
     * 接受设置主画面邀请失败
     */
    RtcAcceptMainStreamerFail(-108010, "-108010", "接受设置主画面邀请失败"),
    /**
     * 网页暂不支持连线
     */
    RtcWebNotSupport(-108011, "-108011", "网页暂不支持连线"),
    /**
     * 未检测到麦克风设备，请连接麦克风后重试
     */
    RtcCheckWithoutMIC(-108012, "-108012", "未检测到麦克风设备，请连接麦克风后重试"),
    /**
     * 未检测到摄像头设备，请连接摄像头后重试
     */
    RtcCheckWithoutCamera(-108013, "-108013", "未检测到摄像头设备，请连接摄像头后重试"),
    /**
     * 连线申请发送失败
     */
    RtcSendApplyFail(-108014, "-108014", "连线申请发送失败"),
    /**
     * 取消连线申请发送失败
     */
    RtcSendCancelApplyFail(-108015, "-108015", "取消连线申请发送失败"),
    /**
     * 接收连线邀请失败
     */
    RtcAcceptInviteFail(-108016, "-108016", "接收连线邀请失败"),
    /**
     * 拒绝连线邀请失败
     */
    RtcRefuseInviteFail(-108017, "-108017", "拒绝连线邀请失败"),
    /**
     * 邀请连线失败
     */
    RtcInviteRTCFail(-108018, "-108018", "邀请连线失败"),
    /**
     * 取消邀请连线失败
     */
    RtcCancelInviteRTCFail(-108019, "-108019", "取消邀请连线失败"),
    /**
     * 挂断成员失败
     */
    RtcHungUpMemberRTCFail(-108020, "-108020", "挂断成员失败"),
    /**
     * 邀请主讲/主画面失败
     */
    RtcInviteMainStreamerFail(-108021, "-108021", "邀请主讲/主画面失败"),
    /**
     * 静音成员失败
     */
    RtcMuteMemberAudioFail(-108022, "-108022", "静音成员失败"),
    /**
     * 取消静音成员失败
     */
    RtcCancelMuteMemberAudioFail(-108023, "-108023", "取消静音成员失败"),
    /**
     * 全体静音失败
     */
    RtcMuteAllMemberAudioFail(-108024, "-108024", "全体静音失败"),
    /**
     * 取消全体静音失败
     */
    RtcCancelMuteAllMemberAudioFail(-108025, "-108025", "取消全体静音失败"),
    /**
     * 开启连线失败
     */
    RtcOpenRTCSwitchFail(-108026, "-108026", "开启连线失败"),
    /**
     * 关闭连线失败
     */
    RtcCloseRTCSwitchFail(-108027, "-108027", "关闭连线失败"),
    /**
     * 允许申请连线状态保存失败
     */
    RtcAllowApplyRTCFail(-108028, "-108028", "允许申请连线状态保存失败"),
    /**
     * 禁止申请连线状态保存失败
     */
    RtcDisallowApplyRTCFail(-108029, "-108029", "禁止申请连线状态保存失败"),
    /**
     * 允许嘉宾自动上麦状态保存失败
     */
    RtcAllowAutoConnectRTCFail(-108030, "-108030", "允许嘉宾自动上麦状态保存失败"),
    /**
     * 禁止嘉宾自动上麦状态保存失败
     */
    RtcdisallowAutoConnectRTCFail(-108031, "-108031", "禁止嘉宾自动上麦状态保存失败"),


    /**
     * 推流失败
     */
    RtcPushStreamFail(-109001, "-109001", "推流失败"),
    /**
     * 保存上麦状态失败
     */
    RtcPushSaveLivingOnFail(-109002, "-109002", "保存上麦状态失败"),
    /**
     * 保存下麦状态失败
     */
    RtcPushSaveLivingOffFail(-109003, "-109003", "保存下麦状态失败"),
    /**
     * 云直播启动失败
     */
    RtcPushCloudStartFail(-109004, "-109004", "云直播启动失败"),
    /**
     * 云直播license校验失败
     */
    RtcPushCloudLicenseCheckFail(-109005, "-109005", "云直播license校验失败"),
    /**
     * 云直播打开摄像头失败
     */
    RtcPushCloudCameraOpenFail(-109006, "-109006", "云直播打开摄像头失败"),
    /**
     * 云直播打开麦克风失败
     */
    RtcPushCloudMicrophoneOpenFail(-109007, "-109007", "云直播打开麦克风失败"),
    /**
     * 网络断连，且连续三次无法重新连接，需要自行重启推流
     */
    RtcPushCloudDisconnectNeedRestart(-109008, "-109008", "网络断连，且连续三次无法重新连接，需要自行重启推流"),
    /**
     * 云直播无效的推流地址
     */
    RtcPushCloudInvalidStreamAddress(-109009, "-109009", "云直播无效的推流地址"),
    /**
     * 云直播RTMP 服务器主动断开，请检查推流地址的合法性或防盗链有效期
     */
    RtcPushCloudServerDisconnect(-109010, "-109010", "云直播RTMP 服务器主动断开，请检查推流地址的合法性或防盗链有效期"),
    /**
     * 云直播RTMP读/写失败，将会断开连接
     */
    RtcPushCloudReadWriteFail(-109011, "-109011", "云直播RTMP读/写失败，将会断开连接"),
    /**
     * 静音失败
     */
    RtcPushMuteFail(-109012, "-109012", "静音失败"),
    /**
     * 取消静音失败
     */
    RtcPushUnMuteFail(-109013, "-109013", "取消静音失败"),
    /**
     * 关闭摄像头失败
     */
    RtcPushCloseCameraFail(-109014, "-109014", "关闭摄像头失败"),
    /**
     * 开启摄像头失败
     */
    RtcPushOpenCameraFail(-109015, "-109015", "开启摄像头失败"),
    /**
     * TRTC视频帧编码失败
     */
    RtcPushTRTCVideoEncodeFail(-109016, "-109016", "TRTC视频帧编码失败"),
    /**
     * TRTC音频帧编码失败
     */
    RtcPushTRTCAudioEncodeFail(-109017, "-109017", "TRTC音频帧编码失败"),
    /**
     * TRTC不支持的视频分辨率
     */
    RtcPushTRTCUnSupportedResolution(-109018, "-109018", "TRTC不支持的视频分辨率"),
    /**
     * TRTC不支持的音频采样率
     */
    RtcPushTRTCUnSupportedSampleRate(-109019, "-109019", "TRTC不支持的音频采样率"),
    /**
     * TRTC摄像头设备未授权或用户拒绝授权
     */
    RtcPushTRTCCameraNotAuthorized(-109020, "-109020", "TRTC摄像头设备未授权或用户拒绝授权"),
    /**
     * TRTC摄像头参数设置出错
     */
    RtcPushTRTCCameraSetParamFail(-109021, "-109021", "TRTC摄像头参数设置出错"),
    /**
     * TRTC摄像头正在被占用中，可尝试打开其他摄像头
     */
    RtcPushTRTCCameraOccupy(-109022, "-109022", "TRTC摄像头正在被占用中，可尝试打开其他摄像头"),
    /**
     * TRTC麦克风设备未授权或用户拒绝授权
     */
    RtcPushTRTCMicNotAuthorized(-109023, "-109023", "TRTC麦克风设备未授权或用户拒绝授权"),
    /**
     * TRTC麦克风设置参数失败
     */
    RtcPushTRTCMicSetParamFail(-109024, "-109024", "TRTC麦克风设置参数失败"),
    /**
     * TRTC麦克风正在被占用中
     */
    RtcPushTRTCMicOccupy(-109025, "-109025", "TRTC麦克风正在被占用中"),
    /**
     * TRTC开始录屏失败,用户已拒绝授权
     */
    RtcPushTRTCScreenCaptureStartFail(-109026, "-109026", "TRTC开始录屏失败,用户已拒绝授权"),
    /**
     * TRTC录屏失败，在 Android平台，需要5.0以上的系统才能支持屏幕共享
     */
    RtcPushTRTCScreenCaptureUnSupport(-109027, "-109027", "TRTC录屏失败，在 Android平台，需要5.0以上的系统才能支持屏幕共享"),
    /**
     * TRTC录屏被系统中止
     */
    RtcPushTRTCScreenCaptureStopped(-109028, "-109028", "TRTC录屏被系统中止"),
    /**
     * TRTC没有权限上行辅路
     */
    RtcPushTRTCServerCenterNoPriviledgePushSubVideo(-109029, "-109029", "TRTC没有权限上行辅路"),
    /**
     * TRTC其他用户正在上行辅路
     */
    RtcPushTRTCServerCenterAnotherUserPushSubVideo(-109030, "-109030", "TRTC其他用户正在上行辅路"),
    /**
     * RTC SDK尚未初始化
     */
    RtcPushRTCNotInitialized(-109031, "-109031", "RTC SDK尚未初始化"),
    /**
     * RTC指定的View无效，使用视频功能时需要指定 View
     */
    RtcPushRTCInvalidView(-109032, "-109032", "RTC指定的View无效，使用视频功能时需要指定 View"),
    /**
     * RTC没有操作权限,请检查用户是否授予 app 音视频设备使用权限。
     */
    RtcPushRTCNoPermission(-109033, "-109033", "RTC没有操作权限,请检查用户是否授予 app 音视频设备使用权限。"),
    /**
     * RTC API调用超时。有些 API 调用需要 SDK 返回结果，如果 SDK 处理时间过长，超过 10 秒没有返回，会出现此错误。
     */
    RtcPushRTCTimedOut(-109034, "-109034", "RTC API调用超时。有些 API 调用需要 SDK 返回结果，如果 SDK 处理时间过长，超过 10 秒没有返回，会出现此错误。"),
    /**
     * RTC加载媒体引擎失败
     */
    RtcPushRTCLoadMediaEngine(-109035, "-109035", "RTC加载媒体引擎失败"),
    /**
     * RTC启动媒体引擎开始通话失败
     */
    RtcPushRTCStartCall(-109036, "-109036", "RTC启动媒体引擎开始通话失败"),
    /**
     * RTC音频设备模块：音频设备出现错误（未明确指明为何种错误）
     */
    RtcPushRTCADMGeneralError(-109037, "-109037", "RTC音频设备模块：音频设备出现错误（未明确指明为何种错误）"),
    /**
     * RTC音频设备模块：使用 java 资源出现错误
     */
    RtcPushRTCADMJAVAResource(-109038, "-109038", "RTC音频设备模块：使用 java 资源出现错误"),
    /**
     * RTC音频设备模块：设置的采样频率出现错误
     */
    RtcPushRTCADMSampleRate(-109039, "-109039", "RTC音频设备模块：设置的采样频率出现错误"),
    /**
     * RTC音频设备模块：初始化采集设备时出现错误。请检查采集设备是否正常，或者尝试重新进入频道
     */
    RtcPushRTCADMInitRecording(-109040, "-109040", "RTC音频设备模块：初始化采集设备时出现错误。请检查采集设备是否正常，或者尝试重新进入频道"),
    /**
     * RTC音频设备模块：启动采集设备出现错误。请检查采集设备是否正常，或者尝试重新进入频道
     */
    RtcPushRTCADMStartRecording(-109041, "-109041", "RTC音频设备模块：启动采集设备出现错误。请检查采集设备是否正常，或者尝试重新进入频道"),
    /**
     * RTC音频设备模块：停止采集设备出现错误
     */
    RtcPushRTCADMStopRecording(-109042, "-109042", "RTC音频设备模块：停止采集设备出现错误"),
    /**
     * RTC音频设备模块：运行时采集错误
     */
    RtcPushRTCADMRuntimeRecordingError(-109043, "-109043", "RTC音频设备模块：运行时采集错误"),
    /**
     * RTC音频设备模块：采集失败
     */
    RtcPushRTCADMRecordAudioFailed(-109044, "-109044", "RTC音频设备模块：采集失败"),
    /**
     * RTC视频设备模块：没有摄像头使用权限。请检查是否已经打开摄像头权限
     */
    RtcPushRTCVDMCameraNotAuthorized(-109045, "-109045", "RTC视频设备模块：没有摄像头使用权限。请检查是否已经打开摄像头权限"),
    /**
     * RTC视频设备模块：未知错误
     */
    RtcPushRTCVCMUnknownError(-109046, "-109046", "RTC视频设备模块：未知错误"),
    /**
     * RTC视频设备模块：视频编码器初始化错误。该错误为严重错误，请尝试重新加入频道
     */
    RtcPushRTCVCMEncoderInitError(-109047, "-109047", "RTC视频设备模块：视频编码器初始化错误。该错误为严重错误，请尝试重新加入频道"),
    /**
     * RTC视频设备模块：视频编码器错误。该错误为严重错误，请尝试重新加入频道
     */
    RtcPushRTCVCMEncoderEncodeError(-109048, "-109048", "RTC视频设备模块：视频编码器错误。该错误为严重错误，请尝试重新加入频道"),

    /**
     * 拉流失败
     */
    RtcPlayStreamFail(-110001, "-110001", "拉流失败"),
    /**
     * 云直播播放失败，playUrl 为空
     */
    RtcPlayCloudPlayUrlEmpty(-110002, "-110002", "云直播播放失败，playUrl 为空"),
    /**
     * 云直播播放失败，playUrl 非法
     */
    RtcPlayCloudPlayUrlInvalid(-110003, "-110003", "云直播播放失败，playUrl 非法"),
    /**
     * 云直播播放失败，playType 非法
     */
    RtcPlayCloudPlayTypeInvalid(-110004, "-110004", "云直播播放失败，playType 非法"),
    /**
     * 云直播网络断连，且连续三次无法重新连接，需要自行重启推流
     */
    RtcPlayCloudDisconnectNeedRestart(-110005, "-110005", "云直播网络断连，且连续三次无法重新连接，需要自行重启推流"),
    /**
     * 云直播播放文件不存在
     */
    RtcPlayCloudFileNotFound(-110006, "-110006", "云直播播放文件不存在"),
    /**
     * 云直播解码失败
     */
    RtcPlayCloudHEVCDecodeFail(-110007, "-110007", "云直播解码失败"),
    /**
     * 云直播获取点播文件信息失败
     */
    RtcPlayCloudGetPlayInfoFail(-110008, "-110008", "云直播获取点播文件信息失败"),
    /**
     * TRTC当前视频帧解码失败
     */
    RtcPlayTRTCVideoFrameDecodeFail(-110009, "-110009", "TRTC当前视频帧解码失败"),
    /**
     * TRTC当前音频帧解码失败
     */
    RtcPlayTRTCAudioFrameDecodeFail(-110010, "-110010", "TRTC当前音频帧解码失败"),
    /**
     * TRTC视频渲染失败
     */
    RtcPlayTRTCVideoRenderFail(-110011, "-110011", "TRTC视频渲染失败"),
    /**
     * RTC启动视频渲染模块失败
     */
    RtcPlayRTCStartVideoRender(-110012, "-110012", "RTC启动视频渲染模块失败"),
    /**
     * RTC音频设备模块：初始化播放设备出现错误。请检查播放设备是否被其他应用占用，或者尝试重新进入频道
     */
    RtcPlayRTCADMInitPlayout(-110013, "-110013", "RTC音频设备模块：初始化播放设备出现错误。请检查播放设备是否被其他应用占用，或者尝试重新进入频道"),
    /**
     * RTC音频设备模块：启动播放设备出现错误。请检查播放设备是否正常，或者尝试重新进入频道
     */
    RtcPlayRTCADMStartPlayout(-110014, "-110014", "RTC音频设备模块：启动播放设备出现错误。请检查播放设备是否正常，或者尝试重新进入频道"),
    /**
     * RTC音频设备模块：停止播放设备出现错误
     */
    RtcPlayRTCADMStopPlayout(-110015, "-110015", "RTC音频设备模块：停止播放设备出现错误"),
    /**
     * RTC音频设备模块：运行时播放出现错误
     */
    RtcPlayRTCADMRuntimePlayoutError(-110016, "-110016", "RTC音频设备模块：运行时播放出现错误"),

    /**
     * 获取打点系统时间失败
     */
    PointGetSystemTimeFail(-113001, "-113001", "获取打点系统时间失败"),
    /**
     * 打点上传图片失败
     */
    PointUploadImageFail(-113002, "-113002", "打点上传图片失败"),
    /**
     * 保存打点数据失败
     */
    PointSavePointFail(-113003, "-113003", "保存打点数据失败"),
    /**
     * 删除打点数据失败
     */
    PointDeletePointFail(-113004, "-113004", "删除打点数据失败"),
    /**
     * 获取打点数据列表失败
     */
    PointGetPointListFail(-113005, "-113005", "获取打点数据列表失败"),

    /**
     * 打点数已达最大值
     */
    PointReachedMax(-113006, "-113006", "打点数已达最大值"),
    /**
     * 登录失败
     */
    ReplayLoginFail(-114001, "-114001", "登录失败"),
    /**
     * 登出失败
     */
    ReplayLogoutFail(-114002, "-114002", "登出失败"),
    /**
     * 获取列表失败
     */
    ReplayGetListFail(-114003, "-114003", "获取列表失败"),
    /**
     * 获取回放数据失败
     */
    ReplayGetRecordDataFail(-114004, "-114004", "获取回放数据失败"),
    /**
     * 获取白板数据失败
     */
    ReplayGetBoardDataFail(-114005, "-114005", "获取白板数据失败"),
    /**
     * 获取聊天数据失败
     */
    ReplayGetChatDataFail(-114006, "-114006", "获取聊天数据失败"),
    /**
     * 获取打点数据失败
     */
    ReplayGetPointDataFail(-114007, "-114007", "获取打点数据失败"),
    /**
     * 获取角色数据失败
     */
    ReplayGetRoleListFail(-114008, "-114008", "获取角色数据失败"),
    /**
     * 回放初始化课堂失败
     */
    ReplayInitRoomFail(-114009, "-114009", "回放初始化课堂失败"),
    /**
     * 回放初始化超时
     */
    ReplayInitErrorTimeout(-114010, "-114010", "回放初始化超时"),
    /**
     * 获取商品列表失败
     */
    CommodityGetListFail(-115001, "-115001", "获取商品列表失败"),

    /**
     * 商品上架失败
     */
    CommodityStartSaleFail(-115002, "-115002", "商品上架失败"),
    /**
     * 商品下架失败
     */
    CommodityStopSaleFail(-115003, "-115003", "商品下架失败"),
    /**
     * 设置商品讲解失败
     */
    CommodityStartExplain(-115004, "-115004", "设置商品讲解失败"),
    /**
     * 设置商品取消讲解失败
     */
    CommodityStopExplain(-115005, "-115005", "设置商品取消讲解失败"),
    /**
     * 发布抽奖失败
     */
    LotteryPublishFail(-116001, "-116001", "发布抽奖失败"),
    /**
     * 结束抽奖失败
     */
    LotteryFinishFail(-116002, "-116002", "结束抽奖失败"),
    /**
     * 发布奖励失败
     */
    AwardPublishError(-117001, "-117001", "发布奖励失败")

    ;

    /**
     * String form of the error that parse compares against, character for character. In the
     * constants here it is the int value written in decimal, for example "-101003" for
     * InitErrorSocketConnectError. The field is public and not final, and enum constants are
     * single instances in the JVM. Any assignment to it is therefore seen by every holder of that
     * constant, and it changes what parse will match.
     */
    public String code;
    /**
     * Numeric form of the error, returned by getValue. The hundreds-of-thousands part marks the
     * feature block; for example, -108xxx covers connect requests and -109xxx covers stream
     * pushing. parse ignores this field. A caller holding only the int must first turn it into
     * text, such as String.valueOf(-108004) giving "-108004", before looking it up.
     */
    public int value;
    /**
     * Chinese message for the error, returned by getLabel and meant as display text. Some messages
     * add advice to the user, such as reconnecting a microphone or re-entering the channel.
     */
    public String label;

    /**
     * The parameter order is value, code, label, which differs from the field declaration order
     * above. Every constant therefore lists the int first, as in (-100001, "-100001", "登录信息不能为空").
     * Because int and String are different types, swapping the first two arguments in a new
     * constant fails to compile instead of silently mixing them up.
     */
    LiveSdkErrorCodeEnum(int value, String code, String label) {
        this.value = value;
        this.code = code;
        this.label = label;
    }

    /**
     * 解析取的枚举值
     *
     * @param targetCode 枚举的code值
     * @return 枚举类
     */
    public static LiveSdkErrorCodeEnum parse(String targetCode) {
        // Walks all constants in declaration order, so a lookup costs time linear in the number of
        // constants, which here runs well past a hundred. The loop stops at the first constant
        // whose code matches and never checks the rest.
        for (LiveSdkErrorCodeEnum errorCode : getEnumValues()) {
            // equals is called on the constant's non-null code rather than on the argument. A null
            // targetCode therefore does not throw: String.equals(null) is false for every
            // constant, and the loop falls through to return null. The match is exact. "100001"
            // without the minus sign, " -100001" with a leading space, or the int -100001 rendered
            // with grouping separators all fail to match LoginErrorLoginInfoNotAllowEmpty.
            if (errorCode.getCode().equals(targetCode)) {
                // Returning inside the loop means no later constant can override an earlier match.
                return errorCode;
            }
        }
        // Reached for any code not found among the constants, including null, the empty string and
        // codes outside every block, such as "-112001". Callers must check for null before calling
        // getLabel or getValue on the result, or they will get a NullPointerException.
        return null;
    }

    /**
     * Wraps the result of values() in a List. values() returns a new copy of the constants array
     * on each call, and Arrays.asList gives a fixed-size list backed by that copy. A caller may
     * set elements without affecting the enum or later calls. Calling add or remove throws
     * UnsupportedOperationException.
     */
    public static List<LiveSdkErrorCodeEnum> getEnumValues() {
        // Each call allocates a new array and a new list wrapper. Since parse calls this once per
        // lookup, every parse call pays that allocation before it starts scanning.
        return Arrays.asList(LiveSdkErrorCodeEnum.values());
    }

    /**
     * Implements the numeric side of ILiveDictionary. Code that holds only the interface gets the
     * int error number here, for example -103005 for ChatSendMessageIncludeSensitiveWords, whose
     * label reports that the message contained sensitive words.
     */
    @Override
    public int getValue() {
        // Returns the field directly with no copy or conversion, so any value stored into the
        // public field is what callers see.
        return value;
    }

    /**
     * Implements the text side of ILiveDictionary. Code that holds only the interface receives the
     * Chinese display message here rather than the code string, for example "登录超时" for
     * LoginErrorTimeout.
     */
    @Override
    public String getLabel() {
        // Returns the label exactly as written in the constant, including any surrounding spaces
        // or trailing punctuation, with no trimming or formatting.
        return label;
    }

    /**
     * Gives the string key that parse compares. For example, RtcPlayCloudPlayUrlEmpty returns
     * "-110002", and passing that string to parse yields RtcPlayCloudPlayUrlEmpty again. This lets
     * an error be sent as text and turned back into the constant on the other side.
     */
    public String getCode() {
        return code;
    }
}
