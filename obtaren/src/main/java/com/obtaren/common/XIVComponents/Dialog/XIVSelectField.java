/*
 * A composite selector row: a reset button on the left, a read-only text field in the centre and
 * an Edit button on the right, laid out in a BorderLayout. Both buttons send numeric action codes
 * to the owning dialog frame: Edit sends 0 and reset sends 1. The dialog shows the chosen value
 * through setText, which also enables the reset button whenever the value is non-empty and not
 * "all". The three parts are built lazily by their getters during initialize(). getText, setText
 * and the listener and focus methods use the fields directly, so they depend on the constructor
 * having run first.
 */
package com.obtaren.common.XIVComponents.Dialog;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.Button.XIVSimpleButton;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class XIVSelectField extends JPanel {

	private static final long serialVersionUID = 11L;
	
	/**
	 * Dialog that receives the performAction codes from both buttons.
	 */
	private XIVDialogFrame parent = null;
	private JButton jButtonReset = null;
	private JTextField jTextField = null;
	private JButton jButtonEdit = null;
	
	private static final Color light = Color.WHITE;
	private static final Color dark = new Color(118, 119, 122);
	private static final Color shadow = new Color(39, 59, 83);
	private static final TextStyle TS = new TextStyle(shadow, light, null, new Point(0, 1));
	private static final TextStyle DISABLED_TS = new TextStyle(null, dark, null, null);

	/**
	 * Used both as the reset button label and to pick the field's initial text, so it must not be
	 * null, because equals is called on it.
	 */
	private String resetText = null;

	public XIVSelectField(XIVDialogFrame parent, String resetText) {
		super();
		this.parent = parent;
		this.resetText = resetText;
		initialize();
	}

	/**
	 * The getters called below create all three fields, so after this method none of them is null.
	 */
	private void initialize() {
		BorderLayout borderLayout = new BorderLayout();
		setLayout(borderLayout);
		setOpaque(false);
		setBackground(XIVImages.transparentBG);
		// Puts 8 pixels between the reset button, the field and the Edit button.
		borderLayout.setHgap(8);
		add(getJButtonReset(), BorderLayout.WEST);
		add(getJTextField(), BorderLayout.CENTER);
		add(getJButtonEdit(), BorderLayout.EAST);
	}

	private JTextField getJTextField() {
		if (jTextField == null) {
			// Applies the shared rendering hints before the normal paint, so the field's text is
			// drawn with them.
			jTextField = new JTextField() {
				private static final long serialVersionUID = 11L;
				@Override
				public void paintComponent(java.awt.Graphics g) {
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g);
				}
			};
			// The user cannot type here; the text changes only through setText.
			jTextField.setEditable(false);
			ViewUtils.setDisabledDialogComponentLookAndFeel(jTextField);
			// A reset label of "None" starts the field empty; any other label, such as "Clear",
			// starts it with "all".
			jTextField.setText(resetText.equals("None") ? "" : "all");
			XIVLayout.setComponentSize(jTextField, new Dimension(XIVLayout.dialogFieldWButtonWidth, 21));
		}
		return jTextField;
	}

	private JButton getJButtonReset() {
		if (jButtonReset == null) {
			jButtonReset = new XIVSimpleButton(
					XIVImages.buttonUpImages[0],
					XIVImages.buttonOverImages[0],
					XIVImages.buttonSelectedImages[0],
					XIVImages.buttonOverSelectedImages[0],
					XIVImages.buttonDownImages[0],
					XIVImages.buttonDisabledImages[0],
					null, TS, DISABLED_TS);
			jButtonReset.getFont();
			jButtonReset.setFont(XIVImages.mainButton2LinesFont);
			jButtonReset.setText(resetText);
			jButtonReset.setMargin(XIVLayout.rButtonInsets);
			// Starts disabled; only setText turns it on.
			jButtonReset.setEnabled(false);
			jButtonReset.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Action code 1 means reset.
					parent.performAction(1);
				}
			});
		}
		return jButtonReset;
	}

	private JButton getJButtonEdit() {
		if (jButtonEdit == null) {
			jButtonEdit = new XIVSimpleButton(
					XIVImages.buttonUpImages[0],
					XIVImages.buttonOverImages[0],
					XIVImages.buttonSelectedImages[0],
					XIVImages.buttonOverSelectedImages[0],
					XIVImages.buttonDownImages[0],
					XIVImages.buttonDisabledImages[0],
					null, TS, DISABLED_TS);
			jButtonEdit.getFont();
			jButtonEdit.setFont(XIVImages.mainButton2LinesFont);
			jButtonEdit.setText("Edit");
			jButtonEdit.setMargin(XIVLayout.rButtonInsets);
			jButtonEdit.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Action code 0 means edit.
					parent.performAction(0);
				}
			});
		}
		return jButtonEdit;
	}
	
	public String getText() {
		return jTextField.getText();
	}
	
	public void setText(String text) {
		jTextField.setText(text);
		// Moves the caret to the start so that the beginning of a value longer than the field is
		// what shows.
		jTextField.setCaretPosition(0);
		// For example, "all" or an empty string disables reset, and "Rack 3" enables it.
		jButtonReset.setEnabled(!Util.isEmpty(text) && !text.equals("all"));
	}
	
	/**
	 * Attaches one listener to each part separately; the panel's own key listeners are not
	 * touched.
	 */
	public void addKeyListener(KeyListener resetKl, KeyListener textKl, KeyListener editKl) {
		jTextField.addKeyListener(textKl);
		jButtonReset.addKeyListener(resetKl);
		jButtonEdit.addKeyListener(editKl);
	}
	
	public void addFocusListener(FocusListener resetFl, FocusListener textFl, FocusListener editFl) {
		jTextField.addFocusListener(textFl);
		jButtonReset.addFocusListener(resetFl);
		jButtonEdit.addFocusListener(editFl);
	}
	/**
	 * Focus goes to reset when it is enabled, otherwise to the text field; the Edit button never
	 * gets focus here.
	 */
	@Override
	public void requestFocus() {
		if (jButtonReset.isEnabled()) {
			jButtonReset.requestFocus();
		} else {
			jTextField.requestFocus();
		}
	}
	@Override
	protected void paintComponent(Graphics g) {
		Font old = g.getFont();
		g.setFont(new Font(old.getName(), Font.BOLD, old.getSize()));
	}
}
