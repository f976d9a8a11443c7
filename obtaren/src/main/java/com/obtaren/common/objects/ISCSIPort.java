/*
 * Describes an iSCSI port within a module: its index there, the IP interface it belongs to, link
 * and duplex flags, negotiated speed as text, and a role. Setters are tagged with the attribute
 * names they accept. Role text is converted through the nested ISCSIRole enum, which logs a
 * warning when the text matches no constant.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

import org.apache.log4j.Logger;

public class ISCSIPort extends XIVDefaultObject {

	private static final Logger	log	= Logger.getLogger(ISCSIPort.class);

	public enum ISCSIRole {
		iSCSI("iSCSI"),
		Management("Management"),
		Maintenance("Maintenance"),
		Component("Component"),
		VPN("VPN"),
		Remote_Support_Module("Remote_Support_Module"),
		Laptop("Laptop"),
		Internal("Internal"),
		IPMI("IPMI"),
		NONE("NONE");

		String	name;
		
		private ISCSIRole(final String name) {
			this.name = name;
		}
		
		@Override
		public String toString() {
			return name;
		}
		
		/**
		 * Exact, case-sensitive match on the constant's text; on a miss, such as "management" or
		 * "none", it logs a warning and returns null, so the role field can end up null.
		 */
		public static ISCSIRole getISCSIRole(final String name) {
			for (final ISCSIRole role : ISCSIRole.values()) {
				if (role.toString().equals(name)) {
					return role;
				}
			}
			
			log.warn("Can't find ISCSIRole: " + name);
			return null;
		}
	}

	private String		moduleID;
	private Integer	indexInModule;
	private String		ipInterface;
	private Boolean		isLinkUp;
	private Boolean		isFullDuplex;
	private ISCSIRole	role;
	private String		speed;


	public String getModuleID() {
		return moduleID;
	}

	@Attribute("module_id")
	public void setModuleID(final String moduleID) {
		this.moduleID = moduleID;
	}

	public Integer getIndexInModule() {
		return indexInModule;
	}

	@Attribute("index")
	public void setIndexInModule(final Integer indexInModule) {
		this.indexInModule = indexInModule;
	}

	public String getIpInterface() {
		return ipInterface;
	}

	@Attribute("ip_interface_name")
	public void setIpInterface(final String ipInterface) {
		this.ipInterface = ipInterface;
	}

	public Boolean getIsLinkUp() {
		return isLinkUp;
	}

	/**
	 * A Boolean flag paired with "yes" in the annotation, as with is_full_duplex below.
	 */
	@Attribute({ "is_link_up", "yes" })
	public void setIsLinkUp(final Boolean isLinkUp) {
		this.isLinkUp = isLinkUp;
	}


	public Boolean getIsFullDuplex() {
		return isFullDuplex;
	}

	@Attribute({ "is_full_duplex", "yes" })
	public void setIsFullDuplex(final Boolean isFullDuplex) {
		this.isFullDuplex = isFullDuplex;
	}

	public ISCSIRole getRole() {
		return role;
	}

	@Attribute("role")
	public void setRole(final String role) {
		setRole(ISCSIRole.getISCSIRole(role));
	}

	public void setRole(final ISCSIRole role) {
		this.role = role;
	}

	public String getSpeed() {
		return speed;
	}

	/**
	 * Speed is kept as the raw text of the negotiated_speed_Mbs attribute and is not parsed to a
	 * number.
	 */
	@Attribute("negotiated_speed_Mbs")
	public void setSpeed(final String speed) {
		this.speed = speed;
	}
}
