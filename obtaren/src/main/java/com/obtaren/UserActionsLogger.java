/*
 * Appends user actions to a log file under the configured logs path. Each line is prefixed with a
 * local timestamp, and the file name is built from XIVState.commandsLogTime.
 */
package com.obtaren;

import com.obtaren.common.util.FileUtil;
import com.obtaren.state.XIVState;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UserActionsLogger {

	private UserActionsLogger() {
		super();
	}

	private static void writeString(String text) {
		final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
		// Each call builds its own formatter, so no SimpleDateFormat instance is shared between
		// callers.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		Calendar calendar = Calendar.getInstance();
		FileUtil.saveFile(	XIVProperties.getInstance().getLogsPath() + "guiUserActions_" + XIVState.commandsLogTime + ".log",
							sdf.format(calendar.getTime()) + " " + text,
							true);
	}

	public static void appendText(String text) {
		writeString(text);
	}

}
