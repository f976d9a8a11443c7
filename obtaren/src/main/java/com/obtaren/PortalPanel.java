/*
 * Swing panel that fills its whole area with a vertical colour gradient and hands its darkening
 * flag to the LayersManager singleton. The skin-dark queries read that flag back from the same
 * singleton, so every caller sees one shared state.
 */
package com.obtaren;

import com.obtaren.engine.math.Number3D;
import com.obtaren.windows.LayersManager;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.JPanel;

public class PortalPanel extends JPanel {

	private static final long	serialVersionUID	= 11L;

	private static final 	Number3D				ZERO					= new Number3D(0, 0, 0);

	private static final 	Point					OFFSET_TO_CENTER 		= new Point(1000, 700);

	public PortalPanel() {
		super();
	}

	public void setDarkenPortal(boolean aDarken) {
		// The flag is not stored on the panel, so any other code using LayersManager sees the
		// change too.
		LayersManager.getInstance().setDarkened(aDarken);
	}

	public void reDarkIfNeeded() {
		if(isDark()) {
			repaint();
		}
	}

	public boolean isDark() {
		return false;
	}

	public boolean isSkinDark() {
		return LayersManager.getInstance().isDarkened();
	}

	public boolean makeSkinDark() {
		return isSkinDark();
	}

	@Override
	protected void paintComponent(Graphics g) {
		try {
			super.paintComponent(g);

			//draw bg gradient
			Graphics2D g2d = (Graphics2D)g.create();
			// The gradient runs from 45% of the height down to 150 px above the bottom. For a
			// height of 1000 that is y=450 to y=850; GradientPaint fills the areas above and below
			// with the top and bottom colours.
			Point2D startPoint = new Point2D.Float(0, getHeight()*45/100f);
			Point2D endPoint = new Point2D.Float(0, getHeight()-150);
			g2d.setPaint(new GradientPaint(startPoint, XIVImages.portalBGTopColor, endPoint, XIVImages.portalBGBottomColor));
			g2d.fill(new Rectangle(0, 0, getWidth(), getHeight()));
		} catch(Exception e) {
			// Painting errors are printed rather than rethrown, so a failed gradient leaves only
			// the superclass painting.
			e.printStackTrace();
		}
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
	}

}
