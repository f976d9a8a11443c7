/*
 * Holds a support center's address, port and priority. All three are kept as strings exactly as
 * the tagged setters receive them, and the port and priority are not parsed into numbers.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

public class SupportCenter extends XIVLogicalObject {
	private static final long serialVersionUID = 11L;

	private String address;
	private String port;
	private String priority;
	
	public SupportCenter() {}
	
	public String getAddress() {
		return address;
	}
	
	@Attribute("address")
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getPort() {
		return port;
	}
	
	@Attribute("port")
	public void setPort(String port) {
		this.port = port;
	}
	
	public String getPriority() {
		return priority;
	}
	
	@Attribute("priority")
	public void setPriority(String priority) {
		this.priority = priority;
	}
}
