/*
 * Stand-in for the imaging library's javax.media.jai.Interpolation: names the resampling a warp
 * uses. Bilinear, the one the program asks for, is the one done.
 */
package javax.media.jai;

public class Interpolation {

	public static final int INTERP_BILINEAR = 1;

	private Interpolation() {
	}

	public static Interpolation getInstance(int type) {
		// Only bilinear is made here; JAI also gives nearest-neighbour and bicubic instances.
		if (type != INTERP_BILINEAR) {
			throw new IllegalArgumentException("Unsupported interpolation type " + type);
		}
		return new Interpolation();
	}
}
