/*
 * Configures the Xcli logger, then starts a new Xcli, passing false.
 */
package com.obtaren.windows.xcli;

import com.obtaren.common.logging.XIVAppender;

public class xcliSingle {

	public static void main(final String[] args) {
		XIVAppender.configureLogger("Xcli", "log4j-xcli.lcf");
		Xcli.getInstance().startNewXcli(args, false);
	}
}
