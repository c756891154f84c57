package net.ralrivel.project.livesdk.core.replay.handler;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.entity.LiveLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginResultEntity;
import net.ralrivel.project.livesdk.entity.LiveReplayAutoLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveReplaySimpleAutoLoginInfoEntity;

/**
 * 直播回放登陆模块handler接口。
 */
public interface ILiveReplayLoginHandler extends ILiveReplayBaseHandler {

    /**
     * 登陆
     */
    public void login(LiveLoginInfoEntity info, ILiveValueCallback<LiveLoginResultEntity> callback);
    
    /**
     * 自动登陆
     */
    public void autoLogin(LiveReplayAutoLoginInfoEntity info, ILiveValueCallback<LiveLoginResultEntity> callback);

    /**
     * 轻量级自动登陆
     */
    public void liteAutoLogin(LiveReplaySimpleAutoLoginInfoEntity param, ILiveValueCallback<LiveLoginResultEntity> callback);

    /**
     * 登出
     */
    public void logout(ILiveCallback callback);

    /**
     * 轻量级登出
     */
    public void liteLogout(ILiveCallback callback);

}
