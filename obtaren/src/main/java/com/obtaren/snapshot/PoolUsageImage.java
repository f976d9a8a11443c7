/*
 * Draws a pool's capacity in a Swing icon as two nested horizontal bars. The outer soft bar is
 * split into allocated volumes, reserved snapshots and free space. The inner hard bar is scaled by
 * hard/soft size and split into used volumes, used snapshots and free space, with size texts above
 * it for hard figures and below it for soft ones. paintIcon runs a fixed sequence: the main bar
 * sets mainBarBounds, the committed and hard bars derive their rectangles from it and queue
 * BarDrawData, the texts are placed against those rectangles, and finally section arrows are drawn
 * and the queued bars replayed. mouseIsOver hit-tests the rectangles left by the last paint to set
 * lastBarActive, which the next paint reads to pick hover images, bold fonts and percentage
 * suffixes. The text methods call one another with drawText false to measure a neighbour before
 * deciding whether to merge a text into its total.
 */
package com.obtaren.snapshot;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.objects.Pool;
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

public class PoolUsageImage extends ImageIcon {
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(PoolUsageImage.class);

	/**
	 * Baseline offsets from the bar's centre line y: hard-bar texts sit 19 px above it and
	 * soft-bar texts 28 px below it.
	 */
	public static final int TEXT_GAP_ABOVE_BAR = -19;
	public static final int TEXT_GAP_BELOW_BAR = 28;
	/**
	 * Tolerance for snapshot text placement: a snapshot text is placed only if it starts less than
	 * this many pixels to the right of its arrow.
	 */
	public static final int MINIMUM_BAR_WIDTH = 5;
	
	private static final int CELL_PADDING = 10;
	
	/**
	 * First index into the section, dot and arrow image arrays; up images point from the hard bar
	 * to the texts above, down images from the soft bar to the texts below.
	 */
	public static final int ARROW_UP = 0;
	public static final int ARROW_DOWN = 1;
	
	public static final int ARROW_SHOWN = 0;
	public static final int ARROW_HIDDEN = 1;
	
	/**
	 * Second index selecting the regular or hovered variant of an image set; hover checks map true
	 * to ARROW_OVER (1).
	 */
	public static final int ARROW_REGULAR = 0;
	public static final int ARROW_OVER = 1;

	/**
	 * Identifiers of the hoverable areas, stored in lastBarActive and BarDrawData.areaId;
	 * ACTIVE_NONE means nothing is hovered.
	 */
	private static final int ACTIVE_NONE = -1;
	private static final int ACTIVE_SOFT_VOL_COMMITTED_WRAP = 0;
	private static final int ACTIVE_SOFT_SNAPSHOT = 1;
	private static final int ACTIVE_SOFT_FREE = 2;
	private static final int ACTIVE_SOFT_VOLUME = 3;
	private static final int ACTIVE_HARD_VOLUME = 4;
	private static final int ACTIVE_HARD_SNAPSHOT = 5;
	private static final int ACTIVE_HARD_FREE = 6;
	private static final int ACTIVE_SOFT_TOTAL = 7;

	/**
	 * Text colours for threshold levels 2, 3 and 4 and for every other level, chosen in
	 * getMainColor; the greys apply when a text is not coloured by threshold.
	 */
	private static final Color RED_TEXT_COLOR = new Color(198,26,26);
	private static final Color ORANGE_TEXT_COLOR = new Color(207,92,23);
	private static final Color YELLOW_TEXT_COLOR = new Color(186,175,16);
	private static final Color BLUE_TEXT_COLOR = new Color(25, 90, 159);
	private static final Color BLUE_HARD_TEXT_COLOR = new Color(116, 146, 179);
	public static final Color REGULAR_TEXT_COLOR = new Color(136, 136, 136);
	public static final Color REGULAR_BOLD_TEXT_COLOR = new Color(85, 85, 85);
	private static final Color SOFT_TOTAL_TEXT_COLOR = new Color(85,85,85);

	/**
	 * Inset of the hard bar inside the main bar on each side; it also clips the lower section
	 * arrows and moves the soft total arrow left.
	 */
	public static final int HARD_BAR_LEFT_PADDING = 7;

	/**
	 * Subtracted from the doubled x offset when paintMainBar computes the bar width.
	 */
	private int RIGHT_SPACE_PADDING = 25;
	/**
	 * Minimum horizontal gap kept between a part text and the total text to its right; closer than
	 * this, the part text is merged into the total or shifted.
	 */
	public static int MIN_TEXT_GAP = 15;

	/**
	 * Size of the arrow piece (index 3) of the regular up section images, used to position section
	 * arrows and to size arrowMinimumWidth.
	 */
	public static int arrowHeight = XIVImages.poolUsageSections[ARROW_UP][0][3].getHeight(null);
	public static int arrowWidth = XIVImages.poolUsageSections[ARROW_UP][0][3].getWidth(null);
	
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
	 * Image sets for the hard bar. The free part is indexed by hover, and used volumes by
	 * threshold colour and hover. usedSnapshotImages starts as colour 0, regular, and is replaced
	 * only when the used snapshot percentage is above zero.
	 */
	private Image[][] hardImages = XIVImages.poolUsageTotalHardBar;
	private Image[][][] usedVolumesImages = XIVImages.poolUsageUsedHardBar;
	private Image[] usedSnapshotImages = {
			XIVImages.poolUsageSnapshotBarColors[0][ARROW_REGULAR][0],
			XIVImages.poolUsageSnapshotBarColors[0][ARROW_REGULAR][1],
			XIVImages.poolUsageSnapshotBarColors[0][ARROW_REGULAR][2]
	};
	
	/**
	 * Smallest width a section needs to hold the left piece, the arrow and the right piece;
	 * narrower sections get a dot instead of an arrow in drawSectionArrow.
	 */
	private static int arrowMinimumWidth = XIVImages.poolUsageSections[0][0][0].getWidth(null) + arrowWidth + 
	XIVImages.poolUsageSections[0][0][2].getWidth(null);

	/**
	 * Hovered area written by mouseIsOver and read throughout painting. activeRow switches on the
	 * snapshot labels and the bold text style.
	 */
	private int lastBarActive = ACTIVE_NONE;
	private boolean activeRow = false;

	/**
	 * Layout rectangles rebuilt on every paint; they are null until the first paint, which
	 * isRectanglesContainPoint tolerates.
	 */
	private Rectangle mainBarBounds;
	private Rectangle volumesCommittedBounds;
	private Rectangle snapshotsCommittedBounds;
	private Rectangle hardTotalBarBounds;
	@SuppressWarnings("unused")
	private Rectangle committedTotalBarBounds;

	private Rectangle hardFreeBounds;
	private Rectangle volumeUsedBounds;
	private Rectangle snapshotUsedBounds;
	
	/**
	 * Bars queued during a paint so drawSectionsAndBars can replay them after their section
	 * arrows.
	 */
	private List<BarDrawData> barsToDrawList = new ArrayList<BarDrawData>();
	
	/**
	 * Bounds of the texts from the last paint. mouseIsOver uses them to hit-test the totals, and
	 * drawSectionsAndBars uses them to aim arrows; a width of 0 means no text was placed.
	 */
	TextRectangle softTotalTextBounds; 
	Rectangle volumesCommitedTextBounds;
	Rectangle snapCommittedTextBounds;
	TextRectangle hardTotalTextBounds;
	Rectangle volumesUsedTextBounds;
	Rectangle snapshotsUsedTextBounds;

	TextStyle softTotalTS = new TextStyle(XIVImages.poolUsageFont, SOFT_TOTAL_TEXT_COLOR);

	/**
	 * Text bounds of a total that carry two flags for its neighbours. textMerged records that a
	 * part text reached the total and was joined to it with " of ". allowMerge false means the
	 * total is showing its free-space text, so parts must keep a gap instead of joining.
	 */
	private class TextRectangle extends Rectangle {
		private static final long serialVersionUID = 11L;
		
		private boolean isTextMerged = false;
		private boolean allowMerge = true;

		public TextRectangle(int x, int y, int width, int height) {
			super(x, y, width, height);
		}

		public boolean isTextMerged() {
			return isTextMerged;
		}

		public void setTextMerged(boolean isTextMerged) {
			this.isTextMerged = isTextMerged;
		}
		public void setAllowMerge(boolean allowMerge) {
			this.allowMerge = allowMerge;
		}
		public boolean isAllowMerge() {
			return this.allowMerge;
		}
	}
	
	/**
	 * Takes the sizes in GB; the last three arguments are reserved snapshots, used volumes and
	 * used snapshots, in the order initialize expects.
	 */
	public PoolUsageImage(int hardTotal, int softTotal, int hardFree, int softFree,
			int softSnapshots, int hardVolumes, int hardSnapshots) {
		super();
		log.debug("Add Pool Object: " + hardTotal + "," + softTotal + "," + hardFree + "," + softFree + "," + 
				softSnapshots+ "," +  hardVolumes+ "," +  hardSnapshots);
		initialize(hardTotal, softTotal, hardFree, softFree, softSnapshots, hardVolumes, hardSnapshots);
	}

	/**
	 * Derives used volumes as size minus free minus used snapshots (e.g. 1000 - 300 - 200 = 500),
	 * then passes the same seven figures as the constructor.
	 */
	public void update(Pool pool) {
		initialize(pool.getSize(),
				pool.getSoftSize(),
				pool.getFree(),
				pool.getSoftFree(),
				pool.getSnapshotsSize(),
				pool.getSize().intValue() - pool.getFree().intValue() - pool.getSnapshotsUsed(),
				pool.getSnapshotsUsed());
	}

  /**
   * Stores the figures and derives softVolumesUsed, the allocated space: soft total minus soft
   * free minus reserved snapshots, each first converted by StorageUtil, but never below the used
   * volumes. Ignoring the conversion, soft 1000, free 300 and snapshots 200 give 500, and with 600
   * used volumes the result becomes 600.
   */
  private void initialize(int hardTotal, int softTotal, int hardFree,
			int softFree, int snapshotsTotal, int volumesUsed,
			int snapshotsUsed) {
		this.hardTotal = hardTotal;
		this.softTotal = softTotal;
		this.hardFree = hardFree;
		this.softFree = softFree;
		this.snapshotsTotal = snapshotsTotal;
		this.volumesUsed = volumesUsed;
		this.snapshotsUsed = snapshotsUsed;

		this.softVolumesUsed = 
			(int) (StorageUtil.convertSizeFromRoundGBToExactSize(softTotal) 
					- StorageUtil.convertSizeFromRoundGBToExactSize(softFree)
					- StorageUtil.convertSizeFromRoundGBToExactSize(snapshotsTotal));
		this.softVolumesUsed = Math.max(volumesUsed, this.softVolumesUsed);
		
		// A negative soft total makes all hard used space count as volumes, with no snapshots.
		if (softTotal < 0) {
	        log.debug("hardTotal=" + hardTotal + ", hardFree=" + hardFree);
			this.volumesUsed = hardTotal - hardFree;
			this.snapshotsUsed = 0;
		}
		// Hard used share; it feeds getPriority and every threshold colour choice.
		this.percentage = StorageUtil.getUsedPercentage((hardTotal - hardFree), hardTotal);
	}

	/**
	 * Compares only the hard and soft totals and free figures; the used and reserved counts are
	 * not compared.
	 */
	@Override
	public boolean equals(Object obj){
		if (obj.getClass() != PoolUsageImage.class) return false;
		
		PoolUsageImage other = (PoolUsageImage)obj;
		if (this.hardTotal != other.hardTotal || this.softTotal != other.softTotal) return false;
		if (this.hardFree != other.hardFree || this.softFree != other.softFree) return false;
		return true;
	}
	
	
	/**
	 * Returns the hard used percentage computed in initialize.
	 */
	public int getPriority(){
		return this.percentage;
	}
	
	/**
	 * Maps the hard used percentage to a threshold colour index from the current system; index 1
	 * is folded into 0, so it shares the first image set and, in getMainColor, the default blue.
	 */
	private int getColorFromPercentage() {
		int colorIndex = 
			XIVState.getCurrentSystem().getVolumeThresholdColor(percentage);
		// Threshold color 1 is drawn with the images of color 0
		colorIndex = colorIndex == 1 ? 0 : colorIndex; 
		return colorIndex;
	}	
	
	/**
	 * Set the image order parameters in relation with mouse location. 
	 * @param x - the last detected mouse x location relative to the drawn area
	 * @param y - the last detected mouse y location relative to the drawn area 
	 */
	public void mouseIsOver(int x, int y, boolean activeRow) {
		log.debug("Mouse moved to " + x + "," + y);
		// Reset first, so leaving the row or moving onto an empty spot clears the hover.
		lastBarActive = ACTIVE_NONE;
		this.activeRow = activeRow;
		
		if (!activeRow) {
			return;
		}
		
		Point p = new Point(x, y);

		// The hard rectangles are tested before the soft ones because the hard bar lies inside the
		// main bar and would otherwise be reported as a soft area. The hard free test also accepts
		// the hard total text.
		if (isRectanglesContainPoint(p, volumeUsedBounds)) {
			lastBarActive = ACTIVE_HARD_VOLUME;
		} else if (isRectanglesContainPoint(p, snapshotUsedBounds)) {
			lastBarActive = ACTIVE_HARD_SNAPSHOT;
		} else if (isRectanglesContainPoint(p, hardFreeBounds, hardTotalTextBounds)) {
			lastBarActive = ACTIVE_HARD_FREE;
		} else if (isRectanglesContainPoint(p, volumesCommittedBounds)) {
			// Inside the allocated-volumes section only the lower half counts; a point in its
			// upper half leaves lastBarActive at ACTIVE_NONE.
			if (y >= volumesCommittedBounds.y + volumesCommittedBounds.height / 2){
				lastBarActive = ACTIVE_SOFT_VOLUME;
			} else if (x > volumesCommittedBounds.x + volumesCommittedBounds.width){
				lastBarActive = ACTIVE_SOFT_VOLUME;
			}

		}
		else if(isRectanglesContainPoint(p, snapshotsCommittedBounds)) {
			lastBarActive = ACTIVE_SOFT_SNAPSHOT;
		} else if (mainBarBounds != null && mainBarBounds.contains(p)) {
			int volCommittedRightX = volumesCommittedBounds == null ? 0 : volumesCommittedBounds.x + volumesCommittedBounds.width;
			int startOfFreeSoftX = volCommittedRightX + (snapshotsCommittedBounds == null ? 0 : snapshotsCommittedBounds.width);
			if (x >= startOfFreeSoftX) {
				lastBarActive = ACTIVE_SOFT_FREE;
			}
		} else if(isRectanglesContainPoint(p, softTotalTextBounds)) {
			lastBarActive = ACTIVE_SOFT_FREE;
		}
	}

	/**
	 * Returns true if any non-null rectangle contains p; null entries are skipped, so hit-testing
	 * works before the first paint.
	 */
	private boolean isRectanglesContainPoint (Point p, Rectangle... rectToCheck) {
		if (rectToCheck == null) return false;
		
		for (int i = 0; i < rectToCheck.length; i++) { 
			if (rectToCheck[i] != null && rectToCheck[i].contains(p)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The order matters: each step reads rectangles set by the one before (main bar, then
	 * committed and hard bars, then texts). The queued bars are replayed last so they are drawn
	 * after the section arrows. An invisible component returns early and keeps the previous
	 * rectangles.
	 */
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if(!c.isVisible()) return;
		ViewUtils.enableAntiAliasing((Graphics2D) g);

		// Cleared so each paint replays only its own soft and hard bars.
		barsToDrawList.clear();
		
		paintMainBar(c, g, x, y);
		paintCommittedBar(c, g, y);
		paintHardBars(g, y);
		
		paintTexts(c, g, y);
		
		drawSectionsAndBars((Graphics2D) g);
	}


	/**
	 * For each queued bar, draws the section arrows linking its sections to their texts, then
	 * redraws the bar unless a narrow section already drew it along with its dot; barWasDrawn
	 * keeps that redraw to once per bar. The soft bar uses down arrows clipped to the main bar,
	 * the hard bar up arrows on its own sections.
	 */
	private void drawSectionsAndBars(Graphics2D g) {
		int mainBarHeight = mainBarBounds.height;
		
		for (BarDrawData data : barsToDrawList) {
			boolean barWasDrawn = false;
			if (data.getAreaId() == ACTIVE_SOFT_VOLUME) {
				int topDown = ARROW_DOWN;
				Image[][] sectionsImages = XIVImages.poolUsageSections[topDown];
				
				// If bounds of volume committed and allocated is not empty. We draw the arrow.
				if (volumesCommittedBounds.width > 0 && volumesCommitedTextBounds.width > 0) {
					Rectangle sectionArrowBounds = getLowerSectionArrowBounds(volumesCommittedBounds);
					boolean barWasDrawnNow = drawSectionArrow(g, data, lastBarActive == ACTIVE_SOFT_VOLUME, sectionsImages, 
							sectionArrowBounds, volumesCommitedTextBounds, arrowHeight, arrowWidth, topDown == ARROW_UP, 
							mainBarHeight, barWasDrawn);
					barWasDrawn = barWasDrawn || barWasDrawnNow;
				}
				
		        if (snapshotsCommittedBounds.width > 0 && snapCommittedTextBounds.width > 0) {
		        	Rectangle sectionArrowBounds = getLowerSectionArrowBounds(snapshotsCommittedBounds);
					boolean barWasDrawnNow = drawSectionArrow(g, data, lastBarActive == ACTIVE_SOFT_SNAPSHOT, sectionsImages, 
							sectionArrowBounds, snapCommittedTextBounds, arrowHeight, arrowWidth, topDown == ARROW_UP, 
							mainBarHeight, barWasDrawn);
					barWasDrawn = barWasDrawn || barWasDrawnNow;
		        }
			} else {
				int topDown = ARROW_UP;
				Image[][] sectionsImages = XIVImages.poolUsageSections[topDown];
				
				if (volumeUsedBounds.width > 0 && volumesUsedTextBounds.width > 0) {
					boolean barWasDrawnNow = drawSectionArrow(g, data, lastBarActive == ACTIVE_HARD_VOLUME, sectionsImages, 
							volumeUsedBounds, volumesUsedTextBounds, arrowHeight, arrowWidth, topDown == ARROW_UP, 
							mainBarHeight, barWasDrawn);
					barWasDrawn = barWasDrawn || barWasDrawnNow;
				}
				if (snapshotUsedBounds.width > 0 && snapshotsUsedTextBounds.width > 0) {
					boolean barWasDrawnNow = drawSectionArrow(g, data, lastBarActive == ACTIVE_HARD_SNAPSHOT, sectionsImages, 
							snapshotUsedBounds, snapshotsUsedTextBounds, arrowHeight, arrowWidth, topDown == ARROW_UP, 
							mainBarHeight, barWasDrawn);
					barWasDrawn = barWasDrawn || barWasDrawnNow;
				}
			}
			if (!barWasDrawn) {
				data.drawBar(g);
			}
		}
	}
	
	/**
	 * Clips a soft section to the main bar inset by HARD_BAR_LEFT_PADDING on both sides. With the
	 * main bar at x 10, width 500, a section at x 12, width 100 becomes x 17, width 95; a section
	 * ending at 510 loses 7 px so it ends at 503.
	 */
	private Rectangle getLowerSectionArrowBounds(Rectangle barBounds) {
		Rectangle sectionArrowBounds = (Rectangle) barBounds.clone();
		if (barBounds.x  < mainBarBounds.x + HARD_BAR_LEFT_PADDING) {
			int delta = (mainBarBounds.x + HARD_BAR_LEFT_PADDING - barBounds.x);
			sectionArrowBounds.x += delta;
			sectionArrowBounds.width -= delta;
		}
		
		if (barBounds.x + barBounds.width > mainBarBounds.x + mainBarBounds.width - HARD_BAR_LEFT_PADDING) {
			int delta = (barBounds.x + barBounds.width - (mainBarBounds.x + mainBarBounds.width - HARD_BAR_LEFT_PADDING));
			sectionArrowBounds.width -= delta;
		}
		return sectionArrowBounds;
	}
	
	/**
	 * Draws the arrow strip joining a bar section to its text. A section narrower than
	 * arrowMinimumWidth instead gets the bar drawn (unless already drawn) and then a dot centred
	 * on it, above for the hard bar and below for the soft bar; it returns true so the caller
	 * knows the bar is on screen. Otherwise a strip arrowHeight tall is raised by half the main
	 * bar height plus 2 for top arrows, or lowered by 1 for bottom arrows, drawn with the arrow at
	 * getArrowOffset, and false is returned.
	 */
	public static boolean drawSectionArrow(Graphics2D g, BarDrawData data, boolean isMouseOver,
			Image[][] sectionsImages, Rectangle barBounds, Rectangle textBounds, 
			int arrowHeight, int arrowWidth, boolean isTopArrow, int mainBarHeight, 
			boolean barWasAlreadyDrawn) {
		
		int isOver = isMouseOver ? 1: 0;
		Image[] images = sectionsImages[isOver];
		
		int arrowOffset = getArrowOffset(arrowWidth, barBounds, textBounds);

		Rectangle sectionArrowBounds = (Rectangle) barBounds.clone();

		if (sectionArrowBounds.width < arrowMinimumWidth) {
			int arrowUpDown = isTopArrow ? ARROW_UP : ARROW_DOWN;
			int dotY = sectionArrowBounds.y;
			int dotX = barBounds.x + barBounds.width / 2 - XIVImages.poolUsageDots[arrowUpDown][isOver].getWidth(null) / 2;
			
			if (!barWasAlreadyDrawn) {
				data.drawBar(g);
			}
			
			if (isTopArrow) {
				g.drawImage(XIVImages.poolUsageDots[arrowUpDown][isOver], dotX, dotY - barBounds.height, null) ;
			} else {
				g.drawImage(XIVImages.poolUsageDots[arrowUpDown][isOver], dotX, dotY + barBounds.height / 2 + 4, null) ;
			}

			return true;
		}
		sectionArrowBounds.height = arrowHeight;
		if (isTopArrow) {
			sectionArrowBounds.translate(0, -mainBarHeight / 2 - 2);
		} else {
			sectionArrowBounds.translate(0, 1);
		}

		// Image index 3 is the arrow piece (its size gives arrowWidth), so the pieces are passed
		// as left, centre, arrow, right.
		ViewUtils.drawLeftCenterArrowRight(g, images[0], images[1], images[3] , images[2], arrowOffset, sectionArrowBounds);
		return false;
	}

	/**
	 * Aims the arrow at the text's centre, one pixel left, clamped at least arrowWidth from either
	 * end of the section, and returns it relative to the section's x. With the section at x 100,
	 * width 200 and arrowWidth 10: a text centre of 150 gives 49, 400 gives 189, and 50 gives 10.
	 */
	private static int getArrowOffset(int arrowWidth, Rectangle barBounds, Rectangle textBounds) {
		int arrowOffsetX = Math.min(barBounds.x + barBounds.width - arrowWidth, 
				textBounds.x + textBounds.width / 2) - 1;
		arrowOffsetX = Math.max(barBounds.x + arrowWidth, arrowOffsetX);
		return arrowOffsetX - barBounds.x;
	}

	/**
	 * Soft texts go first because the committed texts are placed against the soft total bounds.
	 * The hard free arrow is drawn after hardTotalTextBounds is set because it checks whether that
	 * text reaches the arrow.
	 */
	private void paintTexts(Component c, Graphics g, int y) {
		softTotalTextBounds = drawSoftTotalText(g, y, true);
		volumesCommitedTextBounds = drawVolCommittedText(g, y, softTotalTextBounds, true);
		snapCommittedTextBounds = drawSnapCommittedText(g, y, volumesCommitedTextBounds, softTotalTextBounds, true);		
		hardTotalTextBounds = drawHardTotalText(g, y, true);
		
		paintBarArrow(g, y, ACTIVE_HARD_FREE);
		
		volumesUsedTextBounds = drawVolUsedText(g, y, hardTotalTextBounds, true);
		snapshotsUsedTextBounds = drawSnapUsedText(g, y, volumesUsedTextBounds, hardTotalTextBounds, true);
	}

	/**
	 * Places the reserved-snapshots text below the bar so that it ends at its section's arrow,
	 * after the allocated-volumes text and MIN_TEXT_GAP before the soft total. When those limits
	 * conflict, or the soft total is already merged, the text becomes "<size> Snapshots Reserved
	 * of " butted against the soft total. With drawText false it only measures.
	 */
	private Rectangle drawSnapCommittedText(Graphics g, int y, Rectangle volCommittedTextBounds, TextRectangle softTotalTextBounds, boolean drawText) {
		int textY = y + TEXT_GAP_BELOW_BAR;
		
		Rectangle textBounds = new Rectangle();
		// Only when there are committed snapshots
		if (snapshotsCommittedBounds.width > 0) {
			int arrowX = getArrowXAtTheEndOfRectangle(snapshotsCommittedBounds);
			
			String sizeStr = getSizeString(snapshotsTotal);
			String labelStr = isActiveRow() ? " Snapshots Reserved" : "";
			// Select correct string color for percentage and capacity
			TextStyle sizeTs = getTextStyle(ACTIVE_SOFT_SNAPSHOT, false, false, true);
			TextStyle labelTs = getTextStyle(ACTIVE_SOFT_SNAPSHOT, false, false, false);
			FontMetrics fontMetrics = g.getFontMetrics(labelTs.getFont());
			int stringWidth = fontMetrics.stringWidth(sizeStr + labelStr);
			
			// Draw and shift if needed
			int maxPossibleX = Math.min(softTotalTextBounds.x - MIN_TEXT_GAP - stringWidth, arrowX + 4);
			int volCommittedEnd = volCommittedTextBounds.width == 0 ? 0 : volCommittedTextBounds.x + volCommittedTextBounds.width + MIN_TEXT_GAP;
			
			int stringX = Math.max(volCommittedEnd, Math.min(arrowX - stringWidth, maxPossibleX));
			boolean isOverlap = stringX > maxPossibleX;
			
			boolean merged = false;
			// When cannot align with arrow. 
			if (isOverlap || softTotalTextBounds.isTextMerged()) {
				labelStr += " of ";
				stringWidth = fontMetrics.stringWidth(sizeStr + labelStr);
				stringX = softTotalTextBounds.x - stringWidth;
				merged = true;
			}
			
			boolean isMouseOver = lastBarActive == ACTIVE_SOFT_SNAPSHOT;
			// On hover an unmerged text gains its percentage and is right-aligned to its arrow
			// again, but not left of the main bar; isOverlap is cleared so overlap no longer keeps
			// the hovered text from being placed.
			if (isMouseOver) {
				
				if (!softTotalTextBounds.isTextMerged() && !merged) {
					labelStr += " (" + getCommittedSnapshotsPercents() + "%)";
					stringWidth = fontMetrics.stringWidth(sizeStr + labelStr);
					stringX = Math.max(mainBarBounds.x, arrowX - stringWidth);
				} else {
					stringX = Math.max(mainBarBounds.x, stringX);
				}
				isOverlap = false;
			}
			// The widened hover text can land past maxPossibleX, in which case it is merged after
			// all.
			if (stringX > maxPossibleX && !merged) {
				labelStr += " of ";
				stringWidth = fontMetrics.stringWidth(sizeStr + labelStr);
				stringX = softTotalTextBounds.x - stringWidth;
			}
			
			// A text starting MINIMUM_BAR_WIDTH or more pixels right of its arrow would no longer
			// sit over its section, so it is not placed and the bounds stay empty.
			boolean textHasEnoughRoom = !isOverlap && stringX - arrowX < MINIMUM_BAR_WIDTH;
			if (textHasEnoughRoom) {
				textBounds.x = stringX; 
				textBounds.y = textY - fontMetrics.getAscent();
				textBounds.width = stringWidth;
				textBounds.height = fontMetrics.getHeight();
			}
			
			if (textHasEnoughRoom && drawText) {
				ViewUtils.drawStringByTextStyle(g, sizeStr, stringX, textY, sizeTs,
						null);
				stringX += g.getFontMetrics(sizeTs.getFont()).stringWidth(sizeStr);
				ViewUtils.drawStringByTextStyle(g, labelStr, stringX, textY, labelTs,
						null);
			}
		}
		return textBounds;
	}

	/**
	 * Hard-bar counterpart of drawSnapCommittedText, placed above the bar. The used-snapshots text
	 * ends at its section's arrow after the used-volumes text. It merges into the hard total only
	 * while that total allows merging, has no second merge after hover, and on hover shows its
	 * share of the hard total.
	 */
	private Rectangle drawSnapUsedText(Graphics g, int y, Rectangle volumesUsedTextBounds, TextRectangle hardTotalTextBounds, boolean drawText) {
		int textY = y + TEXT_GAP_ABOVE_BAR;

		Rectangle textBounds = new Rectangle();
		if (snapshotUsedBounds.width > 0) {
			int arrowX = getArrowXAtTheEndOfRectangle(snapshotUsedBounds);
			
			String sizeStr = getSizeString(snapshotsUsed);
			String labelStr = isActiveRow() ? " Used Snapshots" : "";
			TextStyle sizeTs = getTextStyle(ACTIVE_HARD_SNAPSHOT, false, true, true);
			TextStyle labelTs = getTextStyle(ACTIVE_HARD_SNAPSHOT, true, true, false);
			FontMetrics fontMetrics = g.getFontMetrics(labelTs.getFont());
			int stringWidth = fontMetrics.stringWidth(sizeStr + labelStr);
			
			int maxPossibleX = Math.min(hardTotalTextBounds.x - MIN_TEXT_GAP - stringWidth, arrowX + 4);
			int volUsedEnd = volumesUsedTextBounds.width == 0 ? 0 : volumesUsedTextBounds.x + volumesUsedTextBounds.width + MIN_TEXT_GAP;
			int stringX = Math.max(volUsedEnd, arrowX - stringWidth);
			boolean isOverlap = stringX > maxPossibleX;

			boolean merged = false;
			if ((isOverlap ||  hardTotalTextBounds.isTextMerged()) && hardTotalTextBounds.isAllowMerge()) {
				labelStr += " of ";
				stringWidth = fontMetrics.stringWidth(sizeStr + labelStr);
				stringX = hardTotalTextBounds.x - stringWidth;
				merged = true;
			}
			
			boolean isMouseOver = lastBarActive == ACTIVE_HARD_SNAPSHOT;
			if (isMouseOver) {
				if (!hardTotalTextBounds.isTextMerged() && !merged) {
					labelStr += " (" + StorageUtil.getUsedPercentage(snapshotsUsed, hardTotal) + "%)";
					stringWidth = fontMetrics.stringWidth(sizeStr + labelStr);
					stringX = Math.max(mainBarBounds.x, arrowX - stringWidth);
				} else {
					stringX = Math.max(mainBarBounds.x, stringX);
				}
				isOverlap = false;
			}
			
			boolean textHasEnoughRoom = !isOverlap && stringX - arrowX < MINIMUM_BAR_WIDTH;
			if (textHasEnoughRoom) {
				textBounds.x = stringX; 
				textBounds.y = textY - fontMetrics.getAscent();
				textBounds.width = stringWidth;
				textBounds.height = fontMetrics.getHeight();
			}
			if (textHasEnoughRoom && drawText) {
				ViewUtils.drawStringByTextStyle(g, sizeStr, stringX, textY, sizeTs,
						null);
				stringX += g.getFontMetrics(sizeTs.getFont()).stringWidth(sizeStr);
				ViewUtils.drawStringByTextStyle(g, labelStr, stringX, textY, labelTs,
						null);
			}
		}
		return textBounds;
	}

	/**
	 * Places the used-volumes text above the bar, ending at its section's arrow but not left of
	 * the main bar. If it would come within MIN_TEXT_GAP of the hard total, it merges as "<size>
	 * Used Volumes of " when the total allows. When the total is showing its free text, the
	 * used-volumes text is shifted left to keep the gap instead.
	 */
	private Rectangle drawVolUsedText(Graphics g, int y, TextRectangle hardTotalTextBounds, boolean drawText) {
		int textY = y + TEXT_GAP_ABOVE_BAR;
		
		Rectangle textBounds = new Rectangle();
		
		if (volumeUsedBounds.width > 0) {
			int volUsedArrowX = getArrowXAtTheEndOfRectangle(volumeUsedBounds);
			
			String sizeStr = getSizeString(volumesUsed);
			String labelStr = " Used Volumes";
			TextStyle sizeTs = getTextStyle(ACTIVE_HARD_VOLUME, false, true, true);
			TextStyle labelTs = getTextStyle(ACTIVE_HARD_VOLUME, true, true, false);
			FontMetrics fontMetrics = g.getFontMetrics(labelTs.getFont());
			int stringWidth = fontMetrics.stringWidth(sizeStr + labelStr);
			
			int stringX = Math.max(mainBarBounds.x, volUsedArrowX - stringWidth);
			boolean isOverlap = hardTotalTextBounds.x - MIN_TEXT_GAP - stringWidth < stringX;
			
			boolean merged = false;
			
			if(hardTotalTextBounds.isAllowMerge()) {
				if (isOverlap || hardTotalTextBounds.isTextMerged()) {
					labelStr += " of ";
					stringWidth = fontMetrics.stringWidth(sizeStr + labelStr);
					stringX = hardTotalTextBounds.x - stringWidth;
					merged = true;
				}
				
			} else {
				stringX = Math.min(hardTotalTextBounds.x - MIN_TEXT_GAP - stringWidth, stringX);
			}
				
			
			boolean isMouseOver = lastBarActive == ACTIVE_HARD_VOLUME;
			if (isMouseOver) {
				
				if (!hardTotalTextBounds.isTextMerged() && !merged) {
					labelStr += " (" + StorageUtil.getUsedPercentage(volumesUsed, hardTotal) + "%)";
					stringWidth = fontMetrics.stringWidth(sizeStr + labelStr);
					stringX = Math.max(mainBarBounds.x, volUsedArrowX - stringWidth);
				} else {
					stringX = Math.max(mainBarBounds.x, stringX);
				}
				isOverlap = false;
			}
			
			// The text is placed only if it starts at x 0 or more and, unless merged, still
			// reaches its arrow; after a left shift past arrowX - stringWidth it is left out.
			boolean shouldDrawText = stringX >= 0;
			shouldDrawText = shouldDrawText && (merged || (volUsedArrowX - stringWidth <= stringX));
			
			if (shouldDrawText) {
				textBounds.x = stringX; 
				textBounds.y = textY - fontMetrics.getAscent();
				textBounds.width = stringWidth;
				textBounds.height = fontMetrics.getHeight();
			}
			
			// While the used snapshots are hovered, their wider text takes priority: it is
			// measured against this text, and if it starts before this one ends, this text is
			// hidden and reports width 0.
			if (lastBarActive == ACTIVE_HARD_SNAPSHOT) {
				Rectangle snapUsedTextBounds = drawSnapUsedText(g, y, textBounds, hardTotalTextBounds, false);
				if (snapUsedTextBounds.x < textBounds.x + textBounds.width) {
					drawText = false;
					textBounds.width = 0;
				}
			}
			if (shouldDrawText && drawText) {
				ViewUtils.drawStringByTextStyle(g, sizeStr, stringX, textY, sizeTs,
						null);
				stringX += g.getFontMetrics(sizeTs.getFont()).stringWidth(sizeStr);
				ViewUtils.drawStringByTextStyle(g, labelStr, stringX, textY, labelTs,
						null);
			}
		}
		return textBounds;
	}
	
	/**
	 * Soft-bar counterpart of drawVolUsedText for the allocated-volumes text below the bar, using
	 * softVolumesUsed and the soft total. It always returns bounds at the computed position, with
	 * width 0 meaning the text is hidden.
	 */
	private Rectangle drawVolCommittedText(Graphics g, int y, TextRectangle softTotalTextBounds, boolean drawText) {
		int textY = y + TEXT_GAP_BELOW_BAR;
		
		int volumesCommitedArrowX = getArrowXAtTheEndOfRectangle(volumesCommittedBounds);
		
		String sizeStr = getSizeString(softVolumesUsed);
		String labelStr = " Volumes Allocated";
		TextStyle sizeTs = getTextStyle(ACTIVE_SOFT_VOLUME, false, false, true);
		TextStyle labelTs = getTextStyle(ACTIVE_SOFT_VOLUME, false, false, false);
		FontMetrics fontMetrics = g.getFontMetrics(labelTs.getFont());
		int stringWidth = fontMetrics.stringWidth(sizeStr + labelStr);
		
		int stringX = Math.max(mainBarBounds.x, volumesCommitedArrowX - stringWidth);
		// Overlap means that the text, right-aligned to its arrow, would come within MIN_TEXT_GAP
		// of the soft total.
		boolean isOverlap = softTotalTextBounds.x - MIN_TEXT_GAP - stringWidth < stringX;
	
		boolean merged = false;
		if(softTotalTextBounds.isAllowMerge()) {
			if (isOverlap || softTotalTextBounds.isTextMerged()) {
				labelStr += " of ";
				stringWidth = fontMetrics.stringWidth(sizeStr + labelStr);
				stringX = softTotalTextBounds.x - stringWidth;
				merged = true;
			}
		} else {
			stringX = Math.min(softTotalTextBounds.x - MIN_TEXT_GAP - stringWidth, stringX);
		}
		
		boolean isMouseOver = lastBarActive == ACTIVE_SOFT_VOLUME;
		if (isMouseOver) {
			if (!softTotalTextBounds.isTextMerged() && !merged) {
				labelStr += " (" + StorageUtil.getUsedPercentage(softVolumesUsed, softTotal) + "%)";
				stringWidth = fontMetrics.stringWidth(sizeStr + labelStr);
				stringX = Math.max(mainBarBounds.x, volumesCommitedArrowX - stringWidth);
			} else {
				stringX = Math.max(mainBarBounds.x, stringX);
			}
			isOverlap = false;
		}
		
		boolean shouldDrawText = stringX >= 0;

		Rectangle textBounds = new Rectangle(stringX, textY  - fontMetrics.getAscent(), stringWidth, fontMetrics.getHeight());
		// With no allocated volumes the width is first zeroed so the snapshot text measured next
		// can use the space. It is restored only if that text is absent or starts more than
		// MIN_TEXT_GAP after this one.
		if (softVolumesUsed == 0) {
			textBounds.width = 0;		
		} 
		
		// Measured in every case; the result is used only on snapshot hover or when there are no
		// allocated volumes.
		Rectangle snapCommitedTextBounds = drawSnapCommittedText(g, y, textBounds, softTotalTextBounds, false);
		
		if (lastBarActive == ACTIVE_SOFT_SNAPSHOT) {
			if (snapCommitedTextBounds.x < textBounds.x + textBounds.width) {
				drawText = false;
				textBounds.width = 0;
			}
		} else if (softVolumesUsed == 0) {
			if (snapCommitedTextBounds.width == 0 || snapCommitedTextBounds.x > textBounds.x + stringWidth + MIN_TEXT_GAP) {
				textBounds.width = stringWidth;
			}
		}
		
		if (!shouldDrawText) {
			textBounds.width = 0;
		}
			
		if (drawText && textBounds.width > 0) {
			ViewUtils.drawStringByTextStyle(g, sizeStr, stringX, textY, sizeTs, null);
			stringX += g.getFontMetrics(sizeTs.getFont()).stringWidth(sizeStr);
			ViewUtils.drawStringByTextStyle(g, labelStr, stringX, textY, labelTs, null);
		}
		return textBounds;
	}

	/**
	 * Places "<size> Hard" so that it ends at the hard bar's bounds arrow, then measures the
	 * used-volumes and used-snapshots texts against it. If either reaches its x, the total is
	 * merged and reads after the part text, e.g. "500 GB Used Volumes of 1000 GB Hard", and gains
	 * the part's percentage when hovered. Hovering hard free instead rewrites it as "300 GB Hard
	 * Free of 1000 GB Hard (n%)" and forbids merging, so the parts keep their gap.
	 */
	private TextRectangle drawHardTotalText(Graphics g, int y, boolean drawText) {
		int textY = y + TEXT_GAP_ABOVE_BAR;
		int hardTotalArrowX = getBoundsArrowXAtTheEndOfRectangle(hardTotalBarBounds);

		String sizeStr = getSizeString(hardTotal);
		String labelStr = " Hard";
		TextStyle sizeTs = getTextStyle(ACTIVE_HARD_FREE, false, true, true);
		TextStyle labelTs = getTextStyle(ACTIVE_HARD_FREE, true, true, false);
		FontMetrics fontMetrics = g.getFontMetrics(labelTs.getFont());
		int stringWidth = fontMetrics.stringWidth(sizeStr + labelStr);
		
		int maxHardX = hardTotalArrowX - stringWidth;
		int hardTotalX = hardTotalArrowX - stringWidth;

		
		TextRectangle hardTotalTextBounds = new TextRectangle(hardTotalX , textY  - fontMetrics.getAscent(), stringWidth, fontMetrics.getHeight());

		Rectangle volumesUsedTextBounds = drawVolUsedText(g, y, hardTotalTextBounds, false);
		
		boolean isMerge = 
			volumesUsedTextBounds.x + volumesUsedTextBounds.width >= hardTotalTextBounds.x;
		
		// Width of the merged part text, kept as the minimum distance between the main bar's left
		// edge and the total.
		int mergedLeftRectWidth = isMerge ? volumesUsedTextBounds.width : 0;
			
		boolean mouseIsOver = lastBarActive == ACTIVE_HARD_VOLUME || lastBarActive == ACTIVE_HARD_SNAPSHOT;
		// A hovered merged used-volumes text is measured again, and the total is moved to start no
		// earlier than where that text ends.
		if (isMerge && mouseIsOver) {
			volumesUsedTextBounds = drawVolUsedText(g, y, hardTotalTextBounds, false);
			hardTotalX = Math.max(volumesUsedTextBounds.x + volumesUsedTextBounds.width, hardTotalX);
			labelStr += " (" + StorageUtil.getUsedPercentage(volumesUsed, hardTotal) + "%)";
		} else {
			Rectangle snapshotsUsedTextBounds = drawSnapUsedText(g, y, volumesUsedTextBounds, hardTotalTextBounds, false);
			isMerge = snapshotsUsedTextBounds.x + snapshotsUsedTextBounds.width >= hardTotalTextBounds.x;
			mergedLeftRectWidth = isMerge ? snapshotsUsedTextBounds.width : mergedLeftRectWidth;
			hardTotalTextBounds.setTextMerged(isMerge);

			if (isMerge && mouseIsOver) {
				snapshotsUsedTextBounds = drawSnapUsedText(g, y, volumesUsedTextBounds, hardTotalTextBounds, false);
				hardTotalX = Math.max(snapshotsUsedTextBounds.x + snapshotsUsedTextBounds.width, hardTotalX);
				labelStr += " (" + StorageUtil.getUsedPercentage(snapshotsUsed, hardTotal) + "%)";
			} else if (lastBarActive == ACTIVE_HARD_FREE) {
				
				sizeStr = getSizeString(hardFree) + " Hard Free of " + sizeStr;
				labelStr += " (" +  StorageUtil.getUsedPercentage(hardFree, hardTotal) + "%)";
				isMerge = true;
				hardTotalTextBounds.setAllowMerge(false);
			}
		}
		
		// Once merged, the total is re-measured and moved left so it still ends at the arrow, but
		// not left of the main bar plus the merged part's width.
		isMerge = isMerge || mergedLeftRectWidth > 0;
		hardTotalTextBounds.setTextMerged(isMerge);
		if (isMerge) {
			stringWidth = fontMetrics.stringWidth(sizeStr + labelStr);
			maxHardX = hardTotalArrowX - stringWidth;
			hardTotalX = Math.min(maxHardX, hardTotalX);
			hardTotalX = Math.max(mainBarBounds.x + mergedLeftRectWidth , hardTotalX);
			hardTotalTextBounds.x = hardTotalX;
			hardTotalTextBounds.width = stringWidth;
		}
		
		if (drawText) {
			ViewUtils.drawStringByTextStyle(g, sizeStr, hardTotalX, textY, sizeTs,
					null);
			int hardSizeX = hardTotalX + g.getFontMetrics(sizeTs.getFont()).stringWidth(sizeStr);
			ViewUtils.drawStringByTextStyle(g, labelStr, hardSizeX, textY, labelTs,
					null);
		}
		return hardTotalTextBounds;
	}
	
	/**
	 * Soft-bar counterpart of drawHardTotalText, placed below the bar and ending at the main bar's
	 * bounds arrow moved left by HARD_BAR_LEFT_PADDING. Here soft free hover is checked before
	 * merging and takes precedence; allocated-volumes or reserved-snapshots texts that reach the
	 * total merge into it.
	 */
	private TextRectangle drawSoftTotalText(Graphics g, int y, boolean drawText) {
		int textY = y + TEXT_GAP_BELOW_BAR;
		int softTotalArrowX = getBoundsArrowXAtTheEndOfRectangle(mainBarBounds) -  HARD_BAR_LEFT_PADDING;
		
		String sizeStr = getSizeString(softTotal);
		String labelStr = " Soft";
		TextStyle sizeTs = getTextStyle(ACTIVE_SOFT_TOTAL, false, false, true);
		TextStyle labelTs = getTextStyle(ACTIVE_SOFT_TOTAL, false, false, false);
		FontMetrics fontMetrics = g.getFontMetrics(labelTs.getFont());
		int stringWidth = fontMetrics.stringWidth(sizeStr + labelStr);
		
		int maxSoftX = softTotalArrowX - stringWidth;
		int softTotalX = softTotalArrowX - stringWidth ;

		TextRectangle softTotalTextBounds = new TextRectangle(softTotalX , textY  - fontMetrics.getAscent(), stringWidth, fontMetrics.getHeight());
		
		Rectangle volCommitTextBounds = drawVolCommittedText(g, y, softTotalTextBounds, false);
		boolean isMerge = volCommitTextBounds.x + volCommitTextBounds.width >= softTotalTextBounds.x;
		softTotalTextBounds.setTextMerged(isMerge);
		
		boolean showFreeSoft = lastBarActive == ACTIVE_SOFT_FREE; 
		boolean mouseIsOverVolOrSnap = lastBarActive == ACTIVE_SOFT_VOLUME || lastBarActive == ACTIVE_SOFT_SNAPSHOT;
		
		if (showFreeSoft) {
			sizeStr = getSizeString(softFree) + " Soft Free of " + sizeStr; 
			labelStr += " (" + StorageUtil.getUsedPercentage(softFree, softTotal)+ "%)";
			isMerge = true;
			softTotalTextBounds.setAllowMerge(false);
		} else if (isMerge && mouseIsOverVolOrSnap) {
			volCommitTextBounds = drawVolCommittedText(g, y, softTotalTextBounds, false);
			softTotalX = Math.max(volCommitTextBounds.x + volCommitTextBounds.width, softTotalX);
			labelStr += " (" + StorageUtil.getUsedPercentage(softVolumesUsed, softTotal)+ "%)";
		} else {
			Rectangle snapCommitTextBounds = 
				drawSnapCommittedText(g, y, volCommitTextBounds, softTotalTextBounds, false);
			isMerge = snapCommitTextBounds.x + snapCommitTextBounds.width >= softTotalTextBounds.x;
			softTotalTextBounds.setTextMerged(isMerge);
			if (isMerge && mouseIsOverVolOrSnap) {
				snapCommitTextBounds = drawSnapCommittedText(g, y, volCommitTextBounds, softTotalTextBounds, false);
				softTotalX = Math.max(snapCommitTextBounds.x + snapCommitTextBounds.width, softTotalX);
				labelStr += " (" + getCommittedSnapshotsPercents() + "%)";
			}
		}
			
		// The position is recomputed only when hover changed the text; a merged but unhovered
		// total keeps its place ending at the arrow.
		if ((mouseIsOverVolOrSnap || showFreeSoft) && isMerge) {
			stringWidth = fontMetrics.stringWidth(sizeStr + labelStr);
			maxSoftX = softTotalArrowX - stringWidth;
			softTotalX = Math.min(maxSoftX, softTotalX);
			softTotalTextBounds.x = softTotalX;
			softTotalTextBounds.width = stringWidth;
		}
		
		if (drawText) {
			ViewUtils.drawStringByTextStyle(g, sizeStr, softTotalX, textY, sizeTs,
					null);
			int softSizeX = softTotalX + g.getFontMetrics(sizeTs.getFont()).stringWidth(sizeStr);
			ViewUtils.drawStringByTextStyle(g, labelStr, softSizeX, textY, labelTs,
					null);
		}
		return softTotalTextBounds;
	}
	
	/**
	 * Draws the end marker of a bar. For the soft total it is a down arrow at the main bar's end
	 * less the padding, using the hover variant when soft free is active. For hard free it is an
	 * up bounds arrow over the hard bar's end when the hard total text ends left of it, and
	 * otherwise an image from poolUsageArrows placed 15 px above y.
	 */
	private void paintBarArrow(Graphics g, int y, int area) {		
		int arrowUpY = y - 15; // Place arrow some px above bars
		int arrowDownY = y - 3;
		
		if(area == ACTIVE_SOFT_TOTAL) {
			Image arrowImage = XIVImages.poolUsageBoundsArrows[ARROW_DOWN][ARROW_REGULAR];
			if(lastBarActive == ACTIVE_SOFT_FREE) {
				arrowImage = XIVImages.poolUsageBoundsArrows[ARROW_DOWN][ARROW_OVER];
			}
			g.drawImage(arrowImage, getBoundsArrowXAtTheEndOfRectangle(mainBarBounds) -  HARD_BAR_LEFT_PADDING, 
					y - mainBarBounds.height / 2 + 3, null);
		}
		
		if(area == ACTIVE_HARD_FREE) {
			int arrowX = getBoundsArrowXAtTheEndOfRectangle(hardTotalBarBounds);
			if(arrowX + 1 > hardTotalTextBounds.x + hardTotalTextBounds.width) {
				if (lastBarActive == ACTIVE_HARD_FREE) {
					g.drawImage(XIVImages.poolUsageBoundsArrows[ARROW_UP][ARROW_OVER], 
							arrowX, y - mainBarBounds.height  - 1, null);
				} else {
					g.drawImage(XIVImages.poolUsageBoundsArrows[ARROW_UP][ARROW_REGULAR], 
							arrowX, y - mainBarBounds.height  - 1, null);
				}
			} else {
				if(lastBarActive == ACTIVE_HARD_FREE) {
					g.drawImage(XIVImages.poolUsageArrows[ARROW_UP][ARROW_REGULAR], 
							getArrowXAtTheEndOfRectangle(hardTotalBarBounds), 
							arrowUpY, null);
				} else {
					g.drawImage(XIVImages.poolUsageArrows[ARROW_UP][ARROW_OVER], 
							getArrowXAtTheEndOfRectangle(hardTotalBarBounds), 
							arrowUpY, null);
				}
			}
		}
	}

	/**
	 * x that centres an arrow image on the rectangle's right edge: right edge minus half the arrow
	 * width minus 1. For example, x 10, width 200 and a 9 px arrow give 205.
	 */
	public static int getArrowXAtTheEndOfRectangle(Rectangle rect) {
		int arrowWidth = XIVImages.poolUsageArrows[ARROW_UP][ARROW_REGULAR].getWidth(null);
		return rect.x + rect.width - arrowWidth / 2 - 1;
	}
	
	/**
	 * x that puts a bounds arrow flush inside the right edge: right edge minus the full arrow
	 * width, e.g. 210 - 9 = 201.
	 */
	public static int getBoundsArrowXAtTheEndOfRectangle(Rectangle rect) {
		int arrowWidth = XIVImages.poolUsageBoundsArrows[ARROW_UP][ARROW_REGULAR].getWidth(null);
		return rect.x + rect.width - arrowWidth;
	}

	/**
	 * Draws the hard bar in its threshold colour with used-volumes, used-snapshots and free parts.
	 * It stores the three returned part rectangles for hit-testing and text placement, and queues
	 * the same call for replay.
	 */
	protected void paintHardBars(Graphics g, int y) {
		int volumeUsedPercent = StorageUtil.getUsedPercentage(volumesUsed, hardTotal);
		int snapshotUsedPercent = StorageUtil.getUsedPercentage(snapshotsUsed, hardTotal);

		if (snapshotUsedPercent > 0) {
			setSnapshotUsedImages(volumeUsedPercent, snapshotUsedPercent);
		}

		int colorIndex = getColorFromPercentage();
		
		// Marks only the middle (snapshot) piece; the same array is handed to the replay.
		Boolean[] noStretchMiddle = {false,true,false};
		int volumesOverIndex = lastBarActive == ACTIVE_HARD_VOLUME ? ARROW_OVER : ARROW_REGULAR;
		int hardFreeOverIndex = lastBarActive == ACTIVE_HARD_FREE ? ARROW_OVER : ARROW_REGULAR;
		
		Image [] left = usedVolumesImages[colorIndex][volumesOverIndex];

		Rectangle [] bounds = ViewUtils.drawPercentageBar((Graphics2D) g, 
				left, 
				usedSnapshotImages, 
				hardImages[hardFreeOverIndex],
				hardTotalBarBounds, 
				volumeUsedPercent, 
				snapshotUsedPercent, 
				noStretchMiddle, 
				true,
				5);

		
		volumeUsedBounds = bounds[0];
		snapshotUsedBounds = bounds[1];
		hardFreeBounds = bounds[2];
		
		barsToDrawList.add(new BarDrawData(ACTIVE_HARD_VOLUME, left, usedSnapshotImages, hardImages[hardFreeOverIndex],
				hardTotalBarBounds, volumeUsedPercent, snapshotUsedPercent, noStretchMiddle));
	}

	/**
	 * Chooses the used-snapshot images by threshold colour and by whether the used snapshots are
	 * hovered.
	 */
	private void setSnapshotUsedImages(int volumeUsedPercent,
			int snapshotUsedPercent) {
		int overIndex = lastBarActive == ACTIVE_HARD_SNAPSHOT ? ARROW_OVER : ARROW_REGULAR;
		int colorIndex = getColorFromPercentage();
		usedSnapshotImages = XIVImages.poolUsageSnapshotBarColors[colorIndex][overIndex];
	}

	/**
	 * Sizes the hard bar first: the main width less both paddings, times hardTotal / softTotal,
	 * with softTotal taken as at least 1. For example, 475 px wide with 500 hard and 1000 soft
	 * gives 461 * 0.5 = 230 px. The hard bar sits 7 px inside the main bar and is centred one
	 * pixel below y. The allocated and reserved sections are then drawn across the whole main bar.
	 */
	protected void paintCommittedBar(Component c, Graphics g, int y) {
		int hardBarWidth = (int) ((mainBarBounds.width - 2 * HARD_BAR_LEFT_PADDING) * hardTotal / Math.max(softTotal, 1));
    	int barHeight = XIVImages.poolUsageUsedHardBar[0][0][0].getHeight(null);
    	int verticalMiddle = y - barHeight / 2 + 1;
		hardTotalBarBounds = new Rectangle(mainBarBounds.x + HARD_BAR_LEFT_PADDING, verticalMiddle, hardBarWidth, barHeight);
		
		double committedVolPercents = StorageUtil.getUsedPercentage(softVolumesUsed, softTotal);
		double committedSnapPercents = getCommittedSnapshotsPercents();
		boolean totalIs100 = committedVolPercents + committedSnapPercents == 100;
		
        // When hard equals soft the bars share a scale but the hard bar is inset. Each percentage
        // is therefore converted to its pixel on the hard bar and back to a main-bar percentage,
        // so the soft section edges line up with the hard bar. 0 and 100 are kept exact, and when
        // the two parts totalled 100 the snapshot share becomes 100 minus the new volume share, so
        // the sections still fill the bar.
        if (hardTotal == softTotal) {
        	int xCoordinateOnHardBar = (int) (hardTotalBarBounds.x + 
        			Math.round(hardTotalBarBounds.width * committedVolPercents / 100));
        	double newCommittedVolPercents = getNewCommittedVolPercents(xCoordinateOnHardBar);
			committedVolPercents = committedVolPercents == 0 ? 0 : committedVolPercents == 100 ? 100 : newCommittedVolPercents;

			xCoordinateOnHardBar = (int) (hardTotalBarBounds.x + 
					hardTotalBarBounds.width * committedSnapPercents / 100);
			double newCommittedSnapPercents = getNewCommittedVolPercents(xCoordinateOnHardBar);
			committedSnapPercents = committedSnapPercents == 0 ? 0 : 
				committedSnapPercents == 100 ? 100 : 
					totalIs100 ? 100 - newCommittedVolPercents : newCommittedSnapPercents;
		}

        int volumesOverIndex = lastBarActive == ACTIVE_SOFT_VOLUME ? ARROW_OVER : ARROW_REGULAR;
	
		Image [] allocatedVolumesImages = XIVImages.poolUsageBarCommittedColors[volumesOverIndex];

		int snapshotsOverIndex = lastBarActive == ACTIVE_SOFT_SNAPSHOT ? ARROW_OVER : ARROW_REGULAR;
		Image [] committedSnapshotImages = XIVImages.poolUsageCommittedSnapshotsBar[snapshotsOverIndex];
		
		Boolean[] noStretchMiddle = {false,true,false};

		Rectangle [] drawPercentageBar = ViewUtils.drawPercentageBar((Graphics2D)g, allocatedVolumesImages, 
				committedSnapshotImages, null, mainBarBounds,  
				committedVolPercents, committedSnapPercents, noStretchMiddle, true,5);
		
		volumesCommittedBounds = drawPercentageBar[0];
		snapshotsCommittedBounds = drawPercentageBar[1];
		
		barsToDrawList.add(new BarDrawData(ACTIVE_SOFT_VOLUME, allocatedVolumesImages, committedSnapshotImages, null,
				mainBarBounds, committedVolPercents, committedSnapPercents, noStretchMiddle));
	}

	/**
	 * Converts an x back to a percentage of the main bar; if rounding that percentage back to
	 * pixels misses x, x + 1 is used instead. With the main bar at x 10, width 500, an x of 260
	 * gives 50.0, which maps back to 260.
	 */
	protected double getNewCommittedVolPercents(int xCoordinateOnHardBar) {
		double newPercents = (100f * (xCoordinateOnHardBar - mainBarBounds.x)) / mainBarBounds.width;
		if (Math.round((newPercents / 100 * mainBarBounds.width) + mainBarBounds.x) != xCoordinateOnHardBar) {
			newPercents = (100f * (xCoordinateOnHardBar + 1 - mainBarBounds.x)) / mainBarBounds.width;
		}
		return newPercents;
	}

	/**
	 * Reserved snapshot share of the soft total, cut so that allocated plus reserved never passes
	 * 100; e.g. 70 % and 40 % give 30.
	 */
	protected int getCommittedSnapshotsPercents() {
		int committedVolPercents = StorageUtil.getUsedPercentage(softVolumesUsed, softTotal);
		int committedSnapPercents = StorageUtil.getUsedPercentage(snapshotsTotal, softTotal);
		return committedVolPercents + committedSnapPercents > 100 ? 100 - committedVolPercents : committedSnapPercents;
	}
	
	/**
	 * Builds the style for a number (dark grey) or a label (light grey). With either threshold
	 * flag the threshold colour is computed; it replaces the colour only with colorByThreshold,
	 * and any non-blue level makes the font bold. Hard-free labels always use the pale blue. When
	 * the area is hovered or the row is active, the bold font is used and text not coloured by
	 * threshold turns dark grey.
	 */
	private TextStyle getTextStyle (int activeArea, boolean colorByThreshold, boolean fontByThreshold, boolean isNumber) {
		Color mainColor = isNumber ? REGULAR_BOLD_TEXT_COLOR : REGULAR_TEXT_COLOR;
		boolean shouldBeBoldAnyway = false;
		if (colorByThreshold || fontByThreshold) {
			Color color = getMainColor(isNumber);
			mainColor = colorByThreshold ? color : mainColor;
			shouldBeBoldAnyway = !color.equals(BLUE_TEXT_COLOR) ;
		}
		
		// Messy hard code for blue color
		if (activeArea == ACTIVE_HARD_FREE && !isNumber) {
				mainColor = BLUE_HARD_TEXT_COLOR;
		}
		
		if(lastBarActive != activeArea && !isActiveRow()) {
			return new TextStyle(shouldBeBoldAnyway ? XIVImages.poolUsageFontOver : XIVImages.poolUsageFont, mainColor); 
		} else {
			Font mainFont = XIVImages.poolUsageFontOver;
			mainColor = !colorByThreshold ? REGULAR_BOLD_TEXT_COLOR : mainColor;
			return new TextStyle(mainFont, mainColor);
		}
	}

	/**
	 * Maps threshold indexes 2, 3 and 4 to yellow, orange and red, and any other index, including
	 * 0, to blue.
	 */
	protected Color getMainColor(boolean isNumber) {
		int color = getColorFromPercentage();
		
		Color mainColor;
		switch (color) {
		case 2: mainColor = YELLOW_TEXT_COLOR; break;
		case 3: mainColor = ORANGE_TEXT_COLOR; break;
		case 4: 	mainColor = RED_TEXT_COLOR; break;
		default : mainColor = BLUE_TEXT_COLOR;
		}
		return mainColor;
	}

	/**
	 * Builds mainBarBounds from the icon's x: the bar starts at x 10 and is 2 * (x - 10) -
	 * RIGHT_SPACE_PADDING wide, so x 260 gives 475 px ending at 485. y is the bar's vertical
	 * centre, and every later paint step reads these bounds.
	 */
	protected void paintMainBar(Component c, Graphics g, int x, int y) {
    	int barWidth = 2 * (x - 10) - RIGHT_SPACE_PADDING;
    	int barHeight = XIVImages.poolUsageMainBar[0].getHeight(null);
    	int verticalMiddle = y - barHeight / 2;
		mainBarBounds = new Rectangle(10, verticalMiddle, barWidth, barHeight);
		ViewUtils.drawLeftCenterRightSlices(XIVImages.poolUsageMainBar, mainBarBounds, g, c);
		paintBarArrow(g, y, ACTIVE_SOFT_TOTAL);
	}

	/**
	 * Sizes below 10000 GB show as whole GB; larger ones are divided by 1000 and truncated to
	 * whole TB. So 9999 gives "9999 GB" and 12500 gives "12 TB".
	 */
	public static String getSizeString(double sizeInGB) {
		if(sizeInGB < 10000) {
			return (int)sizeInGB + " GB";
		}
		return (int)(sizeInGB / 1000d) + " TB";
	}

	public boolean isActiveRow() {
		return activeRow;
	}
	
	/**
	 * Captured arguments of one drawPercentageBar call, kept so the bar can be drawn again after
	 * its section arrows. drawBar repeats the call with false where the first draw passed true.
	 * areaId tells drawSectionsAndBars whether this is the soft bar (ACTIVE_SOFT_VOLUME) or the
	 * hard bar.
	 */
	public static class BarDrawData{
		private static final long serialVersionUID = 11L;
	
		private int areaId;
		private Image[] left,center,right;
		private Rectangle bounds;
		private double leftPercent,centerPercent;
		private Boolean[] noStretchForMiddleImage;
		
		public BarDrawData(int areaId, Image[] left, Image[] center,
				Image[] right, Rectangle bounds, double leftPercent,
				double centerPercent, Boolean[] noStretchForMiddleImage) {
			super();
			this.areaId = areaId;
			this.left = left;
			this.center = center;
			this.right = right;
			this.bounds = bounds;
			this.leftPercent = leftPercent;
			this.centerPercent = centerPercent;
			this.noStretchForMiddleImage = noStretchForMiddleImage;
		}

		public Rectangle[] drawBar(Graphics2D g) {
			return ViewUtils.drawPercentageBar(g, left, center, right, bounds, leftPercent, centerPercent,
					noStretchForMiddleImage, false,5);
		}
		
		public int getAreaId() {
			return areaId;
		}
	}
}
