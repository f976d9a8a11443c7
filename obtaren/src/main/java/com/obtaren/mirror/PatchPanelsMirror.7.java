/*
 * Draws a panel with a local system on one side and a remote target on the other, covering their
 * ports, IP interfaces, racks and the connections between them, and handles clicks, roll-overs and
 * toolbar actions on it. A click on the hit-area in `area` goes through performAreaAction, which
 * updates three boolean selection arrays. Those arrays are indexed relative to the
 * LOCAL_TARGET_ID, REMOTE_TARGET_ID and CONNECTIONS_ID offsets into the inherited `areas` vector.
 * getState turns the arrays back into area references, which the popup menus then use to set the
 * toolbar buttons. Roll-over drawing and validity checks both dispatch on the same area type
 * strings. Creating an iSCSI connection sends CLI-style commands to the left system first, then
 * sends the symmetrical definition when a right system is monitored, and refreshes the areas only
 * after both.
 */
package com.obtaren.mirror;
import com.obtaren.XIVImages;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.PatchPanelsPopupMenus;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.PopupMenuesQueryUtil;
import com.obtaren.common.XIVComponents.Menu.State.TargetSchemeP10ButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusObject;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.tooltip.AreasRendererPanel;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTipData;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.TargetConnectivity;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.ZoomComponent;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PatchPanelsMirror extends AreasRendererPanel implements ActionListener, XIVTooltipable, MultipleCommandUserInterface, ZoomComponent
{
	private static final Logger log = Logger.getLogger(PatchPanelsMirror.class);

	/**
	 * Start offsets of the local, remote and connection areas inside `areas`. A selection index i
	 * maps to areas.elementAt(OFFSET + i), so these offsets must be set before any selection index
	 * is resolved. Because they are static, every instance shares them.
	 */
	private static int LOCAL_TARGET_ID = -1;
	private static int REMOTE_TARGET_ID = -1;
	private static int CONNECTIONS_ID = -1;

	/**
	 * These flags are read by isComponentValid to turn the "localTitle" and "targetTitle" tooltip
	 * areas on or off.
	 */
	private boolean isOverLocalMachineTitle = false;
	private boolean isOverTargetMachineTitle = false;

	private PatchPanelsPopupMenus targetSchemeP10PopupMenus = null;
	/**
	 * An empty name means no target is shown: drawRemoteComponents then skips the patch panel and
	 * alert icon, and isComponentValid rejects "target".
	 */
	private String targetName = "";
	/**
	 * Compared only through TargetProtocols.isFC. Any non-FC value takes the iSCSI paths, which
	 * handle opposite connection areas and resolve IP addresses instead of WWPNs.
	 */
	private String targetProtocol;

	/**
	 * The hit-area currently under the pointer or clicked. Roll-over drawing and performAreaAction
	 * read its type string and its string and boolean arguments.
	 */
	XIVComponentArea area;

	/**
	 * Fixed at 80 entries each. Entry 0 of the local and remote arrays marks the whole machine or
	 * target as selected. Port and interface indices derived from the areas must stay below 80, or
	 * the writes in performAreaAction throw ArrayIndexOutOfBoundsException.
	 */
	boolean[] selectedLocal = new boolean[80];
	boolean[] selectedRemote = new boolean[80];
	boolean[] selectedConnection = new boolean[80];

	/**
	 * Cleared by the next drawRemoteComponents call.
	 */
	boolean updateRemoteAreas = true;

	/**
	 * The off-screen graphics that the drawing methods paint into. It must be assigned before
	 * drawRemoteComponents runs.
	 */
	Graphics offGraphics;

	/**
	 * A null rightSystem means the target side is not monitored. In that case the symmetrical
	 * iSCSI commands are skipped and clicks on the remote patch panel do not swap systems.
	 */
	private SystemState leftSystem;
	private SystemState rightSystem;
	
	/**
	 * When true, the target alert icon is suppressed, and it is the only case in which
	 * updateToolBarState does anything.
	 */
	private boolean isShowingDM=false;

	/**
	 * Static, so they are shared across panels. runISCSIConnectionCommand turns the local filter
	 * back on after defining a connection, and roll-over drawing passes both into drawConnection's
	 * last argument.
	 */
	private static boolean isFilterLocalConnectionsOn = true;
	private static boolean isFilterRemoteConnectionsOn = true;
	/**
	 * Passed to checkUniqueValue so that a remote IP can be compared against the left system's
	 * existing target ports.
	 */
	private static final TargetPortScsiGetter TARGET_PORT_SCSI_GETTER = new TargetPortScsiGetter();

	private void drawRemoteComponents()
	{
        // The patch panel is drawn 20 pixels below the remote target origin. The name bar sits 120
        // pixels above that point.
        int xRemote = getRemoteTargetX();
		int yRemote = getRemoteTargetY() + 20;

		offGraphics.setFont(XIVImages.targetFont);
		// Labels switch to the selected colour only when the whole target, entry 0, is selected.
		offGraphics.setColor(selectedRemote[0] ? XIVImages.labelsSelectedColor : XIVImages.labelsColor);

		// The patch panel and alert icon need a non-empty target name, but the name bar below is
		// drawn either way.
		if (targetName != null && targetName.length() > 0)
		{
			if (!isShowingDM && shouldShowTargetAlert())
				offGraphics.drawImage(XIVImages.targetMachineAlert, getRemoteTargetAlertIconX(), getRemoteTargetAlertIconY(), this);
			drawPatchPanelRight(xRemote, yRemote);
		}

        // The bar is centred over the patch panel image. For example, an image 200 pixels wide at
        // remotePPX 400 centres the bar at x = 500.
        drawSystemNameBar(getRemotePPX() + (XIVImages.targetMachinePPUp.getWidth(this) / 2), yRemote - 120, targetName, false);

		if (updateRemoteAreas)
		{
            updateRemoteAreas = false;
		}
	}

	private boolean isRightSystemMonitored()
	{
		return rightSystem != null;
	}

	/**
	 * Decides whether an area of a given type is currently active. Each type string maps to a
	 * fixed answer or a live condition, and unknown types give false. The rack checks call
	 * getNoRacks on leftSystem or rightSystem without a null check, so they expect that system to
	 * be present.
	 */
	private boolean isComponentValid(String type, String id, String parentId)
	{
		if (type.equals("targetIcon"))
		{
			return true;
		}
		else if (type.equals("targetAlertIcon"))
		{
			return (!isShowingDM && shouldShowTargetAlert());
		}
		else if (type.equals("local"))
		{
			return false;
		}
		else if (type.equals("localPort"))
		{
			return true;
		}
		else if (type.equals("localPoint"))
		{
			return true;
		}
		else if (type.equals("localIPInterface"))
		{
			return true;
		}
		else if (type.equals("localRack"))
		{
			// Rack switching is offered only when the system has more than one rack, for example
			// two racks gives true and one gives false.
			return (leftSystem.getNoRacks() > 1);
		}
		else if (type.equals("target"))
		{
			return (targetName.length() > 0);
		}
		else if (type.equals("remotePP"))
		{
			return true;
		}
		else if (type.equals("localPP"))
		{
			return true;
		}
		else if (type.equals("remotePort"))
		{
			return true;
		}
		else if (type.equals("remotePoint"))
		{
			return true;
		}
		else if (type.equals("remoteIPInterface"))
		{
			return true;
		}
		else if (type.equals("remoteRack"))
		{
			return (rightSystem.getNoRacks() > 1);
		}
		else if (type.equals("connection"))
		{
			return true;
		}
		else if (type.equals("targetADRun"))
		{
			return isAutoDetectIsValid();
		}
		else if (type.equals("targetADApprove"))
		{
			return isAutoDetectIsValid();
		}
		else if (type.equals("targetADClear"))
		{
			return isAutoDetectIsValid();
		}
		else if (type.equals("targetSwitch"))
		{
			// The switch button is hidden while the target alert is showing, even when
			// auto-detection is valid.
			return (isAutoDetectIsValid() && !shouldShowTargetAlert());
		}
		else if (isToolbarComponent(type))
		{
			return true;
		}
		else if (type.equals("targetTitle"))
		{
			return isOverTargetMachineTitle;
		}
		else if (type.equals("localTitle"))
		{
			return isOverLocalMachineTitle;
		}
		return false;
	}

	/**
	 * A linear scan of the toolbar icon tags using exact string match.
	 */
	private boolean isToolbarComponent(String type)
	{
		for (int i = 0; i < Constants.TARGET_ICON_TAGS.length; i++)
			if (type.equals(Constants.TARGET_ICON_TAGS[i]))
				return true;
		return false;
	}

	/**
	 * Dispatches on the area type, and the first matching branch wins. Port areas are tested
	 * through isLocalPortArea and isRemotePortArea before the interface and rack types on each
	 * side.
	 */
	private void drawComponentGraphicsRollOver()
	{
		if ( area.getType().equals("local") )
		{
			drawLocalComponents();
		}
		else if (isLocalPortArea(area))
		{
            drawPortP10Over(true);
		}
		else if (area.getType().equals("localIPInterface"))
		{
            drawIPInterfaceOver(true, area);
		}
		else if ( area.getType().equals("localRack") )
		{
			drawMultiRackLeft(getLocalTargetX(), getLocalTargetY(),true);
		}
		else if (isRemotePortArea(area))
		{
            drawPortP10Over(false);
		}
		else if (area.getType().equals("remoteIPInterface"))
		{
            drawIPInterfaceOver(false, area);
		}
		else if ( area.getType().equals("remoteRack") )
		{
			drawMultiRackRight(getRemoteTargetX(), getRemoteTargetY(),true);
		}
		else if ( area.getType().equals("connection") )
		{
			XIVComponentArea oppositeConnectionArea = null;
			// Only iSCSI connections have an opposite-direction area. FC connections leave it
			// null, which forces drawConnection's last argument to true.
			if (!TargetProtocols.isFC(targetProtocol))
				oppositeConnectionArea = getOppositeISCSIConnectionArea(area);
            // The last argument is true when there is no opposite area, no right system, or either
            // filter is off. When an opposite area exists, it is drawn afterwards with that
            // argument set to true.
            drawConnection(area, true, 0, (oppositeConnectionArea==null || rightSystem==null || !isFilterLocalConnectionsOn || !isFilterRemoteConnectionsOn));
            if (!TargetProtocols.isFC(targetProtocol) && oppositeConnectionArea != null)
            {
                drawConnection(oppositeConnectionArea, false, 0, true);
            }
		}
		else if ( area.getType().equals("targetIcon") )
		{
			// no roll-over drawing for the target icon
		}
		else if ( area.getType().equals("targetAlertIcon") )
		{
			setToolTipText(getTargetAlertMessage());
		}
		else if ( area.getType().equals("targetADRun") )
		{
			drawAutoDetectionPanel(true, "targetADRun");
		}
		else if ( area.getType().equals("targetADApprove") )
		{
			drawAutoDetectionPanel(true, "targetADApprove");
		}
		else if ( area.getType().equals("targetADClear") )
		{
			drawAutoDetectionPanel(true, "targetADClear");
		}
		else if ( area.getType().equals("localTitle") || area.getType().equals("targetTitle") )
		{
		   	// The tooltip shows the local machine name or the target name, with tooltip data
		   	// carrying a max x-to-y aspect of 1000f embedded into the text.
		   	String tipText = area.getType().equals("localTitle") ? leftSystem.getMachineName() : targetName;
			XIVToolTipData tipData = new XIVToolTipData();
			tipData.setMaxXtoYAspect(1000f);
			tipText = XIVToolTipData.insertTooltipDataIntoText(tipText, tipData);
			setToolTipText(tipText);
		}
	}

	/**
	 * Builds the selection snapshot used by the popup menus. The locals shadow the field arrays
	 * and hold indices, where a negative value means nothing is selected on that side. Connections
	 * take priority over everything else. Otherwise a remote-only or local-only selection gives
	 * one area, and if both sides are selected, area stays null.
	 */
	private TargetSchemeP10ButtonsState getState()
	{
		int selectedLocal = findLocalSelectedComponentIndex();
		int selectedRemote = findRemoteSelectedComponentIndex();
		int[] selectedConnection = findConnectionSelectedComponentIndex();

		String remoteWWPNorIP = null;
		XIVComponentArea area = null;

		Vector<XIVComponentArea> selectedAreas=null;

		if (selectedConnection.length>0) {
			selectedAreas=new Vector<XIVComponentArea>();
			for (int j = 0; j < selectedConnection.length; j++)
				if (CONNECTIONS_ID+selectedConnection[j] < areas.size()) {
			  		selectedAreas.add( areas.elementAt(CONNECTIONS_ID+selectedConnection[j]) );
			  		if (area==null)
			  			area=areas.elementAt(CONNECTIONS_ID+selectedConnection[j]);
				}
		}
		else if (selectedRemote >= 0 && selectedLocal < 0) {
			area = areas.elementAt(REMOTE_TARGET_ID + selectedRemote);
			if (isRemotePortArea(area)) {
				// Argument 5 is preferred. When it is null, the address comes from the port's WWPN
				// for FC, or from its IP interface's address otherwise.
				remoteWWPNorIP = area.getStrArg(5);
				if (remoteWWPNorIP == null)
					if (TargetProtocols.isFC(targetProtocol))
						remoteWWPNorIP = getWWPN(false, area);
					else
						remoteWWPNorIP = getIPAddress(false, getIPInterface(false, area));
			}
		}
		else if (selectedLocal >= 0 && selectedRemote < 0) {
			area = areas.elementAt(LOCAL_TARGET_ID + selectedLocal);

			if (isLocalPortArea(area))
			{
				remoteWWPNorIP = area.getStrArg(5);
				if (remoteWWPNorIP == null)
					if (TargetProtocols.isFC(targetProtocol))
						remoteWWPNorIP = getWWPN(true, area);
					else
						remoteWWPNorIP = getIPAddress(true, getIPInterface(true, area));
			}

		}

		return new TargetSchemeP10ButtonsState(selectedLocal, selectedRemote, selectedConnection, selectedAreas, area, targetProtocol, remoteWWPNorIP, targetName);

	}

	/**
	 * Returns at once unless isShowingDM is set. Otherwise it first forces ADD off and labels it
	 * "Add Target", and enables SWITCH only when DM targets exist, before refining ADD for the
	 * current selection.
	 */
	public void updateToolBarState()
	{
		if (!isShowingDM){
            return;
    }
		TargetSchemeP10ButtonsState state = getState();
		XIVToolBarActions.getJConnectivityP10ToolBar().forceEnabled(XIVToolBarActions.ToolBarAction.ADD, false);
		XIVToolBarActions.getJConnectivityP10ToolBar().setIconText(XIVToolBarActions.ToolBarAction.ADD, "Add Target");
		XIVToolBarActions.getJConnectivityP10ToolBar().forceEnabled(XIVToolBarActions.ToolBarAction.SWITCH, StorageFunctions.getTargetsForDM().size() > 0, "NO_DM_TARGETS_DEFINED");

		// Outside full mode, ADD keeps the forced-off state set above and only has its text reset.
		if (XIVPopUpMenusObject.isFullMode()) {
			if (targetSchemeP10PopupMenus.isConnectionSelected(state))
				// If it's auto detect, allow adding connections
				XIVToolBarActions.getJConnectivityP10ToolBar().setEnabled(XIVToolBarActions.ToolBarAction.ADD, targetSchemeP10PopupMenus.isAutoDetected(state));
			else if (targetSchemeP10PopupMenus.isRemoteComponentSelected(state) && !targetSchemeP10PopupMenus.isLocalComponentSelected(state) && targetSchemeP10PopupMenus.isRemotePatchPanel(state)) {
	 			XIVToolBarActions.getJConnectivityP10ToolBar().setIconText(XIVToolBarActions.ToolBarAction.ADD, "Add Port");

				// The port limit is capped at 16. For example, with a system maximum of 24 and 16
				// existing ports, 17 > 16 disables ADD.
				if ( getTargetPortsAmount() + 1 > Math.min(XIVState.getCurrentSystemDefs().getMaxPortsInTarget(), 16) )
					XIVToolBarActions.getJConnectivityP10ToolBar().setEnabled(XIVToolBarActions.ToolBarAction.ADD, false, "MAX_REMOTE_PORTS_REACHED");
				else
					XIVToolBarActions.getJConnectivityP10ToolBar().setEnabled(XIVToolBarActions.ToolBarAction.ADD);
			}
			// Disable Add target if
			// - Tech user
			// - $maxTargets reached
			else if (!targetSchemeP10PopupMenus.isRemoteComponentSelected(state) && !targetSchemeP10PopupMenus.isLocalComponentSelected(state)) {
				// A tech user is reported first, even when the target maximum has also been
				// reached.
				String reasonID = UserCategories.isTechUser() ? "TECH_USER" : "MAX_TARGETS_REACHED";
				XIVToolBarActions.getJConnectivityP10ToolBar().setEnabled(XIVToolBarActions.ToolBarAction.ADD, !UserCategories.isTechUser() && !PopupMenuesQueryUtil.isMaxTargetsReached(), reasonID);
				XIVToolBarActions.getJConnectivityP10ToolBar().setIconText(XIVToolBarActions.ToolBarAction.ADD, "Add Target");
			}

		}
		else
			XIVToolBarActions.getJConnectivityP10ToolBar().setIconText(XIVToolBarActions.ToolBarAction.ADD, "Add Target");
		// Repaints the main bar so the new button states and labels become visible.
		XIVPortal.getMainBar().repaint();
	}

	/**
	 * Maps each toolbar action to its handler, and logs any other action as an error without
	 * acting on it.
	 */
	public void performAction(XIVToolBarActions.ToolBarAction action)
	{
		switch (action){
		case ADD:
			addComponent();
			break;
		case DELETE:
			deleteComponent();
			break;
		case ACTIVATE:
			activateComponent(true);
			break;
		case DEACTIVATE:
			activateComponent(false);
			break;

        case SWITCH:
            switchTarget();
            break;

		default:
			log.error("Invalid action " + action);
		}
	}

	/**
	 * Updates the selection arrays, or runs a command, for the clicked area. A left click on a
	 * port clears only its own side and the connections, so a local and a remote port can be
	 * selected together. A right click clears everything first.
	 */
	private void performAreaAction(boolean rightClick, boolean isControlDown)
	{

		debugPrintRemoteAreas("CONNECTIONS_ID="+CONNECTIONS_ID);

		if ( area.getType().equals("targetIcon") )
		{
			String newTargetName = area.getStrArg(0);
			// A left click on a target icon switches only when the icon names a different target,
			// and argument 1 is passed along with the name.
			if (!rightClick && !newTargetName.equals(targetName)) {
				switchToTarget(newTargetName, area.getStrArg(1));
			}
		}
		else if ( area.getType().equals("local") )
		{
			resetSelectedAll();
			selectedLocal[0] = true;
		}
		else if (isLocalPortArea(area))
		{
			if (rightClick)
				resetSelectedAll();
			else {
				resetSelectedLocal();
				resetSelectedConnection();
			}
			selectedLocal[convertPortAreaToPortIndexInPP(true)] = true;
		}
		else if (area.getType().equals("localIPInterface"))
		{
			if (rightClick)
				resetSelectedAll();
			else {
				resetSelectedConnection();
			}
			// The interface's area position minus the side offset gives its slot. For example,
			// argument 0 "12" with LOCAL_TARGET_ID 10 selects selectedLocal[2].
			selectedLocal[Integer.parseInt(area.getStrArg(0))-LOCAL_TARGET_ID] = true;

		}
		else if ( area.getType().equals("localRack") )
		{
			leftSystem.setCurrentRack(Integer.parseInt(area.getStrArg(1)));

		}
		else if ( area.getType().equals("target") )
		{
			resetSelectedAll();
			selectedRemote[0] = true;
		}
		else if ( area.getType().equals("remotePP") )
		{
			resetSelectedAll();
			// Clicking the remote patch panel swaps systems only when a right system is monitored,
			// whereas the local patch panel always swaps.
			if (rightSystem != null)
			{
				switchSystems(false);
			}
		}
		else if ( area.getType().equals("localPP") )
		{
			resetSelectedAll();
			switchSystems(true);
		}
		else if (isRemotePortArea(area))
		{
			if (rightClick)
				resetSelectedAll();
			else {
				resetSelectedRemote();
				resetSelectedConnection();
			}
			selectedRemote[convertPortAreaToPortIndexInPP(false)] = true;
		}
		else if (area.getType().equals("remoteIPInterface"))
		{
			if (rightClick)
				resetSelectedAll();
			else {
				resetSelectedConnection();
			}
			selectedRemote[Integer.parseInt(area.getStrArg(0))-REMOTE_TARGET_ID] = true;

		}
		else if ( area.getType().equals("remoteRack") )
		{
			rightSystem.setCurrentRack(Integer.parseInt(area.getStrArg(1)));
		}
		else if ( area.getType().equals("connection") )
		{
			boolean leftToRight = area.getBoolArg(3);
			// The connection's slot is its area position, found from arguments 1 to 4 and the
			// direction, minus CONNECTIONS_ID.
			int index = getConnectionAreaPosition(Integer.parseInt(area.getStrArg(1)), Integer.parseInt(area.getStrArg(2)), Integer.parseInt(area.getStrArg(3)), Integer.parseInt(area.getStrArg(4)), leftToRight) - CONNECTIONS_ID;
			// Ctrl, or a right click on an already selected connection, keeps the other
			// connections selected. Any other click starts a fresh selection.
			if (isControlDown || (selectedConnection[index] && rightClick)) {
				resetSelectedAllButConnections();
			}
			else
				resetSelectedAll();

			// Ctrl with a left click toggles the slot. Every other case selects it.
			if (isControlDown && !rightClick)
				selectedConnection[index] = !selectedConnection[index];
			else
				selectedConnection[index] = true;


			// Select its opposite connection if it's iSCSI
			if (!TargetProtocols.isFC(targetProtocol))
			{
				XIVComponentArea oppositeConnectionArea = getOppositeISCSIConnectionArea(area);
				if (oppositeConnectionArea != null)
				{
					// The opposite area is looked up with the direction reversed, and it copies
					// this slot's state, so both iSCSI directions are always selected or cleared
					// together.
					int oppositeIndex = getConnectionAreaPosition(Integer.parseInt(oppositeConnectionArea.getStrArg(1)), Integer.parseInt(oppositeConnectionArea.getStrArg(2)), Integer.parseInt(oppositeConnectionArea.getStrArg(3)), Integer.parseInt(oppositeConnectionArea.getStrArg(4)), !leftToRight) - CONNECTIONS_ID;
					selectedConnection[oppositeIndex] = selectedConnection[index];
				}
			}
		}
		else if ( area.getType().equals("targetADRun") )
		{
			if (!rightClick)
				runAndShowAutoDetectConnections();
		}
		else if ( area.getType().equals("targetADApprove") )
		{

			// Unlike the run button, approve and clear also act on a right click.
			runFCConnectionCommandsForAutoDetection(true);
		}
		else if ( area.getType().equals("targetADClear") )
		{
			hideAutoDetectConnections();
		}
	}



	/**
	 * Returns true when a null remote IP is given, which makes runISCSIConnectionCommand skip
	 * defining the connection. Connectivity entries with an empty local IP are ignored. A match
	 * needs both the interface and the remote IP to be equal.
	 */
	private boolean doesISCSIConnectionExist(boolean isLocalMachine, String ipInterface, String remoteIP)
	{
		if (remoteIP == null)
			return true;

		SystemState system = getSystem(isLocalMachine);
		Collection<XIVAbstractObject> connectivities = getObjectsByType(system, ObjectsManager.ObjectType.TARGET_CONNECTIVITY);
		for (XIVAbstractObject obj : connectivities)
		{
			TargetConnectivity oneConnection = (TargetConnectivity)obj;
			String iscsiIPInterface = oneConnection.getLocalIP();
			if (iscsiIPInterface.equals(""))
				continue;
			String iscsiRemoteIP = oneConnection.getRemotePort();
			if (ipInterface.equals(iscsiIPInterface) &&
				remoteIP.equals(iscsiRemoteIP))
				return true;
		}
		return false;
	}




	/**
	 * Registers the remote IP as a port of the current target on the left system, and returns
	 * whether the command succeeded.
	 */
	private boolean runISCSIAddTargetPortCommand(String remoteIP)
	{
		log.debug("Going to add port " + remoteIP);
		String fullCommand = Constants.TARGET_PORT_NEW[1] +
			             "ipaddress=" + StorageUtil.addQuoteToName(remoteIP) + " " + "target=" + StorageUtil.addQuoteToName(targetName);
		return StorageFunctions.runSetCommand(leftSystem, this, Constants.TARGET_PORT_NEW[1], fullCommand, "OPERATION_FAILED", "Failed", false, false, null);
	}

	/**
	 * The mirror of runISCSIAddTargetPortCommand: it runs on the right system and names the left
	 * machine as the target.
	 */
	private boolean runISCSIAddLocalPortCommand(String localIP)
	{
		log.debug("Going to add symmetrical port " + localIP);
		String fullCommand = Constants.TARGET_PORT_NEW[1] +
			             "ipaddress=" + StorageUtil.addQuoteToName(localIP) + " " + "target=" + StorageUtil.addQuoteToName(leftSystem.getMachineName());
		return StorageFunctions.runSetCommand(rightSystem, this, Constants.TARGET_PORT_NEW[1], fullCommand, false, false, false);
	}


	private boolean runISCSIDeleteTargetPortCommand(String remoteIP)
	{
		log.debug("Going to delete port " + remoteIP);
		String fullCommand = Constants.TARGET_PORT_DELETE[1] +
		         "ipaddress=" + StorageUtil.addQuoteToName(remoteIP) + " " + "target=" + StorageUtil.addQuoteToName(targetName);
		return StorageFunctions.runSetCommand(leftSystem, this, Constants.TARGET_PORT_DELETE[1], fullCommand, "OPERATION_FAILED", "Failed", false, true, null);
	}

	/**
	 * Runs on the right system and uses connTargetName when it is given, otherwise the left
	 * machine's name as the target.
	 */
	private boolean runISCSIDeleteLocalPortCommand(String localIP, String connTargetName) throws Exception
	{
		log.debug("Going to delete symmetrical port " + localIP);
		String fullCommand = Constants.TARGET_PORT_DELETE[1] +
		         "ipaddress=" + StorageUtil.addQuoteToName(localIP) + " " + "target=" + StorageUtil.addQuoteToName((connTargetName != null ? connTargetName : leftSystem.getMachineName()));

		return StorageFunctions.runSetCommand(rightSystem, this, Constants.TARGET_PORT_DELETE[1], fullCommand, false, false, true);
	}



	/**
	 * Creates an iSCSI connection in up to two steps. The left-side connectivity is defined only
	 * when it does not already exist. If adding the remote IP as a new target port fails, the
	 * definition is skipped. The symmetrical right-side definition follows, and any exception from
	 * it is logged as a warning rather than rethrown.
	 */
	private void runISCSIConnectionCommand(String localIPInterfaceName, String localIPInterfaceAddress, String remoteIPInterfaceName, String remoteIPInterfaceAddress, boolean isLeftToRight)
	{
		log.debug("Going to run iscsi connection between ipinterface " + localIPInterfaceName + " to " + remoteIPInterfaceAddress);
		// Local
		if (!doesISCSIConnectionExist(true, localIPInterfaceName, remoteIPInterfaceAddress))
		{
			log.debug("Going to create connectivity between ipinterface " + localIPInterfaceName + " to " + remoteIPInterfaceAddress);
			boolean shouldSkipLocalDefinition = false;
				// When no existing target port has this IP, one is added first, because the
				// connectivity definition refers to it by address.
				boolean unique = checkUniqueValue(leftSystem, ObjectsManager.ObjectType.TARGET_PORT, remoteIPInterfaceAddress, TARGET_PORT_SCSI_GETTER);
				if (unique)
				{
					if (!runISCSIAddTargetPortCommand(remoteIPInterfaceAddress))
						shouldSkipLocalDefinition = true;
				}

			if (!shouldSkipLocalDefinition)
			{
				String fullCommand = "target_connectivity_define " +
					             "local_ipinterface=" + StorageUtil.addQuoteToName(localIPInterfaceName) + " " +
								 "ipaddress=" + StorageUtil.addQuoteToName(remoteIPInterfaceAddress) + " " +
								 "target=" + StorageUtil.addQuoteToName(targetName);
				StorageFunctions.runSetCommand(leftSystem, this, "target_connectivity_define ", fullCommand, "OPERATION_FAILED", "Failed", false, true, null);

				// A new definition turns the local filter back on when a right system is
				// monitored.
				if (rightSystem != null)
					isFilterLocalConnectionsOn = true;

			}
		}
		// Remote
		try
		{
			if (rightSystem != null)
			{
                runISCSIConnectionCommandSymmetrical(localIPInterfaceName, localIPInterfaceAddress, remoteIPInterfaceName, remoteIPInterfaceAddress);
			}
		}
		catch (Exception e)
		{
			log.warn(leftSystem.getMachineName() + ": Couldn't create symmetrical connectivity between remote " + rightSystem.getMachineName() + " ip interface  " + remoteIPInterfaceName +
					 " to local ip interface address " + localIPInterfaceAddress + ". Error: " + e.getMessage());
	    }
		// The areas are refreshed only after both connectivities were defined, so that the proper
		// results are fetched.
		updateAreas(); // Only after both connectivities were defined, we fetch the proper results
	}





}
