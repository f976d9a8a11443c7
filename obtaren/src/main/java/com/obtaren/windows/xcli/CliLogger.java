/*
 * Appends timestamped lines to one log file in the configured logs folder, and rotates the file
 * once it grows too large. Every instance shares the static File and Writer. Each constructor
 * calls initialLog, which creates the file if it is absent, rotates it if it is over the size
 * limit, and opens an appending writer only when none is open yet. log() writes "time: className:
 * message", flushes at once, and ignores any failure.
 */
package com.obtaren.windows.xcli;

import com.obtaren.XIVProperties;
import com.obtaren.common.TimeFunctions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class CliLogger {
	
	/**
	 * The limit is in bytes, because it is compared with File.length().
	 */
	private static long	LOG_MAX_SPACE    		 	= 1024;
	private static String LOG_PATH    				= XIVProperties.getInstance().getLogsPath();
	private static String LOG_NAME    				= "xcliLog";
	private static String LOG_NAME_EXTENTION    	= ".log";
	private static int    LOG_FILES_NUM    			= 10;
	private static File log = new File(LOG_PATH + LOG_NAME + LOG_NAME_EXTENTION);
	private static Writer output = null;
	
	private static void replaceLogs() {
		try
		{
			// The shared writer is closed and set to null before renaming, so the file is not held
			// open, and so initialLog opens a new writer on the fresh file afterwards.
			if (output != null)
			{
				output.close();
				output = null;
			}
			// The loop counts down so that each file moves to index i+1 before a lower one takes
			// its name: xcliLog9.log goes to xcliLog10.log first, and xcliLog.log goes to
			// xcliLog1.log last.
			for (int i = LOG_FILES_NUM -1; i >= 0; i--)
			{
				File log = new File(LOG_PATH + LOG_NAME + (i>0 ? Integer.toString(i) : "") + LOG_NAME_EXTENTION);
				if (log.exists())
				{
					File toLog = new File(LOG_PATH + LOG_NAME + Integer.toString(i+1) + LOG_NAME_EXTENTION);
					// Any file already holding the target name is deleted before the rename.
					toLog.delete();
					log.renameTo(toLog);
				}
			}
			log.createNewFile();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	private static void initialLog() throws IOException {
			if (!log.exists())
			{
				log.createNewFile();
			}
			else 
			{
				if (log.length() > LOG_MAX_SPACE)
				{
					replaceLogs();
				}
			}
			if (output == null)
			{
				output = new BufferedWriter(new FileWriter(log,true));	
			}
	}
	
	private String className = "";
	
	public CliLogger(String className)
	{
		this.className = className;
		try
		{
			initialLog();
		}
		catch (IOException e)
		{

		}
	}
	
	public void log(String string)
	{
		try
		{
			output.append(TimeFunctions.getTime() + ": " + className + ": " + string + "\n");
			output.flush();
		}
		catch (Exception e)
		{
		}
	}
}
