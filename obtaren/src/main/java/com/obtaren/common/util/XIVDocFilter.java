package com.obtaren.common.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Document filter that lets an insertion or replacement through only when the text the field
 * would hold after it is accepted by the given filter. Removals always go through.
 */
public class XIVDocFilter extends DocumentFilter
{
	private final GenericFilter<String> filter;

	public XIVDocFilter(GenericFilter<String> filter)
	{
		this.filter = filter;
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException
	{
		// An insertion is treated as a replacement of zero characters, so both paths go through
		// the same check.
		replace(fb, offset, 0, string, attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
	{
		String current = fb.getDocument().getText(0, fb.getDocument().getLength());
		// With "ab", offset 1, length 0 and text "x", the filter sees "axb". A null text counts as
		// a pure removal of the range.
		String finalText = current.substring(0, offset) + (text == null ? "" : text) + current.substring(offset + length);
		if (filter.include(finalText))
		{
			// A rejected edit is dropped with no message, leaving the document unchanged.
			super.replace(fb, offset, length, text, attrs);
		}
	}
}
