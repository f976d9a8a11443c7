/*
 * Loads one XML document of tooltips and menu definitions and answers lookups against it, mostly
 * through a lazily created shared instance. Menu requests walk a path of frame, object, optional
 * sub-object and phase under the "popup_menu" or "toolBar" branch. Among phase children, the first
 * whose version-like name is not above the requested phase is picked. On the way down, "tt"
 * entries are gathered into a reason-to-text map that goes to the Swing menu items built by
 * processMenuItem. The same document can also be written back as indented text, or scanned for
 * popups with six or more entries.
 */
package com.obtaren;

import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Menu.XIVMenuSeparator;
import com.obtaren.common.XIVComponents.Menu.XIVPopupMenu;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedNestedMenu;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipsTreePath;
import com.obtaren.common.util.FileUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.xml.XMLParser;
import com.obtaren.common.xml.XMLParserFactory;
import com.obtaren.state.XIVSystems;
import com.obtaren.windows.xcli.Xcli;
import com.obtaren.windows.xcli.XcliUtils;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

import org.apache.log4j.Logger;

public class XIVToolTips {
	private static final Logger log = Logger.getLogger(XIVSystems.class);
	
	public static final XMLParser myParser = XMLParserFactory.getXMLParser(1);
	/**
	 * Holds the parsed document that every lookup reads; it stays null until a parse succeeds.
	 */
	private Object xmlDoc = null;
	private static XIVToolTips m_Instance = null;
	
	
	/**
	 * Reads the shared instance's document, not this object's, so the first call creates and loads
	 * the shared instance.
	 */
	public Object getTooltipsXml(){
		return getInstance().xmlDoc;
	}
	public XIVToolTips(){
		loadToolTips();
	}
	
	/**
	 * A depth of zero or less appends only the newline.
	 */
	private static void insertNewLineAndIdentByDepth(StringBuilder output,int depth){
		output.append('\n');
		for(;depth > 0 ; depth--){
			output.append('\t');
		}
	}
	
	
	@SuppressWarnings("unchecked")
	private StringBuilder getXMLElemntAsText(Object elementObj,StringBuilder output,int depth){
		String elemntName = myParser.getElementName(elementObj);
		
		output.append('<');
		output.append(elemntName);
		
		for(Object attributeObj :  (List<Object>)myParser.getAllElementAttributes(elementObj)){
			output.append(' ');
			output.append(myParser.getAttributeName(attributeObj));
			output.append("=\"");
			output.append(StorageUtil.convertStringToSupportXMLSpecialChars(String.valueOf(myParser.getAttributeValue(attributeObj))));
			output.append("\" ");
		}
		
		if(!myParser.getAllSonElements(elementObj).isEmpty()){
			//only elements with inner content get a separate closing tag
			output.append('>');
			
			for(Object sonObj : myParser.getAllSonElements(elementObj)){
				insertNewLineAndIdentByDepth(output,depth);
				getXMLElemntAsText(sonObj, output, depth + 1);
			}
			// For the root, depth - 1 is -1, which the helper treats as no indentation.
			insertNewLineAndIdentByDepth(output,depth - 1);
			output.append("</" + elemntName +'>');
		}
		else{
			output.append("/>");			
		}
		return output;
	}
	
	
	/**
	 * Serialization starts at depth 0, so the root and its direct children are not indented.
	 */
	private String getXMLasText(){
		return getXMLElemntAsText(myParser.getRootElement(xmlDoc),new StringBuilder(),0).toString(); 
	}
	
	
	public void saveToolTipsXml(String fullPath){
		String output = getXMLasText();
		FileUtil.saveFile(fullPath,output, false);
	}
	
	@SuppressWarnings("unchecked")
	private void processPopupMenuMenu(Object popupMenuObject,Vector<String> sPaths,Vector<String> sPopupsContent,Vector<String> path){
		int itemsNum = 0;
		String popupMenu = new String("\n");
		
		for(Object  itemObject : myParser.getAllSonElements(popupMenuObject)){
			
			String ObjectName  = myParser.getElementName(itemObject);
			
			if(ObjectName.equals("menu_item")) { 
				String type = myParser.getElementAttributeValue(itemObject, "type");
				if(type.equals("item") || type.equals("nested")){
					itemsNum++;
					String text = myParser.getElementAttributeValue(myParser.getFirstChildElement(itemObject, "name"),"value");
					popupMenu += "\t" + text + "\n";
				}
			}
		}
		
		// Menus with fewer than six counted items add nothing to either vector.
		if(itemsNum >= 6){
			String pathLine = "";
			for(String p : path){
				pathLine += p;
				pathLine += ", ";
			}
			
			sPaths.add(pathLine);
			sPopupsContent.add(popupMenu);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void getAllObjectFilteredPopups(Object objectsObject,Vector<String> sPaths,Vector<String> sPopupsContent,Vector<String> path){	   
		//the path of an object has  at least 3 level: Frame,Main Object and option which has popup menu
		for(Object objectObject : myParser.getAllSonElements(objectsObject)){
			
			String ObjectName  = myParser.getElementName(objectObject);
			
			if(ObjectName.equals("menu_item")) { 
				processPopupMenuMenu(objectsObject,sPaths,sPopupsContent,path);
				return;
			}
			else if(ObjectName.equals("tt")){
				continue;
			}
			else{
				Vector<String> newPath = (Vector<String>) path.clone();
				newPath.add(ObjectName);
				getAllObjectFilteredPopups(objectObject,sPaths,sPopupsContent,newPath);
			}
		}

	}
	
	@SuppressWarnings("unchecked")
	private void getAllFrameFilteredPopups(Object frameObject,Vector<String> sPaths,Vector<String> sPopupsContent){
		Vector<String> path = new Vector<String>();
		String FrameName  = myParser.getElementName(frameObject);
		path.add(FrameName);
		
		for(Object objectsObject : myParser.getAllSonElements(frameObject)){
			String objectName  = myParser.getElementName(objectsObject);
			Vector<String> newPath = (Vector<String>) path.clone();
			newPath.add(objectName);
			getAllObjectFilteredPopups(objectsObject,sPaths,sPopupsContent,newPath);

		}
	}
	/**
	 * Results are appended to the caller's vectors; only the first "popup_menu" root element is
	 * scanned.
	 */
	public void getFilterXml(Vector<String> sPaths,Vector<String> sPopupContent){
		//get popup menu 
		Object popups = myParser.getFirstRootElements(xmlDoc, "popup_menu");
		for(Object frameObject : myParser.getAllSonElements(popups)){
			getAllFrameFilteredPopups(frameObject,sPaths,sPopupContent);				
		}
	}
	
	/**
	 * Joins each path line with its item block, in the order the popups were found.
	 */
	public String filterXml(){
		Vector<String> sPaths = new Vector<String>();
		Vector<String> sPopupContent = new Vector<String>();
		
		getFilterXml(sPaths, sPopupContent);
		
		StringBuilder s = new StringBuilder();
		for(int i = 0;i < sPaths.size() ; i++){
			s.append(sPaths.get(i));
			s.append(sPopupContent.get(i));
		
		}
		return s.toString();
	}
	
	
	/**
	 * Resolves each tree path to its popup menu element. A menu reached by several paths is
	 * processed only once, under the first path that reached it. menuItemsObject and menuPaths are
	 * kept index-aligned for the loop below.
	 */
	public  void getfilterMenusByPaths(Vector<XIVTooltipsTreePath> paths,Vector<String> sPaths,Vector<String> sPopupContent){
		
	
		//filter menu item to make sure we have one popup menu each time 
		Vector<Object> menuItemsObject = new Vector<Object>();
		// Holds the frame, object, optional sub-object and phase of the path that first reached
		// each kept menu, in the same order getMenuFromPath descends.
		Vector<Vector<String>> menuPaths = new Vector<Vector<String>>();
		for(XIVTooltipsTreePath path : paths){
			Object menuObject = getMenuFromPath(path);
			// Paths that resolve to no menu are dropped silently.
			if(menuObject != null && !menuItemsObject.contains(menuObject)){
				Vector<String> pathParts = new Vector<String>();
				pathParts.add(path.getFrame());
				pathParts.add(path.getObject());
				if(path.getSubObject() != null)
					pathParts.add(path.getSubObject());
				pathParts.add(path.getPhase());
				menuPaths.add(pathParts);
				menuItemsObject.add(menuObject);
			}
		}
		// Only menus with six or more item or nested entries produce output here.
		for(int i=0; i < menuItemsObject.size();i++){
			processPopupMenuMenu(menuItemsObject.get(i),sPaths,sPopupContent,menuPaths.get(i));
		}
		
	}
	
	/**
	 * Same output format as filterXml, restricted to the menus the given paths resolve to.
	 */
	public String filterMenusByPaths(Vector<XIVTooltipsTreePath> paths){
		Vector<String> sPaths = new Vector<String>();
		Vector<String> sPopupContent = new Vector<String>();
		
		getfilterMenusByPaths(paths,sPaths, sPopupContent);
		
		StringBuilder s = new StringBuilder();
		for(int i = 0;i < sPaths.size() ; i++){
			s.append(sPaths.get(i));
			s.append(sPopupContent.get(i));
		
		}
		return s.toString();
	}
	
	/**
	 * When no item matches the path, nothing changes and only a console line is printed.
	 */
	public void addAtributeToMenuItem(XIVTooltipsTreePath path,String attributeName,String value){
		Object menuItemObject = getMenuItemFromPath(path);
		if (menuItemObject!=null){
			System.out.println("pinned item add to defult frme:"+path.getFrame() + "Object:" + path.getObject() +"subObject:" + path.getSubObject() + "id:" +path.getId());
			myParser.setElementAttributeValue(menuItemObject, attributeName, value);
		}
		else{
			System.out.println("pinned item is an action one " + path.toString());
		}
	}
	
	@SuppressWarnings("unchecked")
	private Object getMenuItemFromPath(XIVTooltipsTreePath path){
		Object PopUpMenuObject = getMenuFromPath(path);	
		
		if (PopUpMenuObject == null){
			return null;
		}
		
		List PopUpMenuItems = myParser.getAllSonElements(PopUpMenuObject);
		
		PopUpMenuItems = getPopUpMenuItemsInNested(path,PopUpMenuItems);

		return getMenuItemObjectFromList(path,PopUpMenuItems);
		
	}
	
	/**
	 * Descends popup_menu, frame, object, optional sub-object, then the phase child named by
	 * path.getPhase(). The phase must already be stored in the path, as getPopUpMenuXMLObject does
	 * when it finds a supporting phase. Only a missing frame is checked for here.
	 */
	private Object getMenuFromPath(XIVTooltipsTreePath path){
		Object popups = myParser.getFirstRootElements(xmlDoc, "popup_menu");
		Object framePopUpMenus = myParser.getFirstChildElement(popups,path.getFrame());
		if (framePopUpMenus == null){
			return null;
		}
		Object PopUpMenuObject = myParser.getFirstChildElement(framePopUpMenus,path.getObject());
		
		if(path.getSubObject()!= null){
			PopUpMenuObject = myParser.getFirstChildElement(PopUpMenuObject,path.getSubObject());
		}

		PopUpMenuObject = myParser.getFirstChildElement(PopUpMenuObject,path.getPhase());
		return PopUpMenuObject;
	}
	
	@SuppressWarnings("unchecked")
	private Object getMenuItemObjectFromList(XIVTooltipsTreePath path,List PopUpMenuItems){
	
		for(Object popupMenuItem : PopUpMenuItems){
			String type = myParser.getElementAttributeValue(popupMenuItem, "type");
			if("item".equals(type)){
				String ID = myParser.getElementAttributeValue(popupMenuItem, "id");
				if(ID.equals(path.getId())){	
					return popupMenuItem;
				}
			}
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	private List getPopUpMenuItemsInNested(XIVTooltipsTreePath path,List PopUpMenuItems){
		while(!path.getNestedItemsBefore().isEmpty()){
			List nestedItems = null;
			for(Object popupMenuItem : PopUpMenuItems){
				String type = myParser.getElementAttributeValue(popupMenuItem, "type");
				if("nested".equals(type)){
					String ID = myParser.getElementAttributeValue(popupMenuItem, "id");
					if(path.getNestedItemsBefore().get(0).equals(ID)){
						nestedItems = myParser.getAllSonElements(popupMenuItem,"menu_item");
						path.getNestedItemsBefore().remove(0);
						break;
					}
				}
			}
			if(nestedItems == null){
				return new ArrayList();
			}
			PopUpMenuItems = nestedItems;
		}
		return PopUpMenuItems;
	}
	
	/**
	 * Lazily creates the shared instance; its constructor parses the file, so the first caller
	 * pays for the load.
	 */
	public static XIVToolTips getInstance()
	{
		if (m_Instance == null)
		{	
			m_Instance = new XIVToolTips();
		}
		return m_Instance;
	}

	/**
	 * Example: ".../xiv-tooltips" becomes ".../xiv-tooltips.xml"; any other name, including one
	 * already ending in .xml, is used as given.
	 */
	private String getFileName(String fileName){
		//append the .xml extension when only the base name was given
		if(fileName.endsWith("xiv-tooltips"))
			return fileName + ".xml";
		else
			return fileName;
	}
	private void loadToolTips() {
		// The directory and base name are joined without a separator, so installPropertiesPath
		// must already end with one.
		this.buildTollTipsFromXML(XIVProperties.installPropertiesPath, "xiv-tooltips");
	}
	
	public boolean buildTollTipsFromXML (String path,String file){
		return buildTollTipsFromXML(path + file);
	}
	
	/**
	 * Logging happens only outside CLI mode, or in CLI debug mode. The result is false only while
	 * no document is held.
	 */
	public boolean buildTollTipsFromXML (String fullPathXML){

		if(!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE){
			log.info("Going to build ToolTips from XML file: " + getFileName(fullPathXML));
		}
		try{
			this.xmlDoc = myParser.getXMLDoc(getFileName(fullPathXML), true);
		}
		catch(Exception e)
		{
			if(!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE){
				log.error("Couldn't load menues file: " + getFileName(fullPathXML) + ". Error: " + e.getMessage());
			}
		}

		if(this.xmlDoc == null)
			return false;
		else 
			return true;
	}
	

	
	/**
	 * Strips the support prefixes, then turns the rest into a decimal. The first '_' or '.'
	 * becomes the point and later ones are dropped. Digits are kept, each lowercase letter becomes
	 * its alphabet position (a=1 ... z=26), and any other character stops the scan. Examples:
	 * "2_1" gives 2.1, "2_1_3" gives 2.13 and "3b" gives 32.0. Text yielding no digits makes
	 * Double.valueOf throw NumberFormatException.
	 */
	private double getVersionInt(String support){
		String val = "";
		boolean hasPoint = false;
		for(char c : support.replaceAll("supportUpTo", "").replaceAll("supportFrom", "").replaceAll("supportUntil", "").toCharArray()){
			if(c == '_' || c == '.'){
				if(!hasPoint){
					val +=".";
					hasPoint = true;
				}
				continue;
			}
			if(c >= '0' && c <= '9'){
				val+=c;
			}
			else if( c >= 'a' && c <= 'z'){
				val += ((int)c - (int)'a' +1);
			}
			else{
					break;
			}	
		}
		return Double.valueOf(val);
	}
	
	/**
	 * True when the first version is less than or equal to the second.
	 */
	private boolean isSupported(String phaseSupporting,String  phaseToSupport){
			
		return getVersionInt(phaseSupporting) <= getVersionInt(phaseToSupport);
	}
	
	/**
	 * Strict variant: equal versions count as unsupported.
	 */
	private boolean isSupportedUntil(String phaseSupporting,String  phaseToSupportUntil) {
		return getVersionInt(phaseSupporting) < getVersionInt(phaseToSupportUntil);
	}

	private boolean isToolTipObject(Object xmlObject){
		String  name = myParser.getElementName(xmlObject);
		if(name.equals("tt")){
			return true;
		}
		else{
			return false;
		}
	}
	
	@SuppressWarnings("unchecked")
	private String findRightSupportingPhase(Object PopUpMenuObject, String phase)
	{
		List PopUpMenuObjectsByPhases = myParser.getAllSonElements(PopUpMenuObject);
		
		for (Object PopUpMenuObjectByPhase : PopUpMenuObjectsByPhases){
			if(this.isToolTipObject(PopUpMenuObjectByPhase)){
				continue;
			}
			String popupSupport = myParser.getElementName(PopUpMenuObjectByPhase);
			if(isSupported(popupSupport,phase)){
				return popupSupport;
			}
		}
		return null; 
	}
	
	@SuppressWarnings("unchecked")
	private HashMap<String, String> getLeveltooltips(Object popupMenuLevel,HashMap<String, String> existingTooltips){
		HashMap<String, String> tooltips = new HashMap<String, String>();
		for(Object menuItemTooltip : myParser.getAllSonElements(popupMenuLevel,"tt") ){
			String reson = myParser.getElementAttributeValue(menuItemTooltip, "reason");
			String tooltip =  myParser.getElementAttributeValue(menuItemTooltip, "text");
			tooltips.put(reson, tooltip);
		}
		for(Map.Entry<String, String> tooltip : existingTooltips.entrySet() ){
			if(!tooltips.containsKey(tooltip.getKey())){
				tooltips.put(tooltip.getKey(), tooltip.getValue());
			}
		}
		
		return tooltips;
	}
	
	@SuppressWarnings("unchecked")
	private void getAllLeveltooltips(Object popupMenuLevel,HashMap<String, String > existingTooltips ){
		for(Object menuItemTooltip : myParser.getAllSonElements(popupMenuLevel,"tt") ){
			String reson = myParser.getElementAttributeValue(menuItemTooltip, "reason");
			String tooltip =  myParser.getElementAttributeValue(menuItemTooltip, "text");
			existingTooltips.put(reson, tooltip);
		}
		return;
	}
	
	/**
	 * Descends toolBar, MENU_BAR, VIEW, then the category. With no supporting phase, it falls back
	 * to the first non-"tt" child, or to the category element itself if it has only "tt" children.
	 */
	public Object getDockFromXML(String catageroy,String phase){
		Object toolBar  = myParser.getFirstRootElements(xmlDoc,"toolBar");
		Object menuBarPopUpMenus = myParser.getFirstChildElement(toolBar, "MENU_BAR");
		Object viewMenu = myParser.getFirstChildElement(menuBarPopUpMenus, "VIEW");
		viewMenu = myParser.getFirstChildElement(viewMenu,catageroy);
		
		
		String rightSupportingPhase = findRightSupportingPhase(viewMenu, phase);

		if(rightSupportingPhase == null){
			for(Object pop : myParser.getAllSonElements(viewMenu)){
				if(!isToolTipObject(pop)){
					viewMenu = pop;
					break;
				}
			}	
		}
		else {
			viewMenu = myParser.getFirstChildElement(viewMenu,rightSupportingPhase);
		}
		
		return viewMenu;
	}
	
	@SuppressWarnings("unchecked")
	public List getDockCatogoriesList(String catageroy,String phase){
		
		Object dockObject = getDockFromXML(catageroy,phase);
		// Copied into a new list so the removals below never touch the parser's own list.
		List popupMenuCatagories = new ArrayList(myParser.getAllSonElements(dockObject,"menu_item"));
		

		for(int i=0;i < popupMenuCatagories.size();i++){
			if(!myParser.getElementAttributeValue(popupMenuCatagories.get(i),"type").equals("nested")){
				popupMenuCatagories.remove(i);
				// Steps back after a removal so the element shifted into slot i is still checked.
				i--;
			}
		}
		
		
		return popupMenuCatagories;
	}
	/**
	 * Slot 0 is always Constants.DOCK_CATEGORIES[0] and the nested category names follow. That is
	 * why the item lookups subtract one from the category index.
	 */
	public String[] getDockCatagories(String catageroy,String phase) {
		Vector<String> catagories = new Vector<String>();	
		catagories.add(Constants.DOCK_CATEGORIES[0]);
		for (Object menuItem : getDockCatogoriesList(catageroy,phase)){
			Object chiledElemnt = myParser.getFirstChildElement(menuItem, "name");
			String name = myParser.getElementAttributeValue(chiledElemnt,"value");
			catagories.add(name);
		}
		return catagories.toArray(new String[catagories.size()]);
	}
	
	@SuppressWarnings("unchecked")
	public String[] getDockCatagoryItems(String Usercatageroy,String phase,int catagory) {
		Object catagoryObject = getDockCatogoriesList(Usercatageroy,phase).get(catagory - 1);
		List CatagoryItems = myParser.getAllSonElements(catagoryObject,"menu_item");
		Vector<String> CatagoryItemsNames = new Vector<String>();
		
		for(Object menuItem : CatagoryItems){
			if(myParser.getElementAttributeValue(menuItem,"type").equals("item")){
				if (isPhaseSupported(menuItem, phase)){
					CatagoryItemsNames.add(myParser.getElementAttributeValue(myParser.getFirstChildElement(menuItem, "name"),"value"));
				}
			}
		}	
		return CatagoryItemsNames.toArray(new String[CatagoryItemsNames.size()]);
	}
	
	@SuppressWarnings("unchecked")
	public String[] getDockCatagoryItemsIDs(String Usercatageroy,String phase,int catagory) {
		Object catagoryObject = getDockCatogoriesList(Usercatageroy,phase).get(catagory - 1);
		List CatagoryItems = myParser.getAllSonElements(catagoryObject,"menu_item");
		Vector<String> catagoryIDs = new Vector<String>();
		
		for(Object menuItem : CatagoryItems){
			if(myParser.getElementAttributeValue(menuItem,"type").equals("item")){
				if (isPhaseSupported(menuItem, phase)){
					catagoryIDs.add(myParser.getElementAttributeValue(menuItem, "id"));
				}
			}
		}	
		return catagoryIDs.toArray(new String[catagoryIDs.size()]);
	}


	/**
	 * Resolves the object under toolBar's MENU_BAR branch instead of popup_menu.
	 */
	public Object getPopUpMenuBarXMLObject(XIVTooltipsTreePath path,String phase,HashMap<String, String> tooltips){
		Object toolBar = myParser.getFirstRootElements(xmlDoc, "toolBar");
		Object menuBarPopUpMenus = myParser.getFirstChildElement(toolBar, "MENU_BAR");
		
		return getPopUpMenuXMLObject(menuBarPopUpMenus,path,phase,tooltips);
	}
	
	/**
	 * Tooltips from the popup_menu root are collected first, so frame-level and deeper entries
	 * override them.
	 */
	public Object getFramesPopUpMenuXMLObject(XIVTooltipsTreePath path,String phase,HashMap<String, String> tooltips){
		Object popups = myParser.getFirstRootElements(xmlDoc, "popup_menu");
		getAllLeveltooltips(popups,tooltips);
		Object framePopUpMenus = myParser.getFirstChildElement(popups,path.getFrame());
		
		return getPopUpMenuXMLObject(framePopUpMenus,path,phase,tooltips);
	}
	
	/**
	 * Collects tooltips at the container, object, optional sub-object and chosen phase level, in
	 * that order, so deeper entries win. The chosen phase is written into the path, while the
	 * fallback branch leaves the path's phase as it was.
	 */
	public Object getPopUpMenuXMLObject(Object currentPopUpMenus,XIVTooltipsTreePath path,String phase,HashMap<String, String> tooltips){
		getAllLeveltooltips(currentPopUpMenus,tooltips);
		
		Object PopUpMenuObjects = myParser.getFirstChildElement(currentPopUpMenus,path.getObject());
		getAllLeveltooltips(PopUpMenuObjects,tooltips);
		
		Object PopUpMenuObject = PopUpMenuObjects;
		if(path.getSubObject()!= null){
			PopUpMenuObject = myParser.getFirstChildElement(PopUpMenuObject,path.getSubObject());
			getAllLeveltooltips(PopUpMenuObject,tooltips);
		}
		
		
		String rightSupportingPhase = findRightSupportingPhase(PopUpMenuObject, phase);

		if(rightSupportingPhase == null){
			for(Object pop : myParser.getAllSonElements(PopUpMenuObject)){
				if(!isToolTipObject(pop)){
					PopUpMenuObject = pop;
					break;
				}
			}	
		}
		else {
			path.setPhase(rightSupportingPhase);
			PopUpMenuObject = myParser.getFirstChildElement(PopUpMenuObject,rightSupportingPhase);
		}
		
		getAllLeveltooltips(PopUpMenuObject,tooltips);//some time contains the tooltip itself.
		return PopUpMenuObject;
	}
	
	/**
	 * Only the first present attribute among supportFromPhase, supportUpToPhase and
	 * supportUntilPhase decides the result. From means item version <= phase, UpTo means phase <=
	 * limit, and Until means phase < limit. Example: a limit of "3" with phase "3" is shown under
	 * UpTo but hidden under Until. An item with none of these attributes is always shown.
	 */
	private boolean isPhaseSupported(Object popupMenuItem,String supportPhase){
		
		String itemSupportPhase =  null;
		
		itemSupportPhase = myParser.getElementAttributeValue(popupMenuItem, "supportFromPhase");
		if(itemSupportPhase != null){
			return isSupported(itemSupportPhase,supportPhase);
		}
		
		itemSupportPhase = myParser.getElementAttributeValue(popupMenuItem, "supportUpToPhase");
		if(itemSupportPhase != null){
			return isSupported(supportPhase,itemSupportPhase);
		}
		
		itemSupportPhase = myParser.getElementAttributeValue(popupMenuItem, "supportUntilPhase");
		if(itemSupportPhase != null){
			return isSupportedUntil(supportPhase,itemSupportPhase);
		}
		
		return true;		
	}
		
	/**
	 * Returns null for an item filtered out by phase or an unknown type; callers skip null because
	 * isInstance is false for it. setId acts on the path object passed in, which is shared by all
	 * top-level siblings. Nested children instead get a clone carrying the parent's id in their
	 * nested list, the chain getPopUpMenuItemsInNested later walks. Children merge their own "tt"
	 * entries over treeTooltips, not over the nested menu's entries.
	 */
	private JComponent processMenuItem(Object popupMenuItem,ActionListener actionListener,String supportPhase,HashMap<String, String> treeTooltips,XIVTooltipsTreePath path){
		JComponent menuItem = null;
		
		if (isPhaseSupported(popupMenuItem, supportPhase)){
			
			String type = myParser.getElementAttributeValue(popupMenuItem, "type");
			if("item".equals(type)) {
				String ID = myParser.getElementAttributeValue(popupMenuItem, "id");
				String text = myParser.getElementAttributeValue(myParser.getFirstChildElement(popupMenuItem, "name"),"value");
				String radio = myParser.getElementAttributeValue(popupMenuItem, "radio");
				String permanent = myParser.getElementAttributeValue(popupMenuItem, "permanent");
				final boolean isPermanent = permanent ==null ? false : permanent.equals("true");
				boolean isRadio = radio == null ? false : radio.equals("true");
				HashMap<String, String> tooltips = getLeveltooltips(popupMenuItem,treeTooltips);

				path.setId(ID);
				XIVTooltipExtendedMenuItem tempMenuItem = new XIVTooltipExtendedMenuItem(ID, text, isRadio, isPermanent,tooltips,path);
				tempMenuItem.addActionListener(actionListener);
				
				menuItem = tempMenuItem; 
			}
			else if ("separator".equals(type)){
				XIVMenuSeparator tempMenuItem = new XIVMenuSeparator();
				menuItem = tempMenuItem;
			}
			else if ("nested".equals(type)){
				String ID = myParser.getElementAttributeValue(popupMenuItem, "id");
				String text = myParser.getElementAttributeValue(myParser.getFirstChildElement(popupMenuItem, "name"),"value");
				String permanent = myParser.getElementAttributeValue(popupMenuItem, "permanent");
				final boolean isPermanent = permanent ==null ? false : permanent.equals("true");
				HashMap<String, String> tooltips = getLeveltooltips(popupMenuItem,treeTooltips);

				path.setId(ID);
				XIVTooltipExtendedNestedMenu nestedMenu = new XIVTooltipExtendedNestedMenu(ID, text, isPermanent,tooltips,path);
				
				for(Object nestedItem : myParser.getAllSonElements(popupMenuItem,"menu_item"))
				{
					XIVTooltipsTreePath nestedPath = (XIVTooltipsTreePath) path.clone();
					
					nestedPath.getNestedItemsBefore().add(ID);
					JComponent menuItemNested = processMenuItem(nestedItem,actionListener,supportPhase,treeTooltips,nestedPath);
					if(JMenuItem.class.isInstance(menuItemNested)){
						nestedMenu.add((JMenuItem)menuItemNested);
					}
					else if(XIVMenuSeparator.class.isInstance(menuItemNested)){
						nestedMenu.add((XIVMenuSeparator)menuItemNested);

					}			
				}
					
				menuItem = nestedMenu;
			}
		}
		return menuItem;
	}
	
	/**
	 * Each call starts from an empty tooltip map, so tooltips never carry over between menus.
	 */
	public void buildpopUpMenu(XIVPopupMenu popupMenu,String frame,ActionListener actionListener,String object,String object_context,String phase) {
		HashMap<String, String> tooltips = new HashMap<String, String>();
		XIVTooltipsTreePath path = new XIVTooltipsTreePath(frame, object, object_context);
	
		buildpopUpMenuFromPopupObject(popupMenu,getFramesPopUpMenuXMLObject(path,phase,tooltips), actionListener, phase,tooltips,path);
	}
	
	/**
	 * The path is labelled "MenuBar", but the lookup runs under toolBar's MENU_BAR branch.
	 */
	public void buildBarpopUpMenu(XIVPopupMenu popupMenu,ActionListener actionListener,String object,String subObject,String phase) {
		HashMap<String, String> tooltips = new HashMap<String, String>();
		XIVTooltipsTreePath path = new XIVTooltipsTreePath("MenuBar", object, subObject);
		buildpopUpMenuFromPopupObject(popupMenu,getPopUpMenuBarXMLObject(path,phase,tooltips), actionListener, phase,tooltips,path);
	}
	
	/**
	 * Entries skipped by processMenuItem, returned as null, match neither branch and are left out.
	 */
	@SuppressWarnings("unchecked")
	public void buildpopUpMenuFromPopupObject(XIVPopupMenu popUpMenu, Object PopUpMenuObject,ActionListener actionListener,String supportPhase,HashMap<String, String> treeTooltips,XIVTooltipsTreePath path)
	{
		List popupMenuItems = myParser.getAllSonElements(PopUpMenuObject);
		for(Object popupMenuItem : popupMenuItems)
		{
			JComponent menuItem = processMenuItem(popupMenuItem,actionListener,supportPhase,treeTooltips,path);
			if(JMenuItem.class.isInstance(menuItem)){
				popUpMenu.add((JMenuItem)menuItem);
			}
			else if(XIVMenuSeparator.class.isInstance(menuItem)){
				popUpMenu.add((XIVMenuSeparator)menuItem);
			}			
		}	
	}
	
	@SuppressWarnings("unchecked")
	private Object getTTFrom(Object xmlTTs,String key){
		for(Object tt : myParser.getAllSonElements(xmlTTs,"tt"))
		{		
			if (myParser.getElementAttributeValue(tt, "reason").equals(key)){
				return tt;
			}				
		}	
		return null;
	}
	
	/**
	 * Descends table, frame, then cull, and reads the text of the "tt" entry whose reason matches
	 * the key.
	 */
	public String getToolTipForTable(String frame,String cull,String key) {
		Object tables = myParser.getFirstRootElements(xmlDoc, "table");
		Object frameTables = myParser.getFirstChildElement(tables,frame);
		Object frameTableCull = myParser.getFirstChildElement(frameTables, cull);
		
		Object elemnt = getTTFrom(frameTableCull,key);
		
		return myParser.getElementAttributeValue(elemnt, "text");
	}
	
	/**
	 * Only "tt" entries directly under the first toolBar element are searched.
	 */
	public String getToolTipForToolBar(String key) {
		Object toolBars = myParser.getFirstRootElements(xmlDoc, "toolBar");
		Object elemnt = getTTFrom(toolBars,key);	
		return myParser.getElementAttributeValue(elemnt, "text");
	}
	
	/**
	 * Only "tt" entries directly under the first dialogs element are searched.
	 */
	public String getToolTipForDialog(String key){
		Object dialogs = myParser.getFirstRootElements(xmlDoc, "dialogs");
		Object elemnt = getTTFrom(dialogs,key);	
		return myParser.getElementAttributeValue(elemnt, "text");
	}
	
}
