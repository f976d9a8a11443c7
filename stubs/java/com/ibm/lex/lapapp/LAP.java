/*
 * Stand-in for the licence-acceptance library's LAP: holds the folder with the licence texts
 * ("-l") and the folder where the user's answer is recorded ("-s"). The licence is valid only
 * once the user has accepted it in this instance's JLAP; nothing else sets that.
 */
package com.ibm.lex.lapapp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;

public abstract class LAP {

	private static final int DECLINED = 0;
	private static final int ACCEPTED = 1;

	private File licenseFolder;
	private File statusFolder;
	private boolean accepted;

	protected LAP() {
	}

	public LAP(String[] args) {
		for (int i = 0; i + 1 < args.length; i += 2) {
			if ("-l".equals(args[i])) {
				licenseFolder = new File(args[i + 1]);
			} else if ("-s".equals(args[i])) {
				statusFolder = new File(args[i + 1]);
			}
		}
	}

	public abstract void doLAP();

	/** Told of each change of status (1 accepted, 0 declined, -1 none yet); does nothing here. */
	public void statusChanged(int status) {
	}

	public boolean licenseIsValid() {
		return accepted;
	}

	File getLicenseFolder() {
		return licenseFolder;
	}

	/** Records the user's answer, in memory and in the status folder's "status" file. */
	void record(boolean accept) {
		accepted = accept;
		if (statusFolder != null) {
			statusFolder.mkdirs();
			try (Writer out = new FileWriter(new File(statusFolder, "status"))) {
				out.write((accept ? "accepted " : "declined ") + new Date() + "\n");
			} catch (IOException e) {
				System.err.println("Can't record the license answer in " + statusFolder + ": " + e.getMessage());
			}
		}
		statusChanged(accept ? ACCEPTED : DECLINED);
	}
}
