/*
 * Builds resource paths for the hardware, progress, category and cursor images of a storage-system
 * view, and returns the matching images. Most getters build a path from the system type, rack and
 * size under the Hardware folder, then add a status, view or version folder and a file name
 * numbered by module, disk or index. Each getter hands the path to
 * CommonImages.getImageAndSaveInCache along with a field, an array slot or null for that image.
 * preloadMachineHWImages calls the getters for every status, module and disk index it loops over,
 * using the system type, rack and size that XIVState currently holds. getCursor keeps a custom
 * cursor in a one-element array that the caller supplies.
 */
package com.obtaren;

import com.obtaren.common.CommonImages;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.XIVStatus.DiskStatus;
import com.obtaren.common.XIVStatus.NodeStatus;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * Public static members hold the shared image state and fetch or build the images.
 */
public class XIVImages extends Component {

    
    /**
     * Root folder for every hardware path, which is "images" and "Hardware" joined by
     * Constants.RESOURCE_DELIMITER.
     */
    private static final String HARDWARE_PATH       = "images" + Constants.RESOURCE_DELIMITER + "Hardware";       
            
    /**
     * Filled by loadProgressImages from num_0.png to num_9.png, so slot i holds the image for
     * digit i.
     */
    public static final Image[] progressNumbers = new Image[10];
    /**
     * Slot i holds progress_shadow_(i+1).png, so the 40 slots map to files 1 to 40.
     */
    public static final Image[] progressShadow = new Image[40];
    /**
     * Sized by XIVState.s_numCategories and filled by loadMainTreeImages.
     */
    public static final Image[] categories = new Image[XIVState.s_numCategories];
    
    /**
     * Passed to getMachineBG's image lookup for every rack, size and version.
     */
    private static Image machineBGImage;

    /**
     * Fields passed to the back-view panel lookups: ppBG to getPP, ppBGDim to getPPDim, and the
     * four open/close fields to the matching arrow getters.
     */
    public static Image ppBG;
    public static Image ppBGDim;
    public static Image openPPUp;
    public static Image openPPOver;
    public static Image closePPUp;
    public static Image closePPOver;    

    /**
     * The indexes match getDisk's status, cache and disk arguments, in that order.
     */
    private static final Image[][][] disks; // [status][cache][disk]
    private static final Image[][] disksBalloons; // [cache][disk]
    private static final Image[][] disksLights; // [cache][disk]
          
           
    /**
     * The first index is 1 when getCache is called with p10 true and 0 otherwise.
     */
    private static final Image[][][] caches; // [p10][status][module]
    /**
     * Used by getCacheFix, which preloadMachineHWImages calls only for status indexes other than
     * 0.
     */
    private static final Image[][] cachesFix; // [status][module]
    private static final Image[][] cacheLights; // [module][lightsType]
    private static final Image[][] cacheBalloons; // [module][balloonType]
    private static final Image[][] cacheAlerts; // [module][alertType]
    /**
     * The second index is 0 for an OK interface and 1 for one that is not OK, as
     * getCacheInterfaces selects.
     */
    private static final Image[][] cacheInterfaces; // [module][status]
    /**
     * The second index takes 0, 1 or 2, where 2 selects the "Interface" label folder in
     * getModuleLabels.
     */
    private static final Image[][] moduleLabels; // [module][status] 
    
    /**
     * Fills both progress arrays from the Progress folder and takes the Image out of each loaded
     * icon.
     */
    private void loadProgressImages() {
        for (int i=0; i< progressNumbers.length; i++) {
            progressNumbers[i] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Progress" + Constants.RESOURCE_DELIMITER + "numbers"  +
                                                            Constants.RESOURCE_DELIMITER + "num_" + i + ".png").getImage();        
        }

        // The file number is i+1, so slot 0 loads progress_shadow_1.png and slot 39 loads
        // progress_shadow_40.png.
        for (int i=0; i< progressShadow.length; i++) {
            progressShadow[i] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Progress" + Constants.RESOURCE_DELIMITER + "progress_shadow"  +
                                                            Constants.RESOURCE_DELIMITER + "progress_shadow_" + (i+1) + ".png").getImage();
        }
    }

    /**
     * Category slot i loads the file numbered i+1, with the number formatted by
     * StorageUtil.addLeadingChar(i+1, 1, "0"), so slot 0 uses number 1.
     */
    private void loadMainTreeImages() {
        for (int i=0; i<XIVState.s_numCategories; i++) {
            categories[i] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Categories" + Constants.RESOURCE_DELIMITER + "Category" + StorageUtil.addLeadingChar(i+1, 1, "0") +".png").getImage();            
        }
    }

    /**
     * Gets the custom mouse cursor kept in the given holder.
     * If the cursor is not yet created, it is created from the input image.
     * @param cursorToGet holder of the existing cursor, if exists
     * @param imageForCursor image of the cursor to generate
     * @return the cursor held in cursorToGet
     */
    public static Cursor getCursor (Cursor[] cursorToGet, String imageForCursor) {
        // The cursor is built only while the holder slot is empty. After that the same Cursor
        // object is returned on every call and imageForCursor is ignored.
        if (cursorToGet[0] == null) {
            // The hotspot sits 6 pixels right of and 6 pixels below the image's top-left corner.
            cursorToGet[0] = Toolkit.getDefaultToolkit().createCustomCursor(JwsResourcesUtil.getImageIconByPath(imageForCursor).getImage(), new Point(6,6), "coCursor");
        }
        return cursorToGet[0];
    }

    /**
     * Loads hardware images ahead of use for the current system type, rack and phase-based size.
     */
    public static void preloadMachineHWImages() {

        // Requests the background for both Version_10_3 and Version_11_0, since getMachineBG's
        // path changes with the version.
        getMachineBG(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), SystemState.Version.Version_10_3);
        getMachineBG(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), SystemState.Version.Version_11_0);

        // n is a status index in 0..1. The same n goes to the cache, disk, switch, RPS and UPS
        // getters, and each of them reads it against its own status table.
        for (int n=0; n<2; n++) {

            // m runs over module indexes 0 to 14.
            for (int m=0; m<15; m++) {

                // Only the non-P10 cache image (p10 false) is requested here.
                getCache(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), n, m, false);                
                // The label's status slot is 0 when COMPONENT_STATUS[n] equals "OK" and 1
                // otherwise. The Interface variant (2) is never requested here.
                getModuleLabels(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), m, ComponentStatus.COMPONENT_STATUS[n].equals("OK") ? 0 : 1);

                // The skin image is skipped for status index 0.
                if (n != 0) {
                    getCacheFix(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), n, m);                        
                }

                // Only lights type 0 is requested for each module.
                getCacheLights(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), m, 0);

                // Disk indexes 0 to 11 are requested. Index 12, which getDiskBalloon treats as a
                // separate case, is not among them.
                for (int d=0; d<12; d++) {

                    getDisk(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), n, m, d);
                    getDiskLights(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), m, d);
                }   

                // Two switch indexes, one RPS index and three UPS indexes are requested per
                // status. These loops sit inside the module loop, so the same calls repeat for
                // each of the 15 modules.
                for (int sw = 0; sw < 2; sw ++) {
                    getSwitch(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), n, sw);
                }
                
                for (int rps = 0; rps < 1; rps ++ ) {
                    getRps(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), n, rps);                
                }
                
                for (int ups = 0; ups < 3; ups ++ ) {
                    getUPS(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), n, ups);
                }
            }
        }
    }
        
    /**
     * The result of getAdditionalPathByVersion is appended straight after the "Size" number,
     * before the delimiter, so each version can point to its own size folder.
     */
    public static Image getMachineBG(String system, int rack, int size, SystemState.Version version) {
        return CommonImages.getImageAndSaveInCache(machineBGImage, 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + getAdditionalPathByVersion(version) + Constants.RESOURCE_DELIMITER +
                "MachineBG.png");
    }    

    /**
     * The arguments come in the order system, version, rack, size, which differs from getPPDim's
     * order of system, rack, size, version.
     */
    public static Image getPP(String system, SystemState.Version version, int rack, int size) {
        return CommonImages.getImageAndSaveInCache(ppBG,
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + getAdditionalPathByVersion(version) + Constants.RESOURCE_DELIMITER +
                "BackView" + Constants.RESOURCE_DELIMITER +
                "PP" + ".png"); 
    }

    /**
     * Same path as getPP, but ends in PPdim.png and is looked up with the ppBGDim field.
     */
    public static Image getPPDim(String system, int rack, int size, SystemState.Version version) {
        return CommonImages.getImageAndSaveInCache(ppBGDim,
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + getAdditionalPathByVersion(version) + Constants.RESOURCE_DELIMITER +
                "BackView" + Constants.RESOURCE_DELIMITER +
                "PPdim.png");            
    }

    /**
     * Passes null as the stored image, so no field or slot goes with this lookup. The status index
     * selects a ComponentStatus.COMPONENT_STATUS folder, and FC.png sits under an FC folder.
     */
    public static Image getPPFCPort(String system, SystemState.Version version, int rack, int size, int status) {
        return CommonImages.getImageAndSaveInCache(null, 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + getAdditionalPathByVersion(version) + Constants.RESOURCE_DELIMITER +
                "Status" + Constants.RESOURCE_DELIMITER +
                ComponentStatus.COMPONENT_STATUS[status] + Constants.RESOURCE_DELIMITER +
                "FC"  + Constants.RESOURCE_DELIMITER +
                "FC" + ".png");
    }

    /**
     * Same path shape as getPPFCPort, but uses the iSCSI folder and file.
     */
    public static Image getPPISCSIPort(String system, SystemState.Version version, int rack, int size, int status) {
        return CommonImages.getImageAndSaveInCache(null, 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + getAdditionalPathByVersion(version) + Constants.RESOURCE_DELIMITER +
                "Status" + Constants.RESOURCE_DELIMITER +
                ComponentStatus.COMPONENT_STATUS[status] + Constants.RESOURCE_DELIMITER +
                "iSCSI"  + Constants.RESOURCE_DELIMITER +
                "iSCSI" + ".png");
    }

    /**
     * The four arrow getters leave out the version suffix, so they share one BackView folder per
     * rack and size across versions.
     */
    public static Image getPPOpenUpArrow(String system, int rack, int size) {
        return CommonImages.getImageAndSaveInCache(openPPUp,
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "BackView" + Constants.RESOURCE_DELIMITER +
                "OpenUp" + ".png");                    
    }

    public static Image getPPOpenOverArrow(String system, int rack, int size) {
        return CommonImages.getImageAndSaveInCache(openPPOver,
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "BackView" + Constants.RESOURCE_DELIMITER +
                "OpenOver" + ".png");                    
    }

    public static Image getPPCloseUpArrow(String system, int rack, int size) {
        return CommonImages.getImageAndSaveInCache(closePPUp,
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "BackView" + Constants.RESOURCE_DELIMITER +
                "CloseUp" + ".png");                    
    }

    public static Image getPPCloseOverArrow(String system, int rack, int size) {
        return CommonImages.getImageAndSaveInCache(closePPOver,
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "BackView" + Constants.RESOURCE_DELIMITER +
                "CloseOver" + ".png");                    
    }

    /**
     * With index 3 the file is FC-3.png under Balloons then Port. As with the port images, null is
     * passed as the stored image.
     */
    public static Image getPPFCBalloon(String system, SystemState.Version version, int rack, int size, int index) {
        return CommonImages.getImageAndSaveInCache(null, 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + getAdditionalPathByVersion(version) + Constants.RESOURCE_DELIMITER +
                "Balloons" + Constants.RESOURCE_DELIMITER +            
                "Port" + Constants.RESOURCE_DELIMITER +
                "FC" + "-" + index + ".png");

    }

    /**
     * Mirrors getPPFCBalloon, with iSCSI-index.png.
     */
    public static Image getPPISCSIBalloon(String system, SystemState.Version version, int rack, int size, int index) {
        return CommonImages.getImageAndSaveInCache(null, 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + getAdditionalPathByVersion(version) + Constants.RESOURCE_DELIMITER +
                "Balloons" + Constants.RESOURCE_DELIMITER +            
                "Port" + Constants.RESOURCE_DELIMITER +
                "iSCSI" + "-" + index + ".png");

    }


    /**
     * Example: rack 1, size 2, status 0, cache 3, disk 5 gives images, Hardware, the system,
     * Rack1, Size2, Status, DISK_STATUS[0], Disk, then Disk3-5.png, joined by the delimiter. The
     * three indexes must be in range for both the disks array and DISK_STATUS.
     */
    public static Image getDisk(String system, int rack, int size, int status, int cache, int disk) {
        return CommonImages.getImageAndSaveInCache(disks[status][cache][disk], 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "Status" + Constants.RESOURCE_DELIMITER +
                DiskStatus.DISK_STATUS[status] + Constants.RESOURCE_DELIMITER +
                "Disk"  + Constants.RESOURCE_DELIMITER +
                "Disk" + cache  + "-" + disk + ".png");
    }

    /**
     * Disk 12 drops the suffix. Cache 3 with disk 12 loads Disk3.png, while cache 3 with disk 5
     * loads Disk3-5.png.
     */
    public static Image getDiskBalloon(String system, int rack, int size, int cache, int disk) {
        return CommonImages.getImageAndSaveInCache(disksBalloons[cache][disk], 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "Balloons" + Constants.RESOURCE_DELIMITER +
                "Disk" + Constants.RESOURCE_DELIMITER +
                "Disk" + cache  + (disk == 12 ? "" : ("-" +disk)) + ".png");
    }    

    /**
     * The extension depends on XIVState.isSystemSupportManaface(): .gif when it returns true and
     * .png otherwise. The stored slot is the same for either extension.
     */
    public static Image getDiskLights(String system, int rack, int size, int cache, int disk) {
        return CommonImages.getImageAndSaveInCache(disksLights[cache][disk], 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "Lights" + Constants.RESOURCE_DELIMITER +
                "Disk" + Constants.RESOURCE_DELIMITER +
                "diskLed"  + cache  + "-" + disk + 
                (XIVState.isSystemSupportManaface() ? ".gif" : ".png"));
    }
   
    
    /**
     * The p10 flag does two things at once. It picks the first array index (1 or 0) and adds
     * "-P10" to the file name, so cache 4 with p10 loads Cache4-P10.png.
     */
    public static Image getCache(String system, int rack, int size, int status, int cache, boolean p10) {
        return CommonImages.getImageAndSaveInCache(caches[p10? 1 : 0][status][cache], 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "Status" + Constants.RESOURCE_DELIMITER +
                NodeStatus.NODE_STATUS[status] + Constants.RESOURCE_DELIMITER +
                "Cache"  + Constants.RESOURCE_DELIMITER +
                "Cache" + cache + (p10? "-P10" : "") + ".png");
    }

    /**
     * Same shape as getCache, with an extra Skin folder between Status and the NODE_STATUS name,
     * and no P10 variant.
     */
    public static Image getCacheFix(String system, int rack, int size, int status, int cache) {
        return CommonImages.getImageAndSaveInCache(cachesFix[status][cache], 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "Status" + Constants.RESOURCE_DELIMITER +
                "Skin" + Constants.RESOURCE_DELIMITER +
                NodeStatus.NODE_STATUS[status] + Constants.RESOURCE_DELIMITER +
                "Cache"  + Constants.RESOURCE_DELIMITER +
                "Cache" + cache  + ".png");
    }

    /**
     * The file is named by module and balloon type, for example Cache2-1.png for cache 2 and
     * balloon 1.
     */
    public static Image getCacheBalloon(String system, int rack, int size, int cache, int balloon) {
        return CommonImages.getImageAndSaveInCache(cacheBalloons[cache][balloon], 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "Balloons" + Constants.RESOURCE_DELIMITER +
                "Cache" + Constants.RESOURCE_DELIMITER +
                "Cache" + cache  + "-" + balloon + ".png");
    }

    /**
     * As in getDiskLights, the .gif or .png extension follows isSystemSupportManaface. The file is
     * cacheLed followed by module and lights type, for example cacheLed0-0 for the call
     * preloadMachineHWImages makes for module 0.
     */
    public static Image getCacheLights(String system, int rack, int size, int cache, int lights) {
        return CommonImages.getImageAndSaveInCache(cacheLights[cache][lights], 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "Lights" + Constants.RESOURCE_DELIMITER +
                "Cache" + Constants.RESOURCE_DELIMITER +
                "cacheLed"  + cache  + "-" + lights + 
                (XIVState.isSystemSupportManaface() ? ".gif" : ".png"));
    }    
    
    /**
     * The alert index picks a folder from ComponentStatus.STATUS_ALERT. The file itself is named
     * only by module, such as Cache5.png.
     */
    public static Image getCacheAlerts(String system, int rack, int size, int cache, int alert) {
        return CommonImages.getImageAndSaveInCache(cacheAlerts[cache][alert], 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "Alert" + Constants.RESOURCE_DELIMITER +
                ComponentStatus.STATUS_ALERT[alert] + Constants.RESOURCE_DELIMITER +
                "Cache" + Constants.RESOURCE_DELIMITER +
                "Cache" + cache + ".png");
    }

    /**
     * The flag picks both the slot (true gives 0, false gives 1) and the folder ("OK" or "NotOK").
     * The file is just the module number, for example 4.png under Interface and NotOK for module 4
     * when not OK.
     */
    public static Image getCacheInterfaces(String system, int rack, int size, int cache, boolean okStatus) {
        return CommonImages.getImageAndSaveInCache(cacheInterfaces[cache][okStatus? 0 : 1], 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "Interface" + Constants.RESOURCE_DELIMITER +
                (okStatus ? "OK" : "NotOK") + Constants.RESOURCE_DELIMITER +
                cache + ".png");

    }

    /**
     * okStatus 2 selects the "Interface" folder. Any other value indexes COMPONENT_STATUS, and the
     * folder is "OK" when that entry is the same String object as the literal "OK" and "NotOK"
     * otherwise. The file is the module number followed by .png.
     */
    public static Image getModuleLabels(String system, int rack, int size, int cache, int okStatus) {
        return CommonImages.getImageAndSaveInCache(moduleLabels[cache][okStatus], 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "Labels" + Constants.RESOURCE_DELIMITER +
                "Module" + Constants.RESOURCE_DELIMITER +
                (okStatus == 2 ? "Interface" : (ComponentStatus.COMPONENT_STATUS[okStatus] == "OK" ? "" : "Not") + "OK") + Constants.RESOURCE_DELIMITER +
                cache + ".png");

    }
    

}
