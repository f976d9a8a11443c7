package com.obtaren.common.util.animate;

/**
 * Listener for the callbacks of the animation.
 */
public interface AnimationListener {
    /**
     * Will be called when the animation is started -
     * before first call to {@link #animationProgress(double, Object)} method.
     */
    void animationStarted();
    /**
     * Will be called during animation of the property.
     * @param progress from 0 to 1 value showing the progress of animation.
     * number 0 means starting value, number 1 is fully animated and finished value.
     * @param currentValue currently applied value.
     */
    void animationProgress(double progress, Object currentValue);
    /**
     * Will be called when the animation of a property finishes - after last
     * call to {@link #animationProgress(double, Object)}.
     */
    void animationFinished();
}
