/*
 * Holds a schedule's interval and last tick as raw strings, set through the setters tagged
 * interval and last_tick. Neither value is parsed or checked here.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

public class Schedule extends XIVLogicalObject {
	private String interval;
	private String lastTick;
	
	public Schedule() {}
	
	public String getInterval() {
		return interval;
	}
	
	public String getLastTick() {
		return lastTick;
	}
	
	@Attribute("interval")
	public void setInterval(String interval) {
		this.interval = interval;
	}
	
	@Attribute("last_tick")
	public void setLastTick(String lastTick) {
		this.lastTick = lastTick;
	}
}
