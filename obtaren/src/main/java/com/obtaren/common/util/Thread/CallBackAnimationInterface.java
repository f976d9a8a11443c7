/*
 * Receives animation start and stop notices and each frame index to draw.
 */
package com.obtaren.common.util.Thread;

public interface CallBackAnimationInterface {
	public void setRunAnimation(boolean run);
	public void updateAnimationIndex(int index);
}
