/*
 * Plays a repeating fireworks effect from a host view's draw pass. The first draw, and the first
 * after setOrigin, rebuilds particleCount particles bounded by the current origin. Each later draw
 * rolls new random launch values, relaunches idle particles by chance and advances every particle
 * one frame.
 */
package com.baidu.common.widgets.view;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ParticleSystem {
    private transient Particle [] particles;
    public int particleCount = 3;
    public int maxSpreadX = 950;
    public int maxPoints = 90;
    public int maxLifetime= 68;
    public int maxCurvature= 400;

    private transient boolean started = false;
    private int originX;
    private int originY;
    private float radiusScale;

    ParticleSystem(int x, int y, float radiusScale) {
        this.originX = x;
        this.originY = y;
        this.radiusScale = radiusScale;
    }
    void start() {
        started = true;
        Particle[] pNew = new Particle[particleCount];
        for (int i = 0; i < particleCount; i++) {
            pNew[i] = new Particle(getOriginX(), getOriginY(), maxCurvature, radiusScale);
        }
        particles = pNew;
    }

    synchronized public void setOrigin(int x, int y) {
        this.originX = x;
        this.originY = y;
        started = false;
    }

    synchronized private int getOriginX() {
        return originX;
    }

    synchronized private int getOriginY() {
        return originY;
    }

    public void draw(Canvas g, Paint paint) {
        if(!started) {
            start();
        }

        if (started) {
            boolean allDead = true;
            for(int i = 0; i < particleCount; i++) {
                allDead = allDead && particles[i].alive;
            }
            for(int i = 0; i < particleCount; i++) {
                int spreadX, pointCount, lifetime;
                // With the defaults, spread is 238 to 950, points 23 to 90 and lifetime 18 to 68
                // frames.
                spreadX =(int)(Math.random() * maxSpreadX * 3 / 4) + maxSpreadX/4 + 1;
                pointCount =(int)(Math.random() * maxPoints * 3 / 4) + maxPoints/4 + 1;
                lifetime =(int)(Math.random() * maxLifetime * 3 / 4) + maxLifetime/4 + 1;
                long seed = (long) (Math.random() * 10000);
                Particle curP = particles[i];

                // an idle particle is restarted at random
                if (curP.alive
                        &&  Math.random() * particleCount * lifetime < 2  ) {
                    // reset must precede kill, since it creates the arrays and Random that draw
                    // reads. The launch chance per frame is 2 in particleCount·lifetime, e.g. 1 in
                    // 60 for 3 particles and lifetime 40.
                    curP.reset(spreadX, pointCount, lifetime, seed);
                    curP.kill();
                }

                // If setOrigin clears started during this loop, the remaining particles skip
                // drawing until the next draw rebuilds them.
                if(started) curP.draw(g, paint);
            }
        }
    }
}
