/*
 * Stand-in for the imaging library's javax.media.jai.PerspectiveTransform: the 3x3 projective
 * transform that maps one quadrilateral onto another.
 */
package javax.media.jai;

public class PerspectiveTransform {

	/** Row-major: x' = (m[0]x + m[1]y + m[2]) / w, y' = (m[3]x + m[4]y + m[5]) / w, w = m[6]x + m[7]y + m[8]. */
	final double[] m;

	private PerspectiveTransform(double[] m) {
		this.m = m;
	}

	/** Maps the quad (x0,y0)..(x3,y3) onto the quad (x0p,y0p)..(x3p,y3p), corner to corner. */
	public static PerspectiveTransform getQuadToQuad(double x0, double y0, double x1, double y1, double x2, double y2, double x3, double y3,
			double x0p, double y0p, double x1p, double y1p, double x2p, double y2p, double x3p, double y3p) {
		double[] toFirst = squareToQuad(x0, y0, x1, y1, x2, y2, x3, y3);
		double[] toSecond = squareToQuad(x0p, y0p, x1p, y1p, x2p, y2p, x3p, y3p);
		return new PerspectiveTransform(multiply(toSecond, adjoint(toFirst)));
	}

	/** The transform taking the unit square (0,0),(1,0),(1,1),(0,1) to the given quad. */
	private static double[] squareToQuad(double x0, double y0, double x1, double y1, double x2, double y2, double x3, double y3) {
		double dx3 = x0 - x1 + x2 - x3;
		double dy3 = y0 - y1 + y2 - y3;
		double g = 0;
		double h = 0;
		if (dx3 != 0 || dy3 != 0) {
			double dx1 = x1 - x2;
			double dx2 = x3 - x2;
			double dy1 = y1 - y2;
			double dy2 = y3 - y2;
			double det = dx1 * dy2 - dx2 * dy1;
			g = (dx3 * dy2 - dx2 * dy3) / det;
			h = (dx1 * dy3 - dx3 * dy1) / det;
		}
		return new double[] {
				x1 - x0 + g * x1, x3 - x0 + h * x3, x0,
				y1 - y0 + g * y1, y3 - y0 + h * y3, y0,
				g, h, 1 };
	}

	/** The adjoint, which stands for the inverse of a projective transform. */
	private static double[] adjoint(double[] a) {
		return new double[] {
				a[4] * a[8] - a[5] * a[7], a[2] * a[7] - a[1] * a[8], a[1] * a[5] - a[2] * a[4],
				a[5] * a[6] - a[3] * a[8], a[0] * a[8] - a[2] * a[6], a[2] * a[3] - a[0] * a[5],
				a[3] * a[7] - a[4] * a[6], a[1] * a[6] - a[0] * a[7], a[0] * a[4] - a[1] * a[3] };
	}

	private static double[] multiply(double[] a, double[] b) {
		double[] r = new double[9];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				r[i * 3 + j] = a[i * 3] * b[j] + a[i * 3 + 1] * b[3 + j] + a[i * 3 + 2] * b[6 + j];
			}
		}
		return r;
	}
}
