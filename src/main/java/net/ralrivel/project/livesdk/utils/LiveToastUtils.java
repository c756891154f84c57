/*
 * Shows custom toasts, text-only or image with text, through one shared Toast and inflated layout
 * held in static fields. The public show methods post to the SDK's Handler, which runs
 * showTxtToast or showImageToast; these quietly skip when the app is not in the foreground or the
 * input is empty. init must be called with the Application before the first toast, because
 * initToast inflates the layout from it on first use. Each show reuses the same views, so a later
 * toast replaces the content of an earlier one.
 */
package net.ralrivel.project.livesdk.utils;

import common.util.log.report.ErrorReporter;

import android.app.Application;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.ralrivel.project.livesdk.R;
import net.ralrivel.project.livesdk.global.LiveSdkAppContext;
import net.ralrivel.project.livesdk.lifecycle.LiveActivityLifecycleManager;
import net.ralrivel.project.livesdk.log.Logger;

/**
  * toast 弹框
  */
public class LiveToastUtils {

    /**
     * Created once by initToast and reused for every toast; both layouts share this one view.
     */
    public static Toast mToast;

    public static TextView mTvTxtToastView;

    public static ImageView mIvImageToastView;

    public static TextView mTvImageToastView;

    public static LinearLayout mLLImageToastContainer;

    /**
     * Set by init and used by initToast to build the toast and inflate its layout.
     */
    public static Application mApplication;

    private LiveToastUtils() {

    }

    public static void init(Application application) {
        mApplication = application;
    }


    /**
     * Returns the single instance held by ToastUtilsHolder, which is created when the holder class
     * is first loaded.
     */
    public static LiveToastUtils getInstance() {
        return ToastUtilsHolder.instance;
    }

    public static class ToastUtilsHolder {
        public static LiveToastUtils instance = new LiveToastUtils();
    }

    /**
     * Runs on the handler's thread; any exception, including the one thrown when initToast could
     * not build the views, is passed to ErrorReporter rather than thrown.
     */
    private synchronized void showTxtToast(final String msg, final int length) {
        try {
            if (!LiveActivityLifecycleManager.getInstance().isAppForeground()) {
                return;
            }

            if (msg == null) {
                return;
            }

            if ("".equals(msg)) {
                return;
            }

            initToast();

            // Hides the image container and shows the text view, since both layouts live in the
            // one shared view.
            mLLImageToastContainer.setVisibility(View.GONE);
            mTvTxtToastView.setVisibility(View.VISIBLE);
            mTvTxtToastView.setText(msg);
            mToast.setDuration(length);
            // Cancels the toast currently shown, then shows again 100 ms later at the bottom, 300
            // px up from the edge.
            mToast.cancel();

            LiveSdkAppContext.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 300);
                    mToast.show();
                }
            }, 100);

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Same flow as showTxtToast, but also skips when imageId is not positive, and shows centered
     * after 50 ms.
     */
    private synchronized void showImageToast(final String msg, final int imageId, final int length) {
        try {
            if (!LiveActivityLifecycleManager.getInstance().isAppForeground()) {
                return;
            }

            if (msg == null) {
                return;
            }

            if ("".equals(msg) || imageId <= 0) {
                return;
            }

            initToast();
            mLLImageToastContainer.setVisibility(View.VISIBLE);
            mTvTxtToastView.setVisibility(View.GONE);
            mIvImageToastView.setImageResource(imageId);
            mTvImageToastView.setText(msg);
            mToast.setDuration(length);
            mToast.cancel();

            LiveSdkAppContext.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                }
            }, 50);

        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }

    /**
     * Inflates the layout and looks up the four views only while mToast is null, so every later
     * call reuses them; if it throws, mToast stays null and the caller's next step fails inside
     * its own try.
     */
    private void initToast() {
        try {
            if (mToast == null) {
                mToast = new Toast(mApplication.getApplicationContext());
                View view = LayoutInflater.from(mApplication).inflate(R.layout.layout_sdk_toast, null);
                mLLImageToastContainer = view.findViewById(R.id.ll_image_toast_container);
                mIvImageToastView = view.findViewById(R.id.iv_image_toast);
                mTvImageToastView = view.findViewById(R.id.tv_image_toast_tip_msg);
                mTvTxtToastView = view.findViewById(R.id.tv_txt_toast_tip_msg);
                mToast.setView(view);
            }
        } catch (Exception e) {
            ErrorReporter.report(e, Logger.get());
        }
    }


    /**
     * Does nothing if the SDK has no Handler; otherwise the message is shown later on that
     * handler's thread, not during this call.
     */
    public synchronized void showShortToast(final String msg) {
        if (LiveSdkAppContext.getInstance().getHandler() != null) {
            LiveSdkAppContext.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    showTxtToast(msg, Toast.LENGTH_SHORT);
                }
            });
        }
    }


    public synchronized void showLongToast(final String msg) {
        if (LiveSdkAppContext.getInstance().getHandler() != null) {
            LiveSdkAppContext.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    showTxtToast(msg, Toast.LENGTH_LONG);
                }
            });
        }
    }


    /**
     * imageId is a drawable resource id; showImageToast drops ids of zero or less.
     */
    public synchronized void showShortImageToast(final String msg, final int imageId) {
        if (LiveSdkAppContext.getInstance().getHandler() != null) {
            LiveSdkAppContext.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    showImageToast(msg, imageId, Toast.LENGTH_SHORT);
                }
            });
        }
    }


    public synchronized void showLongImageToast(final String msg, final int imageId) {
        if (LiveSdkAppContext.getInstance().getHandler() != null) {
            LiveSdkAppContext.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    showImageToast(msg, imageId, Toast.LENGTH_LONG);
                }
            });
        }
    }


}
