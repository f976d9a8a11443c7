/*
 * Mutable holder for four Number3D points: source, two midpoints and dest. It does no computation.
 * The getters and setters read and replace the stored references directly, and the no-argument
 * constructor leaves all four null.
 */
package com.obtaren.engine;

import com.obtaren.engine.math.Number3D;

public class CubicCurve3D {

	private static final long serialVersionUID = 11L;
	Number3D source;
	Number3D dest;
	Number3D midPoint1;	
	Number3D midPoint2;
	
	public CubicCurve3D(){}
	
	/**
	 * The parameter order is source, midPoint1, midPoint2, dest, which differs from the order the
	 * fields are declared in.
	 */
	public CubicCurve3D(Number3D source, Number3D midPoint1, Number3D midPoint2, Number3D dest) {
		this.source = source;
		this.dest = dest;
		this.midPoint1 = midPoint1;
		this.midPoint2 = midPoint2;
	}
	public Number3D getSource() {
		return source;
	}
	public void setSource(Number3D source) {
		this.source = source;
	}
	public Number3D getDest() {
		return dest;
	}
	public void setDest(Number3D dest) {
		this.dest = dest;
	}
	public Number3D getMidPoint1() {
		return midPoint1;
	}
	public void setMidPoint1(Number3D midPoint1) {
		this.midPoint1 = midPoint1;
	}
	public Number3D getMidPoint2() {
		return midPoint2;
	}
	public void setMidPoint2(Number3D midPoint2) {
		this.midPoint2 = midPoint2;
	}
	
	
}
