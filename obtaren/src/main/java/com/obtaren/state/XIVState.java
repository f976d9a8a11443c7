package com.obtaren.state;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Menu.XIVPopupMenu;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.XIVInternalFrame;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.objects.SysDefs;
import com.obtaren.common.objects.SystemConfigEntry;
import com.obtaren.common.xml.XMLMachine;
import com.obtaren.hardware.xml.XIVSystemCacheZoomPositionsXML;
import com.obtaren.hardware.xml.XIVSystemPositionsXML;
import com.obtaren.manager.SystemsManager;
import com.obtaren.windows.XIVPortal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class XIVState
{
	private static final Logger log = Logger.getLogger(XIVState.class);
	private static XIVState m_Instance = null;
	private static boolean ignoreHistoryUpdates = false ;
	private static boolean lastNavigationIsHistoric = false ;
	/**
	 * Version compatibility states.
	 */
	public static final int VERSION_GOOD = 0;
	
	public static final int VERSION_INCOMPATIBLE = 1;
	
	public static final int VERSION_INCOMPATIBLE_SHOWN = 2;
	//Volumes show modes
	public static final int VOLUMES_SHOW_BY_TABLE = 0;
	public static final int VOLUMES_SHOW_BY_TREE = 1;
	//CGS show modes
	public static final int CG_SHOW_BY_TABLE = 0;
	public static final int CG_SHOW_BY_TREE = 1;	
	//Show Modes
	public static final int SHOW_USED = 1;
	public static final int SHOW_FREE = 2;
	public static final int SHOW_SPARE = 3;	
	
	/**
	 * State for toolbar text. Must get values of 0 or 1.
	 */
	public static int s_toolbarTextIndicator = 0;
	
	/**
	 * State for dock size. Must get values between 0 to Constants.C_DOCK_VALUES.length -1.
	 */
	public static int s_dockSizeIndicator = Constants.C_DOCK_VALUES.length - 1;
	
	/**
	 * TRUE for display used+spare, FALSE for display free+spare
	 */
	public static boolean s_poolUsedIndicator = true;
	
	/**
	 * Indicates that the system is now blocked from administrative changes.
	 */
	public static boolean s_isBlocked = false;

	/**
	 * Indicates that the system will get an updated table when the blocking period is over.
	 */
	public static boolean s_availableUpdate = false;

	/**
	 * The max size of the log folder
	 */
	private static int s_logFolderSize = 100;

	public static int s_lastBarMenuItemPressedIndex = -1;
	
	/**
	 * Indicator that points to the default main storage screen.
	 */
	public static int s_storageIndicator = 1;

	/**
	 * Check for updates interval
	 */
	public static int s_checkForUpdatesInterval = 60;
	
	/**
	 * One slot is lost to the ring, so at most 20 steps can be stored.
	 */
	public static final int MAX_HISTORY = 21 ; // forward and backward actions in history  
	public static final XIVHistoryState[] s_moduleHistory = new XIVHistoryState[MAX_HISTORY] ;
	
	public static int s_firstPosition = 0 ;
	public static int s_currentPosition = 0 ;
	public static int s_lastPosition = 0 ;
	
	public static final String s_systemTypeGEN2 = "System9-3-6-3";
	public static final int systemP10 = 0;
	
	public final static String[] s_systemsTypes = { s_systemTypeGEN2 };

	public static int s_currentSystemSize = 3;
	
	public static int s_currentSystemRack = 1;

	public static int s_snapshotNumberOfGroups;
	
	public static int s_snapshotVolumesShowMode = CG_SHOW_BY_TABLE;
	
	public static int s_snapshotCGShowMode = CG_SHOW_BY_TABLE;
	
	public static int s_hostNumberOfGroups;
	public static int s_userNumberOfGroups;
	

	//map frames
	@Deprecated
	public static int[] s_lastToBeAddedLuns = new int[0];
	@Deprecated
	public static int[] s_toBeAddedLuns = new int[0];
	@Deprecated
	public static int[] s_selectedLuns = new int[0];
	@Deprecated
	public static int[] s_lastSelectedLuns = new int[0];
	@Deprecated
	public static int s_draggedRowCount = -1;
	@Deprecated
	public static int s_totalEmptyLuns = 0;	
	@Deprecated
	public static int s_currentMapLun;
	@Deprecated
	public static String s_currentLunMapFields;
	@Deprecated
	public static boolean s_allEmptySelectedLuns = false; // holds value for empty toolbar button
	
	public static final int EVENTS_BUNCH_SIZE = 300;
		
	/** Define the date format yyyy-MM-dd.HH-mm-ss */
	public static final SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd.HH-mm-ss");
	/** Initialize commandsLogTime */
	public static final String commandsLogTime = dateTimeFormatter.format(new Date()).toString();
	public static Date guiStartingTime;
	public static Vector s_disks_parms;
	/** Define Greenwich GMT time zone */
	public static String GREENWICH_TIME_ZONE = "GMT+0000";
	
	public static int s_numCategories = 5;
	public static int s_openedCategory = 0;
	public static int s_previousCategory = 0;
	public static boolean s_overCategory = false;
	public static boolean s_isMoving = false;
	public static int s_lastMouseOverItComponentRelativeX = -1;
	
	public static SystemState s_previousSystemState = null;
	public static SystemState s_currentSystemState = null;
	public static SystemState s_targetSystem = null;
		
	public static int s_lastSystemPhase = -1;

	public static String s_userPass = null;
	public static String s_userTopPass = null;
	
	public static String s_preSelectedMachineName = null;
	
	public static boolean s_wasUserGivenAsParameter = false;
	public static boolean s_wasTopUserGivenAsParameter = false;
	
	public static String s_oldUserPassOfSelectedSystem = null;
	
	// 
	// Select data per-system and frame
	// If a System is removed then the HashMap will get GC'd, so we need WeakHashMap.
	// The Integer is the frame ID
	//
	private static WeakHashMap<SystemState, Map<Integer, Object>> framesSelectionsPerSystem = new WeakHashMap<SystemState, Map<Integer, Object>>();
	private static Map<Integer, Object> frameSelectionsForAllSystemsFrames = new HashMap<Integer, Object>();

	public XIVState()
	{
		super();
		guiStartingTime = new Date();
	}

	private static class SingletonHolder
	{
		/**
		 * The holder class defers creation until the first getInstance call. The constructor sets
		 * guiStartingTime, and that value is replaced if another XIVState is made.
		 */
		private static final XIVState INSTANCE = new XIVState();
	}

	public static XIVState getInstance()
	{
		return SingletonHolder.INSTANCE;
	}
	
	public static SysDefs getCurrentSystemDefs() {
		SystemState currentSystem = getCurrentSystem();
		return currentSystem.getSysDefs();
	}
	
	public static SystemState getCurrentSystem() {
		return s_currentSystemState;
	}

	
	/**
	 * Checks if the current system is systemForCompare system
	 * 
	 * @return true if the current system equals the provided systemForCompare
	 */
	public static boolean isCurrentSystem(SystemState systemForCompare) {
		SystemState currentSystem = XIVState.getCurrentSystem();
		return (currentSystem != null && currentSystem.equals(systemForCompare));
	}
	
	public static void resetCurrentSystem() {
		// The previous system is kept when the current one is already null, so a second reset does
		// not lose it.
		if (s_currentSystemState != null) {
			s_previousSystemState = s_currentSystemState;
		}
		s_currentSystemState = null;
	}
	
	public static void setCurrentSystem(SystemState systemState) {
		s_previousSystemState = s_currentSystemState;
		s_currentSystemState = systemState;
		// Positions are reloaded only when the machine name changes, or when there was no previous
		// system. setCurrentSystem(null) throws here when a previous system exists.
		if (  s_previousSystemState == null || !s_previousSystemState.getMachineName().equals(s_currentSystemState.getMachineName())) {
			reloadSystemPositionsXMLs();
		}
	}
	
	protected static void reloadSystemPositionsXMLs() {
		XIVSystemPositionsXML.getInstance().reloadXML() ;
		XIVSystemCacheZoomPositionsXML.getInstance().reloadXML();
	}
	
	public static SystemState getTargetSystem() {
		return s_targetSystem;
	}
	
	/**
	 * Search the system in systemManager which contain propertyValue in column propertyColumn  
	 */
	public static SystemState getTargetSystemByProperty(String propertyColumn, String propertyValue) {
		
		// An empty value never matches. A null value throws here.
		if (propertyValue.length()== 0) {
			return null;
		}
		
		SystemState oneSystem;
		for (int i = 0; i < SystemsManager.getInstance().getSystemsAmount(); ++i) {
			oneSystem = SystemsManager.getInstance().getSystem(i);
			if (oneSystem.getSystemProperty(propertyColumn).equals(propertyValue)) {
				return oneSystem;
			}
		}	
		
		return null;	
		
	}

	/**
	 * Search for a system by its protocol and associated targetName. 
	 * This method may be used to search for a target when device destination contains target name 
	 * 
	 * @param currentSystem The system which contains the target
	 * @param targetName The name of the target to look for
	 * @param targetProtocol The protocol of the target (FC/ISCSI)
	 * 
	 * @return SystemState of the system that corresponds the given target
	 */
	public static SystemState getTargetSystem(SystemState currentSystem, String targetName, String targetProtocol) {
		
		// First looks for a managed system whose name equals the target. Only if none is found
		// does it match by ports.
		if (targetName == null || targetName.equals("")) {
			return null;
		}
		
		//check if a managed system carries the target's name
		SystemState sysByName = SystemsManager.getInstance().getSystem(null, targetName);
		if(sysByName != null)
		{
			return sysByName;
		}
		
		int size = currentSystem.getTargetsPorts().getSize();
		SystemState oneSystem;
		int i,j,k;
		Vector oneTarget;
		ArrayList<Vector> targetPorts = new ArrayList<Vector>();
		
		//find target ports names of the targetName
		for (j = 0; j < size; ++j) { 
			Vector targetPort = (Vector) currentSystem.getTargetsPorts().getS_objectTable().get(j);
			// Column 7 of a target-port row holds the target name, which is compared with
			// targetName.
			String portTargetName = (String) targetPort.get(7); //name = Target
			if (portTargetName.equals(targetName)) {
				targetPorts.add(targetPort);
			}
		}
		
		// target protocol is not FC. Its probably ISCSI
		if (! TargetProtocols.isFC(targetProtocol)) {
			String iscsiName = null;
			for (k = 0; k < currentSystem.getTargets().getSize(); ++k) {
				oneTarget = (Vector) currentSystem.getTargets().getS_objectTable().get(k);
				String protocol = (String) oneTarget.get(3);
				if (protocol.equals(targetProtocol)) {
					String name = (String) oneTarget.get(1);
					//first matching target: take its iSCSI name, give up if it has none
					if (name.equals(targetName)) {
						iscsiName = (String) oneTarget.get(2);
						if ( iscsiName == null) {
							return null;
						}
						break;	
					}
				}
			}
			
			//search system by comparing constructed IQNNames (as recognized by hosts) 
			for (i = 0; i < SystemsManager.getInstance().getSystemsAmount(); ++i) {
				oneSystem = SystemsManager.getInstance().getSystem(i);
				
				//system's iSCSI name matches the target's
				if (oneSystem.getSystemProperty(SystemConfigEntry.ConfigNames.ISCSI_NAME.toString()).equals(iscsiName)) { 
					return oneSystem;
				}
				if (oneSystem.getPortsLocalISCSI().s_objectTable != null) {
					//Check if the target port belongs to the system
					for ( Vector targetPort : targetPorts) {
						for (k = 0; k < oneSystem.getPortsLocalISCSI().s_objectTable.size(); ++k) {
							Vector oneISCSIPort = (Vector) oneSystem.getPortsLocalISCSI().s_objectTable.get(k);
							// Column 3 of the target port is compared with the IP address looked
							// up from the system's iSCSI port, column 2.
							if (targetPort.get(3).equals(StorageFunctions.getIPAddress(oneSystem.getIPInterfaces().s_objectTable, (String) oneISCSIPort.get(2)))) 	{
								return oneSystem;
							}
						}
					}
				}
			}
		}
		else { // FC protocol
			for (i = 0; i < SystemsManager.getInstance().getSystemsAmount(); ++i) { 
				oneSystem = SystemsManager.getInstance().getSystem(i);
				//Check if the target port belongs to the system
				if (oneSystem.getPortsLocalFC().s_objectTable != null) {
					for ( Vector targetPort : targetPorts) {
						for (k = 0; k < oneSystem.getPortsLocalFC().s_objectTable.size(); ++k) {

							Vector oneFCPort = (Vector) oneSystem.getPortsLocalFC().s_objectTable.get(k);

							// Column 1 of a local FC port is compared with column 2 of the target
							// port.
							if (((String) oneFCPort.get(1)).equals(targetPort.get(2))) {
								return oneSystem;
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	public static void setTargetSystem(SystemState s) {
		s_targetSystem = s;
	}

	public static Date getGuiStartingTime() {
		return guiStartingTime;
	}
	
	public static String getS_currentSystemType() {
		return s_systemTypeGEN2;
	}
	/**
	 * Returns the current system size.
	 */
	public static int getSizeBasedOnPhase() {
		return s_currentSystemSize;
	}

	/**
	 * Return true if the system supports xiv-managace (using xcli).
	 */
	public static boolean isSystemSupportManaface() {
		// The current type is always GEN2, so this always returns false.
		return ! (getS_currentSystemType().equals(s_systemTypeGEN2));
	}
	
	public static void updateLastIndexOfObject(ObjectState obj, Object xmlElement) {
	
		// This tag is general for all objects.
		updateLastIndexOfObject(obj, xmlElement, "last_change_index");
	}
	
	public static void updateLastIndexOfObject(ObjectState obj, Object xmlElement, String tag) {
		obj.setObjectLoaded(true);
		try {
			// A missing or non-numeric tag is logged and the change index stays as it was. The
			// object is still marked as loaded.
			obj.setChangeIndex(Integer.parseInt(XMLMachine.xmlParser.getElementSonValueAtt(xmlElement, tag)));
		} catch (Exception e) {
			log.error("Couldn't set last index for object. " + e.getMessage());
		}
	}
	
	public static boolean isMouseLastLocationOverCategoriesPanel()
	{
		// 24 and 41 are the values that represent when the mouse is over the categories panel. It's separated into two parts. 
		return s_lastMouseOverItComponentRelativeX == 24 || s_lastMouseOverItComponentRelativeX == 41;
	}

	/**
	 * initializer for first element of module history arrays 
	 */
	public static void initializeFirstModuleState() {
		s_moduleHistory[0] = new XIVHistoryState() ;
		s_moduleHistory[0].setModuleIndex(0);
		s_moduleHistory[0].setView(XIVSystems.getInstance().getCurrentView()) ;
	}
	
	/**
	 * reset toolbar state indicators
	 */	
	public static void resetToolbarState()
	{
		s_currentPosition = 1 ;
		s_lastPosition = 1 ;
		s_firstPosition = 1 ;
		updateGeneralToolBar();
		XIVToolBarActions.setCurrentToolbarVisible(0) ;
	}
	
	public static void resetEventsState(boolean withClear) {
		if (getCurrentSystem() != null) {
			getCurrentSystem().resetEventsState();
		}
	} 

	public static void resetState(boolean resetHistory)
	{
		if(resetHistory) {
			resetHistory();
		}
		
		s_snapshotVolumesShowMode = CG_SHOW_BY_TABLE;
		s_snapshotCGShowMode = CG_SHOW_BY_TABLE;
	}
	
	
	public static void resetHistory() {
		// Positions start at 1 instead of 0. Clearing both selection maps makes older history
		// entries look up no saved data.
		s_currentPosition = 1 ;
		s_lastPosition = 1 ;
		s_firstPosition = 1 ;
		
		framesSelectionsPerSystem.clear();
		frameSelectionsForAllSystemsFrames.clear();
		updateArrowsInGeneralToolBar();
	}

	/** 
	 * Updates the history indexes to reflect moving 'backward' in history.
	 * Involves searching in the history states array.
	 */
	public static void updateHistory(XIVHistoryState historyState)
	{
		// Find the state in the history array.
		for (int i = 0; i < s_moduleHistory.length; ++i) {
			// Matches by identity, not equals. A state not in the ring leaves the position
			// unchanged.
			if ( historyState == s_moduleHistory[i]) {
				s_currentPosition = i;
				return;
			}
		}
	}

	/**
	 * Stores the given parameter with the given the new module.
	 * 
	 * There are two reasons why this may be called:
	 * 	one is when switching from current module to another module (while selected system may stay the same)
	 * 	the second is when switching from on system to another, maybe without changing the module
	 * 
	 * @param parameter optional 
	 */
	public static void updateHistory(final int newModule, final Object parameter, UserView view) {
		
		if ( ignoreHistoryUpdates ) return ;
		lastNavigationIsHistoric = false ;
		
		// Advances the ring index and makes it both current and last, so any forward entries are
		// dropped. With MAX_HISTORY 21, position 20 wraps to 0.
		s_lastPosition = s_currentPosition = (s_currentPosition + 1) % MAX_HISTORY ;

		XIVHistoryState newHistoryState = getFreshHistoryState(newModule);
		newHistoryState.setParameter(parameter);
		if(view == null) {
			view = XIVSystems.getInstance().getCurrentView();
		}
		newHistoryState.setView(view);
		
		// the map frame keeps its LUN state in the history entry
		if (newModule == XIVLayout.MAP_LUNS_FRAME) {
			newHistoryState.setModuleCurrentMapLun(s_currentMapLun);
			newHistoryState.setModuleCurrentLunMapFields(s_currentLunMapFields);
		}
		// When the write position catches up with the oldest entry, the oldest is overwritten and
		// the start moves one slot on, so the ring keeps at most 20 steps back from the current
		// one.
		if ( s_currentPosition == s_firstPosition ) {
			s_firstPosition = (s_firstPosition + 1) % MAX_HISTORY ;
		}
		updateArrowsInGeneralToolBar();
	}

	private static XIVHistoryState getFreshHistoryState(final int newModule) {
		// A ring slot is null until first used. After that the same object is cleared and reused,
		// so a state held elsewhere may be rewritten when its slot comes round again.
		if(getCurrentHistoryState() == null) {
			s_moduleHistory[s_currentPosition] = new XIVHistoryState() ;
		}
		getCurrentHistoryState().clear();
		getCurrentHistoryState().setModuleIndex(newModule);
		
		return getCurrentHistoryState();
	}
	
	/**
	 * Gets the parameter from the current history state, or null if there is no history state.
	 */
	public static Object getCurrentFrameParameter() {
		XIVHistoryState currentHistoryState = getCurrentHistoryState();
		return (currentHistoryState==null)?null:currentHistoryState.getParameter();
	}
	
	public static void saveCurrentFrameData(XIVInternalFrame currentFrame, XIVHistoryState currentHistoryState, int currentModule)
	{
		if (currentFrame == null || currentHistoryState == null) return ;

		// All-systems frames store their data under a null system, so that data is shared across
		// every system.
		final SystemState systemInstance = currentFrame.isAnAllSystemsFrame(currentHistoryState.getParameter()) ? null : getCurrentSystem() ;
		
		currentHistoryState.setSystemInstance(systemInstance);
		
		// All-systems frames use the shared map. Other frames use the per-system map keyed by the
		// current system.
		Map<Integer, Object> selectionPerFrame = currentFrame.isAnAllSystemsFrame(currentHistoryState.getParameter()) ? 
													frameSelectionsForAllSystemsFrames : framesSelectionsPerSystem.get(systemInstance); 			
		
		// Only the per-system map can be missing here, because the shared map is created with the
		// class. The new map is stored under systemInstance, which is the current system in this
		// case.
		if ( selectionPerFrame == null) // maybe we didn't store any selection yet for this System, then create the map on demand 
		{
			selectionPerFrame = new HashMap<Integer, Object>();
			framesSelectionsPerSystem.put(systemInstance, selectionPerFrame);
		}
		
		Object currentFrameSelection = currentFrame.getSavedData(); 
		// A null selection removes any older entry, so a later restore does not bring back stale
		// data.
		if ( currentFrameSelection == null ) {
			selectionPerFrame.remove(currentModule);  
		} else {
			selectionPerFrame.put(currentModule, currentFrameSelection);
		}		
	}

	/**
	 * updates the history arrows enabled / disabled
	 */
	public static void updateArrowsInGeneralToolBar() {
		// Off the EDT the update runs right away. On the EDT it is queued behind the current
		// event.
		if (! SwingUtilities.isEventDispatchThread()) {
			// happens if this function was not called from the EDT.
			doUpadateHistoryArrows();
		}
		else {
			//called from the EDT
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					doUpadateHistoryArrows();
				}
			});
		}
	}

	private static void doUpadateHistoryArrows() {
		//home toolbar: in single system mode the home button follows the connection state

		if(SystemsManager.getInstance().isSingleSystemMode()) {
			// In single-system mode, home is enabled only while system 0 is connected, and the
			// reason names that machine.
			SystemState system = SystemsManager.getInstance().getSystem(0);
			XIVPortal.getHomeToolBar().forceEnabled(XIVToolBarActions.ToolBarAction.GO_HOME, system.isConnected(), ActionReasons.ReasonIDs.SYSTEM_NOT_CONNECTED, system.getMachineName());
		} else {
			XIVPortal.getHomeToolBar().forceEnabled(XIVToolBarActions.ToolBarAction.GO_HOME, true);
		}
		
		//General toolbar: go forward back buttons
		boolean canGoBack = false;
		boolean canGoFwd = false;
		// Each check is guarded on its own, so a failure in one still lets the other button be
		// updated. A failed check leaves its button disabled.
		try {
			canGoBack = canGoBack();	
		} catch (Exception e) {
			log.error("Failed to update back button", e);
		}
		try {
			canGoFwd = canGoForward();
		} catch (Exception e) {
			log.error("Failed to update forward button", e);
		}
		XIVPortal.getGeneralToolBar().forceEnabled(XIVToolBarActions.ToolBarAction.GO_BACK, canGoBack);
		XIVPortal.getGeneralToolBar().forceEnabled(XIVToolBarActions.ToolBarAction.GO_FORWARD, canGoFwd);
		
		// make sure the toolbar shows the new enabled state of the GO_BACK / FORWARD buttons
		XIVPortal.getGeneralToolBar().repaint();
	}

	public static void updateGeneralToolBar() {
		XIVPortal.getInstance().refreshJJMenuBar();
		updateArrowsInGeneralToolBar();
	}

	public static boolean canGoBack() {
		return getPreviousValidHistoryState() != null ;
	}
	
	public static boolean notReachedBeginning() {
		return s_currentPosition != s_firstPosition;
	}


	/**
	 * searches for a valid state before the current one in the history array
	 * @return null if none exists. historyState otherwise.
	 */
	public static XIVHistoryState getPreviousValidHistoryState() {
		if (s_currentPosition == s_firstPosition) {
			// nothing before.
			return null;
		}
		else {
			// Steps back one slot with wrap-around. Adding MAX_HISTORY keeps the operand
			// non-negative, so position 0 gives (0 + 21 - 1) % 21 = 20 instead of -1.
			int i = (s_currentPosition + MAX_HISTORY - 1) % MAX_HISTORY;
			// Skips entries that are null or no longer valid for their saved selection, but stops
			// at the first position so the scan never passes the oldest entry.
			while( !isValid(s_moduleHistory[i]) && i!=s_firstPosition ) {
				i = (MAX_HISTORY + i - 1) % MAX_HISTORY;
			}
			// The loop can stop on the first position without having found a valid entry, so this
			// is checked again before returning.
			if ( !isValid(s_moduleHistory[i])) {
				return null;
			}
			return s_moduleHistory[i];
		}
	}
	
	private static boolean isValid(XIVHistoryState state) {
		if(state==null) {
			return false;
		}
		return state.isValid(getFrameSelection(state.getModuleIndex(), state.getSystemInstance()));
	}

	
	public static boolean canGoForward() {
		return getNextValidHistoryState() != null ;
	}

	public static boolean notReachedEnd() {
		return s_currentPosition != s_lastPosition;
	}
	
	/** @return null if none exists. */
	private static XIVHistoryState getNextValidHistoryState() {
		if (s_currentPosition == s_lastPosition) {
			// nothing after.
			return null;
		}
		else {
			// Forward scan mirrors the backward one. It wraps from 20 to 0 and stops at the last
			// position.
			int i = (s_currentPosition + 1) % MAX_HISTORY;
			while( !isValid(s_moduleHistory[i]) && i!=s_lastPosition ) {
				i = (i + 1) % MAX_HISTORY;
			}
			if (!isValid(s_moduleHistory[i])) {
				return null;
			}
			return s_moduleHistory[i];
		}
	}


	/**
	 * Gets the saved data for the given frame
	 * (framesSelectionsPerSystem or frameSelectionsForAllSystemsFrames)
	 */
	public static Object getFrameSelection(int frameID, SystemState systemState) {
		
		// Returns null when the frame ID has no frame, even if a selection is stored for it.
		XIVInternalFrame newFrame = XIVDesktop.getInstance().getFrameByID(frameID);
		if (newFrame == null) {
			return null ;
		}
		
		Map<Integer, Object> selectionByFrames = systemState == null ? frameSelectionsForAllSystemsFrames : framesSelectionsPerSystem.get(systemState);
		
		if (selectionByFrames == null) {
			return null;
		}
		
		return selectionByFrames.get(frameID);
	}


	public static void restoreFrameData() {
		XIVHistoryState historyState = getCurrentHistoryState();
		
		// restore the map frame's LUN state
		if (historyState.getModuleIndex() == XIVLayout.MAP_LUNS_FRAME) {
			s_currentMapLun = historyState.getModuleCurrentMapLun();
			s_currentLunMapFields = historyState.getModuleCurrentLunMapFields();
		}
		
		final XIVInternalFrame newFrame = XIVDesktop.getInstance().getCurrentFrame();
		SystemState system = historyState.getSystemInstance() ;
		
		if (newFrame == null) {
			return;
		}
		// The saved parameter and selection are applied only when the visible frame is the one the
		// history entry was recorded for.
		if (! alternateFrameIdWasUsed(historyState)) {
			newFrame.setHistoryParameter(historyState.getParameter());
		}
				
		final Map<Integer, Object> selectionByFrames = system == null ? frameSelectionsForAllSystemsFrames : framesSelectionsPerSystem.get(system);
		
		if (selectionByFrames == null) {
			return;
		}
		
		final Object frameSelection = selectionByFrames.get(historyState.getModuleIndex());
		
		if (!alternateFrameIdWasUsed(historyState)) {
			newFrame.restoreSavedData(frameSelection);
		}
		
		return;
	}

	private static boolean alternateFrameIdWasUsed(XIVHistoryState historyState) {
		return historyState.getModuleIndex() != XIVDesktop.getInstance().getCurrentFrameVisible();
	}


	public static void goBack() {
		
		log.debug("Go back? " + s_currentPosition + "," + s_firstPosition);
		
		if ( ! canGoBack() ) {
			return;
		}
		
		// isGoingBack() reports true only while switchToSystem runs. Nothing resets the flag if
		// that call throws.
		goingBack = true ;
		lastNavigationIsHistoric = true ;
		
		XIVHistoryState previousValidHistoryState = getPreviousValidHistoryState() ;
		
		// Map the System mentioned in history to the actual System instance in the model
		int systemIndex = getSystemIndex(previousValidHistoryState);
		XIVPortal.getInstance().switchToSystem(systemIndex, -2, previousValidHistoryState.getModuleIndex(), previousValidHistoryState, previousValidHistoryState.getParameter(), previousValidHistoryState.getView()) ;
		
		goingBack = false ;
		
		XIVPopupMenu.hideLastShownMenu() ;
	}

	private static void moveCurrentPositionBack() {
		// Steps back with wrap-around, then skips invalid entries until the first position.
		s_currentPosition = (s_currentPosition + MAX_HISTORY - 1) % MAX_HISTORY ;

		while (notReachedBeginning() && ! isValid(getCurrentHistoryState())) {
			s_currentPosition = (s_currentPosition + MAX_HISTORY - 1) % MAX_HISTORY ;
		}
	}


	private static XIVHistoryState getCurrentHistoryState() {
		return s_moduleHistory[s_currentPosition] ;
	}
	
	private static int getSystemIndex(XIVHistoryState historyState) {
		SystemState systemInstance = historyState.getSystemInstance() ;
		
		int systemIndex = -1;
		if (systemInstance != null) {
			systemIndex = SystemsManager.getInstance().getSystemIndexFromSystemName(systemInstance.getFirstIP(), systemInstance.getMachineName());
		}
		
		return systemIndex;
	}

	public static void goForward() {
		if ( !canGoForward() ) return ;

		lastNavigationIsHistoric = true ;
		
		XIVHistoryState nextValidHistoryState = getNextValidHistoryState() ;
		
		final int systemIndex = getSystemIndex(nextValidHistoryState);
		
		// History recording is turned off while switching, so the forward step does not add a new
		// entry and cut off the rest of the forward chain.
		ignoreHistoryUpdates =  true ;
		XIVPortal.getInstance().switchToSystem(systemIndex, -2, nextValidHistoryState.getModuleIndex(), nextValidHistoryState, nextValidHistoryState.getParameter(), nextValidHistoryState.getView()) ;
		ignoreHistoryUpdates =  false ;
		
		// close any popup menu left open before navigating
		XIVPopupMenu.hideLastShownMenu() ;
		
	}
	
	private static void  moveCurrentPositionForward() {
		// Steps forward with wrap-around, then skips invalid entries until the last position.
		s_currentPosition = ( s_currentPosition + 1 ) % MAX_HISTORY ;
		
		while (notReachedEnd() && ! isValid(getCurrentHistoryState())) {
			s_currentPosition = ( s_currentPosition + 1 ) % MAX_HISTORY ;
		}
	}

	private static boolean goingBack = false ;
	
	/**
	 * Saves the current frame's selection using the current history state.
	 * Neccessary when we manually move from one tab to another without updating the history.   
	 */
	public static void saveCurrentFrameSelection()
	{
		int module = XIVDesktop.getInstance().getCurrentFrameVisible();
		saveCurrentFrameData(XIVDesktop.getInstance().getFrameByID(module), getCurrentHistoryState(), module);
	}
	
	public static boolean isGoingBack() {
		return goingBack;
	}

	/**
	 * This throws if the current ring slot has never been filled.
	 */
	public static void replaceCurrentFrameParameter(Object frameParam) {
		getCurrentHistoryState().setParameter(frameParam);
	}

	public static boolean isLastNavigationIsHistoric() {
		return lastNavigationIsHistoric;
	}

	public static void setS_logFolderSize(int s_logFolderSize) {
		XIVState.s_logFolderSize = s_logFolderSize;
	}

	public static int getS_logFolderSize() {
		return s_logFolderSize;
	}
}
