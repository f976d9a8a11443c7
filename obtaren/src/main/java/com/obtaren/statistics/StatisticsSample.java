/*
 * Holds one sample of I/O statistics as a five-level int table indexed by object, I/O type, cache
 * state, size bucket and counter field. It also keeps aborted and failed totals and a sample time.
 * Callers fill the table with setIOData or addIOData using the short codes in IO_TYPES, IO_STATES
 * and IO_SIZES, which are looked up to array positions; unknown codes are logged and dropped.
 * getIOData reads it back, where an index equal to an array's length means "all" along that
 * dimension and is routed to one of the aggregation helpers. Counts and bandwidth are summed,
 * while latency is averaged with IOPS as the weight, and sums over states cover only hit and miss.
 */
package com.obtaren.statistics;

import com.obtaren.common.util.StorageUtil;
import com.obtaren.windows.XIVTop;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * This class holds a single sample of performance data, as received from the
 * system.
 */
public class StatisticsSample
{
	private static final Logger log = Logger
			.getLogger(StatisticsSample.class);

	/**
	 * Default number of objects, the first dimension of ioData, used by the no-argument
	 * constructor via getNoOfObjects.
	 */
	private static final int MAX_OBJECTS = 12;

	// some general config
	public static final String IO_A_F_SUCCESS = "Succeeded";
	public static final String[] IO_A_F_FULL = new String[] { "Aborted", "Failed" }; 
	public static final String[] IO_TYPES_FULL = new String[] { "Read", "Write" };
	public static final String[] IO_STATES_FULL = new String[] { "Hit", "Miss", "Memory Hit" };

	/**
	 * Short codes accepted by setIOData and addIOData; their positions in these arrays are the
	 * indices into ioData that getIOData also takes.
	 */
	public static final String[] IO_A_F = new String[] { "A", "F" };  // on UI - hidden option so no display name
	public static final String[] IO_TYPES = new String[] { "R", "W" };
	public static final String[] IO_STATES = new String[] { "H", "M", "MH" };
	public static final String[] IO_SIZES = new String[] { "S", "M", "L", "H" };

	public static final String[] IO_TYPES_SYS = new String[] { "read", "write" };
	public static final String[] IO_STATES_SYS = new String[] { "hit", "miss", "memory_hit" };
	public static final String[] IO_SIZES_SYS = new String[] { "small", "medium", "large", "very_large" };
	
	public static final String[] IO_A_F_NAMES = new String[] { "Aborted", "Failed" };  // on UI - hidden option so no display name
	/**
	 * The trailing empty entry sits at index IO_TYPES.length, the value getIOData treats as all
	 * types; the states and sizes name arrays below follow the same pattern.
	 */
	public static final String[] IO_TYPES_NAMES = new String[] { "Read", "Write", "" };
	public static final String[] IO_STATES_NAMES = new String[] { "Hit", "Miss", "Memory Hit", "" };
	public static final String[] IO_SIZES_NAMES = new String[] { "0-8 (KB)", "8-64 (KB)","64-512 (KB)", ">512 (KB)", "" };
	public static final String[] IO_FIELDS_NAMES = new String[] { "IOPS", "Latency (ms)", "Bandwidth (MBps)" , "Usage (GB)" };
	public static final String[] IO_TYPES_LEGEND = new String[] {"Read","Write","Read+Write"};
	public static final String[] IO_STATES_LEGEND = new String[] {"Hit","Miss","Memory Hit","Hit+Miss"};
	public static final String[] IO_SIZES_LEGEND = new String[] { "0-8 (KB)", "8-64 (KB)","64-512 (KB)",">512 (KB)", "All" };
	/**
	 * Size of the last ioData dimension: one slot each for IO_PER_SECOND, IO_LATENCY and
	 * IO_BANDWIDTH.
	 */
	public static final int IO_COUNTER = 3;

	// types of IO
	public static final int IO_PER_SECOND = 0;
	public static final int IO_LATENCY = 1;
	public static final int IO_BANDWIDTH = 2;

	//divide latency by
	private static final int LATENCY_SCALE = 1000;
	//divide KBs by
	private static final int [] BANDWIDTH_SCALE = new int[] {2000,1000};

	// context specific data
	private int ioData[][][][][];
	/**
	 * Totals returned by getIOData when abortFail is 2 (failed) or 1 (aborted); they are kept
	 * outside ioData.
	 */
	private int ioFailed;
	private int ioAborted;
	/**
	 * Sample time; printSample treats it as seconds and multiplies it by 1000 for Date.
	 */
	private long ioTimeMS;

	public StatisticsSample()
	{		
		this(getNoOfObjects());
	}

	public StatisticsSample(int noOfObjects)
	{
		// Example: with 12 objects the table holds 12 x 2 x 3 x 4 x 3 = 864 counters, and the
		// loops below leave each at zero.
		ioData = new int[noOfObjects][IO_TYPES.length][IO_STATES.length][IO_SIZES.length][IO_COUNTER];

		for (int o=0; o<noOfObjects; o++) {
			for (int i=0; i<IO_TYPES.length; i++) {
				for (int j=0; j<IO_STATES.length; j++) {
					for (int k=0; k<IO_SIZES.length; k++) {
						for (int l=0; l<IO_COUNTER; l++) {
							ioData[o][i][j][k][l]=0;
						}
					}
				}
			}
		}
		ioAborted=0;
		ioFailed=0;
	}

	public void printSample() {
		log.debug("Sample time: " + new Date(ioTimeMS*1000).toString());

		for (int o=0; o<ioData.length; o++) {
			for (int i=0; i<IO_TYPES.length; i++) {
				for (int j=0; j<IO_STATES.length; j++) {
					for (int k=0; k<IO_SIZES.length; k++) {
						for (int l=0; l<IO_COUNTER; l++) {
							log.debug("Sample of object " + o +  ": " + IO_TYPES[i] + "-" + IO_STATES[j] + "-"
								  + IO_SIZES[k] + ": " + l + "=" + ioData[o][i][j][k][l]);
						}
					}
				}
			}
		}
		log.debug("Sample: IO Failed=" + ioFailed);
		log.debug("Sample: IO Aborted=" + ioAborted);
	}

	public void setIOData(int o, String size, String type, String state,
			int counterIOps, int counterLatency, int counterBW) {
		setIOData(o, size, type, state, counterIOps, counterLatency, counterBW,true);
	}
	
	/**
	 * Overwrites the three counters of one cell. With divideByScale, latency is integer-divided by
	 * 1000 and bandwidth by BANDWIDTH_SCALE[1] (1000), so a latency of 2500 stores 2 and a
	 * bandwidth of 5500 stores 5; without it the raw values are stored. The object index o is not
	 * checked, and an out-of-range value throws.
	 */
	public void setIOData(int o, String size, String type, String state,
			int counterIOps, int counterLatency, int counterBW, boolean divideByScale) {
		int ioType = StorageUtil.findStringPositionInArray(IO_TYPES, type);
		int ioState = StorageUtil.findStringPositionInArray(IO_STATES, state);
		int ioSize = StorageUtil.findStringPositionInArray(IO_SIZES, size);
		if (ioType<0 || ioState<0 || ioSize<0) {
			//hard-coded in system, should not happen, if so, safest is to not to add.
			log.error("Bad char from system statistics: type,state,size = " + type + "," + state + "," + size);
		} else {
			ioData[o][ioType][ioState][ioSize][IO_PER_SECOND] = counterIOps;		
			ioData[o][ioType][ioState][ioSize][IO_LATENCY] = counterLatency/(divideByScale?LATENCY_SCALE:1);  
			ioData[o][ioType][ioState][ioSize][IO_BANDWIDTH] = counterBW/(divideByScale?BANDWIDTH_SCALE[1]:1); 
		}
	}

	/**
	 * Merges a further reading into a cell instead of overwriting it; readings with zero or
	 * negative IOPS are ignored completely.
	 */
	public void addIOData(int o, String size, String type, String state,
			int counterIOps, int counterLatency, int counterBW) {
		int ioType = StorageUtil.findStringPositionInArray(IO_TYPES, type);
		int ioState = StorageUtil.findStringPositionInArray(IO_STATES, state);
		int ioSize = StorageUtil.findStringPositionInArray(IO_SIZES, size);
		if (ioType<0 || ioState<0 || ioSize<0) {
			//hard-coded in system, should not happen, if so, safest is to not to add.
			log.error("Bad char from system statistics: type,state,size = " + type + "," + state + "," + size);
		} else {
			// Latency must be updated before IOPS, since it weights the stored latency by the old
			// IOPS. Example: stored latency 4 at 100 IOPS plus new latency 7000 (scaled to 7) at
			// 300 IOPS gives (400 + 2100) / 400 = 6 after integer division.
			if (counterIOps > 0) {
				// iops-weighted average of the stored and the new latency
				ioData[o][ioType][ioState][ioSize][IO_LATENCY] =
					(ioData[o][ioType][ioState][ioSize][IO_LATENCY] * ioData[o][ioType][ioState][ioSize][IO_PER_SECOND] +
							counterLatency/LATENCY_SCALE * counterIOps) / (ioData[o][ioType][ioState][ioSize][IO_PER_SECOND]+ counterIOps);
				ioData[o][ioType][ioState][ioSize][IO_PER_SECOND] += counterIOps;
				ioData[o][ioType][ioState][ioSize][IO_BANDWIDTH] += counterBW / BANDWIDTH_SCALE[1];
			}
		}
	}

	/**
	 * Combines read and write for one state and size. For latency it returns the IOPS-weighted
	 * mean, e.g. read 100 IOPS at 2 and write 300 at 6 give (200 + 1800) / 400 = 5, and 0 when no
	 * IOPS were seen; for other fields it sums both types.
	 */
	private int getIOAllTypes(int o, int state, int size, int field) {
		long typeTotal=0;

		if (field==IO_LATENCY) {
			//weighted latency
			int iopsTotal = 0;  // used for average latency
			for (int i=0; i<IO_TYPES.length; i++) {
				typeTotal += (long) (ioData[o][i][state][size][IO_PER_SECOND] * ioData[o][i][state][size][IO_LATENCY]);
				iopsTotal += ioData[o][i][state][size][IO_PER_SECOND];
			}
			return iopsTotal ==0 ? 0 : (int) (typeTotal / iopsTotal);
		}

		for (int i=0; i<IO_TYPES.length; i++) {  
			typeTotal += (long)ioData[o][i][state][size][field];
		}

		return (int) typeTotal;
	}

	/**
	 * Same as getIOAllTypes but across states, covering hit and miss only, so memory hits never
	 * enter the totals or the weighted latency.
	 */
	private int getIOAllStates(int o, int type, int size, int field) {
		long stateTotal=0;

		if (field==IO_LATENCY) {   //weighted latency
			int iopsTotal = 0;  // used for average latency
			for (int i=0; i<getStatesLengthForSum(); i++) {  // skip the last state (memory hit)
				stateTotal += (long) (ioData[o][type][i][size][IO_PER_SECOND] * ioData[o][type][i][size][IO_LATENCY]);
				iopsTotal += ioData[o][type][i][size][IO_PER_SECOND];
			}
			return iopsTotal==0 ? 0 : (int) (stateTotal / iopsTotal);
		}

		for (int i=0; i<getStatesLengthForSum(); i++) { // skip the last state (memory hit)
			stateTotal += (long)ioData[o][type][i][size][field];
		}

		return (int) stateTotal;

	}
	
	/**
	 * Number of leading states included in state sums: 2 of the 3, leaving out memory hit at the
	 * last position.
	 */
	private int getStatesLengthForSum() {
		return IO_STATES.length-1;
	}

	//This is to find out how many times this state occured within this type -- used for states weighted average
	private int getIOAllStatesIOps(int o, int type, int size) {
		int iopsTotal= 0;
		for (int i=0; i<getStatesLengthForSum(); i++) { 
			iopsTotal += ioData[o][type][i][size][IO_PER_SECOND];
		}
		return iopsTotal;
	}

	/**
	 * Combines all four size buckets for one type and state, with the same weighted-latency and
	 * sum rules as getIOAllTypes.
	 */
	private int getIOAllSizes(int o, int type, int state, int field) {
		long sizeTotal=0;

		if (field==IO_LATENCY) {   //weighted latency
			int iopsTotal = 0;  // used for average latency
			for (int i=0; i<IO_SIZES.length; i++) {
				sizeTotal += (long)(ioData[o][type][state][i][IO_PER_SECOND] * ioData[o][type][state][i][IO_LATENCY]);
				iopsTotal += ioData[o][type][state][i][IO_PER_SECOND];
			}
			return iopsTotal ==0 ? 0 : (int) (sizeTotal / iopsTotal);
		}

		for (int i=0; i<IO_SIZES.length; i++) {
			sizeTotal += (long)ioData[o][type][state][i][field];
		}
		return (int) sizeTotal;

	}
	
	//This is to find out how many times this size occured within this type -- used for sizes weighted average
	private int getIOAllSizesIOps(int o, int type, int state) {
		int iopsTotal= 0;
		for (int i=0; i<IO_SIZES.length; i++) { 
			iopsTotal += ioData[o][type][state][i][IO_PER_SECOND];
		}
		return iopsTotal;
	}

	//weighted average for two dimentions of weight -- using iops for weightning
	private int getIOAllTypesStates(int o, int size, int field) {
		long total=0;

		//for latency need to calculate weighted average 
		if (field==IO_LATENCY) {
			int iopsTotal = 0;  // used for average latency
			for (int i=0; i<IO_TYPES.length; i++) {
				int iops=getIOAllStatesIOps(o, i, size);
				total += (long) (iops*getIOAllStates(o, i, size, field));
				iopsTotal += iops;
			}
			return iopsTotal ==0 ? 0 : (int) (total / iopsTotal);
		}
		
		for (int i=0; i<IO_TYPES.length; i++) {  
			total+= (long)getIOAllStates(o, i, size, field);
		}

		return (int)total;
	}

	//weighted average for two dimensions of weight -- using iops for weightning
	private int getIOAllTypesSizes(int o, int state, int field) {
		long total=0;

		//for latency need to calculate weighted average 
		if (field==IO_LATENCY) {
			int iopsTotal = 0;  // used for average latency
			for (int i=0; i<IO_TYPES.length; i++) {
				int iops=getIOAllSizesIOps(o, i, state);
				total += (long)(iops*getIOAllSizes(o, i, state, field));
				iopsTotal += iops;
			}
			return iopsTotal ==0 ? 0 : (int) (total / iopsTotal);
		}
		
		for (int i=0; i<IO_TYPES.length; i++) {  
			total+=(long)getIOAllSizes(o, i, state, field);
		}

		return (int) total;
	}

	//weighted average for two dimensions of weight -- using iops for weightning
	private int getIOAllStatesSizes(int o, int type, int field) {
		long total=0;

		//for latency need to calculate weighted average 
		if (field==IO_LATENCY) {
			int iopsTotal = 0;  // used for average latency
			for (int i=0; i<getStatesLengthForSum(); i++) {
				int iops = getIOAllSizesIOps(o, type, i);
				total += (long)(iops*getIOAllSizes(o, type, i, field));
				iopsTotal += iops;
			}
			return iopsTotal ==0 ? 0 : (int) (total / iopsTotal);
		}
		
		for (int i=0; i<getStatesLengthForSum(); i++) {
			total +=(long)getIOAllSizes(o, type, i, field);
		}

		return (int) total;
	}

	//weighted average for three dimensions of weight -- using iops for weightning
	private int getIOAllTypesStatesSizes(int o, int field) {
		long total=0;

		//for latency need to calculate weighted average 
		if (field==IO_LATENCY) {
			int iopsTotal = 0;  // used for average latency
			for (int i=0; i<IO_TYPES.length; i++) {
				for (int j=0; j<IO_SIZES.length; j++) {
					int iops=getIOAllStatesIOps(o, i, j);
					total += (long)(iops*getIOAllStates(o, i, j, field));
					iopsTotal += iops;
				}
			}
			return iopsTotal ==0 ? 0 : (int) (total / iopsTotal);
		}
		
		for (int i=0; i<IO_TYPES.length; i++) {
			for (int j=0; j<IO_SIZES.length; j++) {
				total += (long)getIOAllStates(o, i, j, field);
			}
		}

		return (int) total;
	}
	
	/**
	 * Central read access. An abortFail of 1 or 2 returns the aborted or failed total and ignores
	 * every other argument. For type, state and size, a value equal to the array length means all,
	 * and the combinations are checked from the widest downward. For example, type 2, state 3 and
	 * size 1 goes to getIOAllTypesStates for size 1. Any exception, such as an out-of-range index,
	 * is logged at debug level and yields 0.
	 */
	public int getIOData(int o, int size, int type, int state, int field, int abortFail) {

		try {		
			if (abortFail==1) {
				return ioAborted;
			}
			if (abortFail==2) {
				return ioFailed;
			}
			if (type==IO_TYPES.length && state==IO_STATES.length && size==IO_SIZES.length) {
				return getIOAllTypesStatesSizes(o,field);
			}
			if (type==IO_TYPES.length && state==IO_STATES.length) {
				return getIOAllTypesStates(o,size,field);
			}
			if (type==IO_TYPES.length && size==IO_SIZES.length) {
				return getIOAllTypesSizes(o,state,field);
			}
			if (state==IO_STATES.length && size==IO_SIZES.length) {
				return getIOAllStatesSizes(o,type,field);
			}
			if (type==IO_TYPES.length) {
				return getIOAllTypes(o,state,size,field);
			}
			if (state==IO_STATES.length) {
				return getIOAllStates(o,type,size,field);
			}
			if (size==IO_SIZES.length) {
				return getIOAllSizes(o,type,state,field);
			}

			return ioData[o][type][state][size][field];

		} catch (Exception e) {
			log.debug("Couldn't find object-type-state-size-field: " + o + ":" + type + "-" + state + "-" + size + "-" +  field);
		}
		return 0;
	}

	public void setIoTimeMS(long ioTimeMS) {
		this.ioTimeMS = ioTimeMS;
	}

	public void setIoAborted(int ioAborted) {
		this.ioAborted = ioAborted;
	}
	
	public void addIoAborted(int ioAborted) {
		this.ioAborted += ioAborted;
	}

	public void setIoFailed(int ioFailed) {
		this.ioFailed = ioFailed;
	}

	public void addIoFailed(int ioFailed) {
		this.ioFailed += ioFailed;
	}

	public long getIoTimeMS() {
		return ioTimeMS;
	}
	
	/**
	 * Returns MAX_OBJECTS whether or not top mode is on.
	 */
	public static int getNoOfObjects() {
		return XIVTop.isTopMode() ? MAX_OBJECTS : MAX_OBJECTS;
	}

	/**
	 * Adds one raw cell across every object in the table. Unlike getIOData it has no "all" indices
	 * and no exception handling, so each index must be a real position or the call throws; latency
	 * is summed here, not averaged.
	 */
	public int getAggregatedIOData(int size, int type, int state, int field) {

		int sum=0;
		for (int o=0; o<ioData.length; o++) {
			sum += ioData[o][type][state][size][field];
		}
		return sum;

	}

}
