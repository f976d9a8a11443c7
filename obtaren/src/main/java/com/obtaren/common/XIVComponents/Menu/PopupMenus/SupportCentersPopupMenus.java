/*
 * Builds the popup menus for the support-center list, gating Edit, Delete, Connect and Properties
 * on user category, full mode and selection count. The outer class's setEnabled overrides leave
 * items unchanged. The inner SupportCenterPopupMenus fixes its type to "SupportCenter" and does
 * the actual enabling, casting the generic button state to SupportCenterButtonsState.
 */
package com.obtaren.common.XIVComponents.Menu.PopupMenus;

import com.obtaren.common.XIVComponents.Menu.State.SupportCenterButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedNestedMenu;

import java.awt.event.ActionListener;

public  class SupportCentersPopupMenus extends XIVPopUpMenusDynamicObject{
	private static final long serialVersionUID = 11L;
	
	/**
	 * Returns true only when both the inherited tree-table check and the full-mode check pass.
	 */
	public boolean isPossibleAction(XIVTooltipExtendedMenuItem  menuelem,  SupportCenterButtonsState XIVstate){
		if (super.isPossibleActionForTreeTable(menuelem,XIVstate)){
 			if (!isFullMode(menuelem)){return false;} else {return true;}				
		}	
		 return false;
	}
	
	@Override
	public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate) {
		
	}
	
	@Override
	public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState XIVstate) {
		
	}
	
	public SupportCentersPopupMenus(String context){
		super(context);
	}
	
	public SupportCentersPopupMenus(String type,String subType,String fullType,ActionListener actionListener){
		super(type,subType,fullType,actionListener);
	}
	
	/**
	 * This is a non-static inner class, so creating one requires an enclosing
	 * SupportCentersPopupMenus instance.
	 */
	public class SupportCenterPopupMenus extends SupportCentersPopupMenus
	{
		private static final long serialVersionUID = 11L;

		public SupportCenterPopupMenus(String subType,String fullType,ActionListener actionListener)
		{
			super("SupportCenter",subType,fullType,actionListener);
		} 
		/**
		 * Edit, Delete and Connect are only updated when isPossibleAction passes; otherwise they
		 * keep their previous enabled state. Properties is evaluated regardless and depends only
		 * on the one-item-selected check.
		 */
		private void setSupportCenterMenu(XIVTooltipExtendedMenuItem  menuelem, String ID, SupportCenterButtonsState state){
			if(isPossibleAction(menuelem,state)){
			if   		(ID.equals("MENU_EDIT"))		{menuelem.setEnabled(isTechUserOrXIV(menuelem) && isOneItemSelected(menuelem,state));}
			else if   	(ID.equals("MENU_DELETE"))		{menuelem.setEnabled(isTechUserOrXIV(menuelem));}
			else if   	(ID.equals("MENU_CONNECT"))		{menuelem.setEnabled(isOneItemSelected(menuelem,state));}
			}
			if   		(ID.equals("MENU_PROPERTIES"))	{menuelem.setEnabled(isOneItemSelected(menuelem,state));}
		}
		            	

		
		public void setEnabled(XIVTooltipExtendedMenuItem  menuelem, XIVButtonsState XIVstate){
			// Throws ClassCastException if a state of any other type is passed.
			SupportCenterButtonsState state = (SupportCenterButtonsState)XIVstate;
			String ID = menuelem.getId(); 
       	    if   		(this.getType().equals("SupportCenter"))		{setSupportCenterMenu(menuelem,ID,state);}
       	    																																				 			}
		
		public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState XIVstate){}
	}
}
