/*
 * An abstract dialog that lets the user move items between a left and a right list and reorder the
 * right list, then confirm with Update or abandon with Cancel. Subclasses supply the titles, the
 * three DefaultListModel instances and updateLists(). Each widget is built lazily by a getter that
 * creates it once and caches it in a field, and the getters call each other to assemble the
 * layout. Moves use the arrow buttons or the space key and edit the models directly, and a
 * subclass hook runs after each batch. The listsChanged flag records which button ended the
 * dialog.
 */
package com.obtaren.common.XIVComponents.List;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.XIVComponents.Button.ButtonsFocusManager;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVComponentShadow;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVComponents.scrollbar.XIVScrollBarUI;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.images.XIVScrollBarUIImages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Column dialog with a left list of available items and a right list that may sit below a fixed,
 * disabled block of items.
 */
public abstract class XIVListsMoveDialog extends XIVDialogFrame {

	private static final long serialVersionUID = 11L;
	private JPanel jContentPane = null;
	private ButtonsBar jPanelButtons = null;
	private JButton jButtonCancel = null;
	private JButton jButtonUpdate = null;
	private JButton jArrowRight = null;
	private JButton jArrowLeft = null;
	private JScrollPane jScrollPaneLeft = null;
	private JScrollPane jScrollPaneRight = null;
	private JScrollPane jScrollPaneRightDisable = null;
	protected JList jListLeft = null;
	protected JList jListRight = null;
	private JList jListRightDisable = null;
	private JLabel jLabelTitle = null;
	private JPanel jPanelLists = null;
	private JPanel jPanelTitle = null;
	private JPanel jPanelTables = null;
	private JPanel jPanelLeft = null;
	private JPanel jPanelRight = null;
	private JPanel jPanelLeftTitle = null;
	private JPanel jPanelRightTitle = null;
	private JPanel jPanelLeftPaneWShadow = null;
	private JPanel jPanelRightPaneWShadow = null;
	private JPanel jPanelArrows = null;
	private JPanel jPanel2Areas = null;
	private JPanel jPanelMiddle = null;
	
	/**
	 * Shared by both dialog buttons, so they take part in the same focus handling.
	 */
	protected ButtonsFocusManager bfm = new ButtonsFocusManager();
	
	/**
	 * Set to true by Update and to false by Cancel, through either the button or the Enter key; it
	 * stays false if neither runs.
	 */
	private boolean listsChanged;
	
	/**
	 * Escape closes the dialog. This adapter is attached to both buttons, and both lists forward
	 * every non-space key to it.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter(){
		public void keyPressed(KeyEvent e){
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				doClose();
		}
	};
	
	/**
	 * This method initializes this
	 * 
	 */
	protected void initialize() {
		// Fixed 533-pixel width; the inner panels use hard-coded widths such as 530 that assume
		// this size.
		this.setResizable(false);
		this.setTitle(getDialogTitle());
		this.setSize(533, XIVLayout.columnsDialogHeight);
		this.setContentPane(getJContentPane());
		
		// Registered on the content pane after it is set, so Enter is handled wherever focus is
		// inside the dialog.
		configureHotKeys();
	}

	private void configureHotKeys() {
		//"ENTER" processing
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getJContentPane()) {

  		private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt) {
  			// Enter acts on whichever button has its selected flag set, and that flag is driven by
  			// setDefaultButton and the focus listeners below. If neither button is selected, Enter
  			// does nothing.
  			if (jButtonCancel.isSelected()) {
  				listsChanged = false;
  				doClose();
  			} else if (jButtonUpdate.isSelected()) {
  				listsChanged = true;
					// Update does not call doClose here; closing after an update is left to the
					// subclass.
					updateLists();
  			}
  		}
  	};
	}
	
	/**
	 * This method moves item from left to right list
	 *
	 */
	private void moveRight() {
		//go from highest item to lowest
		int leftItemsToMove[] = jListLeft.getSelectedIndices();
		// Indices are processed from highest to lowest so each removal does not shift the ones
		// still to be moved. For example, with [1,3] selected, item 3 is removed first and index 1
		// stays valid; in ascending order, removing 1 first would make 3 point at the old item 4.
		// As a side effect, the items are appended to the right list in reverse order (old 3, then
		// old 1).
		for (int i=leftItemsToMove.length-1; i>=0; i--)
			moveLeftItemToRight(leftItemsToMove[i]);
		// The hook runs once per batch, not once per item.
		refreshLeftList();
	}
	
	/**
	 * This method moves item from left to right list
	 *
	 */
	protected void moveLeftItemToRight(int leftItemToMove) {
		// The casts rely on both lists still holding the DefaultListModel objects returned by
		// getLeftList and getRightList.
		DefaultListModel leftModel = (DefaultListModel)jListLeft.getModel();
		DefaultListModel rightModel = (DefaultListModel)jListRight.getModel();
		// Reads the element before removing it and appends it at the end of the right list. The
		// index must be valid in the left model.
		rightModel.addElement(leftModel.getElementAt(leftItemToMove));
		leftModel.remove(leftItemToMove);
	}
	
	/**
	 * This method moves item from right to left list
	 *
	 */
	private void moveLeft() {
		//go from highest item to lowest
		int rightItemsToMove[] = jListRight.getSelectedIndices();
		// Same descending order as moveRight, for the same index-shift reason; moved items are
		// appended to the end of the left list.
		for (int i=rightItemsToMove.length-1; i>=0; i--)
			moveRightItemToLeft(rightItemsToMove[i]);
		// Runs the left-list hook after moves in this direction too, since the left list has
		// gained items.
		refreshLeftList();
	}
	
	/**
	 * This method moves item up for right list
	 *
	 */
	protected void moveUp() {
		int rightItemsToMove[] = jListRight.getSelectedIndices();
		// Reordering only works with exactly one selected item; with no selection or a multiple
		// selection it does nothing.
		if (rightItemsToMove.length != 1)
			return;
		moveRightItemUp(rightItemsToMove[0]);
	}
	
	/**
	 * This method moves item up for right list
	 *
	 */
	protected void moveRightItemUp(int rightItemToMove) {
		DefaultListModel rightModel = (DefaultListModel)jListRight.getModel();
		// The top item cannot go higher.
		if (rightItemToMove == 0)
			return;
		Object object = rightModel.get(rightItemToMove);
		rightModel.remove(rightItemToMove);
		// Remove, then insert one slot earlier. For example, the item at 2 is removed and re-added
		// at 1, swapping it with its former neighbour; the selection follows it so repeated
		// presses keep moving the same item.
		rightModel.add(rightItemToMove-1, object);
		jListRight.setSelectedIndex(rightItemToMove-1);
	}
	
	/**
	 * This method moves item down for right list
	 *
	 */
	protected void moveDown() {
		int rightItemsToMove[] = jListRight.getSelectedIndices();
		if (rightItemsToMove.length != 1)
			return;
		moveRightItemDown(rightItemsToMove[0]);
	}
	
	/**
	 * This method moves item down for right list
	 *
	 */
	protected void moveRightItemDown(int rightItemToMove) {
		DefaultListModel rightModel = (DefaultListModel)jListRight.getModel();
		// The last item cannot go lower.
		if (rightItemToMove == rightModel.getSize()-1)
			return;
		Object object = rightModel.get(rightItemToMove);
		rightModel.remove(rightItemToMove);
		// After removal the list is one shorter, so inserting at index+1 places the item just
		// after its former next neighbour. For example, in a 4-item list, the item at 1 is removed
		// (3 left) and re-added at 2.
		rightModel.add(rightItemToMove+1, object);
		jListRight.setSelectedIndex(rightItemToMove+1);
	}
	
	/**
	 * This method moves item from right to left list
	 *
	 */
	protected void moveRightItemToLeft(int rightItemToMove) {
		DefaultListModel leftModel = (DefaultListModel)jListLeft.getModel();
		DefaultListModel rightModel = (DefaultListModel)jListRight.getModel();
		// Mirror of moveLeftItemToRight: appends to the end of the left list and removes from the
		// right list.
		leftModel.addElement(rightModel.getElementAt(rightItemToMove));
		rightModel.remove(rightItemToMove);
	}
	
	/** 
	 * This is default implementation - subclasses can override it
	 *
	 */
	protected void refreshLeftList() {}
	
	/**
	 * This method returns flag if any list was changed
	 * 
	 * @return
	 */
	public boolean isListsChanged(){
		// Meaningful after the dialog closes; it only says which button (or Enter) ended the
		// dialog, not whether any item was actually moved.
		return listsChanged;		
	}
	
  /**
   * This method initializes jPanelButtons
   * 
   * @return com.obtaren.bars.ButtonsBar
   */
  protected ButtonsBar getJPanelButtons() {
  	if (jPanelButtons == null) {
		// The bar is created for two buttons, with Update added first and Cancel second.
		jPanelButtons = new ButtonsBar(2);
		jPanelButtons.addButton(getJButtonUpdate());
		jPanelButtons.addButton(getJButtonCancel());
  	}
		return jPanelButtons;
	}
	
  /**
	 * This method initializes jButtonUpdate
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonUpdate() {
		if (jButtonUpdate == null) {
			jButtonUpdate = new XIVDialogButton(bfm);
			jButtonUpdate.setText("Update");
			// Makes Update the default: its selected flag is set so that Enter triggers it.
			setDefaultButton(jButtonUpdate);
			jButtonUpdate.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					listsChanged = true;
					updateLists();
				}
			});
			// Both buttons listen for Escape, so the dialog can be closed while either has focus.
			jButtonUpdate.addKeyListener(keyAdapter);
		}
		return jButtonUpdate;
	}

	/**
	 * This method initializes jButtonCancel
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					listsChanged = false;
					doClose();
				}
			});
			// When Cancel gains focus, the default button's selected flag is cleared, so Enter no
			// longer triggers Update while focus is on Cancel.
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
			jButtonCancel.addKeyListener(keyAdapter);
		}
		return jButtonCancel;
	}

	private JPanel getJPanelMiddle() {
		if (jPanelMiddle == null) {
			jPanelMiddle = new JPanel();
			jPanelMiddle.setLayout(new BorderLayout());
			// Fixed-size strip between the two lists; the arrows sit at its bottom (SOUTH).
			XIVLayout.setComponentSize(jPanelMiddle, XIVLayout.columnsDialogArrowsD);
			jPanelMiddle.setOpaque(false);
			jPanelMiddle.add(getJPanelArrows(), BorderLayout.SOUTH);
		}
		return jPanelMiddle;
	}

	/**
	 * This method initializes jListLeft
	 * 
	 * @return javax.swing.JList
	 */
	private JList getJListLeft() {
		if (jListLeft == null) {
			jListLeft = new JList(getLeftList());
			jListLeft.setCellRenderer(new XIVListGroupCellRenderer());
	    jListLeft.setFont(XIVImages.listRegularRowFont);
	    jListLeft.setBackground(Color.WHITE);
	    // Space moves the selected items to the right list and is consumed; any other key goes on
	    // to the Escape handler.
	    jListLeft.addKeyListener(new KeyAdapter(){
	    	public void keyPressed(KeyEvent e) {
	    		int code = e.getKeyCode();
	    		if (code == KeyEvent.VK_SPACE) {
	    			moveRight();
	    			return;
	    		}
	    		keyAdapter.keyPressed(e);
	    	}
	    });
	    // Focus in a list restores the default button's selected flag, undoing the clearing done
	    // by Cancel's focus listener.
	    jListLeft.addFocusListener(defaultButtonSelectionKeeper);
	    jListLeft.addListSelectionListener(new ListSelectionListener(){
				public void valueChanged(ListSelectionEvent e) {
					// The right arrow is enabled only while the left list has a selection.
					// jArrowRight must exist before the first selection change; the layout builds
					// the middle panel with the left list.
					jArrowRight.setEnabled(jListLeft.getSelectedIndices().length > 0);
				}
	    	
	    });
		}
		return jListLeft;
	}
	
	/**
	 * This method initializes jListRight
	 * 
	 * @return javax.swing.JList
	 */
	private JList getJListRight() {
		if (jListRight == null) {
			jListRight = new JList(getRightList());
			jListRight.setBackground(Color.WHITE);
			jListRight.setFont(XIVImages.listRegularRowFont);
			jListRight.setCellRenderer(new XIVListGroupCellRenderer());
	    jListRight.addKeyListener(new KeyAdapter(){
	    	public void keyPressed(KeyEvent e) {
	    		int code = e.getKeyCode();
	    		if (code == KeyEvent.VK_SPACE) {
	    			// Space moves the selected right-list items back to the left list.
	    			moveLeft();
	    			return;
	    		}
	    		keyAdapter.keyPressed(e);
	    	}
	    });
	    jListRight.addFocusListener(defaultButtonSelectionKeeper);
	    jListRight.addListSelectionListener(new ListSelectionListener(){
				public void valueChanged(ListSelectionEvent e) {
					int selectedIndices[] = jListRight.getSelectedIndices();
					// The left arrow is enabled only while the right list has a selection.
					jArrowLeft.setEnabled(selectedIndices.length > 0);
				}
	    	
	    });
		}
		return jListRight;
	}

	/**
	 * This method initializes jScrollPaneLeft
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneLeft() {
		if (jScrollPaneLeft == null) {
			jScrollPaneLeft = new JScrollPane();
      // Each scroll pane gets its own UI instance for its vertical scroll bar, built with the
      // Search theme.
      XIVScrollBarUI searchUI = new XIVScrollBarUI(XIVScrollBarUIImages.ScrollBarTheme.Search, false);
      jScrollPaneLeft.getVerticalScrollBar().setUI(searchUI);
			jScrollPaneLeft.setOpaque(false);
			jScrollPaneLeft.setViewportView(getJListLeft());
		}
		return jScrollPaneLeft;
	}

	/**
	 * This method initializes jScrollPaneRight
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneRight() {
		if (jScrollPaneRight == null) {
			jScrollPaneRight = new JScrollPane();
      XIVScrollBarUI searchUI = new XIVScrollBarUI(XIVScrollBarUIImages.ScrollBarTheme.Search, false);
      jScrollPaneRight.getVerticalScrollBar().setUI(searchUI);
			jScrollPaneRight.setOpaque(false);
			jScrollPaneRight.setViewportView(getJListRight());
		}
		return jScrollPaneRight;
	}
	
	protected JPanel getJPanelAllCC(){
		if (jPanelLists == null){
			jPanelLists = new JPanel();
			jPanelLists.setLayout(new BoxLayout(jPanelLists, BoxLayout.Y_AXIS));
			jPanelLists.setOpaque(false);
			// The title is stacked above the row of tables.
			jPanelLists.add(getJPanelTitle(), null);
			jPanelLists.add(getJPanelTables(), null);
		}
		else 
			return jPanelLists;
		return jPanelLists;
	}

	/**
	 * This method initializes jPanelTables
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelTables() {
		if (jPanelTables == null) {
			jPanelTables = new JPanel();
			jPanelTables.setLayout(new BoxLayout(jPanelTables, BoxLayout.X_AXIS));
			jPanelTables.setOpaque(false);
			jPanelTables.add(getJPanelLeft(), null);
			jPanelTables.add(getJPanelMiddle(), null);
			// The row runs left list, arrow strip, right list, from left to right.
			jPanelTables.add(getJPanelRight(), null);
		}
		return jPanelTables;
	}

	/**
	 * This method initializes jPanelTitle	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelTitle() {
		if (jPanelTitle == null) {
			jPanelTitle = new JPanel(getContentLayout());
			jPanelTitle.setOpaque(false);
			Dimension dim = new Dimension(530, 22);
			XIVLayout.setComponentSize(jPanelTitle, dim);
			// The instruction title is centred across a 530 by 22 label.
			jLabelTitle = StorageUtil.getLabel(getListsTitle(), dim, XIVImages.listMoveDialogTitleFont);
			jLabelTitle.setForeground(XIVImages.listMoveDialogTitleColor);
			jLabelTitle.setHorizontalAlignment(SwingConstants.CENTER);
			jPanelTitle.add(jLabelTitle, null);
		}
		return jPanelTitle;
	}

	/**
	 * This method initializes jPanelLeft
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelLeft() {
		if (jPanelLeft == null) {
			jPanelLeft = new JPanel();
			jPanelLeft.setLayout(new BoxLayout(jPanelLeft, BoxLayout.Y_AXIS));
			jPanelLeft.setOpaque(false);
			jPanelLeft.add(getJPanelLeftTitle(), null);
			jPanelLeft.add(getJPanelLeftPaneWShadow(), null);
		}
		return jPanelLeft;
	}

	/**
	 * This method initializes jPanelRight
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelRight() {
		if (jPanelRight == null) {
			jPanelRight = new JPanel();
			jPanelRight.setLayout(new BoxLayout(jPanelRight, BoxLayout.Y_AXIS));
			jPanelRight.setOpaque(false);
			jPanelRight.add(getJPanelRightTitle(), null);
			jPanelRight.add(getJPanelRightPaneWShadow(), null);
		}
		return jPanelRight;
	}

	/**
	 * This method initializes jPanelLeftTitle
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelLeftTitle() {
		if (jPanelLeftTitle == null) {
			jPanelLeftTitle = new JPanel(){
				private static final long serialVersionUID = 11L;

				public void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D)g;
					// The rendering hints are set before the background is painted, and the title
					// text is then drawn by hand.
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g);
					g.setFont(XIVImages.dialogFontMiddle);
					g.setColor(XIVImages.listMoveDialogListTitleColor);
			    int titleWidth  = g.getFontMetrics(XIVImages.dialogFontMiddle).stringWidth(getLeftTitle());
			    // Centres the title within the header width minus 56 pixels (40 + 16), with its
			    // baseline at y = 19. For example, with a width of 200 and a 60-pixel title,
			    // shiftX = (200 - 56 - 60) / 2 = 42.
			    int shiftX = (XIVLayout.columnsTableLTitleWidth - 40 - 16 - titleWidth) / 2;
			    g.drawString(getLeftTitle(), shiftX, 9+10);
				}
			};
			jPanelLeftTitle.setOpaque(false);
			XIVLayout.setComponentSize(jPanelLeftTitle, XIVLayout.columnsDialogLTitleD);
		}
		return jPanelLeftTitle;
	}

	/**
	 * This method initializes jPanelRightTitle
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelRightTitle() {
		if (jPanelRightTitle == null) {
			jPanelRightTitle = new JPanel(){
				private static final long serialVersionUID = 11L;
				public void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D)g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g);
					g.setFont(XIVImages.dialogFontMiddle);
					g.setColor(XIVImages.listMoveDialogListTitleColor);
			    int titleWidth  = g.getFontMetrics(XIVImages.dialogFontMiddle).stringWidth(getRightTitle());
			    // Same as the left header, but shifted right by 16 to match the right pane's
			    // 16-pixel left inset, and the shadow width is also taken out of the centring
			    // span.
			    int shiftX = 16 + (XIVLayout.columnsTableLTitleWidth - 40 - 16 - titleWidth - XIVLayout.tableShadowWidth) / 2;
			    g.drawString(getRightTitle(), shiftX, 9+10);
				}
			};
			jPanelRightTitle.setOpaque(false);
			XIVLayout.setComponentSize(jPanelRightTitle, XIVLayout.columnsDialogLTitleD);
		}
		return jPanelRightTitle;
	}

	/**
	 * This method initializes jPanelLeftPaneWShadow
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelLeftPaneWShadow() {
		if (jPanelLeftPaneWShadow == null) {
			jPanelLeftPaneWShadow = new XIVComponentShadow(getJScrollPaneLeft());
			// The 16-pixel right inset on the left pane mirrors the 16-pixel left inset on the
			// right pane, leaving a gap on each side of the arrow strip.
			jPanelLeftPaneWShadow.setBorder(BorderFactory.createEmptyBorder(15, 0, 0,
					16));
		}
		return jPanelLeftPaneWShadow;
	}
	
	/**
	 * This method initializes jPanelRightPaneWShadow	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelRightPaneWShadow() {
		if (jPanelRightPaneWShadow == null) {
			// The shadow wraps the combined area of the disabled block and the editable right
			// list, not the scroll pane alone.
			jPanelRightPaneWShadow = new XIVComponentShadow(getJPanel2Areas());
			jPanelRightPaneWShadow.setBorder(BorderFactory.createEmptyBorder(15, 16, 0,
					0));
		}
		return jPanelRightPaneWShadow;
	}

	/**
	 * This method initializes jPanelArrows
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelArrows() {
		if (jPanelArrows == null) {
			jPanelArrows = new JPanel();
			// Two rows with a 6-pixel gap: right arrow on top, left arrow below.
			GridLayout gridLayout1 = new GridLayout();
			gridLayout1.setRows(2);
			gridLayout1.setColumns(1);
			gridLayout1.setVgap(6);
			jPanelArrows.setLayout(gridLayout1);
			jPanelArrows.setOpaque(false);
			jPanelArrows.add(getJArrowRight(), null);
			jPanelArrows.add(getJArrowLeft(), null);
		}
		return jPanelArrows;
	}

	/**
	 * This method initializes jArrowRight
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJArrowRight() {
		if (jArrowRight == null) {
			jArrowRight = new JButton();
			jArrowRight.setMargin(XIVLayout.rButtonInsets);
			XIVLayout.setComponentSize(jArrowRight, XIVLayout.columnsDialogArrowD);
			jArrowRight.setBorder(null);
			jArrowRight.setContentAreaFilled(false);
			jArrowRight.setFocusPainted(false);
			jArrowRight.setHorizontalAlignment(SwingConstants.RIGHT);
			// Starts disabled; only the left list's selection listener enables it.
			jArrowRight.setEnabled(false);
			// Not focusable, so clicking an arrow leaves keyboard focus in the list. This keeps
			// space and Escape working and leaves the default-button selection alone.
			jArrowRight.setFocusable(false);
			jArrowRight.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					moveRight();
				}
			});
			jArrowRight.setIcon(XIVImages.RightUp);
			jArrowRight.setRolloverIcon(XIVImages.RightOver);
			jArrowRight.setDisabledIcon(XIVImages.RightDisable);
		}
		return jArrowRight;
	}

	/**
	 * This method initializes jArrowLeft
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJArrowLeft() {
		if (jArrowLeft == null) {
			jArrowLeft = new JButton();
			jArrowLeft.setMargin(XIVLayout.rButtonInsets);
			XIVLayout.setComponentSize(jArrowLeft, XIVLayout.columnsDialogArrowD);
			jArrowLeft.setBorder(null);
			jArrowLeft.setContentAreaFilled(false);
			jArrowLeft.setFocusPainted(false);
			jArrowLeft.setHorizontalAlignment(SwingConstants.LEFT);
			// Starts disabled until the right list has a selection.
			jArrowLeft.setEnabled(false);
			jArrowLeft.setFocusable(false);
			jArrowLeft.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					moveLeft();
				}
			});
			jArrowLeft.setIcon(XIVImages.LeftUp);
			jArrowLeft.setRolloverIcon(XIVImages.LeftOver);
			jArrowLeft.setDisabledIcon(XIVImages.LeftDisable);
		}
		return jArrowLeft;
	}

	/**
	 * This method initializes jPanel2Areas	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel2Areas() {
		if (jPanel2Areas == null) {
			jPanel2Areas = new JPanel();
			jPanel2Areas.setLayout(new BorderLayout());
			jPanel2Areas.setOpaque(false);
			// The disabled block is added above the right list only when its model has items.
			// getRightDisableList must not return null, because size() is called on it.
			if (getRightDisableList().size() > 0)
				jPanel2Areas.add(getJScrollPaneRightDisable(),BorderLayout.NORTH);
			jPanel2Areas.add(getJScrollPaneRight(), BorderLayout.CENTER);
		}
		return jPanel2Areas;
	}
	
	/**
	 * This method initializes jScrollPaneRightDisable	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPaneRightDisable() {
		if (jScrollPaneRightDisable == null) {
			jScrollPaneRightDisable = new JScrollPane();
			jScrollPaneRightDisable.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, Color.gray));
			jScrollPaneRightDisable.setOpaque(false);
			jScrollPaneRightDisable.setViewportView(getJListDisable());
			// Needs jListRightDisable to be set, which the previous line's getJListDisable call
			// guarantees. The value is 1 plus 16 per item; for example, 3 items give 49.
			XIVLayout.setComponentWidthFitSize(jScrollPaneRightDisable, 1 + 16 * jListRightDisable.getModel().getSize());
		}
		return jScrollPaneRightDisable;
	}
	
	/**
	 * This method initializes jListRightDisable	
	 * 	
	 * @return javax.swing.JList	
	 */
	private JList getJListDisable() {
		if (jListRightDisable == null) {
			jListRightDisable = new JList(getRightDisableList());
			jListRightDisable.setBackground(XIVImages.disableItemsBG);
			jListRightDisable.setFont(XIVImages.listRegularRowFont);
			jListRightDisable.setForeground(XIVImages.disableItemsFG);
			// Disabled, so its items can be seen but cannot be selected or moved.
			jListRightDisable.setEnabled(false);
		}
		return jListRightDisable;
	}
	
	protected void setDefaultButton(JButton defaultButton){
		// Sets the selected flag first, then stores the button so the focus listeners can toggle
		// that flag later.
		defaultButton.setSelected(true);
		this.defaultButton = defaultButton;
	}

	protected JComponent getFirstFocusedComponent() {
		// Returns null here; this class names no component for first focus.
		return null;
	}
	
	protected JButton defaultButton = null;
	
	/**
	 * Attached to both lists, so it marks the default button selected again whenever a list gains
	 * focus.
	 */
	protected FocusListener defaultButtonSelectionKeeper = new FocusAdapter(){
		public void focusGained(FocusEvent e){
			if (defaultButton != null)
				defaultButton.setSelected(true);
		}
	};
	
	/**
	 * Attached to Cancel only, so it clears the default button's selection when Cancel gains
	 * focus.
	 */
	protected FocusListener defaultButtonSelectionCleaner = new FocusAdapter(){
		public void focusGained(FocusEvent e){
			if (defaultButton != null)
				defaultButton.setSelected(false);
		}
	};

// ABSTRACT METHODS *****************************************************************
	/**
	 * Returns dialog title (instructions)
	 * 
	 * @return
	 */
	protected abstract String getListsTitle();
	
	/**
	 * Returns left-area title
	 * 
	 * @return
	 */
	protected abstract String getLeftTitle();
	
	/**
	 * Returns right-area title
	 * 
	 * @return
	 */
	protected abstract String getRightTitle();
	
	/**
	 * This method returns items for the left list
	 * 
	 * @return
	 */
	protected abstract DefaultListModel getLeftList();
	
	/**
	 * This method returns items for the right list
	 * 
	 * @return
	 */
	protected abstract DefaultListModel getRightList();
	
	/**
	 * This method returns selected disable list for top of Selected panel
	 * 
	 * @return
	 */
	protected abstract DefaultListModel getRightDisableList();
	
	/**
	 * This method returns dialog title
	 * 
	 * @return
	 */
	protected abstract String getDialogTitle();
	
	/**
	 * This method processes update 
	 * 
	 */
	protected abstract void updateLists();

}
