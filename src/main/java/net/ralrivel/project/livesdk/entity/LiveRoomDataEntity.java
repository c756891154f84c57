/*
 * Carries one live room's configuration and entry details as public fields with plain get/set
 * pairs. These cover the schedule, room number and id, template, occupancy, streaming mode,
 * virtual-live settings, replay video, the entry method with five password strings, cover and QR
 * images, recording and bitrate settings, and the mobile and PC entry addresses. The empty
 * constructor leaves every default to the field initialisers. Nothing here validates or converts
 * values: a setter stores its argument, the matching getter returns it, and the public fields
 * allow the same access directly.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 直播间数据实体
 */
public class LiveRoomDataEntity extends LiveBaseEntity
{

	//直播间ID
	public String id;

	//直播间名字
	public String name;

	//预定直播开始时间
	public long startTime = 0;

	//预定直播结束时间
	public long endTime = 0;

	//直播间房间号
	public String roomCode;

	//房间ID
	public Integer roomId;

	//模板
	public Integer templateType;

	//是否被占用 0占用 1空闲
	public Integer used;

	//互动方式 1 互动 2低延迟
	public Integer livingType;

	//直播类型 2视频直播 3语音直播
	public Integer liveCategory;

	//是否使用虚拟直播 0 否 1是
	public Integer virtual;

	//虚拟直播方式 1串连 2循环
	public Integer virtualType;

	//回放视频ID
	public String videoId;

	//用户可见性
	public Integer userVisible = 1;

	//听课方式 1密码 2令牌 3禁止 4登录
	public Integer enterType;

	//密码1
	public String password;

	//密码2
	public String password1;

	//密码3
	public String password2;

	//密码4
	public String password3;

	//密码5
	public String password4;

	//直播封面图
	public String imageUrl;

	//最大直播用户数
	public int maxUserCount;

	//房间二维码
	public String qrUrl;

	//课堂创建模式
	public int createMode = 1;

	//讲台的变动性
	public int mainChangeable = 2;

	//录制模式
	public int recordMode = 2;

	//录制类型 2单录像 3双录像
	public int recordType = 2;

	//是否单流截取
	public int singleStream = 2;

	//摄像头码率
	public int cameraBitrate = 300;

	//桌面码率
	public int deskBitrate = 1000;

	//创建时间
	public long createTime = 0;

	//手机端进入地址
	public String loginH5Url;

	//PC端进入地址
	public String loginPcUrl;


	public LiveRoomDataEntity()
	{
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Returns the scheduled start as stored, or 0 when it was never set. The class does no time
	 * conversion, so the unit is whatever the caller wrote.
	 */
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

	public String getRoomCode()
	{
		return roomCode;
	}

	public void setRoomCode(String roomCode)
	{
		this.roomCode = roomCode;
	}

	/**
	 * Several fields, this one included, are Integer rather than int, so they are null until set
	 * and this getter then returns null. Assigning that result to an int unboxes it and throws
	 * NullPointerException.
	 */
	public Integer getRoomId()
	{
		return roomId;
	}

	public void setRoomId(Integer roomId)
	{
		this.roomId = roomId;
	}

	public Integer getTemplateType()
	{
		return templateType;
	}

	public void setTemplateType(Integer templateType)
	{
		this.templateType = templateType;
	}

	/**
	 * By the field comment, 0 means occupied and 1 means free. The value is null when never set.
	 */
	public Integer getUsed()
	{
		return used;
	}

	public void setUsed(Integer used)
	{
		this.used = used;
	}

	public Integer getLivingType()
	{
		return livingType;
	}

	public void setLivingType(Integer livingType)
	{
		this.livingType = livingType;
	}

	public Integer getLiveCategory()
	{
		return liveCategory;
	}

	public void setLiveCategory(Integer liveCategory)
	{
		this.liveCategory = liveCategory;
	}

	public Integer getVirtual()
	{
		return virtual;
	}

	public void setVirtual(Integer virtual)
	{
		this.virtual = virtual;
	}

	public Integer getVirtualType()
	{
		return virtualType;
	}

	public void setVirtualType(Integer virtualType)
	{
		this.virtualType = virtualType;
	}

	public String getVideoId()
	{
		return videoId;
	}

	public void setVideoId(String videoId)
	{
		this.videoId = videoId;
	}

	/**
	 * userVisible is the only Integer field with an initialiser. It starts at 1 and stays non-null
	 * unless setUserVisible(null) is called.
	 */
	public Integer getUserVisible()
	{
		return userVisible;
	}

	public void setUserVisible(Integer userVisible)
	{
		this.userVisible = userVisible;
	}

	/**
	 * The field comment lists 1 password, 2 token, 3 forbidden and 4 login. The getter returns
	 * whatever was stored, or null if unset.
	 */
	public Integer getEnterType()
	{
		return enterType;
	}

	public void setEnterType(Integer enterType)
	{
		this.enterType = enterType;
	}

	/**
	 * password through password4 are five independent strings stored as given. Nothing here ties
	 * them to enterType or checks them.
	 */
	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getPassword1()
	{
		return password1;
	}

	public void setPassword1(String password1)
	{
		this.password1 = password1;
	}

	public String getPassword2()
	{
		return password2;
	}

	public void setPassword2(String password2)
	{
		this.password2 = password2;
	}

	public String getPassword3()
	{
		return password3;
	}

	public void setPassword3(String password3)
	{
		this.password3 = password3;
	}

	public String getPassword4()
	{
		return password4;
	}

	public void setPassword4(String password4)
	{
		this.password4 = password4;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public int getMaxUserCount()
	{
		return maxUserCount;
	}

	public void setMaxUserCount(int maxUserCount)
	{
		this.maxUserCount = maxUserCount;
	}

	public String getQrUrl()
	{
		return qrUrl;
	}

	public void setQrUrl(String qrUrl)
	{
		this.qrUrl = qrUrl;
	}

	public int getCreateMode()
	{
		return createMode;
	}

	public void setCreateMode(int createMode)
	{
		this.createMode = createMode;
	}

	public int getMainChangeable()
	{
		return mainChangeable;
	}

	public void setMainChangeable(int mainChangeable)
	{
		this.mainChangeable = mainChangeable;
	}

	public int getRecordMode()
	{
		return recordMode;
	}

	public void setRecordMode(int recordMode)
	{
		this.recordMode = recordMode;
	}

	/**
	 * Starts at 2, which the field comment gives as single recording, with 3 for double.
	 * mainChangeable, recordMode and singleStream also start at 2, and createMode starts at 1.
	 */
	public int getRecordType()
	{
		return recordType;
	}

	public void setRecordType(int recordType)
	{
		this.recordType = recordType;
	}

	public int getSingleStream()
	{
		return singleStream;
	}

	public void setSingleStream(int singleStream)
	{
		this.singleStream = singleStream;
	}

	/**
	 * Starts at 300, while deskBitrate starts at 1000. Neither setter bounds its value.
	 */
	public int getCameraBitrate()
	{
		return cameraBitrate;
	}

	public void setCameraBitrate(int cameraBitrate)
	{
		this.cameraBitrate = cameraBitrate;
	}

	public int getDeskBitrate()
	{
		return deskBitrate;
	}

	public void setDeskBitrate(int deskBitrate)
	{
		this.deskBitrate = deskBitrate;
	}

	public long getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(long createTime)
	{
		this.createTime = createTime;
	}

	/**
	 * Returns the mobile entry address; loginPcUrl holds the PC one. Both stay null until set.
	 */
	public String getLoginH5Url()
	{
		return loginH5Url;
	}

	public void setLoginH5Url(String loginH5Url)
	{
		this.loginH5Url = loginH5Url;
	}

	public String getLoginPcUrl()
	{
		return loginPcUrl;
	}

	public void setLoginPcUrl(String loginPcUrl)
	{
		this.loginPcUrl = loginPcUrl;
	}
}
