package net.ralrivel.project.livesdk.core.replay.callback;

import net.ralrivel.project.livesdk.base.ILiveBaseInterface;

/**
 * Receives chat data in two directions: forward pushes while playback advances, back pulls after
 * seeking backwards.
 */
public interface ILiveReplayChatCallback<T> extends ILiveBaseInterface {

    /**
     * 正向推送数据回调（同步数据）。
     * @param data 数据
     */
    public void onForwardPushData(T data);

    /** 
     * 反向拉取数据回调。
     * @param data 数据
     */
    public void onBackPullData(T data);

}
