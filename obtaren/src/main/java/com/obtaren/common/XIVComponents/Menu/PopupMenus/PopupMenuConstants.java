/*
 * Declares a flat set of public static final String constants and no methods, so it holds no state
 * and needs no call order; other code reads the values through the class name. The file's own
 * comments sort them into sub menus, main menus, tree menu values and disabled-menu reasons,
 * followed by short-prefixed groups whose values are mostly mixed-case words. Each initializer is
 * a string literal, so each field is a compile-time constant that Java copies into every class
 * referencing it; a changed value reaches those classes only when they are recompiled. Several
 * fields share one value, so anything keyed on the string alone treats them as one key.
 */
package com.obtaren.common.XIVComponents.Menu.PopupMenus;

/**
 * No constructor is declared, so Java adds a public no-argument one; an instance would carry
 * nothing, since every member is a static final field meant to be read as PopupMenuConstants.NAME.
 */
public class PopupMenuConstants {
	// Sub Menues
	public static final String MENU_CREATE_MIRROR = "MENU_CREATE_MIRROR";
	/**
	 * In this group, as in most of the menu keys below, each value spells out the field's own name
	 * exactly, so a string seen at run time leads straight back to its field; the few entries
	 * whose value differs from the name are noted where they occur.
	 */
	public static final String MENU_CREATE_MIRROR_FROM_VOL = "MENU_CREATE_MIRROR_FROM_VOL";
	public static final String MENU_CREATE_MIRROR_FROM_CG = "MENU_CREATE_MIRROR_FROM_CG";
	public static final String MENU_CREATE_SYNC_MIRROR = "MENU_CREATE_SYNC_MIRROR";
	public static final String MENU_CREATE_ASYNC_MIRROR = "MENU_CREATE_ASYNC_MIRROR";
	public static final String MENU_CREATE_DM = "MENU_CREATE_DM";
	
	
	// main menus
	public static final String MENU_ADD = "MENU_ADD";
	/**
	 * MENU_ADD_CLUSTER and MENU_CREATE_CLUSTER hold different strings, so a handler comparing with
	 * equals sees them as two separate actions even though both concern a cluster.
	 */
	public static final String MENU_ADD_CLUSTER = "MENU_ADD_CLUSTER";
	public static final String MENU_CREATE_CLUSTER = "MENU_CREATE_CLUSTER";
	public static final String MENU_ADD_HOST = "MENU_ADD_HOST";
	public static final String MENU_ADD_VOLUME = "MENU_ADD_VOLUME";
	/**
	 * The value "MENU_ADD_C_G" differs from MENU_ADD_CG's "MENU_ADD_CG" only by one underscore;
	 * both are distinct keys, so choosing the wrong field selects the other entry without any
	 * compile error.
	 */
	public static final String MENU_ADD_C_G = "MENU_ADD_C_G";
	public static final String MENU_ADD_POOL = "MENU_ADD_POOL";
	public static final String MENU_ADD_TARGET = "MENU_ADD_TARGET";
	public static final String MENU_ADD_SYSTEM = "MENU_ADD_SYSTEM";
	public static final String MENU_ADD_USER = "MENU_ADD_USER";
	public static final String MENU_ADD_USER_GROUP = "MENU_ADD_USER_GROUP";
	public static final String MENU_ADD_PORT_TO_IP = "MENU_ADD_PORT_TO_IP";
	public static final String MENU_ADD_VOLUMES_TO_POOL = "MENU_ADD_VOLUMES_TO_POOL";
	public static final String MENU_CONF_POOL_THRESHOLD = "MENU_CONF_POOL_THRESHOLD";
	public static final String MENU_SELECT_TARGET = "MENU_SELECT_TARGET";

	public static final String MENU_EDIT = "MENU_EDIT";
	public static final String MENU_SETTINGS = "MENU_SETTINGS";
	public static final String MENU_CONFIGURE = "MENU_CONFIGURE";
	/**
	 * The plain and remote FC test keys are separate values; one is a prefix of the other, so code
	 * that matches with startsWith("MENU_TEST_FC") would catch both.
	 */
	public static final String MENU_TEST_FC = "MENU_TEST_FC";
	public static final String MENU_TEST_FC_REMOTE = "MENU_TEST_FC_REMOTE";
	
	public static final String MENU_MAPPINGS = "MENU_MAPPINGS";
	
	public static final String MENU_PROPERTIES = "MENU_PROPERTIES";
	/**
	 * Each suffixed properties key is its own value, and none equals the bare MENU_PROPERTIES
	 * above; for example "MENU_PROPERTIES_C" and "MENU_PROPERTIES_CG" are different strings, so a
	 * prefix test on the shorter one would also match the longer.
	 */
	public static final String MENU_PROPERTIES_M = "MENU_PROPERTIES_M";
	public static final String MENU_PROPERTIES_C = "MENU_PROPERTIES_C";
	public static final String MENU_PROPERTIES_MIRROR = "MENU_PROPERTIES_MIRROR";
	public static final String MENU_PROPERTIES_DM = "MENU_PROPERTIES_DM";
	public static final String MENU_PROPERTIES_CS = "MENU_PROPERTIES_CS";
	public static final String MENU_PROPERTIES_P = "MENU_PROPERTIES_P";
	public static final String MENU_PROPERTIES_H = "MENU_PROPERTIES_H";
	public static final String MENU_PROPERTIES_CL = "MENU_PROPERTIES_CL";
	public static final String MENU_PROPERTIES_V = "MENU_PROPERTIES_V"; 
	public static final String MENU_PROPERTIES_CG = "MENU_PROPERTIES_CG";
	public static final String MENU_PROPERTIES_PORT = "MENU_PROPERTIES_PORT";
	public static final String MENU_PROPERTIES_UG = "MENU_PROPERTIES_UG";
	public static final String MENU_PROPERTIES_CH = "MENU_PROPERTIES_CH";
	
	/**
	 * Pool and volume resize are kept as two distinct keys rather than one resize key with an
	 * argument.
	 */
	public static final String MENU_RESIZE_POOL = "MENU_RESIZE_POOL";
	public static final String MENU_RESIZE_VOL = "MENU_RESIZE_VOL";
	
	
	public static final String MENU_DISBAND = "MENU_DISBAND";
	
	/**
	 * The bare delete key and its five suffixed variants are six different strings, so a handler
	 * for MENU_DELETE does not receive the volume, clone, CG, pool or CS variants unless it checks
	 * them too.
	 */
	public static final String MENU_DELETE = "MENU_DELETE";
	public static final String MENU_DELETE_VOL = "MENU_DELETE_VOL";
	public static final String MENU_DELETE_CLONE = "MENU_DELETE_CLONE";
	public static final String MENU_DELETE_CG = "MENU_DELETE_CG";
	public static final String MENU_DELETE_POOL = "MENU_DELETE_POOL";
	public static final String MENU_DELETE_CS = "MENU_DELETE_CS";
	
	
	public static final String MENU_REMOVE = "MENU_REMOVE";
	
	/**
	 * These six keys are unrelated single actions grouped only by position; each value again
	 * equals its field name.
	 */
	public static final String MENU_CHANGE_PASSWORD = "MENU_CHANGE_PASSWORD";
	public static final String MENU_ENABLE_LDAP = "MENU_ENABLE_LDAP";
	public static final String MENU_DISABLE_LDAP = "MENU_DISABLE_LDAP";
	public static final String MENU_XCLI_SESSION = "MENU_XCLI_SESSION";
	public static final String MENU_XIV_TOP = "MENU_XIV_TOP";
	public static final String MENU_FORMAT = "MENU_FORMAT";
	
	/**
	 * As with delete, the bare rename key is distinct from each of its five object-specific
	 * variants; "MENU_RENAME_CLONE" is also a prefix of "MENU_RENAME_CLONESET", which matters only
	 * for prefix matching.
	 */
	public static final String MENU_RENAME = "MENU_RENAME";
	public static final String MENU_RENAME_VOL = "MENU_RENAME_VOL";
	public static final String MENU_RENAME_POOL = "MENU_RENAME_POOL";
	public static final String MENU_RENAME_CG = "MENU_RENAME_CG";
	public static final String MENU_RENAME_CLONE = "MENU_RENAME_CLONE";
	public static final String MENU_RENAME_CLONESET = "MENU_RENAME_CLONESET";
	
	
	/**
	 * MENU_OVERWRITE_C and MENU_OVERWRITE_CS differ only by a trailing letter; an equals
	 * comparison separates them, a startsWith check on the first does not.
	 */
	public static final String MENU_TEST = "MENU_TEST";
	public static final String MENU_INITIALIZE = "MENU_INITIALIZE";
	public static final String MENU_OVERWRITE_C = "MENU_OVERWRITE_C";
	public static final String MENU_OVERWRITE_CS = "MENU_OVERWRITE_CS";
	
	
	
	/**
	 * The bare define key and its MGMT and VPN variants are three separate values.
	 */
	public static final String MENU_DEFINE = "MENU_DEFINE";
	public static final String MENU_DEFINE_MGMT = "MENU_DEFINE_MGMT";
	public static final String MENU_DEFINE_VPN = "MENU_DEFINE_VPN";
	
	/**
	 * These general activate and deactivate keys are distinct from the mirror and DM activate keys
	 * further down, so each needs its own handling.
	 */
	public static final String MENU_ACTIVATE = "MENU_ACTIVATE";
	public static final String MENU_DEACTIVATE = "MENU_DEACTIVATE";
	
	/**
	 * The destination and destination-group keys are separate; the first is a prefix of the
	 * second.
	 */
	public static final String MENU_DESTINATION = "MENU_DESTINATION";
	public static final String MENU_DESTINATION_GROUP = "MENU_DESTINATION_GROUP";
	
	/**
	 * MENU_ADD_CL differs from MENU_ADD_CLUSTER, so these cluster membership keys do not collide
	 * with the main add-cluster entry.
	 */
	public static final String MENU_ADD_CL = "MENU_ADD_CL";
	public static final String MENU_REMOVE_CL = "MENU_REMOVE_CL";
	public static final String MENU_MOVE_TO_CL = "MENU_MOVE_TO_CL";

	/**
	 * MENU_ADD_CG here holds "MENU_ADD_CG", a different string from MENU_ADD_C_G in the main menu
	 * group.
	 */
	public static final String MENU_CREATE_CG = "MENU_CREATE_CG";
	public static final String MENU_ADD_CG = "MENU_ADD_CG";
	public static final String MENU_REMOVE_CG = "MENU_REMOVE_CG";
	public static final String MENU_MOVE_CG = "MENU_MOVE_CG";
	
	/**
	 * Volume and CG moves into a pool are two keys, distinct from MENU_MOVE_CG above, whose value
	 * carries no pool suffix.
	 */
	public static final String MENU_MOVE_VOL_TO_POOL = "MENU_MOVE_VOL_TO_POOL";
	public static final String MENU_MOVE_CG_TO_POOL = "MENU_MOVE_CG_TO_POOL";
	
	public static final String MENU_CHANGE_LOCK_B  = "MENU_CHANGE_LOCK_B";
	
	/**
	 * Clone keys come in pairs: MENU_CLONE_* and MENU_CLONE_G_* hold different values for the same
	 * three actions, so each pair must be handled on both sides.
	 */
	public static final String MENU_CLONE_CREATE = "MENU_CLONE_CREATE";
	public static final String MENU_CLONE_CREATE_D = "MENU_CLONE_CREATE_D";
	public static final String MENU_CLONE_OVERWRITE= "MENU_CLONE_OVERWRITE";
	
	public static final String MENU_CLONE_G_CREATE = "MENU_CLONE_G_CREATE";
	public static final String MENU_CLONE_G_CREATE_D = "MENU_CLONE_G_CREATE_D";
	public static final String MENU_CLONE_G_OVERWRITE= "MENU_CLONE_G_OVERWRITE";
	
	/**
	 * The duplicate keys for clone and clone set end in _D, which sets them apart from the
	 * MENU_DUPLICATE_C and MENU_DUPLICATE_CS values further down.
	 */
	public static final String MENU_CLONE_DUPLICATE_D = "MENU_CLONE_DUPLICATE_D";
	public static final String MENU_CLONESET_DUPLICATE_D = "MENU_CLONESET_DUPLICATE_D";
	
	/**
	 * The change keys for clone and clone set are distinct; MENU_CLONE_RESTORE is a separate value
	 * from the volume and CG restore keys just below.
	 */
	public static final String MENU_CLONE_CHANGE_P= "MENU_CLONE_CHANGE_P";
	public static final String MENU_CLONESET_CHANGE_P= "MENU_CLONESET_CHANGE_P";
	public static final String MENU_CLONE_RESTORE= "MENU_CLONE_RESTORE";
	
	public static final String MENU_CLONE_RESTORE_VOL= "MENU_CLONE_RESTORE_VOL";
	public static final String MENU_CLONE_RESTORE_CG= "MENU_CLONE_RESTORE_CG";
	
	/**
	 * Lock and unlock exist for volumes and for clone sets as four separate keys; none equals
	 * MENU_CHANGE_LOCK_B above.
	 */
	public static final String MENU_VOLUME_LOCK = "MENU_VOLUME_LOCK";
	public static final String MENU_VOLUME_UNLOCK = "MENU_VOLUME_UNLOCK";
	
	public static final String MENU_CLONESET_LOCK = "MENU_CLONESET_LOCK";
	public static final String MENU_CLONESET_UNLOCK = "MENU_CLONESET_UNLOCK";
	
	/**
	 * Copy sources are told apart only by the value's last word, volume or clone.
	 */
	public static final String MENU_COPY_FROM_VOLUME = "MENU_COPY_FROM_VOLUME";
	public static final String MENU_COPY_FROM_CLONE = "MENU_COPY_FROM_CLONE";
	
	
	/**
	 * Adding to and removing from a mirrored CG use their own keys, distinct from MENU_ADD_CG and
	 * MENU_REMOVE_CG.
	 */
	public static final String MENU_ADD_TO_MIRRORED_CG = "MENU_ADD_TO_MIRRORED_CG";
	public static final String MENU_REMOVE_FROM_MIRRORED_CG = "MENU_REMOVE_FROM_MIRRORED_CG";
	
	// Mirror Menues
	public static final String MENU_ACTIVATE_MIRROR = "MENU_ACTIVATE_MIRROR";
	/**
	 * Each mirror action key ends in _MIRROR and is distinct from the general activate,
	 * deactivate, delete and configure keys above.
	 */
	public static final String MENU_DEACTIVATE_MIRROR = "MENU_DEACTIVATE_MIRROR";
	public static final String MENU_DELETE_MIRROR = "MENU_DELETE_MIRROR";
	public static final String MENU_CONFIGURE_MIRROR = "MENU_CONFIGURE_MIRROR";
	
	// DM Menues
	public static final String MENU_ACTIVATE_DM = "MENU_ACTIVATE_DM";
	/**
	 * The DM action keys parallel the mirror ones, with MENU_TEST_DM as an extra entry.
	 */
	public static final String MENU_DEACTIVATE_DM = "MENU_DEACTIVATE_DM";
	public static final String MENU_DELETE_DM = "MENU_DELETE_DM";
	public static final String MENU_TEST_DM = "MENU_TEST_DM";
	
	
	// Mirror Dialog Menues
	public static final String MENU_REVERSE_ROLE= "MENU_REVERSE_ROLE";
	/**
	 * MENU_REVERSE_ROLE and MENU_SWITCH_ROLES are separate values despite their close names.
	 */
	public static final String MENU_SWITCH_ROLES = "MENU_SWITCH_ROLES";
	public static final String MENU_CHANGE_SYNC_TYPE = "MENU_CHANGE_SYNC_TYPE";
	public static final String MENU_CHANGE_INTERVAL = "MENU_CHANGE_INTERVAL";
	public static final String MENU_CHANGE_RPO = "MENU_CHANGE_RPO";
	public static final String MENU_SYNC_NOW = "MENU_SYNC_NOW";
	/**
	 * Here the value is "MENU_SYNC_NOW_ADV", shorter than the field name; a string built from the
	 * field name would not match, so compare against the constant itself.
	 */
	public static final String MENU_SYNC_NOW_ADVANCED = "MENU_SYNC_NOW_ADV";
	
	
	public static final String MENU_MAP = "MENU_MAP";
	public static final String MENU_UNMAP = "MENU_UNMAP";
	/**
	 * These values are "MENU_ENABLE" and "MENU_DISABLE" without the LUN part, so any other key
	 * with that exact text would be the same key; they stay distinct from "MENU_ENABLE_LDAP" and
	 * "MENU_DISABLE_LDAP" because those add a suffix.
	 */
	public static final String MENU_LUN_ENABLE = "MENU_ENABLE";
	public static final String MENU_LUN_DISABLE = "MENU_DISABLE";
	/**
	 * The bare duplicate key and its _C and _CS variants are three values, all distinct from the
	 * clone duplicate keys ending in _D.
	 */
	public static final String MENU_DUPLICATE = "MENU_DUPLICATE";
	public static final String MENU_DUPLICATE_C = "MENU_DUPLICATE_C";
	public static final String MENU_DUPLICATE_CS = "MENU_DUPLICATE_CS";
	
	public static final String MENU_CHANGE_TYPE = "MENU_CHANGE_TYPE";
	public static final String MENU_EDIT_CLUSTER = "MENU_EDIT_CLUSTER";
	public static final String MENU_ADD_PORT = "MENU_ADD_PORT";
	public static final String MENU_ADD_TO_GROUP = "MENU_ADD_TO_GROUP";
	public static final String MENU_REMOVE_FROM_GROUP = "MENU_REMOVE_FROM_GROUP";
	public static final String MENU_EDIT_GROUP = "MENU_EDIT_GROUP";
	public static final String MENU_UPDATE_ACCESS = "MENU_UPDATE_ACCESS";
	public static final String MENU_LINK_MAP = "MENU_LINK_MAP";
	public static final String MENU_UNLINK_MAP = "MENU_UNLINK_MAP";
	/**
	 * Three LUN-modify keys: the bare one plus two whose value puts a C_ or V_ before MODIFY,
	 * which keeps all three distinct.
	 */
	public static final String MENU_MODIFY_LUNS = "MENU_MODIFY_LUNS";
	public static final String MENU_C_MODIFY_LUNS = "MENU_C_MODIFY_LUNS";
	public static final String MENU_V_MODIFY_LUNS = "MENU_V_MODIFY_LUNS";
	
	

	public static final String MENU_MAP_VOLUMES = "MENU_MAP_VOLUMES";
	
	public static final String MENU_CONNECT = "MENU_CONNECT";
	
	public static final String MENU_ALLOW_ACCESS = "MENU_ALLOW_ACCESS";
	public static final String MENU_GOTO_TARGET = "MENU_GOTO_TARGET";
	
	/**
	 * Each show key names one object kind; MENU_SHOW_POOLS sits further down in the upgrade group
	 * but follows the same pattern.
	 */
	public static final String MENU_SHOW_EVENTS = "MENU_SHOW_EVENTS";
	public static final String MENU_SHOW_STATISTICS = "MENU_SHOW_STATISTICS";
	public static final String MENU_SHOW_VOLUMES = "MENU_SHOW_VOLUMES";
	public static final String MENU_SHOW_HOSTS = "MENU_SHOW_HOSTS";
	
	/**
	 * The perform and check hot-upgrade keys are separate values, so one can be offered without
	 * the other.
	 */
	public static final String MENU_PERFORM_HOT_UPGRADE = "MENU_PERFORM_HOT_UPGRADE";
	public static final String MENU_CHECK_HOT_UPGRADE = "MENU_CHECK_HOT_UPGRADE";
	public static final String MENU_SHOW_POOLS = "MENU_SHOW_POOLS";
	public static final String MENU_EVENTS_BY_TIME = "MENU_EVENTS_BY_TIME";
	
	/**
	 * Three fixed-window event keys and two clear keys; "MENU_EVENTS_CLEAR" is a prefix of
	 * "MENU_EVENTS_CLEAR_PRE", which matters only for prefix matching.
	 */
	public static final String MENU_EVENTS_LAST_HOUR = "MENU_EVENTS_LAST_HOUR";
	public static final String MENU_EVENTS_LAST_DAY = "MENU_EVENTS_LAST_DAY";
	public static final String MENU_EVENTS_LAST_WEEK = "MENU_EVENTS_LAST_WEEK";
	public static final String MENU_EVENTS_CLEAR = "MENU_EVENTS_CLEAR";
	public static final String MENU_EVENTS_CLEAR_PRE = "MENU_EVENTS_CLEAR_PRE";
	
	/**
	 * Equip, phase-in and the three phase-out keys are five separate values; the READY and FAILED
	 * variants extend the bare phase-out string.
	 */
	public static final String MENU_EQUIP = "MENU_EQUIP";
	public static final String MENU_PHASE_IN = "MENU_PHASE_IN";
	
	public static final String MENU_PHASE_OUT = "MENU_PHASE_OUT";
	public static final String MENU_PHASE_OUT_READY = "MENU_PHASE_OUT_READY";
	public static final String MENU_PHASE_OUT_FAILED = "MENU_PHASE_OUT_FAILED";
	public static final String MENU_SHOW_INTERNAL = "MENU_SHOW_INTERNAL";
	
	/**
	 * Unlike the keys around them, these two are display fragments with a trailing and a leading
	 * space; joined around a word they give, for example, "Update " + "iSCSI" + " IP Interface
	 * ..." as "Update iSCSI IP Interface ...".
	 */
	public static final String MENU_UPDATE_IP_1 = "Update ";
	public static final String MENU_UPDATE_IP_2 = " IP Interface ...";
	public static final String MENU_UPDATE_IP_INTERFACE = "MENU_UPDATE_IP_INTERFACE";
	public static final String MENU_SHOW_IP_INTERFACE = "MENU_SHOW_IP_INTERFACE";
	
	public static final String MENU_CONFIGURE_LDAP = "MENU_CONFIGURE_LDAP";
	
	/**
	 * This value is "MANAGE_GROUPS" without the MENU_ prefix the field name suggests, so it is the
	 * one main-menu key here that breaks the name-equals-value pattern.
	 */
	public static final String MENU_MANAGE_GROUPS = "MANAGE_GROUPS";
	
	public static final String MENU_CHANGE_MODE = "MENU_CHANGE_MODE";
	
	/**
	 * Import and export of systems are two separate keys.
	 */
	public static final String MENU_SYSTEMS_IMPORT = "MENU_SYSTEMS_IMPORT";
	public static final String MENU_SYSTEMS_EXPORT = "MENU_SYSTEMS_EXPORT";
	
	public static final String MENU_MODIFY_IP_ADDRESSES = "MENU_MODIFY_IP_ADDRESSES";
	
	
	
	public static final String MENU_EXIT = "MENU_EXIT";
	
//	Tree Menu Values
	
	public static final String MENU_ALL_SYSTEMS = "ALL_SYSTEMS";
	/**
	 * Tree values drop the MENU_ prefix; comparisons are case-sensitive, so "CONNECTIVITY" here
	 * differs from the "Connectivity" held by TS_CONNECTIVITY and TSP10_CONNECTIVITY.
	 */
	public static final String MENU_ALL_ALERTS = "ALL_ALERTS";
	public static final String MENU_ALL_EVENTS = "ALL_EVENTS";
	public static final String MENU_CONNECTIVITY = "CONNECTIVITY";
	
	
	/**
	 * The category value is just "MONITOR", and "SYSTEM" differs by case from SHW_SYSTEM's
	 * "System", so they do not collide under equals.
	 */
	public static final String MENU_MONITOR_CATAGORY = "MONITOR";
	public static final String MENU_SYSTEM = "SYSTEM";
	public static final String MENU_EVENTS = "EVENTS";
	public static final String MENU_STATISTICCS = "STATISTICCS";
	public static final String MENU_ALERTS= "ALERTS";
	
	
	/**
	 * MENU_POOLS_CATAGORY and MENU_POOLS both hold "POOLS", so the category and its item are the
	 * same string and a map keyed on it keeps only one entry for both.
	 */
	public static final String MENU_POOLS_CATAGORY = "POOLS";
	public static final String MENU_POOLS = "POOLS";
	public static final String MENU_VOlUMES_POOLS = "VOLUMES_POOLS";
	
	
	/**
	 * The volumes category value is "VOLUMES", shorter than each item value in its group, which
	 * all start with "VOLUMES_" or another word.
	 */
	public static final String MENU_VOLUMES_CATAGORY = "VOLUMES";
	public static final String MENU_VOLUMES_SNAPSHOTS = "VOLUMES_SNAPSHOTS";
	public static final String MENU_SNAPSHOTS_TREE = "SNAPSHOTS_TREE";
	public static final String MENU_HOSTS_MAPPINGS = "HOSTS_MAPPINGS";
	public static final String MENU_CONSISTENCY_GROUPS = "CONSISTENCY_GROUPS";
	public static final String MENU_SNAPSHOTS_GROUP_TREE ="SNAPSHOTS_GROUP_TREE";
	
	
	public static final String MENU_HOSTS_CLUSTERS_CATAGORY = "HOSTS_CLUSTERS";
	public static final String MENU_HOSTS = "HOSTS";
	/**
	 * This value, "QOS_PERFORMANCE_CLASS", shares no words with the field name, so searching the
	 * code for the name's words will not find the string.
	 */
	public static final String MENU_HOST_RATE_LIMIT_GROUP = "QOS_PERFORMANCE_CLASS";
	public static final String MENU_HOSTS_CONNECTIVITY = "HOSTS_CONNECTIVITY";
	public static final String MENU_LUN_MAPS = "LUN_MAPS";
	public static final String MENU_LUN_MATRIX = "LUN_MATRIX";
	
	/**
	 * The three connectivity tree values are distinct from one another and from the plain
	 * "CONNECTIVITY" above.
	 */
	public static final String MENU_ISCSI_CONNECTIVITY = "ISCSI_CONNECTIVITY";
	
	public static final String MENU_TARGET_CONNECTIVITY = "TARGET_CONNECTIVITY";
	public static final String MENU_MIRROR_CONNECTIVITY = "MIRROR_CONNECTIVITY";
	
	/**
	 * The remote category holds "REMOTE"; its two items use their own values as spelled in the
	 * field names.
	 */
	public static final String MENU_REMOTE_CATAGORY = "REMOTE";
	public static final String MENU_RIMOTE_MIRROR = "RIMOTE_MIRROR";
	public static final String MENU_DATA_MIGRATION = "DATA_MIGRATION";
	
	/**
	 * MENU_ACL_CATAGORY and MENU_ACL both hold "ACL", the same collision as the pools category.
	 */
	public static final String MENU_ACL_CATAGORY = "ACL";
	public static final String MENU_USERS = "USERS";
	public static final String MENU_USERES_GROUPS = "USERES_GROUPS";
	public static final String MENU_ACL = "ACL";
	
	
	
	
	/**
	 * MENU_CUSTOMIZE keeps its MENU_ prefix while SUPPORT_CENTER does not, and "SUPPORT_CENTER"
	 * differs by case and underscore from S_SUPPORT_CENTER's "SupportCenter".
	 */
	public static final String MENU_CUSTOMIZE = "MENU_CUSTOMIZE";
	public static final String MENU_SUPPORT_CENTER = "SUPPORT_CENTER";
	
	public static final String MENU_PARTITIONS_COUNT = "PARTITIONS_COUNT";
	
	
	/**
	 * The two MPIO sample keys and the help key keep the MENU_ prefix; the support and commands
	 * log values drop it, and SUPPORT_LOGS_ADV holds "SUPPORT_LOGS_ADVANCED" in full.
	 */
	public static final String MENU_MPIO_SAMPLE = "MENU_MPIO_SAMPLE";
	public static final String MENU_MPIO_SAMPLE2 = "MENU_MPIO_SAMPLE2";
	public static final String MENU_HELP = "MENU_HELP";
	public static final String MENU_SUPPORT_LOGS = "SUPPORT_LOGS";
	public static final String MENU_SUPPORT_LOGS_ADV = "SUPPORT_LOGS_ADVANCED";
	public static final String MENU_COMMANDS_LOG = "COMMANDS_LOG";
	
	
	public static final String MENU_ABOUT = "MENU_ABOUT";
	public static final String MENU_SHORTCUTS = "MENU_SHORTCUTS";
	
	/**
	 * From here on most values are mixed-case words; ML_LUN holds "Lun", the same string as L_LUN
	 * below, and ML_VOLUME holds "Volume", the same as S_VOLUME, S_ADD_VOL and S_TREE_ADD_VOL.
	 */
	public static final String ML_LUN = "Lun";
	public static final String ML_VOLUME = "Volume";
	
	/**
	 * LM_ADD is one of eleven fields in this file that hold "add" (also LD_LDAP_ADD, D_ADD,
	 * SHW_ADD, IPI_ADD, H_ADD, U_ADD, TS_ADD, TSP10_ADD, S_ADD and S_TREE_ADD), so the string
	 * alone cannot say which group it came from.
	 */
	public static final String LM_ADD = "add";
	public static final String LM_LUN_MAP = "LunMap";

	public static final String L_LUN = "Lun";

	public static final String R_RULE = "Rule";
	public static final String G_GATEWAY = "Gateway";

	public static final String S_SUPPORT_CENTER = "SupportCenter";

	/**
	 * LdapServer and "add" follow the same prefix-per-group layout; LD_LDAP_ADD is another of the
	 * eleven "add" values.
	 */
	public static final String LD_LDAP_SERVER = "LdapServer";
	public static final String LD_LDAP_ADD = "add";
	
	/**
	 * "Destinations" and "Destination" differ only by the trailing s, so equals keeps them apart
	 * while startsWith("Destination") matches both, and also "DestinationGroup".
	 */
	public static final String D_DESTINATIONS = "Destinations";
	public static final String D_DESTINATION = "Destination";
	public static final String D_DESTINATION_G = "DestinationGroup";
	public static final String D_ADD= "add";
	
	public static final String MI_COMPONENT= "Component";
	
	/**
	 * MHW_MODULE "Module" and MHW_REG_MODULE "MODULE" differ only by case, so a case-insensitive
	 * comparison would merge them; MHW_ISCSI "iSCSI" equals IPI_ISCSI.
	 */
	public static final String MHW_MODULE = "Module";
	public static final String MHW_REG_MODULE = "MODULE";
	public static final String MHW_EMPTY_MODULE = "EMPTY_MODULE";
	public static final String MHW_MODULE_INTER = "MODULE_INTERNAL";
	public static final String MHW_DISK = "Disk";
	public static final String MHW_SWITCH = "Switch";
	public static final String MHW_UPS = "UPS";
	public static final String MHW_RPS = "RPS";
	public static final String MHW_FC = "FC";
	public static final String MHW_ISCSI = "iSCSI";
	public static final String MHW_ZOOMMED_SERVICE= "ZoommedService";
	public static final String MHW_ZOOMMED_PSU= "ZoommedPSU";
	
	/**
	 * The no-gateway value and the five type values below are upper-case identifiers, unlike the
	 * mixed-case words just above.
	 */
	public static final String MHW_IP_INTERFACE_NO_GATEWAY = "IP_INTERFACE_NO_GATEWAY";
	
	public static final String MHW_IP_INTERFACE_TYPE_ISCSI = "IP_INTERFACE_TYPE_ISCSI";
	public static final String MHW_IP_INTERFACE_TYPE_MANAGEMENT = "IP_INTERFACE_TYPE_MANAGEMENT"; 
	public static final String MHW_IP_INTERFACE_TYPE_VPN = "IP_INTERFACE_TYPE_VPN";
	public static final String MHW_IP_INTERFACE_TYPE_TECH = "IP_INTERFACE_TYPE_TECH";
	public static final String MHW_IP_INTERFACE_TYPE_SVC = "IP_INTERFACE_TYPE_SVC";
	
	
	
	/**
	 * SHW_ADD is another "add"; SHW_SYSTEM "System" and SHW_MACHINE "machine" differ in case
	 * style, so callers must copy each exactly.
	 */
	public static final String SHW_ADD = "add";
	public static final String SHW_SYSTEM = "System";
	public static final String SHW_SYSTEM_REG = "Reg";
	public static final String SHW_SYSTEM_MAC = "Mac";
	public static final String SHW_SYSTEM_NO_PASS = "SystemNoPassword";
	public static final String SHW_MACHINE = "machine";
	
	
	public static final String IPI_ADD = "add";
	public static final String IPI_ISCSI = "iSCSI";
	
	
	/**
	 * H_HOST "host" and H_REG_HOST "HOST" differ only by case; H_HOST_IN_CLUSTER's
	 * "HOST_IN_CLUSTER" is also the value of HOST_IN_CLUSTER_REASON, and H_PORT's "port" equals
	 * TS_PORT.
	 */
	public static final String H_ADD = "add";
	public static final String H_HOST = "host";
	public static final String H_REG_HOST = "HOST";
	public static final String H_HOST_IN_CLUSTER = "HOST_IN_CLUSTER";
	public static final String H_REG_HOST_IN_MAPPING = "HOST_IN_MAPPING";
	public static final String H_HOST_IN_CLUSTER_IN_MAPPING = "HOST_IN_CLUSTER_IN_MAPPING";
	public static final String H_CLUSTER = "cluster";
	public static final String H_PORT = "port";
	public static final String H_VOLUME = "volume";
	
	/**
	 * The event value is lower case, like the other single-word H_ values above.
	 */
	public static final String E_EVENT = "event";
	
	/**
	 * U_ADD is another "add"; the three U_ADD_* values are mixed case while the user-kind values
	 * below are upper case, except U_USER's "user".
	 */
	public static final String U_ADD = "add";
	public static final String U_ADD_USERS = "Users";
	public static final String U_ADD_USERS_AND_GROUPS = "UserAndGroup";
	public static final String U_ADD_ACCESS_CONTROL = "AccessControl";
	public static final String U_USER = "user";
	public static final String U_REG_USER = "REG_USER";
	public static final String U_PRE_DEF_USER = "PRE_DEF_USER";
	public static final String U_USER_GROUP= "USER_GROUP";
	
	/**
	 * This value is mixed case like the U_ADD_* entries above.
	 */
	public static final String U_CLUSTER_OR_HOST = "ClusterOrHost";
	

	
	/**
	 * TS_TARGET "Target" and TS_CONNECTIVITY "Connectivity" equal TSP10_TARGET and
	 * TSP10_CONNECTIVITY, so those pairs are interchangeable by value.
	 */
	public static final String TS_ADD = "add";
	public static final String TS_PORT = "port";
	public static final String TS_PORTSET = "portset";
	public static final String TS_TARGET = "Target";
	public static final String TS_CONNECTIVITY = "Connectivity";
	
	
	/**
	 * TSP10 values use camel case; FC and iSCSI ports each come as local, local monitored, remote
	 * monitored and remote, giving eight distinct port values.
	 */
	public static final String TSP10_ADD = "add";
	public static final String TSP10_FC_LOCAL_PORT = "fcLocalPort";
	public static final String TSP10_FC_LOCAL_MONITORED_PORT = "fcLocalMonitoredPort";
	public static final String TSP10_FC_REMOTE_MONITORED_PORT = "fcRemoteMonitoredPort";
	public static final String TSP10_FC_REMOTE_PORT = "fcRemotePort";
	public static final String TSP10_ISCSI_LOCAL_PORT = "iSCSILocalPort";
	public static final String TSP10_ISCSI_LOCAL_MONITORED_PORT = "iSCSILocalMonitoredPort";
	public static final String TSP10_ISCSI_REMOTE_MONITORED_PORT = "iSCSIRemoteMonitoredPort";
	public static final String TSP10_ISCSI_REMOTE_PORT = "iSCSIRemotePort";
	public static final String TSP10_IPINTERFACE = "IPInterface";
	public static final String TSP10_LOCAL = "Local";
	public static final String TSP10_TARGET = "Target";
	public static final String TSP10_CONNECTIVITY = "Connectivity";
	public static final String TSP10_AUTO_DETECT_CONNECTIVITY = "autoDetectConnectivity";
	public static final String TSP10_PATCH_PANEL = "PatchPanel";
	
	
	

	
	/**
	 * S_ADD is another "add"; each S_ADD_* value except "VolumeAndPool" equals the matching S_
	 * entry below, for example S_ADD_POOL and S_POOL both hold "Pool".
	 */
	public static final String S_ADD = "add";
	public static final String S_ADD_VOL = "Volume";
	public static final String S_ADD_POOL = "Pool";
	public static final String S_ADD_CG = "CG";
	public static final String S_ADD_VOL_AND_POOL = "VolumeAndPool";
	public static final String S_ADD_MIRROR = "Mirror";
	public static final String S_ADD_DM = "DM";

	
	
	/**
	 * S_VOLUME holds "Volume", the same as S_ADD_VOL, S_TREE_ADD_VOL and ML_VOLUME.
	 */
	public static final String S_VOLUME= "Volume";
	public static final String S_VOL_MASTER = "Master";
	public static final String S_VOL_CONSISTENCY_MASTER = "consistencyMaster";
	public static final String S_VOL_CLONE= "Clone";
	public static final String S_VOL_CLONE_OF_CLONESET= "CloneOfCloneSet";
	public static final String S_POOL= "Pool";
	public static final String S_CG= "CG";
	public static final String S_CLONESET = "CloneSet";
	
	
	/**
	 * The four mirror kinds combine CG or Volume with Sync or ASync; "VolumeSync" and
	 * "VolumeASync" differ by one letter, so equals rather than a prefix test is needed to keep
	 * them apart.
	 */
	public static final String S_MIRROR= "Mirror";
	public static final String S_MIRROR_CG_SYNC = "CGSync";
	public static final String S_MIRROR_CG_A_SYNC = "CGASync";
	public static final String S_MIRROR_VOLUME_SYNC = "VolumeSync";
	public static final String S_MIRROR_VOLUME_A_SYNC = "VolumeASync";
	public static final String S_DM= "DM";
	
	/**
	 * Every S_TREE_* value here repeats the matching S_ value above, for example
	 * S_TREE_VOL_CLONESET and S_CLONESET both hold "CloneSet".
	 */
	public static final String S_TREE_ADD = "add";
	public static final String S_TREE_ADD_VOL = "Volume";
	public static final String S_TREE_ADD_CG = "CG";
	
	public static final String S_TREE_VOL_MASTER = "Master";
	public static final String S_TREE_VOL_CLONE= "Clone";
	public static final String S_TREE_VOL_CLONE_OF_CLONESET= "CloneOfCloneSet";
	public static final String S_TREE_VOL_CG= "CG";
	public static final String S_TREE_VOL_CLONESET = "CloneSet";
	
	
	/**
	 * MENU_BAR keeps the MENU_ prefix in its value while the four bar menus do not; "default" and
	 * "Demo" use their own case styles.
	 */
	public static final String MENU_BAR = "MENU_BAR";
	public static final String MENU_BAR_FILE = "FILE";
	public static final String MENU_BAR_VIEW = "VIEW";
	public static final String MENU_BAR_TOOLS = "TOOLS";
	public static final String MENU_BAR_HELP = "HELP";
	public static final String MENU_BAR_DEFAULT = "default";
	public static final String MENU_BAR_DEMO_MODE = "Demo";
	
	
	/**
	 * The MPIO help and tools values extend "HELP" and "TOOLS" with a suffix, so they stay
	 * distinct from MENU_BAR_HELP and MENU_BAR_TOOLS.
	 */
	public static final String MENU_BAR_HELP_MPIO = "HELP_MPIO";
	public static final String MENU_BAR_TOOLS_MPIO = "TOOLS_MPIO";
	
	
	public static final String MENU_CONFIGURE_SYSTEM = "MENU_CONFIGURE_SYSTEM";
	public static final String MENU_SHUTDOWN_SYSTEM = "MENU_SHUTDOWN_SYSTEM";
	public static final String MENU_VIEW_TARGETS = "MENU_VIEW_TARGETS";
	

	
//	Disabled Menu Reasons
	
	
//	System Reasons
	public static final String NOT_EVENTS_FRAME_REASON = "NOT_EVENTS_FRAME";
	/**
	 * Most reason fields end in _REASON while their values drop that suffix, for example
	 * DEMO_MODE_REASON holds "DEMO_MODE"; ALL_SYSTEMS_FRAME_REASON holds "ALL_SYSTEMS_FRAMES",
	 * which is not the same string as MENU_ALL_SYSTEMS.
	 */
	public static final String DEMO_MODE_REASON = "DEMO_MODE";
	public static final String ALL_SYSTEMS_FRAME_REASON = "ALL_SYSTEMS_FRAMES";
	public static final String PHASE9_REASON = "PHASE9";
	public static final String PHASE10_1_REASON = "PHASE10_1";
	public static final String PHASE10_2_1_REASON = "PHASE10_2_1";
	public static final String TARGET_PHASE10_2_1_REASON = "TARGET_PHASE10_2_1";
	public static final String PHASE10_2_2_REASON = "PHASE10_2_2";
	public static final String READ_ONLY_REASON = "READ_ONLY";
	public static final String NOT_FULL_MODE_REASON = "NOT_FULL_MODE";
	public static final String MACHINE_NOT_CONNECTED_REASON = "MACHINE_NOT_CONNECTED";
	/**
	 * These values copy the field name minus _REASON letter for letter, so a lookup must use that
	 * exact spelling.
	 */
	public static final String PORT_HAS_CONNECTIVITY_REASON = "PORT_HAS_CONNECTIVITY";
	public static final String CANT_DELETE_USER_REASON = "CANT_DELETE_USER";
	public static final String CANT_CHANGE_PASS_TO_USER_REASON = "CANT_CHANGE_PASS_TO_USER";
	public static final String UNPERMITTED_ACTION_FOR_USER_REASON = "UNPERMITTED_ACTION_FOR_USER";
	public static final String MIRROR_INITIALIZING_REASON = "MIRROR_INITIALIZING";
	public static final String NOT_SAME_ROLE_REASON = "NOT_SAME_ROLE";
	public static final String COUPLING_NOT_LINKED_REASON = "COUPLING_NOT_LINKED";
	public static final String TARGET_NOT_CONNECTED_REASON = "TARGET_NOT_CONNECTED";
	public static final String TARGET_NOT_ALL_CONNECTED_REASON = "TARGET_NOT_ALL_CONNECTED";
	public static final String TARGET_NOT_ALL_CONNECTED_MULTI_REASON = "TARGET_NOT_ALL_CONNECTED_MULTI";
	public static final String SNAPSHOT_IS_PART_OF_SNAPSHOT_GROUP_REASON = "SNAPSHOT_IS_PART_OF_SNAPSHOT_GROUP";
	public static final String VOL_HAS_UNSYNC_DM_REASON = "VOL_HAS_UNSYNC_DM";
	public static final String VOL_IS_SLAVE_REASON = "VOL_IS_SLAVE";
	public static final String VOLS_ARE_SLAVES_REASON = "VOLS_ARE_SLAVES";
	public static final String VOL_HAS_NOT_OPERATIONAL_MIRROR_REASON = "VOL_HAS_NOT_OPERATIONAL_MIRROR";
	public static final String NOT_OPERATIONAL_REASON = "NOT_OPERATIONAL";
	public static final String VOL_HAS_ASYNC_MIRROR_REASON = "VOL_HAS_ASYNC_MIRROR";
	public static final String VOL_HAS_DM_REASON = "VOL_HAS_DM";
	public static final String VOL_HAS_MIRROR_REASON = "VOL_HAS_MIRROR";
	public static final String VOL_HAS_NO_MIRROR_REASON = "VOL_HAS_NO_MIRROR";
	public static final String VOLS_HAVE_NO_MIRROR_REASON = "VOLS_HAVE_NO_MIRROR";
	public static final String VOL_IS_MAPPED_REASON = "VOL_IS_MAPPED";
	public static final String DEST_GROUP_APPEAR_IN_RULE_REASON = "DEST_GROUP_APPEAR_IN_RULE";
	public static final String DEST_APPEAR_IN_RULE_REASON = "DEST_APPEAR_IN_RULE";
	public static final String GATEWAY_USED_BY_SMS_GATEWAY_REASON = "GATEWAY_USED_BY_SMS_GATEWAY";
	public static final String GATEWAY_USED_BY_DESTINATION_REASON = "GATEWAY_USED_BY_DESTINATION";
	public static final String EVENT_ALERTING_REASON = "EVENT_ALERTING";
	public static final String DEST_IS_PART_OF_GROUP_REASON = "DEST_IS_PART_OF_GROUP";
	/**
	 * Each MAX_ reason names one object kind; the value carries no limit number, so any count it
	 * refers to lives elsewhere.
	 */
	public static final String MAX_REMOTE_CONNECTIONS_REACHED_REASON = "MAX_REMOTE_CONNECTIONS_REACHED";
	public static final String MAX_CONNECTIONS_REACHED_REASON = "MAX_CONNECTIONS_REACHED";
	public static final String MAX_REMOTE_PORTS_REACHED_REASON = "MAX_REMOTE_PORTS_REACHED";
	public static final String MAX_TARGETS_REACHED_REASON = "MAX_TARGETS_REACHED";
	public static final String MAX_DESTINATIONS_GROUPS_REACHED_REASON = "MAX_DESTINATIONS_GROUPS_REACHED";
	public static final String MAX_DESTINATIONS_REACHED_REASON = "MAX_DESTINATIONS_REACHED";
	public static final String MAX_PORTS_REACHED_REASON = "MAX_PORTS_REACHED";
	public static final String MAX_HOSTS_REACHED_REASON = "MAX_HOSTS_REACHED";
	public static final String MAX_CLUSTERS_REACHED_REASON = "MAX_CLUSTERS_REACHED";
	public static final String MAX_USER_GROUPS_REACHED_REASON = "MAX_USER_GROUPS_REACHED";
	public static final String MAX_USERS_REACHED_REASON = "MAX_USERS_REACHED";
	
	
	public static final String MAX_MIRRORS_AND_DM_REACHED_REASON = "MAX_MIRRORS_AND_DM_REACHED";
	public static final String NO_OBJECTS_FOR_MIRRORING_REASON = "NO_OBJECTS_FOR_MIRRORING";
	public static final String NO_VOLS_AND_CGS_FOR_MIRRORING_REASON = "NO_VOLS_AND_CGS_FOR_MIRRORING";
	public static final String NO_SMS_GATEWAYS_REASON = "NO_SMS_GATEWAYS";
	public static final String NO_SMTP_GATEWAYS_REASON = "NO_SMTP_GATEWAYS";
	
	
	
	
	
	
	

	/**
	 * GROUP_ROW has no _REASON suffix and its value equals its name, unlike the reasons around it.
	 */
	public static final String SOME_MIRRORS_ARE_LEAFS_REASON = "SOME_MIRRORS_ARE_LEAFS";
	public static final String CANNOT_SYNC_EMPTY_CG_REASON = "CANNOT_SYNC_EMPTY_CG";
	public static final String MAX_CGS_REACHED_REASON = "MAX_CGS_REACHED";
	public static final String MAX_POOLS_REACHED_REASON = "MAX_POOLS_REACHED";
	public static final String MAX_VOLUMES_REACHED_REASON = "MAX_VOLUMES_REACHED";
	public static final String NO_CLUSTERS_REASON = "NO_CLUSTERS";
	public static final String VOLUME_HAS_SNAPSHOTS_REASON = "VOLUME_HAS_SNAPSHOTS";
	public static final String VOLUME_HAS_NO_SNAPSHOTS_REASON = "VOLUME_HAS_NO_SNAPSHOTS";
	public static final String GROUP_ROW = "GROUP_ROW";
	
	// Mirror
	public static final String MIRROR_NOT_SYNCED_REASON = "MIRROR_NOT_SYNCED";

	// DM
	public static final String DM_NOT_SYNCED_REASON = "DM_NOT_SYNCED";
	
	/**
	 * Two similar LUN reasons differ: one adds OR_MORE_THAN_ONE_LUNS, so they are separate values.
	 */
	public static final String NOT_SYNC_AND_NOT_MANDATORY_REASON = "NOT_SYNC_AND_NOT_MANDATORY";
	public static final String PRIMARY_AND_COUPLING_NOT_ACTIVATED_REASON = "PRIMARY_AND_COUPLING_NOT_ACTIVATED";
	public static final String VOL_AND_LUNS_NOT_EQUAL_OR_MORE_THAN_ONE_LUNS_REASON = "VOL_AND_LUNS_NOT_EQUAL_OR_MORE_THAN_ONE_LUNS";
	public static final String VOL_AND_LUNS_ARE_NOT_EQUAL_REASON = "VOL_AND_LUNS_ARE_NOT_EQUAL";
	public static final String EVENT_NOT_SEVERE_REASON = "EVENT_NOT_SEVERE";
	
	

	
	
	// authorization
	public static final String NOT_AUTHORIZED_REASON = "NOT_AUTHORIZED";
	public static final String TECH_USER_REASON = "TECH_USER";
	public static final String MODE_READ_REASON = "MODE_READ";
	public static final String DEFUALT_MAP_REASON = "DEFUALT_MAP";
	
	/**
	 * MULTI_SELECT is a prefix of nothing else here but is the tail of "WRONG_MULTI_SELECT", which
	 * matters only for suffix matching.
	 */
	public static final String MULTI_SELECT_REASON = "MULTI_SELECT";
	public static final String WRONG_MULTI_SELECT_REASON = "WRONG_MULTI_SELECT";
	
	/**
	 * Already-enabled and already-disabled reasons are a pair of distinct values.
	 */
	public static final String ALREADY_ENABLED_REASON = "ALREADY_ENABLED";
	public static final String ALREADY_DISABLED_REASON = "ALREADY_DISABLED";
	public static final String CANT_ENABLE_CLUSTER_LUNS_REASON = "CANT_ENABLE_CLUSTER_LUNS";
	
	
	// hardware disktable
	public static final String NOT_PHASE_IN_OR_OK_REASON = "NOT_PHASE_IN_OR_OK";
	/**
	 * These reasons fall under the file's hardware disktable label; COMPONENT_OK holds a positive
	 * state name.
	 */
	public static final String COMPONENT_OK_REASON = "COMPONENT_OK";
	public static final String PHASE_IN_NOT_ALLOWED_IN_CURRENT_STATUS_REASON = "PHASE_IN_NOT_ALLOWED_IN_CURRENT_STATUS";
	
	// hardware moduletable
	public static final String PHASE_OUT_NOT_ALLOWED_IN_CURRENT_STATUS_REASON = "PHASE_OUT_NOT_ALLOWED_IN_CURRENT_STATUS";
	/**
	 * Each NOT_ reason under the moduletable label names one status; the combined
	 * NOT_READY_OR_PHASING_IN_OR_OK is a separate value, not a join of the others.
	 */
	public static final String NOT_PHASING_IN_REASON = "NOT_PHASING_IN";
	public static final String NOT_OK_REASON = "NOT_OK";
	public static final String NOT_READY_REASON = "NOT_READY";
	public static final String NOT_FAILED_REASON = "NOT_FAILED";
	public static final String NOT_FUNCTION_REASON = "NOT_FUNCTION";
	public static final String NOT_EMPTY_REASON = "NOT_EMPTY";
	public static final String NOT_READY_OR_PHASING_IN_OR_OK_REASON = "NOT_READY_OR_PHASING_IN_OR_OK";
	
	
	/**
	 * NOT_PHASING_OUT_OR_READY and NOT_PHASE_OUT_OR_READY differ only by "ING", as do
	 * NOT_PHASING_IN_OR_OK and NOT_PHASE_IN_OR_OK above, so each pair holds two distinct keys.
	 */
	public static final String CONTAINING_MODULE_BAD_STATE_REASON = "CONTAINING_MODULE_BAD_STATE";
	public static final String NOT_PHASING_OUT_OR_READY_REASON = "NOT_PHASING_OUT_OR_READY";
	public static final String NOT_PHASING_IN_OR_OK_REASON = "NOT_PHASING_IN_OR_OK";
	public static final String NOT_PHASING_OUT_TO_FAILED_OR_READY_REASON = "NOT_PHASING_OUT_TO_FAILED_OR_READY";
	public static final String NOT_PHASE_OUT_OR_READY_REASON = "NOT_PHASE_OUT_OR_READY";
	
	/**
	 * The LUN selection reasons cover empty, disabled, cluster-owned, mismatched-count,
	 * none-selected and more-than-one cases as separate values.
	 */
	public static final String NOT_PERMITED_REASON = "NOT_PERMITED";
	public static final String ALL_SELECTED_LUNS_EMPTY_REASON = "ALL_SELECTED_LUNS_EMPTY";
	public static final String CANT_UNMAP_DISABLED_REASON = "CANT_UNMAP_DISABLED";
	public static final String SELECTED_LUNS_BELONG_TO_CLUSTER_REASON = "SELECTED_LUNS_BELONG_TO_CLUSTER";
	public static final String NOT_ALL_SELECTED_LUNS_EMPTY_REASON = "NOT_ALL_SELECTED_LUNS_EMPTY";
	public static final String SELECTED_VOLS_AND_LUNS_NUM_NOT_EQUAL_REASON = "SELECTED_VOLS_AND_LUNS_NUM_NOT_EQUAL";
	public static final String NO_SELECTED_LUNS_REASON = "NO_SELECTED_LUNS";
	public static final String NO_SELECTED_VOLS_REASON = "NO_SELECTED_VOLS";
	public static final String MORE_THAN_ONE_SELECTED_LUNS_REASON = "MORE_THAN_ONE_SELECTED_LUNS";
	
	
	
	public static final String FAN_OR_PSU_REASON = "FAN_OR_PSU";

	
	
	/**
	 * Clone set lock reasons come as a locked and unlocked pair, and the CG mirror reasons
	 * distinguish one CG from several with CG_ and CGS_ values.
	 */
	public static final String NO_TARGETS_REASON = "NO_TARGETS";
	public static final String NO_CONNECTED_TARGETS_REASON = "NO_CONNECTED_TARGETS";
	public static final String CLONESET_HAS_MAPPED_VOLS_REASON = "CLONESET_HAS_MAPPED_VOLS";
	public static final String CLONESET_LOCKED_REASON = "CLONESET_LOCKED";
	public static final String CLONESET_UNLOCKED_REASON = "CLONESET_UNLOCKED";
	public static final String CG_HAS_MIRROR_REASON = "CG_HAS_MIRROR";
	public static final String CG_HAS_NO_MIRROR_REASON = "CG_HAS_NO_MIRROR";
	public static final String CGS_HAVE_NO_MIRROR_REASON = "CGS_HAVE_NO_MIRROR";
	public static final String CG_HAS_DMED_VOLS_REASON = "CG_HAS_DMED_VOLS";
	public static final String CG_HAS_MIRRORED_VOLS_REASON = "CG_HAS_MIRRORED_VOLS";
	public static final String CG_HAS_NO_SNAPSHOT_GROUPS_REASON = "CG_HAS_NO_SNAPSHOT_GROUPS";
	public static final String CG_HAS_LOCKED_VOLS_REASON = "CG_HAS_LOCKED_VOLS";
	public static final String CG_HAS_MASTER_REASON = "CG_HAS_MASTER";
	
	public static final String CG_HAS_NO_MASTER_REASON = "CG_HAS_NO_MASTER";
	public static final String CG_HAS_MAPPED_VOL_REASON = "CG_HAS_MAPPED_VOL";
	
	
	
	
	public static final String MIRROR_IS_INACTIVE_REASON = "MIRROR_IS_INACTIVE";
	
	// mirror 
	
	public static final String NOT_ALL_PRIMARY_AND_COUPLING_ACTIVATED_REASON = "NOT_ALL_PRIMARY_AND_COUPLING_ACTIVATED";
	/**
	 * Activated and deactivated mirror reasons are each prefixed NOT_ALL_, so they are separate
	 * from the single-coupling reasons below.
	 */
	public static final String NOT_ALL_PRIMARY_AND_COUPLING_DEACTIVATED_REASON = "NOT_ALL_PRIMARY_AND_COUPLING_DEACTIVATED";
	public static final String NOT_SUPPORTED_REASON = "NOT_SUPPORTED";
	public static final String TARGET_DOES_NOT_SUPPORT_SINGLE_REASON = "TARGET_DOES_NOT_SUPPORT_SINGLE";
	public static final String TARGET_DOES_NOT_SUPPORT_MULTI_REASON = "TARGET_DOES_NOT_SUPPORT_MULTI";
	public static final String SOME_MIRRORS_ARE_MANDATORY_REASON = "SOME_MIRRORS_ARE_MANDATORY";
	public static final String NOT_PRIMARY_REASON = "NOT_PRIMARY";
	public static final String IS_PRIMARY_REASON = "IS_PRIMARY";
	public static final String COUPLING_NOT_ACTIVATED_REASON = "COUPLING_NOT_ACTIVATED";
	public static final String COUPLING_ACTIVATED_REASON = "COUPLING_ACTIVATED";
	public static final String NOT_ASYNC_REASON = "NOT_ASYNC";
	
	// dm 
	
	public static final String DM_NOT_ACTIVATED_REASON = "DM_NOT_ACTIVATED";
	/**
	 * The DM reasons follow the mirror pattern: one NOT_ACTIVATED, then NOT_ALL_ACTIVATED and
	 * NOT_ALL_DEACTIVATED, then DM_ACTIVATED further down.
	 */
	public static final String DM_NOT_ALL_ACTIVATED_REASON = "DM_NOT_ALL_ACTIVATED"; 
	public static final String DM_NOT_ALL_DEACTIVATED_REASON = "DM_NOT_ALL_DEACTIVATED";
	
	public static final String DM_ACTIVATED_REASON = "DM_ACTIVATED";
	
	/**
	 * NO_ELE and IS_ELE are a matching pair; the three NO_CONSISTENCY_GROUPS reasons are separate
	 * values despite sharing most of their text.
	 */
	public static final String NO_ELE_REASON = "NO_ELE";
	public static final String IS_ELE_REASON = "IS_ELE";
	public static final String CANT_MOVE_TO_POOL_REASON = "CANT_MOVE_TO_POOL";
	public static final String CANT_ADD_TO_CG_REASON = "CANT_ADD_TO_CG";
	public static final String NO_CONSISTENCY_GROUPS_EXSIST_REASON = "NO_CONSISTENCY_GROUPS_EXSIST";
	public static final String NO_UNMIRRORED_CONSISTENCY_GROUPS_EXSIST_REASON = "NO_UNMIRRORED_CONSISTENCY_GROUPS_EXSIST";
	public static final String NO_CONSISTENCY_GROUPS_EXSIST_TO_TARGET_REASON = "NO_CONSISTENCY_GROUPS_EXSIST_TO_TARGET";
	
	
	
	
	
	public static final String HAS_NO_CHILDS_REASON = "HAS_NO_CHILDS";
	public static final String NO_XIV_MULTI_SUPPORT_REASON = "NO_XIV_MULTI_SUPPORT";
	
	public static final String CLONE_CHANGED_REASON = "CLONE_CHANGED";
	
	/**
	 * Volume lock reasons come in four values, single and ALL_ forms for both locked and not
	 * locked.
	 */
	public static final String VOL_LOCKED_REASON = "VOL_LOCKED";
	public static final String VOL_ALL_LOCKED_REASON = "VOL_ALL_LOCKED";
	
	public static final String VOL_ALL_NOT_LOCKED_REASON = "VOL_ALL_NOT_LOCKED";
	public static final String VOL_NOT_LOCKED_REASON = "VOL_NOT_LOCKED";
	
	public static final String NO_CG_REASON="NO_CG";
	
	/**
	 * Host and cluster reasons pair HOST_IN_CLUSTER with HOST_NOT_IN_CLUSTER; the former's value
	 * equals H_HOST_IN_CLUSTER, so both fields name the same string.
	 */
	public static final String VOL_NO_HOSTS_REASON = "VOL_NO_HOSTS";
	public static final String VOL_NO_HOSTS_OR_CLUSTERS_REASON = "VOL_NO_HOSTS_OR_CLUSTERS";
	public static final String HOST_IN_CLUSTER_REASON = "HOST_IN_CLUSTER";
	public static final String HOST_NOT_IN_CLUSTER_REASON = "HOST_NOT_IN_CLUSTER";
	public static final String NOT_ALL_HOSTS_IN_SAME_CLUSTER_REASON = "NOT_ALL_HOSTS_IN_SAME_CLUSTER";
	public static final String VOL_ISNT_IN_CG_REASON = "VOL_ISNT_IN_CG";
	public static final String VOL_IN_CG_REASON = "VOL_IN_CG";
	public static final String NO_MORE_THAN_ONE_POOL_REASON = "NO_MORE_THAN_ONE_POOL";
	public static final String NO_POOL_REASON = "NO_POOL";
	/**
	 * NOT_MANDATORY and IS_MANDATORY are a pair, as are the two POOL_HAS reasons.
	 */
	public static final String NOT_MANDATORY_REASON = "NOT_MANDATORY";
	public static final String IS_MANDATORY_REASON = "IS_MANDATORY";
	public static final String POOL_HAS_VOLUMES_REASON = "POOL_HAS_VOLUMES";
	public static final String POOL_HAS_CG_REASON = "POOL_HAS_CG";
	public static final String DEFAULT_POOL_REASON = "DEFAULT_POOL";
	
	// physical resources
	public static final String ONE_SYSTEM_REASON = "ONE_SYSTEM";
	public static final String CHECK_HOT_UPGRADE_NOT_PASSED_REASON = "CHECK_HOT_UPGRADE_NOT_PASSED";
	public static final String CANT_CHANGE_PASS_REASON = "CANT_CHANGE_PASS";
	public static final String DNS_ERROR_REASON = "DNS_ERROR";
	
	public static final String LDAP_IS_NOT_SUPPORTED_BY_THIS_SYSTEM = "LDAP_IS_NOT_SUPPORTED_BY_THIS_SYSTEM";
	
	public static final String GUI_DISABLED_REASON = "GUI_DISABLED";
	
	
	// Port Choose
	
	public static final String TARGET_HAS_ACTIVE_PORT_REASON = "TARGET_HAS_ACTIVE_PORT";
	/**
	 * The port reasons pair opposites, such as PORT_HAS_NO_IPI with PORT_HAS_IPI and
	 * PORT_ALREADY_ADDED with PORT_NOT_ADDED below.
	 */
	public static final String ALL_PORTS_HAVE_IPI_REASON = "ALL_PORTS_HAVE_IPI";
	public static final String NO_ISCSI_PORT_REASON = "NO_ISCSI_PORT";
	public static final String IPI_HAS_CONNECTION_REASON = "IPI_HAS_CONNECTION";
	public static final String PORT_HAS_NO_IPI_REASON = "PORT_HAS_NO_IPI";
	public static final String PORT_HAS_IPI_REASON = "PORT_HAS_IPI";
	public static final String PORT_ALREADY_ADDED_REASON = "PORT_ALREADY_ADDED";
	public static final String PORT_EXISTS_REASON = "PORT_EXISTS";
	
	public static final String PORT_NOT_ADDED_REASON = "PORT_NOT_ADDED";
	
	
	public static final String TARGET_HAS_ASSOCIATIONS_REASON = "TARGET_HAS_ASSOCIATIONS";
	
	
	/**
	 * Connectivity reasons pair NO_CONNECTIVITY_ACTIVE with CONNECTIVITY_ACTIVE, and
	 * PORT_NOT_ACTIVE with PORT_ACTIVE below.
	 */
	public static final String REMOTE_COMPONENT_SELECTED_REASON = "REMOTE_COMPONENT_SELECTED";
	public static final String NO_LOCAL_COMPONENT_SELECTED_REASON = "NO_LOCAL_COMPONENT_SELECTED";
	public static final String NO_CONNECTIVITY_ACTIVE_REASON = "NO_CONNECTIVITY_ACTIVE";
	public static final String CONNECTIVITY_ACTIVE_REASON = "CONNECTIVITY_ACTIVE";
	public static final String NO_TARGET_PORT_REASON = "NO_TARGET_PORT";
	
	public static final String PORT_NOT_ACTIVE_REASON = "PORT_NOT_ACTIVE" ;
	public static final String PORT_ACTIVE_REASON = "PORT_ACTIVE" ;
	
	public static final String NOT_ALL_PORTS_ON_SAME_HOST_REASON = "NOT_ALL_PORTS_ON_SAME_HOST" ;
	
	/**
	 * REMOTE_WWWPN_OR_IP and NOT_REMOTE_WWWPN_OR_IP are opposite values; the value carries the
	 * field's spelling exactly.
	 */
	public static final String REMOTE_PORT_AREA_REASON = "REMOTE_PORT_AREA" ;
	public static final String REMOTE_WWWPN_OR_IP_REASON = "REMOTE_WWWPN_OR_IP";
	public static final String NOT_REMOTE_WWWPN_OR_IP_REASON = "NOT_REMOTE_WWWPN_OR_IP";
	
	public static final String SYSTEM_DOESNT_HAVE_TARGETS_REASON = "SYSTEM_DOESNT_HAVE_TARGETS"; 
	/**
	 * The user-selection reasons distinguish app-admin, predefined, ungrouped, grouped and
	 * same-group cases as separate values.
	 */
	public static final String NOT_ALL_USERS_SELECTED_APP_ADMIN_REASON = "NOT_ALL_USERS_SELECTED_APP_ADMIN";
	public static final String SELECTED_PREDEFINED_USER_REASON = "SELECTED_PREDEFINED_USER"; 
	
	public static final String NOT_ALL_USERS_SELECTED_UNGROUPED_REASON = "NOT_ALL_USERS_SELECTED_UNGROUPED";
	
	public static final String NOT_ALL_USERS_SELECTED_GROUPED_REASON = "NOT_ALL_USERS_SELECTED_GROUPED";
	public static final String NOT_ALL_USERS_IN_SAME_GROUP_REASON = "NOT_ALL_USERS_IN_SAME_GROUP";
	
	
	public static final String NO_GROUPS_REASON = "NO_GROUPS";
	public static final String USER_GROUP_CAN_CONTAIN_NO_MORE_THAN = "USER_GROUP_CAN_CONTAIN_NO_MORE_THAN";
	
	public static final String NO_VOLUMES_AVAILABLE_FOR_POOL = "NO_VOLUMES_AVAILABLE_FOR_POOL";
	
	
	/**
	 * MAX_SYSTEMS and NO_VOLUMES_AVAILABLE close the reason list; NO_VOLUMES_AVAILABLE differs
	 * from NO_VOLUMES_AVAILABLE_FOR_POOL above, which carries no _REASON suffix.
	 */
	public static final String MAX_SYSTEMS_REASON = "MAX_SYSTEMS";
	public static final String NO_VOLUMES_AVAILABLE_REASON = "NO_VOLUMES_AVAILABLE";
	
	public static final String CANT_UNMAP_CLUSTER_VOLS_REASON = "CANT_UNMAP_CLUSTER_VOLS";

}
