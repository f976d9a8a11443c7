package com.obtaren.common.util;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;

import org.junit.Test;

/**
 * The text fields' document filter: a change goes through only when the whole text it leaves is
 * accepted, as the length limit of the password fields and the IP or DNS field need.
 */
public class XIVDocFilterTest {

	/**
	 * The initial text is set by the constructor before the filter is installed, so it is never
	 * checked.
	 */
	private static JTextField field(GenericFilter<String> filter, String text) {
		JTextField field = new JTextField(text);
		((AbstractDocument) field.getDocument()).setDocumentFilter(new XIVDocFilter(filter));
		return field;
	}

	@Test
	public void lengthLimitIsOnTheWholeText() throws BadLocationException {
		JTextField field = field(new ValidLengthFilter(6), "abcd");
		field.getDocument().insertString(2, "XY", null);
		assertEquals("abXYcd", field.getText());
		// "Z" would make 7 characters, over the limit of 6, so the insert is refused whole, not
		// cut short.
		field.getDocument().insertString(0, "Z", null);
		assertEquals("abXYcd", field.getText());
		// setText replaces everything; 7 characters are refused and the old text stays.
		field.setText("1234567");
		assertEquals("abXYcd", field.getText());
		field.setText("123");
		assertEquals("123", field.getText());
		// Removing down to an empty text is accepted, since length 0 is within the limit.
		field.getDocument().remove(0, 3);
		assertEquals("", field.getText());
	}

	@Test
	public void ipOrDnsFieldRefusesWhatCannotBecomeAnAddress() {
		IpOrDnsJTextField field = new IpOrDnsJTextField();
		field.replaceSelection("10.0.0.1");
		assertEquals("10.0.0.1", field.getText());
		// Each of these would leave a text that cannot become an address, so both are refused.
		field.replaceSelection("..");
		field.replaceSelection(" ");
		assertEquals("10.0.0.1", field.getText());
	}
}
