/*
 * Adds vector arithmetic to Point2D.Double so that 2D points can be used as vectors. The instance
 * methods normalize, divide, mult, add and sub change this object and return it, so calls can be
 * chained. The static variants build a new Number2D and leave their arguments unchanged.
 */
package com.obtaren.engine.math;

import java.awt.geom.Point2D;

public class Number2D extends Point2D.Double {
	private static final long serialVersionUID = 1L;


	public Number2D() {
			
		}

		public Number2D(double x, double y) {
			super(x,y);
		}
			
		public Number2D(Point2D.Double p) {
			super(p.x,p.y);
		}
				
		public static double distance(double x1, double y1,double x2, double y2){
			return Point2D.distance(x1, y1, x2, y2);
		}
			
			
			/**
			 * Divides each coordinate by the length: (3,4) has length 5 and becomes (0.6,0.8). A
			 * zero vector divides by zero, so both coordinates become NaN.
			 */
			public Number2D normalize(){
				double distance = Math.sqrt((x*x)+(y*y));
				x/=distance;
				y/=distance;
				return this;
			}
			
			/**
			 * Gives the unit direction from one point to the other: from (1,1) to (4,5) the offset
			 * is (3,4), normalized to (0.6,0.8).
			 */
			public static Number2D createNormalizedOffsetVec(Point2D.Double from, Point2D.Double to){
				Number2D offset = Number2D.sub(to, from);
				offset.normalize();
				return offset;
			}
			
							
			public static Number2D getMiddleOf(Point2D.Double p1, Point2D.Double p2){
				return new Number2D(p1.x + (p2.x-p1.x)/2,  p1.y + (p2.y-p1.y)/2);
			}
			
			/**
			 * Linear interpolation: d=0 gives p1 and d=1 gives p2. For p1 (0,0), p2 (10,4) and
			 * d=0.25 the result is (2.5,1), and d=0.5 matches getMiddleOf.
			 */
			public static Number2D getPointBetween(Point2D.Double p1, Point2D.Double p2, double d){
				return new Number2D(p1.x + (p2.x-p1.x)*d,  p1.y + (p2.y-p1.y)*d );
			}
			
		
			/**
			 * Copies p before dividing, so the caller's point is left unchanged.
			 */
			public static Number2D divide(Number2D p, double by){
				Number2D divided = new Number2D(p);
				divided.divide(by);
				return  divided;
			}
			
			public static  Number2D mult(Number2D p, double by){
				Number2D multed = new Number2D(p);
				multed.mult(by);
				return multed;
			}
			
			public Number2D divide(double by){
				x/=by;
				y/=by;
				return this;
			}
			
			public Number2D mult(double by){
				x*=by;
				y*=by;
				return this;
			}
			
			public Number2D add(Point2D.Double p){
				x+=p.x;
				y+=p.y;
				return this;
			}
			public Number2D sub(Point2D.Double p){
				x-=p.x;
				y-=p.y;
				return this;
			}
			
			
			public static Number2D sub(Point2D.Double p1, Point2D.Double p2){
				return new Number2D(p1.x-p2.x,p1.y-p2.y);
			}
			
			public static Number2D add(Point2D.Double p1, Point2D.Double p2){
				return new Number2D(p1.x+p2.x,p1.y+p2.y);
			}
}
