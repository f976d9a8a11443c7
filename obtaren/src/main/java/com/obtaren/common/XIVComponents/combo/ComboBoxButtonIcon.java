/*
 * Icon that paints the shared combo arrow image at the requested position and reports that image's
 * pixel size as its own.
 */
package com.obtaren.common.XIVComponents.combo;

import com.obtaren.XIVImages;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;

/**
 * Icon that draws the combo box arrow image.
 */
public class ComboBoxButtonIcon implements Icon, Serializable {
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Translating and then translating back draws the image at (x, y) and leaves the Graphics
		// origin as it was.
		g.translate(x, y);
		g.drawImage(XIVImages.comboArrow, 0, 0, null);
		g.translate(-x, -y);
	}	
	
	public int getIconWidth() {
		// Image.getWidth(null) returns -1 while the width is not yet known, and that value is
		// passed straight on.
		return XIVImages.comboArrow.getWidth(null);
	}

	public int getIconHeight() {
		return XIVImages.comboArrow.getHeight(null);
	}
	
}
