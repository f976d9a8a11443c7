/*
 * Shows alert messages (StatusMessage rows) in a table, either for the current system alone or
 * merged across all systems, and navigates to a related frame when a row is double clicked.
 * updateModel picks the mode from the current frame parameter and reads messages from the map held
 * by LayersManager. In all-systems mode it also appends one synthetic connectivity message for
 * each pair of systems that lack a mirror. The isForAllSystems field set there drives the System
 * column's visibility, the border and title in setActivated, and the parameter passed on double
 * click. A connectivity row joins both system names with " ~@~ ": createConnectivityMessage builds
 * such rows, and getSystemsNamesFromMergedName splits them again when one is double clicked.
 */
package com.obtaren.bars;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.XIVStatus.EventStatus;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.TargetPort;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ConnectivityThread;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.StatusMessage;
import com.obtaren.state.SystemMessages;
import com.obtaren.state.SystemState;
import com.obtaren.state.TargetFault;
import com.obtaren.state.XIVState;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVPortal;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.CompareTypes;
import com.obtaren.xtable.XTableModel;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Rows are StatusMessage objects; delete, properties and toolbar state are left empty, and the
 * toolbar action list is empty, so the frame only lists messages and navigates from them.
 */
public class ErrorsXFrame extends XIVAbstractInternalFrameWithXTable{
	private static final Logger log = Logger.getLogger(ErrorsXFrame.class);

    /**
     * Empty border with a 5-pixel left inset, applied in all-systems mode.
     */
    public static final Border BORDER_WITHOUT_DOCK = BorderFactory.createEmptyBorder(0, 5, 0, 0);
    /**
     * Single-system border: 40 pixels of empty space on the left and 15 at the bottom.
     */
    private static final Border BORDER_WITH_DOCK = BorderFactory.createEmptyBorder(0, 40, 15, 0);
	
	/**
	 * These two column names are also the default sort keys, so renaming a column here changes
	 * both its header and the default sort.
	 */
	private static final String SEVERITY_COLUMN_NAME = "Severity Icon";
    private static final String WHEN_COLUMN_NAME = "When";

    private static final long serialVersionUID = 11L; 
    /**
     * Frame parameter value that marks all-systems mode in isAnAllSystemsFrame; doubleClick passes
     * it on when opening the error messages frame.
     */
    public static final String ALL_SYSTEMS = "All Systems";

    /**
     * Set only by updateModel and false until the first update, so setActivated applies the
     * single-system border if it runs before any update.
     */
    private boolean isForAllSystems;
	
    public ErrorsXFrame(){
    	super(false);
    }
    
	@Override
	protected void setModelColumns() {
		model.addColumn(new AbstractXColumn(SEVERITY_COLUMN_NAME, 75, AbstractXColumn.XVisibility.ALWAYS, -1, false, true) {

            @Override
            public Object getValue(Object row) {
            	int eventStatus = -1;

                if (row instanceof StatusMessage) {
                	StatusMessage event = (StatusMessage) row;
                	// EventStatus.getStatus maps the alert severity to an index into
                	// XIVImages.eventIcons.
                	eventStatus = EventStatus.getStatus(event.getAlertSeverity());

                    // A negative status has no slot in eventIcons, so the cell gets empty text
                    // instead of an out-of-range index.
                    if (eventStatus < 0) {
                        return "";
                    }

                    return XIVImages.eventIcons[eventStatus];
                }
                return "";
            }
		});

        model.addColumn(new AbstractXColumn(WHEN_COLUMN_NAME, 90, AbstractXColumn.XVisibility.ALWAYS, -1, false) {

            @Override
            public Object getValue(Object row) {
                if (row instanceof StatusMessage) {
                    return AllSystemsStatusBar.getDateDisplayString(((StatusMessage)row).getTime());
                }
                return "";
            }

            @Override
            public int compare(Object rowA, Object rowB) {
                // Sorts on the Date itself rather than the displayed string, so order is
                // chronological. A pair where either row is not a StatusMessage compares as equal.
                if (rowA instanceof StatusMessage && rowB instanceof StatusMessage) {
                    Date dateA = ((StatusMessage)rowA).getTime();
                    Date dateB = ((StatusMessage)rowB).getTime();
                                                        
                    return CompareTypes.compareByDate(dateA, dateB);
                }
                return 0;
            }
		});
        
        int colWidth = getFontMetrics(table.getFont()).stringWidth("XXXXXXXXXXXXXXXXXXXXXXXXXXXXX");// used for width calculation;
        colWidth += 16;// Adding extra for Graphics...
        model.addColumn(new ErrorsXFrameSystemNameXColumn("System", colWidth, AbstractXColumn.XVisibility.ALWAYS));

        model.addColumn(new AbstractXColumn("Description", 670, AbstractXColumn.XVisibility.ALWAYS) {

            @Override
            public Object getValue(Object row) {
            	String result = "";
                if (row instanceof StatusMessage) {
                    StatusMessage msg = (StatusMessage)row;
                	// Three hardware message types get their text from AllSystemsStatusBar
                	// helpers; every other type shows the message's full text.
                	if (msg.getType() == StatusMessage.MessageType.HARDWARE_MODULE){
                        result = AllSystemsStatusBar.getModuleMessage(msg);
                	}
                	else if (msg.getType() == StatusMessage.MessageType.HARDWARE_OTHER){
                        result = AllSystemsStatusBar.getOtherHWMessage(msg, true);
                	}
                	else if (msg.getType() == StatusMessage.MessageType.HARDWARE_INSIDE_MODULE){
                        result = AllSystemsStatusBar.getHWInsideModuleMessage(msg, true);
                	}
                	else {
                        result = ((StatusMessage)row).getFullText();
                	}
                    return result;
                }
                return "";
            }

            @Override
            public String format(Number number) {
                return formatSingleFractionDigit(number) + " GB";
            }

		});

        model.addColumn(new AbstractXColumn("Severity", 120, AbstractXColumn.XVisibility.USER) {

            @Override
            public Object getValue(Object row) {
                if (row instanceof StatusMessage) {
                    return ((StatusMessage)row).getAlertSeverity().getDisplayString();
                }
                return "";
            }

            @Override
            public String format(Number number) {
                return formatSingleFractionDigit(number) + " GB";
            }

            @Override
            public int compare(Object rowA, Object rowB) {
                // Compares enum ordinals, so rows sort in the declaration order of StatusAlert
                // rather than alphabetically by display string.
                if (rowA instanceof StatusMessage && rowB instanceof StatusMessage) {
                    ComponentStatus.StatusAlert alertA = ((StatusMessage)rowA).getAlertSeverity();
                    ComponentStatus.StatusAlert alertB = ((StatusMessage)rowB).getAlertSeverity();
                                                        
                    return CompareTypes.compareByInteger(alertA.ordinal(), alertB.ordinal());
                }
                return 0;
            }
		});
	}
	
	
    /**
     * Non-static inner class, so isVisible can read the enclosing frame's mode: the System column
     * exists only in all-systems mode, where rows come from many systems.
     */
    public class ErrorsXFrameSystemNameXColumn extends AbstractXColumn {

        public ErrorsXFrameSystemNameXColumn(String name, int defaultWidth, AbstractXColumn.XVisibility visibility) {
            super(name, defaultWidth, visibility, -1, false);
        }

        @Override
        public Object getValue(Object row) {
            if (row instanceof StatusMessage) {
                return ((StatusMessage)row).getSystemName();
            }
            return "";
        }

        @Override
        public boolean isVisible() {
            return ErrorsXFrame.this.isForAllSystems();
        }

        @Override
        public int getMinimumWidth() {
            // Reports its default width, which setModelColumns computes from the font, as its
            // minimum width.
            return getDefaultWidth();
        }

        @Override
        public Class<?> getColumnClass() {
            return getClass();
        }

        
    }
 
    /** 
     * The merged name is in the format systemsNames[0] ~@~ systemsNames[1], e.g. 
     * for MOKHA01_PROD ~@~ MOKHA01_DR will return a list that contains two values         
     * 	0 - MOKHA01_PROD
     *  1 - MOKHA01_DR
     */
    public static List<String> getSystemsNamesFromMergedName(String systemName){
    	
    	// Example: for "A ~@~ B" the separator is found at index 1, the head is substring(0, 1) =
    	// "A", and the tail starts at 1 + 5 = 6, giving "B". Without a separator the list holds
    	// one name, so callers that read index 1 need a merged name.
    	List<String> systemsNames = new ArrayList<String>(2);
    	int seperatorIndex = systemName.indexOf(" ~@~ ");
    	if (seperatorIndex == -1){// Separator was not found
    		systemsNames.add(systemName);
    	}
    	else {
    		systemsNames.add(systemName.substring(0, seperatorIndex));
    		systemsNames.add(systemName.substring(seperatorIndex + " ~@~ ".length()));
    	}
    	return systemsNames;
    }
	
    @Override
    public boolean isAnAllSystemsFrame(Object historyParam){
    	
    	// A single StatusMessage or a List parameter also means all-systems mode; selectEntries
    	// later uses those parameters to pick rows. Any other value, including null, means
    	// single-system mode.
    	return ALL_SYSTEMS.equals(historyParam) || historyParam instanceof StatusMessage || 
    	historyParam instanceof List;
    }
    
    @Override
    protected List<String> getDefaultSortColumnsNames(){
    	// Sorts by severity icon first, then by time.
    	List<String> list = new ArrayList<String>(2);
    	list.add(SEVERITY_COLUMN_NAME);
    	list.add(WHEN_COLUMN_NAME);
    	
    	return list;
    }
    
	@Override
	protected void updateModel() {
		XTableModel model = (XTableModel)getTable().getModel();
		List<StatusMessage> messages = new ArrayList<StatusMessage>();
    	Map<String, SystemMessages> map = LayersManager.getInstance().getCurrentSystemMessagesMap();

    	if (!isAnAllSystemsFrame(XIVState.getCurrentFrameParameter())){
    		// Precondition: the map must hold an entry for the current system's machine name,
    		// otherwise get returns null and the chained call fails.
    		messages = map.get(XIVState.getCurrentSystem().getMachineName()).getListOfMessages();
    		isForAllSystems = false;
    	}
    	else {
    		// The border is set only on the switch into all-systems mode, so repeated refreshes in
    		// that mode leave it alone.
    		if (!isForAllSystems){
    			((JPanel)getContentPane()).setBorder(BORDER_WITHOUT_DOCK);// Adding blank space on the left of the table
    		}
    		isForAllSystems = true;
    		// Gathers every system's messages, then appends the merged connectivity rows, so those
    		// rows appear only in all-systems mode.
    		Iterator<SystemMessages> iterator = map.values().iterator();
    		while (iterator.hasNext()){
    			SystemMessages currSystem = iterator.next();
    			messages.addAll(currSystem.getListOfMessages());
    		}
    		addConnectivityMergedMessages(messages, map);
    	}
    	
    	model.setRows(messages);

        // Reset the table structure while the frame is being activated
        if (isActivating()) {
            model.fireTableStructureChanged();
        }

	}
	
    /**
     * Adds one merged connectivity message, holding both system names,
     * for each pair of systems found in the connectivity messages.
     */
    public static void addConnectivityMergedMessages(List<StatusMessage> messages, Map<String, SystemMessages> map){
    	// Appends to the caller's list in place, one row per key and member pair. Example:
    	// connectivity messages A–B and B–A collapse to the map {A:{B}}, which yields a single
    	// row, "No mirror between A and B".
    	StatusMessage mergedMsg = null;
		Map<String, Set<String>> connectivitySystemsMap = handleConnectivityMessages(map);
		for (String system : connectivitySystemsMap.keySet()){
			for (String otherSystem : connectivitySystemsMap.get(system)){
				mergedMsg = createConnectivityMessage(system, otherSystem);
	    		messages.add(mergedMsg);
			}
		}
    }

	/**
	 * Builds a map from a system to the systems it lacks a mirror with, storing each unordered
	 * pair under one key only. Each connectivity message must yield at least two system names.
	 */
	private static Map<String, Set<String>> handleConnectivityMessages(Map<String, SystemMessages> map) {
		Set<String> connectedSystems = null;
		Map<String, Set<String>> connectivitySystemsMap = new HashMap<String, Set<String>>();
		Iterator<SystemMessages> iterator = map.values().iterator();
		while (iterator.hasNext()){
			SystemMessages currSystem = iterator.next();
			List<StatusMessage> connectivityMessages = currSystem.getConnectivityMessages();
			for (StatusMessage statusMessage : connectivityMessages) {
				List<String> systems = StatusMessage.getSystemsFromConnectivityMsg(statusMessage);
				// If the first system is not yet a key, the second is tried, and a reversed pair
				// joins the set already stored under it. Example: after (A,B) gives {A:{B}}, the
				// pair (B,A) finds no key B, then finds key A and adds B, which is already
				// present, so nothing changes.
				connectedSystems = connectivitySystemsMap.get(systems.get(0));
				if (connectedSystems == null){
					connectedSystems = connectivitySystemsMap.get(systems.get(1));
					if (connectedSystems == null){
						connectedSystems = new HashSet<String>();
						connectedSystems.add(systems.get(1));
						connectivitySystemsMap.put(systems.get(0), connectedSystems);
					}
					else {
						connectedSystems.add(systems.get(0));
					}
				}
				else{
					// We should add systems[1] if it doesn't already considered as connected
					// to systems[0] from any other msg.
					if ( !connectivitySystemsMap.containsKey(systems.get(1)) || 
						!connectivitySystemsMap.get(systems.get(1)).contains(systems.get(0))){
						connectedSystems.add(systems.get(1));
					}
				}
			}
		}
		return connectivitySystemsMap;
	}
	
	@Override
	protected void sortTableByDefaultSort(){
		super.sortTableByDefaultSort();
	}
	
	@Override
    public void deleteObject(){
    	// Not supported
    }

	@Override
	protected void updateToolbarState() {
		// Not supported
		
	}

	@Override  
    protected String getFrameTitle(){
    	return "All Alerts";
    }
    
    public boolean isForAllSystems(){
    	return isForAllSystems;
    }
	
    @Override
    public void showProperties(){
    	// Not supported
    }
    
    
    @Override
    protected List<XIVAction<?>> getToolbarActions(){
    	return new ArrayList<XIVAction<?>>();
    }

    
    @Override
    protected void setActivated(){
    	super.setActivated();

    	if (isForAllSystems){
    		((JPanel)getContentPane()).setBorder(BORDER_WITHOUT_DOCK);// Adding blank space on the left of the table
    		setTitle("All Alerts");
    	}
    	else{
    		((JPanel)getContentPane()).setBorder(BORDER_WITH_DOCK);
    		setTitle("Alerts");
    	}
    }

    @Override
	protected void selectEntries(){
		Object frameParam = XIVState.getCurrentFrameParameter();
    	// A single message parameter selects just that row, scrolling to it only if the table
    	// found and selected it.
    	if (frameParam instanceof StatusMessage){
    		List<StatusMessage> rows = new ArrayList<StatusMessage>(1);
    		rows.add((StatusMessage)frameParam);
    		
        	List<Integer> indices = table.selectRowObjects(rows);
        	
        	if (!indices.isEmpty()){
        		table.scrollTableToSelectedRows();
        	}
    	}
    	// This is parameter indicates that entries should be selected by received list
    	else if (frameParam instanceof List){
    		// Unchecked cast: every list element must be a map from a system name to the other
    		// system's name, or reading it in the loop throws ClassCastException.
    		List<Map<String, String>> toSelectList = (List<Map<String, String>>)frameParam;
    		selecteEntriesBySystemNames(toSelectList);
    	}
    	else{
    		super.selectEntries();
    	}
    }
    
    private void selecteEntriesBySystemNames(List<Map<String, String>> toSelectList) {
    	List<StatusMessage> messages = new ArrayList<StatusMessage>();
    	StatusMessage mergedMsg = null;

    	for (Map<String, String> map : toSelectList) {
			// Only the map's first key and its value form the pair; other entries are ignored, and
			// an empty map makes next() throw.
			String system = map.keySet().iterator().next();
			String otherSystem = map.get(system);
			// Both orders are built because handleConnectivityMessages stores a pair under
			// whichever system it saw first, so the table row may carry either order.
			mergedMsg = createConnectivityMessage(system, otherSystem);
    		messages.add(mergedMsg);
			mergedMsg = createConnectivityMessage(otherSystem, system);
    		messages.add(mergedMsg);
		}
    	
    	List<Integer> indices = table.selectRowObjects(messages);
    	
    	if (!indices.isEmpty()){
    		table.scrollTableToSelectedRows();
    	}
	}

	/**
	 * Example: ("A", "B") gives the text "No mirror between A and B", the system name "A ~@~ B",
	 * CRITICAL severity and type CONNECTIVITY.
	 */
	public static StatusMessage createConnectivityMessage(String system, String otherSystem) {
		StatusMessage mergedMsg;
		String msgText = new StringBuffer("No mirror between ").append(system).append(" and ").
		append(otherSystem).toString();
		String mergeName = system + " ~@~ " + otherSystem;
		mergedMsg = new StatusMessage(ComponentStatus.StatusAlert.CRITICAL, msgText, mergeName, 
				StatusMessage.MessageType.CONNECTIVITY, null);
		return mergedMsg;
	}
 
	@Override
	protected void doubleClick(Point point) {
		if (getTable().getSelectedRowObject() instanceof StatusMessage){
			StatusMessage msg = (StatusMessage)getTable().getSelectedRowObject();
			int frameIndex = msg.getType().getFrameIndex();
			// Connectivity rows skip the logging and the column check below.
			if (msg.getType().equals(StatusMessage.MessageType.CONNECTIVITY)){
				handleConnectivityMessage(msg);
				return; // Since the frame is switched from the function
			}
			log.info("Double clicked on msg: " + msg.getFullText());
			// The error messages frame gets the all-systems string instead of the message's own parameter, and it
			// is not checked against the clicked column.
			if (frameIndex == XIVLayout.ERROR_MESSAGES_FRAME){
				// Passing ALL_SYSTEMS keeps the opened frame in all-systems mode; null makes
				// isAnAllSystemsFrame return false there, so the frame shows a single system.
				String param = isForAllSystems ? ALL_SYSTEMS : null;
				XIVPortal.switchToFrame(msg.getSystemName(), frameIndex, param);
			}
			else if (getTable().columnAtPoint(point) != -1){// Make sure the double click was on valid column, it may be -1 if the click was between 2 columns
				Object createFrameParamter = msg.createFrameParamter();

				log.info("Switch to frame (" + frameIndex + "), parameter = " + createFrameParamter +
						", system = " + msg.getSystemName());
				XIVPortal.switchToFrame(msg.getSystemName(), frameIndex, createFrameParamter);
			}
		}
	}

	public void handleConnectivityMessage(StatusMessage msg) {
		// Requires a merged name with two parts. The frame is switched only when a mirroring
		// target is found, first by name and otherwise by target faults.
		List<String> systemsNames = getSystemsNamesFromMergedName(msg.getSystemName());
		SystemState sourceSystem = SystemsManager.getInstance().getSystem(null, systemsNames.get(0));
		SystemState targetSystem = SystemsManager.getInstance().getSystem(null, systemsNames.get(1));

		Collection<Target> sourceTargets = StorageFunctions.getTargetsForMirroring(sourceSystem);
		Collection<Target> targetTargets = StorageFunctions.getTargetsForMirroring(targetSystem);

		Target theTarget = null;
		
		// The loop condition stops at the first target named after the other system.
		for (Iterator<Target> iterator = sourceTargets.iterator(); iterator.hasNext() && theTarget == null;) {
			Target target = iterator.next();
			if (target.getName().equals(targetSystem.getMachineName())){
				theTarget = target;
			}
		}
		// Searches from the other side; on a match the two systems swap roles, so sourceSystem is
		// always the system that owns the found target.
		if (theTarget == null){
			for (Iterator<Target> iterator = targetTargets.iterator(); iterator.hasNext() && theTarget == null;) {
				Target target = iterator.next();
				if (target.getName().equals(sourceSystem.getMachineName())){
					theTarget = target;
					// Changing the order...
					SystemState tempSystem = sourceSystem;
					sourceSystem = targetSystem;
					targetSystem = tempSystem;
				}
			}
		}
		if (theTarget != null){
			// Runs the remote-to-local target check with the found target's protocol, then opens
			// the mirror connectivity frame of the system that owns the target.
			ConnectivityStage.testAndSetRemoteToLocalTarget(sourceSystem, targetSystem, theTarget.getProtocol(), true, true, this);
			XIVPortal.switchToFrame(sourceSystem.getMachineName(), XIVLayout.MIRROR_CONNECTIVITY_FRAME, 
					new ConnectivityStage.ConnectivityFrameParameter(sourceSystem.getMachineName(),
							targetSystem.getMachineName(), false));
		}
		else{
			// No target matched by name, fall back to matching by target faults
			handleConnMsgWithTargetFaults(sourceSystem, sourceTargets, targetSystem, targetTargets);			
		}
		
	}

	private void handleConnMsgWithTargetFaults(SystemState sourceSystem, Collection<Target> sourceTargets, SystemState targetSystem, Collection<Target> targetTargets) {
		// Without a finished connectivity result the method returns and the double click does
		// nothing.
		ConnectivityThread.Result lastResult = ConnectivityThread.getInstance().getLastResult();
		if (lastResult == null){
			return;
		}
		HashMap<SystemState, Collection<XIVAbstractObject>> remotePortsPerSystemCacheFc = lastResult.getRemotePortsPerSystemCacheFc();
		HashMap<SystemState, Collection<XIVAbstractObject>> remotePortsPerSystemCacheScsi = lastResult.getRemotePortsPerSystemCacheScsi();
		Map<String, SystemState> remotePortToSystem = lastResult.getRemotePortToSystemMap();

		Collection<XIVAbstractObject> allTargetPorts = ObjectsHelper.getObjectsByType(ObjectsManager.ObjectType.TARGET_PORT,
				XIVState.isCurrentSystem(sourceSystem), sourceSystem);
		// Target ports are grouped by target name, so each target's own ports can be passed to
		// getTargetFault.
		Map<String, Set<TargetPort>> targetPortsByTarget = ConnectivityStage.createTargetPortsByTargetMap(allTargetPorts);

		Target theTarget = null;
		for (Iterator<Target> iterator = sourceTargets.iterator(); iterator.hasNext() && theTarget == null;) {
			Target target = iterator.next();
			Set<TargetPort> targetPorts = targetPortsByTarget.get(target.getName());
			TargetFault targetFault = ConnectivityStage.getTargetFault(target, targetPorts, remotePortToSystem,
					remotePortsPerSystemCacheFc, remotePortsPerSystemCacheScsi);
			// Picks the first source target whose fault analysis matches the other system's unique
			// id.
			if (targetFault.getMatchedSystemId().equals(targetSystem.getUniqueId())){
				theTarget = target;
			}
		}
		if (theTarget == null){
			// The port map is rebuilt for the other system, because the targets searched next
			// belong to it.
			allTargetPorts = ObjectsHelper.getObjectsByType(ObjectsManager.ObjectType.TARGET_PORT,
					XIVState.isCurrentSystem(targetSystem), targetSystem);
			targetPortsByTarget = ConnectivityStage.createTargetPortsByTargetMap(allTargetPorts);
			for (Iterator<Target> iterator = targetTargets.iterator(); iterator.hasNext() && theTarget == null;) {
				Target target = iterator.next();
				Set<TargetPort> targetPorts = targetPortsByTarget.get(target.getName());
				TargetFault targetFault = ConnectivityStage.getTargetFault(target, targetPorts, remotePortToSystem,
						remotePortsPerSystemCacheFc, remotePortsPerSystemCacheScsi);
				if (targetFault.getMatchedSystemId().equals(sourceSystem.getUniqueId())){
					theTarget = target;
					// Changing the order...
					SystemState tempSystem = sourceSystem;
					sourceSystem = targetSystem;
					targetSystem = tempSystem;
				}
			}
		}
		// Unlike the name-based path, no target check runs here, and the frame parameter carries
		// the target's name rather than the other system's machine name.
		if (theTarget != null){
			XIVPortal.switchToFrame(sourceSystem.getMachineName(), XIVLayout.MIRROR_CONNECTIVITY_FRAME, 
					new ConnectivityStage.ConnectivityFrameParameter(sourceSystem.getMachineName(),
							theTarget.getName(), false));
		}
	}
}
