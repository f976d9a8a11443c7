package com.obtaren.common.xml;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The XMLParser Class parses xml documents and retrieves data from them.
 * The class was built trying to be parser implementation free. So if we
 * were to change the Jdom implementation, no new method should be used
 * in the rest of the code.
 */
public interface XMLParser
{
    /**
     * getXMLDoc - gets the parsed XML document.
     *
     * @param filePath - full path to the xml file we want to parse
     * @param reparseXMLFile - should we force a parse of the file, even if we had already parsed it before
     *
     * @return the parsed document
     */
    public Object getXMLDoc(String filePath, boolean reparseXMLFile);

    /**
     * getXMLDoc - gets the parsed XML document for inputStream.
     * @param inputStream - an InputStream of the xml file you want to parse
     *
     * @return - the parsed document
     */
    public Object getXMLDoc(InputStream inputStream);

    /**
     * Parses XML from a reader without caching it; returns the document, or null on failure.
     */
    public Object getXMLDoc(StringReader stringReader);

    /**
     * getAllRootElements - gets all the XML root elements, according to the element for which we search.
     *
     * @param xmlDoc - the parsed document
     * @param elementName - name of the element for which we search
     *
     * @return - all the elements for which we searched
     */
    public List getAllRootElements(Object xmlDoc, String elementName);

    /**
     * getAllSonElements - gets all the son (direct) elements for an input element (all
     * elements in the inputElement that are defined with the inputName).
     *
     * @param parentElement - an element from which we want all the matching children
     * @param elementName - the name of the element for which we search
     *
     * @return all the son elements which ARE from the inputName type
     */
    public List getAllSonElements(Object parentElement, String elementName);

    /**
     * getAllSonElements - gets all the son (direct) elements for an input element.
     *
     * @param parentElement - an element from which we want all the children
     *
     * @return all the son elements
     */
    public List getAllSonElements(Object parentElement);

    /**
     * getFirstRootElements - gets the first occurrence of a root element with name elementName.
     *
     * @param xmlDoc - the parsed document
     * @param elementName - the name of the root element for which we search
     *
     * @return the first such root element
     */
    public Object getFirstRootElements(Object xmlDoc, String elementName);

    /**
     * getLastRootElements - gets the last occurrence of a root element with name elementName.
     *
     * @param xmlDoc - the parsed document
     * @param elementName - the name of the root element for which we search
     *
     * @return the last such root element
     */
    public Object getLastRootElements(Object xmlDoc, String elementName);

    /**
     * getFirstChildElement - gets the first occurrence of an element (direct child) with name elementName.
     *
     * @param parentElement - the parent (root) element for which we search child elements
     * @param elementName - name of the sub element for which we search
     *
     * @return the first son element occurrence with the input name from the input element
     */
    public Object getFirstChildElement(Object parentElement, String elementName);

    /**
     * getAllDescendantElements - gets all descendants elements (distant children of any level)
     * from the input root.
     *
     * @param parentElement - the root element for which we search descendants
     * @param elementName - the name of the element for which we search
     *
     * @return an iterator over all the matching elements
     */
    public java.util.Iterator getAllDescendantElements(Object parentElement, String elementName);

    /**
     * getElementName - gets the element's name, element name isn't an attribute in XML terms.
     *
     * @param elementObj - the element for which we search a name
     *
     * @return the elements name
     */
    public String getElementName(Object elementObj);

    /**
     * getAllElementAttributes - gets all the attributes for the first occurrence
     * of an element with name elementName in the document object xmlDoc.
     *
     * @param xmlDoc - the parsed document
     * @param elementName - the name of the element we search for to get the list of attributes
     *
     * @return - a list of the elements attributes
     */
    public List getAllElementAttributes(Object xmlDoc, String elementName);

    /**
     * getAllElementAttributes - gets all the attributes for the input element.
     *
     * @param elementObj - the element for which we search attributes
     *
     * @return all the elements attributes
     */
    public List getAllElementAttributes(Object elementObj);

    /**
     * getElementAttributeValue - gets an attribute value of the first root element with the input name.
     *
     * @param xmlDoc - a document object
     * @param elementName - the name of the element for which we search
     * @param attributeName - name of the attribute for which we search
     *
     * @return value of the attribute
     */
    public String getElementAttributeValue(Object xmlDoc, String elementName, String attributeName);

    /**
     * getElementText - gets the elements text - the text in the middle, after you open the tag.
     *
     * @param xmlDoc - a document object
     * @param elementName - the name of the element for which we search
     *
     * @return - the elements text
     */
    public String getElementText(Object xmlDoc, String elementName);

    /**
     * getElementText - gets the elements text - the text in the middle, after you open the tag.
     *
     * @param elementObj - the element for which we search the text
     *
     * @return - the elements text
     */
    public String getElementText(Object elementObj);

    /**
     * getElementSonText - gets the text in the middle of a son element.
     *
     * @param elementObj  - the root element for which we search
     * @param elementName - a son element name for which we search the text
     *
     * @return - the son element text
     */
    public String getElementSonText(Object elementObj, String elementName);

    /**
     * getElementSonValueAtt - gets an attribute value for a son element.
     *
     * @param elementObj - element for which we search the son element
     * @param elementName - the son element name
     *
     * @return value of the attribute
     */
    public String getElementSonValueAtt(Object elementObj, String elementName);

    /**
     * getElementAttributeValue - gets an attribute value for an element.
     *
     * @param elementObj - an element for which we search the attribute
     * @param attributeName - name of the attribute for which we search
     *
     * @return value of the attribute
     */
    public String getElementAttributeValue(Object elementObj, String attributeName);

    /**
     * getAttributeValue - gets a certain attribute's value of the input element, it is possible to call
     * getAllElementAttributes on an element and select a specific attribute of interest to get its value.
     *
     * @param attributeObj - attributeObject we extract the value from
     *
     * @return value of the attribute
     */
    public String getAttributeValue(Object attributeObj);

    /**
     * getAttributeName - gets a certain attribute's name, it is possible to call getAllElementAttributes on an element and select
     * a specific attribute of interest to get its name.
     *
     * @param attributeObj - attributeObject to extract the name from
     *
     * @return - the attributes name
     */
    public String getAttributeName(Object attributeObj);

    /**
     * getElementChildrenAttributeNameValues - gets a list of values for a specific attribute in the inputs element children.
     *
     * @param xmlDoc - the document object
     * @param elementName - the root element name for which we look child elements for
     * @param searchedAttributeName - the name of the attribute (of all root children elements) for whose values we are looking for.
     *
     * @return A collection of values of the inputs elements children attribute name.
     */
    public Collection getElementChildrenAttributeNameValues(Object xmlDoc, String elementName, String searchedAttributeName);

    /**
     * getElementChildrenAttributeNameValues - gets a list of values for a specific attribute in the inputs element children.
     *
     * @param elementObj - the root element for which we look child elements for
     * @param searchedAttributeName - the name of the attribute for whose values we are looking for.
     *
     * @return A collection of values of the inputs elements children attribute name.
     */
    public Collection getElementChildrenAttributeNameValues(Object elementObj, String searchedAttributeName);

    /**
     * getElementChildrenBasedAttributeValue - gets a list of all element children that
     * have a specific attribute value.
     * So if we are looking for an xml element:
     * <class1 name = "cla1" />
     * <class2 name = "cla1" />
     * <class3 name = "cla1" />
     *  we will ask for name and value cla1.
     *
     * @param elementObj - the root element for which we look child elements for, for example class as above
     * @param searchedAttributeName - the name of the attribute for which we are looking for its value, such as name above
     * @param searchedAttributeValue - the value we search for in the searchedAttributeName attribute
     *
     * @return A collection of values of the inputs elements children attribute name.
     */
    public Collection getElementChildrenBasedAttributeValue(Object elementObj, String searchedAttributeName, String searchedAttributeValue);

    /**
     * getElementChildrenObjectsBasedAttributeValue return all the root element sons based on an attribute name and value.
     *
     * @param elementObj - the element from which we search its sons
     * @param searchedAttributeName - the attributes whose value we want to get
     * @param searchedAttributeValue - the value to look for in the search attribute
     *
     * @return Collection of the matching child elements
     */
    public Collection getElementChildrenObjectsBasedAttributeValue(Object elementObj, String searchedAttributeName, String searchedAttributeValue);

    /**
     * getElementChildObjectBasedAttributeValue return the root element son based on an attribute name and value.
     *
     * @param elementObj - the element from which we search its sons
     * @param searchedAttributeName - the attributes whose value we want to get
     * @param searchedAttributeValue - the value to look for in the search attribute
     *
     * @return the first matching child element
     */
    public Object getElementChildObjectBasedAttributeValue(Object elementObj, String searchedAttributeName, String searchedAttributeValue);
    
    /**
     * getRootElement - gets the xmls root element.
     * Example: <config type="config">
     *          <cool></cool>
     *          </config>
     * @param xmlDoc - xml document to get root from
     *
     * @return config element in the above example
     */
    public Object getRootElement(Object xmlDoc);
    
    /**
     * setElementAttributeValue: Sets the specified attributeName to the inputted Value for this element
     */
    
    public void setElementAttributeValue(Object elementObj, String attributeName, String value);
}
