/*
 * A Swing dialog that takes a cluster name, creates that cluster on the current storage system and
 * then moves the given hosts into it. When every host has the same type, the new cluster gets that
 * type; otherwise the user must accept a default first. One host is added with its own mapping
 * (map=host). For several hosts, volumes that sit on the same LUN for all of them are mapped to
 * the cluster first, and then every host is added in one batch with map=cluster. A clickable label
 * opens a panel that lists, per host, the LUN mapping changes computed by LunUtil for the typed
 * cluster name.
 */
package com.obtaren.dialogs.hosts;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.Mappings;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.LunUtil;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.XIVLabel;
import com.obtaren.host.HostsUtils;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.XIVState;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class CreateClusterAndAddHosts extends XIVDialogFrame implements
		MultipleCommandUserInterface {

	private static final long serialVersionUID = 11L;

	private final static Logger log = Logger
			.getLogger(AddHostToCluster.class);

	private JPanel jPanelAllCC = null;

	private ButtonsBar jPanelButtons = null;

	private JButton jButtonCreate = null;

	private JButton jButtonCancel = null;

	private JLabel jLabelName = null;

	private JTextField jTextName = null;

	private JLabel jLabelMappingChanged = null;

	/**
	 * Whether the details pane is shown; flipped by clicking the toggle label, and forced back to
	 * false by refreshMappingChanges when no changes remain.
	 */
	private boolean isExpanded = false;

	/**
	 * Set by refreshMappingChanges; while false the toggle label paints no arrow or text and
	 * ignores clicks.
	 */
	private boolean changesExist = false;

	private JLabel jLabelMappingDetails = null;

	private JScrollPane jScrollPaneChanges = null;

	/**
	 * Host name to its list of change lines, as painted by the details label; the label paints
	 * only its background while this is null.
	 */
	private HashMap<String, ArrayList<String>> changesAsString = null;

	private Vector<LunUtil.LunChangedObject> changes = null;

	/**
	 * Shared by both buttons so that Escape closes the dialog whichever of them has focus.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				doClose();
			}
		}
	};

	private List<XIVAbstractObject> hosts = null;

	/**
	 * Wraps the single host in a list so the rest of the dialog handles one host and many hosts
	 * through the same hosts field.
	 */
	public CreateClusterAndAddHosts(final Host host) {
		super("Add Host(s) to New Cluster", 2);
		List<XIVAbstractObject> singleHost = new ArrayList<XIVAbstractObject>();
		singleHost.add(host);
		this.hosts = singleHost;
		initialize();
	}
	
	public CreateClusterAndAddHosts(final List<XIVAbstractObject> hosts) {
		super("Add Host(s) to New Cluster", 2);
		this.hosts = hosts;
		initialize();
	}

	/**
	 * The content pane must be built before refreshMappingChanges, which repaints
	 * jLabelMappingChanged and can touch the scroll pane; both are created only inside
	 * getJPanelAllCC.
	 */
	private void initialize() {
		setContentPane(getJPanelAllCC());
		configureHotKeys();
		refreshMappingChanges();
	}

	private void configureHotKeys() {
		// Enter pressed anywhere in the content panel goes through handleHotKeys rather than
		// straight to the button.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()) {
			private static final long serialVersionUID = 11L;

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}

	protected ButtonsBar getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonCreate());
			jPanelButtons.addButton(getJButtonCancel());
		}
		return jPanelButtons;
	}

	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doClose();
				}
			});
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
			jButtonCancel.addKeyListener(keyAdapter);
		}
		return jButtonCancel;
	}

	private JButton getJButtonCreate() {
		if (jButtonCreate == null) {
			jButtonCreate = new XIVDialogButton(bfm);
			jButtonCreate.setText("Create");

			setDefaultButton(jButtonCreate);

			jButtonCreate.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// checkValidity shows its own error and marks the field, so an invalid name
					// just leaves the dialog open.
					if (checkValidity()) {
						doCreate();
					}
				}
			});
			jButtonCreate.addKeyListener(keyAdapter);
		}
		return jButtonCreate;
	}

	protected JPanel getJPanelAllCC() {
		if (jPanelAllCC == null) {
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);

			jLabelName = StorageUtil.getLabel("Cluster Name:",
					XIVLayout.dialogText, true);
			jPanelAllCC.add(jLabelName, null);

			jPanelAllCC.add(getJTextClusterName(), null);

			jPanelAllCC.add(getJLabelMappingChanged());
			jPanelAllCC.add(getJScrollPaneMappingDetails());
		}
		return jPanelAllCC;
	}

	private JLabel getJLabelMappingChanged() {
		if (jLabelMappingChanged == null) {
			jLabelMappingChanged = new XIVLabel() {
				public void paint(Graphics g) {
					super.paint(g);

					// With no changes the label looks empty: no arrow, no caption.
					if (!changesExist) {
						return;
					}

					if (isExpanded) {
						g.drawImage(XIVImages.detailsOpened.getImage(), 1, 10,
								null);
					} else {
						g.drawImage(XIVImages.detailsClosed.getImage(), 4, 8,
								null);
					}

					((Graphics2D) g).setRenderingHints(XIVImages.aAliasT);
					g.setColor(XIVImages.addHostToClusterMapChangeToggleFG);
					g.setFont(XIVImages.tableSmallTitleFont);
					g.drawString(
							"The following volumes will suffer service distruptions:",
							20, 18);
				}
			};
			jLabelMappingChanged.setFocusable(false);
			// Width 444 matches the details scroll pane below it.
			Dimension labelSize = new Dimension(444, 21);
			XIVLayout.setComponentSize(jLabelMappingChanged, labelSize);

			jLabelMappingChanged.setOpaque(false);

			jLabelMappingChanged.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (!changesExist) {
						return;
					}

					isExpanded = !isExpanded;
					// The expanded dialog is 7 rows high, the collapsed one 2 rows; these row
					// counts go to changeDialogHeight.
					int rows = isExpanded ? 7 : 2;
					changeDialogHeight(rows, 10);
					if (isExpanded) {
						// Recomputed on every expand so the list reflects the name currently
						// typed; refreshMappingChanges may collapse again if nothing is left to
						// show.
						refreshMappingChanges();
					}
					jScrollPaneChanges.setVisible(isExpanded);
					if (defaultButton != null) { // may not be initialied yet
						defaultButton.setSelected(true);
						defaultButton.requestFocus();
					}
				}
			});
		}
		return jLabelMappingChanged;
	}

	private void doCreate() {
		String clusterName = getJTextClusterName().getText().trim();

		Host.HostType newClusterType = null;
		// The type is taken from the first host only when all hosts share it. If the user declines
		// the confirmation, no command is run; if they accept, newClusterType stays null and no
		// type change is sent.
		if (areAllHostsOfSameType()) {
			Host firstHost = (Host) hosts.get(0);
			newClusterType = firstHost.getType();
		} else {
			String message = XIVProperties.getInstance().getMessageProperty("CLUSTER_TYPE_DEFAULT");
			if (!MessageDialogs.confirmMessage(message, "Add Host(s) to New Cluster")) return;
		}

		log.debug("Going to create cluster " + clusterName);

		String fullCommand = "cluster_create "
				+ "cluster="
				+ StorageUtil.addQuoteToName(clusterName);

		// Cleared before the create command; after success the host object IDs are added to this
		// same list.
		XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();
		ScriptCommandResultObject result = StorageFunctions
				.runCreateSetCommand(
						this, "cluster_create ", fullCommand, "OPERATION_FAILED",
						 "Failed", false);

		// On failure nothing more happens and the dialog stays open.
		if (result.isSuccessful()){

			if(newClusterType != null ) {
				StorageFunctions.changeObjectType("cluster=", clusterName, newClusterType.toString(), this);
			}

			Vector<String> hostsObjectIds = new Vector<String>();
			for (XIVAbstractObject host : hosts) {
				Host theHost = (Host) host;
				String hostObjectID = theHost.getIndex().toString();
				hostsObjectIds.add(hostObjectID);
			}
			XIVState.getCurrentSystem().getNewObjectsObjectIDs().addAll(hostsObjectIds);
			if(hosts.size()==1) {
				addSingleHostToCluster(clusterName);
			} else {
				// The array is indexed by LUN number, and each non-null entry is a volume unique
				// id. For example, entry 3 holding volume V yields a command with lun=3 and vol
				// set to V's quoted name, so the cluster keeps that LUN for V.
				String[] matchingLuns = LunUtil.getMatchingLuns(this.hosts);
				for (int i = 0; i < matchingLuns.length; i++) {
					if (matchingLuns[i] != null) {
						Volume vol = (Volume) ObjectsManager.getInstance()
								.getObjectByUniqueId(
										ObjectsManager.ObjectType.VOLUME,
										matchingLuns[i]);
						String mapCommand = Constants.OBJECT_MAP_VOLUME[1]
								+ "cluster="
								+ StorageUtil.addQuoteToName(clusterName)
								+ " " + "lun=" + i + " " + "vol="
								+ StorageUtil.addQuoteToName(vol.getName());

						if (!StorageFunctions.runSetCommand(this,
								Constants.OBJECT_MAP_VOLUME[1], mapCommand,
								"OPERATION_FAILED", "Failed", false)) {
							// Any failed map command closes the dialog before any host is added.
							doClose();
							return;
						}

					}

				}
				addManyHostsToCluster(clusterName);
			}
		}
	}


	private void addSingleHostToCluster(String clusterName) {
		log.debug("Going to add host " + ((Host)hosts.get(0)).getName() + " to cluster "
				+ clusterName + " with mapping scheme from host");
		// Unlike the batch path, this command uses map=host with the single host named inline.
		String fullCommand = "cluster_add_host "
				+ "cluster="
				+ StorageUtil.addQuoteToName(clusterName)
				+ " "
				+ "host="
				+ StorageUtil.addQuoteToName(((Host)hosts.get(0)).getName())
				+ " " + "map=" + "host";
		// Closes only on success; on failure the dialog stays open.
		if (StorageFunctions.runSetCommand(this, "cluster_add_host ",
				fullCommand, "OPERATION_FAILED", "Failed", false)) {
			doClose();
		}
	}


	private void addManyHostsToCluster(String clusterName) {

		// Change handling stays frozen until doneMultiCommand runs after the batch finishes.
		XIVState.getCurrentSystem().setFreezeChanges(true);

		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

		for (int i = 0; i < hosts.size(); i++) {
			// One entry per host, each pairing the host name with "host"; runMultipleCommand
			// receives these together with the "host=" key and the shared command text.
			names.add(i, new SingleCommandChangingData(((Host)hosts.get(i)).getName(), "host"));
		}

		String command = "cluster_add_host "
				+ "cluster="
				+ StorageUtil.addQuoteToName(clusterName)
				+ " "
				+ "map="
				+ "cluster";

		MultipleCommandsUtil.runMultipleCommand(command,
				"host" + "=", names, this, "cluster_add_host ",
				"Failed to add to cluster " + clusterName + ",",
				"Adding to cluster " + clusterName, true, this);

	}

	private JTextField getJTextClusterName() {
		if (jTextName == null) {
			jTextName = new JTextField();
			jTextName.addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent e) {
					// Once 63 characters are present, visible characters are consumed, so typing
					// stops at 63, the limit quoted by checkValidity; control keys such as
					// Backspace still pass.
					if (jTextName.getText().length() > 62){
						if (StorageUtil.isKeyCharVisible(e.getKeyChar()))
							e.consume();
					}
				}
			});
			XIVLayout.setComponentSize(jTextName, XIVLayout.dialogField);
			// A separate listener so that Escape also closes the dialog while the name field has
			// focus.
			jTextName.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
						doClose();
					}
				}
			});
			jTextName.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextName;
	}

	/**
	 * This is null until getJPanelAllCC has built the field; the constructors build it first.
	 */
	protected JComponent getFirstFocusedComponent() {
		return jTextName;
	}

	private void handleHotKeys(int key) {
		// Enter acts only while the Create button is selected; a valid name then creates exactly
		// as a click on Create does.
		if (key == KeyEvent.VK_ENTER) {
			if (getJButtonCreate().isSelected()) {
				if (checkValidity()) {
					doCreate();
				} else {
					if (getJButtonCancel().isSelected()) {
						doClose();
					}
				}
			}
		} else if (key == KeyEvent.VK_ESCAPE) {
			doClose();
		}
	}

	/**
	 * Callback from MultipleCommandsUtil once the batch of cluster_add_host commands ends; it
	 * lifts the freeze set in addManyHostsToCluster.
	 */
	public void doneMultiCommand(final String command, final List<ScriptCommandResultObject> results) {
		XIVState.getCurrentSystem().setFreezeChanges(false);
		doClose();
	}

	public void handleMultiCommandError(Exception e) {

	}

	/**
	 * The details label and its scroll pane are created together on first call and reused
	 * afterwards.
	 */
	private JScrollPane getJScrollPaneMappingDetails() {
		if (this.jScrollPaneChanges == null) {
			jLabelMappingDetails = new JLabel() {
				public void paint(Graphics g) {
					super.paint(g);
					g.setColor(XIVImages.addHostToClusterMapChangeBG);
					// The whole label is filled with the background colour first, so drawing is
					// done over a clean area even with no data.
					g.fillRect(0, 0, this.getWidth(), this.getHeight());

					if (changesAsString == null) {
						return;
					}
					// Each host title and each change row moves y down 26 pixels. For host A with
					// two changes, the title is drawn at y 26 and the rows at 52 and 78, so the
					// height set in refreshMappingChanges has to count every line.
					int hostNum = 0;
					int y = 0;
					int spacing = 26;

					((Graphics2D) g).setRenderingHints(XIVImages.aAliasT);
					g.setColor(XIVImages.addHostToClusterMapChangeDetailsFG);

					for (String hostName : changesAsString.keySet()) {
						g.setFont(XIVImages.addHostToClusterMapChangeTitle);
						y += spacing;
						hostNum++;
						g.drawString(hostNum + ". On " + hostName + ":", 10,
								y);

						ArrayList<String> hostChanges = changesAsString
								.get(hostName);

						g
								.setFont(XIVImages.addHostToClusterMapChangeRow);
						for (String change : hostChanges) {

							y += spacing;
							// A 7 by 7 bullet placed just above the text baseline, left of the row
							// text at x 45.
							g.fillOval(30, y - 7, 7, 7);
							g.drawString(change, 45, y);
						}
					}
				}
			};

			jLabelMappingDetails.setOpaque(false);
			this.jScrollPaneChanges = new JScrollPane(this.jLabelMappingDetails);
			this.jScrollPaneChanges
					.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			this.jScrollPaneChanges
					.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

			Dimension fieldSize = new Dimension(444, 147);
			XIVLayout.setComponentSize(this.jScrollPaneChanges, fieldSize);

			this.jScrollPaneChanges
					.setViewportBorder(BorderFactory
							.createLineBorder(XIVImages.addHostToClusterMapChangeDetailsBorder[1]));
			this.jScrollPaneChanges
					.setBorder(BorderFactory
							.createLineBorder(XIVImages.addHostToClusterMapChangeDetailsBorder[0]));

			// Hidden until the toggle label is clicked.
			this.jScrollPaneChanges.setVisible(false);
		}
		return this.jScrollPaneChanges;
	}

	/**
	 * Recomputes the pending LUN changes for the typed cluster name, updates changesExist and,
	 * when the pane is open, resizes it or collapses it.
	 */
	protected void refreshMappingChanges() {

		String selectedClusterName = getJTextClusterName().getText().trim();

		// Looked up by the trimmed text in the name field; the result is passed as is to
		// LunUtil.getLunsChanges.
		Cluster selectedCluster = (Cluster) ObjectsManager.getInstance().getObjectByName(
				ObjectsManager.ObjectType.CLUSTER, selectedClusterName);
		ArrayList<Mappings> hostsMappings = HostsUtils.getHostsMappings(this.hosts);

		changes = null;
		changesExist = false;

		// Only computed when the hosts have mappings; otherwise changesExist stays false and
		// changesAsString keeps its earlier value.
		if (hostsMappings != null && hostsMappings.size() > 0){
			changes = LunUtil.getLunsChanges(selectedCluster, this.hosts,
					LunUtil.MappingTypeEnum.MAPPING_HOST_MATCHING);
			changesAsString = LunUtil.getChangesAsHirarchicalStrings(changes);
			changesExist = changesAsString.size() > 0;
		}

		jLabelMappingChanged.repaint();

		if (!isExpanded)
			return;

		// Expanded but nothing to list, so the dialog falls back to the collapsed 2-row height.
		if (!changesExist) {
			// collapse since no data to view
			isExpanded = false;
			jScrollPaneChanges.setVisible(false);
			final int rows = 2;
			changeDialogHeight(rows, 0);
			return;
		}

		// Lines equal host count plus change count, plus one for spacing. For two hosts with 3 and
		// 1 changes that is 6 lines, so the height is (6 + 1) * 26 = 182 pixels, enough for the
		// last row painted at y 156.
		int numOfLines = changesAsString.size();
		for (String hostName : changesAsString.keySet()) {
			numOfLines += changesAsString.get(hostName).size();
		}
		int spacing = 26;
		Dimension newSize = new Dimension(jLabelMappingDetails.getWidth(),
				(numOfLines + 1) * spacing);
		jLabelMappingDetails.setVisible(false);
		XIVLayout.setComponentSize(jLabelMappingDetails, newSize);
		jLabelMappingDetails.setVisible(true);

		jLabelMappingDetails.repaint();
		revalidate();
		// Each refresh scrolls back to the top of the list.
		jScrollPaneChanges.getVerticalScrollBar().setValue(0);

	}

	/**
	 * Check data validity
	 *
	 * @return true if valid
	 */
	private boolean checkValidity() {
		String msg;

		// Checks run in order (too long, empty, invalid characters, name already taken), and only
		// the first failure's message is shown.
		if (StorageFunctions.isNameTooLong(jTextName.getText().trim()))
			msg = XIVProperties.getInstance().getMessageProperty("CLUSTER_NAME_TOO_LONG", "63");
		else {
			if (Util.isEmpty(jTextName.getText().trim())) {
				msg = XIVProperties.getInstance().getMessageProperty("CLUSTER_NAME_EMPTY");
			} else if (!StorageFunctions.isValidName(jTextName.getText()
					.trim())) {
				msg = XIVProperties.getInstance().getMessageProperty("CLUSTER_NAME_INVALID");
			} else if (!StorageFunctions.checkUniqueName(
					ObjectsManager.ObjectType.CLUSTER, jTextName.getText()
							.trim())) {
				msg = XIVProperties.getInstance().getMessageProperty("CLUSTER_NAME_EXIST");
			} else {
				return true;
			}
		}

		MessageDialogs.showMessage(msg, "Add Cluster", false);

		// After the message, the name field is marked invalid and false is returned so that no
		// create runs.
		markInvalidField(jTextName);
		return false;

	}

	/**
	 * Compares every host's type with the first host's type using equals and stops at the first
	 * difference; a list with one host returns true.
	 */
	private boolean areAllHostsOfSameType() {
		Host.HostType firstHostType = null;
		for (XIVAbstractObject oneHost : hosts) {
			Host host = (Host) oneHost;
			Host.HostType type = host.getType();
			if (firstHostType == null) {
				firstHostType = type;
			} else {
				if (!firstHostType.equals(type)) {
					return false;
				}
			}
		}
		return true;
	}

}
