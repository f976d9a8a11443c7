/*
 * Records one connection between a host port and a local port. It keeps the raw text of the module
 * and of the local FC port, along with a number that StorageUtil.getComponentID derives from each.
 * moduleNum starts at 0 and fcPortNum at -1 until their setters run.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;
import com.obtaren.common.util.StorageUtil;

public class PortConnection extends XIVDefaultObject {
	private static final long serialVersionUID = 1L;
	private String FCComponentID;
	private String type;
	private String port;
	private String host;
	private String module;
	private String localIPPort;
	private int moduleNum=0;
	private int fcPortNum = -1;
	
	public PortConnection() {}
	
	public String getFCComponentID() {
		return FCComponentID;
	}
	
	/**
	 * The ID must not be null, since isEmpty is called on it. An empty ID stores the text but
	 * leaves fcPortNum unchanged, which is -1 unless it was set before.
	 */
	@Attribute("local_fc_port")
	public void setFCComponentID(String componentID) {
		FCComponentID = componentID;
		if (! componentID.isEmpty()) {
			fcPortNum = StorageUtil.getComponentID(componentID, 4);
		}
	}
	
	@Attribute("local_iscsi_port")
	public void setLocalIPPort(String ipPort) {
		localIPPort = ipPort;
	}
	
	public String getLocalIPPort() {
		return localIPPort;
	}
	
	public String getType() {
		return type;
	}
	
	public int getFcPortNum() {
		return fcPortNum;
	}
	
	@Attribute("type")
	public void setType(String type) {
		this.type = type;
	}
	
	public String getPort() {
		return port;
	}
	
	@Attribute("host_port")
	public void setPort(String port) {
		this.port = port;
	}
	
	public String getHost() {
		return host;
	}
	
	@Attribute("host")
	public void setHost(String host) {
		this.host = host;
	}
	
	public String getModule() {
		return module;
	}
	
	public int getModuleNum() { return moduleNum; }
	
	/**
	 * Unlike setFCComponentID, this calls getComponentID with no empty check, and it passes 3
	 * where the FC port setter passes 4.
	 */
	@Attribute("module")
	public void setModule(String module) {
		this.module = module;
		moduleNum = StorageUtil.getComponentID(module, 3);
	}
	
}
