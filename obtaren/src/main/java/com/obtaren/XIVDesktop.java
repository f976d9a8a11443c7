/*
 * Acts as the application's main desktop pane: it holds one maximized, title-bar-less internal
 * frame per module and switches which one is shown. Frames and a few dialogs come from lazy get*
 * methods that create, configure, add and maximize an object on the first call and return that
 * same instance afterwards. Only the connectivity and systems frames are added up front, by
 * initialize. The integer frameVisible is the shared state: setCurrentFrameVisible changes it,
 * getFrameByID maps an id to its frame, and the print, select, delete and properties commands act
 * on whatever frame the current id resolves to. Table sizing writes derived values into static
 * XIVLayout fields and pushes them to the older frames that already exist.
 */
package com.obtaren;

import com.obtaren.bars.ErrorsXFrame;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.XIVInternalFrame;
import com.obtaren.common.XIVComponents.XIVInternalFrameWithTable;
import com.obtaren.common.XIVInternalFrameWithTree;
import com.obtaren.common.util.Thread.CallBackTimeInterface;
import com.obtaren.dialogs.supportCenter.SupportCenterDialog;
import com.obtaren.event.AllEventsByMsmsXFrame;
import com.obtaren.event.AllEventsXFrame;
import com.obtaren.event.EventsByMsmsXFrame;
import com.obtaren.event.EventsFrame;
import com.obtaren.event.EventsXFrame;
import com.obtaren.event.destinations.Destinations;
import com.obtaren.event.gateways.Gateways;
import com.obtaren.event.rules.Rules;
import com.obtaren.forms.IPInterfaceXFrame;
import com.obtaren.forms.LUNsFrame;
import com.obtaren.forms.LUNsMapsFrame;
import com.obtaren.forms.MappingLUNsFrame;
import com.obtaren.forms.MappingLUNsXFrame;
import com.obtaren.hardware.AllSystemsFrame;
import com.obtaren.hardware.MachineFrame;
import com.obtaren.host.HostRateLimitGroupsXFrame;
import com.obtaren.host.HostsAndClustersXFrame;
import com.obtaren.host.HostsConnectivityXFrame;
import com.obtaren.host.HostsFrame;
import com.obtaren.host.VolumesByHostsXFrame;
import com.obtaren.mirror.ConnectivityFrame;
import com.obtaren.mirror.DataMigrationXFrame;
import com.obtaren.mirror.MirroringXFrame;
import com.obtaren.mirror.TargetFrameP10;
import com.obtaren.snapshot.ConsistencyGroupsXFrame;
import com.obtaren.snapshot.PoolsXFrame;
import com.obtaren.snapshot.SnapshotsFrame;
import com.obtaren.snapshot.SnapshotsGroupTreeXFrame;
import com.obtaren.snapshot.SnapshotsTreeFrame;
import com.obtaren.snapshot.SnapshotsTreeXFrame;
import com.obtaren.snapshot.VolumesAndSnapshotsXFrame;
import com.obtaren.snapshot.VolumesByPoolsXFrame;
import com.obtaren.state.XIVState;
import com.obtaren.statistics.StatisticsFrame;
import com.obtaren.user.UserGroupsXFrame;
import com.obtaren.user.UsersACLXFrame;
import com.obtaren.user.UsersFrame;
import com.obtaren.user.UsersXFrame;
import com.obtaren.windows.XIVPortal;

import java.awt.Dimension;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.apache.log4j.Logger;

/**
 * Implements CallBackTimeInterface with an empty callback, so timeout callbacks routed to this
 * desktop have no effect.
 */
public class XIVDesktop extends JDesktopPane implements CallBackTimeInterface {
	
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(XIVDesktop.class);
	private static XIVDesktop m_Instance;
	/**
	 * Each frame field starts null and is filled by its lazy getter on first use. Code that must
	 * not create a frame, such as adjustTablesHeight and the active*Frame checks, reads these
	 * fields directly and tests for null.
	 */
	private HostsFrame		jInternalHosts            = null;
	private SnapshotsFrame		jInternalVolumes          = null;
	private SnapshotsTreeFrame	jInternalSnapshotsTree    = null;
	private LUNsMapsFrame		jInternalLUNsMaps         = null;
	private IPInterfaceXFrame	jInternalIPInterfaces     = null;
	private MappingLUNsFrame	jInternalMappingLUNs      = null;
	private LUNsFrame		jInternalLUNs             = null;
	private EventsFrame		jInternalEvents           = null;
	private EventsXFrame            jInternalXEvents          = null;
	private StatisticsFrame		jInternalStatistics       = null;
	private MachineFrame		jInternalMachine          = null;
    private AllSystemsFrame     jInternalSystems          = null;
    private ConnectivityFrame jInternalNewMirror = null;
	private TargetFrameP10		jInternalTargetP10        = null;
	private UsersFrame		jInternalUsers            = null;
	private UsersXFrame             jInternalXUsers           = null;
	private ErrorsXFrame             jInternalXErrors           = null;
	private AllEventsXFrame         jAllEventsXFrame          = null;
	private AllEventsByMsmsXFrame   jAllEventsByMsmsXFrame    = null;
	private UserGroupsXFrame	jInternalXUserGroups	  = null;
	private UsersACLXFrame		jInternalXACL	          = null;
	private VolumesAndSnapshotsXFrame	jInternalXVolumesAndSnapshots	= null;
	private SnapshotsTreeXFrame		jInternalXSnapshotsTrees	    	= null;
	private SnapshotsGroupTreeXFrame        jInternalXSnapshotsGroupTree        = null;
	
	private VolumesByPoolsXFrame	jInternalXVolumesByPools	= null;
	private EventsByMsmsXFrame      jEventsByMsmsXFrame                = null;
	private PoolsXFrame         	jInternalXPools                 = null;
	private ConsistencyGroupsXFrame         jInternalXConsistencyGroup      = null;
	private VolumesByHostsXFrame		jInternalXVolumesByHosts	= null;
	private MirroringXFrame         jInternalXMirroringFrame        = null;
	private DataMigrationXFrame         jInternalXDataMigrationFrame    = null;
	private HostsAndClustersXFrame	jInternalXHostsAndClusters	= null;
	private HostsConnectivityXFrame	jInternalXHostsConnectivity	= null;
	private HostRateLimitGroupsXFrame jInternaleXHRLGroups	= null;
	private MappingLUNsXFrame            jInternalXMappingLUNsFrame  = null;	
	/**
	 * Dialogs are created lazily like the frames, but their getters never add them to the desktop.
	 */
	private Rules jDialogRules = null;
	private Gateways jDialogGateways = null;
	private Destinations jDialogDestinations = null;
	// SUPPORTCENTER
	private SupportCenterDialog jDialogSupportCenter = null;
	// -1 means no frame has been shown yet
	private int frameVisible = -1;
	
	/**
	 * Every desktop built here gets the two eager frames from initialize. getInstance hands out
	 * the single shared one created through the holder below.
	 */
	public XIVDesktop() {
		super();
		initialize();
	}
	
	/**
	 * The holder class is initialized, and the shared desktop constructed, only on the first
	 * getInstance call. JVM class initialization guarantees that construction happens once even
	 * with concurrent callers.
	 */
	private static class SingletonHolder { 
		private static final XIVDesktop INSTANCE = new XIVDesktop();
	}
	
	public static XIVDesktop getInstance() {
		// The preferred size is reset to 0x0 on every call, not only the first, so a preferred
		// size set elsewhere is overwritten whenever getInstance runs.
		SingletonHolder.INSTANCE.setPreferredSize(new Dimension(0,0));
		return SingletonHolder.INSTANCE;
	}
	
	/**
	 * Makes the pane transparent and double-buffered, then places the two frames whose getters do
	 * not add themselves.
	 */
	private void initialize() {
		setOpaque(false);
		setDoubleBuffered(true);
		// getConnectivityFrame and getSystemsFrame only build and configure their frames, so this
		// is the only place they join the desktop. They must be added before setMaximum, because
		// maximizing sizes a frame to its desktop.
		add(getConnectivityFrame(), null);
		add(getSystemsFrame(), null);
		try{
			// A veto from the systems frame skips the rest of this block, leaving the connectivity
			// frame unmaximized and the systems frame not brought to front. The veto is only
			// logged.
			getSystemsFrame().setMaximum(true);
			getConnectivityFrame().setMaximum(true);
			// Both frames are maximized to the same bounds, so bringing the systems frame to front
			// is what makes it the one on top.
			getSystemsFrame().toFront();
		}catch (PropertyVetoException e) {
			log.error("Error while initializing desktop elements: " + e.getMessage());
		}
		XIVState.s_currentMapLun = 0;
	}
	
	/**
	 * frameVisible starts at -1, so before the first switch this is true only for commandFrame -1.
	 */
	public boolean isFrameInFocus(int commandFrame){
		log.debug("Current frame "+getCurrentFrameVisible()+", commandFrame "+commandFrame);
		return getCurrentFrameVisible() == commandFrame;
	}
	
	public int getCurrentFrameVisible(){
		return frameVisible;
	}
	
	/**
	 * The lookup goes through the lazy getters, so asking for the current frame can build and add
	 * it. An id with no case in getFrameByID yields null.
	 */
	public XIVInternalFrame getCurrentFrame(){
		return getFrameByID(getCurrentFrameVisible());
	}
	
	/**
	 * Maps each XIVLayout id to its frame through the matching lazy getter, so a lookup may create
	 * the frame. USERS_FRAME and XUSERS_FRAME both resolve to the same UsersXFrame instance.
	 * EVENTS_FRAME and ALL_EVENTS_FRAME go through the getCurrent* delegates. An id matching no
	 * case returns null. Callers such as setCurrentFrameVisible compare the returned references,
	 * which works because each getter returns the same object on every call.
	 */
	public XIVInternalFrame getFrameByID(int id){
		XIVInternalFrame out = null;
		
		switch (id) {
		case XIVLayout.MIRROR_CONNECTIVITY_FRAME:
			out = getConnectivityFrame();
			break;
		case XIVLayout.MACHINE_FRAME:
			out = getMachineFrame();
			break;
		case XIVLayout.TARGETS_FRAME:
			out = this.getTargetFrameP10();
			break;
		case XIVLayout.HOSTS_FRAME:
			out = getXHostAndClustersFrame();
			break;
		case XIVLayout.HOSTS_CONN_FRAME:
			out = getXHostConnectivityFrame();
			break;
		case XIVLayout.LUNS_MAPS_FRAME:
			out = getLUNsMapsFrame();
			break;
		case XIVLayout.LUNS_FRAME:
			out = getLUNsFrame();
			break;
		case XIVLayout.VOLUMES_FRAME:
			out = getXVolumesAndSnapshotsFrame();
			break;
		case XIVLayout.CONSISTENCY_FRAME:
			out = getXConsistencyGroupFrame();
			break;
		case XIVLayout.POOLS_FRAME:
			out = getXPoolsFrame();
			break;
		case XIVLayout.VOLUMES_BY_POOLS_FRAME:
			out = getXVolumesByPoolsFrame();
			break;
		case XIVLayout.MIRROR_FRAME:
			out = getXMirroringFrame();
			break;
		case XIVLayout.DATA_MIGRATION_FRAME:
			out = getXDataMigrationFrame();
			break;
		case XIVLayout.EVENTS_FRAME:
			out = getCurrentEventsFrame();
			break;
		case XIVLayout.STATISTICS_FRAME:
			out = getStatisticsFrame();
			break;
		case XIVLayout.USERS_FRAME:
			out = getXUsersFrame();
			break;
		case XIVLayout.USERS_GROUPS_FRAME:
			out = getXUserGroupsFrame();
			break;
		case XIVLayout.ACCESS_CONTROL_FRAME:
			out = getXUserACLFrame();
			break;
		case XIVLayout.CG_IN_TREE_FRAME:
			out = getXSnapshotsGroupTreeFrame();
			break;
		case XIVLayout.VOL_IN_TREE_FRAME:
			out = getXSnapshotsTreesFrame();
			break;
		case XIVLayout.MAP_LUNS_FRAME:
			out = getXMappingLUNsFrame();
			break;
		case XIVLayout.IP_INTERFACE_FRAME:
			out = getIPInterfacesFrame();
			break;
		case XIVLayout.HOSTS_MAPPINGS_FRAME:
			out = getXVolumesByHostsFrame();
			break;
		case XIVLayout.XUSERS_FRAME:
			out = getXUsersFrame();
			break;
		case XIVLayout.XHOST_RATE_LIMIT_GROUPS_FRAME:
			out = getXHostRateLimitGroupsFrame();
			break;
		case XIVLayout.ERROR_MESSAGES_FRAME:
			out = getXErrorMessagesFrame();
			break;
		case XIVLayout.ALL_EVENTS_FRAME:
			out = getCurrentAllEventsFrame();
			break;	
		}
		
		return out;
	}
	
	/**
	 * True when the frame object already exists, whatever id is current, or when frameVisible
	 * equals the given id even if the frame was never built. Example: frameToCheck null and
	 * frameVisible equal to frameToVisible gives true, and callers then build the frame through
	 * its getter.
	 */
	private boolean activeFrame(JInternalFrame frameToCheck, int frameToVisible){
		return ((frameToCheck != null) || 
				(frameVisible == frameToVisible));
	}
	
	/**
	 * Every term passes jInternalVolumes, so this is true whenever that frame exists. Otherwise it
	 * is true only when frameVisible is VOLUMES_BY_POOLS_FRAME, CONSISTENCY_FRAME, POOLS_FRAME,
	 * MIRROR_FRAME or DATA_MIGRATION_FRAME. VOLUMES_FRAME is not in this list, unlike in
	 * visibleVolumeFrame.
	 */
	private boolean activeVolumeFrame(){
		return (
				activeFrame(jInternalVolumes, XIVLayout.VOLUMES_BY_POOLS_FRAME) ||
				activeFrame(jInternalVolumes, XIVLayout.CONSISTENCY_FRAME) ||
				activeFrame(jInternalVolumes, XIVLayout.POOLS_FRAME) ||
				activeFrame(jInternalVolumes, XIVLayout.MIRROR_FRAME) ||
				activeFrame(jInternalVolumes, XIVLayout.DATA_MIGRATION_FRAME));
	}
	
	
	/**
	 * Same shape for users: true once jInternalUsers exists, or while frameVisible is one of the
	 * three user ids.
	 */
	private boolean activeUserFrame(){
		return (
				activeFrame(jInternalUsers, XIVLayout.USERS_FRAME) ||
				activeFrame(jInternalUsers, XIVLayout.USERS_GROUPS_FRAME) ||
				activeFrame(jInternalUsers, XIVLayout.ACCESS_CONTROL_FRAME));
	}
	
	/**
	 * Same shape for hosts: true once jInternalHosts exists, or while frameVisible is one of the
	 * three host ids.
	 */
	private boolean activeHostFrame(){
		return (
				activeFrame(jInternalHosts, XIVLayout.HOSTS_FRAME) ||
				activeFrame(jInternalHosts, XIVLayout.HOSTS_CONN_FRAME) ||
				activeFrame(jInternalHosts, XIVLayout.HOSTS_MAPPINGS_FRAME));
	}
	
	private boolean activeEventFrame(){
		return (
				activeFrame(jInternalEvents, XIVLayout.EVENTS_FRAME)
		);
	}

	/**
	 * These public checks test only the current id, never whether a frame object exists, and they
	 * create nothing.
	 */
	public boolean visibleVolumeFrame(){
		return visibleVolumeFrame(getCurrentFrameVisible());
	}

	/**
	 * Membership test over six ids, VOLUMES_FRAME included.
	 */
	private boolean visibleVolumeFrame(int frameToVisible){
		return (frameToVisible == XIVLayout.VOLUMES_FRAME ||
				frameToVisible == XIVLayout.VOLUMES_BY_POOLS_FRAME ||
				frameToVisible == XIVLayout.CONSISTENCY_FRAME ||
				frameToVisible == XIVLayout.POOLS_FRAME ||
				frameToVisible == XIVLayout.MIRROR_FRAME ||
				frameToVisible == XIVLayout.DATA_MIGRATION_FRAME);
	}

	
	public boolean visibleUserFrame(){
		return visibleUserFrame(getCurrentFrameVisible());
	}
	
	private boolean visibleUserFrame(int frameToVisible){
		return (frameToVisible == XIVLayout.USERS_FRAME ||
				frameToVisible == XIVLayout.USERS_GROUPS_FRAME ||
				frameToVisible == XIVLayout.ACCESS_CONTROL_FRAME);
	}
	
	public boolean visibleHostFrame(){
		return visibleHostFrame(getCurrentFrameVisible());
	}
	
	private boolean visibleHostFrame(int frameToVisible){
		return (frameToVisible == XIVLayout.HOSTS_FRAME ||
				frameToVisible == XIVLayout.HOSTS_CONN_FRAME ||
				frameToVisible == XIVLayout.HOSTS_MAPPINGS_FRAME);
	}
	
	/**
	 * Switches without restoring saved frame data.
	 */
	public void setCurrentFrameVisible(int frameToVisible){
		setCurrentFrameVisible(frameToVisible, false, false);
	}
	

	/**
	 * Raised only while setCurrentFrameVisible runs and lowered in its finally block, so it reads
	 * true only during a switch in progress.
	 */
	boolean refreshingFrame = false;
	public boolean isRefreshingFrame(){
		return refreshingFrame;
	}
	/**
	 * Order matters here. frameVisible is replaced before the portal panels are updated and before
	 * frames are resolved, so getCurrentFrameVisible already returns the new id during those
	 * calls, while fromFrameId keeps the old id for hiding. Exceptions are logged and not
	 * rethrown.
	 */
	public void setCurrentFrameVisible(int frameToVisible, boolean mainModuleClicked, boolean restoreFrameData){
		// Prevent repeating refresh of same frame
		if(refreshingFrame && frameToVisible == frameVisible)
			return;
		// The flag is raised before the try so the finally always lowers it. Because frameVisible
		// is updated further down, a nested call for the new id made during this switch hits the
		// early return above, while a nested call for any other id proceeds.
		refreshingFrame=true;
		try {
		log.debug("Going to set new frame - "+frameToVisible);

		// Runs only when the frame being left has id 0. In that case the static target drawing is
		// reset before switching away.
		if(frameVisible != -1 && frameVisible == 0){
			if(TargetFrameP10.getTargetDrawing() != null){
				TargetFrameP10.getTargetDrawing().resetTarget(); // jInternalTargetP10 may not have been initialized yet so referencing static TargetDrawing here
			}
		}
		
		// The old id is kept so the previous frame can still be resolved and hidden after
		// frameVisible changes.
		int fromFrameId=frameVisible;
		frameVisible = frameToVisible;
		
		// Runs before the portal and frame updates below, so those steps see the restored XIVState
		// data.
		if(restoreFrameData){
			XIVState.restoreFrameData();
		}
		
		// Runs after frameVisible holds the new id; the portal panel is then repainted.
		XIVPortal.getInstance().hideShowPanelsBasedOnModule();
		XIVPortal.getPortalPanel().repaint();
		
		XIVState.getCurrentSystem();
		
		// Both lookups go through the lazy getters, so switching to an id whose frame was never
		// built creates, adds and maximizes that frame here.
		XIVInternalFrame fromFrame=getFrameByID(fromFrameId);
		XIVInternalFrame toFrame=getFrameByID(frameVisible);

		// The old frame is hidden only when it is a different object from the new one. Switching
		// between USERS_FRAME and XUSERS_FRAME, which share one frame, therefore leaves it visible
		// instead of hiding and reshowing it.
		if (fromFrame!=null)
			if(fromFrame!=toFrame)
				((JComponent)fromFrame).setVisible(false);
		if(toFrame!=null)
			((JComponent)toFrame).setVisible(true);
		} catch (Exception e) {
			log.error("Could not set current frame visible ",e);
		} finally {
			refreshingFrame=false;
		}
	}
	
	
	/**
	 * The two checks run in this order for a reason. If activeVolumeFrame is true only because a
	 * volume id is current, the first getVolumesFrame call creates jInternalVolumes, so the second
	 * check is then true as well. Example: frameVisible is POOLS_FRAME and no volumes frame exists
	 * yet; the frame is built, given mustRefresh, then given groupIndex. When neither condition
	 * holds, nothing is created and only the debug line runs.
	 */
	public void setSnapshotsFrameVisible(final int groupIndex, final boolean mustRefresh){
		if(activeVolumeFrame()){
			getVolumesFrame().setMustRefresh(mustRefresh);
		}
		if(activeVolumeFrame()){
			getVolumesFrame().setTreeTable(groupIndex);
		}
		log.debug("getCurrentFrameVisible() is " + getCurrentFrameVisible());
	}
	
	
	
	
	
	/**
	 * Same pattern for the users frame: once the first branch builds jInternalUsers, the second
	 * check is true from then on.
	 */
	public void setUsersFrameVisible(final int groupIndex, final boolean mustRefresh){
		if(activeUserFrame()){
			getUsersFrame().setMustRefresh(mustRefresh);
		}
		if(activeUserFrame())
			getUsersFrame().setTreeTable(groupIndex);
		log.debug("getCurrentFrameVisible() is " + getCurrentFrameVisible());
	}
	
	
	
	/**
	 * Same pattern for the hosts frame: getHostsFrame in the first branch guarantees the second
	 * check passes.
	 */
	public void setHostsFrameVisible(final int groupIndex, final boolean mustRefresh){
		if(activeHostFrame()){
				getHostsFrame().setMustRefresh(mustRefresh);
		}
		
		if(activeHostFrame())
			getHostsFrame().setTreeTable(groupIndex);
		log.debug("getCurrentFrameVisible() is " + getCurrentFrameVisible());
	}
	
	
	/**
	 * Cycles through -1, the no-frame value, and back to the saved id, resetting the toolbar the
	 * same way. The second setCurrentFrameVisible therefore sees a different previous id and
	 * reruns the full hide-and-show path, rather than switching to the frame already in view.
	 * Synchronized on this desktop, so two refreshes from different threads do not interleave,
	 * though setCurrentFrameVisible itself is not synchronized.
	 */
	public synchronized void refreshCurrentFrame(){
			log.debug("1. SetCurrentFrameVisible " + getCurrentFrameVisible());
			int currentFrame = getCurrentFrameVisible();
			XIVToolBarActions.setCurrentToolbarVisible(-1);
			setCurrentFrameVisible(-1);
			// The toolbar is restored before the frame, mirroring the order used for the -1 step.
			XIVToolBarActions.setCurrentToolbarVisible(currentFrame);
			
			log.debug("2. SetCurrentFrameVisible " + currentFrame);
			setCurrentFrameVisible(currentFrame);
	}
	
	
	/**
	 * Assumes the current frame is table-based. A frame of another type fails the cast and a null
	 * frame fails the call; both are caught and logged as unsupported.
	 */
	public void print(){
		try{
			((XIVInternalFrameWithTable)getCurrentFrame()).printTable();
		} catch(Exception ex){
			log.warn("Module "+getCurrentFrameVisible()+" does not support print.");
		}
	}
	
	/**
	 * instanceof is false for null, so a frame without a table, or no current frame at all, is
	 * skipped silently. The catch only logs exceptions thrown while resolving the frame or by
	 * selectAll itself.
	 */
	public void selectAll(){
		try{
			XIVInternalFrame currentFrame = getCurrentFrame();
			if(currentFrame instanceof XIVInternalFrameWithTable)
				((XIVInternalFrameWithTable)currentFrame).selectAll();
		} catch(Exception ex){
			log.warn("Module "+getCurrentFrameVisible()+" does not support select-all command.");
		}
	}
	
	/**
	 * Tries table deletion first, then tree deletion. Each getCurrentFrame call resolves the same
	 * instance through its lazy getter, so the repeated lookups agree. An exception from either
	 * delete is logged with the same message used for a frame of neither type.
	 */
	public void deleteSelectedItem(){
		try{
			if(getCurrentFrame() instanceof XIVInternalFrameWithTable)
				((XIVInternalFrameWithTable)getCurrentFrame()).deleteObject();
			else if(getCurrentFrame() instanceof XIVInternalFrameWithTree)
				((XIVInternalFrameWithTree)getCurrentFrame()).deleteNode();
			else
				log.warn("Module "+getCurrentFrameVisible()+" does not support deleting items.");
		} catch(Exception ex){
			log.warn("Module "+getCurrentFrameVisible()+" does not support deleting items.");
		}
	}
	
	/**
	 * Same cast-and-catch approach as print: any frame that is not table-based ends in the logged
	 * warning.
	 */
	public void showTableProperties(){
		try{
			((XIVInternalFrameWithTable)getCurrentFrame()).showProperties();
		} catch(Exception ex){
			log.warn("Module "+getCurrentFrameVisible()+" does not support properties.");
		}
	}
	
	@Override
	public void callBackAfterTimeout(int timePassed) {
		// Nothing to do on timeout
	}
	


	/**
	 * Builds the dialog on the first call and reuses it afterwards; the other three dialog getters
	 * work the same way.
	 */
	public Rules getDialogRules() {
		if(jDialogRules == null)
			jDialogRules = new Rules();
		return jDialogRules;
	}
	
	public Gateways getDialogGateways() {
		if(jDialogGateways == null)
			jDialogGateways = new Gateways();
		return jDialogGateways;
	}
	
	public SupportCenterDialog getDialogSupportCenter() {
		if(jDialogSupportCenter == null)
			jDialogSupportCenter = new SupportCenterDialog();
		return jDialogSupportCenter;
	}
	
	public Destinations getDialogDestinations() {
		if(jDialogDestinations == null)
			jDialogDestinations = new Destinations();
		return jDialogDestinations;
	}
	
	
	/**
	 * Works out how many rows of the given height fit in a table that has been stretched by the
	 * window's growth past its minimum height. It stores that count in XIVLayout.tableNoRows and
	 * returns the leftover pixels. The division is integer division, so Math.floor receives an
	 * already truncated value, and a rowHeight of 0 throws ArithmeticException.
	 */
	public int getTableAdjustableHeight(int rowHeight){
		int tableHeight, adjustableValue;
		log.debug("XIVLayout.origTableHeight=" + XIVLayout.origTableHeight
				+ ", XIVLayout.winCurrentHeight=" + XIVLayout.winCurrentHeight
				+ ", XIVLayout.winMinBestHeight=" + XIVLayout.winMinBestHeight
				);
		log.debug("rowHeight=" + rowHeight
				+ ", XIVLayout.origPanelThickness=" + XIVLayout.origPanelThickness
				+ ", XIVLayout.winMinBestHeight=" + XIVLayout.winMinBestHeight
				);
		// Example: origTableHeight 300, winCurrentHeight 800 and winMinBestHeight 700 give
		// tableHeight 400. A window smaller than the minimum gives a table shorter than
		// origTableHeight.
		tableHeight=XIVLayout.origTableHeight + (XIVLayout.winCurrentHeight-XIVLayout.winMinBestHeight);
		// Continuing the example with rowHeight 21: (400-21)/21 = 379/21 = 18, so tableNoRows is
		// 19.
		XIVLayout.tableNoRows=1+(int)Math.floor((tableHeight-21)/rowHeight);
		// Continuing: 400-(22+21*18) = 0. With tableHeight 410 the row count stays 19 and the
		// result is 10. For a non-negative tableHeight-21, the result is its remainder by
		// rowHeight minus 1, so it ranges from -1 to rowHeight-2.
		adjustableValue=(tableHeight-(22+rowHeight*(XIVLayout.tableNoRows-1)));
		log.debug("tableHeight=" + tableHeight +
				", tableNoRows=" + XIVLayout.tableNoRows +
				", adjustableValue=" + adjustableValue);
		return adjustableValue;
	}
	/**
	 * getTableAdjustableHeight must run first because it updates XIVLayout.tableNoRows, which the
	 * snapshots-tree frame receives below. Only frames that already exist are adjusted. The fields
	 * are read directly so that no frame is created, and of the X frames only the mapping frame is
	 * resized here.
	 */
	public void adjustTablesHeight() {
			// Passes a row height of 21, and the leftover pixels from that calculation are added
			// on top of origPanelThickness.
			XIVLayout.buttonsPanelThickness = XIVLayout.origPanelThickness + getTableAdjustableHeight(21);
		log.debug("After: XIVLayout.buttonsPanelThickness=" + XIVLayout.buttonsPanelThickness);

		
		if (jInternalHosts!=null) jInternalHosts.adjustTableHeight();
		if (jInternalUsers!=null) jInternalUsers.adjustTableHeight();
		if (jInternalEvents!=null) jInternalEvents.adjustTableHeight();
		if (jInternalVolumes!=null) jInternalVolumes.adjustTableHeight();
		if (jInternalSnapshotsTree!=null) jInternalSnapshotsTree.adjustTableHeight(XIVLayout.tableNoRows);
		if (jInternalStatistics!=null) jInternalStatistics.adjustTableHeight();
		if (jInternalLUNsMaps!=null) jInternalLUNsMaps.adjustTableHeight();
		if (jInternalLUNs!=null) jInternalLUNs.adjustTableHeight();
		if (jInternalXMappingLUNsFrame!=null) jInternalXMappingLUNsFrame.adjustTableHeight(); 
	}
	
	/**
	 * Only the hosts frame gets a width adjustment, and only if it has already been built.
	 */
	public void adjustTablesWidth() {
		if (jInternalHosts!=null) jInternalHosts.adjustTableWidth();
	}
	
	/**
	 * Maximizing can be vetoed by a listener. A veto is logged and the frame keeps its current
	 * size.
	 */
	private void setMaximum(JInternalFrame oneFrame){
		try {
			oneFrame.setMaximum(true);
		} catch (PropertyVetoException e) {
			log.error("Error while initializing (set to maximum) desktop elements: " + e.getMessage());
		} 
	}
	
	/**
	 * This method initializes jInternalHosts	
	 */    
	public HostsFrame getHostsFrame() {
		// Lazy getter pattern shared by most frames below: build once, make transparent, remove
		// the north pane (the title bar) by casting the UI to BasicInternalFrameUI, add to this
		// desktop, then maximize. The cast throws ClassCastException if the installed UI is not a
		// BasicInternalFrameUI. This older frame gets no frame id.
		if(jInternalHosts == null) {
			jInternalHosts = new HostsFrame();
			jInternalHosts.setOpaque(false);
			((BasicInternalFrameUI)jInternalHosts.getUI()).setNorthPane(null);
			add(jInternalHosts , null);
			setMaximum(jInternalHosts);
		}
		return jInternalHosts;
	}
	
	/**
	 * This method initializes jInternalUsers	
	 */    
	public UsersFrame getUsersFrame() {
		// Older users frame, separate from UsersXFrame. setUsersFrameVisible and
		// adjustTablesHeight use this one, while getFrameByID resolves the user ids to the X
		// frame.
		if(jInternalUsers == null) {
			jInternalUsers = new UsersFrame();
			jInternalUsers.setOpaque(false);
			((BasicInternalFrameUI)jInternalUsers.getUI()).setNorthPane(null);
			add(jInternalUsers, null);
			setMaximum(jInternalUsers);
		}
		return jInternalUsers;
    }
	
	/**
	 * This method initializes jInternalXUsers	
	 */    
	public UsersXFrame getXUsersFrame() {
		// Given USERS_FRAME as its id, though getFrameByID also returns it for XUSERS_FRAME.
		if(jInternalXUsers == null) {
			jInternalXUsers = new UsersXFrame();
			jInternalXUsers.setFrameId(XIVLayout.USERS_FRAME);
			jInternalXUsers.setOpaque(false);
			((BasicInternalFrameUI)jInternalXUsers.getUI()).setNorthPane(null);
			add(jInternalXUsers , null);
			setMaximum(jInternalXUsers);
		}
		return jInternalXUsers;
    }
	
	/**
	 * This method initializes jInternalXErrors	
	 */    
	public ErrorsXFrame getXErrorMessagesFrame() {
		// Built on the first ERROR_MESSAGES_FRAME lookup, or by a direct call.
		if(jInternalXErrors == null) {
			jInternalXErrors = new ErrorsXFrame();
			jInternalXErrors.setFrameId(XIVLayout.ERROR_MESSAGES_FRAME);
			jInternalXErrors.setOpaque(false);
			((BasicInternalFrameUI)jInternalXErrors.getUI()).setNorthPane(null);
			add(jInternalXErrors , null);
			setMaximum(jInternalXErrors);
		}
		return jInternalXErrors;
    }
	
	
	 /**
	  * Gets no frame id, even though getFrameByID returns this frame for ALL_EVENTS_FRAME through
	  * getCurrentAllEventsFrame.
	  */
	 public AllEventsXFrame getAllEventsXFrame(){
	        if(jAllEventsXFrame == null){
	        	jAllEventsXFrame = new AllEventsXFrame();
	        	jAllEventsXFrame.setOpaque(false);
	        	((BasicInternalFrameUI)jAllEventsXFrame.getUI()).setNorthPane(null);
	        	add(jAllEventsXFrame, null);
				setMaximum(jAllEventsXFrame);	    		        	
	        }
	        return jAllEventsXFrame;
	    }

	 /**
	  * No case in getFrameByID returns this frame, so only direct callers create it.
	  */
	 public AllEventsByMsmsXFrame getAllEventsByMsmsXFrame(){
	        if(jAllEventsByMsmsXFrame == null){
	        	jAllEventsByMsmsXFrame = new AllEventsByMsmsXFrame();
	        	jAllEventsByMsmsXFrame.setOpaque(false);
	        	((BasicInternalFrameUI)jAllEventsByMsmsXFrame.getUI()).setNorthPane(null);
	        	add(jAllEventsByMsmsXFrame, null);
				setMaximum(jAllEventsByMsmsXFrame);	    		        	
	        }
	        return jAllEventsByMsmsXFrame;
	    }

	
	/**
	 * This method initializes jInternalXUserGroups	
	 */    
	public UserGroupsXFrame getXUserGroupsFrame() {
		if(jInternalXUserGroups == null) {
			jInternalXUserGroups = new UserGroupsXFrame();
			jInternalXUserGroups.setFrameId(XIVLayout.USERS_GROUPS_FRAME);
			jInternalXUserGroups.setOpaque(false);
			((BasicInternalFrameUI)jInternalXUserGroups.getUI()).setNorthPane(null);
			add(jInternalXUserGroups , null);
			setMaximum(jInternalXUserGroups);
		}
		return jInternalXUserGroups;
    }
	
	/**
	 * This method initializes jInternalXACL	
	 */    
	public UsersACLXFrame getXUserACLFrame() {
		if(jInternalXACL == null) {
			jInternalXACL = new UsersACLXFrame();
			jInternalXACL.setFrameId(XIVLayout.ACCESS_CONTROL_FRAME);
			jInternalXACL.setOpaque(false);
			((BasicInternalFrameUI)jInternalXACL.getUI()).setNorthPane(null);
			add(jInternalXACL , null);
			setMaximum(jInternalXACL);
		}
		return jInternalXACL;
    }
	
	/**
	 * This method initializes jInternalXVolumesAndSnapshots	
	 */    
	public VolumesAndSnapshotsXFrame getXVolumesAndSnapshotsFrame() {
		if(jInternalXVolumesAndSnapshots == null) {
			jInternalXVolumesAndSnapshots = new VolumesAndSnapshotsXFrame();
			jInternalXVolumesAndSnapshots.setFrameId(XIVLayout.VOLUMES_FRAME);
			jInternalXVolumesAndSnapshots.setOpaque(false);
			((BasicInternalFrameUI)jInternalXVolumesAndSnapshots.getUI()).setNorthPane(null);
			add(jInternalXVolumesAndSnapshots , null);
			setMaximum(jInternalXVolumesAndSnapshots);
		}
		return jInternalXVolumesAndSnapshots;
    }
	
	/**
	 * This method initializes jInternalXSnapshotsTrees	
	 */    
	public SnapshotsTreeXFrame getXSnapshotsTreesFrame() {
		if(jInternalXSnapshotsTrees == null) {
			jInternalXSnapshotsTrees = new SnapshotsTreeXFrame();
			jInternalXSnapshotsTrees.setFrameId(XIVLayout.VOL_IN_TREE_FRAME);
			jInternalXSnapshotsTrees.setOpaque(false);
			((BasicInternalFrameUI)jInternalXSnapshotsTrees.getUI()).setNorthPane(null);
			add(jInternalXSnapshotsTrees , null);
			setMaximum(jInternalXSnapshotsTrees);
		}
		return jInternalXSnapshotsTrees;
    }
	
	/**
	 * This method initializes jInternalXSnapshotsGroupTree	
	 */    
	public SnapshotsGroupTreeXFrame getXSnapshotsGroupTreeFrame() {
		if(jInternalXSnapshotsGroupTree == null) {
			jInternalXSnapshotsGroupTree = new SnapshotsGroupTreeXFrame();
			jInternalXSnapshotsGroupTree.setFrameId(XIVLayout.CG_IN_TREE_FRAME);
			jInternalXSnapshotsGroupTree.setOpaque(false);
			((BasicInternalFrameUI)jInternalXSnapshotsGroupTree.getUI()).setNorthPane(null);
			add(jInternalXSnapshotsGroupTree , null);
			setMaximum(jInternalXSnapshotsGroupTree);
		}
		return jInternalXSnapshotsGroupTree;
    }
	
	/**
	 * This method initializes jInternalXVolumesByPools	
	 */    
	public VolumesByPoolsXFrame getXVolumesByPoolsFrame() {
		if(jInternalXVolumesByPools == null) {
			jInternalXVolumesByPools = new VolumesByPoolsXFrame();
			jInternalXVolumesByPools.setFrameId(XIVLayout.VOLUMES_BY_POOLS_FRAME);
			jInternalXVolumesByPools.setOpaque(false);
			((BasicInternalFrameUI)jInternalXVolumesByPools.getUI()).setNorthPane(null);
			add(jInternalXVolumesByPools , null);
			setMaximum(jInternalXVolumesByPools);
		}
		return jInternalXVolumesByPools;
        }

	/**
	 * This method initializes jEventsByMsmsXFrame	
	 */    
	public EventsByMsmsXFrame getEventsByMsmsFrame() {
		// Uses the literal id 10 rather than an XIVLayout constant, and no case in getFrameByID
		// returns this frame.
		if(jEventsByMsmsXFrame == null) {
			jEventsByMsmsXFrame = new EventsByMsmsXFrame();
			jEventsByMsmsXFrame.setFrameId(10);
			jEventsByMsmsXFrame.setOpaque(false);
			((BasicInternalFrameUI)jEventsByMsmsXFrame.getUI()).setNorthPane(null);
			add(jEventsByMsmsXFrame , null);
			setMaximum(jEventsByMsmsXFrame);
		}
		return jEventsByMsmsXFrame;
        }

	/**
	 * EVENTS_FRAME resolves here, to the EventsXFrame. The older EventsFrame in jInternalEvents is
	 * reached only through getEventsFrame.
	 */
	public EventsXFrame getCurrentEventsFrame() {
        	return getEventsXFrame();
	}
		
	/**
	 * ALL_EVENTS_FRAME resolves here, so the frame is built on its first lookup.
	 */
	public AllEventsXFrame getCurrentAllEventsFrame(){
    	return getAllEventsXFrame();
	}

	

		
	/**
	 * This method initializes jInternalXPools	
	 */    
	public PoolsXFrame getXPoolsFrame() {
		if(jInternalXPools == null) {
			jInternalXPools = new PoolsXFrame();
			jInternalXPools.setFrameId(XIVLayout.POOLS_FRAME);
			jInternalXPools.setOpaque(false);
			((BasicInternalFrameUI)jInternalXPools.getUI()).setNorthPane(null);
			add(jInternalXPools , null);
			setMaximum(jInternalXPools);
		}
		return jInternalXPools;
        }
	
	/**
	 * This method initializes jInternalXConsistencyGroup	
	 */    
	public ConsistencyGroupsXFrame getXConsistencyGroupFrame() {
		if(jInternalXConsistencyGroup == null) {
			jInternalXConsistencyGroup = new ConsistencyGroupsXFrame();
			jInternalXConsistencyGroup.setFrameId(XIVLayout.CONSISTENCY_FRAME);
			jInternalXConsistencyGroup.setOpaque(false);
			((BasicInternalFrameUI)jInternalXConsistencyGroup.getUI()).setNorthPane(null);
			add(jInternalXConsistencyGroup , null);
			setMaximum(jInternalXConsistencyGroup);
		}
		return jInternalXConsistencyGroup;
        }
	
	
	/**
	 * Built on the first MIRROR_FRAME lookup; an existing instance also makes activeVolumeFrame
	 * irrelevant, since that check reads only jInternalVolumes.
	 */
	public MirroringXFrame getXMirroringFrame() {
		if(jInternalXMirroringFrame == null) {
			jInternalXMirroringFrame = new MirroringXFrame();
			jInternalXMirroringFrame.setFrameId(XIVLayout.MIRROR_FRAME);
			jInternalXMirroringFrame.setOpaque(false);
			((BasicInternalFrameUI)jInternalXMirroringFrame.getUI()).setNorthPane(null);
			add(jInternalXMirroringFrame  , null);
			setMaximum(jInternalXMirroringFrame );
		}
		return jInternalXMirroringFrame ;
        }
	
	public DataMigrationXFrame getXDataMigrationFrame() {
		if(jInternalXDataMigrationFrame == null) {
			jInternalXDataMigrationFrame = new DataMigrationXFrame();
			jInternalXDataMigrationFrame.setFrameId(XIVLayout.DATA_MIGRATION_FRAME);
			jInternalXDataMigrationFrame.setOpaque(false);
			((BasicInternalFrameUI)jInternalXDataMigrationFrame.getUI()).setNorthPane(null);
			add(jInternalXDataMigrationFrame  , null);
			setMaximum(jInternalXDataMigrationFrame );
		}
		return jInternalXDataMigrationFrame ;
        }
	
	/**
	 * This method initializes jInternalXHostsAndClusters	
	 */    
	public HostsAndClustersXFrame getXHostAndClustersFrame() {
		if(jInternalXHostsAndClusters == null) {
			jInternalXHostsAndClusters = new HostsAndClustersXFrame();
			jInternalXHostsAndClusters.setFrameId(XIVLayout.HOSTS_FRAME);
			jInternalXHostsAndClusters.setOpaque(false);
			((BasicInternalFrameUI)jInternalXHostsAndClusters.getUI()).setNorthPane(null);
			add(jInternalXHostsAndClusters , null);
			setMaximum(jInternalXHostsAndClusters);
		}
		return jInternalXHostsAndClusters;
        }
	
	/**
	 * This method initializes jInternalXHostsConnectivity	
	 */    
	public HostsConnectivityXFrame getXHostConnectivityFrame() {
		if(jInternalXHostsConnectivity == null) {
			jInternalXHostsConnectivity = new HostsConnectivityXFrame();
			jInternalXHostsConnectivity.setFrameId(XIVLayout.HOSTS_CONN_FRAME);
			jInternalXHostsConnectivity.setOpaque(false);
			((BasicInternalFrameUI)jInternalXHostsConnectivity.getUI()).setNorthPane(null);
			add(jInternalXHostsConnectivity , null);
			setMaximum(jInternalXHostsConnectivity);
		}
		return jInternalXHostsConnectivity;
        }
	
	
	/**
	 * This method initializes jInternalXMappingLUNsFrame	
	 */    
	public MappingLUNsXFrame getXMappingLUNsFrame() {
		if(jInternalXMappingLUNsFrame == null) {
			jInternalXMappingLUNsFrame = new MappingLUNsXFrame();
			jInternalXMappingLUNsFrame.setFrameId(XIVLayout.MAP_LUNS_FRAME);
			jInternalXMappingLUNsFrame.setOpaque(false);
			((BasicInternalFrameUI)jInternalXMappingLUNsFrame.getUI()).setNorthPane(null);
			add(jInternalXMappingLUNsFrame , null);
			setMaximum(jInternalXMappingLUNsFrame);
		}
		return jInternalXMappingLUNsFrame;
        }
	
	/**
	 * This method initializes jInternalXVolumesByHosts	
	 */    
	public VolumesByHostsXFrame getXVolumesByHostsFrame() {
		if(jInternalXVolumesByHosts == null) {
			jInternalXVolumesByHosts = new VolumesByHostsXFrame();
			jInternalXVolumesByHosts.setFrameId(XIVLayout.HOSTS_MAPPINGS_FRAME);
			jInternalXVolumesByHosts.setOpaque(false);
			((BasicInternalFrameUI)jInternalXVolumesByHosts.getUI()).setNorthPane(null);
			add(jInternalXVolumesByHosts , null);
			setMaximum(jInternalXVolumesByHosts);
		}
		return jInternalXVolumesByHosts;
        }
	
	/**
	 * This method initializes jInternaleXHRLGroups	
	 */    
	public HostRateLimitGroupsXFrame getXHostRateLimitGroupsFrame() {
		if(jInternaleXHRLGroups == null) {
			jInternaleXHRLGroups = new HostRateLimitGroupsXFrame();
			jInternaleXHRLGroups.setFrameId(XIVLayout.XHOST_RATE_LIMIT_GROUPS_FRAME);
			jInternaleXHRLGroups.setOpaque(false);
			((BasicInternalFrameUI)jInternaleXHRLGroups.getUI()).setNorthPane(null);
			add(jInternaleXHRLGroups , null);
			setMaximum(jInternaleXHRLGroups);
		}
		return jInternaleXHRLGroups;
        }

	
	
	/**
	 * This method initializes jInternalVolumes	
	 */    
	public SnapshotsFrame getVolumesFrame() {
		// Older volumes frame targeted by setSnapshotsFrameVisible and adjustTablesHeight. No case
		// in getFrameByID returns it, so frame switching never shows or hides it.
		if(jInternalVolumes == null) {
			jInternalVolumes = new SnapshotsFrame();
			jInternalVolumes.setOpaque(false);
			((BasicInternalFrameUI)jInternalVolumes.getUI()).setNorthPane(null);
			add(jInternalVolumes, null);
			setMaximum(jInternalVolumes);
		}
		return jInternalVolumes;
    	}

	/**
	 * This method initializes jInternalSnapshotsTree	
	 */    
	public SnapshotsTreeFrame getSnapshotsTreeFrame() {
		// Once built, adjustTablesHeight passes it XIVLayout.tableNoRows. No case in getFrameByID
		// returns it.
		if(jInternalSnapshotsTree == null) {
			jInternalSnapshotsTree = new SnapshotsTreeFrame();
			jInternalSnapshotsTree.setOpaque(false);
			((BasicInternalFrameUI)jInternalSnapshotsTree.getUI()).setNorthPane(null);
			add(jInternalSnapshotsTree, null);
			setMaximum(jInternalSnapshotsTree);
		}
		return jInternalSnapshotsTree;
	}

	/**
	 * This method initializes jInternalIPInterfaces	
	 */    
	public IPInterfaceXFrame getIPInterfacesFrame() {
		if(jInternalIPInterfaces == null) {
			jInternalIPInterfaces = new IPInterfaceXFrame();
			jInternalIPInterfaces.setFrameId(XIVLayout.IP_INTERFACE_FRAME);
			jInternalIPInterfaces.setOpaque(false);
			((BasicInternalFrameUI)jInternalIPInterfaces.getUI()).setNorthPane(null);
			add(jInternalIPInterfaces, null);
			setMaximum(jInternalIPInterfaces);
		}
		return jInternalIPInterfaces;
	}

	/**
	 * This method initializes jInternalLUNsMaps	
	 */    
	public LUNsMapsFrame getLUNsMapsFrame() {
		// Returned for LUNS_MAPS_FRAME and resized by adjustTablesHeight once it exists.
		if (jInternalLUNsMaps==null) {
			jInternalLUNsMaps = new LUNsMapsFrame();
			jInternalLUNsMaps.setFrameId(XIVLayout.LUNS_MAPS_FRAME);
			jInternalLUNsMaps.setOpaque(false);
			((BasicInternalFrameUI)jInternalLUNsMaps.getUI()).setNorthPane(null);
			add(jInternalLUNsMaps, null);
			setMaximum(jInternalLUNsMaps);
		}
		return jInternalLUNsMaps;
   	}

	/**
	 * This method initializes jInternalMappingLUNs	
	 */    
	public MappingLUNsFrame getMapLUNsFrame() {
		// Gets no frame id and has no getFrameByID case; MAP_LUNS_FRAME resolves to the
		// MappingLUNsXFrame instead.
		if(jInternalMappingLUNs == null) {
			jInternalMappingLUNs = new MappingLUNsFrame();
			jInternalMappingLUNs.setOpaque(false);
			((BasicInternalFrameUI)jInternalMappingLUNs.getUI()).setNorthPane(null);
			add(jInternalMappingLUNs , null);
			setMaximum(jInternalMappingLUNs);
		}
		return jInternalMappingLUNs;
	}

	/**
	 * This method initializes jInternalLUNs	
	 */    
	public LUNsFrame getLUNsFrame() {
		if(jInternalLUNs == null) {
			jInternalLUNs = new LUNsFrame();
			jInternalLUNs.setFrameId(XIVLayout.LUNS_FRAME);
			jInternalLUNs.setOpaque(false);
			((BasicInternalFrameUI)jInternalLUNs.getUI()).setNorthPane(null);
			add(jInternalLUNs , null);
			setMaximum(jInternalLUNs);
		}
		return jInternalLUNs;
	}
	/**
	 * This method initializes jInternalEvents	
	 */    
	public EventsFrame getEventsFrame() {
		if(jInternalEvents == null) {
			jInternalEvents = new EventsFrame();
			jInternalEvents.setOpaque(false);
			((BasicInternalFrameUI)jInternalEvents.getUI()).setNorthPane(null);
			add(jInternalEvents , null);
			setMaximum(jInternalEvents);
		}
		return jInternalEvents;
    }
	
	/**
	 * This method initializes jInternalXEvents	
	 */    
	public EventsXFrame getEventsXFrame() {
		if(jInternalXEvents == null) {
			jInternalXEvents = new EventsXFrame();
			jInternalXEvents.setFrameId(XIVLayout.EVENTS_FRAME);
			jInternalXEvents.setOpaque(false);
			((BasicInternalFrameUI)jInternalXEvents.getUI()).setNorthPane(null);
			add(jInternalXEvents , null);
			setMaximum(jInternalXEvents);
		}
		return jInternalXEvents;
    }
	

	/**
	 * This method initializes jInternalStatistics	
	 */    
	public StatisticsFrame getStatisticsFrame() {
		if(jInternalStatistics == null) {
			jInternalStatistics = new StatisticsFrame();
			jInternalStatistics.setFrameId(XIVLayout.STATISTICS_FRAME);
			jInternalStatistics.setOpaque(false);
			((BasicInternalFrameUI)jInternalStatistics.getUI()).setNorthPane(null);
			add(jInternalStatistics, null);
			setMaximum(jInternalStatistics);
		}
		return jInternalStatistics;
	}

	/**
	 * This method initializes jInternalTargetP10	
	 */    
	public TargetFrameP10 getTargetFrameP10() {
		// Built on the first TARGETS_FRAME lookup.
		if(jInternalTargetP10 == null) {
			jInternalTargetP10 = new TargetFrameP10();
			jInternalTargetP10.setFrameId(XIVLayout.TARGETS_FRAME);
			jInternalTargetP10.setOpaque(false);
			((BasicInternalFrameUI)jInternalTargetP10.getUI()).setNorthPane(null);
			add(jInternalTargetP10, null);
			setMaximum(jInternalTargetP10);
		}
		return jInternalTargetP10;
    	}
	
	/**
	 * This method initializes jInternalMachine	
	 */    
	public MachineFrame getMachineFrame() {
		if(jInternalMachine == null) {
			jInternalMachine = new MachineFrame();
			jInternalMachine.setFrameId(XIVLayout.MACHINE_FRAME);
			jInternalMachine.setOpaque(false);
			((BasicInternalFrameUI)jInternalMachine.getUI()).setNorthPane(null);
			add(jInternalMachine, null);
			setMaximum(jInternalMachine);
		}
		return jInternalMachine;
    	}

    /**
     * This method initializes jInternalSystems
     */
    public AllSystemsFrame getSystemsFrame() {
        // Unlike most getters, this one neither adds nor maximizes its frame; initialize does both
        // right after the desktop is constructed. No case in getFrameByID names MACHINES_FRAME.
        if(jInternalSystems == null) {
        	jInternalSystems = new AllSystemsFrame();
        	jInternalSystems.setFrameId(XIVLayout.MACHINES_FRAME);
        	jInternalSystems.setOpaque(false);
        	((BasicInternalFrameUI)jInternalSystems.getUI()).setNorthPane(null);
        }
        return jInternalSystems;
    }
	
	/**
	 * This method initializes jInternalNewMirror	
	 */    
	public ConnectivityFrame getConnectivityFrame() {
		// Also left to initialize for adding and maximizing. MIRROR_CONNECTIVITY_FRAME resolves to
		// this frame.
		if(jInternalNewMirror == null) {
			jInternalNewMirror = new ConnectivityFrame();
			jInternalNewMirror.setFrameId(XIVLayout.MIRROR_CONNECTIVITY_FRAME);
			jInternalNewMirror.setOpaque(false);
			((BasicInternalFrameUI)jInternalNewMirror.getUI()).setNorthPane(null);
		}
		return jInternalNewMirror;
    }

	/**
	 * Returns true when the current id resolves to no frame; otherwise the frame decides, using
	 * XIVState's current frame parameter. Resolving the current frame can build it as a side
	 * effect.
	 */
	public boolean isCurrentlyInAllSystemsFrame() {
		XIVInternalFrame	displayedFrame;
		boolean				result = true;
		
		displayedFrame = getCurrentFrame();
		
		if(displayedFrame!=null){
			result = displayedFrame.isAnAllSystemsFrame(XIVState.getCurrentFrameParameter());
		}
		return result;
	}
    
}
