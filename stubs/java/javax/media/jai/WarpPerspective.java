/*
 * Stand-in for the imaging library's javax.media.jai.WarpPerspective: a warp whose transform
 * takes each destination position to the source position it samples.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

public class WarpPerspective {

	private final PerspectiveTransform transform;

	public WarpPerspective(PerspectiveTransform transform) {
		this.transform = transform;
	}

	/** Warps src (premultiplied ARGB) into an image of the same bounds, sampling bilinearly. */
	BufferedImage warp(BufferedImage src) {
		int w = src.getWidth();
		int h = src.getHeight();
		// The int[] cast holds only for int-packed rasters, which RenderedOp always hands in here;
		// JAI's warp takes any sample type.
		int[] in = (int[]) src.getRaster().getDataElements(0, 0, w, h, null);
		int[] out = new int[w * h];
		double[] m = transform.m;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double dx = x + 0.5;
				double dy = y + 0.5;
				double q = m[6] * dx + m[7] * dy + m[8];
				double sx = (m[0] * dx + m[1] * dy + m[2]) / q - 0.5;
				double sy = (m[3] * dx + m[4] * dy + m[5]) / q - 0.5;
				if (sx > -1 && sy > -1 && sx < w && sy < h) {
					out[y * w + x] = sample(in, w, h, sx, sy);
				}
			}
		}
		BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB_PRE);
		dst.getRaster().setDataElements(0, 0, w, h, out);
		return dst;
	}

	/** Bilinear sample of the four pixels around (sx, sy); pixels off the image count as transparent. */
	private static int sample(int[] in, int w, int h, double sx, double sy) {
		int x0 = (int) Math.floor(sx);
		int y0 = (int) Math.floor(sy);
		double fx = sx - x0;
		double fy = sy - y0;
		double[] weights = { (1 - fx) * (1 - fy), fx * (1 - fy), (1 - fx) * fy, fx * fy };
		double[] sum = new double[4];
		for (int k = 0; k < 4; k++) {
			int px = x0 + (k & 1);
			int py = y0 + (k >> 1);
			if (px < 0 || py < 0 || px >= w || py >= h) {
				continue;
			}
			int argb = in[py * w + px];
			for (int c = 0; c < 4; c++) {
				sum[c] += weights[k] * ((argb >>> (24 - 8 * c)) & 0xff);
			}
		}
		int result = 0;
		for (int c = 0; c < 4; c++) {
			result |= Math.min(255, (int) Math.round(sum[c])) << (24 - 8 * c);
		}
		return result;
	}
}
