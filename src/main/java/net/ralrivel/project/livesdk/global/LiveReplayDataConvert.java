/*
 * Static helpers that copy fields from server entity objects into replay data holders, one setter
 * per field. They make no new objects and return nothing. Each returns silently when either
 * argument is null. If a getter or setter throws, the stack trace is printed and the remaining
 * fields are skipped, so the holder can be left partly updated.
 */
package net.ralrivel.project.livesdk.global;

import net.ralrivel.project.livesdk.entity.LiveAppEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayRoomInfoResultEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomStatusEntity;
import net.ralrivel.project.livesdk.global.holder.LiveReplayAppInfoDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveReplayRoomInfoDataHolder;
import net.ralrivel.project.livesdk.global.holder.LiveReplayRoomStatusDataHolder;

/**
 * 直播间基本数据转换
 *
 */
public class LiveReplayDataConvert {

    /**
     * Copies the token and the assess token; the holder's other state is untouched.
     */
    public static void convertAppInfo(LiveReplayAppInfoDataHolder appInfo, LiveAppEntity object) {

        if(appInfo==null || object==null){
            return;
        }

        try {
            appInfo.setToken(object.getToken());
            appInfo.setAssessToken(object.getAssessToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies teacher id, teacher index and teacher name in that order; a failure on the name
     * leaves id and index already updated.
     */
    public static void convertRoomStatus(LiveReplayRoomStatusDataHolder roomStatus, LiveRoomStatusEntity object) {

        if(roomStatus==null || object==null){
            return;
        }

        try {
            roomStatus.setTeacherId(object.getTeacherId());
            roomStatus.setTeacherIndex(object.getTeacherIndex());
            roomStatus.setTeacherName(object.getTeacherName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies thirteen fields, from live room id to living attend. Any holder field not listed here
     * keeps its earlier value.
     */
    public static void copyRoomInfo(LiveReplayRoomInfoDataHolder roomInfo, LiveReplayRoomInfoResultEntity object) {

        if(roomInfo==null || object==null){
            return;
        }

        try {

            // The try covers all thirteen setters, so one failing field stops every field after
            // it.
            roomInfo.setLiveRoomId(object.getLiveRoomId());
            roomInfo.setName(object.getName());
            roomInfo.setStartTime(object.getStartTime());
            roomInfo.setEndTime(object.getEndTime());
            roomInfo.setRoomId(object.getRoomId());
            roomInfo.setLivingType(object.getLivingType());
            roomInfo.setClassNo(object.getClassNo());
            roomInfo.setSystemTime(object.getSystemTime());
            roomInfo.setWhiteboardType(object.getWhiteboardType());
            roomInfo.setWhiteboardUrl(object.getWhiteboardUrl());
            roomInfo.setUserRoomId(object.getUserRoomId());
            roomInfo.setLiveMode(object.getLiveMode());
            roomInfo.setLivingAttend(object.getLivingAttend());

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
