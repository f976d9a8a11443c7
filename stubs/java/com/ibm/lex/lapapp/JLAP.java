/*
 * Stand-in for the licence-acceptance library's JLAP: a panel that shows the licence text found
 * in the LAP's licence folder (LA_<language>, else LA_en) with Accept and Decline buttons. The
 * answer is recorded in the LAP, and the window holding the panel is then closed.
 */
package com.ibm.lex.lapapp;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class JLAP extends JPanel {

	private static final long serialVersionUID = 1L;

	private final LAP lap;

	public JLAP(LAP lap) {
		super(new BorderLayout());
		this.lap = lap;
		String text = readLicense(lap.getLicenseFolder());
		JTextArea textArea = new JTextArea(text == null ? "No license text found in " + lap.getLicenseFolder() : text);
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setCaretPosition(0);
		add(new JScrollPane(textArea), BorderLayout.CENTER);

		JButton accept = new JButton("Accept");
		// A licence that can't be shown can't be accepted.
		accept.setEnabled(text != null);
		accept.addActionListener(e -> answer(true));
		JButton decline = new JButton("Decline");
		decline.addActionListener(e -> answer(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(accept);
		buttons.add(decline);
		add(buttons, BorderLayout.SOUTH);
	}

	/** Shows the panel in a modal dialog of its own, which closes on the user's answer. */
	public void showMe() {
		JDialog dialog = new JDialog((Frame) null, "License Agreement", true);
		dialog.getContentPane().add(this);
		dialog.setSize(640, 480);
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
	}

	private void answer(boolean accept) {
		lap.record(accept);
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null) {
			window.dispose();
		}
	}

	private static String readLicense(File folder) {
		if (folder == null) {
			return null;
		}
		File file = new File(folder, "LA_" + Locale.getDefault().getLanguage());
		if (!file.isFile()) {
			file = new File(folder, "LA_en");
		}
		try {
			byte[] bytes = Files.readAllBytes(file.toPath());
			boolean utf16 = bytes.length >= 2 && ((bytes[0] == (byte) 0xFE && bytes[1] == (byte) 0xFF) || (bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xFE));
			return new String(bytes, utf16 ? StandardCharsets.UTF_16 : StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}
}
