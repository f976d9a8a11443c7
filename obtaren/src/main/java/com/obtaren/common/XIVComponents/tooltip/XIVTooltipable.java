/*
 * Lets a component supply its own tooltip and that tooltip's location for a mouse event.
 */
package com.obtaren.common.XIVComponents.tooltip;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JToolTip;

public interface XIVTooltipable {

	Point getToolTipLocation( MouseEvent event );
	
	JToolTip createToolTip();
}
