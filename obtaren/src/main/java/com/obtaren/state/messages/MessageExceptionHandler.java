/*
 * Holds the context of one hardware component and the alert output that a subclass's handle fills
 * in. The context is the system name, message type, indexes, type, name and parameter map. Callers
 * set the context fields, then call getMessage, which runs handle and turns the filled fields into
 * a StatusMessage. exceptionMsg is the signal: handle leaves it null when nothing is wrong.
 * getMessage never resets the fields, so values from an earlier handle call stay in place unless
 * the next call overwrites them.
 */
package com.obtaren.state.messages;

import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.state.StatusMessage;

import java.util.Map;

public abstract class MessageExceptionHandler {
	
	private String 							exceptionMsg 		= null;
	private String 							leftText     		= null;
	private String 							rightText    		= null;
	private ComponentStatus.StatusAlert 	alert        		= null;
	private String                			sysName;    
	private StatusMessage.MessageType		msgType;    
	private String                			compIndex;  
	private String                			moduleIndex;
	private Map<String, IMsmsParameterValue>	hwMap;
	private String                			compType;  
	private String                			compName;
	
	
	/**
	 * Reads the context fields and, for a fault, sets exceptionMsg together with alert, leftText
	 * and rightText.
	 */
	public abstract void handle();
	
	public StatusMessage getMessage() {
		
		handle();
		
		// A null exceptionMsg means no fault, so the method returns null and builds no message.
		if(exceptionMsg!=null) {
			/* Create new message */
			StatusMessage message = new StatusMessage(alert,
												      exceptionMsg,
			                                          sysName,
			                                          msgType,
			                                          hwMap);
			
			message.setAlertLeftText(leftText);
			message.setAlertRightText(rightText);
			
			return message;
		}
		
		return null;
	}
	
	

	public String getExceptionMsg() {
		return exceptionMsg;
	}

	public void setExceptionMsg(String exceptionMsg) {
		this.exceptionMsg = exceptionMsg;
	}

	public String getLeftText() {
		return leftText;
	}

	public void setLeftText(String leftText) {
		this.leftText = leftText;
	}

	public String getRightText() {
		return rightText;
	}

	public void setRightText(String rightText) {
		this.rightText = rightText;
	}

	public ComponentStatus.StatusAlert getAlert() {
		return alert;
	}

	public void setAlert(ComponentStatus.StatusAlert alert) {
		this.alert = alert;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public StatusMessage.MessageType getMsgType() {
		return msgType;
	}

	public void setMsgType(StatusMessage.MessageType msgType) {
		this.msgType = msgType;
	}

	/**
	 * Module-level messages are identified by the module index and all others by the component
	 * index; e.g. a HARDWARE_MODULE message with moduleIndex "3" returns "3".
	 */
	public String getIndex() {
		if(getMsgType() == StatusMessage.MessageType.HARDWARE_MODULE) {
			return getModuleIndex();
		}
		
		return getCompIndex();
	}
	
	public String getCompIndex() {
		return compIndex;
	}

	public void setCompIndex(String compIndex) {
		this.compIndex = compIndex;
	}

	public String getModuleIndex() {
		return moduleIndex;
	}

	public void setModuleIndex(String moduleIndex) {
		this.moduleIndex = moduleIndex;
	}


	public Map<String, IMsmsParameterValue> getHwMap() {
		return hwMap;
	}

	public void setHwMap(Map<String, IMsmsParameterValue> hwMap) {
		this.hwMap = hwMap;
	}

	public String getCompType() {
		return compType;
	}

	public void setCompType(String compType) {
		this.compType = compType;
	}

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}
	
	


}
