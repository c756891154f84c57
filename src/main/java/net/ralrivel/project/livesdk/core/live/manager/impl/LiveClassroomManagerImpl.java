/*
 * Runs the classroom session on top of the IM group and the live room services, keeping the
 * current room's parameters in the inherited classRoomParams field. enterClassroom must come
 * first: it stores those parameters and joins the IM group. updateRoomStatus may start the
 * whiteboard and then enters the room path chosen by live type. quitClassroom tears that path down
 * and can leave the group and log out of IM through logoutIm, which clears the parameters.
 */
package net.ralrivel.project.livesdk.core.live.manager.impl;

import app.live.chat.router.ClassroomService;
import app.live.chat.router.LiveRoomLauncher;
import app.live.chat.router.LiveRoomService;
import app.live.chat.router.LiveStateProvider;
import app.live.chat.session.ImManager;

import com.tencent.imsdk.TIMManager;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.live.manager.LiveBoardManager;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveBoardTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveSingleStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveClassRoomParams;
import net.ralrivel.project.livesdk.entity.LiveQuitRoomParams;
import net.ralrivel.project.livesdk.global.LiveGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;

import common.util.log.report.ErrorReporter;

public class LiveClassroomManagerImpl extends ClassroomService {
  private LiveClassroomManagerImpl() {
  }

  public static class InstanceHolder {
    public static LiveClassroomManagerImpl instance = new LiveClassroomManagerImpl();
  }

  // 进入直播间
  @Override
  public void enterClassroom(LiveClassRoomParams params, ILiveCallback callback) {
    try {
      if (null == params) {
        if (null != callback) {
          callback.onError(40001, "invalid config params, pls check.");
        }
        return;
      }
      // 记录当前直播间相关参数
      classRoomParams = params;
      // Parameters are stored before joining starts, so they remain set even if the join fails.
      ImManager.ImManagerHolder.instance.joinGroup(params.getGroupId(), "live group", callback);
    } catch (Exception e) {
      ErrorReporter.report(e, Logger.get());
    }
  }

  // 初始化白板，并按直播类型进入sdk房间
  @Override
  public void updateRoomStatus(int livingType, int singleFlow, ILiveCallback callback) {
    try {
      Logger.get().i("初始化直播间，进入sdk房间");
      if (null == classRoomParams) {
        if (null != callback) {
          callback.onError(40001, "invalid config params, pls check.");
        }
        return;
      }

      // The whiteboard starts only for the CEduBoard type. It starts before any room is entered,
      // even when the live type matches no branch below.
      if (LiveGlobalManager.getInstance().getRoomInfoHolder().getWhiteboardType() == LiveBoardTypeEnum.CEduBoard.getValue()) {
        LiveBoardManager.getInstance().initBoard();
      }

      // Cloud live enters a room only for mixed streams. Non-mixed cloud and LEB report success at
      // once without entering anything. A livingType matching none of the four types gets no
      // callback.
      if (livingType == LiveTypeEnum.TRTC.getValue()) {
        // trtc直播
        LiveRoomLauncher.LiveRoomLauncherHolder.instance.startClass(classRoomParams, callback);
      } else if (livingType == LiveTypeEnum.CLOUD.getValue()) {
        // 云直播
        if (singleFlow == LiveSingleStreamTypeEnum.Mix.getValue()) {
          // 混流
          LiveRoomService.LiveRoomServiceHolder.instance.enterRoom(classRoomParams, callback);
        } else {
          // 非混流
          if (null != callback) {
            callback.onSuccess();
          }
        }
      } else if (livingType == LiveTypeEnum.LEB.getValue()) {
        if (null != callback) {
          callback.onSuccess();
        }
      } else if (livingType == LiveTypeEnum.AGORA.getValue()) {

        LiveRoomService.LiveRoomServiceHolder.instance.enterRoom(classRoomParams, callback);
      }
    } catch (Exception e) {
      // The exception is reported, but the callback is never called.
      ErrorReporter.report(e, Logger.get());
    }

  }

  @Override
  public void quitClassroom(LiveQuitRoomParams params, ILiveCallback callback) {
    try {
      Logger.get().i("退出直播间");
      // Missing quit params gives LogoutRoomFail. Missing classroom state, where enterClassroom
      // never stored params or they were cleared, gives 40005.
      if (null == params) {
        if (null != callback) {
          callback.onError(LiveSdkErrorCodeEnum.LogoutErrorLogoutRoomFail.getValue(), LiveSdkErrorCodeEnum.LogoutErrorLogoutRoomFail.getLabel());
        }
        return;
      }

      if (null == classRoomParams) {
        Logger.get().i("退出直播间：退出直播间参数错误");
        // 无课堂信息
        if (null != callback) {
          callback.onError(40005, "please join class first.");
        }
        return;
      }
      // Teardown follows the types in the quit params, not those passed to updateRoomStatus, so
      // they must match for the right service to be stopped.
      int livingType = params.getLivingType();
      int singleFlow = params.getSingleStream();
      boolean isLogoutIm = params.isQuitTIM();

      // trtc直播的退出
      if (livingType == LiveTypeEnum.TRTC.getValue()){
        LiveRoomLauncher.LiveRoomLauncherHolder.instance.finish();
      }
      // 云直播的退出
      if (livingType == LiveTypeEnum.CLOUD.getValue()) {
        // Cloud live always refreshes the live state but destroys the room service only for mixed
        // streams. This mirrors how updateRoomStatus entered it.
        LiveStateProvider.LiveStateProviderHolder.instance.refreshState();
        // 云直播的混流才退出
        if (singleFlow == LiveSingleStreamTypeEnum.Mix.getValue()) {
          LiveRoomService.LiveRoomServiceHolder.instance.destroy();
        }
      }

      if (livingType == LiveTypeEnum.AGORA.getValue()) {
        LiveRoomService.LiveRoomServiceHolder.instance.destroy();
      }

      // Without the IM logout, the stored classroom parameters stay set, so a later quitClassroom
      // still passes the 40005 check.
      if(!isLogoutIm){
        // 不用下线im
        if (null != callback) {
          callback.onSuccess();
        }
        return;
      }

      String groupId = classRoomParams.getGroupId();

      try {
        // When IM is not initialised, success is reported here, yet quitGroup still runs. The
        // callback may then be called again with that result.
        if(!TIMManager.getInstance().isInited()){
          if (null != callback) {
            callback.onSuccess(); // im未初始化也回调成功，并仍退出信令群
          }
        }
        // Any group-quit failure code becomes LogoutRoomFail. On success, the same callback is
        // handed to logoutIm.
        ImManager.ImManagerHolder.instance.quitGroup(groupId, new ILiveCallback() {
          @Override
          public void onSuccess() {
            logoutIm(callback);
          }

          @Override
          public void onError(int code, String msg) {
            if (null != callback) {
              callback.onError(LiveSdkErrorCodeEnum.LogoutErrorLogoutRoomFail.getValue(), LiveSdkErrorCodeEnum.LogoutErrorLogoutRoomFail.getLabel());
            }
          }
        });
      } catch (Exception e1) {
        // Exceptions from the IM calls stop at this catch and are only logged, so the callback
        // receives no error for them.
        Logger.get().e(e1.toString());
        e1.printStackTrace();
      }
    } catch (Exception e) {
      ErrorReporter.report(e, Logger.get());
      if (null != callback) {
        callback.onError(LiveSdkErrorCodeEnum.LogoutErrorLogoutRoomFail.getValue(), LiveSdkErrorCodeEnum.LogoutErrorLogoutRoomFail.getLabel());
      }
    }
  }

  // 注销im
  public final void logoutIm(ILiveCallback liveCallback) {

    // When logged in, IM is uninitialised and the parameters are cleared only after logout
    // succeeds. A failed logout reports LogoutIMFail and keeps the parameters. When not logged in,
    // both steps happen at once.
    try {
      // 1: im已登录
      if (TIMManager.getInstance().getLoginStatus() == 1) {
        ImManager.ImManagerHolder.instance.logout(new ILiveCallback() {
          @Override
          public void onSuccess() {
            ImManager.ImManagerHolder.instance.unInit();
            clearParams();
            if (null != liveCallback) {
              liveCallback.onSuccess();
            }
          }

          @Override
          public void onError(int code, String msg) {
            if (null != liveCallback) {
              liveCallback.onError(LiveSdkErrorCodeEnum.LogoutErrorLogoutIMFail.getValue(), LiveSdkErrorCodeEnum.LogoutErrorLogoutIMFail.getLabel());
            }
          }
        });
      } else {
        ImManager.ImManagerHolder.instance.unInit();
        classRoomParams = null;
        if (null != liveCallback) {
          liveCallback.onSuccess();
        }
      }
    } catch (Exception e) {
      ErrorReporter.report(e, Logger.get());
    }

  }

  /**
   * After this, updateRoomStatus fails with 40001 and quitClassroom with 40005 until
   * enterClassroom runs again.
   */
  public final void clearParams() {
    classRoomParams = null;
  }
}
