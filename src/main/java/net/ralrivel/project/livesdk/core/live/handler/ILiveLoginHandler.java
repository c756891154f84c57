/*
 * Declares the login contract, with three ways for a user to sign in and one way out, plus a
 * separate system-user login and logout pair. Regular, ticket and auto login each take their own
 * info entity but all deliver the same LiveLoginResultEntity. System login yields its own
 * LiveSystemLoginResultEntity. Both logout methods use a callback that carries no value.
 * getTenantList returns a list of tenant data entities, also asynchronously, so no method here
 * returns its result directly.
 */
package net.ralrivel.project.livesdk.core.live.handler;

import java.util.List;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.callback.ILiveValueCallback;
import net.ralrivel.project.livesdk.entity.LiveAutoLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginResultEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginTenantDataEntity;
import net.ralrivel.project.livesdk.entity.LiveSystemLoginInfoEntity;
import net.ralrivel.project.livesdk.entity.LiveSystemLoginResultEntity;
import net.ralrivel.project.livesdk.entity.LiveTicketLoginInfoEntity;

public interface ILiveLoginHandler extends ILiveBaseHandler {

    /** 登录(Web小班课方式) */
    void login(LiveLoginInfoEntity liveLoginInfo, ILiveValueCallback<LiveLoginResultEntity> callback);

    /** 登录(URL链接方式) */
    void loginByTicket(LiveTicketLoginInfoEntity liveLoginInfo, ILiveValueCallback<LiveLoginResultEntity> callback);

    /** 自动登录 */
    void autoLogin(LiveAutoLoginInfoEntity liveAutoLoginInfo, ILiveValueCallback<LiveLoginResultEntity> callback);

    /** 账号退出登录 */
    void logout(ILiveCallback callback);

    /** 获取集团列表 */
    void getTenantList(ILiveValueCallback<List<LiveLoginTenantDataEntity>> callback);

    /** 系统用户登录 */
    void systemLogin(LiveSystemLoginInfoEntity liveSystemLoginInfo, ILiveValueCallback<LiveSystemLoginResultEntity> callback);

    /** 系统用户退出登录 */
    void systemLogout(ILiveCallback callback);

}
