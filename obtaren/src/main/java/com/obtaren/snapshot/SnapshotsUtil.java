package com.obtaren.snapshot;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrame;
import com.obtaren.common.XIVAbstractInternalFrameWithHierarchicalModelObject;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVComponents.List.XIVListString;
import com.obtaren.common.XIVStatus.PoolStatus;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.ConsistencyGroup;
import com.obtaren.common.objects.DataMigration;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.Host.HostType;
import com.obtaren.common.objects.LunMap;
import com.obtaren.common.objects.Mappings;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.Mirror.MirrorObjectType;
import com.obtaren.common.objects.Pool;
import com.obtaren.common.objects.Pool.LockBehavior;
import com.obtaren.common.objects.SystemStatus;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.User;
import com.obtaren.common.objects.UserGroup;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.SubAtomicCommandData;
import com.obtaren.common.util.Util;
import com.obtaren.dialogs.drp.CreateMirror;
import com.obtaren.dialogs.volumes.CreateCG;
import com.obtaren.dialogs.volumes.CreateClone;
import com.obtaren.dialogs.volumes.PoolSizeDialog;
import com.obtaren.dialogs.volumes.VolumeMappingsXModel;
import com.obtaren.dialogs.volumes.VolumeSizeDialog;
import com.obtaren.host.HostsAndClustersXFrame;
import com.obtaren.host.HostsCmd;
import com.obtaren.host.HostsUtils;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.MirrorUtils;
import com.obtaren.snapshot.actions.XIVActionBypassFlashCacheActivate;
import com.obtaren.snapshot.actions.XIVActionBypassFlashCacheDeactivate;
import com.obtaren.snapshot.actions.XIVActionSnapshotChangeDeletionPriority;
import com.obtaren.snapshot.actions.XIVActionSnapshotCopyThisSnapshot;
import com.obtaren.snapshot.actions.XIVActionSnapshotDelete;
import com.obtaren.snapshot.actions.XIVActionSnapshotDuplicate;
import com.obtaren.snapshot.actions.XIVActionSnapshotDuplicateAdvanced;
import com.obtaren.snapshot.actions.XIVActionSnapshotFormat;
import com.obtaren.snapshot.actions.XIVActionSnapshotLock;
import com.obtaren.snapshot.actions.XIVActionSnapshotMapSelectedVolumes;
import com.obtaren.snapshot.actions.XIVActionSnapshotMapSelectedVolumesManually;
import com.obtaren.snapshot.actions.XIVActionSnapshotOverwrite;
import com.obtaren.snapshot.actions.XIVActionSnapshotProperties;
import com.obtaren.snapshot.actions.XIVActionSnapshotRename;
import com.obtaren.snapshot.actions.XIVActionSnapshotResize;
import com.obtaren.snapshot.actions.XIVActionSnapshotRestore;
import com.obtaren.snapshot.actions.XIVActionSnapshotUnlock;
import com.obtaren.snapshot.actions.XIVActionSnapshotViewVolumeMapping;
import com.obtaren.snapshot.actions.XIVActionVolumeAddToCG;
import com.obtaren.snapshot.actions.XIVActionVolumeCopyThisVolume;
import com.obtaren.snapshot.actions.XIVActionVolumeCreateCGWithSelectedVols;
import com.obtaren.snapshot.actions.XIVActionVolumeCreateMirror;
import com.obtaren.snapshot.actions.XIVActionVolumeCreateMirroredSnapshot;
import com.obtaren.snapshot.actions.XIVActionVolumeCreateSnapshot;
import com.obtaren.snapshot.actions.XIVActionVolumeCreateSnapshotAdvanced;
import com.obtaren.snapshot.actions.XIVActionVolumeDelete;
import com.obtaren.snapshot.actions.XIVActionVolumeFormat;
import com.obtaren.snapshot.actions.XIVActionVolumeLock;
import com.obtaren.snapshot.actions.XIVActionVolumeMapSelectedVols;
import com.obtaren.snapshot.actions.XIVActionVolumeMapSelectedVolsManual;
import com.obtaren.snapshot.actions.XIVActionVolumeMoveToPool;
import com.obtaren.snapshot.actions.XIVActionVolumeOverwriteSnapshot;
import com.obtaren.snapshot.actions.XIVActionVolumeProperties;
import com.obtaren.snapshot.actions.XIVActionVolumeRemoveFromCG;
import com.obtaren.snapshot.actions.XIVActionVolumeRename;
import com.obtaren.snapshot.actions.XIVActionVolumeResize;
import com.obtaren.snapshot.actions.XIVActionVolumeRestore;
import com.obtaren.snapshot.actions.XIVActionVolumeUnlock;
import com.obtaren.snapshot.actions.XIVActionVolumeViewVolMapping;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.SystemState;
import com.obtaren.state.SystemState.Version;
import com.obtaren.state.XIVState;
import com.obtaren.user.UserUtils;
import com.obtaren.windows.XIVPortal;
import com.obtaren.xtable.DummyDefaultMutableTreeNode;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableModel;
import com.obtaren.xtable.XTreeBuilder;
import com.obtaren.xtable.XTreeLevel;
import com.obtaren.xtable.XTreeLevelInfo;

import java.awt.Component;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * Utility class for {@link SnapshotsOperations} - to help doing and reuse some
 * operations (used by more than 1 place)
 */
public class SnapshotsUtil {

	public static Logger log = Logger.getLogger(SnapshotsUtil.class);
	
	/**
	 * Get the Created time for display
	 * 
	 * @param str
	 *            The times string
	 * @return The short display string
	 */
	public static String getCreatedTime(String str) {
		// Longer times are cut to their first 16 characters; shorter or null strings are returned
		// unchanged.
		if (str != null && str.length() > 16) {
			return str.substring(0, 16);
		} else {
			return str;
		}
	}

	/**
	 * Get the Mirror for a given Volume
	 * @param vol The volume (can be a master volume or a snapshot with a master volume)
	 * @return The Mirror for the volume if there is one, otherwise null
	 */
	public static Mirror getVolumeMirror(Volume vol) {
		if (vol == null)
			return null;

		// A snapshot is looked up by its master's name, because the mirror belongs to the master
		// volume. A master volume has an empty or null master name and uses its own name.
		String volName = vol.getMasterName();
		if (volName == null || volName.equals("")) {
			volName = vol.getName();
		}
		return getMirrorByObjName(volName);
	}

	/**
	 * Check if all the given volumes have matching mirrors (all should be mirrored to the same target)
	 * @param volumes The volumes list
	 * @return true if all the volumes have matching mirrors, false otherwise 
	 */
	public static boolean areAllVolsHaveMatchingMirrors (List<XIVAbstractObject> volumes) {
		// An empty or null list counts as matching.
		if (volumes == null || volumes.isEmpty())
			return true;

		//We take the first volume, and check that all volumes have mirrors with the same target
		Volume oneVol = (Volume) volumes.get(0);
		Mirror mirrorFromVol = getVolumeMirror(oneVol);
		
		if (mirrorFromVol == null) 
			return false;
		
		String targetName = mirrorFromVol.getTargetName();
		
		//We will return false if we find at least one volume which doesn't have a mirror, or a mirror to another target 
		for (XIVAbstractObject vol : volumes) {
			Mirror mirror = getVolumeMirror((Volume) vol);
			if (mirror == null || !mirror.getTargetName().equals(targetName) ) 
				return false;
		}
		return true;
	}
	
	/**
	 * Check if mirrors of the given volumes are all Primary mirrors or master mirrors
	 * @param volumes The volumes list 
	 * @return true if all mirrors are primary or master, false otherwise
	 */
	public static boolean areAllVolsMirrorsPrimary (List<XIVAbstractObject> volumes) {
		// An empty or null list counts as all primary; any volume without a mirror makes the
		// result false.
		if (volumes == null || volumes.isEmpty())
			return true;

		//We will return false if we find at least one volume which doesn't have a primary mirror
		List<XIVAbstractObject> mirrors = new ArrayList<XIVAbstractObject>(volumes.size());
		for (XIVAbstractObject vol : volumes) {
			Mirror mirror = getVolumeMirror((Volume) vol);
			if (mirror == null) 
				return false;
			
			mirrors.add(mirror);
		}
		
		return !MirrorUtils.isOneMirrorNotPrimary(mirrors);
	}

	/**
	 * Check if mirrors of the given volumes are all synchronized
	 * @param volumes The volumes list 
	 * @return true if all volumes have mirrors and all mirrors are synchronized, false otherwise
	 */
	public static boolean areAllVolsMirrorsSynched (List<XIVAbstractObject> volumes) {
		// An empty or null list counts as synchronized; any volume without a mirror makes the
		// result false.
		if (volumes == null || volumes.isEmpty())
			return true;

		//We will return false if we find at least one volume which doesn't have a mirror
		List<XIVAbstractObject> mirrors = new ArrayList<XIVAbstractObject>(volumes.size());
		for (XIVAbstractObject vol : volumes) {
			Mirror mirror = getVolumeMirror((Volume) vol);
			if (mirror == null) 
				return false;
			
			mirrors.add(mirror);
		}
		
		return MirrorUtils.isAllMirrorsSynchronized(mirrors);
	}

	
	/**
	 * Get the mirror by the name of its local object
	 * @param name The local object name
	 * @return The relevant mirror, or null if not found
	 */
	public static Mirror getMirrorByObjName(String name) {
		
		//A null name has no mirror
		if (name == null) return null;
		
		Mirror mirror = (Mirror) ObjectsManager.getInstance().getObjectByFilter(
				ObjectType.MIRROR, name, new ObjectsFilter() {
					public boolean doesObjectMatchCriteria(XIVAbstractObject obj,
							Object searchVal) {
						return ((Mirror) obj).getLocalName().equals(searchVal);
					}
				});

		return mirror;
	}
	
	/**
	 * Check if the vol has a Mirror
	 * @param vol The volume (can be a master volume or a snapshot with a master volume)
	 * @return True if the volume has a Mirror, false otherwise
	 */
	public static boolean isVolHasMirror(Volume vol) {
		return getVolumeMirror(vol) != null;
		
	}
	
	/**
	 * Gets the Data Migration for a given volume 
	 * @param vol The volume (can be a master volume or a snapshot with a master volume)
	 * @return The Data Migration of this volume if there is one otherwise null
	 */
	public static DataMigration getVolumeDM(Volume vol) {
		
		// A snapshot resolves to its master's data migration in the same way getVolumeMirror does.
		String volName = vol.getMasterName();
		if (volName == null || volName.equals("")) {
			volName = vol.getName();
		}
		
		DataMigration dm =  (DataMigration) ObjectsManager.getInstance().getObjectByFilter(
				ObjectType.DATA_MIGRATION, volName, new ObjectsFilter() {
					public boolean doesObjectMatchCriteria(XIVAbstractObject obj,
							Object searchVal) {
						return ((DataMigration) obj).getLocalName()
								.equals(searchVal);
					}
				});
		
		
		return dm;		
	}
	/**
	 * Checks if a given volume has a data migration
	 * @param vol The volume (can be a master volume or a snapshot with a master volume)
	 * @return True if the volume has DM false otherwise 
	 */
	public static boolean isVolHasDM(Volume vol) {
		return getVolumeDM(vol) != null;
	}

	/**
	 * Check if the given volume has an un-synchronized DM
	 * @param vol The volume (can be a master volume or a snapshot with a master volume)
	 * @return true if the volume has an un-synchronized DM, false otherwise
	 */
	public static boolean isVolHasUnsyncDM(Volume vol) {
		DataMigration dm = getVolumeDM(vol);
		// Only the status text "Synchronized" counts as synchronized; any other status counts as
		// unsynchronized.
		return (dm != null && dm.getStatus() != Mirror.SyncStatus.SYNCHRONIZED);

	}

	/**
	 * Rename operation. Used for Volume, Pool and CG. Will bring up a
	 * dialog to get the new name
	 * @param objType
	 *            The object type (one of ObjectType.VOLUME, ObjectType.POOL and
	 *            ObjectType.CG)
	 * @param frame
	 *            The frame ui calling this method. Used to refresh the
	 *            screen after renaming the object
	 */
	public static boolean rename(ObjectType objType, XIVAbstractInternalFrame frame, boolean isFirstModalDialog) {
		//If it's not a command on a "normal" object, don't deal with it
		if (!(frame.getSelectedRowObject() instanceof XIVLogicalObject))
			return false;
		
		XIVLogicalObject obj = (XIVLogicalObject) frame.getSelectedRowObject();

		String objName = obj.getName();
		XIVDialogParm parm = new XIVDialogParm();
		parm.setReturnString(objName);
		parm.setObjectType(objType);
		// Names are limited to 63 characters in the dialog.
		parm.setMaxLength(63);
		
		//Now, let's prepare the naming for the dialog
		String type;
		// A volume with a master is titled "Snapshot". Other types capitalize their type tag, for
		// example "volume" becomes "Volume".
		if (objType == ObjectType.VOLUME && obj instanceof Volume && !isMasterVolume((Volume) obj)) {
			type = "Snapshot";
		} else if (objType == ObjectType.CG) {
			type = "Consistency Group";
		} else {
			String firstLetterUC = objType.getTypeTag().substring(0,1).toUpperCase();
			type = firstLetterUC + objType.getTypeTag().substring(1); //Volume or Pool
		}

		XIVDialog renameDialog = new XIVDialog("Rename " + type + " " + objName,
				"Enter New " + type + " Name", 2,
				3, parm);
		
		renameDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		
		// Only the first modal dialog sets and clears the portal flag, so a nested call does not
		// clear a flag an outer dialog still relies on.
		if (isFirstModalDialog)
			XIVPortal.setModalDialogIsOpened(true);
		
		renameDialog.setVisible(true);

		if (isFirstModalDialog)
			XIVPortal.setModalDialogIsOpened(false);
		
		String newName = parm.getReturnString();

		// New value wasn't chozen
		if (newName == null) {
			return false;
		}
		log.debug("Going to rename "+ objType.name() +" " + objName + " to " + newName);

		String fullCommand  = "";
		String renameCommand = "";
		
		if (objType == ObjectType.VOLUME) {
			fullCommand = StorageFunctions.getVolumeRenameCommand(newName, objName);
			renameCommand = "vol_rename ";
		} else if (objType == ObjectType.POOL) {
			fullCommand = StorageFunctions.getPoolRenameCommand(newName, objName);
			renameCommand = "pool_rename ";
		} else if (objType == ObjectType.CG) {
			fullCommand = StorageFunctions.getCGRenameCommand(newName, objName);
			renameCommand = "cg_rename ";
			
		}
		
		if (StorageFunctions.runVolumeSetCommand(frame, renameCommand, fullCommand)) {
				
			//Since the object has changed in the system, let's notify the poller to get changed objects as soon as possible
			ChangesPoller.getInstance().notifyChangesGetNeeded();
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Resizing a single Volume. Will bring up the VolumeSizeDialog
	 * 
	 * @param vol
	 *            The specific volume to resize
	 * @return True if the action was successful, false otherwise
	 */
	public static boolean resizeVolume(Volume vol) {
		String volumeIndex = vol.getIndex();
		String volumeName = vol.getName();
		double volumeSize = StorageUtil.convertSizeFromRoundGBToExactSize(vol.getSize());
		long volBlocks = vol.getSizeInBlocks();
		String masterName = vol.getMasterName();
		
		Pool pool = (Pool) ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.POOL, vol.getPoolId());
		
		//A volume without a pool points to a GUI/management version mismatch
		if (pool == null) {
			log.error("Volume with no pool. Check GUI version vs management version.");
			return false;
		}
		double poolFree = StorageUtil.convertSizeFromRoundGBToExactSize(pool.getSoftFree());
		double poolSize = StorageUtil.convertSizeFromRoundGBToExactSize(pool.getSoftSize());
		log.debug("Resize volume " +volumeName+" ("+volumeIndex+") of size " + volumeSize + " of pool " + pool.getName() + " with size " + poolSize + " and free space of " + poolFree);

		//Check if the pool is big enough - compare with rounding so no comparisons of double will be
		//made
		if (Math.round(volumeSize) > Math.round(poolSize)) {
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_NO_STORAGE_IN_POOL",
					pool.getName()), "Resize Volume");
			return false;
		}

		// Dialog mode 2 resizes a snapshot (the volume has a master) and mode 1 resizes a master
		// volume. createNewVolumes uses mode 0 for new volumes.
		int mode = (masterName != null && !masterName.equals("")) ? 2
				: 1;

		VolumeSizeDialog resizeVolumeDialog = new VolumeSizeDialog(mode, null, vol, null);
		resizeVolumeDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		resizeVolumeDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
		return true;
	}

	/**
	 * Resizing a single pool. Will bring up the PoolSizeDialog
	 * 
	 * @param pool
	 *            The specific Pool to resize
	 * @return True if the action was successful, false otherwise
	 */
	public static boolean resizePool(Pool pool) {

		// Using exact values
		String poolIndex = pool.getIndex();
		String poolName = pool.getName();
		double poolFree = StorageUtil.convertSizeFromRoundGBToExactSize(pool.getFree());
		double poolSize = StorageUtil.convertSizeFromRoundGBToExactSize(pool.getSize());
		double poolVolumesSizeTotal = poolSize - poolFree;

		log.debug("Resize pool " + poolName + " (" + poolIndex + ") of size " + poolSize + " with used "	+ poolVolumesSizeTotal);

		// Check if there is enough free space for resizing the pool
		// We will check that there is enough extra space in the system compared to the current
		//size of the pool.
		SystemStatus systemStatus = (SystemStatus) ObjectsManager.getInstance().getObjectsByType(ObjectType.SYSTEM_STATUS).iterator().next();
		// Hard capacity not used by other pools, which is this pool's current size plus the
		// system's free hard space. For example, capacity 1000, used 900 and pool size 200 give
		// 1000 - (900 - 200) = 300.
		double diff = systemStatus.getCapapcity().getHard() - (systemStatus.getUsedCapacityHard() - poolSize);
		
		//Resizing is allowed if more than a volume unit is free, or if exactly a volume unit is free
		//and the pool is bigger than a volume unit
		if (diff > XIVState.getCurrentSystem().VOLUME_UNIT
				|| (poolSize > XIVState.getCurrentSystem().VOLUME_UNIT && diff == XIVState.getCurrentSystem().VOLUME_UNIT)) {
			PoolSizeDialog resizePoolDialog = new PoolSizeDialog(1, pool);
			XIVPortal.setModalDialogIsOpened(true);
			resizePoolDialog.setVisible(true);
			XIVPortal.setModalDialogIsOpened(false);
			return true;
		} else {
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_NO_STORAGE"),
					"Resize Volume");
			return false;
		}
	}

	/**
	 * Helper method for snapshot actions enabling/disabling, to check if one of
	 * the volumes in the given list is locked
	 * 
	 * @param volumes
	 *            The list of volumes to check
	 * @return True if one of the given volumes is locked, false if not or the
	 *         given list doesn't includes Volume object
	 */
	public static boolean isOneVolIsLocked(List<XIVAbstractObject> volumes) {
		for (XIVAbstractObject obj : volumes) {
			
			if (!(obj instanceof Volume)) continue;

			Volume vol = (Volume) obj;
			if (vol.isLocked()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Helper method for snapshot actions enabling/disabling, to check if ALL of
	 * the volumes in the given list are locked
	 * 
	 * @param volumes
	 *            The list of volumes to check
	 * @return True if ALL of the given volumes are locked. In case that at
	 *         least one of them isn't locked - returns false
	 */
	public static boolean areAllVolsLocked(List<XIVAbstractObject> volumes) {
		for (XIVAbstractObject obj : volumes) {
			
			if (!(obj instanceof Volume)) continue;

			Volume vol = (Volume) obj;
			if (!vol.isLocked()) {
				return false;
			}
		}
		return true;

	}

	/**
	 * Helper method for snapshot actions enabling/disabling, to check if at
	 * least one of the volumes in the given list is unlocked
	 * 
	 * @param volumes
	 *            The list of volumes to check
	 * @return True if one of the given volumes is unlocked, false if all is
	 *         locked or the given list doesn't includes Volume object
	 */
	public static boolean isOneVolIsUnlocked(List<XIVAbstractObject> volumes) {
		for (XIVAbstractObject obj : volumes) {
			
			if (!(obj instanceof Volume)) continue;

			Volume vol = (Volume) obj;
			if (!vol.isLocked()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get the underlying volume from either a volume or mirror
	 * @param obj The object tested - can be volume, Mirror or anything else
	 * @return The volume (if the object was a volume or Mirror) or null if the object isn't Volume or Mirror
	 */
	private static Volume getVolumeFromVolOrMirror(XIVAbstractObject obj) {
		Volume vol;
		if (obj instanceof Volume) {
			vol = (Volume) obj;
		} else if (obj instanceof Mirror) {
			Mirror mirror = (Mirror) obj;
			// A mirror resolves to its local volume by index; if that volume is not found, null is
			// returned like for other types.
			vol = (Volume) ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.VOLUME, mirror.getLocalIndex());
		} else {
			return null;
		}
		
		return vol;
	}

	/**
	 * Helper method for snapshot actions enabling/disabling, to check if at
	 * least one of the volumes in the given list is part of a CG
	 * 
	 * @param volumes
	 *            The list of volumes to check
	 * @return True if one of the given volumes is a part of a CG, false if all
	 *         of the volumes aren't part of CG or the given list doesn't
	 *         includes a Volume object
	 */
	public static boolean isOneVolHasCG(List<XIVAbstractObject> volumes) {

		for (XIVAbstractObject obj : volumes) {
			Volume vol = getVolumeFromVolOrMirror(obj);
			
			// A null CG name is not counted, and neither is a non-empty one in isOneVolHasNoCG;
			// only an empty string means "no CG".
			if (vol != null && vol.getConsistencyGroupName() != null
					&& !vol.getConsistencyGroupName().isEmpty())
				return true;
		}
		
		return false;
	}

	public static boolean isOneVolHasNoCG(List<XIVAbstractObject> volumes) {

		for (XIVAbstractObject obj : volumes) {
			Volume vol = getVolumeFromVolOrMirror(obj);

			// Only an empty, non-null CG name counts as no CG here.
			if (vol != null && vol.getConsistencyGroupName() != null
					&& vol.getConsistencyGroupName().isEmpty())
				return true;
		}

		return false;
	}

	/**
	 * Helper method for snapshot actions enabling/disabling, to check if at
	 * least one of the volumes in the given list has mirror
	 * 
	 * @param volumes
	 *            The list of volumes to check
	 * @return True if one of the given volumes has mirror, false otherwise or
	 *         if the given list doesn't includes Volume object
	 */
	public static boolean isOneVolHasMirror(Collection<XIVAbstractObject> volumes) {
		for (XIVAbstractObject obj : volumes) {
			
			if (!(obj instanceof Volume)) continue;

			Volume vol = (Volume) obj;
			if (getVolumeMirror(vol) != null)
				return true;
		}
		
		return false;
	}

	/**
	 * Helper method for snapshot actions enabling/disabling, to check if at
	 * least one of the volumes in the given list has DM
	 * 
	 * @param volumes
	 *            The list of volumes to check
	 * @return True if one of the given volumes has DM, false otherwise or if
	 *         the given list doesn't includes Volume object
	 */
	public static boolean isOneVolHasDM(List<XIVAbstractObject> volumes) {
		
		
		for (XIVAbstractObject obj : volumes) {
			
			if (!(obj instanceof Volume)) continue;

			Volume vol = (Volume) obj;
			if (getVolumeDM(vol) != null)
				return true;
		}
		
		return false;
	}

	/**
	 * Helper method for snapshot actions enabling/disabling, to check if at
	 * least one of the volumes in the given list is mapped
	 * 
	 * @param volumes
	 *            The list of volumes to check
	 * @return True if one of the given volumes is mapped, false otherwise or if
	 *         the given list doesn't includes Volume object
	 */
	public static boolean isOneVolIsMapped(Collection<XIVAbstractObject> volumes) {
		
		for (XIVAbstractObject obj : volumes) {
			if (!(obj instanceof Volume)) continue;

			Volume vol = (Volume) obj;
			if (isVolIsMapped(vol)) 
				return true;
		}
		
		return false;
	}

	public static boolean isVolIsMapped(Volume vol) {
		// Checking the LUN mapping list for the given volume
		Collection<XIVAbstractObject> mappingsList = ObjectsManager.getInstance()
				.getObjectsByType(ObjectType.LUN_MAP);

		for (XIVAbstractObject obj : mappingsList) {
			Mappings mappings = (Mappings) obj;

			if (mappings.getMappings() == null) continue;

			for (LunMap lunMap : mappings.getMappings()) {
				// Mappings are matched by the volume's unique id against every LUN map in the
				// system.
				if (lunMap.getVolumeIndex().equals(vol.getUniqueId()))
					return true;
			}
		}
		return false;
	}

	/**
	 * Check if a Mapping (Lun map) is a map of a given volume to a given
	 * hostOrCluster
	 * 
	 * @param lunToCheck
	 *            The lun to check if it's mapped to the given hostr orcluster
	 * @param hostOrCluster
	 *            The host or cluster to which we should check if the volume is
	 *            mapped
	 * @return True if the volume is mapped to the given hostOrCluster, false
	 *         otherwise
	 */
	public static boolean isLunMapMappedToObject(LunMap lunToCheck,
			XIVAbstractObject hostOrCluster) {
		// Any object that is not a Host is cast to Cluster.
		String mapIndex = (hostOrCluster instanceof Host) ? ((Host) hostOrCluster).getMapIndex()
				: ((Cluster) hostOrCluster).getMapIndex();

		Mappings map = (Mappings) ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.LUN_MAP,
				mapIndex);
		
		if (map == null)
			return false;

		for (LunMap lunMap : map.getMappings()) {
			if (lunMap.getVolumeIndex().equals(lunToCheck.getVolumeIndex())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Helper method for snapshot actions enabling/disabling, to check if at
	 * least one of the volumes in the given list has at least one snapshot
	 * 
	 * @param volumes
	 *            The list of volumes to check
	 * @return True if one of the given volumes has snapshot, false otherwise or
	 *         if the given list doesn't includes Volume object
	 */
	public static boolean isOneVolHasSnapshot(List<XIVAbstractObject> volumes) {

		for (XIVAbstractObject obj : volumes) {
			if (!(obj instanceof Volume)) continue;

			Volume vol = (Volume) obj;
			if (isVolHasSnapshot(vol)) 
				return true;
		}
		
		return false;
	}

	/**
	 * Check if a volume has at least one snapshot
	 * @param vol The volume to check (the volume given should be a master volume)
	 * @return true if the volume has at least one snapshot, false otherwise
	 */
	public static boolean isVolHasSnapshot(Volume vol) {
	
		// Checking if the given volume has any snapshot
		XIVAbstractObject obj  = ObjectsManager.getInstance().getObjectByFilter(ObjectType.VOLUME, vol.getUniqueId(),
				new ObjectsFilter() {
					public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
						// Any volume whose master id equals this volume's unique id is a snapshot
						// of it.
						return ((Volume) obj).getMasterId().equals(searchVal);
					}
				});
		
		return (obj != null);		
	}

	/**
	 * Delete a volume operation. After the user confirms, will execute the
	 * delete command and will ask the system to refresh the data in the
	 * GUI.
	 * @param frame
	 *            The reference frame of the GUI. Used by the dialog showing
	 *            error message. If the actual delete puts messages, the
	 *            messages will be related to the given frame.
	 */
	public static void deleteVolumes(XIVAbstractInternalFrame frame) {

		if (frame.getSelectedRowCount() > 1) {
			deleteVolumes(frame.getSelectedRowObjects(), frame);
		} else {
			deleteVolume((Volume) frame.getSelectedRowObject(), frame);
		}
	}

	@SuppressWarnings("unused")
	private static void deleteVolumes(List<XIVAbstractObject> volumes, XIVAbstractInternalFrame frame) {

		String message = XIVProperties.getInstance().getMessageProperty("VOLUME_DELETE_MULTIPLE");
		if (!MessageDialogs.confirmMessage(message, "Delete Multiple Volumes"))
			return;

		// The freeze is set before a batch command. Unlike the single-volume paths, it is not
		// released here.
		XIVState.getCurrentSystem().setFreezeChanges(true);
		ArrayList <SingleCommandChangingData> names =
				new ArrayList<SingleCommandChangingData>();
			
		int i =0;
		for (XIVAbstractObject obj : volumes) {
			Volume vol = (Volume) obj;
			
			names.add(i++, new SingleCommandChangingData(vol.getName().trim(),  "volume"));
		}
		
		MultipleCommandsUtil.runMultipleCommand("vol_delete ",
				"vol=", names,
				frame,
				"vol_delete ", "Couldn't delete", 
				"Deleting",false, frame);

		//Since objects has changed in the system, let's notify the poller to get changed objects as soon as possible
		ChangesPoller.getInstance().notifyChangesGetNeeded();
		
	}

	private static void deleteVolume(Volume vol, XIVAbstractInternalFrame frame) {

		log.debug("Going to delete volume " + vol.getName());

		String commandName = "vol_delete ";
		String commandArg = "vol=";
		String fullCommand = commandName + commandArg + StorageUtil.addQuoteToName(vol.getName());

		// Make sure we want to DELETE the volume
		String message = "";
		// Volumes with snapshots get a stronger confirmation text that names them.
		if (!isVolHasSnapshot(vol)) {
			message = XIVProperties.getInstance().getMessageProperty("VOLUME_DELETE_1",
					vol.getName());
		} else {
			message = XIVProperties.getInstance().getMessageProperty("VOLUME_DELETE_WITH_CLONES",
					vol.getName(), Constants.CLONE_STRING[1]);
		}
		if (!MessageDialogs.confirmMessage(message, "Delete Volume"))
			return;

		// Executing the delete
		log.debug("deleting volume " + vol.getIndex());
		StorageFunctions.runVolumeSetCommand(frame, commandName, fullCommand);

		//Since the object has changed in the system, let's notify the poller to get changed objects as soon as possible
		ChangesPoller.getInstance().notifyChangesGetNeeded();
	}

	/**
	 * Delete a snapshot operation. After the user confirms, will execute the
	 * delete command. If multiple snapshots are selected, uses multiple commands util.
	 * @param frame
	 *            The reference frame of the GUI. Used by the dialog showing
	 *            error message and in case of multiple snapshots.
	 */
	public static void deleteSnapshots(XIVAbstractInternalFrame frame) {

		if (frame.getSelectedRowCount() > 1) {
			deleteSnapshots(frame.getSelectedRowObjects(), frame);
		} else {
			deleteSnapshot((Volume) frame.getSelectedRowObject(), frame);
		}
	}

	@SuppressWarnings("unused")
	private static boolean deleteSnapshots(List<XIVAbstractObject> snapshots, XIVAbstractInternalFrame frame) {

		if (snapshots.size() == 0)
			return true;

		// The confirmation names the master of the first snapshot only.
		String masterVolume = ((Volume) snapshots.get(0)).getMasterName();
		int indexCommand = 1;
		if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty(
				"VOLUME_DELETE_MANY_CLONES", Constants.CLONE_STRING[indexCommand], masterVolume),
				"Delete Snapshots"))
			return false;

		log.debug("deleting");
		XIVState.getCurrentSystem().setFreezeChanges(true);
		
		ArrayList <SingleCommandChangingData> names =
			new ArrayList<SingleCommandChangingData>();
		
		int i =0;
		for (XIVAbstractObject obj : snapshots) {
			Volume snap = (Volume) obj;
			
			names.add(i++, new SingleCommandChangingData(snap.getName().trim(),  "snapshot"));
		}

		String commandName = Constants.CLONE_DELETE[indexCommand];
		String commandArg = Constants.CLONE_NAME[indexCommand];
		MultipleCommandsUtil.runMultipleCommand(commandName,
					commandArg, names,
					frame,
					commandName, "Can't delete", 
					"Deleting",true, frame);

		return true;
	}

	private static boolean deleteSnapshot(Volume snap, XIVAbstractInternalFrame frame) {

		log.debug("Going to delete volume " + snap.getName());

		String commandName = Constants.CLONE_DELETE[1];
		String commandArg = Constants.CLONE_NAME[1];
		String fullCommand = commandName + commandArg + StorageUtil.addQuoteToName(snap.getName());

		// Are you sure you want to delete?
			String message = XIVProperties.getInstance().getMessageProperty("SNAPSHOT_DELETE_1",
							snap.getName());
		if (!MessageDialogs.confirmMessage(message, "Delete Snapshot"))
			return false;

		log.debug("deleting");
		StorageFunctions.runVolumeSetCommand(frame, "vol_delete ", fullCommand);

		return true;
	}

	/**
	 * Changing snapshot(s) priority. Brings up the "change priority" dialog.
	 * @param frame
	 *            The refrence frame of the screen. Used for show errors and for
	 *            displaying multiple actions error messages
	 */
	public static void changeSnapshotsPriority(XIVAbstractInternalFrame frame) {

		if (frame.getSelectedRowCount() > 1) {
			changeSnapshotsPriority(frame.getSelectedRowObjects(), frame);
		} else {
			changeSnapshotPriority((Volume) frame.getSelectedRowObject(), frame);
		}
	}

	public static boolean changeSnapshotPriority(Volume snap, XIVAbstractInternalFrame frame) {

		String volumeName = snap.getName().trim();
		int currentPriority = snap.getDeletePriority();
		// The dialog preselects index currentPriority - 1, clamped at 0. A negative result means
		// the dialog was cancelled; choosing the current priority sends no command.
		int pIndex = StorageFunctions.openSelectPriorityDialog(Math.max(currentPriority - 1, 0),
				"Select Deletion Priority");

		// Select the new priority for the snapshot
		if (pIndex < 0 || pIndex == currentPriority) {
			return false;
		} else {

			// Execute the "priority change"
			log.debug("Going to change clone " + volumeName + " priority to " + pIndex);
			String fullCommand = Constants.CLONE_CHANGE_PRIORITY[1] + Constants.CLONE_NAME[1]
					+ StorageUtil.addQuoteToName(volumeName) + " " + "delete_priority="
					+ pIndex;
			log.debug("changing");
			StorageFunctions.runVolumeSetCommand(frame, Constants.CLONE_CHANGE_PRIORITY[1], fullCommand);
			return true;
		}
	}

	public static boolean changeSnapshotsPriority(List<XIVAbstractObject> snaps, XIVAbstractInternalFrame frame) {

		
		// Select the new priority for the snapshots
		int pIndex = StorageFunctions.openSelectPriorityDialog(0, "Select Deletion Priority");
		if (pIndex < 0) {
			return false;
		} else {

			XIVState.getCurrentSystem().setFreezeChanges(true);
			
			ArrayList <SingleCommandChangingData> names =
				new ArrayList<SingleCommandChangingData>();
			
			int indexCommand = 1;
			
			//Snapshots which already have the selected priority are ignored
			int i =0;
			for (XIVAbstractObject obj : snaps) {
				Volume snap = (Volume) obj;
				int currentPriority = snap.getDeletePriority();
				// Snapshots that already have the chosen priority stay in the list but are marked
				// to be ignored, so they are skipped without an error.
				boolean ignoreCommand = (currentPriority == pIndex);
				names.add(i++, new SingleCommandChangingData(snap.getName().trim(),
								Constants.CLONE_STRING[indexCommand], ignoreCommand));
			}
			
			// Executign the command - send the multiple commands executing
			String fullCommand = Constants.CLONE_CHANGE_PRIORITY[indexCommand] + "delete_priority=" + pIndex;
			log.debug("changing priority");
			MultipleCommandsUtil.runMultipleCommand(fullCommand,
					Constants.CLONE_NAME[indexCommand], names,
					frame,
					Constants.CLONE_CHANGE_PRIORITY[indexCommand], "Can't change delete priority for", 
					"Changing to " + pIndex + " the delete priority of",true, frame);
			
			return true;
		}
	}

	/**
	 * Main entry point for "format" snapshots. Checks if its an action on 1
	 * snapshot or on more than one snapshot - and send to the relevant operation.
	 * @param frame
	 *            The refrence frame of the screen. Used for show errors and for
	 *            displaying multiple actions error messages
	 */
	public static void formatSnapshots(XIVAbstractInternalFrame frame) {

		if (frame.getSelectedRowCount() > 1) {
			formatSnapshots(frame.getSelectedRowObjects(), frame);
		} else {
			formatSnapshot((Volume) frame.getSelectedRowObject(), frame);
		}
	}

	/**
	 * Formatting a single snapshot. This includes the confirmation and
	 * formatting commands and actions.
	 * 	@param vol
	 *            The volume to format
	 *            @param frame
	 *            The refrence frame of the screen. Used for show errors
	 */
	private static void formatSnapshot(Volume vol, XIVAbstractInternalFrame frame) {

		log.debug("Going to format snapshot " + vol.getName());

		String fullCommand = "snapshot_format " + Constants.CLONE_NAME[1]
				+ StorageUtil.addQuoteToName(vol.getName());

		// Confirm format
		if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty(
				"SNAPSHOT_FORMAT_1", vol.getName(),
				vol.getName()), "Format Snapshot"))
			return;

		// Executing the format
		log.debug("formating volume " + vol.getName());

		if (StorageFunctions.runVolumeSetCommand(frame, "snapshot_format ", fullCommand)) {
			MessageDialogs.showMessage("Command executed successfully.", "Format Snapshot",
					2, true);
			
			//Since the object has changed in the system, let's notify the poller to get changed objects as soon as possible
			ChangesPoller.getInstance().notifyChangesGetNeeded();
		}
	}

	/**
	 * Formatting multiple (2 and more) snapshots. This includes confirmation
	 * dialog, and formatting updates (and use of multiple commands utility)
	 * 		@param volumes
	 *            The volumes to format
	 *            @param frame
	 *            The refrence frame of the screen. Used for show errors and in
	 *            case of multiple actions
	 */
	private static void formatSnapshots(List<XIVAbstractObject> volumes, XIVAbstractInternalFrame frame) {

		// Confirm the format action
		if (!MessageDialogs.confirmMessage(
				XIVProperties.getInstance().getMessageProperty(
						"SNAPSHOT_FORMAT_MULTIPLE"), "Format Snapshots"))
			return;

		XIVState.getCurrentSystem().setFreezeChanges(true);
		
		ArrayList <SingleCommandChangingData> names =
			new ArrayList<SingleCommandChangingData>();
		
		int i =0;
		for (XIVAbstractObject obj : volumes) {
			Volume vol = (Volume) obj;
			
			names.add(i++, new SingleCommandChangingData(vol.getName(), "snapshot"));
		}

		MultipleCommandsUtil.runMultipleCommand("snapshot_format ",
				Constants.CLONE_NAME[1], names,
				frame,
				"snapshot_format ", "Failed to format", 
				"Formatting",false, frame);
		
		//Since objects has changed in the system, let's notify the poller to get changed objects as soon as possible
		ChangesPoller.getInstance().notifyChangesGetNeeded();
	}
	/**
	 * Main entry point for "format" volumes. Checks if its an action on 1
	 * volume or on more than one volume - and send to the relevant operation.
	 * @param frame
	 *            The refrence frame of the screen. Used for show errors  and for
	 *            displaying multiple actions error messages
	 */
	public static void formatVolumes(XIVAbstractInternalFrame frame) {

		if (frame.getSelectedRowCount() > 1) {
			formatVolumes(frame.getSelectedRowObjects(), frame);
		} else {
			formatVolume((Volume) frame.getSelectedRowObject(), frame);
		}
	}

	/**
	 * Formatting a single Volume. This includes the confirmation and
	 * formatting commands and actions.
	 * @param vol
	 *            The volume to format
	 *            @param frame
	 *            The refrence frame of the screen. Used for show errors
	 */
	private static void formatVolume(Volume vol, XIVAbstractInternalFrame frame) {

		log.debug("Going to format volume " + vol.getName());

		String fullCommand = "vol_format vol=" + StorageUtil.addQuoteToName(vol.getName());

		// Confirm format
		if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty(
				"VOLUME_FORMAT_1", vol.getName(), vol.getName()), "Format Volume"))
			return;

		// Executing the format
		log.debug("formating volume " + vol.getName());

		if (StorageFunctions.runVolumeSetCommand(frame,"vol_format ", fullCommand)) {
			MessageDialogs.showMessage("Command executed successfully.", "Format Volume",
					2, true);
			
			//Since the object has changed in the system, let's notify the poller to get changed objects as soon as possible
			ChangesPoller.getInstance().notifyChangesGetNeeded();
		}
	}

	/**
	 * Formatting multiple (2 and more) volums. This includes confirmation
	 * dialog, and formatting updates (and use of multiple commands utility)
	 * 		@param volumes
	 *            The volumes to format
	 *            @param frame
	 *            The refrence frame of the screen. Used for show errors and in
	 *            case of multiple actions
	 */
	private static void formatVolumes(List<XIVAbstractObject> volumes, XIVAbstractInternalFrame frame) {

		// Confirm the format action
		if (!MessageDialogs.confirmMessage(
				XIVProperties.getInstance().getMessageProperty(
						"VOLUME_FORMAT_MULTIPLE"), "Format Volumes"))
			return;

		XIVState.getCurrentSystem().setFreezeChanges(true);
		
		ArrayList <SingleCommandChangingData> names =
			new ArrayList<SingleCommandChangingData>();
		
		int i =0;
		for (XIVAbstractObject obj : volumes) {
			Volume vol = (Volume) obj;
			
			names.add(i++, new SingleCommandChangingData(vol.getName(), "volume"));
		}

		MultipleCommandsUtil.runMultipleCommand("vol_format ",
				"vol=", names,
				frame,
				"vol_format ", "Failed to format", 
				"Formatting",false, frame);
		
		//Since objects has changed in the system, let's notify the poller to get changed objects as soon as possible
		ChangesPoller.getInstance().notifyChangesGetNeeded();
	}
	/**
	 * Adding volume to new CG operation. Will create new CG based on the
	 * selected volumes and their pool, then will add the volumes to the new CG. For multiple volumes selected - uses Multiple commands util.
	 * @param frame
	 *            The reference frame of the GUI. Used by the dialog showing
	 *            error message. If the actual add to CG puts messages (in case of multiple volumes added to a new CG), the
	 *            messages will be related to the given frame.
	 */
	public static void addVolumeToNewCG(XIVAbstractInternalFrame frame) {
		
		if (frame.getSelectedRowCount() == 0)
			return;
		
		if (!(frame.getSelectedRowObject() instanceof Volume))
			return;
		
		Volume vol = (Volume) frame.getSelectedRowObject();

		// The new CG is created in the pool of the first selected volume, and all selected volumes
		// are then added to it.
		String cgName = createConsistencyGroup(vol.getPoolName());
		
		// A null or empty name means the CG dialog was cancelled or created nothing.
		if (cgName == null || cgName.isEmpty()) 
			return;
		
		if (frame.getSelectedRowCount() == 1) {
			moveVolumeToCG((Volume) frame.getSelectedRowObject(), cgName, frame);
		} else {
			moveVolumesToCG(frame.getSelectedRowObjects(), cgName, frame);
		}
	}

	/**
	 * Creates new Consistency Group for a given pool.Opens a CreateCG
	 * dialog.
	 * @param cgPool Name of the Pool, null if no pool pre-selected.
	 * @return Name of created CG, or null if there are no pools or the
	 *         limit of CGs for the system is reached.
	 */
	public static String createConsistencyGroup(String cgPool) {
		//Can't create a CG if there are no pools
		if (ObjectsManager.getInstance().getObjectsCountByType(ObjectType.POOL) == 0) {
			MessageDialogs.showMessage(XIVProperties.getInstance()
					.getMessageProperty("VOLUME_CG_NO_POOL"),
					"Create Consistency Group");
			return null;
		}
		
		// The count plus the CG about to be created must not exceed the system maximum. For
		// example, with a maximum of 256 and 256 existing CGs, creation is refused.
		if (ObjectsManager.getInstance().getObjectsCountByType(ObjectType.CG) + 1 > XIVState
				.getCurrentSystemDefs().getMaxCGs()) {
			// Give an error dialog if we cannot create a new CG
			MessageDialogs.showMessage(
					XIVProperties.getInstance().getMessageProperty("VOLUME_CG_TOO_MANY",
							"" + XIVState.getCurrentSystemDefs().getMaxCGs()),
					"Create Consistency Group");
			return null;
		}
		CreateCG newCGDialog = new CreateCG(cgPool);
		newCGDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		newCGDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);

		return newCGDialog.getCG();
	}

	/**
	 * Moving (adding) selected volume to a Consistency Group.
	 * 
	 * @param vol
	 *            Object representing the volume.
	 * @param cgName
	 *            Consistency Group name to move it to
	 * @param frame
	 *            The reference frame of the GUI. Used by the dialog showing
	 *            error message.
	 */
	public static void moveVolumeToCG(Volume vol, String cgName,XIVAbstractInternalFrame frame) {
		String fullCommand = "";

		// We don't want a refresh of changes
		// until the action is done. So we will "freeze" the changes
		XIVState.getCurrentSystem().setFreezeChanges(true);

		String volumeName = vol.getName();
		log.debug("Going to add volume "+ volumeName + " to CG "+ cgName);
		fullCommand = StorageFunctions.getAddToCGCommand(cgName,volumeName );
		StorageFunctions.runVolumeSetCommand(frame,"cg_add_vol ",fullCommand, true);
	
		XIVState.getCurrentSystem().setFreezeChanges(false);
		//Since the object has changed in the system, let's notify the poller to get changed objects as soon as possible
		ChangesPoller.getInstance().notifyChangesGetNeeded();
		
		return;
	}
	

	/**
	 * Moving Volumes into a cg - can be just creating new cg for the volumes or moving volumes to existing
	 * cg.
	 * 
	 * @param theVolumes
	 *            The list of Volume Objects to move to the cg
	 * @param cgName
	 *            The name of the cg to add the volumes to
	 * @param frame
	 *            The reference frame of the GUI. Used by the dialog showing
	 *            error message and to handle multiple actions.
	 */
	public static void moveVolumesToCG(Collection<XIVAbstractObject> theVolumes,String cgName,
			XIVAbstractInternalFrame frame) {
		String fullCommand = "";

		// In case of multiple actions - we don't want a refresh of changes
		// until all actions will get done. So we will "freeze" the changes
		XIVState.getCurrentSystem().setFreezeChanges(true);

		ArrayList <SingleCommandChangingData> vols = new ArrayList<SingleCommandChangingData>();
		
		int i =0;
		for (XIVAbstractObject obj : theVolumes) {
			Volume vol = (Volume) obj;
			
			vols.add(i++, new SingleCommandChangingData(vol.getName(), "Volume"));
		}
		
		fullCommand = "cg_add_vol cg=" + StorageUtil.addQuoteToName(cgName);

		MultipleCommandsUtil.runMultipleCommand(fullCommand, "vol=", vols, frame, "cg_add_vol ",
				"Failed to add to Consistency Group " + cgName + ",", "Adding to Consistency Group "+cgName,
				true, frame);
		
		//Since objects has changed in the system, let's notify the poller to get changed objects as soon as possible
		ChangesPoller.getInstance().notifyChangesGetNeeded();
	}

	
	/**
	 * Check if the given pool (based on its name) has a CG which isn't mirrored
	 * @param poolName The pool name to check for CGs
	 *            @return True if the pool has a CG which is not mirrored, and false otherwise
	 */
	public static boolean isPoolHasUnmirroredCG(String poolName) {
		
			Collection<XIVAbstractObject> allPoolCG = ObjectsManager
			.getInstance().getObjectsByFilter(ObjectType.CG, poolName,
					new ObjectsFilter() {
						public boolean doesObjectMatchCriteria(XIVAbstractObject obj,
								Object searchVal) {
							return ((ConsistencyGroup) obj).getPoolName()
									.equals(searchVal);
						}
					});

			
			for (XIVAbstractObject obj : allPoolCG) {
				ConsistencyGroup cg = (ConsistencyGroup) obj;

				// Check if the CG is mirrored
				Mirror cgMirror = (Mirror) ObjectsManager
						.getInstance()
						.getObjectByFilter(ObjectType.MIRROR, cg.getUniqueId(),
								new ObjectsFilter() {
									public boolean doesObjectMatchCriteria(
											XIVAbstractObject obj, Object searchVal) {
										return ((Mirror) obj).getLocalIndex()
												.equals(searchVal);
									}
								});

				if (cgMirror == null) 
					return true;
			
			}
			return false;
	}
	/**
	 * Opening dialog to select destination CG. 
	 * @param currentPool 
	 * @param ignoreCG The CG name to ignore
	 * @param volumesMoved The list of Volume objects being moved
	 * @return Name of Consistency Group that will be the destination of the moved volumes or null if action is cancelled.
	 */
	private static String getDestCGName(String currentPool, String ignoreCG, List<XIVAbstractObject> volumesMoved) {

		XIVDialogParm parm = new XIVDialogParm();

		parm.setList(StorageFunctions.getCGsForVolumesAddition(currentPool, ignoreCG, volumesMoved));

		XIVDialog poolDialog = new XIVDialog("Move Volume to another Consistency Group", 
				"Select Consistency Group",	2,
				5, parm);
		poolDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		XIVPortal.setModalDialogIsOpened(true);
		
		poolDialog.setVisible(true);
		
		XIVPortal.setModalDialogIsOpened(false);

		return parm.getReturnString();
	}
	/**
	 * Moving a volume which is already part of a CG to another CG. A dialog
	 * will be opened to select the destination CG. Use remove operation and then
	 * add to new CG.
	 *            @param theVolume
	 *            The volume object to move to a new CG
	 */
	public static boolean moveVolumeToDifferentCG(Volume theVolume, XIVAbstractInternalFrame refComponent) {

		String volumeName = theVolume.getName();
		String poolName = theVolume.getPoolName();
		String ignoreCGName = theVolume.getConsistencyGroupName();
		List<XIVAbstractObject> volList = new ArrayList<XIVAbstractObject>(1);
		volList.add(theVolume);
		String cgName = getDestCGName(poolName, ignoreCGName, volList);

		//Null is returned if action is cancelled
		if (cgName == null)
			return false;

		// Remove the volume that is moved from the "old" CG, and add it to the "new" CG
		String fullCommand = StorageFunctions.getRemoveFromCGCommand(volumeName);
		// The removal from the old CG comes first, then moveVolumeToCG adds the volume to the
		// chosen CG.
		StorageFunctions
				.runVolumeSetCommand(refComponent, "cg_remove_vol ", fullCommand, true);

		moveVolumeToCG(theVolume, cgName, refComponent);
		return true;
	}
	/**
	 * Moving multiple volumes which are already part of a CG to another CG. A dialog
	 * will be opened to select the destination CG. Uses removal operation and then
	 * adding to new CG.
	 *            @param theVolumes
	 *            The volume objects to move to a new CG
	 *            @param frame
	 *            The reference frame of the GUI. Used by the dialog showing
	 *            error message and to handle multiple actions.
	 */
	public static boolean moveVolumesToDifferentCG(ArrayList<XIVAbstractObject> theVolumes, XIVAbstractInternalFrame frame) {
	
		// The pool and the old CG are taken from the first volume, so every volume being moved is
		// expected to share them.
		String poolName = ((Volume) theVolumes.get(0)).getPoolName();
		String oldCGName = ((Volume) theVolumes.get(0)).getConsistencyGroupName();

		// Getting the destination CG name
		String newCgName = getDestCGName(poolName, oldCGName, theVolumes);
		if (newCgName == null)
			return false;

		return moveVolumesToDifferentCG(theVolumes, frame, oldCGName, newCgName);
				
		
	}
	
	public static boolean moveVolumesToDifferentCG(List<XIVAbstractObject> theVolumes, XIVAbstractInternalFrame frame, 
			String oldCGName, String newCgName) {
		if (!MessageDialogs.confirmMessage(
				XIVProperties.getInstance().getMessageProperty(
						"VOLUME_CG_REMOVE_MANY", oldCGName),
						"Remove Volumes from Consistency Group"))
			return false;

		log.debug("moving volumes");
		XIVState.getCurrentSystem().setFreezeChanges(true);
		
		ArrayList <SingleCommandChangingData> vols =
			new ArrayList<SingleCommandChangingData>();
		
		for (XIVAbstractObject oneVol : theVolumes) {
			Volume theVolume = (Volume) oneVol;
			
			vols.add(new SingleCommandChangingData(theVolume.getName(), "Volume"));
		}

		SubAtomicCommandData removeVolFromCgCommand = new SubAtomicCommandData(
				"cg_remove_vol ", "vol=", vols, null, null, "cg_remove_vol ");
		SubAtomicCommandData addVolToCgCommand = new SubAtomicCommandData(
				"cg_add_vol cg=" + StorageUtil.addQuoteToName(newCgName), "vol=",
				vols, null, null, "cg_add_vol ");

		ArrayList<SubAtomicCommandData> moveVolCommands =
				new ArrayList<SubAtomicCommandData>();
		// The remove command runs before the add because a volume is first taken out of its old
		// CG. The two are passed as sub-commands of a single atomic multi-command over the same
		// volume list.
		moveVolCommands.add(0, removeVolFromCgCommand);
		moveVolCommands.add(1, addVolToCgCommand);
		MultipleCommandsUtil.runMultipleCommand(moveVolCommands, true,
				vols, null, "cg_remove_vol ", frame,
				"Failed to move", "Moving", true,
				XIVState.getCurrentSystem(), frame);		
		
		return true;
	}

	/**
	 * Removing/unassigning volume from CG. It is done using the cg_remove_vol command.
	 * @param frame
	 *            The reference frame of the GUI. Used by the dialog showing
	 *            error message
	 */
	public static void removeVolumeFromCG(XIVAbstractInternalFrame frame) {
		Volume vol;
		Object selectedRowObject = frame.getSelectedRowObject();
		if (selectedRowObject instanceof Mirror)
			vol = (Volume) ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.VOLUME, ((Mirror) selectedRowObject).getLocalIndex());				
		else
			vol = (Volume) selectedRowObject;
		
		if (vol == null) 
			return;

		XIVState.getCurrentSystem().setFreezeChanges(true);

		String volumeName = vol.getName();
		log.debug("Going to remove volume " + volumeName + " from CG " + vol.getConsistencyGroupName());

		String fullCommand = StorageFunctions.getRemoveFromCGCommand(volumeName);
		StorageFunctions.runVolumeSetCommand(frame, "cg_remove_vol ",fullCommand, true);

		XIVState.getCurrentSystem().setFreezeChanges(false);

		ChangesPoller.getInstance().notifyChangesGetNeeded();
		return;
	}

	/**
	 * Removing/unassigning volume from CG. It is done using the cg_remove_vol command.
	 * @param frame
	 *            The reference frame of the GUI. Used by the dialog showing
	 *            error message
	 */
	public static void removeVolumeFromCG(XIVAbstractInternalFrame frame, Volume vol) {
		if (vol == null) 
			return;

		XIVState.getCurrentSystem().setFreezeChanges(true);

		String fullCommand = StorageFunctions.getRemoveFromCGCommand(vol.getName());
		StorageFunctions.runVolumeSetCommand(frame, "cg_remove_vol ", fullCommand, true);

		XIVState.getCurrentSystem().setFreezeChanges(false);

		ChangesPoller.getInstance().notifyChangesGetNeeded();
		return;
	}

	/**
	 * Removing a list of volumes from a cg.
	 * @param frame
	 *            The reference frame of the GUI. Used by the dialog showing
	 *            error message and to show multiple errors/actions message
	 *            dialog.
	 */
	public static void removeVolumesFromCG(XIVAbstractInternalFrame frame, 
			Collection<XIVAbstractObject> volumes) {
		if (volumes.size() == 0) {
			return;
		}
		String cgName = null;

		List<Volume> volumesList = new ArrayList<Volume>(volumes.size());
		for (XIVAbstractObject volOrMirror : volumes) {
			if (volOrMirror instanceof Volume) {
				volumesList.add((Volume) volOrMirror);
			} else if (volOrMirror instanceof Mirror) {
				// Mirrors of anything other than a volume, and objects that are neither volume nor
				// mirror, end the whole removal without changes.
				MirrorObjectType objectType = ((Mirror) volOrMirror)
						.getObjectType();
				if (!objectType.equals(MirrorObjectType.VOLUME))
					return;
				volumesList.add((Volume) ObjectsManager.getInstance()
						.getObjectByUniqueId(ObjectType.VOLUME,
								((Mirror) volOrMirror).getLocalIndex()));
			} else {
				return;
			}
		}
		// The CG name for the confirmation is taken from the first volume.
		cgName = volumesList.iterator().next().getConsistencyGroupName();

		if (!MessageDialogs.confirmMessage(XIVProperties.getInstance()
				.getMessageProperty("VOLUME_CG_REMOVE_MANY", cgName),
				"Remove Volumes from Consistency Group"))
			return;

		// removing the volumes from cg
		log.debug("removing given volumes from consistency group: " + cgName);

		XIVState.getCurrentSystem().setFreezeChanges(true);
		
		ArrayList <SingleCommandChangingData> vols =
			new ArrayList<SingleCommandChangingData>();
		
		int i =0;
		for (Volume vol : volumesList) {
			vols.add(i++, new SingleCommandChangingData(vol.getName(), "Volume"));
		}
		
		MultipleCommandsUtil
				.runMultipleCommand("cg_remove_vol ", "vol=", vols, frame,
						"cg_remove_vol ", "Failed removing from Consistency Group"
				, "Removing from Consistency Group", true, frame);

		ChangesPoller.getInstance().notifyChangesGetNeeded();

	}
	/**
	 * Moving volume to another Pool. No checks are done. Dialog will be opened to select
	 * destination pool.
	 * @param frame
	 *            The reference frame of the GUI. Used by the dialog showing
	 *            error message
	 */
	public static void moveVolumeToPool(XIVAbstractInternalFrame frame) {
		
		Volume vol = (Volume) frame.getSelectedRowObject();

		String poolName = getMoveToPoolNames(vol.getPoolId(), frame.getSelectedRowObjects()); //Getting the name of the pool to move to
		if (poolName == null) return;

		String fullCommand = "";

		XIVState.getCurrentSystem().setFreezeChanges(true);
		
		String volumeName = vol.getName().trim();
		log.debug("Going to move volume " + volumeName + " to Pool " + poolName);
		fullCommand = StorageFunctions.getMoveToPoolCommand(poolName, volumeName);
		StorageFunctions.runVolumeSetCommand(frame, "vol_move ", fullCommand, true);

		XIVState.getCurrentSystem().setFreezeChanges(false);
		//Since the object has changed in the system, let's notify the poller to get changed objects as soon as possible
		ChangesPoller.getInstance().notifyChangesGetNeeded();
	}

	public static void moveVolumesToPool(XIVAbstractInternalFrame frame) {
		
		String poolName = getMoveToPoolNames(((Volume) frame.getSelectedRowObject()).getPoolId(), frame.getSelectedRowObjects()); //Getting the name of the pool to move to
		if (poolName == null) return;

		Collection<XIVAbstractObject> volumes = frame.getSelectedRowObjects();
		moveVolumesToNewPool(frame, poolName, volumes);		
	}

	public static void moveVolumesToNewPool(XIVAbstractInternalFrame frame,
			String destPoolName, Collection<XIVAbstractObject> volumesToMove) {
		String fullCommand;
		XIVState.getCurrentSystem().setFreezeChanges(true);

		ArrayList <SingleCommandChangingData> vols =
			new ArrayList<SingleCommandChangingData>();
		
		int i =0;
		
		for (XIVAbstractObject obj : volumesToMove) {
			Volume vol = (Volume) obj;
			
			vols.add(i++, new SingleCommandChangingData(vol.getName(), "Volume"));
		}
		fullCommand = "vol_move pool=" + StorageUtil.addQuoteToName(destPoolName) + " ";

		MultipleCommandsUtil.runMultipleCommand(fullCommand, "vol=", vols, frame, "vol_move ",
				"Can't add to pool " + destPoolName, "Adding to pool " + destPoolName,true, frame);
		//Since objects has changed in the system, let's notify the poller to get changed objects as soon as possible
		ChangesPoller.getInstance().notifyChangesGetNeeded();
	}

	public static String getDestPoolName(String currentPoolId, String movedObjectType) {

		XIVDialogParm parm = new XIVDialogParm();
		// The current pool is removed from the choices, so a volume cannot be moved to the pool it
		// is already in.
		Collection <XIVAbstractObject> pools = ObjectsManager.getInstance().getObjectsByType(ObjectType.POOL);
		pools.remove(ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.POOL,
				currentPoolId));
		parm.setList(pools.toArray());


		XIVDialog poolDialog = new XIVDialog("Move " + movedObjectType + " to Pool", 
				"Select Pool",	2,
				5, parm);
		poolDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		XIVPortal.setModalDialogIsOpened(true);
		
		poolDialog.setVisible(true);
		
		XIVPortal.setModalDialogIsOpened(false);

		return parm.getReturnString();
	}		
	 
	public static String getMoveToPoolNames(String currentPoolId, Collection<XIVAbstractObject> volumes) {

		XIVDialogParm parm = getPoolsForVolumesMove(currentPoolId, volumes);
		
		XIVDialog poolDialog = new XIVDialog("Move Volume to Pool", "Select Pool",
				2, 5, parm);
		poolDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		XIVPortal.setModalDialogIsOpened(true);
		
		poolDialog.setVisible(true);
		
		XIVPortal.setModalDialogIsOpened(false);

		return parm.getReturnString();
	}

	/**
	 * Get the pools which can be used as a destination for the given volumes 
	 * @param currentPoolId The ID of the pool of the volumes
	 * @param volumes The volumes that will be moved to the pool
	 * @return The XIVDialogParam to use, with the list of pools, where pools without enough free space are "grayed out" and can't be selected
	 */
	private static XIVDialogParm getPoolsForVolumesMove(String currentPoolId, Collection<XIVAbstractObject> volumes) {
		XIVDialogParm parm = new XIVDialogParm();
		Collection <XIVAbstractObject> pools = ObjectsManager.getInstance().getObjectsByType(ObjectType.POOL);
		
		// Sums of hard usage, soft size and snapshot size across all volumes being moved. Each
		// candidate pool must fit the whole batch, not any single volume.
		int hardFreeNeeded = 0;
		int softFreeNeeded = 0;
		int snapshotFreeNeeded = 0;
		//Calculating how much space we would need in the pool
		for (XIVAbstractObject obj : volumes) {
			Volume vol = (Volume) obj;
			hardFreeNeeded += vol.getUsedCapacity();
			softFreeNeeded += vol.getSize();
			snapshotFreeNeeded += vol.getTotalSnapshotSize();
		}
		
		List<XIVListString> poolsToDialog = new ArrayList<XIVListString>(pools.size()); 
		
		for (XIVAbstractObject obj : pools) {
			String tooltip = null;			
			Pool pool = (Pool) obj;
			
			//Pools that has the volumes in them are not good dest pools
			if (pool.getUniqueId().equals(currentPoolId))
				continue; 
			
			//Calculate the tool tip - null is OK for a tooltip
			if (pool.getSoftFree() < softFreeNeeded) { 
				tooltip = XIVProperties.getInstance().getMessageProperty("POOL_NOT_ENOUGH_SOFT", getSizeString(pool.getSoftFree()), getSizeString(softFreeNeeded));
			} else if (pool.getFree() < hardFreeNeeded) {
				tooltip = XIVProperties.getInstance().getMessageProperty("POOL_NOT_ENOUGH_HARD", getSizeString(pool.getFree()), getSizeString(hardFreeNeeded));
			} else if (pool.getSnapshotsSize() - pool.getSnapshotsUsed() < snapshotFreeNeeded) {
				tooltip = XIVProperties.getInstance().getMessageProperty("POOL_NOT_ENOUGH_SNAPSHOT", getSizeString(pool.getSnapshotsSize() - pool.getSnapshotsUsed()), getSizeString(snapshotFreeNeeded));
			}
				
			poolsToDialog.add(new XIVListString(pool.getName(), tooltip == null, tooltip));
		}
		
		parm.setList(poolsToDialog.toArray());
		return parm;
	}	

	/**
	 * Create clone operation is made simple and without the advance options
	 * 			@param vol
	 *            The volume from which we create the snapshot
	 *            @param refComponent
	 *            reference component, used if the operation require error message
	 *            display
	 */
	public static void createSnapshot(Volume vol, Component refComponent) {

		String volumeName = vol.getName();

		log.debug("Going to create clone to volume " + volumeName);

		String fullCommand = Constants.CLONE_CREATE[1] + "vol="
				+ StorageUtil.addQuoteToName(volumeName);

		log.debug("creating snapshot");
		ScriptCommandResultObject result =  StorageFunctions.runCreateSetCommand(refComponent, Constants.CLONE_CREATE[1], fullCommand);
		
		//Marking the ID of the new created snapshot if creation was successful.
		if (result.isSuccessful()) {
			// The new snapshot's ids replace earlier ones so that only the new object is marked in
			// the view.
			XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();
			XIVState.getCurrentSystem().getNewObjectsObjectIDs().addAll(result.getObjectId());
			
			//Ask the system to get the new objects as soon as possible
			ChangesPoller.getInstance().notifyChangesGetNeeded();
		}
	}

	/**
	 * Create clone operation using the advanced screen
	 * 			@param vol
	 *            The volume from which we create the snapshot
	 */
	public static void createSnapshotAdvanced(Volume vol) {

		log.debug("Going to create clone to volume " + vol.getName());
		CreateClone newCloneDialog = new CreateClone(vol.getName(), -1, false, false);
		newCloneDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		XIVPortal.setModalDialogIsOpened(true);
		
		newCloneDialog.setVisible(true);
		
		XIVPortal.setModalDialogIsOpened(false);
	}

	/**
	 * Create Pool operation is used. Dialog will be opened to get pool details
	 */
	public static boolean createPool() {

		PoolSizeDialog newPoolDialog = new PoolSizeDialog(0,
				null);
		newPoolDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		XIVPortal.setModalDialogIsOpened(true);
		
		newPoolDialog.setVisible(true);
		
		XIVPortal.setModalDialogIsOpened(false);

		return true;
	}

	/**
	 * Create Volume operation is used. Dialog will be opened to get volume details
	 * @param selectedPool The name of the selected pool when the action was selected. If a pool was selected, the dialog will have that pool
	 * pre-selected.
	 * @return False if can't create new volumes, true otherwise
	 */
	public static boolean createVolumes(String selectedPool) {

		// Validate we don't get to max Volumes for the system
		if (ObjectsManager.getInstance().getObjectsCountByType(ObjectType.VOLUME) + 1 > XIVState
				.getCurrentSystemDefs().getMaxVolumes()) {
			// Give an error dialog if we cannot create a new Volume
			MessageDialogs.showMessage(
					XIVProperties.getInstance().getMessageProperty("VOLUME_TOO_MANY",
							"" + XIVState.getCurrentSystemDefs().getMaxVolumes()),
							"Create Volumes");
			return false;
		}

		// An empty pool name is treated as no preselected pool.
		if (selectedPool != null && selectedPool.isEmpty())
			selectedPool = null;

		createNewVolumes(selectedPool);

		return true;
	}

	public static void createNewVolumes(String preSelectedPool) {

		// The dialog gets only pools with at least one volume unit of soft free space; if none
		// qualify, an error is shown instead.
		ArrayList<Pool> tenantPools = getPoolsWithFreeSpace();
		// Give an error dialog if we cannot create a new Volume as there is no
		// free space in any pool

		if (tenantPools.size() == 0) {
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty(
					"VOLUME_NO_FREE_POOL"), "New Volume");
		} else {

			Pool firstPool = tenantPools.get(0);
			double poolFree = StorageUtil.convertSizeFromRoundGBToExactSize(firstPool
					.getSoftFree());
			double poolSize = StorageUtil.convertSizeFromRoundGBToExactSize(firstPool
					.getSoftSize());
			log.debug("Pool " + firstPool.getName() + " free space is "+ poolFree);
			int volumesCount = ObjectsManager.getInstance().getObjectsCountByType(ObjectType.VOLUME);
			
			int mode = 0;
			VolumeSizeDialog newVolumeDialog =  new VolumeSizeDialog(
					mode, tenantPools, null, preSelectedPool);

			
			newVolumeDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
			XIVPortal.setModalDialogIsOpened(true);
			
			newVolumeDialog.setVisible(true);
			XIVPortal.setModalDialogIsOpened(false);
		}
	}

	/**
	 * Utility method to get the pools of the current system which have free space. Uses
	 * {@link #isPoolHasFreeSpace(Pool)} to check for specific pool.
	 * @return The pools with free space
	 */
	public static ArrayList<Pool> getPoolsWithFreeSpace() {
		
		ArrayList<Pool> pools = new ArrayList<Pool>();
		
		for (XIVAbstractObject obj : ObjectsManager
				.getInstance().getObjectsByType(ObjectType.POOL)) {

			Pool pool = (Pool) obj;
			if (isPoolHasFreeSpace(pool))
				pools.add(pool);
		}
		return pools;
	}

	/**
	 * Utility method to see if the given Pool has free space. Uses the pool
	 * Unit volume of the system to decide if free sspace >= unit volume
	 * @param pool
	 *            The pool to check it has free space
	 * @return True if the free space is at least a single volume, false
	 *         otherwise
	 */
	public static boolean isPoolHasFreeSpace(Pool pool) {
		double poolFree = StorageUtil.convertSizeFromRoundGBToExactSize(pool.getSoftFree());
		// Both sides are rounded, so a pool whose free space is within half a GB of a volume unit
		// still counts as having free space.
		return Math.round(poolFree) >= Math.round(XIVState.getCurrentSystem().VOLUME_UNIT); 
	}

	/**
	 * Overwrite clone operation works. Opens a dialog to select the snapshot.
	 *            @param vol
	 *            The volume to overwrite snapshot of
	 *            @param refComponent
	 *            The reference component. Used to show errors in case needed
	 */
	public static void overwriteSnapshot(Volume vol, Component refComponent) {

		int indexCommand = 1;
		Collection<XIVAbstractObject> objs = getVolumeDirectSnapshots(vol.getName(),
				null, UserCategories.isAppAdminUser());

		// If there is no snapshot - let with an error dialog and return
		if (objs.size() == 0) {
			// Application admins are offered only snapshots created by application admins or by
			// users that no longer exist.
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty(
					"VOLUME_NO_CLONES", Constants.CLONE_STRING_L[indexCommand]),
					"Overwrite Snapshot", 2, true);
			return;
		}

		// Let the user choose the source of the overridden snapshots. If cancel
		// pressed do not change anything
		XIVDialogParm parm = new XIVDialogParm();
		parm.setList(objs.toArray());
		XIVDialog clOverDialog = new XIVDialog("Overwrite Snapshot",
				"Select Snapshot", 2, 5,
				parm);
		clOverDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		XIVPortal.setModalDialogIsOpened(true);
		
		clOverDialog.setVisible(true);
		
		XIVPortal.setModalDialogIsOpened(false);

		String snapName = parm.getReturnString();

		if (snapName == null)
			return;

		log.debug("Going to overwrite clone" + snapName + " of volume"
				+ " " + vol.getName());

		// Overwrite the selected clone with the source volume
		String fullCommand = Constants.CLONE_CREATE[indexCommand]
				+ "vol=" + StorageUtil.addQuoteToName(vol.getName()) + " "
				+ Constants.OVERWRITE[1] + StorageUtil.addQuoteToName(snapName);
		log.debug("overriding - updating");
		StorageFunctions.runVolumeSetCommand(refComponent, Constants.CLONE_CREATE[indexCommand],
				fullCommand);
	}

	/**
	 * Overwrite clone operation where the snapshot to overwrite is already
	 * selected
	 * 		@param snap
	 *            The snapshot to overwrite
	 *            @param refComponent
	 *            Reference component used in case that some extra dialog or
	 *            error message needs to be displayed
	 */
	public static void overwriteThisClone(Volume snap, Component refComponent) {

		String volumeName = snap.getMasterName().trim();
		String cloneName = snap.getName().trim();
		int indexCommand = 1;
		if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty(
				"VOLUME_CLONE_OVERWRITE", Constants.CLONE_STRING[indexCommand],
				cloneName), "Overwrite Snapshot"))
			return;

		log.debug("Going to overwrite clone" + cloneName + " of volume "
				+ volumeName);

		String fullCommand = Constants.CLONE_CREATE[indexCommand]
				+ "vol=" + StorageUtil.addQuoteToName(volumeName) + " "
				+ Constants.OVERWRITE[indexCommand] + StorageUtil.addQuoteToName(cloneName);
		log.debug("overriding - updating");
		StorageFunctions.runVolumeSetCommand(refComponent, Constants.CLONE_CREATE[indexCommand],
				fullCommand);
	}

	
	/**
	 * Check if a given volume is a master volume or not (if it's a snapshot)
	 * @param vol The volume to check
	 * @return True if the volume is a master volume, false otherwise
	 */
	public static boolean isMasterVolume(Volume vol) {
		// Snapshots carry their master's name, so a null or empty master name marks a master
		// volume.
		return (vol.getMasterName() == null || vol.getMasterName().isEmpty());
	}
	
	
	/**
	 * Copy-from-volume operation for a snapshot or master volume.
	 *            @param vol
	 *            the snapshot/master volume to copy form
	 */
	public static void copyFromVolume(Volume vol, Component refComponent) {

		String sourceName = vol.getName().trim();
		boolean isSnapshot = !isMasterVolume(vol);

		Collection<XIVAbstractObject> objsToRemove = new ArrayList<XIVAbstractObject>(); 
		
		// Collecting the volumes which can be copied to
		Collection <XIVAbstractObject> objs = ObjectsManager.getInstance().getObjectsByFilter(ObjectType.VOLUME, vol.getUniqueId(), new ObjectsFilter() {
			public boolean doesObjectMatchCriteria(XIVAbstractObject obj,
					Object searchVal) {
				Volume vol = ((Volume) obj);
				
				boolean isMaster = isMasterVolume(vol);
				
				if (isMaster) {
					//Volumes which are locked can't be a target
					if (vol.isLocked()) {
						return false;
					}
					
					//We can't copy from a volume to itself
					if (vol.getUniqueId().equals(searchVal)) {
						return false;
					}
				} else {
					
					//A snapshot with an existing master volume removes its master from the targets
					XIVAbstractObject masterVol = ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.VOLUME, vol.getMasterId());
					if (masterVol != null) {
						objsToRemove.add(masterVol);
						return false;						
					}
				}
				
				return true;
			}
		});
		
		for (XIVAbstractObject obj : objsToRemove) {
			objs.remove(obj);
		}
		
		// Sort the volumes by name
		Object[] validVolumes = objs.toArray();
		Arrays.sort(validVolumes, new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				String o1Name = ((Volume)o1).getName();
				String o2Name = ((Volume)o2).getName();
				return o1Name.compareTo(o2Name);
			}
		});
		
		validVolumes = removeSmallVolumes(sourceName, validVolumes);
		
		// Open a "select volume dialog" to recieve the target name
		String targetName = openCopyVolumeSelectVolumeDialog(validVolumes, "Copy "
				+(isSnapshot ?  "Snapshot " : "Volume ") + sourceName, "Select Destination Volume", 
				isSnapshot ?  "SNAPSHOT_COPY_FROM_INVALID" : "VOLUME_COPY_FROM_INVALID");

		if (targetName == null) return;		
		
		//Copying th volume (sub routines to sperate the volume-copy from target selection)
		if (copyVolume(sourceName, refComponent, isSnapshot, targetName)) {
			 //Since the object has changed in the system, let's notify the poller to get changed objects as soon as possible
			 ChangesPoller.getInstance().notifyChangesGetNeeded();
		 }

	}
	
	/**
	 * Removed volumes which can't be used to copy the source volumes - because they are used or don't have enough space 
	 * @param sourceVolName The snapshot/volume to check space problems for
	 * @param validVolumes All the volumes/snapshot that can be used as an initial target 
	 * @return The volumes/snapshots which are empty and have enough space for the source 
	 */
	private static Object[] removeSmallVolumes(String sourceVolName, Object[] validVolumes) {
		Volume sourceVol = (Volume) ObjectsManager.getInstance().getObjectByName(ObjectType.VOLUME, sourceVolName);
		List<Volume> goodVolumes = new ArrayList<Volume>();
		
		for (Object vol : validVolumes) {
			
			//For each volume in the list - we need to check that we have the needed space for this to work.
			//Lets calculate
			Volume detinationVolume = (Volume) vol;
			Pool destinationPool = (Pool) ObjectsManager.getInstance().getObjectByName(ObjectType.POOL, detinationVolume.getPoolName());
			
			//Calculate the space problems	
			double sourceUsedCapacity = (sourceVol.getUsedCapacity() == null) ? 0 : sourceVol.getUsedCapacity();
			// A target qualifies only if it holds no data, its pool has enough hard free space for
			// the source's used data, and its size plus the pool's soft free space can hold the
			// whole source size.
			if ((detinationVolume.getUsedCapacity() == null || detinationVolume.getUsedCapacity() == 0) && 
				(sourceUsedCapacity <= destinationPool.getFree()) &&
				(sourceVol.getSize() <= (detinationVolume.getSize() + destinationPool.getSoftFree()))) {

				goodVolumes.add(detinationVolume);
			}
		} 
		
		return goodVolumes.toArray();
	}
		
	/**
	 * Copying volume/snapshot to a target, without the part for selecting the target
	 * @param sourceName The source volume/snapshot
	 * @param refComponent Reference component, in case errors are shown
	 * @param isSourceSnapshot True is the source is a snapshot, false if it's a volume
	 * @param targetName The name of the target to copy to
	 * @return True if the user confirmed the copy, false otherwise 
	 */
	private static boolean copyVolume(String sourceName, Component refComponent,
			boolean isSourceSnapshot, String targetName) {
		
		log.debug("Going to copy " + (isSourceSnapshot ?  "snapshot " : "volume ") + sourceName + " to volume "+ targetName);
		if (!MessageDialogs.confirmMessage(XIVProperties
				.getInstance().getMessageProperty(
						isSourceSnapshot ? "SNAPSHOT_COPY" : "VOLUME_COPY", 
						"" + sourceName, "" + targetName),
				isSourceSnapshot ? "Copy Snapshot" : "Copy Volume"))
			return false;
		String fullCommand = "vol_copy vol_src=" + StorageUtil.addQuoteToName(sourceName) 
			+ " " + "vol_trg=" + StorageUtil.addQuoteToName(targetName);

		if (StorageFunctions.runVolumeSetCommand(refComponent, "vol_copy ", fullCommand)) {
			 String title = isSourceSnapshot ?
			 "Copy Snapshot" : "Copy Volume";
			 MessageDialogs.showMessage("Command executed successfully.",
			 title, 2, true);
		} 
		
		// True means the user confirmed the copy, even if the command itself then failed.
		return true;
	}

	/**
	 * Open the select volume or snapshot dialog for copying volume
	 * @param validVolumes The list of candidate target volumes to select from.
	 * @param title The title of the dialog
	 * @param msg The message of the selection of the volume.
	 * @param errorMsg The key in the message properties file for the error that will be displayed if no candidate was found.
	 * @return The name of the selected target or null if canceled.
	 */
	private static String openCopyVolumeSelectVolumeDialog(
			Object[] validVolumes, String title, String msg, String errorMsg) {
		XIVDialogParm parm = new XIVDialogParm();
		
		// With no candidates, the given error key is shown and null is returned as if the user had
		// cancelled.
		if (validVolumes.length == 0) {
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty(errorMsg), "Copy Volume");
			return null;
		}
		
		parm.setList(validVolumes);

		XIVDialog selectVolumeDialog = new XIVDialog(title, msg,
				2, 5, parm);
		selectVolumeDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		XIVPortal.setModalDialogIsOpened(true);
		
		selectVolumeDialog.setVisible(true);
		
		XIVPortal.setModalDialogIsOpened(false);

		return parm.getReturnString();
	}	
	
	
	/**
	 * Restore a volume or snapshot from another snapshot of its master. If there
	 * is no other snapshot, an information dialog is shown and no action is performed
	 * @param vol
	 *            The volume to restore
	 * @param isMaster
	 *            Is the given volume is a master volume?
	 * @param refComponent
	 *            Reference for the parent window. In case some extra dialog or
	 *            error message needs to be displayed, use this as a parent
	 */
	public static void restoreSnapshot(Volume vol, boolean isMaster, Component refComponent) {

		String targetName = vol.getName().trim();
		// For a snapshot target the source list is taken from its master, with the target itself
		// excluded.
		String targetMaster = isMaster ? targetName : vol.getMasterName().trim();

		// Make sure there are other snapshots of this
		Collection<XIVAbstractObject> snapList = getVolumeDirectSnapshots(targetMaster,
				isMaster ? null : targetName, false);

		if (snapList.size() == 0) {
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty(
					"VOLUME_RESTORE_NO_SNAPSHOT_FROM", targetName),
					isMaster ? "Restore Volume" : "Restore Snapshot",
					2, true);
			return;
		}

		// Getting the snapshot to restore from
		XIVDialogParm parm = new XIVDialogParm();
		parm.setList(snapList.toArray());

		XIVDialog restoreToCloneDialog = new XIVDialog(isMaster ? "Restore Volume"
				: "Restore Snapshot", "Select Source Snapshot", 2,
				5, parm);
		restoreToCloneDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		XIVPortal.setModalDialogIsOpened(true);
		
		restoreToCloneDialog.setVisible(true);
		
		XIVPortal.setModalDialogIsOpened(false);

		String sourceSnapshot = parm.getReturnString();
		if (sourceSnapshot == null)
			return;

		log.debug("Going to restore snapshot " + sourceSnapshot);

		// Executing the restore action with the restore command
		int indexCommand = 1;
		
		String fullCommand = Constants.CLONE_RESTORE[indexCommand] + Constants.CLONE_NAME[indexCommand]
				+ StorageUtil.addQuoteToName(sourceSnapshot);
		
		// Restoring a snapshot names it as target_snapshot. Without a target the command restores
		// the master volume.
		if (!isMaster) {
			fullCommand += " target_snapshot=" + StorageUtil.addQuoteToName(targetName);
		}

		// Saftey - verify that the restore is wanted
		if (!MessageDialogs.confirmMessage(
				XIVProperties.getInstance().getMessageProperty(
						isMaster ? "VOLUME_RESTORE" : "SNAPSHOT_RESTORE",
								targetName, Constants.CLONE_STRING[indexCommand], sourceSnapshot),
				isMaster ? "Restore Volume" : "Restore Snapshot"))
			return;

		log.debug("restoring");

		StorageFunctions.runVolumeSetCommand(refComponent, Constants.CLONE_RESTORE[indexCommand], fullCommand);
		 //Since the object has changed in the system, let's notify the poller to get changed objects as soon as possible
		 ChangesPoller.getInstance().notifyChangesGetNeeded();
	}

	/**
	 * Get all direct snapshots of the master volume which aren't part of a snapshot group
	 * @param volName
	 *            Master volume name
	 * @param snapshotNameToIngore
	 *            The volume/snapshot name to ignore at the result
	 * @param isAppAdmin
	 *            If true, only snapshots created by an application admin (or an unknown user) are returned
	 * @return List of snapshots
	 */
	public static Collection<XIVAbstractObject> getVolumeDirectSnapshots(String volName, final String snapshotNameToIngore,
			final boolean isAppAdmin) {
		Collection<XIVAbstractObject> objs = ObjectsManager.getInstance().getObjectsByFilter(
				ObjectType.VOLUME, volName, new ObjectsFilter() {
					public boolean doesObjectMatchCriteria(XIVAbstractObject obj,
							Object searchVal) {
						
						Volume snapshot = (Volume) obj;

						String snapName = snapshot.getName();
						String masterName = snapshot.getMasterName();
						String snapGroupName = snapshot.getSnapshotGroupName();
						masterName = (masterName == null) ? "" : masterName;
						snapGroupName = (snapGroupName == null) ? "" : snapGroupName;
						String ignoreName = (snapshotNameToIngore == null) ? "" : snapshotNameToIngore;
						
						log.debug("snapshot "+snapName+" has master " + masterName + " and snapshot group "+snapGroupName);
						
						boolean creatorIsAppAdmin = UserUtils.isUserApplicationAdminOrNotExisting(snapshot.getCreator());
						// A snapshot matches when its master name equals volName, it is not the
						// ignored name, it belongs to no snapshot group and, when isAppAdmin is
						// set, its creator is an application admin or no longer exists. Null
						// master, group and ignore names are compared as empty strings.
						return
							masterName.equals(searchVal) &&
							!snapName.equals(ignoreName) &&
							Util.isEmpty(snapGroupName) &&
							(!isAppAdmin || creatorIsAppAdmin);
					}
				});
		
		return objs;
		
	}

	/**
	 * Lock/unlock operation on a volume
	 * 			@param frame
	 *            The current frame. Used to show error messages and in case of
	 *            multiple volumes
	 *            @param lock
	 *            The desired lock/unlock state
	 */
	public static void lockVolume(XIVAbstractInternalFrame frame, boolean lock, boolean isSnapshot) {

		if (frame.getSelectedRowCount() > 1) {
			doLockVolumes(frame, lock, isSnapshot);
		} else {
			doLockVolume(frame, lock, isSnapshot);
		}
		
		 //Since objects has changed in the system, let's notify the poller to get changed objects as soon as possible
		 ChangesPoller.getInstance().notifyChangesGetNeeded();
	}

	private static void doLockVolume(XIVAbstractInternalFrame frame, boolean lock, boolean isSnapshot) {
		

		Volume vol = (Volume) frame.getSelectedRowObject();
		String volumeName = vol.getName().trim();
		String propertyName = isSnapshot ? "SNAPSHOT_LOCK_1" : "VOLUME_LOCK_1";
		// Confirm the lock/unlock action
		String message = XIVProperties.getInstance().getMessageProperty(propertyName,
						lock ? "lock" : "unlock", volumeName);

		if (!MessageDialogs.confirmMessage(message, "Lock Volume"))
			return;

		log.debug("Going to " + (lock ? "lock" : "unlock") + " volume "+ volumeName);

		String fullCommand = (lock ? "vol_lock " : "vol_unlock ") + "vol="
				+ StorageUtil.addQuoteToName(volumeName);
		StorageFunctions.runVolumeSetCommand(frame, "vol_lock ", fullCommand);
	}

	private static void doLockVolumes(XIVAbstractInternalFrame frame, boolean lock, boolean isSnapshot) {

		String propertyName = isSnapshot ? "SNAPSHOT_LOCK_MULTIPLE" : "VOLUME_LOCK_MULTIPLE";
		String message = XIVProperties.getInstance().getMessageProperty(propertyName, lock ? "lock" : "unlock");

		if (!MessageDialogs.confirmMessage(message, "Lock Multiple Volumes"))
			return;

		XIVState.getCurrentSystem().setFreezeChanges(true);
		
		ArrayList <SingleCommandChangingData> names =
			new ArrayList<SingleCommandChangingData>();
		
		ArrayList<XIVAbstractObject> objs = frame.getSelectedRowObjects();
		
		int i =0;
		for (XIVAbstractObject obj : objs) {
			Volume vol = (Volume) obj;
			
			//Checking if we should ignore the command - for example: if locking and volume is already locked
			boolean ignoreCommand = (lock == vol.isLocked().booleanValue());

			names.add(i++, new SingleCommandChangingData(vol.getName().trim(), "volume", ignoreCommand));
		}

		String command = lock ? "vol_lock " : "vol_unlock ";
		String action = lock ? "lock" : "unlock";
		String actionProgressive = lock ? "Locking" : "Unlocking"; 
		MultipleCommandsUtil.runMultipleCommand(command,
				"vol=", names,
				frame,
				command,"Can't " + action, 
				actionProgressive,false, frame);

		
	}

	public static boolean isVolSlave(Volume vol, Mirror mirror) {

		if (mirror == null) {
			mirror = SnapshotsUtil.getVolumeMirror(vol);
		}

		if (mirror == null)
			return false;
		
		// A volume counts as a slave when its mirror is not the local side. Without a mirror it is
		// never a slave.
		return (mirror != null && !mirror.isLocalType());
	}

	/**
	 * Checks if one of the volumes in the list is a slave of other system.
	 * Testing the volume mirror info to verify the slave or master for the mirror (if any)
	 * @param volumes
	 *            The list of volumes to check by
	 * @return True if one of the volumes in the list if slave of other system
	 */
	public static boolean isOneVolIsSlave(List<XIVAbstractObject> volumes) {

		for (XIVAbstractObject obj : volumes) {
			
			if (!(obj instanceof Volume)) continue;

			Volume vol = (Volume) obj;
			
			
			if (isVolSlave(vol, null)) return true;
		}
		return false;
	}
	
	public static Collection<Target> getTargetsForMirrorOrDM(boolean forDM, boolean isCG) {

		Collection<Target> filteredTargets;
		if (forDM)
			filteredTargets = StorageFunctions.getTargetsForDM();
		else {
			if (isCG) {
				filteredTargets = StorageFunctions.getTargetsForAsyncMirroring();
			} else {
				filteredTargets = StorageFunctions.getTargetsForMirroring();
			}
		}
		return filteredTargets;
	}
	
	public static boolean areThereTargetsForMirrorOrDM (boolean forDM, boolean isCG) {
		
		return (getTargetsForMirrorOrDM(forDM, isCG).size() > 0);
	}
	
	/**
	 * Check if there is a connected target
	 * @param forDM True if the targets are for a data migration
	 * @param isCG True if the mirror to create is for Consistency group
	 * @return True if there is a connected target, false otherwise
	 */
	public static boolean areThereConnectedTargets (boolean forDM, boolean isCG) {
		
		Collection<Target> filteredTargets = SnapshotsUtil.getTargetsForMirrorOrDM(forDM, isCG);

		//A target counts if it is marked as "connected" and its system (if known) is connected
		for (Target target : filteredTargets) {
			SystemState targetSystem = SystemsManager.getInstance().getSystem(null, target.getName());
			// A target whose system is known but disconnected is skipped even if the target itself
			// is marked connected. A target whose system is unknown is judged only by its own
			// flag.
			if (targetSystem != null && !targetSystem.isConnected()) {
				continue;
			}
			
			if (target.isConnected()) {
				return true;
			}
		}
		return false;
	}


	public static boolean isMaxMirrorsAndDMReached() {
		// Mirrors and data migrations share one system limit. One more object is allowed only
		// while mirrors + migrations + 1 stays within it.
		return ObjectsManager.getInstance().getObjectsCountByType(ObjectType.MIRROR) + 
				ObjectsManager.getInstance().getObjectsCountByType(ObjectType.DATA_MIGRATION) + 1  > XIVState.getCurrentSystemDefs()
				.getMaxMirros();
	}

	public static boolean isMaxCGsReached() {
		// This check uses >= on the current count, which matches the "+1 >" test used in
		// createConsistencyGroup.
		if (ObjectsManager.getInstance().getObjectsCountByType(ObjectType.CG) >= XIVState
				.getCurrentSystemDefs().getMaxCGs()) {
			return true;
		}
		return false;
	}
	

	/**
	 * Creating a mirror for the given object name 
	 * @param source The object name
	 * @return True if the create mirror dialog was shown, false if the mirrors limit was reached
	 */
	public static boolean createMirror(String source) {
		if (isMaxMirrorsAndDMReached()) {
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("MIRROR_TOO_MANY",
					"" + XIVState.getCurrentSystemDefs().getMaxMirros()),
					"Create Mirror");
			return false;
		}

		CreateMirror createMirror = new CreateMirror(source);
		createMirror.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		createMirror.setVisible(true);

		XIVPortal.setModalDialogIsOpened(false);
		return true;
	}
	
	/**
	 * Checks if all of the objects in the list has mirror
	 * @param objs The list of objects to check, each has to be volume or CG object 
	 * @return True if all the object has mirror
	 */
	public static boolean areAllObjsHasMirror(List<XIVAbstractObject> objs) {
		for (XIVAbstractObject obj : objs) {
			Mirror mirror = null;
			if (obj instanceof Volume) {
				mirror = getVolumeMirror((Volume) obj);
			} else if (obj instanceof ConsistencyGroup){
				mirror = getMirrorByObjName(((ConsistencyGroup) obj).getName());
			}
			
			if (mirror == null) {
				return false;
			} 
		}
		
		return true;
	}
	
	/**
	 * Does the remote system of the mirror of the obj version supports the sync now action
	 * @param obj The master volume or Mirror CG which we want to sync
	 * @return True if the remote system is unknown or supports the action, false otherwise
	 */
	public static boolean isSyncNowSupportedOnRemoteSystem (XIVLogicalObject obj) {
		
		Mirror mirror;
		if (obj instanceof Volume) {
			mirror = getVolumeMirror((Volume) obj);
		} else {
			mirror = getMirrorByObjName(obj.getName());
		}
		
		SystemState target = SystemsManager.getInstance().getSystem(null, mirror.getTargetName());
		// An unknown remote system is assumed to support sync now.
		return target == null || target.isSupportingVersion(Version.Version_10_2_1);
	}
	
	
	/**
	 * Check if at least one volume in the list is part of a mirrorred
	 * consistency group (means that the volume is part of CG which has a
	 * mirror).
	 * 
	 * @param volumes
	 *            The volumes to check by
	 * @return True if at least one of the volumes is part of a mirrored
	 *         consistency group.
	 */
	public static boolean isOneVolumeBelongsToAMirroredCG(
			List<XIVAbstractObject> volumes) {

		for (XIVAbstractObject obj : volumes) {
			if (!(obj instanceof Volume))
				continue;
			Volume vol = (Volume) obj;

			ConsistencyGroup cg = (ConsistencyGroup) ObjectsManager
					.getInstance().getObjectByUniqueId(ObjectType.CG,
							vol.getConsistencyGroupId());

			if (cg == null)
				continue;

			Mirror mirror = getMirrorByObjName(cg.getName());
			if (mirror != null) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Checks if the underlying mirror of the volume is a CG mirror or not
	 * @param vol The volume
	 * @return true if the volume has a mirror, and the mirror is a CG mirror, false otherwise
	 */
	public static boolean isVolMirrorCG(Volume vol) {
		if (vol == null) return false;
		
		Mirror mirror = getMirrorByObjName(vol.getName());
		if (mirror != null && mirror.getObjectType() == MirrorObjectType.CG) {
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Check if the selected object has no mirror or a CG mirror, and at least
	 * one of the selected rows has no children
	 * 
	 * @param table
	 *            - the displayed table
	 * 
	 * @return true if the selected object isn't a non-CG mirror and one of the
	 *         selected rows is empty, otherwise false
	 **/
	public static boolean isOneSelectedObjCGOrEmpty(XTable table) {
		
		if (!(table.getSelectedRowObject() instanceof XIVLogicalObject)) 
			return false;
		
		XIVLogicalObject logicalObj = (XIVLogicalObject) table.getSelectedRowObject();
		Mirror mirror = getMirrorByObjName(logicalObj.getName());
		
		// Objects with a non-CG mirror are excluded; otherwise any selected row without children
		// is enough.
		if (mirror != null && mirror.getObjectType() != MirrorObjectType.CG)
			return false;
		
		for (Object row : table.getSelectedRowObjects()) {
			if (((XTableModel) table.getModel()).getChildCountOfRow(row) == 0)
				return true;
		}
		
		return false;
	}

	/**
	 * Calculates if a given mirror is not active or not, and then compares to active / inactive given value.
	 * @param obj The mirror to check as a logical XIV object (has to be volume or CG)
	 * @param active If false, the method always returns false
	 * @return True if active is true and the object has a mirror which isn't active
	 */
	public static boolean isMirrorInactive(XIVLogicalObject obj, boolean active) {
		Mirror mirror = getMirrorByObjName(obj.getName());
		
		// With active false the result is always false. With true it reports a mirror that exists
		// but is not active.
		return (active && mirror != null && !mirror.isActive());
	}
	
	public static boolean isPrimaryMirror(XIVLogicalObject obj) {
		Mirror mirror = getMirrorByObjName(obj.getName());
		
		return (mirror != null && mirror.isLocalType());		
	}

	public static boolean isOneMirrorNotOperational(List<XIVAbstractObject> objs) {
		for (XIVAbstractObject obj : objs) {
			if (!(obj instanceof XIVLogicalObject)) continue;

			Mirror mirror = getMirrorByObjName(((XIVLogicalObject) obj).getName());
			if (mirror != null && !mirror.isOperational()) {
				return true;
			}
		}
		
		return false;
	}
	
	public static void createMirrorSnapshotDialog(XIVAbstractObject selectedRow) {

		if (!(selectedRow instanceof XIVLogicalObject)) return;
		
		String name = ((XIVLogicalObject) selectedRow).getName();
		Mirror mirror = SnapshotsUtil.getMirrorByObjName(name);
		boolean isCGMirror = (mirror.getObjectType() == MirrorObjectType.CG);
		
		if (SnapshotsOperations.createMirrorSnapshotDialog(name, isCGMirror)) 
			ChangesPoller.getInstance().notifyChangesGetNeeded();
	}
	
	/**
	 * Maps a set of volumes to a single host or cluster given by the user from a list. Also gives the
	 * user the option to map them manually.
	 * 
	 * @param volumes
	 *            - the list of volumes to map
	 * @param parent
	 *            - the parent component
	 * @param isAutoMap
	 *            - if set to true, we map the volumes automatically, otherwise
	 *            we present the user a map dialog.
	 */
	public static void mapVolumesToHost(final List<Volume> volumes, JComponent parent, boolean isAutoMap) {
		XIVDialogParm parm = new XIVDialogParm();

		String dialogTitle = "Map Volume(s) to Host/Cluster";
		
		// Getting the hosts/clusters tree
		DefaultMutableTreeNode root = HostsAndClustersXFrame.generateHostsAndClustersTree();

		if (root.getChildCount() == 0) {

			log.debug("There are no hosts/clusters in the system");
			return;
		}

		ArrayList<HostHelper> hostAndClusters = getHostAndClustersForMappingDialog(root, volumes, isAutoMap);
		parm.setList(hostHelperListToNamesArray(hostAndClusters));
		
		XIVDialog hostsDialog = new XIVDialog(dialogTitle,
				"Select Host/Cluster", 2,
				5, parm);
		hostsDialog.getJComboField().setRenderer(new HostSelectionComboListRenderer(XIVComboBox.isSmallComponent(hostsDialog.getJComboField())));
		hostsDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		hostsDialog.setVisible(true);
		
		//No selection -return
		if (parm.getReturnString() == null) {
			return;
		}

		String selectedName = parm.getReturnString().trim();
		
		//Get the map index
		String selectedHostMapIndex = hostAndClusters.get(parm.getReturnInt()).getHostMapIndex();
		int selectedRowType = hostAndClusters.get(parm.getReturnInt()).getType();

		String selectedHostMap = selectedName;
		String selectedType = "Cluster";
		// Node types 2 (unclustered host) and 3 (host in a cluster) are hosts; type 1 is a
		// cluster.
		if (selectedRowType == 2 
				|| selectedRowType == 3) {
			selectedType = "Host";
		}

		//Getting the actual host/cluster object
		XIVLogicalObject hostOrCluster = ObjectsManager.getInstance().getObjectByName(
				selectedType.equals("Cluster") ? ObjectType.CLUSTER : ObjectType.HOST,
				selectedName);

		
		//Do manul mapping
		if (!isAutoMap) {
			StorageFunctions.goToMapping(hostOrCluster, volumes);
		} 
		//Do auto mapping
		else {
			Host.HostType  selectedHostType = hostAndClusters.get(parm.getReturnInt()).getHostType();
			MultipleCommandUserInterface ifc = getAutoMappingMultipleCommandsUserIfc(selectedName, selectedHostMapIndex, volumes);
			mapVolumesToHost(volumes, selectedName, selectedHostType, 
					selectedType, selectedHostMapIndex, parent, ifc);			
		}		
	}

	/**
	 * Get the list of relevant hosts and clusters for the host selection dialog.
	 * We can check for volume mapping only if isAutoMap is true.
	 * @param root - the tree root with hosts and clusters
	 * @param volumes - the list of volumes to check if there is enough LUNS in hosts/clusters for the volumes count.
	 * @param isAutoMap - if true, the current LUN mappings are taken into account
	 * @return the list of relevant hosts/clusters
	 */
	private static ArrayList<HostHelper> getHostAndClustersForMappingDialog(
			DefaultMutableTreeNode root, List<Volume> volumes, boolean isAutoMap) {
		ArrayList<HostHelper> hostAndClusters = new ArrayList<HostHelper>();
		ArrayList<HostHelper> clustersWithChilds = new ArrayList<HostHelper>();
		ArrayList<HostHelper> unclusteredHosts = new ArrayList<HostHelper>();
		HashMap<String, List<LunMap>> lunsMaps = new HashMap<String, List<LunMap>>();
		
		// LUN maps are gathered only for auto-mapping. Otherwise the map stays empty, every host
		// counts as having zero mapped LUNs, and only the volume count limits it.
		if (isAutoMap) {
			Collection<XIVAbstractObject> sysLunsMaps = ObjectsManager.getInstance().getObjectsByType(ObjectType.LUN_MAP);
			for (XIVAbstractObject obj : sysLunsMaps) {
				Mappings map = (Mappings) obj;

				if (map.getMappings() != null) {
					lunsMaps.put(map.getUniqueId(), map.getMappings());
				}
			}
		}

		String indent = "    ";
		String tooltip = null;
		
		//Walks the tree, creates list of hosts to show
		for (int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
			//If the node is a cluster
			if (node.getUserObject() instanceof Cluster) {
				Cluster cluster = (Cluster) node.getUserObject();
				if (isHostOrClusterInCurrentAccessControl(cluster)) {
					String mapIndex = cluster.getMapIndex();

					HostType objType = cluster.getType();
					int type = 1;
					// A cluster is enabled only if the cluster itself has room and none of its
					// hosts either lacks free LUNs or already maps one of the volumes. The first
					// reason found becomes the tooltip of the disabled entry.
					tooltip = isHostOrClusterEnabled(lunsMaps, mapIndex, volumes, objType, type, true);
					
					// Type 3 marks a host inside a cluster, so repeated mappings found on member
					// hosts are reported as private mappings.
					if (tooltip == null) {
						type = 3;

						//Verify that all of the cluster's hosts has free LUNs for the volumes
						for (int j = 0; j < node.getChildCount(); j++) {
							DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt(j);
							Host hostObject = (Host) childNode.getUserObject();
							String childMapIndex = hostObject.getMapIndex();

							HostType hostType = hostObject.getType();
							tooltip = isHostOrClusterEnabled(lunsMaps, childMapIndex, volumes, hostType, type, true);
							if (tooltip != null)
								break;
						}
					}
					
					// Cluster rows are built with an extra flag that host rows do not have. Member
					// hosts follow their cluster, indented, so the renderer can show them as
					// children.
					XIVListString name = new XIVListString(cluster.getName(), tooltip == null, true, tooltip);

					clustersWithChilds.add(new HostHelper(name, mapIndex,
							1, objType));

					// One or more children choosing
					for (int j = 0; j < node.getChildCount(); j++) {
						DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt(j);
						Host host = (Host) childNode.getUserObject();
						String childMapIndex = host.getMapIndex();

						objType = host.getType();
						type = 3;
						tooltip = isHostOrClusterEnabled(lunsMaps, childMapIndex, volumes, objType, type, false);
						name = new XIVListString(indent + host.getName(), tooltip == null, tooltip);
						clustersWithChilds.add(new HostHelper(name, childMapIndex,
								type,
								host.getCluster(), objType));
					}
				}
			} 
			// Unclustered hosts
			else if (node instanceof DummyDefaultMutableTreeNode) {
				for (int j = 0; j < node.getChildCount(); j++) {
					DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt(j);
					Host host = (Host) childNode.getUserObject();
					if (isHostOrClusterInCurrentAccessControl(host)) {
						String mapIndex = host.getMapIndex();

						HostType objType = host.getType();
						int type = 2;
						tooltip = isHostOrClusterEnabled(lunsMaps, mapIndex, volumes, objType, type, false);
						
						XIVListString name = new XIVListString(host.getName(), tooltip == null, tooltip);

						unclusteredHosts.add(new HostHelper(name, mapIndex, type,
								objType));
					}
				}
			}
		}

		// Unclustered hosts come first, then each cluster followed by its hosts. The dialog's
		// return index points into this combined order, so the names array must be built from this
		// same list.
		hostAndClusters.addAll(unclusteredHosts);
		hostAndClusters.addAll(clustersWithChilds);
		return hostAndClusters;
	}

	/**
	 * Checks if a host or cluster is available for mapping operation. First it checks the number of volumes against the
	 * available LUN numbers. Then it checks if one of the volumes is already mapped to the host/cluster.
	 * @param lunsMaps List of LUN to host/cluster mappings
	 * @param mapIndex The map index of the host/cluster's LUN mappings
	 * @param volumes The volumes we are trying to map
	 * @param objType The host type, used to find the first LUN index
	 * @param typeOfNode The node type (1 - cluster, 2 - unclustered host, 3 - host in a cluster)
	 * @param isCheckForCluster True if the check is done for a cluster
	 * @return null if the host/cluster can be mapped, else - the reason it can't be mapped.
	 */
	private static String isHostOrClusterEnabled(HashMap<String, List<LunMap>> lunsMaps, String mapIndex,
			List<Volume> volumes, HostType objType, int typeOfNode, boolean isCheckForCluster) {

		List<LunMap> currentMappedLuns = lunsMaps.get(mapIndex);
		int currentMappedLunsNum = (currentMappedLuns == null) ? 0 : currentMappedLuns.size();

		String hostOrCluster = isCheckForCluster ? "Cluster" : "Host";
		
		// Free LUNs are the system maximum minus the first index minus the LUNs already mapped.
		// For example, with a maximum of 512, a non-HPUX host and 10 mapped LUNs, 512 - 1 - 10 =
		// 501 volumes can still be mapped.
		int freeLuns = XIVState.getCurrentSystemDefs().getMaxLuns() - 
				getHostOrClusterFirstLunIndex(objType) - currentMappedLunsNum;

		if (volumes.size() > freeLuns) {
			return XIVProperties.getInstance().getMessageProperty("LUNS_VOLUMES_TOO_MANY",
							volumes.size() + "", freeLuns + "", hostOrCluster);
		}

		// Check if atleast one mapping for a given volume
		if (currentMappedLuns != null) {
			for (Volume oneVolume : volumes) {
				for (LunMap oneMappedLun : currentMappedLuns) {
					if (oneMappedLun.getVolumeIndex().equals(oneVolume.getUniqueId())) {
						// A volume already mapped to a host inside a cluster, found while checking
						// that cluster, gets the "private mapping" message; every other case gets
						// the plain "already mapped" message.
						if (typeOfNode != 3 || !isCheckForCluster) {
							return XIVProperties.getInstance().getMessageProperty(
									volumes.size() == 1 ? "LUN_ALREADY_MAPPED" : "LUNS_ALREADY_MAPPED", 
											hostOrCluster);
						} else {
							return XIVProperties.getInstance().getMessageProperty(
									volumes.size() == 1 ? "LUN_ALREADY_PRIVATE_MAPPED" : "LUNS_ALREADY_PRIVATE_MAPPED",
									hostOrCluster);
						}
					}
				}
			}
		}
		
		return null;
	}
	
	private static int getHostOrClusterFirstLunIndex(HostType objType) {
		return (objType == HostType.HPUX) ? 0 : 1 ;
	}

	private static Object[] hostHelperListToNamesArray(Collection<HostHelper> hosts) {
		Object[] names = new Object[hosts.size()]; 
		int i =0;
		
		for (HostHelper helper : hosts) {
			names[i++] = helper.getName();
		}
		return names;
	}
	
	private static MultipleCommandUserInterface getAutoMappingMultipleCommandsUserIfc(final String name, 
			final String mapIndex, final List<Volume> volumes) {
		return new MultipleCommandUserInterface() {

			public void handleMultiCommandError(Exception e) {
				// Both the error path and the completion path release the freeze set for
				// auto-mapping. On success the host's resulting mappings are then shown.
				XIVState.getCurrentSystem().setFreezeChanges(false);
			}
			
			public void doneMultiCommand(String atomicCommandId, List<ScriptCommandResultObject> results) {
				XIVState.getCurrentSystem().setFreezeChanges(false);
				HostsCmd.showHostMappings(name, mapIndex, volumes);
			}
		};
	}
	
	/**
	 * Maps a given list of volumes to a selected host or cluster.
	 * 
	 * @param volumes The volumes to map
	 * @param objName The name of the host/cluster with which the mapping is made
	 * @param type The type of the host/cluster to map to (HPUX, AIX, etc..)
	 * @param objType The type of the obj to which we are mapping (Host or Cluster)
	 * @param mapIndex The map index of the host/cluster
	 * @param comp The reference component
	 * @param ifc The interface for finishing the mapping.
	 * @return True if the mapping was started - otherwise (no mappings found) returns false
	 */
	private static boolean mapVolumesToHost(Collection<Volume> volumes,String objName, 
			HostType type, String objType, String mapIndex, Component comp, MultipleCommandUserInterface ifc) {

		Mappings map = (Mappings) ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.LUN_MAP, mapIndex);

		//Error, this should not happen
		if (map == null || map.getMappings() == null) {
			return false;
		}

		// Getting the current mappings
		HashSet<Integer> usedLuns = new HashSet<Integer>();
		// All LUN indexes used by the host or cluster are collected so new volumes never reuse
		// one. For a cluster, the LUNs of its member hosts are added as well.
		for (LunMap oneMap : map.getMappings()) {
			usedLuns.add(oneMap.getLunIndex());
		}

		// If this is cluster map, we also need to check its hosts
		if ("Cluster" == objType ) {
			
			ArrayList<Mappings> hostsMappings = HostsUtils.getHostsMappings(HostsUtils.getHostsByCluster((Cluster) ObjectsManager.getInstance().getObjectByName(ObjectType.CLUSTER, objName)));
			for (Mappings oneMap : hostsMappings) {
				for (LunMap oneLunMap : oneMap.getMappings()) {
					usedLuns.add(oneLunMap.getLunIndex());
				}
			}
			
		}

		// Finding the next free luns
		int currentLunIndex = getHostOrClusterFirstLunIndex(type);
		int[] luns = new int[volumes.size()];

		for (int i = 0; i < luns.length; i++) {
			// Each LUN is searched from one past the previous result, so the volumes get
			// increasing free LUNs. For example, with used LUNs {1,2,4} and a first index of 1,
			// three volumes get 3, 5 and 6. A LUN of -1 means none was free below the system
			// maximum.
			luns[i] = getNextFreeLun(currentLunIndex, usedLuns);
			currentLunIndex = luns[i] + 1;
		}

		if (luns.length != volumes.size()) {
			return false;
		}
		
		// Doing the luns mapping
		StorageFunctions.createLuns(objType, objName, volumes, luns, comp, ifc);
		return true;
	}

	/**
	 * Get the next minimum free LUN index (starting from the given start) that
	 * does not exist in the mapping table
	 * @param startFrom
	 *            The LUN index to start from
	 * @param usedLuns
	 *            The current LUN used by the system for volume mapping
	 * @return Return -1 if no free LUN could be found in the system.
	 */
	private static int getNextFreeLun(int startFrom, HashSet<Integer> usedLuns) {
		for (int i = startFrom; i < XIVState.getCurrentSystemDefs().getMaxLuns(); i++) {
			if (!usedLuns.contains(i)) { 
				return i;
			}
		}

		return -1;
	}

	public static void showMappings(Volume vol) {
		
		VolumeMappingsXModel pDialog = new VolumeMappingsXModel(vol.getIndex(), vol.getName());
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		
		pDialog.setVisible(true);
		
		XIVPortal.setModalDialogIsOpened(false);
	}

	public static void showVolumeProperties(Volume vol) {
		
		String volumeName = vol.getName();
		int volumeConsumeSize = vol.getSize().intValue();
		long volumeBlockSize = vol.getSizeInBlocks();
		
		String title = "Volume Properties";
		
		String cgName = vol.getConsistencyGroupName(); 
		String poolName = vol.getPoolName(); 
		String locked = vol.isLocked() ? "yes" : "no"; 
		String usedCapacity = vol.getUsedCapacity() == null ? "0" : "" + vol.getUsedCapacity();
		String usedCapacityMiB = "" + vol.getUsedCapacityMiB();
		String serial = "" + StorageFunctions.getVolDisplaySerial(vol.getSerialNumber());
		
		String[][] volumeProperties = new String[8][2];
		volumeProperties[0][0] = "Name";
		volumeProperties[0][1] = volumeName.trim();
		volumeProperties[1][0] = "Size";
		// Sizes are shown from the block count at 512 bytes per block, for example 2097152 blocks
		// = 1 GiB.
		volumeProperties[1][1] = StorageUtil.getFormattedSize(volumeBlockSize*512) + " (" + volumeBlockSize +" Blocks" + ")";
		volumeProperties[2][0] = "Used Capacity";
		volumeProperties[2][1] = usedCapacity + " GB" + " (" + usedCapacityMiB + " MiB)";
		volumeProperties[3][0] = "Size on Disk";
		volumeProperties[3][1] = volumeConsumeSize + " GB" ;
		volumeProperties[4][0] = "Serial Number";
		volumeProperties[4][1] = serial;
		volumeProperties[5][0] = "Consistency Group";
		volumeProperties[5][1] = cgName;
		volumeProperties[6][0] = "Pool";
		volumeProperties[6][1] = poolName;
		volumeProperties[7][0] = "Locked Status";
		volumeProperties[7][1] = locked;
		
		XIVPropertyWindow pDialog = new XIVPropertyWindow(volumeProperties, XIVLayout.pTextSnapsNameWidth, title);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		
		XIVPortal.setModalDialogIsOpened(true);
		
		pDialog.setVisible(true);
		
		XIVPortal.setModalDialogIsOpened(false);
	}
	
	public static void showSnapshotProperties(Volume snap) {
		
		String volumeName = snap.getName();
		int volumeConsumeSize = snap.getSize().intValue();
		long volumeBlockSize = snap.getSizeInBlocks();
		String masterName = snap.getMasterName();
		String title = "Snapshot Properties";
		
		String cgName = snap.getConsistencyGroupName(); 
		String poolName = snap.getPoolName(); 
		String volumeCreatedTime = snap.getCreatedTime();
		String volumeCreatedOnMasterTime = snap.getCreatedTimeOnMaster();
		String locked = snap.isLocked() ? "yes" : "no";
		String modified = snap.isModified() ? "yes" : "no";
		String serial = "" + StorageFunctions.getVolDisplaySerial(snap.getSerialNumber());
		int priority = snap.getDeletePriority();
		String usedCapacity = "" + ((snap.getUsedCapacity() == null)? "0.0" : snap.getUsedCapacity());

		String[][] volumeProperties = new String[13][2];
		volumeProperties[0][0] = "Name";
		volumeProperties[0][1] = volumeName.trim();
		volumeProperties[1][0] = "Size";
		volumeProperties[1][1] = StorageUtil.getFormattedSize(volumeBlockSize*512) + " (" + volumeBlockSize +" Blocks" + ")";
		volumeProperties[2][0] = "Used Capacity";
		volumeProperties[2][1] = usedCapacity + " GB";
		volumeProperties[3][0] = "Size on Disk";
		volumeProperties[3][1] = volumeConsumeSize + " GB";
		volumeProperties[4][0] = "Serial Number";
		volumeProperties[4][1] = serial;
		volumeProperties[5][0] = "Master";
		volumeProperties[5][1] = masterName;
		volumeProperties[6][0] = "Consistency Group";
		volumeProperties[6][1] = cgName;
		volumeProperties[7][0] = "Pool";
		volumeProperties[7][1] = poolName;	
		volumeProperties[8][0] = "Locked Status";
		volumeProperties[8][1] = locked;
		volumeProperties[9][0] = "Snapshot Modification Status";
		volumeProperties[9][1] = modified;
		volumeProperties[10][0] = "Deletion Priority";
		volumeProperties[10][1] = "" + priority;
		volumeProperties[11][0] = "Created";
		volumeProperties[11][1] = volumeCreatedTime;
		volumeProperties[12][0] = "Created On Master";
		volumeProperties[12][1] = volumeCreatedOnMasterTime;

		XIVPropertyWindow pDialog = new XIVPropertyWindow(volumeProperties, XIVLayout.pTextSnapsNameWidth, title);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		
		pDialog.setVisible(true);
		
		XIVPortal.setModalDialogIsOpened(false);
	}
	
	public static void showPoolProperties(Pool onePool) {
		
		String poolName = onePool.getName();
		int softSize = onePool.getSoftSize();
		int softSizeFree = onePool.getSoftFree();
		int hardSize = onePool.getSize();
		int hardSizeFree = onePool.getFree();
		int volumeSizeUsed = onePool.getVolumesUsed();
		int snapSize = onePool.getSnapshotsSize();
		int snapSizeUsed = onePool.getSnapshotsUsed();
		// Volume size is soft size minus soft free minus snapshot reserve. For example, 1000 - 300
		// - 200 = 500 GB.
		int volumeSize = (int) (StorageUtil.convertSizeFromRoundGBToExactSize(softSize)
				- StorageUtil.convertSizeFromRoundGBToExactSize(softSizeFree) - StorageUtil.convertSizeFromRoundGBToExactSize(snapSize));
		
		String title = "Pool Properties";
		
		String[][] poolProperties = new String[5][2];
		int i =0;
		poolProperties[i][0] = "Name";
		poolProperties[i++][1] =	poolName.trim();
		poolProperties[i][0] = "Soft Size (Free)";
		poolProperties[i++][1] = softSize + " (" + softSizeFree + ") GB";
		poolProperties[i][0] = "Hard Size (Free)";
		poolProperties[i++][1] = hardSize + " (" + hardSizeFree + ") GB";
		poolProperties[i][0] = "Volumes Size (Used)";
		poolProperties[i++][1] =volumeSize + " (" + volumeSizeUsed + ") GB";
		poolProperties[i][0] = "Snapshots Size (Used)";
		poolProperties[i++][1] = snapSize + " (" + snapSizeUsed + ") GB";
		
		XIVPropertyWindow pDialog = new XIVPropertyWindow(poolProperties, XIVLayout.pTextSnapsNameWidth + 50, title);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
			
		pDialog.setVisible(true);
		
		XIVPortal.setModalDialogIsOpened(false);
	}
	
	/**
	 * If a snapshot is part of a ConsistencyGroup, it is part of snapshot group.
	 * {@link #isOneVolHasCG(List)} also uses the CG information
	 * @param snapshots List of snapshots to check 
	 * @return true if one of the snapshots is part of snapshot group
	 */
	public static boolean isOneSnapshotPartOfSnapshotGroup(List<XIVAbstractObject> snapshots) {
		return isOneVolHasCG(snapshots);
	}	
	
	/**
	 * Brings up the Duplicate Snapshot dialog
	 * @param masterVolumeName The name of the snapshot (or snapshot group) to duplicate
	 * @param currentPriority The current deletion priority
	 * @param isSnapshotGroup True if a snapshot group is duplicated
	 */
	public static void duplicateSnapshotDialog(String masterVolumeName, int currentPriority, boolean isSnapshotGroup) {
		CreateClone newCloneDialog = new CreateClone(masterVolumeName, currentPriority, isSnapshotGroup, true);
		newCloneDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		XIVPortal.setModalDialogIsOpened(true);
		
		newCloneDialog.setVisible(true);
		
		XIVPortal.setModalDialogIsOpened(false);
	}

	/**
	 * Checks if the current mode is full mode or not
	 * @return True is the system is in full mode, otherwise False
	 */
	public static boolean isFullMode() {
		return XIVState.getCurrentSystem().getMode() == Constants.MODE_FULL
				|| XIVState.getCurrentSystem().getMode() == Constants.MODE_XIV;
	}

	
	public static void changeLockBehavior(XIVAbstractInternalFrame frame) {
		if (frame.getSelectedRowCount() > 1) {
			changeMultipleLockBehavior(frame.getSelectedRowObjects(), frame);
		} else {
			changeSingleLockBehavior ((Pool) frame.getSelectedRowObject(), frame);
		}
	}
	
	/**
	 * Changing Lock Behaviour to a specific pool. The new lock has to be different from the current pool lock.
	 * @param pool The pool object we wish to change lock behaviour to.
	 * @param frame The reference frame. Used by the dialog showing an error message.
	 * @return True if change lock was executed. False otherwise.
	 */
	private static boolean changeSingleLockBehavior(Pool pool, XIVAbstractInternalFrame frame) {

		String poolName = pool.getName();
		LockBehavior poolLockBehavior = pool.getLockBehavior();
		
		// Getting the new Lock Behaviour the user chose 
		XIVDialogParm parm = new XIVDialogParm();
		parm.setList(Pool.LockBehavior.values());
		parm.setSelectedComboIndex(poolLockBehavior.ordinal());
		XIVDialog pDialog = new XIVDialog("Pool Lock Behavior", "Choose Pool Lock Behavior",
				2,	5, parm);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		XIVPortal.setModalDialogIsOpened(true);
		
		pDialog.setVisible(true);
		
		XIVPortal.setModalDialogIsOpened(false);

		// We know we chose
		String newLock = parm.getReturnString();

		// Nothing is sent when the dialog is cancelled or the same behavior is chosen again.
		if (newLock == null || newLock.equals(poolLockBehavior.toString())) {
			return false;
		}

		// Executing Change Lock Behaviour
		log.debug("Going to change behavior of pool " + poolName + " to "+ newLock);

		String fullCommand = "pool_change_config pool=" + StorageUtil.addQuoteToName(poolName) + " "
				+ "lock_behavior=" + PoolStatus.POOL_STATUS[parm.getReturnInt()];
		log.debug("fullCommand=" + fullCommand);
		StorageFunctions.runVolumeSetCommand(frame, "pool_change_config ", fullCommand);

		return true;
	}
	
	/**
	 * Changing Lock Behaviour to a multiple pools. Pools which already have the new lock are ignored.
	 * @param pools The pool objects we wish to change lock behaviour to.
	 * @param frame The reference frame. Used by the dialog showing an error message.
	 * @return True if change lock was executed. False otherwise.
	 */
	private static boolean changeMultipleLockBehavior(List<XIVAbstractObject> pools, XIVAbstractInternalFrame frame) {
		//We assume that each object is pool, just for creating the dialog with the options
		if (!(pools.get(0) instanceof Pool)) return false;
		
		Pool thePool = (Pool) pools.get(0);
		LockBehavior poolLockBehavior = thePool.getLockBehavior();
		
		// Getting the new Lock Behaviour the user chose 
		XIVDialogParm parm = new XIVDialogParm();
		parm.setList(Pool.LockBehavior.values());
		parm.setSelectedComboIndex(poolLockBehavior.ordinal());
		XIVDialog pDialog = new XIVDialog("Pools Lock Behavior", "Choose Lock Behavior for the selected Pools",
				2,	5, parm);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

		XIVPortal.setModalDialogIsOpened(true);
		
		pDialog.setVisible(true);
		
		XIVPortal.setModalDialogIsOpened(false);

		// We know we chose
		String newLock = parm.getReturnString();

		if (newLock == null) {
			return false;
		}
		
		ArrayList <SingleCommandChangingData> names =
			new ArrayList<SingleCommandChangingData>();
		
		// Executing Change Lock Behaviour
		int i= 0;
		for (XIVAbstractObject obj : pools) {
			Pool pool = (Pool) obj;
			Pool.LockBehavior currentLockBehavior = pool.getLockBehavior();
			
			// Pools that already use the chosen lock behavior are marked as ignored. The dialog
			// preselects the behavior of the first pool only.
			boolean ignoreCommand = newLock.equals(currentLockBehavior.toString());
			names.add(i++, new SingleCommandChangingData(pool.getName().trim(), "Pool", ignoreCommand));
		}
		String fullCommand = "pool_change_config lock_behavior=" + Pool.LockBehavior.values()[parm.getReturnInt()].getValue();
		MultipleCommandsUtil.runMultipleCommand(fullCommand, "pool=", names,
				frame,
				"pool_change_config ",
				"Can't change Lock Behavior of", "Changing to " + Pool.LockBehavior.values()[parm.getReturnInt()].toString() + " the Lock Behavior of",
				true, frame);		
		
		return true;
	}

	
	/**
	 * Deleting the selected pools
	 * @param frame The reference frame. Used by the dialog showing an error message, and in
	 * case of multiple actions.
	 */
	public static void deletePools(XIVAbstractInternalFrame frame) {
		if (frame.getSelectedRowCount() > 1) {
			deletePools(frame.getSelectedRowObjects(), frame);
		} else {			
			deletePool((Pool) frame.getSelectedRowObject(), frame);
		}	
	}
	
	/**
	 * Deleting a single pool. Runs the delete pool command.
	 * @param pool The pool to delete.
	 * @param frame The reference frame. Used by the dialog showing an error message.
	 * @return True if the delete was executed. False otherwise.
	 */
	private static boolean deletePool(Pool pool, XIVAbstractInternalFrame frame) {
		String poolName = pool.getName();

		log.debug("Going to delete pool " + poolName);

		// Are we sure we want to delete?
		if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty(
				"VOLUME_POOL_DELETE", poolName), "Delete Pool"))
			return false;

		// Executing the delete
		log.debug("deleting");

		String fullCommand = "pool_delete pool=" + StorageUtil.addQuoteToName(poolName);
		StorageFunctions.runVolumeSetCommand(frame, "pool_delete ", fullCommand);

		return true;
	}
	
	@SuppressWarnings("unused")
	private static boolean deletePools(List<XIVAbstractObject> pools, XIVAbstractInternalFrame frame) {
		String message = XIVProperties.getInstance().getMessageProperty(
		"VOLUME_POOL_DELETE_MULTIPLE");
		if (!MessageDialogs.confirmMessage(message, "Delete Multiple Pools"))
			return false;

		XIVState.getCurrentSystem().setFreezeChanges(true);
		ArrayList <SingleCommandChangingData> names =
			new ArrayList<SingleCommandChangingData>();
		
		int i =0;
		for (XIVAbstractObject obj : pools) {
			names.add(i++, new SingleCommandChangingData(((Pool) obj).getName().trim(), "pool"));
		}
		
		MultipleCommandsUtil.runMultipleCommand("pool_delete ",
				"pool=", names,
				frame,
				"pool_delete ", "Couldn't delete", 
				"Deleting",false, frame);
		
		return true;
	}	

	/**
	 * Changing Volume Flash Bypass of the selected volume.
	 * 
	 * @param frame
	 *            The reference frame, its selected row is the volume to set the parameter to
	 * 
	 * @param activate
	 *            String signifying whether to activate or deactivate Volume Flash Bypass - 
	 *            value must be yes or no
	 **/
	public static void setVolumeFlashBypass(XIVAbstractInternalFrame frame, String activate) {
				
		Volume vol = (Volume) frame.getSelectedRowObject();		

		String commandName = "vol_set_flash_bypass ";
		String commandArg = "vol=";
		String fullCommand = commandName + commandArg + StorageUtil.addQuoteToName(vol.getName()) +
				" bypass_flash_cache=" + activate;
		String message = XIVProperties.getInstance().getMessageProperty("VOLUME_SET_FLASH_BYPASS_1", vol.getName());
		if (!MessageDialogs.confirmMessage(message, "Volume Flash Cache Bypass"))
			return;

		StorageFunctions.runVolumeSetCommand(frame, commandName, fullCommand);

		//Since the object has changed in the system, let's notify the poller to get changed objects as soon as possible
		 ChangesPoller.getInstance().notifyChangesGetNeeded();	
	}	

	/**
	 * Check if one of the pools in the given pool list has at least one consistency group.
	 * @param pools The list of pools we check by
	 * @return True is one of the given pools has at least one CG, false otherwise
	 */
	public static boolean isOnePoolHasCG(List<XIVAbstractObject> pools) {
		for (XIVAbstractObject obj : pools) {
			
			if (!(obj instanceof Pool)) continue;
			
			Pool pool = (Pool) obj;		
			ConsistencyGroup cg = (ConsistencyGroup) ObjectsManager.getInstance().getObjectByFilter(ObjectType.CG, pool.getName(), 
					new ObjectsFilter() {
						@Override
						public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
							return ((ConsistencyGroup) obj).getPoolName().equals(searchVal);
						}
			});
			
			if (cg != null) return true;			
		}
		return false;
	}
	
	/**
	 * Check if one of the pools in the given pool list has at least one volume.
	 * @param pools The list of pools we check by
	 * @return True is one of the given pools has at least one volume, false otherwise
	 */
	public static boolean isOnePoolHasVolume(List<XIVAbstractObject> pools) {
		for (XIVAbstractObject obj : pools) {
			
			if (!(obj instanceof Pool)) continue;
			
			Pool pool = (Pool) obj;
			Collection<XIVAbstractObject> vols = ObjectsManager.getInstance().getObjectsByFilter(ObjectType.VOLUME, pool.getName(),
					new ObjectsFilter() {
						@Override
						public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
							return ((Volume) obj).getPoolName().equals(searchVal);
						}
			});
			
			if (!vols.isEmpty()) return true;
		}
		return false;
	}
	
	/**
	 * Get the volumes that can be used as target for remote mirror or remote data migration.
	 * @param poolName Optional, if using filter by pool name
	 * @return List of volume that can be used as targets for a mirror or DM
	 */
	public static Collection<XIVAbstractObject> getVolumesForRemoteOperations(String poolName) {
		ArrayList<XIVAbstractObject> volumes = new ArrayList<XIVAbstractObject>();

		for (XIVAbstractObject obj : ObjectsManager
				.getInstance().getObjectsByType(ObjectType.VOLUME)) {
			
			Volume vol = (Volume) obj;

			// Only master volumes are candidates, optionally limited to one pool. Volumes with a
			// volume mirror or a data migration are excluded.
			if (!isMasterVolume(vol) || poolName != null && !vol.getPoolName().equals(poolName))
				continue;

			String volumeName = vol.getName();

			// Check if already mirrored - if mirrored, exclude from list
			XIVAbstractObject mirror = ObjectsManager.getInstance().getObjectByFilter(ObjectType.MIRROR, volumeName,
							new ObjectsFilter() {
								public boolean doesObjectMatchCriteria(
										XIVAbstractObject obj,
										Object searchVal) {
									return ((Mirror) obj).getLocalName()
											.equals(searchVal)
											&& ((Mirror) obj).getObjectType() == MirrorObjectType.VOLUME;
								}
							});

			if (mirror != null) 
				continue;

			// Check if already has DM - if it does, exclude from list
			if (isVolHasDM(vol)) 
				continue;
			volumes.add(vol);
		}
		//Sorting the volumes by name
		Collections.sort(volumes, new Comparator<XIVAbstractObject>() {
			public int compare(XIVAbstractObject o1, XIVAbstractObject o2) {
				return ((Volume) o1).getName().compareTo(((Volume) o2).getName());				
			}
		});
		
		return volumes;
		
	}		
	public static Collection<XIVAbstractObject> getCGsForAsyncMirroring() {
		ArrayList<XIVAbstractObject> cgs = new ArrayList<XIVAbstractObject>();

		for (XIVAbstractObject obj : ObjectsManager
				.getInstance().getObjectsByType(ObjectType.CG)) {
			
			ConsistencyGroup cg = (ConsistencyGroup) obj;
			
			// Check if already mirrored - if mirrored, exclude from list
			XIVAbstractObject mirror = ObjectsManager.getInstance().getObjectByFilter(ObjectType.MIRROR, cg.getName(),
							new ObjectsFilter() {
								public boolean doesObjectMatchCriteria(
										XIVAbstractObject obj,
										Object searchVal) {
									return ((Mirror) obj).getLocalName().equals(searchVal)
											&& ((Mirror) obj).getObjectType() == MirrorObjectType.CG;
								}
							});

			// Only CGs without a CG mirror are offered for async mirroring.
			if (mirror == null) 
				cgs.add(cg);
		}
		Collections.sort(cgs, new Comparator<XIVAbstractObject>() {
			public int compare(XIVAbstractObject o1, XIVAbstractObject o2) {
				
				return ((ConsistencyGroup) o1).getName().compareTo(
						((ConsistencyGroup) o2).getName());				
			}
		});
		
		return cgs;
	}

	public static boolean isOneVolInCurrentAccessControl(
			Collection<XIVAbstractObject> volumes) {
		return isVolInCurrentAccessControl(volumes, true);
	}

	public static boolean isAllVolsInCurrentAccessControl(
			Collection<XIVAbstractObject> volumes) {
		return isVolInCurrentAccessControl(volumes, false);
	}

	private static boolean isVolInCurrentAccessControl(
			Collection<XIVAbstractObject> volumes, boolean returnIfOneMapped) {
		// isUserHaveAccess returns either a Boolean, which settles the answer at once, or the
		// UserGroup whose hosts and clusters must be searched for mappings of the volumes.
		Object isHaveAccessOrUserGroup = isUserHaveAccess();
		if (isHaveAccessOrUserGroup instanceof Boolean)
			return (Boolean) isHaveAccessOrUserGroup;

		String groupName = ((UserGroup) isHaveAccessOrUserGroup).getName();
		ArrayList<XIVAbstractObject> volumesNotInACL = new ArrayList<XIVAbstractObject>(
				volumes);

		for (XIVAbstractObject hostOrCluster : UserUtils
				.getAccessList(groupName)) {
			String mapIndex;
			if (hostOrCluster instanceof Host) {
				mapIndex = ((Host) hostOrCluster).getMapIndex();
			} else {
				mapIndex = ((Cluster) hostOrCluster).getMapIndex();
			}

			Mappings map = (Mappings) ObjectsManager.getInstance()
					.getObjectByUniqueId(ObjectType.LUN_MAP, mapIndex);

			if (map == null)
				continue;

			for (LunMap lunMap : map.getMappings()) {
				Volume mappedVol = (Volume) ObjectsManager.getInstance()
						.getObjectByUniqueId(ObjectType.VOLUME,
								lunMap.getVolumeIndex());

				if (mappedVol == null)
					continue;
				// The volume is removed from the not-yet-covered list before the test. With
				// returnIfOneMapped the first covered volume is enough; otherwise success needs
				// every given volume to be found in some mapping of the group's hosts and
				// clusters.
				if (volumesNotInACL.remove(mappedVol) && returnIfOneMapped
						|| volumesNotInACL.isEmpty()) {
					return true;
				}
				if (returnIfOneMapped && volumes.contains(mappedVol)) {
					return true;
				}
			}
		}
		return false;
	}
	/** Return boolean if user have access and if user group was not found returns false
	 * and if user have group return the user group.
	 */
	private static Object isUserHaveAccess() {
		// The user is looked up by the name saved under "last_user". When no such user object
		// exists, the group stored on the current system is used instead.
		String userName = XIVProperties.getInstance().getProperty("last_user");
		User user = (User) ObjectsManager.getInstance().getObjectByName(ObjectType.USER, userName);
		String groupName = null;
		if (user != null) {
			// A full-access user, or a group with access to all, skips the per-host check by
			// returning true. A named group that cannot be found returns false.
			if (user.isFullAccess()) {
				return true;
			}
			groupName = user.getGroup();
		} else {
			groupName = XIVState.getCurrentSystem().getUserGroup();
		}

		if (groupName != null && groupName != "") {
			UserGroup userGroup = (UserGroup) ObjectsManager
					.getInstance()
					.getObjectByName(ObjectType.USER_GROUP, groupName);
			if (userGroup == null)
				return false;
			if (userGroup.getAccessAll()) {
				return true;
			} else
				return userGroup;
		}
		return false;
	}
	
	public static boolean isAllSnapshotsInCurrentAccessControl(
			Collection<XIVAbstractObject> volumes) {
		
		Map<String,XIVAbstractObject> masterVolumes = new HashMap<String,XIVAbstractObject>();

		for (XIVAbstractObject xivAbstractObject : volumes) {
			Volume snapshot = (Volume) xivAbstractObject;

			// Every item must be a snapshot created by the current user whose master still exists.
			// Access is then decided on the distinct masters.
			if (isMasterVolume(snapshot)) {
				return false;
			}

			String currentUser = XIVProperties.getInstance().getProperty("last_user");
			if (!snapshot.getCreator().equals(currentUser)) {
				return false;
			}

			XIVAbstractObject masterVol = ObjectsManager.getInstance()
					.getObjectByUniqueId(ObjectType.VOLUME,
							snapshot.getMasterId());
			if (masterVol != null) {
				if (!masterVolumes.containsKey(masterVol.getUniqueId())) {
					masterVolumes.put(masterVol.getUniqueId(),masterVol);
				}
			} else {
				return false;
			}
		}

		return isAllVolsInCurrentAccessControl(masterVolumes.values());
	}

	public static boolean isHostOrClusterInCurrentAccessControl(XIVLogicalObject hostOrCluster) {
		Object isHaveAccessOrUserGroup = isUserHaveAccess();
		if (isHaveAccessOrUserGroup instanceof Boolean)
			return (Boolean) isHaveAccessOrUserGroup;

		String groupName = ((UserGroup) isHaveAccessOrUserGroup).getName();
		if (hostOrCluster instanceof Host) {
			// A host or cluster is in scope only when its user group equals the user's group.
			return ((Host) hostOrCluster).getUserGroup().equals(groupName);
		} else  if (hostOrCluster instanceof Cluster){
			return ((Cluster) hostOrCluster).getUserGroup().equals(groupName);
		} 
		return false;
	}
	
	public static List<? extends Action> getSnapshotsActions(
			XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();

		actions.add(new XIVActionSnapshotResize(element));
		actions.add(new XIVActionSnapshotDelete(element));
		actions.add(new XIVActionSnapshotFormat(element));
		actions.add(new XIVActionSnapshotOverwrite(element));

		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionSnapshotRename(element));
		actions.add(new XIVActionSnapshotChangeDeletionPriority(element));

		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionSnapshotDuplicate(element));
		actions.add(new XIVActionSnapshotDuplicateAdvanced(element));

		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionSnapshotCopyThisSnapshot(element));
		actions.add(new XIVActionSnapshotRestore(element));

		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionSnapshotLock(element));
		actions.add(new XIVActionSnapshotUnlock(element));

		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionSnapshotMapSelectedVolumes(element));
		actions.add(new XIVActionSnapshotMapSelectedVolumesManually(element));
		actions.add(new XIVActionSnapshotViewVolumeMapping(element));

		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionSnapshotProperties(element));
		return actions;
	}

	public static List<? extends Action> getVolumeActions(
			XIVAbstractInternalFrameWithHierarchicalModelObject element) {
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();

		actions.add(new XIVActionVolumeResize(element));
		actions.add(new XIVActionVolumeDelete(element));
		actions.add(new XIVActionVolumeFormat(element));

		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionVolumeRename(element));

		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionVolumeCreateCGWithSelectedVols(element));
		actions.add(new XIVActionVolumeAddToCG(element));
		actions.add(new XIVActionVolumeRemoveFromCG(element));

		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionVolumeMoveToPool(element));

		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionVolumeCreateSnapshot(element));
		actions.add(new XIVActionVolumeCreateSnapshotAdvanced(element));
		actions.add(new XIVActionVolumeOverwriteSnapshot(element));

		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionVolumeCopyThisVolume(element));
		actions.add(new XIVActionVolumeRestore(element));

		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionVolumeLock(element));
		actions.add(new XIVActionVolumeUnlock(element));

		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionVolumeCreateMirror(element));
		actions.add(new XIVActionVolumeCreateMirroredSnapshot(element));

		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionVolumeMapSelectedVols(element));
		actions.add(new XIVActionVolumeMapSelectedVolsManual(element));
		actions.add(new XIVActionVolumeViewVolMapping(element));

		actions.add(new XIVActionSeparator());

		actions.add(new XIVActionVolumeProperties(element));

		// Flash cache bypass actions are added only when the SSD feature is supported.
		if (FeatureSupport.Feature.SSD.isSupported()) {
			actions.add(new XIVActionSeparator());

			actions.add(new XIVActionBypassFlashCacheActivate(element));
			actions.add(new XIVActionBypassFlashCacheDeactivate(element));
		}
		
		return actions;
	}

	/**
	 * Check if there is another valid CG for a given volume, and a given volume to change to
	 * @param vol The volume to move to a new CG
	 * @return True if there is another possible cg, and false otherwise
	 */
	public static boolean isAnotherValidCGExistForVol(Volume vol) {

		
		Collection<XIVAbstractObject> validCgs = ObjectsManager.getInstance().getObjectsByFilter(ObjectType.CG, vol, new ObjectsFilter() {
			@Override
			public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
				ConsistencyGroup cg = (ConsistencyGroup) obj;
				Volume vol = (Volume) searchVal;
				
				// Valid CGs are those in the volume's own pool other than its current CG.
				if (cg.getName().equals(vol.getConsistencyGroupName()))
					return false;
				
				if (!cg.getPoolName().equals(vol.getPoolName()))
					return false;
				
				return true;
			}});
		
		return (validCgs.size() > 0);
	}

	/**
	 * Checks if there is a mirrored consistency group in the pool of the given
	 * volumes, mirrored to the same target as the first volume.
	 * 
	 * @param volumes
	 *            The volumes to add to new cg
	 * @param specificCG
	 *            Check if there is mirrored cg specifically in the given cg
	 * @return True if there is a mirrored cg matching the pool of the volumes,
	 *         false otherwise
	 */
	public static boolean isValidMirroredCGExist(
			List<XIVAbstractObject> volumes,
			ConsistencyGroup specificCG) {

		// The pool and mirror target of the first volume decide the result; that volume must have
		// a mirror.
		Volume oneVol = (Volume) volumes.get(0);
		String poolName = oneVol.getPoolName();
		Mirror oneMirror = SnapshotsUtil.getVolumeMirror(oneVol);

		String mirrorTargetName = oneMirror.getTargetName();

		for (XIVAbstractObject oneMirrorCG : ObjectsManager.getInstance()
				.getObjectsByType(ObjectType.MIRROR)) {

			Mirror mirorCG = (Mirror) oneMirrorCG;

			if (mirorCG.getObjectType().equals(MirrorObjectType.CG)
					&& mirorCG.getTargetName().equals(mirrorTargetName)
					&& isMirrorCGBelongsToPool(mirorCG, poolName, specificCG)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isMirrorCGBelongsToPool(Mirror mirorCG,
			String poolName, ConsistencyGroup specificCG) {
		ConsistencyGroup cg = (ConsistencyGroup) ObjectsManager.getInstance()
				.getObjectByUniqueId(ObjectType.CG, mirorCG.getLocalIndex());
		// A specificCG narrows the match to that CG by index; null accepts any CG in the pool.
		return cg.getPoolName().equals(poolName)
				&& (specificCG == null || cg.getIndex().equals(
						specificCG.getIndex()));
	}
	
	public static DefaultMutableTreeNode generateVolumesAndSnapshotsTree(boolean withUnGrouped) {

		XTreeBuilder treeBuilder = new XTreeBuilder(false, withUnGrouped);
		XTreeLevel volsLevel = new XTreeLevel();
		volsLevel.addLevelInfo(new XTreeLevelInfo(ObjectType.VOLUME) {
			@Override
			public boolean isObjectVisible(XIVAbstractObject obj) {
				// A master id of "0" marks a master volume. Snapshots form the second tree level
				// under the volume whose id equals their master id.
				return ((Volume) obj).getMasterId().equals("0");
			}
		});

		XTreeLevel snapsLevel = new XTreeLevel();
		snapsLevel.addLevelInfo(new XTreeLevelInfo(ObjectType.VOLUME) {
			@Override
			public String getParentUniqueId(XIVAbstractObject obj) {
				return ((Volume) obj).getMasterId();
			}

			@Override
			public boolean isObjectVisible(XIVAbstractObject obj) {
				return !((Volume) obj).getMasterId().equals("0");
			}
		});

		treeBuilder.addLevel(volsLevel);
		treeBuilder.addLevel(snapsLevel);
		return treeBuilder.buildTree();
	}
	
	public static boolean isSnapFormatted(Volume vol) {
		// A snapshot counts as formatted only when its format text ends in "yes".
		return (vol.getSnapshotFormat() != null && !vol.getSnapshotFormat().isEmpty()
				&& vol.getSnapshotFormat().endsWith("yes"));
	}

	public static String getSizeString(double sizeInGB) {
		DecimalFormat numberFormat = new DecimalFormat("###,###"); 

		// The fraction is dropped before formatting, for example 1234.9 becomes "1,234 GB".
		return numberFormat.format((int) sizeInGB) + " GB";
	}


	
}
