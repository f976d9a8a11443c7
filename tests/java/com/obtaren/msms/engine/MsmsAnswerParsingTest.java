/*
 * Tests how SAXFlatClient, with the DELEGATE handler, fills a MsmsConnection.ResponseBuilder with
 * a system's answer. The header fields of the inner command become response fields, and the
 * contents of return become map entries. It also covers the status of refused and undelivered
 * commands, and the command XML that getCommandXML builds from a command line and credentials.
 */
package com.obtaren.msms.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.core.common.util.MsmsCollectionValue;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.msms.flatclient.SAXFlatClient;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The monitor's reading of a system's answer through the SAX flat client.
 */
public class MsmsAnswerParsingTest {

	/**
	 * The same builder is handed to init and to parse, and parse must report success before the
	 * response is read. remoteTarget is passed straight to the client's constructor.
	 */
	private static MishmashMapResponse parse(String answer, boolean remoteTarget) {
		MsmsConnection.ResponseBuilder builder = new MsmsConnection.ResponseBuilder();
		SAXFlatClient client = new SAXFlatClient(remoteTarget);
		assertTrue(client.init(SAXFlatClient.OBJECT_HANDLER_TYPE.DELEGATE, null, null, builder));
		assertTrue(client.parse(answer, builder));
		return builder.getResponse();
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, IMsmsParameterValue>> list(Map<String, IMsmsParameterValue> map, String key) {
		// Repeated objects come back as an MsmsCollectionValue whose value is a list of entry
		// maps, so the cast is unchecked.
		return (List<Map<String, IMsmsParameterValue>>) ((MsmsCollectionValue) map.get(key)).getValue();
	}

	@Test
	public void readsValuesAndObjectsOfTheReturn() {
		MishmashMapResponse response = parse("<command id=\"3\" type=\"map_list\">\n<administrator>\n<command id=\"0\">\n"
				+ "<changes_session_id value=\"s-1\"/>\n<code value=\"SUCCESS\"/>\n<last_change_index value=\"42\"/>\n"
				+ "<status value=\"0\"/>\n<status_str value=\"Command completed successfully\"/>\n<return>\n"
				+ "<category value=\"storageadmin\"/>\n<map id=\"5\">\n<name value=\"m1\"/>\n<lun id=\"1\"><volume value=\"v1\"/></lun>\n"
				+ "<lun id=\"2\"><volume value=\"v2\"/></lun>\n</map>\n<map id=\"6\"/>\n</return>\n</command>\n</administrator>\n"
				+ "<aserver status=\"DELIVERY_SUCCESSFUL\"/>\n</command>\n", false);

		// status, code, last_change_index and changes_session_id of the inner command become
		// getStatus, getErrorCode, getLastChangeIndex (as a number) and getSessionId.
		assertEquals(0, response.getStatus());
		assertEquals("SUCCESS", response.getErrorCode());
		assertEquals(42, response.getLastChangeIndex());
		assertEquals("s-1", response.getSessionId());
		// A plain value inside return becomes a top-level entry of the response.
		assertEquals("storageadmin", response.get("category").getValue());
		// The two map elements are gathered under one key, in answer order. Each entry map holds
		// the element's id attribute as well as its child values.
		List<Map<String, IMsmsParameterValue>> maps = list(response, "map");
		assertEquals(2, maps.size());
		assertEquals("5", maps.get(0).get("id").getValue());
		assertEquals("m1", maps.get(0).get("name").getValue());
		// Nested objects nest the same way: the second lun of map 5 holds volume v2.
		assertEquals("v2", list(maps.get(0), "lun").get(1).get("volume").getValue());
		// A map element with no children still gives an entry with its id.
		assertEquals("6", maps.get(1).get("id").getValue());
	}

	@Test
	public void failedCommandOrDeliveryGivesNonZeroStatus() {
		MishmashMapResponse refused = parse("<command id=\"4\">\n<administrator>\n<command id=\"0\">\n<code value=\"VOLUME_EXISTS\"/>\n"
				+ "<status value=\"3\"/>\n<status_str value=\"Volume name already exists\"/>\n</command>\n</administrator>\n"
				+ "<aserver status=\"DELIVERY_SUCCESSFUL\"/>\n</command>\n", false);
		// A refused command keeps its own status (3) and its status_str.
		assertEquals(3, refused.getStatus());
		assertEquals("Volume name already exists", refused.getStatusStr());

		// With no administrator part and an aserver status other than DELIVERY_SUCCESSFUL, the
		// status is -1 and status_str takes the aserver status.
		MishmashMapResponse undelivered = parse("<command id=\"5\">\n<aserver status=\"BAD_RC_FROM_ASERVER\"/>\n</command>\n", false);
		assertEquals(-1, undelivered.getStatus());
		assertEquals("BAD_RC_FROM_ASERVER", undelivered.getStatusStr());
	}

	@Test
	public void commandXmlCarriesArgumentsAndCredentials() {
		// The first word of the command line becomes the type. Quoted argument values keep their
		// spaces, and timeout is 60 when none is given. The last argument becomes remote_target.
		String xml = MsmsConnection.getCommandXML(9, "vol_create vol=\"a b\" size=17", null, "admin", "pw&1", "t1");
		assertTrue(xml, xml.startsWith("<command id=\"9\" type=\"vol_create\" timeout=\"60\" remote_target=\"t1\">"));
		// The credentials go in as options with XML escaping, so pw&1 is written as pw&amp;1.
		assertTrue(xml, xml.contains("<option name=\"user\" value=\"admin\"/><option name=\"password\" value=\"pw&amp;1\"/>"));
		assertTrue(xml, xml.contains("<argument name=\"vol\" value=\"a b\"/><argument name=\"size\" value=\"17\"/>"));
		assertTrue(xml, xml.endsWith("</command>"));
	}
}
