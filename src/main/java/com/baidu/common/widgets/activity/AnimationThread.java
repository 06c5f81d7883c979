/*
 * Runs frame animations on their own thread: start installs a FrameUpdater and wakes the loop,
 * which repeatedly calls update with the elapsed milliseconds, redraws the view and waits for the
 * draw. Once update returns false, pause is called or shutdown runs, the loop sleeps on this
 * object's monitor.
 */
package com.baidu.common.widgets.activity;

/**
 * 描述： 继承自java的Thread类，主要是进行动画效果
 */
public class AnimationThread extends Thread{

	private GestureImageView imageView;
	private boolean running = false;
	private boolean animating = false;
	private FrameUpdater animation;
	private long lastTime = -1;

	public AnimationThread(GestureImageView imageView, String name){
		super(name);
		this.imageView = imageView;
	}

	public void run(){
		running = true;
		while(running){
			while(animating && animation != null){
				long now = System.currentTimeMillis();
				animating = animation.update(imageView, now - lastTime);
				imageView.redraw();
				lastTime = now;
			
				// Wait for the image draw to be complete or a max 32ms
				boolean drawComplete = false;
				while(animating && !drawComplete){
					try {
						drawComplete = imageView.waitForDraw(32);
					} catch (InterruptedException e) {
						animating = false;
					}
				}
			}
		
			// wait until resumed or shut down
			synchronized(this){
				// Checked under the same lock that resumeAnimation and shutdown hold, so a notify
				// sent before this point is not lost: the flags are already set and the wait is
				// skipped.
				if(running && (!animating || animation == null)){
					try {
						this.wait();
					} catch (InterruptedException e) {}
				}
			}
		}
	}
	
	public synchronized void shutdown(){
		running = false;
		animating = false;
		this.notifyAll();
	}

	public void start(FrameUpdater animation){
		if(animating){
			pause();
		}
		this.animation = animation;
		resumeAnimation();
	}

	public synchronized void resumeAnimation(){
		lastTime = System.currentTimeMillis();
		animating = true;
		this.notifyAll();
	}
	
	public void pause(){
		animating = false;
	}
	
}
