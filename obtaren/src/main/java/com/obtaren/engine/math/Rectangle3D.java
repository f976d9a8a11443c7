/*
 * Value object for a quadrilateral in 3D, given by four corners in the order top-left, top-right,
 * bottom-right, bottom-left. Corners are fixed at construction and only read afterwards. Equality
 * and hashing both compare all four corners through Number3D's own equals and hashCode, and null
 * corners are accepted.
 */
package com.obtaren.engine.math;

public class Rectangle3D{
	
	private static final long serialVersionUID = 11L;
	private Number3D topLeft3d;
	private Number3D topRight3d;
	private Number3D bottomRight3d;
	private Number3D bottomLeft3d;
	
	
	public Rectangle3D(Number3D topLeft3d, Number3D topRight3d, Number3D bottomRight3d, Number3D bottomLeft3d) {
		super();
		this.topLeft3d = topLeft3d;
		this.topRight3d = topRight3d;
		this.bottomRight3d = bottomRight3d;
		this.bottomLeft3d = bottomLeft3d;
	}
	
	public Number3D getTopLeft3d() {
		return topLeft3d;
	}

	public Number3D getTopRight3d() {
		return topRight3d;
	}

	public Number3D getBottomRight3d() {
		return bottomRight3d;
	}

	public Number3D getBottomLeft3d() {
		return bottomLeft3d;
	}

	/**
	 * Hashes the same four fields that equals compares, so equal rectangles get equal hashes. With
	 * all corners null the result is 31^4 = 923521.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((bottomLeft3d == null) ? 0 : bottomLeft3d.hashCode());
		result = prime * result + ((bottomRight3d == null) ? 0 : bottomRight3d.hashCode());
		result = prime * result + ((topLeft3d == null) ? 0 : topLeft3d.hashCode());
		result = prime * result + ((topRight3d == null) ? 0 : topRight3d.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so an instance of a subclass never equals a plain
		// Rectangle3D.
		if (getClass() != obj.getClass())
			return false;
		Rectangle3D other = (Rectangle3D) obj;
		// A corner pair matches when both are null or when equals holds, and the first mismatch
		// returns false.
		if (bottomLeft3d == null) {
			if (other.bottomLeft3d != null)
				return false;
		} else if (!bottomLeft3d.equals(other.bottomLeft3d))
			return false;
		if (bottomRight3d == null) {
			if (other.bottomRight3d != null)
				return false;
		} else if (!bottomRight3d.equals(other.bottomRight3d))
			return false;
		if (topLeft3d == null) {
			if (other.topLeft3d != null)
				return false;
		} else if (!topLeft3d.equals(other.topLeft3d))
			return false;
		if (topRight3d == null) {
			if (other.topRight3d != null)
				return false;
		} else if (!topRight3d.equals(other.topRight3d))
			return false;
		return true;
	}

	
}
