/*
 * Prints a Printable on its own thread, choosing table or chart handling from a constructor flag.
 * Both paths show the page setup dialog and then the print dialog, and print only if neither is
 * cancelled. A chart first gets landscape orientation and reduced margins. Print errors are shown
 * in a message dialog.
 */
package com.obtaren.common.util.Thread;

import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import org.apache.log4j.Logger;

public class PrintThread	extends Thread{
	private final static Logger log = Logger.getLogger(PrintThread.class);

	private Printable painter;
	private boolean tablePrint;

	public PrintThread(Printable painter,
			boolean tablePrint) {
		super();
		this.painter = painter;
		this.tablePrint = tablePrint;
	}

	private void formatPaper(PageFormat pf) {
		pf.setOrientation( PageFormat.LANDSCAPE );

		// Inset applied to every side of the paper: a sheet 612 points wide gets an imageable
		// width of 612 - 56.7 = 555.3.
		double margin = 28.35;
		Paper paper = pf.getPaper();
		paper.setImageableArea( margin , margin,
				pf.getPaper().getWidth() - 2 * margin,
				pf.getPaper().getHeight() - 2 * margin );
		pf.setPaper( paper );
	}

	private void printPage(boolean formatPaper) {
		PrinterJob job = PrinterJob.getPrinterJob();

		PageFormat pf = job.defaultPage();

		// Format the paper
		if (formatPaper)
			formatPaper(pf);

		PageFormat pf2 = job.pageDialog(pf);

		// the same page format is returned when the dialog is cancelled
		if (pf2 != pf) {
			job.setPrintable(painter, pf2);

			// printDialog returns false when the user cancels, and printing is skipped.
			if (job.printDialog()) {
				try {
					job.print();
				}
				catch( PrinterException e ) {	        	
					MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("PRINT", e.getMessage()), "Print");
				}
			}
		}
	}

	public void printTable() {
		printPage(false);

	}

	public void printChart() {
		printPage(true);
	}

	@Override
	public void run() {
		super.run();
		log.debug("PrintThread started. Going to print ...");

		if (tablePrint){
			printTable();
		} else
			printChart();

		log.info("PrintThread terminated normally.");
	}
}
