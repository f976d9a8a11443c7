/*
 * A horizontal scroll bar that moves one column width per unit step and the column count times
 * that width per block step. An adjustment listener rounds each new value down to a multiple of
 * the column width, so scrolling stops at column boundaries.
 */
package com.obtaren.common.XIVComponents;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

public class XIVHorizontalScrollBar extends JScrollBar {
	
	private static final long serialVersionUID = 11L;
	private int colWidth = 1;
	private int noCols = 1;
	
	public XIVHorizontalScrollBar() {
		super(JScrollBar.HORIZONTAL);
		initialize();
	}

	/**
	 * The block step also depends on the column width, so it is recomputed here along with the
	 * unit step.
	 */
	public void setColWidth(int colW) {
		colWidth = colW;
		setUnitIncrement(colWidth);
		setBlockIncrement(noCols*colWidth);
	}

	public void setColsNo(int colsNo) {
		noCols = colsNo;
		setBlockIncrement(noCols*colWidth);
	}
	
	private void initialize() {
		setOrientation(JScrollBar.HORIZONTAL);
		setUnitIncrement(colWidth);
		setBlockIncrement(noCols*colWidth);
		// Snap the scroll position to whole columns
		addAdjustmentListener(new AdjustmentListener() {
			// Integer division already drops the remainder, so with colWidth 40 a value of 95 is
			// reset to 80.
			public void adjustmentValueChanged(AdjustmentEvent e) {
				((JScrollBar)e.getAdjustable()).setValue(colWidth*(int)Math.floor(e.getValue()/colWidth));
			}
		});
	}
	
	@Override
	public void setVisible(boolean flag) {
		super.setVisible(flag);
	}
}
