/*
 * Paints a storage machine view on a Swing panel: a row of racks showing their switch, module,
 * disk and UPS images and, when a component is zoomed, a dimmed backdrop with an enlarged module
 * drawn in its own buffer. Every status read from the current system's machine tree becomes an
 * index into XIVImages arrays, and XIVLayout supplies the positions. The rack view runs from
 * drawMultiRackNotOver through the plate and drawMultiRack to drawRackComponents for each rack.
 * The zoom view runs from drawZoom through drawAnimation to drawZoomedCache. Shared fields
 * (zoomActiveIndex, activeArea, isPopupOpen, areaForPopUp, runAnimation, currentAnimation,
 * animationIndex) decide which branch each paint takes.
 */
package com.obtaren.hardware;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.XIVStatus.DiskStatus;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Thread.CallBackAnimationInterface;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class MachineHW extends JPanel implements CallBackAnimationInterface{

	/** The Constant log. */
	private static final Logger log = Logger.getLogger(MachineHW.class);
	/** The area. */
	private XIVComponentArea area;
	/** The area for pop up. */
	private XIVComponentArea areaForPopUp;
	/** The active area. */
	int activeArea= -1;
	/** The is pop up open. */
	private boolean isPopupOpen=false;
	/** The is pp open. */
	private boolean isPPOpen=false;
	/** The zoom active index. */
	private int zoomActiveIndex=-1;
	/** The cache zoom active index. */
	private int cacheZoomActiveIndex=-1;
	/** The run animation. */
	private boolean runAnimation=false;
	/** The current animation. */
	private int currentAnimation=0;
	/** The animation index. */
	private int animationIndex=-1;
	/** The module zoom animation bg alpha. */
	private float moduleZoomAnimationBgAlpha=0.0f;


	/**
	 * Draw rack components.
	 * 
	 * @param g
	 *            the g
	 * @param rack
	 *            the rack
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 * @param size
	 *            the size
	 * @param withGlow
	 *            the with glow
	 */
	private void drawRackComponents(Graphics g,int rack,int x,int y,int size,boolean withGlow){
		// The callers pass size 0 for a normal rack and 1 for the enlarged one, so size also
		// selects the second dimension of each image array. The enlarged rack is moved down 5 px
		// here.
		y+= size*5;
		// The top-left is saved before y moves on, so the dim overlay at the end covers the rack's
		// original corner.
		int startRackX = x-2;
		int startRackY = y-7;
		if(withGlow){
			// The glow is drawn before the rack so it lies underneath it.
			g.drawImage(XIVImages.rackGlow[0][size], x-19-(size*6), y+XIVLayout.rackHeight[0][size]-8, this);
		}
		g.drawImage(XIVImages.racks[0][size],x-(2*(1+size)),y-(5+(2*size)+2-size),this);
		if(zoomActiveIndex<0){
			// The flag and the rack number appear only when nothing is zoomed. getCurrentRack is
			// compared with rack+1, so it counts from 1. Example: small rack 0 with current rack 1
			// uses flag 0, and any enlarged rack uses flag 2.
			g.drawImage(XIVImages.rackFlag[size==0 && rack+1==XIVState.getCurrentSystem().getCurrentRack()?0:size+1],x+18,y-24-9*size-(2-size), this);
			((Graphics2D)g).setRenderingHints(XIVImages.aAliasT);
			g.setColor(Color.BLACK);
			g.setFont(size==0?XIVImages.rackFlagSmallFont:XIVImages.rackFlagFont);
			// The label counts from 1. On the enlarged rack, racks after the first move one more
			// pixel right: rack 0 is drawn at x+24 and rack 2 at x+25.
			g.drawString(""+(rack+1),x+22+2*size+1*size*Math.min(1,rack),y-14-5*size-(2-size));
		}
		// Each draw has its own try, so a missing image or a bad index only logs at debug level
		// and the rest of the rack still paints.
		try{
			//SWITCH PS
			g.drawImage(XIVImages.rackSwitchPS[0][size][0],x,y-XIVLayout.switchHeight[0][size],this);
		}catch(Exception e){
			log.debug("Error drawing big rack switch components: " + e.getMessage());
		}
		// Switches stack downward from y, with the power-supply image one switch height above
		// them.
		for(int i=0;i<XIVState.getCurrentSystem().SWITCH_PER_R;i++){
			try{
				//SWITCHES
				g.drawImage(XIVImages.rackSwitch[0][size][0],x,y+i*XIVLayout.switchHeight[0][size],this);
			}catch(Exception e){
				log.debug("Error drawing big rack switch components: " + e.getMessage());
			}
		}
		// y moves past the switch block, so the module rows start right below it.
		y+=XIVState.getCurrentSystem().SWITCH_PER_R * XIVLayout.switchHeight[0][size];
		// Horizontal step between disks. Example: rack width 60 gives (60 - 15) / 15 = 3.0, so
		// disk j is drawn at x + 3 - size + round(3j).
		double dw = (XIVLayout.rackWidth[0][size]-Math.floor(XIVLayout.rackWidth[0][size]/4.0))/15.0;
		for(int i=1;i<=XIVState.getCurrentSystem().CACHE_PER_R;i++){
			try{
				//CACHE
				int cacheInd=(i-1)+(rack*XIVState.getCurrentSystem().CACHE_PER_R);
				int cacheID = XIVState.getCurrentSystem().getMachineTree().getCache(cacheInd).getID();
				// A module ID of -1 uses status image 4, the same column the zoomed view uses for
				// an empty disk slot.
				int status = (cacheID == -1?
						4:
							XIVState.getCurrentSystem().getMachineTree().getCacheStatus(cacheInd));
				//DISKS
				if(cacheID!=-1){
					for(int j=0;j<XIVState.getCurrentSystem().MAX_DISKS_NODE;j++){
						try{
							int diskStatus = getDiskStatus(cacheInd,j);
							g.drawImage(XIVImages.rackDisk[0][size][diskStatus],3-size+x+(int)Math.round(j*dw), y+(i-1)*XIVLayout.diskHeight[0][size], this);
						}catch(Exception e){
							log.debug("Error drawing small rack disk components: " + e.getMessage());
						}
					}
				}
				g.drawImage(XIVImages.rackCache[0][size][status],x, y+(i-1)*XIVLayout.cacheHeight[0][size], this);
			}catch(Exception e){
				log.debug("Error drawing small rack cache components: " + e.getMessage());
			}
		}
		// y moves by one disk-row height per module before the UPS rows start.
		y+=XIVState.getCurrentSystem().CACHE_PER_R * XIVLayout.diskHeight[0][size];
		for(int i=1;i<=XIVState.getCurrentSystem().UPS_PER_R;i++){
			try{
				//UPS
				int status;
				int upsInd=(i-1)+(rack*XIVState.getCurrentSystem().UPS_PER_R);
				// The UPS ID is checked against null, unlike the -1 check used for modules; a
				// missing UPS also uses image 4.
				status=(XIVState.getCurrentSystem().getMachineTree().getUps(upsInd).getID()==null?
						4:
							XIVState.getCurrentSystem().getMachineTree().getUPSStatus(upsInd));
				g.drawImage(XIVImages.rackUPS[0][size][status],x,y+(i-1)*XIVLayout.upsHeight[0][size], this);
			}catch(Exception e){
				log.debug("Error drawing big rack ups components: " + e.getMessage());
			}
		}
		// While zoomed, every rack is covered with the dim overlay at the saved corner.
		if(zoomActiveIndex>=0)
			g.drawImage(XIVImages.dimRack[0],startRackX,startRackY,this);
	}
	
	/**
	 * Draw multi rack plate.
	 * 
	 * @param g
	 *            the g
	 * @param noRacks
	 *            the no racks
	 */
	private void drawMultiRackPlate(Graphics g ,int noRacks){
		// Three plate variants: variant 2 while zoomed; the big plate when more than 4 rack slots
		// exist (entry 0 for no racks, 1 otherwise); otherwise a plate chosen by the rack count.
		if(zoomActiveIndex>=0){
			g.drawImage(XIVImages.getRacksPlate(0, 2, 0), XIVLayout.racksPlateX, XIVLayout.racksPlateY,  this);
		}else if(XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE>4){
			g.drawImage(XIVImages.racksBigPlate[Math.min(noRacks,1)], XIVLayout.racksPlateX, XIVLayout.racksPlateY-10,  this);
		}else
			g.drawImage(XIVImages.getRacksPlate(0, 0, noRacks), XIVLayout.racksPlateX, XIVLayout.racksPlateY,  this);
	}
	
	/**
	 * Draw multi rack.
	 * 
	 * @param g
	 *            the g
	 * @param withGlow
	 *            the with glow
	 */
	private void drawMultiRack(Graphics g,boolean withGlow){
		for(int i=0;i<XIVState.getCurrentSystem().NO_RACK;i++){
			// Racks sit 7 px apart. Example: with rack width 60, rack 2 starts at leftTopX + 134.
			drawRackComponents(g, i, XIVLayout.leftTopX + i * (7+XIVLayout.rackWidth[0][0]),
					XIVLayout.leftTopY, 0, withGlow);
		}

		// The slots from NO_RACK up to NO_RACK_EMPTY_MODE are filled with the empty-rack image,
		// shifted up and left to line up with the rack art.
		for(int i=XIVState.getCurrentSystem().NO_RACK;i<XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE;i++){
			g.drawImage(XIVImages.emptyRack[0],XIVLayout.leftTopX + i * (7+XIVLayout.rackWidth[0][0])-2,XIVLayout.leftTopY-5, this);
		}
	}
	
	/**
	 * Draw multi rack when one is over.
	 * 
	 * @param g
	 *            the g
	 * @param selectedRack
	 *            the selected rack
	 */
	private void drawMultiRackWhenOneIsOver(Graphics g,int selectedRack){
		// A selection outside the real racks draws nothing at all.
		if(selectedRack<0 || selectedRack >= XIVState.getCurrentSystem().NO_RACK) return;
		// The extra width of the enlarged rack is split between the two sides. widthGrow/2 is
		// integer division before rounding, so a difference of 9 moves the left side 4 px and the
		// right side 5 px.
		int widthGrow = XIVLayout.racksWidthDiff[0];
		int leftShift=Math.round(widthGrow/2);
		int rightShift=widthGrow-leftShift;
		for(int i=0;i<selectedRack;i++)
			drawRackComponents(g, i, XIVLayout.leftTopX - leftShift + i * (7 + XIVLayout.rackWidth[0][0]), XIVLayout.leftTopY, 0, true);

		// The hovered rack is drawn at size 1 and raised by the height difference, so its base
		// lines up with the small racks.
		drawRackComponents(g, selectedRack, XIVLayout.leftTopX - leftShift + selectedRack *
				(7 + XIVLayout.rackWidth[0][0]), XIVLayout.leftTopY - (XIVLayout.rackHeight[0][1]-XIVLayout.rackHeight[0][0]), 1, true);

		for(int i=selectedRack+1;i<XIVState.getCurrentSystem().NO_RACK;i++)
			drawRackComponents(g, i, XIVLayout.leftTopX + rightShift + i * (7 + XIVLayout.rackWidth[0][0]), XIVLayout.leftTopY, 0, true);

		// Empty slots move right with the racks that follow the selection.
		for(int i=XIVState.getCurrentSystem().NO_RACK;i<XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE;i++){
			g.drawImage(XIVImages.emptyRack[0],XIVLayout.leftTopX + rightShift + i * (7+ XIVLayout.rackWidth[0][0]) - 2,XIVLayout.leftTopY - 5, this);
		}
	}
	
	/**
	 * Gets the cache index from zoom component.
	 * 
	 * @param activeIndex
	 *            the active index
	 * @return the cache index from zoom component
	 */
	private int getCacheIndexFromZoomComponent(int activeIndex){
		// Maps zoom index 3 to module 0, matching the numbering checked below.
		return activeIndex-3;
	}
	
	/**
	 * Checks if is switch ps component.
	 * 
	 * @param activeIndex
	 *            the active index
	 * @return true, if is switch ps component
	 */
	private boolean isSwitchPSComponent(int activeIndex){
		return activeIndex==0;
	}

	/**
	 * Checks if is switch component.
	 * 
	 * @param activeIndex
	 *            the active index
	 * @return true, if is switch component
	 */
	private boolean isSwitchComponent(int activeIndex){
		// Any index below 3 except 0 counts as a switch, including -1, so isCacheComponent is
		// false when no zoom is active.
		return !isSwitchPSComponent(activeIndex) && activeIndex< 3;
	}
	
	/**
	 * Checks if is cache component.
	 * 
	 * @param activeIndex
	 *            the active index
	 * @return true, if is cache component
	 */
	private boolean isCacheComponent(int activeIndex){
		// Only indexes 3 to 17 count as modules, which is 15 module slots.
		return !isSwitchPSComponent(activeIndex) && !isSwitchComponent(activeIndex) && activeIndex< 18;
	}
	
	/**
	 * Checks if is uPS component.
	 * 
	 * @param activeIndex
	 *            the active index
	 * @return true, if is uPS component
	 */
	private boolean isUPSComponent(int activeIndex){
		return !isSwitchPSComponent(activeIndex) && !isSwitchComponent(activeIndex)
				&& !isCacheComponent(activeIndex) && activeIndex< 17;
	}
	
	/**
	 * Redraw component before zoom.
	 * 
	 * @param g
	 *            the g
	 */
	private void redrawComponentBeforeZoom(Graphics g){
		// Only module zooms are redrawn; the other component kinds draw nothing here.
		if(isCacheComponent(zoomActiveIndex)){
			int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
			drawModuleComponent(g, cacheIndex);
		}
	}
	/**
	 * Redraw component after zoom.
	 * 
	 * @param g
	 *            the g
	 */
	private void redrawComponentAfterZoom(Graphics g){
		if(isCacheComponent(zoomActiveIndex)){
			drawZoomedCache(g,getCacheIndexFromZoomComponent(zoomActiveIndex));
		}
	}

	/**
	 * Draw zoomed cache.
	 * 
	 * @param g
	 *            the g
	 * @param cacheIndex
	 *            the cache index
	 */
	private void drawZoomedCache(Graphics g,int cacheIndex) {
		//Draw to cache image:
        		int width= XIVImages.getCacheBG().getWidth(this);
        		// The offscreen buffer is 100 px taller than the module background.
        		int height= XIVImages.getCacheBG().getHeight(this)+100;
        		// ARGB keeps the unpainted area transparent when the buffer is drawn over the
        		// canvas. Positions inside it are layout positions minus cacheBGX/cacheBGY,
        		// because the buffer is placed at that point.
        		BufferedImage zoommedCache = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        		Graphics2D zoommedCacheGraphics=(Graphics2D)zoommedCache.getGraphics();
        		zoommedCacheGraphics.drawImage(XIVImages.getCacheBG(), 0, 0, this);
        		int cacheRealIndex = getCacheRealIndex(cacheIndex);
        		// The module status picks the state image, and the same variable is then reused
        		// for each part's status.
        		int status =XIVState.getCurrentSystem().getMachineTree().getModuleStatusP10(cacheRealIndex);

				zoommedCacheGraphics.drawImage(XIVImages.getCacheState(status),
						XIVLayout.cacheStateX - XIVLayout.cacheBGX,
						XIVLayout.cacheStateY - XIVLayout.cacheBGY, this);

		// The data text is drawn straight onto the canvas, not into the buffer.
		g.setColor(XIVImages.machineBalloonsColor);
				drawCacheData(g, cacheIndex, XIVLayout.zoomBalloonX + 20,
						XIVLayout.zoomBalloonY + 30, true);

				// The status columns are looked up by name, so the disk images follow the order of
				// DISK_STATUS.
				int failedStatusIndex = StorageUtil.findStringPositionInArray(
						DiskStatus.DISK_STATUS, "Failed");
				int okStatus = StorageUtil.findStringPositionInArray(
						DiskStatus.DISK_STATUS, "OK");

				// There are twelve disks, drawn from the last to the first, so lower-numbered
				// disks paint over higher ones where they overlap.
				for (int i = 11; i >= 0; i--) {
					try {
							boolean diskDeferred=false;
							
							// An empty slot uses status 4 and is never treated as deferred.
							if (XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex).getDisk(i).getID()==-1) 
								status = 4; //Empty case
							else {
								status=XIVState.getCurrentSystem().getMachineTree().getDiskStatus(cacheRealIndex,i);
								diskDeferred = XIVState.getCurrentSystem().getMachineTree().getDiskDeferred(cacheRealIndex, i);
							}

							// A deferred failed disk is drawn as OK, with the failed image on top
							// at 30% opacity.
							if(diskDeferred && status==failedStatusIndex)
							{
									zoommedCacheGraphics.drawImage(XIVImages.getCacheDisk(okStatus, i), XIVLayout.cacheDiskX[i]  - XIVLayout.cacheBGX, XIVLayout.cacheDiskY[i] - XIVLayout.cacheBGY, this);
									ViewUtils.setAlpha(zoommedCacheGraphics, 0.3f);
									zoommedCacheGraphics.drawImage(XIVImages.getCacheDisk(status, i), XIVLayout.cacheDiskX[i]  - XIVLayout.cacheBGX, XIVLayout.cacheDiskY[i] - XIVLayout.cacheBGY, this);
									// The opacity goes back to 1 so the fans, power supplies and
									// services draw fully opaque.
									ViewUtils.setAlpha(zoommedCacheGraphics, 1.0f);
							}
							else{
									zoommedCacheGraphics.drawImage(XIVImages.getCacheDisk(status, i), XIVLayout.cacheDiskX[i]  - XIVLayout.cacheBGX, XIVLayout.cacheDiskY[i] - XIVLayout.cacheBGY, this);
							}
					} catch (Exception e) {
						log.debug("Error drawing zoomed cache disk: " + e.getMessage());
					}
				}

				// Ten fans, each placed by its own layout entry.
				for (int i = 0; i < 10; i++) {
					try {
						status = getFanStatus(cacheRealIndex,i);
						zoommedCacheGraphics.drawImage(XIVImages.getCacheFan(status, i), XIVLayout.cacheFanX[i]  - XIVLayout.cacheBGX, XIVLayout.cacheFanY[i] - XIVLayout.cacheBGY, this);
					} catch (Exception e) {
						log.debug("Error drawing zoomed cache fan: " + e.getMessage());
					}
				}

				for (int i = 0; i < 2; i++) {
					try {
						// The status lookup uses the mapped layout index, but the image and its
						// position use the loop index i.
						status = getPSUStatus(cacheRealIndex,switchPSUIndexToLayoutIndex(i));
						// A power supply that reports OK but whose hardware status is not OK is
						// shown with the Ready image.
						if("OK".equals(ComponentStatus.COMPONENT_STATUS[status])){
							String hardwarestatus = getPSUHardwareStatus(cacheRealIndex,switchPSUIndexToLayoutIndex(i));
							if(!hardwarestatus.equals("OK")){
								status = ComponentStatus.getComponentStatus("Ready");
							}
						}
						zoommedCacheGraphics.drawImage(XIVImages.getCachePS(status, i), XIVLayout.cachePSX[i]  - XIVLayout.cacheBGX, XIVLayout.cachePSY[i] - XIVLayout.cacheBGY, this);
					} catch (Exception e) {
						log.debug("Error drawing zoomed cache power supply: " + e.getMessage());
					}
				}

				if (FeatureSupport.Feature.SSD.isSupported()) {}

				int maxServicesCount = 3;
				boolean allowIO = XIVState.getCurrentSystem().getMachineTree().getModule(cacheRealIndex).isIoAllowed();
				// When I/O is not allowed, only the first service is drawn.
				if(!allowIO) maxServicesCount = 1;
				
				for(int i = 0; i < maxServicesCount; i++) {
					
					try{
						status = getServiceStatus(cacheRealIndex,i);
						//Check for empty service and don't draw the service or the inner services below
						if("Empty".equals(ComponentStatus.COMPONENT_STATUS[status]))
							break;
						// The loop stops at the first Empty service, so no later service is drawn
						// even if one has a status.
						zoommedCacheGraphics.drawImage(XIVImages.getCacheService(status,i), XIVLayout.cacheServiceX[i]  - XIVLayout.cacheBGX, XIVLayout.cacheServiceY[i] - XIVLayout.cacheBGY, this);
					}catch(Exception e){
						log.debug("Error drawing zoomed cache service: " + e.getMessage());
					}
				}
				//Draw the zoomed cache image to the main canvas.
				g.drawImage(zoommedCache,XIVLayout.cacheBGX,XIVLayout.cacheBGY,this);
        	
			//Popup area:
		if (isPopupOpen) {
				// Dimming works on a copy of the buffer that also holds the balloon. A SRC_IN fill
				// multiplies the grey's 135/255 alpha by each pixel's own alpha, so it only shades
				// pixels that already have art and leaves transparent areas clear.
				BufferedImage dimmedCache = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				Graphics2D dimmedGraphics=dimmedCache.createGraphics();
				dimmedGraphics.drawRenderedImage(zoommedCache, null);
				dimmedGraphics.drawImage(XIVImages.getZoomBalloon(), XIVLayout.zoomBalloonX - XIVLayout.cacheBGX, XIVLayout.zoomBalloonY - XIVLayout.cacheBGY, this);
				dimmedGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_IN));
				dimmedGraphics.setPaint(new Color(223,223,216,135));
				dimmedGraphics.fillRect(0, 0, width, height);
				dimmedGraphics.dispose();
				g.drawImage(dimmedCache,XIVLayout.cacheBGX,XIVLayout.cacheBGY,this);
				//Reduce brightness. Draw the popup
			if(areaForPopUp.getType().equals("zoomCacheCard")){
				int index = Integer.parseInt(areaForPopUp.getID());
				int status2 = getServiceStatus(cacheRealIndex,index);
				g.drawImage(XIVImages.getCacheService(status2,index), XIVLayout.cacheServiceX[index], XIVLayout.cacheServiceY[index], this);
			}else if(areaForPopUp.getType().equals("zoomCacheDisk")){
				int index = Integer.parseInt(areaForPopUp.getID());
				int status2 = getDiskStatus(cacheRealIndex,index);
				g.drawImage(XIVImages.getCacheDisk(status2, index), XIVLayout.cacheDiskX[index], XIVLayout.cacheDiskY[index], this);
			}
			else if(areaForPopUp.getType().equals("zoomCachePS")){
				int index = Integer.parseInt(areaForPopUp.getID());
				// Applies the same OK-to-Ready rule as the power-supply loop above.
				int status2 = getPSUStatus(cacheRealIndex,switchPSUIndexToLayoutIndex(index));
				if("OK".equals(ComponentStatus.COMPONENT_STATUS[status2])){
					String hardwarestatus = getPSUHardwareStatus(cacheRealIndex,switchPSUIndexToLayoutIndex(index));
					if(!hardwarestatus.equals("OK")){
						status2 = ComponentStatus.getComponentStatus("Ready");
					}
				}
				
				g.drawImage(XIVImages.getCachePS(status2, index), XIVLayout.cachePSX[index], XIVLayout.cachePSY[index], this);
			}
		}
	}
	
	/**
	 * Draw multi rack not over.
	 * 
	 * @param g
	 *            the g
	 */
	private void drawMultiRackNotOver(Graphics g){
		boolean isMultiActive = false;
		// The hovered area is only checked when nothing is zoomed.
		if(activeArea>=0 && zoomActiveIndex<0){
			area = getActiveArea();
			// In multi-rack mode, hovering an area whose ID starts with that prefix skips the
			// plain rack drawing below.
			if(isComponentValid(area) && XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE >1 && area.getID().startsWith("998"))
				isMultiActive=true;
		}   	
		// The plain rack row is drawn only when there is more than one rack slot.
		if(XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE > 1 && !isMultiActive){
			drawMultiRackPlate(g,XIVState.getCurrentSystem().NO_RACK);
			drawMultiRack(g,false);
		}
	}
	
	/**
	 * Draw zoom.
	 * 
	 * @param g
	 *            the g
	 */
	private void drawZoom(Graphics g){
		if(zoomActiveIndex<0)
			return;
		((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,isPopupOpen? 1 : moduleZoomAnimationBgAlpha));
		// The dimmed machine background fades in with moduleZoomAnimationBgAlpha, or is fully
		// opaque while a popup is open.
		g.drawImage(getMachineBGDim(XIVState.getS_currentSystemType(),XIVState.s_currentSystemRack,XIVState.getSizeBasedOnPhase()),XIVLayout.sX, XIVLayout.sY, this);
		// The dimmed patch panel is left out while animation 5 runs, because that animation draws
		// its own patch-panel frames.
		if(isPPOpen && !(runAnimation && currentAnimation==5))
			g.drawImage(XIVImages.getPPDim(XIVState.getS_currentSystemType(),XIVState.s_currentSystemRack,XIVState.getSizeBasedOnPhase(),getSystemVersion()), XIVLayout.ppX, XIVLayout.ppY, this);
		// During the first three frames of animation 3, the zoomed module's rack image is redrawn
		// over the backdrop.
		if(runAnimation && currentAnimation==3 && animationIndex<3){
			int cacheIndex=getCacheIndexFromZoomComponent(zoomActiveIndex);
			g.drawImage(XIVImages.getCache(XIVState.getS_currentSystemType(),XIVState.s_currentSystemRack,XIVState.getSizeBasedOnPhase(),6,cacheIndex,false),XIVLayout.getCachesX(cacheIndex),XIVLayout.getCachesY(cacheIndex), this);
		}
		((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1));
		redrawComponentBeforeZoom(g);
		// The balloon, the animation and the zoomed module appear only after the animation has
		// stopped.
		if(!runAnimation){
			g.drawImage(XIVImages.getZoomBalloon(), XIVLayout.zoomBalloonX, XIVLayout.zoomBalloonY, this);
			drawAnimation(g,true);
			redrawComponentAfterZoom(g);
		}
	}
    
	/**
	 * Draw animation.
	 * 
	 * @param g
	 *            the g
	 * @param beforeComponent
	 *            the before component
	 */
	private void drawAnimation(Graphics g,boolean beforeComponent){
		// Returns at once when no animation is running, no module zoom is cached and the animation
		// is not 5.
		if((!runAnimation && cacheZoomActiveIndex<0) && currentAnimation!= 5) return; 
		if(animationIndex<0) return;
		if(currentAnimation== 5){
			if(!runAnimation) return;
			// Patch-panel frames are chosen by the system version as well as the type, rack and
			// size.
			g.drawImage(XIVImages.getPatchPanelAni(XIVState.getS_currentSystemType(),getSystemVersion(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(),animationIndex), XIVLayout.ppAnimationX, XIVLayout.ppAnimationY, this);
		}else if(isCacheComponent(zoomActiveIndex)){
			if(!runAnimation) return;
			int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
			// Frame positions are indexed by [module][frame], so each module has its own animation
			// path.
			g.drawImage(XIVImages.getCacheZoomAnimation(XIVState.getS_currentSystemType(),XIVState.s_currentSystemRack,XIVState.getSizeBasedOnPhase(),cacheIndex, animationIndex),XIVLayout.cacheZoomAnimationX[cacheIndex][animationIndex], XIVLayout.cacheZoomAnimationY[cacheIndex][animationIndex], this);
		}
	}

	/**
	 * Gets the system version.
	 * 
	 * @return the system version
	 */
	protected SystemState.Version getSystemVersion() {
		// Reads the version from the current system on every call; nothing is cached.
		SystemState.Version version = XIVState.getCurrentSystem().getSystemVersionEnum();
		return version;
	}

	/**
	 * Checks if is gen3.
	 * 
	 * @return true, if is gen3
	 */
	protected boolean isGen3(){
 		// True when the Gen3 feature is supported for the current system's version.
 		return FeatureSupport.Feature.Gen3.isSupported(getSystemVersion());
	}

}
