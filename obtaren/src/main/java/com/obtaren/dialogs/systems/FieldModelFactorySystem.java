/*
 * Builds FieldModel instances for system properties. createSystemFieldModelByPropertyTag compares
 * the tag with a fixed set of special tags and returns an anonymous subclass that reads from the
 * captured SystemState. Any other tag gets a generic model that reads the system property of the
 * same name and is active only when the system supports the given version. Several special models
 * override isConfigurable to return false, which makes them read-only whatever configurable flag
 * was passed. createSystemFieldModels maps a list of tags through the short overload, which uses
 * Version_10_0 and configurable true, and can drop the inactive models.
 */
package com.obtaren.dialogs.systems;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.SystemConfigEntry;
import com.obtaren.common.objects.SystemVpdConfigEntry;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.state.SystemState;

import java.util.ArrayList;
import java.util.List;

public class FieldModelFactorySystem extends FieldModelFactory {

	 
	public static final String MODEL_AND_TYPE = "model_and_type";
	public static final String ID_AND_SERIAL = "id_and_serial";

	
	public static  String[] SNMP_TAGS = {
			SystemConfigEntry.ConfigNames.SNMP_CONTACT.toString()	   ,
			SystemConfigEntry.ConfigNames.SNMP_LOCATION.toString()	   ,
			SystemConfigEntry.ConfigNames.SNMP_COMMUNITY.toString()  ,
			SystemConfigEntry.ConfigNames.SNMP_TRAP_COMMUNITY.toString() 
	   
   };
	
	public static FieldModel createSystemFieldModelByPropertyTag(String propertyTag, SystemState system ){
	
		return createSystemFieldModelByPropertyTag(propertyTag, system, false, SystemState.Version.Version_10_0, true);
		
	}
	

	public static FieldModel createSystemFieldModelByPropertyTag(String propertyTag, SystemState system, boolean isForPropertiesWindow, SystemState.Version activeSinceVersion, boolean configurable ) {	
		
		// Each tag is tested with equals on a constant, so the first match returns. An unknown
		// tag, null included, reaches the default model at the end.
		if("timezone".equals(propertyTag)){
			return new FieldModel("timezone"){
				
				
				// This is cached per model instance: the timezone_list command runs on the first
				// getLegalValues call, and later calls reuse the array.
				String[] legalTimezoneValues=null;
				
				@Override
				
				public String getRawValue() {
					return ObjectsHelper.getTimeZone().getID();

				}
				
				@Override
				public String[] getLegalValues() {

					if(legalTimezoneValues ==null) legalTimezoneValues = (String[]) AdministratorCmd.getInstance().launchGetDataAsTableCommand(system, "timezone_list ").toArray(new String[]{});
					
					return legalTimezoneValues;
				}
				
				@Override
				public boolean isConfigurable() {				
					// Editability here depends on the current user's category, not on the
					// configurable argument, because this model uses the one-argument constructor.
					return UserCategories.isXIVUser() || UserCategories.isStorageAdminUser() || UserCategories.isTechUser();
				}
			};
		
		}else		
		if(SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_PRIMARY_CONTACT_TIME_ZONE.toString().equals(propertyTag)
		   || SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_SECONDARY_CONTACT_TIME_ZONE.toString().equals(propertyTag)
		   || SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_CUSTOMER_CONTACT_TIME_ZONE.toString().equals(propertyTag)
		   || SystemVpdConfigEntry.VpdConfigNames.MAIN_IBM_CONTACT_TIME_ZONE.toString().equals(propertyTag)
			)
		{
			
			return new FieldModel(propertyTag){
				String[] legalTimezoneValues=null;
				
				@Override
				
				public String getRawValue() {
					
					String timeZone = system.getVpdSystemProperty( getProperty());
					
					// A null or empty VPD entry falls back to the system's own timezone ID, so a
					// blank contact timezone shows the system zone.
					if(timeZone ==null || timeZone.isEmpty()) return ObjectsHelper.getTimeZone().getID();
					
					return timeZone;

				}
				
				@Override
				public String[] getLegalValues() {

					if(legalTimezoneValues ==null) legalTimezoneValues = (String[]) AdministratorCmd.getInstance().launchGetDataAsTableCommand(system, "timezone_list ").toArray(new String[]{});
					
					return legalTimezoneValues;
				}
				
			};
		}else
		if("soft".equals(propertyTag)){
				
			return new FieldModel("soft", configurable){

				@Override
				public String getRawValue() {
					// The cast truncates the capacity to whole gigabytes before " GB" is appended,
					// e.g. 1234.7 becomes "1234 GB".
					return (int)system.getUserSoftCapacity() + " GB";
				}
				
				@Override
				public Boolean isActive() {
					return system.getMode() == Constants.MODE_XIV;
				}

				@Override
				public String checkValidityOfInput(String input) {
					// The input must parse as an int, or Integer.parseInt throws
					// NumberFormatException. For example, with a hard capacity of 800.9, an input
					// of 500 is compared with 800 and returns the message filled with "800"; an
					// input of 800 passes and returns null.
					if(Integer.parseInt(input) < (int)system.getUserHardCapacity()){
						 return XIVProperties.getInstance().getMessageProperty("system_SOFT_CAPACITY_TOO_SMALL", ""+(int)system.getUserHardCapacity());
					}
					return null;
				}
				
				
			};
		}else 
		if("consumed".equals(propertyTag)){	
			return new FieldModel("consumed"){

				@Override
				public String getRawValue() {
					// The flag is inverted here, so the properties window asks for the opposite
					// variant of the consumed-capacity text.
					return StorageFunctions.getConsumedCapacity4COD(system, !isForPropertiesWindow);
				}
				
				@Override
				public Boolean isActive() {
					// This model appears only when built for the properties window;
					// createSystemFieldModels with filterActive drops it otherwise.
					return isForPropertiesWindow;
				}
				
				@Override
				public boolean isConfigurable() {
					return false;
				}
			};
		}else 
		if("system_version".equals(propertyTag)){
			return new FieldModel(propertyTag){

				@Override
				public String getRawValue() {
					return system.getSystemVersionFull();
				}
				@Override
				public boolean isConfigurable() {
					return false;
				}
				
			};			
		}else
		if(MODEL_AND_TYPE.equals(propertyTag)){
			
			return new FieldModel(MODEL_AND_TYPE){
				
				@Override
				public String getRawValue() {		
					SystemState currentsystem = system;
						String model = currentsystem.getSystemProperty("machine_model");
						String type = currentsystem.getSystemProperty("machine_type");
						
						// If a property is missing, string concatenation renders it as "null",
						// e.g. "null / type".
						return model+" / "+type;
						
				}
				
				
				@Override
				public boolean isConfigurable() {
					return false;
				}
			};			
		}else 
		if(ID_AND_SERIAL.equals(propertyTag)){
			
			return new FieldModel(ID_AND_SERIAL){
				
				@Override
				public String getRawValue() {	
					String sysID =  system.getSystemProperty(SystemConfigEntry.ConfigNames.SYSTEM_ID.toString()) ;
					String sysSerial = system.getSystemProperty(SystemConfigEntry.ConfigNames.MACHINE_SERIAL_NUMBER.toString());
					
					// This yields the form "serial (id)".
					return sysSerial+ " ("+sysID+")";
				}		
				
				@Override
				public boolean isConfigurable() {				
					return false;
				}
					
			};		
			
			
		}else 
			if("system_ip_1".equals(propertyTag)){
			
				return new FieldModel("system_ip_1"){
					
					@Override
					public String getRawValue() {	
						// The three IP tags read indexes 0, 1 and 2 of the machine IPs.
						return system.getSysConfig().getMachineIP(0);
					}
					@Override
					public boolean isConfigurable() {				
						return false;
					}
					
				};
			}else 
				if("system_ip_2".equals(propertyTag)){
				
					return new FieldModel("system_ip_2"){
						
						@Override
						public String getRawValue() {	

							return system.getSysConfig().getMachineIP(1);	
						}
						@Override
						public boolean isConfigurable() {				
							return false;
						}
						
					};
				}else 
					if("system_ip_3".equals(propertyTag)){
						
						return new FieldModel("system_ip_3"){
							
							@Override
							public String getRawValue() {	

								return system.getSysConfig().getMachineIP(2);	
							}
							@Override
							public boolean isConfigurable() {				
								return false;
							}
							
						};
				}else {
					// The generic model keeps the caller's configurable flag and version.
					return createDefaultsystemFieldModel(propertyTag, system, activeSinceVersion, configurable);
				}
			
			
	}



	
	
	public static List<FieldModel> createSystemFieldModels(List<String > props,  SystemState system, boolean filterActive ){
		
		ArrayList<FieldModel> list = new ArrayList<>();
		
		for (String prop : props) {
			// The short overload is used, so isForPropertiesWindow is false and every model here
			// is built with Version_10_0 and configurable true.
			FieldModel fieldModel = createSystemFieldModelByPropertyTag(prop, system);
			
			
			if(filterActive){
				// Only models whose isActive is true are kept when filterActive is set; with it
				// false, every model is kept.
				if( !fieldModel.isActive() ) continue;
			}
			
			
			list.add(fieldModel);
		}
		
		
		return list;
		
	}
	
	private static FieldModel createDefaultsystemFieldModel(String propertyTag, SystemState system, final SystemState.Version minVersion, boolean configurable) {
		
		return new FieldModel(propertyTag, configurable){
			@Override
			public String getRawValue() {
				return system.getSystemProperty(getProperty());
			}
			
			@Override
			public Boolean isActive() {				
				// The model is active only when the system supports minVersion.
				return system.isSupportingVersion(minVersion);
			}
		};
				
	}
	
	
}
