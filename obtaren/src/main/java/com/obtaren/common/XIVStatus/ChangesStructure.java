/*
 * Translates the type and action strings of change notifications into small integer codes.
 * getObjectType looks the type string up in one of two name tables, chosen by the 10.0 flag, and
 * uses the match position as an index into OBJECT_TYPE. getAction does the same with ACTION and
 * ACTION_TYPE. Both lookups work purely by position, so each name table must keep the same order
 * as the code array it indexes, and a string that is not found yields UNKNOWN. Everything is
 * static, so no instance or setup is needed.
 */
package com.obtaren.common.XIVStatus;

import com.obtaren.common.util.StorageUtil;

public class ChangesStructure {

	public final static int VOLUMES = 0;
	public final static int MAPS = 1;
	public final static int POOLS = 2;
	public final static int CG = 3;
	public final static int HOSTS = 4;
	public final static int LUNS = 5;
	public final static int STATUS = 6;
	public final static int NODES = 7;
	public final static int DISKS = 8;
	public final static int UPS = 9;
	public final static int TARGETS = 10;
	public final static int TARGETS_PORTSETS = 11;
	public final static int TARGETS_CONNECTIVITIES = 12;
	public final static int COUPLINGS = 13;
	public final static int IOPS = 14;
	public final static int INTERFACE_CONNECTIONS = 15;
	public final static int RULES = 16;
	public final static int SMS_GATEWAYS = 17;
	public final static int SMTP_GATEWAYS = 18;
	public final static int DESTINATIONS = 19;
	public final static int DESTINATIONS_GROUPS = 20;
	public final static int UNCLEARED_EVENTS = 21;
	public final static int DATA_MIGRATION = 22;
	public final static int CLUSTERS = 23;
	public final static int HOST_PORTS = 24;
	public final static int PORTS_LOCAL_FC = 25;
	public final static int SWITCH = 26;
	public final static int USERS = 27;
	public final static int USERS_GROUPS = 28;
	public final static int MODULES = 29;
	public final static int PORT_CONNECTIONS = 30;
	public final static int TARGETS_PORTS = 31;
	public final static int IP_INTERFACE = 32;
	public final static int RPS = 33;
	public final static int UPS_NMC = 34;
	public final static int PSU = 35;
	public final static int FAN = 36;
	public final static int PORTS_LOCAL_ISCSI = 37;
	public final static int SERVICE = 38;
	public final static int LDAP_PROPS = 39;
	public final static int LDAP_SERVERS = 40;
	public final static int SCHEDULES = 41;
	public final static int CONFIG_GET = 42;
	public final static int VPD_INFO = 43;
	public final static int ATS = 44;
	public final static int SUPPORT_CENTER = 45;
	public final static int SUPPORT_CENTER_STATUS = 46;
	public final static int LDAP_MODE = 47;
	public final static int TIMEZONE = 48;
	
	/**
	 * Returned by both lookups for an unmatched string; it lies outside 0..48, so it can't be
	 * confused with an object type or action code.
	 */
	public final static int UNKNOWN = 99;
	
	/**
	 * Has 49 entries, one for each position of TYPE_P10, and OBJECT_TYPE[i] equals i throughout,
	 * so a new type must be appended at the same position here and in TYPE_P10.
	 */
	public final static int[] OBJECT_TYPE = {VOLUMES,
        MAPS,
        POOLS,
        CG,
        HOSTS,
        LUNS,
        STATUS,
        NODES,
        DISKS,
        UPS,
        TARGETS,
        TARGETS_PORTSETS,
        TARGETS_CONNECTIVITIES,
        COUPLINGS,
        IOPS,
        INTERFACE_CONNECTIONS,
        RULES,
        SMS_GATEWAYS,
        SMTP_GATEWAYS,
        DESTINATIONS,
        DESTINATIONS_GROUPS,
        UNCLEARED_EVENTS,
        DATA_MIGRATION,
        CLUSTERS,
        HOST_PORTS,
        PORTS_LOCAL_FC,
        SWITCH,
        USERS,
        USERS_GROUPS,
        MODULES,
        PORT_CONNECTIONS,
        TARGETS_PORTS,
        IP_INTERFACE,
        RPS,
        UPS_NMC,
        PSU,
        FAN,
        PORTS_LOCAL_ISCSI,
        SERVICE,
        LDAP_PROPS,
        LDAP_SERVERS,
        SCHEDULES,
        CONFIG_GET,
        VPD_INFO,
        ATS,
        SUPPORT_CENTER,
        SUPPORT_CENTER_STATUS,
        LDAP_MODE,
        TIMEZONE};
	
	public final static int ADD = 0;
	public final static int REMOVE = 1;
	public final static int CHANGE = 2;
	
	/**
	 * Parallel to ACTION: the last three names all collapse to CHANGE, so a caller can't tell them
	 * apart from the code alone.
	 */
	public final static int[] ACTION_TYPE = {ADD, // "ELEMENT_ADDED"
												  REMOVE, // "ELEMENT_REMOVED"
			                                      CHANGE, // "ELEMENT_CHANGED"
			                                      CHANGE, // "ARRAY_ELEMENT_CHANGED"
			                                      CHANGE};// "NODE_CHANGED"
	
	/**
	 * Its 23 entries line up with OBJECT_TYPE positions 0 to 22, so the older format can only
	 * yield VOLUMES through DATA_MIGRATION; every later type gives UNKNOWN on that path.
	 */
	private final static String[] TYPE = new String[] {"NOTIFICATION_ID_EXPORTED_VOLUMES",
		"NOTIFICATION_ID_EXPORTED_MAPS",
		"NOTIFICATION_ID_EXPORTED_POOLS",
		"NOTIFICATION_ID_EXPORTED_CONS_GROUPS",
		"NOTIFICATION_ID_EXPORTED_HOSTS",
		"NOTIFICATION_ID_ASSOCIATIONS",
		"NOTIFICATION_ID_MACHINE_STATUS",
		"NOTIFICATION_ID_NODES",
		"NOTIFICATION_ID_EXPORTED_DISKS",
		"NOTIFICATION_ID_UPS",
		"NOTIFICATION_ID_EXPORTED_TARGETS",
		"NOTIFICATION_ID_EXPORTED_INTERFACES", //P9
		"NOTIFICATION_ID_EXPORTED_CONNECTIVITY",
		"NOTIFICATION_ID_EXPORTED_MIRRORS",
		"NOTIFICATION_ID_IOPS",
		"NOTIFICATION_ID_CONNECTED_HOSTS", // P9
		"NOTIFICATION_ID_EVENT_USER_RULES",
		"NOTIFICATION_ID_EVENT_USER_SMSGWS",
		"NOTIFICATION_ID_EVENT_USER_SMTPGWS",
		"NOTIFICATION_ID_EVENT_USER_DESTS",
		"NOTIFICATION_ID_EVENT_USER_DESTGROUPS",
		"NOTIFICATION_ID_EVENT_USER_ALERTS",
		"NOTIFICATION_ID_EXPORTED_DMS"};
											 
/**
 * Compared against the suffix that getObjectType keeps from the last dot onward, and that suffix
 * includes the dot itself, which is why ".luns" and ".iops" carry one. The entries at positions 11
 * and 15 keep their slots so that the later names stay aligned with OBJECT_TYPE.
 */
private final static String[] TYPE_P10 = new String[] {"exported_volumes",
		 "exported_maps",
		 "exported_pools",
		 "exported_cons_groups",
		 "exported_hosts",
		 ".luns",
		 "machine_status",
		 "exported_nodes",
		 "exported_disks",
		 "exported_upses",
		 "exported_targets",
		 "P9 - exported_interfaces", //P9
		 "exported_connectivity",
		 "exported_mirrors",
		 ".iops",
		 "P9 - connected_hosts", // P9
		 "event_user_rules",
		 "event_user_smsgws",
		 "event_user_smtpgws",
		 "event_user_dests",
		 "event_user_destgroups",
		 "event_user_alerts",
		 "exported_dms",
		 "exported_clusters",
		 "exported_ports",
		 "exported_fc_local_ports",
		 "exported_switches",
		 "exported_users",
		 "exported_user_groups",
		 "exported_modules",
		 "host_connections",
		 "exported_target_ports",
		 "exported_ipinterfaces",
		 "exported_rpses",
		 "exported_ups_nmcs",
		 "exported_psus",
		 "exported_fans",
		 "exported_ipinterface_ports",
		 "exported_services",
		 "ldap_config",
		 "ldap_servers",
		 "exported_sync_schedules",
		 "config_get",
		 "vpd_info",
		 "exported_atss",
		 "support_centers",
		 "support_center_status",
		 "ldap_mode",
		 "timezone"};

	
	private final static String[] ACTION = {"ELEMENT_ADDED",
		                                    "ELEMENT_REMOVED",
		                                    "ELEMENT_CHANGED",
		                                    "ARRAY_ELEMENT_CHANGED",
		                                    "NODE_CHANGED"};
	
	/**
	 * Returns the object type code for aType, or UNKNOWN when no entry matches. With support10_0
	 * set, only the part from the last dot onward is compared: "x.iops" becomes ".iops", which is
	 * found at 14 and gives IOPS. A string without a dot makes lastIndexOf return -1, which
	 * Math.max clamps to 0, so the whole string is used; "timezone" is found at 48. aType is
	 * dereferenced on the 10.0 path, so it must be non-null there.
	 */
	public static int getObjectType(String aType, boolean support10_0)
	{
		int pos;
		if (support10_0) {
			pos = StorageUtil.findStringPositionInArray(TYPE_P10, aType.substring(Math.max(0, aType.lastIndexOf("."))));
		} else {
			pos = StorageUtil.findStringPositionInArray(TYPE, aType);
		}
		if (pos<0)
		{
			return UNKNOWN;
		}
		
		return OBJECT_TYPE[pos];
	}

	/**
	 * Converts an action name by its position in ACTION: "NODE_CHANGED" is found at 4, and
	 * ACTION_TYPE[4] is CHANGE (2). An unmatched name gives UNKNOWN (99), the same value
	 * getObjectType uses.
	 */
	public static int getAction(String anAction)
	{
		int pos = StorageUtil.findStringPositionInArray(ACTION, anAction);
		if (pos<0)
		{
			return UNKNOWN;
		}
		
		return ACTION_TYPE[pos];
	}
	
}
