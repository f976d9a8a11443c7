/*
 * Loads, merges and saves the GUI's settings as one lazily built singleton that is itself a
 * Properties holding user preferences. Separate static Properties hold read-only constants and
 * messages, saved column widths, flat-serialized table layouts and system entries. getInstance
 * picks the writable settings directory, configures logging in portal mode, loads each file,
 * applies defaults and pushes indicator values into XIVState. Lookups through getProperty check
 * the constants before the user values. Setters only change memory; store() writes the general
 * file and whichever column files are flagged as changed.
 */
package com.obtaren;

import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Table.XIVColumns;
import com.obtaren.common.logging.XIVLogMessage;
import com.obtaren.common.objects.SystemConfigEntry;
import com.obtaren.common.util.FileUtil;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.common.util.LoggingOutputStream;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.manager.SystemsManager;
import com.obtaren.msms.Mishmash;
import com.obtaren.state.XIVState;
import com.obtaren.state.XIVSystems;
import com.obtaren.windows.XIVPortal;
import com.obtaren.windows.xcli.Xcli;
import com.obtaren.windows.xcli.XcliUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Appender;
import org.apache.log4j.AsyncAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.xml.DOMConfigurator;

public class XIVProperties extends Properties {
	/**
	 * Marker that putPropsInMap stores when a getter returns null, so a null result differs from a
	 * missing getter.
	 */
	private static final String			NULL					   = "@null@";
	/**
	 * Marker that putPropsInMap stores when the getter cannot be found or invoked.
	 */
	private static final String			N_A						   = "N/A";
	private static final long 	serialVersionUID           = 11L;
	private static final Logger			log						   = Logger.getLogger(XIVProperties.class);

	/**
	 * Comma-separated startup log buffer, kept because log4j is only configured partway through
	 * getInstance; printLoadingMessages splits it on commas, so a comma inside a message breaks it
	 * into two lines.
	 */
	private static String				loadingLogMessages		   = "";

	/**
	 * Each constant names a Maven artifact whose pom.properties is read from the classpath to
	 * build the version text logged at startup.
	 */
	enum PomEntry {
		MACHINES ("com.ibm.xiv.msms", "machines"),		
		MSMS_FE ("com.ibm.xiv.msms",  "msms-fe"),
		MISHMASH_DB ("com.ibm.xiv.msms",  "mishmash-db");
		
 
        String artifactId;
        String groupId;
        
        PomEntry(String groupId, String artifactId){
               this.groupId = groupId;
               this.artifactId = artifactId;
        }
 
        public String getArtifactId(){
               return this.artifactId;
        }
 
        public String getGroupId(){
               return this.groupId;
        }

        /**
         * Forms the group/artifact segment of the classpath path
         * "/META-INF/maven/<path>/pom.properties".
         */
        public String getPath() {
            return groupId + "/" + artifactId;
        }

	}
	
	private static XIVProperties		m_Instance;
	/**
	 * Saved column widths, keyed by prefix, phase, frame and column id; written to
	 * xiv-columns-data.properties.
	 */
	private static Properties			columnsProperties;
	/**
	 * Table layouts per table id, stored as flat brace strings from createJsonString; written to
	 * xiv-xcolumns-data.properties.
	 */
	private static Properties			xColumnsProperties;
	/**
	 * Read-only constants, messages, version and titles; getProperty checks this before the
	 * instance's own entries, so these keys cannot be overridden from the general file.
	 */
	private static Properties			staticProperties;
	/**
	 * Raw systemConfigurationN entries loaded by buildSystemsFromProperties and cleared before
	 * each rebuild from file.
	 */
	private static Properties			systemProperties;
	private static Map<String, String>	envProperties;

	/**
	 * Set by any width or layout setter and cleared only after a successful write, so store()
	 * skips files whose flag is still false.
	 */
	private static boolean				columnsPropertiesChanged   = false;
	private static boolean				xColumnsPropertiesChanged  = false;

	private static final String			relativePropertiesPath	   = "properties" + Constants.RESOURCE_DELIMITER;
	/**
	 * Resolved once at class load; in JWS mode the path stays relative and is read through
	 * JwsResourcesUtil, otherwise it sits under the working directory.
	 */
	public static final String			installPropertiesPath	   = JwsResourcesUtil.isJWSmode() ? relativePropertiesPath : Constants.USER_DIR + Constants.RESOURCE_DELIMITER + relativePropertiesPath;
	public static final String			userPropertiesPath		   = JwsResourcesUtil.isJWSmode() ? relativePropertiesPath : Constants.USER_XIV_HOME + relativePropertiesPath;
	public static final String			userLogsPath			   = Constants.USER_XIV_HOME + "logs" + Constants.OS_DELIMITER;
	public static final String			supportLogsPath			   = Constants.USER_XIV_HOME + "xray_logs" + Constants.OS_DELIMITER;
	/**
	 * XIV_HOME value with a trailing delimiter, or null when the variable is unset or the
	 * environment could not be read.
	 */
	private static String				envPropertiesPath		   = null;
	/**
	 * Writable settings directory chosen by savePath; every load from and save to the user's files
	 * uses it.
	 */
	private static String				dynamicPropertiesPath	   = null;	
	private static final String			relativeLicensesPath	   = "licenses" + Constants.RESOURCE_DELIMITER;
	private static final String			licensesPath			   = JwsResourcesUtil.isJWSmode() ? relativeLicensesPath : Constants.USER_XIV_HOME + relativeLicensesPath;

	/**
	 * Default widths per table variant; the length of a row gives its column count, and
	 * getInstance probes the saved key for the last index of row 0 to detect stored widths.
	 */
	public static int[][]				snapshotSizes			   = new int[][] {
			{ 37, 0, 0, 0, 274, 72, 0, 0, 0, 0, 0, 0, 0, 0, 150, 90, 24, 24, 24, 0, 135, 0, 0, 70, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0 },
			{ 37, 0, 0, 0, 404, 72, 0, 0, 0, 0, 0, 0, 0, 90, 0, 90, 24, 24, 24, 0, 135, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 100, 0, 0, 0, 0, 0, 800, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0 },
			{ 37, 0, 55, 0, 379, 72, 0, 0, 0, 0, 0, 0, 0, 0, 150, 0, 24, 24, 24, 0, 135, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 224, 70, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 56, 26, 0, 0, 0, 260,
					132, 132, 0, 0 },
			{ 0, 0, 0, 0, 199, 70, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 56, 26, 24, 0, 0,
					260, 120, 120, 0, 0 },
			{ 37, 0, 0, 0, 272, 72, 72, 0, 0, 0, 0, 0, 0, 0, 150, 90, 24, 24, 24, 0, 135, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0 },
			{ 37, 0, 0, 0, 404, 72, 0, 0, 0, 0, 0, 0, 0, 90, 0, 90, 24, 24, 24, 0, 135, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 100, 0, 0, 0, 0, 0, 720, 0, 80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0 },
			{ 37, 0, 55, 0, 307, 72, 72, 0, 0, 0, 0, 0, 0, 0, 150, 0, 24, 24, 24, 0, 135, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 184, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 56, 26, 0, 80, 0, 240,
					162, 152, 0, 0 },
			{ 0, 0, 0, 0, 199, 70, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 25, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 56, 26, 24, 0, 0,
					260, 120, 120, 0, 0 } };

	public static int[]					mapSizes				   = new int[] { 460, 100, 170, 170, 0 };

	public static int[][]				eventSizes				   = new int[][] { { 26, 26, 140, 166, 0, 542, 0, 0, 0,
			0 }, { 26, 26, 140, 166, 100, 442, 0, 0, 0, 0 } };

	public static int[]					ipInterfaceSizes		   = new int[] { 310, 0, 120, 120, 120, 60, 100, 70, 0 };
	public static int[]					csSnapshotsSizes		   = new int[] { 110, 200 };

	public static int[][]				hostSizes				   = new int[][] {
			{ 0, 0, 508, 55, 237, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100, 0, 0, 0, 0, 0 },
			{ 0, 0, 685, 115, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100 },
			{ 0, 0, 375, 0, 0, 0, 175, 175, 175, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 174, 0, 0, 0, 121, 121, 121, 121, 121, 121, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 630, 0, 0, 0, 30, 30, 30, 30, 30, 30, 30, 30, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 540, 0, 0, 0, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 0, 0, 0, 0, 0, 0, 0 },
			{ 37, 0, 548, 115, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100, 0, 0, 0, 100, 0, 0 },
			{ 37, 0, 548, 115, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100, 0, 0, 0, 0, 0, 100 },
			{ 37, 0, 137, 0, 0, 0, 121, 121, 121, 121, 121, 121, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 37, 0, 137, 0, 0, 0, 121, 121, 121, 121, 121, 121, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 37, 0, 593, 0, 0, 0, 30, 30, 30, 30, 30, 30, 30, 30, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 37, 0, 503, 0, 0, 0, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 0, 0, 0, 0, 0, 0, 0 } };

	public static int[][]				userSizes				   = new int[][] {
			{ 0, 0, 300, 150, 0, 150, 100, 200, 0, 0, 0 },
			{ 37, 0, 413, 0, 150, 0, 100, 200, 0, 0, 0 },
			{ 37, 0, 630, 0, 150, 0, 0, 0, 0, 83, 0 } };

	public static int[][]				sysConfSizes			   = new int[][] { { 0, 0, 300, 150, 150 } };

	public static int[]					mappingVolumesSizes		   = new int[] { 37, 0, 265, 70, 0, 0, 0 };

	public static int[]					mappingLunsSizes		   = new int[] { 55, 237, 80, 0, 0 };

	/**
	 * Chooses dynamicPropertiesPath in this order: the GUI argument directory if it exists or can
	 * be created, then XIV_HOME, then userPropertiesPath.
	 */
	private static void savePath() {
		loadingLogMessages += ",,=================== Start a new GUI ===========================================================,";

		try {
			// If this fails envProperties stays null, and the get call below then throws, which
			// the outer catch records as XIV_HOME not being defined.
			envProperties = System.getenv();
		} catch (Throwable t) {
			loadingLogMessages += "Can't load environment variables. " + t.getMessage() + ",";
			t.printStackTrace();
		}

		boolean pathFromArgument = false;
		try {
			String argumentPropertiesHomeDir = XIVPortal.getGUIArguments() != null ? XIVPortal.getGUIArguments().getPropertiesHomeDir()
					: null;

			// The argument path is taken as given, with no trailing delimiter added, unlike the
			// XIV_HOME value.
			if (argumentPropertiesHomeDir != null && createDirectoriesIfNeeded(argumentPropertiesHomeDir)) {
				dynamicPropertiesPath = argumentPropertiesHomeDir;
				pathFromArgument = true;
			}

			envPropertiesPath = envProperties.get("XIV_HOME");

			if (envPropertiesPath == null) {
				loadingLogMessages += "XIV_HOME not defined.,";
			} else {
				// Ensures file names can be appended directly, e.g. "/opt/x" becomes "/opt/x/" on
				// a system whose delimiter is "/".
				if (!envPropertiesPath.endsWith(Constants.OS_DELIMITER)) {
					envPropertiesPath += Constants.OS_DELIMITER;
				}
				loadingLogMessages += "XIV_HOME=" + envPropertiesPath + ",";
			}

		} catch (Exception e) {
			loadingLogMessages += "XIV_HOME not defined.,";
		}

		// For the fallbacks the path is used even if the directories could not be created; only
		// the argument path needs creation to succeed.
		if (!pathFromArgument) {
			if (envPropertiesPath != null) {
				createDirectoriesIfNeeded(envPropertiesPath);
				XIVProperties.dynamicPropertiesPath = envPropertiesPath;
			} else {
				createDirectoriesIfNeeded(userPropertiesPath);
				XIVProperties.dynamicPropertiesPath = userPropertiesPath;
			}
		}
	}

	/**
	 * Returns true when the directory already existed or mkdirs created it with all its parents;
	 * false leaves it missing.
	 */
	private static boolean createDirectoriesIfNeeded(String path) {
		loadingLogMessages += "Going to create (if needed): " + path + ",";
		File propertiesPath = new File(path);
		return propertiesPath.exists() || propertiesPath.mkdirs();
	}

	public String getSystemsPath() {
		return dynamicPropertiesPath;
	}

	public static String getDemoP10Path() {
		return Constants.USER_DIR + Constants.OS_DELIMITER + "properties" + Constants.OS_DELIMITER + "DemoModeP10"
				+ Constants.OS_DELIMITER;
	}

	public String getLogsPath() {
		return userLogsPath;
	}

	/**
	 * Loads n from the install directory only.
	 */
	private static void loadProperties(Properties p, String n) {
		loadProperties(p, installPropertiesPath, n);
	}

	/**
	 * Falls back to the install directory when the file is not at path, so a user copy overrides
	 * the shipped one and the shipped copy serves as the default. Keys already in p are
	 * overwritten by those in the file; a read error is only buffered in loadingLogMessages.
	 */
	private static void loadProperties(Properties p, String path, String n) {
		File propertiesPath = new File(path + n);
		if (!propertiesPath.exists()) {
			path = installPropertiesPath;
		}

		loadingLogMessages += "Going to load file " + n + " from " + path + ",";

		try {
			JwsResourcesUtil.loadPropertiesByPath(p, path + n);
		} catch (IOException e) {
			loadingLogMessages += "XIVProperties exception. Couldn't load " + n + " properties: " + e.getMessage()
					+ ",";
		}
	}

	/**
	 * Builds everything on the first call, under the class lock, and returns the same instance
	 * afterwards; calls made during initialisation see the half-built instance because the field
	 * is set before loading.
	 */
	public static synchronized XIVProperties getInstance() {
		if (m_Instance == null) {
			// Must run first because the later loads and the system build read
			// dynamicPropertiesPath.
			savePath();
			m_Instance = new XIVProperties();
			columnsProperties = new Properties();
			xColumnsProperties = new Properties();
			staticProperties = new Properties();
			systemProperties = new Properties();
			// Fallback values that xiv-constants.properties replaces if it defines the same keys.
			staticProperties.setProperty("xiv.sm.log4j", "properties/log4j.xml");
			staticProperties.setProperty("updatesSite", "http://downloads.vendor.example/updates/");            
            staticProperties.setProperty("adminApp", "/root_dir/stable/");
            staticProperties.setProperty("libraryPath", "/usr/local/lib/");
			staticProperties.setProperty("support_logs_ftp_address", "ftp.support.example");
			staticProperties.setProperty("support_logs_ftp_working_dir", "toibm/hw");

			loadProperties(staticProperties, "xiv-constants.properties");

			// The logs directory must exist before log4j opens its file appenders below.
			createDirectoriesIfNeeded(Constants.UPDATE_DIR);
			createDirectoriesIfNeeded(userLogsPath);

			if (XIVPortal.isPortalMode()) {
				try {
					StringBuilder sb = new StringBuilder();
					String dateString = StorageUtil.getDefaultDateFormatAsString();

					String fullName = sb.append(userLogsPath).append("xivGUI").append("_").append(dateString)
							.append(".log").toString();
					// These system properties are set before DOMConfigurator.configure so the XML
					// configuration can read the log file names, which carry the current date
					// string.
					System.setProperty("logFile.fullName", fullName);

					StringBuilder sb2 = new StringBuilder();
					sb2.append(userLogsPath).append("msms").append(dateString).append(".log").toString();
					System.setProperty("msmsLogFile.fullName", sb2.toString());
					
					DOMConfigurator.configure(installPropertiesPath + staticProperties.getProperty("xiv.sm.log4j"));
						
					//this method is added to handle the asyncAppender which wraps the originalRollingFileAppender
					addFileLoggingFilter(Logger.getRootLogger().getAllAppenders());

					// Builds one line per artifact, e.g. "msms-fe:  <comment text> version=<v>",
					// from the comment lines other than "#Generated" and from the version line of
					// its pom.properties.
					PomEntry[] pomEntries = PomEntry.values();
					StringBuilder aboutString = new StringBuilder();
					
					for (PomEntry pomEntry: pomEntries){
						aboutString.append(pomEntry.getArtifactId()).append(": "); 						
						InputStream stream = XIVProperties.class
								 .getResourceAsStream("/META-INF/maven/" + pomEntry.getPath() +"/pom.properties");
						
						BufferedReader br = new BufferedReader(new InputStreamReader(stream));
						
						String line = br.readLine();
						while (line != null) {
							
							if (line.startsWith("#") && ! line.startsWith("#Generated")) {
								aboutString.append(" ").append(line.substring(1));
							} else if (line.startsWith("version")) {
								aboutString.append(" ").append(line);
							}
							line = br.readLine();
						}
                        aboutString.append("\n");
					}
					
                    // Any failure in this block, from log setup to the pom reads, is logged once
                    // and getInstance goes on.
                    XIVProperties.log.info("msms version info:\n" + aboutString);
                    XIVProperties.log.info("msms version is: " + Mishmash.getMishmashVersion());

				} catch (Exception e) {
					log.error(new XIVLogMessage("Main", "XIVProperties exception. Couldn't configure log: "
							+ e.getMessage()));
				}
			}

			String jreVer = " Java Version: " + System.getProperty("java.version") + " from "
					+ System.getProperty("java.vendor");
			XIVProperties.log.info(jreVer);
			XIVProperties.log.info("Java install dir: " + System.getProperty("java.home"));

			// Messages and version info go into staticProperties, so getMessageProperty and
			// getProperty("version") can find them.
			loadProperties(staticProperties, "xiv-msg.properties");
			loadProperties(staticProperties, "xiv-version.properties");
			// This nested getInstance returns at once because m_Instance is already set and the
			// lock is reentrant.
			String guiBuild = " build " + getInstance().getProperty("build");
			XIVProperties.log.info("GUI version: " + getInstance().getProperty("version") + guiBuild + "\n");
			
			// Title defaults are put in first, so the bundled xiv-titles.properties overrides only
			// the keys it defines.
			loadPropertiesFromResources(staticProperties, "xiv-titles.properties", createPredefinedTitlesDefaults());

			// JWS mode keeps no user files, so no column data, general settings or systems are
			// read from disk there.
			if (!JwsResourcesUtil.isJWSmode()) {
				FileUtil.deleteFile(dynamicPropertiesPath + Constants.OS_DELIMITER + "xiv-columns.properties");//delete the old file, if it were never deleted
				loadProperties(columnsProperties, dynamicPropertiesPath, "xiv-columns-data.properties");
				loadProperties(xColumnsProperties, dynamicPropertiesPath, "xiv-xcolumns-data.properties");
			}

			// Row 0 has 37 entries, so this checks for "snapshot_cw_P0_0_36"; a null result means
			// no widths were saved for the last column.
			boolean resetVolumesWidths = (columnsProperties.getProperty("snapshot_cw_P0_0_"
					+ (snapshotSizes[0].length - 1)) == null);
			if (XcliUtils.DEBUG_MODE) {
				log.debug(new XIVLogMessage("Main", "Should reset Volumes Columns Widths? " + resetVolumesWidths));
			}
			boolean resetMapsWidths = (columnsProperties.getProperty("map_cw_P0_0_" + (mapSizes.length - 1)) == null);
			if (XcliUtils.DEBUG_MODE) {
				log.debug(new XIVLogMessage("Main", "Should reset Maps Columns Widths? " + resetMapsWidths));
			}
			boolean resetHostsWidths = (columnsProperties.getProperty("host_cw_P0_0_" + (hostSizes[0].length - 1)) == null);
			if (XcliUtils.DEBUG_MODE) {
				log.debug(new XIVLogMessage("Main", "Should reset Hosts Columns Widths? " + resetHostsWidths));
			}
			boolean resetUsersWidths = (columnsProperties.getProperty("user_cw_P0_0_" + (userSizes[0].length - 1)) == null);
			if (XcliUtils.DEBUG_MODE) {
				log.debug(new XIVLogMessage("Main", "Should reset Users Columns Widths? " + resetUsersWidths));
			}

			// Defaults go in before xiv-general.properties loads, so any key saved in the file
			// replaces its default.
			m_Instance.setDefaults();		

			if (!JwsResourcesUtil.isJWSmode()) {
				loadProperties(m_Instance, dynamicPropertiesPath, "xiv-general.properties");				
			}

			// Copied from the constants after the user file, so saved FTP settings are replaced on
			// each start and the shipped values win.
			m_Instance.setProperty("support_logs_ftp_address", staticProperties.getProperty("support_logs_ftp_address"));
			m_Instance.setProperty("support_logs_ftp_working_dir",
					staticProperties.getProperty("support_logs_ftp_working_dir"));			

			// Reading the same files again into the same objects replaces matching keys with the
			// file values.
			if (!JwsResourcesUtil.isJWSmode()) {
				loadProperties(columnsProperties, dynamicPropertiesPath, "xiv-columns-data.properties");
				loadProperties(xColumnsProperties, dynamicPropertiesPath, "xiv-xcolumns-data.properties");
			}

			if (!JwsResourcesUtil.isJWSmode()) {
				buildSystems(dynamicPropertiesPath, SystemsManager.getInstance().getSystemFile());
			}

			loadingLogMessages += "load properties - done.,";

			// One bad value ends this block, and the indicators after it keep their XIVState
			// values.
			try {
				XIVState.s_storageIndicator = Integer.parseInt(m_Instance.getProperty("utilization"));
				// A saved utilization of 3 is read as 1.
				if (XIVState.s_storageIndicator == 3) {
					XIVState.s_storageIndicator = 1;
				}

				String toolbarTextIndicator = m_Instance.getProperty("iconsWithTexts");

				// Values longer than one character give 0, so the default "true" yields 0 while
				// "1" yields 1; a one-character non-digit throws and ends the block.
				XIVState.s_toolbarTextIndicator = toolbarTextIndicator.length() > 1 ? 0 : Integer
						.valueOf(toolbarTextIndicator);

				String dockIndicator = m_Instance.getProperty("dockMagnification");
				// Default "3" gives 3, while a two-digit value such as "10" gives 0.
				XIVState.s_dockSizeIndicator = dockIndicator.length() > 1 ? 0 : Integer.valueOf(dockIndicator);

				XIVState.s_poolUsedIndicator = Boolean.valueOf(m_Instance.getProperty("showUsedPercentage"));
				XIVState.s_checkForUpdatesInterval = Integer.parseInt(m_Instance.getProperty("checkUpdatesInterval"));
				// A missing logFolderSize is read as "100" and then normalised by
				// getValidLogFolderSize.
				XIVState.setS_logFolderSize(getValidLogFolderSize(m_Instance.getProperty("logFolderSize", String.valueOf(100))));

			} catch (Exception e) {
				if (XcliUtils.DEBUG_MODE) {
					log.error(new XIVLogMessage("Main", "XIVProperties exception. Couldn't set indicators: "
							+ e.getMessage()));
				}
			}

			// From here on, anything written to System.err goes to the root logger at WARN, after
			// logging was configured above.
			System.setErr(new PrintStream(new LoggingOutputStream(Logger.getRootLogger(), Level.WARN), true));

		}
		return m_Instance;
	}

	/**
	 * Adds the size-based filter to every FileAppender among the given appenders, recursing into
	 * the appenders that an AsyncAppender wraps.
	 */
	private static void addFileLoggingFilter(
			Enumeration<Appender> allAppenders) {
		while (allAppenders.hasMoreElements()) {
			final Appender appender = allAppenders.nextElement();
			if (appender instanceof FileAppender) {
				appender.addFilter(new AppenderNoLoggingFilter());
			} else if (appender instanceof AsyncAppender) {
				addFileLoggingFilter(((AsyncAppender) appender).getAllAppenders());
			}
		}
	}

	/**
	 * ACCEPT ends the filter chain, so filters added to the same appender after this one are
	 * skipped. The size is read on every event, so a change to the folder size takes effect at
	 * once.
	 */
	private static final class AppenderNoLoggingFilter extends Filter {
		@Override
		public int decide(LoggingEvent event) {
			// a log folder size of 0 means no file logging
			return XIVState.getS_logFolderSize() == 0 ? Filter.DENY : Filter.ACCEPT;
		}
	}

	/**
	 * Maps the text to a size: "0" gives 0, which turns file logging off through
	 * AppenderNoLoggingFilter; "50" or "-5" give 100; "250" gives 250; null or non-numeric text
	 * gives 100.
	 */
	public static int getValidLogFolderSize(String logFolderSize) {
		int size;
		try {
			size = Integer.valueOf(logFolderSize);
			if (size == 0) {
				return 0;
			} else if (size < 100) {
				return 100;
			} else {
				return size;
			}
		} catch (NumberFormatException nfe) {
			return 100;
		}
	}

	/**
	 * Defaults are copied in before the resource is read, so a missing resource (a null stream
	 * makes load throw) leaves just the defaults and a logged error.
	 */
	private static void loadPropertiesFromResources(Properties staticProps, String file, Properties defaults) {
		InputStream is = XIVProperties.class.getResourceAsStream("/resources/" + file);
		staticProps.putAll(defaults);
		try {
			staticProps.load(is);
		} catch (Exception e) {
			log.error(new XIVLogMessage("Main", e.getMessage()), e);
		}
	}

	/**
	 * English titles used for the config keys that xiv-titles.properties does not supply.
	 */
	private static Properties createPredefinedTitlesDefaults() {
		Properties defaults = new Properties();
		defaults.put(SystemConfigEntry.ConfigNames.SYSTEM_NAME.toString(), "System Name");
		defaults.put(SystemConfigEntry.ConfigNames.ISCSI_NAME.toString(), "iSCSI Name");
		defaults.put(SystemConfigEntry.ConfigNames.EMAIL_SENDER_ADDRESS.toString(), "Email Sender Address");
		defaults.put(SystemConfigEntry.ConfigNames.DNS_PRIMARY.toString(), "DNS Primary");
		defaults.put(SystemConfigEntry.ConfigNames.DNS_SECONDARY.toString(), "DNS Secondary");
		defaults.put("soft", "Soft Capacity");
		defaults.put("consumed", "Consumed Capacity");
		defaults.put("timezone", "Time Zone");
		defaults.put(SystemConfigEntry.ConfigNames.NTP_SERVER.toString(), "NTP Server");
		defaults.put(SystemConfigEntry.ConfigNames.EMAIL_REPLY_TO_ADDRESS.toString(), "Email Reply To Address");
		defaults.put(SystemConfigEntry.ConfigNames.EMAIL_SUBJECT_FORMAT.toString(), "Email Subject Format");
		return defaults;
	}

	public void clearSystemProperties() {
		if (systemProperties != null) {
			systemProperties.clear();
		}
	}

	/**
	 * Passes an empty file name, so fullPath must hold the whole path.
	 */
	public void buildSystemsFromFile(String fullPath) {
		buildSystemsFromFile(fullPath, "");
	}

	/**
	 * Clears both the raw entries and XIVSystems before the XML build, so the file replaces rather
	 * than adds to the current systems.
	 */
	public void buildSystemsFromFile(String path, String fileName) {
		if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) {
			log.debug(new XIVLogMessage("Main", "Going to build systems from file: " + path + fileName));
		}

		clearSystemProperties();
		XIVSystems.getInstance().clear();
		buildSystems(path, fileName);
	}

	/**
	 * Reads keys systemConfiguration1 to systemConfigurationN, where N is the number of loaded
	 * entries; an entry with another name leaves a null in the array. Uses m_Instance, so
	 * getInstance must have run before this call.
	 */
	public static synchronized void buildSystemsFromProperties(String path, String fileName) {
		loadProperties(systemProperties, path, fileName + ".properties");

		if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) {
			log.debug(new XIVLogMessage("Main", "Currently there are " + systemProperties.size()
					+ " systems in properties file."));
		}

		// An empty or unreadable file marks the machine as undefined and builds nothing.
		if (systemProperties.size() == 0) {
			m_Instance.setProperty("machine", "undefined");
			return;
		}

		try {
			String[] systems = new String[systemProperties.size()];
			for (int i = 0; i < systemProperties.size(); i++) {
				systems[i] = systemProperties.getProperty("systemConfiguration" + (i + 1));
			}
			XIVSystems.getInstance().buildSystemsFromProperties(systems);
		} catch (Exception e) {
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) {
				log.error(new XIVLogMessage("Main",
						"Error while loading systems configurations. Please check the integrity of file " + fileName
								+ ".properties."));
			}
		}
	}

	/**
	 * Delegates parsing of path + fileName to XIVSystems; exceptions are logged only outside CLI
	 * mode or when debugging.
	 */
	public static synchronized void buildSystems(String path, String fileName) {
		try {
			if (!XIVSystems.getInstance().buildSystemsFromXML(path + fileName)) {
			}
		} catch (Exception e) {
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) {
				log.error(new XIVLogMessage("Main",
						"Error while loading systems configurations. Please check the integrity of file " + fileName
								+ ".xml."));
			}
		}
	}

	/**
	 * Writes base values into the singleton before the user file loads; every key here may be
	 * replaced by xiv-general.properties.
	 */
	private void setDefaults() {
		loadingLogMessages += "Set defaults properties,";
		m_Instance.setProperty("machine", "undefined");
		m_Instance.setProperty("event_s_0", "0,-1");
		m_Instance.setProperty("event_s_1", "1,-1");
		m_Instance.setProperty("utilization", "1");
		m_Instance.setProperty("iopsWatch", "false");
		m_Instance.setProperty("iconsWithTexts", "true");
		m_Instance.setProperty("dockMagnification", "3");
		m_Instance.setProperty("showUsedPercentage", "true");
		m_Instance.setProperty("showTips", "true");
		// Windows gets "high", every other OS "low".
		m_Instance.setProperty("gui_mode", Constants.isWindowsOS ? "high" : "low");
		m_Instance.setProperty("with_multi_racks", "true");
		m_Instance.setProperty("last_view", "View By My Groups");
		m_Instance.setProperty("support_logs_local_path", userLogsPath);
		m_Instance.setProperty("xray_logs_local_path", supportLogsPath);
		m_Instance.setProperty("support_logs_ftp_address", "ftp.support.example");
		m_Instance.setProperty("support_logs_ftp_working_dir", "toibm/hw");
		m_Instance.setProperty("last_user_top", Constants.USER_NAME);
		m_Instance.setProperty("with_empty_racks", "false");
		m_Instance.setProperty("events_max_to_fetch", String.valueOf(10000));
		m_Instance.setProperty("all_events_max_to_fetch", String.valueOf(10000));
		m_Instance.setProperty("checkUpdatesInterval", "60");
		m_Instance.setProperty("vol_serial_base", Constants.base.DECIMAL.toString());
		m_Instance.setProperty("is_celsius", "yes");
		m_Instance.setProperty("dynamic_menus", "Off");
		m_Instance.setProperty("mapping_mode", "1");
	}

	/**
	 * Only sets values in memory; they reach disk on the next store().
	 */
	public void updatePreviousWindowSize(boolean isMaximized, int prevWidth, int prevHeight) {
		m_Instance.setProperty("winIsMax", (isMaximized) ? "true" : "false");
		m_Instance.setProperty("winPrevWidth", "" + prevWidth);
		m_Instance.setProperty("winPrevHeight", "" + prevHeight);

	}

	public void updateWindowSize(int width, int height) {
		m_Instance.setProperty("winWidth", "" + width);
		m_Instance.setProperty("winHeight", "" + height);

	}

	/**
	 * Returns the live row, so changes made by the caller alter the shared defaults.
	 */
	public int[] getXDRPTableColumnsWidths() {
		return snapshotSizes[4];
	}

	public void setTableColumnsWidthsProperties(String pre, int[] sizes, int[] ids) {
		setTableColumnsWidthsProperties(pre, 0, 0, sizes, ids);
	}

	/**
	 * Writes one key per entry, pre + "P" + phase + "_" + frame + "_" + id; e.g. pre "host_cw_",
	 * phase 1, frame 0, id 5 gives "host_cw_P1_0_5". ids must be at least as long as sizes.
	 */
	public void setTableColumnsWidthsProperties(String pre, int columnsFrame, int phase, int[] sizes, int[] ids) {

		for (int i = 0; i < sizes.length; i++) {
			columnsProperties.setProperty(pre + "P" + phase + "_" + columnsFrame + "_" + ids[i], "" + sizes[i]);
		}
		columnsPropertiesChanged = true;
	}

	/**
	 * Keeps the layout in memory as a flat brace string; it is saved on the next store().
	 */
	public void setXTableColumnssProperties(String tableID, List<Map<String, String>> columns, String... propsToTake) {
		xColumnsProperties.setProperty(tableID, createJsonString(columns, propsToTake));
		xColumnsPropertiesChanged = true;
	}

	/**
	 * Returns null when nothing is saved for the table, otherwise the maps parsed back from the
	 * flat string.
	 */
	public List<Map<String, String>> getXTableColumnsProperties(String tableID) {
		String property = xColumnsProperties.getProperty(tableID);
		if (property != null) {
			return parseFlatJson(property);
		}
		return null;
	}

	/**
	 * Joins one brace group per map with commas, e.g. "{id:3,width:80},{id:4,width:60}". With no
	 * target keys given, the key set of the first map is used for all maps.
	 */
	public String createJsonString(List<Map<String, String>> maps, String... targetProps) {
		int instanceCount = maps.size();
		StringBuilder sb = new StringBuilder();
		if (instanceCount > 0 && (targetProps == null || targetProps.length == 0)) {
			targetProps = maps.get(0).keySet().toArray(new String[0]);
		}
		for (int i = 0; i < instanceCount; i++) {
			sb.append(createJsonString(maps.get(i), targetProps));
			if (i < instanceCount - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * Keys and values are written unquoted, and a missing key prints as "null"; parseFlatJson
	 * reads the result back only when neither keys nor values hold a comma, colon or closing
	 * brace.
	 */
	public String createJsonString(Map<String, String> map, String... targetProps) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < targetProps.length; i++) {
			String key = targetProps[i];
			sb.append(key);
			sb.append(":");
			sb.append(map.get(key));
			if (i < targetProps.length - 1) {
				sb.append(",");
			}
		}
		sb.append("}");
		return sb.toString();

	}

	/**
	 * For each name calls the matching no-argument getter by reflection, e.g. "name" calls
	 * getName(), and stores its toString(), the NULL marker for a null result, or N_A when the
	 * lookup or call fails.
	 */
	public static void putPropsInMap(Object instance, Map<String, String> map, String... targetProps) {
		Object[] emptyArr = new Object[0];
		for (int i = 0; i < targetProps.length; i++) {
			String prop = targetProps[i];
			try {
				Method method = instance.getClass().getMethod("get" + capitalizeFirstLetter(prop), (Class[]) null);
				Object result = method.invoke(instance, emptyArr);
				String resultString = result == null ? NULL : result.toString();
				map.put(prop, resultString);
			} catch (Exception e) {
				map.put(prop, N_A);
			}
		}
	}

	private static String capitalizeFirstLetter(String property) {
		return property.substring(0, 1).toUpperCase() + property.substring(1);
	}

	/**
	 * Each "{...}" match becomes one map, in order; a null input makes matcher() throw and gives
	 * an empty list.
	 */
	public static List<Map<String, String>> parseFlatJson(String flatJson) {
		List<Map<String, String>> list = new ArrayList<>();
		Pattern pattern = Pattern.compile("\\{([^\\}]*)\\}");
		Matcher matcher = null;
		try {
			matcher = pattern.matcher(flatJson);
		} catch (Exception e) {
			return list;
		}

		while (matcher.find()) {
			String group = matcher.group(1);
			list.add(createMap(group));
		}
		return list;
	}

	/**
	 * Splits the group on commas into pairs and each pair on colons; a later duplicate key
	 * replaces the earlier one.
	 */
	private static Map<String, String> createMap(String group) {
		Map<String, String> map = new HashMap<String, String>();
		String[] keyAndVals = group.split(",");
		for (String keyAndVal : keyAndVals) {
			String[] keyVal = keyAndVal.split(":");
			map.put(keyVal[0], keyVal[1]);
		}
		return map;
	}

	/**
	 * Same key format as the array version, taking ids from the column objects and widths for the
	 * given phase.
	 */
	public void setTableColumnsWidthsProperties(String pre, int columnsFrame, int phase, XIVColumns columns) {
		for (int i = 0; i < columns.getCount(); i++) {
			columnsProperties.setProperty(pre + "P" + phase + "_" + columnsFrame + "_" + columns.get(i).getId(),
					"" + columns.getWidth(phase, i));
		}
		columnsPropertiesChanged = true;
	}

	/**
	 * Stores "column,direction" under pre + index for each sort level, then removes the keys for
	 * levels from sortingState.length up to noColumns - 1. E.g. one level with noColumns 3 sets
	 * pre+"0" and removes pre+"1" and pre+"2".
	 */
	public void setTableColumnsSortProperties(String pre, int noColumns, int[][] sortingState) {
		for (int i = 0; i < sortingState.length; i++) {
			m_Instance.setProperty(pre + i, sortingState[i][0] + "," + sortingState[i][1]);
		}
		for (int i = sortingState.length; i < noColumns; i++) {
			m_Instance.remove(pre + i);
		}
	}

	/**
	 * Static constants win over user values; the instance entries are used only when the key is
	 * absent from staticProperties.
	 */
	@Override
	public String getProperty(String key) {
		String staticProperty = staticProperties.getProperty(key);
		if (staticProperty != null) {
			return staticProperty;
		}
		return super.getProperty(key);
	}

	/**
	 * Reads the environment snapshot taken by savePath.
	 */
	public String getEnvironmentVariable(String name) {
		return envProperties.get(name);
	}

	/**
	 * Does nothing before getInstance has created the singleton.
	 */
	public void store(String name) {
		if (m_Instance != null) {
			m_Instance.setProperty("machine", name);
			store();
		}
	}

	public void store(String key, boolean statusIndicator) {		
		m_Instance.setProperty(key, "" + statusIndicator);

		store();
	}

	public void store(String key, int statusIndicator) {
		m_Instance.setProperty(key, "" + statusIndicator);
		
		store();
	}

	/**
	 * A no-op in JWS mode. Each file is written to dynamicPropertiesPath; a failed write is logged
	 * and its changed flag stays set, so the next call tries again.
	 */
	public synchronized void store() {
		if (JwsResourcesUtil.isJWSmode()) {
			return;
		}

		if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) {
			log.debug(new XIVLogMessage("Main", "Going to store properties at " + dynamicPropertiesPath));
		}

		if (columnsProperties != null && columnsPropertiesChanged) {
			try {
				columnsProperties.store(new FileOutputStream(dynamicPropertiesPath + "xiv-columns-data.properties"),
						"xiv-columns-data.properties");
				columnsPropertiesChanged = false;
				if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) {
					log.info(new XIVLogMessage("Main", "save columns properties - done."));
				}
			} catch (IOException e) {
				if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) {
					log.error(new XIVLogMessage("Main",
							"Columns Properties exception. Couldn't save properties: " + e.getMessage()));
				}
			}
		}

		if (xColumnsProperties != null && xColumnsPropertiesChanged) {
			try {
				xColumnsProperties.store(new FileOutputStream(dynamicPropertiesPath + "xiv-xcolumns-data.properties"),
						"xiv-xcolumns-data.properties");
				xColumnsPropertiesChanged = false;
				if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) {
					log.info(new XIVLogMessage("Main", "save xcolumns properties - done."));
				}
			} catch (IOException e) {
				if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) {
					log.error(new XIVLogMessage("Main",
							"xColumns Properties exception. Couldn't save properties: " + e.getMessage()));
				}
			}
		}

		// The general file is written on every call, whether or not anything changed.
		if (m_Instance != null) {
			try {
				m_Instance.store(new FileOutputStream(dynamicPropertiesPath + "xiv-general.properties"),
						"xiv-general.properties");
				if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) {
					log.info(new XIVLogMessage("Main", "save properties - done."));
				}
			} catch (IOException e) {
				if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) {
					log.error(new XIVLogMessage("Main", "XIVProperties exception. Couldn't save properties: "
							+ e.getMessage()));
				}
			}
		}
	}   

	public void storeToCache() {
	}

	/**
	 * Looks for the width from the given phase down to phase 0, e.g. phase 2 tries P2, then P1,
	 * then P0; returns null if none is saved.
	 */
	public String getColumnProperty(String pre, int phase, int frame, int columnID) {
		String oneColumn = null;
		for (int i = phase; i >= 0; i--) {
			if ((oneColumn = columnsProperties.getProperty(pre + "P" + i + "_" + frame + "_" + columnID)) != null) {
				break;
			}
		}
		return oneColumn;
	}

	/**
	 * Reads only the static constants and messages, never user settings.
	 */
	public String getMessageProperty(String key) {
		return staticProperties.getProperty(key);
	}

	/**
	 * Replaces the first "{$~1}" (five characters, hence pos + 5) with parm1. E.g. "Deleted
	 * {$~1}." with "vol." gives "Deleted vol..", which is then trimmed to "Deleted vol.". A
	 * missing or empty message gives "", and a missing placeholder is logged and gives "".
	 */
	public String getMessageProperty(String key, String parm1) {
		String value = getMessageProperty(key);
		if (Util.isEmpty(value)) {
			return "";
		}
		int pos = value.indexOf("{$~1}");
		if (pos == -1) {
			log.error("wrong message load!!! - no parm place found.");
			return "";
		}

		String msg = value.substring(0, pos) + parm1 + value.substring(pos + 5);
		if (msg.endsWith("..")) {
			msg = msg.substring(0, msg.length() - 1);
		}

		return msg;
	}

	/**
	 * Fills "{$~1}" first through the one-parameter form, then the first "{$~2}" in that result.
	 */
	public String getMessageProperty(String key, String parm1, String parm2) {
		String value = getMessageProperty(key, parm1);
		if (Util.isEmpty(value)) {
			return "";
		}
		int pos = value.indexOf("{$~2}");

		return value.substring(0, pos) + parm2 + value.substring(pos + 5);
	}

	/**
	 * Fills the first two placeholders through the two-parameter form, then "{$~3}".
	 */
	public String getMessageProperty(String key, String parm1, String parm2, String parm3) {
		String value = getMessageProperty(key, parm1, parm2);
		if (Util.isEmpty(value)) {
			return "";
		}
		int pos = value.indexOf("{$~3}");

		return value.substring(0, pos) + parm3 + value.substring(pos + 5);
	}

	/**
	 * Appends the version to the buffer and logs each comma-separated entry at debug; the buffer
	 * is not cleared, so later calls log all earlier entries again.
	 */
	public void printLoadingMessages() {
		String guiVersion = getInstance().getProperty("version");
		String guiBuild = getInstance().getProperty("build");
		loadingLogMessages += "GUI version " + guiVersion + " build " + guiBuild + ",";
		// Empty entries from ",," in the buffer come out as blank debug lines.
		String[] messages = loadingLogMessages.split(",");
		for (int i = 0; i < messages.length; i++) {
			log.debug(new XIVLogMessage("Main", messages[i]));
		}
	}

	/**
	 * Licenses live under a relative path in JWS mode and under the user's XIV home otherwise.
	 */
	public static String getLicensesPath() {
		return licensesPath;
	}
}
