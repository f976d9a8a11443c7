package com.obtaren.common.XIVComponents.Dialog;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVButton;
import com.obtaren.common.util.StorageUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class is meant to serve as a customized component for the manipulation of 
 * IP addresses. It is a JPanel that puts together a JTextField, for the IP address 
 * and a JTextField for the port. The port JTextField can be displayed or removed from
 * the JPanel by calling the <code>changePortVisibility(boolean)</code> method.
 * 
 */
public class XIVIPField extends JPanel {
	
	private static final long serialVersionUID = 11L;
	
	/*
	 * Reference to the wizard's next XIVButton. It is needed when the
	 * WizardNextButton needs to be changed, based on what
	 * will be typed in the JTextFields in this class
	 */
	private XIVButton wizardNextButton = null;  //  @jve:decl-index=0:
	
	/*
	 * JTextField that will serve as an IP address editor
	 */
	private JTextField jTextIP = null;
	
	/*
	 * Field that stores the port number in a JTextField
	 */
	private JTextField jTextPort = null;
	
	/*
	 * JLabell for the colon sign between IP address and port
	 */
	private JLabel jLabelColon = null;
	
	private int index;
	
	/**
	 * Constructor that initializes all the components of this class.
	 * 
	 * @param _buttonNext XIVButton - The XIVButton that should be changed when the user
	 * enters the correct data in the IP field
	 * @param _index int - The index of this IP field
	 */
	public XIVIPField(XIVButton _buttonNext, int _index) {
		// The button and index are stored before initialize(), because getJTextIP() adds its key
		// listener only when the button is non-null at that point.
		super();
		
    	wizardNextButton = _buttonNext;
    	index = _index;
		initialize();
	}
	
	/**
	 * Returns the index associated to this IPfield component
	 * @return
	 */
	public int getIndex() {
		return index;
	}
	
	/**
	 * Initializes the fields in this class
	 *
	 */
	private void initialize(){
		
		BorderLayout borderLayout = new BorderLayout();
		this.setLayout(borderLayout);

		this.setOpaque(false);
		// Only the colon label is placed in the centre, so it takes whatever width is left between
		// the IP and port fields.
		this.setBackground(XIVImages.transparentBG);
		
		final int width = 3;
		// With a 3-pixel colon the gap on each side is (8 - 3) / 2 = 2 pixels in integer division.
		borderLayout.setHgap((8 - width) / 2);
		
		jLabelColon = StorageUtil.getLabel(":", new Dimension(
				width, 21));
		
		this.add(getJTextIP(), BorderLayout.WEST);
		this.add(jLabelColon, BorderLayout.CENTER);
		this.add(getJTextPort(), BorderLayout.EAST);
		
		//hide the port and colon by default
		changePortVisibility(false);
	}
	
	/**
	 * Either hides or shows the port and the colon that separates the IP address
	 * from the port in the JTextInterface.
	 *  
	 * @param show boolean indicationg wheater the port has to be shown 
	 * or hidden
	 */
	public void changePortVisibility(boolean show){
		jLabelColon.setVisible(show);
		getJTextPort().setVisible(show);
		// The IP field widens to 214 pixels while the port is hidden and narrows to
		// dialogPhoneWidth when it is shown.
		XIVLayout.setComponentSize(getJTextIP(), new Dimension(
				show ? XIVLayout.dialogPhoneWidth : 214, 21));
		
        repaint();
	}

	/* *****************************************************
	 * This section is to create the fields as needed   * *
	 ******************************************************/

	/**
	 * This method initializes JTextIP, and adds focus listeners to it, to
	 * make sure the new value is selected each time focus is gained in 
	 * the field.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextIP() {
		if (jTextIP == null) {
			
			jTextIP = new JTextField();
			XIVLayout.setComponentSize(jTextIP, new Dimension(XIVLayout.dialogPhoneWidth,
					21));
			
			jTextIP.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					jTextIP.selectAll();
				}
			});
			
			if(wizardNextButton != null){
				
				jTextIP.addKeyListener(new KeyAdapter(){
					// The next button is enabled as soon as the IP text is non-empty; the content
					// is not checked here, so isValidIP() is still needed before using the value.
					public void keyReleased(KeyEvent e){
						super.keyReleased(e);
						wizardNextButton.forceEnabled(!isIPEmpty());
					}
				});
			}	
		}
		return jTextIP;
	}
	
	/**
	 * This method initializes JTextPort, and adds focus listeners to it, to
	 * make sure the new value is selected each time focus is gained in 
	 * the field.
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextPort() {
		if (jTextPort == null) {
			jTextPort = new JTextField();
			
			XIVLayout.setComponentSize(jTextPort, new Dimension(XIVLayout.dialogButtonWidth,
					21));
			
			jTextPort.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					jTextPort.selectAll();
				}
			});
		}
		return jTextPort;
	}
	
	/*******************************************
	 *  Methods to for XIVIPFields to be better 
	 *  used by an XIVTitledPanel and XIVDialog
	 *******************************************/
	
	/**
	 * This method makes sure that the jTextIP is 
	 * requests focus, when this method is called
	 * 
	 *  Overrides java.awt.Component.requestFocus()
	 */
	public void requestFocus(){
		// Focus goes to the IP field and not to the panel itself, so a titled panel or dialog
		// focusing this component lands in the text box.
		jTextIP.requestFocus();
	}
	
	/**
	 * Checks if the IP text field is empty
	 * 
	 * @return boolean
	 */
	public boolean isIPEmpty(){
		
		return getIPText().length() == 0;
	}
	
	/**
	 * Checks if the port text field is empty
	 * 
	 * @return boolean
	 */
	public boolean isPortEmpty(){
		
		return getPortText().length() == 0;
	}
	
	/**
	 * Checks if the port is visible
	 * 
	 * @return
	 */
	public boolean isPortVisible(){
		
		return jTextPort.isVisible();
	}
	
	/**
	 * Tells if both the IP addr and port text fields of the 
	 * current XIVIPField are valid
	 * 
	 * @return boolean indicating if the IP addr and port are valid
	 */
	public boolean isValidText(){
		
		return isValidIP() && isValidPort();
	}
	
	/**
	 * Tells if the IP address set in the IPAddr portion of JTextIP is valid
	 * 
	 * @return boolean
	 */
	public boolean isValidIP(){
		
		// Either a literal address or a name passing the DNS check is accepted; the port is not
		// considered.
		return StorageFunctions.isValidIP(getIPText()) 
			|| StorageFunctions.isValidDNS(getIPText());
	}
	
	/**
	 * Tells if the port address set in the Port portion of JTextPort is valid
	 * 
	 * @return boolean
	 */
	public boolean isValidPort(){
		
		// Only the number check applies; the port is validated even while the port field is
		// hidden.
		return StorageFunctions.isValidNumber(getPortText());
	}
	
	/**
	 * Returns the text in JTextFieldPort
	 * @return
	 */
	public String getPortText(){
		return jTextPort.getText();
	}
	
	/**
	 * Sets the given number into the JTextFieldPort.
	 * 
	 * @param int number
	 */
	public void setPortText(int number){
		// Converts the int to its decimal form and delegates, so both overloads set the same
		// field.
		setPortText(number + "");
	}
	
	/**
	 * Sets the given number into the JTextFieldPort.
	 * 
	 * @param port String
	 */
	public void setPortText(String port){
		jTextPort.setText(port);
	}
	
	/**
	 * Returns the text set in JTextFieldIP
	 * 
	 * @return
	 */
	public String getIPText(){
		return jTextIP.getText();
	}
	
	/**
	 * Sets the given IP address into the JTextFieldIP component.
	 * 
	 * @param ip String
	 */
	public void setIPText(String ip){
		jTextIP.setText(ip);
	}
	
	/**
	 * Returns the TextField that is set to keep the IP address
	 * 
	 * @return JTextField
	 */
	public JTextField getIP(){
		return jTextIP;
	}
	
	
}
