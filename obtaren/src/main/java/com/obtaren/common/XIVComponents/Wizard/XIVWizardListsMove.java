/*
 * Abstract Swing panel that shows two lists side by side, with a column of two arrow buttons
 * between them that move the selected entries from one list to the other. A subclass supplies both
 * list models, both titles and an updateWizardState callback. It must call initialize() itself,
 * because the constructor only stores the wizard frame. initialize() builds every component lazily
 * through the get helpers, in the order left panel, arrow column, right panel. Selecting items in
 * a list enables the arrow that points toward the other list, and pressing that arrow moves the
 * items and then calls updateWizardState.
 */
package com.obtaren.common.XIVComponents.Wizard;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.List.XIVListGroupCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * XIV wizard 2Lists Move Panel UI module 
 */
abstract public class XIVWizardListsMove extends JPanel {
	private static final long serialVersionUID = 11L;
	
	private JButton jArrowRight = null;
	private JButton jArrowLeft = null;
	private JScrollPane jScrollPaneLeft = null;
	private JScrollPane jScrollPaneRight = null;
	/**
	 * Visible to subclasses, and null until initialize() has built it.
	 */
	protected JList jListLeft = null;
	protected JList jListRight = null;
	private JPanel jPanelLeft = null;
	private JPanel jPanelRight = null;
	private JPanel jPanelLeftTitle = null;
	private JPanel jPanelRightTitle = null;
	private JPanel jPanelArrows = null;
	private JPanel jPanelMiddle = null;
	
	/**
	 * Wizard frame this panel belongs to, kept for subclasses.
	 */
	protected XIVWizardFrame container;
	
	/**
	 * Creates the panel for the given wizard frame
	 */
	public XIVWizardListsMove(XIVWizardFrame container) {
        // Builds nothing here. The subclass must call initialize() only once its list models and
        // titles are ready, because initialize() asks for them through the abstract getters.
        this.container = container;
	}
	
	/**
	 * This method initializes this
	 *
	 */
	protected void initialize() {	
		// Sets a fixed 418x184 size, after which the X-axis BoxLayout places the children from
		// left to right.
		this.setSize(418,184);
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // Non-opaque with the transparent background so that whatever the wizard paints beneath
        // shows through. The child containers repeat the same pair of calls.
        this.setOpaque(false);
        this.setBackground(XIVImages.transparentBG);
        
        // The order of the add calls is the on-screen order: source list, arrow column, target
        // list.
        this.add(getJPanelLeft(),null);
        this.add(getJPanelMiddle(),null);
        this.add(getJPanelRight(),null);
	}
	
	private void moveRight() {
		 // getSelectedIndices returns ascending indices, so walking them from last to first means
		 // each remove leaves the indices still to be processed unchanged. For example, with [1,3]
		 // selected, element 3 is moved first and then element 1, so the right list gains them in
		 // the order 3, 1.
		 int[] leftItemsToMove=jListLeft.getSelectedIndices();
         // These casts rely on the lists' models being the DefaultListModel instances that
         // getLeftList and getRightList returned.
         DefaultListModel leftModel=(DefaultListModel)jListLeft.getModel();
         DefaultListModel rightModel=(DefaultListModel)jListRight.getModel();
         for(int i=leftItemsToMove.length-1;i>=0;i--){
             rightModel.addElement(leftModel.getElementAt(leftItemsToMove[i]));
             leftModel.remove(leftItemsToMove[i]);
         }
         // Called once per click after the whole batch has moved, so the subclass sees the final
         // contents of both models.
         updateWizardState();	
	}
	
	private void moveLeft() {
		// Mirror of moveRight: the same reverse walk, with items appended to the end of the left
		// model.
		int[] rightItemsToMove=jListRight.getSelectedIndices();
        DefaultListModel leftModel=(DefaultListModel)jListLeft.getModel();
        DefaultListModel rightModel=(DefaultListModel)jListRight.getModel();
        for(int i=rightItemsToMove.length-1;i>=0;i--){
            leftModel.addElement(rightModel.getElementAt(rightItemsToMove[i]));
            rightModel.remove(rightItemsToMove[i]);
         }
         updateWizardState();	
	}

    /**
     * This method initializes jPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelMiddle() {
        if(jPanelMiddle == null) {
        		jPanelMiddle = new JPanel();
        	    jPanelMiddle.setLayout(new BorderLayout());
        	    XIVLayout.setComponentSize(jPanelMiddle,XIVLayout.wizardArrowsD);
	            jPanelMiddle.setOpaque(false);
	            jPanelMiddle.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
	            // BorderLayout.SOUTH places the arrow buttons at the bottom of the middle column.
	            // The empty border keeps 10 pixels between them and each list.
	            jPanelMiddle.add(getJPanelArrows(), BorderLayout.SOUTH); 
        }
        return jPanelMiddle;
    }

    /**
     * This method initializes jListLeft	
     * 	
     * @return javax.swing.JList	
     */    
    private JList getJListLeft() {
        if(jListLeft == null) {    
		        // The model from getLeftList becomes this list's model, so moveRight and moveLeft
		        // edit the very model the subclass supplied.
		        jListLeft = new JList<>(getLeftList());
		        jListLeft.setBackground(Color.WHITE);
		        jListLeft.setCellRenderer(new XIVListGroupCellRenderer());
		        // The list is not focusable; setListeners attaches key and focus listeners to the
		        // arrow buttons instead.
		        jListLeft.setFocusable(false);
		        jListLeft.addListSelectionListener(new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						// The right arrow is enabled exactly when at least one left item is
						// selected. jArrowRight is created later in initialize(), but this
						// listener only runs once a selection changes.
						jArrowRight.setEnabled(((jListLeft.getSelectedIndices().length>0)));	
					}
		        });
        }
        return jListLeft;
    }

    /**
     * This method initializes jListRight	
     * 	
     * @return javax.swing.JList	
     */    
    private JList getJListRight() {
        if(jListRight == null) {
		        jListRight = new JList<>(getRightList());
		        jListRight.setBackground(Color.WHITE);
		        jListRight.setCellRenderer(new XIVListGroupCellRenderer());
		        jListRight.setFocusable(false);
		        jListRight.addListSelectionListener(new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						// The same rule applies here, with the right list driving the left arrow.
						jArrowLeft.setEnabled(((jListRight.getSelectedIndices().length>0)));	
					}
		        });
        }
        return jListRight;
    }


    /**
     * This method initializes jScrollPane	
     * 	
     * @return javax.swing.JScrollPane	
     */    
    private JScrollPane getJScrollPaneLeft() {
        if(jScrollPaneLeft == null) {
            jScrollPaneLeft = new JScrollPane();
            jScrollPaneLeft.setOpaque(false);
            jScrollPaneLeft.setBackground(XIVImages.transparentBG);
            // The list itself is created here, through getJListLeft, when the scroll pane is first
            // built.
            jScrollPaneLeft.setViewportView(getJListLeft());
        }
        return jScrollPaneLeft;
    }

    /**
     * This method initializes jScrollPane	
     * 	
     * @return javax.swing.JScrollPane	
     */    
    private JScrollPane getJScrollPaneRight() {
        if(jScrollPaneRight == null) {
            jScrollPaneRight = new JScrollPane();
            jScrollPaneRight.setOpaque(false);
            jScrollPaneRight.setBackground(XIVImages.transparentBG);
            jScrollPaneRight.setViewportView(getJListRight());
        }
        return jScrollPaneRight;
    }

    /**
     * This method initializes jPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelLeft() {
        if(jPanelLeft == null) {
        		
		        jPanelLeft = new JPanel();
		        jPanelLeft.setLayout(new BoxLayout(jPanelLeft , BoxLayout.Y_AXIS));
		        jPanelLeft.setOpaque(false);
		        jPanelLeft.setBackground(XIVImages.transparentBG);
		        // Both side panels get the same size. The Y-axis BoxLayout stacks the title strip
		        // above the scrolling list.
		        XIVLayout.setComponentSize(jPanelLeft,XIVLayout.wizardList1TableD);
		        jPanelLeft.add(getJPanelLeftTitle(), null);
		        jPanelLeft.add(getJScrollPaneLeft(), null);
        }
        return jPanelLeft;
    }

    /**
     * This method initializes jPanel	
     * 	
     * @return javax.swing.JPanel	
     */    
    private JPanel getJPanelRight() {
        if(jPanelRight == null) {
		        jPanelRight = new JPanel();
		        jPanelRight.setLayout(new BoxLayout(jPanelRight , BoxLayout.Y_AXIS));
		        jPanelRight.setOpaque(false);
		        jPanelRight.setBackground(XIVImages.transparentBG);
		        XIVLayout.setComponentSize(jPanelRight,XIVLayout.wizardList1TableD);
		        jPanelRight.add(getJPanelRightTitle(), null);
		        jPanelRight.add(getJScrollPaneRight() , null);
        }
        return jPanelRight;
    }
    
    /**
     * This method initializes jPanelLeftTitle	
     * 	
     * @return javax.swing.JPanel	
     */    
    private JPanel getJPanelLeftTitle() {
        if(jPanelLeftTitle == null) {
	            jPanelLeftTitle = new JPanel() {
		  			private static final long serialVersionUID = 11L;
					
					public void paintComponent(Graphics g) {
						// Set the text rendering mode to anti-aliased
			            Graphics2D g2d = (Graphics2D)g;
			            // Sets the hints on the same Graphics object that super.paintComponent and
			            // the title drawing then use.
			            g2d.setRenderingHints(XIVImages.aAliasT);
			            
						super.paintComponent(g);
						g.setFont(XIVImages.dialogFontSmall);
						g.setColor(XIVImages.listDialogFG);
						int titleWidth=g.getFontMetrics(XIVImages.dialogFontSmall).stringWidth(getLeftTitle());
						// Centers the title across wizardStepListTableWidth rather than the
						// panel's own width. For a width of 200 and a title 80 pixels wide, shiftX
						// is 60.
						int shiftX=(XIVLayout.wizardStepListTableWidth-titleWidth)/2;
						// 15 is the y position of the text baseline, not of the top of the text.
						g.drawString(getLeftTitle(), shiftX,15);
					};
				};
	            
		            jPanelLeftTitle.setOpaque(false);
		            jPanelLeftTitle.setBackground(XIVImages.transparentBG);
		            XIVLayout.setComponentSize(jPanelLeftTitle,XIVLayout.wizardListTableTitleD);
        }
        return jPanelLeftTitle;
    }

    /**
     * This method initializes jPanelRightTitle	
     * 	
     * @return javax.swing.JPanel	
     */    
    private JPanel getJPanelRightTitle() {
        if(jPanelRightTitle == null) {
	            jPanelRightTitle = new JPanel() {
	  			private static final long serialVersionUID = 11L;
				
				public void paintComponent(Graphics g) {
					// Set the text rendering mode to anti-aliased
		            Graphics2D g2d = (Graphics2D)g;
		            g2d.setRenderingHints(XIVImages.aAliasT);
		            
					super.paintComponent(g);
					g.setFont(XIVImages.dialogFontSmall);
					g.setColor(XIVImages.tableTitle);
					int titleWidth=g.getFontMetrics(XIVImages.dialogFontSmall).stringWidth(getRightTitle());
					// Centered the same way as the left title, but drawn with the tableTitle color
					// and getRightTitle.
					int shiftX=(XIVLayout.wizardStepListTableWidth-titleWidth)/2;
					g.drawString(getRightTitle(), shiftX,15);
				};
	            };
	            
	            jPanelRightTitle.setOpaque(false);
	            jPanelRightTitle.setBackground(XIVImages.transparentBG);
	            XIVLayout.setComponentSize(jPanelRightTitle,XIVLayout.wizardListTableTitleD);
        }
        return jPanelRightTitle;
    }

	
	/**
	 * This method initializes jPanelArrows
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelArrows() {
		if (jPanelArrows == null) {
			jPanelArrows = new JPanel();
			jPanelArrows.setOpaque(false);
			
			// Two rows and one column, 6 pixels apart, with the right arrow above the left arrow.
			GridLayout gridLayout=new GridLayout();
			gridLayout.setRows(2);
			gridLayout.setColumns(1);
			gridLayout.setVgap(6);
			jPanelArrows.setLayout(gridLayout);
			
			jPanelArrows.add(getJArrowRight(), null);
			jPanelArrows.add(getJArrowLeft(), null);
		}
		return jPanelArrows;
	}
	
	/**
	 * This method initializes jArrowRight
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJArrowRight() {
		if (jArrowRight == null) {
			jArrowRight = new JButton();
			jArrowRight.setMargin(XIVLayout.rButtonInsets);
			XIVLayout.setComponentSize(jArrowRight,XIVLayout.columnsDialogArrowD);
			// Draws no border and no button background, so only the normal, rollover or disabled
			// icon shows.
			jArrowRight.setBorder(null);
			jArrowRight.setContentAreaFilled(false);
			jArrowRight.setFocusPainted(false);
			jArrowRight.setHorizontalAlignment(SwingConstants.RIGHT);
			
			// Starts disabled because nothing is selected yet; the left list's selection listener
			// turns it on.
			jArrowRight.setEnabled(false);
			jArrowRight.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					moveRight();
				}
			});
			 
			jArrowRight.setIcon(XIVImages.RightUp);
			jArrowRight.setRolloverIcon(XIVImages.RightOver);
			jArrowRight.setDisabledIcon(XIVImages.RightDisable);
		}
		return jArrowRight;
	}
	
	/**
	 * This method initializes jArrowLeft
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJArrowLeft() {
		if (jArrowLeft == null) {
			jArrowLeft = new JButton();
			jArrowLeft.setMargin(XIVLayout.rButtonInsets);
			XIVLayout.setComponentSize(jArrowLeft,XIVLayout.columnsDialogArrowD);
			jArrowLeft.setBorder(null);
			jArrowLeft.setContentAreaFilled(false);
			jArrowLeft.setFocusPainted(false);
			jArrowLeft.setHorizontalAlignment(SwingConstants.LEFT);
			
			// Starts disabled until the right list has a selection.
			jArrowLeft.setEnabled(false);
			jArrowLeft.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					moveLeft();
				}
			});
			 
			jArrowLeft.setIcon(XIVImages.LeftUp);
			jArrowLeft.setRolloverIcon(XIVImages.LeftOver);
			jArrowLeft.setDisabledIcon(XIVImages.LeftDisable);
		}
		return jArrowLeft;
	}
	
	/**
	 * Call only after initialize(), because the arrow buttons are created there. The listeners go
	 * on the arrows because the lists are not focusable.
	 */
	public void setListeners(KeyListener kl,FocusListener fl){
		jArrowLeft.addKeyListener(kl);
		jArrowLeft.addFocusListener(fl);
		jArrowRight.addKeyListener(kl);			
		jArrowRight.addFocusListener(fl);
	}
	
	/**
	 * Each of these is called once, when its list is first built, to supply the model that the
	 * list shows and the arrows edit.
	 */
	abstract protected DefaultListModel getLeftList();
	abstract protected DefaultListModel getRightList();
	/**
	 * Read on every repaint of the title strips, so a changed title appears on the next paint.
	 */
	abstract protected String getLeftTitle();
	abstract protected String getRightTitle();
	/**
	 * Called after every move, in either direction.
	 */
	abstract protected void updateWizardState();

}
