/*
 * Combo box UI built on the JGoodies Plastic combo UI that swaps in the custom popup, arrow
 * button, editor border and font. Its property listener first lets the basic handler run, then
 * mirrors changes to editable, background and foreground onto the arrow button and list.
 */
package com.obtaren.common.XIVComponents.combo;

import com.jgoodies.looks.common.ComboBoxEditorTextField;
import com.jgoodies.looks.plastic.PlasticComboBoxUI;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.Button.XIVPlasticArrowButton;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

public class XIVComboBoxUI extends PlasticComboBoxUI {

	@Override
	protected ComboPopup createPopup() {
	    // The popup draws its own nine-slice background and sizes itself to the widest item.
	    return new XIVComboPopup(comboBox);
	}
	
	@Override
    protected JButton createArrowButton() {
	    // The button gets the arrow icon, the current editable flag and the combo's value pane and
	    // list.
	    return new XIVPlasticArrowButton(comboBox,
	                              new ComboBoxButtonIcon(),
	                              comboBox.isEditable(),
	                              currentValuePane,
	                              listBox
	                             );
	}

	/**
	 * Replaces the default handler; the subclass below still calls the basic handling first.
	 */
	public PropertyChangeListener createPropertyChangeListener() {
	    return new XIVPlasticPropertyChangeListener();
	}

	private class XIVPlasticPropertyChangeListener extends BasicComboBoxUI.PropertyChangeHandler {

	    public void propertyChange(PropertyChangeEvent e) {
	
	        super.propertyChange(e);
	
	        String propertyName = e.getPropertyName();
	        if (propertyName.equals("editable")) {
	            
	            // The cast holds because createArrowButton always makes an XIVPlasticArrowButton.
	            XIVPlasticArrowButton button = (XIVPlasticArrowButton) arrowButton;
	            
	            // Update the edit icon status
	            button.setIconOnly(comboBox.isEditable());  

	            // Repaints the whole combo so the icon change in the button shows at once.
	            comboBox.repaint();

	        } else if (propertyName.equals("background")) {
	            
	            // A new combo background is copied to the arrow button and the popup list so they
	            // match.
	            Color color = (Color) e.getNewValue();
	            arrowButton.setBackground(color);  
	            listBox.setBackground(color);
	            
	        } else if (propertyName.equals("foreground")) {
	            
	            // A new foreground is copied the same way.
	            Color color = (Color) e.getNewValue();
	            arrowButton.setForeground(color);  
	            listBox.setForeground(color);
	            
	        }
	    }
	}
	
    /**
     * The editor text field gets the layout's empty border gap for its text padding.
     */
    protected ComboBoxEditor createEditor() {
        ComboBoxEditor editor = super.createEditor();
        ((ComboBoxEditorTextField) editor.getEditorComponent()).setBorder(XIVLayout.textFieldEmptyBorderGap);
        return editor;
    }

    
    public void installUI(JComponent c) {
        super.installUI(c);
        // Set after super.installUI so this font replaces whatever font the superclass installs.
        comboBox.setFont(XIVImages.comboboxFont);
    }    

}
