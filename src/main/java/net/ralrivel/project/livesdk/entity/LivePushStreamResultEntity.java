/*
 * Describes the video stream a user pushes when streams are switched: the user id, an index and a
 * sender index, plus two flags stored as ints. Each field is public and also has a getter and
 * setter that read or write it directly.
 */
package net.ralrivel.project.livesdk.entity;

import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;

/**
 * 功能：切换视频流的时候视频流相关信息实体类
 */

public class LivePushStreamResultEntity extends LiveBusinessDataEntity {
    public String userId;

    public int index;

    public int senderIndex;

    /**
     * Both flags start at the LiveBooleanEnum False value, so an object built without them,
     * whether by a constructor or by a Gson parse that omits the keys, keeps that value; compare
     * against getValue() rather than a literal.
     */
    public int desk = LiveBooleanEnum.False.getValue();

    public int main = LiveBooleanEnum.False.getValue();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSenderIndex() {
        return senderIndex;
    }

    public void setSenderIndex(int senderIndex) {
        this.senderIndex = senderIndex;
    }

    public int getDesk() {
        return desk;
    }

    public void setDesk(int desk) {
        this.desk = desk;
    }

    public int getMain() {
        return main;
    }

    public void setMain(int main) {
        this.main = main;
    }
}
