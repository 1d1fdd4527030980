/*
 * Renders a firework particle display that redraws itself continuously and starts a launch on each
 * touch. The constructor builds a FireworkFactory, starts a FireworkUpdater given this view, and
 * sets up sound, while helper classes reach the private particle list and factory through the
 * static getParticles and getSimulator accessors. Each launch runs a FireworkLaunchTask on its own
 * new thread, and onDraw reads the list while holding its lock.
 */
package com.alvebex.twig.dot;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.alvebex.twig.R;
import com.alvebex.twig.ui.GameActivity;

import java.util.Vector;

import unnamed.FireworkFactory;
import unnamed.FireworkLaunchTask;
import unnamed.FireworkUpdater;
import unnamed.Particle;
import unnamed.SoundPlayer;
import unnamed.TrailPoint;

public class FireworkView extends View {
	final String tag = FireworkView.class.getSimpleName();
	private Vector<Particle> particles = new Vector<Particle>();

	/**
	 * Static, so constructing another view replaces the player that every instance shares.
	 */
	public static SoundPlayer soundPlayer;
    public Context context ;
	TrailPoint[] bursts = new TrailPoint[200];
	public boolean running = true;

	private FireworkFactory simulator = null;

	public FireworkView(Context context) {
		super(context);
		simulator = new FireworkFactory();
		new FireworkUpdater(this).start();
		this.context = context ;
		initSound(this.context);

	}

	public static Vector<Particle> getParticles(FireworkView view) {
		return view.particles;
	}
	
	/**
	 * Each call creates a fresh player and loads R.raw.blow into slot 0.
	 */
	public static void initSound(Context context) {
		soundPlayer = new SoundPlayer();
		soundPlayer.init(context);
		soundPlayer.loadSound(context, R.raw.blow, 0);

	}
	
	public static FireworkFactory getSimulator(FireworkView view) {
		return view.simulator;
	}

	/**
	 * 在后台线程中发射烟花
	 */
	public synchronized void launch(int spread, int originY) {

		new Thread(new FireworkLaunchTask(this, spread, originY)).start();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The size is re-read on every pass, and each particle's draw also receives the whole
		// list.
		synchronized (particles) {

			for (int i = 0; i < particles.size(); i++) {
				particles.get(i).draw(canvas, particles);
			}
		
		}
		// Requesting a redraw from inside onDraw keeps the view redrawing frame after frame.
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// Only ACTION_DOWN launches, using GameActivity.stage as the spread and a fixed originY
			// of 200.
			launch(GameActivity.stage, 200);
			break;

		default:
			break;
		}

		return super.onTouchEvent(event);
	}

	public void setRunning(boolean running) {
		this.running = running;

	}
}
