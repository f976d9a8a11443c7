package com.obtaren.engine.math;

/**
 * Mutable 3D vector; instance methods change this object in place, while static methods return
 * new objects and leave their arguments unchanged.
 */
public class Number3D implements Cloneable {

	/**
	 * equals and hashCode read these public fields, so changing them changes the hash code of an
	 * object already stored in a hash-based collection.
	 */
	public double x;
	public double y;
	public double z;

	public Number3D() {
	}

	public Number3D(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Copies the coordinates of p into this vector.
	 */
	public void set(Number3D p) {
		x = p.x;
		y = p.y;
		z = p.z;
	}

	/**
	 * @return the length of the vector
	 */
	public double modulo() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	/**
	 * Scales this vector to length 1; a zero-length vector divides by zero and turns into NaN.
	 */
	public void normalize() {
		double modulo = modulo();
		x /= modulo;
		y /= modulo;
		z /= modulo;
	}

	public static Number3D add(Number3D a, Number3D b) {
		return new Number3D(a.x + b.x, a.y + b.y, a.z + b.z);
	}

	public static Number3D sub(Number3D a, Number3D b) {
		return new Number3D(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	public static Number3D mult(Number3D a, double by) {
		return new Number3D(a.x * by, a.y * by, a.z * by);
	}

	public static double dot(Number3D a, Number3D b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	/**
	 * @param result - filled with a x b and returned; null gives a new vector
	 */
	public static Number3D cross(Number3D a, Number3D b, Number3D result) {
		if (result == null) {
			result = new Number3D();
		}
		// The results go into locals before result is written, so result may be the same object as
		// a or b.
		double cx = a.y * b.z - a.z * b.y;
		double cy = a.z * b.x - a.x * b.z;
		double cz = a.x * b.y - a.y * b.x;
		result.x = cx;
		result.y = cy;
		result.z = cz;
		return result;
	}

	@Override
	public Object clone() {
		// Builds a new Number3D directly instead of calling super.clone, so a subclass instance
		// clones to a plain Number3D.
		return new Number3D(x, y, z);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Number3D)) {
			return false;
		}
		Number3D other = (Number3D) obj;
		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This agrees
		// with Arrays.hashCode in hashCode.
		return Double.compare(x, other.x) == 0 && Double.compare(y, other.y) == 0 && Double.compare(z, other.z) == 0;
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(new double[] { x, y, z });
	}
}
