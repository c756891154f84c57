package replay.service;

import android.content.Context;

import replay.service.impl.ReplayInitializerImpl;

import net.ralrivel.project.livesdk.config.LiveReplayInitConfig;

/**
 * 标题：直播初始化员
 * <p>
 * 描述：直播SDK业务初始化服务
 */
public abstract class ReplayInitializer {


    /**
     * 初始化直播SDK
     *
     * @param context 上下文对象
     * @param config  直播初始化配置参数
     * @return int 初始化状态
     */
    public abstract int initialize(Context context, LiveReplayInitConfig config);


    /**
     * 持有类
     */
    public static class ReplayInitializerHolder {

        /**
         * Set once at class load to the single implementation, so the stored application context
         * is shared by all callers.
         */
        public static ReplayInitializer instance = ReplayInitializerImpl.ReplayInitializerImplHolder.instance;
    }
}
