package com.obtaren.common.xml;

import com.obtaren.windows.xcli.Xcli;
import com.obtaren.windows.xcli.XcliUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;

/**
 * JDOM-based XMLParser. Every Object argument must be a JDOM Document, Element or Attribute as
 * each method expects, otherwise a ClassCastException is thrown.
 */
public class JdomXMLParser implements XMLParser
{

    /************************************************************************************************
    /*
    /* Private final statics to this class only
    /*
    /************************************************************************************************/
    @SuppressWarnings({"UnusedDeclaration"})
    private final static Logger log  = Logger.getLogger(JdomXMLParser.class);

    // Parsed documents are cached by file path so the same file isn't parsed again,
    // unless a reparse is requested.
    private static Hashtable <String, Document> xmlDocs = new Hashtable <String, Document> ();


    /************************************************************************************************
    /*
    /* Private Methods
    /*
    /************************************************************************************************/

    /* builds a SAXBuilder that does not resolve external entities */
    private static SAXBuilder createParser()
    {
        // Turning off external general and parameter entities stops the parser from loading files
        // or URLs that a document references.
        SAXBuilder parser = new SAXBuilder();
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return parser;
    }

    /**
     * parseXMLFile - reads the xml file, and builds the xml document.
     *
     * @param filePath - full path of the file to parse
     *
     * @return the Object that holds the parsed document
     */
    private static Document parseXMLFile(String filePath) throws IOException, JDOMException
    {
        SAXBuilder parser = createParser();
        // Relative paths are resolved against the process working directory.
        return parser.build(new File(filePath));
    }

    /* inputs InputStream of the XML output */
    private static Document parseXMLFile(InputStream inputStream) throws IOException, JDOMException
    {
        SAXBuilder parser = createParser();
        return parser.build(inputStream);
    }

    /* inputs StringReader of the XML output */
    private static Document parseXMLFile(StringReader stringReader) throws IOException, JDOMException
    {
        SAXBuilder parser = createParser();
        return parser.build(stringReader);
    }

    /************************************************************************************************
    /*
    /* default constructor
    /*
    /************************************************************************************************/
    public JdomXMLParser() {}

    /************************************************************************************************
    /*
    /* The following methods are required by this elements interface
    /*
    /************************************************************************************************/


    /**
     * getXMLDoc - gets the parsed XML document
     *
     * @param filePath - full path to the xml file we want to parse
     * @param reparseXMLFile - should we force a parse of the file, even if we had already parse it before
     *
     * @return the parsed document
     */
    public Object getXMLDoc(final String filePath, final boolean reparseXMLFile)
    {
        // Returns null when the file cannot be read or parsed, and the error is logged.
        Document xmlDoc = null;
        try
        {
            // if we should reparse XML file, or if such a file was never parsed before
            if (reparseXMLFile || !xmlDocs.containsKey(filePath))
            {
                // the get returns an object, it does not clone it....
                xmlDocs.put(filePath, parseXMLFile(filePath));
            }
            // Callers get the cached instance itself, so any change they make to it is visible to
            // later callers with the same path.
            xmlDoc = xmlDocs.get(filePath);
        }
        catch (JDOMException e)
        {
            // In CLI mode errors are logged only when debug is on, which keeps the command line
            // output quiet.
            if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE)
                log.error("jdom: " + e.getClass() + ": " + e.getMessage());
        }
        catch (IOException e)
        {
            if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE)
                log.error("io: " + e.getClass() + ": " + e.getMessage());
        }
        return xmlDoc;
    }

    /**
     * Not cached; each call parses the stream again. Returns null on failure.
     */
    public Object getXMLDoc(final InputStream inputStream)
    {
        Document xmlDoc = null;
        try
        {
            xmlDoc = parseXMLFile(inputStream);
        }
        catch (JDOMException e)
        {
            log.error("jdom: " + e.getClass() + ": " + e.getMessage());
        }
        catch (IOException e)
        {
            log.error("io: " + e.getClass() + ": " + e.getMessage());
        }
        return xmlDoc;
    }

    /**
     * Not cached. Unlike the other overloads, it also catches unchecked exceptions and returns
     * null for them.
     */
    public Object getXMLDoc(final StringReader stringReader)
    {
        Document xmlDoc = null;
        try
        {
            xmlDoc = parseXMLFile(stringReader);
        }
        catch (JDOMException e)
        {
            log.error("jdom: " + e.getClass() + ": " + e.getMessage());
        }
        catch (IOException e)
        {
            log.error("io: " + e.getClass() + ": " + e.getMessage());
        } catch (Exception e)
        {
            log.error("other: " + e.getClass() + ": " + e.getMessage());
        }
        return xmlDoc;
    }


    /**
     * getAllRootElements - gets all the XML root elements, according to the element for which we search
     *
     * @param xmlDoc - the parsed document
     * @param elementName - name of the element for which we search
     *
     * @return - all the elements for which we searched
     */
    public List getAllRootElements(final Object xmlDoc, final String elementName)
    {
        // Looks only at direct children of the root, not at deeper descendants.
        Element xmlRoot = ((Document) xmlDoc).getRootElement();
        return xmlRoot.getChildren(elementName);
    }

    /**
     * getAllSonElements - gets all the son (direct) elements for an input element (all
     * elements in the inputElement that are defined with the inputName).
     *
     * @param parentElement - an element from which we want all the matching children
     * @param elementName - the name of the element for which we search
     *
     * @return all the son elements which ARE from the inputName type
     */
    public List getAllSonElements(final Object parentElement, final String elementName)
    {
        return ((Element) parentElement).getChildren(elementName);
    }

    /**
     * getAllSonElements - gets all the son (direct) elements for an input element
     *
     * @param parentElement - an element from which we want all the children
     *
     * @return all the son elements
     */
    public List getAllSonElements(final Object parentElement)
    {
        return ((Element) parentElement).getChildren();
    }


    /**
     * getFirstRootElements - gets the first occurrence of a root element with name elementName
     *
     * @param xmlDoc - the parsed document
     * @param elementName - the name of the root element for which we search
     *
     * @return the first such root element
     */
    public Object getFirstRootElements(final Object xmlDoc, final String elementName)
    {
        // Returns null when the root has no child with this name.
        Element xmlRoot = ((Document) xmlDoc).getRootElement();
        return xmlRoot.getChild(elementName);
    }

    /**
     * getLastRootElements - gets the last occurrence of a root element with name elementName
     *
     * @param xmlDoc - the parsed document
     * @param elementName - the name of the root element for which we search
     *
     * @return the last such root element
     */
    public Object getLastRootElements(final Object xmlDoc, final String elementName)
    {
        Element xmlRoot = ((Document) xmlDoc).getRootElement();
        List childs = xmlRoot.getChildren(elementName);
        // Throws IndexOutOfBoundsException when no child matches, because size() - 1 is -1.
        return childs.get(childs.size() - 1);
    }

    /**
     * getFirstChildElement - gets the first occurrence of an element (direct child) with name elementName
     *
     * @param parentElement - the parent (root) element for which we search child elements
     * @param elementName - name of the sub element for which we search
     *
     * @return the first son element occurrence with the input name from the input element
     */
    public Object getFirstChildElement(final Object parentElement, final String elementName)
    {
        return ((Element) parentElement).getChild(elementName);
    }

    /**
     * getAllDescendantElements - gets all descendants elements (distant children of any level)
     * from the input root.
     *
     * @param parentElement - the root element for which we search descendants
     * @param elementName - the name of the element for which we search
     *
     * @return an iterator over all the matching elements
     */
    public java.util.Iterator getAllDescendantElements(final Object parentElement, final String elementName)
    {
        // Searches every level below parentElement; the element itself is not included.
        return ((Element) parentElement).getDescendants(new ElementFilter(elementName));
    }

    /**
     * getElementName - gets the element's name, element name isn't an attribute in XML terms
     *
     * @param elementObj - the element for which we search a name
     *
     * @return the elements name
     */
    public String getElementName(final Object elementObj)
    {
        return ((Element) elementObj).getName();
    }

    /**
     * getAllElementAttributes - gets all the attributes for the first occurrence
     * of an element with name elementName in the document object xmlDoc
     *
     * @param xmlDoc - the parsed document
     * @param elementName - the name of the element we search for to get the list of attributes
     *
     * @return - a list of the element's attributes
     */
    public List getAllElementAttributes(final Object xmlDoc, final String elementName)
    {
        // Throws NullPointerException when the root has no child with this name.
        Element elementObj = (Element) this.getFirstRootElements(xmlDoc, elementName);
        return elementObj.getAttributes();
    }

    /**
     * getAllElementAttributes - gets all the attributes for the input element
     *
     * @param elementObj - the element for which we search attributes
     *
     * @return all the elements attributes
     */
    public List getAllElementAttributes(final Object elementObj)
    {
        return ((Element) elementObj).getAttributes();
    }

    /**
     * getElementAttributeValue - gets an attribute value of the first root element with the input name
     *
     * @param xmlDoc - a document object
     * @param elementName - the name of the element for which we search
     * @param attributeName - name of the attribute for which we search
     *
     * @return value of the attribute
     */
    public String getElementAttributeValue(final Object xmlDoc, final String elementName, final String attributeName)
    {
        Element elementObj = (Element) this.getFirstRootElements(xmlDoc, elementName);
        return this.getElementAttributeValue(elementObj, attributeName);
    }

    /**
     * getElementText - gets the elements text - the text in the middle, after you open the tag
     *
     * @param xmlDoc - a document object
     * @param elementName - the name of the element for which we search
     *
     * @return - the elements text
     */
    public String getElementText(final Object xmlDoc, final String elementName)
    {
        Element elementObj = (Element) this.getFirstRootElements(xmlDoc, elementName);
        return this.getElementText(elementObj);
    }

    /**
     * getElementText - gets the elements text - the text in the middle, after you open the tag
     *
     * @param elementObj - the element for which we search the text
     *
     * @return - the elements text
     */
    public String getElementText(final Object elementObj)
    {
        return ((Element) elementObj).getText();
    }

    /**
     * getElementSonText - gets the text in the middle of a son element
     *
     * @param elementObj  - the root element for which we search
     * @param elementName - a son element name for which we search the text
     *
     * @return - the son element text
     */
    public String getElementSonText(final Object elementObj, final String elementName)
    {
        // Throws NullPointerException when the son element is missing.
        return this.getElementText(this.getFirstChildElement(elementObj, elementName));
    }

    /**
     * getElementAttributeValue - gets an attribute value for an element
     *
     * @param elementObj - an element for which we search the attribute
     * @param attributeName - name of the attribute for which we search
     *
     * @return value of the attribute
     */
    public String getElementAttributeValue(final Object elementObj, final String attributeName)
    {
        return ((Element) elementObj).getAttributeValue(attributeName);
    }

    /* sets an attribute value on the input element */
    public void setElementAttributeValue(final Object elementObj, final String attributeName, final String value)
    {
        ((Element) elementObj).setAttribute(attributeName, value);
    }

    /**
     * getElementSonValueAtt - gets an attribute value for a son element
     *
     * @param elementObj - element for which we search the son element
     * @param elementName - the son element name
     *
     * @return value of the attribute
     */
    public String getElementSonValueAtt(final Object elementObj, final String elementName)
    {
        // Reads the "value" attribute of the son element. The result is null when either the son
        // element or the attribute is missing.
        final Element sonElement = (Element) this.getFirstChildElement(elementObj, elementName);

        return sonElement == null ? null : sonElement.getAttributeValue("value");
    }

    /**
     * getAttributeValue - gets a certain attribute's value of the input element, it is possible to call
     * getAllElementAttributes on an element and select a specific attribute of interest to get its value
     *
     * @param attributeObj - attributeObject we extract the value from
     *
     * @return value of the attribute
     */
    public String getAttributeValue(final Object attributeObj)
    {
        return ((Attribute) attributeObj).getValue();
    }

    /**
     * getAttributeName - gets a certain attribute's name, it is possible to call
     * getAllElementAttributes on an element and select a specific attribute of interest to get its name
     *
     * @param attributeObj - attributeObject to extract the name from
     *
     * @return - the attributes name
     */
    public String getAttributeName(final Object attributeObj)
    {
        return ((Attribute) attributeObj).getName();
    }

    /**
     * getElementChildrenAttributeNameValues - gets a list of values for a specific attribute in the inputs element children
     *
     * @param xmlDoc - the document object
     * @param elementName - the root element name for which we look child elements for
     * @param searchedAttributeName - the name of the attribute (of all root children elements) for whose values we are looking for.
     *
     * @return A collection of values of the inputs elements children attribute name.
     */
    public Collection getElementChildrenAttributeNameValues(final Object xmlDoc, final String elementName, final String searchedAttributeName)
    {
        Element elementObj = (Element) this.getFirstRootElements(xmlDoc, elementName);
        return this.getElementChildrenAttributeNameValues(elementObj, searchedAttributeName);
    }

    /**
     * getElementChildrenAttributeNameValues - gets a list of values for a specific attribute in the inputs element children
     *
     * @param elementObj - the root element for which we look child elements for
     * @param searchedAttributeName - the name of the attribute (of all root children elements) for whose values we are looking for.
     *
     * @return A collection of values of the inputs elements children attribute name.
     */
    public Collection getElementChildrenAttributeNameValues(final Object elementObj, final String searchedAttributeName)
    {
        // A null filter value gathers the attribute from every child; children without the
        // attribute add a null entry.
        return this.getElementChildren(elementObj, searchedAttributeName, null);
    }

    /**
     * getElementChildrenBasedAttributeValue - gets a list of all element children that have a specific attribute value
     * So if we are looking for an xml element:
     * <class1 name = "cla1" />
     * <class2 name = "cla1" />
     * <class3 name = "cla1" />
     *  we will ask for name and value cla1
     *
     * @param elementObj - the root element for which we look child elements for, for example class as above
     * @param searchedAttributeName - the name of the attribute for which we are looking for its value, such as name above
     * @param searchedAttributeValue - the value we search for in the searchedAttributeName attribute
     *
     * @return A collection of values of the inputs elements children attribute name.
     */
    public Collection getElementChildrenBasedAttributeValue(final Object elementObj, final String searchedAttributeName, final String searchedAttributeValue)
    {
        return this.getElementChildren(elementObj, searchedAttributeName, searchedAttributeValue);
    }

    /**
     * getElementChildren - generic method used to get a list of the element children values that are based on a certain attribute name and value.
     *
     * @param elementObj - the root element for which we look child elements for
     * @param searchedAttributeName - the name of the attribute (of all root children elements) for whose values we are looking for.
     * @param searchedAttributeValue - a string used to query the elements form the document with a specific attribute value
     *
     * @return A collection of values of the inputs elements children attribute name.
     */
    private Collection getElementChildren(final Object elementObj, final String searchedAttributeName, final String searchedAttributeValue)
    {
        // Shared by the name-value lookups. searchedAttributeValue null means no filter; otherwise
        // only children whose attribute equals it contribute.
        final List elementChildren = ((Element) elementObj).getChildren();
        final Vector <String> namesArray = new Vector <String> ();
        for (int i = 0; i < elementChildren.size(); i++)
        {
            // Calling equals on the searched value handles a child without the attribute, whose
            // value is null, without throwing.
            if ((searchedAttributeValue == null) || searchedAttributeValue.equals(((Element) elementChildren.get(i)).getAttributeValue(searchedAttributeName)))
                namesArray.add(((Element) elementChildren.get(i)).getAttributeValue(searchedAttributeName));

        }
        return namesArray;
    }


    /**
     * getElementChildrenObjectsBasedAttributeValue return all the root element sons based on an attribute name and value
     *
     * @param elementObj - the element from which we search its sons
     * @param searchedAttributeName - the attributes whose value we want to get
     * @param searchedAttributeValue - the value to look for in the search attribute
     *
     * @return Collection of the matching child elements
     */
    public Collection getElementChildrenObjectsBasedAttributeValue(final Object elementObj, final String searchedAttributeName, final String searchedAttributeValue)
    {
        return this.getElementChildrenObjects(elementObj, searchedAttributeName, searchedAttributeValue, false);
    }

    /**
     * getElementChildObjectBasedAttributeValue return the first root element son based on an attribute name and value
     *
     * @param elementObj - the element from which we search its sons
     * @param searchedAttributeName - the attributes whose value we want to get
     * @param searchedAttributeValue - the value to look for in the search attribute
     *
     * @return the first matching child element
     */
    public Object getElementChildObjectBasedAttributeValue(final Object elementObj, final String searchedAttributeName, final String searchedAttributeValue)
    {
        // Throws ArrayIndexOutOfBoundsException when no child matches.
        return ((Vector <Object> )this.getElementChildrenObjects(elementObj, searchedAttributeName, searchedAttributeValue, true)).get(0);
    }

    /**
     * getElementChildrenObjects return all the root element sons based on an attribute name and value
     *
     * @param elementObj - the element from which we search its sons
     * @param searchedAttributeName - the attributes whose value we want to get
     * @param searchedAttributeValue - the value to look for in the search attribute
     * @param justFirst - should we return just the first element that matches the values
     *
     * @return Collection of the matching child elements
     */
    private Collection getElementChildrenObjects(final Object elementObj, final String searchedAttributeName, final String searchedAttributeValue, final boolean justFirst)
    {
        // Returns a Vector of the matching children in document order. When justFirst is set it
        // holds at most one element.
        final List elementChildren = ((Element) elementObj).getChildren();
        final Vector <Object> objectArray = new Vector <Object> ();
        for (int i = 0; i < elementChildren.size(); i++)
        {
            if ((searchedAttributeValue == null) || searchedAttributeValue.equals(((Element) elementChildren.get(i)).getAttributeValue(searchedAttributeName)))
            {
                objectArray.add((Element) elementChildren.get(i));
                if (justFirst)
                    return objectArray;
            }
        }
        return objectArray;
    }

    /**
     * getRootElement - gets the xmls root element.
     * Example: <config type="config">
     *          <cool></cool>
     *          </config>
     * @param xmlDoc - xml document to get root from
     *
     * @return config element in the above example
     */
    public Object getRootElement(Object xmlDoc)
    {
        return ((Document) xmlDoc).getRootElement();
    }
}
