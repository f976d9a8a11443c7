/*
 * Reads a zoomed-module positions XML file and turns its offsets into absolute screen coordinates
 * and hit polygons, stored in static fields of XIVLayout. reloadXML parses the file into xmlDoc,
 * then updateLayout runs one update step per part (background, frame, fans, service parts, disks,
 * PSUs, SSD, thermometer), then recalculates layout sizes and resets cached animation sizes, and
 * finally asks the machine drawing to rebuild its areas. Every lookup starts from getMainElement,
 * which picks the size element matching XIVState.getSizeBasedOnPhase(), so the current size
 * decides which block of the file is read. Positions are chained: the background position is the
 * base for every part, and each part's polygon points are relative to that part's own position.
 * xmlDoc starts null, so reloadXML must run before any getter is used.
 */
package com.obtaren.hardware.xml;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Drawing.AreaUtils;
import com.obtaren.common.xml.XMLParser;
import com.obtaren.common.xml.XMLParserFactory;
import com.obtaren.hardware.MachineFrame;
import com.obtaren.state.XIVState;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class XIVSystemCacheZoomPositionsXML {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(XIVSystemCacheZoomPositionsXML.class);
	/**
	 * Created lazily by getInstance; this single instance owns the loaded document that all
	 * getters read.
	 */
	private static XIVSystemCacheZoomPositionsXML m_Instance = null;
	
	/**
	 * Directory prefix only; reloadXML appends "Zoom", the delimiter and the file name to it.
	 */
	public static final String xmlBasePath = Constants.USER_DIR + Constants.OS_DELIMITER + Constants.HARDWARE_DIR + Constants.OS_DELIMITER;
	/**
	 * Shared by every lookup below; the getters hand element objects back to this parser on each
	 * call instead of keeping parsed values.
	 */
	public static final XMLParser myParser = XMLParserFactory.getXMLParser(1); 
	
	/**
	 * Parsed document, null until a load succeeds; a later failed load leaves the earlier document
	 * in place because the assignment only happens when getXMLDoc returns.
	 */
	private Object xmlDoc = null;
	/**
	 * Pixel margin handed to AreaUtils.getBiggerPolygonPoints for disk and fan polygons; service
	 * polygons use twice this, 6.
	 */
	private static int polyMargin = 3;

	/**
	 * Makes the instance on the first call and returns that same one afterwards; construction
	 * loads nothing, so the getters stay unusable until reloadXML has run.
	 */
	public static XIVSystemCacheZoomPositionsXML getInstance() {
		if(m_Instance == null) { m_Instance = new XIVSystemCacheZoomPositionsXML(); }
		return m_Instance;
	}
	
	public void reloadXML(){
		log.debug("Going to load zoommed module positions XML file of: " + XIVState.getS_currentSystemType() + ", rack" + XIVState.s_currentSystemRack + ", size" + XIVState.getSizeBasedOnPhase());
		try {
			// Any exception from the load or from updateLayout is logged and swallowed; if a step
			// fails midway, the XIVLayout fields it and earlier steps already wrote keep their new
			// values while the rest keep their old ones.
			xmlDoc = myParser.getXMLDoc(xmlBasePath + "Zoom" + Constants.OS_DELIMITER + "module_zoom_positions.xml", true);
			updateLayout();
		} catch (Exception e) {
			log.error("Couldn't load zoommed module positions xml file: " + xmlBasePath + "Zoom" + Constants.OS_DELIMITER + "module_zoom_positions.xml" + ". Error: " + e.getMessage());
		}
		// Runs even when the first block failed, so drawing areas are rebuilt from whatever
		// XIVLayout holds at that point.
		try{
			if(MachineFrame.getMachineDrawing() != null)
				MachineFrame.getMachineDrawing().setAreas();
		}
		catch (Exception e) {
			log.error("Couldn't init zoommed module positions. Error: " + e.getMessage());
		}
	}
	
	/**
	 * True once any load has succeeded, and stays true after a later failed load since xmlDoc is
	 * never cleared.
	 */
	public boolean isValidXML(){
		return xmlDoc != null;
	}

	/**
	 * updateBG must come first: every later step adds its offsets to cacheBGX/cacheBGY, and the
	 * text positions add to zoomTextInBalloonOffsetX/Y, all of which updateBG sets.
	 */
	private void updateLayout() {
		updateBG();
		updateFrame();
		updateFan();
		updateService();
		updateDisk();
		updatePSU();
		updateSSD();
		updateThermometer();

		// Called only after every zoom position above has been written.
		XIVLayout.recalcShiftsAndSizes(false);
		
		//clear all animation cache sizes caches.
		XIVImages.resetAnimationSizes();
	}
	
	private void updateBG(){
		// Base of the whole zoomed view: the layout origin sX/sY plus the size's shift. Example:
		// sX 100 and zoomObjectShiftX 20 give cacheBGX 120.
		XIVLayout.cacheBGX = XIVLayout.sX + Integer.parseInt(getBGShiftX());
		XIVLayout.cacheBGY = XIVLayout.sY + Integer.parseInt(getBGShiftY());
		// Background polygon points are relative to cacheBGX/cacheBGY and are not inflated; the
		// arrays are sized from the XML point count, so an area with no points yields empty
		// arrays.
		int areaPoints = getBGAreaPointCount();
		XIVLayout.zoommedCachePolyX = new int[areaPoints];
		XIVLayout.zoommedCachePolyY = new int[areaPoints];
		for(int j=0; j<areaPoints; j++){
			XIVLayout.zoommedCachePolyX[j] = XIVLayout.cacheBGX + Integer.parseInt(getBGAreaPointX(j));
			XIVLayout.zoommedCachePolyY[j] = XIVLayout.cacheBGY + Integer.parseInt(getBGAreaPointY(j));
		}
		
		// The balloon sits at a fixed 60,320 from the background, not read from the XML, and
		// thermometerX is 210 to its right on the same row. Example: cacheBGX 120 gives
		// zoomBalloonX 180 and thermometerX 390.
		XIVLayout.zoomBalloonX = XIVLayout.cacheBGX + 60;
		XIVLayout.zoomBalloonY = XIVLayout.cacheBGY + 320;

		// Base for every part's text position; the per-part text offsets below are added to these
		// values.
		XIVLayout.zoomTextInBalloonOffsetX =  XIVLayout.cacheBGX + Integer.parseInt(getBalloonTextOffsetX());
		XIVLayout.zoomTextInBalloonOffsetY =  XIVLayout.cacheBGY + Integer.parseInt(getBalloonTextOffsetY());

		XIVLayout.thermometerX = XIVLayout.zoomBalloonX + 210;
		XIVLayout.thermometerY = XIVLayout.zoomBalloonY;
	}

	/**
	 * For each disk: position and balloon relative to the background, text relative to the balloon
	 * text offset, and a hit polygon relative to the disk position, widened by polyMargin.
	 */
	private void updateDisk(){
		Vector<Integer> polyX;
		Vector<Integer> polyY;
		Vector<Vector<Integer>> biggerDiskPolygon;
		int areaPoints;
		int areaPointsAfterInflation;
		
		// The count is fixed at 12, so the chosen size element needs at least 12 disk elements;
		// any beyond the twelfth are ignored.
		for(int i=0; i<12; i++){
			XIVLayout.cacheDiskX[i] = XIVLayout.cacheBGX + Integer.parseInt(getDiskShiftX(i));
			XIVLayout.cacheDiskY[i] = XIVLayout.cacheBGY + Integer.parseInt(getDiskShiftY(i));
			
			XIVLayout.cacheDiskBalloonShiftX[i] = XIVLayout.cacheBGX + Integer.parseInt(getDiskBalloonShiftX(i));
			XIVLayout.cacheDiskBalloonShiftY[i] = XIVLayout.cacheBGY + Integer.parseInt(getDiskBalloonShiftY(i));

			// Text is placed from the shared balloon text offset, not from this disk's own balloon
			// shift.
			XIVLayout.cacheDiskTextX[i] = XIVLayout.zoomTextInBalloonOffsetX + Integer.parseInt(getDiskTextShiftX(i));
			XIVLayout.cacheDiskTextY[i] = XIVLayout.zoomTextInBalloonOffsetY + Integer.parseInt(getDiskTextShiftY(i));
			
			areaPoints = getDiskAreaPointCount(i);
			polyX = new Vector<Integer>();
			polyY = new Vector<Integer>();
			for(int j=0; j<areaPoints; j++){
				
				// Example: cacheBGX 120 plus disk shift 40 gives cacheDiskX 160, and an area point
				// x of 5 then becomes 165 before inflation.
				polyX.add(XIVLayout.cacheDiskX[i] + Integer.parseInt(getDiskAreaPointX(i, j)));
				polyY.add(XIVLayout.cacheDiskY[i] + Integer.parseInt(getDiskAreaPointY(i, j)));
			}
			// The result holds x values at index 0 and y values at index 1; the stored arrays are
			// sized from the returned x list, not from areaPoints, so they follow whatever
			// AreaUtils returns.
			biggerDiskPolygon = AreaUtils.getBiggerPolygonPoints(polyX, polyY, polyMargin);
			areaPointsAfterInflation = biggerDiskPolygon.get(0).size();
			XIVLayout.cacheDiskPolyX[i] = new int[areaPointsAfterInflation];
			XIVLayout.cacheDiskPolyY[i] = new int[areaPointsAfterInflation];
			for(int j=0; j<areaPointsAfterInflation; j++){
				XIVLayout.cacheDiskPolyX[i][j] = biggerDiskPolygon.get(0).get(j);
				XIVLayout.cacheDiskPolyY[i][j] = biggerDiskPolygon.get(1).get(j);
			}
		}
	}
	
	/**
	 * The frame offset is stored as cacheStateX/cacheStateY, relative to the background.
	 */
	private void updateFrame(){
		XIVLayout.cacheStateX =  XIVLayout.cacheBGX + Integer.parseInt(getFrameShiftX());
		XIVLayout.cacheStateY =  XIVLayout.cacheBGY + Integer.parseInt(getFrameShiftY());
	}
	
	/**
	 * Same steps as updateDisk for three service parts, except that their polygons are widened by
	 * twice polyMargin.
	 */
	private void updateService(){
		Vector<Integer> polyX;
		Vector<Integer> polyY;
		Vector<Vector<Integer>> biggerServicePolygon;
		int areaPoints;
		int areaPointsAfterInflation;
		
		for(int i=0; i<3; i++){
			XIVLayout.cacheServiceX[i] = XIVLayout.cacheBGX + Integer.parseInt(getServiceShiftX(i));
			XIVLayout.cacheServiceY[i] = XIVLayout.cacheBGY + Integer.parseInt(getServiceShiftY(i));
			XIVLayout.cacheServiceBalloonShiftX[i] = XIVLayout.cacheBGX + Integer.parseInt(getServiceBalloonShiftX(i));
			XIVLayout.cacheServiceBalloonShiftY[i] = XIVLayout.cacheBGY + Integer.parseInt(getServiceBalloonShiftY(i));
			XIVLayout.cacheServiceTextX[i] = XIVLayout.zoomTextInBalloonOffsetX + Integer.parseInt(getServiceTextShiftX(i));
			XIVLayout.cacheServiceTextY[i] = XIVLayout.zoomTextInBalloonOffsetY + Integer.parseInt(getServiceTextShiftY(i));
			
			areaPoints = getServiceAreaPointCount(i);
			polyX = new Vector<Integer>();
			polyY = new Vector<Integer>();
			for(int j=0; j<areaPoints; j++){
				polyX.add(XIVLayout.cacheServiceX[i] + Integer.parseInt(getServiceAreaPointX(i, j)));
				polyY.add(XIVLayout.cacheServiceY[i] + Integer.parseInt(getServiceAreaPointY(i, j)));
			}
			// Margin is 6 pixels here, against 3 for disks and fans.
			biggerServicePolygon = AreaUtils.getBiggerPolygonPoints(polyX, polyY, polyMargin * 2);
			areaPointsAfterInflation = biggerServicePolygon.get(0).size();
			XIVLayout.cacheServicePolyX[i] = new int[areaPointsAfterInflation];
			XIVLayout.cacheServicePolyY[i] = new int[areaPointsAfterInflation];
			for(int j=0; j<areaPointsAfterInflation; j++){
				XIVLayout.cacheServicePolyX[i][j] = biggerServicePolygon.get(0).get(j);
				XIVLayout.cacheServicePolyY[i][j] = biggerServicePolygon.get(1).get(j);
			}
		}
	}

	/**
	 * Sets cacheThermometerX/Y from the XML; these are separate from thermometerX/Y, which
	 * updateBG places from the balloon. The polygon is relative to cacheThermometerX/Y and is not
	 * inflated.
	 */
	private void updateThermometer(){
		int areaPoints;
		XIVLayout.cacheThermometerX = XIVLayout.cacheBGX + Integer.parseInt(getThermometerShiftX());
		XIVLayout.cacheThermometerY = XIVLayout.cacheBGY + Integer.parseInt(getThermometerShiftY());
		
		areaPoints = getThermometerAreaPointCount();
		XIVLayout.cacheThermometerPolyX = new int[areaPoints];
		XIVLayout.cacheThermometerPolyY = new int[areaPoints];
		for(int j=0; j<areaPoints; j++){
			XIVLayout.cacheThermometerPolyX[j] = XIVLayout.cacheThermometerX + Integer.parseInt(getThermometerAreaPointX(j));
			XIVLayout.cacheThermometerPolyY[j] = XIVLayout.cacheThermometerY + Integer.parseInt(getThermometerAreaPointY(j));
		}
	}
	
	/**
	 * Ten fans, each with the disk-style position, balloon, text and widened polygon, plus an
	 * "over" position.
	 */
	private void updateFan(){
		Vector<Integer> polyX;
		Vector<Integer> polyY;
		Vector<Vector<Integer>> biggerFanPolygon;
		int areaPoints;
		int areaPointsAfterInflation;
		
		for(int i=0; i<10; i++){
			XIVLayout.cacheFanX[i] = XIVLayout.cacheBGX + Integer.parseInt(getFanShiftX(i));
			XIVLayout.cacheFanY[i] = XIVLayout.cacheBGY + Integer.parseInt(getFanShiftY(i));
			// The over position is relative to the background, like the main fan shift, not to the
			// fan itself.
			XIVLayout.cacheFanOverX[i] = XIVLayout.cacheBGX + Integer.parseInt(getFanOverShiftX(i));
			XIVLayout.cacheFanOverY[i] = XIVLayout.cacheBGY + Integer.parseInt(getFanOverShiftY(i));
			XIVLayout.cacheFanBalloonShiftX[i] = XIVLayout.cacheBGX + Integer.parseInt(getFanBalloonShiftX(i));
			XIVLayout.cacheFanBalloonShiftY[i] = XIVLayout.cacheBGY + Integer.parseInt(getFanBalloonShiftY(i));
			XIVLayout.cacheFanTextX[i] = XIVLayout.zoomTextInBalloonOffsetX + Integer.parseInt(getFanTextShiftX(i));
			XIVLayout.cacheFanTextY[i] = XIVLayout.zoomTextInBalloonOffsetY + Integer.parseInt(getFanTextShiftY(i));
			
			areaPoints = getFanAreaPointCount(i);
			polyX = new Vector<Integer>();
			polyY = new Vector<Integer>();
			for(int j=0; j<areaPoints; j++){
				polyX.add(XIVLayout.cacheFanX[i] + Integer.parseInt(getFanAreaPointX(i, j)));
				polyY.add(XIVLayout.cacheFanY[i] + Integer.parseInt(getFanAreaPointY(i, j)));
			}
			biggerFanPolygon = AreaUtils.getBiggerPolygonPoints(polyX, polyY, polyMargin);
			areaPointsAfterInflation = biggerFanPolygon.get(0).size();
			XIVLayout.cacheFanPolyX[i] = new int[areaPointsAfterInflation];
			XIVLayout.cacheFanPolyY[i] = new int[areaPointsAfterInflation];
			for(int j=0; j<areaPointsAfterInflation; j++){
				XIVLayout.cacheFanPolyX[i][j] = biggerFanPolygon.get(0).get(j);
				XIVLayout.cacheFanPolyY[i][j] = biggerFanPolygon.get(1).get(j);
			}
		}
	}
	
	/**
	 * Two PSUs; unlike disks and fans, their polygon points are stored directly without inflation.
	 */
	private void updatePSU() {
		int areaPoints;
		for(int i=0; i<2; i++){
			XIVLayout.cachePSX[i] = XIVLayout.cacheBGX + Integer.parseInt(getPSUShiftX(i));
			XIVLayout.cachePSY[i] = XIVLayout.cacheBGY + Integer.parseInt(getPSUShiftY(i));
			XIVLayout.cachePSOverX[i] = XIVLayout.cacheBGX + Integer.parseInt(getPSUOverShiftX(i));
			XIVLayout.cachePSOverY[i] = XIVLayout.cacheBGY + Integer.parseInt(getPSUOverShiftY(i));
			XIVLayout.cachePSBalloonShiftX[i] = XIVLayout.cacheBGX + Integer.parseInt(getPSUBalloonShiftX(i));
			XIVLayout.cachePSBalloonShiftY[i] = XIVLayout.cacheBGY + Integer.parseInt(getPSUBalloonShiftY(i));

			XIVLayout.cachePSTextX[i] = XIVLayout.zoomTextInBalloonOffsetX + Integer.parseInt(getPSUTextShiftX(i));
			XIVLayout.cachePSTextY[i] = XIVLayout.zoomTextInBalloonOffsetY + Integer.parseInt(getPSUTextShiftY(i));
			
			areaPoints = getPSUAreaPointCount(i);
			XIVLayout.cachePSPolyX[i] = new int[areaPoints];
			XIVLayout.cachePSPolyY[i] = new int[areaPoints];
			for(int j=0; j<areaPoints; j++){
				XIVLayout.cachePSPolyX[i][j] = XIVLayout.cachePSX[i] + Integer.parseInt(getPSUAreaPointX(i, j));
				XIVLayout.cachePSPolyY[i][j] = XIVLayout.cachePSY[i] + Integer.parseInt(getPSUAreaPointY(i, j));
			}
		}
	}
	
	private void updateSSD() {
		int areaPoints; 
		// The loop runs once, so only index 0 of the SSD arrays is written.
		for(int i=0; i<1; i++){
			XIVLayout.cacheSSDX[i] = XIVLayout.cacheBGX + Integer.parseInt(getSSDShiftX(i));
			XIVLayout.cacheSSDY[i] = XIVLayout.cacheBGY + Integer.parseInt(getSSDShiftY(i));
			XIVLayout.cacheSSDOverX[i] = XIVLayout.cacheBGX + Integer.parseInt(getSSDOverShiftX(i));
			XIVLayout.cacheSSDOverY[i] = XIVLayout.cacheBGY + Integer.parseInt(getSSDOverShiftY(i));
			XIVLayout.cacheSSDBalloonShiftX[i] = XIVLayout.cacheBGX + Integer.parseInt(getSSDBalloonShiftX(i));
			XIVLayout.cacheSSDBalloonShiftY[i] = XIVLayout.cacheBGY + Integer.parseInt(getSSDBalloonShiftY(i));

			XIVLayout.cacheSSDTextX[i] = XIVLayout.zoomTextInBalloonOffsetX + Integer.parseInt(getSSDTextShiftX(i));
			XIVLayout.cacheSSDTextY[i] = XIVLayout.zoomTextInBalloonOffsetY + Integer.parseInt(getSSDTextShiftY(i));
			
			areaPoints = getSSDAreaPointCount(i);
			XIVLayout.cacheSSDPolyX[i] = new int[areaPoints];
			XIVLayout.cacheSSDPolyY[i] = new int[areaPoints];
			for(int j=0; j<areaPoints; j++){
				// SSD polygon points are relative to the SSD position and are not inflated.
				XIVLayout.cacheSSDPolyX[i][j] = XIVLayout.cacheSSDX[i] + Integer.parseInt(getSSDAreaPointX(i, j));
				XIVLayout.cacheSSDPolyY[i][j] = XIVLayout.cacheSSDY[i] + Integer.parseInt(getSSDAreaPointY(i, j));
			}
		}
	}

	/**
	 * Values come back as strings; callers convert them with Integer.parseInt, so non-integer text
	 * throws NumberFormatException, which reloadXML catches and logs.
	 */
	private String getElementX(Object parent){ return myParser.getElementSonValueAtt(parent, "x"); }
	private String getElementY(Object parent){ return myParser.getElementSonValueAtt(parent, "y"); }
	
	/**
	 * Takes the first child named "area"; its "point" children form the polygon.
	 */
	private Object getAreaElement(Object parent){ return myParser.getFirstChildElement(parent, "area"); }
	/**
	 * Each call fetches the point list again; point must be below this count for the indexed
	 * lookups that follow.
	 */
	public int getAreaPointCount(Object parent){ return myParser.getAllSonElements(parent, "point").size(); }
	public String getAreaPointX(Object parent, int point){ return getElementX(myParser.getAllSonElements(parent, "point").get(point)); }
	public String getAreaPointY(Object parent, int point){ return getElementY(myParser.getAllSonElements(parent, "point").get(point)); }

	private Object getBalloonElement(Object parent){ return myParser.getFirstChildElement(parent, "balloon"); }

	private Object getTextElement(Object parent){ return myParser.getFirstChildElement(parent, "text"); }

	private Object getOverElement(Object parent){ return myParser.getFirstChildElement(parent, "over"); }
	/**
	 * Scans every root-level size element and returns the first whose "value" attribute parses to
	 * the requested size; a non-numeric value throws NumberFormatException.
	 */
	private Object getMainElement(int size){
		List sizes = myParser.getAllRootElements(xmlDoc,  "size");
		for(Object sizeElement : sizes){
			if(Integer.parseInt(myParser.getElementAttributeValue(sizeElement, "value")) == size)
				return sizeElement;
		}
		return null; //zoom size wasn't found.
	}
	
	/**
	 * Each getter calls getMainElement with the current size and rescans the file, so the values
	 * read in one pass come from the same size only while that size stays unchanged.
	 */
	public String getBGShiftX(){ return myParser.getElementSonValueAtt(getMainElement(XIVState.getSizeBasedOnPhase()), "zoomObjectShiftX"); }
	public String getBGShiftY(){ return myParser.getElementSonValueAtt(getMainElement(XIVState.getSizeBasedOnPhase()), "zoomObjectShiftY"); }
	public String getBalloonTextOffsetX(){ return myParser.getElementSonValueAtt(getMainElement(XIVState.getSizeBasedOnPhase()), "balloonTextOffsetX"); }
	public String getBalloonTextOffsetY(){ return myParser.getElementSonValueAtt(getMainElement(XIVState.getSizeBasedOnPhase()), "balloonTextOffsetY"); }

	/**
	 * The background hit area is the area child of the size element itself.
	 */
	public Object getBGAreaElement(){ return getAreaElement(getMainElement(XIVState.getSizeBasedOnPhase())); }
	public int getBGAreaPointCount(){ return getAreaPointCount(getBGAreaElement()); }
	public String getBGAreaPointX(int point){ return getAreaPointX(getBGAreaElement(), point); }
	public String getBGAreaPointY(int point){ return getAreaPointY(getBGAreaElement(), point); }

	private int getDiskElementCount(){ return myParser.getAllSonElements(getMainElement(XIVState.getSizeBasedOnPhase()), "disk").size(); }
	/**
	 * id is the position among the disk children of the size element, in file order.
	 */
	private Object getDiskElement(int id){ return myParser.getAllSonElements(getMainElement(XIVState.getSizeBasedOnPhase()), "disk").get(id); }
	private Object getDiskBalloonElement(int disk){ return getBalloonElement(getDiskElement(disk)); }
	private Object getDiskTextElement(int disk){ return getTextElement(getDiskElement(disk)); }

	private Object getDiskAreaElement(int id){ return getAreaElement(getDiskElement(id)); }
	public String getDiskShiftX(int id){ return getElementX(getDiskElement(id)); }
	public String getDiskShiftY(int id){ return getElementY(getDiskElement(id)); }
	public String getDiskBalloonShiftX(int id){ return getElementX(getDiskBalloonElement(id)); }
	public String getDiskBalloonShiftY(int id){ return getElementY(getDiskBalloonElement(id)); }
	public String getDiskTextShiftX(int id){ return getElementX(getDiskTextElement(id)); }
	public String getDiskTextShiftY(int id){ return getElementY(getDiskTextElement(id)); }
	public int getDiskAreaPointCount(int id){ return getAreaPointCount( getDiskAreaElement(id) ); }
	public String getDiskAreaPointX(int id, int point){ return getAreaPointX( getDiskAreaElement(id), point); }
	public String getDiskAreaPointY(int id, int point){ return getAreaPointY( getDiskAreaElement(id), point); }

	private int getFanElementCount(){ return myParser.getAllSonElements(getMainElement(XIVState.getSizeBasedOnPhase()), "fan").size(); }
	private Object getFanElement(int id){ return myParser.getAllSonElements(getMainElement(XIVState.getSizeBasedOnPhase()), "fan").get(id); }
	private Object getFanBalloonElement(int disk){ return getBalloonElement(getFanElement(disk)); }
	private Object getFanTextElement(int disk){ return getTextElement(getFanElement(disk)); }

	private Object getFanAreaElement(int id){ return getAreaElement(getFanElement(id)); }
	public String getFanShiftX(int id){ return getElementX(getFanElement(id)); }
	public String getFanShiftY(int id){ return getElementY(getFanElement(id)); }
	/**
	 * The over offset is read from the "over" child of the fan element.
	 */
	public String getFanOverShiftX(int id){ return getElementX(getOverElement(getFanElement(id))); }
	public String getFanOverShiftY(int id){ return getElementY(getOverElement(getFanElement(id))); }
	public String getFanBalloonShiftX(int id){ return getElementX(getFanBalloonElement(id)); }
	public String getFanBalloonShiftY(int id){ return getElementY(getFanBalloonElement(id)); }
	public String getFanTextShiftX(int id){ return getElementX(getFanTextElement(id)); }
	public String getFanTextShiftY(int id){ return getElementY(getFanTextElement(id)); }
	public int getFanAreaPointCount(int id){ return getAreaPointCount( getFanAreaElement(id) ); }
	public String getFanAreaPointX(int id, int point){ return getAreaPointX( getFanAreaElement(id), point); }
	public String getFanAreaPointY(int id, int point){ return getAreaPointY( getFanAreaElement(id), point); }

	public int getThermometerAreaPointCount(){ return getAreaPointCount(getThermometerAreaElement()); }
	
	public String getThermometerShiftX(){ return getElementX(getThermometerElement()); }
	public String getThermometerShiftY(){ return getElementY(getThermometerElement()); }

	/**
	 * Takes the first "thermometer" child of the size element; there is only one thermometer per
	 * size.
	 */
	private Object getThermometerElement(){ return myParser.getFirstChildElement(getMainElement(XIVState.getSizeBasedOnPhase()), "thermometer"); }
	private Object getThermometerAreaElement(){ return getAreaElement(getThermometerElement()); }
	public String getThermometerAreaPointX(int point){ return getAreaPointX( getThermometerAreaElement(), point); }
	public String getThermometerAreaPointY(int point){ return getAreaPointY( getThermometerAreaElement(), point); }

	private int getPSUElementCount(){ return myParser.getAllSonElements(getMainElement(XIVState.getSizeBasedOnPhase()), "psu").size(); }
	/**
	 * id is the position among the psu children in file order; updatePSU reads indices 0 and 1.
	 */
	private Object getPSUElement(int id){ return myParser.getAllSonElements(getMainElement(XIVState.getSizeBasedOnPhase()), "psu").get(id); }
	private Object getPSUBalloonElement(int disk){ return getBalloonElement(getPSUElement(disk)); }
	private Object getPSUTextElement(int disk){ return getTextElement(getPSUElement(disk)); }

	private Object getPSUAreaElement(int id){ return getAreaElement(getPSUElement(id)); }
	public String getPSUShiftX(int id){ return getElementX(getPSUElement(id)); }
	public String getPSUShiftY(int id){ return getElementY(getPSUElement(id)); }
	public String getPSUOverShiftX(int id){ return getElementX(getOverElement(getPSUElement(id))); }
	public String getPSUOverShiftY(int id){ return getElementY(getOverElement(getPSUElement(id))); }
	public String getPSUBalloonShiftX(int id){ return getElementX(getPSUBalloonElement(id)); }
	public String getPSUBalloonShiftY(int id){ return getElementY(getPSUBalloonElement(id)); }
	public String getPSUTextShiftX(int id){ return getElementX(getPSUTextElement(id)); }
	public String getPSUTextShiftY(int id){ return getElementY(getPSUTextElement(id)); }
	public int getPSUAreaPointCount(int id){ return getAreaPointCount( getPSUAreaElement(id) ); }
	public String getPSUAreaPointX(int id, int point){ return getAreaPointX( getPSUAreaElement(id), point); }
	public String getPSUAreaPointY(int id, int point){ return getAreaPointY( getPSUAreaElement(id), point); }

	/**
	 * id is the position among the ssd children; updateSSD only asks for index 0.
	 */
	private Object getSSDElement(int id){ return myParser.getAllSonElements(getMainElement(XIVState.getSizeBasedOnPhase()), "ssd").get(id); }
	private Object getSSDBalloonElement(int id){ return getBalloonElement(getSSDElement(id)); }
	private Object getSSDTextElement(int id){ return getTextElement(getSSDElement(id)); }
	private Object getSSDAreaElement(int id){ return getAreaElement(getSSDElement(id)); }
	public String getSSDShiftX(int id){ return getElementX(getSSDElement(id)); }
	public String getSSDShiftY(int id){ return getElementY(getSSDElement(id)); }
	public String getSSDOverShiftX(int id){ return getElementX(getOverElement(getSSDElement(id))); }
	public String getSSDOverShiftY(int id){ return getElementY(getOverElement(getSSDElement(id))); }
	public String getSSDBalloonShiftX(int id){ return getElementX(getSSDBalloonElement(id)); }
	public String getSSDBalloonShiftY(int id){ return getElementY(getSSDBalloonElement(id)); }
	public String getSSDTextShiftX(int id){ return getElementX(getSSDTextElement(id)); }
	public String getSSDTextShiftY(int id){ return getElementY(getSSDTextElement(id)); }
	public int getSSDAreaPointCount(int id){ return getAreaPointCount( getSSDAreaElement(id) ); }
	public String getSSDAreaPointX(int id, int point){ return getAreaPointX( getSSDAreaElement(id), point); }
	public String getSSDAreaPointY(int id, int point){ return getAreaPointY( getSSDAreaElement(id), point); }

	private int getServiceElementCount(){ return myParser.getAllSonElements(getMainElement(XIVState.getSizeBasedOnPhase()), "service").size(); }
	/**
	 * id is the position among the service children in file order; updateService reads indices 0
	 * to 2.
	 */
	private Object getServiceElement(int id){ return myParser.getAllSonElements(getMainElement(XIVState.getSizeBasedOnPhase()), "service").get(id); }
	private Object getServiceBalloonElement(int disk){ return getBalloonElement(getServiceElement(disk)); }
	private Object getServiceTextElement(int disk){ return getTextElement(getServiceElement(disk)); }

	private Object getServiceAreaElement(int id){ return getAreaElement(getServiceElement(id)); }
	public String getServiceShiftX(int id){ return getElementX(getServiceElement(id)); }
	public String getServiceShiftY(int id){ return getElementY(getServiceElement(id)); }
	public String getServiceBalloonShiftX(int id){ return getElementX(getServiceBalloonElement(id)); }
	public String getServiceBalloonShiftY(int id){ return getElementY(getServiceBalloonElement(id)); }
	public String getServiceTextShiftX(int id){ return getElementX(getServiceTextElement(id)); }
	public String getServiceTextShiftY(int id){ return getElementY(getServiceTextElement(id)); }
	public int getServiceAreaPointCount(int id){ return getAreaPointCount( getServiceAreaElement(id) ); }
	public String getServiceAreaPointX(int id, int point){ return getAreaPointX( getServiceAreaElement(id), point); }
	public String getServiceAreaPointY(int id, int point){ return getAreaPointY( getServiceAreaElement(id), point); }

	/**
	 * The first "frame" child of the size element supplies the cacheStateX/Y offsets.
	 */
	private Object getFrameElement(){ return myParser.getFirstChildElement(getMainElement(XIVState.getSizeBasedOnPhase()), "frame"); }
	public String getFrameShiftX(){ return getElementX(getFrameElement()); }
	public String getFrameShiftY(){ return getElementY(getFrameElement()); }
}
