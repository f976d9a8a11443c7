package com.obtaren.xtable;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTipBarView;
import com.obtaren.common.objects.Pool;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ToolTipManager;
import javax.swing.tree.TreeNode;

@SuppressWarnings("rawtypes")
public class VolumesByPoolsRowRenderer extends AbstractRowRenderer {
	
	private static final long serialVersionUID = 11L;
	
	private Image[] usedImages			= XIVImages.barVolumesByPoolColors[0][0];
	private Image[] hardImages			= XIVImages.barVolumesByPoolColors[0][1];
	private Image[][] usedAndHardImages	= {usedImages, hardImages};
	
	private Image[] snapshotAlertImages		= {null, null, XIVImages.poolSnapshotAlertYellow, 
					XIVImages.poolSnapshotAlertOrange, XIVImages.poolSnapshotAlertRed};
	private Image[] softImages					= XIVImages.barVolumesByPoolEmpty;

	private DecimalFormat formatSingleFractionDigit	= new DecimalFormat();

	private Map<Object, Rectangle> alertRectMap = new HashMap<Object, Rectangle>();
	private final int capacityBarLength = 200;
	
	public VolumesByPoolsRowRenderer() {
		this.formatSingleFractionDigit.setMinimumFractionDigits(1);
		this.formatSingleFractionDigit.setMaximumFractionDigits(1);
	}
	
	public void setMousePosition(Point mousePosition) {
		
		super.setMousePosition(mousePosition);
		
		// Each move resets the normal delay; only a hover over a snapshot alert drops it to 1 ms
		// so that tooltip shows at once.
		ToolTipManager.sharedInstance().setInitialDelay(750);
		if (mousePosition != null && table != null) {
			int rowIndex = table.rowAtPoint(mousePosition);
			if (rowIndex!=-1) {
				Object row = table.getRow(rowIndex);
				// The copy keeps the caller's point intact, then it is shifted into row
				// coordinates so it can be compared with the rectangles stored per row.
				mousePosition = new Point (mousePosition);
				mousePosition.translate(0, -table.getCellRect(rowIndex, 0, true).y);
				if (alertRectMap.containsKey(row) && alertRectMap.get(row).contains(mousePosition))
					ToolTipManager.sharedInstance().setInitialDelay(1);
			}
		}
	}
	
	protected void paintRow(Graphics g, Rectangle clip, Object row, boolean rowIsSelected,
			boolean rowIsFocused, TreeNode rowNode, int rowWidth, int rowHeight, XTable table,
			int fgXDelta) {
		
		if (!(row instanceof Pool))
			return;
		
		Pool pool = (Pool)row; 
		
		/**
		 * Pool Capacity Bar
		 */
		int barStartX = drawPoolCapacityBar(pool, g, rowWidth, rowHeight);
		
		/**
		 * "1000 GB" - rendered after the capacity bar
		 */
		String softSize = formatSingleFractionDigit(pool.getSize()) + " GB Hard";
		g.drawString(softSize, barStartX, getVerticalYForTextCenter(g.getFontMetrics()));
		barStartX += g.getFontMetrics().stringWidth(softSize) + 2;
		
		/**
		 * Snapshot Alert
		 */
		drawSnapshotAlertIfNeeded(pool, g, rowWidth, rowHeight);
	}
	
	/**
	 * Draw A snapshot alert image and remeber its rectangle for the tooltip
	 * @param pool we need the pool to get the snapshot usage
	 * @param g graphics
	 */
	public void drawSnapshotAlertIfNeeded(Pool pool, Graphics g, int rowWidth, int rowHeight) {

		Integer snapshotsUsed	= pool.getSnapshotsUsed();
		Integer snapshotsSize	= pool.getSnapshotsSize();
		
		// Percent of snapshot space used, truncated: 45 used of 60 gives 75; a zero snapshot size
		// divides a float by zero and the cast yields Integer.MAX_VALUE.
		int  snapshotPercent	= (int)(100f*snapshotsUsed.intValue()/snapshotsSize.intValue());
		
		int alertImageColor		= this.getSnapshotsAlertColor(snapshotPercent); 
		
		// Indexes 0 and 1 hold null, so colour indexes below 2 draw no alert.
		if (this.snapshotAlertImages[alertImageColor] != null) {
			Image alertImage = this.snapshotAlertImages[alertImageColor];
			
			int startX = this.getStartX() - 2;
			int verticalMiddle = ((rowHeight - usedImages[0].getHeight(null))/2 + 5);
			g.drawImage(alertImage, startX, verticalMiddle, this);
			// Only the first rectangle seen for a row is kept; later paints at a new width do not
			// move it.
			if (!this.alertRectMap.containsKey(row)) {
				this.alertRectMap.put(row, new Rectangle(startX, verticalMiddle, 
						alertImage.getWidth(null), alertImage.getHeight(null)));
			}
		}
	}
	
	
	private int getSnapshotsAlertColor(int snapshotPercent) {
		
		int snapshotsThresholds[] = XIVState.getCurrentSystem().getSnapshotsThresholds(false);
		
		for (int i=0; i<snapshotsThresholds.length; i++){
			
			int currentThresholdPercent = snapshotsThresholds[i];
			
			// A zero threshold counts as disabled and is skipped; the first threshold reached, in
			// array order, picks the colour.
			if (snapshotPercent >= currentThresholdPercent && currentThresholdPercent != 0)
				return (SystemState.getColorByThresholdIndex(i));
				
		}
		
		// 0 maps to a null alert image, so no alert is drawn.
		return 0;
	}
	
	/**
	 * Draws the Pool's Capacity Bar and returns the X Offset where the drawing ends.
	 */
	public int drawPoolCapacityBar(Pool pool, Graphics g, int rowWidth, int rowHeight) {
		
		Color originalColor	= g.getColor();
		Font originalFont	= g.getFont();
		
		// Used share of the pool, rounded: size 1000 and free 970 give 3; a zero size gives 0
		// instead of dividing by zero.
		int usedPercents = (pool.getSize().intValue() == 0) ? 0 : Math.round((pool.getSize().intValue() - pool.getFree().intValue()) * 100f / pool.getSize().intValue());
		
		/**
		 * Bar Colors
		 *
		 * Pick the used/hard images according to the volume thresholds crossed by the used percentage.
		 * */

		getLeftAndRightImages(usedPercents, usedAndHardImages);
		this.usedImages = usedAndHardImages[0];
		this.hardImages = usedAndHardImages[1];
		/**
		 * hardSizePercent
		 * 
		 * The hard size fills the whole bar, unless the pool has no size.
		 */
		int hardSizePercent = (pool.getSize().intValue() == 0) ? 0 : 100;
		

		/**
		 * Draw Capacity Bar
		 */
		int startX		= this.getStartX();
		int barStartY	= ((rowHeight - usedImages[0].getHeight(null))/2 +3);
		int barCurrentX = usedImages[0].getWidth(null);
		int imageWidth;
		int imageHeight = usedImages[1].getHeight(null);
	

		// drawMinimum
		if (usedPercents > 0)
		    // if any iodems used, else will not append minimum allocated
			g.drawImage(usedImages[0], startX, barStartY, null);
		else
			g.drawImage(hardImages[0], startX, barStartY, null);
		
		// Used part in pixels: 200 * 3 * 100 / 10000 = 6.
		imageWidth = capacityBarLength * usedPercents * hardSizePercent /10000;
		g.drawImage(usedImages[1], startX + barCurrentX, barStartY, imageWidth, imageHeight, null);
		barCurrentX += imageWidth;
		
		// The hard part fills what the used part left: 200 - 6 = 194 when the pool has a size.
		imageWidth = capacityBarLength * hardSizePercent/100 - imageWidth;
		g.drawImage(hardImages[1], startX + barCurrentX, barStartY, imageWidth, imageHeight, null);
		barCurrentX += imageWidth;
		
		// the rest of the bar after the used and hard parts
		imageWidth = capacityBarLength - capacityBarLength * hardSizePercent/100;
		g.drawImage(softImages[1], startX + barCurrentX, barStartY, imageWidth, imageHeight, null);
		barCurrentX += imageWidth;
		
		// The right cap matches the last filled segment: empty, fully used, or hard.
		if (hardSizePercent < 100)
			g.drawImage(softImages[2], startX + barCurrentX, barStartY, null);
		else if (usedPercents == 100)
			g.drawImage(usedImages[2], startX + barCurrentX, barStartY, null);
		else
			g.drawImage(hardImages[2], startX + barCurrentX, barStartY, null);
		/**
		 * "3% is displayed on the bar on the left
		 */
			
		g.setFont(XIVImages.poolBarPercentagesFont);
		g.setColor(XIVImages.poolBarPercentagesColor);
		g.drawString(usedPercents + "%", startX + 12, 1 + getVerticalYForTextCenter(g.getFontMetrics()));
		
		/**
		 * Recover Graphics
		 */
		
		g.setColor(originalColor);
		g.setFont(originalFont);
		
		// Past the right cap plus a 5 pixel gap, where the caller draws the size text.
		return startX + barCurrentX + softImages[2].getWidth(null) + 5;
	}
	
	/**
	 *
	 * @param usedPercents
	 * @param leftRightImages Images for Left block and Right block are stored in an Array where [0] pertains to left and [1] to right
	 */
	public static void getLeftAndRightImages(int usedPercents, Image leftRightImages[][]) {
		
		// A replacement array is local only, so the caller never sees it; callers must pass their
		// own 2-element array.
		if (leftRightImages == null)
			leftRightImages = new Image[2][];
		// determine the color of the bar dynamically.
		int thresholds[]	= XIVState.getCurrentSystem().getVolumeThresholds(false);
		// The search starts from the second-to-last threshold, so the last entry is never read
		// here.
		int currentThreshold = thresholds[thresholds.length-2];
		int currentThresholdIndex = thresholds.length-3;
		// find the smallest threshold that is larger than 0
		while ((currentThreshold == 0) && (currentThresholdIndex >= 0)) {
			currentThreshold = thresholds[currentThresholdIndex];
			currentThresholdIndex--;
		}
		
		// Below the first non-zero threshold, or with all thresholds zero, the base colour row 0
		// is used.
		if( (currentThreshold == 0) || (usedPercents < currentThreshold) ){
			leftRightImages[0] = XIVImages.barVolumesByPoolColors[0][0];
			leftRightImages[1] = XIVImages.barVolumesByPoolColors[0][1];
		}
		else{// usedPercents >= currentThreshold
			// find what range of percentage we are in
			int nextThresholdIndex = currentThresholdIndex+1;
			// nextThresholdIndex and currentThresholdIndex vars describe the difference between
			// the current threshold and the next threshold. need to consider both when determining color
			// but always keeping note of what threshold history, only current threshold needed when determined,
			// since the color of the current range is described by percentage of used Iodems minus current threshold are relation to next threshold
			int previousThresholdIndex = 0;
			// Walks down through the non-zero thresholds while usedPercents still reaches them;
			// previousThresholdIndex ends on the last one passed.
			while (usedPercents >= currentThreshold && nextThresholdIndex >= 0){
				previousThresholdIndex = nextThresholdIndex;
				nextThresholdIndex = getNextThresholdIndex(nextThresholdIndex, thresholds);
				if (nextThresholdIndex >= 0)
					currentThreshold = thresholds[nextThresholdIndex];
			}
			// The colour rises as lower indexes are reached, then is clamped: 1 becomes 0 and
			// anything over 4 becomes 4, matching barVolumesByPoolColors rows 0 to 4.
			int colorIndex = thresholds.length-previousThresholdIndex;
			// if index is the max, reduce to 0 (closest color), or if index is minimum,
			// color index needs to be at least 1 for a color to show
			colorIndex = colorIndex == 1 ? 0 : colorIndex;
			colorIndex = colorIndex > 4 ? 4 : colorIndex;
			leftRightImages[0] = XIVImages.barVolumesByPoolColors[colorIndex][0];
			leftRightImages[1] = XIVImages.barVolumesByPoolColors[colorIndex][1];
		}
			
	}
	
	// return the next lower index whose threshold is greater than 0
	private static int getNextThresholdIndex(int thresholdIndex, int thresholds[]){
		// Returns -1 once no lower index is left, which ends the caller's loop.
		thresholdIndex--;
		if (thresholdIndex < 0){
			return -1;
		}
		int nextIndex = thresholdIndex;
		
		// need to increment even if current threshold is 0,
		//but proceeding content will only occur if currentThreshold is larger
		int currentThreshold = thresholds[nextIndex];
		nextIndex--;
		// find the smallest threshold that is larger than 0
		while ((currentThreshold == 0) && (nextIndex >= 0)) {
			currentThreshold = thresholds[nextIndex];
			nextIndex--;
		}
		// step back to the index of the threshold that was found
		if (currentThreshold>0){
			// The loop decrements once past the match, so one step back points at the non-zero
			// value; when none is found the result stays below the search start, and -1 when the
			// array is exhausted.
			nextIndex++;
		}
		return nextIndex;
	}

	protected int getStartX() {
		// The bar begins at four ninths of the row width, and the row title is limited to end
		// there.
		return 4 * getRowWidth() / 9;
	}
	
	@Override
	protected Image getRowIcon(Object row) {		
		// A pool whose soft size differs from its hard size gets the thin pool icon.
		if (!((Pool)row).getSoftSize().equals(((Pool)row).getSize()))
			return XIVImages.thinPoolBig.getImage();
		else
			return XIVImages.poolBig.getImage();
	}

	protected String formatSingleFractionDigit(Number n) {
		return this.formatSingleFractionDigit.format(n);
	}
	
	@Override
	protected int getMaxXForRowTitle() {
		return this.getStartX();
	}

	@Override
	public void setStatusLabelString(XTableStatusLabel statusLabel) {
		super.setStatusLabelString(statusLabel);
	}

	public boolean isInAlertRect (Point p) {
		// Uses the row last set on the renderer, so the point must already be in that row's
		// coordinates.
		boolean isInAlertRect = alertRectMap.containsKey(row) && alertRectMap.get(row).contains(p);
		if (isInAlertRect) {
			this.setToolTipOverride(true);
			
			Pool pool				= (Pool) this.row;
			Integer snapshotsUsed	= pool.getSnapshotsUsed();
			Integer snapshotsSize	= pool.getSnapshotsSize();
			int  snapshotPercent	= (int)(100f*snapshotsUsed.intValue()/snapshotsSize.intValue());
			
			int snapshotAlertColor	= this.getSnapshotsAlertColor(snapshotPercent);
			String title			= new StringBuffer().append("Snapshot Size: ")
												        .append(snapshotsSize).append(" GB").toString();
			
			this.setToolTipText(XIVToolTipBarView.getBarViewToolTipText(title, snapshotsUsed, 
					snapshotsSize.intValue() - snapshotsUsed.intValue(), 
					snapshotAlertColor, 0));
			
		} else
			this.setToolTipOverride(false);
		return isInAlertRect;
	}
	
	public Rectangle getSubAreaForToolTip (Point p) {
		if (this.isInAlertRect(p)){
			Rectangle redRect =  this.alertRectMap.get(this.row);
			// The stored rectangle is row-relative, so the cell's y is added back to give table
			// coordinates.
			return (new Rectangle(redRect.x, redRect.y + cellRect.y, redRect.width, redRect.height));
		} 
		return super.getSubAreaForToolTip(p);
	}
	
	public String getToolTipText(Object row, Point mousePoint) {
		
		// Converts to row coordinates in place, changing the caller's point.
		mousePoint.translate(0, -cellRect.y);
		isInAlertRect(mousePoint);
		return super.getToolTipText(row, mousePoint);
	}
}
