/*
 * Thrown to halt SAX parsing early; the flat client's parse method treats catching it as success.
 */
package com.obtaren.msms.common;

import org.xml.sax.SAXException;

public class SAXDoneProcessingException extends SAXException {

	private static final long serialVersionUID = 1L;

}
