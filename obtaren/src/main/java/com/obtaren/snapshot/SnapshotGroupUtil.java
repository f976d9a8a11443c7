/*
 * Runs user actions on snapshot groups selected in an internal frame's table: delete, disband,
 * overwrite, rename, delete-priority change, duplicate, lock/unlock and a properties window, plus
 * checks over a selection. Most actions follow the same order: read the selected row, ask for
 * confirmation or input, build a command string from Constants fragments and the name quoted by
 * StorageUtil.addQuoteToName, run it through StorageFunctions, then call
 * ChangesPoller.notifyChangesGetNeeded. When several rows are selected, the batch paths set
 * freezeChanges on XIVState's current system and pass one SingleCommandChangingData entry per
 * group to MultipleCommandsUtil.runMultipleCommand. All methods are static and share only the
 * logger.
 */
package com.obtaren.snapshot;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrame;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.objects.SnapshotGroup;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.dialogs.volumes.CreateClone;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class SnapshotGroupUtil {
	
	/**
	 * Shared by every static method here for debug tracing of the action about to run.
	 */
	public static Logger log=Logger.getLogger(SnapshotsUtil.class);
		
		/**
		 * This method controls snapshot groups delete
		 * @param frame
		 */
		public static void deleteSnapshotGroups(XIVAbstractInternalFrame frame){
			// The selected row count picks the path: more than one row goes to the batch overload;
			// otherwise the single selected row object is cast to SnapshotGroup.
			if(frame.getSelectedRowCount() > 1){
				SnapshotGroupUtil.deleteSnapshotGroups(frame.getSelectedRowObjects(),frame);
			}
			else{
				SnapshotGroupUtil.deleteSnapshotGroup((SnapshotGroup)frame.getSelectedRowObject(),frame);
			}
		}
		
		/**
		 * This method controls snapshot groups delete
		 * @param selectedRowObject
		 * @param frame
		 */
		private static void deleteSnapshotGroup(SnapshotGroup selectedRowObject, XIVAbstractInternalFrame frame)
		{
			// Deletes one group: build the command, confirm, run it, then ask the poller to
			// refresh.
			String snapshotGroupName = selectedRowObject.getName();
			log.debug("Going to delete clone set "+snapshotGroupName);
			
			// The command is built before confirmation. For a group "sg1" it is the delete
			// fragment, then the name keyword fragment, then addQuoteToName("sg1").
			String fullCommand = Constants.CG_CLONE_SET_DELETE[1] + Constants.CLONE_SET_NAME[1] + StorageUtil.addQuoteToName(snapshotGroupName);
			// If the user declines, the method returns before any command runs and before the
			// poller is notified.
			if (!MessageDialogs.confirmMessage(
			        XIVProperties.getInstance().getMessageProperty(
			                "VOLUME_CS_DELETE",Constants.CLONE_SET_STRING[1],snapshotGroupName),
			        "Delete Snapshots Group")) {
			    return;
			}
			log.debug("deleting");
			
			// The boolean result is not checked, so the poller below is notified whether or not
			// the command succeeded.
			StorageFunctions.runVolumeSetCommand(frame, Constants.CG_CLONE_SET_DELETE[1], fullCommand); 
			
			ChangesPoller.getInstance().notifyChangesGetNeeded();
		}
		
		/**
		 * This method deletes multiple snapshot groups
		 * @param selectedRowObjects
		 * @param frame
		 */
		private static void deleteSnapshotGroups(ArrayList selectedRowObjects, XIVAbstractInternalFrame frame) {
			// One generic confirmation covers the whole batch; the message is given the clone-set
			// string but no group names.
			String message = XIVProperties.getInstance().getMessageProperty("VOLUME_CS_DELETE_MULTIPLE",Constants.CLONE_SET_STRING[1]);
			if(!MessageDialogs.confirmMessage(message,"Delete Multiple Snapshots Groups"))
				return;
			
			// The freeze flag is set on the current system before the batch is built; this class
			// never sets it back to false.
			XIVState.getCurrentSystem().setFreezeChanges(true);
			ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
			// Every selected object is cast to SnapshotGroup, so a row of another type throws
			// before any command runs.
			for (Object object : selectedRowObjects) {
				String snapshotGroupName = (((SnapshotGroup)object).getName());
				// Delete entries carry the delete command constant as their second value, whereas
				// disband entries carry the clone-set string.
				names.add(new SingleCommandChangingData(snapshotGroupName, Constants.CG_CLONE_SET_DELETE[1]));
			}
			
			// The batch call gets the command, the name keyword, the entries, "Couldn't delete" as
			// failure text, "Deleting" as progress text and false for the boolean, where disband
			// passes true.
			MultipleCommandsUtil.runMultipleCommand(Constants.CG_CLONE_SET_DELETE[1], Constants.CLONE_SET_NAME[1], names, frame, 
					Constants.CG_CLONE_SET_DELETE[1], "Couldn't delete", "Deleting", false, frame);
			ChangesPoller.getInstance().notifyChangesGetNeeded();
			
		}
		
		/**
		 * This method checks if some of the selected snapshot groups have mapped volumes.
		 * @param selectedRowObjects
		 * @return
		 */
		public static boolean areSnapGroupsHaveMappedVols(ArrayList<XIVLogicalObject> selectedRowObjects){
			// Returns true at the first group that has a mapped volume; an empty list returns
			// false.
			for (XIVLogicalObject snapGroups : selectedRowObjects) {
				String snapGroupName = snapGroups.getName();
				// Each group triggers a full filtered scan of all volumes through
				// getSnapshotGroupVolumes.
				if(SnapshotsUtil.isOneVolIsMapped(getSnapshotGroupVolumes(snapGroupName)))
					return true;
						
			}
			return false;
		}
		
		/**
		 * This method returns the volumes that are contained in the given snapshot group
		 * @param snapshotGroupName
		 * @return
		 */
		public static Collection<XIVAbstractObject> getSnapshotGroupVolumes(String snapshotGroupName){
			// ObjectsManager runs the filter over VOLUME objects with the group name as the search
			// value; the filter casts each object to Volume.
			Collection<XIVAbstractObject> allSnapshotGroupVols = ObjectsManager.getInstance().
					getObjectsByFilter(ObjectsManager.ObjectType.VOLUME, snapshotGroupName, new ObjectsFilter() {
			    @Override
			    public boolean doesObjectMatchCriteria(XIVAbstractObject obj,Object searchVal) {
			    	Volume vol = (Volume) obj;
			        // A volume matches only when its snapshot group name equals the given name.
			        return vol.getSnapshotGroupName().equals(searchVal);
			        }
			    });     
			return allSnapshotGroupVols;
		}
		
		/**
		 * This method checks if one of the snapshot group is in unauthorized access control
		 * @param snapshotGroups
		 * @return
		 */
		public static boolean areSnapGroupsHaveAccessControl (Collection<SnapshotGroup> snapshotGroups){
			// Returns false as soon as one group's consistency group has no master volume in the
			// current access control. It returns true otherwise, including for an empty
			// collection.
			for (SnapshotGroup snapGroup : snapshotGroups) {

				String cgName = snapGroup.getConsistencyGroupName();
				// The check uses the master volumes of the consistency group the snapshot group
				// belongs to, not the snapshot volumes themselves.
				Collection<XIVAbstractObject> cgMasterVols = ConsistencyGroupUtil.getCGMasterVols(cgName);
				if(!SnapshotsUtil.isOneVolInCurrentAccessControl(cgMasterVols))
					return false;
				
			}
			return true;
		}
		
		/**
		 * This method controls snapshot group disbandment
		 * @param frame
		 */
		public static void disbandSnapshotGroups(XIVAbstractInternalFrame frame) {
			// Same dispatch as delete: more than one selected row takes the batch path.
			if(frame.getSelectedRowCount() > 1)
				SnapshotGroupUtil.disbandSnapshotGroups(frame.getSelectedRowObjects(),frame);
			else
				SnapshotGroupUtil.disbandSnapshotGroup((SnapshotGroup)frame.getSelectedRowObject(),frame);
			
		}
		
		/**
		 * This method disbands a single snapshot group
		 * @param selectedRowObject
		 * @param frame
		 */
		private static void disbandSnapshotGroup(SnapshotGroup selectedRowObject, XIVAbstractInternalFrame frame) {
			// Disbands one group with the same order as single delete: build, confirm, run,
			// notify.
			String snapshotGroupName = selectedRowObject.getName();
			log.debug("Going to disband clone set "+snapshotGroupName);
			
			// For "sg1" this is the disband fragment, the name keyword and the quoted name.
			String fullCommand = Constants.CG_CLONE_SET_DISBAND[1] + Constants.CLONE_SET_NAME[1] + StorageUtil.addQuoteToName(snapshotGroupName);
			if (!MessageDialogs.confirmMessage(
               XIVProperties.getInstance().getMessageProperty("VOLUME_CS_DISBAND",Constants.CLONE_SET_STRING[1],snapshotGroupName),
                "Disband Snapshots Group")) {
				return;
			}
			
			log.debug("disbanding");
			
			// The result is not checked here either, so the refresh request follows any outcome.
			StorageFunctions.runVolumeSetCommand(frame, Constants.CG_CLONE_SET_DISBAND[1], fullCommand); 
			
			ChangesPoller.getInstance().notifyChangesGetNeeded();
		}
		
		
		/**
		 * This method disbands multiple snapshot groups
		 * @param selectedRowObjects
		 * @param frame
		 */
		private static void disbandSnapshotGroups(ArrayList selectedRowObjects, XIVAbstractInternalFrame frame) {
			
			// The batch confirmation message receives CLONE_STRING, while the single path passes
			// CLONE_SET_STRING.
			if(!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_CS_DISBAND_MULTIPLE",
	                Constants.CLONE_STRING[1]),"Disband Multiple Snapshots Groups"))
				return;
			
			// Freeze is set before the entries are built, as in batch delete.
			XIVState.getCurrentSystem().setFreezeChanges(true);
			ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
			for (Object object : selectedRowObjects) {
				String snapshotGroupName = (((SnapshotGroup)object).getName());
				names.add(new SingleCommandChangingData(snapshotGroupName, Constants.CLONE_SET_STRING[1]));
			}
			
			log.debug("disbanding");
			
			// Same call shape as batch delete but with "Can't disband", "Disbanding" and true as
			// the boolean.
			MultipleCommandsUtil.runMultipleCommand(Constants.CG_CLONE_SET_DISBAND[1], Constants.CLONE_SET_NAME[1], names, frame, 
					Constants.CG_CLONE_SET_DISBAND[1], "Can't disband", "Disbanding", true, frame);
			ChangesPoller.getInstance().notifyChangesGetNeeded();
		}
		
		/**
		 * This method overwrites the snapshot group with a new snapshot of its consistency group
		 * @param frame
		 */
		public static void overwriteSnapshotGroup(XIVAbstractInternalFrame frame) {
			// Only the single selected row is used, even if more rows are selected.
			SnapshotGroup snapGroup = (SnapshotGroup)frame.getSelectedRowObject();
			String snapshotGroupName = (snapGroup.getName());
			if(!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty(
	               "VOLUME_CG_CLONE_SET_OVERWRITE",Constants.CLONE_SET_STRING[1],snapshotGroupName),
	               "Overwrite Snapshots Group")) 
				return;
			
			// The overwrite targets the group's consistency group, taking a new snapshot of it
			// under the existing group name.
			String cgName = snapGroup.getConsistencyGroupName();
			
			log.debug("Going to overwrite clone set"+snapshotGroupName+" of consistency group " + cgName);
			// For cg "cg1" and group "sg1": the create fragment, "cg=" plus the quoted "cg1", a
			// space, the overwrite fragment, then the quoted "sg1".
			String fullCommand = Constants.CG_CLONE_SET_CREATE[1] + "cg=" + StorageUtil.addQuoteToName(cgName) + " " +
			 Constants.OVERWRITE[1] +  StorageUtil.addQuoteToName(snapshotGroupName);
			
			log.debug("overriding - updating");
			// CLONE_CREATE is passed as the command label, while the command text starts with
			// CG_CLONE_SET_CREATE.
			StorageFunctions.runVolumeSetCommand(frame, Constants.CLONE_CREATE[1], fullCommand);
			  
			ChangesPoller.getInstance().notifyChangesGetNeeded();
		}
		
		
		/**
		 * This method controls snapshot group rename
		 * @param frame
		 */
		public static void rename(XIVAbstractInternalFrame frame) {
			// The row is cast to XIVLogicalObject and then to SnapshotGroup to read the name.
			XIVLogicalObject obj = (XIVLogicalObject)frame.getSelectedRowObject();
			String snapshotGroupName = (((SnapshotGroup)obj).getName());
			String newName;
		
			XIVDialogParm parm = new XIVDialogParm();
			// The dialog starts with the current name in its return string. Afterwards it holds
			// the entered name, or null when the dialog was cancelled.
			parm.setReturnString(snapshotGroupName);
			
			parm.setObjectType(ObjectsManager.ObjectType.VOLUME); 
			// Names longer than 63 characters are limited by the dialog parameters.
			parm.setMaxLength(63);
			String type = "Snapshot Group";
			
			XIVDialog renameDialog = new XIVDialog("Rename "+type+" "+snapshotGroupName,"Enter New "+type
					+" Name",2,3,parm);
			
			renameDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
			// The modal flag stays true only while the dialog is showing; setVisible blocks until
			// the dialog closes.
			XIVPortal.setModalDialogIsOpened(true);
	        renameDialog.setVisible(true); 			
	        XIVPortal.setModalDialogIsOpened(false);
	        
	       	newName = parm.getReturnString();
	       	// A null return string means cancel, so no command is built or run.
	       	if(newName == null)
	        	return;
	       	
	       	log.debug("Going to rename "+type +" "+snapshotGroupName+" to "+newName);
	       	
	       	String fullCommand = "";
			String renameCommand = "";
			
			// The rename command text comes from StorageFunctions, given the new name and then the
			// old one.
			fullCommand= StorageFunctions.getCloneSetRenameCommand(newName, snapshotGroupName);
			renameCommand = Constants.CG_CLONE_SET_RENAME[1];
			
			// Unlike delete and disband, the poller is notified only when the run reports success.
			if(StorageFunctions.runVolumeSetCommand(frame, renameCommand, fullCommand))
				ChangesPoller.getInstance().notifyChangesGetNeeded();
		}
		
		/**
		 * This method changes snapshot group delete priority.
		 * @param frame
		 */
		public static void changeSnapshotsPriority(XIVAbstractInternalFrame frame){
			// One row changes its priority through the single dialog; more rows use the batch
			// version.
			if(frame.getSelectedRowCount() > 1){
				SnapshotGroupUtil.changeSnapshotsPriority(frame.getSelectedRowObjects(),frame);
			}
			else{
				SnapshotGroupUtil.changeSnapshotPriority((SnapshotGroup)frame.getSelectedRowObject(),frame);
			}
			
		}
	

	/**
	 * This method is responsible for changing the snapshot group delete priority.
	 * @param snapGroup
	 * @param frame
	 */
	public static void changeSnapshotPriority(SnapshotGroup snapGroup, XIVAbstractInternalFrame frame) {
		
		// The dialog is seeded with currentPriority-1, clamped at 0. For example, priority 3 gives
		// initial index 2, and priority 0 gives 0.
		int currentPriority = snapGroup.getDeletePriority();
		
		// get new priority form user
	    int pIndex = StorageFunctions.openSelectPriorityDialog(Math.max(currentPriority-1,0),"Select Deletion Priority");
	    // A negative index from the dialog means the user cancelled.
	    if(pIndex<0)// cancel button
	    	return;
	    // If the returned index equals the stored priority, no command is sent.
	    if(pIndex==currentPriority)// user choose same priority as before 
	    	return;   
	    log.debug("Going to change snapshot group "+snapGroup.getName()+" priority to "+pIndex);
	 
	    // For "sg1" and index 2: the priority fragment, the name keyword, the quoted "sg1", then "
	    // delete_priority=2".
	    String fullCommand = Constants.CG_CLONE_SET_PRIORITY[1] + Constants.CLONE_SET_NAME[1] + StorageUtil.addQuoteToName(snapGroup.getName())
	    		+ " " + "delete_priority=" + pIndex;
	 		        	 		        	 
	    log.debug("changing priority");
	    
	    StorageFunctions.runVolumeSetCommand(frame, Constants.CG_CLONE_SET_PRIORITY[1], fullCommand);
		   
	    ChangesPoller.getInstance().notifyChangesGetNeeded();
		
	}
	
	
	/**
	 * This method changes priority in case of multiple snapshot group selections 
	 * @param snapGroups
	 * @param frame
	 */
	public static void changeSnapshotsPriority(List<XIVAbstractObject> snapGroups, XIVAbstractInternalFrame frame) {
		// The batch dialog always starts at index 0, since the groups may have different
		// priorities.
		int pIndex = StorageFunctions.openSelectPriorityDialog(0,"Select Deletion Priority");
	    if(pIndex<0)// cancel button
	    	return;
	    
	    XIVState.getCurrentSystem().setFreezeChanges(true);
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
		for (XIVAbstractObject obj : snapGroups) 
		{
			SnapshotGroup snapGroup = ((SnapshotGroup)obj);
			String snapshotGroupName = snapGroup.getName();
			// Groups already at the chosen priority stay in the list but are flagged to be
			// ignored.
			boolean ignoreCommand = snapGroup.getDeletePriority().intValue() == pIndex;
			names.add(new SingleCommandChangingData(snapshotGroupName, Constants.CLONE_SET_STRING[1], ignoreCommand));
		}
		
		// This command holds the priority but no name; the names travel separately as entries,
		// with the name keyword passed beside them.
		String fullCommand = Constants.CG_CLONE_SET_PRIORITY[1] + "delete_priority=" + pIndex;
				    		        	 		        	 
	     log.debug("changing priority");
	    
	     // The progress text embeds the index, for example "Changing to 2 the delete priority of".
	     MultipleCommandsUtil.runMultipleCommand(fullCommand, Constants.CLONE_SET_NAME[1], names, frame,
	    		 Constants.CLONE_CHANGE_PRIORITY[1], "Can't change delete priority for" , "Changing to "+pIndex+
	    		 " the delete priority of", true, frame);
		   
	    ChangesPoller.getInstance().notifyChangesGetNeeded();
		
	}

	/**
	 * This method is responsible for snapshot group duplicate
	 * @param frame
	 */
	public static void duplicate(XIVAbstractInternalFrame frame) {	
		
		// get snapshot group data
		String snapgroupName = ((XIVLogicalObject)frame.getSelectedRowObject()).getName();
	    
		// A plain duplicate needs only the group name: there is no dialog and no confirmation.
		log.debug("Going to duplicate snapshot group to volume "+ snapgroupName);
		String fullCommand =  Constants.CG_CLONE_SET_DUPLICATE[1] + Constants.CLONE_SET_NAME[1] + StorageUtil.addQuoteToName(snapgroupName);
			
		log.debug("duplicating");
		
		// runCreateSetCommand returns a result object rather than a boolean, so the IDs of the
		// created objects can be read from it.
		ScriptCommandResultObject result = StorageFunctions.runCreateSetCommand(frame, Constants.CLONE_DUPLICATE[1], fullCommand);
		
		// On failure nothing else happens: the new-object list and the poller are left untouched.
		if(result.isSuccessful())
        {
	       // The current system's new-object ID list is cleared and then refilled from the result,
	       // so only this duplicate's IDs remain.
	       XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();
	       XIVState.getCurrentSystem().getNewObjectsObjectIDs().addAll(result.getObjectId());
	       
		   ChangesPoller.getInstance().notifyChangesGetNeeded();
        }
	    
	}
	
	/**
	 * This method controls advanced duplicate of the snapshot group 
	 * @param frame
	 */
	public static void duplicateAdvanced(XIVAbstractInternalFrame frame){
		
		// get snapshot group data
		SnapshotGroup snapshotGroup = (SnapshotGroup)frame.getSelectedRowObject();
		// The advanced path only opens CreateClone, seeded with the group name, its current
		// priority and two true flags. Any command or refresh happens inside that dialog, not
		// here.
		String snapgroupName = snapshotGroup.getName();
		int currentPriority = snapshotGroup.getDeletePriority();
		
		log.debug("Going to duplicate snapshot group " + snapshotGroup);
		
		// create dialog with default values from snapshot group
		CreateClone newCloneDialog = new CreateClone(snapgroupName,currentPriority, true, true);
		newCloneDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		// The modal flag brackets the blocking setVisible call, as in rename.
		XIVPortal.setModalDialogIsOpened(true);
		newCloneDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);	
	}
	/**
	 * This method returns true if one of the snapshot group is locked
	 * @param selectedRowObjects
	 * @return
	 */
	public static boolean isOneSnapshotGroupLocked(ArrayList selectedRowObjects) {
		// Returns true at the first locked group; an empty list returns false.
		for (Object object : selectedRowObjects) {
			SnapshotGroup snapGroup = (SnapshotGroup)object;
			if(snapGroup.isLocked())
				return true;
		}
		return false;
	}
	
	/**
	 * This method returns true if one of the snapshot group is unlocked
	 * @param selectedRowObjects
	 * @return
	 */
	public static boolean isOneSnapshotGroupUnlocked(ArrayList selectedRowObjects) {
		// Returns true at the first unlocked group; an empty list returns false.
		for (Object object : selectedRowObjects) {
			SnapshotGroup snapGroup =(SnapshotGroup)object;
			if(!snapGroup.isLocked())
				return true;
		}
		return false;
	}
	/**
	 * This method controls single/multiple lock of snapshot group
	 * @param frame
	 * @param lock
	 */
	public static void lockSnapshotGroups(XIVAbstractInternalFrame frame, boolean lock) {
		// The poller is notified after either path, including when the user cancels the unlock
		// confirmation.
		if(frame.getSelectedRowCount() > 1)
			SnapshotGroupUtil.doLockSnapshotGroups(frame,lock);
		else
			SnapshotGroupUtil.doLockSnapshotGroup(frame,lock);
		
		ChangesPoller.getInstance().notifyChangesGetNeeded();
	}
	
	private static void doLockSnapshotGroups(XIVAbstractInternalFrame frame, boolean lock) {
		// Only unlocking asks for confirmation; a batch lock starts at once.
		if (!lock)
		{
			if(!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_CS_UNLOCK_MULTIPLE"),
	            "Unlock Multiple Snapshots Groups"))
				return;
		}
		
		XIVState.getCurrentSystem().setFreezeChanges(true);
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
		for (Object obj : frame.getSelectedRowObjects()) 
		{
			SnapshotGroup snapGroup = (SnapshotGroup)obj;
			String snapshotGroupName = snapGroup.getName();
			// A group already in the requested state is flagged to be ignored. For example,
			// locking an already locked group sends nothing for it.
			boolean ignoreCommand = lock == snapGroup.isLocked();
			names.add(new SingleCommandChangingData(snapshotGroupName, Constants.CLONE_SET_STRING[1], ignoreCommand));
		}
		
		// All three strings follow the direction. For lock=false the batch gets the unlock
		// command, "Can't unlock" and "Unlocking".
		String command = lock ? Constants.CG_CLONE_SET_LOCK[1] : Constants.CG_CLONE_SET_UNLOCK[1];
		String action  = lock ? "lock": "unlock";
		String actionProgressive = lock ? "Locking" : "Unlocking";
		
		MultipleCommandsUtil.runMultipleCommand(command, Constants.CLONE_SET_NAME[1], names, frame, 
				command, "Can't " + action, actionProgressive, false, frame);	
	}

	private static void doLockSnapshotGroup(XIVAbstractInternalFrame frame, boolean lock) {

		// The single path reads the one selected row and, as in the batch path, confirms only for
		// unlock.
		SnapshotGroup snapGroup = ((SnapshotGroup)frame.getSelectedRowObject());
		log.debug("Going to "+(lock ? "lock" : "unlock") + " clone set " + snapGroup.getName());
		
		if (!lock)
		{
			// this warning is not set for locking clones
			if(!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_CS_UNLOCK"),
	            "Unlock Snapshots Group"))
				return;
		}
		
		// For lock=true and "sg1": the lock fragment, the name keyword and the quoted "sg1";
		// unlock swaps only the first fragment.
		String fullCommand = (lock ? Constants.CG_CLONE_SET_LOCK[1] : Constants.CG_CLONE_SET_UNLOCK[1]) 
				+ Constants.CLONE_SET_NAME[1] + StorageUtil.addQuoteToName(snapGroup.getName());
		StorageFunctions.runVolumeSetCommand(frame, Constants.CG_CLONE_SET_LOCK[1], fullCommand);
	}

	
	/*
	 * Show snapshot group properties (currently only: name,consistency group and pool)
	 */
	public static void showSnapshotGroupProperties(SnapshotGroup snapGruop) {
		 
		 // Only the name is trimmed for display; the consistency group and pool names are shown as
		 // returned.
		 String csName = snapGruop.getName();
		 String cgName = snapGruop.getConsistencyGroupName();
		 String poolName = snapGruop.getPoolName();
		 
		 String title = "Snapshot Group Properties";
		 // A three-row, two-column table: column 0 holds the label and column 1 the value.
		 String[][] csProperties = new String[3][2];
		 
		 csProperties[0][0] = "Name"; 
		 csProperties[0][1] = csName.trim();
		 csProperties[1][0] = "Consistency Group"; 
		 csProperties[1][1] = cgName;
		 csProperties[2][0] = "Pool"; 
		 csProperties[2][1] = poolName;
		 		 
		 // The window's width comes from XIVLayout.pTextSnapsNameWidth.
		 XIVPropertyWindow pDialog = new XIVPropertyWindow(csProperties, XIVLayout.pTextSnapsNameWidth, title); 
		 pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		 // The modal flag is true only while the blocking properties window is open.
		 XIVPortal.setModalDialogIsOpened(true);
		 pDialog.setVisible(true);
		 XIVPortal.setModalDialogIsOpened(false);
		 
	}
 
}
