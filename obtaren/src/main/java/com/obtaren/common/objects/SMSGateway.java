/*
 * Holds a gateway's email address, subject line, body and list of gateway names, each stored from
 * a setter tagged with an @Attribute key. The gateways key is parsed from a comma-separated string
 * into a Vector.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

import java.util.Arrays;
import java.util.Vector;

public class SMSGateway extends Gateway {
	private String subject;
	private String body;
	private Vector<String> gateways;
	private String address;
	
	public String getAddress() {
		return address;
	}
	
	@Attribute("email_address")
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getSubject() {
		return subject;
	}
	
	@Attribute("subject_line")
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public String getBody() {
		return body;
	}
	
	@Attribute("email_body")
	public void setBody(String body) {
		this.body = body;
	}
	
	public Vector<String> getGateways() {
		return gateways;
	}
	
	/**
	 * Unlike Rule.setDestinations, there is no empty check here. An empty string gives a
	 * one-element Vector holding "", and a null string fails at split.
	 */
	@Attribute("gateways")
	public void setGateways(String gateways) {
		setGateways(new Vector<String>(Arrays.asList(gateways.split(","))));
		
	}
	public void setGateways(Vector<String> gateways) {
		this.gateways = gateways;
	}
	
}
