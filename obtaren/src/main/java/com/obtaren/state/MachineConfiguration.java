package com.obtaren.state;

import com.obtaren.common.Constants;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * The configuration of the workstation the program runs on, read once at start-up from
 * properties/machine-configuration.properties in the install folder. A missing file leaves every
 * setting off. The file may hold:
 * <ul>
 * <li>development_team=true: this is a development-team workstation (quick login, extra xcli
 * flags);</li>
 * <li>user.NAME=PASSWORD: the quick-login users of such a workstation.</li>
 * </ul>
 * It also holds what the program learns about the systems' and the GUI's versions.
 */
public class MachineConfiguration {

	private static final Logger log = Logger.getLogger(MachineConfiguration.class);

	public static final String FILE_NAME = "machine-configuration.properties";
	private static final String DEVELOPMENT_TEAM = "development_team";
	private static final String USER_PREFIX = "user.";

	/** The max LUNs attribute of defs_get: before 10.1, and from 10.1 on. */
	public static final String[] MAX_LUNS_ATT = { "MAX_EXTERNAL_LUNS", "MAX_EXPOSED_LUNS" };

	/** The newest GUI version found on the updates site, null until it was checked. */
	public static String GUI_LATEST_VERSION = null;

	private static final Properties configuration = new Properties();

	public static synchronized void load() {
		// Cleared first, so a reload that finds no file leaves every setting off and keeps nothing
		// from the earlier load.
		configuration.clear();
		String path = Constants.USER_DIR + Constants.OS_DELIMITER + Constants.PROPERTIES_DIR + Constants.OS_DELIMITER + FILE_NAME;
		try (InputStream in = new FileInputStream(path)) {
			configuration.load(in);
		} catch (IOException e) {
			log.debug("No machine configuration (" + path + "): " + e.getMessage());
		}
	}

	public static boolean isDevelopmentTeam() {
		// Only "true", in any case and after trimming, turns it on. A missing or other value gives
		// false.
		return Boolean.parseBoolean(configuration.getProperty(DEVELOPMENT_TEAM, "false").trim());
	}

	/**
	 * The first configured user (in name order) whose name starts with the prefix, or the prefix
	 * itself when none does.
	 */
	public static String getUserFromUserPrefix(String userPrefix) {
		// Sorted so the pick does not depend on file order, e.g. user.bob2 and user.bob1 with
		// prefix "bob" give "bob1".
		for (String key : new TreeSet<String>(configuration.stringPropertyNames())) {
			if (key.startsWith(USER_PREFIX + userPrefix)) {
				return key.substring(USER_PREFIX.length());
			}
		}
		// With no match the caller gets the prefix back as the user name.
		return userPrefix;
	}

	/**
	 * The configured password of the user, or null.
	 */
	public static String getPasswordForUser(String user) {
		// Null for a user who is not configured.
		return configuration.getProperty(USER_PREFIX + user);
	}
}
