package com.baidu.common.widgets.activity;

/**
 * Classes implementing this interface receive updates on a separate animation thread.
 */
public interface FrameUpdater {
	
	/**
	 * Updates state of specified image view.
	 * @param imageView         image view to update
	 * @param timeElapsedMs     elapsed milliseconds since last update
	 * @return                  true if changes are being made, false if animation is done
	 */
	public boolean update(GestureImageView imageView, long timeElapsedMs);
	
}
