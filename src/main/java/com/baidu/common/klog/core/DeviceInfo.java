/*
 * Collects device and app facts once into a process-wide singleton. init stores the Context in a
 * static field, then fills the public fields from display metrics, runtime memory, /proc/meminfo,
 * the telephony service and Build constants. The static helpers read that same static Context, so
 * they must run after init has set it.
 */
package com.baidu.common.klog.core;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.RandomAccessFile;

public class DeviceInfo {
	private static DeviceInfo instance;

	public String networkOperator;
	public String resolution;
	public long maxMemory;
	public long totalRam;
	public String model;
	public String manufacturer;
	public String osVersion;

	public String appVersion;
	public int channel;
	public String channelId;
	public String appId;

	private static Context context;
	private boolean initialized = false;

	public static DeviceInfo getInstance() {
		if (instance == null) {
			synchronized (DeviceInfo.class) {
				if (instance == null) {
					instance = new DeviceInfo();
				}
			}
		}
		return instance;
	}

	/**
	 * context is stored first because getResolution and getNetworkOperator read it.
	 */
	public void init(Context context, String appVersion, String channelId,
			String appId, int channel) {
		DeviceInfo.context = context;
		// For example, a 1080 by 1920 screen gives "1080*1920".
		this.resolution = getResolution();
		this.maxMemory = getMaxMemory();
		this.appId = appId;
		this.channel = channel;
		this.appVersion = appVersion;
		this.channelId = channelId;
		this.networkOperator = getNetworkOperator();
		this.totalRam = getTotalRam();
		this.osVersion = Build.VERSION.RELEASE;
		this.model = Build.MODEL;
		this.manufacturer = Build.MANUFACTURER;
		initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public static String getResolution() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return String.format("%d*%d", dm.widthPixels, dm.heightPixels);
	}

	/**
	 * When maxMemory reports Long.MAX_VALUE, which means no limit is set, the method falls back to
	 * the heap size the runtime has allocated so far.
	 */
	public static long getMaxMemory() {
		long mMaxSize = Runtime.getRuntime().maxMemory();
		if (mMaxSize == Long.MAX_VALUE)
			mMaxSize = Runtime.getRuntime().totalMemory();
		return mMaxSize;
	}

	// total RAM in kB from the first line of /proc/meminfo
	public static long getTotalRam() {
		RandomAccessFile reader = null;
		try {
			reader = new RandomAccessFile("/proc/meminfo", "r");
			String line = reader.readLine();
			// A first line such as "MemTotal:  3844808 kB" splits on runs of whitespace into
			// "MemTotal:", "3844808" and "kB", so index 1 holds the number. On IOException the
			// method returns 0.
			String[] array = line.split("\\s+");
			return Long.parseLong(array[1]);
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return 0;
	}

	/**
	 * Any exception is caught, so a missing context or telephony service yields an empty string.
	 */
	public static String getNetworkOperator() {
		String operator = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			operator = telephonyManager.getNetworkOperator();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return operator;
	}
}
