/*
 * Draws one firework burst frame by frame. reset must run first: it seeds a Random, picks a center
 * in the middle half of the origin box and gives each point a velocity. kill then starts the
 * burst, and each draw advances it one step. Points move by x = vx·t and y = vy·t − curvature·t²,
 * with t = age/100. From half the lifetime on, a second wave twice as fast is drawn on top. The
 * alive flag is false while the burst plays and turns true again once age reaches lifetime.
 */
package com.baidu.common.widgets.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class Particle {
    private int pointCount;
    private float spreadX;
    private float lifetime;
    private float age;

    private float originX;
    private float originY;
    private float centerX;
    private float centerY;

    private float radiusScale;
    private float offsetX;
    private float offsetY;

    private float curvature;
    private float[] gravityY;
    private float[] gravityX;

    private Random random;

    public boolean alive = true;

    public Particle(int x, int y, int curvature, float radiusScale) {
        originX = x;
        originY = y;
        this.curvature = curvature;
        this.radiusScale = radiusScale;
    }


    public void reset(int spreadX, int pointCount, int lifetime, long seed) {
        this.spreadX = spreadX;
        // Twenty points are added to the requested count, so a request of 23 gives 43 points.
        this.pointCount = pointCount + 20;
        this.lifetime = lifetime;

        random = new Random(seed);
        gravityX = new float[this.pointCount];
        gravityY = new float[this.pointCount];

        // The center falls in [origin/4, 3·origin/4); with originX 400 that is 100 to 300.
        centerX = random.nextFloat() * originX / 2 + originX / 4;
        centerY = random.nextFloat() * originY / 2 + originY / 4;

        for (int i = 0; i < this.pointCount; i++) {
            gravityX[i] = (random.nextFloat() + random.nextFloat() / 2) * this.spreadX - this
                    .spreadX /  (random.nextInt(2) + 1);
            // Horizontal speed is shifted by the whole or half the spread, so it goes both ways.
            // Vertical speed is shifted by only a quarter to an eighth of it.
            gravityY[i] = (random.nextFloat() + random.nextFloat() / 2) * this.spreadX * 7 / 8 - this.spreadX  /  (random.nextInt(5) + 4);
        }
    }

    /**
     * alive = false is the state draw renders, so this starts the burst from age 0.
     */
    public void kill() {
        this.age = 0;
        this.alive = false;
    }

    private int randomColor(){
        return Color.rgb(255, 255, (int)(random.nextFloat() * 255));
    }

    public void draw( Canvas g, Paint paint) {
        if(!alive) {
            if (age < lifetime) {
                paint.setColor(randomColor());
                for (int i = 0; i < pointCount; i++) {
                    double t = age / 100.0;
                    offsetX = (int)(gravityX[i] * t);
                    // Worked case: age 50 gives t 0.5. With vy 200 and curvature 400, offsetY is
                    // 100 − 100 = 0. Positive offsets go up because centerY − offsetY is drawn.
                    offsetY = (int)(gravityY[i] * t - t * (curvature * t));
                    float radius = random.nextFloat() * radiusScale * 2 + 2;
                    g.drawCircle(centerX + offsetX, centerY - offsetY, radius, paint);
                }
                paint.setColor(randomColor());
                for (int i = 0; i < pointCount; i++) {
                    if (age >= lifetime / 2) {
                        for (int j = 0; j < 2; j++) {
                            // Time runs twice as fast from half the lifetime. j draws each point
                            // twice, 0.01 apart in t.
                            double t = (age - lifetime / 2) * 2 + j;
                            t = t / 100;
                            offsetX = (int)(gravityX[i] * t);
                            offsetY = (int)(gravityY[i] * t - t * (curvature * t));
                            float radius = random.nextFloat() * radiusScale * 2 + 2;
                            g.drawCircle(centerX + offsetX, centerY - offsetY, radius, paint);
                        }
                    }
                }
                age++;
            } else {
                // The finished particle becomes idle again, so ParticleSystem can relaunch it.
                alive = true;
            }
        }
    }
}
