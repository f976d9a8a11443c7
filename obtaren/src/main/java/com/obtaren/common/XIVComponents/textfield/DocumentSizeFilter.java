package com.obtaren.common.XIVComponents.textfield;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Accepts digits only, up to maxLength characters (a negative maxLength sets no limit); input
 * with a non-digit, or that would make the text too long, is dropped as a whole.
 */
public class DocumentSizeFilter extends DocumentFilter {

	private final int maxLength;

	public DocumentSizeFilter(int maxLength) {
		this.maxLength = maxLength;
	}

	private boolean fits(int newLength) {
		// A maxLength of zero admits only an empty text.
		return maxLength < 0 || newLength <= maxLength;
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
			throws BadLocationException {
		// A null text is a plain removal and skips the digit check.
		if (text != null && !text.matches("[0-9]*")) {
			return;
		}
		// The selected length comes off before the new text is added: with 5 characters, 2 of them
		// selected and 3 typed, the result is 6.
		if (fits(fb.getDocument().getLength() - length + (text == null ? 0 : text.length()))) {
			super.replace(fb, offset, length, text, attrs);
		}
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
			throws BadLocationException {
		if (!string.matches("[0-9]*")) {
			return;
		}
		if (fits(fb.getDocument().getLength() + string.length())) {
			super.insertString(fb, offset, string, attr);
		}
	}
}
