/*
 * Bundles the options a caller passes when leaving a room: the living type, a single-stream
 * marker, and two booleans for whether to also leave IM and clear the whiteboard.
 */
package net.ralrivel.project.livesdk.entity;

/**
 * 功能：退出房间时传入的参数
 */

public class LiveQuitRoomParams extends LiveBaseEntity{

    public int livingType;      //直播时的dataType的类型

    /**
     * Stored as an int, not a boolean, so its meaning follows the int coding the caller uses; left
     * unset it is 0.
     */
    public int singleStream;    //是否单流

    /**
     * Both booleans default to false if their setters are never called.
     */
    public boolean quitTIM;     //是否退出IM

    public boolean clearBoard;  //是否清除白板

    public int getLivingType() {
        return livingType;
    }

    public void setLivingType(int livingType) {
        this.livingType = livingType;
    }

    public int getSingleStream() {
        return singleStream;
    }

    public void setSingleStream(int singleStream) {
        this.singleStream = singleStream;
    }

    public boolean isQuitTIM() {
        return quitTIM;
    }

    public void setQuitTIM(boolean quitTIM) {
        this.quitTIM = quitTIM;
    }

    public boolean isClearBoard() {
        return clearBoard;
    }

    public void setClearBoard(boolean clearBoard) {
        this.clearBoard = clearBoard;
    }
}
