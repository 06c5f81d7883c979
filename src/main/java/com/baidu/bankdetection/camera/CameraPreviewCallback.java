/*
 * Throttles camera preview frames and forwards selected ones to the Handler set by setHandler. A
 * frame is sampled at most once every 3 s on devices with fewer than four cores, otherwise once
 * every 0.5 s. The first three sampled frames are skipped. Later ones are sent only when the
 * camera resolution is known, a handler is set and the message code is 1. Each sent message
 * carries the raw frame, its size, the core count and the framing rectangle from CameraManager in
 * a Bundle.
 */
package com.baidu.bankdetection.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.apollon.utils.PhoneUtils;
import com.baidu.bankdetection.cameradetection.CameraDetectionHandler;
import com.baidu.wallet.core.utils.LogUtil;

final class CameraPreviewCallback implements Camera.PreviewCallback {

	private Handler handler;
	private int message;
	private long lastFrameTime = 0;
	private int frameCount = 0;
	private final CameraManager cameraManager;
	/**
	 * Static, so all instances share it. It is filled on the first frame and never recomputed.
	 */
	private static int cpuCores = 0;

	CameraPreviewCallback(CameraManager cameraManager, Context context) {
		this.cameraManager = cameraManager;
	}

	void setHandler(Handler handler, int message) {
		this.handler = handler;
		this.message = message;
	}

	@Override
	public void onPreviewFrame(byte[] image, Camera camera) {

		if (cpuCores == 0) {
			cpuCores = PhoneUtils.getNumCores();
		}

		long frameTime = System.currentTimeMillis();
		boolean canuse = false;

		// 定义不同处理器处理图像流的频率
		if (cpuCores < 4) {
			// lastFrameTime starts at 0, so the very first frame always passes the interval check.
			canuse = frameTime - lastFrameTime > 3000;
		} else {
			canuse = frameTime - lastFrameTime > 500;
		}
		if (canuse) {
			LogUtil.d(CameraManager.TAG,
					"+++++++++ onPreviewFrame is called, current time is "
							+ (frameTime - lastFrameTime));
			lastFrameTime = frameTime;
			frameCount++;
			// frameCount counts sampled frames only and keeps growing; it is sent as "id". At the
			// 500 ms rate, the fourth sample and first send come more than 1.5 s after the first
			// sample.
			if (frameCount >= 4) {
				Point cameraResolution = this.cameraManager
						.getCameraConfigManager().getCameraResolution();
				if (cameraResolution != null && this.handler != null
						&& this.message == 1) {
					int width = cameraResolution.x;
					int height = cameraResolution.y;

					// The rectangle is non-null here because the resolution was checked for null,
					// and it is computed freshly for each frame.
					Rect rect = this.cameraManager
							.getFramingRectForCard(cameraResolution);

					Message msg = this.handler.obtainMessage(this.message);
					Bundle bundle = new Bundle();
					bundle.putByteArray("imagedata", image);
					bundle.putInt("id", frameCount);
					bundle.putInt("cardid",
							CameraDetectionHandler.mCardDetectionNum);
					bundle.putInt("cpucores", cpuCores);
					bundle.putInt("imagewidth", width);
					bundle.putInt("imageheight", height);
					bundle.putInt("rectLeft", rect.left);
					bundle.putInt("rectRight", rect.right);
					bundle.putInt("rectTop", rect.top);
					bundle.putInt("rectBottom", rect.bottom);
					msg.setData(bundle);
					msg.sendToTarget();
				} else {
					if (CameraManager.DEBUG) {
						LogUtil.d(CameraManager.TAG,
								"Got preview callback, but no handler or resolution available");
					}
				}
			}
		}

	}
}
