/*
 * Implements every AnimationListener callback as an empty method, so a subclass overrides only the
 * callbacks it needs.
 */
package com.obtaren.common.util.animate;

/**
 * Adapter of {@link AnimationListener}
 * @see AnimationListener
 */
public class AnimationAdapter implements AnimationListener {

	@Override
	public void animationStarted() {
		
	}

	@Override
	public void animationProgress(double progress, Object currentValue) {
		
	}

	@Override
	public void animationFinished() {
		
	}
	
}
