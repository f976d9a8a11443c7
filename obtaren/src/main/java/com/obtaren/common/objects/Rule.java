/*
 * Describes an event rule: minimum severity, event codes, destinations, escalation rule and time,
 * snooze time and an active flag, each set through an @Attribute-tagged setter. Destinations
 * arrive as one comma-separated string and are split into a Vector. getDestinationsAsString turns
 * that Vector back into text through StorageUtil.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;
import com.obtaren.common.util.StorageUtil;

import java.util.Arrays;
import java.util.Vector;

public class Rule extends XIVLogicalObject {
	private String MinSeverity;
	private String EventCode;
	private Vector<String> Destinations;
	private String EscalationRule;
	private Integer EscalationTime;
	private Integer SnoozeTime;
	private Boolean active;
	
	public String getMinSeverity() {
		return MinSeverity;
	}
	
	@Attribute("min_severity")
	public void setMinSeverity(String minSeverity) {
		this.MinSeverity = minSeverity;
	}
	
	public String getEventCode() {
		return EventCode;
	}
	
	@Attribute("codes")
	public void setEventCode(String eventCode) {
		this.EventCode = eventCode;
	}
	
	public Vector<String> getDestinations() {
		return Destinations;
	}
	
	public String getDestinationsAsString() {
		return StorageUtil.getCollectionAsString(getDestinations());
	}
	
	/**
	 * An empty string yields an empty Vector, not the one-element list [""] that split would give.
	 * "a,b" yields [a, b]. Items are not trimmed, so "a, b" keeps the leading space in " b".
	 */
	@Attribute("dests")
	public void setDestinations(String destinations) {
		if (destinations.isEmpty()) {
			setDestinations(new Vector<String>());
		} else {
			setDestinations(new Vector<String>(Arrays.asList(destinations.split(","))));
		}
	}
	
	public void setDestinations(Vector<String> destinations) {
		Destinations = destinations;
	}
	
	public String getEscalationRule() {
		return EscalationRule;
	}
	
	@Attribute("escalation_rule")
	public void setEscalationRule(String escalationRule) {
		this.EscalationRule = escalationRule;
	}
	
	public Integer getEscalationTime() {
		return EscalationTime;
	}
	
	@Attribute("escalation_time")
	public void setEscalationTime(Integer escalationTime) {
		this.EscalationTime = escalationTime;
	}
	
	public Integer getSnoozeTime() {
		return SnoozeTime;
	}
	
	@Attribute("snooze_time")
	public void setSnoozeTime(Integer snoozeTime) {
		this.SnoozeTime = snoozeTime;
	}
	
	@Attribute({"active","yes"})
	public void setActive(Boolean active) {
		this.active = active;
	}
	
	/**
	 * Returns a Boolean that stays null until setActive runs, so unboxing it directly can throw.
	 */
	public Boolean isActive() {
		return this.active;
	}
}
