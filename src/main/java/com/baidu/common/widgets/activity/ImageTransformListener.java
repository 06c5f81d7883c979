package com.baidu.common.widgets.activity;

/**
 * 监听图形转换改变
 */
public interface ImageTransformListener {
	
	/** 图形缩放监听 */
	void onScaleChanged(float scale);
	
	/** 手势轨迹监听 */
	void onPointChanged(float x, float y);
	
	/** 图形轨迹监听 */
	void onPositionChanged(float x, float y);
}
