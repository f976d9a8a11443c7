/*
 * Paints a top-level menu-bar entry by hand and takes its popup behaviour from XIVMenu. Two flags
 * drive the painting: menuPressed follows menu selection through a MenuListener, and menuOver
 * follows the mouse through a MouseAdapter. When both are set, pressed wins over hover. The name
 * is centred over the text image: x = menuTextShiftX + (textImageWidth − text width)/2 + 1, and
 * the baseline is fixed at y = 13. For example, with a width of 60 and a text width of 40, x is
 * menuTextShiftX + 11.
 */
package com.obtaren.common.XIVComponents.Menu;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class XIVBarMenu extends XIVMenu {
	
	private static final long serialVersionUID = 11l;
	private String name;
	/**
	 * When firstOne is false, a separator bar is painted at the left edge.
	 */
	private boolean firstOne;
	private boolean menuPressed;
	private boolean menuOver;
	
	public XIVBarMenu(String name, boolean firstOne, int shiftX, int shiftY, String type, String subType, ActionListener listener) {
		super(shiftX, shiftY, type, subType, listener);
		
		this.name = name;
		this.firstOne = firstOne;
		
		// Listeners are attached only after the superclass has built the popup.
		initialize();
	}
	
	private void initialize()
	{
		addMenuListener(new MenuListener() {

			@Override
			public void menuCanceled(MenuEvent e) {}

			@Override
			public void menuDeselected(MenuEvent e) {
				menuPressed = false;
			}

			@Override
			public void menuSelected(MenuEvent e) {
				menuPressed = true;
			}
			
		});
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseExited(MouseEvent e) {
				menuOver = false;
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				menuOver = true;
			}
			
		});
	}
	
	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHints(XIVImages.aAliasT);
		g2d.setFont(XIVImages.menuBarFont);
		// The separator is painted before the background, so a pressed image drawn afterwards can
		// cover it.
		if(!firstOne)
			//draw initial separator
			g2d.fillRect(3, 2, 2, 14);
		// When the menu is pressed, the superclass paint is skipped and only the menuSelected
		// image sits behind the text.
		if(menuPressed){
			//paint over the other menu background
			g2d.drawImage(XIVImages.menuSelected, XIVLayout.menuTextShiftX, XIVLayout.menuTextShiftY, this);
			g2d.setColor(XIVImages.popupSelectedFG);
		}
		else{
			super.paintComponent(g);
			if(this.isEnabled())
				g2d.setColor(XIVImages.popupFG);
			else
				g2d.setColor(XIVImages.popupDisabledFG);
			// The hover image is drawn only when the menu is not pressed, after the normal
			// background.
			if(menuOver)
				g2d.drawImage(XIVImages.menuOver, XIVLayout.menuTextShiftX, XIVLayout.menuTextShiftY, this);
		}
		
		//draw menu name
		g2d.drawString(name, XIVLayout.menuTextShiftX + (XIVLayout.textImageWidth - g.getFontMetrics(XIVImages.menuBarFont).stringWidth(name))/2 + 1,13);
	}
	
}
