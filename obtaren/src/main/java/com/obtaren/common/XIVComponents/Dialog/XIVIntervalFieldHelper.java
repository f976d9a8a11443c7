/*
 * Records which registered component last lost focus, so XIVIntervalField can select its seconds
 * field when focus arrives back from its next component.
 */
package com.obtaren.common.XIVComponents.Dialog;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;

public class XIVIntervalFieldHelper {
    
    private JComponent lastFocusedField = null;
    
    /**
     * Returns null until some attached component has lost focus at least once.
     */
    public JComponent getPreviousFocusHolder() {
        return lastFocusedField;
    }
    
    public void attachComponentFocusListener(final JComponent comp) {
        comp.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                lastFocusedField = comp;
            }
        });
    }
    
}
