/*
 * Holds one live-room resource record as public fields with matching get/set pairs, covering
 * identity, storage URL, file kind and whiteboard conversion state. The no-argument constructor
 * does nothing, so every default comes from the field initialisers: whiteboard use and conversion
 * status both start at 2, the conversion target at 1 and the page count at 0. Setters store values
 * unchanged and getters hand them back, with no checks or derived values. Because the fields are
 * public, code can also read or write them directly without these methods.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 直播间资源实体
 */
public class LiveResourceEntity extends LiveBaseEntity
{

	//资源信息
	public String id;

	//资源名称
	public String name;

	//资源ID
	public String resourceId;

	//资源类型
	public int resourceType;

	//资源来源类型
	public int sourceType;

	//资源地址
	public String resourceUrl;

	//文件类型 0 文件 1 图像 2 音频 3 视频
	public int fileType;

	/**
	 * 转化成腾讯云文档 0否 1是
	 */
	public int tencentTransForm;

	/**
	 * 是否用作白板 0 否 1是 默认2存储固定值
	 */
	public int isWhiteboard = 2;

	/**
	 * 是否完成白板格式转换 0 未完成 1 完成 默认2存储固定值
	 */
	public int tencentTransform = 2;

	/**
	 * 白板格式转换后的腾讯资源Url
	 */
	public String tencentUrl;

	/**
	 * 支持的转换目标doc,ppt.pdf(1,2,3)
	 */
	public int transformType = 1;

	/**
	 * 总页数
	 */
	public int pages = 0;

	/**
	 * 文件分辨率
	 */
	public String resolution;

	/**
	 * 文件预览地址
	 */
	public String thumbnailUrl;

	/**
	 * 预览图分辨率
	 */
	public String thumbnailResolution;


	public LiveResourceEntity()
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

	public String getResourceId()
	{
		return resourceId;
	}

	public void setResourceId(String resourceId)
	{
		this.resourceId = resourceId;
	}

	public int getResourceType()
	{
		return resourceType;
	}

	public void setResourceType(int resourceType)
	{
		this.resourceType = resourceType;
	}

	public int getSourceType()
	{
		return sourceType;
	}

	public void setSourceType(int sourceType)
	{
		this.sourceType = sourceType;
	}

	public String getResourceUrl()
	{
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl)
	{
		this.resourceUrl = resourceUrl;
	}

	/**
	 * Returns the stored code as set. By the field comment 0 is file, 1 image, 2 audio and 3
	 * video, but setFileType accepts any int.
	 */
	public int getFileType()
	{
		return fileType;
	}

	public void setFileType(int fileType)
	{
		this.fileType = fileType;
	}

	/**
	 * Reads tencentTransForm, with a capital F: the 0/1 flag for conversion to a Tencent Cloud
	 * document. This is a separate field from tencentTransform, which getTencentTransform reads,
	 * and the two accessor names differ only in that one letter.
	 */
	public int getTencentTransForm()
	{
		return tencentTransForm;
	}

	public void setTencentTransForm(int tencentTransForm)
	{
		this.tencentTransForm = tencentTransForm;
	}

	public int getIsWhiteboard()
	{
		return isWhiteboard;
	}

	public void setIsWhiteboard(int isWhiteboard)
	{
		this.isWhiteboard = isWhiteboard;
	}

	public int getTencentTransform()
	{
		return tencentTransform;
	}

	public void setTencentTransform(int tencentTransform)
	{
		this.tencentTransform = tencentTransform;
	}

	public String getTencentUrl()
	{
		return tencentUrl;
	}

	public void setTencentUrl(String tencentUrl)
	{
		this.tencentUrl = tencentUrl;
	}

	public int getTransformType()
	{
		return transformType;
	}

	public void setTransformType(int transformType)
	{
		this.transformType = transformType;
	}

	public int getPages()
	{
		return pages;
	}

	public void setPages(int pages)
	{
		this.pages = pages;
	}

	public String getResolution()
	{
		return resolution;
	}

	public void setResolution(String resolution)
	{
		this.resolution = resolution;
	}

	public String getThumbnailUrl()
	{
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl)
	{
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getThumbnailResolution()
	{
		return thumbnailResolution;
	}

	public void setThumbnailResolution(String thumbnailResolution)
	{
		this.thumbnailResolution = thumbnailResolution;
	}
}
