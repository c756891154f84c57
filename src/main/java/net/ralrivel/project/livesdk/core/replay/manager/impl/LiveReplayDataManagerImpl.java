/*
 * Loads replay data for a live class (whiteboard records, chat messages and PPT action points)
 * either from a downloaded script file cached on disk or from server APIs. Each entry point checks
 * whether the replay URL is usable. If it is, the matching cache file is resolved and reused when
 * the downloader reports it completed and non-empty; otherwise the file is downloaded, then parsed
 * on an IO thread with the result delivered on the Android main thread. A rejected cache path, a
 * download ending in error, or a parse failure falls back to the APIs, which send the session user
 * signature as tenant and the room's class id. Board and chat APIs are paged recursively into one
 * list shared across the calls.
 */
package net.ralrivel.project.livesdk.core.replay.manager.impl;

import app.live.chat.session.SessionInfo;
import replay.service.ReplayDataSource;
import replay.service.impl.ChatHistoryTypeToken;
import replay.service.impl.ChatSequenceComparator;
import replay.service.impl.PptActionTypeToken;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.ralrivel.okdownload.util.DownloadCallback;
import net.ralrivel.okdownload.util.DownloadEndCause;
import net.ralrivel.okdownload.util.DownloadStatus;
import net.ralrivel.okdownload.util.DownloadTask;
import net.ralrivel.okdownload.util.Downloader;
import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBooleanEnum;
import net.ralrivel.project.livesdk.entity.LiveChatMessageDataEntity;
import net.ralrivel.project.livesdk.entity.LivePPTActionDataEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayBoardDataEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayBoardResultEntity;
import net.ralrivel.project.livesdk.global.LiveReplayGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;
import net.ralrivel.project.livesdk.network.http.entity.CommonJsonStringEntity;
import net.ralrivel.project.livesdk.utils.LiveFileUtils;
import net.ralrivel.project.livesdk.utils.LiveGsonUtils;
import net.ralrivel.project.livesdk.utils.LiveStringUtil;

/**
 * 回放直播数据管理类
 *
 */
public class LiveReplayDataManagerImpl extends ReplayDataSource {
  /**
   * Built from the simple class name, the current time and a random number, so each instance gets
   * its own value; every HttpUtil.commonRequest call in this class passes it.
   */
  public String requestTag = LiveReplayDataManagerImpl.class.getSimpleName() + System.currentTimeMillis() + Math.random();

  public LiveReplayDataManagerImpl() { }

  // 单例持有类
  public static class InstanceHolder {
    /**
     * Created when InstanceHolder is first initialized by the JVM, so it isn't built until
     * INSTANCE is first touched; the public constructor still allows separate instances, each with
     * its own requestTag.
     */
    public static LiveReplayDataManagerImpl INSTANCE = new LiveReplayDataManagerImpl();
  }

  @Override
  public void fetchRoomToken(boolean isOffMotion, final String replayUrl, final ILiveValueCallback<String> callback) {
    try {
      if (!isOffMotion && LiveStringUtil.isNotEmpty(replayUrl) && isHttpUrl(replayUrl)) {
        loadBoardFromUrl(replayUrl, callback);
      } else {
        fetchBoardData(callback);
      }
    } catch (Exception e) {
      Logger.get().e(e);
    }
  }

  @Override
  public void fetchChatHistory(ILiveValueCallback<List<LiveChatMessageDataEntity>> callback) {
    try {
      fetchChatData(callback);
    } catch (Exception e) {
      Logger.get().e(e);
    }
  }

  @Override
  public void fetchChatMessages(boolean isOffMotion, final String replayUrl, final ILiveValueCallback<List<LiveChatMessageDataEntity>> callback) {
    try {
      if (!isOffMotion && LiveStringUtil.isNotEmpty(replayUrl) && isHttpUrl(replayUrl)) {
        loadChatFromUrl(replayUrl, callback);
      } else {
        fetchChatData(callback);
      }
    } catch (Exception e) {
      Logger.get().e(e);
    }
  }

  @Override
  public void fetchPptActions(boolean isOffMotion, final String replayUrl, final ILiveValueCallback<List<LivePPTActionDataEntity>> callback) {
    try {
      if (!isOffMotion && LiveStringUtil.isNotEmpty(replayUrl) && isHttpUrl(replayUrl)) {
        loadPptActionFromUrl(replayUrl, callback);
      } else {
        fetchPptActionData(callback);
      }
    } catch (Exception e) {
      Logger.get().e(e);
    }
  }

  /**
   * 回放获取白板数据
   */
  public void fetchBoardData(final ILiveValueCallback<String> callback) {
    try {
      // Only the board API path checks its inputs first: an empty user signature or class id
      // reports -1 before any request is sent.
      String tenant = SessionInfo.SessionInfoHolder.instance.getUserSig();
      String liveId = LiveReplayGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId();
      if (LiveStringUtil.isEmpty(tenant) || LiveStringUtil.isEmpty(liveId)) {
        if (callback != null) {
          callback.onError(-1, "参数错误");
        }
        return;
      }

      // Shared by every recursive requestBoardPage call; it is serialized to JSON only once the
      // last page reports completion.
      final List<LiveReplayBoardDataEntity> boardList = new ArrayList<>();
      // Paging starts at sequence 0. The session and room values are read again here instead of
      // reusing the locals checked above.
      requestBoardPage(SessionInfo.SessionInfoHolder.instance.getUserSig(), LiveReplayGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId(), 0, boardList, new ILiveCallback() {
        @Override
        public void onSuccess() {
          if (callback != null) {
            callback.onSuccess(LiveGsonUtils.toJson(boardList));
          }
        }

        @Override
        public void onError(int errCode, String errMsg) {
          if (callback != null) {
            callback.onError(errCode, errMsg);
          }
        }
      });
    } catch (Exception e) {
      Logger.get().e(e);
    }
  }

  /**
   * 从url获取白板回放数据
   *
   * @param replayUrl 回放js地址
   */
  public final void loadBoardFromUrl(String replayUrl, final ILiveValueCallback<String> callback) {
    try {
      // getCacheDirectory can return an empty string or null. In either case resolveCacheFile
      // skips its containment check.
      String dirPath = getCacheDirectory("/replay/data/board/");
      String path = getUrlPath(replayUrl);
      // A null file means the URL path would land outside the cache directory, so the API is used
      // instead of writing to disk.
      final File file = resolveCacheFile(dirPath, path);
      if (file == null) {
        fetchBoardData(callback);
        return;
      }
      boolean isLatest = false;

      // A cached file is reused only if it exists, the downloader reports COMPLETED for this URL
      // and file, and its size is above 0. A zero-length or partial file is downloaded again into
      // the same location.
      boolean isExists = file.exists();
      if (isExists) {
        long fileSize = this.getFileLength(file);
        DownloadStatus status = Downloader.getDownloadStatus(replayUrl, file.getAbsoluteFile());
        isLatest = (status == DownloadStatus.COMPLETED && fileSize > 0);
      }

      if (isLatest) {
        loadBoardFromFile(file.getAbsolutePath(), callback);
        return;
      }

      // The download writes into the resolved cache file. Only taskEnd acts on the outcome; the
      // other overrides just call super.
      Downloader.download(replayUrl, file, new DownloadCallback() {

        @Override
        public void taskStart(DownloadTask task) {
          super.taskStart(task);
        }

        @Override
        public void connected(DownloadTask task, int requestStartOffset, long contentLength, long responseStartOffset) {
          super.connected(task, requestStartOffset, contentLength, responseStartOffset);
        }

        @Override
        public void progress(DownloadTask task, long currentOffset, long contentLength) {
          super.progress(task, currentOffset, contentLength);
        }

        @Override
        public void taskEnd(DownloadTask task, DownloadEndCause cause, Throwable realCause) {
          // COMPLETED with a regular file present leads to parsing, and ERROR leads to the API.
          // Any other end cause runs neither branch, so this call delivers no result.
          if (cause == DownloadEndCause.COMPLETED && file.exists() && file.isFile()) {
            loadBoardFromFile(file.getAbsolutePath(), callback);
          } else if (cause == DownloadEndCause.ERROR) {
            fetchBoardData(callback);
          }
        }
      });
    } catch (Exception e) {
      Logger.get().e(e);
    }
  }


  public final void loadBoardFromFile(String filePath, final ILiveValueCallback<String> callback) {
    // A parse failure is logged and then retried through the board API. The caller therefore sees
    // the API's outcome, not ReplayGetBoardDataFail from the parser.
    try {
      parseBoardFile(filePath, new ILiveValueCallback<String>() {
        @Override
        public void onSuccess(String liveBoardData) {
          if (callback != null) {
            callback.onSuccess(liveBoardData);
          }
        }

        @Override
        public void onError(int errCode, String errMsg) {
          Logger.get().e("回放从js文件获取白板数据失败，errCode=" + errCode + ",errMsg=" + errMsg);
          fetchBoardData(callback);
        }
      });
    } catch (Exception e) {
      Logger.get().e(e);
    }
  }

  public final void parseBoardFile(final String filePath, final ILiveValueCallback<String> callback) {
    try {
      // The whole read, parse and check runs on Schedulers.io(). The callback runs on the main
      // thread through observeOn.
      Observable.create((ObservableOnSubscribe<String>) e -> {
        // Everything before the first '[' is dropped, so a script such as var data = [ ... ]
        // becomes the bare array. With no '[' at all, substring(-1) throws, and Observable.create
        // routes that to the error consumer.
        String jsonData = LiveFileUtils.readJsonDataFromFileByBytes(filePath);
        if (LiveStringUtil.isNotEmpty(jsonData)) {
          int index = jsonData.indexOf("[");
          jsonData = jsonData.substring(index);
        }

        List<LiveReplayBoardDataEntity> list = null;
        // 先按一维数组解析js文件
        if (LiveStringUtil.isNotEmpty(jsonData)) {
          Logger.get().i("获取回放白板数据，使用一维数组解析js文件");
          // The flat form is tried first. The nested form is tried only when this result is null.
          list = LiveGsonUtils.fromJson(jsonData, new TypeToken<List<LiveReplayBoardDataEntity>>() {
          });
        }

        // 一维数组解析失败时按二维数组解析
        if (list == null && LiveStringUtil.isNotEmpty(jsonData)) {
          Logger.get().i("获取回放白板数据，使用二维数组解析js文件");
          // Inner arrays are concatenated in file order into one list. For example, [[a,b],[c]]
          // becomes [a,b,c].
          List<List<LiveReplayBoardDataEntity>> twoDataList = LiveGsonUtils.fromJson(jsonData, new TypeToken<List<List<LiveReplayBoardDataEntity>>>() {
          });
          if (twoDataList != null && !twoDataList.isEmpty()) {
            list = new ArrayList<>();
            for (List<LiveReplayBoardDataEntity> item : twoDataList) {
              list.addAll(item);
            }
          }
          if (list != null && !list.isEmpty()) {
            // Only the flattened nested form is sorted, ascending by timestamp; the flat form
            // keeps file order. For example, timestamps 30,10 in one inner array and 20 in another
            // end up as 10,20,30.
            Collections.sort(list, (o1, o2) -> (int)(o1.getTimeStamp() - o2.getTimeStamp()));
          }
        }

        // Both a failed parse (list null) and an empty array count as failure.
        if (list == null || list.isEmpty()) {
          e.tryOnError(new Exception("获取回放白板数据，解析js文件，校验数据为空"));
          return;
        }

        // 校验
        if (!list.isEmpty()) {
          // Only the first element is checked: it needs non-empty data, msgSeq above 0 and
          // timestamp above 0. Later elements are not validated.
          LiveReplayBoardDataEntity item = list.get(0);
          String itemData = item.getData();
          int itemMsgSeq = item.getMsgSeq();
          long itemTimeStamp = item.getTimeStamp();
          if (LiveStringUtil.isEmpty(itemData) || itemMsgSeq <= 0 || itemTimeStamp <= 0) {
            e.tryOnError(new Exception("获取回放白板数据，解析js文件，校验数据不合法"));
            return;
          }
        }

        // The list is re-serialized so this path hands callers the same JSON string form that
        // fetchBoardData produces.
        jsonData = LiveGsonUtils.toJson(list);
        e.onNext(jsonData);
        e.onComplete();
      })
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(liveBoardData -> {
            if (callback != null) {
              callback.onSuccess(liveBoardData);
            }
          }, throwable -> {
            if (callback != null) {
              // Every error from the pipeline, including a validation failure, is reported with
              // the same ReplayGetBoardDataFail code and label.
              callback.onError(LiveSdkErrorCodeEnum.ReplayGetBoardDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetBoardDataFail.getLabel());
            }
          });
    } catch (Exception ex) {
      Logger.get().e(ex);
    }
  }

  /**
   * 请求白板数据分页信息
   *
   * @param tenant    租户id
   * @param liveId    直播间id
   * @param sequence  分页标识
   * @param boardList 请求数据列表
   * @param callback  回调
   */
  public final void requestBoardPage(final String tenant, final String liveId, int sequence, final List<LiveReplayBoardDataEntity> boardList, final ILiveCallback callback) {
    try {
      HashMap<String, String> params = new HashMap<>();
      params.put("tenant", tenant);
      params.put("classId", liveId);
      params.put("sequence", String.valueOf(sequence));
      // Page size is fixed at 100. The end of paging is decided by the complete flag in the
      // response, not by the page size.
      params.put("count", String.valueOf(100));
      HttpUtil.commonRequest(requestTag, "provider.im.listBoard", "1.0", params, new HttpCallback<LiveReplayBoardResultEntity>() {
        @Override
        public void onRequestError(String errcode, String errmsg) {
          if (callback != null) {
            // The server's error code string is converted to an int before being passed on.
            callback.onError(Integer.parseInt(errcode), errmsg);
          }
        }

        @Override
        public void onNoNetwork(Throwable throwable) {
          if (callback != null) {
            callback.onError(LiveSdkErrorCodeEnum.ReplayGetBoardDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetBoardDataFail.getLabel());
          }
        }

        @Override
        public void onRequestSuccess(LiveReplayBoardResultEntity response) {
          LiveReplayBoardResultEntity result = response;
          // With a null response neither branch below runs, and the callback is not called.
          if (result != null) {
            List<LiveReplayBoardDataEntity> temp = result.getActionList();
            int maxSequence = result.getMaxSequence();
            int complete = result.getComplete();
            // Pages are appended in the order they arrive.
            if (boardList != null && temp != null) {
              boardList.addAll(temp);
            }
            // While complete equals LiveBooleanEnum.False's value, the next request starts from
            // the returned maxSequence. Any other value ends paging with onSuccess.
            if (complete == LiveBooleanEnum.False.getValue()) {
              requestBoardPage(tenant, liveId, maxSequence, boardList, callback);
            } else {
              if (callback != null) {
                callback.onSuccess();
              }
            }
          }
        }
      });
    } catch (Exception e) {
      Logger.get().e(e);
    }
  }

  /**
   * 从url获取聊天回放数据
   *
   * @param replayUrl 回放js地址
   */
  public final void loadChatFromUrl(String replayUrl, final ILiveValueCallback<List<LiveChatMessageDataEntity>> callback) {
    try {
      // Same cache, download and fallback rules as loadBoardFromUrl, but under the chat directory
      // and falling back to fetchChatData.
      String dirPath = getCacheDirectory("/replay/data/im/");
      String path = getUrlPath(replayUrl);
      final File file = resolveCacheFile(dirPath, path);
      if (file == null) {
        fetchChatData(callback);
        return;
      }
      boolean isLatest = false;

      boolean isExists = file.exists();
      if (isExists) {
        long fileSize = this.getFileLength(file);
        DownloadStatus status = Downloader.getDownloadStatus(replayUrl, file.getAbsoluteFile());
        isLatest = (status == DownloadStatus.COMPLETED && fileSize > 0);
      }

      if (isLatest) {
        loadChatFromFile(file.getAbsolutePath(), callback);
        return;
      }

      Downloader.download(replayUrl, file, new DownloadCallback() {

        @Override
        public void progress(DownloadTask task, long currentOffset, long contentLength) {
        }

        @Override
        public void taskEnd(DownloadTask task, DownloadEndCause cause, Throwable realCause) {
          if (cause == DownloadEndCause.COMPLETED && file.exists() && file.isFile()) {
            loadChatFromFile(file.getAbsolutePath(), callback);
          } else if (cause == DownloadEndCause.ERROR) {
            fetchChatData(callback);
          }
        }
      });
    } catch (Exception e) {
      Logger.get().e(e);
    }
  }


  public final void loadChatFromFile(String filePath, final ILiveValueCallback<List<LiveChatMessageDataEntity>> callback) {
    // Parse failures are logged and fall back to fetchChatData, the same as for board data.
    try {
      parseChatFile(filePath, new ILiveValueCallback<List<LiveChatMessageDataEntity>>() {
        @Override
        public void onSuccess(List<LiveChatMessageDataEntity> list) {
          if (callback != null) {
            callback.onSuccess(list);
          }
        }

        @Override
        public void onError(int errCode, String errMsg) {
          Logger.get().e("回放从js文件获取聊天数据失败，errCode=" + errCode + ",errMsg=" + errMsg);
          fetchChatData(callback);
        }
      });
    } catch (Exception e) {
      Logger.get().e(e);
    }
  }

  public final void parseChatFile(final String filePath, final ILiveValueCallback<List<LiveChatMessageDataEntity>> callback) {
    try {
      Observable.create((ObservableOnSubscribe<List<LiveChatMessageDataEntity>>) e -> {
        // The same prefix stripping and flat-then-nested parsing as the board parser. The
        // flattened nested list is not sorted here, and the list is returned as entities rather
        // than JSON.
        String jsonData = LiveFileUtils.readJsonDataFromFileByBytes(filePath);
        if (LiveStringUtil.isNotEmpty(jsonData)) {
          int index = jsonData.indexOf("[");
          jsonData = jsonData.substring(index);
        }

        List<LiveChatMessageDataEntity> list = null;
        // 先按一维数组解析js文件
        if (LiveStringUtil.isNotEmpty(jsonData)) {
          Logger.get().i("获取回放聊天数据，使用一维数组解析js文件");
          list = LiveGsonUtils.fromJson(jsonData, new TypeToken<List<LiveChatMessageDataEntity>>() {
          });
        }

        // 一维数组解析失败时按二维数组解析
        if (list == null && LiveStringUtil.isNotEmpty(jsonData)) {
          Logger.get().i("获取回放聊天数据，使用二维数组解析js文件");
          List<List<LiveChatMessageDataEntity>> twoDataList = LiveGsonUtils.fromJson(jsonData, new TypeToken<List<List<LiveChatMessageDataEntity>>>() {
          });
          if (twoDataList != null && !twoDataList.isEmpty()) {
            list = new ArrayList<>();
            for (List<LiveChatMessageDataEntity> item : twoDataList) {
              list.addAll(item);
            }
          }
        }

        if (list == null || list.isEmpty()) {
          e.tryOnError(new Exception("获取回放聊天数据，解析js文件，校验数据为空"));
          return;
        }

        // 校验
        if (!list.isEmpty()) {
          // Validation again looks only at the first message: id, target and content must be
          // non-empty, and roleType, messageType and groupType must each be above 0.
          LiveChatMessageDataEntity item = list.get(0);
          String msgId = item.getId();
          int roleType = item.getRoleType();
          int messageType = item.getMessageType();
          int groupType = item.getGroupType();
          String target = item.getTarget();
          String content = item.getContent();
          if (LiveStringUtil.isEmpty(msgId)
              || roleType <= 0
              || messageType <= 0
              || groupType <= 0
              || LiveStringUtil.isEmpty(target)
              || LiveStringUtil.isEmpty(content)
              ) {
            e.tryOnError(new Exception("获取回放聊天数据，解析js文件，校验数据不合法"));
            return;
          }
        }

        e.onNext(list);
        e.onComplete();
      })
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(list -> {
            if (callback != null) {
              callback.onSuccess(list);
            }
          }, throwable -> {
            if (callback != null) {
              callback.onError(LiveSdkErrorCodeEnum.ReplayGetChatDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetChatDataFail.getLabel());
            }
          });
    } catch (Exception ex) {
      Logger.get().e(ex);
    }
  }


  /**
   * 获取聊天回放数据
   */
  public final void fetchChatData(final ILiveValueCallback<List<LiveChatMessageDataEntity>> callback) {
    try {
      // Shared by all recursive requestChatPage calls. The callback gets this same list instance
      // once paging ends.
      final List<LiveChatMessageDataEntity> chatList = new ArrayList<>();

      // No empty-parameter check is made here before paging starts at sequence 0.
      requestChatPage(SessionInfo.SessionInfoHolder.instance.getUserSig(), LiveReplayGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId(), 0, chatList, new ILiveCallback() {
        @Override
        public void onSuccess() {
          if (callback != null) {
            callback.onSuccess(chatList);
          }
        }

        @Override
        public void onError(int errCode, String errMsg) {
          if (callback != null) {
            callback.onError(errCode, errMsg);
          }
        }
      });
    } catch (Exception e) {
      Logger.get().e(e);
    }
  }


  /**
   * 请求聊天分页信息
   *
   * @param tenant   租户id
   * @param liveId   直播间id
   * @param sequence 分页标识
   * @param chatList 聊天数据列表
   * @param callback 回调
   */
  public final void requestChatPage(final String tenant, final String liveId, int sequence, final List<LiveChatMessageDataEntity> chatList, final ILiveCallback callback) {
    try {
      HashMap<String, String> params = new HashMap<>();
      params.put("tenant", tenant);
      params.put("classId", liveId);
      // Unlike the board request, this one sends its page size as pageSize. The value 100 is also
      // the threshold used below to decide whether more pages follow.
      params.put("pageSize", String.valueOf(100));
      params.put("sequence", String.valueOf(sequence));
      HttpUtil.commonRequest(requestTag, "provider.useractivity.userliveim.listByClass", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {

        @Override
        public void onRequestError(String errcode, String errmsg) {
          if (callback != null) {
            callback.onError(Integer.parseInt(errcode), errmsg);
          }
        }

        @Override
        public void onNoNetwork(Throwable throwable) {
          if (callback != null) {
            callback.onError(LiveSdkErrorCodeEnum.ReplayGetChatDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetChatDataFail.getLabel());
          }
        }

        @Override
        public void onRequestSuccess(CommonJsonStringEntity response) {
          CommonJsonStringEntity result = response;
          try {
            String jsonData = result.getJsonString();
            // An empty JSON string ends paging as a success with whatever has been collected so
            // far.
            if (LiveStringUtil.isEmpty(jsonData)) {
              if (callback != null) {
                callback.onSuccess();
              }
              return;
            }

            List<LiveChatMessageDataEntity> temp = null;
            if (LiveStringUtil.isNotEmpty(jsonData)) {
              temp = LiveGsonUtils.fromJson(jsonData, new ChatHistoryTypeToken());
            }
            if (temp != null && !temp.isEmpty()) {
              // Each page is sorted with ChatSequenceComparator and then inserted at index 0.
              // Later-fetched pages therefore sit in front of earlier ones.
              Collections.sort(temp, new ChatSequenceComparator());
              chatList.addAll(0, temp);
            }
            // A missing, empty or short page ends paging. For example, pages of 100, 100 and 37
            // messages take three requests and yield 237 messages.
            if (temp == null || temp.isEmpty() || temp.size() < 100) {
              if (callback != null) {
                callback.onSuccess();
              }
            } else {
              // The next request uses the sequence of the list's first element, which comes from
              // the page just prepended after its sort.
              int seq = (chatList != null && !chatList.isEmpty()) ? chatList.get(0).getSequence() : 0;
              requestChatPage(tenant, liveId, seq, chatList, callback);
            }
          } catch (Exception e) {
            Logger.get().e(e);
          }
        }
      });
    } catch (Exception e) {
      Logger.get().e(e);
    }
  }

  public final void loadPptActionFromUrl(String replayUrl, final ILiveValueCallback<List<LivePPTActionDataEntity>> callback) {
    try {
      // Same cache, download and fallback rules as the board and chat loaders, under the pptaction
      // directory and falling back to fetchPptActionData.
      String dirPath = getCacheDirectory("/replay/data/pptaction/");
      String path = getUrlPath(replayUrl);
      final File file = resolveCacheFile(dirPath, path);
      if (file == null) {
        fetchPptActionData(callback);
        return;
      }
      boolean isLatest = false;

      boolean isExists = file.exists();
      if (isExists) {
        long fileSize = this.getFileLength(file);
        DownloadStatus status = Downloader.getDownloadStatus(replayUrl, file.getAbsoluteFile());
        isLatest = (status == DownloadStatus.COMPLETED && fileSize > 0);
      }

      if (isLatest) {
        loadPptActionFromFile(file.getAbsolutePath(), callback);
        return;
      }

      Downloader.download(replayUrl, file, new DownloadCallback() {

        @Override
        public void taskStart(DownloadTask task) {
          super.taskStart(task);
        }

        @Override
        public void taskEnd(DownloadTask task, DownloadEndCause cause, Throwable realCause) {
          if (cause == DownloadEndCause.COMPLETED && file.exists() && file.isFile()) {
            loadPptActionFromFile(file.getAbsolutePath(), callback);
          } else if (cause == DownloadEndCause.ERROR) {
            fetchPptActionData(callback);
          }
        }
      });
    } catch (Exception e) {
      Logger.get().e(e);
    }
  }


  public final void loadPptActionFromFile(String filePath, final ILiveValueCallback<List<LivePPTActionDataEntity>> callback) {
    // Parse failures are logged and retried through the single PPT action API request.
    try {
      parsePptActionFile(filePath, new ILiveValueCallback<List<LivePPTActionDataEntity>>() {
        @Override
        public void onSuccess(List<LivePPTActionDataEntity> list) {
          if (callback != null) {
            callback.onSuccess(list);
          }
        }

        @Override
        public void onError(int errCode, String errMsg) {
          Logger.get().e("回放从js文件获取ppt打点数据失败，errCode=" + errCode + ",errMsg=" + errMsg);
          fetchPptActionData(callback);
        }
      });
    } catch (Exception e) {
      Logger.get().e(e);
    }
  }

  public final void parsePptActionFile(final String filePath, final ILiveValueCallback<List<LivePPTActionDataEntity>> callback) {
    try {
      Observable.create((ObservableOnSubscribe<List<LivePPTActionDataEntity>>) e -> {
        // The same prefix stripping and flat-then-nested parsing as the board parser, including
        // the timestamp sort for the flattened nested form.
        String jsonData = LiveFileUtils.readJsonDataFromFileByBytes(filePath);
        if (LiveStringUtil.isNotEmpty(jsonData)) {
          int index = jsonData.indexOf("[");
          jsonData = jsonData.substring(index);
        }

        List<LivePPTActionDataEntity> list = null;
        // 先按一维数组解析js文件
        if (LiveStringUtil.isNotEmpty(jsonData)) {
          Logger.get().i("获取回放ppt打点数据，使用一维数组解析js文件");
          list = LiveGsonUtils.fromJson(jsonData, new TypeToken<List<LivePPTActionDataEntity>>() {
          });
        }

        // 一维数组解析失败时按二维数组解析
        if (list == null && LiveStringUtil.isNotEmpty(jsonData)) {
          Logger.get().i("获取回放ppt打点数据，使用二维数组解析js文件");
          List<List<LivePPTActionDataEntity>> twoDataList = LiveGsonUtils.fromJson(jsonData, new TypeToken<List<List<LivePPTActionDataEntity>>>() {
          });
          if (twoDataList != null && !twoDataList.isEmpty()) {
            list = new ArrayList<>();
            for (List<LivePPTActionDataEntity> item : twoDataList) {
              list.addAll(item);
            }
          }
          if (list != null && !list.isEmpty()) {
            Collections.sort(list, (o1, o2) -> (int)(o1.getTimeStamp() - o2.getTimeStamp()));
          }
        }

        if (list == null || list.isEmpty()) {
          e.tryOnError(new Exception("获取回放ppt打点数据，解析js文件，校验数据为空"));
          return;
        }

        // 校验
        if (!list.isEmpty()) {
          // Only the first action is checked: it needs a non-empty image URL and a timestamp above
          // 0.
          LivePPTActionDataEntity item = list.get(0);
          String imageUrl = item.getImageUrl();
          long timeStamp = item.getTimeStamp();
          if (LiveStringUtil.isEmpty(imageUrl) || timeStamp <= 0) {
            e.tryOnError(new Exception("获取回放ppt打点数据，解析js文件，校验数据不合法"));
            return;
          }
        }

        e.onNext(list);
        e.onComplete();
      })
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(list -> {
            if (callback != null) {
              callback.onSuccess(list);
            }
          }, throwable -> {
            if (callback != null) {
              // All pipeline errors map to ReplayGetPointDataFail.
              callback.onError(LiveSdkErrorCodeEnum.ReplayGetPointDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetPointDataFail.getLabel());
            }
          });
    } catch (Exception ex) {
      Logger.get().e(ex);
    }
  }

  /**
   * 获取ppt打点历史数据
   */
  public final void fetchPptActionData(final ILiveValueCallback<List<LivePPTActionDataEntity>> callback) {
    try {
      // A single request with no paging and no sequence or count parameters.
      HashMap<String, String> params = new HashMap<>();
      params.put("tenant", SessionInfo.SessionInfoHolder.instance.getUserSig());
      params.put("classId", LiveReplayGlobalManager.getInstance().getRoomInfoHolder().getLiveClassId());
      HttpUtil.commonRequest(requestTag, "provider.useractivity.livepptaction.list", "1.0", params, new HttpCallback<CommonJsonStringEntity>() {
        @Override
        public void onRequestError(String errcode, String errmsg) {
          if (callback != null) {
            callback.onError(Integer.parseInt(errcode), errmsg);
          }
        }

        @Override
        public void onNoNetwork(Throwable throwable) {
          if (callback != null) {
            callback.onError(LiveSdkErrorCodeEnum.ReplayGetPointDataFail.getValue(), LiveSdkErrorCodeEnum.ReplayGetPointDataFail.getLabel());
          }
        }

        @Override
        public void onRequestSuccess(CommonJsonStringEntity response) {
          CommonJsonStringEntity result = response;
          try {
            String jsonData = result.getJsonString();

            // With an empty JSON string this stays null, and onSuccess below receives null rather
            // than an empty list.
            List<LivePPTActionDataEntity> list = null;
            if (LiveStringUtil.isNotEmpty(jsonData)) {
              list = LiveGsonUtils.fromJson(jsonData, new PptActionTypeToken());
            }

            if (callback != null) {
              callback.onSuccess(list);
            }
          } catch (Exception e) {
            Logger.get().e(e);
            if (callback != null) {
              // A parsing exception is reported with code -1, not with ReplayGetPointDataFail.
              callback.onError(-1, "接口加载PPT打点数据失败");
            }
          }
        }
      });
    } catch (Exception e) {
      Logger.get().e(e);
    }
  }

  public final String getCacheDirectory(String path) {
    // Returns the directory's absolute path with a trailing separator. The result is an empty
    // string if the directory is missing and cannot be created, and null if an exception is
    // thrown.
    String dirPath = "";
    try {
      File dir = LiveFileUtils.newFile(path);
      if (dir != null && dir.exists()) {
        dirPath = dir.getAbsolutePath() + File.separator;
      } else {
        if (LiveFileUtils.createDir(dir)) {
          dirPath = dir.getAbsolutePath() + File.separator;
        }
      }
    } catch (Exception e) {
      Logger.get().e(e.toString());
      e.printStackTrace();
      dirPath = null;
    }
    return dirPath;
  }

  public final String getUrlPath(String replayUrl) {
    // Returns only the path part of the URL, so the host and any query are dropped: a URL whose
    // path is /a/b.js followed by a query gives /a/b.js. A malformed URL gives an empty string.
    String path = "";
    try {
      URL url = new URL(replayUrl);
      path = url.getPath();
    } catch (Exception e) {
      Logger.get().e(e);
    }

    return path;
  }

  private File resolveCacheFile(String dirPath, String path) throws IOException {
    // Canonical paths resolve any '..' segments before the prefix test. For example, a directory
    // /c/replay/data/im/ joined with /../../x.js resolves to /c/replay/x.js, which falls outside
    // the base and yields null. The test is skipped when dirPath is empty.
    File file = new File(dirPath, path);
    if (LiveStringUtil.isNotEmpty(dirPath)) {
      String basePath = new File(dirPath).getCanonicalPath() + File.separator;
      if (!file.getCanonicalPath().startsWith(basePath)) {
        return null;
      }
    }
    return file;
  }

  public final long getFileLength(File file) {
    // Any failure reading the size gives 0, which makes the cache check treat the file as not
    // usable.
    long fileLength = 0;
    try {
      fileLength = LiveFileUtils.getFileSize(file);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return fileLength;
  }

  public final boolean isHttpUrl(String replayUrl) {
    // This is only a case-insensitive prefix check on "http", not a parse. A string that passes
    // can still fail in getUrlPath and produce an empty path.
    if (LiveStringUtil.isNotEmpty(replayUrl)) {
      String lowerCaseUrl = replayUrl.toLowerCase();
      if (lowerCaseUrl.startsWith("http") || lowerCaseUrl.startsWith("https")) {
        return true;
      }
    }
    return false;
  }

}
