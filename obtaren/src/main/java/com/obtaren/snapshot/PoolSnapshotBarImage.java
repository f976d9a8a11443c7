/*
 * Paints a snapshot reserved-versus-used bar as an ImageIcon centered on the point given to
 * paintIcon, with a "Snapshots Reserved" label below it and a "Used" label above it. paintIcon
 * must run its steps in order. paintMainBar sets mainBarBounds. paintSnapshotUsedBar sizes against
 * those bounds and sets usedSnapBarBounds. paintTexts and drawSectionsAndBars then read
 * usedSnapBarBounds, and drawSectionsAndBars also uses the text bounds saved by paintTexts.
 * mouseIsOver only records which area is hovered; the next paint picks highlighted images, arrow
 * and fonts from that state. update replaces the sizes and recomputes the percentage without
 * painting.
 */
package com.obtaren.snapshot;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.state.XIVState;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class PoolSnapshotBarImage extends ImageIcon
{
	private static final Logger log = Logger.getLogger(PoolSnapshotBarImage.class);
	private static final long serialVersionUID = 11L;
	/**
	 * Replaced on each paint by the images for the current threshold color and hover state.
	 */
	private Image[] usedSnapshotImages = {XIVImages.poolUsageSnapshotBarColors[0][0][0], XIVImages.poolUsageSnapshotBarColors[0][0][1], XIVImages.poolUsageSnapshotBarColors[0][0][2]};
	
	private int leftWidth = XIVImages.poolUsageSnapshotBarColors[0][0][0].getWidth(null);
	/**
	 * Height of the used-bar cap, which sets the used bar's height and its vertical offset.
	 */
	private int leftHeight = XIVImages.poolUsageSnapshotBarColors[0][0][0].getHeight(null);
	
	private static final int ACTIVE_NONE = -1;
	private static final int ACTIVE_SNAP_USED = 0;
	private static final int ACTIVE_SNAP_COMMITED = 1;
	private static final int CELL_PADDING = 20;
	
	/**
	 * Written by mouseIsOver and read while painting to choose highlighted images, arrow and
	 * fonts.
	 */
	private int lastBarActive = ACTIVE_NONE;
	private boolean activeRow = false;

	/**
	 * Computed during paintIcon and null until the first paint, which is why mouseIsOver tests for
	 * null.
	 */
	private Rectangle mainBarBounds;
	private Rectangle usedSnapBarBounds;
	private Rectangle usedSnapTextBounds = new Rectangle();

	private double snapshotsTotal;
	private double snapshotsUsed;
	private int percentage;
	private int barWidth;

	/**
	 * Bar data queued during a paint and handled last by drawSectionsAndBars; cleared at the start
	 * of every paintIcon.
	 */
	private List<PoolUsageImage.BarDrawData> barsToDrawList = new ArrayList<PoolUsageImage.BarDrawData>();

	public PoolSnapshotBarImage(int snapshotsTotal, int snapshotsUsed)
	{
		initialize(snapshotsTotal, snapshotsUsed);
	}

	public void update(int snapshotsTotal, int snapshotsUsed)
	{
		initialize(snapshotsTotal, snapshotsUsed);
	}

	private void initialize(int snapshotsTotal, int snapshotsUsed)
	{
		this.snapshotsTotal = snapshotsTotal;
		this.snapshotsUsed = snapshotsUsed;

		// Set percentage data:
		percentage = (snapshotsTotal <= 0 ? 0 : StorageUtil.getUsedPercentage(snapshotsUsed, snapshotsTotal));
	}

	/**
	 * Equal only for exactly this class with the same total and used values; percentage and hover
	 * state are not compared.
	 */
	public boolean equals(Object o2)
	{
		// o2 can be any kind of object, so we check if they are the same class:
		if (o2 == null || o2.getClass() != PoolSnapshotBarImage.class)
			return false;

		// The objects are the same class but we need to cast the object to revert it to the original type:
		// Now we are in the case of two compatible objects:
		PoolSnapshotBarImage o2poolUsage = (PoolSnapshotBarImage) o2;
		// Comparison uses criteria for what is a unique combination
		if (snapshotsTotal != o2poolUsage.snapshotsTotal)
			return false;
		if (snapshotsUsed != o2poolUsage.snapshotsUsed)
			return false;
		
		// Everything is equal
		return true;
	}
	
	public int getPriority()
	{
		return percentage;
	}

	private int getColorFromPercentage()
	{
		int colorIndex = 0;
		
		// Threshold color index 1 uses the images of index 0, as the dialog's snapshots bar does.
		colorIndex = XIVState.getCurrentSystem().getSnapshotThresholdColor(percentage);
		colorIndex = (colorIndex == 1 ? 0 : colorIndex);
		
		return colorIndex;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// A hidden component skips painting, so the bounds from the previous paint stay in place.
		if (!c.isVisible())
			return;

		// Set up renderer
		ViewUtils.enableAntiAliasing((Graphics2D) g);
				
		// Clear list
		barsToDrawList.clear();

		// Paint main bar
		paintMainBar(c, g, x, y);

		// Must follow paintMainBar, which sets the mainBarBounds used here.
		paintSnapshotUsedBar(c, g, y);
		
		// Paint texts
		paintTexts(c, g, y);
		
		// Draw sections and bars after main bars
		drawSectionsAndBars((Graphics2D) g);
	}

	private void drawSectionsAndBars(Graphics2D g)
	{
		// Draw sections and bars

		for (PoolUsageImage.BarDrawData data : barsToDrawList)
		{
			// Becomes true once drawSectionArrow reports drawing the bar, so drawBar is not called
			// for it again.
			boolean barWasDrawn = false;

			// Find data for used snapshots:
			if (data.getAreaId() == 0)
			{
				// Draw up arrow:
				int topDown = 0;
				// topDown 0 selects the first set of section images and is passed to
				// drawSectionArrow as true.
				Image[][] sectionsImages = XIVImages.poolUsageSections [topDown];

				// An empty used bar gets no arrow, and its queued data falls through to a plain
				// drawBar.
				if (usedSnapBarBounds.width > 0)
				{
					boolean barWasDrawnNow = PoolUsageImage.drawSectionArrow(g, data, (lastBarActive == 0), sectionsImages, usedSnapBarBounds, usedSnapTextBounds, PoolUsageImage.arrowHeight, PoolUsageImage.arrowWidth, (topDown == 0 ? true : false), mainBarBounds.height, barWasDrawn);		
					barWasDrawn = barWasDrawn || barWasDrawnNow;
				}
			}
			// Draw bar if it was not yet drawn
			if (!barWasDrawn)
				data.drawBar(g);
		}
	}


	private void paintSnapshotUsedBar(Component c, Graphics g, int y)
	{
		//paint main colored bar
		int snapBarWidth = ((snapshotsTotal == 0) ? 0 : (mainBarBounds.width - 14));
		int verticalMiddle = y - (leftHeight / 2) + 1;
		Rectangle allSnapBarRect = new Rectangle(mainBarBounds.x + 7, verticalMiddle, snapBarWidth, leftHeight);
		int usedSnapPercents = percentage;
		int colorIndex = getColorFromPercentage();
		// Highlighted images are used when the used bar is hovered.
		int overIndex = (lastBarActive == ACTIVE_SNAP_USED) ? 1 : 0;
		usedSnapshotImages = XIVImages.poolUsageSnapshotBarColors[colorIndex][overIndex];
		Boolean[] noStretchMiddle = {true};
		// The first returned rectangle bounds the used part. The arrow, the used text and
		// mouseIsOver hit testing depend on it.
		usedSnapBarBounds = ViewUtils.drawPercentageBar((Graphics2D) g, usedSnapshotImages, null, null, allSnapBarRect, usedSnapPercents, 0.0, noStretchMiddle, true, 5)[0];

		// Queued with area id 0, so drawSectionsAndBars pairs it with the used-snapshot arrow.
		barsToDrawList.add(new PoolUsageImage.BarDrawData(0, usedSnapshotImages, null, null, allSnapBarRect, usedSnapPercents, 0.0, noStretchMiddle));
	}

	protected void paintMainBar(Component c, Graphics g, int x, int y)
	{
		// x is treated as the center: the bar runs from CELL_PADDING to 2x - CELL_PADDING, e.g. x
		// 150 gives width 260 from 20 to 280. y is the vertical middle.
		barWidth = (2 * (x - CELL_PADDING));
		int barHeight = XIVImages.poolUsageMainBar[0].getHeight(null);
		int verticalMiddle = y - (barHeight / 2);

		mainBarBounds = new Rectangle(CELL_PADDING, verticalMiddle, barWidth, barHeight);
		ViewUtils.drawLeftCenterRightSlices(XIVImages.poolUsageMainBar, mainBarBounds, g, c);

		// Paint the committed arrow:
		paintCommittedArrow(c, g, y);

	}

	protected void paintCommittedArrow(Component c, Graphics g, int y)
	{
		// Select arrow's inactive/active image to be used:
		Image arrowImage = XIVImages.poolUsageBoundsArrows[1][0];
		if (lastBarActive == ACTIVE_SNAP_COMMITED)
			arrowImage = XIVImages.poolUsageBoundsArrows[1][1];

		// Draw the commited arrow:
		g.drawImage(arrowImage, PoolUsageImage.getBoundsArrowXAtTheEndOfRectangle(mainBarBounds) - 7, y - (mainBarBounds.height / 2) + 3, null);
	}

	private void paintTexts(Component c, Graphics g, int y)
	{
		// The used text goes 19 px above the middle and the reserved text 28 px below it.
		int textUpY = y - 19;
		int textDownY = y + 28;

		// Paint the left commited text:
		int commitArrowX = PoolUsageImage.getBoundsArrowXAtTheEndOfRectangle(mainBarBounds) - 7;
		String snapCommitStr = "Snapshots Reserved " + PoolUsageImage.getSizeString(snapshotsTotal);
		TextStyle textStyle = getTextStyle(ACTIVE_SNAP_COMMITED);
		// These metrics come from the reserved-text font and also measure the used text below.
		FontMetrics fontMetrics = g.getFontMetrics(textStyle.getFont());
		int stringWidth = fontMetrics.stringWidth(snapCommitStr);
		int stringX = commitArrowX - stringWidth;
		ViewUtils.drawStringByTextStyle(g, snapCommitStr, stringX, textDownY, textStyle, c);

		if (usedSnapBarBounds.width > 0)
		{
			int usedArrowX = PoolUsageImage.getArrowXAtTheEndOfRectangle(usedSnapBarBounds);
			int usedSnapPercents = percentage;
			String snapUsedStr = "Used (" + PoolUsageImage.getSizeString(snapshotsUsed) + ") " + usedSnapPercents + "%";
			textStyle = getTextStyle(ACTIVE_SNAP_USED);
			stringWidth = fontMetrics.stringWidth(snapUsedStr);
			// Right-aligned to the used bar's end arrow, but never starting left of CELL_PADDING.
			stringX = Math.max(CELL_PADDING, (usedArrowX - stringWidth));
			ViewUtils.drawStringByTextStyle(g, snapUsedStr, stringX, textUpY, textStyle, c);

			// Save the text location:
			usedSnapTextBounds.x = stringX;
			usedSnapTextBounds.y = textUpY;
			usedSnapTextBounds.width = stringWidth;
			usedSnapTextBounds.height = fontMetrics.getHeight();
		}
	}

	private TextStyle getTextStyle(int activeArea)
	{
		Color mainColor = PoolUsageImage.REGULAR_TEXT_COLOR;
		Font mainFont;
		// The regular font is used only when this area is not hovered and the row is inactive.
		// mouseIsOver sets a hovered area only on an active row, so an active row draws both texts
		// in the highlighted style.
		if (lastBarActive != activeArea && !activeRow)
		{
			mainFont = XIVImages.poolUsageFont;
		}
		else
		{
			mainFont = XIVImages.poolUsageFontOver;
			mainColor = PoolUsageImage.REGULAR_BOLD_TEXT_COLOR;
		}
		
		return new TextStyle(mainFont, mainColor);
	}

	public void mouseIsOver(int x, int y, boolean activeRow)
	{
		log.debug("Mouse moved to " + x + "," + y);
		// Reset on each call, so moving off the bars clears the highlight.
		lastBarActive = ACTIVE_NONE;
		this.activeRow = activeRow;
		
		if (!activeRow)
			return;

		Point p = new Point(x, y);
		// The used bar takes precedence. The committed area is the part of the main bar to the
		// right of the used bar.
		if (usedSnapBarBounds != null && usedSnapBarBounds.contains(p))
			lastBarActive = ACTIVE_SNAP_USED;
		else if (mainBarBounds != null && mainBarBounds.contains(p) && x > usedSnapBarBounds.x + usedSnapBarBounds.width)
			lastBarActive = ACTIVE_SNAP_COMMITED;
	}
}
