/*
 * Lists SMTP or SMS gateways in a table sorted by priority, with toolbar and row actions that add,
 * edit, delete, rename, reorder and show properties. A filter combo selects the gateway kind, and
 * refreshTable stores that choice in a static flag read through isSMTP, which decides both which
 * objects are fetched from ObjectsManager and how showProperties lays out its rows. The table
 * reloads only when forced or when that object type's change index has moved past the last loaded
 * value. After each refresh the toolbar states are recomputed from the current selection.
 */
package com.obtaren.event.gateways;

import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVComponents.List.XIVListToolBar;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.Gateway;
import com.obtaren.common.objects.SMSGateway;
import com.obtaren.common.objects.SMTPGateway;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.event.gateways.actions.ActionGatewayAdd;
import com.obtaren.event.gateways.actions.ActionGatewayDelete;
import com.obtaren.event.gateways.actions.ActionGatewayEdit;
import com.obtaren.event.gateways.actions.ActionGatewayMoveDown;
import com.obtaren.event.gateways.actions.ActionGatewayMoveUp;
import com.obtaren.event.gateways.actions.ActionGatewayProperties;
import com.obtaren.event.gateways.actions.ActionGatewayRename;
import com.obtaren.event.gateways.actions.ActionGatewayShowWizard;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.windows.XIVPortal;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.XTableModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Action;

import org.apache.log4j.Logger;

public class Gateways extends XIVListsDialogXModel
{
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(Gateways.class);
	XIVListToolBar toolBar;
	
	public Gateways() 
	{
		// The toolbar state is set once here, after the base dialog is built, and again each time
		// the selection changes.
		super(true, false);

        setToolbarState();
	}
		
	@Override
	protected List<? extends Action> getRowsActions()
	{
		ArrayList<Action> actions = new ArrayList<Action>();
		actions.add(new ActionGatewayEdit(this));
		actions.add(new ActionGatewayDelete(this));
		actions.add(new ActionGatewayRename(this));
		actions.add(new XIVActionSeparator());
		actions.add(new ActionGatewayProperties(this));
		return actions;
	}
	
	@Override
	protected String getDialogTitle()
	{
		return "Gateways";
	}
	
	@Override
	protected String[] getListHeaders()
	{
		return Constants.GATEWAY_COLUMNS_FOR_LIST;
	}
	
	@Override
	protected int[] getColumnsAlignments()
	{
		return Constants.GATEWAY_COLUMNS_ALIGNMENTS;
	}

	@Override
	protected String[] getListFilters()
	{
		return Constants.GATEWAY_FILTERS;
	}

	@Override
	protected XIVListToolBar getToolbar()
	{
		if (toolBar == null)
			toolBar = new XIVListToolBar(getToolbarActions(), XIVLayout.EVENTS_GATEWAYS_DIALOG, XIVLayout.listDialogTabHeight);
		return toolBar;
	}
	
	private List<XIVAction<?>> getToolbarActions()
	{
		List<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		actions.add(new ActionGatewayShowWizard(this));	
		actions.add(new ActionGatewayAdd(this));		
		actions.add(new ActionGatewayEdit(this));
		actions.add(new ActionGatewayDelete(this));
		actions.add(new ActionGatewayMoveUp(this));
		actions.add(new ActionGatewayMoveDown(this));

		return actions;
	}

	@Override
	protected void customizeList()
	{
		// Fixes column 2 of the list at a width of 60.
		jListTableColumns.setListColumnFixWidth(2, 60);			
	}

	private void setToolbarState()
	{
		getToolbar().refreshStatesAndTooltips();
		getToolbar().repaint();
	}

	@Override
	protected void setButtonsBasedOnSelection()
	{
		setToolbarState();
	}
		
	/**
	 * Change index of the gateway type at the last reload; it starts at -1 so that any change
	 * index of zero or more counts as changed on the first refresh.
	 */
	int gatewaysChangeIndex = -1;
	
	private boolean isGatewaysChanged()
	{
		return (gatewaysChangeIndex < getGatewaysType().getChangeIndex());
	}

	private void setGatewaysUpdated()
	{
		gatewaysChangeIndex = getGatewaysType().getChangeIndex();		
	}
	
	private ObjectsManager.ObjectType getGatewaysType()
	{
		return GatewaysUtils.getGatewaysType(isSMTP()); 
	}
	
	private Collection<XIVAbstractObject> getGateways()
	{
		return ObjectsManager.getInstance().getObjectsByType(getGatewaysType());
	}
	
	/**
	 * Static, so every Gateways dialog and any caller of isSMTP see the filter choice from the
	 * most recent refreshTable.
	 */
	private static boolean isSMTP = true;
	public static boolean isSMTP()
	{
		return isSMTP;
	}
	
	@Override public void refreshTable(boolean mustRefresh)
	{
		// Must be set before the change check, since getGatewaysType, and therefore the change
		// index and the fetched objects, depend on it.
		isSMTP = jComboFilter.getSelectedIndex() == 0;
		if (mustRefresh || isGatewaysChanged()) 
		{
			//  -------- BEGIN refresh job ------------
			log.debug("Changed in smtp /sms gateways - Refreshing");
	        // Selection is saved before the rows are cleared and restored after the sorted rows
	        // are set and the change index is recorded, so the chosen row survives a reload.
	        saveSelection();
	        clearRows();
			
			ArrayList<Gateway> sortedGateways = new ArrayList<Gateway>(getGateways().size());
	        for (XIVAbstractObject gateway : getGateways()) 
	        	sortedGateways.add((Gateway)gateway);
	        Collections.sort(sortedGateways, getComparator());
	        getXModel().setRows(sortedGateways);
	        
			setGatewaysUpdated();
			restoreSelection();
			//  -------- END refresh job ------------
		}
		setButtonsBasedOnSelection();
	}

	public static Comparator<XIVAbstractObject> getComparator()
	{
    	// Sorts by ascending priority, so a gateway with priority 1 is listed before one with
    	// priority 2.
    	return new Comparator<XIVAbstractObject>()
    	{
			@Override
			public int compare(XIVAbstractObject o1, XIVAbstractObject o2)
			{
				return ((Gateway)o1).getPriority().compareTo(((Gateway)o2).getPriority());
			}
		};
	}

	@Override	protected void doubleClicked()
	{
		// Double-clicking a row runs the same edit action as the toolbar, with no event object.
		new ActionGatewayEdit(this).actionPerformed(null);
	}
	
	protected void showProperties()
	{
		// Requires a selected row; the selection index is used to fetch the row from the model.
		Gateway theGateway = getSelectedGateway();
		int selectedPriority = theGateway.getPriority();
		String selectedName = theGateway.getName();
				
		// SMTP shows four rows (name, address, priority, sender) and SMS shows six (name,
		// recipient, priority, gateways, subject, body); rows 0 and 2 are shared and filled first.
		String gatewayProperties[][] = new String[(isSMTP())?4:6][2];
										
        gatewayProperties[0][0] = Constants.GATEWAY_COLUMNS_NAMES[0];
        gatewayProperties[0][1] = selectedName;
        gatewayProperties[2][0] = Constants.GATEWAY_COLUMNS_NAMES[2];
        gatewayProperties[2][1] = "" + selectedPriority;
        
        if (isSMTP())
        {
	        String selectedFromAddress = ((SMTPGateway)theGateway).getFromAddress();	
	        String selectedAddress = ((SMTPGateway)theGateway).getAddress();
	        
	        gatewayProperties[1][0] = Constants.GATEWAY_COLUMNS_NAMES[1];
	        gatewayProperties[1][1] = selectedAddress;
	        // Drops the trailing colon from the form label, giving "Sender Email".
	        gatewayProperties[3][0] = "Sender Email:".substring(0, "Sender Email:".length() - 1);
	        gatewayProperties[3][1] = selectedFromAddress;	 
        }
        else
        {
			String selectedAddress = ((SMSGateway)theGateway).getAddress();
			String selectedSubject = ((SMSGateway)theGateway).getSubject();
			String selectedBody = ((SMSGateway)theGateway).getBody();
			String selectedGateways = StorageUtil.getCollectionAsString(((SMSGateway)theGateway).getGateways());
					
            gatewayProperties[1][0] = "Recipient Email:".substring(0, "Recipient Email:".length() - 1);
            gatewayProperties[1][1] = selectedAddress;
            gatewayProperties[3][0] = Constants.GATEWAY_COLUMNS_NAMES[6];
            gatewayProperties[3][1] = selectedGateways;
            gatewayProperties[4][0] = Constants.GATEWAY_COLUMNS_NAMES[4];
        	gatewayProperties[4][1] = selectedSubject; 
        	gatewayProperties[5][0] = Constants.GATEWAY_COLUMNS_NAMES[5];
        	gatewayProperties[5][1] = selectedBody; 
        }

        // The last argument is true only for SMS gateways.
        XIVPropertyWindow pDialog = new XIVPropertyWindow(gatewayProperties, XIVLayout.pTextGatewaysNameWidth, !isSMTP());
        pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        pDialog.setVisible(true);
	}
	
	private Gateway getSelectedGateway()
	{
	    return (Gateway)getXModel().getRow(jListTableColumns.getSelectedRow());
	}
	
	@Override protected void setModelColumns(XTableModel tableModel)
	{
		tableModel.addColumn(new AbstractXColumn("Name", AbstractXColumn.XVisibility.ALWAYS) {
			@Override public Object getValue(Object row) {
				return ((Gateway)row).getName();
			}
		});
		
		tableModel.addColumn(new AbstractXColumn("Address", AbstractXColumn.XVisibility.ALWAYS) {
			@Override public Object getValue(Object row) {
				// The address column serves both gateway kinds and shows an empty string for any
				// other row type.
				if (row instanceof SMSGateway)
					return ((SMSGateway)row).getAddress();
				if (row instanceof SMTPGateway)
					return ((SMTPGateway)row).getAddress();
				return "";
			}
		});		
	}

	@Override protected void setGroupsModelColumns(XTableModel tableModel)
	{
	}
}
