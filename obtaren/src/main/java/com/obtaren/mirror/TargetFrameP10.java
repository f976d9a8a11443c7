/*
 * An internal frame titled "Targets" that shows one PatchPanelsMirror held statically and shared
 * by every instance and static caller. getTargetScheme creates that panel on first use and
 * attaches listeners that forward mouse coordinates to the panel's handlers. The frame's content
 * pane wraps the same panel. Showing or hiding the frame refreshes the panel, and activating the
 * frame switches it to targets and updates its areas.
 */
package com.obtaren.mirror;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVAbstractInternalFrame;
import com.obtaren.common.XIVComponents.XIVPanel;
import com.obtaren.common.util.ViewUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class TargetFrameP10 extends XIVAbstractInternalFrame {
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(TargetFrameP10.class);
	private XIVPanel jContentPane = null;
	/**
	 * Created once by getTargetScheme and never reset.
	 */
	private static PatchPanelsMirror panelTarget = null;

	public TargetFrameP10() {
		super(false);
		initialize();
	}

	private void initialize() {
		setTitle("Targets");
		setContentPaneWithInsets(getJContentPane());
		setBorder(XIVLayout.emptyBorder);
	}

	public void setVisible(boolean isVisible) {
		super.setVisible(isVisible);
		// Refresh is skipped until the panel has been created, so hiding a frame never creates it.
		if (panelTarget != null) {
			getTargetScheme().refresh(isVisible);
		}
	}

	public static PatchPanelsMirror getTargetDrawing() {
		return getTargetScheme();
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new XIVPanel(getTargetScheme());
		}
		return jContentPane;
	}

	public static PatchPanelsMirror getTargetScheme() {
		if (panelTarget == null) {
			panelTarget = new PatchPanelsMirror(true);
			panelTarget.setName("panelTargets");
			panelTarget.setBackground(XIVImages.transparentBG);
			panelTarget.addMouseListener(new MouseAdapter() {
				public void mouseExited(MouseEvent e) {
					panelTarget.mouseExit(e.getX(), e.getY());
				}

				public void mousePressed(MouseEvent e) {
					// Passes whether the third mouse button was pressed and whether ctrl or meta
					// is held.
					panelTarget.mouseDown(e.getX(), e.getY(), (e.getButton() == MouseEvent.BUTTON3),
							ViewUtils.isCtrlOrMetaDown(e));
				}

				public void mouseReleased(MouseEvent e) {
					panelTarget.mouseReleased(e.getX(), e.getY());
				}
			});
			panelTarget.addMouseMotionListener(new MouseMotionAdapter() {
				public void mouseMoved(MouseEvent e) {
					panelTarget.mouseMove(e.getX(), e.getY(), e);
				}

				public void mouseDragged(MouseEvent e) {
					panelTarget.mouseDragged(e.getX(), e.getY());
				}
			});
		}
		return panelTarget;
	}

	@Override
	protected void refresh(boolean visible) {
	}

	@Override
	protected void setActivated() {
		getTargetDrawing().switchToTarget();
		getTargetDrawing().updateAreas();
	}
}
