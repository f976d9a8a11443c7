package com.obtaren.msms.flatclient;

import com.obtaren.msms.SAXClient;
import com.obtaren.msms.Tracer;
import com.obtaren.msms.common.Path;
import com.obtaren.msms.common.SAXDoneProcessingException;
import com.obtaren.msms.common.SAXReader;

import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * A fast sax parser of msms response data. Developed mainly for performance reasons
 * and may be used by any msms client if capturing all internals is not
 * required, e.g. in cases where you are not using all the entire set of object
 * fields.
 * 
 * 
 */
public class SAXFlatClient implements ContentHandler {

	/**
	 * the type of the object handler
	 */
	public static enum OBJECT_HANDLER_TYPE {
		MULTI, SINGLE, OLD, DELEGATE
	}

	// sax reader
	private XMLReader saxReader = null;

	/**
	 * This maps an xpath to the handler that takes over below it. After init it holds exactly one
	 * entry.
	 */
	private Map<String, IElementHandler> objectHandlers = new HashMap<String, IElementHandler>();

	// current object being parsed.
	private IElementHandler currentObjectHandler = null;

	// parser current position
	private Path path = new Path();

	// a map of paths of parser needs and their value
	private Map<String, Byte> responseGeneraValues = new HashMap<String, Byte>();

	// the parser general values that may appear more then once as attibute.
	// at the moment only status is allowed to do that.
	private Map<Byte, String> generalValuesAtts = new HashMap<Byte, String>();

	// number of yet filled fields that are general to the response
	private int numberOfResponseFields = 0;

	// a flag to indicate if we are on remote target mode
	private boolean isRemoteTarget = false;

	private static final String STATUS_CODE_XPATH = "./command/administrator/command/code";

	private static final String STATUS_STATUS_XPATH = "./command/administrator/command/status";

	private static final String STATUS_STATUS_STR_XPATH = "./command/administrator/command/status_str";

	private static final String BASE_OBJECT_XPATH = "./command/administrator/command/return";

	private static final String XPATH_LAST_CHANGE_INDEX = "./command/administrator/command/last_change_index";

	private static final String XPATH_MACHINE_SESSION_ID = "./command/administrator/command/changes_session_id";

	private static final String XPATH_ASERVER_STATUS = "./command/aserver";

	// Remote target related xpath
	private static final String REMOTE_TARGET_STATUS_CODE_XPATH = "./command/command/administrator/command/code";

	private static final String REMOTE_TARGET_STATUS_STATUS_XPATH = "./command/command/administrator/command/status";

	private static final String REMOTE_TARGET_STATUS_STATUS_STR_XPATH = "./command/command/administrator/command/status_str";

	private static final String REMOTE_TARGET_BASE_OBJECT_XPATH = "./command/command/administrator/command/return";

	private static final String REMOTE_TARGET_XPATH_LAST_CHANGE_INDEX = "./command/command/administrator/command/last_change_index";

	private static final String REMOTE_TARGET_XPATH_MACHINE_SESSION_ID = "./command/command/administrator/command/changes_session_id";

	private static final String REMOTE_TARGET_XPATH_ASERVER_STATUS = "./command/command/aserver";

	private static final String VALUE_ATTRIBUTE = "value";

	/*
	 * for faster perf
	 */
	private ISAXResponseHandler responseHandler = null;

	/**
	 * Create a new parser builder.
	 */
	public SAXFlatClient(boolean isRemoteTarget) {

		this.isRemoteTarget = isRemoteTarget;

		if (isRemoteTarget) {

			responseGeneraValues.put(REMOTE_TARGET_STATUS_CODE_XPATH, ISAXResponseHandler.CODE_FIELD);
			responseGeneraValues.put(REMOTE_TARGET_XPATH_LAST_CHANGE_INDEX, ISAXResponseHandler.LAST_CHANGE_INDEX_FIELD);
			responseGeneraValues.put(REMOTE_TARGET_XPATH_MACHINE_SESSION_ID, ISAXResponseHandler.MACHINE_SESSION_ID_FIELD);
			responseGeneraValues.put(REMOTE_TARGET_STATUS_STATUS_XPATH, ISAXResponseHandler.STATUS_FIELD);
			// In remote mode the status_str path and the aserver path both map to the same alias,
			// and each sets it through the "status" attribute.
			responseGeneraValues.put(REMOTE_TARGET_STATUS_STATUS_STR_XPATH, ISAXResponseHandler.REMOTE_TARGET_ASERVER_STATUS);
			generalValuesAtts.put(ISAXResponseHandler.REMOTE_TARGET_ASERVER_STATUS, "status");
			responseGeneraValues.put(REMOTE_TARGET_XPATH_ASERVER_STATUS, ISAXResponseHandler.REMOTE_TARGET_ASERVER_STATUS);
		} else {

			// general handling
			responseGeneraValues.put(STATUS_CODE_XPATH, ISAXResponseHandler.CODE_FIELD);
			responseGeneraValues.put(XPATH_LAST_CHANGE_INDEX, ISAXResponseHandler.LAST_CHANGE_INDEX_FIELD);
			responseGeneraValues.put(XPATH_MACHINE_SESSION_ID, ISAXResponseHandler.MACHINE_SESSION_ID_FIELD);
			responseGeneraValues.put(STATUS_STATUS_XPATH, ISAXResponseHandler.STATUS_FIELD);
			responseGeneraValues.put(STATUS_STATUS_STR_XPATH, ISAXResponseHandler.STATUS_STR_FIELD);
		}

		// The local aserver path is registered in both modes.
		responseGeneraValues.put(XPATH_ASERVER_STATUS, ISAXResponseHandler.ASERVER_STATUS);
		generalValuesAtts.put(ISAXResponseHandler.ASERVER_STATUS, "status");
	}

	/**
	 * Add required fields for the object that are in the level of the object
	 * and not deeper
	 * 
	 * 
	 * @param level
	 *            - the size of the path between two objects - the level of
	 *            current object minus level of object the fields belong.
	 * @param fields
	 *            a string[] the fields.
	 */
	public void addRequiredFields(int level, String[] fields) {

		// This fails if init has not yet registered a handler.
		objectHandlers.get(isRemoteTarget ? REMOTE_TARGET_BASE_OBJECT_XPATH : BASE_OBJECT_XPATH).addRequiredFields(level, fields);
	}

	/**
	 * Initialize the parser mappings and paths.
	 * 
	 * @param type
	 *            the type of the object handler.
	 * @param objectName
	 *            the name of the object we are going to parse
	 * @param arrRequiredFields
	 *            the elements of that object in the first level
	 */
	public boolean init(OBJECT_HANDLER_TYPE type, String objectName, String[] arrRequiredFields, DelegateObjectHandler.ISAXEventHandler h) {

		// The reader is created once and reused, and a failed creation makes init return false.
		initSAXReader();

		if (saxReader == null) {
			return false;
		}

		objectHandlers.clear();

		IElementHandler handler = createObjectHandler(type, h);

		handler.init(objectName);
		// Level 1 is the direct children of each object. Depth 0 is filtered by objectName through
		// init.
		handler.addRequiredFields(1, arrRequiredFields);

		if (isRemoteTarget) {
			objectHandlers.put(REMOTE_TARGET_BASE_OBJECT_XPATH, handler);
		} else {
			objectHandlers.put(BASE_OBJECT_XPATH, handler);
		}

		return true;
	}

	// create a sax reader
	private void initSAXReader() {

		if (saxReader == null) {

			try {
				// External entity and DTD loading is turned off. Features the parser lacks are
				// ignored.
				saxReader = XMLReaderFactory.createXMLReader();
				// do not resolve external entities or load external DTDs
				setFeatureQuietly(saxReader, "http://xml.org/sax/features/external-general-entities", false);
				setFeatureQuietly(saxReader, "http://xml.org/sax/features/external-parameter-entities", false);
				setFeatureQuietly(saxReader, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				saxReader.setContentHandler(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void setFeatureQuietly(XMLReader reader, String name, boolean value) {
		try {
			reader.setFeature(name, value);
		} catch (SAXException e) {
			// the parser does not support this feature
		}
	}

	private void reset(ISAXResponseHandler responseHandler) {

		this.responseHandler = responseHandler;
		// Every general value is expected again for each parse.
		numberOfResponseFields = responseGeneraValues.size();

		path.clear();
		currentObjectHandler = null;
	}

	private IElementHandler createObjectHandler(OBJECT_HANDLER_TYPE type, DelegateObjectHandler.ISAXEventHandler h) {

		if (type == OBJECT_HANDLER_TYPE.MULTI) {
			return new ObjectElementHandler();
		} else if (type == OBJECT_HANDLER_TYPE.DELEGATE) {
			return new DelegateObjectHandler(h);
		} else if (type == OBJECT_HANDLER_TYPE.OLD) {
			return new OldObjectElementHandler();
		}

		return new SingleObjectHandler();
	}

	/**
	 * This method takes a sax response and parses it, passing the objects it
	 * finds to the response handler.
	 * 
	 * @param xml
	 *            an xml sax response
	 * @param responseHandler
	 *            an {@link ISAXResponseHandler} that will keep pack with objects
	 *            added to the response.
	 */
	public boolean parse(String xml, ISAXResponseHandler responseHandler) {
		return parse(new StringReader(xml), responseHandler);
	}

	/**
	 * This method takes a sax response and parses it, passing the objects it
	 * finds to the response handler.
	 * 
	 * @param reader
	 *            a Reader for msms response data.
	 * @param responseHandler
	 *            an {@link ISAXResponseHandler} that will keep pack with objects
	 *            added to the response.
	 */
	public boolean parse(Reader reader, ISAXResponseHandler responseHandler) {
		// The result is discarded, so this line has no effect.
		System.currentTimeMillis();
		reset(responseHandler);

		SAXReader saxReaderWrapper = new SAXReader(reader);

		try {

			saxReader.parse(new InputSource(saxReaderWrapper));

		} catch (SAXDoneProcessingException e1) {
			Tracer.debug(SAXClient.class).add("Finished to parse xml.").add("res", saxReaderWrapper.getResultAsString()).flush();
			return true;
		} catch (Exception e) {

			e.printStackTrace();
			Tracer.error(SAXClient.class).add("Failed to parse xml - caught an exception.").add("exceptione", e).add("res", saxReaderWrapper.getResultAsString()).flush();
			return false;
		}

		Tracer.error(SAXClient.class).add("Failed to parse xml - returned without finish.").add("res", saxReaderWrapper.getResultAsString()).flush();
		return false;
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		// Ignore
	}

	public void endDocument() throws SAXException {
		// Ignore
	}

	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {

		// While an object handler is active, its subtree does not advance path. Only that handler
		// tracks depth there.
		if (currentObjectHandler != null) {
			currentObjectHandler.startElement(localName, atts, responseHandler);
			return;
		}

		path.addToken(localName);
		String xpath = path.getPath();

		if (numberOfResponseFields > 0) {

			Byte alias = responseGeneraValues.get(xpath);

			// Each matched general value is consumed once. Its element is not checked against the
			// object handlers.
			if (alias != null) {
				responseHandler.setValue(alias.byteValue(), getValue(atts, alias));
				numberOfResponseFields--;
				return;
			}
		}

		IElementHandler objectHandler = objectHandlers.get(xpath);

		if (objectHandler != null) {
			// The activating element's own start is not passed to the handler. The handler then
			// sees its children at depth 0.
			currentObjectHandler = objectHandler;
			// current object may or may not parse elements in that part of the
			// xml, on closing tag it will consume its end.
			return;
		}

	}

	private String getValue(Attributes atts, Byte alias) {

		String valueAtt = generalValuesAtts.get(alias);

		if (valueAtt == null) {
			valueAtt = VALUE_ATTRIBUTE;
		}

		for (int i = 0; i < atts.getLength(); i++) {
			if (valueAtt.equals(atts.getLocalName(i))) {
				return atts.getValue(i);
			}
		}

		return null;
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {

		if (currentObjectHandler != null) {
			// The handler returns true only on the activating element's closing tag. That tag then
			// also pops path.
			boolean isDone = currentObjectHandler.endElement(localName, responseHandler);

			if (!isDone) {
				return;
			}

			currentObjectHandler = null;
		}

		path.removeLastToken();

		// Root is reached when the document's top element closes. Throwing stops the reader at
		// once.
		if (path.isRoot()) {
			throw new SAXDoneProcessingException();
		}
	}

	public void endPrefixMapping(String prefix) throws SAXException {
		// Ignore
	}

	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
		// Ignore
	}

	public void processingInstruction(String target, String data) throws SAXException {
		// Ignore
	}

	public void setDocumentLocator(Locator locator) {
		// Ignore
	}

	public void skippedEntity(String name) throws SAXException {
		// Ignore
	}

	public void startDocument() throws SAXException {
		// Ignore
	}

	public void startPrefixMapping(String prefix, String uri) throws SAXException {
		// Ignore
	}
}
