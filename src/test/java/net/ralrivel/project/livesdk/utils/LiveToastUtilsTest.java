/*
 * Checks LiveToastUtils under Robolectric. Text and image toasts use the SDK's own layouts, each
 * showing its own container, and toasts are dropped for empty text or while the app is in the
 * background. setUp initialises the SDK and brings an Activity to the resumed state, which is the
 * foreground the toasts need.
 */
package net.ralrivel.project.livesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import net.ralrivel.project.livesdk.R;
import net.ralrivel.project.livesdk.core.manager.LiveSdkInitManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveToastUtilsTest {

    private ActivityController<Activity> activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        LiveSdkInitManager.getInstance().init(app, null);
        // setup() takes the activity through create, start and resume; the second test pauses and
        // stops it to send the app to the background.
        activity = Robolectric.buildActivity(Activity.class).setup();
    }

    private static void idle() {
        // Advances the main looper 200 ms so toasts posted to the main thread are shown before
        // ShadowToast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void toastShowsItsTextAndTheImageToastShowsItsImageView() {
        LiveToastUtils.getInstance().showShortToast("已将你禁言");
        idle();
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast.getView().findViewById(R.id.tv_txt_toast_tip_msg);
        assertEquals("已将你禁言", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());

        LiveToastUtils.getInstance().showLongImageToast("刷新成功", R.mipmap.sdk_live_res_player_play);
        idle();
        View view = ShadowToast.getLatestToast().getView();
        assertEquals("刷新成功", ((TextView) view.findViewById(R.id.tv_image_toast_tip_msg)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_image_toast_container).getVisibility());
        // The text view taken from the first toast is now GONE, so the image toast reuses and
        // reconfigures that same view.
        assertEquals(View.GONE, text.getVisibility());
        // Each of the two calls shows its own toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void toastsAreDroppedWhileTheAppIsInTheBackgroundOrEmpty() {
        // Empty text is dropped even in the foreground; the activity is then stopped, so the next,
        // non-empty toast is dropped too, and the count of zero covers both cases.
        LiveToastUtils.getInstance().showShortToast("");
        activity.pause().stop();
        LiveToastUtils.getInstance().showShortToast("无法连接服务器");
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
