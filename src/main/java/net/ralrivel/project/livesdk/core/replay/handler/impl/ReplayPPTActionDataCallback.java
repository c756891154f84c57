/*
 * Receives the replay's PPT action points and turns them into timeline data before storing them.
 * The list is sorted by timestamp and, when the replay video info has recording periods, each
 * action gets a page number and a replay second derived from those periods. The result goes to the
 * point action handler, and the caller's callback goes to the init handler's setPendingCount. A
 * fetch failure, or an error in the stream, gives the caller ReplayGetPointDataFail.
 */
package net.ralrivel.project.livesdk.core.replay.handler.impl;

import common.util.log.report.ErrorReporter;

import replay.service.ReplayHandlerProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.entity.LivePPTActionDataEntity;
import net.ralrivel.project.livesdk.entity.LiveRecordVideoMetaEntity;
import net.ralrivel.project.livesdk.entity.LiveTimePeriodEntity;
import net.ralrivel.project.livesdk.log.Logger;

public class ReplayPPTActionDataCallback implements ILiveValueCallback<List<LivePPTActionDataEntity>> {
  public final ILiveCallback callback;
  public final LiveReplayInitHandler handler;
  
  public ReplayPPTActionDataCallback(LiveReplayInitHandler handler, ILiveCallback callback) {
    this.handler = handler;
    this.callback = callback;
  }
  
  /**
   * It is static and declared to throw Exception so it fits RxJava's error consumer. The Throwable
   * is not used; the caller gets the fixed point-data error.
   */
  public static void notifyPointDataError(ILiveCallback callback, Throwable error) throws Exception {
    if (callback != null)
      callback.onError(LiveSdkErrorCodeEnum.ReplayGetPointDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetPointDataFail.getLabel()); 
  }
  
  /**
   * This runs as the onNext consumer. If it throws, RxJava routes the exception to the error
   * consumer, so the caller gets ReplayGetPointDataFail.
   */
  private void applyPPTActionList(ILiveCallback callback, List<LivePPTActionDataEntity> actionList) throws Exception {
    ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getPointActionHandler().setPPTActionList(actionList);
    this.handler.setPendingCount(callback);
  }
  
  @Override
  public void onError(int errCode, String errMsg) {
    ErrorReporter.logError("获取回放视频打点数据失败：errCode=", errCode, "，errMsg=", errMsg, Logger.get());
    if (this.callback != null)
      this.callback.onError(LiveSdkErrorCodeEnum.ReplayGetPointDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetPointDataFail.getLabel()); 
  }
  
  @Override
  public void onSuccess(List<LivePPTActionDataEntity> actionList) {
    // Runs on an io thread and delivers on the Android main thread, so the store write and
    // setPendingCount happen on the main thread.
    Observable<List<LivePPTActionDataEntity>> observable = Observable.create((ObservableEmitter<List<LivePPTActionDataEntity>> emitter) -> {
      List<LivePPTActionDataEntity> result = new ArrayList<>();
      if (actionList != null) {
        try {
          if (!actionList.isEmpty()) {
            // Sorts the caller's own list in place by ascending timestamp, so the input list
            // itself is reordered and page numbers follow time order.
            Collections.sort(actionList, (first, second) -> (int) (first.getTimeStamp() - second.getTimeStamp()));
            List<LiveTimePeriodEntity> periodList = null;
            LiveRecordVideoMetaEntity videoInfo = ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.getVideoHandler().getReplayVideoInfo();
            if (videoInfo != null)
              periodList = videoInfo.getPeriodList(); 
            // Without periods, the actions stay sorted but get no page number or second.
            if (periodList != null && !periodList.isEmpty()) {
              int pageNo = 0;
              for (LivePPTActionDataEntity action : actionList) {
                // Page numbers start at 1 in sorted order, so the earliest action gets 1.
                action.setPageNo(++pageNo);
                long timeStamp = action.getTimeStamp();
                // Position on the replay timeline relative to the last period that started before this action
                long offsetSecond = 0L;
                long periodStartTime = 0L;
                for (LiveTimePeriodEntity period : periodList) {
                  long startSecond = period.getStartSecond();
                  period.getEndSecond();
                  long startTime = period.getStartTime();
                  // Only periods whose start time is strictly below the action's timestamp match.
                  // The list is walked in its own order, and the last match wins.
                  if (timeStamp > startTime) {
                    offsetSecond = startSecond;
                    periodStartTime = startTime;
                  } 
                } 
                if (periodStartTime == 0L) {
                  action.setSecond(0L);
                } else {
                  // For example, a period with startTime 10000 and startSecond 30 and an action at
                  // 25000 give 30 + 15000 / 1000 = 45. The division truncates, so 25999 also gives
                  // 45.
                  action.setSecond(offsetSecond + (timeStamp - periodStartTime) / 1000L);
                } 
              } 
            } 
          } 
        } catch (Exception e) {
          // The exception is only logged; the list, possibly only partly numbered, is still
          // emitted below.
          ErrorReporter.logException(e, Logger.get());
        } 
      } 
      // A null or empty input emits an empty list, so setPendingCount still runs.
      if (actionList != null && !actionList.isEmpty())
        result.addAll(actionList); 
      emitter.onNext(result);
      emitter.onComplete();
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    observable.subscribe(actions -> applyPPTActionList(this.callback, actions), error -> notifyPointDataError(this.callback, error));
  }
}
