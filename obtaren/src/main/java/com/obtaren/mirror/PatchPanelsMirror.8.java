/*
 * Draws and edits the connection view between two storage systems held as leftSystem and
 * rightSystem, and defines Fibre Channel and iSCSI target connectivity by building command strings
 * and running them through StorageFunctions. Each connection is a clickable area whose numbered
 * string and boolean arguments carry its module, port, address and direction. Defining a
 * connection runs in a fixed order: register the peer address as a target port if no target port
 * has it yet, check for an existing connectivity, run the define command, then set the static
 * filter flags. Auto-detection apply runs through MultipleCommandsUtil, which drives
 * FCAutoDetectionApply over the selected areas with progress reporting.
 */
package com.obtaren.mirror;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.tooltip.AreasRendererPanel;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.logging.XIVLogMessage;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.TargetConnectivity;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.stage.ZoomComponent;
import com.obtaren.state.SystemState;
import java.awt.Polygon;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PatchPanelsMirror extends AreasRendererPanel implements
		ActionListener, XIVTooltipable, MultipleCommandUserInterface, ZoomComponent {
	private static final Logger log = Logger.getLogger(PatchPanelsMirror.class);
	/**
	 * Static, so shared by every instance: it is the position in areas where connection areas
	 * begin. The apply run returns at once while it is negative, and selectedConnection is indexed
	 * by an area position minus this value.
	 */
	private static int CONNECTIONS_ID = -1; // The first id for connection area
	private String targetName = "";
	private boolean autoDetectApproveIsRunning = false;
	XIVComponentArea area;

	/**
	 * One selection flag per connection area, so an area position minus CONNECTIONS_ID must stay
	 * in 0..79; the apply run clears the flags once it finishes.
	 */
	boolean[] selectedConnection = new boolean[80];

	/**
	 * Emptied at the start of each auto-detection apply run.
	 */
	Set<String> portsAddedInAutoDetect = new HashSet<String>();

	private SystemState leftSystem;
	private SystemState rightSystem;

	/**
	 * These static filter flags are shared by all instances; the define paths set the matching
	 * flag to true after they create a connection.
	 */
	private static boolean isFilterLocalConnectionsOn = true;
	private static boolean isFilterRemoteConnectionsOn = true;
	private static boolean isFilterBadConnectionsOn = true;


	/**
	 * These stateless getters are handed to checkUniqueValue and findObjectByVal to choose which
	 * field of each object gets compared.
	 */
	private static final TargetPortScsiGetter TARGET_PORT_SCSI_GETTER = new TargetPortScsiGetter();

	private static final TargetPortFcAddressGetter TARGET_PORT_FC_ADDRESS_GETTER = new TargetPortFcAddressGetter();

	private static final FcPortWwpnGetter FC_PORT_WWPN_GETTER = new FcPortWwpnGetter();

	/**
	 * Defines, on the right system, connectivity back to the left system, with the remote
	 * interface name as local_ipinterface and the local address as ipaddress. It returns early if
	 * that connectivity already exists, or if adding the needed target port fails.
	 */
	private void runISCSIConnectionCommandSymmetrical(String localIPInterfaceName, String localIPInterfaceAddress, 
			String remoteIPInterfaceName, String remoteIPInterfaceAddress){
		
		if(doesISCSIConnectionExist(false, remoteIPInterfaceName, localIPInterfaceAddress))
			return;
		
		log.debug("Going to create symmetrical connectivity between remote "+ remoteIPInterfaceName +" to local "+ localIPInterfaceAddress);
		
		// A unique value means no target port on the right system carries this address yet, so the
		// port must be added before the define command can name it.
		boolean unique = checkUniqueValue(rightSystem, ObjectsManager.ObjectType.TARGET_PORT, localIPInterfaceAddress,
				TARGET_PORT_SCSI_GETTER);
		if (unique) {
			if(!runISCSIAddLocalPortCommand(localIPInterfaceAddress)){
				return;
			}
		}

		String fullCommand = "target_connectivity_define local_ipinterface="
				+ StorageUtil.addQuoteToName(remoteIPInterfaceName) + " " +
				"ipaddress=" + StorageUtil.addQuoteToName(localIPInterfaceAddress) + " " +
				"target=" + StorageUtil.addQuoteToName(leftSystem.getMachineName());

		// The boolean result is not checked, so the remote filter flag below is set even when the
		// define fails.
		StorageFunctions.runSetCommand(rightSystem, this, "target_connectivity_define ",
			fullCommand, false, false, true);		
		
		isFilterRemoteConnectionsOn = true;
	}
	
	/**
	 * Registers remoteWWPN as an FC target port of targetName on the left system; the boolean
	 * comes straight from runSetCommand.
	 */
	private boolean runFCAddTargetPortCommand(String remoteWWPN) {
		log.debug("Going to add port " + remoteWWPN);
		String fullCommand = Constants.TARGET_PORT_NEW[1] + "fcaddress=" + remoteWWPN + " "
				+ "target=" + StorageUtil.addQuoteToName(targetName);
		return StorageFunctions.runSetCommand(leftSystem, this, Constants.TARGET_PORT_NEW[1], fullCommand,
				"OPERATION_FAILED", "Failed", false, false, false, null);
	}

	/**
	 * Runs on the right system with the left machine name as target; an existing port counts as
	 * success, otherwise success means the result carries an empty XML message.
	 */
	private boolean runFCAddLocalPortCommand(String localWWPN) throws Exception {
		log.debug("Going to add symmetrical port " + localWWPN);
		String fullCommand = Constants.TARGET_PORT_NEW[1] + "fcaddress=" + localWWPN + " "
				+ "target=" + StorageUtil.addQuoteToName(leftSystem.getMachineName());
		ScriptCommandResultObject addTargetPortResult = StorageFunctions.runSetCommandWithFullResult(rightSystem,
				this, Constants.TARGET_PORT_NEW[1], fullCommand, "", "", false,
				false, false, true);

		// An already defined port counts as success
		if ("PORT_EXISTS".equals(addTargetPortResult.getXMLcode())) {
			return true;
		}

		boolean success = Util.isEmpty(addTargetPortResult.getXMLmsg());
		return success;
	}

	/**
	 * Removes remoteWWPN from targetName on the left system; it is the reverse of
	 * runFCAddTargetPortCommand.
	 */
	private boolean runFCDeleteTargetPortCommand(String remoteWWPN) {
		log.debug("Going to delete port " + remoteWWPN);

		String fullCommand = Constants.TARGET_PORT_DELETE[1] + "fcaddress=" + remoteWWPN + " "
				+ "target=" + StorageUtil.addQuoteToName(targetName);
		return StorageFunctions.runSetCommand(leftSystem, this, Constants.TARGET_PORT_DELETE[1], fullCommand,
				"OPERATION_FAILED", "Failed", false, false, true, null);
	}

	/**
	 * When connTargetName is null, the left machine name is used as the target, matching what
	 * runFCAddLocalPortCommand registers.
	 */
	private boolean runFCDeleteLocalPortCommand(String localWWPN, String connTargetName) throws Exception {
		log.debug("Going to delete symmetrical port " + localWWPN);
		String fullCommand = Constants.TARGET_PORT_DELETE[1] + "fcaddress=" + localWWPN + " "
				+ "target=" + StorageUtil.addQuoteToName(connTargetName != null ? connTargetName : leftSystem.getMachineName());
		return StorageFunctions.runSetCommand(rightSystem, this, Constants.TARGET_PORT_DELETE[1], fullCommand, false,
				false, true);
	}

	/**
	 * A null WWPN reports true, so callers treat the connection as existing and define nothing.
	 * Otherwise it scans every target connectivity of localSystem and matches the remote port and
	 * the module and port taken from the local FC component ID. Before comparing, the module index
	 * is converted to a real module number, with the local side chosen by whether localSystem is
	 * leftSystem.
	 */
	private boolean doesFCConnectionExist(int localModule, int localPortInModule, String remoteWWPN, SystemState localSystem) {
		if (remoteWWPN == null) {
			return true;
		}
		Collection<XIVAbstractObject> targetivities = getObjectsByType(localSystem,
				ObjectsManager.ObjectType.TARGET_CONNECTIVITY);

		for (XIVAbstractObject conn : targetivities) {
			TargetConnectivity oneConnection = (TargetConnectivity) conn;
			String fcComponentID = oneConnection.getLocalFC();
			if (fcComponentID.equals("")) {
				// Connections without a local FC port are skipped
				continue;
			}

			// Fields 3 and 4 of the FC component ID are parsed as the module number and the
			// port-in-module number.
			int module = StorageUtil.getComponentID(fcComponentID, 3);
			int portInModule = StorageUtil.getComponentID(oneConnection.getLocalFC(), 4);
			String wwpn = oneConnection.getRemotePort();
			boolean isLocal = localSystem.equals(leftSystem);
			if (wwpn.equals(remoteWWPN) &&
					module == convertModuleIndexToModuleReal(localModule, isLocal)
					&& portInModule == localPortInModule) {
						return true;
			}
		}
		return false;
	}

	/**
	 * MultipleCommandsUtil drives the apply object, which calls pause, resume and run as needed.
	 */
	private void runFCConnectionCommandsForAutoDetection(final boolean shouldAddAll) {

		MultipleCommandsUtil.runMultipleCommandWithLogics(new FCAutoDetectionApply(shouldAddAll));
	}

	/**
	 * Applies auto-detected FC connections, either all of them or only the selected ones, one
	 * define per area, and aborts at the first failure.
	 */
	private class FCAutoDetectionApply implements MultipleCommandsUtil.MultiCommandWithLogics {
		private boolean shouldAddAll;
		/**
		 * txt, percents, currentNum and totalNum keep the last reported progress, so resume can
		 * post it again.
		 */
		private String txt;
		private int percents;
		private int totalNum;
		private int currentNum;

		public FCAutoDetectionApply(boolean shouldAddAll) {
			this.shouldAddAll = shouldAddAll;
		}

		@Override
		public void pause() {
		}

		@Override
		public void resume() {

			// Shows the stored progress again, so a resumed run keeps its last text and
			// percentage.
			MultipleCommandsUtil.setProgress(percents, txt, currentNum, totalNum);
		}

		@Override
		public void run() {

			// Nothing runs while another approval is running, when auto-detection is not valid or
			// not supported, or when the left system's mode is 1.
			if (autoDetectApproveIsRunning || !isAutoDetectIsValid() || !isAutoDetectionSupportedWithTarget()
					|| leftSystem.getMode() == 1) {
				return;
			}

			if (CONNECTIONS_ID < 0) {
				return;
			}
			boolean foundAutoDetectLTR = false;
			boolean foundAutoDetectRTL = false;

			Vector<XIVComponentArea> adAreas = new Vector<XIVComponentArea>();
			// Collects areas from CONNECTIONS_ID onward whose auto-detected flag (bool arg 2) is
			// set and which are either selected or covered by shouldAddAll; bool arg 3 gives the
			// direction, as createConnectionArea stores it.
			for (int i = CONNECTIONS_ID; i < areas.size(); i++) {
				XIVComponentArea area = (XIVComponentArea) areas.get(i);
				log.debug("In connection loop " + i + ". connection ID? " + area.getID() + ". isAutoDetected? "
						+ area.getBoolArg(2));
				boolean isAutoDetected = area.getBoolArg(2);
				boolean isLeftToRight = area.getBoolArg(3);

				if (isAutoDetected && (shouldAddAll || selectedConnection[i - CONNECTIONS_ID])) {
					foundAutoDetectLTR = foundAutoDetectLTR || isLeftToRight;
					foundAutoDetectRTL = foundAutoDetectRTL || !isLeftToRight;

					log.debug("Going to add auto detection " + area.getID());
					adAreas.add(area);
				}
			}

			// For each direction in which at least one connection will be added, the filter flag
			// is switched on; flags that are already on stay on.
			isFilterLocalConnectionsOn = isFilterLocalConnectionsOn || foundAutoDetectLTR;
			isFilterRemoteConnectionsOn = isFilterRemoteConnectionsOn || foundAutoDetectRTL;

			// The areas are refreshed once before any command runs.
			updateAreas();
			portsAddedInAutoDetect.clear();

			percents = 0;
			totalNum = adAreas.size();
			MultipleCommandsUtil.showProgress();

			for (int i = 0; i < totalNum; i++) {
				XIVComponentArea area = adAreas.get(i);
				currentNum = i + 1;

				// String args 1 to 4 hold module and port numbers as decimal text; a non-numeric
				// value makes parseInt throw NumberFormatException.
				int localPortModule = Integer.parseInt(area.getStrArg(1));
				int localPortIndexInModule = Integer.parseInt(area.getStrArg(2));
				int remotePortModule = Integer.parseInt(area.getStrArg(3));
				int remotePortIndexInModule = Integer.parseInt(area.getStrArg(4));
				boolean isLeftToRight = area.getBoolArg(3);

				// These labels only feed progress and error text. For a right-to-left area, the
				// remote module and port are shown as the local FC port, and the left port's WWPN
				// as the remote port.
				String localPort = "local FC port " +
						(isLeftToRight ? StorageUtil.getFCPortComponentID(1, localPortModule, localPortIndexInModule)
						: StorageUtil.getFCPortComponentID(1, remotePortModule, remotePortIndexInModule));

				String remotePort = "remote FC port " +
						(isLeftToRight ? area.getStrArg(5)
						: getWWPN(true, 1, convertModuleRealToModuleIndex(localPortModule, true), 
								localPortIndexInModule));

				// Modules are converted from real numbers back to indexes here because
				// runFCConnectionCommand converts them to real numbers again; arg 1 uses the local
				// side and arg 3 the remote side.
				String result = runFCConnectionCommand(
						convertModuleRealToModuleIndex(Integer.parseInt(area.getStrArg(1)), true),
						Integer.parseInt(area.getStrArg(2)),
						convertModuleRealToModuleIndex(Integer.parseInt(area.getStrArg(3)), false),
						Integer.parseInt(area.getStrArg(4)),
						area.getStrArg(5), isLeftToRight
					);

				// If there was error while running define connectivity - inform the customer
				// and abort the process
				if (result != null) {
					// Aborting returns before the selection is cleared and before the wait for
					// changes, so the selected connections stay selected.
					String errorMsg = "Failed to define connection from " + localPort + " to " + remotePort;
					MultipleCommandsUtil.abort(percents, errorMsg, result, currentNum, totalNum);
					return;
				}

				txt = "Defining connectivity from " + localPort + " to " + remotePort;
				// The float cast keeps integer division from giving 0: for example, after 3 of 4
				// areas, 3/4 = 0.75, which gives 75 percent.
				percents = (int) (((float) currentNum / totalNum) * 100);
				MultipleCommandsUtil.setProgress(percents, txt, currentNum, totalNum);
			}

			try {
				// Unselect connections AFTER potential error dialog
				for (int i = CONNECTIONS_ID; i < areas.size(); i++) {
					selectedConnection[i - CONNECTIONS_ID] = false;
				}
			} catch (Exception e) {
				log.error("could not unselect connections. CONNECTIONS_ID=" +
						CONNECTIONS_ID, e);
			}

			// Waits until changes on both systems have reached the client before marking the run
			// done.
			MishmashManager.waitForChangesGetOnCleintAndMSMS(true, rightSystem, leftSystem);

			MultipleCommandsUtil.done();
		}
	}

	/*
	 * Returns the error message if the action failed
	 */
	private String runFCConnectionCommand(
			int localModule, int localPortInModule,
			int remoteModule, int remotePortInModule,
			String remoteWWPN, boolean isLeftToRight
		) {
		// The result stays null on success. In the right-to-left branch, exceptions are only
		// logged, so that branch always returns null. The left-to-right branch returns error text
		// directly. A right-to-left request with a null rightSystem falls into the left-to-right
		// branch.
		String result = null;
		if (!isLeftToRight && rightSystem != null) {
			try {
				if (rightSystem != null) {
					result = runFCConnectionCommandSymmetrical(localModule, localPortInModule,
												remoteModule, remotePortInModule);
				}
			} catch (Exception e) {
				log.warn(leftSystem.getMachineName() + ": Couldn't create symmetrical connectivity between remote "
						+ rightSystem.getMachineName() + " module " + remoteModule + " port " + remotePortInModule +
						" to local module " + localModule + " port " + localPortInModule +
						". Error: " + e.getMessage());
			}
		} else {
			log.debug("Going to run fc connection between "
					+ convertModuleIndexToModuleReal(localModule, true) + "," + localPortInModule  
					+ "," + convertModuleIndexToModuleReal(remoteModule, false) + "," + remotePortInModule);
			if (rightSystem != null) {
				// First the left local port's WWPN is registered as a target port on the right
				// system, if none carries it yet; a failure here is logged and the define still
				// goes ahead.
				String localPortWWPN = getWWPN(true, 1, localModule, localPortInModule);
				boolean unique = checkUniqueValue(rightSystem, ObjectsManager.ObjectType.TARGET_PORT, localPortWWPN,
						TARGET_PORT_FC_ADDRESS_GETTER);
				if (unique) {
					try {
						if(!runFCAddLocalPortCommand(localPortWWPN)){
							log.error(new XIVLogMessage(rightSystem.getMachineName(),
								"Failed to define the wwpn of system " + leftSystem.getMachineName()
									+ " on system " + rightSystem.getMachineName()));
						}
					} catch (Exception e) {
						log.error(new XIVLogMessage(rightSystem.getMachineName(),
								"Failed to define the wwpn of system " + leftSystem.getMachineName()
										+ " on system " + rightSystem.getMachineName()), e);
					}
				}
			}

			// An existing connection returns null right away, without refreshing the areas.
			if (doesFCConnectionExist(localModule, localPortInModule, remoteWWPN, leftSystem)) {
				return null;
			}

			log.debug("Going to create connectivity between " + convertModuleIndexToModuleReal(localModule, true) + 
				"-" + localPortInModule + " to " + remoteWWPN);

			// The remote WWPN must exist as a target port on the left system before
			// target_connectivity_define can reference it.
			boolean unique = checkUniqueValue(leftSystem, ObjectsManager.ObjectType.TARGET_PORT, remoteWWPN,
					TARGET_PORT_FC_ADDRESS_GETTER);

			if (unique) {
				if (!runFCAddTargetPortCommand(remoteWWPN)) {
					return "Failed to add target port " + remoteWWPN;
				}
			}

			// The module index is converted to the real module number to build the local FC port
			// component ID that the command names.
			String localPort = StorageUtil.getFCPortComponentID(1, 
					convertModuleIndexToModuleReal(localModule, true), localPortInModule);
			String fullCommand = "target_connectivity_define local_port="
					+ StorageUtil.addQuoteToName(localPort) + " " + "fcaddress=" + remoteWWPN
					+ " " + "target=" + StorageUtil.addQuoteToName(targetName);

			if (!StorageFunctions.runSetCommand(leftSystem, this, "target_connectivity_define ",
					fullCommand, "OPERATION_FAILED", "Failed", false, false, true, null)) {
				return "Failed to define Connection from " + localPort + " to " + remoteWWPN;	
			}

			if (rightSystem != null) {
				// If the remote WWPN is a right-system FC port whose role is not Target, the
				// connection counts as bad. A WWPN that is not found counts as good.
				FCPort remotePort = (FCPort)findObjectByVal(rightSystem, ObjectsManager.ObjectType.FC_PORT,
						remoteWWPN, FC_PORT_WWPN_GETTER);
				boolean isBadConnection = (remotePort != null) ?
					remotePort.getRole() != FCPort.FCRole.Target : false;
				if (isBadConnection) {
					isFilterBadConnectionsOn = true;
				} else {
					isFilterLocalConnectionsOn = true;
				}
			}
			
		}

		updateAreas();
		return result;
	}

	/*
	 * Returns the error message if the action failed
	 */
	private String runFCConnectionCommandSymmetrical(
			int localModule, int localPortInModule,
			int remoteModule, int remotePortInModule
		) throws Exception {

		// Mirrors the left-to-right path with the roles swapped: a right-system port is connected
		// to the left port's WWPN, with the left machine as target. Failing to register the remote
		// WWPN on the left system is only logged.
		String localWWPN = getWWPN(true, 1, localModule, localPortInModule);
		String remoteWWPN = getWWPN(false, 1, remoteModule, remotePortInModule);

		boolean unique = checkUniqueValue(leftSystem, ObjectsManager.ObjectType.TARGET_PORT, remoteWWPN,
				TARGET_PORT_FC_ADDRESS_GETTER);

		if (unique) {
			// log and move on
			if (!runFCAddTargetPortCommand(remoteWWPN)) {
				log.error(new XIVLogMessage(leftSystem.getMachineName(),
						"Could not define the remote wwpn on the system " + leftSystem.getMachineName()));
			}
		}

		// The existence check runs against the right system's connectivities, using the remote
		// module and port as the local side.
		if (doesFCConnectionExist(remoteModule, remotePortInModule, localWWPN, rightSystem)) {
			return null;
		}

		log.debug("Going to create symmetrical connectivity between " + remoteModule + "-" + remotePortInModule
				+ " to " + localWWPN);
		unique = checkUniqueValue(rightSystem, ObjectsManager.ObjectType.TARGET_PORT, localWWPN,
				TARGET_PORT_FC_ADDRESS_GETTER);

		// Unlike the left-side registration above, a failure here ends the method with an error
		// message.
		if (unique) {
			if (!runFCAddLocalPortCommand(localWWPN)) {
				return "Failed to add target port " + localWWPN;
			}
		}

		// The remote module is converted with the remote flag, because the port belongs to the
		// right system.
		String localFCPort = StorageUtil.getFCPortComponentID(1, 
				convertModuleIndexToModuleReal(remoteModule, false), remotePortInModule);
		String fullCommand = "target_connectivity_define local_port="
				+ StorageUtil.addQuoteToName(localFCPort) + " " + "fcaddress=" + localWWPN
				+ " " + "target=" + StorageUtil.addQuoteToName(leftSystem.getMachineName());

		if (!StorageFunctions.runSetCommand(rightSystem, this, "target_connectivity_define ", fullCommand,
			false, false, true))	 {
			return "Failed to define Connection from " + localFCPort + " to " + localWWPN;
		}

		// The role of the left port with localWWPN decides whether the new connection is marked
		// bad; a port that is not found counts as good.
		FCPort localPort = (FCPort)findObjectByVal(leftSystem, ObjectsManager.ObjectType.FC_PORT,
				localWWPN, FC_PORT_WWPN_GETTER);
		boolean isBadConnection = (localPort != null) ?
			localPort.getRole() != FCPort.FCRole.Target : false;
		if (isBadConnection) {
			isFilterBadConnectionsOn = true;
		} else {
			isFilterRemoteConnectionsOn = true;
		}

		return null;
	}

	private XIVComponentArea createConnectionArea(int localModule, int localPortInModule, 
			int remoteModule, int remotePortInModule, String remoteWWPNorIP,
			boolean isActive, boolean isUp, boolean isAutoDetected, boolean isLeftToRight, String connTargetName) {
		// Builds an FC connection area. String args 1 to 4 hold the modules and ports, 5 the WWPN
		// or IP, and 6 the target name; bool args 0 to 3 hold up, active, auto-detected and
		// direction. For example, modules 4 and 5 with ports 1 and 2 give the ID
		// "connection-4-1-5-2".
		XIVComponentArea area = new XIVComponentArea(createConnectionPolygon(
				localModule, localPortInModule, remoteModule, remotePortInModule));

		area.setType("connection");
		area.setID("connection-" + localModule + "-" + localPortInModule + "-" + remoteModule +
			"-" + remotePortInModule);
		area.setStrArg(1, "" + localModule);
		area.setStrArg(2, "" + localPortInModule);
		area.setStrArg(3, "" + remoteModule);
		area.setStrArg(4, "" + remotePortInModule);
		area.setStrArg(5, remoteWWPNorIP);
		area.setStrArg(6, connTargetName);

		area.setBoolArg(0, isUp);
		area.setBoolArg(1, isActive);
		area.setBoolArg(2, isAutoDetected);
		area.setBoolArg(3, isLeftToRight);
		
		return area;
	}

	private XIVComponentArea createConnectionArea(int localModule, int localPortInModule, int remoteModule, int remotePortInModule, 
			String localIPInterfaceName, String localIPInterfaceAddress, 
			String remoteIPInterfaceName, String remoteIPInterfaceAddress,
			boolean isActive, boolean isUp, boolean isAutoDetected, boolean isLeftToRight, String connTargetName) {
		// The iSCSI variant puts the remote interface name in string arg 0, the remote address in
		// 5, the local interface name and address in 6 and 7, and the target name in 8. The ID
		// format is the same as the FC variant, so the IDs of two connections between the same
		// ports cannot be told apart.
		XIVComponentArea area = new XIVComponentArea(createConnectionPolygon(localModule, localPortInModule, remoteModule, remotePortInModule));

		area.setType("connection");
		area.setID("connection-" + localModule + "-" + localPortInModule + "-" + remoteModule + "-" + remotePortInModule);
		area.setStrArg(1, "" + localModule);
		area.setStrArg(2, "" + localPortInModule);
		area.setStrArg(3, "" + remoteModule);
		area.setStrArg(4, "" + remotePortInModule);
		area.setStrArg(5, remoteIPInterfaceAddress);
		area.setStrArg(6, localIPInterfaceName);
		area.setStrArg(7, localIPInterfaceAddress);
		area.setStrArg(0, remoteIPInterfaceName);
		area.setStrArg(8, connTargetName);

		area.setBoolArg(0, isUp);
		area.setBoolArg(1, isActive);
		area.setBoolArg(2, isAutoDetected);
		area.setBoolArg(3, isLeftToRight);
		
		return area;
	}

	private Polygon createLocalMachinePolygon() {
		Polygon poly = new Polygon();
		int localX = getLocalTargetX();
		int localY = getLocalTargetY();

		// The six vertex offsets are relative to the local target origin; for example, with an
		// origin at (100, 50), the first vertex lands at (142, 62).
		int[] pX = { 42, 74, 159, 159, 82, 52 };
		int[] pY = { 12, -2, 4, 337, 350, 309 };

		for (int i = 0; i < pX.length; i++)
			poly.addPoint(localX + pX[i], localY + pY[i]);

		return poly;
	}

	private Polygon createRemoteMachinePolygon() {
		Polygon poly = new Polygon();
		int remoteX = getRemoteTargetX();
		int remoteY = getRemoteTargetY();

		// These offsets are relative to the remote target origin, in the same way as the local
		// machine outline.
		int[] pX = { 64, 149, 179, 170, 139, 64 };
		int[] pY = { 5, -2, 12, 307, 349, 337 };

		for (int i = 0; i < pX.length; i++)
			poly.addPoint(remoteX + pX[i], remoteY + pY[i]);

		return poly;
	}


}
