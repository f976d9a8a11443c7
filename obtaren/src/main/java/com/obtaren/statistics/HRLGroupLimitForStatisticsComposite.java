package com.obtaren.statistics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Composite of HRLGroupLimitForStatistics.
 * Holds several groups and paints their limits together.
 * 
 */
public class HRLGroupLimitForStatisticsComposite extends HRLGroupLimitForStatistics {

	private static final long serialVersionUID = 11L;

	private int chartWidth;
	/* Indicates the y coordinates of each individual limit (of each HRL group) */
	private List<Integer> yCoordinate = new ArrayList<Integer>();
	private Graphics graphics;

	/* List of groups to keep */
	private List<HRLGroupLimitForStatistics> groupsList = new ArrayList<HRLGroupLimitForStatistics>();

	public HRLGroupLimitForStatisticsComposite(HRLGroupLimitForStatistics firstGroup, int chartWidth, int yCoordinate,
			Rectangle2D plotArea, Graphics g) {
		// The composite's own name is empty and its color black; only the groups' colors are used
		// for their lines.
		super(firstGroup.getLimit(), firstGroup.isIops(), ""/* name */, Color.black /* color */, plotArea);

		this.groupsList.add(firstGroup); 					// Add the first group to the list
		this.chartWidth = chartWidth; 						// Set the chart width
		this.yCoordinate.add(yCoordinate); 					// Set the first y coordinate
		this.graphics = g;
	}

	public void setGraphics(Graphics graphics) {
		this.graphics = graphics;
	}

	public void setChartWidth(int chartWidth) {
		this.chartWidth = chartWidth;
	}

	/**
	 * Re-Calculate the screen y coordinate of each limit, shifting all of them
	 * so that the first one lands on the specified coordinate.
	 * 
	 * @param newFirstYCoord
	 */
	public void setYCoordinate(int newFirstYCoord) {
		// Moves every stored y by the same amount; for example, with ys [100, 120] and a new first
		// y of 90, the result is [90, 110].
		int diff = this.yCoordinate.get(0) - newFirstYCoord;
		List<Integer> newYList = new ArrayList<Integer>();
		for (Integer oldYCoordinate : yCoordinate) {
			newYList.add(oldYCoordinate - diff);
		}
		yCoordinate = newYList;
	}

	/**
	 * Returns the composite group name and limit
	 */
	@Override
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append(isIops ? "IOps" : "BW").append(LIMIT_TEXT).append(":   ");

		return str.toString();
	}
	
	/**
	 * @return IOps/BW + " Current Aggregated Limit:" + for each group: (group name): (group limit) 
	 */
	public String getTextWithGroupsNames() {
		StringBuffer str = new StringBuffer(toString());
		for (HRLGroupLimitForStatistics group : this.groupsList) {
			str.append("  ").append(group.getGroupName()).append(": ")
					.append(group.getLimit());
		}
		return str.toString();
	}
	
	public void paintGroupLimitText() {
		// All texts go on the first group's y; each line uses its own y.
		Integer textY = this.yCoordinate.get(0);
		// With a single group it paints like a plain group, using this composite's plot area.
		if (groupsList.size() == 1) {
			HRLGroupLimitForStatistics hrlGroup = this.groupsList.get(0);
			hrlGroup.setPlotArea(plotArea);
			hrlGroup.paintGroupLimitText(this.graphics, this.chartWidth, textY);
			return;
		}

		/* Prepare Text */
		graphics.setColor(lineColor);
		// Width is measured on the full text so the whole row is centered, though the prefix and
		// each group are drawn in separate pieces.
		String limitStr = getTextWithGroupsNames();
		int textWidth = graphics.getFontMetrics().stringWidth(limitStr);
		int x = (chartWidth - textWidth) / 2; // Center the text
		
		/* Draw Text */
		graphics.drawString(toString(), x, textY - 2);
		
		/* Draw Lines */
		Graphics2D g2D = (Graphics2D) graphics;
		g2D.setStroke(LINE_STORKE);
		x += graphics.getFontMetrics().stringWidth(toString());
		int groupIndex = 0;
		HashSet<Integer> alreadyPaintedLimit = new HashSet<>();
		for (HRLGroupLimitForStatistics group : groupsList) {
			String drawStr = "  " + group.getGroupName() + ": " + group.getLimit();
			/* Draw Text for the current group */
			graphics.setColor(group.getLineColor());
			graphics.drawString(drawStr, x, textY - 2);

			/* Draw Horizontal Line */
			x += graphics.getFontMetrics().stringWidth(drawStr);
			// Lines at equal y are pushed down 2 pixels each, so the same limit stays visible for
			// every group.
			int offset = 0;
			// Relies on groupsList and yCoordinate keeping matching indexes.
			Integer currentY = yCoordinate.get(groupIndex++);
			// Shift the line down while another line is already painted at that height
			while (alreadyPaintedLimit.contains(currentY + offset)) {
				offset += 2;
			}
			g2D.drawLine((int)plotArea.getX(), currentY + offset, (int)plotArea.getX() + (int)plotArea.getWidth(), currentY + offset);
			alreadyPaintedLimit.add(currentY + offset);
		}
	}

	/**
	 * Adds the specified group to the group list (this list used to paint the limits).
	 * Also, adds the yCoordinateForNewGroup to a new location within the list.
	 * By that, the same index refers to the same group at group list and y coordinate list.
	 * 
	 */
	public void addToGroupsList(HRLGroupLimitForStatistics group, int yCoordinateForNewGroup) {
		// Both lists must grow together to keep the index pairing.
		this.groupsList.add(group);
		this.yCoordinate.add(yCoordinateForNewGroup);
	}

	/**
	 * Checks if the difference between the first limit (from limits list) 
	 * and otherYCoordinate is less than the graphics font metric height.
	 * @param otherYCoordinate
	 */
	public boolean isOverlaps(int otherYCoordinate) {
		// Only the first y is compared: another y closer below it than the text height counts as
		// overlapping, and so does any y above it.
		int textHeight = graphics.getFontMetrics().getHeight() - 1;
		if (this.yCoordinate.get(0) + textHeight > otherYCoordinate) {
			return true;
		}

		return false;
	}
	
}
