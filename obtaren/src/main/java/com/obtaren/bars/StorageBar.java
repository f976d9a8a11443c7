package com.obtaren.bars;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.dialogs.volumes.ObjectSizeDialog;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;

/**
 * Draw progress bar with several layers :
 * 	- current size (data size)
 * 	- allocated new size
 * 	- original size (with small sub-layer 1 width px each side) 
 * 	- maximum free space on bottom
 * 1) First: draw full storage zone
 * 2) New allocated size: draw on top
 * 3) Current as on zone 1
 * 4) Original : draw on top but with 2px around if non zero
 * 5) Spare Free : full width up to maximum end
 * 6) Spare current : draw on top
 */
public class StorageBar extends JPanel {

	private static final long serialVersionUID = 11L;
	
	public static int BAR_WIDTH;
	public static final int X_PADDING = 1;
	public static final int Y_PADDING = 34;
	public static final int X_TT_PADDING = 4;
	public static final int Y_TT_PADDING = 15;
	
	// Constants for arrays of images
	public static final int IMAGES_LENGTH = 5;
	private static final int leftShiftOnTooltipImage = 13;
	private static final int rightShiftOnTooltipImage = 26;
	private static final int rightBigShiftOnTooltipImage = 136;
	
	public static final int IMAGE_CURRENT = 0;
	public static final int IMAGE_WITH_SPARE = 1;
	public static final int IMAGE_ALLOCATED = 2;
	public static final int IMAGE_ORIGINAL_SIZE = 3;
	public static final int IMAGE_SPARE_BG = 4;
	
	// Computed images
	public static final int TEXT_FREE = 5;
	public static final int TEXT_SPARE_FREE = 6;
	
	private int[] imagesSize = new int[IMAGES_LENGTH];
	private int[] imagesColor = new int[IMAGES_LENGTH];
	private String[] imagesText = new String[IMAGE_SPARE_BG + 1 + 2];
	// Flag when text is drawn, avoid to draw again tooltip 
	private boolean[] textDrawn = new boolean[IMAGE_SPARE_BG + 1 + 2];

	// Display/hide tooltip for cell image
	private int tooltipToDraw = -1;
	private int lastDrawn = tooltipToDraw;

	// Paint original size marker
	private boolean withOriginalSize;
	
	// Enable drap/drop paint of bar 
	private boolean withDragDrop = true;
	private boolean mouseMove = false;
	private boolean mouseDrag = false;
	
	// Allow drag of specific area (may not have enough spare bytes)
	private boolean canResize = false;
	private int resizeXpos = 0;
	private int draggedFromX = 0;
	
	// Allow minimum width (minimum image size)
	private int minWidth = -1;

	// Part of the resize images 
	private static final int AREA_WIDTH = 20;
	
	ObjectSizeDialog parentDialog;
	
	public StorageBar(ObjectSizeDialog parent, boolean withOriginalSize) {
		super();
		this.parentDialog = parent;
		BAR_WIDTH = StorageUtil.getBarWidth();
		this.withOriginalSize = withOriginalSize;
		
		for(int i=0; i < IMAGES_LENGTH; i++){
			imagesSize[i] =  -1;
			imagesColor[i] = -1;
		}
		
		// Every slot starts as "text drawn", so no tooltip shows until a paint pass clears the
		// flag for a zone whose label did not fit.
		for(int i=0; i < IMAGE_SPARE_BG + 1 + 2; i++){
			textDrawn[i] = true;
		}

		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				mouseDrag = false;
				mouseMove = true;
				tooltipNeeded(e.getX(), e.getY());
				// Repaints only when the hovered zone changes, not on every mouse move.
				if (lastDrawn != tooltipToDraw) {
					lastDrawn = tooltipToDraw;
					repaint();
				}
				setCursor(resizeIsPossible(e.getX()) ? XIVImages.ResizeCursor : XIVImages.DefaultCursor);
			}

			public void mouseDragged(MouseEvent e) {
				// Only a press that landed on the handle enables dragging; other drags are
				// ignored.
				if (!canResize){
					return;
				}
				mouseMove = false;
				mouseDrag = true;
				
				// Calculate new width based on mouse position 
				resizeXpos = e.getX() - draggedFromX;
				// The lower clamp keeps the current zone at least minWidth wide; with the initial
				// minWidth of -1 the handle can reach -21.
				resizeXpos = Math.max(resizeXpos, minWidth - AREA_WIDTH);
				// Upper clamp: with AREA_WIDTH 20 the handle may start at most getWidth() - 6, so
				// the current zone ends at getWidth() - 6 + 20.
				resizeXpos = Math.min(resizeXpos, getWidth() - 4 - AREA_WIDTH + 18);

				// Net effect is imagesSize[IMAGE_CURRENT] = resizeXpos + AREA_WIDTH; e.g.
				// resizeXpos 80 with AREA_WIDTH 20 gives a current width of 100, which keeps the
				// handle at the right end of the current zone.
				imagesSize[IMAGE_CURRENT] += resizeXpos - (imagesSize[IMAGE_CURRENT] - AREA_WIDTH);
				parentDialog.updateAfterDrag(imagesSize[IMAGE_CURRENT]);
				
				tooltipNeeded(e.getX(), e.getY());
				repaint();
			}
			
		});
		
		addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e){
				int x = e.getX();
				if (resizeIsPossible(x)){
					canResize  = true;
					// Remembers the grab offset inside the handle so the zone edge does not jump
					// to the cursor when the drag begins.
					draggedFromX = x - resizeXpos;
				} else {
					canResize = false;
				}
			}
			
			public void mouseExited(MouseEvent e){
				// Tooltip and resize state are reset only after plain movement, so leaving the
				// panel during a drag keeps the resize going.
				if (mouseMove) {
					tooltipToDraw = -1;
					canResize = false;
					setCursor(XIVImages.DefaultCursor);
				}
			}
		});
	}


	/**
	 * Set if the size cursor is displayed
	 * @param withDragDrop
	 */
	public void setWithDragDrop(boolean withDragDrop) {
		this.withDragDrop = withDragDrop;
	}

	
	/**
	 * Tooltip needed on cell part 
	 * @param x mouse x position
	 * @param y mouse y position
	 */
	private void tooltipNeeded(int x, int y) {
		tooltipToDraw = -1;
		// The vertical band covers the tooltip row and the bar text row; x beyond BAR_WIDTH never
		// shows a tooltip.
		if (y > Y_TT_PADDING - 7 && y < Y_PADDING + 14
				&& x < BAR_WIDTH) {
			int selectedImage = getSelectedImage(x);
			// A tooltip is offered only for a zone whose label was not painted inside the bar.
			if (!textDrawn[selectedImage]){
				tooltipToDraw = selectedImage; 
			}
		}
	}

	
	/**
	 * Verify if mouse is on resize area
	 * @param x mouse x position
	 * @return TRUE if image resize is possible
	 */
	private boolean resizeIsPossible(int x){
		return withDragDrop && x >= resizeXpos && x <= resizeXpos + AREA_WIDTH;
	}
	
	
	/**
	 * Extract identifier of image (different to image color or images parameter)
	 * @param x mouse x position
	 * @return image id
	 */
	private int getSelectedImage(int x){
		// Checks run in paint order from topmost layer down, so the allocated zone wins over
		// anything below it at the same x.
		if (x < imagesSize[IMAGE_ALLOCATED]){
			return IMAGE_ALLOCATED;
		}
		
		// The original-size marker is hit within 1 px either side, matching the 2 px slice drawn
		// for it.
		if (withOriginalSize && x <= imagesSize[IMAGE_ORIGINAL_SIZE]+1 && x >= imagesSize[IMAGE_ORIGINAL_SIZE]-1){
			return IMAGE_ORIGINAL_SIZE;
		}
		
		if (x < imagesSize[IMAGE_CURRENT]){
			return IMAGE_CURRENT;
		}

		// TEXT_FREE and TEXT_SPARE_FREE have no image of their own; they name the gaps between
		// image ends.
		if (x < imagesSize[IMAGE_SPARE_BG]){
			return TEXT_FREE;
		}
		
		if (x < imagesSize[IMAGE_WITH_SPARE]){
			return IMAGE_WITH_SPARE;
		}

		return TEXT_SPARE_FREE;
	}
	
	
	/**
	 * @param index of image or text zone
	 * @param text to display concurrently with number summary
	 */
	public void updateText(int index, String text) {
		imagesText[index] = text;
	}

	
	/**
	 * @param index of image to replace display
	 * @param imageSize size in pixels
	 * @param colorIndex color for image
	 */
	public void updateImage(int index, int imageSize, int colorIndex) {
		imagesSize[index] = imageSize;
		imagesColor[index] = colorIndex;
		if (index == IMAGE_CURRENT){
			// Keeps the resize handle as the last AREA_WIDTH pixels of the current zone whenever
			// its size is set from outside.
			resizeXpos = imagesSize[IMAGE_CURRENT] - AREA_WIDTH;
		}
	}

	
	/**
	 * Define minimum width on resizing
	 * @param width minimum size
	 */
	public void updateMinWidth(int width) {
		minWidth = width;
	}
	
	
	/**
	 * Global configuration of icon layout
	 */
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		// Hints must be set before super.paintComponent so the background pass uses them too.
		g2d.setRenderingHints(XIVImages.aAliasT);
		super.paintComponent(g2d);
		
		// Draw empty bar, will not overlap with another when drawing colored bars up to size
		g.drawImage(XIVImages.barBigColors[0], 0, 8, this);
		g.setFont(XIVImages.dialogFontSmall);

		// Draw from bottom to top
		paintSpareFree(g);
		paintSpareCurrent(g);
		paintCurrentAndFree(g);
		paintAllocated(g);
		paintOriginalMark(g);

		// Tooltip on top
		paintTooltip(g);
	}
	
	
	/**
	 * Draw small line to show original size position (with already enough space), 
	 * but draws no text
	 * @param g graphics
	 */
	private void paintOriginalMark(Graphics g) {
		if (imagesSize[IMAGE_ORIGINAL_SIZE] != -1) { 
			// Draw a 2 px wide slice of the image around the original size
			g.drawImage(XIVImages.barBigColors[imagesColor[IMAGE_ORIGINAL_SIZE]],
					imagesSize[IMAGE_ORIGINAL_SIZE] - 1, 8, imagesSize[IMAGE_ORIGINAL_SIZE] + 1,
					XIVLayout.barBigHeight + 8, // Dest
					imagesSize[IMAGE_ORIGINAL_SIZE] - 1, 0, imagesSize[IMAGE_ORIGINAL_SIZE] + 1,
					XIVLayout.barBigHeight,
					this);
			// The marker never has inline text, so its flag is cleared each paint to make the
			// tooltip available.
			textDrawn[IMAGE_ORIGINAL_SIZE] = false;
		}
	}
	
	/**
	 * Draw empty superior size like allocation + size
	 * @param g
	 */
	private void paintSpareFree(Graphics g){
		if (imagesSize[IMAGE_SPARE_BG] != -1) {
			// Draw free zone up to the end of the bar
			g.drawImage(XIVImages.barBigColors[imagesColor[IMAGE_SPARE_BG]],
					imagesSize[IMAGE_SPARE_BG], 8, BAR_WIDTH,
					XIVLayout.barBigHeight + 8, // Dest
					imagesSize[IMAGE_SPARE_BG], 0, BAR_WIDTH, XIVLayout.barBigHeight,
					this);
			// This free-zone text is used only when there is no spare-data layer; otherwise
			// paintSpareCurrent writes TEXT_SPARE_FREE itself.
			if (imagesText[IMAGE_SPARE_BG].length() > 0  && imagesSize[IMAGE_WITH_SPARE] == -1) {
				// Draw text at center of free zone
				int width = g.getFontMetrics(XIVImages.dialogFontSmall).stringWidth(imagesText[IMAGE_SPARE_BG]);
				// Centres the label in the gap from the zone start to BAR_WIDTH; e.g. start 200,
				// bar 400, text 60 gives midShift 70.
				int midShift = (BAR_WIDTH - imagesSize[IMAGE_SPARE_BG] - width) / 2;
				// text drawn only if place before border 
				textDrawn[TEXT_SPARE_FREE] = X_PADDING < midShift;
				if (textDrawn[TEXT_SPARE_FREE]) {
					g.setColor(XIVImages.freeTColor);
					g.drawString(imagesText[IMAGE_SPARE_BG],
							imagesSize[IMAGE_SPARE_BG] + midShift,
							Y_PADDING);
				}
			}
		}
	}
	
	
	/**
	 * Allocated or full free zone, end of image - if allocated image is spare (and small)
	 * @return
	 */
	private int getAllocatedSpareBGMax(){
		return Math.max(imagesSize[IMAGE_ALLOCATED], imagesSize[IMAGE_SPARE_BG]);
	}
	
	
	/**
	 * Draw spare data size + empty big spare if three images with spare data
	 * @param g
	 */
	private void paintSpareCurrent(Graphics g){
		if (imagesSize[IMAGE_WITH_SPARE] != -1){
			// Draw spare data zone from the start of the bar
			g.drawImage(XIVImages.barBigColors[imagesColor[IMAGE_WITH_SPARE]],
					0, 8, 
					imagesSize[IMAGE_WITH_SPARE], XIVLayout.barBigHeight + 8, // Dest
					0, 0, imagesSize[IMAGE_WITH_SPARE], XIVLayout.barBigHeight,
					this);
			if (imagesText[IMAGE_WITH_SPARE].length() > 0) {
				// Draw text at center of spare zone (mid - data) if text of extra size present
				int width = g.getFontMetrics(XIVImages.dialogFontSmall).stringWidth(imagesText[IMAGE_WITH_SPARE]);
				// The spare label is centred between the larger of the allocated and
				// spare-background ends and the spare-data end.
				int midShift = (imagesSize[IMAGE_WITH_SPARE]
										- getAllocatedSpareBGMax()
										- width) / 2;
				// text drawn only if place before border 
				textDrawn[IMAGE_WITH_SPARE] = X_PADDING < midShift;
				if (textDrawn[IMAGE_WITH_SPARE]) {
					g.setColor(XIVImages.currentTColor);
					g.drawString(imagesText[IMAGE_WITH_SPARE],
							getAllocatedSpareBGMax() + midShift,
							Y_PADDING);
				}
				
				// Draw text at center of spare zone (rest to 100%) if three images displayed
				width = g.getFontMetrics(XIVImages.dialogFontSmall).stringWidth(imagesText[TEXT_SPARE_FREE]);
				midShift = (BAR_WIDTH - imagesSize[IMAGE_WITH_SPARE]
										- width) / 2;
				// text drawned only if place before border 
				textDrawn[TEXT_SPARE_FREE] = X_PADDING < midShift;
				if (textDrawn[TEXT_SPARE_FREE]) {
					g.setColor(XIVImages.freeTColor);
					g.drawString(imagesText[TEXT_SPARE_FREE],
						imagesSize[IMAGE_WITH_SPARE] + midShift,
						Y_PADDING);
				}
			}
		}
	}
	
	
	/**
	 * Draw common data size + free part
	 * @param g
	 */
	private void paintCurrentAndFree(Graphics g){
		if (imagesSize[IMAGE_CURRENT] != -1) {
			// Draw current data zone from the start of the bar
			g.drawImage(XIVImages.barBigColors[imagesColor[IMAGE_CURRENT]],
					0, 8, 
					imagesSize[IMAGE_CURRENT], XIVLayout.barBigHeight + 8, // Dest
					0, 0, imagesSize[IMAGE_CURRENT], XIVLayout.barBigHeight,
					this);
			if (imagesText[IMAGE_CURRENT].length() > 0) {
				// Draw text at center of current zone
				int width = g.getFontMetrics(XIVImages.dialogFontSmall).stringWidth(imagesText[IMAGE_CURRENT]);
				// The current label is centred only in the part not covered by the allocated
				// layer, which is painted later on top.
				int midShift = (imagesSize[IMAGE_CURRENT]
										- imagesSize[IMAGE_ALLOCATED]
										- width) / 2;
				// string must be before end of current free zone
				textDrawn[IMAGE_CURRENT] = X_PADDING < midShift;
				if (textDrawn[IMAGE_CURRENT]) {
					g.setColor(XIVImages.currentTColor);
					g.drawString(imagesText[IMAGE_CURRENT],
							imagesSize[IMAGE_ALLOCATED] + midShift,
							Y_PADDING);
				}
				
				// Draw text at free size - or total size
				width = g.getFontMetrics(XIVImages.dialogFontSmall).stringWidth(imagesText[TEXT_FREE]);
				// Free text sits between the current end and the spare-background start; it is
				// measured only when current text is non-empty.
				midShift = (imagesSize[IMAGE_SPARE_BG] 
								- imagesSize[IMAGE_CURRENT]
								- width) / 2;
				// free text drawn only if place before end of free zone
				textDrawn[TEXT_FREE] = X_PADDING < midShift;
				if (textDrawn[TEXT_FREE]) {
					g.setColor(XIVImages.freeTColor);
					g.drawString(imagesText[TEXT_FREE],
							imagesSize[IMAGE_CURRENT] + midShift,
							Y_PADDING);
				}
			}
		}
	}
	
	
	/**
	 * Draw new allocated size (even if smaller than current size)
	 * @param g
	 */
	private void paintAllocated(Graphics g) {
		if (imagesSize[IMAGE_ALLOCATED] != -1) {
			// Draw allocated zone from the start of the bar
			g.drawImage(XIVImages.barBigColors[imagesColor[IMAGE_ALLOCATED]],
					0, 8, 
					imagesSize[IMAGE_ALLOCATED], XIVLayout.barBigHeight + 8, // Dest
					0, 0, imagesSize[IMAGE_ALLOCATED], XIVLayout.barBigHeight,
					this);
			if (imagesText[IMAGE_ALLOCATED].length() > 0) {
				// Draw text at center of allocated zone
				int width = g.getFontMetrics(XIVImages.dialogFontSmall).stringWidth(imagesText[IMAGE_ALLOCATED]);
				// The allocated zone starts at 0, so alignX is simply half the leftover width.
				int alignX = (imagesSize[IMAGE_ALLOCATED]
								- width) / 2;
				// string must be before end of allocated zone
				textDrawn[IMAGE_ALLOCATED] = X_PADDING < alignX;
				if (textDrawn[IMAGE_ALLOCATED]) {
					g.setColor(XIVImages.allocatedTColor);
					g.drawString(imagesText[IMAGE_ALLOCATED],
							alignX,
							Y_PADDING);
				}
			}
		}
	}
	
	/**
	 * Compute X position of tooltip center position 
	 * @param leftPos : left bound, right before center 
	 * @param rightPos : right bound, right at center
	 * @return tooltip X position just before center of zone
	 */
	private int getAlignX(int leftPos, int rightPos){
		// Subtracting the shift puts the tooltip pointer at the zone centre; e.g. bounds 100 and
		// 200 give 150 - 13 = 137.
		return leftPos + (rightPos - leftPos) / 2 - leftShiftOnTooltipImage;
	}

	
		/**
	 * Draw information tooltip - with some layer 
	 * @param g
	 */
	private void paintTooltip(Graphics g) {
		int alignX = 0;
		switch (tooltipToDraw) {
		case IMAGE_CURRENT:
			alignX = getAlignX(imagesSize[IMAGE_ALLOCATED], imagesSize[IMAGE_CURRENT]);
			g.setColor(XIVImages.currentTColor);
			// draw it on the right if it overlaps the left
			if (alignX < 0) {
				alignX += leftShiftOnTooltipImage;
				alignX = Math.max(0, alignX);
				g.drawImage(XIVImages.toolTipColors[7], alignX, X_PADDING, this);
			} else if (alignX + leftShiftOnTooltipImage + rightShiftOnTooltipImage > BAR_WIDTH) {
				alignX -= rightShiftOnTooltipImage;
				g.drawImage(XIVImages.toolTipColors[8], alignX, X_PADDING, this);
			} else {
				g.drawImage(XIVImages.toolTipColors[imagesColor[tooltipToDraw]], alignX, X_PADDING, this);
			}
			// Draw now tooltip
			g.drawString(imagesText[IMAGE_CURRENT],
					alignX + X_TT_PADDING, Y_TT_PADDING);
			break;
		case TEXT_FREE:
			alignX = getAlignX(imagesSize[IMAGE_CURRENT], imagesSize[IMAGE_SPARE_BG]);
			g.setColor(XIVImages.freeTColor);
			if (alignX + leftShiftOnTooltipImage + rightShiftOnTooltipImage > BAR_WIDTH) {
				alignX -= rightShiftOnTooltipImage;
				g.drawImage(XIVImages.toolTipColors[13], alignX, X_PADDING, this);
			} else {
				g.drawImage(XIVImages.toolTipColors[0], alignX, X_PADDING, this);
			}
			g.drawString(imagesText[TEXT_FREE], 
					alignX + X_TT_PADDING, Y_TT_PADDING);
			break;
		case IMAGE_WITH_SPARE:
			alignX = getAlignX(getAllocatedSpareBGMax(), imagesSize[IMAGE_WITH_SPARE]);
			g.setColor(XIVImages.currentTColor);
			// draw it on the left if it overlaps the right border
			if (alignX + leftShiftOnTooltipImage + rightShiftOnTooltipImage > BAR_WIDTH) {
				alignX -= rightShiftOnTooltipImage;
				g.drawImage(XIVImages.toolTipColors[9], alignX, X_PADDING, this);
			} else {
				g.drawImage(XIVImages.toolTipColors[imagesColor[tooltipToDraw]], alignX, X_PADDING, this);
			}
			// Draw now tooltip
			g.drawString(imagesText[IMAGE_WITH_SPARE], 
					alignX + X_TT_PADDING, 
					Y_TT_PADDING);
			break;
		case TEXT_SPARE_FREE:
			// The spare-free tooltip is always shifted left, since this zone always reaches the
			// right end of the bar.
			alignX = getAlignX(imagesSize[IMAGE_WITH_SPARE], BAR_WIDTH) - rightShiftOnTooltipImage;
			g.drawImage(XIVImages.toolTipColors[10], alignX, X_PADDING, this);
			g.setColor(XIVImages.freeTColor);
			g.drawString(imagesText[TEXT_SPARE_FREE],
					alignX + X_TT_PADDING,
					Y_TT_PADDING);
			break;
		case IMAGE_ALLOCATED:
			// Adding the shift back cancels the pointer offset, so the allocated tooltip starts at
			// the zone centre.
			alignX = getAlignX(0, imagesSize[IMAGE_ALLOCATED]) + leftShiftOnTooltipImage;
			g.drawImage(XIVImages.toolTipColors[6], alignX, X_PADDING, this);
			g.setColor(XIVImages.allocatedTColor);
			g.drawString(imagesText[IMAGE_ALLOCATED], 
					alignX + X_TT_PADDING,
					Y_TT_PADDING);
			break;
		case IMAGE_ORIGINAL_SIZE:
			alignX = getAlignX(imagesSize[IMAGE_ORIGINAL_SIZE] - 2, imagesSize[IMAGE_ORIGINAL_SIZE]);
			g.setColor(XIVImages.originalTColor);
			// draw it on the right if it overlaps the left
			if (alignX < 0) {
				alignX += leftShiftOnTooltipImage;
				alignX = Math.max(0, alignX);
				g.drawImage(XIVImages.toolTipColors[12], alignX, X_PADDING, this);
			} else if (alignX + leftShiftOnTooltipImage + rightBigShiftOnTooltipImage > BAR_WIDTH) {
				alignX -= rightBigShiftOnTooltipImage;
				g.drawImage(XIVImages.toolTipColors[11], alignX, X_PADDING, this);
			} else {
				g.drawImage(XIVImages.toolTipColors[3], alignX, X_PADDING, this);
			}
			// Draw now tooltip
			g.drawString(imagesText[IMAGE_ORIGINAL_SIZE], 
					alignX + X_TT_PADDING, Y_TT_PADDING);
			break;
	}
	}
}
