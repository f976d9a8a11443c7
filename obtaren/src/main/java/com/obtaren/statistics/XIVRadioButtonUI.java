/*
 * Metal radio button look that calls ViewUtils.enableAntiAliasing on the Graphics2D before
 * delegating to the standard Metal painting.
 */
package com.obtaren.statistics;

import com.obtaren.common.util.ViewUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalRadioButtonUI;

public class XIVRadioButtonUI extends MetalRadioButtonUI
{
	@Override
	public synchronized void paint(Graphics g, JComponent c)
	{
		Graphics2D g2 = (Graphics2D) g;
		ViewUtils.enableAntiAliasing(g2);
		super.paint(g, c);
	}

}
