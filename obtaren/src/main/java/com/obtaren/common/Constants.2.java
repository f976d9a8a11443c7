/*
 * Gathers the program's fixed strings in one interface: tag and attribute names, option names,
 * display labels, and command strings, some with preset arguments. Every field is implicitly
 * public, static and final because it is declared in an interface, so a class can refer to it
 * through Constants or, by implementing the interface, by its plain name. The plain string
 * literals are compile-time constants, which Java copies into each class that reads them, so
 * changing one means recompiling those classes. The arrays are not constants: they are built when
 * the interface is initialized, which happens on the first read of any such field, and one LDAP
 * list reads a value from LdapConfigEntry at that moment.
 */
package com.obtaren.common;

import com.obtaren.common.objects.LdapConfigEntry;

/**
 * String constants for tags, attribute names, commands and labels.
 */
public interface Constants {
    /**
     * Tag names start here; the attribute names ending in _ATT follow further down. String.equals
     * is case-sensitive, so each value is told apart by exact spelling, case and underscores, and
     * two constants with equal text cannot be told apart at all.
     */
    public static final String  SYSTEM_TIME_TAG                         = "system_time";
    public static final String  SYSTEM_TIME_ZONE_TAG                    = "timezone";
    public static final String  CONFIG_TAG                              = "config";
    public static final String  VPD_CONFIG_TAG                          = "vpd_config";
    /**
     * Several tags here share their stem with command strings near the end of the interface:
     * CONFIG_TAG with CONFIG_GET ("config_get "), VPD_CONFIG_TAG with VPD_CONFIG_GET,
     * LDAP_CONFIG_TAG with LDAP_CONFIG_GET and LDAP_MODE_TAG with LDAP_MODE_GET.
     */
    public static final String	LDAP_CONFIG_TAG				            = "ldap_config";
    public static final String  LDAP_MODE_TAG                           = "ldap_mode";
    /**
     * Holds only the short inner name "mode". The capitalized mode values "Active" and "Inactive"
     * are kept separately, in LDAP_MODE_ACTIVE and LDAP_MODE_INACTIVE.
     */
    public static final String  LDAP_MODE_SUB_TAG                       = "mode";
    /**
     * These two values are upper case with underscores, unlike the lower-case tags around them, so
     * a case-sensitive comparison with "default_map_name" would not match.
     */
    public static final String  DEFAULT_MAP_TAG                         = "DEFAULT_MAP_NAME";
    public static final String  DEFAULT_POOL_TAG                        = "DEFAULT_POOL_NAME";
    public static final String  FIRST_BOOT_TAG                          = "first_boot";
    public static final String  DEFAULT_REPLY_TO_TAG                    = "default_reply_to_address";
    public static final String  DEFAULT_FROM_ADD_TAG                    = "default_from_address";
    /**
     * Two alternative names for one setting. Index 0 is built from DEFAULT_FROM_ADD_TAG, so it
     * always has that constant's text and follows it if it is edited; index 1 is a separate
     * literal.
     */
    public static final String []  DEFAULT_FROM_TAG                     = {
                                                                            DEFAULT_FROM_ADD_TAG,
                                                                            "email_sender_address" };
    /**
     * The second element spells the same text as SYSTEM_STATUS_TAG below, but as its own literal,
     * so editing one of them leaves the other unchanged.
     */
    public static final String  []SYSTEM_COUNTERS_TAG                  = { "system_counters", "system_status" };
    public static final String  SYS_ID_TAG                              = "system_id";
    public static final String  MACHINE_MODEL_TAG                       = "machine_model";
    public static final String  MACHINE_TYPE_TAG                        = "machine_type";
    public static final String  SYSTEM_NAME_TAG                         = "system_name";
    public static final String  MACHINE_ID_TAG                          = "machine_id";
    /**
     * Index 0 is MACHINE_ID_TAG ("machine_id") and index 1 is SYS_ID_TAG ("system_id"), the
     * reverse of the order in which the two are declared above. Index-based access gets
     * "machine_id" first.
     */
    public static final String  []SYSTEM_ID_TAG                         = { MACHINE_ID_TAG, SYS_ID_TAG };
    public static final String  INTERNAL_EMAIL_SUBJECT_FORMAT_TAG       = "internal_email_subject_format";
    public static final String  USER_CAPACITY_CONSUMED_TAG              = "consumed";
    public static final String	SUPPORT_CENTER_TAG				        = "support_center";
    public static final String  UPS_CONTROL                             = "ups_control";
    public static final String  FC_PROOF                                = "fc_proof";
    public static final String  MAXIMAL_SNAPSHOT_DELETION_PRIORITY      = "maximal_snapshot_deletion_priority";
    public static final String  INPUT_L1_TAG                            = "input_l1";
    public static final String  INPUT_L2_TAG                            = "input_l2";
    public static final String  PICKUP_L1_TAG                           = "pickup_l1";
    public static final String  PICKUP_L2_TAG                           = "pickup_l2";
    public static final String  LDAP_BASE_DN_TAG                        = "base_dn";
    /**
     * The value does not repeat the constant's name. Renaming the constant changes only source
     * references, while editing the literal changes the text itself. The retype field below and
     * the LOGIN_PASSWORD array further down hold a separate pair of password names.
     */
    public static final String  LDAP_USER_PASS_TAG                      = "xiv_password";
    public static final String  LDAP_USER_PASS_RETYPE_TAG               = "retype_password";
    public static final String  SYSTEM_IP_1                             = "system_ip_1";
    public static final String  SYSTEM_IP_2                             = "system_ip_2";
    public static final String  SYSTEM_IP_3                             = "system_ip_3";
    /**
     * Change-tracking names. CHANGE_ID_ATT, CHANGE_TYPE_ATT, CHANGE_OBJECT_ID and the CHANGES_GET
     * command string share the same "change" stem.
     */
    public static final String  LAST_CHANGE_TAG                         = "last_change_index";
    public static final String  MACHINE_SESSION_TAG                     = "changes_session_id";
    public static final String  CHANGES_TAG                             = "changes";
    public static final String  CHANGE_TAG                              = "change_info";
    public static final String  DATA_TAG                                = "data";
    /**
     * DISKS_PARMS_GET near the end is "cache_node_status_get ", whose stem is this value and not
     * DISK_PARMS_TAG's "disks_status", despite the constant names.
     */
    public static final String  CACHE_PARMS_TAG                         = "cache_node_status";
    public static final String  DISK_PARMS_TAG                          = "disks_status";
    public static final String  DISK_IOS_STAT                           = "ios_stat";
    public static final String  DISK_QUEUES                             = "queues";
    /**
     * SYSTEM_STATE_TAG and SYSTEM_STATUS_TAG differ only in "state" against "status", so a wrong
     * pick still yields a valid-looking but different name.
     */
    public static final String  SYSTEM_STATE_TAG                        = "system_state";
    public static final String  SYSTEM_STATUS_TAG                       = "system_status";
    public static final String  SYSTEM_SPARE_M_TAG                      = "spare_modules";
    public static final String  SYSTEM_SPARE_D_TAG                      = "spare_disks";
    public static final String  MAX_POOL_SIZE_TAG                       = "max_pool_size";
    public static final String  FREE_SOFT_TAG                           = "free_soft";
    public static final String  FREE_HARD_TAG                           = "free_hard";
    public static final String  REBUILD_P_TAG                           = "percent_rebuild_done";
    public static final String  IOPS_SUM	                            = "iops";
    /**
     * The text of these names does not match the pattern of their constant names. LOCAL_TYPE_TAG
     * is "local_is_master", and COUPLING_STATUS_TAG below is "sync_state", so go by each value
     * rather than its name.
     */
    public static final String  LOCAL_TYPE_TAG                          = "local_is_master";
    public static final String  LOCAL_ID_TAG                            = "local_volume_id";
    public static final String  LOCAL_NAME_TAG                          = "local_volume_name";
    public static final String  REMOTE_NAME_TAG                         = "remote_volume_name";
    public static final String  LOCAL_PEER_ID_TAG                       = "local_peer_id";
    public static final String  LOCAL_PEER_NAME_TAG                     = "local_peer_name";
    public static final String  REMOTE_PEER_NAME_TAG                    = "remote_peer_name";
    public static final String  REMOTE_LUN_TAG                          = "remote_volume_lun";
    public static final String  CURRENT_ROLE_TAG                        = "current_role";
    public static final String  COUPLING_STATUS_TAG                     = "sync_state";
    public static final String  COUPLING_PROGRESS_TAG                   = "sync_progress";
    public static final String  COUPLING_TIME_LEFT_TAG                  = "estimated_sync_time";
    public static final String	COUPLING_SIZE_LEFT_TAG          		= "size_to_synchronize";
    public static final String	COUPLING_TYPE_TAG			            = "sync_type";
    public static final String	COUPLING_OBJECT_TYPE_TAG	            = "mirror_object";
    public static final String	COUPLING_OP_TAG				            = "operational";
    public static final String	COUPLING_ERROR_TAG			            = "mirror_error";
    public static final String	COUPLING_SCHEDULE_TAG		            = "schedule_name";
    public static final String  COUPLING_RPO_TAG                        = "specified_rpo";
    public static final String  COUPLING_LAST_REPLICATED_TIME_TAG       = "last_replicated_snapshot_time";
    /**
     * Unlike the tags around it, this is a prefix and ends in a hyphen, so appending a name
     * directly gives a joined string: "last-replicated-" + "vol1" is "last-replicated-vol1".
     */
    public static final String  COUPLING_AUTO_REPLICATION_PREFIX        = "last-replicated-";
    
    public static final String  MGMT_NODES_TAG                          = "mgmt_nodes";
    public static final String  CACHE_NODES_TAG                         = "cache_nodes";
    public static final String  IF_NODES_TAG                            = "if_nodes";
    public static final String  VOLUMES_TAG                             = "volumes";
    public static final String  VICS_TAG                                = "vics";
    public static final String  DISKS_TAG                               = "disks";
    public static final String  DISK_ID_TAG                             = "disk_id";
    /**
     * CAPACITY_TAG has the same text, "capacity", as CAPACITY_ATT further down, and a comparison
     * by value treats the two as the same.
     */
    public static final String  CAPACITY_TAG                            = "capacity";
    public static final String  USER_CAPACITY_HARD_TAG                  = "hard";
    public static final String  USER_CAPACITY_SOFT_TAG                  = "soft";
    public static final String  RAW_CAPACITY_TAG                        = "raw_capacity";
    public static final String  USED_CAPACITY_TAG                       = "used_capacity";
    /**
     * The "MiB" suffix keeps its mixed case, so this value differs from an all-lower-case
     * "used_capacity_mib" under String.equals.
     */
    public static final String  USED_CAPACITY_MB_TAG                    = "used_capacity_MiB";
    public static final String  USED_CAPACITY_HARD_TAG                  = "used_capacity_hard";
    public static final String  USED_CAPACITY_SOFT_TAG                  = "used_capacity_soft";
    public static final String  USED_CAPACITY_IN_PARTITIONS_TAG         = "used_capacity_in_partitions";
    public static final String  CONSUMED_CAPACITY_TAG                   = "consumed_capacity";
    public static final String  MANAGER_ID_TAG                          = "manager_id";
    public static final String  MANAGER_STATUS_TAG                      = "active_manager_status";
    /**
     * LAST_EVENT_TAG and LAST_EVENT_ATT both hold "last_event_index". Keep them in step if one is
     * edited, or they will stop being interchangeable.
     */
    public static final String  LAST_EVENT_TAG                          = "last_event_index";
    public static final String  NUM_FOUND                               = "num_found";


    /**
     * Attribute names start here. Several repeat text used elsewhere: "id" is also the tail of
     * many other values, "address" is shared with LDAP_ADDRESS_ATT and "type" with LDAP_TYPE_ATT.
     */
    public static final String  ID_ATT                                  = "id";
    public static final String  CHANGE_OBJECT_ID                        = "change_object_id";
    public static final String  NODE_TYPE_ATT                           = "node_type";
    public static final String  ADMIN_SERVER_ATT                        = "aserver";
    public static final String  STATUS_ATT                              = "status";
    public static final String  BYPASS_ATT                              = "ups_bypass";
    /**
     * POWER_IN_ATT holds "output_off_line" and POWER_OUT_ATT holds "on_battery". The values, not
     * the in and out in the names, are the text these constants carry.
     */
    public static final String  POWER_IN_ATT                            = "output_off_line";
    public static final String  POWER_OUT_ATT                           = "on_battery";
    public static final String  CHARGE_ATT                              = "battery_charge_level";
    /**
     * The only attribute value here with a space and upper-case letters, so it cannot be joined to
     * other text without adding separators of its own.
     */
    public static final String  UPS_NMC_ATT                             = "UPS NMC";
    public static final String  UNCHARGE_ATT                            = "battery_uncharge_precent";
    public static final String  POWER_ON_ATT                            = "input_power_on";
    public static final String  LAST_TEST_DATE_ATT                      = "last_self_test_date";
    public static final String  LAST_TEST_STATE_ATT                     = "last_self_test_result";
    public static final String  STATUS_MANAGER_ATT                      = "ms";
    public static final String  TYPE_ATT                                = "type";
    public static final String  HOSTS_ATT                               = "hosts";
    public static final String  TIMEOUT_ATT                             = "timeout";
    public static final String  SIZE_ATT                                = "size";
    /**
     * Hard and soft sizes form parallel triples: SIZE_ATT, SIZE_HARD_ATT and SIZE_SOFT_ATT, then
     * FREE_SIZE_ATT, FREE_SIZE_HARD_ATT and FREE_SIZE_SOFT_ATT, where the free values use
     * "empty_space" as their stem.
     */
    public static final String  SIZE_HARD_ATT                           = "hard_size";
    public static final String  SIZE_SOFT_ATT                           = "soft_size";
    public static final String  FREE_SIZE_ATT                           = "empty_space";
    public static final String  FREE_SIZE_HARD_ATT                      = "empty_space_hard";
    public static final String  FREE_SIZE_SOFT_ATT                      = "empty_space_soft";
    public static final String  SNAPSHOTS_SIZE_ATT                      = "snapshot_size";
    public static final String  VOLUMES_USED_ATT                        = "used_by_volumes";
    public static final String  SNAPSHOTS_USED_ATT                      = "used_by_snapshots";
    public static final String  LOCK_BEHAVIOR_ATT                       = "lock_behavior";
    public static final String  CAPACITY_ATT                            = "capacity";
    public static final String  USED_ATT                                = "used";
    public static final String  PRIMARY_ATT                             = "num_primaries";
    public static final String  SLICES_ATT                              = "num_slices";
    public static final String	SECONDARY_ATT				            = "num_secondaries";
    public static final String	SYNCH_ATT					            = "num_synching";
    public static final String	VOLS_C_ATT       			            = "volume_count";
    public static final String	HOSTS_C_ATT					            = "host_count";
    public static final String	LDAP_ROLE_ATT				            = "ldap_role";
    public static final String  NAME_ATT                                = "name";
    public static final String  INDEX_ATT                               = "index";
    public static final String  MAPPING_OWNER_INDEX_ATT                 = "mapping_owner_index";
    public static final String  CATEGORY_ATT                            = "category";
    public static final String  USER_GROUP_ATT                          = "user_group";
    public static final String  GROUP_ATT                               = "group";
    public static final String  ADDRESS_ATT                             = "address";
    public static final String  ADDRESS6_ATT                            = "address6";
    public static final String  NETMASK_ATT                             = "netmask";
    public static final String  GATEWAY_ATT                             = "gateway";
    public static final String  MTU_ATT                                 = "mtu";
    public static final String  AGGREGATED_ATT                          = "aggregated";
    public static final String  EMAIL_ADDRESS_ATT                       = "email_address";
    public static final String  EMAIL_FROM_ATT                          = "from_address";
    public static final String  EMAIL_SUBJECT_ATT                       = "subject_line";
    public static final String  EMAIL_BODY_ATT                          = "email_body";
    public static final String  ACCESS_ATT                              = "access_all";
    public static final String  AREA_CODE_ATT                           = "area_code";
    /**
     * PHONE_ATT holds the generic text "number". It works together with AREA_CODE_ATT, above it,
     * only through naming; nothing here joins the two.
     */
    public static final String  PHONE_ATT                               = "number";
    public static final String  SNMP_ATT                                = "snmp_manager";
    public static final String  GATEWAYS_ATT                            = "gateways";
    public static final String  HB_DAYS_ATT                             = "heartbeat_days";
    public static final String  HB_HOUR_ATT                             = "heartbeat_time";
    public static final String  PRIORITY_ATT                            = "priority";
    public static final String  WWNN_ATT                                = "wwn";
    public static final String  PORT_ATT                                = "port_name";
    public static final String  VALUE_ATT                               = "value";
    public static final String  IMPORTANCE_ATT                          = "importance";
    /**
     * ACTIVE_MNGR_ATT ("active_manager") is a prefix of MANAGER_STATUS_TAG's value
     * ("active_manager_status"). A startsWith test on the shorter value also matches the longer
     * one.
     */
    public static final String	ACTIVE_MNGR_ATT			                = "active_manager";
    public static final String  DISK_ATT                                = "disk";
    public static final String  DISK_UTILIZATION_ATT                    = "utilization";
    public static final String  COPIES_ATT                              = "copies";
    /**
     * VOLUME_ATT is the short "vol", while LUN_VOLUME_ID_ATT and LUN_OF_MAP_ID_ATT below spell
     * "volume" in full.
     */
    public static final String  VOLUME_ATT                              = "vol";
    public static final String  MASTER_NAME_ATT                         = "master_name";
    public static final String  MASTER_ID_ATT                           = "master_id";
    public static final String  MASTER_ATT                              = "master";
    public static final String  CG_NAME_ATT                             = "cg_name";
    public static final String  CG_ID_ATT                               = "cg_id";
    public static final String  POOL_NAME_ATT                           = "pool_name";
    /**
     * The names cross over: POOL_ID_ATT holds "pool" and POOL_INDEX_ATT holds "pool_id". Choose by
     * the text needed, not by the Id or Index in the name.
     */
    public static final String  POOL_ID_ATT                             = "pool";
    public static final String  POOL_INDEX_ATT                          = "pool_id";
    public static final String  CREATOR_ATT                             = "creator";
    public static final String  CREATOR_CATEGORY_ATT                    = "creator_category";
    public static final String  BYPASS_FLASH_CACHE_ATT                  = "bypass_flash_cache";
    public static final String  COMPONENT_ID_ATT                        = "component_id";
    public static final String  PORT_IN_MODULE_ATT                      = "port_num";
    public static final String  AC_POWER_ATT                            = "ac_power_state";
    public static final String  DC_POWER_ATT                            = "dc_power_state";
    public static final String  PS1_ATT                                 = "ps1";
    public static final String  PS2_ATT                                 = "ps2";
    public static final String  INTERCONNECT_ATT                        = "interconnect";
    public static final String  HARDWARE_STATUS_ATT                     = "hardware_status";
    public static final String  PORT_FC_STATE_ATT                       = "port_state";
    public static final String  PORT_RATE_CONF_ATT                      = "configured_rate";
    public static final String  PORT_RATE_CURR_ATT                      = "current_rate";
    public static final String  PORT_RATE_MAX_ATT                       = "max_supported_rate";
    public static final String  PORT_ERROR_ATT                          = "error_count";
    public static final String  PORT_LINK_TYPE_ATT                      = "link_type";
    public static final String  PORT_ROLE_ATT                           = "role";
    public static final String  PORT_INTERNAL_ID_ATT                    = "port_id";
    public static final String  PORT_ENABLE_ATT                         = "user_enabled";
    public static final String  SERIAL_ATT                              = "serial";
    /**
     * SNAP_FROM_ATT and SNAP_FROM_UID_ATT differ only by the "_uid" suffix; SG_SNAP_FROM_ATT below
     * adds an "sg_" prefix to the same stem.
     */
    public static final String  SNAP_FROM_ATT                           = "snapshot_of";
    public static final String  SNAP_FROM_UID_ATT                       = "snapshot_of_uid";
    public static final String	SNAP_GROUP_NAME_ATT			            = "sg_name";
    public static final String  SNAP_FORMAT_ATT                         = "snapshot_format";
    public static final String	SG_SNAP_FROM_ATT			            = "sg_snapshot_of";
    public static final String	SNAP_SERIAL_ATT				            = "snapshot_serial";
    public static final String  DELETE_PRIORITY_ATT                     = "delete_priority";
    public static final String  VOLUME_LOCK_ATT                         = "locked";
    public static final String  MODIFIED_ATT                            = "modified";
    public static final String  CLONE_DATE_ATT                          = "date";
    public static final String  SNAP_TIME_ATT                           = "snapshot_time";
    public static final String  SNAP_TIME_ON_MASTER_ATT                 = "snapshot_time_on_master";
    public static final String  HOST_ID_ATT                             = "host_id";
    /**
     * LUN_ATT is "external_lun", while LUN_LUN_ID_ATT further down is the bare "lun". Both are LUN
     * names with different text.
     */
    public static final String  LUN_ATT                                 = "external_lun";
    public static final String  SEVERITY_ATT                            = "severity";
    public static final String  MIN_SEVERITY_ATT                        = "min_severity";
    public static final String  ALERTING_EVENT_ATT                      = "alerting_events";
    public static final String  CODE_ATT                                = "code";
    public static final String  USER_NAME_ATT                           = "user_name";
    public static final String  CODES_ATT                               = "codes";
    public static final String  EVENT_CODE_ATT                          = "event_def";
    public static final String  EVENT_OBJECT_TYPE_ATT                   = "object_type";
    public static final String  EVENT_THRESHOLD_ATT                     = "thresholds";
    public static final String  ALERTING_ATT                            = "alerting";
    public static final String  CLEARED_ATT                             = "cleared";
    public static final String  TSHOOT_ATT                              = "tshooting";
    public static final String  DESTINATIONS_ATT                        = "dests";
    public static final String  DESCRIPTION_ATT                         = "description";
    public static final String  LAST_EVENT_ATT                          = "last_event_index";
    public static final String  STATISTICS_ATT                          = "statistics";
    public static final String  CHANGE_ID_ATT                           = "change_index";
    public static final String  CHANGE_TYPE_ATT                         = "change_type";
    /**
     * OBJECT_ID_ATT holds "element_id" and OBJECT_TYPE_ATT holds "context". Neither value contains
     * the word "object", unlike EVENT_OBJECT_TYPE_ATT above, which is "object_type".
     */
    public static final String  OBJECT_ID_ATT                           = "element_id";
    public static final String  OBJECT_TYPE_ATT                         = "context";
    public static final String  UID_ATT                                 = "uid";
    /**
     * In this group LUN_VOLUME_ID_ATT ("volume_uid") and LUN_OF_MAP_ID_ATT ("volume_id") differ
     * only by "uid" against "id", and LUN_MAP_ID_ATT ends in "_uid" as well.
     */
    public static final String  LUN_MAP_ID_ATT                          = "map_uid";
    public static final String  LUN_LUN_ID_ATT                          = "lun";
    public static final String  LUN_VOLUME_ID_ATT                       = "volume_uid";
    public static final String  LUN_OF_MAP_ID_ATT                       = "volume_id";
    public static final String  CONNECTED_HOST_ATT                      = "connected_hosts";
    public static final String  CONNECTED_HOST_ID_ATT                   = "host_uid";
    public static final String  CONNECTED_PORT_ID_ATT                   = "port_uid";
    public static final String  CONNECTED_HOST_PORT_ATT                 = "local_port_index";
    public static final String  ESCALATION_RULE_ATT                     = "escalation_rule";
    public static final String  ESCALATION_TIME_ATT                     = "escalation_time";
    public static final String  SNOOZE_TIME_ATT                         = "snooze_time";
    public static final String  SCS_STATE_ATT                           = "state";
    public static final String  SCS_CONNECTED_SESSIONS_ATT              = "connected_support_sessions";
    public static final String  SCS_TIMEOUT_ATT                         = "minutes_to_timeout";
    public static final String  SCS_MODULE_ATT                          = "running_from_module";
    public static final String  SCS_START_TIME_ATT                      = "start_time";
    /**
     * Named with _TAG, yet placed among the SCS attributes. Its value, "support_center_status",
     * extends SUPPORT_CENTER_TAG ("support_center") declared near the top.
     */
    public static final String  SCS_STATUS_TAG                          = "support_center_status";
    public static final String  COMPATIBLE_VERSION_ATT                  = "compatible";

    /**
     * LDAP attribute names, gathered in the lists below. LDAP_ADDRESS_ATT and LDAP_TYPE_ATT hold
     * the same text as ADDRESS_ATT and TYPE_ATT.
     */
    public static final String  LDAP_FQDN_ATT                           = "fqdn";
    public static final String  LDAP_ADDRESS_ATT                        = "address";
    public static final String  LDAP_TYPE_ATT                           = "type";
    public static final String  LDAP_EXPIRATION_DATE_ATT                = "expiration_date";
    public static final String  LDAP_LAST_EXPIRATION_EVENT_ATT          = "last_expiration_event";
    public static final String  LDAP_HAS_CERTIFICATE_ATT                = "has_certificate";
    public static final String  LDAP_VALID_CERTIFICATE_ATT              = "valid_certificate";
    public static final String  LDAP_ACCESSIBLE_ATT                     = "accessible";
    public static final String  LDAP_PORT_ATT                           = "port";
    public static final String  LDAP_SECURE_PORT_ATT                    = "secure_port";
    public static final String  LDAP_EMAIL_SUFFIX_MATCH_ATT             = "email_suffix_match";
    public static final String  LDAP_CERTIFICATE_ATT                    = "certificate";
    public static final String  LDAP_REMOVE_CERTIFICATE_ATT             = "remove_certificate";
    public static final String  LDAP_DOMAIN_MATCH_ATT                   = "domain_match";

    /**
     * Seven names in fixed order: fqdn, type, address, expiration_date, has_certificate, port,
     * secure_port. Code that walks the list by position depends on this order.
     */
    public static final String  LDAP_ATTS_10_1[]                        = { LDAP_FQDN_ATT,          LDAP_TYPE_ATT,
                                                                            LDAP_ADDRESS_ATT,
                                                                            LDAP_EXPIRATION_DATE_ATT, LDAP_HAS_CERTIFICATE_ATT, LDAP_PORT_ATT, LDAP_SECURE_PORT_ATT };
    /**
     * Eight names: the first list with one entry inserted at index 3, so expiration_date moves
     * from index 3 to 4 and each later entry shifts by one. The inserted text comes from toString
     * of an LdapConfigEntry.LdapConfigNames constant, read when this interface initializes, so
     * that class is initialized then too.
     */
    public static final String  LDAP_ATTS_10_2[]                        = { LDAP_FQDN_ATT,          LDAP_TYPE_ATT,
                                                                            LDAP_ADDRESS_ATT,
                                                                            LdapConfigEntry.LdapConfigNames.USER_NAME_ATTRIB.toString(),
                                                                            LDAP_EXPIRATION_DATE_ATT, LDAP_HAS_CERTIFICATE_ATT, LDAP_PORT_ATT, LDAP_SECURE_PORT_ATT };

    /**
     * Seven names with no type entry. Address moves from index 2 to 1, LDAP_BASE_DN_TAG takes
     * index 2, and the last four entries sit at the same positions, 3 to 6, as in LDAP_ATTS_10_1.
     */
    public static final String  LDAP_ATTS_10_2_2[]                      = { LDAP_FQDN_ATT,          LDAP_ADDRESS_ATT,
                                                                            LDAP_BASE_DN_TAG,
                                                                            LDAP_EXPIRATION_DATE_ATT, LDAP_HAS_CERTIFICATE_ATT, LDAP_PORT_ATT, LDAP_SECURE_PORT_ATT };

    /**
     * Names for one IPsec connection: its name, its interface, and the IP addresses of the left
     * and right ends.
     */
    public static final String  IPSEC_CONNECTION_NAME_ATT               = "connection_name";
    public static final String  IPSEC_INTERFACE_NAME_ATT                = "interface_name";
    public static final String  IPSEC_LEFT_IP_ATT                       = "left_ip";
    public static final String  IPSEC_RIGHT_IP_ATT                      = "right_ip";

    /**
     * The escaped quotes put real double-quote characters into the string, so its text is status
     * value="0x6", quotes included.
     */
    public static final String  TOO_MANY_ADMINS_TEXT                    = "status value=\"0x6\"";
    public static final String  MODULE_TYPE_INTERFACE                   = "p9hw_interface";
    /**
     * CLONE_STRING_L, CLONE_STRING and CLONE_SET_STRING are parallel by index: index 0 gives
     * "clone", "Clone", "Clone Set" and index 1 gives "snapshot", "Snapshot", "Snapshots Group".
     * Reading all three arrays with the same index keeps one set of words together.
     */
    public static final String  []CLONE_STRING_L                        = { "clone", "snapshot" };
    public static final String  []CLONE_STRING                          = { "Clone", "Snapshot" };
    public static final String  []CLONE_SET_STRING                      = { "Clone Set", "Snapshots Group" };
    /**
     * LINK_UP and LINK_DOWN are upper case, while UP_ATT below is "up". They are separate strings
     * under a case-sensitive comparison.
     */
    public static final String  LINK_UP                                 = "UP";
    public static final String  LINK_DOWN                               = "DOWN";
    public static final String  VALUE_YES                               = "yes";
    public static final String  VALUE_NO                                = "no";
    /**
     * The case-sensitive pairs are VALUE_ALL "All" against SYSTEM_ALL "all", and VALUE_NONE_C
     * "None" against VALUE_NONE "none". Pick the constant whose case matches the text being
     * handled, because equals treats each pair as different.
     */
    public static final String  VALUE_ALL                               = "All";
    public static final String  VALUE_NONE_C                            = "None";
    public static final String  VALUE_NONE                              = "none";
    public static final String  VALUE_PASSED                            = "Passed";
    public static final String  VALUE_OK                                = "OK";
    public static final String  SYSTEM_ALL                              = "all";
    /**
     * Capitalized role and state labels. ROLE_DATA_MIGRATION holds a space, so it is a display
     * text, not an underscore-style name.
     */
    public static final String  ROLE_PRIMARY                            = "Master";
    public static final String  ROLE_SECONDARY                          = "Slave";
    public static final String  ROLE_DATA_MIGRATION                     = "Data Migration";
    public static final String  SYNCHRONIZED_DATA_MIGRATION             = "Synchronized";

    /**
     * Local and remote labels in camelCase, unlike the snake_case names above. LOCAL_MACHINE is
     * "local" but REMOTE_MACHINE is "target", not "remote".
     */
    public static final String  LOCAL_MACHINE                           = "local";
    public static final String  REMOTE_MACHINE                          = "target";
    public static final String  LOCAL_PORTSET                           = "localPortset";
    public static final String  REMOTE_PORTSET                          = "remotePortset";
    public static final String  LOCAL_RACK                              = "localRack";

    /**
     * LOCAL_PORT ("localPort") differs from LOCAL_PORT_ATT further down ("host_port"). The two are
     * different strings, not two spellings of one value.
     */
    public static final String  LOCAL_PORT                              = "localPort";
    public static final String  LOCAL_POINT                             = "localPoint";
    public static final String  LOCAL_IP_INTERFACE                      = "localIPInterface";
    public static final String  LOCAL_PP                                = "localPP";
    public static final String  REMOTE_PP                               = "remotePP";

    public static final String  REMOTE_RACK                             = "remoteRack";
    public static final String  REMOTE_PORT                             = "remotePort";
    public static final String  REMOTE_POINT                            = "remotePoint";
    public static final String  REMOTE_IP_INTERFACE                     = "remoteIPInterface";
    public static final String  TARGET_CONNECTION                       = "connection";

    /**
     * Names that describe a remote target and its port set, each with a separate name and id
     * attribute.
     */
    public static final String  TARGET_ISCSI_ATT                        = "iscsi_name";
    public static final String  TARGET_PROTOCOL_ATT                     = "scsi_type";
    public static final String  TARGET_XIV_ATT                          = "xiv_target";
    public static final String  TARGET_NAME_ATT                         = "target_name";
    public static final String  TARGET_ID_ATT                           = "target_id";
    public static final String  PORTSET_NAME_ATT                        = "portset_name";
    public static final String  PORTSET_ID_ATT                          = "portset_id";

    public static final String  LOCAL_PORT_ATT                          = "host_port";
    public static final String  LOCAL_FC_PORT_ATT                       = "local_fc_port";
    public static final String  LOCAL_IP_PORT_ATT                       = "local_ip_port";
    public static final String  LOCAL_ISCSI_PORT_ATT                    = "local_iscsi_port";
    public static final String  REMOTE_PORT_ATT                         = "remote_port_address";
    /**
     * PORTS_COUNTER_TAG ("num_ports") and PORTS_TAG ("ports") differ only by the "num_" prefix.
     */
    public static final String  PORTS_COUNTER_TAG                       = "num_ports";
    public static final String  PORTS_TAG                               = "ports";
    public static final String  ACTIVE_ATT                              = "active";
    public static final String  UP_ATT                                  = "up";
    public static final String  IS_LINK_ATT                             = "is_link_up";
    /**
     * LINK_ATT and CONNECTED_ATT, at the end of this group, both hold "connected", and IS_LINK_ATT
     * ("is_link_up") has different text, so the name LINK_ATT does not reflect its value.
     */
    public static final String  LINK_ATT                                = "connected";
    public static final String  IS_FULL_DUPLEX_ATT                      = "is_full_duplex";
    /**
     * The unit is part of the value: "negotiated_speed_Mbs" keeps its mixed-case "Mbs" suffix.
     */
    public static final String  PORT_SPEED_ATT                          = "negotiated_speed_Mbs";
    public static final String  PORT_ADDRESS_ATT                        = "port_address";
    public static final String  FC_ADDRESS_ATT                          = "fc_wwpn";
    public static final String  ISCSI_ADDRESS_ATT                       = "iscsi_ip_addr";
    public static final String  ISCSI_PORT_ATT                          = "iscsi_ip_port";
    public static final String  GW_ATT                                  = "gw";
    public static final String	CONNECTED_ATT				            = "connected";

    /**
     * Option names that use hyphens, unlike the underscore names elsewhere; they hold no leading
     * dashes or "=" of their own.
     */
    public static final String  PRINT_HEADER_ATT                        = "print-header";
    public static final String  INTERNAL_SUPPORT                        = "xiv-mode";
    public static final String  NO_WARNING_SUPPORT                      = "i-am-sure";

    public static final String  FIELDS                                  = "fields";
    public static final String  LOGIN_USER                              = "user";
    /**
     * Two names in order: "password" at index 0 and "password_verify" at index 1.
     */
    public static final String  []LOGIN_PASSWORD                        = { "password", "password_verify" };
    public static final String  EVENT                                   = "event";
    public static final String  GUI_ALLOW_MODE                          = "gui-mode";

    public static final String  REMOTE_TARGET                           = "remote_target";
    /**
     * LUN_MOVE ends in a space, so arguments can be appended directly. REFRESH_STATE has no
     * trailing space and is upper case, like SNAPSHOTS_GET below.
     */
    public static final String  LUN_MOVE                                = "lun_move ";
    public static final String  REFRESH_STATE                           = "REFRESH_STATE";

    /**
     * Command strings start here. Most end in a space, so appending an argument string gives a
     * separated command: CONFIG_GET + "x=1" becomes "config_get x=1".
     */
    public static final String  MACHINE_SHUTDOWN                        = "shutdown ";
    public static final String  SNAPSHOTS_GET                           = "SNAPSHOTS_GET ";
    /**
     * These three have no trailing space, so anything appended needs its own leading space, or it
     * joins the command word.
     */
    public static final String  GET_DISK_USE_STATUS                     = "cte_get_disk_use_status";
    public static final String  STOP_COLLECTION                         = "system_logs_stop_collection";
    public static final String  START_COLLECTION                        = "system_logs_collect";
    public static final String  GET_COLLETION_FILE                      = "system_logs_get_file_fragment";
    /**
     * The "-x" flag is already part of the string, and there is no trailing space after it.
     */
    public static final String  ELICENSE_STATUS_GET                     = "elicense_status_get -x";
    public static final String  ELICENSE_BLOB_GET                       = "elicense_blob_get";

    /**
     * A command with fixed arguments beg=0 and size=0, ending in "file=" with no space, so a file
     * name appended directly becomes that argument's value.
     */
    public static final String  GET_COLLECTION_FILE_SIZE                = "system_logs_get_file_fragment beg=0 size=0 file=";

    /**
     * Every command in this group ends in a space, ready for arguments to be appended.
     */
    public static final String  HOT_UPGRADE_UPLOAD_FRAGMENT             = "upgrade_package_append ";
    public static final String  HOT_UPGRADE_ABORT                       = "upgrade_abort_ongoing ";
    public static final String  HOT_UPGRADE_CANCEL_DOWNLOAD             = "upgrade_download_cancel ";
    public static final String  HOT_UPGRADE_GET_STATUS                  = "upgrade_get_status ";
    public static final String  HOT_UPGRADE_CHECK_PREREQUISITES         = "upgrade_validate_prerequisites ";
    public static final String  HOT_UPGRADE_START                       = "upgrade_system ";

    /**
     * Password commands: the first two are a check and a set pair sharing "gui_passwd", and
     * P10_PASSWORD_CHECK holds a different command, "user_authenticate ".
     */
    public static final String  CHECK_PASSWORD                          = "check_gui_passwd ";
    public static final String  SET_PASSWORD                            = "set_gui_passwd ";
    public static final String  P10_PASSWORD_CHECK                      = "user_authenticate ";
    public static final String  GUI_DATA_SET                            = "gui_data_set ";
    public static final String  VERSION_GET                             = "version_get ";
    public static final String  CONFIG_GET                              = "config_get ";
    public static final String	VPD_CONFIG_GET				            = "vpd_config_get ";
    public static final String	LDAP_CONFIG_GET				            = "ldap_config_get ";
    public static final String  LDAP_MODE_GET                           = "ldap_mode_get ";
    /**
     * Capitalized values, unlike the lower-case "yes", "no" and "none" constants above.
     */
    public static final String  LDAP_MODE_ACTIVE                        = "Active";
    public static final String  LDAP_MODE_INACTIVE                      = "Inactive";
    public static final String  CONFIGURATION_GET                       = "defs_get ";
    public static final String  MACHINE_TIME_GET                        = "system_time_get ";
    public static final String  MACHINE_TIME_ZONE_GET                   = "time_list ";
    public static final String  MODULE_TYPE_GET                         = "module_type_list ";
    /**
     * A full command with all its arguments fixed, and no trailing space, so it is complete as it
     * stands.
     */
    public static final String  ARGUMENT_LIST_GET                       = "argument_list command=fc_port_config argument=rate all_levels=yes";
    /**
     * Two command variants in one array, each ending in a space. Which one is used is left to
     * whoever indexes the array.
     */
    public static final String  []STATISTICS_GET                        = { "statistics_get ", "gui_statistics_get " };
    public static final String  STATISTICS_ALL_GET                      = "statistics_all_get ";
    public static final String  STATISTICS_MANY_OBJ_GET                 = "statistics_obj_get ";
    public static final String  STATISTICS_USAGE_GET                    = "usage_get ";
    public static final String  STATISTICS_USAGE_MANY_GET               = "usage_obj_get ";
    public static final String  TIMEZONE_GET                            = "timezone_get ";
    public static final String  DISKS_PARMS_GET                         = "cache_node_status_get ";
    /**
     * Both send conf_get with a fixed path argument and a trailing space. They differ only in the
     * path, and nothing here chooses between them.
     */
    public static final String  TOP_GET                                 = "conf_get path=status.inode_simple_stats ";
    public static final String  TOP_GET_V11                             = "conf_get path=misc.remote_status.inode.simple_stats ";
    /**
     * Ends in a space like the other GET commands, and shares the "changes" stem with CHANGES_TAG.
     */
    public static final String  CHANGES_GET                             = "changes_get ";

}
