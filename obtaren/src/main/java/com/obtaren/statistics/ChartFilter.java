/*
 * Holds the selections for a statistics chart: boolean filter flags, per-object name arrays, and
 * the time window the chart covers. The window also sets how finely samples are taken and what the
 * axis title says. setTimeRange takes a range code or explicit bounds and hands the length to
 * calculateSamplesParametersP9 or calculateSamplesParametersP10, picked by the current system's
 * support10_0 flag. That method may clamp or widen the window and fills timeRange, unit, noUnits,
 * itersPerUnit, samplesPerUnit and timePeriod; setTimeTitle then builds the label. The usage path
 * (setUsageTimeRange) instead keeps a one-year startMS, moves usageStartMS, and widens short
 * windows to a full day. The last* fields keep the previous window before each change.
 */
package com.obtaren.statistics;

import com.obtaren.manager.ObjectsHelper;
import com.obtaren.state.XIVState;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.Minute;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.Second;

public class ChartFilter
{
	private static final Logger log = Logger.getLogger(ChartFilter.class);
	
	//ranges (for sliders)
	public static final int RANGE_HOUR = 0;
	public static final int RANGE_DAY = 1;
	public static final int RANGE_WEEK = 2;
	public static final int RANGE_MONTH = 3;
	public static final int RANGE_YEAR = 4;
	/**
	 * Range codes index SAMPLES_UNITS and pick the window length in getStartTimeBasedOnTimeRange;
	 * RANGE_CUSTOM has no default window and is ignored by setUsageTimeRange(int).
	 */
	public static final int RANGE_CUSTOM = 5;
	
	//possible unit types
	public static final String UNIT_MINUTE = "minute";
	public static final String UNIT_HOUR = "hour";
	public static final String UNIT_DAY = "day";
	
	//defines the maximum number of samples we want to show on a single chart
	//it is used to calculate proper sampling ratio
	public static final double MAX_SAMPLES_PER_CHART = 500;
	
	// maximum number of samples on a single usage chart
	public static final double USAGE_MAX_SAMPLES_PER_CHART = 1200;
	
	// default sample units for specific ranges
	public static final String[] SAMPLES_UNITS = { UNIT_MINUTE, UNIT_MINUTE, UNIT_HOUR, UNIT_HOUR, UNIT_DAY };
	
	// used in chart axis title
	private static final String MONTHS[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
			"Nov", "Dec" };
	
	/**
	 * Both tables list divisors of 60 and of 24, so 60 or 24 divided by a chosen step is always a
	 * whole number of samples per unit.
	 */
	private static final int MINUTES_IN_HOUR[] = { 1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30, 60 };
	private static final int HOURS_IN_DAY[] = { 1, 2, 3, 4, 6, 8, 12, 24 };
	
	// filter flags
	private boolean isAbort, isFail, isNone, isRead, isWrite, isReadWrite, isHit, isMiss, isHitMiss, isMemoryHit,
			isLess8, isLess64, isLess512, isMore512, isAnySize, isIOps, isLatency, isBW, isHour, isDay, isWeek;
	/**
	 * setRange and the resetTo methods set at most one of the range flags at a time;
	 * getTimeRangeForSlider reads them back.
	 */
	private boolean isMonth, isYear, isCustom;
	// values
	private String moduleName[], hostName[], volumeName[], targetName[], moduleFCName[], moduleiSCSIName[],
			hostFCName[], hostiSCSIName[], targetFCName[], targetiSCSIName[], poolName[], hrlGroupName[];
	
	private boolean filterInitialized = false;
	
	/**
	 * Start of the visible usage window; on the usage path startMS stays one year before now and
	 * this value moves instead.
	 */
	private long usageStartMS;
	private long startMS;
	private long endMS;
	/**
	 * Previous window, copied before every change; the P9 path falls back to it when a new window
	 * is shorter than one minute.
	 */
	private long lastStartMS;
	private long lastUsageStartMS;
	private long lastEndMS;
	// time of chart
	private int timeRange;
	
	/**
	 * JFreeChart period whose class (Second, Minute, Hour or Day) matches the chosen granularity,
	 * anchored at the window start.
	 */
	private RegularTimePeriod timePeriod;
	
	private String timeTitle;
	
	// sampling filter
	private String unit;
	/**
	 * Set only by the P9 path, as 60 or 24 divided by itersPerUnit; the P10 path leaves it at its
	 * previous value.
	 */
	private int samplesPerUnit;
	/**
	 * Step taken from MINUTES_IN_HOUR or HOURS_IN_DAY when a range has too many raw points; 1 on
	 * most P10 paths.
	 */
	private int itersPerUnit;
	// total units in all range
	private int noUnits;
	
	/**
	 * Every name array starts with one null slot per object reported by
	 * StatisticsSample.getNoOfObjects(), so index-based setters can fill it.
	 */
	public ChartFilter()
	{
		// init values
		final int noOfObjects = StatisticsSample.getNoOfObjects();
		
		moduleName = new String[noOfObjects];
		hostName = new String[noOfObjects];
		volumeName = new String[noOfObjects];
		targetName = new String[noOfObjects];
		
		moduleFCName = new String[noOfObjects];
		moduleiSCSIName = new String[noOfObjects];
		hostFCName = new String[noOfObjects];
		hostiSCSIName = new String[noOfObjects];
		targetFCName = new String[noOfObjects];
		targetiSCSIName = new String[noOfObjects];
		
		poolName = new String[noOfObjects];
		hrlGroupName = new String[noOfObjects];
	}
	
	public String getTimeTitle()
	{
		return timeTitle;
	}
	
	public long getStartMS()
	{
		return startMS;
	}
	
	public long getEndMS()
	{
		return endMS;
	}
	
	public long getUsageStartMS()
	{
		return usageStartMS;
	}
	
	public int getTimeRange()
	{
		return timeRange;
	}
	
	public String getUnit()
	{
		return unit;
	}
	
	public int getSamplesPerUnit()
	{
		return samplesPerUnit;
	}
	
	public int getItersPerUnit()
	{
		return itersPerUnit;
	}
	
	public int getNoUnits()
	{
		return noUnits;
	}
	
	public RegularTimePeriod getTimePeriod()
	{
		return timePeriod;
	}
	
	/**
	 * Rounds src up to the next table step, which is the smallest entry that is at least src. For
	 * example 1.44 lies between 1 and 2 and gives 2. Values at or below 1, or above 24, fall back
	 * to the first entry, 1.
	 */
	private int getNextHourInDay(double src)
	{
		for (int i = 0; i < HOURS_IN_DAY.length - 1; i++)
		{
			if (HOURS_IN_DAY[i] < src && src <= HOURS_IN_DAY[i + 1])
				return HOURS_IN_DAY[i + 1];
		}
		return HOURS_IN_DAY[0];
	}
	
	/**
	 * Same rounding over MINUTES_IN_HOUR. For example 5.76 lies between 5 and 6 and gives 6, and
	 * 57.6 gives 60. Values at or below 1, or above 60, return 1.
	 */
	private int getNextMinuteInHour(double src)
	{
		for (int i = 0; i < MINUTES_IN_HOUR.length - 1; i++)
		{
			if (MINUTES_IN_HOUR[i] < src && src <= MINUTES_IN_HOUR[i + 1])
				return MINUTES_IN_HOUR[i + 1];
		}
		return MINUTES_IN_HOUR[0];
	}
	
	/**
	 * Each call makes a new calendar in the zone from ObjectsHelper, not the JVM default, so
	 * titles follow the system's clock.
	 */
	private static GregorianCalendar getCalendar()
	{
		return new GregorianCalendar(ObjectsHelper.getTimeZone());
	}
	
	/**
	 * Gives one year when both ends share it, otherwise "startYear - endYear".
	 */
	private String getTimeTitleYear(long startMS, long endMS)
	{
		final GregorianCalendar startRange = getCalendar();
		final GregorianCalendar endRange = getCalendar();
		
		startRange.setTimeInMillis(startMS);
		endRange.setTimeInMillis(endMS);
		
		// return text string
		if (endRange.get(Calendar.YEAR) == startRange.get(Calendar.YEAR))
		{
			return "" + startRange.get(Calendar.YEAR);
		}
		else
		{
			return startRange.get(Calendar.YEAR) + " - " + endRange.get(Calendar.YEAR);
		}
	}
	
	/**
	 * Gives "Mon yyyy" when both ends fall in the same month of the same year. Otherwise it gives
	 * both month-year pairs joined by " - ".
	 */
	private String getTimeTitleMonth(long startMS, long endMS)
	{
		final GregorianCalendar startRange = getCalendar();
		final GregorianCalendar endRange = getCalendar();
		
		startRange.setTimeInMillis(startMS);
		endRange.setTimeInMillis(endMS);
		
		// return text string
		if (endRange.get(Calendar.YEAR) == startRange.get(Calendar.YEAR)
				&& endRange.get(Calendar.MONTH) == startRange.get(Calendar.MONTH))
		{
			return MONTHS[startRange.get(Calendar.MONTH)] + " " + startRange.get(Calendar.YEAR);
		}
		else
		{
			return MONTHS[startRange.get(Calendar.MONTH)] + " " + startRange.get(Calendar.YEAR) + " - "
					+ MONTHS[endRange.get(Calendar.MONTH)] + " " + endRange.get(Calendar.YEAR);
		}
	}
	
	/**
	 * Static so it can be used without a filter instance. When both ends share the same year,
	 * month and day it gives a single "d Mon yyyy" date, otherwise a from-to pair.
	 */
	public static String getTimeTitleDay(long startMS, long endMS)
	{
		final GregorianCalendar startRange = getCalendar();
		final GregorianCalendar endRange = getCalendar();
		
		startRange.setTimeInMillis(startMS);
		endRange.setTimeInMillis(endMS);
		
		// from
		final String from = getTimeTitleDay(startRange);
		
		// return text string
		if ((endRange.get(Calendar.YEAR) == startRange.get(Calendar.YEAR)
				&& endRange.get(Calendar.MONTH) == startRange.get(Calendar.MONTH)) &&
				endRange.get(Calendar.DAY_OF_MONTH) == startRange.get(Calendar.DAY_OF_MONTH))
		{
			return from;
		}
		else
		{
			final String to = getTimeTitleDay(endRange);
			return from + " - " + to;
		}
	}
	
	/**
	 * Formats as day of month, month abbreviation and year, in the calendar's own zone.
	 */
	public static String getTimeTitleDay(GregorianCalendar startRange)
	{
		return startRange.get(Calendar.DAY_OF_MONTH) + " " + MONTHS[startRange.get(Calendar.MONTH)] + " "
				+ startRange.get(Calendar.YEAR);
	}
	
	/**
	 * Counts back from the current system time. The default branch covers RANGE_YEAR, RANGE_CUSTOM
	 * and any unknown code, giving one year. The month and year spans use long literals because 31
	 * days in milliseconds (2,678,400,000) is larger than an int can hold.
	 */
	private long getStartTimeBasedOnTimeRange(int timeRange)
	{
		long startingTime;
		switch (timeRange)
		{
		case ChartFilter.RANGE_HOUR:
			startingTime = ObjectsHelper.getSystemTimeInMillis() - 60 * 60 * 1000; // one hour
			break;
		case ChartFilter.RANGE_DAY:
			startingTime = ObjectsHelper.getSystemTimeInMillis() - 24 * 60 * 60 * 1000; // 1 day
			break;
		case ChartFilter.RANGE_WEEK:
			startingTime = ObjectsHelper.getSystemTimeInMillis() - 7 * 24 * 60 * 60 * 1000; // 1 week
			break;
		case ChartFilter.RANGE_MONTH:
			startingTime = ObjectsHelper.getSystemTimeInMillis() - 31L * 24 * 60 * 60 * 1000; // 1 month
			break;
		default:
			startingTime = ObjectsHelper.getSystemTimeInMillis() - 365L * 24 * 60 * 60 * 1000; // 1 year
		}
		return startingTime;
	}
	
	/**
	 * Picks a title format by window length, with thresholds derived from the sample limit. For
	 * ordinary charts these are 500/24 cast to 20 days and 500/60 cast to 8 hours; for usage
	 * charts, 1200/24 = 50 days and 1200/60 = 20 hours. Over a year, or over the day threshold,
	 * the title shows years. Over the hour threshold it shows months if the range exceeds 4 days,
	 * else days. For example, a 10-day ordinary range exceeds 8 hours and 4 days, so it gets a
	 * month title.
	 */
	public void setTimeTitle(long startMS, long endMS, boolean isUsage)
	{
		log.debug("Setting time title for: " + startMS + "-" + endMS);
		final long rangeSize = endMS - startMS;
		
		// more than 1 year
		if (rangeSize > (365L * 24 * 60 * 60 * 1000))
		{
			timeTitle = getTimeTitleYear(startMS, endMS);
		}
		else
		// more days than samples allowed per chart
		if (rangeSize > ((int) ((isUsage ? USAGE_MAX_SAMPLES_PER_CHART : MAX_SAMPLES_PER_CHART) / 24)
				* 24L * 60 * 60 * (1000)))
		{
			timeTitle = getTimeTitleYear(startMS, endMS);
		}
		else
		// more hours than samples allowed per chart
		if ((rangeSize > ((int) ((isUsage ? USAGE_MAX_SAMPLES_PER_CHART : MAX_SAMPLES_PER_CHART) / 60)
				* 60 * 60 * 1000)))
		{
			timeTitle = rangeSize > (24 * 60 * 60 * 1000 * 4)? getTimeTitleMonth(startMS, endMS)
					: getTimeTitleDay(startMS, endMS);
		}
		else
		{
			timeTitle = getTimeTitleDay(startMS, endMS);
		}
		
		log.debug("New time title is: " + timeTitle);
	}
	
	/**
	 * Changes only the usage window; timeRange, unit, noUnits and timePeriod are not recalculated
	 * here.
	 */
	public void setUsageTimeRange(int timeRange)
	{
		if (timeRange == RANGE_CUSTOM)
			return;
			
		// Previous bounds are saved before any field is overwritten, so the old window can still
		// be read afterwards.
		lastStartMS = startMS;
		lastEndMS = endMS;
		lastUsageStartMS = usageStartMS;
		
		usageStartMS = getStartTimeBasedOnTimeRange(timeRange);
		// The full window always reaches one year back regardless of the code; only usageStartMS
		// follows the chosen range.
		startMS = ObjectsHelper.getSystemTimeInMillis() - 365L * 24 * 60 * 60 * 1000;
		endMS = ObjectsHelper.getSystemTimeInMillis();
		
		log.debug("TimeZone gui (default): " + TimeZone.getDefault().getDisplayName() + ", <"
				+ TimeZone.getDefault().getID() + ">");
		log.debug("TimeZone system: " + ObjectsHelper.getTimeZone().getID() + ", for range (Start-End): " + startMS
				+ "-" + endMS);
		
		// Must run before setTimeTitle because it may widen usageStartMS and endMS to a whole day.
		calculateUsageSamplesParametersP10();
		
		setTimeTitle(usageStartMS, endMS, true);
		
		// display final values
		log.debug("===========================================> Usage Chart new Time:");
		log.debug("Range MS (A): " + startMS + " - " + endMS);
		log.debug("Range MS (S): " + usageStartMS + " - " + endMS);
		log.debug("Axis Title: \t " + timeTitle);
		log.debug("--------------------------------------------------------------------------");
	}
	
	/**
	 * Like the range-code overload, but takes the visible usage bounds directly, and a custom
	 * range is accepted here.
	 */
	public void setUsageTimeRange(long newStart, long newEnd)
	{
		lastStartMS = startMS;
		lastEndMS = endMS;
		lastUsageStartMS = usageStartMS;
		
		usageStartMS = newStart;
		startMS = ObjectsHelper.getSystemTimeInMillis() - 365L * 24 * 60 * 60 * 1000;
		endMS = newEnd;
		
		log.debug("TimeZone gui (default): " + TimeZone.getDefault().getDisplayName() + ", <"
				+ TimeZone.getDefault().getID() + ">");
		log.debug("TimeZone system: " + ObjectsHelper.getTimeZone().getID() + ", for range (Start-End): " + startMS
				+ "-" + endMS);
		
		calculateUsageSamplesParametersP10();
		
		setTimeTitle(usageStartMS, endMS, true);
		
		// display final values
		log.debug("===========================================> Usage Chart new Time:");
		log.debug("Range MS (A): " + startMS + " - " + endMS);
		log.debug("Range MS (S): " + usageStartMS + " - " + endMS);
		log.debug("Axis Title: \t " + timeTitle);
		log.debug("--------------------------------------------------------------------------");
	}
	
	/**
	 * Turns a range code into a window that ends at the current system time, then recalculates
	 * everything through the explicit overload.
	 */
	public void setTimeRange(int timeRange)
	{
		setTimeRange(getStartTimeBasedOnTimeRange(timeRange), ObjectsHelper.getSystemTimeInMillis());
	}
	
	/**
	 * The order matters: the last* copies are taken first, then the sampling calculation may clamp
	 * or widen the fields, and only then is the title built.
	 */
	public void setTimeRange(long startMS, long endMS)
	{
		lastStartMS = this.startMS;
		lastEndMS = this.endMS;
		this.startMS = startMS;
		this.endMS = endMS;
		
		log.debug("TimeZone gui (default): " + TimeZone.getDefault().getDisplayName() + ", <"
				+ TimeZone.getDefault().getID() + ">");
		log.debug("TimeZone system: " + ObjectsHelper.getTimeZone().getID() + ", for range (Start-End): " + this.startMS
				+ "-" + this.endMS);
		
		// P10 rules apply only when the current system reports support10_0; otherwise the P9 rules
		// are used.
		if (XIVState.getCurrentSystem().support10_0)
			calculateSamplesParametersP10(this.endMS - this.startMS);
		else
			calculateSamplesParametersP9(this.endMS - this.startMS);
			
		// The parameters shadow the fields, so the title is built from the requested bounds, not
		// from bounds the calculation may have changed.
		setTimeTitle(startMS, endMS, false);
		
		// display final values
		log.debug("===========================================> Chart new Time:");
		// timePeriod is set on every branch of both calculation methods, so it is non-null here.
		log.debug("TimeZone:\t " + this.timePeriod.getStart().toString());
		log.debug("Range MS: \t " + startMS + " - " + endMS);
		log.debug("Axis Title: \t " + timeTitle);
		log.debug("no units: \t " + noUnits);
		log.debug("unit: \t\t " + unit);
		log.debug("no_in_unit: \t " + samplesPerUnit);
		log.debug("iterations:\t " + itersPerUnit);
		log.debug("--------------------------------------------------------------------------");
	}
	
	/**
	 * Chooses the granularity from the window length. Over a year it uses days and pins the window
	 * to the last year. Over 20 days it uses hours, over 8 hours minutes, and otherwise minute
	 * units with Second periods. Each branch except the first aims for at most about
	 * MAX_SAMPLES_PER_CHART points by picking a step.
	 */
	private void calculateSamplesParametersP9(long rangeSize)
	{
		// more than 1 year
		if (rangeSize > (365L * 24 * 60 * 60 * 1000))
		{
			log.debug("Processing More than Year Range:");
			// A window longer than a year is cut back to exactly the last year ending now.
			startMS = getStartTimeBasedOnTimeRange(RANGE_YEAR);
			endMS = ObjectsHelper.getSystemTimeInMillis();
			
			timeRange = RANGE_YEAR;
			unit = SAMPLES_UNITS[timeRange];
			
			noUnits = 365;
			timePeriod = new Day(new Date(startMS));
			itersPerUnit = 1;
			samplesPerUnit = 1;
		}
		else
		// more than 20 days
		if (rangeSize > (20 * 24 * 60 * 60 * 1000))
		{
			log.debug("Processing Month to Year Range:");
			timeRange = RANGE_YEAR;
			unit = SAMPLES_UNITS[timeRange];
			
			// Whole days in the range; the remainder is dropped.
			noUnits = (int) (rangeSize / (24 * 60 * 60 * 1000));
			timePeriod = new Hour(new Date(startMS));
			final int hoursInRange = 24 * noUnits;
			// Example: 30 days gives 720 hours; 720/500 = 1.44 rounds up to a step of 2, so
			// samplesPerUnit = 24/2 = 12 per day.
			itersPerUnit = getNextHourInDay(((double) hoursInRange) / MAX_SAMPLES_PER_CHART);
			samplesPerUnit = 24 / itersPerUnit;
		}
		else
		// more than 8 hours
		if (rangeSize > (8 * 60 * 60 * 1000))
		{
			log.debug("Processing Day to Month Range:");
			timeRange = RANGE_WEEK;
			unit = SAMPLES_UNITS[timeRange];
			
			// Example: a 2-day range gives 48 units and 2880 minutes; 2880/500 = 5.76 rounds to a
			// step of 6, so samplesPerUnit = 60/6 = 10 per hour.
			noUnits = (int) (rangeSize / (60 * 60 * 1000));
			timePeriod = new Minute(new Date(startMS));
			final int minutesInRange = 60 * noUnits;
			itersPerUnit = getNextMinuteInHour(((double) minutesInRange) / MAX_SAMPLES_PER_CHART);
			samplesPerUnit = 60 / itersPerUnit;
		}
		else
		{
			log.debug("Processing Up to Day Range:");
			timeRange = RANGE_HOUR;
			unit = SAMPLES_UNITS[timeRange];
			
			// Each unit here is one minute.
			noUnits = (int) (rangeSize / (60 * 1000));
			
			// back to former
			if (noUnits < 1)
			{
				// A window under one minute falls back to the previous bounds instead of producing
				// zero units.
				startMS = lastStartMS;
				endMS = lastEndMS;
				rangeSize = endMS - startMS;
				noUnits = (int) (rangeSize / (60 * 1000));
			}
			
			log.debug("2: TimeZone system: " + ObjectsHelper.getTimeZone().getID() + ", for range (Start-End): "
					+ startMS + "-" + endMS
					+ ", Date Start: " + new Date(startMS));
			
			timePeriod = new Second(new Date(startMS));
			
			log.debug("TimeZone settings: " + ObjectsHelper.getTimeZone().getDSTSavings() + ","
					+ ObjectsHelper.getTimeZone().getRawOffset() + "," + ObjectsHelper.getTimeZone().getID()
					+ ", Range Start: " + timePeriod.getFirstMillisecond()
					+ ", Time Range: " + new Date(timePeriod.getFirstMillisecond()));
			
			// The count is the range in seconds. For example, 480 minutes gives 28800 seconds;
			// 28800/500 = 57.6 rounds to a step of 60, so samplesPerUnit is 1.
			final int secondsInRange = 60 * noUnits;
			itersPerUnit = getNextMinuteInHour(((double) secondsInRange) / MAX_SAMPLES_PER_CHART);
			samplesPerUnit = 60 / itersPerUnit;
		}
	}
	
	/**
	 * Makes sure the usage window covers at least one day, adjusting usageStartMS and endMS in
	 * place. Longer windows are left as they are.
	 */
	private void calculateUsageSamplesParametersP10()
	{
		long rangeSize = endMS - usageStartMS;
		// at least 1 day showing
		if (rangeSize / (24 * 60 * 60 * 1000) < 1)
		{
			// Example: a 6-hour window lacks 18 hours; if neither edge is hit, 9 hours are added
			// on each side.
			long missingToMinimum = (24 * 60 * 60 * 1000) - rangeSize;
			long diff;
			// If half the missing time would push the end past now, the end is pinned to now and
			// all the rest goes to the start.
			if ((endMS + missingToMinimum / 2) > ObjectsHelper.getSystemTimeInMillis())
			{
				diff = ObjectsHelper.getSystemTimeInMillis() - endMS;
				endMS += diff;
				usageStartMS -= missingToMinimum - diff;
			}
			else if ((usageStartMS - missingToMinimum / 2) < (ObjectsHelper.getSystemTimeInMillis() - 365L * 24 * 60
					* 60 * 1000))
			{
				// If extending the start would go past one year back, the start is pinned to
				// exactly one year before now and the remainder is added to the end.
				diff = usageStartMS - (ObjectsHelper.getSystemTimeInMillis() - 365L * 24 * 60 * 60 * 1000);
				usageStartMS -= diff;
				endMS += missingToMinimum - diff;
			}
			else
			{
				usageStartMS -= missingToMinimum / 2;
				// The end takes the rounding remainder, so odd millisecond counts still add up to
				// a full day.
				endMS += missingToMinimum - missingToMinimum / 2;
			}
			// Both ends snap to the nearest hour, so the result can differ from 24 hours by up to
			// an hour.
			usageStartMS = roundHour(usageStartMS);
			endMS = roundHour(endMS);
		}
	}
	
	/**
	 * P10 granularity rules. Over a year the window is pinned to the last year, with days. Over
	 * 250 days it uses days, over 500 hours hours with a step, over 250 hours plain hours, over
	 * 500 minutes minutes with a step, and otherwise minutes with a floor of 11.
	 */
	private void calculateSamplesParametersP10(long rangeSize)
	{
		// more than 1 year
		if (rangeSize > (365L * 24 * 60 * 60 * 1000))
		{
			log.debug("Processing More than Year Range:");
			startMS = getStartTimeBasedOnTimeRange(RANGE_YEAR);
			endMS = ObjectsHelper.getSystemTimeInMillis();
			
			timeRange = RANGE_YEAR;
			unit = SAMPLES_UNITS[timeRange];
			
			noUnits = 365;
			timePeriod = new Day(new Date(startMS));
			// samplesPerUnit is not touched on any P10 branch.
			itersPerUnit = 1;
		}
		else
		// more than 250 days
		if (rangeSize > (250L * 24 * 60 * 60 * 1000))
		{
			log.debug("Processing few Months to Year Range:");
			timeRange = RANGE_YEAR;
			unit = SAMPLES_UNITS[timeRange];
			
			// Daily units with no step; for example 300 days gives 300 units.
			noUnits = (int) (rangeSize / (24 * 60 * 60 * 1000));
			timePeriod = new Day(new Date(startMS));
			itersPerUnit = 1;
		}
		else
			// more than 500 hours
			if (rangeSize > (500 * 60 * 60 * 1000))
			{
				log.debug("Processing Month to few Months Range:");
				timeRange = RANGE_MONTH;
				unit = SAMPLES_UNITS[timeRange];
				
				final int hoursInRange = (int) (rangeSize / (60 * 60 * 1000));
				itersPerUnit = getNextHourInDay(((double) hoursInRange) / MAX_SAMPLES_PER_CHART);
				// Example: 100 days is 2400 hours; 2400/500 = 4.8 rounds to a step of 6, so
				// noUnits = 100 * (24/6) = 400.
				noUnits = (int) (rangeSize / (24 * 60 * 60 * 1000)) * (24 / itersPerUnit);
				timePeriod = new Hour(new Date(startMS));
			}
			else
			// more than 250 hours
			if (rangeSize > (250 * 60 * 60 * 1000))
			{
				log.debug("Processing Week to Month Range:");
				timeRange = RANGE_WEEK;
				unit = SAMPLES_UNITS[timeRange];
				
				// Between 250 and 500 hours each hour is one unit, so noUnits stays at or under
				// 500.
				noUnits = (int) (rangeSize / (60 * 60 * 1000));
				timePeriod = new Hour(new Date(startMS));
				itersPerUnit = 1;
			}
			else
			// more than 500 minutes
			if (rangeSize > (500 * 60 * 1000))
			{
				log.debug("Processing Day to Week Range:");
				timeRange = RANGE_DAY;
				unit = SAMPLES_UNITS[timeRange];
				
				final int minutesInRange = (int) (rangeSize / (60 * 1000));
				itersPerUnit = getNextMinuteInHour(((double) minutesInRange) / MAX_SAMPLES_PER_CHART);
				// Example: 2 days is 2880 minutes; 2880/500 = 5.76 rounds to a step of 6, so
				// noUnits = 48 * (60/6) = 480.
				noUnits = (int) (rangeSize / (60 * 60 * 1000)) * (60 / itersPerUnit);
				timePeriod = new Minute(new Date(startMS));
			}
			else
			// up to day
			{
				log.debug("Processing Up to Day Range:");
				timeRange = RANGE_HOUR;
				unit = SAMPLES_UNITS[timeRange];
				
				// Each unit here is one minute, for ranges of 500 minutes or less.
				noUnits = (int) (rangeSize / (60 * 1000));
				
				// at least 10 minutes showing
				if (noUnits < 11)
				{
					long diff;
					// The floor is 11 minutes (660,000 ms), so a window under 11 whole minutes is
					// stretched to that size.
					long missingToMinimum = (10 * 60 * 1000 + 60 * 1000) - rangeSize;
					// Example: a 4-minute window ending one minute ago lacks 7 minutes. Half of
					// that, 3.5, would pass now, so the end moves forward 1 minute to now and the
					// start moves back 6.
					if ((endMS + missingToMinimum / 2) > ObjectsHelper.getSystemTimeInMillis())
					{
						diff = ObjectsHelper.getSystemTimeInMillis() - endMS;
						endMS += diff;
						startMS -= missingToMinimum - diff;
					}
					else if ((startMS - missingToMinimum / 2) < (ObjectsHelper.getSystemTimeInMillis() - 365L * 24
							* 60 * 60 * 1000))
					{
						// As on the usage path, the start is pinned to one year before now and the
						// rest of the missing time goes to the end.
						diff = startMS - (ObjectsHelper.getSystemTimeInMillis() - 365L * 24 * 60 * 60 * 1000);
						startMS -= diff;
						endMS += missingToMinimum - diff;
					}
					else
					{
						// Here the end takes the smaller half and the start the larger half.
						endMS += missingToMinimum / 2;
						startMS -= missingToMinimum - missingToMinimum / 2;
					}
					// After rounding both ends to the nearest minute, the range and unit count are
					// recomputed from the rounded bounds.
					startMS = roundMinute(startMS);
					endMS = roundMinute(endMS);
					rangeSize = endMS - startMS;
					noUnits = (int) (rangeSize / (60 * 1000));
				}
				timePeriod = new Minute(new Date(startMS));
				itersPerUnit = 1;
			}
	}
	
	/**
	 * Rounds to the nearest whole minute. A remainder of exactly 30 seconds rounds down; anything
	 * above rounds up to the next minute.
	 */
	private long roundMinute(long time)
	{
		final Minute timeMinute = new Minute(new Date(time));
		time = (time - timeMinute.getFirstMillisecond()) > 30 * 1000 ? timeMinute.getFirstMillisecond() + 60 * 1000
				: timeMinute.getFirstMillisecond();
		return time;
	}
	
	/**
	 * Rounds to the nearest hour. Exactly 30 minutes past rounds down; anything above rounds up to
	 * the next hour.
	 */
	private long roundHour(long time)
	{
		final Hour timeHour = new Hour(new Date(time));
		time = (time - timeHour.getFirstMillisecond()) > 30 * 60 * 1000 ? timeHour.getFirstMillisecond() + 60 * 60 * 1000
				: timeHour.getFirstMillisecond();
		return time;
	}
	
	public void setAbort(boolean isAbort)
	{
		this.isAbort = isAbort;
	}
	
	public void setFail(boolean isFail)
	{
		this.isFail = isFail;
	}
	
	public void setNone(boolean isNone)
	{
		this.isNone = isNone;
	}
	
	public void setRead(boolean isRead)
	{
		this.isRead = isRead;
	}
	
	public void setWrite(boolean isWrite)
	{
		this.isWrite = isWrite;
	}
	
	public void setReadWrite(boolean isReadWrite)
	{
		this.isReadWrite = isReadWrite;
	}
	
	public void setHit(boolean isHit)
	{
		this.isHit = isHit;
	}
	
	public void setMemoryHit(boolean isMemoryHit)
	{
		this.isMemoryHit = isMemoryHit;
	}
	
	public void setMiss(boolean isMiss)
	{
		this.isMiss = isMiss;
	}
	
	public void setHitMiss(boolean isHitMiss)
	{
		this.isHitMiss = isHitMiss;
	}
	
	public void setLess8(boolean isLess8)
	{
		this.isLess8 = isLess8;
	}
	
	public void setLess64(boolean isLess64)
	{
		this.isLess64 = isLess64;
	}
	
	public void setLess512(boolean isLess512)
	{
		this.isLess512 = isLess512;
	}
	
	public void setMore512(boolean isMore512)
	{
		this.isMore512 = isMore512;
	}
	
	public void setAnySize(boolean isAnySize)
	{
		this.isAnySize = isAnySize;
	}
	
	public void setIOps(boolean isIOps)
	{
		this.isIOps = isIOps;
	}
	
	public void setLatency(boolean isLatency)
	{
		this.isLatency = isLatency;
	}
	
	public void setBW(boolean isBW)
	{
		this.isBW = isBW;
	}
	
	public void setHour(boolean isHour)
	{
		this.isHour = isHour;
	}
	
	public void setDay(boolean isDay)
	{
		this.isDay = isDay;
	}
	
	public void setWeek(boolean isWeek)
	{
		this.isWeek = isWeek;
	}
	
	public void setMonth(boolean isMonth)
	{
		this.isMonth = isMonth;
	}
	
	public void setYear(boolean isYear)
	{
		this.isYear = isYear;
	}
	
	public void setCustom(boolean isCustom)
	{
		this.isCustom = isCustom;
	}
	
	/**
	 * Leaves only the custom flag set; setRange relies on this to clear all the range flags.
	 */
	public void resetToCustom()
	{
		setCustom(true);
		setHour(false);
		setDay(false);
		setWeek(false);
		setMonth(false);
		setYear(false);
	}
	
	public void resetToWeek()
	{
		setCustom(false);
		setHour(false);
		setDay(false);
		setWeek(true);
		setMonth(false);
		setYear(false);
	}
	
	public void resetToMonth()
	{
		setCustom(false);
		setHour(false);
		setDay(false);
		setWeek(false);
		setMonth(true);
		setYear(false);
	}
	
	/**
	 * Stores the argument's toString at the given slot and ignores null; the index must lie inside
	 * the array sized in the constructor.
	 */
	public void setModuleName(int index, Object moduleName)
	{
		if (moduleName != null)
			this.moduleName[index] = moduleName.toString();
	}
	
	public void setHostName(int index, Object hostName)
	{
		if (hostName != null)
			this.hostName[index] = hostName.toString();
	}
	
	public void setVolumeName(int index, Object volumeName)
	{
		if (volumeName != null)
			this.volumeName[index] = volumeName.toString();
	}
	
	/**
	 * This and the other singular array setters below keep the current array when given null. The
	 * plural setVolumeNames-style setters assign whatever they receive, null included.
	 */
	public void setTargetName(String[] targetName)
	{
		if (targetName != null)
			this.targetName = targetName;
	}
	
	public void setPoolName(String[] poolName)
	{
		if (poolName != null)
			this.poolName = poolName;
	}
	
	public void setModuleFCName(String[] moduleFCName)
	{
		if (moduleFCName != null)
			this.moduleFCName = moduleFCName;
	}
	
	public void setModuleiSCSIName(String[] moduleiSCSIName)
	{
		if (moduleiSCSIName != null)
			this.moduleiSCSIName = moduleiSCSIName;
	}
	
	public void setHostFCName(String[] hostFCName)
	{
		if (hostFCName != null)
			this.hostFCName = hostFCName;
	}
	
	public void setHostiSCSIName(String[] hostiSCSIName)
	{
		if (hostiSCSIName != null)
			this.hostiSCSIName = hostiSCSIName;
	}
	
	public void setTargetFCName(String[] targetFCName)
	{
		if (targetFCName != null)
			this.targetFCName = targetFCName;
	}
	
	public void setTargetiSCSIName(String[] targetiSCSIName)
	{
		if (targetiSCSIName != null)
			this.targetiSCSIName = targetiSCSIName;
	}
	
	public void setFilterInitialized(boolean filterInitialized)
	{
		this.filterInitialized = filterInitialized;
	}
	
	public boolean isAbort()
	{
		return isAbort;
	}
	
	public boolean isFail()
	{
		return isFail;
	}
	
	public boolean isNone()
	{
		return isNone;
	}
	
	public boolean isRead()
	{
		return isRead;
	}
	
	public boolean isWrite()
	{
		return isWrite;
	}
	
	public boolean isReadWrite()
	{
		return isReadWrite;
	}
	
	public boolean isFilterInitialized()
	{
		return filterInitialized;
	}
	
	public boolean isHit()
	{
		return isHit;
	}
	
	public boolean isMiss()
	{
		return isMiss;
	}
	
	public boolean isMemoryHit()
	{
		return isMemoryHit;
	}
	
	public boolean isHitMiss()
	{
		return isHitMiss;
	}
	
	public boolean isLess8()
	{
		return isLess8;
	}
	
	public boolean isLess64()
	{
		return isLess64;
	}
	
	public boolean isLess512()
	{
		return isLess512;
	}
	
	public boolean isMore512()
	{
		return isMore512;
	}
	
	public boolean isAnySize()
	{
		return isAnySize;
	}
	
	public boolean isIOps()
	{
		return isIOps;
	}
	
	public boolean isLatency()
	{
		return isLatency;
	}
	
	public boolean isBW()
	{
		return isBW;
	}
	
	public boolean isHour()
	{
		return isHour;
	}
	
	public boolean isDay()
	{
		return isDay;
	}
	
	public boolean isWeek()
	{
		return isWeek;
	}
	
	public boolean isMonth()
	{
		return isMonth;
	}
	
	public boolean isYear()
	{
		return isYear;
	}
	
	public boolean isCustom()
	{
		return isCustom;
	}
	
	public String getModuleName(int index)
	{
		return moduleName[index];
	}
	
	public String getHostName(int index)
	{
		return hostName[index];
	}
	
	public String getVolumeName(int index)
	{
		return volumeName[index];
	}
	
	/**
	 * The getters return the stored array itself, so changes a caller makes to it are seen by this
	 * filter.
	 */
	public String[] getVolumeNames()
	{
		return this.volumeName;
	}
	
	public String[] getModuleNames()
	{
		return this.moduleName;
	}
	
	public String[] getHostNames()
	{
		return this.hostName;
	}
	
	public String[] getTargetNames()
	{
		return this.targetName;
	}
	
	public String[] getPoolNames()
	{
		return this.poolName;
	}
	
	public String[] getModuleFCNames()
	{
		return this.moduleFCName;
	}
	
	public String[] getModuleiSCSINames()
	{
		return this.moduleiSCSIName;
	}
	
	public String[] getHostFCNames()
	{
		return this.hostFCName;
	}
	
	public String[] getHostiSCSINames()
	{
		return this.hostiSCSIName;
	}
	
	public String[] getHRLGroupsNames()
	{
		return this.hrlGroupName;
	}
	
	public String[] getTargetFCNames()
	{
		return this.targetFCName;
	}
	
	public String[] getTargetiSCSINames()
	{
		return this.targetiSCSIName;
	}
	
	public void setVolumeNames(String volumeNames[])
	{
		this.volumeName = volumeNames;
	}
	
	public void setModuleNames(String moduleNames[])
	{
		this.moduleName = moduleNames;
	}
	
	public void setHostNames(String hostNames[])
	{
		this.hostName = hostNames;
	}
	
	public void setTargetNames(String targetNames[])
	{
		this.targetName = targetNames;
	}
	
	public void setPoolNames(String poolNames[])
	{
		this.poolName = poolNames;
	}
	
	public void setModuleFCNames(String moduleFCName[])
	{
		this.moduleFCName = moduleFCName;
	}
	
	public void setModuleiSCSINames(String moduleiSCSIName[])
	{
		this.moduleiSCSIName = moduleiSCSIName;
	}
	
	/**
	 * Unlike the other plural setters, this one ignores null.
	 */
	public void setHrlGroupNames(String hrlGroupName[])
	{
		if (hrlGroupName != null)
			this.hrlGroupName = hrlGroupName;
	}
	
	public void setHostFCNames(String hostFCName[])
	{
		this.hostFCName = hostFCName;
	}
	
	public void setHostiSCSINames(String hostiSCSIName[])
	{
		this.hostiSCSIName = hostiSCSIName;
	}
	
	public void setTargetFCNames(String targetFCName[])
	{
		this.targetFCName = targetFCName;
	}
	
	public void setTargetiSCSINames(String targetiSCSIName[])
	{
		this.targetiSCSIName = targetiSCSIName;
	}
	
	/**
	 * resetToCustom followed by setCustom(false) clears every range flag. Then only the matching
	 * flag is set, so RANGE_CUSTOM or an unknown code leaves all of them false.
	 */
	public void setRange(int range)
	{
		// reset to default
		resetToCustom();
		setCustom(false);
		switch (range)
		{
		case ChartFilter.RANGE_HOUR:
			setHour(true);
			break;
		case ChartFilter.RANGE_DAY:
			setDay(true);
			break;
		case ChartFilter.RANGE_WEEK:
			setWeek(true);
			break;
		case ChartFilter.RANGE_MONTH:
			setMonth(true);
			break;
		case ChartFilter.RANGE_YEAR:
			setYear(true);
			break;
		}
	}
	
	/**
	 * Checks day, week, month and year in that order. It returns RANGE_HOUR when none is set,
	 * including the custom case, without reading isHour.
	 */
	public int getTimeRangeForSlider()
	{
		if (isDay)
		{
			return ChartFilter.RANGE_DAY;
		}
		else
			if (isWeek)
			{
				return ChartFilter.RANGE_WEEK;
			}
			else
				if (isMonth)
				{
					return ChartFilter.RANGE_MONTH;
				}
				else
					if (isYear)
					{
						return ChartFilter.RANGE_YEAR;
					}
					else
					{
						return ChartFilter.RANGE_HOUR;
					}
	}
}
