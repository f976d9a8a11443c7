/*
 * Describes one LDAP server, filled through setters annotated with attribute names. Each setter
 * stores its typed field and also records the value as a string in valuesMap under that same
 * attribute name. Callers can therefore read any attribute either through its getter or by name
 * through getValueByName. The server is identified by its fqdn.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

import java.util.HashMap;
import java.util.Map;

public class LdapServer extends XIVAbstractObject {
	
	// This is required by the Serializable interface
	private static final long serialVersionUID = 11L;

	private String fqdn;
	private String address;
	private String baseDN;  
	private String expirationDate;
	private String lastExpirationEvent;
	private Boolean validCertificate;
	private Boolean hasCertificate;
	private String port;
	private String securePort;
	private Boolean accessible;
	
	private String certificate;
	private String emailSuffixMatch;
	private String domain_match;
	
	private Map<String,String> valuesMap;
	public LdapServer() {
		valuesMap = new HashMap<String, String>();
	}
		
	public String getFqdn() {
		return fqdn;
	}



	@Attribute("fqdn")
	public void setFqdn(String fqdn) {
		this.fqdn = fqdn;
	    valuesMap.put("fqdn", fqdn); 
	}



	public String getAddress() {
		return address;
	}



	@Attribute("address")
	public void setAddress(String address) {
		this.address = address;
		 valuesMap.put("address", address);
	}



	public String getBaseDN() {
		return baseDN;
	}



	@Attribute("base_dn")
	public void setBaseDN(String baseDN) {
		this.baseDN = baseDN;
		 valuesMap.put("base_dn", baseDN);
	}



	public String getExpirationDate() {
		return expirationDate;
	}



	@Attribute("expiration_date")
	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
		 valuesMap.put("expiration_date", expirationDate);
	}



	public String getLastExpirationEvent() {
		return lastExpirationEvent;
	}



	@Attribute("last_expiration_event")
	public void setLastExpirationEvent(String lastExpirationEvent) {
		this.lastExpirationEvent = lastExpirationEvent;
		 valuesMap.put("last_expiration_event", lastExpirationEvent);
	}



	public Boolean getValidCertificate() {
		return validCertificate;
	}



	/**
	 * The three Boolean setters keep the flag as a Boolean in the field but put "Yes" or "No" into
	 * the map. For example, getValueByName("valid_certificate") returns "Yes" for true, not
	 * "true". The annotation pairs the attribute name with "yes".
	 */
	@Attribute(value = { "valid_certificate", "yes" })
	public void setValidCertificate(Boolean validCertificate) {
		this.validCertificate = validCertificate;
		 valuesMap.put("valid_certificate", (validCertificate ? "Yes" : "No"));
	}



	public Boolean getAccessible() {
		return accessible;
	}



	@Attribute(value = { "accessible", "yes" })
	public void setAccessible(Boolean accessible) {
		this.accessible = accessible;
		valuesMap.put("accessible", (accessible ? "Yes" : "No"));
	}



	public String getCertificate() {
		return certificate;
	}



	@Attribute("certificate")
	public void setCertificate(String certificate) {
		this.certificate = certificate;
		 valuesMap.put("certificate", certificate);
	}



	public String getEmailSuffixMatch() {
		return emailSuffixMatch;
	}



	@Attribute("email_suffix_match")
	public void setEmailSuffixMatch(String emailSuffixMatch) {
		this.emailSuffixMatch = emailSuffixMatch;
		 valuesMap.put("email_suffix_match", emailSuffixMatch);
	}



	public String getDomain_match() {
		return domain_match;
	}



	@Attribute("domain_match")
	public void setDomain_match(String domain_match) {
		this.domain_match = domain_match;
		 valuesMap.put("domain_match", domain_match);
	}



	public Boolean getHasCertificate() {
		return hasCertificate;
	}



	@Attribute(value = { "has_certificate", "yes" })
	public void setHasCertificate(Boolean hasCertificate) {
		this.hasCertificate = hasCertificate;
		 valuesMap.put("has_certificate", (hasCertificate ? "Yes" : "No"));
	}



	public String getPort() {
		return port;
	}



	@Attribute("port")
	public void setPort(String port) {
		this.port = port;
		 valuesMap.put("port", port);
	}



	public String getSecurePort() {
		return securePort;
	}



	@Attribute("secure_port")
	public void setSecurePort(String securePort) {
		this.securePort = securePort;
		 valuesMap.put("secure_port", securePort);
	}



	/**
	 * Identity is the fqdn alone. Two entries with the same fqdn share an id, and an entry whose
	 * fqdn has not been set yet has a null id.
	 */
	@Override
	public String getUniqueId() {
		return fqdn;
	}

	
	
	/**
	 * Returns the string form stored by the setters. It returns null for a name never set or not
	 * used by any setter, for example "baseDN" instead of "base_dn".
	 */
	public String getValueByName(String attName){
		 return valuesMap.get(attName); 
	}
	
}
