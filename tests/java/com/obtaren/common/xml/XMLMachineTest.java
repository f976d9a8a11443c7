/*
 * Parses XML strings with XMLMachine's shared parser, then reads a command answer's return code,
 * message and code through XMLMachine's static getters.
 */
package com.obtaren.common.xml;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.jdom.Element;
import org.junit.Test;

/**
 * Every command answer is read through XMLMachine: the command element is found under the
 * administrator element when there is one, and its status, message and return are read from it.
 */
public class XMLMachineTest {

	/**
	 * The parsed document is returned as Object, the type that getCommandElement takes.
	 */
	private static Object doc(String xml) {
		return XMLMachine.xmlParser.getXMLDoc(new StringReader(xml));
	}

	@Test
	public void answerIsReadFromTheCommandUnderAdministrator() {
		// The outer command wraps administrator, which wraps the inner command, and the getters
		// read their values from that inner element.
		Object command = XMLMachine.getCommandElement(doc("<command id=\"1\"><administrator><command>"
				+ "<code value=\"SUCCESS\"/><status value=\"0\"/><status_str value=\"Command completed\"/>"
				+ "<return><config><name value=\"system_name\"/><value value=\"sys1\"/></config></return>"
				+ "</command></administrator></command>"));
		assertEquals(0, XMLMachine.getXMLrc(command));
		assertEquals("Command completed", XMLMachine.getXMLmsg(command));
		assertEquals("SUCCESS", XMLMachine.getXMLcode(command));
		// Goes down through return to config, then reads the value attribute of config's value
		// child, which gives "sys1".
		Element config = (Element) XMLMachine.xmlParser.getFirstChildElement(
				XMLMachine.xmlParser.getFirstChildElement(command, "return"), "config");
		assertEquals("sys1", XMLMachine.xmlParser.getElementSonValueAtt(config, "value"));
	}

	@Test
	public void statusWithoutAdministratorIsDecodedAndAMissingOneIsAFailure() {
		Object command = XMLMachine.getCommandElement(doc("<answer><command><status value=\"0x10\"/>"
				+ "<status_str value=\"Volume is locked\"/></command></answer>"));
		// The status "0x10" is read as hexadecimal, so it gives 16.
		assertEquals(16, XMLMachine.getXMLrc(command));
		assertEquals("Volume is locked", XMLMachine.getXMLmsg(command));
		// A command with no status element gives -1.
		assertEquals(-1, XMLMachine.getXMLrc(XMLMachine.getCommandElement(doc("<answer><command/></answer>"))));
	}
}
