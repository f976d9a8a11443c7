/*
 * An icon that draws which of six ports are connected for a module's row and also reports the same
 * port set as a count, a bitmask, a single index or a text list. Callers clear the flags with
 * resetPorts and mark ports with setPort before reading or painting. Painting checks the current
 * system's capability flags and the module's interface state: it draws nothing if the interface is
 * missing or not OK, one cell per port when there is enough width, and otherwise one summary
 * image.
 */
package com.obtaren.dialogs.groups;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVStatus.NodeStatus;
import com.obtaren.state.XIVState;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;

public class GroupConnectedImage extends ImageIcon {
	
	private static final long serialVersionUID=11L; 

	/**
	 * Returned by getConnectedPort when more than one port is marked.
	 */
	private static final int MANY_PORTS = 9;
	
	/**
	 * One 0/1 flag per port. setPort with an index outside 0..5 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] ports = new int[6];
	private int moduleNo;

	public GroupConnectedImage(int moduleNo) {
		super();
		this.moduleNo = moduleNo; 
		initialize();
	}
	
	private void initialize() {
		resetPorts();
	}

	public void resetPorts() {
		for (int i=0; i<ports.length; i++) {
			ports[i] = 0;
		}
	}
	
	public void setPort(int i) {
		ports[i] = 1;
	}

	/**
	 * Bit i is set for each marked port. For example, ports 0 and 2 give 1 + 4 = 5.
	 */
	public int getConnections() {
		int conn = 0;
		for (int i=0; i<ports.length; i++) {
			if (ports[i] == 1) {
				conn += Math.pow(2, i);
			}
		}
		return conn;
	}
	
	public int getConnectedPort() {
		int connectedPort = -1;
		for (int i=0; i<ports.length; i++) {
			if (ports[i] == 1) {
				// A second marked port ends the scan at once. No marked port leaves -1.
				if (connectedPort >= 0) {
					return MANY_PORTS;
				}
				connectedPort = i;
			}
		}
		return connectedPort;
	}
	
	/**
	 * Lists the marked indices without a trailing comma, for example "0,2". With no ports marked
	 * it returns an empty string.
	 */
	public String toString() {
		String formattedString = ""; 
		for (int i=0; i<ports.length; i++) {
			if (ports[i] == 1) {
				formattedString += i + ",";
			}
		}
		if (formattedString.length() > 0) {
			formattedString = formattedString.substring(0, formattedString.length() - 1);
		}
		return formattedString;
	}

	public int getPortsAmount() {
		int amount = 0;
		for (int i=0; i<ports.length; i++) {
			if (ports[i] == 1) {
				amount++;
			}
		}
		return amount;
	}

	/**
	 * Only the number of marked ports is compared. For example, {0} and {3} are equal.
	 */
	public boolean equals(Object obj) {
		if (!obj.getClass().equals(GroupConnectedImage.class)) {
			return false;
		}
		return getPortsAmount() == ((GroupConnectedImage) obj).getPortsAmount();
	}
	
	private boolean noInterface() {
		// On systems that support 10.0 the interface check is skipped, so the icon is always
		// painted.
		if (XIVState.getCurrentSystem().support10_0) {
			return false;
		}
		boolean interfaceEmpty = XIVState.getCurrentSystem().getMachineTree().getInterface(moduleNo).getID() < 0;
		return  (interfaceEmpty) ||
				!(NodeStatus.NODE_STATUS[XIVState.getCurrentSystem().getMachineTree().getInterfaceStatus(moduleNo)].equals("OK"));
	}
		
	public void paintIcon(Component component, Graphics g, int x, int y) {
		if (noInterface()) {
			return;
		}
		// Splits the width into six cells. For example, a width of 125 gives 20 per cell, which is
		// over 18, so each port gets its own cell starting at x = 1 + i*21.
		int oneWidth = (component.getWidth() - 5) / 6;
		g.setFont(XIVImages.connectedPortFont);
		if ((oneWidth > 18) && XIVState.getCurrentSystem().support9_1_1) {
			int imageGap = (oneWidth - XIVImages.hostConnected.getIconWidth()) / 2;
			for (int i=0; i<ports.length; i++) {
				g.setColor(XIVImages.tableHostCoBG[i]);
				g.fillRect((1 + i + i * oneWidth), 0, oneWidth, component.getHeight());
				if (ports[i] == 1) {
					g.drawImage(XIVImages.hostConnected.getImage(), imageGap + i * (1 + oneWidth), 2, component);
					g.setColor(Color.BLACK);
					// The port label is shown 1-based on 10.0 systems and 0-based otherwise.
					g.drawString(""+ (XIVState.getCurrentSystem().support10_0?(i+1):i), (imageGap + i * (1 + oneWidth) + XIVImages.hostConnected.getIconWidth() - 1),17);
				}
			}
		} else {
			// In the narrow layout, nothing is drawn when no port is marked.
			if (getConnectedPort() >= 0) {
				int connectedPort = getConnectedPort() + (XIVState.getCurrentSystem().support10_0?1:0);
				int imageGap = (component.getWidth() - XIVImages.hostConnected.getIconWidth()) / 2;
				g.setColor(Color.BLACK);
				// A single port inside the range gets the single-port image. A result at or beyond
				// ports.length, including MANY_PORTS, gets the multi-port image instead.
				if (connectedPort < ports.length) {
					g.drawImage(XIVImages.hostConnected.getImage(), imageGap, 2, component);	
					if (XIVState.getCurrentSystem().support9_1_1) {
						g.drawString(""+connectedPort, (imageGap + XIVImages.hostConnected.getIconWidth() - 1), 17);
					}
				} else {
					g.drawImage(XIVImages.portsConnected.getImage(),imageGap - 1, 1, component);
				}
			}
		}
	}

}
