package com.obtaren.bars;

import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;

import javax.swing.JPanel;

/**
 * Class to store data about the displayed tooltip for quick access
 *
 */
public abstract class InstantTooltipData {
	/**
	 * indicates whether the tooltip is permanent or not
	 */
	private boolean isPermanent;
	/**
	 * indicates whether the tooltip has already been shown or not.
	 */
	private boolean isShown;
	
	/**
	 * Every tooltip starts out as not yet shown.
	 */
	public InstantTooltipData(boolean isPermanent) {
		this.isPermanent = isPermanent;
		this.isShown = false;
	}
	
	/**
	 * set whether the tooltip is already shown or not.
	 */
	public void setIsShown(boolean isShown) {
		this.isShown = isShown;
	}
	
	/**
	 * returns whether the tooltip is already shown or not.
	 */
	public boolean isShown() {
		return isShown;
	}

	
	/**
	 * get the area in which the mouse pointer should be located for the tooltip to be shown.
	 */
	public abstract XIVComponentArea getTooltipInvocationArea();
		
	/**
	 * get the content panel of the tooltip.
	 */
	public JPanel getTooltipPanel(){
		// The panel always reports the default cursor, so the tooltip does not take on the cursor
		// of the component under it.
		JPanel tooltipPanel = new JPanel()
		{			
			@Override
			public Cursor getCursor()
			{
				return Cursor.getDefaultCursor();
			}
		};		
		return tooltipPanel;
	}
	
	/**
	 * returns whether this tooltip should remain when the invocation area is left.
	 */
	public boolean isPermanent(){
		return isPermanent;
	}

	/**
	 * Always returns null; callers get no coordinates from either overload.
	 */
	public static Point convertToGlassPaneCoordinates(Component source, int x, int y) {
		return null;
	}

	public static Point convertToGlassPaneCoordinates(Component source, Point point) {
		return null;
	}
	
}
