/*
 * Defines the LUN table of the LUN mapping form on top of the shared XIVTable base. Both
 * sub-frames share one width array, and the five columns are rebuilt on every
 * getCurrentTableColumns call. Tooltips are chosen per hovered cell: a fixed LUN 0 message for the
 * first row in the DEAULT mapping type, the tooltip of a JPanel renderer, or else the base table's
 * tooltip.
 */
package com.obtaren.forms;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Table.XIVColumn;
import com.obtaren.common.XIVComponents.Table.XIVColumns;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.XIVInternalFrame;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/******************************************************************************
 * Class MappingLUNsTable: LUN table in LunMapping form
 ******************************************************************************/
public class MappingLUNsTable extends XIVTable
{
    private static final long serialVersionUID = 11L;

    private XIVColumn _colLUN;
    private XIVColumn _colName;
    private XIVColumn _colSize;
    private XIVColumn _colVolumeIndex;
    private XIVColumn _colVolumeSerial;

    public MappingLUNsTable(final AbstractTableModel tableSorter, final String tableName,
                            final XIVInternalFrame internalFrame)
    {
        super(tableSorter, tableName, "mapping_lun_cw_", internalFrame, new LegacyTreeControlManager(tableName));
    }

    public int[][] getCurrentTableColumnsWidths(final int subFrameIndex)
    {
        // Both rows point at the same array, so subFrameIndex never changes the result, and an
        // edit made through one row shows in the other.
        int[][] sizes = new int[2][];
        sizes[0] = XIVProperties.mappingLunsSizes;
        sizes[1] = XIVProperties.mappingLunsSizes;

        return sizes;
    }

    public XIVColumns getCurrentTableColumns(final int subFrameIndex)
    {
        XIVColumns columns = new XIVColumns();

        // The counter is bumped before each column is created, so indices run from 1: LUN 1, Name
        // 2, Size 3, Volume index 4, Volume serial 5.
        int columnIndex = 0;
        columnIndex++;
        _colLUN = new XIVColumn(columnIndex, Constants.MappingLUNsTableColumns.LUN.getColumnName(),
                                XIVColumn.Visibility.ALWAYS, 4);

        columnIndex++;
        _colName = new XIVColumn(columnIndex, Constants.MappingLUNsTableColumns.NAME.getColumnName(),
                                 XIVColumn.Visibility.ALWAYS);

        columnIndex++;
        _colSize = new XIVColumn(columnIndex, Constants.MappingLUNsTableColumns.SIZE.getColumnName(),
                                 XIVColumn.Visibility.USER, 4);

        columnIndex++;
        _colVolumeIndex =
            new XIVColumn(columnIndex, Constants.MappingLUNsTableColumns.VOLUME_INDEX.getColumnName(),
                          XIVColumn.Visibility.XIV, 4);

        columnIndex++;
        _colVolumeSerial = new XIVColumn(columnIndex, Constants.MappingLUNsTableColumns.VOLUME_SERIAL.getColumnName(),
                                         XIVColumn.Visibility.USER, 4);

        columns.add(_colLUN);
        columns.add(_colName);
        columns.add(_colSize);
        columns.add(_colVolumeIndex);
        columns.add(_colVolumeSerial);

        return columns;
    }

    public String getToolTipText(final MouseEvent event)
    {
        String tip = null;

        Point p = event.getPoint();
        int hitColumnIndex = columnAtPoint(p);
        int hitRowIndex = rowAtPoint(p);

        if (hitColumnIndex != -1 && hitRowIndex != -1) {
            TableCellRenderer renderer = getCellRenderer(hitRowIndex, hitColumnIndex);
            Component component = prepareRenderer(renderer, hitRowIndex, hitColumnIndex);

            int mapType = Constants.MAPPING_TYPES.getOrdinalFromLiteral(StorageFunctions.getObjectType());
            // The LUN 0 message takes priority over any panel tooltip. It applies only when the
            // row is 0, the mapping type is DEAULT and isLunEnabled(0) is false.
            if (hitRowIndex == 0 && mapType == Constants.MAPPING_TYPES.DEAULT.ordinal() &&
                !StorageFunctions.isLunEnabled(0)) {
                tip = XIVProperties.getInstance().getMessageProperty("LUNS_LUN0_DISABLED");
            } else if (component instanceof JPanel) {
                Rectangle cellRect = getCellRect(hitRowIndex, hitColumnIndex, false);
                // The panel computes tooltips in its own coordinates, so the point is shifted by
                // the cell origin; a hover at (130, 48) over a cell at (100, 32) becomes (30, 16).
                p.translate(-cellRect.x, -cellRect.y);

                // The rebuilt event keeps the original id, time, modifiers, screen position and
                // click count, but its source is the renderer component and it reports no button.
                MouseEvent newEvent =
                    new MouseEvent(component, event.getID(), event.getWhen(), event.getModifiers(), p.x, p.y,
                                   event.getXOnScreen(), event.getYOnScreen(), event.getClickCount(),
                                   event.isPopupTrigger(), MouseEvent.NOBUTTON);

                tip = ((JPanel) component).getToolTipText(newEvent);
            }
        }

        // Reached when the pointer is outside any cell, the renderer is not a JPanel, or the panel
        // gave no tooltip.
        if (tip == null) {
            // Default tooltip.
            tip = super.getToolTipText(event);
        }

        return tip;
    }
}
