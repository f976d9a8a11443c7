/*
 * Connects Swing drag and drop on an XTable, reached directly or through an XIVViewport, to an
 * XDragAndDropable. createTransferable stores the selected row objects in draggedObjects and wraps
 * them. canImport finds the row under the mouse and asks the callback whether the stored objects
 * may go there. importData unwraps the list and reports the drop at the selected row, and
 * exportDone reports cleanup along with whether the action was MOVE. Because canImport reads
 * draggedObjects rather than the Transferable, the callback always sees what the last
 * createTransferable on this handler stored.
 */
package com.obtaren.xtable.drag;

import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableFrame;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSource;
import java.io.IOException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.apache.log4j.Logger;

public class XTransferHandler extends TransferHandler {

    private static final long serialVersionUID = 11L;
    private static final Logger log = Logger.getLogger(XTransferHandler.class);
    private XDragAndDropable dragAndDrop;
    /**
     * Set by createTransferable and read by passCanImport while hovering; null until the first
     * drag starts.
     */
    private List<Object> draggedObjects;

    public XTransferHandler(XDragAndDropable dragAndDrop) {
        this.dragAndDrop = dragAndDrop;
    }

    @Override
    public int getSourceActions(JComponent c) {
        // Only moving is offered, so exportDone reports moved as true whenever the drop completes
        // with that action.
        return MOVE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        XTable source = null;
        // The component is either the table itself or a viewport whose view is the table.
        if (c instanceof XTable) {
            source = (XTable) c;
        } else if (c instanceof XIVViewport) {
            XIVViewport vp = (XIVViewport) c;
            source = (XTable) (vp.getView());
        }
        
        draggedObjects = source.getSelectedRowObjects();

        return new TransferableObject(draggedObjects);
    }

    @Override
    public boolean importData(JComponent c, Transferable t) {
        // The row check is run again against the offered flavors, so a drop the callback rejects
        // while hovering is refused here as well.
        if (canImport(c, t.getTransferDataFlavors())) {
            Object transferData;
            try {
                // Any of the three exceptions is logged at debug level and refuses the drop.
                transferData = t.getTransferData(new ObjectDataFlavor());
            } catch (UnsupportedFlavorException e) {
            	log.debug(e.getMessage(), e);
                return false;
            } catch (IOException e) {
            	log.debug(e.getMessage(), e);
                return false;
            } catch (ClassNotFoundException e) {
            	log.debug(e.getMessage(), e);
                return false;
            }
            @SuppressWarnings("unchecked")
			List<Object> objectsList = (List<Object>) transferData;

            XTable source = null;
            if (c instanceof XTable) {
                source = (XTable) c;
            } else if (c instanceof XIVViewport) {
                XIVViewport vp = (XIVViewport) c;
                source = (XTable) (vp.getView());
            }

            // The drop target is the table's currently selected row, not the row at the mouse
            // point.
            dragAndDrop.rowDropped(source.getRow(source.getSelectedRow()), objectsList);

            return true;
        } else {
            return false;
        }

    }

    @Override
    protected void exportDone(JComponent c, Transferable data, int action) {
        // The cast expects the Transferable built by createTransferable.
        TransferableObject objdata = (TransferableObject) data;
        List<Object> objectsList = objdata.getObjectsList();

        XTable source = null;
        if (c instanceof XTable) {
            source = (XTable) c;
        } else if (c instanceof XIVViewport) {
            XIVViewport vp = (XIVViewport) c;
            source = (XTable) (vp.getView());
        }

        // moved is true only when the finished action was MOVE, and draggedFrom is the source
        // table's selected row.
        dragAndDrop.cleanupPostDrag(source.getRow(source.getSelectedRow()), objectsList, action == TransferHandler.MOVE);
    }

    @Override
    public boolean canImport(JComponent c, DataFlavor[] flavors) {

        XTable source = null;
        XIVViewport vp = null;
        if (c instanceof XTable) {
            source = (XTable) c;
        } else if (c instanceof XIVViewport) {
            vp = (XIVViewport) c;
            source = (XTable) (vp.getView());
        }
        Object rowDraggedTo = null;

        // When a frame exists, the mouse is read relative to the frame and converted into the
        // table's coordinates. Otherwise the table is asked directly.
        XTableFrame tableFrame = source.getTableFrame();
        Point drawnTo = null; 
        
        if(tableFrame != null) {
        	Point framePoint = tableFrame.getMousePosition();
        	if(framePoint != null) {
        		drawnTo = SwingUtilities.convertPoint(tableFrame, framePoint, source);
        	}
        }
        else {
        	drawnTo = source.getMousePosition();
        }
        
        // With no point, a bare table refuses the drop. A viewport under the mouse still asks the
        // callback, with a null target row.
        if (drawnTo == null) {
            if(vp == null) {
            	return false;
            }
            else {
            	Point p = vp.getMousePosition();
            	
            	if(p == null) {
                    return false;
            	}
            	else {
                	return passCanImport(flavors, rowDraggedTo, source);
            	}
            }
        }

        int rowAtPoint = source.rowAtPoint(drawnTo);
        rowDraggedTo = source.getRow(rowAtPoint);
        return passCanImport(flavors, rowDraggedTo, source);
    }

	private boolean passCanImport(DataFlavor[] flavors, Object rowDraggedTo,
			XTable source) {
		DataFlavor objDataFlavor;
		try {
			objDataFlavor = new ObjectDataFlavor();
		} catch (ClassNotFoundException e) {
			log.debug(e.getMessage(), e);
			return false;
		}
		
		// Only the first flavor that matches decides the result; with no match the drop is
		// refused. The move-drop cursor is set only when the callback accepts.
		for(int i=0; i<flavors.length; i++){
			if(objDataFlavor.equals(flavors[i])){
				boolean canImport = dragAndDrop.canImport(rowDraggedTo, draggedObjects);
                if(canImport)
                	source.setCursor(DragSource.DefaultMoveDrop);
                return canImport;
			}
		}
		
		return false;
	}
}
