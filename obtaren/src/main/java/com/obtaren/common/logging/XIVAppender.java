package com.obtaren.common.logging;

import com.obtaren.XIVProperties;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.common.util.LoggingOutputStream;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.state.XIVState;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * <p>
 * Title: XIVAppender
 * </p>
 * 
 * <p>
 * Description: XIVGUI's log4j appender
 * </p>
 * 
 * <p>
 * The appender opens a new log file for every system you connect to, and logs
 * messages intended for that system to that log file. This is done regardless
 * if the appender is currently logging for a different system. The format of
 * log file names is as follows: xivGUI_&lt;date&gt;_&lt;system&gt;.log in the
 * logs path, with spaces in the system name replaced by underscores.
 */

public class XIVAppender extends FileAppender implements Runnable {
	private static final Logger _logger = Logger.getLogger(XIVAppender.class);

	private static XIVAppender _instance;

	/**
	 * Threads named "system-<name>" have their messages routed to that system's log.
	 */
	private final String SYSTEM_THREAD_PREFIX = "system-";

	private final String DEFAULT_PATTERN = "%d %-5p (%F:%M.%L) - %m%n";

	private final String DEFAULT_MAX_FILE_SIZE = "5MB";

	private final int DEFAULT_MAX_BACKUP_INDEX = 100;

	public Map<String, XIVRollingFileAppender> _appendersBySystem;

	private BlockingQueue<QueueMessage> _queue;

	private static volatile boolean _isPaused = false;

	private static QueueMessage _lastQueueMessage;

	/**
	 * Main constructor. Creates a new XIVAppender
	 * 
	 */
	public XIVAppender() {
		// The latest instance replaces any earlier one as the one returned by getInstance.
		_instance = this;

		// Synchronized, as the writer thread, a rename and RemoveSystemAppenderThread use it at once.
		_appendersBySystem = Collections.synchronizedMap(new HashMap<String, XIVRollingFileAppender>());
		_queue = new LinkedBlockingQueue<QueueMessage>();
		_lastQueueMessage = null;

		Thread thread = new Thread(this);
		thread.setName("xivlogger-XIVAppender");
		thread.start();
	}

	public static XIVAppender getInstance() {
		return _instance;
	}

	public void append(LoggingEvent event) {
		try {
			// Only enqueues; disk writes happen on the writer thread started in the constructor.
			_queue.put(new QueueMessage(event, XIVState.getCurrentSystem()));
		} catch (InterruptedException ie) {
		}
	}

	private String getNewLogNameBySystem(String system) {
		StringBuilder sb = new StringBuilder();

		sb.append(XIVProperties.getInstance().getLogsPath()).append("xivGUI")
				.append("_").append(StorageUtil.getDefaultDateFormatAsString())
				.append("_").append(spacesToUnderscoresString(system)).append(
						".log");

		return sb.toString();
	}

	private XIVRollingFileAppender createAppender(String system, String fileName)
			throws IOException {
		XIVRollingFileAppender appender = new XIVRollingFileAppender();
		appender.setFile((fileName == null) ? getNewLogNameBySystem(system)
				: fileName);
		appender.setLayout(new PatternLayout(DEFAULT_PATTERN));
		appender.setMaxFileSize(DEFAULT_MAX_FILE_SIZE);
		appender.setMaxBackupIndex(DEFAULT_MAX_BACKUP_INDEX);
		appender.activateOptions();

		return appender;
	}

	/**
	 * This method is called whenever a systems machine name is changed so the
	 * system log can follow the system's name
	 * 
	 * @param oldSystemName -
	 *            the original machine name
	 * @param newSystemName -
	 *            the new machine name
	 * @return true only if the system's log was found and renamed
	 */
	public boolean renameSystem(String oldSystemName, String newSystemName) {
		try {
			if (!_appendersBySystem.containsKey(oldSystemName))
				return false;
			XIVRollingFileAppender oldSystemAppender = _appendersBySystem
					.get(oldSystemName);
			
			//Add the new appender before the thread resumes, so the old appender
			//won't be called while appendersBySystem has no appender for messages
			//that will be called for the new name.
			_appendersBySystem.put(newSystemName, oldSystemAppender);
			
			String oldFileName = oldSystemAppender.getFile();
			// Assumes the file name ends with the old system name plus ".log", e.g. "x_old
			// sys.log" minus 11 chars leaves "x_".
			int charsToRemove = oldSystemName.length() + ".log".length();
			int endIndex = oldFileName.length() - charsToRemove;
			String partialNewFileName = oldFileName.substring(0, endIndex);
			String newFileName = partialNewFileName + 
					spacesToUnderscoresString(newSystemName) +".log";

			// Pausing stops the writer thread from logging into the appender while its file is
			// renamed.
			pauseThread(oldSystemAppender);
			
			File logFile = new File(oldFileName);
			if(logFile.exists()){
				// The rename result is not checked; the new appender opens newFileName either way.
				logFile.renameTo(new File( newFileName));
			}
			
			XIVRollingFileAppender newSystemAppender = createAppender(
					newSystemName, newFileName);
			_appendersBySystem.put(newSystemName, newSystemAppender);
			resumeThread();
			
			//Removing the old entry in the appenders map, so that if the same
			//system will be changed to the old name later, the correct
			//appender will be called.
			_appendersBySystem.remove(oldSystemName);
			return true;
		} catch (IOException e) {
			// On failure both names are dropped, so the next message recreates a fresh appender.
			_appendersBySystem.remove(newSystemName);
			_appendersBySystem.remove(oldSystemName);
			resumeThread();
			_logger.error(new XIVLogMessage("Main",
					"XIVLogger - couldn't create an appender for system "
							+ newSystemName + "..."));
			return false;
		}
	}
	
	public static String spacesToUnderscoresString(String str){
		return str.replace(' ', '_');
	}

	/**
	 * Attempts to find the system name the message is intended for. This can be
	 * done in three ways. 1) If the message can display which system it's
	 * associated with, 2) If the thread's name contains the system's name, and
	 * 3) If nether of the above, then get the current system. Otherwise "Main"
	 * is used.
	 * 
	 * @param message
	 * @return String - the system name the message is associated with
	 */
	private String extractCurrentSystem(QueueMessage message) {
		// we grab the system from the message or the thread name (only if this
		// thread were created by us)
		String system;

		String currentThreadName = message.getEvent().getThreadName();

		// Resolution order matters: an explicit system on the message wins over the thread name
		// and the current system.
		if (message.getEvent().getMessage() != null
				&& message.getEvent().getMessage() instanceof XIVLogMessage) {
			// case 1 - the message can tell what system it's associated with
			system = ((XIVLogMessage) message.getEvent().getMessage())
					.getSystemName();
		} else if (currentThreadName.startsWith(SYSTEM_THREAD_PREFIX)) {
			// case 2 - the thread's name can tell what system it's associated
			// with.
			system = currentThreadName.substring(SYSTEM_THREAD_PREFIX.length());
		} else if(message.getCurrentSystem() != null){
			//case 3 - get the current system from the XIVState
			system = message.getCurrentSystem().getMachineName();
		} else {
			system = "Main";
		}

		return system;
	}

	public void run() {
		while (true) {
			// While paused this loop spins without blocking until resumeThread clears the flag.
			if (!_isPaused) {
				try {
					_lastQueueMessage = _queue.take();
					// allows only the thread to log to disk if it's not paused
					if (!_isPaused) {
						handleQueueMessage(_lastQueueMessage);
						_lastQueueMessage = null;
					}
				} catch (InterruptedException ie) {
				}
			}
		}
	}

	private void handleQueueMessage(QueueMessage message) {
		String system = extractCurrentSystem(message);
		try {
			// The first message for a system creates its log file.
			if (!_appendersBySystem.containsKey(system)) {
				XIVRollingFileAppender appender = createAppender(system, null);
				_appendersBySystem.put(system, appender);
			}

			XIVRollingFileAppender appender = _appendersBySystem.get(system);
			
			//do not call append() if this appender was closed
			if(!appender.isClosed()){
				XIVLoggingEvent event = new XIVLoggingEvent(message.getEvent(),
						message.getTimeStamp(), message.getStackTrace());
				appender.append(event);
			}
		} catch (IOException ioe) {
			_logger.error(new XIVLogMessage("Main",
					"XIVLogger - couldn't create an appender for system "
							+ system + "..."));
		}
	}
	
	/**
	 * @param appender the appender to be paused (closed)
	 */
	private void pauseThread(XIVRollingFileAppender appender){
		_isPaused  = true;
		appender.close();
	}

	private void resumeThread() {
		// handle the last message if in the middle of a system change
		if (_lastQueueMessage != null) {
			// Runs on the renaming thread, after the new appender is in the map, so the held
			// message goes to the new file.
			handleQueueMessage(_lastQueueMessage);
			_lastQueueMessage = null;
		}

		_isPaused = false;
	}

	/**
	 * Removes the given system's file appender in a separate thread
	 *
	 */
	public void removeSystemAppender(String system) {
		// Deferred removal; see RemoveSystemAppenderThread.
		new RemoveSystemAppenderThread(_appendersBySystem, system).start();
	}
	/**
	 * @param prefix - this will be a prefix to 
	 * the log name, such as Exceptions or GUI
	 */
	public static void configureLogger(String prefix, String configurationFile) {
		StringBuilder sb = new StringBuilder();
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");	        
		sb.append(XIVProperties.userLogsPath).append(prefix).append("_")
				.append(dateFormat.format(new Date())).append(".log");

		// Log file (log4j.properties): directory and filename
		System.setProperty("logFile.fullName", sb.toString());		

		StringBuilder sb2 = new StringBuilder();
		sb2.append(XIVProperties.userLogsPath).append("server.log");

		System.setProperty("serverlogFile.fullName", sb2.toString());

		JwsResourcesUtil.configurePropertyConfigurator(XIVProperties.installPropertiesPath+configurationFile);	

	    //last resort for exception handling - all exceptions that causes the program
	    //to exit, will be printed to the console by java. By using this printStream,
	    //we will store these messages in the log4j instead of on the console
		System.setErr(new PrintStream(new LoggingOutputStream(Logger
				.getRootLogger(), Level.WARN), true));
	}	
}
