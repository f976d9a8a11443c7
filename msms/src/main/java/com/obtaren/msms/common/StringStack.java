package com.obtaren.msms.common;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 *         A utility for managing a String stack.
 * 
 */
public class StringStack {

	private StringBuilder path = new StringBuilder();
	private List<Integer> tokens = new LinkedList<Integer>();
	private String initialValue = "";
	private String delimiter = "";

	/**
	 * Create an empty path.
	 */
	public StringStack(String delimiter, String initialValue) {
		path.append(initialValue);
		this.initialValue = initialValue;
		this.delimiter = delimiter;
	}

	public String toString() {
		return path.toString();
	}

	/**
	 * Get rid of the last token
	 */
	public void removeLastToken() {

		if (tokens.isEmpty()) {
			return;
		}

		// Each entry in tokens is the builder length before its token was added, so truncating to
		// it drops the token and its delimiter.
		path.setLength(tokens.remove(tokens.size() - 1));
	}

	/**
	 * Add a token to the path.
	 * 
	 * @param token
	 */
	public void addToken(String token) {

		// The length is recorded before the delimiter goes in, so removeLastToken also removes
		// that delimiter.
		tokens.add(path.length());

		// The first token gets no delimiter, which gives "./command" rather than ".//command".
		if (tokens.size() != 1) {
			path.append(delimiter);
		}

		path.append(token);
	}

	public int getLevel() {
		return tokens.size();
	}

	/**
	 * This resets to the initial value and not to empty, so a Path goes back to "./".
	 */
	public void clear() {
		tokens.clear();
		path.setLength(0);
		path.append(initialValue);
	}
}
