/*
 * Callback that receives the integer tag of the share target the user tapped.
 */
package com.baidu.common.widgets.dialog.sharedialog;

public interface OnShareItemClickListener {
	void onShareItemClick(int index);
}
