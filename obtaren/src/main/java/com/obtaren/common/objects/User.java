/*
 * Describes one user account, filled through @Attribute setters. The category text is mapped to a
 * UserCategory constant, with null for text that matches none. getDisplayPhone joins area code and
 * number, setFullAccess treats every value except "no" as full access, and getIcon supplies the
 * user search icon.
 */
package com.obtaren.common.objects;

import com.obtaren.XIVImages;
import com.obtaren.common.objects.annotation.Attribute;

import javax.swing.ImageIcon;

public class User extends XIVLogicalObject {
	/**
	 * Each constant carries the exact text used for the category attribute; toString returns that
	 * text.
	 */
	public enum UserCategory{
		USER_STORAGE_ADMIN("storageadmin"),
        USER_APPLICATION_ADMIN("applicationadmin"),
        USER_READ_ONLY("readonly"),
        USER_TECH("technician"),
        XIV_DEVELOPMENT("xiv_development"),
        XIV_MAINTENANCE("xiv_maintenance");
        
        String name;
        UserCategory(String name){
        	this.name=name;
        }
        
        @Override
        public String toString(){
        	return name;
        }
        
        /**
         * Linear search with case-sensitive equals: "readonly" gives USER_READ_ONLY, while
         * "ReadOnly", unknown text or null give null.
         */
        public static UserCategory getUserCategory(String name){
        	for (UserCategory userCategory : UserCategory.values()) {
        		if(userCategory.toString().equals(name)){ 
        			return userCategory; 
        		}
        	}
        	return null;
        }
	}
		
	private UserCategory category;
	private String group;
	private String areaCode;
	private String phone;
	private String email;
	private Boolean fullAccess;
			
	public UserCategory getCategory() {
		return category;
	}
	
	/**
	 * Only this String overload carries the annotation; it converts through getUserCategory, so an
	 * unrecognised value leaves category null.
	 */
	@Attribute("category")
	public void setCategory(String category) {
		setCategory(UserCategory.getUserCategory(category));
	}
	
	public void setCategory(UserCategory category) {
		this.category = category;
	}
	
	public String getGroup() {
		return group;
	}
	@Attribute("group")
	public void setGroup(String group) {
		this.group = group;
	}
	
	public String getPhone() {
		return phone;
	}
	
	/**
	 * Phone must be non-null, since isEmpty is called on it. For area code "03" and phone
	 * "5551234" the result is "03 - 5551234"; an empty phone returns "" whatever the area code.
	 */
	public String getDisplayPhone(){
		return !phone.isEmpty() ? areaCode + " - " + phone : "";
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
	
	public Boolean isFullAccess() {
		return fullAccess;
	}
	@Attribute({"access_all", "yes"})
	public void setFullAccess(String fullAccess) {
		// Only the exact text "no" gives false; "yes", "No", an empty string and null all give
		// true.
		this.fullAccess = !"no".equals(fullAccess);
	}
	
	@Attribute("area_code")
	public void setAreaCode(String areaCode){
		this.areaCode=areaCode;
	}
	
	public String getAreaCode(){
		return this.areaCode;
	}
	
	/**
	 * Overrides the inherited icon so users show the shared user search image.
	 */
	@Override
	public ImageIcon getIcon() {
		return XIVImages.searchUser;
	}
}
