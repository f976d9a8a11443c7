package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

/**
 * One name and value pair of a system's configuration, as a config_get, vpd_config_get or
 * ldap_config_get answer lists it: <config><name value="..."/><value value="..."/></config>.
 * The name is the entry's identity, so an entry is looked up by its configuration name.
 */
public abstract class ConfigEntry extends XIVAbstractObject {

	private static final long serialVersionUID = 11L;

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	@Attribute("name")
	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	@Attribute("value")
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String getUniqueId() {
		// The name alone is the id, so two entries with the same name share one key.
		return getName();
	}
}
