package com.obtaren.common.XIVComponents.iframe;

import com.obtaren.XIVImages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * Internal frame UI of the portal's dialogs: no frame border, and a title bar drawn from the
 * frame title images with the title at its left. The title bar keeps the basic one's close button
 * and dragging.
 */
public class XIVInternalFrameUI extends BasicInternalFrameUI {

	private static final Color TITLE_FG = Color.WHITE;
	private static final int TITLE_GAP = 4;

	public XIVInternalFrameUI(JInternalFrame frame) {
		super(frame);
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		// Set after super.installDefaults, which installs the look-and-feel border. Set earlier,
		// that border would replace the empty one.
		frame.setBorder(BorderFactory.createEmptyBorder());
	}

	@Override
	protected JComponent createNorthPane(JInternalFrame w) {
		return new XIVTitlePane(w);
	}

	private static final class XIVTitlePane extends BasicInternalFrameTitlePane {

		private static final long serialVersionUID = 11L;

		XIVTitlePane(JInternalFrame frame) {
			super(frame);
			setOpaque(false);
		}

		@Override
		public Dimension getPreferredSize() {
			Dimension size = super.getPreferredSize();
			// The bar is exactly as tall as the top-left image, and all three images are stretched
			// to the bar's height.
			size.height = XIVImages.IFrameTL.getHeight(null);
			return size;
		}

		@Override
		public Dimension getMinimumSize() {
			return getPreferredSize();
		}

		@Override
		public void paintComponent(Graphics g) {
			int leftWidth = XIVImages.IFrameTL.getWidth(null);
			int rightWidth = XIVImages.IFrameTR.getWidth(null);
			int height = getHeight();
			// Clamped at 0, so a bar narrower than both caps draws no middle. Example: caps of 10
			// and 12 on a 30-pixel bar leave a middle of 8.
			int middleWidth = Math.max(0, getWidth() - leftWidth - rightWidth);
			g.drawImage(XIVImages.IFrameTL, 0, 0, leftWidth, height, this);
			g.drawImage(XIVImages.IFrameTM, leftWidth, 0, middleWidth, height, this);
			g.drawImage(XIVImages.IFrameTR, leftWidth + middleWidth, 0, rightWidth, height, this);

			String title = frame.getTitle();
			if (title == null || title.length() == 0) {
				return;
			}
			Graphics2D g2d = (Graphics2D) g;
			g2d.setRenderingHints(XIVImages.aAliasT);
			Font font = getFont().deriveFont(Font.BOLD);
			g.setFont(font);
			g.setColor(TITLE_FG);
			FontMetrics fm = g.getFontMetrics();
			// the title starts right of the frame icon, which the title pane lays out in its menu bar
			int titleX = menuBar.getX() + menuBar.getWidth() + TITLE_GAP;
			// Centers the text vertically. Example: a 24-pixel bar and a font 16 high with ascent
			// 12 put the baseline at 4 + 12 = 16.
			g.drawString(title, titleX, (height - fm.getHeight()) / 2 + fm.getAscent());
		}
	}
}
