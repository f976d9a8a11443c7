/*
 * Static shape helpers built around XIVComponentArea and java.awt.Polygon. getShape parses a
 * comma-separated spec whose first token names the shape. The getPolygon overloads build a Polygon
 * from parallel x and y lists, and getPolygonPoints writes those lists out as comma-prefixed
 * pairs. getBiggerPolygonPoints uses getPolygon to find the polygon's bounds and grows those
 * bounds by a margin. For each corner of the grown box, it then takes the nearest vertex and
 * pushes it outward, giving a four-point outline around the polygon.
 */
package com.obtaren.common.XIVComponents.Drawing;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.StringTokenizer;
import java.util.Vector;

public class AreaUtils {


	public AreaUtils() {
		super();
	}

	/******************************************************************************
	   start of Area definition
	*****************************************************************************/

	public static XIVComponentArea getShape(String s) {

		// Returns null for an unknown first token. A token that is not a number throws
		// NumberFormatException, and too few tokens makes nextToken throw NoSuchElementException.
		XIVComponentArea area = null;

		StringTokenizer st = new StringTokenizer(s,",");

		String t = st.nextToken();

		if (t.equalsIgnoreCase("rect")) {
		    int x1 = Integer.parseInt(st.nextToken());
		    int y1 = Integer.parseInt(st.nextToken());
		    int x2 = Integer.parseInt(st.nextToken());
		    int y2 = Integer.parseInt(st.nextToken());
			// The spec gives two corners, which are turned into a width and height:
			// "rect,10,20,30,50" becomes Rectangle(10,20,20,30).
			area = new XIVComponentArea(new Rectangle(x1,y1,x2-x1,y2-y1));
		} else if (t.equalsIgnoreCase("circle")) {
		    int x = Integer.parseInt(st.nextToken());
		    int y = Integer.parseInt(st.nextToken());
		    int a = Integer.parseInt(st.nextToken());
			// A circle is an ellipse with equal half-axes, so "circle,5,5,3" means centre (5,5)
			// and a=b=3.
			area = new XIVComponentArea(x,y,a,a);
		} else if (t.equalsIgnoreCase("ellipse")) {
		    int x = Integer.parseInt(st.nextToken());
		    int y = Integer.parseInt(st.nextToken());
		    int a = Integer.parseInt(st.nextToken());
		    int b = Integer.parseInt(st.nextToken());
			area = new XIVComponentArea(x,y,a,b);
		} else if (t.equalsIgnoreCase("poly")) {
			Polygon poly = new Polygon();
    		// Tokens are read in x,y pairs, so an odd count of numbers fails on the last
    		// nextToken.
    		while (st.hasMoreTokens()) {
    		    int x = Integer.parseInt(st.nextToken());
    		    int y = Integer.parseInt(st.nextToken());
    		    poly.addPoint(x,y);
    		}
			area = new XIVComponentArea(poly);
		} 

		return area;
    }
    
	/******************************************************************************
	   Polygon utils
	*****************************************************************************/

	public static Polygon getPolygon(Vector<Integer> xPoints, Vector<Integer> yPoints) {
		// The lists are parallel; the loop runs over xPoints, so yPoints needs at least as many
		// entries.
		Polygon poly = new Polygon();
		for (int i=0; i<xPoints.size(); i++) {
			poly.addPoint(xPoints.get(i).intValue(), yPoints.get(i).intValue());
		}
		return poly;
	}

	public static Polygon getPolygon(int[] xPoints, int[] yPoints) {
		Polygon poly = new Polygon();
		// A null xPoints gives an empty polygon; yPoints is not checked.
		for (int i=0; xPoints != null && i<xPoints.length; i++) {
			poly.addPoint(xPoints[i], yPoints[i]);
		}
		return poly;
	}

	public static String getPolygonPoints(Vector<Integer> xPoints, Vector<Integer> yPoints) {
		// Each pair is prefixed with a comma: x{1,3}, y{2,4} gives ",1,2,3,4". That means "poly"
		// plus this string parses back through getShape. Empty lists give "".
		String polygon = "";
		for (int i=0; i<xPoints.size(); i++) {
			polygon += "," + xPoints.get(i).intValue() + "," + yPoints.get(i).intValue();
		}
		return polygon;
	}

	public static String getPolygonPoints(int[] xPoints, int[] yPoints) {
		String polygon = "";
		for (int i=0; i<xPoints.length; i++) {
			polygon += "," + xPoints[i] + "," + yPoints[i];
		}
		return polygon;
	}

	public static Vector<Vector<Integer>> getBiggerPolygonPoints(Vector<Integer> xPoints, Vector<Integer> yPoints, int margin) {

		// The bounds are used only to place the four corners of the grown box.
		Polygon baseP = AreaUtils.getPolygon(xPoints, yPoints);
		Rectangle baseR = baseP.getBounds(); 

		Vector<Vector<Integer>> newPolyXY = new Vector<Vector<Integer>>();
		Vector<Integer> biggerX = new Vector<Integer>();
		Vector<Integer> biggerY = new Vector<Integer>();

		//first calculating coordinates for virtual polygon
		double rXtl = baseR.getMinX()-margin;
		// The grown box is the bounds widened by margin on every side. For example, bounds x
		// 10..50, y 20..60 with margin 5 give corners (5,15), (55,15), (55,65) and (5,65).
		double rYtl = baseR.getMinY()-margin;

		double rXbr = baseR.getMaxX()+margin;
		double rYbr = baseR.getMaxY()+margin;

		double rXtr = rXbr;
		double rYtr = rYtl;
		
		double rXbl = rXtl;
		double rYbl = rYbr;

		int x;
		int y;

		//now look for the nearest point from base polygon to the ones from virtual polygon
		/////////////// top left point

		int pointIndex = 0;
		// Each search starts at index 0 with distance 1000. A vertex replaces the current pick
		// only if it is strictly closer, so ties keep the earlier index, and if no vertex is
		// within 1000, vertex 0 is used. Empty lists make the get calls below throw.
		double pointMinDistance =1000;

		for (int k=0;k<xPoints.size();k++) {

			x = xPoints.get(k).intValue();
			y = yPoints.get(k).intValue();
			double distance = Math.sqrt (Math.pow(x - rXtl, 2) + Math.pow(y - rYtl, 2));

			if (distance < pointMinDistance) {
				pointIndex = k;
				pointMinDistance = distance;
			}
		}
	   // The vertex nearest the top-left corner is moved up and left by margin; for the square
	   // (10,20),(50,20),(50,60),(10,60) with margin 5 this gives (5,15).
	   int nXtl = xPoints.get(pointIndex)-margin;
	   int nYtl = yPoints.get(pointIndex)-margin;

		/////////// top right point
		pointIndex = 0;
		pointMinDistance =1000;

		for (int k=0;k<xPoints.size();k++) {

			x = xPoints.get(k).intValue();
			y = yPoints.get(k).intValue();
			double distance = Math.sqrt (Math.pow(rXtr - x, 2) + Math.pow(y - rYtr, 2));

			if (distance < pointMinDistance) {
				pointIndex = k;
				pointMinDistance = distance;
			}
		}

	   // Moved right and up: (50,20) becomes (55,15) in that example.
	   int nXtr = xPoints.get(pointIndex)+margin;
	   int nYtr = yPoints.get(pointIndex)-margin;

		/////////// bottom right
		pointIndex = 0;
		pointMinDistance =1000;

		for (int k=0;k<xPoints.size();k++) {

			x = xPoints.get(k).intValue();
			y = yPoints.get(k).intValue();
			double distance = Math.sqrt (Math.pow(rXbr - x, 2) + Math.pow(rYbr - y, 2));

			if (distance < pointMinDistance) {
				pointIndex = k;
				pointMinDistance = distance;
			}
		}

	   // Moved right and down: (50,60) becomes (55,65).
	   int nXbr = xPoints.get(pointIndex)+margin;
	   int nYbr = yPoints.get(pointIndex)+margin;

		///////// bottom left point 
		pointIndex = 0;
		pointMinDistance =1000;

		for (int k=0;k<xPoints.size();k++) {

			x = xPoints.get(k).intValue();
			y = yPoints.get(k).intValue();
			double distance = Math.sqrt (Math.pow(x - rXbl, 2) + Math.pow(rYbl - y, 2));

			if (distance < pointMinDistance) {
				pointIndex = k;
				pointMinDistance = distance;
			}
		}

	   // Moved left and down: (10,60) becomes (5,65).
	   int nXbl = xPoints.get(pointIndex)-margin;
	   int nYbl = yPoints.get(pointIndex)+margin;

	   // Points are stored in the order top-left, top-right, bottom-right, bottom-left, which runs
	   // clockwise on screen with y pointing down.
	   biggerX.add(new Integer(nXtl));
	   biggerY.add(new Integer(nYtl));
	   biggerX.add(new Integer(nXtr));
	   biggerY.add(new Integer(nYtr));
	   biggerX.add(new Integer(nXbr));
	   biggerY.add(new Integer(nYbr));
	   biggerX.add(new Integer(nXbl));
	   biggerY.add(new Integer(nYbl));

	   // Element 0 holds the four x values and element 1 holds the four y values.
	   newPolyXY.add(biggerX);
      newPolyXY.add(biggerY);

      return newPolyXY;

	}
	
}
