/*
 * Describes a remote target whose fields are filled through @Attribute setters from named
 * attributes. Protocol text decides isFC or isISCSI, and the xiv_target text decides isMirroring
 * or isDataMigration. compareTo orders targets by name ignoring case and returns 1 for a null
 * argument.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

/**
 * this class uses for map between xcli and xiv object
 * 
 */
public class Target extends XIVLogicalObject implements Comparable<Target>{
    private String iSCSIName;
    private String protocol;
    private String type;
    /**
     * Primitive field, so isConnected always returns a non-null Boolean, false until the setter
     * runs.
     */
    private boolean isConnected;
    private String machineID;
    
    public String getISCSIName() {
        return iSCSIName;
    }
    
    public String getProtocol() {
        return protocol;
    }
    
    public String getType() {
        return type;
    }
    
    /**
     * Calls equals on the stored type, so type must be set first or this throws
     * NullPointerException; the value "yes" gives false here and true from isMirroring.
     */
    public boolean isDataMigration() {
        return getType().equals("no");
    }
    
    public boolean isMirroring() {
        return getType().equals("yes");
    }
    
    /**
     * Constant-first equals gives false rather than an exception when protocol is null; the match
     * is case-sensitive, so "fc" is false.
     */
    public boolean isFC() {
        return "FC".equals(getProtocol());
    }
    
    public boolean isISCSI() {
        return "iSCSI".equals(getProtocol());
    }
    
    public Boolean isConnected() {
        return isConnected;
    }
    
    public String getMachineID(){
    	return machineID;
    }
    
    @Attribute(value="iscsi_name")
    public void setISCSIName(String iSCSIName) {
        this.iSCSIName = iSCSIName;
    }
    
    @Attribute(value="scsi_type")
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
    
    @Attribute(value="xiv_target")
    public void setType(String type) {
        this.type = type;
    }
    
    @Attribute({"connected", "yes"})
    public void setConnected(Boolean isConnected) {
        // Unboxes into the primitive field, so passing null throws NullPointerException.
        this.isConnected = isConnected;
    }
    
    @Attribute(value="system_id")
    public void setMachineID(String machineID){
    	this.machineID=machineID;
    }






    /**
     * {@inheritDoc}
     */
    public int compareTo(Target o) {
        // If the object compare to is null, return 1
        
       if (o != null)
            return this.getName().compareToIgnoreCase(o.getName());
       else
           return 1;
    }


}
