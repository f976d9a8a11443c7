/*
 * Runs support-log commands on a system through MishmashManager and reads the replies. runCommand
 * sends a command string for the system's unique id and returns the response, or null if the call
 * threw. Every other command method builds its command text, calls runCommand, then checks the
 * status and reads named keys from the response. Listing files and reading progress both walk the
 * name/value maps of the first collection value in the response. getLastLocalSupportLogFile
 * differs: it looks for a recent file on the local disk instead of calling the system.
 */
package com.obtaren.common.util;

import com.obtaren.XIVProperties;
import com.obtaren.common.objects.SystemConfigEntry;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.core.common.util.MsmsCollectionValue;
import com.obtaren.manager.MishmashManager;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SupportLogsUtil
{
	private final static Logger log = Logger.getLogger(SupportLogsUtil.class);


	/**
	 * Only the starting capacity of the file list; the vector grows past it when a higher file
	 * index arrives.
	 */
	private static final int MAX_SUPPORT_LOGS_FILE = 5;

	public static final String LOGS_ZIPPED_FILE_NAME = "Gui_Logs_";

	public final static SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd_HHmm");

	/**
	 * Yields 0 when the response is null or has no "file_size" key.
	 */
	private static int getLogFileSize(MishmashMapResponse mishmashResponsePackedData)
	{
		return getLogFileSizeFromXmlResult(mishmashResponsePackedData);
	}

	/**
	 * Any exception is logged without its details and swallowed, so a null return is the only sign
	 * of a failed call, and every caller has to handle it.
	 */
	public static MishmashMapResponse runCommand(SystemState selectedSystem, String command)
	{
		log.debug("Going to run command...");

		MishmashMapResponse mishmashResponsePackedData = null;

		try
		{
			mishmashResponsePackedData = MishmashManager.getInstance().performCall(selectedSystem.getUniqueId(), command);
		}
		catch (Exception e)
		{
			log.error("Couldn't run command");
		}

		return mishmashResponsePackedData;
	}

	/**
	 * True only for a non-null response whose status is 0.
	 */
	private static boolean getResultRcSuccessful(MishmashMapResponse mishmashResponsePackedData)
	{
		if (mishmashResponsePackedData == null)
		{
			return false;
		}
		if (mishmashResponsePackedData.getStatus() != 0)
		{
			log.debug("Bad RC from system ");
			return false;
		}

		return true;
	}

	private static int getLogFileSizeFromXmlResult(MishmashMapResponse mishmashResponsePackedData)
	{
		if (mishmashResponsePackedData == null)
		{
			return 0;
		}

		if (!mishmashResponsePackedData.containsKey("file_size"))
		{
			return 0;
		}

		// The value is cast to String and parsed, so "1048576" gives 1048576; a non-numeric value
		// throws NumberFormatException, which is not caught here.
		String fileSizeStr = (String) mishmashResponsePackedData.get("file_size").getValue();
		return Integer.valueOf(fileSizeStr);
	}

	private static String getLogFileDataFromXmlResult(MishmashMapResponse mishmashResponsePackedData)
	{
		if (mishmashResponsePackedData == null)
		{
			return null;
		}

		if (!mishmashResponsePackedData.containsKey("fragment"))
		{
			return null;
		}

		return (String) mishmashResponsePackedData.get("fragment").getValue();
	}

	/**
	 * Returns null when the call fails; otherwise each entry named file_N is placed at index N.
	 */
	public static String[] getLogFilesList(SystemState selectedSystem)
	{
		MishmashMapResponse mishmashResponsePackedData = runCommand(selectedSystem, "system_logs_get_status");

		String file_prefix = "file_";

		if (!getResultRcSuccessful(mishmashResponsePackedData))
		{
			return null;
		}

		Vector<String> fileList = new Vector<String>(MAX_SUPPORT_LOGS_FILE);

		Collection<Map<String, IMsmsParameterValue>> objDatas;

		// With no collection value in the response, the loop ends and an empty array is returned
		// rather than null.
		for (Object obj : mishmashResponsePackedData.values())
		{
			if (!(obj instanceof IMsmsParameterValue))
			{
				continue;
			}
			IMsmsParameterValue param = (IMsmsParameterValue) obj;

			if (!(param instanceof MsmsCollectionValue))
			{
				continue;
			}

			MsmsCollectionValue mishmashResponsePackedStringValuesCollection = (MsmsCollectionValue) param;

			@SuppressWarnings("unchecked")
			Collection<Map<String, IMsmsParameterValue>> objDatasTmp = (Collection<Map<String, IMsmsParameterValue>>) mishmashResponsePackedStringValuesCollection.getValue();

			objDatas = objDatasTmp;

			for (Map<String, IMsmsParameterValue> data : objDatas)
			{
				if (data.containsKey("name") && data.containsKey("value"))
				{
					String fieldName = data.get("name").getValue().toString();

					if (fieldName.startsWith(file_prefix))
					{
						try
						{
							// For example, "file_2" gives index 2; a suffix like "file_x" throws
							// NumberFormatException, which the catch below logs before going on to
							// the next entry.
							int index = new Integer(fieldName.replaceFirst(file_prefix, ""));
							String fileName = data.get("value").getValue().toString();
							// Entries valued "n/a" are skipped, which leaves gaps: file_0=a and
							// file_2=b with file_1=n/a give {a, null, b}.
							if (!fileName.equals("n/a"))
							{
								// Grow the vector so the index fits
								if (index + 1 > fileList.size())
								{
									// setSize pads the new slots with null, so the returned array
									// can hold nulls.
									fileList.setSize(index + 1);
								}

								fileList.setElementAt(fileName, index);
							}
						}
						catch (NumberFormatException e)
						{
							log.error("Couldn't parse support log file number, skipping to the next one.");
						}
					}
				}
			}

			break; // Only the first parameter collection is read
		}
		return fileList.toArray(new String[fileList.size()]);
	}

	public static File getLastLocalSupportLogFile()
	{
		// The system id comes from XIVState.getCurrentSystem(), not from a parameter, so this
		// always looks up the current system.
		String path = XIVProperties.getInstance().getProperty("xray_logs_local_path");
		String systemId = getFullSystemId(XIVState.getCurrentSystem());
		List<File> filesLMT = FileUtil.getLastFilesModified(path, "retrieved_system_xray_"
			+ systemId, 1);

		// If the retrieved file is newer than a week, then we take it.
		long timePassed;
		if (filesLMT.size() > 0)
		{
			File file = filesLMT.get(0);
			timePassed = System.currentTimeMillis() - file.lastModified();
			// 604800 seconds is 7 × 24 × 3600; a file last modified 3 days ago (259200 s) is
			// returned, and one 8 days old gives null.
			if ((timePassed / 1000) < 604800L)
			{
				return file;
			}
		}

		return null;
	}

	/**
	 * Concatenates the trimmed type, model and serial with no separator, so type "T", model "M"
	 * and serial "S" give "TMS".
	 */
	private static String getFullSystemId(SystemState selectedSystem)
	{
		String sysSerial = selectedSystem.getSystemProperty(SystemConfigEntry.ConfigNames.MACHINE_SERIAL_NUMBER.toString()).trim();
		String sysModel = selectedSystem.getSystemProperty("machine_model").trim();
		String sysType = selectedSystem.getSystemProperty("machine_type").trim();
		return sysType + sysModel + sysSerial;
	}
	
	/**
	 * Replaces every character outside 0-9, a-z, A-Z, '-' and '_' with '_', so the length is kept:
	 * "a b.c" becomes "a_b_c". The legal characters are all distinct, so each input character
	 * appends exactly once. A null name throws NullPointerException.
	 */
	public static String getSafeFileName(String name)
	{
		char[] legalChars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-_".toCharArray();
		char[] ca = name.toCharArray();
		StringBuilder newName = new StringBuilder();
		for (char c : ca)
		{
			boolean isLegal = false;
			for (char l : legalChars)
				if (c == l)
				{
					newName.append(l);
					isLegal = true;
				}
			if (!isLegal)
				newName.append("_");

		}
		return newName.toString();
	}


	// system_logs_collect
	public static String collectSupportLogs(SystemState selectedSystem)
	{
		// Returns the status text only on a non-zero status; null means either success or a failed
		// call, and the two cannot be told apart here.
		MishmashMapResponse mishmashResponsePackedData = runCommand(selectedSystem, "system_logs_collect");

		if (mishmashResponsePackedData != null)
		{
			if (mishmashResponsePackedData.getStatus() != 0)
			{
				return mishmashResponsePackedData.getStatusStr();
			}
		}

		return null;
	}

	// system_logs_stop_collection
	public static String stopCollectingSupportLogs(SystemState selectedSystem)
	{
		// Same contract as collectSupportLogs: status text on a non-zero status, null on success
		// or when the call failed.
		MishmashMapResponse mishmashResponsePackedData = runCommand(selectedSystem, "system_logs_stop_collection");

		if (mishmashResponsePackedData != null)
		{
			if (mishmashResponsePackedData.getStatus() != 0)
			{
				return mishmashResponsePackedData.getStatusStr();
			}
		}

		return null;
	}

	// system_logs_get_status
	public static int getSupportLogsCollectionPercentOfProgress(SystemState selectedSystem)
	{
		MishmashMapResponse mishmashResponsePackedData = runCommand(selectedSystem, "system_logs_get_status");

		// -2 is returned when the call fails or no "progress" entry is found; -1 and -3 are
		// returned below for failure messages.
		int percentOfProgress = -2;

		if (!getResultRcSuccessful(mishmashResponsePackedData))
		{
			return percentOfProgress;
		}

		Collection<Map<String, IMsmsParameterValue>> objDatas;

		for (Object obj : mishmashResponsePackedData.values())
		{
			if (!(obj instanceof IMsmsParameterValue))
			{
				continue;
			}
			IMsmsParameterValue param = (IMsmsParameterValue) obj;

			if (!(param instanceof MsmsCollectionValue))
			{
				continue;
			}

			MsmsCollectionValue mishmashResponsePackedStringValueCollection = (MsmsCollectionValue) param;

			@SuppressWarnings("unchecked")
			Collection<Map<String, IMsmsParameterValue>> objDatasTmp = (Collection<Map<String, IMsmsParameterValue>>) mishmashResponsePackedStringValueCollection.getValue();

			objDatas = objDatasTmp;

			for (Map<String, IMsmsParameterValue> data : objDatas)
			{
				if (data.containsKey("name") && data.containsKey("value"))
				{
					String fieldName = data.get("name").getValue().toString();
					String fieldValue = data.get("value").getValue().toString();

					if (fieldName.equals("progress"))
					{
						// Integer.decode also reads "0x" hex and treats a leading 0 as octal
						// ("010" gives 8); a non-numeric value throws, and that is not caught.
						percentOfProgress = Integer.decode(fieldValue);
					}
					else if (fieldName.equals("message"))
					{
						// A matching message returns at once and drops any progress already read,
						// so the message wins whichever order the entries come in.
						if (fieldValue.startsWith("system logs collection failed") || fieldValue.startsWith("There were too many errors. XRAY aborted"))
						{
							return -1;
						}
						else if (fieldValue.startsWith("Collector process died"))
						{
							return -3;
						}
					}
				}
			}

			break; // Only the first parameter collection is read
		}
		return percentOfProgress;
	}

	/**
	 * Returns an Object: the status String on a non-zero status, otherwise an Integer size, which
	 * is 0 when the call failed or "file_size" is missing. logFileName is appended right after
	 * command, so command must supply any separator.
	 */
	public static Object getLogFileSize(SystemState selectedSystem, String command, String logFileName)
	{
		MishmashMapResponse mishmashResponsePackedData = runCommand(selectedSystem, command + logFileName);

		if (mishmashResponsePackedData != null)
		{
			if (mishmashResponsePackedData.getStatus() != 0)
			{
				return mishmashResponsePackedData.getStatusStr();
			}
		}

		return getLogFileSize(mishmashResponsePackedData);
	}

	public static Vector<String> getNextLogFileDataFragment(SystemState selectedSystem, String command, Vector<Object> params)
	{

		// Expects exactly [Integer beginning, Integer size, String name]; any other count returns
		// null, and wrong element types throw ClassCastException.
		if (params.size() != 3)
		{
			return null;
		}

		int beginning = (Integer) params.get(0);
		int size = (Integer) params.get(1);
		String logFileName = (String) params.get(2);

		return getNextLogFileDataFragment(selectedSystem, command, beginning, size, logFileName);
	}

	public static Vector<String> getNextLogFileDataFragment(SystemState selectedSystem, String command, int beginning, int size, String logFileName)
	{
		Vector<String> result = new Vector<String>();
		// For example, beginning 0, size 4096 and name "x.log" send command + " beg=0 size=4096
		// file=x.log"; an empty name leaves out the file part, and a null name throws.
		String params = " beg=" + beginning + " size=" + size;

		if (!logFileName.equals(""))
		{
			params += " file=" + logFileName;
		}

		MishmashMapResponse mishmashResponsePackedData = runCommand(selectedSystem, command + params);

		// Element 0 is the status text, or "" on success; when the call failed, this entry is
		// skipped.
		if (mishmashResponsePackedData != null)
		{
			if (mishmashResponsePackedData.getStatus() != 0)
			{
				result.add(mishmashResponsePackedData.getStatusStr());
			}
			else
			{
				result.add("");
			}
		}

		// Always added, so a failed call yields a single-element vector holding null instead of
		// two elements.
		result.add(getLogFileDataFromXmlResult(mishmashResponsePackedData));

		return result;
	}
}
