/*
 * A Swing panel draws a storage pool's total capacity, the part already allocated, and a resize
 * area for a volume's size, and turns drags on that area's right edge into a new size for each
 * volume. Callers supply numbers through updateBarData and updateLimitReached. paintComponent
 * draws in a fixed order because each step reads bounds or widths that an earlier step stored. The
 * mouse listeners hit-test against the bounds from the last paint and report sizes to the parent
 * dialog. Sizes map to pixels this way: the first minimum volume unit gets a fixed minimum width,
 * and the rest of the size scales linearly over the remaining width.
 */
package com.obtaren.bars;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.dialogs.volumes.DraggedBarInterface;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.state.XIVState;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.DecimalFormat;

import javax.swing.JPanel;

public class StorageVolumeResizeBar extends JPanel {

	private static final long serialVersionUID = 11L;

	/**
	 * Static and assigned 850 by every constructor, so all instances share it; tooltipNeeded uses
	 * it as the right bound.
	 */
	public static int BAR_WIDTH;

	public static final int X_PADDING = 1;
	public static final int Y_PADDING = 34;
	public static final int X_TT_PADDING = 4;
	public static final int Y_TT_PADDING = 15;

	public static final int IMAGES_LENGTH = 5;

	public static final int IMAGE_CURRENT = 0;
	public static final int IMAGE_WITH_SPARE = 1;
	public static final int IMAGE_ALLOCATED = 2;
	public static final int IMAGE_ORIGINAL_SIZE = 3;
	public static final int IMAGE_SPARE_BG = 4;
	public static final int TEXT_FREE = 5;
	public static final int TEXT_SPARE_FREE = 6;

	//
	private int tooltipToDraw	= -1;
	/**
	 * Holds the last tooltipToDraw value that was repainted, so mouseMoved can tell when it
	 * changed.
	 */
	private int lastDrawn		= -1;

	private boolean withDragDrop = true;

	private boolean mouseMove = false;
	private boolean mouseDrag = false;

	/**
	 * Indexed by the constants below and written through updateBarData. Sizes are in the same unit
	 * as MIN_VOLUME_SIZE_UNIT, because the code subtracts one from the other.
	 */
	private double[] barData = new double[7];
	public static final int POOL_TOTAL_SIZE = 0;
	public static final int POOL_FREE_SIZE = 1;
	public static final int VOLUME_SIZE = 2;
	public static final int VOLUME_ORIGINAL_SIZE = 3;
	public static final int VOLUMES_NUMBER = 4;
	public static final int POOL_SNAPSHOTS_SIZE = 5;
	public static final int POOL_VOLUMES_COMMITTED_SIZE = 6;

	/**
	 * Indexed by the LIMIT_ constants and set by the caller; any true flag turns the resizer red
	 * and hides label arrows.
	 */
	private boolean[] reachedLimit = new boolean[3];

	public static final int LIMIT_CANT_DECREASE = 0;
	public static final int LIMIT_MINIMUM_SIZE = 1;
	public static final int LIMIT_MAXIMUM_SIZE = 2;

	/**
	 * Pixel floor for minimumUnitSizeWidth, so one unit stays visible even in a very large pool.
	 */
	private static final int MIN_VOLUME_SIZE_WIDTH = 50;

	private static final int LABEL_WIDTH = 140;

	//offset of the left limit image from the end of the already allocated bar
	private final int LEFT_LIMIT_IMAGE_OFFSET = 7;
	//2 is the size of the image that defined the limit, that sticks to the allocated bar.
	//so if this is 0, it sticks one to the other, removing all image, but no image
	//can be that size, so we compensate below
	private final int LIMIT_OFFSET_FOR_INNER_POOL_BOUND = 2;

	//------------------------------------------------
	private static final long MIN_VOLUME_SIZE_UNIT = (long) XIVState.getCurrentSystem().VOLUME_UNIT;

	//width in pixels of the minimum volume size unit
	private int minimumUnitSizeWidth;

	public static final Color REGULAR_TEXT_COLOR = new Color(85, 85, 85);
	//text styles for this dialog
	private static TextStyle regularTS = StoragePoolResizeBar.regularTS;
	/**
	 * Used both to measure and to draw the volume size label text.
	 */
	private static TextStyle volNewSizeTS = new TextStyle(XIVImages.poolResizeBarFont, StoragePoolResizeBar.HARD_SOFT_TEXT_COLOR);

	//resize area limit images
	private Image[] areaLimitImagesTop = {
			XIVImages.resizeDialogResizeArea[0][0],
			XIVImages.resizeDialogResizeArea[0][1],
			XIVImages.resizeDialogResizeArea[0][3]
	};
	/**
	 * Slot 2 of this array and of areaLimitImagesTop is replaced on every paint by
	 * updateResizerLimitsImages; the arrays belong to this instance, so the swap affects no other
	 * bar.
	 */
	private Image[] areaLimitImagesBottom = {
			XIVImages.resizeDialogResizeArea[1][0],
			XIVImages.resizeDialogResizeArea[1][1],
			XIVImages.resizeDialogResizeArea[1][3]
	};
	//single total bar
	private Image[] poolBarImages = XIVImages.resizeDialogPoolBar;

	//already used
	private Image[] alreadyCommittedBarImagesNoEnd = {
			XIVImages.resizeDialogPoolCommitted[0],
			XIVImages.resizeDialogPoolCommitted[1],
			XIVImages.resizeDialogPoolCommitted[1]
	};

	/**
	 * The NoEnd variant above repeats the center slice in place of the right slice; it is used
	 * when the allocated bar stops short of the pool's end.
	 */
	private Image[] alreadyCommittedBarImages = XIVImages.resizeDialogPoolCommitted;

	/**
	 * Reassigned on each label paint by updateHardSoftLabelImages.
	 */
	private Image[] labelImage = XIVImages.resizeDialogPoolSizeLabel[0];

	/**
	 * Set by mousePressed and cleared on the next press that misses the resizer, or on exit after
	 * a move; drags are ignored while it is false.
	 */
	private boolean canResize = false;

	/**
	 * Pixels moved since the press; getNewSize adds it to the right edge recorded at press time.
	 */
	private int resizeDelta = 0;
	private int poolBarWidthRightLimitXDraggedFrom = 0;
	private int draggedFromX = 0;

	private int minWidth	= -1;

	/**
	 * Written by mouseIsOver; paint code reads it to pick hover images and arrows.
	 */
	private int lastBarActive = ACTIVE_NONE; //for colors...

	//-----------------------

	private static final int ACTIVE_NONE = -1;
	private static final int ACTIVE_RESIZE_RIGHT = 0;

	//bounds----------------
	private Rectangle poolResizeLimitsBounds = null;
	/**
	 * Each of these bounds is recorded by the last paint. They stay null before the first paint;
	 * volumeSizeLabelBounds is also null when the label did not fit.
	 */
	private Rectangle poolResizeRightLimitBounds = null;
	private Rectangle poolResizeRightLimitArrowsBounds = null;
	private Rectangle totalPoolBounds = null;
	private Rectangle poolCommittedBarBounds = null;
	private Rectangle volumeSizeLabelBounds = null;

	/**
	 * Cached start x of the resize area. getLeftLimitStartX fills it; only an update of
	 * POOL_VOLUMES_COMMITTED_SIZE clears it.
	 */
	private Integer leftLimitBoundsX = null;


	/**
	 * Receives sizes through updateAfterDrag, both during a drag and on release.
	 */
	private DraggedBarInterface parentDialog;
	//----------------------------------------------------------
	//----------------------------------------------------------
	public StorageVolumeResizeBar(DraggedBarInterface parent, boolean withOriginalSize) {
		parentDialog = parent;

		BAR_WIDTH = 850;

		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				mouseDrag = false;
				mouseMove = true;
				// Repaints whenever the tooltip index changed; the repaint after mouseIsOver
				// always runs, so hover images follow the pointer.
				if (lastDrawn != tooltipToDraw) {
					lastDrawn = tooltipToDraw;
					repaint();
				}
				mouseIsOver(e.getX(), e.getY());
				repaint();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (canResize) {
					mouseMove = false;
					mouseDrag = true;

					int mouseX = e.getX();
					if (lastBarActive == ACTIVE_RESIZE_RIGHT) {
						// Keeps the pointer between the left limit, which the previous paint
						// computed, and 20 pixels past the panel's right edge.
						mouseX = Math.max(leftLimitBoundsX.intValue(), mouseX);
						mouseX = Math.min(getWidth() + 20, mouseX);
						// The delta is measured from the press point, not from the previous drag
						// event.
						resizeDelta = mouseX - draggedFromX;
						parentDialog.updateAfterDrag(getNewSize());
					}
					// Gets the raw coordinates, not the clamped ones.
					tooltipNeeded(e.getX(), e.getY());
				}
				repaint();
			}
		});

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int x = e.getX();
				// resizeIsPossible ignores x. The decision rests on the hover state left by the
				// last mouseMoved.
				if (resizeIsPossible(x)) {
					canResize = true;
					draggedFromX = x;

					// The right edge of the handle at press time is the base that resizeDelta is
					// added to.
					poolBarWidthRightLimitXDraggedFrom = poolResizeRightLimitBounds.x + poolResizeRightLimitBounds.width;
				}
				else {
					canResize = false;
				}
			}
			public void mouseReleased(MouseEvent e) {
				if (mouseDrag) {
					mouseDrag = false;
					// On release, reports VOLUME_SIZE as the caller last stored it, rather than a
					// recomputed value.
					parentDialog.updateAfterDrag((int)barData[VOLUME_SIZE]);
				}
			};
			public void mouseExited(MouseEvent e) {
				// Only clears state when the last event was a move, so leaving the panel mid-drag
				// keeps the drag alive.
				if (mouseMove) {
					tooltipToDraw = -1;
					canResize	= false;
				}
			};

		});
	}


	/**
	 * Inverts the mapping in paintVolumeResizeLimits. Example with a unit of 10, free 890,
	 * original 120, left limit 100, min unit width 50 and pool width 845: a right edge of 400 plus
	 * a delta of 50 gives a width of 350. Subtracting 7 and 50 leaves 293 pixels. The available
	 * width is 845-100-50=695. The size left to share is 890+120-10=1000. So 293/695*1000 =
	 * 421.58, plus 10 for a single volume, truncates to 431.
	 */
	private int getNewSize() {
		int newSize = 0;
		int newWidth = poolBarWidthRightLimitXDraggedFrom + resizeDelta - leftLimitBoundsX.intValue() ;
		int widthOfVolumeAfterStart = newWidth - LEFT_LIMIT_IMAGE_OFFSET - minimumUnitSizeWidth;
		int widthRemainsAfterStart = totalPoolBounds.width - leftLimitBoundsX.intValue() - minimumUnitSizeWidth;
		double volumeSizeAfterStartRatio = (double) widthOfVolumeAfterStart / (double) widthRemainsAfterStart;
		double poolSizeRemainsAfterStart = barData[POOL_FREE_SIZE] + barData[VOLUME_ORIGINAL_SIZE] - MIN_VOLUME_SIZE_UNIT;
		double volSizeAfterMinimumSize = volumeSizeAfterStartRatio * poolSizeRemainsAfterStart;
		// With one volume the minimum unit is added back after scaling, so a drag to the left limit
		// gives roughly one unit, not zero.
		newSize = (int)((barData[VOLUMES_NUMBER] == 1) ? volSizeAfterMinimumSize + MIN_VOLUME_SIZE_UNIT
				: volSizeAfterMinimumSize);
		// Splits the total evenly across volumes, truncating toward zero.
		newSize = (int)(newSize / barData[VOLUMES_NUMBER]);
		return newSize;
	}

	/**
	 * Counts as hovering the resizer when the point is in the right handle or in the size label;
	 * both are null before the first paint, so the result is ACTIVE_NONE.
	 */
	public void mouseIsOver(int x, int y) {
		Point p = new Point(x, y);
		if (isRectanglesContainPoint(p, poolResizeRightLimitBounds, volumeSizeLabelBounds)) {
			lastBarActive = ACTIVE_RESIZE_RIGHT;
		}
		else {
			lastBarActive = ACTIVE_NONE;
		}
	}

	/**
	 * With false, resizeIsPossible always fails, so presses never start a resize.
	 */
	public void setWithDragDrop(boolean withDragDrop) {
		this.withDragDrop = withDragDrop;
	}

	@SuppressWarnings("unused")
	private void tooltipNeeded(int x, int y) {
		// Cleared on every drag step.
		tooltipToDraw = -1;//reset

		if (y > 8 && y < 48 && x < BAR_WIDTH) {
		}
	}

	@SuppressWarnings("unused")
	private boolean resizeIsPossible(int x) {
		return withDragDrop && (lastBarActive == ACTIVE_RESIZE_RIGHT);
	}

	//--------------------------------------------
	public void updateBarData(int index, double value) {
		barData[index] = value;
		if (index == POOL_VOLUMES_COMMITTED_SIZE) { //refresh for new left limit of volume size
			leftLimitBoundsX = null;
		}
	}

	public void updateLimitReached(int index, boolean value) {
		reachedLimit[index] = value;
	}

	/**
	 * True only during a drag that started over the resizer.
	 */
	public boolean isVolumeSizeDragged() {
		return mouseDrag && lastBarActive == ACTIVE_RESIZE_RIGHT;
	}

	public void updateMinWidth(int width) {
		minWidth = width;
	}

	//----------------------------------------------
	@Override
	protected void paintComponent(Graphics g) {

		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHints(XIVImages.aAliasT);
		// Lets the panel paint its background before the bars are drawn over it.
		super.paintComponent(g2d);

		// Must run first: it sets totalPoolBounds and minimumUnitSizeWidth, which every later step
		// uses.
		paintPoolTotalSizeBar(g);

		// Sets poolCommittedBarBounds, which the allocated label and the left limit depend on.
		paintPoolCommittedBar(g);

		paintPoolCommittedLabel(g);

		// Sets poolResizeLimitsBounds, which the size label is placed against.
		paintVolumeResizeLimits(g);

		volumeSizeLabelBounds = paintVolumeSizeLabel(g);

	}

	/**
	 * Maps the total volume size to a width past the left limit. Example: VOLUME_SIZE 431, one
	 * volume, unit 10 gives 421. Over a remaining size of 1000 that is a ratio of 0.421, and over
	 * 695 pixels it is round(292.6)=293. Adding the start width and 7 pixels gives the area's
	 * width.
	 */
	private void paintVolumeResizeLimits(Graphics g) {

		int bottomImageY = getHeight() / 2 - 16;
		int topImageHeight = areaLimitImagesTop[0].getHeight(null);
		// The top row sits above the bottom row and overlaps it by 11 pixels.
		int topImageY = bottomImageY - topImageHeight + 11;
		int bottomImageHeight = areaLimitImagesBottom[0].getHeight(null);

		updateResizerLimitsImages();

		Rectangle poolBarResizeLimitsBounds = new Rectangle(totalPoolBounds.x, topImageY, totalPoolBounds.width, topImageHeight);//tmp width
		double startPercents = 100.0 * minimumUnitSizeWidth / totalPoolBounds.width;

		// With one volume, the first unit is drawn by the fixed start width, so it is subtracted;
		// with several volumes, their full sizes are scaled.
		double volSizeAfterMinimumSize = (barData[VOLUMES_NUMBER] == 1) ? barData[VOLUME_SIZE] - MIN_VOLUME_SIZE_UNIT
				: barData[VOLUME_SIZE];
		volSizeAfterMinimumSize = volSizeAfterMinimumSize * barData[VOLUMES_NUMBER];

		double poolSizeRemainsAfterStart = barData[POOL_FREE_SIZE] + barData[VOLUME_ORIGINAL_SIZE] - MIN_VOLUME_SIZE_UNIT;
		double volumeSizeAfterStartRatio = volSizeAfterMinimumSize / poolSizeRemainsAfterStart;

		int leftLimitStartX = getLeftLimitStartX(g);

		int widthRemainsAfterStart = totalPoolBounds.width - leftLimitStartX - minimumUnitSizeWidth;
		int widthOfVolumeAfterStart = (int)(Math.round(widthRemainsAfterStart * volumeSizeAfterStartRatio));

		// The first rectangle returned supplies the base width of the start segment.
		Rectangle[] rectangles = ViewUtils.drawPercentageBar((Graphics2D)g, areaLimitImagesTop, null, null, 
				poolBarResizeLimitsBounds, startPercents, 0, null, true, 0);
		Rectangle resizeBounds = rectangles[0];
		resizeBounds.x = leftLimitStartX;
		resizeBounds.width += widthOfVolumeAfterStart;

		resizeBounds.width += LEFT_LIMIT_IMAGE_OFFSET;
		// An area that starts at the inner pool bound loses those 2 pixels from its width again.
		if (leftLimitStartX == LIMIT_OFFSET_FOR_INNER_POOL_BOUND) {
			resizeBounds.width -= LIMIT_OFFSET_FOR_INNER_POOL_BOUND;
		}

		int maxX = getBarWidth();//total for paint width
		// Keeps the right edge 2 pixels inside the drawable width.
		resizeBounds.width = Math.min(maxX - resizeBounds.x - LIMIT_OFFSET_FOR_INNER_POOL_BOUND, resizeBounds.width);

		ViewUtils.drawLeftCenterRightSlices(areaLimitImagesTop, 
				resizeBounds, g, null);

		Rectangle bottomBounds = new Rectangle(resizeBounds);
		bottomBounds.y		= bottomImageY;
		bottomBounds.height	= bottomImageHeight;

		ViewUtils.drawLeftCenterRightSlices(areaLimitImagesBottom, 
				bottomBounds, g, null);

		// The handle's hit area is the width of the right slice and spans both image rows.
		poolResizeRightLimitBounds = new Rectangle(resizeBounds.x + resizeBounds.width - areaLimitImagesTop[2].getWidth(null), 
				resizeBounds.y, areaLimitImagesTop[2].getWidth(null), topImageHeight + bottomImageHeight);

		poolResizeLimitsBounds = resizeBounds;
	}

	private void updateResizerLimitsImages() {
		// Red limit images take precedence over the hover images.
		if (isRightResizerIsRed()) {
			areaLimitImagesTop[2]		= XIVImages.resizeDialogResizeArea[0][5];
			areaLimitImagesBottom[2]	= XIVImages.resizeDialogResizeArea[1][5];
		}
		else if (lastBarActive == ACTIVE_RESIZE_RIGHT) {
			areaLimitImagesTop[2]		= XIVImages.resizeDialogResizeArea[0][4];
			areaLimitImagesBottom[2]	= XIVImages.resizeDialogResizeArea[1][4];
		}
		else {
			areaLimitImagesTop[2]		= XIVImages.resizeDialogResizeArea[0][3];
			areaLimitImagesBottom[2]	= XIVImages.resizeDialogResizeArea[1][3];
		}
	}

	/**
	 * Returns the cached value when there is one. The volume's original size is capped at the used
	 * space. When nothing is allocated, or when the volume accounts for all used space (compared
	 * after truncation), the area starts at 2. Otherwise the area starts at the end of the
	 * allocated bar, backed off by the width the original size would occupy. With no original
	 * size, it backs off by 7 pixels.
	 */
	private int getLeftLimitStartX(Graphics g) {
		if (leftLimitBoundsX != null) {
			return leftLimitBoundsX;
		}
		double volumeOriginalSize = barData[VOLUME_ORIGINAL_SIZE];
		double poolUsed = barData[POOL_TOTAL_SIZE] - barData[POOL_FREE_SIZE];
		if (volumeOriginalSize > poolUsed) {
			volumeOriginalSize = poolUsed;
		}
		if (poolCommittedBarBounds == null || (int)volumeOriginalSize == (int)poolUsed) {
			leftLimitBoundsX = LIMIT_OFFSET_FOR_INNER_POOL_BOUND;
			return leftLimitBoundsX;
		}

		int offset = LEFT_LIMIT_IMAGE_OFFSET;
		if (volumeOriginalSize > 0) {
			double startPercents = 100.0 * minimumUnitSizeWidth / totalPoolBounds.width;
			double volumeSizePercents = 100 * (volumeOriginalSize - MIN_VOLUME_SIZE_UNIT) 
					/ (barData[POOL_TOTAL_SIZE] - MIN_VOLUME_SIZE_UNIT);

			int widthRemainsAfterStart = (int)((100 - startPercents) / 100 * totalPoolBounds.width);
			volumeSizePercents = volumeSizePercents * widthRemainsAfterStart / totalPoolBounds.width;
			Rectangle[] rectangles = ViewUtils.drawPercentageBar((Graphics2D)g, areaLimitImagesTop, null, null, 
					totalPoolBounds, startPercents + volumeSizePercents, 0, null, true, 0, minimumUnitSizeWidth);
			Rectangle resizeBounds = rectangles[0];

			offset = resizeBounds.width;
		}
		//start right after allocated, minus the limit image width (and then we might overlap)
		leftLimitBoundsX = poolCommittedBarBounds.x + poolCommittedBarBounds.width - offset;

		return leftLimitBoundsX;
	}

	/**
	 * Draws the label only if it fits in the bar minus 15 pixels, centered in that space. Example:
	 * a bar 300 wide and text 120 wide give a space of 285, so the text starts at x+15+82.
	 */
	private void paintPoolCommittedLabel(Graphics g) {
		if (poolCommittedBarBounds == null) {
			return;
		}
		double committedSize = barData[POOL_TOTAL_SIZE] - barData[POOL_FREE_SIZE];
		FontMetrics fm = g.getFontMetrics(regularTS.getFont());

		String text = getSizeString((int)committedSize) + " Allocated";
		//check it fits

		int offset = 15;
		int height = 23;

		int width = poolCommittedBarBounds.width - offset;

		if (fm.stringWidth(text) < width) {
			int startX = poolCommittedBarBounds.x + offset + (width - fm.stringWidth(text)) /2;
			ViewUtils.drawStringByTextStyle(g, text, startX, 
					poolCommittedBarBounds.y + height, StoragePoolResizeBar.snapshotsTS, null);
		}
	}

	/**
	 * Scales like the volume area. Example: total 1000, free 400, unit 10 gives 590/990 of the 795
	 * pixels after the start, so round(473.8)=474 pixels are added to the start width.
	 */
	private void paintPoolCommittedBar(Graphics g) {
		double freeSize = barData[POOL_FREE_SIZE];
		double committedSize = barData[POOL_TOTAL_SIZE] - freeSize;
		if (committedSize == 0) {
			// Null tells the label and left-limit code that nothing is allocated.
			poolCommittedBarBounds = null;
			return;
		}
		double startPercents = 100.0 * minimumUnitSizeWidth / totalPoolBounds.width;

		double committedSizeAfterMinimumSize = committedSize - MIN_VOLUME_SIZE_UNIT;
		double poolSizeRemainsAfterStart = barData[POOL_TOTAL_SIZE] - MIN_VOLUME_SIZE_UNIT;
		double committedSizeAfterStartRatio = committedSizeAfterMinimumSize / poolSizeRemainsAfterStart;
		int widthRemainsAfterStart = totalPoolBounds.width - minimumUnitSizeWidth;
		int widthOfCommittedAfterStart = (int)(Math.round(widthRemainsAfterStart * committedSizeAfterStartRatio));

		Rectangle[] rectangles = ViewUtils.drawPercentageBar((Graphics2D)g, alreadyCommittedBarImages, null, null, totalPoolBounds, startPercents, 0, null, true, 0);
		Rectangle committedBounds = rectangles[0];
		committedBounds.width += widthOfCommittedAfterStart;
		// Leaves room for one minimum unit at the end when the pool has free space.
		int maxX = getBarWidth() - (barData[POOL_FREE_SIZE] > 0 ? minimumUnitSizeWidth : 0);

		// The cap applies only when the volume has no original size.
		if (barData[VOLUME_ORIGINAL_SIZE] == 0) {
			committedBounds.width = Math.min(maxX - committedBounds.x, committedBounds.width);
		}

		// When the bar reaches into the pool's right end slice, it is redrawn by percentage with
		// its end cap; the stored bounds are the computed ones in both cases.
		if (committedBounds.x + committedBounds.width > totalPoolBounds.x + totalPoolBounds.width - alreadyCommittedBarImages[0].getWidth(null)) {
			double committedPercents = 100.0 * committedBounds.width / totalPoolBounds.width;
			ViewUtils.drawPercentageBar((Graphics2D)g, alreadyCommittedBarImages, null, null, totalPoolBounds, committedPercents, 0, null, false, 0);
		}
		else {
			ViewUtils.drawLeftCenterRightSlices(alreadyCommittedBarImagesNoEnd, 
					committedBounds, g, null);
		}

		poolCommittedBarBounds = committedBounds;
	}



	public int getBarWidth() {
		// A 5-pixel right margin; it is the width of the pool bar and the bound for clamps.
		return getWidth() - 5;
	}

	/**
	 * The image row follows the limit flags, with maximum ranked above the others; the column
	 * follows hover.
	 */
	private Image getArrowsImage(int activeResizeRight) {
		int isOver = 0;
		if (lastBarActive == activeResizeRight) {
			isOver = 1;
		}
		int sideRed = 0;
		if (reachedLimit[LIMIT_MAXIMUM_SIZE]) {
			sideRed = 2;
		}
		else if (reachedLimit[LIMIT_MINIMUM_SIZE] || reachedLimit[LIMIT_CANT_DECREASE]) {
			sideRed = 1;
		}

		return XIVImages.resizeDialogArrows[sideRed][isOver];
	}

	public boolean isRightResizerIsRed() {
		return reachedLimit[LIMIT_MAXIMUM_SIZE] || reachedLimit[LIMIT_MINIMUM_SIZE] || reachedLimit[LIMIT_CANT_DECREASE];
	}

	private void paintBackground(Graphics g) {
		g.setColor(new Color(0, 0, 255, 10));
		g.fillRect(0, 0, getBarWidth() - 1, getHeight() - 1);
	}

	/**
	 * Example: width 845, unit 10, total 1000 gives 8.45 pixels, which is raised to the 50-pixel
	 * floor.
	 */
	private void paintPoolTotalSizeBar(Graphics g) {
		int y = getMiddleYForImage(poolBarImages[0]);

		totalPoolBounds = new Rectangle(0, y, getBarWidth(), poolBarImages[0].getHeight(null));
		ViewUtils.drawLeftCenterRightSlices(poolBarImages, 
				totalPoolBounds, g, null);
		minimumUnitSizeWidth = (int)Math.max(MIN_VOLUME_SIZE_WIDTH, totalPoolBounds.width * MIN_VOLUME_SIZE_UNIT / barData[POOL_TOTAL_SIZE]);
	}

	//size label at the right border of the volume resize area
	private Rectangle paintVolumeSizeLabel(Graphics g) {
		Rectangle bounds = poolResizeLimitsBounds;
		String text;
		// Total across all volumes, not the size of each.
		double size = barData[VOLUME_SIZE] * barData[VOLUMES_NUMBER];
		String sizeText = SnapshotsUtil.getSizeString(size);
		String hardSoftSizeStr = barData[VOLUMES_NUMBER] > 1 ? "Volumes: " : "Volume: ";
		String fullText = hardSoftSizeStr + sizeText;

		int labelSideWidth = labelImage[0].getWidth(null);

		Image sideImage = areaLimitImagesTop[0];

		// The space left after the area's two side images and the label's two end caps.
		int availableWidth = bounds.width - 2 * sideImage.getWidth(null) - 2 * labelSideWidth;

		text = fullText;
		FontMetrics fm = g.getFontMetrics(volNewSizeTS.getFont());
		if (availableWidth < fm.stringWidth(text)) {
			text = sizeText;
			//if even that is larger than free space, shorten it by removing the GB string
			if (availableWidth < fm.stringWidth(text)) {
				text = sizeText.substring(0, sizeText.length()-3);//removing the "GB" string
				if (availableWidth < fm.stringWidth(text)) {
					return null;
				}
			}
		}

		int labelHeight = labelImage[0].getHeight(null);
		int labelRightX = bounds.x + bounds.width - sideImage.getWidth(null);
		int labelWidth = fm.stringWidth(text) + 2 * labelSideWidth + 4;
		int labelY = bounds.y - 2;

		// Right-aligned to the area's inner edge, 2 pixels above the area's top.
		Rectangle labelBounds = new Rectangle(labelRightX - labelWidth, labelY, labelWidth, labelHeight);

		updateHardSoftLabelImages();

		ViewUtils.drawLeftCenterRightSlices(labelImage, 
				labelBounds, g, null);

		//sides
		int labelArrowWidth = XIVImages.resizeDialogLabelArrows[0].getWidth(null) + 4;
		int labelArrowHeight = XIVImages.resizeDialogLabelArrows[0].getHeight(null);
		// Arrows show only on hover. The right arrow hides at the maximum; the left arrow hides at
		// the minimum or when the size can't decrease.
		if (lastBarActive == ACTIVE_RESIZE_RIGHT) {
			if (!reachedLimit[LIMIT_MAXIMUM_SIZE]) {
				g.drawImage(XIVImages.resizeDialogLabelArrows[1], labelBounds.x + labelBounds.width - labelArrowWidth, 
						labelBounds.y + (labelBounds.height - labelArrowHeight) / 2, null);
			}
			if (!reachedLimit[LIMIT_CANT_DECREASE] && !reachedLimit[LIMIT_MINIMUM_SIZE]) {
				g.drawImage(XIVImages.resizeDialogLabelArrows[0], labelBounds.x + 4, 
						labelBounds.y + (labelBounds.height - labelArrowHeight) / 2, null);
			}
		}

		//put the new size text inside the gotten rectangle
		int startX = labelBounds.x + (labelBounds.width - fm.stringWidth(text)) / 2;
		// The text baseline sits 12 pixels below the label's top.
		ViewUtils.drawStringByTextStyle(g, text, startX, 
				labelBounds.y + 12, volNewSizeTS, null);

		return labelBounds;
	}

	private void updateHardSoftLabelImages() {
		// Red when hovered at a limit, highlighted when hovered, otherwise normal.
		if (lastBarActive == ACTIVE_RESIZE_RIGHT) {
			if (isRightResizerIsRed()) {
				labelImage = XIVImages.resizeDialogPoolSizeLabel[2];
			}
			else {
				labelImage = XIVImages.resizeDialogPoolSizeLabel[1];
			}
		}
		else {
			labelImage = XIVImages.resizeDialogPoolSizeLabel[0];
		}
	}

	private String getSizeString(int sizeInGB) {
		// Groups thousands using the default locale, so 1234567 becomes "1,234,567 GB" where the
		// comma is the separator.
		DecimalFormat numberFormat = new DecimalFormat("###,###");
		return numberFormat.format(sizeInGB) + " GB";
	}


	//--------------------------------------------------
	private int getMiddleYForImage(Image image) {
		// Integer division rounds an odd difference down.
		return (getHeight() - image.getHeight(null)) / 2;
	}

	private boolean isRectanglesContainPoint(Point p, Rectangle... rectToCheck) {
		// Null entries are skipped, so bounds that are not yet painted never match.
		if (rectToCheck == null) {
			return false;
		}
		for (int i=0;i<rectToCheck.length;i++) {
			if (rectToCheck[i] != null && rectToCheck[i].contains(p)) {
				return true;
			}
		}
		return false;
	}

}
