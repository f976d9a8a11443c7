/*
 * Provides an abstract Swing panel that shows a list of objects in a skinned scrollable table,
 * with either a subclass toolbar or a blank strip on its east side. The constructor builds the
 * layout, model and list, binds Enter, and starts a one-second Swing timer. Each tick clears the
 * model and refills it from getObjectsByType. After every refresh, the button state is recomputed
 * and the count notifier, when set, is told of the change. Subclasses supply columns, alignments,
 * toolbar, button updates and double-click handling.
 */
package com.obtaren.common.XIVComponents.List;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Button.ButtonsFocusManager;
import com.obtaren.common.XIVComponents.Button.XIVButton;
import com.obtaren.common.XIVComponents.Menu.State.XIVTreeTableButtonState;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusObject;
import com.obtaren.common.XIVComponents.Table.XIVTableCorner;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVComponents.XIVVerticalScrollBar;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.dialogs.systems.ServersCountNotifier;
import com.obtaren.state.XIVState;
import com.obtaren.xtable.XTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Logger;

public abstract class XIVListsPanel extends JPanel {
	
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(XIVListsPanel.class);
	
	// dialog state
	private XIVButton jButtonClose = null;
	
	// tool panels
	private JPanel jPanelWithShadow = null;
	private JPanel jPanelEast = null;
	protected JComboBox jComboFilter = null;
	
	// table panel
	private JScrollPane jScrollPaneList = null;
	protected XIVList jListTable = null;
	/**
	 * Holds one row object per list row; refreshTable reads selected objects from it by index and
	 * finds them again with indexOf after refilling.
	 */
	protected XTableModel dataModel = null;
	private Timer refreshTimer;
	
	// UI objects
	protected ButtonsFocusManager bfm = new ButtonsFocusManager();
	
	/**
	 * Added to the list as a focus listener: whenever the list gains focus, the close button, when
	 * one exists, is marked selected.
	 */
	protected FocusListener defaultButtonKeeper = new FocusAdapter() {
		public void focusGained(FocusEvent e) {
			if (jButtonClose != null) {
				jButtonClose.setSelected(true);
			}
		};
	};
	/**
	 * Returned by getDialogListener. When a frame it is attached to closes, the work is deferred
	 * with invokeLater so it runs after the close event finishes. Clearing the selection first
	 * leaves refreshTable nothing to restore, so the list comes back with no row selected.
	 */
	private InternalFrameAdapter dialogListener = new InternalFrameAdapter() {
		public void internalFrameClosed(InternalFrameEvent e) {
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					jListTable.clearSelection();
					refreshTable(true);
					if (serversCountNotifier != null) {
						serversCountNotifier.notifyChange();
					}
				}
			});
		}
	};
	private ServersCountNotifier serversCountNotifier;
	
	/**
	 * Overrides called from here (getToolbar, setModelColumns, getColumnsAlignments,
	 * customizeList) run before the subclass's own field initializers, so they must not rely on
	 * subclass instance fields.
	 */
	public XIVListsPanel() {
		super();
		initialize();
	}

	private void initialize() {
		setOpaque(false);
		setLayout(new BorderLayout());
		// The whole UI is built lazily from this call, through the get... methods and their null
		// checks.
		add(getJPanelWithShadow(new Insets(0, 0, 0, 0)));
		
		ToolTipManager.sharedInstance().setEnabled(true);
		configureHotKeys();
		
		// Refreshes every 1000 ms with no initial delay, so the first fill happens at once. The
		// timer is stopped when the panel is removed and started again when it is added back.
		refreshTimer = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Swing timers fire on the event dispatch thread, so the model can be changed here
				// directly.
				refreshTable(true);
			}
		});
		refreshTimer.setInitialDelay(0);
		refreshTimer.start();
	}
	
	public void addNotify() {
		super.addNotify();
		// Restarts the timer when the panel is shown again after removeNotify stopped it; the
		// isRunning check leaves the timer started in initialize untouched.
		if (refreshTimer != null && !refreshTimer.isRunning()) {
			refreshTimer.start();
		}
	}
	
	public void removeNotify() {
		// Stops the timer before the component leaves the hierarchy, so no refresh runs while the
		// panel is not displayed.
		if (refreshTimer != null) {
			refreshTimer.stop();
		}
		super.removeNotify();
	}
	
	private void configureHotKeys() {
		// Binds Enter with no modifiers on this panel and forwards it to handleHotKeys.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, this) {

			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt) {
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}
	
	/** JPanel with shadow */
	private JPanel getJPanelWithShadow(Insets insets) {
		if (jPanelWithShadow == null) {
			// The background is told how many toolbar slots to allow for; with no toolbar it uses
			// 1.
			jPanelWithShadow = new XIVListDialogBG(insets, getToolbar() == null ? 1 : getToolbar().getToolbarSize());
			jPanelWithShadow.setBorder(BorderFactory.createEmptyBorder(5, 6, 11, 0));
			jPanelWithShadow.setLayout(new BorderLayout());
			jPanelWithShadow.setOpaque(false);
			jPanelWithShadow.setBackground(XIVImages.darkenBG);
			JScrollPane scrollPaneList = getJScrollPaneList();
			jPanelWithShadow.add(scrollPaneList, BorderLayout.CENTER);
			// The east side holds the subclass toolbar when there is one; otherwise it holds a
			// fixed 40-pixel-wide empty panel.
			if (getToolbar() == null) {
				jPanelWithShadow.add(getJPanelEast(), BorderLayout.EAST);
			}else{
				jPanelWithShadow.add(getToolbar(), BorderLayout.EAST);
			}
		}
		return jPanelWithShadow;
	}
	
	/** EAST panel, used when there is no toolbar */
	private JPanel getJPanelEast() {
		if (jPanelEast == null) {
			jPanelEast = new JPanel();
			XIVLayout.setComponentSize(jPanelEast, new Dimension(40, 2));
			jPanelEast.setBorder(null);
			jPanelEast.setEnabled(false);
			jPanelEast.setOpaque(false);
		}
		return jPanelEast;
	}
	
	/** ContentPane in JScrollPane */
	private JScrollPane getJScrollPaneList() {
		if (jScrollPaneList == null) {
			jScrollPaneList = new JScrollPane(){
				// Paints the nine-slice frame over the full scroll pane size. The viewport is made
				// transparent below, so this frame shows behind the rows.
				protected void paintComponent(Graphics g) {
					ViewUtils.drawNineSlices(new Image[] {
						XIVImages.listDialogTableTL,
						XIVImages.listDialogTableTM,
						XIVImages.listDialogTableTR,
						XIVImages.listDialogTableML,
						XIVImages.listDialogTableMM,
						XIVImages.listDialogTableMR,
						XIVImages.listDialogTableBL,
						XIVImages.listDialogTableBM,
						XIVImages.listDialogTableBR
					}, new Rectangle(this.getWidth(), this.getHeight()), g, null);
				};
			};
			jScrollPaneList.setOpaque(true);
			jScrollPaneList.setVerticalScrollBar(new XIVVerticalScrollBar(11,17));
			jScrollPaneList.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new XIVTableCorner(true, XIVImages.listHeaderBG, Color.gray));
			jScrollPaneList.getViewport().setOpaque(false);
			jScrollPaneList.setViewportView(getJListTableColumns());
		}
		return jScrollPaneList;
	}
	
	/** contentPane view */
	private XIVList getJListTableColumns() {
		if (jListTable == null) {
			// Columns are set on the model before the XIVList is built from it, since the list
			// takes the model and the alignments when it is constructed.
			dataModel = new XTableModel();
			setModelColumns();
			jListTable = new XIVList(dataModel, getColumnsAlignments());
			jListTable.setBackground(XIVImages.portalColor);
			// Subclass hook, run after the list exists but before the mouse and focus listeners
			// are added.
			customizeList();
			
			jListTable.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e) {
					// Button state follows the selection after each mouse release, which covers
					// both clicks and drag selections.
					setButtonsBasedOnSelection();
				}
				// The system mode is read from XIVState on every click, so a mode change takes
				// effect without rebuilding the list.
				public void mouseClicked(MouseEvent e) {
					// double click is ignored in read mode
					if ((XIVState.getCurrentSystem().getMode() != Constants.MODE_READ)
							&& e.getClickCount() == 2) {
						doubleClicked();
					}
				}
			});
			jListTable.addFocusListener(defaultButtonKeeper);
		}
		return jListTable;
	}

	protected void customizeList() {
	}

	/**
	 * With mustRefresh false, only button state and the count notifier are updated and rows stay
	 * as they are. Selection is restored by object, so it follows the selected objects when the
	 * order or count changed; an object that is gone is no longer selected.
	 */
	public void refreshTable(boolean mustRefresh) {
		if (mustRefresh) {
			// Selected rows are turned into their row objects before the model is cleared, because
			// the indices mean nothing once the rows are removed. Example: rows 1 and 3 hold A and
			// C; if the refill puts A at 0 and C at 2, rows 0 and 2 end up selected.
			int[] selectedRows = jListTable.getSelectedRows();
			Object[] selectedObjects = new Object[selectedRows.length];
			for (int i = 0; i < selectedRows.length; i++) {
				selectedObjects[i] = dataModel.getRow(selectedRows[i]);
			}
			
			clearRows();
			
			// When the subclass returns null, the model stays empty and the method returns at
			// once, so neither the buttons nor the count notifier are updated on that refresh.
			if (getObjectsByType() == null) {
				return;
			}
			Iterator iterator = getObjectsByType().iterator();
			while (iterator.hasNext()) {
				// Rows are appended in the collection's iteration order, which sets the row order.
				XIVAbstractObject oneServer = (XIVAbstractObject) iterator.next();
				addRow(oneServer);
			}
			
			for (int i = 0; i < selectedObjects.length; i++) {
				int row = dataModel.indexOf(selectedObjects[i]);
				jListTable.getSelectionModel().addSelectionInterval(row, row);
			}
		}
		// Runs on every call except the null-collection return, including calls with mustRefresh
		// false.
		setButtonsBasedOnSelection();
		if (getServersCountNotifier() != null) {
			getServersCountNotifier().notifyChange();
		}
	}
	
	protected abstract XIVListToolBar getToolbar();
	
	protected abstract void setModelColumns();
	
	protected abstract void setButtonsBasedOnSelection();
	
	protected abstract String getDialogTitle();
	
	private void handleHotKeys(int key) {
	}
	
	protected abstract void setToolbarState(XIVTreeTableButtonState state);

	protected int getSelectedRow() {
		return jListTable.getSelectedRow();
	}
	
	protected int[] getSelectedRows() {
		return jListTable.getSelectedRows();
	}

	/**
	 * With at least one row selected, the state carries the selected rows and the selected row
	 * index; with none, it carries null and -1.
	 */
	protected XIVTreeTableButtonState getState() {
		if (jListTable.getSelectedRow() >= 0) {
			return new XIVTreeTableButtonState(getSelectedRows(), getSelectedRow(), null);
		}else{
			return new XIVTreeTableButtonState(null, -1, null);
		}
	}

	/**
	 * A wrapper class for the popup menu
	 */
	public abstract class PopupListener extends MouseAdapter {

		protected abstract XIVPopUpMenusObject getMenu();
		
		protected abstract XIVPopUpMenusObject getMenuAdd();

		/**
		 * Both press and release are checked because Swing reports the popup trigger on press on
		 * some platforms and on release on others.
		 */
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				XIVPopUpMenusObject menu;
				// rowAtPoint gives -1 when the point is on no row, and that case shows the add
				// menu instead of the row menu.
				int clickedRow = jListTable.rowAtPoint(e.getPoint());
				if (clickedRow < 0) {
					menu = getMenuAdd();
					menu.setRootComponentSize(553, XIVLayout.listDialogHeight);
					menu.show(e.getComponent(), e.getX(), e.getY());
					return;
				}
				// Right-clicking an unselected row makes it the only selection and updates the
				// buttons, so the menu acts on that row. Right-clicking inside an existing
				// multi-selection keeps that selection.
				if (!jListTable.isRowSelected(clickedRow)) {
					jListTable.clearSelection();
					jListTable.addRowSelectionInterval(clickedRow, clickedRow);
					setButtonsBasedOnSelection();
				}
				menu = getMenu();
				menu.setRootComponentSize(553, XIVLayout.listDialogHeight);
				menu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	protected abstract Collection<XIVAbstractObject> getObjectsByType();
	
	protected String[] getGroupsListHeaders() {
		return null;
	}

	protected void clearRows() {
		dataModel.clearRows();
	}

	/**
	 * Appends at the end: with 3 rows, the object is inserted at index 3.
	 */
	protected void addRow(Object row) {
		dataModel.insertRow(row, dataModel.getRowCount());
	}
	
	protected abstract String[] getListHeaders();
	
	protected int[] getGroupsColumnsAlignments() {
		return null;
	}
	
	protected abstract int[] getColumnsAlignments();
	
	protected String[] getGroupElements(int group) {
		return null;
	}

	/**
	 * @return Array of filters this dialog popup can have.<br>
	 *         null means no filters
	 */
	protected abstract String[] getListFilters();

	protected abstract void doubleClicked();

	/**
	 * @return the serversCountNotifier
	 */
	public ServersCountNotifier getServersCountNotifier() {
		// May be null; refreshTable and the dialog listener check for null and then send no
		// notification.
		return serversCountNotifier;
	}

	/**
	 * @param serversCountNotifier the serversCountNotifier to set
	 */
	public void setServersCountNotifier(ServersCountNotifier serversCountNotifier) {
		this.serversCountNotifier = serversCountNotifier;
	}

	/**
	 * @return the dialogListener
	 */
	public InternalFrameAdapter getDialogListener() {
		return dialogListener;
	}

	/**
	 * @param dialogListener the dialogListener to set
	 */
	public void setDialogListener(InternalFrameAdapter dialogListener) {
		// Replaces only the stored field; frames that already received the earlier listener from
		// getDialogListener keep that listener.
		this.dialogListener = dialogListener;
	}
	
}
