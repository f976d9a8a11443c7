/*
 * Models an FC port as a hardware object whose setters are tagged with the attribute names they
 * accept. Text values are either stored as they are or converted into the nested LinkType and
 * FCRole enums. Two status values are kept side by side: the raw one from "status", and the one
 * from "port_state", which goes through the overridden parent status accessors. Rates stay as
 * text, while the error count and the enable flag are typed.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

public class FCPort extends XIVHardwareObject {

	private String	WWPN;				// base representation
	private String	status;			// user friendly representation
	private String	componentStatus;
	private Boolean	enable;
	private String	rateConfigured;
	private String	rateCurrent;
	private String	rateMax;
	private Integer	errorCount;
	private LinkType	linkType;
	private FCRole	role;
	private String	internalID;

	public enum FCRole {
		Dual("Dual"),
		Initiator("Initiator"),
		Target("Target"),
		Unknown("Unknown");

		String	name;

		private FCRole(final String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}

		/**
		 * Exact, case-sensitive match on the display name; anything else, null included, yields
		 * null rather than Unknown, so callers must allow for a null role. Example: "Target" gives
		 * Target, "target" gives null.
		 */
		public static FCRole getFCRole(final String roleName) {
			for (final FCRole role : values()) {
				if (role.toString().equals(roleName)) {
					return role;
				}
			}
			return null;
		}
	}

	public enum LinkType {
		FabricDirectAttach("Fabric Direct Attach"),
		PrivateLoop("Private Loop"),
		PointToPoint("Point-to-Point"),
		PublicLoop("Public Loop"),
		None("None"),
		Unknown("Unknown");

		String	name;

		private LinkType(final String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}

		/**
		 * Unlike FCRole, an unmatched name falls back to Unknown, so a link type set through the
		 * text setter is never null. Example: "Point-to-Point" gives PointToPoint, "point to
		 * point" gives Unknown.
		 */
		public static LinkType getLinkType(final String linkTypeName) {
			for (final LinkType linkType : values()) {
				if (linkType.toString().equals(linkTypeName)) {
					return linkType;
				}
			}
			return LinkType.Unknown;
		}
	}

	public String getWWPN() {
		return WWPN;
	}

	@Attribute("wwpn")
	public void setWWPN(final String wwpn) {
		WWPN = wwpn;
	}

	/**
	 * Component status from the system.
	 * <ul>
	 * <li> in internal communications this is the value received in the xml.</li>
	 * <li> in external should use the status filed it will have a user friendly representation.</li>
	 * </ul>
	 * 
	 * @return the component status
	 */
	public String getComponentStatus() {
		return componentStatus;
	}

	/**
	 * The "status" attribute fills componentStatus, not the status field; the value returned by
	 * getStatus comes from "port_state" through setStatus.
	 */
	@Attribute("status")
	public void setComponentStatus(final String componentStatus) {
		this.componentStatus = componentStatus;
	}

	/**
	 * Returns the user friendly status
	 * 
	 */
	@Override
	public String getStatus() {
		return status;
	}

	/**
	 * Sets the user friendly status and not original status
	 * 
	 * @param componentStatus
	 */
	@Override
	@Attribute("port_state")
	public void setStatus(final String componentStatus) {
		status = componentStatus;
	}

	public Boolean getEnable() {
		return enable;
	}


	/**
	 * The annotation pairs the attribute name with the string "yes", while the setter takes a
	 * Boolean.
	 */
	@Attribute({ "user_enabled", "yes" })
	public void setEnable(final Boolean enable) {
		this.enable = enable;
	}

	public String getRateConfigured() {
		return rateConfigured;
	}

	@Attribute("configured_rate")
	public void setRateConfigured(final String rateConfigured) {
		this.rateConfigured = rateConfigured;
	}

	public String getRateCurrent() {
		return rateCurrent;
	}

	@Attribute("current_rate")
	public void setRateCurrent(final String rateCurrent) {
		this.rateCurrent = rateCurrent;
	}

	public String getRateMax() {
		return rateMax;
	}

	@Attribute("max_supported_rate")
	public void setRateMax(final String rateMax) {
		this.rateMax = rateMax;
	}

	public Integer getErrorCount() {
		return errorCount;
	}

	@Attribute("error_count")
	public void setErrorCount(final Integer errorCount) {
		this.errorCount = errorCount;
	}

	public LinkType getLinkType() {
		return linkType;
	}

	/**
	 * Text goes through LinkType.getLinkType, so unknown values become Unknown.
	 */
	@Attribute("link_type")
	public void setLinkType(final String linkType) {
		setLinkType(LinkType.getLinkType(linkType));
	}

	public void setLinkType(final LinkType linkType) {
		this.linkType = linkType;
	}

	public FCRole getRole() {
		return role;
	}

	/**
	 * Unmatched role text stores null, not FCRole.Unknown.
	 */
	@Attribute("role")
	public void setRole(final String role) {
		setRole(FCRole.getFCRole(role));
	}

	public void setRole(final FCRole role) {
		this.role = role;
	}

	public String getInternalID() {
		return internalID;
	}

	@Attribute("port_id")
	public void setInternalID(final String internalID) {
		this.internalID = internalID;
	}
}
