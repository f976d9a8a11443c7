package com.obtaren.mirror;

import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.common.objects.ConsistencyGroup;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.Mirror.MirrorObjectType;
import com.obtaren.common.objects.Mirror.SyncStatus;
import com.obtaren.common.objects.Schedule;
import com.obtaren.common.objects.ScheduleInterval;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.ScheduleUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.snapshot.SnapshotsOperations;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.state.SystemState;
import com.obtaren.state.SystemState.Version;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Utilities for mirror tree, tables and dialogs.<br>
 */
public class MirrorUtils
{
	public static final String STATUS_TITLE = "Status";
	
	
	/**
	 * Mouse adapter for left click on an object.<br>
	 * In case of click at Status column, the status display mode of the object is updated.
	 */
	public static final class BarModeChangeMouseAdapter extends MouseAdapter
	{
		private XIVAbstractInternalFrameWithXTable frame;
		
		public BarModeChangeMouseAdapter(XIVAbstractInternalFrameWithXTable frame)
		{
			this.frame = frame;
		}
		
		@Override
		public void mousePressed(MouseEvent e)
		{
			if (e.getButton() != MouseEvent.BUTTON1)
			{
				return;
			}
			
			// The column comes from the table selection, not from the point clicked. This relies
			// on the press having already updated the selection, and nothing happens when no
			// column is selected.
			int selectedColumn = frame.getTable().getSelectedColumn();
			if (selectedColumn == -1)
			{
				return;
			}
			
			TableColumn column = frame.getTable().getColumnModel().getColumn(selectedColumn);
			
			// The match is on the header text, so renaming the column stops the toggle unless
			// STATUS_TITLE changes with it.
			if (column.getHeaderValue().equals(STATUS_TITLE))
			{
				// check selected row
				Object selectedRowObject = frame.getSelectedRowObject();

				if (!(selectedRowObject instanceof XIVAbstractObject))
				{
					return;
				}
				XIVAbstractObject remoteObj = (XIVAbstractObject) selectedRowObject;
				
				if (remoteObj != null)
				{
					// The status display mode is keyed by unique id. The repaint shows the new
					// mode immediately.
					StorageFunctions.updateSnapshotDRPStatusMode(remoteObj.getUniqueId());
					frame.getTable().repaint();
				}
			}
		}
	}	
	
	
	public static Logger log = Logger.getLogger(MirrorUtils.class);
	/**
	 * All parsing of mirror and replication times in this class uses this pattern.
	 */
	private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	
	/**
	 * Check if mirror object is CG.
	 * @param theMirror
	 * @return
	 */
	public static boolean isMirrorObjectCG(Mirror theMirror)
	{
		return theMirror.getObjectType().equals(Mirror.MirrorObjectType.CG);
	}
	
	
	/**
	 * Delete selected mirrors - run multiple command
	 */
	public static boolean deleteMultipleMirrors(ArrayList<?> theMirrors,
												Component refComponent,
												MultipleCommandUserInterface caller)
	{
		// ask if the user sure
		String message = XIVProperties.getInstance().getMessageProperty("COUPLING_DELETE_MULTIPLE");

		for (Object oneMirror : theMirrors)
		{
			Mirror theMirror = (Mirror)oneMirror;

			boolean isCG = isMirrorObjectCG(theMirror);
			if (!isCG)
			{
				continue;
			}
			
			String mirrorName = theMirror.getLocalName();
			boolean hasVolumes = StorageFunctions.doesCGHaveVolumes(mirrorName);
			if (hasVolumes)
			{
				message = XIVProperties.getInstance().getMessageProperty("COUPLING_CG_DELETE_WITH_VOLS");
				break;
			}
		}
		
		if (!MessageDialogs.confirmMessage(message, "Delete Multiple Mirrors"))
		{
			return false;
		}

		// freeze changes
		XIVState.getCurrentSystem().setFreezeChanges(true);

		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
		for (Object oneMirror : theMirrors)
		{
			Mirror theMirror = (Mirror)oneMirror;
		
			boolean isCG = isMirrorObjectCG(theMirror);
			// The third argument picks the prefix from the array below: 1 gives "cg=" and 0 gives
			// "vol=". This lets volumes and CGs be mixed in one batch.
			names.add(new SingleCommandChangingData(theMirror.getLocalName(),
													"mirror",
													isCG ? 1 : 0));
		}

		MultipleCommandsUtil.runMultipleCommand("mirror_delete ",
												new String[] {"vol=", "cg="},
												names,
												refComponent,
												"mirror_delete ",
												"Couldn't delete",
												"Deleting",
												false,
												caller);
		
		return true;
	}
	
	
	/**
	 * Delete selected mirror.
	 */
	public static boolean deleteSingleMirror(Mirror theMirror,
											Component refComponent)
	{
		String mirrorName = theMirror.getLocalName();
		log.debug("Going to delete mirror " + mirrorName);
		
		boolean isCG = isMirrorObjectCG(theMirror);

		// ask if the user sure
		String message = XIVProperties.getInstance().getMessageProperty("COUPLING_DELETE_PRIMARY",
																		isCG ? "Consistency Group" :"Volume",
																		mirrorName);
		if (isCG)
		{
			boolean hasVolumes = StorageFunctions.doesCGHaveVolumes(mirrorName);
			if (hasVolumes)
			{
				message = XIVProperties.getInstance().getMessageProperty("COUPLING_CG_DELETE_WITH_VOLS");
			}
		}
		if (!MessageDialogs.confirmMessage(message, "Delete Mirror"))
		{
			return false;
		}
			
		String fullCommand = "mirror_delete " + (isCG ? "cg=" : "vol=")
					+ StorageUtil.addQuoteToName(mirrorName);
				
		// delete the mirror
		log.debug("deleting");
		
		StorageFunctions.runVolumeSetCommand(refComponent, "mirror_delete ", fullCommand);
		return true;
	}
	
	
	/**
	 * Activate/deactivate multiple mirror - run multiple command 
	 */
	public static void activateMultipleMirrors(List<XIVAbstractObject> theMirrors,
												Component refComponent,
												boolean activate,
												MultipleCommandUserInterface caller)
	{
		// unfreeze changes
		XIVState.getCurrentSystem().setFreezeChanges(false);

		ArrayList<SingleCommandChangingData> mirrorsName =	new ArrayList<SingleCommandChangingData>();

		String action;
		String object = "mirror";
		String actionProgressive;
		String command;
		if (activate)
		{
			action = "activate";
			actionProgressive = "Activating";
			command = "mirror_activate ";
		}
		else
		{
			action = "deactivate";
			actionProgressive = "Deactivating";
			command = "mirror_deactivate ";
		}
		
		// The object type of the first mirror is applied to the whole batch, so the list must be
		// non-empty and hold one type only.
		boolean isCG = isMirrorObjectCG((Mirror)theMirrors.get(0));

		for (int i = 0; i < theMirrors.size(); i++)
		{
			Mirror theMirror = (Mirror)theMirrors.get(i);
		
			mirrorsName.add(i, new SingleCommandChangingData(theMirror.getLocalName(), object));
		}
		
		MultipleCommandsUtil.runMultipleCommand(command,
												isCG ? "cg=" : "vol=",
												mirrorsName, 
												refComponent, 
												command,
												"Failed to " + action,
												actionProgressive,
												true,
												caller);
	}
	
	
	/**
	 * Activate/deactivate of a mirror
	 * @param theMirror
	 * @param refComponent
	 * @return
	 */
	public static boolean activateMirror(Mirror theMirror,
						Component refComponent, boolean activate)
	{
		String mirrorName = theMirror.getLocalName();
		log.debug("Going to " + (activate ? "activate" : "deactivate") + " mirror of " + mirrorName);
		
		String command = activate ? "mirror_activate " : "mirror_deactivate ";
		boolean isCG = isMirrorObjectCG(theMirror);
		String fullCommand = command + (isCG ? "cg=" : "vol=")
				+ StorageUtil.addQuoteToName(mirrorName);
			
		// activate/deactivate the mirror
		StorageFunctions.runVolumeSetCommand(refComponent, command, fullCommand);
		return true;
	}


	/**
	 * Check if opened mirror volume under mirrored CG.
	 * @param theMirror - selected volume opened mirror.
	 * @return true if the volume is under mirrored CG
	 */
	public static boolean isMirrorVolUnderMirroredCG(Mirror theMirror)
	{
		if (theMirror.getObjectType().equals(Mirror.MirrorObjectType.CG))
		{
			return false;
		}
		
		// The local volume must exist, and its CG id is trimmed, so an id of only spaces counts as
		// no CG.
		Volume mirrorLocalVol = (Volume)ObjectsManager.getInstance().getObjectByUniqueId(
				ObjectType.VOLUME, theMirror.getLocalIndex());
		
		String cgIndex = mirrorLocalVol.getConsistencyGroupId();
		if (!cgIndex.trim().equals(""))
		{
			// the volume is in a CG - check if the CG is mirrored
			Mirror cgMirror = (Mirror)ObjectsManager.getInstance().getObjectByFilter(
					ObjectType.MIRROR, cgIndex, new ObjectsFilter() {
						
						public boolean doesObjectMatchCriteria(XIVAbstractObject obj,
																Object searchVal) {
							return ((Mirror)obj).getLocalIndex().equals(searchVal);
						}
					});
			if (cgMirror != null)
			{
				return true;
			}
		}
		
		return false;
	}
	
	
	/**
	 * Check if one of the mirrors (volumes) is under mirrored CG.
	 * @param theMirrors is the opened mirrors
	 * @return true if one of the mirrors (volumes) is under mirrored CG 
	 */
	public static boolean isOneMirrorVolUnderMirroredCG(List<XIVAbstractObject> theMirrors)
	{
		for (XIVAbstractObject oneMirror : theMirrors)
		{
			Mirror theMirror = (Mirror)oneMirror;

			if (isMirrorVolUnderMirroredCG(theMirror))
			{
				return true;
			}
		}
		return false;
	}
	
	
	// check if one of the mirrors is inactive
	public static boolean isOneMirrorInactive(List<XIVAbstractObject> mirrors)
	{
		for (XIVAbstractObject oneMirror : mirrors)
		{
			if (!((Mirror)oneMirror).isActive())
			{
				return true;
			}
		}
		return false;
	}
	
	
	// check if primary
	private static boolean isMirrorPrimary(Mirror theMirror)
	{
		return theMirror.isLocalType();
	}
	
	
	// check if one of the mirrors is not primary
	public static boolean isOneMirrorNotPrimary(List<XIVAbstractObject> mirrors)
	{
		for (XIVAbstractObject oneMirror : mirrors)
		{
			if (!isMirrorPrimary((Mirror)oneMirror))
			{
				return true;
			}
		}
		return false;
	}
	
	// check if one of the mirrors is not async
	public static boolean isOneMirrorNotAsync(List<XIVAbstractObject> mirrors)
	{
		for (XIVAbstractObject oneMirror : mirrors)
		{
			if (!isMirrorAsync((Mirror)oneMirror))
			{
				return true;
			}
		}
		return false;
	}
	
	
	// check if mirror is async
	public static boolean isMirrorAsync(Mirror mirror)
	{
		// The check compares the display name, so it depends on that text being exactly "Async".
		return mirror.getSyncType().getDisplayName().equals("Async");
	}
	
	
	// check if one of the mirror is mandatory
	public static boolean isOneMirrorMandatory(List<XIVAbstractObject> mirrors)
	{
		for (XIVAbstractObject oneMirror : mirrors)
		{
			// A mandatory mirror is detected by its sync type.
			if (((Mirror)oneMirror).getSyncType().equals(Mirror.SyncType.MANDATORY))
			{
				return true;
			}
		}
		return false;
	}
	
	
	public static boolean changeRole(Mirror theMirror, Component refComponent)
	{
		String mirrorName = theMirror.getLocalName();
		log.debug("Going to reverse role of " + mirrorName);
				
		boolean isCG = isMirrorObjectCG(theMirror);
		boolean isPrimary = isMirrorPrimary(theMirror);
		
		String fullCommand = "mirror_change_role " + (isCG ? "cg=" : "vol=")
				+ StorageUtil.addQuoteToName(mirrorName);
			
		// ask if the user sure
		if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("LOCAL_REVERSE",
																		isCG ? 	"Consistency Group" :
																				"Volume",
																					mirrorName,
																					isPrimary ? "Slave" : "Master"),
						"Reverse Role"))
		{
			return false;
		}

		log.debug("reversing");
		
		StorageFunctions.runVolumeSetCommand(refComponent, "mirror_change_role ", fullCommand);
		return true;
	}
	
	
	/**
	 * Change role for selected mirrors - run multiple command
	 */
	public static void changeMultipleRoles(List<XIVAbstractObject> theMirrors,
											Component refComponent,
											MultipleCommandUserInterface caller)
	{
		// unfreeze changes
		XIVState.getCurrentSystem().setFreezeChanges(false);

		ArrayList<SingleCommandChangingData> mirrorsName =	new ArrayList<SingleCommandChangingData>();
		
		// The type and role of the first mirror decide the wording of the message and the
		// "cg="/"vol=" prefix for every entry in the batch.
		boolean isCG = isMirrorObjectCG((Mirror)theMirrors.get(0));
		boolean isPrimary = isMirrorPrimary((Mirror)theMirrors.get(0));
		
		// ask if the user sure
		if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("COUPLING_MULTI_REVERSE",
																		isCG ? 	"Consistency Group" :
																				"Volume",
																				isPrimary ? "Slave" : "Master"),
						"Reverse Role"))
		{
			return;
		}
		
		for (XIVAbstractObject theMirror : theMirrors)
		{
			mirrorsName.add(new SingleCommandChangingData(
					((Mirror)theMirror).getLocalName(), "mirror"));
		}
		
		MultipleCommandsUtil.runMultipleCommand("mirror_change_role ",
												isCG ? "cg=" : "vol=",
												mirrorsName, 
												refComponent, 
												"mirror_change_role ",
												"Failed to change role for",
												"Changing role for",
												true,
												caller);
	}
	
	
	/**
	 * Switch roles
	 * @param theMirror
	 * @return true if the switch command was run
	 */
	public static boolean switchRoles(Mirror theMirror, Component refComponent)
	{
		String mirrorName = theMirror.getLocalName();
		log.debug("Going to switch roles for " + mirrorName);

		boolean isCG = isMirrorObjectCG(theMirror);

		String fullCommand = "mirror_switch_roles " + (isCG ? "cg=" : "vol=")
				+ StorageUtil.addQuoteToName(mirrorName);
			
		// ask if the user sure
		if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty(
				"COUPLING_ROLE_SWITCH", mirrorName), "Switch Roles"))
		{
			return false;
		}

		log.debug("switching");
		
		StorageFunctions.runVolumeSetCommand(refComponent, "mirror_switch_roles ", fullCommand);
		return true;
	}
	
	
	/**
	 * Switch roles for selected mirrors - run multiple command 
	 */
	public static void switchMultipleRoles(List<XIVAbstractObject> theMirrors,
											Component refComponent,
											MultipleCommandUserInterface caller)
	{
		// unfreeze changes
		XIVState.getCurrentSystem().setFreezeChanges(false);

		ArrayList<SingleCommandChangingData> mirrorsName = new ArrayList<SingleCommandChangingData>();
		
		// ask if the user sure
		if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty(
										"COUPLING_ROLE_SWITCH_MULTI"), "Switch Roles"))
		{
			return;
		}

		// The first mirror sets the prefix for the whole batch, so an empty list throws.
		boolean isCG = isMirrorObjectCG((Mirror)theMirrors.get(0));

		for (XIVAbstractObject theMirror : theMirrors)
		{
			mirrorsName.add(new SingleCommandChangingData(
					((Mirror)theMirror).getLocalName(), "mirror"));
		}
		
		MultipleCommandsUtil.runMultipleCommand("mirror_switch_roles ",
												isCG ? "cg=" : "vol=",
												mirrorsName, 
												refComponent, 
												"mirror_switch_roles ",
												"Failed to switch roles for",
												"Switching roles for",
												true,
												caller);
	}
	
	
	// check if all opened mirrors are synchronized
	public static boolean isAllMirrorsSynchronized(List<XIVAbstractObject> theMirrors)
	{
		for (XIVAbstractObject oneMirror : theMirrors)
		{
			Mirror theMirror = (Mirror)oneMirror;
			
			if (!isMirrorSynchronized(theMirror))
			{
				return false;
			}
		}
		return true;
	}


	/**
	 * Check if the mirror is synchronized
	 * @param theMirror
	 * @return
	 */
	public static boolean isMirrorSynchronized(Mirror theMirror)
	{
		// SYNCHRONIZED or RPO_OK is accepted whatever the sync type. isVolumeSyncStateOK is
		// stricter and requires the status that matches the type.
		return theMirror.getStatus().equals(Mirror.SyncStatus.SYNCHRONIZED) ||
			   theMirror.getStatus().equals(Mirror.SyncStatus.RPO_OK);
	}
	
	
	// check if all opened mirrors target is connected
	public static boolean isAllMirrorTargetsConnected(List<XIVAbstractObject> theMirrors)
	{
		for (XIVAbstractObject oneMirror : theMirrors)
		{
			Mirror theMirror = (Mirror)oneMirror;
			
			// Every mirror's target must be present in ObjectsManager, because isConnected is
			// called on the lookup result without a check.
			Target mirrorTarget = (Target)ObjectsManager.getInstance().getObjectByUniqueId(
					ObjectType.TARGET, theMirror.getTargetIndex());
			
			if (!mirrorTarget.isConnected())
			{
				return false;
			}
		}
		return true;
	}
	
	
	// check that no mirror is initializing
	public static boolean isAllMirrorsNotInitializing(List<XIVAbstractObject> theMirrors)
	{
		for (XIVAbstractObject oneMirror : theMirrors)
		{
			Mirror theMirror = (Mirror)oneMirror;
			
			if (theMirror.getStatus().equals(Mirror.SyncStatus.INITALIZING))
			{
				return false;
			}
		}
		return true;
	}
	
	
	// check if all opened mirrors have the same role (all primary or all secondary)
	public static boolean isAllMirrorsHaveTheSameRole(List<XIVAbstractObject> theMirrors)
	{
		// An empty list throws here instead of returning true.
		boolean firstPrimary = ((Mirror)theMirrors.get(0)).isLocalType();
		
		for (XIVAbstractObject oneMirror : theMirrors)
		{
			Mirror theMirror = (Mirror)oneMirror;
			
			if (firstPrimary != theMirror.isLocalType())
			{
				return false;
			}
		}
		return true;
	}


	/**
	 * Returns the time since the last replication as display text, or "" when the last sync time
	 * is empty or cannot be parsed as "yyyy-MM-dd HH:mm:ss". The sync time is taken to be on the
	 * master clock, so it is moved onto the slave clock before subtracting. For example, with a
	 * last sync at 12:00:00, a slave clock 5 s ahead and a slave time of 12:01:05, the result is
	 * 65000 - 5000 = 60000 ms, shown as 60 seconds.
	 */
	public static String calcEffectiveRPOForAsyncMirror(Mirror mirror)
	{
		String couplingLastReplicationTime = mirror.getLastSyncTime();
		Date lastReplicationTimeDate = null;

		// get last replication time
		if (!couplingLastReplicationTime.equals(""))
		{
    		try
    		{
    			lastReplicationTimeDate = dateFormatter.parse(couplingLastReplicationTime);
    		}
    		catch (ParseException e)
    		{
    			lastReplicationTimeDate = null;
    		}	
		}

		
		if (lastReplicationTimeDate == null)
		{
			return ""; 
		}

		long lastReplicationTimeMilis = lastReplicationTimeDate.getTime(); 
		
		//calc the rpo diff between last replication TO the current slave system time
		long currentSlaveTimeMilis = ObjectsHelper.getSystemTimeInMillis();
		// getSlaveToMasterTimeDiff returns 0 whenever the offset is unknown, and the plain
		// difference is used then.
		long diffTimeMilis = currentSlaveTimeMilis - (lastReplicationTimeMilis + getSlaveToMasterTimeDiff(mirror));
		
		// A negative value is only logged. It is still formatted and returned below.
		if (diffTimeMilis < 0)
		{
			log.warn("Negative Effective RPO: current_time=" + new Date(currentSlaveTimeMilis).toString() +
					" last_sync_time=" + lastReplicationTimeDate.toString());
		}
		
		// The division truncates to whole seconds, and the cast to int limits the result to about
		// 68 years.
		return ScheduleUtil.getIntervalAsTime((int)(diffTimeMilis / 1000), true);
	}


	/**
	 * Get time diff between master to slave system
	 * @param mirror
	 * @return the time diff or 0 if the diff couldn't be found
	 */
	private static long getSlaveToMasterTimeDiff(Mirror mirror)
	{
		if (!XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_1))
		{
			return 0;
		}
		
		// if the mirror is primary, the slave time is the same as master (no diff)
		boolean isSlaveSide = !isMirrorPrimary(mirror);
		if (!isSlaveSide)
		{
			return 0;
		}
		
 		boolean isCG = isMirrorObjectCG(mirror);
		String mirrorName = mirror.getLocalName();	
		String replicatedVolName = null;
		
		if (isCG)
		{
			// find a vol under the mirrored cg
			Volume mirroredVolInCG = (Volume)ObjectsManager.getInstance().getObjectByFilter(ObjectType.VOLUME, mirrorName, new ObjectsFilter() {
				
				public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
					
					Volume vol = (Volume)obj;
					if (vol.getMasterName().isEmpty() && vol.getConsistencyGroupName().equals(searchVal))
					{
						return true;
					}
					return false;
				}
			});
			
			if (mirroredVolInCG == null)
			{
				return 0;
			}
			
			replicatedVolName = mirroredVolInCG.getName();
		}
		else
		{
			replicatedVolName = mirrorName;
		}
		
		Volume lastReplication = (Volume)ObjectsManager.getInstance().getObjectByName(ObjectType.VOLUME, "last-replicated-"
				+ replicatedVolName);
		
		if (lastReplication == null)
		{
			return 0;
		}
		
		String slaveRepTime = lastReplication.getCreatedTime();
		String masterRepTime = lastReplication.getCreatedTimeOnMaster();

		if (slaveRepTime.equals("") || masterRepTime.equals(""))
		{
			return 0;
		}
		
		Date slaveTime;
		Date masterTime;
		try
		{
			slaveTime = dateFormatter.parse(slaveRepTime);
			masterTime = dateFormatter.parse(masterRepTime);
		}
		catch (ParseException e)
		{
			return 0;	
		}

		// return the slave to master time diff
		return slaveTime.getTime() - masterTime.getTime();
	}

	
	/**
	 * Get the possible intervals for a mirror.<br>
	 * The interval includes predefined intervals, min. interval and never.<br>
	 * The list should include the current schedule interval and all intervals lower than the rpo
	 * @param mirror
	 * @return list of possible intervals
	 */
	public static Vector<String> getPossibleIntervals(Mirror mirror)
	{
		// The RPO is turned into seconds, and only intervals strictly below it are offered.
		int rpo = ScheduleUtil.getSecondsFromTime(mirror.getRpo(), 30);
		Vector<String> validInterval = new Vector<String>();
    	
    	// add min interval and never (if supported)
    	if (XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2_1))
    	{
    		validInterval.add("never");
    	}
    	validInterval.add("min_interval");
    	
    	Schedule currentSchedule = (Schedule)ObjectsManager.getInstance().getObjectByName(
    												ObjectType.SCHEDULE, mirror.getScheduler());
    	// The current interval is kept even when it is not below the RPO, so the mirror's present
    	// setting can still be shown and selected.
    	int currentInterval = ScheduleUtil.getSecondsFromTime(currentSchedule.getInterval(), 0);
    	for (XIVAbstractObject oneScheduleInterval : ObjectsManager.getInstance().getObjectsByType(ObjectType.SCHEDULE_INTERVAL))
    	{
    		ScheduleInterval scheduleInterval = (ScheduleInterval)oneScheduleInterval;
    		
    		// get the interval in seconds
    		int intervalInSeconds = scheduleInterval.getInterval();
    		String interval4Display = scheduleInterval.getInterval4Display();

    		if (intervalInSeconds == currentInterval ||
				intervalInSeconds < rpo)
    			validInterval.add(interval4Display);
    	}
    	
    	// The list is sorted by the length of each entry in seconds, so "never" and "min_interval"
    	// fall in by their converted values rather than staying first. Equal strings return 0
    	// without conversion.
    	Collections.sort(validInterval, new Comparator<String>()
    	{
    		public int compare(String o1, String o2)
    		{
    			if (o1.equals(o2))
    			{
    				return 0;
    			}
    			
    			Integer o1Interval4DisplayInSeconds = ScheduleUtil.getInterval4DisplayInSeconds(o1);
    			Integer o2Interval4DisplayInSeconds = ScheduleUtil.getInterval4DisplayInSeconds(o2);

    			return o1Interval4DisplayInSeconds.compareTo(o2Interval4DisplayInSeconds);
    		}
		});
    	
    	
    	return validInterval;
	}


	/**
	 * Get the selected scheduler index from mirror.
	 * @param mirror
	 * @param possibleIntervals
	 * @return the selected interval index (or 0 if the interval couldn't be found)
	 */
	public static int getSelectedIntervalIndex(Mirror mirror, Vector<String> possibleIntervals)
	{
		String schedulerName = mirror.getScheduler();
		String interval = ScheduleUtil.getIntervalAsString(ScheduleUtil.getIntervalFromScheduleName(schedulerName));
		
		// check for never/min_interval
		if (schedulerName.equals("never") ||
			schedulerName.equals("min_interval"))
		{
			// Vector.indexOf gives -1 when the entry was not added to the list, which is not the
			// documented fallback of 0.
			return possibleIntervals.indexOf(schedulerName);
		}
		
		for (int i = 0; i < possibleIntervals.size(); i++)
		{
			if (possibleIntervals.get(i).equals(interval))
			{
				return i; 
			}
		}
		
		// This fallback is reached when the scheduler's interval matches none of the entries.
		return 0;
	}


	/**
	 * Get mirrored cgs by pool and target name
	 * @param pool
	 * @param targetName - if null, then don't filter by target name
	 * @param isAsync
	 * @return list of cgs
	 */
	public static ArrayList<ConsistencyGroup> getMirroredCGsFromPoolAndTarget(String pool,
			 															final String targetName,
																		final boolean isAsync)
	{
		ArrayList<ConsistencyGroup> cgs = new ArrayList<ConsistencyGroup>();
		
		for (XIVAbstractObject oneCG : ObjectsManager.getInstance().getObjectsByType(ObjectType.CG))
		{
			ConsistencyGroup cg = (ConsistencyGroup)oneCG;
			
			if (cg.getPoolName().equals(pool))
			{
				String cgName = cg.getName();
				
				for (XIVAbstractObject oneMirror : ObjectsManager.getInstance().getObjectsByType(ObjectType.MIRROR))
				{
					Mirror theMirror = (Mirror)oneMirror;

					if (cgName.equals(theMirror.getLocalName()) &&
						(targetName == null || targetName.equals(theMirror.getTargetName())) &&
						theMirror.isLocalType())
					{
						if (isAsync == isMirrorAsync(theMirror))
						{
							cgs.add(cg);
						}
						break;
					}
				}
			}
		}
		
		return cgs;
	}


	/**
	 * Get all names of cgs from cgs list
	 * @param cgs
	 * @return sorted cgs name list
	 */
	private static String[] getSortedNameListFromCGList(ArrayList<ConsistencyGroup> cgs)
	{
		String[] sortedNames = new String[cgs.size()];
		int index = 0;
		for (ConsistencyGroup cg : cgs)
		{
			sortedNames[index++] = cg.getName();
		}
		Arrays.sort(sortedNames);
		return sortedNames;
	}


	/**
	 * Get the consistency group with specified name from the list.
	 * @param cgs
	 * @param cgName
	 * @return consistency group
	 */
	private static ConsistencyGroup getCGFromListByName(ArrayList<ConsistencyGroup> cgs,
			String cgName)
	{
		for (ConsistencyGroup oneCg : cgs)
		{
			if (oneCg.getName().equals(cgName))
			{
				return oneCg;
			}	
		}
		return null;
	}
	
	
	/**
	 * Check if the volume sync state is OK 
	 * @param theMirror
	 * @return
	 */
	public static boolean isVolumeSyncStateOK(Mirror theMirror)
	{
		SyncStatus status = theMirror.getStatus();
		if (isMirrorAsync(theMirror))
		{
			return status.equals(SyncStatus.RPO_OK);
		}
		else
		{
			return status.equals(SyncStatus.SYNCHRONIZED);
		}
	}


	/**
	 * Make the volume mirror schedules (local and remote) match the CG mirror schedules.
	 * @param refComponent
	 * @param volumeMirror
	 * @param cgMirror
	 * @param showErrorMessage
	 * @return true if mirrors are match
	 */
	private static boolean matchMirrorsSchedules(Component refComponent,
													Mirror volumeMirror,
													Mirror cgMirror,
													boolean showErrorMessage)
	{
		String volumeTargetName = volumeMirror.getTargetName();
		
		// check local mirror schedule
		String volLocalSchedule = volumeMirror.getScheduler();
		String cgLocalSchedule = cgMirror.getScheduler();
		
		if (!volLocalSchedule.equals(cgLocalSchedule))
		{
			// change local vol schedule (if the CG schedule not exsits, it will be create)
			if (!ScheduleUtil.replaceSchedule(refComponent, XIVState.getCurrentSystem(),
									cgLocalSchedule, volumeMirror, showErrorMessage))
			{
				return false;
			}
		}
		
		// Check remote mirror schedule
		Collection<XIVAbstractObject> remoteMirrors = ScheduleUtil.getMirrors(null, volumeTargetName);

		Mirror remoteCGMirror = null;
		Mirror remoteVolMirror = null;
		String volRemoteName = volumeMirror.getRemoteName();
		String cgRemoteName = cgMirror.getRemoteName();

		for (XIVAbstractObject oneRemoteMirror : remoteMirrors)
		{
			Mirror remoteMirror = (Mirror)oneRemoteMirror;

			String couplingName = remoteMirror.getLocalName();

			// find the remote CG and volume mirrors
			if (remoteMirror.getObjectType().equals(Mirror.MirrorObjectType.CG))
			{
				// Only the first remote CG mirror with a matching name is kept. The same holds for
				// volumes below, and the loop stops once both are found.
				if (remoteCGMirror != null)
				{
					continue;
				}

				if (couplingName.equals(cgRemoteName))
				{
					remoteCGMirror = remoteMirror;
				}	
			}
			else
			{
				if (remoteVolMirror != null)
				{
					continue;
				}

				if (couplingName.equals(volRemoteName))
				{
					remoteVolMirror = remoteMirror;
				}	
			}

			if (remoteVolMirror != null && remoteCGMirror != null)
			{
				break;
			}
		}

		// Both the remote volume mirror and the remote CG mirror must be among the target's
		// mirrors here, because both are dereferenced without a check.
		String volRemoteSchedule = remoteVolMirror.getScheduler();
		String cgRemoteSchedule = remoteCGMirror.getScheduler();
		
		if (!volRemoteSchedule.equals(cgRemoteSchedule))
		{
			// change remote vol schedule (if the CG schedule not exsits, it will be create)
			if (!ScheduleUtil.updateMirrorSchedule(
					refComponent, volRemoteName, false, cgRemoteSchedule, volumeTargetName, showErrorMessage))
			{
				return false;
			}
			
			// delete unused gui schedules 
			ScheduleUtil.deleteUnusedGuiSchedules(refComponent, volumeTargetName, showErrorMessage);
		}
		
		return true;
	}


	/**
	 * Update mirror rpo from given value.<br>
	 * The value is in seconds.
	 * @param caller
	 * @param mirrorName
	 * @param isMirrorCG
	 * @param isMirrorLinkUp
	 * @param newRPO
	 * @param showErrorMessage
	 * @return true if mirror rpo updated successfully 
	 */
	public static boolean updateMirrorRPO(Component caller,
										String mirrorName,
										boolean isMirrorCG,
										boolean isMirrorLinkUp,
										int newRPO,
										boolean showErrorMessage)
	{
		log.debug("Going to change rpo for mirror: " + mirrorName + " to: " + newRPO + " seconds");

		StringBuilder command =
				new StringBuilder("mirror_change_rpo " +
									(isMirrorCG ? "cg=" : "vol=") +
										StorageUtil.addQuoteToName(mirrorName) + " " +
									"rpo=" + newRPO);

		// remote_rpo is sent only when the link is up. For example, 120 gives "mirror_change_rpo
		// vol=<quoted name> rpo=120 remote_rpo=120".
		if (isMirrorLinkUp)
		{
			command.append(" remote_rpo=" + newRPO);
		}

		// update the mirror with new RPO 
		if (!StorageFunctions.runSetCommand(XIVState.getCurrentSystem(), 
				caller, "mirror_change_rpo ", command.toString(),
				"OPERATION_FAILED", "Failed", showErrorMessage, true, true))
		{
			return false;
		}
		
		return true;
	}


	/**
	 * Set the mirror rpo to the new value (given in display format).
	 * @param refComponent
	 * @param isCG
	 * @param isMirrorLinkUp
	 * @param name
	 * @param newRPO
	 * @param showErrorMessage
	 * @return
	 */
	public static boolean matchMirrorsRPO(Component refComponent,
										boolean isCG,
										boolean isMirrorLinkUp,
										String name,
										String newRPO,
										boolean showErrorMessage)
	{
		// update the rpo with the new value
		if (!updateMirrorRPO(refComponent,
				name,
				isCG,
				isMirrorLinkUp,
				ScheduleUtil.getSecondsFromTime(newRPO, 30),
				showErrorMessage))
		{
			return false;
		}
		
		return true;
	}
	

	/**
	 * Add selected volume to mirrored CG.<br>
	 * If the given CG is null, prompt user to select the target CG. 
	 * @param theMirror
	 * @param refComponent reference component
	 * @param toCG the consistency group in which the volume will be added. if null prompt for the CG
	 * @return true if the volume is added to the mirrored CG successfully.
	 */
	public static boolean addVolumeToMirroredCG(Mirror theMirror,
												Component refComponent,
												ConsistencyGroup toCG)
	{
		String volumeIndex = theMirror.getLocalIndex();
		boolean isVolAsync = isMirrorAsync(theMirror);
		
		Volume theVolume = (Volume)ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.VOLUME, volumeIndex);
		String volumeTargetName = theMirror.getTargetName();

		String dialogTitle = "Add Mirrored Volume to Consistency Group";
		
		ConsistencyGroup theCG;
		if (toCG != null)
		{
			theCG = toCG;
		}
		else
		{
			XIVDialogParm parm = new XIVDialogParm();
	
			// move to CG.
			// get all existing CGs from the volume pool and same targets of the mirrored volume
			String volumePool = theVolume.getPoolName();
			ArrayList<ConsistencyGroup> cgs = 
					getMirroredCGsFromPoolAndTarget(volumePool, volumeTargetName, isVolAsync);
				
			parm.setList(getSortedNameListFromCGList(cgs));
	
			XIVDialog cgDialog = new XIVDialog(dialogTitle, "Select Mirrored Consistency Group",
													2, 5, parm);
			cgDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
			// The modal flag is set only while the dialog is visible. setVisible blocks until the
			// dialog closes.
			XIVPortal.setModalDialogIsOpened(true);
			cgDialog.setVisible(true);
			XIVPortal.setModalDialogIsOpened(false);
		
			String cgName = parm.getReturnString();
			// A null return string means the user cancelled the dialog.
			if (cgName == null)
			{
				return false;
			}
		
			// The name comes from the same cgs list, so a match is expected.
			theCG = getCGFromListByName(cgs, cgName);
		}
		
		String cgIndex = theCG.getIndex();
		Mirror cgMirror = (Mirror)ObjectsManager.getInstance().getObjectByFilter(
				ObjectType.MIRROR, cgIndex, new ObjectsFilter() {
			
			public boolean doesObjectMatchCriteria(XIVAbstractObject obj,
													Object searchVal) {
				
				return ((Mirror)obj).getLocalIndex().equals(searchVal);
			}
		});
	
		boolean sameSyncType = theMirror.getSyncType().equals(cgMirror.getSyncType());
		boolean isCgAsync = isMirrorAsync(cgMirror);
		
		// make sure the volume mirror is synchronized
		if (!isVolumeSyncStateOK(theMirror))
		{
			MessageDialogs.showMessage(
					XIVProperties.getInstance().getMessageProperty("COUPLING_NOT_SYNCHRONIZED"),
					dialogTitle);
			return false;
		}

		if (sameSyncType)
		{
			
			Mirror.SyncStatus volStatus = theMirror.getStatus();
			Mirror.SyncStatus cgStatus = cgMirror.getStatus();
			
			// the mirrors must have the same status
			if (volStatus.equals(cgStatus))
			{
				// for async mirror operations
				if (isCgAsync)
				{
					String volRPO = theMirror.getRpo();
					String cgRPO = cgMirror.getRpo(); 
					
					boolean isMirrorLinkUp = theMirror.isLinked();
					
					if (volRPO.equals(cgRPO))
					{
						// has same RPO, but need to check if same scheduler
						matchMirrorsSchedules(refComponent, theMirror, cgMirror, true);
					}
					else
					{
						int volRPOInSeconds = ScheduleUtil.getSecondsFromTime(volRPO, 30);
						int cgRPOInSeconds = ScheduleUtil.getSecondsFromTime(cgRPO, 30);
						
						String volName = theMirror.getLocalName();
						
						// set the volume rpo to the CG rpo; the order of schedule and rpo changes depends on which rpo is greater
						if (volRPOInSeconds > cgRPOInSeconds)
						{
							if (!matchMirrorsSchedules(refComponent, theMirror, cgMirror, true))
							{
								return false;
							}
							
							// false is passed because the RPO is changed on the volume mirror, not
							// on the CG.
							if (!matchMirrorsRPO(refComponent, false, isMirrorLinkUp,
												volName, cgRPO, true))
							{
								return false;
							}
						}
						else
						{
							if (!matchMirrorsRPO(refComponent, false, isMirrorLinkUp,
												volName, cgRPO, true))
							{
								return false;
							}
							
							if (!matchMirrorsSchedules(refComponent, theMirror, cgMirror, true))
							{
								return false;
							}
						}
					}
				}
				
				moveVolumeToMirroredCG(theVolume, refComponent, theCG.getName());
			}
			else
			{
				MessageDialogs.showMessage(
						XIVProperties.getInstance().getMessageProperty("COUPLING_CANT_ADD_VOL_TO_CG"),
						dialogTitle);
				return false;
			}
		}
		else
		{
			MessageDialogs.showMessage(
								XIVProperties.getInstance().getMessageProperty("COUPLING_SYNC_TYPE_MUST_MATCH"),
								dialogTitle);
			return false;
		}
		
		return true;
	}


	private static void moveVolumeToMirroredCG(Volume theVolume, Component refComponent, String cgName)
	{
		String fullCommand = "";

		// freeze changes
		XIVState.getCurrentSystem().setFreezeChanges(true);

		String volumeName = theVolume.getName();
		log.debug("Going to add volume " + volumeName + " to CG " + cgName);

		fullCommand = StorageFunctions.getAddToCGCommand(cgName, volumeName);
		
		StorageFunctions.runVolumeSetCommand(refComponent, "cg_add_vol ", fullCommand, true);

		// unfreeze changes
		XIVState.getCurrentSystem().setFreezeChanges(false);
	}


	public static Collection<XIVAbstractObject> getMirrorTargets()
	{
		return ObjectsManager.getInstance().getObjectsByFilter(ObjectType.TARGET, null,
				new ObjectsFilter()
				{
					public boolean doesObjectMatchCriteria(XIVAbstractObject obj,
															Object searchVal)
					{
						// Mirror targets are the targets whose type is "yes".
						return ((Target)obj).getType().equals("yes");				
					}
				});
	}

	public static Collection<XIVAbstractObject> getConnectedMirrorTargets()
	{
		return ObjectsManager.getInstance().getObjectsByFilter(ObjectType.TARGET, null,
				new ObjectsFilter()
				{
					public boolean doesObjectMatchCriteria(XIVAbstractObject obj,
							Object searchVal)
					{
						return ((Target)obj).getType().equals("yes") &&
								((Target)obj).isConnected();				
					}
				});
	}
	
	
	public static boolean areThereAnyPrimaryObjectsToMirror()
	{
		boolean isVolsForRemoteOperationExists = SnapshotsUtil.getVolumesForRemoteOperations(null).size() > 0;
		// CGs are counted as mirrorable only on 10.2 and later.
		if (XIVState.getCurrentSystem().isSupportingVersion(
				SystemState.Version.Version_10_2))
		{
			return isVolsForRemoteOperationExists ||
				   SnapshotsUtil.getCGsForAsyncMirroring().size() > 0;
		}
		
		return isVolsForRemoteOperationExists;
	}


	/**
	 * Get ConsistencyGroup from given mirror object
	 * @param mirror
	 * @return ConsistencyGroup
	 */
	public static ConsistencyGroup getCGFromMirror(Mirror mirror)
	{
		return (ConsistencyGroup)ObjectsManager.getInstance().
				getObjectByUniqueId(ObjectType.CG, mirror.getLocalIndex());
	}

	
	/**
	 * Get Volume object from given mirror object 
	 * @param mirror
	 * @return Volume
	 */
	public static Volume getVolumeFromMirror(Mirror mirror)
	{
		return (Volume)ObjectsManager.getInstance().
			getObjectByUniqueId(ObjectType.VOLUME, mirror.getLocalIndex());
	}
	
	
	/**
	 * Get the Local Object that is related to Mirror object
	 * @param mirror
	 * @return Volume or CG 
	 */
	public static XIVLogicalObject getLocalObjectFromMirror(Mirror mirror)
	{
		if (mirror.getObjectType().equals(MirrorObjectType.CG))
		{
			return getCGFromMirror(mirror);
		}

		return getVolumeFromMirror(mirror);
	}	
	
	
	/**
	 * Create mirror snapshot dialog
	 */ 
	public static void createMirrorSnapshotDialog(Mirror mirror)
	{
		boolean isCGMirror = mirror.getObjectType() == MirrorObjectType.CG;
		if (SnapshotsOperations.createMirrorSnapshotDialog(mirror.getLocalName(), isCGMirror))
		{
			 // notify poller for changes
			ChangesPoller.getInstance().notifyChangesGetNeeded();
		}
	}

	/**
	 * Check if the mirror volume has any mirrored consistency groups in the relevant pool and target
	 * @param mirror
	 * @return
	 */
	public static boolean consistencyGroupsExistForVolumePoolAndTarget(Mirror mirror)
	{
		String mirrorTargetName = mirror.getTargetName(); 

		for (XIVAbstractObject oneMirrorCG : ObjectsManager.getInstance().getObjectsByType(ObjectType.MIRROR))
		{
			Mirror mirorCG = (Mirror)oneMirrorCG;
			
			// check that mirror cg is on same pool and same target
			if (mirorCG.getObjectType().equals(Mirror.MirrorObjectType.CG) &&
				mirorCG.getTargetName().equals(mirrorTargetName) &&
				isMirrorAndMirrorCGFromSamePool(mirror, mirorCG))
			{
				return true;
			}
		}
		
		return false;
	}


	private static boolean isMirrorAndMirrorCGFromSamePool(Mirror mirror, Mirror mirorCG)
	{
		// check that mirror volume is on same pool
		Volume localVol = (Volume)ObjectsManager.getInstance().getObjectByUniqueId(
				ObjectType.VOLUME, mirror.getLocalIndex());
		String mirrorPoolName = localVol.getPoolName();
		
		// The CG found by the mirror's local index must exist, because its pool is read without a
		// null check.
		return ((ConsistencyGroup)ObjectsManager.getInstance().getObjectByUniqueId(
				ObjectType.CG, mirorCG.getLocalIndex())).getPoolName().equals(mirrorPoolName);
	}


	public static boolean AllMirrorsNotPartOfCG(List<XIVAbstractObject> theMirrors)
	{
		for (XIVAbstractObject oneMirror : theMirrors)
		{
			Mirror mirror = (Mirror)oneMirror;
			
			// A CG mirror counts as part of a CG. A volume mirror fails when its local volume has
			// a non-empty CG name.
			if (mirror.getObjectType().equals(MirrorObjectType.CG))
			{
				return false;
			}
			
			Volume localVol = (Volume)ObjectsManager.getInstance().getObjectByUniqueId(ObjectType.VOLUME, mirror.getLocalIndex());
			if (!localVol.getConsistencyGroupName().isEmpty())
			{
				return false;
			}
		}
		
		return true;
	}

}
