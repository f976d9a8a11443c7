/*
 * Extracts one value, of any type, from a SystemState.
 */
package com.obtaren.state;

public interface SystemValueExtractor {
	public abstract Object getValue(SystemState value);
}
