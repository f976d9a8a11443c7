/*
 * A Swing panel pairs a narrow area-code field on the west with a wider number field in the
 * center, and both share one length-limiting document filter. If a wizard button is given, each
 * key release in either field enables that button only while both fields hold text. getAllText
 * joins the two parts as "area - number", and setPhone splits that form back apart. Focus,
 * editability, font, colour and listener calls are forwarded to both fields, which the constructor
 * creates through initialize.
 */
package com.obtaren.common.XIVComponents.Dialog;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.util.ValidLengthFilter;
import com.obtaren.common.util.XIVDocFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class XIVPhoneField extends JPanel {

	private static final long serialVersionUID = 11L;
	private JButton wizardNextButton = null;
	private JTextField jTextArea = null;
	private JTextField jTextPhone = null;

	public XIVPhoneField(JButton wizardNextButton) {
		super();
		this.wizardNextButton = wizardNextButton;
		// The text accessors below read the two fields directly, so they rely on initialize having
		// created them here.
		initialize();
	}

	private void initialize() {
		BorderLayout borderLayout = new BorderLayout();
		setLayout(borderLayout);
		setOpaque(false);
		setBackground(XIVImages.transparentBG);
		
		borderLayout.setHgap(8);
		add(getJTextArea(), BorderLayout.WEST);
		add(getJTextPhone(), BorderLayout.CENTER);
	}

	private JTextField getJTextPhone() {
		if (jTextPhone == null) {
			jTextPhone = new JTextField();
			XIVLayout.setComponentSize(jTextPhone, new Dimension(
					XIVLayout.dialogPhoneWidth, 21));
			((AbstractDocument) jTextPhone.getDocument())
					.setDocumentFilter(VALID_LENGTH_DOC_FILTER);

			if (wizardNextButton != null) {
				jTextPhone.addKeyListener(new KeyAdapter() {
					@Override
					public void keyReleased(KeyEvent e) {
						// On key release the keystroke has already changed the text, so the check
						// sees the current contents.
						wizardNextButton.setEnabled(isPhoneFilled());
						super.keyReleased(e);
					}
				});
			}
		}
		return jTextPhone;
	}

	private JTextField getJTextArea() {
		if (jTextArea == null) {
			jTextArea = new JTextField();
			XIVLayout.setComponentSize(jTextArea, new Dimension(
					40, 21));
			((AbstractDocument) jTextArea.getDocument())
					.setDocumentFilter(VALID_LENGTH_DOC_FILTER);

			if (wizardNextButton != null) {
				jTextArea.addKeyListener(new KeyAdapter() {
					@Override
					public void keyReleased(KeyEvent e) {
						wizardNextButton.setEnabled(isPhoneFilled());
						super.keyReleased(e);
					}
				});
			}
		}
		return jTextArea;
	}

	public boolean isPhoneFilled() {
		// isPhoneFilled and isPhoneEmpty are not opposites: with only one field filled, both
		// return false.
		return getAreaText().length() > 0 && getPhoneText().length() > 0;
	}

	public boolean isPhoneEmpty() {
		return getAreaText().length() == 0 && getPhoneText().length() == 0;
	}

	public boolean isValidPhone() {
		// Both parts must pass StorageFunctions; an empty area or number is judged by those checks
		// alone.
		return StorageFunctions.isValidPhone(getPhoneText())
				&& StorageFunctions.isValidAreaCode(getAreaText()) ;
	}

	public String getAreaText() {
		return jTextArea.getText();
	}

	public void setAreaText(String area) {
		jTextArea.setText(area);
	}

	public String getPhoneText() {
		return jTextPhone.getText();
	}

	public void clearPhone() {
		jTextArea.setText("");
		jTextPhone.setText("");
	}

	public void setPhoneText(String phone) {
		jTextPhone.setText(phone);
	}

	public String getAllText() {
		return getPhone(getAreaText(),getPhoneText());
	}
	
	public void setPhone(String phone) {
		if(phone==null)
			return;
		
		// Example: "02 - 123" gives pos 2, area "02" and number "123". With no separator, or a
		// separator at index 0, both fields are left unchanged.
		int pos=phone.indexOf(" - ");
		if(pos>0){
			setAreaText(phone.substring(0,pos));
			setPhoneText(phone.substring(pos+3));
		}
	}
	
	public static String getPhone(String area,String phone) {
		// Example: ("02", "") gives "02" and ("", "123") gives "123", with no separator, so
		// setPhone cannot split such results back into two parts.
		if(isEmpty(area) && isEmpty(phone))
			return "";
		
		if(isEmpty(area))
			return phone;
		else if(isEmpty(phone))
			return area;
		return area + " - " + phone;
	}
	
	public static boolean isEmpty(String str) {
		return str==null || str.isEmpty();
	}
	

	/**
	 * Returns the area-code field, not the number field.
	 */
	public JComponent getPhone() {
		return jTextArea;
	}

	/**
	 * This single static instance is installed on both fields of every panel, wrapping a
	 * ValidLengthFilter built with 63.
	 */
	public static final XIVDocFilter VALID_LENGTH_DOC_FILTER = new XIVDocFilter(
			new ValidLengthFilter(63));

	public void addKeyListener(KeyListener textAreaKl, KeyListener phoneKl) {
		getJTextArea().addKeyListener(textAreaKl);
		getJTextPhone().addKeyListener(phoneKl);
	}

	public void addFocusListener(FocusListener textAreaFl, FocusListener phoneFl) {
		getJTextArea().addFocusListener(textAreaFl);
		getJTextPhone().addFocusListener(phoneFl);
	}

	@Override
	public void setFocusable(boolean fc) {
		getJTextArea().setFocusable(fc);
		getJTextPhone().setFocusable(fc);
		super.setFocusable(fc);
	}

	public void setEditable(boolean editable) {
		getJTextArea().setEditable(editable);
		getJTextPhone().setEditable(editable);
	}

	@Override
	public void setFont(Font font) {
		getJTextArea().setFont(font);
		getJTextPhone().setFont(font);
	}

	public void setPhoneFieldBackground(Color bg) {
		getJTextArea().setBackground(bg);
		getJTextPhone().setBackground(bg);
	}

	public void setPhoneFieldForeground(Color fg) {
		getJTextArea().setForeground(fg);
		getJTextPhone().setForeground(fg);
	}
}
