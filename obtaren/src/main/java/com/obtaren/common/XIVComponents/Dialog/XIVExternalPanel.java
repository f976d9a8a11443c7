package com.obtaren.common.XIVComponents.Dialog;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.XIVComponents.Button.ButtonsFocusManager;
import com.obtaren.common.XIVComponents.Button.XIVButton;
import com.obtaren.common.util.StorageUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * This class provides functionality for all the external panels that are used
 * as cards, replacing the general content of XIVDialog. The XIVExternalPanel
 * has a predefine structure, and also provides additional helper methods to
 * ease the external cards creation.
 *
 */
public abstract class XIVExternalPanel extends JPanel {

	private static final long serialVersionUID = 11L;
	
    private JPanel jPanelAll = null;  //  @jve:decl-index=0:visual-constraint="244,15"
    private JPanel jPanelAllN = null;  //  @jve:decl-index=0:visual-constraint="339,15"
    private JPanel jPanelAllW = null;  //  @jve:decl-index=0:visual-constraint="468,15"
    private JPanel jPanelAllE = null;  //  @jve:decl-index=0:visual-constraint="551,15"
    private JPanel jPanelAllC = null;  //  @jve:decl-index=0:visual-constraint="328,42"
    private JPanel jPanelAllCS = null;  //  @jve:decl-index=0:visual-constraint="431,15"
    
    private JPanel jPanelBelowData = null;  //  @jve:decl-index=0:visual-constraint="134,78"
    
    protected XIVButton defaultButton = null;

    protected ButtonsFocusManager bfm = new ButtonsFocusManager();  //  @jve:decl-index=0:
    
    /**
     * Listener that will make sure that the default button that is passed to
     * this class will be kept selected, regardless of the focus that is 
     * currently held.
     */
    protected FocusListener defaultButtonSelectionKeeper = new FocusAdapter(){
    	public void focusGained(FocusEvent e){
    		if(defaultButton != null){
    			defaultButton.setSelected(true);
    		}
    	}
	};
    
	/**
	 * Listener that is usually the opposite of the defaultButtonSelectionKeeper.
	 * This listener will make sure the default button will be deselected when 
	 * another component receives focus.
	 */
	protected FocusListener defaultButtonSelectionCleaner = new FocusAdapter(){
		public void focusGained(FocusEvent e){
			if(defaultButton != null){
				defaultButton.setSelected(false);
    		}
		}
	};

	private boolean firstTimeActivated = true;
	private int dialogDataWidth;
	private int dialogHGap;
	private int dialogVGap;
	private int dialogDataHeight;
	protected JPanel jPanelAllCC = null;  //  @jve:decl-index=0:visual-constraint="129,406"
	protected ButtonsBar jPanelButtons = null;//	@jve:decl-index=0:visual-constraint="454,429"
	
	/**
	 * Creates this external panel, by receiving the width and height of the data area
	 * 
	 * @param dialogDataInternalWidth int - width of the data area of this card
	 * @param dialogDataInternalHeight int - height of the data area of this card
	 */
 	public XIVExternalPanel (int dialogDataInternalWidth, int dialogDataInternalHeight){
		// Gap sizes and data size are set before any child panel is built, because the lazy
		// getters read them when initialize() runs from the subclass constructor.
		super();
		dialogHGap   = 30;
		dialogVGap   = 30;
		
		dialogDataWidth = dialogDataInternalWidth;
		dialogDataHeight = dialogDataInternalHeight;
		
		// The first-focus request fires only on the first componentShown that finds a non-null
		// first component; later shows leave focus where it is.
		this.addComponentListener(new ComponentAdapter(){
			public void componentShown(ComponentEvent e){
				// getFirstFocusedComponent() is called twice, so a subclass should return the same
				// component each time.
				if(firstTimeActivated && getFirstFocusedComponent() != null){
					
					getFirstFocusedComponent().requestFocus();
					firstTimeActivated = false;
				}
			}
		});
	}
	
 	/**
 	 * Initialization method that must be called from the constructor of the subclass. 
 	 * 
 	 * This method makes sure that everything is set up. It is encapsulated here for
 	 * convenience, and for maintainability of the code.
 	 */
    protected void initialize(){
		// initialize() builds the tree and calls the abstract getJPanelAllCC() and
		// getJPanelButtons(), so subclass fields those methods use must be set before it is
		// called.
		this.setLayout(new BorderLayout());
		this.setOpaque(false);
		this.add(getJPanelAll());
	}
	
  /**
   * Builds the frame once: a top gap, the data area with its own bottom gap, a button strip below,
   * and side gaps left and right, all non-opaque so the painted background shows through.
   */
  private JPanel getJPanelAll() {
    if (jPanelAll == null) {
      jPanelAll = new JPanel(new BorderLayout());
      jPanelAll.setOpaque(false);
      JPanel center = new JPanel(new BorderLayout());
      center.setOpaque(false);
      center.add(getJPanelAllN(), BorderLayout.NORTH);
      center.add(getJPanelAllC(), BorderLayout.CENTER);
      center.add(getJPanelBelowData(), BorderLayout.SOUTH);
      center.add(getJPanelAllW(), BorderLayout.WEST);
      center.add(getJPanelAllE(), BorderLayout.EAST);
      
      jPanelAll.add(center, BorderLayout.CENTER);
    }
    return jPanelAll;
  }
  
	/**
	 * This method initializes jPanelAllN	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelAllN(){
		if (jPanelAllN == null){
			
			jPanelAllN = new JPanel();
			jPanelAllN.setOpaque(false);
			
			// The top gap is as wide as the data area and dialogVGap (30) high.
			XIVLayout.setComponentSize(jPanelAllN, new Dimension(dialogDataWidth,
					dialogVGap));
			
		}
		return jPanelAllN;
	}
	
	/**
	 * This method initializes jPanelAllE	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelAllE(){
		if (jPanelAllE == null){
			
			jPanelAllE = new JPanel();
			jPanelAllE.setOpaque(false);
			
			// The side gaps are dialogHGap (30) wide and as tall as the data area, so with a
			// 400x200 data area the framed block is about 460 wide.
			XIVLayout.setComponentSize(jPanelAllE, new Dimension(dialogHGap,
					dialogDataHeight));
			
		}
		return jPanelAllE;
	}

	/**
	 * This method initializes jPanelAllW	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelAllW(){
		if (jPanelAllW == null){
			
			jPanelAllW = new JPanel();
			jPanelAllW.setOpaque(false);
			
			XIVLayout.setComponentSize(jPanelAllW, new Dimension(dialogHGap,
					dialogDataHeight));
			
		}
		return jPanelAllW;
	}
	
    /**
     * Returns the data panel that contains all the data and components relevant to the 
     * purpose of this class. The components are all added in the subclasses, and should
     * not be any more than they need to be.
     *  
     * This method does not have, by design, an implementation, but it should have one in
     * any of the subclasses. It is the main component of this class.
     * 
     * @return javax.swing.JPanel
     */
    protected abstract JPanel getJPanelAllCC();	
    

	/**
	 * This method initializes jPanelAllC	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelAllC(){
		if (jPanelAllC == null){
			
			// The subclass data panel fills the centre; a fixed 30-pixel gap sits under it, above
			// the buttons.
			jPanelAllC = new JPanel(new BorderLayout());
			jPanelAllC.setOpaque(false);
			
			jPanelAllC.add(getJPanelAllCC(), BorderLayout.CENTER);
			jPanelAllC.add(getJPanelAllCS(), BorderLayout.SOUTH);
		}
		return jPanelAllC;
	}
	
	/**
	 * This method initializes jPanelAllCS	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelAllCS(){
		if (jPanelAllCS == null){
			
			jPanelAllCS = new JPanel();
			jPanelAllCS.setOpaque(false);
			
			XIVLayout.setComponentSize(jPanelAllCS, new Dimension(dialogDataWidth,
					dialogVGap));
			
		}
		return jPanelAllCS;
	}
	
	/**
	 * This method initializes jPanelBelowData	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanelBelowData(){
		if (jPanelBelowData == null){
			
			jPanelBelowData = new JPanel();
			// GridBagLayout with one unconstrained child keeps the buttons bar centred in this
			// strip.
			jPanelBelowData.setLayout(new GridBagLayout());
			jPanelBelowData.setOpaque(false);
			
			jPanelBelowData.add(getJPanelButtons());
			// The strip is as high as the footer image, so the buttons sit over the footer that
			// paintComponent draws in the bottom rows.
			XIVLayout.setComponentSize(jPanelBelowData, new Dimension(
					dialogDataWidth, XIVImages.ExPanelFotterM.getHeight(null)));
		}
		return jPanelBelowData;
	}
	
	/*
	 * Default button functionality
	 */
	
	/**
	 * This method is used to set the dialog's default button and marks it
	 * as selected.
	 * 
	 * @param button XIVButton that will become the default button
	 */
	protected void setDefaultButton(XIVButton button){
		
		// Throws NullPointerException on a null button; the selection listeners only act once a
		// button has been set here.
		button.setSelected(true);
		defaultButton = button;
	}
	
	/**
	 * Returns the buttons bar shown below the data area. Implemented by subclasses.
	 * 
	 * @return ButtonsBar
	 */
	protected abstract ButtonsBar getJPanelButtons();
  
	/*
	 * Painting method
	 */
	 
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	protected void paintComponent(Graphics g) {
		// The body image is stretched over everything above the footer and the footer image over
		// the bottom strip; the children are painted on top afterwards.
		int footerHeight = XIVImages.ExPanelFotterM.getHeight(null);
		g.drawImage(XIVImages.xDialogMM, 0, 0, this.getWidth(), this.getHeight() - footerHeight, null);
		g.drawImage(XIVImages.ExPanelFotterM, 0, this.getHeight() - footerHeight, this.getWidth(), footerHeight, null);
		super.paintComponent(g);
	}

	/**
	 * This method returns the first component that should get focus when the panel becomes visible
	 * @return
	 */
	protected abstract JComponent getFirstFocusedComponent();

	/**
	 * Hook for subclasses; does nothing by default
	 * @param action
	 */
	protected void performAction(int action) {
	    
	}
	
	/**
	 * This method must close this XIVExternalPanel. It depends on how the panel is shown,
	 * that is, if it is a window or is embedded in a dialog
	 */
	protected abstract void doClose();
	
	/**
	 * Requests focus on the invalid field and also selects all the text if it exists
	 * @param invalidField The field that is invalid 
	 */
	protected void markInvalidField(JComponent invalidField) {
	    // Text is selected only for text components; other components just receive focus.
	    invalidField.requestFocus();
	    if (invalidField instanceof JTextComponent) {
                JTextComponent textField = (JTextComponent)invalidField; 
                textField.selectAll();
            }
	}
	
	/**
	 * Should be used by subclasses if a different flow layout should be set here
	 * @return
	 */
	public FlowLayout getContentLayout() {
	    return StorageUtil.getFlowLayout(8);
	}
	
}
