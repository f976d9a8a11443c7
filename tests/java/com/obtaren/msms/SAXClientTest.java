/*
 * Tests that SAXClient, once init has been given an XML definition and the attribute name that
 * marks objects ("obj"), parses an answer into a ParsedData tree holding only what the definition
 * names. Each test builds its own client, calls init before parse, and reads the tree back through
 * getValue, getObjects and getValues. The cases cover a full answer, a truncated answer (parse
 * gives null), a malformed definition (init gives false), entity-decoded text, reuse of one client
 * after a failed parse, an indented definition and an empty attribute inside the definition.
 */
package com.obtaren.msms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * msms's parsing job: an answer is parsed by an xml-definition into objects and values.
 */
public class SAXClientTest {

	/**
	 * As the assertions below show, an element carrying obj becomes an object listed under that
	 * name, value="x" stores the answer's value attribute under key x, element text stores the
	 * answer's text, and id="id" stores the answer's id attribute under "id".
	 */
	private static final String DEFINITION = "<command><administrator><command><code value=\"code\"/>"
			+ "<return><volume obj=\"volume\" id=\"id\"><name value=\"name\"/><note>note</note>"
			+ "<snap obj=\"snap\"><name value=\"snap_name\"/></snap></volume></return></command></administrator></command>";

	/**
	 * Volume 7 has two snaps plus status and size elements that the definition lacks. Volume 8 has
	 * an empty note and no snap, and a second top-level command follows the root.
	 */
	private static final String ANSWER = "<command id=\"1\">\n<administrator>\n<command id=\"0\">\n<code value=\"SUCCESS\"/>\n"
			+ "<status value=\"0\"/>\n<return>\n<volume id=\"7\">\n<name value=\"vol_a\"/>\n<size value=\"17\"/>\n<note>first</note>\n"
			+ "<snap><name value=\"s1\"/></snap>\n<snap><name value=\"s2\"/></snap>\n</volume>\n"
			+ "<volume id=\"8\">\n<name value=\"vol_b\"/>\n<note></note>\n</volume>\n</return>\n</command>\n</administrator>\n"
			+ "<aserver status=\"DELIVERY_SUCCESSFUL\"/>\n</command>\n<command id=\"2\"><code value=\"IGNORED\"/></command>";

	@Test
	public void parsesAnswerByDefinition() {
		SAXClient client = new SAXClient();
		// A well-formed definition makes init return true.
		assertTrue(client.init(DEFINITION, "obj"));

		// The root to fill is passed in and the result is cast back, so a non-null result is
		// treated as the filled root.
		ParsedData root = (ParsedData) client.parse(ANSWER, new ParsedData());

		// values outside the definition (status, size) are left out; what follows the root is not read
		assertEquals("SUCCESS", root.getValue("code"));
		// status is in the answer but not in the definition, so no key is made for it.
		assertNull(root.getValue("status"));
		List<ParsedData> volumes = root.getObjects("volume");
		assertEquals(2, volumes.size());
		ParsedData first = volumes.get(0);
		assertEquals("7", first.getValue("id"));
		assertEquals("vol_a", first.getValue("name"));
		assertEquals("first", first.getValue("note"));
		assertNull(first.getValue("size"));
		// Both snap elements of volume 7 are kept, in answer order, so index 1 is s2, stored under
		// snap_name as the definition asks.
		assertEquals(2, first.getObjects("snap").size());
		assertEquals("s2", first.getObjects("snap").get(1).getValue("snap_name"));
		// an empty element still gives its value
		assertEquals("", volumes.get(1).getValue("note"));
		// An object type that never occurs gives null, not an empty list.
		assertNull(volumes.get(1).getObjects("snap"));
	}

	@Test
	public void failsOnBrokenAnswerOrDefinition() {
		SAXClient client = new SAXClient();
		assertTrue(client.init(DEFINITION, "obj"));
		// The answer closes the inner command but never closes administrator or the root, so the
		// parse fails as a whole and returns null.
		assertNull(client.parse("<command><administrator><command><code value=\"x\"/></command>", new ParsedData()));

		// An element left unclosed makes the definition unreadable, so init returns false.
		assertTrue(!new SAXClient().init("<command><broken></command>", "obj"));
	}

	@Test
	public void keepsWholeTextOfAnElement() {
		SAXClient client = new SAXClient();
		assertTrue(client.init(DEFINITION, "obj"));
		// The text has an entity and spaces at both ends, and SAX may hand it over in several
		// character chunks, so the chunks must be joined without trimming: " big & fast ".
		ParsedData root = (ParsedData) client.parse(ANSWER.replace("<note>first</note>", "<note> big &amp; fast </note>"), new ParsedData());
		assertEquals(" big & fast ", root.getObjects("volume").get(0).getValue("note"));
	}

	@Test
	public void parsesAgainAfterABrokenAnswer() {
		SAXClient client = new SAXClient();
		assertTrue(client.init(DEFINITION, "obj"));
		// The failed parse must leave no leftover state that would spoil the next parse on the
		// same client.
		assertNull(client.parse("<command><administrator><command><code value=\"x\"/></command>", new ParsedData()));
		ParsedData root = (ParsedData) client.parse(ANSWER, new ParsedData());
		assertEquals("SUCCESS", root.getValue("code"));
		assertEquals(2, root.getObjects("volume").size());
	}

	@Test
	public void readsIndentedDefinition() {
		SAXClient client = new SAXClient();
		// Replacing every "><" puts a newline and indent between all tags, so whitespace-only text
		// shows up everywhere in the definition.
		assertTrue(client.init(DEFINITION.replace("><", ">\n  <"), "obj"));
		ParsedData root = (ParsedData) client.parse(ANSWER, new ParsedData());
		// Only code is a value of the root. The whitespace text adds no keys.
		assertEquals(Collections.singletonMap("code", "SUCCESS"), root.getValues());
		// Volume 7 holds exactly id, name and note as values. The snaps are objects and are not
		// counted among values.
		assertEquals(3, root.getObjects("volume").get(0).getValues().size());
	}

	@Test
	public void emptyAttributeInDefinitionLeavesLaterPaths() {
		SAXClient client = new SAXClient();
		// A status element is added whose value attribute is empty.
		assertTrue(client.init(DEFINITION.replace("<code value=\"code\"/>", "<code value=\"code\"/><status value=\"\"/>"), "obj"));
		ParsedData root = (ParsedData) client.parse(ANSWER, new ParsedData());
		// The empty attribute makes no status key, and the paths after it, down to the second
		// volume's name, are still read.
		assertNull(root.getValue("status"));
		assertEquals("vol_b", root.getObjects("volume").get(1).getValue("name"));
	}
}
