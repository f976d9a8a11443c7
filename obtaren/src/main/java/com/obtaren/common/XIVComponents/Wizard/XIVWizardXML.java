/*
 * Loads a wizard definition XML file, given by name without the .xml extension, from the wizards
 * resource folder. In Java Web Start mode it is read as a resource stream; otherwise it is read
 * from a file under the user directory. The constructor parses the file once and keeps the wizard
 * name and the list of step elements. The step getters read child values from that list by index.
 * Load errors are logged, not thrown.
 */
package com.obtaren.common.XIVComponents.Wizard;

import com.obtaren.common.Constants;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.common.xml.XMLParser;
import com.obtaren.common.xml.XMLParserFactory;

import java.util.List;

import org.apache.log4j.Logger;

public class XIVWizardXML {
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(XIVWizardXML.class);
	
	private static final String wizardsRelativePath = "wizards" + Constants.RESOURCE_DELIMITER;
	/**
	 * A relative resource path in Web Start mode, and an absolute path under USER_DIR otherwise.
	 */
	public static final String wizardsPath = JwsResourcesUtil.isJWSmode()
			? wizardsRelativePath
			: Constants.USER_DIR + Constants.RESOURCE_DELIMITER + wizardsRelativePath;
	
	/**
	 * One parser instance is shared by all instances of this class.
	 */
	public static final XMLParser myParser = XMLParserFactory.getXMLParser(1);
	private Object xmlDoc = null;
	
//	    --- xml format is:---
//	    <root>
//	     <name value="vname"/>
//	     <step>
//	      <short_name value="x"/>
//	      <long_name value="x"/>
//	      <description value="x"/>
//	     </step>
//	     <step>
//	       .
//	       .
//	     </step>
//	    </root>
	
	private String wizardName = "";
	private List wizardSteps = null;
	
	public XIVWizardXML(String fileName)
	{
		log.debug("Going to load wizard XML file: " + wizardsPath + fileName);
		try
		{
			String wizardXMLPath = wizardsPath+fileName + ".xml";
			
			if(JwsResourcesUtil.isJWSmode())
			{
				xmlDoc = myParser.getXMLDoc(JwsResourcesUtil.getXMLFileAsInputStream(wizardXMLPath));
			}
			else
			{				
				xmlDoc = myParser.getXMLDoc(wizardXMLPath, true);
			}
			
			// If loading fails before this line, wizardName stays as the empty string.
			wizardName = myParser.getElementAttributeValue(myParser.getFirstRootElements(xmlDoc,"name"),"value");	  
			wizardSteps = myParser.getAllRootElements(xmlDoc,"step");
		}
		catch (Exception e)
		{
			// log the error; isValidWizard() tells whether the document was loaded
			log.error("Couldn't load wizard xml file: " + fileName + ". Error: " + e.getMessage());
		}
	}
	
	/**
	 * return true if xmlDoc was loaded
	 *
	 */
	public boolean isValidWizard()
	{
		// Reports only whether the document was parsed.
		return xmlDoc != null;
	}
	
	/**
     * returns the wizard name
     */
	public String getWizardName()
	{
		return wizardName;		
	}
	
	public String getStepShortName(int stepIndex)
	{
		// stepIndex is the zero-based position of the step element in document order, and List.get
		// rejects an index out of range.
		return myParser.getElementSonValueAtt(wizardSteps.get(stepIndex),"short_name");
	}
	
	public String getStepLongName(int stepIndex)
	{
		return myParser.getElementSonValueAtt(wizardSteps.get(stepIndex),"long_name");
	}
	
	public String getStepDescription(int stepIndex)
	{
		return myParser.getElementSonValueAtt(wizardSteps.get(stepIndex),"description");
	}
}
