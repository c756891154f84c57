/*
 * Keeps one shared instance that owns the live room's data holders and three status flags. Each
 * holder getter creates its holder on first request and returns that same one afterwards. The init
 * methods pass server entities through LiveDataConvert into those holders. initRoomStatus also
 * updates the announcement state and starts or stops the RTC connection controller based on the
 * stream type. release clears four holders in place, while destroy tears down five, drops them,
 * and resets the flags; the app and system app info holders survive both.
 */
package net.ralrivel.project.livesdk.global;

import common.util.log.report.ErrorReporter;

import app.live.chat.router.RtcConnectionController;

import java.util.List;

import net.ralrivel.project.livesdk.dictionary.LiveStreamTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveAppEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomInfoResultEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomRoleEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomStatusEntity;
import net.ralrivel.project.livesdk.global.holder.LiveAppInfoDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveRoomInfoDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveRoomListDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveRoomRoleDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveRoomStatusDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveSystemAppInfoDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveUserStatusDataHolder;
import net.ralrivel.project.livesdk.log.Logger;

/**
 * 直播全局管理类
 */
public class LiveGlobalManager {
    /**
     * These fields are public and may be null, so code that reads them directly instead of through
     * the getters must handle a holder that is not yet created or has already been destroyed.
     */
    public LiveRoomListDataHolder mRoomDataHolder;
    public LiveRoomInfoDataHolder mRoomInfoHolder;
    public LiveAppInfoDataHolder mAppInfoHolder;
    public LiveSystemAppInfoDataHolder mSystemAppInfoHolder;
    public LiveRoomStatusDataHolder mRoomStatusHolder;
    public LiveUserStatusDataHolder mUserStatusHolder;
    public LiveRoomRoleDataHolder mLiveRoomRoleHolder;
    /**
     * 是否已经初始化
     */
    public volatile boolean mInited = false;
    /**
     * 是否取消了初始化
     */
    public volatile boolean mCanceledInit = false;

    /**
     * TIM sdk是否登录失败
     */
    public volatile boolean mTIMLoginFail = false;

    private LiveGlobalManager() {
    }

    public static class GlobalHolder {
        public static LiveGlobalManager instance = new LiveGlobalManager();
    }

    public static LiveGlobalManager getInstance() {
        return GlobalHolder.instance;//通过类加载机制,保证线程安全
    }

    /**
     * 获取房间数据持有者
     *
     * @return 房间数据
     */
    public LiveRoomListDataHolder getRoomDataHolder() {
        // The holder is created on the first call and returned unchanged afterwards; once destroy
        // sets the field back to null, the next call builds an empty holder. Every holder getter
        // below creates its holder lazily in the same way.
        if (mRoomDataHolder == null) {
            mRoomDataHolder = new LiveRoomListDataHolder();
        }
        return mRoomDataHolder;
    }

    /**
     * 获取教室号数据持有者
     *
     * @return 房间数据
     */
    public LiveRoomInfoDataHolder getRoomInfoHolder() {
        if (mRoomInfoHolder == null) {
            mRoomInfoHolder = new LiveRoomInfoDataHolder();
        }
        return mRoomInfoHolder;
    }

    /**
     * 获取APP信息数据持有者
     *
     * @return APP数据
     */
    public LiveAppInfoDataHolder getAppInfoHolder() {
        if (mAppInfoHolder == null) {
            mAppInfoHolder = new LiveAppInfoDataHolder();
        }
        return mAppInfoHolder;
    }

    /**
     * 获取系统APP信息数据持有者
     *
     * @return 系统APP信息数据
     */
    public LiveSystemAppInfoDataHolder getSystemAppInfoHolder() {
        if (mSystemAppInfoHolder == null) {
            mSystemAppInfoHolder = new LiveSystemAppInfoDataHolder();
        }
        return mSystemAppInfoHolder;
    }

    /**
     * 获取房间状态持有者
     *
     * @return 房间状态
     */
    public LiveRoomStatusDataHolder getRoomStatusHolder() {
        if (mRoomStatusHolder == null) {
            mRoomStatusHolder = new LiveRoomStatusDataHolder();
        }
        return mRoomStatusHolder;
    }

    /**
     * 获取用户维护的实时状态持有者
     *
     * @return 用户状态
     */
    public LiveUserStatusDataHolder getUserStatusHolder() {
        if (mUserStatusHolder == null) {
            mUserStatusHolder = new LiveUserStatusDataHolder();
        }
        return mUserStatusHolder;
    }

    /**
     * 房间角色状态持有者
     *
     * @return 房间角色状态
     */
    public LiveRoomRoleDataHolder getRoomRoleHolder() {
        if (mLiveRoomRoleHolder == null) {
            mLiveRoomRoleHolder = new LiveRoomRoleDataHolder();
        }
        return mLiveRoomRoleHolder;
    }

    /**
     * 是否已经初始化
     */
    public boolean isInited() {
        return mInited;
    }

    /**
     * 设置初始化标志
     *
     * @param inited true表示已经初始化
     */
    public void setInited(boolean inited) {
        // The flags are volatile, so a value written here on one thread is seen by the next read
        // on any other thread.
        mInited = inited;
    }

    /**
     * 是否取消了初始化
     *
     * @return true表示取消了初始化
     */
    public boolean isCanceledInit() {
        return mCanceledInit;
    }

    /**
     * 设置取消了初始化
     *
     * @param canceledInit true表示取消了初始化
     */
    public void setCanceledInit(boolean canceledInit) {
        mCanceledInit = canceledInit;
    }

    /**
     * TIM sdk是否登录失败
     *
     * @return true表示登录失败
     */
    public boolean isTIMLoginFail() {
        return mTIMLoginFail;
    }

    /**
     * 设置TIM sdk是否登录失败
     *
     * @param timLoginFail true表示登录失败
     */
    public void setTIMLoginFail(boolean timLoginFail) {
        mTIMLoginFail = timLoginFail;
    }

    /**
     * 初始化App基本信息数据
     *
     * @param entity 实体类
     */
    public void initAppInfo(LiveAppEntity entity) {
        if (entity == null) {
            return;
        }
        LiveDataConvert.convertAppInfo(getAppInfoHolder(), entity);
    }

    /**
     * 初始化系统APP信息数据
     *
     * @param entity 实体类
     */
    public void initSystemAppInfo(LiveAppEntity entity) {
        if (entity == null) {
            return;
        }
        LiveDataConvert.convertSystemAppInfo(getSystemAppInfoHolder(), entity);
    }

    /**
     * 初始化直播间状态数据
     *
     * @param entity 实体类
     */
    public void initRoomStatus(LiveRoomStatusEntity entity) {
        if (entity == null) {
            return;
        }
        // Conversion runs first, so the group chat flag and stream fields are in place before the
        // announcement and RTC steps below; a null entity returns before any of them.
        LiveDataConvert.convertRoomStatus(getRoomStatusHolder(), entity);
        // Example: a notice count of 3 sets the announce index to 3 in both the room info and the
        // user status holders and marks an announcement as released. A count of 0 sets both
        // indexes to 0 and the released flag to false.
        int announceCount = entity.getNoticeCount();
        LiveGlobalManager.getInstance().getRoomInfoHolder().setAnnounceIndex(announceCount);
        LiveGlobalManager.getInstance().getUserStatusHolder().setAnnounceIndex(announceCount);
        LiveGlobalManager.getInstance().getRoomStatusHolder().setReleasedAnnounceStatus(announceCount > 0);
        // The RTC connection controller is started only when the stream type equals NoLiving's
        // value; every other stream type stops it.
        if (entity.getStreamType() == LiveStreamTypeEnum.NoLiving.getValue()) {
            RtcConnectionController.RtcConnectionControllerHolder.instance.start();
        } else {
            RtcConnectionController.RtcConnectionControllerHolder.instance.stop();
        }
    }

    /**
     * 初始化直播间信息数据
     *
     * @param entity 实体类
     */
    public void initRoomInfo(LiveRoomInfoResultEntity entity) {
        if (entity == null) {
            return;
        }
        LiveDataConvert.convertRoomInfo(getRoomInfoHolder(), entity);
    }

    /**
     * 初始化直播间敏感词
     *
     * @param list 敏感词列表
     */
    public void initRoomSensitiveWords(List<String> list) {
        // A null or empty list returns early and leaves any earlier sensitive words in place.
        if (list == null || list.isEmpty()) {
            return;
        }
        LiveDataConvert.convertSensitiveWords(getRoomInfoHolder(), list);
    }

    /**
     * 初始化直播间角色状态
     *
     * @param liveRoomRoleEntityList 实体类列表
     */
    public void initRoomRole(List<LiveRoomRoleEntity> liveRoomRoleEntityList) {
        // A null or empty list leaves the previous role list unchanged, so roles cannot be cleared
        // through this method.
        if (liveRoomRoleEntityList == null || liveRoomRoleEntityList.isEmpty()) {
            return;
        }
        getInstance().getRoomRoleHolder().setRoomRoleList(liveRoomRoleEntityList);
    }

    /**
     * 释放直播持有数据
     */
    public void release() {
        try {
            // The four calls run in order inside one try. If one throws, for example because that
            // holder was never created and is null, the exception goes to ErrorReporter and the
            // holders after it stay as they are. The app info, system app info and role holders
            // are not touched.
            mRoomDataHolder.release();
            mRoomInfoHolder.release();
            mRoomStatusHolder.release();
            mUserStatusHolder.release();
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * 销毁直播数据
     */
    public void destroy() {
        try {
            // Each holder is destroyed and then nulled, so the lazy getters build a fresh one on
            // the next call; the app and system app info holders are left in place.
            if (mRoomDataHolder != null) {
                mRoomDataHolder.destroy();
                mRoomDataHolder = null;
            }

            if (mRoomInfoHolder != null) {
                mRoomInfoHolder.destroy();
                mRoomInfoHolder = null;
            }

            if (mRoomStatusHolder != null) {
                mRoomStatusHolder.destroy();
                mRoomStatusHolder = null;
            }

            if (mUserStatusHolder != null) {
                mUserStatusHolder.destroy();
                mUserStatusHolder = null;
            }

            if (mLiveRoomRoleHolder != null) {
                mLiveRoomRoleHolder.destroy();
                mLiveRoomRoleHolder = null;
            }

            // The flags are reset last, so if a holder's destroy throws, they keep their old
            // values and the exception is only reported.
            mInited = false;
            mCanceledInit = false;
            mTIMLoginFail = false;
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }
}
