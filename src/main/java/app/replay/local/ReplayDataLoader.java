/*
 * Loads the parts of a local replay from a directory on disk: record info, whiteboard data, chat
 * messages, slide actions and room roles. Each load method finds one fixed file name, cuts away
 * any text before the first JSON bracket, and parses the rest with Gson. When the file is missing
 * or empty, it falls back to an empty entity, an empty list or "[]". Reading runs on the io
 * scheduler, and the result, or a per-kind error code, reaches the callback on the Android main
 * thread. loadPptActions also reads the video handler's period list to map slide timestamps to
 * playback seconds.
 */
package app.replay.local;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LiveLocalReplayRecordInfoResultEntity;
import net.ralrivel.project.livesdk.entity.LivePPTActionDataEntity;
import net.ralrivel.project.livesdk.entity.LiveRecordVideoMetaEntity;
import net.ralrivel.project.livesdk.entity.LiveRoomRoleEntity;
import net.ralrivel.project.livesdk.entity.LiveTimePeriodEntity;
import net.ralrivel.project.livesdk.global.LiveLocalReplayGlobalManager;
import net.ralrivel.project.livesdk.global.holder.LiveLocalReplayRoomStatusDataHolder;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.utils.LiveFileUtils;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

import common.util.log.report.ErrorReporter;
import app.live.replay.api.ReplayDataBase;
import app.live.replay.api.ReplayHandlerBase;

public class ReplayDataLoader extends ReplayDataBase {

    private ReplayDataLoader() {
        String identity = ReplayDataLoader.class.getSimpleName() + System.currentTimeMillis() + Math.random();
    }

    @Override
    public void loadReplayRecordInfo(final File dir, final ILiveValueCallback<LiveLocalReplayRecordInfoResultEntity> callback) {
        try {
            Observable.create(new ObservableOnSubscribe<LiveLocalReplayRecordInfoResultEntity>() {
                @Override
                public void subscribe(ObservableEmitter<LiveLocalReplayRecordInfoResultEntity> emitter) throws Exception {
                    LiveLocalReplayRecordInfoResultEntity recordInfo = null;

                    // Only the top level of dir is searched; files in subfolders are not found.
                    File file = findFileByName(dir,"recordInfo.js");
                    if(file != null && file.exists()){
                        String content = LiveFileUtils.readJsonDataFromFileByBytes(file.getAbsolutePath());
                        if(LiveStringUtil.isNotEmpty(content)){
                            // Drops any prefix before the first '{': 'x = {"a":1}' becomes
                            // '{"a":1}'. With no '{', indexOf gives -1 and substring throws, and
                            // Observable.create routes that to the error consumer.
                            content = content.substring(content.indexOf("{"));
                        }
                        if(LiveStringUtil.isNotEmpty(content)){
                            recordInfo = LiveGsonUtils.fromJson(content,new TypeToken<LiveLocalReplayRecordInfoResultEntity>(){});
                        }
                    }

                    // A missing file, empty text or a parse to null all end here, so the success
                    // callback never receives null.
                    if(recordInfo == null){
                        recordInfo = new LiveLocalReplayRecordInfoResultEntity();
                    }

                    //获取视频地址
                    file = findFileByName(dir,"video.m3u8");
                    // The url is set even when recordInfo.js was absent, so a folder holding only
                    // video.m3u8 still yields an entity with a playable path.
                    if(file != null && file.exists()){
                        recordInfo.setUrl(file.getAbsolutePath());
                    }

                    emitter.onNext(recordInfo);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<LiveLocalReplayRecordInfoResultEntity>() {
                        @Override
                        public void accept(LiveLocalReplayRecordInfoResultEntity liveLocalReplayRecordInfoResultEntity) throws Exception {
                            if(callback != null){
                                callback.onSuccess(liveLocalReplayRecordInfoResultEntity);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if(callback != null){
                                callback.onError(LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetRecordDataFail.getLabel());
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches only failures while building the chain; errors inside subscribe go to the
            // error consumer instead.
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void loadReplayFile(final File dir, final ILiveValueCallback<String> callback) {
        try {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    String boardContent = null;

                    File file = findFileByName(dir,"whiteBoard.js");
                    if(file != null && file.exists()){
                        boardContent = LiveFileUtils.readJsonDataFromFileByBytes(file.getAbsolutePath());
                        if(LiveStringUtil.isNotEmpty(boardContent)){
                            // If the file has text but no '[', substring(-1) throws, and the
                            // callback receives the board-data error instead of "[]".
                            boardContent = boardContent.substring(boardContent.indexOf("["));
                        }
                    }

                    // Covers both a missing file and an empty read, so the value passed on is
                    // never null or empty.
                    if(LiveStringUtil.isEmpty(boardContent)){
                        boardContent = "[]";
                    }

                    emitter.onNext(boardContent);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            if(callback != null){
                                callback.onSuccess(s);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if(callback != null){
                                callback.onError(LiveSdkErrorCodeEnum.ReplayGetBoardDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetBoardDataFail.getLabel());
                            }
                        }
                    });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void loadChatMessages(final File dir, final ILiveValueCallback<List<LiveChatMessageDataEntity>> callback) {
        try {
            Observable.create(new ObservableOnSubscribe<List<LiveChatMessageDataEntity>>() {
                @Override
                public void subscribe(ObservableEmitter<List<LiveChatMessageDataEntity>> emitter) throws Exception {
                    List<LiveChatMessageDataEntity> chatList = null;

                    File file = findFileByName(dir,"message.js");
                    if(file != null && file.exists()){
                        String content = LiveFileUtils.readJsonDataFromFileByBytes(file.getAbsolutePath());
                        if(LiveStringUtil.isNotEmpty(content)){
                            content = content.substring(content.indexOf("["));
                        }
                        if(LiveStringUtil.isNotEmpty(content)){
                            chatList = LiveGsonUtils.fromJson(content,new TypeToken<List<LiveChatMessageDataEntity>>(){});
                        }
                    }

                    if(chatList == null){
                        chatList = new ArrayList<>(1);
                    }

                    emitter.onNext(chatList);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<LiveChatMessageDataEntity>>() {
                        @Override
                        public void accept(List<LiveChatMessageDataEntity> liveChatMessageDataEntities) throws Exception {
                            if(callback != null){
                                callback.onSuccess(liveChatMessageDataEntities);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if(callback != null){
                                callback.onError(LiveSdkErrorCodeEnum.ReplayGetChatDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetChatDataFail.getLabel());
                            }
                        }
                    });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    @Override
    public void loadPptActions(final File dir, final ILiveValueCallback<List<LivePPTActionDataEntity>> callback) {
        try {
            Observable.create(new ObservableOnSubscribe<List<LivePPTActionDataEntity>>() {
                @Override
                public void subscribe(ObservableEmitter<List<LivePPTActionDataEntity>> emitter) throws Exception {
                    List<LivePPTActionDataEntity> pptList = null;

                    File file = findFileByName(dir,"pptAction.js");
                    if(file != null && file.exists()){
                        String content = LiveFileUtils.readJsonDataFromFileByBytes(file.getAbsolutePath());
                        if(LiveStringUtil.isNotEmpty(content)){
                            content = content.substring(content.indexOf("["));
                        }

                        if(LiveStringUtil.isNotEmpty(content)){
                            pptList = LiveGsonUtils.fromJson(content,new TypeToken<List<LivePPTActionDataEntity>>(){});
                        }

                        if(pptList != null && !pptList.isEmpty()){
                            //先按照时间戳大小排序
                            Collections.sort(pptList, new Comparator<LivePPTActionDataEntity>() {
                                @Override
                                public int compare(LivePPTActionDataEntity o1, LivePPTActionDataEntity o2) {
                                    // Ascending by timestamp, so the page numbers assigned below
                                    // follow time order.
                                    return (int)(o1.getTimeStamp() - o2.getTimeStamp());
                                }
                            });

                            List<LiveTimePeriodEntity> periodList = null;
                            // Read from the shared handler registry on the io thread. If
                            // getReplayVideoInfo returns null or no periods, the whole per-action
                            // pass below is skipped.
                            LiveRecordVideoMetaEntity videoMetaData = ReplayHandlerBase.Holder.instance.getVideoHandler().getReplayVideoInfo();
                            if(videoMetaData != null){
                                periodList = videoMetaData.getPeriodList();
                            }

                            if(periodList != null && !periodList.isEmpty()){
                                int index = 0;
                                for(LivePPTActionDataEntity ppt : pptList){
                                    try {
                                        // resolveResourceUrl returns null when the tenant segment
                                        // is absent, which clears the image url. An exception here
                                        // is reported and the loop goes on, so numbering and
                                        // timing still run for this action.
                                        ppt.setImageUrl(resolveResourceUrl(dir,ppt.getImageUrl()));
                                    } catch (Exception e){
                                        ErrorReporter.report(e, Logger.get());
                                    }
                                    //设置序号
                                    ppt.setPageNo(++index);

                                    //解析播放时间点
                                    long timeStamp = ppt.getTimeStamp();

                                    long playSecond = 0;//播放时刻
                                    long startTime = 0;//当前视频段起始时间戳
                                    // Keeps the last period, in list order, whose start time is
                                    // below the timestamp. With starts 1000 and 5000 and timestamp
                                    // 7000, the second period wins. With timestamp 500, neither
                                    // matches and startTime stays 0.
                                    for(LiveTimePeriodEntity period : periodList){
                                        long second = period.getStartSecond();
                                        long end = period.getEndSecond();
                                        long start = period.getStartTime();

                                        if(timeStamp > start){
                                            playSecond = second;
                                            startTime = start;
                                        }
                                    }

                                    // startTime 0 means no period began before the action (or the
                                    // chosen one starts at 0), so the action is placed at second
                                    // 0.
                                    if(startTime == 0){
                                        ppt.setSecond(0);
                                    } else {
                                        // Adds the elapsed time since the period start, divided by
                                        // 1000, to the period's start second. Start second 120,
                                        // start time 5000 and timestamp 12500 give 120 + 7500/1000
                                        // = 127, because integer division drops the remainder.
                                        playSecond += (timeStamp - startTime)/1000;
                                        ppt.setSecond(playSecond);
                                    }
                                }
                            }
                        }
                    }

                    // Also covers a missing file, so the callback always receives a list, possibly
                    // empty.
                    if(pptList == null){
                        pptList = new ArrayList<>(1);
                    }

                    emitter.onNext(pptList);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<LivePPTActionDataEntity>>() {
                        @Override
                        public void accept(List<LivePPTActionDataEntity> livePPTActionDataEntities) throws Exception {
                            if(callback != null){
                                callback.onSuccess(livePPTActionDataEntities);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if(callback != null){
                                callback.onError(LiveSdkErrorCodeEnum.ReplayGetPointDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetPointDataFail.getLabel());
                            }
                        }
                    });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }

    }

    @Override
    public void loadRoomRoles(final File dir, final ILiveValueCallback<List<LiveRoomRoleEntity>> callback) {
        try {
            Observable.create(new ObservableOnSubscribe<List<LiveRoomRoleEntity>>() {
                @Override
                public void subscribe(ObservableEmitter<List<LiveRoomRoleEntity>> emitter) throws Exception {
                    List<LiveRoomRoleEntity> roleList = null;

                    File file = findFileByName(dir,"role.js");
                    if(file != null && file.exists()){
                        String content = LiveFileUtils.readJsonDataFromFileByBytes(file.getAbsolutePath());
                        if(LiveStringUtil.isNotEmpty(content)){
                            content = content.substring(content.indexOf("["));
                        }

                        if(LiveStringUtil.isNotEmpty(content)){
                            roleList = LiveGsonUtils.fromJson(content,new TypeToken<List<LiveRoomRoleEntity>>(){});
                        }
                    }

                    if(roleList == null){
                        roleList = new ArrayList<>(1);
                    }

                    emitter.onNext(roleList);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<LiveRoomRoleEntity>>() {
                        @Override
                        public void accept(List<LiveRoomRoleEntity> liveRoomRoleEntities) throws Exception {
                            if(callback != null){
                                callback.onSuccess(liveRoomRoleEntities);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if(callback != null){
                                callback.onError(LiveSdkErrorCodeEnum.ReplayGetRoleListFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetRoleListFail.getLabel());
                            }
                        }
                    });
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Returns the entry in dir whose name equals fileName exactly, or null in these cases: dir is
     * null, missing or not a directory; no entry matches; or listing throws. A subdirectory with
     * that name would also match, since entries are not checked to be files.
     */
    public final File findFileByName(File dir, final String fileName){
        File file = null;

        if(dir != null){
            try {
                if(dir.exists() && dir.isDirectory()){
                    File[] fileList = dir.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            if(LiveStringUtil.isNotEmpty(name)){
                                if(name.equals(fileName)){
                                    return true;
                                }
                            }
                            return false;
                        }
                    });
                    if(fileList != null && fileList.length > 0){
                        // Names within one directory are distinct, so at most one entry can pass
                        // an exact-name filter.
                        file = fileList[0];
                    }
                }
            } catch (Exception e) {
                ErrorReporter.report(e, Logger.get());
            }
        }

        return file;
    }

    /**
     * 解析资源文件(图片文档等)本地路径
     */
    public final String resolveResourceUrl(File baseDir, String relativePath){
        // Keeps relativePath from the first "/" plus tenant onward and appends it to baseDir's
        // absolute path. With tenant "t1", base "/data/r" and path "files/t1/img/a.png", the
        // result is "/data/r/t1/img/a.png". ret stays null when the path is empty, the base is
        // null or missing, there is no room status holder, or the segment is absent.
        String ret = null;

        try {
            if(LiveStringUtil.isNotEmpty(relativePath) && baseDir != null && baseDir.exists()){
                LiveLocalReplayRoomStatusDataHolder roomStatusDataHolder = LiveLocalReplayGlobalManager.getInstance().getRoomStatusHolder();
                if(roomStatusDataHolder != null){
                    String tenantStr = "/" + roomStatusDataHolder.getTenant();
                    if(relativePath.contains(tenantStr)){
                        int startIndex = relativePath.indexOf(tenantStr);
                        ret = baseDir.getAbsolutePath() + relativePath.substring(startIndex);
                    }
                }
            }
        }catch (Exception e) {
            ErrorReporter.report(e,Logger.get());
        }

        return ret;
    }

    public static class InstanceHolder{
        /**
         * Created when InstanceHolder is first loaded; with the private constructor it is the one
         * shared loader.
         */
        public static ReplayDataLoader instance = new ReplayDataLoader();
    }
}
