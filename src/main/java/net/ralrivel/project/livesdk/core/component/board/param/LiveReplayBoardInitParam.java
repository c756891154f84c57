/*
 * Holds the values used to start a replay board: a tenant, the board URL, a start timestamp, an
 * offline replay switch and a path for offline replay, each a public field with a getter and
 * setter.
 */
package net.ralrivel.project.livesdk.core.component.board.param;

import net.ralrivel.project.livesdk.entity.LiveBaseEntity;

public class LiveReplayBoardInitParam extends LiveBaseEntity {

    public String tenant;
    public String boardUrl;
    public long startTimestamp;
    /**
     * Defaults to 2 when unset. offlineReplayPath is null until its setter runs, and nothing here
     * ties the two values together.
     */
    public int offlineReplay = 2;
    public String offlineReplayPath;

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public String getBoardUrl() {
        return boardUrl;
    }

    public void setBoardUrl(String boardUrl) {
        this.boardUrl = boardUrl;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public int getOfflineReplay() {
        return offlineReplay;
    }

    public void setOfflineReplay(int offlineReplay) {
        this.offlineReplay = offlineReplay;
    }

    public String getOfflineReplayPath() {
        return offlineReplayPath;
    }

    public void setOfflineReplayPath(String offlineReplayPath) {
        this.offlineReplayPath = offlineReplayPath;
    }
}
