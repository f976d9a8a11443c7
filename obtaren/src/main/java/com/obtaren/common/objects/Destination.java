package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;
import com.obtaren.common.util.StorageUtil;

import java.util.Arrays;
import java.util.Vector;

/**
 * A class describing a notifications destination
 *
 */
public class Destination extends XIVLogicalObject {
	/**
	 * Bump this when the serialized fields change.
	 */
	private static final long serialVersionUID = 11L;
	
	private String type;
	private String address;
	private String phone;
	private String SNMP;
	private String areaCode;
	/**
	 * Stored as a Vector so that StorageUtil can format it as a string.
	 */
	private Vector<String> gateways;
	private String user;
	
	public String getType() {
		return type;
	}
	/**
	 * A string describing the type of the notification object
	 * @param type
	 */
	@Attribute("type")
	public void setType(String type) {
		this.type = type;
	}
	public String getAddress() {
		return address;
	}
	/**
	 * The address notifications will be sent to
	 * @param address
	 */
	@Attribute("email_address")
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPhone() {
		return phone;
	}
	/**
	 * The phone number notifications will be sent to
	 * @param phone
	 */
	@Attribute("number")
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getSNMP() {
		return SNMP;
	}
	/**
	 * The SNMP manager notifications will be send to
	 * @param SNMP
	 */
	@Attribute("snmp_manager")
	public void setSNMP(String SNMP) {
		this.SNMP = SNMP;
	}
	public String getAreaCode() {
		return areaCode;
	}
	/**
	 * The area code for the designated phone number
	 * @param areaCode
	 */
	@Attribute("area_code")
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public Vector<String> getGateways() {
		return gateways;
	}
	
	public String getGatewaysAsString() {
		// The gateway list is joined through StorageUtil.getCollectionAsString.
		return StorageUtil.getCollectionAsString(this.getGateways());
	}
	
	/**
	 * A list of all the email gateways
	 * @param gateways
	 */
	@Attribute("gateways")
	public void setGateways(String gateways) {
		// An empty string gives an empty list rather than a list with one empty entry. Null input
		// throws; whitespace is neither trimmed nor treated as empty.
		if(gateways.isEmpty()) {
			this.setGateways(new Vector<String>());
		} else {
			// Wrapped in a new Vector so the list can be changed, which the fixed-size
			// Arrays.asList result cannot.
			this.setGateways(new Vector<String>(Arrays.asList(gateways.split(","))));
		}
	}
	
	/**
	 * Stores the given Vector as it is, without copying it.
	 */
	public void setGateways(Vector<String> gateways) {
		this.gateways = gateways;
	}
	
	public String getUser() {
		return user;
	}
	/**
	 * The user binded to the designated notification object
	 * @param user
	 */
	@Attribute("user")
	public void setUser(String user) {
		this.user = user;
	}
	
	
}
