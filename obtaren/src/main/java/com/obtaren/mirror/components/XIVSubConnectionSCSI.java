/*
 * Sub-connection variant for iSCSI links that adds the local and remote IP interface names and
 * addresses to the shared module, port and status data. All four strings are stored as given and
 * can be changed later through setters.
 */
package com.obtaren.mirror.components;

public class XIVSubConnectionSCSI extends XIVSubConnnection {
	private String remoteIPInterfaceAddress;
	private String localIPInterfaceName;
	private String localIPInterfaceAddress;
	private String remoteIPInterfaceName;
	
	/**
	 * The four IP strings come after the common arguments, in the order remote address, local
	 * name, local address and remote name, which differs from their natural pairing, so callers
	 * must keep it exactly.
	 */
	public XIVSubConnectionSCSI(String fromMachineName,String toMachineName, int localModule, int localPortInModule,
			int remoteModule, int remotePortInModule, boolean isUp, boolean isActive, 
			boolean isAutoDetected,String remoteIPInterfaceAddress,
			String localIPInterfaceName,String localIPInterfaceAddress,String remoteIPInterfaceName) {
		
		super(fromMachineName,toMachineName, localModule, localPortInModule, remoteModule, remotePortInModule,
				isUp, isActive, isAutoDetected);
		this.remoteIPInterfaceAddress = remoteIPInterfaceAddress;
		this.localIPInterfaceName = localIPInterfaceName;
		this.localIPInterfaceAddress = localIPInterfaceAddress;
		this.remoteIPInterfaceName = remoteIPInterfaceName;
	}

	public String getRemoteIPInterfaceAddress() {
		return remoteIPInterfaceAddress;
	}

	public void setRemoteIPInterfaceAddress(String remoteIPInterfaceAddress) {
		this.remoteIPInterfaceAddress = remoteIPInterfaceAddress;
	}

	public String getLocalIPInterfaceName() {
		return localIPInterfaceName;
	}

	public void setLocalIPInterfaceName(String ipInterfaceName) {
		this.localIPInterfaceName = ipInterfaceName;
	}

	public String getLocalIPInterfaceAddress() {
		return localIPInterfaceAddress;
	}

	public void setLocalIPInterfaceAddress(String localIPInterfaceAddress) {
		this.localIPInterfaceAddress = localIPInterfaceAddress;
	}

	public String getRemoteIPInterfaceName() {
		return remoteIPInterfaceName;
	}

	public void setRemoteIPInterfaceName(String remoteIPInterfaceName) {
		this.remoteIPInterfaceName = remoteIPInterfaceName;
	}
	
}
