package com.obtaren.engine.math;

/**
 * Small numeric helpers.
 */
public class Funcs {

	private Funcs() {
	}

	/**
	 * Maps value from the input range [inMin, inMax] onto the output range [outMin, outMax]
	 * linearly; values outside the input range give the nearest end of the output range. For
	 * example (50, 500, 0.3, 0.37, 275) gives 0.335.
	 */
	public static double linearTransform(double inMin, double inMax, double outMin, double outMax, double value) {
		// When inMin equals inMax this divides by zero. The ratio then clamps to 0 or 1, or stays
		// NaN when value equals inMin.
		double ratio = (value - inMin) / (inMax - inMin);
		ratio = Math.max(0, Math.min(1, ratio));
		return outMin + ratio * (outMax - outMin);
	}
}
