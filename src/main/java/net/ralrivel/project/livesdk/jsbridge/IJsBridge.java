package net.ralrivel.project.livesdk.jsbridge;

/**
 * @Description JsBridge接口
 */
public interface IJsBridge {

    //初始化
    void init();

    //调用js方法
    void callJs(String jsonString);

    //调用js方法
    void callJs(String jsonString, boolean showLoading);

    //反初始化
    void unInit();

}
