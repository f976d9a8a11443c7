/*
 * Holds one system VPD configuration setting as a ConfigEntry and defines the fixed set of dotted
 * keys such settings use. VpdConfigNames ties each constant to its key, grouped by prefixes such
 * as customer, site, remote_support, system_info and hardware_info. UpdateTask copies settings
 * into a SystemState. It takes the entries it is given, or fetches every SYSTEM_VPD_CONFIG object
 * from the ObjectsManager singleton when given none, and writes each entry's name and value
 * through setVpdProperty.
 */
package com.obtaren.common.objects;

import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState;

import java.util.Collection;

/**
 * System VPD Entry
 *
 */
public class SystemVpdConfigEntry extends ConfigEntry {
    /**
     * Part of the serialized form: changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 11L;

    /**
     * Each constant carries the key text returned by toString, so code that builds or matches keys
     * gets "customer.name" rather than the identifier CUSTOMER_NAME. Enum.valueOf still expects
     * the identifier and will not accept the dotted key.
     */
    public enum VpdConfigNames {
        /**
         * Keys follow a group.subgroup.field pattern; the primary and secondary contacts share the
         * same six field suffixes.
         */
        CUSTOMER_NAME                           ("customer.name"),
        CUSTOMER_PRIMARY_CONTACT_NAME           ("customer.primary_contact.name"),
        CUSTOMER_PRIMARY_CONTACT_OFFICE_PHONE   ("customer.primary_contact.office_phone"),
        CUSTOMER_PRIMARY_CONTACT_MOBILE_PHONE   ("customer.primary_contact.mobile_phone"),
        CUSTOMER_PRIMARY_CONTACT_EMAIL          ("customer.primary_contact.email"),
        CUSTOMER_PRIMARY_CONTACT_CALLING_HOURS  ("customer.primary_contact.calling_hours"),
        CUSTOMER_PRIMARY_CONTACT_TIME_ZONE      ("customer.primary_contact.time_zone"),
        CUSTOMER_SECONDARY_CONTACT_NAME         ("customer.secondary_contact.name"),
        CUSTOMER_SECONDARY_CONTACT_OFFICE_PHONE ("customer.secondary_contact.office_phone"),
        CUSTOMER_SECONDARY_CONTACT_MOBILE_PHONE ("customer.secondary_contact.mobile_phone"),
        CUSTOMER_SECONDARY_CONTACT_EMAIL        ("customer.secondary_contact.email"),
        CUSTOMER_SECONDARY_CONTACT_CALLING_HOURS("customer.secondary_contact.calling_hours"),
        CUSTOMER_SECONDARY_CONTACT_TIME_ZONE    ("customer.secondary_contact.time_zone"),
        
        /**
         * Site keys sit one level deep under the site prefix.
         */
        SITE_NAME                               ("site.name"),
        SITE_STREET_ADDRESS                     ("site.street_address"),
        SITE_BUILDING_LOCATION                  ("site.building_location"),
        SITE_CITY                               ("site.city"),
        SITE_STATE                              ("site.state"), 
        SITE_POSTAL_CODE                        ("site.postal_code"), 
        SITE_COUNTRY                            ("site.country"), 
        
        MAIN_IBM_CONTACT_NAME                   ("main_ibm_contact.name"),
        MAIN_IBM_CONTACT_OFFICE_PHONE           ("main_ibm_contact.office_phone"),
        MAIN_IBM_CONTACT_MOBILE_PHONE           ("main_ibm_contact.mobile_phone"),
        MAIN_IBM_CONTACT_EMAIL                  ("main_ibm_contact.email"),
        MAIN_IBM_CONTACT_CALLING_HOURS          ("main_ibm_contact.calling_hours"),
        MAIN_IBM_CONTACT_TIME_ZONE              ("main_ibm_contact.time_zone"),
        
        /**
         * Remote support keys mix network addresses with a nested customer_contact group of the
         * same six contact fields used above.
         */
        REMOTE_SUPPORT_MODEM_PHONE_NUMBER                   ("remote_support.modem_phone_number"),
        REMOTE_SUPPORT_PRIMARY_IBM_IP                       ("remote_support.primary_ibm_ip"),
        REMOTE_SUPPORT_SECONDARY_IBM_IP                     ("remote_support.secondary_ibm_ip"),
        REMOTE_SUPPORT_VPN_IP_1                             ("remote_support.vpn_ip_1"),
        REMOTE_SUPPORT_VPN_IP_2                             ("remote_support.vpn_ip_2"),     
        REMOTE_SUPPORT_CUSTOMER_CONTACT_NAME                ("remote_support.customer_contact.name"),
        REMOTE_SUPPORT_CUSTOMER_CONTACT_OFFICE_PHONE        ("remote_support.customer_contact.office_phone"),
        REMOTE_SUPPORT_CUSTOMER_CONTACT_MOBILE_PHONE        ("remote_support.customer_contact.mobile_phone"),
        REMOTE_SUPPORT_CUSTOMER_CONTACT_EMAIL               ("remote_support.customer_contact.email"),
        REMOTE_SUPPORT_CUSTOMER_CONTACT_CALLING_HOURS       ("remote_support.customer_contact.calling_hours"),
        REMOTE_SUPPORT_CUSTOMER_CONTACT_TIME_ZONE           ("remote_support.customer_contact.time_zone"),
        REMOTE_SUPPORT_SPECIAL_INSTRUCTIONS                 ("remote_support.special_instructions"),
        
        NON_MUTABLE_VPD_INFO_ORIGINAL_FLASHED_VERSION	    ("non_mutable_vpd_info.original_flashed_version"),
        
        /**
         * Unlike its neighbours, this key has no group prefix, as do machine_type and
         * machine_model below.
         */
        DISK_SIZE("disk_size"),
        SYSTEM_INFO_SYS_EC_LEVEL         ("system_info.sys_ec_level"),
        SYSTEM_INFO_SYS_HW_LEVEL         ("system_info.sys_hw_level"), 
        /**
         * The ten sys_extra slots are numbered 0 to 9; a new slot needs its own constant here,
         * since keys are not generated.
         */
        SYSTEM_INFO_SYS_EXTRA_0          ("system_info.sys_extra_0"), 
        SYSTEM_INFO_SYS_EXTRA_1          ("system_info.sys_extra_1"), 
        SYSTEM_INFO_SYS_EXTRA_2          ("system_info.sys_extra_2"), 
        SYSTEM_INFO_SYS_EXTRA_3          ("system_info.sys_extra_3"), 
        SYSTEM_INFO_SYS_EXTRA_4          ("system_info.sys_extra_4"), 
        SYSTEM_INFO_SYS_EXTRA_5          ("system_info.sys_extra_5"), 
        SYSTEM_INFO_SYS_EXTRA_6          ("system_info.sys_extra_6"), 
        SYSTEM_INFO_SYS_EXTRA_7          ("system_info.sys_extra_7"), 
        SYSTEM_INFO_SYS_EXTRA_8          ("system_info.sys_extra_8"), 
        SYSTEM_INFO_SYS_EXTRA_9          ("system_info.sys_extra_9"),
        
        HARDWARE_INFO_HW_ATS_MONITORING          ("hardware_info.hw_ats_monitoring"),
        HARDWARE_INFO_HW_DOOR                    ("hardware_info.hw_door"), 
        HARDWARE_INFO_HW_ATS_TYPE                ("hardware_info.hw_ats_type"), 
        HARDWARE_INFO_HW_POWER_CABLE_CONFIG      ("hardware_info.hw_power_cable_config"), 
        HARDWARE_INFO_HW_RPS                     ("hardware_info.hw_rps"), 
        HARDWARE_INFO_HW_CABLE_BUNDLE            ("hardware_info.hw_cable_bundle"), 
        HARDWARE_INFO_HW_PATCH_PANEL             ("hardware_info.hw_patch_panel"), 
        HARDWARE_INFO_HW_PATCH_PANEL_LABEL       ("hardware_info.hw_patch_panel_label"), 
        /**
         * Generic hardware extras follow the same 0 to 9 numbering as the system_info extras.
         */
        HARDWARE_INFO_HW_EXTRA_0                 ("hardware_info.hw_extra_0"), 
        HARDWARE_INFO_HW_EXTRA_1                 ("hardware_info.hw_extra_1"), 
        HARDWARE_INFO_HW_EXTRA_2                 ("hardware_info.hw_extra_2"), 
        HARDWARE_INFO_HW_EXTRA_3                 ("hardware_info.hw_extra_3"), 
        HARDWARE_INFO_HW_EXTRA_4                 ("hardware_info.hw_extra_4"), 
        HARDWARE_INFO_HW_EXTRA_5                 ("hardware_info.hw_extra_5"), 
        HARDWARE_INFO_HW_EXTRA_6                 ("hardware_info.hw_extra_6"), 
        HARDWARE_INFO_HW_EXTRA_7                 ("hardware_info.hw_extra_7"), 
        HARDWARE_INFO_HW_EXTRA_8                 ("hardware_info.hw_extra_8"),
        HARDWARE_INFO_HW_EXTRA_9                 ("hardware_info.hw_extra_9"),
        
        MACHINE_TYPE				             ("machine_type"),
        MACHINE_MODEL                            ("machine_model"),
        
        /**
         * The semicolon closes the constant list, so new keys must go above this line.
         */
        INTERFACE_CONFIG_MODEL                       ("interface_config.model");
        
	///////////////////////////////////////////////////////////////////////////////////////
	// Class logic                                                                       //
	///////////////////////////////////////////////////////////////////////////////////////
        private String name;
        /**
         * Stores the key once; enum constructors run only while the constants are created, so the
         * key cannot change afterwards.
         */
        VpdConfigNames(String name){
            this.name = name;
        }
        
        /**
         * Returns the dotted key, so string concatenation and logging show the key rather than the
         * constant identifier.
         */
        public String toString(){
            return name;
        }
		
    }
    
    /**
     * Hook that pushes every VPD entry into the system state after objects are refreshed.
     */
    public static final class UpdateTask implements AdditionalUpdatesActions {
        public void doAdditionalUpdates(SystemState system, Collection<XIVAbstractObject> objects) {
            // A null system means there is nothing to write into, so the method returns before
            // touching the objects at all.
            if (system == null) return;
            // A null collection is replaced by every object of type SYSTEM_VPD_CONFIG held by
            // ObjectsManager, so callers may pass null to mean all of them.
            if (objects == null) objects = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.SYSTEM_VPD_CONFIG);
            for (XIVAbstractObject obj : objects) {
                // Every element must be a SystemVpdConfigEntry; any other type throws
                // ClassCastException here and stops the remaining copies.
                SystemVpdConfigEntry systemConfigEntry = (SystemVpdConfigEntry) obj;
                // Each entry's name becomes the property key and its value the property value, in
                // collection order; a later entry with the same name is written after an earlier
                // one.
                system.setVpdProperty(systemConfigEntry.getName(), systemConfigEntry.getValue());
            }
        }
    }
}
