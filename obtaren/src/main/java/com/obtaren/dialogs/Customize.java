/*
 * Lets the user change dock magnification, capacity utilization display, toolbar texts, tips, log
 * folder size, GUI mode, dynamic menus, pinned menu items and volume serial base. The constructor
 * builds the content panel, and its lazy getters create each control preset from XIVState,
 * XIVProperties, TipsManager or XIVMenuItemTimeManger. doApply copies the selections back into
 * those holders, writes them as properties, stores them, refreshes the watch bar, portal and
 * desktop, and closes. Enter and Escape from the buttons, the combos and the text field all go
 * through handleHotKeys, which decides by which dialog button is selected.
 */
package com.obtaren.dialogs;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Button.XIVSimpleButton;
import com.obtaren.common.XIVComponents.Button.XIVSmallDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.Menu.XIVMenuItemTimeManger;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons;
import com.obtaren.common.XIVComponents.tooltips.ActionsTooltips;
import com.obtaren.common.tips.TipsManager;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.state.XIVState;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import org.apache.log4j.Logger;

/**
 * Dialog that enable the user to customize the GUI properties like the size
 * of the dock, the storage utilization display and the toolbar texts
 */
public class Customize extends XIVDialogFrame
{
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(Customize.class);

	/**
	 * These controls stay null until their lazy getter first runs; doApply and
	 * getFirstFocusedComponent read several of them directly, so they rely on the panel having
	 * been built in the constructor.
	 */
	private JPanel			jPanelAllCC    = null;
	private ButtonsBar		jPanelButtons  = null;
	private JButton			jButtonApply   = null;
	private JButton			jButtonCancel  = null;
	private JLabel			jLabelDock     = null;
	private JComboBox		jComboDock     = null;
	private JLabel			jLabelUtilization = null;
	private JComboBox		jComboUtilization = null;
	private JLabel			jLabelToolbar  = null;
	private JComboBox		jComboToolbar  = null;
	private JLabel			jLabelShowTips = null;
	private JComboBox		jComboShowTips = null;
	private JLabel			jLabelLogFolderSize = null;
	private JTextField		jTextLogFolderSize  = null;
	private JLabel			jLabelGuiMode  = null;
	private JComboBox		jComboGuiMode  = null;
	private JLabel			jLabelDynamicPopups = null;
	private JComboBox		jComboDynamicPopups = null;
	private JLabel			jLabelVolSerialBase = null;
	private JComboBox		jComboVolSerialBase = null;

	private JLabel		 	jLabelPinnedItems   = null;
	private XIVSimpleButton	resetPinnedItems    = null;
	
	/**
	 * Shared by the Apply and Cancel buttons so that Escape while either has focus closes the
	 * dialog without applying anything.
	 */
	private KeyAdapter		keyAdapter = new KeyAdapter()
	{
		@Override
		public void keyPressed(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				doClose();
			}
		}
	};

	public Customize()
	{
		super("Management", 9);
		initialize();
	}

	private void initialize()
	{
		// Building the content pane creates every control, which later code reads through the
		// fields rather than the getters.
		setContentPane(getJPanelAllCC());

		configureHotKeys();
	}
	private void configureHotKeys()
	{
		// Enter on the content panel, with no modifiers, is routed to handleHotKeys, so it applies
		// or cancels depending on which button is currently selected.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel())
		{
			private static final long serialVersionUID = 11L;
			
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}
	
	/**
	 * Takes effect at once rather than on Apply, so Cancel does not restore the pinned items; the
	 * button then shows the same disabled state and reason tooltip it gets when created with no
	 * pinned items.
	 */
	private void resetPinnedItems()
	{
		XIVMenuItemTimeManger.getInstance().resetPinnedItems();
		getJButtonResetPinnedItems().setEnabled(false);
		getJButtonResetPinnedItems().setToolTipText(
			ActionsTooltips.getInstance().getTooltip(ActionReasons.ReasonIDs.PINNED_ITEMS_RESET));
	}
	private XIVSimpleButton getJButtonResetPinnedItems()
	{
		if (resetPinnedItems == null)
		{
			resetPinnedItems = new XIVSmallDialogButton(null);
			
			resetPinnedItems.setText("Restore Factory Defaults");
			
			XIVLayout.setComponentSize(resetPinnedItems, XIVLayout.dialogField);
			
			// The button is enabled only while pinned items exist; when disabled, its tooltip
			// carries the reason instead of staying empty.
			boolean isEnabled = !XIVMenuItemTimeManger.getInstance().isPinnedItemsEmpty();
			resetPinnedItems.setEnabled(isEnabled);
			if (!isEnabled)
			{
				resetPinnedItems.setToolTipText(
						ActionsTooltips.getInstance().getTooltip(ActionReasons.ReasonIDs.PINNED_ITEMS_RESET));
			}
			
			resetPinnedItems.addActionListener(new java.awt.event.ActionListener() 
			{
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					resetPinnedItems();
				}
			});
		}
		return resetPinnedItems;
	}

	@Override
	protected ButtonsBar getJPanelButtons()
	{
		if (jPanelButtons == null)
		{
			jPanelButtons = new ButtonsBar(2);

			jPanelButtons.addButton(getJButtonApply());
			jPanelButtons.addButton(getJButtonCancel());
		}

		return jPanelButtons;
	}
	/**
	 * @return the command button that
	 *         closes the dialog.
	 */
	private JButton getJButtonCancel()
	{
		if (jButtonCancel == null)
		{
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					doClose();
				}
			});
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
			// Gives Cancel the shared Escape handler; its focus listener clears the default button
			// selection rather than keeping it as the combos do.
			jButtonCancel.addKeyListener(keyAdapter);
		}
		return jButtonCancel;
	}

	/**
	 * @return the button for the Apply operation
	 */
	private JButton getJButtonApply()
	{
		if (jButtonApply == null)
		{
			jButtonApply = new XIVDialogButton(bfm);
			jButtonApply.setText("Apply");
			// Apply becomes the dialog's default button; handleHotKeys checks Apply's selected
			// state before Cancel's when Enter is pressed.
			setDefaultButton(jButtonApply);
			jButtonApply.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					doApply();
				}
			});
			jButtonApply.addKeyListener(keyAdapter);
		}

		return jButtonApply;
	}

	/**
	 * @return the whole page panel
	 */
	@Override
	protected JPanel getJPanelAllCC()
	{
		if (jPanelAllCC == null)
		{
			// Controls are added as alternating label and control pairs, dock first and volume
			// serial last, so a new setting needs its label and control added one after the other.
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);

			jLabelDock = StorageUtil.getLabel("Dock Magnification:", XIVLayout.dialogText);
			jLabelUtilization = StorageUtil.getLabel("Capacity Utilization:", XIVLayout.dialogText);
			jLabelToolbar = StorageUtil.getLabel("Toolbars:", XIVLayout.dialogText);
			jLabelShowTips = StorageUtil.getLabel("Show Tips:", XIVLayout.dialogText);
			jLabelLogFolderSize = StorageUtil.getLabel("Log Folder Size:", XIVLayout.dialogText);
			jLabelGuiMode = StorageUtil.getLabel("GUI Mode:", XIVLayout.dialogText);
			jLabelDynamicPopups = StorageUtil.getLabel("Dynamic Menus:", XIVLayout.dialogText);
			jLabelPinnedItems = StorageUtil.getLabel("Pinned Menu Items:", XIVLayout.dialogText);
			jLabelVolSerialBase = StorageUtil.getLabel("Volume Serial:", XIVLayout.dialogText);

			jPanelAllCC.add(jLabelDock                         ,null);
			jPanelAllCC.add(getJComboDock()                    ,null);

			jPanelAllCC.add(jLabelUtilization                  ,null);
			jPanelAllCC.add(getJComboUtilization()             ,null);

			jPanelAllCC.add(jLabelToolbar                      ,null);
			jPanelAllCC.add(getJComboToolbar()                 ,null);

			jPanelAllCC.add(jLabelShowTips                     ,null);
			jPanelAllCC.add(getJComboShowTips()                 ,null);
			
			jPanelAllCC.add(jLabelLogFolderSize                ,null);
			jPanelAllCC.add(getJTextLogFolderSize()            ,null);

			jPanelAllCC.add(jLabelGuiMode,                        null);
			jPanelAllCC.add(getJComboGuiMode());
			
			jPanelAllCC.add(jLabelDynamicPopups,                  null);
			jPanelAllCC.add(getJComboDynamicPopups());
			
			jPanelAllCC.add(jLabelPinnedItems,                    null);
			jPanelAllCC.add(getJButtonResetPinnedItems());
			
			jPanelAllCC.add(jLabelVolSerialBase,                  null);
			jPanelAllCC.add(getJComboVolSerialBase());
		}
		return jPanelAllCC;
	}

	private void doApply()
	{
		// The selected items of all four combos are logged before anything changes; the later
		// settings are not included in this message.
		log.debug("Customization done. Used selected: Dock = " + jComboDock.getSelectedItem().toString() +
				", Utilization = " + jComboUtilization.getSelectedItem().toString() +
				 ", Toolbar = " + jComboToolbar.getSelectedItem().toString() +
				 ", Show Tips = " + jComboShowTips.getSelectedItem().toString());

		// Dock and toolbar indicators hold the combo index unchanged, matching how their getters
		// restore the selection.
		XIVState.s_dockSizeIndicator = jComboDock.getSelectedIndex();
		// The utilization indicator is kept one higher than the combo index: choosing the second
		// item (index 1) stores 2, and getJComboUtilization subtracts 1 to restore it.
		XIVState.s_storageIndicator = jComboUtilization.getSelectedIndex()+1;
		XIVState.s_toolbarTextIndicator = jComboToolbar.getSelectedIndex();
		
		// handle new log folder size
		int newLogFolderSize = XIVProperties.getValidLogFolderSize(jTextLogFolderSize.getText());
		// The field holds only digits, or nothing, and is passed through getValidLogFolderSize,
		// the same call focusLost uses, before reaching XIVState and the stored property.
		XIVState.setS_logFolderSize(newLogFolderSize);
		
		// Index 0 means show tips, mirroring getJComboShowTips, which selects index 0 when tips
		// are available.
		TipsManager.getInstance().getUserTips().setIsTipAvailable(TipsManager.TIPS.SHOW_TIPS, jComboShowTips.getSelectedIndex() == 0, true);
		
		// Index 0 maps to Never and any other index to WEEK, which matches the item order built in
		// getJComboDynamicPopups.
		XIVMenuItemTimeManger.setDaysLimit(getJComboDynamicPopups().getSelectedIndex() == 0 ? XIVMenuItemTimeManger.dayLimit.Never : XIVMenuItemTimeManger.dayLimit.WEEK);
		
		// store properties
		XIVProperties.getInstance().setProperty("dockMagnification", "" + XIVState.s_dockSizeIndicator);
		XIVProperties.getInstance().setProperty("utilization", "" + XIVState.s_storageIndicator);
		XIVProperties.getInstance().setProperty("iconsWithTexts", "" + XIVState.s_toolbarTextIndicator);
		// No control in this dialog changes s_poolUsedIndicator; its current value is written back
		// as it is.
		XIVProperties.getInstance().setProperty("showUsedPercentage", "" + XIVState.s_poolUsedIndicator);
		XIVProperties.getInstance().setProperty("logFolderSize", "" + XIVState.getS_logFolderSize());
		// The GUI mode is stored in lower case and capitalized again when the combo is built, so
		// an item "Xyz" is saved as "xyz" and shown as "Xyz" next time.
		XIVProperties.getInstance().setProperty("gui_mode", "" + jComboGuiMode.getSelectedItem().toString().toLowerCase());
		XIVProperties.getInstance().setProperty("dynamic_menus", "" + getJComboDynamicPopups().getSelectedItem().toString());
		// Stores the base constant's text; getJComboVolSerialBase turns it back into a constant
		// with Constants.base.toBase.
		XIVProperties.getInstance().setProperty("vol_serial_base",
				"" + getJComboVolSerialBase().getSelectedItem().toString());
		
		// store is called once, after every setProperty above.
		XIVProperties.getInstance().store();

		// repaint
		LayersManager.getInstance().getWatchBar().repaint();
		// These refreshes run only after the state and properties are written, so any redraw that
		// reads them sees the applied values.
		XIVPortal.getInstance().updateGuiModes();
		XIVPortal.updateUtilizationBar();
		XIVDesktop.getInstance().refreshCurrentFrame();

		doClose();
	}

	/**
	 * @return the combo for dock magnification
	 */
	private JComboBox getJComboDock()
	{
		if (jComboDock == null)
		{
			jComboDock = new XIVComboBox(Constants.C_DOCK_VALUES);
			// Clamps a stored indicator past the end to the last item, for example 7 with three
			// values selects index 2; a negative value is not clamped.
			jComboDock.setSelectedIndex(Math.min(XIVState.s_dockSizeIndicator, Constants.C_DOCK_VALUES.length-1));
			XIVLayout.setComponentSize(jComboDock, XIVLayout.dialogField);
			jComboDock.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					// While the popup is open, keys are left to the combo itself, so Enter picks
					// an item instead of applying the dialog.
					if (jComboDock.isPopupVisible())
					{
						return;
					}
					
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboDock.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboDock;
	}

	/**
	 * @return the combo for GUI mode
	 */
	private JComboBox getJComboGuiMode() 
	{
		if (jComboGuiMode == null) 
		{
			jComboGuiMode = new XIVComboBox(Constants.C_GUI_MODE_VALUES);

			String currentVal = XIVProperties.getInstance().getProperty("gui_mode");
			// Needs a non-empty property value, since capitalize takes its first character.
			currentVal = capitalize(currentVal);
			
			jComboGuiMode.setSelectedItem(currentVal);
			XIVLayout.setComponentSize(jComboGuiMode, XIVLayout.dialogField);
			jComboGuiMode.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					if (jComboGuiMode.isPopupVisible())
					{
						return;
					}
					
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboGuiMode.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboGuiMode;
	}
	
	/**
	 * Uppercases only the first character and keeps the rest as is, so "xyz" becomes "Xyz"; an
	 * empty string makes substring(0, 1) throw.
	 */
	private String capitalize(String currentVal)
	{
		return currentVal.substring(0, 1).toUpperCase() + currentVal.substring(1, currentVal.length());
	}

	/**
	 * @return the combo for show tips
	 */
	private JComboBox getJComboShowTips()
	{
		if (jComboShowTips == null)
		{
			jComboShowTips = new XIVComboBox(Constants.C_SHOW_TIPS_VALUES);
			// Index 0 when tips are available, otherwise 1; doApply reverses this by testing for
			// index 0.
			jComboShowTips.setSelectedIndex(TipsManager.getInstance().getUserTips().isTipAvailable(TipsManager.TIPS.SHOW_TIPS) ? 0 : 1);
			XIVLayout.setComponentSize(jComboShowTips, XIVLayout.dialogField);
			jComboShowTips.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					if (jComboShowTips.isPopupVisible())
					{
						return;
					}
					
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboShowTips.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboShowTips;
	}

	/**
	 * @return combo box for serial/volume base selection(dec/hex)
	 */
	private JComboBox getJComboVolSerialBase()
	{
		if (jComboVolSerialBase == null)
		{
			jComboVolSerialBase = new XIVComboBox(Constants.base.values());
			// toBase turns the stored text into a base constant so setSelectedItem can match one
			// of the enum items.
			jComboVolSerialBase.setSelectedItem(Constants.base.toBase(XIVProperties.getInstance().getProperty("vol_serial_base")));
			XIVLayout.setComponentSize(jComboVolSerialBase, XIVLayout.dialogField);
			jComboVolSerialBase.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					if (jComboVolSerialBase.isPopupVisible())
					{
						return;
					}
					
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboVolSerialBase.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboVolSerialBase;
	}
	
	private JComboBox getJComboDynamicPopups()
	{
		if (jComboDynamicPopups == null)
		{
			// The order Never then WEEK must stay as it is, because doApply maps the selected
			// index back to a limit by position.
			String[] items = new String[] 
			{ 
				XIVMenuItemTimeManger.dayLimit.Never.text(), 
				XIVMenuItemTimeManger.dayLimit.WEEK.text()
			};
			
			jComboDynamicPopups = new XIVComboBox(items);
			// Selects by the text of the current limit, which equals one of the two item strings.
			jComboDynamicPopups.setSelectedItem(XIVMenuItemTimeManger.getInstance().getDaysLimit().text());
			XIVLayout.setComponentSize(jComboDynamicPopups, XIVLayout.dialogField);
			jComboDynamicPopups.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					if (jComboDynamicPopups.isPopupVisible())
					{
						return;
					}
					
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboDynamicPopups.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboDynamicPopups;
	}

	/**
	 * @return text field for the log folder size, accepting digits only
	 */
	private JTextField getJTextLogFolderSize()
	{
		if (jTextLogFolderSize == null)
		{
			jTextLogFolderSize = new JTextField(String.valueOf(XIVState.getS_logFolderSize()));
			XIVLayout.setComponentSize(jTextLogFolderSize, XIVLayout.dialogField);
			
			// Rejects any inserted or replacing text that contains a non-digit, as a whole:
			// pasting "12a" inserts nothing; removals are not filtered, so the field can become
			// empty.
			DocumentFilter filter = new DocumentFilter() {

				@Override
				public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException
				{

					if (string.matches("[0-9]*"))
					{
						super.insertString(fb, offset, string, attr);
					}
				}

				@Override
				public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
				{

					if (text.matches("[0-9]*"))
					{
						super.replace(fb, offset, length, text, attrs);
					}

				}

			};


			((AbstractDocument) jTextLogFolderSize.getDocument()).setDocumentFilter(filter);

			// attach the key listener to the text component
			jTextLogFolderSize.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					// Unlike the combos, there is no popup to defer to, so every key goes to
					// handleHotKeys, which ignores all keys except Enter and Escape.
					handleHotKeys(e.getKeyCode());
				}
			});

			jTextLogFolderSize.addFocusListener(new FocusListener() {
				
				@Override
				public void focusLost(FocusEvent e)
				{
					// Replaces whatever was typed with the value getValidLogFolderSize returns, so
					// the field shows the number that doApply would store.
					jTextLogFolderSize.setText("" + XIVProperties.getValidLogFolderSize(jTextLogFolderSize.getText()));					
				}
				
				@Override
				public void focusGained(FocusEvent e)
				{
					// Marks the default button selected when the field gets focus, so Enter
					// handled by handleHotKeys acts on it.
					if (defaultButton != null)
					{
						defaultButton.setSelected(true);
					}
				}
			});
		}
		return jTextLogFolderSize;
	}

	/**
	 * @return the combo for capacity utilization
	 */
	private JComboBox getJComboUtilization()
	{
		if (jComboUtilization == null)
		{
			jComboUtilization = new XIVComboBox(Constants.C_UTILIZATION_VALUES);
			// Reverses the +1 applied in doApply, for example a stored 1 selects index 0.
			jComboUtilization.setSelectedIndex(XIVState.s_storageIndicator-1);
			XIVLayout.setComponentSize(jComboUtilization, XIVLayout.dialogField);
			jComboUtilization.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					if (jComboUtilization.isPopupVisible())
					{
						return;
					}
					
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboUtilization.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboUtilization;
	}

	/**
	 * @return the combo for toolbar texts
	 */
	private JComboBox getJComboToolbar()
	{
		if (jComboToolbar == null)
		{
			jComboToolbar = new XIVComboBox(Constants.C_TOOLBAR_VALUES);
			jComboToolbar.setSelectedIndex(XIVState.s_toolbarTextIndicator);
			XIVLayout.setComponentSize(jComboToolbar, XIVLayout.dialogField);
			jComboToolbar.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					if (jComboToolbar.isPopupVisible())
					{
						return;
					}
					
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboToolbar.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboToolbar;
	}

	/**
	 * @return the component that should be focused
	 */
	@Override
	protected JComponent getFirstFocusedComponent()
	{
		// Returns the field rather than the getter; it is already set because the constructor
		// builds the whole panel.
		return jComboDock;
	}

	/**
	 * Enter applies only when Apply is selected, closes when Cancel is selected and does nothing
	 * when neither is; Escape always closes without applying; every other key is ignored.
	 */
	private void handleHotKeys(int key)
	{
		if (key == KeyEvent.VK_ENTER)
		{
			if (getJButtonApply().isSelected())
			{
				doApply();
			}
			else if (getJButtonCancel().isSelected())
			{
				doClose();
			}
		}

		else if (key == KeyEvent.VK_ESCAPE)
		{
			doClose();
		}
	}
}
