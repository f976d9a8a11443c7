/*
 * Builds statistics and usage query commands from chart selections, sends them through
 * AdministratorCmd, and turns the map replies into StatisticsSample, UsageSample and
 * DataModuleSample objects. A selection with several names for one object type becomes several
 * sub-commands joined by commas. The "AllObjects" methods split such a string, run each part and
 * merge each part's data into a per-object column of shared samples, indexed by the part's
 * position. Time slots with no reply data are filled with zero samples. Host rate limit group
 * queries are rebuilt per group from its current hosts, and those hosts are collapsed into one
 * column. No instance state is kept, so calls can be made in any order.
 */
package com.obtaren.statistics;

import com.obtaren.XIVDesktop;
import com.obtaren.common.Constants;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.core.common.util.MsmsCollectionValue;
import com.obtaren.core.common.util.MsmsStringValue;
import com.obtaren.host.HostRateLimitGroupUtils;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.statistics.charts.TimeChartObject;
import com.obtaren.statistics.charts.UsageChartObject;
import com.obtaren.statistics.objects.StatisticsHost;
import com.obtaren.statistics.objects.StatisticsModule;
import com.obtaren.statistics.objects.StatisticsObject;
import com.obtaren.statistics.objects.StatisticsVolume;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Holds no fields besides the static logger, so every method works only from its arguments and the
 * responses it receives.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class StatisticsCmd
{

	private static final Logger log = Logger.getLogger(StatisticsCmd.class);

	// Entry point for multi-object statistics: reads the sample count, unit and interval from the
	// full command, then sends commands containing "hrl_group=" to the per-group path and all
	// others to the generic comma-split merge.
	public Collection getStatisticsAllObjects(SystemState system, String command)
	{
		log.debug("Going to get multiple statistics (P10 - more than 1 object) ...");

		Vector rows = null;

		int askedForSamples = Integer.parseInt(StorageUtil.getValueFromCommand(command,
				Constants.STAT_SAMPLES[1]));
		// Seconds between samples, e.g. unit "hour" with interval=2 gives 7200; both paths use it
		// to space padding samples.
		long samplesTimeDiff = getSamplesDiffP10(StorageUtil.getValueFromCommand(command,
				Constants.STAT_UNIT[1]), Integer.parseInt(StorageUtil.getValueFromCommand(command, "interval=")));
		log.debug("Ask for how many samples? " + askedForSamples + ", Diff between samples? " + samplesTimeDiff);

		//host rate limit groups are handled group by group
		if (command.indexOf("hrl_group=") != -1) {
			rows = handleHRLGroupsCommand(system, command, askedForSamples, samplesTimeDiff);
		}
		else {
			rows = getStatisticsForCommand(system, command, askedForSamples, samplesTimeDiff);
		}
		
		log.debug("Returning " + rows.size() + " statistics samples ");
		return rows;
	}


	// Handles one group per comma-separated part. Each group's hosts are queried and collapsed
	// into one column, or replaced by zero samples when the group is empty. The first group's rows
	// form the result, and later groups write their column at their part index.
	private Vector handleHRLGroupsCommand(SystemState system, String command, int askedForSamples, long samplesTimeDiff) {
		
		Vector rows = null;

		// Each comma-separated part holds the start time, unit, interval and sample-count
		// parameters followed by its own quoted hrl_group parameter, the last one.
		String[] groupCommands = command.split(",");
		
		// Array position matters: createCommandFromParameters picks the parameter name by index,
		// so the host object must stay at index 2, after module and volume.
		StatisticsObject[] statisticsObjects = new StatisticsObject[3];
		statisticsObjects[0] = new StatisticsModule();
		statisticsObjects[1] = new StatisticsVolume();
		statisticsObjects[2] = new StatisticsHost();

		Vector oneGroupRows = null;
		
		for (int commandIndex=0; commandIndex < groupCommands.length; commandIndex++) {
		
			String currentGroupCommand = groupCommands[commandIndex];
		
			//get the hosts of the HRL group
			int groupNameIndex = currentGroupCommand.indexOf("hrl_group=") + "hrl_group=".length();
			// The name runs to the end of the part, which is why hrl_group must be the last
			// parameter of each part.
			String groupName = StorageUtil.removeQuotesFromName(currentGroupCommand.substring(groupNameIndex));
			String[] hostsOfGroupByName = HostRateLimitGroupUtils.getHostsOfGroupByName(groupName);
			
			statisticsObjects[2].setSelectedObjects(hostsOfGroupByName);
					
			// getValueOfParamFromCommand stops at the next space, so each of these four values
			// must be followed by a space within the part.
			long startMS = Long.parseLong(getValueOfParamFromCommand(Constants.STAT_START_TIME[1], currentGroupCommand));
			String statUnit = getValueOfParamFromCommand(Constants.STAT_UNIT[1], currentGroupCommand);
			String interval = getValueOfParamFromCommand("interval=", currentGroupCommand);
			String numOfUnits = getValueOfParamFromCommand(Constants.STAT_SAMPLES[1], currentGroupCommand);
			
			//if there are no hosts currently in this group, there is no reason to run Stats command 
			if ((hostsOfGroupByName != null) && (hostsOfGroupByName.length != 0)) {
				
				//create the command in XIV format
				String hostsCommand = createCommandP10(startMS, statUnit, interval, numOfUnits, statisticsObjects, getMultipleObjectIndex(statisticsObjects));
				
				// The command is rebuilt from this group's own parameters and host list. If the
				// host object holds more than one name, getMultipleObjectIndex can select it,
				// giving one sub-command per host, which getStatisticsForCommand merges into
				// per-host columns before aggregation.
				oneGroupRows = getStatisticsForCommand(system, hostsCommand, askedForSamples, samplesTimeDiff);
				
				//Aggregate all the hosts samples of the group into only one sample
				oneGroupRows = aggregateSamples(oneGroupRows);
				
			}
			else {
				//create dummy samples
				long lastSampleTime = startMS - samplesTimeDiff;
				// Zero samples start at startMS and step by samplesTimeDiff, e.g. startMS 1000,
				// diff 60 and three samples give times 1000, 1060 and 1120.
				oneGroupRows = new Vector<StatisticsSample>();
				for (int i=0; i < askedForSamples; i++)
				{
					lastSampleTime += samplesTimeDiff; 
					oneGroupRows.add(updateOneDataSample(new StatisticsSample(), lastSampleTime + ",0,0;", true));
				}			
			}
			
			// Samples are paired by position, so group i's sample n is written into column
			// commandIndex of the combined sample n.
			if ((rows != null) && !rows.isEmpty()) {
				for (int i=0; i < rows.size(); i++) {
					//copy the group's sample data into the combined sample under the group's index
					updateOneDataSampleFromAnotherSample(commandIndex, (StatisticsSample)rows.get(i), 
							(StatisticsSample)oneGroupRows.get(i), false);
				}
			}
			else {
				rows = oneGroupRows;
			}
		}
		
		return rows;
	}


	// Produces one sample per input row with the same time. For every type, state and size triple,
	// the three values returned by getAggregatedIOData for measures 0, 1 and 2 are stored at
	// object index 0, in setIOData's order of iops, latency and throughput.
	private Vector aggregateSamples(Vector oneGroupRows) {
		Vector aggregatedRows = new Vector(oneGroupRows.size());
		for (int rowIndex=0; rowIndex < oneGroupRows.size(); rowIndex++) {
			StatisticsSample currSample = (StatisticsSample)oneGroupRows.get(rowIndex);
			StatisticsSample newSample = new StatisticsSample();
			newSample.setIoTimeMS(currSample.getIoTimeMS());
			//we need to put in the failed and aborted sums ...
			newSample.setIoAborted(currSample.getIOData(0, 0, 0, 0, 0, 1));
			newSample.setIoFailed(currSample.getIOData(0, 0, 0, 0, 0, 2));
			for (int i=0; i < StatisticsSample.IO_TYPES.length; i++) {
				for (int j=0; j < StatisticsSample.IO_STATES.length; j++) {
					for (int k=0; k < StatisticsSample.IO_SIZES.length; k++) {
						newSample.setIOData(0, StatisticsSample.IO_SIZES[k], StatisticsSample.IO_TYPES[i], 
								StatisticsSample.IO_STATES[j], currSample.getAggregatedIOData(k, i, j, 0),
								currSample.getAggregatedIOData(k, i, j, 1), 
								currSample.getAggregatedIOData(k, i, j, 2), false);
					}					
				}
			}
			aggregatedRows.add(newSample);
		}
		return aggregatedRows;
	}

	// Returns the text between the parameter name and the next space, e.g. "interval=" in "
	// interval=2 count=5" gives "2". A value with no later space makes substring throw, and a
	// missing name shifts the start to an offset from index -1.
	private String getValueOfParamFromCommand(String paramName, String command) {
		int startIndex = command.indexOf(paramName) + paramName.length();
		int endIndex = command.indexOf(" ", startIndex);
		return command.substring(startIndex, endIndex);
	}


	// Runs each comma-separated sub-command and merges their replies by position into samples
	// sized for commands.length objects, so sub-command k fills column k. The first sub-command
	// that returns data creates the rows. Later ones update existing rows or append rows when they
	// return more samples.
	private Vector getStatisticsForCommand(SystemState system, String command, int askedForSamples, long samplesTimeDiff) {
		MishmashMapResponse response;
		Vector rows = new Vector();
		int i;
		int samplesLength = 0;
		Collection samplesList;
		MsmsCollectionValue msmsCollectionValue;
		int objectsWithData = 0;
		long lastSampleTime = 0;

		String[] commands = command.split(",");
		for (int commandIndex=0; commandIndex < commands.length; commandIndex++)
		{
			response = null;
			try {
				// A failed call is only logged. Its column stays unfilled and the other
				// sub-commands still run.
				response = AdministratorCmd.getInstance().runCommandThroughMSMS(system, commands[commandIndex]);
			}
			catch (Exception e) {
				log.error("Couldn't run command");
			}
			if (response != null)
			{//not necessary there are samples , for example a multiple-object statistics command which request statistics for NOT EXISTING objects -> no problem
				msmsCollectionValue = (MsmsCollectionValue)response.get("stats");
				if (msmsCollectionValue != null)
				{
					samplesList = (Collection)msmsCollectionValue.getValue();

					// Counts sub-commands that returned at least one sample. An empty list does
					// not count, so the next non-empty reply still creates the rows.
					if (samplesList.size() > 0)
						objectsWithData++;

					// Captured before this reply is merged, so samples past the old row count are
					// appended instead of updated.
					int currentSamplesAmount = rows.size();
					log.debug("Samples Size = " + samplesList.size() + ", askedForSamples = " + askedForSamples);
					samplesLength = Math.max(samplesLength, samplesList.size());

					//merge the samples of all the commands - if the commands are for multiple objects 
					i=0;
					StatisticsSample oneSample = null;
					for (Object object : samplesList) {
						// While this is the first reply with data, every sample becomes a new row.
						// lastSampleTime therefore ends at the last time of that reply and later
						// replies do not move it.
						if (objectsWithData == 1)
						{
							//create the row vector for the 1st time
							oneSample = updateOneDataSampleP10(commandIndex, new StatisticsSample(commands.length), (Map)object);
							lastSampleTime = oneSample.getIoTimeMS();
							rows.add(oneSample);
						}
						else if (i < currentSamplesAmount)
						{
							try {
								//update the row vector data
								updateOneDataSampleP10(commandIndex, (StatisticsSample)rows.get(i), (Map)object);
							} catch (ArrayIndexOutOfBoundsException e)
							{
								//the remaining samples are ignored
								break;
							}
						}
						else
						{
							//create another row for the ones that weren't added before
							rows.add(updateOneDataSampleP10(commandIndex, new StatisticsSample(commands.length), (Map)object));
						}

						i++;
					}
				}
			}
		}
		log.debug("lastSampleTime = " + lastSampleTime + ", samplesTimeDiff = " + samplesTimeDiff + ", samplesLength = " + samplesLength);
		//create dummy samples
		if ((samplesTimeDiff > 10) || (samplesLength == 0))
		{
			// Padding starts from the longest reply, e.g. 10 asked, 7 returned, diff 60 and last
			// time T add T+60, T+120 and T+180. With no samples at all, lastSampleTime is 0, so
			// the padding starts at diff.
			for (i=samplesLength; i < askedForSamples; i++)
			{
				lastSampleTime += samplesTimeDiff; 
				rows.add(updateOneDataSample(new StatisticsSample(),
						lastSampleTime + ",0,0;", true));
			}
		}
		
		return rows;
	}

	// Single-object form: one command, one column at object index 0, plus padding to the asked
	// count.
	public Collection<StatisticsSample> getStatistics(SystemState system, String command)
	{
		MishmashMapResponse response;
		log.debug("Going to get statistics ...");
		Collection samplesList;
		int i;
		int askedForSamples = 0;
		long samplesTimeDiff = 0;
		MsmsCollectionValue msmsCollectionValue;

		Collection rows = new ArrayList();

		askedForSamples = Integer.parseInt(StorageUtil.getValueFromCommand(command, 
				Constants.STAT_SAMPLES[1]));
		samplesTimeDiff = getSamplesDiffP10(StorageUtil.getValueFromCommand(command, 
				Constants.STAT_UNIT[1]), Integer.parseInt(StorageUtil.getValueFromCommand(command, "interval=")));
		log.debug("Ask for how many samples? " + askedForSamples + ", Diff between samples? " + samplesTimeDiff);

		response = null;
		try {
			response = AdministratorCmd.getInstance().runCommandThroughMSMS(system, command);
		}
		catch (Exception e) {
			log.error("Couldn't run command");
		}
		if (response != null)
		{
			// A non-zero status returns null, while a call that threw leaves response null and
			// returns an empty list without padding.
			if (response.getStatus() != 0) {
				log.error("Couldn't get statistics " + response.getStatusStr());
				return null;
			}
			int samplesLength = 0;
			long lastSampleTime = 0;
			msmsCollectionValue = (MsmsCollectionValue)response.get("stats");

			if (msmsCollectionValue != null)
			{
				samplesList = (Collection)msmsCollectionValue.getValue();
			
				samplesLength = samplesList.size();
				log.debug("Samples Size = " + samplesLength + ", askedForSamples = " + askedForSamples);
	
				//convert the returned samples
				StatisticsSample oneSample = null;
				for (Object object : samplesList) {
					oneSample = updateOneDataSampleP10(0, new StatisticsSample(), (Map)object);
					lastSampleTime = oneSample.getIoTimeMS();
					rows.add(oneSample);
				}
			}
			log.debug("lastSampleTime = " + lastSampleTime + ", samplesTimeDiff = " + samplesTimeDiff + ", samplesLength = " + samplesLength);
			//create dummy samples
			if ((samplesTimeDiff > 10) || (samplesLength == 0))
			{
				for (i=samplesLength; i < askedForSamples; i++)
				{
					lastSampleTime += samplesTimeDiff; 
					rows.add(updateOneDataSample(new StatisticsSample(),
								lastSampleTime + ",0,0;", true));
				}
			}
		}

		log.debug("Returning " + rows.size() + " statistics samples ");
		return rows;
	}

	// Parses text of the form "time,aborted,failed;" followed by optional segments
	// "size,type,state,v1,v2,v3". The first data of a sample sets the values and later data add to
	// them. Callers in this class pass only the first segment, with zeros, to build padding
	// samples.
	private StatisticsSample updateOneDataSample(StatisticsSample oneSample, String sampleData, boolean firstDataInSample)
	{
		String confData[];
		String sampleConf[] = sampleData.split(";");

		confData = sampleConf[0].split(",");
		//if this is the 1st data to be added to the sample - initialize it
		if (firstDataInSample)
		{
			oneSample.setIoTimeMS(Long.parseLong(confData[0].trim()));
			oneSample.setIoAborted(Integer.parseInt(confData[1]));
			oneSample.setIoFailed(Integer.parseInt(confData[2]));
		}
		else
		{
			oneSample.addIoAborted(Integer.parseInt(confData[1]));
			oneSample.addIoFailed(Integer.parseInt(confData[2]));				
		}
	
		for (int j=1; j<sampleConf.length; j++)
		{
			confData = sampleConf[j].split(",");
			//if this is the 1st data to be added to the sample - initialize it
			if (firstDataInSample)
				oneSample.setIOData(0, confData[0], confData[1], confData[2], 
						Integer.parseInt(confData[3]), Integer.parseInt(confData[4]), Integer.parseInt(confData[5]));
			else
				oneSample.addIOData(0, confData[0], confData[1], confData[2], 
						Integer.parseInt(confData[3]), Integer.parseInt(confData[4]), Integer.parseInt(confData[5]));
		}
	
		return oneSample;
	}

	// Fills one object column from a reply map: time, aborts and failures are required, and a
	// missing one makes parsing of null throw. Each IO value is looked up by a composed key, and a
	// missing key is stored as 0.
	private StatisticsSample updateOneDataSampleP10(int objectIndex, StatisticsSample oneSample, Map sampleData)
	{
		String elementName = null;

		oneSample.setIoTimeMS(Long.parseLong(getValueFromMsmsStringValue(sampleData, "time_in_seconds")));
		oneSample.setIoAborted(Integer.parseInt(getValueFromMsmsStringValue(sampleData, "aborts")));
		oneSample.setIoFailed(Integer.parseInt(getValueFromMsmsStringValue(sampleData, "failures")));

		for (int i=0; i < StatisticsSample.IO_TYPES.length; i++) {
			for (int j=0; j < StatisticsSample.IO_STATES.length; j++) {
				// write miss data is skipped
				if ((i == 1) && (j == 2)) 
					continue;  
				for (int k=0; k < StatisticsSample.IO_SIZES.length; k++) {
					// Keys are built from the system-side names, e.g. type, state and size names
					// joined by underscores, then suffixed with _iops, _latency or _throughput.
					elementName = StatisticsSample.IO_TYPES_SYS[i] + "_" + StatisticsSample.IO_STATES_SYS[j] + "_" + StatisticsSample.IO_SIZES_SYS[k];
					oneSample.setIOData(objectIndex, StatisticsSample.IO_SIZES[k], StatisticsSample.IO_TYPES[i], StatisticsSample.IO_STATES[j], 
							getInt(getValueFromMsmsStringValue(sampleData, elementName + "_iops")), getInt(getValueFromMsmsStringValue(sampleData, elementName + "_latency")), 
							getInt(getValueFromMsmsStringValue(sampleData, elementName + "_throughput")));
				}
			}			
		}
		return oneSample;
	}

	// Absent keys read as 0, while a present but non-numeric value still throws
	// NumberFormatException.
	private int getInt(String value) {
		return ((value == null) ? 0 : Integer.parseInt(value));
	}


	// Copies object column 0 of otherSample, for each type, state and size and measures 0 to 2,
	// into column objectIndex of updatedSample.
	private StatisticsSample updateOneDataSampleFromAnotherSample(int objectIndex, StatisticsSample updatedSample, StatisticsSample otherSample, boolean divideByScale)
	{
		for (int i=0; i < StatisticsSample.IO_TYPES.length; i++) {
			for (int j=0; j < StatisticsSample.IO_STATES.length; j++) {
				for (int k=0; k < StatisticsSample.IO_SIZES.length; k++) 
				{
					updatedSample.setIOData(objectIndex, StatisticsSample.IO_SIZES[k], StatisticsSample.IO_TYPES[i], StatisticsSample.IO_STATES[j], 
							otherSample.getIOData(0, k, i, j, 0, 0), otherSample.getIOData(0, k, i, j, 1, 0), 
							otherSample.getIOData(0, k, i, j, 2, 0), divideByScale);
				}
			}
		}
		return updatedSample;
	}


	// Returns null for a missing key. A present value that is not an MsmsStringValue throws
	// ClassCastException.
	private String getValueFromMsmsStringValue(Map msmsData, String key) {
		String value = null;
		Object object = msmsData.get(key);
		if (object != null)
		{
			value = ((MsmsStringValue)object).getValue().toString();
		}
		return value;
	}

	// Unlike the IO parser, every usage key must be present: a missing one makes sampleData.get
	// return null and the cast chain throw NullPointerException.
	private UsageSample updateOneUsageSampleP10(int objectIndex, UsageSample oneSample, Map sampleData)
	{
		oneSample.setIoTimeMS(Long.parseLong(getValueFromMsmsStringValue(sampleData, "time_in_seconds")));
		for (int i=0; i < UsageSample.USAGE_TYPES.length; i++) {
			oneSample.setIOData(objectIndex, UsageSample.USAGE_TYPES[i], 
					Integer.parseInt((String)((MsmsStringValue)sampleData.get(UsageSample.USAGE_TYPES_SYS[i])).getValue()));
		}
		return oneSample;
	}

	// Fetches usage history for one object and lays it on a fixed time grid from the start hour to
	// the end time. Empty UsageSample objects fill slots the reply lacks, and times are stored in
	// seconds although the setter name says MS.
	public Collection getUsage(SystemState system, String command)
	{
		List rows = new ArrayList();
		MishmashMapResponse response = null;
		Collection samplesList;
		MsmsCollectionValue msmsCollectionValue;
		int samplesLength = 0;
		long currentTime, sampleTime;
		UsageSample oneSample;
		log.debug("Going to get usage ...");

		long endMs = -1;
		if (command.contains("endMs="))
		{
			// endMs must be the last parameter: its value is everything after "endMs=", and the
			// command is cut there before sending. The space before it remains, so the start value
			// stays space-terminated.
			endMs = Long.parseLong(command.substring(command.indexOf("endMs=")+6).trim());
			command = command.substring(0, command.indexOf("endMs="));
		}
		
		try {
			response = AdministratorCmd.getInstance().runCommandThroughMSMS(system, command);
		}
		catch (Exception e) {
			log.error("Couldn't run command");
		}
		if (response != null)
		{
			if (response.getStatus() != 0) {
				log.error("Couldn't get statistics " + response.getStatusStr());
				return null;
			}
			msmsCollectionValue = (MsmsCollectionValue)response.get("usage_history");

			if (msmsCollectionValue != null)
			{
				//fill the time range, using empty samples where no sample was returned
				Date startDate = getUsageStartDateFromCommand(command);
				long startTimeInSeconds = startDate.getTime()/1000;

				// With no endMs given, the grid ends at the current system time.
				Date endDate = new Date(endMs > -1 ? endMs : ObjectsHelper.getSystemTimeInMillis());
				long endTimeInSeconds = endDate.getTime()/1000;

				currentTime = startTimeInSeconds;

				samplesList = (List)msmsCollectionValue.getValue();
				Iterator iterator = samplesList.iterator();
				Map currentSample = iterator.hasNext() ? (Map)iterator.next() : null;

				// Steps are one hour, or one day when the span exceeds 32 days (2764800 s). The
				// loop runs while slots remain or samples remain, so samples after the end time
				// are still appended. E.g. start 3600, end 14400 and one sample at 7200 give an
				// empty row at 3600, the sample at 7200 and an empty row at 10800.
				while ((currentTime < endTimeInSeconds) || (currentSample != null)) {
					sampleTime = -1;
					if (currentSample != null)
						sampleTime =  Long.parseLong(getValueFromMsmsStringValue(currentSample, "time_in_seconds"));
					// An empty slot is added when no sample remains or the next sample lies after
					// this slot.
					if ((currentTime < sampleTime) || (sampleTime == -1))
					{
						oneSample = new UsageSample();
						oneSample.setIoTimeMS(currentTime);
						rows.add(oneSample);
					}
					else
					{
						//add the sample
						oneSample = updateOneUsageSampleP10(0, new UsageSample(), currentSample);
						rows.add(oneSample);
						//next sample
						currentSample = iterator.hasNext() ? (Map)iterator.next() : null;
						// A sample earlier than the current slot, e.g. 5000 seen at slot 7200
						// after an empty 3600 row, is added without advancing, so slot 7200 is
						// checked again against the next sample.
						if (currentTime > sampleTime) //sample time was in the next interval/range
							continue;
					} 
					//Add day sample or add hour sample
					currentTime += (endTimeInSeconds - startTimeInSeconds > 32*24*60*60) ? 60*60*24 :  60*60;
				}
			}
		}

		log.debug("Returning " + rows.size() + " statistics usage samples ");
		return rows;
	}

	// The start parameter is in seconds. Minutes and seconds are cleared in the default Calendar
	// time zone, and milliseconds are already zero because the value is whole seconds times 1000.
	private Date getUsageStartDateFromCommand(String command) {
		long startMS = Long.parseLong(getValueOfParamFromCommand(Constants.STAT_START_TIME[1],
				command)) * 1000;		
		Calendar instance = Calendar.getInstance();
		instance.setTimeInMillis(startMS);
		//round down to the full hour
		instance.set(Calendar.MINUTE, 0);
		instance.set(Calendar.SECOND, 0);
		return instance.getTime();
	}



	// The first command's usage list is the base. Each later command's samples are written into
	// column commandIndex of base rows with the same time. If the first call returns null, the
	// result stays null and all others are skipped.
	public Collection getUsageAllObjects(SystemState system, String command)
	{
		String[] commands;
		List<Object> rows = new ArrayList<Object>();
		List<Object> usage;

		commands = command.split(",");

		for (int commandIndex=0; commandIndex < commands.length; commandIndex++)
		{
			if (commandIndex == 0)
			{
				rows = (List<Object>)getUsage(system, commands[commandIndex]);
			}
			else
			{
				usage = (List<Object>)getUsage(system, commands[commandIndex]);
				if ((usage == null) || (rows == null))
					continue;
				//match the samples by their time
				int usageSize = usage.size();
				int usageIndex = 0;
				// Both lists are walked in time order, and the usage index moves only on a match,
				// so one sample missing from the base blocks every later sample of that command.
				for (int i=0; i < rows.size() && usageIndex < usageSize; i++) {
					UsageSample rowsSample = (UsageSample)rows.get(i);
					UsageSample usageSample = (UsageSample)usage.get(usageIndex);
					if (rowsSample.getIoTimeMS() == usageSample.getIoTimeMS())
					{
						addOtherUsageSample(commandIndex, rowsSample, usageSample);
						usageIndex++;
					}
				}
				if (usageIndex < usageSize) //still data to add
				{
					log.warn("Not all usage samples were used ");
				}
			}
		}
		return rows;
	}

	// Copies column 0 of the other sample into column commandIndex, but only when both times are
	// equal.
	private void addOtherUsageSample(int commandIndex, UsageSample usageSample, UsageSample otherSampleToAdd)
	{
		if (usageSample.getIoTimeMS() == otherSampleToAdd.getIoTimeMS())
		{
			//at this point we assume that all categories are in the same place in each sample
			for (int i=0; i < UsageSample.USAGE_TYPES.length; i++)
			{
				usageSample.setIOData(commandIndex, UsageSample.USAGE_TYPES[i], otherSampleToAdd.getIOData(0, i));
			}
		}
		else
			log.warn("Tried to add usage sample for another Not Matching usage sample ");
	}

	// Reads the cache node status once and builds one DataModuleSample per node that has
	// general_status, holding each disk's parameter values by parameter position.
	public Collection getDisksParms(SystemState system)
	{
		String command;
		MishmashMapResponse response;
		Vector<Object> rows = new Vector<Object>();
		Collection cacheList;
		String cacheID, diskID, value, key;
		Map cacheData, statusCacheMap;
		Collection disksList;
		Map disk, iosStats, queues;
		Iterator iterator;
		DataModuleSample oneDMSample;

		log.debug("Going to get disks parm's values ...");
		command = "cache_node_status_get ";

		response = null;
		try {
			response = AdministratorCmd.getInstance().runCommandThroughMSMS(system, command);
		}
		catch (Exception e) {
			log.error("Couldn't run command");
		}
		if (response != null)
		{
			if (response.getStatus() != 0) {
				log.error("Couldn't get statistics " + response.getStatusStr());
				return null;
			}
			MsmsCollectionValue msmsCollectionValue = (MsmsCollectionValue)response.get("cache_node_status");

			if (msmsCollectionValue != null)
			{
				// One timestamp is taken before the loop, so all nodes share the same sample time.
				long samplesTime = ObjectsHelper.getSystemTimeInMillis();
				cacheList = (Collection)msmsCollectionValue.getValue();

				for (Object object : cacheList) {
					cacheData = (Map)object;
					MsmsCollectionValue statusCache = (MsmsCollectionValue)cacheData.get("general_status");
					if (statusCache != null)
					{
						cacheID = getValueFromMsmsStringValue(cacheData, "id");

						oneDMSample = new DataModuleSample();
						oneDMSample.setDm(Integer.parseInt(cacheID));
						oneDMSample.setDiskTimeMS(samplesTime);
						// Only the first entry of general_status, and per disk of ios_stat and
						// queues, is read. A missing disks_status, ios_stat or queues entry throws
						// NullPointerException.
						statusCacheMap = (Map)((List)statusCache.getValue()).get(0);
						MsmsCollectionValue mcv = (MsmsCollectionValue)statusCacheMap.get("disks_status");
						disksList = (List)mcv.getValue();

						iterator = disksList.iterator();
						while (iterator.hasNext()) {
							disk = (Map)iterator.next();
							diskID = getValueFromMsmsStringValue(disk, "id");
							
							MsmsCollectionValue iosStatValue = (MsmsCollectionValue)disk.get("ios_stat");
							iosStats = (Map)((List)iosStatValue.getValue()).get(0);
							
							MsmsCollectionValue queuesValue = (MsmsCollectionValue)disk.get("queues");
							queues = (Map)((List)queuesValue.getValue()).get(0);

							for (int j=0; j<DataModuleSample.DISK_PARMS.length; j++)
							{
								key = DataModuleSample.DISK_PARMS[j];
								// Unused slots are empty. Each disk parameter is looked up in the IO
								// statistics first and in the queue data otherwise; a key missing from
								// both gives null and makes Integer.parseInt throw.
								if (key.length() == 0)
									continue;
								if (iosStats.containsKey(key)) {
									value = getValueFromMsmsStringValue(iosStats, key);
								}
								else {
									value = getValueFromMsmsStringValue(queues, key);
								}
								oneDMSample.setDMData(diskID, j, Integer.parseInt(value));
							}
							
							
						}

						rows.add(oneDMSample);
					}
				}	
			}
		}

		log.debug("Returning " + rows.size() + " data modules samples ");
		return rows;
	}

	// Returns the first object holding more than one name, or -1. Only that one object is expanded
	// into several sub-commands.
	private static int getMultipleObjectIndex(StatisticsObject[] statisticsObjects)
	{
		for (int i=0; i < statisticsObjects.length; i++)
		{
			if (statisticsObjects[i].getObjectsNames().length > 1)
				return i;
		}
		return -1;
	}


	// Registers the objects on the chart before building, so the chart's filter and the command
	// refer to the same selection.
	public static String createCommand(TimeChartObject jChartPanel, StatisticsObject[] statisticsObjects, int timeRange)
	{
		jChartPanel.setChartObjects(statisticsObjects);

		return createCommandP10(jChartPanel, statisticsObjects, getMultipleObjectIndex(statisticsObjects), timeRange);
	}

	public static String createCommand(UsageChartObject jUsageChart, StatisticsObject[] statisticsObjects, int timeRange)
	{
		jUsageChart.setChartObjects(statisticsObjects);
		return createUsageCommandP10(jUsageChart, statisticsObjects, getMultipleObjectIndex(statisticsObjects), timeRange);
	}

	// Builds the time-chart command from the chart filter. A negative timeRange keeps the filter's
	// current range.
	public static String createCommandP10(TimeChartObject jChartPanel, StatisticsObject[] statisticsObjects, int multipleObjectIndex, int timeRange)
	{
		String command = "";
		String commandParameters = "";

		log.debug("timeRange = " + timeRange + ", Module = " + statisticsObjects[0].getObjectName() +
				", GUI-System Gap: " + XIVState.getCurrentSystem().getTimeGap());
		for (int i=0; i < statisticsObjects.length; i++)
		{
			log.debug("Object " + Constants.ST_ALL[i] + " name: " + statisticsObjects[i].getObjectName());
		}

		if (timeRange >= 0) {
			jChartPanel.getChartFilter().setTimeRange(timeRange);
		}

		// Milliseconds become seconds rounded down to a multiple of 100, e.g. 1234567 ms gives
		// 1234 s and then 1200.
		commandParameters += " " + Constants.STAT_START_TIME[1]
		                                                     + jChartPanel.getChartFilter().getStartMS()/1000/100*100;
		commandParameters += " " + Constants.STAT_UNIT[1]
		                                               + jChartPanel.getChartFilter().getUnit();
		commandParameters += " interval=" + jChartPanel.getChartFilter().getItersPerUnit();
		commandParameters += " " + Constants.STAT_SAMPLES[1]
		                                                  + jChartPanel.getChartFilter().getNoUnits();

		return createCommandFromParameters(statisticsObjects, multipleObjectIndex, command,
				commandParameters);
	}

	// Prefixes the statistics command name and adds a filter for each object that is selected and
	// is not the multiple one. When there is a multiple object, one full command per name is
	// built, joined by " , ". Each part therefore repeats all parameters and can be sent alone
	// after a comma split.
	private static String createCommandFromParameters(StatisticsObject[] statisticsObjects, int multipleObjectIndex, String command,
			String commandParameters) {
		commandParameters = Constants.STATISTICS_GET[1] + commandParameters;

		for (int i=0; i < statisticsObjects.length; i++)
		{
			// An object whose name equals its ST_ALL entry means no filter and adds nothing.
			if ((i != multipleObjectIndex) && !statisticsObjects[i].getObjectName().equals(Constants.ST_ALL[i]))
			{
				commandParameters += " " + Constants.ST_PARM[i]
				                                       + StorageUtil.addQuoteToName(statisticsObjects[i].getObjectName());
			}
		}

		//one command per object when multiple objects are selected
		if (multipleObjectIndex >= 0)
		{
			for (int i=0; i < statisticsObjects[multipleObjectIndex].getObjectsNames().length; i++)
			{
				log.debug("Create command " + i + " for " + Constants.ST_ALL[multipleObjectIndex] 
						+ " " + statisticsObjects[multipleObjectIndex].getObjectsNames()[i]);
				command += commandParameters + " " + Constants.ST_PARM[multipleObjectIndex]
				                                                   + StorageUtil.addQuoteToName(statisticsObjects[multipleObjectIndex].getObjectsNames()[i]) + " , "; 
			}
			// Removes the trailing separator left after the last name.
			command = command.substring(0, command.length() - " , ".length());
		}
		// With no multiple object the command is still empty, so the single parameter string is
		// the whole command.
		command = command.equals("") ? commandParameters : command;
		return command;
	}

	// Used by the host rate limit group path, with start time and unit values taken as given from
	// an earlier command, without rounding.
	public static String createCommandP10(long startMS, String statUnit, String interval, String numOfUnits,
			StatisticsObject[] statisticsObjects, int multipleObjectIndex)
	{
		String command = "";
		String commandParameters = "";


		commandParameters += " " + Constants.STAT_START_TIME[1] + startMS;
		commandParameters += " " + Constants.STAT_UNIT[1] + statUnit;
		commandParameters += " interval=" + interval;
		commandParameters += " " + Constants.STAT_SAMPLES[1] + numOfUnits;

		return createCommandFromParameters(statisticsObjects, multipleObjectIndex, command,
				commandParameters);
	}

	/**
	 * @param objectIndex statistics object index
	 * @return the objects table matching the statistics object index, or null if there is none
	 */
	public static Collection<XIVAbstractObject> getTableFromObjectIndex(int objectIndex) {
		// Indices 6 and 7 share the port table, 8 and 9 the target port table. Every index not
		// listed, such as 0, returns null.
		switch(objectIndex) {
		case 1:
			return ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.VOLUME);
		case 2:
			return ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.HOST);
		case 3:
			return ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.TARGET);
		case 6:
		case 7:
			return ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.PORT);
		case 8:
		case 9:
			return ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.TARGET_PORT);
		case 10:
			return ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.POOL);
		case 11:
			return ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.HOST_RATE_LIMIT_GROUP);
		default:
			return null;
		}
	}

	// Builds usage commands only for object positions in ST_USAGE_INDICES, appending the end time
	// to each command for getUsage to strip. Returns null when no object is selected and none is
	// multiple.
	public static String createUsageCommandP10(UsageChartObject jUsageChart, StatisticsObject[] statisticsObjects, int multipleObjectIndex, int timeRange)
	{
		String command = "";
		String returnedCommand;

		log.debug("timeRange = " + timeRange);
		
		boolean anyObjectSelected = false;

		for (int i=0; i < Constants.ST_USAGE_INDICES.length; i++)
		{
			log.debug("Object " + Constants.ST_ALL[Constants.ST_USAGE_INDICES[i]] + " name: " 
					+ statisticsObjects[Constants.ST_USAGE_INDICES[i]].getObjectName());

		}

		String commandParameters = "";

		if (timeRange >= 0) {
			jUsageChart.getChartFilter().setUsageTimeRange(timeRange);
		}
		String endParameter = " endMs=" + jUsageChart.getChartFilter().getEndMS();

		// The usage start is plain seconds, not rounded to 100 as for time charts, since getUsage
		// rounds it to the hour itself.
		commandParameters += " " + Constants.STAT_START_TIME[1]
		                                                     + jUsageChart.getChartFilter().getUsageStartMS()/1000;
		commandParameters = "usage_get " + commandParameters;

		for (int i=0; i < Constants.ST_USAGE_INDICES.length; i++)
		{
			if ((Constants.ST_USAGE_INDICES[i] != multipleObjectIndex) && 
					!statisticsObjects[Constants.ST_USAGE_INDICES[i]].getObjectName().equals(Constants.ST_ALL[Constants.ST_USAGE_INDICES[i]]))
			{
				anyObjectSelected = true;
				// Position 1 of the usage index list uses "vol=" instead of its ST_PARM name, and
				// the multiple object at index 1 gets the same parameter below.
				commandParameters += " " + ((i==1) ? "vol=" : Constants.ST_PARM[Constants.ST_USAGE_INDICES[i]])
				+ StorageUtil.addQuoteToName(statisticsObjects[Constants.ST_USAGE_INDICES[i]].getObjectName());
			}
		}

		//one command per object when multiple objects are selected
		if (multipleObjectIndex >= 0)
		{
			// A multiple selection counts as a selection even if every single-name object is at
			// its ST_ALL value.
			anyObjectSelected = true;
			for (int i=0; i < statisticsObjects[multipleObjectIndex].getObjectsNames().length; i++)
			{
				log.debug("Create command " + i + " for " + Constants.ST_ALL[multipleObjectIndex] 
						+ " " + statisticsObjects[multipleObjectIndex].getObjectsNames()[i]);
				command += commandParameters + " " + ((multipleObjectIndex == 1) ? "vol=" : Constants.ST_PARM[multipleObjectIndex])
				+ StorageUtil.addQuoteToName(statisticsObjects[multipleObjectIndex].getObjectsNames()[i]) + endParameter + " , ";
			}
			command = command.substring(0, command.length() - " , ".length());
		}
		
		if (!anyObjectSelected)
			return null;
		
		// The end time in milliseconds is appended as "endMs=" to every command, which getUsage
		// removes before sending the command and uses as the last slot time.
		returnedCommand = command.equals("") ? commandParameters + endParameter : command;
		return returnedCommand;
	}


	@SuppressWarnings("unused")
	private static int resetRangeToMonth(TimeChartObject jChartPanel) {
		jChartPanel.getChartFilter().resetToMonth();
		XIVDesktop.getInstance().getStatisticsFrame().getTimeRangeSlider().setValue(3);
		return 3;
	}


	private long getSamplesDiff(String unit, int samplesPerUnit)
	{
		if (unit.equals("minute"))
			return 60L/samplesPerUnit;
		else if (unit.equals("hour"))
			return 60L*60/samplesPerUnit;
		else 
			return 60L*60*24/samplesPerUnit;
	}

	// Converts unit and interval to seconds between samples: "minute" gives 60×interval, "hour"
	// 3600×interval, and any other unit is treated as days at 86400×interval.
	private long getSamplesDiffP10(String unit, int interval)
	{
		if (unit.equals("minute"))
			return 60L*interval;
		else if (unit.equals("hour"))
			return 60L*60*interval;
		else 
			return 60L*60*24*interval;
	}


}
