/*
 * Shows a dialog that either creates one or more volumes in a pool or resizes an existing volume
 * or snapshot. The user can set the size in GB, blocks or GiB, and the pool's capacity appears on
 * a bar with draggable handles. The constructor loads pool capacity and the object's original
 * size, then the lazy getters build the components. Edits to the size field, the count field or
 * the bar all pass through updateSize or updateNo, which clamp the value, recompute maxObjectSize
 * and maxNumVolumes, and push the result to the bar. OK validates with checkValidity, then builds
 * a vol_create or vol_resize command string; batch creation reports back through doneMultiCommand.
 * The bar panel is added before the size box because creating the size field calls updateSize,
 * which reads the bar.
 */
package com.obtaren.dialogs.volumes;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.bars.StorageVolumeResizeBar;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.ButtonsFocusManager;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVComponents.textfield.NumericTextFieldWithDelayAndKeyboardSupport;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.Pool;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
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
import java.awt.Rectangle;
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
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;

/**
 * The three interfaces connect the dialog to its collaborators: batch-command results arrive in
 * doneMultiCommand, bar drags arrive in updateAfterDrag, and the delayed size field calls
 * callBackAfterTimeout and callBackValidation.
 */
@SuppressWarnings("serial")
public class VolumeSizeDialog extends XIVDialogFrame
implements MultipleCommandUserInterface, DraggedBarInterface, CallBackTimeWithValidationInterface{

	private final static long serialVersionUID = 11;
	private static final Logger log = Logger.getLogger(VolumeSizeDialog.class);
	/**
	 * LimitedDoc truncates inserts so the volume-count field holds at most this many characters.
	 */
	private final int MAX_VOL_NUM_FIELD_LENGTH = 5;
	/**
	 * Caps the last suffix number shown in jTextToNo; its digit count (4) also limits how many
	 * characters can be typed into jTextFromNo.
	 */
	private final int MAX_TO_NUM_NAME_POSTFIX = 9999;
	/**
	 * Passed to the size field; isValidSize also requires the text to be shorter than this.
	 */
	private final int MAX_TEXT_SIZE_LENGTH = 16;
	public static final int DIALOG_WIDTH = 750;
	/**
	 * The frame height is this value plus shiftY, which is -50 in the resize modes.
	 */
	private int dialogHeight = 460;


	private static final Color statusTextColor = new Color(190, 16, 12);

	//panels
	private JPanel jPanelContent = null;
	private JPanel jPanelPoolSelect = null;
	private JPanel jPanelTotal = null;
	/**
	 * Capacity bar read by handleLimitsReached, getValidSize and updateAfterDrag, so it must exist
	 * before any size update runs.
	 */
	private StorageVolumeResizeBar jPanelBigBar = null;
	private JPanel jPanelMGap = null;
	private JPanel jPanelBox = null;
	//labels
	private JLabel jLabelTotalValue = null;
	private JLabel jLabelNo = null;
	private JLabel jLabelSize = null;
	private JLabel jLabelName = null;
	private JLabel jLabelDummy = null;
	private JLabel jLabelGap = null;
	private JLabel jLabelGap2 = null;
	private JLabel jLabelExtraGap = null;
	private JLabel jLabelGB = null;
	/**
	 * Item indexes match SizeUnits ordinals; getCurrentSizeUnit turns the selected index back into
	 * a unit.
	 */
	private JComboBox jComboUnit = null;
	private JLabel jLabelDots = null;
	private JLabel jLabelSelectPool = null;
	//text boxes
	private JTextField jTextNo = null;
	private JTextField jTextFromNo = null;
	private JTextField jTextToNo = null;
	private JTextField jTextSize = null;
	private JTextField jTextNames = null;
	//buttons
	private JButton jButtonCancel = null;
	private JButton jButtonOK = null;
	/**
	 * The OK button; focus listeners toggle its selected state, and handleHotKeys uses that state
	 * to decide what Enter does.
	 */
	private JButton defaultButton = null;
	//buttons focus manager
	private ButtonsFocusManager bfm = new ButtonsFocusManager();
	//listeners
	private FocusListener defaultButtonKeeper = new FocusAdapter(){
		public void focusGained(FocusEvent e){
			if (defaultButton != null){
				defaultButton.setSelected(true);
			}
		}
	};

	/**
	 * handle esc key
	 */
	private KeyAdapter keyAdapter = new KeyAdapter(){
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE){
				doClose();
			}
		}
	};

	//parameters
	private int mode;
	private int shiftY;
	private String title;
	private String okText;
	private String poolText;
	private String noText;
	private String sizeText;
	private String nameText;
	private String alertMsgTitle;
	/**
	 * Null in create mode; the volume being resized otherwise, used by the shrink checks.
	 */
	private Volume theVolume;
	private String objectIndex;
	private String objectName;
	/**
	 * Sorted by name in the constructor, then used as the pool combo's items and for the
	 * preselected-pool lookup.
	 */
	private List<Pool> freePools;
	//size units
	private String[] units = {"GB", "Blocks"};
	private int selectedPool = 0;
	private String poolName;
	/**
	 * Lower size limit in GB; -1 until updateBasedOnMode sets it.
	 */
	private double minObjectSize;
	/**
	 * Upper per-volume size in GB, recomputed by updateMax whenever the count or size changes.
	 */
	private double maxObjectSize;
	/**
	 * Exact GB size of the object being resized, or 0 when creating; it is added back to free
	 * space because the object's own space can be reused.
	 */
	private double originalObjectSize;
	/**
	 * Set by setInitialMode when the original block count is not a whole GB; resizeVolumeGB then
	 * compares sizes in blocks instead of GB.
	 */
	private boolean originalObjectSizeInBlocks=false;
	private boolean originalObjectSizeInGiB=false;
	/**
	 * Snapshot area of the pool; it feeds bar slot 5 and is subtracted from used capacity for slot
	 * 6.
	 */
	private double originalSnapshotsSize = -1;
	private long originalBlockSize;
	private double currentObjectSize;
	/**
	 * Pool soft size and soft used space, both in exact GB; reloaded when another pool is chosen.
	 */
	private double totalCapacity;
	private double usedCapacity;
	/**
	 * Number of volumes the system still accepts, computed when the dialog opens; 0 in the resize
	 * modes.
	 */
	private int maxAllowed;
	/**
	 * Upper limit for the count field, set by updateMaxSpinnerNumber from the free space and
	 * maxAllowed.
	 */
	private int maxNumVolumes;
	private int currentNumVolumes;
	/**
	 * Digit count of the volume count, used as the zero-pad width for name suffixes and as extra
	 * length in the name-length check.
	 */
	private int nameExtensionLength = 0;

	private JPanel jPanelNo = null;
	private JPanel jPanelSize = null;
	private JPanel jPanelNames = null;
	private JComboBox jComboPools = null;
	private JPanel jPanelPrevNext = null;

	/**
	 * Ensures the size field is focused only on the first activation.
	 */
	private boolean firstTimeActivated = true;
	private String preSelectedPoolName = null;

	/**
	 * Ordinals double as unit-combo indexes, so the order GB=0, BLOCKS=1, GiB=2 must not change.
	 */
	enum SizeUnits {
		GB("GB"), 
		BLOCKS("Blocks"),
		GiB("GiB");

		private String name;

		SizeUnits(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		/**
		 * An out-of-range index, such as -1 when nothing is selected, throws inside values()[...]
		 * and is mapped to GB.
		 */
		public static SizeUnits getUnitByOrdinal(int ordinal) {
			try {
				return SizeUnits.values()[ordinal];
			} catch (RuntimeException re) {
				return SizeUnits.GB;
			}
		}
		
		/**
		 * Builds an array indexed by ordinal; in snapshot-resize mode it has two slots, which only
		 * works because GiB is the last constant.
		 */
		public static String[] getListByMode(int mode) {
			int length = isMiBAllowed(mode)? values().length : values().length - 1;
			String[] list = new String[length];
			list[SizeUnits.GB.ordinal()] = SizeUnits.GB.getName();
			list[SizeUnits.BLOCKS.ordinal()] = SizeUnits.BLOCKS.getName();
			if (isMiBAllowed(mode)) {
				list[SizeUnits.GiB.ordinal()] = SizeUnits.GiB.getName();
			}
			return list;
		}
		
		/**
		 * GiB is offered only in create and volume-resize modes.
		 */
		private static boolean isMiBAllowed(int mode) {
			return mode == MODE_VOLUME_CREATE || mode == MODE_VOLUME_RESIZE;
		}
	}

	public static final int MODE_VOLUME_CREATE = 0;
	public static final int MODE_VOLUME_RESIZE = 1;
	public static final int MODE_SNAPSHOT_RESIZE = 2;

	/**
	 * Caps the document length by trimming the inserted text. With 3 characters present, pasting
	 * "123" inserts only "12", giving 5.
	 */
	private class LimitedDoc extends PlainDocument{
		public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException{
			if (super.getLength() + str.length() < MAX_VOL_NUM_FIELD_LENGTH){
				//not reached max length yet
				super.insertString(offset, str, attr);
			}else{
				//insert only the part that fits the max length
				super.insertString(offset, str.substring(0, MAX_VOL_NUM_FIELD_LENGTH - super.getLength()), attr);
			}
		}
	}
	
	/**
	 * In create mode freePools must be non-empty, because its first entry supplies the initial
	 * capacity. In resize modes the pool comes from the volume's pool id, so theVolume must be
	 * non-null.
	 */
	public VolumeSizeDialog(int mode, List<Pool> freePools, Volume theVolume, String preSelectedPoolName) {

		super("", 0);
		//set mode
		this.mode = mode;
		Pool firstPool = null;
		if (mode == MODE_VOLUME_CREATE){
			// Taken before sorting, so the initial capacity comes from the caller's first pool;
			// setInitialMode later selects a pool in the combo, whose action listener reloads the
			// capacity for that pool.
			firstPool = freePools.get(0);
			//set max allowed volumes
			int noOfVols = ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.VOLUME);
			// Example: a system limit of 100 with 97 existing volumes leaves maxAllowed at 3.
			maxAllowed = XIVState.getCurrentSystemDefs().getMaxVolumes().intValue() - noOfVols;

		}else{
			firstPool = (Pool) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.POOL, theVolume.getPoolId());
			maxAllowed = 0;
		}

		// Pool sizes arrive as rounded GB integers and are converted to exact sizes so that all
		// capacity arithmetic uses one scale.
		totalCapacity = StorageUtil.convertSizeFromRoundGBToExactSize(firstPool.getSoftSize().intValue());
		//check what is the pool used capacity
		usedCapacity = totalCapacity - StorageUtil.convertSizeFromRoundGBToExactSize(firstPool.getSoftFree().intValue());
		originalSnapshotsSize = StorageUtil.convertSizeFromRoundGBToExactSize(firstPool.getSnapshotsSize().intValue());
		originalObjectSize = 0;
		originalBlockSize = 0;
		objectIndex = null;
		objectName = "";
		// Reset so that create mode ignores any volume passed in; only the resize branch below
		// stores it.
		this.theVolume = null;
		minObjectSize = -1;
		if (mode == MODE_VOLUME_RESIZE || mode == MODE_SNAPSHOT_RESIZE){
			this.theVolume = theVolume;
			objectIndex = theVolume.getIndex();
			objectName = theVolume.getName();
			originalObjectSize = StorageUtil.convertSizeFromRoundGBToExactSize(theVolume.getSize());
			originalBlockSize = theVolume.getSizeInBlocks();
		}

		// Sorts the caller's list in place, by pool name.
		if (freePools != null){
			Collections.sort(freePools, new Comparator<Pool>(){
				public int compare(Pool o1, Pool o2){
					//sort by name
					return o1.getName().compareTo(o2.getName());
				}
			});
		}

		this.freePools = freePools;
		poolName = firstPool.getName();
		this.preSelectedPoolName = preSelectedPoolName;
		initialize();
	}

	/**
	 * Dialog initialization
	 */
	private void initialize() {

		// updateBasedOnMode must run first: it sets the texts, currentObjectSize and minObjectSize
		// that setCurrent and the component getters read. setInitialMode needs the built content
		// pane because it touches jLabelGB, the unit combo and the range fields.
		updateBasedOnMode();
		setCurrent();
		setResizable(false);
		setTitle(title);

		// On the first activation the size field receives focus; in create mode the portal behind
		// the dialog is also repainted on every activation.
		this.addInternalFrameListener(new InternalFrameAdapter(){
			public void internalFrameActivated(InternalFrameEvent e){
				if (firstTimeActivated && jTextNames != null){
					jTextSize.requestFocus();
					firstTimeActivated = false;
				}
				if (mode == MODE_VOLUME_CREATE){
					XIVPortal.getPortalPanel().repaint();
				}
			}
		});

		//set content pane
		this.setContentPane(getJContentPane());
		// Resize modes omit the count and name rows, so shiftY shortens the frame by 50.
		this.setSize(DIALOG_WIDTH, dialogHeight + shiftY);

		setInitialMode();
		configureHotKeys();
	}

	/**
	 * Binds Enter on the content pane to handleHotKeys; Escape is handled separately by keyAdapter
	 * on each field.
	 */
	private void configureHotKeys(){

		//enter: applies the operation
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, jContentPane) {
			private static final long serialVersionUID = 11L;
			public void actionPerformed(ActionEvent evt) {
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}

	/**
	 * In create mode the default size is capped by the pool's free space. When resizing, it is the
	 * original size capped by free hard capacity plus the object's own size; with original 100,
	 * hard 500 and allocated 480, min(100, 120) gives 100.
	 */
	private double getInitialSize(){

		switch(mode){
		case VolumeSizeDialog.MODE_VOLUME_CREATE:
			return Math.min(XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE, totalCapacity - usedCapacity);
		case VolumeSizeDialog.MODE_VOLUME_RESIZE:
		case VolumeSizeDialog.MODE_SNAPSHOT_RESIZE:
			return Math.min(originalObjectSize, 
					XIVState.getCurrentSystem().getUserHardCapacity() - XIVState.getCurrentSystem().getAllocatedHardCapacity() + originalObjectSize);
		}
		// Reached only for a mode value outside the three constants.
		return originalObjectSize;

	}

	private double getInitialSnapshotSize(){

		if (XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_2)){
			return XIVState.getCurrentSystem().VOLUME_UNIT*2;
		}else{
			return XIVState.getCurrentSystem().VOLUME_UNIT;
		}

	}

	/**
	 * Fills the mode-specific labels and titles and sets the starting size and the lower size
	 * limit.
	 */
	private void updateBasedOnMode(){

		switch(mode){
		case VolumeSizeDialog.MODE_VOLUME_CREATE:
			title = "Create Volumes";
			okText = "Create";
			poolText = "Select Pool";
			noText = "Number of Volumes:";
			sizeText = "Volume Size:";
			nameText = "Volume Name:";
			alertMsgTitle = "Create Volumes";
			shiftY = 0;
			currentObjectSize = getInitialSize();
			minObjectSize = XIVState.getCurrentSystem().VOLUME_UNIT;
			break;
		case VolumeSizeDialog.MODE_VOLUME_RESIZE:
		case VolumeSizeDialog.MODE_SNAPSHOT_RESIZE:
			title = (mode==VolumeSizeDialog.MODE_VOLUME_RESIZE ? "Resize Volume":"Resize Snapshot") + " " + objectName;
			okText = "Update";
			poolText = "Pool:";
			sizeText = "New Size:";
			nameText = "Volume Name:";
			alertMsgTitle = "Resize Volume";
			// No count or name rows are added in resize modes, so the dialog is made shorter.
			shiftY = -50;
			currentObjectSize = getInitialSize();
			// The lower limit is one VOLUME_UNIT on systems supporting Version_10_1 or for
			// isXIVUser; otherwise it is the starting size, so the size cannot be set below where
			// it began.
			minObjectSize = XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1) || UserCategories.isXIVUser()? XIVState.getCurrentSystem().VOLUME_UNIT : currentObjectSize;
			break;
		}

	}

	/**
	 * Truncates toward zero, so 17.9 becomes "17"; the GB field therefore shows whole numbers
	 * only.
	 */
	private String getFormattedSize(double objectRealSize){

		long size = (long) objectRealSize;
		return ""+size;

	}

	/**
	 * Update the current/free size of the dialog after drag of left, mid or right arrows
	 * @param newSize new size for the dragged volume
	 */
	public void updateAfterDrag(int newSize){
		double newObjectSize = newSize;
		//update the new size according to the drag value
		//set also the text size according to current size unit mode
		log.debug("Old size = " + currentObjectSize + ", New size = " + newObjectSize);
		if (jPanelBigBar.isVolumeSizeDragged()){
			if (newObjectSize > maxObjectSize){
				currentObjectSize = maxObjectSize;
			}else{
				currentObjectSize = newObjectSize;
			}
		}else{
			currentObjectSize = getValidSize(newSize + "", getCurrentSizeUnit());
		}
		updateSize(currentObjectSize);
	}

	/**
	 * Snapshot-handle drags do not affect this dialog's values.
	 */
	@Override
	public void updateAfterSnapshotsDrag(int newSize) {
		//do nothing
	}
	
	@Override
	public void updateAfterHardDrag(int newSize){
		//do nothing
	}

	/**
	 * Calculate the bar width, aware of the bar and current minimum sizes
	 * @param numVolumes the number of volumes to display
	 * @param newVolSize the size of the new volume/volumes
	 * @return the bar width
	 */
	private int calculateBarCurrentWidth(int numVolumes, double newVolSize){

		return (int) Math.floor((usedCapacity - originalObjectSize + numVolumes * newVolSize) * StorageUtil.getBarWidth() / totalCapacity);

	}

	/**
	 * Refreshes only the two slots that user edits change, the size (2) and the count (4), then
	 * repaints.
	 */
	private void updateBar(){

		jPanelBigBar.updateBarData(2, currentObjectSize);
		jPanelBigBar.updateBarData(4, currentNumVolumes);
		jPanelBigBar.repaint();

	}

	/**
	 * Loads every bar slot: total (0), free (1), current size (2), original size (3), count (4),
	 * snapshot area (5) and committed space (6). It runs again when a new pool is picked.
	 */
	private void updateBigBarFirstTime(){

		jPanelBigBar.updateBarData(0, totalCapacity);
		jPanelBigBar.updateBarData(1, totalCapacity - usedCapacity);
		jPanelBigBar.updateBarData(2, currentObjectSize);
		jPanelBigBar.updateBarData(3, originalObjectSize);
		jPanelBigBar.updateBarData(4, currentNumVolumes);
		jPanelBigBar.updateBarData(5, originalSnapshotsSize);
		double committed = usedCapacity - originalSnapshotsSize;
		//handle precision problem
		committed = committed < 1 ? 0 : committed;
		jPanelBigBar.updateBarData(6, committed);		
	}

	/**
	 * Resets the count to the system default amount and recomputes the limits that depend on it.
	 */
	private void setCurrent(){

		currentNumVolumes = XIVState.getCurrentSystem().VOLUME_DEFAULT_AMOUNT;
		updateMax();

	}

	private double getCurrentFree(){

		return originalObjectSize + totalCapacity - usedCapacity - currentObjectSize;

	}

	/**
	 * Refreshes the from/to suffix fields next to the name. With 12 volumes starting at 5, the to
	 * field shows 16 and the from field shows "05". Starting at 9995 would give 10006, so the to
	 * field is capped at 9999 and the from field is rewritten as 9988.
	 */
	private void updateNames(boolean isFromNoChange){
		// jLabelDots is created in getJPanelNames, so calls made before that row exists (such as
		// updateNo from getJTextNo) return here.
		if (jLabelDots == null){
			return;
		}
		nameExtensionLength = 0;
		if (currentNumVolumes == 1){
			jLabelDots.setText("");
			getJTextFromNo().setVisible(false);
			getJTextToNo().setVisible(false);
		}else{
			nameExtensionLength = ("" + currentNumVolumes).length();
			getJTextToNo().setVisible(true);
			int lastVolNum = currentNumVolumes + ((isValidFromNo()) ? Integer.parseInt(jTextFromNo.getText()) - 1 : 0);
			boolean isOverTheMax = lastVolNum > MAX_TO_NUM_NAME_POSTFIX;
			lastVolNum = Math.min(lastVolNum, MAX_TO_NUM_NAME_POSTFIX);
			getJTextToNo().setText(String.valueOf(lastVolNum));
			jLabelDots.setText(" ... ");
			// While the user types in the from field (isFromNoChange) their text is kept, unless
			// it pushed the range past the cap; count changes always rewrite it from the computed
			// last number.
			if (!isFromNoChange || isOverTheMax){
				getJTextFromNo().setVisible(true);
				getJTextFromNo().setText(StorageUtil.addLeadingChar(lastVolNum - currentNumVolumes + 1, nameExtensionLength, "0"));
			}
		}
		
		// The spacer is visible only while the from field is hidden, which keeps the row width
		// stable.
		jLabelExtraGap.setVisible(!getJTextFromNo().isVisible());

	}

	/**
	 * Flushes the pending size text through callBackAfterTimeout(0) first. It then checks the name
	 * length (63 plus the suffix digits), an empty name, invalid characters, name clashes (create
	 * only), an empty size in non-GB units, and non-numeric size. The first failure focuses and
	 * selects the offending field and shows a message.
	 */
	private boolean checkValidity(int mode){

		callBackAfterTimeout(0);
		//update the volume size according to current text field size
		
		// for GB no need to check for empty or NaN
		if ( getCurrentSizeUnit() == SizeUnits.GB && mode != MODE_VOLUME_CREATE) { 
			return true; 
		} 

		String msg;
		if (StorageFunctions.isNameTooLong(jTextNames.getText().trim(), 63, nameExtensionLength)){
			msg = XIVProperties.getInstance().getMessageProperty("VOLUME_NAME_TOO_LONG", "63");
			jTextNames.requestFocus();
			jTextNames.selectAll();
		}else if (Util.isEmpty(jTextNames.getText().trim())){
			msg = XIVProperties.getInstance().getMessageProperty("VOLUME_NAME_EMPTY");
			jTextNames.requestFocus();
			jTextNames.selectAll();
		}else if (!StorageFunctions.isValidName(jTextNames.getText().trim())){
			msg = XIVProperties.getInstance().getMessageProperty("VOLUME_NAME_INVALID");
			jTextNames.requestFocus();
			jTextNames.selectAll();
		}else if (mode != MODE_VOLUME_RESIZE && 
				mode != MODE_SNAPSHOT_RESIZE && 
				!checkObjectForUniqueNames(ObjectsManager.ObjectType.VOLUME, 
						jTextNames.getText().trim(), 
						currentNumVolumes > 1 ? Integer.parseInt(jTextFromNo.getText().trim()) : 1,
								currentNumVolumes)){
			msg = XIVProperties.getInstance().getMessageProperty("VOLUME_NAME_EXIST");
			jTextNames.requestFocus();
			jTextNames.selectAll();
		}else if (getCurrentSizeUnit() != SizeUnits.GB && Util.isEmpty(jTextSize.getText().trim())){
			msg = XIVProperties.getInstance().getMessageProperty("VOLUME_SIZE_EMPTY");
			jTextSize.requestFocus();
			jTextSize.selectAll();
		}else if (!StorageFunctions.isValidNumber(jTextSize.getText())){
			msg = XIVProperties.getInstance().getMessageProperty("VOLUME_SIZE_INVALID");
			jTextSize.requestFocus();
			jTextSize.selectAll();
		}else{
			return true;
		}
		MessageDialogs.showMessage(msg, alertMsgTitle, false);
		return false;

	}

	/**
	 * Called when the unit combo changes. Dragging is allowed only in GB, the text is re-expressed
	 * in the new unit, and the field's keyboard step is set to one VOLUME_UNIT in GB, its GiB
	 * equivalent in GiB, or 1 in blocks.
	 */
	private void switchSizeMode(){

		SizeUnits currentUnit = getCurrentSizeUnit();
		jPanelBigBar.setWithDragDrop(currentUnit == SizeUnits.GB);
		String text = getFormattedSizeBySizeUnit();
		jTextSize.setText(text);
		if (currentUnit != SizeUnits.GB){
			jTextSize.selectAll();
			jTextSize.requestFocus();
		}
		int intervalUnit = (int) XIVState.getCurrentSystem().VOLUME_UNIT;
		if (SizeUnits.GiB.equals(currentUnit)) {
			intervalUnit = (int) StorageUtil.convertGBToGiB(XIVState.getCurrentSystem().VOLUME_UNIT);
		} else if (SizeUnits.BLOCKS.equals(currentUnit)) {
			intervalUnit = 1;
		}
		((NumericTextFieldWithDelayAndKeyboardSupport) getJTextSize()).setIntervalUnit(intervalUnit);

	}

	/**
	 * GB shows the current size, but at least minObjectSize, truncated. Blocks and GiB reuse the
	 * exact original block count while the size is unchanged, so the round trip through GB does
	 * not shift it. Other sizes are converted, and GiB is kept at no less than the minimum in GiB.
	 */
	private String getFormattedSizeBySizeUnit() {
		SizeUnits currentUnit = getCurrentSizeUnit();
		String text = null;
		if (currentUnit == VolumeSizeDialog.SizeUnits.GB) {
			text = getFormattedSize(Math.max(currentObjectSize, minObjectSize));
		} else {
			long size;
			if (currentUnit == SizeUnits.BLOCKS) {
				if (currentObjectSize == originalObjectSize) {
					size = originalBlockSize;
				} else {
					//round to block size
					size = StorageUtil.convertGBToBlock(currentObjectSize);
				}
				log.debug("GB size " + currentObjectSize + " => blocks size " + size );
			} else {
				if (currentObjectSize == originalObjectSize) {
					size = (long) StorageUtil.convertBlockAmountToGiB(originalBlockSize);
				} else {
					size = Math.max(StorageUtil.convertGBToGiB(currentObjectSize), 
							StorageUtil.convertGBToGiB(minObjectSize));
				}
				log.debug("GB size " + currentObjectSize + " => MiB size " + size );
			}
			text = "" + size;
		}
		return text;
	}

	private VolumeSizeDialog.SizeUnits getCurrentSizeUnit(){
		return VolumeSizeDialog.SizeUnits.getUnitByOrdinal(getJComboUnit().getSelectedIndex());

	}

	/**
	 * Built lazily with the units allowed for the mode, starting at GB (index 0); every selection
	 * change goes through switchSizeMode.
	 */
	private JComboBox getJComboUnit(){

		if (jComboUnit == null){
			String[] unitsByMode = VolumeSizeDialog.SizeUnits.getListByMode(mode);
			jComboUnit = new XIVComboBox(unitsByMode);
			XIVLayout.setComponentSize(jComboUnit, XIVLayout.volumeUnitDimension);
			jComboUnit.setSelectedIndex(0);

			jComboUnit.addPopupMenuListener(new PopupMenuListener(){
				public void popupMenuCanceled(PopupMenuEvent e) {
				}

				public void popupMenuWillBecomeVisible(
						PopupMenuEvent e) {
				}

				public void popupMenuWillBecomeInvisible(
						PopupMenuEvent e) {
					//this is used to remove ghost images that overlap the dialog after popup
					VolumeSizeDialog.this.repaint();
				}

			});

			jComboUnit.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e) {

					//switch between the size units
					switchSizeMode();
				}

			});

		}
		return jComboUnit;

	}

	private void doOK(int mode){

		switch(mode){
		case VolumeSizeDialog.MODE_VOLUME_CREATE:
			//create volumes with same name prefix
			createVolumes();
			break;
		case VolumeSizeDialog.MODE_VOLUME_RESIZE:
		case VolumeSizeDialog.MODE_SNAPSHOT_RESIZE:
			resizeVolume();
			break;
		}
	}

	/**
	 * Checks the volume limit again against the current count at OK time, rather than relying on
	 * maxAllowed from when the dialog opened. It then builds one name per volume and starts a
	 * batch vol_create whose results arrive in doneMultiCommand.
	 */
	private void createVolumes(){

		log.debug("currentVolumeSize = " + currentObjectSize);

		String fullCommand = "";

		//check here again the max allowed
		int noOfVols = ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.VOLUME);
		if (noOfVols + currentNumVolumes > XIVState.getCurrentSystemDefs().getMaxVolumes().intValue()){
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_TOO_MANY", XIVState.getCurrentSystemDefs().getMaxVolumes() + ""), "Create Volumes", false);
			return;			
		}

		int volNameFromNo = currentNumVolumes > 1 ? Integer.parseInt(jTextFromNo.getText().trim()) : 1;

		// Changes are frozen and the new-object id list cleared here; doneMultiCommand unfreezes
		// and fills the list from the results.
		XIVState.getCurrentSystem().setFreezeChanges(true);
		XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();

		//prepare extensions list for creating volumes
		ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
		// Names are the prefix plus "_" and the number zero-padded to the digit count of the
		// volume count. With prefix "db", 12 volumes and start 5 this gives db_05 to db_16; a
		// single volume uses the bare prefix.
		for(int i=volNameFromNo;i<volNameFromNo+currentNumVolumes;i++){
			names.add(i-volNameFromNo, new SingleCommandChangingData(jTextNames.getText().trim() +
					(currentNumVolumes==1 ? "" : "_"+StorageUtil.addLeadingChar(i, (""+currentNumVolumes).length(), "0")),
					"volume"));
		}

		SizeUnits currentUnit = getCurrentSizeUnit();
		// GB sends size= as the truncated whole GB; other units send size_blocks=. The blocks text
		// is sent as typed and GiB is converted to blocks first.
		if (currentUnit == SizeUnits.GB) {
			//create command		
			fullCommand = "vol_create" + " size="+ (int)currentObjectSize +" " +
					"pool="+StorageUtil.addQuoteToName(poolName);
		} else {
			String sizeInBlocks = jTextSize.getText().trim();
			if (currentUnit == SizeUnits.GiB) {
				sizeInBlocks = "" + StorageUtil.convertGiBToBlocks(Double.valueOf(sizeInBlocks).doubleValue());
			} 
			fullCommand = "vol_create" + " size_blocks="+ sizeInBlocks +" " +
					"pool="+StorageUtil.addQuoteToName(poolName);
		}

		// The dialog is passed both as the progress UI and as the callback that receives the
		// per-volume results.
		MultipleCommandsUtil.runMultipleCommand(fullCommand,
				"vol=",
				names,
				this,
				"vol_create ",
				"Failed to create",
				"Creating",
				false, this);

	}
	
	/**
	 * Picks the resize path for the selected unit; the GiB path converts to blocks and shares the
	 * blocks path.
	 */
	private void resizeVolume() {

		if (getCurrentSizeUnit() == SizeUnits.BLOCKS) {
			resizeVolumeBlocks();
		} else if (getCurrentSizeUnit() == SizeUnits.GB){
			resizeVolumeGB();
		}else if (getCurrentSizeUnit() == SizeUnits.GiB){
			resizeVolumeGiB();
		}
		
	}

	private void resizeVolumeBlocks() {
		long sizeInBlocks = Long.parseLong(jTextSize.getText().trim());
		resizeVolumeBlocks(sizeInBlocks);
	}
	
	/**
	 * An unchanged block count closes the dialog without a command. Growing asks for confirmation.
	 * Shrinking is first refused if the volume has snapshots or is mapped, then confirmed, and
	 * shrink_volume=yes is added on Version_10_1 systems.
	 */
	private void resizeVolumeBlocks(long sizeInBlocks) {
		
		long currentSize = sizeInBlocks;
		log.debug("Change original Size " + originalBlockSize + " to current real size " + currentSize);
		boolean isDecreasingSize = false;

		if (sizeInBlocks == originalBlockSize) {
			doClose();
			return;
		} 

		boolean volumeMode = mode == MODE_VOLUME_RESIZE;
		String popupTitle = volumeMode ? "Resize Volume" : "Resize Snapshot";

		//NOT equal => reason to ask "are you sure" on the operation
		if (currentSize > originalBlockSize){
			if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_RESIZE_UP", volumeMode ? "volume":"snapshot"),
					popupTitle, false)){
				return;

			}

		}else{
			boolean canDecrease = checkVolumeSizeCanBeDecreased(popupTitle) == null;
			if (!canDecrease) {
				return;
			}
			if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_RESIZE_DOWN", volumeMode ? "volume":"snapshot"),
					popupTitle, false)){
				return;
			}
			isDecreasingSize = XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1);
		}

		log.debug("Going to resize volume index " + objectIndex + " to blocks size " + sizeInBlocks);
		//create command
		String fullCommand = "vol_resize" + " vol="+StorageUtil.addQuoteToName(objectName) +" " + 
				"size_blocks=" + sizeInBlocks + (isDecreasingSize ? " shrink_volume=yes" : "");
		// If runSetCommand returns true the dialog closes; otherwise it stays open so the user can
		// try again.
		if (StorageFunctions.runSetCommand(this, "vol_resize ", fullCommand, "OPERATION_FAILED", "Failed", false)){
			doClose();
		}
		
	}

	
	/**
	 * Compares in GB unless setInitialMode flagged the original as blocks or GiB; then both sides
	 * become block counts so a non-whole-GB original compares exactly. The command itself always
	 * sends size= as the truncated GB value.
	 */
	private void resizeVolumeGB(){

		double currentSize = !originalObjectSizeInBlocks ? currentObjectSize : StorageUtil.convertGBToBlock(currentObjectSize);
		if (originalObjectSizeInGiB) {
			currentSize = StorageUtil.convertGiBToBlocks(StorageUtil.convertGBToGiB(currentObjectSize));
		}
		
		double originalSize = originalObjectSizeInBlocks || originalObjectSizeInGiB ? originalBlockSize : originalObjectSize;
		log.debug("Change original Size " + originalObjectSize + " to current real size " + currentObjectSize);
		boolean isDecreasingSize = false;

		// Only a whole-GB original can be recognised as unchanged here; a flagged original always
		// goes on to the grow or shrink branch.
		if (currentObjectSize == originalObjectSize && !originalObjectSizeInBlocks && !originalObjectSizeInGiB){
			doClose();
			return;
		} 

		boolean volumeMode = mode == MODE_VOLUME_RESIZE;
		String popupTitle = volumeMode ? "Resize Volume" : "Resize Snapshot";
		
		//NOT equal => reason to ask "are you sure" on the operation
		if (currentSize > originalSize){
			if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_RESIZE_UP", volumeMode ? "volume":"snapshot"),
					popupTitle, false)){
				return;

			}

		}else{
			boolean canDecrease = checkVolumeSizeCanBeDecreased(popupTitle) == null;
			if (!canDecrease) {
				return;
			}
			if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("VOLUME_RESIZE_DOWN", volumeMode ? "volume":"snapshot"),
					popupTitle, false)){
				return;
			}
			isDecreasingSize = XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1);
		}

		log.debug("Going to resize volume index " + objectIndex + " to size " + (int)currentObjectSize);
		//create command
		String fullCommand = "vol_resize" + " vol="+StorageUtil.addQuoteToName(objectName) +" " + "size="+(int)currentObjectSize + (isDecreasingSize ? " shrink_volume=yes" : "");
		if (StorageFunctions.runSetCommand(this, "vol_resize ", fullCommand, "OPERATION_FAILED", "Failed", false)){
			doClose();
		}

	}

	/**
	 * Only volume resizes are restricted: a volume with snapshots, or a mapped volume, cannot
	 * shrink. The method returns the reason, or null when shrinking is allowed. A null popupTitle
	 * suppresses the popup, which lets handleLimitsReached use it for live feedback.
	 */
	private String checkVolumeSizeCanBeDecreased(String popupTitle) {
		String message = null;
		if (mode == MODE_VOLUME_RESIZE){
			List<XIVAbstractObject> volumes = new ArrayList<XIVAbstractObject>(1);
			volumes.add(theVolume);
			if (SnapshotsUtil.isOneVolHasSnapshot(volumes)){
				message = XIVProperties.getInstance().getMessageProperty("VOLUME_HAS_SNAPSHOTS_SIZE_DECREASE");
				if (popupTitle != null) {
					MessageDialogs.showMessage(message, popupTitle, false);
				}
				return message;				
			}
			if (SnapshotsUtil.isVolIsMapped(theVolume)){
				message = XIVProperties.getInstance().getMessageProperty("VOLUME_IS_MAPPED_SIZE_DECREASE");
				if (popupTitle != null) {
					MessageDialogs.showMessage(message, popupTitle, false);
				}
				return message;				
			}
		}
		return message;
	}

	/**
	 * Reads a whole GiB count, converts it to blocks and reuses the blocks resize path.
	 */
	private void resizeVolumeGiB() {

		long sizeInBlocks = Long.parseLong(jTextSize.getText().trim());
		sizeInBlocks = StorageUtil.convertGiBToBlocks(sizeInBlocks);
		resizeVolumeBlocks(sizeInBlocks);

	}

	/**
	 * Get the main content pane
	 * @return
	 */
	protected JPanel getJPanelAllCC(){
		if (jPanelContent == null){
			jPanelContent = new JPanel();
			jPanelContent.setLayout(new BoxLayout(jPanelContent, BoxLayout.Y_AXIS));
			jPanelContent.setOpaque(false);
			jPanelContent.add(getJPanelPoolSelect(), null);
			jPanelContent.add(getJPanelBigBar(), null);
			jPanelContent.add(getJPanelMGap(), null);
			jPanelContent.add(getJPanelBox(), null);
		}
		return jPanelContent;
	}

	/**
	 * OK/Cancel buttons box
	 * @return
	 */
	protected ButtonsBar getJPanelButtons(){
		if (jPanelButtons == null){
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonOK());
			jPanelButtons.addButton(getJButtonCancel());
		}
		return jPanelButtons;
	}

	/**
	 * OK starts selected and becomes the default button, so Enter acts as OK until Cancel takes
	 * focus. A click runs the same validation as Enter before doOK.
	 */
	private JButton getJButtonOK(){

		if (jButtonOK == null){
			jButtonOK = new XIVDialogButton(bfm);
			jButtonOK.setText(okText);
			jButtonOK.setSelected(true);
			defaultButton = jButtonOK;
			jButtonOK.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e) {
					if (checkValidity(mode)){
						doOK(mode);
					}
				}

			});

			jButtonOK.addKeyListener(this.keyAdapter);

		}
		return jButtonOK;

	}

	private JButton getJButtonCancel(){

		if (jButtonCancel == null){
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");

			jButtonCancel.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e) {
					doClose();
				}

			});

			// While Cancel has focus, OK is unselected so that handleHotKeys sends Enter to
			// Cancel.
			jButtonCancel.addFocusListener(new FocusAdapter(){
				// unselect the default button while cancel has the focus
				public void focusGained(FocusEvent e){
					if (defaultButton != null){
						defaultButton.setSelected(false);
					}
				}
			});

			jButtonCancel.addKeyListener(this.keyAdapter);

		}
		return jButtonCancel;

	}

	private JPanel getJPanelPoolSelect(){

		if (jPanelPoolSelect == null){
			jPanelPoolSelect = new JPanel(){
				private static final long serialVersionUID = 11L;

				public void paintComponent(Graphics g){

					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g2d);
					ViewUtils.drawNineSlices(XIVImages.resizeDialogFieldsBox, new Rectangle(0,0,getWidth()-1, getHeight()-1), g, null);
					int textY = 30;
					if (mode != VolumeSizeDialog.MODE_VOLUME_CREATE){
						ViewUtils.drawStringByTextStyle(g2d, "Pool", 8, 12, PoolSizeDialog.boxLabelTS, null);
						FontMetrics fm = g.getFontMetrics(PoolSizeDialog.titleTS.getFont());
						String poolNameClipped = ViewUtils.getClippedText(poolName, fm, getWidth());
						int startX = (getWidth() - fm.stringWidth(poolNameClipped))/2;
						ViewUtils.drawStringByTextStyle(g2d, poolNameClipped, startX, textY, PoolSizeDialog.titleTS, null);
					}

					String totalCapcity = "Total Size: " + SnapshotsUtil.getSizeString(totalCapacity);
					FontMetrics fm = g.getFontMetrics(PoolSizeDialog.totalCapcityTS.getFont());
					int startX = (getWidth() - fm.stringWidth(totalCapcity))/2;
					textY += 20;
					ViewUtils.drawStringByTextStyle(g2d, totalCapcity, startX, textY, PoolSizeDialog.totalCapcityTS, null);
				}

			};
			jPanelPoolSelect.setLayout(new BoxLayout(jPanelPoolSelect, BoxLayout.X_AXIS));
			jPanelPoolSelect.setOpaque(false);
			jPanelPoolSelect.setBorder(BorderFactory.createEmptyBorder(0, 70, 20, 70));
			XIVLayout.setComponentSize(jPanelPoolSelect, new Dimension(466, 60));

			jLabelSelectPool = StorageUtil.getLabel(poolText, XIVLayout.poolSelTextDimension);
			jLabelSelectPool.setBorder(BorderFactory.createEmptyBorder(0, 24, 0, 0));
			if (mode == MODE_VOLUME_CREATE) {
				jPanelPoolSelect.add(jLabelSelectPool);
				jPanelPoolSelect.add(getJComboPools());
			} else {
				// In resize modes the read-only name field is created (holding the pool name) but
				// not added, so checkValidity can still read it.
				getJTextNames();
			}
			jPanelPoolSelect.add(getJPanelPrevNext(), null);
		}
		return jPanelPoolSelect;

	}

	/**
	 * On selection the count goes to 1, the size to the default and the unit to GB. The capacity
	 * fields are then reloaded from the chosen pool, the size capped by its free space, the limits
	 * recomputed through setCurrent, and every bar slot refilled.
	 */
	private JComboBox getJComboPools(){
		if (jComboPools == null) {
			jComboPools = new XIVComboBox(freePools.toArray());

			jComboPools.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent e) {

					selectedPool = jComboPools.getSelectedIndex();
					updateNo(1);
					updateSize(XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE);
					getJComboUnit().setSelectedIndex(0);
					Pool pool = (Pool) jComboPools.getModel().getElementAt(selectedPool);
					poolName = pool.getName();

					log.debug("Pool free space BEFORE convert is " + pool.getSoftFree());
					double poolFree = StorageUtil.convertSizeFromRoundGBToExactSize(pool.getSoftFree().intValue());
					totalCapacity = StorageUtil.convertSizeFromRoundGBToExactSize(pool.getSoftSize().intValue());
					usedCapacity = totalCapacity - poolFree;
					originalSnapshotsSize = StorageUtil.convertSizeFromRoundGBToExactSize(pool.getSnapshotsSize().intValue());
					log.debug("Pool " + poolName + " free space is " + poolFree);
					currentObjectSize = Math.min(XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE, totalCapacity - usedCapacity);
					setCurrent();
					updateBigBarFirstTime();

				}

			});

			XIVLayout.setComponentWidthFitSize(jComboPools, 18);

		}
		return jComboPools;

	}

	private JPanel getJPanelTotal(){
		if (jPanelTotal == null){
			jPanelTotal = new JPanel(){
				private static final long serialVersionUID = 11L;

				public void paintComponent(Graphics g){

					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g2d);
				}

			};
			jPanelTotal.setOpaque(false);
			XIVLayout.setComponentSize(jPanelTotal, XIVLayout.nGapTotalDimension);
			jLabelTotalValue = new JLabel();
			jLabelTotalValue.setText(objectName);
			jLabelTotalValue.setFont(XIVImages.dialogFontBigger);
			jLabelTotalValue.setHorizontalAlignment(SwingConstants.CENTER);
			jLabelTotalValue.setVerticalAlignment(SwingConstants.TOP);
			XIVLayout.setComponentSize(jLabelTotalValue, XIVLayout.nGapTotalDimension);
			jPanelTotal.add(jLabelTotalValue, null);
		}
		return jPanelTotal;
	}

	/**
	 * The second argument is true in the resize modes. The bar gets its initial data as soon as it
	 * is created, before any field reads it.
	 */
	private JPanel getJPanelBigBar(){
		if (jPanelBigBar == null){
			jPanelBigBar = new StorageVolumeResizeBar(this, mode != MODE_VOLUME_CREATE);
			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setAlignment(FlowLayout.LEFT);
			flowLayout1.setHgap(0);
			flowLayout1.setVgap(0);
			jPanelBigBar.setLayout(flowLayout1);
			jPanelBigBar.setOpaque(false);
			XIVLayout.setComponentSize(jPanelBigBar, new Dimension(DIALOG_WIDTH - 100, 110));
			//set bigBar
			updateBigBarFirstTime();

		}
		return jPanelBigBar;
	}

	private JPanel getJPanelMGap(){
		if (jPanelMGap == null){
			jPanelMGap = new JPanel();
			jPanelMGap.setOpaque(false);
			XIVLayout.setComponentSize(jPanelMGap, XIVLayout.vGapEmptyDimension);
		}
		return jPanelMGap;
	}

	/**
	 * The count row appears only in create mode. The names row is always built, because
	 * updateNames and setInitialMode use its labels and range fields, but it is added only in
	 * create mode.
	 */
	private JPanel getJPanelBox(){
		if (jPanelBox == null){
			jPanelBox = new JPanel(){
				private static final long serialVersionUID = 11L;

				public void paint(Graphics g) {

					super.paint(g);
					ViewUtils.drawNineSlices(XIVImages.resizeDialogFieldsBox, new Rectangle(0,0,getWidth()-1,getHeight()-1), g, null);
				}

			};

			jPanelBox.setLayout(new BoxLayout(jPanelBox, BoxLayout.Y_AXIS));
			jPanelBox.setOpaque(false);
			jPanelBox.setBorder(BorderFactory.createEmptyBorder(10,60,10,60));

			if (mode == MODE_VOLUME_CREATE){
				jPanelBox.add(getJPanelNo(), null);
			}
			jPanelBox.add(getJPanelSize(), null);
			getJPanelNames();
			if (mode == MODE_VOLUME_CREATE) {
				jPanelBox.add(getJPanelNames(), null);
			}
		}

		return jPanelBox;

	}

	/**
	 * In resize modes this is a non-editable field showing the pool name; in create mode it is the
	 * editable name prefix. In both cases typing stops at 63 visible characters.
	 */
	private JTextField getJTextNames(){
		if (jTextNames == null){
			if (mode != MODE_VOLUME_CREATE){
				jTextNames = new JTextField(){
					private static final long serialVersionUID = 11L;

					public void paintComponent(Graphics g){

						Graphics2D g2d = (Graphics2D) g;
						g2d.setRenderingHints(XIVImages.aAliasT);
						super.paintComponent(g);
					}

				};
				jTextNames.setEditable(false);
				ViewUtils.setDisabledDialogComponentLookAndFeel(jTextNames);
				jTextNames.setText(poolName);
				jTextNames.setCaretPosition(0);
				XIVLayout.setComponentSize(jTextNames, new Dimension(160,20));
			}else{
				jTextNames = new JTextField();
				XIVLayout.setComponentSize(jTextNames,XIVLayout.spinnerDimension);
			}
			jTextNames.addKeyListener(new KeyAdapter(){

				public void keyTyped(KeyEvent e) {
					//limit names to 63 visible chars, allow erase
					if (jTextNames.getText().length() > 62 && StorageUtil.isKeyCharVisible(e.getKeyChar())){
						e.consume();
					}
				}

				public void keyPressed(KeyEvent e) {
					keyAdapter.keyPressed(e);
				}
			});
			jTextNames.addFocusListener(defaultButtonKeeper);
		}
		return jTextNames;

	}

	private JPanel getJPanelNo(){

		if (jPanelNo == null){
			jPanelNo = new JPanel();
			jPanelNo.setLayout(new BoxLayout(jPanelNo, BoxLayout.X_AXIS));
			jPanelNo.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));
			jPanelNo.setOpaque(false);

			jLabelNo = StorageUtil.getLabel(noText, XIVLayout.fieldTextDimension);
			jLabelDummy = StorageUtil.getLabel("", new Dimension(101,20));
			jPanelNo.add(jLabelNo, null);
			jPanelNo.add(getJTextNo(), null);
			jPanelNo.add(jLabelDummy,null);
		}
		return jPanelNo;

	}

	private JPanel getJPanelSize(){

		if (jPanelSize == null){
			jPanelSize = new JPanel();
			jPanelSize.setLayout(new BoxLayout(jPanelSize, BoxLayout.X_AXIS));
			jPanelSize.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));
			jPanelSize.setOpaque(false);

			jLabelSize = StorageUtil.getLabel(sizeText, XIVLayout.fieldTextDimension);
			jLabelGB = StorageUtil.getLabel("  GB", XIVLayout.volumeUnitDimension);
			jLabelGap = StorageUtil.getLabel("", new Dimension(17,20));
			jPanelSize.add(jLabelSize, null);
			jPanelSize.add(getJTextSize(), null);
			jPanelSize.add(jLabelGB,null);
			jPanelSize.add(jLabelGap,null);
			jPanelSize.add(getJComboUnit(), null);

		}
		return jPanelSize;

	}



	private JPanel getJPanelNames(){

		if (jPanelNames == null){
			jPanelNames = new JPanel();
			jPanelNames.setLayout(new BoxLayout(jPanelNames, BoxLayout.X_AXIS));
			jPanelNames.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));
			jPanelNames.setOpaque(false);

			jLabelName = StorageUtil.getLabel(nameText, XIVLayout.fieldTextDimension, true);
			jLabelDots = StorageUtil.getLabel("", new Dimension(14,20), XIVImages.dialogFontSmall);
			jLabelGap2 = StorageUtil.getLabel("", new Dimension(17,20));
			jLabelExtraGap = StorageUtil.getLabel("", new Dimension(70,20));
			jPanelNames.add(jLabelName, null);
			if (mode == MODE_VOLUME_CREATE) {
				jPanelNames.add(getJTextNames(), null);
			}
			jPanelNames.add(jLabelGap2,null);

			jPanelNames.add(jLabelExtraGap,null);
			jPanelNames.add(getJTextFromNo(), null);
			jPanelNames.add(jLabelDots,null);
			jPanelNames.add(getJTextToNo(), null);

		}
		return jPanelNames;

	}

	/**
	 * Count field limited to five digits and starting at 1. Each key release recomputes the count
	 * and limits, and on focus loss an empty or non-positive value is reset to 1.
	 */
	private JTextField getJTextNo(){

		if (jTextNo == null){
			jTextNo = new JTextField();
			jTextNo.setDocument(new LimitedDoc());
			XIVLayout.setComponentSize(jTextNo, XIVLayout.spinnerDimension);
			// Safe at this point because the bar panel was built earlier, and updateNames returns
			// early until the names row exists.
			updateNo(1);
			jTextNo.addKeyListener(new KeyAdapter() {
				//limit typing to numeric only
				public void keyTyped(KeyEvent e) {
					//allow non typing keys (typing is just to check)
					if (!Character.isDigit(e.getKeyChar()) && StorageUtil.isKeyCharVisible(e.getKeyChar())){
						e.consume();
					}
				}
				//update number of volumes on key release
				public void keyReleased(KeyEvent e){
					super.keyReleased(e);
					updateNo();
				}

				public void keyPressed(KeyEvent e) {
					keyAdapter.keyPressed(e);
				}
			});

			jTextNo.addFocusListener(new FocusListener(){

				@Override
				public void focusLost(FocusEvent e) {
					if (!isValidNo()){
						updateNo(1);
					}					
				}

				@Override
				public void focusGained(FocusEvent e) {
					defaultButtonKeeper.focusGained(e);
				}

			});
		}
		return jTextNo;
	}

	/**
	 * Editable start number for the name suffixes, digits only, at most four characters unless a
	 * selection is being replaced. Key releases refresh the to field through updateNames(true).
	 */
	private JTextField getJTextFromNo(){

		if(jTextFromNo == null){
			jTextFromNo = new JTextField();
			XIVLayout.setComponentSize(jTextFromNo, new Dimension(35, 20));
			jTextFromNo.setHorizontalAlignment(SwingConstants.CENTER);
			jTextFromNo.setFont(XIVImages.dialogFontSmall);
			jTextFromNo.addKeyListener(new KeyAdapter(){
				//limit typing to numeric only
				public void keyTyped(KeyEvent e) {
					//allow non typing keys (typing is just to check)
					if (!Character.isDigit(e.getKeyChar()) && StorageUtil.isKeyCharVisible(e.getKeyChar())){
						e.consume();
					}
					//limit number length to the length of MAX_TO_NUM_NAME_POSTFIX
					if (jTextFromNo.getSelectedText() == null && jTextFromNo.getText().length() == String.valueOf(MAX_TO_NUM_NAME_POSTFIX).length()){
						e.consume();
					}
				}

				//update volume names on key release
				public void keyReleased(KeyEvent e){
					super.keyReleased(e);
					updateNames(true);
				}

				public void keyPressed(KeyEvent e) {
					keyAdapter.keyPressed(e);
				}

			});

			jTextFromNo.addFocusListener(new FocusListener(){

				@Override
				public void focusLost(FocusEvent e) {
					if (isValidFromNo()){
						// On focus loss the value is recomputed from the to field, so that it is
						// padded and consistent with any cap. Example: to 16 with 12 volumes gives
						// "05"; an invalid entry resets to 1, padded.
						jTextFromNo.setText(StorageUtil.addLeadingChar((Integer.parseInt(jTextToNo.getText().trim())-currentNumVolumes + 1), nameExtensionLength, "0"));
					}else{
						jTextFromNo.setText(StorageUtil.addLeadingChar(1, nameExtensionLength, "0"));
					}
				}

				@Override
				public void focusGained(FocusEvent e) {
					defaultButtonKeeper.focusGained(e);
				}

			});

		}
		return jTextFromNo;

	}

	/**
	 * Display-only end of the suffix range; it never takes focus.
	 */
	private JTextField getJTextToNo(){

		if(jTextToNo == null){
			jTextToNo = new JTextField();
			XIVLayout.setComponentSize(jTextToNo, new Dimension(35, 20));
			jTextToNo.setHorizontalAlignment(SwingConstants.CENTER);
			jTextToNo.setFont(XIVImages.dialogFontDisabled);
			jTextToNo.setEditable(false);
			jTextToNo.setFocusable(false);
			ViewUtils.setDisabledDialogComponentLookAndFeel(jTextToNo);
		}
		return jTextToNo;

	}

	/**
	 * The field reports delayed edits back to this dialog through callBackAfterTimeout and
	 * callBackValidation.
	 */
	private JTextField getJTextSize(){

		if (jTextSize == null){
			jTextSize = new NumericTextFieldWithDelayAndKeyboardSupport("Hard", (int)XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE,
					2000, this, MAX_TEXT_SIZE_LENGTH);

			XIVLayout.setComponentSize(jTextSize, XIVLayout.spinnerDimension);
			// Writes the initial size through the clamping path, so the field starts within limits
			// and the bar flags are set.
			updateSize(currentObjectSize);

			jTextSize.addKeyListener(new KeyAdapter(){

				public void keyPressed(KeyEvent e) {
					keyAdapter.keyPressed(e);
				}
			});
			jTextSize.addFocusListener(new FocusListener() {
				
				@Override
				public void focusLost(FocusEvent e) {
					// Leaving the field applies the typed value at once instead of waiting for the
					// delayed callback.
					callBackAfterTimeout(0);
					
				}
				
				@Override
				public void focusGained(FocusEvent e) {
					defaultButtonKeeper.focusGained(e);
				}
			});
		}
		return jTextSize;

	}

	/**
	 * Requires non-empty text shorter than 16 characters that is numeric and greater than zero;
	 * getValidSize falls back to a default when this fails.
	 */
	private boolean isValidSize(){

		return jTextSize.getText().length() > 0 && jTextSize.getText().length() < MAX_TEXT_SIZE_LENGTH
				&& StorageFunctions.isValidNumber(jTextSize.getText()) 
				&& Long.parseLong(jTextSize.getText()) > 0;
	}
	
	/**
	 * Clamps the value through handleLimitsReached, writes it back truncated, then reparses the
	 * text so the current size, limits and bar all follow.
	 */
	private void updateSize(double newSize) {

		double size = handleLimitsReached(getFormattedSize(newSize));
		jTextSize.setText(getFormattedSize(size));
		updateSize();

	}
	
	/**
	 * 
	 * @param newSize
	 * @return new snapped size if needed
	 */
	private double handleLimitsReached(String newSize) {

		String text = null;
		jPanelBigBar.updateLimitReached(0, false);
		jPanelBigBar.updateLimitReached(1, false);
		jPanelBigBar.updateLimitReached(2, false);
		
		SizeUnits currentUnit = getCurrentSizeUnit();
		// An empty field counts as 0, which then trips the minimum-size check below.
		double newValidSize = Util.isEmpty(newSize) ? 0 : Long.parseLong(newSize);
		if (currentUnit == SizeUnits.GiB) {
			newValidSize = StorageUtil.convertGiBToBlocks(newValidSize);
		} else if (currentUnit == SizeUnits.GB && !jPanelBigBar.isVolumeSizeDragged()) {
			newValidSize = StorageUtil.convertSizeFromRoundGBToExactSize(newValidSize);
		}
		// GB compares with the exact original GB size; blocks and GiB compare with the original
		// block count.
		double originalSize = currentUnit == SizeUnits.GB ? originalObjectSize : originalBlockSize;
		if (newValidSize < originalSize) {
			text = checkVolumeSizeCanBeDecreased(null);
			if (text != null) {
				newValidSize = (long) (currentUnit == SizeUnits.GiB ? 
						StorageUtil.convertBlockAmountToGiB(originalBlockSize) : originalSize);
				jPanelBigBar.updateLimitReached(0, true);
			}
		}
		//this is just for precision problems (gi-blocks-gi)
		if (currentUnit == SizeUnits.GiB) {
			newValidSize = Long.parseLong(newSize);
		}
		// The && binds tighter than ||, so blocks must be at least 1, while GB and GiB are checked
		// against minObjectSize.
		if (currentUnit == SizeUnits.BLOCKS && newValidSize < 1 || 
				currentUnit != SizeUnits.BLOCKS && newValidSize < minObjectSize) {
			jPanelBigBar.updateLimitReached(1, true);
			if (currentUnit == SizeUnits.BLOCKS) {
				newValidSize = 1;
			} else if (currentUnit == SizeUnits.GB){
				newValidSize = minObjectSize;
			} else if ((newValidSize == minObjectSize) && !jPanelBigBar.isVolumeSizeDragged()){ 
				jPanelBigBar.updateLimitReached(1, false);
				text = null;
			}
			String volOrSnapshot = mode == MODE_SNAPSHOT_RESIZE ? "Snapshot" : "Volume";
			text = volOrSnapshot + " size cannot be zero";
		}
		
		double maxSize = maxObjectSize;
		// Every unit is converted to GB for the maximum check, and the GB maximum is truncated to
		// a whole number. With a maximum of 51.7, typing 51 in GB reaches the limit and sets flag
		// 2.
		double sizeInGB = currentUnit == SizeUnits.GB ? newValidSize : 
			currentUnit == SizeUnits.GiB ? StorageUtil.convertGiBAmountToGB((long)newValidSize) : StorageUtil.convertBlockAmountToGB((long)newValidSize);
		maxSize = currentUnit == SizeUnits.GB ? (int) maxSize : maxSize;
		if (sizeInGB >= maxSize || Math.abs(sizeInGB - maxSize) < 0.000000001) {
			jPanelBigBar.updateLimitReached(2, true);
			text = "There is no more free space in pool";
			newValidSize = getMaximumSizeByUnit(currentUnit);			
			// The status text is replaced by the shrink check's result. When shrinking is blocked
			// as well, a combined message names the cause, and "snapshots" in the reason
			// distinguishes snapshots from mapping.
			text = checkVolumeSizeCanBeDecreased(null);
			if (text != null) {
				jPanelBigBar.updateLimitReached(0, true);
				boolean snapshotReason = text.indexOf("snapshots") != -1;
				text = "Volume size can't be decreased (volume " + (snapshotReason ? "has snapshots" : "is mapped") + 
						") or increased (no free space in pool)";
			}
		}
		handleExtraTextToShow(text);
		return newValidSize;
		
	}

	/**
	 * The status text stays only while the bar's right resizer is red; otherwise it is cleared.
	 * The size field's is_error property is then synced to the same state.
	 */
	private void handleExtraTextToShow(String text) {
		this.setExtraTextToShow(text);
		if (!jPanelBigBar.isRightResizerIsRed()) {
			this.setExtraTextToShow("");
		}
		handleTextFieldsBackground();
		this.repaint();
	}

	private void handleTextFieldsBackground() {
		if (jPanelBigBar.isRightResizerIsRed()) {
			getJTextSize().putClientProperty("is_error", Boolean.TRUE);
		} else {
			getJTextSize().putClientProperty("is_error", Boolean.FALSE);
		}
	}

	/**
	 * Update given size/hardObject size
	 */
	private void updateSize(){

		String currentSize = jTextSize.getText().trim();
		SizeUnits currentUnit = getCurrentSizeUnit();

		currentObjectSize = getValidSize(currentSize, currentUnit);

		log.debug("Typed Size: " + jTextSize.getText() 
				+ ", Current size " + currentObjectSize + ", Max size " + maxObjectSize);
		//check if need to correct to the Maximum size
		if ((int)currentObjectSize > (int)maxObjectSize) {
			double newSize = getMaximumSizeByUnit(currentUnit);
			updateSize(newSize);
		}

		log.debug("Object size changed to " + currentObjectSize);
		//update the maximum
		updateMax();
		updateBar();

	}

	/**
	 * Floors the maximum to a multiple of VOLUME_DEFAULT_SIZE before converting to the unit. The
	 * 0.00001 keeps an exact multiple computed as slightly less from dropping a step. With a
	 * default of 10 and a maximum of 35, floor(3.5000001) = 3 gives 30.
	 */
	public double getMaximumSizeByUnit(SizeUnits currentUnit) {
		double newSize;
		if (currentUnit == SizeUnits.BLOCKS) {
			newSize = StorageUtil.convertGBToBlock(Math.floor((maxObjectSize + 0.00001)/XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE) * XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE);
		} else if (currentUnit == SizeUnits.GiB) {
			newSize = StorageUtil.convertGBToGiB(Math.floor((maxObjectSize + 0.00001)/XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE) * XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE);
		} else {
			newSize = Math.floor((maxObjectSize + 0.00001)/XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE) * XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE;
		}
		return newSize;
	}

	/**
	 * Returns a GB size. Blocks convert from the block count, falling back to 1; GiB and GB
	 * convert to exact GB, falling back to minObjectSize. While the volume handle is dragged, the
	 * raw number is used whenever its whole part differs from the converted value.
	 */
	private double getValidSize(String currentSize, SizeUnits currentUnit) {
		
		double validSize;
		if (currentUnit == SizeUnits.BLOCKS) {
			validSize = isValidSize() ? StorageUtil.convertBlockAmountToGB(Long.parseLong(currentSize)) : 1;
		} else if (currentUnit == SizeUnits.GiB) {
			validSize = isValidSize() ? StorageUtil.convertSizeFromRoundGBToExactSize(StorageUtil.convertGiBAmountToGB(Long.parseLong(currentSize))) 
					: minObjectSize;
		} else {
			validSize = isValidSize() ? StorageUtil.convertSizeFromRoundGBToExactSize(Long.parseLong(currentSize)) : minObjectSize;
		}
		
		if (jPanelBigBar.isVolumeSizeDragged()) {
			double sizeWhileDrag = StorageFunctions.isValidNumber(currentSize, false) ? Long.parseLong(currentSize) : validSize;
			if ((long)sizeWhileDrag != (long)validSize) {
				validSize = sizeWhileDrag;
			}
		}
		return validSize;

	}
	/**
	 * Per-volume maximum = (free space + original size) / count, at most the pool total and at
	 * least one VOLUME_UNIT. Example: total 1000, used 400, original 0 and 3 volumes give 200. In
	 * create mode the count limit is recomputed too.
	 */
	private void updateMax(){

		maxObjectSize = Math.max(Math.min(totalCapacity, 
				(totalCapacity - usedCapacity + originalObjectSize)/currentNumVolumes), 
				XIVState.getCurrentSystem().VOLUME_UNIT);

		log.debug("maxObjectSize: " + totalCapacity + "," + usedCapacity + "," + currentNumVolumes + ", maxObjectSize=" + maxObjectSize);

		if (mode == VolumeSizeDialog.MODE_VOLUME_CREATE){
			updateMaxSpinnerNumber();
		}

	}

	/**
	 * How many volumes of the current size fit in the free space, kept at least 1 and at most
	 * maxAllowed. Example: 600 free at 50 each gives 12; with maxAllowed 10 the result is 10.
	 */
	private void updateMaxSpinnerNumber(){
		maxNumVolumes = Math.min(Math.max((int) Math.floor(0.00001 + (totalCapacity - usedCapacity)/ currentObjectSize), 1), maxAllowed);
		log.debug("maxNumVolumes: " + totalCapacity + "," + usedCapacity + "," + currentObjectSize + "," + maxAllowed + ", maxNumVolumes=" + maxNumVolumes);

	}

	private boolean isValidNo(){

		return jTextNo.getText().length() > 0 && StorageFunctions.isValidNumber(jTextNo.getText()) && Integer.parseInt(jTextNo.getText()) > 0;
	}

	private boolean isValidFromNo(){

		return jTextFromNo.getText().length() > 0 && StorageFunctions.isValidNumber(jTextFromNo.getText()) && Integer.parseInt(jTextFromNo.getText()) > 0;
	}

	/**
	 * Overloaded function to set a fixed value for numbers textFields
	 * @param newNo
	 */
	private void updateNo(int newNo){

		jTextNo.setText(""+newNo);
		updateNo();

	}

	/**
	 * updates number of volumes  for create volume dialog
	 */
	private void updateNo(){

		//update the current number
		currentNumVolumes = isValidNo() ? Integer.parseInt(jTextNo.getText()) : 1;

		if (currentNumVolumes > maxNumVolumes){
			//set to max
			updateNo(maxNumVolumes);
		}

		log.debug("Object number changed to " + currentNumVolumes);

		//update the maximums
		updateMax();
		//update bigBar
		updateBar();
		//update names box
		updateNames(false);
		// The bar's minimum width assumes each volume takes the default size.
		jPanelBigBar.updateMinWidth(calculateBarCurrentWidth(currentNumVolumes, XIVState.getCurrentSystem().VOLUME_DEFAULT_SIZE));

	}

	private JPanel getJPanelPrevNext(){

		if (jPanelPrevNext == null){
			jPanelPrevNext = new JPanel();
			jPanelPrevNext.setOpaque(false);
			XIVLayout.setComponentHeightFitSize(jPanelPrevNext, 25);
		}
		return jPanelPrevNext;

	}

	/**
	 * The unit combo is shown in create mode, or for volume resize on Version_10_1 systems;
	 * otherwise a fixed GB label replaces it and GB is forced. For a volume whose block count is
	 * not a whole GB, GiB is selected when the count is a whole GiB and offered, else blocks.
	 * Either choice sets the flag resizeVolumeGB uses. The pool is then preselected by name, or
	 * the first pool is selected.
	 */
	private void setInitialMode(){
		
		boolean showCombo = mode == MODE_VOLUME_CREATE || XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1) && mode == MODE_VOLUME_RESIZE;
		jLabelGB.setVisible(!showCombo);
		jLabelGap.setVisible(showCombo);
		getJComboUnit().setVisible(showCombo);
		if (!showCombo) {
			getJComboUnit().setSelectedIndex(0);
		}
		(getJTextFromNo()).setVisible(false);
		(getJTextToNo()).setVisible(false);
		jLabelGap2.setVisible(showCombo);
		jLabelExtraGap.setVisible(!getJTextFromNo().isVisible());
		if (mode == MODE_VOLUME_RESIZE) {
			log.debug("Gb Size " + originalObjectSize + ", GB Size in blocks " + StorageUtil.convertGBToBlock(originalObjectSize) + 
					", Size in Blocks " + originalBlockSize);
			// A mismatch means the original size cannot be written exactly in GB, so it is shown
			// in a unit that can hold it.
			if (StorageUtil.convertGBToBlock(originalObjectSize) != originalBlockSize) {
				double sizeInGiB = StorageUtil.convertBlockAmountToGiB(originalBlockSize);
				// More than two items means GiB is in the list, which getListByMode allows only in
				// create and volume-resize modes.
				if (sizeInGiB == (int)sizeInGiB && getJComboUnit().getItemCount() > 2) {
					getJComboUnit().setSelectedIndex(2);
					jTextSize.setText("" + (long) sizeInGiB);
					originalObjectSizeInGiB = true;
				} else {
					getJComboUnit().setSelectedIndex(1);
					originalObjectSizeInBlocks = true;
					jTextSize.setText("" + originalBlockSize);
				}
			} else {
				getJComboUnit().setSelectedIndex(0);
			}
		}
		// A preselected name that matches no pool leaves the combo unchanged; the first-pool
		// default below is skipped either way.
		if (preSelectedPoolName != null){
			for (Pool pool:freePools){
				if (preSelectedPoolName.equals(pool.getName())){
					jComboPools.setSelectedItem(pool);
					break;
				}
			}
			return;
		}
		if (jComboPools != null && jComboPools.getItemCount() > 0){
			//set initial selection to be the first option
			jComboPools.setSelectedIndex(0);
		}
	}

	/**
	 * Enter follows the selected button: OK validates then runs, Cancel closes, and if neither is
	 * selected nothing happens.
	 */
	private void handleHotKeys(int key) {

		if (key == KeyEvent.VK_ENTER){
			//OK
			if (getJButtonOK().isSelected()){
				if (checkValidity(mode)){
					doOK(mode);
				}
				//CANCEL
			}else if (getJButtonCancel().isSelected()){
				doClose();
			}
		}else if (key == KeyEvent.VK_ESCAPE){
			doClose();
		}

	}

	/**
	 * Success depends only on the last result. On success the object ids from every result are
	 * collected as new objects. Changes are unfrozen in both cases, and the dialog closes only on
	 * success.
	 */
	@Override
	public void doneMultiCommand(String command, List<ScriptCommandResultObject> results) {

		boolean succeeded = true;
		ScriptCommandResultObject result = results.get(results.size()-1);
		if (!result.isSuccessful()){
			succeeded = false;
		}else{
			for (ScriptCommandResultObject singleResult:results){
				XIVState.getCurrentSystem().getNewObjectsObjectIDs().addAll(singleResult.getObjectId());
			}
		}
		XIVState.getCurrentSystem().setFreezeChanges(false);

		if(succeeded){
			//close the dialog
			doClose();
		}

	}

	@Override
	public void handleMultiCommandError(Exception e) {
	}

	/**
	 * jTextNo is created only with the count row in create mode, so in resize modes this returns
	 * null.
	 */
	@Override
	protected JComponent getFirstFocusedComponent() {
		return jTextNo;
	}

	class DocumentSizeFilter extends DocumentFilter {

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {

			if (!text.matches("[0-9]*")) {
				return;
			}
			if((fb.getDocument().getLength() - length + text.length()) <= MAX_TEXT_SIZE_LENGTH){
				super.replace(fb, offset, length, text, attrs);

			}

		}

		@Override
		public void insertString(FilterBypass fb, int offset, String string,	AttributeSet attr) throws BadLocationException {

			if (!string.matches("[0-9]*")) {
				return;
			}
			if((fb.getDocument().getLength() + string.length()) <= MAX_TEXT_SIZE_LENGTH){
				super.insertString(fb, offset, string, attr);

			}

		}

	}

	/**
	 * A single object is checked by its bare name. For several, each suffixed name is checked,
	 * padded to the digit count of counterMax. Example: "db", from 5, 12 volumes checks db_05 to
	 * db_16 and stops at the first that exists.
	 */
	private boolean checkObjectForUniqueNames(ObjectsManager.ObjectType type, String identifier, int numberingFrom, int counterMax){
		//check for 1 object with this name
		if(counterMax == 1){
			return ObjectsManager.getInstance().getObjectByName(type, identifier) == null;
		}
		//check each numbered name
		int counterLength = ("" + counterMax).length();
		for(int i=numberingFrom;i<numberingFrom+counterMax;i++){
			String realIdentifier = identifier + "_" + StorageUtil.addLeadingChar(i, counterLength, "0");
			if (ObjectsManager.getInstance().getObjectByName(type, realIdentifier) != null){
				return false;
			}
		}
		return true;

	}

	protected Color getExtraTextColor(){
		return XIVImages.resizeDialogStatusLineColor;
	}

	protected Font getExtraTextFont(){
		return XIVImages.resizeDialogStatusLineFont;
	}

	/**
	 * Runs after the size field's delay with the step as interval, and with 0 on focus loss and
	 * from checkValidity. In GB or GiB, when a negative step would be undone by the conversion
	 * back (typed minus reformatted equals the step), the step is applied once more. The value is
	 * then applied, and the text rewritten to the unit's canonical form if it differs.
	 */
	@Override
	public void callBackAfterTimeout(int interval) {
		SizeUnits currentUnit = getCurrentSizeUnit();
		String currentText = jTextSize.getText().trim();
		boolean isGBorGiB = SizeUnits.GB.equals(currentUnit) || SizeUnits.GiB.equals(currentUnit); 
		if (interval < 0 && isGBorGiB) {
			double validSize = getValidSize(currentText, currentUnit);
			if (validSize != minObjectSize) {
				String newText = getFormattedSize(validSize);
				if (Long.parseLong(currentText) - Long.parseLong(newText) == interval) {
					jTextSize.setText(Long.parseLong(currentText) + interval + "");
				}
			}
		}
		// An empty field is applied as 0, which handleLimitsReached raises to the minimum.
		updateSize(Util.isEmpty(currentText) ? 0 : Long.parseLong(currentText));
		if (isGBorGiB) {
			String formattedSizeBySizeUnit = getFormattedSizeBySizeUnit();
			if (!jTextSize.getText().equals(formattedSizeBySizeUnit)) {
				jTextSize.setText(formattedSizeBySizeUnit);
			}
		}
	}

	/**
	 * Returns the bar's right-resizer red state to the delayed size field.
	 */
	@Override
	public boolean callBackValidation(Object callingObject) {
		return jPanelBigBar.isRightResizerIsRed();
	}
	

}
