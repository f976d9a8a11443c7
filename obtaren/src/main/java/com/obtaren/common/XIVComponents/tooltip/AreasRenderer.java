/*
 * Maps a point to the index of the area under it and to that area's bounds.
 */
package com.obtaren.common.XIVComponents.tooltip;

import java.awt.Point;
import java.awt.Rectangle;

public interface AreasRenderer {

	public int areaIndexAtPoint(Point p);

	public Rectangle getAreaBoundsByPoint(Point p);
}
