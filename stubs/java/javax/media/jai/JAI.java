/*
 * Stand-in for the imaging library's javax.media.jai.JAI: creates the one operation the program
 * uses, "warp" (source image; parameters WarpPerspective and Interpolation).
 */
package javax.media.jai;

import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.renderable.ParameterBlock;

public final class JAI {

	private JAI() {
	}

	/**
	 * Only "warp" is known here and the hints are ignored; JAI looks the name up among its
	 * registered operations.
	 */
	public static RenderedOp create(String opName, ParameterBlock args, RenderingHints hints) {
		if (!"warp".equalsIgnoreCase(opName)) {
			throw new IllegalArgumentException("Unsupported operation " + opName);
		}
		return new RenderedOp((Image) args.getSource(0), (WarpPerspective) args.getObjectParameter(0));
	}
}
