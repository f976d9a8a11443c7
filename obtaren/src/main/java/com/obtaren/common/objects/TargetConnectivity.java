/*
 * Records one link between a local port and a remote target, filled through @Attribute setters.
 * The target is named both by id and by name, and the local end may be an IP port or an FC port.
 * Up and active states are kept as wrapper Booleans that stay null until set.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

/**
 * target connectivity object
 * 
 * 
 */
public class TargetConnectivity extends XIVDefaultObject {
private static final long serialVersionUID = 1L;
	
	/**
	 * Kept as text even though it holds an identifier, and paired with targetName for the same
	 * target.
	 */
	private String targetIndex; //target id
	private String targetName;	
	/**
	 * The local end is stored in two separate fields, one per port kind, filled from local_ip_port
	 * and local_fc_port.
	 */
	private String localIP;
	private String localFC;
	private String remotePort;
	/**
	 * Boolean wrappers stay null until their setters run, so unboxing isUp() or isActive() into a
	 * primitive condition throws NullPointerException when the attribute was never set.
	 */
	private Boolean isUp;
	private Boolean isActive;
	
	/**
	 * check if the port is active
	 */
	public Boolean isActive(){
		return isActive;
	}
	
	@Attribute({"active", "yes"})
	public void setActive(Boolean isActive){
		this.isActive = isActive;
	}
	
	public Boolean isUp(){
		return isUp;
	}
	
	@Attribute({"up", "yes"})
	public void setUp(Boolean isUp){
		this.isUp = isUp;
	}
	
	public String getTargetIndex(){
		return targetIndex;
	}
	
	@Attribute("target_id")
	public void setTargetIndex(String index){
		this.targetIndex = index;
	}
	
	public String getTargetName(){
		return targetName;
	}
	
	@Attribute("target_name")
	public void setTargetName(String targetName){
		this.targetName = targetName;
	}
	
	public String getLocalIP(){
		return localIP;
	}
	
	@Attribute("local_ip_port")
	public void setLocalIP(String localIP){
		this.localIP = localIP;
	}
	
	public String getLocalFC(){
		return localFC;
	}
	
	@Attribute("local_fc_port")
	public void setLocalFC(String localFC){
		this.localFC = localFC;
	}
	
	public String getRemotePort(){
		return remotePort;
	}
	
	/**
	 * Filled from remote_port_address; stored as text whatever the port kind.
	 */
	@Attribute("remote_port_address")
	public void setRemotePort(String remotePort){
		this.remotePort = remotePort;
	}
	
	
	
	
	
}
