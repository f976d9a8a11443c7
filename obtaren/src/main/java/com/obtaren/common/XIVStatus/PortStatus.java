/*
 * Supplies constant labels for port states, connection states, port roles and link rates, with no
 * logic of its own.
 */
package com.obtaren.common.XIVStatus;

public class PortStatus 
{
	public static final String STATUS_ONLINE = "Online";
	public static final String STATUS_OFFLINE = "Offline";
	public static final String STATUS_LINK_DOWN = "Linkdown";
	public static final String STATUS_LOOP_BACK = "Loopback";
	
	public static final String STATUS_CONN_UP = "Up";
	public static final String STATUS_CONN_DOWN = "Down";
	public static final String STATUS_CONN_SUGG = "Auto-Detect";
	
	public static final String LEGEND_ROLE = "Role";
	public static final String LEGEND_INACTIVE = "Inactive";
	public static final String ROLE_INITIATOR = "Initiator";
	public static final String ROLE_TARGET = "Target";
	public static final String ROLE_NONE = "None";
	
	public static final String[] ROLE_GUI = { ROLE_TARGET, ROLE_INITIATOR };
	public static final String[] RATE_GUI = { "1GB", "2GB", "4GB", "auto" };
			
	/**
	 * Holds three legend rows of different lengths: four port states, three connection states and
	 * two role labels; code that walks it must use each row's own length.
	 */
	public static final String[][] LEGEND_TARGET = new String[][] { {STATUS_ONLINE, STATUS_OFFLINE, STATUS_LINK_DOWN, STATUS_LOOP_BACK},
                                                                    {STATUS_CONN_UP, STATUS_CONN_DOWN, STATUS_CONN_SUGG },
				                                                    {LEGEND_ROLE, LEGEND_INACTIVE}
                                             };
}
