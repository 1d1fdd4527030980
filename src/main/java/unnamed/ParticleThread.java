/*
 * Runs on its own thread for one firework particle. It builds the particle's explosion animation
 * and publishes it on the particle. It then sleeps 100 ms per step and adds one to the particle's
 * age each time, for as long as the state stays 3 and the animation is not finished.
 */
package unnamed;

import com.alvebex.twig.R;

/**
 * Gives a new firework its explosion, then ages it once per explosion frame (100 ms) while the
 * explosion plays, so FireworkUpdater can retire it.
 */
public class ParticleThread extends Thread {
	private static final int[] EXPLOSION_FRAMES = { R.drawable.firework1,
			R.drawable.firework2, R.drawable.firework3 };
	final FireworkParticle particle;

	public ParticleThread(FireworkParticle particle) {
		this.particle = particle;
	}

	@Override
	public void run() {
		// The animation is created and attached here, on this thread, so the particle has no
		// explosion until the thread has started.
		FrameAnimation explosion = new FrameAnimation(particle.context, EXPLOSION_FRAMES, false);
		particle.explosion = explosion;
		// Both conditions are read again on every pass, so a state change made by another thread
		// ends the loop after at most one more sleep.
		while (particle.state == 3 && !explosion.isFinished()) {
			try {
				sleep(100);
			} catch (InterruptedException e) {
				// An interrupt ends the thread without a final age step.
				return;
			}
			particle.age++;
		}
	}
}
