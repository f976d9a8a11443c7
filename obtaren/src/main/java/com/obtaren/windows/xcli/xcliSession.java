/*
 * Configures the Xcli logger, then starts a new Xcli, passing true.
 */
package com.obtaren.windows.xcli;

import com.obtaren.common.logging.XIVAppender;

public class xcliSession {

	public static void main(String[] args) {
		XIVAppender.configureLogger("Xcli", "log4j-xcli.lcf");
		Xcli.getInstance().startNewXcli(args, true);
	}
}
