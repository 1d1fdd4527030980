/*
 * Particle that starts its own ParticleThread when constructed and draws a frame animation instead
 * of a trail. While state is 3 it plays the explosion and sets age to 100 once the animation
 * finishes. In state 4 it removes itself from the shared list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public class FireworkParticle extends Particle {
    FrameAnimation explosion = null;
    public FireworkParticle(Context context, int color, int x, int y) {
        super(context, color, x, y);
        new ParticleThread(this).start();        
    }
    
    @Override
    public void draw(Canvas c, Vector<Particle> particles) {
        Paint p = new Paint();
        p.setColor(color);
         if (state == 3) {
        	 // explosion starts null, so nothing is drawn until it is assigned.
        	 if(explosion!=null){
	        	 if(!explosion.isFinished()){
	        		 explosion.draw(c, null,x, y);
	        		 
	        	 }else{
	        		 age = 100;
	        	 }
        	 }
        } else if (state == 4) {
            synchronized (particles) { // synchronize on the Vector of
                                        // Particles
                particles.remove(this);
            }
        }   
    }

	@Override
	public TrailPoint[] getTrail() {
		return null;
	}


}
