/*
 * Records a MishmashMapResponse as an XML demo file and later rebuilds a response from that file.
 * produceDemoCommand builds a DOM tree with a "return" root, an error part (code, status, status
 * text) and a values part made of entry elements and nested collection/map elements. It then
 * writes the tree under the demo path, in a folder per machine, as objectType.xml. performCall
 * works out the same path, parses the file and rebuilds the response. Writer and reader share the
 * element and attribute names in the constants, so changing one side breaks loading of files
 * already recorded.
 */
package com.obtaren.manager;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.core.common.util.MsmsCollectionValue;
import com.obtaren.core.common.util.MsmsStringValue;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.msms.db.DbObjectTypeEnum;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVSystems;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MishmashDemoUtils {

	private static final String VALUES_ELEMENT = "values";

	private static final String COLLECTION_ELEMENT = "collection";

	private static final String MAP_ELEMENT = "map";

	private static final String KEY_ATT = "key";

	/**
	 * Every value-carrying element uses this one attribute name, both in the error part and in the
	 * entries, and the reader looks values up by the same name.
	 */
	private static final String VALUE_ATT = "vlaue";

	private static final String ROOT_ELEMENT = "return";

	private static final String ERROR_CODE_ELEMENT = "code";

	private static final String STATUS_ELEMENT = "status";

	private static final String STATUS_STR_ELEMENT = "status_str";

	private static final String ENTRY_ELEMENT = "entry";

	@SuppressWarnings("nls")
	private static final String ERROR_ELEMENT = "error";

	private static final long serialVersionUID = 11L;

	/**
	 * Keys whose string values are cut at the first ':' before being written; see
	 * getKeyValueElemnt.
	 */
	private static final Object MACHINE_ID_KEY = "machine_id";

	private static final Object CONNECTIVITY_FIRST_MACHINE_ID_KEY = "first_machine_id";

	private static final Object CONNECTIVITY_SECOND_MACHINE_ID_KEY = "second_machine_id";

	/**
	 * For SYSTEMS_SUMMARY the folder name comes from sysId itself, and the systems list is saved
	 * first. For any other type, sysId must resolve to a known system, whose machine name becomes
	 * the folder. Write and I/O errors are only printed, so the caller cannot tell whether a file
	 * was written.
	 */
	public static void produceDemoCommand(String sysId, String objectType, MishmashMapResponse performedCall) {
		String machineName = sysId;
		if (objectType.equals(DbObjectTypeEnum.SYSTEMS_SUMMARY.toString())) {
			// Example: a summary id "a*b" is stored in folder "a_b"; performCall applies the same
			// replacement, so both sides reach the same file.
			machineName = sysId.replace('*', '_');
			saveDemoSystemsFile();
		} else {
			machineName = SystemsManager.getInstance().getSystemById(sysId).getMachineName();
		}
		String newDemoFilesDir = XIVProperties.getDemoP10Path() + machineName
				+ Constants.OS_DELIMITER;
		File newDir = new File(newDemoFilesDir);
		// The return value is ignored; if the folder cannot be made, the FileOutputStream below
		// fails and the FileNotFoundException handler prints it.
		newDir.mkdirs();
		try {
			File file = new File(newDemoFilesDir + objectType + ".xml");
			FileOutputStream fileOutput = new FileOutputStream(file);
			DataOutputStream dataOut = new DataOutputStream(fileOutput);
			Document mishmashMapResponseAsXML = getMishmashMapResponseAsXML(performedCall);
			// The text is written as UTF-8, which is what the parser assumes when no XML
			// declaration is present.
			dataOut.write(getMishmashMapResponceXmlAsString(mishmashMapResponseAsXML).getBytes("UTF-8")); //$NON-NLS-1$
			dataOut.close();
			fileOutput.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Serialises the whole DOM to a string without an XML declaration and with indentation. That
	 * indentation adds whitespace text nodes, which the reader later has to skip.
	 */
	private static String getMishmashMapResponceXmlAsString(Document mishmashMapResponseAsXML) throws TransformerException {
		TransformerFactory transfac = TransformerFactory.newInstance();
		Transformer trans = transfac.newTransformer();
		trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		trans.setOutputProperty(OutputKeys.INDENT, "yes");

		StringWriter sw = new StringWriter();
		StreamResult result = new StreamResult(sw);
		DOMSource source = new DOMSource(mishmashMapResponseAsXML);
		trans.transform(source, result);
		return sw.toString();
	}

	/**
	 * Error part first, then values; the reader finds both by tag name, so their order is not
	 * relied on. Returns null if no DocumentBuilder can be configured.
	 */
	private static Document getMishmashMapResponseAsXML(MishmashMapResponse performedCall) {
		Document doc = null;
		try {
			DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
			doc = docBuilder.newDocument();

			Element root = doc.createElement(ROOT_ELEMENT);

			doc.appendChild(root);
			root.appendChild(getErrorElement(doc, performedCall));
			root.appendChild(getValuesElement(doc, performedCall));

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		return doc;
	}

	/**
	 * One child per response key, in the response's keySet order. Values that are neither a String
	 * nor a Collection are left out, so they are missing after a replay.
	 */
	private static Element getValuesElement(Document doc, MishmashMapResponse performedCall) {
		Element valuesElement = doc.createElement(VALUES_ELEMENT);
		for (Object key : performedCall.keySet()) {
			Object value = performedCall.get(key).getValue();
			if (value instanceof String) {
				valuesElement.appendChild(getKeyValueElemnt(doc, key, (String) value));
			} else if (value instanceof Collection) {
				valuesElement.appendChild(getKeyCollectionElemnt(doc, key, (Collection<?>) value));
			}
		}
		return valuesElement;
	}

	/**
	 * Each collection item becomes a map element whose String keys map to IMsmsParameterValue
	 * objects; nested collections recurse through this same method.
	 */
	private static Node getKeyCollectionElemnt(Document doc, Object key, Collection<?> values) {
		Element keyCollectionElemnt = doc.createElement(COLLECTION_ELEMENT);
		keyCollectionElemnt.setAttribute(KEY_ATT, key.toString());
		for (Object val : values) {
			// The map element is appended before the item's type is checked, so an item that is
			// not a Map leaves an empty map element, which is read back as an empty map.
			Element mapElemnt = doc.createElement(MAP_ELEMENT);
			keyCollectionElemnt.appendChild(mapElemnt);
			if (val instanceof Map) {
				// Keys are cast to String and values to IMsmsParameterValue; any other key or
				// value type throws ClassCastException here.
				for (Iterator<?> iterator = ((Map) val).keySet().iterator(); iterator.hasNext();) {
					Object key1 = (String) iterator.next();
					Object value = ((IMsmsParameterValue) ((Map) val).get(key1)).getValue();
					if (value instanceof String) {
						mapElemnt.appendChild(getKeyValueElemnt(doc, key1, (String) value));
					} else if (value instanceof Collection) {
						mapElemnt.appendChild(getKeyCollectionElemnt(doc, key1, (Collection<?>) value));
					}
				}
			} else {
				System.err.println("could not parse response"); //$NON-NLS-1$
			}

		}
		return keyCollectionElemnt;

	}

	/**
	 * Writes one entry element with the key and value attributes. Example: key "machine_id" with
	 * value "m1:7" is stored as "m1", while other keys keep any ':' part.
	 */
	private static Node getKeyValueElemnt(Document doc, Object key, String value) {
		Element keyValueElemt = doc.createElement(ENTRY_ELEMENT);
		keyValueElemt.setAttribute(KEY_ATT, key.toString());
		int indexOf;
		// machine ids are stored without the part after ':'
		if (isMachineIDKey(key)
				&& (indexOf = value.indexOf(':')) != -1) {
			value = value.substring(0, indexOf);
		}
		keyValueElemt.setAttribute(VALUE_ATT, value);
		return keyValueElemt;
	}

	/**
	 * Compares by toString, so a key of any type matches when its text equals one of the three
	 * names.
	 */
	private static boolean isMachineIDKey(Object key) {
		return key.toString().equals(MACHINE_ID_KEY)
				|| key.toString().equals(CONNECTIVITY_FIRST_MACHINE_ID_KEY)
				|| key.toString().equals(CONNECTIVITY_SECOND_MACHINE_ID_KEY);
	}

	/**
	 * Each of the three children stores its value in VALUE_ATT, mirroring the three getters used
	 * when reading.
	 */
	private static Element getErrorElement(Document doc, MishmashMapResponse performedCall) {
		Element errorElement = doc.createElement(ERROR_ELEMENT);
		errorElement.appendChild(getErrorCodeElement(doc, performedCall));
		errorElement.appendChild(getErrorStatusElement(doc, performedCall));
		errorElement.appendChild(getErrorStatusStrElement(doc, performedCall));
		return errorElement;
	}

	private static Node getErrorStatusStrElement(Document doc, MishmashMapResponse performedCall) {
		Element code = doc.createElement(STATUS_STR_ELEMENT);
		code.setAttribute(VALUE_ATT, performedCall.getStatusStr());
		return code;
	}

	private static Node getErrorStatusElement(Document doc, MishmashMapResponse performedCall) {
		Element code = doc.createElement(STATUS_ELEMENT);
		// The status is stored as text and read back with Integer.valueOf, so the file must hold a
		// decimal integer there.
		code.setAttribute(VALUE_ATT, performedCall.getStatus() + ""); //$NON-NLS-1$
		return code;
	}

	private static Element getErrorCodeElement(Document doc, MishmashMapResponse performedCall) {
		Element code = doc.createElement(ERROR_CODE_ELEMENT);
		code.setAttribute(VALUE_ATT, performedCall.getErrorCode());
		return code;
	}

	/**
	 * Resolves the file path the same way as produceDemoCommand. Returns null when the file is
	 * missing or cannot be parsed, but a bad status number or a missing element or attribute
	 * throws an unchecked exception past these handlers.
	 */
	public static MishmashMapResponse performCall(String sysId, String objectType) {
		try {
			String machineName = sysId;
			if (objectType.equals(DbObjectTypeEnum.SYSTEMS_SUMMARY.toString())) {
				machineName = sysId.replace('*', '_');
			} else {
				machineName = SystemsManager.getInstance().getSystemById(sysId).getMachineName();
			}
			String demoFilesDir = XIVProperties.getDemoP10Path() + machineName
					+ Constants.OS_DELIMITER;
			File xmlFile = new File(demoFilesDir + objectType + ".xml");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// demo files never carry a DOCTYPE; refuse one to keep external entities out
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(xmlFile);
			return createMishmashMapResponseFromXml(doc);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Takes the first error and values elements found anywhere under the root. The writer produces
	 * no other elements with these names, so these are the top-level parts.
	 */
	private static MishmashMapResponse createMishmashMapResponseFromXml(Document doc) {
		MishmashMapResponse mishmashMapResponse = new MishmashMapResponse();
		Element root = doc.getDocumentElement();
		Element errorElement = (Element) root.getElementsByTagName(ERROR_ELEMENT).item(0);
		Element valuesElemnt = (Element) root.getElementsByTagName(VALUES_ELEMENT).item(0);
		mishmashMapResponse.addStatusContent(getCodeFromErorrElemnt(errorElement), getStatusFromErorrElemnt(errorElement),
				getStatusStrFromErorrElemnt(errorElement));
		mishmashMapResponse.putAll(getValuesFromElement(valuesElemnt));
		return mishmashMapResponse;
	}

	private static Map<String, IMsmsParameterValue> getValuesFromElement(Element valuesElemnt) {
		// Whitespace text nodes from the indented output sit between elements, so only element
		// nodes are passed on.
		NodeList childNodes = valuesElemnt.getChildNodes();
		Map<String, IMsmsParameterValue> values = new HashMap<String, IMsmsParameterValue>();

		for (int i = 0; i < childNodes.getLength(); i++) {
			Node oneElement = childNodes.item(i);
			if (oneElement.getNodeType() == Element.ELEMENT_NODE) {
				addEntryToIMsmsParameterValue(values, (Element) oneElement);
			}
		}
		return values;
	}

	/**
	 * Used both for top-level values and inside maps. An entry element gives a string value and a
	 * collection element gives a collection value. Any other element name stores null under its
	 * key, and a repeated key replaces the earlier value.
	 */
	private static void addEntryToIMsmsParameterValue(Map<String, IMsmsParameterValue> values, Element entry) {
		IMsmsParameterValue parameterValue = null;
		String key;
		NamedNodeMap attributes = entry.getAttributes();
		// A child without a key attribute makes getNamedItem return null, which throws here.
		key = attributes.getNamedItem(KEY_ATT).getNodeValue();
		String nodeName = entry.getNodeName();
		if (nodeName.equals(ENTRY_ELEMENT)) {
			parameterValue = new MsmsStringValue(attributes.getNamedItem(VALUE_ATT).getNodeValue());
		} else if (nodeName.equals(COLLECTION_ELEMENT)) {
			parameterValue = getMsmsCollectionValue(entry);
		}
		values.put(key, parameterValue);
	}

	/**
	 * Each child element is treated as one map regardless of its name, and maps are added in
	 * document order, so item order survives a round trip.
	 */
	private static MsmsCollectionValue getMsmsCollectionValue(Element collectionElement) {
		MsmsCollectionValue value = new MsmsCollectionValue();
		NodeList childNodes = collectionElement.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node oneElement = childNodes.item(i);
			if (oneElement.getNodeType() == Element.ELEMENT_NODE) {
				NodeList mapChildNodes = oneElement.getChildNodes();
				Map<String, IMsmsParameterValue> objectMap = new HashMap<String, IMsmsParameterValue>();
				for (int j = 0; j < mapChildNodes.getLength(); j++) {
					Node oneMapElement = mapChildNodes.item(j);
					if (oneMapElement.getNodeType() == Element.ELEMENT_NODE) {
						// Nested collections inside a map are handled through
						// addEntryToIMsmsParameterValue, which calls back into this method.
						addEntryToIMsmsParameterValue(objectMap, (Element) oneMapElement);
					}
				}
				value.addObjectMap(objectMap);
			}
		}
		return value;
	}

	/**
	 * Returns an empty string when the attribute is absent, because getAttribute does so; a
	 * missing status_str element throws instead.
	 */
	private static String getStatusStrFromErorrElemnt(Element errorElement) {
		Element statusStrElement = (Element) errorElement.getElementsByTagName(STATUS_STR_ELEMENT)
				.item(0);
		return statusStrElement.getAttribute(VALUE_ATT);

	}

	private static int getStatusFromErorrElemnt(Element errorElement) {
		Element statusStrElement = (Element) errorElement.getElementsByTagName(STATUS_ELEMENT).item(0);
		return Integer.valueOf(statusStrElement.getAttribute(VALUE_ATT));

	}

	private static String getCodeFromErorrElemnt(Element errorElement) {
		Element statusStrElement = (Element) errorElement.getElementsByTagName(ERROR_CODE_ELEMENT)
				.item(0);
		return statusStrElement.getAttribute(VALUE_ATT);

	}

	public static String getDemoSystemKeyFromIPs(String[] ips) {
		for (int i = 0; i < SystemsManager.getInstance().getSystemsAmount(); i++) {
			SystemState system = SystemsManager.getInstance().getSystem(i);
			String managerAddress = system.getManagerAddress();
			for (String ip : ips) {
				String onlyIP = ip.split(":")[0];
				if (onlyIP.equals(managerAddress)) {
					return system.getMachineName();
				}
			}
		}
		// With no match the first argument comes back unchanged, including any ':' part; an empty
		// array throws ArrayIndexOutOfBoundsException.
		return ips[0];
	}

	/**
	 * The systems list is stored once under the demo root, beside the per-machine folders, rather
	 * than inside any of them.
	 */
	public static void saveDemoSystemsFile() {
		new File(XIVProperties.getDemoP10Path()).mkdirs(); // the demo folder may not exist yet on a first recording
		XIVSystems.getInstance().storeSystems(XIVProperties.getDemoP10Path() + "xiv-demo-systems"); //$NON-NLS-1$

	}

}
