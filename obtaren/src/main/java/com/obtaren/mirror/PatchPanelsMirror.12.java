/*
 * Draws and acts on the patch-panel ports of a left (local) system and an optional right (remote)
 * system for one target, choosing Fibre Channel or iSCSI paths by the targetProtocol field.
 * Clicked areas carry string arguments, with module index at 1, port-in-module at 2, remote module
 * and port at 3 and 4, then addresses and names. Handlers parse these arguments and resolve the
 * port object by scanning the system state's objects. They then open a dialog or build a CLI
 * command for StorageFunctions. Deleting a connection runs on the left system for left-to-right
 * links and on the right system otherwise, and afterwards drops the target port when that link was
 * its only one.
 */
package com.obtaren.mirror;

import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.ISCSIPort;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.hardware.MachineTree;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.ZoomComponent;
import com.obtaren.state.SystemState;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class PatchPanelsMirror extends com.obtaren.common.XIVComponents.tooltip.AreasRendererPanel implements ActionListener, com.obtaren.common.XIVComponents.tooltip.XIVTooltipable, ZoomComponent, MultipleCommandUserInterface { 
	
	private static final Logger log = Logger.getLogger(PatchPanelsMirror.class);
	
	/**
	 * Two Gen3 target-port images are measured once at class load; getPortW and getPortH return
	 * these sizes for Gen3 systems and fixed sizes for other systems.
	 */
	private static final int portFCWGen3 = com.obtaren.XIVImages.getTargetPortGen3(0,0).getWidth(null);
	private static final int portFCHGen3 = com.obtaren.XIVImages.getTargetPortGen3(0,0).getHeight(null);
	private static final int portiScsiWGen3 = com.obtaren.XIVImages.getTargetPortGen3(1,0).getWidth(null);
	private static final int portiScsiHGen3 = com.obtaren.XIVImages.getTargetPortGen3(1,0).getHeight(null);
	/**
	 * Indexes into the inherited areas vector; debugPrintRemoteAreas starts just after
	 * REMOTE_TARGET_ID and getConnectionAreaPosition starts at CONNECTIONS_ID. Both stay -1 until
	 * assigned, and being static they are shared by every instance of the panel.
	 */
	private static int REMOTE_TARGET_ID = -1;
	private static int CONNECTIONS_ID = -1;
	private String targetName = "";
	/**
	 * Each protocol branch in this class tests this value with TargetProtocols.isFC, so anything
	 * that is not FC takes the iSCSI path.
	 */
	private String targetProtocol;
	/**
	 * The area being acted on; testFCPort, configurePort and the no-argument deletePort read its
	 * arguments, so it must be set before they are called.
	 */
	com.obtaren.common.XIVComponents.Drawing.XIVComponentArea area;
	/**
	 * One flag per drawn component position, 80 slots each; findSelectedComponentIndex returns the
	 * first set slot and findSelectedComponentsIndexes returns all set slots.
	 */
	boolean[] selectedLocal = new boolean[80];
	boolean[] selectedRemote = new boolean[80];
	boolean[] selectedConnection = new boolean[80];
	
    /**
     * Size of one target drawing; the target and patch-panel position helpers below centre the
     * drawings with it.
     */
    int w = 219;
    int h = 370;
	
    private SystemState leftSystem;
    private SystemState rightSystem;
    
    /**
     * Resolves the clicked port from area arguments 1 and 2 in the chosen system's current rack,
     * casts it to FCPort and passes its component ID to testComponent, so it expects an FC target
     * with a matching port.
     */
    private void testFCPort(boolean localMachine) {
    	SystemState machineState = localMachine ? this.leftSystem : this.rightSystem;
    	
    	int rackID = machineState.getCurrentRack();
		int i = Integer.parseInt(area.getStrArg(1));
		int j = Integer.parseInt(area.getStrArg(2));
		com.obtaren.common.objects.FCPort selectedPort = (com.obtaren.common.objects.FCPort)getPortObject(localMachine, rackID, i, j);
		String portComponentID = selectedPort.getComponentID();
		StorageFunctions.testComponent(portComponentID, this, machineState);
	
    }

    /**
     * For FC the port object goes straight to the FC configure dialog. For iSCSI the port object
     * only confirms that the port exists, and the dialog opened is for the iSCSI IP interface on
     * the same module whose port list contains the clicked port.
     */
    private void configurePort(boolean localMachine) {
    	
    	SystemState machineState = localMachine ? this.leftSystem : this.rightSystem;

    	int rackID = machineState.getCurrentRack();
    	int i = Integer.parseInt(area.getStrArg(1));
    	int j = Integer.parseInt(area.getStrArg(2));
    	com.obtaren.common.objects.XIVAbstractObject selectedPort = getPortObject(localMachine, rackID, i, j);
    	// No port at that position on this side, for example when the right system is absent, so
    	// nothing is opened.
    	if (selectedPort == null) return;
    	
    	if (!com.obtaren.common.XIVStatus.TargetProtocols.isFC(this.targetProtocol)){
			Collection<XIVAbstractObject> ipInterfaces = getObjectsByType(machineState, ObjectsManager.ObjectType.IP_INTERFACE);
			for (XIVAbstractObject oneIpi : ipInterfaces){
				IPInterface oneInterface = (IPInterface)oneIpi;
				if (!oneInterface.getType().equals(com.obtaren.common.objects.IPInterface.IPIType.ISCSI))
					continue;
				// The area holds a 1-based position in the protocol's module list, which is
				// converted to the real module number before being compared; this module ID is
				// built with rack 1.
				if (oneInterface.getModule().equals(StorageUtil.getModuleComponentID(1, convertModuleIndexToModuleReal(i, localMachine)))){
            		String interfacePorts = oneInterface.getPorts();
            		// An interface is skipped unless one of its listed ports equals j, so the
            		// iSCSI interface on the module that owns the chosen port is edited.
            		if (interfacePorts.equals("") || !interfaceHasPort(interfacePorts, j)){
            			continue;
            		}
            		editIPInterfaceISCSI(oneInterface, machineState);
            		return;
            	}
			}
    		// No matching iSCSI interface was found; returning here keeps a non-FC port from
    		// reaching the FCPort cast below.
    		return;
    	}
    	
    	configureFCPort((com.obtaren.common.objects.FCPort)selectedPort, machineState);
    }

	/**
	 * Splits the comma list, trims each entry and compares it as an integer, so "1, 3" with port 3
	 * gives true. An empty string splits into one empty entry that parseInt rejects, which is why
	 * the caller checks for "" first.
	 */
	private static boolean interfaceHasPort(String interfacePorts, int port) {
		for (String onePort : interfacePorts.split(",")) {
			if (Integer.parseInt(onePort.trim()) == port)
				return true;
		}
		return false;
	}

	/**
	 * The portal's modal flag is raised before setVisible and cleared once setVisible returns.
	 */
	private void configureFCPort(com.obtaren.common.objects.FCPort thePort, SystemState machineState) {
		
		com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame newConfigurePortDialog;
		newConfigurePortDialog = new com.obtaren.dialogs.ports.ConfigureFCPort(thePort, machineState);
		newConfigurePortDialog.setLocationRelativeTo(this);
		com.obtaren.windows.XIVPortal.setModalDialogIsOpened(true);
		newConfigurePortDialog.setVisible(true);
		com.obtaren.windows.XIVPortal.setModalDialogIsOpened(false);
	}
    
	
	private void deletePort(String portAddress){
		log.debug("Going to delete port " + portAddress + " on target " + this.targetName);
		
		// The address keyword is fcaddress for FC targets and ipaddress otherwise; the command
		// always runs on the left system and names this panel's target.
		String autoRunPortAddressArg = com.obtaren.common.XIVStatus.TargetProtocols.isFC(this.targetProtocol) ? "fcaddress=" : "ipaddress=";
		String fullCommand = com.obtaren.common.Constants.TARGET_PORT_DELETE[1] + autoRunPortAddressArg + portAddress+ " " +
						 "target=" + StorageUtil.addQuoteToName(this.targetName);
		StorageFunctions.runSetCommand(leftSystem,this, com.obtaren.common.Constants.TARGET_PORT_DELETE[1], fullCommand, "OPERATION_FAILED", "Failed",true, true, null);
	}
    
	private void deletePort(){
		// Argument 5 of the current area holds the address of the port to delete.
		String portAddress = this.area.getStrArg(5);
		deletePort(portAddress);
	}
	
    /**
     * Returns an error message or null. FC areas supply the remote WWPN at argument 5 and the
     * target name at 6. iSCSI areas supply the local interface name and address at 6 and 7, the
     * remote name at 0, the remote address at 5 and the target name at 8.
     */
    private String deleteConnection(XIVComponentArea area) {
		int localPortModule = Integer.parseInt(area.getStrArg(1));
		int localPortIndexInModule = Integer.parseInt(area.getStrArg(2));
		int remotePortModule = Integer.parseInt(area.getStrArg(3));
		int remotePortIndexInModule = Integer.parseInt(area.getStrArg(4));
		boolean isLeftToRight = area.getBoolArg(3);
		
		if (com.obtaren.common.XIVStatus.TargetProtocols.isFC(this.targetProtocol)){
			String remoteWWPN = area.getStrArg(5);
			String connTargetName = area.getStrArg(6);
			return deleteFCConnection(localPortModule, localPortIndexInModule, remotePortModule, remotePortIndexInModule, remoteWWPN, isLeftToRight, connTargetName);			
		}
		// for iSCSI :
		String connTargetName = area.getStrArg(8);
		return deleteISCSIConnection(area.getStrArg(6), area.getStrArg(7), area.getStrArg(0), area.getStrArg(5), isLeftToRight, connTargetName);
	}

    /**
     * With no right system, or for a left-to-right link, the delete runs on the left system and
     * the direction decides which name and address fill the command. A right-to-left link with a
     * right system is handed to the symmetrical delete. Null means success or no matching
     * connection; an exception in the symmetrical path is logged and also yields null.
     */
    private String deleteISCSIConnection(String localIPInterfaceName,
			String localIPInterfaceAddress, String remoteIPInterfaceName,
			String remoteIPInterfaceAddress, boolean isLeftToRight, String connTargetName) {
		if (this.rightSystem == null || isLeftToRight) {
			//local - to - remote
			if (isConnectedByISCSI(isLeftToRight ? localIPInterfaceName : remoteIPInterfaceName, remoteIPInterfaceAddress, isLeftToRight)) {
				log.debug("Going to delete connection between local " + localIPInterfaceName + " to " + remoteIPInterfaceAddress);
				// The count is taken before the delete so that a value of 1 means this link was
				// the port's last one. It stays -1 without a right system, so the target port is
				// then never removed.
				int amountConnectionsToPort = -1;
				if (this.rightSystem != null) {
					amountConnectionsToPort = getAmountConnectionsToTargetPort(isLeftToRight ? remoteIPInterfaceAddress : localIPInterfaceAddress); 
				}
				String fullCommand = "target_connectivity_delete local_ipinterface=" + StorageUtil.addQuoteToName(isLeftToRight ? localIPInterfaceName : remoteIPInterfaceName) + " " +
						"ipaddress=" + StorageUtil.addQuoteToName(isLeftToRight ? remoteIPInterfaceAddress: localIPInterfaceAddress) + " " +
						"target=" + StorageUtil.addQuoteToName(this.targetName);
				if (!StorageFunctions.runSetCommand(leftSystem, this, "target_connectivity_delete ", fullCommand,  "OPERATION_FAILED", "Failed", false, false, true, null)) {			
					return "Failed to delete Connection from " + (isLeftToRight ? localIPInterfaceName : remoteIPInterfaceName) + " to " + (isLeftToRight ? remoteIPInterfaceAddress: localIPInterfaceAddress);
				}
				else 
					if (this.rightSystem != null && amountConnectionsToPort == 1) {
						if (!runISCSIDeleteTargetPortCommand(isLeftToRight ? remoteIPInterfaceAddress: localIPInterfaceAddress)) {
							return "Failed to delete target port " + (isLeftToRight ? remoteIPInterfaceAddress: localIPInterfaceAddress);
						};
					}
			}
		} else {
			// In this branch isLeftToRight is always false, so each ternary below picks its second
			// operand and the four values pass through unchanged.
			if (isConnectedByISCSI(localIPInterfaceName, remoteIPInterfaceAddress, false)) {
				try {
					return deleteISCSIConnectionSymmetrical(isLeftToRight ? remoteIPInterfaceName : localIPInterfaceName, 
															isLeftToRight ? remoteIPInterfaceAddress: localIPInterfaceAddress,
															isLeftToRight ? localIPInterfaceName : remoteIPInterfaceName, 
															isLeftToRight ? localIPInterfaceAddress : remoteIPInterfaceAddress,
															connTargetName);				
				} 
				catch (Exception e) {
					log.warn(leftSystem.getMachineName() + ": Couldn't delete symmetrical connectivity between remote " + this.rightSystem.getMachineName() + " ip interface " + 
							 " " + remoteIPInterfaceName + " to local ip interface address " + localIPInterfaceAddress + ". Error: " + e.getMessage());
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Left-to-right links are deleted on the left system by local port component ID (rack 1) and
	 * remote WWPN. The target port is then dropped when a right system exists and that WWPN had
	 * exactly one connection. Right-to-left links go to the symmetrical delete when a right system
	 * exists, and otherwise nothing is done and null is returned.
	 */
	private String deleteFCConnection(int localPortModule, int localPortIndexInModule, int remotePortModule, int remotePortIndexInModule, String remoteWWPN, boolean isLeftToRight, String connTargetName) {
		if (isLeftToRight) {
			log.debug("Going to delete connection between local " + localPortModule + "-" + localPortIndexInModule + " to " + remoteWWPN);
			int amountConnectionsToPort = -1;
			if (this.rightSystem != null) {
				amountConnectionsToPort = getAmountConnectionsToAndFromFCPort(remoteWWPN);
			}			
			String localPort = StorageUtil.getFCPortComponentID(1, localPortModule, localPortIndexInModule);
			String fullCommand = "target_connectivity_delete local_port=" + StorageUtil.addQuoteToName(localPort) + " " +
					"fcaddress=" + remoteWWPN + " " + 
					"target=" + StorageUtil.addQuoteToName(this.targetName);
			if (!StorageFunctions.runSetCommand(leftSystem, this, "target_connectivity_delete ", fullCommand, "OPERATION_FAILED", "Failed", false, false, true, null)) {			
				return "Failed to delete Connection from " + localPort + " to " + remoteWWPN;
			}
			else 
				if (this.rightSystem != null && amountConnectionsToPort == 1) {
					if (!runFCDeleteTargetPortCommand(remoteWWPN)) {
						return "Failed to delete target port " + remoteWWPN;
					};
				}
		} else {
			if (this.rightSystem != null) {
				try {
					return deleteFCConnectionSymmetrical(localPortModule, localPortIndexInModule, remotePortModule, remotePortIndexInModule, connTargetName);				
				} 
				catch (Exception e) {
					log.warn(leftSystem.getMachineName() + ": Couldn't delete symmetrical connectivity between remote " + this.rightSystem.getMachineName() + " module " + 
							remotePortModule + " port " + remotePortIndexInModule + " to local module " + localPortModule + " port " + localPortIndexInModule +  ". Error: " + e.getMessage());
					return null;
				}
			}
		}
		return null;
	}
    
    /**
     * The left port's WWPN is found by mapping its real module back to a list position, and that
     * WWPN is used to count connections before anything is deleted. The command runs on the right
     * system, where the right-side port is local_port. The target defaults to the left machine's
     * name when no name came from the area. Exceptions propagate to deleteFCConnection, which logs
     * them.
     */
    private String deleteFCConnectionSymmetrical(int localModule, int localPortInModule, int remoteModule, int remotePortInModule, String connTargetName) throws Exception {
    	// A module missing from the protocol's module list maps to position 1, so the WWPN is then
    	// taken from the first module's port.
    	String localWWPN = getWWPN(true, 1, convertModuleRealToModuleIndex(localModule, true), localPortInModule);
    	log.debug("Going to delete connection between remote target " + remoteModule + "-" + remotePortInModule + " to " + localWWPN);
		int amountConnectionsToPort = this.getAmountConnectionsToAndFromFCPort(localWWPN);
		
		// Delete connection on the remote machine
		String localPort = StorageUtil.getFCPortComponentID(1, remoteModule, remotePortInModule);
		String fullCommand = "target_connectivity_delete local_port=" + StorageUtil.addQuoteToName(localPort) + " " +
				"fcaddress=" + localWWPN + " " + 
				"target=" + StorageUtil.addQuoteToName(connTargetName != null ? connTargetName : this.leftSystem.getMachineName());
		if (!StorageFunctions.runSetCommand(rightSystem, this, "target_connectivity_delete ", fullCommand, false, false, true)) {			
			return "Failed to delete Connection from " + localPort + " to " + localWWPN;
		}
		else{
			if (amountConnectionsToPort == 1) {
				if (!runFCDeleteLocalPortCommand(localWWPN, connTargetName)) {
					return "Failed to delete target port " + localWWPN;
				};
			}
		}
    	return null;
    }


	/**
	 * Mirrors the FC symmetrical delete for iSCSI: the count is taken for the remote address, and
	 * the command runs on the right system. When that address had exactly one connection, the
	 * local port entry is removed too.
	 */
	private String deleteISCSIConnectionSymmetrical(String localIPInterfaceName, String localIPInterfaceAddress, 
													String remoteIPInterfaceName, String remoteIPInterfaceAddress, 
													String connTargetName) throws Exception {
			log.debug("Going to delete connection between local " + remoteIPInterfaceName + " to " + localIPInterfaceAddress);
			int amountConnectionsToPort = this.getAmountConnectionsToLocalPort(remoteIPInterfaceAddress);		
			String fullCommand = "target_connectivity_delete local_ipinterface=" + StorageUtil.addQuoteToName(localIPInterfaceName) + " " +
								 "ipaddress=" +  StorageUtil.addQuoteToName(remoteIPInterfaceAddress) + " " +
								 "target=" + StorageUtil.addQuoteToName(connTargetName != null ? connTargetName : this.leftSystem.getMachineName());
			if (!StorageFunctions.runSetCommand(rightSystem, this, "target_connectivity_delete ", fullCommand, false, false, true)) {				
				return "Failed to delete Connection from " + localIPInterfaceName + " to " + remoteIPInterfaceAddress;
			}
			else{
				if (amountConnectionsToPort == 1) {
					if (!runISCSIDeleteLocalPortCommand(remoteIPInterfaceAddress, connTargetName)) {
						return "Failed to delete target port " + remoteIPInterfaceAddress;
					};
				}
			}
		return null;
	}

    /**
     * Returns null when that side's system is absent, when nothing matches or when the lookup
     * throws. FC ports match on a component ID built from rack, real module and port. iSCSI ports
     * must have the iSCSI role, the right module and the right index in module.
     */
    private XIVAbstractObject getPortObject(boolean localMachine, int rackID, int portModule, int portInModule){
    	SystemState machineState = localMachine ? leftSystem : rightSystem;
    	if (machineState == null) return null;
    	try{
    		if (TargetProtocols.isFC(this.targetProtocol)){
    	    	Collection<XIVAbstractObject> fcPortObjects = getObjectsByType(machineState, ObjectsManager.ObjectType.FC_PORT);
    	    	for (XIVAbstractObject obj: fcPortObjects){
    	    		FCPort fcPort = (com.obtaren.common.objects.FCPort)obj;
    	    		if (fcPort.getComponentID().equals(StorageUtil.getFCPortComponentID(rackID, convertModuleIndexToModuleReal(portModule, localMachine), portInModule)))
    	    				return fcPort;
    	    	}
    		}
    		else{  // iscsi
    			// Bonded iSCSI ports are found through their first port, and index 0 maps to 1;
    			// for example 0 and 1 both look for port 1, while 2 looks for port 2.
    			int firstPortInPortsBonding = Math.max(portInModule,1);
    	    	Collection<XIVAbstractObject> iscsiPorts = getObjectsByType(machineState, ObjectsManager.ObjectType.ISCSI_PORT);
    	    	for (XIVAbstractObject obj: iscsiPorts){
    	    		ISCSIPort iscsiPort = (com.obtaren.common.objects.ISCSIPort)obj;
    	    		if (iscsiPort.getRole().equals(com.obtaren.common.objects.ISCSIPort.ISCSIRole.iSCSI))
    	    			if (iscsiPort.getModuleID().equals(StorageUtil.getModuleComponentID(rackID, convertModuleIndexToModuleReal(portModule, localMachine)))){
		    	    		if (iscsiPort.getIndexInModule() == firstPortInPortsBonding)
		    	    			return iscsiPort;
    	    		}
    	    	}
    		}
    	}
    	catch (Exception e){
			log.warn("Exception in get port object. Couldn't get the port object. Error: " + e.getMessage());
			e.printStackTrace();
    	}
    	return null;
    }
    
	private boolean isLocalPortArea(XIVComponentArea area) {
		return  area.getType().equals("localPort") || // on target that isn't connected
				area.getType().equals("localPoint"); // on target that is    		
	}
    
	private boolean isRemotePortArea(XIVComponentArea area) {
		return  area.getType().equals("remotePort") || 
				area.getType().equals("remotePoint");    		
	}
    
    
    /**
     * True only when getPortObject finds a port for that side and position.
     */
    private boolean isValidPort(boolean localMachine, int rackID, int portModule, int portInModule) {
     	return getPortObject(localMachine, rackID, portModule, portInModule) != null;
 	}

    /**
     * The remote side counts as valid when there is no right system. Otherwise the port must
     * exist, and a destination must be FC or on a Gen3 system. A source must meet the same test
     * and, while connection arrows are shown, must also be an FC initiator.
     */
    private boolean isValidPortForConnections(boolean localMachine, int rackID, int portModule, int portInModule, boolean isDestination) {
    	if (localMachine == false && this.rightSystem == null) return true; 
    	XIVAbstractObject port = getPortObject(localMachine, rackID, portModule, portInModule);
    	if (port == null) 
    		return false;

    	if (isDestination) 
        	return TargetProtocols.isFC(this.targetProtocol) || isGen3System(localMachine);
        
    	// this is not the destination, need to check if it is init
    	if (isShowingConnectionArrows()) 
    		if (!isFCPortInitiator(localMachine, portModule, portInModule)) 
        		return false;     		
        return TargetProtocols.isFC(this.targetProtocol) || isGen3System(localMachine);    
    }
    
    /**
     * The module list depends on both the protocol and whether that side is a Gen3 system, so the
     * two sides can map the same position to different modules.
     */
    private int[] getPortModulesBasedOnProtocol(boolean isLocalMachine) {
    	boolean isGen3System = isGen3System(isLocalMachine);
    	return TargetProtocols.isFC(this.targetProtocol) ? MachineTree.getFcPortModules(isGen3System) : MachineTree.getIscsiPortModules(isGen3System);
    }

    /**
     * Positions are 1-based: position 1 returns the first listed module, and 0 or a position past
     * the list's end throws ArrayIndexOutOfBoundsException.
     */
    private int convertModuleIndexToModuleReal(int module, boolean isLocalMachine){
    	return getPortModulesBasedOnProtocol(isLocalMachine)[module-1];
    }
    
    /**
     * Inverse of the mapping above; a real module number that is not in the list falls back to
     * position 1.
     */
    private int convertModuleRealToModuleIndex(int module, boolean isLocalMachine){
    	for (int i = 0 ; i < getPortModulesBasedOnProtocol(isLocalMachine).length; i++){
    		if (getPortModulesBasedOnProtocol(isLocalMachine)[i] == module) return (i + 1);
    	}
    	return 1;
    }
    
    /**
     * Reads module position and port from area arguments 1 and 2 and always looks in rack 1.
     */
    private String getWWPN(boolean localMachine, XIVComponentArea portArea){
    	return getWWPN(localMachine, 1, Integer.parseInt(portArea.getStrArg(1)), Integer.parseInt(portArea.getStrArg(2)));
    }
    
    /**
     * Returns null when no port exists; the cast requires the FC protocol, because under iSCSI
     * getPortObject returns ISCSIPort objects.
     */
    private String getWWPN(boolean localMachine, int rackID, int portModule, int portInModule){
    	FCPort selectedPort = (FCPort)getPortObject(localMachine, rackID, portModule, portInModule);
    	if (selectedPort == null){
    		log.debug("Orin, should not get here. Invalid selected port");
    		return null;
    	}
    	return selectedPort.getWWPN();
    }



    
    /**
     * Same lookup as getWWPN, returning the IP interface name of an iSCSI port instead.
     */
    private String getIPInterface(boolean localMachine, XIVComponentArea portArea){
    	return getIPInterface(localMachine, 1, Integer.parseInt(portArea.getStrArg(1)), Integer.parseInt(portArea.getStrArg(2)));
    }
    
    /**
     * The cast requires a non-FC protocol, because under FC getPortObject returns FCPort objects.
     */
    private String getIPInterface(boolean localMachine, int rackID, int portModule, int portInModule){
    	ISCSIPort selectedPort = (ISCSIPort)getPortObject(localMachine, rackID, portModule, portInModule);
    	if (selectedPort == null){
    		log.debug("Orin, should not get here. Invalid selected port");
    		return null;
    	}
    	return selectedPort.getIpInterface();
    }
    

    
	private int findLocalSelectedComponentIndex() {
		return findSelectedComponentIndex(this.selectedLocal);
	}

	private int findRemoteSelectedComponentIndex() {
		return findSelectedComponentIndex(this.selectedRemote);
	}
	
	private int[] findConnectionSelectedComponentIndex() {
		return findSelectedComponentsIndexes(this.selectedConnection);
	}
	/**
	 * Returns the lowest selected index, or -1 when nothing in the array is selected.
	 */
	private int findSelectedComponentIndex(boolean[] selectedArray) {
		for (int i=0; i < selectedArray.length; i++) {
			if (selectedArray[i] == true) 
				return i;
		}
		return -1;
	}
	/**
	 * Indexes come out in ascending order, and the result is an empty array when nothing is
	 * selected.
	 */
	private int[] findSelectedComponentsIndexes(boolean[] selectedArray) {
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		for (int i=0; i < selectedArray.length; i++) {
			if (selectedArray[i] == true) 
				indexes.add(i);
		}
		int[] result = new int[indexes.size()];
		for (int i=0; i < indexes.size(); i++) {
			result[i] = indexes.get(i);
		}
		return result;
	}


	/**
	 * Logs the type, ID and Y position of every area after REMOTE_TARGET_ID, which is expected to
	 * mark the last area before the remote side's areas.
	 */
	private void debugPrintRemoteAreas(String prefix) {
    	log.debug("-------------------- Print: Total=" + areas.size() + ", REMOTE_TARGET_ID=" + this.REMOTE_TARGET_ID);
    	for (int i=this.REMOTE_TARGET_ID+1; i < areas.size(); i++) {
    		XIVComponentArea area = areas.elementAt(i); 
    		log.debug(prefix + ": Area " + area.getType() + " at " + i + " is " + area.getID() + " at Y position " + area.getRect().y); 
    	}
		
	}

	/**
	 * Returns the index of the first area from CONNECTIONS_ID on whose four port numbers and
	 * direction flag all match, or -1. Every area from that index on must carry numeric arguments
	 * 1 to 4, or parseInt throws.
	 */
	private int getConnectionAreaPosition(int localModule, int localPortInModule, int remoteModule, int remotePortInModule, boolean isLeftToRight) {
		for (int i=this.CONNECTIONS_ID; i<areas.size(); i++) {
			XIVComponentArea area = areas.elementAt(i);
			int localM = Integer.parseInt(area.getStrArg(1));
			int localPiM = Integer.parseInt(area.getStrArg(2));
			int remoteM = Integer.parseInt(area.getStrArg(3));
			int remotePiM = Integer.parseInt(area.getStrArg(4));
			boolean leftToRight = area.getBoolArg(3);
			if (localM == localModule)
				if (localPiM == localPortInModule)
					if (remoteM == remoteModule)
						if (remotePiM == remotePortInModule)
							if (leftToRight == isLeftToRight) return i;
		}
		return -1;
	}
	
	
	/**
	 * Legend shifts shrink as shiftX grows: shiftX 20 gives 60 on the left and 30 on the right,
	 * and anything at 80 or above gives 0 on both sides.
	 */
	private int getLegendShiftSizeLeft(int shiftX) {
		return Math.max(0,80 - shiftX);
	}

	private int getLegendShiftSizeRight(int shiftX) {
		return Math.max(0,(80 - shiftX)/2);
	}

	/**
	 * Centres two targets of width w with a 280-pixel gap: for a panel 1000 wide, (1000-438-280)/2
	 * = 141, and the remote target starts at (1000+280)/2 = 640, which is 141+219+280.
	 */
	private int getLocalTargetX() {
		return (this.getWidth() - 2*w - 280)/2;
	}

	/**
	 * Centres the target vertically: a panel 500 high gives (500-370)/2 = 65; the remote target
	 * uses the same Y.
	 */
	private int getLocalTargetY() {
		return (this.getHeight() - h)/2;
	}

	private int getRemoteTargetX() {
		return (this.getWidth() + 280)/2;
	}

	private int getRemoteTargetY() {
		return getLocalTargetY();
	}
	

	/**
	 * The remote alert icon sits 141 pixels right of the remote target's X and 41 pixels above its
	 * Y.
	 */
	private int getRemoteTargetAlertIconX() {		
		int XMARGIN = 30;
		return getRemoteTargetX() + 111 + XMARGIN;
	}
	
	private int getRemoteTargetAlertIconY() {
		int TARGET_ALERT_PLACE = 41;
		return getRemoteTargetY() - TARGET_ALERT_PLACE;
	}

	
	/**
	 * Both patch panels sit 85 pixels above their target. The local one is shifted 108 pixels
	 * right of the local target's X, and the remote one 20 pixels right of the remote target's X.
	 */
	private int getLocalPPX() {
		return getLocalTargetX() + 108;
	}

	private int getLocalPPY() {
		return getLocalTargetY() - 85;
	}

	private int getRemotePPX() {
		return getRemoteTargetX() + 20;
	}

	private int getRemotePPY() {
		return getRemoteTargetY() - 85;
	}
	
    /**
     * Gen3 systems use the measured image sizes; other systems use fixed sizes of 36 by 47 for FC
     * and 44 by 50 for iSCSI.
     */
    private int getPortW(boolean isLocalMachine) {
    	if (isGen3System(isLocalMachine))
    		return TargetProtocols.isFC(this.targetProtocol) ? portFCWGen3 : this.portiScsiWGen3;
    	return TargetProtocols.isFC(this.targetProtocol) ? 36 : 44;
    }

    private int getPortH(boolean isLocalMachine) {
    	if (isGen3System(isLocalMachine))
    		return TargetProtocols.isFC(this.targetProtocol) ? portFCHGen3 : this.portiScsiHGen3;	
    	return TargetProtocols.isFC(this.targetProtocol) ? 47 : 50;
    }
	

 }
