/*
 * Callback a launcher gives its macOS adapter for showing an about window.
 */
package com.obtaren.windows;

public interface Aboutable {

	void showAboutWindow();
}
