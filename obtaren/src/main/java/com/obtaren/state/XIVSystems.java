/*
 * Keeps the configured systems as a singleton Vector, together with the user views and groups that
 * arrange them on screen, and converts both to and from a systems XML file. Loading first calls
 * getXMLDocument, which can fall back on a ".lastGood.xml" copy. buildSystemsFromXML then
 * validates each system, rebuilds views and groups from references by first IP or name, drops
 * systems no view refers to, and ends each normal return with a current view selected. The methods
 * that move, add, delete or rename systems or groups change the vector and views in memory, then
 * rewrite the whole file through storeSystemsToXML; some of them skip the write in JWS mode.
 * Systems whose names start with "~~~" stay in the vector but are skipped when views are built or
 * stored.
 */
package com.obtaren.state;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.logging.XIVLogMessage;
import com.obtaren.common.tips.TipsManager;
import com.obtaren.common.util.FileUtil;
import com.obtaren.common.util.GenericFilter;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.common.xml.XMLParser;
import com.obtaren.common.xml.XMLParserFactory;
import com.obtaren.manager.SystemsManager;
import com.obtaren.windows.xcli.Xcli;
import com.obtaren.windows.xcli.XcliUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Holds the configured systems, together with the user views and groups they
 * are arranged in, and stores them to / loads them from the systems XML file.
 */
public class XIVSystems extends Vector<SystemConfiguration>
{
    /**
     * Element and attribute names shared by the reader (buildSystemsFromXML, parseAndAddSystems)
     * and the writer (storeSystemsToXML, appendSystem), so both sides use the same names.
     */
    private static final String SYSTEM = "system";
    private static final String VIEW = "view";
    private static final String LAYOUT_INDEX = "layoutIndex";
    private static final String GROUP_ID = "groupId";
    private static final String GROUP = "group";
    private static final String SYSTEM_NAME = "systemName";
    private static final String SYS_IP = "ip";
    private static final String VIEW_ID = "viewId";
	/**
	 * Prefix of ids made by createAutoPropertyView; the property name follows it.
	 */
	private static final String AUTO_PROPERTY = "auto:property:";
	/**
	 * STATUS is the element read for a system's status; PLAY and PAUSE are the two values written
	 * back, and a missing status counts as PLAY.
	 */
	private static final String STATUS = "status";
	private static final String PLAY = "play";
	private static final String PAUSE = "pause";
	private static final long serialVersionUID = 11L;
    private static final Logger log =  Logger.getLogger(XIVSystems.class);

    /**
     * Used by createAndSwitchToDefaultView as the number of elements the default view shows before
     * the rest spill into an auto-created group.
     */
    public static final int MAX_SYSTEMS_PER_SCREEN = 8;
    public static final int MAX_GROUPS_PER_SCREEN = 8;
    
    /**
     * tryToMoveSystemToGroup asks for confirmation when a target group already holds exactly this
     * many systems.
     */
    public static final int MAX_SYSTEMS_IN_GROUP = 8;
	
    private static XIVSystems m_Instance;
    /**
     * One shared parser used by every read in this class, both to load documents and to walk their
     * elements.
     */
    public static final XMLParser myParser =  XMLParserFactory.getXMLParser(1);

	/**
	 * Holds the document the systems were last built from; it is assigned even when null, and in
	 * that case only a default view is built.
	 */
	private Object xmlDoc=null;
	
    /**
     * Views built from the file. Index 0 is the default view, and after a build from XML at most
     * one view is kept.
     */
    private List<UserView> userViews=new ArrayList<UserView>();

	/**
	 * The view currently shown. It is null until switchToView runs, so methods that call
	 * getCurrentView depend on an earlier build or switch.
	 */
	private UserView currentView;

    /**
     * Recomputed by updatePortingMode on each view switch: true when the default view holds more
     * groups plus systems than it allows.
     */
    boolean portingMode =false;
    
    /**
     * Set by createAndSwitchToDefaultView when systems overflow into the auto-created group;
     * cleared by resetPortingTip.
     */
    boolean shouldShowPortingTip = false;

	/**
	 * Read and cleared by switchToView, so the group-added tip is shown at most once per setting.
	 */
	private boolean shouldShowAutoCreateGroupTip = false;
	
	public void setShouldShowAutoCreateGroupTip (boolean shouldShowAutoCraeteGroupTip)
	{
		shouldShowAutoCreateGroupTip = shouldShowAutoCraeteGroupTip;
	}
	
	public boolean shouldShowAutoCraeteGroupTip()
	{
		return shouldShowAutoCreateGroupTip;
	}
	
	/**
	 * Holder idiom: INSTANCE is created on the first call to getInstance, and JVM class
	 * initialization makes that creation happen once, even across threads.
	 */
	private static class SingletonHolder
	{
		private static final XIVSystems INSTANCE = new XIVSystems();
	}
	
	public static XIVSystems getInstance()
	{
		return SingletonHolder.INSTANCE;
	}
	
    public List<UserView> getUserViews()
    {
        return userViews;
    }
    
    public UserView getDefaultUserView()
    {
        // Throws IndexOutOfBoundsException when no view exists; a build from XML leaves at least
        // one view on each normal return.
        return userViews.get(0);
    }
    
    /**
     * Needs a current view, since getCurrentView is null before the first build or switch.
     */
    public boolean isAdvancedUser()
    {
    	//If some one creates groups or saves automatic views he is advanced user
    	return getDefaultUserView().getGroupCount() > 0 || getCurrentView().isAutomaticView();
    }
    
	/**
	 * Checks the integrity of the system configuration (valid name,
	 * valid and unique IPs).
	 * @param oneSystem The system to check.
	 * @param index The index of the system in the XML file. Is used to check
	 *             there are no duplicate system IPs.
	 * @return Whether the info is correct.
	 */
	private boolean systemIntegrityOK(SystemConfiguration oneSystem, int index)
	{
		// Check that the system name is correct
		if (StorageFunctions.isNameTooLong(oneSystem.getMachineName())) return false;
		// The name must not be too long and must be non-blank after trimming.
		if (Util.isEmpty(oneSystem.getMachineName().trim())) return false;
		
		// Each of the three management IPs is checked. A non-empty entry must parse as an IP or a
		// DNS name, and it must not match any IP of an earlier system.
		for (int k = 0; k < 3; k ++)
		{
			if (!Util.isEmpty(oneSystem.getMachineIP(k)))
			{
				if (!StorageFunctions.isValidIP(oneSystem.getMachineIP(k)))
					if(!StorageFunctions.isValidDNS(oneSystem.getMachineIP(k)))
						return false;

				for (int i = 0; i < index; i++)
				{
					SystemConfiguration oldSystem = get(i);
					for (int j = 0; j < 3; j++)
					{
						if (oldSystem.getMachineIP(j).equals(oneSystem.getMachineIP(k)) && !oldSystem.getMachineName().startsWith("~~~")){
							return false;
						}
					}
				}
			}
		}

		// Non-empty IPs within one system must also differ from each other. Empty slots may
		// repeat: IP(1) and IP(2) both empty is accepted.
		if (!Util.isEmpty(oneSystem.getMachineIP(0)) && oneSystem.getMachineIP(0).equals(oneSystem.getMachineIP(1)))
			return false;
		if (!Util.isEmpty(oneSystem.getMachineIP(0)) && oneSystem.getMachineIP(0).equals(oneSystem.getMachineIP(2)))
			return false;
		if (!Util.isEmpty(oneSystem.getMachineIP(1)) && oneSystem.getMachineIP(1).equals(oneSystem.getMachineIP(2)))
			return false;
		return true;
	}

    /**
     * Appends the ".xml" extension to a systems file name that lacks it.
     * @param fileName
     * @return
     */
    public String getFileName(String fileName)
    {
        // Only names ending in one of these two base names get ".xml". "dir/xiv-systems" becomes
        // "dir/xiv-systems.xml", while a name already ending in ".xml" is returned as is, so
        // repeated calls give the same result.
        if (fileName.endsWith("xiv-systems") || fileName.endsWith("xiv-demo-systems") )
            fileName += ".xml";
	
    	return fileName;
    }
    
    private String getBackupFilePostfix()
    {
    	// Appended to the full systems file name, so "xiv-systems.xml" is backed up as
    	// "xiv-systems.xml.lastGood.xml".
    	return ".lastGood.xml";
    }
    
    /**
     * Create a new "last good" systems file.
     */
    private void createSystemsFileCopy(String fullPathXML)
    {
		if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.debug(new XIVLogMessage("Main", "Going to save a backup of the systems file ..."));
		// The copy is made by an OS shell command, chosen by platform. Source and target paths
		// each pass through addQuoteToName before being joined into the command string.
		String osCmd = Constants.isWindowsOS ? "cmd.exe /c copy /Y ": "cp -f ";
	    Runtime r = Runtime.getRuntime();

		try
		{
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE)
	            log.debug(new XIVLogMessage("Main", "Going to run command: "+osCmd + StorageUtil.addQuoteToName(fullPathXML)+" "+ StorageUtil.addQuoteToName(getFileName(fullPathXML) +  getBackupFilePostfix())));
			// exec starts the process and returns without waiting, so the copy may finish after
			// this method returns, and its exit status is not checked. Only a failure to start it
			// is caught below.
			r.exec(osCmd + StorageUtil.addQuoteToName(fullPathXML)+" "+ StorageUtil.addQuoteToName(getFileName(fullPathXML) +  getBackupFilePostfix()));
		}
		catch (IOException e)
		{
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.warn(new XIVLogMessage("Main", "Couldn't create a copy to the systems xml file: "+fullPathXML));
		}
    }
    
    /**
     * Loads the given systems file (or its backup) and builds the systems from it.
     * @param fullPathXML
     * @return
     */
    public boolean buildSystemsFromXML(String fullPathXML)
    {
    	// Loads with backup fallback and file-name validation, so a main file that fails to parse
    	// can still be rebuilt from its last good copy.
    	Object loadedXML = getXMLDocument(fullPathXML,true,true);
    	return buildSystemsFromXML(loadedXML,fullPathXML);
    }

    /**
     * Counts consecutive demo folders named 01 to 05 under the demo path and stops at the first
     * missing one. With 01 and 02 present and 03 absent the result is 2, even if 04 exists.
     */
    private int countDemoModeSystems()
    {
    	int sysNum = 0;
    	for (int i=1 ; i<=5 ; i++)
    	{
    		String folderName = "0"+i;
    		File folder = new File(XIVProperties.getDemoP10Path()+Constants.RESOURCE_DELIMITER+folderName);
    		if(!folder.exists())
    			break;
    		sysNum++;
    	}
    	return sysNum;
    }
    /**
     * Build the systems from an XML document.
     * @param xml
     * @return
     */
    public boolean buildSystemsFromXML(Object xml,String fullPathXML)
    {
        // Systems and views are cleared first, so a rebuild replaces the previous state rather
        // than merging into it.
        clear();
        clearViews();
        currentView = null;
        xmlDoc=xml; 
        // With no document, the empty vector still gets a default view and a current view; false
        // tells the caller nothing was loaded.
        if(xmlDoc == null)
        {        	
        	createAndSwitchToDefaultView();
        	return false;
        }
        
        // Backup previous file, only when the main file itself can be parsed
        if (getXMLDocument(fullPathXML, false, true) != null)
            createSystemsFileCopy(getFileName(fullPathXML));

        // Each root system element becomes one SystemConfiguration. Systems that pass validation
        // are also recorded as unused until a view or group refers to them.
        List systems = myParser.getAllRootElements(xmlDoc, SYSTEM);
        
        // Systems start out in this set and leave it as parseAndAddSystems finds them in views or
        // groups. Whatever remains is removed from the vector once the views are read.
        HashSet<SystemConfiguration> unUsedSystemsInViews= new HashSet<SystemConfiguration>(systems.size());

        if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.info(new XIVLogMessage("Main", "Going to build "+systems.size()+" systems"));
        
        int size = systems.size();
		for  (int i = 0; i < size; i++)
		{
			Object system = systems.get(i);
            String systemName = myParser.getElementSonValueAtt(system, "name");
            if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.debug(new XIVLogMessage("Main", "Configuration System no "+i+" is "+systemName));
            SystemConfiguration oneSystem = new SystemConfiguration();

            oneSystem.setMachineName(systemName);

            //Get the machine status
            String status = myParser.getElementSonValueAtt(system, STATUS);
            
            // A missing status means play; any value other than "play" (in any letter case) means
            // paused.
            boolean isPlayStatus = status == null || status.equalsIgnoreCase(PLAY);
            oneSystem.setPlayStatus(isPlayStatus);
            
            List managements = myParser.getAllSonElements(system, "management");
            if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.debug(new XIVLogMessage("Main", "System "+systemName+" has "+managements.size()+" managements"));
            // At most three management elements are read. The port of each is set to a fixed
            // constant, whatever the file holds.
            for (int j = 0; j < Math.min(managements.size(), 3); j++)
            {
                Object management = managements.get(j);
                oneSystem.setMachineIP(j, myParser.getElementSonValueAtt(management, SYS_IP));
                oneSystem.setListenPort(j, Constants.REMOTE_SOCKET_PORT[1]);
            }
            // Integer.parseInt throws on a non-numeric active value, and nothing in this method
            // catches it, so the build stops with that exception.
            oneSystem.setActiveManager(Integer.parseInt(myParser.getElementSonValueAtt(system, "active")));
            oneSystem.setMachineSerial(myParser.getElementSonValueAtt(system, "serial"));
             // The last-known rack count and utilization are optional; when the element exists,
             // both values must be numeric.
             Object lastState = myParser.getFirstChildElement(system, "last");
             if (lastState != null)
             {
	             oneSystem.setLastKnownNoRacks(Integer.parseInt(myParser.getElementSonValueAtt(lastState, "noRacks")));
	             oneSystem.setLastKnownUtilizationPercentage(Integer.parseInt(myParser.getElementSonValueAtt(lastState, "utilizationP")));
            }

            // Proxy IP and port are read only when a proxy element exists, and the port must then
            // be numeric.
            Object useProxy = myParser.getFirstChildElement(system, "proxy");
            if (useProxy != null)
            {
	             oneSystem.setProxyIP(myParser.getElementSonValueAtt(useProxy, SYS_IP));
	             oneSystem.setProxyPort(Integer.parseInt(myParser.getElementSonValueAtt(useProxy, "port")));
            }

            Object targetObj = myParser.getFirstChildElement( system, "targets" );
            if( targetObj != null )
            {
            	List<?> targets = myParser.getAllSonElements( targetObj, "target" );
            	for( Object object : targets )
            	{
            		oneSystem.addTarget( myParser.getElementAttributeValue( object, "value" ) );
            	}
            }
            
             Object visualDataObj = myParser.getFirstChildElement(system, "visualData");
             if (visualDataObj != null)
             {
            	 String layoutIndex = myParser.getElementSonValueAtt(visualDataObj, LAYOUT_INDEX);
            	 if (layoutIndex != null)
            	 {
            		 // An unparseable layout index becomes -1, which the writer treats as no
            		 // position. An absent one leaves the value SystemConfiguration already holds.
            		 int iLayoutIndex=-1;
            		 try
            		 {
            			 iLayoutIndex = Integer.parseInt(layoutIndex);
            		 }catch(Exception e) { }

            		 oneSystem.setLayoutIndex(iLayoutIndex);
            	 }
            	 
            	 String groupId = myParser.getElementSonValueAtt(visualDataObj, GROUP_ID);
            	 oneSystem.setGroupId(groupId);
             }
             
            boolean systemIntegrityOK = false;
            try
            {
            	// Any exception from the check is logged and counts as a failed check.
            	systemIntegrityOK = systemIntegrityOK(oneSystem, size());
            }catch(Exception e) { log.error(e); }
        	
        	// In CLI mode systems are added even when validation fails. Names starting with "~~~"
        	// are never recorded as unused, so the later cleanup never removes them.
        	if (Xcli.CLI_MODE || systemIntegrityOK)
            {
                add(oneSystem);
                if (!systemName.startsWith("~~~"))
                	unUsedSystemsInViews.add(oneSystem);
            } else {
            	if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.info(new XIVLogMessage("Main", "Bad configuration: "+oneSystem.getMachineName() + "," + oneSystem.getMachineIP(0) + "," + oneSystem.getMachineIP(1) + ","+oneSystem.getMachineIP(2) + " ===> Ignore." ));
            }
        }
        
        List<?> xmlViews = myParser.getAllRootElements(xmlDoc, "views");
        // Without a views element, the default view is built from all valid systems and nothing is
        // removed as unused.
        if (xmlViews.size() == 0)
        {
        	createAndSwitchToDefaultView();
        }
        else{
        
	        Object viewsElement = xmlViews.get(0);
	
	        List viewsList = myParser.getAllSonElements(viewsElement,VIEW);
	        if (viewsList!=null)
	        {
	        	for( Object viewElement : viewsList )
	        	{
	        			String viewId = myParser.getElementSonValueAtt(viewElement, VIEW_ID);
	        			
	        			// Older view ids are rewritten to the current default id, so older files
	        			// map onto the same default view id.
	        			viewId = viewId.replace("User View", "View By My Groups");
	        			viewId = viewId.replace("View By Your Groups", "View By My Groups");
	
	        			UserView view =  new UserView(viewId);
	        			
	        			//Scan all systems first
	        			List viewSystems =  myParser.getAllSonElements(viewElement, SYSTEM);
	        			// Systems placed directly in the view are bound before its groups; each
	        			// reference is resolved against the vector built above.
	        			if (viewSystems!=null)
	        			{
		        			parseAndAddSystems(view, viewSystems , unUsedSystemsInViews);
	        			}        			
	        			
	        			List groupsElems = myParser.getAllSonElements(viewElement, GROUP);
	        			if (groupsElems!=null)
	        			{
	        				for( Object groupElem : groupsElems )
	        				{
	        					String groupId= myParser.getElementSonValueAtt(groupElem, GROUP_ID);
	        					
	        					// Groups start with layout index -1, which is replaced only when
	        					// the element carries a layoutIndex; an unparseable value stays
	        					// -1.
	        					SystemGroup group = new SystemGroup(groupId, -1 );
	        					
	        					String layoutIndex = myParser.getElementSonValueAtt(groupElem, LAYOUT_INDEX);
	        					if (layoutIndex != null)
	        					{
	        						
	        						int iLayoutIndex=-1;
	        						try
	        						{
	        							iLayoutIndex = Integer.parseInt(layoutIndex);
	        						}catch(Exception e) { }
	        	
	        			   
	        						group.setLayoutIndex(iLayoutIndex);
	        					}
	        					
			        			List groupSystems =  myParser.getAllSonElements(groupElem, SYSTEM);
			        			if (groupSystems!=null)
			        			{
				        			parseAndAddSystems(group, groupSystems, unUsedSystemsInViews );
			        			}
				        			
				        		view.addGroup(group);		        			
	        				}
	        			}
	        			userViews.add(view);
	        	}	 
	        	
	        	// This runs before extra views are discarded, so a system referenced only in a
	        	// second or later view is still kept in the vector.
	        	removeAll(unUsedSystemsInViews); //remove all unused systems
	        	// Only the first view survives: a file with three views keeps the first and drops
	        	// the other two.
	        	if(userViews.size() > 1)
	        		userViews = userViews.subList(0, 1);//all other views should be removed and replaced by the default view
	        	
	        	if(userViews.isEmpty())
	        	{
	        		createAndSwitchToDefaultView();
	        	}
	        	else{
	        		// Switching sets currentView, refreshes group ids on the systems and
	        		// recomputes porting mode.
	        		switchToDefaultView();
	        	}
	        }
	        else
	        {
	        	createAndSwitchToDefaultView();
	        }
        }
        if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.info(new XIVLogMessage("Main", "After build from xml there are "+size()+" systems."));
        return true;
    }

	/**
	 * Builds a view that is neither stored nor switched to, grouped by the given system property.
	 * For prop "x" it gets id "auto:property:x" and display name "Group By x".
	 */
	public UserView createAutoPropertyView(final String prop)
	{
		return createAutomaticView(AUTO_PROPERTY + prop, "Group By " + prop , createPropertyValueExtractor(prop));
	}
    
	/**
	 * This method iterates over all systems and:
	 * 1) collect sysConfig from the systems
	 * 2) add these sysConfigs to this group
	 * 3) remove all collected sysConfigs from unUsedSystemsInViews collection
	 * @param groupOrView
	 * @param elementSystems
	 * @param unUsedSystemsInViews
	 */
	private void parseAndAddSystems(SystemGroup groupOrView, List elementSystems, HashSet<SystemConfiguration> unUsedSystemsInViews)
	{
		// Tracks what this one call has added, so a system listed twice in the same element is
		// added once. A system can still end up both in a view and in one of its groups.
		Set<SystemConfiguration> alreadyAddedSysConfigs = new HashSet<SystemConfiguration>();
		for( Object systemElem : elementSystems )
		{
			String sysName = myParser.getElementSonValueAtt(systemElem, SYSTEM_NAME);
			
			// References whose names start with "~~~" are skipped. So are references that match no
			// loaded system, such as one rejected by validation.
			if (sysName.startsWith("~~~"))
				continue;
			
			String sysFirstIp = myParser.getElementSonValueAtt(systemElem, SYS_IP);
			// Looks up by first IP first, then by name, as getSystem does.
			SystemConfiguration sysConf = getSystem(sysFirstIp, sysName);
			
			if(sysConf == null )
				continue;

			String sysLayoutIndex = myParser.getElementSonValueAtt(systemElem, LAYOUT_INDEX);					
									
			if(sysLayoutIndex != null)
			{	 
				int iLayoutIndex=-1;
				try
				{
					iLayoutIndex = Integer.parseInt(sysLayoutIndex);
				}catch(Exception e) { }
	
				// The layout index is set on the shared SystemConfiguration, so when the same
				// system is referenced again later, its last layoutIndex wins.
				sysConf.setLayoutIndex(iLayoutIndex);
			}
			
			if (!alreadyAddedSysConfigs.contains(sysConf))
			{
				groupOrView.addSysConfig(sysConf);
				alreadyAddedSysConfigs.add(sysConf);
			}
		}
		// Everything referenced here stops being unused, so it survives the cleanup in
		// buildSystemsFromXML.
		unUsedSystemsInViews.removeAll(alreadyAddedSysConfigs);			
	}
	
	
    
    /**
     * Linear search by exact view id; returns null when none matches.
     */
    private UserView findViewById(String lastUserView)
    {
		for(UserView userView : userViews)
    	{
    		if (userView.getViewId().equals(lastUserView))
    		{
    			return userView;
    		}
    	}    	
    	return null;    	
    }

	/**
	 * id becomes the view id, name becomes the display name, and grouping comes from the
	 * extractor.
	 */
	public UserView createAutomaticView(String id,String name, SystemValueExtractor sysValExtractor)
    {    	
    	UserView userView = new UserView( id, sysValExtractor);
    	
    	userView.setDisplayName(name);
    	      	
    	return userView;
    }

    public UserView createAutomaticViewByVersion()
    {
    	return createAutomaticView( "auto:version", "Group By Version", createVersionValueExtractor());
    }

    public UserView createAutomaticViewByState()
    {
    	return createAutomaticView( "auto:status", "Group By Status", createStatusValueExtractor());
    }
    
	private SystemValueExtractor createVersionValueExtractor()
	{
		return new SystemValueExtractor ()
	    {
	    	@Override
	        public Object getValue(SystemState system)
	        {
	    		// A version of "0" is grouped under "All Unavailable"; any other value, null
	    		// included, is returned unchanged.
	    		String systemVersion = system.getSystemVersion();
	            
	    		if ("0".equals(systemVersion))
	    		{
	    			return "All Unavailable";
	    		}
	    		
	    		return systemVersion;
	        }
	    };
	}

	private SystemValueExtractor createStatusValueExtractor()
	{
		return new SystemValueExtractor ()
	    {
	    	@Override
	        public Object getValue(SystemState system)
	        {
	            // Maps the status bar's main and second colour codes to a group label, checked in
	            // order. A pair that no branch matches keeps the bar's own text: mainColor 3 with
	            // secondColor 1 returns the text unchanged.
	            int mainColor = system.getSystemStatusBar().getMainColor();
	            int secondColor = system.getSystemStatusBar().getSecondColor();
	            String text = system.getSystemStatusBar().getText();
	            
	            String result = text; 
	            if (mainColor == 4)
	                result = "Data Unavailable";
	            else
		            if (mainColor == 3 && secondColor == -1)
		    			result = "Non Redundant";
		    		else
		    			if (mainColor == 3 && secondColor == 2)
		    				result = "No Spare - Rebuilding";
		    			else if (mainColor == 2 && secondColor == -1)
		    				result = "No Spare";
		    			else if (mainColor == 2 && secondColor == 1)
		    				result = "Rebuilding";
		    			else if (mainColor == 1)
		    				result = "Full Redundancy";
	    				else if (mainColor == 5 && secondColor == 1)
	    					result = "Redistributing";
		    			else if (mainColor == 0)
	    			{
	    				// With main colour 0 the label depends on the text. An authentication
	    				// error text gives "Authentication Failure", "Suspended" gives "Monitoring
	    				// Suspended", and anything else gives "All Unavailable".
	    				if (ViewUtils.contains(Constants.AUTHENTICATION_ERRORS, text))
	    				{
	    					result = "Authentication Failure";
	    				}
	    				else if ("Suspended".equals(text))
	    				{
	    					result = "Monitoring Suspended";
	    				}
	    				else
	    				{	    					
	    					result = "All Unavailable";
	    				}
	    			}
	    			
	            
	            return result;
	        }
	    };
	}

	private SystemValueExtractor createPropertyValueExtractor(final String property)
	{
		return new SystemValueExtractor ()
	    {
	    	@Override
	        public Object getValue(SystemState system)
	        {
	            // The grouping value is the system's own value for the property captured when this
	            // extractor was made.
	            return system.getSystemProperty(property);
	        }
	    };
	}
    
    private void createAndSwitchToDefaultView()
    {
		// Builds the default view from every system whose name does not start with "~~~". Up to 8
		// systems go straight into the view. Beyond that, 7 stay in the view and the rest go into
		// one group, so the view shows 7 systems plus 1 group. With 10 systems, indices 0 to 6
		// stay in the view and 7 to 9 go to "Auto-Created-Group".
		UserView groupsView = new UserView("View By My Groups");
		
		addView(groupsView);
		
		SystemGroup group = null;
		List<SystemConfiguration> sysConfs = getValidSysConfs();
		if( sysConfs.size() <= MAX_SYSTEMS_PER_SCREEN ){
			groupsView.addAllSysConfigs(sysConfs);
		}
		else{
			List<SystemConfiguration> viewSysConfs = sysConfs.subList(0, MAX_SYSTEMS_PER_SCREEN - 1);
			
			groupsView.addAllSysConfigs(viewSysConfs);
			
			List<SystemConfiguration> groupSysConfs = sysConfs.subList(MAX_SYSTEMS_PER_SCREEN - 1, sysConfs.size());
			
			group = new SystemGroup("Auto-Created-Group", -1);
			
			group.addAllSysConfigs(groupSysConfs);
			
			groupsView.addGroup(group);
			
			// Marks that the porting tip should be shown, because systems were placed in a group
			// automatically.
			shouldShowPortingTip = true;
		}
		
		// Every caller in this class runs this with userViews empty, so the new view lands at
		// index 0 and is the default view.
		switchToView(groupsView);
		
    }
    
    private List<SystemConfiguration> getValidSysConfs()
    {
    	// Keeps vector order, which decides which systems stay in the view and which go to the
    	// auto-created group.
    	ArrayList<SystemConfiguration> list = new ArrayList<SystemConfiguration>();
    	
    	for( int sysConfIndex = 0; sysConfIndex < size(); sysConfIndex++)
    	{
    		SystemConfiguration sysConf = get(sysConfIndex);
    		
    		if( !sysConf.getMachineName().startsWith("~~~") )
    		{
    			list.add( sysConf);
    		}
    	}
    	
		return list;
	}

	private void addView(UserView groupsView)
	{
		userViews.add(groupsView);
	}

	private void clearViews()
	{
		userViews.clear();
	}

	/**
	 * Moves within the default view, not the current one.
	 */
	public void moveSystemToGroup( SystemConfiguration system, String groupId)
    {
    	moveSystemToGroup( system, getDefaultUserView(), groupId);
    }
    
    public boolean tryToMoveSystemToGroup( SystemConfiguration system, String groupId)
    {
		// A full group (exactly MAX_SYSTEMS_IN_GROUP systems) needs the user's confirmation, and
		// declining returns false with nothing changed. The group id must then exist in the
		// default view. A null id skips the check and moves the system into the view itself.
		if( groupId != null && getDefaultUserView().getGroup(groupId).getSysConfigsCount() == XIVSystems.MAX_SYSTEMS_IN_GROUP)
		{
	    	boolean toContinue = MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("ADD_SYSTEM_TO_GROUP_MAX"),"Groups Management" );

	    	if( !toContinue ){
	    		return false;
	    	}
		}

		moveSystemToGroup( system, getDefaultUserView(), groupId);
		
		return true;
    }
    
    /**
     * This method is the core logic of moving a system from one group to another.
     * After its execution, system and attached groups are synchronized.
     * 
     * @param sysConf System to move.
     * @param targetGroupId ID of the group to move the system to. Can be null.
     */
    public void moveSystemToGroup( SystemConfiguration sysConf, UserView view, String targetGroupId)
    {
    	// A view is required because both the source group and the target group are looked up in
    	// it.
    	if ( view == null ){
    		throw new IllegalArgumentException("A specific view must be specified. view canot be null");
    	}
    	
    	SystemGroup group = view.findGroupOfSysConf(sysConf);
    	
    	// An unknown target id returns without moving or storing anything, even though the source
    	// group was already found.
    	if ( targetGroupId != null && view.getGroup(targetGroupId) == null)
    	{
    		return;
    	}
    	
    	// Removal comes before adding. When findGroupOfSysConf found no group, nothing is removed.
    	removeSysConfFromGroup(sysConf, view, group);
    	
    	addSysConfToGroupOrView(sysConf, view, targetGroupId);
    	
		// Group ids on the systems are refreshed only when the edited view is the current one; the
		// file is written in every case.
		if (view.equals(currentView))
			updateSysConfsGroupIds();
    	
    	storeSystems();
    }

	private void addSysConfToGroupOrView(SystemConfiguration sysConf, UserView view, String targetGroupId)
	{
		// A null target id places the system directly in the view. Otherwise it joins the named
		// group, and a group missing at this point is skipped without error.
		if( targetGroupId != null){
			addSysConfToGroup(sysConf, view, targetGroupId);
		}
		else{
			view.addSysConfig(sysConf);
		}
	}

	private void addSysConfToGroup(SystemConfiguration sysConf, UserView view, String targetGroupId)
	{
		 SystemGroup targetGroup = view.getGroup( targetGroupId);
		 
		 if( targetGroup != null){
			 targetGroup.addSysConfig(sysConf);
		 }
	}

	private void removeSysConfFromGroup(SystemConfiguration sysConf, UserView view, SystemGroup group)
	{
		if(group != null){
			group.removeSysConfig(sysConf);
		}
	}
    
    public SystemGroup getGroup(String groupId)
    {
    	// Looks in the current view, unlike addGroup, which uses the default view.
    	return getCurrentView().getGroup(groupId);
    }
    
	public SystemGroup addGroup(SystemGroup group)
    {
    	return addGroup(getDefaultUserView(),group);
    }
		
	public SystemGroup addGroup(UserView view, SystemGroup group)
	{
		// The group is added to the view, the file is rewritten, and the same group object is
		// returned.
		view.addGroup(group);
		storeSystems();
		return group;
	}
  
	public boolean deleteGroup(SystemGroup group)
	{
		return deleteGroup(getCurrentView(),group);
	}
	
    public boolean deleteGroup(UserView view, SystemGroup group)
    {
    	// The file is rewritten even when nothing was removed; the result tells whether the group
    	// was found.
    	boolean removed = view.removeGroup(group);

    	storeSystems();

    	return removed;
    }
    
    public boolean deleteGroupByGroupId(String groupId)
    {
    	// The id is looked up in the current view; the file is rewritten whether or not a group
    	// was removed.
    	boolean removed = getCurrentView().removeGroupByGroupId(groupId);
    
    	storeSystems();
    	
    	return removed;
    }
    
    public Set<String> getGroupsIds()
    {    
		return getGroupsIds( getCurrentView(), null );
    }
    
    public Set<String> getGroupsIds( GenericFilter<SystemGroup> filter )
    {    
		return getGroupsIds( getCurrentView(), filter );
    }
    
    public Set<String> getGroupsIds( UserView view, GenericFilter<SystemGroup> filter )
    {    
    	// A null filter includes every group. Ids go into a set, so groups sharing an id count
    	// once.
    	List<SystemGroup> groups = view.getGroups();
    	
    	Set<String> groupIds = new HashSet<String>();
    	
    	for( SystemGroup group : groups )
    	{
    		if( filter == null || filter.include(group)  )
    		{
    			groupIds.add( group.getGroupId() );
    		}
    	}
    	
    	return groupIds;
    }
    
	/**
	 * This method loads the systems XML document from a file.
	 * @param fullPathXML The name of the file to load. If it can't be loaded and
	 *             loadBackup is set, fall back on its backup file.
	 * @return
	 */
	public Object getXMLDocument(String fullPathXML, boolean loadBackup, boolean validateFileName)
	{
		Object loadedXML=null;
		
		String fileName;

		// With validateFileName set, the base systems names get ".xml" through getFileName;
		// otherwise the path is used exactly as given.
		if (validateFileName)
			fileName = getFileName(fullPathXML);
		else
			fileName = fullPathXML;
		
		if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.info(new XIVLogMessage("Main", "Going to build systems from XML file: " + fileName));
		try
		{
			// Load errors are logged, not thrown, so a failed load shows up as a null result.
			loadedXML = myParser.getXMLDoc(fileName,true);
		}
		catch (Exception e)
		{
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.error(new XIVLogMessage("Main", "Couldn't load systems file: " + fileName + ". Error: " + e.getMessage()));
		}
		
		// The ".lastGood.xml" copy is tried only when the main file failed to load and loadBackup
		// is set.
		if (loadedXML == null && loadBackup)
		{
			// If couldn't parse main file, try backup systems file
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.info(new XIVLogMessage("Main", "Going to build systems from backup XML file: "+fileName+   getBackupFilePostfix()));
			
			try
			{
				loadedXML = myParser.getXMLDoc(fileName + getBackupFilePostfix(),false);
			}
			catch (Exception e)
			{
				if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.error(new XIVLogMessage("Main", "Couldn't load backup systems file: "+fileName+  getBackupFilePostfix() +". Error: " + e.getMessage()));
			}
		}
		
		return loadedXML;
	}
	
	/**
	 * This method builds a Vector of systems from a String array of properties. 
	 * @param configurations An array of strings that includes information to build systems from.
	 */
	public void buildSystemsFromProperties(String[] configurations)
	{
	    // Clears the systems vector only; views are left as they were.
	    setSize(0);
	    if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.info(new XIVLogMessage("Main", "Going to build "+configurations.length+" systems from properties."));
	    for (int i = 0; i < configurations.length; i++)
	    {
	        if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.debug(new XIVLogMessage("Main", "Configuration System no "+i+" is "+configurations[i]));
	        SystemConfiguration oneSystem = new SystemConfiguration();
            String[] systemVariables = configurations[i].split(",");
	        oneSystem.setMachineName(systemVariables[0]);
            for (int j = 0; j < Math.min(3,systemVariables.length - 1); j++)
            {
                oneSystem.setMachineIP(j,systemVariables[j+1]);
            }
            if (systemVariables.length == 5)
            	oneSystem.setActiveManager(Integer.parseInt(systemVariables[4]));
            
            // Unlike the XML path, there is no exception handling or CLI bypass: an invalid entry
            // is logged and skipped.
            if (systemIntegrityOK(oneSystem,size()))
            {
                add(oneSystem);
            } else {
            	if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.info(new XIVLogMessage("Main", "Bad configuration: "+oneSystem.getMachineName() + "," + oneSystem.getMachineIP(0) + "," + oneSystem.getMachineIP(1) + ","+oneSystem.getMachineIP(2) + " ===> Ignore."));
            }
	     }
	    if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.info(new XIVLogMessage("Main", "After build from properties there are "+size()+" systems."));
	}

	/**
	 * A method for removing the ~~~ signs from the system's name.
	 * @param systemName
	 * @return
	 */
	public String removeTildas(String systemName)
	{
		// Strips the markers only when the name both starts and ends with "~~~": "~~~abc~~~" gives
		// "abc", while "~~~abc" stays unchanged.
		if (systemName.startsWith("~~~") && systemName.endsWith("~~~"))
			return systemName.substring("~~~".length(), systemName.length()-"~~~".length());
		else
			return systemName;
	}

	/**
	 * For debug pusposes, this method prints out all the systems in a table
	 * format, so the name and IP addresses are shown.
	 */
	public void printSystems()
	{		
		// First - iterate over all systems to figure out the longest name:
        int nameColumnWidth = 8; // Length of string "System" plus two spaces
        // The column width is the longest name without markers plus two, never below 8. A longest
        // name of 9 characters makes it 11.
        for (int i = 0; i < size(); i++)
        {
            SystemConfiguration oneSystem = getSystem(i);
            if (removeTildas(oneSystem.getMachineName()).length() + 2 > nameColumnWidth)
                nameColumnWidth = removeTildas(oneSystem.getMachineName()).length() + 2;
        }
        
        // Then - print the "System  Managements IPs" header
        System.out.println(StorageUtil.addFollowingChar("System", nameColumnWidth, " ") + "Managements IPs");
        
        // Finally - print out all the "Name_of_system   x.x.x.x, y.y.y.y" lines
        for (int i = 0; i < size(); i++)
		{
			SystemConfiguration oneSystem = getSystem(i);
			String systems = "";
			for (int j = 0; j < 3; j++) 
			{
					String machineIP = oneSystem.getMachineIP(j);
				if (machineIP.length() > 0)
					systems += machineIP + ", ";
			}
			if (systems.length() > 0)
				systems = systems.substring(0, systems.length()-2);
            System.out.println(StorageUtil.addFollowingChar(removeTildas(oneSystem.getMachineName()), nameColumnWidth, " ") + systems);
		}
	}

	public boolean updateSystemActiveManager(String systemName, int activeManager)
	{
		// The system is found by name only (null IP), so the name must belong to a loaded system.
		// The file is not written in JWS mode, and true is returned whenever no exception occurs.
		getSystem(null, systemName).setActiveManager(activeManager);	
        if (!JwsResourcesUtil.isJWSmode())
            storeSystems();
        return true;
	}
    
    public void addSystem(SystemConfiguration oneSystem,int index)
    {
    	addSystem(oneSystem,getDefaultUserView(),index);
    }
    
	public void addSystem(SystemConfiguration oneSystem,SystemGroup groupOrView,int index)
	{
    	// index -1 appends; any other value inserts at that position and shifts later systems.
    	if (index == -1)
    		add(oneSystem);
    	else
    		add(index, oneSystem);
    	
    	// Also binds the system to the given group or view, so it has a place when the views are
    	// stored.
    	groupOrView.addSysConfig(oneSystem);
        if (!JwsResourcesUtil.isJWSmode())
            storeSystems();
	}

    /**
	 * This method takes the given information and adds a new system to Systems vector.
	 * @param machine Name of the machine to add.
	 * @param managementIPs The IP address of the machine to add.
	 *
	 * @param fileName
	 * @return true if added system, false if failed.
	 */
	public boolean addSystem(String machine, Vector managementIPs, String proxyIP, String fileName)
    {
        // The first IP is the lookup key; for names starting with "~~~" it is dropped, so the
        // lookup matches by name only.
        String firstIp = (String) (managementIPs != null && managementIPs.size() > 0 ? managementIPs.get(0) : null) ;

        if (machine != null && machine.startsWith("~~~"))
        {
        	firstIp = null;
        }

        SystemConfiguration oneSystem = getSystem(firstIp, machine);
		// An existing match by IP or name means nothing is added and false is returned.
		if (oneSystem != null) return false;

		oneSystem = new SystemConfiguration();
        oneSystem.setMachineName(machine);
        // managementIPs must be non-null here, and every IP in it is set. The new system is added
        // to the vector only, not to a view or group.
        for (int i = 0; i < managementIPs.size(); i++)
        {
            oneSystem.setMachineIP(i, (String) managementIPs.get(i));
        }
        oneSystem.setProxyIP(proxyIP);
        add(oneSystem);
        if (!JwsResourcesUtil.isJWSmode())
            storeSystems(fileName);
        return true;
	}

	/**
	 * This method removes the given machine from the systems Vector.
	 * @param machine Name of the machine to remove.
	 * @param firstIP
	 *
	 * @param fileName
	 * @return
	 */
	public boolean deleteSystem(String firstIP, String machine, String fileName)
	{
		// Returns false when no system matches by first IP or name.
		int systemIndex = getSystemIndex(firstIP, machine);
		if (systemIndex < 0) {
			return false;
		}
		return deleteSystem(systemIndex, fileName);
	}
	
	/**
	 * This method removes a system at the specified index from the systems Vector
	 * @param systemIndex the index of the system to remove
	 * @return
	 */
	public boolean deleteSystem(int systemIndex)
	{
		return deleteSystem(systemIndex, null);
	}
	
	/**
	 * This method removes a system at the specified index from the systems Vector.
	 * @param index the index of the system to remove
	 * @param fileName
	 * @return
	 */
	public boolean deleteSystem(int index, String fileName)
	{
		// An index out of range throws here, before any view or the vector is changed.
		SystemConfiguration sysConf = get(index);

        // removeSysConfig is called on every view before the system leaves the vector.
        for( UserView view : userViews)
        {
        	view.removeSysConfig(sysConf);
        }

        remove(index);
		if (!JwsResourcesUtil.isJWSmode())
			storeSystems(fileName);
		return true;
	}

    /**
     * This method stores the systems into the XML file with the default file name.
     */
    public synchronized void storeSystems()
    {
    	// null selects the default systems file path.
    	storeSystems(null);
    }
    
    /**
     * Stores the systems into the given file, or into the default systems file when null.
     * @param fullFileName
     */
    public synchronized void storeSystems(String fullFileName)
    {
    	if ( fullFileName == null )
    	{
    		// The default target is the systems directory joined with the current systems file
    		// name from SystemsManager.
    		storeSystemsToXML(XIVProperties.getInstance().getSystemsPath() + SystemsManager.getInstance().getSystemFile());
    	}
    	else 
        {
            storeSystemsToXML(fullFileName);
        }
    }
    
    public void renameSystemGroup( String oldName, String newName)
    {
    	renameSystemGroup(getCurrentView(), oldName, newName);
    }
    
    public synchronized void renameSystemGroup( UserView view, String oldName, String newName)
    {
    	SystemGroup group = getCurrentView().getGroup( oldName);
    	group.setGroupId( newName );
    	
    	// Systems' group ids are refreshed only when the view is the current one; the file is
    	// always rewritten.
    	if (view.equals(currentView))
    		group.updateSysConfGroupIds();
    	
    	storeSystems();
    }
    
    /**
     * Stores the current list of XCLI systems into an XML file.
     * @param fullPathXML
     */
    public synchronized void storeSystemsToXML(String fullPathXML)
    {
        if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.info(new XIVLogMessage("Main", "Going to store systems to XML file: "  + getFileName(fullPathXML)));
        // Builds the whole file in memory and writes it with one saveFile call at the end, so an
        // exception while building leaves the old file as it was.
        StringBuffer xmlContent = new StringBuffer();
        xmlContent.append("<systems>\n");
        
        // Counts systems whose names do not contain "~~~", to compare with how many places the
        // default view gives them.
        int viewableSystems=0;
        for (int i = 0; i < size(); i++)
        {
            SystemConfiguration oneSystem = getSystem(i);
            xmlContent.append("<system>");
			// Names, IPs and targets are inserted with XML escaping, so the saved file stays
			// well-formed.
			xmlContent.append("<name value=\"" + StorageUtil.convertStringToSupportXMLSpecialChars(oneSystem.getMachineName()) + "\"/>");
			if (!oneSystem.getMachineName().contains("~~~"))
				viewableSystems++;
			
			xmlContent.append("<status value=\"" + (oneSystem.isPlayStatus() ? PLAY : PAUSE) + "\"/>");
			

			// Management ids are written 1-based, so the first IP goes under id="1".
			for (int j = 0; j < oneSystem.getMachineIPsCount(); j++)
            {
                xmlContent.append("<management id=\"" + (j + 1) + "\">");
				xmlContent.append("<ip value=\"" + StorageUtil.convertStringToSupportXMLSpecialChars(oneSystem.getMachineIP(j)) + "\"/>");
                xmlContent.append("<port value=\"" + oneSystem.getListenPort(j) + "\"/>");
                xmlContent.append("</management>");
            }
			
			xmlContent.append("<active value=\"" + oneSystem.getActiveManager() + "\"/>");
			xmlContent.append("<serial value=\"" + oneSystem.getMachineSerial() + "\"/>");
			xmlContent.append("<last>");
			xmlContent.append("<noRacks value=\"" + oneSystem.getLastKnownNoRacks() + "\"/>");
            xmlContent.append("<utilizationP value=\"" + oneSystem.getLastKnownUtilizationPercentage() + "\"/>");
			xmlContent.append("</last>");
			
            String proxy = oneSystem.getProxyIP();
            // The proxy block is written only for a non-empty proxy IP, and getProxyIP must return
            // non-null.
            if (proxy.length() > 0)
            {
            	
                xmlContent.append("<proxy>");
	            xmlContent.append("<ip value=\"" + StorageUtil.convertStringToSupportXMLSpecialChars(oneSystem.getProxyIP()) + "\"/>");
	            xmlContent.append("<port value=\"" + oneSystem.getProxyPort() + "\"/>");
	            xmlContent.append("</proxy>");
            }
            
            List<String> targets = oneSystem.getTargets();
            if( targets != null && targets.size() > 0 )
            {
            	xmlContent.append("<targets>");
            
	            for(String target : targets)
	            {
	            	xmlContent.append("<target value=\"" + StorageUtil.convertStringToSupportXMLSpecialChars(target) + "\"/>");
	            }
	            xmlContent.append("</targets>");
            }
            
            // visualData is written only for a placed system (layout index not -1) and holds just
            // the layout index; group membership is written under views instead.
            if (oneSystem.getLayoutIndex() != -1)
            {
                xmlContent.append("<visualData>");
                
                if (oneSystem.getLayoutIndex() != -1)
                	xmlContent.append("<layoutIndex value=\"" + Integer.toString(oneSystem.getLayoutIndex()) + "\"/>");
                
                xmlContent.append("</visualData>");        	
            }
            
            xmlContent.append("</system>\n");
        }
        
		xmlContent.append("<views>\n");
        
        // Only the default view is stored
		UserView userView = getDefaultUserView();
		    
        // Only the default view is written: its own systems first, then each group with its
        // systems.
        xmlContent.append("<view>");
		xmlContent.append("<viewId value=\"" + userView.getViewId() + "\"/>\n");

		List<SystemConfiguration> viewSysConfs = userView.getSysConfigs();	
		appendSystemsWithNoDuplicates(xmlContent, viewSysConfs, "  ");
        // Counts the list sizes as they are, before appendSystem filters out duplicates and "~~~"
        // names, so this total and viewableSystems may differ. A difference is logged as a
        // warning, and the file is still saved.
        int systemsWithLocation = viewSysConfs.size();
		List<SystemGroup> groups = userView.getGroups();
		for( SystemGroup sysGroup: groups )
		{
			
			xmlContent.append( "\n  <group>");
        	xmlContent.append("<groupId value=\"" + sysGroup.getGroupId() + "\"/>\n");
        	
        	if (sysGroup.getLayoutIndex() != -1)
        	{
        		xmlContent.append("<layoutIndex value=\"" + sysGroup.getLayoutIndex() + "\"/>\n");
        	}

		    List<SystemConfiguration> sysConfigs = sysGroup.getSysConfigs();
        	systemsWithLocation += sysConfigs.size();
        	appendSystemsWithNoDuplicates(xmlContent, sysConfigs, "    ");

        	xmlContent.append( "  </group>\n");
        	
		}
		
      	xmlContent.append("</view>\n");
		
        xmlContent.append("</views>\n");
        
        xmlContent.append("</systems>");
        
        try
        {
	        if(systemsWithLocation != viewableSystems)
	        {
	        	log.warn(new XIVLogMessage("Main", "Error: "+ viewableSystems +" systems were added but only "+systemsWithLocation+" have groups."));

	        	ViewUtils.createStackTraceString();

	        }
        }
        catch(Exception e) { log.warn(new XIVLogMessage("Main", "Error dumping bad systems/groups state")); }
	    
        // getFileName adds ".xml" to the base names, giving the same name the loader and the
        // backup copy use.
        FileUtil.saveFile(getFileName(fullPathXML), xmlContent.toString(), false);
    }
    
	private void appendSystemsWithNoDuplicates(StringBuffer xmlContent,List<SystemConfiguration> viewSysConfs, String indent){
	
		// Duplicates inside one list are written once; a system in both the view and a group is
		// written in both places.
		Set<SystemConfiguration> writtenSysConfigs = new HashSet<SystemConfiguration>();
		
		for( SystemConfiguration systemConfiguration : viewSysConfs )
		{
			if(!writtenSysConfigs.contains(systemConfiguration))
			{
				appendSystem( xmlContent, systemConfiguration, indent );
				writtenSysConfigs.add(systemConfiguration);
			}
		}
	}

	private void appendSystem(StringBuffer xmlContent, SystemConfiguration systemConfiguration, String indent) 
	{
		// Systems whose names start with "~~~" are left out of view data, just as the reader skips
		// such references.
		if( systemConfiguration.getMachineName().startsWith("~~~") )
		{
			return;
		}
		
		// Only the name and first IP are written for a reference; the loader resolves them back to
		// the full system through getSystem.
		xmlContent.append( indent + "<" + SYSTEM + ">");
		xmlContent.append( indent + "<" + SYSTEM_NAME + " value=\"" + StorageUtil.convertStringToSupportXMLSpecialChars(systemConfiguration.getMachineName()) + "\" />");
		xmlContent.append( indent + "<" + SYS_IP + " value=\"" + StorageUtil.convertStringToSupportXMLSpecialChars(systemConfiguration.getFirstIP()) + "\" />");
		xmlContent.append( indent + "</" + SYSTEM + ">\n");
	}

    public void switchToDefaultView()
    {    	
    	// Index 0 is the default view; this throws when no view exists.
    	switchToView(userViews.get(0));
    }
    
    public void switchToView(UserView view)
    {
    	// The group-added tip is shown once, when the default view is chosen, and then the flag is
    	// cleared.
    	if (shouldShowAutoCreateGroupTip && getDefaultUserView().equals(view))
    	{
			TipsManager.getInstance().showTipMessage(TipsManager.TIPS.SYSTEMS_GROUP_ADDED);	
			shouldShowAutoCreateGroupTip = false;
    	}

    	// Any view whose display name is "View By My Groups" is replaced by the default view
    	// instance, so that one object is used.
    	if (view.getDisplayName().equals("View By My Groups")) view = getDefaultUserView();

    	currentView = view;
    	// currentView is set before the refresh, because updateSysConfsGroupIds reads
    	// getCurrentView.
    	updateSysConfsGroupIds();
    	updatePortingMode();
    }

	private void updateSysConfsGroupIds()
	{
		getCurrentView().updateSysConfGroupIds();
	}
    
    public UserView getCurrentView()
    {
    	return currentView;
    }
    
    
	/**
	 * Whenever used, get system by first ip and if the system was not found by name.  
	 * @param firstIp
	 * @param systemName
	 * @return
	 */
	public SystemConfiguration getSystem(String firstIp, String systemName)
    {
		// IP search comes first. A system whose name starts with "~~~" matches by IP only when the
		// searched name also starts with "~~~".
		if (firstIp != null)
		{
			for (int i = 0; i < size(); i++)
			{
				SystemConfiguration oneSystem = getSystem(i);
				
				boolean hasXCLIPrefix = systemName != null && systemName.startsWith("~~~");
				if (firstIp.equals(oneSystem.getFirstIP()) && (!oneSystem.getMachineName().startsWith("~~~") || hasXCLIPrefix))
				{
					return oneSystem;
				}
			}
		}
		
		// With no IP given, or no IP match, the search falls back to the name; null means neither
		// matched.
		if( systemName != null ){
	        // Also look for the name wrapped in '~~~'
	        for (int j = 0; j < 2; j++)
	        {
				// The inner loop does the actual name match; the outer loop only re-runs it after
				// wrapping the name in "~~~". The first pass matches the plain name and the second
				// matches "~~~name~~~".
				for (int i = 0; i < size(); i++)
				{
					SystemConfiguration oneSystem = getSystem(i);
					if (oneSystem.getMachineName().equals(systemName))
					{
						return oneSystem;
					}
				}
	            
	            systemName = "~~~" + systemName + "~~~";
	        }
		}
		return null;
    }
    
    /**
	 * Return a system from the systems list (Vector).
	 * @param index Index of the system to get.
	 * 
	 */
	public SystemConfiguration getSystem(int index)
	{
		return get(index);
	}
	
	/**
	 * The following method finds the index of a system in the systems Vector.
	 * The systems are identified by unique names and IPs numbers.
	 * @param firstIp
	 * @param systemName
	 * @return The index.
	 */
	public int getSystemIndex(String firstIp, String systemName)
	{
		// Unlike getSystem, the IP search here does not skip "~~~" names and the name search has
		// no "~~~" variant; -1 means no match.
		if (firstIp != null)
		{
			for (int i = 0; i < size(); i++)
			{
				SystemConfiguration oneSystem = getSystem(i);
				if (firstIp.equals(oneSystem.getFirstIP()) )
					return i;
			}
		}
		for (int i = 0; i < size(); i++)
		{
			SystemConfiguration oneSystem = getSystem(i);
			if (oneSystem.getMachineName().equals(systemName))
				return i;
		}
		return -1;
	}
	
	public SystemConfiguration getCurrentSystem()
	{
		// The "machine" property holds the current system's first IP; a value starting with "~~~"
		// is treated as no match.
		String currentSystemFirstIp = XIVProperties.getInstance().getProperty("machine");
		SystemConfiguration oneSystem = currentSystemFirstIp.startsWith("~~~") ? null : getSystem(currentSystemFirstIp, null); 
		
		// Falls back to the first system whose name does not start with "~~~" and stores its first
		// IP through XIVProperties. Returns null when every system has such a name or the vector
		// is empty.
		if (oneSystem == null && size() > 0)
		{
			//Clear pointer to systems that no longer exists
			for (int i = 0; i < size(); i++)
			{
				oneSystem = getSystem(i);
				
				if( !oneSystem.getMachineName().startsWith("~~~") ){
					XIVProperties.getInstance().store(oneSystem.getFirstIP());
					return oneSystem;
				}
				else{
					oneSystem = null;
				}
			}
		}
		return oneSystem;
	}
	
	/**
	 * Checks whether the given system is the current system, comparing by machine name.  
	 * @param systemToCheck
	 * @return
	 */
	public boolean isCurrentSystem(SystemConfiguration systemToCheck)
	{
		SystemConfiguration currentSystem = getCurrentSystem();
		
		if ( currentSystem == null ){
			return false;
		}
		
		// Compared by machine name, so the argument must be non-null.
		return currentSystem.getMachineName().equals(systemToCheck.getMachineName());
	}

	/** 
	 * returns whether the default view holds more elements than it allows
	 * @return
	 */
	public boolean isPortingMode()
	{
		return portingMode;
	}

	public void updatePortingMode()
	{
		UserView userView = getDefaultUserView();
		
		// 2 groups plus 7 systems against a maximum of 8 elements gives 9 > 8, so porting mode is
		// on.
		portingMode = userView.getGroupCount() + userView.getSysConfigsCount() > userView.getMaxAllowedElements() ? true : false;
	}
	
	public List<SystemConfiguration> collectGroupSysConfigs( String groupId )
	{
		SystemGroup group = getCurrentView().getGroup( groupId);
		if( group == null)
		{
			// A missing group gives a new empty list instead of null.
			return new ArrayList<SystemConfiguration>();
		}
		
		return group.getSysConfigs();
	}

	public Map<String, String> collectGroupSysNames(String groupId)
	{
		// The group must exist in the current view.
		return getCurrentView().getGroup(groupId).collectSysNames();
	}

	public boolean shouldShouldShowPortingTip()
	{
		return shouldShowPortingTip ;
	}
	
	public void resetPortingTip()
	{
		shouldShowPortingTip = false;
		// Besides clearing the flag, marks the general show-tips tip as available through
		// TipsManager.
		TipsManager.getInstance().getUserTips().setIsTipAvailable(TipsManager.TIPS.SHOW_TIPS, true, true);
	}
}
