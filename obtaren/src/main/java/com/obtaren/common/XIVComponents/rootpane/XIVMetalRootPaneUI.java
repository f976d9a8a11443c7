/*
 * Metal root pane UI whose installListeners registers only this UI as a property change listener
 * on the root pane; createUI returns a new instance for each component.
 */
package com.obtaren.common.XIVComponents.rootpane;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalRootPaneUI;

public class XIVMetalRootPaneUI extends MetalRootPaneUI {
    private static final long serialVersionUID = 11L;

    @Override
    protected void installListeners(JRootPane root) {
        root.addPropertyChangeListener(this);
    }

    public static ComponentUI createUI(JComponent c) {
		return new XIVMetalRootPaneUI();
	}
}
