/*
 * Dialog that splits the gateways of one kind into an unselected list and a selected list, and
 * returns the chosen names as a comma-separated string. The constructor records the incoming
 * selection, treating "all" as nothing selected, before calling initialize. The list getters build
 * their models on first call and reuse them after that. updateLists rebuilds the result from the
 * right-hand list, turns an empty choice back into "all" and closes the dialog; callers then read
 * the result with getNewSelected.
 */
package com.obtaren.event.gateways;

import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.List.XIVListsMoveDialog;
import com.obtaren.common.objects.Gateway;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;

import javax.swing.DefaultListModel;

/**
 * This dialog provides support for gateway selection.
 *
 */
public class SelectGateways extends XIVListsMoveDialog {
	
	private static final long serialVersionUID = 11L;

	/**
	 * Zero-based index: 0 picks SMTP gateways and any other value picks SMS. It also indexes
	 * Constants.GATEWAY_FILTERS for the lists title.
	 */
	private int gatewaysType;
	
	private DefaultListModel unselectedGateways = null;
	private DefaultListModel selectedGateways = null;
	private DefaultListModel disableGateways = null;
	
	/**
	 * Working copy of the incoming selection, with "all" replaced by an empty string.
	 */
	private String selected;
	/**
	 * Result string. Until updateLists runs, it holds the value passed to the constructor,
	 * including "all".
	 */
	private String newSelected;

	/**
	 * The constructor
	 * @param gatewaysType the type
	 * @param selected the comma separated selected gateways, or "all"
	 */
	public SelectGateways(int gatewaysType, String selected) {
		// Callers pass a one-based type, so 1 becomes index 0, which is SMTP.
		this.gatewaysType = gatewaysType-1;
		newSelected = selected;
		this.selected = selected.equals("all") ? "" : selected;
		
		initialize();
	}
	
	
	private ObjectType getGatewaysType() {
		return gatewaysType == 0 ? ObjectType.SMTP_GATEWAY : ObjectType.SMS_GATEWAY; 
	}
	
	
    public String getNewSelected() {
    	return newSelected;
    }
    
    
    private boolean isGatewaySelected(String gateway) {
    	// An empty selection splits into one empty string. That matches no gateway name, so every
    	// gateway then goes to the unselected list.
    	String[] selectedArray = selected.split(",");
    	
    	for (int i = 0 ; i < selectedArray.length ; i++) {
    		if (gateway.equals(selectedArray[i])) {
    			return true;
    		}
    	}
    	
    	return false;
    }

    
    @Override
    protected void updateLists() {
		newSelected = "";
		// Joins the names as ",A,B" and strips the leading comma below. An empty right list yields
		// "all".
		for (int i = 0 ; i < jListRight.getModel().getSize() ; i++) {
			newSelected += "," + (String)jListRight.getModel().getElementAt(i);
		}
		
		if (newSelected.length() > 0) {
			newSelected = newSelected.substring(1);
		} else {
			newSelected = "all";
		}
		
		doClose();
    }
    
    
    @Override
	protected DefaultListModel getLeftList() {
		if (unselectedGateways == null) {
			unselectedGateways = new DefaultListModel();
			for (XIVAbstractObject gateway : ObjectsManager.getInstance().getObjectsByType(getGatewaysType())) {
				String oneGatewayName = ((Gateway)gateway).getName();
				if (!isGatewaySelected(oneGatewayName)) {
					unselectedGateways.addElement(oneGatewayName);
				}
			}
		}
		
		return unselectedGateways;
	}


	@Override
	protected DefaultListModel getRightList() {
		if (selectedGateways == null) {
			selectedGateways = new DefaultListModel();
			// Empty pieces, such as the single one from an empty selection, are skipped so that no
			// blank row appears.
			String[] selectedArray = selected.split(",");
			for (int i = 0 ; i < selectedArray.length ; i++) {
				if (selectedArray[i].length() > 0) {
					selectedGateways.addElement(selectedArray[i]);
				}
			}
		}
		
		return selectedGateways;
	}
	
	
	@Override
	protected DefaultListModel getRightDisableList() {
		// No selected entry is ever shown disabled, so this model stays empty.
		if (disableGateways == null) {
			disableGateways = new DefaultListModel();
		}
		
		return disableGateways;
	}
    
    
	@Override
	protected String getDialogTitle() {
		return "Select Gateways"; 
	}

	
	@Override
	protected String getListsTitle() {
		return Constants.GATEWAY_FILTERS[gatewaysType] + " Gateways";
	}


	@Override
	protected String getLeftTitle() {
		return "Unselected Gateways";
	}


	@Override
	protected String getRightTitle() {
		return "Selected Gateways";
	}
	
}
