/*
 * Holds one sample of usage figures: a 12 by 2 int table of volume and snapshot usage per object,
 * plus a sample time. setIOData maps the short code V or S to a column and stores the value
 * divided by USAGE_SCALE. That scale is 1, so the value is stored unchanged; unknown codes are
 * logged and dropped. getIOData reads a single cell, or, with type equal to USAGE_TYPES.length
 * (2), returns volume plus snapshot for the object, matching the trailing empty name and the Total
 * legend entry.
 */
package com.obtaren.statistics;

import com.obtaren.common.util.StorageUtil;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * This class holds a single sample of usage data, as received from the
 * system.
 */
public class UsageSample
{
	private static final Logger log = Logger
			.getLogger(UsageSample.class);

	public static final int MAX_OBJECTS = 12;

	// some general config

	public static final String[] USAGE_TYPES = new String[] { "V", "S" };
	public static final String[] USAGE_TYPES_SYS = new String[] { "volume_usage", "snapshot_usage" };

	public static final String[] USAGE_TYPES_NAMES = new String[] { "Volume", "Snapshot", "" };

	public static final String USAGE_FIELD_NAME = "Usage (%)";

	public static final String[] USAGE_LEGEND = new String[] {
		"Volume", "Snapshot", "Total" };

	//divide usage by 
	private static final int USAGE_SCALE = 1;

	// context specific data
	private int ioData[][];
	private long ioTimeMS;

	public UsageSample()
	{		
		ioData = new int[MAX_OBJECTS][USAGE_TYPES.length];

		for (int o=0; o<MAX_OBJECTS; o++) {
			for (int i=0; i<USAGE_TYPES.length; i++) {
				ioData[o][i]=0;				
			}
		}
	}

	public void printSample() {
		log.debug("Sample time: " + new Date(ioTimeMS*1000).toString());

		for (int o=0; o<MAX_OBJECTS; o++) {
			for (int i=0; i<USAGE_TYPES.length; i++) {
				log.debug("Sample of object " + o +  ": " + USAGE_TYPES[i] + "=" + ioData[o][i]);
			}
		}
	}
	
	public void setIOData(int o, String type, int usage) {
		int usageType = StorageUtil.findStringPositionInArray(USAGE_TYPES, type);

		if (usageType<0) {
			//hard-coded in system, should not happen, if so, safest is to not to add.
			log.error("Bad char from system statistics: type = " + type);
		} else {
			ioData[o][usageType] = usage/USAGE_SCALE;		
		}
	}
	
	private int getUsageAllTypes(int o) {
		long typeTotal=0;
		
		for (int i=0; i<USAGE_TYPES.length; i++) {  
			typeTotal += (long)ioData[o][i];
		}

		return (int) typeTotal;
	}

	/**
	 * Any exception, such as an object index outside 0 to 11 or a type above 2, is logged at debug
	 * level and answered with 0; setIOData has no such guard.
	 */
	public int getIOData(int o, int type) {

		try {		
			if (type==USAGE_TYPES.length) {
				return getUsageAllTypes(o);
			}

			return ioData[o][type];

		} catch (Exception e) {
			log.debug("Couldn't find object-type: " + o + ":" + type);
		}
		return 0;
	}

	public void setIoTimeMS(long ioTimeMS) {
		this.ioTimeMS = ioTimeMS;
	}
	
	public long getIoTimeMS() {
		return ioTimeMS;
	}

}
