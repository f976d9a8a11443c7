/*
 * A deprecated wrapper panel that puts the given panel in its centre. It paints a cropped part of
 * the portal background image behind that panel.
 */
package com.obtaren.common.XIVComponents;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;

import java.awt.BorderLayout;
import java.awt.Graphics;

import javax.swing.JPanel;

@Deprecated
public class XIVPanel extends JPanel {

	private static final long serialVersionUID = 11L;
	private JPanel jPanelS = null;

	public XIVPanel(JPanel mainPanel) {
		super();
		initialize(mainPanel);
	}

	private void initialize(JPanel mainPanel) {
		this.setLayout(new BorderLayout());
		this.add(mainPanel ,BorderLayout.CENTER);
	}

	private JPanel getJPanelS() {
		if (jPanelS == null) {
			jPanelS = new JPanel();
			jPanelS.setOpaque(false);
		}
		return jPanelS;
	}

	protected void paintComponent(Graphics g) {
		// Destination and source rectangles are the same size, so the portal image is drawn
		// unscaled, starting at (tablesShiftX - 3, tablesShiftY - 27) in the source image.
		g.drawImage(XIVImages.portalBG, 0, 0, getWidth(), getHeight(), XIVLayout.tablesShiftX - 3, XIVLayout.tablesShiftY - 27, XIVLayout.tablesShiftX - 3 + getWidth(), XIVLayout.tablesShiftY - 27 +  getHeight(), this);
	}
}
