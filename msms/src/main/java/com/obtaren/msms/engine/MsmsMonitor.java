package com.obtaren.msms.engine;

import com.obtaren.core.MsmsException;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.core.common.util.MsmsCollectionValue;
import com.obtaren.core.communication.socket.UnrecoverableNetworkProblemException;
import com.obtaren.core.state.ISystemsList;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.msms.db.DbObjectTypeEnum;
import com.obtaren.msms.db.cassmem.MemDbImpl;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Watches the systems: a thread per system connects to it by the first of its addresses that
 * answers, authenticates, loads its object types into the db (reporting the progress), then
 * polls its changes and reloads the kept types when they change. Calls to a system go through
 * the same session.
 */
public class MsmsMonitor implements ISystemsList {

	private static final Logger log = Logger.getLogger(MsmsMonitor.class);

	private static final long POLL_PERIOD = 2000;

	private static final long RECONNECT_PERIOD = 10000;

	private static final String NO_CONNECTION = "no connection";

	/**
	 * The types loaded as soon as a system connects: the summary is built from them (its
	 * targets and their connections, and its components, too).
	 */
	private static final DbObjectTypeEnum[] PRELOADED_TYPES = { DbObjectTypeEnum.SYSTEM_STATUS, DbObjectTypeEnum.POOL,
			DbObjectTypeEnum.VOLUME, DbObjectTypeEnum.HOST, DbObjectTypeEnum.ALERTING_EVENTS, DbObjectTypeEnum.ELICENSE,
			DbObjectTypeEnum.TARGET, DbObjectTypeEnum.CONNECTION, DbObjectTypeEnum.MODULE, DbObjectTypeEnum.DISK, DbObjectTypeEnum.PSU,
			DbObjectTypeEnum.FAN, DbObjectTypeEnum.SWITCH, DbObjectTypeEnum.UPS, DbObjectTypeEnum.UPS_NMC, DbObjectTypeEnum.SERVICE,
			DbObjectTypeEnum.ATS };

	/** The event whose thresholds a pool's usage is measured against. */
	private static final String POOL_USAGE_EVENT = "STORAGE_POOL_VOLUME_USAGE_INCREASED";

	private MemDbImpl db;

	private final List<Machine> machines = new ArrayList<Machine>();

	private volatile String username = null;

	private volatile String password = null;

	private volatile boolean running = false;

	public void setDb(MemDbImpl db) {
		this.db = db;
	}

	public MemDbImpl getDb() {
		return db;
	}

	public ISystemsList getManagerInstance() {
		return this;
	}

	public void initMonitor() {
		running = true;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public void setUserPassword(String username, String password) {
		this.username = username;
		this.password = password;
	}

	/**
	 * Called as a system's load goes on; machineName is the system's id.
	 */
	protected void fireLoadingProgress(String machineName, int total, int current, Throwable te) {
		log.debug("loading " + machineName + ": " + current + "/" + total);
	}

	/**
	 * Called when no session can be opened whatever the system.
	 */
	protected void fireUnrecoverableError(UnrecoverableNetworkProblemException unpe) {
		log.error("unrecoverable network problem", unpe);
	}

	/**
	 * Called when a system turns out to have another id than the one it was added under.
	 */
	protected void onSystemIdChange(String oldId, String newId) {
		log.info("system " + oldId + " is " + newId);
	}

	/**
	 * Adds the system at the given addresses ("host" or "host:port"), or finds it when one of
	 * them is already watched. The id is the system's name and machine id, "name:machine id",
	 * when it can be reached now, else its first address ("host:port") until it is reached.
	 */
	public String addMachine(String[] addresses) throws InterruptedException, MsmsException {
		if (addresses == null || addresses.length == 0) {
			throw new MsmsException("no address given");
		}
		if (!running) {
			throw new MsmsException("the monitor is stopped");
		}
		Machine existing = findByAddresses(addresses);
		if (existing != null) {
			return existing.id;
		}
		Machine machine = new Machine(addresses);
		// Identifying runs outside the lock because it goes over the network. The check is then
		// repeated under the lock, since another call may have added the same addresses, or a
		// system now known to have the same id, in the meantime.
		machine.identify();
		// interrupted() also clears the thread's interrupt flag.
		if (Thread.interrupted()) {
			machine.closeConnection();
			throw new InterruptedException();
		}
		synchronized (this) {
			existing = findByAddresses(addresses);
			if (existing == null) {
				existing = getMachine(machine.id);
			}
			if (existing != null) {
				machine.closeConnection();
				return existing.id;
			}
			machines.add(machine);
		}
		// The thread starts only once the machine is listed. Because identify ran before start,
		// isAlive is false and no id change is reported for a new system; its final id is returned
		// instead.
		machine.start();
		return machine.id;
	}

	public void removeMachine(String id) {
		Machine machine;
		synchronized (this) {
			machine = getMachine(id);
			if (machine == null) {
				return;
			}
			machines.remove(machine);
		}
		machine.halt();
		db.removeSystem(id);
	}

	public synchronized String getMachineIdByAddress(String address) {
		Machine machine = findByAddresses(new String[] { address });
		return machine == null ? null : machine.id;
	}

	/**
	 * @return the kept answer for the type, loading it from the system the first time
	 */
	public MishmashMapResponse getObjects(String systemId, DbObjectTypeEnum type) {
		// The summary is never asked of the system; it is only read from the db and may be null.
		if (type == DbObjectTypeEnum.SYSTEMS_SUMMARY) {
			return db.get(systemId, type);
		}
		MishmashMapResponse response = db.get(systemId, type);
		if (response != null) {
			return response;
		}
		Machine machine = getMachine(systemId);
		if (machine == null) {
			return errorResponse("UNKNOWN_SYSTEM", "unknown system " + systemId);
		}
		try {
			return machine.loadType(type);
		} catch (IOException e) {
			log.warn("failed to load " + type + " of " + systemId, e);
			return errorResponse(NO_CONNECTION, NO_CONNECTION);
		}
	}

	/**
	 * Runs a command on the system. msmsParams may name a "remote_target" to pass the command
	 * on to; "_is_query" false (or no msmsParams) marks a command that changes the system, after
	 * which its changes are polled at once.
	 */
	public MishmashMapResponse call(String systemId, String action, Map<String, String> parameters, Map<String, String> msmsParams)
			throws MsmsException {
		Machine machine = getMachine(systemId);
		if (machine == null) {
			throw new MsmsException("unknown system " + systemId);
		}
		String remoteTarget = msmsParams == null ? null : msmsParams.get("remote_target");
		// With no msmsParams, or no "_is_query", the command counts as a change and the machine is
		// woken to poll at once.
		boolean isQuery = msmsParams != null && Boolean.parseBoolean(msmsParams.get("_is_query"));
		try {
			MishmashMapResponse response = machine.getConnection().call(action, parameters, getUsername(), getPassword(), remoteTarget);
			if (!isQuery) {
				machine.wake();
			}
			return response;
		} catch (IOException e) {
			log.warn("failed to run " + MsmsConnection.getCommandName(action) + " on " + systemId, e);
			// Marking the session lost makes the thread reload the system once it answers again.
			machine.lost();
			return errorResponse(NO_CONNECTION, NO_CONNECTION);
		}
	}

	/**
	 * @return the addresses of the management interfaces of the system at the address, sorted
	 */
	public String[] getManagementIps(String address, int port) throws MsmsException {
		// This is a separate session, apart from any watched machine's, and is closed in finally.
		MsmsConnection connection = new MsmsConnection(address + ":" + port);
		try {
			MishmashMapResponse response = connection.call("ipinterface_list", null, getUsername(), getPassword(), null);
			if (response.getStatus() != 0) {
				throw new MsmsException(response.getStatusStr());
			}
			List<String> ips = new ArrayList<String>();
			for (Map<String, IMsmsParameterValue> ipInterface : getMaps(response, "ipinterface")) {
				IMsmsParameterValue type = ipInterface.get("type");
				IMsmsParameterValue ip = ipInterface.get("address");
				if (type != null && ip != null && "Management".equalsIgnoreCase(type.getValue().toString())) {
					ips.add(ip.getValue().toString());
				}
			}
			String[] sorted = ips.toArray(new String[ips.size()]);
			Arrays.sort(sorted);
			return sorted;
		} catch (IOException e) {
			throw new MsmsException("could not reach " + address, e);
		} finally {
			connection.close();
		}
	}

	/**
	 * Drops every system and what is kept of them; the monitor goes on.
	 */
	public void restart() {
		List<Machine> all;
		synchronized (this) {
			// Machines are halted outside the lock so closing their sessions does not hold up
			// other callers.
			all = new ArrayList<Machine>(machines);
			machines.clear();
		}
		for (Machine machine : all) {
			machine.halt();
		}
		db.clear();
	}

	public void stopMonitorAndClear() {
		running = false;
		restart();
	}

	/**
	 * Waits until each of the systems has polled its changes once after this call.
	 */
	public void waitForChangesGet(String[] systemIds) throws InterruptedException {
		for (String id : systemIds) {
			Machine machine = getMachine(id);
			if (machine != null) {
				machine.waitForNextCycle(0);
			}
		}
	}

	/**
	 * Waits, at most timeout ms, until every system has polled once after this call.
	 */
	public void waitForConnectivitySummary(long timeout) throws InterruptedException {
		long end = System.currentTimeMillis() + timeout;
		List<Machine> all;
		synchronized (this) {
			all = new ArrayList<Machine>(machines);
		}
		// One deadline is shared by all machines, and the method returns at the first one that
		// misses it.
		for (Machine machine : all) {
			long left = end - System.currentTimeMillis();
			if (left <= 0 || !machine.waitForNextCycle(left)) {
				return;
			}
		}
	}

	public void dumpDbIntoFile(String path) throws IOException {
		Writer writer = new FileWriter(path);
		try {
			db.dump(writer);
		} finally {
			writer.close();
		}
	}

	@Override
	public synchronized List<String> getSystemIds() {
		List<String> ids = new ArrayList<String>();
		for (Machine machine : machines) {
			ids.add(machine.id);
		}
		return ids;
	}

	@Override
	public Map<String, String> getSystemState(String systemId) {
		Machine machine = getMachine(systemId);
		return machine == null ? null : machine.getStateMap();
	}

	private synchronized Machine getMachine(String id) {
		for (Machine machine : machines) {
			if (machine.id.equals(id)) {
				return machine;
			}
		}
		return null;
	}

	/**
	 * Addresses match by host alone, so "h:7778" and "h:7777" find the same system.
	 */
	private synchronized Machine findByAddresses(String[] addresses) {
		for (String address : addresses) {
			String host = new MsmsConnection(address).getHost();
			for (Machine machine : machines) {
				for (String known : machine.addresses) {
					if (new MsmsConnection(known).getHost().equals(host)) {
						return machine;
					}
				}
			}
		}
		return null;
	}

	private static MishmashMapResponse errorResponse(String code, String statusStr) {
		MishmashMapResponse response = new MishmashMapResponse();
		response.addStatusContent(code, -1, statusStr);
		return response;
	}

	@SuppressWarnings("unchecked")
	private static Collection<Map<String, IMsmsParameterValue>> getMaps(Map<String, IMsmsParameterValue> response, String tag) {
		IMsmsParameterValue value = response.get(tag);
		if (value instanceof MsmsCollectionValue) {
			return (Collection<Map<String, IMsmsParameterValue>>) value.getValue();
		}
		return new ArrayList<Map<String, IMsmsParameterValue>>();
	}

	private static String getString(MishmashMapResponse response, String tag) {
		IMsmsParameterValue value = response.get(tag);
		return value == null ? null : value.getValue().toString();
	}

	/**
	 * One watched system and its thread.
	 */
	private class Machine extends Thread {

		final String[] addresses;

		volatile String id;

		private volatile MsmsConnection connection = null;

		private final Object connectLock = new Object();

		private volatile boolean halted = false;

		private volatile boolean loaded = false;

		/** identified and still connected since: the load need not do it again */
		private volatile boolean identified = false;

		private volatile long lastAttempt = 0;

		private int changeIndex = -1;

		private String sessionId = null;

		private long cyclesStarted = 0;

		private long cyclesCompleted = 0;

		private boolean wakeUp = false;

		private final Map<String, String> state = new HashMap<String, String>();

		Machine(String[] addresses) {
			super("MSMS monitor " + addresses[0]);
			// Daemon threads do not keep the JVM alive.
			setDaemon(true);
			this.addresses = addresses.clone();
			this.id = addresses[0];
			state.put("status", NO_CONNECTION);
			state.put("is_connected", "false");
		}

		synchronized Map<String, String> getStateMap() {
			Map<String, String> copy = new HashMap<String, String>(state);
			copy.put("machine_id", id);
			return copy;
		}

		private synchronized void setState(String key, String value) {
			if (value == null) {
				state.remove(key);
			} else {
				state.put(key, value);
			}
		}

		/**
		 * @return the open session, opening it by the first address that answers
		 */
		MsmsConnection getConnection() throws IOException {
			// This uses its own lock, so a slow connect never blocks the state readers or
			// waitForNextCycle, which lock the machine.
			synchronized (connectLock) {
				MsmsConnection current = connection;
				if (current != null && current.isOpen()) {
					return current;
				}
				IOException failure = null;
				List<String> order = new ArrayList<String>();
				String last = getStateMap().get("last_successful_connection_address");
				if (last != null) {
					order.add(last);
				}
				order.addAll(Arrays.asList(addresses));
				// The last address that worked is tried first. The LinkedHashSet drops its second
				// occurrence while keeping the order.
				for (String address : new LinkedHashSet<String>(order)) {
					MsmsConnection candidate = new MsmsConnection(address);
					try {
						candidate.open();
					} catch (IOException e) {
						failure = e;
						continue;
					} catch (RuntimeException e) {
						// the socket layer itself fails, not this system
						fireUnrecoverableError(new UnrecoverableNetworkProblemException("could not open a session", e));
						throw new IOException(e);
					}
					connection = candidate;
					setState("last_successful_connection_address", address);
					return candidate;
				}
				// The last address's error is thrown; "no address" appears only when nothing was
				// tried.
				throw failure != null ? failure : new IOException("no address");
			}
		}

		void closeConnection() {
			MsmsConnection current = connection;
			if (current != null) {
				current.close();
			}
		}

		/**
		 * The session broke: the system is loaded again once it answers.
		 */
		void lost() {
			closeConnection();
			loaded = false;
			identified = false;
			setState("status", NO_CONNECTION);
			setState("is_connected", "false");
			// Setting the attempt time holds the next load back for RECONNECT_PERIOD (10 s).
			lastAttempt = System.currentTimeMillis();
		}

		void halt() {
			// The flag is set before the interrupt so the woken loop sees it. Closing the session
			// fails a read in progress.
			halted = true;
			interrupt();
			closeConnection();
		}

		synchronized void wake() {
			wakeUp = true;
			notifyAll();
		}

		/**
		 * @return false when timeout (if not 0) passed first
		 */
		synchronized boolean waitForNextCycle(long timeout) throws InterruptedException {
			// A cycle already under way does not count. With 5 cycles started and 4 completed,
			// this waits until 6 are completed.
			long target = cyclesStarted + 1;
			long end = System.currentTimeMillis() + timeout;
			// Setting wakeUp makes the thread skip its pause before the next cycle.
			wakeUp = true;
			notifyAll();
			while (cyclesCompleted < target && !halted) {
				if (timeout == 0) {
					// With no timeout, the wait wakes every POLL_PERIOD to recheck halted.
					wait(POLL_PERIOD);
				} else {
					long left = end - System.currentTimeMillis();
					if (left <= 0) {
						return false;
					}
					wait(left);
				}
			}
			return true;
		}

		private MishmashMapResponse runCommand(String action, Map<String, String> parameters) throws IOException {
			return getConnection().call(action, parameters, getUsername(), getPassword(), null);
		}

		/**
		 * Connects, authenticates and learns the system's version and id.
		 * 
		 * @return whether the system was reached and accepted the user
		 */
		boolean identify() {
			lastAttempt = System.currentTimeMillis();
			try {
				MishmashMapResponse auth = runCommand("user_authenticate", null);
				if (auth.getStatus() != 0) {
					log.warn("authentication failed on " + id + ": " + auth.getStatusStr());
					closeConnection();
					setState("status", auth.getErrorCode() == null ? auth.getStatusStr() : auth.getErrorCode());
					setState("is_connected", "false");
					return false;
				}
				setState("user_category", getString(auth, "category"));
				setState("user_group", getString(auth, "user_group"));
				MishmashMapResponse version = runCommand("version_get", null);
				if (version.getStatus() == 0) {
					setState("version", getString(version, "version"));
				}
				MishmashMapResponse status = loadType(DbObjectTypeEnum.SYSTEM_STATUS);
				Collection<Map<String, IMsmsParameterValue>> statusMaps = getMaps(status, "system_status");
				if (!statusMaps.isEmpty()) {
					Map<String, IMsmsParameterValue> systemStatus = statusMaps.iterator().next();
					IMsmsParameterValue machineId = systemStatus.get("machine_id");
					IMsmsParameterValue name = systemStatus.get("system_name");
					if (name != null) {
						setState("system_name", name.getValue().toString());
					}
					// "name:machine id", the form the program reads (Mishmash.addMachineByAddress)
					String newId = machineId == null ? null : (name == null ? "" : name.getValue() + ":") + machineId.getValue();
					if (newId != null && !newId.equals(id)) {
						String oldId = id;
						id = newId;
						db.renameSystem(oldId, id);
						if (isAlive()) {
							onSystemIdChange(oldId, id);
						}
					}
				}
				// This lets the next load skip authenticating again on a session it has just
				// opened.
				identified = true;
				return true;
			} catch (IOException e) {
				log.info("could not reach " + id + ": " + e.getMessage());
				lost();
				return false;
			}
		}

		MishmashMapResponse loadType(DbObjectTypeEnum type) throws IOException {
			MishmashMapResponse response = runCommand(type.getListCommandName(), null);
			if (response.getStatus() == 0) {
				db.put(id, type, response);
				synchronized (this) {
					// only the first list read gives the baseline: a later list may hold changes an earlier one lacks
					if (changeIndex < 0) {
						changeIndex = response.getLastChangeIndex();
					}
				}
			}
			return response;
		}

		private void load() throws IOException {
			setState("status", "Trying");
			if (!identified && !identify()) {
				return;
			}
			// Clearing the flag makes a load after a lost session authenticate again.
			identified = false;
			Set<DbObjectTypeEnum> types = new LinkedHashSet<DbObjectTypeEnum>(Arrays.asList(PRELOADED_TYPES));
			types.remove(DbObjectTypeEnum.SYSTEM_STATUS);
			types.addAll(db.getTypes(id));
			// SYSTEM_STATUS is removed again after the kept types are added, because identify has
			// already loaded it.
			types.remove(DbObjectTypeEnum.SYSTEM_STATUS);
			// The +1 counts SYSTEM_STATUS as already done, which is why progress starts at 1. With
			// no other kept types, the total is 17.
			int total = types.size() + 1;
			int current = 1;
			setState("status", "Loading");
			// is_connected stays false until every type is loaded.
			setState("is_connected", "false");
			setState("total", Integer.toString(total));
			setState("progress", Integer.toString(current));
			fireLoadingProgress(id, total, current, null);
			for (DbObjectTypeEnum type : types) {
				loadType(type);
				current++;
				setState("progress", Integer.toString(current));
				fireLoadingProgress(id, total, current, null);
			}
			setState("total", null);
			setState("progress", null);
			setState("status", getSystemState());
			setState("is_connected", "true");
			loaded = true;
		}

		private String getSystemState() {
			MishmashMapResponse status = db.get(id, DbObjectTypeEnum.SYSTEM_STATUS);
			if (status != null) {
				Collection<Map<String, IMsmsParameterValue>> maps = getMaps(status, "system_status");
				if (!maps.isEmpty() && maps.iterator().next().get("system_state") != null) {
					return maps.iterator().next().get("system_state").getValue().toString();
				}
			}
			return "Connected";
		}

		/**
		 * Reloads the kept types when the system reports changes past the last index, or a new
		 * changes session.
		 */
		private void pollChanges() throws IOException {
			Map<String, String> parameters = new HashMap<String, String>();
			int index;
			synchronized (this) {
				index = changeIndex;
			}
			parameters.put("index", Integer.toString(index));
			MishmashMapResponse response = runCommand("changes_get", parameters);
			if (response.getStatus() != 0) {
				log.warn("changes_get failed on " + id + ": " + response.getStatusStr());
				return;
			}
			int newIndex = response.getLastChangeIndex();
			String newSession = response.getSessionId();
			// A change of changes session counts only when both ids are known, so the first poll
			// only records it.
			boolean sessionChanged = sessionId != null && newSession != null && !sessionId.equals(newSession);
			sessionId = newSession;
			if ((newIndex >= 0 && newIndex != index) || sessionChanged) {
				synchronized (this) {
					// A negative index means none was reported, and the old one is kept.
					if (newIndex >= 0) {
						changeIndex = newIndex;
					}
				}
				// the lists are read after the index, so they hold at least its changes
				for (DbObjectTypeEnum type : db.getTypes(id)) {
					loadType(type);
				}
				setState("status", getSystemState());
			}
		}

		/**
		 * Reads, each cycle, what the system reports without journaling it: "iops", the IOPS of
		 * its last statistics sample (hits and misses, as the statistics total them: a memory hit
		 * is one of the hits), and "pool_usage_thresholds", the percent a pool's usage
		 * reaches for each severity from Informational to Critical (0 for none).
		 */
		private void pollSummary() throws IOException {
			String iops = null;
			// Only the last sample is kept. With no sample, iops stays null and the key is
			// removed. Fields "a_iops" = 10 and "a_memory_hit_iops" = 4 give "10".
			for (Map<String, IMsmsParameterValue> sample : getMaps(runCommand("statistics_get count=1 interval=1 resolution_unit=minute", null),
					"stats")) {
				int sum = 0;
				for (Map.Entry<String, IMsmsParameterValue> field : sample.entrySet()) {
					if (field.getKey().endsWith("_iops") && !field.getKey().contains("_memory_hit_")) {
						sum += Integer.parseInt(field.getValue().getValue().toString());
					}
				}
				iops = Integer.toString(sum);
			}
			setState("iops", iops);
			String thresholds = null;
			for (Map<String, IMsmsParameterValue> def : getMaps(runCommand("event_list_def code=" + POOL_USAGE_EVENT, null), "event_def")) {
				String[] percents = { "0", "0", "0", "0", "0" };
				for (Map<String, IMsmsParameterValue> threshold : getMaps(def, "thresholds")) {
					String value = threshold.get("value").getValue().toString();
					// Ids 0 to 4 select one of the five slots. Ids 1 = "80" and 4 = "95" give
					// "0,80,0,0,95". Any other id throws, and run logs it.
					percents[Integer.parseInt(threshold.get("id").getValue().toString())] = "none".equals(value) ? "0" : value;
				}
				thresholds = String.join(",", percents);
			}
			setState("pool_usage_thresholds", thresholds);
		}

		@Override
		public void run() {
			while (!halted) {
				synchronized (this) {
					cyclesStarted++;
				}
				try {
					if (loaded) {
						pollChanges();
					} else if (System.currentTimeMillis() - lastAttempt >= RECONNECT_PERIOD || connection != null && connection.isOpen()
							|| cyclesStarted == 1) {
						load();
					}
					if (loaded) {
						pollSummary();
					}
				} catch (IOException e) {
					log.info("lost the session with " + id + ": " + e.getMessage());
					lost();
				} catch (RuntimeException e) {
					log.error("failed to watch " + id, e);
				}
				synchronized (this) {
					cyclesCompleted++;
					notifyAll();
					if (!wakeUp && !halted) {
						try {
							wait(POLL_PERIOD);
						} catch (InterruptedException e) {
							// halted
						}
					}
					// A wake during a cycle starts the next cycle without a pause.
					wakeUp = false;
				}
			}
			closeConnection();
		}
	}
}
