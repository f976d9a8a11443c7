/*
 * Collects the text command names and parameter tags from which storage-management command lines
 * are assembled. Most command names end in a space and most tags end in "=", so a line is built by
 * plain concatenation: "vol_resize " + "vol=" + "v1" + " " + "size=" + "17" gives "vol_resize
 * vol=v1 size=17". Fields declared in an interface are implicitly public, static and final, so
 * callers read them by name or by implementing the interface, and no shared state or call order is
 * involved. The String arrays hold alternative spellings of one command or tag, and nothing here
 * picks an index, so that choice lies with the code that reads them.
 */
package com.obtaren.common;

/**
 * String constants for storage management command names and their parameter tags.
 */
public interface Constants {

    // commands
    public static final String CHANGES_GET_OLD_CHANGE = "CHANGE_TOO_OLD";

    // get commands; the arrays hold two alternative command names
    public static final String[] STATUS_GET = { "system_counters_get ", "system_status_get " };
    /**
     * The trailing space lets a tag follow directly: "vol_list " + "pool=" + "p1" yields "vol_list
     * pool=p1", whereas without the space the command word and the tag would fuse into one token.
     */
    public static final String VOLUMES_GET = "vol_list ";
    public static final String CG_GET = "cg_list ";
    /**
     * Index 1 holds "snap_group_list " with a trailing space, while SNAP_GROUP_GET holds the same
     * word without it, so String.equals between the two returns false.
     */
    public static final String[] CLONE_SETS_GET = { "cloneset_list ", "snap_group_list " };
    /**
     * This name has no trailing space, unlike most command names, so a caller appending a tag must
     * add the separator itself; "snap_group_list" + "cg=" would give "snap_group_listcg=".
     */
    public static final String SNAP_GROUP_GET = "snap_group_list";
    public static final String POOLS_GET = "pool_list ";
    public static final String USERS_GET = "user_list ";
    public static final String USERS_GROUPS_GET = "user_group_list ";
    /**
     * The constant named for LUNs holds the association listing command; the luns_list command is
     * in LUNS_MATRIX_GET and map_list is in LUNS_MAPS_GET.
     */
    public static final String LUNS_GET = "association_list ";
    /**
     * Couplings are listed through the mirror_ command family: COUPLINGS_GET holds mirror_list,
     * and COUPLING_ASYNC_STAT_GET holds the mirror statistics command.
     */
    public static final String COUPLINGS_GET = "mirror_list ";
    public static final String COUPLING_ASYNC_STAT_GET = "mirror_statistics_get ";
    public static final String SCHEDULE_GET = "schedule_list ";
    public static final String SCHEDULE_INVERVAL_GET = "schedule_interval_list ";
    /**
     * The dm_ prefix used here also marks the DATA_MIGRATION commands further down, so a search
     * for that prefix finds the listing and the actions together.
     */
    public static final String DATA_MIGRATION_GET = "dm_list ";

    // IP interface commands
    public static final String IP_INTERFACE_CREATE = "ipinterface_create ";
    /**
     * Like the create command above, each of these ends in a space so a tag can be appended at
     * once.
     */
    public static final String IP_INTERFACE_UPDATE = "ipinterface_update ";
    public static final String IP_INTERFACE_DELETE = "ipinterface_delete ";
    public static final String IP_INTERFACE_RENAME = "ipinterface_rename ";
    public static final String IP_INTERFACE_ADD_PORT = "ipinterface_add_port ";
    public static final String IP_INTERFACE_REMOVE_PORT = "ipinterface_remove_port ";

    // Volume commands
    public static final String VOLUME_CREATE = "vol_create ";
    public static final String VOLUME_RENAME = "vol_rename ";
    public static final String VOLUME_COPY = "vol_copy ";
    public static final String VOLUME_RESIZE = "vol_resize ";
    /**
     * VOLUME_DELETE and index 0 of CLONE_DELETE hold the same string, so the first clone delete
     * form sends exactly the volume delete command; they are still separate fields, and editing
     * one leaves the other unchanged.
     */
    public static final String VOLUME_DELETE = "vol_delete ";
    public static final String VOLUME_FORMAT = "vol_format ";
    /**
     * Array constants are final only as references: an assignment such as CLONE_DELETE[0] = ...
     * would change the text seen by every reader of the array, so their elements are meant to be
     * read, not assigned.
     */
    public static final String[] CLONE_DELETE = { "vol_delete ", "snapshot_delete " };
    /**
     * The five volume clone arrays share one order: index 0 holds the clone_ form (vol_delete for
     * deletion) and index 1 holds the snapshot_ form, so code that uses the same index across them
     * stays in one command family.
     */
    public static final String[] CLONE_CREATE = { "clone_create ", "snapshot_create " };
    public static final String[] CLONE_DUPLICATE = { "clone_duplicate ", "snapshot_duplicate " };
    public static final String[] CLONE_CHANGE_PRIORITY = { "clone_change_priority ", "snapshot_change_priority " };
    public static final String[] CLONE_RESTORE = { "clone_restore ", "snapshot_restore " };
    public static final String VOLUME_LOCK = "vol_lock ";
    public static final String VOLUME_UNLOCK = "vol_unlock ";
    public static final String VOLUME_SET_FLASH_BYPASS = "vol_set_flash_bypass ";
    /**
     * SNAPSHOT_FORMAT is a single string with no clone_ counterpart, so it cannot be indexed like
     * the arrays above it.
     */
    public static final String SNAPSHOT_FORMAT = "snapshot_format ";

    /**
     * Consistency group commands that have only one spelling are plain strings; the clone set
     * operations on a group, from CG_CLONE_SET_CREATE on, come as pairs.
     */
    public static final String CG_CREATE = "cg_create ";
    public static final String CG_ADD_VOLUME = "cg_add_vol ";
    public static final String CG_REMOVE_VOLUME = "cg_remove_vol ";
    public static final String CG_RENAME = "cg_rename ";
    public static final String CG_DELETE = "cg_delete ";
    public static final String CG_MOVE = "cg_move ";
    /**
     * The group clone arrays follow the same order as the volume clone arrays: index 0 is the
     * cg_clones_ or cloneset_ spelling and index 1 is the cg_snapshots_ or snap_group_ spelling.
     */
    public static final String[] CG_CLONE_SET_CREATE = { "cg_clones_create ", "cg_snapshots_create " };
    public static final String[] CG_CLONE_SET_RESTORE = { "cloneset_restore ", "snap_group_restore " };
    public static final String[] CG_CLONE_SET_DUPLICATE = { "cloneset_duplicate ", "snap_group_duplicate " };
    public static final String[] CG_CLONE_SET_RENAME = { "cloneset_rename ", "snap_group_rename " };
    public static final String[] CG_CLONE_SET_DELETE = { "cloneset_delete ", "snap_group_delete " };
    public static final String[] CG_CLONE_SET_DISBAND = { "cloneset_disband ", "snap_group_disband " };
    public static final String[] CG_CLONE_SET_LOCK = { "cloneset_lock ", "snap_group_lock " };
    public static final String[] CG_CLONE_SET_UNLOCK = { "cloneset_unlock ", "snap_group_unlock " };
    public static final String[] CG_CLONE_SET_PRIORITY = { "cloneset_change_priority ", "snap_group_change_priority " };

    public static final String POOL_CREATE = "pool_create ";
    /**
     * POOL_MOVE_VOLUME holds the vol_move command, so a search for the pool_ prefix will not find
     * it.
     */
    public static final String POOL_MOVE_VOLUME = "vol_move ";
    public static final String POOL_DELETE = "pool_delete ";
    public static final String POOL_RENAME = "pool_rename ";
    public static final String POOL_RESIZE = "pool_resize ";
    public static final String POOL_RESIZE_SNAPSHOTS = "pool_resize_snapshots ";
    public static final String POOL_CHANGE_CONFIG = "pool_change_config ";

    /**
     * LOCAL_ISCSI_PORT_GET belongs to the ipinterface_ command family, while the two FC port
     * constants use fc_ commands.
     */
    public static final String IP_INTERFACE_GET = "ipinterface_list ";
    public static final String LOCAL_ISCSI_PORT_GET = "ipinterface_list_ports ";
    public static final String LOCAL_FC_PORT_GET = "fc_port_list ";
    public static final String REMOTE_FC_PORT_GET = "fc_connectivity_list ";

    public static final String TARGETS_GET = "target_list ";
    /**
     * Index 0 holds "portset_list " with a trailing space and index 1 holds "target_portset_list"
     * without one, so the two entries need different handling when a tag is appended.
     */
    public static final String[] TARGETS_PORTSET_GET = { "portset_list ", "target_portset_list" };
    public static final String TARGETS_PORT_GET = "target_port_list ";
    public static final String TARGETS_CONN_GET = "target_connectivity_list ";

    public static final String SERVICE_GET = "service_list ";
    public static final String PSU_GET = "psu_list ";
    public static final String FAN_GET = "fan_list ";
    public static final String RPS_GET = "rps_list ";
    public static final String UPS_NMC_GET = "ups_nmc_list ";
    public static final String UPS_GET = "ups_list ";
    public static final String ATS_GET = "ats_list ";
    public static final String MODULE_GET = "module_list ";
    public static final String NODE_GET = "node_list ";
    public static final String DISK_GET = "disk_list ";
    public static final String SWITCH_GET = "switch_list ";
    public static final String RULES_GET = "rule_list ";
    public static final String SMTP_GW_GET = "smtpgw_list ";
    public static final String SMS_GW_GET = "smsgw_list ";
    public static final String DESTINATIONS_GET = "dest_list ";
    public static final String DESTINATIONS_GROUPS_GET = "destgroup_list ";
    public static final String CLUSTER_GET = "cluster_list ";
    public static final String HOSTS_GET = "host_list ";
    /**
     * HOST_PORT_GET holds port_list and PORT_CONNECTIONS_GET holds host_connectivity_list, so
     * these field names do not follow the command words.
     */
    public static final String HOST_PORT_GET = "port_list ";
    public static final String PORT_CONNECTIONS_GET = "host_connectivity_list ";
    public static final String HOST_TREE_GET = "host_tree_list ";

    public static final String CONFIG_SET = "config_set ";
    public static final String VPD_CONFIG_SET = "vpd_config_set ";
    public static final String LDAP_CONFIG_SET = "ldap_config_set ";
    public static final String LDAP_MODE_SET = "ldap_mode_set ";
    public static final String EVENT_REDEFINE_THRESHOLD = "event_redefine_threshold ";

    public static final String LDAP_LIST_SERVERS = "ldap_list_servers ";
    public static final String LDAP_ADD_SERVER = "ldap_add_server ";
    public static final String LDAP_UPDATE_SERVER = "ldap_update_server ";
    public static final String LDAP_REMOVE_SERVER = "ldap_remove_server ";
    public static final String LDAP_TEST = "ldap_test ";
    /**
     * These two hold bare words with neither a trailing space nor "=", so, unlike the commands
     * around them, they cannot be followed directly by a tag or a value.
     */
    public static final String LDAP_AUTHENTICATION_KEY = "Authentication";
    public static final String LDAP_UNREACHABLE_KEY = "Unreachable";

    public static final String CAPACITY_UPDATE = "system_capacity_update ";
    public static final String TIMEZONE_SET = "timezone_set ";
    public static final String FC_PORT_CONFIG = "fc_port_config ";
    public static final String FC_PORT_RESET = "fc_port_reset ";
    public static final String HOST_NEW = "host_define ";
    public static final String HOST_UPDATE = "host_update ";
    public static final String HOST_ADD_PORT = "host_add_port ";
    public static final String HOST_REMOVE_PORT = "host_remove_port ";
    public static final String HOST_RENAME = "host_rename ";
    public static final String HOST_EDIT = "host_edit ";
    public static final String HOST_DELETE = "host_delete ";
    public static final String CLUSTER_NEW = "cluster_create ";
    public static final String CLUSTER_RENAME = "cluster_rename ";
    public static final String CLUSTER_DELETE = "cluster_delete ";
    public static final String CLUSTER_ADD_HOST = "cluster_add_host ";
    public static final String CLUSTER_REMOVE_HOST = "cluster_remove_host ";
    /**
     * Here index 0 is the longer spelling and index 1 is the shorter one, map_vol; this is not the
     * clone/snapshot order used above, so what each index means has to be checked per array.
     */
    public static final String[] OBJECT_MAP_VOLUME = { "map_volume ", "map_vol " };
    public static final String[] OBJECT_UNMAP_VOLUME = { "unmap_volume ", "unmap_vol " };
    public static final String MAPPING_CHANGE_TYPE = "special_type_set ";
    public static final String EVENTS_GET = "event_list ";
    public static final String EVENTS_UNCLEARED_GET = "event_list_uncleared ";
    public static final String EVENTS_CODES_GET = "event_list_def ";
    public static final String FC_WWPN_GET = "interface_node_status_get ";
    public static final String TIME_ZONE_GET = "timezone_list ";
    public static final String EVENTS_OBJECT_TYPES_GET = "event_object_type_list ";
    public static final String EVENTS_SEVERITY_GET = "event_severity_list ";
    public static final String EVENT_CLEAR = "event_clear ";
    public static final String LUNS_MAPS_GET = "map_list ";
    public static final String LUNS_MAPS_P10_GET = "all_mappings_list ";
    public static final String LUNS_MAPS_LUNS_GET = "map_luns_list ";
    public static final String LUNS_MAPS_CREATE = "map_create ";
    public static final String LUNS_MAPS_RENAME = "map_rename ";
    public static final String LUNS_MAPS_DUPLICATE = "map_duplicate ";
    /**
     * LUNS_MAPS_CHANGE_TYPE and MAPPING_CHANGE_TYPE hold different commands, map_set_special_type
     * and special_type_set, even though their names are alike.
     */
    public static final String LUNS_MAPS_CHANGE_TYPE = "map_set_special_type ";
    public static final String LUNS_MAPS_DELETE = "map_delete ";
    public static final String LUNS_MAPS_MAP_VOLUME = "map_add_vol ";
    public static final String LUNS_MAPS_UNMAP_VOLUME = "map_remove_vol ";
    public static final String LUNS_MAPS_LINK_HOST = "map_link_host ";
    public static final String LUNS_MAPS_UNLINK_HOST = "map_unlink_host ";
    public static final String LUNS_MATRIX_GET = "luns_list ";
    public static final String TARGET_NEW = "target_define ";
    public static final String TARGET_UPDATE = "target_update ";
    public static final String TARGET_RENAME = "target_rename ";
    public static final String TARGET_DELETE = "target_delete ";
    public static final String TARGET_ALLOW_MIRROR = "target_mirroring_allow ";
    public static final String TARGET_PORTSET_NEW = "target_portset_create ";
    public static final String TARGET_PORTSET_RENAME = "target_portset_rename ";
    public static final String TARGET_PORTSET_DELETE = "target_portset_delete ";
    /**
     * The four target port arrays keep one order: index 0 is the target_portset_port_ form and
     * index 1 is the target_port_ form.
     */
    public static final String[] TARGET_PORT_NEW = { "target_portset_port_add ", "target_port_add " };
    public static final String[] TARGET_PORT_DELETE = { "target_portset_port_delete ", "target_port_delete " };
    public static final String[] TARGET_PORT_ACTIVATE = { "target_portset_port_activate ", "target_port_activate " };
    public static final String[] TARGET_PORT_DEACTIVATE = { "target_portset_port_deactivate ", "target_port_deactivate " };
    public static final String TARGET_CONNECTIVITY_NEW = "target_connectivity_define ";
    public static final String TARGET_CONNECTIVITY_ACTIVATE = "target_connectivity_activate ";
    public static final String TARGET_CONNECTIVITY_DEACTIVATE = "target_connectivity_deactivate ";
    public static final String TARGET_CONNECTIVITY_DELETE = "target_connectivity_delete ";
    public static final String TARGET_CONNECTIVITY_TEST = "target_connectivity_test ";
    public static final String MIRROR_NEW = "mirror_create ";
    public static final String MIRROR_DELETE = "mirror_delete ";
    public static final String MIRROR_ACTIVATE = "mirror_activate ";
    public static final String MIRROR_DEACTIVATE = "mirror_deactivate ";
    public static final String MIRROR_SWITCH = "mirror_switch_roles ";
    /**
     * MIRROR_REVERSE holds mirror_change_role, a different command from the mirror_switch_roles
     * held by MIRROR_SWITCH.
     */
    public static final String MIRROR_REVERSE = "mirror_change_role ";
    public static final String MIRROR_CONFIGURE = "mirror_change_config ";
    public static final String MIRROR_CHANGE_SCHEDULE = "mirror_change_schedule ";
    public static final String MIRROR_CHANGE_DESIGNATION = "mirror_change_designation ";
    public static final String MIRROR_CHANGE_SYNC_TYPE = "mirror_change_sync_type ";
    public static final String MIRROR_CHANGE_RPO = "mirror_change_rpo ";
    public static final String MIRROR_CREATE_SNAPSHOT = "mirror_create_snapshot ";
    public static final String MIRROR_CANCEL_SNAPSHOT = "mirror_cancel_snapshot ";
    /**
     * MIRROR_UPDATE_SYNC_RATES holds sync_rates_set, which lacks the mirror_ prefix of its
     * neighbours.
     */
    public static final String MIRROR_UPDATE_SYNC_RATES = "sync_rates_set ";
    public static final String SCHEDULE_NEW = "schedule_create ";
    public static final String SCHEDULE_DELETE = "schedule_delete ";
    public static final String SCHEDULE_CHANGE = "schedule_change ";
    public static final String SCHEDULE_RENAME = "schedule_rename ";
    public static final String DATA_MIGRATION_NEW = "dm_define ";
    public static final String DATA_MIGRATION_DELETE = "dm_delete ";
    public static final String DATA_MIGRATION_TEST = "dm_test ";
    public static final String DATA_MIGRATION_ACTIVATE = "dm_activate ";
    public static final String DATA_MIGRATION_DEACTIVATE = "dm_deactivate ";
    public static final String GATEWAY_SMTP_NEW = "smtpgw_define ";
    public static final String GATEWAY_SMTP_UPDATE = "smtpgw_update ";
    public static final String GATEWAY_SMTP_DELETE = "smtpgw_delete ";
    public static final String GATEWAY_SMTP_RENAME = "smtpgw_rename ";
    public static final String GATEWAY_SMTP_PRIORITY = "smtpgw_prioritize ";
    public static final String GATEWAY_SMS_NEW = "smsgw_define ";
    public static final String GATEWAY_SMS_UPDATE = "smsgw_update ";
    public static final String GATEWAY_SMS_DELETE = "smsgw_delete ";
    public static final String GATEWAY_SMS_RENAME = "smsgw_rename ";
    public static final String GATEWAY_SMS_PRIORITY = "smsgw_prioritize ";
    public static final String DESTINATION_NEW = "dest_define ";
    public static final String DESTINATION_UPDATE = "dest_update ";
    public static final String DESTINATION_RENAME = "dest_rename ";
    public static final String DESTINATION_DELETE = "dest_delete ";
    public static final String DESTINATION_TEST = "dest_test ";
    public static final String DESTINATION_GROUP_NEW = "destgroup_create ";
    public static final String DESTINATION_GROUP_EDIT = "destgroup_edit ";
    public static final String DESTINATION_GROUP_RENAME = "destgroup_rename ";
    public static final String DESTINATION_GROUP_DELETE = "destgroup_delete ";
    public static final String DESTINATION_GROUP_D_ADD = "destgroup_add_dest ";
    public static final String DESTINATION_GROUP_D_DEL = "destgroup_remove_dest ";
    public static final String RULE_NEW = "rule_create ";
    public static final String RULE_UPDATE = "rule_update ";
    public static final String RULE_RENAME = "rule_rename ";
    public static final String RULE_DELETE = "rule_delete ";
    public static final String RULE_ACTIVATE = "rule_activate ";
    public static final String RULE_DEACTIVATE = "rule_deactivate ";
    /**
     * USER_TREE_GET and HOST_TREE_GET hold tree listing commands that are separate from the flat
     * listings in USERS_GET and HOSTS_GET.
     */
    public static final String USER_TREE_GET = "user_tree_list ";
    public static final String USER_NEW = "user_define ";
    public static final String USER_UPDATE = "user_update ";
    public static final String USER_RENAME = "user_rename ";
    public static final String USER_DELETE = "user_delete ";
    public static final String USER_GROUP_ADD_USER = "user_group_add_user ";
    public static final String USER_GROUP_REMOVE_USER = "user_group_remove_user ";
    public static final String USER_GROUP_NEW = "user_group_create ";
    public static final String USER_GROUP_RENAME = "user_group_rename ";
    public static final String USER_GROUP_UPDATE = "user_group_update ";
    public static final String USER_GROUP_DELETE = "user_group_delete ";
    public static final String USER_GROUP_ACCESS_NEW = "access_define ";
    public static final String USER_GROUP_ACCESS_DELETE = "access_delete ";
    /**
     * The phase commands come in matching in and out pairs: COMPONENT_PHASE_IN with
     * COMPONENT_PHASE_OUT, and SERVICE_PHASE_IN with SERVICE_PHASE_OUT.
     */
    public static final String COMPONENT_PHASE_IN = "component_phasein ";
    public static final String COMPONENT_PHASE_OUT = "component_phaseout ";
    public static final String COMPONENT_EQUIP = "component_equip ";
    public static final String COMPONENT_UNEQUIP = "component_unequip ";
    public static final String COMPONENT_TEST = "component_test ";
    public static final String SERVICE_PHASE_IN = "service_phasein ";
    public static final String SERVICE_PHASE_OUT = "service_phaseout ";
    public static final String SUPPORT_CENTER_GET = "support_center_list ";
    public static final String SUPPORT_CENTER_DEFINE = "support_center_define ";
    public static final String SUPPORT_CENTER_DELETE = "support_center_delete ";
    public static final String SUPPORT_CENTER_CONNECT = "support_center_connect ";
    public static final String SUPPORT_CENTER_DISCONNECT = "support_center_disconnect ";
    public static final String SUPPORT_CENTER_STATUS_GET = "support_center_status ";
    public static final String DISK_STATE_INITIALIZE = "disk_state_initialize ";

    // various tags (parameters)
    public static final String PASSWORD1_TAG = "passwd=";
    /**
     * Each tag ends in "=" so its value follows with no separator, as in "passwd=" + "x" giving
     * "passwd=x"; the three password tags are distinct keys, passwd=, password= and
     * password_verify=.
     */
    public static final String PASSWORD2_TAG = "password=";
    /**
     * This is the same key as PASSWORD2_TAG but without the "=", so appending a value directly
     * would give "password" followed by the value with nothing between.
     */
    public static final String PASSWORD2_TAG_MSMS = "password";
    public static final String PASSWORD3_TAG = "password_verify=";
    public static final String ACCESS_TAG = "access_all=";
    public static final String OBJECT_NAME = "name=";
    public static final String OBJECT_NEW_NAME = "new_name=";
    public static final String OBJECT_KEY = "key=";
    public static final String OBJECT_VALUE = "value=";
    public static final String CATEGORY = "category=";
    /**
     * Index 0 is the cloneset spelling and index 1 is the snap_group spelling, the same order as
     * CLONE_SET_NAME below.
     */
    public static final String[] CLONESET_NEW_NAME = { "new_cloneset=", "new_snap_group=" };
    /**
     * Index 0 is "override=", the same string as LUNS_MAPS_OVERRIDE, and index 1 is "overwrite=",
     * so the two entries differ in the key word itself, not only in prefix.
     */
    public static final String[] OVERWRITE = { "override=", "overwrite=" };
    public static final String VOLUME_NAME = "vol=";
    public static final String VOLUME_ID = "vol_id=";
    public static final String BYPASS_FLASH_CACHE_ID = "bypass_flash_cache=";
    /**
     * SIZE and VOLUME_SIZE hold the same "size=" string, so either one produces identical command
     * text; changing one field leaves the other as it was.
     */
    public static final String SIZE = "size=";
    public static final String VOLUME_SIZE = "size=";
    public static final String VOLUME_SIZE_BLOCKS = "size_blocks=";
    public static final String VOLUME_RESIZE_SHRINK = "shrink_volume=";
    public static final String POOL_HARD_SIZE = "hard_size=";
    public static final String POOL_SOFT_SIZE = "soft_size=";
    public static final String POOL_SNAPSHOTS_SIZE = "snapshot_size=";
    public static final String POOL_LOCK_BEHAVIOR = "lock_behavior=";
    public static final String TIME_ZONE_NAME = "timezone=";
    public static final String VOL_SRC_NAME = "vol_src=";
    public static final String VOL_DST_NAME = "vol_trg=";
    public static final String VOL_CREATE_NAME = "create_vol=";
    public static final String[] CLONE_NAME = { "clone=", "snapshot=" };
    /**
     * Unlike the other tags, CLONE_ROLLBACK already carries its value, so it is appended whole and
     * nothing follows its "=".
     */
    public static final String CLONE_ROLLBACK = "rollback=yes";
    public static final String CLONE_TARGET = "target_snapshot=";
    public static final String HOST_ID = "host_id=";
    public static final String LUNS_MAPS_OLD_NAME = "old_map=";
    public static final String LUNS_MAPS_NEW_NAME = "new_map=";
    public static final String LUNS_MAPS_NAME = "map=";
    /**
     * LUNS_MAPS_TYPE, HOST_TYPE and MIRROR_TYPE all hold "type=", so they produce identical text
     * whichever of them is used.
     */
    public static final String LUNS_MAPS_TYPE = "type=";
    public static final String LUNS_MAPS_OVERRIDE = "override=";
    public static final String HOST_NAME = "host=";
    public static final String HOST_CHAP_NAME = "iscsi_chap_name=";
    public static final String HOST_CHAP_SECRET = "iscsi_chap_secret=";
    public static final String HOST_PORT_NAME = "port_name=";
    public static final String HOST_TYPE = "type=";
    public static final String GROUP_NAME = "hrl_group=";
    public static final String PORT_TYPE = "port_type=";
    public static final String CLUSTER_NAME = "cluster=";
    public static final String LUN_NAME = "lun=";
    public static final String CHANGE_START_INDEX = "index=";
    public static final String CG_NAME = "cg=";
    public static final String[] CLONE_SET_NAME = { "cloneset=", "snap_group=" };
    public static final String CLONE_GROUP_SERIAL = "serial=";
    public static final String CLONE_PRIORITY = "delete_priority=";
    public static final String POOL = "pool=";
    /**
     * TIMEOUT_TAG begins with a dash, "-t=", which sets its form apart from every other key here.
     */
    public static final String TIMEOUT_TAG = "-t=";
    /**
     * Index 0 of STAT_START_TIME is "beg=", the same string as EVENT_START_INDEX. The indexed STAT
     * arrays each pair a short key at index 0 with a longer one at index 1: beg/start_in_seconds,
     * unit/resolution_unit and no/count.
     */
    public static final String[] STAT_START_TIME = { "beg=", "start_in_seconds=" };
    public static final String[] STAT_UNIT = { "unit=", "resolution_unit=" };
    /**
     * STAT_UNIT_SAMPLES and STAT_UNIT_INTERVAL have one spelling each, so they are plain strings
     * beside the indexed STAT arrays.
     */
    public static final String STAT_UNIT_SAMPLES = "no_in_unit=";
    public static final String STAT_UNIT_INTERVAL = "interval=";
    public static final String[] STAT_SAMPLES = { "no=", "count=" };
    /**
     * Index 0 is "interface=" and index 1 is "module="; TARGET_LOCAL_NAME holds a third, separate
     * key, "local_module=".
     */
    public static final String[] MODULE_NAME = { "interface=", "module=" };
    public static final String TARGET_NAME = "target=";
    public static final String TARGET_PORTSET_NAME = "portset=";
    public static final String TARGET_LOCAL_NAME = "local_module=";
    public static final String TARGET_LOCAL_PORT = "local_port=";
    public static final String TARGET_LOCAL_IP = "local_ipinterface=";
    public static final String FC_PORT = "fc_port=";
    public static final String MODULE_FC_PORT = "local_fc_port=";
    public static final String MODULE_IP_INTERFACE = "ipinterface=";
    public static final String ENABLED = "enabled=";
    public static final String PORT_ROLE = "role=";
    public static final String PORT_RATE = "rate=";
    public static final String HOST_FC_PORT = "host_fc_port=";
    public static final String HOST_ISCSI_PORT = "host_iscsi_name=";
    public static final String TARGET_REMOTE_FC_PORT = "remote_fc_port=";
    public static final String TARGET_REMOTE_ISCSI_PORT = "remote_ipaddress=";
    public static final String TARGET_PROTOCOL = "protocol=";
    public static final String TARGET_ISCSI_NAME = "iscsi_name=";
    public static final String TARGET_FC_PORT = "fcaddress=";
    public static final String TARGET_ISCSI_PORT = "ipaddress=";
    public static final String TARGET_XIV = "xiv_features=";
    /**
     * Index 1 of MIRROR_PRIMARY is "vol=", the same string as VOLUME_NAME.
     */
    public static final String[] MIRROR_PRIMARY = { "local_volume=", "vol=" };
    public static final String MIRROR_SECONDARY_VOL = "slave_vol=";
    public static final String MIRROR_SECONDARY_CG = "slave_cg=";
    public static final String MIRROR_TYPE = "type=";
    /**
     * This array has three entries rather than two, so index 2 is valid only here, and its last
     * entry equals MIRROR_SECONDARY_VOL; a loop over the array by its length sees all three.
     */
    public static final String[] MIRROR_SECONDARY = { "secondary=", "slave=", "slave_vol=" };
    public static final String MIRROR_DELETE_FORCE = "force_on_secondary=";
    public static final String MIRROR_SECONDARY_POOL = "remote_pool=";
    /**
     * Index 0 is the secondary spelling and index 1 is the slave spelling, matching the order of
     * the first two entries of MIRROR_SECONDARY.
     */
    public static final String[] MIRROR_CREATE_SECONDARY = { "create_secondary=", "create_slave=" };
    public static final String MIRROR_SYNC_TYPE = "sync_type=";
    public static final String MIRROR_INIT_SYNC_RATE = "initial_sync=";
    public static final String MIRROR_RESYNC_RATE = "resync=";
    public static final String MIRROR_NEW_DESIGNATION = "new_designation=";
    public static final String MIRROR_INIT_SLAVE_SNAPSHOT = "slave_init_reference_snapshot=";
    public static final String MIRROR_RPO = "rpo=";
    public static final String MIRROR_REMOTE_RPO = "remote_rpo=";
    public static final String MIRROR_SCHEDULE = "schedule=";
    public static final String MIRROR_REMOTE_SCHEDULE = "remote_schedule=";
    public static final String MIRROR_SLAVE_NAME = "slave_name=";

    /**
     * The data migration tags sit apart from the other tags but are built the same way, as a key
     * followed by "=".
     */
    public static final String DATA_MIGRATION_UPDATE = "source_updating=";
    public static final String DATA_MIGRATION_START_AUTO = "start_migration_automatically=";

    public static final String EVENT_START_INDEX = "beg=";
    public static final String EVENT_END_INDEX = "end=";
    public static final String EVENT_MAX_EVENTS = "max_events=";
    public static final String EVENT_MIN_SEVERITY = "min_severity=";
    public static final String EVENT_SEVERITY = "severity=";
    public static final String EVENT_THRESHOLD = "threshold=";
    public static final String EVENT_CODE = "code=";
    /**
     * Like CLONE_ROLLBACK, MIRROR_INIT_TYPE_OFFLINE is a complete key-value pair,
     * "init_type=offline", appended with no further value.
     */
    public static final String MIRROR_INIT_TYPE_OFFLINE = "init_type=offline";
    /**
     * These two codes carry neither "=" nor a trailing space, so they fit as values rather than
     * tags: EVENT_CODE followed by the first gives "code=STORAGE_POOL_VOLUME_USAGE_INCREASED".
     */
    public static final String EVENT_CODE_STORAGE_POOL_VOLUME_USAGE_INCREASED = "STORAGE_POOL_VOLUME_USAGE_INCREASED";
    public static final String EVENT_CODE_STORAGE_POOL_SNAPSHOT_USAGE_INCREASED = "STORAGE_POOL_SNAPSHOT_USAGE_INCREASED";

    /**
     * This is the same key as EVENT_FOR_USER_AUTH without the "=", paired the same way as
     * PASSWORD2_TAG_MSMS is with PASSWORD2_TAG.
     */
    public static final String EVENT_FOR_USER_AUTH_MSMS = "event";
    public static final String EVENT_FOR_USER_AUTH = "event=";
    public static final String EVENT_CODES = "codes=";
    public static final String EVENT_ID = "event_id=";
    public static final String EVENT_PRECEDING = "all_preceding=";
    public static final String EVENT_OBJECT_TYPE = "object_type=";
    public static final String EVENT_OBJECT_NAME = "object_name=";
    public static final String EVENT_ALERTING = "alerting=";
    /**
     * The field is named for uncleared events, but the text it holds is "cleared=".
     */
    public static final String EVENT_UNCLEARED = "cleared=";
    public static final String EVENT_BEFORE = "before=";
    public static final String EVENT_AFTER = "after=";

    /**
     * IP_INTERFACE_ADDRESS holds "address=", which is distinct from the "ipaddress=" in
     * TARGET_ISCSI_PORT and the "remote_ipaddress=" in TARGET_REMOTE_ISCSI_PORT.
     */
    public static final String IP_INTERFACE_ADDRESS = "address=";

}
