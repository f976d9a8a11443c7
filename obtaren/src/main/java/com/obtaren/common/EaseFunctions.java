package com.obtaren.common;

/**
 * The class allow to perform easing on a value 
 *
 */
public class EaseFunctions {

	public enum EaseFunctionType {
		power, exp, sine, circ
	}

	public enum EaseType {
		in, out, inOut, outIn
	}

	/**
	 * Power ease-in. 0 and 1 pass through unchanged; for example 0.5 with power 2 gives 0.25.
	 */
	private static double ezPower(double r, int power) {
		if ((r != 0) && (r != 1))
			r = java.lang.Math.pow(r, power);
		return r;
	}

	/**
	 * The sine step is applied power times, and each pass feeds in the result of the one before.
	 */
	private static double ezSine(double r, int power) {
		while (power > 0) {
			r = 1 - java.lang.Math.cos(r * Math.PI / 2.0);
			power--;
		}
		return r;
	}

	/**
	 * Every input except 0 and 1 gives 2^(10 * power * (r-1)). For inputs in 0..1 the output
	 * stays inside 0..1.
	 */
	private static double ezExpo(double r, int power) {
		if ((r != 0) && (r != 1))
			r = java.lang.Math.pow(2.0, 10.0 * power * (r - 1.0));
		return r;
	}

	/**
	 * Circular ease applied power times. Gives NaN when |r| > 1.
	 */
	private static double ezCirc(double r, int power) {
		while (power > 0) {
			r = -(java.lang.Math.sqrt(1 - r * r) - 1);
			power--;
		}
		return r;
	}

	private static double easeIn(double r, int power, EaseFunctionType f) {
		// A power of 0 or less is treated as 1.
		power = Math.max(1, power);
		if (f.equals(EaseFunctionType.power))
			return ezPower(r, power);
		if (f.equals(EaseFunctionType.sine))
			return ezSine(r, power);
		if (f.equals(EaseFunctionType.exp))
			return ezExpo(r, power);
		if (f.equals(EaseFunctionType.circ))
			return ezCirc(r, power);
		throw new IllegalArgumentException();
	}

	private static double easeOut(double r, int power, EaseFunctionType f) {
		// Mirror of ease-in. 0.25 with power 2 gives 1 - 0.75² = 0.4375.
		return 1 - easeIn(1 - r, power, f);
	}

	private static double easeInOut(double r, int power, EaseFunctionType f) {
		// Each half is rescaled to 0..1 and then halved, so the curve passes through (0.5, 0.5).
		if (r < 0.5)
			return easeIn(r * 2, power, f) / 2;
		return 0.5 + easeOut((r - 0.5) * 2, power, f) / 2;
	}

	private static double easeOutIn(double r, int power, EaseFunctionType f) {
		if (r < 0.5)
			return easeOut(r * 2, power, f) / 2;
		return 0.5 + easeIn((r - 0.5) * 2, power, f) / 2;
	}

	/**
	 * Returns the input value after it has been "eased" using the parameters
	 * 
	 * @param r
	 *            Input value to be "eased".
	 * @param power
	 *            The power used by the function. Values below 1 are treated
	 *            as 1. Increasing the power leads to more pronounced easing.
	 * @param f
	 *            The "function" to use, one of four functions.
	 * @param t
	 *            The "type" to use, one of four types.
	 * @return The eased version of the input value
	 */
	public static double ease(double r, int power, EaseFunctionType f, EaseType t) {
		if (t.equals(EaseType.in))
			return easeIn(r, power, f);
		if (t.equals(EaseType.out))
			return easeOut(r, power, f);
		if (t.equals(EaseType.inOut))
			return easeInOut(r, power, f);
		if (t.equals(EaseType.outIn))
			return easeOutIn(r, power, f);
		throw new IllegalArgumentException();
	}

	/**
	 * Prints the input percentage next to the power-2 inOut result for steps of 0.01. Float
	 * accumulation can leave out the last step at 1.0.
	 */
	public static void main(String args[]) {
		for (double d = 0.0; d <= 1.0; d += 0.01) {
			long a = Math.round(d * 100);
			long b = Math.round(EaseFunctions.ease(d, 2, EaseFunctionType.power, EaseType.inOut) * 100);
			System.out.println(a + "  " + b);
		}
	}
}
