/*
 * Keeps one in-memory store of storage-system objects for the currently selected system, keyed
 * first by ObjectType and then by unique id, and answers lookups from the GUI. Each ObjectType
 * constant describes how its objects are fetched, which response parameter holds them, which class
 * builds them and which feature gates them. Types without a DbObjectTypeEnum are read from the
 * SystemState's preloaded objects instead of this store. Full loads, adds, updates and removals
 * are applied on the Swing event thread and skipped if the system is no longer current. A
 * GUI-thread lookup of an unloaded type asks ChangesPoller for a load and waits through
 * LayersManager until the type's change index marks it loaded.
 */
package com.obtaren.manager;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVProperties;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.FeatureSupport.Feature;
import com.obtaren.common.objects.ATS;
import com.obtaren.common.objects.AdditionalUpdatesActions;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.ConsistencyGroup;
import com.obtaren.common.objects.DataMigration;
import com.obtaren.common.objects.Destination;
import com.obtaren.common.objects.DestinationGroup;
import com.obtaren.common.objects.Disk;
import com.obtaren.common.objects.Event;
import com.obtaren.common.objects.EventDef;
import com.obtaren.common.objects.EventObjectType;
import com.obtaren.common.objects.EventSeverity;
import com.obtaren.common.objects.EventUnCleared;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.FCRemotePort;
import com.obtaren.common.objects.Fan;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.HostPort;
import com.obtaren.common.objects.HostRateLimitGroup;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.IPsecConnection;
import com.obtaren.common.objects.ISCSIPort;
import com.obtaren.common.objects.LdapConfigEntry;
import com.obtaren.common.objects.LdapMode;
import com.obtaren.common.objects.LdapServer;
import com.obtaren.common.objects.LunMap;
import com.obtaren.common.objects.Mappings;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.Module;
import com.obtaren.common.objects.Node;
import com.obtaren.common.objects.PSU;
import com.obtaren.common.objects.Pool;
import com.obtaren.common.objects.PortConnection;
import com.obtaren.common.objects.RPS;
import com.obtaren.common.objects.Rule;
import com.obtaren.common.objects.SMSGateway;
import com.obtaren.common.objects.SMTPGateway;
import com.obtaren.common.objects.SSD;
import com.obtaren.common.objects.Schedule;
import com.obtaren.common.objects.ScheduleInterval;
import com.obtaren.common.objects.Service;
import com.obtaren.common.objects.SupportCenter;
import com.obtaren.common.objects.SupportCenterStatus;
import com.obtaren.common.objects.Switch;
import com.obtaren.common.objects.SysDefs;
import com.obtaren.common.objects.SystemConfigEntry;
import com.obtaren.common.objects.SystemStatus;
import com.obtaren.common.objects.SystemVpdConfigEntry;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.TargetConnectivity;
import com.obtaren.common.objects.TargetPort;
import com.obtaren.common.objects.TimeZone;
import com.obtaren.common.objects.UPS;
import com.obtaren.common.objects.UpsNMC;
import com.obtaren.common.objects.User;
import com.obtaren.common.objects.UserGroup;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVHardwareObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.msms.db.DbObjectTypeEnum;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.state.messages.FanMessageExceptionHandler;
import com.obtaren.state.messages.MessageExceptionHandler;
import com.obtaren.state.messages.OtherMessageExceptionHandler;
import com.obtaren.state.messages.PSUMessageExceptionHandler;
import com.obtaren.state.messages.SwitchMessageExceptionHandler;
import com.obtaren.state.messages.UPSMessageExceptionHandler;
import com.obtaren.state.messages.UPSNMCMessageExceptionHandler;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVCondition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * 
 * Objects Manager is keeping all the objects of the system that the user is
 * connected to; they are loaded on demand through the Changes Poller
 */
public class ObjectsManager {

	private static final Logger log = Logger.getLogger(ObjectsManager.class);

	/**
	 * Returned for preloaded types when no system is current; it is unmodifiable, so callers must
	 * not add to what getObjectsByType gives back for such types.
	 */
	private static final Collection<XIVAbstractObject> EMPTY_LIST = Collections
			.unmodifiableCollection(new ArrayList<XIVAbstractObject>());

	// enumerator for object type
	public enum ObjectType {
		//DbObjectTypeEnum is used as param in performCall, the type tag names the param in the response
		TIMEZONE("time_list ", "time", TimeZone.class), SYSTEM_CONFIG(
				DbObjectTypeEnum.CONFIG, "config", SystemConfigEntry.class,new SystemConfigEntry.UpdateTask()), SYSTEM_VPD_CONFIG(
				DbObjectTypeEnum.VPD_CONFIG, "config", SystemVpdConfigEntry.class,new SystemVpdConfigEntry.UpdateTask()),
		/**
		 * Constants that pass a DbObjectTypeEnum are fetched and stored by this manager; those
		 * built from a raw command string (TIMEZONE, IPSEC, EVENT_DEF, SYS_DEFS, FC_DETECT) or
		 * from a class alone end up with a null DbObjectTypeEnum and so count as not fetched here.
		 */
		LDAP_SERVER(DbObjectTypeEnum.LDAP_SERVER, "ldap_server",
				LdapServer.class)
		, LDAP_CONFIG(DbObjectTypeEnum.LDAP_CONFIG, "ldap_config", LdapConfigEntry.class,new LdapConfigEntry.UpdateTask()),
		LDAP_MODE(DbObjectTypeEnum.LDAP_MODE, "ldap_mode", LdapMode.class,new LdapMode.UpdateTask()),
		/**
		 * A trailing AdditionalUpdatesActions, as on SYSTEM_CONFIG, SYSTEM_VPD_CONFIG,
		 * LDAP_CONFIG, LDAP_MODE and HOST_RATE_LIMIT_GROUP, runs after each successful fetch of
		 * that type; a trailing Feature limits the type to systems where isSupported passes.
		 */
		HOST(DbObjectTypeEnum.HOST, "host", Host.class), SYSTEM_STATUS(
				DbObjectTypeEnum.SYSTEM_STATUS, "system_status",
				SystemStatus.class), CLUSTER(DbObjectTypeEnum.CLUSTER,
				"cluster", Cluster.class), PORT(DbObjectTypeEnum.PORT, "port",
				HostPort.class), PORT_CONNECTION(
				DbObjectTypeEnum.HOST_CONNECTIVITY, "host_connectivity",
				PortConnection.class), USER(DbObjectTypeEnum.USER, "user",
				User.class), USER_GROUP(DbObjectTypeEnum.USER_GROUP,
				"user_group", UserGroup.class), LUN_MAP(DbObjectTypeEnum.MAP,
				"map", Mappings.class), VOLUME(DbObjectTypeEnum.VOLUME,
				"volume", Volume.class), CG(DbObjectTypeEnum.CONSISTENCY_GROUP,
				"cg", ConsistencyGroup.class), POOL(DbObjectTypeEnum.POOL,
				"pool", Pool.class), MIRROR(DbObjectTypeEnum.REMOTE_MIRROR,
				"mirror", Mirror.class), SCHEDULE(DbObjectTypeEnum.SCHEDULE,
				"schedule", Schedule.class, FeatureSupport.Feature.AsynchMirroring), SCHEDULE_INTERVAL(
				DbObjectTypeEnum.INTERVAL, "interval",
				ScheduleInterval.class, FeatureSupport.Feature.AsynchMirroring), DATA_MIGRATION(
				DbObjectTypeEnum.DATA_MIGRATION, "dm", DataMigration.class), TARGET(
				DbObjectTypeEnum.TARGET, "target", Target.class), IP_INTERFACE(
				DbObjectTypeEnum.IPINTERFACE, "ipinterface", IPInterface.class), FC_PORT(
				DbObjectTypeEnum.FC_PORT, "fc_port", FCPort.class), ISCSI_PORT(
				DbObjectTypeEnum.ETHERNET_PORT, "ethernet_port",
				ISCSIPort.class), TARGET_PORT(DbObjectTypeEnum.TARGET_PORT,
				"target_port", TargetPort.class), TARGET_CONNECTIVITY(
				DbObjectTypeEnum.CONNECTION, "target_connectivity",
				TargetConnectivity.class), RULE(DbObjectTypeEnum.RULE, "rule",
				Rule.class), SMS_GATEWAY(DbObjectTypeEnum.SMSGW, "smsgw",
				SMSGateway.class), SMTP_GATEWAY(DbObjectTypeEnum.SMTPGW,
				"smtpgw", SMTPGateway.class), DESTINATION(DbObjectTypeEnum.DEST,
				"dest", Destination.class), DESTINATION_GROUP(
				DbObjectTypeEnum.DESTINATION_GROUP, "destgroup",
				DestinationGroup.class), EVENT_UNCLEARED(
				DbObjectTypeEnum.ALERTING_EVENTS, "alerting_events",
				EventUnCleared.class), MODULE(DbObjectTypeEnum.MODULE,
				"module", Module.class), SWITCH(DbObjectTypeEnum.SWITCH,
				"switch", Switch.class,"SWITCH",new SwitchMessageExceptionHandler()), PSU(DbObjectTypeEnum.PSU, "psu", PSU.class,"PSU",new PSUMessageExceptionHandler()), FAN(
				DbObjectTypeEnum.FAN, "fan", Fan.class,"FAN",new FanMessageExceptionHandler()), 
				/**
				 * Feature-gated types such as RPS are skipped by loadSpecificObject,
				 * collectUnloadedObjects and the GUI wait when the feature is not supported on the
				 * system.
				 */
				RPS(DbObjectTypeEnum.RPS, "rps", RPS.class,FeatureSupport.Feature.RPS), 
				UPS_NMC(DbObjectTypeEnum.UPS_NMC, "ups_nmc", UpsNMC.class,"UPS_NMC",new UPSNMCMessageExceptionHandler()),
				SERVICE(DbObjectTypeEnum.SERVICE, "service", Service.class), 
				NODE(DbObjectTypeEnum.NODE, "node", Node.class), 
				DISK(DbObjectTypeEnum.DISK, "disk", Disk.class), 
				IPSEC("ipsec_list", "ipsec", IPsecConnection.class, FeatureSupport.Feature.IPSEC), 
				/**
				 * SSD reads the same "disk" response parameter as DISK but builds SSD objects and
				 * is stored under its own type key.
				 */
				SSD(DbObjectTypeEnum.SSD, "disk", SSD.class,FeatureSupport.Feature.SSD), 
				/**
				 * The hardware types built with a component type and a MessageExceptionHandler
				 * (SWITCH, PSU, FAN, UPS_NMC, UPS) are the ones getExceptionHandlerByComponentType
				 * can match.
				 */
				UPS(DbObjectTypeEnum.UPS, "ups", UPS.class,"UPS",new UPSMessageExceptionHandler()),
				ATS(DbObjectTypeEnum.ATS, "ats",ATS.class,FeatureSupport.Feature.ATS),
				SUPPORT_CENTER(DbObjectTypeEnum.SUPPORT_CENTER, "support_center",SupportCenter.class,FeatureSupport.Feature.SupportCenter),
				SUPPORT_CENTER_STATUS(DbObjectTypeEnum.SUPPORT_CENTER_STATUS,"support_center_status",SupportCenterStatus.class,FeatureSupport.Feature.SupportCenter),
				HOST_RATE_LIMIT_GROUP(DbObjectTypeEnum.PERF_CLASS, "performance_class",HostRateLimitGroup.class,FeatureSupport.Feature.QosPerformenceClass,new HostRateLimitGroup.UpdateTask()),
				EVENT_SEVERITY(DbObjectTypeEnum.EVENT_SEVERITY, "severity", EventSeverity.class),
				EVENT_DEF("event_list_def ", "event_def", EventDef.class),
				EVENT_OBJECT_TYPE(DbObjectTypeEnum.EVENT_OBJECT_TYPE, "object_type", EventObjectType.class),
				
				//Following object types are not fetched by the objects manager
				EVENT(Event.class),
				/**
				 * EVENT and SINGLE_LUN_MAPPING use the class-only constructor: empty command and
				 * tag, not fetched, and looked up only among the system's preloaded objects.
				 */
				SINGLE_LUN_MAPPING(LunMap.class),
				SYS_DEFS("defs_get search=MAX","sys_defs",SysDefs.class),
				FC_DETECT("","fc_remote_port",FCRemotePort.class);

		/**
		 * When non-null this is the query passed to performCall and it alone decides
		 * fetchedByObjectsManager; fetchCommand is sent instead only when it is null.
		 */
		private DbObjectTypeEnum dbObjectType;
		private String fetchCommand;
		/**
		 * Name of the response parameter whose value is the collection of per-object parameter
		 * maps.
		 */
		private String typeTag;
		private Class typeClass;
		private Feature feature;
		/**
		 * Last applied change index for this type; 0 means a fetched type is not loaded. It lives
		 * on the enum constant, so it is shared by every SystemState rather than kept per system.
		 */
		private int changeIndex;
		/**
		 * Set by the main constructor to whether dbObjectType is non-null, and forced to false
		 * again by the class-only constructor.
		 */
		private boolean fetchedByObjectsManager = true;
		private AdditionalUpdatesActions additionalUpdatesAction = null;
		private String componentType;
		private MessageExceptionHandler exceptionHandler;
		/**
		 * Built by the main constructor from typeClass when no initializer is passed; every shown
		 * constructor passes null for it.
		 */
		private ObjectsInitializer objectInitializer;

		public boolean isFetchedByObjectsManager() {
			return fetchedByObjectsManager;
		}

		public ObjectsInitializer getObjectInitializer() {
			if (objectInitializer == null) {
				objectInitializer = new AnnotationsFirstInitializer(getClass());
			}
			return objectInitializer;
		}

		/**
		 * Delegates to the raw-command constructor with an empty command and tag and no feature;
		 * fetchedByObjectsManager is already false there and is set again here.
		 */
		ObjectType(Class typeClass) {
			this("", "", typeClass,null);
			this.fetchedByObjectsManager = false;
		}
		
		ObjectType(DbObjectTypeEnum dbObjectType, String typeTag,
				Class typeClass) {
			this(dbObjectType, typeTag, typeClass, (Feature) null);
		}
		
		/**
		 * The action is stored after delegation because the main constructor has no parameter for
		 * it; the hardware constructors below store their component type and handler the same way.
		 */
		ObjectType(DbObjectTypeEnum dbObjectType, String typeTag,
				Class typeClass, AdditionalUpdatesActions additionalUpdatesAction) {
			this(dbObjectType, typeTag, typeClass, (Feature) null);
			this.additionalUpdatesAction = additionalUpdatesAction;
		}
		
		ObjectType(DbObjectTypeEnum dbObjectType, String typeTag,
				Class typeClass,Feature feature) {
			this(dbObjectType, null, typeTag, typeClass, feature, null);
		}
		
		//For hardware components that have a component type and a message exception handler
		ObjectType(DbObjectTypeEnum dbObjectType, String typeTag,
				Class typeClass,String componentType,MessageExceptionHandler exceptionHandler) {
			this(dbObjectType, typeTag, typeClass, (Feature) null);
			this.componentType = componentType;
			this.exceptionHandler = exceptionHandler;
		}
		
		ObjectType(DbObjectTypeEnum dbObjectType, String typeTag,
				Class typeClass,Feature feature,String componentType,MessageExceptionHandler exceptionHandler) {
			this(dbObjectType, null, typeTag, typeClass, feature, null);
			this.componentType = componentType;
			this.exceptionHandler = exceptionHandler;
		}
		

		ObjectType(DbObjectTypeEnum dbObjectType, String typeTag,
				Class typeClass,Feature feature,AdditionalUpdatesActions additionalUpdatesAction) {
			this(dbObjectType, null, typeTag, typeClass, feature, null);
			this.additionalUpdatesAction = additionalUpdatesAction;
		}	

		ObjectType(String fetchCommand, String typeTag, Class typeClass) {
			this(fetchCommand, typeTag, typeClass, null);
		}

		ObjectType(String fetchCommand, String typeTag, Class typeClass,
				Feature feature) {
			this(null, fetchCommand, typeTag, typeClass, feature, null);
		}

		/**
		 * Every other constructor ends here; it records the fetch description, zeroes the change
		 * index and derives fetchedByObjectsManager from dbObjectType.
		 */
		ObjectType(DbObjectTypeEnum dbObjectType, String fetchCommand,String typeTag,
				Class typeClass,Feature feature,ObjectsInitializer initializer) {
			
			this.dbObjectType = dbObjectType;
			this.fetchCommand = fetchCommand;
			this.typeTag = typeTag;
			this.feature = feature;
			this.typeClass = typeClass;
			this.changeIndex = 0;
			if (initializer == null)
				objectInitializer = new AnnotationsFirstInitializer(typeClass);
			else
				objectInitializer = initializer;
			this.fetchedByObjectsManager = dbObjectType != null;
		}
		
		/**
		 * Checks against whatever system XIVState holds as current; a type without a feature
		 * returns true without consulting the system at all.
		 */
		public boolean isSupported() {
			return isSupported(XIVState.getCurrentSystem());
		}

		public boolean isSupported(SystemState system) {
			if (feature == null)
				return true;
			return feature.isSupported(system);
		}

		public String getFetchCommand() {
			return fetchCommand;
		}		

		public DbObjectTypeEnum getDbObjectType() {
			return dbObjectType;
		}
		
		public String getTypeTag() {
			return typeTag;
		}

		public Class getTypeClass() {
			return typeClass;
		}

		public int getChangeIndex() {
			return changeIndex;
		}

		public void setChangeIndex(int setChangeIndex) {
			changeIndex = setChangeIndex;
		}

		public String getComponentType() {
			return componentType;
		}

		public void setComponentType(String componentType) {
			this.componentType = componentType;
		}

		public MessageExceptionHandler getExceptionHandler() {
			return exceptionHandler;
		}
		
		/**
		 * @return if the objects are loaded on this system
		 */
		public boolean isObjectLoaded(){
			// Fetched types are loaded once a change index above 0 has been applied;
			// loadSpecificObject and doSetObjects raise 0 or negative values to at least 1, so a
			// successful full load always counts.
			if(isFetchedByObjectsManager()){
				return this.getChangeIndex() > 0;
			}else{
				// Other types count as loaded only when a current system exists, reports its data
				// as preloaded and has a collection for this type.
				SystemState currentSystem = XIVState.getCurrentSystem();
				return currentSystem!= null && currentSystem.isDataPreloaded() && currentSystem.getPreloadedObjectsByType(this) != null ;
				
			}
		}

		/**
		 * Matches on the DbObjectTypeEnum's toString, first in declaration order; constants
		 * without a DbObjectTypeEnum never match and an unknown string yields null.
		 */
		public static ObjectType findTypeByDbObjectType(String dbObjTypeStr) {
			for (ObjectType objectType : values()) {
				DbObjectTypeEnum dbObjType = objectType.getDbObjectType();
				if (dbObjType != null && dbObjType.toString().equals(dbObjTypeStr))
						return objectType;
			}
			return null;
		}

		public static MessageExceptionHandler getExceptionHandlerByComponentType(
				String compType) {
			// Inputs Util.isEmpty accepts yield null, a matching component type yields that
			// constant's own shared handler, and an unmatched one a new
			// OtherMessageExceptionHandler on each call.
			if(Util.isEmpty(compType))
				return null;
			for (ObjectType objectType : values()) {
				if(compType.equals(objectType.getComponentType()))
					return objectType.getExceptionHandler();
			}
			return new OtherMessageExceptionHandler();
		}

		/**
		 * run additional updates actions
		 * @param system
		 * @param result
		 */
		public void runAdditionalUpdatesActions(SystemState system,Collection<XIVAbstractObject> result) {
			// Exceptions from the action are logged and swallowed, so a failing action does not
			// stop getObjectsFromServer from returning the fetched objects.
			if(additionalUpdatesAction!=null)
			{
				try
				{
					additionalUpdatesAction.doAdditionalUpdates(system, result);
				}
				catch(Exception ex)
				{
					log.error(ex.getMessage(),ex);
				}
				
			}			
		}
	}

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static ObjectsManager instance = null;

	/**
	 * The outer map holds one inner map per ObjectType (see resetObjects), so objects.get(type) is
	 * non-null for any non-null type; inner maps key objects by unique id. Changes after
	 * construction go through the Swing event thread.
	 */
	private HashMap<ObjectType, HashMap<Object, XIVAbstractObject>> objects;
	private boolean loading = false;

	private ObjectsManager() {
		objects = new HashMap<ObjectType, HashMap<Object, XIVAbstractObject>>();
		resetObjects();
	}

	public static ObjectsManager getInstance() {
		if (instance == null)
			instance = new ObjectsManager();

		return instance;
	}

	/**
	 * A null type gives a fresh empty list. For fetched types the result is a new list copied from
	 * the store after any GUI wait, so callers may change it without touching the store.
	 */
	public Collection<XIVAbstractObject> getObjectsByType(ObjectType type) {
		if (type == null) {
			return new ArrayList<XIVAbstractObject>();
		}
		
		// types not fetched here are taken from the system's preloaded objects
		if(!type.isFetchedByObjectsManager()){
			SystemState currentSystem = XIVState.getCurrentSystem();
			if(currentSystem ==null)
				return EMPTY_LIST;
			// Returned as getPreloadedObjectsByType gives it, with no copy made here; it can be
			// null, which isObjectLoaded treats as not loaded.
			return currentSystem.getPreloadedObjectsByType(type);
		}
		

		// Only the event thread waits; other threads read whatever the store holds right now,
		// possibly an empty map.
		if (SwingUtilities.isEventDispatchThread()) {
			blockGuiUntilObjLoaded(type);
		}

		Collection<XIVAbstractObject> notValuesArray = new ArrayList<XIVAbstractObject>();
		notValuesArray.addAll((objects.get(type)).values());

		return notValuesArray;
	}

	public HashMap<Object, XIVAbstractObject> getObjectsMapByType(
			ObjectType type) {
		if (type == null) {
			return new HashMap<Object, XIVAbstractObject>();
		}

		// blockGuiUntilObjLoaded returns at once off the event thread, so only event-thread
		// callers wait; the returned map is a shallow copy of the store's map.
		blockGuiUntilObjLoaded(type);

		HashMap<Object, XIVAbstractObject> objectsMap = new HashMap<Object, XIVAbstractObject>();
		objectsMap.putAll((objects.get(type)));

		return objectsMap;
	}

	/**
	 * Counts through getObjectsByType, so it may wait on the event thread and copies the
	 * collection just to size it.
	 */
	public int getObjectsCountByType(ObjectType type) {
		return getObjectsByType(type).size();
	}

	private void blockGuiUntilObjLoaded(ObjectType type) {
		if (!SwingUtilities.isEventDispatchThread())
			return;
		
		SystemState currentSystem = XIVState.getCurrentSystem();
		// loadSpecificObject skips unsupported types, so their change index stays 0 and the wait
		// below would never see them loaded.
		if(!type.isSupported()){
			return;
		} else if (!ChangesPoller.getInstance().isMonitoringCurrentSystem() && XIVDesktop.getInstance().isCurrentlyInAllSystemsFrame()){
			return;
		} else if (!type.isObjectLoaded()) {
				// Requests the load, then waits in LayersManager until XIVConditionType sees the
				// type loaded; the result is applied through invokeLater, so it can only reach the
				// store while events keep being processed during that wait.
				ChangesPoller.getInstance().notifyLoadNeeded(Arrays.asList(type));
			LayersManager.getInstance().pumpGuiEventsUntilConditionMet(new XIVConditionType(type, currentSystem));
		}

	}

	/**
	 * Null type or id yields null. An id containing ":" is treated as a hardware component id and
	 * matched linearly against getComponentID, so that type's objects must be XIVHardwareObject
	 * instances; any other id is looked up directly in this manager's map for the type.
	 */
	public XIVAbstractObject getObjectByUniqueId(final ObjectType type,
			String uniqueId) {
		if (type == null || uniqueId == null)
			return null;

		blockGuiUntilObjLoaded(type);
		
		// Get Object by Component
		if (uniqueId.contains(":")) {
			log.warn("Searching for HW Object by Component ID type:"
					+ type.toString() + " component ID:" + uniqueId);
			return getObjectByFilter(type, uniqueId,
					new ObjectsFilter() {
						@Override
						public boolean doesObjectMatchCriteria(
								XIVAbstractObject obj, Object searchVal) {
							return ((XIVHardwareObject) obj).getComponentID()
									.equals(searchVal);
						}
					});

		} else
			return (objects.get(type)).get(uniqueId);
	}

	/**
	 * Picks the first ObjectType, in declaration order, whose map holds the first id, then looks
	 * up every id in that same map, so ids absent there add null elements. Empty input, or a first
	 * id found in no map, gives null.
	 */
	private Collection<XIVAbstractObject> findObjectsByUniqueIdsWithoutPrefix(
			Collection<String> ids) {
		ObjectType[] values = ObjectType.values();

		if(ids.isEmpty())
			return null;
		
		String firstId = ids.iterator().next();

		for (ObjectType objectType : values) {
			if (objects.get(objectType).get(firstId)!= null){
				Collection<XIVAbstractObject> list = new ArrayList<XIVAbstractObject>();
				for (String id : ids) {
					list.add(objects.get(objectType).get(id));
				}
				return list;
			}
		}
		
		return null;
	}

	/**
	 * Result order is all unprefixed matches first, then prefixed ones in input order; a prefixed
	 * id whose object is missing, or whose prefix maps to no ObjectType, is left out.
	 */
	public Collection<XIVAbstractObject> findObjectsByUniqueIds(
			Collection<String> ids) {
		//Split id to those with prefix and those without
		List<String> idsWithoutPrefix = new ArrayList<String>();
		List<String> idsWithPrefix = new ArrayList<String>();		
		
		for(String id:ids){
			String preFix = PrefixObjectType.extractPrefixFromId(id);
			if(preFix==null)
				idsWithoutPrefix.add(id);
			else{
				idsWithPrefix.add(id);
			}
		}
		
		//Find by id without prefix
		Collection<XIVAbstractObject> returnList = findObjectsByUniqueIdsWithoutPrefix(idsWithoutPrefix);		
		// The helper returns null for empty input or no match; a fresh list lets the prefixed
		// lookups below append to it.
		if(returnList==null)
			returnList = new ArrayList<XIVAbstractObject>();
		
		//Find by id with Prefix
		for(String id:idsWithPrefix){
			String preFix = PrefixObjectType.extractPrefixFromId(id);
			// For SNAPSHOT_GROUP and VOLUME_SET the type is null, and a HashMap lookup with a null
			// key finds nothing here, so those ids are skipped.
			HashMap<Object, XIVAbstractObject> objectsOfType = objects.get(PrefixObjectType.getTypeFromPrefix(preFix));
			if(objectsOfType!=null){				
				// The store keys these objects without the prefix: "Vol-12" is looked up as "12"
				// in the VOLUME map.
				XIVAbstractObject obj = objectsOfType.get(id.substring(preFix.length()));
				if(obj!=null)
					returnList.add(obj);
			}
		}
		
		return returnList;
	}

	/**
	 *  some object types have a PREFIX for their unique id
	 */
	public enum PrefixObjectType {		
		/**
		 * Order matters to extractPrefixFromId, which returns the first prefix an id starts with;
		 * SNAPSHOT_GROUP and VOLUME_SET map to no ObjectType, so their ids are recognised but not
		 * resolved.
		 */
		CG("CG-",ObjectType.CG),
		CLUSTER("Cluster-",ObjectType.CLUSTER),
		POOL("PL-",ObjectType.POOL),
		SNAPSHOT_GROUP("SnapshotG-",null),
		VOLUME("Vol-",ObjectType.VOLUME),
		VOLUME_SET("VS-",null),
		USER_GROUP("UserGroup-",ObjectType.USER_GROUP);
		
		String prefix;
		ObjectType type;

		PrefixObjectType(String prefix,ObjectType type){
			this.prefix = prefix;
			this.type = type;
		}

		public String getPrefix() {
			return prefix;
		}

		public ObjectType getType() {
			return type;
		}
		
		public int getPrefixLength(){
			return prefix.length();
		}
		
		/**
		 * Returns the prefix of the first constant mapped to the given type, or null for types
		 * without a prefix.
		 */
		public static String getPrefixFromType(ObjectType type){
			for(PrefixObjectType prefixObjectType : values()){
				if(type.equals(prefixObjectType.getType()))
					return prefixObjectType.getPrefix();
			}
			return null;
		}
		
		public static ObjectType getTypeFromPrefix(String prefix) {
			for(PrefixObjectType prefixObjectType : values()){
				if(prefixObjectType.getPrefix().equals(prefix))
					return prefixObjectType.getType();
			}

			return null;
		}

		/**
		 * Case-sensitive startsWith check; an id starting with none of the prefixes gives null,
		 * which findObjectsByUniqueIds treats as unprefixed.
		 */
		public static String extractPrefixFromId(String id) {
			for(PrefixObjectType prefixObjectType : values()){
				if(id.startsWith(prefixObjectType.getPrefix()))
					return prefixObjectType.getPrefix();
			}
			
			return null;
		}
	}

	/**
	 * Gives every ObjectType its own empty inner map, including types not fetched here, which
	 * keeps objects.get(type) non-null everywhere.
	 */
	private void resetObjects() {
		objects.clear();
		for (ObjectType type : ObjectType.values()) {
			objects.put(type, new HashMap<Object, XIVAbstractObject>());
		}
	}

	// fetchs the object from system
	void loadSpecificObject(final SystemState system, final ObjectType type) {
		// Already-loaded types are skipped; the check uses the change index shared by all systems,
		// not anything held by the passed system.
		if(type.isObjectLoaded())
			return;
		// The fetch runs on the calling thread; only applying the result is moved to the event
		// thread.
		if (type.isFetchedByObjectsManager() && type.isSupported(system)) {
			// fetches objects and set the change index
			final int[] changeIndexToFill = new int[1];
			
			System.out.println(">"+type+" "+system.getMachineName());
			
			final Collection<XIVAbstractObject> objs;
			// The one-element array is the out-parameter that getObjectsFromServer fills with the
			// response's last change index.
			objs = getObjectsFromServer(system,type,changeIndexToFill);

			// A failed fetch leaves the change index at 0, so the type stays unloaded and
			// collectUnloadedObjects will list it again.
			if(objs==null)
				return;

			// A negative index such as -1 becomes 1, so the type still reads as loaded once
			// applied.
			if(changeIndexToFill[0] < 0 ) {
				changeIndexToFill[0] = 1;
			}
			final int changeIndex = changeIndexToFill[0];

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// Results fetched for a system the user has since left are dropped.
					if(system != XIVState.getCurrentSystem())
						return;
					// Already on the event thread here, so setObjects applies the objects at once.
					setObjects(type, objs, changeIndex, system);
				}
			});
		}

	}

	/**
	 * call the server to authenticate the user
	 * @param system
	 * @throws Exception 
	 */
	void authenticateUser(SystemState system) throws Exception {
		log.debug("authnticating user in "+system.getMachineName());
		

		Map<String, String> params = new HashMap<String, String>();
		
		//From version 10.1 events are requested with the authentication
		if(system.isSupportingVersion(SystemState.Version.Version_10_1)){
			params.put("event", "yes");							
		}
		// Below 10.2 the credentials go in the call: the last user name from XIVProperties,
		// quoted, and the password held in XIVState; from 10.2 on neither is sent.
		if (!system.isSupportingVersion(SystemState.Version.Version_10_2)) {
			String username = XIVProperties.getInstance().getProperty("last_user");
			params.put("user", StorageUtil.addQuoteToName(username));
			params.put("password", XIVState.s_userPass);			
		} 
		
		// perform user authenticate.
		MishmashMapResponse response = MishmashManager.getInstance().performCall(
				system.getUniqueId(), "user_authenticate ", params);

		// The title is set before the status check, so it changes even when authentication fails.
		LayersManager.getInstance().getMainFrame().setTitle("XIV Storage Management");
		// check the response
		if (response.getStatus() != 0) {
			log.error("couldn't get user_authenticate  "
					+ response.getStatusStr()	);	
			throw new Exception("Authenticate User Failed.");
		}
			
		// get the user category and group from the response
		IMsmsParameterValue msmsCategoryParameterValue = response.get("category");
		IMsmsParameterValue msmsUserGroupParameterValue = response.get("user_group");
		
		String category = (String) msmsCategoryParameterValue.getValue();
		String userGroup = (String) msmsUserGroupParameterValue.getValue();

		// An empty category counts as failed authentication; the user group is stored as returned
		// with no check.
		if(Util.isEmpty(category)){
			log.error("user category is empty. msms response from user_authenticate="+response);
			throw new Exception("Authenticate User Failed. user category is empty");
		}
		
		// The category sets both the stored user category and the mode the system is switched to.
		system.setUserCatagory(category);
		system.setUserGroup(userGroup);
		system.setModeBasedOnCategory(category);	
	
	}	

	/**
	 * @return list of objects from server or null if there was an error
	 */
	public Collection<XIVAbstractObject> getObjectsFromServer(SystemState system,ObjectType type,int[] changeIndex) {

		// Local list for the caller, distinct from the store field of the same name.
		Collection<XIVAbstractObject> objects = new ArrayList<XIVAbstractObject>();
		MishmashMapResponse response = null;

		// Types with a DbObjectTypeEnum are queried by it; otherwise the raw fetch command is
		// sent. loadSpecificObject never reaches the second branch because such types count as not
		// fetched, so it serves callers that pass them here directly.
		if(type.getDbObjectType() !=null){
			response = MishmashManager.getInstance().performCall(system.getUniqueId(),type.getDbObjectType());
		} else{
			String fetchCommand = type.getFetchCommand();
			response = MishmashManager.getInstance().performCall(system.getUniqueId(),fetchCommand);
		}
		// Null signals failure; callers tell it apart from an empty list, which is a successful
		// fetch with no objects.
		if (response==null) {
			log.error("couldn't get " + type.getTypeTag() + " response is null ");
			return null;
		}

		// check the response
		if (response.getStatus() != 0) {
			log.error("couldn't get " + type.getTypeTag() + ": "
					+ response.getStatusStr());
			return null;
		}

		// get the objects from response.
		// objects are in param called tag
		IMsmsParameterValue msmsParameterValue = response.get(type
				.getTypeTag());
		//  if there are some objects in the response
		if (msmsParameterValue != null) {

			// The tag's value is cast to a collection of per-object parameter maps; each map
			// becomes one object through ObjectsHelper, and maps it returns null for are dropped.
			Collection<Map<String, IMsmsParameterValue>> objsParamsList = (Collection<Map<String, IMsmsParameterValue>>) msmsParameterValue
					.getValue();

			for (Map<String, IMsmsParameterValue> objParams : objsParamsList)  {
				
				XIVAbstractObject oneObj = ObjectsHelper.createObjectByType(type, objParams);
				if (oneObj != null) {
					objects
							.add(oneObj);
				}
			}
		}		

		// get the change index because we need it to poll starting from it
		if(changeIndex!=null){
			// If getLastChangeIndex throws, 1 is used so the type still counts as loaded.
			try {
				changeIndex[0] = response.getLastChangeIndex();
			} catch (Exception e) {
				changeIndex[0] = 1;
			}
		}	
		
		// The additional actions see the finished list before it is returned, on every successful
		// fetch, including an empty one.
		type.runAdditionalUpdatesActions(system,objects);
		return objects;
	}

	
	//Creates objects from given response. Assume the response contains only objects of the ObjectType
	public Collection<XIVAbstractObject> createObjectsFromResponse(ObjectType type, MishmashMapResponse response) {

		// Same parsing as getObjectsFromServer, but with no status check, no change index and no
		// additional actions; a response without the tag gives an empty list.
		Collection<XIVAbstractObject> objects = new ArrayList<XIVAbstractObject>();
		
		// get the objects from response.
		// objects are in param called tag
		IMsmsParameterValue msmsParameterValue = response.get(type
				.getTypeTag());
		
		//  if there are some objects in the response
		if (msmsParameterValue != null) {

			Collection<Map<String, IMsmsParameterValue>> objsParamsList = (Collection<Map<String, IMsmsParameterValue>>) msmsParameterValue
					.getValue();

			for (Map<String, IMsmsParameterValue> objParams : objsParamsList) {
				
				XIVAbstractObject oneObj = ObjectsHelper.createObjectByType(type, objParams);
				if (oneObj != null) {
					objects
							.add(oneObj);
				}
			}
		}
		
		return objects;
		
	}
	
	/**
	 * Ignores a null type or collection; on the event thread the objects are applied at once,
	 * otherwise through invokeLater.
	 */
	private void setObjects(final ObjectType type,
			final Collection<XIVAbstractObject> objs, final int changeIndex,
			final SystemState system) {

		if (type == null || objs == null)
			return;

		if (SwingUtilities.isEventDispatchThread()) {
			doSetObjects(type, objs, changeIndex, system);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					doSetObjects(type, objs, changeIndex, system);
				}
			});

		}
	
	}

	private void doSetObjects(ObjectType type,
			Collection<XIVAbstractObject> objs, int changeIndex,
			SystemState system) {
		// Skipped if the user switched systems since the call was queued.
		if(system != XIVState.getCurrentSystem())
			return;
		
		// On the event thread clearObjects runs synchronously, so the old objects are gone before
		// the new ones are put.
		clearObjects(type);
		
		// Index 0 is raised to 1 to mark the type loaded without touching the system's next
		// change. Otherwise the system's next change drops to the smallest index seen, or is set
		// when negative: with next change 500, an index of 300 sets it to 300 while 700 leaves it
		// at 500.
		if(changeIndex==0)
			changeIndex = 1;
		else if (changeIndex < system.getNextChange() || system.getNextChange() < 0) {
			log.info("setting system next change to " + changeIndex + " for type " + type);
			system.setNextChange(changeIndex);
		}		
		
		type.setChangeIndex(changeIndex);
		
		for (XIVAbstractObject obj : objs) {
			try {
				
				// Objects sharing a unique id overwrite each other, so the last one in the
				// collection stays.
				if (obj.getUniqueId() != null) {
					(objects.get(type)).put(obj.getUniqueId(), obj);
				}
				else {
					// An object without a unique id is stored under the system's current next
					// change value instead.
					log.error("unique id for " + type + " obj=" + obj + " is null");
					(objects.get(type)).put(system.getNextChange(), obj);
				}
				
			} catch (Exception e) {
				// A getUniqueId failure drops only that object; the rest of the load continues.
				log.error("failed getting unique id for " + type + " obj=" + obj);
			}
		}
	}

	/**
	 * Clears only the store map; the change index is left as it is, so a cleared type still reads
	 * as loaded until its index is reset.
	 */
	public void clearObjects(final ObjectType type) {
		if (type== null)
			return;

		if (SwingUtilities.isEventDispatchThread()) {
			doClearObjects(type);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					doClearObjects(type);
				}

			});
		}
	}
	
	private void doClearObjects(ObjectType type) {
		(objects.get(type)).clear();
	}
	
	/**
	 * Off the event thread the clear is queued while the zeroed change index takes effect at once,
	 * so each type reads as unloaded immediately.
	 */
	public void resetAllObjects() {
		for (ObjectType type : ObjectType.values()) {
			getInstance().clearObjects(type);
			type.setChangeIndex(0);
		}
	}

	/**
	 * Ignores a null type or object; applied at once on the event thread, otherwise queued.
	 */
	public void addObject(final ObjectType type, final XIVAbstractObject obj,
			final int changeIndex, final SystemState system) {

		if (type == null || obj == null)
			return;

		if (SwingUtilities.isEventDispatchThread()) {
			doAddObject(type, obj, changeIndex, system);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					doAddObject(type, obj, changeIndex, system);
				}
			});
		}

	}

	private void doAddObject(ObjectType type, XIVAbstractObject obj,
			int changeIndex, SystemState system) {
		
		if(system != XIVState.getCurrentSystem())
			return;
		
		// An existing object is left in place and the change index is not advanced; replacing an
		// object goes through updateObject.
		if(isObjectExists(type, obj.getUniqueId(),system)){
			return;
		}
		
		// Fetched types go into the store; other types are appended to the system's preloaded
		// objects.
		if (type.isFetchedByObjectsManager()) {
		(objects.get(type)).put(obj.getUniqueId(), obj);
		}else{
			system.addToPreloadedObjects(type, obj);
		}
		// The type takes the given index even when it is lower than the current one.
		type.setChangeIndex(changeIndex);
	}

	public void removeObject(final ObjectType type, final XIVAbstractObject obj,
			final int changeIndex, final SystemState system) {

		if (type == null || obj == null)
			return;

		// Queued even when already on the event thread, so the object is still visible right after
		// this returns.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				doRemoveObject(type, obj, changeIndex, system);
			}
		});

	}

	private void doRemoveObject(ObjectType type, XIVAbstractObject obj,
			int changeIndex, SystemState system) {

		if (XIVState.getCurrentSystem() != system)
			return;
		if (type.isFetchedByObjectsManager()) {
			(objects.get(type)).remove(obj.getUniqueId());
		}else{
			Collection<XIVAbstractObject> preloadedObjectsByType = system.getPreloadedObjectsByType(type);
			if(preloadedObjectsByType!=null){
				// Only the first preloaded object with the same unique id is removed.
				for(Iterator<XIVAbstractObject> it = preloadedObjectsByType.iterator();it.hasNext();){
					XIVAbstractObject preloadedObj = it.next();
					if(preloadedObj.getUniqueId().equals(obj.getUniqueId())){
						it.remove();
						break;
					}
				}
			}
			
		}
		type.setChangeIndex(changeIndex);
	}

	public void updateObject(final ObjectType type, final XIVAbstractObject obj,
			final int changeIndex, final SystemState system) {

		if (type == null || obj == null)
			return;

		// Always queued, as in removeObject.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				doUpdateObject(type, obj, changeIndex, system);
			}
		});
	}

	private void doUpdateObject(ObjectType type, XIVAbstractObject obj,
			int changeIndex, SystemState system) {
		if (XIVState.getCurrentSystem() != system)
			return;
		
		// Removing first lets the new object replace the old one instead of being rejected by
		// doAddObject's existence check.
		if(isObjectExists(type, obj.getUniqueId(),system)){
					doRemoveObject(type, obj, changeIndex, system);				
		}
		
		doAddObject(type, obj, changeIndex, system);
		type.setChangeIndex(changeIndex);

	}
	
	/**
	 * Fetched types check the store's keys; other types scan the system's preloaded objects, where
	 * a missing collection means no match.
	 */
	public boolean isObjectExists(ObjectType type,Object uniqueId,SystemState system){
		if(type.isFetchedByObjectsManager()){
			return objects.get(type).containsKey(uniqueId);
		}else{
			Collection<XIVAbstractObject> preloadedObjectsByType = system.getPreloadedObjectsByType(type);
			if(preloadedObjectsByType!=null){
				for(XIVAbstractObject xivAbstractObject : preloadedObjectsByType){
					if(xivAbstractObject.getUniqueId().equals(uniqueId))
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Scans through getObjectsByType, so it can wait on the event thread; names are compared with
	 * equals, which is case-sensitive.
	 */
	public XIVLogicalObject getObjectByName(ObjectType objectType, String name) {
		Collection<XIVAbstractObject> col = getObjectsByType(objectType);
		for (XIVAbstractObject obj : col) {
			// check if the right object
			if (!(obj instanceof XIVLogicalObject))
				return null;

			// check if have the same name
			if (((XIVLogicalObject) obj).getName().equals(name))
				return (XIVLogicalObject) obj;

		}
		return null;
	}
	
	/**
	 * Returns the first match or null; for fetched types the scan follows the copied HashMap
	 * values, whose order is unspecified.
	 */
	public XIVAbstractObject getObjectByFilter(ObjectType objectType,
			Object searchVal, ObjectsFilter filter) {
		Collection<XIVAbstractObject> col = getObjectsByType(objectType);
		for (XIVAbstractObject obj : col) {
			if (filter.doesObjectMatchCriteria(obj, searchVal))
				return obj;
		}
		return null;
	}
	
	/**
	 * Collects every match into a new list; the filter alone decides how searchVal is compared.
	 */
	public Collection<XIVAbstractObject> getObjectsByFilter(
			ObjectType objectType, Object searchVal, ObjectsFilter filter) {
		Collection<XIVAbstractObject> objs = new ArrayList<XIVAbstractObject>();
		Collection<XIVAbstractObject> col = getObjectsByType(objectType);
		for (XIVAbstractObject obj : col) {
			if (filter.doesObjectMatchCriteria(obj, searchVal))
				objs.add(obj);
		}
		return objs;
	}
	
	public boolean isLoading() {
		return loading;
	}

	/**
	 * Walks types in declaration order and returns the first one not loaded, including types not
	 * fetched here and types unsupported on the system; null when all are loaded.
	 */
	public ObjectType getNextUnloadedObject() {
		ObjectType[] values = ObjectType.values();

		for (int i = 0; i < values.length; i++) {
			if (!values[i].isObjectLoaded()) {
				return values[i];
			}
		}
		return null;
	}

	/**
	 * Unlike getNextUnloadedObject, keeps only fetched types supported on the given system; the
	 * loaded check itself still ignores the system.
	 */
	public ArrayList<ObjectType> collectUnloadedObjects(SystemState system) {
		ArrayList<ObjectType> list = new ArrayList<ObjectType>();
		ObjectType[] values = ObjectType.values();
				
		for (int i = 0; i < values.length; i++) {
			if(values[i].isFetchedByObjectsManager() && values[i].isSupported(system) &&  !values[i].isObjectLoaded())
				list.add(values[i]);
		}
		return list;
	}
	
	public void printLoadedObjects() {
		ObjectType[] values = ObjectType.values();
		System.out.println("----------------------------------------------------");
		for (int i = 0; i < values.length; i++) {
			// All types print on one line, with unloaded ones marked by the X run.
			System.out.print(values[i]+" : "+(values[i].isObjectLoaded() ? "loaded, " : "XXXXXXXX, "));
		}
		System.out.println("----------------------------------------------------");
	}

	/**
	 * Condition for the GUI wait; it keeps the system it was created for but checks only whether
	 * the type reads as loaded.
	 */
	class XIVConditionType implements XIVCondition {
		ObjectType type;

		private SystemState systemState;

		private XIVConditionType(ObjectType type, SystemState systemState) {
			this.type = type;
			this.systemState = systemState;
		}


		@Override
		public boolean isConditionMet() {
			return type.isObjectLoaded();
		}

		@Override
		public String toString() {
			return " type condition:" + type;
		}

	}

}
