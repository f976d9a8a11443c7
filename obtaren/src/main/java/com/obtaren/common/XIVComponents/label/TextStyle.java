package com.obtaren.common.XIVComponents.label;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

/**
 * Characteristics of this text style are: two colors (one in main color and one
 * below main color), font, offset of a second color (one that is drawn under
 * main color) relative to the first one creating 1-pixel border effect.
 * 
 */

public class TextStyle {
	private Color belowColor = null;
	private Color mainColor = null;
	private Font font = null;
	private Point belowColorOffset = null;
	private boolean useAntiAlias = true;

	public TextStyle() {

	}

	/**
	 * Creates a style with no below color and no offset, so only the main color is drawn.
	 */
	public TextStyle(Font font, Color mainColor) {
		this(null, mainColor, font, null);
	}

	/**
	 * Shallow copy: the Color, Font and Point objects are shared with the source style, so
	 * mutating the Point affects both.
	 */
	public TextStyle(TextStyle textStyle) {
		this.belowColor = textStyle.belowColor;
		this.mainColor = textStyle.mainColor;
		this.font = textStyle.font;
		this.belowColorOffset = textStyle.belowColorOffset;
		this.useAntiAlias = textStyle.useAntiAlias;
	}

	/**
	 * Any argument may be null; anti-aliasing stays at its default of true.
	 */
	public TextStyle(Color belowColor, Color mainColor, Font font,
			Point belowColorOffset) {
		this.belowColor = belowColor;
		this.mainColor = mainColor;
		this.font = font;
		this.belowColorOffset = belowColorOffset;
	}

	/**
	 * Returns one pixel border color below main color stroke on each side. May
	 * be null if no border is required.
	 * 
	 * @return
	 */
	public Color getBelowColor() {
		return belowColor;
	}

	public Color getMainColor() {
		return mainColor;
	}

	public Font getFont() {
		return font;
	}

	/**
	 * Returns offset of a second color (one that is drawn under main color)
	 * relative to the first one creating 1-pixel border effect. Usually this is
	 * a value like (1, 1) (one pixel right, one pixel down).
	 * 
	 * @return
	 */
	public Point getBelowColorOffset() {
		return belowColorOffset;
	}

	/**
	 * Defaults to true unless switched off with setUseAntiAlias.
	 */
	public boolean useAntialising() {
		return this.useAntiAlias;
	}
	
	public void setUseAntiAlias(boolean useAA) {
		this.useAntiAlias = useAA;
	}

	/**
	 * Only the font can be changed after construction; colors and offset are fixed per instance.
	 */
	public void setFont(Font font) {
		this.font = font;
	}

}
