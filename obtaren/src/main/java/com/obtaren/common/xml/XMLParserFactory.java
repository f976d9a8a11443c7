package com.obtaren.common.xml;

/**
 * The XMLParserFactory Class is used to get an instance of an XMLParser. Currently only the Jdom implementation
 * is supported.
 */

public class XMLParserFactory
{
    /*
    *  -------------------------------------------------------------
    *  getXMLParser Method spawns the relevant XMLParser
    *  -------------------------------------------------------------
    *
    * @param xmlType - the type of xml that is to be parsed, 1 for Jdom
    * @return - the parser object we will use, or null for an unknown type
    */
    public static XMLParser getXMLParser(int xmlType)
    {
        // Returns a new instance on each call.
        switch (xmlType)
        {
            case 1:
                return new JdomXMLParser();
            // Any type other than 1 gives null, and callers must check for it.
            default:
                return null;
        }
    }
}
