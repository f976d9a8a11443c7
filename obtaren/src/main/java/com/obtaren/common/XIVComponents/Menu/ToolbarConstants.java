/*
 * Defines string keys that name why an item is unavailable. Each value is spelled exactly like its
 * field name, so a key can be compared with equals and still reads plainly in a log. The class has
 * no methods and no state. Every field is a public static final String set from a literal, so it
 * is a compile-time constant: the value is copied into each class that uses it, and those classes
 * must be recompiled if a value ever changes.
 */
package com.obtaren.common.XIVComponents.Menu;

/**
 * Holds constants only. It is never instantiated in the code shown, and nothing here stops a
 * caller from doing so.
 */
public class ToolbarConstants {
	//toolbar disabling causes
	public final static String NO_MAPPED_LUNS = "NO_MAPPED_LUNS";
	/**
	 * These two keys form an ordering pair; the two that follow repeat the pair for support
	 * centers.
	 */
	public final static String LOWEST_PRIORITY = "LOWEST_PRIORITY";
	public final static String HIGHEST_PRIORITY = "HIGHEST_PRIORITY";
	public final static String SUPPORT_CENTER_LOWEST_PRIORITY = "SUPPORT_CENTER_LOWEST_PRIORITY";
	public final static String SUPPORT_CENTER_HIGHEST_PRIORITY = "SUPPORT_CENTER_HIGHEST_PRIORITY";
	public final static String READ_ONLY = "READ_ONLY";
	public final static String DEMO_MODE = "DEMO_MODE";
	public final static String NOT_PERMITED = "NOT_PERMITED";
	public final static String TECH_USER = "TECH_USER";
	/**
	 * These keys form a nested family, with each suffix extending the one above it. Keep the names
	 * and their values exactly as they are, because a key only matches a string of identical
	 * spelling.
	 */
	public final static String PHASE10 = "PHASE10";
	public final static String PHASE10_1 = "PHASE10_1";
	public final static String PHASE10_2 = "PHASE10_2";
	public final static String PHASE10_2_1 = "PHASE10_2_1";
	public final static String PHASE10_2_2 = "PHASE10_2_2";
	/**
	 * These keys mean a required object of a given kind does not exist yet. The DM and MIRROR
	 * variants split the same conditions by kind and by whether any target is connected.
	 */
	public final static String NO_TARGETS_DEFINED = "NO_TARGETS_DEFINED";
	public final static String NO_DM_TARGETS_DEFINED = "NO_DM_TARGETS_DEFINED";
	public final static String NO_SUPPORT_CENTERS_DEFINED = "NO_SUPPORT_CENTERS_DEFINED";
	public final static String SUPPORT_CENTER_CONNECTED = "SUPPORT_CENTER_CONNECTED";
	public final static String SUPPORT_CENTER_CONNECTING = "SUPPORT_CENTER_CONNECTING";	
	public final static String SUPPORT_CENTER_NOT_CONNECTED = "SUPPORT_CENTER_NOT_CONNECTED";
	/**
	 * These keys mean a configured maximum has been reached; the MAX_ prefix is used the same way
	 * further down.
	 */
	public final static String MAX_USERS_REACHED = "MAX_USERS_REACHED";
	public final static String MAX_TARGETS_REACHED = "MAX_TARGETS_REACHED";
	public final static String MAX_REMOTE_PORTS_REACHED = "MAX_REMOTE_PORTS_REACHED";
	public final static String MAX_VOLUMES_REACHED = "MAX_VOLUMES_REACHED";
	public final static String MAX_USER_GROUPS_REACHED = "MAX_USER_GROUPS_REACHED";
	public final static String UNCLEARED_ALERTING_EVENTS_EXIST = "UNCLEARED_ALERTING_EVENTS_EXIST";
	public final static String NO_SMTP_GATEWAYS_EXIST = "NO_SMTP_GATEWAYS_EXIST";
	/**
	 * These keys depend on the current selection rather than on system state.
	 */
	public final static String NO_ITEM_SELECTED = "NO_ITEM_SELECTED";
	public final static String MULTI_SELECT = "MULTI_SELECT";
	public final static String NO_POOLS_DEFINED = "NO_POOLS_DEFINED";
	public final static String MAX_CGS_REACHED = "MAX_CGS_REACHED";
	public final static String NO_TARGETS_DM = "NO_TARGETS_DM";
	public final static String NO_CONNECTED_TARGETS_DM = "NO_CONNECTED_TARGETS_DM";
	public final static String NO_TARGETS_MIRROR = "NO_TARGETS_MIRROR";
	public final static String NO_CONNECTED_TARGETS_MIRROR = "NO_CONNECTED_TARGETS_MIRROR";
	
	/**
	 * These keys are for a destination that is still in use, so removing it would leave a
	 * reference dangling.
	 */
	public final static String DEST_EVENT_ALERTING = "DEST_EVENT_ALERTING";
	public final static String DEST_IS_PART_OF_GROUP = "DEST_IS_PART_OF_GROUP";
	public final static String DEST_APPEAR_IN_RULE = "DEST_APPEAR_IN_RULE";
	public final static String MAX_DESTINATIONS_REACHED = "MAX_DESTINATIONS_REACHED";
	
	/**
	 * This block mirrors the destination keys above for destination groups, plus one key about
	 * adding a group to an automatic view.
	 */
	public final static String DEST_GROUP = "DEST_GROUP";
	public final static String DEST_GROUPS_EVENT_ALERTING = "DEST_GROUPS_EVENT_ALERTING";
	public final static String DEST_GROUP_APPEAR_IN_RULE = "DEST_GROUP_APPEAR_IN_RULE";
	public final static String MAX_DESTINATIONS_GROUPS_REACHED = "MAX_DESTINATIONS_GROUPS_REACHED";
	public final static String CANT_ADD_GROUP_TO_AUTO_VIEW = "CANT_ADD_GROUP_TO_AUTO_VIEW";
	
	public final static String RULE_EVENT_ALERTING = "RULE_EVENT_ALERTING";
	
	/**
	 * These keys mean a gateway is still referenced by a destination, by alerting events or by
	 * another gateway.
	 */
	public final static String GATEWAY_USED_BY_DESTINATION = "GATEWAY_USED_BY_DESTINATION";
	public final static String GATEWAY_EVENT_ALERTING = "GATEWAY_EVENT_ALERTING";
	
	public final static String GATEWAY_USED_BY_SMS_GATEWAY = "GATEWAY_USED_BY_SMS_GATEWAY";
	public final static String MAX_POOLS_REACHED = "MAX_POOLS_REACHED";
	public final static String MAX_MIRRORS_AND_DM_REACHED = "MAX_MIRRORS_AND_DM_REACHED";
	
	public final static String MAX_HOSTS_REACHED = "MAX_HOSTS_REACHED";
	public final static String MAX_CLUSTERS_REACHED = "MAX_CLUSTERS_REACHED";
	public final static String MAX_SYSTEMS = "MAX_SYSTEMS";
	public final static String FAN_OR_PSU = "FAN_OR_PSU";
	
	/**
	 * These keys are declared as static final instead of final static. The modifier order has no
	 * effect on how they behave.
	 */
	public static final String SERVICE_NOT_READY = "SERVICE_NOT_READY";
	public static final String SERVICE_NOT_OK = "SERVICE_NOT_OK";
	
	/**
	 * These keys cover mirroring candidates and the relation between the selected volumes and
	 * LUNs, including whether collapsed mapping or unmapping is allowed.
	 */
	public static final String NO_OBJECTS_FOR_MIRRORING = "NO_OBJECTS_FOR_MIRRORING";
	public static final String NO_VOLS_AND_CGS_FOR_MIRRORING = "NO_VOLS_AND_CGS_FOR_MIRRORING";
	public static final String SELECTED_LUNS_BELONG_TO_CLUSTER = "SELECTED_LUNS_BELONG_TO_CLUSTER";
	public static final String ALL_SELECTED_LUNS_EMPTY = "ALL_SELECTED_LUNS_EMPTY";
	public static final String NOT_ALL_SELECTED_LUNS_EMPTY = "NOT_ALL_SELECTED_LUNS_EMPTY";
	public static final String VOL_AND_LUNS_NOT_EQUAL_OR_MORE_THAN_ONE_LUNS = "VOL_AND_LUNS_NOT_EQUAL_OR_MORE_THAN_ONE_LUNS";
	public static final String VOL_AND_LUNS_ARE_NOT_EQUAL = "VOL_AND_LUNS_ARE_NOT_EQUAL";
	public static final String NO_SELECTED_VOLS = "NO_SELECTED_VOLS";
	public static final String NO_SELECTED_LUNS = "NO_SELECTED_LUNS";
	public static final String LUN_COLLAPSE_MAP_NOT_ALLOWED = "LUN_COLLAPSE_MAP_NOT_ALLOWED";
	public static final String LUN_COLLAPSE_UNMAP_NOT_ALLOWED = "LUN_COLLAPSE_UNMAP_NOT_ALLOWED";
	
	/**
	 * These keys cover iSCSI ports.
	 */
	public static final String NO_ISCSI_PORT = "NO_ISCSI_PORT";
	public static final String ALL_PORTS_HAVE_IPI = "ALL_PORTS_HAVE_IPI";
	
	/**
	 * These keys describe a command list: the ends of its order, nothing selected, nothing
	 * present, and a missing source or target system.
	 */
	public static final String HIGHEST_COMMAND = "HIGHEST_COMMAND";
	public static final String LOWEST_COMMAND = "LOWEST_COMMAND";
	public static final String NO_COMMAND_SELECTED = "NO_COMMAND_SELECTED";
	public static final String NO_COMMANDS = "NO_COMMANDS";
	public static final String NO_SOURCE_SYSTEM_SELECTED = "NO_SOURCE_SYSTEM_SELECTED";
	public static final String NO_TARGET_SYSTEM_DEFINED = "NO_TARGET_SYSTEM_DEFINED";
	
	/**
	 * This key means the requested operation is already running.
	 */
	public static final String ALREADY_DURING_PROGRESS = "ALREADY_DURING_PROGRESS";
}
