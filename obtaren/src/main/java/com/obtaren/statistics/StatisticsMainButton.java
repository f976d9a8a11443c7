/*
 * Creates one borderless, left-aligned button for a statistics chart layout; its normal, rollover
 * and pressed icons come from row index of the main icon table. A click first switches the current
 * system's chart layout to that index and only then shows the statistics frame, so the layout is
 * updated before the frame becomes visible.
 */
package com.obtaren.statistics;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SwingConstants;

public class StatisticsMainButton extends JButton {

	private static final long serialVersionUID = 11L;
	
	private int index;

	public StatisticsMainButton(int index) {
		super();
		this.index=index;
		initialize();
	}

	// -------------------------------------
	// initialization
	private void initialize() {
		this.setMargin( XIVLayout.rButtonInsets );
		this.setBorder( null );
		this.setContentAreaFilled( false );
		this.setFocusPainted( false );
		this.setHorizontalAlignment( SwingConstants.LEFT );

		// set button icons
		this.setIcon( XIVImages.statisticsMainIcons[index][0] );
		this.setRolloverIcon( XIVImages.statisticsMainIcons[index][1] );
		this.setPressedIcon( XIVImages.statisticsMainIcons[index][2] );
		
		// add action listener
		this.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				XIVState.getCurrentSystem().updateChartLayout(index);
				XIVDesktop.getInstance().setCurrentFrameVisible(XIVLayout.STATISTICS_FRAME);
			}
		});
	}	
}
