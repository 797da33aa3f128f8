package product.youyou.com.widget.pullToRefreshListview;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

/**
 * Sets up the animations of the refresh drawables.
 */
public class AnimationFactory {

    // One pass over the four loading frames.
    private static final int FIRE_BURN_DURATION = 800;

    /**
     * Makes the given animation run 0 to 1 at an even pace, over and over until it is cleared.
     */
    public Animation getFireBurn(Animation animation) {
        animation.setDuration(FIRE_BURN_DURATION);
        // INFINITE runs until the animation is cleared; RESTART jumps back to 0 each pass instead
        // of reversing.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        // Linear, so each of the four frames gets the same 200 ms.
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}
