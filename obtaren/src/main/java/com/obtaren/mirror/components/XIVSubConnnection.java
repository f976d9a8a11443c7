/*
 * Mutable data holder for one link between two machines. It records the local and remote module
 * and port numbers plus up, active and auto-detected flags. The constructor is protected, so
 * instances are created through the FC and iSCSI subclasses or from within this package. No values
 * are checked: the numbers and names are stored exactly as passed and can be replaced later
 * through the setters.
 */
package com.obtaren.mirror.components;

public class XIVSubConnnection {
	/**
	 * The source and destination machine names identify the two ends, while the module and port
	 * pairs locate the physical port on each side.
	 */
	private String fromMachineName;
	private String toMachineName;
	private int localModule;
	private int localPortInModule;
	private int remoteModule;
	private int remotePortInModule;
	/**
	 * Three independent status flags; nothing in this class ties them together, so, for example,
	 * an inactive link can still be marked up.
	 */
	private boolean isUp;
	private boolean isActive;
	private boolean isAutoDetected;

	protected XIVSubConnnection(String fromMachineName, String toMachineName, int localModule,
			int localPortInModule, int remoteModule, int remotePortInModule, boolean isUp,
			boolean isActive, boolean isAutoDetected) {
		this.fromMachineName = fromMachineName;
		this.toMachineName = toMachineName;
		this.localModule = localModule;
		this.localPortInModule = localPortInModule;
		this.remoteModule = remoteModule;
		this.remotePortInModule = remotePortInModule;
		this.isUp = isUp;
		this.isActive = isActive;
		this.isAutoDetected = isAutoDetected;
	}

	public int getLocalModule() {
		return localModule;
	}

	public void setLocalModule(int localModule) {
		this.localModule = localModule;
	}

	public int getLocalPortInModule() {
		return localPortInModule;
	}

	public void setLocalPortInModule(int localPortInModule) {
		this.localPortInModule = localPortInModule;
	}

	public int getRemoteModule() {
		return remoteModule;
	}

	public void setRemoteModule(int remoteModule) {
		this.remoteModule = remoteModule;
	}

	public int getRemotePortInModule() {
		return remotePortInModule;
	}

	public void setRemotePortInModule(int remotePortInModule) {
		this.remotePortInModule = remotePortInModule;
	}

	public boolean isUp() {
		return isUp;
	}

	public void setUp(boolean isUp) {
		this.isUp = isUp;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public boolean isAutoDetected() {
		return isAutoDetected;
	}

	public void setAutoDetected(boolean isAutoDetected) {
		this.isAutoDetected = isAutoDetected;
	}

	public String getFromMachineName() {
		return fromMachineName;
	}

	public void setFromMachineName(String fromMachineName) {
		this.fromMachineName = fromMachineName;
	}

	public String getToMachineName() {
		return toMachineName;
	}

	public void setToMachineName(String toMachineName) {
		this.toMachineName = toMachineName;
	}

}
