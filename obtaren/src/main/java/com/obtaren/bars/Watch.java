/*
 * Holds one watch panel's interface state: whether the interface at its index is valid, its IOPS,
 * and an indicator width of 0 to 40 scaled from 0 to 20000 IOPS.
 */
package com.obtaren.bars;

import com.obtaren.common.XIVStatus.NodeStatus;
import com.obtaren.state.XIVState;

import java.awt.Graphics;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class Watch extends JPanel{
	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(Watch.class);

	private int interfaceIOps;
	private int indIndex;
	private int watchIndex;
	private int interfaceID;
	private boolean isValidInterface;

	public Watch(int i) {
		this.watchIndex = i;
		initialize();
	}


	private void initialize() {
        this.setLayout(null);
        updateInterface(-1,0);
	}

    /**
     * An interface is valid only when the id is non-negative and the status for this watch index
     * reads "OK". Otherwise its IOPS is forced to 0, so for example 10000 IOPS gives a width of
     * 20, and 30000 is capped at 40.
     */
    private void updateInterface(int id, int interfaceIOps) {
        this.interfaceID = id;
        isValidInterface = id >= 0 && NodeStatus.NODE_STATUS[XIVState.getCurrentSystem().getMachineTree().getInterfaceStatus(watchIndex)].equals("OK");
        log.debug(isValidInterface?(id+ " - " + watchIndex + " - " + NodeStatus.NODE_STATUS[XIVState.getCurrentSystem().getMachineTree().getInterfaceStatus(watchIndex)]):"Not valid interface");

        this.interfaceIOps = isValidInterface?interfaceIOps:0;
        // scale IOPS to indicator width, capped at full width
        indIndex = Math.min(this.interfaceIOps * 40 / 20000, 40);
 }

	/**
	 * The panel draws nothing, not even its background, because super.paintComponent is not
	 * called.
	 */
	@Override
	protected void paintComponent(Graphics g) {
	}

}
