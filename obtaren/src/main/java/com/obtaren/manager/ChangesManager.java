/*
 * Polls a storage system for change records through a remote "changes_get" call, turns each record
 * into a ChangeObject, and applies it to cached objects through ObjectsManager. getChanges keeps
 * the system's session id and next change index in step with the machine; a failed call, a new
 * session id or a change index that goes backwards makes it call ChangesPoller.resetSystemChanges
 * and return null. processChanges then routes each change by the last segment of its context. LUN
 * changes edit the mapping list inside a Mappings object on the Swing event thread, timezone
 * changes refetch their data with a separate command, and all other changes add, remove or update
 * whole objects. updateChange drops any change whose index is not above the one already recorded
 * for its object type, so replayed changes have no effect.
 */
package com.obtaren.manager;

import com.obtaren.common.objects.LunMap;
import com.obtaren.common.objects.Mappings;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.core.common.util.MsmsStringValue;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.state.ChangeObject;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ChangesManager {

	private static final Logger log = Logger.getLogger(ChangesManager.class);
	/**
	 * Shared instance, created on the first call to getInstance.
	 */
	private static ChangesManager instance;

	/**
	 * IGNORE makes processChange drop a change before anything is built from it; IOPS is the only
	 * constant that uses it.
	 */
	enum ChangeTypeAction {
		DEFAULT_ACTION,
		IGNORE
	}

	/**
	 * Maps the last dotted segment of a change's context to the cached object type it updates.
	 * Tags that begin with "." match sub-object contexts, because getChangeObjectType keeps the
	 * dot: a context such as "exported_maps.12.luns" yields ".luns", and so LUNS. A context with
	 * no dot, such as "exported_volumes", is matched whole. PORT_CONNECTIONS and
	 * PORT_CONNECTIONS_NEW both lead to ObjectType.PORT_CONNECTION.
	 */
	public enum ChangeObjectType {
		VOLUMES("exported_volumes", ObjectType.VOLUME),
		MAPS("exported_maps", ObjectType.LUN_MAP),
		POOLS("exported_pools", ObjectType.POOL),
		CG("exported_cons_groups", ObjectType.CG),
		HOSTS("exported_hosts", ObjectType.HOST),
		LUNS(".luns",ObjectType.SINGLE_LUN_MAPPING),
		STATUS("machine_status",ObjectType.SYSTEM_STATUS),
		NODES("exported_nodes",ObjectType.NODE),
		DISKS("exported_disks",ObjectType.DISK),
		UPS("exported_upses",ObjectType.UPS),
		TARGETS("exported_targets",ObjectType.TARGET),
		TARGETS_CONNECTIVITIES("exported_connectivity",ObjectType.TARGET_CONNECTIVITY),
		COUPLINGS("exported_mirrors",ObjectType.MIRROR),
		RULES("event_user_rules",ObjectType.RULE),
		SMS_GATEWAYS("event_user_smsgws",ObjectType.SMS_GATEWAY),
		SMTP_GATEWAYS("event_user_smtpgws",ObjectType.SMTP_GATEWAY),
		DESTINATIONS("event_user_dests",ObjectType.DESTINATION),
		DESTINATIONS_GROUPS("event_user_destgroups",ObjectType.DESTINATION_GROUP),
		UNCLEARED_EVENTS("event_user_alerts",ObjectType.EVENT_UNCLEARED),
		DATA_MIGRATION("exported_dms",ObjectType.DATA_MIGRATION),
		CLUSTERS("exported_clusters",ObjectType.CLUSTER),
		HOST_PORTS("exported_ports",ObjectType.PORT),
		PORTS_LOCAL_FC("exported_fc_local_ports",ObjectType.FC_PORT),
		SWITCH("exported_switches",ObjectType.SWITCH),
		SSD("exported_ssd",ObjectType.SSD),
		USERS("exported_users",ObjectType.USER),
		USERS_GROUPS("exported_user_groups",ObjectType.USER_GROUP),
		MODULES("exported_modules", ObjectType.MODULE),
		PORT_CONNECTIONS("host_connections", ObjectType.PORT_CONNECTION),
		TARGETS_PORTS("exported_target_ports", ObjectType.TARGET_PORT),
		IP_INTERFACE("exported_ipinterfaces", ObjectType.IP_INTERFACE),
		RPS("exported_rpses", ObjectType.RPS),
		UPS_NMC("exported_ups_nmcs", ObjectType.UPS_NMC),
		PSU("exported_psus", ObjectType.PSU),
		FAN("exported_fans", ObjectType.FAN),
		PORTS_LOCAL_ISCSI("exported_ipinterface_ports", ObjectType.ISCSI_PORT),
		SERVICE("exported_services", ObjectType.SERVICE),
		LDAP_PROPS("ldap_config", ObjectType.LDAP_CONFIG),
		LDAP_SERVERS("ldap_servers", ObjectType.LDAP_SERVER),
		SCHEDULES("exported_sync_schedules", ObjectType.SCHEDULE),
		CONFIG_GET("config_get", ObjectType.SYSTEM_CONFIG),
		VPD_INFO("vpd_info", ObjectType.SYSTEM_VPD_CONFIG),
		ATS("exported_atss", ObjectType.ATS),
		SUPPORT_CENTER("support_centers", ObjectType.SUPPORT_CENTER), 
		SUPPORT_CENTER_STATUS("support_center_status", ObjectType.SUPPORT_CENTER_STATUS), 
		LDAP_MODE("ldap_mode", ObjectType.LDAP_MODE),
		TIMEZONE("timezone", ObjectType.TIMEZONE),
		HRL_GROUP("exported_performance_classes", ObjectType.HOST_RATE_LIMIT_GROUP),
		PORT_CONNECTIONS_NEW("exported_host_connections", ObjectType.PORT_CONNECTION), 
		/**
		 * Its object type is null, but processChange returns on IGNORE before any code reads that
		 * type.
		 */
		IOPS(".iops", null, ChangeTypeAction.IGNORE);

		private String changeTag;
		private ObjectsManager.ObjectType objType;
		private ChangeTypeAction action;

		ChangeObjectType(String changeTag, ObjectType objType) {
			this(changeTag, objType, ChangeTypeAction.DEFAULT_ACTION);
		}

		ChangeObjectType(String changeTag, ObjectType objType, ChangeTypeAction action) {
			this.changeTag = changeTag;
			this.objType = objType;
			this.action = action;
		}

		public ChangeTypeAction getAction() {
			return action;
		}

		public String getChangeTag() {
			return changeTag;
		}

		public ObjectType getObjectType() {
			return objType;
		}

		/**
		 * Linear scan that returns the first constant whose tag equals the argument, or null when
		 * none does. A null argument also returns null, because equals(null) is false.
		 * processChange logs a null result as an unknown type and skips the change.
		 */
		public static ChangeObjectType getEnumFromChangeTag(String changeTag) {
			for (ChangeObjectType type : ChangeObjectType.values()) {
				if (type.getChangeTag().equals(changeTag)) {
					return type;
				}
			}
			return null;
		}

		/**
		 * Returns the tag, so log lines show e.g. "exported_volumes" rather than the constant
		 * name.
		 */
		@Override
		public String toString() {
			return changeTag;
		}
	}

	/**
	 * Literal values of a change record's "change_type" field. An unknown literal maps to null,
	 * and updateChange then logs and skips that change.
	 */
	enum ChangeType {
		ELEMENT_ADDED("ELEMENT_ADDED"),
		ELEMENT_REMOVED("ELEMENT_REMOVED"),
		ELEMENT_CHANGED("ELEMENT_CHANGED"),
		ARRAY_ELEMENT_CHANGED("ARRAY_ELEMENT_CHANGED"),
		NODE_CHANGED("NODE_CHANGED");

		private String changeType;

		ChangeType(String changeType) {
			this.changeType = changeType;
		}

		public String getLiteral() {
			return changeType;
		}

		public static ChangeType getEnumByLiteral(String changeType) {
			for (ChangeType changeTypeEnum : ChangeType.values()) {
				if (changeTypeEnum.getLiteral().equals(changeType)) {
					return changeTypeEnum;
				}
			}
			return null;
		}
	}
	private ChangesManager() {
	}

	public static ChangesManager getInstance() {
		if (instance == null) {
			instance = new ChangesManager();
		}
		return instance;
	}

	public Collection getChanges(SystemState system) {
		Collection<Object> changes = new ArrayList<>();
		// Logged before the call so the index actually requested is on record even if the call
		// fails.
		log.info("about to get changes for machine: " + system.getMachineName() + ", change index: " + system.getNextChange());
		Map<String, String> params = new HashMap<>();
		int curChangeIndex = system.getNextChange();
		// The index is sent as a decimal string; the machine returns changes after it, along with
		// its latest change index.
		params.put("index", "" + curChangeIndex);
		log.debug("retrieveing changes");
		long start = System.currentTimeMillis();
		MishmashMapResponse response = MishmashManager.getInstance().performCall(system.getUniqueId(), "changes_get ", params);
		log.debug("processing changes (retrieve took " + (System.currentTimeMillis() - start) + " ms)");
		// A null response returns null without resetting anything, so the next poll retries from
		// the same index.
		if (response == null) {
			return null;
		}
		if (response.getStatus() != 0) {
			log.error("couldn't get changes: " + response.getStatusStr());
			ChangesPoller.resetSystemChanges();
			return null;
		}
		int newChangeIndex = response.getLastChangeIndex();
		String sessionId = response.getSessionId();
		log.debug("returned session id:  " + sessionId + ", new change index: " + newChangeIndex);
		// While no session id is stored yet, the returned id is simply adopted. A different id
		// means the machine's change numbering no longer matches the cached objects.
		if (system.getSessionID() != null && !system.getSessionID().equals(sessionId)) {
			log.warn("machine's session id has changed, should reload objects");
			ChangesPoller.resetSystemChanges();
			return null;
		}

		// machine's session id was not changed
		// check if change index has changed from the initialization change index
		system.setSessionID(sessionId);
		// A smaller index is treated like a session change, and the stored index is left untouched
		// on this path.
		if (newChangeIndex < curChangeIndex) {
			log.warn("new change index is smaller than last change index, should reload objects");
			ChangesPoller.resetSystemChanges();
			return null;
		}

		// The index is stored before the entries are parsed, so the next poll asks from
		// newChangeIndex.
		system.setNextChange(newChangeIndex);

		if (!response.containsKey("changes")) {
			log.info("no change elements were found");
			return changes;
		}

		// Each entry is a map holding "change_info", "data" and optionally "element_id". Entries
		// for which getChangeObject returns null are dropped.
		Collection<Map<String, IMsmsParameterValue>> changesList = (Collection<Map<String, IMsmsParameterValue>>) response.get("changes").getValue();
		for (Map<String, IMsmsParameterValue> changeMap : changesList) {
			ChangeObject oneChange = getChangeObject(changeMap);
			if (oneChange != null) {
				changes.add(oneChange);
			}
		}
		log.debug("total of " + changes.size() + " changes since " + curChangeIndex + " were received successfully. next request will be from " + newChangeIndex);
		return changes;
	}

	@SuppressWarnings({ "rawtypes" })
	private ChangeObject getChangeObject(Map<String, IMsmsParameterValue> changeMap) {

		ChangeObject changeObject = new ChangeObject();
		int changeIndex;
		
		Collection<Map<String, IMsmsParameterValue>> changeInfoList = (Collection) changeMap.get("change_info").getValue();
		if (changeInfoList.size() == 0) {
			return null;
		}
		Map<String, IMsmsParameterValue> changeInfo = changeInfoList.iterator().next();

		//get change index
		changeIndex = Integer.parseInt(changeInfo.get("change_index").getValue().toString());
		changeObject.setChangeIndex(changeIndex);

		//get change type
		changeObject.setChangeType(changeInfo.get("change_type").getValue().toString());

		// get change data
		Map<String, IMsmsParameterValue> data;
		Object dataValue = changeMap.get("data").getValue();
		if (dataValue instanceof Collection) {
			Collection<Map<String, IMsmsParameterValue>> dataList = (Collection) dataValue;
			if (dataList.size() == 0) {
				return null;
			}
			data = dataList.iterator().next();
		} else {
			data = new HashMap<>();
			data.put("data", new MsmsStringValue((String)dataValue));
		}
		changeObject.setObjectData(data);

		// The raw context string yields both the type, from its last segment, and the sub-object
		// id, from between its first and last dots.
		String changeObjectType = changeInfo.get("context").getValue().toString();
		changeObject.setChangeObjectType(this.getChangeObjectType(changeObjectType));
		changeObject.setObjectId(getObjectId(changeMap));
		changeObject.setChangeObjectId(getChangeObjectId(changeObjectType, changeMap));
		return changeObject;
	}

	/**
	 * Each change is processed separately. An exception from one change is logged and the loop
	 * moves on, so per-change failures never reach the caller despite the throws clause.
	 */
	public void processChanges(SystemState system, Collection<ChangeObject> changes) throws Exception {
		log.debug("processing " + changes.size() + " changes ...");
		String machineName = system.getMachineName();
		for (ChangeObject oneChange : changes) {
			try {
				processChange(system, machineName, oneChange);
			} catch (Exception e) {
				log.error("Failed to proces change " + oneChange.getChangeType() + "change Index " + oneChange.getChangeIndex(), e);
			}
		}
	}

	private void processChange(final SystemState system, String machineName, ChangeObject oneChange) {
		log.debug("going to process change for object " + oneChange.getChangeObjectType() + "...");
		final String objectID = oneChange.getObjectId();
		String changeObjectID = oneChange.getChangeObjectId();
		final ChangeObjectType changeObjectType = oneChange.getChangeObjectType();
		if (changeObjectType == null) {
			log.warn("change number " + oneChange.getChangeIndex() + " is unknown type: " + oneChange.getChangeObjectType());
			return;
		}

		if (changeObjectType.getAction() == ChangeTypeAction.IGNORE) {
			return;
		}
		// For LUN changes, the id taken from the middle of the context names the Mappings object.
		// The change data is built as a SINGLE_LUN_MAPPING and applied to that object's list under
		// LUN_MAP.
		if (changeObjectType == ChangeObjectType.LUNS) {
			log.debug("change number " + oneChange.getChangeIndex() + " is to Lun " + objectID + " in Map " + changeObjectID);
			String mappingIndex = changeObjectID;
			updateChange(ObjectType.LUN_MAP, oneChange, system, mappingIndex, ObjectType.SINGLE_LUN_MAPPING);
		} else if (changeObjectType == ChangeObjectType.TIMEZONE) {
			log.debug("change number " + oneChange.getChangeIndex() + " is to TimeZone " + objectID);
			// The change record's own data is replaced by the full "time_list" result, so the
			// TIMEZONE object is rebuilt from current values.
			HashMap<String, IMsmsParameterValue> confMap = (HashMap) AdministratorCmd.getInstance().launchGetDataAsMapCommand(system, "time_list " );
			oneChange.setObjectData(confMap);
			updateChange(ObjectType.TIMEZONE, oneChange, system);
		} else {
			log.debug("change number " + oneChange.getChangeIndex() + " is to " + changeObjectType.name() + " " + objectID);
			updateChange(changeObjectType.getObjectType(), oneChange, system);
		}
		// Queued on the event thread after every change that reaches this point. That includes
		// changes updateChange later skipped as already applied, and LUN changes whose list update
		// is itself still queued.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				changeObjectType.getObjectType().runAdditionalUpdatesActions(system, null);
			}
		});

	}

	// utility functions
	public synchronized void updateChange(ObjectType objType, ChangeObject oneChange, final SystemState system) {
		updateChange(objType, oneChange, system, null, null);
	}

	public synchronized void updateChange(final ObjectType objType, final ChangeObject oneChange, final SystemState system, String masterObjIndex, ObjectType innerObjType) {
		final int changeIndex = oneChange.getChangeIndex();
		log.debug("going to apply change number " + changeIndex + " of type " + oneChange.getChangeType() + " to object " + oneChange.getChangeObjectType());
		// Changes are deduplicated per object type. If VOLUME has recorded index 120, change 118
		// or 120 is skipped and change 121 is applied.
		if (changeIndex <= objType.getChangeIndex()) {
			log.debug("change " + changeIndex + " already updated in " + objType.getTypeTag() + " -> ignore");
			return;
		}

		// The element id is written into the data under "id" so the created object carries its
		// identifier. For sub-object changes the parent id is also stored under
		// "change_object_id".
		if (oneChange.getObjectId() != null) {
			oneChange.getObjectData().put("id", new MsmsStringValue(oneChange.getObjectId()));
		}
		if (masterObjIndex != null) {
			oneChange.getObjectData().put("change_object_id", new MsmsStringValue(oneChange.getChangeObjectId()));
		}

		// Sub-object changes build the inner type, e.g. a LunMap, while the objType stays LUN_MAP
		// for routing and for the change index check.
		final XIVAbstractObject obj = ObjectsHelper.createObjectByType((masterObjIndex == null) ? objType : innerObjType, oneChange.getObjectData());
		if (obj == null) {
			log.error("failed to create object from type " + objType.getTypeTag());
			return;
		}

		ChangeType changeType = ChangeType.getEnumByLiteral(oneChange.getChangeType());
		if (changeType == null) {
			log.error("change number " + changeIndex + " is unknown. obj data=" + oneChange.getObjectData());
			return;
		}

		// if objectindex is null, not updating an object's list
		if (masterObjIndex == null) {
			updateObject(objType, obj, changeType, changeIndex, system);
		} else {
			updateMasterObject(objType, obj, changeType, changeIndex, system, masterObjIndex);
		}
	}

	/**
	 * ELEMENT_CHANGED, ARRAY_ELEMENT_CHANGED and NODE_CHANGED all become a plain update. Each
	 * branch passes changeIndex on to ObjectsManager with the object.
	 */
	private synchronized void updateObject(ObjectType objType, XIVAbstractObject obj, ChangeType changeType, int changeIndex, SystemState system) {

		if (changeType == ChangeType.ELEMENT_ADDED ) {
			log.debug("change number " + changeIndex + " is to add an object");
			ObjectsManager.getInstance().addObject(objType, obj, changeIndex, system);
		} else if (changeType == ChangeType.ELEMENT_REMOVED ) {
			log.debug("change number " + changeIndex + " is to delete an object");
			ObjectsManager.getInstance().removeObject(objType, obj, changeIndex, system);
		} else if (changeType == ChangeType.ELEMENT_CHANGED || 
				   changeType == ChangeType.ARRAY_ELEMENT_CHANGED || 
				   changeType == ChangeType.NODE_CHANGED) {
			log.debug("change number " + changeIndex + " is to change an object");
			ObjectsManager.getInstance().updateObject(objType, obj, changeIndex, system);
		} 
	}

	/**
	 * Only LUN_MAP lists are edited; other types reach no branch and change nothing. Changes for a
	 * system that is not the current one are dropped here, and LUN_MAP's change index is then not
	 * advanced.
	 */
	private synchronized void doUpdateMasterObject(ObjectType objType, XIVAbstractObject obj, ChangeType changeType, int changeIndex, SystemState system, String masterObjectIndex) {
		// if context is not current - don't update the list
		if (XIVState.getCurrentSystem() != system) {
			return;
		}
		Collection objsList = null;
		if (objType.equals(ObjectType.LUN_MAP)) {
			Mappings map = (Mappings) ObjectsManager.getInstance().getObjectByUniqueId(objType, masterObjectIndex);
			objsList = map.getMappings();

			//when the volume index changes to zero, the object is received as changed but should be handled as removed.
			if (changeType == ChangeType.ARRAY_ELEMENT_CHANGED && ((LunMap) obj).getVolumeIndex().equals("0")) {
				changeType = ChangeType.ELEMENT_REMOVED;
			}
			// Removing first, by equals, lets a change replace the old entry instead of leaving it
			// beside the new one. For removal this line alone does the work. For example,
			// ARRAY_ELEMENT_CHANGED with volume index "0" becomes ELEMENT_REMOVED and only this
			// removal runs.
			objsList.remove(obj);
			if (changeType == ChangeType.ELEMENT_ADDED) {
				log.debug("change number " + changeIndex + " is to add an object in the list");
				objsList.add(obj);
			} else if ( changeType == ChangeType.ELEMENT_CHANGED || 
					    changeType == ChangeType.ARRAY_ELEMENT_CHANGED || 
					    changeType == ChangeType.NODE_CHANGED) {
				log.debug("change number " + changeIndex + " is to change an object in the list");
				objsList.add(obj);				
			} else if (changeType == ChangeType.ELEMENT_REMOVED ) {
				log.debug("change number " + changeIndex + " is to delete an object in the list");
			} 
			// Recording the index here lets updateChange skip later replays of this change or
			// older ones for LUN_MAP.
			objType.setChangeIndex(changeIndex);
		}
	}

	/**
	 * Keeps every list edit on the Swing event thread. Off that thread the edit is queued, so
	 * updateChange returns before the list changes and before LUN_MAP's change index is recorded.
	 */
	private synchronized void updateMasterObject(final ObjectType objType, final XIVAbstractObject obj, final ChangeType changeType, final int changeIndex, final SystemState system, final String masterObjectIndex) {
		if (SwingUtilities.isEventDispatchThread()) {
			doUpdateMasterObject(objType, obj, changeType, changeIndex, system, masterObjectIndex);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					doUpdateMasterObject(objType, obj, changeType, changeIndex, system, masterObjectIndex);
				}
			});
		}
	}
	public ChangeObjectType getChangeObjectType(String changeObjectType) {
		// Math.max turns a missing dot (-1) into 0 so the whole string is used. Otherwise the
		// substring keeps the last dot, e.g. "exported_maps.12.luns" gives ".luns".
		int pos = Math.max(0, changeObjectType.lastIndexOf("."));
		String type = changeObjectType.substring(pos);
		return ChangeObjectType.getEnumFromChangeTag(type);
	}
	/**
	 * Returns null when the record has no "element_id"; updateChange then adds no "id" to the
	 * data.
	 */
	private String getObjectId(Map<String, IMsmsParameterValue> oneChange) {
		if (oneChange.containsKey("element_id")) {
			return oneChange.get("element_id").getValue().toString();
		}
		return null;
	}
	
	
	/**
	 * With two or more dots the text between the first and last dot is returned. For
	 * "exported_maps.12.luns" the dots sit at 13 and 16, giving "12". With one dot or none, the
	 * first and last positions are equal and the element id is used instead.
	 */
	private String getChangeObjectId(String changeObjectType, Map<String, IMsmsParameterValue> oneChange) {
		// if there are 2 dots - then this should be the id of the sub object
		if (changeObjectType.lastIndexOf(".") > changeObjectType.indexOf(".")) {
			int firstPos = changeObjectType.indexOf(".");
			int lastPos = changeObjectType.lastIndexOf(".");
			return changeObjectType.substring(firstPos + 1, lastPos);
		} else {
			return getObjectId(oneChange);
		}
	}
}
