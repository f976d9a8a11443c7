/*
 * Shows the current system's event list in an internal frame table, loads it in batches on a
 * background worker, and handles the toolbar and popup-menu actions on it. setVisible sets up the
 * columns and calls refreshTable. refreshTable starts an XIVSwingWorker that first waits for the
 * previous worker, then fetches the newest events and, on later runs, older events before the last
 * loaded index. Both batches are merged into the system's two-vector event table, which done()
 * pushes into the table model. A badge painted over the viewport shows loaded versus total events
 * and opens a dialog to change the maximum when clicked. The mustRefresh, notInFocus,
 * showLoadProgress, loadProgressRect and mouseOverLoadProgress fields are shared by the worker,
 * the painting code and the mouse listeners.
 */
package com.obtaren.event;

import com.obtaren.Wizards.WizardEventConfiguration;
import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithTable;
import com.obtaren.common.XIVComponents.Calendar.XIVCalendar;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.EventsFramePopupMenus;
import com.obtaren.common.XIVComponents.Menu.State.EventsButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Table.TableRowControl;
import com.obtaren.common.XIVComponents.Table.XIVColumns;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Table.XIVTableFrame;
import com.obtaren.common.XIVComponents.Table.XIVTableModel;
import com.obtaren.common.XIVComponents.Table.XIVTableSorter;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.Tree.TreeControlManager;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.XIVComponents.Wizard.XIVWizardFrame;
import com.obtaren.common.XIVComponents.XIVImageIcon;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.Thread.XIVSwingWorker;
import com.obtaren.dialogs.systems.ConfigureSystem;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;
import com.obtaren.windows.XIVTop;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

@Deprecated
public class EventsFrame extends XIVAbstractInternalFrameWithTable implements ActionListener, MultipleCommandUserInterface {

	/**
	 * Upper bound on rows asked for in one event_list request;
	 * getMaxEventsToFetchInCurrentIteration never returns more than this.
	 */
	private final static int MAX_EVENTS = 50;
	private final static long serialVersionUID = 11L;
	private final static Logger log = Logger.getLogger(EventsFrame.class);

	private XIVTableFrame jContentPane = null;
	private XIVTable jEventTable = null;
	private EventFilter jPanelFilter = null;
	private XIVViewport jEventViewport = null;
	private XIVTableModel eventTableModel = null;
	private EventsFramePopupMenus eventMenus = new EventsFramePopupMenus("");
	/**
	 * Forces the next worker run to fetch even when nothing has changed; true at start, set again
	 * by adjustTableHeight and when the frame is hidden, and cleared by the worker once it decides
	 * to fetch.
	 */
	private boolean mustRefresh = true;
	/**
	 * Set by refreshTable when the events frame is not the focused frame; setVisible then keeps
	 * the frame hidden.
	 */
	private boolean notInFocus = false;
	private String title = Constants.TREE_2_EVENTS + "";
	/**
	 * Computed in finishEventHandling; while false the viewport paints no badge and
	 * loadProgressRect is reset to null.
	 */
	private boolean showLoadProgress = false;
	/**
	 * Badge bounds from the last paint, in viewport coordinates; null disables hover tracking in
	 * updateEventsProgressState.
	 */
	private Rectangle loadProgressRect = null;
	/**
	 * Whether the pointer is over the badge; switches the badge text, the table tooltip and the
	 * click behaviour.
	 */
	private boolean mouseOverLoadProgress = false;
	/**
	 * Most recent fetch worker; each new worker joins it first, so fetches run one after another
	 * and never write the shared event table at the same time.
	 */
	XIVSwingWorker eventFetchWorker = null;

	public EventsFrame() {
		super(false);
		initialize();
	}
	
	private void initialize() {

		setTitle(title);
		// getJContentPane lazily builds the viewport, table and filter panel, so it has to run
		// before the frame listener and addpopupListener below, which dereference jPanelFilter and
		// jEventTable.
		setContentPaneWithInsets(getJContentPane());
		setBorder(XIVLayout.emptyBorder);

		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameActivated(InternalFrameEvent e) {
				// Each time the frame is activated the filter's combo lists are refreshed and the
				// filter gets the keyboard focus.
				jPanelFilter.updateComboLists(false,null);
				jPanelFilter.setFocus();
			}
		});
		
		addpopupListener();
	}
	
	public void clearFilter(){
		jPanelFilter.clearFilter();
	}

	public void resetSelection(){
		jEventTable.clearCurrentSelectedRowsObjectID();
	}

	public void resetState() {
		// Clears the live selection and the saved selected-row IDs; resetSelection below clears
		// the same IDs again.
		jEventTable.clearSelection();
		jEventTable.clearCurrentSelectedRowsObjectID();
		resetSelection();
	}

	public XIVTableFrame getTableFrame() {
		return jContentPane;
	}

	private void configureTable() {
		// Stores the table's column names as the system's event header, then uses that header for
		// the model's column identifiers, and restores the sort order saved under the key
		// "event_s_". Only called from setVisible when the system has no event header yet.
		XIVState.getCurrentSystem().getEvents().setS_objectTableHeader(jEventTable.getTableColumns().getAllNames());

		eventTableModel.setColumnIdentifiers(XIVState.getCurrentSystem().getEvents().getS_objectTableHeader());
		jEventTable.configureTable(Constants.EventsTableColumns.values().length);
		jEventTable.updateTableColumns();

		((XIVTableSorter) jEventTable.getModel()).initializeSortingState("event_s_",
				Constants.EventsTableColumns.values().length,
				StorageFunctions.getSortingState("event_s_"));
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new XIVTableFrame(title,getJViewPort(),getJPanelFilter());
		}
		return jContentPane;
	}

	public void adjustTableHeight() {
		jContentPane.adjustTableHeight();
		// A height change makes the next refresh fetch again even when no events changed.
		setMustRefresh(true);
	}

	private void addpopupListener() {
		MouseListener popupListener = new PopupListener();
		jEventTable.addMouseListener(popupListener);
	}

	private void updateToolbarState() {
		// Restores the saved selection first, then sets each toolbar button. Tech users get every
		// button except export disabled with the reason TECH_USER and leave early.
		jEventTable.restoreSelection(this);

		if (UserCategories.isTechUser()) {
			XIVToolBarActions.getJEventsToolBar().forceEnabled(XIVToolBarActions.ToolBarAction.WIZARD, false, "TECH_USER");
			XIVToolBarActions.getJEventsToolBar().forceEnabled(XIVToolBarActions.ToolBarAction.GATEWAY, false, "TECH_USER");
			XIVToolBarActions.getJEventsToolBar().forceEnabled(XIVToolBarActions.ToolBarAction.DEST, false, "TECH_USER");
			XIVToolBarActions.getJEventsToolBar().forceEnabled(XIVToolBarActions.ToolBarAction.RULE, false, "TECH_USER");
			XIVToolBarActions.getJEventsToolBar().forceEnabled(XIVToolBarActions.ToolBarAction.CONFIGURE, false, "TECH_USER");
			XIVToolBarActions.getJEventsToolBar().forceEnabled(XIVToolBarActions.ToolBarAction.EXPORT);
			XIVToolBarActions.getJEventsToolBar().setTooltipText(XIVToolBarActions.ToolBarAction.EXPORT,
					"Export events table");
			return;
		}

		// The wizard is disabled while any uncleared alerting events exist, or when the user may
		// not act as a storage admin; otherwise it is enabled.
		if (XIVState.getCurrentSystem().getUnclearEvents().getSize() > 0)
			XIVToolBarActions.getJEventsToolBar().setEnabled(XIVToolBarActions.ToolBarAction.WIZARD, false,"UNCLEARED_ALERTING_EVENTS_EXIST");
		else
			if(!UserCategories.allowActionsForStorageAdmin())
				XIVToolBarActions.getJEventsToolBar().setEnabled(XIVToolBarActions.ToolBarAction.WIZARD, false,"NOT_PERMITED");
			else
				XIVToolBarActions.getJEventsToolBar().setEnabled(XIVToolBarActions.ToolBarAction.WIZARD, true);
		XIVToolBarActions.getJEventsToolBar().forceEnabled(XIVToolBarActions.ToolBarAction.GATEWAY);
		XIVToolBarActions.getJEventsToolBar().forceEnabled(XIVToolBarActions.ToolBarAction.DEST);
		XIVToolBarActions.getJEventsToolBar().forceEnabled(XIVToolBarActions.ToolBarAction.RULE);
		// Configure is enabled only when the system has support10_0, otherwise disabled with
		// reason PHASE10.
		XIVToolBarActions.getJEventsToolBar().forceEnabled(XIVToolBarActions.ToolBarAction.CONFIGURE, XIVState.getCurrentSystem().support10_0,"PHASE10");
		XIVToolBarActions.getJEventsToolBar().forceEnabled(XIVToolBarActions.ToolBarAction.EXPORT);
		XIVToolBarActions.getJEventsToolBar().setTooltipText(XIVToolBarActions.ToolBarAction.EXPORT,
				"Export events table");
	}

	/**
	 * Returns true only for a non-empty selection in which no row has CLEARED equal to "yes". For
	 * example CLEARED values no,no give true and no,yes give false; a null or empty array gives
	 * false.
	 */
	private boolean areEventsSevere(int[] selectedModelRows) {
		if (selectedModelRows == null || selectedModelRows.length == 0)
			return false;

		String selectedCleared;
		for (int i = 0; i < selectedModelRows.length; i++) {
			selectedCleared = eventTableModel.getValueAt(selectedModelRows[i],
					Constants.EventsTableColumns.CLEARED.ordinal()).toString();
			if(selectedCleared.equals("yes")) 
				return false; 
		}
		return true;
	}

	/**
	 * Returns true only for a non-empty selection in which every row has CLEARED equal to "yes".
	 * For example yes,yes gives true and yes,no gives false.
	 */
	private boolean areAllEventsSevere(int[] selectedModelRows) {
		if (selectedModelRows == null || selectedModelRows.length == 0)
			return false;

		String selectedCleared;
		boolean allSevere = true;
		for (int i = 0; i < selectedModelRows.length; i++) {
			selectedCleared = eventTableModel.getValueAt(selectedModelRows[i],
					Constants.EventsTableColumns.CLEARED.ordinal()).toString();
			allSevere = allSevere &&  selectedCleared.equals("yes");
		}
		return allSevere;
	}

	private EventsButtonsState getState() {
		// Selected view rows are converted to model indexes so the CLEARED lookups read the right
		// rows when the table is sorted. The two flags are passed as all-rows-"yes" first, then
		// no-row-"yes".
		int [] selectedEvents = jEventTable.getSelectedRows();
		int [] selectedRows = new int[selectedEvents.length];
		for (int i = 0; i < selectedRows.length; i++) {
			selectedRows[i] = StorageFunctions.getViewToModelIndex(jEventTable, selectedEvents[i]);
		}
		
		return new EventsButtonsState (
				selectedRows,
				StorageFunctions.getViewToModelIndex(jEventTable, jEventTable.getSelectedRow()),
				areAllEventsSevere(selectedRows),
				areEventsSevere(selectedRows));
	}
	
	public void setVisible(boolean isVisible) {
		if (isVisible) {
			// On show, columns are set up fully the first time; afterwards only the header variant
			// is switched (1 for support10_0 systems, 0 otherwise) before the data is refreshed.
			if (XIVState.getCurrentSystem().getEvents().noHeader()) {
				configureTable();
			} else
				// updates events headers according to the system version
				jEventTable.updateTableColumns(XIVState.getCurrentSystem().support10_0? 1 :0);

			refreshTable();
		}
		// Hiding sets mustRefresh, so the next show fetches again even if nothing changed.
		setMustRefresh(!isVisible);

		// refreshTable sets notInFocus when this frame is not focused, which keeps it hidden even
		// when asked to show.
		super.setVisible(!notInFocus && isVisible);
	}
	
	public void setMustRefresh(boolean mustRefresh) {
		this.mustRefresh = mustRefresh;
	}
	
	@Deprecated 
	private void refreshTable() {
		// With the dark skin the method returns before any fetch, so the table keeps its current
		// rows.
		if (XIVPortal.getPortalPanel().isSkinDark()) {
			log.debug("Dark Mode - Ignore Refresh");
			return;
		}
		
		if(!XIVDesktop.getInstance().isFrameInFocus(XIVLayout.EVENTS_FRAME)){
			notInFocus = true;
			return; //not paint me!!!
		}
		
		notInFocus = false;
		
		final SystemState currentSystem = XIVState.getCurrentSystem();
		if (null == currentSystem) {
			return;
		}
		
		// Captured once, so doInBackground and done use the same value even after
		// setEventFirstFetch(false) runs inside the worker.
		final boolean isEventFirstFetch = currentSystem.isEventFirstFetch(); 
		final XIVSwingWorker lastEventFetchWorker = eventFetchWorker; 
		eventFetchWorker = new XIVSwingWorker() {

						
			protected boolean doInBackground() {
				// Waiting for the previous worker keeps fetches in order; if the wait is
				// interrupted this run gives up without fetching.
				if (null != lastEventFetchWorker) {
					try {
						lastEventFetchWorker.join();
					} catch (InterruptedException e) {
						log.warn("Error while trying to wait to the first event fetch to finish", e);
						return false;
					}
				}
				
				int lastEvent = 0;
				int curentEventsChangeIndex = currentSystem.getEvents().getChangeIndex();
				log.debug("Last event index " + lastEvent + ", Current max event index " + curentEventsChangeIndex);
	
				boolean eventsAreUpdated = lastEvent <= curentEventsChangeIndex;
				boolean unclearedEventsChanged = currentSystem.getUnclearEvents().isObjectChanged();
				// The fetch is skipped only when no refresh is forced, the uncleared list is
				// unchanged, this is not the first fetch and older events are fully loaded.
				if (!mustRefresh && eventsAreUpdated && !unclearedEventsChanged && !isEventFirstFetch && currentSystem.isEventFinishedLoadingOld())
					return false;
	
				setMustRefresh(false);
	
				log.debug("s_eventFirstFetch? "+ isEventFirstFetch + ". If true => Delete the model rows");
				if (isEventFirstFetch) {
					// On the first fetch the model is emptied so the table is rebuilt from the
					// fetched batch.
					eventTableModel.setRowCount(0);
				}
				
				// For example, a maximum of 10000 with 9980 rows already shown gives 20; with 100
				// rows shown it gives MAX_EVENTS, 50.
				int maxEventsToFetch = getMaxEventsToFetchInCurrentIteration();
				// If this is a machine with ability to filter by max_events and the number of events to fetch is 0
				// then we want to stop
				if (currentSystem.support10_1 && maxEventsToFetch == 0) {
					// Even with nothing to fetch, done() is called so changes in the uncleared
					// list still reach the CLEARED column.
					if (unclearedEventsChanged)
						done();
					return false;
				}
				
				// Sends "event_list " with the filter panel's current filter, plus max_events on
				// support10_1 systems. The result holds the row controls at index 0 and the row
				// contents at index 1.
				Vector eventTableLastResult = (Vector) StorageFunctions.getTableData(
						currentSystem, 
						"event_list ", jPanelFilter.getCurrentFilter() + (currentSystem.support10_1 ? " max_events=" + maxEventsToFetch : ""), 
						"EVENT_GET");
				
				// A result with no elements at all, not even the two inner vectors, stops the
				// fetch and queues XIVState.goBack on the event dispatch thread.
				if (eventTableLastResult.size() == 0) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							XIVState.goBack();
						}
					});
					return false;
				}
				
				// If the result is empty, we have finished loading new events
				if(!isResultEmpty(eventTableLastResult)) {
					// New events are prepended, because they are newer than everything already
					// loaded.
					addToEventTableDataAndControl(currentSystem, eventTableLastResult, true);
				} else {
					currentSystem.setEventFinishedLoadingNew(true);
				}
				
				if (isEventFirstFetch)
					currentSystem.setEventFirstFetch(false);
				
				// The older-events pass runs only on support10_1 systems, only after the first
				// fetch and until older events run out. Each later refresh therefore extends the
				// table backwards by one batch.
				if (currentSystem.support10_1 && !isEventFirstFetch && !currentSystem.isEventFinishedLoadingOld()) {
					Vector eventTable = currentSystem.getEventTable();
					
					// The event table is based on two vectors (first is
					// the row controls; second is the rows
					// content) We are interested in the second (the
					// rows content)
					eventTable = currentSystem.getEventTable();
					Vector eventTableData = (Vector) eventTable.get(1);
					if (eventTableData.size() == 0) {
						currentSystem.setEventFinishedLoadingOld(true);
					} else {
						// The INDEX of the last loaded row bounds the next request; for example a
						// last row with index 1200 adds " end=1200" to the filter.
						String oldEventsFilterAddon = " end=" + ((Vector)eventTableData.get(eventTableData.size() - 1)).get(Constants.EventsTableColumns.INDEX.ordinal());
						// Recomputed because the new-events batch above may already have used up
						// some of the allowed rows.
						maxEventsToFetch = getMaxEventsToFetchInCurrentIteration();
						if (maxEventsToFetch == 0)
							return false;
						
						eventTableLastResult = (Vector) StorageFunctions.getTableData(
								currentSystem, 
								"event_list ", 
								jPanelFilter.getCurrentFilter() + oldEventsFilterAddon + " " +
											"max_events=" + maxEventsToFetch, 
								"EVENT_GET");

						// Like the new-events branch above, this branch queues goBack with
						// invokeLater because this code runs in the background.
						if (eventTableLastResult.size() == 0) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									XIVState.goBack();
								}
							});
							return false;
						}
						
						// If the result is empty, we have finished loading old 
						// events
						if(isResultEmpty(eventTableLastResult)) {
							currentSystem.setEventFinishedLoadingOld(true);
						} else {
							addToEventTableDataAndControl(currentSystem, eventTableLastResult, false);
						}
					}
					
				}
				return true;
			}
			
			protected void done() {
				// The event table stays null until a batch has been merged, and
				// finishEventHandling reads it directly.
				if (null != currentSystem.getEventTable()) {
					finishEventHandling(currentSystem,isEventFirstFetch);
				}
			}
			
		};

		eventFetchWorker.start();
		// The first fetch blocks the caller until the worker finishes, so the frame shows with
		// data; later fetches run in the background.
		if (isEventFirstFetch) {
			try {
				eventFetchWorker.join();
			} catch (InterruptedException e) {
				log.warn("Error while trying to wait to the first event fetch to finish", e);
			}
		}
	}

	protected void finishEventHandling(SystemState currentSystem,boolean isEventFirstFetch) {

		// We finished loading the full vector with new/old events as necessary.
		// Now it's time to update the tree controls and display the events
		// table
		
		currentSystem.setEventTableData((Vector) currentSystem.getEventTable().get(1));
		TreeControlManager.updateControlAfterDataChange(Constants.TREE_2_EVENTS, currentSystem);

		log.debug("Last event index changed => Refreshing Events Table");
		// Changes are frozen while the whole data vector is replaced and cleared flags are
		// updated, then unfrozen before the selection and toolbar are restored.
		eventTableModel.setFreezeChanges(true);
		eventTableModel.setDataVector(currentSystem.getEventTableData());
		
		updateClearedEvents();
		
		eventTableModel.setFreezeChanges(false);
		jEventTable.restoreSelection(this);
		updateToolbarState();
		XIVPortal.setModeChanged(false);
		
		// The badge is shown only on support10_1 systems while older events remain to load; the
		// repaint draws it or removes it.
		showLoadProgress = 
				XIVState.getCurrentSystem().support10_1 && 
				!currentSystem.isEventFinishedLoadingOld();
		getJViewPort().repaint();
	}

	private void addToEventTableDataAndControl(SystemState currentSystem,	Vector eventTableLastResult, boolean toTheBegining) {
		// Called only when isResultEmpty is false, because the log line below reads the first and
		// last result rows.
		boolean isEventFirstFetch = currentSystem.isEventFirstFetch();
		Vector lastResultRows = (Vector) eventTableLastResult.get(1);
		log.debug("lastResultRows index of first = " + 
				((Vector) lastResultRows.get(0))
					.get(Constants.EventsTableColumns.INDEX.ordinal()) 
				+ " index of last = " 
				+ ((Vector) lastResultRows.get(lastResultRows.size() - 1))
					.get(Constants.EventsTableColumns.INDEX.ordinal()));
		
		if (isEventFirstFetch)
			currentSystem.getEvents().setS_objectTable(lastResultRows);
		
		// The first merged result becomes the event table itself; later results are merged into
		// its controls and rows vectors.
		if (currentSystem.getEventTable() == null) {
			currentSystem.setEventTable(eventTableLastResult);
		} else {
			Vector currTable = currentSystem.getEventTable();
			Vector currRowControls = (Vector) currTable.get(0);
			Vector currRowsData = (Vector) currTable.get(1);
			Vector lastResultControls = (Vector) eventTableLastResult.get(0);
			
			// Each control's real index stays equal to its position. When prepending a batch of 20
			// to a 50-row table whose controls are numbered 0..49, the old controls become 20..69.
			// When appending a batch numbered 0..49 to 70 rows, the batch becomes 70..119.
			if (toTheBegining) {
				shiftRowControls(currRowControls, lastResultControls.size());
				currRowControls.addAll(0, lastResultControls);
				currRowsData.addAll(0, lastResultRows);
			} else {
				shiftRowControls(lastResultControls, currRowControls.size());
				currRowControls.addAll(lastResultControls);
				currRowsData.addAll(lastResultRows);
			}
			
		}
	}

	private boolean isResultEmpty(Vector eventTableLastResult) {
		// Emptiness is judged by the row-controls vector only, not by the rows vector.
		return ((Vector)eventTableLastResult.get(0)).size() == 0;
	}

	private void updateClearedEvents() {

		// Checking if uncleared events where updated
		if (XIVState.getCurrentSystem().getUnclearEvents().isObjectChanged()) {
			log.debug("Changes in uncleared event list. Check is some events should be cleared");
			for (int i = 0; i < eventTableModel.getRowCount(); i++) {
				// Get the event id of the current row
				int eventID = (Integer) eventTableModel.getValueAt(i, Constants.EventsTableColumns.INDEX.ordinal());
				
				// Checks whether the event is currently uncleared
				boolean isUncleared = eventTableModel.getValueAt(i, Constants.EventsTableColumns.CLEARED.ordinal()).toString().equals("no");
				if( isUncleared && !StorageFunctions.isExistsInTable(XIVState.getCurrentSystem().getUnclearEvents().getS_objectTable(), eventID, 0))
				{
					log.debug("Going to clear event id " + eventID + " at row " + i);
					eventTableModel.setValueAt("yes", i,
							Constants.EventsTableColumns.CLEARED.ordinal());
					eventTableModel.setValueAt(XIVImages.alertCleared , i,
							Constants.EventsTableColumns.ALERT.ordinal());
				} 
			}
			// Resetting the flag means these rows are scanned once per change, not on every
			// refresh.
			XIVState.getCurrentSystem().getUnclearEvents().setObjectChanged(false);
		}
	}
	
	private void shiftRowControls(Vector rowControls, int shift) {
		for (Object rowControlObject : rowControls) {
			TableRowControl rowControl = (TableRowControl)rowControlObject;
			// Adds shift to each control's real index in place.
			rowControl.setRealIndex(rowControl.getRealIndex() + shift);
		}
	}
	
	/** Shows the properties of the selected event
	 * 
	 */
	public void showProperties() {
		// Six fixed name/value pairs, each read from the selected row, in the order severity,
		// date, index, code, troubleshooting, description.
		String[][] eventProperties = new String [6][2];
		
		eventProperties[0][0] = Constants.EventsTableColumns.SEVERITY.getColumnName();
		eventProperties[0][1] = jEventTable.getModel().getValueAt(jEventTable.getSelectedRow(), Constants.EventsTableColumns.SEVERITY.ordinal()).toString();
		eventProperties[1][0] = Constants.EventsTableColumns.DATE.getColumnName();
		eventProperties[1][1] = jEventTable.getModel().getValueAt(jEventTable.getSelectedRow(), Constants.EventsTableColumns.DATE.ordinal()).toString();
		eventProperties[2][0] = Constants.EventsTableColumns.INDEX.getColumnName();
		eventProperties[2][1] = jEventTable.getModel().getValueAt(jEventTable.getSelectedRow(), Constants.EventsTableColumns.INDEX.ordinal()).toString();
		eventProperties[3][0] = Constants.EventsTableColumns.CODE.getColumnName();
		eventProperties[3][1] = jEventTable.getModel().getValueAt(jEventTable.getSelectedRow(), Constants.EventsTableColumns.CODE.ordinal()).toString();
		eventProperties[4][0] = Constants.EventsTableColumns.T_SHOOT.getColumnName();
		eventProperties[4][1] = jEventTable.getModel().getValueAt(jEventTable.getSelectedRow(), Constants.EventsTableColumns.T_SHOOT.ordinal()).toString();
		eventProperties[5][0] = Constants.EventsTableColumns.DESCRIPTION.getColumnName();
		eventProperties[5][1] = jEventTable.getModel().getValueAt(jEventTable.getSelectedRow(), Constants.EventsTableColumns.DESCRIPTION.ordinal()).toString();

		XIVPropertyWindow pDialog = new XIVPropertyWindow(eventProperties,true, "Event Properties");
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		// The portal's modal flag is set while the dialog is shown and cleared once setVisible
		// returns; the same pattern is used by the other dialogs below.
		XIVPortal.setModalDialogIsOpened(true);
		pDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
	}

	/**
	 * perform an event frame button action
	 * 
	 * @param action
	 *            - a toolbar button
	 */
	public void performAction(XIVToolBarActions.ToolBarAction action) {
		// Each toolbar button maps to one dialog or to the export; an unknown action is only
		// logged.
		switch (action) {
		case WIZARD:
			showWizard();
			break;
		case GATEWAY:
			showGateways();
			log.debug("gateways");
			break;
		case DEST:
			showDestinations();
			log.debug("dests");
			break;
		case RULE:
			showRules();
			log.debug("rules");
			break;
		case CONFIGURE:
			configureEmail();
			log.debug("configure email");
			break;
		case EXPORT:
			exportEvents();
			log.debug("Export events");
			break;
		default:
			log.error("Invalid action " + action);
			break;
		}
	}
	
	private void configureEmail() {
		// Opens the system configuration dialog for the current system with the "EMAIL" argument.
		ConfigureSystem configureSystemDialog = new ConfigureSystem(XIVState.getCurrentSystem(),"EMAIL");
		configureSystemDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		configureSystemDialog.setVisible(true);
	}

	public void exportEvents() {
		// The suggested name joins the machine name and the current time formatted by
		// XIVState.dateTimeFormatter, ending in .csv; a null path means the user cancelled, and
		// nothing is written.
		String suggestedFileName = "XIV-Events-" +
									XIVState.getCurrentSystem().getMachineName() + "-" +
									XIVState.dateTimeFormatter.format(new Date()).toString() + ".csv";
		String title = "Export Events to file";
		FileNameExtensionFilter [] fileExtentions = {new FileNameExtensionFilter("CSV document (*.csv)", "csv") };
		
		String selectedPath = chooseFileForExport(title, suggestedFileName,fileExtentions);
		if (null != selectedPath) {
			saveEventsToFile(selectedPath);
		}
	}

	private String chooseFileForExport(String title, String suggestedFileName, FileNameExtensionFilter [] fileExtentions) 
	{
		// macOS uses a Swing JFileChooser with extension filters; other platforms use an AWT
		// FileDialog, which ignores the filters.
		if (Constants.isMacOS)
			return chooseFileForExportMac(title,suggestedFileName,fileExtentions);
		return chooseFileForExportWin(title,suggestedFileName);
	}
	
	private String chooseFileForExportMac(String title, String suggestedFileName, FileNameExtensionFilter [] fileExtentions) 
	{
		JFileChooser fc = new JFileChooser(suggestedFileName);
	    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    for (int i = 0; i < fileExtentions.length; i++)
	    	fc.addChoosableFileFilter(fileExtentions [i]);
	    	
		// A one-slot-changeable array, so the listener below can record the extension of the
		// filter the user picks; it starts as the extensions of the last filter.
		final String [] fileExt = fileExtentions[fileExtentions.length - 1].getExtensions();
		fc.setDialogTitle(title);
		fc.setSelectedFile(new File(suggestedFileName));
		// When the filter changes, the selected file name keeps its base and gets the new
		// extension, for example "XIV-Events-a.csv" with filter ext "txt" becomes
		// "XIV-Events-a.txt".
		fc.addPropertyChangeListener("fileFilterChanged", new PropertyChangeListener() {
			
			public void propertyChange(PropertyChangeEvent evt) {
				
	            //Assert evt.getSource() means the same as fc
	            Object o = evt.getNewValue();
	            if (o instanceof FileNameExtensionFilter) {
	            	FileNameExtensionFilter filter = (FileNameExtensionFilter)o;
	            	String ex = filter.getExtensions()[0];
	            	fileExt[0] = ex;

	            	File selectedFile = fc.getSelectedFile();
					if (selectedFile == null)
						selectedFile = new File(suggestedFileName);

					String path = selectedFile.getName();
					path = path.substring(0, path.lastIndexOf("."));
					fc.setSelectedFile(new File(path + "." + ex));
	            }
	            
			}
		});
	
		// The dialog is parented to the portal when no XIVTop instance exists, otherwise to the
		// XIVTop frame.
		int returnVal = fc.showSaveDialog(
				!XIVTop.hasInstance() ? XIVPortal.getInstance() : XIVTop.getInstance().getFrame());
	
		String fileName = null;
		String fullPath = null;
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			fileName = file.getName();
			fullPath = file.getPath();
			// A chosen name that does not end with the extension gets it appended, for example
			// "report" becomes "report.csv".
			if (!fileName.endsWith(fileExt[0])) {
				fullPath += "." + fileExt[0]; 
				fileName += "." + fileExt[0]; 
			}
	    }
		return fullPath;
	}

	private String chooseFileForExportWin(String title, String suggestedFileName) 
	{
		log.debug("Going to choose file for export");
		boolean isPortalVisible = !XIVTop.hasInstance();
		String fileName = null;
		String fullPath = null;

		FileDialog fd = new FileDialog(isPortalVisible ? XIVPortal.getInstance() : XIVTop.getInstance().getFrame(),
				title, FileDialog.SAVE);
		fd.setFile(suggestedFileName);
		fd.setVisible(true);

		// getFile returns null when the dialog is cancelled, and the path is the directory string
		// followed by the file name.
		fileName = fd.getFile(); // may be null
		if (fileName == null)
			return null;
		fullPath = fd.getDirectory() + fileName;
		return fullPath;
	}

	private void saveEventsToFile(String selectedPath) {
		log.info("trying to export events table to a file");
	
		FileWriter writer = null; // object used to writing to the file
		
		try
		{
			File file = new File(selectedPath);
			// if file already exist, delete and create a new one
			if (file.exists()) 
			{
				file.delete();
				file.createNewFile();
			}
				
			writer = new FileWriter(file);
	
			// get events table data
			Vector<Vector<Object>> vectorData = (Vector) eventTableModel.getDataVector();
	
			// get table columns
			XIVColumns columns = jEventTable.getTableColumns();
			boolean commaNeeded = false;
			
			// write column headers to the file
			log.debug("writing table columns names to file...");
			// Only columns with a positive width in layout 1 are written, so the export matches
			// the visible columns. Values are joined with commas; a value holding a comma, quote
			// or line break is quoted.
			// Icon cells are written as their tooltip text.
			for (int column = 0; column < columns.getCount(); column++)
			{
				if (columns.getWidth(1,column) > 0)
				{
					if (commaNeeded)
						writer.append(",");
	
					writer.append(columns.get(column).getName());
					commaNeeded = true;
				}
			}
			writer.append("\n");
	
			// write data to the file
			log.debug("writing table data to file...");
			for (int row = 0; row < vectorData.size(); row++) 
			{
				// Rows are read from the model's data vector, so they are written in model order,
				// not in the on-screen sort order.
				Vector<Object> rowData = vectorData.get(row);
				commaNeeded = false;
	
				for (int column = 0; column < columns.getCount(); column++) 
				{
					if (columns.getWidth(1,column) > 0)
					{
						Object itemData = rowData.get(column);
						if (itemData instanceof XIVImageIcon)
							itemData = ((XIVImageIcon)itemData).getTooltip();
	
						if (commaNeeded)
							writer.append(",");
	
						writer.append(toCsvField(itemData.toString()));
						commaNeeded = true;
					}
				}
	
				// No line break follows the last row.
				if (row < vectorData.size() - 1)
					writer.append("\n");
	
			}
		}
		catch (IOException ioe)
		{
			// I/O errors are only logged; the caller is not told, and the writer is still closed
			// in finally.
			log.error("error occured while trying to write events table to file", ioe);
		}
		finally
		{
			try
			{
				if (writer != null)
					writer.close();
			}
			catch (IOException ioe)
			{
				log.error( "error occured while trying to close file writer", ioe);
			}
		}
	}

	private String toCsvField(String value) {
		// A value without comma, quote, CR or LF is written as is; otherwise it is wrapped in
		// quotes and its quotes doubled, for example a"b,c becomes "a""b,c".
		if (value.indexOf(',') < 0 && value.indexOf('"') < 0 && value.indexOf('\n') < 0 && value.indexOf('\r') < 0)
			return value;
		return "\"" + value.replace("\"", "\"\"") + "\"";
	}

	private void showWizard() {
		XIVWizardFrame wf = new WizardEventConfiguration(5);
		wf.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		wf.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
	}

	private void showRules() {
		XIVDesktop.getInstance().getDialogRules().setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		XIVDesktop.getInstance().getDialogRules().setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
	}

	private void showGateways() {
		XIVDesktop.getInstance().getDialogGateways().setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		XIVDesktop.getInstance().getDialogGateways().setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
	}

	private void showDestinations() {
		XIVDesktop.getInstance().getDialogDestinations().setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		XIVDesktop.getInstance().getDialogDestinations().setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
	}
	
	private JPanel getJPanelFilter() {
		if (null == jPanelFilter) {
			jPanelFilter = new EventFilter(false);
		}
		return jPanelFilter;
	}
	
	private XIVViewport getJViewPort() {
		if (jEventViewport== null) {
			jEventViewport = new XIVViewport() {
				
				// The badge is painted after the children so it lies on top of the table rows.
				protected void paintChildren(Graphics g) {
					super.paintChildren(g);

					if (!showLoadProgress) {
						loadProgressRect = null;
						return;
					}

					((Graphics2D) g).setRenderingHints(XIVImages.antiAlias);
					
					g.setFont(XIVImages.legendTitleFont);
					g.setColor(XIVImages.eventTableLoadProgressFG);
					
					int eventsInTable = eventTableModel.getRowCount();
					int totalNumOfEvents = XIVState.getCurrentSystem().getEventTotalNum();
					
					// When every event is loaded, no badge text is drawn.
					if (eventsInTable == totalNumOfEvents)
						return;
					
					int maxEventsInTable = getMaxEventsToShowInTable();
					final String loadProgressText;
					// For example, with a maximum of 10000, 12000 events in total and 3000 loaded,
					// hovering shows "12000 events found, showing only the first 10000; 3000
					// loaded so far". Without hovering the badge shows "3000 out of 12000".
					if (mouseOverLoadProgress) {
						if (totalNumOfEvents > maxEventsInTable) {
							if (eventsInTable == maxEventsInTable) {
								loadProgressText = totalNumOfEvents +  " events found, showing only the first " + maxEventsInTable;
							} else if (eventsInTable > maxEventsInTable) {
								loadProgressText = totalNumOfEvents +  " events found, showing only the first " + eventsInTable + "; " + eventsInTable + " loaded so far";
							} else {
								loadProgressText = totalNumOfEvents +  " events found, showing only the first " + maxEventsInTable + "; " + eventsInTable + " loaded so far";
							}
						} else {
							loadProgressText = totalNumOfEvents + " events found; " + eventsInTable + " loaded so far";
						}
					} else {
						loadProgressText = eventsInTable + " out of " + totalNumOfEvents;
					}

					int textWidth = g.getFontMetrics().stringWidth(loadProgressText);
					int totalWidth = textWidth + XIVLayout.eventTableLoadProgressLeftWidth;
					Rectangle rect = getVisibleRect();
					int y = rect.y + rect.height - XIVLayout.eventTableLoadProgressHeight;

					// The rectangle sits at the bottom of the visible area with its right edge at
					// the viewport's right edge. Its width is the text width plus twice the
					// left-cap width; mouse tests use it.
					loadProgressRect = new Rectangle(
							getWidth() - totalWidth - XIVLayout.eventTableLoadProgressLeftWidth, 
							y, 
							totalWidth + XIVLayout.eventTableLoadProgressLeftWidth, 
							XIVLayout.eventTableLoadProgressHeight); 

					g.drawImage(XIVImages.eventTableLoadProgressCenter, 
							getWidth() - totalWidth, 
							loadProgressRect.y, 
							totalWidth, 
							XIVLayout.eventTableLoadProgressHeight, 
							this);
					g.drawImage(XIVImages.eventTableLoadProgressLeft, loadProgressRect.x, loadProgressRect.y, this);
					// The text is centred in the rectangle, moved 15 pixels right, with its
					// baseline 14 pixels below the top.
					g.drawString(loadProgressText, 
							loadProgressRect.x + 
								((totalWidth + XIVLayout.eventTableLoadProgressLeftWidth)/2 - 
										textWidth/2) + 15, 
							loadProgressRect.y + 14);

				}
				
			};
			jEventViewport.setTableType(1);
			jEventViewport.setView(getJTable());
		}
		return jEventViewport;
	}
	

	private XIVTable getJTable() {
		if (jEventTable == null) {
			// The model is wrapped in a sorter that becomes the table's model, which is why view
			// rows are converted to model indexes elsewhere.
			eventTableModel = new XIVTableModel(true,false,Constants.TREE_2_EVENTS,new LegacyTreeControlManager(Constants.TREE_2_EVENTS));
			XIVTableSorter sorter = new XIVTableSorter(eventTableModel,true);
			jEventTable = new EventTable(sorter,Constants.TREE_2_EVENTS, this) {
				public String getToolTipText(MouseEvent e) {
					// Over the badge the tooltip offers the max-events dialog only when the system
					// has more events than the maximum; otherwise no tooltip is shown there.
					if (mouseOverLoadProgress && showLoadProgress) {
						if (isEventsNumOverMax())
							return "Click to change the max number of events to load";
						else
							return null;
					}
					
					return super.getToolTipText(e);
				}
			};
			
			sorter.setTableHeader(jEventTable.getTableHeader());
			jEventTable.setDragEnabled(true);
			jEventTable.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					// Each mouse release saves the selection and moves the focus to the content
					// pane.
					jEventTable.saveSelection();
					getJContentPane().requestFocus();
				}
				public void mouseClicked(MouseEvent e) {
			    	// A click on the badge opens the dialog for changing the maximum and
			    	// re-enables selection events afterwards; a double click anywhere else shows
			    	// the event's properties.
			    	if (mouseOverLoadProgress) {
			    		ChangeMaxEventsToLoad changeMaxDialog = new ChangeMaxEventsToLoad(false);
			    		changeMaxDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
			    		XIVPortal.setModalDialogIsOpened(true);
			    		changeMaxDialog.setVisible(true);
			    		XIVPortal.setModalDialogIsOpened(false);
			    		jEventTable.setForceIgnoreSelectionEvents(false);
			    	} else  if (e.getClickCount() == 2) {
						showProperties();
					}
				};
				
				public void mouseEntered (MouseEvent e) {
					updateEventsProgressState(e.getPoint());
				}
				
				public void mouseExited (MouseEvent e) {
					updateEventsProgressState(e.getPoint());
				}
			});
	
			jEventTable.addMouseMotionListener(new MouseMotionAdapter() {
				public void mouseMoved(MouseEvent e) {
					boolean oldVal = mouseOverLoadProgress;
					updateEventsProgressState(e.getPoint());
					
					// Entering the badge saves the selection and ignores selection events, so
					// clicks on the badge do not change the selected rows; leaving it restores the
					// selection and the events.
					if (!oldVal && mouseOverLoadProgress) {
						jEventTable.saveSelection();
						jEventTable.setForceIgnoreSelectionEvents(true);
					} else if (oldVal && !mouseOverLoadProgress) {
						jEventTable.restoreSelection(EventsFrame.this);
						jEventTable.setForceIgnoreSelectionEvents(false);
					}
		    	}
			});
			
			jEventTable.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					// Losing the focus re-enables selection events, so the ignore flag cannot stay
					// set after the pointer leaves without a move event.
					jEventTable.setForceIgnoreSelectionEvents(false);
				}
			});
		}
		return jEventTable;
	}
	

	private void updateEventsProgressState(Point p) {
		if (loadProgressRect == null)
			return;
		
		boolean oldOverVal = mouseOverLoadProgress;
		// The badge rectangle is built from the viewport's visible area, so the table point is
		// shifted up by the table's scrolled offset before the test.
		Point tableRelatedPoint = new Point(p.x, p.y - jEventTable.getVisibleRect().y);
		mouseOverLoadProgress = loadProgressRect.contains(tableRelatedPoint);
		
		// The viewport is repainted only when the hover state flips, which switches between the
		// short and long badge text.
		if (oldOverVal != mouseOverLoadProgress) {
			getJViewPort().repaint();
		}
	}

	private String getSelectedRow() {
		int rowSelected = StorageFunctions.getViewToModelIndex(jEventTable, jEventTable.getSelectedRow()); 

		// nothing is selected (its state does not change)
		if (rowSelected < 0)
			return "";

		return eventTableModel.getValueAt(rowSelected, Constants.EventsTableColumns.INDEX.ordinal()).toString();
	}

	public boolean isEventSevere (int selectedRow)
	{
		int selectedIndex = StorageFunctions.getViewToModelIndex(jEventTable, selectedRow);
		String selectedCleared = eventTableModel.getValueAt(selectedIndex,Constants.EventsTableColumns.CLEARED.ordinal()).toString();
		// True when the event's CLEARED value is "no".
		return selectedCleared.equals("no");
	}
	
	
	/**
	 * Clear the selected Events.
	 */
	private void clearEvents() {
		int selectedIndices[] = StorageFunctions.getViewToModelIndex(jEventTable, jEventTable.getSelectedRows()); 
		
		log.debug("clearing");
		
		// System changes stay frozen until doneMultiCommand or handleMultiCommandError unfreezes
		// them.
		XIVState.getCurrentSystem().setFreezeChanges(true);
		// create new list to hold events ids
		ArrayList<SingleCommandChangingData> eventIDs = new ArrayList<SingleCommandChangingData>();

		for (int i = 0; i < selectedIndices.length; i++) {
			// get the event id related to the current selected row
			
			eventIDs.add(i, new SingleCommandChangingData(((Integer)eventTableModel.getValueAt(selectedIndices[i], Constants.EventsTableColumns.INDEX.ordinal())).toString(), "ID:"));

		}

		// create the command to perform
		String fullCommand = "event_clear internal=no";

		// Runs "event_clear internal=no" once per event with "event_id=" and the event's ID added;
		// this frame receives the completion callbacks.
		MultipleCommandsUtil.runMultipleCommand(fullCommand, "event_id=",
				eventIDs, this, 	// calling interface (method doneMultiCommand)
				"event_clear ",		// command title
				"Failed to clear event,",						// error message when an event clear didn't run
				"Clearing event with",							// message to display on main setup panel
				true,												// run on active system
				this);												// window to close when an error	
	}

	private void clearEvent() {
		int selectedIndex = StorageFunctions.getViewToModelIndex(jEventTable, jEventTable.getSelectedRow());
		String selectedID = ((Integer)eventTableModel.getValueAt(selectedIndex, Constants.EventsTableColumns.INDEX.ordinal())).toString();

		// Clears only the lead selected row's event, with all_preceding=yes added to the single
		// command.
		String fullCommand = "event_clear event_id=" + selectedID + " " + "internal=" + "no" +" "+ "all_preceding=" + "yes";
		StorageFunctions.runSetCommand(this,"event_clear ",fullCommand,"OPERATION_FAILED","Failed",true);

	}
	
	/**
	 * Filter the events table to show only uncleared events
	 */
	public void filterUnclearedEvents() {
		jPanelFilter.filterUnclearedEvents();
	}
	
	/**
	 * Filter events according to selected event date time and related preceding
	 * time period
	 * 
	 * @param precedingTimeSize
	 *            a <code>Calendar</code> field in which a time period is specified
	 */
	private void filterEventsByTime(int precedingTimeSize) {
		int selectedIndex = StorageFunctions.getViewToModelIndex(jEventTable, jEventTable.getSelectedRow());
		String selectedTime = eventTableModel.getValueAt(selectedIndex,Constants.EventsTableColumns.DATE.ordinal()).toString();

		Calendar calendar = XIVCalendar.getSystemCalendar();
		// If the selected time cannot be parsed, the current time is used as the centre instead.
		Date eventTime = new Date();
		
		try {
			eventTime = jPanelFilter.getDateTimeFormatter().parse(selectedTime);
		} catch (ParseException e) {
			log.info("Couldn't parse time from event. Check with alex the format.");
		}
		
		calendar.setTime(eventTime);

		// The window spans one unit on each side of the event, for example an event at 10:30 with
		// Calendar.HOUR gives 09:30 to 11:30.
		calendar.add(precedingTimeSize, 1);
		Date selectedBefore = calendar.getTime();

		calendar.add(precedingTimeSize, -2);
		Date selectedAfter = calendar.getTime();

		log.debug("Going to filter events from " + selectedAfter.toString() + " up tp " + selectedBefore.toString());
		jPanelFilter.filterEventsInRange(selectedAfter,selectedBefore);
	}


	/**
	 * The popup check runs on both press and release because Swing platforms report the popup
	 * trigger on different ones.
	 */
	class PopupListener extends MouseAdapter {

		public void mousePressed(MouseEvent e) {
			
			maybeShowPopup(e);
		}
		
		public void mouseReleased(MouseEvent e) {
			
			maybeShowPopup(e);
		}
		
		
		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				int clickedRow = jEventTable.rowAtPoint(e.getPoint());
				// Right-clicking an unselected row replaces the selection with that row and saves
				// it; clicking inside an existing selection keeps it.
				if (!jEventTable.isRowSelected(clickedRow)) {
					jEventTable.clearSelection();
					jEventTable.addRowSelectionInterval(clickedRow,clickedRow);
					jEventTable.saveSelection();
				}
				EventsButtonsState state = getState();
				openPopupMenuOnSelectedRow(e.getComponent(), e.getX(), e
						.getY(), state);
	
			}
		}
		
	}
	
	/**
	 * Opens the events popup menu on the selected rows, using the state of
	 * the current selection.
	 * 
	 * @param component
	 *            The sender of the event
	 * @param x
	 *            the x coordinate
	 * @param y
	 *            the y coordinate
	 */
	public void openPopupMenuOnSelectedRow(Component component, int x, int y) {
		openPopupMenuOnSelectedRow(component, x, y, getState());
	}

	private String getClassName() {
		return this.getClass().toString();
	}
	
	/**
	 * Opens the events popup menu on the selected rows.
	 * 
	 * @param component
	 *            The sender of the event
	 * @param x
	 *            the x coordinate
	 * @param y
	 *            the y coordinate
	 * @param state
	 *            the new state of the menu buttons
	 */
	public void openPopupMenuOnSelectedRow(Component component, int x, int y, XIVButtonsState state) {
		// A new popup menu is created for every request and shown with the given button state.
		eventMenus.new EventPopupMenu(null, getClassName(), this).show(component, x, y, state);
	}
	
	/**
	 * A single handler for all actions from menu items
	 */
	public void actionPerformed(ActionEvent event) {
		// The event source must be an XIVTooltipExtendedMenuItem; its ID picks the handler, and
		// unknown IDs are ignored.
		XIVTooltipExtendedMenuItem itemSelected = (XIVTooltipExtendedMenuItem) event.getSource();
		String actionID = itemSelected.getId();
		log.debug(actionID);
		if (actionID.equals("MENU_EVENTS_LAST_HOUR")) {		
			filterEventsByTime(Calendar.HOUR);
		} else if (actionID.equals("MENU_EVENTS_LAST_DAY")) {		
			filterEventsByTime(Calendar.DAY_OF_MONTH);
		} else if (actionID.equals("MENU_EVENTS_LAST_WEEK")) {		
			filterEventsByTime(Calendar.WEEK_OF_YEAR);
		} else if (actionID.equals("MENU_EVENTS_CLEAR")) {		
			clearEvents();
		} else if (actionID.equals("MENU_EVENTS_CLEAR_PRE")) {		
			clearEvent();
		} else if (actionID.equals("MENU_PROPERTIES")) {
			showProperties();
		}
	}

	/* Multiple commands user interface */
		
	public void openGroup(TreeTableRowControl oneControl) { }

	public void closeGroup(TreeTableRowControl oneControl) { }

	public void deleteObject() { }

	/**
	 * Return the index of the control related to the row with index selectedRow
	 * (controls vector holding classes that relate to the state of the rows in
	 * the table respectively, in tree structure)
	 * 
	 * @param selectedRow
	 *            - index of the selected row
	 * @return the pointer to row control
	 */
	public int getPointerToControl(int selectedRow) {
		// The control index equals the model index of the view row.
		return StorageFunctions.getViewToModelIndex(jEventTable, selectedRow);
	}
	
	public void doneMultiCommand(String command, List<ScriptCommandResultObject> results) {
		// Both callbacks end the freeze started by clearEvents.
		XIVState.getCurrentSystem().setFreezeChanges(false);
	}

	public void handleMultiCommandError(Exception e) {
		XIVState.getCurrentSystem().setFreezeChanges(false);
	}
	
	private int getMaxEventsToFetchInCurrentIteration() {
		int maxEvents = getMaxEventsToShowInTable();
		int eventsInTable = eventTableModel.getRowCount();
		
		// For example, with a maximum of 10000, 9990 rows give 10, 100 rows give MAX_EVENTS, and
		// 10050 rows give 0 instead of a negative number.
		if (maxEvents - eventsInTable >= MAX_EVENTS)
			return MAX_EVENTS;
		
		int result = maxEvents - eventsInTable;
		return result >= 0 ? result : 0;
	}

	public static int getMaxEventsToShowInTable() {
		int maxEvents;
		try {
			// A property value that is not a number falls back to 10000.
			maxEvents = Integer.valueOf(XIVProperties.getInstance().getProperty("events_max_to_fetch"));
		} catch (NumberFormatException nfe) {
			maxEvents = 10000;
		}
		return maxEvents;
	}

	@Override
	public JTable getTable() {
		return getJTable();
	}

	@Override
	protected void setActivated() {}

	@Override
	protected void refresh(boolean visible) {}

	@Override
	public void resetTableColumns() {
		getJTable().resetColumns();
	}
	
	private boolean isEventsNumOverMax () {
		int totalNumOfEvents = XIVState.getCurrentSystem().getEventTotalNum();
		int maxEventsInTable = getMaxEventsToShowInTable();
		
		// Decides whether the badge tooltip offers the max-events dialog.
		return totalNumOfEvents > maxEventsInTable;
	}
}
