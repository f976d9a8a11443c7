/*
 * Runs the template tool's main and parses the XML file it writes, checking the rack skeleton's
 * shape. The file is deleted before the run, so a leftover copy cannot pass the isFile check, and
 * again in finally.
 */
package com.obtaren.hardware.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The developer tool run from the command line in the install folder: it writes the skeleton of a
 * system's positions file under the name its code gives.
 */
public class XIVCreateSystemPositionsTemplateTest {

	@Test
	public void mainWritesTheRackSkeletonWhereTheCodeSays() throws Exception {
		// On Windows this names a file at the root of drive C; elsewhere the whole string is one
		// relative file name, resolved in the working directory.
		File written = new File("C:\\SystemPositionsTemplate.xml");
		written.delete();
		try {
			XIVCreateSystemPositionsTemplate.main(new String[0]);
			assertTrue("written in the working directory", written.isFile());

			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(written);
			assertEquals("system", doc.getDocumentElement().getTagName());
			Element rack = (Element) doc.getElementsByTagName("rack").item(0);
			NodeList modules = rack.getElementsByTagName("module");
			Element count = (Element) rack.getElementsByTagName("dataModuleCount").item(0);
			// The declared dataModuleCount must equal the number of module elements in the rack.
			assertEquals(count.getAttribute("value"), String.valueOf(modules.getLength()));
			// Index 14 is the fifteenth module, which must carry twelve disks.
			assertEquals(12, ((Element) modules.item(14)).getElementsByTagName("disk").getLength());
			assertEquals(2, rack.getElementsByTagName("switch").getLength());
			assertEquals(3, rack.getElementsByTagName("ups").getLength());
		} finally {
			written.delete();
		}
	}
}
