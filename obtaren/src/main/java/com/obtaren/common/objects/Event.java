package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

import java.util.Vector;

/**
 * A class describing events dev_XIV is performing
 *
 */
public class Event extends XIVDefaultObject {
	
	/**
	 * The declaration order runs from NONE to Critical, so ordinal order follows severity.
	 */
	public enum Severity {
		NONE("None"),
		Informational("Informational"),
		Warning("Warning"),
		Minor("Minor"),
		Major("Major"),
		Critical("Critical");
		
		String name;
		
		Severity(String name) {
			this.name = name;
		}
		
		/**
		 * The enum toString 
		 */
		@Override
		public String toString() {
			return this.name;
		}
		
		/**
		 * Case-sensitive, unlike SyncType's lookup; returns null when nothing matches.
		 */
		public static Severity getSeverity(String severity) {
			for (Severity s : Severity.values()) {
				if (s.toString().equals(severity)) {
					return s;
				}
			}
			return null;
		}
		
		/**
		 * The list keeps the declaration order.
		 */
		public static Vector<String> getSeverityList() {
			Vector<String> retVector = new Vector<String>(Severity.values().length);
			for (Severity s : Severity.values()) {
				retVector.add(s.toString());
			}
			return retVector;
		}
	}
	

	private Severity severity;
	
	private Boolean alert;
	
	private Boolean clear;
	
	private String timeStamp;
	
	private String code;
	
	private String userName;
	
	private String description;

	private String troubleShooting;
	
	private Integer eventIndex;
	
	private String systemName;
	
	private String systemFirstIp;
	
	public Integer getEventIndex() {
		return eventIndex;
	}
	
	/**
	 * Event ID
	 * @param eventIndex
	 */
	@Attribute("index")
	public void setEventIndex(Integer eventIndex) {
		this.eventIndex = eventIndex;
	}

	public Severity getSeverity() {
		return severity;
	}
	
	/**
	 * The event's severity
	 * @param severity
	 */
	@Attribute("severity")
	public void setSeverity(String severity) {
		this.severity = Severity.getSeverity(severity);
	}

	/**
	 * Typed overload that skips string parsing.
	 */
	public void setSeverity(Severity severity) {
		this.severity = severity;
	}


	public Boolean getAlert() {
		return alert;
	}
	
	/**
	 * Indicate if an alert was sent 
	 * @param alert
	 */
	@Attribute(value={"alerting","yes"})
	public void setAlert(Boolean alert) {
		this.alert = alert;
	}

	public Boolean getClear() {
		return clear;
	}
	
	/**
	 * Indicate if the event is cleared
	 * @param clear
	 */
	@Attribute(value={"cleared","yes"})
	public void setClear(Boolean clear) {
		this.clear = clear;
	}
	
	public String getTimeStamp() {
		return timeStamp;
	}
	
	/**
	 * The event's time
	 * @param timeStamp
	 */
	@Attribute("timestamp")
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	
	public String getCode() {
		return code;
	}

	/**
	 * The event's internal code number
	 * @param code
	 */
	@Attribute("code")
	public void setCode(String code) {
		this.code = code;
	}
	
	public String getUserName() {
		return userName;
	}
	
	/**
	 * The user name associated with the event
	 * @param userName
	 */
	@Attribute("user_name")
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getDescription() {
		return description;
	}
	
	/**
	 * The event's description
	 * @param description
	 */
	@Attribute("description")
	public void setDescription(String description) {
		this.description = description;
	}

	public String getTroubleShooting() {
		return troubleShooting;
	}

	/**
	 * Description and steps to try to solve the event
	 * @param troubleShooting
	 */
	@Attribute("tshooting")
	public void setTroubleShooting(String troubleShooting) {
		this.troubleShooting = troubleShooting;
	}


	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemFirstIp() {
		return systemFirstIp;
	}

	public void setSystemFirstIp(String systemFirstIp) {
		this.systemFirstIp = systemFirstIp;
	}

	/**
	 * Prefixed with the system name so that events from different systems do not collide; with no
	 * name set, the prefix is "null".
	 */
	@Override
	public String getUniqueId() {
		return this.getSystemName() + super.getUniqueId();
	}

	
	
}
