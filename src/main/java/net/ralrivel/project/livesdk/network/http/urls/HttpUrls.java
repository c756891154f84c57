/*
 * Holds the server method names that the SDK's HTTP calls refer to, as public static final String
 * constants with no logic. The values are dotted names such as "provider.login.loginByRoomId", not
 * full URLs; most begin with "provider." and the rest with "live.". Section markers split them
 * into the large SDK, the small SDK and the playback SDK. Because these are compile-time
 * constants, Java inlines them into the classes that use them, so changing a value needs those
 * classes rebuilt. PROVIDER_TEACHER_ACTIVITY_SIGNFINISH_URI and
 * PROVIDER_TEACHER_ACTIVITY_ANSWERCARDFINISH_URI hold the same string, so code that compares
 * values cannot tell them apart.
 */
package net.ralrivel.project.livesdk.network.http.urls;

/**
 * ClassName:HttpUrls
 * Function: HTTP请求地址维护类
 */
public class HttpUrls {

    /*------------------------大SDK-业务--------------------------------------------*/
    /**
     * 01. 通过roomId登录  --liveprovider
     */
    public static final String PROVIDER_LOGIN_LOGINBYROOMID_URI = "provider.login.loginByRoomId";
    /**
     * 02. 通过ticket登录  --liveprovider
     */
    public static final String PROVIDER_LOGIN_LOGINBYTICKET_URI = "provider.login.loginByTicket";
    /**
     * 03. 修改状态  --liveprovider
     */
    public static final String PROVIDER_LIVE_REFRESHPERIOD_URI = "provider.live.refreshPeriodNow";
    /**
     * 04. 直播退出接口  --liveprovider
     */
    public static final String PROVIDER_LIVE_EXIT_URI = "provider.user.exitNow";
    /**
     * 05. 点赞操作  --liveprovider
     */
    public static final String PROVIDER_USERACTIVITY_USERLIVEIM_SAVE_URI = "provider.useractivity.userliveim.save";
    /**
     * 06. 取消点赞操作  --liveprovider
     */
    public static final String PROVIDER_USERACTIVITY_USERLIVEIM_REMOVE_URI = "provider.useractivity.userliveim.remove";
    /**
     * 07. 查询所有点赞数量  --liveprovider
     */
    public static final String PROVIDER_USERACTIVITY_USERLIVEIM_LISTBYTEACHER_URI = "provider.useractivity.userliveim.listByTeacher";
    /**
     * 08. 查询是否点赞  --liveprovider
     */
    public static final String PROVIDER_USERACTIVITY_USERLIVEIM_LISTBYSTUDENT_URI = "provider.useractivity.userliveim.listByStudent";
    /**
     * 09. 签到提交接口  --liveprovider
     */
    public static final String PROVIDER_USERACTIVITY_USERLIVESIGN_SAVE_URI = "provider.useractivity.userlivesign.save";
    /**
     * 10. 老师端 查询签到结果  --liveprovider
     */
    public static final String PROVIDER_USERACTIVITY_USERLIVESIGN_LISTATTENDING_URI = "provider.useractivity.userlivesign.listAttending";
    /**
     * 11. 回答提交  --liveprovider
     */
    public static final String PROVIDER_USERACTIVITY_USERLIVEANSWER_SAVE_URI = "provider.useractivity.userliveanswer.save";
    /**
     * 11.1 进入直播间获取初始socket的各个参数  --liveprovider
     */
    public static final String PROVIDER_LIVE_INIT_URI = "provider.live.init";
    /**
     * 11.2 通过roomid查询用户列表  --liveprovider
     */
    public static final String PROVIDER_LIVE_LISTUSER_URI = "provider.live.listUser";
    /**
     * 11.3 通过roomid 根据用户最后登录时间排序  --liveprovider
     */
    public static final String PROVIDER_LIVE_LISTBYSEQUENCE_URI = "provider.user.listBySequence";

    /**
     * 12 返回直播间状态 true 开始 false 停止  --liveprovider
     */
    public static final String PROVIDER_TEACHER_LIVEROOM_ISACTIVE_URI = "provider.teacher.liveroom.isActive";

    /**
     * 13 更改音视频状态 saveStatus 0正在直播  1断流  --liveprovider
     */
    public static final String PROVIDER_USER_CHANGE_LIVING_URI = "provider.user.changeLiving";
    /**
     * 14 更改麦克风状态 saveStatus 0正常   2花名册下麦  --liveprovider
     */
    public static final String PROVIDER_USER_CHANGE_VOICE_URI = "provider.user.changeVoice";

    /**
     * 15 更改摄像头状态 saveStatus 0正常   2花名册下麦  --liveprovider
     */
    public static final String PROVIDER_USER_CHANGE_VIDEO_URI = "provider.user.changeVideo";

    /**
     * 16 通过环信群组列表查询播地tip   --liveprovider
     */
    public static final String PROVIDER_NOTICE_GET_URI = "provider.notice.get";

    /**
     * 17 通知上课  --liveprovider
     */
    public static final String PROVIDER_LIVE_DOONLIVING_URI = "provider.live.doOnLiving";

    /**
     * 18 通知下课  --liveprovider
     */
    public static final String PROVIDER_LIVE_DOOFFLIVING_URI = "provider.live.doOffliving";

    /**
     * 19 电子黑板
     */
    public static final String PROVIDER_LIVE_STARTDESK_URI = "provider.live.startDesk";
    /**
     * Counterpart of PROVIDER_LIVE_STARTDESK_URI; it shares the "19" Javadoc written above that
     * constant.
     */
    public static final String PROVIDER_LIVE_ENDDESK_URI = "provider.live.endDesk";
    /**
     * 20 根据roomid查询该节课是否在直播
     */
    public static final String PROVIDER_LIVE_IS_ACTIVE_URI = "provider.live.isActive";
    /** 切换主讲人*/
    public static final String PROVIDER_LIVE_CHANGE_MAIN_STREAMER_URI = "provider.live.changeMainStreamer";

    /**
     * Sits under the same "provider.liverecord." prefix as PROVIDER_LIVERECORD_LISTBYROOM_URI in
     * the small SDK group.
     */
    public static final String PROVIDER_LIVERECORD_GETRECORDINFO_URI = "provider.liverecord.getRecordInfo";



    //----------------------小SDK-业务---------------------------------------------------
    /**
     * 标注  --liveprovider
     */
    public static final String PROVIDER_USERACTIVITY_LIVEPPTACTION_LIST_URI = "provider.useractivity.livepptaction.list";
    /**
     * 查询所有点赞数据   --liveprovider
     */
    public static final String PROVIDER_USERACTIVITY_USERLIVEIM_LIST_URI = "provider.useractivity.userliveim.listByClass";
    /**
     * 通过看板Idaction 查询画笔数据  --liveprovider
     */
    public static final String PROVIDER_IM_LISTACTION_URI = "provider.im.listAction";
    /**
     * 进入直播间获取房间状态   --liveprovider
     */
    public static final String PROVIDER_LIVE_GET_CLASS_STATUS_URI = "provider.live.getClassStatus";
    /**
     * 通过用户Id列表查询姓名等信息  --liveprovider
     */
    public static final String PROVIDER_LIVE_LISTBYUSER_URI = "provider.live.ListByUser";
    /**
     * 查询视频录播地址  --liveprovider
     */
    public static final String PROVIDER_LIVERECORD_LISTBYROOM_URI = "provider.liverecord.listByRoom";
    /**
     * 保存退出信息  --liveprovider
     */
    public static final String PROVIDER_LIVE_SAVEEXITMESSAGE_URI = "provider.live.saveExitMessage";
    /**
     * 积分  --liveprovider
     */
    public static final String PROVIDER_USERACTIVITY_LIVEPOINT_SAVE_URI = "provider.useractivity.livepoint.save";
    /**
     * 取消积分  --liveprovider
     */
    public static final String PROVIDER_USERACTIVITY_LIVEPOINT_REMOVE_URI = "provider.useractivity.livepoint.remove";
    /**
     * 查询所有积分数据   --liveprovider
     */
    public static final String PROVIDER_USERACTIVITY_LIVEPOINT_LISTBYUSER_URI = "provider.useractivity.livepoint.listByUser";
    /**
     * 获取考勤备注  --liveprovider
     */
    public static final String PROVIDER_LIVE_GET_REMARK_URI = "provider.live.getRemark";

    /** 通过id查询录播信息 */
    public static final String PROVIDER_LIVERECORD_LIST_URI = "live.liverecord.list";

    /**通过录播id查询信息*/
    public static final String PROVIDER_LIVERECORD_GET_URI = "live.liverecord.get";

    /**获取uuid*/
    public static final String PROVIDER_LIVERECORDUSER_VIEW_URI ="live.liverecorduser.view";

    /**更新录播时长*/
    public static final String PROVIDER_LIVERECORDUSER_UPDATELENGTH_URI ="live.liverecorduser.updateLength";

     /**角色查询*/
   public static final String PROVIDER_LIVE_SYSTEM_LISTROLE_URI = "live.system.listRole";

    /**通过看板Id查询清屏信息  --liveprovider*/
    public static final String PROVIDER_IM_LISTBOARD_URI="provider.im.listBoard";

    /**1登录*/
    public static final String PROVIDER_LIVE_LOGIN_LOGIN_URI="live.login.login";


    /**10 通过直播间Id获取入场票*/
    public static final String PROVIDER_LIVE_USERROOM_GETTICKETBYLIVE_URI="live.userroom.getTicketByLive";

    /** 查询直播相关的物品 */
    public static final String PROVIDER_COMMODITY_LIST_URI = "provider.commodity.list";


  /**14开始上课*/
  public static final String PROVIDER_TEACHER_LIVEROOM_STARTCLASS_URI = "provider.teacher.liveroom.startClass";

     /**15结束上课*/
     public static final String PROVIDER_TEACHER_LIVEROOM_ENDCLASS_URI = "provider.teacher.liveroom.endClass";

      /**17发布签到*/
      public static final String PROVIDER_TEACHER_ACTIVITY_PUBLISHSIGN_URI = "provider.teacher.activity.publishSign";

      /**18学生提交签到*/
      public static final String PROVIDER_TEACHER_ACTIVITY_SIGNFINISH_URI = "provider.teacher.activity.finish";

     /**18.1查询签到结果*/
     public static final String PROVIDER_USERACTIVITY_USERLIVESIGN_LIST_URI="provider.useractivity.userlivesign.list";

    /**18发布播地*/
    public static final String PROVIDER_NOTICE_SAVE_URI = "provider.notice.save";

    /**20发布抢答*/
    public static final String PROVIDER_TEACHER_ACTIVITY_PUBLISHANSWERCARD_URI = "provider.teacher.activity.publishAnswerCard";

    /**21学生结束抢答*/
    public static final String PROVIDER_TEACHER_ACTIVITY_ANSWERCARDFINISH_URI = "provider.teacher.activity.finish";

    /**22发布抽奖*/
     public static final String PROVIDER_TEACHER_ACTIVITY_PUBLISHLOTTERY_URI = "provider.teacher.activity.publishLottery";

     /**23结束抽奖*/
      public static final String PROVIDER_TEACHER_ACTIVITY_FINISHLOTTERY_URI = "provider.teacher.activity.publishLottery";


    /**25允许连麦*/
    public static final String PROVIDER_TEACHER_LIVEROOM_PERMITLIVING_URI = "provider.teacher.liveroom.permitLiving";

    /**26允许禁言*/
    public static final String PROVIDER_TEACHER_LIVEROOM_FORBIDVOICE_URI = "provider.teacher.liveroom.forbidVoice";

    /**27老师端 可以禁文字与 恢复文字*/
    public static final String PROVIDER_USER_CHANGEWORD_URI = "provider.user.changeWord";

    /**28允许禁发言*/
    public static final String PROVIDER_TEACHER_LIVEROOM_FORBIDWORD_URI = "provider.teacher.liveroom.forbidWord";

    /**29 抢答 颁奖*/
    public static final String PROVIDER_TEACHER_ACTIVITY_AWARD_URI = "provider.teacher.activity.award";

    /**30踢人*/
    public static final String PROVIDER_TEACHER_LIVEROOM_KICKOFFUSER_URI = "provider.teacher.liveroom.kickOffUser";

    /**40 更改三分屏状态  changeStatus：3一分四，2两分二，1一分二*/
    public static final String PROVIDER_LIVE_CHANGELIVINGTYPE_URI = "provider.live.changeLivingType";

    /**31 开始录制*/
    public static final String PROVIDER_RECORD_START_URI = "provider.record.start";
    /**32 结束录制*/
    public static final String PROVIDER_RECORD_STOP_URI = "provider.record.stop";

    /** 34.	重置直播状态 */
    public static final String PROVIDER_LIVE_RESETSTATUS_URI = "provider.live.resetStatus";


    /* ------------------------ 直播回放SDK---------------------------------------------*/

    //01 查询租户列表
    public static final String PROVIDER_LIVE_LOGIN_LISTTENANT_URI ="live.login.listTenant";

    //02 通过username 登录
    public static final String PROVIDER_LIVE_LOGIN_LOGINBYUSERNAME_URI ="live.login.loginByUserName";

    //03 通过老师ID 查询直播记录
     public static final String PROVIDER_LIVE_LIVEROOM_LISTBYTEACHER_URI ="live.liveroom.listByTeacher";

    //04 删除某一直播记录
    public static final String PROVIDER_LIVE_LIVEROOM_REMOVE_URI ="live.liveroom.remove";

    //05 新增直播间记录
    public static final String PROVIDER_LIVE_LIVEROOM_SAVEBYTEACHER_URI ="live.liveroom.saveByTeacher";

    //06 编辑直播间记录
    public static final String PROVIDER_LIVE_LIVEROOM_UPDATEBYTEACHER_URI ="live.liveroom.updateByTeacher";

    //07 查询直播间记录
    public static final String PROVIDER_LIVE_LIVEROOM_GET_URI ="live.liveroom.get";

}
