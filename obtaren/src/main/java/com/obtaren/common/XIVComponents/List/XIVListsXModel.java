/*
 * Extends the list dialog with row-object access and action-driven popup menus for a main list and
 * a groups list. Both lists are backed by XTableModel instances whose columns each subclass
 * defines. Each constructor attaches popup listeners to the lists whose action list is non-empty.
 * showPopup builds a menu from actions and wraps each ordinary action so the table refreshes once
 * it completes.
 */
package com.obtaren.common.XIVComponents.List;

import com.obtaren.common.XIVComponents.Menu.XIVMenuSeparator;
import com.obtaren.common.XIVComponents.Menu.XIVNestedMenu;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusObject;
import com.obtaren.common.XIVComponents.Menu.XIVPopupMenu;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionGroup;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.stage.action.XIVActionWrapper;
import com.obtaren.xtable.XTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.table.TableModel;

public abstract class XIVListsXModel extends XIVListsDialog {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Passed to every XIVActionWrapper built in showPopup, so finishing a wrapped action reloads
	 * the table.
	 */
	private ActionListener doneActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			refreshTable(true);
		}
	};
	
	public Object getSelectedObjet() {
		int selectedRow = getList().getSelectedRow();
		// Returns null with no selection; with several rows selected, only getSelectedRow's row is
		// returned.
		if (selectedRow == -1) return null;
		return getXModel().getRow(selectedRow);
	}
	
	public Object getSelectedGroupObjet() {
		int selectedRow = getGroupsList().getSelectedRow();
		if (selectedRow == -1) return null;
		return getGroupsXModel().getRow(selectedRow);
	}

	public List<Object> getSelectedObjects() {
		List<Object> selectedRows = new ArrayList<Object>();
		// Yields an empty list, not null, when nothing is selected; getSelectedRows is fetched
		// again on each pass.
		for (int i = 0; i < jListTableColumns.getSelectedRowCount(); i++) {
			selectedRows.add(getXModel().getRow(jListTableColumns.getSelectedRows()[i]));
		}
		return selectedRows;
	}

	public List<Object> getSelectedGroupObjects() {
		List<Object> selectedRows = new ArrayList<Object>();
		for (int i = 0; i < jGroupsListTableColumns.getSelectedRowCount(); i++) {
			selectedRows.add(getGroupsXModel().getRow(jGroupsListTableColumns.getSelectedRows()[i]));
		}
		return selectedRows;
	}
	
	private void addPopUpListener() {
		// The action lists decide here whether a listener is attached at all. They are read again
		// in getMenu each time a menu opens, so the menu shows the current actions. A list that is
		// empty at construction gets no listener.
		if (getRowsActions() != null && getRowsActions().size() > 0) {
			jListTableColumns.addMouseListener(new PopupListener() {
				protected XIVPopUpMenusObject getMenu() {
					return new XIVPopUpMenusDynamicObject(getRowsActions(), null);
				}
			});
		}
		if (getGroupsRowsActions() != null && getGroupsRowsActions().size() > 0) {
			jGroupsListTableColumns.addMouseListener(new PopupListener() {
				protected XIVPopUpMenusObject getMenu() {
					return new XIVPopUpMenusDynamicObject(getGroupsRowsActions(), null);
				}
			});
		}
		
	}

	protected List<? extends Action> getRowsActions() {
		return null;
	}

	protected List<? extends Action> getGroupsRowsActions() {
		return null;
	}

	protected XIVListsXModel() {
		super();
		// In every constructor, popup listeners are attached only after the superclass constructor
		// has finished.
		addPopUpListener();
	}
	
	protected XIVListsXModel(	boolean withMovingSupport, boolean withGroupsSupport, boolean withFilter) {
		super(withMovingSupport, withGroupsSupport, withFilter);
		addPopUpListener();
	}
	
	protected XIVListsXModel(	boolean withMovingSupport, boolean withGroupsSupport) {
		super(withMovingSupport, withGroupsSupport);
		addPopUpListener();
	}
	
	protected XIVListsXModel(	boolean withGroupsSupport) {
		super(withGroupsSupport);
		addPopUpListener();
	}
	
	protected TableModel createDataModel() {
		XTableModel tableModel = new XTableModel();
		// Columns are set on the fresh model before it is returned; getXModel relies on the data
		// model being an XTableModel.
		setModelColumns(tableModel);
		return tableModel;
	}

	protected TableModel createGroupsDataModel() {
		XTableModel tableModel = new XTableModel();
		setGroupsModelColumns(tableModel);
		return tableModel;
	}
	protected abstract void setModelColumns(XTableModel model);
	protected abstract void setGroupsModelColumns(XTableModel model);
	
	public XTableModel getXModel() {
		return ((XTableModel)getDataModel());
	}
	
	public XIVList getList() {
		return jListTableColumns;
	}
	public XIVList getGroupsList() {
		return jGroupsListTableColumns;
	}
	
	public XTableModel getGroupsXModel() {
		return (XTableModel)getGroupsDataModel();
	}
	
	protected void clearRows() {
		getXModel().clearRows();
	}

	protected void clearGroupsRows() {
		getGroupsXModel().clearRows();
	}

	protected void addRow(Object row) {
		getXModel().insertRow(row, getXModel().getRowCount());
	}

	protected void addGroupRow(Object row) {
		getGroupsXModel().insertRow(row, getGroupsXModel().getRowCount());
	}
	
	protected void updateVisibleColumns(String[] columns) {
	}

	protected void updateGroupsVisibleColumns(String[] columns) {
	}

	protected void showPopup(Component c, int x, int y, List<Action> actions) {
		if (actions == null) return;
		XIVPopupMenu popup = new XIVPopupMenu(false);
		for(Action action : actions){
			if (action instanceof XIVActionSeparator) {
				popup.add(new XIVMenuSeparator());
			}else if (action instanceof XIVActionGroup) {
				XIVActionGroup actionGroup = (XIVActionGroup) action;
				popup.add(new XIVNestedMenu((String)actionGroup.getValue(Action.NAME), actionGroup.getActions()));
			}else {
				// Any other action is cast to XIVAction and wrapped. If that throws, for example a
				// ClassCastException for another Action type, the stack trace is printed, the item
				// is left out, and the remaining actions are still added.
				try {
					popup.add(new XIVActionWrapper((XIVAction)action, doneActionListener));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		popup.show(c, x, y);
	}
}
