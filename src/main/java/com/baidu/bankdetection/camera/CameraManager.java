package com.baidu.bankdetection.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.baidu.wallet.core.utils.LogUtil;

import java.io.IOException;

/**
 * Wraps the Camera object and manages opening, configuring and previewing
 * for card detection.
 */
public final class CameraManager {

	public static final String TAG = "CameraManager";
	public static final boolean DEBUG = true;
	public static final int MODE_POTRAIT = 0;
	public static final int MODE_HORIZENTAL = 1;
	private final CameraConfigManager cameraConfigManager;
	private Camera camera;
	private AutoFocusManager autoFocusManager;
	private Rect framingRect;
	private boolean configured;
	private final CameraPreviewCallback previewCallback;
	/**
	 * Static, so setMode on any instance changes supportCameraPortrait for all of them.
	 */
	private static int orientationMode = MODE_POTRAIT;

	private final Context context;

	public void setMode(int mode) {
		orientationMode = mode;
	}

	public static boolean supportCameraPortrait() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
				&& !TextUtils.equals("GT-S5830i", Build.PRODUCT)
				&& orientationMode == MODE_POTRAIT;
	}

	public static int getPortraitDegree() {
		// These two models report 270 degrees; every other device reports 90.
		return TextUtils.equals("i700v", Build.MODEL)
				|| TextUtils.equals("A862W", Build.MODEL) ? 270 : 90;
	}

	public Context getContext() {
		return this.context;
	}

	public CameraManager(Context context) {
		this.context = context;
		this.cameraConfigManager = new CameraConfigManager(context);
		this.previewCallback = new CameraPreviewCallback(this, this.context);
	}

	public CameraConfigManager getCameraConfigManager() {
		return this.cameraConfigManager;
	}

	public Camera getCamera() {
		return this.camera;
	}

	public CameraPreviewCallback getPreviewCallback() {
		return this.previewCallback;
	}

	/**
	 * Opens the camera driver and initializes the hardware parameters.
	 * 
	 * @param holder
	 *            The surface object which the camera will draw preview frames
	 *            into.
	 * @throws IOException
	 *             Indicates the camera driver failed to open.
	 */

	public synchronized void openDriver(SurfaceHolder holder) throws IOException {

		long startTs = System.currentTimeMillis();

		Camera theCamera = this.camera;
		if (theCamera == null) {
			// Camera.open returns null when there is no back-facing camera. That case is turned
			// into the declared IOException.
			theCamera = Camera.open();
			if (theCamera == null) {
				throw new IOException();
			}
			this.camera = theCamera;
		}
		theCamera.setPreviewDisplay(holder);

		// Initial parameters are computed once per CameraManager. closeDriver does not reset this
		// flag, so reopening keeps them.
		if (!this.configured) {
			this.configured = true;
			this.cameraConfigManager.initCameraParameters(theCamera);
		}

		Camera.Parameters parameters = theCamera.getParameters();
		// Snapshot taken before applying the new settings, so the old settings can be restored if
		// the driver throws.
		String parametersFlattened = parameters == null ? null : parameters
				.flatten(); // Save these, temporarily

		try {
			this.cameraConfigManager.applyCameraParameters(theCamera, false);
		} catch (RuntimeException re) {
			// Reset:
			LogUtil.w(TAG,
					"Camera rejected parameters. Setting only minimal safe-mode parameters");
			LogUtil.i(TAG, "Resetting to saved camera params: "
					+ parametersFlattened);
			// Restores the snapshot and then retries in safe mode. If that is also rejected, the
			// camera stays open with whatever the driver accepted.
			if (parametersFlattened != null) {
				parameters = theCamera.getParameters();
				parameters.unflatten(parametersFlattened);
				try {
					theCamera.setParameters(parameters);
					this.cameraConfigManager.applyCameraParameters(theCamera, true);
				} catch (RuntimeException re2) {
					LogUtil.w(TAG,
							"Camera rejected even safe-mode parameters! No configuration");
				}
			}
		}

		LogUtil.d(TAG, String.format("openDriver(cost: %d ms)",
				System.currentTimeMillis() - startTs));
	}

	public synchronized boolean isOpen() {
		return this.camera != null;
	}

	/**
	 * Closes the camera driver if still in use.
	 */
	public synchronized void closeDriver() {

		long startTs = System.currentTimeMillis();

		if (this.camera != null) {
			// Unregisters the frame callback before stopping and releasing, so no frame reaches
			// the callback for a released camera.
			this.camera.setPreviewCallback(null);
			this.camera.stopPreview();
			this.camera.release();
			this.camera = null;
			// Clear the framing rect each time the camera is closed.
			this.framingRect = null;
		}

		LogUtil.d(TAG, String.format("closeDriver(cost: %d ms)",
				System.currentTimeMillis() - startTs));

	}

	/**
	 * Asks the camera hardware to begin drawing preview frames to the screen.
	 */
	public synchronized void startPreview() {

		long startTs = System.currentTimeMillis();

		Camera theCamera = this.camera;
		if (theCamera != null) {
			theCamera.startPreview();
			this.autoFocusManager = new AutoFocusManager(context, this);
		}

		LogUtil.d(TAG, String.format("startPreview(cost: %d ms)",
				System.currentTimeMillis() - startTs));
	}

	/**
	 * Tells the camera to stop drawing preview frames.
	 */
	public synchronized void stopPreview() {

		long startTs = System.currentTimeMillis();

		if (this.camera != null) {
			this.camera.stopPreview();
			// A message of 0 makes CameraPreviewCallback drop frames, because it sends only when
			// the message is 1.
			this.previewCallback.setHandler(null, 0);
		}
		if (this.autoFocusManager != null) {
			this.autoFocusManager.cancelAutoFocus();
			this.autoFocusManager = null;
		}

		LogUtil.d(TAG, String.format("stopPreview(cost: %d ms)",
				System.currentTimeMillis() - startTs));

	}

	public synchronized void setTorch(boolean newSetting) {
		if (newSetting != this.cameraConfigManager.getTorchState(this.camera)
				&& this.camera != null) {
			// Focusing is paused while the torch changes and then restarted.
			if (this.autoFocusManager != null) {
				this.autoFocusManager.cancelAutoFocus();
			}
			this.cameraConfigManager.setTorch(this.camera, newSetting);
			if (this.autoFocusManager != null) {
				this.autoFocusManager.startAutoFocus();
			}
		}
	}

	public synchronized boolean supportTorch() {
		boolean ret = false;
		if (this.camera != null && this.cameraConfigManager != null) {
			boolean support = this.cameraConfigManager.isTorchSupported(this.camera);
			boolean hardsupport = this.cameraConfigManager.hasFlashFeature();
			// Requires both the camera parameters and the device flash feature to allow torch.
			ret = support && hardsupport;
		}
		return ret;
	}

	/**
	 * Preview frames will be delivered to the handler supplied, with the image
	 * data and its parameters stored in the message's Bundle.
	 * 
	 * @param handler
	 *            The handler to send the message to.
	 * @param message
	 *            The what field of the message to be sent.
	 */
	public synchronized void requestPreviewFrame(Handler handler, int message) {
		Camera theCamera = this.camera;
		if (theCamera != null) {
			this.previewCallback.setHandler(handler, message);
			// A repeating callback: it stays registered for every frame until closeDriver clears
			// it.
			theCamera.setPreviewCallback(this.previewCallback);
		}
	}

	/**
	 * Gets the camera resolution for card detection case
	 */
	public synchronized Point getCameraResolution() {
		return this.cameraConfigManager.getCameraResolution();
	}

	/**
	 * Gets the device screen resolution for card detection case
	 */
	public synchronized Point getScreenResolution() {
		return this.cameraConfigManager.getScreenResolution();
	}

	/**
	 *先将屏幕竖放，左右留够一定的空距，根据预览Size获取扫描框
	 */
	public synchronized Rect getFramingRectForCard(Point mCameraResolution) {
		// The frame is 70% of the preview width, with height = width × 0.618, centred. For
		// 1280×720 that gives width 896, height 553, left 192 and top 83, so the rect is (192, 83,
		// 1088, 636).
		final float widthScale = 0.7f, ratio = 0.618f;
		Rect rect = new Rect();
		// A null resolution yields a null rect.
		if (mCameraResolution == null) {
			rect = null;
		} else {
			int width = (int) (mCameraResolution.x * widthScale);
			int height = (int) (width * ratio);
			int left = (mCameraResolution.x - width) / 2;
			int top = (mCameraResolution.y - height) / 2;
			rect.set(left, top, left + width, top + height);

			LogUtil.d(TAG, "resolution x is " + mCameraResolution.x + " y is "
					+ mCameraResolution.y);
			LogUtil.d(TAG, "leftOffset is " + left + " topOffset is " + top
					+ " rightoffset is " + (left + width)
					+ " bottom offset is " + (top + height));
			LogUtil.d(TAG, "rect width is " + width + " height is " + height);
			LogUtil.d(TAG, "Calculated framing rect: " + rect);
		}
		return rect;
	}

}
