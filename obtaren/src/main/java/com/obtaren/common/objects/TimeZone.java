package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * this class uses for map between xcli and xiv object
 * 
 */
public class TimeZone extends XIVDefaultObject{
    private static final long serialVersionUID = 1L;
    private static final Logger log = Logger.getLogger(TimeZone.class);
    
    /**
     * Date and time are kept as separate strings and joined for parsing as "yyyy-MM-dd HH:mm:ss".
     */
    private String date = null;
    private boolean daylightSaving;
    private String time = null;
    private String zone = null;
    //The time gap in milli seconds between system machine's system time and java's current time
    //we need this information because at the moment of switching date-time to
    //the machine's system date-time display, this gap will keep the time ticking  
    //between the system machine's system time.
    private long timeGapInMilliSeconds;
    
    //Helper member
    private Date fullDate = null;
    
    @Attribute("date")
	public void setDate(String date) {
		this.date = date;
		calcTimeGap();
	}
    
	public boolean isDaylightSaving() {
		return daylightSaving;
	}
	
	@Attribute("dst")
	public void setDaylightSaving(String dst) {
		// Throws NullPointerException on a null dst value; anything other than "yes", ignoring
		// case, means false.
		this.daylightSaving = dst.equalsIgnoreCase("yes");
	}
	
	@Attribute("time")
	public void setTime(String time) {
		this.time = time;
		calcTimeGap();
	}
	
	public String getZone() {
		return zone;
	}
	
	@Attribute("timezone")
	public void setZone(String zone) {
		this.zone = zone;
		calcTimeGap();
	}
	
	/**
	 * The parsed date is cached on first success, so later calls to setDate or setTime do not
	 * reparse, and the gap is worked out against the first parsed value.
	 */
	private Date getFullDate(){
		if(fullDate == null){
			DateFormat dfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        
			try {
				// Parses in the JVM's default time zone; zone is only checked for being set, not
				// applied to the parse.
				fullDate = dfm.parse(date + " " + time);
			} catch (ParseException e) {
				log.error("couldn't parse system time. date = " + date + ", time = " + time, e);
			}
		}
		return fullDate;
	}
	
	private void calcTimeGap(){
		// The gap is computed only once all three fields are set, so setter order does not matter.
		if(date != null && time != null && zone != null){
			Date parsed = getFullDate();
			// an unparsable date was already logged; leave the gap as it is
			if(parsed != null){
				// Example: if the machine reports 10:00:00 while local time is 10:00:05, the gap
				// is 5000 ms.
				timeGapInMilliSeconds = java.lang.System.currentTimeMillis() - parsed.getTime();
			}
		}
	}
	
	public long getTimeGapInMilliSeconds(){
		return timeGapInMilliSeconds;
	}
	
	/**
	 * Shifts the current local time back by the stored gap; with a gap of 0 it equals the local
	 * time.
	 */
	public long getCurrentSystemTime(){
		return java.lang.System.currentTimeMillis() - getTimeGapInMilliSeconds();
	}
}
