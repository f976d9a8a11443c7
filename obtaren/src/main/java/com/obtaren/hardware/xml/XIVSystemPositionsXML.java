/*
 * Reads a positions XML file chosen by system type, rack, size and version, and copies its
 * coordinates into static fields of XIVLayout, plus a few animation lengths in XIVImages.
 * reloadXML parses the file and calls updateLayout, which reads the machine shift first because
 * converyValueX and converyValueY add XIVLayout.sX and sY to every later coordinate. It then fills
 * one set of parallel vectors per component kind, from rack 0 and the machine's patch panel, and
 * finally asks XIVLayout and XIVImages to recompute sizes. The private accessors walk the parsed
 * tree from the root "machine" element, and the rack-scoped ones depend on currentRack, which only
 * updateLayout sets. After each load attempt, MachineFrame's drawing, when one exists, is told to
 * rebuild its areas.
 */
package com.obtaren.hardware.xml;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Drawing.AreaUtils;
import com.obtaren.common.xml.XMLParser;
import com.obtaren.common.xml.XMLParserFactory;
import com.obtaren.hardware.MachineFrame;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Single shared instance reached through getInstance; all element lookups go through the static
 * parser and the one document held in xmlDoc.
 */
public class XIVSystemPositionsXML
{
	private static final long	serialVersionUID = 11L;
	/***********************************************************************************************/
	/**************************************** Variables ********************************************/
	/***********************************************************************************************/
	private static final Logger log = Logger.getLogger(XIVSystemPositionsXML.class);
	/**
	 * Created on the first getInstance call and handed back on every later call.
	 */
	private static XIVSystemPositionsXML	m_Instance = null;
	/**
	 * Root folder for position files; it ends with the delimiter, so reloadXML can append the
	 * system type directly as the next path segment.
	 */
	public static final String xmlBasePath = Constants.USER_DIR + Constants.OS_DELIMITER + Constants.HARDWARE_DIR + Constants.OS_DELIMITER;
	/**
	 * One parser shared by every lookup in this class; every accessor passes it the element to
	 * search, so it keeps no position of its own between calls.
	 */
	public static final XMLParser myParser = XMLParserFactory.getXMLParser(1);
	/**
	 * Parsed document, null until the first successful parse. It is assigned only when getXMLDoc
	 * returns, so a parse that throws keeps whatever document was loaded before.
	 */
	private Object xmlDoc = null;
	/**
	 * Index of the rack element that rack-scoped lookups use. It starts at -1, which is not a
	 * valid list position, so those lookups only work once updateLayout has set it to 0.
	 */
	private int currentRack = -1;
	/**
	 * Switch, RPS, module and disk hit polygons are grown by this many units, while UPS, manaface
	 * and patch-panel arrow polygons are stored as read. The switches cover adds a further 12 per
	 * animation frame on top of it.
	 */
	private static int polyMargin = 3; // margin used to enlarge areas for clicking purposes
	
	/***********************************************************************************************/
	/**************************************** FUNCTIONS ********************************************/
	/***********************************************************************************************/
	
	public static XIVSystemPositionsXML getInstance()
	{
		// Created lazily on first use, so nothing is parsed here; the document stays empty until
		// reloadXML is called.
		if (m_Instance==null)
			m_Instance = new XIVSystemPositionsXML();
		return m_Instance;
	}
	
	/**
	 * Loads the file for the current XIVState selection and rebuilds the layout from it, then
	 * refreshes the drawing's clickable areas. Failures in either stage are logged, not thrown, so
	 * callers learn of a bad load only through the log or through isValidXML.
	 */
	public void reloadXML() {
		log.debug("Going to load system positions XML file of: " +
					XIVState.getS_currentSystemType() + ", rack" + XIVState.s_currentSystemRack + ", size" + XIVState.getSizeBasedOnPhase());
		try
		{
			// The version only adds an extra path segment, placed after the size folder, through
			// XIVImages.getAdditionalPathByVersion.
			final SystemState.Version systemVersion = XIVState.getCurrentSystem().getSystemVersionEnum();
			// Builds base + type + delimiter + "Rack" + rack + delimiter + "Size" + size + version
			// segment + delimiter + "positions.xml". With rack 1 and size 15 the tail reads
			// "Rack1", then "Size15" plus the version segment, then "positions.xml".
			xmlDoc = myParser.getXMLDoc(xmlBasePath + XIVState.getS_currentSystemType() + 
					Constants.OS_DELIMITER+"Rack" + XIVState.s_currentSystemRack + Constants.OS_DELIMITER + "Size" + 
					XIVState.getSizeBasedOnPhase() + 
					XIVImages.getAdditionalPathByVersion(systemVersion) + Constants.OS_DELIMITER + "positions.xml", 
					true);
			// Runs only when the parse returned. Any exception it raises, such as
			// NumberFormatException from a missing attribute, lands in the same catch, and
			// XIVLayout fields already set before the failure keep their new values.
			updateLayout();
		}
		catch (Exception e)
		{
			log.error("Couldn't load system positions xml file: "+ xmlBasePath + XIVState.getS_currentSystemType() + 
					Constants.OS_DELIMITER+"Rack" + XIVState.s_currentSystemRack + Constants.OS_DELIMITER + "Size" + 
					XIVState.getSizeBasedOnPhase() + Constants.OS_DELIMITER + "positions.xml. Error: "+e.getMessage());
		}	
		// Kept in its own try block so the drawing areas are refreshed even when loading or the
		// layout update failed.
		try
		{
			// Skipped when MachineFrame has no drawing; setAreas then runs against whatever
			// XIVLayout holds after the attempt above.
			if (MachineFrame.getMachineDrawing()!=null)
				MachineFrame.getMachineDrawing().setAreas();
		}
		catch (Exception e)
		{
			log.error("Couldn't init system positions. Error: " + e.getMessage());			
		}
	}

	/**
	 * True after any successful parse. It stays true when a later reload fails or updateLayout
	 * throws, because xmlDoc is neither cleared nor replaced in those cases.
	 */
	public boolean isValidXML() {
		return xmlDoc != null;
	}
	
	/***********************************************************************************************/
	/**************************************** XML methods to get parts *****************************/
	/***********************************************************************************************/
	
	private Object getMachineElement() {
		// Root of every lookup chain. Rack elements hang below it, and so does the patch panel.
		return myParser.getFirstRootElements(xmlDoc, "machine");
	}
	
	private Object getRackElement(final int index) {
		// Picks a rack by position among all "rack" children of the machine element. The child
		// list is rebuilt on each call, so loops that call this repeatedly redo the search each
		// time.
		return myParser.getAllSonElements(getMachineElement(), "rack").get(index);
	}
	
	private String getElementX(final Object o) {
		// Reads the "x" value of the given element as text. Callers pass it to Integer.parseInt,
		// which throws NumberFormatException on null or non-numeric text; that exception ends
		// updateLayout.
		return myParser.getElementSonValueAtt(o, "x");
	}
	
	private String getElementY(final Object o) {
		// Same as the x reader, for the "y" value; the result is text that callers parse and shift
		// with converyValueY.
		return myParser.getElementSonValueAtt(o, "y");
	}
	
	private String getElementW(final Object o) {
		// Width value; updateModule and updatePatchPanel parse it as a size and do not add the
		// machine shift.
		return myParser.getElementSonValueAtt(o, "w");
	}
	
	private String getElementH(final Object o) {
		// Height value; like width, it is used as a size with no machine shift added.
		return myParser.getElementSonValueAtt(o, "h");
	}
	
	private String getElementL(final Object o) {
		// The "l" value is read only for the patch-panel and switches-cover animations, where it
		// becomes a frame count in XIVImages.
		return myParser.getElementSonValueAtt(o, "l");
	}
	
	private String getElementGap(final Object o) {
		// The "g" value holds the vertical gap between fc ports or between iscsi ports, read from
		// their container elements.
		return myParser.getElementSonValueAtt(o, "g");
	}
	
	private Object getRefreshElement() {
		// The refresh block is a child of the current rack, so updateLayout must set currentRack
		// before reading the refresh LED position.
		return myParser.getFirstChildElement(getRackElement(currentRack), "refresh");
	}
	
	private Object getRefreshLedsElement() {
		// Returns the leds child of the refresh element; updateLayout takes only its x and y.
		return myParser.getFirstChildElement(getRefreshElement(), "leds");
	}
	
	private Object getAreaElement(final Object parent) {
		// Every component with a clickable shape holds its polygon in a single area child.
		return myParser.getFirstChildElement(parent, "area");
	}
	
	public int getAreaPointCount(final Object parent) {
		// Counts the point children of an area element; each point carries its own x and y values.
		return myParser.getAllSonElements(parent, "point").size();
	}
	
	public String getAreaPointX(final Object parent, final int point) {
		// Re-fetches the point list on every call, so a loop over n points searches the area's
		// children about 2n times, once for x and once for y.
		return getElementX(myParser.getAllSonElements(parent, "point").get(point));
	}
	
	public String getAreaPointY(final Object parent, final int point) {
		return getElementY(myParser.getAllSonElements(parent, "point").get(point));
	}
	
	private Object getBalloonElement(final Object parent) {
		// A balloon element holds an arm child and a body child, each with x and y; the Balloon*
		// readers below expect this balloon element, not the component.
		return myParser.getFirstChildElement(parent, "balloon");
	}
	
	public String getBalloonArmX(final Object parent) {
		// The parent here must already be the balloon element; the component-level wrappers pass
		// it in through their get...BalloonElement helpers.
		return getElementX(myParser.getFirstChildElement(parent, "arm"));
	}
	
	public String getBalloonArmY(final Object parent) {
		return getElementY(myParser.getFirstChildElement(parent, "arm"));
	}
	
	public String getBalloonBodyX(final Object parent) {
		return getElementX(myParser.getFirstChildElement(parent, "body"));
	}
	
	public String getBalloonBodyY(final Object parent) {
		return getElementY(myParser.getFirstChildElement(parent, "body"));
	}
	
	private Object getAlertElement(final Object parent) {
		return myParser.getFirstChildElement(parent, "alert");
	}
	
	private Object getInterfaceElement(final Object parent) {
		return myParser.getFirstChildElement(parent, "interfaceLabel");
	}
	
	private Object getTextElement(final Object parent) {
		return myParser.getFirstChildElement(parent, "text");
	}
	
	private Object getAnimationElement(final Object parent) {
		return myParser.getFirstChildElement(parent, "animation");
	}
	
	private Object getDiskTextElement(final Object parent) {
		return myParser.getFirstChildElement(parent, "diskText");
	}
	
	private Object getLabelElement(final Object parent) {
		return myParser.getFirstChildElement(parent, "label");
	}
	
	public Object getLabelOverElement(final Object parent) {
		// Looks for "over" inside the parent's label child, not directly under the parent.
		return myParser.getFirstChildElement(getLabelElement(parent), "over");
	}
	
	public Object getLabelDisableElement(final Object parent) {
		// Same two-step path as the over lookup, ending at the label's "disable" child.
		return myParser.getFirstChildElement(getLabelElement(parent), "disable");
	}
	
	private Object getLedElement(final Object parent) {
		return myParser.getFirstChildElement(parent, "led");
	}
	
	private Object getManagerElement(final Object parent) {
		return myParser.getFirstChildElement(parent, "manager");
	}
	
	private Object getPPElement() {
		// The patch panel sits directly under the machine element and is not tied to currentRack,
		// unlike switches, power units and modules.
		return myParser.getFirstChildElement(getMachineElement(), "patchPanel");
	}
	
	private Object getPPArrowsElement() {
		return myParser.getFirstChildElement(getPPElement(), "arrows");
	}
	
	private Object getPPPortsElement() {
		return myParser.getFirstChildElement(getPPElement(), "ports");
	}
	
	private Object getPPFCPortsElement() {
		return myParser.getFirstChildElement(getPPPortsElement(), "fcPorts");
	}
	
	private Object getPPISCSIPortsElement() {
		return myParser.getFirstChildElement(getPPPortsElement(), "iscsiPorts");
	}
	
	private int getPPFCElementCount() {
		return myParser.getAllSonElements(getPPFCPortsElement(), "fc").size();
	}
	
	private Object getPPFCElement(final int id) {
		return myParser.getAllSonElements(getPPFCPortsElement(), "fc").get(id);
	}
	
	private Object getPPFCBalloonElement(final int id) {
		return getBalloonElement(getPPFCElement(id));
	}
	
	private Object getPPFCTextElement(final int id) {
		return getTextElement(getPPFCElement(id));
	}
	
	private int getPPISCSIElementCount() {
		return myParser.getAllSonElements(getPPISCSIPortsElement(), "iscsi").size();
	}
	
	private Object getPPISCSIElement(final int id) {
		return myParser.getAllSonElements(getPPISCSIPortsElement(), "iscsi").get(id);
	}
	
	private Object getPPISCSIBalloonElement(final int id) {
		return getBalloonElement(getPPISCSIElement(id));
	}
	
	private Object getPPISCSITextElement(final int id) {
		return getTextElement(getPPISCSIElement(id));
	}
	
	private Object getPPTextElement() {
		return getTextElement(getPPElement());
	}
	
	private Object getPPAnimationElement() {
		return getAnimationElement(getPPElement());
	}
	
	private Object getModuleAnimationElement(final int id) {
		return getAnimationElement(getModuleElement(id));
	}
	
	private Object getModuleAnimationFrameElement(final int module, final int frame) {
		// Frames are counted from zero among the animation's "frame" children; updateModule reads
		// indices 0 to 8.
		return myParser.getAllSonElements(getModuleAnimationElement(module), "frame").get(frame);
	}
	
	private Object getOpenArrowElement() {
		return myParser.getFirstChildElement(getPPArrowsElement(), "arrowOpen");
	}
	
	private Object getOpenArrowAreaElement() {
		return getAreaElement(getOpenArrowElement());
	}
	
	public int getOpenArrowAreaPointCount() {
		return getAreaPointCount(getOpenArrowAreaElement());
	}
	
	public String getOpenArrowAreaPointX(final int point) {
		return getAreaPointX(getOpenArrowAreaElement(), point);
	}
	
	public String getOpenArrowAreaPointY(final int point) {
		return getAreaPointY(getOpenArrowAreaElement(), point);
	}
	
	private Object getCloseArrowElement() {
		return myParser.getFirstChildElement(getPPArrowsElement(), "arrowClose");
	}
	
	private Object getCloseArrowAreaElement() {
		return getAreaElement(getCloseArrowElement());
	}
	
	public int getCloseArrowAreaPointCount() {
		return getAreaPointCount(getCloseArrowAreaElement());
	}
	
	public String getCloseArrowAreaPointX(final int point) {
		return getAreaPointX(getCloseArrowAreaElement(), point);
	}
	
	public String getCloseArrowAreaPointY(final int point) {
		return getAreaPointY(getCloseArrowAreaElement(), point);
	}
	
	private String getPPPortElementXtl(final Object parent) {
		// The xTL, yTL and gap values live on the shared ports element and are parsed as plain
		// numbers, never shifted by the machine offset.
		return myParser.getElementSonValueAtt(parent, "xTL");
	}
	
	private String getPPPortElementYtl(final Object parent) {
		return myParser.getElementSonValueAtt(parent, "yTL");
	}
	
	private String getPPPortElementXgap(final Object parent) {
		return myParser.getElementSonValueAtt(parent, "xGap");
	}
	
	private String getPPPortElementYgapS(final Object parent) {
		return myParser.getElementSonValueAtt(parent, "yGapS");
	}
	
	private String getPPPortElementYgapM(final Object parent) {
		return myParser.getElementSonValueAtt(parent, "yGapM");
	}
	
	private String getPPPortElementYgapL(final Object parent) {
		return myParser.getElementSonValueAtt(parent, "yGapL");
	}
	
	// convert XML values to screen coordinates by adding the machine shift
	
	private int converyValueX(final String value) {
		// Turns a file value into a screen value by adding the current shift. For example, with sX
		// 40 and text "120" the result is 160; a negative value such as "-5" gives 35.
		return XIVLayout.sX + Integer.parseInt(value);
	}
	
	private int converyValueY(final String value) {
		// Vertical counterpart of converyValueX, adding XIVLayout.sY to the parsed value.
		return XIVLayout.sY + Integer.parseInt(value);
	}
	
	// public locations
	public String getMachineShiftX() {
		// Read as text from the machine element; updateLayout parses it and stores it as both sX
		// and machineShiftX before any other coordinate is converted.
		return myParser.getElementSonValueAtt(getMachineElement(), "machineShiftX");
	}
	
	public String getMachineShiftY() {
		// Vertical machine shift, read the same way and stored as both sY and machineShiftY.
		return myParser.getElementSonValueAtt(getMachineElement(), "machineShiftY");
	}
	
	private Object getSwitchesCoverElement() {
		// Looked up under the current rack; only updateSwitchesCover reads it, and only on systems
		// without manaface support.
		return myParser.getFirstChildElement(getRackElement(currentRack), "switchesCover");
	}
	
	private Object getSwitchesCoverAreaElement() {
		return getAreaElement(getSwitchesCoverElement());
	}
	
	public int getSwitchesCoverAreaPointCount() {
		return getAreaPointCount(getSwitchesCoverAreaElement());
	}
	
	public String getSwitchesCoverAreaPointX(final int point) {
		return getAreaPointX(getSwitchesCoverAreaElement(), point);
	}
	
	public String getSwitchesCoverAreaPointY(final int point) {
		return getAreaPointY(getSwitchesCoverAreaElement(), point);
	}
	
	private int getSwitchElementCount() {
		// The loops call this in their condition, so the switch count is recomputed by a fresh
		// child search on every iteration.
		return myParser.getAllSonElements(getRackElement(currentRack), "switch").size();
	}
	
	private Object getSwitchElement(final int id) {
		return myParser.getAllSonElements(getRackElement(currentRack), "switch").get(id);
	}
	
	private Object getSwitchAreaElement(final int id) {
		return getAreaElement(getSwitchElement(id));
	}
	
	private Object getSwitchBalloonElement(final int id) {
		return getBalloonElement(getSwitchElement(id));
	}
	
	private Object getSwitchAlertElement(final int id) {
		return getAlertElement(getSwitchElement(id));
	}
	
	private Object getSwitchTextElement(final int id) {
		return getTextElement(getSwitchElement(id));
	}
	
	public String getSwitchShiftX(final int id) {
		return getElementX(getSwitchElement(id));
	}
	
	public String getSwitchShiftY(final int id) {
		return getElementY(getSwitchElement(id));
	}
	
	public int getSwitchAreaPointCount(final int id) {
		return getAreaPointCount(getSwitchAreaElement(id));
	}
	
	public String getSwitchAreaPointX(final int id, final int point) {
		return getAreaPointX(getSwitchAreaElement(id), point);
	}
	
	public String getSwitchAreaPointY(final int id, final int point) {
		return getAreaPointY(getSwitchAreaElement(id), point);
	}
	
	public String getSwitchBalloonArmX(final int id) {
		return getBalloonArmX(getSwitchBalloonElement(id));
	}
	
	public String getSwitchBalloonArmY(final int id) {
		return getBalloonArmY(getSwitchBalloonElement(id));
	}
	
	public String getSwitchBalloonBodyX(final int id) {
		return getBalloonBodyX(getSwitchBalloonElement(id));
	}
	
	public String getSwitchBalloonBodyY(final int id) {
		return getBalloonBodyY(getSwitchBalloonElement(id));
	}
	
	public String getSwitchAlertX(final int id) {
		return getElementX(getSwitchAlertElement(id));
	}
	
	public String getSwitchAlertY(final int id) {
		return getElementY(getSwitchAlertElement(id));
	}
	
	public String getSwitchTextX(final int id) {
		return getElementX(getSwitchTextElement(id));
	}
	
	public String getSwitchTextY(final int id) {
		return getElementY(getSwitchTextElement(id));
	}
	
	private int getRpsElementCount() {
		return myParser.getAllSonElements(getRackElement(currentRack), "rps").size();
	}
	
	private Object getRpsElement(final int id) {
		return myParser.getAllSonElements(getRackElement(currentRack), "rps").get(id);
	}
	
	private Object getRpsAreaElement(final int id) {
		return getAreaElement(getRpsElement(id));
	}
	
	private Object getRpsBalloonElement(final int id) {
		return getBalloonElement(getRpsElement(id));
	}
	
	private Object getRpsTextElement(final int id) {
		return getTextElement(getRpsElement(id));
	}
	
	public String getRpsShiftX(final int id) {
		return getElementX(getRpsElement(id));
	}
	
	public String getRpsShiftY(final int id) {
		return getElementY(getRpsElement(id));
	}
	
	public int getRpsAreaPointCount(final int id) {
		return getAreaPointCount(getRpsAreaElement(id));
	}
	
	public String getRpsAreaPointX(final int id, final int point) {
		return getAreaPointX(getRpsAreaElement(id), point);
	}
	
	public String getRpsAreaPointY(final int id, final int point) {
		return getAreaPointY(getRpsAreaElement(id), point);
	}
	
	public String getRpsBalloonArmX(final int id) {
		return getBalloonArmX(getRpsBalloonElement(id));
	}
	
	public String getRpsBalloonArmY(final int id) {
		return getBalloonArmY(getRpsBalloonElement(id));
	}
	
	public String getRpsBalloonBodyX(final int id) {
		return getBalloonBodyX(getRpsBalloonElement(id));
	}
	
	public String getRpsBalloonBodyY(final int id) {
		return getBalloonBodyY(getRpsBalloonElement(id));
	}
	
	public String getRpsTextX(final int id) {
		return getElementX(getRpsTextElement(id));
	}
	
	public String getRpsTextY(final int id) {
		return getElementY(getRpsTextElement(id));
	}

	private int getUPSElementCount() {
		return myParser.getAllSonElements(getRackElement(currentRack), "ups").size();
	}
	
	private Object getUPSElement(final int id) {
		return myParser.getAllSonElements(getRackElement(currentRack), "ups").get(id);
	}
	
	private Object getUPSAreaElement(final int id) {
		return getAreaElement(getUPSElement(id));
	}
	
	private Object getUPSBalloonElement(final int id) {
		return getBalloonElement(getUPSElement(id));
	}
	
	private Object getUPSAlertElement(final int id) {
		return getAlertElement(getUPSElement(id));
	}
	
	private Object getUPSTextElement(final int id) {
		return getTextElement(getUPSElement(id));
	}
	
	public String getUPSShiftX(final int id) {
		return getElementX(getUPSElement(id));
	}
	
	public String getUPSShiftY(final int id) {
		return getElementY(getUPSElement(id));
	}
	
	public int getUPSAreaPointCount(final int id) {
		return getAreaPointCount(getUPSAreaElement(id));
	}
	
	public String getUPSAreaPointX(final int id, final int point) {
		return getAreaPointX(getUPSAreaElement(id), point);
	}
	
	public String getUPSAreaPointY(final int id, final int point) {
		return getAreaPointY(getUPSAreaElement(id), point);
	}
	
	public String getUPSBalloonArmX(final int id) {
		return getBalloonArmX(getUPSBalloonElement(id));
	}
	
	public String getUPSBalloonArmY(final int id) {
		return getBalloonArmY(getUPSBalloonElement(id));
	}
	
	public String getUPSBalloonBodyX(final int id) {
		return getBalloonBodyX(getUPSBalloonElement(id));
	}
	
	public String getUPSBalloonBodyY(final int id) {
		return getBalloonBodyY(getUPSBalloonElement(id));
	}
	
	public String getUPSAlertX(final int id) {
		return getElementX(getUPSAlertElement(id));
	}
	
	public String getUPSAlertY(final int id) {
		return getElementY(getUPSAlertElement(id));
	}
	
	public String getUPSTextX(final int id) {
		return getElementX(getUPSTextElement(id));
	}
	
	public String getUPSTextY(final int id) {
		return getElementY(getUPSTextElement(id));
	}
	
	
	private int getManafaceElementCount() {
		// Counts the rack's manaface children; only updateManaface loops over it.
		return myParser.getAllSonElements(getRackElement(currentRack), "manaface").size();
	}
	
	private Object getManafaceElement(final int id) {
		return myParser.getAllSonElements(getRackElement(currentRack), "manaface").get(id);
	}
	
	private Object getManafaceAreaElement(final int id) {
		return getAreaElement(getManafaceElement(id));
	}
	
	private Object getManafaceBalloonElement(final int id) {
		return getBalloonElement(getManafaceElement(id));
	}
	
	private Object getManafaceAlertElement(final int id) {
		return getAlertElement(getManafaceElement(id));
	}
	
	private Object getManafaceTextElement(final int id) {
		return getTextElement(getManafaceElement(id));
	}

	private Object getManafaceLabelElement(final int id) {
		return getLabelElement(getManafaceElement(id));
	}

	private Object getManafaceManagerElement(final int id) {
		return getManagerElement(getManafaceElement(id));
	}
	
	public String getManafaceShiftX(final int id) {
		return getElementX(getManafaceElement(id));
	}
	
	public String getManafaceShiftY(final int id) {
		return getElementY(getManafaceElement(id));
	}
	
	public int getManafaceAreaPointCount(final int id) {
		return getAreaPointCount(getManafaceAreaElement(id));
	}
	
	public String getManafaceAreaPointX(final int id, final int point) {
		return getAreaPointX(getManafaceAreaElement(id), point);
	}
	
	public String getManafaceAreaPointY(final int id, final int point) {
		return getAreaPointY(getManafaceAreaElement(id), point);
	}
	
	public String getManafaceBalloonArmX(final int id) {
		return getBalloonArmX(getManafaceBalloonElement(id));
	}
	
	public String getManafaceBalloonArmY(final int id) {
		return getBalloonArmY(getManafaceBalloonElement(id));
	}
	
	public String getManafaceBalloonBodyX(final int id) {
		return getBalloonBodyX(getManafaceBalloonElement(id));
	}
	
	public String getManafaceBalloonBodyY(final int id) {
		return getBalloonBodyY(getManafaceBalloonElement(id));
	}
	
	public String getManafaceAlertX(final int id) {
		return getElementX(getManafaceAlertElement(id));
	}
	
	public String getManafaceAlertY(final int id) {
		return getElementY(getManafaceAlertElement(id));
	}
	
	public String getManafaceTextX(final int id) {
		return getElementX(getManafaceTextElement(id));
	}
	
	public String getManafaceTextY(final int id) {
		return getElementY(getManafaceTextElement(id));
	}
	
	public String getManafaceLabelX(final int id) {
		return getElementX(getManafaceLabelElement(id));
	}
	
	public String getManafaceLabelY(final int id) {
		return getElementY(getManafaceLabelElement(id));
	}
	
	public String getManagerX(final int id) {
		return getElementX(getManafaceManagerElement(id));
	}
	
	public String getManagerY(final int id) {
		return getElementY(getManafaceManagerElement(id));
	}
	
	private int getModuleElementCount() {
		return myParser.getAllSonElements(getRackElement(currentRack), "module").size();
	}
	
	private int getDataModuleElementCount() {
		// The data-module count comes from the rack's "dataModuleCount" value, not from counting
		// module children. updateModule and updateDisk loop to this number, so each index below it
		// must have a matching module element.
		return Integer.parseInt( myParser.getElementSonValueAtt(getRackElement(currentRack), 
															"dataModuleCount") );
	}
	
	private Object getModuleElement(final int id) {
		return myParser.getAllSonElements(getRackElement(currentRack), "module").get(id);
	}
	
	private Object getModuleAreaElement(final int id) {
		return getAreaElement(getModuleElement(id));
	}
	
	private Object getModuleBalloonElement(final int id) {
		return getBalloonElement(getModuleElement(id));
	}
	
	private Object getModuleAlertElement(final int id) {
		return getAlertElement(getModuleElement(id));
	}
	
	private Object getModuleInterfaceElement(final int id) {
		return getInterfaceElement(getModuleElement(id));
	}
	
	private Object getModuleTextElement(final int id) {
		return getTextElement(getModuleElement(id));
	}

	private Object getDataModuleLabelElement(final int id) {
		return getLabelElement(getModuleElement(id));
	}
	
	private Object getDataModuleLabelOverElement(final int id) {
		return getLabelOverElement(getModuleElement(id));
	}
	
	private Object getDataModuleLabelDisableElement(final int id) {
		return getLabelDisableElement(getModuleElement(id));
	}
	/**
	 * Reads the same "label" child as getDataModuleLabelElement; only the non-manaface branch of
	 * updateModule uses this name, over every module element.
	 */
	private Object getModuleLabelElement(final int id) {
		return getDataModuleLabelElement(id);
	}
	
	private Object getModuleLedElement(final int id) {
		return getLedElement(getModuleElement(id));
	}
	
	public String getModuleShiftX(final int id) {
		return getElementX(getModuleElement(id));
	}
	
	public String getModuleShiftY(final int id) {
		return getElementY(getModuleElement(id));
	}
	
	public int getModuleAreaPointCount(final int id) {
		return getAreaPointCount(getModuleAreaElement(id));
	}
	
	public String getModuleAreaPointX(final int id, final int point) {
		return getAreaPointX(getModuleAreaElement(id), point);
	}
	
	public String getModuleAreaPointY(final int id, final int point) {
		return getAreaPointY(getModuleAreaElement(id), point);
	}
	
	public String getModuleBalloonArmX(final int id) {
		return getBalloonArmX(getModuleBalloonElement(id));
	}
	
	public String getModuleBalloonArmY(final int id) {
		return getBalloonArmY(getModuleBalloonElement(id));
	}
	
	public String getModuleBalloonBodyX(final int id) {
		return getBalloonBodyX(getModuleBalloonElement(id));
	}
	
	public String getModuleBalloonBodyY(final int id) {
		return getBalloonBodyY(getModuleBalloonElement(id));
	}
	
	public String getModuleAlertX(final int id) {
		return getElementX(getModuleAlertElement(id));
	}
	
	public String getModuleAlertY(final int id) {
		return getElementY(getModuleAlertElement(id));
	}
	
	public String getModuleInterfaceX(final int id) {
		return getElementX(getModuleInterfaceElement(id));
	}
	
	public String getModuleInterfaceY(final int id) {
		return getElementY(getModuleInterfaceElement(id));
	}
	
	public String getModuleTextX(final int id) {
		return getElementX(getModuleTextElement(id));
	}
	
	public String getModuleTextY(final int id) {
		return getElementY(getModuleTextElement(id));
	}

	public String getDataModuleLabelX(final int id) {
		return getElementX(getDataModuleLabelElement(id));
	}

	public String getDataModuleLabelY(final int id) {
		return getElementY(getDataModuleLabelElement(id));
	}	

	public String getDataModuleLabelOverX(final int id) {
		return getElementX(getDataModuleLabelOverElement(id));
	}

	public String getDataModuleLabelOverY(final int id) {
		return getElementY(getDataModuleLabelOverElement(id));
	}
	
	public String getDataModuleLabelDisableX(final int id) {
		return getElementX(getDataModuleLabelDisableElement(id));
	}

	public String getDataModuleLabelDisableY(final int id) {
		return getElementY(getDataModuleLabelDisableElement(id));
	}
	
	public String getModuleLabelX(final int id) {
		return getElementX(getModuleLabelElement(id));
	}

	public String getModuleLabelY(final int id) {
		return getElementY(getModuleLabelElement(id));
	}
	
	public String getModuleLedX(final int id) {
		return getElementX(getModuleLedElement(id));
	}
	
	public String getModuleLedY(final int id) {
		return getElementY(getModuleLedElement(id));
	}
	
	private int getDiskElementCount(final int module) {
		// Counts disk children per module from the file itself, so modules may hold different
		// numbers of disks.
		return myParser.getAllSonElements(getModuleElement(module), "disk").size();
	}
	
	private Object getDiskElement(final int module, final int id) {
		return myParser.getAllSonElements(getModuleElement(module), "disk").get(id);
	}
	
	private Object getDiskBalloonElement(final int module, final int disk) {
		return getBalloonElement(getDiskElement(module, disk));
	}
	
	/**
	 * The caller's disk index reaches getDiskTextX and getDiskTextY only to be passed in here.
	 */
	private Object getDiskTextElement(final int module, final int id) {
		// The id parameter is unused. This returns the module's diskText element, not a disk's.
		return getDiskTextElement(getModuleElement(module));
	}
	
	private Object getDiskAreaElement(final int module, final int id) {
		return getAreaElement(getDiskElement(module, id));
	}

	private Object getDiskLedElement(final int module, final int id) {
		return getLedElement(getDiskElement(module, id));
	}
	
	public String getDiskShiftX(final int module, final int id) {
		return getElementX(getDiskElement(module, id));
	}
	
	public String getDiskShiftY(final int module, final int id) {
		return getElementY(getDiskElement(module, id));
	}
	
	public int getDiskAreaPointCount(final int module, final int id) {
		return getAreaPointCount(getDiskAreaElement(module, id));
	}
	
	public String getDiskAreaPointX(final int module, final int id, final int point) {
		return getAreaPointX(getDiskAreaElement(module, id), point);
	}
	
	public String getDiskAreaPointY(final int module, final int id, final int point) {
		return getAreaPointY(getDiskAreaElement(module, id), point);
	}
	
	public String getDiskBalloonArmX(final int module, final int disk) {
		return getBalloonArmX(getDiskBalloonElement(module, disk));
	}
	
	public String getDiskBalloonArmY(final int module, final int disk) {
		return getBalloonArmY(getDiskBalloonElement(module, disk));
	}
	
	public String getDiskBalloonBodyX(final int module, final int disk) {
		return getBalloonBodyX(getDiskBalloonElement(module, disk));
	}
	
	public String getDiskBalloonBodyY(final int module, final int disk) {
		return getBalloonBodyY(getDiskBalloonElement(module, disk));
	}

	public String getDiskTextX(final int module, final int id) {
		return getElementX(getDiskTextElement(module, id));
	}
	
	public String getDiskTextY(final int module, final int id) {
		return getElementY(getDiskTextElement(module, id));
	}

	public String getDiskLedX(final int module, final int id) {
		return getElementX(getDiskLedElement(module, id));
	}
	
	public String getDiskLedY(final int module, final int id) {
		return getElementY(getDiskLedElement(module, id));
	}

	/**
	 * Fills XIVLayout in a fixed order: the shift first, then rack 0's components, then the patch
	 * panel and the switches cover, then the derived sizes. Every coordinate setter after the
	 * shift relies on sX and sY already holding the new values.
	 */
	private void updateLayout() {
		// basic update
		XIVLayout.sX = XIVLayout.machineShiftX = Integer.parseInt(getMachineShiftX());
		// sY must be set here, before any converyValueY call further down; otherwise y values
		// would be shifted by the previous file's offset.
		XIVLayout.sY = XIVLayout.machineShiftY = Integer.parseInt(getMachineShiftY());
		
		// Only the first rack is read. This has to come before any rack-scoped lookup, because
		// currentRack starts at -1.
		currentRack = 0;
		
		// refresh leds
		XIVLayout.ledsX = converyValueX(getElementX(getRefreshLedsElement()));
		// The refresh LED position is converted like every other point, so it moves with the
		// machine shift.
		XIVLayout.ledsY = converyValueY(getElementY(getRefreshLedsElement()));
		
		// Rack updates, one by one
		updateSwitch();
		// Each update method replaces its vectors before filling them, so the order among the rack
		// updates matters only for shared fields, and none of them write the same field.
		updateRPS();
		updateUPS();
		updateManaface();
		// Must read dataModuleCount and each module's children; updateDisk below walks the same
		// module indices.
		updateModule();
		updateDisk();
		
		// Both this and updateSwitchesCover return at once on systems that support manaface,
		// leaving their XIVLayout fields as they were.
		updatePatchPanel();
		
		updateSwitchesCover();
		
		// Runs after every vector is filled, since it recomputes values from the fields just set.
		XIVLayout.recalcShiftsAndSizes(false);
		
		// update all animation length and images widths
		XIVImages.resetAnimationSizes();
	}
	
	/**
	 * Rebuilds all switch vectors as parallel lists, where index i in each refers to the rack's
	 * i-th switch element. Balloon entries are two-element vectors holding the arm at 0 and the
	 * body at 1.
	 */
	private void updateSwitch() {

		// Fresh vectors replace the old ones, so a reload never appends to data from the previous
		// file, and other code holding the old vectors keeps its old contents.
		XIVLayout.switchX = new Vector<Integer>();
		XIVLayout.switchY = new Vector<Integer>();
		XIVLayout.switchPolyX = new Vector<Vector<Integer>>();
		XIVLayout.switchPolyY = new Vector<Vector<Integer>>();
		XIVLayout.switchBalloonsX = new Vector<Vector<Integer>>();
		XIVLayout.switchBalloonsY = new Vector<Vector<Integer>>();
		XIVLayout.switchAlertsX = new Vector<Integer>();
		XIVLayout.switchAlertsY = new Vector<Integer>();
		XIVLayout.switchTextX = new Vector<Integer>();
		XIVLayout.switchTextY = new Vector<Integer>();
		
		Vector<Integer> switchBalloonsX, switchBalloonsY, switchPolyX, switchPolyY;
		Vector<Vector<Integer>> biggerSwitchPolygon;
		// With no switch elements the loop body never runs and every switch vector stays empty.
		for (int i=0; i<getSwitchElementCount(); i++) {
			
			XIVLayout.switchX.add(new Integer(converyValueX(getSwitchShiftX(i))));
			XIVLayout.switchY.add(new Integer(converyValueY(getSwitchShiftY(i))));
			
			switchPolyX = new Vector<Integer>();
			switchPolyY = new Vector<Integer>();
			for (int j=0; j<getSwitchAreaPointCount(i); j++) {
				switchPolyX.add(new Integer(converyValueX(getSwitchAreaPointX(i, j))));
				switchPolyY.add(new Integer(converyValueY(getSwitchAreaPointY(i, j))));
			}
			// The enlarger returns a pair of vectors, x at index 0 and y at index 1, which go into
			// the parallel polygon lists.
			biggerSwitchPolygon = AreaUtils.getBiggerPolygonPoints(switchPolyX, switchPolyY, polyMargin);
			XIVLayout.switchPolyX.add(biggerSwitchPolygon.get(0));
			XIVLayout.switchPolyY.add(biggerSwitchPolygon.get(1));
			
			// Arm goes first and body second in both the x and the y lists, so readers can index 0
			// for arm and 1 for body.
			switchBalloonsX = new Vector<Integer>();
			switchBalloonsY = new Vector<Integer>();
			switchBalloonsX.add(new Integer(converyValueX(getSwitchBalloonArmX(i))));
			switchBalloonsX.add(new Integer(converyValueX(getSwitchBalloonBodyX(i))));
			switchBalloonsY.add(new Integer(converyValueY(getSwitchBalloonArmY(i))));
			switchBalloonsY.add(new Integer(converyValueY(getSwitchBalloonBodyY(i))));
			XIVLayout.switchBalloonsX.add(switchBalloonsX);
			XIVLayout.switchBalloonsY.add(switchBalloonsY);
			
			// Alert position stored per switch, shifted by the machine offset like the others.
			XIVLayout.switchAlertsX.add(new Integer(converyValueX(getSwitchAlertX(i))));
			XIVLayout.switchAlertsY.add(new Integer(converyValueY(getSwitchAlertY(i))));
			
			XIVLayout.switchTextX.add(new Integer(converyValueX(getSwitchTextX(i))));
			XIVLayout.switchTextY.add(new Integer(converyValueY(getSwitchTextY(i))));
			
		}
	}

	/**
	 * Same pattern as the switches, but power units of this kind store no alert position.
	 */
	private void updateRPS() {

		XIVLayout.rpsX = new Vector<Integer>();
		XIVLayout.rpsY = new Vector<Integer>();
		XIVLayout.rpsPolyX = new Vector<Vector<Integer>>();
		XIVLayout.rpsPolyY = new Vector<Vector<Integer>>();
		XIVLayout.rpsBalloonsX = new Vector<Vector<Integer>>();
		XIVLayout.rpsBalloonsY = new Vector<Vector<Integer>>();
		XIVLayout.rpsTextX = new Vector<Integer>();
		XIVLayout.rpsTextY = new Vector<Integer>();
		
		Vector<Integer> rpsBalloonsX, rpsBalloonsY, rpsPolyX, rpsPolyY;
		Vector<Vector<Integer>> biggerRpsPolygon;
		// Each RPS element's area polygon is grown by polyMargin before it is stored.
		for (int i=0; i<getRpsElementCount(); i++) {
			
			XIVLayout.rpsX.add(new Integer(converyValueX(getRpsShiftX(i))));
			XIVLayout.rpsY.add(new Integer(converyValueY(getRpsShiftY(i))));
			
			rpsPolyX = new Vector<Integer>();
			rpsPolyY = new Vector<Integer>();
			for (int j=0; j<getRpsAreaPointCount(i); j++) {
				rpsPolyX.add(new Integer(converyValueX(getRpsAreaPointX(i, j))));
				rpsPolyY.add(new Integer(converyValueY(getRpsAreaPointY(i, j))));
			}
			biggerRpsPolygon = AreaUtils.getBiggerPolygonPoints(rpsPolyX, rpsPolyY, polyMargin);
			XIVLayout.rpsPolyX.add(biggerRpsPolygon.get(0));
			XIVLayout.rpsPolyY.add(biggerRpsPolygon.get(1));
			
			rpsBalloonsX = new Vector<Integer>();
			rpsBalloonsY = new Vector<Integer>();
			rpsBalloonsX.add(new Integer(converyValueX(getRpsBalloonArmX(i))));
			rpsBalloonsX.add(new Integer(converyValueX(getRpsBalloonBodyX(i))));
			rpsBalloonsY.add(new Integer(converyValueY(getRpsBalloonArmY(i))));
			rpsBalloonsY.add(new Integer(converyValueY(getRpsBalloonBodyY(i))));
			XIVLayout.rpsBalloonsX.add(rpsBalloonsX);
			XIVLayout.rpsBalloonsY.add(rpsBalloonsY);
			
			XIVLayout.rpsTextX.add(new Integer(converyValueX(getRpsTextX(i))));
			XIVLayout.rpsTextY.add(new Integer(converyValueY(getRpsTextY(i))));
			
		}
	}
	
	/**
	 * Same parallel-vector pattern as the switches, including alerts. Here the polygon is stored
	 * exactly as read, without enlargement.
	 */
	private void updateUPS() {

		XIVLayout.upsesX = new Vector<Integer>();
		XIVLayout.upsesY = new Vector<Integer>();
		XIVLayout.upsPolyX = new Vector<Vector<Integer>>();
		XIVLayout.upsPolyY = new Vector<Vector<Integer>>();
		XIVLayout.upsBalloonsX = new Vector<Vector<Integer>>();
		XIVLayout.upsBalloonsY = new Vector<Vector<Integer>>();
		XIVLayout.upsAlertsX = new Vector<Integer>();
		XIVLayout.upsAlertsY = new Vector<Integer>();
		XIVLayout.upsTextX = new Vector<Integer>();
		XIVLayout.upsTextY = new Vector<Integer>();
		
		Vector<Integer> upsBalloonsX, upsBalloonsY, upsPolyX, upsPolyY;
		for (int i=0; i<getUPSElementCount(); i++) {
			
			XIVLayout.upsesX.add(new Integer(converyValueX(getUPSShiftX(i))));
			XIVLayout.upsesY.add(new Integer(converyValueY(getUPSShiftY(i))));
			
			upsPolyX = new Vector<Integer>();
			upsPolyY = new Vector<Integer>();
			for (int j=0; j<getUPSAreaPointCount(i); j++) {
				upsPolyX.add(new Integer(converyValueX(getUPSAreaPointX(i, j))));
				upsPolyY.add(new Integer(converyValueY(getUPSAreaPointY(i, j))));
			}
			// The raw polygon vectors go straight into the layout, so the UPS hit area matches the
			// file's points with no added margin.
			XIVLayout.upsPolyX.add(upsPolyX);
			XIVLayout.upsPolyY.add(upsPolyY);
			
			upsBalloonsX = new Vector<Integer>();
			upsBalloonsY = new Vector<Integer>();
			upsBalloonsX.add(new Integer(converyValueX(getUPSBalloonArmX(i))));
			upsBalloonsX.add(new Integer(converyValueX(getUPSBalloonBodyX(i))));
			upsBalloonsY.add(new Integer(converyValueY(getUPSBalloonArmY(i))));
			upsBalloonsY.add(new Integer(converyValueY(getUPSBalloonBodyY(i))));
			XIVLayout.upsBalloonsX.add(upsBalloonsX);
			XIVLayout.upsBalloonsY.add(upsBalloonsY);
			
			XIVLayout.upsAlertsX.add(new Integer(converyValueX(getUPSAlertX(i))));
			XIVLayout.upsAlertsY.add(new Integer(converyValueY(getUPSAlertY(i))));
			
			XIVLayout.upsTextX.add(new Integer(converyValueX(getUPSTextX(i))));
			XIVLayout.upsTextY.add(new Integer(converyValueY(getUPSTextY(i))));
			
		}
	}
	
	/**
	 * Manaface data is built only when the system supports it.
	 */
	private void updateManaface() {
		// On unsupported systems the method returns before resetting anything, so these fields
		// keep the previous load's vectors or their initial values.
		if (!XIVState.isSystemSupportManaface()) return;
		
		XIVLayout.manafaceX = new Vector<Integer>();
		XIVLayout.manafaceY = new Vector<Integer>();
		XIVLayout.manafacePolyX = new Vector<Vector<Integer>>();
		XIVLayout.manafacePolyY = new Vector<Vector<Integer>>();
		XIVLayout.manafaceBalloonsX = new Vector<Vector<Integer>>();
		XIVLayout.manafaceBalloonsY = new Vector<Vector<Integer>>();
		XIVLayout.manafaceAlertsX = new Vector<Integer>();
		XIVLayout.manafaceAlertsY = new Vector<Integer>();
		XIVLayout.manafaceTextX = new Vector<Integer>();
		XIVLayout.manafaceTextY = new Vector<Integer>();
		XIVLayout.manafaceLabelX = new Vector<Integer>();
		XIVLayout.manafaceLabelY = new Vector<Integer>();
		XIVLayout.managerX = new Vector<Integer>();
		XIVLayout.managerY = new Vector<Integer>();
		// Like the UPS, manaface polygons are stored without enlargement; the label and manager
		// positions come from the label and manager children of each element.
		Vector<Integer> manafaceBalloonsX, manafaceBalloonsY, manafacePolyX, manafacePolyY;
		for (int i=0; i<getManafaceElementCount(); i++) {
			
			XIVLayout.manafaceX.add(new Integer(converyValueX(getManafaceShiftX(i))));
			XIVLayout.manafaceY.add(new Integer(converyValueY(getManafaceShiftY(i))));
			
			manafacePolyX = new Vector<Integer>();
			manafacePolyY = new Vector<Integer>();
			for (int j=0; j<getManafaceAreaPointCount(i); j++) {
				manafacePolyX.add(new Integer(converyValueX(getManafaceAreaPointX(i, j))));
				manafacePolyY.add(new Integer(converyValueY(getManafaceAreaPointY(i, j))));
			}
			XIVLayout.manafacePolyX.add(manafacePolyX);
			XIVLayout.manafacePolyY.add(manafacePolyY);
			
			manafaceBalloonsX = new Vector<Integer>();
			manafaceBalloonsY = new Vector<Integer>();
			manafaceBalloonsX.add(new Integer(converyValueX(getManafaceBalloonArmX(i))));
			manafaceBalloonsX.add(new Integer(converyValueX(getManafaceBalloonBodyX(i))));
			manafaceBalloonsY.add(new Integer(converyValueY(getManafaceBalloonArmY(i))));
			manafaceBalloonsY.add(new Integer(converyValueY(getManafaceBalloonBodyY(i))));
			XIVLayout.manafaceBalloonsX.add(manafaceBalloonsX);
			XIVLayout.manafaceBalloonsY.add(manafaceBalloonsY);
			
			XIVLayout.manafaceAlertsX.add(new Integer(converyValueX(getManafaceAlertX(i))));
			XIVLayout.manafaceAlertsY.add(new Integer(converyValueY(getManafaceAlertY(i))));
			
			XIVLayout.manafaceTextX.add(new Integer(converyValueX(getManafaceTextX(i))));
			XIVLayout.manafaceTextY.add(new Integer(converyValueY(getManafaceTextY(i))));
			
			XIVLayout.manafaceLabelX.add(new Integer(converyValueX(getManafaceLabelX(i))));
			XIVLayout.manafaceLabelY.add(new Integer(converyValueY(getManafaceLabelY(i))));
			
			XIVLayout.managerX.add(new Integer(converyValueX(getManagerX(i))));
			XIVLayout.managerY.add(new Integer(converyValueY(getManagerY(i))));			
		}
	}

	/**
	 * Writes the "cache" fields from module elements for the first dataModuleCount modules. The
	 * over and disable label positions are read only on manaface systems, and plain module labels
	 * are read for every module element only on others.
	 */
	private void updateModule() {
	
		// All vectors are reset, including the over and disable ones, so on non-manaface systems
		// those stay empty after this call.
		XIVLayout.cachesX = new Vector<Integer>();
		XIVLayout.cachesY = new Vector<Integer>();
		XIVLayout.cachePolyX = new Vector<Vector<Integer>>();
		XIVLayout.cachePolyY = new Vector<Vector<Integer>>();
		XIVLayout.cacheBalloonsX = new Vector<Vector<Integer>>();
		XIVLayout.cacheBalloonsY = new Vector<Vector<Integer>>();
		XIVLayout.cacheAlertsX = new Vector<Integer>();
		XIVLayout.cacheAlertsY = new Vector<Integer>();
		XIVLayout.cacheInterfacesX = new Vector<Integer>();
		XIVLayout.cacheInterfacesY = new Vector<Integer>();
		XIVLayout.cacheTextX = new Vector<Integer>();
		XIVLayout.cacheTextY = new Vector<Integer>();
		XIVLayout.cacheLabelX = new Vector<Integer>();
		XIVLayout.cacheLabelY = new Vector<Integer>();
		XIVLayout.cacheLabelOverX = new Vector<Integer>();
		XIVLayout.cacheLabelOverY = new Vector<Integer>();
		XIVLayout.cacheLabelDisableX = new Vector<Integer>();
		XIVLayout.cacheLabelDisableY = new Vector<Integer>();
		XIVLayout.cacheLightsX = new Vector<Integer>();
		XIVLayout.cacheLightsY = new Vector<Integer>();
		
		Vector<Integer> cacheBalloonsX, cacheBalloonsY, cachePolyX, cachePolyY;
		Vector<Vector<Integer>> biggerCachePolygon;
		// The bound comes from the rack's dataModuleCount value. With a count of 6 and 9 module
		// elements, only modules 0 to 5 get polygons, balloons, alerts and LEDs here.
		for (int i=0; i<getDataModuleElementCount(); i++) {
			
			XIVLayout.cachesX.add(new Integer(converyValueX(getModuleShiftX(i))));
			XIVLayout.cachesY.add(new Integer(converyValueY(getModuleShiftY(i))));
			
			cachePolyX = new Vector<Integer>();
			cachePolyY = new Vector<Integer>();
			for (int j=0; j<getModuleAreaPointCount(i); j++) {
				cachePolyX.add(new Integer(converyValueX(getModuleAreaPointX(i, j))));
				cachePolyY.add(new Integer(converyValueY(getModuleAreaPointY(i, j))));
			}
			// Module hit polygons are grown by polyMargin, like those of switches and disks.
			biggerCachePolygon = AreaUtils.getBiggerPolygonPoints(cachePolyX, cachePolyY, polyMargin);
			XIVLayout.cachePolyX.add(biggerCachePolygon.get(0));
			XIVLayout.cachePolyY.add(biggerCachePolygon.get(1));
			
			cacheBalloonsX = new Vector<Integer>();
			cacheBalloonsY = new Vector<Integer>();
			cacheBalloonsX.add(new Integer(converyValueX(getModuleBalloonArmX(i))));
			cacheBalloonsX.add(new Integer(converyValueX(getModuleBalloonBodyX(i))));
			cacheBalloonsY.add(new Integer(converyValueY(getModuleBalloonArmY(i))));
			cacheBalloonsY.add(new Integer(converyValueY(getModuleBalloonBodyY(i))));
			XIVLayout.cacheBalloonsX.add(cacheBalloonsX);
			XIVLayout.cacheBalloonsY.add(cacheBalloonsY);
			
			XIVLayout.cacheAlertsX.add(new Integer(converyValueX(getModuleAlertX(i))));
			XIVLayout.cacheAlertsY.add(new Integer(converyValueY(getModuleAlertY(i))));
			
			XIVLayout.cacheInterfacesX.add(new Integer(converyValueX(getModuleInterfaceX(i))));
			XIVLayout.cacheInterfacesY.add(new Integer(converyValueY(getModuleInterfaceY(i))));
			
			XIVLayout.cacheTextX.add(new Integer(converyValueX(getModuleTextX(i))));
			XIVLayout.cacheTextY.add(new Integer(converyValueY(getModuleTextY(i))));
			
			XIVLayout.cacheLabelX.add(new Integer(converyValueX(getDataModuleLabelX(i))));
			XIVLayout.cacheLabelY.add(new Integer(converyValueY(getDataModuleLabelY(i))));
			// Over and disable label points exist only on manaface systems; the same check later
			// decides whether moduleLabel vectors are filled.
			if(XIVState.isSystemSupportManaface())
			{
				XIVLayout.cacheLabelOverX.add(new Integer(converyValueX(getDataModuleLabelOverX(i))));
				XIVLayout.cacheLabelOverY.add(new Integer(converyValueY(getDataModuleLabelOverY(i))));
				XIVLayout.cacheLabelDisableX.add(new Integer(converyValueX(getDataModuleLabelDisableX(i))));
				XIVLayout.cacheLabelDisableY.add(new Integer(converyValueY(getDataModuleLabelDisableY(i))));
			}
			XIVLayout.cacheLightsX.add(new Integer(converyValueX(getModuleLedX(i))));
			XIVLayout.cacheLightsY.add(new Integer(converyValueY(getModuleLedY(i))));
			
			// update zooming for each frame; -28 since the XML gives the top and we draw from the top left corner
			if (getModuleAnimationElement(i)!=null)
				for (int j=0;j<9;j++) {
					// Exactly nine frames are read for each module that has an animation, so the
					// file must have at least that many frame children. The cacheZoom arrays are
					// indexed by module and frame, and they are written in place rather than
					// reallocated.
					Object o = getModuleAnimationFrameElement(i,j);
					XIVLayout.cacheZoomAnimationX[i][j] = XIVLayout.sX + Integer.parseInt(getElementX(o));
					// Example: with sY 10 and y "100", the stored value is 10 + 100 - 28 = 82.
					XIVLayout.cacheZoomAnimationY[i][j] = XIVLayout.sY + Integer.parseInt(getElementY(o)) - 28;
					// Height and width are sizes, so no machine shift is added to them.
					XIVLayout.cacheZoomAnimationHight[i][j] = Integer.parseInt(getElementH(o));
					XIVLayout.cacheZoomAnimationWidth[i][j] = Integer.parseInt(getElementW(o));
				}
		}
		
		// On non-manaface systems, labels are read for every module element counted in the file,
		// which can be more than dataModuleCount.
		if(!XIVState.isSystemSupportManaface())
		{
			XIVLayout.moduleLabelX = new Vector<Integer>();
			XIVLayout.moduleLabelY = new Vector<Integer>();
			for (int i=0; i<getModuleElementCount(); i++) {
				XIVLayout.moduleLabelX.add(new Integer(converyValueX(getModuleLabelX(i))));
				XIVLayout.moduleLabelY.add(new Integer(converyValueY(getModuleLabelY(i))));
			}
		}
		
	}
	
	/**
	 * Builds disk data nested by module and then by disk: position, LED, hit polygon and balloon
	 * for each disk, and one disk-text position per module. The outer lists line up with the
	 * module indices used by updateModule.
	 */
	private void updateDisk() {
	
		XIVLayout.disksX = new Vector<Vector<Integer>>();
		XIVLayout.disksY = new Vector<Vector<Integer>>();
		XIVLayout.diskLightsX = new Vector<Vector<Integer>>();
		XIVLayout.diskLightsY = new Vector<Vector<Integer>>();
		XIVLayout.diskPolyX = new Vector<Vector<Vector<Integer>>>();
		XIVLayout.diskPolyY = new Vector<Vector<Vector<Integer>>>();
		XIVLayout.diskBalloonsX = new Vector<Vector<Vector<Integer>>>();
		XIVLayout.diskBalloonsY = new Vector<Vector<Vector<Integer>>>();
		XIVLayout.diskTextX = new Vector<Integer>();
		XIVLayout.diskTextY = new Vector<Integer>();
		
		Vector<Integer> disksX, disksY, diskLightsX, diskLightsY;
		Vector<Integer> diskBalloonsX, diskBalloonsY, diskPolyX, diskPolyY;
		Vector<Vector<Integer>> diskPolyXs, diskPolyYs, diskBalloonsXs, diskBalloonsYs, biggerDiskPolygon;
		// Loops to the same dataModuleCount as updateModule, so disk lists and cache lists have
		// equal lengths.
		for (int i=0; i<getDataModuleElementCount(); i++) {

			// Disk text is read from the module's diskText element, and the disk index is ignored.
			XIVLayout.diskTextX.add(new Integer(converyValueX(getDiskTextX(i, 0))));
			// Same source for y: each module adds one text entry, whatever number of disks it
			// holds.
			XIVLayout.diskTextY.add(new Integer(converyValueY(getDiskTextY(i, 0))));
			
			disksX = new Vector<Integer>();
			disksY = new Vector<Integer>();			
			diskLightsX = new Vector<Integer>();
			diskLightsY = new Vector<Integer>();			
			diskPolyXs = new Vector<Vector<Integer>>();
			diskPolyYs = new Vector<Vector<Integer>>();			
			diskBalloonsXs = new Vector<Vector<Integer>>();
			diskBalloonsYs = new Vector<Vector<Integer>>();			
			
			// A module without disk children produces empty inner vectors but still adds an entry
			// to each outer list.
			for (int j=0; j<getDiskElementCount(i); j++) {
				
				disksX.add(new Integer(converyValueX(getDiskShiftX(i, j))));
				disksY.add(new Integer(converyValueY(getDiskShiftY(i, j))));
				
				diskPolyX = new Vector<Integer>();
				diskPolyY = new Vector<Integer>();
				diskBalloonsX = new Vector<Integer>();
				diskBalloonsY = new Vector<Integer>();
				
				diskBalloonsX.add(new Integer(converyValueX(getDiskBalloonArmX(i, j))));
				diskBalloonsX.add(new Integer(converyValueX(getDiskBalloonBodyX(i, j))));
				diskBalloonsY.add(new Integer(converyValueY(getDiskBalloonArmY(i, j))));
				diskBalloonsY.add(new Integer(converyValueY(getDiskBalloonBodyY(i, j))));
				
				// The area points are shifted one by one before enlargement, so the margin is
				// applied in screen coordinates.
				for (int k=0; k<getDiskAreaPointCount(i, j); k++) {
					diskPolyX.add(new Integer(converyValueX(getDiskAreaPointX(i, j, k))));
					diskPolyY.add(new Integer(converyValueY(getDiskAreaPointY(i, j, k))));					
				}
				
				// Each disk's polygon gets the same polyMargin growth; the x and y halves are
				// stored in the per-module lists.
				biggerDiskPolygon = AreaUtils.getBiggerPolygonPoints(diskPolyX, diskPolyY, polyMargin);
				diskPolyXs.add(biggerDiskPolygon.get(0));
				diskPolyYs.add(biggerDiskPolygon.get(1));
				
				diskBalloonsXs.add(diskBalloonsX);
				diskBalloonsYs.add(diskBalloonsY);
				
				diskLightsX.add(new Integer(converyValueX(getDiskLedX(i, j))));
				diskLightsY.add(new Integer(converyValueY(getDiskLedY(i, j))));
								
			}
			
			// The per-module lists are appended only after the inner loop, keeping outer index i
			// equal to module i.
			XIVLayout.disksX.add(disksX);
			XIVLayout.disksY.add(disksY);

			XIVLayout.diskLightsX.add(diskLightsX);
			XIVLayout.diskLightsY.add(diskLightsY);
			
			XIVLayout.diskPolyX.add(diskPolyXs);
			XIVLayout.diskPolyY.add(diskPolyYs);

			XIVLayout.diskBalloonsX.add(diskBalloonsXs);
			XIVLayout.diskBalloonsY.add(diskBalloonsYs);
			
		}
	}
	
	/**
	 * Runs only on systems without manaface support and builds one hit polygon per cover animation
	 * frame.
	 */
	private void updateSwitchesCover() {
		if (XIVState.isSystemSupportManaface()) return;
		
		XIVLayout.scPolyX = new Vector<Vector<Integer>>();
		XIVLayout.scPolyY = new Vector<Vector<Integer>>();
		XIVLayout.scX = converyValueX(getElementX(getSwitchesCoverElement()));
		XIVLayout.scY = converyValueY(getElementY(getSwitchesCoverElement()));
		// The "l" value sets the frame count in XIVImages, and the loop below runs that many
		// times.
		XIVImages.switchCoverAnimationLength = Integer.parseInt(getElementL(getSwitchesCoverElement()));
		
		Vector<Integer> scPolyX, scPolyY;
		Vector<Vector<Integer>> biggerSCPolygon;
		scPolyX = new Vector<Integer>();
		scPolyY = new Vector<Integer>();
		
		// The base polygon is read once and shifted; each frame below enlarges this same base
		// polygon.
		for (int j=0; j<getSwitchesCoverAreaPointCount(); j++) {
			scPolyX.add(new Integer(converyValueX(getSwitchesCoverAreaPointX(j))));
			scPolyY.add(new Integer(converyValueY(getSwitchesCoverAreaPointY(j))));
		}

		for (int i=0; i<XIVImages.switchCoverAnimationLength; i++) {
			// Margin grows by 12 per frame: frame 0 uses 3, frame 1 uses 15, frame 2 uses 27. A
			// length of 0 leaves the polygon lists empty.
			biggerSCPolygon = AreaUtils.getBiggerPolygonPoints(scPolyX, scPolyY, polyMargin+12*i);
			XIVLayout.scPolyX.add(biggerSCPolygon.get(0));
			XIVLayout.scPolyY.add(biggerSCPolygon.get(1));
		}
	}
	
	/**
	 * Runs only on non-manaface systems. Positions, the arrow polygons and the animation point are
	 * shifted, while port sizes and gaps are stored as plain numbers.
	 */
	private void updatePatchPanel() {
		if (XIVState.isSystemSupportManaface()) return;
		
		XIVLayout.openPPPolyX = new Vector<Integer>();
		XIVLayout.openPPPolyY = new Vector<Integer>();
		XIVLayout.closePPPolyX = new Vector<Integer>();
		XIVLayout.closePPPolyY = new Vector<Integer>();
		// The panel element comes from the machine element, so this part of the layout does not
		// depend on currentRack.
		XIVLayout.ppX = converyValueX(getElementX(getPPElement()));
		XIVLayout.ppY = converyValueY(getElementY(getPPElement()));
		
		XIVLayout.openPPX = converyValueX(getElementX(getOpenArrowElement()));
		XIVLayout.openPPY = converyValueY(getElementY(getOpenArrowElement()));
		XIVLayout.closePPX = converyValueX(getElementX(getCloseArrowElement()));
		XIVLayout.closePPY = converyValueY(getElementY(getCloseArrowElement()));
		
		// Arrow polygons are stored as read and shifted, with no enlargement margin.
		for (int j=0; j<getOpenArrowAreaPointCount(); j++) {
			XIVLayout.openPPPolyX.add(new Integer(converyValueX(getOpenArrowAreaPointX(j))));
			XIVLayout.openPPPolyY.add(new Integer(converyValueY(getOpenArrowAreaPointY(j))));
		}
		for (int j=0; j<getCloseArrowAreaPointCount(); j++) {
			XIVLayout.closePPPolyX.add(new Integer(converyValueX(getCloseArrowAreaPointX(j))));
			XIVLayout.closePPPolyY.add(new Integer(converyValueY(getCloseArrowAreaPointY(j))));
		}
		
		XIVLayout.ppAnimationX = converyValueX(getElementX(getPPAnimationElement()));
		XIVLayout.ppAnimationY = converyValueY(getElementY(getPPAnimationElement()));
		// The animation length goes to XIVImages, next to the switches-cover length set earlier.
		XIVImages.ppAnimationLength = Integer.parseInt(getElementL(getPPAnimationElement()));
		
		XIVLayout.ppTitleX = converyValueX(getElementX(getPPTextElement()));
		XIVLayout.ppTitleY = converyValueY(getElementY(getPPTextElement()));
		
		// Port width and height come from the fc and iscsi container elements.
		XIVLayout.ppPortFCw = Integer.parseInt(getElementW(getPPFCPortsElement()));
		XIVLayout.ppPortFCh = Integer.parseInt(getElementH(getPPFCPortsElement()));
		XIVLayout.ppPortISCSIw = Integer.parseInt(getElementW(getPPISCSIPortsElement()));
		XIVLayout.ppPortISCSIh = Integer.parseInt(getElementH(getPPISCSIPortsElement()));
		// Top-left corner and gaps are read from the shared ports element; unlike positions, the
		// top-left corner is not shifted by the machine offset.
		XIVLayout.ppPortTLX = Integer.parseInt(getPPPortElementXtl(getPPPortsElement()));
		XIVLayout.ppPortTLY = Integer.parseInt(getPPPortElementYtl(getPPPortsElement()));
		XIVLayout.ppPortGapX = Integer.parseInt(getPPPortElementXgap(getPPPortsElement()));
		XIVLayout.ppPortGapYs = Integer.parseInt(getPPPortElementYgapS(getPPPortsElement()));
		XIVLayout.ppPortGapYl = Integer.parseInt(getPPPortElementYgapL(getPPPortsElement()));
		// Separate vertical gaps for the fc group and the iscsi group come from each container's
		// "g" value.
		XIVLayout.ppPortGapYfc = Integer.parseInt(getElementGap(getPPFCPortsElement()));
		XIVLayout.ppPortGapYiscsi = Integer.parseInt(getElementGap(getPPISCSIPortsElement()));
		
		// Called last, because the per-port balloons and text are read from the same ports
		// subtree.
		updatePatchPanelPorts();
	}
	
	/**
	 * Collects one balloon point and one text point per fc port and per iscsi port, in file order.
	 * These balloons are single x and y values, not arm and body pairs.
	 */
	private void updatePatchPanelPorts() {
		
		XIVLayout.ppFCBalloonsX = new Vector<Integer>();
		XIVLayout.ppFCBalloonsY = new Vector<Integer>();
		XIVLayout.ppFCTextX = new Vector<Integer>();
		XIVLayout.ppFCTextY = new Vector<Integer>();
		
		XIVLayout.ppISCSIBalloonsX = new Vector<Integer>();
		XIVLayout.ppISCSIBalloonsY = new Vector<Integer>();
		XIVLayout.ppISCSITextX = new Vector<Integer>();
		XIVLayout.ppISCSITextY = new Vector<Integer>();
		
		// FC
		for (int i=0; i<getPPFCElementCount(); i++) {
			// The x and y of the balloon element itself are read, since patch-panel port balloons
			// have no arm or body children in this lookup.
			XIVLayout.ppFCBalloonsX.add(new Integer(converyValueX(getElementX(getPPFCBalloonElement(i)))));
			XIVLayout.ppFCBalloonsY.add(new Integer(converyValueY(getElementY(getPPFCBalloonElement(i)))));
			XIVLayout.ppFCTextX.add(new Integer(converyValueX(getElementX(getPPFCTextElement(i)))));
			XIVLayout.ppFCTextY.add(new Integer(converyValueY(getElementY(getPPFCTextElement(i)))));
		}
		
		// ISCSI
		for (int i=0; i<getPPISCSIElementCount(); i++) {
			// Mirrors the fc loop for iscsi children; either loop does nothing when its container
			// holds no ports.
			XIVLayout.ppISCSIBalloonsX.add(new Integer(converyValueX(getElementX(getPPISCSIBalloonElement(i)))));
			XIVLayout.ppISCSIBalloonsY.add(new Integer(converyValueY(getElementY(getPPISCSIBalloonElement(i)))));
			XIVLayout.ppISCSITextX.add(new Integer(converyValueX(getElementX(getPPISCSITextElement(i)))));
			XIVLayout.ppISCSITextY.add(new Integer(converyValueY(getElementY(getPPISCSITextElement(i)))));
		}
	}
		
}
