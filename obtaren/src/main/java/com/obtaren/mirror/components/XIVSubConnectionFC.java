/*
 * Sub-connection variant for Fibre Channel links that also carries a WWPN string alongside the
 * shared module, port and status data.
 */
package com.obtaren.mirror.components;

public class XIVSubConnectionFC extends XIVSubConnnection {
	private String wwpn;

	public XIVSubConnectionFC(String fromMachineName,String toMachineName, int localModule, int localPortInModule,
			int remoteModule, int remotePortInModule, boolean isUp, boolean isActive, 
			boolean isAutoDetected, String wwpn) {
		super(fromMachineName,toMachineName, localModule, localPortInModule, remoteModule, remotePortInModule,
				isUp, isActive, isAutoDetected);
		this.wwpn = wwpn;
	}

	public String getWwpn() {
		return wwpn;
	}

	public void setWwpn(String wwpn) {
		this.wwpn = wwpn;
	}

}
