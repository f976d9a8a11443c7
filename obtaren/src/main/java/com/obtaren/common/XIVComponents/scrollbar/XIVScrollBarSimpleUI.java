/*
 * Metal scrollbar UI drawn from XIVImages combo images: arrow buttons with rollover and pressed
 * icons, a thumb made of two end caps and a stretched middle, and no track. The images are
 * vertical, and the horizontal set is built once at class load by rotate90. installDefaults
 * derives the bar thickness and minimum thumb length from the thumb images, and
 * getMinimumThumbSize and getPreferredSize are built from those two values. main installs the
 * class as the ScrollBarUI default under the PlasticXP look and feel and shows a demo scroll pane.
 */
package com.obtaren.common.XIVComponents.scrollbar;

import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.obtaren.XIVImages;
import com.obtaren.common.util.ViewUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

import sun.awt.image.ToolkitImage;

public class XIVScrollBarSimpleUI extends MetalScrollBarUI {
	/**
	 * Thickness of the bar, taken in installDefaults from the width of the thumb's center image.
	 */
	private int scrollBarWidth;
	private JButton increaseButton;
	private JButton decreaseButton;
	/**
	 * Sum of the three vertical thumb image heights, so the minimum thumb fits both caps and a
	 * middle at its natural height.
	 */
	private int minimumThumbLength;
	// horizontal variants are the vertical images rotated by 90 degrees
	private static Image leftArrow = rotate90(XIVImages.targetComboArrowNormalT);
	private static Image rightArrow = rotate90(XIVImages.targetComboArrowNormalB);
	private static Image leftArrowOver = rotate90(XIVImages.targetComboArrowOverT);
	private static Image rightArrowOver = rotate90(XIVImages.targetComboArrowOverB);
	private static Image thumbLeft = rotate90(XIVImages.targetComboSBNormalT);
	private static Image thumbCenterH = rotate90(XIVImages.targetComboSBNormalC);
	private static Image thumbRight = rotate90(XIVImages.targetComboSBNormalB);
	private static Image thumbLeftOver = rotate90(XIVImages.targetComboSBOverT);
	private static Image thumbCenterHOver = rotate90(XIVImages.targetComboSBOverC);
	private static Image thumbRightOver = rotate90(XIVImages.targetComboSBOverB);

	public static ComponentUI createUI(JComponent b) {
		return new XIVScrollBarSimpleUI();
	}

	protected void installDefaults() {
		super.installDefaults();
		scrollbar.setBorder(BorderFactory.createEmptyBorder());
		scrollBarWidth = XIVImages.targetComboSBNormalC.getWidth(scrollbar);
		minimumThumbLength = XIVImages.targetComboSBNormalC
				.getHeight(scrollbar)
				+ XIVImages.targetComboSBNormalT.getHeight(scrollbar)
				+ XIVImages.targetComboSBNormalB.getHeight(scrollbar);

	}

	protected JButton createDecreaseButton(int orientation) {
		Image scrollbarTopArrow = XIVImages.targetComboArrowNormalT; 
		Image scrollbarTopArrowOver = XIVImages.targetComboArrowOverT; 
		// The icon follows the scrollbar's orientation, not the orientation argument; horizontal
		// bars get the rotated arrows.
		if (scrollbar.getOrientation() == HORIZONTAL) {
			scrollbarTopArrow = leftArrow;
			scrollbarTopArrowOver = leftArrowOver;
		}
		// The button is kept in a field as well as returned. mouseListener is already set here,
		// because instance field initializers run during construction, before installUI creates
		// the buttons.
		decreaseButton = new JButton(new ImageIcon(scrollbarTopArrow));
		decreaseButton.setBorder(null);
		decreaseButton.setOpaque(false);
		decreaseButton.setFocusable(false);
		// The rollover and pressed states share the over image.
		decreaseButton.setRolloverIcon(new ImageIcon(scrollbarTopArrowOver));
		decreaseButton.setPressedIcon(new ImageIcon(scrollbarTopArrowOver));
		decreaseButton.addMouseListener(mouseListener);
		decreaseButton.setContentAreaFilled(false);
		return decreaseButton;
	}

	protected JButton createIncreaseButton(int orientation) {
		Image scrollbarBottomArrow = XIVImages.targetComboArrowNormalB; 
		Image scrollbarBottomArrowOver = XIVImages.targetComboArrowOverB; 
		if (scrollbar.getOrientation() == HORIZONTAL) {
			scrollbarBottomArrow = rightArrow;
			scrollbarBottomArrowOver = rightArrowOver;
		}
		increaseButton = new JButton(new ImageIcon(scrollbarBottomArrow));
		increaseButton.setBorder(null);
		increaseButton.setOpaque(false);
		increaseButton.setFocusable(false);
		increaseButton.setRolloverIcon(new ImageIcon(scrollbarBottomArrowOver));
		increaseButton.setPressedIcon(new ImageIcon(scrollbarBottomArrowOver));
		increaseButton.addMouseListener(mouseListener);
		increaseButton.setContentAreaFilled(false);
		return increaseButton;
	}

	/**
	 * The minimum thumb is thickness by minimumThumbLength, with the axes swapped for horizontal
	 * bars.
	 */
	protected Dimension getMinimumThumbSize() {
		if (scrollbar.getOrientation() == VERTICAL) {
			return new Dimension(scrollBarWidth, minimumThumbLength);
		} else {
			return new Dimension(minimumThumbLength, scrollBarWidth);
		}
	}

	public Dimension getPreferredSize(JComponent c) {
		if (scrollbar.getOrientation() == VERTICAL) {
			// The length is three thicknesses plus 10; a 12-pixel-wide center image gives a 12 ×
			// 46 vertical bar.
			return new Dimension(scrollBarWidth, scrollBarWidth * 3 + 10);
		} else {
			return new Dimension(scrollBarWidth * 3 + 10, scrollBarWidth);
		}
	}

	protected void scrollByBlock(int direction) {
		super.scrollByBlock(direction);
	}

	/**
	 * Repaints the whole scrollbar when the pointer enters, leaves, presses or releases on an
	 * arrow button, so the bar is redrawn along with the button's new icon.
	 */
	MouseListener mouseListener = new MouseAdapter() {
		public void mouseExited(MouseEvent e) {
			scrollbar.repaint();
		}

		public void mouseEntered(MouseEvent e) {
			scrollbar.repaint();
		}

		public void mousePressed(MouseEvent e) {
			scrollbar.repaint();
		}

		public void mouseReleased(MouseEvent e) {
			scrollbar.repaint();
		}

	};

	public static BufferedImage rotate90(Image img) { 
		// The cast requires a ToolkitImage, and the rotation works on its BufferedImage.
		BufferedImage bImg = ((ToolkitImage) img).getBufferedImage();

		int w = bImg.getWidth();
		int h = bImg.getHeight();
		// The result swaps width and height.
		BufferedImage dimg = new BufferedImage(h, w, bImg.getType());
		Graphics2D g = dimg.createGraphics();
		// Together with the translate, each source pixel (x, y) lands at (y, w − x). With w = 10
		// and h = 20 the result is 20 × 10 and the source's top edge becomes its left column,
		// which is why the top images give the left pieces.
		g.rotate(Math.toRadians(-90));
		g.translate(-w, 0);
		g.drawImage(bImg, null, 0, 0);
		return dimg;
	}

	protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
		// A disabled bar draws no thumb, and paintTrack draws nothing, so only the buttons remain.
		if (!c.isEnabled()) {
			return;
		}

		// move origin to the thumb
		g.translate(thumbBounds.x, thumbBounds.y);

		// Over images are used while the pointer is on the thumb, and normal images otherwise.
		Image topImage = isThumbRollover() ? XIVImages.targetComboSBOverT
				: XIVImages.targetComboSBNormalT;
		Image centerImage = isThumbRollover() ? XIVImages.targetComboSBOverC
				: XIVImages.targetComboSBNormalC;
		Image bottomImage = isThumbRollover() ? XIVImages.targetComboSBOverB
				: XIVImages.targetComboSBNormalB;
		if (scrollbar.getOrientation() == HORIZONTAL) {
			topImage = isThumbRollover() ? thumbLeftOver : thumbLeft;
			centerImage = isThumbRollover() ? thumbCenterHOver : thumbCenterH;
			bottomImage = isThumbRollover() ? thumbRightOver : thumbRight;
		}

		Dimension size = thumbBounds.getSize();

		int topWidth = topImage.getWidth(c);
		int topHeight = topImage.getHeight(c);

		// paint top edge
		g.drawImage(topImage, 0, 0, topWidth, topHeight, c);

		if (scrollbar.getOrientation() == VERTICAL) {

			// paint bottom edge
			int bottomWidth = bottomImage.getWidth(c);
			int bottomHeight = bottomImage.getHeight(c);
			g.drawImage(bottomImage, 0, size.height - bottomHeight,
					bottomWidth, bottomHeight, c);

			// paint center
			int centerWidth = size.width;
			// The middle fills what the caps leave and is stretched to the thumb width; a 40-pixel
			// thumb with 4-pixel caps gets a 32-pixel middle at y = 4.
			int centerHeight = size.height - topHeight - bottomHeight;
			g
					.drawImage(centerImage, 0, topHeight, centerWidth,
							centerHeight, c);
		} else {

			// paint bottom edge
			int bottomWidth = bottomImage.getWidth(c);
			int bottomHeight = bottomImage.getHeight(c);
			g.drawImage(bottomImage, size.width - bottomWidth, 0, bottomWidth,
					bottomHeight, c);

			// paint center
			int centerWidth = size.width - topWidth - bottomWidth;
			int centerHeight = size.height;
			g
					.drawImage(centerImage, topWidth, 0, centerWidth,
							centerHeight, c);
		}

		// restore the original origin
		g.translate(-thumbBounds.x, -thumbBounds.y);

	}

	/**
	 * No track is drawn, so between the buttons only the thumb appears.
	 */
	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {

	};

	public static void main(String[] args) {
		Object[] uiDefaults = {
				"ScrollBarUI",
				"com.obtaren.common.XIVComponents.scrollbar.XIVScrollBarSimpleUI", };
		try {
			// The look and feel is set first because setLookAndFeel replaces the look-and-feel
			// defaults, so entries put in before it would be lost. A failure is only printed, and
			// the entry then goes into the current look and feel's table.
			UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
		} catch (Exception x) {
			x.printStackTrace();
		}
		UIManager.getLookAndFeelDefaults().putDefaults(uiDefaults);

		ViewUtils.showInJFrame(new JScrollPane(new JTextArea()), 300, 400);
	}
}
