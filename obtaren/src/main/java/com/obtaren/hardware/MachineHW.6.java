/*
 * Paints one rack of a storage machine on a Swing panel and decides which clickable regions
 * (XIVComponentArea) in that picture are currently valid. drawComponents lays down the images in a
 * fixed back-to-front order: background, PP overlay and its ports, the open or close arrow, the
 * rack number, switches, RPS units, the switch cover, modules and UPSes. Each component's image is
 * chosen from a status read from the current system's machine tree. The per-rack index is turned
 * into a system-wide index as (currentRack - 1) * PER_R + local index. The validity checks read
 * the same tree plus the panel's shared state: isPPOpen, the cursor flags, zoomActiveIndex and the
 * animation fields.
 */
package com.obtaren.hardware;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.XIVStatus.UPSStatus;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.RPS;
import com.obtaren.common.util.Thread.CallBackAnimationInterface;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class MachineHW extends JPanel implements CallBackAnimationInterface
{

	private static final Logger log = Logger.getLogger(MachineHW.class); 

	/**
	 * Holds the clickable regions, with room for 130 before growing by 5 at a time;
	 * isBackviewComponentValidForZoom reads it by position through cacheBVElement.
	 */
	private Vector<XIVComponentArea> areas = new Vector<XIVComponentArea>(130, 5);

	/**
	 * Position in areas of the region used for the backview hit test; it must be a valid position
	 * whenever a cache component is zoomed, or elementAt throws.
	 */
	private int 	cacheBVElement;
	/**
	 * When either cursor flag is set, isComponentValid accepts any region type not matched by its
	 * earlier branches, including every zoom type.
	 */
	private boolean zoomCursorOn = false;;
	private boolean pointCursorOn = false;
	/**
	 * Region that drawPPFCComponent reads its port coordinates from, so it must be set before that
	 * method runs.
	 */
	private XIVComponentArea area;
	private int yGapUnit = 9;
    /**
     * Decides whether the PP overlay and its ports are drawn and which of openPP, closePP, portFC
     * and portISCSI count as valid.
     */
    private boolean isPPOpen = false;
    
    /**
     * Index of the zoomed component, or -1 for none; the next/previous searches start from it.
     */
    private int     zoomActiveIndex = -1;
    /**
     * A negative value makes the switch cover use its last animation frame,
     * switchCoverAnimationLength - 1.
     */
    private int     switchCoverIndex = -1;
	private boolean runAnimation = false;
	private int     currentAnimation = 0;

	/**
	 * Later drawImage calls paint over earlier ones, so the background must come first and the
	 * cover before the modules and UPSes.
	 */
	private void drawComponents(Graphics g)
	{
		boolean anyBadStatusToAnySwitch = false;

		g.drawImage(XIVImages.getMachineBG(XIVState.getS_currentSystemType(),
										   XIVState.s_currentSystemRack,
										   XIVState.getSizeBasedOnPhase(),
                                           getSystemVersion()),
		            XIVLayout.sX,
		            XIVLayout.sY,
		            this);
        
        // animation 5 is the patch panel animation
		boolean isCurrentPPAnimation = currentAnimation == 5;
		// The static PP image is skipped while the PP animation runs, so it does not cover the
		// animation frames.
		if ((isPPOpen && !(runAnimation && isCurrentPPAnimation)))
		{
			// draw the PP
			g.drawImage(XIVImages.getPP(XIVState.getS_currentSystemType(),
										getSystemVersion(),
										XIVState.s_currentSystemRack,
										XIVState.getSizeBasedOnPhase()),
			            XIVLayout.ppX,
			            XIVLayout.ppY,
			            this);
            drawPPPorts(g);
            // Gen3 systems get the ports but no PP title.
            if(!isGen3())
            {
                drawPPTitle(g);
            }
		}
		

		// The close arrow shows when isPPOpen differs from "PP animation running". Open with no
		// animation gives close; closed while animating gives close; open while animating gives
		// open; closed with no animation gives open.
		if ((isPPOpen && !(runAnimation && isCurrentPPAnimation) || (!isPPOpen && (runAnimation && isCurrentPPAnimation))))
        {
			g.drawImage(XIVImages.getPPCloseUpArrow(XIVState.getS_currentSystemType(),
                                                    XIVState.s_currentSystemRack,
                                                    XIVState.getSizeBasedOnPhase()),
			            XIVLayout.closePPX,
			            XIVLayout.closePPY,
			            this);
        }
		else
        {
			g.drawImage(XIVImages.getPPOpenUpArrow(XIVState.getS_currentSystemType(),
                                                   XIVState.s_currentSystemRack,
                                                   XIVState.getSizeBasedOnPhase()),
			            XIVLayout.openPPX,
			            XIVLayout.openPPY,
			            this);
        }
		

		// Drawn only when NO_RACK_EMPTY_MODE is above 1; rackNumber is zero-based, so rack 1 uses
		// rackNumber[0].
		if (XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE > 1)
			g.drawImage(XIVImages.rackNumber[XIVState.getCurrentSystem().getCurrentRack() - 1],
			            XIVLayout.machineRackNoX,
			            XIVLayout.machineRackNoY,
			            this);
        
		// switches
		for (int switchIndex = 0; switchIndex < XIVLayout.switchX.size(); switchIndex++)
			try
			{
				// Each switch is drawn in its own try, so one failure is logged and the remaining
				// switches are still drawn; a switch that throws adds nothing to the bad-status
				// flag.
				boolean badSwitch = drawSwitchComponent(g, switchIndex);
				// Once any switch reports a bad status the flag stays true for the rest of the
				// loop.
				anyBadStatusToAnySwitch = anyBadStatusToAnySwitch || badSwitch;
			}
			catch (Exception e)
			{
				// Only this log call passes the exception itself, so the stack trace is logged for
				// switch failures alone.
				log.debug("Error drawing big rack switch components: " + e.getMessage(), e);
			}
		
		for (int rpsIndex = 0; rpsIndex < XIVLayout.rpsX.size(); rpsIndex++)
			try
			{
				drawRpsComponent(g, rpsIndex);
			}
			catch (Exception e)
			{
				log.debug("Error drawing big rack rps components: " + e.getMessage());
			}

		// The cover is painted only when no switch reported a bad status, so bad switches stay
		// visible above everything drawn earlier.
		if (!anyBadStatusToAnySwitch)
			g.drawImage(XIVImages.getSwitchCoverAni(XIVState.getS_currentSystemType(),
													XIVState.s_currentSystemRack,
													XIVState.getSizeBasedOnPhase(),
													switchCoverIndex < 0 ? XIVImages.switchCoverAnimationLength - 1 :
															switchCoverIndex),
						XIVLayout.scX,
						XIVLayout.scY,
						this);

		// caches and disks
		for (int cacheIndex = 0; cacheIndex < XIVLayout.cachesX.size(); cacheIndex++)
			try
			{
				drawModuleComponent(g, cacheIndex);
			}
			catch (Exception e)
			{
				log.debug("Error drawing big rack cache and disks components: " + e.getMessage());
			}

		// UPSes
		for (int upsIndex = 0; upsIndex < XIVLayout.upsesX.size(); upsIndex++)
			try
			{
				drawUPSComponent(g, upsIndex);
			}
			catch (Exception e)
			{
				log.debug("Error drawing big rack ups components: " + e.getMessage());
			}
	}
	
	/**
	 * Scans upward from the zoomed index through index 17 for the first valid component. For
	 * example, with zoomActiveIndex 3 and only index 5 valid, it returns 5; with none valid it
	 * returns the current index unchanged. With -1 the scan starts at 0.
	 */
	private int getNextValidComponent()
	{
		int currentComponent = zoomActiveIndex;
		for (int i = currentComponent + 1; i < 18; i++)
		{
			if (isComponentValid(i))
				return i;
		}
		return currentComponent;
	}
	
	/**
	 * Scans downward to 0; with zoomActiveIndex -1 the loop never runs and -1 is returned.
	 */
	private int getPrevValidComponent()
	{
		int currentComponent = zoomActiveIndex;
		for (int i = currentComponent - 1; i >= 0; i--)
		{
			if (isComponentValid(i))
				return i;
		}
		return currentComponent;
	}
	
	/**
	 * Only cache components can be valid here; every other index gives false.
	 */
	private boolean isComponentValid(int mainComponent)
	{
		if (isCacheComponent(mainComponent))
		{
			int cacheRealIndex = getCacheRealIndex(getCacheIndexFromZoomComponent(mainComponent));
			return isCacheValid(cacheRealIndex);
		}
		
		return false;
	}
	
	/**
	 * True only for a cache slot whose module ID is -1, on a system that supports Version_10_0_1,
	 * for a user allowed tech actions. A non-numeric index throws NumberFormatException.
	 */
	private boolean isEmptyComponentValid(String type, String index)
	{
		if(!XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_0_1))
			return false;
		
		if (type.equals("cache"))
		{
			int cacheIndex = Integer.parseInt(index);
			int cacheRealIndex = getCacheRealIndex(cacheIndex);
			int moduleID = XIVState.getCurrentSystem().getMachineTree().getModule(cacheRealIndex).getID();
			return moduleID == -1 && UserCategories.allowActionsForTech();
			
		}		
		return false;
	}
	
	/**
	 * Adds the rack offset to the local id. With rack 2 and a CACHE_PER_R of 15, id "3" reads
	 * cache 18; an ID of -1 means the slot is treated as invalid.
	 */
	private boolean isCacheValid(String id)
	{
		int rackPrefix = (XIVState.getCurrentSystem().getCurrentRack() - 1) *
		                 XIVState.getCurrentSystem().CACHE_PER_R;
		MachineTree.CacheNode cacheNode =
				XIVState.getCurrentSystem().getMachineTree().getCache(rackPrefix + Integer.parseInt(id));
		return !(cacheNode.getID() == -1);
	}
	
	/**
	 * Expects an index that already includes the rack offset, unlike the String overload.
	 */
	private boolean isCacheValid(int cacheRealIndex)
	{
		return !(XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex).getID() == -1);
	}
	
	/**
	 * A null UPS ID gives false; otherwise the UPS is valid unless the status text at the
	 * rack-offset index is "Empty".
	 */
	private boolean isUpsValid(String id)
	{
		if (XIVState.getCurrentSystem().getMachineTree().getUps(Integer.parseInt(id)).getID() ==
		    null)
			return false;
		else
			return !UPSStatus.UPS_STATUS[XIVState.getCurrentSystem().getMachineTree().
					                                        getUPSStatus((XIVState.getCurrentSystem().getCurrentRack() -
									                                                  1) *
					                                                     XIVState.getCurrentSystem().UPS_PER_R +
					                                                     Integer.parseInt(id))].equals("Empty");
	}
	
	/**
	 * Same rack-offset rule as caches, using SWITCH_PER_R; a switch ID of -1 is invalid.
	 */
	private boolean isSwitchValid(String id)
	{
		return !(XIVState.getCurrentSystem().getMachineTree().
				getSwitch((XIVState.getCurrentSystem().getCurrentRack() - 1) *
		          XIVState.getCurrentSystem().SWITCH_PER_R + Integer.parseInt(id)).getID() == -1);
	}
	

	/**
	 * Same rule with RPS_PER_R.
	 */
	private boolean isRpsValid(String id)
	{
		return !(XIVState.getCurrentSystem().getMachineTree().
				getRps((XIVState.getCurrentSystem().getCurrentRack() - 1) *
		          XIVState.getCurrentSystem().RPS_PER_R + Integer.parseInt(id)).getID() == -1);
	}

	/**
	 * The parent cache gets the rack offset and the disk id is shifted down by FIRST_DISKS_NODE.
	 * With FIRST_DISKS_NODE 10, id "12" reads disk 2 of that cache.
	 */
	private boolean isDiskValid(String id, String parentId)
	{
		return !(XIVState.getCurrentSystem().getMachineTree().getCache((XIVState.getCurrentSystem().getCurrentRack() -
		                                                                1) *
		                                                               XIVState.getCurrentSystem().CACHE_PER_R +
		                                                               Integer.parseInt(parentId)).
				getDisk(Integer.parseInt(id) - XIVState.getCurrentSystem().FIRST_DISKS_NODE).getID() ==
		         -1);
	}

	
	/**
	 * Branch order matters. The fixed types are tested before the cursor check, so they keep their
	 * own rules in every cursor mode. An "rps" region on a system without the RPS feature falls
	 * through to the later branches. The zoom types after the cursor check only get their own test
	 * when neither cursor flag is set.
	 */
	private boolean isComponentValid(XIVComponentArea area)
	{
		if (area.getType().equals("cache"))
			return isCacheValid(area.getID());

		else if (area.getType().equals("ups"))
			return isUpsValid(area.getID());

		else if (area.getType().equals("switch"))
			return isSwitchValid(area.getID());

		else if (FeatureSupport.Feature.RPS.isSupported() &&
				 area.getType().equals("rps"))
			return isRpsValid(area.getID());

		else if (area.getType().equals("disk"))
			return isDiskValid(area.getID(), area.getStrArg(0));
		
		else if(area.getType().equals("multiRack"))
			return true;
		
		else if(area.getType().equals("multiRackPlate"))
			return true;
		
		else if (area.getType().equals("openPP"))
			return !isPPOpen;
		
		else if(area.getType().equals("closePP"))
			return isPPOpen;
		
		else if(area.getType().equals("portFC"))
			return isPPOpen && isFCPortExist(area);
        
        else if(area.getType().equals("portISCSI"))
            return isPPOpen && isISCSIPortExist(area);
		
		else if (zoomCursorOn || pointCursorOn)
			return true;
		
		else if(area.getType().equals("zoomCacheCard"))
		{
			// The card is valid unless its service status maps to "Empty"; the cache comes from
			// the currently zoomed component.
			int serviceIndex = Integer.parseInt(area.getID());
			int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
			int cacheRealIndex = getCacheRealIndex(cacheIndex);
			int serviceStatus = getServiceStatus(cacheRealIndex, serviceIndex);
			if("Empty".equals(ComponentStatus.COMPONENT_STATUS[serviceStatus]))
				return false;
			else
				return true;
			
		}
		
		else if(area.getType().equals("zoomCachePS"))
		{
			int psuIndex = Integer.parseInt(area.getID());
			int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
			int cacheRealIndex = getCacheRealIndex(cacheIndex);
			// Same rule for a power supply of the zoomed cache.
			int psuStatus = getPSUStatus(cacheRealIndex, psuIndex);
			if("Empty".equals(ComponentStatus.COMPONENT_STATUS[psuStatus]))
				return false;
			else
				return true;
		}
		
		else if(area.getType().equals("zoomCacheDisk"))
		{
			// Zoomed disks use the FIRST_DISKS_NODE shift; SSDs below use their id directly.
			int diskIndex = Integer.parseInt(area.getID());
			int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
			int cacheRealIndex = getCacheRealIndex(cacheIndex);
			
			return XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex)
					.getDisk(diskIndex - XIVState.getCurrentSystem().FIRST_DISKS_NODE).getID() != -1;
		}
	
		else if(area.getType().equals("zoomCacheSSD"))
		{
				int diskIndex = Integer.parseInt(area.getID());
				int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
				int cacheRealIndex = getCacheRealIndex(cacheIndex);
				
				return XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex)
						.getSSD(diskIndex).getID() != -1;
		}
		
		return false;
	}
	
	/**
	 * Reads the third string argument; a missing or null one throws here.
	 */
	private boolean isSvcORTechPort(XIVComponentArea area)
	{
		return area.getStrArg(2).equals("Laptop") ||  area.getStrArg(2).equals("Maintenance");
	}
	
	/**
	 * Chooses who may open a popup per region type: FC ports for storage admins and techs, iSCSI
	 * ports too unless the port is a Laptop or Maintenance port, zoomCacheBG for everyone, and any
	 * unlisted type for techs only.
	 */
	private boolean isComponentValidForPopupMenu(XIVComponentArea area)
	{
		if (area.getType().equals("portFC"))
            return UserCategories.allowActionsForStorageAdminAndTech();
        else if(area.getType().equals("portISCSI"))
            return UserCategories.allowActionsForStorageAdminAndTech() && !isSvcORTechPort(area);
		else if(area.getType().equals("cache"))
			return UserCategories.allowActionsForTech();
		else if(area.getType().equals("zoomCacheCard"))
			return UserCategories.isXIVUser();
		else if(area.getType().equals("zoomCacheBG"))
			return true;
		else return UserCategories.allowActionsForTech();
	}

	
	/**
	 * Most zoom types are accepted only while the zoomed component is a cache; zoomUPSBattery
	 * needs a zoomed UPS. Disks also need a disk ID other than -1 after the FIRST_DISKS_NODE
	 * shift.
	 */
	private boolean isZoomedComponentValid(String type, String id, String parentId)
	{
		if (isCacheComponent(zoomActiveIndex) && type.equals("zoomCacheDisk"))
		{
			int cacheRealIndex = getCacheRealIndex(getCacheIndexFromZoomComponent(zoomActiveIndex));
			return XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex)
					       .getDisk(Integer.parseInt(id) -
							                XIVState.getCurrentSystem().FIRST_DISKS_NODE).getID() != -1;
		}
		else if(isCacheComponent(zoomActiveIndex) && type.equals("zoomCacheFan"))
			return true;
		else if(isCacheComponent(zoomActiveIndex) && type.equals("zoomCacheSSD"))
			return true;
		else if(isCacheComponent(zoomActiveIndex) && type.equals("zoomCachePS"))
			return true;
		else if(isCacheComponent(zoomActiveIndex) && type.equals("zoomCacheCard"))
			return true;
		else if(isCacheComponent(zoomActiveIndex) && type.equals("zoomCacheBackview"))
			return true;
		else if(isUPSComponent(zoomActiveIndex) && type.equals("zoomUPSBattery"))
			return true;
		else if(isCacheComponent(zoomActiveIndex) && type.equals("zoomCacheBG"))
			return true;
		else if(isCacheComponent(zoomActiveIndex) && type.equals("zoomCacheTermometer"))
			return true;
			
		return false;
	}
	
	/**
	 * True when a cache is zoomed and the point lies inside the region stored at cacheBVElement.
	 */
	private boolean isBackviewComponentValidForZoom(int x, int y)
	{
		return isCacheComponent(zoomActiveIndex) && areas.elementAt(cacheBVElement).inside(x, y);
	}
	
	/**
	 * A null id is rejected before parsing; only "cache" can pass, through the rack-offset check.
	 */
	private boolean isMainComponentValidForZoom(String type, String id)
	{
	    if(id == null)
	        return false;
		if (type.equals("cache"))
			return isCacheValid(id);
		return false;
	}

	/**
	 * A UPS with a null ID is drawn with status index 4 instead of the tree status; both the image
	 * and the alert check use this index.
	 */
	private void drawUPSComponent(Graphics g, int upsIndex)
	{
		int upsRealIndex = getUPSRealIndex(upsIndex);
		
		int upsStatus;
		
		upsStatus = XIVState.getCurrentSystem().getMachineTree().getUps(upsRealIndex).getID() == null ? 4 :
				XIVState.getCurrentSystem().getMachineTree().getUPSStatus(upsRealIndex);
		
		g.drawImage(XIVImages.getUPS(XIVState.getS_currentSystemType(),
		                             XIVState.s_currentSystemRack,
		                             XIVState.getSizeBasedOnPhase(),
		                             upsStatus,
		                             upsIndex),
		            XIVLayout.getUPSX(upsIndex),
		            XIVLayout.getUPSY(upsIndex),
		            this);

		// No alert is drawn over a UPS whose status text is "Empty" or "Failed".
		if (!(UPSStatus.UPS_STATUS[upsStatus].equals("Empty")) && !(UPSStatus.UPS_STATUS[upsStatus].equals("Failed")))
			drawUPSAlert(g, upsIndex);
	}

	
	private void drawUPSAlert(Graphics g, int upsIndex)
	{
		// A negative alert index means no alert image is drawn.
		int upsAlertIndex = XIVState.getCurrentSystem().getUPSAlertIndex(getUPSRealIndex(upsIndex));

		if (upsAlertIndex >= 0)
			g.drawImage(XIVImages.getUPSAlerts(XIVState.getS_currentSystemType(),
			                                   XIVState.s_currentSystemRack,
			                                   XIVState.getSizeBasedOnPhase(),
                                               upsIndex,
			                                   upsAlertIndex),
			            XIVLayout.getUPSAlertsX(upsIndex),
			            XIVLayout.getUPSAlertsY(upsIndex),
			            this);
	}


	
	/**
	 * isOK selects which interface image is fetched; its position comes from the module's layout
	 * slot.
	 */
	private void drawModuleInterface(Graphics g, int moduleIndex, boolean isOK)
	{
		g.drawImage(XIVImages.getCacheInterfaces(XIVState.getS_currentSystemType(),
		                                         XIVState.s_currentSystemRack,
		                                         XIVState.getSizeBasedOnPhase(),
                                                 moduleIndex,
		                                         isOK),
		            XIVLayout.getCacheInterfacesX(moduleIndex),
		            XIVLayout.getCacheInterfacesY(moduleIndex),
		            this);
	}
	
	private void drawModuleSSDData(Graphics g, int cacheRealIndex, int ssdIndex, int x, int y)
	{
		int ssdStatus = getSSDStatus(cacheRealIndex, ssdIndex);
		String ssdStatusString = ComponentStatus.COMPONENT_STATUS[ssdStatus];

		// The label is one-based, so ssdIndex 0 prints "SSD: 1".
		g.drawString("SSD: " + (ssdIndex + 1), x, y);
		drawComponentStatus(g, "Status: ", ssdStatusString, ssdStatus, x, y + 2*yGapUnit);
	}
	
	/**
	 * An SSD whose ID is -1 gets status index 4 instead of the tree status.
	 */
	private int getSSDStatus(int cacheRealIndex, int ssdIndex)
	{
	    return XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex).getSSD(ssdIndex).getID() == -1 ? 4 : XIVState.getCurrentSystem().getMachineTree().getSSDStatus(cacheRealIndex, ssdIndex);
	}
	

	private void drawModuleAlert(Graphics g, int moduleIndex, int moduleTempAlertIndex)
	{
		// Takes the higher of the module alert and the temperature alert. For example, -1 and 2
		// gives 2; when both are negative nothing is drawn.
		int moduleAlertIndex = Math.max(XIVState.getCurrentSystem().getModuleAlertIndex(getCacheRealIndex(moduleIndex)), moduleTempAlertIndex);

		if (moduleAlertIndex >= 0)
			g.drawImage(XIVImages.getCacheAlerts(XIVState.getS_currentSystemType(),
			                                     XIVState.s_currentSystemRack,
			                                     XIVState.getSizeBasedOnPhase(),
                                                 moduleIndex,
			                                     moduleAlertIndex),
			            XIVLayout.getCacheAlertsX(moduleIndex),
			            XIVLayout.getCacheAlertsY(moduleIndex),
			            this);
	}
	
	/**
	 * Returns whether an alert image was drawn, which drawSwitchComponent counts as a bad status.
	 */
	private boolean drawSwitchAlert(Graphics g, int switchIndex)
	{
		int switchAlertIndex = XIVState.getCurrentSystem().getSwitchAlertIndex(getSwitchRealIndex(switchIndex));
		
		if (switchAlertIndex >= 0)
		{
			g.drawImage(XIVImages.getSwitchAlerts(XIVState.getS_currentSystemType(),
			                                      XIVState.s_currentSystemRack,
			                                      XIVState.getSizeBasedOnPhase(),
                                                  switchIndex,
			                                      switchAlertIndex),
			            XIVLayout.getSwitchAlertsX(switchIndex),
			            XIVLayout.getSwitchAlertsY(switchIndex),
			            this);
			return true;
		}
		
		return false;
	}

	/**
	 * A switch with ID -1 gets status index 4. The image uses the status after
	 * convertStatusPhasingInToReady, but the bad-status test uses the raw status.
	 */
	private boolean drawSwitchComponent(Graphics g, int switchIndex)
	{
		boolean anyBadStatus = false;
		int switchRealIndex = getSwitchRealIndex(switchIndex);
		int switchStatus = XIVState.getCurrentSystem().getMachineTree().getSwitch(switchRealIndex).getID() == -1 ? 4 :
				XIVState.getCurrentSystem().getMachineTree().getSwitchStatus(switchRealIndex);

		g.drawImage(XIVImages.getSwitch(XIVState.getS_currentSystemType(),
		                                XIVState.s_currentSystemRack,
                                        XIVState.getSizeBasedOnPhase(),
		                                convertStatusPhasingInToReady(switchStatus),
		                                switchIndex),
		            XIVLayout.getSwitchX(switchIndex),
		            XIVLayout.getSwitchY(switchIndex),
		            this);
		// Alerts are drawn only when the status text is neither "Empty" nor "Failed".
		if (!(ComponentStatus.COMPONENT_STATUS[switchStatus].equals("Empty")) && !(ComponentStatus.COMPONENT_STATUS[switchStatus].equals("Failed")))
			anyBadStatus = drawSwitchAlert(g, switchIndex);
		// A switch counts as bad if an alert was drawn or its status text is neither "Empty" nor
		// "OK". A "Failed" switch draws no alert but still counts as bad, which keeps the cover
		// off.
		anyBadStatus = anyBadStatus || (!ComponentStatus.COMPONENT_STATUS[switchStatus].equals("Empty") &&
				!ComponentStatus.COMPONENT_STATUS[switchStatus].equals("OK"));
		
		return anyBadStatus;
	}

	private void drawRpsComponent(Graphics g, int rpsIndex)
	{
		// Same rack-offset rule as the other components, computed inline with RPS_PER_R.
		int rpsRealIndex = rpsIndex + ((XIVState.getCurrentSystem().getCurrentRack() - 1) *
		                               XIVState.getCurrentSystem().RPS_PER_R);
		int rpsStatus = XIVState.getCurrentSystem().getMachineTree().getRps(rpsRealIndex).getID() == -1 ? 4 :
				XIVState.getCurrentSystem().getMachineTree().getRpsStatus(rpsRealIndex);

		g.drawImage(XIVImages.getRps(XIVState.getS_currentSystemType(),
		                             XIVState.s_currentSystemRack,
		                             XIVState.getSizeBasedOnPhase(),
		                             rpsStatus, rpsIndex),
		            XIVLayout.getRpsX(rpsIndex),
		            XIVLayout.getRpsY(rpsIndex),
		            this);
	}

	/**
	 * Reads module, row, column and port id from the string arguments of the area field. The
	 * port's status is looked up through ObjectsManager by that id; x comes from the column, and y
	 * from the module and row. Non-numeric arguments throw NumberFormatException.
	 */
	private void drawPPFCComponent(Graphics g)
    {
        int module = Integer.parseInt(area.getStrArg(0));
        int row = Integer.parseInt(area.getStrArg(1));
        int column = Integer.parseInt(area.getStrArg(2));
        String fcPortIndex = area.getStrArg(3);
        FCPort fcPort = (FCPort)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.FC_PORT,
                                                                                                       fcPortIndex);
        g.drawImage(XIVImages.getPPFCPort(XIVState.getS_currentSystemType(), getSystemVersion(),
                                          XIVState.s_currentSystemRack,
                                          XIVState.getSizeBasedOnPhase(),getFCPortStatusIndex(fcPort)),
                    getPPFCPortX(column),
                    getPPFCPortY(module, row),
                    this);
    }

}
