package com.obtaren.common.XIVComponents;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Border of table and list cells made of plain lines: each side is as many lines thick as its
 * inset. With several colors, the k-th line from the edge takes the k-th color (the last color
 * goes on for thicker sides). A shaded column draws the right shade over its lines too, as the
 * cell renderer does over the cell.
 */
public class XIVLinesBorder extends AbstractBorder {

	private static final long serialVersionUID = 11L;

	private final Color[] colors;
	private final Insets insets;
	private final boolean rightShade;

	public XIVLinesBorder(Color color, Insets insets) {
		this(new Color[] { color }, insets, false);
	}

	public XIVLinesBorder(Color color, Insets insets, boolean rightShade) {
		this(new Color[] { color }, insets, rightShade);
	}

	/**
	 * With a positive inset, colors must hold at least one entry, or getLineColor indexes -1. The
	 * Insets object is kept, not copied, so changing it later changes this border.
	 */
	public XIVLinesBorder(Color[] colors, Insets insets, boolean rightShade) {
		this.colors = colors;
		this.insets = insets;
		this.rightShade = rightShade;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color oldColor = g.getColor();
		for (int k = 0; k < insets.top; k++) {
			g.setColor(getLineColor(k));
			g.drawLine(x, y + k, x + width - 1, y + k);
		}
		for (int k = 0; k < insets.bottom; k++) {
			g.setColor(getLineColor(k));
			g.drawLine(x, y + height - 1 - k, x + width - 1, y + height - 1 - k);
		}
		// Sides are drawn after top and bottom, so corner pixels take the left and right colours.
		for (int k = 0; k < insets.left; k++) {
			g.setColor(getLineColor(k));
			g.drawLine(x + k, y, x + k, y + height - 1);
		}
		for (int k = 0; k < insets.right; k++) {
			g.setColor(getLineColor(k));
			g.drawLine(x + width - 1 - k, y, x + width - 1 - k, y + height - 1);
		}
		// The caller's colour is put back before the shade, which drawImage paints without using
		// the colour.
		g.setColor(oldColor);
		if (rightShade) {
			g.drawImage(XIVImages.fixedTableShade.getImage(), x + width - XIVLayout.tableRightShadowWidth, y,
					XIVLayout.tableRightShadowWidth, height, c);
		}
	}

	private Color getLineColor(int line) {
		return colors[Math.min(line, colors.length - 1)];
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// A new Insets is returned so callers cannot change the stored one.
		return new Insets(insets.top, insets.left, insets.bottom, insets.right);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets newInsets) {
		newInsets.set(insets.top, insets.left, insets.bottom, insets.right);
		return newInsets;
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}
}
