/*
 * Holds the storage CLI command verbs and argument keys used to list, create, rename, delete and
 * re-rate performance classes and to move hosts in and out of them, plus the labels for the
 * performance class dialog. Each command verb ends with a space, so argument tokens can be
 * appended straight after it. Each argument key ends with "=" and is followed directly by a value,
 * usually a name quoted by HostRateLimitGroupUtils.addQuoteToName.
 */
package com.obtaren.host;

public interface HostConstants {

	//Host Rate Limit Group Constants section
	public static final String HRL_GROUP_NAME_ATT="name";
	/**
	 * Attribute keys under which a performance class's name, description, limits and host list are
	 * named.
	 */
	public static final String HRL_GROUP_DESCRIPTION_ATT="perf_class_desc";
	public static final String HRL_GROUP_MAX_IOPS_ATT="max_iops";
	public static final String HRL_GROUP_MAX_BW_ATT="max_bw";
	public static final String HRL_GROUP_HOSTS="hosts";
	
	/**
	 * Ends in a space like the other verbs, so arguments can follow without a separator.
	 */
	public static final String HRL_GROUP_GET="perf_class_list ";
	//constants used in creating Host Rate Limit Group
	public static final String HRL_GROUP_TAG="performance_class";
	public static final String HRL_GROUP_NEW="perf_class_create ";
	/**
	 * Names the target performance class in every perf_class_* command that takes one.
	 */
	public static final String HRL_GROUP_CMD_GROUP_ATT="perf_class=";
	public static final String HRL_GROUP_SET_RATE="perf_class_set_rate ";
	
	public static final String HRL_GROUP_CMD_MAX_IO_ATT="max_io_rate=";
	public static final String HRL_GROUP_CMD_MAX_BW_ATT="max_bw_rate=";
	
	public static final String HRL_GROUP_RENAME="perf_class_rename ";
	public static final String HRL_GROUP_CMD_NEW_NAME_ATT="new_name=";
	public static final String HRL_GROUP_DELETE="perf_class_delete ";
	
	public static final String HRL_GROUP_REMOVE_HOST="perf_class_remove_host ";
	/**
	 * Used alone by the remove-host command, which names only the host, and after the class
	 * argument by the add-host command.
	 */
	public static final String HRL_GROUP_CMD_HOST_ATT="host=";
	
	public static final String HRL_GROUP_ADD_HOST="perf_class_add_host ";
	
	//string constants used in the create-host-rate-limit-group dialog
	public static final String HRLG_NAME="Name:";
	public static final String HRLG_MAX_IOPS="IOps Limit";
	public static final String HRLG_MAX_BW="Bandwidth Limit";
	/**
	 * Appended to the limit labels, since the dialog collects limits per interface module rather
	 * than per system.
	 */
	public static final String HRLG_PER_INTERFACE=" Per Interface:";
	public static final String HRLG_TITLE_ADD="Add Performance Class";
	public static final String HRLG_TITLE_EDIT="Edit Performance Class";
	
	
}
