/*
 * Builds the shared window for list dialogs. It is a fixed-size internal frame holding an optional
 * title-and-filter row, a shadowed panel with a scrolling table (with a groups table beside it in
 * group mode) and an optional toolbar, and an optional extra panel. Subclasses supply the models,
 * headers, alignments, filters, toolbar and selection handling through hooks. initialize() runs
 * from the base constructor and already calls getDialogTitle(), so overrides run before any
 * subclass field initialisers. Every frame activation and every filter change reloads the table
 * through refreshTable(true). Escape closes the dialog from the list, the combo or the Close
 * button, and Enter closes it while the Close button is selected.
 */
package com.obtaren.common.XIVComponents.List;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Button.ButtonsFocusManager;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusObject;
import com.obtaren.common.XIVComponents.Table.XIVTableCorner;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVComponents.XIVVerticalScrollBar;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.state.XIVState;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/*
 * Base dialog for the list dialogs
 */
public abstract class XIVListsDialog extends XIVDialogFrame
{
	private static final long serialVersionUID = 11L;
	
	private static final Logger log = Logger.getLogger(XIVListsDialog.class);

	/**
	 * Vertical stack built lazily by getJPanelAllCC: the title row (only with a filter), then the
	 * shadowed table panel, then any extra panel.
	 */
	private JPanel jPanelContent = null;

	private JButton jButtonClose = null;

	/**
	 * Created only by getJPanelTitle, so subclasses that touch it must allow for null.
	 */
	protected JLabel jLabelTableTitle = null;

	private JPanel jPanelTitle = null;

	private JPanel jPanelWithShadow = null;

	private JPanel jPanelEast = null;

	/**
	 * Its items come from getListFilters(). Any action on it reloads the table, and
	 * selectGroupElements resets it to its first entry.
	 */
	protected JComboBox jComboFilter = null;

	private JScrollPane jScrollPaneList = null;

	protected XIVList jListTableColumns = null;

	/**
	 * Created once by createDataModel() when the main list is first built, and exposed to
	 * subclasses through getDataModel().
	 */
	private TableModel dataModel = null;

	/**
	 * The three flags are set before initialize() because the layout builders read them while
	 * building the panels.
	 */
	private boolean withMovingSupport;

	/**
	 * When true, a groups table sits to the left of the main list, and a right click on it selects
	 * that group's members in the main list.
	 */
	private boolean withGroupsSupport;

	/**
	 * Controls whether the title row with the filter combo is added. Without it and without an
	 * extra panel, the table panel grows by 35 pixels.
	 */
	private boolean withFilter;

	private JPanel jPanelGroups = null;

	private JScrollPane jScrollPaneGroupsList = null;

	protected XIVList jGroupsListTableColumns = null;

	private TableModel groupsDataModel = null;

	// Focus manager for the dialog buttons
	protected ButtonsFocusManager bfm = new ButtonsFocusManager();

	/**
	 * Added to the filter combo and the main list, so moving focus there leaves the Close button
	 * selected, which handleHotKeys needs before Enter closes the dialog.
	 */
	protected FocusListener defaultButtonKeeper = new FocusAdapter()
	{
		@Override
		public void focusGained(FocusEvent e)
		{
			// To make sure that the default close button is still selected
			if (jButtonClose != null)
			{
				jButtonClose.setSelected(true);
			}
		}
	};

	/**
	 * Added only to the main list; the Close button and the filter combo install their own Escape
	 * handling.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter()
	{
		@Override
		public void keyPressed(KeyEvent e)
		{
			// Close the dialog when the escape button is pressed
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				doClose();
			}
		}
	};

	/**
	 * This is the default constructor
	 */
	public XIVListsDialog()
	{
		// Moving and groups off; the filter stays on through the two-flag constructor.
		this(false, false);
	}

	/**
	 * Constructor with groups support parameter
	 * 
	 * @param withGroupsSupport
	 */
	public XIVListsDialog(boolean withGroupsSupport)
	{
		// Moving off; the filter stays on.
		this(false, withGroupsSupport);
	}

	/**
	 * Constructor without filter support parameter
	 * 
	 * @param withMovingSupport
	 * @param withGroupsSupport
	 */
	public XIVListsDialog(boolean withMovingSupport, boolean withGroupsSupport)
	{
		// This path always shows the filter.
		this(withMovingSupport, withGroupsSupport, true);
	}

	/**
	 * Constructor
	 * 
	 * @param withMovingSupport
	 * @param withGroupsSupport
	 * @param withFilter
	 */
	public XIVListsDialog(boolean withMovingSupport, boolean withGroupsSupport, boolean withFilter)
	{
		// The flags are stored before initialize() because the layout code branches on them.
		this.withMovingSupport = withMovingSupport;
		this.withGroupsSupport = withGroupsSupport;
		this.withFilter = withFilter;
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize()
	{
		// Configure the UI
		this.setResizable(false);
		// Subclass hook called during construction.
		this.setTitle(getDialogTitle());
		// Width 553 is the same root size later given to popup menus in PopupListener.
		this.setSize(553, XIVLayout.listDialogHeight);
		this.setContentPane(getJContentPane());
		// ToolTipManager is a shared singleton, so this turns tooltips on for the whole
		// application, not just this dialog.
		javax.swing.ToolTipManager.sharedInstance().setEnabled(true);

		// Refresh the table
		this.addInternalFrameListener(new InternalFrameAdapter()
		{
			@Override
			public void internalFrameActivated(InternalFrameEvent e)
			{
				// Runs on every activation, not only the first, so the table is reloaded each time
				// the frame becomes active.
				refreshTable(true);
			}
		});

		// Registers Enter on jContentPane, so it runs after getJContentPane() has been set as the
		// content pane.
		configureHotKeys();
	}

	/**
	 * Perform key adjustments
	 */
	private void configureHotKeys()
	{
		// Enter key action
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, jContentPane)
		{
			private static final long serialVersionUID = 11L;

			@Override
			public void actionPerformed(ActionEvent evt)
			{
				// Enter anywhere in the content pane goes through handleHotKeys, which closes only
				// while the Close button is selected.
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}

	/**
	 * This method initializes jPanelButtons
	 * 
	 * @return ButtonsBar
	 */
	@Override
	protected ButtonsBar getJPanelButtons()
	{
		// Built once and holds only the Close button; subclasses may override it to add more.
		if (jPanelButtons == null)
		{
			jPanelButtons = new ButtonsBar(1);
			jPanelButtons.addButton(getJButtonClose());
		}
		return jPanelButtons;
	}

	/**
	 * This method initializes jButtonClose
	 * 
	 * @return javax.swing.JButton
	 */
	protected JButton getJButtonClose()
	{
		if (jButtonClose == null)
		{
			// Uses the dialog's shared focus manager bfm.
			jButtonClose = new XIVDialogButton(bfm);
			jButtonClose.setText("Close");
			// Starting selected makes Enter close the dialog until another button takes the
			// selection.
			jButtonClose.setSelected(true);
			jButtonClose.addActionListener(new ActionListener()
			{
	            @Override
				public void actionPerformed(ActionEvent e)
				{
					doClose();
				}
			});
			// The button closes on Escape itself, because it does not carry keyAdapter.
			jButtonClose.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					// Close the dialog when the escape button is pressed
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					{
						doClose();
					}
				}
			});
		}
		return jButtonClose;
	}

	/**
	 * Builds the vertical content stack once. getJExtraPanel() is called twice here, and the panel
	 * added is the one from the second call.
	 */
	@Override
	protected JPanel getJPanelAllCC()
	{
		if (jPanelContent == null)
		{
			jPanelContent = new JPanel();
			jPanelContent.setLayout(new BoxLayout(jPanelContent, BoxLayout.Y_AXIS));
			jPanelContent.setOpaque(false);
			if (withFilter)
			{
				jPanelContent.add(getJPanelTitle(), null);
			}
			jPanelContent.add(getJPanelWithShadow(), null);
			if (getJExtraPanel() != null)
			{
				jPanelContent.add(getJExtraPanel(), null);
			}
		}
		return jPanelContent;
	}

	/**
	 * This method initializes jPanelTitle
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelTitle()
	{
		if (jPanelTitle == null)
		{
			jPanelTitle = new JPanel();
			jPanelTitle.setLayout(new FlowLayout(FlowLayout.CENTER));
			jPanelTitle.setOpaque(false);
			// The label is the title's width plus 10 pixels, capped at listTextDimension.width.
			// For example, a 120-pixel title gives 130 unless the cap is smaller.
			FontMetrics metrics = getFontMetrics(XIVImages.tableTitleFont);
			int stringWidth = metrics.stringWidth(getDialogTitle());
			int minWidth = Math.min(stringWidth + 10, XIVLayout.listTextDimension.width);
			jLabelTableTitle = StorageUtil.getLabel(getDialogTitle(), new Dimension(minWidth, XIVLayout.listTextDimension.height), XIVImages.tableTitleFont);
			// Right alignment puts the text against the filter combo that FlowLayout places right
			// after it.
			jLabelTableTitle.setHorizontalAlignment(SwingConstants.RIGHT);
			jPanelTitle.add(jLabelTableTitle, null);
			jPanelTitle.add(getJComboFilter(), null);
		}
		return jPanelTitle;
	}

	/**
	 * This method initializes jComboFilter
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboFilter()
	{
		if (jComboFilter == null)
		{
			// Items are taken from getListFilters() once, when the combo is first built.
			jComboFilter = new XIVComboBox(getListFilters());
			XIVLayout.setComponentSize(jComboFilter, XIVLayout.listFilterDimension);
			jComboFilter.addActionListener(new ActionListener()
			{
	            @Override
				public void actionPerformed(ActionEvent e)
				{
					refreshTable(true);
				}
			});
			jComboFilter.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					// Ignore the keys while the combo popup is visible
					if (jComboFilter.isPopupVisible())
					{
						return;
					}

					// Only Enter and Escape have any effect in handleHotKeys.
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboFilter.addFocusListener(defaultButtonKeeper);
		}
		return jComboFilter;
	}

	/**
	 * This method initializes jPanelWithShadow
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelWithShadow()
	{
		if (jPanelWithShadow == null)
		{
			// Check if we need to increase the size of the window when no extra panel or filter has been added.
			int additionalHeight = !withFilter && getJExtraPanel() == null ? 35 : 0;

			// The third argument is the toolbar size, or 1 with no toolbar, minus 2 with moving
			// support. For example, a toolbar of size 5 with moving gives 3. The height adds 35
			// only when there is neither a filter nor an extra panel.
			jPanelWithShadow = new XIVListDialogBG(472, XIVLayout.listDialogTabHeight + additionalHeight, (getToolbar() == null ? 1 : getToolbar().getToolbarSize())
					- (withMovingSupport ? 2 : 0));
			// The right inset is -2 with a toolbar and 10 without one; the other insets are fixed
			// at 7, 7 and 10.
			jPanelWithShadow.setBorder(BorderFactory.createEmptyBorder(7, 7, 10, (getToolbar() != null ? -2 : 10)));
			jPanelWithShadow.setLayout(new BorderLayout());
			jPanelWithShadow.setOpaque(false);
			XIVLayout.setComponentSize(jPanelWithShadow, new Dimension(472, XIVLayout.listDialogTabHeight + additionalHeight));
			// The groups panel already contains the main scroll pane, so either branch adds that
			// pane exactly once.
			if (withGroupsSupport)
			{
				jPanelWithShadow.add(getJPanelGroups(), BorderLayout.CENTER);
			}
			else
			{
				jPanelWithShadow.add(getJScrollPaneList(), BorderLayout.CENTER);
			}
			if (getToolbar() != null)
			{
				jPanelWithShadow.add(getToolbar(), BorderLayout.EAST);
			}
		}
		return jPanelWithShadow;
	}

	/**
	 * This method initializes jPanelEast
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelEast()
	{
		if (jPanelEast == null)
		{
			jPanelEast = new JPanel();
			XIVLayout.setComponentSize(jPanelEast, new Dimension(40, 2));
			jPanelEast.setBorder(null);
			jPanelEast.setEnabled(false);
			jPanelEast.setOpaque(false);
		}
		return jPanelEast;
	}

	/**
	 * This method initializes jScrollPaneList
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneList()
	{
		if (jScrollPaneList == null)
		{
			// paintComponent draws the nine-slice table background over the whole pane in place of
			// the default fill.
			jScrollPaneList = new JScrollPane()
			{
				@Override
				protected void paintComponent(Graphics g)
				{
					ViewUtils.drawNineSlices(new Image[] { XIVImages.listDialogTableTL, XIVImages.listDialogTableTM, XIVImages.listDialogTableTR, XIVImages.listDialogTableML,
							XIVImages.listDialogTableMM, XIVImages.listDialogTableMR, XIVImages.listDialogTableBL, XIVImages.listDialogTableBM, XIVImages.listDialogTableBR },
							new Rectangle(getWidth(), getHeight()), g, null);
				}
			};
			jScrollPaneList.setOpaque(true);
			jScrollPaneList.setVerticalScrollBar(new XIVVerticalScrollBar(11, 17));

			XIVTableCorner corner = new XIVTableCorner(true, XIVImages.listHeaderBG, Color.gray);
			corner.setLineColor(Color.gray);
			jScrollPaneList.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, corner);

			// The viewport and the list (set transparent below) are non-opaque so the nine-slice
			// background shows through.
			jScrollPaneList.getViewport().setOpaque(false);
			jScrollPaneList.setViewportView(getJListTableColumns());
		}
		return jScrollPaneList;
	}

	/**
	 * This method initializes jListTableColumns
	 * 
	 * @return XIVList
	 */
	private XIVList getJListTableColumns()
	{
		if (jListTableColumns == null)
		{
			// The model must exist before updateVisibleColumns runs, because the default subclass
			// writes the column identifiers into getDataModel(). Both steps happen before the
			// XIVList is created from that model.
			dataModel = createDataModel();
			updateVisibleColumns(getListHeaders());
			jListTableColumns = new XIVList(dataModel, getColumnsAlignments());
			jListTableColumns.setOpaque(false);
			// Hook that runs once, after the list exists and before the listeners below are added.
			customizeList();
			jListTableColumns.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseReleased(MouseEvent e)
				{
					if (withGroupsSupport)
					{
						// A release on the main list drops the group selection, so only main rows
						// stay selected.
						jGroupsListTableColumns.clearSelection();
					}

					// Subclasses update their buttons after every mouse release, whether or not
					// the selection changed.
					setButtonsBasedOnSelection();
				}

				@Override
				public void mouseClicked(MouseEvent e)
				{
					// Double click is ignored while the current system is in read mode.
					if (XIVState.getCurrentSystem().getMode() != Constants.MODE_READ)
					{
						if (e.getClickCount() == 2)
						{
							doubleClicked();
						}
					}
				}
			});

			// Gives the list the shared Escape handler.
			jListTableColumns.addKeyListener(keyAdapter);

			jListTableColumns.addFocusListener(defaultButtonKeeper);
		}
		return jListTableColumns;
	}
	
	/**
	 * Called once with getListHeaders(), right after createDataModel() and before the main XIVList
	 * is built.
	 */
	protected abstract void updateVisibleColumns(String[] headers);
	
	/**
	 * Called once with getGroupsListHeaders(), right after createGroupsDataModel().
	 */
	protected abstract void updateGroupsVisibleColumns(String[] headers);
	/**
	 * Called the first time the main list is needed; the result becomes dataModel.
	 */
	protected abstract TableModel createDataModel();

	/**
	 * PopupListener
	 */
	public abstract class PopupListener extends MouseAdapter
	{
		/**
		 * Subclasses return the menu to show; it is sized to 553 by listDialogHeight before each
		 * showing.
		 */
		protected abstract XIVPopUpMenusObject getMenu();

		@Override
		public void mousePressed(MouseEvent e)
		{
			// Both press and release are checked because Swing platforms differ on which event is
			// the popup trigger.
			maybeShowPopup(e);
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e)
		{
			if (e.isPopupTrigger())
			{
				// GROUPS support, select all items bellow when the right click is done on a group
				if (withGroupsSupport
						&& ((XIVList) e.getComponent()).getTableHeader().getColumnModel().getColumn(0).getHeaderValue()
								.equals(Constants.GROUPS_COLUMNS_FOR_LIST[0]))
				{
					int groupClickedRow = jGroupsListTableColumns.rowAtPoint(e.getPoint());
					// A right click on an unselected group makes it the only selected group and
					// selects its members, while a click inside the current selection keeps it as
					// it is.
					if (!jGroupsListTableColumns.isRowSelected(groupClickedRow))
					{
						jGroupsListTableColumns.clearSelection();
						jGroupsListTableColumns.addRowSelectionInterval(groupClickedRow, groupClickedRow);

						selectGroupElements();
						setButtonsBasedOnSelection();
					}
				}
				else
				{
					// Select an item in the table before showing the menu
					int clickedRow = jListTableColumns.rowAtPoint(e.getPoint());
					// The same rule applies to the main list: clicking an unselected row replaces
					// the selection, and clicking a selected row keeps a multi-row selection.
					if (!jListTableColumns.isRowSelected(clickedRow))
					{
						jListTableColumns.clearSelection();
						jListTableColumns.addRowSelectionInterval(clickedRow, clickedRow);
						setButtonsBasedOnSelection();
					}
				}

				XIVPopUpMenusObject menu = getMenu();
				menu.setRootComponentSize(553, XIVLayout.listDialogHeight);
				menu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	/**
	 * ******************************************************************************************* All the methods, constructors and inner classes related to the Groups section ******************************************************************************************
	 */

	/**
	 * This method initializes jPanelGroups
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelGroups()
	{
		// Lays the groups table and the main list side by side, groups first.
		if (jPanelGroups == null)
		{
			jPanelGroups = new JPanel();
			jPanelGroups.setLayout(new BoxLayout(jPanelGroups, BoxLayout.X_AXIS));
			jPanelGroups.setOpaque(false);
			jPanelGroups.add(getJScrollPaneGroupsList(), null);
			jPanelGroups.add(getJScrollPaneList(), null);
		}
		return jPanelGroups;
	}

	/**
	 * This method initializes jScrollPaneGroupsList
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneGroupsList()
	{
		if (jScrollPaneGroupsList == null)
		{
			jScrollPaneGroupsList = new JScrollPane()
			{
				@Override
				protected void paintComponent(Graphics g)
				{
					// Draws 15 pixels narrower so the background stops at the empty right border
					// that separates it from the main list.
					ViewUtils.drawNineSlices(new Image[] { XIVImages.listDialogTableTL, XIVImages.listDialogTableTM, XIVImages.listDialogTableTR, XIVImages.listDialogTableML,
							XIVImages.listDialogTableMM, XIVImages.listDialogTableMR, XIVImages.listDialogTableBL, XIVImages.listDialogTableBM, XIVImages.listDialogTableBR },
							new Rectangle(getWidth() - 15, getHeight()), g, null);
				}
			};
			jScrollPaneGroupsList.getViewport().setOpaque(false);
			jScrollPaneGroupsList.setOpaque(false);
			jScrollPaneGroupsList.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 15), BorderFactory.createLineBorder(Color.gray, 1)));

			// The groups pane gets a fixed height setting of 140.
			XIVLayout.setComponentHeightFitSize(jScrollPaneGroupsList, 140);

			jScrollPaneGroupsList.setVerticalScrollBar(new XIVVerticalScrollBar(11, 17));
			jScrollPaneGroupsList.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, new XIVTableCorner(true, XIVImages.listHeaderBG, Color.gray));
			jScrollPaneGroupsList.setViewportView(getJGroupsListTableColumns());
		}
		return jScrollPaneGroupsList;
	}

	/**
	 * Select in the main list all the items of the selected group
	 */
	private void selectGroupElements()
	{
		// This only proceeds for exactly one selected group. Two selected rows give -1, which just
		// clears the main selection and returns.
		int groupClickedRow = jGroupsListTableColumns.getSelectedRowCount() == 1 ? jGroupsListTableColumns.getSelectedRow() : -1;
		jListTableColumns.clearSelection();

		// Possible multiple group clicking, return here as the rest of the work is not necessary
		if (groupClickedRow < 0)
		{
			return;
		}

		// Reset the filter to its first entry and refresh the list
		jComboFilter.setSelectedIndex(0);
		// The table is reloaded before the scan so the loop matches against the rows produced by
		// the first filter entry.
		refreshTable(true);

		jGroupsListTableColumns.addRowSelectionInterval(groupClickedRow, groupClickedRow);
		// The index refers to a row of the groups table, and the returned names are compared with
		// column 0 of the main model.
		Vector<String> groupDestinations = getGroupElements(groupClickedRow);
		for (int i = 0; i < dataModel.getRowCount(); i++)
		{
			// Each main row whose first-column text is among the group's elements is added as its
			// own one-row selection interval.
			if (StorageUtil.isStringInVector(groupDestinations, dataModel.getValueAt(i, 0).toString()))
			{
				jListTableColumns.addRowSelectionInterval(i, i);
			}
		}
	}

	/**
	 * This method initializes jGroupsListTableColumns
	 * 
	 * @return XIVList
	 */
	private XIVList getJGroupsListTableColumns()
	{
		if (jGroupsListTableColumns == null)
		{
			// Same order as the main list: model first, then headers, then the XIVList.
			groupsDataModel = createGroupsDataModel();
			updateGroupsVisibleColumns(getGroupsListHeaders());
			jGroupsListTableColumns = new XIVList(groupsDataModel, getGroupsColumnsAlignments());
			jGroupsListTableColumns.setBackground(XIVImages.portalColor);
			jGroupsListTableColumns.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseReleased(MouseEvent e)
				{
					// Every release on the groups table reruns member selection; a multi-group
					// selection only clears the main list.
					selectGroupElements();

					setButtonsBasedOnSelection();
				}

				@Override
				public void mouseClicked(MouseEvent e)
				{
					// A double click calls the same doubleClicked() hook as the main list, and it
					// is also skipped in read mode.
					if (XIVState.getCurrentSystem().getMode() != Constants.MODE_READ)
					{
						if (e.getClickCount() == 2)
						{
							doubleClicked();
						}
					}
				}
			});
		}
		return jGroupsListTableColumns;
	}

	/**
	 * Called once, and only when group support builds the groups table.
	 */
	protected abstract TableModel createGroupsDataModel();

	/**
	 * **End methods, constructors and inner classes related to the Groups section*****
	 */
	protected abstract void setButtonsBasedOnSelection();

	/**
	 * Called on every frame activation, on every filter action and before group members are
	 * matched; the calls in this class always pass true.
	 */
	public abstract void refreshTable(boolean mustRefresh);

	/**
	 * Read during construction for the frame title and the title label, and again by updateTitle.
	 */
	protected abstract String getDialogTitle();

	/**
	 * Passed to updateVisibleColumns when the main list is first built.
	 */
	protected abstract String[] getListHeaders();

	/**
	 * Group-mode subclasses override this; the base returns null.
	 */
	protected String[] getGroupsListHeaders()
	{
		return null;
	}

	protected abstract int[] getColumnsAlignments();

	protected int[] getGroupsColumnsAlignments()
	{
		return null;
	}

	/**
	 * Read only when withFilter is true, since only the title row creates the combo.
	 */
	protected abstract Object[] getListFilters();

	/**
	 * It may return null; the layout then skips the toolbar, uses 1 as the toolbar size and a
	 * right inset of 10. It is called several times, so it should return the same toolbar each
	 * time.
	 */
	protected abstract XIVListToolBar getToolbar();

	/**
	 * Called on a double click in either list unless the current system is in read mode.
	 */
	protected abstract void doubleClicked();

	/**
	 * Optional panel placed under the table. With null and no filter, the table panel gets 35
	 * extra pixels.
	 */
	protected JPanel getJExtraPanel()
	{
		return null;
	}

	protected Vector<String> getGroupElements(int group)
	{
		return null;
	}

	/**
	 * Hook that runs once, right after the main XIVList is created and before its listeners are
	 * added.
	 */
	protected void customizeList()
	{
	}

	/**
	 * Pushes the current getDialogTitle() into both the frame title and the title label, so
	 * subclasses can call it when their title changes.
	 */
	protected void updateTitle()
	{
		setTitle(getDialogTitle());
		// The title label only exists when the filter is shown
		if (jLabelTableTitle != null)
		{
			jLabelTableTitle.setText(getDialogTitle());
		}
	}

	/**
	 * Enter closes only while the Close button is selected, Escape always closes, and other key
	 * codes are ignored.
	 */
	private void handleHotKeys(int keyCode)
	{
		if (keyCode == KeyEvent.VK_ENTER)
		{
			if (jButtonClose.isSelected())
			{
				doClose();
			}
		}
		else if (keyCode == KeyEvent.VK_ESCAPE)
		{
			doClose();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected JComponent getFirstFocusedComponent()
	{
		return null;
	}

	/**
	 * Getter for dataModel
	 * 
	 * @return dataModel
	 */
	public TableModel getDataModel()
	{
		// Stays null until the main list is first built.
		return dataModel;
	}

	public TableModel getGroupsDataModel()
	{
		// Stays null unless group support has built the groups table.
		return groupsDataModel;
	}
}
