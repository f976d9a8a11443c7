/*
 * Draws an interactive horizontal capacity bar in a Swing panel for resizing a storage pool. From
 * left to right it shows a system-allocated segment, then the pool bar split into volume and
 * snapshot parts with soft and hard limit handles, then the system-free remainder. Callers push
 * sizes through updateBarData and limit flags through updateLimitReached. Each paintComponent
 * turns those sizes into pixel positions in proportion to pool size plus system free, and records
 * hit rectangles for handles and labels. Mouse moves pick the active handle from the rectangles of
 * the last paint, and a press captures start positions. Each drag turns the pixel offset back into
 * a size and hands it to a DraggedBarInterface callback.
 */
package com.obtaren.bars;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.objects.SystemStatus;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.dialogs.volumes.DraggedBarInterface;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.SnapshotsUtil;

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
import java.util.Collection;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class StoragePoolResizeBar extends JPanel {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(StoragePoolResizeBar.class);

	/**
	 * Set to 850 in the constructor; read only as the x bound in tooltipNeeded.
	 */
	private int BAR_WIDTH;

	// Images
	public static final int IMAGE_CURRENT = 0;

	public static final int IMAGE_WITH_SPARE = 1;

	public static final int IMAGE_ALLOCATED = 2;

	public static final int IMAGE_ORIGINAL_SIZE = 3;

	public static final int IMAGE_SPARE_BG = 4;

	public static final int TEXT_FREE = 5;

	public static final int TEXT_SPARE_FREE = 6;

	/**
	 * -1 means no tooltip; lastDrawn holds the value last seen by mouseMoved, so a repaint is
	 * requested only when it changes.
	 */
	private int tooltipToDraw = -1;
	private int lastDrawn = -1;

	/**
	 * Thin pools get separate soft and hard handles and labels. Otherwise one hard handle labelled
	 * "Size" stands for the pool, and the soft area's handle is routed to it in mouseIsOver.
	 */
	private boolean isThinPool = false;

	// Drag and drop actions
	private boolean withDragDrop = true;

	/**
	 * mouseMove and mouseDrag are set as opposites by the motion listener. mouseDrag tells
	 * mouseReleased to push final sizes and feeds isSnapshotSeparatorDragged and
	 * isPoolSizeDragged.
	 */
	private boolean mouseMove = false;

	private boolean mouseDrag = false;

	// Bar data
	private double[] barData;

	/**
	 * Indexes into barData, written only through updateBarData. Positions use ratios of these
	 * values, so they only need to share one unit; the drag callbacks return sizes in that same
	 * unit.
	 */
	public static final int SYSTEM_TOTAL = 0;

	public static final int SYSTEM_FREE = 1;

	public static final int POOL_TOTLA_SIZE = 2;
	public static final int POOL_HARD_SIZE = 3;
	public static final int POOL_SNAPSHOTS_SIZE = 4;
	public static final int POOL_VOLUMES_COMMITTED_SIZE = 5;

	// Reached limits
	private boolean[] reachedLimit;

	/**
	 * Indexes into reachedLimit. SOFT_BOTTOM and SOFT_TOP turn the soft handle red, HARD_TOP the
	 * hard handle, and both SNAPSHOTS flags the separator; red also hides the matching arrows on
	 * labels.
	 */
	public static final int LIMIT_POOL_RESIZE_SOFT_BOTTOM = 0;

	public static final int LIMIT_POOL_RESIZE_SOFT_TOP = 1;

	public static final int LIMIT_POOL_RESIZE_HARD_TOP = 2;

	public static final int LIMIT_SNAPSHOTS_RESIZE_HARD = 3;

	public static final int LIMIT_SNAPSHOTS_RESIZE_VOLUMES = 4;

	// Painting offsets and limiters
	private int LEFT_LIMIT_X = 0;

	/**
	 * Pixels always given to the pool after LEFT_LIMIT_X before proportional scaling starts, so a
	 * pool of size 0 still ends 60 px right of LEFT_LIMIT_X.
	 */
	private static final int MIN_POOL_WIDTH = 60;

	/**
	 * Fixed width of the label drawn by paintTotalPoolSizeLabel.
	 */
	private static final int LABEL_WIDTH = 140;

	/**
	 * Right margin taken off the panel width both for barMaxRightX and in getBarWidth.
	 */
	private int widthOffset = 3;

	/**
	 * Recomputed in paintSystemBar on every paint and used to cap the soft and hard right limits;
	 * it is 0 until the first paint.
	 */
	private int barMaxRightX = 0;

	/**
	 * Set by updateSystemSoftUsed; a percentage of 0 hides the left segment and pulls LEFT_LIMIT_X
	 * in to 10.
	 */
	private int systemSoftUsedSize;

	private int systemSoftUsedPercents;

	// Images and areas
	private Image systemPoolsAllocated;

	private Image[] areaLimitImagesTop;

	private Image[] areaLimitImagesBottom;

	private Image[] poolBarImages;

	private Image[] poolBarSnapshotsImages;

	private Image[] labelImage;

	private Image[] snapshotsLabelImage;

	private Image[] poolBarSeparatorImage;

	/**
	 * Arrow image width plus 4 px, so the right arrow sits 4 px from the label's right edge,
	 * mirroring the left arrow drawn at x + 4.
	 */
	private int labelArrowWidth;

	private int labelArrowHeight;

	// Interaction state
	private boolean canResize = false;

	/**
	 * Current mouse x minus draggedFromX. It is added to the limit positions captured at press, so
	 * each drag event is computed from the press state and rounding does not pile up.
	 */
	private int resizeDelta = 0;

	/**
	 * Soft right limit x, hard right limit x and snapshot width, all captured in mousePressed from
	 * the sizes current at that moment.
	 */
	private int poolBarWidthSoftRightLimitXDraggedFrom = 0;

	private int poolBarWidthHardRightLimitXDraggedFrom = 0;

	private int snapshotWidthWhenDragged = 0;

	private int draggedFromX = 0;

	private int minWidth = -1;

	/**
	 * One of the ACTIVE_* values, chosen by mouseIsOver. It decides which callback a drag fires
	 * and which highlighted images are painted.
	 */
	private int lastBarActive = -1;

	private static final int ACTIVE_NONE = -1;

	private static final int ACTIVE_RESIZE_RIGHT_HARD = 0;

	private static final int ACTIVE_RESIZE_RIGHT_SOFT = 1;

	private static final int ACTIVE_RESIZE_SEPARATOR = 2;

	// Bounds of bar areas
	private Rectangle poolResizeSoftRightLimitBounds = null;

	/**
	 * Handle rectangles rebuilt in paintResizeAreas each paint and copied into the drag areas by
	 * updateDragAreas.
	 */
	private Rectangle poolResizeHardRightLimitBounds = null;

	private Rectangle snapshotSeparatorBounds = null;

	/**
	 * Updated only when the committed-volumes size is non-zero. paintSnapshotsSeparator pins the
	 * separator here when snapshots plus committed volumes fill the pool.
	 */
	private int volumesCommittedLimitX;

	/**
	 * Bottom (soft) and top (hard) resize-area rectangles from the last paint. Label placement and
	 * paintSystemFreeText read them after paintPoolBar has run.
	 */
	private Rectangle softBounds = null;

	private Rectangle hardBounds = null;

	/**
	 * Hit areas for the soft and hard handles; each keeps its previous rectangle if the matching
	 * handle bounds are null.
	 */
	private Rectangle poolResizeSoftRightLimitDragArea = null;

	private Rectangle poolResizeHardRightLimitDragArea = null;

	/**
	 * Pool bar rectangle from paintMainBarAndSnapshots, possibly widened to reach the
	 * committed-volumes limiter.
	 */
	private Rectangle poolBarBounds = null;

	private Rectangle poolHardLabelBounds = null;

	private Rectangle poolSoftLabelBounds = null;

	private Rectangle snapshotsLabelBounds = null;

	/**
	 * Receives every new size computed during a drag and the final sizes on release.
	 */
	private DraggedBarInterface parentDialog;

	// Common label text styles
	public static final Color REGULAR_TEXT_COLOR = new Color(0, 0, 0, 128);
	/**
	 * Half-transparent white shadow paired with the half-transparent black text color in
	 * regularTS.
	 */
	public static final Color REGULAR_SHADOW_COLOR = new Color(255, 255, 255, 128);
	public static final Color SNAPSHOTS_TEXT_COLOR = new Color(9, 48, 72);
	public static final Color HARD_SOFT_TEXT_COLOR = new Color(92, 92, 92);

	// Common TextStyle objects
	public static TextStyle regularTS = new TextStyle(REGULAR_SHADOW_COLOR, REGULAR_TEXT_COLOR,
			XIVImages.poolResizeBarFont, new Point(0, 1));
	/**
	 * Static styles shared by every instance. regularTS and snapshotsTS draw a shadow offset by
	 * (0, 1); the hard/soft styles differ only in bold font.
	 */
	public static TextStyle snapshotsTS = new TextStyle(REGULAR_SHADOW_COLOR, SNAPSHOTS_TEXT_COLOR,
			XIVImages.poolResizeBarFont, new Point(0, 1));
	private static TextStyle hardSoftTS = new TextStyle(XIVImages.poolResizeBarFont, HARD_SOFT_TEXT_COLOR);
	private static TextStyle hardSoftBoldTS = new TextStyle(XIVImages.poolResizeBarBoldFont, HARD_SOFT_TEXT_COLOR);

	/**
	 * Builds the image sets, computes the system-used figures with no pool size subtracted, and
	 * registers the mouse listeners. No geometry exists until the first paint.
	 */
	public StoragePoolResizeBar(DraggedBarInterface parent) {
		barData = new double[6];
		reachedLimit = new boolean[5];

		// New arrays are built here because updateAreaLimitImages replaces their right slice
		// (index 2) on every paint; replacing elements of these arrays leaves the shared image
		// table untouched.
		areaLimitImagesTop = new Image[] {
				XIVImages.resizeDialogResizeArea[0][0], // LEFT
				XIVImages.resizeDialogResizeArea[0][1], // MIDDLE
				XIVImages.resizeDialogResizeArea[0][3] // RIGHT
				};
		areaLimitImagesBottom = new Image[] {
				XIVImages.resizeDialogResizeArea[1][0], // LEFT
				XIVImages.resizeDialogResizeArea[1][1], // MIDDLE
				XIVImages.resizeDialogResizeArea[1][2] // RIGHT
				};
		systemPoolsAllocated = XIVImages.resizeDialogSystemCommited[0];

		poolBarImages = XIVImages.resizeDialogPoolBar;

		poolBarSnapshotsImages = XIVImages.resizeDialogPoolSnapshotsBar;
		labelImage = XIVImages.resizeDialogPoolSizeLabel[0];
		snapshotsLabelImage = XIVImages.resizeDialogPoolSizeLabel[1];

		poolBarSeparatorImage = XIVImages.resizeDialogPoolAreaSeparator;

		// The arrow image size is read once; the hard, soft and snapshot labels all reuse it.
		labelArrowWidth = XIVImages.resizeDialogLabelArrows[0].getWidth(null) + 4;

		labelArrowHeight = XIVImages.resizeDialogLabelArrows[0].getHeight(null);

		this.parentDialog = parent;

		BAR_WIDTH = 850;

		// Passing 0 counts every pool's soft size as used; a caller editing an existing pool
		// passes its original soft size to leave it out.
		updateSystemSoftUsed(0);

		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				mouseDrag = false;
				mouseMove = true;

				// Repaints only when the tooltip index differs from the one last acted on.
				if (lastDrawn != tooltipToDraw) {
					lastDrawn = tooltipToDraw;
					repaint();
				}

				// Hit testing runs before the repaint so that the hover highlight chosen here is
				// painted.
				mouseIsOver(e.getX(), e.getY());

				StoragePoolResizeBar.this.repaint();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				// Drags do nothing unless the press landed on a handle, which mousePressed records
				// in canResize.
				if (StoragePoolResizeBar.this.canResize) {
					mouseMove = false;
					mouseDrag = true;
					int mouseX = e.getX();
					// Clamps x between LEFT_LIMIT_X and the panel width. With LEFT_LIMIT_X 120, a
					// drag to x = 50 is treated as x = 120.
					mouseX = Math.max(LEFT_LIMIT_X, mouseX);
					mouseX = Math.min(getWidth(), mouseX);

					// The soft branch is reached only for thin pools, because mouseIsOver maps the
					// soft area to the hard handle otherwise.
					if (lastBarActive == ACTIVE_RESIZE_RIGHT_SOFT) {
						resizeDelta = mouseX - draggedFromX;
						parentDialog.updateAfterDrag(getNewSize());

					} else if (lastBarActive == ACTIVE_RESIZE_RIGHT_HARD
							|| (lastBarActive == ACTIVE_RESIZE_RIGHT_SOFT && isThinPool)) {
						resizeDelta = mouseX - draggedFromX;
						parentDialog.updateAfterHardDrag(getHardNewSize());
					} else {
						// Separator drag. The snapshot area sits at the right end of the pool bar,
						// so moving right shrinks it; see getNewSnapshotsSize.
						resizeDelta = mouseX - draggedFromX;
						parentDialog.updateAfterSnapshotsDrag(getNewSnapshotsSize());

					}

					// Runs after the size callback, so tooltip state follows the drag.
					tooltipNeeded(e.getX(), e.getY());
				}
				StoragePoolResizeBar.this.repaint();

			}

		});

		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// resizeIsPossible ignores x and relies on lastBarActive from the last mouseMoved,
				// so a press without a prior hover never starts a resize.
				int x = e.getX();
				if (resizeIsPossible(x)) {
					canResize = true;
					draggedFromX = x;
					// Start positions come from barData as it is now; later drag events offset
					// these fixed values by resizeDelta.
					poolBarWidthSoftRightLimitXDraggedFrom = getPoolBarRightLimitX();
					poolBarWidthHardRightLimitXDraggedFrom = getPoolHardRightLimitX();
					snapshotWidthWhenDragged = getPoolSnapshotsWidth();
				} else {
					canResize = false;
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// Only after a real drag. Both the soft and hard values currently in barData are
				// sent, whichever handle moved, truncated to int.
				if (mouseDrag) {
					mouseDrag = false;
					parentDialog.updateAfterDrag((int) barData[POOL_TOTLA_SIZE]);
					parentDialog.updateAfterHardDrag((int) barData[POOL_HARD_SIZE]);
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				// Guarded by mouseMove, so leaving the panel mid-drag keeps canResize and the drag
				// keeps working outside the bounds.
				if (mouseMove) {
					tooltipToDraw = -1;
					canResize = false;
				}
			}

		});

	}

	/**
	 * Used soft size = system soft total minus system free soft minus poolOriginalSoftSize.
	 * Example: soft 1000, free 400, pool 200 gives 400. If no system status exists, the previous
	 * values stay.
	 */
	public void updateSystemSoftUsed(int poolOriginalSoftSize) {
		SystemStatus systemStatus = getCurrentSystemStatus();
		if (systemStatus != null) {
			systemSoftUsedSize = systemStatus.getCapapcity().getSoft().intValue()
					- systemStatus.getCapapcity().getFreeSoft().intValue() - poolOriginalSoftSize;
			systemSoftUsedPercents = StorageUtil.getUsedPercentage(systemSoftUsedSize,
					systemStatus.getCapapcity().getSoft().intValue());
		}
	}

	/**
	 * Returns the first object of type SYSTEM_STATUS from the manager, or null when there is none.
	 */
	private SystemStatus getCurrentSystemStatus() {
		Collection<XIVAbstractObject> objectsByType = ObjectsManager.getInstance()
				.getObjectsByType(ObjectsManager.ObjectType.SYSTEM_STATUS);
		if (objectsByType.size() > 0) {
			return (SystemStatus) objectsByType.iterator().next();
		}
		return null;
	}

	/**
	 * Inverse of getPoolBarRightLimitX. Example: panel 1000 wide, LEFT_LIMIT_X 120, so getBarWidth
	 * is 817; pool 500 and free 300 give 800. The start limit is 180 + (int)(817 * 500 / 800) =
	 * 690. A drag of +81 puts it at 771, so the size is (int)(800 * 591 / 817) = 578.
	 */
	private int getNewSize() {
		int newSize = 0;

		int poolBarWidthRightLimitNewX = poolBarWidthSoftRightLimitXDraggedFrom + resizeDelta;

		// Total bar size
		double totalSize = barData[POOL_TOTLA_SIZE] + barData[SYSTEM_FREE];

		int poolAndFreeWidth = getBarWidth();

		newSize = (int) (totalSize * (poolBarWidthRightLimitNewX - LEFT_LIMIT_X - MIN_POOL_WIDTH) / poolAndFreeWidth);

		return newSize;
	}

	/**
	 * Same mapping as getNewSize, starting from the hard right limit captured at press.
	 */
	private int getHardNewSize() {
		int newSize = 0;

		int poolBarWidthRightLimitNewX = poolBarWidthHardRightLimitXDraggedFrom + resizeDelta;

		// Total bar size
		double totalSize = barData[POOL_TOTLA_SIZE] + barData[SYSTEM_FREE];

		int poolAndFreeWidth = getBarWidth();

		newSize = (int) (totalSize * (poolBarWidthRightLimitNewX - LEFT_LIMIT_X - MIN_POOL_WIDTH) / poolAndFreeWidth);

		return newSize;
	}

	/**
	 * Pixel width shared by pool plus system free: panel width less LEFT_LIMIT_X, MIN_POOL_WIDTH
	 * and widthOffset. Example: 1000 - 180 - 3 = 817.
	 */
	private int getBarWidth() {
		return this.getWidth() - (LEFT_LIMIT_X + MIN_POOL_WIDTH) - widthOffset;
	}

	/**
	 * Width at press minus resizeDelta, scaled by total size over bar width and floored at 0.
	 * Example: 100 px, delta +30, total 800, bar 817 gives (int)(800 * 70 / 817) = 68.
	 */
	private int getNewSnapshotsSize() {
		int newSize = 0;

		int newSnapshotsWidth = snapshotWidthWhenDragged - resizeDelta;

		// Total bar size
		double totalSize = barData[POOL_TOTLA_SIZE] + barData[SYSTEM_FREE];

		int poolAndFreeWidth = getBarWidth();

		newSize = (int) (totalSize * newSnapshotsWidth / poolAndFreeWidth);

		return Math.max(0, newSize);
	}

	/**
	 * Checks in priority order (separator, soft, hard), so where areas overlap the separator wins.
	 * Each handle also counts its label as a hit area; null rectangles, such as hidden labels, are
	 * skipped.
	 */
	public void mouseIsOver(int x, int y) {
		Point p = new Point(x, y);
		if (isRectanglesContainPoint(p, snapshotSeparatorBounds, snapshotsLabelBounds)) {
			lastBarActive = ACTIVE_RESIZE_SEPARATOR;
		} else if (isRectanglesContainPoint(p, poolResizeSoftRightLimitDragArea, poolSoftLabelBounds)) {
			lastBarActive = isThinPool ? ACTIVE_RESIZE_RIGHT_SOFT : ACTIVE_RESIZE_RIGHT_HARD;
		} else if (isRectanglesContainPoint(p, poolResizeHardRightLimitDragArea, poolHardLabelBounds)) {
			lastBarActive = ACTIVE_RESIZE_RIGHT_HARD;
		} else {
			lastBarActive = ACTIVE_NONE;
		}
	}

	public void setWithDragDrop(boolean withDragDrop) {
		this.withDragDrop = withDragDrop;
	}

	private void tooltipNeeded(int x, int y) {
		tooltipToDraw = -1;
		if (y > 8 && y < 48 && x < BAR_WIDTH) {

		}
	}

	/**
	 * The x argument is not consulted; dragging must be enabled and some handle must be hovered.
	 */
	private boolean resizeIsPossible(int x) {
		return withDragDrop && lastBarActive != ACTIVE_NONE;
	}

	/**
	 * Stores the value without repainting; the caller must call repaint. An index outside 0..5
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public void updateBarData(int index, double value) {
		barData[index] = value;
	}

	public void updateLimitReached(int index, boolean value) {
		reachedLimit[index] = value;
	}

	public boolean isLimitReached(int index) {
		return reachedLimit[index];
	}

	/**
	 * True as soon as any of the five limit flags is set.
	 */
	public boolean isOneLimitReached() {
		for (int i = 0; i < reachedLimit.length; i++) {
			if (reachedLimit[i] == true) {
				return true;
			}
		}
		return false;
	}

	public boolean isSnapshotSeparatorDragged() {
		return mouseDrag && lastBarActive == ACTIVE_RESIZE_SEPARATOR;
	}

	public boolean isPoolSizeDragged() {
		return mouseDrag && (lastBarActive == ACTIVE_RESIZE_RIGHT_SOFT || lastBarActive == ACTIVE_RESIZE_RIGHT_HARD);
	}

	public void updateMinWidth(int width) {
		minWidth = width;
	}

	/**
	 * The order matters. paintSystemBar sets LEFT_LIMIT_X and barMaxRightX for all later geometry;
	 * paintPoolBar produces softBounds, hardBounds and the handle and separator rectangles that
	 * the drag-area copy, free text and labels read.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHints(XIVImages.aAliasT);
		super.paintComponent(g2d);
		paintSystemBar(g);
		paintPoolBar(g);
		updateDragAreas();
		paintSystemFreeText(g);
		paintPoolLabels(g);
		paintSnapshotLabel(g);
	}

	/**
	 * LEFT_LIMIT_X is 10 with no system usage and 120 otherwise. The segment image is index 0 up
	 * to 25 percent and index 2 above.
	 */
	private void updateSystemAllocated() {
		if (systemSoftUsedPercents == 0) {
			LEFT_LIMIT_X = 10;
			systemPoolsAllocated = null;
		} else {
			LEFT_LIMIT_X = 120;
			if (systemSoftUsedPercents <= 25) {
				systemPoolsAllocated = XIVImages.resizeDialogSystemCommited[0];
			} else {
				systemPoolsAllocated = XIVImages.resizeDialogSystemCommited[2];
			}
		}
	}

	/**
	 * The hard label is always attempted. The soft label exists only for thin pools, and null
	 * bounds remove its hover area.
	 */
	private void paintPoolLabels(Graphics g) {
		poolHardLabelBounds = paintHardOrSoftLabel(g, true);
		if (isThinPool) {
			poolSoftLabelBounds = paintHardOrSoftLabel(g, false);
		} else {
			poolSoftLabelBounds = null;
		}
	}

	// Adjusts according to size
	private Rectangle paintHardOrSoftLabel(Graphics g, boolean isHard) {

		// Tries "Pool Hard: <size>", then "Hard: <size>", then the size alone, keeping the first
		// that fits inside the area less both side images and both label caps. It returns null
		// when none fits, so the label is neither drawn nor hoverable.
		Rectangle bounds = isHard ? hardBounds : softBounds;

		double size = isHard ? barData[POOL_HARD_SIZE] : barData[POOL_TOTLA_SIZE];

		String sizeText = SnapshotsUtil.getSizeString(size);
		String hardSoftSizeStr = isHard ? (isThinPool ? "Hard" : "Size") : "Soft";
		String fullText = "Pool " + hardSoftSizeStr + ": " + sizeText;
		String shortText = hardSoftSizeStr + ": " + sizeText;

		// Check text length
		int labelSideWidth = labelImage[0].getWidth(null);
		Image sideImage = (isHard ? areaLimitImagesTop[0] : areaLimitImagesBottom[0]);
		int availableWidth = bounds.width - 2 * sideImage.getWidth(null) - 2 * labelSideWidth;
		String text = fullText; // Bold text + 2 regular
		FontMetrics fm = g.getFontMetrics(hardSoftTS.getFont());
		if (availableWidth < fm.stringWidth(text)) {
			text = shortText; // Bold text + regular
			if (availableWidth < fm.stringWidth(text)) {
				text = sizeText; // Regular size
				if (availableWidth < fm.stringWidth(text))
					return null;
			}
		}

		int labelHeight = labelImage[0].getHeight(null);
		// Align with right limit
		int labelRightX = bounds.x + bounds.width - sideImage.getWidth(null);

		// Text width plus both caps plus 6 px; the label is right-aligned to the area's inner
		// right edge.
		int labelWidth = fm.stringWidth(text) + 2 * labelSideWidth + 6;

		// MIDDLE PIXEL OFFSET
		int labelY = isHard ? (bounds.y - 2) : (bounds.y + bounds.height - labelHeight + 2);

		// The hard label sits 2 px above the top area; the soft label hangs 2 px below the bottom
		// area.
		Rectangle labelBounds = new Rectangle(labelRightX - labelWidth, labelY, labelWidth, labelHeight);

		/** Draw slices **/

		// Set correct images
		updateHardSoftLabelImages(isHard);

		// labelImage must already match the hover and limit state set just above, since the soft
		// and hard labels share that one field.
		ViewUtils.drawLeftCenterRightSlices(labelImage, labelBounds, g, null);

		int startX = labelBounds.x + labelSideWidth + 2;

		// Draw arrows
		if (isHard && lastBarActive == ACTIVE_RESIZE_RIGHT_HARD) {
			// The grow arrow hides once the hard top limit is reached. The shrink arrow is always
			// drawn for the hard label.
			if (reachedLimit[LIMIT_POOL_RESIZE_HARD_TOP] == false) {
				g.drawImage(XIVImages.resizeDialogLabelArrows[1], labelBounds.x + labelBounds.width - labelArrowWidth,
						labelBounds.y + (labelBounds.height - labelArrowHeight) / 2, null);
			}
			g.drawImage(XIVImages.resizeDialogLabelArrows[0], labelBounds.x + 4,
					labelBounds.y + (labelBounds.height - labelArrowHeight) / 2, null);
		} else if (!isHard && lastBarActive == ACTIVE_RESIZE_RIGHT_SOFT) {
			// For the soft label, each arrow hides on its own when its soft limit is reached.
			if (reachedLimit[LIMIT_POOL_RESIZE_SOFT_TOP] == false) {
				g.drawImage(XIVImages.resizeDialogLabelArrows[1], labelBounds.x + labelBounds.width - labelArrowWidth,
						labelBounds.y + (labelBounds.height - labelArrowHeight) / 2, null);
			}
			if (reachedLimit[LIMIT_POOL_RESIZE_SOFT_BOTTOM] == false) {
				g.drawImage(XIVImages.resizeDialogLabelArrows[0], labelBounds.x + 4,
						labelBounds.y + (labelBounds.height - labelArrowHeight) / 2, null);
			}
		}

		// The word "Hard", "Size" or "Soft" is bold only for thin pools; otherwise both styles are
		// the same regular style.
		TextStyle regular = hardSoftTS;
		TextStyle bold = isThinPool ? hardSoftBoldTS : hardSoftTS; // Unbolded
																	// size
		if (text.equals(fullText)) {
			// Draws the pieces left to right, advancing startX by each piece's width, all on the
			// baseline 12 px below the label top.
			ViewUtils.drawStringByTextStyle(g, "Pool ", startX, labelBounds.y + 12, regular, null);
			startX += fm.stringWidth("Pool ");
			ViewUtils.drawStringByTextStyle(g, hardSoftSizeStr, startX, labelBounds.y + 12, bold, null);
			startX += g.getFontMetrics(bold.getFont()).stringWidth(hardSoftSizeStr);
			ViewUtils.drawStringByTextStyle(g, ": " + sizeText, startX, labelBounds.y + 12, regular, null);
		} else if (text.equals(shortText)) {
			ViewUtils.drawStringByTextStyle(g, hardSoftSizeStr, startX, labelBounds.y + 12, bold, null);
			startX += g.getFontMetrics(bold.getFont()).stringWidth(hardSoftSizeStr);
			ViewUtils.drawStringByTextStyle(g, ": " + sizeText, startX, labelBounds.y + 12, regular, null);
		} else {
			ViewUtils.drawStringByTextStyle(g, sizeText, startX, labelBounds.y + 12, regular, null);
		}

		return labelBounds;
	}

	/**
	 * Index 0 is idle, 1 is active (hovered or dragged), and 2 is active with the matching limit
	 * reached. A label turns red only while its handle is active.
	 */
	private void updateHardSoftLabelImages(boolean isHard) {
		if (isHard) {
			if (lastBarActive == ACTIVE_RESIZE_RIGHT_HARD) {
				if (isHardResizerRed()) {
					labelImage = XIVImages.resizeDialogPoolSizeLabel[2];
				} else {
					labelImage = XIVImages.resizeDialogPoolSizeLabel[1];
				}
			} else {
				labelImage = XIVImages.resizeDialogPoolSizeLabel[0];
			}
		} else {
			if (lastBarActive == ACTIVE_RESIZE_RIGHT_SOFT) {
				if (isSoftResizerRed()) {
					labelImage = XIVImages.resizeDialogPoolSizeLabel[2];
				} else {
					labelImage = XIVImages.resizeDialogPoolSizeLabel[1];
				}
			} else {
				labelImage = XIVImages.resizeDialogPoolSizeLabel[0];
			}
		}
	}

	/**
	 * Copies the handle rectangles so hit testing keeps its own instances; a null source leaves
	 * the previous area in place.
	 */
	private void updateDragAreas() {
		if (poolResizeSoftRightLimitBounds != null) {
			poolResizeSoftRightLimitDragArea = new Rectangle(poolResizeSoftRightLimitBounds);
		}
		if (poolResizeHardRightLimitBounds != null) {
			poolResizeHardRightLimitDragArea = new Rectangle(poolResizeHardRightLimitBounds);
		}
	}

	/**
	 * paintResizeAreas may widen the soft area to clear the committed-volumes limiter. Its
	 * returned width therefore replaces the proportional right limit before the separator is
	 * placed.
	 */
	private void paintPoolBar(Graphics g) {

		int poolBarWidthRightLimitX = getPoolBarRightLimitX();

		int poolBarWidth = poolBarWidthRightLimitX - LEFT_LIMIT_X;

		Rectangle snapshotsBounds = paintMainBarAndSnapshots(g, poolBarWidth);

		// The whole internal part filling the area between bounds
		poolBarWidthRightLimitX = LEFT_LIMIT_X + paintResizeAreas(g, poolBarWidth);

		paintCommittedVolumesLimiter(g);

		paintSnapshotsSeparator(g, poolBarWidthRightLimitX, snapshotsBounds);
	}

	/**
	 * Places the separator at the snapshot segment's left edge less half its width. It keeps the
	 * separator at least 8 px right of LEFT_LIMIT_X and no further right than 24 px before the
	 * pool's right limit.
	 */
	private void paintSnapshotsSeparator(Graphics g, int poolBarWidthRightLimitX, Rectangle bounds) {
		snapshotSeparatorBounds = null;

		Image seperator = getSeparatorImage();

		int separatorMaxX = poolBarWidthRightLimitX - 24;

		int snapshotsPercents = Math.max(0, StorageUtil.getUsedPercentage(barData[POOL_SNAPSHOTS_SIZE],
				barData[POOL_TOTLA_SIZE]));

		// With no snapshots or an empty snapshot segment, the separator starts at its right-most
		// allowed position.
		int separatorX = snapshotsPercents == 0 || bounds.width == 0 ? separatorMaxX : bounds.x - 1 - seperator.getWidth(null) / 2;

		// Min position same as system bar center
		separatorX = Math.max(LEFT_LIMIT_X + 8, separatorX);

		// When snapshots plus committed volumes reach the pool size, the separator is pinned to
		// the committed-volumes limiter.
		if (barData[POOL_SNAPSHOTS_SIZE] + barData[POOL_VOLUMES_COMMITTED_SIZE] >= barData[POOL_TOTLA_SIZE]) {
			separatorX = volumesCommittedLimitX;
		}

		// Align with bar middle
		int separatorY = ViewUtils.getVerticalYForImageCenter(this.getHeight(), seperator) - 1;

		// The right-hand cap is applied last, so it also bounds the pinned position.
		separatorX = Math.min(separatorMaxX, separatorX);

		g.drawImage(seperator, separatorX, separatorY, null);

		// Update seperator bounds
		snapshotSeparatorBounds = new Rectangle(separatorX, separatorY, seperator.getWidth(null),
				seperator.getHeight(null));
	}

	/**
	 * Returns before updating volumesCommittedLimitX when the committed size is 0.
	 */
	private void paintCommittedVolumesLimiter(Graphics g) {
		double volumesCommittedSize = barData[POOL_VOLUMES_COMMITTED_SIZE];

		if (volumesCommittedSize == 0) {
			return;
		}

		// Paint volumes limiter
		volumesCommittedLimitX = getPoolVolumesCommittedLimiterX();
		// Draws the marker only if it lies at least 25 px left of the pool bar's right edge.
		if (volumesCommittedLimitX <= poolBarBounds.x + poolBarBounds.width - 25) {

			// The limit-reached image is drawn 5 px above the bar and the normal one 6 px above.
			if (reachedLimit[LIMIT_SNAPSHOTS_RESIZE_VOLUMES]) {
				g.drawImage(XIVImages.poolVolumesCommittedLimit[1], volumesCommittedLimitX, poolBarBounds.y - 5, null);
			} else {
				g.drawImage(XIVImages.poolVolumesCommittedLimit[0], volumesCommittedLimitX, poolBarBounds.y - 6, null);
			}
		}
	}

	/**
	 * Draws the soft area, then the hard area above it, and records each right handle as its right
	 * slice. The soft area is widened so its right edge stays at least 23 px past the
	 * committed-volumes limiter.
	 */
	private int paintResizeAreas(Graphics g, int poolBarWidth) {
		/***** paint resize areas *****/

		// Update area images according to current drag action
		updateAreaLimitImages();

		int bottomImageHeight = areaLimitImagesBottom[0].getHeight(null);
		// The soft area's top sits 16 px above the panel's vertical middle.
		int bottomImageY = this.getHeight() / 2 - 16;

		int leftX = LEFT_LIMIT_X + 1;

		int softBoundsWidth = poolBarWidth - 2;

		int rightX = leftX + softBoundsWidth;

		if (rightX - 23 < getPoolVolumesCommittedLimiterX()) {
			softBoundsWidth = getPoolVolumesCommittedLimiterX() - leftX + 23;
		}

		softBounds = new Rectangle(leftX, bottomImageY, softBoundsWidth, bottomImageHeight);
		ViewUtils.drawLeftCenterRightSlices(areaLimitImagesBottom, softBounds, g, null);

		poolResizeSoftRightLimitBounds = new Rectangle(softBounds.x + softBounds.width
				- areaLimitImagesBottom[2].getWidth(null), softBounds.y, areaLimitImagesBottom[2].getWidth(null),
				softBounds.height);

		// REGULAR POOL RESIZE

		int poolHardRightLimitX = getPoolHardRightLimitX();

		// The hard width follows POOL_HARD_SIZE through the same scale as the soft width.
		int poolHardWidth = poolHardRightLimitX - LEFT_LIMIT_X;

		int topImageHeight = areaLimitImagesTop[0].getHeight(null);

		// The hard area ends 11 px below its own height above the soft area's top, so the two
		// overlap by 11 px.
		hardBounds = new Rectangle(LEFT_LIMIT_X + 1, bottomImageY - topImageHeight + 11, poolHardWidth - 2,
				topImageHeight);

		// Equal soft and hard sizes share the same right limit
		if (barData[POOL_TOTLA_SIZE] == barData[POOL_HARD_SIZE]) {
			// With equal soft and hard sizes the hard area copies any widening of the soft area,
			// so both handles line up.
			hardBounds.width = softBounds.width;
		}

		ViewUtils.drawLeftCenterRightSlices(areaLimitImagesTop, hardBounds, g, null);

		// Right limit dragger
		poolResizeHardRightLimitBounds = new Rectangle(hardBounds.x + hardBounds.width
				- areaLimitImagesTop[2].getWidth(null), hardBounds.y, areaLimitImagesTop[2].getWidth(null),
				hardBounds.height);

		// Adds back the 2 px trimmed when computing softBoundsWidth, giving the offset from
		// LEFT_LIMIT_X to the right limit.
		return softBoundsWidth + 2;
	}

	/**
	 * The bar is inset 6 px on each side of the pool width. The snapshot share is computed before
	 * any widening. Example: bar 400 px and snapshots 100 px give 25 percent.
	 */
	private Rectangle paintMainBarAndSnapshots(Graphics g, int poolBarWidth) {
		poolBarBounds = new Rectangle(LEFT_LIMIT_X + 6,
				ViewUtils.getVerticalYForImageCenter(this.getHeight(), poolBarImages[0]) - 2, poolBarWidth - 12,
				poolBarImages[0].getHeight(null));
		int poolSnapshotsWidth = getPoolSnapshotsWidth();
		double snapshotsPercents = 100.0 * poolSnapshotsWidth / poolBarBounds.width;

		Boolean[] noStretchForMiddleImage = new Boolean[] { false, true, false };

		int rightX = poolBarBounds.x + poolBarBounds.width;

		// Widens the bar so it ends at least 18 px past the committed-volumes limiter.
		if (rightX - 18 < getPoolVolumesCommittedLimiterX()) {
			poolBarBounds.width = getPoolVolumesCommittedLimiterX() - poolBarBounds.x + 18;
		}

		// Paints the volume and snapshot parts by percentage. Element 1 of the result is the
		// snapshot segment, which the separator uses.
		Rectangle[] bounds = ViewUtils.drawPercentageBar((Graphics2D) g, poolBarImages, poolBarSnapshotsImages, null,
				poolBarBounds, 100.0 - snapshotsPercents, snapshotsPercents, noStretchForMiddleImage, false, 0);

		// Snapshots area is referenced
		return bounds[1];
	}

	/**
	 * Returns LEFT_LIMIT_X + 60 + barWidth * pool / (pool + free), capped by barMaxRightX. When
	 * pool and free are both 0 the ratio is NaN and the int cast gives 0.
	 */
	private int getPoolBarRightLimitX() {

		// Width of pool + free system
		int poolWidthAndSystemFreeWidth = getBarWidth();

		int rightLimitX = LEFT_LIMIT_X + MIN_POOL_WIDTH;
		// Total bar size
		double totalSize = barData[POOL_TOTLA_SIZE] + barData[SYSTEM_FREE];
		rightLimitX += (int) ((float) poolWidthAndSystemFreeWidth * (float) (barData[POOL_TOTLA_SIZE]) / totalSize);
		return Math.min(barMaxRightX, rightLimitX);
	}

	/**
	 * Same as getPoolBarRightLimitX but driven by POOL_HARD_SIZE.
	 */
	private int getPoolHardRightLimitX() {

		// Width of pool + free system
		int poolWidthAndSystemFreeWidth = getBarWidth();

		int rightLimitX = LEFT_LIMIT_X + MIN_POOL_WIDTH;

		// Total bar size
		double totalSize = barData[POOL_TOTLA_SIZE] + barData[SYSTEM_FREE];

		rightLimitX += (int) ((float) poolWidthAndSystemFreeWidth * (float) (barData[POOL_HARD_SIZE]) / totalSize);

		return Math.min(barMaxRightX, rightLimitX);
	}

	/**
	 * Same scale driven by the committed-volumes size, shifted 16 px left and not capped by
	 * barMaxRightX.
	 */
	private int getPoolVolumesCommittedLimiterX() {
		// Width of pool + free system
		int poolWidthAndSystemFreeWidth = getBarWidth();

		int rightLimitX = LEFT_LIMIT_X + MIN_POOL_WIDTH;

		// Total bar size
		double totalSize = barData[POOL_TOTLA_SIZE] + barData[SYSTEM_FREE];

		rightLimitX += (int) ((float) poolWidthAndSystemFreeWidth * (float) barData[POOL_VOLUMES_COMMITTED_SIZE]
				/ totalSize);

		return rightLimitX - 16;
	}

	/**
	 * Width only, with no left offset: barWidth * snapshots / (pool + free).
	 */
	private int getPoolSnapshotsWidth() {
		// Width of pool + free system
		int poolWidthAndSystemFreeWidth = getBarWidth();

		// Total bar size
		double totalSize = barData[POOL_TOTLA_SIZE] + barData[SYSTEM_FREE];

		int snapshotsWidth = (int) ((float) poolWidthAndSystemFreeWidth * (float) barData[POOL_SNAPSHOTS_SIZE]
				/ totalSize);

		return snapshotsWidth;
	}

	/**
	 * Index 0 is idle, 1 is hovered or dragged, 2 is limit reached while idle, and 3 is limit
	 * reached while active.
	 */
	private Image getSeparatorImage() {
		if (isSnapshotsSeparatorRed()) {
			if (lastBarActive == ACTIVE_RESIZE_SEPARATOR) {
				return poolBarSeparatorImage[3];
			} else {
				return poolBarSeparatorImage[2];
			}
		} else {
			if (lastBarActive == ACTIVE_RESIZE_SEPARATOR) {
				return poolBarSeparatorImage[1];
			}
		}
		return poolBarSeparatorImage[0];
	}

	/**
	 * Centers text in the strip between the soft area and the 15 px right margin. freePercent is 0
	 * when the system total is 0. "System"/"Free" are drawn only if both fit, while the size line
	 * may overflow the strip by 10 px.
	 */
	private void paintSystemFreeText(Graphics g) {
		int systemFreeWidth = (int) (this.getWidth() - LEFT_LIMIT_X - softBounds.getWidth()) - 15;
		int stringXMiddle = this.getWidth() - 15 - systemFreeWidth / 2;
		int freePercent = barData[SYSTEM_TOTAL] == 0 ? 0 : (StorageUtil.getUsedPercentage(barData[SYSTEM_FREE],
				barData[SYSTEM_TOTAL]));

		String system = "System";
		String freeText = "Free: " + freePercent + "%";
		String sizeText = SnapshotsUtil.getSizeString(barData[SYSTEM_FREE]);

		FontMetrics fontMetrics = g.getFontMetrics(regularTS.getFont());

		boolean drawFreeText = true;
		if (systemFreeWidth < Math.max(fontMetrics.stringWidth(freeText), fontMetrics.stringWidth(system))) {
			drawFreeText = false;
		}

		boolean drawSizeText = true;
		if (systemFreeWidth + 10 < fontMetrics.stringWidth(sizeText)) {
			drawSizeText = false;
		}

		int stringY = ViewUtils.getVerticalYForTextCenter(this.getHeight(), fontMetrics);

		if (drawFreeText) {
			int stringX = stringXMiddle - fontMetrics.stringWidth(system) / 2;
			// Three lines are placed around the vertical text center: 6 px above, 5 px below and
			// 24 px below.
			ViewUtils.drawStringByTextStyle(g, system, stringX, stringY - 6, regularTS, null);
			stringX = stringXMiddle - fontMetrics.stringWidth(freeText) / 2;
			ViewUtils.drawStringByTextStyle(g, freeText, stringX, stringY + 5, regularTS, null);
		}

		if (drawSizeText) {
			int stringX = stringXMiddle - fontMetrics.stringWidth(sizeText) / 2;
			ViewUtils.drawStringByTextStyle(g, sizeText, stringX, stringY + 24, regularTS, null);
		}
	}

	/**
	 * Soft right slice: [1][5] when red, [1][4] when active, [1][3] for thin pools and [1][2]
	 * otherwise. Hard right slice: [0][5], [0][4] or [0][3].
	 */
	private void updateAreaLimitImages() {
		if (isSoftResizerRed()) {
			areaLimitImagesBottom[2] = XIVImages.resizeDialogResizeArea[1][5];
		} else {
			if (lastBarActive == ACTIVE_RESIZE_RIGHT_SOFT) {
				areaLimitImagesBottom[2] = XIVImages.resizeDialogResizeArea[1][4];
			} else {
				areaLimitImagesBottom[2] = isThinPool ? XIVImages.resizeDialogResizeArea[1][3]
						: XIVImages.resizeDialogResizeArea[1][2];
			}
		}
		if (isHardResizerRed()) {
			areaLimitImagesTop[2] = XIVImages.resizeDialogResizeArea[0][5];
		} else {
			if (lastBarActive == ACTIVE_RESIZE_RIGHT_HARD) {
				areaLimitImagesTop[2] = XIVImages.resizeDialogResizeArea[0][4];
			} else {
				areaLimitImagesTop[2] = XIVImages.resizeDialogResizeArea[0][3];
			}
		}
	}

	/**
	 * Fills the panel with a faint translucent blue, one pixel short of its width and height.
	 */
	private void paintBackground(Graphics g) {
		g.setColor(new Color(0, 0, 255, 10));
		g.fillRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
	}

	/**
	 * Sets LEFT_LIMIT_X first. With usage, the left segment spans LEFT_LIMIT_X + 30 px, reaching
	 * under the pool bar, and is labelled. Then the free background runs from that width to
	 * barMaxRightX less 6 px.
	 */
	private void paintSystemBar(Graphics g) {
		// Fill left part
		updateSystemAllocated();

		int y = ViewUtils.getVerticalYForImageCenter(this.getHeight(), XIVImages.resizeDialogSystemCommited[0]);
		int systemUsedWidth = LEFT_LIMIT_X;

		if (systemSoftUsedPercents != 0) {

			systemUsedWidth += 30;

			Rectangle leftBounds = new Rectangle(0, y, systemUsedWidth, XIVImages.resizeDialogSystemCommited[0]
					.getHeight(null));

			ViewUtils.drawLeftCenterRightSlices(systemPoolsAllocated, XIVImages.resizeDialogSystemCommited[1], null,
					leftBounds, g, null);

			String systemStr = "System Allocated";

			// The left segment starts at x 0, so this is LEFT_LIMIT_X; each line is centered on it
			// and then shifted 10 px right.
			int width = LEFT_LIMIT_X - leftBounds.x;

			// REGULAR TEXT
			int offset = 10;
			int stringX = leftBounds.x + (width - g.getFontMetrics(regularTS.getFont()).stringWidth(systemStr)) / 2
					+ offset;

			ViewUtils.drawStringByTextStyle(g, systemStr, stringX, leftBounds.y + 15, regularTS, null);

			String percentStr = "Pools " + systemSoftUsedPercents + "%";
			stringX = leftBounds.x + (width - g.getFontMetrics(regularTS.getFont()).stringWidth(percentStr)) / 2
					+ offset;
			ViewUtils.drawStringByTextStyle(g, percentStr, stringX, leftBounds.y + 26, regularTS, null);

			String systemUsedStr = SnapshotsUtil.getSizeString(systemSoftUsedSize);
			stringX = leftBounds.x + (width - g.getFontMetrics(regularTS.getFont()).stringWidth(systemUsedStr)) / 2
					+ offset;
			ViewUtils.drawStringByTextStyle(g, systemUsedStr, stringX, leftBounds.y + 45, regularTS, null);

		} else {
			systemUsedWidth += 8;
		}

		// Every paint refreshes the cap used by getPoolBarRightLimitX and getPoolHardRightLimitX.
		barMaxRightX = this.getWidth() - widthOffset;

		Rectangle rightBounds = new Rectangle(systemUsedWidth, y, barMaxRightX - systemUsedWidth - 6,
				XIVImages.resizeDialogSystemFree[0].getHeight(null));

		ViewUtils.drawLeftCenterRightSlices(null, XIVImages.resizeDialogSystemFree[0],
				XIVImages.resizeDialogSystemFree[1], rightBounds, g, null);

	}

	/**
	 * Skips limit bounds not wider than LABEL_WIDTH. Otherwise it centers the label horizontally
	 * and straddles the bottom edge of limitsBounds.
	 */
	private void paintTotalPoolSizeLabel(Graphics g, Rectangle limitsBounds) {

		if (LABEL_WIDTH >= limitsBounds.width) {
			return;
		}

		String text = "Total Pool Size " + SnapshotsUtil.getSizeString(barData[POOL_TOTLA_SIZE]);

		int labelHeight = labelImage[0].getHeight(null);

		Rectangle labelBounds = new Rectangle(limitsBounds.x + (limitsBounds.width - LABEL_WIDTH) / 2,
				(limitsBounds.y + limitsBounds.height) - labelHeight / 2 - 2, LABEL_WIDTH, labelHeight);

		/** Draw slices **/

		ViewUtils.drawLeftCenterRightSlices(labelImage, labelBounds, g, null);

		int startX = labelBounds.x
				+ (labelBounds.width - g.getFontMetrics(regularTS.getFont()).stringWidth(text)) / 2;

		ViewUtils.drawStringByTextStyle(g, text, startX, labelBounds.y + 10, regularTS, null);

	}

	/**
	 * Fits text between the separator and the soft handle less 10 px: "Snapshots <size>", then the
	 * size alone, then the size with its last three characters dropped. If nothing fits, the hover
	 * bounds are cleared. It needs both rectangles from this paint.
	 */
	private void paintSnapshotLabel(Graphics g) {
		String text = "Snapshots " + SnapshotsUtil.getSizeString(barData[POOL_SNAPSHOTS_SIZE]);

		int width = poolResizeSoftRightLimitBounds.x - snapshotSeparatorBounds.x - 10;

		FontMetrics fm = g.getFontMetrics(snapshotsTS.getFont());

		text = fm.stringWidth(text) < width ? text : SnapshotsUtil.getSizeString(barData[POOL_SNAPSHOTS_SIZE]);
		if (fm.stringWidth(text) > width) {

			text = text.substring(0, text.length() - 3);

			if (fm.stringWidth(text) > width) {
				snapshotsLabelBounds = null;
				return;
			}
		}
		width = fm.stringWidth(text);

		int labelHeight = snapshotsLabelImage[0].getHeight(null);

		int y = snapshotSeparatorBounds.y
				+ ViewUtils.getVerticalYForImageCenter(snapshotSeparatorBounds.height, snapshotsLabelImage[0]);
		// Starts 2 px left of the separator's center and adds 10 px padding on each side of the
		// text.
		Rectangle labelBounds = new Rectangle(snapshotSeparatorBounds.x + snapshotSeparatorBounds.width / 2 - 2, y,
				width + 20, labelHeight);

		// Draw label
		if (lastBarActive == ACTIVE_RESIZE_SEPARATOR) {

			if (isSnapshotsSeparatorRed()) {
				// The label background and arrows appear only while the separator is active; the
				// text is drawn in every case.
				snapshotsLabelImage = XIVImages.resizeDialogPoolSizeLabel[2];
			} else {
				snapshotsLabelImage = XIVImages.resizeDialogPoolSizeLabel[1];
			}

			ViewUtils.drawLeftCenterRightSlices(snapshotsLabelImage, labelBounds, g, null);

			g.drawImage(XIVImages.resizeDialogLabelArrows[1], labelBounds.x + labelBounds.width - labelArrowWidth,
					labelBounds.y + (labelBounds.height - labelArrowHeight) / 2, null);
			// The right arrow is always shown. The left arrow hides once a snapshot limit is
			// reached.
			if (!isSnapshotsSeparatorRed()) {
				g.drawImage(XIVImages.resizeDialogLabelArrows[0], labelBounds.x + 4,
						labelBounds.y + (labelBounds.height - labelArrowHeight) / 2, null);
			}
		}

		int startX = labelBounds.x + (labelBounds.width - fm.stringWidth(text)) / 2;

		int textY = ViewUtils.getVerticalYForTextCenter(snapshotSeparatorBounds.height, fm) + snapshotSeparatorBounds.y;

		ViewUtils.drawStringByTextStyle(g, text, startX, textY, snapshotsTS, null);

		// for mouse over
		snapshotsLabelBounds = labelBounds;
	}

	// Helper methods

	public boolean isSnapshotsSeparatorRed() {
		// Red when either snapshot limit (hard size or committed volumes) is flagged.
		return reachedLimit[LIMIT_SNAPSHOTS_RESIZE_HARD] || reachedLimit[LIMIT_SNAPSHOTS_RESIZE_VOLUMES];
	}

	public boolean isSoftResizerRed() {
		return reachedLimit[LIMIT_POOL_RESIZE_SOFT_BOTTOM] || reachedLimit[LIMIT_POOL_RESIZE_SOFT_TOP];
	}

	public boolean isHardResizerRed() {
		return reachedLimit[LIMIT_POOL_RESIZE_HARD_TOP];
	}

	/**
	 * True if any non-null rectangle contains the point. A null varargs array or null elements
	 * count as no hit.
	 */
	private boolean isRectanglesContainPoint(Point p, Rectangle... rectToCheck) {
		if (rectToCheck == null) {
			return false;
		}

		for (int i = 0; i < rectToCheck.length; i++) {
			if (rectToCheck[i] != null && rectToCheck[i].contains(p)) {
				return true;
			}
		}

		return false;
	}

	// Setters and getters

	public void setThinPool(boolean isThinPool) {
		// Only stores the flag; labels, handle mapping and images follow on the next hover and
		// paint.
		this.isThinPool = isThinPool;
	}

}
