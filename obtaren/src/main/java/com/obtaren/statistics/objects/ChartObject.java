/*
 * Abstract Swing panel for chart parts that keeps the index it was built with, returned unchanged
 * by getChartIndex.
 */
package com.obtaren.statistics.objects;

import javax.swing.JPanel;

public abstract class ChartObject extends JPanel {
	private int chartIndex;
	
	public ChartObject(int chartIndex) {
		this.chartIndex = chartIndex; 
	}

	public int getChartIndex() {
		return chartIndex;
	}
}
