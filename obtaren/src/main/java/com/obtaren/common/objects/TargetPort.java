/*
 * Describes one port on a remote target, filled through @Attribute setters. The protocol text
 * selects which address is meaningful: getRemoteAddress returns the FC WWPN for "FC" and the iSCSI
 * IP address otherwise.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

public class TargetPort extends XIVDefaultObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Compared case-sensitively with "FC" and "iSCSI" by isFC and isISCSI.
	 */
	private String protocol;
	private String FCAddr;
	private String SCSIAddr;
	private String SCSIPort;

	/**
	 * Wrapper Boolean, null until setActive runs.
	 */
	private Boolean active;

	/**
	 * Filled from the attribute named target, kept alongside targetName.
	 */
	private String targetID;
	private String targetName;
	
	public String getProtocol() {
		return protocol;
	}
	
	@Attribute(value="scsi_type")
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	
	public String getFCAddr() {
		return FCAddr;
	}
	
	@Attribute(value="fc_wwpn")
	public void setFCAddr(String addr) {
		FCAddr = addr;
	}
	
	public String getSCSIAddr() {
		return SCSIAddr;
	}
	
	@Attribute(value="iscsi_ip_addr")
	public void setSCSIAddr(String addr) {
		SCSIAddr = addr;
	}
	
	public String getSCSIPort() {
		return SCSIPort;
	}
	
	@Attribute(value="iscsi_ip_port")
	public void setSCSIPort(String port) {
		SCSIPort = port;
	}
	
	public Boolean getActive() {
		return active;
	}
	
	@Attribute({"active", "yes"})
	public void setActive(Boolean active) {
		this.active = active;
	}
	
	public String getTargetID() {
		return targetID;
	}
	
	@Attribute(value="target")
	public void setTargetID(String targetID) {
		this.targetID = targetID;
	}
	
	public String getTargetName() {
		return targetName;
	}
	
	@Attribute(value="target_name")
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
	
	/**
	 * Constant-first equals makes a null protocol give false instead of throwing.
	 */
	public boolean isFC() {
	    return "FC".equals(getProtocol());
	}

    public boolean isISCSI() {
        return "iSCSI".equals(getProtocol());
    }

    /**
     * Only "FC" picks the WWPN; "iSCSI", null or any other protocol text all return the iSCSI
     * address. For example, protocol "FC" returns FCAddr, while protocol null returns SCSIAddr,
     * which may itself be null.
     */
    public String getRemoteAddress() {
        return isFC() ? getFCAddr() : getSCSIAddr();
    }

		
}
