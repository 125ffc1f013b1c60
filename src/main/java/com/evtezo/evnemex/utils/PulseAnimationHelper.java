/*
 * Runs an endless pulse animation on a view through the YoYo library and tracks whether a pulse is
 * running. The single shared instance owns the public animating flag. Each listener it creates
 * sets the flag on start and clears it on end or cancel. A caller's AnimationCallback hears only
 * the finish event.
 */
package com.evtezo.evnemex.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class PulseAnimationHelper {
    /**
     * One flag serves every pulsed view, so the latest start, end or cancel event from any of them
     * decides its value.
     */
    public boolean animating = false;

    private static PulseAnimationHelper instance;

    private PulseAnimationHelper() {
    }

    public static PulseAnimationHelper getInstance() {
        if (instance == null)
            instance = new PulseAnimationHelper();
        return instance;
    }

    // endless pulse animation on the given view
    public void startPulse(View viewToAnimate, AnimationCallback callback) {

        // Each 900 ms cycle plays forward and then in reverse, repeating without limit, so the
        // pulse stops only when the animation is cancelled.
        YoYo.with(Techniques.Pulse)
                .duration(900)
                .repeatMode(ValueAnimator.REVERSE)
                .repeat(ValueAnimator.INFINITE)
                .withListener(new PulseAnimatorListener(callback))
                .playOn(viewToAnimate);
    }

    private class PulseAnimatorListener implements Animator.AnimatorListener {

        private AnimationCallback callback;

        public PulseAnimatorListener(AnimationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            animating = false;
            // Cancelling an animator also ends it, so the finish callback runs after a cancel; the
            // pulse has no start or end values and passes null for both.
            if (callback != null)
                callback.onAnimationFinished(null, null);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }
}
