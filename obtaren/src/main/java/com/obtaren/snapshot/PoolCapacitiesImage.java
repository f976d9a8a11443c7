/*
 * Paints a pool's capacity as up to two stacked horizontal bars inside a Swing icon: a soft bar
 * split into volume, snapshot and free segments, and a hard bar split the same way and scaled to
 * the hard-to-soft ratio. Figures come in through a constructor or update(Pool), which also derive
 * the soft volume size and the hard used percentage. paintIcon then recomputes every pixel width
 * from its x argument and hands off to the soft and hard painters. Each painter picks a cap,
 * middle or cap image variant, overlays snapshots, and draws values, separators and a total label.
 * mouseIsOver reads the widths of the last paint to mark the hovered segment, which changes that
 * segment's text colour and switches the bar's total label to a detailed form; a negative
 * softTotal hides the soft bar and lets the hard bar take the full width.
 */
package com.obtaren.snapshot;

import com.obtaren.XIVImages;
import com.obtaren.common.objects.Pool;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.state.XIVState;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class PoolCapacitiesImage extends ImageIcon {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(PoolCapacitiesImage.class);
	
	/**
	 * Marks which bar segment the pointer is over, with NONE meaning no highlight; soft segments
	 * use 0 to 2 and hard segments 3 to 5, and isSoftOverText and isHardOverText group them by
	 * bar.
	 */
	private final static int ACTIVE_NONE = -1;
	
	private final static int ACTIVE_SOFT_VOLUME = 0;
	private final static int ACTIVE_SOFT_SNAPSHOT = 1;
	private final static int ACTIVE_SOFT_FREE = 2;
	
	private final static int ACTIVE_HARD_VOLUME = 3;
	private final static int ACTIVE_HARD_SNAPSHOT = 4;
	private final static int ACTIVE_HARD_FREE = 5;

	/**
	 * Cap sizes are measured from the row 0 images, and every colour row is drawn with these same
	 * widths and height.
	 */
	private int leftWidth = XIVImages.barThinPoolColors[0][0].getWidth(null);
	private int leftHeight = XIVImages.barThinPoolColors[0][0].getHeight(null);
	private int rightWidth = XIVImages.barThinPoolColors[0][2].getWidth(null);
	int shiftSoftY = 17;
	/**
	 * The hard bar sits 10 px below the soft bar when soft sizes are supported; otherwise both
	 * bars start at y 17.
	 */
	int shiftHardY = StorageUtil.isSoftSizeSupported()? 27 : 17;
	int gapX = 2;
	int rightLine = 17;
	int gapTextLine = 5;

	/**
	 * Capacities in GB are kept as doubles so the ratio divisions in paintIcon and the label
	 * percentages are done in floating point.
	 */
	private double hardTotal;
	private double softTotal;
	private double hardFree;
	private double softFree;
	private int softVolumesUsed;
	private int snapshotsTotal;
	private int volumesUsed;
	private int snapshotsUsed;
	private int percentage;
	
	/**
	 * Pixel geometry measured from the 8 px inset and rebuilt by every paintIcon: Width is the bar
	 * length, Volumes and Snapshots are segment lengths, and Left is their sum, the boundary
	 * between used and free.
	 */
	private int barSoftWidth;
	private int barSoftLeft;
	private int barHardWidth;
	private int barHardLeft;
	
	private int barSoftSnapshots;
	private int barSoftVolumes;
	private int barHardSnapshots;
	private int barHardVolumes;
	/**
	 * Set by mouseIsOver and read while painting; it stays NONE until the pointer hits a segment
	 * of an active row.
	 */
	private int lastBarActive = ACTIVE_NONE;

	public PoolCapacitiesImage(int hardTotal, int softTotal, int hardFree, int softFree) {
		// Figures not supplied are passed as -1; initialize overwrites volumesUsed and
		// snapshotsUsed only when softTotal is negative.
		this(hardTotal, softTotal, hardFree, softFree, -1, -1, -1);
	}

	public PoolCapacitiesImage(int hardTotal, int softTotal, int hardFree, int softFree, int snapshotsTotal, int volumesUsed, int snapshotsUsed) {
		log.debug("Add Pool Object: " + hardTotal + "," + softTotal + "," + hardFree + "," + softFree + "," + snapshotsTotal
				+ "," + volumesUsed + "," + snapshotsUsed);
		initialize(hardTotal, softTotal, hardFree, softFree, snapshotsTotal, volumesUsed, snapshotsUsed);
	}

	/**
	 * Replaces every figure from the pool; the pixel geometry follows on the next paintIcon.
	 */
	public void update(Pool pool) {
		initialize(pool.getSize(), pool.getSoftSize(), pool.getFree(), pool.getSoftFree(), pool.getSnapshotsSize(), pool.getVolumesUsed(), pool.getSnapshotsUsed());
	}
	
	private void initialize(int hardTotal, int softTotal, int hardFree, int softFree, int snapshotsTotal, int volumesUsed, int snapshotsUsed) {
		this.hardTotal = hardTotal;
		this.softTotal = softTotal;
		this.hardFree = hardFree;
		this.softFree = softFree;
		this.snapshotsTotal = snapshotsTotal;
		this.volumesUsed = volumesUsed;
		this.snapshotsUsed = snapshotsUsed;
		// Soft space taken by volumes is what remains of the soft total after soft free and the
		// snapshot reserve, each converted by StorageUtil before subtracting.
		this.softVolumesUsed = (int) (StorageUtil.convertSizeFromRoundGBToExactSize(softTotal) - StorageUtil.convertSizeFromRoundGBToExactSize(softFree) - 
				StorageUtil.convertSizeFromRoundGBToExactSize(snapshotsTotal));
		// With no soft size, all used hard space is counted as volumes and the snapshot segment
		// collapses to zero.
		if (softTotal < 0) {
			log.debug("hardTotal=" + hardTotal + ", hardFree=" + hardFree);
			this.volumesUsed = hardTotal - hardFree;
			this.snapshotsUsed = 0;
		}
		
		// The hard used share drives getPriority and the colour row of the hard bar's used part.
		this.percentage = StorageUtil.getUsedPercentage(hardTotal - hardFree, hardTotal);
	}

	/**
	 * Equality uses only the hard and soft totals and free values; snapshot and volume figures,
	 * geometry and hover state are ignored, and the exact class check excludes subclasses.
	 */
	@Override
	public boolean equals(Object o2){
		if (o2 == null || o2.getClass() != PoolCapacitiesImage.class) {
			return false;
		}
		PoolCapacitiesImage o2poolUsage = (PoolCapacitiesImage)o2;
		log.debug("Compare Pool Usage images: o1 to o2");
		log.debug("o1: " + this.hardTotal + ", " + this.softTotal + ", " + this.hardFree + ", " + this.softFree);
		log.debug("o2: " + o2poolUsage.hardTotal + ", " + o2poolUsage.softTotal + ", " + o2poolUsage.hardFree +
				", " + o2poolUsage.softFree);
		if (this.hardTotal == o2poolUsage.hardTotal && this.softTotal == o2poolUsage.softTotal) {
			if (this.hardFree == o2poolUsage.hardFree && this.softFree == o2poolUsage.softFree) {
				log.debug("Objects are same !!!");
				return true;
			}
		}
		return false;
	}

	public int getPriority() {
		return percentage;
	}
	
	/**
	 * Maps the hard used percentage through the current system's volume threshold to a row of
	 * barThinPoolColors.
	 */
	private int getColorFromPercentage() {
		return XIVState.getCurrentSystem().getVolumeThresholdColor(percentage);
	}
	
	// Bars are drawn 8 px in from the left edge of the icon.
	private void paintLeftBar(Graphics g, Image image, int shiftX, int shiftY, int width, Component c) {
		g.drawImage(image, 8 + shiftX, shiftY, 8 + width, shiftY + leftHeight, shiftX, 0, width, leftHeight, c);
	}
	
	/**
	 * Used when the boundary lies within the left cap: the row 6 cap covers columns up to
	 * barSoftLeft and the row 5 cap the rest, then the free middle is stretched to the right cap.
	 * For example, leftWidth 6 and barSoftLeft 4 give used columns 0 to 4 and free columns 4 to 6.
	 */
	public void paintSoftBarLeft(Graphics g, Component c) {
		paintLeftBar(g, XIVImages.barThinPoolColors[6][0], 0, shiftSoftY, barSoftLeft, c);
		paintLeftBar(g, XIVImages.barThinPoolColors[5][0], barSoftLeft, shiftSoftY, leftWidth, c);
		g.drawImage(XIVImages.barThinPoolColors[5][1], 8 + leftWidth, shiftSoftY,
			barSoftWidth - leftWidth - rightWidth, leftHeight, c);
		g.drawImage(XIVImages.barThinPoolColors[5][2], 8 + barSoftWidth - rightWidth, shiftSoftY, c);
	}
	
	/**
	 * Used when the boundary lies in the stretched middle: the used middle fills leftWidth to
	 * barSoftLeft and the free middle fills barSoftLeft to the start of the right cap.
	 */
	public void paintSoftBarMiddle(Graphics g, Component c) {
		g.drawImage(XIVImages.barThinPoolColors[6][0], 8, shiftSoftY, c);
		g.drawImage(XIVImages.barThinPoolColors[6][1], 8 + leftWidth, shiftSoftY,
			barSoftLeft - leftWidth, leftHeight, c);
		g.drawImage(XIVImages.barThinPoolColors[5][1], 8 + barSoftLeft, shiftSoftY,
			barSoftWidth - barSoftLeft - rightWidth, leftHeight, c);
		g.drawImage(XIVImages.barThinPoolColors[5][2], 8 + barSoftWidth - rightWidth, shiftSoftY, c);
	}
	
	/**
	 * Used when the boundary falls inside the right cap: the cap is split at column barSoftLeft -
	 * (barSoftWidth - rightWidth), used image to its left and free image to its right. For
	 * example, width 200, rightWidth 6 and barSoftLeft 197 split it at column 3.
	 */
	public void paintSoftBarRight(Graphics g, Component c) {
		g.drawImage(XIVImages.barThinPoolColors[6][0], 8, shiftSoftY, c);
		g.drawImage(XIVImages.barThinPoolColors[6][1], 8 + leftWidth, shiftSoftY,
			barSoftWidth - leftWidth - rightWidth, leftHeight, c);
		g.drawImage(XIVImages.barThinPoolColors[6][2], 8 + barSoftWidth - rightWidth, shiftSoftY,
			8 + barSoftLeft, shiftSoftY + leftHeight,
			0, 0, barSoftLeft - (barSoftWidth - rightWidth), leftHeight, c);
		g.drawImage(XIVImages.barThinPoolColors[5][2], 8 + barSoftLeft, shiftSoftY,
			8 + barSoftWidth, shiftSoftY + leftHeight,
			barSoftLeft - (barSoftWidth - rightWidth), 0, rightWidth, leftHeight, c);
	}
	
	/**
	 * Each value is roughly centred in its segment and drawn only when its width plus gapX on both
	 * sides fits. For example, a 60 px segment and 12 px text pass 16 < 60, so shiftX is
	 * (60-12)/2+2 = 26 and the text starts at x 34; a hovered segment uses overTColor.
	 */
	public void paintSoftBarText(Graphics g, Component c) {
		int textWidth = g.getFontMetrics().stringWidth("" + softVolumesUsed);
		if (textWidth + 2* gapX < barSoftVolumes) {
			g.setColor(lastBarActive == ACTIVE_SOFT_VOLUME? XIVImages.overTColor : XIVImages.barTColors[6]);
			int shiftX = (barSoftVolumes - textWidth) / 2 + 2;
			// Text that starts past barHardWidth - 4 gets a baseline of 14 instead of 10 below the
			// soft bar's top.
			int shiftY = shiftX > barHardWidth - 4? 14 : 10;
			g.drawString("" + softVolumesUsed, 8 + shiftX, shiftSoftY + shiftY);
		}
		textWidth = g.getFontMetrics().stringWidth("" + snapshotsTotal);
		if (textWidth + 2* gapX < barSoftSnapshots) {
			g.setColor(lastBarActive == ACTIVE_SOFT_SNAPSHOT? XIVImages.overTColor : XIVImages.barTColors[6]);
			int shiftX = (barSoftSnapshots - textWidth) / 2 + 1;
			int shiftY = barSoftVolumes + shiftX > barHardWidth - 4? 14 : 10;
			g.drawString("" + snapshotsTotal, 8 + barSoftVolumes + shiftX, shiftSoftY + shiftY);
		}
		textWidth = g.getFontMetrics().stringWidth("" + (int)softFree);
		if (textWidth + 2* gapX < barSoftWidth - barSoftLeft) {
			g.setColor(lastBarActive == ACTIVE_SOFT_FREE? XIVImages.overTColor : XIVImages.barTColors[5]);
			int shiftX = (barSoftWidth - barSoftLeft - textWidth) / 2 - 1;
			int shiftY = barSoftLeft + shiftX > barHardWidth - 4? 14 : 10;
			g.drawString("" + (int)softFree, 8 + barSoftLeft + shiftX, shiftSoftY + shiftY);
		}
	}
	
	/**
	 * Overlays the row 7 image across the snapshot span, barSoftVolumes to barSoftLeft, in up to
	 * three pieces so each part of the span uses the matching left cap, middle or right cap image.
	 */
	public void paintSoftBarSnapshots(Graphics g, Component c) {
		if (barSoftVolumes < leftWidth) {
			paintLeftBar(g, XIVImages.barThinPoolColors[7][0],
				barSoftVolumes, shiftSoftY,
				Math.min(barSoftLeft, leftWidth), c);
		}
		if (barSoftLeft >= leftWidth && barSoftVolumes < barSoftWidth - rightWidth) {
			// The middle piece starts at the later of the span start and the left cap end, and is
			// clipped both to the right cap start and to the snapshot length.
			g.drawImage(XIVImages.barThinPoolColors[7][1],
				8 + Math.max(barSoftVolumes, leftWidth), shiftSoftY,
				Math.min(Math.min(barSoftLeft, barSoftWidth - rightWidth) - Math.max(barSoftVolumes, leftWidth), barSoftSnapshots), leftHeight, c);
		}
		// Right cap columns from the span start, or from 0 when the span begins before the cap, up
		// to barSoftLeft are copied at the same offsets.
		if (barSoftLeft >= barSoftWidth - rightWidth) {
			g.drawImage(XIVImages.barThinPoolColors[7][2],
				8 + Math.max(barSoftVolumes, barSoftWidth - rightWidth), shiftSoftY,
				8 + barSoftLeft, shiftSoftY + leftHeight,
				Math.max(barSoftVolumes - (barSoftWidth - rightWidth), 0), 0,
				barSoftLeft - (barSoftWidth - rightWidth), leftHeight, c);
		}
	}
	
	/**
	 * The label sits above the bar, right-aligned to end rightLine + gapTextLine before the bar's
	 * end and clamped at 0. For example, width 200 and 50 px of text give textX 200-17-5-50 = 128.
	 * Lines on both sides of the text, with ticks at x 10 and at width - 4, mark the bar's extent.
	 */
	public void paintSoftBarTotal(Graphics g, Component c) {
		g.setFont(isSoftOverText()? XIVImages.tableRowPoolTextOFont : XIVImages.tableRowPoolTextFont);
		g.setColor(isSoftOverText()? XIVImages.overTColor : XIVImages.transparentText);
		String softTotal = getSoftOverText(); 
		int textWidth = g.getFontMetrics().stringWidth(softTotal);
		int textX = Math.max(barSoftWidth - rightLine - gapTextLine - textWidth, 0);
		g.drawString(softTotal, 8 + textX, shiftSoftY - 2);
		
		g.setColor(isSoftOverText()? XIVImages.overLineColor : XIVImages.transparentLine);
		g.drawLine(8, shiftSoftY - 6, 8 + textX - gapTextLine, shiftSoftY - 6);
		g.drawLine(10, shiftSoftY - 8, 10, shiftSoftY - 1);
		
		g.drawLine(8 + barSoftWidth - rightLine - 1, shiftSoftY - 6, 8 + barSoftWidth - 2, shiftSoftY - 6);
		g.drawLine(8 + barSoftWidth - 4, shiftSoftY - 8, 8 + barSoftWidth - 4, shiftSoftY - 1);
	}

	/**
	 * Picks the base variant by where the used/free boundary falls: within the left cap, within
	 * the middle, or inside the right cap. Text, the snapshot overlay, the total label and
	 * separators are then drawn over it in that order.
	 */
	public void paintSoftBar(Graphics g, Component c) {
		if (barSoftLeft <= leftWidth) {
			paintSoftBarLeft(g, c);
		} else if (barSoftLeft <= barSoftWidth - rightWidth) {
			paintSoftBarMiddle(g, c);
		} else {
			paintSoftBarRight(g, c);
		} 
		paintSoftBarText(g, c);
		paintSoftBarSnapshots(g, c);
		
		paintSoftBarTotal(g, c);
		
		// barSoftLeft - barSoftSnapshots equals barSoftVolumes, so this marks the volume/snapshot
		// boundary, only when it is at least 5 px from the left, more than 7 px from the right
		// end, and the snapshot segment is over 1 px.
		if (barSoftVolumes > 4 && barSoftSnapshots > 1 && barSoftVolumes < barSoftWidth - 7) {
			g.setColor(XIVImages.transparentLine);
			g.drawLine(8 + barSoftLeft - barSoftSnapshots, shiftSoftY + 2,
				8 + barSoftLeft - barSoftSnapshots, shiftSoftY + leftHeight - 5);
		}
		
		// The used/free boundary gets a line, plus an arrow placed 2 px left of it when the
		// boundary is a further 2 px clear of each end.
		if (barSoftLeft > 4 && barSoftLeft < barSoftWidth - 7) {
			g.setColor(XIVImages.transparentLine);
			g.drawLine(8 + barSoftLeft, shiftSoftY + 2,
				8 + barSoftLeft, shiftSoftY + leftHeight - 5);
			if (barSoftLeft > 6 && barSoftLeft < barSoftWidth - 9) {
				g.drawImage(XIVImages.arrowThinPoolSoft, 8 + barSoftLeft - 2, shiftSoftY + 2, c);
			}
		}
	}
	
	/**
	 * Same three variants as the soft bar, with the used colour row chosen from the hard used
	 * percentage and row 0 for the free part.
	 */
	public void paintHardBarLeft(Graphics g, Component c) {
		paintLeftBar(g, XIVImages.barThinPoolColors[getColorFromPercentage()][0], 0, shiftHardY, barHardLeft, c);
		paintLeftBar(g, XIVImages.barThinPoolColors[0][0], barHardLeft, shiftHardY, leftWidth, c);
		g.drawImage(XIVImages.barThinPoolColors[0][1], 8 + leftWidth, shiftHardY,
			barHardWidth - leftWidth - rightWidth, leftHeight, c);
		g.drawImage(XIVImages.barThinPoolColors[0][2], 8 + barHardWidth - rightWidth, shiftHardY, c);
	}
	
	public void paintHardBarMiddle(Graphics g, Component c) {
		g.drawImage(XIVImages.barThinPoolColors[getColorFromPercentage()][0], 8, shiftHardY, c);
		g.drawImage(XIVImages.barThinPoolColors[getColorFromPercentage()][1], 8 + leftWidth, shiftHardY,
			barHardLeft - leftWidth, leftHeight, c);
		g.drawImage(XIVImages.barThinPoolColors[0][1], 8 + barHardLeft, shiftHardY,
			barHardWidth - barHardLeft - rightWidth, leftHeight, c);
		g.drawImage(XIVImages.barThinPoolColors[0][2], 8 + barHardWidth - rightWidth, shiftHardY, c);
	}
	
	public void paintHardBarRight(Graphics g, Component c) {
		g.drawImage(XIVImages.barThinPoolColors[getColorFromPercentage()][0], 8, shiftHardY, c);
		g.drawImage(XIVImages.barThinPoolColors[getColorFromPercentage()][1], 8 + leftWidth, shiftHardY,
			barHardWidth - leftWidth - rightWidth, leftHeight, c);
		g.drawImage(XIVImages.barThinPoolColors[getColorFromPercentage()][2], 8 + barHardWidth - rightWidth, shiftHardY,
			8 + barHardLeft, shiftHardY + leftHeight,
			0, 0, barHardLeft - (barHardWidth - rightWidth), leftHeight, c);
		g.drawImage(XIVImages.barThinPoolColors[0][2], 8 + barHardLeft, shiftHardY,
			8 + barHardWidth, shiftHardY + leftHeight,
			barHardLeft - (barHardWidth - rightWidth), 0, rightWidth, leftHeight, c);
	}
	
	public void paintHardBarSnapshots(Graphics g, Component c) {
		paintHardBarSnapshotsUsed(g, c);
	}
	
	/**
	 * Same three-piece row 7 overlay as the soft bar, over the hard span barHardVolumes to
	 * barHardLeft.
	 */
	public void paintHardBarSnapshotsUsed(Graphics g, Component c) {
		if (barHardVolumes < leftWidth) {
			paintLeftBar(g, XIVImages.barThinPoolColors[7][0],
				barHardVolumes, shiftHardY,
				Math.min(barHardLeft, leftWidth), c);
		}
		if (barHardLeft >= leftWidth && barHardVolumes < barHardWidth - rightWidth) {
			g.drawImage(XIVImages.barThinPoolColors[7][1],
				8 + Math.max(barHardVolumes, leftWidth), shiftHardY,
				Math.min(Math.min(barHardLeft, barHardWidth - rightWidth) - Math.max(barHardVolumes, leftWidth), barHardSnapshots), leftHeight, c);
		}
		if (barHardLeft >= barHardWidth - rightWidth) {
			g.drawImage(XIVImages.barThinPoolColors[7][2],
				8 + Math.max(barHardVolumes, barHardWidth - rightWidth), shiftHardY,
				8 + barHardLeft, shiftHardY + leftHeight,
				Math.max(barHardVolumes - (barHardWidth - rightWidth), 0), 0,
				barHardLeft - (barHardWidth - rightWidth), leftHeight, c);
		}
	}
	
	/**
	 * Same fit-and-centre rule as the soft text but with a fixed baseline 15 px below the bar's
	 * top. When the soft bar is hidden, snapshotsUsed is 0 and its segment has no width, so that
	 * value is never drawn.
	 */
	public void paintHardBarText(Graphics g, Component c) {
		int textWidth = g.getFontMetrics().stringWidth("" + volumesUsed);
		if (textWidth + 2* gapX < barHardVolumes) {
			g.setColor(lastBarActive == ACTIVE_HARD_VOLUME? XIVImages.overTColor : XIVImages.barTColors[1]);
			int shiftX = (barHardVolumes - textWidth) / 2 + 2;
			g.drawString("" + volumesUsed, 8 + shiftX, shiftHardY + 15);
		}
		textWidth = g.getFontMetrics().stringWidth("" + snapshotsUsed);
		if (textWidth + 2* gapX < barHardSnapshots) {
			g.setColor(lastBarActive == ACTIVE_HARD_SNAPSHOT? XIVImages.overTColor : XIVImages.barTColors[1]);
			int shiftX = (barHardSnapshots - textWidth) / 2 + 1;
			g.drawString("" + snapshotsUsed, 8 + barHardVolumes + shiftX, shiftHardY + 15);
		}
		textWidth = g.getFontMetrics().stringWidth("" + (int)hardFree);
		if (textWidth + 2* gapX < barHardWidth - barHardLeft) {
			g.setColor(lastBarActive == ACTIVE_HARD_FREE? XIVImages.overTColor : XIVImages.barTColors[0]);
			int shiftX = (barHardWidth - barHardLeft - textWidth) / 2 - 1;
			g.drawString("" + (int)hardFree, 8 + barHardLeft + shiftX, shiftHardY + 15);
		}
	}
	
	/**
	 * The label goes below the hard bar at shiftHardY + 31; the extent lines and ticks are drawn
	 * only when the text leaves room, that is when textX is above 0.
	 */
	public void paintHardBarTotal(Graphics g, Component c) {
		g.setFont(isHardOverText()? XIVImages.tableRowPoolTextOFont : XIVImages.tableRowPoolTextFont);
		g.setColor(isHardOverText()? XIVImages.overTColor : XIVImages.transparentText);
		String hardTotal = getHardOverText(); 
		int textWidth = g.getFontMetrics().stringWidth(hardTotal);
		int textX = Math.max(barHardWidth - rightLine - gapTextLine - textWidth, 0);
		g.drawString(hardTotal, 8 + textX, shiftHardY + 31);
		if (textX > 0) {
			g.setColor(isHardOverText()? XIVImages.overLineColor : XIVImages.transparentLine);
			g.drawLine(8, shiftHardY + 27, 8 + textX - gapTextLine, shiftHardY + 27);
			g.drawLine(10, shiftHardY + 22, 10, shiftHardY + 29);
		
			g.drawLine(8 + barHardWidth - rightLine - 1, shiftHardY + 27, 8 + barHardWidth - 2, shiftHardY + 27);
			g.drawLine(8 + barHardWidth - 4, shiftHardY + 22, 8 + barHardWidth - 4, shiftHardY + 29);
		}
	}

	/**
	 * Separators and the arrow use the same thresholds as the soft bar, measured against
	 * barHardWidth.
	 */
	public void paintHardBarLines(Graphics g, Component c) {
		if (barHardVolumes > 4 && barHardSnapshots > 1 && barHardVolumes < barHardWidth - 7) {
			g.setColor(XIVImages.transparentLine);
			g.drawLine(8 + barHardVolumes, shiftHardY + 2,
				8 + barHardVolumes, shiftHardY + leftHeight - 5);
		}
		if (barHardLeft > 4 && barHardLeft < barHardWidth - 7) {
			g.setColor(XIVImages.transparentLine);
			g.drawLine(8 + barHardLeft, shiftHardY + 2,
				8 + barHardLeft, shiftHardY + leftHeight - 5);
			if (barHardLeft > 6 && barHardLeft < barHardWidth - 9) {
				g.drawImage(XIVImages.arrowThinPoolHard, 8 + barHardLeft - 2, shiftHardY + 2, c);
			}
		}
	}
	
	/**
	 * Same variant choice and layering as paintSoftBar, except that separators are drawn before
	 * the total label.
	 */
	public void paintHardBar(Graphics g, Component c) {
		if (barHardLeft <= leftWidth) {
			paintHardBarLeft(g, c);
		} else if (barHardLeft <= barHardWidth - rightWidth) {
			paintHardBarMiddle(g, c);
		} else {
			paintHardBarRight(g, c);
		} 
		paintHardBarText(g, c);
		paintHardBarSnapshots(g, c);
		paintHardBarLines(g, c);
		paintHardBarTotal(g, c);
	}
	
    private boolean isHardOverText() {
    	switch (lastBarActive) {
    	case ACTIVE_HARD_VOLUME:
    	case ACTIVE_HARD_SNAPSHOT:
    	case ACTIVE_HARD_FREE:
    		return true;
    	default:
    		return false;
    	}
    }
    
    /**
     * Percentages divide an int by the double total and truncate, so 30 of 120 GB gives 3000 /
     * 120.0 = 25.0, shown as 25%. A zero total yields infinity or NaN, which the int cast turns
     * into Integer.MAX_VALUE or 0. When softTotal is negative, the labels drop the Hard wording
     * and read Used, Free or Total.
     */
    private String getHardOverText() {
    	switch (lastBarActive) {
    	case ACTIVE_HARD_VOLUME:
    		return (softTotal < 0? "Used: " : "Used by Volumes: ") + volumesUsed + " of " +
       			  (int)hardTotal + " GB (" + (int)(volumesUsed * 100 / hardTotal) + "%)";
    	case ACTIVE_HARD_SNAPSHOT:
    		return "Used by Snapshots: " + snapshotsUsed + " of " +
    			  (int)hardTotal + " GB (" + (int)(snapshotsUsed * 100 / hardTotal) + "%)";
    	case ACTIVE_HARD_FREE:
    		return (softTotal < 0? "Free: " : "Hard Free: " ) + (int)hardFree + " of " + (int)hardTotal +
    			  " GB (" + (int)(hardFree * 100 / hardTotal) + "%)";
    	default:
    		return (softTotal < 0? "Total: " : "Hard: " ) + (int)hardTotal + " GB";
    	}
    }
    
    private boolean isSoftOverText() {
    	switch (lastBarActive) {
    	case ACTIVE_SOFT_VOLUME:
    	case ACTIVE_SOFT_SNAPSHOT:
    	case ACTIVE_SOFT_FREE:
    		return true;
    	default:
    		return false;
    	}
    }
    
    /**
     * Same truncating percentage arithmetic as the hard text, measured against softTotal.
     */
    private String getSoftOverText() {
    	switch (lastBarActive) {
    	case ACTIVE_SOFT_VOLUME:
    		return "Volumes Size: " + softVolumesUsed + " of " +
       			  (int)softTotal + " GB (" + (int)(softVolumesUsed * 100 / softTotal) + "%)";
    	case ACTIVE_SOFT_SNAPSHOT:
    		return "Snapshots Size: " + snapshotsTotal + " of " +
    			  (int)softTotal + " GB (" + (int)(snapshotsTotal * 100 / softTotal) + "%)";
    	case ACTIVE_SOFT_FREE:
       		return "Soft Free: " + (int)softFree + " of " + (int)softTotal +
       			  " GB (" + (int)(softFree * 100 / softTotal) + "%)";
    	default:
    		return "Soft: " + (int)softTotal + " GB";
    	}
    }
    
    /**
     * Hit-tests icon-local coordinates against the widths from the last paintIcon; before any
     * paint all widths are 0 and nothing matches. The reset comes first so that leaving the bars,
     * or an inactive row, clears the highlight. Segments cover left-exclusive, right-inclusive
     * ranges past the 8 px inset, and hard tests run first, so a point inside both bars picks the
     * hard segment.
     */
    public void mouseIsOver(int x, int y, boolean activeRow) {
    	lastBarActive = ACTIVE_NONE;
		if (!activeRow) {
			return;
		}
   		if (x > 8 && x <= 8 + barHardVolumes &&
   		    y > shiftHardY && y <= shiftHardY + leftHeight) {
   			lastBarActive = ACTIVE_HARD_VOLUME;
   		} else if (x > 8 + barHardVolumes && x <= 8 + barHardLeft &&
	   		    y > shiftHardY && y <= shiftHardY + leftHeight) {
   			lastBarActive = ACTIVE_HARD_SNAPSHOT;
	    } else if (x > 8 + barHardLeft && x <= 8 + barHardWidth &&
	   		    y > shiftHardY && y <= shiftHardY + leftHeight) {
   			lastBarActive = ACTIVE_HARD_FREE;
   		} else if (x > 8 && x <= 8 + barSoftVolumes &&
	   		    y > shiftSoftY && y <= shiftSoftY + leftHeight) {
	    	lastBarActive = ACTIVE_SOFT_VOLUME;
		} else if (x > 8 + barSoftVolumes && x <= 8 + barSoftLeft &&
	   		    y > shiftSoftY && y <= shiftSoftY + leftHeight) { 
			lastBarActive = ACTIVE_SOFT_SNAPSHOT;
		} else if (x > 8 + barSoftLeft && x <= 8 + barSoftWidth &&
	   		    y > shiftSoftY && y <= shiftSoftY + leftHeight) {
		    lastBarActive = ACTIVE_SOFT_FREE;
	    }
    }
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {

		// Geometry is rebuilt on every paint from x, which sets the length rather than the
		// position: the soft bar, or the hard bar when soft is hidden, gets 2 * (x - 8) px, so x
		// 108 gives 200.
		ViewUtils.enableAntiAliasing((Graphics2D)g);
		
		boolean hideSoft = softTotal < 0;

		if (hideSoft) {
			barSoftWidth = -1;
			barHardWidth = 2 * (x - 8);
			// Segment lengths are the hard fractions of the bar, truncated; their sum is the
			// used/free boundary.
			barHardVolumes = (int)((volumesUsed / hardTotal) * barHardWidth);
			barHardSnapshots = (int)((snapshotsUsed / hardTotal) * barHardWidth);
			barHardLeft = barHardVolumes + barHardSnapshots;
		} else {
			barSoftWidth = 2 * (x - 8);
			barSoftVolumes = (int)((softVolumesUsed / softTotal) * barSoftWidth);
			barSoftSnapshots = (int)((snapshotsTotal / softTotal) * barSoftWidth);
			barSoftLeft = barSoftVolumes + barSoftSnapshots;
		
			// The hard bar is scaled by hard/soft but never shorter than a tenth of the soft bar:
			// 500/1000 on 200 px gives 100 px, while 10/1000 is raised to 0.1 and gives 20 px.
			barHardWidth = (int)(Math.max(hardTotal / softTotal, 0.1) * barSoftWidth);
			barHardVolumes = (int)((volumesUsed / hardTotal) * barHardWidth);
			barHardSnapshots = (int)((snapshotsUsed / hardTotal) * barHardWidth);
			barHardLeft = barHardVolumes + barHardSnapshots;
		}
		
		if (hideSoft) {
			g.setFont(XIVImages.tableRowPoolHardFont);
			paintHardBar(g, c);
		} else if (barSoftWidth > 32) {
			g.setFont(XIVImages.tableRowPoolSoftFont);
			paintSoftBar(g, c);
	    	
			g.setFont(XIVImages.tableRowPoolHardFont);
			paintHardBar(g, c);
		}
	}
}
