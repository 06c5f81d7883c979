/*
 * Numeric event ids for the plugin upgrade state machine. getValue gives the id passed to
 * sendEvent, and getStatusEnum scans values() to map an id back, returning null when no event has
 * that id.
 */
package com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers;

public enum EventEnum {
	EVENT_INIT(0), EVENT_SLIENTDOWNLOAD(1), EVENT_FORCEDOWNLOAD(2), EVENT_DOWNLOADCOMPLETE(
			3), EVENT_LOAD(4);

	private int mEventId;

	private EventEnum(int mEventId) {
		this.mEventId = mEventId;
	}

	public int getValue() {
		return this.mEventId;
	}

	public EventEnum getStatusEnum(int eventId) {
		for (EventEnum event : EventEnum.values()) {
			if (event.mEventId == eventId) {
				return event;
			}
		}
		return null;
	}

}
