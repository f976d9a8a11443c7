package com.obtaren.msms.flatclient;

import com.obtaren.msms.common.StringStack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;

/**
 * An internal element parser
 * 
 */
public class ObjectElementHandler implements IElementHandler {

	/**
	 * This maps a depth to the element names kept at that depth. A depth with no entry keeps every
	 * element.
	 */
	private Map<Integer, Set<String>> requiredObjectFields = new HashMap<Integer, Set<String>>();

	/**
	 * An empty delimiter means each level's key is plain concatenation, so the handler's getKey
	 * must supply its own separators.
	 */
	private StringStack keys = new StringStack("", "");

	/**
	 * This is the depth at which an ignored subtree began, or -1 while nothing is being skipped.
	 */
	private int skippedTillLevel = -1;

	private Map<String, String> objectValues = null;

	private String objectId = null;

	private static final String VALUE_ATTRIBUTE = "value";

	private static final String ID_ATTRIBUTE = "id";

	/* (non-Javadoc)
	 * @see com.obtaren.msms.flatclient.IElementHandler#init(java.lang.String)
	 */
	@Override
	public void init(String objectName) {
		requiredObjectFields.clear();
		objectValues = null;
		objectId = null;

		if (objectName != null) {
			Set<String> set = new HashSet<String>();
			set.add(objectName);
			// At depth 0 only elements named objectName begin objects. With a null name every
			// depth-0 element does.
			requiredObjectFields.put(0, set);
		}
	}

	/* (non-Javadoc)
	 * @see com.obtaren.msms.flatclient.IElementHandler#addRequiredFields(int, java.lang.String[])
	 */
	@Override
	public void addRequiredFields(int level, String[] fields) {

		// Null or empty fields leave that depth unfiltered instead of blocking everything at it.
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

		// Once inside a skipped subtree, every descendant is skipped no matter its name.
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

		// Skipped elements still push an empty token, so that endElement pops exactly one token
		// per closing tag.
		if (isSkip(elementName, oldLevel)) {

			// keep the element we were ignoring tree
			if (skippedTillLevel == -1) {
				skippedTillLevel = oldLevel;
			}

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

		// Depth 0 is a new object, so its values map and id are started fresh here.
		if (oldLevel == 0) {
			// working on a return object

			objectValues = new HashMap<String, String>();
			objectId = responseHandler.getObjectId(elementName, id, value);

			if (id != null) {
				String key = responseHandler.getKeyForObjectId();
				if (key != null) {
					objectValues.put(key, id);
				}
			}
		}

		// string builder could be more efficient
		String key = responseHandler.getKey(elementName, id, value, keys.getLevel());
		keys.addToken(key);

		// only record objects that values can be given to this objects
		// orphaned elements (as might be the <arr> tags are ignored)
		if (value != null) {

			// It is required by the object hosting it.
			if (keys.toString().equals("id")) {
				objectValues.put("msms_backup_id_attr", value);
			}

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

		// At depth 0 the closing tag belongs to the element that activated this handler, which
		// ends this handler's work.
		if (keys.getLevel() == 0) {
			return true;
		}

		keys.removeLastToken();

		int level = keys.getLevel();

		// Skipping stops once the closing tag of the element that started it has been popped.
		if (level <= skippedTillLevel) {
			skippedTillLevel = -1;
		}

		// Back at depth 0 the object's closing tag has ended, so the finished object is emitted
		// and the state is reset.
		if (level == 0) {

			if (objectId != null && objectValues != null) {
				responseHandler.addObject(objectId, objectValues);
			}
			
			objectId = null;
			objectValues = null;
		}
		
		return false;
	}
}
