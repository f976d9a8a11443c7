/*
 * Declares SSD as a subclass of Disk that adds only a serial version ID.
 */
package com.obtaren.common.objects;

public class SSD extends Disk {
	private static final long serialVersionUID = 1L;

	public SSD() {
	}
}
