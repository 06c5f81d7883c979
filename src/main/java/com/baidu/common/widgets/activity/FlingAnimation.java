package com.baidu.common.widgets.activity;

import com.baidu.common.widgets.gesture.TransformListener;

/**
 * 描述：动画控制器
 */
public class FlingAnimation implements FrameUpdater{
	
	private float velocityX;
	private float velocityY;
	private float friction = 0.9f;
	private float minVelocity = 50;
	
	private TransformListener listener;
	
	/**
	 * Each step moves by velocity times seconds, then keeps 90% of the velocity. Example: 1000
	 * px/s over 16 ms moves 16 px, and the next step uses 900 px/s. The fling stops once both
	 * axes are at or below 50, and onGestureBegin then signals the end.
	 */
	@Override
	public boolean update(GestureImageView view, long timeElapsedMs) {
		float dt = (float)timeElapsedMs / 1000f;
		float dx = (velocityX * dt);
		float dy = (velocityY * dt);
		
		velocityX *= friction;
		velocityY *= friction;

		boolean continuing = Math.abs(velocityX) > minVelocity || Math.abs(velocityY) > minVelocity;
		
		if(listener != null){
			listener.onGestureUpdate(dx, dy);
			if(!continuing){
				listener.onGestureBegin();
			}
		}
		
		return continuing;
	}
	
	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}
	
	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}
	
	public void setListener(TransformListener listener) {
		this.listener = listener;
	}
	
}
