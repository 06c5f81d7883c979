/*
 * Distinct integer codes for service messages: alive check, tooltip update, client register and
 * clear, acknowledgement and pull.
 */
package com.baidu.kspush.common;

public interface ServiceMessage {
	public static final int MSG_ALIVE_CHECK = 0x1004;

	public static final int UPDATE_TOOLTIP_MSG_AUTO = 0x1100;
	public static final int MSG_CLIENT_REGISTER = 0x1101;
	public static final int MSG_CLIENT_CLEAR = 0x1102;
	public static final int MSG_ACK_SEND = 0x1005;
	
	public static final int MSG_PULL_MESSAGE = 0x1010;
}
