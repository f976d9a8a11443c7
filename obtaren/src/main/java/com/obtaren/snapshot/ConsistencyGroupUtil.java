/*
 * Static helpers that carry out consistency group actions chosen in a table frame and answer
 * questions about a group's volumes from the objects cached by ObjectsManager. Actions read the
 * selected row or rows, may ask the user to confirm or pick in a modal dialog, and build command
 * strings with names quoted by StorageUtil.addQuoteToName. They run these through StorageFunctions
 * for one group or MultipleCommandsUtil for several. Most then call
 * ChangesPoller.notifyChangesGetNeeded so the cached objects are fetched again. In this code a
 * master volume of a group is a volume whose master id is "0", and a snapshot belongs to a
 * snapshot group when its snapshot group name is non-empty.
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
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.ConsistencyGroup;
import com.obtaren.common.objects.DataMigration;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.Pool;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.dialogs.volumes.CreateClone;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.XIVState;
import com.obtaren.user.UserUtils;
import com.obtaren.windows.XIVPortal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ConsistencyGroupUtil {

	public static Logger log = Logger.getLogger(SnapshotsUtil.class);
	
		
	/**
	 * Routes to the batch path when more than one row is selected; otherwise the single selected
	 * row is cast to ConsistencyGroup.
	 */
	public static void deleteConsistencyGroups(XIVAbstractInternalFrame frame) {
		
		if (frame.getSelectedRowCount()>1){
			deleteConsistencyGroups(frame.getSelectedRowObjects(),frame);
		}else {						
			deleteConsistencyGroup((ConsistencyGroup)frame.getSelectedRowObject(),frame);
		}
	}

	/**
	 * The batch path shows one generic confirmation, which mentions clone sets whether or not any
	 * group has them. Only after the user accepts does it set freeze changes on the current system
	 * and queue one cg_delete per group.
	 */
	private static void deleteConsistencyGroups(List<XIVAbstractObject> consGroups, XIVAbstractInternalFrame frame) {
		
		String message = XIVProperties.getInstance().getMessageProperty("VOLUME_CG_DELETE_MULTIPLE_WITH_CLONE_SETS",
				Constants.CLONE_SET_STRING[1]);
		if (!MessageDialogs.confirmMessage(message,
				"Delete Multiple Consistency Groups")) {
			return;
		}
		
		XIVState.getCurrentSystem().setFreezeChanges(true);
		
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
	
		for (int i=0; i<consGroups.size(); i++){
			ConsistencyGroup theCG = (ConsistencyGroup)consGroups.get(i);
			// Inserting at index i, which always equals the current size here, appends, so
			// commands keep the selection order.
			names.add(i,new SingleCommandChangingData(theCG.getName(),"Consistency Group"));
		}
		MultipleCommandsUtil.runMultipleCommand("cg_delete ","cg=",names,frame,
				"cg_delete ", "Couldn't delete", "Deleting",false,frame);
		
		ChangesPoller.getInstance().notifyChangesGetNeeded();
	
	}

	private static void deleteConsistencyGroup(ConsistencyGroup cg, XIVAbstractInternalFrame frame) {
		String cgName = cg.getName();
		log.debug("Going to delete consistency group " + cgName);
		
		// Quoting the name keeps the command parseable when a group name contains spaces.
		String fullCommand = "cg_delete cg=" + StorageUtil.addQuoteToName(cgName);
		String msg = "";
		// The stronger warning is chosen when at least one volume of the group belongs to a
		// snapshot group, because those snapshots are affected by the delete.
		if (!isCGHasSnapshotGroups(cg)){
			msg = XIVProperties.getInstance().getMessageProperty("VOLUME_CG_DELETE",
					cgName);
		} else {
			msg = XIVProperties.getInstance().getMessageProperty("VOLUME_CG_DELETE_WITH_CLONE_SETS",
					cgName,Constants.CLONE_SET_STRING[1]);			
		}
		if (!MessageDialogs.confirmMessage(msg,
				"Delete Consistency Group")) {
			return;
		}
		log.debug("deleting");
		StorageFunctions.runVolumeSetCommand(frame, "cg_delete ", fullCommand);
		ChangesPoller.getInstance().notifyChangesGetNeeded();
	}

	/**
	 * Searches all cached volumes for one in this group with a non-empty snapshot group name. It
	 * returns true as soon as the filter finds any such volume.
	 */
	public static boolean isCGHasSnapshotGroups(ConsistencyGroup cg) {
		
		XIVAbstractObject obj = ObjectsManager.getInstance().
				getObjectByFilter(ObjectsManager.ObjectType.VOLUME,cg.getName(), new ObjectsFilter() {
					@Override
					public boolean doesObjectMatchCriteria(XIVAbstractObject obj,
							Object searchVal) {
						return  (((Volume)obj).getConsistencyGroupName().equals(searchVal) && 
									((Volume)obj).getSnapshotGroupName().length()>0);
					}
				});
		return (obj!=null);
	}


	/**
	 * Compares every group's pool name with the first non-null one seen, and returns true for an
	 * empty list. Example: pools [null, "A", "B"] leave pool null after the first, set it to "A"
	 * at the second and return false at the third.
	 */
	public static boolean isAllCGAreTheSamePool(
			List<ConsistencyGroup> selectedRowObjects) {
	
		String pool = null;
		
		for (ConsistencyGroup consistencyGroup : selectedRowObjects) {
			if (pool==null){
				pool = consistencyGroup.getPoolName();
			} else {
				if (!pool.equals(consistencyGroup.getPoolName())){
					return false;
				}
			}
		}
		
		return true;
	}

	/**
	 * Returns true at the first group with at least one master volume, and false for an empty list
	 * or when no group has any.
	 */
	public static boolean areCGsHaveMasterVol(List<ConsistencyGroup> selectedRowObjects) {
		
		for (ConsistencyGroup cg: selectedRowObjects){
			Collection<XIVAbstractObject> vols = getCGMasterVols(cg.getName());
			if (!vols.isEmpty()) return true;
		}
		return false;
	}


	/**
	 * Selects volumes of the named group whose master id is "0", which leaves out snapshots. The
	 * filter's collection is returned as is.
	 */
	public static Collection<XIVAbstractObject> getCGMasterVols(String cgName) {
		
		Collection<XIVAbstractObject> vols = ObjectsManager.getInstance().
				getObjectsByFilter(ObjectsManager.ObjectType.VOLUME,cgName, new ObjectsFilter() {
					@Override
					public boolean doesObjectMatchCriteria(XIVAbstractObject obj,
							Object searchVal) {
						return  (((Volume)obj).getConsistencyGroupName().equals(searchVal) && 
									((Volume)obj).getMasterId().equals("0"));
					}
				});
		return vols; 
	}

	/**
	 * Only master volumes are checked, so a locked snapshot in the group does not count.
	 */
	public static boolean isCGHasLockedVols(ConsistencyGroup cg) {
		Collection<XIVAbstractObject> vols = getCGMasterVols( cg.getName());
		for (XIVAbstractObject xivAbstractObject : vols) {
			Volume vol = (Volume)xivAbstractObject;
			if (vol.isLocked()) return true; 
		}
		return false;
	}


	public static boolean isCGHasMirroredVols(ConsistencyGroup cg) {
		
		Collection<XIVAbstractObject> vols = getCGMasterVols( cg.getName());
		return SnapshotsUtil.isOneVolHasMirror(vols);
	}

	/**
	 * For each master volume it looks for a data migration entry whose local index equals the
	 * volume's unique id, and stops at the first match.
	 */
	public static boolean isCGHasDataMigrationDefinedVols(ConsistencyGroup cg) {
	
		Collection<XIVAbstractObject> vols = getCGMasterVols( cg.getName());
		for (XIVAbstractObject xivAbstractObject : vols) {
			final Volume vol = (Volume)xivAbstractObject;
			XIVAbstractObject dataMigrationVol = ObjectsManager.getInstance().
					getObjectByFilter(ObjectsManager.ObjectType.DATA_MIGRATION,vol.getUniqueId(), new ObjectsFilter() {
						@Override
						public boolean doesObjectMatchCriteria(XIVAbstractObject obj,
								Object searchVal) {
							return  (((DataMigration)obj).getLocalIndex().equals(searchVal));
						}
					});
			if ((dataMigrationVol!=null)) 
				return true;
		}
		
		return false;
	}

	
	/**
	 * Uses the same single-row or multi-row dispatch as the delete action.
	 */
	public static void moveConsistencyGroupsToPool(XIVAbstractInternalFrame frame) {
	
		if (frame.getSelectedRowCount()>1){
			moveCGsToPool(frame.getSelectedRowObjects(),frame);
		} else {						
			moveCGToPool((ConsistencyGroup)frame.getSelectedRowObject(),frame);
		}
	}

	/**
	 * The destination dialog is seeded with the first group's pool id. A null result means the
	 * user cancelled, and nothing is queued.
	 */
	private static void moveCGsToPool(List<ConsistencyGroup> selectedRowObjects,
			XIVAbstractInternalFrame frame) {
		
		String newPoolName = SnapshotsUtil.getDestPoolName(selectedRowObjects.get(0).getPoolId(),"Consistency Group");
		if (newPoolName==null) return;
		
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
		
		for (ConsistencyGroup theCG : selectedRowObjects) {
			String currentPool = theCG.getPoolName();
			// skip groups that are already in the destination pool
			boolean ignoreCommand = newPoolName.equals(currentPool);
			// Groups already in the destination pool are still listed, but they are flagged so the
			// batch runner can skip their command.
			names.add(new SingleCommandChangingData(theCG.getName(),"Consistency Group", ignoreCommand));
		}
		
		// The pool argument is fixed in the shared command prefix, and the "cg=" key with each
		// group name is passed separately to the batch runner.
		String fullCommand = "cg_move pool=" + StorageUtil.addQuoteToName(newPoolName);
				
		MultipleCommandsUtil.runMultipleCommand(fullCommand, "cg=", names, frame,
				"cg_move ", "Failed to add to pool " + newPoolName + ",",
				"Adding to pool " + newPoolName,true,frame);
		ChangesPoller.getInstance().notifyChangesGetNeeded();
		
	}

	/**
	 * Single move: asks for the destination, returns on cancel, and runs one cg_move carrying both
	 * the group and the pool.
	 */
	private static void moveCGToPool(ConsistencyGroup cg,
			XIVAbstractInternalFrame frame) {
		
		String cgName = cg.getName();
		String newPoolName = SnapshotsUtil.getDestPoolName(cg.getPoolId(),"Consistency Group");
		if (newPoolName==null) return;
		
		log.debug("Going to move consistency group " + cgName + " to Pool " + newPoolName);
		
		String fullCommand = "cg_move cg=" + StorageUtil.addQuoteToName(cgName) + " "
		 	+ "pool=" + StorageUtil.addQuoteToName(newPoolName);
		
		StorageFunctions.runVolumeSetCommand(frame, "cg_move ", fullCommand);
		ChangesPoller.getInstance().notifyChangesGetNeeded();
				
	}
		

	/**
	 * Offers the group's snapshot groups, limited to ones created by application admins when the
	 * current user is one. It shows a message and stops if none exist. A null pick means the
	 * dialog was cancelled. The user must then confirm before the restore command runs.
	 */
	public static void restoreCG(XIVAbstractInternalFrame frame) {
		//choose a clone set of the consistency group to restore the volumes to 
		ConsistencyGroup cg = (ConsistencyGroup)frame.getSelectedRowObject();
		String[] snapshotGroupsList = getCGSnapshotGroups(cg.getName(), UserCategories.isAppAdminUser());
		if (snapshotGroupsList.length==0){
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty(
					"VOLUME_CG_RESTORE_NO_SNAPSHOT_GROUP_FROM",cg.getName()),"Restore Consistency Group", 
					2, true);
			return;
		}
		XIVDialogParm parm = new XIVDialogParm();		
		parm.setList(snapshotGroupsList);
		XIVDialog restoreToCloneSetDialog = new XIVDialog("Restore Consistency Group","Select Snapshots Group",  2,
				5,parm);	
		restoreToCloneSetDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		// setVisible blocks until the modal dialog closes, so the portal's modal flag is true
		// exactly while the dialog is open.
		XIVPortal.setModalDialogIsOpened(true);
		restoreToCloneSetDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
		
		String sourceSnapshotsGroup = parm.getReturnString();
		if (sourceSnapshotsGroup == null) return;		
		
		log.debug("Going to restore snapshots group " + sourceSnapshotsGroup + " to Consistency Group " + cg.getName());

		// The restore command names only the chosen snapshot group, not the consistency group.
		String fullCommand =  Constants.CG_CLONE_SET_RESTORE[1]
						+ Constants.CLONE_SET_NAME[1] + StorageUtil.addQuoteToName(sourceSnapshotsGroup);

		if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_CG_RESTORE",
									cg.getName(),sourceSnapshotsGroup),
				"Restore Consistency Group")) {
			return ;
		}
		log.debug("restoring");

		StorageFunctions.runVolumeSetCommand(frame, Constants.CG_CLONE_SET_RESTORE[1], fullCommand);
		ChangesPoller.getInstance().notifyChangesGetNeeded();			
		
	}
	

	/**
	 * Returns sorted snapshot group names for the group. It first gathers the group's snapshot
	 * volumes and maps each snapshot group name to its volumes.
	 */
	public static String[] getCGSnapshotGroups(String cgName, boolean onlyCreatedByApplicationAdmin) {
		
		log.debug("Find clone sets of " + cgName);
		
		Collection<XIVAbstractObject> snapGroupsSnapshotsList = ObjectsManager.getInstance().
					getObjectsByFilter(ObjectsManager.ObjectType.VOLUME,cgName, new ObjectsFilter() {
						@Override
						public boolean doesObjectMatchCriteria(XIVAbstractObject obj,
								Object searchVal) {
							return  (((Volume)obj).getConsistencyGroupName().equals(searchVal) && 
										((Volume)obj).getSnapshotGroupName().length()>0);
						}
					});
		
		// Map from snapshot group name to its volumes, used only by the non-admin branch.
		Map<String,List<Volume>> snapshotGroupsMap = new HashMap<String,List<Volume>>();
		
		for (XIVAbstractObject xivAbstractObject : snapGroupsSnapshotsList) {
			Volume vol = (Volume)xivAbstractObject;
			List<Volume> snapshots = snapshotGroupsMap.get(vol.getSnapshotGroupName());
			if (snapshots==null){
				snapshots = new ArrayList<Volume>();
				snapshotGroupsMap.put(vol.getSnapshotGroupName(),snapshots);
			}
			snapshots.add(vol);
		}

		String snapshotGroups = "";
		
		Set<String> snapshotGroupsNamesSet = new HashSet<String>();
		
		// Admin branch: a snapshot group is listed if any of its volumes was created by an
		// application admin or by a user that no longer exists. The set stops a group from being
		// added twice.
		if (onlyCreatedByApplicationAdmin){
			//search for clone sets created only by users with application admin profile 
			for (XIVAbstractObject xivAbstractObject : snapGroupsSnapshotsList) {
				Volume vol = (Volume)xivAbstractObject;
				vol.getCreator();
				boolean creatorIsAppAdmin = UserUtils.isUserApplicationAdminOrNotExisting(vol.getCreator());

				if (creatorIsAppAdmin && (!snapshotGroupsNamesSet.contains(vol.getSnapshotGroupName()))){
				
					snapshotGroups += vol.getSnapshotGroupName() + ",";
					snapshotGroupsNamesSet.add(vol.getSnapshotGroupName());
				}
			}
		} else {
			//need to check all volumes in the snapshot group match all volumes in the consistency group
			//search for a matching snapshot group
			for (String snapshotGroupName : snapshotGroupsMap.keySet()) {
				if (snapshotGroupMatchingCGVolumes(snapshotGroupsMap.get(snapshotGroupName),getCGMasterVols( cgName))){
					snapshotGroups += snapshotGroupName + ",";
				}
			}
			
		}
		
		log.debug("Clone Sets created " + snapshotGroups);
		// Splitting an empty string would give one empty element, so an empty result returns a
		// zero-length array instead.
		if (snapshotGroups.length()==0) return new String[0]; 
		// The trailing comma produces no extra element because String.split drops trailing empty
		// strings. For example, "b,a," becomes ["b","a"] and is sorted to ["a","b"].
		String[] cloneSetsArray = snapshotGroups.split(",");
		Arrays.sort(cloneSetsArray);
		return cloneSetsArray;
	}

	/**
	 * Matches when the snapshot list is non-empty, has the same size as the master volume
	 * collection, and every snapshot's master id is the unique id of one of those volumes. For
	 * example, masters {10,11} against snapshot masters {10,12} fail at 12.
	 */
	private static boolean snapshotGroupMatchingCGVolumes(
			List<Volume> snapshotsOfSnapGroup,
			Collection<XIVAbstractObject> collection) {
		if (snapshotsOfSnapGroup.isEmpty()) return false;
		if (snapshotsOfSnapGroup.size()!=collection.size()) return false;
		//check that the master of every snapshot is found in the cg
		for (Volume snapshot : snapshotsOfSnapGroup) {
			if (!isVolumeExistInList(collection,snapshot.getMasterId())) return false;
		}
		
		return true;
	}

	/**
	 * Linear scan comparing unique ids. It returns false for an empty collection.
	 */
	private static boolean isVolumeExistInList(
			Collection<XIVAbstractObject> allCgVolumes, String masterId) {
		
		for (XIVAbstractObject obj : allCgVolumes) {
			if (obj.getUniqueId().equals(masterId)) return true;
		}
		
		return false;
	}

	/**
	 * Creates a new snapshot group for the selected group with no dialog. On success it replaces
	 * the system's list of new object ids with those returned by the command, then asks for a
	 * refresh. On failure it does neither.
	 */
	public static void createSnapshotGroup(XIVAbstractInternalFrame frame) {
		String cgName = ((ConsistencyGroup)frame.getSelectedRowObject()).getName();
		log.debug("Going to create clone set to CG " + cgName);

		String fullCommand = Constants.CG_CLONE_SET_CREATE[1]
		 	+ "cg=" + StorageUtil.addQuoteToName(cgName);
		
		log.debug("creating");
		ScriptCommandResultObject result = StorageFunctions.runCreateSetCommand(frame, Constants.CLONE_CREATE[1], fullCommand);
		if (result.isSuccessful()){
			XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();
			XIVState.getCurrentSystem().getNewObjectsObjectIDs().addAll(result.getObjectId());
			ChangesPoller.getInstance().notifyChangesGetNeeded();
		}

	}
	

	/**
	 * Only opens the CreateClone dialog for the group's name. Any command is run by that dialog,
	 * not here.
	 */
	public static void createSnapshotGroupAdvanced(XIVAbstractInternalFrame element) {
		
		ConsistencyGroup cg = (ConsistencyGroup)element.getSelectedRowObject();
	
		log.debug("Going to create snapshot group to cg " + cg.getName());
		final CreateClone newCloneDialog  = new CreateClone(cg.getName(),-1,true,false);	
		
		newCloneDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		newCloneDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
		
		
	}

	/**
	 * Uses the same selection flow as restore, then reruns the create command with an overwrite
	 * target, which reuses the chosen snapshot group's name. No confirmation is asked, and no
	 * refresh is requested here.
	 */
	public static void overwriteSnapshotGroup(XIVAbstractInternalFrame frame) {
		String cgName = ((ConsistencyGroup)frame.getSelectedRowObject()).getName();
		
		String[] snapshotGroupsList = getCGSnapshotGroups(cgName, UserCategories.isAppAdminUser());
			
		if (snapshotGroupsList.length==0){
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_CG_NO_CLONE_SETS",
														Constants.CLONE_SET_STRING[1]),"Overwrite Snapshots Group", 
														2, true);
			return;
		}
		XIVDialogParm parm = new XIVDialogParm();		
		parm.setList(snapshotGroupsList);
		XIVDialog clOverDialog = new XIVDialog("Overwrite Snapshots Group","Select Snapshots Group",  2,
				5,parm);	
		clOverDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		clOverDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
		
		String cloneName = parm.getReturnString();
		if (cloneName==null) return;
		
		log.debug("Going to overwrite clone set" + cloneName + " of consistency group " + cgName);
		
		String fullCommand = Constants.CG_CLONE_SET_CREATE[1]
					+ "cg=" + StorageUtil.addQuoteToName(cgName) + " "
					+ Constants.OVERWRITE[1] + StorageUtil.addQuoteToName(cloneName);
					
		log.debug("overwriting - updating");
		StorageFunctions.runVolumeSetCommand(frame, Constants.CLONE_CREATE[1], fullCommand);
		
	}

	/**
	 * True when SnapshotsUtil finds a mirror registered under the group's name.
	 */
	public static boolean isCGHasMirror(ConsistencyGroup cg) {
		
		if (SnapshotsUtil.getMirrorByObjName(cg.getName())!=null) return true;
		return false;
		
	}

	/**
	 * Shows a modal two-row table holding the trimmed group name and its pool name.
	 */
	public static void showCGProperties(ConsistencyGroup cg) {
		String cgName = cg.getName();
		
		String poolName = cg.getPoolName(); 
		
		String title = "Consistency Group Properties";
		
		String[][] cgProperties = new String[2][2];
		cgProperties[0][0] = "Name";
		cgProperties[0][1] = cgName.trim();
		
		cgProperties[1][0] = "Pool";
		cgProperties[1][1] = poolName;

		XIVPropertyWindow pDialog = new XIVPropertyWindow(cgProperties,
				XIVLayout.pTextSnapsNameWidth, title);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		pDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
		
		
		
	}

	/**
	 * Resolves the group's pool from the cached pools by the group's pool id.
	 */
	public static Pool getPoolFromCG(ConsistencyGroup cg) {
		return (Pool)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.POOL,cg.getPoolId());
	}

	/*
	 * check if CG can be enlarged with the number of volumes given according to the max volume allowed
	 */
	public static boolean isCGHasEnoughRoom(ConsistencyGroup cg,
			int numberOfRequestedVolumes) {
		// Counts only master volumes against the system limit, and allows reaching it exactly.
		// Example: with a limit of 100, 98 masters plus 3 requested gives 101, so the result is
		// false. 98 plus 2 gives true.
		if ((ConsistencyGroupUtil.getCGMasterVols(cg.getName()).size()+numberOfRequestedVolumes)>XIVState.getCurrentSystemDefs().getMaxVolsInCG()) return false;
		return true;
	}

	/*
	 * Check if the CG is mirror CG and that the list of volumes can be added to this CG  
	 */
	public static boolean isMirroredCGValidForVolumes(ConsistencyGroup cg,
				List<XIVAbstractObject> volumes) {
		// A group with no mirror accepts any volumes. Otherwise all four mirror checks must pass,
		// evaluated in order and stopping at the first failure.
		Mirror cgMirror = SnapshotsUtil.getMirrorByObjName(cg.getName());
		if (cgMirror==null) return true;
		return (SnapshotsUtil.areAllVolsHaveMatchingMirrors(volumes) && 
				SnapshotsUtil.areAllVolsMirrorsPrimary(volumes) &&
				SnapshotsUtil.areAllVolsMirrorsSynched(volumes) &&
				SnapshotsUtil.isValidMirroredCGExist(volumes,cg));
	}




}
