/*
 * Writes one fixed XML layout template for a rack of hardware parts to a single file.
 * saveFileToXML holds the element counts and writes the system, machine and rack elements, calling
 * one private builder per part. Each builder returns a string fragment, and shared builders such
 * as getXYTags, getAreaComponent and getTextComponent nest inside the others, so changing one of
 * them reshapes every part that uses it. Every coordinate and size tag gets the same literal value
 * "casey", so the output fixes the element tree and ids but not real positions. main runs the
 * whole process once through the shared instance.
 */
package com.obtaren.hardware.xml;

import com.obtaren.common.util.FileUtil;
import com.obtaren.common.xml.XMLParser;
import com.obtaren.common.xml.XMLParserFactory;

public class XIVCreateSystemPositionsTemplate {

	private static final long serialVersionUID = 11L;
	private static XIVCreateSystemPositionsTemplate m_Instance;

	public static final XMLParser myParser = XMLParserFactory.getXMLParser(1);
	private Object xmlDoc = null;
	
	public XIVCreateSystemPositionsTemplate() {
	}

    /**
     * Creates the instance on the first call, and later calls return that same object. The
     * constructor is public, so other instances can still be made directly.
     */
    public static XIVCreateSystemPositionsTemplate getInstance() {
		if (m_Instance == null) {
			m_Instance = new XIVCreateSystemPositionsTemplate();
		}

		return m_Instance;
	}

	/**
	 * Builds the whole document in memory and writes it with one save call at the end, so nothing
	 * is written until the full string exists. synchronized keeps two calls on the same instance
	 * from interleaving. The output has no line breaks or indentation, and the target path is
	 * fixed, so every run writes to the same file.
	 */
	public synchronized void saveFileToXML() {
		String systemName = "System9-3-6-3";
		int size = 3;
		String version = "10.1";
		int rack = 1;
		int switchCount = 2;
		int rpsCount = 1;
		int upsCount = 3;
		// With 15 modules of 12 disks each, the rack gets 15 × 12 = 180 disk elements: disk ids 0
		// to 11, repeated under each module id from 0 to 14.
		int dataModuleCount = 15;
		int diskPerModuleCount = 12;
		// The backslash is escaped, so the resulting path is C:\SystemPositionsTemplate.xml.
		String fullPathXML = "C:\\" + "SystemPositionsTemplate"  + ".xml";
		StringBuffer xmlContent = new StringBuffer();
		
		xmlContent.append("<system>");
		
		xmlContent.append("<name value=\"" + systemName  + "\"/>");
		xmlContent.append("<size value=\"" + size  + "\"/>");
		xmlContent.append("<version value=\"" + version  + "\"/>");
		xmlContent.append("<machine>");
		xmlContent.append("<machineShiftX value=\"" + "casey"  + "\"/>");
		xmlContent.append("<machineShiftY value=\"" + "casey"  + "\"/>");
		// The patch panel is appended inside machine but before the rack element opens, so it is a
		// sibling of rack and not a child of it.
		xmlContent.append(getPPComponent());
		// rack opens here and stays open through every loop below. Its closing tag must follow the
		// last UPS so that all switches, RPS units, modules and UPS units nest inside it.
		xmlContent.append("<rack id=\"" + rack  + "\">");
		xmlContent.append(getRefreshRectangles());
		// The same dataModuleCount value is written here and also bounds the module loop below, so
		// the declared count always equals the number of module elements emitted.
		xmlContent.append("<dataModuleCount value=\"" + dataModuleCount  + "\"/>");
		
		// Child order inside rack is cover, switches, RPS units, modules, then UPS units. Ids
		// restart at 0 for each kind, so an id is unique only together with its tag name.
		xmlContent.append(getSwitchesCoverComponent());
		for (int i = 0 ; i < switchCount ; i++) {
			xmlContent.append(getSwitchComponent(i));
		}
		for (int i = 0 ; i < rpsCount ; i++) {
			xmlContent.append(getRpsComponent(i));
		}
		for (int i = 0 ; i < dataModuleCount ; i++) {
			xmlContent.append(getModuleComponent(i , diskPerModuleCount));
		}
		for (int i = 0 ; i < upsCount ; i++) {
			xmlContent.append(getUPSComponent(i));
		}
		xmlContent.append("</rack>");
		xmlContent.append("</machine>");
		
		xmlContent.append("</system>");
	
		FileUtil.saveFile(fullPathXML , xmlContent.toString() , false);
		
	}
	
	
	/**
	 * Produces refresh, then leds, holding one x/y pair followed by one w/h pair. That gives a
	 * position and a size for the rack's refresh entry.
	 */
	private String getRefreshRectangles() {
		StringBuffer xmlContent = new StringBuffer();
		
		xmlContent.append("<refresh>");
		  xmlContent.append("<leds>");
		    xmlContent.append(getXYTags());
		    xmlContent.append(getWHTags());
		  xmlContent.append("</leds>");
		xmlContent.append("</refresh>");
		
		
		
		return xmlContent.toString();
	}
	
	// ---------------------------------------

	private String getPPComponent() {
		// Patch panel children come in this fixed order: x/y, animation, text, ports, then arrows.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<patchPanel>");
		xmlContent.append(getXYTags());
		xmlContent.append(getAnimationComponent());
		xmlContent.append(getTextComponent());
		xmlContent.append(getPPPortsComponent());
		xmlContent.append(getPPArrowsComponent());
		xmlContent.append("</patchPanel>");
		return xmlContent.toString();
	}
	
	/**
	 * Writes five port-spacing tags with the shared value, then the fcPorts group, then the
	 * iscsiPorts group.
	 */
	private String getPPPortsComponent() {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<ports>");
		xmlContent.append("<xTL value=\"" + "casey"  + "\"/>");
		xmlContent.append("<yTL value=\"" + "casey"  + "\"/>");
		xmlContent.append("<xGap value=\"" + "casey"  + "\"/>");
		xmlContent.append("<yGapS value=\"" + "casey"  + "\"/>");
		xmlContent.append("<yGapL value=\"" + "casey"  + "\"/>");
		xmlContent.append(getPPFCPortsComponent());
		xmlContent.append(getPPiSCSIPortsComponent());
		xmlContent.append("</ports>");
		return xmlContent.toString();
	}
	
	/**
	 * Each group starts with one w/h pair and a g tag, then 24 fc children with ids 0 to 23.
	 */
	private String getPPFCPortsComponent() {
		int fcCount = 24;
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<fcPorts>");
		xmlContent.append(getWHTags());
		xmlContent.append("<g value=\"" + "casey"  + "\"/>");
		
		for (int i = 0 ; i < fcCount ; i++) {
			xmlContent.append(getPPFCPortComponent(i));
		}
		
		xmlContent.append("</fcPorts>");
		
		return xmlContent.toString();
	}
	
	/**
	 * Each port uses the simple balloon form, which holds only x/y. Switches, modules and other
	 * rack parts use the arm/body form instead.
	 */
	private String getPPFCPortComponent(int fcIndex) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<fc id=\"" + fcIndex + "\">");
		xmlContent.append(getPortBalloonComponent());
		xmlContent.append(getTextComponent());
		xmlContent.append("</fc>");
		return xmlContent.toString();
	}
	
	/**
	 * Same layout as the fcPorts group, but with 15 iscsi children, ids 0 to 14.
	 */
	private String getPPiSCSIPortsComponent() {
		int iscsiCount = 15;
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<iscsiPorts>");
		xmlContent.append(getWHTags());
		xmlContent.append("<g value=\"" + "casey"  + "\"/>");
		
		for (int i = 0 ; i < iscsiCount ; i++) {
			xmlContent.append(getPPiSCSIPortComponent(i));
		}
		xmlContent.append("</iscsiPorts>");
		return xmlContent.toString();
	}
	
	private String getPPiSCSIPortComponent(int iscsiIndex) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<iscsi id=\"" + iscsiIndex + "\">");
		xmlContent.append(getPortBalloonComponent());
		xmlContent.append(getTextComponent());
		xmlContent.append("</iscsi>");
		return xmlContent.toString();
	}
	
	/**
	 * arrowOpen and arrowClose have the same structure: an x/y pair plus a one-point area.
	 */
	private String getPPArrowsComponent() {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<arrows>");
		  
		  xmlContent.append("<arrowOpen>");
		  xmlContent.append(getXYTags());
    	  xmlContent.append(getAreaComponent());
		  xmlContent.append("</arrowOpen>");
		  xmlContent.append("<arrowClose>");
		  xmlContent.append(getXYTags());
	 	  xmlContent.append(getAreaComponent());
		  xmlContent.append("</arrowClose>");
		
		xmlContent.append("</arrows>");

		return xmlContent.toString();
	}
	
	// ---------------------------------------

	private String getSwitchComponent(int switchIndex) {
		// Switch children are position, area, arm/body balloon, alert and text. getUPSComponent
		// produces the same children under a ups tag, while getRpsComponent leaves out the alert.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<switch id=\"" + switchIndex + "\">");
		xmlContent.append(getXYTags());
		xmlContent.append(getAreaComponent());
		xmlContent.append(getBalloonComponent());
		xmlContent.append(getAlertComponent());
		xmlContent.append(getTextComponent());
		xmlContent.append("</switch>");
		return xmlContent.toString();
	}
	
	// ---------------------------------------

	private String getSwitchesCoverComponent() {
		// The cover puts an l tag between its position and its area, as the animation builders
		// also do.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<switchesCover>");
		xmlContent.append(getXYTags());
		xmlContent.append("<l value=\"" + "casey"  + "\"/>");
		xmlContent.append(getAreaComponent());
		xmlContent.append("</switchesCover>");
		return xmlContent.toString();
	}
	
	// ---------------------------------------

	private String getRpsComponent(int rpsIndex) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<rps id=\"" + rpsIndex + "\">");
		xmlContent.append(getXYTags());
		xmlContent.append(getAreaComponent());
		xmlContent.append(getBalloonComponent());
		xmlContent.append(getTextComponent());
		xmlContent.append("</rps>");
		return xmlContent.toString();
	}
	
	// ---------------------------------------

	private String getUPSComponent(int upsIndex) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<ups id=\"" + upsIndex + "\">");
		xmlContent.append(getXYTags());
		xmlContent.append(getAreaComponent());
		xmlContent.append(getBalloonComponent());
		xmlContent.append(getAlertComponent());
		xmlContent.append(getTextComponent());
		xmlContent.append("</ups>");
		return xmlContent.toString();
	}
	
	// ---------------------------------------

	private String getModuleComponent(int moduleIndex , int diskPerModuleCount) {
		// Modules carry the most children of any part: the switch set plus label, led, diskText
		// and an animation, followed by one disk per count. With diskPerModuleCount 0 the loop
		// adds nothing, and the module closes right after its animation.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<module id=\"" + moduleIndex + "\">");
		xmlContent.append(getXYTags());
		xmlContent.append(getAreaComponent());
		xmlContent.append(getBalloonComponent());
		xmlContent.append(getAlertComponent());
		xmlContent.append(getTextComponent());
		xmlContent.append(getLabelComponent());
		xmlContent.append(getLedComponent());
		xmlContent.append(getDiskTextComponent());
		xmlContent.append(getModuleAnimationComponent());

		for (int i = 0 ; i < diskPerModuleCount ; i++) {
			xmlContent.append(getDiskComponent(i));
		}
		
		xmlContent.append("</module>");
		return xmlContent.toString();
	}
	
	// --------------------------------------

	private String getDiskComponent(int diskIndex) {
		// Disk children here are position, area, arm/body balloon and led, with no text element.
		// The zoom template builds its own disk, which adds text and uses a single x/y balloon.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<disk id=\"" + diskIndex + "\">");
		xmlContent.append(getXYTags());
		xmlContent.append(getAreaComponent());
		xmlContent.append(getBalloonComponent());
		xmlContent.append(getLedComponent());
		xmlContent.append("</disk>");
		return xmlContent.toString();
	}
	
	// ---------------------------------------
	
	private String getXYTags() {
		// Every x and y tag in this file comes from here, so changing this value changes every
		// position at once.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<x value=\"" + "casey"  + "\"/>");
		xmlContent.append("<y value=\"" + "casey"  + "\"/>");
		return xmlContent.toString();

	}
	
	private String getWHTags() {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<w value=\"" + "casey"  + "\"/>");
		xmlContent.append("<h value=\"" + "casey"  + "\"/>");
		return xmlContent.toString();

	}
	
	// ---------------------------------------
	
	private String getAreaComponent() {
		// Each area holds exactly one point, with id 0, so an area amounts to a single x/y pair
		// wrapped twice.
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
	
	private String getAlertComponent() {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<alert>");
		xmlContent.append(getXYTags());
		xmlContent.append("</alert>");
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
	
	private String getAnimationComponent() {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<animation>");
		xmlContent.append(getXYTags());
		xmlContent.append("<l value=\"" + "casey"  + "\"/>");
		xmlContent.append("</animation>");
		return xmlContent.toString();
	}
	
	// ---------------------------------------
	
	private String getModuleAnimationComponent() {
		// This shares the animation tag name with getAnimationComponent but has different
		// children: l first, then one frame with index 0 holding x/y and w/h. Only the parent
		// element tells the two apart.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<animation>");
		xmlContent.append("<l value=\"" + "casey"  + "\"/>");
		xmlContent.append(getModuleAnimationFrameComponent(0));
		xmlContent.append("</animation>");
		return xmlContent.toString();
	}
	
	// ---------------------------------------
	
	private String getModuleAnimationFrameComponent(int animationIndex) {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<animationIndex index=\"" + animationIndex + "\">");
		xmlContent.append(getXYTags());
		xmlContent.append(getWHTags());
		xmlContent.append("</animationIndex>");
		return xmlContent.toString();
	}
	
	// ---------------------------------------

	private String getDiskTextComponent() {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<diskText>");
		xmlContent.append(getXYTags());
		xmlContent.append("</diskText>");
		return xmlContent.toString();
	}
	
	// ---------------------------------------

	private String getPortBalloonComponent() {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<balloon>");
		xmlContent.append(getXYTags());
		xmlContent.append("</balloon>");
		return xmlContent.toString();
	}
	
	// ---------------------------------------
	
	private String getDiskBalloonComponent() {
		// Same arm id 0 and body id 1 shape as getBalloonComponent, but under a diskBalloon root.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<diskBalloon>");
		
		xmlContent.append("<arm id=\"0\">");
		  xmlContent.append(getXYTags());
		xmlContent.append("</arm>");
		
		xmlContent.append("<body id=\"1\">");
		  xmlContent.append(getXYTags());
		xmlContent.append("</body>");
		
		xmlContent.append("</diskBalloon>");
		return xmlContent.toString();
	}
	
	// ---------------------------------------

	private String getLabelComponent() {
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<label>");
		xmlContent.append(getXYTags());
		xmlContent.append("</label>");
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
		// This balloon has two parts, arm with id 0 and body with id 1, each holding one x/y pair.
		// The zoom template's balloon has only one x/y pair.
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append("<balloon>");
		
		xmlContent.append("<arm id=\"0\">");
		  xmlContent.append(getXYTags());
		xmlContent.append("</arm>");
		
		xmlContent.append("<body id=\"1\">");
		  xmlContent.append(getXYTags());
		xmlContent.append("</body>");
		
		xmlContent.append("</balloon>");
		return xmlContent.toString();
	}
	
	
	// -----------------------------------------------

	public static void main(String[] args) {
		// Runs one full generation through the shared instance and prints a marker once the save
		// call returns.
		XIVCreateSystemPositionsTemplate.getInstance().saveFileToXML();
		System.out.println( "-------- Stored" );
	}
}
