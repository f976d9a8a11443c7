package com.obtaren.common.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Drag and drop of text between components: the subclass tells what a drag carries (exportString,
 * for example the selected rows), what a drop does with it (importString), and what to reset
 * once the drag is over (cleanup).
 */
public abstract class StringTransferHandler extends TransferHandler
{
	private static final long serialVersionUID = 11L;

	/** The text a drag from the component carries, or null to drag nothing. */
	protected abstract String exportString(JComponent c);

	/** Acts on the text dropped onto the component. */
	protected abstract void importString(JComponent c, String str);

	/** Called when a drag from the component ends; remove is true when it ended as a move. */
	protected abstract void cleanup(JComponent c, boolean remove);

	@Override
	protected Transferable createTransferable(JComponent c)
	{
		String exported = exportString(c);
		// A null Transferable means no drag or copy starts, so exportString can veto it by
		// returning null.
		return exported == null ? null : new StringSelection(exported);
	}

	@Override
	public int getSourceActions(JComponent c)
	{
		// The user's gesture decides copy or move; exportDone receives the action that actually
		// happened.
		return COPY_OR_MOVE;
	}

	@Override
	public boolean canImport(JComponent c, DataFlavor[] flavors)
	{
		for (DataFlavor flavor : flavors)
		{
			// Only plain text is accepted; a drop offering no string flavor is refused.
			if (DataFlavor.stringFlavor.equals(flavor))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean importData(JComponent c, Transferable t)
	{
		// Checked again here because importData can be reached without a prior canImport call.
		if (!canImport(c, t.getTransferDataFlavors()))
		{
			return false;
		}
		try
		{
			importString(c, (String) t.getTransferData(DataFlavor.stringFlavor));
			return true;
		}
		catch (UnsupportedFlavorException | IOException e)
		{
			return false;
		}
	}

	@Override
	protected void exportDone(JComponent c, Transferable data, int action)
	{
		// Runs for every finished drag, including cancelled ones, where remove is false.
		cleanup(c, action == MOVE);
	}
}
