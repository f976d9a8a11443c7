/*
 * Carries one system's name, first IP and status text together with two message lists, general and
 * connectivity. The lists are held by reference exactly as passed in or set later, so changes made
 * through the getters reach whoever built them.
 */
package com.obtaren.state;

import java.util.List;

public class SystemMessages {

	String sysName;
	String sysFirstIp;
	/**
	 * Connectivity messages are kept in this separate list rather than inside listOfMessages.
	 */
	List<StatusMessage> listOfMessages;
	List<StatusMessage> connectivityMessages;
	String sysStatus;

	public SystemMessages(String sysFirstIp, String sysName, List<StatusMessage> listOfMessages, List<StatusMessage> connectivityMessages, String status) {
		this.sysFirstIp = sysFirstIp;
		this.sysName = sysName;
		this.listOfMessages = listOfMessages;
		this.connectivityMessages = connectivityMessages;
		this.sysStatus = status;
	}

	public String getSysFirstIp() {
		return sysFirstIp;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName)
	{
		this.sysName = sysName;
	}

	public List<StatusMessage> getListOfMessages() {
		return listOfMessages;
	}

	public void setListOfMessages(List<StatusMessage> listOfMessages) {
		this.listOfMessages = listOfMessages;
	}

	public String getSysStatus() {
		return sysStatus;
	}

	public List<StatusMessage> getConnectivityMessages() {
		return connectivityMessages;
	}

	public void setConnectivityMessages(List<StatusMessage> connectivityMessages) {
		this.connectivityMessages = connectivityMessages;
	}
}
