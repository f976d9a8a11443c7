/*
 * Renders combo list items and the combo's displayed value. It picks a bold or plain font from the
 * value type, shows a tooltip when the text is wider than the popup width, and records the
 * selected flag and list for ComboBoxListRendererUI to paint the selection background. The popup
 * calls setPopupWidth during layout, and each render call overwrites the shared state, so the
 * values reflect the last cell rendered.
 */
package com.obtaren.common.XIVComponents.combo;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.List.XIVListGroupObject;
import com.obtaren.common.XIVComponents.List.XIVListString;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JToolTip;

public class XIVComboListRenderer extends DefaultListCellRenderer implements XIVTooltipable {

    private static final long serialVersionUID = 11L;
    
    
    /**
     * The preferred width, this will determine if a tooltip should be added
     */
    private int    comboWidth       = 0;
    /**
     * Read by ComboBoxListRendererUI.update to decide whether to paint the selection background.
     */
    private boolean isSelected;
    private boolean isSmallComboBox;
    /**
     * The list from the most recent render call, used by the UI to find visible row positions.
     */
    private JList   list;
    
    /**
     * Installs the custom UI so each paint goes through its selection background drawing.
     */
    public XIVComboListRenderer(boolean isSmall) {
        setUI(new ComboBoxListRendererUI());
        isSmallComboBox = isSmall;
    }
    
    /**
     * Called by XIVComboPopup with its computed width, which the tooltip check compares against.
     */
    public void setPopupWidth(int width) {
        comboWidth = width;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
	        boolean cellHasFocus) {

	    // Call super method, and format the component
	    Component cellComponent = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	        
	    // Set before the null check so even an empty cell reports its selection state.
	    setSelected(isSelected);
	    
	    this.list = list;
	    
	    // A null value returns with the super formatting only, so font, colors, tooltip and border
	    // keep whatever the previous call set.
	    if (value == null) {
	        return this;
	    }
	    
	    int fontStyle = Font.PLAIN;
	    // XIVListString values choose bold per item, group objects are always bold, and anything
	    // else is plain.
	    if (value instanceof XIVListString) {
         fontStyle = ((XIVListString) value).isBold() ? Font.BOLD : Font.PLAIN;
	    } else if (value instanceof XIVListGroupObject) {
	        fontStyle = Font.BOLD;
	    } else {
	        fontStyle = Font.PLAIN;
	    }
        Font itemFont  = list.getFont();
        // The style is derived from the list's font, not from the renderer's current font.
        cellComponent.setFont(itemFont.deriveFont(fontStyle));

	    setOpaque(false);
        if (isSelected) {
	        setForeground(Color.BLACK);            
        } else {        
            setForeground(XIVImages.comboboxForground);
        }
        
        // A tooltip appears only when the text is wider than the popup: 130 pixels of text against
        // a 100-pixel width gets one. Until setPopupWidth is called, the width is 0, so any
        // non-empty text gets one.
        int valueSize = getFontMetrics(getFont()).stringWidth(value.toString());
        if (valueSize > comboWidth) {
            setToolTipText(value.toString());
        } else {
            setToolTipText(null);
        }

        // Index -1 means the value shown in the closed combo box rather than a popup row.
        if (index != -1) {
	        // Item in the popup list
	        setBorder(XIVLayout.comboboxEmptyBorderLeftGap);
	    } else {
	        // Value shown in the combo box itself
	        setBorder(XIVLayout.comboboxButtonEmptyBorderLeftGap);
            // Clearing selection here keeps the UI from painting the selection background inside
            // the combo field itself.
            setSelected(false);
	    }
	    
	    return this;
	}

	// ------------------------------------------------------------------------
	// Tooltip stuff...
	// ------------------------------------------------------------------------	
	public JToolTip createToolTip() {        
	    // Tooltips use the shared XIVToolTip look and placement.
	    return XIVToolTip.createToolTip(this);
	}	
    public Point getToolTipLocation(MouseEvent event) {
        return XIVToolTip.getTooltipLocation(event, this);
    }
    
    
    public void setSelected(boolean set) {
        isSelected = set;
    }
    
    
    public boolean isSelected() {
        return isSelected;
    }
    
    
    public boolean isSmallComboBox() {
        return isSmallComboBox;
    }
    
    public JList getList() {
        return list;
    }
    
}
