/*
 * Shows a fixed list of keyboard shortcuts, each row a key combination beside a localised
 * description, with a single OK button to close. The order of the shortcuts array drives both the
 * rows built by createContentPanel and the height summed by calculateHeight, so the two agree
 * because both walk the same array. Escape or Enter, pressed while the OK button or one of the
 * labels has the key focus, closes the dialog through the shared key adapter, as does clicking OK.
 */
package com.obtaren.dialogs;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.util.StorageUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ShortcutsDialog extends XIVDialogFrame {

	private static final long serialVersionUID = 1L;
    
	        
	private JPanel jPanelAllCC = null;
	private JButton jButtonOK = null;
	/**
	 * One listener instance is shared by the OK button and every label, so the keys close the
	 * dialog wherever the focus is among them.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter() {
		public void keyPressed(java.awt.event.KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getKeyCode() == KeyEvent.VK_ENTER)
	    		doClose();
	    }
	};

	final static Font font = XIVImages.dialogFontSmall;
	final static int CONTENT_WIDTH = 440;
	final static int SHORTCUT_KEY_WIDTH = 120;
	/**
	 * One pixel taller than the font size; with a size-11 font each row is 12 high.
	 */
	final static int SHORTCUT_HEIGHT = font.getSize() + 1;
	final static int SPACE_BEFORE_TEXT = 60;
	final static int SEPARATOR_HEIGHT = 8;

	/**
	 * Each constant carries its key text; SEPARATOR has an empty key and only stands for vertical
	 * spacing.
	 */
	enum Shortcut {
		SEARCH("CTRL-F"), SWITCH_SYSTEM("ALT-S"), ALL_MENU_ITEMS("ALT-O"), 
		EDIT_MENU_ITEMS("ALT-E"), GO_BACK("ALT-Left Arrow"), GO_FORWARD("ALT-Right Arrow"),
		SEPARATOR("");
		private String shortcut = null;
		private String text; // unused
		
		private Shortcut(String shortcut){ this.shortcut = shortcut; }
		public String getShortcut() { return shortcut; }
		/**
		 * The description comes from the message key "SHORTCUT_" plus the constant name, for
		 * example "SHORTCUT_GO_BACK".
		 */
		public String getText() { return XIVProperties.getInstance().getMessageProperty("SHORTCUT_" +
				name()); }

	}
	
	/**
	 * Display order; consecutive SEPARATOR entries stack their 8-high gaps, so two in a row give a
	 * 16-high gap between groups.
	 */
	Shortcut[] shortcuts = { Shortcut.SEARCH, Shortcut.SEPARATOR, Shortcut.SEPARATOR, 
			Shortcut.SWITCH_SYSTEM, Shortcut.SEPARATOR, Shortcut.SEPARATOR,
			Shortcut.ALL_MENU_ITEMS, Shortcut.SEPARATOR, 
			Shortcut.EDIT_MENU_ITEMS, Shortcut.SEPARATOR, Shortcut.SEPARATOR, 
			Shortcut.GO_BACK, Shortcut.SEPARATOR, Shortcut.GO_FORWARD 
	};
	
	public ShortcutsDialog() {
		super("GUI Keyboard Shortcuts", 214, 2, 0);
		
		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.setOpaque(false);
		contentPane.add(getJPanelAllCC(), BorderLayout.CENTER);
		setContentPane(contentPane);
		getJButtonOK().addKeyListener(keyAdapter);
        pack();
	}


	/**
	 * This method initializes jPanelAllCC	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	@Override
	protected JPanel getJPanelAllCC() {
		if (jPanelAllCC == null) {
			JPanel contents = createContentPanel();
			JPanel bgPanel = new JPanel(new BorderLayout());
			bgPanel.add(contents);
			bgPanel.setOpaque(false);
 			jPanelAllCC = new JPanel(new BorderLayout());
			jPanelAllCC.setOpaque(false);
			jPanelAllCC.add(bgPanel);
		}
		return jPanelAllCC;
	}
	

	private JPanel createContentPanel() {
		int width = CONTENT_WIDTH;
		// The anti-aliasing hints from XIVImages are set before the normal painting runs.
		JPanel shortCutsPanel = new JPanel() {
			private static final long serialVersionUID = 11L;
			
			@Override
			public void paintComponent(Graphics g) {
				Graphics2D g2d = (Graphics2D)g;
				g2d.setRenderingHints(XIVImages.aAliasT);
				super.paintComponent(g2d);
			}

		};
		shortCutsPanel.setLayout(new BoxLayout(shortCutsPanel, BoxLayout.Y_AXIS));
		shortCutsPanel.setOpaque(false);
		
		for (Shortcut shortcut : shortcuts) {
			shortCutsPanel.add(createShortcutPanel(width, shortcut));
		}

		// The height is fixed from calculateHeight rather than measured from the added rows.
		XIVLayout.setComponentSize(shortCutsPanel, new Dimension(width, calculateHeight()));
			
		return shortCutsPanel;
	}

	private Component createShortcutPanel(int width, Shortcut shortcut) {
		// A separator becomes a bare vertical strut with no labels and no key listener.
		if (shortcut == Shortcut.SEPARATOR)
			return Box.createVerticalStrut(SEPARATOR_HEIGHT);
		
		JPanel p = new JPanel();
		p.setFocusable(false);
		p.setOpaque(false);
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		int shortcutKeyWidth = SHORTCUT_KEY_WIDTH;
		JLabel shortcutTf = StorageUtil.getLabel(shortcut.getShortcut(), new Dimension(shortcutKeyWidth, SHORTCUT_HEIGHT));
		shortcutTf.addKeyListener(keyAdapter);
		p.add(shortcutTf);
		p.add(Box.createHorizontalStrut(SPACE_BEFORE_TEXT));
		// The description takes the rest of the row: 440 - 120 - 60 = 260 wide.
		JLabel description = StorageUtil.getLabel(shortcut.getText(), 
				new Dimension(width - shortcutKeyWidth - SPACE_BEFORE_TEXT, SHORTCUT_HEIGHT));
		p.add(description);
		// Both labels get the same dark grey and the small dialog font.
		Color fontColor = new Color(68, 68, 68);
		shortcutTf.setForeground(fontColor);
		description.setForeground(fontColor);
		shortcutTf.setFont(font);
		description.setFont(font);
		description.addKeyListener(keyAdapter);
		return p;
	}

	
	private int calculateHeight() {
		int sum = 0;
		for (Shortcut shortcut : shortcuts) {
			// The array holds six shortcuts and eight separators, so the sum is 8*8 +
			// 6*SHORTCUT_HEIGHT, for example 64 + 72 = 136 with a size-11 font.
			sum += (shortcut == Shortcut.SEPARATOR ? SEPARATOR_HEIGHT : SHORTCUT_HEIGHT);
		}
		return sum;
	}


	@Override
	protected ButtonsBar getJPanelButtons() {
		// Builds a new one-button bar on each call, always holding the same cached OK button.
		ButtonsBar jPanelButtons  = new ButtonsBar(1);
		jPanelButtons.addButton(getJButtonOK());
		return jPanelButtons;
	}
	
	/**
	 * This method initializes jButtonOK	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonOK() {
		if (jButtonOK == null) {
			jButtonOK = new XIVDialogButton(bfm);
			jButtonOK.setText("OK");
			setDefaultButton(jButtonOK);
			jButtonOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doClose();
				}

			});
			jButtonOK.addKeyListener(keyAdapter);
		}
		return jButtonOK;
	}


	@Override
	protected JComponent getFirstFocusedComponent() {
		// Focus starts on OK, so Enter or Escape reach the key adapter right away.
		return getJButtonOK();
	}

}
