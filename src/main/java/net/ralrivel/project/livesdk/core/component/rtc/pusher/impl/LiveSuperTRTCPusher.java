/*
 * Exposes a camera, microphone and screen live-push API by handing every call to a single
 * LiveSuperPusher built in the constructor. No state is kept here beyond that one reference. Every
 * method first checks the reference for null. When it is null, calls that return nothing do
 * nothing, while queries fall back to fixed values: -1 for int results, false for booleans and
 * null for the view.
 */
package net.ralrivel.project.livesdk.core.component.rtc.pusher.impl;

import android.content.Context;
import android.view.View;

import net.ralrivel.project.livesdk.callback.ILiveCallback;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.ILiveSuperPusher;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.ILivePushListener;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.listener.ILiveScreenPushListener;
import net.ralrivel.project.livesdk.core.component.rtc.pusher.param.LiveSuperPusherParam;

/**
 * 推流器外壳，所有调用转交给 TRTC 推流实现。
 */
public class LiveSuperTRTCPusher implements ILiveSuperPusher{
	
	/**
	 * Public and non-final, so outside code can replace it or set it to null; the null checks in
	 * every method exist for that case.
	 */
	public LiveSuperPusher superPusher;

	public LiveSuperTRTCPusher(Context context, LiveSuperPusherParam param) {
		// The implementation is always the TRTC-backed class, fixed when this object is built; the
		// context and parameters are passed on unchanged.
		superPusher = new LiveSuperTRTCPusherImpl(context, param);
	}

	@Override
	public void addLivePushListener(ILivePushListener pushListener) {
		
		// With no implementation, adding a listener is silently dropped, so it will never receive
		// events.
		if (null!=superPusher) {
			superPusher.addLivePushListener(pushListener);
		}
	}

	@Override
	public void removeLivePushListener(ILivePushListener pushListener) {
		
		if (null!=superPusher) {
			superPusher.removeLivePushListener(pushListener);
		}
	}

	@Override
	public void addLiveScreenPushListener(
			ILiveScreenPushListener screenPushListener) {
		
		if (null!=superPusher) {
			superPusher.addLiveScreenPushListener(screenPushListener);
		}
	}

	@Override
	public void removeLiveScreenPushListener(
			ILiveScreenPushListener screenPushListener) {
		
		if (null!=superPusher) {
			superPusher.removeLiveScreenPushListener(screenPushListener);
		}
	}

	@Override
	public void removeAllListener() {
		
		if (null!=superPusher) {
			superPusher.removeAllListener();
		}
	}

	@Override
	public int startCamera(boolean frontCamera) {
		
		// -1 is what callers get when no implementation is present; otherwise the implementation's
		// own return code is passed through unchanged.
		int result = -1;
		if (null!=superPusher) {
			result = superPusher.startCamera(frontCamera);
		}
		return result;
	}

	@Override
	public int stopCamera() {
		
		int result = -1;
		if (null!=superPusher) {
			result = superPusher.stopCamera();
		}
		return result;
	}

	@Override
	public int switchCamera() {
		
		int result = -1;
		if (null!=superPusher) {
			result = superPusher.switchCamera();
		}
		return result;
	}

	@Override
	public boolean isLocalCameraStarted() {
		
		// A missing implementation reports the camera as not started rather than throwing.
		boolean result = false;
		if (null!=superPusher) {
			result = superPusher.isLocalCameraStarted();
		}
		return result;
	}

	@Override
	public int startMicrophone() {
		
		int result = -1;
		if (null!=superPusher) {
			result = superPusher.startMicrophone();
		}
		return result;
	}

	@Override
	public int stopMicrophone() {
		
		int result = -1;
		if (null!=superPusher) {
			result = superPusher.stopMicrophone();
		}
		return result;
	}

	@Override
	public void startPusher() {
		
		if (null!=superPusher) {
			superPusher.startPusher();
		}
	}

	@Override
	public void stopPusher() {
		
		if (null!=superPusher) {
			superPusher.stopPusher();
		}
	}

	@Override
	public void startScreenPusher() {
		
		if (null!=superPusher) {
			superPusher.startScreenPusher();
		}
	}

	@Override
	public void stopScreenPusher() {
		
		if (null!=superPusher) {
			superPusher.stopScreenPusher();
		}
	}

	@Override
	public void refreshPusher(ILiveCallback callback) {
		
		// If the implementation is null, the callback is never invoked, so callers waiting on it
		// get no reply at all.
		if (null!=superPusher) {
			superPusher.refreshPusher(callback);
		}
	}

	@Override
	public void remoteMuteVideo(boolean mute) {
		
		if (null!=superPusher) {
			superPusher.remoteMuteVideo(mute);
		}
	}

	@Override
	public void remoteMuteAudio(boolean mute) {
		
		if (null!=superPusher) {
			superPusher.remoteMuteAudio(mute);
		}
	}

	@Override
	public void localMuteVideo(boolean mute, boolean byBackground) {
		
		if (null!=superPusher) {
			// Both flags go through as given; byBackground lets the implementation tell a mute
			// caused by backgrounding apart from a user mute.
			superPusher.localMuteVideo(mute,byBackground);
		}
	}

	@Override
	public void localMuteAudio(boolean mute) {
		
		if (null!=superPusher) {
			superPusher.localMuteAudio(mute);
		}
	}

	@Override
	public boolean isPushing() {
		
		boolean result = false;
		if (null!=superPusher) {
			result = superPusher.isPushing();
		}
		return result;
	}

	@Override
	public View getPusherView() {
		
		// Callers must handle a null view, which comes back when there is no implementation.
		View view = null;
		if (null!=superPusher) {
			view = superPusher.getPusherView();
		}
		return view;
	}

	@Override
	public void changeScreenOrientation(int orientation) {
		
		if (null!=superPusher) {
			superPusher.changeScreenOrientation(orientation);
		}
	}

	@Override
	public void destroy() {
		
		// The field is not cleared afterwards, so calls made after destroy still reach the same
		// implementation.
		if (null!=superPusher) {
			superPusher.destroy();
		}
	}

}
