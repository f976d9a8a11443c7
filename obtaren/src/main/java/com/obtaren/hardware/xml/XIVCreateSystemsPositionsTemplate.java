/*
 * Builds an XML skeleton with a root named Systems, one child element per entry of
 * XIVState.s_systemsTypes, nine size elements under each, and one rack element per size listing 21
 * position and size tags. Every tag's value attribute gets the same fixed text. saveFileToXML
 * assembles the whole document in one StringBuffer, calling getSystemComponent for each system and
 * size, which calls getRackComponent, and then hands the string to FileUtil.saveFile. main fetches
 * the singleton and runs one save.
 */
package com.obtaren.hardware.xml;

import com.obtaren.common.util.FileUtil;
import com.obtaren.common.xml.XMLParser;
import com.obtaren.common.xml.XMLParserFactory;
import com.obtaren.state.XIVState;

public class XIVCreateSystemsPositionsTemplate {
	private static final long serialVersionUID = 11L;
	/**
	 * Created lazily on the first getInstance call and reused for every later call.
	 */
	private static XIVCreateSystemsPositionsTemplate m_Instance = null;
	public static final XMLParser myParser = XMLParserFactory.getXMLParser(1);
	 
	public static XIVCreateSystemsPositionsTemplate getInstance(){
		if (m_Instance == null){
			m_Instance = new XIVCreateSystemsPositionsTemplate();
		}
		return m_Instance;
	}

	/**
	 * Synchronized on the instance, so two saves through the singleton cannot interleave their
	 * writes to the same file.
	 */
	public synchronized void saveFileToXML(){
		String rootName = "Systems";
					
		// Fixed absolute path with Windows separators; the output location does not depend on any
		// configuration.
		String fullPathXML = "C:\\SystemsPositionsTemplate.xml";
		
		System.out.println("Going to store systems to XML file: "+fullPathXML);
		
		StringBuffer xmlContent = new StringBuffer();
		// No XML declaration is written, and each system element is named directly after a
		// s_systemsTypes entry, so those entries must be valid XML element names.
		xmlContent.append("<"+rootName+">");
			for (int j=0; j<XIVState.s_systemsTypes.length; j++){
				xmlContent.append("<"+XIVState.s_systemsTypes[j]+">");
					// Runs i from 1 to 9 inclusive, producing nine size elements per system, e.g.
					// size value="1" through size value="9".
					for (int i=1; i<=9; i++){
						xmlContent.append(getSystemComponent(j, i));
					}
				xmlContent.append("</"+XIVState.s_systemsTypes[j]+">");
			}
		xmlContent.append("</"+rootName+">");
		
		FileUtil.saveFile(fullPathXML, xmlContent.toString(), false);
	}
	
	/*** get the size component which contains the rack component of the system  */
	private String getSystemComponent(int systemIndex, int sizeIndex) {
		// The systemIndex argument is passed on, but getRackComponent emits the same rack content
		// for any index, so every size of every system gets an identical rack block.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<size value=\""+sizeIndex+"\">");
		xmlContent.append(getRackComponent(systemIndex));
		xmlContent.append("</size>");
		return xmlContent.toString();
	}
	
	
	/**
	 * Emits 21 empty-bodied tags (shadow, comp, disk, module, switch, UPS, RPS, alert,
	 * module-alert and bell values), each carrying the same fixed value text, to be filled in by
	 * hand afterwards.
	 */
	private String getRackComponent(int systemIndex){
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<rack>");
		
		xmlContent.append("<shadowX value=\"jdoe\"/>");
		xmlContent.append("<shadowY value=\"jdoe\"/>");
		xmlContent.append("<compX value=\"jdoe\"/>");
		xmlContent.append("<compY value=\"jdoe\"/>");
		xmlContent.append("<compGapY value=\"jdoe\"/>");
		xmlContent.append("<diskX value=\"jdoe\"/>");
		xmlContent.append("<diskY value=\"jdoe\"/>");
		xmlContent.append("<diskGapX value=\"jdoe\"/>");
		xmlContent.append("<diskGapY value=\"jdoe\"/>");
		xmlContent.append("<moduleH value=\"jdoe\"/>");
		xmlContent.append("<diskW value=\"jdoe\"/>");
		xmlContent.append("<diskH value=\"jdoe\"/>");
		xmlContent.append("<switchH value=\"jdoe\"/>");
		xmlContent.append("<UPSH value=\"jdoe\"/>");
		xmlContent.append("<RPSH value=\"jdoe\"/>");
		xmlContent.append("<alertX value=\"jdoe\"/>");
		xmlContent.append("<alertY value=\"jdoe\"/>");
		xmlContent.append("<alertInModuleX value=\"jdoe\"/>");
		xmlContent.append("<alertInModuleY value=\"jdoe\"/>");
		xmlContent.append("<bellX value=\"jdoe\"/>");
		xmlContent.append("<bellY value=\"jdoe\"/>");
		
		xmlContent.append("</rack>");
		return xmlContent.toString();
	}
	
	
	
	
	private String getXYTags() {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<x value=\"jdoe\"/>");
		xmlContent.append("<y value=\"jdoe\"/>");
		return xmlContent.toString();
	}
	
	private String getWHTags() {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<w value=\"jdoe\"/>");
		xmlContent.append("<h value=\"jdoe\"/>");
		return xmlContent.toString();
	}
	
	
	/*** get the area component which contains the points */
	private String getAreaComponent() {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<area>");
		xmlContent.append(getPointComponent(0));
		xmlContent.append("</area>");
		return xmlContent.toString();
	}
	
	
	/*** get the point component */
	private String getPointComponent(int id) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<point id=\""+id+"\">");
		xmlContent.append(getXYTags());
		xmlContent.append("</point>");
		return xmlContent.toString();
	}
	
	/*** get the alert component */
	private String getAlertComponent() {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<alert>");
		xmlContent.append(getXYTags());
		xmlContent.append("</alert>");
		return xmlContent.toString();
	}
	
	/*** get the bell component */
	private String getBellComponent() {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<bell>");
		xmlContent.append(getXYTags());
		xmlContent.append("</bell>");
		return xmlContent.toString();
	}
	
	/** get the Utilization tag */
	private String getUtilComponent() {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<utilization>");
		xmlContent.append(getXYTags());
		xmlContent.append("</utilization>");
		return xmlContent.toString();
	}
	
	/** get the shadow tag */
	private String getShadowComponent() {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<shadow>");
		xmlContent.append(getXYTags());
		xmlContent.append("</shadow>");
		return xmlContent.toString();
	}
	
	/** get the Background tag */
	private String getBGComponent() {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<bg>");
		xmlContent.append(getXYTags());
		xmlContent.append("</bg>");
		return xmlContent.toString();
	}
	
	
	
	/**
	 * Standalone entry point; the confirmation line prints only after FileUtil.saveFile has
	 * returned.
	 */
	public static void main(String[] args) {
		XIVCreateSystemsPositionsTemplate.getInstance().saveFileToXML();
		System.out.println("-------- Stored");
	}
}
