/*
 * Background loop that, every 100 ms while the view runs, trims the shared particle list and sets
 * aged particles to state 4, so their next draw removes them.
 */
package unnamed;

import com.alvebex.twig.dot.FireworkView;

public class FireworkUpdater extends Thread {
	final FireworkView view;
	int ticks = 0;

	public FireworkUpdater(FireworkView fw) {
		view = fw;
	}

	public void run() {
		while (view.running) {
			try {
				sleep(100);
			} catch (Exception e) {
				System.out.println(e);
			}
			synchronized (FireworkView.getParticles(view)) {
				// Removes ten entries per pass for as long as more than 50 remain.
				while (FireworkView.getParticles(view).size() > 50) {
					System.out.println("");
					for (int t = 0; t < 10; t++) {
						FireworkView.getParticles(view).remove(t);
					}
				}
				for (int x = 0; x < FireworkView.getParticles(view).size(); x++) {
					Particle p = FireworkView.getParticles(view).get(x);
					// select state
					if (p.age >= 5) {	
						// ticks is shared across all particles, so only every eleventh check of a
						// particle aged 5 or more sets a state to 4.
						if(ticks >= 10){					
							p.state = 4;
							ticks = 0;
						}else{
							ticks ++;
						}				
					}
				}
			}
		}
	}

}
