/*
 * Adds a server address and a from address to Gateway. Each is stored unchanged from the setter
 * whose @Attribute names address or from_address.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

public class SMTPGateway extends Gateway {
	private String fromAddress;
	private String address;
	
	public String getAddress() {
		return address;
	}
	@Attribute("address")
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getFromAddress() {
		return fromAddress;
	}
	@Attribute("from_address")
	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}
	
}
