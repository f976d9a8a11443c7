/*
 * Stand-in for the licence-acceptance library's PrintInterface: what prints the licence text,
 * one string a paragraph.
 */
package com.ibm.lex.lapapp;

import java.awt.print.PrinterException;
import java.util.Locale;

public interface PrintInterface {

	void print(String[] texts, Locale textLocale) throws PrinterException;
}
