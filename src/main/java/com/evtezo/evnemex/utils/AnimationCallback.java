/*
 * Receives the start, each update and the finish of an animation, each together with its start and
 * end values.
 */
package com.evtezo.evnemex.utils;

public interface AnimationCallback {
    void onAnimationStarted(Object startValue, Object endValue);

    void onAnimationUpdate(Object currentValue, Object startValue, Object endValue);

    void onAnimationFinished(Object startValue, Object endValue);
}
