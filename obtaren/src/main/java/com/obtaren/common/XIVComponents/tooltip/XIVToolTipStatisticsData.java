/*
 * Holds one row of a statistics tooltip (a pointer index, a series name, a value label and a
 * value) and measures the widths of the row's left and right parts with a given FontMetrics.
 */
package com.obtaren.common.XIVComponents.tooltip;

import com.obtaren.XIVImages;

import java.awt.FontMetrics;

public class XIVToolTipStatisticsData {
	
    public static final int AFTER_POINTER_SPACE = 10;
	
	
	private static final long serialVersionUID = 11L;
	
    private int pointerIndex;
    private String serieName;
    private String valueLabel;
    private String value;

    public XIVToolTipStatisticsData(int pointerIndex, String serieName, String valueLabel, String value) 
    {
    	this.pointerIndex = pointerIndex;
    	this.serieName = serieName;
    	this.valueLabel = valueLabel;
    	this.value = value;
    }

	public int getPointerIndex() {
		return pointerIndex;
	}

	public void setPointerIndex(int pointerIndex) {
		this.pointerIndex = pointerIndex;
	}

	public String getSerieName() {
		return serieName;
	}

	public void setSerieName(String serieName) {
		this.serieName = serieName;
	}

	public String getValueLabel() {
		return valueLabel;
	}

	public String getValue() {
		return value;
	}

	
	
	
	public int getLeftWidth(FontMetrics fm) {
		// The left width is a pointer image width, plus a 10 px gap, plus the name's width, plus
		// another 10 px only when the name is non-empty. A null name throws here.
		return XIVImages.statisticsPointers[1][0].getWidth(null) + AFTER_POINTER_SPACE + fm.stringWidth(getSerieName()) + (getSerieName().length()>0 ? 10:0);
	}
	
	public int getRightWidth(FontMetrics fm) {
		// Measures the label and the value joined by a single space.
		return fm.stringWidth(getValueLabel() + " " + getValue());  
	}
	
}
