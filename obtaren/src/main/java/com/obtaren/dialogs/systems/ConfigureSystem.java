/*
 * Builds a Swing settings dialog for one storage system and runs its edits. It lays out tabs of
 * editable fields (general, email, support, LDAP, IPsec, event thresholds), keeps each field's
 * edited value in a FieldModel or a local map, and checks the edited fields. It then sends each
 * change to the system as a command string. The constructor first fills the tab-to-properties and
 * tab-to-subtitles maps and registers field models, field UIs and validators; panels are built
 * only after that, because building reads all of them. Edits flow from document, item or change
 * listeners into updateFieldModelWithConfiguredValue, which stores the value and calls refreshUI
 * to redraw the other fields. The shared ignoreUpdateEvents flag stops that redraw from feeding
 * back into the listeners. Threshold tabs use ThresholdsGroup, which keeps slider values ordered
 * and sends threshold redefinitions one index at a time so that each step keeps that order.
 */
package com.obtaren.dialogs.systems;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVButton;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Button.XIVSmallDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.PopupMenuesQueryUtil;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.Event;
import com.obtaren.common.objects.LdapConfigEntry;
import com.obtaren.common.objects.SystemConfigEntry;
import com.obtaren.common.objects.SystemVpdConfigEntry;
import com.obtaren.common.util.GenericFilter;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.common.util.XIVDocFilter;
import com.obtaren.common.util.XIVLabel;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.SystemsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.SystemState.Version;
import com.obtaren.windows.XIVPortal;
import com.obtaren.windows.top.ExpandPanelsManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import org.apache.log4j.Logger;

/**
 * Implements ChangeListener so FieldUI listeners can report an edit; stateChanged treats the event
 * source's string form as the property name.
 */
public class ConfigureSystem extends XIVDialogFrame implements ChangeListener {
	/**
	 * Tag of the single synthetic Misc entry that stands in for the misc properties beyond the
	 * display limit; its field model returns additionalSystemPropertiesValue.
	 */
	private static final String ADDITIONAL_SYSTEM_PROPERTIES_TAG = "Additional_System_Properties";

	/**
	 * Comma-separated names of the misc properties that did not fit, set by findSystemMiscTags;
	 * stays null when there are MAX_MISC_TAGS or fewer misc properties.
	 */
	private String additionalSystemPropertiesValue; // this is used only in UI

	/**
	 * Upper bound on Misc rows: when there are more misc properties, the first MAX_MISC_TAGS - 1
	 * are kept and the rest collapse into one entry, so the list ends with exactly this many
	 * items.
	 */
	private static final int MAX_MISC_TAGS = 7;
	private static final String MISC = "Misc";
	private static final int INNER_MARGINS = 25;

	/**
	 * When true, preparePanelForFields and addFieldToPanel build DebugPanel instances that outline
	 * their bounds and print their insets.
	 */
	private boolean debugMode = false;

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(ConfigureSystem.class);

	/**
	 * Border insets around each property panel, passed to wrapWithInsets by createPropertiesPanel
	 * and createLdapSecurePanel.
	 */
	private final static Insets fieldsInsets = new Insets(INNER_MARGINS, 24, 25, 25);

	/**
	 * Model per property holding its actual and edited value; a property with no model falls back
	 * to configuredValues and the system's own lookup. addFieldModel replaces any earlier model
	 * for the same property.
	 */
	private Map<String, FieldModel> fieldModels = new HashMap<String, FieldModel>();
	/**
	 * Custom component builders for a few properties; refreshUI hands these properties to their
	 * FieldUI instead of the generic type switch.
	 */
	private Map<String, FieldUI> fieldUIs = new HashMap<String, FieldUI>();

	/**
	 * One validator per property; addValidators wraps several validators in a CompoundValidator,
	 * so registering more never drops an earlier one.
	 */
	private Map<String, Validator> validators = new HashMap<String, Validator>();

	/**
	 * Editing component for each property, filled by addFieldToPanel; listeners, refreshUI and
	 * checkValidity all find components through this map.
	 */
	private Map<String, JComponent> configurableComponents = new HashMap<String, JComponent>();

	/**
	 * Text written for a selected check box, and matched case-insensitively when reading one back.
	 */
	private static final String ENABLED = "enabled";

	/**
	 * Key under which the property name is stored on components and documents, so the shared
	 * listeners can tell which property changed.
	 */
	protected static final String PROPERTY_KEY = "property";

	private static final int DIALOG_TITLE_WIDTH = 250;

	/**
	 * Every property placed on a panel, in build order; refreshUI and the validity check iterate
	 * this list. Entries are only appended, never removed.
	 */
	private List<String> allProperties = new ArrayList<String>();

	/**
	 * Edited values of properties without a FieldModel; a missing key means the field is unedited,
	 * so getValue falls back to the system's value.
	 */
	private Map<String, String> configuredValues = new HashMap<String, String>();

	private String[] legalTimezoneValues = null;

	public static final String ID_SYSTEM = "SYSTEM";
	public static final String ID_EMAIL = "EMAIL";
	public static final String ID_LDAP = "LDAP";
	public static final String ID_IPSEC = "IPSEC";
	public static final String ID_THRESHOLDS = "THRESHOLDS";
	public static final String ID_SUPPORT = "SUPPORT";
	public static final String ID_PROPERTIES = "SYSTEM_PROPERTIES";

	/**
	 * Tab shown alone, with its sections as inner tabs; a null value selects the full dialog with
	 * every tab (see isSubTitleMode). The constructor always overwrites this default.
	 */
	private String preSelectedID = ID_SUPPORT;

	protected JTabbedPane tabPane;

	/**
	 * Tab list returned by getTabsTitles in sub-title mode, where only preSelectedID is actually
	 * built.
	 */
	private static String[] tabsIDsAll = new String[] { ID_SYSTEM, ID_EMAIL, ID_SUPPORT, ID_LDAP, ID_THRESHOLDS };

	/**
	 * Tab lists chosen by getTabsTitles by system version; the titles double as keys into
	 * tabTitleToProperties and tabTitleToSubTitles.
	 */
	private static String[] tabsTitles10_1 = new String[] { "SYSTEM", "EMAIL", "SUPPORT", "LDAP", "THRESHOLDS" };

	private static String[] tabsTitles10 = new String[] { "SYSTEM", "SUPPORT", "THRESHOLDS" };

	private static String[] tabsTitles11 = new String[] { "SYSTEM", "EMAIL", "IPSEC", "SUPPORT", "LDAP", "THRESHOLDS" };

	/**
	 * Sub-titles of the thresholds tab, matched by position to the panels in
	 * createThresholdsPanel: volumes first, snapshots second.
	 */
	private static String[] THRESHOLDS_SUB_TITLES = new String[] { "Volumes Usage", "Snapshots Usage" };

	private final static String LDAP_GENERAL = "General";
	private final static String LDAP_SERVERS = "Servers";
	private final static String LDAP_ROLE_MAPPING = "Role Mapping";
	private final static String LDAP_SECURE = "Secure LDAP";
	private final static String LDAP_PARAMETERS = "Parameters";

	/**
	 * LDAP section titles. createLdapPanel builds one panel per LDAP_TAGS row and inserts the
	 * servers panel at the position of LDAP_SERVERS, so this list has one more entry than
	 * LDAP_TAGS has rows (5 against 4).
	 */
	private static final String[] LDAP_SUB_TITLES = new String[] { LDAP_GENERAL, LDAP_SERVERS, LDAP_ROLE_MAPPING,
			LDAP_SECURE, LDAP_PARAMETERS };

	/**
	 * Section titles for systems supporting Version_10_2_2; six titles against the five rows of
	 * LDAP_TAGS_P10_2_2, the extra one again being Servers.
	 */
	private static final String[] LDAP_SUB_TITLES_P10_2_2 = new String[] { LDAP_GENERAL, LDAP_SERVERS,
			"User Credentials", LDAP_ROLE_MAPPING, LDAP_SECURE, LDAP_PARAMETERS };

	/**
	 * Rows line up with LDAP_SUB_TITLES once Servers is left out: General, Role Mapping, Secure
	 * LDAP, Parameters. The row holding FIRST_EXPIRATION_EVENT is built by createLdapSecurePanel,
	 * and addLdapFieldModels makes non-password tags in rows after the first mandatory.
	 */
	private static final String[][] LDAP_TAGS = new String[][] {

	{ "mode", LdapConfigEntry.LdapConfigNames.CURRENT_SERVER.toString() },

	{ LdapConfigEntry.LdapConfigNames.XIV_GROUP_ATTRIB.toString(),
			LdapConfigEntry.LdapConfigNames.USER_ID_ATTRIB.toString(),
			LdapConfigEntry.LdapConfigNames.STORAGE_ADMIN_ROLE.toString(),
			LdapConfigEntry.LdapConfigNames.READ_ONLY_ROLE.toString() },

	{ LdapConfigEntry.LdapConfigNames.USE_SSL.toString(),
			LdapConfigEntry.LdapConfigNames.FIRST_EXPIRATION_EVENT.toString(),
			LdapConfigEntry.LdapConfigNames.SECOND_EXPIRATION_EVENT.toString(),
			LdapConfigEntry.LdapConfigNames.THIRD_EXPIRATION_EVENT.toString() },

	{ "base_dn",
			LdapConfigEntry.LdapConfigNames.BIND_TIME_LIMIT.toString(),
			LdapConfigEntry.LdapConfigNames.SESSION_CACHE_PERIOD.toString() },

	};

	/**
	 * Same layout for Version_10_2_2 systems, with a server-type field and a credentials row; the
	 * password and retype entries in that row are handled by name in addLdapFieldModels,
	 * createLabel and checkValidityOfInput.
	 */
	private static final String[][] LDAP_TAGS_P10_2_2 = new String[][] {

	{ "mode", LdapConfigEntry.LdapConfigNames.SERVER_TYPE.toString(),
			LdapConfigEntry.LdapConfigNames.CURRENT_SERVER.toString(), },

			{ LdapConfigEntry.LdapConfigNames.XIV_USER.toString(), "xiv_password", "retype_password" },

			{ LdapConfigEntry.LdapConfigNames.USER_ID_ATTRIB.toString(),
					LdapConfigEntry.LdapConfigNames.USER_NAME_ATTRIB.toString(),
					LdapConfigEntry.LdapConfigNames.XIV_GROUP_ATTRIB.toString(),
					LdapConfigEntry.LdapConfigNames.STORAGE_ADMIN_ROLE.toString(),
					LdapConfigEntry.LdapConfigNames.READ_ONLY_ROLE.toString() },

			{ LdapConfigEntry.LdapConfigNames.USE_SSL.toString(),
					LdapConfigEntry.LdapConfigNames.FIRST_EXPIRATION_EVENT.toString(),
					LdapConfigEntry.LdapConfigNames.SECOND_EXPIRATION_EVENT.toString(),
					LdapConfigEntry.LdapConfigNames.THIRD_EXPIRATION_EVENT.toString() },

			{ LdapConfigEntry.LdapConfigNames.BIND_TIME_LIMIT.toString(),
					LdapConfigEntry.LdapConfigNames.SESSION_CACHE_PERIOD.toString() },

	};

	private static String[] EMAIL_SUB_TITLES = new String[] { "Email Parameters" };

	/**
	 * One row of email properties for the single Email Parameters section.
	 */
	private static String[][] EMAIL_TAGS = new String[][] { {
			SystemConfigEntry.ConfigNames.EMAIL_SENDER_ADDRESS.toString(),
					SystemConfigEntry.ConfigNames.EMAIL_REPLY_TO_ADDRESS.toString(),
					SystemConfigEntry.ConfigNames.EMAIL_SUBJECT_FORMAT.toString() } };

	/**
	 * Support section titles, matched by position to the six rows of SUPPORT_TAGS_P10_1.
	 */
	private static String[] SUPPORT_SUB_TITLES_P10_1 = new String[] { "Remote Support", "Customer Information",
			"Primary Contact", "Secondary Contact", "Remote Support Contact", "IBM Contact" };

	private static String[][] SUPPORT_TAGS_P10_1 = new String[][] { {
			SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_PRIMARY_IBM_IP.toString(),
					SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_SECONDARY_IBM_IP.toString(),
					SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_MODEM_PHONE_NUMBER.toString(),
					SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_VPN_IP_1.toString(),
					SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_VPN_IP_2.toString(),
					SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_SPECIAL_INSTRUCTIONS.toString(), },

			{ SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_NAME.toString(),
					SystemVpdConfigEntry.VpdConfigNames.SITE_NAME.toString(),
					SystemVpdConfigEntry.VpdConfigNames.SITE_STREET_ADDRESS.toString(),
					SystemVpdConfigEntry.VpdConfigNames.SITE_BUILDING_LOCATION.toString(),
					SystemVpdConfigEntry.VpdConfigNames.SITE_CITY.toString(),
					SystemVpdConfigEntry.VpdConfigNames.SITE_STATE.toString(),
					SystemVpdConfigEntry.VpdConfigNames.SITE_POSTAL_CODE.toString(),
					SystemVpdConfigEntry.VpdConfigNames.SITE_COUNTRY.toString(), },

			{ SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_PRIMARY_CONTACT_NAME.toString(),
					SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_PRIMARY_CONTACT_EMAIL.toString(),
					SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_PRIMARY_CONTACT_OFFICE_PHONE.toString(),
					SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_PRIMARY_CONTACT_MOBILE_PHONE.toString(),
					SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_PRIMARY_CONTACT_CALLING_HOURS.toString(),
					SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_PRIMARY_CONTACT_TIME_ZONE.toString(),

			}, { SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_SECONDARY_CONTACT_NAME.toString(),
					SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_SECONDARY_CONTACT_EMAIL.toString(),
					SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_SECONDARY_CONTACT_OFFICE_PHONE.toString(),
					SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_SECONDARY_CONTACT_MOBILE_PHONE.toString(),
					SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_SECONDARY_CONTACT_CALLING_HOURS.toString(),
					SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_SECONDARY_CONTACT_TIME_ZONE.toString(), }, {
					SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_CUSTOMER_CONTACT_NAME.toString(),
							SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_CUSTOMER_CONTACT_EMAIL.toString(),
							SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_CUSTOMER_CONTACT_OFFICE_PHONE.toString(),
							SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_CUSTOMER_CONTACT_MOBILE_PHONE.toString(),
							SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_CUSTOMER_CONTACT_CALLING_HOURS.toString(),
							SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_CUSTOMER_CONTACT_TIME_ZONE.toString(), },

			{ SystemVpdConfigEntry.VpdConfigNames.MAIN_IBM_CONTACT_NAME.toString(),
					SystemVpdConfigEntry.VpdConfigNames.MAIN_IBM_CONTACT_EMAIL.toString(),
					SystemVpdConfigEntry.VpdConfigNames.MAIN_IBM_CONTACT_OFFICE_PHONE.toString(),
					SystemVpdConfigEntry.VpdConfigNames.MAIN_IBM_CONTACT_MOBILE_PHONE.toString(),
					SystemVpdConfigEntry.VpdConfigNames.MAIN_IBM_CONTACT_CALLING_HOURS.toString(),
					SystemVpdConfigEntry.VpdConfigNames.MAIN_IBM_CONTACT_TIME_ZONE.toString(), } };

	private static String[] GENERAL_SUB_TITLES = new String[] { "General", "Parameters", "SNMP" };

	/**
	 * Rows match GENERAL_SUB_TITLES (General, Parameters, SNMP); the SNMP row comes from
	 * FieldModelFactorySystem. unify appends a fourth row of misc tags, matched by the Misc title
	 * that getGeneralSubtitles adds.
	 */
	private static String[][] GENERAL_TAGS = new String[][] {

	{ SystemConfigEntry.ConfigNames.SYSTEM_NAME.toString(), "system_version", "id_and_serial", "model_and_type",
			"system_ip_1", "system_ip_2", "system_ip_3", "soft", "consumed", },

			{ SystemConfigEntry.ConfigNames.ISCSI_NAME.toString(), "timezone",
					SystemConfigEntry.ConfigNames.NTP_SERVER.toString(), SystemConfigEntry.ConfigNames.DNS_PRIMARY.toString(),
					SystemConfigEntry.ConfigNames.DNS_SECONDARY.toString(), },

					FieldModelFactorySystem.SNMP_TAGS, };

	/**
	 * System properties kept out of the Misc section although they are neither in GENERAL_TAGS nor
	 * VPD keys.
	 */
	public static final String[] MISC_TAGS_TO_IGNORE = new String[] {

	SystemConfigEntry.ConfigNames.EMAIL_SENDER_ADDRESS.toString(),
			SystemConfigEntry.ConfigNames.MACHINE_SERIAL_NUMBER.toString(),
			SystemConfigEntry.ConfigNames.EMAIL_REPLY_TO_ADDRESS.toString(),
			SystemConfigEntry.ConfigNames.EMAIL_SUBJECT_FORMAT.toString(), "internal_email_subject_format",
			SystemConfigEntry.ConfigNames.SYSTEM_ID.toString(), "default_from_address", "machine_id",
			SystemConfigEntry.ConfigNames.SUPPORT_CENTER_PORT_TYPE.toString(), "fc_proof",
			"maximal_snapshot_deletion_priority", "ups_control", "machine_type", "machine_model" };

	public static final String site_building_location = "site.building_location";
	public static final String site_city = "site.city";
	public static final String site_country = "site.country";
	public static final String site_name = "site.name";
	public static final String site_postal_code = "site.postal_code";
	public static final String site_state = "site.state";
	public static final String site_street_address = "site.street_address";

	private static final String EXPIRE_TITLE = "expire_title";

	/**
	 * Cap used twice: as the maximum xiv_password length in its field model and as the length
	 * limit for system_name.
	 */
	public static final int MAX_PASS_LENGTH = 63;
	private JButton jButtonUpdate = null;
	private JButton jButtonCancel = null;
	private JButton jButtonOK = null;

	/**
	 * Labels of the password and retype fields, captured by createLabel so the LDAP mode model can
	 * switch their mandatory marker.
	 */
	private XIVLabel passwordLabel = null;

	private XIVLabel confirmPasswordLabel = null;

	/** system object we were call from * */
	private SystemState system;

	/**
	 * When false, isConfigurable returns false for every property and the button bar holds only
	 * OK.
	 */
	private boolean _isConfigurable;

	/**
	 * Shared Escape handler attached to editable components, check boxes and buttons so Escape
	 * closes the dialog from any of them.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				doClose();
		}
	};

	/**
	 * Set for the whole of refreshUI so the setText and setSelectedItem calls it makes do not
	 * re-enter updateFieldModelWithConfiguredValue as if the user had typed.
	 */
	private boolean ignoreUpdateEvents = false;

	/**
	 * Combo listener: finds the property through the combo's client property, which
	 * createConfigurableComponent sets, and stores the current selection.
	 */
	private ItemListener combolistener = new ItemListener() {

		public void itemStateChanged(ItemEvent e) {
			String prop = (String) ((JComponent) e.getSource()).getClientProperty(PROPERTY_KEY);
			updateFieldModelWithConfiguredValue(prop);
		}

	};

	/**
	 * Maps each document edit to its property through the document property PROPERTY_KEY, set in
	 * createJTextFieldConfigurableComponent and createJTextAreaConfigurableComponent; insert,
	 * remove and attribute changes all take the same path.
	 */
	protected DocumentListener docListener = new DocumentListener() {

		public void changedUpdate(DocumentEvent e) {
			String property = (String) e.getDocument().getProperty(PROPERTY_KEY);
			updateFieldModelWithConfiguredValue(property);
		}

		public void insertUpdate(DocumentEvent e) {
			String property = (String) e.getDocument().getProperty(PROPERTY_KEY);
			updateFieldModelWithConfiguredValue(property);
		}

		public void removeUpdate(DocumentEvent e) {
			String property = (String) e.getDocument().getProperty(PROPERTY_KEY);
			updateFieldModelWithConfiguredValue(property);
		}
	};

	/**
	 * Misc property names found at build time; isConfigurable makes each of them read-only.
	 */
	private List<String> miscTags = null;

	/**
	 * Configurability defaults to whether the current user may run storage-admin actions or full
	 * mode is on.
	 */
	public ConfigureSystem(SystemState system, String preSelectedID) {
		this(system, preSelectedID, UserCategories.allowActionsForStorageAdmin() || PopupMenuesQueryUtil.isFullMode());
	}

	/**
	 * Fields are assigned before initialize because it reads system, preSelectedID and
	 * _isConfigurable; pack afterwards sizes the frame to the built content.
	 */
	public ConfigureSystem(SystemState system, String preSelectedID, boolean isConfigurable) {
		super(getTitle(system), 464, 2, 0);
		this.preSelectedID = preSelectedID;
		this.system = system;
		_isConfigurable = isConfigurable;
		initialize();
		pack();
		log.debug("initialize>> tab minimum size = " + tabPane.getMinimumSize() + " prefSize = " + tabPane.getPreferredSize());
	}

	/**
	 * Static because it runs inside the super(...) argument, before any field is set; a null
	 * system yields a title with an empty name.
	 */
	private static String getTitle(SystemState system) {
		String systemName = system == null ? "" : system.getMachineName();
		return systemName + " Settings";
	}

	/**
	 * Builds the whole dialog in a fixed order: maps, then models, UIs and validators, then
	 * panels, then buttons, then a first refresh.
	 */
	private void initialize() {
		setFrameTitle(_isConfigurable ? preSelectedID : ID_PROPERTIES);
		JPanel allCC = null;
		// Misc tags are found before the System maps are filled, because both the subtitle list
		// and the property rows depend on whether any exist.
		miscTags = findSystemMiscTags();
		tabTitleToSubTitles.put(ID_SYSTEM, getGeneralSubtitles(miscTags));
		tabTitleToProperties.put(ID_SYSTEM, unify(GENERAL_TAGS, miscTags));

		// Support maps are registered only when the system supports Version_10_1.
		if (system.isSupportingVersion(Version.Version_10_1)) {
			tabTitleToProperties.put(ID_SUPPORT, SUPPORT_TAGS_P10_1);
			tabTitleToSubTitles.put(ID_SUPPORT, Arrays.asList(SUPPORT_SUB_TITLES_P10_1));
		}

		tabTitleToProperties.put(ID_EMAIL, EMAIL_TAGS);
		tabTitleToSubTitles.put(ID_EMAIL, Arrays.asList(EMAIL_SUB_TITLES));

		// The same version test picks both the LDAP tag table and its titles, keeping rows and
		// titles aligned.
		tabTitleToProperties.put(ID_LDAP, system.isSupportingVersion(Version.Version_10_2_2) ? LDAP_TAGS_P10_2_2
				: LDAP_TAGS);
		tabTitleToSubTitles.put(ID_LDAP, Arrays
				.asList(system.isSupportingVersion(Version.Version_10_2_2) ? LDAP_SUB_TITLES_P10_2_2 : LDAP_SUB_TITLES));
		tabTitleToSubTitles.put(ID_THRESHOLDS, Arrays.asList(THRESHOLDS_SUB_TITLES));

		// With no system config keys loaded yet, ObjectsManager is asked to fetch SYSTEM_CONFIG
		// objects for this system.
		if (system.getSystemPropertiesKeys().size() == 0)
			ObjectsManager.getInstance().getObjectsFromServer(system, ObjectsManager.ObjectType.SYSTEM_CONFIG, null);

		// Models, UIs and validators have to exist before any panel is built:
		// createConfigurableComponent, isActive and createLabel all read them.
		addFieldModels();
		addFieldUIs();
		addValidators();

		// Preferred size is forced to the minimum size, so pack sizes the dialog to the smallest
		// layout the tabs accept.
		tabPane = new JTabbedPane() {
			@Override
			public Dimension getPreferredSize() {
				return super.getMinimumSize();
			}
		};
		tabPane.setFocusable(false);
		List<String> tabsTitles = getTabsTitles();

		// Sub-title mode builds only the preselected tab, with its sections as inner tabs;
		// otherwise each tab from getTabsTitles is built with expandable sections.
		if (isSubTitleMode()) {
			allCC = createTabPanelByID(preSelectedID);
		} else {

			for (int i = 0; i < tabsTitles.size(); i++) {
				String title = tabsTitles.get(i);
				JPanel tabPanel = null;
						tabPanel = createTabPanelByID(title);
						tabPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 16));

						JPanel wrapTabPanel = new JPanel(new BorderLayout()) {
						};
						wrapTabPanel.setOpaque(false);
						wrapTabPanel.add(tabPanel);
						XIVLayout.setComponentSize(wrapTabPanel, wrapTabPanel.getMinimumSize());
						tabPane.addTab(title, wrapTabPanel);
			}
			JPanel jPanelWithTabs = new JPanel(new BorderLayout());
			jPanelWithTabs.add(tabPane);
			jPanelWithTabs.setOpaque(false);
			tabPane.setOpaque(false);
			allCC = jPanelWithTabs;
		}

		JPanel center = new JPanel(new BorderLayout());
		center.setOpaque(false);
		JPanel emptyPanel = new JPanel(new BorderLayout());
		emptyPanel.setOpaque(false);

		// Fixed at false, so controlsPanel is emptyPanel and the margin border is not applied.
		boolean wrapWithBacground = false;

		JPanel controlsPanel = wrapWithBacground ? new JPanel(new BorderLayout()) : emptyPanel;
		controlsPanel.add(allCC);
		if (wrapWithBacground)
			controlsPanel.setBorder(createMarginsBorder());

		center.add(controlsPanel);

		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.setOpaque(false);
		contentPane.add(center, BorderLayout.CENTER);

		// Button bar is centred in a GridBagLayout wrapper whose height follows the frame's bottom
		// image.
		JPanel panelButtons = getJPanelButtons();
		JPanel buttonsWrapper = new JPanel(new GridBagLayout());
		buttonsWrapper.add(panelButtons);
		buttonsWrapper.setOpaque(false);
		XIVLayout.setComponentSize(buttonsWrapper, new Dimension(this.getWidth(), XIVImages.IFrameBL.getHeight(null)));
		contentPane.add(buttonsWrapper, BorderLayout.SOUTH);

		setContentPane(contentPane);
		// Enter is bound on the content pane; handleHotKeys decides whether it means Update or
		// Cancel.
		configureHotKeys(contentPane);

		// First refresh with no property skipped fills each component from its model; it must come
		// after component creation because refreshUI reads configurableComponents.
		refreshUI(null);
	}

	/**
	 * Returns the same array when there are no misc tags; otherwise a new array one row longer
	 * that shares the general rows. Example: three general rows plus misc names give rows 0 to 2
	 * from GENERAL_TAGS and row 3 holding the misc names.
	 */
	private String[][] unify(String[][] generalTags, List<String> miscTags) {
		if (miscTags == null || miscTags.isEmpty())
			return generalTags;

		String[][] unified = new String[generalTags.length + 1][];
		for (int i = 0; i < generalTags.length; i++) {
			unified[i] = generalTags[i];
		}
		// The misc row goes last, at the index where getGeneralSubtitles places the Misc title.
		unified[generalTags.length] = miscTags.toArray(new String[0]);

		return unified;
	}

	/**
	 * Misc tags are the system's property keys minus every general tag, every VPD key and each
	 * ignored tag.
	 */
	private List<String> findSystemMiscTags() {
		ArrayList<String> predefinedSystemProps = new ArrayList<String>();

		// Collects every tag from all GENERAL_TAGS rows, including the SNMP row, for removal
		// below.
		for (String[] propSet : GENERAL_TAGS) {
			predefinedSystemProps.addAll(Arrays.asList(propSet));
		}

		List<String> miscProps = system.getSystemPropertiesKeys();
		miscProps.removeAll(predefinedSystemProps);
		miscProps.removeAll(system.getVpdPropertiesKeys());
		miscProps.removeAll(Arrays.asList(MISC_TAGS_TO_IGNORE));

		// tags beyond the limit are merged into a single comma-separated entry
		if (miscProps.size() > MAX_MISC_TAGS) {
			StringBuilder sb = new StringBuilder();
			ArrayList<String> miscTagsToRemove = new ArrayList<String>();
			// Starts at MAX_MISC_TAGS - 1 so that, with the summary tag added, the list holds
			// exactly MAX_MISC_TAGS entries. Example: ten misc names with a limit of 7: indexes 6
			// to 9 (four names) are joined, six remain, and the summary tag makes seven.
			for (int i = MAX_MISC_TAGS - 1; i < miscProps.size(); i++) {
				String currentProp = miscProps.get(i);
				miscTagsToRemove.add(currentProp);
				sb.append(currentProp);
				// Separator goes between names only, so the joined text has no trailing comma.
				if (i < miscProps.size() - 1)
					sb.append(", ");
			}

			additionalSystemPropertiesValue = sb.toString();
			miscProps.removeAll(miscTagsToRemove);

			// The summary tag is appended last, so the Misc section ends with the collapsed list.
			miscProps.add(ADDITIONAL_SYSTEM_PROPERTIES_TAG);
		}

		return miscProps;
	}

	/**
	 * Adds the Misc title only when misc tags exist, matching the extra row that unify adds.
	 */
	private List<String> getGeneralSubtitles(List<String> miscTags) {
		ArrayList<String> subTitles = new ArrayList<String>(Arrays.asList(GENERAL_SUB_TITLES));
		if (miscTags != null && !miscTags.isEmpty())
			subTitles.add(MISC);
		return subTitles;
	}

	/**
	 * Looks up the title text by ID in XIVProperties; the System tab uses the machine-name title
	 * instead. Called with ID_PROPERTIES when the dialog is read-only.
	 */
	private void setFrameTitle(String preSelectedID) {
		String fullTitle = XIVProperties.getInstance().getProperty(preSelectedID);
		if (ID_SYSTEM.equals(preSelectedID))
			setTitle(getTitle(system));
		else
			setTitle(fullTitle);
	}

	/**
	 * True when the preselected tab has no sub-titles or exactly one, or, outside sub-title mode,
	 * when only one tab title is given.
	 */
	private boolean isSingleTab(List<String> tabsTitles) {
		if (isSubTitleMode())
			return getSubTitles(preSelectedID) == null || getSubTitles(preSelectedID).size() == 1 ? true : false;
		return tabsTitles.size() == 1 ? true : false;
	}

	private Border createMarginsBorder() {
		return BorderFactory.createEmptyBorder(4, 0, 20, 0);
	}

	/**
	 * A non-null preselected ID means one tab with inner section tabs; null means every tab with
	 * expandable sections.
	 */
	private boolean isSubTitleMode() {
		return preSelectedID != null;
	}

	/**
	 * Thresholds, LDAP and (when the IPSEC feature is supported) IPsec have their own builders;
	 * every other tab gets one property panel per row of its tag table, paired by index with its
	 * sub-titles.
	 */
	private JPanel createTabPanelByID(String id) {

		if (id.equals(ID_THRESHOLDS)) {
			return createThresholdsPanel();
		} else if (id.equals(ID_LDAP)) {
			return createLdapPanel();
		} else if (FeatureSupport.Feature.IPSEC.isSupported() && id.equals(ID_IPSEC)) {
			return createIpsecPanel();
		}

		// Rows are read by the same index as the sub-titles, so the table must have at least as
		// many rows as there are titles.
		String[][] tabProps = getPropertiesByTabID(id);

		ArrayList<JPanel> panels = new ArrayList<JPanel>();

		List<String> subTitles = getSubTitles(id);

		for (int i = 0; i < subTitles.size(); i++) {

			// Expand-panel insets are used only outside sub-title mode, where sections sit in
			// expandable panels.
			panels.add(createPropertiesPanel(tabProps[i], !isSubTitleMode()));
		}

		return createSubPanels(panels, subTitles);
	}

	/**
	 * Falls back to the tab title when the tab has no registered sub-titles.
	 */
	protected String getSubTitle(String title, int i) {
		List<String> subTitles = getSubTitles(title);
		return subTitles == null ? title : subTitles.get(i);
	}

	protected List<String> getSubTitles(String title) {
		return tabTitleToSubTitles.get(title);
	}

	/**
	 * Pairs each panel with its title by index and hands them to ExpandPanelsManager; the panel it
	 * returns is wrapped in a transparent BorderLayout panel.
	 */
	protected JPanel createExpandPanel(List<JPanel> panels, List<String> subTitles) {
		ArrayList<ExpandPanelsManager.PotentialExpandPanel> pep = new ArrayList<ExpandPanelsManager.PotentialExpandPanel>();
		for (int i = 0; i < panels.size(); i++) {
			pep.add(
					new ExpandPanelsManager.PotentialExpandPanel(subTitles.get(i), panels.get(i)));
			log.debug("expand panel minSize = " + subTitles.get(i) + " " + panels.get(i).getMaximumSize().getHeight());
		}

		ExpandPanelsManager epm = new ExpandPanelsManager(pep, 10, 0, 0, true, true);
		JPanel expandPanel = new JPanel(new BorderLayout());
		expandPanel.setOpaque(false);
		JPanel mainPanel = epm.getMainPanel();
		expandPanel.add(mainPanel);
		return expandPanel;
	}

	/**
	 * Sub-title mode shows sections as inner tabs; otherwise they become expandable panels.
	 */
	protected JPanel createSubPanels(List<JPanel> panels, List<String> subTitles) {
		if (isSubTitleMode())
			return createTabsPanels(panels, subTitles);
		else
			return createExpandPanel(panels, subTitles);
	}

	/**
	 * The local tabPane shadows the field; in sub-title mode it replaces the field, so
	 * switchToTabOfProperty and the thresholds focus listener address these inner tabs.
	 */
	protected JPanel createTabsPanels(List<JPanel> panels, List<String> subTitles) {
		JTabbedPane tabPane = new JTabbedPane();
		tabPane.setFocusable(false);
		for (int i = 0; i < subTitles.size(); i++) {
			String title = subTitles.get(i);
			JPanel tabPanel = panels.get(i);

			JPanel wrapTabPanel = new JPanel(new BorderLayout());
			wrapTabPanel.setOpaque(false);
			wrapTabPanel.add(tabPanel);
			XIVLayout.setComponentSize(wrapTabPanel, wrapTabPanel.getMinimumSize());

			// The LDAP servers section is recognised by its first child and gets the Escape
			// handler on its wrapper.
			if (tabPanel.getComponents() != null && tabPanel.getComponent(0) instanceof LdapServers)
				wrapTabPanel.addKeyListener(keyAdapter);

			tabPane.addTab(title, wrapTabPanel);
		}
		JPanel jPanelWithTabs = new JPanel(new BorderLayout());
		jPanelWithTabs.add(tabPane);
		jPanelWithTabs.setOpaque(false);
		tabPane.setOpaque(false);

		// Must run before createThresholdsPanel adds its change listener, which targets
		// this.tabPane.
		if (isSubTitleMode())
			this.tabPane = tabPane;
		return jPanelWithTabs;
	}

	/**
	 * IPsec settings live in their own panel; only insets are added here.
	 */
	private JPanel createIpsecPanel() {
		return wrapWithInsets(new IPsecPanel(system), new Insets(INNER_MARGINS, 24, INNER_MARGINS - 6, 20));
	}

	/**
	 * Builds one panel per LDAP tag row, then inserts the servers panel at the position of the
	 * Servers title, which shifts later rows by one. Example with LDAP_TAGS: General, Role
	 * Mapping, Secure, Parameters become General, Servers, Role Mapping, Secure, Parameters.
	 */
	private JPanel createLdapPanel() {
		ArrayList<JPanel> panels = new ArrayList<JPanel>();
		List<String> subTitles = new ArrayList<String>(getSubTitles(ID_LDAP));
		String[][] allLdapProps = getPropertiesByTabID(ID_LDAP);

		for (int i = 0; i < allLdapProps.length; i++) {
			String[] propertySet = allLdapProps[i];
			JPanel propPanel;
			if (ViewUtils.contains(propertySet, LdapConfigEntry.LdapConfigNames.FIRST_EXPIRATION_EVENT.toString()))
				propPanel = createLdapSecurePanel(propertySet);
			else
				propPanel = createPropertiesPanel(propertySet, !isSubTitleMode());

			panels.add(propPanel);
		}

		LdapServers ldapServersPanel = new LdapServers(system);
		// The servers panel has no tag row of its own, so it is inserted at the index of its title
		// rather than appended.
		panels.add(subTitles.indexOf(LDAP_SERVERS), wrapWithInsets(ldapServersPanel, new Insets(INNER_MARGINS, 24,
				INNER_MARGINS - 6, 20)));

		return createSubPanels(panels, subTitles);
	}

	/**
	 * Places the non-expiration fields first, then a left-aligned heading, then the three
	 * expiration fields indented by 40. All properties, the expiration ones included, are
	 * registered up front so refreshUI and the validity check cover them.
	 */
	private JPanel createLdapSecurePanel(String[] propertySet) {
		addProperties(propertySet);
		JPanel panel = preparePanelForFields();

		List<String> expirationProps = Arrays.asList(new String[] { LdapConfigEntry.LdapConfigNames.FIRST_EXPIRATION_EVENT.toString(),
				LdapConfigEntry.LdapConfigNames.SECOND_EXPIRATION_EVENT.toString(), LdapConfigEntry.LdapConfigNames.THIRD_EXPIRATION_EVENT.toString() });
		List<String> propsListNoExpiration = new ArrayList<String>(Arrays.asList(propertySet));

		// Expiration tags are removed here and added after the heading, whatever their order in
		// the row.
		propsListNoExpiration.removeAll(expirationProps);

		addFieldsToPanel(propsListNoExpiration.toArray(new String[0]), 0, 0, panel);
		JLabel expirationTitle = createLabel(EXPIRE_TITLE);
		// Clearing the preferred size lets the heading size itself from its text.
		expirationTitle.setPreferredSize(null);
		JPanel expirationWrap = new JPanel();
		expirationWrap.setLayout(new BoxLayout(expirationWrap, BoxLayout.X_AXIS));
		expirationWrap.setOpaque(false);
		expirationWrap.add(expirationTitle);
		expirationWrap.add(Box.createHorizontalGlue());
		expirationTitle.setHorizontalAlignment(SwingConstants.LEFT);

		panel.add(Box.createVerticalStrut(8));

		panel.add(Box.createVerticalStrut(8));
		panel.add(expirationWrap);
		panel.add(Box.createVerticalStrut(8));
		// Left inset 40 indents the expiration fields under the heading; label width shrinks by
		// the same amount in addFieldToPanel, so the field column stays aligned.
		addFieldsToPanel(expirationProps.toArray(new String[0]), 40, 0, panel);
		return wrapWithInsets(panel, fieldsInsets);
	}

	/**
	 * Builds one ThresholdsGroup per event code, fills each from the system's current thresholds
	 * and installs a focus policy for each section.
	 */
	private JPanel createThresholdsPanel() {

		thresholdsGroupVolumes = new ThresholdsGroup("STORAGE_POOL_VOLUME_USAGE_INCREASED");
		thresholdGroupSnapshots = new ThresholdsGroup("STORAGE_POOL_SNAPSHOT_USAGE_INCREASED");

		// The volume and snapshot groups are assigned to fields because doThresholdsUpdate reads
		// them later.
		int[] volumeThresholds = system.getVolumeThresholds(true);
		int[] snapShotsThresholds = system.getSnapshotsThresholds(true);

		JPanel thresholdsVolumesPanel = createThresholdsPanel(thresholdsGroupVolumes, volumeThresholds);
		JPanel thresholdsSnapshotsPanel = createThresholdsPanel(thresholdGroupSnapshots, snapShotsThresholds);

		ArrayList<JComponent> orderVolumes = createOrder(thresholdsGroupVolumes);
		ArrayList<JComponent> orderSnapshots = createOrder(thresholdGroupSnapshots);

		List<JPanel> listPanels = Arrays.asList(new JPanel[] { thresholdsVolumesPanel, thresholdsSnapshotsPanel });
		JPanel subPanels = createSubPanels(listPanels, getSubTitles(ID_THRESHOLDS));

		// One focus policy per section, in the same order as the section tabs, so the selected tab
		// index picks its policy; the volumes policy is installed first.
		final LayoutFocusTraversalPolicy[] focusPolicies = new LayoutFocusTraversalPolicy[] {
				createFocusPolicy(thresholdsVolumesPanel, orderVolumes),
				createFocusPolicy(thresholdsSnapshotsPanel, orderSnapshots) };
		// In sub-tab mode this listener is added to tabPane, which createTabsPanels set, so the
		// thresholds panel must be built after that panel.
		setFocusTraversalPolicy(focusPolicies[0]);
		// Outside sub-title mode the sections are expandable panels, so the first policy stays in
		// force.
		if (isSubTitleMode())
			tabPane.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					setFocusTraversalPolicy(focusPolicies[tabPane.getSelectedIndex()]);
				}
			});

		return subPanels;
	}

	/**
	 * Tab order inside a thresholds section: all check boxes, then all value fields, then the
	 * reset button; sliders are excluded and made unfocusable.
	 */
	private ArrayList<JComponent> createOrder(ThresholdsGroup group) {
		ArrayList<JComponent> order = new ArrayList<JComponent>();
		order.addAll(group.checkBoxes);
		order.addAll(group.valTextFields);
		order.add(group.resetButton);
		return order;
	}

	/**
	 * One row per event severity except NONE; the control arrays are sized from that count, and
	 * the group is set up after the controls exist because init attaches listeners to them.
	 */
	private JPanel createThresholdsPanel(ThresholdsGroup sliderGroup, int[] thresholds) {
		Vector<String> severityStrings = new Vector<String>(system.getEventsSeverities());
		// NONE is dropped so slider indexes line up with real severities only.
		severityStrings.remove(Event.Severity.NONE.toString());

		JPanel panel = new JPanel();
		panel.setOpaque(false);
		BoxLayout layout = new BoxLayout(panel, BoxLayout.Y_AXIS);
		panel.setLayout(layout);

		JSlider[] sliders = new JSlider[severityStrings.size()];
		JTextField[] valTextFields = new JTextField[severityStrings.size()];
		JCheckBox[] checkBoxes = new JCheckBox[severityStrings.size()];
		// Reset button starts with no image set and gets its width fixed in
		// createAndFillPanelControls.
		JButton resetButton = new XIVSmallDialogButton(null);
		resetButton.setText("Restore Factory Defaults");

		createAndFillPanelControls(severityStrings, panel, sliders, valTextFields, checkBoxes, resetButton);
		initGroup(sliderGroup, thresholds, sliders, valTextFields, checkBoxes, severityStrings, resetButton);

		return wrapWithInsets(panel, new Insets(11, 0, 0, 0));
	}

	/**
	 * Within the panel, Tab follows order and skips disabled or unfocusable items; past the last
	 * item, or from outside, the default policy is used but advanced until it leaves the panel, so
	 * panel components are reached only through order.
	 */
	private LayoutFocusTraversalPolicy createFocusPolicy(final JPanel panel, final ArrayList<JComponent> order) {
		LayoutFocusTraversalPolicy policy = new LayoutFocusTraversalPolicy() {
			@Override
			public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
				// Next item in the custom order, or null when none is left.
				Component nextComp = getNextComp(aComponent, order);

				if (nextComp != null && SwingUtilities.isDescendingFrom(aComponent, panel))
					return nextComp;

				// Buttons step with the default policy, so Tab from the button bar is not
				// redirected into the order.
				if (aComponent instanceof XIVButton)
					return super.getComponentAfter(focusCycleRoot, aComponent);

				// Keeps stepping with the default policy until the result lies outside the panel.
				Component outside = super.getComponentAfter(focusCycleRoot, aComponent);

				while (SwingUtilities.isDescendingFrom(outside, panel))
					outside = super.getComponentAfter(focusCycleRoot, outside);

				return outside;
			}

			// An absent component gives index -1, so the search starts at the first item. Example:
			// order [cb0, cb1, tf0, tf1, reset] with tf0 disabled; from cb1 the index goes 1 to 2
			// (tf0, skipped) to 3, returning tf1; past the end it returns null.
			private Component getNextComp(Component component, ArrayList<JComponent> order) {
				int size = order.size();
				int index = order.indexOf(component);
				Component nextComp = null;
				do {
					nextComp = (++index == size ? null : order.get(index));
				} while (nextComp != null && (!nextComp.isEnabled() || !nextComp.isFocusable()));
				return nextComp;
			}

			// Mirror of getNextComp; a component not in the order gives index -1, so it returns
			// null at once.
			private Component getPreviousComp(Component component, ArrayList<JComponent> order) {
				int index = order.indexOf(component);
				Component prevComp = null;
				do {
					prevComp = --index <= -1 ? null : order.get(index);
				} while (prevComp != null && (!prevComp.isEnabled() || !prevComp.isFocusable()));
				return prevComp;
			}

			@Override
			public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
				Component prevComp = getPreviousComp(aComponent, order);

				if (prevComp != null && SwingUtilities.isDescendingFrom(aComponent, panel))
					return prevComp;

				// Shift+Tab from a button into the panel lands on the last item in the order, or
				// on the nearest enabled, focusable item before it.
				if (aComponent instanceof XIVButton) {
					Component comp = super.getComponentBefore(focusCycleRoot, aComponent);
					if (SwingUtilities.isDescendingFrom(comp, panel)) {
						JComponent lastComp = order.get(order.size() - 1);
						if (lastComp.isEnabled() && lastComp.isFocusable())
							return lastComp;
						return getPreviousComp(lastComp, order);
					}
					return comp;
				}

				Component outside = super.getComponentBefore(focusCycleRoot, aComponent);

				// Steps backward until the result leaves the panel; the equality test stops the
				// loop when the default policy returns the same component.
				while (SwingUtilities.isDescendingFrom(outside, panel)) {
					Component compBefore = super.getComponentBefore(focusCycleRoot, outside);
					if (outside == compBefore)
						break;
					outside = compBefore;
				}
				return outside;
			}
		};
		return policy;
	}

	/**
	 * Each row holds a left strut, check box, severity label, slider, value field, "%" label and
	 * right strut; a separator goes between rows but not after the last, and the reset button
	 * follows all rows.
	 */
	private void createAndFillPanelControls(Vector severityStrings, JPanel panel, JSlider[] sliders,
			JTextField[] valTextField, JCheckBox[] checkBoxes, JButton resetBtn) {
		for (int i = 0; i < severityStrings.size(); i++) {
			sliders[i] = new JSlider();
			valTextField[i] = new JTextField();
			checkBoxes[i] = new JCheckBox();

			// Check boxes take part in the frame's default-button handling like the other editable
			// fields.
			checkBoxes[i].addFocusListener(defaultButtonSelectionKeeper);

			JSlider slider = sliders[i];

			slider.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
			slider.setOpaque(false);
			slider.setPaintLabels(false);
			slider.setSnapToTicks(true);
			// Sliders are left out of keyboard focus; the value field's arrow and page keys move
			// them instead.
			slider.setFocusable(false);

			JPanel sliderWrap = new JPanel();
			sliderWrap.setOpaque(false);
			sliderWrap.setLayout(new BoxLayout(sliderWrap, BoxLayout.X_AXIS));

			checkBoxes[i].setOpaque(false);

			JLabel severityLabel = createLabel((String) severityStrings.get(i));
			XIVLayout.setComponentSize(severityLabel, new Dimension(85, 22));

			valTextField[i].addKeyListener(keyAdapter);
			valTextField[i].setFont(XIVImages.textFieldRegular);
			JLabel percentLabel = createLabel("%");

			XIVLayout.setComponentSize(valTextField[i], new Dimension(28, 16));
			XIVLayout.setComponentSize(slider, new Dimension(280, 16));
			XIVLayout.setComponentSize(percentLabel, new Dimension(20, 16));

			sliderWrap.add(Box.createHorizontalStrut(30)); // left
			sliderWrap.add(checkBoxes[i]);
			sliderWrap.add(Box.createHorizontalStrut(10));
			sliderWrap.add(severityLabel);
			sliderWrap.add(Box.createHorizontalStrut(10));
			sliderWrap.add(slider);
			sliderWrap.add(Box.createHorizontalStrut(5));
			sliderWrap.add(valTextField[i]);
			sliderWrap.add(Box.createHorizontalStrut(5));
			sliderWrap.add(percentLabel);
			sliderWrap.add(Box.createHorizontalStrut(30)); // right

			Dimension sliderWrapMinSize = sliderWrap.getMinimumSize();

			// Row width is its own minimum width; height is fixed at 38 + 2 pixels.
			XIVLayout.setComponentSize(sliderWrap, new Dimension((int) sliderWrapMinSize.getWidth(), 38 + 2));

			panel.add(sliderWrap);

			// No separator after the last row.
			if (i != sliders.length - 1) {
				JComponent separator = StorageUtil.createSeperator();
				XIVLayout.setComponentSize(separator, new Dimension(panel.getPreferredSize().width, 2));
				panel.add(separator);
			}
		}

		JPanel btnPanel = new JPanel();
		btnPanel.setOpaque(false);
		// Left border pushes the reset button toward the right edge of the row.
		btnPanel.setBorder(BorderFactory.createEmptyBorder(0, 270, 0, 0));
		btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.X_AXIS));
		btnPanel.add(resetBtn);

		XIVLayout.setComponentSize(resetBtn, new Dimension(170, XIVImages.buttonUpImages[1][0].getHeight(null)));
		panel.add(btnPanel);
	}

	/**
	 * Thresholds come from the system in the reverse of slider order, so the list is reversed
	 * before refresh.
	 */
	private void initGroup(ThresholdsGroup group, int[] thresholds, JSlider[] sliders, JTextField[] valTextFields,
			JCheckBox[] checkBoxes, List<?> severityStrings, JButton resetButtton) {

		group.init(Arrays.asList(sliders), Arrays.asList(valTextFields), Arrays.asList(checkBoxes), severityStrings,
				resetButtton);
		// Reversal makes index i of the list match slider i.
		List<Integer> thresholdsList = createReversedList(thresholds);
		group.refresh(thresholdsList);
	}

	/**
	 * Example: [a, b, c] becomes [c, b, a]. Also used by doThresholdsUpdate, so current values and
	 * slider values share indexes.
	 */
	private List<Integer> createReversedList(int[] volumeThresholds) {
		List<Integer> thresholds = new ArrayList<Integer>();
		for (int i = volumeThresholds.length - 1; i >= 0; i--) {
			thresholds.add(new Integer(volumeThresholds[i]));
		}
		return thresholds;
	}

	/**
	 * Set by createThresholdsPanel and read by doThresholdsUpdate, so the thresholds tab has to be
	 * built before its update runs.
	 */
	ThresholdsGroup thresholdsGroupVolumes = null;
	ThresholdsGroup thresholdGroupSnapshots = null;

	/**
	 * Text field whose font follows its editability on each paint (disabled font with antialiasing
	 * when read-only), since refreshTextField can switch editability at any time; tooltips are
	 * drawn by XIVToolTip.
	 */
	private final class ConfigurableTextField extends JTextField implements XIVTooltipable {
		private static final long serialVersionUID = 11L;

		@Override
		protected void paintComponent(Graphics g) {
			// Font is chosen on every paint because editability can change between paints.
			if (!isEditable()) {
				ViewUtils.enableAntiAliasing((Graphics2D) g);
				setFont(XIVImages.dialogFontDisabled);
			} else
				setFont(XIVImages.textFieldRegular);
			super.paintComponent(g);
		}

		@Override
		public JToolTip createToolTip() {
			return XIVToolTip.createToolTip(this);
		}

		public Point getToolTipLocation(MouseEvent event) {
			return XIVToolTip.getTooltipLocation(event, this);
		}
	}

	/**
	 * Holds one row of sliders, value fields and check boxes for one event code. It keeps text in
	 * step with sliders and, when a slider moves, pushes the others so values never decrease from
	 * the first slider to the last.
	 */
	class ThresholdsGroup implements ChangeListener {

		/**
		 * Indexed like the sliders; refreshButton compares against these values, and the reset
		 * button applies them through refresh, where "0" disables a row.
		 */
		private final List<String> FACTORY_DEFAULTS = Arrays.asList(new String[] { "0", "80", "90", "95", "0" });

		List<?> severities = null;
		List<JSlider> sliders = null;
		List<JTextField> valTextFields = null;
		List<JCheckBox> checkBoxes = null;
		JButton resetButton = null;
		String eventCode;
		/**
		 * Set while stateChanged moves the other sliders, so their change events update text but
		 * do not start a new cascade.
		 */
		private boolean ignoreSliderChangeEvents = false;
		/**
		 * The field whose value is being pushed into its slider; stateChanged leaves that field's
		 * text alone, so typed text is not rewritten mid-update.
		 */
		private JTextField userUpdatedTextField = null;
		/**
		 * Debounces typing: each insert restarts this single-shot 450 ms timer, and its action
		 * command carries the slider index, so the slider updates only after a pause in typing.
		 */
		Timer timer = new Timer(450, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateSlider(e.getActionCommand());
			}
		});

		public ThresholdsGroup(String eventCode) {
			this.eventCode = eventCode;
			timer.setRepeats(false);
		}

		/**
		 * For each value: a non-zero number sets the slider and enables the row; zero or
		 * non-numeric text leaves the slider value untouched but disables the row and clears its
		 * check box. Afterwards the text fields and the reset button are refreshed. Example: ["0",
		 * "80"] disables row 0 and sets slider 1 to 80.
		 */
		public void refresh(List<?> values) {
			for (int i = 0; i < values.size(); i++) {
				String value = values.get(i).toString();
				boolean enabled;
				int val = 0;
				try {
					val = Integer.parseInt(value);

					// Zero means the threshold is switched off, so the slider keeps its previous
					// position.
					if (val == 0)
						enabled = false;
					else {
						sliders.get(i).setValue(val);
						enabled = true;
					}
				} catch (NumberFormatException e) {
					enabled = false;
				}
				sliders.get(i).setEnabled(enabled);
				valTextFields.get(i).setEnabled(enabled);
				checkBoxes.get(i).setSelected(enabled);
			}
			refreshLabels();
		}

		/**
		 * Must run before refresh, which reads the lists stored here.
		 */
		public void init(List<JSlider> sliders, List<JTextField> textFields, List<JCheckBox> checkBoxes,
				List<?> severities, JButton resetButton) {
			this.sliders = sliders;
			this.valTextFields = textFields;
			this.checkBoxes = checkBoxes;
			this.severities = severities;
			this.resetButton = resetButton;

			// Reset applies FACTORY_DEFAULTS through the same path as loading values from the
			// system.
			resetButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					refresh(FACTORY_DEFAULTS);
				}
			});

			for (int i = 0; i < sliders.size(); i++) {
				initSlider(sliders.get(i), checkBoxes.get(i), valTextFields.get(i));
			}
		}

		/**
		 * Wires one row: colour, change listeners, a digits-only filter, debounced typing, focus
		 * handling and arrow or page keys.
		 */
		private void initSlider(final JSlider slider, final JCheckBox checkBox, final JTextField textField) {
			// Colour index counts from the end (size - index - 1), matching the reversed value
			// order. Example: with four sliders, slider 0 gets colour index 3.
			slider.putClientProperty("color", new Integer(SystemState.getColorByThresholdIndex(sliders.size()
					- sliders.indexOf(slider) - 1)));

			slider.addChangeListener(this);
			// Toggling a check box enables or disables its slider and field together, then
			// recomputes the reset button.
			checkBox.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					int index = checkBoxes.indexOf(e.getSource());
					boolean checkBoxSelected = checkBoxes.get(index).isSelected();
					sliders.get(index).setEnabled(checkBoxSelected);
					valTextFields.get(index).setEnabled(checkBoxSelected);
					refreshButton();
				}
			});

			checkBox.addKeyListener(keyAdapter);

			((AbstractDocument) textField.getDocument()).setDocumentFilter(new DocumentFilter() {
				@Override
				public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
				throws BadLocationException {
					// Only all-digit text is inserted, so "5a" is dropped as a whole and minus
					// signs never get in; the same rule applies to replace.
					if (string.matches("[0-9]*"))
						super.insertString(fb, offset, string, attr);
				}

				@Override
				public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
				throws BadLocationException {
					if (text.matches("[0-9]*"))
						super.replace(fb, offset, length, text, attrs);
				}

			});
			// Deletions do not restart the timer; focus loss or a later insert applies the
			// remaining text.
			textField.getDocument().addDocumentListener(new DocumentListener() {
				// Empty by design; a deletion alone does not reschedule a slider update.
				public void removeUpdate(DocumentEvent e) {
				}

				public void insertUpdate(DocumentEvent e) {
					timer.setActionCommand(Integer.toString(sliders.indexOf(slider)));
					timer.restart();
				}

				public void changedUpdate(DocumentEvent e) {
					timer.setActionCommand(Integer.toString(sliders.indexOf(slider)));
					timer.restart();
				}
			});

			// Losing focus applies the text at once; gaining focus selects all, so typing replaces
			// the old value.
			textField.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					updateSlider(sliders.indexOf(slider));
				}

				@Override
				public void focusGained(FocusEvent e) {
					textField.selectAll();
					defaultButtonSelectionKeeper.focusGained(e);
				}
			});

			// Up and Down step by 1, Page Up and Page Down by 10, each only when the result stays
			// within the slider's range. Example: a default JSlider (0 to 100) at 95 ignores Page
			// Up, since 105 is out of range.
			textField.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_UP) {
						int newVal = slider.getValue() + 1;
						if (newVal >= slider.getMinimum() && newVal <= slider.getMaximum())
							slider.setValue(newVal);
					} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
						int newVal = slider.getValue() - 1;
						if (newVal >= slider.getMinimum() && newVal <= slider.getMaximum())
							slider.setValue(newVal);
					}

					if (e.getKeyCode() == KeyEvent.VK_PAGE_UP) {
						int newVal = slider.getValue() + 10;
						if (newVal >= slider.getMinimum() && newVal <= slider.getMaximum())
							slider.setValue(newVal);
					} else if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
						int newVal = slider.getValue() - 10;
						if (newVal >= slider.getMinimum() && newVal <= slider.getMaximum())
							slider.setValue(newVal);
					}
				}
			});

		}

		/**
		 * Entry point for the timer, whose action command holds the slider index as text.
		 */
		private void updateSlider(String index) {
			updateSlider(Integer.parseInt(index));
		}

		private void updateSlider(int intIndex) {
			updateSlider(sliders.get(intIndex), valTextFields.get(intIndex));
		}

		/**
		 * Flushes a pending debounced edit so doThresholdsUpdate reads the typed value rather than
		 * the old slider position.
		 */
		public void updateSliderImmediately() {
			if (!timer.isRunning())
				return;
			timer.stop();
			updateSlider(timer.getActionCommand());
		}

		/**
		 * Text above the slider's maximum, or text that is not a number (including empty), is
		 * replaced by the slider's current value; otherwise the slider takes the value, which may
		 * push neighbouring sliders through stateChanged. Example with maximum 100: typing 150
		 * restores the old value.
		 */
		private void updateSlider(JSlider slider, JTextField textField) {
			// Guard against nested updates of the same field; the finally block clears it whatever
			// the outcome.
			if (userUpdatedTextField == textField)
				return;

			userUpdatedTextField = textField;
			try {
				int userVal = Integer.parseInt(textField.getText());
				// Values below the minimum cannot arrive, because the document filter accepts
				// digits only.
				if (userVal > slider.getMaximum()) {
					textField.setText(Integer.toString(slider.getValue()));
				} else
					slider.setValue(userVal);
			} catch (NumberFormatException ex) {
				textField.setText(Integer.toString(slider.getValue()));
			} finally {
				userUpdatedTextField = null;
			}
		}

		/**
		 * Rewrites each field from its slider and recomputes the reset button; skipped until init
		 * has supplied text fields matching the sliders.
		 */
		public void refreshLabels() {
			if (valTextFields == null || valTextFields.size() != sliders.size())
				return;
			boolean sameAsFactoryDefaults = true;
			for (int i = 0; i < sliders.size(); i++) {
				JTextField textField = valTextFields.get(i);
				textField.setText(formatSliderValue(sliders.get(i)));

				// A disabled slider counts as 0, the value that disables a row.
				int value = !sliders.get(i).isEnabled() ? 0 : sliders.get(i).getValue();
				if (value != Integer.parseInt(FACTORY_DEFAULTS.get(i)))
					sameAsFactoryDefaults = false;

			}
			resetButton.setEnabled(!sameAsFactoryDefaults);
		}

		/**
		 * Text is updated even during a cascade, but only the slider that started the change
		 * pushes the others.
		 */
		public void stateChanged(ChangeEvent e) {
			JSlider slider = (JSlider) e.getSource();
			int index = sliders.indexOf(slider);

			if (valTextFields != null && valTextFields.size() > index && (valTextFields.get(index) != userUpdatedTextField)) {
				valTextFields.get(index).setText(formatSliderValue(slider));
			}

			// Sliders moved by changeOtherSlidersValuesIfNeeded stop here, so one move causes at
			// most one pass.
			if (ignoreSliderChangeEvents)
				return;

			int newValue = slider.getValue();

			// The flag brackets the pass so the nested slider events return early.
			ignoreSliderChangeEvents = true;
			changeOtherSlidersValuesIfNeeded(index, newValue);
			ignoreSliderChangeEvents = false;

			refreshButton();
		}

		/**
		 * Reset is enabled as soon as any slider (disabled counted as 0) differs from its factory
		 * value. Example: sliders off, 80, 90, 95, off match the defaults and disable it; moving
		 * any one enables it.
		 */
		private void refreshButton() {
			boolean sameAsFactoryDefaults = true;
			for (int i = 0; i < sliders.size(); i++) {
				int value = !sliders.get(i).isEnabled() ? 0 : sliders.get(i).getValue();
				if (value != Integer.parseInt(FACTORY_DEFAULTS.get(i)))
					sameAsFactoryDefaults = false;

			}
			resetButton.setEnabled(!sameAsFactoryDefaults);
		}

		private String formatSliderValue(JSlider slider) {
			return Integer.toString(slider.getValue());
		}

		/**
		 * Lower-index sliders are capped at the new value and higher-index sliders are raised to
		 * it; delta is 0, so the test is a plain comparison. Example: [10, 40, 60, 80] with index
		 * 2 moved to 30 gives [10, 30, 30, 80].
		 */
		private void changeOtherSlidersValuesIfNeeded(int index, int newValue) {

			for (int i = 0; i < index; i++) {
				int delta = 0;
				if (sliders.get(i).getValue() - delta >= newValue)
					sliders.get(i).setValue(newValue + delta);
			}

			for (int i = index + 1; i < sliders.size(); i++) {
				int delta = 0;
				if (sliders.get(i).getValue() - delta <= newValue)
					sliders.get(i).setValue(newValue + delta);
			}

		}
	}

	/**
	 * Sub-title mode returns every ID; otherwise the version tests run newest first, so a
	 * Version_11_0 system gets the list with IPSEC.
	 */
	protected List<String> getTabsTitles() {
		if (isSubTitleMode())
			return Arrays.asList(tabsIDsAll);

		// Order matters: a newer system presumably supports the older versions too, so the newest
		// test comes first.
		if (system.isSupportingVersion(Version.Version_11_0))
			return Arrays.asList(tabsTitles11);

		if (system.isSupportingVersion(Version.Version_10_1))
			return Arrays.asList(tabsTitles10_1);

		return Arrays.asList(tabsTitles10);
	}

	/**
	 * Validators for the same property stack in call order, which is also the order they are
	 * checked. Example: "soft" is checked for emptiness first, then for being a number.
	 */
	protected void addValidators() {
		addNonEmptyValidator("soft", false); // do not trim for SOFT quota validation
		addNumberValidator("soft");

		addLengthValidator("system_name", MAX_PASS_LENGTH);
		addMachineNameValidator("system_name");
		addEmailValidator(SystemConfigEntry.ConfigNames.EMAIL_SENDER_ADDRESS.toString());
		addNonEmptyValidator(SystemConfigEntry.ConfigNames.EMAIL_SENDER_ADDRESS.toString(), true);
		addEmailValidator(SystemConfigEntry.ConfigNames.EMAIL_REPLY_TO_ADDRESS.toString());
		addNonEmptyValidator(SystemConfigEntry.ConfigNames.EMAIL_REPLY_TO_ADDRESS.toString(), true);
		addAddressValidator(SystemConfigEntry.ConfigNames.DNS_PRIMARY.toString());
		addAddressValidator(SystemConfigEntry.ConfigNames.DNS_SECONDARY.toString());
		addAddressValidator(SystemConfigEntry.ConfigNames.NTP_SERVER.toString());

		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_NAME.toString(), 64);
		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_PRIMARY_CONTACT_CALLING_HOURS.toString(), 100);
		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_PRIMARY_CONTACT_MOBILE_PHONE.toString(), 20);
		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_PRIMARY_CONTACT_NAME.toString(), 64);
		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_PRIMARY_CONTACT_OFFICE_PHONE.toString(), 20);
		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_SECONDARY_CONTACT_CALLING_HOURS.toString(), 100);
		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_SECONDARY_CONTACT_MOBILE_PHONE.toString(), 20);
		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_SECONDARY_CONTACT_NAME.toString(), 64);
		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_SECONDARY_CONTACT_OFFICE_PHONE.toString(), 20);

		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_CUSTOMER_CONTACT_CALLING_HOURS.toString(),
				100);
		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_CUSTOMER_CONTACT_MOBILE_PHONE.toString(),
				20);
		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_CUSTOMER_CONTACT_NAME.toString(), 64);
		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_CUSTOMER_CONTACT_OFFICE_PHONE.toString(),
				20);

		addEmailValidator(SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_PRIMARY_CONTACT_EMAIL.toString());
		addEmailValidator(SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_SECONDARY_CONTACT_EMAIL.toString());
		addEmailValidator(SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_CUSTOMER_CONTACT_EMAIL.toString());

		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.SITE_NAME.toString(), 64);
		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.SITE_STREET_ADDRESS.toString(), 256);
		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.SITE_BUILDING_LOCATION.toString(), 256);
		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.SITE_CITY.toString(), 64);
		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.SITE_STATE.toString(), 64);
		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.SITE_POSTAL_CODE.toString(), 16);
		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.SITE_COUNTRY.toString(), 100);

		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.MAIN_IBM_CONTACT_NAME.toString(), 64);
		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.MAIN_IBM_CONTACT_OFFICE_PHONE.toString(), 20);
		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.MAIN_IBM_CONTACT_MOBILE_PHONE.toString(), 20);
		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.MAIN_IBM_CONTACT_CALLING_HOURS.toString(), 100);
		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.MAIN_IBM_CONTACT_EMAIL.toString(), 75);
		addEmailValidator(SystemVpdConfigEntry.VpdConfigNames.MAIN_IBM_CONTACT_EMAIL.toString());

		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_MODEM_PHONE_NUMBER.toString(), 20);

		addAddressValidator(SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_VPN_IP_1.toString());
		addAddressValidator(SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_VPN_IP_2.toString());
		addAddressValidator(SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_PRIMARY_IBM_IP.toString());
		addAddressValidator(SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_SECONDARY_IBM_IP.toString());

		addLengthValidator(SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_SPECIAL_INSTRUCTIONS.toString(), 500);

		addAddressValidator(LdapConfigEntry.LdapConfigNames.CURRENT_SERVER.toString());
		addNumberValidator(LdapConfigEntry.LdapConfigNames.SESSION_CACHE_PERIOD.toString());
		addNumberValidator(LdapConfigEntry.LdapConfigNames.BIND_TIME_LIMIT.toString());

		addNumberValidator(LdapConfigEntry.LdapConfigNames.FIRST_EXPIRATION_EVENT.toString());
		addNumberValidator(LdapConfigEntry.LdapConfigNames.SECOND_EXPIRATION_EVENT.toString());
		addNumberValidator(LdapConfigEntry.LdapConfigNames.THIRD_EXPIRATION_EVENT.toString());

		// The retype validator receives "password,retype", joined in checkValidityOfInput.
		addPasswordValidator("retype_password");
	}

	/**
	 * No existing validator and one new one: stored as is; no existing and several: wrapped
	 * together; an existing compound: extended; an existing single validator: wrapped with the new
	 * ones after it. Example: system_name gets LengthValidator, then MachineNameValidator, ending
	 * in a CompoundValidator that checks them in that order.
	 */
	public void addValidators(String property, Validator... validators) {
		if (validators.length == 0)
			return;

		Validator currentValidator = getValidator(property);

		// A single validator is stored unwrapped so the common case adds no layer.
		if (currentValidator == null && validators.length == 1) {
			setValidator(property, validators[0]);
			return;
		} else if (currentValidator == null) {
			setValidator(property, new CompoundValidator(validators));
			return;
		} else if (currentValidator instanceof CompoundValidator) {
			((CompoundValidator) currentValidator).addValidators(validators);
			return;
		} else {
			// The existing validator goes first so it still runs before the new ones.
			CompoundValidator validator = new CompoundValidator(currentValidator);
			validator.addValidators(validators);
			setValidator(property, validator);
		}
	}

	protected void addPasswordValidator(String property) {
		addValidators(property, createPasswordValidator(property));
	}

	protected void addNumberValidator(String property) {
		addValidators(property, createNumberValidator(property));
	}

	protected void addAddressValidator(String property) {
		addValidators(property, createAddressValidator(property));
	}

	protected void addEmailValidator(String property) {
		addValidators(property, createEmailValidator(property));
	}

	protected void addLengthValidator(String property, int maxLength) {
		addValidators(property, createLengthValidator(property, maxLength));
	}

	protected void addNonEmptyValidator(String property, boolean trimBeforeCheck) {
		addValidators(property, createNonEmptyValidator(property, trimBeforeCheck));
	}

	protected void addMachineNameValidator(String property) {
		addValidators(property, createMachineNameValidator(property));
	}

	/**
	 * Factory methods are protected so a subclass can swap a validator type; messages use the
	 * property's display title and short title.
	 */
	protected Validator createMachineNameValidator(String property) {
		return new MachineNameValidator(getTitle(property));
	}

	protected Validator createPasswordValidator(String property) {
		return new PasswordValidator();
	}

	protected Validator createNumberValidator(String property) {
		return new NumberValidator(getTitle(property), getShortTitle(property));
	}

	protected Validator createAddressValidator(String property) {
		return new AddressValidator(getTitle(property), getShortTitle(property), true);
	}

	protected Validator createEmailValidator(String property) {
		return new EmailValidator();
	}

	protected Validator createLengthValidator(String property, int maxLength) {
		return new LengthValidator(getTitle(property), getShortTitle(property), maxLength);
	}

	protected Validator createNonEmptyValidator(String property, boolean trimBeforeCheck) {
		return new NonEmptyValidator(getTitle(property), trimBeforeCheck);
	}

	protected void setValidator(String property, Validator validator) {
		validators.put(property, validator);
	}

	protected Validator getValidator(String property) {
		return validators.get(property);
	}

	/**
	 * LDAP title keys get an "ldap." prefix; other tabs have no prefix.
	 */
	protected String getContextString(String title) {
		if (title.equalsIgnoreCase(ID_LDAP))
			return title.toLowerCase() + ".";

		return null;
	}

	/**
	 * Special instructions use a wrapping text area in a scroll pane, which addFieldToPanel
	 * detects and gives the taller text-area height; the three system IP fields get the
	 * active-manager colouring.
	 */
	protected void addFieldUIs() {
		addFieldUI(new FieldUI(SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_SPECIAL_INSTRUCTIONS.toString()) {
			protected JComponent createConfigurableComponent() {
				JScrollPane scrollPane = new JScrollPane(createJTextAreaConfigurableComponent(getProperty()));
				scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				return scrollPane;
			}

			public void refresh(FieldModel fm) {
				JScrollPane scrollPane = (JScrollPane) getConfigurableComponent();
				refreshTextArea(getProperty(), (JTextArea) scrollPane.getViewport().getView(), getFieldModel(getProperty()));
			}
		});

		addSystemIpFieldUI("system_ip_1");
		addSystemIpFieldUI("system_ip_2");
		addSystemIpFieldUI("system_ip_3");

	}

	/**
	 * The manager number is the last character of the property name, so "system_ip_2" means
	 * manager 2; that field is drawn in the active colour when manager 2 is active.
	 */
	private void addSystemIpFieldUI(String ipProp) {
		addFieldUI(new FieldUI(ipProp) {
			protected JComponent createConfigurableComponent() {
				return createJTextFieldConfigurableComponent(getProperty());
			}

			public void refresh(FieldModel fm) {
				JTextField tf = (JTextField) getConfigurableComponent();
				String property = getProperty();
				refreshTextField(property, tf, fm);
				// Read on every refresh, so the colour follows the active manager each time the
				// dialog refreshes.
				int activeManager = system.getSysConfig().getActiveManager();
				// Relies on the property name ending in a single digit.
				String lastChar = property.substring(property.length() - 1, property.length());
				int managerID = Integer.parseInt(lastChar);
				tf.setForeground(activeManager == managerID ? XIVImages.activeFieldFG : Color.black);
				tf.setCaretPosition(0);
				String tooltip = null;
				String text = tf.getText();
				int textWidth = tf.getFontMetrics(tf.getFont()).stringWidth(text);
				Insets insets = tf.getInsets();
				// The tooltip shows the full text only when it is wider than the field's inner
				// width.
				if (textWidth > tf.getWidth() - insets.left - insets.right)
					tooltip = tf.getText();
				tf.setToolTipText(tooltip);
			}
		});
	}

	/**
	 * Registers models for fields that need special values or behaviour; any property without a
	 * model uses the generic path through configuredValues and the system lookup.
	 */
	protected void addFieldModels() {
		addFieldModel(FieldModelFactorySystem.createSystemFieldModelByPropertyTag("timezone", system));
		addFieldModel(FieldModelFactorySystem.createSystemFieldModelByPropertyTag(
				SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_PRIMARY_CONTACT_TIME_ZONE.toString(), system));
		addFieldModel(FieldModelFactorySystem.createSystemFieldModelByPropertyTag(
				SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_SECONDARY_CONTACT_TIME_ZONE.toString(), system));
		addFieldModel(FieldModelFactorySystem.createSystemFieldModelByPropertyTag(
				SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_CUSTOMER_CONTACT_TIME_ZONE.toString(), system));
		addFieldModel(FieldModelFactorySystem.createSystemFieldModelByPropertyTag(
				SystemVpdConfigEntry.VpdConfigNames.MAIN_IBM_CONTACT_TIME_ZONE.toString(), system));

		addFieldModel(FieldModelFactorySystem.createSystemFieldModelByPropertyTag("soft", system));
		// The extra arguments are passed through to the factory together with the dialog's
		// configurability.
		addFieldModel(FieldModelFactorySystem.createSystemFieldModelByPropertyTag("consumed", system, !_isConfigurable,
				Version.Version_10_0, false));
		addFieldModel(FieldModelFactorySystem.createSystemFieldModelByPropertyTag("system_version", system));
		addFieldModel(FieldModelFactorySystem.createSystemFieldModelByPropertyTag(SystemConfigEntry.ConfigNames.NTP_SERVER.toString(),
				system));
		addFieldModel(FieldModelFactorySystem.createSystemFieldModelByPropertyTag(SystemConfigEntry.ConfigNames.DNS_SECONDARY.toString(),
				system));
		addFieldModel(FieldModelFactorySystem.createSystemFieldModelByPropertyTag(SystemConfigEntry.ConfigNames.SUPPORT_CENTER_PORT_TYPE.toString(),
				system, false, Version.Version_10_2_0_a, false));
		addFieldModel(FieldModelFactorySystem.createSystemFieldModelByPropertyTag("model_and_type", system));
		addFieldModel(FieldModelFactorySystem.createSystemFieldModelByPropertyTag("id_and_serial", system));

		addFieldModel(FieldModelFactorySystem.createSystemFieldModelByPropertyTag("machine_id", system));

		addFieldModel(FieldModelFactorySystem.createSystemFieldModelByPropertyTag("system_ip_1", system));
		addFieldModel(FieldModelFactorySystem.createSystemFieldModelByPropertyTag("system_ip_2", system));
		addFieldModel(FieldModelFactorySystem.createSystemFieldModelByPropertyTag("system_ip_3", system));

		// Read-only summary of the misc properties collapsed by findSystemMiscTags.
		addFieldModel(new FieldModel(ADDITIONAL_SYSTEM_PROPERTIES_TAG, false) {
			@Override
			public String getRawValue() {
				return additionalSystemPropertiesValue;
			}
		});

		// Support models are always built from the Version_10_1 tag table; each reports itself
		// active only on supporting systems, so older systems show none of these fields.
		addSupportFieldModels(SUPPORT_TAGS_P10_1);

		addLdapFieldModels(tabTitleToProperties.get(ID_LDAP));
	}

	/**
	 * SNMP and time-zone tags are skipped: time zones already have factory models, and
	 * addFieldModel would replace them.
	 */
	protected void addSupportFieldModels(String[][] supportProps) {
		for (String[] propertySet : supportProps) {
			for (final String property : propertySet) {

				// Matches any tag containing "snmp".
				if (property.indexOf("snmp") != -1)
					continue;
				if (isTimeZoneField(property))
					continue;

				// Raw value comes from the system's VPD properties.
				addFieldModel(new FieldModel(property) {
					@Override
					public String getRawValue() {
						return system.getVpdSystemProperty(getProperty());
					}

					@Override
					public Boolean isActive() {
						return system.isSupportingVersion(Version.Version_10_1);
					}

					@Override
					public boolean isConfigurable() {
						// A value of "N/A" makes the field read-only.
						return !"N/A".equals(getActualValue());
					}

				});
			}
		}
	}

	/**
	 * Matches the system time zone and the four contact time-zone tags that got factory models in
	 * addFieldModels.
	 */
	private boolean isTimeZoneField(final String property) {
		return "timezone".equals(property)
				|| SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_PRIMARY_CONTACT_TIME_ZONE.toString().equals(property)
				|| SystemVpdConfigEntry.VpdConfigNames.CUSTOMER_SECONDARY_CONTACT_TIME_ZONE.toString().equals(property)
				|| SystemVpdConfigEntry.VpdConfigNames.REMOTE_SUPPORT_CUSTOMER_CONTACT_TIME_ZONE.toString().equals(property)
				|| SystemVpdConfigEntry.VpdConfigNames.MAIN_IBM_CONTACT_TIME_ZONE.toString().equals(property);
	}

	/**
	 * Each tag gets a BasicFieldModel that is mandatory when its row index is above 0 and it is
	 * not a password. Example with LDAP_TAGS: "mode" in row 0 is optional; USER_ID_ATTRIB in row 1
	 * is mandatory. The specific models added after the loop replace the basic ones for their
	 * tags, so they must come after it.
	 */
	private void addLdapFieldModels(String[][] ldap_tags) {
		int tab = 0;
		for (String[] propertySet : ldap_tags) {

			final int currentTab = tab++;
			for (String tag : propertySet) {
				// The password field is never mandatory here and only accepts values of at most
				// MAX_PASS_LENGTH characters that pass the basic check.
				if (tag.equals("xiv_password")) {
					addFieldModel(new BasicFieldModel(
							tag,
							false) {
						public boolean include(String value) {
							return super.include(value) && value.length() <= MAX_PASS_LENGTH;
						}
					});
				} else
					addFieldModel(new BasicFieldModel(tag, currentTab > 0 && !isPasswordProperty(tag)
							));
			}
		}

		// Current server is shown but not editable.
		addFieldModel(new FieldModel(LdapConfigEntry.LdapConfigNames.CURRENT_SERVER.toString()) {

			@Override
			public String getRawValue() {
				return system.getLdapProperty(getProperty());
			}

			@Override
			public boolean isConfigurable() {
				return false;
			}

		});

		addFieldModel(new FieldModel(LdapConfigEntry.LdapConfigNames.VERSION.toString()) {
			String[] legalValues = new String[] { "3", "2" };

			@Override
			public String[] getLegalValues() {
				return legalValues;
			}

			@Override
			public String getRawValue() {
				return system.getLdapProperty(getProperty());
			}
		});

		addFieldModel(new FieldModel(LdapConfigEntry.LdapConfigNames.SERVER_TYPE.toString()) {
			String[] legalValues = new String[] { "Microsoft Active Directory", "Sun Directory" };

			@Override
			public String getRawValue() {
				return system.getLdapProperty(getProperty());
			}

			@Override
			public String[] getLegalValues() {
				return legalValues;
			}
		});

		// Shown as "Yes"/"No" and sent in lower case. Example: server "yes" or "YES" displays
		// "Yes"; choosing "No" sends "no".
		addFieldModel(new FieldModel(LdapConfigEntry.LdapConfigNames.USE_SSL.toString()) {
			String[] legalValues = new String[] { "Yes", "No" };

			@Override
			public String getRawValue() {
				return system.getLdapProperty(getProperty());
			}

			@Override
			public String[] getLegalValues() {
				return legalValues;
			}

			// Display to server: lower-case the chosen text.
			@Override
			public String convertDisplayValueToServerValue(String displayVal) {
				return displayVal.toLowerCase();
			}

			// Server to display: upper-case the first letter and lower-case the rest.
			@Override
			public String convertServerValueToDisplayValue(String serverVal) {
				return serverVal.substring(0, 1).toUpperCase()
						+ serverVal.substring(1, serverVal.length()).toLowerCase();
			}
		});

		// Mode is read from isLdapModeActive as "Active"/"Inactive" and shown as "Yes"/"No";
		// doLdapUpdate handles it apart from the other tags.
		addFieldModel(new FieldModel("mode") {
			String[] legalValues = new String[] { "Yes", "No" };

			@Override
			public String getRawValue() {
				boolean ldapModeActive = system.isLdapModeActive();
				return ldapModeActive ? "Active" : "Inactive";
			}

			@Override
			public String[] getLegalValues() {
				return legalValues;
			}

			// On Version_10_2_2 systems, switching the mode from No to Yes makes the password and
			// retype fields mandatory and marks their labels; it depends on those models and
			// labels already existing.
			@Override
			public void setConfiguredValue(String configuredValue) {
				super.setConfiguredValue(configuredValue);
				if (system.isSupportingVersion(Version.Version_10_2_2)) {
					// Mandatory only when moving from inactive to active, not when the mode was
					// already active.
					boolean passwordIsMandatory = getActualValue().equalsIgnoreCase("No") && getValue().equalsIgnoreCase("Yes");
					((BasicFieldModel) fieldModels.get("xiv_password")).setMandatory(passwordIsMandatory);
					((BasicFieldModel) fieldModels.get("retype_password")).setMandatory(passwordIsMandatory);
					passwordLabel.setMustField(passwordIsMandatory);
					confirmPasswordLabel.setMustField(passwordIsMandatory);
				}
			}

			@Override
			public String convertDisplayValueToServerValue(String displayVal) {
				return "Yes".equals(displayVal) ? "Active" : "Inactive";
			}

			@Override
			public String convertServerValueToDisplayValue(String serverVal) {
				return "Active".equals(serverVal) ? "Yes" : "No";
			}

		});
	}

	/**
	 * Registers the properties before building rows so refreshUI and validation cover them;
	 * expandable sections get 10 pixels left and 15 right.
	 */
	private JPanel createPropertiesPanel(String[] properties, boolean useInsetsForExpandPanel) {
		addProperties(properties);

		JPanel jPanel = preparePanelForFields();

		// A null row gets a single label instead of fields.
		if (properties == null) {
			jPanel.add(new JLabel("No Properties defined for this tab"));
			return jPanel;
		}

		// Insets shrink the label and field widths in addFieldToPanel, so each row keeps the same
		// overall width.
		int leftInset = useInsetsForExpandPanel ? 10 : 0; // left
		int rightInset = useInsetsForExpandPanel ? 15 : 0;
		addFieldsToPanel(properties, leftInset, rightInset, jPanel);

		return wrapWithInsets(jPanel, fieldsInsets);
	}

	/**
	 * Vertical box that stacks field rows; transparent so the dialog background shows through.
	 */
	private JPanel preparePanelForFields() {
		JPanel jPanel = debugMode ? new DebugPanel(Color.white) : new JPanel();
		jPanel.setOpaque(false);
		jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
		jPanel.setOpaque(false);
		return jPanel;
	}

	/**
	 * Only active properties are laid out; a strut separates rows but none follows the last one.
	 */
	private void addFieldsToPanel(String[] properties, int leftInset, int rightInset, JPanel jPanel) {
		String activeProps[] = getActiveProperties(properties);
		for (int i = 0; i < activeProps.length; i++) {

			if (isActive(activeProps[i])) {
				addFieldToPanel(activeProps[i], jPanel, leftInset, rightInset);
				if (i < activeProps.length - 1)
					jPanel.add(Box.createVerticalStrut(8));
			}
		}
	}

	private String[] getActiveProperties(String[] properties) {
		ArrayList<String> activeProps = new ArrayList<String>();
		for (String prop : properties) {
			if (isActive(prop))
				activeProps.add(prop);
		}
		return activeProps.toArray(new String[0]);
	}

	/**
	 * A property without a model counts as active.
	 */
	protected boolean isActive(String property) {
		FieldModel fieldModel = getFieldModel(property);
		if (fieldModel != null)
			if (!fieldModel.isActive())
				return false;
		return true;
	}

	/**
	 * Appends in order; there is no check for duplicates.
	 */
	protected void addProperties(String[] properties) {
		for (String property : properties)
			allProperties.add(property);
	}

	/**
	 * Fixed sizes for labels and fields; a text area is five field heights plus one, 21 * 5 + 1 =
	 * 106 pixels.
	 */
	Dimension labelSize = new Dimension(DIALOG_TITLE_WIDTH, 21);
	Dimension fieldSize = new Dimension(214, 21);

	/**
	 * Final because labelSizeForTextArea is derived from it.
	 */
	final Dimension textAreaSize = new Dimension((int) fieldSize.getWidth(), (int) fieldSize.getHeight() * 5 + 1);
	Dimension labelSizeForTextArea = new Dimension(DIALOG_TITLE_WIDTH, (int) textAreaSize.getHeight());

	/**
	 * Filled in initialize and keyed by tab ID; most lookups read tab contents from these two maps
	 * rather than from the static arrays.
	 */
	private Map<String, String[][]> tabTitleToProperties = new HashMap<String, String[][]>();
	private Map<String, List<String>> tabTitleToSubTitles = new HashMap<String, List<String>>();

	/**
	 * Builds one row: optional left spacer, label, editing component, optional right spacer. The
	 * label loses leftInset and the field loses rightInset, so the row width stays the same.
	 * Example: with insets 10 and 15 the label is 240 wide and the field 199.
	 */
	private void addFieldToPanel(String property, JPanel panel, int leftInset, int rightInset) {
		JLabel label = createLabel(property);
		JComponent newConfigurableComponent = createConfigurableComponent(property);
		setConfigurableComponent(property, newConfigurableComponent);

		JPanel fieldPanel = debugMode ? new DebugPanel(Color.orange) : new JPanel();
		fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.X_AXIS));
		fieldPanel.setOpaque(false);
		if (leftInset > 0)
			fieldPanel.add(Box.createRigidArea(new Dimension(leftInset, (int) labelSize.getHeight())));

		boolean textAreaCase = newConfigurableComponent instanceof JScrollPane; // text areas need a fix preffered size ***
		int fieldHeight = textAreaCase ? (int) textAreaSize.getHeight() : (int) fieldSize.getHeight();

		if (label != null) {
			if (textAreaCase) {
				JPanel labelWrap = wrapAndAlign(label, BorderLayout.NORTH);
				fieldPanel.add(labelWrap);
				XIVLayout.setComponentSize(labelWrap, labelSizeForTextArea);
			} else {
				fieldPanel.add(label);
				// Label width minus the left spacer keeps the field column aligned across rows.
				XIVLayout.setComponentSize(label, new Dimension((int) labelSize.getWidth() - leftInset, (int) labelSize
						.getHeight()));
			}
		}

		fieldPanel.add(newConfigurableComponent);
		// Text areas get the taller height, plain fields the standard 21 pixels.
		XIVLayout.setComponentSize(newConfigurableComponent, new Dimension((int) fieldSize.getWidth() - rightInset,
				fieldHeight));

		if (rightInset > 0)
			fieldPanel.add(Box.createRigidArea(new Dimension(rightInset, label.getHeight())));

		panel.add(fieldPanel);
	}

	protected JPanel wrapAndAlign(JComponent comp, String borderLayoutAlignement) {
		JPanel p = new JPanel(new BorderLayout());
		p.setOpaque(false);
		p.add(comp, borderLayoutAlignement);
		return p;
	}

	/**
	 * Pads with an empty border around a transparent BorderLayout panel.
	 */
	@Override
	protected JPanel wrapWithInsets(JComponent comp, Insets insets) {
		JPanel wrap = new JPanel(new BorderLayout());
		wrap.setOpaque(false);
		wrap.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
		wrap.add(comp);
		return wrap;
	}

	/**
	 * A non-null result makes createConfigurableComponent build a combo box.
	 */
	protected String[] getLegalValues(String property) {
		FieldModel fieldModel = getFieldModel(property);
		String[] legalValues = null;

		if (fieldModel != null)
			legalValues = fieldModel.getLegalValues();

		return legalValues;

	}

	/**
	 * The source of a FieldUI event is the property string, so its string form is the property
	 * name.
	 */
	public void stateChanged(ChangeEvent e) {
		Object sourceElement = e.getSource();
		String property = sourceElement.toString();
		updateFieldModelWithConfiguredValue(property);
	}

	/**
	 * Ignored while refreshUI is running. The value goes to the field model if there is one,
	 * otherwise to configuredValues; then every other field is refreshed so dependent fields
	 * update, while the edited one is skipped to keep its text and caret as typed.
	 */
	protected void updateFieldModelWithConfiguredValue(String property) {
		if (ignoreUpdateEvents)
			return;

		JComponent configurableComponent = getConfigurableComponent(property);
		String newConfiguredVal = extractConfiguredValueFromUI(property, configurableComponent);
		FieldModel fieldModel = getFieldModel(property);
		if (fieldModel != null)
			fieldModel.setConfiguredValue(newConfiguredVal);
		else
			configuredValues.put(property, newConfiguredVal);

		// Skips the edited property so its own component is not rewritten while the user types.
		refreshUI(property);
	}

	/**
	 * Properties with a FieldUI component refresh themselves; the rest are enabled according to
	 * configurability and then filled by component type.
	 */
	protected void refreshUI(String propertyToSkip) {
		ignoreUpdateEvents = true;
		List<String> properties = getAllProperties();

		for (String property : properties) {
			// Inactive properties were never laid out, so there is nothing to refresh.
			if (property.equals(propertyToSkip) || !isActive(property))
				continue;

			FieldModel fieldModel = getFieldModel(property);
			FieldUI fieldUI = getFieldUI(property);
			JComponent configurableComponent = null;
			if (fieldUI != null)
				configurableComponent = fieldUI.getConfigurableComponent();
			try {
				// A FieldUI with a component handles its own refresh, which bypasses the generic
				// switch below.
				if (configurableComponent != null) {
					fieldUI.refresh(fieldModel);
					continue;
				}

				configurableComponent = getConfigurableComponent(property);
				if (configurableComponent != null)
					configurableComponent.setEnabled(isConfigurable(property, fieldModel));
				else
					log.error("config comp of property " + property + " is null***********");
				if (configurableComponent instanceof JLabel)
					refreshLabel(property, (JLabel) configurableComponent, fieldModel);
				else if (configurableComponent instanceof JTextField)
					refreshTextField(property, (JTextField) configurableComponent, fieldModel);
				else if (configurableComponent instanceof JComboBox)
					refreshCombo(property, (JComboBox) configurableComponent, fieldModel);
				else if (configurableComponent instanceof JCheckBox)
					refreshCheckBox(property, (JCheckBox) configurableComponent, fieldModel);
				else if (configurableComponent instanceof JScrollPane
						&& ((JScrollPane) configurableComponent).getViewport().getView() instanceof JTextArea) {
					refreshTextArea(property, (JTextArea) ((JScrollPane) configurableComponent).getViewport().getView(),
							fieldModel);
				}
			} catch (Exception e) {
				// An error in one field is logged and the loop goes on, so the other fields still
				// refresh.
				log.error(e.getMessage(), e);
			}
		}
		// Cleared only after the loop, so none of the programmatic changes above count as user
		// edits.
		ignoreUpdateEvents = false;
	}

	/**
	 * The dialog-wide flag wins, then misc tags are read-only, then a property without a model is
	 * editable, otherwise the model decides.
	 */
	protected boolean isConfigurable(String property, FieldModel fieldModel) {
		if (!_isConfigurable)
			return false;

		if (miscTags != null && miscTags.contains(property))
			return false;

		if (fieldModel == null)
			return true;

		return fieldModel.isConfigurable();
	}

	protected List<String> getAllProperties() {
		return allProperties;
	}

	/**
	 * Only active fields that are modified or mandatory are checked, so an unchanged optional
	 * field with an old value does not block Update.
	 */
	protected List<String> getPropertiesForValidityCheck() {
		List<String> allProperties = getAllProperties();
		List<String> activeProps = new ArrayList<String>();
		for (String prop : allProperties) {
			if (isActive(prop) && (isModified(prop) || isMandatory(prop)))
				activeProps.add(prop);
		}
		return activeProps;
	}

	protected void refreshLabel(String property, JLabel configComp, FieldModel fieldModel) {
		String value = getValue(property, fieldModel);
		configComp.setText(value);
	}

	/**
	 * The document listener is removed around setText so filling the field is not recorded as an
	 * edit.
	 */
	protected void refreshTextField(String property, JTextField configComp, FieldModel fieldModel) {
		String value = null;
		value = getValue(property, fieldModel);

		// Removal and re-adding must pair; docListener is the same instance added at creation.
		configComp.getDocument().removeDocumentListener(docListener);
		configComp.setText(value);
		configComp.getDocument().addDocumentListener(docListener);
		boolean configurable = isConfigurable(property, fieldModel);
		configComp.setBackground(configurable ? Color.white : XIVImages.disabledFieldBG);
		configComp.setForeground(configurable ? Color.black : XIVImages.disabledFieldFG);
		// Read-only state is shown by editable=false and the disabled colours; the field itself
		// stays enabled.
		configComp.setEnabled(true);
		configComp.setEditable(configurable);
		configComp.setCaretPosition(0);
	}

	/**
	 * Same steps as refreshTextField, for text areas; the caret is left where it is.
	 */
	protected void refreshTextArea(String property, JTextArea configComp, FieldModel fieldModel) {
		String value = null;
		value = getValue(property, fieldModel);

		configComp.getDocument().removeDocumentListener(docListener);
		configComp.setText(value);
		configComp.getDocument().addDocumentListener(docListener);
		boolean configurable = isConfigurable(property, fieldModel);
		configComp.setBackground(configurable ? Color.white : XIVImages.disabledFieldBG);
		configComp.setForeground(configurable ? Color.black : XIVImages.disabledFieldFG);
		configComp.setEnabled(true);
		configComp.setEditable(configurable);
	}

	public String getValue(String property) {
		return getValue(property, getFieldModel(property));
	}

	/**
	 * With a model, the model converts to the server form; without one, the edited or system value
	 * passes through convertDisplayValueToServerValue, which returns it unchanged here.
	 */
	public String getServerValue(String property) {
		FieldModel fieldModel = getFieldModel(property);
		String value;
		if (fieldModel == null) {
			String configuredValue = configuredValues.get(property);
			value = configuredValue == null ? getActualValueFromSystem(property, system) : configuredValue;
			value = convertDisplayValueToServerValue(property, value);
		} else
			value = fieldModel.getServerValue();
		return value;
	}

	protected String convertDisplayValueToServerValue(String property, String value) {
		return value;
	}

	/**
	 * An edited value wins; otherwise the value comes from the system.
	 */
	protected String getValue(String property, FieldModel fieldModel) {
		String value;
		if (fieldModel == null) {
			String configuredValue = configuredValues.get(property);
			value = configuredValue == null ? getActualValueFromSystem(property, system) : configuredValue;
		} else
			value = fieldModel.getValue();
		return value;
	}

	/**
	 * A property without a model is modified only if an edited value exists and differs from the
	 * system value. Example: typing and then restoring the original text counts as unmodified.
	 */
	public boolean isModified(String property) {
		FieldModel fieldModel = getFieldModel(property);
		if (fieldModel != null)
			return fieldModel.isModified();

		String configuredValue = configuredValues.get(property);
		if (configuredValue == null)
			return false;

		String actualValue = getActualValueFromSystem(property, system);
		return !isSame(configuredValue, actualValue);

	}

	/**
	 * Listener is removed while the model is rebuilt and the selection set, so neither counts as a
	 * user edit.
	 */
	protected void refreshCombo(String property, JComboBox configComp, FieldModel fieldModel) {
		configComp.removeItemListener(combolistener);
		String value = getValue(property, fieldModel);
		String[] legalValues = null;

		if (fieldModel != null) {
			legalValues = fieldModel.getLegalValues();

			// Rebuilt from the model's legal values on each refresh.
			configComp.setModel(new DefaultComboBoxModel<String>(legalValues));
		}

		configComp.setSelectedItem(value);

		configComp.addItemListener(combolistener);

	}

	/**
	 * Selected for "enabled" in any case, or exactly "true".
	 */
	protected void refreshCheckBox(String property, JCheckBox configComp, FieldModel fieldModel) {
		String value = getValue(property, fieldModel);
		boolean selected = ENABLED.equalsIgnoreCase(value) || Boolean.TRUE.toString().equals(value);
		configComp.setSelected(selected);
	}

	protected JComponent getConfigurableComponent(String property) {
		return configurableComponents.get(property);
	}

	protected void setConfigurableComponent(String property, JComponent configurableComponent) {
		configurableComponents.put(property, configurableComponent);
	}

	/**
	 * A FieldUI component wins; otherwise a combo when legal values exist, else a text field. The
	 * property is stored as a client property for combolistener.
	 */
	protected JComponent createConfigurableComponent(String property) {
		JComponent comp = null;
		FieldUI fieldUI = getFieldUI(property);
		if (fieldUI != null)
			comp = fieldUI.getConfigurableComponent();
		if (comp == null) {
			String[] legalValues = getLegalValues(property);

			if (legalValues != null)
				comp = createJComboConfigurableComponent(property, legalValues);
			else
				comp = createJTextFieldConfigurableComponent(property);
		}
		// combolistener reads this client property to find the property.
		comp.putClientProperty(PROPERTY_KEY, property);

		return comp;
	}

	/**
	 * A name containing "password" gets a JPasswordField. The document filter asks the property's
	 * model at each edit, so a model set later still applies.
	 */
	protected JComponent createJTextFieldConfigurableComponent(final String property) {
		JTextField jText = null;
		// The test matches both "xiv_password" and "retype_password".
		if (isPasswordProperty(property)) {
			jText = new JPasswordField();
		} else
			jText = new ConfigurableTextField();

		XIVLayout.setComponentSize(jText, XIVLayout.dialogField);
		jText.addKeyListener(keyAdapter);
		jText.addFocusListener(defaultButtonSelectionKeeper);
		jText.setFont(XIVImages.textFieldRegular);
		jText.getDocument().addDocumentListener(docListener);
		jText.getDocument().putProperty(PROPERTY_KEY, property);

		((AbstractDocument) jText.getDocument()).setDocumentFilter(new XIVDocFilter(

				new GenericFilter<String>() {
					// No model means no restriction; otherwise the model's include decides whether
					// the edit is accepted.
					public boolean include(String value) {
						FieldModel fieldModel = getFieldModel(property);
						if (fieldModel == null)
							return true;
						return fieldModel.include(value);
					}
				}));

		return jText;
	}

	protected boolean isPasswordProperty(String property) {
		return property.indexOf("password") != -1;
	}

	/**
	 * Text area that wraps on word boundaries and switches to the disabled font when not editable.
	 */
	protected JTextArea createJTextAreaConfigurableComponent(final String property) {
		JTextArea jText = null;
		jText = new JTextArea() {
			@Override
			protected void paintComponent(Graphics g) {
				if (!isEditable()) {
					ViewUtils.enableAntiAliasing((Graphics2D) g);
					setFont(XIVImages.dialogFontDisabled);
				} else
					setFont(XIVImages.textFieldRegular);
				super.paintComponent(g);
			}
		};
		jText.addKeyListener(keyAdapter);
		jText.addFocusListener(defaultButtonSelectionKeeper);
		jText.setFont(XIVImages.textFieldRegular);
		jText.setLineWrap(true);
		jText.setWrapStyleWord(true);
		jText.getDocument().addDocumentListener(docListener);
		jText.getDocument().putProperty(PROPERTY_KEY, property);

		return jText;
	}

	/**
	 * Combo with Enter and Escape handling while the popup is closed.
	 */
	protected JComponent createJComboConfigurableComponent(String property, String[] legalValues) {
		// Sorts the given array in place, so the array returned by getLegalValues is reordered
		// too. Example: {"Yes", "No"} becomes {"No", "Yes"}.
		Arrays.sort(legalValues);
		final XIVComboBox jCombo = new XIVComboBox(legalValues);
		XIVLayout.setComponentSize(jCombo, XIVLayout.dialogField);
		// While the popup is open, keys go to the list; otherwise Enter and Escape act on the
		// dialog.
		jCombo.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (jCombo.isPopupVisible())
					return;
				handleHotKeys(e.getKeyCode());
			}
		});

		jCombo.addItemListener(combolistener);
		jCombo.addFocusListener(defaultButtonSelectionKeeper);

		return jCombo;
	}

	/**
	 * A non-null value from a FieldUI wins; otherwise the value is read by component type.
	 * JPasswordField is covered by the JTextField branch, check boxes yield "enabled"/"disabled",
	 * and an unknown component gives null.
	 */
	protected String extractConfiguredValueFromUI(String property, JComponent configComp) {
		FieldUI fieldUI = getFieldUI(property);
		// The FieldUI is asked twice, once to test for null and once for the value.
		if (fieldUI != null && fieldUI.extractConfiguredValue(configComp) != null)
			return fieldUI.extractConfiguredValue(configComp);

		if (configComp instanceof JLabel)
			return ((JLabel) configComp).getText();
		else if (configComp instanceof JTextField)
			return ((JTextField) configComp).getText();
		else if (configComp instanceof JComboBox) {
			Object selectedItem = ((JComboBox) configComp).getSelectedItem();
			if (selectedItem == null) {
				return null;
			}
			return selectedItem.toString();
		} else if (configComp instanceof JScrollPane
				&& ((JScrollPane) configComp).getViewport().getView() instanceof JTextArea)
			return ((JTextArea) ((JScrollPane) configComp).getViewport().getView()).getText();
		else if (configComp instanceof JCheckBox)
			return ((JCheckBox) configComp).isSelected() ? ENABLED : "disabled";
		else
			return null;

	}

	public FieldUI getFieldUI(String property) {
		return fieldUIs.get(property);
	}

	public FieldModel getFieldModel(String property) {
		return fieldModels.get(property);
	}

	public void addFieldUI(FieldUI fieldUI) {
		fieldUIs.put(fieldUI.getProperty(), fieldUI);
	}

	public void addFieldModel(FieldModel fieldModel) {
		fieldModels.put(fieldModel.getProperty(), fieldModel);
	}

	public void setFieldModel(String property, FieldModel fieldModel) {
		fieldModels.put(property, fieldModel);
	}

	protected String getActualValueFromSystem(String property, SystemState system) {
		return system.getSystemProperty(property);
	}

	/**
	 * Looks up "short." plus the context key; without one, the full title is used.
	 */
	protected String getShortTitle(String property) {
		String key = getTitleKeyWithContext(property);
		String shortTitle = XIVProperties.getInstance().getProperty("short." + key);
		if (shortTitle == null)
			return getTitle(key);

		return shortTitle;
	}

	/**
	 * Display title from XIVProperties by context key; without an entry, the raw property is
	 * turned into words by capitalize.
	 */
	protected String getTitle(String property) {
		String key = getTitleKeyWithContext(property);

		String title = XIVProperties.getInstance().getProperty(key);

		if (title == null) {
			return capitalize(property);
		}
		return title;
	}

	/**
	 * Splits on dots and underscores and capitalises each part. Example: "site.street_address"
	 * becomes "Site Street Address".
	 */
	private String capitalize(String property) {
		String[] splits = property.split("(\\.|_)");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < splits.length; i++) {
			String sub = splits[i];
			sb.append(sub.substring(0, 1).toUpperCase() + sub.substring(1, sub.length()));
			if (i < splits.length - 1)
				sb.append(" ");
		}
		return sb.toString().replace('_', ' ');
	}

	/**
	 * Properties on the LDAP tab, and "mode", use the "ldap." key prefix. Example: "base_dn"
	 * becomes "ldap.base_dn" when the LDAP tab lists it.
	 */
	private String getTitleKeyWithContext(String property) {
		String key = property;

		if (isPropertyInTab(ID_LDAP, property) || property.equals("mode")) {
			key = getContextString(ID_LDAP) + property;
		}
		return key;
	}

	/**
	 * Scans every row of the tab's tag table; an unregistered tab gives false.
	 */
	public boolean isPropertyInTab(String tabTitle, String property) {
		String[][] tabProperties = getPropertiesByTabID(tabTitle);
		if (tabProperties == null)
			return false;

		for (String[] propertySet : tabProperties) {
			for (String currentProp : propertySet) {
				if (currentProp.equals(property))
					return true;
			}
		}
		return false;

	}

	public String[][] getPropertiesByTabID(String tabTitle) {
		return tabTitleToProperties.get(tabTitle);
	}

	/**
	 * The mandatory marker comes from the field model; password labels are kept so the mode model
	 * can update them.
	 */
	private JLabel createLabel(String property) {
		String title = getTitle(property);
		JLabel label = StorageUtil.getLabel(title, XIVLayout.dialogText, isMandatory(property));

		if (property.equals("xiv_password"))
			passwordLabel = (XIVLabel) label;
		else if (property.equals("retype_password"))
			confirmPasswordLabel = (XIVLabel) label;

		return label;
	}

	/**
	 * False when there is no model or the model returns null.
	 */
	protected boolean isMandatory(String property) {
		FieldModel fieldModel = getFieldModel(property);
		Boolean isMandatory = null;
		if (fieldModel != null)
			isMandatory = fieldModel.isMandatory();

		if (isMandatory != null)
			return isMandatory;

		return false;
	}

	/**
	 * Binds Enter on the given panel to handleHotKeys.
	 */
	private void configureHotKeys(JPanel panel) {
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, panel) {

			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt) {
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}

	/**
	 * Built lazily once: Update and Cancel when configurable, otherwise only OK.
	 */
	@Override
	protected ButtonsBar getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new ButtonsBar(_isConfigurable ? 2 : 1);
			if (_isConfigurable) {
				jPanelButtons.addButton(getJButtonUpdate());
				jPanelButtons.addButton(getJButtonCancel());
			} else
				jPanelButtons.addButton(getJButtonOK());
		}
		return jPanelButtons;
	}

	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doClose();
				}
			});
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
			jButtonCancel.addKeyListener(keyAdapter);
		}
		return jButtonCancel;
	}

	/**
	 * Update is the default button; it runs commands only after checkValidity passes.
	 */
	private JButton getJButtonUpdate() {
		if (jButtonUpdate == null) {
			jButtonUpdate = new XIVDialogButton(bfm);
			jButtonUpdate.setText("Update");
			setDefaultButton(jButtonUpdate);
			jButtonUpdate.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Validation stops the update before any command is sent.
					if (checkValidity())
						doUpdate();
				}
			});
			jButtonUpdate.addKeyListener(keyAdapter);
		}
		return jButtonUpdate;
	}

	private JButton getJButtonOK() {
		if (jButtonOK == null) {
			jButtonOK = new XIVDialogButton(bfm);
			jButtonOK.setText("OK");
			setDefaultButton(jButtonOK);
			jButtonOK.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doClose();
				}
			});
			jButtonOK.addKeyListener(keyAdapter);
		}
		return jButtonOK;
	}

	/**
	 * Stops at the first invalid field: shows the message, switches to its tab and marks the
	 * field, returning false.
	 */
	private boolean checkValidity() {

		List<String> activeAndModifiedProperties = getPropertiesForValidityCheck();
		String errorMessage = null;
		for (String property : activeAndModifiedProperties) {
			errorMessage = checkValidityOfInput(property);
			if (errorMessage != null) {
				MessageDialogs.showMessage(errorMessage, getTitle(system), false);
				switchToTabOfProperty(property);
				markInvalidField(getConfigurableComponent(property));
				return false;
			}
		}

		return true;
	}

	/**
	 * Checks the trimmed value in three stages: mandatory value, registered validator, then the
	 * model's own check; the first message found is returned.
	 */
	protected String checkValidityOfInput(String property) {
		String errMsg = null;

		String fieldValue = getValue(property);
		if (fieldValue != null)
			fieldValue = fieldValue.trim();

		errMsg = checkMandatoryValue(property, fieldValue);
		if (errMsg != null)
			return errMsg;

		Validator validator = getValidator(property);
		if (validator != null) {
			// The retype check needs both values, so the password is joined in front with a comma.
			// Example: "abc" and "abc" become "abc,abc".
			if (property.equals("retype_password"))
				fieldValue = getValue("xiv_password") + "," + fieldValue;
			errMsg = validator.checkValidityOfInput(fieldValue);
		}

		if (errMsg != null)
			return errMsg;

		FieldModel fieldModel = getFieldModel(property);
		if (fieldModel != null)
			return fieldModel.checkValidityOfInput(fieldValue);

		return null;
	}

	/**
	 * Mandatory fields fail on null or an empty trimmed value.
	 */
	protected String checkMandatoryValue(String property, String fieldValue) {
		if (isMandatory(property) && (fieldValue == null || fieldValue.length() == 0))
			return XIVProperties.getInstance().getMessageProperty("FIELD_MANDATORY", getTitle(property));
		return null;
	}

	/**
	 * In sub-title mode the row index is the inner tab index; otherwise the tab whose table lists
	 * the property is selected.
	 */
	protected void switchToTabOfProperty(String property) {
		if (isSubTitleMode()) {
			String[][] tabProps = getPropertiesByTabID(preSelectedID);
			for (int i = 0; i < tabProps.length; i++) {
				String[] propertySet = tabProps[i];
				for (String currentProp : propertySet) {
					if (currentProp.equals(property)) {
						int selectedIndex = i;
						// LDAP rows after the first shift by one because the Servers tab at index
						// 1 has no row. Example with LDAP_TAGS: row 2 (the USE_SSL row) selects
						// tab 3, Secure LDAP.
						if (preSelectedID.equals(ID_LDAP) && i > 0)
							selectedIndex++;
						tabPane.setSelectedIndex(selectedIndex);
						return;
					}
				}
			}

		} else {
			// Outside sub-title mode, tab positions follow getTabsTitles.
			List<String> tabsTitles = getTabsTitles();
			for (int i = 0; i < tabsTitles.size(); i++) {
				String title = tabsTitles.get(i);
				String[][] tabProps = getPropertiesByTabID(title);
				for (String[] propertySet : tabProps) {
					for (String currentProp : propertySet) {
						if (currentProp.equals(property)) {
							tabPane.setSelectedIndex(i);
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Runs tab by tab and stops at the first failure, leaving the dialog open; commands from
	 * earlier tabs have already been applied. Closes only when every tab succeeds.
	 */
	private void doUpdate() {
		List<String> tabsTitles = getTabsTitles();
		if (isSubTitleMode()) {
			if (!doUpdateByTitle(preSelectedID))
				return;

		} else
			for (int i = 0; i < tabsTitles.size(); i++) {
				boolean success = doUpdateByTitle(tabsTitles.get(i));
				if (!success)
					return;
			}
		doClose();
	}

	/**
	 * LDAP and thresholds have their own update paths; every other tab goes through
	 * doSystemUpdate.
	 */
	private boolean doUpdateByTitle(String title) {
		String[][] tabProps = getPropertiesByTabID(title);

		boolean success;

		if (title.equals(ID_LDAP)) {
			success = doLdapUpdate(tabProps);
		} else if (title.equals(ID_THRESHOLDS)) {
			success = doThresholdsUpdate();
		} else
			success = doSystemUpdate(tabProps);
		return success;
	}

	/**
	 * Snapshots are updated first and volumes only if that succeeds.
	 */
	private boolean doThresholdsUpdate() {
		boolean success;
		success = doThresholdsUpdate(thresholdGroupSnapshots, system.getSnapshotsThresholds(true));
		if (!success)
			return false;

		success = doThresholdsUpdate(thresholdsGroupVolumes, system.getVolumeThresholds(true));

		system.getSnapshotsThresholds(true);
		system.getVolumeThresholds(true);
		return success;
	}

	/**
	 * Flushes pending typing, reads the new values (a disabled row counts as 0), refuses an
	 * all-zero result, drops unchanged indexes, then passes over the rest repeatedly, sending each
	 * change that canBeUpdated accepts. Example: current [20, 40, 60], new [50, 70, 80]: pass 1
	 * sends index 2, pass 2 index 1, pass 3 index 0.
	 */
	protected boolean doThresholdsUpdate(ThresholdsGroup group, int[] originalValues) {
		// Must come first so a just-typed value reaches its slider.
		group.updateSliderImmediately();
		List<JSlider> sliders = group.sliders;
		List<?> severities = group.severities;
		List<Integer> newValues = createValuesList(sliders);
		List<Integer> currentValues = createReversedList(originalValues);
		List<Integer> indicesToProcess = new ArrayList<Integer>(currentValues.size());

		for (int i = 0; i < originalValues.length; i++)
			indicesToProcess.add(new Integer(i));

		// Refused with a message when every threshold would be zero.
		if (settingAllValuesToZero(currentValues, newValues, sliders)) {
			String param = XIVProperties.getInstance().getMessageProperty("THRESHOLDS_LIST_EMPTY");
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("OPERATION_FAILED", param),
					"Failed", false);
			return false;
		}

		// Only changed indexes stay in the work list.
		removeUnmodifiedValues(indicesToProcess, currentValues, newValues, sliders);

		ArrayList<Integer> processedIndices = new ArrayList<Integer>();
		// Each pass handles the indexes whose change keeps order with their non-zero neighbours;
		// later passes retry the rest once neighbours have moved.
		while (!indicesToProcess.isEmpty()) {
			processedIndices.clear();
			for (Integer index : indicesToProcess) {

				// A disabled row sends 0, written as NONE in the command.
				Integer newVal = sliders.get(index.intValue()).isEnabled() ? newValues.get(index.intValue()) : new Integer(0);

						// Before the only non-zero threshold is cleared,
						// changeHighestSeverityToZero gives another pending index a temporary
						// value, so the current list never becomes all zero.
						if (newVal.intValue() == 0 && getNumberOfNonZeroValues(currentValues) == 1) {
							if (!changeHighestSeverityToZero(index, currentValues, indicesToProcess, processedIndices, severities, group))
								return false;
						}
						// A value that would break the order is left for a later pass.
						if (canBeUpdated(index, currentValues, newVal)) {
							// Command format: event_redefine_threshold severity=<severity>
							// threshold=<value or NONE> code=<event code>.
							String valStr = newVal.intValue() == 0 ? "NONE" : newVal.toString().trim();
							String fullCommand = new StringBuilder().append("event_redefine_threshold severity=")
									.append(severities.get(index.intValue()).toString()).append(" ").append("threshold=").append(
											valStr).append(" ").append("code=").append(group.eventCode).toString();
							log.debug("thresholds executing: " + fullCommand);
							// A failed command ends the update; current values change only after
							// success, so later order checks match what was sent.
							if (!StorageFunctions.runSetCommand(this, "event_redefine_threshold ", fullCommand,
									"OPERATION_FAILED", "Failed", false, false))
								return false;

							// Records the new value so later indexes in the same pass see it.
							currentValues.set(index, newVal);
							processedIndices.add(index);
						}
			}
			// Handled indexes are removed after the pass rather than during it, since the for-each
			// loop is still iterating the list.
			indicesToProcess.removeAll(processedIndices);
		}

		return true;
	}

	/**
	 * Uses the iterator's remove, since the list is changed while it is iterated.
	 */
	protected void removeUnmodifiedValues(List<Integer> indicesToProcess, List<Integer> currentValues,
			List<Integer> newValues, List<JSlider> sliders) {
		for (Iterator<Integer> iterator = indicesToProcess.iterator(); iterator.hasNext();) {
			Integer index = iterator.next();

			Integer newVal = sliders.get(index.intValue()).isEnabled() ? newValues.get(index.intValue()) : new Integer(0);

					boolean modified = newVal.intValue() != currentValues.get(index.intValue()).intValue();
					if (!modified)
						iterator.remove();
		}
	}

	/**
	 * Counts new values of zero (disabled rows count as zero); true only when each one is zero.
	 */
	protected boolean settingAllValuesToZero(List<Integer> currentValues, List<Integer> newValues, List<JSlider> sliders) {
		int numberOfZeroValues = 0;
		for (int index = 0; index < currentValues.size(); index++) {
			Integer newVal = sliders.get(index).isEnabled() ? newValues.get(index) : new Integer(0);
			if (newVal.intValue() == 0)
				numberOfZeroValues++;
		}
		return numberOfZeroValues == currentValues.size();
	}

	/**
	 * Counts non-zero entries; used to spot the case where only one threshold remains.
	 */
	protected int getNumberOfNonZeroValues(List<Integer> currentValues) {
		int count = 0;
		for (Integer integer : currentValues)
			if (integer.intValue() != 0)
				count++;
		return count;
	}

	/**
	 * Sends a temporary value for the lowest other pending index: 100 when it comes after this
	 * index, 1 when before. Example: current [0, 50, 0], new [0, 0, 70]: index 2 gets 100 before
	 * index 1 is cleared, and the pass then sets index 2 to 70.
	 */
	protected boolean changeHighestSeverityToZero(Integer index, List<Integer> currentVals,
			List<Integer> indicesToProcess, ArrayList<Integer> processedIndices, List<?> severities,
			ThresholdsGroup group) {
		List<Integer> indicesToProcessCopy = new ArrayList<Integer>(indicesToProcess);
		indicesToProcessCopy.remove(index);
		// The lowest pending index other than this one is the one given the temporary value.
		Integer firstIndexToChange = Collections.min(indicesToProcessCopy);
		String valStr;
		// 100 keeps a later index above any earlier value; 1 keeps an earlier index below any
		// later one.
		if (firstIndexToChange.intValue() > index.intValue())
			valStr = "100";
		else
			valStr = "1";

		String fullCommand = new StringBuilder().append("event_redefine_threshold severity=") //$NON-NLS-1$
				.append(
						severities.get(firstIndexToChange.intValue()).toString()).append(" ").append("threshold=").append(
								valStr).append(" ").append("code=").append(group.eventCode).toString();//$NON-NLS-1$
		log.debug("thresholds executing: " + fullCommand);
		if (!StorageFunctions.runSetCommand(this, "event_redefine_threshold ", fullCommand, "OPERATION_FAILED",
				"Failed", false, false))
			return false;

		// Current values record 1 for that index, whichever value was sent.
		processedIndices.remove(firstIndexToChange);
		currentVals.set(firstIndexToChange, 1);
		return true;
	}

	/**
	 * Zero is allowed while some value is non-zero; a non-zero value must not exceed the next
	 * non-zero value or fall below the previous one. Example: [10, 0, 50] with index 1 set to 60
	 * fails, since 50 < 60.
	 */
	protected boolean canBeUpdated(Integer index, List<Integer> currentVals, Integer newVal) {
		if (newVal.intValue() == 0) {
			int nonZeroValuesCount = getNumberOfNonZeroValues(currentVals);
			if (nonZeroValuesCount == 0) {
				return false;
			} else
				return true;
		} else {
			int nextVal = getNextNonZeroValue(currentVals, index);
			int previousVal = getPreviousNonZeroValue(currentVals, index);
			if (nextVal != 0 && nextVal < newVal.intValue() || previousVal != 0 && previousVal > newVal.intValue())
				return false;
		}
		return true;
	}

	/**
	 * Returns 0 when no non-zero value follows the index; getPreviousNonZeroValue mirrors it going
	 * backward.
	 */
	private int getNextNonZeroValue(List<Integer> originalVals, Integer index) {
		for (int i = index.intValue() + 1; i < originalVals.size(); i++) {
			Integer val = originalVals.get(i);
			if (val.intValue() != 0)
				return val;
		}
		return 0;
	}

	private int getPreviousNonZeroValue(List<Integer> originalVals, Integer index) {
		for (int i = index.intValue() - 1; i >= 0; i--) {
			Integer val = originalVals.get(i);
			if (val.intValue() != 0)
				return val;
		}
		return 0;
	}

	/**
	 * Raw slider positions whatever the enabled state; callers substitute 0 for disabled rows.
	 */
	private List<Integer> createValuesList(List<JSlider> sliders) {
		ArrayList<Integer> snapshotsThresholds = new ArrayList<Integer>();
		for (JSlider slider : sliders)
			snapshotsThresholds.add(slider.getValue());
		return snapshotsThresholds;
	}

	/**
	 * Each modified property except mode and the retype field is sent as ldap_config_set
	 * property="value", and the cached LDAP value is updated after success. The mode is handled
	 * last, after a confirmation.
	 */
	protected boolean doLdapUpdate(String[][] tabProps) {

		for (String[] propertySet : tabProps) {
			for (String property : propertySet) {
				if ("mode".equals(property))
					continue;
				if ("retype_password".equals(property))
					continue;

				if (isModified(property)) {
					// The server form is trimmed before it is sent.
					String newValue = getServerValue(property).trim();
					String fullCommand = "ldap_config_set " + property + "=\"" + newValue + "\"";
					// Password values are masked in the log only; the command itself carries the
					// real value.
					log.debug("ldap executing: "
							+ (isPasswordProperty(property) ? "ldap_config_set " + property + "=***" : fullCommand));
					if (!StorageFunctions.runSetCommand(this, "ldap_config_set ", fullCommand, "OPERATION_FAILED",
							"Failed", false, false))
						return false;

					// The cache is updated only after a successful command.
					system.setLdapProperty(property, newValue);
				}
			}
		}

		boolean modifiedMode = false;
		// Declining the confirmation skips the mode change but still returns true.
		if (isModified("mode")
				&& MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("LDAP_MODE_MODIFICATION"),
						"LDAP Mode Modification")) {
			String newValue = getServerValue("mode").trim();
			String fullCommand = "ldap_mode_set mode=" + newValue;
			if (!StorageFunctions.runSetCommand(this, "ldap_mode_set ", fullCommand, "OPERATION_FAILED", "Failed", false,
					false))
				return false;

			modifiedMode = true;

		}

		// A successful mode change logs out of the portal.
		if (modifiedMode)
			XIVPortal.getInstance().logout();

		return true;
	}

	/**
	 * Sends each active property by kind: soft capacity, time zone, system name, or the generic
	 * config path. Each handler does nothing for an unmodified property, and the first failure
	 * ends the tab.
	 */
	protected boolean doSystemUpdate(String[][] tabProps) {
		boolean success = false;
		for (String[] propertySet : tabProps) {
			for (String property : propertySet) {
				if (isActive(property)) {
					if (property.equals("soft"))
						success = doSoftCapacityUpdate(property);
					else if (property.equals("timezone"))
						success = doTimezoneUpdate(property);
					else if (property.equals("system_name"))
						success = doSystemNameUpdate(property);
					else
						success = doSystemUpdate(property);
					if (!success)
						return false;
				}
			}
		}

		return true;
	}

	/**
	 * The new name is quoted for the command; after success the cache, the system name listeners
	 * and the path display are updated.
	 */
	private boolean doSystemNameUpdate(String property) {
		if (isModified(property)) {
			String newValue = getValue(property).trim();
			// Sends the edited value, not a converted server value.
			String fullCommand = "config_set name=system_name value=" + StorageUtil.addQuoteToName(newValue);
			log.debug("system name executing: " + fullCommand);
			if (!StorageFunctions.runSetCommand(this, "config_set ", fullCommand, "OPERATION_FAILED", "Failed", false,
					false))
				return false;

			system.setSystemProperty(property, newValue);
			system.systemNameChanged(newValue);
			XIVPortal.refreshPathDisplay();
		}
		return true;
	}

	/**
	 * VPD properties use vpd_config_set, the rest config_set; the value is quoted and cached after
	 * success.
	 */
	private boolean doSystemUpdate(String property) {
		if (isModified(property)) {
			String value = getServerValue(property).trim();
			// A property is VPD when the system lists it among its VPD keys.
			String command = isVpdProperty(property) ? "vpd_config_set " : "config_set ";
			String fullCommand = new StringBuilder().append(command).append("name=").append(property).append(" ").append(
					"value=").append(StorageUtil.addQuoteToName(value)).toString();
			log.debug("system executing: " + fullCommand);
			if (!StorageFunctions.runSetCommand(this, command, fullCommand, "OPERATION_FAILED", "Failed", false, false))
				return false;

			system.setSystemProperty(property, value);
		}
		return true;
	}

	private boolean isVpdProperty(String property) {
		return system.getVpdPropertiesKeys().contains(property);
	}

	/**
	 * Sends soft_size unquoted; the cached property is not updated here.
	 */
	protected boolean doSoftCapacityUpdate(String property) {
		if (isModified(property)) {
			String newValue = getValue(property).trim();
			log.debug("Updating System Soft Capacity to " + newValue);
			String fullCommand = "system_capacity_update soft_size=" + newValue;
			log.debug("Soft Capacity executing: " + newValue);

			if (!StorageFunctions.runSetCommand(this, "system_capacity_update ", fullCommand, "OPERATION_FAILED",
					"Failed", false, false))
				return false;
		}
		return true;
	}

	/**
	 * Sends the time zone quoted; returns the command's outcome.
	 */
	protected boolean doTimezoneUpdate(String property) {
		if (isModified(property)) {
			String newValue = getValue(property).trim();
			log.debug("Updating Time Zone to " + newValue);
			String fullCommand = "timezone_set timezone=" + StorageUtil.addQuoteToName(newValue);
			log.debug("Time Zone executing: " + newValue);
			if (StorageFunctions.runSetCommand(this, "timezone=", fullCommand, "OPERATION_FAILED", "Failed", false,
					false))
				return true;
			else
				return false;
		}
		return true;
	}

	/**
	 * Enter runs Update when the Update button reports itself selected and closes when Cancel
	 * does; Escape closes.
	 */
	private void handleHotKeys(int key) {
		if (key == KeyEvent.VK_ENTER) {
			if (getJButtonUpdate().isSelected()) {
				if (checkValidity())
					doUpdate();
			} else if (getJButtonCancel().isSelected())
				doClose();
		} else if (key == KeyEvent.VK_ESCAPE)
			doClose();
	}

	/**
	 * Null-safe equality: two nulls match, a null against a value does not.
	 */
	public boolean isSame(Object a, Object b) {
		if (a == b)
			return true;

		if (a == null)
			return false;

		return a.equals(b);
	}

	/**
	 * Optional custom component for one property. Its component is created lazily once; a null
	 * from extractConfiguredValue means the generic extraction applies; refresh does nothing
	 * unless overridden; listeners receive a ChangeEvent whose source is the property string.
	 */
	class FieldUI {
		private String propertyTag;
		private List<ChangeListener> configuredValueChangedListeners = new ArrayList<ChangeListener>();
		private JComponent configurableComponent = null;

		public FieldUI(String property) {
			this.propertyTag = property;
		}

		public String getProperty() {
			return propertyTag;
		}

		/**
		 * Null means the dialog reads the component by its type.
		 */
		public String extractConfiguredValue(JComponent configurableComponent) {
			return null;
		}

		public void refresh(FieldModel fieldModel) {
		}

		/**
		 * Created on first request and reused afterwards, so createConfigurableComponent on the
		 * dialog and refreshUI share one instance.
		 */
		public JComponent getConfigurableComponent() {
			if (configurableComponent == null)
				configurableComponent = createConfigurableComponent();
			return configurableComponent;
		}

		protected JComponent createConfigurableComponent() {
			return null;
		}

		public void addStateChangeListener(ChangeListener listener) {
			configuredValueChangedListeners.add(listener);
		}

		/**
		 * The property string is the event source, which ConfigureSystem.stateChanged relies on.
		 */
		protected void fireConfiguredObjectChanged() {
			for (ChangeListener listener : configuredValueChangedListeners)
				listener.stateChanged(new ChangeEvent(getProperty()));
		}

		public String getPropertyTag() {
			return propertyTag;
		}
	}

	/**
	 * Runs validators in the order they were added and returns the first error message.
	 */
	protected class CompoundValidator implements Validator {
		ArrayList<Validator> validators = new ArrayList<Validator>();

		public CompoundValidator(Validator... validators) {
			for (Validator validator : validators)
				this.validators.add(validator);
		}

		public void addValidators(Validator... toAddValidators) {
			for (Validator validator : toAddValidators)
				this.validators.add(validator);
		}

		public String checkValidityOfInput(String input) {
			for (Validator validator : validators) {
				String errMsg = validator.checkValidityOfInput(input);
				if (errMsg != null)
					return errMsg;
			}
			return null;
		}

	}

	/**
	 * A null value always fails; empty fails after an optional trim.
	 */
	protected class NonEmptyValidator implements Validator {
		String fieldName = null;
		boolean trimBeforeCheck = false;

		public NonEmptyValidator(String fieldName, boolean trimBeforeCheck) {
			this.fieldName = fieldName;
			this.trimBeforeCheck = trimBeforeCheck;
		}

		public String checkValidityOfInput(String input) {
			if (input == null)
				return XIVProperties.getInstance().getMessageProperty("FIELD_EMPTY", fieldName, fieldName);

			if (trimBeforeCheck)
				input = input.trim();

			if (input.length() == 0)
				return XIVProperties.getInstance().getMessageProperty("FIELD_EMPTY", fieldName, fieldName);

			return null;
		}

	}

	/**
	 * Uses Integer.parseInt, so empty text, decimals and values beyond the int range fail.
	 * Example: "12.5" fails and "-3" passes.
	 */
	protected class NumberValidator implements Validator {
		String fieldName = null;
		String secondReference = null;

		public NumberValidator(String fieldName) {
			this(fieldName, fieldName);
		}

		public NumberValidator(String fieldName, String secondReference) {
			this.fieldName = fieldName;
			this.secondReference = secondReference;
		}

		public String checkValidityOfInput(String input) {
			try {
				Integer.parseInt(input);
			} catch (NumberFormatException e) {
				return XIVProperties.getInstance().getMessageProperty("FIELD_NOT_NUMBER", fieldName, secondReference);
			}
			return null;
		}
	}

	/**
	 * Empty input passes when allowed; otherwise it must be a valid IP according to
	 * StorageFunctions.
	 */
	protected class AddressValidator implements Validator {
		String fieldName = null;
		String secondReference = null;
		boolean emptyIsLegal = true;

		public AddressValidator(String fieldName) {
			this(fieldName, fieldName, true);
		}

		public AddressValidator(String fieldName, String secondReference, boolean emptyIsLegal) {
			this.fieldName = fieldName;
			this.secondReference = secondReference;
			this.emptyIsLegal = emptyIsLegal;
		}

		public String checkValidityOfInput(String input) {

			if (emptyIsLegal && input.length() == 0)
				return null;

			if (!StorageFunctions.isValidIP(input))
				return XIVProperties.getInstance().getMessageProperty("FIELD_ILLEGAL_ADDRESS", fieldName, input,
						secondReference);
			return null;
		}
	}

	/**
	 * Rejects an empty name and any name, trimmed, that another known system already uses.
	 */
	protected class MachineNameValidator implements Validator {

		private String fieldName;

		public MachineNameValidator(String fieldName) {
			this.fieldName = fieldName;
		}

		public String checkValidityOfInput(String input) {
			if (input == null || input.length() == 0)
				return XIVProperties.getInstance().getMessageProperty("FIELD_EMPTY", fieldName, fieldName);

			// The lookup goes through SystemsManager's list of known systems.
			if (SystemsManager.getInstance().checkSystemNameExist(input.trim()))
				return XIVProperties.getInstance().getMessageProperty("MACHINE_EXIST", input);

			return null;
		}
	}

	/**
	 * Empty input passes by default; otherwise it must be a valid address according to
	 * StorageFunctions.
	 */
	protected class EmailValidator implements Validator {

		boolean emptyIsLegal = true;

		public EmailValidator() {
			this(true);
		}

		public EmailValidator(boolean emptyIsLegal) {
			this.emptyIsLegal = emptyIsLegal;
		}

		public String checkValidityOfInput(String input) {
			if (emptyIsLegal && input.length() == 0)
				return null;

			if (!StorageFunctions.isValidEmail(input))
				return XIVProperties.getInstance().getMessageProperty("USER_EMAIL_INVALID", input);

			return null;
		}
	}

	/**
	 * Counts characters of the already trimmed value against the limit.
	 */
	protected class LengthValidator implements Validator {
		String fieldName = null;
		String secondReference = null;
		int maxLength;

		public LengthValidator(String fieldName, int maxLength) {
			this(fieldName, fieldName, maxLength);
		}

		public LengthValidator(String fieldName, String secondReference, int maxLength) {
			this.fieldName = fieldName;
			this.secondReference = secondReference;
			this.maxLength = maxLength;
		}

		public String checkValidityOfInput(String input) {
			if (input.length() > maxLength)
				return XIVProperties.getInstance().getMessageProperty("FIELD_TOO_LONG", fieldName, secondReference,
						Integer.toString(maxLength));
			return null;
		}
	}

	/**
	 * Expects "password,retype" and fails unless it splits into exactly two equal parts. Example:
	 * "abc,abc" passes; "abc,abd" fails.
	 */
	protected class PasswordValidator implements Validator {
		private static final String CONFIRMATION_FAILED = "CONFIRM_PASSWORD_FAILED";

		public String checkValidityOfInput(String bothPasses) {
			// String.split drops trailing empty strings, so "abc," yields one part and fails.
			String splittedPasses[] = bothPasses.split(",");

			if (splittedPasses == null || splittedPasses.length != 2)
				return XIVProperties.getInstance().getMessageProperty(CONFIRMATION_FAILED);

			String pass = splittedPasses[0];
			String retype = splittedPasses[1];

			if (!pass.equals(retype))
				return XIVProperties.getInstance().getMessageProperty(CONFIRMATION_FAILED);
			return null;
		}
	}

	/**
	 * No component is given first focus, and the base class's all-controls panel is not used.
	 */
	@Override
	protected JComponent getFirstFocusedComponent() {
		return null;
	}

	@Override
	protected JPanel getJPanelAllCC() {
		return null;
	}

	/**
	 * Debug panel that outlines its bounds and draws each non-zero inset as a line with its size.
	 */
	class DebugPanel extends JPanel {

		Color c;

		public DebugPanel(Color color) {
			this.c = color;
		}

		public DebugPanel(LayoutManager layout, Color color) {
			super(layout);
			this.c = color;
		}

		@Override
		protected void paintComponent(Graphics g) {
			g.setColor(c);
			int w = getWidth();
			int h = getHeight();
			Insets insets = getInsets();
			g.drawRect(0, 0, w - 1, h - 1);
			int middleHeight = h / 2;
			int middleWidth = w / 2;
			g.setFont(getFont().deriveFont(9f));
			if (insets.left > 0) {
				g.drawLine(0, middleHeight, insets.left, middleHeight);
				g.drawString(insets.left + "", 0, middleHeight + 9);
			}
			if (insets.right > 0) {
				g.drawLine(w - insets.right, middleHeight, w, middleHeight);
				g.drawString(insets.right + "", w - 10, middleHeight + 9);
			}
			if (insets.top > 0) {
				g.drawLine(middleWidth, 0, middleWidth, insets.top);
				g.drawString(insets.top + "", middleWidth - 9, 9);
			}
			if (insets.bottom > 0) {
				g.drawLine(middleWidth, h - insets.bottom, middleWidth, h);
				g.drawString(insets.bottom + "", middleWidth - 9, h - 1);
			}
		}
	}

	/**
	 * Field model that reads LDAP properties; its mandatory flag can be changed by the mode model,
	 * and "N/A" makes the field read-only.
	 */
	class BasicFieldModel extends FieldModel {
		private boolean isMandatory;

		public BasicFieldModel(String property, boolean isMandatory) {
			super(property);
			this.isMandatory = isMandatory;
		}

		@Override
		public String getRawValue() {
			return system.getLdapProperty(getProperty());
		}

		@Override
		public boolean isConfigurable() {
			return !"N/A".equals(getActualValue());
		}

		@Override
		public Boolean isMandatory() {
			return isMandatory;
		}

		public void setMandatory(boolean isMandatory) {
			this.isMandatory = isMandatory;
		}

		/**
		 * Blank edits are accepted; other text must be valid XML content.
		 */
		@Override
		public boolean include(String value) {
			if (value == null || value.trim().isEmpty())
				return true;

			return StorageFunctions.isValidXMLContent(value);
		}
	}
}
