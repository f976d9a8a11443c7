/*
 * Tooltip that can show a JPanel instead of text: a non-null panel removes the installed UI and
 * centres the panel, while null restores plain mode with the UI reinstalled.
 */
package com.obtaren.xtable;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JToolTip;

public class XTableToolTip extends JToolTip
{
	private static final long serialVersionUID = 1L;
	JPanel panel;
	boolean panleModeEnabled=false;
	BorderLayout borderLayout = new BorderLayout();

	public XTableToolTip()
	{
		super();
	}

	public void setPanelModeEnabled(boolean enable)
	{
		this.panleModeEnabled = enable;
		// Runs in both modes, so a previously shown panel never stays inside when the panel is
		// replaced or the mode switches.
		this.removeAll();

		if(!enable)
		{
			this.setLayout(null);
			this.updateUI();
		}
		else
		{
			this.setLayout(borderLayout);
			this.getUI().uninstallUI(this);
		}
	}

	public void setTipPanel(JPanel panel)
	{
		this.panel = panel;
		setPanelModeEnabled(panel != null);

		if(panleModeEnabled)
		{
			this.add(panel, BorderLayout.CENTER);
			this.revalidate();
			this.repaint();
		}
	}

	public Dimension getPreferredSize()
	{
		return panleModeEnabled ? panel.getPreferredSize() : super.getPreferredSize();
	}
}
