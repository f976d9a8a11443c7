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

	private static final String[] MACHINE_STATUS_FIELDS = { "machine_id", "status", "is_connected",
			"last_successful_connection_address", "progress", "total" };

	private static final String[] SYSTEM_DATA_FIELDS = { "machine_id", "system_name", "version", "user_category", "user_group" };

	private final Map<String, Map<DbObjectTypeEnum, MishmashMapResponse>> systems = new HashMap<String, Map<DbObjectTypeEnum, MishmashMapResponse>>();

	/**
	 * @return the systems the summary covers
	 */
	protected abstract ISystemsList getSystemsManager();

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
		return types == null ? new ArrayList<DbObjectTypeEnum>() : new ArrayList<DbObjectTypeEnum>(types.keySet());
	}

	public synchronized void removeSystem(String systemId) {
		systems.remove(systemId);
	}

	public synchronized void renameSystem(String oldId, String newId) {
		Map<DbObjectTypeEnum, MishmashMapResponse> types = systems.remove(oldId);
		if (types != null) {
			systems.put(newId, types);
		}
	}

	public synchronized void clear() {
		systems.clear();
	}

	public synchronized void dump(Writer writer) throws IOException {
		for (Map.Entry<String, Map<DbObjectTypeEnum, MishmashMapResponse>> system : systems.entrySet()) {
			for (Map.Entry<DbObjectTypeEnum, MishmashMapResponse> type : system.getValue().entrySet()) {
				writer.write(system.getKey() + " " + type.getKey() + " " + type.getValue() + "\n");
			}
		}
		writer.write("SYSTEMS_SUMMARY " + getSystemsSummary() + "\n");
	}

	/**
	 * machine_status: one map per system of its monitoring state; system_data: one map per
	 * authenticated system of its name, version, user, counts, capacity and licence status;
	 * uncleared_events_count: one map per system with alerting events kept.
	 */
	private MishmashMapResponse getSystemsSummary() {
		MishmashMapResponse summary = new MishmashMapResponse();
		MsmsCollectionValue machineStatus = new MsmsCollectionValue();
		MsmsCollectionValue systemData = new MsmsCollectionValue();
		MsmsCollectionValue unclearedEvents = new MsmsCollectionValue();
		ISystemsList systemsList = getSystemsManager();
		List<String> ids = systemsList == null ? new ArrayList<String>() : systemsList.getSystemIds();
		for (String id : ids) {
			Map<String, String> state = systemsList.getSystemState(id);
			if (state == null) {
				continue;
			}
			Map<String, IMsmsParameterValue> status = copy(state, MACHINE_STATUS_FIELDS);
			Map<String, IMsmsParameterValue> systemStatus = getFirst(id, DbObjectTypeEnum.SYSTEM_STATUS, "system_status");
			if (systemStatus != null && systemStatus.get("percent_rebuild_done") != null) {
				status.put("rebuild done percent", systemStatus.get("percent_rebuild_done"));
			}
			machineStatus.addObjectMap(status);

			if (state.get("version") == null || state.get("user_category") == null) {
				continue;
			}
			Map<String, IMsmsParameterValue> data = copy(state, SYSTEM_DATA_FIELDS);
			if (systemStatus != null) {
				putIfPresent(data, "system_name", systemStatus.get("system_name"));
				putIfPresent(data, "maintenance_urgency", systemStatus.get("maintenance_urgency"));
				putIfPresent(data, "system_used_capacity", systemStatus.get("used_capacity_hard"));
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
				if (master == null || master.getValue().toString().length() == 0) {
					volumes++;
				} else {
					snapshots++;
				}
			}
			if (get(id, DbObjectTypeEnum.VOLUME) != null) {
				data.put("volumes_count", new MsmsStringValue(Integer.toString(volumes)));
				data.put("snapshots_count", new MsmsStringValue(Integer.toString(snapshots)));
			}
			if (get(id, DbObjectTypeEnum.HOST) != null) {
				data.put("hosts_count", new MsmsStringValue(Integer.toString(getList(id, DbObjectTypeEnum.HOST, "host").size())));
			}
			systemData.addObjectMap(data);

			if (get(id, DbObjectTypeEnum.ALERTING_EVENTS) != null) {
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
		summary.put("alerting_hardware", new MsmsCollectionValue());
		summary.put("connectivity", new MsmsCollectionValue());
		return summary;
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
		if (value instanceof MsmsCollectionValue) {
			return (Collection<Map<String, IMsmsParameterValue>>) value.getValue();
		}
		return new ArrayList<Map<String, IMsmsParameterValue>>();
	}

	private Map<String, IMsmsParameterValue> getFirst(String id, DbObjectTypeEnum type, String tag) {
		Collection<Map<String, IMsmsParameterValue>> list = getList(id, type, tag);
		return list.isEmpty() ? null : list.iterator().next();
	}
}
