package net.ralrivel.project.livesdk.network.http.config;

/**
 * dir name config
 */
public class DirConfig {

    /**
     * The chat data image dir
     */
    public static final String CHAT_DATA_IMAGE = "/chat/data/image/";

    /**
     * The replay data video dir
     */
    public static final String REPLAY_DATA_VIDEO = "/replay/data/video/";
    /**
     * The replay data ppt action dir
     */
    public static final String REPLAY_DATA_PPT_ACTION = "/replay/data/pptaction/";
    /**
     * The replay data whiteboard action dir
     */
    public static final String REPLAY_DATA_BOARD = "/replay/data/board/";
    /**
     * The replay data im action dir
     */
    public static final String REPLAY_DATA_IM = "/replay/data/im/";
}
