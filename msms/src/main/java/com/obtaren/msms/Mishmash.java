package com.obtaren.msms;

import com.obtaren.core.MsmsException;
import com.obtaren.msms.db.DbObjectTypeEnum;
import com.obtaren.msms.engine.MsmsMonitor;

import java.util.Map;

/**
 * The multi-system layer as the program sees it: systems are added by their management
 * addresses and known by the ids it gives them; calls go to a system through its monitor, and
 * object types are answered from the monitor's db. The program supplies the monitor and the
 * user's name and password.
 */
public abstract class Mishmash {

	private static final String VERSION = "1.0";

	protected abstract String getUserName();

	protected abstract String getPassword();

	public abstract MsmsMonitor getMsmsMonitor();

	public static String getMishmashVersion() {
		// getPackage can return null and the manifest may carry no version; the built-in value is
		// then used, giving "MSMS 1.0".
		String version = Mishmash.class.getPackage() == null ? null : Mishmash.class.getPackage().getImplementationVersion();
		return "MSMS " + (version == null ? VERSION : version);
	}

	/**
	 * @param ips the system's management addresses, "host:port"
	 * @return the system's id, "name:machine id" (its first address until it is reached): the
	 *         program keys a system by the part before the ':' where it has no id of this layer
	 */
	public String addMachineByAddress(String[] ips) throws InterruptedException, MsmsException {
		// Hands over the current credentials before the monitor is asked to add the system.
		updateUserPasswordInfo();
		return getMsmsMonitor().addMachine(ips);
	}

	public void removeMachineById(String id) {
		getMsmsMonitor().removeMachine(id);
	}

	/**
	 * @return the id of the system watched at that address, or null
	 */
	public String getMachineIdByAddress(String address) {
		return getMsmsMonitor().getMachineIdByAddress(address);
	}

	public String[] getManagementIps(String address, int port) throws MsmsException {
		updateUserPasswordInfo();
		return getMsmsMonitor().getManagementIps(address, port);
	}

	/**
	 * Hands the current user's name and password to the monitor.
	 */
	public void updateUserPasswordInfo() {
		getMsmsMonitor().setUserPassword(getUserName(), getPassword());
	}

	/**
	 * The user changed: every system is dropped, to be added again under the new user.
	 */
	public void userChanged() {
		// Order matters: the new user is set before the restart.
		updateUserPasswordInfo();
		getMsmsMonitor().restart();
	}

	public void stopMonitorAndClear() {
		getMsmsMonitor().stopMonitorAndClear();
	}

	/**
	 * @param sysId the system's id, or "*" for SYSTEMS_SUMMARY
	 */
	public MishmashMapResponse performCall(String sysId, DbObjectTypeEnum type) {
		// This overload does not refresh the credentials; it is answered from the monitor's db.
		return getMsmsMonitor().getObjects(sysId, type);
	}

	public MishmashMapResponse performCall(String sysId, String actionName, Map<String, String> parameters, Map<String, String> msmsParams)
			throws MsmsException {
		return getMsmsMonitor().call(sysId, actionName, parameters, msmsParams);
	}
}
