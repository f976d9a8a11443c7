/*
 * Drives one Swing internal-frame dialog that creates volumes, adds a pool, or resizes a volume,
 * snapshot or pool, chosen by the mode the constructors pass on to the common constructor.
 * Construction runs updateBasedOnMode for labels and starting sizes, then setCurrent for the step,
 * default count and maximum, then builds the panels lazily through the getJ... getters, and ends
 * with setInitialMode; each step reads fields the step before it set. Edits to the count, size and
 * pool fields go through updateNo and updateSize, which recompute currentNumVolumes,
 * currentObjectSize, maxObjectSize and the storage bar, and the bar calls back into
 * updateAfterDrag. The OK button or Enter runs checkValidity and then doOK, which builds a
 * vol_create, pool_create, vol_resize or pool_resize command string and closes the dialog once the
 * command succeeds.
 */
package com.obtaren.dialogs.volumes;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.bars.StorageBar;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.ButtonsFocusManager;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVStatus.PoolStatus;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.Pool;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;

/**
 * Implements MultipleCommandUserInterface so that batch volume creation reports back through
 * doneMultiCommand. Every size field of the class is held in GB as a double, while the size text
 * field may show GB, blocks or GiB depending on the unit combo.
 */
public class ObjectSizeDialog extends XIVDialogFrame implements MultipleCommandUserInterface {

    /**
     * Internal use fields
     */
    private static final Logger log = Logger.getLogger(ObjectSizeDialog.class);
    private static final long serialVersionUID = 11L;
    /**
     * The numeric order of these modes matters: checkValidity, getJTextNames and getJPanelBigBar
     * test "mode > 1", which is true for the three resize modes and false for the two create
     * modes.
     */
    public static final int MODE_VOLUME_CREATE = 0;
    public static final int MODE_POOL_CREATE = 1;
    public static final int MODE_VOLUME_RESIZE = 2;
    public static final int MODE_SNAPSHOT_RESIZE = 3;
    public static final int MODE_POOL_RESIZE = 4;

    /**
     * Length limit kept by LimitedDoc on the number-of-volumes field; insertions are cut so the
     * field holds at most five characters, and updateNo then clamps the value to maxNumVolumes.
     */
    private final int MAX_VOL_NUM_FIELD_LENGTH = 5;
    /**
     * Largest numeric suffix a created volume name may get; updateNames clips the last number of
     * the range to it, and the From field accepts at most as many digits as this value has, which
     * is four.
     */
    private final int MAX_TO_NUM_NAME_POSTFIX = 9999;
    /**
     * Shared limit for the size, soft size and snapshots fields: DocumentSizeFilter admits up to
     * 16 digits, while the isValid... checks require fewer than 16, so a full 16-digit entry stays
     * on screen but counts as invalid.
     */
    private final int MAX_TEXT_SIZE_LENGTH = 16;
    /**
     * Height change passed to changeDialogHeight when a regular pool is selected; it makes the
     * dialog 76 shorter, while switchCapacityMode hides the soft size, message and lock behavior
     * rows.
     */
    private final int REG_POOL_TYPE_DIALOG_HEIGHT_DIFF = -76;

    private JPanel jPanelContent = null;
    private JPanel jPanelPoolSelect = null;
    private JPanel jPanelTotal = null;
    private StorageBar jPanelBigBar = null;

    private JPanel jPanelLegend = null;
    private JPanel jPanelLegendText = null;
    private JPanel jPanelMGap = null;
    private JPanel jPanelBox = null;
    private JPanel jPanelSGap = null;

    private JLabel jLabelTotalValue = null;
    private JLabel jLabelNo = null;
    private JLabel jLabelSize = null;
    private JLabel jLabelName = null;
    /**
     * Text painted in red by the soft message panel and set only by updateSoftSize; the panel is
     * made visible only by switchCapacityMode(true), which calls updateSoftSize just before.
     */
    private String stringSoftMessage = null;

    private JLabel jLabelDummy = null;
    private JLabel jLabelGap = null;
    private JLabel jLabelGap2 = null;
    private JLabel jLabelExtraGap = null;
    /**
     * Reassigned by getJPanelSize and again by the soft size, snapshots size and lock behavior
     * panels, so after getJPanelBox runs in a pool mode it holds the lock behavior panel's empty
     * label, and setInitialMode toggles whichever label it holds.
     */
    private JLabel jLabelGB = null;
    private JComboBox jComboUnit = null;
    private JComboBox jComboLockBehavior = null;
    private JTextField jTextLockBehavior = null;

    private JLabel jLabelDots = null;
    private JLabel jLabelSoftSize = null;
    private JLabel jLabelSnapshotsSize = null;
    private JLabel jLabelLockBehavior = null;
    private JPanel jPanelAllocated = null;
    private JPanel jPanelNew = null;
    private JPanel jPanelFree = null;
    private JPanel jPanelAllocatedText = null;
    private JPanel jPanelNewText = null;
    private JPanel jPanelFreeText = null;
    private JLabel jLabelAllocated = null;
    private JLabel jLabelNew = null;
    private JLabel jLabelFree = null;
    private JLabel jLabelSelectPool = null;
    private JTextField jTextNo = null;
    private JTextField jTextFromNo = null;
    private JTextField jTextToNo = null;
    private JTextField jTextSize = null;
    private JTextField jTextNames = null;
    private JTextField jTextSoftSize = null;
    private JTextField jTextSnapshotsSize = null;
    private JButton jButtonCancel = null;
    private JButton jButtonOK = null;
    /**
     * Points at the OK button once getJButtonOK runs; its selected state is what handleHotKeys
     * reads to decide that Enter means OK.
     */
    private JButton defaultButton = null;
    private ButtonsFocusManager bfm = new ButtonsFocusManager();
    /**
     * Added to most input fields so that moving focus back from the Cancel button, which clears
     * the selection, marks OK as the default again.
     */
    private FocusListener defaultButtonKeeper = new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                if (defaultButton != null) {
                    defaultButton.setSelected(true);
                }
            }
        };

    /**
     * Common fields
     */
    private KeyAdapter keyAdapter = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    doClose();
                }
            }
        };
    /**
     * shiftY is subtracted from XIVLayout.sizeDialogHeight to size the dialog per mode, so a
     * negative value such as -49 for the pool modes makes it 49 taller; shiftNGap shortens
     * jPanelNGap.
     */
    private int mode,
                shiftY,
                shiftNGap;
    /**
     * Texts filled per mode by updateBasedOnMode and read later by the panel getters, so they must
     * be set before setContentPane builds the panels.
     */
    private String title,
                   okText,
                   poolText,
                   noText,
                   sizeText,
                   nameText,
                   storageTextPrefix, storageTextPostfix,
                   alertMsgTitle, alertMsgName,
                   legendYellow;
    /**
     * Identify the object being resized; objectName becomes the vol or pool value in resize
     * commands and the read-only text of the name field. The create constructor passes an empty
     * name.
     */
    private String objectIndex,
                   objectName;
    /**
     * Candidate pools for volume creation, sorted by name in the constructor; the resize
     * constructors pass null, and getJComboPools reads it only in volume-create mode.
     */
    private ArrayList<Pool> freePools;
    private String[] units = {SizeUnits.GB.getName(), SizeUnits.BLOCKS.getName()};
    private int selectedPool = 0;
    private String poolName;
    /**
     * All in GB. minObjectSize arrives from the caller (-1 from the create constructor) and
     * updateBasedOnMode replaces it in every mode but pool resize; minPoolSize is set only for
     * pool resize and gives the bar its minimum width there.
     */
    private double sizeStep,
                   minObjectSize,
                   minPoolSize = 0,
                   maxObjectSize,
                   originalObjectSize;
    /**
     * Set by setInitialMode when a resized volume's block count does not match its GB size and the
     * Blocks unit is chosen; switchSizeMode and resizeVolumeGB then work from originalBlockSize
     * instead of a conversion of the GB size.
     */
    private boolean originalObjectSizeInBlocks = false;
    /**
     * The soft and snapshot originals stay -1 except in pool resize, where the constructor reads
     * them from the pool. originalOverProvisioning is soft minus hard at start, and updateSoftSize
     * adds it to the system's available over-provisioning.
     */
    private double originalSoftSize = -1,
                   originalOverProvisioning,
                   originalSnapshotsSize = -1;
    private long originalBlockSize;
    private String originalLockBehavior;
    /**
     * Working values the dialog edits; currentObjectSize is per object, so creating several
     * volumes takes currentNumVolumes × currentObjectSize of capacity on the bar and in
     * getCurrentFree.
     */
    private double currentObjectSize,
                   totalCapacity,
                   usedCapacity,
                   currentSoftSize,
                   currentSnapshotsSize;
    /**
     * Starts as the first GUI lock status; pool resize replaces it with the pool's lock behavior,
     * and it selects the combo entry and fills the read-only lock field.
     */
    private String currentLockBehavior = PoolStatus.getGUIStatuses()[0];
    /**
     * Soft capacity already used by the resized pool (soft minus free); updateSoftSize never lets
     * the soft size drop below it. Zero outside pool resize.
     */
    private double poolSoftUsed = 0;
    /**
     * maxAllowed is the caller's cap on the volume count, maxNumVolumes the count that fits as
     * computed by updateMaxSpinnerNumber, and nameExtensionLength the digit length of the count
     * used for name suffixes.
     */
    private int maxAllowed, maxNumVolumes, currentNumVolumes, nameExtensionLength = 0;
    /**
     * Bar widths in pixels: allocateWidth for capacity used by other objects, currentWidth for
     * that plus the new or resized objects.
     */
    private int allocateWidth, currentWidth;
    private JPanel jPanelNo = null;
    private JPanel jPanelSize = null;
    private JPanel jPanelNames = null;
    private JPanel jPanelSoftMessage = null;
    private JPanel jPanelNGap = null;
    private JPanel jPanelSoftSize = null;
    private JPanel jPanelSnapshotsSize = null;
    private JPanel jPanelLockBehavior = null;
    private JComboBox jComboPools = null;
    private JComboBox jComboPoolTypes = null;
    private JPanel jPanelPrevNext = null;
    private boolean volumeSizeModeIsBlocks = false;
    /**
     * Cleared on the first activation so the size field gets focus only once.
     */
    private boolean firstTimeActivated = true;
    /**
     * Pool name to select in the pool combo when the dialog opens; only the create constructor can
     * set it.
     */
    private String preSelectedPoolName = null;
    /**
     * False until a digit is typed in the snapshots field, or from the start in pool resize; while
     * false updateSnapshotsSize keeps deriving the snapshot size from the pool size.
     */
    private boolean wasSnapshotSizeEdited = false;
    /**
     * A single DocumentSizeFilter is installed on the size, soft size and snapshots fields; it
     * keeps no fields of its own.
     */
    private DocumentSizeFilter filter;

    /**
     * Units offered by the size combo. The combo index is mapped back with getUnitByOrdinal, so
     * the declaration order has to match the positions getListByMode fills.
     */
    enum SizeUnits {
        GB("GB"),
        BLOCKS("Blocks"),
        GiB("GiB");

        private String name;

        SizeUnits (String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Any index outside the enum, including -1 when the combo has no selection, makes the
         * array access throw and falls back to GB.
         */
        public static SizeUnits getUnitByOrdinal (int ordinal) {
            try {
                return values()[ordinal];
            } catch (RuntimeException re) {
                return GB;
            }
        }

        /**
         * Returns three names in the volume create and resize modes and two elsewhere, dropping
         * GiB; for MODE_POOL_CREATE the list is {"GB", "Blocks"}.
         */
        public static String[] getListByMode (int mode) {
            int size = isMiBAllowed(mode) ? values().length : values().length - 1;
            String [] list = new String[size];
            /**
             * The list indices must correspond to the ordinals of the GB and BLOCKS enums
             */
            list[GB.ordinal()] = GB.getName();
            // Each name goes at its enum's ordinal, so combo index 1 turns back into BLOCKS
            // through getUnitByOrdinal.
            list[BLOCKS.ordinal()] = BLOCKS.getName();
            if (isMiBAllowed(mode)) {
                list[GiB.ordinal()] = GiB.getName();
            }
            return list;
        }

        /**
         * Only the two volume modes offer GiB.
         */
        private static boolean isMiBAllowed (int mode) {
            return (mode == ObjectSizeDialog.MODE_VOLUME_CREATE
                    || mode == ObjectSizeDialog.MODE_VOLUME_RESIZE);
        }
    }

	/**
	 * This is the create volume mode constructor.
	 */
	public ObjectSizeDialog (int mode, int maxAllowed, double totalCapacity, double usedCapacity,
			String poolName, ArrayList<Pool> freePools, String preSelectedPoolName) {
		// Passes an empty objectName and -1 as minObjectSize; updateBasedOnMode replaces the
		// minimum with VOLUME_UNIT in both create modes.
		this (mode, null,
			  "",
			  0.0, 0L,
			  -1.0, // Indicate that min is not decided yet
			  maxAllowed, totalCapacity, usedCapacity,
			  null,	// no pool
              poolName, freePools, preSelectedPoolName);
	}

	/**
	 * This is the resize volume mode constructor.
	 */
	public ObjectSizeDialog (int mode, String objectIndex, String objectName, double objectSize, long objectBlockSize, double minObjectSize,
	                         int maxAllowed, double totalCapacity, double usedCapacity, String poolName) {
		// Used for volume and snapshot resize; with no pool list and no preselected name,
		// setInitialMode skips pool selection.
		this (mode, objectIndex, objectName, objectSize, objectBlockSize, minObjectSize,
				maxAllowed, totalCapacity, usedCapacity,
				null, // no pool
                poolName, null, null);
	}

	/**
	 * This is the resize pool mode constructor.
	 */
	public ObjectSizeDialog (int mode, String objectIndex, String objectName, double objectSize, long objectBlockSize, double minObjectSize,
	                         int maxAllowed, double totalCapacity, double usedCapacity, Pool thePool, String poolName) {
		// thePool must be non-null here, since the common constructor reads its soft, free and
		// snapshot sizes and its lock behavior in MODE_POOL_RESIZE.
		this (mode, objectIndex, objectName, objectSize, objectBlockSize, minObjectSize,
				maxAllowed, totalCapacity, usedCapacity, thePool, poolName, null, null);
	}

	/**
	 * This is a common constructor.
	 */
	public ObjectSizeDialog (int mode, String objectIndex, String objectName, double objectSize, long objectBlockSize, double minObjectSize,
	                         int maxAllowed, double totalCapacity, double usedCapacity, Pool thePool, String poolName, ArrayList<Pool> freePools, String preSelectedPoolName) {
		// The title is empty here and set later by initialize from the per-mode text.
		super("", 0);

        this.mode = mode;
		this.maxAllowed = maxAllowed;
		this.totalCapacity = totalCapacity;
		this.usedCapacity = usedCapacity;
		this.originalObjectSize = objectSize;
		this.originalBlockSize = objectBlockSize;

        // The pool's sizes arrive in whole GB and are converted to exact sizes; poolSoftUsed is
        // soft minus free, the least soft size updateSoftSize will accept.
        if (mode == MODE_POOL_RESIZE) {
            originalSoftSize = StorageUtil.convertSizeFromRoundGBToExactSize(thePool.getSoftSize().intValue());
			poolSoftUsed = StorageUtil.convertSizeFromRoundGBToExactSize(thePool.getSoftSize().intValue() - thePool.getSoftFree().intValue());
            originalSnapshotsSize = StorageUtil.convertSizeFromRoundGBToExactSize(thePool.getSnapshotsSize().intValue());
			originalLockBehavior = thePool.getLockBehavior().toString();
		}

		this.objectIndex = objectIndex;
		// objectName must not be null, because every constructor path reaches this trim.
		this.objectName = objectName.trim(); // Trim white spaces.
		if (freePools != null) {
			// Sorts the caller's list in place, so the pool combo and the preselection loop in
			// setInitialMode both see pools in name order.
			Collections.sort(freePools, new Comparator<Pool>() { // Sort free pools by their name
					public int compare (Pool o1, Pool o2) {
                        return o1.getName().compareTo(o2.getName());
					}
				});
		}
		this.freePools = freePools;
		this.poolName = poolName;
		this.minObjectSize = minObjectSize;
		this.preSelectedPoolName = preSelectedPoolName;
        // Created before initialize because getJTextSize and the other size fields install it
        // while the panels are built.
        filter = new DocumentSizeFilter();
		initialize();
	}

    /**
     * This method initializes this
     */
    private void initialize() {
        // updateBasedOnMode must come first: it sets currentObjectSize and the texts, then
        // setCurrent sets currentNumVolumes before updateMax divides by it, and the panel getters
        // read what both steps leave.
        updateBasedOnMode();
        setCurrent();
        setResizable(false);
        setTitle(title);
        // Width is fixed at 533; the height depends on the mode through shiftY and is changed
        // again by changeDialogHeight in the pool modes.
        setSize(533, XIVLayout.sizeDialogHeight - shiftY);
        addInternalFrameListener(new InternalFrameAdapter() {
                public void internalFrameActivated(InternalFrameEvent e) {
                    // Runs on the first activation only and puts focus in the size field;
                    // jTextNames exists in every mode once setContentPane has run.
                    if (firstTimeActivated && jTextNames != null) {
                        jTextSize.requestFocus();
                        firstTimeActivated = false;
                    }
                    // Repaint the portal panel behind the creation dialogs
                    if (mode == MODE_VOLUME_CREATE || mode == MODE_POOL_CREATE) {
                        // Only the two create modes repaint the portal panel behind the dialog.
                        XIVPortal.getPortalPanel().repaint();
                    }
                }
            });
        // Building the content pane creates every panel and field; setInitialMode reads jLabelGB,
        // jComboPoolTypes and jTextSize, so it must follow.
        setContentPane(getJContentPane());
        setInitialMode();
        // lastUsedUnit is static, so the unit chosen in one dialog is selected again in the next;
        // because this runs after setInitialMode, it can replace the unit setInitialMode chose for
        // a resized volume.
        if (getJComboUnit().isVisible()) {
            for (int i = 0; i < getJComboUnit().getItemCount(); i++) {
                if (getJComboUnit().getItemAt(i).equals(lastUsedUnit)) {
                    getJComboUnit().setSelectedIndex(i);
                    break;
                }
            }
        }
        configureHotKeys();
    }

    private void configureHotKeys() {
        // Binds Enter on the content pane to handleHotKeys, so Enter acts on whichever of OK or
        // Cancel is currently selected.
        new XIVKeyAction ("Enter", 10, 0, jContentPane) {
				private static final long serialVersionUID = 11L;
				public void actionPerformed(ActionEvent evt) {
                    handleHotKeys(KeyEvent.VK_ENTER);
				}
			};
    }

    /**
     * Needs a non-null poolName. Names longer than 20 characters are cut to the first 20 plus
     * "..", so a 25-character name shows as 22 characters.
     */
    private void calcPoolText() {
        storageTextPrefix = "Total Capacity: ";
        storageTextPostfix = " of Pool: " + (poolName.length() > 20 ? (poolName.substring(0, 20) + "..") : poolName);

    }

    /**
     * Both create modes start at the default volume size unless less is free: with totalCapacity
     * 100, usedCapacity 90 and a default of 17 they start at 10. Volume and snapshot resize start
     * at the current size, capped by the free hard capacity plus that size; pool resize keeps the
     * original.
     */
    private double getInitialSize() {
        switch (mode) {
            case MODE_VOLUME_CREATE:
                return Math.min(XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE, totalCapacity - usedCapacity);
            case MODE_POOL_CREATE:
                return Math.min(XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE, totalCapacity - usedCapacity);
            case MODE_VOLUME_RESIZE:
            case MODE_SNAPSHOT_RESIZE:
                return Math.min(originalObjectSize, XIVState.getCurrentSystem().getUserHardCapacity()
                                                    - XIVState.getCurrentSystem().getAllocatedHardCapacity()
                                                    + originalObjectSize);
            default:
                return originalObjectSize;
        }

    }

    /**
     * Smallest snapshot size above zero that updateSnapshotsSize accepts, and the margin it keeps
     * below the soft size of a thin pool; it is two volume units when the system supports the
     * checked version and one otherwise.
     */
    private double getInitialSnapshotSize() {
        if (XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_2)) {
            return XIVState.getCurrentSystem().VOLUME_UNIT * 2;
        } else {
            return XIVState.getCurrentSystem().VOLUME_UNIT;
        }
    }

    /**
     * Sets labels, message-key prefix, height shifts and starting sizes for the mode; no component
     * exists yet, so nothing here may touch the panels.
     */
    private void updateBasedOnMode() {
        switch (mode) {
        case MODE_VOLUME_CREATE:
            title = "Create Volumes";
            okText = "Create";
            poolText = "Select Pool";
            noText = "Number of Volumes:";
            sizeText = "Volume Size:";
            nameText = "Volume Name:";
            // Volume modes show the pool name in the total line, so calcPoolText needs the
            // poolName passed in.
            calcPoolText();
            legendYellow = Constants.CV_LEGEND3[0];
            alertMsgTitle = "Create Volumes";
            alertMsgName = "";
            shiftY = 27;
            shiftNGap = 0;
            currentObjectSize = getInitialSize();
            minObjectSize = XIVState.getCurrentSystem().VOLUME_UNIT;
            break;
        case MODE_POOL_CREATE:
            title = "Add Pool";
            poolText = "Select Type";
            okText = "Add";
            sizeText = "Pool Size:";
            nameText = "Pool Name:";
            storageTextPrefix = "Total System Capacity: ";
            storageTextPostfix = "";
            legendYellow = Constants.CV_LEGEND3[1];
            alertMsgTitle = "Create Pool";
            alertMsgName = "POOL_";
            shiftY = -49;
            shiftNGap = 0;
            // The value set here is replaced as soon as getJTextSnapshotsSize calls
            // updateSnapshotsSize, because wasSnapshotSizeEdited is false at that point.
            if (XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_2)) {
                currentSnapshotsSize = 0;
            } else {
                currentSnapshotsSize = getInitialSize();
            }
            wasSnapshotSizeEdited = false;
            // A new pool starts with soft equal to hard, so originalOverProvisioning is 0 for pool
            // creation.
            currentSoftSize = currentObjectSize = getInitialSize();
            originalOverProvisioning = currentSoftSize - currentObjectSize;
            minObjectSize = XIVState.getCurrentSystem().VOLUME_UNIT;
            break;
        case MODE_VOLUME_RESIZE:
        case MODE_SNAPSHOT_RESIZE:
            title = (mode == MODE_VOLUME_RESIZE) ? "Resize Volume" : "Resize Snapshot";
            okText = "Update";
            sizeText = "New Size:";
            nameText = "Volume Name:";
            legendYellow = Constants.CV_LEGEND3[2];
            alertMsgTitle = "Resize Volume";
            alertMsgName = "";
            calcPoolText();
            shiftY = 97;
            shiftNGap = 5;
            currentObjectSize = getInitialSize();
            // When the system fails the version check and UserCategories.isXIVUser is false, the
            // current size becomes the minimum, so the volume cannot be made smaller; otherwise
            // one VOLUME_UNIT is the minimum.
            minObjectSize = !XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1)
                            && !UserCategories.isXIVUser() ? currentObjectSize : XIVState.getCurrentSystem().VOLUME_UNIT;
            break;
        case MODE_POOL_RESIZE:
            title = "Resize Pool";
            poolText = "Select Type";
            okText = "Update";
            sizeText = "New Size:";
            nameText = "Pool Name:";
            legendYellow = Constants.CV_LEGEND3[2];
            storageTextPrefix = "Total System Capacity: ";
            storageTextPostfix = "";
            shiftY = -49;
            shiftNGap = 0;
            currentObjectSize = getInitialSize();
            // Starting from the pool's own soft size lets setInitialMode detect a thin pool by
            // comparing it with currentObjectSize.
            currentSoftSize = originalSoftSize;
            currentSnapshotsSize = originalSnapshotsSize;
            // Marked as edited so updateSnapshotsSize keeps the pool's existing snapshot size
            // instead of deriving one from ten percent of the hard size.
            wasSnapshotSizeEdited = true;
            currentLockBehavior = originalLockBehavior;
            originalOverProvisioning = currentSoftSize - currentObjectSize;
            // Bar minimum for pool resize: the caller's minimum, but no more than the free hard
            // capacity plus the pool's current size.
            minPoolSize = Math.min(minObjectSize, XIVState.getCurrentSystem().getUserHardCapacity()
                                                   - XIVState.getCurrentSystem().getAllocatedHardCapacity()
                                                   + originalObjectSize);
            break;
        }
    }

    /**
     * Largest size per object: free capacity plus the object's own size, split over
     * currentNumVolumes, capped at totalCapacity and raised to at least VOLUME_UNIT. With
     * totalCapacity 1000, usedCapacity 400, no original size and 2 volumes it is min(1000, 300) =
     * 300.
     */
    private void updateMax() {
        maxObjectSize = Math.max(Math.min(totalCapacity, (totalCapacity - usedCapacity + originalObjectSize) / currentNumVolumes), XIVState.getCurrentSystem().VOLUME_UNIT);
        log.debug("maxObjectSize: " + totalCapacity + "," + usedCapacity + "," + currentNumVolumes + ", maxObjectSize=" + maxObjectSize);
        // Only volume creation has a count field, so only it recomputes maxNumVolumes.
        if (mode == MODE_VOLUME_CREATE) updateMaxSpinnerNumber();
    }

    private void updateMaxSpinnerNumber() {
        // Number of volumes of currentObjectSize that fit in the free capacity, at least 1 and at
        // most maxAllowed; with 600 free and 17 each it is floor(35.29) = 35. The 1E-5 keeps a
        // quotient that floating point yields just under a whole number, like 29.9999999, from
        // flooring one too low.
        maxNumVolumes = Math.min(Math.max((int)Math.floor(1E-5 + (totalCapacity - usedCapacity) / currentObjectSize), 1), maxAllowed);
        log.debug("maxNumVolumes: " + totalCapacity + "," + usedCapacity + "," + currentObjectSize + "," + maxAllowed + ", maxNumVolumes=" + maxNumVolumes);
    }

    /**
     * Returns the size as a whole number string.
     * @param   objectRealSize double
     * @return  String
     */
    private String getFormattedSize(double objectRealSize) {
        // Truncates toward zero rather than rounding: 17.9 becomes "17".
        long size = (long)objectRealSize;
        return "" + size;
    }
    
    /**
     * It's called from the indicator on the storageBar during the mouseDragged
     * @param newCurrent
     */
    public void updateAfterDrag(int newCurrent) {
        // Turns the dragged pixel back into a per-object size: the capacity at that pixel, minus
        // what other objects use, divided by the count. With bar width 400, totalCapacity 1000,
        // usedCapacity 400, no original size, two volumes and newCurrent 280, it is (700 - 400) /
        // 2 = 150.
        double newObjectSize = (newCurrent * totalCapacity / StorageUtil.getBarWidth() - (usedCapacity - originalObjectSize)) / currentNumVolumes;
        log.debug("Old size = " + currentObjectSize + ", New size = " + newObjectSize);
        if (currentObjectSize < newObjectSize) {
            // Going up, currentObjectSize moves in whole VOLUME_DEFAULT_SIZE steps toward the
            // dragged size without passing maxObjectSize; the int casts compare whole GB only.
            while((int)(currentObjectSize + XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE) <= (int)Math.min(newObjectSize, maxObjectSize)) { currentObjectSize += XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE; }
        } else {
            // Going down, it moves by the same steps and stops at one step, so it never drops
            // below VOLUME_DEFAULT_SIZE.
            while((int)(currentObjectSize - XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE) >= (int)Math.max(newObjectSize, XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE)) { currentObjectSize -= XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE; }
        }
        log.debug("After: currentObjectSize=" + currentObjectSize + ", maxObjectSize=" + maxObjectSize + ", VOLUME_DEFAULT_SIZE=" + XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE);
        // At the limits the bar is snapped to the calculated size
        if ( currentObjectSize + XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE > maxObjectSize
                || currentObjectSize == XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE ) {
            currentWidth = calculateBarCurrentWidth(currentNumVolumes, currentObjectSize);
            jPanelBigBar.updateImage(0, currentWidth, 2);
        }
        log.debug("After2: size from dragged=" + newCurrent + ", currentWidth=" + currentWidth);
        // Writes the stepped size into the field and reruns the size, soft, snapshot, maximum and
        // bar updates.
        updateSize(currentObjectSize);
    }
    
    /**
     * Helper method. Calculates the current progress of the storageBar
     * @param numVolumes
     * @param objectSize
     * @return
     */
    private int calculateBarCurrentWidth(int numVolumes, double objectSize) {
        // Pixel width covering other objects' usage plus numVolumes new objects: with usedCapacity
        // 400, no original size, 2 × 100 and a bar width of 400 over totalCapacity 1000, it is 600
        // × 400 / 1000 = 240.
        return (int)Math.floor((usedCapacity - originalObjectSize + numVolumes * objectSize) * StorageUtil.getBarWidth() / totalCapacity);
    }

    /**
     * Updating the bar when the number of volumes/size was changed
     */
    private void updateBar() {
        // Called after every count or size change; the colors and text follow from currentWidth.
        currentWidth = calculateBarCurrentWidth(currentNumVolumes, currentObjectSize);
        updateBarColors();
        jPanelBigBar.repaint();
    }

    /**
     * Helper method for updating the bar colors
     */
    private void updateBarColors() {
        // The free text is refreshed each time, but the new-size image and total text change only
        // while currentWidth fits the bar, so a width past the bar leaves the last in-range
        // drawing.
        jPanelBigBar.updateText(5, StorageUtil.getValueTruncated(getCurrentFree()));
        if (currentWidth <= StorageUtil.getBarWidth()) {
            jPanelBigBar.updateImage(0, currentWidth, 2);
            jPanelBigBar.updateImage(1, -1, -1);
            jPanelBigBar.updateText(0, StorageUtil.getValueTruncated(currentNumVolumes * currentObjectSize));
        }
    }

    /**
     * Initial appearance of the bar images/color when the dialog first opened
     */
    private void updateBigBarFirstTime() {
        // Also reruns each time the pool combo loads a new pool, so it recomputes everything from
        // the current fields instead of building on earlier drawing.
        currentWidth = calculateBarCurrentWidth(1, currentObjectSize);
        log.debug("Object Resize: " + minObjectSize + "," + currentWidth);
        // Pool resize uses minPoolSize; creates, and resizes where shrinking is not allowed, use
        // the starting width so the bar cannot go lower; other resizes allow down to the width of
        // minObjectSize.
        if (mode == MODE_POOL_RESIZE) {
            jPanelBigBar.updateMinWidth(calculateBarCurrentWidth(1, minPoolSize));
        } else if (!XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1) && !UserCategories.isXIVUser()
                    || (mode != MODE_VOLUME_RESIZE && mode != MODE_SNAPSHOT_RESIZE)) {
            jPanelBigBar.updateMinWidth(currentWidth);
        } else {
            jPanelBigBar.updateMinWidth(Math.min(calculateBarCurrentWidth(1, minObjectSize), currentWidth));
        }
        updateBarColors();
        // allocateWidth comes from setCurrent, which must have run before the bar is built.
        jPanelBigBar.updateImage(2, allocateWidth, 1);
        jPanelBigBar.updateImage(4, StorageUtil.getBarWidth(), 5);
        jPanelBigBar.updateText(2, StorageUtil.getValueTruncated(usedCapacity - originalObjectSize));
        jPanelBigBar.updateText(5, StorageUtil.getValueTruncated(getCurrentFree()));
        jPanelBigBar.updateText(4, StorageUtil.getValueTruncated(0.0));
        // Resize modes also mark the current size with its own image and "Current Size" text.
        if (mode == MODE_VOLUME_RESIZE || mode == MODE_SNAPSHOT_RESIZE) {
            jPanelBigBar.updateImage(3, currentWidth, 3);
            jPanelBigBar.updateText(3, "Current Size:  " + StorageUtil.getValueTruncated(originalObjectSize) + " GB");
        } else if (mode == MODE_POOL_RESIZE) {
            // For pool resize the marker is drawn at the original size as a single object.
            int originalWidth = calculateBarCurrentWidth(1, originalObjectSize);
            jPanelBigBar.updateImage(3, originalWidth, 3);
            jPanelBigBar.updateText(3, "Current Size:  " + StorageUtil.getValueTruncated(originalObjectSize) + " GB");
        }
    }

    /**
     * Resets the step and count to system defaults, then recomputes maxObjectSize and
     * allocateWidth; getJComboPools calls it again after loading a new pool's capacities.
     */
    private void setCurrent() {
        sizeStep = XIVState.getCurrentSystem().VOLUME_UNIT;
        currentNumVolumes = XIVState.getCurrentSystem().VOLUME_DEFAULT_AMOUNT;
        log.debug("object default size=" + currentObjectSize + ", default step=" + sizeStep);
        log.debug("total storage=" + totalCapacity + ", allocated storage=" + usedCapacity);
        updateMax();
        log.debug("capacities and bar width:" + usedCapacity + "," + StorageUtil.getBarWidth() + "," + totalCapacity);
        // Capacity used by other objects, leaving out the resized object's own size; with
        // usedCapacity 400, original 100, bar 400 and total 1000 it is 120 pixels.
        allocateWidth = (int)Math.floor((usedCapacity-originalObjectSize) * StorageUtil.getBarWidth() / totalCapacity);
    }
    
    /**
     * Helper method for calculating the current free capacity
     * @return
     */
    private double getCurrentFree() {
        log.debug("Free: " + totalCapacity + "," + usedCapacity + "," + currentNumVolumes + "," + currentObjectSize);
        // Free capacity once the change is applied: with original 50, totalCapacity 1000,
        // usedCapacity 400 and 2 × 100 new, it is 450.
        return originalObjectSize + totalCapacity - usedCapacity - currentNumVolumes * currentObjectSize;
    }

    /**
     * Update the names range when the number of volumes or the "From" number changes
     * @param isFromNoChange
     */
    private void updateNames (boolean isFromNoChange) {
        // getJTextNo calls updateNo while the names panel does not exist yet, so this returns
        // early then.
        if (jLabelDots == null) return;	// The names panel is not created yet
        nameExtensionLength = 0;
        // A single volume gets no numeric suffix, so both range fields are hidden.
        if (currentNumVolumes == 1) {
            jLabelDots.setText("");
            getJTextFromNo().setVisible(false);
            getJTextToNo().setVisible(false);
        } else {
            // Digit length of the count, used to format suffixes: 12 volumes give 2.
            nameExtensionLength = ("" + currentNumVolumes).length();
            getJTextToNo().setVisible(true);
            // Last number of the range: 12 volumes from 5 end at 16; an invalid From counts as
            // starting at 1.
            int lastVolNum = currentNumVolumes + (isValidFromNo() ? Integer.parseInt(jTextFromNo.getText()) - 1 : 0);
            boolean isOverTheMax = lastVolNum > MAX_TO_NUM_NAME_POSTFIX;
            lastVolNum = Math.min(lastVolNum, MAX_TO_NUM_NAME_POSTFIX);
            getJTextToNo().setText("" + lastVolNum);
            jLabelDots.setText(" ... ");
            // Typing in the From field passes true, leaving its text alone unless the range would
            // pass 9999; then From is rewritten as 9999 - count + 1, so 12 volumes from 9995
            // become 9988 to 9999.
            if (isFromNoChange == false ||
                isOverTheMax) {	// The last number passed the maximum, so the "From" number is recalculated
                getJTextFromNo().setVisible(true);
                getJTextFromNo().setText(StorageUtil.addLeadingChar((lastVolNum - currentNumVolumes + 1), nameExtensionLength, "0"));
            }
        }
        // The extra gap fills the From field's space whenever that field is hidden.
        jLabelExtraGap.setVisible(!getJTextFromNo().isVisible());
    }

    private
    boolean checkValidity(int mode) {
        // Pool resize needs no checks, and the resize modes in GB skip them as well, because their
        // name field is read-only and the GB size is kept valid by updateSize and the focus
        // handler.
        if (mode == MODE_POOL_RESIZE) return true;
        if (getCurrentSizeUnit() == SizeUnits.GB && mode > 1) return true;
        String msg;
        // The limit of 63 is checked together with the suffix length, so a base name can be too
        // long only when several volumes are created.
        if (StorageFunctions.isNameTooLong(jTextNames.getText().trim(), 63, nameExtensionLength)) {
            // alertMsgName is empty for volumes and "POOL_" for pools, so the keys read
            // VOLUME_NAME_... or VOLUME_POOL_NAME_....
            msg = XIVProperties.getInstance().getMessageProperty("VOLUME_" + alertMsgName + "NAME_TOO_LONG", "63");
            jTextNames.requestFocus();
            jTextNames.selectAll();
        } else if (Util.isEmpty(jTextNames.getText().trim())) {
            msg = XIVProperties.getInstance().getMessageProperty("VOLUME_" + alertMsgName + "NAME_EMPTY");
            jTextNames.requestFocus();
            jTextNames.selectAll();
        }
        else if (!StorageFunctions.isValidName(jTextNames.getText().trim())) {
            msg = XIVProperties.getInstance().getMessageProperty("VOLUME_" + alertMsgName + "NAME_INVALID");
            jTextNames.requestFocus();
            jTextNames.selectAll();
        } else if ((mode != MODE_VOLUME_RESIZE && mode != MODE_SNAPSHOT_RESIZE)
                        && !checkObjectForUniqueNames((mode == MODE_POOL_CREATE ? ObjectsManager.ObjectType.POOL : ObjectsManager.ObjectType.VOLUME),
                                                      jTextNames.getText().trim(),
                                                      (currentNumVolumes > 1 ? Integer.parseInt(jTextFromNo.getText().trim()) : 1),
                                                      currentNumVolumes)) {
            msg = XIVProperties.getInstance().getMessageProperty("VOLUME_" + alertMsgName + "NAME_EXIST");
            jTextNames.requestFocus();
            jTextNames.selectAll();
        } else if (getCurrentSizeUnit() != SizeUnits.GB && Util.isEmpty(jTextSize.getText().trim())) {
            msg = XIVProperties.getInstance().getMessageProperty("VOLUME_" + alertMsgName + "SIZE_EMPTY");
            jTextSize.requestFocus();
            jTextSize.selectAll();
        } else if (!StorageFunctions.isValidNumber(jTextSize.getText())) {
            msg = XIVProperties.getInstance().getMessageProperty("VOLUME_" + alertMsgName + "SIZE_INVALID");
            jTextSize.requestFocus();
            jTextSize.selectAll();
        } else return true;
        MessageDialogs.showMessage(msg, alertMsgTitle, false);
        return false;
    }

    private
    void doOK(int mode) {
        // Runs only after checkValidity returns true; volume and snapshot resize share
        // resizeVolume.
        switch (mode) {
        case MODE_VOLUME_CREATE:
            createVolumes();
            break;
        case MODE_POOL_CREATE:
            createPool();
            break;
        case MODE_VOLUME_RESIZE:
        case MODE_SNAPSHOT_RESIZE:
            resizeVolume();
            break;
        case MODE_POOL_RESIZE:
            resizePool();
            break;
        }
    }

    /**
     * Handles the multiCommand
     */
    private
    void createVolumes() {
        log.debug("currentVolumeSize = " + currentObjectSize);
        String fullCommand = "";

		// Refuses when existing volumes plus the new ones would pass the system maximum, before
		// any state is frozen.
		if (ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.VOLUME) + currentNumVolumes > XIVState.getCurrentSystemDefs().getMaxVolumes().intValue()) {
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_TOO_MANY", "" + XIVState.getCurrentSystemDefs().getMaxVolumes()), "Create Volumes", false);
			return;
		}

        // The From field is read only for several volumes; one volume is named without a suffix.
        int volNameFromNo = currentNumVolumes > 1 ? Integer.parseInt(jTextFromNo.getText().trim()) : 1;

        // Perform Creation
        XIVState.getCurrentSystem().setFreezeChanges(true);
        XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();
        ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

        // Dynamically names the objects
        for (int i = volNameFromNo; i < volNameFromNo + currentNumVolumes; i++) {
            names.add(i - volNameFromNo, new SingleCommandChangingData(jTextNames.getText().trim()
                    + (currentNumVolumes == 1 ? "" : ("_" + StorageUtil.addLeadingChar(i, ("" + currentNumVolumes).length(), "0"))),
                    "volume"));
        }

        SizeUnits currentUnit = getCurrentSizeUnit();
        // GB sends the whole-GB size; Blocks sends the typed block count as it is; GiB converts
        // the typed value to blocks first.
        if (currentUnit == SizeUnits.GB) {
            fullCommand = "vol_create " + "size" + "=" + (int)currentObjectSize
                    + " " + "pool" + "=" + StorageUtil.addQuoteToName(poolName);
        } else {
            String sizeInBlocks = jTextSize.getText().trim();
            if (currentUnit == SizeUnits.GiB) {
                sizeInBlocks = "" + StorageUtil.convertGiBToBlocks(Double.valueOf(sizeInBlocks).doubleValue());
            }
            fullCommand = "vol_create " + "size_blocks" + "=" + sizeInBlocks
                    + " " + "pool" + "=" + StorageUtil.addQuoteToName(poolName);
        }

        // The dialog is passed as the MultipleCommandUserInterface, whose doneMultiCommand below
        // releases the freeze and closes the dialog on success.
        MultipleCommandsUtil.runMultipleCommand(
            fullCommand,
            "vol" + "=",
            names, this,
            "vol_create" + " ",
            "Failed to create", "Creating",
            false, this);
    }

    private void createPool() {
        log.debug("currentPoolSize = " + currentObjectSize);

        // This local name shadows the poolName field, which in pool modes is never the pool being
        // created.
        String poolName = jTextNames.getText().trim();

        log.debug("Going to create pool " + poolName + " of size " + currentObjectSize);
        String fullCommand = "pool_create" + " " + "pool" + "=" + StorageUtil.addQuoteToName(poolName)
                            + " " + "size" + "=" + (int)currentObjectSize;

        // A thin pool, combo index 1, sends hard and soft sizes and the lock behavior picked by
        // combo index instead of a single size.
        if (mode == MODE_POOL_CREATE && jComboPoolTypes.getSelectedIndex() == 1) {
            fullCommand = "pool_create" + " " + "pool" + "=" + StorageUtil.addQuoteToName(poolName);
            fullCommand += " " + "hard_size" + "=" + (int)currentObjectSize;
            fullCommand += " " + "soft_size" + "=" + (int)StorageUtil.convertSizeFromRoundGBToExactSize(Long.parseLong(jTextSoftSize.getText()));
            fullCommand += " " + "lock_behavior" + "=" + PoolStatus.POOL_STATUS[jComboLockBehavior.getSelectedIndex()];
        }
        // Pool creation sends the snapshot size in both pool types.
        if (mode == MODE_POOL_CREATE) {
            fullCommand += " " + "snapshot_size" + "=" + (int)StorageUtil.convertSizeFromRoundGBToExactSize(Long.parseLong(jTextSnapshotsSize.getText()));
        }
        XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();
        ScriptCommandResultObject result = StorageFunctions.runCreateSetCommand(this, "pool_create" + " ",
                fullCommand, "OPERATION_FAILED", "Failed", false);
        // On success the returned IDs get the pool prefix and are recorded as new objects before
        // the dialog closes; on failure it stays open.
        if (result.isSuccessful()) {
            result.appendPrefixesToObjectIds(ObjectsManager.PrefixObjectType.POOL.getPrefix());
            XIVState.getCurrentSystem().getNewObjectsObjectIDs().addAll(result.getObjectId());
            doClose();
		}
    }

    private void resizePool() {
        log.debug("Change original Size " + originalObjectSize + " to current real size " + currentObjectSize);
        // Try converting the current and original size values to int to prevent calculation and round errors
        int currentSize = (int)currentObjectSize;
        int originalSize = (int)originalObjectSize;
        String fullCommand = "";

        if (mode == MODE_POOL_RESIZE) {
		    // The snapshots field holds only digits through DocumentSizeFilter, and
		    // updateSnapshotsSize rewrites it on focus loss.
		    int currentSnapshots = (int)StorageUtil.convertSizeFromRoundGBToExactSize(Long.parseLong(jTextSnapshotsSize.getText()));
            int originalSnapshots = (int)originalSnapshotsSize;

            // For a thin pool, hard and soft are sent only when either one changed.
            if (jComboPoolTypes.getSelectedIndex() == 1) {
                int currentSoft = (int)StorageUtil.convertSizeFromRoundGBToExactSize(Long.parseLong(jTextSoftSize.getText()));
                int originalSoft = (int)originalSoftSize;
                if (originalSoft != currentSoft || originalSize != currentSize) {
                    fullCommand = "pool_resize" + " " + "pool" + "=" + StorageUtil.addQuoteToName(objectName);
                    fullCommand += " " + "hard_size" + "=" + currentSize;
                    fullCommand += " " + "soft_size" + "="+ currentSoft;
                }
            } else {
                // For a regular pool the size is sent even when it is unchanged.
                fullCommand = "pool_resize" + " " + "pool" + "=" + StorageUtil.addQuoteToName(objectName)
                        + " " + "size" + "=" + currentSize;
            }

            // A changed snapshot size is appended, starting a command of its own when nothing else
            // changed.
            if (originalSnapshots != currentSnapshots) {
                if (fullCommand.length() == 0) {
                    fullCommand = "pool_resize" + " " + "pool" + "=" + StorageUtil.addQuoteToName(objectName);
                }
                fullCommand += " " + "snapshot_size" + "=" + currentSnapshots;
            }

            // With no change at all the dialog just closes without running a command.
            if (fullCommand.length() > 0) {
                log.debug("Going to resize pool index " + objectIndex + " to size " + currentSize);
                if (StorageFunctions.runSetCommand(this, "pool_resize" + " ",
                                                    fullCommand, "OPERATION_FAILED",
                                                    "Failed", false)) {
                    doClose();
                }
            } else {
                doClose();
            }
        } else {
            if (originalSize != currentSize) {
                log.debug("Going to resize pool index " + objectIndex + " to size " + currentSize);
                fullCommand = "pool_resize" + " " + "pool" + "=" + StorageUtil.addQuoteToName(objectName)
                        + " " + "size" + "=" + currentSize;
                if (StorageFunctions.runSetCommand(this, "vol_resize" + " ",
                                                   fullCommand, "OPERATION_FAILED",
                                                   "Failed", false)) {
                    doClose();
                }
            } else {
                doClose();
            }
        }
    }

    private
    void resizeVolume() {
        // Dispatches on the unit currently shown, since the field text means blocks, GB or GiB.
        if (getCurrentSizeUnit() == SizeUnits.BLOCKS) {
            resizeVolumeBlocks();
        } else if (getCurrentSizeUnit() == SizeUnits.GB) {
            resizeVolumeGB();
        } else if (getCurrentSizeUnit() == SizeUnits.GiB) {
            resizeVolumeGiB();
        }
    }

    private
    void resizeVolumeBlocks() {
        // Relies on checkValidity having accepted the field as a number in this unit.
        long sizeInBlocks = Long.parseLong(jTextSize.getText().trim());
        resizeVolumeBlocks(sizeInBlocks);
    }


    private void resizeVolumeBlocks(long sizeInBlocks) {
        log.debug("Change original Size " + originalBlockSize + " to current real size " + sizeInBlocks);
        String fullCommand = "";
        boolean isDecreasingSize = false;

        // An unchanged block count closes the dialog without asking or running anything.
        if (sizeInBlocks == originalBlockSize) {
            doClose();
            return;
        }

        boolean volumeMode = (mode == MODE_VOLUME_RESIZE);
        // Both directions ask for confirmation first; declining returns and leaves the dialog
        // open.
        if (sizeInBlocks > originalBlockSize) {
            // Verify that user understands the risks of changing the volume size
            if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty(
				"VOLUME_RESIZE_UP",
                 volumeMode ? "volume" : "snapshot"), (volumeMode ? "Resize Volume" : "Resize Snapshot"), false))
				return;
        } else {
            // Verify that user understands the risks of changing the volume size
            if (!MessageDialogs.confirmMessage(
                    XIVProperties.getInstance().getMessageProperty("VOLUME_RESIZE_DOWN", volumeMode ? "volume" : "snapshot"),
                    volumeMode ? "Resize Volume" : "Resize Snapshot", false))
				return;
            // Shrinking adds shrink_volume=yes only when the system supports the checked version.
            isDecreasingSize = XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1);
        }
		log.debug("Going to resize volume index " + objectIndex + " to blocks size " + sizeInBlocks);
		fullCommand = "vol_resize" + " " + "vol" + "=" + StorageUtil.addQuoteToName(objectName)
		        + " " + "size_blocks" + "=" + sizeInBlocks
		        + (isDecreasingSize ? " " + "shrink_volume" + "=yes" : "");
		if (StorageFunctions.runSetCommand(this, "vol_resize" + " ", fullCommand, "OPERATION_FAILED", "Failed", false)) {
		    doClose();
		}
    }

    private
    void resizeVolumeGB() {
        log.debug("Change original Size " + originalObjectSize + " to current real size " + currentObjectSize);
        String fullCommand = "";
        // When the original was shown in blocks, both sides are compared in blocks, so a current
        // size converted from GB is checked against the exact original block count.
        double currentSize = originalObjectSizeInBlocks ? StorageUtil.convertGBToBlock(currentObjectSize) : currentObjectSize;
        double originalSize = originalObjectSizeInBlocks ? originalBlockSize : originalObjectSize;
        boolean isDecreasingSize = false;

        // The early close is skipped when the original was in blocks, because a GB value equal to
        // originalObjectSize can still differ from the original block count.
        if (currentObjectSize == originalObjectSize && !originalObjectSizeInBlocks) {
            doClose();
            return;
        }

        boolean volumeMode = (mode == MODE_VOLUME_RESIZE);
        if (currentSize > originalSize) {
            // Verify that user understands the risks of changing the volume size
            if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty(
				"VOLUME_RESIZE_UP",
                 volumeMode ? "volume" : "snapshot"), (volumeMode ? "Resize Volume" : "Resize Snapshot"), false))
				return;
        } else {
            // Verify that user understands the risks of changing the volume size
            if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_RESIZE_DOWN",
                                                        volumeMode ? "volume" : "snapshot"),
                                                volumeMode ? "Resize Volume" : "Resize Snapshot", false)) {
                return;
            }
            isDecreasingSize = XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1);
        }

		log.debug("Going to resize volume index " + objectIndex + " to size " + (int)currentObjectSize);
		// The command carries the whole-GB size, whatever the comparison above was made in.
		fullCommand = "vol_resize" + " " + "vol" + "=" + StorageUtil.addQuoteToName(objectName)
		        + " " + "size" + "=" + (int)currentObjectSize
		        + (isDecreasingSize ? " " + "shrink_volume" + "=yes" : "");

		if (StorageFunctions.runSetCommand(this, "vol_resize" + " ",
		                                   fullCommand, "OPERATION_FAILED",
		                                   "Failed",
		                                   false)) {
		    doClose();
		}
    }


    private
    void resizeVolumeGiB() {
        // The GiB text is parsed as a whole number, converted to blocks, and sent through the
        // blocks path.
        long sizeInBlocks = Long.parseLong(jTextSize.getText().trim());
        sizeInBlocks = StorageUtil.convertGiBToBlocks(sizeInBlocks);
        resizeVolumeBlocks(sizeInBlocks);
    }

    /**
     * This method initializes jPanelContent
     * @return JPanel of the main panels combination
     */
    protected JPanel getJPanelAllCC () {
        // The pool select panel comes before the box because updateSoftSize reads jComboPoolTypes,
        // and the bar comes before the box because building the size fields redraws the bar.
        if (jPanelContent == null) {
            jPanelContent = new JPanel();
            jPanelContent.setLayout(new BoxLayout(jPanelContent, BoxLayout.Y_AXIS));
            jPanelContent.setOpaque(false);
            if (mode == MODE_VOLUME_CREATE || mode == MODE_POOL_CREATE || mode == MODE_POOL_RESIZE) {
                // The pool/pool type select panel
                jPanelContent.add(getJPanelPoolSelect(), null);
            }
            jPanelContent.add(getJPanelTotal(), null);
            jPanelContent.add(getJPanelBigBar(), null);
            jPanelContent.add(getJPanelLegend(), null);
            jPanelContent.add(getJPanelLegendText(), null);
            jPanelContent.add(getJPanelMGap(), null);
            jPanelContent.add(getJPanelBox(), null);
        }
        return jPanelContent;
    }

    /**
     * This method initializes jPanelButtons
     * @return JPanel that holds the OK and Cancel buttons
     */
    protected ButtonsBar getJPanelButtons() {
        if (jPanelButtons == null) {
            // The buttons bar is built for two buttons, OK first.
            jPanelButtons = new ButtonsBar(2);
            jPanelButtons.addButton(getJButtonOK());
            jPanelButtons.addButton(getJButtonCancel());
        }
        return jPanelButtons;
    }

    /**
     * This method initializes jButtonOK
     * @return JButton that when pressed creates the new objects from this dialog if all is valid
     */
    private JButton getJButtonOK() {
        if (jButtonOK == null) {
            jButtonOK = new XIVDialogButton(bfm);
            jButtonOK.setText(okText);
            // OK starts selected, so Enter means OK until focus reaches Cancel.
            jButtonOK.setSelected(true);	// Set as default button
            defaultButton = jButtonOK;
            jButtonOK.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (checkValidity(mode)) {
                            doOK(mode);
                        }
                    }
                });
            jButtonOK.addKeyListener(keyAdapter);
        }
        return jButtonOK;
    }

    /**
     * @return JButton that when pressed closes and exits from this dialog
     */
    private JButton getJButtonCancel () {
        if (jButtonCancel == null) {
            jButtonCancel = new XIVDialogButton(bfm);
            jButtonCancel.setText("Cancel");
            jButtonCancel.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        doClose();
                    }
                });
            // Cancel clears OK's selection on focus, so handleHotKeys sees Cancel as the selected
            // button.
            jButtonCancel.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        // Unselect the default button
                        if (defaultButton != null) defaultButton.setSelected(false);
                    }
                });
            jButtonCancel.addKeyListener(keyAdapter);
        }
        return jButtonCancel;
    }


    /**
     * This method initializes jPanelPoolSelect
     * It is a container that contains the jLabelSelectPool and the pool or pool type combo
     * @return	JPanel
     */
    private JPanel getJPanelPoolSelect() {
        // Draws the combo background in three images, left, stretched middle and right, inset by
        // 70 pixels to match the panel's empty border.
        if (jPanelPoolSelect == null) {
            jPanelPoolSelect = new JPanel() {
                    private static final long serialVersionUID = 11L;

                    public void paintComponent(Graphics g) {
                        super.paintComponent(g);
                        int y = 0;	// Vertical offset of the combo background
                        g.drawImage(XIVImages.dialogComboBGL, 70, y, this);
                        g.drawImage(XIVImages.dialogComboBGM, 70 + XIVLayout.comboCornerWidth, y, getWidth()-2*(70+XIVLayout.comboCornerWidth), XIVLayout.comboCornerHeight, this);
                        g.drawImage(XIVImages.dialogComboBGR, getWidth()-(70+XIVLayout.comboCornerWidth), y, this);
                    }
                };
            jPanelPoolSelect.setLayout(new BoxLayout(jPanelPoolSelect, BoxLayout.X_AXIS));
            jPanelPoolSelect.setOpaque(false);
            jPanelPoolSelect.setBorder(BorderFactory.createEmptyBorder(0, 70, 0, 70));
            XIVLayout.setComponentSize(jPanelPoolSelect, XIVLayout.comboDimension);

            jLabelSelectPool = StorageUtil.getLabel(poolText, XIVLayout.poolSelTextDimension);
            jLabelSelectPool.setBorder(BorderFactory.createEmptyBorder(0, 24, 0, 0));
            jPanelPoolSelect.add(jLabelSelectPool, null);
            // The pool combo appears in volume creation; both pool modes show the pool type combo
            // instead.
            if (mode != MODE_POOL_CREATE && mode != MODE_POOL_RESIZE) {
                jPanelPoolSelect.add(getJComboPools(), null);
            } else {
                jPanelPoolSelect.add(getJComboPoolTypes(), null);
            }
            jPanelPoolSelect.add(getJPanelPrevNext(), null);
        }
        return jPanelPoolSelect;
    }

    /**
     * This method initializes jPanelTotal
     * It is a container that contains the jTotal label
     * @return jPanelTotal
     */
    private JPanel getJPanelTotal() {
        if (jPanelTotal == null) {
            jPanelTotal = new JPanel() {
                    private static final long serialVersionUID = 11L;

                    public void paintComponent(Graphics g) {
                        Graphics2D g2d = (Graphics2D)g;
                        g2d.setRenderingHints(XIVImages.aAliasT);
                        super.paintComponent(g2d);
                    }
                };
            jPanelTotal.setOpaque(false);
            XIVLayout.setComponentSize(jPanelTotal, XIVLayout.nGapTotalDimension);
            jLabelTotalValue = new JLabel();
            // Shows the capacity in whole GB with the per-mode prefix and pool suffix.
            jLabelTotalValue.setText(storageTextPrefix + (int)totalCapacity + " " + SizeUnits.GB.getName() + storageTextPostfix);
            jLabelTotalValue.setFont(XIVImages.dialogFontBigger);
            jLabelTotalValue.setHorizontalAlignment(SwingConstants.CENTER);
            jLabelTotalValue.setVerticalAlignment(SwingConstants.TOP);
            XIVLayout.setComponentSize(jLabelTotalValue, XIVLayout.nGapTotalDimension);
            jPanelTotal.add(jLabelTotalValue, null);
        }
        return jPanelTotal;
    }

    /**
     * This method initializes jPanelBigBar for the capacity storage bar
     * @return StorageBar object which represent the capacity bar
     */
    private JPanel getJPanelBigBar() {
        if (jPanelBigBar == null) {
            // Built with this dialog so that drags come back through updateAfterDrag, and with a
            // flag that is true in the resize modes.
            jPanelBigBar = new StorageBar(this, mode > 1);
            FlowLayout flowLayout1 = new FlowLayout();
            flowLayout1.setAlignment(FlowLayout.LEFT);
            flowLayout1.setHgap(0);
            flowLayout1.setVgap(0);
            jPanelBigBar.setLayout(flowLayout1);
            jPanelBigBar.setOpaque(false);
			XIVLayout.setComponentSize (jPanelBigBar, XIVLayout.barBigDimension);
            // updateBigBarFirstTime needs allocateWidth and currentObjectSize, which initialize
            // set before building the panels.
            updateBigBarFirstTime();
        }
        return jPanelBigBar;
    }

    /**
     * Creates the colors meaning legend under the capacity bar
     */
    private JPanel getJPanelLegend() {
        if (jPanelLegend == null) {
            jPanelLegend = new JPanel();
            FlowLayout flowLayout1 = new FlowLayout();
            flowLayout1.setHgap(0);
            flowLayout1.setVgap(0);
            jPanelLegend.setLayout(flowLayout1);
            jPanelLegend.setOpaque(false);
            XIVLayout.setComponentSize(jPanelLegend, XIVLayout.legendDimension);
            // Icon order matches the text order in getJPanelLegendText: allocated, new, free.
            jPanelLegend.add(getJPanelAllocated(), null);
            jPanelLegend.add(getJPanelNew(), null);
            jPanelLegend.add(getJPanelFree(), null);
        }
        return jPanelLegend;
    }

    /**
     * This method initializes jPanelLegendText
     * It is a container with the legend text items: allocated, new and free.
     * 
     * @return JPanel
     */
    private JPanel getJPanelLegendText() {
        if (jPanelLegendText == null) {
            jPanelLegendText = new JPanel() {
                    private static final long serialVersionUID = 11L;

                    public void paintComponent(Graphics g) {
                        Graphics2D g2d = (Graphics2D)g;
                        g2d.setRenderingHints(XIVImages.aAliasT);
                        super.paintComponent(g2d);
                    }
                };
            FlowLayout flowLayout1 = new FlowLayout();
            flowLayout1.setHgap(0);
            flowLayout1.setVgap(0);
            jPanelLegendText.setLayout(flowLayout1);
            jPanelLegendText.setOpaque(false);
            XIVLayout.setComponentSize(jPanelLegendText, XIVLayout.legendTextDimension);
            jPanelLegendText.add(getJPanelAllocatedText(), null);
            jPanelLegendText.add(getJPanelNewText(), null);
            jPanelLegendText.add(getJPanelFreeText(), null);
        }
        return jPanelLegendText;
    }

    /**
     * This method initializes jPanelAllocated
     *
     * @return JPanel
     */
    private JPanel getJPanelAllocated() {
        if (jPanelAllocated == null) {
            jPanelAllocated = new JPanel() {
                    private static final long serialVersionUID = 11L;

                    public void paintComponent(Graphics g) {
                        super.paintComponent(g);
                        g.drawImage(XIVImages.dialogDotGreen, XIVLayout.legendIconXgap, 10, this);
                    }
                };
            jPanelAllocated.setOpaque(false);
            XIVLayout.setComponentSize(jPanelAllocated, XIVLayout.legendIcon);
        }
        return jPanelAllocated;
    }

    /**
     * It is the legend text of the allocated area.
     *
     * @return JPanelAllocatedText JPanel
     */
    private JPanel getJPanelAllocatedText() {
        if (jPanelAllocatedText == null) {
            jPanelAllocatedText = new JPanel();
            FlowLayout flowLayout1 = new FlowLayout();
            flowLayout1.setHgap(0);
            flowLayout1.setVgap(0);
            jPanelAllocatedText.setLayout(flowLayout1);
            jPanelAllocatedText.setOpaque(false);
            XIVLayout.setComponentSize(jPanelAllocatedText, XIVLayout.legendText);
            jLabelAllocated = new JLabel();
            jLabelAllocated.setFont(XIVImages.dialogLegendFont);
            jLabelAllocated.setText("Allocated");
            jPanelAllocatedText.add(jLabelAllocated, null);
        }
        return jPanelAllocatedText;
    }

    /**
     * This method initializes JPanelNew
     *
     * @return JPanel
     */
    private JPanel getJPanelNew() {
        if (jPanelNew == null) {
            jPanelNew = new JPanel() {
                    private static final long serialVersionUID = 11L;

                    public void paintComponent(Graphics g) {
                        super.paintComponent(g);
                        g.drawImage(XIVImages.dialogDotYellow, XIVLayout.legendIconXgap, 10, this);
                    }
                };
            jPanelNew.setOpaque(false);
            XIVLayout.setComponentSize(jPanelNew, XIVLayout.legendIcon);
        }
        return jPanelNew;
    }

    /**
     * This method initializes JPanelNewText
     *
     * @return JPanel
     */
    private JPanel getJPanelNewText() {
        if (jPanelNewText == null) {
            jPanelNewText = new JPanel();
            FlowLayout flowLayout1 = new FlowLayout();
            flowLayout1.setHgap(0);
            flowLayout1.setVgap(0);
            jPanelNewText.setLayout(flowLayout1);
            jPanelNewText.setOpaque(false);
            XIVLayout.setComponentSize(jPanelNewText, XIVLayout.legendText);
            jLabelNew = new JLabel();
            jLabelNew.setFont(XIVImages.dialogLegendFont);
            // legendYellow is chosen per mode in updateBasedOnMode.
            jLabelNew.setText(legendYellow);
            jPanelNewText.add(jLabelNew, null);
        }
        return jPanelNewText;
    }

    /**
     * This method initializes jPanelFree
     *
     * @return JPanel
     */
    private JPanel getJPanelFree() {
        if (jPanelFree == null) {
            jPanelFree = new JPanel() {
                    private static final long serialVersionUID = 11L;

                    public void paintComponent(Graphics g) {
                        super.paintComponent(g);
                        g.drawImage(XIVImages.dialogDotGray, XIVLayout.legendIconXgap, 10, this);
                    }
                };
            jPanelFree.setOpaque(false);
            XIVLayout.setComponentSize(jPanelFree, XIVLayout.legendIcon);
        }
        return jPanelFree;
    }

    /**
     * This method initializes jPanelFreeText
     *
     * @return JPanel
     */
    private JPanel getJPanelFreeText() {
        if (jPanelFreeText == null) {
            jPanelFreeText = new JPanel();
            FlowLayout flowLayout1 = new FlowLayout();
            flowLayout1.setHgap(0);
            flowLayout1.setVgap(0);
            jPanelFreeText.setLayout(flowLayout1);
            jPanelFreeText.setOpaque(false);
            XIVLayout.setComponentSize(jPanelFreeText, XIVLayout.legendText);
            jLabelFree = new JLabel();
            jLabelFree.setFont(XIVImages.dialogLegendFont);
            jLabelFree.setText("Free");
            jPanelFreeText.add(jLabelFree, null);
        }
        return jPanelFreeText;
    }

    /**
     * This method initializes jPanelMGap
     *
     * @return JPanel
     */
    private JPanel getJPanelMGap() {
        if (jPanelMGap == null) {
            jPanelMGap = new JPanel();
            jPanelMGap.setOpaque(false);
            XIVLayout.setComponentSize(jPanelMGap, XIVLayout.vGapEmptyDimension);
        }
        return jPanelMGap;
    }

    /**
     * This method initializes jPanelSGap
     *
     * @return JPanel
     */
    private JPanel getJPanelSGap() {
        if (jPanelSGap == null) {
            jPanelSGap = new JPanel();
            jPanelSGap.setOpaque(false);
            XIVLayout.setComponentSize(jPanelSGap, XIVLayout.sGapEmptyDimension);
        }
        return jPanelSGap;
    }

    /**
     * This method initializes jPanelBox.
     * It is framed by two line borders of different colors.
     * It is a container of all the fields: number, sizes, lock behavior and names.
     *
     * @return JPanel
     */
    private JPanel getJPanelBox() {
        // Holds the count row (volume creation only), size row, pool rows and names row in a
        // two-line frame.
        if (jPanelBox == null) {
            jPanelBox = new JPanel();
            jPanelBox.setLayout(new BoxLayout(jPanelBox, BoxLayout.Y_AXIS));
            jPanelBox.setOpaque(false);
            jPanelBox.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 30, 0, 30),
                                    BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(82, 81, 79), 1),
                                            BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(169, 167, 164), 1),
                                                    BorderFactory.createEmptyBorder(10, 28, 10, 12)))));
            if (mode == MODE_VOLUME_CREATE) jPanelBox.add(getJPanelNo(), null);
            jPanelBox.add(getJPanelSize(), null);
            if (mode == MODE_POOL_CREATE || mode == MODE_POOL_RESIZE) {
                jPanelBox.add(getJPanelSoftSize(), null);
                // The soft size, message and lock rows start hidden and are shown by
                // switchCapacityMode when a thin pool is selected; the snapshots row is shown in
                // both pool types.
                jPanelSoftSize.setVisible(false);
                jPanelBox.add(getJPanelSoftMessage(), null);
                jPanelSoftMessage.setVisible(false);
                jPanelBox.add(getJPanelSnapshotsSize(), null);
                jPanelSnapshotsSize.setVisible(true);
                jPanelBox.add(getJPanelLockBehavior(), null);
                jPanelLockBehavior.setVisible(false);
            }
            jPanelBox.add(getJPanelNames(), null);
        }
        return jPanelBox;
    }

    /**
     * Shows or hides the thin-pool rows; the lock behavior is a combo when creating and a
     * read-only field when resizing, since resize sends no lock behavior.
     */
    private void switchCapacityMode(boolean softCapacitySupport) {
        jPanelSoftSize.setVisible(softCapacitySupport);
        jPanelSoftMessage.setVisible(softCapacitySupport);
        jPanelLockBehavior.setVisible(softCapacitySupport);
        jComboLockBehavior.setVisible(mode == MODE_POOL_CREATE);
        jTextLockBehavior.setVisible(mode == MODE_POOL_RESIZE);
        if (softCapacitySupport) {
            jLabelSize.setText("Pool Hard Size:");
            // Recomputes the soft size and message first, then the snapshot size, which is capped
            // by the soft size for thin pools.
            updateSoftSize();
            updateSnapshotsSize();
        } else {
            // A regular pool has soft equal to hard, so the soft value and field follow the hard
            // size.
            currentSoftSize = currentObjectSize;
            jLabelSize.setText(mode == MODE_POOL_CREATE ? "Pool Size:" : "New Size:");
            jTextSoftSize.setText(getFormattedSize(currentSoftSize));
        }
    }

    /**
     * This method initializes jTextNames
     *
     * @return JTextField edit which holds the text of the volume base name.
     */
    private JTextField getJTextNames() {
        if (jTextNames == null) {
            // Resize modes show the existing name read-only; the create modes get an editable
            // field.
            if (mode > 1) {
                jTextNames = new JTextField() {
                        private static final long serialVersionUID = 11L;

                        public void paintComponent(Graphics g) {
                            Graphics2D g2d = (Graphics2D)g;
                            g2d.setRenderingHints(XIVImages.aAliasT);
                            super.paintComponent(g);
                        }
                    };
                jTextNames.setEditable(false);
                ViewUtils.setDisabledDialogComponentLookAndFeel(jTextNames);
                jTextNames.setText(objectName);
                // Always show the beginning on the name and not the end of it
                jTextNames.setCaretPosition(0);
            } else {
                jTextNames = new JTextField();
            }
            jTextNames.addKeyListener(new KeyAdapter() {
                    public void keyTyped(KeyEvent e) {
                        // Once the text has 63 characters, further visible keys are dropped;
                        // control keys such as backspace still pass.
                        if (jTextNames.getText().length() > 62) {
                            if (StorageUtil.isKeyCharVisible(e.getKeyChar())) {
                                e.consume();	// Can't enter more.
                            }
                        }
                    }

                    public void keyPressed(KeyEvent e) {
                        keyAdapter.keyPressed(e);
                    }
                });
            XIVLayout.setComponentSize(jTextNames, XIVLayout.spinnerDimension);
            jTextNames.addFocusListener(defaultButtonKeeper);	// Keeps jButtonOK shown as the default
        }
        return jTextNames;
    }

    /**
     * This method initializes jPanelNo.
     * It is a container for the number of volumes field and label.
     *
     * @return JPanel
     */
    private JPanel getJPanelNo() {
        if (jPanelNo == null) {
            jPanelNo = new JPanel();
            jPanelNo.setLayout(new BoxLayout(jPanelNo, BoxLayout.X_AXIS));
            jPanelNo.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
            jPanelNo.setOpaque(false);
            jLabelNo = StorageUtil.getLabel(noText, XIVLayout.fieldTextDimension);
            // Fixed-size empty label that pads the count row to line up with the rows below.
            jLabelDummy = StorageUtil.getLabel("", new Dimension(101, 20));
            jPanelNo.add(jLabelNo, null);
            jPanelNo.add(getJTextNo(), null);
            jPanelNo.add(jLabelDummy, null);
        }
        return jPanelNo;
    }

    /**
     * This method initializes jPanelSize.
     * It is a container for the volume/pool size field and label.
     *
     * @return JPanel
     */
    private JPanel getJPanelSize() {
        if (jPanelSize == null) {
            jPanelSize = new JPanel();
            jPanelSize.setLayout(new BoxLayout(jPanelSize, BoxLayout.X_AXIS));
            jPanelSize.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
            jPanelSize.setOpaque(false);
            jLabelSize = StorageUtil.getLabel(sizeText, XIVLayout.fieldTextDimension);
            // The fixed GB label shows when the unit combo is hidden; setInitialMode toggles the
            // two.
            jLabelGB = StorageUtil.getLabel("  " + SizeUnits.GB.getName(), XIVLayout.volumeUnitDimension);
            jLabelGap = StorageUtil.getLabel("", new Dimension(17, 20));
            jPanelSize.add(jLabelSize, null);
            jPanelSize.add(getJTextSize(), null);
            jPanelSize.add(jLabelGB, null);
            jPanelSize.add(jLabelGap, null);
            jPanelSize.add(getJComboUnit(), null);
        }
        return jPanelSize;
    }

    /**
     * This method initializes jPanelSoftSize.
     * It is a container for the pool soft size field and label.
     *
     * @return JPanel
     */
    private JPanel getJPanelSoftSize() {
        if (jPanelSoftSize == null) {
            jPanelSoftSize = new JPanel();
            jPanelSoftSize.setLayout(new BoxLayout(jPanelSoftSize, BoxLayout.X_AXIS));
            jPanelSoftSize.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
            jPanelSoftSize.setOpaque(false);
            jLabelSoftSize = StorageUtil.getLabel("Pool Soft Size:", XIVLayout.fieldTextDimension);
            // Reassigns jLabelGB; see the field note on which label it ends up holding.
            jLabelGB = StorageUtil.getLabel("  " + SizeUnits.GB.getName(), XIVLayout.volumeUnitDimension);
            jPanelSoftSize.add(jLabelSoftSize, null);
            jPanelSoftSize.add(getJTextSoftSize(), null);
            jPanelSoftSize.add(jLabelGB, null);
        }
        return jPanelSoftSize;
    }

    /**
     * This method initializes jPanelSnapshotsSize.
     * It is a container for the pool snapshots size field and label.
     *
     * @return JPanel
     */
    private JPanel getJPanelSnapshotsSize() {
        if (jPanelSnapshotsSize == null) {
            jPanelSnapshotsSize = new JPanel();
            jPanelSnapshotsSize.setLayout(new BoxLayout(jPanelSnapshotsSize, BoxLayout.X_AXIS));
            jPanelSnapshotsSize.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
            jPanelSnapshotsSize.setOpaque(false);
            jLabelSnapshotsSize = StorageUtil.getLabel("Snapshots Size:", XIVLayout.fieldTextDimension);
            jLabelGB = StorageUtil.getLabel("  " + SizeUnits.GB.getName(), XIVLayout.volumeUnitDimension);
            jPanelSnapshotsSize.add(jLabelSnapshotsSize, null);
            jPanelSnapshotsSize.add(getJTextSnapshotsSize(), null);
            jPanelSnapshotsSize.add(jLabelGB, null);
        }
        return jPanelSnapshotsSize;
    }

    /**
     * This method initializes jPanelLockBehavior.
     * It is a container for the pool lock behavior combo-box and label.
     *
     * @return JPanel
     */
    private JPanel getJPanelLockBehavior() {
        if (jPanelLockBehavior == null) {
            jPanelLockBehavior = new JPanel();
            jPanelLockBehavior.setLayout(new BoxLayout(jPanelLockBehavior, BoxLayout.X_AXIS));
            jPanelLockBehavior.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
            jPanelLockBehavior.setOpaque(false);
            jLabelLockBehavior = StorageUtil.getLabel("Lock Behavior:", XIVLayout.fieldTextDimension);
            jLabelGB = StorageUtil.getLabel("", XIVLayout.volumeUnitDimension);
            jPanelLockBehavior.add(jLabelLockBehavior, null);
            jPanelLockBehavior.add(getJComboLockBehavior(), null);
            jPanelLockBehavior.add(getJTextLockBehavior(), null);
            jPanelLockBehavior.add(jLabelGB, null);
        }
        return jPanelLockBehavior;
    }

    /**
     * This method initializes jPanelNames.
     * It is a container for the volumes base names edit and label.
     *
     * @return JPanel
     */
    private JPanel getJPanelNames() {
        if (jPanelNames == null) {
            jPanelNames = new JPanel();
            jPanelNames.setLayout(new BoxLayout(jPanelNames, BoxLayout.X_AXIS));
            jPanelNames.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
            jPanelNames.setOpaque(false);
            jLabelName = StorageUtil.getLabel(nameText, XIVLayout.fieldTextDimension, true);
            jLabelDots = StorageUtil.getLabel("", new Dimension(14, 20), XIVImages.dialogFontSmall);
            jLabelGap2 = StorageUtil.getLabel("", new Dimension(17, 20));
            jLabelExtraGap = StorageUtil.getLabel("", new Dimension(70, 20));
            jPanelNames.add(jLabelName, null);
            jPanelNames.add(getJTextNames(), null);
            jPanelNames.add(jLabelGap2, null);
            jPanelNames.add(jLabelExtraGap, null);
            jPanelNames.add(getJTextFromNo(), null);
            jPanelNames.add(jLabelDots, null);
            jPanelNames.add(getJTextToNo(), null);
        }
        return jPanelNames;
    }

    /**
     * This method initializes jPanelSoftMessage.
     * It is a container for the soft size message.
     *
     * @return JPanel
     */
    private JPanel getJPanelSoftMessage() {
        if (jPanelSoftMessage == null) {
            jPanelSoftMessage = new JPanel() {
                private static final long serialVersionUID = 11L;

                public void paintComponent(Graphics g) {
                    Graphics2D g2d = (Graphics2D)g;
                    g2d.setRenderingHints(XIVImages.aAliasT);
                    super.paintComponent(g);
                    g2d.setColor(Color.red);
                    g2d.setFont(XIVImages.dialogFontMsgItalic);
                    // Paints the text from updateSoftSize; the panel is visible only after
                    // switchCapacityMode(true) has set it.
                    g2d.drawString(stringSoftMessage, 0, 12);
                }
            };
            jPanelSoftMessage.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            jPanelSoftMessage.setOpaque(false);
            XIVLayout.setComponentSize(jPanelSoftMessage, new Dimension(280, 16));
        }
        return jPanelSoftMessage;
    }

    private String getOverProvisioningMessage(double left, double available) {
        // The message shows the available soft capacity in whole GB.
        return "Remaining Soft Capacity: " + ((int)available) + " GB";
    }

    /**
     * This method initializes jPanelNGap
     *
     * @return JPanel
     */
    private JPanel getJPanelNGap() {
        if (jPanelNGap == null) {
            jPanelNGap = new JPanel();
            jPanelNGap.setOpaque(false);
            XIVLayout.setComponentSize(jPanelNGap, new Dimension(XIVLayout.barBigWidth, 16 - shiftNGap + 10));
        }
        return jPanelNGap;
    }

    /**
     * This method initializes jComboPools
     *
     * @return JComboPools, which holds the possible pools we can chose from
     */
    private JComboBox getJComboPools() {
        if (jComboPools == null) {

            // freePools must be non-null here; the combo exists only in volume creation, where the
            // constructor received the list.
            jComboPools = new XIVComboBox(freePools.toArray());
            jComboPools.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        selectedPool = jComboPools.getSelectedIndex();
                        // Resets count, size and unit first, using the previous pool's capacities,
                        // before this pool's figures are loaded.
                        updateNo(1);
                        updateSize(XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE);
                        getJComboUnit().setSelectedIndex(0);
                        Pool pool = (Pool)jComboPools.getModel().getElementAt(selectedPool);
                        poolName = pool.getName();
                        log.debug("Pool free space BEFORE convert is " + pool.getSoftFree());
                        // The combo lists pool objects; free and total here come from the pool's
                        // soft free and soft size, converted from whole GB.
                        double poolFree = StorageUtil.convertSizeFromRoundGBToExactSize(pool.getSoftFree().intValue());

                        totalCapacity = StorageUtil.convertSizeFromRoundGBToExactSize(pool.getSoftSize().intValue());
                        usedCapacity = totalCapacity - poolFree;
                        log.debug("Pool " + poolName + " free space is " + poolFree);
                        currentObjectSize = Math.min(XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE, totalCapacity - usedCapacity);
                        // setCurrent and updateBigBarFirstTime then recompute the maximum, widths
                        // and bar from the new capacities.
                        setCurrent();
                        calcPoolText();
                        jLabelTotalValue.setText(storageTextPrefix + (int)totalCapacity + " " + SizeUnits.GB.getName() + storageTextPostfix);
                        updateBigBarFirstTime();
                    }
                });
            // Sized to fit its contents plus 18 pixels.
            XIVLayout.setComponentWidthFitSize(jComboPools, 18);
        }
        return jComboPools;
    }

    /**
     * This method initializes jComboPoolTypes
     *
     * @return JComboBox with the regular and thin provisioning pool types
     */
    private JComboBox getJComboPoolTypes() {
        if (jComboPoolTypes == null) {

            String [] poolTypes = {"Regular Pool", "Thin Provisioning Pool"};
            jComboPoolTypes = new XIVComboBox(poolTypes);
            jComboPoolTypes.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Index 1 is the thin pool type, which drives both capacity mode and
                        // dialog height.
                        boolean isThinProvisioning = jComboPoolTypes.getSelectedIndex() == 1;
                        switchCapacityMode(isThinProvisioning);
                        changeDialogHeight(isThinProvisioning ? 0 : REG_POOL_TYPE_DIALOG_HEIGHT_DIFF);
                        jComboPoolTypes.requestFocus();

                    }
                });
            XIVLayout.setComponentWidthFitSize(jComboPoolTypes, 18);
            jComboPoolTypes.addKeyListener(new KeyAdapter() {
                    public void keyPressed(KeyEvent e) {
                        // While the popup is open keys go to the combo, so Enter picks an item
                        // rather than pressing OK.
                        if (jComboPoolTypes.isPopupVisible()) {
                            return;
                        }
                        handleHotKeys(e.getKeyCode());
                    }
                });
            jComboPoolTypes.addFocusListener(defaultButtonKeeper);	// Keeps jButtonOK shown as the default
        }
        return jComboPoolTypes;
    }

    /**
     * Static so the unit chosen in one dialog is offered first in the next; initialize applies it
     * when the combo is visible.
     */
    static String lastUsedUnit = null;

    /**
     * This method initializes jComboUnit
     *
     * @return JComboUnit, which holds the possible units of size measurements
     */
    private JComboBox getJComboUnit() {
        if (jComboUnit == null) {
            // Three units in the volume modes, two elsewhere.
            String[] unitsByMode = SizeUnits.getListByMode(mode);
            jComboUnit = new XIVComboBox(unitsByMode);
            XIVLayout.setComponentSize(jComboUnit, XIVLayout.volumeUnitDimension);
            jComboUnit.setSelectedIndex(0);
            jComboUnit.addPopupMenuListener(new PopupMenuListener() {
                    public void popupMenuCanceled(PopupMenuEvent e) {
                    }
                    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    }
                    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                        // Repaints the dialog once the popup closes.
                        repaint();
                    }
                });
            jComboUnit.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Rewrites the size field in the new unit; the unit is remembered only
                        // when the combo is visible.
                        switchSizeMode();	// Change the mode and update the data accordingly
                        if (jComboUnit.isVisible()) lastUsedUnit = (String)jComboUnit.getSelectedItem();
                    }
                });
        }
        return jComboUnit;
    }

    /**
     * This method initializes jComboLockBehavior
     *
     * @return JComboBox
     */
    private JComboBox getJComboLockBehavior() {
        if (jComboLockBehavior == null) {
            jComboLockBehavior = new XIVComboBox(PoolStatus.getGUIStatuses());
            XIVLayout.setComponentSize(jComboLockBehavior, XIVLayout.spinnerDimension);
            // Starts on the current lock behavior, the pool's own one in resize.
            jComboLockBehavior.setSelectedIndex(PoolStatus.getPoolStatusIndex(currentLockBehavior));
            jComboLockBehavior.addPopupMenuListener(new PopupMenuListener() {
                    public void popupMenuCanceled(PopupMenuEvent e) {
                    }
                    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    }
                    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                        repaint();
                    }
                });
            jComboLockBehavior.addKeyListener(new KeyAdapter() {
                    public void keyPressed(KeyEvent e) {
                        if (jComboLockBehavior.isPopupVisible()) {
                            return;
                        }
                        handleHotKeys(e.getKeyCode());
                    }
                });
            jComboLockBehavior.addFocusListener(defaultButtonKeeper);	// Keeps jButtonOK shown as the default
        }
        return jComboLockBehavior;
    }

    /**
     * This method initializes jTextLockBehavior
     *
     * @return JTextField
     */
    private JTextField getJTextLockBehavior() {
        if (jTextLockBehavior == null) {
            jTextLockBehavior = new JTextField() {
                private static final long serialVersionUID = 11L;

                public void paintComponent(Graphics g) {
                    Graphics2D g2d = (Graphics2D)g;
                    g2d.setRenderingHints(XIVImages.aAliasT);
                    super.paintComponent(g);
                }
            };
            // Read-only display of the pool's lock behavior, used in pool resize where the combo
            // is hidden.
            jTextLockBehavior.setEditable(false);
            ViewUtils.setDisabledDialogComponentLookAndFeel(jTextLockBehavior);
            jTextLockBehavior.setText(currentLockBehavior);
            XIVLayout.setComponentSize(jTextLockBehavior, XIVLayout.spinnerDimension);
            jTextLockBehavior.addKeyListener(keyAdapter);
            jTextLockBehavior.addFocusListener(defaultButtonKeeper);
        }
        return jTextLockBehavior;
    }

    /**
     * This method initializes jTextNo
     *
     * @return JTextField edit which holds the amount of volumes to create.
     */
    private JTextField getJTextNo() {
        if (jTextNo == null) {
            jTextNo = new JTextField();
            // Keeps the count to five characters.
            jTextNo.setDocument(new LimitedDoc());	// Needed to limit the length of the JTextField characters
            XIVLayout.setComponentSize(jTextNo, XIVLayout.spinnerDimension);
            // Runs while building the panel, so jPanelBigBar must exist and maxNumVolumes must
            // already come from setCurrent; updateNames returns early because the names panel is
            // not built yet.
            updateNo(1);
            jTextNo.addKeyListener(new KeyAdapter() {
                    public void keyTyped(KeyEvent e) {
                        // Only digits are typed; invisible control keys still pass.
                        if (!Character.isDigit(e.getKeyChar())) {
                            if (StorageUtil.isKeyCharVisible(e.getKeyChar())) {
                                e.consume();
                            }
                        }
                    }

                    public void keyReleased(KeyEvent e) {
                        super.keyReleased(e);
                        // Each key release recomputes the count, limits and bar from the field.
                        updateNo();
                    }

                    public void keyPressed(KeyEvent e) {
                        keyAdapter.keyPressed(e);
                    }
                });
            jTextNo.addFocusListener(new FocusListener() {
                    public void focusLost(FocusEvent e) {
                        // An invalid count on focus loss falls back to 1.
                        if (!isValidNo()) updateNo(1);
                    }

                    public void focusGained(FocusEvent e) {

                        defaultButtonKeeper.focusGained(e);
                    }
                });
        }
        return jTextNo;
    }

    /**
     * Needed to limit the length of the jTextNo
     */
    class LimitedDoc extends PlainDocument {
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            // Inserts whole when the result stays under five characters, otherwise cuts the
            // insert: with "123" in the field, pasting "4567" keeps "45" and the field reads
            // "12345"; once five characters are present nothing more is added.
            if (super.getLength() + str.length() < MAX_VOL_NUM_FIELD_LENGTH) {
                super.insertString(offs, str, a);
            } else {
                super.insertString(offs, str.substring(0, MAX_VOL_NUM_FIELD_LENGTH - super.getLength()), a);
            }
        }
    }

    /**
     * This method initializes jTextFromNo
     *
     * @return JTextField edit which holds the first volume number.
     */
    private JTextField getJTextFromNo() {
        if (jTextFromNo == null) {
            jTextFromNo = new JTextField();
            XIVLayout.setComponentSize(jTextFromNo, new Dimension(35, 20));
            jTextFromNo.setHorizontalAlignment(SwingConstants.CENTER);
            jTextFromNo.setFont(XIVImages.dialogFontSmall);
            jTextFromNo.addKeyListener(new KeyAdapter() {
                    public void keyTyped(KeyEvent e) {
                        if (!Character.isDigit(e.getKeyChar())) {
                            if (StorageUtil.isKeyCharVisible(e.getKeyChar())) {
                                e.consume();
                            }
                        }
                        // With no selection and four digits already present, further keys are
                        // dropped, keeping the From number within 9999.
                        if (jTextFromNo.getSelectedText() == null && jTextFromNo.getText().length() == String.valueOf(MAX_TO_NUM_NAME_POSTFIX).length()) {
                            e.consume();
                        }

                    }

                    public void keyReleased(KeyEvent e) {
                        super.keyReleased(e);
                        // Passes true so updateNames keeps the typed From value unless the range
                        // passes 9999.
                        updateNames(true);
                    }

                    public void keyPressed(KeyEvent e) {
                        keyAdapter.keyPressed(e);
                    }
                });
            jTextFromNo.addFocusListener(new FocusListener() {
                    public void focusLost(FocusEvent e) {
                        if (isValidFromNo()) {
                            // On focus loss a valid From is rewritten from the last number, so a
                            // range clipped at 9999 shows its adjusted start; an invalid one
                            // becomes 1.
                            jTextFromNo.setText(StorageUtil.addLeadingChar((Integer.parseInt(jTextToNo.getText().trim()) - currentNumVolumes + 1), nameExtensionLength, "0"));
                        } else {
                            jTextFromNo.setText(StorageUtil.addLeadingChar(1, nameExtensionLength, "0"));
                        }
                    }

                    public void focusGained(FocusEvent e) {
                        defaultButtonKeeper.focusGained(e);	// Keeps jButtonOK shown as the default
                    }
                });
        }
        return jTextFromNo;
    }

    /**
     * This method initializes jTextToNo
     *
     * @return JTextField edit which represents the last volume number
     */
    private JTextField getJTextToNo() {
        if (jTextToNo == null) {
            jTextToNo = new JTextField();
            XIVLayout.setComponentSize(jTextToNo, new Dimension(35, 20));
            jTextToNo.setHorizontalAlignment(SwingConstants.CENTER);
            jTextToNo.setFont(XIVImages.dialogFontDisabled);
            // Shows the computed last number only.
            jTextToNo.setEditable(false);	// It is just a static information field.
            jTextToNo.setFocusable(false);
            ViewUtils.setDisabledDialogComponentLookAndFeel(jTextToNo);
        }
        return jTextToNo;
    }

    /**
     * This method initializes jTextSize
     *
     * @return JTextField edit which holds the volume size
     */
    private JTextField getJTextSize() {
        if (jTextSize == null) {
            jTextSize = new JTextField();
            XIVLayout.setComponentSize(jTextSize, XIVLayout.spinnerDimension);
            // Runs while the size panel is built; updateSnapshotsSize does nothing yet because the
            // snapshots field does not exist, and updateSoftSize is skipped while the pool type is
            // regular.
            updateSize(currentObjectSize);
            jTextSize.addKeyListener(new KeyAdapter() {
                    public void keyTyped(KeyEvent e) {
                        if (!Character.isDigit(e.getKeyChar())) {
                            if (StorageUtil.isKeyCharVisible(e.getKeyChar())) {
                                e.consume();
                            }
                        }
                    }

                    public void keyReleased(KeyEvent e) {
                        super.keyReleased(e);
                        updateSize();
                    }

                    public void keyPressed(KeyEvent e) {
                        keyAdapter.keyPressed(e);
                    }
                });
            jTextSize.addFocusListener(new FocusListener() {
                    public void focusLost(FocusEvent e) {
                        // An invalid entry becomes 1 in Blocks or GiB and minObjectSize in GB; a
                        // valid GB or GiB entry is raised to the minimum, while a valid block
                        // count is left alone.
                        if (!isValidSize()) {
                            updateSize((getCurrentSizeUnit() != SizeUnits.GB ? 1 : minObjectSize));
                        } else {
                            if (getCurrentSizeUnit() == SizeUnits.GB) {
                                updateSize(Math.max(currentObjectSize, minObjectSize));
                            } else if (getCurrentSizeUnit() == SizeUnits.GiB) {
                                updateSize(Math.max(StorageUtil.convertGBToGiB(currentObjectSize), StorageUtil.convertGBToGiB(minObjectSize)));
                            }
                        }
                    }

                    public void focusGained(FocusEvent e) {
                        defaultButtonKeeper.focusGained(e);	// Keeps jButtonOK shown as the default
                    }
                });
            ((AbstractDocument)jTextSize.getDocument()).setDocumentFilter(filter);
        }
        return jTextSize;
    }

    /**
     * This method initializes jTextSoftSize
     *
     * @return JTextField edit which holds the pool soft size
     */
    private JTextField getJTextSoftSize() {
        if (jTextSoftSize == null) {
            jTextSoftSize = new JTextField();
            XIVLayout.setComponentSize(jTextSoftSize, XIVLayout.spinnerDimension);
            // Shows the starting soft size before updateSoftSize applies the thin-pool floor.
            jTextSoftSize.setText(getFormattedSize(currentSoftSize));
            updateSoftSize();
            jTextSoftSize.addKeyListener(new KeyAdapter() {
                    public void keyTyped(KeyEvent e) {
                        if (!Character.isDigit(e.getKeyChar())) {
                            if (StorageUtil.isKeyCharVisible(e.getKeyChar())) {
                                e.consume();
                            }
                        }
                    }

                    public void keyPressed(KeyEvent e) {
                        keyAdapter.keyPressed(e);
                    }
                });
            jTextSoftSize.addFocusListener(new FocusListener() {
                    public void focusLost(FocusEvent e) {
                        // The soft size is recomputed on focus loss only, not on each key.
                        updateSoftSize();
                    }

                    public void focusGained(FocusEvent e) {
                        defaultButtonKeeper.focusGained(e);	// Keeps jButtonOK shown as the default
                    }
                });
            ((AbstractDocument)jTextSoftSize.getDocument()).setDocumentFilter(filter);
        }
        return jTextSoftSize;
    }

    /**
     * This method initializes jTextSnapshotsSize
     *
     * @return JTextField edit which holds the pool snapshots size
     */
    private JTextField getJTextSnapshotsSize() {
        if (jTextSnapshotsSize == null) {
            jTextSnapshotsSize = new JTextField();
            XIVLayout.setComponentSize(jTextSnapshotsSize, XIVLayout.spinnerDimension);
            // Shows the starting snapshot size, which updateSnapshotsSize immediately recomputes.
            jTextSnapshotsSize.setText(getFormattedSize(currentSnapshotsSize));
            updateSnapshotsSize();
            jTextSnapshotsSize.addKeyListener(new KeyAdapter() {
                    public void keyTyped(KeyEvent e) {
                        if (!Character.isDigit(e.getKeyChar())) {
                            if (StorageUtil.isKeyCharVisible(e.getKeyChar())) {
                                e.consume();
                            }
                        }
                        else {
                            // Only a typed digit marks the field as edited; from then on the typed
                            // value is kept instead of the derived ten percent.
                            wasSnapshotSizeEdited = true;
                        }
                    }

                    public void keyPressed(KeyEvent e) {
                        keyAdapter.keyPressed(e);
                    }
                });
            jTextSnapshotsSize.addFocusListener(new FocusListener() {
                    public void focusLost(FocusEvent e) {
                        updateSnapshotsSize();
                    }

                    public void focusGained(FocusEvent e) {
                        defaultButtonKeeper.focusGained(e);	// Keeps jButtonOK shown as the default
                    }
                });
            ((AbstractDocument)jTextSnapshotsSize.getDocument()).setDocumentFilter(filter);
        }
        return jTextSnapshotsSize;
    }


    /**
     * Fewer than 16 characters means at most 15 digits, which always fits a long, so the parse
     * cannot overflow once the number check passes.
     */
    private boolean isValidSize() {
        return (jTextSize.getText().length() > 0) && (jTextSize.getText().length() < MAX_TEXT_SIZE_LENGTH)
                && StorageFunctions.isValidNumber(jTextSize.getText()) && Long.parseLong(jTextSize.getText()) > 0;
    }

    private boolean isValidSoftSize() {
        // The soft size must be at least the hard size in the size field, both in whole GB.
        return (jTextSoftSize.getText().length() > 0) && (jTextSoftSize.getText().length() < MAX_TEXT_SIZE_LENGTH)
                && StorageFunctions.isValidNumber(jTextSoftSize.getText()) && Long.parseLong(jTextSoftSize.getText()) >= Long.parseLong(jTextSize.getText());
    }

    private boolean isValidSnapshotsSize() {
        // The snapshot size must be strictly below the hard size in the size field.
        return (jTextSnapshotsSize.getText().length() > 0) && (jTextSnapshotsSize.getText().length() < MAX_TEXT_SIZE_LENGTH)
                && StorageFunctions.isValidNumber(jTextSnapshotsSize.getText()) && Long.parseLong(jTextSnapshotsSize.getText()) < Long.parseLong(jTextSize.getText());
    }

    /**
     * Runs only for a thin pool. Soft is the field value or the hard size when invalid, raised to
     * at least poolSoftUsed. The excess over hard (the full soft size when creating) is capped at
     * the available over-provisioning plus originalOverProvisioning: resizing hard 1000 to soft
     * 1500 uses 500.
     */
    private void updateSoftSize() {
        if ((mode == MODE_POOL_CREATE || mode == MODE_POOL_RESIZE) && jComboPoolTypes.getSelectedIndex() == 1) {
            currentSoftSize = isValidSoftSize() ?
                              StorageUtil.convertSizeFromRoundGBToExactSize(Long.parseLong(jTextSoftSize.getText())) : currentObjectSize;
            log.debug("currentObjectSize=" + currentObjectSize + ", currentSoftSize=" + currentSoftSize + ", poolSoftUsed=" + poolSoftUsed);
            if (currentSoftSize < poolSoftUsed) {
                currentSoftSize = poolSoftUsed;
            }
            double overUsed = currentSoftSize - (mode == MODE_POOL_CREATE ? 0 : currentObjectSize);
            double overProvisioningCapacity = StorageFunctions.getOverProvisioningAvailable() + originalOverProvisioning;
            if (overProvisioningCapacity - overUsed < 0) {
                overUsed = overProvisioningCapacity;
            }
            jTextSoftSize.setText(getFormattedSize(currentSoftSize));
            stringSoftMessage = getOverProvisioningMessage((int)(overProvisioningCapacity - overUsed), (int)overProvisioningCapacity);
        }
    }

    /**
     * Skipped until the snapshots field exists and outside the pool modes.
     */
    private void updateSnapshotsSize() {
        if (jTextSnapshotsSize != null && (mode == MODE_POOL_CREATE || mode == MODE_POOL_RESIZE)) {
            double snapSize;
            if (wasSnapshotSizeEdited && isValidSnapshotsSize()) {
                long sizeInField = Long.parseLong(jTextSnapshotsSize.getText());
                // A typed 0 stays 0; any other typed value is raised to at least
                // getInitialSnapshotSize.
                if (sizeInField == 0) {
                    snapSize = 0;
                } else {
                    snapSize = Math.max(StorageUtil.convertSizeFromRoundGBToExactSize(sizeInField), getInitialSnapshotSize());
                }
            } else if (wasSnapshotSizeEdited) {
                // An edited but invalid value falls back to the hard size.
                snapSize = currentObjectSize;
            } else {
                // Not yet edited: ten percent of the hard size, at least getInitialSnapshotSize; a
                // hard size of 1000 gives about 100.
                snapSize = Math.max(StorageUtil.convertSizeFromRoundGBToExactSize((float)currentObjectSize * 0.1), getInitialSnapshotSize());
            }

            if (wasSnapshotSizeEdited) {
                // An edited snapshot size equal to the hard size is kept and only a larger one
                // becomes 0; a derived size becomes 0 already when it reaches the hard size.
                currentSnapshotsSize = (snapSize > currentObjectSize ? 0 : snapSize);
            } else {
                currentSnapshotsSize = (snapSize >= currentObjectSize ? 0 : snapSize);
            }

            // In a thin pool the snapshot size is capped at the soft size minus
            // getInitialSnapshotSize, and never below 0.
            if (jComboPoolTypes.getSelectedIndex() == 1 && currentSoftSize - getInitialSnapshotSize() < currentSnapshotsSize) {
                currentSnapshotsSize = currentSoftSize - getInitialSnapshotSize();
                currentSnapshotsSize = Math.max(currentSnapshotsSize, 0);
            }
            jTextSnapshotsSize.setText(getFormattedSize(currentSnapshotsSize));
        }
    }

    /**
     *
     * @param newSize
     */
    private void updateSize(double newSize) {
        // Writes the value as whole units, then reruns the size, soft and snapshot updates from
        // that text.
        jTextSize.setText(getFormattedSize(newSize));
        updateSize();
        updateSoftSize();
        updateSnapshotsSize();
    }

    /**
     * Reads the field in the current unit and converts it to GB; invalid text becomes 1 in Blocks
     * or GiB and minObjectSize in GB.
     */
    private void updateSize() {
        String currentSize = jTextSize.getText().trim();
        SizeUnits currentUnit = getCurrentSizeUnit();
        if (currentUnit == SizeUnits.BLOCKS) {
            currentObjectSize = isValidSize() ?
                                StorageUtil.convertSizeFromRoundGBToExactSize(StorageUtil.convertBlockAmountToGB(Long.parseLong(currentSize)))
                                : 1;
        } else if (currentUnit == SizeUnits.GiB) {
            currentObjectSize = isValidSize() ?
                                StorageUtil.convertSizeFromRoundGBToExactSize(StorageUtil.convertGiBAmountToGB(Long.parseLong(currentSize)))
                                : 1;
        } else {
            currentObjectSize = isValidSize() ? StorageUtil.convertSizeFromRoundGBToExactSize(Long.parseLong(currentSize)) : minObjectSize;
        }
        log.debug("Typed Size: " + jTextSize.getText() + ", Current size " + currentObjectSize + ", Max size " + maxObjectSize);
        // Above the maximum the field is reset to the maximum rounded down to a whole default
        // step, converted to the current unit; with maxObjectSize 250.3 and a step of 17 that is
        // floor(14.72) × 17 = 238. The nested call sets the text and redoes every update.
        if ( (int)currentObjectSize > (int)maxObjectSize ) {
            // The small epsilon keeps a maximum like Xyz.9999 from being rounded down a whole step
            if (currentUnit == SizeUnits.BLOCKS) {
                updateSize(StorageUtil.convertGBToBlock(Math.floor((maxObjectSize + 1E-5) / XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE) * XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE));
            } else if (currentUnit == SizeUnits.GiB) {
                updateSize(StorageUtil.convertGBToGiB(Math.floor((maxObjectSize + 1E-5) / XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE) * XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE));
            } else {
                updateSize(Math.floor((maxObjectSize + 1E-5) / XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE) * XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE);
            }
        }
        log.debug("Object size changed to " + currentObjectSize);
        // Runs after any correction so the maximum and bar reflect the final size; after a
        // correction they run once more for the outer call.
        updateMax();
        updateBar();
    }


    private boolean isValidNo() {
        // Rejects empty text, non-numbers and zero.
        return jTextNo.getText().length() > 0 && StorageFunctions.isValidNumber(jTextNo.getText()) && Integer.parseInt(jTextNo.getText()) > 0;
    }


    private boolean isValidFromNo() {
        // Rejects empty text, non-numbers and zero; LimitedDoc is not installed here, but typing
        // is kept to four digits.
        return jTextFromNo.getText().length() > 0 && StorageFunctions.isValidNumber(jTextFromNo.getText())
                && Integer.parseInt(jTextFromNo.getText()) > 0;
    }

    /**
     *
     * @param newNo
     */
    private void updateNo(int newNo) {
        // Writes the count, then recomputes from that text.
        jTextNo.setText("" + newNo);
        updateNo();
    }

    private void updateNo() {
        // A count over maxNumVolumes resets the field through updateNo(maxNumVolumes); for 50 with
        // a maximum of 35 the nested call applies 35, and the outer call then redoes the maximum
        // and bar for 35.
        currentNumVolumes = isValidNo() ? Integer.parseInt(jTextNo.getText()) : 1;
        if (currentNumVolumes > maxNumVolumes) updateNo(maxNumVolumes);
        log.debug("Object number changed to " + currentNumVolumes);
        updateMax();
        updateBar();
        updateNames(false);
        // The bar's minimum becomes the width of the count at one default step each.
        jPanelBigBar.updateMinWidth(calculateBarCurrentWidth(currentNumVolumes, XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE));
    }

    /**
     * This method initializes jPanelPrevNext.
     *
     * @return JPanel
     */
    private JPanel getJPanelPrevNext() {
        // Empty spacer at the end of the pool select row.
        if (jPanelPrevNext == null) {
            jPanelPrevNext = new JPanel();
            jPanelPrevNext.setOpaque(false);
            XIVLayout.setComponentHeightFitSize(jPanelPrevNext, 25);
        }
        return jPanelPrevNext;
    }

    /**
     * The unit combo shows in volume creation and, when the system supports the checked version,
     * in volume resize; elsewhere the fixed GB label shows and GB is forced.
     */
    private void setInitialMode() {
        boolean showCombo = (mode == MODE_VOLUME_CREATE) || (XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1) && mode == MODE_VOLUME_RESIZE);	// Whether the size unit can be chosen
        jLabelGB.setVisible(!showCombo);
        jLabelGap.setVisible(showCombo);
        getJComboUnit().setVisible(showCombo);
        if (!showCombo) {
            getJComboUnit().setSelectedIndex(0);	// Change the view back to GB
        }
        getJTextFromNo().setVisible(false);
        getJTextToNo().setVisible(false);
        jLabelGap2.setVisible(showCombo);
        jLabelExtraGap.setVisible(!getJTextFromNo().isVisible());

        // A resized pool whose soft size differs from its hard size starts as thin; selecting
        // index 1 fires the combo listener, which shows the thin rows and resizes the dialog.
        if (mode == MODE_POOL_RESIZE && currentObjectSize != currentSoftSize) {
            jComboPoolTypes.setSelectedIndex(1);
        }

        // Show the size in the unit that matches the original block size
        if (mode == MODE_VOLUME_RESIZE) {
            log.debug("Gb Size " + originalObjectSize + ", GB Size in blocks " + StorageUtil.convertGBToBlock(originalObjectSize) + ", Size in Blocks " + originalBlockSize);
            // When the GB size converts to a different block count, a whole GiB value shows as GiB
            // if the combo has three units, otherwise the exact block count shows. Selecting the
            // unit first runs switchSizeMode, whose text the explicit setText then replaces.
            if (StorageUtil.convertGBToBlock(originalObjectSize) != originalBlockSize) {
                double sizeInGiB = StorageUtil.convertBlockAmountToGiB(originalBlockSize);
                if (sizeInGiB == (int)sizeInGiB && getJComboUnit().getItemCount() > 2) {
                    // Use GiB when the size is a whole number of GiB
                    getJComboUnit().setSelectedIndex(2);
                    jTextSize.setText("" + (long)sizeInGiB);
                } else {
                    getJComboUnit().setSelectedIndex(1);
                    // Set after the unit is selected, so switchSizeMode above still converted from
                    // GB; the exact count then overwrites its text.
                    originalObjectSizeInBlocks = true;
                    jTextSize.setText("" + originalBlockSize);
                }
            } else {
                getJComboUnit().setSelectedIndex(0);
            }
        }

        // Select the pre-selected pool, if any
        setPoolByName:
        if (preSelectedPoolName != null) {
            for (Pool pool : freePools) {
                if (preSelectedPoolName.equals(pool.getName())) {
                    jComboPools.setSelectedItem(pool);
                    break setPoolByName;
                }
            }
        } else if (jComboPools != null && jComboPools.getItemCount() > 0) {
            // Just use the first one.
            jComboPools.setSelectedIndex(0);
        }

        // Regular pools get the shorter dialog; this runs after the pool type may have been
        // switched above.
        if (mode == MODE_POOL_CREATE || mode == MODE_POOL_RESIZE) {
            changeDialogHeight(jComboPoolTypes.getSelectedIndex() == 1 ? 0 : REG_POOL_TYPE_DIALOG_HEIGHT_DIFF);
        }
    }

    /**
     * Switches between GB, blocks and GiB and does the needed updates
     */
    private void switchSizeMode() {
        // Rewrites the size field from currentObjectSize in the chosen unit, so the GB value stays
        // the source of truth across switches.
        SizeUnits currentUnit = getCurrentSizeUnit();
        // Dragging the bar is only available in GB
        jPanelBigBar.setWithDragDrop(currentUnit == SizeUnits.GB);
        if (currentUnit == SizeUnits.GB) {
            jTextSize.setText(getFormattedSize(currentObjectSize));	// Set the size field in GB.
        } else {
            long size;
            if (currentUnit == SizeUnits.BLOCKS) {
                // Use the original value to prevent rounding errors.
                size = (originalObjectSizeInBlocks ? originalBlockSize : StorageUtil.convertGBToBlock(currentObjectSize));
                log.debug("GB size " + currentObjectSize + " => blocks size " + size);
            } else {
                // Converting to GiB
                size = StorageUtil.convertGBToGiB(currentObjectSize);
                log.debug("GB size " + currentObjectSize + " => MiB size " + size);
            }
            // Outside GB the field is selected and focused so the user can type a replacement at
            // once.
            jTextSize.setText("" + size);	// Set the size field in the selected unit
            jTextSize.selectAll();
            jTextSize.requestFocus();
        }
    }

    private SizeUnits getCurrentSizeUnit() {
        // Any unmapped index falls back to GB through getUnitByOrdinal.
        return SizeUnits.getUnitByOrdinal(getJComboUnit().getSelectedIndex());
    }

    /**
     * Handles the volume dialog hot keys
     *
     * @param key	are the keyboard key code
     */
    private
    void handleHotKeys(int key) {
        // Enter presses whichever button is selected and runs the same validity check as the OK
        // button; when neither is selected, nothing happens. Escape closes the dialog.
        if (key == KeyEvent.VK_ENTER) {
            if (getJButtonOK().isSelected()) {
                if (checkValidity(mode)) {
                    doOK(mode);
                }
            } else if (getJButtonCancel().isSelected()) {
                doClose();
            }
        } else if (key == KeyEvent.VK_ESCAPE) {
            doClose();
        }
    }

    public void doneMultiCommand(String command, List<ScriptCommandResultObject> results) {
        boolean succeeded = true;
        // Success is decided by the last result only; on success every result's object IDs are
        // recorded as new objects.
        ScriptCommandResultObject result = results.get(results.size() - 1);
        if (!result.isSuccessful()) {
            succeeded = false;
        } else {
            for (ScriptCommandResultObject singleResult : results) {
                XIVState.getCurrentSystem().getNewObjectsObjectIDs().addAll(singleResult.getObjectId());
            }
        }
        // The freeze set by createVolumes is released whether or not the batch succeeded; the
        // dialog stays open on failure.
        XIVState.getCurrentSystem().setFreezeChanges(false);
        if (succeeded) {
            doClose();
        }
    }

    public void handleMultiCommandError(Exception e) {
    }

    /**
     * Returns the component that gets the initial focus, used by XIVDialogFrame.
     */
    protected JComponent getFirstFocusedComponent() {
        // jTextNo is built only by getJPanelNo, which runs only in volume creation, so this
        // returns null in the other modes.
        return jTextNo;
    }

    protected void changeDialogHeight(int heightDiff) {
        // Does nothing before jPanelAll exists; otherwise resizes from the mode's base height plus
        // heightDiff and sets the content pane again.
        if (jPanelAll == null) {
            return;
        } else {
            setSize(533, XIVLayout.sizeDialogHeight - shiftY + heightDiff);
            setContentPane(getJContentPane());
        }
    }

    class DocumentSizeFilter extends DocumentFilter {
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
            // Only digit strings, including the empty string of a deletion, get through.
            if (!text.matches("[0-9]*")) {
                return;	// Ignore non-digit input
            }
            // Limit the resulting text length
            if (fb.getDocument().getLength() - length + text.length() <= MAX_TEXT_SIZE_LENGTH) {
                super.replace(fb, offset, length, text, attrs);
            }
        }

        public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
            if (!string.matches("[0-9]*")) {
                return;	// Ignore non-digit input
            }
            // Limit the resulting text length
            if (fb.getDocument().getLength() + string.length() <= MAX_TEXT_SIZE_LENGTH) {
                super.insertString(fb, offset, string, attr);
            }
        }
    }

    /**
     * Checks that none of the objects to be created has a name that is already taken. When counterMax > 1
     * the names are checked with the pattern "identifier_0001", etc.
     *
     * @param type Type of the object.
     * @param identifier Base name of the objects.
     * @param numberingFrom First number of the names range.
     * @param counterMax Number of objects; 1 means a single object.
     */
    private boolean checkObjectForUniqueNames(ObjectsManager.ObjectType type, String identifier, int numberingFrom, int counterMax) {
        // A single object is checked under its plain name.
        if (counterMax == 1) {	// Just single object
            return ObjectsManager.getInstance().getObjectByName(type, identifier) == null;
        } else {	// Several objects
            // Several objects are checked under the same names createVolumes builds: base, "_" and
            // each number of the range formatted to the count's digit length; the first taken name
            // returns false.
            int counterLength = ("" + counterMax).length();
            for (int i = numberingFrom; i < numberingFrom + counterMax; i++) {
                String realIdentifier = identifier + "_" + StorageUtil.addLeadingChar(i, counterLength, "0");
                if (ObjectsManager.getInstance().getObjectByName(type, realIdentifier) != null) {
                    return false;
                }
            }
            return true;
        }
    }
}
