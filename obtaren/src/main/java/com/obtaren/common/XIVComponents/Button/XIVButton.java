package com.obtaren.common.XIVComponents.Button;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Image button of the portal with custom tooltips and arrow-key focus navigation.
 */
public class XIVButton extends JButton implements XIVTooltipable{

	private static final long serialVersionUID = 11L;
	/** A boolean value representing the button state (enabled/disabled). */
	private boolean state;
	
	/** A boolean value representing if the portal should be updated on state changes. */
	private boolean withListener;
	
	private ButtonsFocusManager buttonsFocusManager = null;
	
	/**
	 * Default constructor for the XIVButton object class.
	 * Creates a disabled button that updates the portal on state changes.
	 */
	public XIVButton() {
		// This creates a disabled button that refreshes the portal on changes and is not
		// registered with any focus manager.
		this(false,true,null);
	}
	
	/**
	 * The XIVButton constructor.
	 * @param state The initial state of the button. (true=enabled / false=disabled)
	 * @param withStateChangedListener Boolean value representing if the portal should be updated on state changes.
	 * @param bfm the focus manager the button is registered with, or null
	 */
	public XIVButton(boolean state, boolean withStateChangedListener,ButtonsFocusManager bfm) {
		this.state = state;
		withListener = withStateChangedListener;
		buttonsFocusManager = bfm;
		// The button is registered before initialize runs, so it joins the focus order even if
		// setup later fails.
		if (buttonsFocusManager!=null) {
			buttonsFocusManager.addButton(this);
		}
		initialize();
	}
	
	/**
	 * Method responsible to initialize the object's view.
	 * Configure fonts, Images and other attributes of the XIVButton object.
	 */
	private void initialize() {
		this.setMargin(XIVLayout.rButtonInsets);
		XIVLayout.setComponentSize(this,XIVLayout.rButtonDimension);
		this.setBorder(null);
		this.setContentAreaFilled(false);
		this.setFocusPainted(false);
		// forceEnabled is used here because the overridden setEnabled would keep the initial state
		// disabled in read mode.
		this.forceEnabled(state);
		this.setHorizontalAlignment(SwingConstants.LEFT);
		this.setIcon(XIVImages.upIcon); 
		this.setPressedIcon(XIVImages.downIcon);
		this.setRolloverIcon(XIVImages.overIcon);
		this.setDisabledIcon(XIVImages.disableIcon);
		this.setSelectedIcon(XIVImages.selectedIcon);
		this.setRolloverSelectedIcon(XIVImages.overSelIcon);
		this.setHorizontalTextPosition(SwingConstants.CENTER);	
		this.setFont(XIVImages.rButtonsFont);
		addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// A disabled button never stays selected. Any model change, rollover included,
				// triggers this check.
				if(!XIVButton.this.isEnabled())XIVButton.this.setSelected(false);
				// The portal darkening is re-evaluated on every model change, but only when the
				// listener flag was set.
				if(withListener)XIVPortal.getPortalPanel().reDarkIfNeeded();
			}			
		});
		// Selection follows keyboard focus, so the selected icons mark the focused button.
		addFocusListener(new FocusAdapter() {	
			@Override
			public void focusLost(FocusEvent e) {
				XIVButton.this.setSelected(false);
			}
			@Override
			public void focusGained(FocusEvent e) {
				XIVButton.this.setSelected(true);
			}
		});
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Arrow keys do nothing unless a focus manager was supplied.
				if(buttonsFocusManager==null) {
					return;
				}
				if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
					buttonsFocusManager.moveToNextButton();
				}
				else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
					buttonsFocusManager.moveToPreviousButton();
				}
			}
		});
	}

	/**
	 * Enables the button, unless the current system mode does not allow it.
	 */
	public void setEnabled() {
		this.setEnabled(true);
	}
	
	@Override
	public void setEnabled(boolean enableItem) {
		// While the current system is in read mode, every enable request is turned into a disable.
		// forceEnabled bypasses this.
		super.setEnabled((XIVState.getCurrentSystem().getMode() == Constants.MODE_READ) ? false : enableItem);	
	}
	
	/**
	 * Forces the enabling of the button.
	 * @param enableItem true to enable the button.
	 */
	public void forceEnabled(boolean enableItem) {
		// This skips the system-mode check in setEnabled(boolean).
		super.setEnabled(enableItem);	
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		// The anti-alias hints must be set before the text and icons are painted.
		g2d.setRenderingHints(XIVImages.aAliasT);
		super.paintComponent(g2d);	
	}
	/* (non-Javadoc)
	 * @see com.obtaren.common.XIVComponents.tooltip.XIVTooltipable#createToolTip()
	 */
	@Override
    public JToolTip createToolTip() {
        return XIVToolTip.createToolTip(this);
    }
	
	/* (non-Javadoc)
	 * @see com.obtaren.common.XIVComponents.tooltip.XIVTooltipable#getToolTipLocation(java.awt.event.MouseEvent)
	 */
	@Override
    public Point getToolTipLocation(MouseEvent event) {
        return XIVToolTip.getTooltipLocation(event, this);
    }
}
