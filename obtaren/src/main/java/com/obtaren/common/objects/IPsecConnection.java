/*
 * Holds one connection's name, its interface name, and its left and right IP values as plain text,
 * each filled from the attribute named on its setter. Nothing is parsed or validated, unlike
 * IPInterface, which wraps addresses in typed objects.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

/**
 * Containing all the IPSEC connections value for each of the XIV nodes.
 *
 */

public class IPsecConnection extends XIVHardwareObject{
	
	private static final long serialVersionUID = 1L;
	
	private String ConnectionName;
	private String InterfaceName;
	private String leftIp;
	private String rightIp;
	
	public String getConnectionName() {
		return ConnectionName;
	}
	@Attribute("connection_name")
	public void setConnectionName(final String connectionName) {
		ConnectionName = connectionName;
	}
	public String getInterfaceName() {
		return InterfaceName;
	}
	@Attribute("interface_name")
	public void setInterfaceName(final String interfaceName) {
		InterfaceName = interfaceName;
	}
	public String getLeftIp() {
		return leftIp;
	}
	@Attribute("left_ip")
	public void setLeftIp(final String leftIp) {
		this.leftIp = leftIp;
	}
	public String getRightIp() {
		return rightIp;
	}
	@Attribute("right_ip")
	public void setRightIp(final String rightIp) {
		this.rightIp = rightIp;
	}
}
