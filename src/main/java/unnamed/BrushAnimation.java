/*
 * A frame animation built from an AnimationDrawable's frames, keeping a reference to the
 * GameActivity that created it.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;

import com.alvebex.twig.ui.GameActivity;

/**
 * Frame animation over an AnimationDrawable, held by the game activity that owns it.
 */
public class BrushAnimation extends FrameAnimationBase {
    final GameActivity activity;

    public BrushAnimation(GameActivity activity, AnimationDrawable drawable) {
        // super copies the frames, durations and one-shot flag before the activity is stored.
        super(drawable);
        this.activity = activity;
    }
}
