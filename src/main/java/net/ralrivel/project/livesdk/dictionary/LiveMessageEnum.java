/*
 * Defines the fixed catalogue of live-classroom message types. Each constant carries an int value,
 * the same number as a decimal string code, a Chinese description, a label and six routing
 * settings: whether it travels over the socket and over IM, its conversation type ("C2C" or
 * "Group"), the two Qos1 flags and isPost2Server. Incoming numbers become constants through
 * parse(int), a large switch, and incoming strings through parse(String), a lookup in codeMap that
 * the static block fills once at class load. Both lookups yield the same constant for every code,
 * and both resolve 510001 to TeacherStartSignInGroup, so TeacherStartSignInC2C is reached only by
 * direct reference. The getters expose the fields, and getValue and getLabel satisfy
 * ILiveDictionary.
 */
package net.ralrivel.project.livesdk.dictionary;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A new constant needs a matching case in parse(int) and a matching put in the static block.
 * Without them, both lookups return null for its number and code even though values() still lists
 * it.
 */
public enum LiveMessageEnum implements ILiveDictionary
{
	//socket+IM
    StudentList(999998,"999998","全部学生列表","StudentList",true,false,"C2C",false,false,false),
	/**
	 * In the 999990–999999 block each receipt is its request's value plus one and is always C2C.
	 * For example, StudentList is 999998 and StudentListBack is 999999, and KickOut is 999990 and
	 * KickOutBack is 999991.
	 */
	StudentListBack(999999,"999999","全部学生列表回执","StudentListBack",true,false, "C2C",false,false,false),
	StudentListAppend(999996,"999996","学生列表核对","StudentListAppend",true,false,"C2C",false,false,false),
	StudentListAppendBack(999997,"999997","学生列表核对回执","StudentListAppendBack",true,false,"C2C",false,false,false),
	/**
	 * OnlineAppend, Offline and KickOut are the only constants in this block sent to a Group, and
	 * they are also the only ones here with socketQos1, the eighth constructor argument, set to
	 * true.
	 */
	OnlineAppend(999994,"999994","上线/上线广播","OnlineAppend",true,true,"Group",true,false,false),
	OnlineAppendBack(999995,"999995","上线回执","OnlineAppendBack",true,false,"C2C",false,false,false),
	Offline(999992,"999992","下线/下线广播","Offline",true,true,"Group",true,false,false),
	OfflineBack(999993,"999993","下线回执","OfflineBack",true,false,"C2C",false,false,false),
	/**
	 * Reading the arguments in constructor order gives: socket message true, IM message true,
	 * conversation "Group", socketQos1 true, imQos1 false, isPost2Server true.
	 */
	KickOut(999990,"999990","踢出","KickOut",true,true,"Group",true,false,true),
	/**
	 * Unlike the other receipts in this block, both channel flags are false, so isSocketMessage()
	 * and isIMMessage() both return false for this constant.
	 */
	KickOutBack(999991,"999991","踢出回执","KickOutBack",false,false,"C2C",false,false,false),
	//IM
	ResetAllRoomState(900000,"900000","讲师重置课堂所有状态","ResetAllRoomState",false,true,"Group",false,false,true),
	/**
	 * Chat goes over both channels to the Group and is the only constant in this block with
	 * isPost2Server true whose socketQos1 is false. Its receipt below is socket only and C2C.
	 */
	Chat(900001,"900001","聊天消息","Chat",true,true,"Group",false,false,true),
	ChatBack(900002,"900002","聊天消息回执","ChatBack",true,false,"C2C",false,false,false),
	StartClass(800001,"800001","开始上课","StartClass",true,true,"Group",true,false,true),
	/**
	 * Unlike ChatBack, the class start and end receipts set isIMMessage as well as
	 * isSocketMessage, while still being C2C with no Qos1 flag.
	 */
	StartClassBack(800002,"800002","开始上课回执","StartClassBack",true,true,"C2C",false,false,false),
	EndClass(800003,"800003","下课","EndClass",true,true,"Group",true,false,true),
	EndClassBack(800004,"800004","下课回执","EndClassBack",true,true,"C2C",false,false,false),
	/**
	 * FreeClassTimeout and ClassChangedLivingType are IM only. Of the two, only
	 * ClassChangedLivingType has isPost2Server set.
	 */
	FreeClassTimeout(800005,"800005","试用课堂结束","FreeClassTimeout",false,true,"Group",false,false,false),
	ClassChangedLivingType(800006,"800006","改变直播通道","ClassChangedLivingType",false,true,"Group",false,false,true),
	/**
	 * The text-message permission pair is C2C with both Qos1 flags true. The group-message
	 * permission pair below is sent to the Group with only socketQos1 true and isPost2Server true.
	 */
	TeacherAllowTxtMessage(700001,"700001","主持人允许文字留言","TeacherAllowTxtMessage",true,true,"C2C",true,true,false),
	TeacherAllowTxtMessageBack(700002,"700002","主持人允许文字留言回执","TeacherAllowTxtMessageBack",true,true,"C2C",false,false,false),
	TeacherDisAllowTxtMessage(700003,"700003","主持人禁止文字留言","TeacherDisAllowTxtMessage",true,true,"C2C",true,true,false),
	TeacherDisAllowTxtMessageBack(700004,"700004","主持人禁止文字留言回执","TeacherDisAllowTxtMessageBack",true,true,"C2C",false,false,false),
	TeacherAllowGroupMessage(700005,"700005","主持人允许群组留言","TeacherAllowGroupMessage",true,true,"Group",true,false,true),
	TeacherAllowGroupMessageBack(700006,"700006","主持人允许群组留言回执","TeacherAllowGroupMessageBack",true,false,"C2C",false,false,false),
	TeacherDisAllowGroupMessage(700007,"700007","主持人禁止群组留言","TeacherDisAllowGroupMessage",true,true,"Group",true,false,true),
	TeacherDisAllowGroupMessageBack(700008,"700008","主持人禁止群组留言回执","TeacherDisAllowGroupMessageBack",true,false,"C2C",false,false,false),
	/**
	 * Heartbeat and its receipt are socket only, C2C and carry no Qos1 or isPost2Server flag.
	 */
	Heartbeat(600000,"600000","连接心跳","Heartbeat",true,false,"C2C",false,false,false),
	HeartbeatBack(600001,"600001","连接心跳回执","HeartbeatBack",true,false,"C2C",false,false,false),
	/**
	 * From this constant to the end of the list, every constant has isSocketMessage false and
	 * isIMMessage true, so isSocketMessage() returns false for all of them.
	 */
	TeacherRaiseHandOpen(500001,"500001","主持人举手开关开启","TeacherRaiseHandOpen",false,true,"Group",false,false,true),
	TeacherRaiseHandOpenBack(500002,"500002","主持人举手开关开启回执","TeacherRaiseHandOpenBack",false,true,"C2C",false,false,false),
	TeacherRaiseHandClose(500003,"500003","主持人关闭举手","TeacherRaiseHandClose",false,true,"Group",false,false,true),
	TeacherRaiseHandCloseBack(500004,"500004","主持人关闭举手回执","TeacherRaiseHandCloseBack",false,true,"C2C",false,false,false),
	/**
	 * Among the raise-hand messages, only the student's request and cancel set isPost2Server.
	 * Their broadcasts stay Group without it, and their receipts are C2C.
	 */
	StudentRaiseHand(501001,"501001","学生举手","StudentRaiseHand",false,true,"Group",false,false,true),
	StudentRaiseHandBroadcast(501002,"501002","学生举手广播","StudentRaiseHandBroadcast",false,true,"Group",false,false,false),
	StudentRaiseHandBack(501003,"501003","学生举手回执","StudentRaiseHandBack",false,true,"C2C",false,false,false),
	StudentCancelRaiseHand(501004,"501004","学生取消举手","StudentCancelRaiseHand",false,true,"Group",false,false,true),
	StudentCancelRaiseHandBroadcast(501005,"501005","学生取消举手广播","StudentCancelRaiseHandBroadcast",false,true,"Group",false,false,false),
	StudentCancelRaiseHandBack(501006,"501006","学生取消举手回执","StudentCancelRaiseHandBack",false,true,"C2C",false,false,false),
	TeacherStartSignInGroup(510001,"510001","主持人发起签到","TeacherStartSignInGroup",false,true,"Group",false,false,true),
	/**
	 * This constant shares value 510001 and code "510001" with TeacherStartSignInGroup.
	 * parse(510001) and parse("510001") both return the Group constant, so this one is reachable
	 * only by name.
	 */
	TeacherStartSignInC2C(510001,"510001","主持人发起签到","TeacherStartSignInC2C",false,true,"C2C",false,true,true),
	TeacherStartSignInBack(510002,"510002","主持人发起签到回执","TeacherStartSignInBack",false,true,"C2C",false,false,false),
	TeacherCloseSignInGroup(510003,"510003","主持人关闭签到","TeacherCloseSignInGroup",false,true,"Group",false,false,false),
	TeacherCloseSignInBack(510004,"510004","主持人关闭签到回执","TeacherCloseSignInBack",false,true,"C2C",false,false,false),
	/**
	 * StudentSignIn is C2C with imQos1 and isPost2Server both true, while its receipt sets
	 * neither.
	 */
	StudentSignIn(511001,"511001","学生签到","StudentSignIn",false,true,"C2C",false,true,true),
	StudentSignInBack(511002,"511002","学生签到回执","StudentSignInBack",false,true,"C2C",false,false,false),
	TeacherLivePoint(530001,"530001","主持人笔记打点","TeacherLivePoint",false,true,"Group",false,false,false),
	/**
	 * The student RTC messages are all C2C. Apart from StudentAskRTCSwitchState, each sets imQos1
	 * true, and none sets isPost2Server.
	 */
	StudentAskRTCSwitchState(101001,"101001","学生询问是否开启连线","StudentAskRTCSwitchState",false,true,"C2C",false,false,false),
	StudentApplyRTCVideo(101002,"101002","学生申请视频连线","StudentApplyRTCVideo",false,true,"C2C",false,true,false),
	StudentApplyRTCAudio(101003,"101003","学生申请音频连线","StudentApplyRTCAudio",false,true,"C2C",false,true,false),
	StudentCancelRTCVideoApply(101004,"101004","学生取消视频连线申请","StudentCancelRTCVideoApply",false,true,"C2C",false,true,false),
	StudentCancelRTCAudioApply(101005,"101005","学生取消音频连线申请","StudentCancelRTCAudioApply",false,true,"C2C",false,true,false),

	StudentCloseRTCVideo(101006,"101006","学生关闭视频连线","StudentCloseRTCVideo",false,true,"C2C",false,true,false),
	StudentCloseRTCAudio(101007,"101007","学生关闭音频连线","StudentCloseRTCAudio",false,true,"C2C",false,true,false),
	StudentRTCVideoFail(101008,"101008","学生视频连接失败","StudentRTCVideoFail",false,true,"C2C",false,true,false),
	StudentRTCAudioFail(100009,"100009","学生音频连接失败","StudentRTCAudioFail",false,true,"C2C",false,true,false),
	StudentAcceptInviteRTCVideo(101010,"101010","学生接受主持人视频连接邀请","StudentAcceptInviteRTCVideo",false,true,"C2C",false,true,false),
	StudentAcceptInviteRTCAudio(101011,"101011","学生接受主持人音频连接邀请","StudentAcceptInviteRTCAudio",false,true,"C2C",false,true,false),
	StudentRefuseInviteRTCVideo(101012,"101012","学生拒绝主持人视频连接邀请","StudentRefuseInviteRTCVideo",false,true,"C2C",false,true,false),
	StudentRefuseInviteRTCAudio(101013,"101013","学生拒绝主持人音频连接邀请","StudentRefuseInviteRTCAudio",false,true,"C2C",false,true,false),
	/**
	 * The teacher RTC range runs without gaps from 102001 to 102038. The switch-state updates
	 * below are the only entries in it sent to a Group with isPost2Server true, apart from
	 * SettingMainStreamerSuccess.
	 */
	TeacherReplyRTCSwitchState(102001,"102001","主持人回复是否开启连线","TeacherReplyRTCSwitchState",false,true,"C2C",false,false,false),
	TeacherUpdateRTCVideoSwitchState(102002,"102002","主持人更新视频连接开关状态","TeacherUpdateRTCVideoSwitchState",false,true,"Group",false,false,true),
	TeacherUpdateRTCAudioSwitchState(102003,"102003","主持人更新音频连接开关状态","TeacherUpdateRTCAudioSwitchState",false,true,"Group",false,false,true),
	TeacherCloseRTCVideo(102004,"102004","主持人关闭视频连线","TeacherCloseRTCVideo",false,true,"C2C",false,true,false),
	TeacherCloseRTCAudio(102005,"102005","主持人关闭音频连线","TeacherCloseRTCAudio",false,true,"C2C",false,true,false),
	TeacherCloseRTCAudioBroadcast(102006,"102006","主持人关闭音频连线广播","TeacherCloseRTCAudioBroadcast",false,true,"Group",false,false,false),
	TeacherRTCVideoFail(102007,"102007","主持人视频连接失败","TeacherRTCVideoFail",false,true,"C2C",false,false,false),
	TeacherRTCAudioFail(102008,"102008","主持人音频连接失败","TeacherRTCAudioFail",false,true,"C2C",false,false,false),
	TeacherInviteRTCVideo(102009,"102009","主持人邀请视频连接","TeacherInviteRTCVideo",false,true,"C2C",false,true,false),
	TeacherInviteRTCAudio(102010,"102010","主持人邀请音频连接","TeacherInviteRTCAudio",false,true,"C2C",false,true,false),
	TeacherCancelInviteRTCVideo(102011,"102011","主持人取消视频连接邀请","TeacherCancelInviteRTCVideo",false,true,"C2C",false,true,false),
	TeacherCancelInviteRTCAudio(102012,"102012","主持人取消音频连接邀请","TeacherCancelInviteRTCAudio",false,true,"C2C",false,true,false),
	TeacherAcceptApplyRTCVideo(102013,"102013","主持人接受视频连线","TeacherAcceptApplyRTCVideo",false,true,"C2C",false,true,false),
	TeacherAcceptApplyRTCAudio(102014,"102014","主持人接受音频连线","TeacherAcceptApplyRTCAudio",false,true,"C2C",false,true,false),
	TeacherRefuseApplyRTCVideo(102015,"102015","主持人拒绝视频连线","TeacherRefuseApplyRTCVideo",false,true,"C2C",false,true,false),
	TeacherRefuseApplyRTCAudio(102016,"102016","主持人拒绝音频连线","TeacherRefuseApplyRTCAudio",false,true,"C2C",false,true,false),
	/**
	 * Per-member mute and unmute are C2C with imQos1 true. The all-member versions and the
	 * broadcasts that follow are Group with no Qos1 flag.
	 */
	TeacherMuteRemoteAudio(102017,"102017","主持人发送静音通知","TeacherMuteRemoteAudio",false,true,"C2C",false,true,false),
	TeacherCancelMuteRemoteAudio(102018,"102018","主持人发送取消静音通知","TeacherCancelMuteRemoteAudio",false,true,"C2C",false,true,false),
	TeacherAllMuteRemoteAudio(102019,"102019","主持人发送全部静音通知","TeacherAllMuteRemoteAudio",false,true,"Group",false,false,false),
	TeacherCancelAllMuteRemoteAudio(102020,"102020","主持人发送取消全部静音通知","TeacherCancelMuteRemoteAudio",false,true,"Group",false,false,false),
	TeacherMuteRemoteAudioBroadcast(102021,"102021","主持人发送静音通知广播","TeacherMuteRemoteAudioBroadcast",false,true,"Group",false,false,false),
	TeacherCancelMuteRemoteAudioBroadcast(102022,"102022","主持人发送取消静音通知广播","TeacherCancelMuteRemoteAudioBroadcast",false,true,"Group",false,false,false),
	StudentSelfMuteRemoteAudioBroadcast(102023,"102023","学生发送静音通知广播","StudentSelfMuteRemoteAudioBroadcast",false,true,"Group",false,false,false),
	StudentSelfCancelMuteRemoteAudioBroadcast(102024,"102024","学生发送取消静音通知广播","StudentSelfCancelMuteRemoteAudioBroadcast",false,true,"Group",false,false,false),
	StudentSelfMuteRemoteVideoBroadcast(102025,"102025","学生发送关闭摄像头通知广播","StudentSelfMuteRemoteVideoBroadcast",false,true,"Group",false,false,false),
	StudentSelfCancelMuteRemoteVideoBroadcast(102026,"102026","学生发送打开摄像头通知广播","StudentSelfCancelMuteRemoteVideoBroadcast",false,true,"Group",false,false,false),
	TeacherSelfMuteRemoteAudioBroadcast(102027,"102027","主持人广播静音通知","TeacherSelfMuteRemoteAudioBroadcast",false,true,"Group",false,false,false),
	TeacherSelfCancelMuteRemoteAudioBroadcast(102028,"102028","主持人广播取消静音通知","TeacherSelfCancelMuteRemoteAudioBroadcast",false,true,"Group",false,false,false),
	TeacherSelfMuteRemoteVideoBroadcast(102029,"102029","主持人广播关闭摄像头通知","TeacherSelfMuteRemoteVideoBroadcast",false,true,"Group",false,false,false),
	TeacherSelfCancelMuteRemoteVideoBroadcast(102030,"102030","主持人广播打开摄像头通知","TeacherSelfCancelMuteRemoteVideoBroadcast",false,true,"Group",false,false,false),
	/**
	 * Of the main-streamer messages (102031–102037), only SettingMainStreamerSuccess is sent to a
	 * Group and sets isPost2Server. The rest are C2C with every flag after isIMMessage false.
	 */
	TeacherInviteMainStreamer(102031,"102031","主持人邀请嘉宾/学生设置为主讲/主画面","TeacherInviteMainStreamer",false,true,"C2C",false,false,false),
	TeacherCancelInviteMainStreamer(102032,"102032","主持人取消邀请嘉宾/学生设置为主讲/主画面","TeacherCancelInviteMainStreamer",false,true,"C2C",false,false,false),
	AcceptMainStreamerInvite(102033,"102033","嘉宾/学生接受主持人设置主讲/主画面邀请","AcceptMainStreamerInvite",false,true,"C2C",false,false,false),
	RefuseMainStreamerInvite(102034,"102034","嘉宾/学生拒绝主持人设置主讲/主画面邀请","RefuseMainStreamerInvite",false,true,"C2C",false,false,false),
	SettingMainStreamerSuccess(102035,"102035","嘉宾/学生被设置为主讲/主画面成功","SettingMainStreamerSuccess",false,true,"Group",false,false,true),
	SettingMainStreamerFail(102036,"102036","嘉宾/学生被设置为主讲/主画面失败","SettingMainStreamerFail",false,true,"C2C",false,false,false),
	TeacherCancelSettingMainStreamer(102037,"102037","嘉宾/学生被取消设置为主讲/主画面","TeacherCancelSettingMainStreamer",false,true,"C2C",false,false,false),
	/**
	 * This constant, the two permission switches and ResumePush and PausePush are the constants
	 * that are Group messages with imQos1 true.
	 */
	RefreshPlayBroadcast(102038,"102038","通知拉流端刷新屏幕广播","ScreenRotationBroadcast",false,true,"Group",false,true,false),
	/**
	 * Values jump from 102038 to 102051, so numbers in between, such as 102040, match no constant
	 * and both parse methods return null for them.
	 */
	TeacherAllowMemberApplyRTC(102051,"102051","老师允许学生申请连麦","TeacherAllowMemberApplyRTC",false,true,"Group",false,true,true),
	TeacherAllowAutoOnLiving(102052,"102052","老师允许嘉宾自动上麦","TeacherAllowAutoOnLiving",false,true,"Group",false,true,true),
	/**
	 * Doodling grants and revocations are C2C with imQos1 true. The student replies in the 111xxx
	 * range set no Qos1 flag.
	 */
	TeacherGrantDoodling(110001,"110001","授权使用画笔","TeacherGrantDoodling",false,true,"C2C",false,true,false),
	TeacherCancelDoodlingGrant(110002,"110002","取消授权使用画笔","TeacherCancelDoodlingGrant",false,true,"C2C",false,true,false),
	StudentReplyDoodlingGrant(111001,"111001","学生回复收到授权画笔命令","StudentReplyDoodlingGrant",false,true,"C2C",false,false,false),
	StudentReplyCancelDoodlingGrant(111002,"111002","学生回复收到取消授权画笔命令","StudentReplyCancelDoodlingGrant",false,true,"C2C",false,false,false),
	//IM
	TeacherPublishAnswerSheetGroup(140001,"140001","主持人发答题卡给学生","TeacherPublishAnswerSheetGroup",false,true,"Group",false,false,true),
	/**
	 * Unlike sign-in, the Group and C2C answer-sheet publishes have distinct values, 140001 and
	 * 140002, so parse can return either one. The C2C variant sets imQos1 true instead of
	 * isPost2Server.
	 */
	TeacherPublishAnswerSheetC2C(140002,"140002","主持人发答题卡给学生","TeacherPublishAnswerSheetC2C",false,true,"C2C",false,true,false),
	TeacherStopAnswerSheet(140003,"140003","主持人终止答题卡","TeacherStopAnswerSheet",false,true,"Group",false,false,true),
	TeacherCloseAnswerSheet(140004,"140004","主持人关闭答题卡","TeacherCloseAnswerSheet",false,true,"Group",false,false,true),
	StudentReplyPublishAnswerSheet(141001,"141001","学生回复主持人是否收到答题卡内容","StudentReplyPublishAnswerSheet",false,true,"C2C",false,true,false),
	StudentSubmitAnswerSheetAnswer(141002,"141002","学生发送答题卡答案给主持人","StudentSubmitAnswerSheetAnswer",false,true,"C2C",false,true,false),
	StudentReplyCloseAnswerSheet(141003,"141003","学生回复主持人是否收到关闭答题卡","StudentReplyCloseAnswerSheet",false,true,"C2C",false,false,false),
	/**
	 * The lottery messages are Group with no Qos1 or isPost2Server flag. The sale messages that
	 * follow are Group with isPost2Server true.
	 */
	TeacherStartLottery(150001,"150001","开始抽奖","TeacherStartLottery",false,true,"Group",false,false,false),
	TeacherStopLottery(150002,"150002","停止抽奖","TeacherStopLottery",false,true,"Group",false,false,false),
	TeacherCloseLottery(150003,"150003","关闭抽奖","TeacherCloseLottery",false,true,"Group",false,false,false),
	TeacherStartSale(160001,"160001","老师上架商品","TeacherStartSale",false,true,"Group",false,false,true),
	TeacherStopSale(160002,"160002","老师下架商品","TeacherStopSale",false,true,"Group",false,false,true),
	TeacherStartExplain(160003,"160003","老师正在讲解某个商品","TeacherStartExplain",false,true,"Group",false,false,true),
	TeacherStopExplain(160004,"160004","老师取消讲解某个商品","TeacherStopExplain",false,true,"Group",false,false,true),
	//IM
	TeacherPublishAnnounce(180001,"180001","主持人发送公告","TeacherPublishAnnounce",false,true,"Group",false,false,true),
	/**
	 * The award messages, including the receipt TeacherPublishAwardBack, are all Group with
	 * isPost2Server true, so here a receipt is not C2C as it is elsewhere.
	 */
	TeacherPublishAward(181001,"181001","奖励","TeacherPublishAward",false,true,"Group",false,false,true),
	TeacherPublishAwardBack(181002,"181002","奖励回执","TeacherPublishAwardBack",false,true,"Group",false,false,true),
	TeacherPublishAwardBroadcast(181003,"181003","主持人发布奖励通知","TeacherPublishBroadcast",false,true,"Group",false,false,true),
	/**
	 * In the moderation range (190001–190008) only TeacherDeleteMessage sets isPost2Server.
	 * Requests go to the Group and each receipt is C2C.
	 */
	TeacherDeleteMessage(190001,"190001","删除某条消息","TeacherDeleteMessage",false,true,"Group",false,false,true),
	TeacherDeleteMessageBack(190002,"190002","删除某条消息回执","TeacherDeleteMessageBack",false,true,"C2C",false,false,false),
	TeacherDeleteAllMessage(190003,"190003","删除某人所有消息","TeacherDeleteAllMessage",false,true,"Group",false,false,false),
	TeacherDeleteAllMessageBack(190004,"190004","删除某人所有消息回执","TeacherDeleteAllMessageBack",false,true,"C2C",false,false,false),
	TeacherBlockMessage(190005,"190005","屏蔽某人所有消息","TeacherBlockMessage",false,true,"Group",false,false,false),
	TeacherBlockMessageBack(190006,"190006","屏蔽某人所有消息回执","TeacherBlockMessageBack",false,true,"C2C",false,false,false),
	TeacherCancelBlockMessage(190007,"190007","取消屏蔽某人所有消息","TeacherCancelBlockMessage",false,true,"Group",false,false,false),
	TeacherCancelBlockMessageBack(190008,"190008","取消屏蔽某人所有消息回执","TeacherCancelBlockMessageBack",false,true,"C2C",false,false,false),
	/**
	 * The pusher and desktop-sharing messages are Group. ResumePush and PausePush are the only
	 * ones in this range with imQos1 true.
	 */
	TeacherOpenPusher(200001,"200001","教师端开始推流","TeacherOpenPusher",false,true,"Group",false,false,false),
	TeacherClosePusher(200002,"200002","教师端关闭推流","TeacherClosePusher",false,true,"Group",false,false,false),
	StudentOpenPusher(200003,"200003","学生端开始推流","StudentOpenPusher",false,true,"Group",false,false,false),
	StudentClosePusher(200004,"200004","学生端关闭推流","StudentClosePusher",false,true,"Group",false,false,false),
	OpenShareDesktop(200005,"200005","开始共享桌面","OpenShareDesktop",false,true,"Group",false,false,false),
	CloseShareDesktop(200006,"200006","关闭共享桌面","CloseShareDesktop",false,true,"Group",false,false,false),
	ResumePush(200007,"200007","恢复推流","ResumePush",false,true,"Group",false,true,false),
	/**
	 * The semicolon ends the constant list. Java requires the constants to come before any field
	 * or method declaration in an enum.
	 */
	PausePush(200008,"200008","暂停推流","PausePush",false,true,"Group",false,true,false);

	/**
	 * Numeric message type, matched by the cases of parse(int) and returned by getValue(). For
	 * every constant it equals the number written in code.
	 */
	public int value;
	/**
	 * Decimal string form of value, for example "102019" for 102019. It is the key under which the
	 * static block stores the constant in codeMap.
	 */
	public String code;
 	/**
 	 * Chinese description of the message. No lookup or flag check reads it; only getDes() returns
 	 * it.
 	 */
 	public String des;		
	/**
	 * Text returned by getLabel() for ILiveDictionary. Lookups use code and value, never label.
	 */
	public String label;
	/**
	 * True when the message is carried over the socket. Only constants declared before
	 * TeacherRaiseHandOpen can have it set.
	 */
	public boolean isSocketMessage;
	/**
	 * True when the message is carried over IM. It is false for the socket-only roster, heartbeat
	 * and some receipt constants.
	 */
	public boolean isIMMessage;
	/**
	 * Either "C2C" or "Group" for every constant. It is kept as a plain string, so comparisons
	 * must use equals with exactly that spelling.
	 */
	public String conversationType;
	/**
	 * Qos1 setting for the socket channel, true only on a few socket messages such as StartClass,
	 * KickOut and the permission toggles.
	 */
	public boolean socketQos1;
	/**
	 * Qos1 setting for the IM channel, set mostly on C2C RTC, doodling and sign-in messages and on
	 * a few Group messages such as ResumePush.
	 */
	public boolean imQos1;
	/**
	 * Tenth constructor argument, returned by isPost2Server(). Requests such as Chat, StartClass
	 * and TeacherStartSale set it, and receipts mostly do not.
	 */
	public boolean isPost2Server;
	/**
	 * Maps each code string to its constant. It is filled only by the static block below, and
	 * because it is a HashMap a second put with an existing key would replace the earlier
	 * constant.
	 */
	public static final Map<String, LiveMessageEnum> codeMap = new HashMap<String, LiveMessageEnum>();

    /**
     * Arguments are positional, so the order in each constant line must match: value, code,
     * description, label, socket flag, IM flag, conversation type, socket Qos1, IM Qos1,
     * isPost2Server. Swapping two booleans compiles without error but changes routing.
     */
    private LiveMessageEnum(int value, String code, String des, String label,boolean isSocketMessage,boolean isIMMessage,String conversationType,boolean socketQos1,boolean imQos1,boolean isPost2Server) {
        this.value = value;
        this.code = code;
        this.des = des;
        this.label = label;
        this.isSocketMessage = isSocketMessage;
        this.isIMMessage = isIMMessage;
        this.conversationType = conversationType;
        this.socketQos1 = socketQos1;
        this.imQos1  = imQos1;
        this.isPost2Server = isPost2Server;
    }

    static{
        // Enum constants are created before this static block runs, so getCode() is already valid
        // here. Only constants listed below are found by parse(String). Any constant left out,
        // such as TeacherStartSignInC2C or
        // TeacherAllowGroupMessage's neighbours if removed, resolves to null.
        codeMap.put(StudentList.getCode(), StudentList);
        codeMap.put(StudentListBack.getCode(), StudentListBack);
        codeMap.put(StudentListAppend.getCode(), StudentListAppend);
        codeMap.put(StudentListAppendBack.getCode(), StudentListAppendBack);
        codeMap.put(OnlineAppend.getCode(), OnlineAppend);
        codeMap.put(OnlineAppendBack.getCode(), OnlineAppendBack);
        codeMap.put(Offline.getCode(), Offline);
        codeMap.put(OfflineBack.getCode(), OfflineBack);
        codeMap.put(KickOut.getCode(), KickOut);
        codeMap.put(KickOutBack.getCode(), KickOutBack);
        codeMap.put(ResetAllRoomState.getCode(), ResetAllRoomState);
        codeMap.put(Chat.getCode(), Chat);
        codeMap.put(ChatBack.getCode(), ChatBack);
        
        codeMap.put(StartClass.getCode(), StartClass);
        codeMap.put(StartClassBack.getCode(), StartClassBack);
        codeMap.put(EndClass.getCode(), EndClass);
        codeMap.put(EndClassBack.getCode(), EndClassBack);
        codeMap.put(FreeClassTimeout.getCode(), FreeClassTimeout);
        codeMap.put(ClassChangedLivingType.getCode(), ClassChangedLivingType);
        
        codeMap.put(TeacherAllowTxtMessage.getCode(), TeacherAllowTxtMessage);
        codeMap.put(TeacherAllowTxtMessageBack.getCode(), TeacherAllowTxtMessageBack);
        codeMap.put(TeacherDisAllowTxtMessage.getCode(), TeacherDisAllowTxtMessage);
        codeMap.put(TeacherDisAllowTxtMessageBack.getCode(), TeacherDisAllowTxtMessageBack);
        codeMap.put(TeacherAllowGroupMessage.getCode(), TeacherAllowGroupMessage);
        codeMap.put(TeacherAllowGroupMessageBack.getCode(), TeacherAllowGroupMessageBack);
        codeMap.put(TeacherDisAllowGroupMessage.getCode(), TeacherDisAllowGroupMessage);
        codeMap.put(TeacherDisAllowGroupMessageBack.getCode(), TeacherDisAllowGroupMessageBack);
        
        codeMap.put(Heartbeat.getCode(), Heartbeat);
        codeMap.put(HeartbeatBack.getCode(), HeartbeatBack);
        
        codeMap.put(TeacherRaiseHandOpen.getCode(), TeacherRaiseHandOpen);
        codeMap.put(TeacherRaiseHandOpenBack.getCode(), TeacherRaiseHandOpenBack);
        codeMap.put(TeacherRaiseHandClose.getCode(), TeacherRaiseHandClose);
        codeMap.put(TeacherRaiseHandCloseBack.getCode(), TeacherRaiseHandCloseBack);
        
        codeMap.put(StudentRaiseHand.getCode(), StudentRaiseHand);
        codeMap.put(StudentRaiseHandBroadcast.getCode(), StudentRaiseHandBroadcast);
        codeMap.put(StudentRaiseHandBack.getCode(), StudentRaiseHandBack);
        codeMap.put(StudentCancelRaiseHand.getCode(), StudentCancelRaiseHand);
        codeMap.put(StudentCancelRaiseHandBroadcast.getCode(), StudentCancelRaiseHandBroadcast);
        codeMap.put(StudentCancelRaiseHandBack.getCode(), StudentCancelRaiseHandBack);
        
        // Only the Group sign-in constant is stored under "510001". Putting TeacherStartSignInC2C
        // after it would replace that entry, because both share the key.
        codeMap.put(TeacherStartSignInGroup.getCode(), TeacherStartSignInGroup);
        codeMap.put(TeacherStartSignInBack.getCode(), TeacherStartSignInBack);
        codeMap.put(TeacherCloseSignInGroup.getCode(), TeacherCloseSignInGroup);
        codeMap.put(TeacherCloseSignInBack.getCode(), TeacherCloseSignInBack);
        codeMap.put(StudentSignIn.getCode(), StudentSignIn);
        codeMap.put(StudentSignInBack.getCode(), StudentSignInBack);
        
        codeMap.put(TeacherLivePoint.getCode(), TeacherLivePoint);

        codeMap.put(StudentAskRTCSwitchState.getCode(), StudentAskRTCSwitchState);
        codeMap.put(StudentApplyRTCVideo.getCode(), StudentApplyRTCVideo);
        codeMap.put(StudentApplyRTCAudio.getCode(), StudentApplyRTCAudio);
        codeMap.put(StudentCancelRTCVideoApply.getCode(), StudentCancelRTCVideoApply);
        codeMap.put(StudentCancelRTCAudioApply.getCode(), StudentCancelRTCAudioApply);
        codeMap.put(StudentCloseRTCVideo.getCode(), StudentCloseRTCVideo);
        codeMap.put(StudentCloseRTCAudio.getCode(), StudentCloseRTCAudio);
        codeMap.put(StudentRTCVideoFail.getCode(), StudentRTCVideoFail);
        codeMap.put(StudentRTCAudioFail.getCode(), StudentRTCAudioFail);
        
        codeMap.put(TeacherReplyRTCSwitchState.getCode(), TeacherReplyRTCSwitchState);
        codeMap.put(TeacherUpdateRTCVideoSwitchState.getCode(), TeacherUpdateRTCVideoSwitchState);
        codeMap.put(TeacherUpdateRTCAudioSwitchState.getCode(), TeacherUpdateRTCAudioSwitchState);
        codeMap.put(TeacherCloseRTCVideo.getCode(), TeacherCloseRTCVideo);
        codeMap.put(TeacherCloseRTCAudio.getCode(), TeacherCloseRTCAudio);
        codeMap.put(TeacherCloseRTCAudioBroadcast.getCode(), TeacherCloseRTCAudioBroadcast);
        codeMap.put(TeacherRTCVideoFail.getCode(), TeacherRTCVideoFail);
        codeMap.put(TeacherRTCAudioFail.getCode(), TeacherRTCAudioFail);
        codeMap.put(TeacherInviteRTCVideo.getCode(), TeacherInviteRTCVideo);
        codeMap.put(TeacherInviteRTCAudio.getCode(), TeacherInviteRTCAudio);
        codeMap.put(TeacherCancelInviteRTCVideo.getCode(), TeacherCancelInviteRTCVideo);
        codeMap.put(TeacherCancelInviteRTCAudio.getCode(), TeacherCancelInviteRTCAudio);
        codeMap.put(TeacherAcceptApplyRTCVideo.getCode(), TeacherAcceptApplyRTCVideo);
        codeMap.put(TeacherAcceptApplyRTCAudio.getCode(), TeacherAcceptApplyRTCAudio);
        codeMap.put(TeacherRefuseApplyRTCVideo.getCode(), TeacherRefuseApplyRTCVideo);
        codeMap.put(TeacherRefuseApplyRTCAudio.getCode(), TeacherRefuseApplyRTCAudio);
        codeMap.put(TeacherMuteRemoteAudio.getCode(), TeacherMuteRemoteAudio);
        codeMap.put(TeacherCancelMuteRemoteAudio.getCode(), TeacherCancelMuteRemoteAudio);
        codeMap.put(TeacherAllMuteRemoteAudio.getCode(), TeacherAllMuteRemoteAudio);
        codeMap.put(TeacherCancelAllMuteRemoteAudio.getCode(), TeacherCancelAllMuteRemoteAudio);
        codeMap.put(TeacherMuteRemoteAudioBroadcast.getCode(), TeacherMuteRemoteAudioBroadcast);
        codeMap.put(TeacherCancelMuteRemoteAudioBroadcast.getCode(), TeacherCancelMuteRemoteAudioBroadcast);
        codeMap.put(StudentSelfMuteRemoteAudioBroadcast.getCode(), StudentSelfMuteRemoteAudioBroadcast);
        codeMap.put(StudentSelfCancelMuteRemoteAudioBroadcast.getCode(), StudentSelfCancelMuteRemoteAudioBroadcast);
        codeMap.put(StudentSelfMuteRemoteVideoBroadcast.getCode(), StudentSelfMuteRemoteVideoBroadcast);
        codeMap.put(StudentSelfCancelMuteRemoteVideoBroadcast.getCode(), StudentSelfCancelMuteRemoteVideoBroadcast);
        codeMap.put(TeacherSelfMuteRemoteAudioBroadcast.getCode(), TeacherSelfMuteRemoteAudioBroadcast);
        codeMap.put(TeacherSelfCancelMuteRemoteAudioBroadcast.getCode(), TeacherSelfCancelMuteRemoteAudioBroadcast);
        codeMap.put(TeacherSelfMuteRemoteVideoBroadcast.getCode(), TeacherSelfMuteRemoteVideoBroadcast);
        codeMap.put(TeacherSelfCancelMuteRemoteVideoBroadcast.getCode(), TeacherSelfCancelMuteRemoteVideoBroadcast);
        codeMap.put(TeacherInviteMainStreamer.getCode(), TeacherInviteMainStreamer);
        codeMap.put(TeacherCancelInviteMainStreamer.getCode(), TeacherCancelInviteMainStreamer);
        codeMap.put(AcceptMainStreamerInvite.getCode(), AcceptMainStreamerInvite);
        codeMap.put(RefuseMainStreamerInvite.getCode(), RefuseMainStreamerInvite);
        codeMap.put(SettingMainStreamerSuccess.getCode(), SettingMainStreamerSuccess);
        codeMap.put(SettingMainStreamerFail.getCode(), SettingMainStreamerFail);
        // TeacherCancelSettingMainStreamer completes the main-streamer entries.
        codeMap.put(TeacherCancelSettingMainStreamer.getCode(), TeacherCancelSettingMainStreamer);
        // The order of puts does not affect lookups, because every key stored in this block is
        // distinct. These invite replies can sit after the main-streamer entries without
        // consequence.
        codeMap.put(StudentAcceptInviteRTCVideo.getCode(), StudentAcceptInviteRTCVideo);
        codeMap.put(StudentAcceptInviteRTCAudio.getCode(), StudentAcceptInviteRTCAudio);
        codeMap.put(StudentRefuseInviteRTCVideo.getCode(), StudentRefuseInviteRTCVideo);
        codeMap.put(StudentRefuseInviteRTCAudio.getCode(), StudentRefuseInviteRTCAudio);
        codeMap.put(RefreshPlayBroadcast.getCode(), RefreshPlayBroadcast);
        codeMap.put(TeacherAllowMemberApplyRTC.getCode(), TeacherAllowMemberApplyRTC);
        codeMap.put(TeacherAllowAutoOnLiving.getCode(), TeacherAllowAutoOnLiving);
        
        codeMap.put(TeacherGrantDoodling.getCode(), TeacherGrantDoodling);
        codeMap.put(TeacherCancelDoodlingGrant.getCode(), TeacherCancelDoodlingGrant);
        codeMap.put(StudentReplyDoodlingGrant.getCode(), StudentReplyDoodlingGrant);
        codeMap.put(StudentReplyCancelDoodlingGrant.getCode(), StudentReplyCancelDoodlingGrant);
        
        codeMap.put(TeacherPublishAnswerSheetGroup.getCode(), TeacherPublishAnswerSheetGroup);
        codeMap.put(TeacherPublishAnswerSheetC2C.getCode(), TeacherPublishAnswerSheetC2C);
        codeMap.put(TeacherStopAnswerSheet.getCode(), TeacherStopAnswerSheet);
        codeMap.put(TeacherCloseAnswerSheet.getCode(), TeacherCloseAnswerSheet);
        codeMap.put(StudentReplyPublishAnswerSheet.getCode(), StudentReplyPublishAnswerSheet);
        codeMap.put(StudentSubmitAnswerSheetAnswer.getCode(), StudentSubmitAnswerSheetAnswer);
        codeMap.put(StudentReplyCloseAnswerSheet.getCode(), StudentReplyCloseAnswerSheet);
        
        codeMap.put(TeacherStartLottery.getCode(), TeacherStartLottery);
        codeMap.put(TeacherStopLottery.getCode(), TeacherStopLottery);
        codeMap.put(TeacherCloseLottery.getCode(), TeacherCloseLottery);
        codeMap.put(TeacherStartSale.getCode(), TeacherStartSale);
        codeMap.put(TeacherStopSale.getCode(), TeacherStopSale);
        codeMap.put(TeacherStartExplain.getCode(), TeacherStartExplain);
        codeMap.put(TeacherStopExplain.getCode(), TeacherStopExplain);
        codeMap.put(TeacherPublishAnnounce.getCode(), TeacherPublishAnnounce);
        codeMap.put(TeacherPublishAward.getCode(), TeacherPublishAward);
        codeMap.put(TeacherPublishAwardBack.getCode(), TeacherPublishAwardBack);
        codeMap.put(TeacherPublishAwardBroadcast.getCode(), TeacherPublishAwardBroadcast);
        
        codeMap.put(TeacherDeleteMessage.getCode(), TeacherDeleteMessage);
        codeMap.put(TeacherDeleteMessageBack.getCode(), TeacherDeleteMessageBack);
        codeMap.put(TeacherDeleteAllMessage.getCode(), TeacherDeleteAllMessage);
        codeMap.put(TeacherDeleteAllMessageBack.getCode(), TeacherDeleteAllMessageBack);
        codeMap.put(TeacherBlockMessage.getCode(), TeacherBlockMessage);
        codeMap.put(TeacherBlockMessageBack.getCode(), TeacherBlockMessageBack);
        codeMap.put(TeacherCancelBlockMessage.getCode(), TeacherCancelBlockMessage);
        codeMap.put(TeacherCancelBlockMessageBack.getCode(), TeacherCancelBlockMessageBack);

        codeMap.put(TeacherOpenPusher.getCode(), TeacherOpenPusher);
        codeMap.put(TeacherClosePusher.getCode(), TeacherClosePusher);
        codeMap.put(StudentOpenPusher.getCode(), StudentOpenPusher);
        codeMap.put(StudentClosePusher.getCode(), StudentClosePusher);
        codeMap.put(OpenShareDesktop.getCode(), OpenShareDesktop);
        codeMap.put(CloseShareDesktop.getCode(), CloseShareDesktop);

        codeMap.put(ResumePush.getCode(), ResumePush);
        // After this last put, codeMap holds one entry for every constant except
        // TeacherStartSignInC2C, and never changes again unless other code writes to the public
        // map.
        codeMap.put(PausePush.getCode(), PausePush);
    }

    /**
     * Resolves a numeric message type through the switch. Any value without a case returns null,
     * so callers must check for null.
     */
    public static LiveMessageEnum parse(int value)
    {
        // parse(102019) hits its case and returns TeacherAllMuteRemoteAudio. parse(102040), which
        // falls in the gap before 102051, matches no case, so the initial null is returned.
        LiveMessageEnum result = null;
        // The switch has no default branch, so any value without a case, including zero and
        // negative numbers, leaves result at null.
        switch(value)
        {
        	case 999998:
        		result = StudentList;
        		break;
        	case 999999:
        		result = StudentListBack;
        		break;
        	case 999996:
        		result = StudentListAppend;
        		break;
        	case 999997:
        		result = StudentListAppendBack;
        		break;
        	case 999994:
        		result = OnlineAppend;
        		break;
        	case 999995:
        		result = OnlineAppendBack;
        		break;
        	case 999992:
        		result = Offline;
        		break;
        	case 999993:
        		result = OfflineBack;
        		break;
        	case 999990:
        		result = KickOut;
        		break;
        	case 999991:
        		result = KickOutBack;
        		break;
        	case 900000:
        		result = ResetAllRoomState;
        		break;
        	case 900001:
        		result = Chat;
        		break;
        	case 900002:
        		result = ChatBack;
        		break;
        	
        	case 800001:
        		result = StartClass;
        		break;
        	case 800002:
        		result = StartClassBack;
        		break;
        	case 800003:
        		result = EndClass;
        		break;
        	case 800004:
        		result = EndClassBack;
        		break;
        	case 800005:
        		result = FreeClassTimeout;
        		break;
        	case 800006:
        		result = ClassChangedLivingType;//改变直播通道
        		break;
        		
        	case 700001:
        		result = TeacherAllowTxtMessage;
        		break;
        	case 700002:
        		result = TeacherAllowTxtMessageBack;
        		break;
        	case 700003:
        		result = TeacherDisAllowTxtMessage;
        		break;
        	case 700004:
        		result = TeacherDisAllowTxtMessageBack;
        		break;
        	case 700005:
        		result = TeacherAllowGroupMessage;
        		break;
        	case 700006:
        		result = TeacherAllowGroupMessageBack;
        		break;
        	case 700007:
        		result = TeacherDisAllowGroupMessage;
        		break;
        	case 700008:
        		result = TeacherDisAllowGroupMessageBack;
        		break;
        	case 600000:
        		result = Heartbeat;
        		break;
        	case 600001:
        		result = HeartbeatBack;
        		break;
        	case 500001:
        		result = TeacherRaiseHandOpen;
        		break;
        	case 500002:
        		result = TeacherRaiseHandOpenBack;
        		break;
        	case 500003:
        		result = TeacherRaiseHandClose;
        		break;
        	case 500004:
        		result = TeacherRaiseHandCloseBack;
        		break;
        	case 501001:
        		result = StudentRaiseHand;
        		break;
        	case 501002:
        		result = StudentRaiseHandBroadcast;
        		break;
        	case 501003:
        		result = StudentRaiseHandBack;
        		break;
        	case 501004:
        		result = StudentCancelRaiseHand;
        		break;
        	case 501005:
        		result = StudentCancelRaiseHandBroadcast;
        		break;
        	case 501006:
        		result = StudentCancelRaiseHandBack;
        		break;
        	// This is the only case for 510001, so the switch can never yield
        	// TeacherStartSignInC2C. Java does not allow a second case label with the same value.
        	case 510001:
        		result = TeacherStartSignInGroup;
        		break;
        	case 510002:
        		result = TeacherStartSignInBack;
        		break;
        	case 510003:
        		result = TeacherCloseSignInGroup;
        		break;
        	case 510004:
        		result = TeacherCloseSignInBack;
        		break;
        	case 511001:
        		result = StudentSignIn;
        		break;
        	case 511002:
        		result = StudentSignInBack;
        		break;
        	case 530001:
        		result = TeacherLivePoint;
        		break;
        	case 101001:
        		result = StudentAskRTCSwitchState;
        		break;
        	case 101002:
        		result = StudentApplyRTCVideo;
        		break;
        	case 101003:
        		result = StudentApplyRTCAudio;//申请音频连线
        		break;
        	case 101004:
        		result = StudentCancelRTCVideoApply;//取消视频连线申请
        		break;
        	case 101005:
        		result = StudentCancelRTCAudioApply;//取消音频连线申请
        		break;
        	case 101006:
        		result = StudentCloseRTCVideo;//关闭视频连线
        		break;
        	case 101007:
        		result = StudentCloseRTCAudio;//关闭音频连线
        		break;
        	case 101008:
        		result = StudentRTCVideoFail;//视频连接失败
        		break;
        	case 100009:
        		result = StudentRTCAudioFail;//音频连接失败
        		break;
        	case 101010:
        		result = StudentAcceptInviteRTCVideo;
        		break;
        	case 101011:
        		result = StudentAcceptInviteRTCAudio;
        		break;
        	case 101012:
        		result = StudentRefuseInviteRTCVideo;
        		break;
        	case 101013:
        		result = StudentRefuseInviteRTCAudio;
        		break;
        	case 102001:
        		result = TeacherReplyRTCSwitchState;
        		break;
        	case 102002:
        		result = TeacherUpdateRTCVideoSwitchState;
        		break;
        	case 102003:
        		result = TeacherUpdateRTCAudioSwitchState;
        		break;
        	case 102004:
        		result = TeacherCloseRTCVideo;
        		break;
        	case 102005:
        		result = TeacherCloseRTCAudio;
        		break;
        	case 102006:
        		result = TeacherCloseRTCAudioBroadcast;
        		break;
        	case 102007:
        		result = TeacherRTCVideoFail;
        		break;
        	case 102008:
        		result = TeacherRTCAudioFail;
        		break;
        	case 102009:
        		result = TeacherInviteRTCVideo;
        		break;
        	case 102010:
        		result = TeacherInviteRTCAudio;
        		break;
        	case 102011:
        		result = TeacherCancelInviteRTCVideo;
        		break;
        	case 102012:
        		result = TeacherCancelInviteRTCAudio;
        		break;
        	case 102013:
        		result = TeacherAcceptApplyRTCVideo;
        		break;
        	case 102014:
        		result = TeacherAcceptApplyRTCAudio;
        		break;
        	case 102015:
        		result = TeacherRefuseApplyRTCVideo;
        		break;
        	case 102016:
        		result = TeacherRefuseApplyRTCAudio;
        		break;
        	case 102017:
        		result = TeacherMuteRemoteAudio;//发送静音通知
        		break;
        	case 102018:
        		result = TeacherCancelMuteRemoteAudio;//发送取消静音通知
        		break;
        	case 102019:
        		result = TeacherAllMuteRemoteAudio;//发送全部静音通知
        		break;
        	case 102020:
        		result = TeacherCancelAllMuteRemoteAudio;//发送取消全部静音通知
        		break;
        	case 102021:
        		result = TeacherMuteRemoteAudioBroadcast;//发送静音通知广播
        		break;
        	case 102022:
        		result = TeacherCancelMuteRemoteAudioBroadcast;//发送取消静音通知广播
        		break;
        	case 102023:
        		result = StudentSelfMuteRemoteAudioBroadcast;//发送静音通知广播
        		break;
        	case 102024:
        		result = StudentSelfCancelMuteRemoteAudioBroadcast;//发送取消静音通知广播
        		break;
        	case 102025:
        		result = StudentSelfMuteRemoteVideoBroadcast;//发送关闭摄像头通知广播
        		break;
        	case 102026:
        		result = StudentSelfCancelMuteRemoteVideoBroadcast;//发送打开摄像头通知广播
        		break;
        	case 102027:
        		result = TeacherSelfMuteRemoteAudioBroadcast;//广播静音通知
        		break;
        	case 102028:
        		result = TeacherSelfCancelMuteRemoteAudioBroadcast;//广播取消静音通知
        		break;
        	case 102029:
        		result = TeacherSelfMuteRemoteVideoBroadcast;//主持人广播关闭摄像头通知
        		break;
        		// From here on the switch covers the main-streamer, doodling, answer-sheet, lottery,
        		// sale, announce, award, message-moderation and pusher ranges.
        		case 102030:
        			result = TeacherSelfCancelMuteRemoteVideoBroadcast;//主持人广播打开摄像头通知
        			break;
			case 102031:
				result = TeacherInviteMainStreamer;
				break;
			case 102032:
				result = TeacherCancelInviteMainStreamer;
				break;
			case 102033:
				result = AcceptMainStreamerInvite;
				break;
			case 102034:
				result = RefuseMainStreamerInvite;
				break;
			case 102035:
				result = SettingMainStreamerSuccess;
				break;
			case 102036:
				result = SettingMainStreamerFail;
				break;
			case 102037:
				result = TeacherCancelSettingMainStreamer;
				break;
			case 102038:
				result = RefreshPlayBroadcast;
				break;
			// The next cases after 102038 start at 102051, matching the gap in the constant
			// values.
			case 102051:
				result = TeacherAllowMemberApplyRTC;
				break;
			case 102052:
				result = TeacherAllowAutoOnLiving;
				break;
			case 110001:
				result = TeacherGrantDoodling;//老师授权画笔
				break;
			case 110002:
				result = TeacherCancelDoodlingGrant;//老师取消授权画笔
				break;
			case 111001:
				result = StudentReplyDoodlingGrant;//学生回复收到画笔授权
				break;
			case 111002:
				result = StudentReplyCancelDoodlingGrant;//学生回复收到取消画笔授权
				break;
			case 140001:
				result = TeacherPublishAnswerSheetGroup;//主持人发送答题卡
				break;
			case 140002:
				result = TeacherPublishAnswerSheetC2C;//主持人发送答题卡
				break;
			case 140003:
				result = TeacherStopAnswerSheet;//终止答题卡
				break;
			case 140004:
				result = TeacherCloseAnswerSheet;//关闭答题卡
				break;
			case 141001:
				result = StudentReplyPublishAnswerSheet;//学生回复收到答题卡
				break;
			case 141002:
				result = StudentSubmitAnswerSheetAnswer;//学生提交答题卡答案
				break;
			case 141003:
				result = StudentReplyCloseAnswerSheet;//学生回复收到关闭答题卡
				break;
			case 150001:
				result = TeacherStartLottery;
				break;
			case 150002:
				result = TeacherStopLottery;
				break;
			case 150003:
				result = TeacherCloseLottery;
				break;
			case 160001:
				result = TeacherStartSale;
				break;
			case 160002:
				result = TeacherStopSale;
				break;
			case 160003:
				result = TeacherStartExplain;
				break;
			case 160004:
				result = TeacherStopExplain;
				break;
			case 180001:
                result = TeacherPublishAnnounce;// 主持人发送公告
                break;
			case 181001:
				result = TeacherPublishAward;//奖励
                break;
			case 181002:
				result = TeacherPublishAwardBack;// 奖励回执
                break;
			case 181003:
				result = TeacherPublishAwardBroadcast;// 主持人发布奖励通知
                break;
			case 190001:
				result = TeacherDeleteMessage;//删除某条消息
				break;
			case 190002:
				result = TeacherDeleteMessageBack;//删除某条消息回执
				break;
			case 190003:
				result = TeacherDeleteAllMessage;//删除某人所有消息
                break;
			case 190004:
				result = TeacherDeleteAllMessageBack;//删除某人所有消息回执
                break;
			case 190005:
				result = TeacherBlockMessage;//屏蔽某人所有消息
                break;
			case 190006:
				result = TeacherBlockMessageBack;//屏蔽某人所有消息回执
                break;
			case 190007:
				result = TeacherCancelBlockMessage;// 取消屏蔽某人所有消息
                break;
			case 190008:
				result = TeacherCancelBlockMessageBack;// 取消屏蔽某人所有消息回执
                break;
			case 200001:
				result = TeacherOpenPusher; // 教师端开始推流
				break;
			case 200002:
				result = TeacherClosePusher; // 教师端关闭推流
				break;
			case 200003:
				result = StudentOpenPusher; // 学生端开始推流
				break;
			case 200004:
				result = StudentClosePusher; // 学生端关闭推流
				break;
			case 200005:
				result = OpenShareDesktop; // 开始共享桌面
				break;
			case 200006:
				result = CloseShareDesktop; // 关闭共享桌面
				break;
			case 200007:
                result = ResumePush;        // 恢复推流
                break;
            case 200008:
                result = PausePush;         // 暂停推流
                break;
        }
        // Each case breaks after assigning, so exactly one constant or null is returned.
        return result;
    }

    /**
     * Looks the string up in codeMap by exact match. It does no trimming or number parsing, so
     * "140002" returns TeacherPublishAnswerSheetC2C while " 140002" or "0140002" returns null.
     */
    public static LiveMessageEnum parse(String code)
    {
        LiveMessageEnum result = null;

        // HashMap.get would accept a null key and return null as well, since no null key is
        // stored. This check therefore gives the same result for null without calling the map.
        if (code != null)
        {
        	result = codeMap.get(code);
        }

        return result;
    }

    /**
     * Calls values(), which builds a new array on each call, and wraps it in a fixed-size list in
     * declaration order, not value order. add or remove on the list throws
     * UnsupportedOperationException, and set changes only that copy, never the enum.
     */
    public static List<LiveMessageEnum> getEnumValues()
    {
        return Arrays.asList(LiveMessageEnum.values());
    }

    /**
     * Implements ILiveDictionary by returning value, the same number parse(int) matches.
     */
    @Override
    public int getValue()
    {
        return this.value;
    }

    /**
     * @return the code
     */
    public String getCode()
    {
        // Returns the string the static block used as this constant's key in codeMap, so
        // parse(getCode()) returns this constant for every constant except TeacherStartSignInC2C.
        return code;
    }

    /**
     * @return the des
     */
    public String getDes()
    {
        // Returns the Chinese description given as the third constructor argument.
        return des;
    }

    /**
     * @return the label
     */
    @Override
    public String getLabel()
    {
        // Implements ILiveDictionary. The label comes from the fourth constructor argument and
        // plays no part in either parse method.
        return label;
    }
    
    /**
     * 是否是Socket消息
     */
    public boolean isSocketMessage() {
		// Returns the fifth constructor argument. It is false for every constant declared from
		// TeacherRaiseHandOpen onward.
		return isSocketMessage;
	}

    
    /**
     * 是否是IM消息
     */
	public boolean isIMMessage() {
		// Returns the sixth constructor argument. KickOutBack is the only constant with both this
		// flag and the socket flag false.
		return isIMMessage;
	}
	
	
	/**
	 * 获取IM消息会话类型
	 */
	public String getConversationType() {
		// Returns "C2C" or "Group" as written in the constant's seventh argument.
		return conversationType;
	}

	/**
	 * socket是否需要Qos1服务质量
	 */
	public boolean isSocketQos1() {
		// Returns the eighth constructor argument, which is true only for some constants declared
		// before Heartbeat.
		return socketQos1;
	}
	
	/**
	 * IM消息是否需要Qos1服务质量
	 */
	public boolean isImQos1() {
		// Returns the ninth constructor argument, for example true for TeacherInviteRTCVideo and
		// false for TeacherInviteMainStreamer.
		return imQos1;
	}

	/**
	 * Returns the tenth constructor argument. For example, KickOut returns true and KickOutBack
	 * returns false.
	 */
	public boolean isPost2Server() {
		return isPost2Server;
	}
}
