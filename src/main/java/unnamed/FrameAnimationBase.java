/*
 * AnimationDrawable subclass built as a copy of another's frame list, so subclasses can keep their
 * own state around the same frames.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;

/**
 * A frame animation holding the frames, durations and one-shot flag of the given
 * AnimationDrawable; setOneShot, start, stop and setCallback are AnimationDrawable's.
 */
public class FrameAnimationBase extends AnimationDrawable {

	public FrameAnimationBase(AnimationDrawable drawable) {
		// The frame drawables themselves are shared with the source; only the list of frames and
		// durations is new.
		for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
			addFrame(drawable.getFrame(i), drawable.getDuration(i));
		}
		setOneShot(drawable.isOneShot());
	}
}
