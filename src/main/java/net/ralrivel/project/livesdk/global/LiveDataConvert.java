/*
 * Copies fields from server result entities into the global data holders, with one static method
 * per holder kind. Each method returns without doing anything when the holder or the entity is
 * null. It then copies field by field inside a try block whose catch only prints the stack trace.
 * A getter or setter that throws therefore stops the copy at that point: fields copied before it
 * keep their new values, later ones keep their old values, and the caller sees no error.
 */
package net.ralrivel.project.livesdk.global;

import java.util.List;

import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.entity.LiveAppEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomInfoResultEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomStatusEntity;
import net.ralrivel.project.livesdk.global.holder.LiveAppInfoDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveRoomInfoDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveRoomStatusDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveSystemAppInfoDataHolder;

/**
 * 数据转换
 */
public class LiveDataConvert {

    /**
     * 转换为APP信息数据持有者
     *
     * @param holder 数据持有者
     * @param entity 实体类
     */
    public static void convertAppInfo(LiveAppInfoDataHolder holder, LiveAppEntity entity) {
        if (holder == null) {
            return;
        }
        // Both null checks come before the try, so a null argument leaves the holder untouched
        // rather than half-updated.
        if (entity == null) {
            return;
        }
        try {
            // Only the token and the access token are copied; every other field of the entity is
            // ignored here.
            holder.setToken(entity.getToken());
            holder.setAssessToken(entity.getAssessToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 转换为系统APP信息数据持有者
     *
     * @param holder 数据持有者
     * @param entity 实体类
     */
    public static void convertSystemAppInfo(LiveSystemAppInfoDataHolder holder, LiveAppEntity entity) {
        if (holder == null) {
            return;
        }
        if (entity == null) {
            return;
        }
        try {
            // Copies the same two fields as convertAppInfo but into the system holder, which keeps
            // app tokens and system tokens apart.
            holder.setToken(entity.getToken());
            holder.setAssessToken(entity.getAssessToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 转换为直播间状态数据持有者
     *
     * @param holder 数据持有者
     * @param entity 实体类
     */
    public static void convertRoomStatus(LiveRoomStatusDataHolder holder, LiveRoomStatusEntity entity) {
        // The entity's notice count is not copied here; LiveGlobalManager.initRoomStatus reads it
        // separately after this method returns.
        if (holder == null) {
            return;
        }
        if (entity == null) {
            return;
        }
        try {
            holder.setClassState(entity.getClassState());
            holder.setForbidWords(entity.getForbidWords());
            holder.setForbidVoice(entity.getForbidVoice());
            // The entity's desk value becomes the holder's share-desk flag.
            holder.setShareDesk(entity.getDesk());
            holder.setStreamType(entity.getStreamType());
            holder.setDeskStreamUrl(entity.getDeskStreamUrl());
            holder.setTeacherId(entity.getTeacherId());
            holder.setTeacherIndex(entity.getTeacherIndex());
            holder.setTeacherName(entity.getTeacherName());
            holder.setMainStreamerIndex(entity.getMainStreamerIndex());
            // Group chat is derived from the forbid-words flag: chat is switched off when that
            // flag equals LiveBooleanEnum.True's value, and any other value switches it on. This
            // writes to the singleton's room status holder, not to the holder argument. The two
            // are the same object when called from LiveGlobalManager.initRoomStatus, but a
            // different holder passed in would not get this flag. Because this step runs after the
            // other setters, a throw earlier in the block leaves the chat flag at its previous
            // value.
            if (entity.getForbidWords() == LiveBooleanEnum.True.getValue()) {
                LiveGlobalManager.getInstance().getRoomStatusHolder().setAllowGroupChatStatus(false);
            } else {
                LiveGlobalManager.getInstance().getRoomStatusHolder().setAllowGroupChatStatus(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 转换为直播间总要信息数据持有者
     *
     * @param holder 数据持有者
     * @param entity 实体类
     */
    public static void convertRoomInfo(LiveRoomInfoDataHolder holder, LiveRoomInfoResultEntity entity) {
        if (holder == null) {
            return;
        }
        if (entity == null) {
            return;
        }
        try {
            // Makes a one-to-one copy of every room field, in order; since all of them run inside
            // one try, an exception from any setter leaves the fields after it at their previous
            // values.
            holder.setLiveId(entity.getLiveId());
            holder.setName(entity.getName());
            holder.setStartTime(entity.getStartTime());
            holder.setEndTime(entity.getEndTime());
            holder.setRoomId(entity.getRoomId());
            holder.setGroupId(entity.getGroupId());
            holder.setBoardGroupId(entity.getBoardGroupId());
            holder.setOnlineServerUrl(entity.getOnlineServerUrl());
            holder.setSocketProtocol(entity.getSocketProtocol());
            holder.setWebProtocol(entity.getWebProtocol());
            holder.setWhiteboardPptId(entity.getWhiteboardPptId());
            holder.setTemplateType(entity.getTemplateType());
            holder.setLivingType(entity.getLivingType());
            holder.setClassNo(entity.getClassNo());
            holder.setLivingUrlPrefix(entity.getLivingUrlPrefix());
            holder.setLushUrlPrefix(entity.getLushUrlPrefix());
            holder.setDeskUrl(entity.getDeskUrl());
            holder.setLiveClassId(entity.getLiveClassId());
            holder.setLiveUserId(entity.getLiveUserId());
            holder.setLivePeriodId(entity.getLivePeriodId());
            holder.setLeftTime(entity.getLeftTime());
            holder.setSystemTime(entity.getSystemTime());
            holder.setMaxOnLivingCount(entity.getMaxOnLivingCount());
            holder.setWhiteboardType(entity.getWhiteboardType());
            holder.setWhiteboardUrl(entity.getWhiteboardUrl());
            holder.setUserRoomId(entity.getUserRoomId());
            holder.setLiveMode(entity.getLiveMode());
            holder.setLivingAttend(entity.getLivingAttend());
            holder.setUserVisibleType(entity.getUserVisibleType());
            holder.setUserCountVisible(entity.getUserCountVisible());
            holder.setImageVisible(entity.getImageVisible());
            holder.setSharedVisible(entity.getSharedVisible());
            holder.setMonitorTime(entity.getMonitorTime());
            holder.setExited(entity.getExited());
            holder.setSdkAppID(entity.getSdkAppID());
            holder.setAppSecretKey(entity.getAppSecretKey());
            holder.setLicenceUrl(entity.getLicenceUrl());
            holder.setLicenseKey(entity.getLicenseKey());
            holder.setAgoraAppId(entity.getAgoraAppId());
            holder.setAgoraAppCertificate(entity.getAgoraAppCertificate());
            holder.setUid(entity.getUid());
            holder.setSubUid(entity.getSubUid());
            holder.setAssessToken(entity.getAssessToken());
            holder.setSubAssessToken(entity.getSubAssessToken());
            holder.setUserSign(entity.getUserSign());
            holder.setAuxId(entity.getAuxId());
            holder.setSubUserSign(entity.getSubUserSign());
            holder.setSingleStream(entity.getSingleStream());
            holder.setAppType(entity.getAppType());
            holder.setSaleState(entity.getSaleState());
            holder.setClassTime(entity.getClassTime());
            holder.setMainChangeable(entity.getMainChangeable());
            holder.setApplyLiveEnable(entity.getApplyLiveEnable());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 转换直播间敏感词
     *
     * @param holder 数据持有者
     * @param entity 敏感词列表
     */
    public static void convertSensitiveWords(LiveRoomInfoDataHolder holder, List<String> entity) {
        if (holder == null) {
            return;
        }
        if (entity == null) {
            return;
        }
        try {
            // An empty list is skipped, so stored sensitive words cannot be cleared through this
            // method; only a non-empty list replaces them.
            if (!entity.isEmpty()) {//非空才更新
                holder.setSensitiveWords(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
