/*
 * Runs a background loop that refreshes the size limit, sums the regular files directly inside the
 * user logs directory, and deletes files once that sum reaches the limit, until the total is about
 * ninety percent of it. Each pass calls reSetMaxDirSize first, because clearDirToDesiredSize reads
 * the target it computes. The deletion order comes from two sorts: oldest first, then files whose
 * names contain Xcli or XIVTop moved ahead, each group keeping its age order.
 */
package com.obtaren.common.logging.threads;

import com.obtaren.XIVProperties;
import com.obtaren.common.logging.XIVLogMessage;
import com.obtaren.state.XIVState;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.log4j.Logger;

/**
 * Make sure the logs directory doesn't exceed a pre-defined size
 */
public class XIVLoggerMaintainDirSizeThread extends Thread {
	private static final Logger logger = Logger.getLogger(XIVLoggerMaintainDirSizeThread.class);
	
	private final static float CLEAN_PERCENTAGE = 10;
	private final static int CHECKING_INTERVAL = 15; //mins
	private long _maxDirSizeBytes;
	private long _requestedDirSizeBytes;
	/**
	 * Set once when the thread is constructed, 15 minutes is 900,000 ms; only the size limit is
	 * refreshed on each pass.
	 */
	private long _checkInterval = minsToMillis(CHECKING_INTERVAL);
	private String _logsDir = XIVProperties.userLogsPath;

	public XIVLoggerMaintainDirSizeThread() {
		super("xivlogger-MaintainDirSize");
	}
	
	@Override
	public void run() {
		try {
			XIVProperties.getInstance();
			// The loop ends only when sleep is interrupted; the InterruptedException is swallowed
			// and the thread returns.
			while (true) {
				reSetMaxDirSize();
				long dirSizeBytes = getDirSize();
				if (dirSizeBytes >= _maxDirSizeBytes) {
					this.clearDirToDesiredSize(dirSizeBytes);
				}
				Thread.sleep(_checkInterval);
			}
		} catch (InterruptedException ie) {}
	}
	
	/**
	 * Get the logs directory size
	 * @return
	 */
	private long getDirSize() {
		File dir = new File(_logsDir);
		if (!dir.exists()) {
			logger.error(new XIVLogMessage("Main", "The given logs directory '"+_logsDir+"' does not exist"));
			return 0;
		}
		return getDirSizeWOSubs(dir);
	}
	
	/**
	 * Only direct children that are regular files count, so subdirectories and their contents add
	 * nothing to the total.
	 */
	private long getDirSizeWOSubs(File dir) {
		long size = 0;
	    File[] subFiles = dir.listFiles();
	    for (File file : subFiles) {
	    	if (file.isFile()) {
	    		size += file.length();
	    	}
	    }
	    return size;
	}
	
	private void reSetMaxDirSize() {
		// The limit is read in megabytes on every pass, so a changed setting takes effect at the
		// next check; for example, 100 MB becomes 104,857,600 bytes.
		this._maxDirSizeBytes = megabytesToBytes(XIVState.getS_logFolderSize());
		// This must follow the line above, since getRequestedDirSize reads _maxDirSizeBytes; with
		// a 100 MB limit the target is about 94,371,840 bytes.
		this._requestedDirSizeBytes = getRequestedDirSize();
	}

	private long megabytesToBytes(long size) {
		return size * 1024 * 1024;
	}
	
	private long minsToMillis(int mins) {
		return mins * 60 * 1000;
	}
	
	private long getRequestedDirSize() {
		return (long) (_maxDirSizeBytes * 0.9f);
	}
	
	/**
	 * A comparator for files by the last modified date
	 *
	 */
	class ReveresedLastModifiedComparator implements Comparator<File> {
		@Override
		public int compare(File o1, File o2) {
			if (o1.lastModified() == o2.lastModified()) {
				return 0;
			}
			// Older timestamps compare as smaller, so an ascending sort places the oldest files
			// first.
			return (o1.lastModified() > o2.lastModified() ? 1 : -1);
		}
	}
	
	class TopAndXCLIComparator implements Comparator<File> {
		@Override
		public int compare(File o1, File o2) {
			String o1LowerCase = o1.getName().toLowerCase();
			String o2LowerCase = o2.getName().toLowerCase();
			
			String xcliLowerCase = "Xcli".toLowerCase();
			String xivtopLowerCase = "XIVTop".toLowerCase();
			
			boolean o1ContainsString = o1LowerCase.contains(xcliLowerCase) || o1LowerCase.contains(xivtopLowerCase);
			boolean o2ContainsString = o2LowerCase.contains(xcliLowerCase) || o2LowerCase.contains(xivtopLowerCase);
			
			// return equal if both or neither o1 nor o2 contain the string.
			// otherwise move the one that contains it to be first.
			if ((!o1ContainsString && !o2ContainsString) || 
					(o1ContainsString && o2ContainsString)) {
				// Returning 0 for ties lets the stable object sort keep the age order from the
				// first sort within each group.
				return 0;
			} else if (!o1ContainsString && o2ContainsString) {
				return 1;
			} else {
				return -1;
			}
		}
	}
	

	/**
	 * Clear the logs directory size to the requested size
	 * @param currentSize
	 */
	public void clearDirToDesiredSize(long currentSize) {
		if (_requestedDirSizeBytes >= currentSize) {
			return;
		}
		// get the files
		File dir = new File(_logsDir);
		if (!dir.exists()) {
			logger.error(new XIVLogMessage("Main", "The given logs directory '"+_logsDir+"' does not exist"));
			return;
		}
		File[] files = dir.listFiles();
		// sort by Last Modification date
		Arrays.sort(files,new ReveresedLastModifiedComparator());
		// clear all the files with Xcli or XIVTop to be 1st
		Arrays.sort(files, new TopAndXCLIComparator());

		// Stops as soon as the running size is at or below the target, so later files are never
		// touched.
		for (int i=0; i<files.length && currentSize > _requestedDirSizeBytes; i++) {
			File file = files[i];
			if (!file.canWrite()) {
				logger.warn(new XIVLogMessage("Main", "File '"+file.getName()+"' is write-protected and can not be deleted"));
				continue;
			}
			if (file.isDirectory() && file.list().length > 0) {
				logger.warn(new XIVLogMessage("Main", "Directory '"+file.getName()+"' is not empty and can not be deleted"));
				continue;
			}
			// The length is read before the delete because a removed file reports 0; a failed
			// delete leaves currentSize unchanged, and the loop moves on to the next candidate.
			long length = file.length();
			boolean success = file.delete();
			if (success) {
				currentSize -= length;
				logger.debug(new XIVLogMessage("Main", "File '"+file.getName()+"' was deleted successfully"));
			} else {
				logger.error(new XIVLogMessage("Main", "Couldn't delete log file '"+file.getName()+"'"));
			}
		}
	}
}
