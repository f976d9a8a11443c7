/*
 * Computes, once at class load from system properties, the user's home directory, flags for the
 * operating system type, and the per-user GUI data directory USER_XIV_HOME built from them.
 */
package com.obtaren.windows;

import java.io.File;

public class XIVUserHomeDir {

    public static final String USER_HOME        = System.getProperty("user.home");

    public static final String OS_DELIMITER     = File.separator;
    
    public static final int    GUI_VERSION      = 11 ;
    
    // ******************************************************************
    // Windows
    // *******************************************************************
    public static final String OS_NAME          = System.getProperty("os.name");
    public static final boolean isWindowsOS     = OS_NAME.startsWith("Windows");
    /**
     * Only an os.name ending in "Vista" picks the AppData\Local path; other Windows names use
     * Application Data.
     */
    public static final boolean isWindowsVista  = isWindowsOS && OS_NAME.endsWith("Vista");
    public static final boolean isWin2003       = isWindowsOS && OS_NAME.contains("Windows 2003");

    // ******************************************************************
    // Mac
    // ****************************************************************************
    public static final boolean isMacOS          = OS_NAME.startsWith("Mac");
    
    // ******************************************************************
    // Unix
    // *******************************************************************
    public static final boolean isLinuxOrUnixOS  = !isMacOS && !isWindowsOS;
    
    
    // ****************************************************************************
    // general
    // ****************************************************************************
    public static final String USER_XIV_HOME     = USER_HOME + OS_DELIMITER + 
                                                   (isWindowsOS ?  (isWindowsVista ? "AppData" + OS_DELIMITER + "Local" : "Application Data") +  OS_DELIMITER + "XIV" : ".xiv")
                                                    + OS_DELIMITER + "GUI" + GUI_VERSION + OS_DELIMITER;
}
