package net.ralrivel.project.livesdk.core.component.video.view;

/**
 * 名称：回放视频支持的显示模式配置类
 */
public class LiveReplayVideoRenderMode {

    /**
     * 视频自适应模式：视频内容完全显示，但是如果视频比例和播放器比例不一样 会有黑色区域
     */
    public static final int SCALE_TYPE_FIT_PARENT = 1;

    /**
     * 视频填充模式：填满播放器
     */
    public static final int SCALE_TYPE_FILL_PARENT = 2;
    /**
     * 视频原始模式：按视频原始比例显示，不会出现给内容变形 但是可能会被播放器裁剪掉一部分
     */
    public static final int SCALE_TYPE_WRAP_CONTENT = 3;

    /**
     * 视频拉伸模式：拉伸填满播放器
     */
    public static final int SCALE_TYPE_FITXY = 4;

    /**
     * 16：9
     */
    public static final int SCALE_TYPE_16_9 = 5;

    /**
     * 4：3
     */
    public static final int SCALE_TYPE_4_3 = 6;

}
