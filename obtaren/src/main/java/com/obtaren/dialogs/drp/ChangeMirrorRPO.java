/*
 * Dialog that applies one new RPO, entered in an interval field limited to 30 to 86400 seconds, to
 * every mirror passed to the constructor. Apply (clicking it, or pressing Enter while it is
 * selected) first validates the field, then hands this object to
 * MultipleCommandsUtil.runMultipleCommandWithLogics; run() does the batch work. For each mirror
 * whose RPO really changes, run() updates the schedule interval and the RPO, and the order depends
 * on whether the RPO shrinks or grows. run() records progress in percents, txt and currentPos, and
 * resume() republishes those values; any failed step aborts the batch and closes the dialog.
 */
package com.obtaren.dialogs.drp;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.Dialog.XIVIntervalField;
import com.obtaren.common.XIVComponents.Dialog.XIVIntervalFieldHelper;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.ScheduleUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.MirrorUtils;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This dialog will change the mirrors RPO for multiple selection
 */
public class ChangeMirrorRPO extends XIVDialogFrame implements MultipleCommandsUtil.MultiCommandWithLogics {

	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(ChangeMirrorRPO.class);

	private JPanel jPanelAllCC = null;

	private ButtonsBar jPanelButtons = null;

	private JButton jButtonApply = null;

	private JButton jButtonCancel = null;

	private JLabel jLabelRPO = null;

	private XIVIntervalField jTextRPO = null;

	private XIVIntervalFieldHelper intervalFieldHelper = new XIVIntervalFieldHelper();

	/**
	 * Filled once in the constructor; run() reads element 0 for the CG decision, so the batch
	 * expects at least one mirror.
	 */
	private Vector<Mirror> selectedMirrors = new Vector<Mirror>();
	
	/**
	 * Last progress state written by run() and read by resume(): message text, whole percent done,
	 * and the 1-based index of the mirror being processed.
	 */
	private String txt;
	
	private int percents = 0;
	
	private int currentPos = 0;
	
	/**
	 * Shared by both buttons and the RPO field, so Enter and Escape behave the same wherever focus
	 * is.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			handleHotKeys(e.getKeyCode());
		}
	};

	/**
	 * This method initalizes this
	 * 
	 * @param selectedMirrors
	 */
	public ChangeMirrorRPO(ArrayList<XIVAbstractObject> selectedMirrors) {
		super("Change Mirror RPO", 1);
		// Each element is cast to Mirror, so a non-Mirror entry throws ClassCastException here.
		for (XIVAbstractObject oneMirror : selectedMirrors)
			this.selectedMirrors.add((Mirror) oneMirror);
		// Must run after the copy above, because building the panel creates the RPO field, which
		// reads selectedMirrors to pick its starting value.
		initialize();
	}

	/**
	 * This method initalizes this
	 */
	private void initialize() {
		this.setContentPane(getJPanelAllCC());
	}

	/***
	 * This method returns the buttons panel
	 * @return
	 */
	@Override
	protected ButtonsBar getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonApply());
			jPanelButtons.addButton(getJButtonCancel());
		}

		return jPanelButtons;
	}

	/**
	 * This method initalizes jButtonCancel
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
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
			intervalFieldHelper.attachComponentFocusListener(jButtonCancel);
			jButtonCancel.addKeyListener(keyAdapter);
		}

		return jButtonCancel;
	}

	/**
	 * This method initalizes jButtonApply
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonApply() {
		if (jButtonApply == null) {
			jButtonApply = new XIVDialogButton(bfm);
			jButtonApply.setText("Apply");
			// Apply is the default button; the RPO field's focus listener keeps that default
			// selection while the field has focus.
			setDefaultButton(jButtonApply);
			jButtonApply.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (validateRPO())
						doApply();
				}
			});
			intervalFieldHelper.attachComponentFocusListener(jButtonApply);
			jButtonApply.addKeyListener(keyAdapter);
		}

		return jButtonApply;
	}

	/**
	 * This method returns the main panel
	 * @return
	 */
	@Override
	protected JPanel getJPanelAllCC() {
		if (jPanelAllCC == null) {

			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);

			jLabelRPO = StorageUtil.getLabel("New RPO:", XIVLayout.dialogText);
			jPanelAllCC.add(jLabelRPO, null);

			jPanelAllCC.add(getJTextRPO(), null);
		}

		return jPanelAllCC;
	}

	private void doApply() {
		MultipleCommandsUtil.runMultipleCommandWithLogics(this);
	}

	/**
	 * Get First focused component for this panel
	 * 
	 * @return
	 */
	@Override
	protected JComponent getFirstFocusedComponent() {
		return jTextRPO;
	}

	private void handleHotKeys(int key) {
		if (key == KeyEvent.VK_ENTER) {
			// Enter acts on whichever of Apply or Cancel is currently selected; with neither
			// selected it does nothing.
			if (getJButtonApply().isSelected()) {
				if (validateRPO())
					doApply();
			} else if (getJButtonCancel().isSelected()) {
				doClose();
			}
		} else if (key == KeyEvent.VK_ESCAPE) {
			doClose();
		}
	}

	private XIVIntervalField getJTextRPO() {
		if (jTextRPO == null) {
			// Prefill rule: if every mirror has the same RPO string the field starts at that
			// value, otherwise at 30 seconds; for example RPOs "00:01:00" and "00:02:00" differ,
			// so the field shows 30 seconds.
			boolean areAllWithSameRPO = true;
			String currentRPO = null;
			for (Mirror mirror : selectedMirrors) {
				if (currentRPO == null)
					currentRPO = mirror.getRpo();
				else if (!currentRPO.equals(mirror.getRpo())) {
					areAllWithSameRPO = false;
					break;
				}
			}

			try {
				// The bounds 30 and 86400 are the same range the validation message reports.
				jTextRPO = new XIVIntervalField(
						areAllWithSameRPO ? ScheduleUtil.getSecondsFromTime(currentRPO,
								30) : 30,
						30, 86400, getJButtonCancel(), getJButtonApply(),
						intervalFieldHelper);
			} catch (ParseException e1) {
				
			}

			XIVLayout.setComponentSize(jTextRPO, XIVLayout.dialogField);
			jTextRPO.addKeyListener(keyAdapter);
			jTextRPO.addFocusListener(defaultButtonSelectionKeeper);
		}

		return jTextRPO;
	}

	/**
	 * This method validate the current RPO
	 * 
	 * @return
	 */
	private boolean validateRPO() {
		// On an out-of-range value the user sees the allowed range and nothing is applied.
		if (getJTextRPO().validateInterval()) {
			return true;
		}

		MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("COUPLING_RPO_INVALID",
				"30 seconds",
				"86400 seconds (24 hours)"), "Change Mirror RPO");
		
		return false;
	}

	public void pause() {
		
	}
	
	public void resume(){
		// Reposts the values stored by the last progress update, so resuming shows where the batch
		// stopped.
		MultipleCommandsUtil.setProgress(percents, txt, currentPos, selectedMirrors.size());
	}
	
	/**
	 * This method run the command to change mirror RPO
	 */
	public void run() {
		int newRPO = ScheduleUtil.getSecondsFromTime(getJTextRPO().getText(), 30);

		Mirror firstMirror = selectedMirrors.get(0);
		// The first mirror's type decides the CG flag that is passed to matchMirrorsRPO for every
		// mirror in the batch.
		boolean mirrorIsCG = firstMirror.getObjectType().equals(Mirror.MirrorObjectType.CG);

		boolean isFirstMirror = true;

		for (int i=0; i < selectedMirrors.size(); i++){
			Mirror mirror = selectedMirrors.get(i);

			String targetName = mirror.getTargetName();
			SystemState targetSystem = SystemsManager.getInstance().getSystem(null, targetName);
			int intervalIndex = 0;
			int intervalInSeconds = 0;
			// When both the local system and the target support Version_10_2_2, a fixed 20-second
			// interval with index -1 is used; if the target is unknown (null) or either side is
			// older, the interval is derived from the RPO.
			if (XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_2)
					&& targetSystem != null 
						&& targetSystem.isSupportingVersion(SystemState.Version.Version_10_2_2)){
				intervalIndex = -1;
				intervalInSeconds = 20;
			} else {
				// interval closest to a third of the new RPO
				intervalIndex = ScheduleUtil.getClosestIntervalIndex(
						ScheduleUtil.getSecondsFromTime(getJTextRPO().getText(), 30) / 3);

				intervalInSeconds = ScheduleUtil.getSecondsByIntervalIndex(intervalIndex);
			}
			// 1-based position, used for progress and abort reports.
			currentPos = i + 1;
			
			// The timing test finishes only after a mirror that actually changed, so each skipped
			// mirror before it starts the test again.
			if (isFirstMirror){
				MultipleCommandsUtil.startFirstCommandTimingTest();
			}

			int currentRPO = ScheduleUtil.getSecondsFromTime(mirror.getRpo(), 30);
			String name = mirror.getLocalName();
			
			txt = "Changing RPO for Mirror " + name + " to " + getJTextRPO().getText();
			String errorMsg = "Failed to change RPO for Mirror " + name;
			
			boolean isMirrorLinkUp = mirror.isLinked();
			
			if (currentRPO != newRPO) {
				// only mirrors whose RPO actually changes are updated
				if (currentRPO > newRPO) {
					// RPO is being reduced: change the schedule interval first, then the RPO
					if (ScheduleUtil.changeInterval(this, mirror, intervalInSeconds, 
							ScheduleUtil.getFormattedIntervalByIntervalIndex(intervalIndex), false) == null){
						// Mirrors handled before this one keep their new settings, and later ones
						// are not touched; the dialog closes and run() returns without calling
						// done().
						MultipleCommandsUtil.abort(percents, errorMsg, null, currentPos,
								selectedMirrors.size());
						doClose();
						return;
					}
					
					if (!MirrorUtils.matchMirrorsRPO(this, mirrorIsCG, isMirrorLinkUp, name, 
							ScheduleUtil.getIntervalAsTime(newRPO, true), false)){
						MultipleCommandsUtil.abort(percents, errorMsg, null, currentPos,
								selectedMirrors.size());
						doClose();
						return;
					}
				} else {
					// RPO is being increased: change the RPO first, then the schedule interval
					if (!MirrorUtils.matchMirrorsRPO(this, mirrorIsCG, isMirrorLinkUp, name, 
							ScheduleUtil.getIntervalAsTime(newRPO, true), false)){
						MultipleCommandsUtil.abort(percents, errorMsg, null, currentPos,
								selectedMirrors.size());
						doClose();
						return;
					}
					
					if (ScheduleUtil.changeInterval(this, mirror, intervalInSeconds, 
							ScheduleUtil.getFormattedIntervalByIntervalIndex(intervalIndex), false) == null){
						MultipleCommandsUtil.abort(percents, errorMsg, null, currentPos,
								selectedMirrors.size());
						doClose();
						return;
					}
				}
				
				if (isFirstMirror){
					MultipleCommandsUtil.finishFirstCommandTimingTest(selectedMirrors.size());
					isFirstMirror = false;
				}
				
				// Skipped mirrors post no progress. Example: 3 mirrors with currentPos 2 gives
				// 2/3*100 = 66.67, truncated to 66.
				percents = (int)((float)currentPos/(float)selectedMirrors.size()*100f);
				MultipleCommandsUtil.setProgress(percents, txt, currentPos, selectedMirrors.size());
			}
		}

		// Reached only when every mirror was processed without an abort.
		doClose();
		MultipleCommandsUtil.done();
	}
}
