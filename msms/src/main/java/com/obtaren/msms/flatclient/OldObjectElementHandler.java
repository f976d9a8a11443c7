package com.obtaren.msms.flatclient;

import com.obtaren.msms.common.StringStack;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A parser of objects that has named child elements. This parser is obsolete. It
 * is a leftover for components of the backup code which should now use
 * {@link DelegateObjectHandler}. Once these compoentns are fixed this parser
 * should be purfmed.
 * 
 * N.B. @see {@link SAXFlatClient#init(SAXFlatClient.OBJECT_HANDLER_TYPE, String, String[], DelegateObjectHandler.ISAXEventHandler) } .
 * 
 */
public class OldObjectElementHandler implements IElementHandler {

	/**
	 * The stack is only ever 0 deep, or 1 deep while inside a top-level element. The other pushes
	 * in startElement are popped straight away.
	 */
	private StringStack keys = new StringStack("", "");

	/**
	 * This numbers the objects 0, 1, 2, … in document order since init. It is used as the object
	 * id instead of any id attribute.
	 */
	private int objectSequenceId = 0;

	private String objectName = null;

	private String objectId = null;

	private Map<String, String> objectValues = null;

	private static final String NAME_ATTRIBUTE = "name";

	private static final String VALUE_ATTRIBUTE = "value";

	private static final String ID_ATTRIBUTE = "id";

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obtaren.msms.flatclient.IElementHandler#init(java.lang.String)
	 */
	@Override
	public void init(String objectName) {
		objectId = null;
		objectSequenceId = 0;
		this.objectName = objectName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obtaren.msms.flatclient.IElementHandler#startElement(java.lang.String,
	 * org.xml.sax.Attributes,
	 * com.obtaren.msms.flatclient.ISAXResponseHandler)
	 */
	@Override
	public boolean startElement(String elementName, Attributes atts, ISAXResponseHandler responseHandler) {

		int oldLevel = keys.getLevel();

		// Only direct children are examined, and deeper elements are ignored but still tracked.
		if (oldLevel > 0) {
			keys.addToken("");
			return false;
		}

		String value = null;
		int nAtts = atts.getLength();

		for (int i = 0; i < nAtts; i++) {

			// We support only one value style attribute.
			if (VALUE_ATTRIBUTE.equals(atts.getLocalName(i))) {

				value = atts.getValue(i);
				break;
			}
		}

		// A child without a value attribute produces no object. The empty token keeps the push and
		// pop balanced.
		if (value == null) {

			keys.addToken("");
			return false;
		}

		// This works only because this is a depracted method which works with must be a
		// depracted component.
		String id = Integer.toString(objectSequenceId++);
		objectValues = new HashMap<String, String>();
		objectId = id;

		String idKey = responseHandler.getKeyForObjectId();

		if (idKey != null) {
			objectValues.put(idKey, objectId);
		}

		// Each child becomes one object with two fields: the key under "name" holds the child's
		// element name, and the key under "value" holds its value.
		String key = responseHandler.getKey(objectName, id, null, 0);

		keys.addToken(key);
		key = responseHandler.getKey(NAME_ATTRIBUTE, null, elementName, 1);
		keys.addToken(key);
		objectValues.put(keys.toString(), elementName);
		keys.removeLastToken();
		key = responseHandler.getKey(VALUE_ATTRIBUTE, null, value, 1);
		keys.addToken(key);
		objectValues.put(keys.toString(), value);
		keys.removeLastToken();

		// The object is emitted at the start tag, because a child has nothing further to add at
		// its end.
		responseHandler.addObject(objectId, objectValues);

		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obtaren.msms.flatclient.IElementHandler#endElement(java.lang.String,
	 * com.obtaren.msms.flatclient.ISAXResponseHandler)
	 */
	@Override
	public boolean endElement(String elementName, ISAXResponseHandler responseHandler) {

		// Depth 0 means the activating element itself is closing.
		if (keys.getLevel() == 0) {
			return true;
		}

		keys.removeLastToken();
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obtaren.msms.flatclient.IElementHandler#addRequiredFields(int,
	 * java.lang.String[])
	 */
	@Override
	public void addRequiredFields(int level, String[] fields) {
		// Void
	}
}
