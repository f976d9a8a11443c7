/*
 * Keeps an interval as an Integer, together with two strings that ScheduleUtil derives from it:
 * one for display and one formatted as a time.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;
import com.obtaren.common.util.ScheduleUtil;

public class ScheduleInterval extends XIVDefaultObject {
	private static final long serialVersionUID = 11L;

	private Integer interval;
	private String formattedInterval;
	private String interval4Display;
	
	public ScheduleInterval() {};
	
	public Integer getInterval() {
		return interval;
	}
	
	/**
	 * Setting the interval recomputes both derived strings at once, so they stay in step with it.
	 * The public setters for those strings can still overwrite them later without touching the
	 * interval.
	 */
	@Attribute("value")
	public void setInterval(Integer interval) {
		this.interval = interval;
		this.setInterval4Display(ScheduleUtil.getIntervalAsString(interval));
		this.setFormattedInterval(ScheduleUtil.getIntervalAsTime(interval, true));
	}

	public String getFormattedInterval() {
		return formattedInterval;
	}

	public void setFormattedInterval(String formattedInterval) {
		this.formattedInterval = formattedInterval;
	}

	public String getInterval4Display() {
		return interval4Display;
	}

	public void setInterval4Display(String interval4Display) {
		this.interval4Display = interval4Display;
	}
}
