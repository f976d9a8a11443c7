/*
 * Provides a nested menu that carries an ID, a permanent flag, a cloned tree path and a map of
 * tooltip texts keyed by reason. Tooltips come either from the map given at construction or are
 * built through ActionsTooltips and cached in the map, which is created on first use. Enabling
 * clears the tooltip while disabling keeps it, and tooltip creation and placement are handed to
 * XIVToolTip.
 */
package com.obtaren.common.XIVComponents.Menu;

import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVComponents.tooltips.ActionsTooltips;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;

import javax.swing.Action;
import javax.swing.JToolTip;

public class XIVTooltipExtendedNestedMenu extends XIVNestedMenu implements XIVTooltipable{

	private static final long serialVersionUID = 11L;
	private HashMap<String, String>  toolTips = null;
	private String id = null;
	private boolean permanent;
	public boolean isPermanent() {
		return permanent;
	}
	private XIVTooltipsTreePath treePath = null;
	public XIVTooltipsTreePath getTreePath(){return treePath;}

	/**
	 * This constructor leaves toolTips null; the map is created on the first setToolTip(ReasonIDs,
	 * String[]) call.
	 */
	public XIVTooltipExtendedNestedMenu(String name, List<Action> actions, String itemID, boolean isPermanent, XIVTooltipsTreePath treePath) {
		super( name,  actions);
		if (treePath != null)
			this.treePath = (XIVTooltipsTreePath)treePath.clone();
		this.permanent = isPermanent;
		id = itemID;
	}

	public XIVTooltipExtendedNestedMenu(String itemID, String itemText, boolean isPermanent, HashMap<String, String> tooltips, XIVTooltipsTreePath treePath) {
		super(itemText);
		if (treePath != null)
			this.treePath = (XIVTooltipsTreePath)treePath.clone();
		this.permanent = isPermanent;
		toolTips = tooltips;
		id = itemID;
	}

	public String getTooltip(String reason) {
		return toolTips.get(reason);
	}

	public String getId() {
		return id;
	}
	
	public void setToolTip(String reason) {
		super.setToolTipText(this.getTooltip(reason));
	}

	/**
	 * Stores the built text under rid.toString() and then applies it through the String overload,
	 * so later lookups by the same key reuse it.
	 */
	public void setToolTip( ActionReasons.ReasonIDs rid, String[] args) {
		if (toolTips == null)
			toolTips = new HashMap<String, String>(1);
		String tooltip = ActionsTooltips.getInstance().getTooltip(rid, args);
		toolTips.put(rid.toString(),tooltip);
		this.setToolTip(rid.toString());
	}
    
	public void removeToolTip(){
		super.setToolTipText(null);
	}
	
	@Override
	public void setEnabled(boolean enableItem){
		// Enabling clears any reason tooltip; disabling leaves the current tooltip in place so it
		// can explain why.
		if (enableItem){
			super.setEnabled(true);
			super.setToolTipText(null);
		}
		else{	
			super.setEnabled(false);
		}
	}
	
	/**
	 * Swing calls this and getToolTipLocation when it shows a tooltip; both delegate to
	 * XIVToolTip.
	 */
	public JToolTip createToolTip() {
		return XIVToolTip.createToolTip(this);
	}
	public Point getToolTipLocation(MouseEvent event) {
		
		return	XIVToolTip.getTooltipLocation(event, this);

	}

}
