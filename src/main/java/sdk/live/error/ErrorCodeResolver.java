package sdk.live.error;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import net.ralrivel.project.livesdk.core.statuscode.LiveSdkErrorCodeEnum;
import net.ralrivel.project.livesdk.core.statuscode.LiveTRTCPlayErrorCodeEnum;
import net.ralrivel.project.livesdk.core.statuscode.LiveTRTCPushErrorCodeEnum;
import net.ralrivel.project.livesdk.entity.LiveLoginEntity;
import net.ralrivel.project.livesdk.entity.LiveLoginResultEntity;
import net.ralrivel.project.livesdk.network.http.dictionary.LiveResultCodeEnum;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns vendor and server error codes into LiveSdkErrorCodeEnum, and holds the small converters the
 * handlers and services share. Each lookup returns null for a code it does not know; the callers
 * then fall back to a generic error.
 */
public final class ErrorCodeResolver {

    /**
     * Agora RTC error codes (the ERR_* constants; API calls return them negated) to SDK codes.
     */
    private static final Map<Integer, LiveSdkErrorCodeEnum> AGORA_CODES = new HashMap<>();
    /**
     * Tencent cloud-live pusher codes (live pusher errors and warnings) to SDK codes.
     */
    private static final Map<Integer, LiveSdkErrorCodeEnum> CLOUD_PUSH_CODES = new HashMap<>();
    /**
     * Tencent cloud-live player codes (startPlay results and player errors) to SDK codes.
     */
    private static final Map<Integer, LiveSdkErrorCodeEnum> CLOUD_PLAY_CODES = new HashMap<>();
    /**
     * Classroom server login codes (LiveResultCodeEnum) to the SDK's login codes of the same meaning.
     */
    private static final Map<String, LiveSdkErrorCodeEnum> SERVER_CODES = new HashMap<>();

    static {
        // The mapping is many-to-one: InvalidPassword and LiveRoomPasswordInvalid both become
        // LoginErrorPasswordInvalid.
        SERVER_CODES.put(LiveResultCodeEnum.NoUser.getCode(), LiveSdkErrorCodeEnum.LoginErrorUserNotExist);
        SERVER_CODES.put(LiveResultCodeEnum.LiveRoomIdNotExisted.getCode(), LiveSdkErrorCodeEnum.LoginErrorRoomIdNotExist);
        SERVER_CODES.put(LiveResultCodeEnum.InvalidPassword.getCode(), LiveSdkErrorCodeEnum.LoginErrorPasswordInvalid);
        SERVER_CODES.put(LiveResultCodeEnum.LiveRoomPasswordInvalid.getCode(), LiveSdkErrorCodeEnum.LoginErrorPasswordInvalid);
        SERVER_CODES.put(LiveResultCodeEnum.LiveRoomOutMax.getCode(), LiveSdkErrorCodeEnum.LoginErrorReachMaxNum);
        SERVER_CODES.put(LiveResultCodeEnum.LiveRoomUserForbidEnter.getCode(), LiveSdkErrorCodeEnum.LoginErrorUserForbidEnter);
        SERVER_CODES.put(LiveResultCodeEnum.LiveRoomInvalidTicket.getCode(), LiveSdkErrorCodeEnum.LoginErrorRoomInvalidTicket);
        SERVER_CODES.put(LiveResultCodeEnum.CreatingUserFail.getCode(), LiveSdkErrorCodeEnum.LoginErrorUserInitFail);
        SERVER_CODES.put(LiveResultCodeEnum.LiveRoomOutMaxUser.getCode(), LiveSdkErrorCodeEnum.LoginErrorOutMaxUser);
        SERVER_CODES.put(LiveResultCodeEnum.LiveRoomIdInvalid.getCode(), LiveSdkErrorCodeEnum.LoginErrorRoomIdInvalid);
        // Keys are positive. fromAgoraCode takes the absolute value, so 7 and -7 both give
        // RtcPushRTCNotInitialized.
        AGORA_CODES.put(7, LiveSdkErrorCodeEnum.RtcPushRTCNotInitialized);             // ERR_NOT_INITIALIZED
        AGORA_CODES.put(8, LiveSdkErrorCodeEnum.RtcPushRTCInvalidView);                // ERR_INVALID_VIEW
        AGORA_CODES.put(9, LiveSdkErrorCodeEnum.RtcPushRTCNoPermission);               // ERR_NO_PERMISSION
        AGORA_CODES.put(10, LiveSdkErrorCodeEnum.RtcPushRTCTimedOut);                  // ERR_TIMEDOUT
        AGORA_CODES.put(1001, LiveSdkErrorCodeEnum.RtcPushRTCLoadMediaEngine);         // ERR_LOAD_MEDIA_ENGINE
        AGORA_CODES.put(1002, LiveSdkErrorCodeEnum.RtcPushRTCStartCall);              // ERR_START_CALL
        AGORA_CODES.put(1004, LiveSdkErrorCodeEnum.RtcPlayRTCStartVideoRender);       // ERR_START_VIDEO_RENDER
        AGORA_CODES.put(1005, LiveSdkErrorCodeEnum.RtcPushRTCADMGeneralError);        // ERR_ADM_GENERAL_ERROR
        AGORA_CODES.put(1006, LiveSdkErrorCodeEnum.RtcPushRTCADMJAVAResource);        // ERR_ADM_JAVA_RESOURCE
        AGORA_CODES.put(1007, LiveSdkErrorCodeEnum.RtcPushRTCADMSampleRate);          // ERR_ADM_SAMPLE_RATE
        AGORA_CODES.put(1008, LiveSdkErrorCodeEnum.RtcPlayRTCADMInitPlayout);         // ERR_ADM_INIT_PLAYOUT
        AGORA_CODES.put(1009, LiveSdkErrorCodeEnum.RtcPlayRTCADMStartPlayout);        // ERR_ADM_START_PLAYOUT
        AGORA_CODES.put(1010, LiveSdkErrorCodeEnum.RtcPlayRTCADMStopPlayout);         // ERR_ADM_STOP_PLAYOUT
        AGORA_CODES.put(1011, LiveSdkErrorCodeEnum.RtcPushRTCADMInitRecording);       // ERR_ADM_INIT_RECORDING
        AGORA_CODES.put(1012, LiveSdkErrorCodeEnum.RtcPushRTCADMStartRecording);      // ERR_ADM_START_RECORDING
        AGORA_CODES.put(1013, LiveSdkErrorCodeEnum.RtcPushRTCADMStopRecording);       // ERR_ADM_STOP_RECORDING
        AGORA_CODES.put(1015, LiveSdkErrorCodeEnum.RtcPlayRTCADMRuntimePlayoutError); // ERR_ADM_RUNTIME_PLAYOUT_ERROR
        AGORA_CODES.put(1017, LiveSdkErrorCodeEnum.RtcPushRTCADMRuntimeRecordingError); // ERR_ADM_RUNTIME_RECORDING_ERROR
        AGORA_CODES.put(1018, LiveSdkErrorCodeEnum.RtcPushRTCADMRecordAudioFailed);   // ERR_ADM_RECORD_AUDIO_FAILED
        AGORA_CODES.put(1501, LiveSdkErrorCodeEnum.RtcPushRTCVDMCameraNotAuthorized); // ERR_VDM_CAMERA_NOT_AUTHORIZED
        AGORA_CODES.put(1600, LiveSdkErrorCodeEnum.RtcPushRTCVCMUnknownError);        // ERR_VCM_UNKNOWN_ERROR
        AGORA_CODES.put(1601, LiveSdkErrorCodeEnum.RtcPushRTCVCMEncoderInitError);    // ERR_VCM_ENCODER_INIT_ERROR
        AGORA_CODES.put(1602, LiveSdkErrorCodeEnum.RtcPushRTCVCMEncoderEncodeError);  // ERR_VCM_ENCODER_ENCODE_ERROR

        // These keys are used as given, with no absolute value. -1 and -8 also appear in
        // CLOUD_PLAY_CODES with other meanings, and fromCloudCode takes the pusher one.
        CLOUD_PUSH_CODES.put(-1, LiveSdkErrorCodeEnum.RtcPushCloudStartFail);                // V2TXLIVE_ERROR_FAILED: start failed
        CLOUD_PUSH_CODES.put(-5, LiveSdkErrorCodeEnum.RtcPushCloudLicenseCheckFail);         // V2TXLIVE_ERROR_INVALID_LICENSE
        CLOUD_PUSH_CODES.put(-8, LiveSdkErrorCodeEnum.RtcPushCloudDisconnectNeedRestart);    // V2TXLIVE_ERROR_DISCONNECTED
        CLOUD_PUSH_CODES.put(-1301, LiveSdkErrorCodeEnum.RtcPushCloudCameraOpenFail);        // camera start failed
        CLOUD_PUSH_CODES.put(-1302, LiveSdkErrorCodeEnum.RtcPushCloudMicrophoneOpenFail);    // microphone start failed
        CLOUD_PUSH_CODES.put(-1307, LiveSdkErrorCodeEnum.RtcPushCloudDisconnectNeedRestart); // PUSH_ERR_NET_DISCONNECT
        CLOUD_PUSH_CODES.put(-1313, LiveSdkErrorCodeEnum.RtcPushCloudInvalidStreamAddress);  // PUSH_ERR_INVALID_ADDRESS
        CLOUD_PUSH_CODES.put(3004, LiveSdkErrorCodeEnum.RtcPushCloudServerDisconnect);       // PUSH_WARNING_SERVER_DISCONNECT
        CLOUD_PUSH_CODES.put(3005, LiveSdkErrorCodeEnum.RtcPushCloudReadWriteFail);          // PUSH_WARNING_READ_WRITE_FAIL

        // Example: fromCloudCode(-1) gives RtcPushCloudStartFail, while fromCloudPlayCode(-1)
        // gives RtcPlayCloudPlayUrlEmpty.
        CLOUD_PLAY_CODES.put(-1, LiveSdkErrorCodeEnum.RtcPlayCloudPlayUrlEmpty);             // startPlay: playUrl empty
        CLOUD_PLAY_CODES.put(-2, LiveSdkErrorCodeEnum.RtcPlayCloudPlayUrlInvalid);           // startPlay: playUrl invalid
        CLOUD_PLAY_CODES.put(-3, LiveSdkErrorCodeEnum.RtcPlayCloudPlayTypeInvalid);          // startPlay: playType invalid
        CLOUD_PLAY_CODES.put(-8, LiveSdkErrorCodeEnum.RtcPlayCloudDisconnectNeedRestart);    // V2TXLIVE_ERROR_DISCONNECTED
        CLOUD_PLAY_CODES.put(-2301, LiveSdkErrorCodeEnum.RtcPlayCloudDisconnectNeedRestart); // PLAY_ERR_NET_DISCONNECT
        CLOUD_PLAY_CODES.put(-2303, LiveSdkErrorCodeEnum.RtcPlayCloudFileNotFound);          // PLAY_ERR_FILE_NOT_FOUND
        CLOUD_PLAY_CODES.put(-2304, LiveSdkErrorCodeEnum.RtcPlayCloudHEVCDecodeFail);        // PLAY_ERR_HEVC_DECODE_FAIL
        CLOUD_PLAY_CODES.put(-2306, LiveSdkErrorCodeEnum.RtcPlayCloudGetPlayInfoFail);       // PLAY_ERR_GET_PLAYINFO_FAIL
    }

    private ErrorCodeResolver() {
    }

    /**
     * A TRTC push or play error code, through LiveTRTCPushErrorCodeEnum / LiveTRTCPlayErrorCodeEnum,
     * to its "Rtc" twin in LiveSdkErrorCodeEnum.
     */
    public static LiveSdkErrorCodeEnum fromTrtcCode(int code) {
        // The push enum is tried first, so a code that both TRTC enums know takes its push name.
        String name = null;
        LiveTRTCPushErrorCodeEnum push = LiveTRTCPushErrorCodeEnum.parse(String.valueOf(code));
        if (push != null) {
            name = push.name();
        } else {
            LiveTRTCPlayErrorCodeEnum play = LiveTRTCPlayErrorCodeEnum.parse(String.valueOf(code));
            if (play != null) {
                name = play.name();
            }
        }
        // valueOf throws IllegalArgumentException when there is no "Rtc" + name constant. Every
        // constant of both TRTC enums therefore needs an Rtc twin in LiveSdkErrorCodeEnum.
        return name == null ? null : LiveSdkErrorCodeEnum.valueOf("Rtc" + name);
    }

    /**
     * An Agora error code, as onError gives it or negated as an API call returns it.
     */
    public static LiveSdkErrorCodeEnum fromAgoraCode(int code) {
        // Math.abs(Integer.MIN_VALUE) stays negative; that code matches no key and gives null.
        return AGORA_CODES.get(Math.abs(code));
    }

    /**
     * A cloud-live code: a pusher code (startPush result or pusher error) first, else a player
     * code. A player that wants its own meaning of -1 and -8 calls fromCloudPlayCode.
     */
    public static LiveSdkErrorCodeEnum fromCloudCode(int code) {
        LiveSdkErrorCodeEnum result = CLOUD_PUSH_CODES.get(code);
        return result != null ? result : CLOUD_PLAY_CODES.get(code);
    }

    /**
     * A cloud-live player code (startPlay result or player error).
     */
    public static LiveSdkErrorCodeEnum fromCloudPlayCode(int code) {
        return CLOUD_PLAY_CODES.get(code);
    }

    /**
     * A classroom server error code (LiveResultCodeEnum), or an SDK code passed through as it is.
     */
    public static LiveSdkErrorCodeEnum fromServerCode(String code) {
        LiveSdkErrorCodeEnum result = SERVER_CODES.get(code);
        // The server table is checked first, so a string that is both a server code and an SDK
        // code takes the server meaning.
        return result != null ? result : LiveSdkErrorCodeEnum.parse(code);
    }

    /**
     * The login result handed to the app: the room id and the user of the login response.
     */
    public static LiveLoginResultEntity toLoginResult(LiveLoginEntity loginEntity) {
        LiveLoginResultEntity result = new LiveLoginResultEntity();
        // loginEntity must not be null. The room id and user are passed as they are, not copied.
        result.setLiveRoomId(loginEntity.getLiveRoomId());
        result.setUser(loginEntity.getUser());
        return result;
    }

    /**
     * Copies every property that both beans have (a getter on orig, a setter of the same type on
     * dest) from orig to dest.
     */
    public static void copyProperties(Object dest, Object orig) throws ReflectiveOperationException {
        // getMethods returns public methods, inherited ones included, in no fixed order, so the
        // order in which setters run is not fixed either.
        for (Method setter : dest.getClass().getMethods()) {
            String name = setter.getName();
            // A method named just "set" has no property name, and setters that do not take exactly
            // one parameter are not bean setters, so both are skipped.
            if (name.length() <= 3 || !name.startsWith("set") || setter.getParameterTypes().length != 1) {
                continue;
            }
            // The property name keeps its case: setFoo looks for getFoo, then isFoo.
            Method getter = findGetter(orig.getClass(), name.substring(3), setter.getParameterTypes()[0]);
            if (getter != null) {
                // The value is handed over as it is. Objects end up shared between both beans, and
                // a null from orig overwrites dest.
                setter.invoke(dest, getter.invoke(orig));
            }
        }
    }

    private static Method findGetter(Class<?> type, String property, Class<?> valueType) {
        // "get" is tried before "is". A get getter of the wrong type does not stop the search, so
        // a matching is getter can still be used.
        for (String prefix : new String[]{"get", "is"}) {
            try {
                Method getter = type.getMethod(prefix + property);
                // The getter's type only has to be assignable: ArrayList matches a List setter.
                // Primitives do not box, so an Integer getter is skipped for an int setter.
                if (valueType.isAssignableFrom(getter.getReturnType())) {
                    return getter;
                }
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    /**
     * The notification channel id for a foreground service notification; from Android 8.0 on the
     * channel is created first.
     */
    public static String getChannelId(Context context, int id) {
        // The id is the number in decimal, e.g. 7 gives "7".
        String channelId = String.valueOf(id);
        // Before Android 8.0 there are no channels; the id is still returned so callers can use
        // one code path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            // Calling this again with an existing id is allowed. The channel is not recreated and
            // keeps the importance it was first given.
            manager.createNotificationChannel(new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW));
        }
        return channelId;
    }
}
