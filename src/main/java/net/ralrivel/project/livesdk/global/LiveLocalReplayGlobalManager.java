/*
 * Keeps the process-wide state for local replay: a room status holder, a user status holder and a
 * room role holder, plus two volatile flags that track initialization and its cancellation. The
 * single instance is created when the nested GlobalHolder class is first initialized, which
 * happens on the first getInstance call. Callers fill the role holder through initRoomRole and
 * read the holders through the getters. They end a session with release or destroy, which also
 * reset both flags; any exception in those calls is reported rather than thrown.
 */
package net.ralrivel.project.livesdk.global;

import common.util.log.report.ErrorReporter;

import java.util.List;

import net.ralrivel.project.livesdk.entity.LiveRoomRoleEntity;
import net.ralrivel.project.livesdk.global.holder.LiveLocalReplayRoomRoleDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveLocalReplayRoomStatusDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveLocalReplayUserStatusDataHolder;
import net.ralrivel.project.livesdk.log.Logger;

public class LiveLocalReplayGlobalManager {

    public LiveLocalReplayRoomStatusDataHolder mRoomStatusHolder;
    public LiveLocalReplayUserStatusDataHolder mUserStatusHolder;

    /**
     * Volatile, so a value written by one thread is seen by another calling isInited without
     * locking.
     */
    public volatile boolean mInited = false;
    public volatile boolean mCanceledInit = false;

    /**
     * The three holders are built once here and kept; release and destroy call into them but never
     * replace them.
     */
    private LiveLocalReplayGlobalManager() {
        mRoomStatusHolder = new LiveLocalReplayRoomStatusDataHolder();
        mUserStatusHolder = new LiveLocalReplayUserStatusDataHolder();
        mLiveRoomRoleHolder = new LiveLocalReplayRoomRoleDataHolder();
    }

    /**
     * The JVM initializes GlobalHolder at most once, even with concurrent first callers, so every
     * call returns the same instance.
     */
    public static LiveLocalReplayGlobalManager getInstance() {
        return LiveLocalReplayGlobalManager.GlobalHolder.instance;
    }

    public LiveLocalReplayRoomStatusDataHolder getRoomStatusHolder() {
        return mRoomStatusHolder;
    }

    public LiveLocalReplayUserStatusDataHolder getUserStatusHolder() {
        return mUserStatusHolder;
    }

    public LiveLocalReplayRoomRoleDataHolder mLiveRoomRoleHolder;

    public LiveLocalReplayRoomRoleDataHolder getRoomRoleHolder(){
        return mLiveRoomRoleHolder;
    }


    public boolean isInited() {
        return mInited;
    }

    public void setInited(boolean inited) {
        mInited = inited;
    }

    public boolean isCanceledInit() {
        return mCanceledInit;
    }

    public void setCanceledInit(boolean canceledInit) {
        mCanceledInit = canceledInit;
    }

    /**
     * A null or empty list returns early, so a role list set earlier is kept rather than cleared.
     */
    public void initRoomRole(List<LiveRoomRoleEntity> list){
        if(list==null || list.isEmpty()){
            return;
        }
        LiveLocalReplayGlobalManager.getInstance().getRoomRoleHolder().setRoomRoleList(list);
    }
    /**
     * 关闭
     */
    public void release() {
        // Holders are released in order; if one throws, the later calls and the flag resets are
        // skipped and the exception only goes to ErrorReporter.
        try {
            mRoomStatusHolder.release();
            mUserStatusHolder.release();
            mInited = false;
            mCanceledInit = false;
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Unlike release, this also reaches the room role holder.
        try {
            mRoomStatusHolder.destroy();
            mUserStatusHolder.destroy();
            mLiveRoomRoleHolder.destroy();
            mInited = false;
            mCanceledInit = false;
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    public static class GlobalHolder {
        public static LiveLocalReplayGlobalManager instance = new LiveLocalReplayGlobalManager();
    }

}
