/*
 * Request parameters for starting or ending a class, naming the live room, the class and a member
 * index, all stored as given.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 上下课参数实体
 */
public class LiveClassStatusParamsEntity extends LiveBaseEntity {
    /**
     * 直播间id
     */
    public String liveId;
    /**
     * 班级id
     */
    public String classId;
    /**
     * 成员序号
     */
    public int index;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * The index is an int and is 0 when never set.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
