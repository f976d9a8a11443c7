/*
 * Offers a right-click pop-up with one choice per entry of Constants.C_TOOLBAR_VALUES and records
 * the chosen toolbar text mode. showPopUp marks the item whose index equals
 * XIVState.s_toolbarTextIndicator and opens the menu at the click point. Picking an item triggers
 * actionPerformed. It writes the new index back to that shared static field, saves it under the
 * "iconsWithTexts" property and, in portal mode, refreshes the current frame so the toolbars are
 * redrawn. The menu is built once, by the constructor, and reused for every showing.
 */
package com.obtaren.common.XIVComponents.Menu;

import com.obtaren.PortalPanel;
import com.obtaren.XIVDesktop;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;

import org.apache.log4j.Logger;

public class XIVToolBarCustomize implements ActionListener {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(XIVToolBarCustomize.class);	

	/**
	 * Created on the first getInstance call and returned on every later one.
	 */
	private static XIVToolBarCustomize m_Instance = null;

	// Right-click pop-up menu
	private XIVPopupMenu customizeMenu = null;
	/**
	 * Indexed like C_TOOLBAR_VALUES, so an item's position equals the indicator value it stands
	 * for.
	 */
	private XIVMenuItem menuItemToolbar[] = new XIVMenuItem[Constants.C_TOOLBAR_VALUES.length];	
	
	public XIVToolBarCustomize(){
		createPopUp();		
	}

	public static XIVToolBarCustomize getInstance(){
		if (m_Instance == null)
			m_Instance = new XIVToolBarCustomize();	
		return m_Instance;
	}
	/*******************************/
	//Generate the popup menu
	/*******************************/
	private void createPopUp(){
		customizeMenu = new XIVPopupMenu(Constants.C_TOOLBAR_VALUES.length, 0);
		// The group keeps at most one item selected at a time, giving radio-style choices.
		ButtonGroup group = new ButtonGroup();

		for (int i = 0; i < Constants.C_TOOLBAR_VALUES.length; i++) {
			menuItemToolbar[i] = new XIVMenuItem(Constants.C_TOOLBAR_VALUES[i], true);
			menuItemToolbar[i].addActionListener(this);
			customizeMenu.add(menuItemToolbar[i]);
			group.add(menuItemToolbar[i]);
		}
	}
	/*******************************/
	// Show the pop-up where it belongs & set the selected
	/*******************************/
	public void showPopUp(MouseEvent e){
		log.debug("Right click on the Toolbar - Open Toolbar Pop-Up Menu");
		PortalPanel portalPanel = XIVPortal.getPortalPanel();			
		if (portalPanel != null){
			// Repaints a 200 by 40 area of the portal panel at the click point before the menu
			// opens; this step is skipped when there is no portal panel.
			portalPanel.repaint(e.getX(), e.getY(), 200, 40);
		}
		for(int i = 0; i < Constants.C_TOOLBAR_VALUES.length; i++){
			// The selection is synced again on every showing because the indicator can change
			// after the menu was built; for example, indicator 1 selects only the second item.
			menuItemToolbar[i].setSelected(XIVState.s_toolbarTextIndicator == i);
		}
		customizeMenu.show(e.getComponent(), e.getX(), e.getY());
	}
	/*******************************/
	//Action Performed to set the correct value to the properties file and to set the indicator
	/*******************************/
	@Override
	public void actionPerformed(ActionEvent event) {
		// The indicator is picked by which C_TOOLBAR_VALUES entry the item text starts with,
		// checked in the order 0, 1, 2; if none matches, the previous value is kept and saved
		// again.
		JMenuItem itemSelected = (JMenuItem)event.getSource();
		log.debug(itemSelected.getText());
		//set the indicator
		if(itemSelected.getText().startsWith(Constants.C_TOOLBAR_VALUES[0])) XIVState.s_toolbarTextIndicator = 0;
		else if(itemSelected.getText().startsWith(Constants.C_TOOLBAR_VALUES[1])) XIVState.s_toolbarTextIndicator = 1;
		else if(itemSelected.getText().startsWith(Constants.C_TOOLBAR_VALUES[2])) XIVState.s_toolbarTextIndicator = 2;
		//save the indicator to the properties file
		XIVProperties.getInstance().setProperty("iconsWithTexts", ""+XIVState.s_toolbarTextIndicator);
		// The value is stored on every selection, including when the current mode is picked again.
		XIVProperties.getInstance().store();
		// Update the Toolbar
		if(XIVPortal.isPortalMode())
			XIVDesktop.getInstance().refreshCurrentFrame();
	}
}
