/*
 * Holds the process-wide state for replay: room info, app info, room status, user status and room
 * role holders, plus volatile init and cancel flags. The init methods turn server entities into
 * holder values through LiveReplayDataConvert. They ignore null input, so a missing response
 * leaves earlier values in place. The single instance is created lazily through the nested
 * GlobalHolder class. release clears the app info, room status and user status holders; destroy
 * also clears the role holder. Both reset the flags. The room info holder is reached by neither,
 * so its values stay until initRoomInfo overwrites them.
 */
package net.ralrivel.project.livesdk.global;

import common.util.log.report.ErrorReporter;

import java.util.List;

import net.ralrivel.project.livesdk.entity.LiveAppEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayRoomInfoResultEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomRoleEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomStatusEntity;
import net.ralrivel.project.livesdk.global.holder.LiveReplayAppInfoDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveReplayRoomInfoDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveReplayRoomStatusDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveReplayUserStatusDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveRoomRoleDataHolder;
import net.ralrivel.project.livesdk.log.Logger;

public class LiveReplayGlobalManager {

    public LiveReplayRoomInfoDataHolder mRoomInfoHolder;
    public LiveReplayAppInfoDataHolder mAppInfoHolder;
    public LiveReplayRoomStatusDataHolder mRoomStatusHolder;
    public LiveReplayUserStatusDataHolder mUserStatusHolder;

    /**
     * Volatile, so flag writes from a loading thread are seen by readers on other threads without
     * locking.
     */
    public volatile boolean mInited = false;
    public volatile boolean mCanceledInit = false;

    /**
     * All five holders are created here once; callers reach them through getters or the public
     * fields.
     */
    private LiveReplayGlobalManager() {
        mRoomInfoHolder = new LiveReplayRoomInfoDataHolder();
        mAppInfoHolder = new LiveReplayAppInfoDataHolder();
        mRoomStatusHolder = new LiveReplayRoomStatusDataHolder();
        mUserStatusHolder = new LiveReplayUserStatusDataHolder();
        mLiveRoomRoleHolder = new LiveRoomRoleDataHolder();
    }

    /**
     * GlobalHolder is initialized by the JVM at most once, on first access, so this always returns
     * the same instance.
     */
    public static LiveReplayGlobalManager getInstance() {
        return GlobalHolder.instance;
    }

    public LiveReplayRoomInfoDataHolder getRoomInfoHolder() {
        return mRoomInfoHolder;
    }

    public LiveReplayAppInfoDataHolder getAppInfoHolder() {
        return mAppInfoHolder;
    }

    public LiveReplayRoomStatusDataHolder getRoomStatusHolder() {
        return mRoomStatusHolder;
    }

    public LiveReplayUserStatusDataHolder getUserStatusHolder() {
        return mUserStatusHolder;
    }

    public LiveRoomRoleDataHolder mLiveRoomRoleHolder;

    public LiveRoomRoleDataHolder getRoomRoleHolder(){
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
     * The null check repeats the converter's own. A non-null entity copies only the token and the
     * assess token.
     */
    public void initAppInfo(LiveAppEntity object) {
        if(object==null){
            return;
        }
        LiveReplayDataConvert.convertAppInfo(mAppInfoHolder, object);
    }

    /**
     * Copies teacher id, index and name into the room status holder; other room status fields are
     * left as they were.
     */
    public void initRoomStatus(LiveRoomStatusEntity object) {
        if(object==null){
            return;
        }
        LiveReplayDataConvert.convertRoomStatus(mRoomStatusHolder, object);

    }

    /**
     * Overwrites the thirteen room info fields copied by copyRoomInfo; the holder object itself
     * stays the same.
     */
    public void initRoomInfo(LiveReplayRoomInfoResultEntity params) {
        if(params==null){
            return;
        }
        LiveReplayDataConvert.copyRoomInfo(mRoomInfoHolder,params);
    }

    /**
     * A null or empty list is ignored, so an earlier role list survives; otherwise the list goes
     * to the role holder.
     */
    public void initRoomRole(List<LiveRoomRoleEntity> list){
        if(list==null || list.isEmpty()){
            return;
        }
        LiveReplayGlobalManager.getInstance().getRoomRoleHolder().setRoomRoleList(list);
    }
    /**
     * 关闭
     */
    public void release() {
        // If any holder throws, the later calls and the flag resets are skipped, and the exception
        // is reported rather than rethrown.
        try {
            mAppInfoHolder.release();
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
        // The order matters only on failure: an exception in an earlier holder leaves the later
        // holders and both flags untouched.
        try {
            mAppInfoHolder.destroy();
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
        public static LiveReplayGlobalManager instance = new LiveReplayGlobalManager();
    }

}
