/*
 * Downloads a file over HTTP on its own thread, with progress shown in a text area. It then
 * re-enables and selects a button and shows either a success message for the current OS or a
 * failure message.
 */
package com.obtaren.common.util.Thread;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.util.FileUtil;

import javax.swing.JButton;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class FileDownload extends Thread {

	private final static Logger log = Logger.getLogger(FileDownload.class);

	private String from;
	private String to;
	private JButton jButtonToMakeEnable;
	private JTextArea jTextAreaToUpdateText;
	/**
	 * Stays false until run finishes; read it through isDownloadSucceeded only after the thread
	 * has ended.
	 */
	private boolean downloadSucceeded = false;


	public FileDownload(String from,
			String to,
			JButton jButtonToMakeEnable,
			JTextArea jTextAreaToUpdateText) {
		super();
		this.from = from;
		this.to = to;
		this.jButtonToMakeEnable = jButtonToMakeEnable;
		this.jTextAreaToUpdateText = jTextAreaToUpdateText;
	}
	
	public boolean isDownloadSucceeded() {
		return downloadSucceeded;
	}

	@Override
	public void run() {
		super.run();
		log.error("FileDownload started.");
		
		downloadSucceeded = FileUtil.downloadFileHttp(from, to, jTextAreaToUpdateText);

		
		jButtonToMakeEnable.setEnabled(true);
		jButtonToMakeEnable.setSelected(true);
		
		// Any exception from the message lookup is swallowed, so the thread still reaches its
		// final log line.
		try{
			if (downloadSucceeded) {
				jTextAreaToUpdateText.setText(XIVProperties.getInstance().getMessageProperty("VERSION_NEW_UPDATE_DOWNLOAD_OK_"+(Constants.isWindowsOS ? "WINDOWS":"LINUX")));
			} else {
				jTextAreaToUpdateText.setText(XIVProperties.getInstance().getMessageProperty("VERSION_NEW_UPDATE_DOWNLOAD_FAILED"));
			}
		} catch (Exception e) {}

		log.info("FileDownload Thread terminated normally.");
	}
	
}
