package com.obtaren.common.objects;

import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState;

import java.util.Collection;

/**
 * 
 * this is used to extend the ConfigEntry - because only some of the ConfigEntry values are relevant to LDAP
 * 
 *
 */

public class LdapConfigEntry extends ConfigEntry {

	// This is required by the Serializable interface
	private static final long serialVersionUID = 11L;

	/**
	 * Each constant carries the lowercase key used for the setting; toString returns that key, not
	 * the constant name, so callers that format the enum get "current_server" rather than
	 * "CURRENT_SERVER".
	 */
	public enum LdapConfigNames {
		CURRENT_SERVER("current_server"),	    //Name of the LDAP server currently in use.
		VERSION("version"),					    //Version of the LDAP module/server configuration.
		XIV_GROUP_ATTRIB("xiv_group_attrib"),	//Attribute name in the LDAP server that contains XIV group name.
		STORAGE_ADMIN_ROLE("storage_admin_role"),	//Name of the LDAP group corresponding to the XIV storage administrator role.
		READ_ONLY_ROLE("read_only_role"),		//Name of the LDAP group corresponding to the read only role.
		SESSION_CACHE_PERIOD("session_cache_period"),	//Time thereloading (clearing) entries in the LDAP session cache.
		BIND_TIME_LIMIT("bind_time_limit"),		//Time limit applied for LDAP binding operations. Zero value indicates no limit.
		USER_ID_ATTRIB("user_id_attrib"),		//Attribute name in the LDAP server that contains User ID.
		FIRST_EXPIRATION_EVENT("first_expiration_event"),	//Days before password expiration when first event is issued.
		SECOND_EXPIRATION_EVENT("second_expiration_event"),	//Days before password expiration when second event is issued.
		THIRD_EXPIRATION_EVENT("third_expiration_event"),	//Days before password expiration when third event is issued.
		USE_SSL("use_ssl"),
		XIV_USER("xiv_user"),
		SERVER_TYPE("server_type"),
		USER_NAME_ATTRIB("user_name_attrib");
		
		private String realName;
		
		private LdapConfigNames(String realName) {
			this.realName = realName;
		}
		@Override
		public String toString() {
			return this.realName;
		}
	}
	
	/**
	 * Copies every LDAP config entry into the system state as a name/value property.
	 */
	public final static class UpdateTask implements AdditionalUpdatesActions{

		/**
		 * Update the LdapConfig values in system state object
		 * @param system system
		 */
		@Override
		public void doAdditionalUpdates(SystemState system, Collection<XIVAbstractObject> objects) {
			if (system == null) {
				return;
			}
			// A null collection means "reload all": every LDAP_CONFIG object is fetched from the
			// ObjectsManager instead.
			if (objects == null) {
				objects = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.LDAP_CONFIG);
			}
			LdapConfigEntry ldapConfigEntry;
			for (XIVAbstractObject obj : objects) {
				// The cast assumes the collection holds only LdapConfigEntry objects; any other
				// type fails here with a ClassCastException.
				ldapConfigEntry = (LdapConfigEntry) obj;
				system.setLdapProperty(ldapConfigEntry.getName(), ldapConfigEntry.getValue());
			}
		}
		
	}
}
