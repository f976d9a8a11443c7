package com.obtaren.msms.flatclient;

import com.obtaren.msms.common.StringStack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;

/**
 * A parser for single object arrays.
 * 
 * 
 */
public class SingleObjectHandler implements IElementHandler {

	/**
	 * This maps a depth to the element names kept at that depth. A depth with no entry keeps every
	 * element.
	 */
	private Map<Integer, Set<String>> requiredObjectFields = new HashMap<Integer, Set<String>>();

	private StringStack keys = new StringStack("", "");

	/**
	 * This is the depth at which an ignored subtree began, or -1 while nothing is being skipped.
	 */
	private int skippedTillLevel = -1;

	private Map<String, String> objectValues = null;

	private static final String VALUE_ATTRIBUTE = "value";

	private static final String ID_ATTRIBUTE = "id";

	/**
	 * Construct a parser for an array containing only one element.
	 */
	public SingleObjectHandler() {
	}

	/* (non-Javadoc)
	 * @see com.obtaren.msms.flatclient.IElementHandler#init(java.lang.String)
	 */
	@Override
	public void init(String objectName) {
		requiredObjectFields.clear();
		// One map collects every value under the return element. It is created only here, so each
		// parse needs init first.
		objectValues = new HashMap<String, String>();

		// At depth 0 only objectName elements are kept.
		if (objectName != null) {
			Set<String> set = new HashSet<String>();
			set.add(objectName);
			requiredObjectFields.put(0, set);
		}
	}

	/* (non-Javadoc)
	 * @see com.obtaren.msms.flatclient.IElementHandler#addRequiredFields(int, java.lang.String[])
	 */
	@Override
	public void addRequiredFields(int level, String[] fields) {

		if (fields == null || fields.length <= 0) {
			return;
		}

		Set<String> set = new HashSet<String>();

		for (String field : fields) {
			set.add(field);
		}

		requiredObjectFields.put(Integer.valueOf(level), set);
	}

	private boolean isSkip(String elementName, int level) {

		if (skippedTillLevel > -1) {
			return true;
		}

		Set<String> elements = requiredObjectFields.get(Integer.valueOf(level));

		if (elements == null) {
			return false;
		}

		return !elements.contains(elementName);
	}

	/* (non-Javadoc)
	 * @see com.obtaren.msms.flatclient.IElementHandler#startElement(java.lang.String, org.xml.sax.Attributes, com.obtaren.msms.flatclient.ISAXResponseHandler)
	 */
	@Override
	public boolean startElement(String elementName, Attributes atts, ISAXResponseHandler responseHandler) {

		int oldLevel = keys.getLevel();

		if (isSkip(elementName, oldLevel)) {

			// keep the element we were ignoring tree
			if (skippedTillLevel == -1) {
				skippedTillLevel = oldLevel;
			}

			// The empty token keeps every closing tag matched by one pop.
			keys.addToken("");
			return false;
		}

		String id = null;
		String value = null;

		int nAtts = atts.getLength();

		for (int i = 0; i < nAtts; i++) {

			// REMEMBER IT SKIPS ATTRIBUTE WHICH IS IRREL FOR US.
			// support for value style attribute
			if (VALUE_ATTRIBUTE.equals(atts.getLocalName(i))) {
				value = atts.getValue(i);
			} else if (ID_ATTRIBUTE.equals(atts.getLocalName(i))) {
				id = atts.getValue(i);
			}
		}

		// string builder could be more efficient
		String key = responseHandler.getKey(elementName, id, value, keys.getLevel());
		keys.addToken(key);

		// only record objects that values can be given to this objects
		// orphaned elements (as might be the <arr> tags are ignored)
		if (value != null) {
			objectValues.put(keys.toString(), value);
			skippedTillLevel = oldLevel;
		}

		return true;
	}

	/* (non-Javadoc)
	 * @see com.obtaren.msms.flatclient.IElementHandler#endElement(java.lang.String, com.obtaren.msms.flatclient.ISAXResponseHandler)
	 */
	@Override
	public boolean endElement(String elementName, ISAXResponseHandler responseHandler) {

		if (keys.getLevel() == 0) {
			// All values are emitted as a single object with id "0" when the activating element
			// closes.
			responseHandler.addObject("0", objectValues);
			return true;
		}

		keys.removeLastToken();

		int level = keys.getLevel();

		// Skipping ends once the element that started it has closed.
		if (level <= skippedTillLevel) {
			skippedTillLevel = -1;
		}

		return false;
	}
}
