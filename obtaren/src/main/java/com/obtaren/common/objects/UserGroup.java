/*
 * Describes one user group, filled through @Attribute setters with an LDAP role, contact phone and
 * email, and an access_all flag. getIcon supplies the user group search icon.
 */
package com.obtaren.common.objects;

import com.obtaren.XIVImages;
import com.obtaren.common.objects.annotation.Attribute;

import javax.swing.ImageIcon;

public class UserGroup extends XIVLogicalObject {
	private String ldapRole;
	private String phone;
	private String email;
	/**
	 * Wrapper Boolean, null until setAccessAll runs, so unboxing it unchecked can throw
	 * NullPointerException.
	 */
	private Boolean accessAll;
	
	public String getLdapRole() {
		return ldapRole;
	}
	@Attribute("ldap_role")
	public void setLdapRole(String ldapRole) {
		this.ldapRole = ldapRole;
	}
	public String getPhone() {
		return phone;
	}
	@Attribute("number")
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmail() {
		return email;
	}
	@Attribute("email_address")
	public void setEmail(String email) {
		this.email = email;
	}
	public Boolean getAccessAll() {
		return accessAll;
	}
	@Attribute({"access_all", "yes"})
	public void setAccessAll(Boolean accessAll) {
		this.accessAll = accessAll;
	}

	
	/**
	 * Overrides the inherited icon so groups show their own search image.
	 */
	@Override
	public ImageIcon getIcon() {
		return XIVImages.searchUserGroup;
	}
}
