/*
 * Static helpers read status data out of XML command responses through one shared parser.
 * getCommandElement finds the command element under a Document or an element, looking inside an
 * administrator child when there is one. The getXML readers then take that element and read the
 * value attribute of a named son such as status, status_str, code, warning or empty_table_message.
 * getXMLBadrcALL runs both steps over every root command and stops at the first non-zero status.
 * Failures are caught, logged only outside CLI mode or in debug mode, and turned into fixed
 * fallback values.
 */
package com.obtaren.common.xml;

import com.obtaren.windows.xcli.Xcli;
import com.obtaren.windows.xcli.XcliUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class XMLMachine
{
    /*
     *  -------------------------------------------------------------
     *  Holds the first occurrence of a bad RC in an XML response to a multiple command.
     *  -------------------------------------------------------------
     */

    public static class MultipleCommandBadResult
    {
        /**
         * Both fields stay -1 when every command reported 0, when there were no commands, or when
         * the search failed. A badRC of -1 with an index of 0 or more means that command's status
         * could not be read.
         */
        public int badRC      = -1;
        public int badRCIndex = -1;
    }

    /*
     *  --------------------------------
     *   Members
     *  --------------------------------
     */
    @SuppressWarnings({"UnusedDeclaration"})
    private static final Logger  log       = Logger.getLogger(XMLMachine.class);
    // 1 selects the JDOM implementation
    public static final XMLParser xmlParser = XMLParserFactory.getXMLParser(1);
    /**
     * Shared by every getTextOutput call; the pretty format indents the output.
     */
    static XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());


    /*
     *  --------------------------------
     *    SP XML results methods
     *  --------------------------------
     */

    /**
     * getXMLBadrcALL - finds the first command in an xml doc whose status is not 0.
     *
     * @param myDoc - document
     *
     * @return - the first bad RC and its index, or -1 for both if none was found
     */
    public static MultipleCommandBadResult getXMLBadrcALL(Object myDoc)
    {
        MultipleCommandBadResult badRCResult = new MultipleCommandBadResult();
        int rc = -1;
        try
        {
            // Each root child named command is handled as its own response, and i is the index
            // reported back.
            List commandElements = xmlParser.getAllRootElements(myDoc, "command");
            for (int i = 0; i < commandElements.size(); i ++)
            {
                Object commandElement = getCommandElement(commandElements.get(i));
                // A missing inner command or status element makes getXMLrc return -1, which is
                // non-zero and so counts as a bad result at this index.
                rc = getXMLrc(commandElement);
                if (rc != 0)
                {
                    badRCResult.badRC      = rc;
                    badRCResult.badRCIndex = i;
                    return badRCResult;
                }
            }
            return badRCResult;
        } catch (Exception e)
        {
        	// Here badRCResult is still -1 for both fields, because a found bad RC returns at
        	// once.
        	if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE)
        		log.error("Couldn't get at least one RC from XML Doc. " + e.getMessage());
            return badRCResult;
        }
    }

    public static int getXMLrc(Object commandElement)
    {
        int rc = -1;
        try
        {
            // Integer.decode also accepts hex and octal forms, so value="0x10" gives 16. A missing
            // status son yields null, decode throws, and -1 is returned.
            rc = Integer.decode(xmlParser.getElementSonValueAtt(commandElement, "status"));
        } catch (Exception e)
        {
        	if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE)
        		log.error("Couldn't get RC from XML Doc. " + e.getMessage());
            return rc;
        }
        return rc;
    }

    public static String getXMLemptyTableMsg(Object commandElement)
    {
        String msg = "";
        try
        {
            // Returns null, not "", when there is no empty_table_message son; the "" default
            // survives only when an exception occurs outside CLI mode.
            msg = xmlParser.getElementSonValueAtt(commandElement, "empty_table_message");
        } catch (Exception e)
        {
        	if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE)
        		log.error("Couldn't get Empty Table MESSAGE from XML Doc. " + e.getMessage());
            if (Xcli.CLI_MODE) return "Error while parsing result";
        }
        return msg;
    }

    public static boolean getIfXMLWarning(Object commandElement)
    {
        boolean isWarning = false;
        try
        {
            // True only when the warning son's value attribute is exactly "yes"; a missing son
            // gives null and so false.
            isWarning = "yes".equals(xmlParser.getElementSonValueAtt(commandElement, "warning"));
        } catch (Exception e)
        {
        	if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE)
        		log.error("Couldn't Warning from XML Doc. " + e.getMessage());
            if (Xcli.CLI_MODE) return false;
        }
        return isWarning;
    }

    public static String getXMLCommandCode(Object commandElement)
    {
        try
        {
            // Unlike getXMLcode, any failure here returns null in both modes.
            return xmlParser.getElementSonValueAtt(commandElement, "code");
        } catch (Exception e)
        {
        	if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE)
        		log.error("Couldn't Warning from XML Doc. " + e.getMessage());
            if (Xcli.CLI_MODE) return null;
        }
        return null;
    }

    public static String getXMLmsg(Object commandElement)
    {
        String msg = "";
        try
        {
            // A missing status_str son gives null. An exception gives "Error while parsing result"
            // in CLI mode and "" otherwise.
            msg = xmlParser.getElementSonValueAtt(commandElement, "status_str");
        } catch (Exception e)
        {
        	if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE)
        		log.error("Couldn't get MESSAGE from XML Doc. " + e.getMessage());
            if (Xcli.CLI_MODE) return "Error while parsing result";
        }
        return msg;
    }

    public static String getXMLcode(Object commandElement)
    {
        String code = "";
        try
        {
            // Reads the same code son as getXMLCommandCode but falls back to "Parsing Error" in
            // CLI mode and "" otherwise.
            code = xmlParser.getElementSonValueAtt(commandElement, "code");
        } catch (Exception e)
        {
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE)
				log.error("Couldn't get CODE from XML Doc. " + e.getMessage());
			if (Xcli.CLI_MODE) return "Parsing Error";
        }
        return code;
    }

    public static Object getCommandElement(Object myRoot)
    {
        Object adminElement   = null;
        Object commandElement = null;

        // The exact class test picks where to search: among the root element's children for a
        // Document, or among the element's own children otherwise.
        if (myRoot.getClass() == Document.class)
            adminElement = xmlParser.getFirstRootElements(myRoot, "administrator");
        else
            adminElement = xmlParser.getFirstChildElement(myRoot, "administrator");

        // An administrator child takes precedence, and the command is looked up inside it.
        // Example: <command><administrator><command>… returns the inner command, and null comes
        // back when neither element is found.
        if (adminElement == null)
            commandElement = (myRoot.getClass() == Document.class)
                ? xmlParser.getFirstRootElements(myRoot, "command")
                : xmlParser.getFirstChildElement(myRoot, "command");
        else
            commandElement = xmlParser.getFirstChildElement(adminElement, "command");

        return commandElement;
    }
    
    /**
	 * getTextOutput - output an XML Element as a String, using a pretty-printing XMLOutputter.
	 * 
	 * @param elem - the XML element to be output.
	 * 
	 * @return String
	 */
	public static String getTextOutput(Element elem) {
		StringWriter sw = new StringWriter();

		try {
			// An IOException is printed, and whatever text was written so far is still returned.
			outputter.output(elem, sw);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sw.toString();
	}
}
