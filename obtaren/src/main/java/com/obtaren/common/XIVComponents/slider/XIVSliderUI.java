package com.obtaren.common.XIVComponents.slider;

import com.obtaren.XIVImages;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * The portal's slider: a track drawn from images, filled from the left up to the thumb in the
 * color that the slider's "color" client property names (1 green, 2 yellow, 3 orange, 4 red,
 * any other blue), and an image thumb. A disabled slider is drawn gray.
 */
public class XIVSliderUI extends BasicSliderUI {

	/** Thumb icons of the sliders, set when a slider UI is installed. */
	protected static Icon horizThumbIcon, horizThumbIconDisabled, vertThumbIcon;

	public XIVSliderUI() {
		super(null);
	}

	public static ComponentUI createUI(JComponent c) {
		return new XIVSliderUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		horizThumbIcon = XIVImages.slider_tumbUp;
		horizThumbIconDisabled = XIVImages.slider_tumbDis;
		vertThumbIcon = XIVImages.slider_tumbUp;
	}

	protected Icon getHorizThumbIcon() {
		return slider.isEnabled() ? XIVImages.slider_tumbUp : XIVImages.slider_tumbDis;
	}

	protected Icon getVertThumbIcon() {
		return slider.isEnabled() ? XIVImages.slider_tumbUp : XIVImages.slider_tumbDis;
	}

	@Override
	protected Dimension getThumbSize() {
		// The thumb size follows the enabled state, so a disabled slider is sized by the disabled
		// image.
		Icon icon = slider.getOrientation() == JSlider.VERTICAL ? getVertThumbIcon() : getHorizThumbIcon();
		return new Dimension(icon.getIconWidth(), icon.getIconHeight());
	}

	@Override
	public void paintThumb(Graphics g) {
		Icon icon = slider.getOrientation() == JSlider.VERTICAL ? getVertThumbIcon() : getHorizThumbIcon();
		icon.paintIcon(slider, g, thumbRect.x, thumbRect.y);
	}

	/**
	 * Left cap, filled part, empty part and right cap of a horizontal track, then its shadow; a
	 * vertical track is drawn as a line.
	 */
	@Override
	public void paintTrack(Graphics g) {
		Rectangle track = trackRect;
		if (slider.getOrientation() == JSlider.VERTICAL) {
			g.setColor(slider.isEnabled() ? XIVImages.tableHeaderBB : java.awt.Color.GRAY);
			int x = track.x + track.width / 2;
			g.drawLine(x, track.y, x, track.y + track.height - 1);
			return;
		}
		int height = XIVImages.slider_m_bg.getHeight(null);
		// Centers the track images vertically within trackRect.
		int y = track.y + (track.height - height) / 2;
		// Every left cap is drawn at the green cap's width, including the disabled and shadow
		// caps.
		int leftWidth = XIVImages.slider_l_green.getWidth(null);
		int rightWidth = XIVImages.slider_r_bg.getWidth(null);
		int middleWidth = Math.max(0, track.width - leftWidth - rightWidth);
		// The fill runs from the left cap's right edge to the thumb's center, clamped to the
		// middle part. Example: a track at x 0, a left cap of 5 and a thumb at 40 with width 10
		// give 45 - 0 - 5 = 40.
		int filled = Math.max(0, Math.min(middleWidth, thumbRect.x + thumbRect.width / 2 - track.x - leftWidth));

		if (slider.isEnabled()) {
			Image[] fill = getFillImages();
			g.drawImage(fill[0], track.x, y, leftWidth, height, null);
			g.drawImage(fill[1], track.x + leftWidth, y, filled, height, null);
			// The empty part takes what the fill leaves, so fill and empty always add up to
			// middleWidth.
			g.drawImage(XIVImages.slider_m_bg, track.x + leftWidth + filled, y, middleWidth - filled, height, null);
			g.drawImage(XIVImages.slider_r_bg, track.x + leftWidth + middleWidth, y, rightWidth, height, null);
		} else {
			g.drawImage(XIVImages.slider_l_disablebg, track.x, y, leftWidth, height, null);
			g.drawImage(XIVImages.slider_m_disablebg, track.x + leftWidth, y, middleWidth, height, null);
			g.drawImage(XIVImages.slider_r_disablebg, track.x + leftWidth + middleWidth, y, rightWidth, height, null);
		}
		// Shadows are drawn last in both states, on top of the fill or the gray.
		g.drawImage(XIVImages.slider_l_shadow, track.x, y, leftWidth, height, null);
		g.drawImage(XIVImages.slider_m_shadow, track.x + leftWidth, y, middleWidth, height, null);
		g.drawImage(XIVImages.slider_r_shadow, track.x + leftWidth + middleWidth, y, rightWidth, height, null);
	}

	/**
	 * The left cap and middle fill images of the slider's color.
	 */
	private Image[] getFillImages() {
		Object color = slider.getClientProperty("color");
		// A missing or non-Integer property counts as 0, which falls through to blue.
		int code = color instanceof Integer ? ((Integer) color).intValue() : 0;
		switch (code) {
		case 1:
			return new Image[] { XIVImages.slider_l_green, XIVImages.slider_m_green };
		case 2:
			return new Image[] { XIVImages.slider_l_yellow, XIVImages.slider_m_yellow };
		case 3:
			return new Image[] { XIVImages.slider_l_orange, XIVImages.slider_m_orange };
		case 4:
			return new Image[] { XIVImages.slider_l_red, XIVImages.slider_m_red };
		default:
			return new Image[] { XIVImages.slider_l_blue, XIVImages.slider_m_blue };
		}
	}
}
