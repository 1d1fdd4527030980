/*
 * Base for drawn particles, holding position, colour, a state code and an age counter. In state 3
 * each draw renders the trail from getTrail as 2-pixel ovals. In state 4 the particle removes
 * itself from the list passed in. lifetime is a random 5 to 10. Once age passes it, the last trail
 * is redrawn with random alpha from 20 to 255, which gives a flicker.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Random;
import java.util.Vector;

abstract public class Particle {
    int x = 30;
    int y = 30;
    int limitX = 20;
    int limitY = 20;
    int color;
    int size = 6;
    public int state = 3;
    public int age = 1;
    Context context;
    int lifetime;
    /**
     * getTrail replaces this array on each draw while age is within lifetime. Until then its 200
     * entries are null.
     */
    TrailPoint trail[] = new TrailPoint[200]; 

    public Particle(Context c, int newcolor, int newX, int newY) {
    	age=1;
        x = newX;
        y = newY;
        color = newcolor;
        context = c;
        Random r = new Random();
        lifetime = r.nextInt(6)+5;
    }

    public void draw(Canvas c, Vector<Particle> particles) {

        Paint p = new Paint();
        p.setColor(color);
        RectF rect = new RectF(x, y, x + size, y + size);

        if (state == 3) {
            if (age <= lifetime) {
                // Age grows only here, so lifetime counts draw calls made in state 3.
                age++;
                trail = getTrail();
                for (int t = 0; t < trail.length; t++) {
                    p.setColor(trail[t].color);
                    c.drawOval(new RectF(trail[t].x, trail[t].y, trail[t].x + 2,
                            trail[t].y + 2), p);
                }
            }else{
                for (int t = 0; t < trail.length; t++) {
                    p.setColor(trail[t].color);
                    p.setAlpha(20 + (int)(Math.random() * 236));
                    c.drawOval(new RectF(trail[t].x, trail[t].y, trail[t].x + 2,
                            trail[t].y + 2), p);
                }            	
            }
        } else if (state == 4) {
            synchronized (particles) { // synchronize on the Vector of
                                        // Particles
                particles.remove(this);
            }
        }
    }

    public abstract TrailPoint[] getTrail();

}
