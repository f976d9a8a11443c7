package com.obtaren.common.XIVComponents.Table;

import com.obtaren.XIVImages;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicLabelUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Label UI of the table header renderers: antialiased text, and on the header images (white or
 * selected foreground) a one-pixel shadow under the text. Other headers, like the dialog ones,
 * are drawn plain.
 */
public class XIVTableHeaderUI extends BasicLabelUI {

	public static ComponentUI createUI(JComponent c) {
		return new XIVTableHeaderUI();
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		((Graphics2D) g).setRenderingHints(XIVImages.aAliasT);
		super.paint(g, c);
	}

	@Override
	protected void paintEnabledText(JLabel l, Graphics g, String s, int textX, int textY) {
		Color shadow = getShadowColor(l.getForeground());
		if (shadow != null) {
			g.setColor(shadow);
			// The shadow is drawn first, one pixel lower, so the text drawn next in the foreground
			// colour covers all of it except that bottom edge.
			BasicGraphicsUtils.drawStringUnderlineCharAt(l, (Graphics2D) g, s, -1, textX, textY + 1);
		}
		g.setColor(l.getForeground());
		BasicGraphicsUtils.drawStringUnderlineCharAt(l, (Graphics2D) g, s, -1, textX, textY);
	}

	/**
	 * Only the two header image foregrounds get a shadow; any other colour returns null and the
	 * text is drawn once, plain.
	 */
	private static Color getShadowColor(Color foreground) {
		if (XIVImages.tableHeaderFG.equals(foreground)) {
			return XIVImages.tableHeaderShadowFGWithoutAlpha;
		}
		if (XIVImages.tableHeaderFGSelected.equals(foreground)) {
			return XIVImages.tableHeaderShadowFGSelected;
		}
		return null;
	}
}
