package com.obtaren.dialogs.supportCenter;

import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVComponents.List.XIVListToolBar;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.SupportCenter;
import com.obtaren.common.objects.SystemConfigEntry;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.dialogs.supportCenter.actions.ActionSupportCenterAdd;
import com.obtaren.dialogs.supportCenter.actions.ActionSupportCenterConnect;
import com.obtaren.dialogs.supportCenter.actions.ActionSupportCenterDecreasePriority;
import com.obtaren.dialogs.supportCenter.actions.ActionSupportCenterDelete;
import com.obtaren.dialogs.supportCenter.actions.ActionSupportCenterDisconnect;
import com.obtaren.dialogs.supportCenter.actions.ActionSupportCenterEdit;
import com.obtaren.dialogs.supportCenter.actions.ActionSupportCenterIncreasePriority;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVListsDialogXModelAction;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.AbstractXColumn.XVisibility;
import com.obtaren.xtable.XTableModel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.apache.log4j.Logger;

public class SupportCenterDialog extends XIVListsDialogXModel {
	
	private static final long serialVersionUID = 11L;
	
	private final static Logger log = Logger.getLogger(SupportCenterDialog.class);     
	
	private int lastSelected = -1;  
	
	private boolean isFirstRun; 
	
	private JPanel jPanelPortType;
	private XIVComboBox jComboPortType;
	
	XIVListToolBar toolBar;

	private Timer timerPeriodicRefresh;
	
	
	/**
	 * Construct a new SupportCenterDialog list.
	 */
	public SupportCenterDialog() {
		super(true, false, false);
		initialize();
	}
	
	/**
	 * Private function that initializes the object fields.
	 */
	private void initialize() {
		isFirstRun = true;
		// The timer starts in the constructor and is stopped only in doClose. setVisible(true)
		// restarts it.
		timerPeriodicRefresh = new Timer(SupportCenterUtil.SP_REFRESH_DELAY, new PeriodicRefresh());
		timerPeriodicRefresh.start();
	}

	/*
	 * Methods that control list UI - List Columns, Toolbar, Dialog Title
	 */
	
	@Override
	/** Get the proper name of the dialog */
	protected String getDialogTitle() {
		StringBuilder title = new StringBuilder();
		String status = SupportCenterUtil.getSupportCenterStatusString();
		if(status == null){
			title.append("");
		}else{
			title.append("Status: ");
			title.append(status);
			// Session counts are added to the title only when there is a connection.
			if(!status.equals(SupportCenterUtil.SC_STATUS_NO_CONN)){
				title.append(getConnectedSessionsString());
			}
		}
		return "Support Center " + title.toString();
	}

	@Override
	/**
	 * Get the headers of the list table for the Support Centers list
	 * @return string array with column names
	 */
	protected String[] getListHeaders() {
		return Constants.SUPPORT_CENTER_COLUMNS_FOR_LIST;
	}
	
	@Override
	protected int[] getColumnsAlignments() {
		return Constants.SUPPORT_CENTER_COLUMNS_ALIGNMENTS;
	}


	@Override
	/**
	 * Get the filters of the list table for the Support Center list 
	 * @return string array with the filter names
	 */
	protected String[] getListFilters() {
		return Constants.SUPPORT_CENTER_FILTERS;
	}
	
	@Override
	/** Get the Support Center list toolbar   */
	protected XIVListToolBar getToolbar(){
		if (toolBar == null) {
			toolBar = new XIVListToolBar(getToolbarActions(), 28, XIVLayout.listDialogTabHeight);
		}
		return toolBar;
	}

	/**
	 * Get the set of XIVActions for the Support Center dialog.
	 * @return list of toolbar actions
	 */
	private List<XIVAction<?>> getToolbarActions() {
		List<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		
		actions.add(new ActionSupportCenterAdd(this));
		actions.add(new ActionSupportCenterEdit(this));
		actions.add(new ActionSupportCenterDelete(this));
		actions.add(new ActionSupportCenterConnect(this));
		actions.add(new ActionSupportCenterDisconnect(this));
		actions.add(new ActionSupportCenterIncreasePriority(this));
		actions.add(new ActionSupportCenterDecreasePriority(this));
		return actions;
	}
	
	@Override
	protected void customizeList(){
		// Column index 3 is given a fixed width of 60 pixels.
		this.jListTableColumns.setListColumnFixWidth(3, 60);
	}
	
	@Override
	/** Create the panel with the Port Type combo box */
	protected JPanel getJExtraPanel() {
		if (jPanelPortType == null) {
			jPanelPortType = new JPanel();
			jPanelPortType.setOpaque(false);
			jPanelPortType.setLayout(new BoxLayout(jPanelPortType,BoxLayout.X_AXIS));
			XIVLayout.setComponentSize(jPanelPortType, XIVLayout.listDialogAddD);
			// The fixed horizontal struts (160 and 30 pixels) position the label and combo box
			// within the panel.
			jPanelPortType.add(Box.createHorizontalStrut(160));
			
			jPanelPortType.add(StorageUtil.getLabel("Port Type:", null, false));
			jPanelPortType.add(Box.createHorizontalStrut(30));
			jPanelPortType.add(getJComboPortType());
		}
		return jPanelPortType;
	}
	
	/**
	 * Gets Port Type combo box.
	 * When the value of the combo box differs from the current one -> 'Apply' instead of 'Close'
	 * @return XIVComboBox
	 */
	private XIVComboBox getJComboPortType() {
		if(jComboPortType == null){
			String[] legalValues = new String[]{"Management", "VPN"};
			jComboPortType = new XIVComboBox(legalValues);
			jComboPortType.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					String portType = (String)jComboPortType.getSelectedItem();
					// The Close button doubles as Apply while the selection differs from the
					// stored port type. doClose checks the button text to decide which action to
					// take.
					if(!portType.equals(getCurrentPortType())){
						getJButtonClose().setText("Apply");
					}else{
						getJButtonClose().setText("Close");
					}
					
				}
			});
			
			jComboPortType.setFocusable(false);
			XIVLayout.setComponentSize(jComboPortType, new Dimension(107, 21));
		}
		return jComboPortType;
	}	

	
	/*
	 * Other Init stuff
	 */

	public void init() {
		// Resetting the index forces the next refresh to rebuild the table.
		supportCenterChangeIndex = -1;
		// Only TECH or XIV users may change the port type. Other users see the combo box disabled.
		getJComboPortType().setEnabled(isTechUser());
		getJButtonClose().setText("Close");
	}
	
	@Override
	/** Send the Apply to the Close button */
	public void doClose() {
		// Applying keeps the dialog open and the timer running. Only a real close stops the
		// periodic refresh.
		if(getJButtonClose().getText().equals("Apply")){
			doApply();
		}else{
			timerPeriodicRefresh.stop();
			super.doClose();
		}
	}
	
	/**
	 * Generic function that is sent when the Apply button is pressed.
	 * Sends the proper config_set command
	 */
	private void doApply(){
		log.debug("Going to update " + "Support Center Port Type value to " + jComboPortType.getSelectedItem());
		
		String cmdName = "config_set ";
		String fullCommand = cmdName + "name=" + SystemConfigEntry.ConfigNames.SUPPORT_CENTER_PORT_TYPE.toString() + " " + 
					"value=" + jComboPortType.getSelectedItem();
		// The button is reset to Close even if the command fails. The result of runSetCommand is
		// not checked.
		StorageFunctions.runSetCommand(this, cmdName, fullCommand, "OPERATION_FAILED", "Failed", false);
		getJButtonClose().setText("Close");
	}
	
	/**
	 * Inner function that checks if the current user is a TECH user or XIV.
	 * @return boolean
	 */
	private boolean isTechUser() {
		return UserCategories.isTechUser() || UserCategories.isXIVUser();
	}

	
	
	/*
	 * 'State' and Selection related functions
	 */
	
	private void setToolbarState(){
		this.getToolbar().refreshStatesAndTooltips();
		this.getToolbar().repaint();
	}

	@Override
	protected void setButtonsBasedOnSelection() {
		lastSelected = this.jListTableColumns.getSelectedRow();
		setToolbarState();
		
	}	
	
	/**
	 * Selects the current Port Type in the combo box
	 */
	private void refreshPortType() {
		String currentPortType = getCurrentPortType();
		if(currentPortType != null){
			this.jComboPortType.setSelectedItem(currentPortType);
		}else{
			this.jComboPortType.setSelectedIndex(0);
		}
	}
	
	/**
	 * Gets Port Type from the configuration object
	 * @return String
	 */
	private String getCurrentPortType(){
		return XIVState.getCurrentSystem().getSystemProperty(SystemConfigEntry.ConfigNames.SUPPORT_CENTER_PORT_TYPE.toString());
	}
	
	
	int supportCenterChangeIndex = -1;
	
	
	private boolean isSupportCentersChanged(){
		// A changed index greater than the one recorded means the support-center objects were
		// modified after the last rebuild. The starting value of -1 forces a rebuild on first use.
		return supportCenterChangeIndex < ObjectType.SUPPORT_CENTER.getChangeIndex();
	}
	
	private void setSupportCentersUpdated(){
		supportCenterChangeIndex = ObjectType.SUPPORT_CENTER.getChangeIndex();
	}
	
	@Override
	/**
	 * Function that is sent from upper layers in order to update the table of the dialog.
	 * @param mustRefresh	boolean that indicates if the refresh must occur
	 */
	public void refreshTable(boolean mustRefresh) {
		
		// The port type is read from the system configuration only once, on the first refresh, so
		// later refreshes do not overwrite a choice the user has not yet applied.
		if(isFirstRun){	//before the first refresh -> activate refresh of Port Type
			refreshPortType();
			isFirstRun = false;
		}
		
		// The table is rebuilt when forced or when the support-center change index has moved past
		// the one last shown. Otherwise only the toolbar state is refreshed.
		if(mustRefresh || isSupportCentersChanged()) {
			log.debug("Changed in support centers - Refreshing");
			clearRows();
			
			ArrayList<SupportCenter> sortedSupportCenters = new ArrayList<SupportCenter>(ObjectsManager.getInstance().getObjectsByType(ObjectType.SUPPORT_CENTER).size());
			for(XIVAbstractObject supportCenter: ObjectsManager.getInstance().getObjectsByType(ObjectType.SUPPORT_CENTER)){
				sortedSupportCenters.add((SupportCenter)supportCenter);
			}
			
			// The comparison is on numeric priorities, so "9" sorts before "10".
			// reorderSupportCenters relies on this row order to find the neighbour.
			Collections.sort(sortedSupportCenters, new Comparator<SupportCenter>(){
				public int compare(SupportCenter o1, SupportCenter o2){
					return Integer.valueOf(o1.getPriority()).compareTo(Integer.valueOf(o2.getPriority()));
				}
			});
			getXModel().setRows(sortedSupportCenters);
			setSupportCentersUpdated();
			
			
			// The previous selection is restored by row index. If the list shrank below it, the
			// selection is dropped.
			if(lastSelected >= 0){
					if(jListTableColumns.getRowCount() > lastSelected){
						jListTableColumns.addRowSelectionInterval(lastSelected, lastSelected);
					}else{
						lastSelected = -1;
					}
			}
		}
		setButtonsBasedOnSelection();
	}


	@Override
	/**
	 * Immediate call to modify action in case the user
	 * double clicks on a support center
	 */
	protected void doubleClicked() {
		XIVListsDialogXModelAction<?> editAction = new ActionSupportCenterEdit(this);
		if(editAction.isEnabled()){
			editAction.actionPerformed(null);
		}
	}
	
	/** Function that is sent when 'Properties' is pressed for selected item */
	protected void showProperties() {
		
		// A selected row is required; a null selection would fail inside
		// showSupportCenterProperties.
		SupportCenter theSupportCenter = (SupportCenter) getSelectedObjet();
		showSupportCenterProperties(theSupportCenter);
	}
	
	/**
	 * Shows the properties of a selected Support Center
	 * @param theSupportCenter	SupportCenter from which to show the properties
	 */
	private void showSupportCenterProperties(SupportCenter theSupportCenter){
		
			String selectedName = theSupportCenter.getName();
			String selectedAddress = theSupportCenter.getAddress();
			String selectedPort = theSupportCenter.getPort();
			String selectedPriority = theSupportCenter.getPriority();
			
			String supportCenterProperties[][] = new String[4][2];
			supportCenterProperties[0][0] = Constants.SUPPORT_CENTER_COLUMNS_NAMES[0];
			supportCenterProperties[0][1] = selectedName;
			supportCenterProperties[1][0] = Constants.SUPPORT_CENTER_COLUMNS_NAMES[1];
			supportCenterProperties[1][1] = selectedAddress;
			supportCenterProperties[2][0] = Constants.SUPPORT_CENTER_COLUMNS_NAMES[2];
			supportCenterProperties[2][1] = selectedPort;
			supportCenterProperties[3][0] = Constants.SUPPORT_CENTER_COLUMNS_NAMES[3];
			supportCenterProperties[3][1] = selectedPriority;
			
			XIVPropertyWindow pDialog = new XIVPropertyWindow(supportCenterProperties, XIVLayout.pTextSupportCenterNameWidth);
			pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
			pDialog.setVisible(true);
	}

	/**
	 * Function called when the Increase/Decrease priority buttons are clicked.
	 * Swaps the priorities of the selected item and its neighbour and calls reorderSupportCenter
	 * @param movedUp	true if the priority should increase
	 */
	public void reorderSupportCenters(boolean movedUp){
		// The neighbour row is taken from the table order, which is sorted by priority, so moving
		// up uses the row above. lastSelected is set first so the refresh re-selects the moved
		// item at its new row. No bounds check is made here; the row must have a neighbour on the
		// requested side.
		lastSelected = movedUp ? this.jListTableColumns.getSelectedRow() - 1 : this.jListTableColumns.getSelectedRow() + 1;
		
		SupportCenter reorderItem = (SupportCenter) getSelectedObjet();
		// Priorities are held as strings and parsed here. A value that is not an integer throws
		// NumberFormatException.
		int reorderItemPriority = Integer.parseInt(reorderItem.getPriority());
		
		int reorderWithIndex = lastSelected;
		SupportCenter reorderWith = (SupportCenter)getXModel().getRow(reorderWithIndex);
		int reorderWithPriority = Integer.parseInt(reorderWith.getPriority());
		
		// Swapping equal priorities would change nothing, so the selection index is put back and
		// no command is sent.
		if(reorderItemPriority == reorderWithPriority){
			log.info("Priorities are identical - do nothing");
			lastSelected = movedUp ? lastSelected + 1 : lastSelected - 1;
			return;
		}
		
		log.debug("Going to reorder support centers list by priority");
		// Two separate commands perform the swap. If the first fails, the second is skipped. If
		// the second fails, both centers are left with the same priority.
		if(!reorderSupportCenter(reorderItem, reorderWithPriority)){
			return;
		}
		
		reorderSupportCenter(reorderWith, reorderItemPriority);
		
		getChangesAndRefreshTable();
	}
	

	/**
	 * Private function that sends the necessary commands in order to 
	 * reorder a support center
	 * @param supportCenter		Support Center reorder
	 * @param newPriority		Priority to change according to
	 * @return	boolean indicating operation result
	 */
	private boolean reorderSupportCenter(SupportCenter supportCenter, int newPriority){
		String name = supportCenter.getName();
		String address = supportCenter.getAddress();
		
		log.debug("Going to reorder Support Center " + name);
		
		String cmdName = "support_center_define ";		
		String fullCommand = cmdName+ "support_center" + "=" + StorageUtil.addQuoteToName(name) + " " + 
							 "address" + "=" + address + " " + 
							 "priority" + "=" + newPriority;

		return StorageFunctions.runSetCommand(this, cmdName, fullCommand, "OPERATION_FAILED", "Failed", false);
	}
	
	
	/**
	 * Runs on the Swing timer every SP_REFRESH_DELAY ms and updates the table, toolbar and title
	 * together.
	 */
	class PeriodicRefresh implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			refreshTable(false);
			setToolbarState();
			setTitle(getDialogTitle());
		}
	}

	@Override
	protected void setModelColumns(XTableModel tableModel) {
		tableModel.addColumn(new AbstractXColumn("Name", XVisibility.ALWAYS) {
			public Object getValue(Object row) {
				return ((SupportCenter) row).getName();
			}
		});
		tableModel.addColumn(new AbstractXColumn("Address", XVisibility.ALWAYS) {
			public Object getValue(Object row) {
				return ((SupportCenter) row).getAddress();
			}
		});
		
	}
	
	@Override
	protected void setGroupsModelColumns(XTableModel tableModel) {

	}

	@Override
	protected List<? extends Action> getRowsActions() {
		ArrayList<XIVListsDialogXModelAction<?>> actions = 
			new ArrayList<XIVListsDialogXModelAction<?>>();
		return actions;
	}
	
	@Override
	public void setVisible(boolean flag){
		super.setVisible(flag);
		// On the first showing, the timer-driven first refresh loads the port type. On later
		// showings the table is forced to reload right away.
		if (flag && !isFirstRun) {
			timerPeriodicRefresh.restart();
			this.refreshTable(true);
		}
	}
	
	private String getConnectedSessionsString(){
		String connectedSessions = SupportCenterUtil.getSupportCenterConnectedSessions();
		if(connectedSessions == null){ 
			return "";
		}else{
			return ", Connected Support Sessions: " + connectedSessions;
		}
	}

}
