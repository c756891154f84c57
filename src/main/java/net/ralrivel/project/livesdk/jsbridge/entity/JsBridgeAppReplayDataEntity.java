/*
 * A plain data carrier. isPlayback and isOffline default to 2, meaning no, and the other fields
 * start at null or 0, so a fresh instance describes a live, online request with no board source
 * set. The setters accept any int, and nothing checks that the flags stay at 1 or 2.
 */
package net.ralrivel.project.livesdk.jsbridge.entity;

/**
 * @Description App准备好，请求服务器重放白板，声音等数据
 */
public class JsBridgeAppReplayDataEntity extends JsBridgeSendBusinessDataEntity {

    //租户信息
    public String tenant;

    //是否是直播回放 1=是，2=否
    public int isPlayback = 2;

    //直播开始时间戳
    public long startTimestamp;

    //白板的js资源对应的url地址
    public String boardJsUrl;

    //白板的js资源base64编码后的base64 String
    public String boardData;

    //是否是离线请求 1=是，2=否
    public int isOffline = 2;

    //(离线以后传递的)离线白板资源路径
    public String offlineAssetsPath;

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public int getIsPlayback() {
        return isPlayback;
    }

    /**
     * Uses 1 and 2 rather than a boolean, like isOffline; 0 is not one of the values listed for
     * this field.
     */
    public void setIsPlayback(int isPlayback) {
        this.isPlayback = isPlayback;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public String getBoardJsUrl() {
        return boardJsUrl;
    }

    public void setBoardJsUrl(String boardJsUrl) {
        this.boardJsUrl = boardJsUrl;
    }

    public String getBoardData() {
        return boardData;
    }

    public void setBoardData(String boardData) {
        this.boardData = boardData;
    }

    public int getIsOffline() {
        return isOffline;
    }

    public void setIsOffline(int isOffline) {
        this.isOffline = isOffline;
    }

    public String getOfflineAssetsPath() {
        return offlineAssetsPath;
    }

    /**
     * The path only carries meaning when isOffline is 1; otherwise it stays null unless it is set.
     */
    public void setOfflineAssetsPath(String offlineAssetsPath) {
        this.offlineAssetsPath = offlineAssetsPath;
    }
}
