/*
 * Static helpers for data migrations. They build "dm_activate", "dm_deactivate", "dm_delete" and
 * "dm_test" commands keyed by each migration's local name and pass them to shared command runners.
 * They also provide read-only checks over a selection and open the property, connectivity and
 * create dialogs. Batch operations wrap each local name in a SingleCommandChangingData and hand
 * the list to MultipleCommandsUtil.runMultipleCommand with "vol=" as the parameter prefix. Single
 * operations quote the name and run one full command string. Both delete paths confirm with the
 * user first. Every list-taking method casts its elements to DataMigration, so callers must pass
 * only data migration objects.
 */
package com.obtaren.mirror.actions;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.objects.DataMigration;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.dialogs.drp.CreateDataMigration;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class DMUtils {
	
	private static final Logger log = Logger.getLogger(DMUtils.class);

	/**
	 * performs activate/deactivate DM operation for multiple DMs 
	 */
	public static void activateMultipleDMs(ArrayList<XIVAbstractObject> theDMs, Component refComponent, boolean activate, MultipleCommandUserInterface caller){

		// Activation runs with freeze changes turned off, whereas deleteMultipleDMs turns the flag
		// on before its batch.
		XIVState.getCurrentSystem().setFreezeChanges(false);
		// Holds one entry per selected migration, in the same order as theDMs.
		ArrayList<SingleCommandChangingData> volumesName = new ArrayList<SingleCommandChangingData>();
		String object = "data migration";
		
		String action;
		String actionProgressive;
		String command;
		if(activate){
			action = "activate";
			actionProgressive = "Activating";
			// The trailing space separates the command from its argument, as in activateDM where
			// "vol=" and the quoted name are appended directly.
			command = "dm_activate ";
		}
		else{
			action = "deactivate";
			actionProgressive = "Deactivating";
			command = "dm_deactivate ";
		}
		// Inserting at index i on a list that grows in step with i is the same as appending.
		for(int i=0; i < theDMs.size(); i++){
			DataMigration theDM = (DataMigration)theDMs.get(i);
			volumesName.add(i, new SingleCommandChangingData(theDM.getLocalName(), object));
		}
		MultipleCommandsUtil.runMultipleCommand(command, "vol=", volumesName, refComponent, command, "Failed to " + action, actionProgressive, true,caller);
	}
	
	
	
	/**
	 * performs activate/deactivate DM operation for a single DM
	 */
	public static boolean activateDM(DataMigration theDM, Component refComponent, boolean activate) {
		String dmName = theDM.getLocalName();
		log.debug("Going to " + (activate ? "activate" : "deactivate") + " data migration of " + dmName);
		String command = activate ? "dm_activate " : "dm_deactivate ";
		// Builds "dm_activate vol=" or "dm_deactivate vol=" followed by the name as returned by
		// StorageUtil.addQuoteToName.
		String fullCommand = command + "vol=" + StorageUtil.addQuoteToName(dmName);			
		StorageFunctions.runVolumeSetCommand(refComponent, command, fullCommand);
		// Returns true without inspecting the outcome of runVolumeSetCommand.
		return true;
	}


	
	/**
	 * verifies whether all targets of DM are connected 
	 */
	public static boolean isAllDMTargetsConnected(List<XIVAbstractObject> theDMs) {
		// Stops at the first migration whose target, found by its target index, is not connected.
		// An empty list returns true.
		for (XIVAbstractObject oneDM : theDMs) {
			DataMigration theDM = (DataMigration)oneDM;
			Target mirrorTarget  = (Target)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.TARGET, theDM.getTargetIndex());
			if (!mirrorTarget.isConnected()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * verifies if at least one of the given data migrations is inactive 
	 */
	public static boolean isOneDMInactive(List<XIVAbstractObject> DMs) {
		// Returns true as soon as one inactive migration is found. An empty list returns false.
		for (XIVAbstractObject oneDM : DMs) {
			if (!((DataMigration)oneDM).isActive()) {
				return true;
			}
		}
		return false;
	}

	
	/**
	 * performs delete DM operation for a single DM 
	 */
	public static boolean deleteSingleDM(DataMigration theDM, Component refComponent){
		String dmName = theDM.getLocalName();
		log.debug("Going to delete data migration " + dmName);
		String command = "dm_delete ";
		String fullCommand = command + "vol=" + StorageUtil.addQuoteToName(dmName);
		
		String message = XIVProperties.getInstance().getMessageProperty("DATA_MIGRATION_DELETE",dmName);
		// Declining the confirmation returns false before any command is sent. True therefore
		// means the command was issued, not that it succeeded.
		if(!MessageDialogs.confirmMessage(message, "Delete Data Migration")){
			return false;
		}
		log.debug("deleting");
		
		StorageFunctions.runVolumeSetCommand(refComponent, "dm_delete ", fullCommand);
		return true;
		
	}

	
	
	/**
	 * performs delete DM operation for multiple DMs 
	 */
	public static boolean deleteMultipleDMs(List<XIVAbstractObject> theDMs, Component refComponent,MultipleCommandUserInterface caller){
		
		String message = XIVProperties.getInstance().getMessageProperty("DATA_MIGRATION_DELETE_MULTIPLE");
		if(!MessageDialogs.confirmMessage(message, "Delete Multiple Data Migrations")){
			return false;
		}
		// The freeze flag is set only after confirmation, so a cancelled delete leaves it
		// unchanged.
		XIVState.getCurrentSystem().setFreezeChanges(true);
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
		for(int i=0; i < theDMs.size(); i++){
			DataMigration theDM = (DataMigration)theDMs.get(i);
			// Entries are labelled "volume" here, while the activation batch labels them "data
			// migration".
			names.add(i, new SingleCommandChangingData(theDM.getLocalName(), "volume"));
		}
		// Passes false where the activation batch passes true for the same argument position.
		MultipleCommandsUtil.runMultipleCommand("dm_delete ", "vol=", names, refComponent, "dm_delete ", "Couldn't delete data migration for","Deleting data migration for", false, caller);
		return true;
	}
	
	/**
	 * verifies if all the given DMs are in the synchronized or RPO OK status
	 */
	public static boolean isAllDMsSynchronized(List<XIVAbstractObject> theDMs) {
		for (XIVAbstractObject selectedDM : theDMs) {
			// A migration passes only if its status equals SYNCHRONIZED or RPO_OK. An empty list
			// returns true.
			if (!((DataMigration)selectedDM).getStatus().equals(Mirror.SyncStatus.SYNCHRONIZED) && !((DataMigration)selectedDM).getStatus().equals(Mirror.SyncStatus.RPO_OK)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Runs dm_test directly through AdministratorCmd against the current system's unique id and
	 * shows the returned message to the user. No confirmation is asked.
	 */
	public static void testDataMigration(DataMigration theDM,Component refComponent){
		String dmName = theDM.getLocalName();
		log.debug("Going to test data migration " + dmName);
		String command = "dm_test ";
		String fullCommand = command + "vol=" + StorageUtil.addQuoteToName(dmName);
		
		log.debug("testing");
		
		ScriptCommandResultObject result = AdministratorCmd.getInstance().launchSetCommand(XIVState.getCurrentSystem().getUniqueId(), "dm_test ", fullCommand);
		String title = "Test Data Migration to volume " + dmName;
		// An empty XML message is reported as success. Any other text is shown verbatim under the
		// same title.
		if (Util.isEmpty(result.getXMLmsg())) {
			MessageDialogs.showMessage("Command executed successfully.", title, 2, true);
		} else {
			MessageDialogs.showMessage(result.getXMLmsg(), title);
		}
	}
	

	/**
	 * show properties of a single DM
	 */
	public static void showDMProperties(DataMigration oneDM){

		// Size, block count and serial come from the local volume, found by the migration's local
		// index. The remaining fields come from the migration itself.
		Volume localVolume = (Volume)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.VOLUME, oneDM.getLocalIndex());
		
		String volumeName = oneDM.getLocalName();
		// intValue() truncates any fraction. This figure is displayed with a "GB" suffix.
		int volumeConsumeSize = localVolume.getSize().intValue();
		long volumeBlockSize = localVolume.getSizeInBlocks();
		String remoteLun = oneDM.getRemoteLUN().toString();
		String remoteMachineName = oneDM.getTargetName(); 
		String linked = oneDM.isLinked().booleanValue()? "UP": "DOWN";
		boolean activated = oneDM.isActive();
		String sourceUpdating = oneDM.getType().equals(DataMigration.SyncType.DATA_MIGRATION_UPDATE_SOURCE)? "yes": "no"; 
		String serial =  StorageFunctions.getVolDisplaySerial(localVolume.getSerialNumber()).toString();
		Mirror.SyncStatus status = oneDM.getStatus();
		
		// Eleven label/value rows. Adding a row means growing the first dimension and filling both
		// cells.
		String[][] volumeProperties = new String[11][2];
		volumeProperties[0][0] = Constants.SnapsTablesColumns.NAME.getColumnName();
		volumeProperties[0][1] = volumeName.trim();
		volumeProperties[1][0] = "Size";
		// Blocks are multiplied by 512 as a long before formatting. For example, 2,097,152 blocks
		// give 1,073,741,824 bytes, followed by "(2097152 Blocks)".
		volumeProperties[1][1] = StorageUtil.getFormattedSize(volumeBlockSize*512L) + " (" + volumeBlockSize + " Blocks)";
		volumeProperties[2][0] = "Size on Disk";
		volumeProperties[2][1] = volumeConsumeSize + " GB";
		volumeProperties[3][0] = Constants.SnapsTablesColumns.SERIAL.getColumnName();
		volumeProperties[3][1] = serial;
		volumeProperties[4][0] = Constants.SnapsTablesColumns.ROLE.getColumnName();
		volumeProperties[4][1] = "Migration Destination";
		volumeProperties[5][0] = Constants.SnapsTablesColumns.LINK.getColumnName();
		volumeProperties[5][1] = linked;
		volumeProperties[6][0] = Constants.SnapsTablesColumns.ACTIVE.getColumnName();
		volumeProperties[6][1] = activated? "yes": "no";
		volumeProperties[7][0] = Constants.SnapsTablesColumns.RDF_BAR.getColumnName();
		// An inactive migration shows "Inactive" instead of its sync status display name.
		volumeProperties[7][1] = activated? status.getDisplayName(): "Inactive";
		volumeProperties[8][0] = "Source Updating";
		volumeProperties[8][1] = sourceUpdating;
		volumeProperties[9][0] = "Remote LUN";
		volumeProperties[9][1] = remoteLun;
		volumeProperties[10][0] = Constants.SnapsTablesColumns.REMOTE_SYSTEM.getColumnName();
		volumeProperties[10][1] = remoteMachineName;

		XIVPropertyWindow pDialog = new XIVPropertyWindow(volumeProperties, XIVLayout.pTextSnapsNameWidth, "Data Migration Properties");
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		pDialog.setVisible(true);
	}

	
	/**
	 * show target connectivity of a single DM
	 */
	public static void ShowMigrationConnectivity(DataMigration theDM){
		String targetName = theDM.getTargetName();
		// Opens the mirror connectivity frame for the current machine and this migration's target
		// name, with true as the third parameter.
		XIVPortal.switchToFrame(XIVLayout.MIRROR_CONNECTIVITY_FRAME,new ConnectivityStage.ConnectivityFrameParameter(XIVState.getCurrentSystem().getMachineName(), targetName, true));
	}
	
	
	/**
	 * opens the create data migration dialog
	 */
	public static void createDataMigration(){
		CreateDataMigration createDM = new CreateDataMigration();
		createDM.setLocationRelativeTo(XIVPortal.getPortalPanel());		
		createDM.setVisible(true);
	}
	
	/**
	 * Keeps only targets whose getType() returns the string "no". The search value is null because
	 * the filter ignores it.
	 */
	public static Collection<XIVAbstractObject> getDMTargets(){
		Collection<XIVAbstractObject> targets = ObjectsManager.getInstance().getObjectsByFilter(ObjectsManager.ObjectType.TARGET, null, new ObjectsFilter() {
			@Override
			public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
				return ((Target)obj).getType().equals("no");
			}	
		});
		return targets;
	}
	
	/**
	 * Applies the same type filter as getDMTargets and additionally requires the target to be
	 * connected.
	 */
	public static Collection<XIVAbstractObject> getConnectedDMTargets(){
		Collection<XIVAbstractObject> targets = ObjectsManager.getInstance().getObjectsByFilter(ObjectsManager.ObjectType.TARGET, null, new ObjectsFilter() {
			@Override
			public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
				return ((Target)obj).getType().equals("no") && ((Target)obj).isConnected();
			}	
		});
		
		return targets;
		
	}
}
