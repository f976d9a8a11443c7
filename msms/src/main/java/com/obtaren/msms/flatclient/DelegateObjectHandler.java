package com.obtaren.msms.flatclient;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * An object elements parser that deletegates its job to its caller. Used for parsing
 * mainly <backup_obj> element typically containing <table> inner elements.
 * 
 * 
 */
public class DelegateObjectHandler implements IElementHandler {

	/**
	 * An interface to consume the sax events.
	 */
	public interface ISAXEventHandler {
		/**
		 * A callback to call when the sax parser encountered an opening tag.
		 * 
		 * @param elementName
		 *            the name of the element
		 * @param atts
		 *            the attributes.
		 */
		void startElement(int level, String elementName, Map<String, String> atts);

		/**
		 * A callback to call when the sax parser encountered a closing tag.
		 * 
		 * @param elementName
		 *            the name of the element
		 */
		void endElement(String elementName);

	}

	/**
	 * This is the depth within the handled subtree. It is 0 for direct children of the element
	 * that activated this handler.
	 */
	private int level = 0;

	/**
	 * The same map instance is cleared and reused for every element, so a callback that keeps the
	 * map must copy it.
	 */
	private Map<String, String> attsHolder = new HashMap<String, String>();

	private ISAXEventHandler handler = null;

	/**
	 * A parser passing its sax elements to the handler
	 * 
	 * @param h
	 *            an {@link ISAXEventHandler} the parser will pass its sax events
	 *            to.
	 */
	public DelegateObjectHandler(ISAXEventHandler h) {
		handler = h;
	}

	/* (non-Javadoc)
	 * @see com.obtaren.msms.flatclient.IElementHandler#init(java.lang.String)
	 */
	@Override
	public void init(String objectName) {
		// no need
	}

	/* (non-Javadoc)
	 * @see com.obtaren.msms.flatclient.IElementHandler#startElement(java.lang.String, org.xml.sax.Attributes, com.obtaren.msms.flatclient.ISAXResponseHandler)
	 */
	@Override
	public boolean startElement(String elementName, Attributes atts, ISAXResponseHandler responseHandler) {
		// for each element - pass its name, level and attributes to the handler
		attsHolder.clear();
		// put element attributes in the map
		for (int i = 0; i < atts.getLength(); i++) {
			attsHolder.put(atts.getLocalName(i), atts.getValue(i));
		}
		// The handler receives the level before it is incremented, so direct children are reported
		// at level 0.
		handler.startElement(level, elementName, attsHolder);
		level++;
		// Always false, because a start tag never ends the handler's subtree.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.obtaren.msms.flatclient.IElementHandler#endElement(java.lang.String, com.obtaren.msms.flatclient.ISAXResponseHandler)
	 */
	@Override
	public boolean endElement(String elementName, ISAXResponseHandler responseHandler) {
		// Level drops below 0 only on the closing tag of the element that activated this handler.
		// That tag is not passed on, and returning true hands control back to the caller.
		level--;
		if (level >= 0) {
			handler.endElement(elementName);
		}
		return (level < 0);
	}

	/* (non-Javadoc)
	 * @see com.obtaren.msms.flatclient.IElementHandler#addRequiredFields(int, java.lang.String[])
	 */
	@Override
	public void addRequiredFields(int level, String[] fields) {
		// no need - delegated to somebody which is not us
	}
}
