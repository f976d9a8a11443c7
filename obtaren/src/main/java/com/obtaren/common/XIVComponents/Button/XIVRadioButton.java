package com.obtaren.common.XIVComponents.Button;

import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButton;
import javax.swing.JToolTip;

/**
 * Represents a radio button with custom tooltips.
 * 
 *
 */
public class XIVRadioButton extends JRadioButton implements XIVTooltipable {

	private static final long serialVersionUID = 11L;

	/**
	 * Instantiates a new radio button.
	 */
	public XIVRadioButton() {
	}

	/**
	 * Instantiates a new radio button.
	 * 
	 * @param icon the icon
	 */
	public XIVRadioButton(Icon icon) {
		super(icon);
	}

	/**
	 * Instantiates a new radio button.
	 * 
	 * @param a the action
	 */
	public XIVRadioButton(Action a) {
		// Properties such as text, icon and enabled state come from the action.
		super(a);
	}

	/**
	 * Instantiates a new radio button.
	 * 
	 * @param text the text
	 */
	public XIVRadioButton(String text) {
		super(text);
	}

	/**
	 * Instantiates a new radio button.
	 * 
	 * @param icon the icon
	 * @param selected the selected state
	 */
	public XIVRadioButton(Icon icon, boolean selected) {
		super(icon, selected);
	}

	/**
	 * Instantiates a new radio button.
	 * 
	 * @param text the text
	 * @param selected the selected state
	 */
	public XIVRadioButton(String text, boolean selected) {
		super(text, selected);
	}

	/**
	 * Instantiates a new radio button.
	 * 
	 * @param text the text
	 * @param icon the icon
	 */
	public XIVRadioButton(String text, Icon icon) {
		super(text, icon);
	}

	/**
	 * Instantiates a new radio button.
	 * 
	 * @param text the text
	 * @param icon the icon
	 * @param selected the selected state
	 */
	public XIVRadioButton(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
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
	
}
