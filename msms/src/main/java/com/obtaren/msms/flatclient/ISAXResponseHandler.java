package com.obtaren.msms.flatclient;

import java.util.Map;

/**
 * An object representing the sax response handling.
 * 
 */
public interface ISAXResponseHandler {

	/**
	 * A value needed by the parser and set by the parser to the response.
	 */
	public static final byte CODE_FIELD = 0x01;

	/**
	 * A value needed by the parser and set by the parser to the response.
	 */
	public static final byte LAST_CHANGE_INDEX_FIELD = 0x02;

	/**
	 * A value needed by the parser and set by the parser to the response.
	 */
	public static final byte MACHINE_SESSION_ID_FIELD = 0x04;

	/**
	 * A value needed by the parser and set by the parser to the response.
	 */
	public static final byte ASERVER_STATUS = 0x08;

	/**
	 * A value needed by the parser and set by the parser to the response.
	 */
	public static final byte STATUS_FIELD = 0x10;

	/**
	 * A value needed by the parser and set by the parser to the response.
	 */
	public static final byte STATUS_STR_FIELD = 0x20;

	/**
	 * A value needed by the parser and set by the parser to the response.
	 */
	public static final byte REMOTE_TARGET_ASERVER_STATUS = 0x40;

	/**
	 * Get the key for the field.
	 * 
	 * 
	 * @param elementName
	 *            - the name of the element we are collecting.
	 * @param elementId
	 *            - some objects come with an id attribute, we stored it as 'id'
	 *            N.B. The object id is different than the id attribute. Clients
	 *            hold the object id.
	 * @param elementValue
	 *            - some elements come with a value attribute, we stored it as
	 *            'value'
	 * @param level
	 *            the level in the xml.
	 * @return A string mapped into the element we collect it's data.
	 */
	String getKey(String elementName, String elementId, String elementValue, int level);

	/**
	 * Get the key the object should be stored under.
	 * 
	 * @param elementId
	 *            - some objects come with an id attribute, we stored it as 'id'
	 * @param elementValue
	 *            - some elements come with a value attribute, we stored it as
	 *            'value'
	 * @param elementName
	 *            the name of the element stored with the object.
	 * @return a string repsenting this element
	 */
	String getObjectId(String elementName, String elementId, String elementValue);

	/**
	 * Get the key the objects id should be stored with.
	 * 
	 * @return a string or null.
	 */
	String getKeyForObjectId();

	/**
	 * Give a general response value a hand.
	 * 
	 * @param alias
	 *            the value's constant
	 * @param value
	 *            its value.
	 */
	void setValue(byte alias, String value);

	/**
	 * Add an object to the overall response.
	 * 
	 * @param objectId
	 *            the objectId
	 * @param values
	 *            the values the object should carry.
	 */
	void addObject(String objectId, Map<String, String> values);
}
