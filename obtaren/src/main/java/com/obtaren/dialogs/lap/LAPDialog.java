package com.obtaren.dialogs.lap;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;

import com.obtaren.manager.AdministratorCmd;
import com.obtaren.state.SystemState;

/**
 * The modal licence dialog of a system: shows the licence files fetched into the given folder
 * through the licence library, and accepts the licence on the system only when the user accepted it.
 */
public class LAPDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final SystemState system;
	private final XLAP lap;
	/**
	 * Volatile so a thread polling isClosed sees the update made on the event thread.
	 */
	private volatile boolean closed = false;

	public LAPDialog(SystemState system, File destination)
	{
		super((java.awt.Frame) null, "License Agreement", true);
		this.system = system;
		this.lap = new XLAP(destination.getPath());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().add(new XJLap(lap), BorderLayout.CENTER);
		setSize(640, 480);
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e)
			{
				onClose();
			}
		});
	}

	private void onClose()
	{
		// The flag makes licence validation run at most once even if windowClosed arrives again.
		if (closed)
			return;
		if (lap.licenseIsValid())
			AdministratorCmd.getInstance().validateLicense(system);
		closed = true;
	}

	public boolean isClosed()
	{
		return closed;
	}
}
