/*
 * Loads positions.xml from the Systems folder under the hardware directory and copies its per-rack
 * layout numbers into static Vectors on XIVLayout. reloadXML parses the file into xmlDoc and then
 * calls updateLayout, which delegates to updateSystemsRacks. For each system type, that method
 * sets systemIndex and reads nine size elements by position through the public getRack accessors.
 * Each accessor walks from the document to the system element, then to the size element, the rack
 * child and finally the named tag's value. xmlDoc and systemIndex are shared instance state, so
 * the public accessors answer for whichever system systemIndex last selected, which after a reload
 * is the last entry of s_systemsTypes. Parse or number-conversion failures are caught and logged
 * inside reloadXML.
 */
package com.obtaren.hardware.xml;

import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.xml.XMLParser;
import com.obtaren.common.xml.XMLParserFactory;
import com.obtaren.state.XIVState;

import java.util.Vector;

import org.apache.log4j.Logger;

/*
 *	This class represents a loader for the systems' positions from the XML file positions.xml
 */
@Deprecated
public class XIVSystemsPositionsXML {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(XIVSystemsPositionsXML.class);
	/**
	 * Created lazily by getInstance and kept for the life of the class.
	 */
	private static XIVSystemsPositionsXML m_Instance = null;
	/**
	 * Ends with the delimiter, so the file name is appended directly, e.g. USER_DIR, HARDWARE_DIR
	 * and Systems joined by delimiters, followed by positions.xml.
	 */
	public static final String xmlBasePath =  Constants.USER_DIR	+ Constants.OS_DELIMITER +
							   Constants.HARDWARE_DIR  + Constants.OS_DELIMITER + 	"Systems"	+ Constants.OS_DELIMITER;
	
	
	public static final XMLParser myParser = XMLParserFactory.getXMLParser(1);
	/**
	 * Stays null until a getXMLDoc call succeeds; isValidXML reports on this field.
	 */
	private Object xmlDoc = null;
	
	/**
	 * Chooses which s_systemsTypes entry getSystemElement looks up; only updateSystemsRacks
	 * changes it.
	 */
	private int systemIndex = 0;

	
	/** get the instance */
	public static XIVSystemsPositionsXML getInstance(){
		if (m_Instance == null){
			m_Instance = new XIVSystemsPositionsXML();
		}
		return m_Instance;
	}

	
	
	/** this method reloads the XML file and updates the layout's variables from it. */
	public void reloadXML(){
		log.debug("Going to load systems positions XML file ...");
		try {
			// xmlDoc is assigned before updateLayout runs, so a document that parses but holds bad
			// values still leaves isValidXML true while the layout vectors are only partly filled.
			xmlDoc = myParser.getXMLDoc(xmlBasePath  + "positions.xml", true);
			updateLayout();
		}catch (Exception e){
			log.error("Couldn't load systems positions xml file: "+xmlBasePath+Constants.OS_DELIMITER+"positions.xml"
						+ ". Error: "+e.getMessage());
		}
	}

	
	
	/** check if the xml is valid */
	public boolean isValidXML(){
		// False before any load and after a load whose parse returned null; it does not reflect
		// whether the layout update finished.
		return ((xmlDoc == null)? false : true);
	}

	
	
	/** get the current system element according the position */
	private Object getSystemElement(){
		// Looks up the root-level element whose name is the current system type, e.g. with
		// systemIndex 0 it uses s_systemsTypes[0].
		return myParser.getFirstRootElements(xmlDoc, XIVState.s_systemsTypes[systemIndex]);
	}
	
	
	/** get the current system size element according the position */
	private Object getSizeElement(int index){
		// Picks the size element by its position among the size children, not by its value
		// attribute, so index 0 is the first one, which the template writes with value 1.
		return myParser.getAllSonElements(getSystemElement(), "size").get(index);
	}
	

	
	/*** get the rack element  */
	private Object getRackElement(Object parent) {
		// Each rack metric is read from the first rack child of the chosen size element.
		return myParser.getFirstChildElement(parent, "rack");
	}
	
	/*** get the shadow x value  */
	private String getShadowX(Object parent) {
		// Every private getter below follows this pattern: it asks the parser for the value
		// attribute of the named child of the given rack element and returns it as a String.
		return myParser.getElementSonValueAtt(parent, "shadowX");
	}
	
	/*** get the shadow y value  */
	private String getShadowY(Object parent) {
		return myParser.getElementSonValueAtt(parent, "shadowY");
	}
	
	/*** get the bell x value  */
	private String getBellX(Object parent) {
		return myParser.getElementSonValueAtt(parent, "bellX");
	}
	
	/*** get the bell y value  */
	private String getBellY(Object parent) {
		return myParser.getElementSonValueAtt(parent, "bellY");
	}
	
	/*** get the comp x value  */
	private String getCompX(Object parent) {
		return myParser.getElementSonValueAtt(parent, "compX");
	}
	
	/*** get the comp y value  */
	private String getCompY(Object parent) {
		return myParser.getElementSonValueAtt(parent, "compY");
	}
	
	
	/*** get the comp gap y value  */
	private String getCompGapY(Object parent) {
		return myParser.getElementSonValueAtt(parent, "compGapY");
	}
	
	/*** get the disk x value  */
	private String getDiskX(Object parent) {
		return myParser.getElementSonValueAtt(parent, "diskX");
	}
	
	 
	/*** get the disk Y value  */
	private String getDiskY(Object parent) {
		return myParser.getElementSonValueAtt(parent, "diskY");
	}
	
	/*** get the disk gap x value  */
	private String getDiskGapX(Object parent) {
		return myParser.getElementSonValueAtt(parent, "diskGapX");
	}
	
	/*** get the disk gap y value  */
	private String getDiskGapY(Object parent) {
		return myParser.getElementSonValueAtt(parent, "diskGapY");
	}
	
	/*** get the module h value  */
	private String getModuleH(Object parent) {
		return myParser.getElementSonValueAtt(parent, "moduleH");
	}
	
	
	/*** get the disk w value  */
	private String getDiskW(Object parent) {
		return myParser.getElementSonValueAtt(parent, "diskW");
	}
	
	
	/*** get the disk h value  */
	private String getDiskH(Object parent) {
		return myParser.getElementSonValueAtt(parent, "diskH");
	}
	
	/*** get the switch h value  */
	private String getSwitchH(Object parent) {
		return myParser.getElementSonValueAtt(parent, "switchH");
	}
	
	/*** get the RPS h value  */
	private String getRPSH(Object parent) {
		return myParser.getElementSonValueAtt(parent, "RPSH");
	}
	
	/*** get the alert x value  */
	private String getAlertX(Object parent) {
		return myParser.getElementSonValueAtt(parent, "alertX");
	}
	
	/*** get the alert y value  */
	private String getAlertY(Object parent) {
		return myParser.getElementSonValueAtt(parent, "alertY");
	}
	
	/*** get the module alert x value  */
	private String getModuleAlertX(Object parent) {
		return myParser.getElementSonValueAtt(parent, "alertInModuleX");
	}
	
	/*** get the module alert y value  */
	private String getModuleAlertY(Object parent) {
		return myParser.getElementSonValueAtt(parent, "alertInModuleY");
	}
	
	
	/*** get the UPS h value  */
	private String getUPSH(Object parent) {
		return myParser.getElementSonValueAtt(parent, "UPSH");
	}
	
	private String getSwitchPSH(Object parent) {
		return myParser.getElementSonValueAtt(parent, "switchPSH");
	}
	
	private String getManafaceH(Object parent) {
		return myParser.getElementSonValueAtt(parent, "manafaceH");
	}
	
	
	/**
	 * Each public accessor re-walks from the document root for every call, so it depends on xmlDoc
	 * being loaded and on the current systemIndex; size is the zero-based position of the size
	 * element.
	 */
	public String getRackShadowX(int size) {
		return getShadowX(getRackElement(getSizeElement(size)));
	}
	
	public String getRackShadowY(int size) {
		return getShadowY(getRackElement(getSizeElement(size)));
	}
		
	public String getSystemBellX(int size) {
		return getBellX(getRackElement(getSizeElement(size)));
	}
	
	public String getSystemBellY(int size) {
		return getBellY(getRackElement(getSizeElement(size)));
	}

	public String getRackCompX(int size) {
		return getCompX(getRackElement(getSizeElement(size)));
	}
	
	public String getRackCompY(int size) {
		return getCompY(getRackElement(getSizeElement(size)));
	}
	
	public String getRackCompGapY(int size) {
		return getCompGapY(getRackElement(getSizeElement(size)));
	}
	
	public String getRackDiskX(int size) {
		return getDiskX(getRackElement(getSizeElement(size)));
	}
	
	public String getRackDiskY(int size) {
		return getDiskY(getRackElement(getSizeElement(size)));
	}
	 
	public String getRackDiskGapX(int size) {
		return getDiskGapX(getRackElement(getSizeElement(size)));
	}
	
	public String getRackDiskGapY(int size) {
		return getDiskGapY(getRackElement(getSizeElement(size)));
	}
	
	public String getRackModuleH(int size) {
		return getModuleH(getRackElement(getSizeElement(size)));
	}
	
	public String getRackDiskW(int size) {
		return getDiskW(getRackElement(getSizeElement(size)));
	}
	
	public String getRackDiskH(int size) {
		return getDiskH(getRackElement(getSizeElement(size)));
	}
	
	public String getRackSwitchH(int size) {
		return getSwitchH(getRackElement(getSizeElement(size)));
	}
	
	public String getRackRPSH(int size) {
		return getRPSH(getRackElement(getSizeElement(size)));
	}
	
	public String getRackAlertX(int size) {
		return getAlertX(getRackElement(getSizeElement(size)));
	}
	
	public String getRackAlertY(int size) {
		return getAlertY(getRackElement(getSizeElement(size)));
	}
	
	public String getRackModuleAlertX(int size) {
		return getModuleAlertX(getRackElement(getSizeElement(size)));
	}
	
	public String getRackModuleAlertY(int size) {
		return getModuleAlertY(getRackElement(getSizeElement(size)));
	}
	
	
	
	public String getRackSwitchPSH(int size) {
		return getSwitchPSH(getRackElement(getSizeElement(size)));
	}
	
	public String getRackManafaceH(int size) {
		return getManafaceH(getRackElement(getSizeElement(size)));
	}
	
	public String getRackUPSH(int size) {
		return getUPSH(getRackElement(getSizeElement(size)));
	}
	
	
	/**
	 * update the layout's variables 
	 */
	private void updateLayout(){
		// Kept as a single entry point so reloadXML triggers every layout update in one call.
		updateSystemsRacks();
	}
	
	/**
	 * Replaces every XIVLayout vector with a new empty one rather than clearing it, so code still
	 * holding a previous Vector object keeps seeing the old contents. It then refills all the
	 * vectors from the loaded document, system by system.
	 */
	private void updateSystemsRacks(){
		// init all layout's vectors
		XIVLayout.systemsRackCompX = new Vector<Vector<Integer>>();
		XIVLayout.systemsRackCompY = new Vector<Vector<Integer>>();
		XIVLayout.systemsRackShadowX = new Vector<Vector<Integer>>();
		XIVLayout.systemsRackShadowY = new Vector<Vector<Integer>>();
		XIVLayout.systemsRackCompGapY = new Vector<Vector<Integer>>();
		XIVLayout.systemsRackDiskX = new Vector<Vector<Integer>>();
		XIVLayout.systemsRackDiskY = new Vector<Vector<Integer>>();
		XIVLayout.systemsRackDiskGapX = new Vector<Vector<Integer>>();
		XIVLayout.systemsRackDiskGapY = new Vector<Vector<Integer>>();
		XIVLayout.systemsRackModuleH = new Vector<Vector<Integer>>();
		XIVLayout.systemsRackDiskW = new Vector<Vector<Integer>>();
		XIVLayout.systemsRackDiskH = new Vector<Vector<Integer>>();
		XIVLayout.systemsRackSwitchH = new Vector<Vector<Integer>>();
		XIVLayout.systemsRackUPSH = new Vector<Vector<Integer>>();
		// These seven vectors are flat: each system appends its nine values in order, so with N
		// system types they end with 9N entries and system j, size i sits at j*9+i. For example,
		// j=1 and i=3 gives index 12.
		XIVLayout.systemsRackRPSH = new Vector<Integer>();
		XIVLayout.systemsRackAlertX = new Vector<Integer>();
		XIVLayout.systemsRackAlertY = new Vector<Integer>();
		XIVLayout.systemsRackModuleAlertX = new Vector<Integer>();
		XIVLayout.systemsRackModuleAlertY = new Vector<Integer>();
		XIVLayout.systemsBellX = new Vector<Integer>();
		XIVLayout.systemsBellY = new Vector<Integer>();
		
		for (int j=0; j<XIVState.s_systemsTypes.length; j++){
			// Must be set before the reads below, because every getRack accessor reaches the
			// system through this field.
			systemIndex = j;
			// Fresh inner vectors per system, filled over the nine sizes and then attached to the
			// matching outer XIVLayout vector.
			Vector<Integer> systemsRackCompX = new Vector<Integer>();
			Vector<Integer> systemsRackCompY = new Vector<Integer>();
			Vector<Integer> systemsRackShadowX = new Vector<Integer>();
			Vector<Integer> systemsRackShadowY = new Vector<Integer>();
			Vector<Integer> systemsRackCompGapY = new Vector<Integer>();
			Vector<Integer> systemsRackDiskX = new Vector<Integer>();
			Vector<Integer> systemsRackDiskY = new Vector<Integer>();
			Vector<Integer> systemsRackDiskGapX = new Vector<Integer>();
			Vector<Integer> systemsRackDiskGapY = new Vector<Integer>();
			Vector<Integer> systemsRackModuleH = new Vector<Integer>();
			Vector<Integer> systemsRackDiskW = new Vector<Integer>();
			Vector<Integer> systemsRackDiskH = new Vector<Integer>();
			Vector<Integer> systemsRackSwitchH = new Vector<Integer>();
			Vector<Integer> systemsRackUPSH = new Vector<Integer>();
			// Reads positions 0 to 8, matching the nine size elements the template writes for each
			// system.
			for (int i=0; i<9; i++){
				 
				// new Integer(String) parses a decimal value; a missing or non-numeric value
				// throws NumberFormatException, which reloadXML catches and logs, leaving the
				// layout vectors filled only up to the failing value.
				systemsRackCompX.add(new Integer(getRackCompX(i)));
				systemsRackCompY.add(new Integer(getRackCompY(i)));
				systemsRackShadowX.add(new Integer(getRackShadowX(i)));
				systemsRackShadowY.add(new Integer(getRackShadowY(i)));
				systemsRackCompGapY.add(new Integer(getRackCompGapY(i)));
				systemsRackDiskX.add(new Integer(getRackDiskX(i)));
				systemsRackDiskY.add(new Integer(getRackDiskY(i)));
				systemsRackDiskGapX.add(new Integer(getRackDiskGapX(i)));
				systemsRackDiskGapY.add(new Integer(getRackDiskGapY(i)));
				systemsRackModuleH.add(new Integer(getRackModuleH(i)));
				systemsRackDiskW.add(new Integer(getRackDiskW(i)));
				systemsRackDiskH.add(new Integer(getRackDiskH(i)));
				systemsRackSwitchH.add(new Integer(getRackSwitchH(i)));
				systemsRackUPSH.add(new Integer(getRackUPSH(i)));
				// Appended directly to the shared flat vectors instead of a per-system inner
				// vector, which gives the j*9+i indexing.
				XIVLayout.systemsRackRPSH.add(new Integer(getRackRPSH(i)));
				XIVLayout.systemsRackAlertX.add(new Integer(getRackAlertX(i)));
				XIVLayout.systemsRackAlertY.add(new Integer(getRackAlertY(i)));
				XIVLayout.systemsRackModuleAlertX.add(new Integer(getRackModuleAlertX(i)));
				XIVLayout.systemsRackModuleAlertY.add(new Integer(getRackModuleAlertY(i)));
				XIVLayout.systemsBellX.add(new Integer(getSystemBellX(i)));
				XIVLayout.systemsBellY.add(new Integer(getSystemBellY(i)));
				
			}
			// Added only after all nine sizes are read, so the outer index equals the system index
			// j and each inner vector holds exactly nine values.
			XIVLayout.systemsRackCompX.add(systemsRackCompX);
			XIVLayout.systemsRackCompY.add(systemsRackCompY);
			XIVLayout.systemsRackShadowX.add(systemsRackShadowX);
			XIVLayout.systemsRackShadowY.add(systemsRackShadowY);
			XIVLayout.systemsRackCompGapY.add(systemsRackCompGapY);
			XIVLayout.systemsRackDiskX.add(systemsRackDiskX);
			XIVLayout.systemsRackDiskY.add(systemsRackDiskY);
			XIVLayout.systemsRackDiskGapX.add(systemsRackDiskGapX);
			XIVLayout.systemsRackDiskGapY.add(systemsRackDiskGapY);
			XIVLayout.systemsRackModuleH.add(systemsRackModuleH);
			XIVLayout.systemsRackDiskW.add(systemsRackDiskW);
			XIVLayout.systemsRackDiskH.add(systemsRackDiskH);
			XIVLayout.systemsRackSwitchH.add(systemsRackSwitchH);
			XIVLayout.systemsRackUPSH.add(systemsRackUPSH);
			
		}
	}
	
}
