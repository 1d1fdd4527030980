/*
 * Runnable that launches one firework: it picks a random x, has the view's simulator create a
 * particle at the fixed originY, and adds it to the view's shared particle list under that list's
 * lock while playing the sound stored under key 0.
 */
package unnamed;

import com.alvebex.twig.dot.FireworkView;

import java.util.Random;

public class FireworkLaunchTask implements Runnable {
	final FireworkView view;
    private final int spread;
    private final int originY;

    public FireworkLaunchTask(FireworkView fw, int pSpread, int pOriginY){
        view = fw;
        spread = pSpread;
        originY = pOriginY;        
    }


    @Override
    public void run() {
    	Random r = new Random(); 
        // x falls between 100 and 99 + (int)(spread * 0.75). That truncated product must be
        // positive, or nextInt throws.
        int randomNum = r.nextInt((int) (spread*.75))+100;      
        FireworkParticle fp = FireworkView.getSimulator(view).createFirework(view.context, randomNum, originY);
        synchronized ( FireworkView.getParticles(view)) {
        	FireworkView.getParticles(view).add(fp);
        	FireworkView.soundPlayer.playSound(0, 0);
		}
        
    }

}
