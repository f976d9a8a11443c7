/*
 * Holds the single LDAP mode value reported by the system and copies it into the SystemState.
 * UpdateTask uses the objects it is given, or fetches all LDAP_MODE objects from ObjectsManager
 * when given null, and sets the system's LDAP mode from the first of them.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState;

import java.util.Collection;

public class LdapMode extends XIVAbstractObject {
	
	// This is required by the Serializable interface
	private static final long serialVersionUID = 11L;
	
	private String mode;

	@Override
	public String getUniqueId() {
		return getIndex().toString();
	}
	
	@Attribute("mode")
	public void setMode(String mode){
		this.mode = mode;
	}
	
	public String getMode(){
		return mode;
	}
	
	public final static class UpdateTask implements AdditionalUpdatesActions{

		/**
		 * Update the LdapMode value in system state object
		 * @param system system
		 */
		@Override
		public void doAdditionalUpdates(SystemState system, Collection<XIVAbstractObject> objects) {
			if (system == null) {
				return;
			}
			if (objects == null) {
				objects = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.LDAP_MODE);
			}
			
			// Only the first object is read, and any others are ignored; an empty collection sets
			// the mode to "Inactive" instead.
			if (objects.size()>0){
				LdapMode ldapMode = (LdapMode) objects.iterator().next();
				system.updateLdapMode(ldapMode.getMode());
			}else{
				system.updateLdapMode("Inactive");
			}
		}
		
	}
}
