package com.obtaren.msms.db;

/**
 * The object types the monitor keeps for each system, with the command that lists them.
 * SYSTEMS_SUMMARY is not listed by a system: the db builds it from what it keeps.
 */
public enum DbObjectTypeEnum {
	/**
	 * MemDbImpl reads a component type's list under the constant's name in lower case, so renaming
	 * such a constant changes the tag it looks for.
	 */
	CONFIG("config_get"),
	VPD_CONFIG("vpd_config_get"),
	LDAP_SERVER("ldap_list_servers"),
	LDAP_CONFIG("ldap_config_get"),
	LDAP_MODE("ldap_mode_get"),
	SYSTEM_STATUS("system_status_get"),
	HOST("host_list"),
	CLUSTER("cluster_list"),
	PORT("port_list"),
	HOST_CONNECTIVITY("host_connectivity_list"),
	USER("user_list"),
	USER_GROUP("user_group_list"),
	MAP("all_mappings_list"),
	VOLUME("vol_list"),
	CONSISTENCY_GROUP("cg_list"),
	POOL("pool_list"),
	REMOTE_MIRROR("mirror_list"),
	SCHEDULE("schedule_list"),
	INTERVAL("schedule_interval_list"),
	DATA_MIGRATION("dm_list"),
	TARGET("target_list"),
	IPINTERFACE("ipinterface_list"),
	FC_PORT("fc_port_list"),
	ETHERNET_PORT("ipinterface_list_ports"),
	TARGET_PORT("target_port_list"),
	CONNECTION("target_connectivity_list"),
	RULE("rule_list"),
	SMSGW("smsgw_list"),
	SMTPGW("smtpgw_list"),
	DEST("dest_list"),
	DESTINATION_GROUP("destgroup_list"),
	ALERTING_EVENTS("event_list_uncleared"),
	EVENT("event_list"),
	MODULE("module_list"),
	SWITCH("switch_list"),
	PSU("psu_list"),
	FAN("fan_list"),
	RPS("rps_list"),
	UPS_NMC("ups_nmc_list"),
	SERVICE("service_list"),
	NODE("node_list"),
	DISK("disk_list"),
	SSD("ssd_list"),
	UPS("ups_list"),
	ATS("ats_list"),
	SUPPORT_CENTER("support_center_list"),
	SUPPORT_CENTER_STATUS("support_center_status"),
	PERF_CLASS("perf_class_list"),
	EVENT_SEVERITY("event_severity_list"),
	EVENT_OBJECT_TYPE("event_object_type_list"),
	ELICENSE("elicense_status_get"),
	/**
	 * The only constant with no command; MemDbImpl.get builds it afresh on each call instead of
	 * reading a kept answer.
	 */
	SYSTEMS_SUMMARY(null);

	private final String listCommandName;

	private DbObjectTypeEnum(String listCommandName) {
		this.listCommandName = listCommandName;
	}

	/**
	 * @return the command that lists this type's objects, or null for a type the db builds
	 */
	public String getListCommandName() {
		return listCommandName;
	}
}
