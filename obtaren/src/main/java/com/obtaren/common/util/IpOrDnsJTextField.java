package com.obtaren.common.util;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

public class IpOrDnsJTextField extends JTextField {

    private static final long serialVersionUID = 11L;

    /**
     * Constructor directly from JTextField extended class
     */
    public IpOrDnsJTextField() {
        super();
        addFilter();
    }

    /**
     * Constructor directly from JTextField extended class
     * 
     * @param doc the doc
     * @param text the text
     * @param columns the columns
     */
    public IpOrDnsJTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
        addFilter();
    }

    /**
     * Constructor directly from JTextField extended class
     * 
     * @param columns the columns
     */
    public IpOrDnsJTextField(int columns) {
        super(columns);
        addFilter();
    }

    /**
     * Constructor directly from JTextField extended class
     * 
     * @param text the text
     * @param columns the columns
     */
    public IpOrDnsJTextField(String text, int columns) {
        super(text, columns);
        addFilter();
    }

    /**
     * Constructor directly from JTextField extended class
     * 
     * @param text the text
     */
    public IpOrDnsJTextField(String text) {
        super(text);
        addFilter();
    }

    private void addFilter() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new XIVDocFilter(new ValidIpOrDnsFilter()));
    }

    public static boolean isLegalDnsChar(char c) {
        // Allows letters, digits, underscore, hyphen and dot.
        return Character.toString(c).matches("[a-zA-Z0-9_\\-\\.]");
    }

    /**
     * Determines whether a partial string is a legal dns.
     * 
     * @param s the string
     * @return true if the given partial string might become a legal dns if additional appended, false otherwise
     */
    public static boolean isLegalPartialDns(String s)
    {
        // Accepts word runs joined by single '.' or '-', including the empty string, so text that
        // is still being typed passes.
        return s.matches("(\\w++[\\.\\-])*+\\w*+");
    }
}
