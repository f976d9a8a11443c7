/*
 * Shows a system's LDAP servers as a table panel and lets the user add, configure, delete and
 * inspect them. Toolbar buttons, double clicks, popup menu items and menu item ids all lead to the
 * same private handlers. Add and configure open a CreateLdapServer dialog, with a null fqdn for a
 * new server. Delete asks for confirmation, then runs one removal command per selected row and
 * refreshes the table. The selection state of jListTable is shared by every handler and decides
 * which actions are enabled.
 */
package com.obtaren.dialogs.systems;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVComponents.List.XIVListToolBar;
import com.obtaren.common.XIVComponents.List.XIVListsPanel;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.LdapServersPopupMenus;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVTreeTableButtonState;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusObject;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.LdapServer;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.xtable.AbstractXColumn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;

import org.apache.log4j.Logger;

public class LdapServers extends XIVListsPanel implements ActionListener {
	
	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(LdapServers.class);

	/**
	 * Factory whose inner LdapPopupMenu class is instantiated in createPopUp; ldapMenu stays null
	 * until then.
	 */
	private LdapServersPopupMenus ldapMenus = new LdapServersPopupMenus("");
	private LdapServersPopupMenus.LdapPopupMenu ldapMenu = null;
	private XIVListToolBar toolbar;
	/**
	 * The system whose servers are listed; it supplies the attribute names and the version check
	 * for the CONFIGURE button.
	 */
	private SystemState	system;

	public LdapServers(SystemState system) {
		
		super();
		
		this.system = system;
		initialize();
	}

	private void initialize() {

		createPopUp();
	}

	private void createPopUp() {

		// The listener is added to both the table and its parent, so clicks inside the parent but
		// outside any row also reach the popup listener.
		ldapMenu = ldapMenus.new LdapPopupMenu("LdapServer", null, this
				.getClass().toString(), this);
		MouseListener popupListener = new LdapPopupListener(this);
		jListTable.addMouseListener(popupListener);
		jListTable.getParent().addMouseListener(popupListener);
	}

	/**
	 * Returns the dialog title
	 */
	protected String getDialogTitle() {

		return "LDAP Servers";
	}

	protected String[] getListHeaders() {
		return Constants.LDAP_SERVERS_COLUMNS_FOR_LIST;
	}
	
	protected int[] getColumnsAlignments(){
		
		return Constants.LDAP_SERVERS_COLUMNS_ALIGNMENTS;
	}
	
	protected String[] getListFilters(){
		return null;
	}
	
	/**
	 * Returns Toolbar with all buttons and initializes the toolbar if needed.
	 */
	@Override
	protected XIVListToolBar getToolbar() {
		if (toolbar == null) {
			// Built once and cached. The toolbar variant is chosen by asking XIVState's current
			// system whether it supports version 10.2.2, not the panel's own system field.
			toolbar = (!XIVState.getCurrentSystem().isSupportingVersion(
					SystemState.Version.Version_10_2_2)) ? XIVToolBarActions
					.getJLdapServersToolBar(this) : XIVToolBarActions
					.getJLdapServersToolBarP10_2_2(this);
		}

		return toolbar;
	}

	
	@Override
	protected void customizeList() {
		jListTable.setListColumnFixWidth(1,100);
	}

	@Override
	protected void setToolbarState(XIVTreeTableButtonState tableSelectionState) {
		XIVListToolBar toolbar = getToolbar();

		// The third argument is the reason key kept with a disabled button. ADD depends only on
		// the user's storage admin permission, and DELETE depends on a selected row (index not
		// -1).
		toolbar.setEnabled(XIVToolBarActions.ToolBarAction.ADD,
				UserCategories.allowActionsForStorageAdmin(), "NOT_PERMITED");
		toolbar.setEnabled(XIVToolBarActions.ToolBarAction.DELETE,
				tableSelectionState.getSelectedItem() != -1, "NO_ITEM_SELECTED");
		
		// Only systems supporting 10.2.2 manage a CONFIGURE button; on older systems it is left
		// untouched.
		if (system.isSupportingVersion(SystemState.Version.Version_10_2_2)) {
			toolbar.setEnabled(XIVToolBarActions.ToolBarAction.CONFIGURE,
					tableSelectionState.getSelectedItem() != -1,
					"NO_ITEM_SELECTED");
		}
		
		getToolbar().repaint();

	}

	@Override
	protected void setButtonsBasedOnSelection() {
		XIVButtonsState state = getState();
		setToolbarState((XIVTreeTableButtonState) state);		
		ldapMenu.setEnabled(state);
	}
	
	/**
	 * Get index of the given ldap attribute
	 * @param att Ldap attribute
	 * @param atts attributes to search in
	 * @return index of the attribute, or -1 if it is not found
	 */
	public static int getIndexOfAtt(String att,String[] atts){

		// Linear search with exact, case-sensitive String.equals. For example, "fqdn" in
		// {"address","fqdn"} gives 1. A null entry in atts would throw.
		for(int i=0; i<atts.length; i++){
			String currentAtt = atts[i];
			if(currentAtt.equals(att))
				return i;
		}
		return -1;

	}
	
	/**
	 * get ldap attributes of the given system
	 * @return ldap attribute names
	 */
	public static String[] getLdapAtts(SystemState	system){
		
		return system.getLdapServerAtts();
	
	}

	@Override
	protected Collection<XIVAbstractObject> getObjectsByType() {
		return ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.LDAP_SERVER);
	}
		
	private void createLdapServer(){
		editLdapServer(null);
	}

	private void editLdapServer(String fqdn){
		
		CreateLdapServer newLdapServerDialog= new CreateLdapServer(system,fqdn);
		
		newLdapServerDialog.setLocationRelativeTo(this);
		newLdapServerDialog.addInternalFrameListener(getDialogListener());
		newLdapServerDialog.setVisible(true);
	}

	private void deleteLdapServers(){

		// retrieve the selected row numbers
		int[] selectedRowsIndices = getSelectedRows();
		
		// The position of "fqdn" among the system's attribute names is used directly as the table
		// column to read. This assumes the table columns follow the attribute order.
		int fqdnColIndex = LdapServers.getIndexOfAtt("fqdn",LdapServers.getLdapAtts(system));

		String fullCommand ="";  
		String message="";

		// One selected row produces a message that names the server, while several rows produce a
		// generic message.
		if(selectedRowsIndices.length==1)
		{
			String serverName = (String) jListTable.getValueAt(selectedRowsIndices[0], fqdnColIndex);
			message = XIVProperties.getInstance().getMessageProperty("LDAP_SERVER_DELETE_1", serverName);				
		}
		else{
			message = XIVProperties.getInstance().getMessageProperty("LDAP_SERVER_DELETE_MANY");
		}
		
		if(!MessageDialogs.confirmMessage(message,"Delete LDAP Server", false))
			return;

		for(int i=0; i<selectedRowsIndices.length; i++){

			String fqdn = (String) jListTable.getValueAt(selectedRowsIndices[i], fqdnColIndex);
			log.debug("Going to delete LDAP server " + fqdn);
			
			//ldap_remove_server fqdn=<server fqdn>
			fullCommand = "ldap_remove_server fqdn=" + fqdn;
			
			// The last argument is true only for the final row. A false return stops the loop, so
			// servers after a failed removal are not attempted, but the table is still refreshed.
			if(!StorageFunctions.runSetCommand(this,"smtpgw_delete ",fullCommand,false,(i==selectedRowsIndices.length-1)?true:false))
				break;		
		}

		refreshTable(true);
		jListTable.clearSelection();

	}

	
	@Override
	protected void doubleClicked() {
		performAction(XIVToolBarActions.ToolBarAction.CONFIGURE);
			
	}
	
	protected void showProperties() {
		
		// Needs a selected row. Column 0 holds the key into the ObjectsHelper server map. Each
		// attribute becomes a title and value row, with the title taken from property
		// "ldap."+name, for example "ldap.fqdn".
		int selectedServer = getSelectedRow();
		
		Object key = jListTable.getValueAt(selectedServer,0);
		
		LdapServer server = ObjectsHelper .getLdapServers().get(key);
		
		String[] ldapAtts = getLdapAtts(system);
		int    size = ldapAtts.length;
		String[][] ldapProperties = new String[size][2];
		
		for (int col=0; col<size; col++) {
			
			String prop = ldapAtts[col];
			String title = XIVProperties.getInstance().getProperty("ldap."+prop);
			String value = server.getValueByName(prop);
			ldapProperties[col][0] = title;
			ldapProperties[col][1] = value;	
		}
		
		XIVPropertyWindow pDialog = new XIVPropertyWindow(ldapProperties, XIVLayout.pTextGatewaysNameWidth,false);
		pDialog.setLocationRelativeTo(this.getParent());
		pDialog.setVisible(true);
		
	}

	@Override
	public void actionPerformed(ActionEvent event) {

		// Toolbar events carry the action's ordinal in their event id, so an id of 0 maps to the
		// first ToolBarAction constant.
		if (event.getSource().equals(getToolbar())) {
			performAction(XIVToolBarActions.ToolBarAction.values()[event.getID()]);
			return;
		}
		
		// Any other source is assumed to be a popup menu item. Ids other than the three below are
		// logged and ignored.
		XIVTooltipExtendedMenuItem itemSelected = (XIVTooltipExtendedMenuItem) event
				.getSource();
		String actionID = itemSelected.getId();

		log.debug(actionID);
		
		if(actionID.equals("MENU_PROPERTIES")){
			showProperties();
		}
		else if (actionID.equals("MENU_ADD")){			
			createLdapServer();
		}
		else if (actionID.equals("MENU_DELETE")){			
			deleteLdapServers();
		}
	}

	 
	public void performAction(XIVToolBarActions.ToolBarAction action) {
		
		switch (action) {
		case ADD:
			createLdapServer();
			break;
		case DELETE:
			deleteLdapServers();
			break;
		case CONFIGURE:
			// The fqdn for editing comes from column 0 of the first selected row, so this case
			// needs at least one selected row. A double click routes here as well.
			editLdapServer(jListTable.getValueAt(getSelectedRows()[0], 0).toString());
			break;
		default:
			log.error("Invalid action " + action);

		}
	}

	/**
	 * Returns a count of Ldap servers as displayed in the table.
	 */
	public int getServersCount() {
		return jListTable.getRowCount();
	}

	/**
	 * Class for the popup listener
	 * 
	 */
	class LdapPopupListener extends PopupListener {

		public LdapPopupListener(ActionListener al) {
			super();
			this.al = al;
		}
		
		ActionListener al = null;
		
		/**
		 * The full menu (delete, separator, properties) is built fresh on each call, so enabled
		 * states reflect the current selection.
		 */
		@Override
		protected XIVPopUpMenusObject getMenu() {
			return new XIVPopUpMenusDynamicObject(getRowsActions(false),null);
		}
		
		@Override
		protected XIVPopUpMenusObject getMenuAdd() {
			return new XIVPopUpMenusDynamicObject(getRowsActions(true),null);
		}

	}

	@Override
	protected void setModelColumns() {
		
		// The fqdn column has a width of 80, and rows that are not LdapServer objects show an
		// empty string.
		dataModel.addColumn(new AbstractXColumn(Constants.LDAP_SERVERS_COLUMNS_FOR_LIST[0],80, AbstractXColumn.XVisibility.ALWAYS) {

			@Override
			public Object getValue(Object row) {
				if (row instanceof LdapServer) {
					return ((LdapServer) row).getFqdn();
				}
				return "";
			}
		});
		
		
		// The address column has a width of 20; customizeList later fixes column 1 to width 100.
		dataModel.addColumn(new AbstractXColumn(
				Constants.LDAP_SERVERS_COLUMNS_FOR_LIST[1],20, AbstractXColumn.XVisibility.ALWAYS) {

			@Override
			public Object getValue(Object row) {
				if (row instanceof LdapServer) {
					return ((LdapServer) row).getAddress();
				}
				return "";
			}
		});
	}
	
	/**
	 * The selected row indices are copied into a list that each action keeps as its element. The
	 * actions' isEnabled checks read only the size of that list.
	 */
	private List<? extends Action> getRowsActions(boolean addActionOnly) {
		ArrayList<Action> actions = new ArrayList<Action>();
		List<Integer> selectedRows = new ArrayList<Integer>();
		int[] rows = jListTable.getSelectedRows();
		
		for (int i = 0; i < rows.length; i++){
			selectedRows.add(rows[i]);
		}
		
		if (addActionOnly){
			actions.add(getAddServerAction(selectedRows));
			return actions;
		}
		
		actions.add(getDeleteServersAction(selectedRows));
		actions.add(new XIVActionSeparator());
		actions.add(getShowPropertiesAction(selectedRows));
		
		return actions;
	}

	private XIVAction<List> getShowPropertiesAction(List<?> selectedRowObjects) {
		XIVAction<List> a = new XIVAction<List>("Properties", selectedRowObjects,
				"Properties") {

			@Override
			public void doActionPerformed(ActionEvent e) {
				showProperties();
				
			}
			
			@Override
			public boolean isEnabled() {
				List<?> list = getElement();
				// With zero or several rows selected, the reason MULTI_SELECTION_NOT_SUPPORTED is
				// recorded before the action reports itself disabled.
				if (list.size() != 1)
					setReasonId(ActionReasons.ReasonIDs.MULTI_SELECTION_NOT_SUPPORTED);
				return list.size() == 1;
			}
			
		};
		return a;
	}

	private XIVAction<List> getAddServerAction(
			List<?> selectedRowObjects) {
		XIVAction<List> a = new XIVAction<List>("Add", selectedRowObjects,
				"Add") {

			@Override
			public void doActionPerformed(ActionEvent e) {
				createLdapServer();
			}
			
		};
		return a;
	}

	private XIVAction<List> getDeleteServersAction(List<?> selectedRowObjects) {
		XIVAction<List> a = new XIVAction<List>("Delete",selectedRowObjects,"Delete") {

			@Override
			public void doActionPerformed(ActionEvent e) {
				deleteLdapServers();
				
			}
			
			@Override
			public boolean isEnabled() {
				List<?> list = (List<?>) getElement();
				// Delete is enabled as soon as at least one row is selected; several rows are
				// deleted together in one confirmed pass.
				return list.size() >= 1;
			}
			
		};
		return a;
	}

	

}
