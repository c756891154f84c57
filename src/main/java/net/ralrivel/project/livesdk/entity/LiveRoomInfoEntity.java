/*
 * Holds a live room's state, grouped by region comments into room data, user data, local data,
 * media settings and training-camp settings, as public fields with plain get/set pairs. Most int
 * state fields start from the getValue() of an enum constant: class state UnStart, boolean flags
 * False or True, stream type NoLiving and whiteboard NoWhiteboard. The defaults therefore follow
 * those enums rather than literal numbers. The constructor is empty, so these initialisers are the
 * only defaults. Setters store arguments unchanged and getters return them. shareDesk is the only
 * volatile field, so its writes become visible to other threads.
 */
package net.ralrivel.project.livesdk.entity;

import java.util.List;

import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.dictionary.LiveClassRoomStateEnum;
import net.ralrivel.project.livesdk.dictionary.LiveSingleStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveWhiteboardTypeEnum;

/**
 * 直播间信息实体
 */
public class LiveRoomInfoEntity extends LiveBaseEntity
{
	//#region Room Data
	//直播间ID
	public String liveRoomId;

	//教学班ID
	public String liveClassId;

	//直播面板ID
	public String livePeriodId;

	//用户ID
	public String liveUserId;

	//直播间名字
	public String name;

	//预定直播开始时间
	public long startTime;

	//预定直播结束时间
	public long endTime;

	//组ID
	public String groupId;

	//互动方式 1 互动 2低延迟
	public int livingType;

	//直播间房间号
	public String classNo;

	//直播课程结束倒计时
	public int leftTime = 0;

	//系统时间
	public long systemTime;

	//最大直播用户数
	public int maxOnLivingCount = 0;

	//课堂状态
	public int classState = LiveClassRoomStateEnum.UnStart.getValue();

	//禁言状态
	public int forbidWords = LiveBooleanEnum.False.getValue();

	//禁音状态
	public int forbidVoice = LiveBooleanEnum.False.getValue();

	//桌面共享状态 0 否 1是
	public volatile int shareDesk = LiveBooleanEnum.False.getValue();

	//直播类型 0 无流 1 单流 2 多流
	public int streamType = LiveStreamTypeEnum.NoLiving.getValue();
	//#endregion

	//#region User Data
	//教师当前在线状态 0 离线 1在线
	public int teacherOnlineStatus = LiveBooleanEnum.False.getValue();

	//教师ID
	public String teacherId = "";

	//教师在房间中的索引号
	public int teacherIndex;

	//教师名字
	public String teacherName;

	//教师备注
	public String teacherRemark;

	//主播索引号
	public int mainStreamerIndex;

	//角色列表
	public List<LiveRoomRoleEntity> roleList;

	//是否有公告
	public boolean hasAnnounce;

	//是否有新公告
	public boolean hasNewAnnounce;

	//用户可见性
	public int userVisibleType = LiveBooleanEnum.True.getValue();

	//用户数量可见 0 隐藏 1显示
	public int userCountVisible = LiveBooleanEnum.False.getValue();

	//图像可见 0 隐藏 1显示
	public int imageVisible = LiveBooleanEnum.False.getValue();

	//分享可见 0 隐藏 1显示
	public int sharedVisible = LiveBooleanEnum.False.getValue();

	//敏感词列表
	public List<String> sensitiveWords;

	//#endregion

	//#region Local Data
	//当前用户在房间中的位置索引
	public int currentUserIndex;

	//当前是否已经离开房间 0 否 1是
	public int exited = LiveBooleanEnum.False.getValue();
	//#endregion

	//#region Media Data Whiteboard SingleStream
	public int whiteboardType = LiveWhiteboardTypeEnum.NoWhiteboard.getValue();

	/**
	 * Starts as the value of the Mutil constant from LiveSingleStreamTypeEnum. The accessors store
	 * and return it as a plain int.
	 */
	public int singleStream = LiveSingleStreamTypeEnum.Mutil.getValue();

	/**
	 * Starts as the value of LiveBooleanEnum.False. It is read and written through its plain
	 * getter and setter or the public field.
	 */
	public int saleState = LiveBooleanEnum.False.getValue();
	//#endregion

	//#region 训练营信息
	//训练营-老师安排的课程时间
	public int classTime;

	//训练营-讲台是否可变动 0 否 1是
	public int mainChangeable = LiveBooleanEnum.False.getValue();

	//训练营-是否允许学生申请上讲台 0 否 1允许
	public int applyLiveEnable = LiveBooleanEnum.True.getValue();

	//#endregion

	public LiveRoomInfoEntity()
	{

	}

	public String getLiveRoomId()
	{
		return liveRoomId;
	}

	public void setLiveRoomId(String liveRoomId)
	{
		this.liveRoomId = liveRoomId;
	}

	public String getLiveClassId()
	{
		return liveClassId;
	}

	public void setLiveClassId(String liveClassId)
	{
		this.liveClassId = liveClassId;
	}

	public String getLivePeriodId()
	{
		return livePeriodId;
	}

	public void setLivePeriodId(String livePeriodId)
	{
		this.livePeriodId = livePeriodId;
	}

	public String getLiveUserId()
	{
		return liveUserId;
	}

	public void setLiveUserId(String liveUserId)
	{
		this.liveUserId = liveUserId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}

	public long getEndTime()
	{
		return endTime;
	}

	public void setEndTime(long endTime)
	{
		this.endTime = endTime;
	}

	public String getGroupId()
	{
		return groupId;
	}

	public void setGroupId(String groupId)
	{
		this.groupId = groupId;
	}

	public int getLivingType()
	{
		return livingType;
	}

	public void setLivingType(int livingType)
	{
		this.livingType = livingType;
	}

	public String getClassNo()
	{
		return classNo;
	}

	public void setClassNo(String classNo)
	{
		this.classNo = classNo;
	}

	/**
	 * Starts at 0. The class never counts it down, so it changes when setLeftTime or a direct
	 * field write supplies a new value.
	 */
	public int getLeftTime()
	{
		return leftTime;
	}

	public void setLeftTime(int leftTime)
	{
		this.leftTime = leftTime;
	}

	public long getSystemTime()
	{
		return systemTime;
	}

	public void setSystemTime(long systemTime)
	{
		this.systemTime = systemTime;
	}

	public int getMaxOnLivingCount()
	{
		return maxOnLivingCount;
	}

	public void setMaxOnLivingCount(int maxOnLivingCount)
	{
		this.maxOnLivingCount = maxOnLivingCount;
	}

	/**
	 * Starts at the value of LiveClassRoomStateEnum.UnStart. setClassState accepts any int without
	 * checking it against that enum.
	 */
	public int getClassState()
	{
		return classState;
	}

	public void setClassState(int classState)
	{
		this.classState = classState;
	}

	public int getForbidWords()
	{
		return forbidWords;
	}

	public void setForbidWords(int forbidWords)
	{
		this.forbidWords = forbidWords;
	}

	public int getForbidVoice()
	{
		return forbidVoice;
	}

	public void setForbidVoice(int forbidVoice)
	{
		this.forbidVoice = forbidVoice;
	}

	/**
	 * Reads the volatile field, so it sees the latest value written by any thread. A read followed
	 * by setShareDesk is still two separate steps, so a toggle built from them is not atomic.
	 */
	public int getShareDesk()
	{
		return shareDesk;
	}

	public void setShareDesk(int shareDesk)
	{
		this.shareDesk = shareDesk;
	}

	public int getStreamType()
	{
		return streamType;
	}

	public void setStreamType(int streamType)
	{
		this.streamType = streamType;
	}

	public int getTeacherOnlineStatus()
	{
		return teacherOnlineStatus;
	}

	public void setTeacherOnlineStatus(int teacherOnlineStatus)
	{
		this.teacherOnlineStatus = teacherOnlineStatus;
	}

	/**
	 * Returns the empty string rather than null until a teacher id is set. setTeacherId(null) can
	 * still make it null.
	 */
	public String getTeacherId()
	{
		return teacherId;
	}

	public void setTeacherId(String teacherId)
	{
		this.teacherId = teacherId;
	}

	public int getTeacherIndex()
	{
		return teacherIndex;
	}

	public void setTeacherIndex(int teacherIndex)
	{
		this.teacherIndex = teacherIndex;
	}

	public String getTeacherName()
	{
		return teacherName;
	}

	public void setTeacherName(String teacherName)
	{
		this.teacherName = teacherName;
	}

	public String getTeacherRemark()
	{
		return teacherRemark;
	}

	public void setTeacherRemark(String teacherRemark)
	{
		this.teacherRemark = teacherRemark;
	}

	public int getMainStreamerIndex()
	{
		return mainStreamerIndex;
	}

	public void setMainStreamerIndex(int mainStreamerIndex)
	{
		this.mainStreamerIndex = mainStreamerIndex;
	}

	/**
	 * Returns the stored list reference itself, or null until set. Changes made through the
	 * returned list alter this entity's list.
	 */
	public List<LiveRoomRoleEntity> getRoleList()
	{
		return roleList;
	}

	/**
	 * Keeps the caller's list reference without copying it, so later changes to that list show up
	 * here.
	 */
	public void setRoleList(List<LiveRoomRoleEntity> roleList)
	{
		this.roleList = roleList;
	}

	/**
	 * The getter is named hasAnnounce(), with no get or is prefix, and setHasAnnounce is its
	 * setter. hasNewAnnounce follows the same pattern.
	 */
	public boolean hasAnnounce()
	{
		return hasAnnounce;
	}

	public void setHasAnnounce(boolean hasAnnounce)
	{
		this.hasAnnounce = hasAnnounce;
	}

	public boolean hasNewAnnounce()
	{
		return hasNewAnnounce;
	}

	public void setHasNewAnnounce(boolean hasNewAnnounce)
	{
		this.hasNewAnnounce = hasNewAnnounce;
	}

	/**
	 * Starts at the value of LiveBooleanEnum.True, while the three visibility flags after it start
	 * at False.
	 */
	public int getUserVisibleType()
	{
		return userVisibleType;
	}

	public void setUserVisibleType(int userVisibleType)
	{
		this.userVisibleType = userVisibleType;
	}

	public int getUserCountVisible()
	{
		return userCountVisible;
	}

	public void setUserCountVisible(int userCountVisible)
	{
		this.userCountVisible = userCountVisible;
	}

	public int getImageVisible()
	{
		return imageVisible;
	}

	public void setImageVisible(int imageVisible)
	{
		this.imageVisible = imageVisible;
	}

	public int getSharedVisible()
	{
		return sharedVisible;
	}

	public void setSharedVisible(int sharedVisible)
	{
		this.sharedVisible = sharedVisible;
	}

	/**
	 * Works like roleList: the stored list is returned as is, or null when unset.
	 */
	public List<String> getSensitiveWords()
	{
		return sensitiveWords;
	}

	public void setSensitiveWords(List<String> sensitiveWords)
	{
		this.sensitiveWords = sensitiveWords;
	}

	/**
	 * Defaults to 0, as do teacherIndex and mainStreamerIndex, since none of these three index
	 * fields has an initialiser.
	 */
	public int getCurrentUserIndex()
	{
		return currentUserIndex;
	}

	public void setCurrentUserIndex(int currentUserIndex)
	{
		this.currentUserIndex = currentUserIndex;
	}

	/**
	 * A 0/1 flag by the field comment, starting at the value of LiveBooleanEnum.False rather than
	 * at a literal.
	 */
	public int getExited()
	{
		return exited;
	}

	public void setExited(int exited)
	{
		this.exited = exited;
	}

	public int getWhiteboardType()
	{
		return whiteboardType;
	}

	public void setWhiteboardType(int whiteboardType)
	{
		this.whiteboardType = whiteboardType;
	}

	public int getSingleStream()
	{
		return singleStream;
	}

	public void setSingleStream(int singleStream)
	{
		this.singleStream = singleStream;
	}

	public int getSaleState()
	{
		return saleState;
	}

	public void setSaleState(int saleState)
	{
		this.saleState = saleState;
	}

	/**
	 * Defaults to 0; this class does not fix the unit.
	 */
	public int getClassTime()
	{
		return classTime;
	}

	public void setClassTime(int classTime)
	{
		this.classTime = classTime;
	}

	public int getMainChangeable()
	{
		return mainChangeable;
	}

	public void setMainChangeable(int mainChangeable)
	{
		this.mainChangeable = mainChangeable;
	}

	/**
	 * Starts at the value of LiveBooleanEnum.True, unlike mainChangeable, which starts at False.
	 * Students may therefore apply unless this is set otherwise.
	 */
	public int getApplyLiveEnable()
	{
		return applyLiveEnable;
	}

	public void setApplyLiveEnable(int applyLiveEnable)
	{
		this.applyLiveEnable = applyLiveEnable;
	}
}
