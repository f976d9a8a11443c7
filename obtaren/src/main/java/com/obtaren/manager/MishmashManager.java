/*
 * Connects the desktop client to a Mishmash engine and its monitor. It builds a monitor backed by
 * an in-memory database, registers the configured systems concurrently and routes every call
 * through the current `mishmash` instance. Calls refresh credentials first, answer from demo data
 * in demo mode and can be recorded. Loading progress from monitor threads is queued in
 * `loadingEvents` and drained by a separate updater thread into each system's status. A shared
 * countdown lets whichever system add finishes last report the end of the import. The single
 * instance lives in `SingletonHolder` and is reached through `getInstance`.
 */
package com.obtaren.manager;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.commandsLog.CommandLogger;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.core.MsmsException;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.core.common.util.MsmsCollectionValue;
import com.obtaren.core.communication.socket.UnrecoverableNetworkProblemException;
import com.obtaren.core.state.ISystemsList;
import com.obtaren.msms.Mishmash;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.msms.db.DbObjectTypeEnum;
import com.obtaren.msms.db.cassmem.MemDbImpl;
import com.obtaren.msms.engine.MsmsConnection;
import com.obtaren.msms.engine.MsmsMonitor;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemState;
import com.obtaren.state.SystemThread;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;
import com.obtaren.windows.XIVTop;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

@SuppressWarnings({ "nls" })
public class MishmashManager {
	
	// `initialize` sets this property to "false"; `initMishmashWithSystems` skips injection when
	// it is "true" or unset.
	private static final String READ_XML_CONFIG = "readXMLconfig";
	private static final String SSL_PROVIDER = "SSLProvider";

	private static final String SSL_PROVIDER_IBMJSSEPROVIDER = "IBMJSSEProvider";
	private static final String SSL_PROVIDER_IBMJSSEPROVIDER2 = "IBMJSSEProvider2";

	// Static and never reset here, so the unrecoverable-error dialog is shown at most once per
	// run, even across monitors created by `switchToNewMSMS`.
	private static AtomicBoolean unrecoverableErrorOccurred = new AtomicBoolean(false);
	
	private Mishmash mishmash;
	
	private static final Logger log = Logger.getLogger(MishmashManager.class);

	// Handoff from monitor callback threads (`fireLoadingProgress`) to the updater thread in
	// `handleLoadingEvents`; it is unbounded, so `offer` does not fail for lack of capacity.
	BlockingDeque<LoadingEvent> loadingEvents = new LinkedBlockingDeque<LoadingEvent>();
	// A cached pool gives each queued add its own thread when none is idle, so all playing systems
	// are added in parallel.
	private ExecutorService threadPool = Executors.newCachedThreadPool();
	// Assigned only by `injectSystemsIntoMishmash`, so `getSystemsCountdown` returns null before
	// injection or when injection is skipped.
	private AtomicInteger allSystemsCount;

	// Only `SingletonHolder` calls this constructor.
	private MishmashManager() throws IOException {
		initialize();
	}
	
	// The old instance is stopped on its own thread so the caller does not wait for it. Meanwhile
	// `initialize` replaces the `mishmash` field, so later calls already reach the new instance.
	public void switchToNewMSMS() throws IOException {
		// Captured before `initialize` overwrites the field.
		final Mishmash oldMishmash = mishmash;
		new Thread() {
			@Override
			public void run() {
				oldMishmash.stopMonitorAndClear();
			}
		}.start();

		initialize();
		
		markAllSystemsPreLoadedDataDirty();
	}

	private void initialize() throws IOException {
		// Set before the monitor is built; the "false" value is what lets
		// `initMishmashWithSystems` go on to inject systems.
		System.setProperty(SSL_PROVIDER,SSL_PROVIDER_IBMJSSEPROVIDER);
		System.setProperty(READ_XML_CONFIG,"false");
		
		// Each call to `initialize` starts one more updater thread, and they all take from the
		// same `loadingEvents` queue.
		new Thread("GUI Loading Percents Updater") {
			public void run() {
				handleLoadingEvents();
			};
		}.start();
		
		// `mon` is final so the anonymous database can ask it for its systems list when needed.
		final MsmsMonitor mon = new MsmsMonitorImpl();
		mon.setDb(new MemDbImpl() {
		    protected ISystemsList getSystemsManager() {
		        return mon.getManagerInstance();
		    }
		});
		
		// The extension supplies this manager's credentials and returns `mon` as its monitor.
		mishmash = new MishmashExtension(mon);
		
	    initMishMash(mon);
	}

	// Runs forever. It blocks for the first event, drains whatever else is queued (`poll` returns
	// null when empty), repaints the stage at most once, then sleeps 30 ms. A burst of events
	// therefore costs one repaint per cycle.
	protected void handleLoadingEvents() {
		while (true) {
			LoadingEvent evt = null;
			try {
				evt = loadingEvents.takeFirst();
			} catch (InterruptedException e) {
				log.error("interrupter while getting loading event",e);
			}
			
			while (evt != null) {
				handleLoadingEvent(evt);
				evt = loadingEvents.poll();
			}
			
			// once in a cycle - repaint the stage
			if (XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.MIRROR_CONNECTIVITY_FRAME) {
				XIVDesktop.getInstance().getConnectivityFrame().getStage().recreateLabelAreasAndRepaint();
			}
			
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				log.warn("interrupted while sleeping",e);
			}
		}
	}
	
	// Turns a progress event into a "Loading (N%)" status. Example: total 8 and current 3 give
	// 3*100/8 = 37, so the status is "Loading (37%)". The event is ignored when the summary thread
	// is not running, a field is null, total is 0 (which avoids dividing by zero), current equals
	// total, the system is unknown, or the percentage is not above the stored one.
	protected void handleLoadingEvent(LoadingEvent evt) {
		if (!SystemsSummaryThread.isRunning()) {
			return;
		}
		
		if (evt.machineID == null || evt.current == null || evt.total == null) {
			return;
		}
		
		int total = evt.total;
		int current = evt.current;
		String machineID = evt.machineID;
		
		try {
			if (total == 0) {
				return;
			}
			if (total == current) {
				return;
			}
			
			// Multiplying before dividing keeps integer precision; the result is truncated, not
			// rounded.
			final int loadingPercent = current * 100 / total;
			final SystemState system = SystemsManager.getInstance().getSystemById(machineID);
			final String sysStatus = "Loading (" + loadingPercent + "%)";
			if (system == null) {
				return;
			}
			
			int currentLoadingPerecent = system.getLoadingPercent();
			if (loadingPercent == 100) {
				return;
			}
			// Late or repeated events with an equal or lower percentage are dropped, so the shown
			// percentage only rises.
			if (currentLoadingPerecent >= loadingPercent) {
				return;
			}
			
			system.setSystemStatus(sysStatus);
			system.setLoadingPercent(loadingPercent);
			
			system.updateSystemStatus();
			
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private String getUserName() {
	    return XIVProperties.getInstance().getProperty("last_user");
	}

	private String getPassword() {
	    // Top mode uses its own stored password.
	    return !XIVTop.isTopMode() ? XIVState.s_userPass : XIVState.s_userTopPass;
	}
	
	// Order matters here: the monitor is initialised and the summary thread singleton is created
	// before systems are injected, because the injection's completion calls `allSystemsAdded` on
	// that thread.
	private void initMishMash(MsmsMonitor mon) {
	    initMonitor(mon);
	    SystemsSummaryThread.getInstance();
	    initMishmashWithSystems();
	}
	
	public void initMonitor(MsmsMonitor mon) {
		mon.initMonitor();
	}

	public void initMishmashWithSystems() {
		// An absent property counts as "true", which skips injection.
		if (Boolean.valueOf(System.getProperty(READ_XML_CONFIG, "true"))) {
			return;
		}
		injectSystemsIntoMishmash();
	}

	public AtomicInteger getSystemsCountdown() {
		return allSystemsCount;
	}

	// Suspended systems count down at once on the caller's thread; playing systems are added on
	// pool threads. Example: 3 systems with one suspended. The count goes 3 to 2 immediately, and
	// the two tasks bring it to 0. Whichever task finishes last calls `allSystemsAdded` and shows
	// the failures. The count reaches 0 only if `getSystemsAmount` matches the size of
	// `getAllSystems`.
	private void injectSystemsIntoMishmash() {
		if (XIVPortal.isDemoMode()) {
			return;
		}
		int systemsAmount = SystemsManager.getInstance().getSystemsAmount();
		// The countdown starts at the full systems amount; playing systems decrement it when their
		// add finishes and suspended ones decrement it right away.
		allSystemsCount = new AtomicInteger(systemsAmount);
		// Collects machine names of systems whose add failed, so they can be shown in one dialog
		// at the end.
		final List<String> failedSystems = new ArrayList<String>();
		List<SystemThread> allSystems = SystemsManager.getInstance().getAllSystems();
		for (int i = 0; i < allSystems.size(); i++) {
			final SystemThread systemThread = allSystems.get(i);
			if (!systemThread.getSystem().isPlayStatus()) {
				systemThread.getSystem().setSystemSuspended();
				// If every system is suspended, this branch alone reaches zero and ends the import
				// without running any task.
				if (allSystemsCount.decrementAndGet() == 0) {
					SystemsSummaryThread.getInstance().allSystemsAdded();
					showImportFailuresIfNeeded(failedSystems);
				}
			} else {
				threadPool.execute(new Runnable() {
					@Override
					public void run() {
						SystemState system = systemThread.getSystem();
						try {
							String id = MishmashManager.this.addSystem(system);
							log.debug("Just added system with id: , " + id);
						} catch (Exception e) {
							log.error("Failed to add system " + system, e);
							// A system that fails to add is also dropped from `SystemsManager`,
							// looked up by first IP and machine name.
							SystemsManager.getInstance().removeSystem(system.getFirstIP(), system.getMachineName());
							failedSystems.add(system.getMachineName());
						} finally {
							// the last finished system reports the end of the import
							int leftSystems = allSystemsCount.decrementAndGet();
							if (leftSystems == 0) {
								SystemsSummaryThread.getInstance().allSystemsAdded();
								showImportFailuresIfNeeded(failedSystems);
							}
						}
					}
				});
			}
		}
	}

	// Does nothing for a null system or one with no IPs. Otherwise, in the background, it removes
	// the system under `oldSystemID` and adds it again; `addSystem` stores the new id in the
	// configuration. Failures are only logged.
	public void reAddSystemByIpsInBackground(final SystemState system, final String oldSystemID) {
		if (system == null) {
			return;
		}
		String[] ips = system.getSysConfig().getIpsArrayForMishmash();
		if (ips != null && ips.length != 0) {
			threadPool.execute(new Runnable() {
				@Override
				public void run() {
					try {
						// Removal uses the id passed in, because the configuration may already
						// hold a different id.
						MishmashManager.getInstance().removeSystem(system, oldSystemID);
						String id = MishmashManager.this.addSystem(system);
						log.debug("Setting " + system.getMachineName() + " id to be: " + id);
					} catch (Exception e) {
						log.error("Failed to add system " + system, e);
					}
				}
			});
		}
	}

	// Like `reAddSystemByIpsInBackground` but with no removal and no null check, so `system` must
	// not be null.
	public void addSystemByIpsInBackground(final SystemState system) {
		String[] ips = system.getSysConfig().getIpsArrayForMishmash();
		if (ips != null && ips.length != 0) {
			threadPool.execute(new Runnable() {
				@Override
				public void run() {
					try {
						SystemConfiguration sysConfig = system.getSysConfig();
						String id = MishmashManager.this.addSystem(system);
						log.debug("Setting " + sysConfig.getMachineName() + " id to be: " + id);
					} catch (Exception e) {
						log.error("Failed to add system " + system, e);
					}
				}
			});
		}
	}

	// The dialog is built on the Swing event thread and lists one machine name per line.
	private void showImportFailuresIfNeeded(final List<String> failedSystems) {
		if (!failedSystems.isEmpty()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					StringBuilder sb = new StringBuilder();
					for (String sysName : failedSystems) {
						sb.append(sysName);
						sb.append("\n");
					}
					MessageDialogs.showMessage("Monitoring Error",
							XIVProperties.getInstance().getMessageProperty("MONITORING_FAILED", sb.toString()));
				}
			});
		}
	}

	public String[] getManagementAddresses(String address) throws MsmsException {
		return mishmash.getManagementIps(address, MsmsConnection.DEFAULT_PORT);
	}

	// Stores the returned id in the configuration. If the system was marked as removed by the time
	// the add returns, it is removed again under the new id and the mark is cleared. A failed
	// removal is only logged, and the id is returned either way.
	public String addSystem(SystemState system) throws InterruptedException, MsmsException {
		String id = addSystem(system.getSysConfig().getIpsArrayForMishmash());
		system.getSysConfig().setUniqueId(id);
		if (system.isMarkedAsRemoved()) {
			try {
				log.warn("Removing system that was marked as remove: " + system + ", id = " + id);
				removeSystem(system);
				system.markAsRemoved(false);
			} catch (Exception e) {
				log.error("Failed to remove system from msms" + system, e);
			}
		}
		return id;
	}

	// Monitor subclass that forwards progress into `loadingEvents`, shows the unrecoverable-error
	// dialog once and supplies this manager's credentials.
	private final class MsmsMonitorImpl extends MsmsMonitor {
	    @Override
	    protected void fireLoadingProgress(String machineName, int total, int current, Throwable te) {
	        if (!SystemsSummaryThread.isRunning()) {
	        	return;
	        }
	    	// The base handling runs before the null check, so it also sees events that have no
	    	// machine name.
	    	super.fireLoadingProgress(machineName, total, current, te);
	        if (machineName == null) {
				return;
			}
	        LoadingEvent evt = new LoadingEvent(machineName, current, total);
	        loadingEvents.offer(evt);

	    }

	    protected void fireUnrecoverableError(
	    		UnrecoverableNetworkProblemException unpe) {
	    	
	    	// `getAndSet` ensures only the first caller reads false and schedules the dialog.
	    	boolean errorAlreadyHappened = unrecoverableErrorOccurred.getAndSet(true);
	    	if (!errorAlreadyHappened) {
	    		SwingUtilities.invokeLater(new Runnable() {
	    			@Override
	    			public void run() {
	    				MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("UNRECOVERABLE_ERROR"), XIVProperties.getInstance().getMessageProperty("UNRECOVERABLE_ERROR_TITLE"));
	    			}
	    		});
	    	}
	    }

	    @Override
	    protected void onSystemIdChange(String oldId, String newId) {
	    	super.onSystemIdChange(oldId, newId);
	    	
	    	log.info("MSMS changed System ID from " + oldId + " to " + newId);
	    }
	    
	    public String getUsername() {
	        return MishmashManager.this.getUserName();
	    }
	    
	    public String getPassword() {
	        return MishmashManager.this.getPassword();
	    }
	}
	
	// Holder idiom: the instance is created on the first `getInstance` call, and class
	// initialisation guarantees this happens once across threads. If the constructor throws
	// `IOException`, `INSTANCE` stays null and `getInstance` returns null from then on.
	private static class SingletonHolder {
		private static MishmashManager INSTANCE = null;
		
		static {
			try {
				INSTANCE = new MishmashManager();
			} catch (IOException x) {
				log.error("failed to init msms (io)", x);
			}
		}
	}
	
    public static MishmashManager getInstance() {
        return SingletonHolder.INSTANCE;
    }
	
	// Returns the machine id that Mishmash assigns to the given addresses.
	public String addSystem(String[] ips) throws InterruptedException, MsmsException {
        return mishmash.addMachineByAddress(ips);
    }
	
	public void removeSystem(SystemState system) {
		String uniqueId = system.getUniqueId();
		removeSystem(system,uniqueId);
	}
	
	/**
	 * Removes the system by the given unique id, which may differ from the
	 * id currently held by the system's configuration.
	 * 
	 * @param system
	 * @param uniqueId 
	 */
	public void removeSystem(SystemState system, String uniqueId) {
		// After removal the system's preloaded data is flagged dirty.
		mishmash.removeMachineById(uniqueId);
		
		system.markPreLoadedDataDirty();
	}
	
	private void markAllSystemsPreLoadedDataDirty() {
		for (SystemThread system : SystemsManager.getInstance().getAllSystems())
			system.getSystem().markPreLoadedDataDirty();
	}
	
	/**
	 * This method is to be used after user/password credentials have been
	 * changed. It performs a full restart of the monitor.
	 */
	public void userChanged() {
		// Unlike `restartEmptyMonitor`, this injects the systems again after the restart.
		restartMonitor(true);
	}
	
	public void restartEmptyMonitor() {
		restartMonitor(false);
	}
	
	// `mishmash.userChanged` restarts the monitor, and all systems' preloaded data is marked
	// dirty. Systems are injected again only when `initWithSystems` is true and the XML-config
	// property allows it.
	private void restartMonitor(final boolean initWithSystems) {
		mishmash.userChanged();
		
		markAllSystemsPreLoadedDataDirty();

		if (initWithSystems) {
			initMishmashWithSystems();
		}
	}

	public void stopMonitorAndClear() {
		mishmash.stopMonitorAndClear();
		
		markAllSystemsPreLoadedDataDirty();
	}

    private final class MishmashExtension extends Mishmash {
    	MsmsMonitor mon;
    	
        public MishmashExtension(MsmsMonitor mon) {
            this.mon = mon;
        }
        
        protected String getPassword() {
            return MishmashManager.this.getPassword();
        }
        
        protected String getUserName() {
            return MishmashManager.this.getUserName();
        }

        @Override
        public MsmsMonitor getMsmsMonitor() {
            return mon;
        }
    }

	private static class LoadingEvent {
		private LoadingEvent(String machineID, Integer current, Integer total) {
			super();
			this.machineID = machineID;
			this.current = current;
			this.total = total;
		}

		public String machineID;
		public Integer current;
		public Integer total;
	}

	// Mutable and static: while true, every non-demo `performCall` result is passed to
	// `produceDemoCommand`.
	public static boolean isRecording = false;
	// Demo mode returns a canned response; otherwise credentials are refreshed before the call.
	public MishmashMapResponse performCall(String sysId, DbObjectTypeEnum name) {
	    if (XIVPortal.isDemoMode()) {
	        return MishmashDemoUtils.performCall(sysId, name.name());
	    }
	    mishmash.updateUserPasswordInfo();
		MishmashMapResponse performedCall = mishmash.performCall(sysId, name);
		if (isRecording) {
		    MishmashDemoUtils.produceDemoCommand(sysId, name.name(), performedCall);
	    }
		return performedCall;
	}

	/**
	 * Convenience method
	 */
	public void waitForChangesGet(SystemState ... systems) throws InterruptedException {
		// Ids are collected in argument order, and the monitor waits on all of them.
		String[] systemsIDs = new String[systems.length];
	    for (int i=0; i< systems.length; i++) {
	    	systemsIDs[i] = systems[i].getUniqueId();
	    }
	    
	    mishmash.getMsmsMonitor().waitForChangesGet(systemsIDs);
	}
	
	public void waitForConnectivitySummary(long timeout) throws InterruptedException {
		mishmash.getMsmsMonitor().waitForConnectivitySummary(timeout);
	}
	
	// Most markers need `indexOf > 0`, that is, they must appear past the first character. For
	// example, "vol_list" matches "_list" at index 3. "gui_data_set" may match anywhere, and
	// "support_center_status" must match exactly.
	private boolean isStateCommand(String command) {
		return (command.indexOf("_get") > 0 || 
				command.indexOf("_list") > 0 || 
				command.indexOf("_authenticate") > 0 || 
				command.indexOf("check_") > 0 ||
				command.indexOf("gui_data_set " .trim()) >= 0 ||
				command.equals("support_center_status"));	
	}
	
	// Returns null for a null id. Otherwise it logs the command with the system's active IP and
	// its state-command flag; a logging failure does not stop the call. The call itself is always
	// sent as a query with no parameters.
	public MishmashMapResponse performCall(String systemId, String actionName) {
		if (systemId == null) {
			return null;
		}
		// Stays true if classification throws.
		boolean stateCommand = true;
		try {
			stateCommand = isStateCommand(actionName);
			CommandLogger.getInstance().logCommand(this.getActiveMachineIp(systemId), 
					stateCommand, 
					actionName);				
		} catch (Exception e) {
			log.error("Failed to add command to command logger " + systemId + " actionName=" + actionName);
		}

		return performCall(systemId,actionName,null,true);
	}
	
	private String getActiveMachineIp(String systemId) {
	    SystemState system = SystemsManager.getInstance().getSystemById(systemId);
	    if (system == null) {
	        log.error("could not find system state by id " + systemId);
	        // Used as the IP in the command log when the id matches no known system.
	        return "N/A";
	    }
	    
	    return system.getSysConfig().getActiveMachineIP();
	}
	
	public MishmashMapResponse performCall(String systemId, String actionName, Map<String, String> parameters) {
		return performCall(systemId, actionName, parameters, true);
	}

	// With `isQuery` the extra parameter "_is_query"="true" is sent; otherwise no extra parameters
	// are sent. A `MsmsException` is printed and null returned, so callers must handle null.
	public MishmashMapResponse performCall(String systemId, String actionName, Map<String, String> parameters, boolean isQuery ) {
        if (XIVPortal.isDemoMode()) {
            return MishmashDemoUtils.performCall(systemId, actionName);
        }
		try {
		    mishmash.updateUserPasswordInfo();
		    
		    Map<String, String> msmsParams = null;
		    
		    if (isQuery) {
		    	msmsParams = new HashMap<String, String>();
		    	// tells MSMS that the command only queries state
		    	msmsParams.put("_is_query", Boolean.toString(isQuery));    	
		    }
		    
		    MishmashMapResponse performedCall = mishmash.performCall(systemId, actionName, parameters, msmsParams);
		    if (isRecording) {
		        MishmashDemoUtils.produceDemoCommand(systemId, actionName, performedCall);
		    }
		    return performedCall;
		} catch (MsmsException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	// A null system queries every system through "*". Returns null when the response has no entry
	// for `collectionTag`; otherwise the entry is cast to a collection value.
	public Collection<Map<String, IMsmsParameterValue>> retrieveMsmsCollectionMaps(SystemState system,  DbObjectTypeEnum dbType, String collectionTag) {
	    MishmashMapResponse msmsResponse = MishmashManager.getInstance().performCall(
	            system == null ? "*" : system.getUniqueId(), dbType);
	    MsmsCollectionValue collectionWrap = (MsmsCollectionValue) msmsResponse.get(collectionTag);
	    if (collectionWrap == null) {
	        return null;
	    }
	    
	    @SuppressWarnings("unchecked")
	    Collection<Map<String, IMsmsParameterValue>> value = (Collection<Map<String, IMsmsParameterValue>>) collectionWrap.getValue();
	    return value;
	}
	
	/** 
	 * Performs a call with the target name passed to MSMS as the
	 * "remote_target" parameter.
	 * 
	 * @param sysId
	 * @param actionName
	 * @param targetName
	 * @param parameters
	 * @param isQuery
	 * @return the response, or null if the call failed
	 */
	public MishmashMapResponse performTargetCall(String sysId, String actionName,String targetName, Map<String, String> parameters, boolean isQuery ) {
		try {
		    mishmash.updateUserPasswordInfo();
		    
		    Map<String, String> msmsParams = null;
		    
			// Unlike `performCall`, "_is_query" is sent for both true and false, alongside
			// "remote_target".
			msmsParams = new HashMap<String, String>();
			msmsParams.put("remote_target", targetName);
		    msmsParams.put("_is_query", Boolean.toString(isQuery));    	

		    return mishmash.performCall(sysId, actionName, parameters, msmsParams);
		} catch (MsmsException e) {
			e.printStackTrace();
			return null;
		}
	}


	public String getMachineIdByAddress(String address) {
		return mishmash.getMachineIdByAddress(address);
	}
	
	public void dumpDbIntoFile(String locationPath) {
		try {
			// The delimiter is appended only if missing, and the millisecond timestamp gives each
			// dump its own file name. An `IOException` is printed, not thrown.
			if (!locationPath.endsWith(Constants.OS_DELIMITER)) {
				locationPath+= Constants.OS_DELIMITER;
			}
			mishmash.getMsmsMonitor().dumpDbIntoFile(locationPath+"MSMS-dump-file-" + System.currentTimeMillis()+".txt");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	// The barrier has three parties: two worker threads and the caller. The first worker waits for
	// monitor changes on the systems, optionally waits for the connectivity summary, then runs the
	// summary task. The second waits for the next poller change. Only the caller is bounded to 5
	// seconds; on timeout the barrier breaks, and the workers ignore the resulting exception.
	public static void waitForChangesGetOnCleintAndMSMS(final boolean isConnectivityRelated , final SystemState ... systems) {
		final CyclicBarrier barrier = new CyclicBarrier(3);

		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					MishmashManager.getInstance().waitForChangesGet(systems);
					
					if (isConnectivityRelated) {
						MishmashManager.getInstance().waitForConnectivitySummary(5000);
					}
					SystemsSummaryThread.getInstance().invokeSummaryTask();
				} catch (InterruptedException e) {
					log.debug("could not wait for MSMS changes --- interrupted");
				}
				
				// The worker reaches the barrier even after an interrupt, so the caller is not
				// held until the timeout because of it.
				try {
					barrier.await();
				} catch (InterruptedException e) {
				} catch (BrokenBarrierException e) {
				}

			}
		}).start();
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ChangesPoller.getInstance().notifyAndWaitForNextChange();
				
				try {
					barrier.await();
				} catch (InterruptedException e) {
				} catch (BrokenBarrierException e) {
				}
								
			}
		}).start();

		try {
			barrier.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			log.debug("could not wait for changes get barrier interrupted");
		} catch (BrokenBarrierException e) {
			log.debug("could not wait for changes get barrier broken");
		} catch (TimeoutException e) {
			log.debug("could not wait for changes get barrier got timeout");
		}
	}

	/**
	 * This is needed when changing just the user/pass without performing
	 * a full restart.
	 * @param userName
	 * @param pass
	 */
	public void updateUserAndPassword(String userName, String pass) {
		// Only the monitor's credentials change; nothing is restarted.
		mishmash.getMsmsMonitor().setUserPassword(userName, pass);
	}
}
