package com.obtaren.mirror.status;

import com.obtaren.XIVImages;

import java.util.Vector;

public class MirrorsStatusManager
{
	public static final int[] RESOLUTIONS_IN_HOURS = {1, 2, 4, 6, 8, 12, 24, 48, 72, 168};
	public static final String[] RESOLUTIONS_AS_STRING = {"1 hour", "2 hours", "4 hours", "6 hours", "8 hours", "12 hours", "1 day", "2 days", "3 days", "1 week"};
	private static final int RESOLUTION_DEFAULT_INDEX = 6;
	
	public static int currentResolutionIndex = RESOLUTION_DEFAULT_INDEX;
	
	private static final float RPO_LAGGING_MIN_PERCENTAGE_FOR_YELLOW = 0;
	private static final float RPO_LAGGING_MIN_PERCENTAGE_FOR_ORANGE = 50;
	private static final float RPO_LAGGING_MIN_PERCENTAGE_FOR_RED = 75;

	
	public static final int STATUS_GREEN = 1;
	public static final int STATUS_YELLOW = 2;
	public static final int STATUS_ORANGE = 3;  
	public static final int STATUS_RED = 4;
	
	public static int statusColumnWidth;
	
	public static int numOfSamplesRepresentedByOnePoint;
	
	public static final int RPO_LAGGING_PERCENT_FOR_MAX_POINT_HEIGHT = 200; // If we have 200% or even more RPO lagging - we represent it as a max height point
	public static final int MAX_POINT_HEIGHT = 30;

	/**
	 * Calculate RPO lagging samples percentage, and return the right color that can represent it (green, yellow, orange, red) 
	 */
	public static int calcColorForSamples(Vector<RPOStatusSample> samples)
	{
		int numOfSamples = samples.size();
		int numOfLaggingSamples  = getRPOLaggingCount(samples);
		// An empty vector gives 0/0 = NaN. NaN fails every comparison below and falls through to
		// STATUS_RED.
		float rpoLaggingPercentage = numOfLaggingSamples * 100.0F / numOfSamples;
		
		if (rpoLaggingPercentage == 0)
			return STATUS_GREEN;
		
		// Bands: 0% is green, up to 50% yellow, up to 75% orange, above 75% red. For example, 3
		// lagging out of 4 is exactly 75% and gives orange.
		if (rpoLaggingPercentage > RPO_LAGGING_MIN_PERCENTAGE_FOR_YELLOW && rpoLaggingPercentage <= RPO_LAGGING_MIN_PERCENTAGE_FOR_ORANGE)
			return STATUS_YELLOW;
		
		if (rpoLaggingPercentage > RPO_LAGGING_MIN_PERCENTAGE_FOR_ORANGE && rpoLaggingPercentage <= RPO_LAGGING_MIN_PERCENTAGE_FOR_RED)
			return STATUS_ORANGE;
		
		return STATUS_RED;
	}

	/**
	 * Calc the amount of samples with RPO lagging status
	 */
	private static int getRPOLaggingCount(Vector<RPOStatusSample> samples)
	{
		int numOfLaggingSamples = 0;
		
		for(RPOStatusSample singleSample : samples)
		{
			if (singleSample.isRPOLagging())
				numOfLaggingSamples++;
		}
		
		return numOfLaggingSamples;
	}
	
	/**
	 * Calc the height of the single RPO graph point (line) from all samples that represented by this graph point
	 */
	public static int calcRPOGraphPointHeight(Vector<RPOStatusSample> samples)
	{
		int numOfLaggingSamples = 0;
		int sumOfRPODelay = 0;
		
		for(RPOStatusSample singleSample : samples)
		{
			if (singleSample.isRPOLagging())
			{
				numOfLaggingSamples++;
				sumOfRPODelay += singleSample.getRPODelay();
			}
		}
			
		// With no lagging samples the point has no height.
		if (numOfLaggingSamples == 0)
			return 0;
		float rpoDelayAvg = (float) sumOfRPODelay / numOfLaggingSamples;
		// The height is scaled to MAX_POINT_HEIGHT and capped at it.
		return (int) Math.min(MAX_POINT_HEIGHT, rpoDelayAvg * 100 / RPO_LAGGING_PERCENT_FOR_MAX_POINT_HEIGHT * MAX_POINT_HEIGHT);
	}

	public static int calcRPOGraphPointX()
	{
		return 0;
	}
	
	public static Vector<RPOStatusSample> getRPOStatisticsSamples(String mirrorName)
	{
		return null;
	}

	/**
	 * Return how many samples are represented by single point 
	 */
	public static int getNumOfSamplesPerGraphPoint(int totalWidth, int rpo)
	{
		// Depends on the mutable static currentResolutionIndex, which must stay within the array
		// bounds.
		int resolutionInHours = RESOLUTIONS_IN_HOURS[currentResolutionIndex];
		int singlePointWidth =  XIVImages.msAsyncPoint[1].getWidth(null) + 1; // 1 for the gap between the pixels 
		int maxPointsInGraph = totalWidth / singlePointWidth;
		
		int resolutionInSeconds = resolutionInHours * 60 * 60;  
		
		// Maximun number of samples we can receive
		int maxNumOfSamples = resolutionInSeconds / rpo;
		
		// Zero when the points that fit exceed the samples, and ArithmeticException when
		// totalWidth is narrower than one point.
		return maxNumOfSamples / maxPointsInGraph;
	}
}
