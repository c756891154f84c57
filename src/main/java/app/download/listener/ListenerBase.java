package app.download.listener;

/**
 * 自定义下载监听的顶级接口
 */
public interface ListenerBase {
}
