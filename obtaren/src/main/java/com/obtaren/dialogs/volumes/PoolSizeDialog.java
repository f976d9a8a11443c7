/*
 * Implements an internal dialog that either creates a storage pool or resizes an existing one,
 * depending on the mode given to the constructor. The working values are the hard size
 * (currentObjectSize), soft size (currentSoftSize) and snapshot size (currentSnapshotsSize). Three
 * numeric text fields and the draggable StoragePoolResizeBar all edit these values. Each edit goes
 * through a handleLimitsReached* method, which clamps the value, sets or clears limit flags on the
 * bar and chooses a status line message; updateBar then pushes the results into the bar's data
 * slots. On OK the dialog checks its input and builds a pool_create or pool_resize command string,
 * which StorageFunctions runs; the dialog closes only when the command succeeds.
 */
package com.obtaren.dialogs.volumes;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.bars.StoragePoolResizeBar;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.ButtonsFocusManager;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Button.XIVRadioButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.XIVComponents.textfield.NumericTextFieldWithDelayAndKeyboardSupport;
import com.obtaren.common.XIVStatus.PoolStatus;
import com.obtaren.common.objects.Pool;
import com.obtaren.common.objects.SystemStatus;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Thread.CallBackTimeWithValidationInterface;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.snapshot.SnapshotsUtil;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;

/**
 * The bar calls back through DraggedBarInterface (updateAfterDrag, updateAfterHardDrag,
 * updateAfterSnapshotsDrag). The numeric text fields call back through
 * CallBackTimeWithValidationInterface (callBackAfterTimeout, callBackValidation). Multi-command
 * results arrive through MultipleCommandUserInterface.doneMultiCommand.
 */
public class PoolSizeDialog extends XIVDialogFrame implements
		MultipleCommandUserInterface, DraggedBarInterface,
		CallBackTimeWithValidationInterface {

	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(PoolSizeDialog.class);

	/**
	 * The mode is fixed at construction. It chooses the title, the button text, whether the name
	 * row is shown, whether the lock behaviour is an editable combo or a read-only field, and
	 * whether OK runs createPool or resizePool.
	 */
	public static final int MODE_POOL_CREATE = 0;
	public static final int MODE_POOL_RESIZE = 1;

	private final int MAX_VOL_NUM_FIELD_LENGTH = 5;
	/**
	 * Longest text accepted in the size fields. The isValid* checks reject longer text, and the
	 * same limit is passed to each numeric field's constructor.
	 */
	private final int MAX_TEXT_SIZE_LENGTH = 16;

	/**
	 * Delay handed to each numeric text field. The field uses it before calling back into
	 * callBackAfterTimeout or callBackValidation.
	 */
	public static final int TEXT_FIELDS_DELAY_TIME = 2000;

	/**
	 * These strings serve two purposes. They are passed as the first argument of each numeric
	 * field, and getFocusedTextField callers and callBackValidation identify a field by comparing
	 * its getName() with them. The first two also go verbatim into command strings.
	 * SNAPSHOTS_SIZE_TF has no trailing "=", so the command builders append it themselves.
	 */
	public static final String HARD_SIZE_TF = "hard_size=";
	public static final String SOFT_SIZE_TF = "soft_size=";
	public static final String SNAPSHOTS_SIZE_TF = "snapshot_size";

	/**
	 * A regular pool hides the soft size, soft message and lock behaviour rows, so the dialog is
	 * made shorter by this amount. For example, create mode with a regular pool gives 545 - 76 +
	 * 20 = 489 pixels.
	 */
	private final int REG_POOL_TYPE_DIALOG_HEIGHT_DIFF = -76;

	public static final int DIALOG_WIDTH = 850;

	/**
	 * Base height for the thin pool layout. setInitialMode and changeDialogHeight add the type
	 * difference and shiftY to it.
	 */
	private int dialogHeight = 545;

	private static final Color TITLE_TEXT_COLOR = new Color(60, 60, 60);
	private static final Color CAPACITY_TEXT_COLOR = new Color(60, 60, 60, 128);
	private static final Color CAPACITY_SHADOW_COLOR = new Color(255, 255, 255,
			128);

	/**
	 * Text styles used by ViewUtils.drawStringByTextStyle for the title panel's machine name, its
	 * total capacity line, and the small labels such as "System" and the soft message.
	 */
	public static TextStyle titleTS = new TextStyle(Color.WHITE,
			TITLE_TEXT_COLOR, XIVImages.poolResizeDialogTitleFont, new Point(0,
					1));
	public static TextStyle totalCapcityTS = new TextStyle(
			CAPACITY_SHADOW_COLOR, CAPACITY_TEXT_COLOR,
			XIVImages.poolResizeDialogCapcityFont, new Point(0, 1));
	public static TextStyle boxLabelTS = new TextStyle(CAPACITY_SHADOW_COLOR,
			CAPACITY_TEXT_COLOR, XIVImages.poolResizeDialogBoxLabelFont,
			new Point(0, 1));

	private JPanel jPanelContent = null;
	private String currentSystemName;
	private JPanel jPanelTotal = null;
	private StoragePoolResizeBar jPanelBigBar = null;
	private JPanel jPanelMGap = null;
	private JPanel jPanelBox = null;
	private JLabel jLabelSize = null;
	private JLabel jLabelName = null;
	private String stringSoftMessage = null;

	private JLabel jLabelGap2 = null;
	private JLabel jLabelGB = null;
	private JComboBox jComboLockBehavior = null;
	private JTextField jTextLockBehavior = null;
	private JLabel jLabelSoftSize = null;
	private JLabel jLabelSnapshotsSize = null;
	private JLabel jLabelLockBehavior = null;

	@SuppressWarnings("unused")
	private JTextField jTextNo = null;
	private JTextField jTextSize = null;
	private JTextField jTextNames = null;
	private JTextField jTextSoftSize = null;
	private JTextField jTextSnapshotsSize = null;

	private JButton jButtonCancel = null;
	private JButton jButtonOK = null;
	private JButton defaultButton = null;
	/**
	 * Shared by the title panel and the radio button panel, so both boxes have the same size: 461
	 * wide and 1.5 times the pool icon's height.
	 */
	private Dimension titlePanelDimension = new Dimension(461,
			XIVImages.poolBig.getIconHeight() * 3 / 2);
	/**
	 * Shared by the OK and Cancel buttons so that they coordinate their focus handling through one
	 * manager.
	 */
	private ButtonsFocusManager bfm = new ButtonsFocusManager();

	/**
	 * Attached to the input fields. When any of them gains focus, the OK button (defaultButton) is
	 * marked selected again, so that Enter, routed through handleHotKeys, performs OK. Cancel's
	 * own focus listener does the opposite.
	 */
	private FocusListener defaultButtonKeeper = new FocusAdapter() {
		public void focusGained(FocusEvent e) {
			if (defaultButton != null)
				defaultButton.setSelected(true);
		}
	};
	/**
	 * Escape closes the dialog. Most fields forward their keyPressed events to this adapter, so
	 * Escape works wherever focus is.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				doClose();
		}
	};

	/* Common */
	private int mode;
	/**
	 * Extra height added to the dialog. It is 20 in create mode, where the pool name row is shown,
	 * and 0 in resize mode.
	 */
	private int shiftY;
	private String title;
	private String okText;
	private String sizeText;
	private String nameText;
	private String alertMsgTitle;
	private String objectIndex;
	private String objectName;
	/**
	 * minObjectSize is the lowest hard size allowed, set by the constructor. The two max values
	 * are recomputed by updateMax each time the hard size is re-parsed.
	 */
	private double minObjectSize;
	private double maxObjectSoftSize;
	private double maxObjectHardSize;
	/**
	 * The pool's values when the dialog opened. They stay 0 (and null for the lock behaviour) in
	 * create mode. The limit checks add them to the system's free capacity, because the pool's own
	 * current share counts as available to it.
	 */
	private double originalObjectSize;
	private double originalSoftSize = 0;
	private double originalOverProvisioning;
	private double originalSnapshotsSize = 0;
	private String originalLockBehavior;

	/**
	 * The current* values are the working values that the text fields and the bar display. The
	 * total and used capacities are system-wide figures read once in the constructor.
	 */
	private double currentObjectSize;
	private double totalCapacity;
	private double usedCapacity;
	private double totalHardCapacity;
	private double usedHardCapacity;
	private double currentSoftSize;
	private double currentSnapshotsSize;

	/**
	 * Defaults to the first GUI lock status for a new pool; resize mode overwrites it with the
	 * pool's own status.
	 */
	private String currentLockBehavior = PoolStatus.getGUIStatuses()[0];
	/**
	 * Soft space already used in the pool (soft size minus soft free). Subtracting
	 * originalSnapshotsSize gives the space committed to volumes, which several limit checks use
	 * as a floor.
	 */
	private double poolSoftUsed = 0;

	private JPanel jPanelSize = null;
	private JPanel jPanelNames = null;
	private JPanel jPanelSoftMessage = null;
	private JPanel jPanelSoftSize = null;
	private JPanel jPanelSnapshotsSize = null;
	private JPanel jPanelLockBehavior = null;
	private JRadioButton regularPoolRB;
	private JRadioButton thinPoolRB;
	private JPanel jRadioPanelPoolTypes = null;
	/**
	 * Ensures the initial focus move in the activation listener happens only once.
	 */
	private boolean firstTimeActivated = true;

	/**
	 * When false, getValidSnapshotSize derives the snapshot size as 10% of the hard size instead
	 * of reading the field. Typing, dragging the snapshot separator, a snapshot field timeout, and
	 * resize mode all set it to true.
	 */
	private boolean wasSnapshotSizeEdited = false;

	enum SizeUnits {
		GB("GB"), BLOCKS("Blocks"), GiB("GiB");

		private String name;

		private SizeUnits(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public static SizeUnits getUnitByOrdinal(int ordinal) {
			try {
				return values()[ordinal];
			} catch (RuntimeException re) {
				return GB;
			}
		}

		public static String[] getListByMode(int mode) {
			int size = isMiBAllowed(mode) ? values().length
					: values().length - 1;
			String[] list = new String[size];
			list[GB.ordinal()] = GB.getName();
			list[BLOCKS.ordinal()] = BLOCKS.getName();
			if (isMiBAllowed(mode)) {
				list[GiB.ordinal()] = GiB.getName();
			}
			return list;
		}

		private static boolean isMiBAllowed(int mode) {
			return false;
		}
	}

	/**
	 * Creates the dialog for adding a new pool or resizing an existing one.
	 */
	public PoolSizeDialog(int mode, Pool thePool) {
		super("", 0, 0, 0, 15);
		// The system name is captured once. The title panel paints it on every repaint.
		currentSystemName = XIVState.getCurrentSystem().getMachineName();
		boolean isCreate = (mode == MODE_POOL_CREATE);
		double poolVolumesSizeTotal = 0;
		SystemStatus systemStatus = getCurrentSystemStatus();
		this.mode = mode;
		// Used capacity is derived as total minus free. For example, 1000 soft total with 600 free
		// soft gives 400 used soft.
		this.totalCapacity = systemStatus.getCapapcity().getSoft();
		this.usedCapacity = totalCapacity
				- systemStatus.getCapapcity().getFreeSoft();
		this.totalHardCapacity = systemStatus.getCapapcity().getHard();
		this.usedHardCapacity = totalHardCapacity
				- systemStatus.getCapapcity().getFreeHard();
		originalObjectSize = 0;
		objectIndex = null;
		objectName = "";
		if (mode == MODE_POOL_RESIZE) {
			this.originalSoftSize = StorageUtil
					.convertSizeFromRoundGBToExactSize(thePool.getSoftSize());
			// Soft space in use inside the pool. For example, a soft size of 500 with 200 soft
			// free gives 300.
			poolSoftUsed = StorageUtil.convertSizeFromRoundGBToExactSize(thePool
					.getSoftSize())
					- StorageUtil.convertSizeFromRoundGBToExactSize(thePool
							.getSoftFree());
			this.originalSnapshotsSize = StorageUtil
					.convertSizeFromRoundGBToExactSize(thePool
							.getSnapshotsSize());
			this.originalLockBehavior = thePool.getLockBehavior().toString();
			objectIndex = thePool.getIndex();
			objectName = thePool.getName().trim();

			double poolFree = isCreate ? 0
					: StorageUtil.convertSizeFromRoundGBToExactSize(thePool
							.getFree());
			double poolSize = isCreate ? 0
					: StorageUtil.convertSizeFromRoundGBToExactSize(thePool
							.getSize());
			// Hard space taken by the pool's volumes (size minus free). It becomes the lower bound
			// for the new size, because a pool cannot shrink below what its volumes occupy.
			poolVolumesSizeTotal = poolSize - poolFree;
			originalObjectSize = poolSize;
		}
		// In create mode no volumes exist, so the minimum is one VOLUME_UNIT. When resizing a pool
		// of size 200 with 50 free, the minimum is 150, unless VOLUME_UNIT is larger.
		minObjectSize = Math.max(poolVolumesSizeTotal,
				XIVState.getCurrentSystem().VOLUME_UNIT);
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// The order matters. updateBasedOnMode sets the texts and current sizes that the component
		// getters read, and setCurrent computes the max sizes that the limit checks use once the
		// fields start parsing.
		updateBasedOnMode();
		setCurrent();

		setResizable(false);
		setTitle(title);

		// On the first activation after the name field exists, focus moves to the size field. If
		// jTextNames is still null, the flag stays set for a later activation. Create mode also
		// repaints the portal panel on every activation.
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameActivated(InternalFrameEvent e) {
				if (firstTimeActivated) {
					if (jTextNames != null) {
						jTextSize.requestFocus();
						firstTimeActivated = false;
					}
				}

				if (mode == MODE_POOL_CREATE) {
					XIVPortal.getPortalPanel().repaint();
				}
			}
		});
		// Building the content creates the radio buttons, the bar and every field. setInitialMode
		// reads thinPoolRB and jLabelGB, so it must run afterwards.
		setContentPane(getJContentPane());

		setInitialMode();

		configureHotKeys();
	}

	private void configureHotKeys() {
		// Binds Enter on the content pane. handleHotKeys then performs whichever of OK or Cancel
		// is currently marked selected.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, jContentPane) {
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt) {
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}

	/**
	 * For a new pool, the initial size is half the system's free soft capacity while the used
	 * share is below 100%; otherwise it is all of what is left. For example, a total of 1000 with
	 * 400 used starts at 300. Resize mode starts from the pool's current size.
	 */
	private double getInitialSize() {
		switch (mode) {
		case MODE_POOL_CREATE:
			int usedSoftPercentage = StorageUtil.getUsedPercentage(usedCapacity,
					totalCapacity);
			if (usedSoftPercentage < 100)
				return (totalCapacity - usedCapacity) / 2;
			return totalCapacity - usedCapacity;
		case MODE_POOL_RESIZE:
		default:
			return originalObjectSize;
		}
	}

	/**
	 * Smallest non-zero snapshot size. When the system supports the checked version, this is two
	 * VOLUME_UNITs, or one unit if the pool already has a snapshot size between 0 and two units
	 * (both exclusive). For example, with a unit of 17: an original of 10 gives 17, and an
	 * original of 0 gives 34. Otherwise it is one unit.
	 */
	private double getInitialSnapshotSize() {
		if (XIVState.getCurrentSystem().isSupportingVersion(
				SystemState.Version.Version_10_2_2)) {
			if (originalSnapshotsSize > 0
					&& originalSnapshotsSize < XIVState.getCurrentSystem().VOLUME_UNIT * 2)
				return XIVState.getCurrentSystem().VOLUME_UNIT;
			return XIVState.getCurrentSystem().VOLUME_UNIT * 2;
		}
		return XIVState.getCurrentSystem().VOLUME_UNIT;
	}

	/**
	 * In create mode, soft and hard start equal, so getJRadioPanelPoolTypes leaves the regular
	 * pool selected. The snapshot size is left to be derived later, because wasSnapshotSizeEdited
	 * is false. In resize mode, the pool's own soft, snapshot and lock values are loaded; a soft
	 * size different from the hard size later selects the thin pool button.
	 */
	private void updateBasedOnMode() {
		switch (mode) {
		case MODE_POOL_CREATE:
			this.title = "Add Pool";
			this.okText = "Add";
			this.sizeText = "Pool Size:";
			this.nameText = "Pool Name:";
			this.alertMsgTitle = "Create Pool";
			this.shiftY = 20;
			if (XIVState.getCurrentSystem().isSupportingVersion(
					SystemState.Version.Version_10_2_2))
				currentSnapshotsSize = 0;
			else
				currentSnapshotsSize = getInitialSize();
			wasSnapshotSizeEdited = false;
			currentSoftSize = currentObjectSize = getInitialSize();
			originalOverProvisioning = currentSoftSize - currentObjectSize;
			break;
		case MODE_POOL_RESIZE:
			this.title = "Resize Pool: " + objectName;
			this.okText = "Update";
			this.sizeText = "Total Size:";
			this.nameText = "Pool Name:";
			this.shiftY = 0;
			currentObjectSize = getInitialSize();

			currentSoftSize = originalSoftSize;
			currentSnapshotsSize = originalSnapshotsSize;
			// Marks the snapshot size as edited so that the pool's existing snapshot size is kept,
			// instead of being replaced by 10% of the hard size.
			wasSnapshotSizeEdited = true;
			currentLockBehavior = originalLockBehavior;

			originalOverProvisioning = currentSoftSize - currentObjectSize;
			break;
		}
	}

	/**
	 * Truncates toward zero, so 12.9 is shown as "12". All sizes written back into the text fields
	 * pass through here.
	 */
	private String getFormattedSize(double objectRealSize) {
		long size = (long) objectRealSize;
		return "" + size;
	}

	/**
	 * Called by the bar while the soft resizer moves. The value is capped at maxObjectSoftSize.
	 * During a pool size drag, the soft field takes focus, because the limit messages are only
	 * shown for the focused field. updateSoftSize(double) then applies the remaining limits and
	 * refreshes the bar.
	 */
	public void updateAfterDrag(int newSize) {

		double newObjectSize = newSize;
		log.debug("Old size = " + currentObjectSize + ", New size = "
				+ newObjectSize);

		if (newObjectSize > maxObjectSoftSize) {
			currentSoftSize = maxObjectSoftSize;
		} else {
			currentSoftSize = newObjectSize;
		}

		log.debug("After: currentSoftSize=" + currentSoftSize
				+ ", maxObjectSize=" + maxObjectSoftSize
				+ ", VOLUME_DEFAULT_SIZE="
				+ XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE);
		if (jPanelBigBar.isPoolSizeDragged())
			getJTextSoftSize().requestFocus();

		updateSoftSize(currentSoftSize);
	}

	/**
	 * Called by the bar for the hard size. During a drag, the value is only capped at
	 * maxObjectHardSize before updateSize applies the full limits. Otherwise it goes through
	 * getValidSize. The size field takes focus during the drag so that messages target it.
	 */
	public void updateAfterHardDrag(int newSize) {
		double newObjectSize = newSize;
		log.debug("Old size = " + currentObjectSize + ", New size = "
				+ newObjectSize);

		if (jPanelBigBar.isPoolSizeDragged()) {
			if (newObjectSize > maxObjectHardSize) {
				currentObjectSize = maxObjectHardSize;
			} else {
				currentObjectSize = newObjectSize;
			}
		} else {
			currentObjectSize = getValidSize(newSize + "");
		}

		log.debug("After: currentObjectSize=" + currentObjectSize
				+ ", maxObjectSize=" + maxObjectHardSize
				+ ", VOLUME_DEFAULT_SIZE="
				+ XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE);

		if (jPanelBigBar.isPoolSizeDragged())
			getJTextSize().requestFocus();

		updateSize(currentObjectSize);
	}

	/**
	 * The dragged value is written into the field, and the field is marked edited so that
	 * getValidSnapshotSize reads it rather than recomputing 10% of the hard size.
	 */
	public void updateAfterSnapshotsDrag(int newSize) {
		jTextSnapshotsSize.setText(newSize + "");
		wasSnapshotSizeEdited = true;
		updateSnapshotsSize();
		updateBar();

		jTextSnapshotsSize.requestFocus();
	}

	/**
	 * Bar slots as used here: 1 is the remaining system free soft capacity, 2 the soft size, 3 the
	 * hard size and 4 the snapshot size. Slots 0 and 5 are only seeded by updateBigBarFirstTime.
	 */
	private void updateBar() {
		jPanelBigBar.updateBarData(1, getCurrentFree());
		jPanelBigBar.updateBarData(2, currentSoftSize);
		jPanelBigBar.updateBarData(3, currentObjectSize);
		jPanelBigBar.updateBarData(4, currentSnapshotsSize);
		jPanelBigBar.setThinPool(thinPoolRB.isSelected());
		jPanelBigBar.repaint();
	}

	private void updateBigBarFirstTime() {
		jPanelBigBar.updateBarData(0, totalCapacity);
		jPanelBigBar.updateBarData(1, totalCapacity - usedCapacity);
		jPanelBigBar.updateBarData(2, currentSoftSize);
		jPanelBigBar.updateBarData(3, currentObjectSize);
		jPanelBigBar.updateBarData(4, currentSnapshotsSize);

		// Committed volume space is the soft space used minus the existing snapshot reserve, with
		// values below 1 shown as 0. For example, 300 used with 100 of snapshots gives 200. Create
		// mode always gives 0.
		double committed = poolSoftUsed - originalSnapshotsSize;
		committed = committed < 1 ? 0 : committed;
		jPanelBigBar.updateBarData(5, committed);
		jPanelBigBar.setThinPool(thinPoolRB.isSelected());
		jPanelBigBar.updateSystemSoftUsed((int) originalSoftSize);
	}

	private void setCurrent() {
		updateMax();
	}

	/**
	 * System free soft capacity plus this pool's original soft size, minus the soft size now
	 * chosen. For example, total 1000, used 400, original soft 200 and current soft 350 give 200 +
	 * 600 - 350 = 450.
	 */
	private double getCurrentFree() {
		return originalSoftSize + totalCapacity - usedCapacity - currentSoftSize;
	}

	/**
	 * Resize mode skips these checks, because the name is read-only and the sizes are already
	 * clamped as they are edited. In create mode the checks run in order: name length (at most
	 * 63), empty name, name syntax, name already used, and size syntax. The first failure focuses
	 * and selects the offending field and shows its message under alertMsgTitle.
	 */
	private boolean checkValidity(int mode) {
		if (mode == MODE_POOL_RESIZE)
			return true;

		String msg;
		if (StorageFunctions.isNameTooLong(jTextNames.getText().trim(), 63, 0)) {
			msg = XIVProperties.getInstance().getMessageProperty(
					"VOLUME_POOL_NAME_TOO_LONG", "63");
			jTextNames.requestFocus();
			jTextNames.selectAll();
		} else if (Util.isEmpty(jTextNames.getText().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty(
					"VOLUME_POOL_NAME_EMPTY");
			jTextNames.requestFocus();
			jTextNames.selectAll();
		} else if (!StorageFunctions.isValidName(jTextNames.getText().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty(
					"VOLUME_POOL_NAME_INVALID");
			jTextNames.requestFocus();
			jTextNames.selectAll();
		} else if (!checkObjectForUniqueNames(ObjectsManager.ObjectType.POOL,
				jTextNames.getText().trim(), 1, 1)) {
			msg = XIVProperties.getInstance().getMessageProperty(
					"VOLUME_POOL_NAME_EXIST");
			jTextNames.requestFocus();
			jTextNames.selectAll();
		} else if (!StorageFunctions.isValidNumber(jTextSize.getText())) {
			msg = XIVProperties.getInstance().getMessageProperty(
					"VOLUME_POOL_SIZE_INVALID");
			jTextSize.requestFocus();
			jTextSize.selectAll();
		} else {
			return true;
		}
		MessageDialogs.showMessage(msg, alertMsgTitle, false);
		return false;
	}

	private void doOK(int mode) {
		switch (mode) {
		case MODE_POOL_CREATE:
			createPool();
			break;
		case MODE_POOL_RESIZE:
			resizePool();
			break;
		}
	}

	/**
	 * Without the thin option, the command is "pool_create pool=<name> size=<hard>". A thin pool
	 * replaces it with hard_size=, soft_size= and lock_behavior=. Every create then appends
	 * snapshot_size=. All sizes are cast to int, which drops fractions.
	 */
	private void createPool() {
		log.debug("currentPoolSize = " + currentObjectSize);

		String poolName = jTextNames.getText().trim();
		log.debug("Going to create pool " + poolName + " of size "
				+ currentObjectSize);

		String fullCommand = "pool_create pool="
				+ StorageUtil.addQuoteToName(poolName) + " " + "size="
				+ (int) currentObjectSize;

		if (mode == PoolSizeDialog.MODE_POOL_CREATE
				&& thinPoolRB.isSelected()) {
			fullCommand = "pool_create pool="
					+ StorageUtil.addQuoteToName(poolName);
			fullCommand += " " + PoolSizeDialog.HARD_SIZE_TF
					+ (int) currentObjectSize;
			fullCommand += " "
					+ PoolSizeDialog.SOFT_SIZE_TF
					+ (int) StorageUtil
							.convertSizeFromRoundGBToExactSize(Long
									.parseLong(jTextSoftSize.getText()));
			// The combo's index is used directly in PoolStatus.POOL_STATUS, so that array must
			// list statuses in the same order as getGUIStatuses, which fills the combo.
			fullCommand += " lock_behavior="
					+ PoolStatus.POOL_STATUS[jComboLockBehavior
							.getSelectedIndex()];
		}

		if (mode == MODE_POOL_CREATE)
			fullCommand += " "
					+ PoolSizeDialog.SNAPSHOTS_SIZE_TF + "="
					+ (int) StorageUtil
							.convertSizeFromRoundGBToExactSize(Long
									.parseLong(jTextSnapshotsSize.getText()));

		// The new-object id list is cleared first, so that after success it holds only the ids
		// returned for this pool, with the pool prefix added. On failure the dialog stays open for
		// another attempt.
		XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();
		ScriptCommandResultObject result = StorageFunctions
				.runCreateSetCommand(this, "pool_create ",
						fullCommand, "OPERATION_FAILED", "Failed",
						false);
		if (result.isSuccessful()) {
			result.appendPrefixesToObjectIds(ObjectsManager.PrefixObjectType.POOL
					.getPrefix());
			XIVState.getCurrentSystem().getNewObjectsObjectIDs()
					.addAll(result.getObjectId());
			doClose();
		}
	}

	/**
	 * Sizes are truncated to int before being compared with the originals. A thin pool emits
	 * hard_size and soft_size only if either changed, while a regular pool always emits size=.
	 * snapshot_size= is appended only when it changed, starting the command if needed. For
	 * example, unchanged thin sizes with snapshots going from 34 to 51 send "pool_resize
	 * pool=<name> snapshot_size=51". With nothing to send, the dialog just closes.
	 */
	private void resizePool() {
		log.debug("Change original Size " + originalObjectSize
				+ " to current real size " + currentObjectSize);

		int currentSize = (int) currentObjectSize;
		int originalSize = (int) originalObjectSize;
		String fullCommand = "";

		if (mode == PoolSizeDialog.MODE_POOL_RESIZE) {
			int currentSnapshots = (int) StorageUtil
					.convertSizeFromRoundGBToExactSize(Long
							.parseLong(jTextSnapshotsSize.getText()));
			int originalSnapshots = (int) originalSnapshotsSize;
			if (thinPoolRB.isSelected()) {
				int currentSoft = (int) StorageUtil
						.convertSizeFromRoundGBToExactSize(Long
								.parseLong(jTextSoftSize.getText()));
				int originalSoft = (int) originalSoftSize;
				if (originalSoft != currentSoft || originalSize != currentSize) {
					fullCommand = "pool_resize pool="
							+ StorageUtil.addQuoteToName(objectName);
					fullCommand += " " + HARD_SIZE_TF + currentSize;
					fullCommand += " " + SOFT_SIZE_TF + currentSoft;
				}
			} else {
				fullCommand = "pool_resize pool="
						+ StorageUtil.addQuoteToName(objectName) + " "
						+ "size=" + currentSize;
			}
			if (originalSnapshots != currentSnapshots) {
				if (fullCommand.length() == 0) {
					fullCommand = "pool_resize pool="
							+ StorageUtil.addQuoteToName(objectName);
				}
				fullCommand += " " + PoolSizeDialog.SNAPSHOTS_SIZE_TF + "="
						+ currentSnapshots;
			}
			if (fullCommand.length() > 0) {
				log.debug("Going to resize pool index " + objectIndex
						+ " to size " + currentSize);

				if (StorageFunctions.runSetCommand(this,
						"pool_resize ", fullCommand,
						"OPERATION_FAILED", "Failed", false))
					doClose();
			} else
				doClose();
		} else {
			if (originalSize == currentSize) {
				doClose();
				return;
			}

			log.debug("Going to resize pool index " + objectIndex + " to size "
					+ currentSize);

			fullCommand = "pool_resize pool="
					+ StorageUtil.addQuoteToName(objectName) + " "
					+ "size=" + currentSize;

			if (StorageFunctions.runSetCommand(this,
					"vol_resize ", fullCommand,
					"OPERATION_FAILED", "Failed", false))
				doClose();
		}
	}

	/**
	 * This method initializes jPanelContent
	 * 
	 * @return javax.swing.JPanel
	 */
	@Override
	protected JPanel getJPanelAllCC() {
		// The order of construction matters. The radio panel is built before the bar, because
		// updateBigBarFirstTime reads thinPoolRB. The field box comes after the bar, because
		// building the fields runs limit checks that update jPanelBigBar.
		if (jPanelContent == null) {
			jPanelContent = new JPanel();
			jPanelContent.setLayout(new BoxLayout(jPanelContent,
					BoxLayout.Y_AXIS));
			jPanelContent.setOpaque(false);
			jPanelContent.add(getJPanelTitle(), null);
			jPanelContent.add(Box.createVerticalStrut(10), null);
			jPanelContent.add(getJRadioPanelPoolTypes(), null);
			jPanelContent.add(getJPanelBigBar(), null);
			jPanelContent.add(getJPanelMGap(), null);
			jPanelContent.add(getJPanelBox(), null);
		}
		return jPanelContent;
	}

	@Override
	protected ButtonsBar getJPanelButtons() {
		// Lazily builds the inherited button bar with room for two buttons, OK first.
		if (jPanelButtons == null) {
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonOK());
			jPanelButtons.addButton(getJButtonCancel());
		}
		return jPanelButtons;
	}

	/**
	 * This method initializes jButtonOK
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonOK() {
		// OK starts selected and is recorded as the default button, so that Enter triggers it
		// through handleHotKeys until Cancel takes focus.
		if (jButtonOK == null) {
			jButtonOK = new XIVDialogButton(bfm);
			jButtonOK.setText(okText);
			jButtonOK.setSelected(true);
			defaultButton = jButtonOK;
			jButtonOK.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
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
	 * This method initializes jButtonCancel
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doClose();
				}
			});
			// When Cancel gains focus, OK is marked not selected, so handleHotKeys no longer
			// treats Enter as OK.
			jButtonCancel.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					if (defaultButton != null)
						defaultButton.setSelected(false);
				}
			});
			jButtonCancel.addKeyListener(keyAdapter);
		}
		return jButtonCancel;
	}

	/**
	 * This method initializes jPanelTotal
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelTitle() {
		if (jPanelTotal == null) {
			// Paints a framed box with a "System" caption, the machine name clipped to the panel
			// width and centred at y 30, and the total capacity centred 20 pixels lower.
			jPanelTotal = new JPanel() {
				private static final long serialVersionUID = 11L;

				@Override
				public void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g2d);

					ViewUtils.drawNineSlices(XIVImages.resizeDialogFieldsBox,
							new Rectangle(0, 0, getWidth() - 1,
									getHeight() - 1), g, null);
					ViewUtils.drawStringByTextStyle(g2d, "System", 8, 12,
							boxLabelTS, null);

					FontMetrics fm = g.getFontMetrics(titleTS.getFont());
					String machineName = ViewUtils.getClippedText(
							currentSystemName, fm, getWidth());
					// Centring example: a width of 461 and a text width of 100 give startX = (461
					// - 100) / 2 = 180.
					int startX = (getWidth() - fm.stringWidth(machineName)) / 2;
					int textY = 30;
					ViewUtils.drawStringByTextStyle(g2d, machineName, startX,
							textY, titleTS, null);

					String totalCapcity = "Total Capacity: "
							+ SnapshotsUtil.getSizeString(totalCapacity);
					fm = g.getFontMetrics(totalCapcityTS.getFont());
					startX = (getWidth() - fm.stringWidth(totalCapcity)) / 2;
					textY = textY + 20;
					ViewUtils.drawStringByTextStyle(g2d, totalCapcity, startX,
							textY, totalCapcityTS, null);
				}
			};
			this.jPanelTotal.setOpaque(false);
			XIVLayout.setComponentSize(jPanelTotal, titlePanelDimension);
		}
		return jPanelTotal;
	}

	/**
	 * This method initializes jPanelBigBar
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelBigBar() {
		if (jPanelBigBar == null) {
			// The bar receives this dialog as its callback target, and its data slots are seeded
			// immediately, so the radio buttons must already exist.
			jPanelBigBar = new StoragePoolResizeBar(this);
			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setAlignment(FlowLayout.LEFT);
			flowLayout1.setHgap(0);
			flowLayout1.setVgap(0);
			jPanelBigBar.setLayout(flowLayout1);
			jPanelBigBar.setOpaque(false);
			XIVLayout.setComponentSize(jPanelBigBar, new Dimension(DIALOG_WIDTH,
					100));
			updateBigBarFirstTime();
		}
		return jPanelBigBar;
	}

	/**
	 * This method initializes jPanelMGap
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelMGap() {
		if (jPanelMGap == null) {
			jPanelMGap = new JPanel();
			jPanelMGap.setOpaque(false);
			XIVLayout.setComponentSize(jPanelMGap,
					XIVLayout.vGapEmptyDimension);
		}
		return jPanelMGap;
	}

	/**
	 * This method initializes jPanelBox
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelBox() {
		if (jPanelBox == null) {
			// The frame is drawn after the children are painted, so it stays on top of them.
			jPanelBox = new JPanel() {

				public void paint(Graphics g) {
					super.paint(g);

					ViewUtils.drawNineSlices(XIVImages.resizeDialogFieldsBox,
							new Rectangle(0, 0, getWidth() - 1,
									getHeight() - 1), g, null);
				}
			};
			jPanelBox.setLayout(new BoxLayout(jPanelBox, BoxLayout.Y_AXIS));
			jPanelBox.setOpaque(false);
			jPanelBox
					.setBorder(BorderFactory.createEmptyBorder(10, 100, 10, 32));
			jPanelBox.add(getJPanelSize(), null);
			// Both modes take this branch. The soft size, soft message and lock behaviour rows
			// start hidden; switchCapacityMode shows them for a thin pool. The snapshot row is
			// always visible.
			if (mode == PoolSizeDialog.MODE_POOL_CREATE
					|| mode == PoolSizeDialog.MODE_POOL_RESIZE) {
				jPanelBox.add(getJPanelSoftSize(), null);
				jPanelSoftSize.setVisible(false);
				jPanelBox.add(getJPanelSoftMessage(), null);
				jPanelSoftMessage.setVisible(false);
				jPanelBox.add(getJPanelSnapshotsSize(), null);
				jPanelSnapshotsSize.setVisible(true);
				jPanelBox.add(getJPanelLockBehavior(), null);
				jPanelLockBehavior.setVisible(false);
			}
			// The name field is built in both modes, so jTextNames is never null afterwards. Only
			// create mode adds the row to the box.
			getJPanelNames();
			if (mode == PoolSizeDialog.MODE_POOL_CREATE) {
				jPanelBox.add(getJPanelNames(), null);
			}
		}
		return jPanelBox;
	}

	/**
	 * For a thin pool, shows the soft size, message and lock rows (a combo when creating, a
	 * read-only field when resizing) and re-derives the soft size from its field. For a regular
	 * pool, the soft size is forced to the clamped hard size. If that clamping changed the value,
	 * the hard size is updated to match, because a regular pool has a single size.
	 */
	private void switchCapacityMode(boolean softCapacitySupport) {
		jPanelSoftSize.setVisible(softCapacitySupport);
		jPanelSoftMessage.setVisible(softCapacitySupport);
		jPanelLockBehavior.setVisible(softCapacitySupport);
		jComboLockBehavior.setVisible(mode == MODE_POOL_CREATE);
		jTextLockBehavior.setVisible(mode == MODE_POOL_RESIZE);
		if (softCapacitySupport) {
			jLabelSize.setText("Pool Hard Size:");
			updateSoftSize(false);
			updateSnapshotsSize();
		} else {
			jLabelSize.setText((mode == MODE_POOL_CREATE) ? "Pool Size:"
					: "New Size:");
			currentSoftSize = handleLimitsReachedSoft(currentObjectSize);
			jTextSoftSize.setText(getFormattedSize(currentSoftSize));

			if (currentSoftSize != currentObjectSize)
				updateSize(currentSoftSize);
			updateSnapshotsSize();
		}
	}

	/**
	 * This method initializes jTextNames
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextNames() {
		// In resize mode the field is a read-only display of the pool name, with the caret at the
		// start so the beginning of a long name is visible. In create mode it is a plain editable
		// field.
		if (jTextNames == null) {
			if (mode == PoolSizeDialog.MODE_POOL_RESIZE) {
				jTextNames = new JTextField() {
					private static final long serialVersionUID = 11L;

					@Override
					public void paintComponent(Graphics g) {
						Graphics2D g2d = (Graphics2D) g;
						g2d.setRenderingHints(XIVImages.aAliasT);
						super.paintComponent(g);
					}
				};
				jTextNames.setEditable(false);
				ViewUtils.setDisabledDialogComponentLookAndFeel(jTextNames);
				jTextNames.setText(objectName);
				jTextNames.setCaretPosition(0);
			} else {
				jTextNames = new JTextField();
			}
			jTextNames.addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent e) {
					// Visible characters typed once the text already has 63 characters are
					// dropped, matching the 63-character limit in checkValidity.
					if (jTextNames.getText().length() > 62
							&& StorageUtil.isKeyCharVisible(e.getKeyChar())) {
						e.consume();
					}
				}

				@Override
				public void keyPressed(KeyEvent e) {
					keyAdapter.keyPressed(e);
				}
			});
			XIVLayout.setComponentSize(jTextNames, XIVLayout.spinnerDimension);
			jTextNames.addFocusListener(defaultButtonKeeper);
		}
		return jTextNames;
	}

	/**
	 * This method initializes jPanelSize
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelSize() {
		if (jPanelSize == null) {
			jPanelSize = new JPanel();
			jPanelSize.setLayout(new BoxLayout(jPanelSize, BoxLayout.X_AXIS));
			jPanelSize
					.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
			jPanelSize.setOpaque(false);
			jLabelSize = StorageUtil.getLabel(sizeText,
					XIVLayout.fieldTextDimension);
			jLabelGB = StorageUtil.getLabel("  GB",
					XIVLayout.volumeUnitDimension);
			jPanelSize.add(jLabelSize, null);
			jPanelSize.add(getJTextSize(), null);
			jPanelSize.add(jLabelGB, null);
		}
		return jPanelSize;
	}

	/**
	 * This method initializes jPanelSoftSize
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelSoftSize() {
		if (jPanelSoftSize == null) {
			jPanelSoftSize = new JPanel();
			jPanelSoftSize.setLayout(new BoxLayout(jPanelSoftSize,
					BoxLayout.X_AXIS));
			jPanelSoftSize.setBorder(BorderFactory
					.createEmptyBorder(5, 0, 5, 0));
			jPanelSoftSize.setOpaque(false);
			jLabelSoftSize = StorageUtil.getLabel("Pool Soft Size:",
					XIVLayout.fieldTextDimension);
			jLabelGB = StorageUtil.getLabel("  GB",
					XIVLayout.volumeUnitDimension);
			jPanelSoftSize.add(jLabelSoftSize, null);
			jPanelSoftSize.add(getJTextSoftSize(), null);
			jPanelSoftSize.add(jLabelGB, null);
		}
		return jPanelSoftSize;
	}

	/**
	 * This method initializes jPanelSnapshotsSize
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelSnapshotsSize() {
		if (jPanelSnapshotsSize == null) {
			jPanelSnapshotsSize = new JPanel();
			jPanelSnapshotsSize.setLayout(new BoxLayout(jPanelSnapshotsSize,
					BoxLayout.X_AXIS));
			jPanelSnapshotsSize.setBorder(BorderFactory.createEmptyBorder(5, 0,
					5, 0));
			jPanelSnapshotsSize.setOpaque(false);
			jLabelSnapshotsSize = StorageUtil.getLabel("Snapshots Size:",
					XIVLayout.fieldTextDimension);
			jLabelGB = StorageUtil.getLabel("  GB",
					XIVLayout.volumeUnitDimension);
			jPanelSnapshotsSize.add(jLabelSnapshotsSize, null);
			jPanelSnapshotsSize.add(getJTextSnapshotsSize(), null);
			jPanelSnapshotsSize.add(jLabelGB, null);
		}
		return jPanelSnapshotsSize;
	}

	/**
	 * This method initializes jPanelLockBehavior
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelLockBehavior() {
		if (jPanelLockBehavior == null) {
			jPanelLockBehavior = new JPanel();
			jPanelLockBehavior.setLayout(new BoxLayout(jPanelLockBehavior,
					BoxLayout.X_AXIS));
			jPanelLockBehavior.setBorder(BorderFactory.createEmptyBorder(5, 0,
					5, 0));
			jPanelLockBehavior.setOpaque(false);
			jLabelLockBehavior = StorageUtil.getLabel("Lock Behavior:",
					XIVLayout.fieldTextDimension);
			jLabelGB = StorageUtil.getLabel("", XIVLayout.volumeUnitDimension);
			jPanelLockBehavior.add(jLabelLockBehavior, null);
			jPanelLockBehavior.add(getJComboLockBehavior(), null);
			jPanelLockBehavior.add(getJTextLockBehavior(), null);
			jPanelLockBehavior.add(jLabelGB, null);
		}
		return jPanelLockBehavior;
	}

	/**
	 * This method initializes jPanelNames
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelNames() {
		if (jPanelNames == null) {
			jPanelNames = new JPanel();
			jPanelNames
					.setLayout(new BoxLayout(jPanelNames, BoxLayout.X_AXIS));
			jPanelNames
					.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
			jPanelNames.setOpaque(false);
			jLabelName = StorageUtil.getLabel(nameText,
					XIVLayout.fieldTextDimension, true);
			jLabelGap2 = StorageUtil.getLabel("",
					XIVLayout.volumeUnitDimension);
			jPanelNames.add(jLabelName, null);
			jPanelNames.add(getJTextNames(), null);
			jPanelNames.add(jLabelGap2, null);
		}
		return jPanelNames;
	}

	/**
	 * This method initializes jPanelSoftMessage
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelSoftMessage() {
		if (jPanelSoftMessage == null) {
			// Paints stringSoftMessage, which updateSoftSize refreshes with the remaining soft
			// capacity.
			jPanelSoftMessage = new JPanel() {
				private static final long serialVersionUID = 11L;

				@Override
				public void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g);

					ViewUtils.drawStringByTextStyle(g2d, stringSoftMessage, 0,
							12, boxLabelTS, null);
				}
			};
			jPanelSoftMessage.setBorder(BorderFactory.createEmptyBorder(0, 0, 0,
					0));
			jPanelSoftMessage.setOpaque(false);
			XIVLayout.setComponentSize(jPanelSoftMessage, new Dimension(280, 16));
		}
		return jPanelSoftMessage;
	}

	/**
	 * Returns over provisioning message
	 * 
	 * @param available
	 *            Over provisioning available
	 * @return String
	 */
	private String getOverProvisioningMessage(double available) {
		// Example: an available value of 0 is shown as "Remaining Soft Capacity: " followed by
		// SnapshotsUtil's size string for 0.
		return "Remaining Soft Capacity: "
				+ SnapshotsUtil.getSizeString(available);
	}

	private JPanel getJRadioPanelPoolTypes() {
		if (jRadioPanelPoolTypes == null) {
			String[] poolTypes = new String[2];
			poolTypes[0] = "Regular Pool";
			poolTypes[1] = "Thin Pool";

			jRadioPanelPoolTypes = new JPanel(new FlowLayout(FlowLayout.CENTER,
					30, 10)) {
				@Override
				public void paint(Graphics g) {
					super.paint(g);
					ViewUtils.drawNineSlices(XIVImages.resizeDialogFieldsBox,
							new Rectangle(0, 0, getWidth() - 1,
									getHeight() - 1), g, null);
				}
			};
			jRadioPanelPoolTypes.setOpaque(false);
			// Each radio button paints its pool icon at x 13 over the normal rendering. The
			// icon-text gap equals the icon width, so the label starts after the image.
			regularPoolRB = new XIVRadioButton(poolTypes[0], true) {
				private static final long serialVersionUID = 11L;

				protected void paintComponent(Graphics g) {
					super.paintComponent(g);
					g.drawImage(XIVImages.poolBig.getImage(), 13, 0, null);
				}
			};
			regularPoolRB
					.setFont(XIVImages.poolResizeDialogRadioButtonsFont);
			regularPoolRB.setForeground(TITLE_TEXT_COLOR);
			regularPoolRB.setFocusPainted(false);
			regularPoolRB.setIconTextGap(XIVImages.poolBig.getIconWidth());
			regularPoolRB.setOpaque(false);
			thinPoolRB = new XIVRadioButton(poolTypes[1], false) {
				private static final long serialVersionUID = 11L;

				protected void paintComponent(Graphics g) {
					super.paintComponent(g);
					g.drawImage(XIVImages.thinPoolBig.getImage(), 13, 0,
							null);
				}
			};
			thinPoolRB.setFocusPainted(false);
			thinPoolRB.setForeground(TITLE_TEXT_COLOR);
			thinPoolRB.setFont(XIVImages.poolResizeDialogRadioButtonsFont);
			thinPoolRB.setIconTextGap(XIVImages.thinPoolBig
					.getIconWidth());
			thinPoolRB.setOpaque(false);
			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(regularPoolRB);
			buttonGroup.add(thinPoolRB);
			// A resized pool whose soft and hard sizes differ opens with the thin pool option
			// selected. A new pool always has equal sizes here, so it opens as regular.
			if (currentObjectSize != currentSoftSize)
				thinPoolRB.setSelected(true);

			int iconHeight = XIVImages.poolBig.getIconHeight();
			XIVLayout.setComponentSize(regularPoolRB, new Dimension(150,
					iconHeight));
			XIVLayout.setComponentSize(thinPoolRB, new Dimension(180, iconHeight));
			jRadioPanelPoolTypes.add(Box.createHorizontalStrut(20));
			jRadioPanelPoolTypes.add(regularPoolRB);
			jRadioPanelPoolTypes.add(thinPoolRB);

			regularPoolRB.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Switching type re-runs the size coupling and adjusts the dialog height: 0
					// for thin, -76 for regular.
					switchCapacityMode(false);
					boolean isThinProvisioning = thinPoolRB.isSelected();

					changeDialogHeight(isThinProvisioning ? 0
							: REG_POOL_TYPE_DIALOG_HEIGHT_DIFF);
				}
			});

			thinPoolRB.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					switchCapacityMode(true);
					boolean isThinProvisioning = thinPoolRB.isSelected();

					changeDialogHeight(isThinProvisioning ? 0
							: REG_POOL_TYPE_DIALOG_HEIGHT_DIFF);
				}
			});

			XIVLayout.setComponentSize(jRadioPanelPoolTypes, titlePanelDimension);
		}
		return jRadioPanelPoolTypes;
	}

	/**
	 * This method initializes jComboLockBehavior
	 * 
	 * @return javax.swing.JComboBox
	 */
	@SuppressWarnings("unchecked")
	private JComboBox getJComboLockBehavior() {
		if (jComboLockBehavior == null) {
			jComboLockBehavior = new XIVComboBox(PoolStatus.getGUIStatuses());
			XIVLayout.setComponentSize(jComboLockBehavior, XIVLayout.spinnerDimension);

			// The current lock behaviour text is translated into an index of the GUI status list.
			jComboLockBehavior.setSelectedIndex(PoolStatus
					.getPoolStatusIndex(currentLockBehavior));

			jComboLockBehavior.addPopupMenuListener(new PopupMenuListener() {
				public void popupMenuCanceled(PopupMenuEvent e) {
				}

				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				}

				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					repaint();
				}
			});

			// Keys are ignored while the popup is open, so that Enter picks a list item instead of
			// pressing OK.
			jComboLockBehavior.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (jComboLockBehavior.isPopupVisible())
						return;
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboLockBehavior.addFocusListener(defaultButtonKeeper);
		}
		return jComboLockBehavior;
	}

	/**
	 * This method initializes jTextLockBehavior
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextLockBehavior() {
		if (jTextLockBehavior == null) {
			// Read-only display of the pool's lock behaviour, used instead of the combo in resize
			// mode.
			jTextLockBehavior = new JTextField() {
				private static final long serialVersionUID = 11L;

				@Override
				public void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g);
				}
			};
			jTextLockBehavior.setEditable(false);
			ViewUtils.setDisabledDialogComponentLookAndFeel(jTextLockBehavior);
			jTextLockBehavior.setText(currentLockBehavior);
			XIVLayout.setComponentSize(jTextLockBehavior, XIVLayout.spinnerDimension);
			jTextLockBehavior.addKeyListener(keyAdapter);
			jTextLockBehavior.addFocusListener(defaultButtonKeeper);
		}
		return jTextLockBehavior;
	}

	class LimitedDoc extends PlainDocument {
		public void insertString(int offset, String text, AttributeSet attributes)
				throws BadLocationException {
			if (super.getLength() + text.length() < MAX_VOL_NUM_FIELD_LENGTH)
				super.insertString(offset, text, attributes);
			else
				super.insertString(offset, text.substring(0,
						MAX_VOL_NUM_FIELD_LENGTH - super.getLength()), attributes);
		}
	}

	/**
	 * This method initializes jTextSize
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextSize() {
		if (jTextSize == null) {
			// The numeric field is named HARD_SIZE_TF and calls back into this dialog after the
			// delay. updateSize seeds its text and clamps the starting size immediately.
			jTextSize = new NumericTextFieldWithDelayAndKeyboardSupport(
					HARD_SIZE_TF,
					(int) XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE,
					TEXT_FIELDS_DELAY_TIME, this, MAX_TEXT_SIZE_LENGTH);
			XIVLayout.setComponentSize(jTextSize, XIVLayout.spinnerDimension);
			updateSize(currentObjectSize);
			jTextSize.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					keyAdapter.keyPressed(e);
				}
			});
			jTextSize.addFocusListener(new FocusListener() {
				// On leaving the field, invalid text falls back to minObjectSize; otherwise the
				// size is raised to at least the minimum. Either path re-runs all limits and the
				// coupling with the soft size.
				public void focusLost(FocusEvent e) {
					updateSize();
					if (!isValidSize())
						updateSize(minObjectSize);
					else
						updateSize(Math.max(currentObjectSize, minObjectSize));
				}

				public void focusGained(FocusEvent e) {
					defaultButtonKeeper.focusGained(e);
				}
			});
		}
		return jTextSize;
	}

	/**
	 * This method initializes jTextSoftSize
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextSoftSize() {
		if (jTextSoftSize == null) {
			jTextSoftSize = new NumericTextFieldWithDelayAndKeyboardSupport(
					SOFT_SIZE_TF,
					(int) XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE,
					TEXT_FIELDS_DELAY_TIME, this, MAX_TEXT_SIZE_LENGTH);
			XIVLayout.setComponentSize(jTextSoftSize, XIVLayout.spinnerDimension);
			// Seeded from currentSoftSize. updateSoftSize(false) then treats this field as the
			// driver, so a soft size below the hard size pulls the hard size down.
			jTextSoftSize.setText(getFormattedSize(currentSoftSize));
			updateSoftSize(false);
			jTextSoftSize.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					keyAdapter.keyPressed(e);
				}
			});
			jTextSoftSize.addFocusListener(new FocusListener() {
				public void focusLost(FocusEvent e) {
					updateSoftSize(false);
					updateBar();
				}

				public void focusGained(FocusEvent e) {
					defaultButtonKeeper.focusGained(e);
				}
			});

		}
		return jTextSoftSize;
	}

	/**
	 * This method initializes jTextSnapshotsSize
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextSnapshotsSize() {
		if (jTextSnapshotsSize == null) {
			jTextSnapshotsSize = new NumericTextFieldWithDelayAndKeyboardSupport(SNAPSHOTS_SIZE_TF,
					(int) XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE,
					TEXT_FIELDS_DELAY_TIME, this, MAX_TEXT_SIZE_LENGTH);
			XIVLayout.setComponentSize(jTextSnapshotsSize, XIVLayout.spinnerDimension);
			// Seeded from the snapshot size chosen by updateBasedOnMode, then re-derived by
			// updateSnapshotsSize.
			jTextSnapshotsSize.setText(getFormattedSize(currentSnapshotsSize));
			updateSnapshotsSize();
			jTextSnapshotsSize.addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent e) {
					// Any typed character switches the snapshot size from derived (10% of hard) to
					// taken from the field.
					wasSnapshotSizeEdited = true;
				}

				@Override
				public void keyPressed(KeyEvent e) {
					keyAdapter.keyPressed(e);
				}
			});
			jTextSnapshotsSize.addFocusListener(new FocusListener() {
				public void focusLost(FocusEvent e) {
					updateSnapshotsSize();
				}

				public void focusGained(FocusEvent e) {
					defaultButtonKeeper.focusGained(e);
				}
			});
		}
		return jTextSnapshotsSize;
	}

	private boolean isValidSize() {
		// The size text must be non-empty, at most 16 characters, a valid number according to
		// StorageFunctions, and greater than 0. Sixteen digits always fit in a long, so parseLong
		// cannot overflow here.
		return (jTextSize.getText().length() > 0
				&& jTextSize.getText().length() <= MAX_TEXT_SIZE_LENGTH
				&& StorageFunctions.isValidNumber(jTextSize.getText()) && Long
				.parseLong(jTextSize.getText()) > 0);
	}

	/**
	 * Unlike the hard size, the soft and snapshot sizes may be zero; only length and number syntax
	 * are checked.
	 */
	private boolean isValidSoftSize() {
		return (jTextSoftSize.getText().length() > 0
				&& jTextSoftSize.getText().length() <= MAX_TEXT_SIZE_LENGTH && StorageFunctions
					.isValidNumber(jTextSoftSize.getText()));
	}

	private boolean isValidSnapshotsSize() {
		return (jTextSnapshotsSize.getText().length() > 0
				&& jTextSnapshotsSize.getText().length() <= MAX_TEXT_SIZE_LENGTH && StorageFunctions
					.isValidNumber(jTextSnapshotsSize.getText()));
	}

	/**
	 * The soft text is parsed and clamped, and a regular pool forces soft to equal hard. If hard
	 * is then larger than soft, the flag decides which one wins. For example, with hard 200 and
	 * soft typed as 150: when the hard size drove the change, soft becomes 200; otherwise hard
	 * drops to 150 and the snapshot size is re-checked.
	 */
	private void updateSoftSize(boolean hardSizeWasChanged) {
		String text = getJTextSoftSize().getText();
		currentSoftSize = getValidSoftSize(text);
		currentSoftSize = handleLimitsReachedSoft(currentSoftSize);

		if (!thinPoolRB.isSelected())
			currentSoftSize = currentObjectSize;

		if (currentObjectSize > currentSoftSize) {
			if (hardSizeWasChanged)
				currentSoftSize = currentObjectSize;
			else {
				currentObjectSize = currentSoftSize;
				jTextSize.setText(getFormattedSize(currentObjectSize));
				updateSize();
				updateSnapshotsSize();
			}
		} else if (currentSoftSize == currentSnapshotsSize)
			updateSnapshotsSize(); // to show error with freezed snapshot size
									// if
									// soft shrinked below snapshot

		if (!text.equals(getFormattedSize(currentSoftSize)))
			jTextSoftSize.setText(getFormattedSize(currentSoftSize));
		double overProvisioningCapacity = StorageFunctions
				.getOverProvisioningAvailable();
		stringSoftMessage = getOverProvisioningMessage(Math.max(
				(int) overProvisioningCapacity, 0));
	}

	/**
	 * Invalid text falls back to the current hard size. Outside a drag, the result is at least
	 * minObjectSize. During a pool size drag, the raw number (without unit conversion) is passed
	 * through the soft limits. If its whole part differs from the converted value, the raw number
	 * is used.
	 */
	private double getValidSoftSize(String text) {
		double validSize = isValidSoftSize() ? StorageUtil
				.convertSizeFromRoundGBToExactSize(Long.parseLong(text))
				: currentObjectSize;
		if (jPanelBigBar.isPoolSizeDragged()) {
			double sizeWhileDrag = StorageFunctions.isValidNumber(text, false) ? Long
					.parseLong(text) : currentObjectSize;
			sizeWhileDrag = handleLimitsReachedSoft(sizeWhileDrag);
			if ((long) sizeWhileDrag != (long) validSize) {
				return sizeWhileDrag;
			}
		} else {
			return Math.max(validSize, minObjectSize);
		}
		return validSize;
	}

	private void updateSnapshotsSize() {
		// updateSize runs while the size field is being built, before the snapshot field exists,
		// so nothing is done until it does.
		if (jTextSnapshotsSize != null) {
			double snapSize = getValidSnapshotSize(jTextSnapshotsSize.getText());

			currentSnapshotsSize = handleLimitsReachedSnapshots(snapSize);
			if (!jTextSnapshotsSize.getText().equals(
					getFormattedSize(currentSnapshotsSize)))
				jTextSnapshotsSize
						.setText(getFormattedSize(currentSnapshotsSize));
			updateBar();
			repaint();
		}
	}

	/**
	 * Free soft space in the pool is the soft size minus the committed volumes. A request at or
	 * above it is clamped to it and flags bar limit 4. So is a request within VOLUME_DEFAULT_SIZE
	 * of it while the separator is already red. For example, soft 300 with 200 committed caps 150
	 * at 100. If the clamp would take the whole soft size, VOLUME_DEFAULT_SIZE is left for volumes
	 * instead.
	 */
	private double handleLimitsReachedSnapshots(double newSize) {
		String text = null;

		double currentPoolVolumesCommitted = poolSoftUsed
				- originalSnapshotsSize;
		double poolFreeSoft = currentSoftSize - currentPoolVolumesCommitted;
		if (newSize >= ((int) poolFreeSoft)
				|| (newSize > 0
						&& (newSize >= (int) ((int) poolFreeSoft - XIVState
								.getCurrentSystem().VOLUME_DEFAULT_SIZE)) && jPanelBigBar
							.isSnapshotsSeparatorRed())) {
			jPanelBigBar.updateLimitReached(3, false);
			newSize = Math.max(0, poolFreeSoft);
			jPanelBigBar.updateLimitReached(4, true);
			text = "There is no more free soft space in pool (Allocated volumes size is "
					+ SnapshotsUtil.getSizeString(currentPoolVolumesCommitted)
					+ ")";
			if ((int) newSize == (int) currentSoftSize) { // handle rounding
															// errors
				newSize = currentSoftSize
						- XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE;
				text = "Pool must have a minimum size ("
						+ SnapshotsUtil
								.getSizeString(XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE)
						+ ") for volumes allocation";
			}
		} else {
			jPanelBigBar.updateLimitReached(4, false);
		}
		// After the soft check, the snapshot size is also capped at the hard size. Limit 3 is
		// flagged only while the snapshot field has focus, and limit 4 is cleared, so the
		// hard-size message replaces the soft one.
		jPanelBigBar.updateLimitReached(3, false);
		if (newSize >= currentObjectSize) {
			newSize = currentObjectSize;
			text = "Snapshots size can't be greater than pool's hard size ("
					+ SnapshotsUtil.getSizeString(currentObjectSize) + ")";
			if (getJTextSnapshotsSize().isFocusOwner())
				jPanelBigBar.updateLimitReached(3, true);
			jPanelBigBar.updateLimitReached(4, false);
		}

		handleExtraTextToShow(SNAPSHOTS_SIZE_TF, text);
		return newSize;
	}

	/**
	 * The message is shown when the focused field is the one it belongs to. A snapshot message
	 * also appears while the soft field has focus and the soft resizer is not red, or while the
	 * hard field has focus and neither resizer is red. Once no bar limit remains, the status line
	 * is cleared. The field backgrounds are then refreshed.
	 */
	private void handleExtraTextToShow(String textFieldId, String text) {
		JTextField focusedTextField = getFocusedTextField();
		if (focusedTextField != null) {
			if (focusedTextField.getName().equals(textFieldId))
				setExtraTextToShow(text);
			else if (textFieldId == SNAPSHOTS_SIZE_TF
					&& !jPanelBigBar.isSoftResizerRed()
					&& (focusedTextField.equals(jTextSoftSize) || (!jPanelBigBar
							.isHardResizerRed() && focusedTextField
							.equals(jTextSize))))
				setExtraTextToShow(text);
		}
		if (!jPanelBigBar.isOneLimitReached())
			setExtraTextToShow("");
		handleTextFieldsBackground();
		repaint();
	}

	/**
	 * Copies the bar's three red states onto the "is_error" client property of the snapshot, soft
	 * and hard fields.
	 */
	private void handleTextFieldsBackground() {
		if (jPanelBigBar.isSnapshotsSeparatorRed())
			getJTextSnapshotsSize().putClientProperty("is_error", Boolean.TRUE);
		else
			getJTextSnapshotsSize().putClientProperty("is_error",
					Boolean.FALSE);

		if (jPanelBigBar.isSoftResizerRed())
			getJTextSoftSize().putClientProperty("is_error", Boolean.TRUE);
		else
			getJTextSoftSize().putClientProperty("is_error", Boolean.FALSE);

		if (jPanelBigBar.isHardResizerRed())
			getJTextSize().putClientProperty("is_error", Boolean.TRUE);
		else
			getJTextSize().putClientProperty("is_error", Boolean.FALSE);
	}

	/**
	 * When the snapshot size has not been edited, it is 10% of the hard size, but at least
	 * getInitialSnapshotSize. For example, hard 500 gives 50 before conversion. When edited: 0 or
	 * empty text stays 0, other valid text is raised to the minimum (with the drag limits applied
	 * while the separator is dragged), and invalid text falls back to the hard size. Either way
	 * the result never exceeds the soft size.
	 */
	private double getValidSnapshotSize(String textInField) {
		double snapSize;
		if (wasSnapshotSizeEdited
				&& (isValidSnapshotsSize() || Util.isEmpty(textInField))) {
			long sizeInField = Util.isEmpty(textInField) ? 0 : Long
					.parseLong(textInField);

			if (sizeInField == 0)
				snapSize = 0;
			else {
				double validSize = Math.max(StorageUtil
						.convertSizeFromRoundGBToExactSize(sizeInField),
						getInitialSnapshotSize());
				if (jPanelBigBar.isSnapshotSeparatorDragged()) {
					double newSize = handleLimitsReachedSnapshots(sizeInField);
					if ((long) newSize == (long) validSize)
						snapSize = validSize;
					else
						snapSize = newSize;
				} else {
					snapSize = validSize;
				}
			}
		} else if (wasSnapshotSizeEdited)
			snapSize = currentObjectSize;
		else
			snapSize = Math.max(StorageUtil
					.convertSizeFromRoundGBToExactSize((float) currentObjectSize * 0.1),
					getInitialSnapshotSize());

		if (wasSnapshotSizeEdited)
			snapSize = snapSize > currentSoftSize ? currentSoftSize : snapSize;
		else
			snapSize = snapSize >= currentSoftSize ? currentSoftSize : snapSize;

		return snapSize;
	}

	/**
	 * Applies the hard limits, plus the soft limits for a regular pool, and writes the value to
	 * the field. It then re-parses it and propagates it with hardSizeWasChanged set to true, so a
	 * larger hard size raises the soft size rather than being pulled back down. Finally the
	 * snapshot size and the bar are refreshed.
	 */
	private void updateSize(double newSize) {
		newSize = handleLimitsReachedHard(newSize);

		if (!thinPoolRB.isSelected())
			newSize = handleLimitsReachedSoft(newSize);

		jTextSize.setText(getFormattedSize(newSize));

		repaint();
		updateSize();
		updateSoftSize(true);
		updateSnapshotsSize();
		updateBar();
	}

	/**
	 * Clamps and writes the soft size, then propagates it as the driver: a hard size above it is
	 * lowered to match.
	 */
	private void updateSoftSize(double newSize) {
		newSize = handleLimitsReachedSoft(newSize);

		jTextSoftSize.setText(getFormattedSize(newSize));
		updateSoftSize(false);
		updateSnapshotsSize();
		updateBar();
	}

	/**
	 * Both soft flags (0 and 1) are reset first. A value at or below the committed volumes is
	 * raised to that amount and flags 0. Otherwise it is capped at the system free soft capacity
	 * plus the pool's original soft size. For example, 600 free with an original of 200 turns a
	 * request of 900 into 800, flagging 1. Without a system status, no further checks run.
	 */
	private double handleLimitsReachedSoft(double newSize) {
		String text = null;
		jPanelBigBar.updateLimitReached(1, false);
		jPanelBigBar.updateLimitReached(0, false);

		double currentPoolVolumesCommitted = poolSoftUsed
				- originalSnapshotsSize;

		if (newSize <= currentPoolVolumesCommitted) {
			newSize = currentPoolVolumesCommitted; // handle rounding errors
			jPanelBigBar.updateLimitReached(0, true);
			if (getJTextSoftSize().isFocusOwner()
					|| (!thinPoolRB.isSelected() && getJTextSize()
							.isFocusOwner()))
				text = "Pool soft size must be bigger (or equal) than committed volumes size ("
						+ SnapshotsUtil.getSizeString((int) newSize) + ")";

		} else {
			SystemStatus systemStatus = getCurrentSystemStatus();
			if (systemStatus == null)
				return newSize;

			int freeSoftCapacity = systemStatus.getCapapcity().getFreeSoft();
			// check if pool's new soft size is bigger than the free soft capacity
			if ((newSize - (int) originalSoftSize) >= freeSoftCapacity) {
				newSize = freeSoftCapacity + originalSoftSize;
				jPanelBigBar.updateLimitReached(1, true);
				if (getJTextSoftSize().isFocusOwner()
						|| (!thinPoolRB.isSelected() && getJTextSize()
								.isFocusOwner()))
					text = "No more soft capacity left in system (current free soft capacity is "
							+ SnapshotsUtil.getSizeString(freeSoftCapacity)
							+ ")";
			}
		}

		// This floor runs last, so its message replaces any earlier one. It also applies when
		// committed volumes are below VOLUME_DEFAULT_SIZE.
		if (newSize <= XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE) {
			jPanelBigBar.updateLimitReached(0, true);
			newSize = XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE;
			text = "Pool's soft minimum size is "
					+ SnapshotsUtil
							.getSizeString(XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE);
		}

		// For a regular pool edited through the hard field, soft messages are attributed to that
		// field (unless the hard resizer is already red), so that they appear under the field the
		// user is typing in.
		String textFieldId = (!thinPoolRB.isSelected()
				&& getJTextSize().isFocusOwner() && !jPanelBigBar
					.isHardResizerRed()) ? HARD_SIZE_TF : SOFT_SIZE_TF;
		handleExtraTextToShow(textFieldId, text);

		return newSize;
	}

	/**
	 * Returns the first SYSTEM_STATUS object held by ObjectsManager, or null if there is none. The
	 * limit checks then skip their system capacity tests.
	 */
	private SystemStatus getCurrentSystemStatus() {
		Collection<XIVAbstractObject> objectsByType = ObjectsManager
				.getInstance().getObjectsByType(
						ObjectsManager.ObjectType.SYSTEM_STATUS);
		if (objectsByType.size() > 0)
			return (SystemStatus) objectsByType.iterator().next();
		else
			return null;
	}

	/**
	 * Flag 2 is reset first. Without a system status, the value passes unchanged.
	 */
	private double handleLimitsReachedHard(double newSize) {
		String text = null;
		jPanelBigBar.updateLimitReached(2, false);

		SystemStatus systemStatus = getCurrentSystemStatus();
		if (systemStatus == null)
			return newSize;

		Integer maxPoolSize = systemStatus.getCapapcity().getMaxPoolSize();
		// Capped at the system's max pool size, except that a pool already larger than the max
		// keeps its original size unless the request is below it. For example, with a max of 1000
		// and an original of 1200: a request of 1300 keeps 1200, and 1100 becomes 1000.
		if (newSize >= maxPoolSize) { // check if pool's new size exceeds the
										// system's max pool size
			newSize = (newSize < (int) originalObjectSize)
					|| (originalObjectSize < maxPoolSize) ? maxPoolSize
					: originalObjectSize;
			if (jPanelBigBar.isPoolSizeDragged()
					|| regularPoolRB.isSelected()
					|| getJTextSize().isFocusOwner())
				jPanelBigBar.updateLimitReached(2, true);
			text = "Pool size cannot exceeds system's max pool size ("
					+ SnapshotsUtil.getSizeString(maxPoolSize.intValue()) + ")";
		} else {
			// Growth is limited by the system's free hard capacity, counted from the original
			// size. For example, 300 free with an original of 500 turns 850 into 800. The hard
			// size is also bounded by the free soft capacity plus the original soft size.
			Integer freeHard = systemStatus.getCapapcity().getFreeHard();
			// check if pool's new size is bigger than the free hard capacity
			if ((newSize - (int) originalObjectSize) >= freeHard) {
				newSize = freeHard + originalObjectSize;
				jPanelBigBar.updateLimitReached(2, true);
				if (getJTextSize().isFocusOwner())
					text = "No more hard capacity left in system (current free hard capacity is "
							+ SnapshotsUtil.getSizeString(freeHard.intValue()) + ")";
			}
			int freeSoftCapacity = systemStatus.getCapapcity().getFreeSoft();
			// check if pool's new size is bigger than the free soft capacity
			if ((newSize - (int) originalSoftSize) >= freeSoftCapacity) {
				newSize = freeSoftCapacity + originalSoftSize;
				jPanelBigBar.updateLimitReached(2, true);
				if (getJTextSize().isFocusOwner())
					text = "Hard size can't exceed pool's soft size (No more soft capacity left in system)";
			}
		}
		double currentPoolVolumesCommitted = poolSoftUsed
				- originalSnapshotsSize;

		// A regular pool's single size must hold the committed volumes, so it cannot go below
		// them.
		if (regularPoolRB.isSelected()
				&& newSize <= currentPoolVolumesCommitted) {
			newSize = currentPoolVolumesCommitted; // handle rounding errors
			jPanelBigBar.updateLimitReached(0, true);
			if (getJTextSoftSize().isFocusOwner()
					|| (!thinPoolRB.isSelected() && getJTextSize()
							.isFocusOwner()))
				text = "Pool soft size must be bigger (or equal) than committed volumes size ("
						+ SnapshotsUtil.getSizeString((int) (newSize)) + ")";
		}

		// The final floor of minObjectSize always applies, and its message overrides the earlier
		// ones.
		if (newSize <= minObjectSize) {
			newSize = minObjectSize;
			if (jPanelBigBar.isPoolSizeDragged()
					|| regularPoolRB.isSelected()
					|| getJTextSize().isFocusOwner())
				jPanelBigBar.updateLimitReached(2, true);
			text = "Pool's hard minimum size is "
					+ SnapshotsUtil.getSizeString((int) (newSize));
		}
		handleExtraTextToShow(HARD_SIZE_TF, text);

		repaint();
		return newSize;
	}

	/**
	 * Re-parses the hard field. If the whole part exceeds the max hard size, updateSize(double)
	 * rewrites the field with the floored max and propagates it. updateMax then refreshes the caps
	 * and the regular pool button's state.
	 */
	private void updateSize() {
		String currentSize = jTextSize.getText().trim();
		currentObjectSize = getValidSize(currentSize);

		log.debug("Typed Size: " + jTextSize.getText() + ", Current size "
				+ currentObjectSize + ", Max size "
				+ maxObjectHardSize);
		if (((int) currentObjectSize) > ((int) maxObjectHardSize)) {
			updateSize(Math.floor(maxObjectHardSize));
		}
		log.debug("Object size changed to " + currentObjectSize);
		updateMax();
	}

	/**
	 * Invalid text falls back to minObjectSize. During a pool size drag, the raw number passes
	 * through the hard limits and is preferred when its whole part differs from the converted
	 * value.
	 */
	private double getValidSize(String currentSize) {
		double validSize = isValidSize() ? StorageUtil
				.convertSizeFromRoundGBToExactSize(Long.parseLong(currentSize))
				: minObjectSize;
		if (jPanelBigBar.isPoolSizeDragged()) {
			double sizeWhileDrag = StorageFunctions.isValidNumber(
					currentSize, false) ? Long.parseLong(currentSize)
					: minObjectSize;
			sizeWhileDrag = handleLimitsReachedHard(sizeWhileDrag);
			if ((long) sizeWhileDrag != (long) validSize) {
				return sizeWhileDrag;
			}
		}
		return validSize;
	}

	/**
	 * The soft max is the smaller of the total and (total - used + original soft), but at least
	 * one VOLUME_UNIT. For example, total 1000, used 400 and original 200 give 800, ignoring the
	 * conversion. The hard max is the smaller of the total hard capacity and free hard plus the
	 * original size. Without a system status, the hard max keeps its previous value.
	 */
	private void updateMax() {
		double totalCap = StorageUtil
				.convertSizeFromRoundGBToExactSize(totalCapacity);
		maxObjectSoftSize = Math.max(
				Math.min(totalCap, totalCap - usedCapacity + originalSoftSize),
				XIVState.getCurrentSystem().VOLUME_UNIT);

		double totalHardCap = StorageUtil
				.convertSizeFromRoundGBToExactSize(totalHardCapacity);
		SystemStatus systemStatus = getCurrentSystemStatus();
		if (systemStatus == null)
			return;
		Integer freeHard = systemStatus.getCapapcity().getFreeHard();
		double maxSize = freeHard + originalObjectSize;
		maxObjectHardSize = Math.max(
				Math.min(totalHardCap, StorageUtil
						.convertSizeFromRoundGBToExactSize(maxSize)),
				XIVState.getCurrentSystem().VOLUME_UNIT);

		// The regular pool option is disabled, with an explaining tooltip, while the max hard size
		// cannot hold the committed volumes, because a regular pool's one size would have to cover
		// them.
		if (regularPoolRB != null) {
			double committedSize = poolSoftUsed - originalSnapshotsSize;
			if (maxObjectHardSize < committedSize) {
				regularPoolRB.setEnabled(false);
				regularPoolRB
						.setToolTipText("Pool's max hard size ("
								+ SnapshotsUtil.getSizeString(maxObjectHardSize)
								+ ") must be bigger then Volumes Allocated Size ("
								+ SnapshotsUtil.getSizeString(committedSize)
								+ ") before switching to regular pool");
			} else {
				regularPoolRB.setEnabled(true);
				regularPoolRB.setToolTipText(null);
			}
		}
	}

	/**
	 * Applies the starting pool type's field visibility and size coupling, then sets the dialog
	 * height. For example, resizing a thin pool gives 545 and creating a regular pool gives 545 -
	 * 76 + 20 = 489.
	 */
	private void setInitialMode() {
		jLabelGB.setVisible(true);

		if (mode == MODE_POOL_RESIZE
				&& currentObjectSize != currentSoftSize) {
			thinPoolRB.setSelected(true);
		}
		switchCapacityMode(thinPoolRB.isSelected());

		int heightAddition = thinPoolRB.isSelected() ? 0
				: REG_POOL_TYPE_DIALOG_HEIGHT_DIFF;
		setSize(DIALOG_WIDTH, dialogHeight + heightAddition + shiftY);
	}

	/**
	 * Enter performs whichever button is marked selected; Escape always closes.
	 */
	private void handleHotKeys(int key) {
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

	/**
	 * Success is judged only by the last result. Only then are the object ids of every result
	 * collected and the dialog closed. Freezing of changes is lifted in both cases.
	 */
	public void doneMultiCommand(String command,
			List<ScriptCommandResultObject> results) {
		boolean succeeded = true;
		ScriptCommandResultObject result = results.get(results.size() - 1);
		if (!result.isSuccessful()) {
			succeeded = false;
		} else {
			for (ScriptCommandResultObject singleResult : results) {
				XIVState.getCurrentSystem().getNewObjectsObjectIDs()
						.addAll(singleResult.getObjectId());
			}
		}
		XIVState.getCurrentSystem().setFreezeChanges(false);
		if (succeeded)
			doClose();
	}

	public void handleMultiCommandError(Exception e) {
	}

	/**
	 * Returns the component that gets the focus first.
	 * 
	 * @return javax.swing.JComponent
	 */
	protected JComponent getFirstFocusedComponent() {
		return jTextNo;
	}

	/**
	 * Does nothing until the inherited content panel exists. Resetting the content pane makes the
	 * new height take effect.
	 */
	protected void changeDialogHeight(int heightDiff) {
		if (jPanelAll == null)
			return;
		setSize(DIALOG_WIDTH, dialogHeight + heightDiff + shiftY);
		setContentPane(getJContentPane());
	}

	/*
	 * Support functions
	 */
	private boolean checkObjectForUniqueNames(ObjectsManager.ObjectType type,
			String identifier, int numberingFrom, int counterMax) {
		if (counterMax == 1) {
			return ObjectsManager.getInstance().getObjectByName(type,
					identifier) == null;
		} else {
			int counterLength = ("" + counterMax).length();
			for (int i = numberingFrom; i < (numberingFrom + counterMax); i++) {
				String realIdentifier = identifier
						+ "_"
						+ StorageUtil.addLeadingChar(i, counterLength, "0");
				if (ObjectsManager.getInstance().getObjectByName(type,
						realIdentifier) != null)
					return false;
			}
			return true;
		}
	}

	@Override
	protected Color getExtraTextColor() {
		return XIVImages.resizeDialogStatusLineColor;
	}

	@Override
	protected Font getExtraTextFont() {
		return XIVImages.resizeDialogStatusLineFont;
	}

	/**
	 * Runs when a numeric field's delay expires, acting on whichever size field has focus. For a
	 * negative interval, when validation moved the value by exactly that step, the step is applied
	 * once more. For example, text 100 validated to 101 with an interval of -1 gives 100 - 101 =
	 * -1, so the text becomes 99.
	 */
	public void callBackAfterTimeout(int interval) {
		JTextField currentTextField = getFocusedTextField();
		if (currentTextField == null)
			return;

		boolean isSizeTextField = currentTextField.getName().equals(
				HARD_SIZE_TF);
		boolean isSoftSizeTextField = currentTextField.getName().equals(
				SOFT_SIZE_TF);

		if (interval < 0) {
			String currentText = currentTextField.getText().trim();
			double validSize = isSizeTextField ? getValidSize(currentText)
					: isSoftSizeTextField ? getValidSoftSize(currentText)
							: getValidSnapshotSize(currentText);
			double minimumSize = isSizeTextField ? minObjectSize
					: isSoftSizeTextField ? currentObjectSize : 0;

			if (validSize != minimumSize) {
				String newText = getFormattedSize(validSize);
				if (Long.parseLong(currentText) - Long.parseLong(newText) == interval) {
					currentTextField.setText(Long.parseLong(currentText)
							+ interval + "");
				}
			}
		}

		// A hard field change is synced back to its text and re-clamped. A thin pool then
		// re-checks the soft size with the hard size as driver, while a regular pool copies the
		// hard size into the soft size. The snapshot size is re-checked afterwards.
		if (isSizeTextField) {
			updateSize();
			if (!jTextSize.getText().equals(
					getFormattedSize(currentObjectSize)))
				jTextSize.setText(getFormattedSize(currentObjectSize));

			double handleLimitsReached = handleLimitsReachedHard(currentObjectSize);
			if (handleLimitsReached != currentObjectSize) {
				jTextSize
						.setText(getFormattedSize(handleLimitsReached));
				updateSize();
			}
			if (thinPoolRB.isSelected()) {
				handleLimitsReachedSoft(currentSoftSize);
				updateSoftSize(true);
			} else {
				updateSoftSize(currentObjectSize);
			}
			updateSnapshotsSize();
		} else if (isSoftSizeTextField) {
			handleLimitsReachedHard(currentObjectSize);
			updateSoftSize(false);
			double handleLimitsReached = handleLimitsReachedSoft(currentSoftSize);
			if (handleLimitsReached != currentSoftSize) {
				jTextSoftSize.setText(getFormattedSize(handleLimitsReached));
				updateSoftSize(false);
			}
			handleLimitsReachedSnapshots(currentSnapshotsSize);
		} else { // snapshot text field
			// A decrement of the snapshot field clears its soft limit flag, because shrinking
			// cannot exceed the pool's free soft space.
			if (interval < 0)
				jPanelBigBar.updateLimitReached(4, false);
			wasSnapshotSizeEdited = true;
			updateSnapshotsSize();
		}
		updateBar();
	}

	/**
	 * Checks the hard, soft and snapshot fields in that order, returning the first that owns
	 * focus, or null.
	 */
	private JTextField getFocusedTextField() {
		if (jTextSize != null && jTextSize.isFocusOwner())
			return jTextSize;
		if (jTextSoftSize != null && jTextSoftSize.isFocusOwner())
			return jTextSoftSize;
		if (jTextSnapshotsSize != null && jTextSnapshotsSize.isFocusOwner())
			return jTextSnapshotsSize;
		return null;
	}

	@Override
	public boolean callBackValidation(Object callingObject) {
		// Runs the limit check for the calling field's text and reports whether any bar limit is
		// now flagged. Snapshot text is checked only when it parses as a number.
		String textFieldName = ((JTextField) callingObject).getName();
		String size = ((JTextField) callingObject).getText();

		if (textFieldName.equals(HARD_SIZE_TF)) {
			handleLimitsReachedHard(getValidSize(size));
		} else if (textFieldName.equals(SOFT_SIZE_TF))
			handleLimitsReachedSoft(getValidSoftSize(size));
		else if (StorageFunctions.isValidNumber(size, false))
			handleLimitsReachedSnapshots(getValidSnapshotSize(size));
		return jPanelBigBar.isOneLimitReached();
	}

}
