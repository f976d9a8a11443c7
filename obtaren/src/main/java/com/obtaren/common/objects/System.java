/*
 * Declares a class extending XIVLogicalObject with eleven public static int fields; each is shared
 * by every instance and is zero until assigned.
 */
package com.obtaren.common.objects;

public class System extends XIVLogicalObject {
    public static int Version;
    public static int ID; 
    public static int MachineTimeZone;      
    public static int iSCSI;
    public static int EmailSender;
    public static int DNSPrimary;
    public static int DNSSecondary;
    public static int FCPerInterfaceInPP;
    public static int TimeZone;
    public static int VersionFull;
    public static int SystemID;
}
