package replay.service;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import replay.service.impl.BoardStarterImpl;

/**
 * 标题：回放板书启动者
 * <p>
 * 描述：提供回放板书启动服务
 */
public abstract class BoardStarter {

    /**
     * 启动直播板书
     *
     * @param mode     模式，当前实现未使用
     * @param callback 回调，可填null
     */
    public abstract void startBoard(int mode, ILiveCallback callback);

    /**
     * 持有类
     */
    public static class BoardStarterHolder {

        /**
         * Eagerly bound to the single implementation instance when this holder class is first
         * loaded; callers share that one instance.
         */
        public static BoardStarter instance = BoardStarterImpl.BoardStarterImplHolder.instance;
    }

}
