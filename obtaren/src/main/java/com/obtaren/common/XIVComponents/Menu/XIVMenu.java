/*
 * A JMenu that keeps its items in its own XIVPopupMenu instead of JMenu's built-in popup. add,
 * getItem, getItemCount and popup visibility are all redirected to that popup. The five-argument
 * constructor builds a MenuBarPopupMenus; the two-argument constructor builds a plain
 * XIVPopupMenu. When the menu loses selection, it replays a click on the item whose index
 * XIVMenuItem stored in XIVState.s_lastBarMenuItemPressedIndex on mouse press.
 */
package com.obtaren.common.XIVComponents.Menu;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.MenuBarPopupMenus;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.state.XIVState;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.apache.log4j.Logger;

public class XIVMenu extends JMenu {
	
	private final static Logger log = Logger.getLogger(XIVMenu.class);
	
	private static final long serialVersionUID = 11l;

	/**
	 * All item operations go through this popup, not through JMenu's own popup.
	 */
	private XIVPopupMenu popupMenu = null;
	/**
	 * A negative shiftX is measured from the right edge; see setPopupMenuVisible.
	 */
	private int shiftX;
	private int shiftY;
	
	public XIVMenu(int shiftX, int shiftY, String type, String subType, ActionListener listener) {
		this.shiftX = shiftX;
		this.shiftY = shiftY;
		initialize();
		
		popupMenu = new MenuBarPopupMenus(type, subType, listener);
	}
	
	public XIVMenu(int shiftX, int shiftY) {
		this.shiftX = shiftX;
		this.shiftY = shiftY;
		initialize();
		
		// The instanceof check runs on the runtime class, so it is already true for an
		// XIVNestedMenu while that subclass's constructor has not yet run.
		this.popupMenu = new XIVPopupMenu((this instanceof XIVNestedMenu));
	}
	
	private void initialize()
	{
		XIVLayout.setComponentSize(this, XIVLayout.menuBarItemD);
		setBorder(null);
		setMargin(XIVImages.menuBarMargin);
	}
	
	@Override
	public JMenuItem add(JMenuItem mi) {
		// The index is the item count before adding. Because getItemCount counts every component,
		// separators included, the first item gets 0 and each index equals the item's position,
		// which getItem(pos) relies on.
		if(mi instanceof XIVMenuItem){
			((XIVMenuItem)mi).setItemIndex(getItemCount());
		}
		
		return popupMenu.add(mi);
	}
	
	public Component add(Component c){
		return popupMenu.add(c);
	}
	
	/**
	 * @return the popupMenu
	 */
	public XIVPopupMenu getPopupMenu() {
		return popupMenu;
	}	
	
	public int getItemCount()
	{
		return getPopupMenu().getComponentCount();
	}

	public JMenuItem getItem(int pos)
	{
		// A negative position is passed to JMenu.getItem, which rejects it.
		if(pos < 0)
			return super.getItem(pos);
		
		// A position past the last component returns null; for example, with 3 components, pos 3
		// returns null.
		if( pos > getPopupMenu().getComponentCount() -1)
			return null;
		
		// only menu items are handled like this (passing over separators)
		if( getPopupMenu().getComponent(pos) instanceof JMenuItem == false)
			return null;
		
		return (JMenuItem) getPopupMenu().getComponent(pos);
	}

	public boolean isPopupMenuVisible() {
		return popupMenu.isVisible();
	}	

	@Override
	public void menuSelectionChanged(boolean isIncluded) {
		super.menuSelectionChanged(isIncluded);
		
		// On deselection, if a pressed item index is stored and that position holds a menu item,
		// that item is clicked. XIVMenuItem.doClick then clears the stored index.
		if( isIncluded == false && XIVState.s_lastBarMenuItemPressedIndex >= 0
				&& getItem(XIVState.s_lastBarMenuItemPressedIndex) != null)
			getItem(XIVState.s_lastBarMenuItemPressedIndex).doClick(); 
		
		// The popup follows inclusion in the selection path: it opens when the menu is included
		// and closes when it is not.
		setPopupMenuVisible(isIncluded);
	}

	@Override
	public void setPopupMenuVisible(boolean b) {
		boolean isVisible = popupMenu.isVisible();
		// Nothing happens when the popup is already in the requested state.
		if (b != isVisible) {
			if(b && isShowing()) {
				// shiftX is permanently changed by adding the current width. For example, -100
				// with a width of 60 becomes -40; because -40 is still negative, the width is
				// added again the next time the popup opens.
				if(shiftX < 0)
				{
					log.debug("Width = " +  getWidth() + ", Parent width = " +  getParent().getWidth());
					shiftX = shiftX  + getWidth();
					popupMenu.setParentPopupWidth(getParent().getWidth());
				}
				
				
				// Fixed offset that places the popup below the bar entry.
				int x = 3;
				int y = 26;
				
				// The null cast selects the XIVButtonsState overload of setEnabled, which is
				// called just before each show.
				if( popupMenu instanceof MenuBarPopupMenus )
				{
					((MenuBarPopupMenus)popupMenu).setEnabled((XIVButtonsState) null);
					((MenuBarPopupMenus)popupMenu).show(this, shiftX + x, shiftY + y);
				}
				else				
					popupMenu.show(this, shiftX + x, shiftY + y);
			}
			else {
				// Hides the popup directly; this is also the path taken when showing is requested
				// but the menu is not on screen.
				popupMenu.setVisible(false);
			}
		}
	}	
}
