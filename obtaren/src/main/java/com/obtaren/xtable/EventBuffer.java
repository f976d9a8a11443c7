/*
 * Declares a buffer of TableModelEvents: events are added directly or through helpers for data,
 * structure, row-range and cell changes, then flushed or disposed together. The buffer size can be
 * read, and it is reset together with a flush.
 */
package com.obtaren.xtable;

import javax.swing.event.TableModelEvent;

public interface EventBuffer
{
	public void flushAndSetBufferSize(int bufferSize);

	public int getBufferSize();

	public void disposeAllEvents();

	public boolean isEmpty();

	public void flushAllEvents();

	public void add(TableModelEvent event);

	public void addTableDataChangedEvent();

	public void addTableStructureChangedEvent();

	public void addTableRowsInsertedEvent(int fromRow, int toRow);

	public void addTableRowsUpdatedEvent(int fromRow, int toRow);

	public void addTableRowsDeletedEvent(int fromRow, int toRow);

	public void addTableCellUpdatedEvent(int row, int column);
}
