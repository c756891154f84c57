/*
 * Logs a replay viewer in through one of three HTTP login calls, records the returned session, and
 * tears replay state down on logout. autoLogin and liteAutoLogin send a tenant and ticket to the
 * ticket login method, and login sends tenant, room id, user name and password to the room login
 * method; each reports its outcome through the caller's callback. A response whose user has a
 * non-student role becomes an unsupported-role error. Otherwise saveLoginState stores the user in
 * the shared session holder and sets the room id and app info on the global replay manager, and
 * the converted result goes to onSuccess.
 */
package net.ralrivel.project.livesdk.core.replay.handler.impl;

import common.util.log.report.ErrorReporter;

import sdk.live.error.ErrorCodeResolver;
import app.live.chat.session.SessionInfo;
import app.live.chat.session.store.UserInfoProvider;
import replay.service.ReplayHandlerProvider;

import java.util.HashMap;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.core.replay.handler.ILiveReplayLoginHandler;
import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveAppTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveRoleTypeEnum;
import net.ralrivel.project.livesdk.entity.LiveAppEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginResultEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayAutoLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveReplaySimpleAutoLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveSdkUserEntity;
import net.ralrivel.project.livesdk.global.LiveReplayGlobalManager;
import net.ralrivel.project.livesdk.log.Logger;
import net.ralrivel.project.livesdk.network.http.api.HttpUtil;
import net.ralrivel.project.livesdk.network.http.callback.HttpCallback;
import net.ralrivel.project.livesdk.network.http.entity.BaseResponseEntity;

/**
 * Holds no fields of its own, so all state written on login lives in the session holder and
 * LiveReplayGlobalManager singletons and is shared by every instance.
 */
public class LiveReplayLoginHandler extends LiveReplayBaseHandler implements ILiveReplayLoginHandler {
  @Override
  public void autoLogin(LiveReplayAutoLoginInfoEntity loginInfo, final ILiveValueCallback<LiveLoginResultEntity> resultCallback) {
    // A null loginInfo fails fast with LoginErrorLoginInfoNotAllowEmpty before any request is
    // made; with no callback as well, the call does nothing.
    if (loginInfo == null) {
      if (resultCallback == null)
        return; 
      // The call into caller code is wrapped so an exception it throws is logged rather than
      // propagated.
      try {
        resultCallback.onError(LiveSdkErrorCodeEnum.LoginErrorLoginInfoNotAllowEmpty.getValue(), LiveSdkErrorCodeEnum.LoginErrorLoginInfoNotAllowEmpty.getLabel());
      } catch (Exception e) {
        ErrorReporter.logException(e, Logger.get());
      } 
      return;
    } 
    try {
      String tenant = loginInfo.getTenant();
      String ticket = loginInfo.getTicket();
      // Every login request also carries the Android app-type code alongside the caller's values.
      HashMap params = new HashMap<>();
      params.put("tenant", tenant);
      params.put("ticket", ticket);
      params.put("appType", LiveAppTypeEnum.Android.getCode());
      // The outcome reaches the caller only through the HttpCallback overrides below; this method
      // itself returns nothing.
      HttpUtil.commonRequest(uniqueTag, "provider.login.loginByTicket", "1.0", params, new HttpCallback<LiveLoginEntity>() {
        @Override
        public void onRequestError(String errCode, String errMsg) {
          ErrorReporter.logMessage("登录请求失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
          if (resultCallback != null) {
            // Server codes are mapped to SDK enums; a code with no mapping yields null and falls
            // back to LoginErrorServerException, so any unmapped errCode reports that value and
            // label.
            LiveSdkErrorCodeEnum errorCode = ErrorCodeResolver.fromServerCode(errCode);
            if (errorCode == null)
              errorCode = LiveSdkErrorCodeEnum.LoginErrorServerException; 
            resultCallback.onError(errorCode.getValue(), errorCode.getLabel());
          } 
        }
        
        @Override
        public void onNoNetwork(Throwable throwable) {
          // Loss of network reports the same generic server-exception code as an unmapped server
          // error, so callers cannot tell the two apart by code.
          if (resultCallback != null)
            resultCallback.onError(LiveSdkErrorCodeEnum.LoginErrorServerException.getValue(), LiveSdkErrorCodeEnum.LoginErrorServerException.getLabel()); 
        }
        
        @Override
        public void onRequestSuccess(LiveLoginEntity response) {
          LiveLoginEntity loginEntity = response;
          Logger.get().i("自动登录请求成功");
          // A null response body produces no callback at all, neither success nor error.
          if (loginEntity != null) {
            LiveSdkUserEntity user = loginEntity.getUser();
            // A missing user is accepted and still saved; only a present user whose role type
            // differs from Student is rejected, and then no login state is stored.
            if (user != null && user.getRoleType() != LiveRoleTypeEnum.Student.getValue()) {
              if (resultCallback != null)
                resultCallback.onError(LiveSdkErrorCodeEnum.LoginErrorRoleTypeUnsupported.getValue(), LiveSdkErrorCodeEnum.LoginErrorRoleTypeUnsupported.getLabel()); 
            } else {
              // State is saved before onSuccess, so code running inside the callback already sees
              // the session user and room id.
              LiveReplayLoginHandler.this.saveLoginState(loginEntity);
              if (resultCallback != null)
                resultCallback.onSuccess(ErrorCodeResolver.toLoginResult(loginEntity)); 
            } 
          } 
        }
      });
    } catch (Exception e) {
      // Exceptions thrown while building or issuing the request are only logged; the callback is
      // not told.
      ErrorReporter.logException(e, Logger.get());
    } 
  }
  
  @Override
  public void liteAutoLogin(LiveReplaySimpleAutoLoginInfoEntity loginInfo, final ILiveValueCallback<LiveLoginResultEntity> resultCallback) {
    if (loginInfo == null) {
      if (resultCallback == null)
        return; 
      try {
        resultCallback.onError(LiveSdkErrorCodeEnum.LoginErrorLoginInfoNotAllowEmpty.getValue(), LiveSdkErrorCodeEnum.LoginErrorLoginInfoNotAllowEmpty.getLabel());
      } catch (Exception e) {
        ErrorReporter.logException(e, Logger.get());
      } 
      return;
    } 
    try {
      String tenant = loginInfo.getTenant();
      String ticket = loginInfo.getTicket();
      HashMap params = new HashMap<>();
      params.put("tenant", tenant);
      params.put("ticket", ticket);
      params.put("appType", LiveAppTypeEnum.Android.getCode());
      HttpUtil.commonRequest(uniqueTag, "provider.login.loginByTicket", "1.0", params, new HttpCallback<LiveLoginEntity>() {
        @Override
        public void onRequestError(String errCode, String errMsg) {
          ErrorReporter.logMessage("登录请求失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
          if (resultCallback != null) {
            LiveSdkErrorCodeEnum errorCode = ErrorCodeResolver.fromServerCode(errCode);
            if (errorCode == null)
              errorCode = LiveSdkErrorCodeEnum.LoginErrorServerException; 
            resultCallback.onError(errorCode.getValue(), errorCode.getLabel());
          } 
        }
        
        @Override
        public void onRequestSuccess(LiveLoginEntity response) {
          LiveLoginEntity loginEntity = response;
          Logger.get().i("自动登录请求成功");
          if (loginEntity != null) {
            LiveSdkUserEntity user = loginEntity.getUser();
            if (user != null && user.getRoleType() != LiveRoleTypeEnum.Student.getValue()) {
              if (resultCallback != null)
                resultCallback.onError(LiveSdkErrorCodeEnum.LoginErrorRoleTypeUnsupported.getValue(), LiveSdkErrorCodeEnum.LoginErrorRoleTypeUnsupported.getLabel()); 
            } else {
              LiveReplayLoginHandler.this.saveLoginState(loginEntity);
              if (resultCallback != null)
                resultCallback.onSuccess(ErrorCodeResolver.toLoginResult(loginEntity)); 
            } 
          } 
        }
      });
    } catch (Exception e) {
      ErrorReporter.logException(e, Logger.get());
    } 
  }
  
  @Override
  public void login(LiveLoginInfoEntity loginInfo, final ILiveValueCallback<LiveLoginResultEntity> resultCallback) {
    if (loginInfo == null) {
      if (resultCallback == null)
        return; 
      try {
        resultCallback.onError(LiveSdkErrorCodeEnum.LoginErrorLoginInfoNotAllowEmpty.getValue(), LiveSdkErrorCodeEnum.LoginErrorLoginInfoNotAllowEmpty.getLabel());
      } catch (Exception e) {
        ErrorReporter.logException(e, Logger.get());
      } 
      return;
    } 
    try {
      String tenant = loginInfo.getTenant();
      // These are final because the success callback reads them after the request completes.
      final String roomId = loginInfo.getRoomId();
      final String userName = loginInfo.getUserName();
      final String password = loginInfo.getPassword();
      HashMap params = new HashMap<>();
      params.put("tenant", tenant);
      params.put("roomId", roomId);
      params.put("userName", userName);
      params.put("password", password);
      params.put("appType", LiveAppTypeEnum.Android.getCode());
      HttpUtil.commonRequest(uniqueTag, "provider.login.loginByRoomId", "1.0", params, new HttpCallback<LiveLoginEntity>() {
        @Override
        public void onRequestError(String errCode, String errMsg) {
          ErrorReporter.logMessage("登录请求失败:errCode=", errCode, ",errMsg=", errMsg, Logger.get());
          if (resultCallback != null) {
            LiveSdkErrorCodeEnum errorCode = ErrorCodeResolver.fromServerCode(errCode);
            if (errorCode == null)
              errorCode = LiveSdkErrorCodeEnum.LoginErrorServerException; 
            resultCallback.onError(errorCode.getValue(), errorCode.getLabel());
          } 
        }
        
        @Override
        public void onRequestSuccess(LiveLoginEntity response) {
          LiveLoginEntity loginEntity = response;
          Logger.get().i("登录请求成功");
          if (loginEntity != null) {
            LiveSdkUserEntity user = loginEntity.getUser();
            if (user != null) {
              // Credentials are copied onto the returned user before the role check, so even a
              // rejected user carries them, though it is never saved.
              user.setLoginUserName(userName);
              user.setPassword(password);
              if (user.getRoleType() != LiveRoleTypeEnum.Student.getValue()) {
                if (resultCallback != null)
                  resultCallback.onError(LiveSdkErrorCodeEnum.LoginErrorRoleTypeUnsupported.getValue(), LiveSdkErrorCodeEnum.LoginErrorRoleTypeUnsupported.getLabel()); 
                return;
              } 
            } 
            // Records the room id the caller logged in with; saveLoginState separately sets the
            // global current room from getLiveRoomId.
            loginEntity.setCurrentRoomId(roomId);
            LiveReplayLoginHandler.this.saveLoginState(loginEntity);
            if (resultCallback != null)
              resultCallback.onSuccess(ErrorCodeResolver.toLoginResult(loginEntity)); 
          } 
        }
      });
    } catch (Exception e) {
      ErrorReporter.logException(e, Logger.get());
    } 
  }
  
  @Override
  public void liteLogout(ILiveCallback callback) {
    try {
      LiveReplayGlobalManager.getInstance().release();
      ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.release();
      if (callback != null)
        callback.onSuccess(); 
    } catch (Exception e) {
      ErrorReporter.logException(e, Logger.get());
    } 
  }
  
  @Override
  public void logout(ILiveCallback callback) {
    try {
      // Calling destroy here instead of release is the only difference from liteLogout.
      LiveReplayGlobalManager.getInstance().destroy();
      ReplayHandlerProvider.ReplayHandlerProviderHolder.instance.release();
      if (callback != null)
        callback.onSuccess(); 
    } catch (Exception e) {
      ErrorReporter.logException(e, Logger.get());
    } 
  }
  
  /**
   * Ignores a null entity. Two inner try blocks keep the steps apart, so a failure storing the
   * user or room id still lets app info be initialised.
   */
  public final void saveLoginState(LiveLoginEntity loginEntity) {
    if (loginEntity == null)
      return; 
    try {
      try {
        LiveSdkUserEntity user = loginEntity.getUser();
        if (user != null)
          ((UserInfoProvider) SessionInfo.SessionInfoHolder.instance).user = user; 
        // Runs even when the user is null, so the current room id is updated either way.
        LiveReplayGlobalManager.getInstance().getRoomInfoHolder().setCurrentLiveRoomId(loginEntity.getLiveRoomId());
      } catch (Exception e) {
        Logger.get().e(e.toString());
        e.printStackTrace();
      } 
      try {
        LiveAppEntity liveAppEntity = loginEntity.getApp();
        // App info is initialised only when the response carries an app entity.
        if (liveAppEntity != null)
          LiveReplayGlobalManager.getInstance().initAppInfo(liveAppEntity); 
      } catch (Exception e) {
        Logger.get().e(e.toString());
        e.printStackTrace();
      } 
    } catch (Exception e) {
      // Reached only by exceptions that escape the inner handlers, such as ones thrown while
      // logging.
      ErrorReporter.logException(e, Logger.get());
    } 
  }
}
