/*
 * Writes a fixed XML template for the parts counted per module: disks, fans, PSUs, service units
 * and one frame. saveFileToXML sets the counts, opens system and size, and appends one fragment
 * per part. Each fragment comes from a private builder that nests the shared x/y, area, balloon,
 * text, led and over pieces. Every coordinate tag carries the same literal value "casey". The
 * document is built fully in memory and saved once at the end.
 */
package com.obtaren.hardware.xml;

import com.obtaren.common.util.FileUtil;
import com.obtaren.common.xml.XMLParser;
import com.obtaren.common.xml.XMLParserFactory;

public class XIVCreateSystemZoomPositionsTemplate {

	private static final long serialVersionUID = 11L;
	private static XIVCreateSystemZoomPositionsTemplate m_Instance;

	public static final XMLParser myParser = XMLParserFactory.getXMLParser(1);
	private Object xmlDoc = null;
	
	public XIVCreateSystemZoomPositionsTemplate() {
	}

    /**
     * Creates the instance on the first call, and later calls return that same object. The public
     * constructor still allows other instances.
     */
    public static XIVCreateSystemZoomPositionsTemplate getInstance() {
		if (m_Instance == null) {
			m_Instance = new XIVCreateSystemZoomPositionsTemplate();
		}

		return m_Instance;
	}

	/**
	 * Unlike the rack template, size here is an opening tag rather than a self-closing one. Every
	 * part below is its child, and it closes just before system. Part order is area, 12 disks, 10
	 * fans, 2 PSUs, 3 services, then frame id 0, which gives 27 id-numbered parts before the
	 * frame.
	 */
	public synchronized void saveFileToXML() {
		String systemName = "System9-3-6-3";
		int size = 3;
		String version = "10.1";
		int servicePerModuleCount = 3;
		int psuPerModuleCount = 2;
		int fanPerModuleCount = 10;
		int diskPerModuleCount = 12;
		// The file name differs from the rack template's, so running both generators writes two
		// separate files on the C: drive.
		String fullPathXML = "C:\\" + "SystemZoomPositionsTemplate"  + ".xml";
		
		StringBuffer xmlContent = new StringBuffer();
		
		xmlContent.append("<system>");
		
		xmlContent.append("<name value=\"" + systemName  + "\"/>");
		xmlContent.append("<version value=\"" + version  + "\"/>");
		xmlContent.append("<size value=\"" + size  + "\">");
		
		xmlContent.append("<zoomObjectShiftX value=\"" + "casey"  + "\"/>");
		xmlContent.append("<zoomObjectShiftY value=\"" + "casey"  + "\"/>");
		xmlContent.append("<balloonTextOffsetX value=\"" + "casey"  + "\"/>");
		xmlContent.append("<balloonTextOffsetY value=\"" + "casey"  + "\"/>");
		// This single area sits directly under size, ahead of every part, and is separate from the
		// areas that each part carries.
		xmlContent.append(getAreaComponent());
		for (int i = 0 ; i < diskPerModuleCount ; i++) {
			xmlContent.append(getDiskComponent(i));
		}
		for (int i = 0 ; i < fanPerModuleCount ; i++) {
			xmlContent.append(getFanComponent(i));
		}
		for (int i = 0 ; i < psuPerModuleCount ; i++) {
			xmlContent.append(getPSUComponent(i));
		}
		for (int i = 0 ; i < servicePerModuleCount ; i++) {
			xmlContent.append(getServiceComponent(i));
		}
		xmlContent.append("<frame id=\"0\">");
		xmlContent.append(getXYTags());
		xmlContent.append("</frame>");
		
		xmlContent.append("</size>");
		xmlContent.append("</system>");
	
		FileUtil.saveFile(fullPathXML , xmlContent.toString() , false);
		
	}
	
	// ---------------------------------------
	
	private String getDiskComponent(int diskIndex) {
		// Unlike the rack template's disk, this disk includes a text element, and its balloon is
		// the single x/y form.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<disk id=\"" + diskIndex + "\">");
		xmlContent.append(getXYTags());
		xmlContent.append(getAreaComponent());
		xmlContent.append(getBalloonComponent());
		xmlContent.append(getTextComponent());
		xmlContent.append(getLedComponent());
		xmlContent.append("</disk>");
		return xmlContent.toString();
	}
	
	// ---------------------------------------
	
	private String getServiceComponent(int serviceIndex) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<service id=\"" + serviceIndex + "\">");
		xmlContent.append(getXYTags());
		xmlContent.append(getAreaComponent());
		xmlContent.append(getBalloonComponent());
		xmlContent.append(getTextComponent());
		xmlContent.append("</service>");
		return xmlContent.toString();
	}
	
	// --------------------------------------
	
	private String getPSUComponent(int psuIndex) {
		// PSUs and fans have the same children, ending with an over element. Services stop after
		// text and have no over element.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<psu id=\"" + psuIndex + "\">");
		xmlContent.append(getXYTags());
		xmlContent.append(getAreaComponent());
		xmlContent.append(getBalloonComponent());
		xmlContent.append(getTextComponent());
		xmlContent.append(getOverComponent());
		xmlContent.append("</psu>");
		return xmlContent.toString();
	}
	
	// --------------------------------------
	
	private String getFanComponent(int fanIndex) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<fan id=\"" + fanIndex + "\">");
		xmlContent.append(getXYTags());
		xmlContent.append(getAreaComponent());
		xmlContent.append(getBalloonComponent());
		xmlContent.append(getTextComponent());	
		xmlContent.append(getOverComponent());
		xmlContent.append("</fan>");
		return xmlContent.toString();
	}
	
	// ---------------------------------------
	
	private String getXYTags() {
		// All x and y tags in this file come from here, so one change moves every position.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<x value=\"" + "casey"  + "\"/>");
		xmlContent.append("<y value=\"" + "casey"  + "\"/>");
		return xmlContent.toString();

	}
	
	// ---------------------------------------
	
	private String getAreaComponent() {
		// Each area holds exactly one point, with id 0.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<area>");
		  xmlContent.append(getPointComponent(0));
		xmlContent.append("</area>");
		return xmlContent.toString();
	}
	
	// ---------------------------------------
	
	private String getPointComponent(int id) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<point id=\"" + id + "\">");
		xmlContent.append(getXYTags());
		xmlContent.append("</point>");
		return xmlContent.toString();
	}

	// ---------------------------------------

	private String getTextComponent() {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<text>");
		xmlContent.append(getXYTags());
		xmlContent.append("</text>");
		return xmlContent.toString();
	}
	
	// ---------------------------------------

	private String getLedComponent() {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<led>");
		xmlContent.append(getXYTags());
		xmlContent.append("</led>");
		return xmlContent.toString();
	}
	
	// ---------------------------------------
	
	private String getBalloonComponent() {
		// Here a balloon is a single x/y pair, with no arm and body parts.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<balloon>");
		xmlContent.append(getXYTags());
		xmlContent.append("</balloon>");
		return xmlContent.toString();
	}
	
	// ---------------------------------------
	
	private String getOverComponent() {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<over>");
		xmlContent.append(getXYTags());
		xmlContent.append("</over>");
		return xmlContent.toString();
	}
	
	// ---------------------------------------

	public static void main(String[] args) {
		// Runs one full generation through the shared instance and prints a marker after the save
		// call returns.
		XIVCreateSystemZoomPositionsTemplate.getInstance().saveFileToXML();
		System.out.println( "-------- Stored" );
	}
}
