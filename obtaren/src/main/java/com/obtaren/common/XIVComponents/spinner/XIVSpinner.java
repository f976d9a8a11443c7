/*
 * A transparent JSpinner that always uses XIVSpinnerUI. After normal painting it draws a separator
 * image at the right edge between the two arrow buttons, and picks the disabled image when the
 * spinner is disabled.
 */
package com.obtaren.common.XIVComponents.spinner;

import com.obtaren.XIVImages;

import java.awt.Graphics;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.plaf.SpinnerUI;

public class XIVSpinner  extends JSpinner {

	private static final long serialVersionUID = 11L;
	
	/**
	 * The up-button image's height and width place the separator just below the up arrow and make
	 * it as wide as the buttons.
	 */
	private int seperatorY = XIVImages.spinnerBtnUp.getHeight(null);
	private int seperatorWidth = XIVImages.spinnerBtnUp.getWidth(null);
	
	public XIVSpinner(){
		super();
		initialize();
	}
	
	public XIVSpinner(SpinnerModel model){
		super(model);
		initialize();
	}
	
	private void initialize(){
		setOpaque(false);
	}
	
	@Override	
	public void setUI(SpinnerUI ui) {
        // A null UI is passed through so uninstalling still works; any other delegate, including
        // one from a look-and-feel update, is replaced by a new XIVSpinnerUI.
        if (ui == null){
            super.setUI(null);
        }
        else {
            super.setUI(new XIVSpinnerUI());	
        }
    }
	
	public void paint(Graphics g) {
		super.paint(g);
		
		if(isEnabled()){
			g.drawImage(XIVImages.spinnerBtnSeperator, getWidth() - seperatorWidth, seperatorY, seperatorWidth, XIVImages.spinnerBtnSeperator.getHeight(null), null);
		}
		else{
			g.drawImage(XIVImages.spinnerBtnSeperatorDis, getWidth() - seperatorWidth, seperatorY, seperatorWidth, XIVImages.spinnerBtnSeperator.getHeight(null), null);
		}
	}
	
	@Override
	public Object getNextValue(){
		return super.getNextValue();
	}
	
	@Override
	public Object getPreviousValue(){
		return super.getPreviousValue();
	}
}
