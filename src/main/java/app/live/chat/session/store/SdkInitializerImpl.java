/*
 * Initializes the streaming back ends selected by the config's living type, then the board
 * manager, returning 0 on success and -1 on null input or any failure. The application context is
 * stored in appContext and passed to each engine.
 */
package app.live.chat.session.store;

import android.content.Context;

import com.tencent.rtmp.TXLiveBase;

import app.live.agora.RtcBaseManager;
import app.live.chat.router.LiveRoomLauncher;
import app.live.chat.router.LiveRoomService;
import app.live.chat.router.LiveStateProvider;
import app.live.chat.session.SdkInitializer;

import net.ralrivel.project.livesdk.config.LiveInitConfig;
import net.ralrivel.project.livesdk.core.live.manager.LiveBoardManager;
import net.ralrivel.project.livesdk.dictionary.LiveSingleStreamTypeEnum;
import net.ralrivel.project.livesdk.dictionary.LiveTypeEnum;
import net.ralrivel.project.livesdk.log.Logger;

public class SdkInitializerImpl extends SdkInitializer {

    public Context appContext;

    public static class SdkInitializerImplHolder {
        public static SdkInitializerImpl instance = new SdkInitializerImpl();
    }

    public SdkInitializerImpl() {

    }


    @Override
    public int init(Context context, LiveInitConfig config) {
        // A null context or config returns -1 before any field is set.
        if (context == null || config == null) {
            return -1;
        }
        try {
            // The inner catch logs and prints Exceptions; the outer catch turns anything else
            // thrown, such as an Error, into -1 without logging.
            try {
                //应用全局的变量
                this.appContext = context.getApplicationContext();

                int livingType = config.getLivingType();
                int mergeType = config.getSingleStream();
                String licenceUrl = config.getLicenceUrl();
                String licenseKey = config.getLicenseKey();
                String agoraAppId = config.getAgoraAppId();
                String agoraToken = config.getAgoraToken();
                // Each type is tested separately: TRTC starts the room launcher with 0, CLOUD and
                // LEB set the licence and start the engine only when the stream type is Mix, and
                // AGORA always starts the engine. A type matching none of them still reaches the
                // board manager and returns 0.
                if (livingType == LiveTypeEnum.TRTC.getValue()) {
                    LiveRoomLauncher.LiveRoomLauncherHolder.instance.launch(appContext, 0);
                }
                if (livingType == LiveTypeEnum.CLOUD.getValue() || livingType == LiveTypeEnum.LEB.getValue()) {
                    //init licence
                    RtcBaseManager manager = (RtcBaseManager) LiveStateProvider.LiveStateProviderHolder.instance;
                    manager.context = appContext;
                    TXLiveBase.getInstance().setLicence(manager.context, licenceUrl, licenseKey);
                    //初始化的时候传入appId和token
                    if (mergeType == LiveSingleStreamTypeEnum.Mix.getValue()) {
                        LiveRoomService.LiveRoomServiceHolder.instance.initEngine(appContext, agoraAppId, agoraToken);
                    }
                }
                if (livingType == LiveTypeEnum.AGORA.getValue()) {
                    LiveRoomService.LiveRoomServiceHolder.instance.initEngine(appContext, agoraAppId, agoraToken);
                }

                // Runs after the type-specific setup; if that setup throws, the board manager is
                // not initialized.
                LiveBoardManager.getInstance().init(appContext);
                return 0;
            } catch (Exception e) {
                Logger.get().e(e.toString());
                e.printStackTrace();
                return -1;
            }
        } catch (Throwable t) {
            return -1;
        }
    }
}
