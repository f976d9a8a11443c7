/*
 * Static helpers that paint a status bar and a popup list onto an AWT Graphics from three-slice
 * images: a left cap, a center stretched to fit, and a right cap. drawStatusBar fills a bar with
 * one color set and, from the left, overlays a second set up to a pixel boundary. drawPopupBG
 * paints the popup background upward from a bottom-left point and returns its size. drawPopupLine,
 * drawPopupHeader and drawPopupMoreLabel draw content into it. The geometry helpers derive their
 * positions from the same background images, so hit areas line up with what was painted.
 */
package com.obtaren.bars;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.mirror.components.XIVLinkedPathDisplay;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class StatusBarDrawer {
	
	public static final int POPUP_MAX_ROW_WIDTH = 276;
	public static final int IMAGE_LEFT_INSET = 32;

	private static final double DARKEN_FACTOR = 0.7;
	/**
	 * Font and colors used for the right-hand text of rows that are not highlighted; its font also
	 * decides the measured width of that text.
	 */
	private static TextStyle popupLineTs = new TextStyle(Color.WHITE, new Color(73, 73, 73),
			XIVImages.systemPopupBarRowFont, new Point(0, 1));
	
	private StatusBarDrawer() {}

	/**
	 * @param barColors
	 *            array[colorIndex][3 images]
	 */
	public static void drawStatusBar(final JPanel drawingPanel, final Graphics g, Image[][] barColors, int currentColor, int leftImageSize, int colorIndex, int barWidth,
			int leftWidth, int rightWidth, int leftHeight, int x, int y) {
		// leftImageSize is the number of pixels from x painted with set colorIndex, and the rest
		// uses currentColor; a negative value paints the whole bar in currentColor. Each set is
		// {left cap, center, right cap}, and the caps are drawn at natural size, so leftWidth and
		// rightWidth are taken to match their image widths.
		if (leftImageSize < 0) {
			g.drawImage(barColors[currentColor][0], x, y, drawingPanel);
			// The center fills the gap between the caps, e.g. barWidth 200, leftWidth 10,
			// rightWidth 12 gives a center at x+10 that is 178 wide.
			g.drawImage(barColors[currentColor][1], x + leftWidth, y, barWidth - leftWidth - rightWidth, leftHeight, drawingPanel);
			g.drawImage(barColors[currentColor][2], x + barWidth - rightWidth, y, drawingPanel);
		} else if (leftImageSize <= leftWidth) {
			// begin of image is in left part
			g.drawImage(barColors[colorIndex][0], x, y, x + leftImageSize, y + leftHeight, 0, 0, leftImageSize, leftHeight, drawingPanel);
			// The left cap is split at the same source column in both sets, e.g. leftImageSize 6
			// and leftWidth 10 take columns 0-6 from colorIndex and 6-10 from currentColor, so the
			// seam matches pixel for pixel.
			g.drawImage(barColors[currentColor][0], x + leftImageSize, y, x + leftWidth, y + leftHeight, leftImageSize, 0, leftWidth,
					leftHeight, drawingPanel);
			
			g.drawImage(barColors[currentColor][1], x + leftWidth, y, barWidth - leftWidth - rightWidth, leftHeight, drawingPanel);
			
			g.drawImage(barColors[currentColor][2], x + barWidth - rightWidth, y, drawingPanel);
		} else if (leftImageSize <= barWidth - rightWidth) {
			// begin of image is in center part
			g.drawImage(barColors[colorIndex][0], x, y, drawingPanel);
			// The colorIndex center stretches from leftWidth to leftImageSize and currentColor
			// fills the rest, e.g. leftImageSize 80 with the widths above gives 70 and 108 pixels.
			g.drawImage(barColors[colorIndex][1], x + leftWidth, y, leftImageSize - leftWidth, leftHeight, drawingPanel);
			g.drawImage(barColors[currentColor][1], x + leftImageSize, y, barWidth - leftImageSize - rightWidth,
					leftHeight, drawingPanel);
			g.drawImage(barColors[currentColor][2], x + barWidth - rightWidth, y, drawingPanel);
			
		} else {
			// begin of image is in right part
			g.drawImage(barColors[colorIndex][0], x, y, drawingPanel);
			g.drawImage(barColors[colorIndex][1], x + leftWidth, y, barWidth - leftWidth - rightWidth, leftHeight, drawingPanel);
			// The right cap is split at source column leftImageSize-(barWidth-rightWidth), e.g.
			// leftImageSize 195, barWidth 200, rightWidth 12 splits at column 7: x+188..x+195 from
			// colorIndex and x+195..x+200 from currentColor.
			g.drawImage(barColors[colorIndex][2], x + barWidth - rightWidth, y, x + leftImageSize, y + leftHeight, 0, 0,
					leftImageSize - (barWidth - rightWidth), leftHeight, drawingPanel);
			g.drawImage(barColors[currentColor][2], x + leftImageSize, y, x + barWidth, y + leftHeight, leftImageSize
					- (barWidth - rightWidth), 0, rightWidth, leftHeight, drawingPanel);
		}
	}
	

	/**
	 * Matches the position drawPopupMoreLabel uses: right-aligned 10 px inside the popup width,
	 * with its top 29 px above bottom, 9 px above that label's baseline. Width is measured with
	 * g's current font, so it should hold the same font as when drawing.
	 */
	public static Rectangle getMoreLabelRect(Graphics g, int left, int bottom, String labelText, boolean isAllSystemBarPopup){
		int width = g.getFontMetrics().stringWidth(labelText);
		return new Rectangle(left + getPopupWidth(isAllSystemBarPopup) - (width + 10), bottom - 29, width, 10);
	}
	
	public static void drawPopupMoreLabel(Graphics g, int left, int bottom, String labelText, boolean highlight, boolean isAllSystemBarPopup) {
		// A null label draws nothing.
		if(labelText != null){
			if(!highlight){
				g.setColor(new Color(115, 115, 118, 255));
			} else {
				// Integer arithmetic gives RGB 56, 58, 63 with alpha 230.
				g.setColor(new Color(255 * 22 / 100, 255 * 23 / 100, 255 * 25 / 100, 230));				
			}
			
			int width = g.getFontMetrics().stringWidth(labelText);
			g.drawString(labelText, left + getPopupWidth(isAllSystemBarPopup) - (width + 10), bottom - 20);
		}
	}

	public static Rectangle drawPopupHeader(final JPanel drawingPanel, Graphics g, int left, int top, String header, int numberOfErrors) {
		Font originalFont = g.getFont();
		// Width of the title area: the header is clipped to it and the red count badge starts
		// right after it.
		int width = 112;
		Image leftImage = XIVImages.POPUP_HEADER_LEFT.getImage();
		Image centerImage = XIVImages.POPUP_HEADER_CENTER.getImage();
		
		// The badge is sized from its two red caps plus the digits' width, measured with the font
		// g holds on entry.
		int numberOfErrorsWidth = g.getFontMetrics().stringWidth(Integer.toString(numberOfErrors));
		// The header background is given only left and center slices, spanning the left cap plus
		// the 112 px title area.
		ViewUtils.drawLeftCenterRightSlices(leftImage, centerImage, null, 
				new Rectangle(left, top, leftImage.getWidth(null) + width, leftImage.getHeight(null)), g, null);
		
		int redRectX = left + leftImage.getWidth(null) + width;
		ViewUtils.drawLeftCenterRightSlices(XIVImages.POPUP_HEADER_RED_LEFT.getImage(), 
				XIVImages.POPUP_HEADER_RED_CENTER.getImage(), 
				XIVImages.POPUP_HEADER_RED_RIGHT.getImage(), 
				new Rectangle(redRectX, top, XIVImages.POPUP_HEADER_RED_LEFT.getIconWidth()
						+ numberOfErrorsWidth
						+ XIVImages.POPUP_HEADER_RED_RIGHT.getIconWidth(), leftImage.getHeight(null)), g, null);

		g.setColor(Color.WHITE);
		g.setFont(XIVLinkedPathDisplay.PartStyle.ImageMode.getTextStyle().getFont());
		// The count is drawn just past the left red cap, with its baseline 2 px below the vertical
		// middle of the header.
		g.drawString(Integer.toString(numberOfErrors), left + width + leftImage.getWidth(null)
				+ XIVImages.POPUP_HEADER_RED_LEFT.getIconWidth(), top + leftImage.getHeight(null) / 2 + 2);
		
		header = ViewUtils.getClippedText(header, g.getFontMetrics(), width);
		int offset = 0;
		// A header that fits is centered in the title area, e.g. 60 px of text gets offset
		// 56-30=26; clipped text, or any text ending in "...", starts at the left.
		if(!header.endsWith("...")){
			offset = (width / 2) - g.getFontMetrics().stringWidth(header) / 2 ;
		}
		ViewUtils.drawStringByTextStyle(g, header, left + leftImage.getWidth(null) + offset, top + leftImage.getHeight(null) / 2 + 2,
				XIVLinkedPathDisplay.PartStyle.ImageMode.getTextStyle(), drawingPanel);
		
		// restore the original font
		g.setFont(originalFont);
		// The returned bounds are a fixed 120 px wide with the header image's height; the red
		// badge lies outside them.
		return new Rectangle(left, top, 120, leftImage.getHeight(null));
	}

	public static Dimension drawPopupBG(Graphics g, Point bottomLeftPoint, int arrowX, int numberOfRows, boolean withMoreLabel, ArrowType arrowType, boolean isAllSystemBarPopup) {

		Image center = isAllSystemBarPopup ? XIVImages.POPUP_SYSTEM_BG_CENTER : XIVImages.POPUP_BG_CENTER;
		int centerWidth = center.getWidth(null);
		
		Image shadow = isAllSystemBarPopup ? XIVImages.POPUP_SYSTEM_BG_SHADOW : XIVImages.POPUP_BG_SHADOW;
		// Shadow is painted first so the other parts cover it; its bottom edge sits 10 px below
		// bottomLeftPoint.
		g.drawImage(shadow, bottomLeftPoint.x,
				bottomLeftPoint.y - shadow.getHeight(null) + 10, shadow.getWidth(null), shadow.getHeight(null), null);

		// Center height is one row image height per row plus 4, e.g. 30 px rows and 3 rows give
		// 94, or 104 with the more label.
		int centerHeight = XIVImages.POPUP_ROW_LEFT.getHeight(null) * numberOfRows + 4;
		if (withMoreLabel) {
			centerHeight += 10; // 10 for label extra height
		}
		
		Image bottomCenter = XIVImages.POPUP_BG_BOTTOM_CENTER;
		int bottomHeight = bottomCenter.getHeight(null);
		g.drawImage(center, bottomLeftPoint.x, bottomLeftPoint.y - bottomHeight - centerHeight,
				centerWidth,centerHeight, null);
		
		
		
		// draw the bottom
		if (arrowType == ArrowType.CENTER) {

			Image bottomLeft = XIVImages.POPUP_BG_BOTTOM_LEFT;
			Image bottomRight = XIVImages.POPUP_BG_BOTTOM_RIGHT;
			Image bottomArrow = arrowType.getImage();

			// arrowX is absolute, so it is made relative to the popup's left edge before the arrow
			// is placed between the bottom slices.
			ViewUtils.drawLeftCenterArrowRight((Graphics2D) g, bottomLeft, bottomCenter, bottomArrow, bottomRight, arrowX
					- bottomLeftPoint.x, new Rectangle(bottomLeftPoint.x, bottomLeftPoint.y - bottomHeight, centerWidth,
					bottomHeight));

		} else {

			// A LEFT or RIGHT arrow replaces the matching bottom corner slice instead of sitting
			// between slices.
			Image bottomLeft = (arrowType == ArrowType.LEFT) ? arrowType.getImage() : XIVImages.POPUP_BG_BOTTOM_LEFT;
			Image bottomRight = (arrowType == ArrowType.RIGHT) ? arrowType.getImage() : XIVImages.POPUP_BG_BOTTOM_RIGHT;

			ViewUtils.drawLeftCenterRightSlices(bottomLeft, bottomCenter, bottomRight, new Rectangle(bottomLeftPoint.x,
					bottomLeftPoint.y - bottomHeight, centerWidth, bottomHeight), g, null);

		}

		Image top = isAllSystemBarPopup ? XIVImages.POPUP_SYSTEM_BG_TOP : XIVImages.POPUP_BG_TOP;
		int topHeight = top.getHeight(null);
		g.drawImage(top, bottomLeftPoint.x, bottomLeftPoint.y - bottomHeight - centerHeight - topHeight, centerWidth, topHeight, null);
		
		// Every part is drawn at the center image width, which is also what getPopupWidth returns;
		// the height covers bottom, center and top but not the shadow overhang.
		return new Dimension(centerWidth, bottomHeight + centerHeight + topHeight);
	}

	public static Rectangle getRowRect( Graphics g, Point point, Image[] images, boolean isAllSystemBarPopup){
		
		Image center = isAllSystemBarPopup ? XIVImages.POPUP_SYSTEM_BG_CENTER : XIVImages.POPUP_BG_CENTER;
		final int rowInset = 35;
		// Row hit area: inset 35 px on each side of the center width, plus 5, with the height of
		// the first border image. drawPopupLine's row uses the top image width minus 70 and the
		// row slice height.
		int rowWidth = center.getWidth(null) - rowInset * 2+5;
		Image borderLeft = images[0];
		
		return new Rectangle(point.x + rowInset, point.y, rowWidth, borderLeft.getHeight(null));
	}
	
	/**
	 * strings[0] is the left text and strings[1] the right text. colors[0] colors the left text
	 * and colors[1] highlighted right text. images[0] and images[1] are border caps laid over the
	 * row ends. phrases are substrings of the right text that may be shortened. The returned map
	 * holds, for highlighted rows only, each shortened phrase's drawn bounds keyed to its full
	 * text.
	 */
	public static Map<Rectangle, String> drawPopupLine( Graphics g, Point point, String[] strings, Color[] colors, Image[] images,
			boolean highlighted, String[] phrases, int leftTextWidth, boolean onlyOneRow, boolean isAllSystemBarPopup) {
		
		Map<Rectangle, String> phrasesRectMap = new HashMap<Rectangle, String>();
		String[] originalPhrases = null;
		String[] cutPhrases = null;
		
		final int rowInset = 35;
		
		Image popupBgTop = isAllSystemBarPopup ? XIVImages.POPUP_SYSTEM_BG_TOP : XIVImages.POPUP_BG_TOP;
		int rowWidth = popupBgTop.getWidth(null) - rowInset * 2;
		Image left;
		Image right;
		Image center;

		if (highlighted) {
			left = XIVImages.POPUP_ROW_LEFT_OVER;
			right = XIVImages.POPUP_ROW_RIGHT_OVER;
			center = XIVImages.POPUP_ROW_CENTER_OVER;
		} else {
			left = XIVImages.POPUP_ROW_LEFT;
			right = XIVImages.POPUP_ROW_RIGHT;
			center = XIVImages.POPUP_ROW_CENTER;
		}
		
		Image borderLeft = images[0];
		Image separator = XIVImages.POPUP_ROW_SEPARATOR;
		Image borderRight = images[1];
		
		FontMetrics fm = g.getFontMetrics();
		
		int phraseMaxWidth = 75;
		
		Rectangle rowSlicesBounds = new Rectangle(point.x + rowInset, point.y, rowWidth, left.getHeight(null));
		ViewUtils.drawLeftCenterRightSlices(left, center, right, rowSlicesBounds, g, null);
		
		int seperatorInset = 0;
		int seperatorX = 0;
		int textY = point.y + left.getHeight(null) / 2 + 3;
		int leftTextX  = point.x + left.getWidth(null) + rowInset;
		int rightTextX = 0;
		// In the all-system popup the right text starts at the row's inner left edge and the left
		// text follows it. Otherwise a separator sits after a leftTextWidth column, and the right
		// text starts past it.
		if(isAllSystemBarPopup){
			//the seperator is over the text in all-system bar popup
			seperatorX = point.x + left.getWidth(null) + rowInset;
			rightTextX = seperatorX + 3;
		} else {
			seperatorInset = 5;
			seperatorX = point.x + left.getWidth(null) + leftTextWidth + rowInset + seperatorInset;
			g.drawImage(separator, seperatorX, point.y, separator.getWidth(null), left.getHeight(null), null);
			// Centers the left text in its column, e.g. leftTextWidth 40 and a 20 px string shift
			// it 10 px.
			leftTextX += (leftTextWidth - fm.stringWidth(strings[0])) / 2;
			rightTextX = seperatorX + separator.getWidth(null) + seperatorInset;
		}
		
		// Right-text room runs from rightTextX to the row's right edge, less the inset.
		int rightTextMaxWidth = rowSlicesBounds.x + rowSlicesBounds.width - rightTextX - seperatorInset; 
		
		if(isAllSystemBarPopup){
			rightTextMaxWidth -= leftTextWidth + 10; //set maximum place to het the right text like the left one
		}

		// Borders are drawn after the slices and separator, so they lie over the row ends but
		// under the text.
		g.drawImage(borderLeft,
				point.x + rowInset,
				point.y, borderLeft.getWidth(null),
				borderLeft.getHeight(null), null);

		g.drawImage(borderRight, point.x + rowInset + rowWidth - borderRight.getWidth(null), point.y, borderRight.getWidth(null),
				borderRight.getHeight(null), null);

		String replacedText = strings[1];
		if (phrases != null && phrases.length > 0) {
			// For a single row, phrases[0] is removed and the rest measured, and the phrase budget
			// is what remains, e.g. 200 px room and 150 px of other text leave 50.
			if(onlyOneRow){
				String textWithoutPhrase = strings[1].replace(phrases[0], "");
				int occupiedWidth = fm.stringWidth(textWithoutPhrase);
				phraseMaxWidth = rightTextMaxWidth - occupiedWidth;
			}
			
			originalPhrases = new String[phrases.length];
			cutPhrases = new String[phrases.length]; 
					
			// Each phrase is shortened to the budget and every occurrence is swapped in the text.
			// originalPhrases and cutPhrases stay index-aligned so initPhrasesRectMap can tell
			// which ones changed.
			for (int i = 0; i < phrases.length; i++) {
				String clippedTextAtTheEnd = ViewUtils.getClippedTextAtTheEnd(phrases[i], fm, phraseMaxWidth, 3);
				replacedText = replacedText.replace(phrases[i], clippedTextAtTheEnd);
				originalPhrases[i] = phrases[i];
				cutPhrases[i] = clippedTextAtTheEnd;
			}
		}
		
		int rightTextActuallyWidth = 0;
		String rightText = ViewUtils.getClippedText(replacedText, fm, rightTextMaxWidth); 
		
		//is two row
		if (!rightText.equals(replacedText) && !onlyOneRow) {
			
			// When clipping shortened the text and two rows are allowed, the prefix is re-clipped
			// with no suffix so handleFirstRow can break it at a word.
			rightText = ViewUtils.getClippedText(replacedText, fm, rightTextMaxWidth, "");
			String firstRow = handleFirstRow(replacedText, cutPhrases, rightText);
			// Skips the one character at the break, which is the space when the cut lands on a
			// space.
			String secondRow = replacedText.substring(firstRow.length() + 1);

			secondRow = ViewUtils.getClippedText(secondRow, fm, rightTextMaxWidth);
			
			if (!highlighted) {
				// The two rows sit 6 px above and 5 px below the single-row baseline.
				ViewUtils.drawStringByTextStyle(g, firstRow, rightTextX, textY - 6, popupLineTs, null);
				ViewUtils.drawStringByTextStyle(g, secondRow, rightTextX, textY + 5, popupLineTs, null);
				
				// The widest row is kept to place the left text after it in the all-system popup.
				rightTextActuallyWidth = Math.max(getStringWidth(g, popupLineTs, firstRow), getStringWidth(g, popupLineTs, secondRow));
			} else {

				g.setColor(colors[1]);
				g.drawString(firstRow, rightTextX, textY - 6);
				g.drawString(secondRow, rightTextX, textY + 5);
				
				// Phrase hit rectangles are recorded only for highlighted rows, so otherwise the
				// map stays empty.
				initPhrasesRectMap(g, cutPhrases, originalPhrases, textY - 6, rightTextX, firstRow, phrasesRectMap);
				initPhrasesRectMap(g, cutPhrases, originalPhrases, textY + 5, rightTextX, secondRow, phrasesRectMap);
				rightTextActuallyWidth = Math.max(getStringWidth(g, null, firstRow), getStringWidth(g, null, secondRow));
				
			}
			
		} else { //one row
			
			if (!highlighted) {
				ViewUtils.drawStringByTextStyle(g, rightText, rightTextX, textY, popupLineTs, null);
				rightTextActuallyWidth = getStringWidth(g, popupLineTs, rightText);
			} else {
				
				g.setColor(colors[1]);
				g.drawString(rightText, rightTextX, textY);
				
				initPhrasesRectMap(g, cutPhrases, originalPhrases, textY, rightTextX, rightText, phrasesRectMap);
				
				rightTextActuallyWidth = getStringWidth(g, null, rightText);
			}
		}
		
		// The left text is drawn last; in the all-system popup it follows the right text with a 3
		// px gap.
		g.setColor(colors[0]);
		if(isAllSystemBarPopup){
			g.drawString(strings[0], rightTextX + rightTextActuallyWidth + 3, textY);
		} else {
			g.drawString(strings[0], leftTextX, textY);
		}
			
		return phrasesRectMap; 		
	}
	
	private static int getStringWidth(final Graphics g, TextStyle textStyle, String text){
		// No style means the graphics' current font is measured.
		if(textStyle == null) {
			return g.getFontMetrics().stringWidth(text);
		}
		return g.getFontMetrics(textStyle.getFont()).stringWidth(text);
	}
	
	private static void initPhrasesRectMap(final Graphics g, String[] phrases, String[] originalPhrases, int textY, int textX, String text, Map<Rectangle, String> phrasesRectMap){
		if(phrases != null){
			for(int i = 0; i < phrases.length; i++){
				// Only phrases that were shortened get a rectangle; a phrase not found in this
				// row's text, such as one moved to the other row, is skipped. Keys are Rectangle
				// values, so identical bounds overwrite each other.
				if(!phrases[i].equals(originalPhrases[i])){		
					
					int startOfPhrase = text.indexOf(phrases[i]);
					if(startOfPhrase != -1){
						Rectangle textBounds = getTextBounds(text, startOfPhrase, startOfPhrase + phrases[i].length(), g.getFontMetrics(), textX, textY);
						phrasesRectMap.put(textBounds, originalPhrases[i]);
					}
				}
			}
		}	
	}
	
	static private Rectangle getTextBounds(String text, int fromIndex, int toIndex, FontMetrics fm, int textX, int textY){
        int offset = 0;
        String desiredText = text;
        // An out-of-range fromIndex falls back to the whole text starting at textX.
        if(fromIndex >= 0 && fromIndex < text.length()){
        	offset = fm.stringWidth(text.substring(0, fromIndex));
        	desiredText = text.substring(fromIndex, toIndex);
        }

        // The top is baseline minus height plus descent, i.e. ascent and leading above the
        // baseline, so the box ends at the descent line.
        return new Rectangle(textX + offset, textY - fm.getHeight()  + fm.getDescent(), 
        		SwingUtilities.computeStringWidth(fm, desiredText), fm.getHeight());
	}
	
	/**
	 * Phrase positions come from the full text and are compared with indexes in rightText; that
	 * works because rightText is its prefix. If the last space falls strictly inside a phrase, the
	 * row ends before that phrase. Example: text "Load foo bar done", phrase "foo bar" at 5..12,
	 * rightText "Load foo bar" with its last space at 8 gives "Load".
	 */
	public static String handleFirstRow(String text, String[] phrases, String rightText){
		
		int[][] phrasesIndexes = null;
				
		if(phrases != null && phrases.length > 0){
			phrasesIndexes = new int[phrases.length][2];
			
			for(int i = 0; i < phrases.length; i++){
				phrasesIndexes[i][0] = text.indexOf(phrases[i]);
				phrasesIndexes[i][1] = phrasesIndexes[i][0] + phrases[i].length();
			}
		}
		
		// With no space the whole clipped prefix becomes the first row.
		int lastIndexOfSpace = rightText.lastIndexOf(" ");
		if(lastIndexOfSpace == -1){
			lastIndexOfSpace = rightText.length();
		}
		
		String firstRow = rightText.substring(0, lastIndexOfSpace);
		if(phrasesIndexes != null){
			
			for(int i = 0; i < phrasesIndexes.length; i++){
				if(phrasesIndexes[i][0] > 0 && lastIndexOfSpace > phrasesIndexes[i][0] && lastIndexOfSpace < phrasesIndexes[i][1]){
					// Subtracting 1 drops the space in front of the phrase; a phrase at index 0,
					// or one not found (-1), keeps the cut at the last space instead.
					firstRow = rightText.substring(0, phrasesIndexes[i][0] - 1);
					return firstRow;
				}
			}
						
		}
		
		return firstRow;
	}
	
	/**
	 * Width of the center image for the chosen popup type; drawPopupBG draws every part at this
	 * width.
	 */
	public static int getPopupWidth(boolean isAllSystemBarPopup){
		return isAllSystemBarPopup ? XIVImages.POPUP_SYSTEM_BG_CENTER.getWidth(null) : XIVImages.POPUP_BG_CENTER.getWidth(null);
	}

	/**
	 * Each constant holds its bottom-arrow image. CENTER's image goes between the bottom slices,
	 * while LEFT and RIGHT replace a corner slice.
	 */
	public enum ArrowType {
	
		LEFT(XIVImages.POPUP_BG_BOTTOM_ARROW_LEFT), CENTER(XIVImages.POPUP_BG_BOTTOM_ARROW_CENTER), RIGHT(
				XIVImages.POPUP_BG_BOTTOM_ARROW_RIGHT);
	
		private Image image;
	
		private ArrowType(Image image) {
			this.image = image;
		}
	
		public Image getImage() {
			return image;
		}
	
	}
}
