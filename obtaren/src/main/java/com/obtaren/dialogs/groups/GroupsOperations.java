/*
 * Static helpers that build host port commands and run them through StorageFunctions against a
 * reference component. Each maps the port type to an fcaddress= or iscsi_name= argument and quotes
 * the host and port names.
 */
package com.obtaren.dialogs.groups;

import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.XIVState;

import java.awt.Component;

import org.apache.log4j.Logger;

public class GroupsOperations {

	private final static Logger log = Logger.getLogger(GroupsOperations.class);
	
	public static boolean addPortToHost(String hostName, String portName, String portField, boolean detField, Component refComponent){
		String field;
		log.debug("Going to add port " + portName + " to host " + hostName); 
		field = portField;
		// When detField is true, portField is a GUI type name: the first entry of HOST_TYPES_GUI
		// selects fcaddress= and any other selects iscsi_name=. Otherwise portField is used as
		// given, so it must already end with "=".
		if (detField) {
			if (portField.equals(Constants.HOST_TYPES_GUI[0])) {
				field = "fcaddress=";
			} else {
				field = "iscsi_name=";
			}
		}
		String fullCommand = "host_add_port host="+ StorageUtil.addQuoteToName(hostName) + " " + field + StorageUtil.addQuoteToName(portName);
		// The port name is registered before the command runs and is cleaned again if the command
		// fails.
		XIVState.getCurrentSystem().getNewObjectNames().init(portName);
		ScriptCommandResultObject result = StorageFunctions.runCreateSetCommand(refComponent, "host_add_port ",fullCommand,"OPERATION_FAILED","Failed",false);
		if (!result.isSuccessful()) {
			XIVState.getCurrentSystem().getNewObjectNames().clean();
		}
		return result.isSuccessful();
	}	
	
	public static boolean removePortFromHost(String portName, String portType, String hostName, Component refComponent) {
    	String field;
		if (portType.equals(Constants.HOST_TYPES_GUI[0])) {
			field = "fcaddress=";
		} else {
			field = "iscsi_name=";
		}
    	String fullCommand = "host_remove_port host="+StorageUtil.addQuoteToName(hostName) + " " + field + StorageUtil.addQuoteToName(portName);
		log.debug("Going to remove port " + portName + " from host " + hostName); 
		// The command's result is not checked, so this method returns true every time.
		StorageFunctions.runSetCommand(refComponent,"host_remove_port ", fullCommand);
		return true;
	}
}
