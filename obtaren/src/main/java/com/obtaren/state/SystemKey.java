package com.obtaren.state;

/**
 * Identifies a system by its manager addresses and port ("ip:port" of each address, in order).
 */
public class SystemKey {

	/**
	 * Only toString is overridden, so two keys with equal text are distinct objects under equals.
	 */
	private final String key;

	public SystemKey(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		return key;
	}
}
