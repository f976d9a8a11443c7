/*
 * Keeps, for each system id, the last answer of each object type, and answers SYSTEMS_SUMMARY by
 * building it anew on every call from those answers and from the systems list the subclass
 * supplies. Every public method is synchronized on the instance, so a summary is built from one
 * consistent set of answers. The summary walks the listed ids in order to gather machine status,
 * system data, alerting hardware and uncleared event counts, then checks every pair of ids for
 * mutual targets.
 */
package com.obtaren.msms.db.cassmem;

import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.core.common.util.MsmsCollectionValue;
import com.obtaren.core.common.util.MsmsStringValue;
import com.obtaren.core.state.ISystemsList;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.msms.db.DbObjectTypeEnum;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The monitor's in-memory db: each system's last answer for each object type, and the systems
 * summary built from them and from the systems list.
 */
public abstract class MemDbImpl {

	/**
	 * Copied from the systems list's state into each machine_status map; a field the state lacks
	 * is left out of the map rather than set empty.
	 */
	private static final String[] MACHINE_STATUS_FIELDS = { "machine_id", "status", "is_connected",
			"last_successful_connection_address", "progress", "total" };

	/**
	 * Seeds each system_data map from the state; the system_status answer may then overwrite
	 * system_name.
	 */
	private static final String[] SYSTEM_DATA_FIELDS = { "machine_id", "system_name", "version", "user_category", "user_group", "iops" };

	/** The types of the components, each listed under its name in lower case. */
	private static final DbObjectTypeEnum[] COMPONENT_TYPES = { DbObjectTypeEnum.MODULE, DbObjectTypeEnum.DISK, DbObjectTypeEnum.PSU,
			DbObjectTypeEnum.FAN, DbObjectTypeEnum.SWITCH, DbObjectTypeEnum.UPS, DbObjectTypeEnum.UPS_NMC, DbObjectTypeEnum.SERVICE,
			DbObjectTypeEnum.ATS };

	/**
	 * Outer key is the system id. Each inner map is created by the first put for that system and
	 * dropped whole by removeSystem or clear.
	 */
	private final Map<String, Map<DbObjectTypeEnum, MishmashMapResponse>> systems = new HashMap<String, Map<DbObjectTypeEnum, MishmashMapResponse>>();

	/**
	 * @return the systems the summary covers
	 */
	protected abstract ISystemsList getSystemsManager();

	/**
	 * A new answer replaces the kept one of the same type; the inner EnumMap keeps getTypes in the
	 * enum's declared order.
	 */
	public synchronized void put(String systemId, DbObjectTypeEnum type, MishmashMapResponse response) {
		Map<DbObjectTypeEnum, MishmashMapResponse> types = systems.get(systemId);
		if (types == null) {
			types = new EnumMap<DbObjectTypeEnum, MishmashMapResponse>(DbObjectTypeEnum.class);
			systems.put(systemId, types);
		}
		types.put(type, response);
	}

	/**
	 * @return the kept answer, the summary of all systems for SYSTEMS_SUMMARY, or null
	 */
	public synchronized MishmashMapResponse get(String systemId, DbObjectTypeEnum type) {
		if (type == DbObjectTypeEnum.SYSTEMS_SUMMARY) {
			return getSystemsSummary();
		}
		Map<DbObjectTypeEnum, MishmashMapResponse> types = systems.get(systemId);
		return types == null ? null : types.get(type);
	}

	/**
	 * @return the types kept for the system
	 */
	public synchronized List<DbObjectTypeEnum> getTypes(String systemId) {
		Map<DbObjectTypeEnum, MishmashMapResponse> types = systems.get(systemId);
		// Returns a new list, so later puts don't change what the caller holds; an unknown id
		// gives an empty list.
		return types == null ? new ArrayList<DbObjectTypeEnum>() : new ArrayList<DbObjectTypeEnum>(types.keySet());
	}

	public synchronized void removeSystem(String systemId) {
		systems.remove(systemId);
	}

	public synchronized void renameSystem(String oldId, String newId) {
		// Moves every kept answer to the new id, replacing any answers already kept under it; an
		// unknown old id changes nothing.
		Map<DbObjectTypeEnum, MishmashMapResponse> types = systems.remove(oldId);
		if (types != null) {
			systems.put(newId, types);
		}
	}

	public synchronized void clear() {
		systems.clear();
	}

	public synchronized void dump(Writer writer) throws IOException {
		// Systems come out in hash order, not the order they were added; the last line is a
		// summary built at this moment.
		for (Map.Entry<String, Map<DbObjectTypeEnum, MishmashMapResponse>> system : systems.entrySet()) {
			for (Map.Entry<DbObjectTypeEnum, MishmashMapResponse> type : system.getValue().entrySet()) {
				writer.write(system.getKey() + " " + type.getKey() + " " + type.getValue() + "\n");
			}
		}
		writer.write("SYSTEMS_SUMMARY " + getSystemsSummary() + "\n");
	}

	/**
	 * machine_status: one map per system of its monitoring state; system_data: one map per
	 * authenticated system of its name, version, user, counts, capacity, licence status, IOPS,
	 * alerting pools and the change index of its uncleared events; uncleared_events_count: one
	 * map per system with alerting events kept; alerting_hardware: one map per component that is
	 * not OK; connectivity: one map per pair of systems that are each other's targets.
	 */
	private MishmashMapResponse getSystemsSummary() {
		MishmashMapResponse summary = new MishmashMapResponse();
		MsmsCollectionValue machineStatus = new MsmsCollectionValue();
		MsmsCollectionValue systemData = new MsmsCollectionValue();
		MsmsCollectionValue unclearedEvents = new MsmsCollectionValue();
		MsmsCollectionValue alertingHardware = new MsmsCollectionValue();
		ISystemsList systemsList = getSystemsManager();
		// With no systems manager the summary still holds all five keys, each an empty collection.
		List<String> ids = systemsList == null ? new ArrayList<String>() : systemsList.getSystemIds();
		for (String id : ids) {
			// An id with no state gets no machine_status entry or other per-system entry, but
			// getConnectivity still pairs it with the other ids.
			Map<String, String> state = systemsList.getSystemState(id);
			if (state == null) {
				continue;
			}
			Map<String, IMsmsParameterValue> status = copy(state, MACHINE_STATUS_FIELDS);
			Map<String, IMsmsParameterValue> systemStatus = getFirst(id, DbObjectTypeEnum.SYSTEM_STATUS, "system_status");
			// The rebuild percentage is stored under a key with spaces, unlike the other keys.
			if (systemStatus != null && systemStatus.get("percent_rebuild_done") != null) {
				status.put("rebuild done percent", systemStatus.get("percent_rebuild_done"));
			}
			machineStatus.addObjectMap(status);

			// Only a system whose state has both version and user_category gets system_data,
			// alerting_hardware and uncleared_events_count entries.
			if (state.get("version") == null || state.get("user_category") == null) {
				continue;
			}
			Map<String, IMsmsParameterValue> data = copy(state, SYSTEM_DATA_FIELDS);
			if (systemStatus != null) {
				putIfPresent(data, "system_name", systemStatus.get("system_name"));
				putIfPresent(data, "maintenance_urgency", systemStatus.get("maintenance_urgency"));
				putIfPresent(data, "system_used_capacity", systemStatus.get("used_capacity_hard"));
				// Each capacity element overwrites the four values, so with several elements the
				// last one in document order wins.
				for (Map<String, IMsmsParameterValue> capacity : getMaps(systemStatus.get("capacity"))) {
					putIfPresent(data, "system_hard_capacity", capacity.get("hard"));
					putIfPresent(data, "system_free_hard_capacity", capacity.get("free_hard"));
					putIfPresent(data, "system_soft_capacity", capacity.get("soft"));
					putIfPresent(data, "system_free_soft_capacity", capacity.get("free_soft"));
				}
			}
			Map<String, IMsmsParameterValue> licence = getFirst(id, DbObjectTypeEnum.ELICENSE, "elicense_config");
			if (licence != null) {
				putIfPresent(data, "elicense_status", licence.get("status"));
			}
			int volumes = 0;
			int snapshots = 0;
			for (Map<String, IMsmsParameterValue> volume : getList(id, DbObjectTypeEnum.VOLUME, "volume")) {
				IMsmsParameterValue master = volume.get("snapshot_of");
				// A missing or empty snapshot_of counts as a volume. Example: three volumes, one
				// with snapshot_of="v1", give volumes_count 2 and snapshots_count 1.
				if (master == null || master.getValue().toString().length() == 0) {
					volumes++;
				} else {
					snapshots++;
				}
			}
			// The counts are written only when a VOLUME answer is kept, so "0" means an answer
			// with no volumes and a missing key means none was kept.
			if (get(id, DbObjectTypeEnum.VOLUME) != null) {
				data.put("volumes_count", new MsmsStringValue(Integer.toString(volumes)));
				data.put("snapshots_count", new MsmsStringValue(Integer.toString(snapshots)));
			}
			if (get(id, DbObjectTypeEnum.HOST) != null) {
				data.put("hosts_count", new MsmsStringValue(Integer.toString(getList(id, DbObjectTypeEnum.HOST, "host").size())));
			}
			putPoolsUtilization(id, state.get("pool_usage_thresholds"), data);
			MishmashMapResponse alerting = get(id, DbObjectTypeEnum.ALERTING_EVENTS);
			// getLastChangeIndex gives -1 when the answer carried no index, so the key is then
			// left out.
			if (alerting != null && alerting.getLastChangeIndex() >= 0) {
				data.put("last_uncleared_events_change_index", new MsmsStringValue(Integer.toString(alerting.getLastChangeIndex())));
			}
			systemData.addObjectMap(data);

			for (DbObjectTypeEnum type : COMPONENT_TYPES) {
				// Each type is read under its enum name in lower case; UPS_NMC, for example, is
				// read under "ups_nmc".
				for (Map<String, IMsmsParameterValue> component : getList(id, type, type.name().toLowerCase())) {
					IMsmsParameterValue componentStatus = component.get("status");
					// an empty slot (Unequipped) holds no component to fail
					if (componentStatus != null && !"OK".equals(componentStatus.getValue()) && !"Unequipped".equals(componentStatus.getValue())) {
						// A copy, so adding machine_id and component_type leaves the kept answer
						// unchanged.
						Map<String, IMsmsParameterValue> hardware = new HashMap<String, IMsmsParameterValue>(component);
						hardware.put("machine_id", new MsmsStringValue(id));
						hardware.put("component_type", new MsmsStringValue(type.name()));
						alertingHardware.addObjectMap(hardware);
					}
				}
			}

			// Any kept ALERTING_EVENTS answer yields an entry, even one whose count is "0".
			if (alerting != null) {
				Map<String, IMsmsParameterValue> events = new HashMap<String, IMsmsParameterValue>();
				events.put("machine_id", new MsmsStringValue(id));
				events.put("uncleared_events_count", new MsmsStringValue(Integer.toString(getList(id,
						DbObjectTypeEnum.ALERTING_EVENTS, "alerting_events").size())));
				unclearedEvents.addObjectMap(events);
			}
		}
		summary.put("machine_status", machineStatus);
		summary.put("system_data", systemData);
		summary.put("uncleared_events_count", unclearedEvents);
		summary.put("alerting_hardware", alertingHardware);
		summary.put("connectivity", getConnectivity(ids));
		return summary;
	}

	/**
	 * The pools whose usage (hard space used, in percent) reached a threshold of Warning or up:
	 * their names, the highest such severity (1 Warning to 4 Critical) and the usage, each a
	 * comma list in the same order.
	 */
	private void putPoolsUtilization(String id, String thresholds, Map<String, IMsmsParameterValue> data) {
		// The first comma field of the thresholds is skipped; field i from 1 on is the threshold
		// of severity i, and a value of zero or less turns it off. Example: "0,70,80,90,95" with
		// hard 1000 and free 150 gives usage 85; thresholds 1 and 2 are met, so severity is 2.
		if (thresholds == null || get(id, DbObjectTypeEnum.POOL) == null) {
			return;
		}
		String[] percents = thresholds.split(",");
		List<String> names = new ArrayList<String>();
		List<String> severities = new ArrayList<String>();
		List<String> values = new ArrayList<String>();
		for (Map<String, IMsmsParameterValue> pool : getList(id, DbObjectTypeEnum.POOL, "pool")) {
			// Each pool needs integer hard_size and empty_space_hard values; parsing happens
			// inside the synchronized get, so an exception here ends the whole summary.
			int hard = Integer.parseInt(pool.get("hard_size").getValue().toString());
			int free = Integer.parseInt(pool.get("empty_space_hard").getValue().toString());
			// A pool with zero hard size counts as 0 percent used instead of dividing by zero.
			int usage = hard <= 0 ? 0 : (int) Math.round(100.0 * (hard - free) / hard);
			int severity = 0;
			for (int i = 1; i < percents.length; i++) {
				int threshold = Integer.parseInt(percents[i]);
				severity = threshold > 0 && usage >= threshold ? i : severity;
			}
			// Names, severities and usages are appended together, so the three lists stay aligned
			// by position.
			if (severity > 0) {
				names.add(pool.get("name").getValue().toString());
				severities.add(Integer.toString(severity));
				values.add(Integer.toString(usage));
			}
		}
		// The three keys are written even when no pool alerts, as empty strings.
		data.put("pools_utilization", new MsmsStringValue(String.join(",", names)));
		data.put("pools_utilization_severity", new MsmsStringValue(String.join(",", severities)));
		data.put("pools_utilization_value", new MsmsStringValue(String.join(",", values)));
	}

	/**
	 * One map for each pair of systems that are each other's targets: their ids and names, the
	 * protocol of the first one's target, whether each reaches the other by a link that is up
	 * (is_mirroring_possible) and by more than one (is_multipath).
	 */
	private MsmsCollectionValue getConnectivity(List<String> ids) {
		MsmsCollectionValue connectivity = new MsmsCollectionValue();
		for (int i = 0; i < ids.size(); i++) {
			// Each unordered pair is checked once, so n ids give n(n-1)/2 checks.
			for (int j = i + 1; j < ids.size(); j++) {
				String first = ids.get(i);
				String second = ids.get(j);
				Map<String, IMsmsParameterValue> firstStatus = getFirst(first, DbObjectTypeEnum.SYSTEM_STATUS, "system_status");
				Map<String, IMsmsParameterValue> secondStatus = getFirst(second, DbObjectTypeEnum.SYSTEM_STATUS, "system_status");
				Map<String, IMsmsParameterValue> toSecond = getTarget(first, secondStatus);
				Map<String, IMsmsParameterValue> toFirst = getTarget(second, firstStatus);
				// A pair is reported only when each system lists the other as a target.
				if (toSecond == null || toFirst == null) {
					continue;
				}
				int firstLinks = countLinksUp(first, toSecond);
				int secondLinks = countLinksUp(second, toFirst);
				Map<String, IMsmsParameterValue> conn = new HashMap<String, IMsmsParameterValue>();
				conn.put("first_machine_id", new MsmsStringValue(first));
				conn.put("second_machine_id", new MsmsStringValue(second));
				conn.put("first_machine_name", firstStatus.get("system_name"));
				conn.put("second_machine_name", secondStatus.get("system_name"));
				// The protocol comes from the first system's target only.
				conn.put("protocol", toSecond.get("scsi_type"));
				conn.put("is_mirroring_possible", new MsmsStringValue(Boolean.toString(firstLinks > 0 && secondLinks > 0)));
				conn.put("is_multipath", new MsmsStringValue(Boolean.toString(firstLinks > 1 && secondLinks > 1)));
				connectivity.addObjectMap(conn);
			}
		}
		return connectivity;
	}

	/**
	 * @return the system's target whose system id is the other system's machine id, or null
	 */
	private Map<String, IMsmsParameterValue> getTarget(String id, Map<String, IMsmsParameterValue> otherStatus) {
		// The other system is matched by the machine_id in its system_status answer; without that
		// answer no target can match.
		IMsmsParameterValue machineId = otherStatus == null ? null : otherStatus.get("machine_id");
		for (Map<String, IMsmsParameterValue> target : getList(id, DbObjectTypeEnum.TARGET, "target")) {
			IMsmsParameterValue systemId = target.get("system_id");
			if (machineId != null && systemId != null && machineId.getValue().equals(systemId.getValue())) {
				return target;
			}
		}
		return null;
	}

	private int countLinksUp(String id, Map<String, IMsmsParameterValue> target) {
		int links = 0;
		for (Map<String, IMsmsParameterValue> link : getList(id, DbObjectTypeEnum.CONNECTION, "target_connectivity")) {
			// A link counts only when its target_name equals the target's name and its up value is
			// "yes".
			if (target.get("name").getValue().equals(link.get("target_name").getValue()) && "yes".equals(link.get("up").getValue())) {
				links++;
			}
		}
		return links;
	}

	private static Map<String, IMsmsParameterValue> copy(Map<String, String> state, String[] fields) {
		Map<String, IMsmsParameterValue> map = new HashMap<String, IMsmsParameterValue>();
		for (String field : fields) {
			if (state.get(field) != null) {
				map.put(field, new MsmsStringValue(state.get(field)));
			}
		}
		return map;
	}

	private static void putIfPresent(Map<String, IMsmsParameterValue> map, String key, IMsmsParameterValue value) {
		// Only string values are copied; a missing value or a collection leaves the key as it was.
		if (value instanceof MsmsStringValue) {
			map.put(key, value);
		}
	}

	private Collection<Map<String, IMsmsParameterValue>> getList(String id, DbObjectTypeEnum type, String tag) {
		MishmashMapResponse response = get(id, type);
		return getMaps(response == null ? null : response.get(tag));
	}

	@SuppressWarnings("unchecked")
	private static Collection<Map<String, IMsmsParameterValue>> getMaps(IMsmsParameterValue value) {
		// A missing tag, a string value or null all give an empty list, so callers can loop
		// without null checks.
		if (value instanceof MsmsCollectionValue) {
			return (Collection<Map<String, IMsmsParameterValue>>) value.getValue();
		}
		return new ArrayList<Map<String, IMsmsParameterValue>>();
	}

	private Map<String, IMsmsParameterValue> getFirst(String id, DbObjectTypeEnum type, String tag) {
		Collection<Map<String, IMsmsParameterValue>> list = getList(id, type, tag);
		// The first map in document order, or null when the type isn't kept or its tag holds no
		// elements.
		return list.isEmpty() ? null : list.iterator().next();
	}
}
