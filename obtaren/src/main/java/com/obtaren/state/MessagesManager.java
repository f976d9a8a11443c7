/*
 * Builds one status-message bundle per system from the latest summary data. refreshAlertsAndBars
 * walks every system in SystemsManager and gathers four kinds of messages for it: alerting
 * hardware and alerting pools, both taken from SystemsSummaryThread; an uncleared-events warning;
 * and connectivity messages. It publishes the resulting map in a volatile field, then schedules
 * the status-bar refresh on the Swing event thread. divideAlertingHwBySysId and
 * createAlertingHwMessage turn raw alerting-hardware rows into per-system StatusMessage objects
 * through the shared per-type exception handlers. The instance is a lazily created singleton.
 */
package com.obtaren.state;

import com.obtaren.bars.UtilizationBar;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.core.common.util.MsmsCollectionValue;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.manager.SystemsManager;
import com.obtaren.manager.SystemsSummaryThread;
import com.obtaren.state.messages.MessageExceptionHandler;
import com.obtaren.windows.LayersManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Turns what the systems summary reports (alerting hardware, connectivity between systems,
 * alerting pools, uncleared events) into each system's status messages, and hands them to the
 * status bars.
 */
public class MessagesManager {

	private static final Logger log = Logger.getLogger(MessagesManager.class);

	private static MessagesManager instance;

	/** Each system's messages of the last summary, by system name. */
	private volatile Map<String, SystemMessages> lastSystemMessages;

	private MessagesManager() {
	}

	/**
	 * Synchronized on the class, so two threads calling it at the same time cannot each create an
	 * instance.
	 */
	public static synchronized MessagesManager getInstance() {
		if (instance == null) {
			instance = new MessagesManager();
		}
		return instance;
	}

	/**
	 * Null until the first refreshAlertsAndBars call. After that it is a map that was fully built
	 * before being assigned, so a reader never sees a half-filled one.
	 */
	public Map<String, SystemMessages> getLastSystemMessges() {
		return lastSystemMessages;
	}

	/**
	 * Groups the alerting hardware rows by their machine id; null when there are none.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, List<Map<String, IMsmsParameterValue>>> divideAlertingHwBySysId(MsmsCollectionValue alertingHw) {
		// An absent collection gives null rather than an empty map, so callers must check for
		// null.
		if (alertingHw == null || alertingHw.getValue() == null) {
			return null;
		}
		// Keeps systems in the order their first row appears. Rows of the same system stay in
		// arrival order.
		Map<String, List<Map<String, IMsmsParameterValue>>> bySystem = new LinkedHashMap<String, List<Map<String, IMsmsParameterValue>>>();
		for (Map<String, IMsmsParameterValue> hwMap : (Collection<Map<String, IMsmsParameterValue>>) alertingHw.getValue()) {
			IMsmsParameterValue id = hwMap.get(SystemsSummaryThread.MACHINE_ID);
			// Rows with no machine id cannot be assigned to any system and are dropped.
			if (id == null || id.getValue() == null) {
				continue;
			}
			List<Map<String, IMsmsParameterValue>> list = bySystem.get(id.getValue().toString());
			if (list == null) {
				list = new ArrayList<Map<String, IMsmsParameterValue>>();
				bySystem.put(id.getValue().toString(), list);
			}
			list.add(hwMap);
		}
		return bySystem;
	}

	/**
	 * The message of one alerting hardware component, made by the handler of its component type;
	 * null when the component is fine. The component id reads "rack:Name:index" for a module or a
	 * component outside the modules, and "rack:Name:module:index" for one inside a module.
	 */
	public StatusMessage createAlertingHwMessage(Map<String, IMsmsParameterValue> hwMap, String sysId) {
		IMsmsParameterValue typeValue = hwMap.get(SystemsSummaryThread.COMPONENT_TYPE);
		IMsmsParameterValue idValue = hwMap.get(SystemsSummaryThread.COMPONENT_ID);
		// A row missing its type or id yields no message rather than failing.
		if (typeValue == null || typeValue.getValue() == null || idValue == null || idValue.getValue() == null) {
			return null;
		}
		String compType = typeValue.getValue().toString();
		// A component type with no registered handler is not reported.
		MessageExceptionHandler handler = ObjectType.getExceptionHandlerByComponentType(compType);
		if (handler == null) {
			return null;
		}
		// Example: id "1:Disk:3:7" splits into four parts, so compName is "Disk" and the
		// inside-module branch gives moduleIndex "3" and compIndex "7". For a module, "1:Module:4"
		// gives moduleIndex "4" and compIndex "-1".
		String[] idParts = idValue.getValue().toString().split(":");
		// An id with no colon has one part, so the type stands in for the name and the whole id
		// becomes the index.
		String compName = idParts.length > 1 ? idParts[1] : compType;
		// "-1" marks an index that does not apply to this kind of component.
		String moduleIndex = "-1";
		String compIndex = "-1";
		StatusMessage.MessageType msgType;
		if (SystemsSummaryThread.MODULE.equals(compType)) {
			msgType = StatusMessage.MessageType.HARDWARE_MODULE;
			moduleIndex = idParts[idParts.length - 1];
		} else if (idParts.length > 3) {
			msgType = StatusMessage.MessageType.HARDWARE_INSIDE_MODULE;
			moduleIndex = idParts[2];
			compIndex = idParts[3];
		} else {
			msgType = StatusMessage.MessageType.HARDWARE_OTHER;
			compIndex = idParts[idParts.length - 1];
		}
		SystemState system = SystemsSummaryThread.findSystemById(sysId);
		// An unknown system id is shown as the id itself.
		String systemName = (system == null) ? sysId : system.getMachineName();

		StatusMessage message;
		// The handlers are shared, so each one is cleared and filled for this component only.
		synchronized (handler) {
			handler.setExceptionMsg(null);
			handler.setLeftText(null);
			handler.setRightText(null);
			handler.setAlert(null);
			handler.setSysName(systemName);
			handler.setMsgType(msgType);
			handler.setCompType(compType);
			handler.setCompName(compName);
			handler.setCompIndex(compIndex);
			handler.setModuleIndex(moduleIndex);
			handler.setHwMap(hwMap);
			// getMessage builds its result from the fields set just above, so it must stay last
			// inside the lock.
			message = handler.getMessage();
		}
		if (message != null) {
			message.setComponentName(compName);
			message.setComponentIndex(compIndex);
			message.setModuleIndex(moduleIndex);
			message.setTime(new Date());
			// Only module-related messages can be zoomed to, because other hardware has no module
			// position.
			message.setZoomable(msgType != StatusMessage.MessageType.HARDWARE_OTHER);
		}
		return message;
	}

	/**
	 * Builds every system's messages from the last summary and refreshes the all-systems bar and
	 * the current system's bars.
	 */
	public void refreshAlertsAndBars(MsmsCollectionValue alertingHw, MsmsCollectionValue connectivity,
			Map<String, Integer> unclearedEvents, Map<String, String> systemIdToStatus) {
		// Connectivity is grouped once, before the loop. Its keys are system names, matching the
		// lookup by name below.
		Map<String, List<StatusMessage>> connectivityBySystem = getConnectivityMessages(connectivity);
		final Map<String, SystemMessages> systemsMessages = new LinkedHashMap<String, SystemMessages>();
		SystemsManager systemsManager = SystemsManager.getInstance();
		// Each system gets an entry, even with no messages, so the bars can show every system.
		for (int i = 0; i < systemsManager.getSystemsAmount(); i++) {
			SystemState system = systemsManager.getSystem(i);
			String name = system.getMachineName();
			List<StatusMessage> messages = new ArrayList<StatusMessage>();

			List<StatusMessage> hw = SystemsSummaryThread.getInstance().getAlertingHWForSystem(name);
			if (hw != null) {
				messages.addAll(hw);
			}
			List<String[]> pools = SystemsSummaryThread.getInstance().getAlertingPoolsForSystem(name);
			if (pools != null) {
				for (String[] pool : pools) {
					messages.add(createPoolMessage(name, pool));
				}
			}
			Integer uncleared = (unclearedEvents == null) ? null : unclearedEvents.get(name);
			// A missing or zero count adds no warning. Example: a count of 3 gives "3 uncleared
			// events".
			if (uncleared != null && uncleared.intValue() > 0) {
				StatusMessage events = new StatusMessage(ComponentStatus.StatusAlert.WARNING,
						uncleared + " uncleared events", name, StatusMessage.MessageType.UNCLEARED_EVENTS, null);
				events.setTime(new Date());
				messages.add(events);
			}
			List<StatusMessage> connMessages = connectivityBySystem.get(name);
			String sysId = system.getSysConfig().getUniqueId();
			// The summary's status is looked up by the system's unique id. When there is none, the
			// system's own status is used.
			String status = (systemIdToStatus == null || sysId == null) ? null : systemIdToStatus.get(sysId);
			systemsMessages.put(name, new SystemMessages(system.getFirstIP(), name, messages,
					connMessages == null ? new ArrayList<StatusMessage>() : connMessages,
					status == null ? system.getSystemStatus() : status));
		}
		// Published only after every system is done. Because the field is volatile, other threads
		// see the complete map.
		lastSystemMessages = systemsMessages;

		// Swing components must be touched on the event thread. The final map captured here is the
		// one just published.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					LayersManager layers = LayersManager.getInstance();
					layers.getJPanelSystemsLayer();
					layers.refereshSystemMessages(systemsMessages);
					if (XIVState.getCurrentSystem() != null) {
						layers.refreshCurrentSystemStatusBars();
					}
				} catch (RuntimeException e) {
					log.error("failed to refresh the status bars", e);
				}
			}
		});
	}

	private StatusMessage createPoolMessage(String systemName, String[] pool) {
		// pool: name, severity, utilization value
		ComponentStatus.StatusAlert alert = ComponentStatus.StatusAlert.getAlertByColor(UtilizationBar.getColorIndexFromMessege(pool[1]));
		StatusMessage message = new StatusMessage(alert, "Pool " + pool[0] + " utilization is " + pool[2] + "%",
				systemName, StatusMessage.MessageType.UTILIZATION, null);
		message.setComponentName(pool[0]);
		message.setTime(new Date());
		return message;
	}

	/**
	 * One "Connection to OTHER" message per pair of systems that can't mirror, kept by the first
	 * system of the pair.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, List<StatusMessage>> getConnectivityMessages(MsmsCollectionValue connectivity) {
		Map<String, List<StatusMessage>> bySystem = new LinkedHashMap<String, List<StatusMessage>>();
		if (connectivity == null || connectivity.getValue() == null) {
			return bySystem;
		}
		for (Map<String, IMsmsParameterValue> conn : (Collection<Map<String, IMsmsParameterValue>>) connectivity.getValue()) {
			// Only rows whose flag equals FALSE (ignoring case) make a message. A missing flag
			// counts as no problem.
			IMsmsParameterValue possible = conn.get(SystemsSummaryThread.IS_MIRRORING_POSSIBLE);
			if (possible == null || possible.getValue() == null
					|| !SystemsSummaryThread.FALSE.equalsIgnoreCase(possible.getValue().toString())) {
				continue;
			}
			String first = getName(conn, SystemsSummaryThread.FIRST_MACHINE_ID, SystemsSummaryThread.FIRST_MACHINE_NAME);
			String second = getName(conn, SystemsSummaryThread.SECOND_MACHINE_ID, SystemsSummaryThread.SECOND_MACHINE_NAME);
			// A pair with either side unnamed is skipped, since the message needs both names.
			if (first == null || second == null) {
				continue;
			}
			// The message belongs to the first system and names the second one. The raw row is
			// kept with the message.
			StatusMessage message = new StatusMessage(ComponentStatus.StatusAlert.CRITICAL,
					StatusMessage.CONNECTION_IS_DOWN_PREFIX + second, first, StatusMessage.MessageType.CONNECTIVITY, conn);
			message.setTime(new Date());
			List<StatusMessage> list = bySystem.get(first);
			if (list == null) {
				list = new ArrayList<StatusMessage>();
				bySystem.put(first, list);
			}
			list.add(message);
		}
		return bySystem;
	}

	// The name of a known system by its id, else the name in the row
	private String getName(Map<String, IMsmsParameterValue> conn, String idKey, String nameKey) {
		IMsmsParameterValue id = conn.get(idKey);
		if (id != null && id.getValue() != null) {
			// A known system's current name is preferred over the name stored in the row.
			SystemState system = SystemsSummaryThread.findSystemById(id.getValue().toString());
			if (system != null) {
				return system.getMachineName();
			}
		}
		IMsmsParameterValue name = conn.get(nameKey);
		return (name == null || name.getValue() == null) ? null : name.getValue().toString();
	}
}
