/*
 * A clickable region that is one of three shapes, fixed at construction: a rectangle, an ellipse
 * given by centre and half-axes, or a polygon. The shape code decides which fields mean anything.
 * Getters for any other shape return new empty objects rather than null. Each area also carries an
 * id, a type string, ten string slots and four boolean slots. inside() tests a point against the
 * shape, and getActiveArea searches a list from the end backwards, so later entries win when areas
 * overlap.
 */
package com.obtaren.common.XIVComponents.Drawing;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

import org.apache.log4j.Logger;

public class XIVComponentArea {

	private static final Logger log = Logger.getLogger(XIVComponentArea.class); 

	/**
	 * Codes stored in shape.
	 */
	private static final int RECT=1,ELLIPSE=2,POLY=3;
	private int shape;

	// rectangle
	private Rectangle rect;

	// ellipse
	private int x, y, a, b;

	// polygon
	private Polygon poly;
	
	//type of the area
	private String type;
	
	//id of the area
	private String id;
	
	/**
	 * Indices 0..9; setStrArg logs and ignores any higher index.
	 */
	private String[] strArg = new String[10];
	
	// boolean flags
	private boolean[] boolArg = new boolean[4];

	// Constructors

	// rect
	public XIVComponentArea(Rectangle rect) { 
		this.shape=RECT;
		this.rect=rect;
	}
	// ellipse
	public XIVComponentArea(int x, int y, int a, int b) {
		this.shape=ELLIPSE;
		this.x=x;
		this.y=y;
		// Half-axes are kept non-negative: (5,5,-3,4) stores a=3 and b=4.
		this.a=Math.abs(a);
		this.b=Math.abs(b);
	}

	// poly
	public XIVComponentArea(Polygon poly) {
		this.shape=POLY;
		this.poly=poly;
	}

	// type
	public boolean isRect() { 
		if (shape == RECT) return true;
		else return false;
	}
	public boolean isEllipse() {
		if (shape == ELLIPSE) return true;
		else return false;
	}
	public boolean isPoly() {
		if (shape == POLY) return true;
		else return false;
	}
	
	//strings
	public String getStrArg(final int index) {
		return strArg[index];
	}
	public void setStrArg(final int index, final String value) {
		if (index > strArg.length-1) {
			log.warn("Can't set index " + index + " to value " + value);
		} else {
			strArg[index] = value;
		}
	}
//booleans
	public boolean getBoolArg(final int index) {
		return boolArg[index];
	}
	public void setBoolArg(final int index, final boolean value) {
		if (index > boolArg.length-1) {
			log.warn("Can't set index " + index + " to value " + value);
		} else {
			boolArg[index] = value;
		}
	}
	
	public Rectangle getRect() {
		if (isRect()) return rect;
		// A non-rectangle gets a new empty Rectangle, not null.
		return new Rectangle();
	}
	
	// bounding rectangle of the ellipse
	public Rectangle getEllipse() {
		// The box is built from the centre: centre (10,10) with a=4 and b=2 gives
		// Rectangle(6,8,8,4).
		if (isEllipse()) return new Rectangle(x-a, y-b, a*2, b*2);
		return new Rectangle();  
	}
	
	public Polygon getPoly() {
		if (isPoly()) return poly;
		return new Polygon();
	}
	
	/**
	 * For a rectangle this is the stored Rectangle object itself, so changing it moves the area.
	 */
	public Rectangle getBoundingBox() {
		Rectangle rect = new Rectangle();
		if (isRect()) rect = this.rect;
		if (isEllipse()) rect = getEllipse();
		if (isPoly()) rect = poly.getBounds();
		return rect;
	}
	
	/////

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	public String getID() {
		return id;
	}
	public void setID(final String id) {
		this.id = id;
	}
	
	/////

	public void updateLocation(int deltaX, int deltaY) {
		// Polygons are not moved here; updatePoly moves them.
		if (shape==RECT) {
			rect.translate(deltaX, deltaY);
		} else if (shape==ELLIPSE) {
			updateEllipse(deltaX, deltaY);
		} 
	}

	public void setRectLocation(int x, int y) {
		if (shape==RECT) rect.setLocation(x,y);
	}

	public void setEllipseLocation(int x, int y) {
		if (shape==ELLIPSE) {
			this.x = x;
			this.y = y;
		} 
	}

	public void setEllipseSize(int w, int h) {
		if (shape==ELLIPSE) {
			// The values are stored as given, with no Math.abs as in the constructor.
			a = w;
			b = h;
		} 
	}

	public void setRectBounds(int x, int y, int w, int h) {
		if (shape==RECT) rect.setBounds(x,y,w,h);
	}

	public void updatePoly(int deltaX, int deltaY) {
		// The type is checked before the shape, so setType must have been called before this.
		// "multiRack" shifts the polygon only vertically, by twice deltaY. Other polygons and
		// rectangles move by both deltas.
		if (getType().equals("multiRack")) {
			poly.translate(0,2*deltaY);
		} else if (getType().equals("multiRackPlate")) {
			y += 2*deltaY;
		} else if (isPoly()) {
			poly.translate(deltaX, deltaY);
		} else if (isRect()) {
			rect.translate(deltaX, deltaY);
		}
	}
	
	public void updatePoly(Polygon poly) {
		if (shape==POLY) {
			this.poly = poly;
		}
	}

	public void updateEllipse(int deltaX, int deltaY) {
		x += deltaX;
		y += deltaY;
	}

	public void updateEllipseSize(int a, int b) {
		this.a = a;
		this.b = b;
	}

	public boolean inside(int x, int y){
		if (isRect()) {
			return rect.contains(x,y);
		} else if (isEllipse()) {
			// Moves the point into coordinates relative to the centre.
			x-=this.x;
			y-=this.y;
			// Quick rejection of points outside the bounding box.
			if (Math.abs(x)>a || Math.abs(y)>b) return false;
			// This is the ellipse's half-height at this x, truncated to an int: a=10, b=5, x=6
			// gives 5*sqrt(0.64)=4, so |y|<=4 counts as inside.
			double v = (int) (b*Math.sqrt(1-(double)(x*x)/(double)(a*a)));
			if (Math.abs(y)<=v) return true;
		} 
		// An ellipse miss falls through to here and ends as false.
		if (isPoly()) {
			return poly.contains(x,y);
		}
		return false;
	}

	public static int getActiveArea(Vector<XIVComponentArea> areas, int x, int y, int startFrom){
		// Checks indices from startFrom-1 down to 0 and returns the highest one containing the
		// point, or -1. Passing a previous hit as startFrom continues the search among the areas
		// below it.
		for(int i=startFrom-1;i>=0;i--){
			XIVComponentArea area = areas.elementAt(i);
			if (area.inside(x,y)) { 
				return i;
			}
		}
		return -1;
	}

	public static int getActiveArea(Vector<XIVComponentArea> areas, int x, int y){
		// Searches the whole list, so the last-added matching area is returned.
		return getActiveArea(areas, x, y, areas.size());
	}
	
	@Override
	public String toString() {
		// Fields that are unset print as "null", for example "null:null".
		return id + ":" + type;
	}
	
}
