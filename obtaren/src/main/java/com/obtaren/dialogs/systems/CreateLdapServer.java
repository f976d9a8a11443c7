/*
 * Shows a Swing dialog that defines a new LDAP server or edits an existing one, builds a command
 * line from its fields and submits it through StorageFunctions.runSetCommand. A null fqdn selects
 * define mode and a non-null fqdn selects edit mode. The system's supported version decides which
 * rows the panel shows and which arguments the command carries. Define/Update, from the button or
 * the Enter key, first runs checkValidity, then isCertificateFileValid, which reads the chosen
 * certificate into the shared contents field that doCreate or doUpdate append to the command.
 */
package com.obtaren.dialogs.systems;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.objects.LdapConfigEntry;
import com.obtaren.common.objects.LdapServer;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.state.SystemState;
import com.obtaren.state.SystemState.Version;
import com.obtaren.windows.XIVPortal;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

public class CreateLdapServer extends XIVDialogFrame
{
    private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(CreateLdapServer.class);

    /**
     * Gap in pixels between the certificate text field and its browse button; it is also
     * subtracted from the text field's width.
     */
    private static final int SPACE = 10;
	/**
	 * Only the width is used here, to shrink the certificate text field so that the field and the
	 * button fit in one field width.
	 */
	private static final Dimension BUTTON_SIZE = 
		new Dimension(XIVLayout.dialogButtonWidth + 30, 21);

    private JPanel jPanelAllCC = null;
    private ButtonsBar jPanelButtons = null;
    
    private JButton jButtonCreate = null;
    private JButton jButtonCancel = null;
    
    private JLabel jLabelServerName = null;
    private JTextField jTextServerName = null;
    private JLabel jLabelServerAddress = null;
    private JTextField jTextServerAddress = null;    
    private JLabel jLabelServerUserNameAttrib = null;    
    private JTextField jTextServerUserNameAttrib = null;
    private JLabel jLabelServerCertificate = null;
    private JTextField jTextServerCertificate = null;
    private JButton jButtonServerCertificate = null;
    private JLabel jLabelServerType = null;
    private JComboBox jComboServerType = null;
    private JLabel jLabelSearchDN = null;
    private JTextField jTextSearchDN = null;    
    private JLabel jLabelRemoveCertificate = null;
    private JCheckBox jCheckRemoveCertificate = null;
    
	/**
	 * Escape closes the dialog from any component that has this listener; fields with their own
	 * KeyAdapter forward keyPressed here so Escape still works there.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter() {
		public void keyPressed(java.awt.event.KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				doClose();
			}
		}
	};
	
    /**
     * Both are set by isCertificateFileValid. contents holds the file text with each line ending
     * turned into '*', and it stays null until a non-empty certificate path is read.
     */
    private File file;
    private String contents;  
    /**
     * fqdn, ipAddress, searchDN and hasCertificate seed the lazily built fields, so they must be
     * set before initialize runs.
     */
    private SystemState system;
    private boolean isEditMode;
    private String fqdn;
    private String ipAddress;
    private String searchDN;
    private boolean hasCertificate;
    
    /**
     * initEditFeilds must run before initialize, because the field getters read fqdn, ipAddress,
     * searchDN and hasCertificate when they create their components. The row count passed to super
     * is computed statically, since no instance fields exist yet.
     */
    public CreateLdapServer(SystemState system, String fqdn)
    {
    	super(fqdn == null ? "Define LDAP Server" : "Configure LDAP Server", getNumberOfFields(system, (fqdn != null)));
    	this.system = system;
    	this.fqdn = fqdn;
    	this.isEditMode = (fqdn != null);
    	initEditFeilds();
    	initialize();
    }

	/**
	 * Returns the number of rows that getJPanelAllCC adds. For 10.2.2 in define mode the rows are
	 * FQDN, address, search DN and certificate, giving 4; edit mode adds remove-certificate,
	 * giving 5. For 10.2 the rows are FQDN, address, user name attribute, type and certificate,
	 * giving 5; otherwise there is no attribute row, giving 4.
	 */
	private static int getNumberOfFields(SystemState system, boolean isEditMode)
	{
		// 10.2.2 is tested first so a system that matches it never takes the 10.2 branch.
		if(system.isSupportingVersion(Version.Version_10_2_2))
		{
			if(!isEditMode)
			{
				return 4;
			}
			
			return 5;		
		}
		else if(system.isSupportingVersion(Version.Version_10_2))
		{
			return 5;
		}
		
		return 4;
	}

	/**
	 * In edit mode on 10.2.2 it copies the stored server's address, base DN and certificate flag
	 * from ObjectsHelper.getLdapServers(), and fqdn must be a key of that map. In every other case
	 * all four values are cleared, fqdn included, so the name field starts empty.
	 */
	private void initEditFeilds()
    {
		if(system.isSupportingVersion(Version.Version_10_2_2) && isEditMode)
		{
			LdapServer server = ObjectsHelper.getLdapServers().get(fqdn);
			ipAddress = server.getAddress();
			searchDN = server.getBaseDN();
			hasCertificate = server.getHasCertificate();
		}
		else
		{
			fqdn = null;
			ipAddress = null;
			searchDN = null;
			hasCertificate = false;
		}
    }

    /**
     * Initializes the compenents of the frame
     */ 
    private void initialize()
    {
        setContentPane(getJPanelAllCC());
        
        configureHotKeys();
    }
           
	private void configureHotKeys()
	{
		/* add ENTER key action hot key */
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel())
		{
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt)
			{
				if (jButtonCancel.isSelected())
					doClose();
				else if(jButtonCreate.isSelected() && checkValidity())
				{
					if(!isEditMode)
					{
						doCreate();	
					}
					else
					{
						doUpdate();
					}
				}
			}
		};
	}
    
    
    protected ButtonsBar getJPanelButtons()
    {
    	if (jPanelButtons == null)
    	{
    		// The bar holds two buttons, added Create first and then Cancel.
    		jPanelButtons = new ButtonsBar(2);
    		jPanelButtons.addButton(getJButtonCreate());
    		jPanelButtons.addButton(getJButtonCancel());
    	}
    	return jPanelButtons;
    }
    
    /**
     * Returns the cancel button
     */
    private JButton getJButtonCancel()
    {
        if (jButtonCancel == null)
        {
            jButtonCancel = new XIVDialogButton(bfm);
            jButtonCancel.setText("Cancel");
            jButtonCancel.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
					doClose();
                }
            });
			jButtonCancel.addKeyListener(keyAdapter);
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
        }
        return jButtonCancel;
    }
  
    /**
     * Returns the Define/Update button
     */ 
    private JButton getJButtonCreate()
    {
        if (jButtonCreate == null)
        {
            jButtonCreate = new XIVDialogButton(bfm);
            // The same button means Define in define mode and Update in edit mode; its listener
            // routes to doCreate or doUpdate by isEditMode.
            jButtonCreate.setText(!isEditMode ? "Define" : "Update");
            setDefaultButton(jButtonCreate);
            jButtonCreate.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (checkValidity())
                    {
                		if(!isEditMode)
                		{
                			doCreate();
                		}
                		else
                		{
                			doUpdate();
                		}
                    }
                }
			});
			jButtonCreate.addKeyListener(keyAdapter);
        }
        return jButtonCreate;
    }
    
    /**
     * Main panel holding the dialog's components
     */ 
    protected JPanel getJPanelAllCC()
    {
        // The panel is built once. Labels and fields are added in pairs, and the version checks
        // below pick the same rows that getNumberOfFields counted.
        if(jPanelAllCC == null)
        {
            jPanelAllCC = new JPanel(getContentLayout());
            jPanelAllCC.setOpaque(false);

            jLabelServerName = StorageUtil.getLabel(
            		"FQDN:", XIVLayout.dialogText, true);
            jLabelServerAddress = StorageUtil.getLabel(
            		"Server Address:", XIVLayout.dialogText, true);
            jLabelServerUserNameAttrib = StorageUtil.getLabel(
            		"User Name Attribute:", XIVLayout.dialogText, false);
            jLabelServerType = StorageUtil.getLabel(
            		"Server Type:", XIVLayout.dialogText, false);
            jLabelSearchDN = StorageUtil.getLabel(
            		"Search DN:", XIVLayout.dialogText, true);
            jLabelServerCertificate = StorageUtil.getLabel(
            		"Certificate File:", XIVLayout.dialogText, false);
            jLabelRemoveCertificate = StorageUtil.getLabel(
            		"Remove Certificate", XIVLayout.dialogText, false);

            jPanelAllCC.add(jLabelServerName, null);
            jPanelAllCC.add(getJTextServerName(), null);
            jPanelAllCC.add(jLabelServerAddress, null);
            jPanelAllCC.add(getJTextServerAddress(), null);
            
            // Systems below 10.2.2 get the server type combo, plus the user name attribute on
            // 10.2. Systems at 10.2.2 get the search DN instead.
            if(!system.isSupportingVersion(Version.Version_10_2_2))
            {
            	if(system.isSupportingVersion(Version.Version_10_2))
            	{
            		jPanelAllCC.add(jLabelServerUserNameAttrib, null);
            		jPanelAllCC.add(getJTextServerUserNameAttrib(), null);
            	}
                jPanelAllCC.add(jLabelServerType, null);
                jPanelAllCC.add(getJComboServerType(), null);
            }
            else
            {
                jPanelAllCC.add(jLabelSearchDN);
        	    jPanelAllCC.add(getJTextSearchDN(), null);     
        	    
        	    // Remove-certificate appears only when editing on 10.2.2, the only case where
        	    // initEditFeilds loads hasCertificate.
        	    if(isEditMode)
        	    {
	                jPanelAllCC.add(jLabelRemoveCertificate);
	        	    jPanelAllCC.add(getJCheckRemoveCertificate(), null);        	    
        	    }
            }

            // The certificate row appears in every variant. The browse button is wrapped with a
            // left inset of SPACE to leave the gap counted in getJTextCertificate.
            jPanelAllCC.add(jLabelServerCertificate, null);
            JTextField textCertificate = getJTextCertificate();
    	    jPanelAllCC.add(textCertificate, null);     
    	    jPanelAllCC.add(ViewUtils.wrapWithInsets(getJButtonCertificate(), new Insets(0, SPACE, 0, 0)), null);     
        }
  
        return jPanelAllCC;
        
    }
    
    /**
     * Runs the checks in order and stops at the first failure. It shows that message under the
     * title "Define LDAP Server" in both modes, marks the offending field and returns false. The
     * name is trimmed before checking, while the address is passed as typed. For example, a
     * 70-character name fails the first check and shows the too-long message with 63 filled in.
     */
    private boolean checkValidity()
    {
    	JComponent invalidField = null;
    	String msg;
    	
    	// Length is checked before emptiness, so an overlong name reports the length limit.
    	if (StorageFunctions.isNameTooLong(jTextServerName.getText().trim()))
    	{
    		msg = XIVProperties.getInstance().getMessageProperty("LDAP_SERVER_NAME_TOO_LONG", "63");
			invalidField = jTextServerName;
    	}
        else if (Util.isEmpty(jTextServerName.getText().trim()))
    	{
    		msg = XIVProperties.getInstance().getMessageProperty("LDAP_SERVER_NAME_EMPTY");
			invalidField = jTextServerName;
    	}
    	else if(!StorageFunctions.isValidName(jTextServerName.getText().trim()))
    	{
    		msg = XIVProperties.getInstance().getMessageProperty("LDAP_SERVER_NAME_INVALID");
			invalidField = jTextServerName;  
    	}
    	else if (!isEditMode && ObjectsHelper.getLdapServers().containsKey(jTextServerName.getText().trim()))
    	{
    		msg = XIVProperties.getInstance().getMessageProperty("LDAP_SERVER_NAME_EXIST");
			invalidField = jTextServerName;
    	}
    	else if(!StorageFunctions.isValidIP(jTextServerAddress.getText()))
    	{
            msg = XIVProperties.getInstance().getMessageProperty("LDAP_SERVER_ADDRESS_INVALID", jTextServerAddress.getText());
			invalidField = jTextServerAddress;    		
    	}
    	else if (system.isSupportingVersion(Version.Version_10_2_2) &&
    			Util.isEmpty(jTextSearchDN.getText().trim()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("LDAP_SEARCH_DN_EMPTY");
			invalidField = jTextSearchDN;			
		}
        else
        {
            return true;
        }
    	
    	MessageDialogs.showMessage(msg, "Define LDAP Server", false);
		markInvalidField(invalidField);
		return false;
    }

	/**
	 * Reads the certificate first and returns with the dialog still open if the file is rejected.
	 * Fields are then appended in version order. On an older system with "Sun Directory" selected,
	 * the command becomes ldap_add_server fqdn=<name> address=<addr> type="Sun Directory",
	 * followed by certificate="..." if a file was read.
	 */
	private void doCreate()
	{
        String fileName = jTextServerCertificate.getText();
        if (!isCertificateFileValid(fileName))
        {
        	return;
        }

        log.debug("Going to create LDAP server " + jTextServerName.getText().trim() + " with address " + jTextServerAddress.getText());
		String fullCommand = "ldap_add_server fqdn=" + jTextServerName.getText() + " " + 
				  "address=" + jTextServerAddress.getText();
		boolean certificateAlreadyAdded = false;
		
		// Pre-10.2.2 commands carry the server type, and on 10.2 they also carry the user name
		// attribute, but only when it is not blank after trimming.
		if(!system.isSupportingVersion(Version.Version_10_2_2))
		{
			fullCommand += " type=\"" + jComboServerType.getSelectedItem() + "\" ";
			if (system.isSupportingVersion(Version.Version_10_2) &&
				!jTextServerUserNameAttrib.getText().trim().isEmpty())
			{
				fullCommand += " " + LdapConfigEntry.LdapConfigNames.USER_NAME_ATTRIB.toString() + "=\"" + 
						jTextServerUserNameAttrib.getText() + "\" ";
			}
		}
		else
		{
			// On Gen3 the certificate goes before base_dn, and certificateAlreadyAdded stops the
			// generic append below from adding it a second time.
			if(FeatureSupport.Feature.Gen3.isSupported(system) && contents != null)
			{
				// On Gen3 the certificate is sent before the base DN
				fullCommand += " certificate=\"" + contents + "\"";				
				certificateAlreadyAdded = true;
			}
			fullCommand += " base_dn=\"" + jTextSearchDN.getText() + "\" ";
		}

        if (contents != null && !certificateAlreadyAdded)
        {
            fullCommand += " certificate=\"" + contents + "\"";
        }              
        // The dialog closes only when runSetCommand returns true; otherwise it stays open so the
        // user can correct the values and retry.
        if (StorageFunctions.runSetCommand(this, "ldap_add_server ", fullCommand, "OPERATION_FAILED", "Failed", false))
        {
        	doClose();
        }
	}

	/**
	 * Same certificate gate as doCreate. Here fqdn, address and base_dn are always sent, each
	 * wrapped in quotes.
	 */
	private void doUpdate()
	{
        String fileName = jTextServerCertificate.getText();
        if (!isCertificateFileValid(fileName))
        {
        	return;
        }
        
        log.debug("Going to update LDAP server " + jTextServerName.getText().trim() + " with address " + jTextServerAddress.getText());
		String fullCommand = "ldap_update_server fqdn=\"" + jTextServerName.getText() + "\" " + 
				  "address=\"" + jTextServerAddress.getText() + "\" " +
				  "base_dn=\"" + jTextSearchDN.getText() + "\"";
		
		// A newly read certificate takes priority. The remove flag is sent only when no file was
		// read, so the two are never sent together.
		if(contents != null)
		{
			fullCommand += " certificate=\"" + contents + "\"";
		}
		else if (jCheckRemoveCertificate.isSelected())
			fullCommand += " remove_certificate=\"yes\"";
		
        if (StorageFunctions.runSetCommand(this, "ldap_update_server ", fullCommand, 
        		"OPERATION_FAILED", "Failed", false))
        {
        	doClose();
        }
	}

    /**
     * An empty path passes without reading anything and leaves contents as it was. For a non-empty
     * path, getFile shows its own error before this method adds its own. getContents returns null
     * on a read error, after showing a message, or "" for an empty file, and both are rejected.
     */
    private boolean isCertificateFileValid(String fileName)
    {
        if (fileName.length() != 0)
        {
            file = getFile(fileName);
            if (file == null)
            {
                MessageDialogs.showMessage("Certificate file is not available", "File Error");
                return false;
            }  
            
            contents = getContents(file);
            if (contents == null || contents.length() == 0)
            {
                MessageDialogs.showMessage("File is empty", "File Error");
                return false;
            }
        }
        
        return true;
    }
    
  
    
    private JTextField getJTextServerName()
    {
        if (jTextServerName == null)
        {
            // JTextField treats a null fqdn as empty text. paintComponent re-applies the enabled
            // or disabled look on every paint, so it follows setEnabled changes.
            jTextServerName = new JTextField(fqdn) {
            	@Override
                protected void paintComponent(Graphics g) {
            		super.paintComponent(g);
                    if (isEnabled())
                        ViewUtils.setEnabledDialogComponentLookAndFeel(this);
                    else
                        ViewUtils.setDisabledDialogComponentLookAndFeel(this);
            	}
            };
            // Disabled in edit mode because the FQDN identifies the server being updated.
            jTextServerName.setEnabled(!isEditMode);
            XIVLayout.setComponentSize(jTextServerName, XIVLayout.dialogField);
            jTextServerName.addKeyListener(new KeyAdapter() {
				public void keyTyped(final KeyEvent e)
		        {
		            // Once 63 characters are present, a 64th character that
		            // StorageUtil.isKeyCharVisible accepts is consumed. This cap matches the 63 in
		            // the too-long message.
		            if (jTextServerName.getText().length() > 62
		                    && StorageUtil.isKeyCharVisible(e.getKeyChar()))
		                e.consume();
		        }
		        
		        // Forwards key presses so that Escape still closes the dialog.
		        public void keyPressed(KeyEvent e)
		        {
		        	keyAdapter.keyPressed(e);
		        }
			});
			jTextServerName.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jTextServerName;
    }
    
    private JTextField getJTextServerAddress()
    {
        if (jTextServerAddress == null)
        {
        	// ipAddress is null in define mode, which gives an empty field.
        	jTextServerAddress = new JTextField(ipAddress);
        	XIVLayout.setComponentSize(jTextServerAddress, XIVLayout.dialogField);
        	jTextServerAddress.addKeyListener(keyAdapter);
			jTextServerAddress.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jTextServerAddress;
    }

    private JTextField getJTextServerUserNameAttrib()
    {
        if (jTextServerUserNameAttrib == null)
        {
        	jTextServerUserNameAttrib = new JTextField();
        	XIVLayout.setComponentSize(jTextServerUserNameAttrib, XIVLayout.dialogField);
        	jTextServerUserNameAttrib.addKeyListener(keyAdapter);
			jTextServerUserNameAttrib.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jTextServerUserNameAttrib;
    }
    
    private JTextField getJTextCertificate()
    {
        if (jTextServerCertificate == null)
        {
            jTextServerCertificate = new JTextField()
	        {
	        	protected void paintComponent(Graphics g)
	        	{
	        		super.paintComponent(g);
	        		if (isEnabled())
	        			ViewUtils.setEnabledDialogComponentLookAndFeel(this);
	        		else
	        			ViewUtils.setDisabledDialogComponentLookAndFeel(this);
	        	}
	        };
	        // Disabled when the server already has a certificate; ticking remove-certificate
	        // enables it again.
	        jTextServerCertificate.setEnabled(!hasCertificate);
            // The width is the field width minus the button width minus the gap. If dialogField
            // were 300 wide and dialogButtonWidth 80, the button would be 110 wide and this field
            // 300 - 110 - 10 = 180.
            XIVLayout.setComponentSize(jTextServerCertificate, 
            		new Dimension(XIVLayout.dialogField.width - BUTTON_SIZE.width - SPACE, 
            				     XIVLayout.dialogField.height));
            jTextServerCertificate.addKeyListener(keyAdapter);
			jTextServerCertificate.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jTextServerCertificate;
    }

    
    private JTextField getJTextSearchDN()
    {
        if (jTextSearchDN == null)
        {
        	jTextSearchDN = new JTextField(searchDN);
        	XIVLayout.setComponentSize(jTextSearchDN, XIVLayout.dialogField);
        	jTextSearchDN.addKeyListener(new KeyAdapter() {
				public void keyTyped(final KeyEvent e)
		        {
		            // Above 498 characters, visible keystrokes are consumed, capping typed input
		            // at 499 characters.
		            if (jTextSearchDN.getText().length() > 498 
		                    && StorageUtil.isKeyCharVisible(e.getKeyChar()))
		                e.consume();
		        }
		        
		        public void keyPressed(KeyEvent e)
		        {
		        	keyAdapter.keyPressed(e);
		        }
			});
			jTextSearchDN.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jTextSearchDN;
    }
        
    
    private JComboBox getJComboServerType()
    {
        if (jComboServerType == null)
        {
        	// The chosen string is written verbatim, in quotes, as the type argument in doCreate.
        	jComboServerType = new XIVComboBox(new String[]{"Microsoft Active Directory", "Sun Directory"});
        	XIVLayout.setComponentSize(jComboServerType, 
        			new Dimension(XIVLayout.dialogField.width, XIVLayout.dialogField.height));
        	jComboServerType.addKeyListener(keyAdapter);
			jComboServerType.addFocusListener(defaultButtonSelectionKeeper);
        }
        
        return jComboServerType;
    }
    
    /**
     * Returns a JButton to browse for the certificate file
     */ 
    private JButton getJButtonCertificate()
    {
        if (jButtonServerCertificate == null)
        {
        	jButtonServerCertificate = StorageUtil.createBrowseButton();
        	// Starts disabled when the server already has a certificate, like the certificate text
        	// field.
        	jButtonServerCertificate.setEnabled(!hasCertificate);
        	jButtonServerCertificate.addKeyListener(keyAdapter);
			jButtonServerCertificate.addFocusListener(defaultButtonSelectionKeeper);
            jButtonServerCertificate.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    openFileChooser();
                }
            });
        }
        return jButtonServerCertificate;
    }
    
    private JCheckBox getJCheckRemoveCertificate()
    {
        if (jCheckRemoveCertificate == null)
        {
        	jCheckRemoveCertificate = new JCheckBox();
        	jCheckRemoveCertificate.setOpaque(false);
        	// Enabled only when the server has a certificate to remove. It is not focusable, so
        	// keyboard traversal skips it.
        	jCheckRemoveCertificate.setEnabled(hasCertificate);
        	jCheckRemoveCertificate.setFocusable(false);
        	jCheckRemoveCertificate.setFont(XIVImages.dialogFontMiddle);
            XIVLayout.setComponentSize(jCheckRemoveCertificate, XIVLayout.dialogField);
            jCheckRemoveCertificate.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                	// Ticking enables the certificate path and browse button so a replacement can
                	// be chosen; unticking disables them again. doUpdate still sends a chosen file
                	// in place of the remove flag.
                	boolean isSelected = jCheckRemoveCertificate.isSelected();
                	getJTextCertificate().setEnabled(isSelected);
                	getJButtonCertificate().setEnabled(isSelected);
                }
            });
            jCheckRemoveCertificate.addKeyListener(keyAdapter);
			jCheckRemoveCertificate.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jCheckRemoveCertificate;
    }
    
    protected void openFileChooser()
    {
		String title = "Choose a .pem certificate file";
		
        // On macOS a JFileChooser with a .pem filter is used. The local file variable there
        // shadows the field, and the path is only checked later in isCertificateFileValid.
        if (Constants.isMacOS)
        {
           JFileChooser fc = new JFileChooser();
           fc.setDialogTitle(title);
           fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
           fc.addChoosableFileFilter(new FileNameExtensionFilter("PEM certificate file (*.pem)", "pem"));
           int returnVal = fc.showOpenDialog(this);
		   if (returnVal == JFileChooser.APPROVE_OPTION)
		   {
			   File file = fc.getSelectedFile();
			   if (file != null) 
				   jTextServerCertificate.setText(file.getAbsolutePath());
		   }
        }
        else
        {
	        // Other platforms use an AWT FileDialog whose filter accepts names ending in ".pem",
	        // matched case-sensitively. The path is checked through getFile, which also sets the
	        // file field, before it is put in the text field.
	        FileDialog fd = new FileDialog(XIVPortal.getInstance(), title, FileDialog.LOAD);
	        fd.setFile("*.pem");
	        fd.setFilenameFilter(new FilenameFilter() {
	    		public boolean accept(File dir, String name) {
	    		     return name.endsWith(".pem");
	    		}
	    	});
	        fd.setVisible(true);
			String fileName = fd.getFile();
			if (fileName != null)
			{
				String fileFullPath = fd.getDirectory() + fileName;
			    file = getFile(fileFullPath);
			    if (file != null)
				    jTextServerCertificate.setText(fileFullPath);
			}
        }
    }

    /**
     * Joins every line with '*' in place of its line ending, so a file holding A, newline, B,
     * newline gives "A*B*". The same result comes with no final newline, and an empty file gives
     * "". On an IOException it logs, shows the error and returns null. The reader is closed in
     * finally once it has been opened.
     */
    public static String getContents(File aFile)
    {
        StringBuilder contents = new StringBuilder();
        
        try
        {
	        BufferedReader input =  new BufferedReader(new FileReader(aFile));
	        try
	        {
	            String line = null; //not declared within while loop
	            /*
	            * readLine is a bit quirky :
	            * it returns the content of a line MINUS the newline.
	            * it returns null only for the END of the stream.
	            * it returns an empty String if two newlines appear in a row.
	            */
	            while (( line = input.readLine()) != null)
	            {
	                contents.append(line);
	                contents.append("*");
	            }
	        }
	        finally
	        {
	            input.close();
	        }
        }
        catch (IOException ex)
        {
        	log.error("Failed to read certificate file", ex);
        	MessageDialogs.showMessage("File Read Error: " + ex.getMessage(), "File Error");
        	return null;
        }
        
        return contents.toString();
    }

    /**
     * Checks existence, then directory, then readability, showing a separate message for each
     * failure and returning null. Returns the File only when all three checks pass.
     */
    protected File getFile(String file) 
    {
        File f = new File(file);
        boolean exists = f.exists();
        if (!exists)
        {
        	MessageDialogs.showMessage("File does not exist!", "File Error");
            return null;
        }
        
        //check that it's not a directory
        if (f.isDirectory())
        {
        	MessageDialogs.showMessage("Chosen item is a directory", "File Error");
            return null;
        }
        
        // check that we can read it
        if (!f.canRead())
        {
            MessageDialogs.showMessage("File Access Error", "File Error");
            return null;
        }
        
        return f;
    }
	
	/**
	 * Focus starts on the FQDN field.
	 */
	protected JComponent getFirstFocusedComponent()
	{
		return jTextServerName;
	}
}
