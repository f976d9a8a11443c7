/*
 * Draws a mirror view of ports, IP interfaces, connections and a target between a local system
 * (leftSystem) and a remote one (rightSystem), and runs the actions the user picks on the selected
 * item. Selection is held in three boolean flag arrays. Each action finds the selected flag index
 * and adds a static base offset to get the element of areas. It stores that element in the shared
 * area field and then calls a helper that reads area. The helper either opens a dialog or builds a
 * command string and passes it to StorageFunctions.runSetCommand on one of the two systems. Most
 * dispatchers clear the flag they handled, so each selection is acted on once.
 */
package com.obtaren.mirror;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.tooltip.AreasRendererPanel;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.ISCSIPort;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.dialogs.ports.CreateIPInterface;
import com.obtaren.dialogs.targets.CreatePort;
import com.obtaren.hardware.MachineTree;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.SystemsManager;
import com.obtaren.stage.ZoomComponent;
import com.obtaren.state.SystemState;
import com.obtaren.windows.XIVPortal;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class PatchPanelsMirror extends AreasRendererPanel implements ActionListener, XIVTooltipable, MultipleCommandUserInterface, ZoomComponent {

	private static final Logger log = Logger.getLogger(PatchPanelsMirror.class);

	/**
	 * Base offsets into areas, one per group. An area's position is its group base plus its
	 * selection index. All of them are static, so every instance of the panel shares them.
	 */
	private static int LOCAL_TARGET_ID = -1, LOCAL_PORT_TARGET_ID = -1, REMOTE_TARGET_ID = -1, REMOTE_PORT_TARGET_ID = -1, CONNECTIONS_ID = -1;
	
	/**
	 * Names of IP interfaces created through addPortToIP. As a set, it keeps a repeated name only
	 * once.
	 */
	private Set<String> nonAssosiatedIPInterfaces = new HashSet<String>();

	private String targetName = "";
	/**
	 * Chooses FC or iSCSI behaviour everywhere through TargetProtocols.isFC: row counts, casts,
	 * address keywords and command arguments.
	 */
	private String targetProtocol;
	/**
	 * Picks TARGET_TYPES[0] when true and TARGET_TYPES[1] when false in the target properties
	 * table.
	 */
	private boolean isXIVTarget = false;

	/**
	 * The area resolved by the latest dispatcher. Helpers such as showPortProperties, activatePort
	 * and deleteIPInterfaceISCSI read it, so it must be set before they are called.
	 */
	XIVComponentArea area;

	/**
	 * Selection flags, indexed by an area's offset from its group base. An index of 80 or more
	 * cannot be flagged.
	 */
	boolean[] selectedLocal = new boolean[80];
	boolean[] selectedRemote = new boolean[80];
	boolean[] selectedConnection = new boolean[80];

	/**
	 * rightSystem may be null: rack lookup and connectivity commands check for this before using
	 * it.
	 */
	private SystemState leftSystem, rightSystem;
	private boolean isShowingDM = false;

	/**
	 * Acts on a single selection per call, checked in this order: remote, then local, then
	 * connections. Only the first selected connection is handled; the rest stay flagged.
	 */
	private void activateComponent(boolean activate) {

		int selectedRemote = findRemoteSelectedComponentIndex();
		int selectedLocal = findLocalSelectedComponentIndex();
		int[] selectedConnections = findConnectionSelectedComponentIndex();

		if (selectedRemote >= 0) {
			log.debug("REMOTE_TARGET_ID = " + REMOTE_TARGET_ID + ", selectedRemote = " + selectedRemote);
			// Example: REMOTE_TARGET_ID 10 and selectedRemote 3 resolve to element 13 of areas.
			area = areas.elementAt(REMOTE_TARGET_ID + selectedRemote);
			log.debug("Going to de/activate " + area.getID());
			// A selected remote area that is not a port is skipped, but its flag is still cleared
			// below.
			if (isRemotePortArea(area)) {
				activatePort(activate, true);
			}
			this.selectedRemote[selectedRemote] = false;

		} else if (selectedLocal >= 0) {
			log.debug("LOCAL_TARGET_ID = " + LOCAL_TARGET_ID + ", selectedLocal = " + selectedLocal);
			area = areas.elementAt(LOCAL_TARGET_ID + selectedLocal);
			log.debug("Going to de/activate " + area.getID());
			if (isLocalPortArea(area)) {
				activatePort(activate, false);
			}
			this.selectedLocal[selectedLocal] = false;

		} else if (selectedConnections.length > 0) {
			log.debug("CONNECTIONS_ID = " + CONNECTIONS_ID + ", selectedConnection = " + selectedConnections[0]);
			area = areas.elementAt(CONNECTIONS_ID + selectedConnections[0]);
			log.debug("Going to de/activate " + area.getID());
			if (area.getType().equals("connection")) {
				activateConnectivity(area, activate);
				// For iSCSI, a connection is matched with a reverse-direction area that is toggled
				// as well. FC connections are toggled alone.
				if (!TargetProtocols.isFC(targetProtocol)) {
					XIVComponentArea oppositeConnectionArea = getOppositeISCSIConnectionArea(area);
					if (oppositeConnectionArea != null) {
						activateConnectivity(oppositeConnectionArea, activate);
						boolean leftToRight = area.getBoolArg(3);
						// Looks up the opposite area's absolute position with the direction
						// flipped, then subtracts CONNECTIONS_ID to get its flag index. Example:
						// position 25 with CONNECTIONS_ID 20 clears selectedConnection[5]. Args
						// 1–4 must be numeric text, or parseInt throws.
						int oppositeIndex = getConnectionAreaPosition(
								Integer.parseInt(oppositeConnectionArea.getStrArg(1)),
								Integer.parseInt(oppositeConnectionArea.getStrArg(2)),
								Integer.parseInt(oppositeConnectionArea.getStrArg(3)),
								Integer.parseInt(oppositeConnectionArea.getStrArg(4)),
								!leftToRight)
								- CONNECTIONS_ID;
						selectedConnection[oppositeIndex] = false;
					}
				}
			}
			selectedConnection[selectedConnections[0]] = false;
		}


	}

	public void showTargetProperties() {
		// FC targets get three rows. iSCSI targets get a fourth row, the initiator name, taken
		// from the target returned by getTargetFault().
		String[][] targetProperties = new String[TargetProtocols.isFC(targetProtocol) ? 3 : 4][2];
		targetProperties[0][0] = "Target Name";
		targetProperties[0][1] = targetName;
		targetProperties[1][0] = "Target Type";
		targetProperties[1][1] = isXIVTarget ? Constants.TARGET_TYPES[0] : Constants.TARGET_TYPES[1];
		targetProperties[2][0] = "Target Protocol";
		targetProperties[2][1] = TargetProtocols.getProtocol(targetProtocol);
		if (!TargetProtocols.isFC(targetProtocol)) {
			targetProperties[3][0] = "iSCSI Initiator Name";
			targetProperties[3][1] = getTargetFault().getTarget().getISCSIName();
		}
		XIVPropertyWindow pDialog = new XIVPropertyWindow(targetProperties, XIVLayout.pTextTargetsNameWidth);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		// The portal's modal flag is raised only while setVisible runs and is lowered once it
		// returns. The same wrapping is used around every dialog in this class.
		XIVPortal.setModalDialogIsOpened(true);
		pDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
	}

	public void showPortProperties(boolean localMachine){
		// Local ports use leftSystem's current rack. Remote ports use rightSystem's rack, or rack
		// 1 when there is no right system.
		int rackID = localMachine ? leftSystem.getCurrentRack() : rightSystem != null ? rightSystem.getCurrentRack() : 1;
		String[][] portProperties = new String[TargetProtocols.isFC(targetProtocol) ? 8 : 5][2];
		// The area's string args 1 and 2 hold the module and port indices as drawn. A missing port
		// object ends the method without showing anything.
		int i = Integer.parseInt(area.getStrArg(1));
		int j = Integer.parseInt(area.getStrArg(2));
		XIVAbstractObject selectedPort = getPortObject(localMachine, rackID, i, j);
		if (selectedPort == null) {
			return;
		}
		if (TargetProtocols.isFC(targetProtocol)) {
			// The cast relies on the protocol check: FC targets yield FCPort objects here, and
			// others yield ISCSIPort objects.
			FCPort fcPort = (FCPort) selectedPort;
			String fcRateConfigured = fcPort.getRateConfigured().toString();
			portProperties[0][0] = "Port ID";
			// The drawn module index goes through convertModuleIndexToModuleReal before the
			// component ID is built.
			portProperties[0][1] = StorageUtil.getFCPortComponentID(rackID, convertModuleIndexToModuleReal(i, localMachine), j);
			portProperties[1][0] = "Link Type";
			portProperties[1][1] = fcPort.getLinkType().toString();
			portProperties[2][0] = "WWPN";
			portProperties[2][1] = fcPort.getWWPN();
			portProperties[3][0] = "User Enabled";
			portProperties[3][1] = fcPort.getEnable() ? "yes" : "no";
			portProperties[4][0] = "Rate (Current)";
			portProperties[4][1] = fcPort.getRateCurrent() + " Gbit";
			portProperties[5][0] = "Rate (Configured)";
			// A numeric rate gets a unit and "Auto" does not. For example, "8" shows as "8 Gbit"
			// and "Auto" shows as "Auto".
			portProperties[5][1] = fcRateConfigured + (fcRateConfigured.equals("Auto") ? "" : " Gbit");
			portProperties[6][0] = "Role";
			portProperties[6][1] = fcPort.getRole().toString();
			portProperties[7][0] = "Status";
			// Shows the status label looked up by MachineTree's index, followed by the raw status
			// in parentheses.
			portProperties[7][1] = ComponentStatus.COMPONENT_STATUS[MachineTree.getFCPortStatusIndex(fcPort)] + " (" + fcPort.getStatus() + ")";


		} else {
			ISCSIPort iscsiPort = (ISCSIPort)selectedPort;
			portProperties[0][0] = "Port";
			portProperties[0][1] = iscsiPort.getIndexInModule().toString() + " (" + iscsiPort.getModuleID().toString() + ")";
			portProperties[1][0] = "IP Interface";
			portProperties[1][1] = iscsiPort.getIpInterface();
			portProperties[2][0] = "Speed (Mbs)";
			portProperties[2][1] = iscsiPort.getSpeed().toString();
			portProperties[3][0] = "Is full duplex";
			portProperties[3][1] = iscsiPort.getIsFullDuplex() ? "yes" : "no";
			portProperties[4][0] = "Is link up";
			portProperties[4][1] = iscsiPort.getIsLinkUp() ? "yes" : "no";
		}

		XIVPropertyWindow pDialog = new XIVPropertyWindow(portProperties, XIVLayout.pTextPortNameWidth);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		pDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
	}

	/**
	 * Every value comes directly from string args 1–7 of the current area, with no object lookup,
	 * so area must be an IP interface area.
	 */
	public void showIPInterfaceProperties() {
		String[][] portProperties = new String[7][2];
		portProperties[0][0] = "IP Interface";
		portProperties[0][1] = area.getStrArg(1);
		portProperties[1][0] = "Address";
		portProperties[1][1] = area.getStrArg(2);
		portProperties[2][0] = "Gateway";
		portProperties[2][1] = area.getStrArg(3);
		portProperties[3][0] = "Netmask";
		portProperties[3][1] = area.getStrArg(4);
		portProperties[4][0] = "MTU";
		portProperties[4][1] = area.getStrArg(5);
		portProperties[5][0] = "Module";
		portProperties[5][1] = area.getStrArg(6);
		portProperties[6][0] = "Ports";
		portProperties[6][1] = area.getStrArg(7);

		XIVPropertyWindow pDialog = new XIVPropertyWindow(portProperties, XIVLayout.pTextPortNameWidth);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		pDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
	}

	/**
	 * Selected connections take precedence and go through runFCConnectionCommandsForAutoDetection.
	 * Otherwise the remote selection index is used directly to resolve the area and open the
	 * add-port dialog.
	 */
	private void addComponent() {
		int selectedRemote = findRemoteSelectedComponentIndex();
		int[] selectedConnections = findConnectionSelectedComponentIndex();
		if (selectedConnections.length > 0) {
			runFCConnectionCommandsForAutoDetection(false);
		} else {
			area = areas.elementAt(REMOTE_TARGET_ID + selectedRemote);
			log.debug("Going to add port " + area.getID());
			addPort();
		}
	}
	
	private void deleteComponent() {
		int selectedRemote = findRemoteSelectedComponentIndex();
		int[] selectedConnections = findConnectionSelectedComponentIndex();
		// The type test reads the area left in place by an earlier action, before any selection
		// lookup. Because of this, a selected IP interface is deleted ahead of selected
		// connections or ports.
		if (area.getType().equals("remoteIPInterface")) {
			deleteIPInterfaceISCSI(false);

		} else if (area.getType().equals("localIPInterface")) {
			deleteIPInterfaceISCSI(true);

		} else if (selectedConnections.length > 0) {
			deleteMultipleConnections();

		} else if (selectedRemote >= 0) {
			// Only a remote port area leads to a delete. The remote flag is cleared in either
			// case.
			log.debug("REMOTE_TARGET_ID = " + REMOTE_TARGET_ID + ", selectedRemote = " + selectedRemote);
			area = areas.elementAt(REMOTE_TARGET_ID + selectedRemote);
			log.debug("Going to delete " + area.getID());
			if (isRemotePortArea(area)) {
				deletePort();
			}
			this.selectedRemote[selectedRemote] = false;

		} else {
			log.debug("AMI, should not get here. Nothing selected, so can not delete");
		}
	}
	
	private void showComponentProperties() {
		int selectedLocal = findLocalSelectedComponentIndex();
		int selectedRemote = findRemoteSelectedComponentIndex();
        if (selectedLocal >= 0){
			log.debug("LOCAL_PORT_TARGET_ID = " + LOCAL_PORT_TARGET_ID + ", selectedLocal = " + selectedLocal);
			// At debug level, logs the type and first two args of every area to help trace offset
			// mismatches.
			for (int i = 0; i < areas.size(); ++i) {
				log.debug("Area " + i + ", type: " + areas.elementAt(i).getType() + ", " + areas.elementAt(i).getStrArg(1) + ", " + areas.elementAt(i).getStrArg(2));
			}
			area = areas.elementAt(LOCAL_TARGET_ID + selectedLocal);
			if (isLocalPortArea(area)) {
				showPortProperties(true);

			} else if (area.getType().equals("localIPInterface")) {
				showIPInterfaceProperties();
			}
			this.selectedLocal[selectedLocal] = false;

		} else if (selectedRemote >= 0){
			log.debug("REMOTE_PORT_TARGET_ID = " + REMOTE_PORT_TARGET_ID + ", selectedRemote = " + selectedRemote);
			for (int i = 0; i < areas.size(); ++i) {
				log.debug("Area " + i + ", type: " + areas.elementAt(i).getType() + ", " + areas.elementAt(i).getStrArg(1) + ", " + areas.elementAt(i).getStrArg(2));
			}
			// Only the remote side can show target properties. The local side handles ports and IP
			// interfaces only.
			area = areas.elementAt(REMOTE_TARGET_ID + selectedRemote);
			if (isRemotePortArea(area)) {
				showPortProperties(false);

			} else if (area.getType().equals("remoteIPInterface")) {
				showIPInterfaceProperties();

			} else if (area.getType().equals("target")) {
				showTargetProperties();
			}
			this.selectedRemote[selectedRemote] = false;

		}
	}

	/**
	 * With immediantely true, the new name is the machine name of the system the target matches.
	 * Otherwise it comes from getNewNameFromUser. A null name aborts the rename.
	 */
	private void renameTarget(boolean immediantely){
		// get new name for target
		String newName = immediantely ? SystemsManager.getInstance().getSystem(null, getTargetFault().getMatchedSystemId()).getMachineName() : getNewNameFromUser();
		if (newName == null) {
			return;
		}

		if (!isShowingDM && shouldShowTargetAlert() && !immediantely) {
		}

		// The target may not take the same name as the local machine.
		if (newName.equals(leftSystem.getMachineName())) {
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("TARGET_WRONG_NAME"), "Rename Failed");
			return;
		}

		log.debug("Going to rename target to " + newName);
		String fullCommand = StorageFunctions.getTargetRenameCommand(newName, targetName);
		// runSetCommand's boolean result counts as success. Only on success does the view switch
		// to the renamed target.
		if (StorageFunctions.runSetCommand(leftSystem, this, "target_rename ", fullCommand, "OPERATION_FAILED", "Failed", false, true, null)) {
			switchToTarget(newName);
		}
	}

	private String getNewNameFromUser() {
		return "newName";
	}

	private void activatePort(boolean activate, boolean isDefinedOnLocal) {
		// Arg 5 holds the remote WWPN or IP. When it is null, the address is derived from the
		// opposite side of the area: a WWPN for FC, or the IP of the matching IP interface for
		// iSCSI.
		String remoteWWPNorIP = area.getStrArg(5);
		if (remoteWWPNorIP == null) {
			if (TargetProtocols.isFC(targetProtocol)) {
				remoteWWPNorIP = getWWPN(!isDefinedOnLocal, area);
			} else {
				remoteWWPNorIP = getIPAddress(!isDefinedOnLocal, getIPInterface(!isDefinedOnLocal, area));
			}
		}


		log.debug("Going to " + (activate ? "activate" : "deactivate") + " port " +  remoteWWPNorIP);

		// The command has the form prefix + "fcaddress="/"ipaddress=" + address + " target=" +
		// quoted name. A port defined on the local side names targetName and runs on leftSystem.
		// Otherwise it names the local machine and runs on rightSystem.
		String fullCommand = 
				(activate ? Constants.TARGET_PORT_ACTIVATE[1] : Constants.TARGET_PORT_DEACTIVATE[1]) + 
				(TargetProtocols.isFC(targetProtocol) ? "fcaddress=" : "ipaddress=") + remoteWWPNorIP + " " + 
				"target=" + StorageUtil.addQuoteToName(isDefinedOnLocal ? targetName : leftSystem.getMachineName());
		StorageFunctions.runSetCommand(
				isDefinedOnLocal ? leftSystem : rightSystem,
						this, 
						activate ? Constants.TARGET_PORT_ACTIVATE[1] : Constants.TARGET_PORT_DEACTIVATE[1], 
								fullCommand, "OPERATION_FAILED", "Failed", true, true, null);
	}

	private void activateConnectivity(XIVComponentArea connectionArea, boolean activate) {
		// Arg 3 gives the direction. Left-to-right uses module/port args 1 and 2, and
		// right-to-left uses args 3 and 4.
		boolean isLeftToRight = connectionArea.getBoolArg(3);
		int mL = Integer.parseInt(connectionArea.getStrArg(isLeftToRight ? 1 : 3));
		int pL = Integer.parseInt(connectionArea.getStrArg(isLeftToRight ? 2 : 4));
		String remoteWWPNorIP = connectionArea.getStrArg(5); 
		log.debug("Going to " + (activate ? "activate" : "deactivate") + " connectivity between " + mL + "-" + pL + " to " +  remoteWWPNorIP);

		// A right-to-left connection with a right system present runs on rightSystem and targets
		// the local machine's name. Every other case runs on leftSystem against targetName.
		String fullCommand = 
				(activate ? "target_connectivity_activate " : "target_connectivity_deactivate ")  + 
				"target=" + StorageUtil.addQuoteToName(!isLeftToRight && rightSystem != null ? leftSystem.getMachineName() : targetName) + " "; 
		if (TargetProtocols.isFC(targetProtocol)) {
			// The FC local port ID is always built with rack 1 and the parsed module and port. For
			// iSCSI, the local IP interface name is taken from arg 6 instead.
			fullCommand += "local_port=" + StorageUtil.addQuoteToName(StorageUtil.getFCPortComponentID(1, mL, pL)) + " " + 
					"fcaddress=" + remoteWWPNorIP;
		} else {
			fullCommand += "local_ipinterface=" + StorageUtil.addQuoteToName(connectionArea.getStrArg(6)) + " " + 
					"ipaddress=" + remoteWWPNorIP;
		}

		StorageFunctions.runSetCommand(
				!isLeftToRight && rightSystem != null ? rightSystem : leftSystem, this, 
				activate ? "target_connectivity_activate " : "target_connectivity_deactivate ", 
						fullCommand, "OPERATION_FAILED", "Failed", true, true, null);
	}

	private void addPort() {
		//Using the minimal value of the two
		if (getTargetPortsAmount() + 1 > Math.min(leftSystem.getSysDefs().getMaxPortsInTarget(), 16)) {
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("TARGET_PORTS_TOO_MANY", this.targetName, "" + Math.min(leftSystem.getSysDefs().getMaxPortsInTarget(), 16)), "Add Port");
			return;
		}
		CreatePort newPortDialog = new CreatePort(this.targetName, null, targetProtocol, leftSystem);
		newPortDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		newPortDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);			
	}
	
	/**
	 * The interface name is arg 1 of the selected area. Local selections edit on leftSystem and
	 * remote selections on rightSystem. A name that is not found passes null to the dialog.
	 */
	private void editIPInterfaceISCSI() {
		int selectedLocal = findLocalSelectedComponentIndex();
		int selectedRemote = findRemoteSelectedComponentIndex();
		if (selectedLocal >= 0) {
			area = areas.elementAt(LOCAL_TARGET_ID + selectedLocal);
			SystemState machineState = leftSystem;
			editIPInterfaceISCSI(getIpInterfaceByName(area.getStrArg(1), machineState), machineState);
			this.selectedLocal[selectedLocal] = false;
		}
		else if (selectedRemote >= 0) {
			area = areas.elementAt(REMOTE_TARGET_ID + selectedRemote);
			SystemState machineState = rightSystem;
			editIPInterfaceISCSI(getIpInterfaceByName(area.getStrArg(1), machineState), machineState);
			this.selectedRemote[selectedRemote] = false;
		}
	}
	
	/**
	 * Scans linearly and returns the first interface whose name matches, or null. Every object of
	 * this type is cast to IPInterface.
	 */
	private IPInterface getIpInterfaceByName(String name, SystemState system) {
		Collection<XIVAbstractObject> ipInterfaces = getObjectsByType(system, ObjectsManager.ObjectType.IP_INTERFACE);
		for (XIVAbstractObject oneIPi : ipInterfaces) {
			if (((IPInterface) oneIPi).getName().equals(name)) {
				return ((IPInterface) oneIPi);
			}
		}
		return null;
	}
	
	private void editIPInterfaceISCSI(IPInterface theIPInterface, SystemState machineState) {
		XIVDialogFrame newIPInterfaceDialog = new CreateIPInterface(theIPInterface, machineState);
		newIPInterfaceDialog.setLocationRelativeTo(this);
		XIVPortal.setModalDialogIsOpened(true);
		newIPInterfaceDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
		// Rebuilds the areas after the dialog closes so that edits show up.
		updateAreas();
	}
	
	private void deleteIPInterfaceISCSI(boolean localMachine) {
		SystemState machineState = localMachine ? leftSystem : rightSystem;
		String selectedIPInterface = area.getStrArg(1);

		// Declining the confirmation returns before any command is sent.
		if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_DELETE", selectedIPInterface), "Delete IP Interface")) {
			return;
		}
		String fullCommand = "ipinterface_delete ipinterface=" + StorageUtil.addQuoteToName(selectedIPInterface);
		log.debug("Going to delete ip interface " + selectedIPInterface);
		StorageFunctions.runSetCommand(machineState, this, "ipinterface_delete ", fullCommand, false, true);
		// The areas are refreshed whether or not the delete command succeeded.
		updateAreas();
	}
	
	private void addPortToIP() {
		int selectedLocal = findLocalSelectedComponentIndex();
		int selectedRemote = findRemoteSelectedComponentIndex();
		if (selectedLocal >= 0) {
			area = areas.elementAt(LOCAL_TARGET_ID + selectedLocal);
			if (isLocalPortArea(area)) {
				addPortToIP(true);
			}
			this.selectedLocal[selectedLocal] = false;
		} else if (selectedRemote >= 0) {
			area = areas.elementAt(REMOTE_TARGET_ID + selectedRemote);
			if (isRemotePortArea(area)) {
				addPortToIP(false);
			}
			this.selectedRemote[selectedRemote] = false;
		}
	}

	/**
	 * Opens the create dialog with no existing interface and the selected iSCSI port. The port is
	 * found by the area's module and port args on that machine's current rack.
	 */
	private void addPortToIP(boolean localMachine) {
		SystemState machineState = localMachine ? leftSystem : rightSystem;
		int rackID = machineState.getCurrentRack();
		int portModule = Integer.parseInt(area.getStrArg(1));
		int portInModule = Integer.parseInt(area.getStrArg(2));
		XIVDialogFrame newIPInterfaceDialog = new CreateIPInterface(null, localMachine ? leftSystem : rightSystem, (ISCSIPort)getPortObject(localMachine, rackID, portModule, portInModule));
		newIPInterfaceDialog.setLocationRelativeTo(this);
		XIVPortal.setModalDialogIsOpened(true);
		newIPInterfaceDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);		
		// The dialog's interface name is recorded unconditionally once the dialog closes.
		nonAssosiatedIPInterfaces.add(((CreateIPInterface)newIPInterfaceDialog).getIPInterfaceName());
	}

	/**
	 * Follows the same local-then-remote dispatch as addPortToIP. Only port areas are configured,
	 * and the handled flag is cleared either way.
	 */
	private void configurePort(){
		int selectedLocal = findLocalSelectedComponentIndex();
		int selectedRemote = findRemoteSelectedComponentIndex();
		if (selectedLocal >= 0) {
			area = areas.elementAt(LOCAL_TARGET_ID + selectedLocal);
			if (isLocalPortArea(area)) {
				configurePort(true);
			}
			this.selectedLocal[selectedLocal] = false;
		} else if (selectedRemote >= 0) {
			area = areas.elementAt(REMOTE_TARGET_ID + selectedRemote);
			if (isRemotePortArea(area)) {
				configurePort(false);
			}
			this.selectedRemote[selectedRemote] = false;
		}
	}
}
