/*
 * Polls a systems summary on a Timer every 2000 ms and, on each run, matches each returned machine
 * id to a known SystemState, then updates its connection, status text, version, name, capacities,
 * counts and alerts. Hardware alerts, connectivity and uncleared-event counts are then handed to
 * MessagesManager. Per-system object prefetches and system-config loads run on a cached thread
 * pool. A newer PrefetchTask aborts the older one, and the SystemState records which task is
 * current. UI refreshes go through SwingUtilities.invokeLater and are skipped once the static
 * running flag is false. After resetAndStop, restartSummaryThread must build a new Timer and task,
 * because a cancelled Timer or an already scheduled TimerTask cannot be scheduled again.
 */
package com.obtaren.manager;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.Util;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.core.common.util.MsmsCollectionValue;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.mirror.components.ELicenseStatus;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.msms.db.DbObjectTypeEnum;
import com.obtaren.state.MessagesManager;
import com.obtaren.state.StatusMessage;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.state.XIVSystems;
import com.obtaren.windows.XIVPortal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SystemsSummaryThread {

	/**
	 * Period in milliseconds between summary runs, used both by start and by restartSummaryThread.
	 */
	private static final int SYSTEMS_SUMMERY_PERIOD = 2000;

	private static final Logger log = Logger.getLogger(SystemsSummaryThread.class);

	/**
	 * Replaced in restartSummaryThread, since after timer.cancel() this Timer rejects any new
	 * schedule call with IllegalStateException.
	 */
	private Timer timer = new Timer("SystemsSummaryTimer"); //$NON-NLS-N$
	private SummaryTask summeryTask;
	/**
	 * Cached pool, so prefetch and config loads for several systems can run at once without
	 * blocking the timer thread.
	 */
	private ExecutorService threadPool;

	/**
	 * Connectivity collection from the latest summary run, passed to refreshAlertsAndBars and
	 * returned by getLastResultConns.
	 */
	private MsmsCollectionValue lastResultConns;

	/**
	 * Keyed by machine name; each String[] holds {pool name, severity, value} in that order, as
	 * built in procesSystemData.
	 */
	private Map<String, List<String[]>> lastAlertingPools;
	/**
	 * Keyed by machine name, or by raw machine id when no system matches; rebuilt from scratch on
	 * every run by processSystemAlerts.
	 */
	private Map<String, List<StatusMessage>> lastAlertingHW;
	/**
	 * Keyed by machine name or raw id; replaced only when the response carries uncleared event
	 * counts, otherwise the previous run's map is kept and passed on.
	 */
	private Map<String, Integer> lastUnclearedEventsForMachine;

	/**
	 * Once true, each run compares the number of returned status entries with the monitored
	 * systems amount and may try to merge duplicate systems.
	 */
	private boolean allSystemsAdded = false;

	/* replies fields */

	public static final String COMPONENT_TYPE = "component_type";
	/**
	 * Keys read from the summary response maps; they must match the field names the server
	 * returns.
	 */
	public static final String MACHINE_ID = "machine_id";
	public static final String ALERTING_HARDWARE = "alerting_hardware";
	public static final String CONNECTIVITY = "connectivity";
	public static final String FIRST_MACHINE_NAME = "first_machine_name";
	public static final String SECOND_MACHINE_NAME = "second_machine_name";
	public static final String FIRST_MACHINE_ID = "first_machine_id";
	public static final String SECOND_MACHINE_ID = "second_machine_id";
	public static final String IS_MIRRORING_POSSIBLE = "is_mirroring_possible";
	public static final String IS_MUTLIPATH = "is_multipath";
	public static final String FALSE = "false";
	public static final String STATUS = "status";
	public static final String FUNCTIONING = "functioning";
	public static final String CURRENTLY_FUNCTIONING = "currently_functioning";
	public static final String NO = "no";
	public static final String COMPONENT_ID = "component_id";

	public static final String PROGRESS = "progress";
	public static final String TOTAL = "total";
	public static final String LOADING = "loading";
	public static final String LOADING_PERCENTS_PREFIX = "Loading (";
	public static final String TRYING_PREFIX = "Trying";
	public static final String SYSTEM_NAME = "system_name";
	public static final String SYSTEM_VERSION = "version";
	public static final String USER_CATEGORY = "user_category";
	public static final String USER_GROUP = "user_group";
	public static final String IS_CONNECTED = "is_connected";
	public static final String MACHINE_STATUS = "machine_status";
	public static final String SYSTEM_DATA = "system_data";
	public static final String PROTOCOL = "protocol";
	public static final String IOPS = "iops";
	public static final String FANS_COUNT = "fans_count";
	public static final String LAST_UNCLEARED_EVENT = "last_uncleared_events_change_index";
	public static final String HARD_CAPACITY = "system_hard_capacity";
	public static final String USED_CAPACITY = "system_used_capacity";
	public static final String SOFT_CAPACITY = "system_soft_capacity";
	public static final String SOFT_FREE_CAPACITY = "system_free_soft_capacity";
	public static final String HARD_FREE_CAPACITY = "system_free_hard_capacity";
	public static final String POOLS_UTILIZATION_NAMES = "pools_utilization";
	public static final String POOLS_UTILIZATION_SEVERITIES = "pools_utilization_severity";
	public static final String POOLS_UTILIZATION_VALUES = "pools_utilization_value";
	public static final String UNCLEARED_EVENTS_COUNT = "uncleared_events_count";
	public static final String HOSTS_COUNT = "hosts_count";
	public static final String VOLUMES_COUNT = "volumes_count";
	public static final String SNAPSHOTS_COUNT = "snapshots_count";
	public static final String LAST_SUCCESSFUL_ADDRESS = "last_successful_connection_address";
	public static final String REBUILD_DONE_PERCENT = "rebuild done percent";

	/**
	 * Component type names; not read anywhere in this class.
	 */
	public static final String MODULE = "MODULE";
	public static final String PSU = "PSU";
	public static final String FAN = "FAN";
	public static final String SERVICE = "SERVICE";
	public static final String DISK = "DISK";
	public static final String UPS = "UPS";
	public static final String UPS_NMC = "UPS_NMC";
	public static final String ATS = "ATS";
	public static final String SWITCH = "SWITCH";
	public static final String IB_SWITCH = "IB_SWITCH";
	public static final String DEFERRED = "DEFERRED";
	public static final String ELICENSE_CHECK = "elicense_status";

	public static final boolean IS_DEV_ENV = false;

	/**
	 * Only SingletonHolder calls this, so there is a single thread pool; the initial task is
	 * created here and scheduled by start.
	 */
	private SystemsSummaryThread() {
		threadPool = Executors.newCachedThreadPool();
		summeryTask = new SummaryTask();
	}

	/**
	 * Both Exception and Throwable are caught, because an exception escaping a TimerTask kills the
	 * Timer thread and every later scheduled run would stop.
	 */
	private final class SummaryTask extends TimerTask {
		@Override
		public void run() {
			try {
				loadAllSystemsSummary();
			} catch (Exception e) {
				log.error("failed to get systems summary", e);
			} catch (Throwable t) {
				log.error("interrupted");
			}
		}
	}

	/**
	 * Pre-fetches all of the system's original data
	 */
	public final class PrefetchTask implements Runnable {
		/**
		 * Also holds this task's registration through getPrefetchTask/setPrefetchTask, which die
		 * and launchPrefetchTask rely on.
		 */
		private final SystemState system;
		/**
		 * Set under this task's monitor by abort and checked before each fetch and before storing
		 * results.
		 */
		private boolean abort = false;
		/**
		 * Human-readable step, updated per object type in doRun and exposed by getPhase.
		 */
		String debugPhase = "not started";

		/**
		 * A paused system, one not in play status, counts as aborted, so prefetching stops without
		 * an explicit abort call.
		 */
		private boolean isAborted() {
			return this.abort || !this.system.isPlayStatus();
		}

		/**
		 * Holds the same lock as setSystemPreLoadedData, so once abort returns this task can no
		 * longer store its data; die then drops the system's reference if it still points here.
		 */
		public void abort() {
			synchronized (this) {
				this.abort = true;
				die();
			}
		}

		/**
		 * The abort check and the store happen under one lock, so data from an aborted task is
		 * never set on the system.
		 */
		private void setSystemPreLoadedData(Map<ObjectsManager.ObjectType, Collection<XIVAbstractObject>> preLoadedData) {
			synchronized (this) {
				if (isAborted()) {
					log.info("aborted/paused while prefetching data for " + this.system + " " + this.system.getSystemStatus());
					return;
				}
				this.system.setPreLoadedData(preLoadedData);
			}
		}

		/**
		 * Created only by launchPrefetchTask, which registers it on the system before running it.
		 */
		private PrefetchTask(SystemState system) {
			this.system = system;
		}

		/**
		 * Uses identity equality, so an old task that finishes late does not clear a newer task
		 * that launchPrefetchTask registered in its place.
		 */
		private void die() {
			if (this.equals(this.system.getPrefetchTask())) {
				this.system.setPrefetchTask(null);
			}
		}

		/**
		 * die runs after doRun whether it stored data or returned early, so a failed prefetch
		 * leaves getPrefetchTask null and a later summary run can launch again.
		 */
		@Override
		public void run() {
			doRun();
			die();
		}

		/**
		 * Types are fetched one after another in collectPrefecthTypes order. The first failure or
		 * abort returns without storing, so partial results are dropped and isDataPreloaded stays
		 * unchanged.
		 */
		private void doRun() {
			Map<ObjectsManager.ObjectType, Collection<XIVAbstractObject>> preLoadedData = new HashMap<ObjectsManager.ObjectType, Collection<XIVAbstractObject>>();
			for (ObjectsManager.ObjectType prefetchType : collectPrefecthTypes(this.system)) {
				// The phase text shows the db object type when present, otherwise the fetch
				// command.
				this.debugPhase = "prefetching " + prefetchType + " command = " + (prefetchType.getDbObjectType() != null
						? prefetchType.getDbObjectType() : prefetchType.getFetchCommand());

				if (!getPreFetchType(preLoadedData, prefetchType)) {
					log.error("preftch failed for system " + this.system + " while getting " + prefetchType);
					return;
				}
			}
			log.info("done prefetching data for " + this.system + " " + this.system.getSystemStatus());
			setSystemPreLoadedData(preLoadedData);
		}

		/**
		 * Returns false when aborted, when the server returns null, or on any exception; otherwise
		 * it stores the collection under its type and returns true.
		 */
		private boolean getPreFetchType(
				Map<ObjectsManager.ObjectType, Collection<XIVAbstractObject>> preLoadedData,
				ObjectsManager.ObjectType prefetchType) {
			if (isAborted()) {
				return false;
			}
			try {
				Collection<XIVAbstractObject> objects = ObjectsManager
						.getInstance()
						.getObjectsFromServer(this.system, prefetchType, null);
				// A null result is treated as an abort, and doRun logs the failure and stops.
				if (objects == null) {
					//abort
					return false;
				}
				preLoadedData.put(prefetchType, objects);
				return true;
			} catch (Exception e) {
				log.error("Failed to load prefetch type for system " + this.system + " type=" + prefetchType, e);
				return false; //fail
			}
		}

		public String getPhase() {
			return this.debugPhase;
		}
	}

	/**
	 * Run on the pool when a system switches from disconnected to connected. It only triggers the
	 * SYSTEM_CONFIG fetch through ObjectsManager and then logs the loaded property keys.
	 */
	private final class SysConfigTask implements Runnable {

		private final SystemState system;

		private SysConfigTask(SystemState system) {
			this.system = system;
		}

		@Override
		public void run() {
			ObjectsManager.getInstance().getObjectsFromServer(this.system, ObjectType.SYSTEM_CONFIG, null);
			log.debug(this.system.getMachineName() + " done loading system config " + this.system.getSystemPropertiesKeys());
		}

	}

	/**
	 * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM's class
	 * initialization ensures it is built only once.
	 */
	private static class SingletonHolder {
		private static final SystemsSummaryThread INSTANCE = new SystemsSummaryThread();
	}

	/**
	 * First run is immediate, then every 2000 ms. Calling start twice schedules the same TimerTask
	 * again, which Timer rejects with IllegalStateException.
	 */
	public void start() {
		timer.schedule(summeryTask, 0, SYSTEMS_SUMMERY_PERIOD);
		running = true;
	}

	/**
	 * Static flag, checked by the invokeLater runnables so that status refreshes queued before a
	 * stop do nothing.
	 */
	static boolean running = false;

	public static boolean isRunning() {
		return running;

	}

	/**
	 * Cancelling lets a run that is already in progress finish, but it schedules no more runs;
	 * allSystemsAdded is reset so the count check stays off until it is set again.
	 */
	public void resetAndStop() {
		running = false;
		allSystemsAdded = false;
		timer.cancel();
	}

	/**
	 * Turns on the system count check, then builds a fresh task and Timer, because the cancelled
	 * ones cannot be reused; the first run comes after a 1000 ms delay.
	 */
	public void restartSummaryThread() {

		allSystemsAdded();

		summeryTask = new SummaryTask();
		timer = new Timer("SystemsSummaryTimer");
		timer.schedule(summeryTask, 1 * 1000, SYSTEMS_SUMMERY_PERIOD);
		running = true;
	}

	/**
	 * Runs on the caller's thread; loadAllSystemsSummary is synchronized, so this waits for any
	 * timer run in progress and does not overlap it.
	 */
	public void invokeSummaryTask() {
		summeryTask.run();
	}

	public static SystemsSummaryThread getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Fetches the systems summary and updates the matching SystemStates,
	 * their system data, hardware alerts and uncleared events counts.
	 * UI refreshes of the system status are done via Swing invokeLater.
	 */
	private synchronized void loadAllSystemsSummary() {

		// Copied at the start so the count check uses the flag as it was when this run began.
		boolean checkSystemsNumber = this.allSystemsAdded;

		int returnedSystemsCount = 0;

		// ids returned by the summary that don't match any known system
		Set<String> unmatchedSystemIds = new HashSet<String>();
		// Starts as every system in play status; processSystemStatus removes each matched system,
		// leaving those the summary did not return.
		List<SystemState> systemStatesWithNoMatch = getAllSystemStates();

		// getting the data as a Collection of result maps
		MishmashMapResponse msmsResponse = MishmashManager.getInstance().performCall("*", DbObjectTypeEnum.SYSTEMS_SUMMARY); //$NON-NLS-1$

		// Without a machine_status entry the run stops here, and all previous alert, pool and
		// event maps stay as they were.
		MsmsCollectionValue status = (MsmsCollectionValue) msmsResponse.get(MACHINE_STATUS);
		if (status == null) {
			return;
		}

		// May be null; createSysIdToSysDataMap then returns an empty map and procesSystemData does
		// nothing.
		MsmsCollectionValue systemData = (MsmsCollectionValue) msmsResponse.get(SYSTEM_DATA);
		// mapping each system's data to it's machine_id
		Map<String, Map<String, IMsmsParameterValue>> sysIdToSysDataMap = createSysIdToSysDataMap(systemData);

		Map<String, String> systemIdToStatus = new HashMap<String, String>();
		// Unchecked cast: the status value is expected to be a collection of per-machine parameter
		// maps.
		Collection<Map<String, IMsmsParameterValue>> maps = (Collection<Map<String, IMsmsParameterValue>>) status.getValue();
		// The returned count includes entries without an id and entries with unknown ids, since
		// processSystemStatus increments it before those checks.
		returnedSystemsCount = processSystemStatus(returnedSystemsCount, unmatchedSystemIds, systemStatesWithNoMatch,
				sysIdToSysDataMap, systemIdToStatus, maps);
		// Only when some returned id matched no system, each play system that was not returned
		// gets its unique id re-resolved from its addresses, so a later run can match it.
		if (!unmatchedSystemIds.isEmpty()) {
			for (SystemState systemState : systemStatesWithNoMatch) {
				updateSystemStateKey(systemState);
			}
		}

		// Example: 3 monitored systems but 2 status entries returned gives a warning and a merge
		// attempt on the leftover systems.
		if (checkSystemsNumber && returnedSystemsCount != SystemsManager.getInstance().getMonitoredSystemsAmount()) {
			log.warn("number of returned systems in systems summary status map doesn't match number of systems. returned=" + returnedSystemsCount
					+ ". added systems=" + SystemsManager.getInstance().getSystemsAmount() + ". undetectable ids=" + unmatchedSystemIds
					+ ", unmatched systemStates = " + systemStatesWithNoMatch);

			mergeSystemsIfNeeded(systemStatesWithNoMatch);
		}
		// Runs after status processing, and uses findSystemById on the same ids to fill
		// capacities, counts and pools.
		procesSystemData(systemData);

		// Rebuilds lastAlertingHW and returns the raw alerting collection for
		// refreshAlertsAndBars.
		MsmsCollectionValue alertingHardwareMsmsCollection = processSystemAlerts(msmsResponse);
		this.lastResultConns = (MsmsCollectionValue) msmsResponse.get(CONNECTIVITY);

		processUnclearedEvents(msmsResponse);

		// Receives this run's alerts, connectivity and id-to-status map, plus the uncleared-events
		// map, which may still be from an earlier run.
		MessagesManager.getInstance().refreshAlertsAndBars(alertingHardwareMsmsCollection, lastResultConns, lastUnclearedEventsForMachine,
				systemIdToStatus);

	}

	/**
	 * For each unmatched system, its non-empty addresses are resolved to machine ids in order. If
	 * a known system owns that id with a different address list, the unmatched system is removed
	 * and the owner is reset to a trying state. The user is told about the merge unless in
	 * single-system mode.
	 */
	public void mergeSystemsIfNeeded(List<SystemState> systemStatesWithNoMatch) {
		for (SystemState noMatchSystem : systemStatesWithNoMatch) {
			String[] machineIPs = noMatchSystem.getSysConfig().getMachineIPs();
			// try to match each address
			for (int i = 0; i < machineIPs.length; i++) {
				if (machineIPs[i] != null && !machineIPs[i].isEmpty()) {
					String machineIdByAddress = MishmashManager.getInstance().getMachineIdByAddress(machineIPs[i]);
					if (machineIdByAddress != null) {
						final SystemState systemById = SystemsManager.getInstance().getSystemById(machineIdByAddress);
						// Arrays.equals compares the address arrays element by element in order;
						// an identical list means the same system, so nothing is merged.
						if (systemById != null && !Arrays.equals(machineIPs, systemById.getSysConfig().getMachineIPs())) {
							final String noMatchMachineName = noMatchSystem.getMachineName();
							// The surviving system is disabled and its status reset, so the next
							// summary runs reconnect it.
							systemById.moveToDisableState(0, "Trying .. ");
							systemById.resetSystemStatus("Trying .. ");
							SystemsManager.getInstance().removeSystem(noMatchSystem.getFirstIP(), noMatchMachineName);
							// The dialog is shown on the Swing event thread, and only in
							// multi-system mode.
							if (!SystemsManager.getInstance().isSingleSystemMode()) {
								SwingUtilities.invokeLater(new Runnable() {
									@Override
									public void run() {
										String activeMachine = systemById.getMachineName() + "(" + systemById.getSysConfig().getActiveMachineIP() + ")";
										String msg = XIVProperties.getInstance().getMessageProperty("MACHINE_MERGED", noMatchMachineName, activeMachine);
										MessageDialogs.showMessage(msg, "Add Managed System");
									}
								});
							}
							// Stops trying further addresses of this unmatched system after the
							// first merge; the outer loop goes on to the next system.
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Applies each status entry to its system and returns the incoming count plus the number of
	 * entries. Unknown ids go into unmatchedSystemIds, matched systems are removed from
	 * systemStatesWithNoMatch, and statuses go into systemIdToStatus. Each entry has its own try,
	 * so a bad entry is logged and skipped without affecting the others.
	 */
	private int processSystemStatus(int returnedSystemsCount, Set<String> unmatchedSystemIds, List<SystemState> systemStatesWithNoMatch,
			Map<String, Map<String, IMsmsParameterValue>> sysIdToSysDataMap, Map<String, String> systemIdToStatus,
			Collection<Map<String, IMsmsParameterValue>> maps) {
		for (Map<String, IMsmsParameterValue> statusMap : maps) {
			String id = ""; //$NON-NLS-1$
			try {
				// Counted before the id checks, so entries with no id or an unknown id still add
				// to the total compared in loadAllSystemsSummary.
				returnedSystemsCount++;

				IMsmsParameterValue iMsmsParameterValue = statusMap.get(MACHINE_ID);
				if (iMsmsParameterValue == null) {
					continue;
				}
				id = iMsmsParameterValue.getValue().toString();

				SystemState system = findSystemById(id);
				if (system == null) {
					unmatchedSystemIds.add(id);
					continue;
				}

				// The list is a local copy built by getAllSystemStates, so removing from it
				// changes no manager state.
				systemStatesWithNoMatch.remove(system);

				// STATUS and IS_CONNECTED must be present; a missing key throws
				// NullPointerException, which the catch below turns into a skipped entry.
				String sysStatus = statusMap.get(STATUS).getValue().toString();
				// True for both "loading" and "loaded" text, case-insensitive.
				boolean isLoading = loadingStatus(sysStatus);
				systemIdToStatus.put(id, sysStatus);

				boolean wasConnected = system.isConnected();
				// Boolean.valueOf gives true only for the text "true", ignoring case; any other
				// value marks the system disconnected.
				Boolean nowConnected = Boolean.valueOf(statusMap.get(IS_CONNECTED).getValue().toString());
				system.setConnected(nowConnected);
				IMsmsParameterValue lastSuccessfulAddress = statusMap.get(LAST_SUCCESSFUL_ADDRESS);
				if (lastSuccessfulAddress != null) {
					system.getSysConfig().setActiveManagerByLastSuccessfulAddress(lastSuccessfulAddress.getValue().toString());
				}
				IMsmsParameterValue rebuildDonePer = statusMap.get(REBUILD_DONE_PERCENT) ;
				if ( rebuildDonePer != null) {
					String rebuildPercents = rebuildDonePer.getValue().toString();
					// A rebuild value that is not a valid number leaves the previous rebuild
					// figure unchanged.
					if (StorageFunctions.isValidNumber( rebuildPercents, false)) {
						system.setRebuildDone(Integer.parseInt(rebuildPercents));
					}
				}

				//getting this system's additional data
				Map<String, IMsmsParameterValue> dataMap = sysIdToSysDataMap.get(id);
				IMsmsParameterValue nameParam = null;
				// Version, category, group and name are applied only when the data map exists and
				// the system is connected or loading. A missing version or user category key
				// throws here and skips the rest of this entry.
				if (dataMap != null && (nowConnected || isLoading)) {
					nameParam = dataMap.get(SYSTEM_NAME);
					Object verVal = dataMap.get(SYSTEM_VERSION).getValue();
					if (verVal != null) {
						try {
							system.setSystemVersion(verVal.toString());
							// A failure while setting the version is only logged, so the category
							// and group updates below still run.
							system.initOldVersionSupports();
						} catch (Exception e) {
							log.error("Failed to set system version to " + system + " ver=" + verVal, e);
						}

					}
					system.setUserCatagory(dataMap.get(USER_CATEGORY).getValue().toString());
					IMsmsParameterValue userGroupFromMSMS = dataMap.get(USER_GROUP);
					if (userGroupFromMSMS != null) {
						system.setUserGroup(userGroupFromMSMS.getValue().toString());
					}
					system.setModeBasedOnCategory(dataMap.get(USER_CATEGORY).getValue().toString());
				}

				//if this system's name has changed, updating everything
				String newMachineName;
				// The old name is read before any update, so a rename is detected by comparing it
				// with the name afterwards.
				String oldMachineName = system.getSysConfig().getMachineName();
				if (nameParam != null) {
					system.getSysConfig().setMachineName(nameParam.getValue().toString());
				}
				newMachineName = system.getSysConfig().getMachineName();
				// On a rename, the stored property and saved systems list are updated; the path
				// display is refreshed only outside the all-systems frame.
				if (!newMachineName.equals(oldMachineName)) {
					system.setSystemProperty(SYSTEM_NAME, newMachineName);
					XIVSystems.getInstance().storeSystems();
					//refreshing the current storage path
					if (!(XIVDesktop.getInstance().isCurrentlyInAllSystemsFrame())) {
						XIVPortal.refreshPathDisplay();
					}
				}

				// Read before setSystemStatus below, so it reflects the previous run and drives
				// the prefetch decisions.
				String previousStatus = system.getSystemStatus();
				if(isLoading){
					//getting the loading percentage & setting the "Loading (x%)" string
					IMsmsParameterValue totalVal = statusMap.get(TOTAL);
					IMsmsParameterValue progressVal = statusMap.get(PROGRESS);
					if (totalVal != null && progressVal != null) {
						Object value = progressVal.getValue();
						// Integer percent: progress 3 of total 4 gives 75. Progress 4 of 4 gives
						// 100, which is clamped to 99, so loading never shows 100%. A total of 0
						// throws ArithmeticException, which skips this entry.
						int loadingPercent = 100 * Integer.parseInt(value.toString()) / Integer.parseInt(totalVal.getValue().toString());
						if (loadingPercent == 100) {
							loadingPercent = 99;
						}
						sysStatus = "Loading (" + loadingPercent + "%)";
					}

					//in case data is preloaded
					if (sysStatus.startsWith("Finished") || sysStatus.equals("Loaded")) {
						sysStatus = "Loading (99%)";
						system.setLoadingPercent(99);
					}

					// a preload task is not launched for each change in the loading percentage:
					// only when the previous status was not in loading phase and the system is not BLOCK_GA,
					// or when no data is preloaded and no prefetch task is running
					if (previousStatus == null ||
							(!previousStatus.startsWith("Loading") && !system.isBlockGA())) {
						// launchPrefetchTask aborts any running prefetch first, so entering the
						// loading phase always restarts the preload.
						launchPrefetchTask(system);

					} else {
						//Already in the loading phase and needs preload
						if (!system.isDataPreloaded() && system.getPrefetchTask() == null) {
							// While loading continues, a new prefetch starts only if the previous
							// one ended without data and none is running.
							launchPrefetchTask(system);
						}
					}

				} else {
					// not loading: preload starts either when there was no previous status and the system is connected,
					// or when the system has just connected without preloaded data and without a running prefetch task

					boolean skippedLoadingPhase = previousStatus != null && !system.isDataPreloaded() && system.getPrefetchTask() == null
							&& !wasConnected && nowConnected;
					// Example: previousStatus null and connected true launches; a system that was
					// disconnected and is now connected launches only if nothing is preloaded and
					// no task is running.
					if ((previousStatus == null && nowConnected) || skippedLoadingPhase) {

						log.info("launching prefetch task previousStatus = " + previousStatus + " nowConnected=" + nowConnected
								+ " wasConnected = " + wasConnected + " system.getPrefetchTask() is null = " + (system.getPrefetchTask() == null)
								+ " system.isDataPreloaded = " + system.isDataPreloaded());
						launchPrefetchTask(system);
					}
				}

				// Evaluated after the launches above; a task registered in this pass makes it
				// false, so the same entry does not launch twice.
				boolean systemConnectedWithoutPreloadedData = !system.isDataPreloaded() && system.getPrefetchTask() == null && nowConnected;
				// dirty preloaded data is only reloaded while preloaded data exists
				if (system.isPreLoadedDataDirty() && !system.isDataPreloaded()) {
					system.markPreLoadedDataClean();
				}

				// launchPrefetchTask marks the data clean, so one dirty flag causes exactly one
				// relaunch.
				boolean shouldReloadPreloadedData = system.isPreLoadedDataDirty();
				if (shouldReloadPreloadedData || systemConnectedWithoutPreloadedData) {
					log.info("launching prefecth task shouldReloadPreloadedData=" + shouldReloadPreloadedData + " systemConnectedWithoutPreloadedData="
							+ systemConnectedWithoutPreloadedData);
					launchPrefetchTask(system);
				}

				//a connected system without preloaded data is shown as still loading
				if (nowConnected && !system.isDataPreloaded()) {
					// Overrides any percentage computed above: while connected without preloaded
					// data, the status always reads 99%.
					sysStatus = "Loading (" + 99 + "%) .";
					system.setLoadingPercent(99);
				}

				// The raw or rewritten status is converted by getUserDisplayMessage before it is
				// stored.
				system.setSystemStatus(SystemState.getUserDisplayMessage(sysStatus));

				// The UI refresh runs later on the Swing thread and does nothing if resetAndStop
				// has cleared running by then.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						if (!running) {
							return;
						}

						try {
							system.updateSystemStatus();
						} catch (Exception e) {
							log.error("failed to update system status", e);
						}
					}
				});

				// A new connection triggers a config load on the pool. Losing the connection to
				// the system currently being viewed, outside the all-systems frame, resets the
				// pending changes in ChangesPoller.
				if (!wasConnected && system.isConnected()) {
					threadPool.execute(new SysConfigTask(system));
				} else if (wasConnected && !system.isConnected() && !(XIVDesktop.getInstance().isCurrentlyInAllSystemsFrame())
						&& (XIVState.getCurrentSystem() == system)) {
					log.error("Disconnected from current system: " + system.getMachineName());
					ChangesPoller.resetSystemChanges();
				}

			} catch (RuntimeException e) {
				// Covers every RuntimeException for this entry, so updates made before the failure
				// stay applied.
				log.error("bad data in ALERTING HW, skipping machine " + id, e);
			}
		}
		return returnedSystemsCount;
	}

	/**
	 * Marks data clean, aborts the old task, registers the new one and then starts it. The old
	 * task's abort clears the registration while it still points to that task, and its later die
	 * compares by identity, so it never clears the new one.
	 */
	private void launchPrefetchTask(SystemState system) {
		system.markPreLoadedDataClean();
		log.info("lauching prefetch task for machine:" + system.getMachineName() + " system has just started loading ");
		PrefetchTask prefetchTask = new PrefetchTask(system);
		PrefetchTask oldPrefetchTask = system.getPrefetchTask();
		if (oldPrefetchTask != null) {
			oldPrefetchTask.abort();
		}
		system.setPrefetchTask(prefetchTask);
		threadPool.execute(prefetchTask);
	}

	@SuppressWarnings("unchecked")
	private void processUnclearedEvents(MishmashMapResponse msmsResponse) {
		MsmsCollectionValue unclearedEventsCollection = (MsmsCollectionValue) msmsResponse.get(UNCLEARED_EVENTS_COUNT);
		if (unclearedEventsCollection != null) {
			this.lastUnclearedEventsForMachine = new HashMap<String, Integer>();
			Collection<Map<String, IMsmsParameterValue>> eventsCountMaps = (Collection) unclearedEventsCollection.getValue();

			for (Map<String, IMsmsParameterValue> eventsCountMap : eventsCountMaps) {
				String id = "";
				try {
					IMsmsParameterValue machineId = eventsCountMap.get(MACHINE_ID);
					IMsmsParameterValue eventCount = eventsCountMap.get(UNCLEARED_EVENTS_COUNT);
					id = machineId.getValue().toString();
					// new Integer parses decimal text; a non-numeric value throws
					// NumberFormatException, which the catch handles.
					Integer eventCountValue = new Integer(eventCount.getValue().toString());
					String sysName = getSystemNameById(id);
					this.lastUnclearedEventsForMachine.put(sysName, eventCountValue);
				} catch (RuntimeException e) {
					log.error("bad data in UNCLEARED EVENTS COUNT, skipping machine " + id, e);
				}
			}
		}
	}

	/**
	 * Falls back to the id itself, so data for unknown systems is still stored under some key.
	 */
	private String getSystemNameById(String id) {
		SystemState system = SystemsManager.getInstance().getSystemById(id);
		if (system == null) {
			log.warn("Could not find system " + id);
			return id;
		}
		return system.getMachineName();
	}

	@SuppressWarnings("unchecked")
	private MsmsCollectionValue processSystemAlerts(MishmashMapResponse msmsResponse) {
		MsmsCollectionValue alertingHardwareMsmsCollection = (MsmsCollectionValue) msmsResponse.get(ALERTING_HARDWARE);
		this.lastAlertingHW = new HashMap<String, List<StatusMessage>>();
		String idForDebug = "";
		try {
			Map<String, List<Map<String, IMsmsParameterValue>>> systemsMaps = MessagesManager.getInstance().divideAlertingHwBySysId(
					alertingHardwareMsmsCollection);
			if (systemsMaps != null) {
				for (String sysId : systemsMaps.keySet()) {
					idForDebug = sysId;
					String systemName = getSystemNameById(sysId);
					List<Map<String, IMsmsParameterValue>> hwAlertsList = systemsMaps.get(sysId);
					List<StatusMessage> messages = new ArrayList<StatusMessage>();
					this.lastAlertingHW.put(systemName, messages);
					for (Map<String, IMsmsParameterValue> hwMap : hwAlertsList) {
						StatusMessage msg = MessagesManager.getInstance().createAlertingHwMessage(hwMap, sysId);
						if (msg != null) {
							messages.add(msg);
						}
					}
				}

			}
		} catch (RuntimeException e) {
			log.error("bad data in ALERTING HW, skipping machine " + idForDebug, e);
		}
		return alertingHardwareMsmsCollection;
	}

	/**
	 * The first address that resolves to a machine id becomes the unique id. The loop runs to
	 * getMachineIPsCount rather than to the array length, and if no address resolves, the id is
	 * unchanged.
	 */
	private void updateSystemStateKey(SystemState systemState) {
		String id = null;
		String[] machineIPs = systemState.getSysConfig().getMachineIPs();
		for (int i = 0; i < systemState.getSysConfig().getMachineIPsCount(); i++) {
			id = (MishmashManager.getInstance().getMachineIdByAddress(machineIPs[i]));
			if (id != null) {
				systemState.getSysConfig().setUniqueId(id);
				break;
			}
		}
	}

	// returns the systems in play status, marking the others as suspended
	private List<SystemState> getAllSystemStates() {
		// Systems not in play status are marked suspended on every run and left out, so they are
		// never treated as unmatched or merged.
		ArrayList<SystemState> allSystems = new ArrayList<SystemState>();
		int systemsAmount = SystemsManager.getInstance().getSystemsAmount();
		for (int i = 0; i < systemsAmount; i++) {
			SystemState system = SystemsManager.getInstance().getSystem(i);
			if (system.isPlayStatus()) {
				allSystems.add(system);
			} else {
				system.setSystemSuspended();
			}
		}
		return allSystems;
	}

	/**
	 * Finds the relevant system by the machine id, and sets IOps, fans, maintenance, events index,
	 * elicense status, hosts total, volume total, snapshot total, the capacity status and alerting pools.
	 */
	private void procesSystemData(MsmsCollectionValue systemData) {
		// A null systemData leaves every system value and lastAlertingPools as they were.
		if (systemData != null) {
			@SuppressWarnings("unchecked")
			Collection<Map<String, IMsmsParameterValue>> dataMaps = (Collection<Map<String, IMsmsParameterValue>>) systemData.getValue();

			Map<String, List<String[]>> newAlertingPools = null; // only those systems that actually have alerting pools will be added to the map;
			for (Map<String, IMsmsParameterValue> systemDataMap : dataMaps) {
				String id = "";
				try {
					// values are sometimes missing
					IMsmsParameterValue machineId = systemDataMap.get(MACHINE_ID);
					if (machineId == null) {
						continue;
					}

					id = machineId.getValue().toString();
					SystemState system = findSystemById(id);
					if (system == null) {
						continue;
					}
					// IOPS
					IMsmsParameterValue iops = systemDataMap.get(IOPS);
					if (iops != null) {
						int iopsValue = Integer.parseInt(iops.getValue().toString());
						system.setIOpsTotal(iopsValue);
					}

					// Fans
					HashMap<String, String> okFans = new HashMap<String, String>();
					IMsmsParameterValue fansCount = systemDataMap.get(FANS_COUNT);
					if (fansCount != null && fansCount != null) {
						String[] fansCountSplit = ((String) fansCount.getValue()).split(",");
						for (int i = 0; i < fansCountSplit.length; i++) {
							if (!fansCountSplit[i].equals("")) {
								String[] moduleData = fansCountSplit[i].split(":");
								okFans.put(moduleData[0], moduleData[1]);
							}
						}
					}
					system.setOkFansMap(okFans);

					// Maintence
					IMsmsParameterValue urgency = systemDataMap.get("maintenance_urgency");
					boolean deferred = false;
					if (urgency != null) {
						deferred = DEFERRED.equals(urgency.getValue().toString());
					}
					system.setMaintenanceDeferred(deferred);

					// Events index change
					IMsmsParameterValue eventUncleared = systemDataMap.get(LAST_UNCLEARED_EVENT);
					if (eventUncleared != null) {
						String eventuncleared = eventUncleared.getValue().toString();
						// An empty index is ignored and keeps the previous value, while
						// non-numeric text throws and skips the rest of this system.
						if (!Util.isEmpty(eventuncleared)) {
							int eventUnclearedValue = Integer.parseInt(eventuncleared);
							system.setEventUnclearedIndex(eventUnclearedValue);
						}
					}

					//Elicense support check
					IMsmsParameterValue elicenseValue = systemDataMap.get(ELICENSE_CHECK);
					// Defaults to DISABLED when the key is absent; otherwise the text is mapped by
					// ELicenseStatus.getByText.
					ELicenseStatus status = ELicenseStatus.DISABLED;
					if (elicenseValue != null) {
						status = ELicenseStatus.getByText( (String) elicenseValue.getValue());
					}
					system.setElicenseStatus( status );


					//capacity
					IMsmsParameterValue capacity = systemDataMap.get(HARD_CAPACITY);
					
					// An empty hard capacity skips both hard values. Allocated is hard minus free,
					// e.g. 100 and 40 free give 60.
					if (capacity != null && capacity.getValue().toString().length() > 0) { //can be empty
						double capacityValue = Double.parseDouble(capacity.getValue().toString());
						system.setUserHardCapacity(capacityValue);

						//allocated capacity
						IMsmsParameterValue freeHardCapacity = systemDataMap.get(HARD_FREE_CAPACITY);
						if (freeHardCapacity != null) {
							double freeHardCapacityValue = Double.parseDouble(freeHardCapacity.getValue().toString());
							system.setAllocatedHardCapacity(system.getUserHardCapacity() - freeHardCapacityValue);
						}
					}

					IMsmsParameterValue usedCapacity = systemDataMap.get(USED_CAPACITY);
					if (usedCapacity != null) {
						double usedCapacityValue = Double.parseDouble(usedCapacity.getValue().toString());
						system.setUsedHardCapacity(usedCapacityValue);
					}

					IMsmsParameterValue softCapacity = systemDataMap.get(SOFT_CAPACITY);
					// Soft values are applied only when the soft capacity is a valid number. Used
					// soft is soft minus free soft, e.g. 200 and 50 give 150.
					if (softCapacity != null && StorageFunctions.isValidNumber( softCapacity.getValue().toString(), false)) {
						double softCapacityValue = Double.parseDouble(softCapacity.getValue().toString());
						system.setUserSoftCapacity(softCapacityValue);
						IMsmsParameterValue softHardCapacity = systemDataMap.get(SOFT_FREE_CAPACITY);
						if (softHardCapacity != null) {
							double softHardCapacityValue = Double.parseDouble(softHardCapacity.getValue().toString());
							system.setUsedSoftCapacity(system.getUserSoftCapacity() - softHardCapacityValue);
						}
					}

					//getting hosts, volumes & snapshots totals
					IMsmsParameterValue count = systemDataMap.get(HOSTS_COUNT);
					if (count != null) {
						int value = Integer.parseInt(count.getValue().toString());
						system.setHostsTotal(value);
					}
					count = systemDataMap.get(VOLUMES_COUNT);
					if (count != null) {
						int value = Integer.parseInt(count.getValue().toString());
						system.setVolumesTotal(value);
					}
					count = systemDataMap.get(SNAPSHOTS_COUNT);
					if (count != null) {
						int value = Integer.parseInt(count.getValue().toString());
						system.setSnapshotsTotal(value);
					}

					//pools
					IMsmsParameterValue poolsUtilizationNames = systemDataMap.get(POOLS_UTILIZATION_NAMES);
					IMsmsParameterValue poolsUtilizationSeverities = systemDataMap.get(POOLS_UTILIZATION_SEVERITIES);
					IMsmsParameterValue poolsUtilizationValues = systemDataMap.get(POOLS_UTILIZATION_VALUES);
					List<String[]> systemPools = null;
					if (poolsUtilizationNames != null && poolsUtilizationSeverities != null && poolsUtilizationValues != null) {
						// Three parallel comma-separated lists: names "p1,p2", severities "s1,s2"
						// and values "80,90" give {p1,s1,80} and {p2,s2,90}. If the list lengths
						// differ, an error is logged and the system gets no pools. Positions with
						// any empty field are skipped.
						String[] names = ((String) poolsUtilizationNames.getValue()).split(","); //$NON-NLS-1$
						String[] severities = ((String) poolsUtilizationSeverities.getValue()).split(","); //$NON-NLS-1$
						String[] values = ((String) poolsUtilizationValues.getValue()).split(","); //$NON-NLS-1$


						if (names.length != severities.length || names.length != values.length) {
							log.error("number of values in the three fields of " + POOLS_UTILIZATION_NAMES + " does not match. machine id : " + id);
						} else {
							systemPools = new ArrayList<String[]>();
							for (int i = 0; i < values.length; i++) {
								if (!names[i].equals(""))  //$NON-NLS-1$
									if (!severities[i].equals("") && //$NON-NLS-1$
											!values[i].equals("")) //$NON-NLS-1$
										systemPools.add(new String[] { names[i], severities[i], values[i] });

							}
						}
					}
					//adding pools to the alerting pools map
					if (systemPools != null && !systemPools.isEmpty()) {
						// Created lazily, so it stays null when no system in this run has pools.
						if (newAlertingPools == null) {
							newAlertingPools = new HashMap<String, List<String[]>>();
						}
						newAlertingPools.put(system.getMachineName(), systemPools);
					}
				} catch (RuntimeException e) {
					log.error("bad data in SYSTEM DATA. skipping machine " + id, e);
					System.out.println(systemDataMap);
					System.out.println("--------------------------------------------------"); //$NON-NLS-1$
				}
			}
			// With no pools in this run, the existing map is emptied in place, so
			// getAlertingPoolsForSystem returns null for every system.
			if (newAlertingPools != null) {
				this.lastAlertingPools = newAlertingPools;
			} else if (this.lastAlertingPools != null) {
				this.lastAlertingPools.clear();
			}
		}
	}

	/**
	 * Gets a MsmsCollectionValue of system data as collected from the SYSTEM_DATA query,
	 * and builds a map that maps the ids to their corresponding dataMaps.
	 */
	private Map<String, Map<String, IMsmsParameterValue>> createSysIdToSysDataMap(MsmsCollectionValue systemData) {
		// Entries without a machine id or with a null id are skipped; a repeated id keeps the
		// later entry.
		Map<String, Map<String, IMsmsParameterValue>> sysIdToSysDataMap = new HashMap<String, Map<String, IMsmsParameterValue>>();
		if (systemData != null) {
			@SuppressWarnings("unchecked")
			Collection<Map<String, IMsmsParameterValue>> maps = (Collection<Map<String, IMsmsParameterValue>>) systemData.getValue();
			for (Map<String, IMsmsParameterValue> dataMap : maps) {
				IMsmsParameterValue msmsParameterValue = dataMap.get(MACHINE_ID);
				if (msmsParameterValue != null && msmsParameterValue.getValue() != null) {
					String id = msmsParameterValue.getValue().toString();
					sysIdToSysDataMap.put(id, dataMap);
				}
			}
		}
		return sysIdToSysDataMap;
	}

	/** Returns true if the status is a loading or loaded state */
	private boolean loadingStatus(String sysStatus) {
		// Case-insensitive substring test: "Loading (50%)" and "Loaded" both match. A null status
		// throws NullPointerException, which the caller's catch handles.
		String lowerCase = sysStatus.toLowerCase();
		return lowerCase.contains("loading") ||
				lowerCase.contains("loaded");
	}

	/**
	 * Looks up by machine id first, then falls back to SystemsManager.getSystem with a null first
	 * argument and the id.
	 */
	public static SystemState findSystemById(String id) {
		SystemState sys = SystemsManager.getInstance().getSystemById(id);
		if (sys == null) {
			sys = SystemsManager.getInstance().getSystem(null, id);
		}
		return sys;
	}

	/**
	 * Keeps the types not fetched by ObjectsManager itself that the system supports and that have
	 * either a db object type or a non-empty fetch command. Enum declaration order is kept, and
	 * PrefetchTask fetches in that order.
	 */
	public ArrayList<ObjectType> collectPrefecthTypes(SystemState system) {
		ArrayList<ObjectType> list = new ArrayList<ObjectType>();
		ObjectType[] values = ObjectType.values();
		for (int i = 0; i < values.length; i++) {
			ObjectType objectType = values[i];
			if (!objectType.isFetchedByObjectsManager() && objectType.isSupported(system) &&
					(objectType.getDbObjectType() != null || !objectType.getFetchCommand().isEmpty())) {
				list.add(objectType);
			}
		}
		return list;
	}

	public MsmsCollectionValue getLastResultConns() {
		return lastResultConns;
	}

	/**
	 * Turns on the per-run system count check and merge attempt in loadAllSystemsSummary.
	 */
	public void allSystemsAdded() {
		this.allSystemsAdded = true;

	}

	/**
	 * The given text is passed as both arguments to XIVSystems.getSystem, and the returned machine
	 * name is used as the key. Returns null for an unknown system or one with no alerting pools.
	 */
	public List<String[]> getAlertingPoolsForSystem(String systemName) {

		SystemConfiguration system = XIVSystems.getInstance().getSystem(systemName, systemName);
		if (system == null) {
			return null;
		}
		systemName = system.getMachineName();
		if (this.lastAlertingPools == null || !this.lastAlertingPools.containsKey(systemName)) {
			return null;
		}
		return this.lastAlertingPools.get(systemName);
	}

	/**
	 * Resolves the name the same way as getAlertingPoolsForSystem; returns null when the system is
	 * unknown or had no alerts in the last run.
	 */
	public List<StatusMessage> getAlertingHWForSystem(String systemName) {
		SystemConfiguration system = XIVSystems.getInstance().getSystem(systemName, systemName);
		if (system == null) {
			return null;
		}
		systemName = system.getMachineName();
		if (this.lastAlertingHW == null || !this.lastAlertingHW.containsKey(systemName)) {
			return null;
		}
		return this.lastAlertingHW.get(systemName);
	}

	/**
	 * Returns 0 for an unknown system, before any counts arrive, or when the last counts have no
	 * entry for this name.
	 */
	public int getNumberOfUnclearedEvents(String systemName) {
		SystemConfiguration system = XIVSystems.getInstance().getSystem(systemName, systemName);
		if (system == null) {
			return 0;
		}
		systemName = system.getMachineName();
		if (this.lastUnclearedEventsForMachine == null) {
			return 0;
		}
		Integer integer = this.lastUnclearedEventsForMachine.get(systemName);
		if (integer != null) {
			return integer.intValue();
		}
		return 0;
	}
}
