package com.obtaren.common.XIVComponents.Button;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.util.ViewUtils;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JToolTip;

/**
 * Each image array holds left, center and right slices at indices 0 to 2. All six arrays need
 * three entries to paint.
 */
public class XIVSimpleButton extends JButton implements XIVTooltipable {
	
	private static final long serialVersionUID = 1L;
		
	protected Image[] up;
	protected Image[] over;
	protected Image[] selected;
	protected Image[] overSelected;
	protected Image[] down;
	protected Image[] disabled;
	private Point textOffset = null;
	private TextStyle ts = null;
	private TextStyle disabledTS = null;
	
	/**
	 * creates a button with the following images
	 * 
	 * @param	up[]					for normal state
	 * @param	over[]				for roll illuminated state
	 * @param	selected[]		for state that selected but isn't roll illuminated
	 * @param	overSelected[]	for state that selected and roll illuminated
	 * @param	down[]				for pressed state
	 * @param	disabled[]		for disabled state
	 */
	public XIVSimpleButton(Image [] up, Image [] over, Image [] selected, Image [] overSelected, Image [] down, Image[] disabled) {
		this(up, over, selected, overSelected, down, disabled, null);
	}	
	
	/**
	 * creates a button with the following images
	 * 
	 * @param	up[]					for normal state
	 * @param	over[]				for roll illuminated state
	 * @param	selected[]		for state that selected but isn't roll illuminated
	 * @param	overSelected[]	for state that selected and roll illuminated
	 * @param	down[]				for pressed state
	 * @param	disabled[]		for disabled state
	 * @param	textOffset		  the offset of the text
	 */
	public XIVSimpleButton(Image [] up, Image [] over, Image [] selected, Image [] overSelected, Image [] down, Image[] disabled, 
			Point textOffset) {
		this(up, over, selected, overSelected, down, disabled, textOffset, null);
	}
	
	/**
	 * creates a button with the following images
	 * 
	 * @param	up[]					for normal state
	 * @param	over[]				for roll illuminated state
	 * @param	selected[]		for state that selected but isn't roll illuminated
	 * @param	overSelected[]	for state that selected and roll illuminated
	 * @param	down[]				for pressed state
	 * @param	disabled[]		for disabled state
	 * @param	textOffset		  the offset of the text
	 * @param	ts		        the TextStyle of the text
	 */
	public XIVSimpleButton(Image [] up, Image [] over, Image [] selected, Image [] overSelected, Image [] down, Image[] disabled, 
			Point textOffset, TextStyle ts) {
		// The same style is used for enabled and disabled text.
		this(up, over, selected, overSelected, down, disabled, textOffset, ts, ts);
	}
	
	/**
	 * creates a button with the following images
	 * 
	 * @param up[]
	 *            for normal state
	 * @param over[]
	 *            for roll illuminated state
	 * @param selected[]
	 *            for state that selected but isn't roll illuminated
	 * @param overSelected[]
	 *            for state that selected and roll illuminated
	 * @param down[]
	 *            for pressed state
	 * @param disabled[]
	 *            for disabled state
	 * @param textOffset
	 *            the offset of the text
	 * @param ts
	 *            the enabled TextStyle of the text
	 * @param disabledTS
	 *            the disabled state TextStyle of the text
	 */
	public XIVSimpleButton(Image [] up, Image [] over, Image [] selected, Image [] overSelected, Image [] down, Image[] disabled, 
			Point textOffset, TextStyle ts, TextStyle disabledTS) {
		this.up = up;
		this.over = over;
		this.selected = selected;
		this.overSelected = overSelected;
		this.down = down;
		this.disabled = disabled;
		this.ts = ts;
		this.disabledTS = disabledTS;

		setOpaque(false);
		this.setBorder(BorderFactory.createEmptyBorder(0,0, 0,0));
		this.setContentAreaFilled(false);
		this.setRolloverEnabled(true);
		
		// A null offset means the text is drawn without translation.
		setTextOffset(textOffset);
	}
	
	/**
	 * @param disabledImages The disabledImages to set.
	 */
	public void setDisabledImages(Image[] disabledImages) {
		this.disabled = disabledImages;
	}
	
	/**
	 * Sets the text offset.
	 * 
	 * @param textOffset
	 *            the new text offset
	 */
	public void setTextOffset(Point textOffset) {
		this.textOffset = textOffset;
	}
	

	/* (non-Javadoc)
	 * @see com.obtaren.common.XIVComponents.tooltip.XIVTooltipable#createToolTip()
	 */
	@Override
    public JToolTip createToolTip() {
        return XIVToolTip.createToolTip(this);
    }
	
	/* (non-Javadoc)
	 * @see com.obtaren.common.XIVComponents.tooltip.XIVTooltipable#getToolTipLocation(java.awt.event.MouseEvent)
	 */
	@Override
    public Point getToolTipLocation(MouseEvent event) {
        return XIVToolTip.getTooltipLocation(event, this);
    }
	
	@Override
	public Dimension getMinimumSize() {
		// If no explicit minimum is set, the preferred size is used, so layouts cannot shrink the
		// button below its images.
		if (isMinimumSizeSet()) {
			return super.getMinimumSize();
		}
		
		return getPreferredSize();
	}
	
	@Override
	public Dimension getMaximumSize() {
		// The maximum is capped at the preferred size unless one was set explicitly.
		if (isMaximumSizeSet()) {
			return super.getMaximumSize();
		}
		
		return getPreferredSize();
	}

	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet()) {
			return super.getPreferredSize();
		}
		
		Dimension prefferedSize = super.getPreferredSize();
		// make sure the height fits the images
		int centerHeight = up[0].getHeight(null);
		if (prefferedSize.getHeight() < centerHeight) {
			prefferedSize.height = centerHeight;
		}
		
		// must accommodate for the images width of right-left slices
		prefferedSize.width += up[0].getWidth(null) + up[2].getWidth(null);
		
		return prefferedSize;
	}

	@Override
	protected void paintComponent(Graphics g) {

		if (isEnabled()) {
			// The order of checks matters. Idle shows up; pressed beats rollover. Rollover without
			// focus or selection shows over. Rollover with focus or selection shows overSelected;
			// otherwise selected is shown.
			if ((getModel().isRollover() == false) && (isFocusOwner() == false) && (isSelected() == false)) {
				drawImages(g, up);
			} else if (getModel().isPressed()) {
				drawImages(g, down);
			} else if ((isFocusOwner() == false) && (isSelected() == false)) {
				drawImages(g, over);
			} else if (getModel().isRollover()) {	
				drawImages(g, overSelected);
			} else {
				drawImages(g, selected);
			}
			
		} else {
			drawImages(g, disabled);
		}	
		
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHints(XIVImages.aAliasT);
			
		if (textOffset != null) {
			// This translation also shifts the custom text and the default painting below.
			g2d.translate(textOffset.x, textOffset.y);
		}
		
		TextStyle currTS = isEnabled() ? ts : disabledTS;
		if (currTS != null) {
			if (currTS.getFont() != null) {
				// Calling setFont while painting can trigger a revalidate and repaint. The metrics
				// below are taken from g, not from this font.
				setFont(currTS.getFont());
			}
			FontMetrics fm = g.getFontMetrics();
			// This centres the text vertically, then raises it one pixel. For example, height 24,
			// font height 14 and ascent 11 give textY = 5 + 11 - 1 = 15.
			int textY = (getHeight() - fm.getHeight()) / 2 + fm.getAscent() - 1;
			// A null text makes stringWidth throw.
			int textX = (getWidth() - fm.stringWidth(getText())) / 2;
			ViewUtils.drawStringByTextStyle(g2d, getText(), textX, textY, currTS, this);
		} else {
			// Without a text style, the default look paints icon and text over the slices.
			super.paintComponent(g);
		}
	}
	
	private void drawImages(Graphics g, Image[] imgs) {
		ViewUtils.drawLeftCenterRightSlices(imgs[0], imgs[1], imgs[2], new Rectangle(getWidth(), getHeight()), g, null);
	}
	

	/**
	 * Sets the button's images.
	 * 
	 * @param up the up image
	 * @param over the rollover image
	 * @param selected the selected image
	 * @param overSelected the rollover selected image
	 * @param down the pressed image
	 * @param disabled the disabled image
	 */
	protected void setImages(Image[] up, Image [] over, Image [] selected, Image [] overSelected, Image [] down, Image[] disabled) {
		this.up = up;
		this.over = over;
		this.selected = selected;
		this.overSelected = overSelected;
		this.down = down;
		this.disabled = disabled;
	}
}
