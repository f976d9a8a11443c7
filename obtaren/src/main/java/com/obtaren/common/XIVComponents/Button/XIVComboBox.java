package com.obtaren.common.XIVComponents.Button;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.combo.XIVComboBoxUI;
import com.obtaren.common.XIVComponents.combo.XIVComboListRenderer;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVComponents.tooltips.ActionsTooltips;
import com.obtaren.common.util.ViewUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.ComboBoxUI;

/**
 * The base component of the combo boxes for the Portal.
 * 
 */
public class XIVComboBox extends JComboBox implements XIVTooltipable {
	private static final long serialVersionUID = 11L;

	/** color of background */
	private Color bgColor = Color.WHITE;
	
	/** font for enabled state */
	private Font enableStateFont = null;

	
	/**
	 * Instantiates a new combobox.
	 */
	public XIVComboBox() { this (XIVImages.portalColor); }
	
	/**
	 * Instantiates a new combobox.
	 * 
	 * @param cornersColor the color of the corners
	 */
	public XIVComboBox(Color cornersColor) {
		// cornersColor is accepted but not stored or used.
		super();
		initialize();
	}
	
	/**
	 * Instantiates a new combobox.
	 * 
	 * @param initialList the initial list
	 */
	public XIVComboBox(Vector initialList) {
		super(initialList);		
		initialize();
	}
	
	/**
	 * Instantiates a new combobox.
	 * 
	 * @param initialList the initial list
	 */
	public XIVComboBox(Object[] initialList) {
		super(initialList);
		initialize();
	}
	
	/**
	 * Instantiates a new combobox.
	 * 
	 * @param isSmallComboBox if small or not
	 */
	public XIVComboBox(boolean isSmallComboBox) {
		// This flag is read by isSmallComponent in initialize, so it must be set before initialize
		// runs.
		this.putClientProperty("is_small", isSmallComboBox);
		initialize();
	}
	
	/**
	 * Adds the item to the box and select it.
	 * 
	 * @param item the item
	 * @param selectedItem the value that it's equals will cause the item to be selected
	 */
	public void addAndSelect(String item, Object selectedItem) {
		this.addItem(item);
		// Selection uses item.equals. A null selectedItem adds the item without selecting it, and
		// a null item throws here after it was added.
		if (item.equals(selectedItem))
			this.setSelectedItem(item);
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
    
	/**
	 * Selects the item passed as parameter.
	 * 
	 * @param item the item
	 */
	public void selectItem(String item) {
		for (int i = 0; i < getItemCount(); i++) {
			// Items are matched by toString, and the stored item object is what gets selected.
			// A null item in the list throws here.
			if (getItemAt(i).toString().equals(item)) {
				setSelectedItem(getItemAt(i));
				break;
			}
		}
	}
	
	/**
	 * Sets the enabled state of this component.
	 * 
	 * @param enable state
	 * @param reasonID The reason ID
	 * @param args the arguments of the disabled-state tooltip
	 */
	public void setEnabled(boolean enable, ActionReasons.ReasonIDs reasonID, String... args) {		
		// The tooltip explains why the box is disabled. Enabling clears it, which also drops any
		// unrelated tooltip.
		super.setEnabled(enable);
		if (!enable) {
			setToolTipText(ActionsTooltips.getInstance().getTooltip(reasonID, args));
		}
		else {
			setToolTipText(null);
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#setUI(javax.swing.plaf.ComponentUI)
	 */
	@Override
	public void setUI(ComboBoxUI ui) {
		// any non-null UI is replaced by the custom combo box UI
		if(ui == null) {
	    	super.setUI(null);
	    }
	    else {
	    	// Every non-null UI, including one installed by updateUI on a look-and-feel change, is
	    	// replaced with XIVComboBoxUI.
	    	super.setUI(new XIVComboBoxUI());
	    }
	}

	/** initialization of visual attributes */
	private void initialize() {
		setBackground(bgColor);
		setForeground(XIVImages.comboboxForground);
		setOpaque(false);
		// The font is captured before any disabled styling, so setEnabled(true) can restore it.
		enableStateFont = getFont();
		setRenderer(new XIVComboListRenderer(isSmallComponent(this)));
	}
	
	@Override
	public void setEnabled(boolean b) {
		// Repeated calls with the same state are ignored, which avoids reapplying the styling.
		if (this.isEnabled() == b) {
			return;
		}
		
		super.setEnabled(b);
		if (!b) {
			// Re-enabling restores fixed white and black colours, not the values set in
			// initialize.
			ViewUtils.setDisabledDialogComponentLookAndFeel(this);
		}
		else {
			setBackground(Color.white);
			setForeground(Color.black);
			setFont(enableStateFont);
		}
	}
	
	public static boolean isSmallComponent(JComponent comp) {
		Object clientProperty = comp.getClientProperty("is_small");
		// A missing property means the box is not small. A non-Boolean value would throw
		// ClassCastException.
		return (clientProperty != null) && (Boolean)clientProperty;
	}
	
}
