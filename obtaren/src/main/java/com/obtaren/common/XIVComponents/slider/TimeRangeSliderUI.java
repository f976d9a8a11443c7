package com.obtaren.common.XIVComponents.slider;

import com.obtaren.XIVImages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * Staggers ticks, labels and thumb: even values sit on one row and odd values on another, so
 * neighbouring labels do not overlap.
 */
public class TimeRangeSliderUI extends XIVSliderUI {

	protected static Icon horizThumbIconDown, horizThumbIconDownDisabled;
	/**
	 * -1 means no label is bold; it is set by the track listener on hover or drag and read when
	 * labels are painted.
	 */
	private int valueInBold = -1;

	private Map<Integer, Dimension> labelOriginalSizeMap = new HashMap<Integer, Dimension>();

	/**
	 * Paints major tick on horizontal slider
	 */
	@Override
	protected void paintMajorTickForHorizSlider(Graphics g, Rectangle bounds,
			int x) {

		/*
		 * the method doesn't paint the tick marks directly. It gives x
		 * coordinate for value and based on the number of ticks draws the even
		 * ones downwards and odd ones upwards and also lines are drawn at
		 * different colors based on slider state
		 */

		int tickIndex = getTickIndex((bounds.getWidth() + bounds.getX()), x);
		if (((TimeRangeSlider) slider).isSliderEnabled()){
			g.setColor(Color.BLACK);
		}
		else{
			g.setColor(Color.GRAY);
		}

		if (tickIndex % 2 == 0) {
			g.drawLine(x, -6, x, -3);
		} else {
			g.drawLine(x, -6, x, -9);
		}
	}

	/**
	 * returns the tick for value based on number of ticks
	 * 
	 * @param width
	 *            the final x-coordinate of the slider
	 * @param xValue
	 *            the x-coordinate of the value
	 */
	private int getTickIndex(double width, int xValue) {
		// Even spacing across the five values, e.g. width 200 gives bands of 40: x = 50 yields
		// index 2 and x = 10 yields index 1.
		int tickCount = TimeRangeSlider.TIME_RANGES.length;

		// value that divides the x-axis into equal parts
		double range = width / tickCount;

		int i;
		// Starts at 1 and stops at tickCount - 1, so the result is always between 1 and 4, even
		// for x in the first band.
		for (i = 1; i <= tickCount - 1; i++) {
			if (xValue < range * i) {
				break;
			}
		}

		return i;
	}

	@Override
	public int getTickLength() {
		return 8;
	}

	protected Icon getHorizThumbIcon(int value) {
		boolean isEnabled = ((TimeRangeSlider) slider).isSliderEnabled();

		/*
		 * The thumb icon is up or down depending on the value ( even -> up; odd
		 * -> down ); similarly color is depending on state of slider
		 */
		return (value % 2 == 0) ? ((isEnabled) ? horizThumbIcon
				: horizThumbIconDisabled)
				: ((isEnabled) ? horizThumbIconDown : horizThumbIconDownDisabled);
	}

	@Override
	protected Dimension getThumbSize() {
		Dimension size = new Dimension();

		if (slider.getOrientation() == JSlider.VERTICAL) {
			size.width = getVertThumbIcon().getIconWidth();
			size.height = getVertThumbIcon().getIconHeight();
		} else {
			// Size is taken from the even-value icon, which assumes the up and down icons have the
			// same size.
			size.width = getHorizThumbIcon(0).getIconWidth();
			size.height = getHorizThumbIcon(0).getIconHeight();
		}

		return size;
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);

		// These icon fields are static, so every instance shares the images installed last.
		horizThumbIcon = XIVImages.time_slider_thumb_up;
		horizThumbIconDisabled = XIVImages.time_slider_thumb_up_dis;
		horizThumbIconDown = XIVImages.time_slider_thumb_down;
		horizThumbIconDownDisabled = XIVImages.time_slider_thumb_down_dis;
	}

	@Override
	public void paintTrack(Graphics g) {
		Rectangle trackBounds = trackRect;
		if (slider.getOrientation() == JSlider.HORIZONTAL) {
			// Stepping 2 px above the middle lines the track up with the tick offsets drawn at y
			// -3 to -9.
			int cy = (trackBounds.height / 2) - 2;
			int cw = trackBounds.width;

			g.translate(trackBounds.x, trackBounds.y + cy);

			if (((TimeRangeSlider) slider).isSliderEnabled()) {
				g.setColor(Color.black);
			} else {
				g.setColor(Color.GRAY);
			}

			g.drawLine(1, 1, cw - 2, 1);
			g.translate(-trackBounds.x, -(trackBounds.y + cy));
		} else {
			int cx = (trackBounds.width / 2) - 2;
			int ch = trackBounds.height;

			g.translate(trackBounds.x + cx, trackBounds.y);

			g.setColor(Color.black);
			g.drawLine(1, 1, 1, ch - 2);

			g.translate(-(trackBounds.x + cx), -trackBounds.y);
		}
	}

	@Override
	protected void paintHorizontalLabel(Graphics g, int value, Component label) {

		/*
		 * the method paints the labels at even or odd rows depending on
		 * corresponding values of ticks. if a label corresponds to the value
		 * being bold then it sets its bold font
		 */

		if (!labelOriginalSizeMap.containsKey(Integer.valueOf(value))) {
			// The first paint of each value widens its label by 30 px and caches that size, so the
			// resize happens only once per value.
			label.setFont(XIVImages.statisticsRadioFont);

			Dimension newDimension = new Dimension(
					(int) label.getPreferredSize().getWidth() + 30,
					(int) label.getPreferredSize().getHeight());
			label.setSize(newDimension);
			label.setPreferredSize(newDimension);

			labelOriginalSizeMap.put(Integer.valueOf(value), newDimension);
		}

		if (value == valueInBold) {
			label.setFont(XIVImages.timeSliderBoldFont);
		} else {
			label.setFont(XIVImages.statisticsRadioFont);
		}

		int labelCenter = xPositionForValue(value);
		int stringWidth = g.getFontMetrics(label.getFont()).stringWidth(
				((JLabel) label).getText());
		int labelLeft = labelCenter - stringWidth / 2;

		// Clamping keeps the end labels, such as "Hour" and "Year", from being cut off at the
		// edges of labelRect.
		labelLeft = Math.max(0, labelLeft);
		labelLeft = Math.min(labelRect.x + labelRect.width - stringWidth,
				labelLeft);

		int yValue;
		// Even values are lifted 32 px and odd values 13 px, giving the two label rows that match
		// the up and down thumbs.
		if (value % 2 == 0) {
			yValue = 32;
		} else {
			yValue = 13;
		}

		g.translate(labelLeft, -yValue);
		label.paint(g);
		g.translate(-labelLeft, yValue);
	}

	@Override
	public void paintThumb(Graphics g) {
		Rectangle knobBounds = thumbRect;

		g.translate(knobBounds.x, knobBounds.y);

		if (slider.getOrientation() == JSlider.HORIZONTAL) {
			short upDown = -1;
			// Even values draw the thumb 5 px lower and odd values 5 px higher, matching the icon
			// chosen by getHorizThumbIcon.
			if (slider.getValue() % 2 == 0) {
				upDown = 1;
			}
			getHorizThumbIcon(slider.getValue()).paintIcon(slider, g, 1,
					5 * upDown);
		} else {
			getVertThumbIcon().paintIcon(slider, g, 0, 0);
		}

		g.translate(-knobBounds.x, -knobBounds.y);
	}

	/**
	 * Moves the thumb directly to the value under the mouse instead of
	 * scrolling by a block.
	 */
	@Override
	protected void scrollDueToClickInTrack(int dir) {
		int value = slider.getValue();
		Point mousePosition = slider.getMousePosition();
		// The mouse may already have left the component; without this return, using mousePosition
		// would throw.
		if (mousePosition == null) {
			return;
		}
		if (slider.getOrientation() == JSlider.HORIZONTAL) {
			value = valueForXPosition(mousePosition.x);
		} else if (slider.getOrientation() == JSlider.VERTICAL) {
			value = valueForYPosition(mousePosition.y);
		}

		// Jumps straight to the value under the pointer, so a click on "Year" selects it at once
		// instead of stepping block by block.
		slider.setValue(value);
	}

	@Override
	protected BasicSliderUI.TrackListener createTrackListener(JSlider slider) {
		return new TimeSliderTrackListener();
	}

	private final class TimeSliderTrackListener extends BasicSliderUI.TrackListener {

		public void mousePressed(MouseEvent e) {
			/*
			 * checking mousePress to increase clickable area of the slider. It
			 * just increases the height of the rectangle by duplicating the
			 * thumb rectangle and checks if mouse location is contained in
			 * that(if so, moves the point onto the thumb)
			 */
			Rectangle newThumbRect = new Rectangle(thumbRect.x, thumbRect.y
					- (thumbRect.height / 2) - 1, thumbRect.width,
					thumbRect.height * 2);

			// only shift presses in the enlarged area outside the thumb itself
			if (!thumbRect.contains(e.getPoint())
					&& newThumbRect.contains(e.getPoint())) {
				// Moves the press to the thumb's top row so the base listener starts a drag as if
				// the thumb itself were hit.
				e.translatePoint(0, (thumbRect.y - e.getPoint().y));
			}
			super.mousePressed(e);
		}

		public void mouseMoved(MouseEvent e) {
			super.mouseMoved(e);

			// bold the value from mouse-in
			valueInBold = valueForXPosition(e.getPoint().x);
		}

		public void mouseDragged(MouseEvent e) {
			super.mouseDragged(e);

			// bold the value from drag values
			valueInBold = slider.getValue();
		}

		public void mouseExited(MouseEvent e) {
			super.mouseExited(e);

			// reset valueInBold on mouse-out
			valueInBold = -1;
		}
	}

	public void paint(Graphics g, JComponent c) {
		// Moves everything down 14 px to make room for the labels drawn above the track at
		// negative y.
		int lowerY = 14;
		g.translate(0, lowerY);
		super.paint(g, c);
		g.translate(0, -lowerY);
	}
}
