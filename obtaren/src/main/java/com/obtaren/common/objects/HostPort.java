/*
 * A host port whose port name also serves as its unique id, recording the owning host's name and
 * whether the port is iSCSI or FC.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

public class HostPort extends XIVLogicalObject {

	public enum PortType {
		iSCSI("iSCSI"),
		FC("FC");

		String	name;

		private PortType(final String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}

		public static PortType getType(final String name) {
			for (final PortType type : PortType.values()) {
				if (type.toString().equals(name)) {
					return type;
				}
			}
			return null;
		}
	}

	private PortType	type;
	private String	host;

	public HostPort() {}

	/**
	 * Fills the fields through the same setters the attribute mapping uses, so ports built this
	 * way behave like those built from attributes.
	 */
	public HostPort(final String name , final String host, final PortType portType) {
		super();
		this.setName(name);
		this.setHost(host);
		this.setType(portType);
	}

	@Override
	public String getUniqueId() {
		return getName();
	}

	@Override
	@Attribute("port_name")
	public void setName(final String name) {
		super.setName(name);
	}

	public PortType getType() {
		return type;
	}

	/**
	 * Exact match only: "iscsi" or any unknown text stores null.
	 */
	@Attribute("type")
	public void setType(final String type) {
		this.type = PortType.getType(type);
	}

	public void setType(final PortType type) {
		this.type = type;
	}

	public String getHost() {
		return host;
	}

	@Attribute("host")
	public void setHost(final String host) {
		this.host = host;
	}

}
