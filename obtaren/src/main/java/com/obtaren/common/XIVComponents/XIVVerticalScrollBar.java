/*
 * A scroll bar that moves one row height per unit step and noRows rows per block step. It snaps
 * each adjusted value down to a whole multiple of the row height.
 */
package com.obtaren.common.XIVComponents;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

public class XIVVerticalScrollBar extends JScrollBar {
	
	private static final long serialVersionUID = 11L;
	private int rowHeight;
	private int noRows;
	
	public XIVVerticalScrollBar(int noRows , int rowHeight) {
		this.noRows    = noRows;
		this.rowHeight = rowHeight;
		initialize();
	}

	/**
	 * Only the snapping uses the new height. The unit and block increments keep the values set in
	 * the constructor.
	 */
	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	private void initialize() {
		setUnitIncrement(rowHeight);
		setBlockIncrement(noRows*rowHeight);
		// Snap the scroll position to whole rows
		addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				((JScrollBar)e.getAdjustable()).setValue(rowHeight*(int)Math.floor(e.getValue()/rowHeight));
			}
		});
	}
}
