/*
 * Exercises StringTransferHandler through an anonymous subclass over a three-row JTable.
 * exportString turns the selection into the dragged text, importData hands that text to
 * importString, and exportDone with MOVE calls cleanup. The shared calls list records each hook in
 * the order it runs, so one assertion checks both which hooks fired and their order.
 */
package com.obtaren.common.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import org.junit.Test;

/**
 * Dragging rows of a table onto another row, as the users, hosts and snapshots handlers do: the
 * drag carries what exportString tells, the drop hands it to importString, and cleanup ends it.
 */
public class StringTransferHandlerTest {

	/**
	 * Filled by the handler's hooks and read by the test, one entry for each call.
	 */
	private final List<String> calls = new ArrayList<String>();

	private final StringTransferHandler handler = new StringTransferHandler() {
		private static final long serialVersionUID = 1L;

		protected String exportString(JComponent c) {
			int[] rows = ((JTable) c).getSelectedRows();
			// With no row selected this gives null, and createTransferable then returns null; with
			// row 2 selected it gives "2,".
			return rows.length == 0 ? null : rows[0] + ",";
		}

		protected void importString(JComponent c, String str) {
			calls.add("import " + str);
		}

		protected void cleanup(JComponent c, boolean remove) {
			calls.add("cleanup " + remove);
		}
	};

	@Test
	public void dragOfSelectedRowsEndsInImportAndCleanup() throws Exception {
		JTable table = new JTable(3, 1);
		// Nothing is selected yet, so no transfer is created.
		assertNull(handler.createTransferable(table));
		table.setRowSelectionInterval(2, 2);
		Transferable dragged = handler.createTransferable(table);
		assertEquals("2,", dragged.getTransferData(DataFlavor.stringFlavor));
		assertEquals(TransferHandler.COPY_OR_MOVE, handler.getSourceActions(table));
		assertTrue(handler.importData(table, dragged));
		handler.exportDone(table, dragged, TransferHandler.MOVE);
		// The import comes before the cleanup, and the MOVE action reaches cleanup as remove =
		// true.
		assertEquals("[import 2,, cleanup true]", calls.toString());
		assertFalse(handler.canImport(table, new DataFlavor[] { DataFlavor.imageFlavor }));
	}
}
