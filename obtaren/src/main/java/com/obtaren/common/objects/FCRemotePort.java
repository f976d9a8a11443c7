/*
 * A remote FC port carrying a WWPN, an internal port id and a role, with the role reusing
 * FCPort.FCRole and its text lookup.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

public class FCRemotePort extends XIVHardwareObject {

	private static final long	serialVersionUID	= 1L;

	private String		WWPN;		// base representation
	private FCPort.FCRole		role;
	private String		InternalID;


	public String getWWPN() {
		return WWPN;
	}

	@Attribute("wwpn")
	public void setWWPN(final String wwpn) {
		WWPN = wwpn;
	}

	public FCPort.FCRole getRole() {
		return role;
	}

	@Attribute("role")
	public void setRole(final String role) {
		setRole(FCPort.FCRole.getFCRole(role));
	}

	/**
	 * False when the role is Dual, or null as after unmatched text; only Initiator counts.
	 */
	public boolean isInitiator() {
		return getRole() == FCPort.FCRole.Initiator;
	}

	public void setRole(final FCPort.FCRole role) {
		this.role = role;
	}

	public String getInternalID() {
		return InternalID;
	}

	@Attribute("port_id")
	public void setInternalID(final String internalID) {
		InternalID = internalID;
	}
}
