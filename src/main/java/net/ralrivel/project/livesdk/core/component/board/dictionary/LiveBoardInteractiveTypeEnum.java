/*
 * Numeric codes for interactions between native code and the whiteboard, each paired with a
 * Chinese label. The codes are grouped by hundreds: 1xx for board loading, 2xx for leaving and
 * class end, 3xx for drawing control, 4xx for image upload, 5xx for file upload and deletion, 6xx
 * for saving as an image, and 7xx for screenshots. parse maps a code back to its constant, and
 * getValue and getLabel expose the pair through ILiveDictionary.
 */
package net.ralrivel.project.livesdk.core.component.board.dictionary;

import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.livesdk.dictionary.ILiveDictionary;

public enum LiveBoardInteractiveTypeEnum implements ILiveDictionary {
    /**
     * 通知原生白板准备好
     */
    BoardReadyForNative(101, "通知原生白板准备好"),
    /**
     * 从原生接收数据
     */
    ReceiveDataFromNative(102, "从原生接收数据"),
    /**
     * 白板数据加载成功
     */
    BoardLoadSuccess(103, "白板数据加载成功"),
    /**
     * 白板数据加载失败
     */
    BoardLoadFailed(104, "白板数据加载失败"),

    /**
     * 退出白板
     */
    QuitBoardGroup(201, "退出白板"),
    /**
     * 课堂已结束
     */
    ClassIsOver(202, "课堂已结束"),

    /**
     * 设置涂鸦权限
     */
    SetDoodlingAuthority(301, "设置涂鸦权限"),
    /**
     * 原生控制白板绘制
     */
    HandleBoardFromNative(302, "原生控制白板绘制"),

    /**
     * 上传图片
     */
    UploadImage(401, "上传图片"),

    /**
     * 上传文件
     */
    UploadFile(501, "上传文件"),
    /**
     * 上传文件进度
     */
    UploadFileProgress(502, "上传文件进度"),
    /**
     * 上传文件成功
     */
    UploadFileSuccess(503, "上传文件成功"),
    /**
     * 上传文件失败
     */
    UploadFileFailed(504, "上传文件失败"),
    /**
     * 删除文件
     */
    DeleteFile(505, "删除文件"),
    /**
     * 确认删除文件
     */
    ConfirmDeleteFile(506, "确认删除文件"),


    /**
     * 保存白板为图片
     */
    SaveBoardToImage(601, "保存白板为图片"),
    /**
     * 保存白板失败/取消
     */
    SaveBoardToImageFailed(602, "保存白板失败/取消"),

    /**
     * 开始截图
     */
    StartScreenShot(701, "开始截图"),


    /**
     * The lone semicolon ends the constant list; a new constant goes above it and also needs its
     * own case in parse.
     */
    ;
    /**
     * Codes must stay unique, since parse maps each code to exactly one constant.
     */
    public final int value;
    public final String label;

    LiveBoardInteractiveTypeEnum(int value, String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * Returns null for any code without a case, so callers must check the result; for example,
     * parse(503) gives UploadFileSuccess, while parse(105) or parse(0) gives null.
     */
    public static LiveBoardInteractiveTypeEnum parse(int value) {
        LiveBoardInteractiveTypeEnum result = null;
        // This explicit switch repeats each constant's code, so it must be kept in step with the
        // constructor arguments above.
        switch (value) {
            case 101:
                result = BoardReadyForNative;
                break;

            case 102:
                result = ReceiveDataFromNative;
                break;
            case 103:
                result = BoardLoadSuccess;
                break;
            case 104:
                result = BoardLoadFailed;
                break;

            case 201:
                result = QuitBoardGroup;
                break;
            case 202:
                result = ClassIsOver;
                break;

            case 301:
                result = SetDoodlingAuthority;
                break;
            case 302:
                result = HandleBoardFromNative;
                break;

            case 401:
                result = UploadImage;
                break;

            case 501:
                result = UploadFile;
                break;
            case 502:
                result = UploadFileProgress;
                break;
            case 503:
                result = UploadFileSuccess;
                break;
            case 504:
                result = UploadFileFailed;
                break;
            case 505:
                result = DeleteFile;
                break;
            case 506:
                result = ConfirmDeleteFile;
                break;

            case 601:
                result = SaveBoardToImage;
                break;
            case 602:
                result = SaveBoardToImageFailed;
                break;

            case 701:
                result = StartScreenShot;
                break;
            // Unknown codes leave result at the null set above.
            default:
                break;
        }

        return result;
    }

    public static List<LiveBoardInteractiveTypeEnum> getEnumValues() {
        // Arrays.asList returns a fixed-size list over the fresh array from values(), in
        // declaration order; add and remove throw UnsupportedOperationException.
        return Arrays.asList(LiveBoardInteractiveTypeEnum.values());
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

}
