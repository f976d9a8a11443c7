/*
 * Describes an IP interface: its type, address and address6 values, netmask, gateway, MTU, module
 * and ports, each filled through an attribute-tagged setter. Text addresses are wrapped in
 * XIVIPString or XIVIP6String. The address, address6 and gateway setters skip empty text, so those
 * fields keep the empty objects created with the instance rather than becoming null. The type is
 * converted through the nested IPIType enum, whose display names differ from some constant names.
 */
package com.obtaren.common.objects;

import com.obtaren.common.XIVComponents.XIVIP6String;
import com.obtaren.common.XIVComponents.XIVIPString;
import com.obtaren.common.objects.annotation.Attribute;
import com.obtaren.common.util.Util;

public class IPInterface extends XIVLogicalObject {

	private IPIType		type; // TODO _ ADD ICONS
	private XIVIPString		ipAddress	= new XIVIPString();
	private XIVIP6String	ip6Address	= new XIVIP6String();
	/**
	 * Unlike the address and gateway fields, netmask starts as null until setNetmask runs.
	 */
	private XIVIPString		netmask;
	private XIVIPString		gateway	= new XIVIPString();
	private Integer		mtu;
	private String		module;
	private String		ports;


	public enum IPIType {
		ISCSI("iSCSI"),
		MANAGEMENT("Management"),
		VPN("VPN"),
		TECHNICIAN("Laptop"),
		SVC("Remote_Support_Module");

		private String	name;

		private IPIType(final String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return name;
		}

		/**
		 * Matches on the display name, so "Laptop" gives TECHNICIAN and "Remote_Support_Module"
		 * gives SVC, while "TECHNICIAN" or any other unknown text gives null.
		 */
		public static IPIType getIPIType(final String name) {
			for (final IPIType type : values()) {
				if (type.getName().equals(name)) {
					return type;
				}
			}
			return null;
		}
	}

	public IPInterface() {}


	public IPIType getType() {
		return type;
	}

	@Attribute("type")
	public void setType(final String type) {
		setType(IPIType.getIPIType(type));
	}


	public void setType(final IPIType type) {
		this.type = type;
	}

	public XIVIPString getIpAddress() {
		return ipAddress;
	}

	@Attribute("address")
	public void setIpAddress(final String ipAddress) {
		// Text that Util.isEmpty reports as empty is skipped, leaving the current value, at first
		// an empty XIVIPString, in place.
		if (!Util.isEmpty(ipAddress)) {
			setIpAddress(new XIVIPString(ipAddress));
		}
	}

	public void setIpAddress(final XIVIPString ipAddress) {
		this.ipAddress = ipAddress;
	}

	public XIVIP6String getIp6Address() {
		return ip6Address;
	}

	@Attribute("address6")
	public void setIp6Address(final String ipAddress) {
		if (!Util.isEmpty(ipAddress)) {
			setIp6Address(new XIVIP6String(ipAddress));
		}
	}

	public void setIp6Address(final XIVIP6String ipAddress) {
		ip6Address = ipAddress;
	}

	public XIVIPString getNetmask() {
		return netmask;
	}

	@Attribute("netmask")
	public void setNetmask(final String netmask) {
		// Wraps the text with no emptiness check, unlike the address and gateway setters.
		setNetmask(new XIVIPString(netmask));
	}

	public void setNetmask(final XIVIPString netmask) {
		this.netmask = netmask;
	}

	public XIVIPString getGateway() {
		return gateway;
	}

	@Attribute("gateway")
	public void setGateway(final String gateway) {
		if (!Util.isEmpty(gateway)) {
			setGateway(new XIVIPString(gateway));
		}
	}

	public void setGateway(final XIVIPString gateway) {
		this.gateway = gateway;
	}

	public Integer getMtu() {
		return mtu;
	}

	@Attribute("mtu")
	public void setMtu(final Integer mtu) {
		this.mtu = mtu;
	}

	public String getModule() {
		return module;
	}

	@Attribute("module")
	public void setModule(final String module) {
		this.module = module;
	}

	public String getPorts() {
		return ports;
	}

	@Attribute("ports")
	public void setPorts(final String ports) {
		this.ports = ports;
	}
}
