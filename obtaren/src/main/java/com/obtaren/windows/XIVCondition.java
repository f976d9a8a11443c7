package com.obtaren.windows;

/**
 * A condition that can be checked for whether it has been met.
 */
public interface XIVCondition {
	/**
	 * Returns true once the condition has been met.
	 */
	public boolean isConditionMet();
}
