/*
 * Records one slide-turn action: the page image address, when it happened, the page number and its
 * place on the replay timeline.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * PPT翻页动作数据实体
 */
public class LivePPTActionDataEntity extends LiveBaseEntity {
    /**
     * 页面图片地址
     */
    public String imageUrl;
    /**
     * 动作时间戳（毫秒）
     */
    public long timeStamp;
    /**
     * 页序号
     */
    public int pageNo;
    /**
     * 回放时间轴上的秒数
     */
    public long second;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public long getSecond() {
        return second;
    }

    /**
     * second counts seconds while timeStamp counts milliseconds, so a second of 90 is 90,000 on
     * the timeStamp scale.
     */
    public void setSecond(long second) {
        this.second = second;
    }
}
