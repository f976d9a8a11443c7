/*
 * Word-wraps an array of paragraph strings into display lines and prints them through the Java
 * print API. print(String[], Locale) must run first: it reads the default page, sizes the font and
 * line spacing, wraps the text with breakText, counts pages and registers this object as the job's
 * Pageable. Once the user accepts the print dialog, the job queries the Pageable methods and calls
 * print(Graphics, PageFormat, int) for each page, which draws that page's slice of the shared
 * lines vector.
 */
package com.obtaren.dialogs.lap;

import com.ibm.lex.lapapp.PrintInterface;
import com.obtaren.common.MessageDialogs;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.BreakIterator;
import java.util.Locale;
import java.util.Vector;

/**
 * LAPPrint:  Prints an array of Strings to the printer, each String being
 *		a paragraph that is word-wrapped to fit within the imageable page.
 */
public class LAPPrint implements Pageable, Printable, PrintInterface
{

	private static final String copyright_notice = 
			"Licensed Materials - Property of Example Systems (c) Copyright Example Systems 2005, 2008.  All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Systems.";

	/**
	 * Public and mutable; a change takes effect at the next call to print(String[], Locale), where
	 * the font and line spacing are built from these values.
	 */
	public static String FONTFAMILY = "sansserif";
	public static int FONTSIZE = 10;
	public static int FONTSTYLE = Font.PLAIN;
	public static float LINESPACEFACTOR = (float) 1.1;

	PageFormat format;
	PrinterJob job;

	Vector lines; // Word-wrapped lines

	String[] paragraphs; // unwrapped input strings
	Font font;
	int linespacing;
	/**
	 * -1 means the font ascent has not been measured yet; the first page printed fills it in and
	 * later pages reuse it.
	 */
	int baseline = -1;
	int linesPerPage;
	int numPages;


	private Locale locale;
	private double tMargin = 1, lMargin = 1, bMargin = 1, rMargin = 1, hMargin = 1;

	/** print the array of strings */
	public void print(String[] texts, Locale textLocale) throws PrinterException
	{
		paragraphs = texts; // these unwrapped strings
		locale = textLocale; // language of the unwrapped strings.
		job = PrinterJob.getPrinterJob();
		format = job.defaultPage();
		font = new Font(FONTFAMILY, FONTSTYLE, FONTSIZE);
		linespacing = (int) (FONTSIZE * LINESPACEFACTOR);
		double w = format.getHeight();
		// The imageable width is split into 8.5 units and hMargin of them are taken off the wrap
		// width; e.g. a 468-point imageable width gives units of about 55 points and a wrap width
		// of about 413.
		double screenWidth = format.getImageableWidth() / (double) 8.5;
		w = format.getImageableWidth() - (double) hMargin * screenWidth;
		// With the 10-point font and factor 1.1, linespacing is 11, so a 648-point imageable
		// height gives floor(58.9) = 58 lines per page.
		linesPerPage = (int) Math.floor((format.getImageableHeight() / (double) linespacing));
		lines = breakText(w, paragraphs, locale);
		// Integer ceiling division: 120 lines at 58 per page gives (119 / 58) + 1 = 3 pages.
		numPages = ((lines.size() - 1) / linesPerPage) + 1;
		job.setPageable(this);
		if (job.printDialog())
		{
			job.print();
			MessageDialogs.showMessage("The document was sent to the printer", "E-License Print", 2, true);
		}
	}

	public int getNumberOfPages()
	{
		return numPages;
	}

	/**
	 * Return the PageFormat object for the given page
	 */
	public PageFormat getPageFormat(int pagenumber)
	{
		return format;
	}

	/**
	 * Return the Printable object for the given page,
	 * which is always this object.
	 */
	public Printable getPrintable(int pagenumber)
	{
		return this;
	}

	/** Print the indicated page */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
	{
		if ((pageIndex < 0) | (pageIndex >= numPages))
			return NO_SUCH_PAGE;
		if (baseline == -1)
		{
			g.setFont(font);
			FontMetrics fm = g.getFontMetrics(font);
			baseline = fm.getAscent();
		}
		g.setColor(Color.white);
		g.fillRect((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY(), (int) pageFormat.getImageableWidth(), (int) pageFormat.getImageableHeight());
		g.setFont(font);
		g.setColor(Color.black);
		int firstLine = pageIndex * linesPerPage;
		int lastLine = firstLine + linesPerPage - 1;
		if (lastLine >= lines.size())
			lastLine = lines.size() - 1;
		int x = (int) pageFormat.getImageableX();
		int y = (int) pageFormat.getImageableY() + baseline;
		for (int line = firstLine; line <= lastLine; line++)
		{
			String lineText = (String) lines.elementAt(line);
			// Empty lines are not drawn but still advance y, so blank lines keep their vertical
			// space.
			if (lineText.length() > 0)
				g.drawString(lineText, x, y);
			y += linespacing;
		}
		return PAGE_EXISTS;
	}

	/** Break the strings into lines to fit the page width */
	private Vector breakText(double w, String[] texts, Locale textLocale)
	{
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
		if (texts == null)
			return null;
		Vector result = new Vector();
		int count = texts.length;
		for (int i = 0; i < count; i++)
		{
			String paragraph = texts[i];
			BreakIterator boundary = BreakIterator.getLineInstance(textLocale);
			// A null paragraph becomes a single space, giving one blank line of output.
			if (paragraph == null)
				paragraph = " ";
			boundary.setText(paragraph);
			int start = boundary.first();
			int end = boundary.next();
			int w1 = 0;
			StringBuffer line = new StringBuffer("");
			boolean continuation = false;
			while (end != BreakIterator.DONE)
			{
				// Line-break segments keep their trailing spaces, so appending them rebuilds the
				// original spacing; when a segment would push the measured width past w, the
				// current line is stored and the segment starts the next one.
				String word = paragraph.substring(start, end);
				int w2 = fm.stringWidth(word);
				if ((w1 + w2) > w)
				{
					result.addElement(line.toString());
					line = new StringBuffer(word);
					w1 = w2;
				}
				else
				{
					line.append(word);
					w1 += w2;
				}
				start = end;
				end = boundary.next();
			}
			// Each paragraph's last line is stored here, so no two paragraphs share a line.
			result.addElement(line.toString());
		}
		result.trimToSize();
		String[] resultlines = new String[result.size()];
		result.copyInto(resultlines);
		return result;
	}
}
