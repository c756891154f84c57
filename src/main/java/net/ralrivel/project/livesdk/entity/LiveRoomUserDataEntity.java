/*
 * Holds one user's state in a live room: class state, individual chat and voice mutes, a kick-off
 * switch and an award count, each exposed through plain accessors.
 */
package net.ralrivel.project.livesdk.entity;

public class LiveRoomUserDataEntity extends LiveBaseEntity {
    /**
     * 上课状态
     */
    public int classState = 0;

    /**
     * 禁言开关，明确告诉哪些用户禁言了，其他用户默认可以发言
     *
     */
    public int forbidWords = 2;

    /**
     * 禁声开关，告诉用户哪些已禁声，其他用户默认可以说话
     *
     */
    public int forbidVoice = 2;

    /**
     * 踢人开关
     *
     */
    public int kickOff = 2;

    /**
     * 奖励数量
     */
    public int award = 0;

    public int getClassState() {
        return classState;
    }

    public void setClassState(int classState) {
        this.classState = classState;
    }

    /**
     * forbidWords, forbidVoice and kickOff all start at 2. Per the field comments, only users
     * explicitly marked are muted, and others may speak by default.
     */
    public int getForbidWords() {
        return forbidWords;
    }

    public void setForbidWords(int forbidWords) {
        this.forbidWords = forbidWords;
    }

    public int getForbidVoice() {
        return forbidVoice;
    }

    public void setForbidVoice(int forbidVoice) {
        this.forbidVoice = forbidVoice;
    }

    public int getKickOff() {
        return kickOff;
    }

    public void setKickOff(int kickOff) {
        this.kickOff = kickOff;
    }

    /**
     * award is a plain count that starts at 0 and is stored without range checks.
     */
    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }
}
