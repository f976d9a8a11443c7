/*
 * Holds the connection settings of one storage system: up to three manager addresses with per-slot
 * listen ports, a proxy, the active manager, and display data such as layout, group and targets.
 * The active manager is a 1-based slot number, which getActiveMachineIP reads.
 * setActiveManagerByLastSuccessfulAddress sets it by matching an address against the slots,
 * caching name lookups in dnsToIpMap. updateListenPort flips every listen port between the two
 * entries of Constants.REMOTE_SOCKET_PORT. createKey and getIpsArrayForMishmash always append
 * REMOTE_SOCKET_PORT[1], whatever the listen ports hold.
 */
package com.obtaren.state;

import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.util.Log;

public class SystemConfiguration {
	private String machineName;
	private String machineSerial;
	/**
	 * Three manager address slots; the constructor fills each with "" so other methods can test
	 * for emptiness instead of null.
	 */
	private String[] machineIPs = new String[3];
	/**
	 * Caches each slot's resolved address, or the slot text itself when resolution failed, so
	 * repeated matching skips the lookup.
	 */
	private Map<String, String> dnsToIpMap = new HashMap<String, String>();
	private int[] listenPorts = new int[3];
	private String proxyIP;
	private int proxyPort;
	/**
	 * 1-based: the value n refers to machineIPs[n - 1].
	 */
	private int activeManager = 1;
    private int lastKnownNoRacks;
    private int lastKnownUtilizationPercentage;
    private List<String> targets = new ArrayList<String>();
    private int layoutIndex = -1;
    private boolean isPlayStatus;
    private HashMap<String, String> groupIdByViewId = new HashMap<String, String>();
    private String groupId;
    private String msmsId;

    /**
     * Every slot starts empty with listen port REMOTE_SOCKET_PORT[1]; the proxy port starts at
     * 1080, the manager at 1, the rack count at one, and play status is on.
     */
    public SystemConfiguration()
    {
    	machineName = "";
    	machineSerial = "";
    	activeManager = 1;
    	for (int i = 0; i < machineIPs.length; i++)
    	{
    		machineIPs[i] = "";
    		listenPorts[i] = Constants.REMOTE_SOCKET_PORT[1];
    	}
    	proxyIP = "";
    	proxyPort = 1080;
    	lastKnownNoRacks = 1;
    	lastKnownUtilizationPercentage = 0;
    	isPlayStatus = true;
    }

    public void setMachineName(String machineName)
    {
    	this.machineName = machineName;
    }

    public void setMachineSerial(String machineSerial)
    {
    	this.machineSerial = machineSerial;
    }

    public void setActiveManager(int activeManager)
    {
    	this.activeManager = activeManager;
    }

    public void setMachineIP(int index, String machineIP)
    {
    	machineIPs[index] = machineIP;
    }

    public void setActiveManagerByLastSuccessfulAddress(String ipAddress) {
		if(ipAddress == null || ipAddress.length() == 0){
			return;
		}

		boolean isIP = StorageFunctions.isValidIP(ipAddress);

		for(int i = 0; i < machineIPs.length; i++){

			if((machineIPs[i] == null) || (machineIPs[i].isEmpty())){
				continue;
			}

			if(isIP){
				String hostAddress;
				try {
					InetAddress currIpAddress;
					if(dnsToIpMap.containsKey(machineIPs[i])){
						hostAddress = dnsToIpMap.get(machineIPs[i]);
					}
					else{
						currIpAddress = InetAddress.getByName(machineIPs[i]);
						hostAddress = currIpAddress.getHostAddress();
						dnsToIpMap.put(machineIPs[i], hostAddress);
					}
					if(hostAddress.equals(ipAddress)){
						// Slot index i maps to manager number i + 1.
						setActiveManager(i + 1);
						return;
					}
				} catch (UnknownHostException e) {
					// A failed lookup stores the slot text as its own address, so later calls
					// compare that text directly instead of retrying the resolution.
					Log.warn(e.getMessage(), e);
					dnsToIpMap.put(machineIPs[i], machineIPs[i]);
				}
			}
			else {
				if(machineIPs[i].equals(ipAddress)){
					setActiveManager(i + 1);
					return;
				}
			}
		}
	}

	/**
	 * Switches every listen port to REMOTE_SOCKET_PORT[0], unless listenPorts[0] already holds
	 * that value, in which case all ports go to REMOTE_SOCKET_PORT[1]. Starting from the
	 * constructor values, the first call moves to [0] and returns true; the second moves back to
	 * [1] and returns false.
	 */
	public boolean updateListenPort() {
		boolean triedAllPorts = listenPorts[0] == Constants.REMOTE_SOCKET_PORT[0];

		int newPort = Constants.REMOTE_SOCKET_PORT[listenPorts[0] == Constants.REMOTE_SOCKET_PORT[0] ? 1 : 0];
		for (int i = 0; i < listenPorts.length; i++) {
			listenPorts[i] = newPort;
		}

		// Boolean says we didn't try all ports. and the other way around.
		return !triedAllPorts;
	}

	public void setListenPort(int index, int listenPort) {
		this.listenPorts[index] = listenPort;
	}
    public void setProxyIP(String proxyIP)
    {
    	this.proxyIP = proxyIP;
    }
    public void setProxyPort(int proxyPort)
    {
    	this.proxyPort = proxyPort;
    }
    public void setLastKnownNoRacks(int lastKnownNoRacks)
    {
    	this.lastKnownNoRacks = lastKnownNoRacks;
    }
    public void setLastKnownUtilizationPercentage(int lastKnownUtilizationPercentage)
    {
    	this.lastKnownUtilizationPercentage = lastKnownUtilizationPercentage;
    }

    public String getMachineName()
    {
    	return machineName;
    }

    public String getMachineSerial() {
    	return machineSerial;
    }

    public String getMachineIP(int index)
    {
    	return machineIPs[index];
    }

	public int getListenPort(int index) {
		return listenPorts[index];
	}

    /**
     * Returns the internal array itself, so writes into it change this configuration.
     */
    public String[] getMachineIPs()
    {
    	return machineIPs;
    }

    public String getFirstIP()
	{
		return machineIPs[0];
	}

    /**
     * Counts non-empty slots from the start and stops at the first "", so ["a", "", "c"] gives 1.
     */
    public int getMachineIPsCount() {
		int counter = 0;
		for (int i=0; i<machineIPs.length; i++) {
			if (!machineIPs[i].equals("")) {
				counter++;
			}
			else {
				return counter;
			}
		}

		return counter;
    }

    /**
     * Converts the 1-based active manager to its slot index.
     */
    public String getActiveMachineIP()
    {
        return getMachineIP(getActiveManager() - 1);
    }

    public String getProxyIP()
    {
    	return proxyIP;
    }

    public int getProxyPort()
    {
    	return proxyPort;
    }

    public int getActiveManager()
    {
    	return activeManager;
    }

    public int getLastKnownNoRacks()
    {
    	return lastKnownNoRacks;
    }

    public int getLastKnownUtilizationPercentage()
    {
    	return lastKnownUtilizationPercentage;
    }

	@Override
	public String toString() {
	    String toStr = getMachineName();

	    for (int i = 0; i < 3; i++)
    	{
	    	toStr += "," + getMachineIP(i);
    	}
	    toStr += "," + getActiveManager();

	    return toStr;
	}

	public SystemKey createKey()
	{
		StringBuilder sb = new StringBuilder();

		String firstIp = getMachineIP(0);
		if (firstIp != null) {
			sb.append(firstIp);
			sb.append(":");
			sb.append(Constants.REMOTE_SOCKET_PORT[1]);
		}
		for (int i = 1; i < 3; i++){
			sb.append(",");

			String ip = getMachineIP(i);
			if (ip != null && !ip.isEmpty()) {
				sb.append(ip);
				sb.append(":");
				sb.append(Constants.REMOTE_SOCKET_PORT[1]);
			}
		}
		return new SystemKey(sb.toString());
	}

	public void addTarget(String targetName) {
		targets.add(targetName);
	}

	public List<String> getTargets() {
		return targets;
	}

	public void setTargets(List<String> newTargets) {
	    targets = newTargets;
	}

	public void setLayoutIndex(int layoutIndex) {
		this.layoutIndex = layoutIndex;
	}

	public int getLayoutIndex() {
		return layoutIndex;
	}

	public String getGroupId() {
		return groupId;
	}

	/**
	 * Package-visible; SystemGroup.updateSysConfGroupIds uses it to copy the group's id into its
	 * members.
	 */
	protected void setGroupId(String gid) {
	    groupId = gid;
	}

    /**
     * @param isPlayStatus the isPlayStatus to set
     */
    public void setPlayStatus(boolean isPlayStatus) {
        this.isPlayStatus = isPlayStatus;
    }

    /**
     * @return the isPlayStatus
     */
    public boolean isPlayStatus() {
        return isPlayStatus;
    }

	/***
	 * The id to send the sys to MSMS with
	 */
	public String getUniqueId() {
		return msmsId;
	}

	public void setUniqueId(String msmsId) {
		this.msmsId = msmsId;
	}

    /**
     * Unlike createKey, drops null or blank slots and returns only the filled ones, each with
     * REMOTE_SOCKET_PORT[1] appended.
     */
    public String[] getIpsArrayForMishmash() {
		String[] ips = getMachineIPs();

		ArrayList<String> machineIPsList = new ArrayList<String>();
		for (int j = 0; j < ips.length; j++) {
			String ip = ips[j];
			if ( (ip != null) && (ip.trim().length() > 0) ) {
				machineIPsList.add(ip + ":" + Constants.REMOTE_SOCKET_PORT[1]);
			}
		}

		return machineIPsList.toArray(new String[0]);
	}
}
