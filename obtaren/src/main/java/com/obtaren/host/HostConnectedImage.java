/*
 * Draws one table cell showing which of six ports a host reaches on one module, and reports that
 * selection as a bitmask, a count, a comma list or a single port. Callers clear the flags with
 * resetPorts, mark ports with setPort, then let Swing call paintIcon; the flags in ports are the
 * only state the queries and drawing share. paintIcon also reads the current system from XIVState,
 * for version flags and the status of this module's interface.
 */
package com.obtaren.host;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVStatus.NodeStatus;
import com.obtaren.state.XIVState;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;

public class HostConnectedImage extends ImageIcon{
	
	private static final long serialVersionUID = 11l;
	
	/**
	 * One flag per port: 1 marks the port as connected and 0 leaves it clear, so setPort only
	 * accepts indexes 0 to 5.
	 */
	private int[] ports=new int[6];
	private int moduleNo;
	/**
	 * A marker returned by getConnectedPort when more than one port is set; being at least
	 * ports.length, it steers paintIcon to the multi-port image.
	 */
	private static final int MANY_PORTS=9;
	
	public HostConnectedImage(int modeNum){
		this.moduleNo=modeNum;
		initialize();
	}
	
	private void initialize(){
		resetPorts();
	}
	
	public void resetPorts(){
		for (int i=0; i< ports.length; i++){
			ports[i]=0;
		}
	}
	public void setPort(int index){
		ports[index]=1;
	}
	
	/**
	 * Adds 2 to the power i for each set port, so ports 0 and 2 give 1 + 4 = 5, and no set ports
	 * gives 0.
	 */
	public int getConnections(){
		int conn=0;
		for (int i=0; i< ports.length; i++){
			if (ports[i]==1){
				conn+=Math.pow(2, i);
			}
		}
		return conn;
	}
	
	/**
	 * Returns -1 when no port is set, the index of the only set port, or MANY_PORTS as soon as a
	 * second set port is found.
	 */
	public int getConnectedPort(){
		int connectedPort=-1;
		for (int i=0; i< ports.length; i++){
			if (ports[i]==1){
				if (connectedPort>=0){
					return MANY_PORTS;
				}
				connectedPort=i;
			}
		}
		return connectedPort;
	}

	
	/**
	 * Lists the indexes of the set ports, separated by commas (ports 0 and 2 give "0,2"); the
	 * trailing comma is trimmed, and no set ports gives an empty string.
	 */
	public String toString(){
		String formattedString="";
		for (int i=0; i< ports.length; i++){
			if (ports[i]==1){
				formattedString+=i+",";
			}
		}
		if (formattedString.length()>0){
			formattedString=formattedString.substring(0,formattedString.length()-1);
		}
		return formattedString;
	}

	
	public int getPortsAmount(){
		int amount=0;
		for (int i=0; i< ports.length; i++){
			if (ports[i]==1){
				amount+=1;
			}
		}
		return amount;
	}
	
	/**
	 * Two icons are equal whenever they have the same number of set ports, even if the ports
	 * differ.
	 */
	public boolean equals(Object other){
		if (other.getClass()!=HostConnectedImage.class){
			return false;
		} else {
			return (this.getPortsAmount()==((HostConnectedImage)other).getPortsAmount());
		}
	}


	/**
	 * On systems with support10_0 the icon is always drawn; otherwise it stays blank when the
	 * module's interface has a negative ID or a status other than "OK".
	 */
	private boolean noInterface(){
		if (XIVState.getCurrentSystem().support10_0){
			return false;
		}
		boolean interfaceEmpty=XIVState.getCurrentSystem().getMachineTree().getInterface(moduleNo).getID()<0;
		return interfaceEmpty || !NodeStatus.NODE_STATUS[XIVState.getCurrentSystem().getMachineTree().getInterfaceStatus(moduleNo)].equals("OK");
	}

    
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (noInterface()){
			return;
		}
		// Splits the width, less 5 pixels, into six columns; a width of 125 gives 20, which is
		// above 18, so each port gets its own column.
		int oneWidth=(c.getWidth()-5)/6;
		g.setFont(XIVImages.connectedPortFont);
		if (oneWidth>18 && XIVState.getCurrentSystem().support9_1_1){
			int imageGap=(oneWidth-XIVImages.hostConnected.getIconWidth())/2;
			for (int i=0; i< ports.length; i++){
				g.setColor(XIVImages.tableHostCoBG[i]);
				// Each column starts one pixel further along than the one before, which leaves a
				// 1-pixel gap between columns.
				g.fillRect(1+i+i*oneWidth, 0, oneWidth, c.getHeight());
				if (ports[i]==1)
				{
					g.drawImage(XIVImages.hostConnected.getImage(), imageGap+i*(1+oneWidth), 2, c);
					g.setColor(Color.BLACK);
					// Ports are labelled from 1 on support10_0 systems and from 0 otherwise.
					g.drawString(""+(XIVState.getCurrentSystem().support10_0?i+1:i), imageGap+i*(1+oneWidth)+XIVImages.hostConnected.getIconWidth()-1, 17);
				}
			}
		} else if (getConnectedPort()>=0){
			int connectedPort=getConnectedPort()+(XIVState.getCurrentSystem().support10_0?1:0);
			int imageGap=(c.getWidth()-XIVImages.hostConnected.getIconWidth())/2;
			g.setColor(Color.BLACK);
			// A single port draws the centred icon, labelled only on support9_1_1 systems;
			// MANY_PORTS falls to the else branch and draws the combined image.
			if (getConnectedPort()<ports.length){
				g.drawImage(XIVImages.hostConnected.getImage(), imageGap, 2, c);
				if (XIVState.getCurrentSystem().support9_1_1){
					g.drawString(""+connectedPort, imageGap+XIVImages.hostConnected.getIconWidth()-1, 17);
				}
			} else {
				g.drawImage(XIVImages.portsConnected.getImage(), imageGap-1, 1, c);
			}
		}
	
	}



}
