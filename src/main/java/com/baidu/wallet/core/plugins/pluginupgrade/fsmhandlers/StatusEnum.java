/*
 * Numeric states of the plugin upgrade state machine, from ORIGINAL (0) to LOAD (4). getStatusEnum
 * scans values() and returns null when no state has the given number.
 */
package com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers;

public enum StatusEnum {
	ORIGINAL(0), INIT(1), DOWNLOADING(2), DOWNLOADCOMPLETE(3), LOAD(4);

	private int statusValue;

	private StatusEnum(int statusValue) {
		this.statusValue = statusValue;
	}

	public int getValue() {
		return this.statusValue;
	}

	public StatusEnum getStatusEnum(int value) {
		for (StatusEnum status : StatusEnum.values()) {
			if (status.statusValue == value) {
				return status;

			}
		}
		return null;
	}
}
