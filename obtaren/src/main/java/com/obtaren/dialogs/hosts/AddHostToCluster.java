/*
 * Dialog that adds one or more hosts to the cluster chosen in a combo box, or moves them from
 * their current cluster to it. Construction builds the panel, binds Enter and computes the volume
 * mapping changes the operation would cause; clicking the heading label expands a scroll pane that
 * lists those changes per host. Add asks for confirmation when changes exist. For one host it then
 * runs synchronous remove and add commands; for several it runs batched commands whose callbacks
 * close the dialog or re-enable the buttons. The batch add freezes system change processing until
 * one of those callbacks releases it.
 */
package com.obtaren.dialogs.hosts;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.Mappings;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.LunUtil;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.XIVLabel;
import com.obtaren.host.HostsUtils;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.XIVState;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class AddHostToCluster extends XIVDialogFrame implements
		MultipleCommandUserInterface {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger
			.getLogger(AddHostToCluster.class);
	private JPanel jPanelAllCC = null;
	private JButton jButtonAdd = null;
	private JButton jButtonCancel = null;
	private JLabel jLabelName = null;
	private XIVComboBox jComboName = null;
	private JLabel jLabelMappingChanged = null;
	/**
	 * True while the details pane is shown; toggled by clicking the label and reset by
	 * refreshMappingChanges when no changes remain.
	 */
	private boolean isExpanded = false;
	/**
	 * Recomputed by refreshMappingChanges; it gates the label's icon and text, its click handling,
	 * and the confirmation in doAdd.
	 */
	private boolean changesExist = false;
	private JLabel jLabelMappingDetails = null;
	private JScrollPane jScrollPaneChanges = null;
	/**
	 * Maps each host name to its change lines; read by the details painter and by the height
	 * calculation in refreshMappingChanges.
	 */
	private HashMap<String, ArrayList<String>> changesAsString = null;
	/**
	 * Shared by both buttons so Escape closes the dialog while either has focus.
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
	 * The hosts' current cluster; when it is null the dialog only adds, otherwise it removes the
	 * hosts from it first.
	 */
	private Cluster cluster = null;
	/**
	 * When set, the combo is preselected to this cluster and locked.
	 */
	private Cluster toCluster = null;

	/**
	 * Constructor for a single host
	 */
	public AddHostToCluster(Host h, Cluster c, Cluster toCluster) {
		// The title depends only on whether a source cluster was given.
		super((c == null ? "Add Host(s) to Cluster"
				: "Move Host(s) to Cluster"), 2);
		ArrayList<XIVAbstractObject> hosts = new ArrayList<XIVAbstractObject>();
		hosts.add(h);
		this.hosts = hosts;
		this.cluster = c;
		this.toCluster = toCluster;
		initialize();
	}

	// Constructor for multiple hosts
	public AddHostToCluster(List<XIVAbstractObject> hosts, Cluster c,
			Cluster toCluster) {
		super((c == null ? "Add Host(s) to Cluster"
				: "Move Host(s) to Cluster"), 2);
		this.hosts = hosts;
		this.cluster = c;
		this.toCluster = toCluster;
		initialize();
	}

	private void initialize() {
		// The content pane must be built first, because refreshMappingChanges reads the combo and
		// the heading label that getJPanelAllCC creates.
		this.setContentPane(getJPanelAllCC());
		configureHotKeys();
		refreshMappingChanges();
	}

	private void configureHotKeys() {
		// Enter anywhere in the content panel goes to handleHotKeys, which acts only if the Add or
		// Cancel button is selected.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()) {
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt) {
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}

	@Override
	protected ButtonsBar getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonAdd());
			jPanelButtons.addButton(getJButtonCancel());
		}
		return jPanelButtons;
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
					doClose();
				}
			});

			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
			jButtonCancel.addKeyListener(keyAdapter);
		}
		return jButtonCancel;
	}

	/**
	 * This method initializes jButtonAdd
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonAdd() {
		if (jButtonAdd == null) {
			jButtonAdd = new XIVDialogButton(bfm);
			jButtonAdd.setText("Add");
			// Add is the default button, and the label click handler returns focus to it.
			this.setDefaultButton(jButtonAdd);
			jButtonAdd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doAdd();
				}
			});
			jButtonAdd.addKeyListener(keyAdapter);

		}
		return jButtonAdd;
	}

	/**
	 * This method initializes jPanelAllCC
	 * 
	 * @return javax.swing.JPanel
	 */
	protected JPanel getJPanelAllCC() {
		if (jPanelAllCC == null) {
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);

			jLabelName = StorageUtil.getLabel("Cluster Name:",
					XIVLayout.dialogText, true);

			jPanelAllCC.add(jLabelName, null);
			jPanelAllCC.add(getJComboName(), null);

			jPanelAllCC.add(getJLabelMappingChanged());
			jPanelAllCC.add(getJScrollPaneMappingDetails());

		}
		return jPanelAllCC;
	}

	/**
	 * The label paints its toggle icon and heading only while changesExist is true; otherwise it
	 * stays blank and ignores clicks.
	 */
	private JLabel getJLabelMappingChanged() {
		if (jLabelMappingChanged == null) {
			jLabelMappingChanged = new XIVLabel() {
				public void paint(Graphics g) {
					super.paint(g);
					if (!changesExist)
						return;

					if (isExpanded) {
						g.drawImage(XIVImages.detailsOpened.getImage(), 1, 10,
								null);
					} else {
						g.drawImage(XIVImages.detailsClosed.getImage(), 4, 8,
								null);
					}

					((java.awt.Graphics2D) g).setRenderingHints(XIVImages.aAliasT);

					g.setColor(XIVImages.addHostToClusterMapChangeToggleFG);
					g.setFont(XIVImages.tableSmallTitleFont);
					g
							.drawString(
									"The following volumes will suffer service distruptions:",
									20, 18);
				}

			};
			jLabelMappingChanged.setFocusable(false);

			Dimension labelSize = new Dimension(444,
					21);
			XIVLayout.setComponentSize(jLabelMappingChanged, labelSize);
			jLabelMappingChanged.setOpaque(false);
			jLabelMappingChanged.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (!changesExist)
						return;
					// Expanding resizes the dialog to 7 rows, collapsing to 2. The changes are
					// refreshed on expand so the details label gets its height before it is shown,
					// and focus then goes back to the default button so Enter still triggers it.
					isExpanded = !isExpanded;
					int rows = isExpanded ? 7 : 2;
					changeDialogHeight(rows, 10);
					if (isExpanded) {
						refreshMappingChanges();
					}
					jScrollPaneChanges.setVisible(isExpanded);
					if (defaultButton != null) {
						defaultButton.setSelected(true);
						defaultButton.requestFocus();
					}
				}
			});
		}
		return jLabelMappingChanged;
	}

	/**
	 * Runs synchronously and returns whether the command succeeded; doAdd stops on false so the
	 * host is not added after a failed removal.
	 */
	private boolean removeSingleHostFromCluster() {
		String hostName = ((Host) hosts.get(0)).getName();
		log.debug("Going to remove host " + hostName + " from Cluster "
				+ cluster.getName());
		String fullCommand = StorageFunctions.getRemoveFromClusterCommand(
				hostName, cluster.getName());
		boolean deleteSucceeded = StorageFunctions.runSetCommand(this,
				"cluster_remove_host ", fullCommand, false);

		return (deleteSucceeded);
	}

	private void removeHostsFromClusterAndWhenDoneMoveToCluster(
			final String userChoiceDestCluster) {
		// Builds one entry per host; runMultipleCommand receives the base command, the "host="
		// prefix and this list.
		ArrayList<SingleCommandChangingData> hostsList = new ArrayList<SingleCommandChangingData>(
				hosts.size());
		for (Iterator<XIVAbstractObject> iterator = hosts.iterator(); iterator
				.hasNext();) {
			Host host = (Host) iterator.next();
			hostsList.add(new SingleCommandChangingData(host.getName(), "host"));
		}
		String command = "cluster_remove_host" + " "
				+ "cluster" + "=" + StorageUtil.addQuoteToName(cluster.getName());
		// Temporary disable buttons so no add will be triggered
		getJButtonAdd().setEnabled(false);
		getJButtonCancel().setEnabled(false);
		MultipleCommandsUtil.runMultipleCommand(command, "host=", hostsList,
				this, "cluster_remove_host ",
				"Failed to remove from cluster " + cluster.getName() + ",",
				"Removing from cluster " + cluster.getName(), true,
				new MultipleCommandUserInterface() {

					@Override
					public void doneMultiCommand(String atomicCommandId,
							List<ScriptCommandResultObject> results) {
						// Once removed, add the hosts to the destination cluster
						addHostsToCluster(userChoiceDestCluster,
								"cluster");

					}

					@Override
					public void handleMultiCommandError(Exception e) {
						// In case of error lets re-enable the buttons
						getJButtonAdd().setEnabled(true);
						getJButtonCancel().setEnabled(true);

					}
				});

	}

	/**
	 * Path for each case: one host without a source cluster gets only a synchronous add. One host
	 * with a source cluster is removed, then added only if the removal succeeded. Three hosts with
	 * a source cluster get a remove batch that chains into an add batch. Several hosts without one
	 * get the add batch alone. A declined confirmation returns before any command runs.
	 */
	private void doAdd() {
		// Ask user for confirmation
		if (changesExist) {
			if (!MessageDialogs.confirmMessage(XIVProperties.getInstance()
					.getMessageProperty("HOST_ADD_TO_CLUSTER_MAPPING"),
					"Add Host(s) to Cluster", true)) {
				return;
			}
		}
		String clusterName = (String) jComboName.getSelectedItem();
		if (hosts.size() == 1) {// Single host dialog

			if (cluster != null) {
				boolean removeSucceeded = removeSingleHostFromCluster();
				if (!removeSucceeded)
					return;
			}
			addSingleHostToCluster(clusterName,
					"cluster");
		} else {// Multiple
			if (cluster != null) {
				removeHostsFromClusterAndWhenDoneMoveToCluster(clusterName);
			} else {
				addHostsToCluster(clusterName,
						"cluster");
			}
		}

	}

	private void addSingleHostToCluster(String clusterName, String mapping) {
		log.debug("Going to add host " + ((Host) hosts.get(0)).getName()
				+ " to cluster " + clusterName + " with mapping scheme from "
				+ mapping);
		// Builds for example cluster_add_host cluster=<quoted name> host=<quoted name>
		// map=cluster, since both callers pass "cluster" as the mapping. The dialog closes only
		// when runSetCommand reports success; on failure it stays open.
		String fullCommand = "cluster_add_host"
				+ " "
				+ "cluster"
				+ "="
				+ StorageUtil.addQuoteToName(clusterName)
				+ " "
				+ "host"
				+ "="
				+ StorageUtil.addQuoteToName(((Host) hosts.get(0)).getName())
				+ " " + "map" + "=" + mapping;
		if (StorageFunctions.runSetCommand(this,
				"cluster_add_host ", fullCommand,
				"OPERATION_FAILED", "Failed", false)) {
			doClose();
		}
	}

	private void addHostsToCluster(String clusterName, String mapping) {
		// Change processing for the system stays frozen for the whole batch and is released in
		// doneMultiCommand or handleMultiCommandError.
		XIVState.getCurrentSystem().setFreezeChanges(true);
		// Entries are inserted by index, so the batch follows the order of the host list.
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
		for (int i = 0; i < hosts.size(); i++) {
			names.add(i, new SingleCommandChangingData(((Host) hosts.get(i))
					.getName(), "host"));
		}
		String command = "cluster_add_host" + " "
				+ "cluster" + "="
				+ StorageUtil.addQuoteToName(clusterName) + " "
				+ "map" + "=" + mapping;
		// Passing this as the listener routes completion to doneMultiCommand, which unfreezes and
		// closes, or to handleMultiCommandError.
		MultipleCommandsUtil.runMultipleCommand(command,
				"host" + "=", names,
				this, "cluster_add_host ",
				"Failed to add to cluster " + clusterName + ",",
				"Adding to cluster " + clusterName, true, this);
	}

	private XIVComboBox getJComboName() {
		if (jComboName == null) {
			// The list comes from StorageFunctions.getClusters, given the current cluster's name
			// or an empty string when adding.
			jComboName = new XIVComboBox(StorageFunctions.getClusters(
					(cluster != null ? cluster.getName() : ""), false));
			XIVLayout.setComponentSize(jComboName, XIVLayout.dialogField);
			jComboName.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Keys are ignored while the popup is open, so Enter and Escape work on the
					// list instead of triggering Add or closing the dialog.
					if (jComboName.isPopupVisible()) {
						return;
					}
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboName.addFocusListener(defaultButtonSelectionKeeper);
			// With a fixed destination no action listener is added, so the mapping changes are
			// computed only once, in initialize.
			if (toCluster != null) {
				jComboName.selectItem(toCluster.getName());
				jComboName.setEnabled(false);
				jComboName.setFocusable(false);
			} else {
				// Each new selection recomputes the mapping changes for the chosen cluster.
				jComboName.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						refreshMappingChanges();

					}
				});
			}

		}

		return jComboName;
	}

	protected JComponent getFirstFocusedComponent() {
		return jComboName;
	}

	private void handleHotKeys(int key) {
		if (key == KeyEvent.VK_ENTER) {
			if (getJButtonAdd().isSelected()) {
				doAdd();
			} else if (getJButtonCancel().isSelected()) {
				doClose();
			}
		} else if (key == KeyEvent.VK_ESCAPE) {
			doClose();
		}
	}

	/**
	 * Releases the freeze set in addHostsToCluster and closes the dialog; only the add batch
	 * reports here.
	 */
	@Override
	public void doneMultiCommand(String command,
			List<ScriptCommandResultObject> results) {
		XIVState.getCurrentSystem().setFreezeChanges(false);
		doClose();
	}

	@Override
	public void handleMultiCommandError(Exception e) {
		// Releases the freeze and re-enables both buttons so the user can retry or cancel.
		XIVState.getCurrentSystem().setFreezeChanges(false);
		getJButtonAdd().setEnabled(true);
		getJButtonCancel().setEnabled(true);

	}

	/**
	 * This method initializes jScrollPaneChanges
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneMappingDetails() {
		if (jScrollPaneChanges == null) {
			jLabelMappingDetails = new JLabel() {
				public void paint(Graphics g) {
					super.paint(g);
					g.setColor(XIVImages.addHostToClusterMapChangeBG);
					g.fillRect(0, 0, this.getWidth(), this.getHeight());
					if (changesAsString == null)
						return;
					int hostNum = 0;
					int y = 0;
					int spacing = 26;
					((java.awt.Graphics2D) g).setRenderingHints(XIVImages.aAliasT);
					g
							.setColor(XIVImages.addHostToClusterMapChangeDetailsFG);
					for (String hostName : changesAsString.keySet()) {
						g.setFont(XIVImages.addHostToClusterMapChangeTitle);
						y += spacing;
						hostNum++;
						g.drawString(hostNum + ". On " + hostName + ":", 10,
								y);
						ArrayList<String> hostChanges = changesAsString
								.get(hostName);
						g.setFont(XIVImages.addHostToClusterMapChangeRow);
						for (String change : hostChanges) {
							y += spacing;
							g.fillOval(30, y - 7, 7, 7);
							g.drawString(change, 45, y);
						}
					}
				}
			};

			jLabelMappingDetails.setOpaque(false);

			jScrollPaneChanges = new JScrollPane(jLabelMappingDetails);
			jScrollPaneChanges
					.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

			jScrollPaneChanges
					.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

			Dimension fieldSize = new Dimension(444,
					147);
			XIVLayout.setComponentSize(jScrollPaneChanges, fieldSize);
			jScrollPaneChanges
					.setViewportBorder(BorderFactory
							.createLineBorder(XIVImages.addHostToClusterMapChangeDetailsBorder[1]));
			jScrollPaneChanges.setBorder(BorderFactory
					.createLineBorder(XIVImages.addHostToClusterMapChangeDetailsBorder[0]));

			// Hidden until the user expands it by clicking the heading label.
			jScrollPaneChanges.setVisible(false);
		}
		return jScrollPaneChanges;
	}

	/**
	 * Looks up the selected cluster and the hosts' and cluster's mappings, and recomputes
	 * changesAsString only if either has any mappings. It then repaints the heading. If the pane
	 * is expanded, it collapses it when no changes remain; otherwise it resizes the details label
	 * to fit all lines.
	 */
	protected void refreshMappingChanges() {
		// This will be the destination cluster if the cluster is changing
		String selectedCluster = jComboName.getSelectedItem().toString();
		// This local variable shadows the toCluster field and always reflects the current combo
		// selection.
		Cluster toCluster = (Cluster) ObjectsManager.getInstance()
				.getObjectByName(ObjectsManager.ObjectType.CLUSTER, selectedCluster);
		ArrayList<Mappings> hostsMappings = HostsUtils.getHostsMappings(hosts);
		Mappings clusterMapping = (Mappings) ObjectsManager.getInstance()
				.getObjectByUniqueId(ObjectsManager.ObjectType.LUN_MAP,
						toCluster.getMapIndex());
		boolean areThereMappingsToAnalyzeOnTheHost = false;
		// Reset before recomputing, so a cluster with no resulting changes clears the heading and
		// the Add confirmation.
		changesExist = false;
		if ((hostsMappings != null && hostsMappings.size() > 0)
				|| (clusterMapping != null && clusterMapping.getMappings().size() > 0)) {
			areThereMappingsToAnalyzeOnTheHost = true;

		}

		if (areThereMappingsToAnalyzeOnTheHost) {
			Vector<LunUtil.LunChangedObject> changes = LunUtil.getLunsChanges(
					toCluster, hosts, LunUtil.MappingTypeEnum.MAPPING_CLUSTER);
			changesAsString = LunUtil.getChangesAsHirarchicalStrings(changes);
			if (changesAsString.size() > 0) {
				changesExist = true;
			}
		}

		jLabelMappingChanged.repaint();
		if (!isExpanded)
			return;

		if (!changesExist) {
			isExpanded = false;
			jScrollPaneChanges.setVisible(false);
			int rows = 2;
			changeDialogHeight(rows, 0);
			return;
		}

		// One line per host heading plus one per change, with one extra line of spacing. Two hosts
		// with 1 and 3 changes give 2 + 4 = 6 lines, so the label is 7 × 26 = 182 pixels high.
		int numOfLines = changesAsString.size();
		for (String hostName : changesAsString.keySet()) {
			numOfLines += changesAsString.get(hostName).size();
		}
		int spacing = 26; // y difference between lines
		Dimension newSize = new Dimension(jLabelMappingDetails.getWidth(),
				(numOfLines + 1) * spacing);
		jLabelMappingDetails.setVisible(false);
		XIVLayout.setComponentSize(jLabelMappingDetails, newSize);
		jLabelMappingDetails.setVisible(true);
		jLabelMappingDetails.repaint();
		// Revalidation lets the scroll pane pick up the new label size; the scroll bar is then
		// moved back to the top.
		this.revalidate();
		jScrollPaneChanges.getVerticalScrollBar().setValue(0);

	}
}
