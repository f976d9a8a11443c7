/*
 * Checks the rules the statistics code uses against fixed numbers. These cover how ChartFilter
 * turns a preset or custom time range into a sample unit, an interval and a count, and how
 * TimeRangeData ends a month or day range. They also cover how StatisticsSample converts units and
 * combines read, write, hit and miss data. A SystemState is set as the current system once, before
 * any test runs.
 */
package com.obtaren.statistics;

import static org.junit.Assert.assertEquals;

import com.obtaren.common.XIVComponents.Calendar.TimeRangeData;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the statistics charts rest on: how a time range becomes the samples asked of the
 * system (unit, interval, count), and the units the samples are shown in.
 */
public class StatisticsRulesTest {

	private static final long MINUTE = 60000L;

	/**
	 * Equals 1440 minutes, which is 86,400,000 ms.
	 */
	private static final long DAY = 24 * 60 * MINUTE;

	@BeforeClass
	public static void system() {
		XIVState.setCurrentSystem(new SystemState(new SystemConfiguration()));
	}

	@Test
	public void eachTimeRangeAsksForAtMost500SamplesOfAFittingUnit() {
		// The three arrays are indexed by the range constant itself, so the loop needs RANGE_HOUR
		// to be 0 and the constants to run one by one up to RANGE_YEAR. Each interval times its
		// count gives the span in units. For example, 3 minutes times 480 is 1440 minutes, and 30
		// minutes times 336 is 10080 minutes. Every count stays at 500 or below.
		String[] units = { "minute", "minute", "minute", "hour", "day" };
		int[] intervals = { 1, 3, 30, 2, 1 };
		int[] counts = { 60, 480, 336, 372, 365 };
		ChartFilter filter = new ChartFilter();
		for (int range = ChartFilter.RANGE_HOUR; range <= ChartFilter.RANGE_YEAR; range++) {
			filter.setTimeRange(range);
			String what = "range " + range;
			assertEquals(what, units[range], filter.getUnit());
			assertEquals(what, intervals[range], filter.getItersPerUnit());
			assertEquals(what, counts[range], filter.getNoUnits());
		}
	}

	@Test
	public void aCustomRangeShowsAtLeastElevenMinutesAndAtMostAYear() {
		ChartFilter filter = new ChartFilter();
		// Ending the range a day ago keeps the whole custom range in the past.
		long end = System.currentTimeMillis() - DAY;
		// A 2-minute request is widened to 11 minutes, sampled as 11 one-minute units.
		filter.setTimeRange(end - 2 * MINUTE, end);
		assertEquals(11 * MINUTE, filter.getEndMS() - filter.getStartMS());
		assertEquals(11, filter.getNoUnits());

		// A 400-day request is cut to 365 days, within a 1000 ms tolerance, and sampled as 365
		// daily units.
		filter.setTimeRange(end - 400 * DAY, end);
		assertEquals(365 * DAY, filter.getEndMS() - filter.getStartMS(), 1000);
		assertEquals("day", filter.getUnit());
		assertEquals(365, filter.getNoUnits());
	}

	@Test
	public void aWholeMonthRangesToTheEndOfItsLastDay() {
		Calendar end = Calendar.getInstance();
		// getTimeInMS(false) gives the range's end. February 2024 has 29 days, so the end falls on
		// the 29th at 23:59 in the default time zone, because Calendar.getInstance uses that zone.
		end.setTimeInMillis(new TimeRangeData(Calendar.FEBRUARY, 2024).getTimeInMS(false));
		assertEquals(29, end.get(Calendar.DAY_OF_MONTH));
		assertEquals(23, end.get(Calendar.HOUR_OF_DAY));
		assertEquals(59, end.get(Calendar.MINUTE));
	}

	@Test
	public void aDayRangeRunsToTheEndOfItsLastDay() {
		TimeRangeData range = new TimeRangeData(Calendar.FEBRUARY, 2024);
		// The day range runs from the 3rd to the 5th, so its end is the 5th at 23:59.
		range.setDaysRange(3, 5, Calendar.FEBRUARY, 2024);
		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(range.getTimeInMS(false));
		assertEquals(5, end.get(Calendar.DAY_OF_MONTH));
		assertEquals(23, end.get(Calendar.HOUR_OF_DAY));
		assertEquals(59, end.get(Calendar.MINUTE));
	}

	@Test
	public void samplesShowMillisecondsAndMegabytesAndWeighLatencyByIops() {
		StatisticsSample sample = new StatisticsSample();
		// as the system sends them: latency in microseconds, throughput in KB
		sample.setIOData(0, "S", "R", "H", 100, 2000, 5000);
		// From the asserts, the numbers are IOPS, latency in microseconds and throughput in KB.
		// The read hit gives 2000 µs, which is 2 ms, and 5000 KB, which is 5 MB.
		sample.setIOData(0, "S", "W", "H", 300, 6000, 7000);
		sample.setIOData(0, "S", "R", "MH", 50, 1000, 1000);
		// An index equal to the length of IO_TYPES or IO_STATES asks for all types or all states
		// combined. Index 0 picks the first entry, which the asserts treat as read, hit and small.
		int all = StatisticsSample.IO_TYPES.length;
		int hit = 0;
		int small = 0;
		assertEquals(2, sample.getIOData(0, small, 0, hit, StatisticsSample.IO_LATENCY, 0));
		assertEquals(5, sample.getIOData(0, small, 0, hit, StatisticsSample.IO_BANDWIDTH, 0));
		// read and write together: IOPS and bandwidth add up, latency is weighed by IOPS
		assertEquals(400, sample.getIOData(0, small, all, hit, StatisticsSample.IO_PER_SECOND, 0));
		assertEquals(12, sample.getIOData(0, small, all, hit, StatisticsSample.IO_BANDWIDTH, 0));
		assertEquals(5, sample.getIOData(0, small, all, hit, StatisticsSample.IO_LATENCY, 0));
		// hit and miss together leave out the memory hits, which are hits already
		assertEquals(100, sample.getIOData(0, small, 0, StatisticsSample.IO_STATES.length, StatisticsSample.IO_PER_SECOND, 0));
	}
}
