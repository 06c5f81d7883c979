/*
 * Keeps the camera refocusing in a loop while preview runs. The constructor decides whether
 * focusing applies (focus mode auto or macro, or a specific product) and starts the first
 * autoFocus call. Each callback schedules an AsyncTask that sleeps one second and then calls
 * startAutoFocus again if focusing is still true. cancelAutoFocus clears focusing and cancels the
 * pending task, which ends the loop. All entry points lock the manager, and the task takes the
 * same lock before restarting.
 */
package com.baidu.bankdetection.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.wallet.core.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collection;

final class AutoFocusManager implements Camera.AutoFocusCallback {

	private static final Collection<String> FOCUS_MODES = new ArrayList<String>(
			2);
	static {
		FOCUS_MODES.add("auto");
		FOCUS_MODES.add("macro");
	}

	private boolean focusing;
	private final Camera camera;
	private final CameraManager cameraManager;
	private AutoFocusTask autoFocusTask;
	private boolean supported;

	AutoFocusManager(Context context, CameraManager cameraManager) {
		this.cameraManager = cameraManager;
		this.camera = cameraManager.getCamera();
		String currentFocusMode = camera.getParameters().getFocusMode();
		// The focus mode is read from the camera's current parameters, so it must already be
		// configured when this manager is built.
		supported = FOCUS_MODES.contains(currentFocusMode);
		if (!supported) {
			supported = TextUtils.equals("meizu_mx", Build.PRODUCT);
		}
		startAutoFocus();
	}

	@Override
	public synchronized void onAutoFocus(boolean success, Camera theCamera) {
		// The next round is scheduled whether or not focusing succeeded; only the focusing flag
		// stops it.
		if (focusing) {
			autoFocusTask = new AutoFocusTask();
			autoFocusTask.execute(new Object[]{null});
		}
	}

	synchronized void startAutoFocus() {
		Log.d("CameraManager", "start auto focus");
		if (supported) {
			focusing = true;
			try {
				camera.autoFocus(this);
			} catch (RuntimeException re) {
				LogUtil.e(CameraManager.TAG, "Unexpected exception while focusing", re);
			}
		}
	}

	synchronized void cancelAutoFocus() {
		if (supported) {
			try {
				camera.cancelAutoFocus();
			} catch (RuntimeException re) {
				LogUtil.e(CameraManager.TAG, "Unexpected exception while cancelling focusing", re);
			}
		}
		if (autoFocusTask != null) {
			autoFocusTask.cancel(true);
			autoFocusTask = null;
		}
		// Clearing the flag here means a task already past its sleep sees false and does not
		// restart focusing.
		focusing = false;
	}

	private final class AutoFocusTask extends AsyncTask<Object, Object, Object> {

		AutoFocusTask() {
		}

		@Override
		protected Object doInBackground(Object... voids) {
			try {
				// An interrupt, such as from cancel(true), is only logged. Execution then reaches
				// the focusing check, which is false after a cancel.
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				LogUtil.e(CameraManager.TAG, "Thread.sleep()", e);
			}
			LogUtil.d(CameraManager.TAG, "AutoFocusTask.doInBackground()");
			synchronized (AutoFocusManager.this) {
				if (focusing) {
					startAutoFocus();
				}
			}
			return null;
		}
	}

}
