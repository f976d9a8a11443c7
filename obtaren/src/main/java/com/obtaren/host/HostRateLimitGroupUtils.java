/*
 * Runs every user action on performance classes (host rate limit groups): create, edit, rename,
 * delete, moving hosts between classes, and a properties view. Each action shows a dialog, or asks
 * for confirmation, and then builds CLI command strings from HostConstants, with each name wrapped
 * by addQuoteToName. It passes these to StorageFunctions, which runs them for the given component.
 * The group and host objects come from ObjectsManager. The class stores limits per interface
 * module, and system-wide totals are found by multiplying by getNumberOfInterfaceModules.
 */
package com.obtaren.host;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.HostRateLimitGroup;
import com.obtaren.common.objects.Module;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.Util;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Utility to create/edit/delete Host Rate Limit Groups
 */

public class HostRateLimitGroupUtils {
	
	private static final Logger log = Logger.getLogger(HostRateLimitGroupUtils.class);

	
	/**
	 * Create host rate limit group dialog and command
	 * @param refComponent window associated with current call
	 */
	public static ScriptCommandResultObject createHostRateLimitGroup(Component refComponent){
		// A null group opens the dialog in create mode; it returns null when the user cancels.
		CreateHostRateLimitGroup ugDialog = new CreateHostRateLimitGroup(null);
		ugDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());			
		ugDialog.setVisible(true);
		if (ugDialog.isCanceled()) {
		    return null;
		}
		String hrlgNewName = ugDialog.getHRLGroupName();
		String hrlgNewIops = ugDialog.getHRLGroupMaxIopsPerInterface();
		String hrlgNewBw= ugDialog.getHRLGroupMaxBwPerInterface();
		log.debug("Going to create Performance Class "+hrlgNewName);
		String command = HostConstants.HRL_GROUP_NEW+ HostConstants.HRL_GROUP_CMD_GROUP_ATT+addQuoteToName(hrlgNewName);
		// The class is created first with no limits; the rate command is only sent if creation
		// succeeded and at least one limit field is non-blank.
		ScriptCommandResultObject resultObject = StorageFunctions.runCreateSetCommand(refComponent, HostConstants.HRL_GROUP_NEW, command,"OPERATION_FAILED","Failed",true);
		if ((!Util.isEmptyTrimmed(hrlgNewIops) || !Util.isEmptyTrimmed(hrlgNewBw))&&resultObject.isSuccessful()) {
			//if the iops and/or bw were changed from default
			command = HostConstants.HRL_GROUP_SET_RATE+HostConstants.HRL_GROUP_CMD_GROUP_ATT+addQuoteToName(hrlgNewName);
			if (!Util.isEmptyTrimmed(hrlgNewIops)){
				// Each limit is appended only when its field is non-blank, so a blank field leaves
				// that limit at the class's default.
				command +=HostConstants.HRL_GROUP_CMD_MAX_IO_ATT+hrlgNewIops+" ";
			}
			if (!Util.isEmptyTrimmed(hrlgNewBw)){
				command +=HostConstants.HRL_GROUP_CMD_MAX_BW_ATT+hrlgNewBw+" ";
			}
			resultObject = StorageFunctions.runCreateSetCommand(refComponent, HostConstants.HRL_GROUP_SET_RATE, command,"OPERATION_FAILED","Failed",true);
		
		}
		return resultObject;		
		
	}
	
	 /**
     * This method is in charge of the Renaming Host Rate Limit Group of the selected group
     * @return True if the Host Rate Limit Group was renamed successfully, otherwise false 
     */
	
	public static boolean renameHostRateLimitGroup(HostRateLimitGroup group, XIVAbstractInternalFrameWithXTable xTableFrame){
		
		String selectedGroup=group.getName();
		String newName=StorageFunctions.openRenameDialog(selectedGroup, ObjectType.HOST_RATE_LIMIT_GROUP, false);
		if (newName==null)
		{
			return false; //dialog was canceled by the user
		}								
		// A new name that matches the old one once trimmed sends no command and returns false, the
		// same as a cancel.
		if (!newName.trim().equals(selectedGroup)){
			// For a rename of a to b this builds perf_class_rename perf_class="a" new_name="b".
			String command=HostConstants.HRL_GROUP_RENAME+HostConstants.HRL_GROUP_CMD_GROUP_ATT+addQuoteToName(selectedGroup)+" "+HostConstants.HRL_GROUP_CMD_NEW_NAME_ATT+addQuoteToName(newName);
			return StorageFunctions.runSetCommand(xTableFrame,HostConstants.HRL_GROUP_RENAME, command,"OPERATION_FAILED","Failed",true);
		}
		return false;
	}
	
	/**
	 * Edit host rate limit group dialog and command
	 * @param refComponent window associated with current call
	 */
	public static ScriptCommandResultObject editHostRateLimitGroup(HostRateLimitGroup editedGroup, Component refComponent){
		// Passing the existing group fills the dialog with its current name and limits.
		CreateHostRateLimitGroup ugDialog = new CreateHostRateLimitGroup(editedGroup);
		ugDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());			
		ugDialog.setVisible(true);
		if (ugDialog.isCanceled()) {
		    return null;
		}
		String hrlgNewName = ugDialog.getHRLGroupName();
		String hrlgNewIops = ugDialog.getHRLGroupMaxIopsPerInterface();
		String hrlgNewBw= ugDialog.getHRLGroupMaxBwPerInterface();
		log.debug("Going to edit Performance Class "+hrlgNewName);
		
		ScriptCommandResultObject resultObject = null;
		String command;
		// The rename runs first, so that the rate command below can address the class by its new
		// name.
		if (!hrlgNewName.trim().equals(editedGroup.getName())){
			//if group name was changed
			command = HostConstants.HRL_GROUP_RENAME+ HostConstants.HRL_GROUP_CMD_GROUP_ATT+addQuoteToName(editedGroup.getName())+ " "+HostConstants.HRL_GROUP_CMD_NEW_NAME_ATT+ addQuoteToName(hrlgNewName);			
			resultObject = StorageFunctions.runCreateSetCommand(refComponent, HostConstants.HRL_GROUP_RENAME, command,"OPERATION_FAILED","Failed",true);			
		}
		
		// A failed rename returns at once, so no limits are changed; resultObject stays null when
		// the name is unchanged.
		if (resultObject!=null && ! resultObject.isSuccessful()) {
			return resultObject; //just return the result for message purpose
			
		}
		
		// Limits are compared as text with the group's current integer values; if neither changed
		// and the name was kept, the method returns null.
		if (!hrlgNewIops.trim().equals(editedGroup.getMaxIoRate().toString()) || !hrlgNewBw.trim().equals(editedGroup.getMaxBwRate().toString())) {
			// if IOps or BW were changed
			command = HostConstants.HRL_GROUP_SET_RATE+HostConstants.HRL_GROUP_CMD_GROUP_ATT+addQuoteToName(hrlgNewName);
			if (!hrlgNewIops.equals(editedGroup.getMaxIoRate().toString())){
				if (hrlgNewIops.equals(""))
				{
					// A cleared field is sent as 0, which showHostRateLimitGroupProperties shows
					// as "No Limit".
					hrlgNewIops = "0";
				}
				command +=HostConstants.HRL_GROUP_CMD_MAX_IO_ATT+hrlgNewIops+" ";
			}
			if (!hrlgNewBw.equals(editedGroup.getMaxBwRate().toString()))
			{
				if (hrlgNewBw.equals(""))
				{
					hrlgNewBw = "0";
				}
				command +=HostConstants.HRL_GROUP_CMD_MAX_BW_ATT+hrlgNewBw+" ";
			}
			resultObject = StorageFunctions.runCreateSetCommand(refComponent, HostConstants.HRL_GROUP_SET_RATE, command,"OPERATION_FAILED","Failed",true);

			
		}
		return resultObject;		
		
	}
	
	
	
	
	/**
	 * Deletes the selected host rate limit group
	 * @param theGroup the selected group
	 * @return true if command executes successfully, otherwise false
	 */
	public static boolean deleteHostRateLimitGroup( HostRateLimitGroup theGroup, Component refComponent){
		String selectedGroup=theGroup.getName();
		// The confirmation text is a message property filled with the group name; declining
		// returns false without running a command.
		String message = XIVProperties.getInstance().getMessageProperty("HRL_GROUP_DELETE", selectedGroup);
		if (!MessageDialogs.confirmMessage(message, "Delete Performance Class"))
			return false;
		String fullCommand=(HostConstants.HRL_GROUP_DELETE+ HostConstants.HRL_GROUP_CMD_GROUP_ATT+addQuoteToName(selectedGroup));
		log.debug("deleting hrl group");
		return StorageFunctions.runSetCommand(refComponent, HostConstants.HRL_GROUP_DELETE, fullCommand);
		
		
	}
	
	
	public static boolean removeHostsFromHostRateLimitGroup(Host[] hosts, Component refComponent){
		//Stops at the first failure; returns true if every host was removed
		boolean notFailed=true;
		// Each host is removed without its own prompt, because withWarning is false.
		for (int i=0; i< hosts.length && notFailed; i++){
			notFailed=removeHostFromHostRateLimitGroup(hosts[i], refComponent, false);
		}
		return notFailed;
	}
	


	public static boolean removeHostFromHostRateLimitGroup(Host theHost,	Component refComponent) {
		return removeHostFromHostRateLimitGroup(theHost, refComponent, true);
	}
	
	
	/**
	 * With withWarning set, the user must confirm first; the command names only the host, not its
	 * class.
	 */
	public static boolean removeHostFromHostRateLimitGroup(Host theHost,	Component refComponent, boolean withWarning) {
		if (withWarning){
			String message = XIVProperties.getInstance().getMessageProperty("HRL_GROUP_REMOVE_HOST", theHost.getName());
			if (!MessageDialogs.confirmMessage(message, "Remove Host From Group"))
				return false;
		}
		String fullCommand=(HostConstants.HRL_GROUP_REMOVE_HOST+ HostConstants.HRL_GROUP_CMD_HOST_ATT+addQuoteToName(theHost.getName()));
		log.debug("removing host from hrl group");
		boolean runSetCommand = StorageFunctions.runSetCommand(refComponent, HostConstants.HRL_GROUP_REMOVE_HOST, fullCommand);
		
		return runSetCommand;
		
	}


	/**
	 * Each host name is resolved through ObjectsManager and removed without a prompt; the results
	 * of the remove commands are ignored.
	 */
	public static void removeAllHostsFromGroup(HostRateLimitGroup theGroup, Component refComponent) {
		List<String> hosts = theGroup.getHostsNames();
		for (String hostName : hosts) {
			Host host = (Host) ObjectsManager.getInstance().getObjectByName(ObjectType.HOST, hostName);
			removeHostFromHostRateLimitGroup(host, refComponent,false);
		}
	}


	/**
	 * Stops at the first host that fails to be added and reports nothing back to the caller.
	 */
	public static void addHostsToHostRateLimitGroup(Host[] theHost, HostRateLimitGroup theGroup, Component refComponent) {
		boolean notFailed=true;
		for (int i=0; i< theHost.length && notFailed; i++){
			notFailed=addHostToHrlGroup(refComponent, theGroup, theHost[i]);
		}
			
	}
	
	
	
	/**
	 * Builds perf_class_add_host perf_class="group" host="host", quoting both names.
	 */
	private static boolean addHostToHrlGroup(Component refComponent, HostRateLimitGroup theGroup, Host theHost){
		//Returns true if the command succeeded
		//This function does not use warnings - they must be handled before the flow came to this method
		String fullCommand=(HostConstants.HRL_GROUP_ADD_HOST+ HostConstants.HRL_GROUP_CMD_GROUP_ATT+addQuoteToName(theGroup.getName())+" "
				           +HostConstants.HRL_GROUP_CMD_HOST_ATT+addQuoteToName(theHost.getName()));	
		log.debug("adding host to hrl group");
		boolean runSetCommand = StorageFunctions.runSetCommand(refComponent, HostConstants.HRL_GROUP_ADD_HOST, fullCommand);
	
		return runSetCommand;
	}

	public static boolean openAddHostToHrlGroupDialog(List<Host> theHosts, Component refComponent) {
		XIVDialogParm parm = new XIVDialogParm();
		// Copies the full list of classes so that each selected host's current class can be left
		// out of the choices.
		Collection<XIVAbstractObject> hrlGroupsToChooseFrom = new ArrayList<XIVAbstractObject>(ObjectsManager.getInstance().getObjectsByType(ObjectType.HOST_RATE_LIMIT_GROUP));
		for (Host host : theHosts) {
			String performanceClass = host.getPerformanceClass(XIVState.getCurrentSystem());
			if (performanceClass != null) {
				HostRateLimitGroup oldGroup = (HostRateLimitGroup) ObjectsManager.getInstance().getObjectByName(ObjectType.HOST_RATE_LIMIT_GROUP, performanceClass);
				hrlGroupsToChooseFrom.remove(oldGroup);
			}
		}
		parm.setList(hrlGroupsToChooseFrom.toArray() );
		XIVDialog hrlgDialog = new XIVDialog("Add Hosts to Performance Class", "Select Performance Class", 2, 5, parm);
		hrlgDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		// The portal's modal flag is held only while the blocking dialog is shown.
		XIVPortal.setModalDialogIsOpened(true);
		hrlgDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
		String hrlgName = parm.getReturnString();
		// No selection returns false before any command runs.
		if (hrlgName == null)
			return false;
		boolean wasRemoved = true;
		for (Host host : theHosts) {
			String performanceClass = host.getPerformanceClass(XIVState.getCurrentSystem());
			if (performanceClass != null) {
				// A host already in a class is removed first, with a prompt only when a single
				// host is being moved.
				wasRemoved = removeHostFromHostRateLimitGroup(host, refComponent, theHosts.size() == 1 ? true : false);
			}
			// The host is only added when wasRemoved is true.
			if (wasRemoved) {
				HostRateLimitGroup group = (HostRateLimitGroup) ObjectsManager.getInstance().getObjectByName(ObjectType.HOST_RATE_LIMIT_GROUP, hrlgName);
				addHostToHrlGroup(refComponent, group, host);
			}
		}
		// Once a class is chosen this returns true, whatever the commands report.
		return true;

	}

	public static void showHostRateLimitGroupProperties(HostRateLimitGroup hrl) {
		String name = hrl.getName();
		int iops = hrl.getMaxIoRate();  
		int bandwidth = hrl.getMaxBwRate(); 
		// Totals are the per-interface limits multiplied by the count of interface modules; for
		// example, 1000 IOps with 6 such modules shows 6000.
		int totalIops = getMaxIoRatePerMachine(hrl);  
		int totalBw = getMaxBwRatePerMachine(hrl);  
		
		String title = "Host Rate Limit Group Properties";
		String[][] properties = new String[5][2];
		properties[0][0] = "Name";
		properties[0][1] = name.trim();
		properties[1][0] = "Iops Limit";
		// A limit of 0 is shown as "No Limit".
		properties[1][1] = (totalIops == 0 ? "No Limit" : totalIops+"");
		properties[2][0] = "BW Limit (MBps)";
		properties[2][1] = (totalBw == 0 ? "No Limit" : totalBw+"");	
		properties[3][0] = "Iops Limit Per Interface";
		properties[3][1] = (iops == 0 ? "No Limit" : iops+"");
		properties[4][0] = "BW Limit Per Interface (MBps)";
		properties[4][1] = (bandwidth == 0 ? "No Limit" : bandwidth+"");	
		XIVPropertyWindow pDialog = new XIVPropertyWindow(properties,XIVLayout.pTextConnectivityTestWidth, title);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());			
		pDialog.setVisible(true);
		
	}
	
	
	
	//Helper methods
	public static String addQuoteToName(String name){
		 // Wraps the name in double quotes so that a name with spaces stays one CLI argument.
		 return '\"'+name+'\"';
	}


	public static String[] getHostsOfGroupByName(String hrlGroupName) {
		// "Unlimited Group" is a pseudo-name: it collects every host whose performance class is
		// null or blank, not a stored class.
		if(hrlGroupName.equals("Unlimited Group")){
			List<String> hostsNames = new ArrayList<String>();
			Collection<XIVAbstractObject> hosts = ObjectsManager.getInstance().getObjectsByType(ObjectType.HOST);
			for (XIVAbstractObject oneHost : hosts) {
				Host host = (Host)oneHost;
				String hostName = host.getName();
				String hostHrlGroup = host.getPerformanceClass(XIVState.getCurrentSystem());
				if (hostHrlGroup == null || hostHrlGroup.trim().length()==0){
					hostsNames.add(hostName);
				}
			}
			return hostsNames.toArray(new String[hostsNames.size()]);
		}

		// Any other name is looked up as a stored class, and its host list is returned as an
		// array.
		HostRateLimitGroup hrlGroup = (HostRateLimitGroup) ObjectsManager.getInstance().getObjectByName(ObjectType.HOST_RATE_LIMIT_GROUP, hrlGroupName);     			
		return hrlGroup.getHostsNames().toArray(new String[hrlGroup.getHostsNames().size()]);
	}



	public static Integer getMaxBwRatePerMachine(HostRateLimitGroup hrlGroup) {
		return hrlGroup.getMaxBwRate()*getNumberOfInterfaceModules();
	}



	public static Integer getMaxIoRatePerMachine(HostRateLimitGroup hrlGroup) {
		return hrlGroup.getMaxIoRate()*getNumberOfInterfaceModules();
	}



	/**
	 * Counts the modules that allow IO and have at least one FC or iSCSI port; these multiply the
	 * per-interface limits into system-wide totals.
	 */
	public static short getNumberOfInterfaceModules() {
		short counter = 0;
		Collection<XIVAbstractObject> modules = ObjectsManager.getInstance().getObjectsByType(ObjectType.MODULE);
		for (XIVAbstractObject m : modules) {
			Module module = (Module) m;
			if(module.isIOAllowed() && (module.getFCCount()>0 || module.getISCSICount()>0))
				counter++;
		}
		return counter;
	}





}
