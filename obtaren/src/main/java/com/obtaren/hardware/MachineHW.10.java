/*
 * Paints a storage machine's hardware as a Swing panel and, on roll-over or popup, highlights one
 * component and draws a balloon of its data, including inside a zoomed view of one module.
 * paintComponent draws only the background while the machine tree is rebuilding. Otherwise it
 * draws the components, the multi-rack overlay and any zoom, then either the dimmed popup view or
 * the roll-over highlight and balloon, and the animation last. The methods share state through
 * fields: areas with the index activeArea, the current area that drawComponentData reads,
 * zoomActiveIndex, runAnimation and the popup flags. Any exception while painting is logged and
 * not rethrown.
 */
package com.obtaren.hardware;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.XIVStatus.DiskStatus;
import com.obtaren.common.objects.RPS;
import com.obtaren.common.objects.SSD;
import com.obtaren.common.util.Thread.CallBackAnimationInterface;
import com.obtaren.state.XIVState;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class MachineHW extends JPanel implements CallBackAnimationInterface
{
    private static final Logger log = Logger.getLogger(MachineHW.class);


    /**
     * Alpha for the module-zoom animation background; in this code it is only read and written
     * through its public accessors.
     */
    private float moduleZoomAnimationBgAlpha = 0f;

    /**
     * Hover regions of the picture, created with capacity 130 and growing by 5; activeArea indexes
     * into it.
     */
    private Vector<XIVComponentArea> areas = new Vector<XIVComponentArea>(130, 5);
    /**
     * Area being drawn now; drawComponentData and drawComponentGraphicsRollOver read it, so
     * paintComponent assigns it before calling them.
     */
    private XIVComponentArea area;
    /**
     * Area the popup was opened on; it is drawn instead of the hovered area while the popup is
     * open.
     */
    private XIVComponentArea areaForPopUp;
    private boolean isPopupOpen = false;
    /**
     * The dimmed popup view is drawn only when this and isPopupOpen are both set and no zoom is
     * active.
     */
    private boolean isRightClick = false;
    private boolean isPPOpen = false;
    /**
     * -1 means no zoom; any value from 0 up makes paintComponent draw the zoom and use the zoomed
     * roll-over branch.
     */
    private int zoomActiveIndex = -1;
    /**
     * isZoomed tests this index, not zoomActiveIndex.
     */
    private int cacheZoomActiveIndex = -1;
    /**
     * While set, balloons for zoomed components are skipped and the extra dimmed image is not
     * drawn.
     */
    private boolean runAnimation = false;

    /**
     * Chooses the balloon to draw by the area's type string and parses its indices from the ID or
     * string args; a non-numeric value throws NumberFormatException, which paintComponent catches.
     * A type that matches no branch draws nothing, and "rps" draws nothing when the RPS feature is
     * off.
     */
    private void drawComponentData(Graphics g)
    {
    	int cacheIndex; 
    	int diskIndex;
    	int moduleIndex;
    	int psuIndex;
    	int fanIndex;
    	int serviceIndex;
    	int ppFCIndex;
    	int ppFCModule;
    	int ppFCRow;
    	int ppFCColumn;
    	String fcPortIndex;
    	int rpsIndex;
    	int upsIndex;
    	int switchIndex;
    	int ppISCSIIndex;
    	int ppISCSIModule;
    	int ppISCSIRow;
    	String ppISCSIRole;

        ((Graphics2D) g).setRenderingHints(XIVImages.aAliasT);
        if (area.getType().equals("cache"))
        {             
            // String arg 1 gives both the data index and the text position.
            cacheIndex = Integer.parseInt(area.getStrArg(1));
            drawCacheData(g, cacheIndex, XIVLayout.getCacheTextX(cacheIndex), XIVLayout.getCacheTextY(cacheIndex));           
        }
        else if (area.getType().equals("ups"))
        {
            upsIndex = Integer.parseInt(area.getStrArg(1));
            drawUPSData(g, upsIndex, XIVLayout.getUPSTextX(upsIndex), XIVLayout.getUPSTextY(upsIndex));
        }
        else if(area.getType().equals("switch"))
        {
            switchIndex = Integer.parseInt(area.getStrArg(1));
            drawSwitchData(g, switchIndex, XIVLayout.getSwitchTextX(switchIndex), XIVLayout.getSwitchTextY(switchIndex));
        }
        else if (FeatureSupport.Feature.RPS.isSupported() && area.getType().equals("rps"))
        {
            // RPS areas carry their index in the ID, not in a string arg.
            rpsIndex = Integer.parseInt(area.getID());
            drawRpsData(g, rpsIndex, XIVLayout.getRpsTextX(rpsIndex), XIVLayout.getRpsTextY(rpsIndex));
        }
        else if (area.getType().equals("portFC"))
        {
            // The ID picks the text position only; args 0 to 2 give module, row and column, and
            // arg 3 is passed on as a string.
            ppFCIndex = Integer.parseInt(area.getID());
            ppFCModule = Integer.parseInt(area.getStrArg(0));
            ppFCRow = Integer.parseInt(area.getStrArg(1));
            ppFCColumn = Integer.parseInt(area.getStrArg(2));
            fcPortIndex = area.getStrArg(3);
            drawPPFCData(g, ppFCModule, ppFCRow, ppFCColumn, fcPortIndex, XIVLayout.getPPFCTextX(ppFCIndex), XIVLayout.getPPFCTextY(ppFCIndex)); 
            
        }
        else if (area.getType().equals("portISCSI"))
        {
            ppISCSIIndex = Integer.parseInt(area.getID());
            ppISCSIModule = Integer.parseInt(area.getStrArg(0));
            ppISCSIRow = Integer.parseInt(area.getStrArg(1));
            ppISCSIRole = area.getStrArg(2);
            drawPPISCSIData(g, ppISCSIModule, ppISCSIRow, ppISCSIRole, XIVLayout.getPPISCSITextX(ppISCSIIndex), XIVLayout.getPPISCSITextY(ppISCSIIndex)); 
        }                
        else if (area.getType().equals("disk"))
        {
            cacheIndex = Integer.parseInt(area.getStrArg(1));
            // Disk index is relative to the system's first disk node, e.g. ID 1012 with
            // FIRST_DISKS_NODE 1000 gives disk 12; the text is placed by the cache index.
            diskIndex = Integer.parseInt(area.getID()) - XIVState.getCurrentSystem().FIRST_DISKS_NODE;
            drawDiskData(g, cacheIndex, diskIndex, XIVLayout.getDiskTextX(cacheIndex), XIVLayout.getDiskTextY(cacheIndex));
        }
        else if (!runAnimation && area.getType().equals("zoomCacheDisk"))
        {
            // In zoomed mode the module comes from zoomActiveIndex, not from the area, and text
            // positions come from per-slot arrays indexed by the component index.
            cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
            diskIndex = Integer.parseInt(area.getID()) - XIVState.getCurrentSystem().FIRST_DISKS_NODE;
            int currentStatus = getDiskStatus(getCacheRealIndex(cacheIndex), diskIndex);
            // No balloon is drawn for a slot whose status name is "Empty".
            if ("Empty".equals(DiskStatus.DISK_STATUS[currentStatus])) return;
            	
            // Uses the overload of drawDiskData that takes a trailing true.
            drawDiskData(g, cacheIndex, diskIndex, XIVLayout.cacheDiskTextX[diskIndex], XIVLayout.cacheDiskTextY[diskIndex], true);
        }
        else if (!runAnimation && area.getType().equals("zoomCacheFan"))
        {
            cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
            fanIndex = Integer.parseInt(area.getID());
            int currentStatus =  getFanStatus(getCacheRealIndex(cacheIndex), fanIndex);
            if ("Empty".equals(ComponentStatus.COMPONENT_STATUS[currentStatus])) return;
                    
            // The draw call gets the real module index, while cacheIndex stays the zoom-relative
            // one.
            moduleIndex = getCacheRealIndex(cacheIndex);
            drawModuleFanData(g, moduleIndex, fanIndex, XIVLayout.cacheFanTextX[fanIndex], 
            										  XIVLayout.cacheFanTextY[fanIndex]);
        }
        else if (!runAnimation && FeatureSupport.Feature.SSD.isSupported() && area.getType().equals("zoomCacheSSD"))
        {
            cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
            int ssdIndex = Integer.parseInt(area.getID());
            int currentStatus = getSSDStatus(getCacheRealIndex(cacheIndex), ssdIndex);
            if ("Empty".equals(ComponentStatus.COMPONENT_STATUS[currentStatus])) {
            	return;
            }
            moduleIndex = getCacheRealIndex(cacheIndex);            
            drawModuleSSDData(g, moduleIndex, ssdIndex, XIVLayout.cacheSSDTextX[ssdIndex], 
            											XIVLayout.cacheSSDTextY[ssdIndex]);
        }
        else if (!runAnimation && area.getType().equals("zoomCachePS"))
        {
            cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
            psuIndex = Integer.parseInt(area.getID());
            int currentStatus = getPSUStatus(getCacheRealIndex(cacheIndex), psuIndex);
            if ("Empty".equals(ComponentStatus.COMPONENT_STATUS[currentStatus])) {
            	return;
            }
            moduleIndex = getCacheRealIndex(cacheIndex);
            drawModulePSUData(g, moduleIndex, psuIndex, XIVLayout.cachePSTextX[psuIndex], 
            										XIVLayout.cachePSTextY[psuIndex]);
            
        }
        else if (!runAnimation && area.getType().equals("zoomCacheCard"))
        {
            cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
            serviceIndex = Integer.parseInt(area.getID());
            int currentStatus = getServiceStatus(getCacheRealIndex(cacheIndex), serviceIndex);
            if ("Empty".equals(ComponentStatus.COMPONENT_STATUS[currentStatus])) return;

            moduleIndex = getCacheRealIndex(cacheIndex);
            drawModuleServiceData(g, moduleIndex, serviceIndex, XIVLayout.cacheServiceTextX[serviceIndex], 
            												  XIVLayout.cacheServiceTextY[serviceIndex]);
        }
    }
    
    private int switchPSUIndexToLayoutIndex(int psuIndex) {
		// Swaps 0 and 1: index 0 gives 1 and index 1 gives 0.
		return 1 - psuIndex;
	}

	private int switchSSDIndexToLayoutIndex(int ssdIndex) {
		// Negates the index, so index 0 gives 0.
		return 0 - ssdIndex;
	}

    private XIVComponentArea getActiveArea()
    {                    
        // Clamps to the last area, e.g. activeArea 140 with 130 areas returns element 129; a
        // negative activeArea or an empty list throws, so callers check activeArea >= 0 first.
        return areas.elementAt(Math.min(activeArea, areas.size()-1));
    }
    /**
     * -1 means no area is hovered.
     */
    int activeArea = -1;
    
    // status 5 (phasing in) is shown as status 2 (ready)
    private int convertStatusPhasingInToReady(int componentStatus) {
    	// Any other status is returned unchanged.
    	if (componentStatus == 5)
    		return 2;
    	else
    		return componentStatus;
	}

	@Override
    protected void paintComponent(Graphics g)
    {
        // While rebuilding, every component and balloon draw is skipped and only the background is
        // painted.
        if (XIVState.getCurrentSystem().getMachineTree().isRebuilding())
        {
            g.drawImage(XIVImages.getMachineBG(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), getSystemVersion()), XIVLayout.sX, XIVLayout.sY, this);
        }
        else
        {
            try
            {
                drawComponents(g);
                drawMultiRackNotOver(g);
                if(zoomActiveIndex>=0)
                {
                    // The zoom is painted before the balloons so they appear on top of it.
                    drawZoom(g);
                }
                // draw dimmed background if popup is opened
                if (zoomActiveIndex < 0 && isPopupOpen && isRightClick)
                {
                    g.drawImage(getMachineBGDim(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase()), XIVLayout.sX, XIVLayout.sY, this);
                    if (isPPOpen && !runAnimation) g.drawImage(XIVImages.getPPDim(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), getSystemVersion()), XIVLayout.ppX, XIVLayout.ppY, this);
                    // The highlight stays on the popup's component even if the mouse has moved
                    // elsewhere.
                    area = areaForPopUp;
                    drawComponentGraphicsRollOver(g, false);
                }
                // draw roll-over highlighted component and its balloon
                else if (activeArea >= 0 && zoomActiveIndex<0)
                {
                    area = getActiveArea();
                    if (isComponentValid(area))
                    {
                        if (XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE>1) {
                            // With more than one rack in NO_RACK_EMPTY_MODE, areas whose ID starts
                            // with "998" get the multi-rack plate drawn under their highlight.
                            if (area.getID().startsWith("998"))
                            {
                                drawMultiRackPlate(g, 0);
                            }
                        }
                        drawComponentGraphicsRollOver(g, true);
                        g.setColor(XIVImages.machineBalloonsColor);
                        // draw balloon data
                        drawComponentData(g);
                    }
                }
                // draw roll-over data in zoomed mode
                else if(activeArea>=0)
                {
                    area = getActiveArea();
                    // Zoomed balloons are shown only when no popup is open and the zoomed
                    // component passes validation by type, ID and arg 0.
                    if(!isPopupOpen && isZoomedComponentValid(area.getType(), area.getID(), area.getStrArg(0)))
                    {
                        drawComponentGraphicsRollOver(g, true);
                        g.setColor(XIVImages.machineBalloonsColor);
                        // draw balloon data
                        drawComponentData(g);
                    }
                }
                // The animation is drawn last, on top of everything else.
                drawAnimation(g, false);
            }
            catch (Exception e)
            {
                // Painting stops for this frame only; the next repaint tries again.
                log.error("could not paint machine HW", e);
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * @param index cache index to zoom a cache of index.
     */
    protected void zoomByIndex(int index)
    {
        // Finds the first "cache" area (case ignored) whose trimmed ID equals the index in
        // decimal, e.g. index 3 matches " 3". It sets activeArea and area before zoomCache and
        // runAnimation so those calls see the chosen area; if nothing matches, nothing changes.
        for (XIVComponentArea currentArea : areas)
        {
            if (currentArea.getType().equalsIgnoreCase("cache"))
            {
                String id = currentArea.getID().trim();
                if (id.equals(Integer.toString(index)))
                {
                    activeArea = areas.indexOf(currentArea);
                    area = getActiveArea();
                    zoomCache();
                    runAnimation();
                    break;
                }
            }
        }
    }   
  
    public void rebuildTree()
    {
        // While the rebuild runs, paintComponent draws the background only.
        XIVState.getCurrentSystem().getMachineTree().rebuild();
    }
    
    private int getDiskStatus(int cacheRealIndex, int diskIndex) {
    	// A disk whose ID is -1 gets status 4 without asking the tree for its status.
    	return XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex).getDisk(diskIndex).getID() == -1 ? 4 : XIVState.getCurrentSystem().getMachineTree().getDiskStatus(cacheRealIndex, diskIndex);
    }
    
    private boolean getDiskDeferred(int cacheRealIndex, int diskIndex) {
    	// A disk whose ID is -1 is reported as not deferred.
    	return XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex).getDisk(diskIndex).getID() == -1 ? false : XIVState.getCurrentSystem().getMachineTree().getDiskDeferred(cacheRealIndex, diskIndex);
    }

    public void setModuleZoomAnimationBgAlpha (float value){
        this.moduleZoomAnimationBgAlpha = value;
    }

    public float getModuleZoomAnimationBgAlpha() {
        return (moduleZoomAnimationBgAlpha);
    }
    
    private Image getMachineBGDim(String systemType, int rackNo, int state) {
        
        // Built once and cached in XIVImages; later calls return the cached image whatever
        // systemType, rackNo and state are passed.
        if (XIVImages.machineBGDimImage==null) {  
    
        Image machineBG = XIVImages.getMachineBG(systemType, rackNo, state, getSystemVersion());
                
        int width = machineBG.getWidth(this);
        int height = machineBG.getHeight(this);
        
        BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D bufImgGraphics = bufferedImage.createGraphics();
        
        bufImgGraphics.drawImage(machineBG, 0, 0, this);
        
        // SRC_IN replaces each pixel's colour with the fill colour and multiplies the alphas, so
        // an opaque pixel ends with alpha 135 of 255 and a transparent one stays transparent.
        bufImgGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_IN));
        bufImgGraphics.setPaint(new Color(223,223,216,135));
        bufImgGraphics.fillRect(0,0,width,height);
        
        // Releases the graphics context once the image is finished.
        bufImgGraphics.dispose();
        XIVImages.machineBGDimImage = bufferedImage;
        }
        return XIVImages.machineBGDimImage;
    }
    
    public void simulateClick() {
    }
    public boolean isZoomed()
    {
        // True once cacheZoomActiveIndex holds any value other than -1.
        return cacheZoomActiveIndex!=-1;
    }
}
