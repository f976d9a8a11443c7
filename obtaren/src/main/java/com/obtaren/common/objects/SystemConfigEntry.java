/*
 * Lists known system configuration keys and copies configuration entries into a SystemState. The
 * update task writes each entry's name and value as a system property. When no collection is
 * passed, it reads every SYSTEM_CONFIG object from the ObjectsManager singleton.
 */
package com.obtaren.common.objects;

import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState;

import java.util.Collection;

public class SystemConfigEntry extends ConfigEntry
{
	private static final long serialVersionUID = 11L;

	public static enum ConfigNames
	{
		DNS_PRIMARY("dns_primary"),
		DNS_SECONDARY("dns_secondary"),
		SYSTEM_NAME("system_name"),
		SNMP_LOCATION("snmp_location"),
		SNMP_CONTACT("snmp_contact"),
		SNMP_COMMUNITY("snmp_community"),
		SNMP_TRAP_COMMUNITY("snmp_trap_community"),
		SYSTEM_ID("system_id"),
		MACHINE_TYPE("machine_type"),
		MACHINE_MODEL("machine_model"),
		MACHINE_SERIAL_NUMBER("machine_serial_number"),
		EMAIL_SENDER_ADDRESS("email_sender_address"),
		EMAIL_REPLY_TO_ADDRESS("email_reply_to_address"),
		EMAIL_SUBJECT_FORMAT("email_subject_format"),
		ISCSI_NAME("iscsi_name"),
		NTP_SERVER("ntp_server"),
		SUPPORT_CENTER_PORT_TYPE("support_center_port_type");
		

		private String name;

		private ConfigNames(String name)
		{
			this.name = name;
		}

		/*
		 * (non-Javadoc)
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString()
		{
			// Returns the lowercase key rather than the constant's name; for example, SYSTEM_NAME
			// gives "system_name".
			return name;
		}
	}

	public static final class UpdateTask implements AdditionalUpdatesActions
	{
		/*
		 * (non-Javadoc)
		 * @see com.obtaren.common.objects.AdditionalUpdatesActions#doAdditionalUpdates(com.obtaren.state.SystemState,
		 * java.util.Collection)
		 */
		@Override
		public void doAdditionalUpdates(SystemState system, Collection<XIVAbstractObject> objects)
		{
			// A null state has nothing to update, so the task returns before touching the objects.
			if (system == null)
			{
				return;
			}
			if (objects == null)
			{
				objects = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.SYSTEM_CONFIG);
			}
			for (XIVAbstractObject obj : objects)
			{
				// Every object must be a SystemConfigEntry; any other type makes this cast throw
				// ClassCastException.
				SystemConfigEntry systemConfigEntry = (SystemConfigEntry) obj;
				system.setSystemProperty(systemConfigEntry.getName(), systemConfigEntry.getValue());
			}
		}
	}
}
