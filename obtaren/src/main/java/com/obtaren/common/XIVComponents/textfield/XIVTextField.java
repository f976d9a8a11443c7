/*
 * Text field whose tooltip creation and placement are both delegated to XIVToolTip, passing this
 * field in each call. The five constructors forward to the matching JTextField constructors.
 */
package com.obtaren.common.XIVComponents.textfield;

import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.text.Document;

/**
 * XIV Text Field with tooltip.
 */
public class XIVTextField extends JTextField implements XIVTooltipable {
    private static final long serialVersionUID = 11L;

    public XIVTextField() {
        super();
    }

    public XIVTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
    }

    public XIVTextField(int columns) {
        super(columns);
    }

    public XIVTextField(String text, int columns) {
        super(text, columns);
    }

    public XIVTextField(String text) {
        super(text);
    }

    /**
     * Swing calls this whenever it shows a tooltip for this field, so every tooltip instance comes
     * from XIVToolTip.
     */
    @Override
    public JToolTip createToolTip() {
        return XIVToolTip.createToolTip(this);
    }

    /**
     * Returning a point replaces Swing's default placement near the mouse.
     */
    @Override
    public Point getToolTipLocation(MouseEvent event) {
        return XIVToolTip.getTooltipLocation(event, this);
    }
}
