package com.obtaren.statistics;

import com.obtaren.xtable.CompareTypes;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * This class has information regarding Group Limit for Statistics chart.
 * Implements Comparable, ordering by limit and then by group name.
 * 
 */
public class HRLGroupLimitForStatistics implements Comparable<HRLGroupLimitForStatistics> {

	private static final long serialVersionUID = 11L;

	/**
	 * A dotted line: dashes 1 long with gaps of 2, round caps.
	 */
	protected static final BasicStroke LINE_STORKE = new BasicStroke(1.2f, BasicStroke.CAP_ROUND,
			BasicStroke.JOIN_ROUND, 1.0f, new float[] { 1.0f, 2f }, 1.0f);
	protected static final String LIMIT_TEXT = " Current Aggregated Limit";

	protected int limit;
	protected boolean isIops;
	protected String groupName;
	protected Color lineColor;

	/* Boundaries */
	protected Rectangle2D plotArea;

	public HRLGroupLimitForStatistics(int limit, boolean isIops, String groupName, Color lineColor, Rectangle2D plotArea) {
		this.limit = limit;
		this.isIops = isIops;
		this.groupName = groupName;
		this.lineColor = lineColor;
		this.plotArea = plotArea;
	}
	
	/**
	 * 
	 * @return IOps/BW + "Current Aggregated Limit" + (Group Name): + Limit
	 */
	@Override
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append(isIops ? "IOps" : "BW")
			.append(LIMIT_TEXT)
			.append(" (")
			.append(groupName)
			.append("): ")
			.append(limit);
		
		return str.toString();
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public boolean isIops() {
		return isIops;
	}

	public void setIops(boolean isIops) {
		this.isIops = isIops;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	/**
	 * Paintes the HRL Group limit text at the top of the chart.
	 * Also paints a line that indicates the group limit within the chart.
	 * 
	 * @param g Graphics
	 * @param chartWidth Chart width (to centralize the text)
	 * @param yCoordinate Coordinate to specify line location and text location
	 */
	public void paintGroupLimitText(Graphics g, int chartWidth, int yCoordinate) {
		g.setColor(lineColor);
		String limitStr = toString();
		int textWidth = g.getFontMetrics().stringWidth(limitStr);
		// If the text is wider than the chart, x goes negative and the text starts left of the
		// chart.
		int x = (chartWidth - textWidth) / 2; // Center the text
		/* Draw text */
		g.drawString(limitStr, x, yCoordinate - 2);

		Graphics2D g2D = (Graphics2D) g;
		/* Draw line */
		g2D.setStroke(LINE_STORKE);
		// The line spans the full plot width at yCoordinate.
		g2D.drawLine((int)plotArea.getX(), yCoordinate, (int)plotArea.getX() + (int)plotArea.getWidth(), yCoordinate);
	}

	/**
	 * Orders by limit, then by group name; a null group name on this side throws.
	 */
	@Override
	public int compareTo(HRLGroupLimitForStatistics o) {
		Integer thisLimit = this.getLimit();
		Integer otherLimit = o != null ? o.getLimit() : null;

		int compareByInteger = CompareTypes.compareByInteger(thisLimit, otherLimit);
		if (compareByInteger == 0) {
			String otherGroupName = o != null ? o.getGroupName() : null;
			return this.getGroupName().compareTo(otherGroupName);
		}

		return compareByInteger;
	}

	public void setPlotArea(Rectangle2D plotArea) {
		this.plotArea = plotArea;
	}
}
