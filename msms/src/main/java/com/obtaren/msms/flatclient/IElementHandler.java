package com.obtaren.msms.flatclient;

import org.xml.sax.Attributes;

/**
 * A sax parser that parse the internals of {@code return} element.
 * 
 * 
 */
public interface IElementHandler {

	/**
	 * Initialize parser state.
	 * 
	 * @param objectName
	 *            the object name this parser supposed to handle.
	 */
	void init(String objectName);

	/**
	 * Parse opening elements and collect the information it has.
	 * 
	 * @param elementName
	 *            the name of the element.
	 * @param atts
	 *            the attributes of the element.
	 * @param responseHandler
	 *            {@link ISAXResponseHandler} that by passing the objects we are
	 *            creating through and returning information we need.
	 * @return true if stopped parsing otherwise false.
	 */
	boolean startElement(String elementName, Attributes atts, ISAXResponseHandler responseHandler);

	/**
	 * Parse closing elements and create the object if needed.
	 * 
	 * @param elementName
	 *            the name of the element.
	 * @param responseHandler
	 *            {@link ISAXResponseHandler} that by passing the objects we are
	 *            creating through.
	 * @return true if stopped parsing, otherwise false.
	 */
	boolean endElement(String elementName, ISAXResponseHandler responseHandler);

	/**
	 * The space between each element in this parsing level. The parser knows
	 * how to skip elements that are not in the list of required fields. This is
	 * good for performance because when building the object he will need
	 * neither its xml translation nor will he need to manage its data with in
	 * the overall object map.
	 * 
	 * @param level
	 *            the level of these elements
	 * @param fields
	 *            a String[] with the list of required fields.
	 */
	void addRequiredFields(int level, String[] fields);
}
