/*
 * Paints a pool's snapshot usage as a horizontal bar, built from end-cap and middle image slices,
 * with the used and free counts inside it and the total size with bracket lines above it. The
 * constructor stores the used and total counts and derives a percentage. paintIcon turns its x
 * argument into the bar width and the fill length (barLeft), which every later paint method reads,
 * so they only work after paintIcon has set those fields. paintSnapshotsBar then picks one of
 * three routines by where the fill edge lands: inside the left cap, in the middle, or inside the
 * right cap.
 */
package com.obtaren.snapshot;

import com.obtaren.XIVImages;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.state.XIVState;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class PoolSnapshotsImage extends ImageIcon {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(PoolSnapshotsImage.class);

	/**
	 * Width and height of the left-cap image in row 0, used as the size of every cap when slicing
	 * and stretching.
	 */
	private int leftWidth = XIVImages.barPoolSnapColors[0][0].getWidth(null);
	private int leftHeight = XIVImages.barPoolSnapColors[0][0].getHeight(null);

	/**
	 * Pixel offsets: shiftY is the bar's top edge, with the label and brackets drawn a few pixels
	 * above it; cellPaddingX shifts everything right.
	 */
	int shiftY = 29;
	int gapX = 2;
	int cellPaddingX = 8;
	int rightLine = 17;
	int gapTextLine = 5;

	private double snapshotsTotal;
	private double snapshotsUsed;
	private int percentage;
	private int barWidth;
	private int barLeft;

	public PoolSnapshotsImage(int currentTotal, int currentUsed) {
		snapshotsTotal = currentTotal;
		snapshotsUsed = currentUsed;
		// A total of zero or less gives -1, which makes paintIcon draw nothing and avoids dividing
		// by zero in the fill calculation.
		percentage = (currentTotal <= 0) ? -1 : StorageUtil.getUsedPercentage(currentUsed, currentTotal);
		initialize();
	}

	private void initialize() {
	}

	@Override
	public boolean equals(Object other) {

		// Requires the exact class, so a subclass instance never compares equal.
		if (other == null || other.getClass() != PoolSnapshotsImage.class) {
			return false;
		}
		PoolSnapshotsImage o1 = this;
		PoolSnapshotsImage o2 = (PoolSnapshotsImage) other;

		log.debug("Compare Pool Snapshots Usage images: o1 to o2");
		log.debug("o1: " + o1.snapshotsTotal + ", " + o1.snapshotsUsed);
		log.debug("o2: " + o2.snapshotsTotal + ", " + o2.snapshotsUsed);

		// Only the two counts decide equality; the percentage and bar geometry are derived from
		// them or set while painting.
		if (o1.snapshotsTotal != o2.snapshotsTotal) {
			return false;
		}
		if (o1.snapshotsUsed != o2.snapshotsUsed) {
			return false;
		}
		log.debug("Objects are same !!!");
		return true;
	}

	public int getPriority() {
		return this.percentage;
	}

	/**
	 * Row index into barPoolSnapColors, chosen by the current system's snapshot thresholds; row 0
	 * supplies the unfilled part in every paint routine.
	 */
	private int getColorFromPercentage() {
		return XIVState.getCurrentSystem().getSnapshotThresholdColor(this.percentage);
	}

	/**
	 * Copies source columns shiftX..width of a cap image to the same columns of the bar, so one
	 * horizontal slice of the cap is drawn.
	 */
	private void paintLeftBar(Graphics g, Image image, int shiftX, int shiftY, int width, Component c) {
		g.drawImage(image, cellPaddingX + shiftX, shiftY, cellPaddingX + width, shiftY + leftHeight, shiftX, 0, width,
				leftHeight, c);
	}

	public void paintBarLeft(Graphics g, Component c) {
		// Fill ends inside the left cap: coloured cap up to barLeft, then the row-0 cap from
		// barLeft to the cap's width.
		paintLeftBar(g, XIVImages.barPoolSnapColors[getColorFromPercentage()][0], 0, shiftY, barLeft, c);
		paintLeftBar(g, XIVImages.barPoolSnapColors[0][0], barLeft, shiftY, leftWidth, c);

		// Stretches the row-0 middle slice over barWidth - 2 * leftWidth, the width between the
		// two caps.
		g.drawImage(XIVImages.barPoolSnapColors[0][1], cellPaddingX + leftWidth, shiftY, barWidth - 2 * leftWidth,
				leftHeight, c);
		g.drawImage(XIVImages.barPoolSnapColors[0][2], cellPaddingX + barWidth - leftWidth, shiftY, c);
	}

	public void paintBarMiddle(Graphics g, Component c) {
		g.drawImage(XIVImages.barPoolSnapColors[getColorFromPercentage()][0], cellPaddingX, shiftY, c);
		// The coloured middle slice is stretched from the end of the left cap to the fill edge,
		// and the row-0 middle covers the rest up to the right cap.
		g.drawImage(XIVImages.barPoolSnapColors[getColorFromPercentage()][1], cellPaddingX + leftWidth, shiftY,
				barLeft - leftWidth, leftHeight, c);

		g.drawImage(XIVImages.barPoolSnapColors[0][1], cellPaddingX + barLeft, shiftY, barWidth - barLeft - leftWidth,
				leftHeight, c);
		g.drawImage(XIVImages.barPoolSnapColors[0][2], cellPaddingX + barWidth - leftWidth, shiftY, c);
	}

	public void paintBarRight(Graphics g, Component c) {
		g.drawImage(XIVImages.barPoolSnapColors[getColorFromPercentage()][0], cellPaddingX, shiftY, c);
		g.drawImage(XIVImages.barPoolSnapColors[getColorFromPercentage()][1], cellPaddingX + leftWidth, shiftY,
				barWidth - 2 * leftWidth, leftHeight, c);
		// Fill ends inside the right cap; barLeft - (barWidth - leftWidth) is how far into that
		// cap the fill reaches, so the cap is split there between colour and row 0.
		g.drawImage(XIVImages.barPoolSnapColors[getColorFromPercentage()][2], cellPaddingX + barWidth - leftWidth,
				shiftY, cellPaddingX + barLeft, shiftY + leftHeight, 0, 0, barLeft - (barWidth - leftWidth), leftHeight,
				c);
		g.drawImage(XIVImages.barPoolSnapColors[0][2], cellPaddingX + barLeft, shiftY, cellPaddingX + barWidth,
				shiftY + leftHeight, barLeft - (barWidth - leftWidth), 0, leftWidth, leftHeight, c);
	}

	public void paintBarText(Graphics g, Component c) {
		int textWidth = g.getFontMetrics().stringWidth("" + (int) snapshotsUsed);
		// The used count is drawn centred in the filled part only if it fits with gapX pixels to
		// spare on each side; the free count is drawn the same way in the unfilled part.
		if (textWidth + 2 * gapX < barLeft) {
			g.setColor(XIVImages.barTColors[1]);
			int shiftX = (barLeft - textWidth) / 2 + 2;
			g.drawString("" + (int) snapshotsUsed, cellPaddingX + shiftX, shiftY + 12);
		}
		textWidth = g.getFontMetrics().stringWidth("" + (int) (snapshotsTotal - snapshotsUsed));
		if (textWidth + 2 * gapX < barWidth - barLeft) {
			g.setColor(XIVImages.barTColors[0]);
			int shiftX = (barWidth - barLeft - textWidth) / 2 - 1;
			g.drawString("" + (int) (snapshotsTotal - snapshotsUsed), cellPaddingX + barLeft + shiftX, shiftY + 12);
		}
	}

	public void paintBarLines(Graphics g, Component c) {
		// Divider only when the fill edge is more than 4 px from the left and 7 from the right
		// end; the arrow needs a 2 px wider margin on each side.
		if (barLeft > 4 && barLeft < barWidth - 7) {
			g.setColor(XIVImages.transparentLine);
			g.drawLine(cellPaddingX + barLeft, shiftY + 1, cellPaddingX + barLeft, shiftY + leftHeight - 4);
			if (barLeft > 6 && barLeft < barWidth - 9) {
				g.drawImage(XIVImages.arrowThinPoolHard, cellPaddingX + barLeft - 2, shiftY + 1, c);
			}
		}
	}

	public void paintBarTotal(Graphics g, Component c) {
		// snapshot size string above the bar
		g.setFont(XIVImages.tableRowPoolTextFont);
		g.setColor(XIVImages.transparentText);

		String snapshotsTotal = "" + ((int) this.snapshotsTotal) + " GB";
		int textWidth = g.getFontMetrics().stringWidth(snapshotsTotal);
		// Right-aligns the total label just left of the right bracket line, clamped to 0 so a
		// narrow bar puts it at the left edge.
		int textX = Math.max(barWidth - rightLine - gapTextLine - textWidth, 0);
		g.drawString(snapshotsTotal, cellPaddingX + textX, shiftY - 3);

		g.setColor(XIVImages.transparentLine);
		g.drawLine(cellPaddingX - 1, shiftY - 7, cellPaddingX + textX - gapTextLine - 1, shiftY - 7);
		g.drawLine(cellPaddingX + 1, shiftY - 9, cellPaddingX + 1, shiftY - 2);

		g.drawLine(cellPaddingX + barWidth - rightLine - 1, shiftY - 7, cellPaddingX + barWidth - 1, shiftY - 7);
		g.drawLine(cellPaddingX + barWidth - 3, shiftY - 9, cellPaddingX + barWidth - 3, shiftY - 2);
	}

	public void paintSnapshotsBar(Graphics g, Component c) {
		if (barLeft <= leftWidth) {
			paintBarLeft(g, c);
		} else if (barLeft <= barWidth - leftWidth) {
			paintBarMiddle(g, c);
		} else {
			paintBarRight(g, c);
		}
		paintBarText(g, c);
		paintBarLines(g, c);
		paintBarTotal(g, c);
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (getPriority() >= 0) {
			// Example: x = 100 gives barWidth 2 * 92 - 8 = 176; 50 used of 200 gives barLeft 0.25
			// * 176 = 44.
			barWidth = 2 * (x - 8) - cellPaddingX;
			barLeft = (int) ((snapshotsUsed / snapshotsTotal) * barWidth);
			// Bars of 27 px or less are not painted.
			if (barWidth > 27) {
				g.setFont(XIVImages.tableRowBarFont);
				paintSnapshotsBar(g, c);
			}
		}
	}
}
