/*
 * Shows a two-list picker for choosing the objects a statistics chart displays: the top list holds
 * candidates, the bottom result list holds the chosen ones, and clicks on the select and unselect
 * arrow polygons between them move entries across. Mouse presses on the dialog are checked in turn
 * against the close, expand, select, unselect and apply areas, while mouse moves update overArrow
 * so the arrow panel repaints its hover look. A cap from getMaxNumberOfObjectsToSelect, checked by
 * tooManySelected, blocks selecting and applying and drives an alert line. Each outward call goes
 * to ekgPanel when it is set, otherwise to the desktop's statistics frame.
 */
package com.obtaren.statistics.objects;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.List.XIVListCellRenderer;
import com.obtaren.common.XIVComponents.XIVVerticalScrollBar;
import com.obtaren.statistics.StatisticsSample;
import com.obtaren.windows.XIVPortal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Reads inherited state (the icon rectangles, ekgPanel, isExpanded, objectIndex, showAlertMsg and
 * the tab fields) from ObjectDialogBG in both its mouse and paint code.
 */
public class ObjectDialog extends ObjectDialogBG {
	
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(ObjectDialog.class);
	
	private JPanel titlePanel, listPanel, bottomPanel, arrowPanel, resultPanel;
	private JScrollPane jScrollPaneTop = null, jScrollPaneResult = null;
	private JViewport jViewTop = null;
	protected JList jListTop = null, jListResult = null;
	
	/**
	 * The first pair is the collapsed size and the second the expanded size, swapped by the expand
	 * icon handler; the dialog starts at the 245×211 pair.
	 */
	private static final int dialogWS = 245;
	private static final int dialogHS = 211;
	private static final int dialogWB = 455;
	private static final int dialogHB = 323;
	private int dialogWidth = 245, dialogHeight = dialogHS;
	
	/**
	 * Both polygons are rebuilt on every arrowPanel paint, in arrowPanel coordinates; before the
	 * first paint they are empty, and an empty Polygon contains no point, so no hit test matches.
	 */
	protected Polygon selectPolygon = new Polygon();
	protected Polygon unselectPolygon = new Polygon();
	
	// overArrow could be 0 - neutral, 1 - select, 2 - unselect
	private int overArrow = 0; 

	public ObjectDialog() {
		initialize();
	}
	
	private void initialize() {
		setLayout(new BorderLayout());
		setBorder(XIVLayout.emptyBorder);
		setOpaque(false);
		resizeDialog();
		
		add(getTitlePanel(),BorderLayout.NORTH);
		add(getListPanel(),BorderLayout.CENTER);
		add(getBottomPanel(),BorderLayout.SOUTH);
		
		addMouseListener(new MouseAdapter() {
			// Only the first matching area acts, so the icon rectangles win over the arrow
			// polygons and the apply area.
			public void mousePressed(MouseEvent e) {
				if (closeIconRect.contains(e.getX(),e.getY())) {
					if (ekgPanel == null){
						XIVDesktop.getInstance().getStatisticsFrame().showPopupObjects(false);
					}
					else{
						ekgPanel.showPopupObjects(false);
					}						
				}
				else if (expandIconRect.contains(e.getX(),e.getY())) {
					// Sizes are picked from the state before the flip: an expanded dialog returns
					// to 245×211, a collapsed one grows to 455×323.
					dialogWidth = isExpanded?dialogWS:dialogWB;
					dialogHeight = isExpanded?dialogHS:dialogHB;
					isExpanded = !isExpanded;
					resizeDialog();
					// Shows the popup again through the same owner the close icon uses, now at the
					// new size.
					if (ekgPanel == null){
						XIVDesktop.getInstance().getStatisticsFrame().showPopupObjects(true);
					}
					else{
						ekgPanel.showPopupObjects(true);
					}						
				} else if (shouldSelect(e.getX(), e.getY())) {
					selectObjects();
				} else if (shouldUnselect(e.getX(), e.getY())) {
					unselectObjects();
				} else if (shouldApply(e.getX(), e.getY())) {
					updateChartObjects();
				}
			}
    	});
		
    	addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e){
				mouseMovedInDialog(e.getX(), e.getY());
			}
    	});
    	
	}
	
	/**
	 * Repaints only when the hover target changes, so moving inside one area causes no repaint;
	 * the select test runs first, so select wins if both shapes match.
	 */
	private void mouseMovedInDialog(int x, int y) {
		int last = overArrow;
		if (shouldSelect(x, y)) {
			overArrow = 1;
		} else if (shouldUnselect(x, y)) {
			overArrow = 2;
		} else {
			overArrow = 0;
		}
		
		if (last != overArrow){
			repaintDialog();
		}
	}
	
	/**
	 * Without ekgPanel, only a region of the portal panel is repainted: the dialog size plus a
	 * 3-pixel margin on each side, e.g. 245×211 gives 251×217, placed from the XIVLayout shifts
	 * with its top dialogHeight + 3 above the objects shift line.
	 */
	private void repaintDialog(){
		if (ekgPanel == null){
			XIVPortal.getPortalPanel().repaint(
				XIVLayout.statisticsObjectShiftX - XIVLayout.portalShiftX - 13, 
				XIVLayout.statisticsObjectShiftY - XIVLayout.portalShiftY - 3 - dialogHeight,
				dialogWidth + 3 * 2, dialogHeight + 3 * 2);
		}
		else{
			ekgPanel.repaint();
		}
	}

	/**
	 * True when the highlighted candidates plus the entries already chosen exceed the cap, e.g.
	 * cap 10, 8 chosen and 3 highlighted gives 11 and blocks both selecting and applying.
	 */
	@Override
	protected boolean tooManySelected(){
		return jListTop.getSelectedIndices().length + 
			jListResult.getModel().getSize() > getMaxNumberOfObjectsToSelect();
	}
	
	/**
	 * Takes the sample's object count and, only when objectIndex is 11, halves it with integer
	 * division, so 15 becomes 7.
	 */
	protected int getMaxNumberOfObjectsToSelect(){
		int maxNoOfObjects = StatisticsSample.getNoOfObjects(); 
		if (objectIndex == 11){
			maxNoOfObjects = maxNoOfObjects / 2;
		}
		return maxNoOfObjects;
	}
	
	/**
	 * A press on the apply icon does nothing while the cap is exceeded.
	 */
	private boolean shouldApply(int x, int y) {
		return applyIconRect.contains(x, y) && !tooManySelected();
	}
	
	/**
	 * The polygons are in arrowPanel coordinates, so y is moved up by the 25-pixel title panel and
	 * the list panel above it, while x is used as is. Selecting also needs at least one
	 * highlighted candidate and the cap respected.
	 */
	private boolean shouldSelect(int x, int y) {
		return selectPolygon.contains(x, y - 25 - listPanel.getHeight()) &&  
			jListTop.getSelectedIndices().length > 0 && !tooManySelected();
	}
	
	/**
	 * Same translation as shouldSelect; unselecting only needs a highlighted result entry and is
	 * never capped.
	 */
	private boolean shouldUnselect(int x, int y) {
		return unselectPolygon.contains(x, y - 25 - listPanel.getHeight()) &&  
		jListResult.getSelectedIndices().length > 0;
	}
	
	/**
	 * Drops every chosen entry by installing a fresh empty model; the entries are not put back in
	 * the top list.
	 */
	public void clearSelection() {
		jListResult.setModel(new DefaultListModel());
	}
	
	/**
	 * Walks the selected indices from last to first and re-reads them each pass, because removing
	 * a row shifts the rows after it; going backwards keeps the earlier indices valid. Entries are
	 * appended in that reverse order, e.g. rows 1, 3, 5 arrive as 5, 3, 1. Both models must be
	 * DefaultListModel or the casts throw.
	 */
	private void selectObjects() {
		log.debug("Select objects ... ");
		
		DefaultListModel topModel = (DefaultListModel) jListTop.getModel();
		DefaultListModel bottomModel = (DefaultListModel) jListResult.getModel();
		
		for (int i = jListTop.getSelectedIndices().length - 1 ; i >=0 ; i--) {
			bottomModel.addElement(topModel.getElementAt(jListTop.getSelectedIndices()[i]));
			topModel.remove(jListTop.getSelectedIndices()[i]);
		}
	}
	
	/**
	 * Mirrors selectObjects for the result list, appending each returned entry at the end of the
	 * top list rather than at its former place.
	 */
	private void unselectObjects() {
		log.debug("Unselect objects ... ");
		
		DefaultListModel topModel = (DefaultListModel) jListTop.getModel();
		DefaultListModel bottomModel = (DefaultListModel) jListResult.getModel();
		
		// Returning values to top list
		for (int i = jListResult.getSelectedIndices().length - 1; i >= 0; i--) {
			// Insert at the end
				topModel.addElement(bottomModel.getElementAt(jListResult.getSelectedIndices()[i]));

			bottomModel.remove(jListResult.getSelectedIndices()[i]);
		}

	}
	
	/**
	 * Hides the popup first, then asks the owner to apply the chosen objects for the current
	 * objectIndex.
	 */
	public void updateChartObjects() {
		if (ekgPanel == null){
			XIVDesktop.getInstance().getStatisticsFrame().showPopupObjects(false);
			XIVDesktop.getInstance().getStatisticsFrame().applyObjectsToChart(objectIndex);
		}
		else{
			ekgPanel.showPopupObjects(false);
			ekgPanel.applyObjectsToChart(objectIndex);
		}
	}
	
	/**
	 * Returns the toString of each chosen entry in result-list order; an empty result list gives a
	 * zero-length array.
	 */
	public String[] getSelectedObjects(){
		String[] selectedObjects = new String[jListResult.getModel().getSize()];

		for (int i = 0; i < selectedObjects.length; i++){
			selectedObjects[i] = jListResult.getModel().getElementAt(i).toString();
		}
		return selectedObjects;
	}
	
	public void clearSelectedObjects(){
		jListResult.setModel(new DefaultListModel());
	}
	
	/**
	 * Called at construction and after each expand toggle to apply the current width and height.
	 */
	private void resizeDialog(){
		XIVLayout.setComponentSize(this, new Dimension(dialogWidth, dialogHeight));
	}
	
	public int getDialogHeight() {
		return dialogHeight;
	}

	/**
	 * Installs the given model itself as the top model, so later moves change it in place, and
	 * starts an empty result list, discarding earlier choices.
	 */
	public void setListModel(DefaultListModel listModel){
		jListTop.setModel(listModel);
		jListResult.setModel(new DefaultListModel());
	}
	
	/**
	 * Highlights every top entry whose text equals one of the names, duplicates included, then
	 * moves them all with one selectObjects call; names with no match are ignored. Entries already
	 * highlighted move too, since the selection is added to, not replaced.
	 */
	public void markSelectedInModel(String[] objectsNames){
		for (int i = 0; i < objectsNames.length; i++){
			for (int j = 0; j < jListTop.getModel().getSize(); j++){
				if (jListTop.getModel().getElementAt(j).toString().equals(objectsNames[i])){
					jListTop.addSelectionInterval(j, j);
				}
			}
		}
		selectObjects();
	}
	
	private JPanel getTitlePanel() {
		if (titlePanel == null) {
			titlePanel = new JPanel(){
				private static final long serialVersionUID = 11L;
				public void paintComponent(Graphics g) {
					super.paintComponent(g);
					g.setColor(Color.gray);
					// Draws the underline on both sides of the selected tab, leaving a gap beneath
					// it; the left piece is skipped when the tab starts at or before x 7.
					if (selectedTabStartX > 7) g.drawLine(7, getHeight() - 1, selectedTabStartX, getHeight() - 1);
					g.drawLine(selectedTabEndX, getHeight() - 1, getWidth() - 10, getHeight() - 1);
				}
			};
			XIVLayout.setComponentWidthFitSize(titlePanel, 25);
			titlePanel.setOpaque(false);
		}
		return titlePanel;
	}
	
	private JPanel getListPanel(){
		if (listPanel == null){
			listPanel = new JPanel(){
				private static final long serialVersionUID = 11L;
				public void paintComponent(Graphics g) {
					super.paintComponent(g);
					g.setColor(Color.gray);
					// The vertical borders at 7 and width − 10 sit next to the 8 and 10 pixel
					// empty insets set below.
					g.drawLine(getWidth() - 10, 0, getWidth() - 10, getHeight());
					g.drawLine(7, 0, 7, getHeight());
				}
			};
			listPanel.setLayout(new BoxLayout(listPanel,BoxLayout.Y_AXIS));
			listPanel.setOpaque(false);
			listPanel.setBorder(BorderFactory.createEmptyBorder(0,8,0,10));
			listPanel.add(getJScrollPaneTop(),null);
		}
		return listPanel;
	}
	
	private JScrollPane getJScrollPaneTop() {
		if(jScrollPaneTop == null) {
			jScrollPaneTop = new JScrollPane();
			jScrollPaneTop.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			jScrollPaneTop.setViewport(getJViewPort());
			jScrollPaneTop.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPaneTop.setVerticalScrollBar(new XIVVerticalScrollBar(5,16));
			jScrollPaneTop.getVerticalScrollBar().setBackground(new Color(225,235,240));
		}
		return jScrollPaneTop;
	}
	
	private JViewport getJViewPort() {
		if(jViewTop == null) {
			jViewTop = new JViewport() {
				private static final long serialVersionUID = 11L;
				public void paintComponent(Graphics g) {
					super.paintComponent(g);
					Graphics2D g2d = (Graphics2D)g;
					// Fills the area behind the transparent top list with one of two paints chosen
					// by isExpanded.
					g2d.setPaint(XIVImages.statisticsObjectTBG[isExpanded ? 1 : 0]);
					g.fillRect(0, 0, getWidth(), getHeight());
				}
			};
			jViewTop.setView(getJListTop());
		}
		return jViewTop;
	}
	
	private JList getJListTop() {
		if(jListTop == null) {
			jListTop = new JList() {
				private static final long serialVersionUID = 11L;
				public void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D)g;
			    	g2d.setRenderingHints(XIVImages.aAliasNT);
					super.paintComponent(g2d);
				}
			};
			jListTop.setOpaque(false);
			jListTop.setForeground(XIVImages.objectListFG);
			jListTop.setFont(XIVImages.dialogRowInListFont);
			jListTop.setCellRenderer(new XIVListCellRenderer());
			
			jListTop.addMouseMotionListener(new MouseMotionAdapter() {
				public void mouseMoved(MouseEvent e){
					mouseMovedInDialog(e.getX(), e.getY());
				}
	    	});
			
			jListTop.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e){
					// Keeps highlighting to one list at a time, so at most one arrow is enabled,
					// then refreshes the alert flag, since the highlighted count feeds the cap
					// check.
					if (jListTop.getSelectedIndices().length > 0){
						jListResult.clearSelection();
					}
					setShowAlertMsg(tooManySelected());					
					repaintDialog();
				}
			});			
		}
		return jListTop;
	}
	
	private JPanel getBottomPanel(){
		if (bottomPanel == null){
			bottomPanel = new JPanel();
			bottomPanel.setLayout(new BoxLayout(bottomPanel,BoxLayout.Y_AXIS));
			bottomPanel.setOpaque(false);
			XIVLayout.setComponentWidthFitSize(bottomPanel, 106);
			bottomPanel.add(getArrowPanel(),null);
			bottomPanel.add(getResultPanel(),null);
		}
		return bottomPanel;
	}

	private JPanel getArrowPanel(){
		if (arrowPanel == null){
			arrowPanel = new JPanel(){
				private static final long serialVersionUID = 11L;
				public void paintComponent(Graphics g){
					Graphics2D g2d = (Graphics2D)g;
					g2d.setRenderingHints(XIVImages.antiAlias);
					super.paintComponent(g);
					// With no alert the text stays empty, its width is 0, and the polygon offset
					// falls back to 3.
					String alert = "";
					if (showAlertMsg){
						// Tab index 0 uses the title and tab n uses tabNames[n - 1]; "s " is
						// appended when the name does not already end in s.
						String objectType = selectedTabIndex == 0? title : tabNames[selectedTabIndex - 1]; 
						if(!objectType.endsWith("s")) objectType += "s ";
						alert = "You can select up to " + getMaxNumberOfObjectsToSelect() + " " + objectType; 
					}					
					FontMetrics metrics = g.getFontMetrics(XIVImages.chartFilterObjectAfont);
        		    int alertWidthPixels = metrics.stringWidth(alert);
        		    // When the alert is wider than half the width minus 9, the select polygon's
        		    // right corners move right by the excess plus 10, e.g. width 455 and a
        		    // 250-pixel alert give 250 − 218 + 10 = 42.
        		    int alertPolygonOffset = alertWidthPixels > getWidth() / 2 - 9 
        		    	? alertWidthPixels - (getWidth() / 2 - 9) + 10 : 3; 
        		    int alertUpperBorderOffset = showAlertMsg? 1 : 0;
        		    // *******************  upper arrow and polygon ************** //
					int[] x1 = new int[]{8,8,getWidth()/2 - 9 + alertPolygonOffset,getWidth()/2 + 4 + alertPolygonOffset};
					int[] y1 = new int[]{0 + alertUpperBorderOffset,13,13,0 + alertUpperBorderOffset};
					g.setColor(Color.gray);
					g.drawLine(x1[0] - 1, y1[0] - alertUpperBorderOffset, x1[1] - 1, y1[1]);
					g.drawLine(x1[1] - 1, y1[1], x1[2], y1[2]);
					g.drawLine(x1[2], y1[2], x1[3], y1[3] - alertUpperBorderOffset);
					g.drawLine(x1[3], y1[3] - alertUpperBorderOffset, getWidth() - 10, 0);
					
					boolean enableSelect = jListTop.getSelectedIndices().length > 0 && !tooManySelected(); 
					// A disabled select arrow uses state 2; otherwise it follows overArrow, so
					// hovering the unselect area also draws it in state 2.
					int state = enableSelect ? overArrow : 2;
					g.setColor(XIVImages.statisticsObjectArrowBG[state]);
					// Replacing the field during paint keeps the hit tests in step with the
					// current width and alert offset.
					selectPolygon = new Polygon(x1, y1, 4);
					g.fillPolygon(selectPolygon);
					
					// While the alert shows, the polygon is filled red with white text and no
					// arrow image is drawn.
					if (showAlertMsg){
						g.setColor(Color.gray);
						g.drawLine(x1[0], y1[0] - alertUpperBorderOffset, x1[3] - 1, y1[3] - alertUpperBorderOffset);
						g.setColor(Color.RED);
						g.fillPolygon(selectPolygon);
						g.setColor(Color.WHITE);
						g.setFont(XIVImages.chartFilterObjectAfont);
						g2d.setRenderingHints(XIVImages.aAliasNT);
						g.drawString(alert, 10, 10);
						g2d.setRenderingHints(XIVImages.antiAlias);
					} else {
						if (state < 2) {
							g.setColor(XIVImages.statisticsObjectArrowFG[state]);
							g.setFont(XIVImages.chartFilterObjectAfont);
							g2d.setRenderingHints(XIVImages.aAliasNT);
							String text = "click to select";
							// Centres the hint within about the left half: for a 245-wide panel
							// and 70-pixel text, (122 − 70 − 10) / 2 = 21.
							int textPos = (getWidth()/2 - g.getFontMetrics(XIVImages.chartFilterObjectAfont).
									stringWidth(text) - 10) /2;
							g.drawString(text, textPos, 10);
							g2d.setRenderingHints(XIVImages.antiAlias);
						}
					}
					if (!showAlertMsg) g.drawImage(XIVImages.getStatisticsArrowDown(state), getWidth()/2 - 23, 3, this);
					// *******************  lower arrow and polygon ************** //
					int[] x2 = new int[]{getWidth()/2 - 6 + alertPolygonOffset,getWidth()/2 + 7 + alertPolygonOffset,
							getWidth() - 10,getWidth() - 10};
					int[] y2 = new int[]{17,4,4,17};
					g.setColor(Color.gray);
					g.drawLine(7,16,x2[0] - 1,y2[0] - 1);
					g.drawLine(x2[0] - 1,y2[0] - 1,x2[1] - 1,y2[1] - 1);
					g.drawLine(x2[1] - 1, y2[1] - 1, x2[2], y2[2] - 1);
					g.drawLine(x2[2],y2[2] - 1,x2[3], y2[3] - 1);
					boolean enableUnselect = jListResult.getSelectedIndices().length > 0; 					
					// Maps hover to the unselect arrow's states: neutral stays 0, hovering it
					// gives 1, hovering select gives 2; with no highlighted result entry it is
					// always 2.
					state = enableUnselect ? 
							(overArrow == 0 ? 0 : (overArrow == 1 ? 2 : 1)) : 2;
					
					// State 2 is filled with the result list's colour instead of an arrow colour.
					g.setColor(state < 2 ? XIVImages.statisticsObjectArrowBG[state] : 
														XIVImages.statisticsObjectResultT);
					unselectPolygon = new Polygon(x2, y2, 4);
					g.fillPolygon(unselectPolygon);
					if (state < 2) {
						g.setColor(XIVImages.statisticsObjectArrowFG[state]);
						g.setFont(XIVImages.chartFilterObjectAfont);
						g2d.setRenderingHints(XIVImages.aAliasNT);
						String text = "click to unselect";
						// Same centring as the select hint, moved into the right half by width/2 +
						// 11.
						int textPos = (getWidth()/2 + 11) +  (getWidth()/2 - g.getFontMetrics(XIVImages.chartFilterObjectAfont).
								stringWidth(text) - 10) /2;
						g.drawString(text, textPos, 13);
						g2d.setRenderingHints(XIVImages.antiAlias);
					}
					if (!showAlertMsg) g.drawImage(XIVImages.getStatisticsArrowUp(state), getWidth()/2 + 17, 6, this);					
				}
			};
			arrowPanel.setOpaque(false);
			XIVLayout.setComponentWidthFitSize(arrowPanel, 17); 
		}
		return arrowPanel;
	}

	private JPanel getResultPanel() {
		if (resultPanel == null) {
			resultPanel = new JPanel(){
				private static final long serialVersionUID = 11L;
				public void paintComponent(Graphics g) {
					super.paintComponent(g);
					g.setColor(Color.gray);
					g.drawLine(getWidth() - 10, 0, getWidth() - 10, getHeight() - 9);
					g.drawLine(7, 0, 7, getHeight() - 9);
					g.drawLine(7, getHeight() - 9, getWidth() - 92 + 2, getHeight() - 9);
				}
			};
			XIVLayout.setComponentWidthFitSize(resultPanel, 73);
			resultPanel.setLayout(new BoxLayout(resultPanel,BoxLayout.Y_AXIS));
			resultPanel.setOpaque(false);
			resultPanel.setBorder(BorderFactory.createEmptyBorder(0,8,9,10));
			resultPanel.add(getJScrollPaneResult(),null);			
		}
		return resultPanel;
	}
	
	private JScrollPane getJScrollPaneResult() {
		if(jScrollPaneResult == null) {
			jScrollPaneResult = new JScrollPane();
			jScrollPaneResult.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPaneResult.setBorder(XIVLayout.emptyBorder);
			jScrollPaneResult.setViewportView(getJListResult());
		}
		return jScrollPaneResult;
	}
	
	private JList getJListResult() {
		if(jListResult == null) {
			// Starts with its own DefaultListModel, so the casts in the move methods succeed
			// before setListModel is ever called.
			jListResult = new JList(new DefaultListModel()) {
				private static final long serialVersionUID = 11L;
				public void paintComponent(Graphics g){
					Graphics2D g2d = (Graphics2D)g;
			    	g2d.setRenderingHints(XIVImages.aAliasNT);
			    	// The list is non-opaque, so it fills its own background before the cells are
			    	// painted over it.
			    	g2d.setPaint(XIVImages.statisticsObjectB1BG);
					g.fillRect(0, 0, getWidth(), getHeight());
					super.paintComponent(g2d);
				}
			};
			jListResult.setOpaque(false);
			jListResult.setFont(XIVImages.dialogRowInListFont);
			jListResult.setForeground(XIVImages.objectSelectedFG);
			jListResult.setCellRenderer(new XIVListCellRenderer());
			
			jListResult.addMouseMotionListener(new MouseMotionAdapter() {
				public void mouseMoved(MouseEvent e){
					mouseMovedInDialog(e.getX(), e.getY());
				}
	    	});

			jListResult.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e){
					// Highlighting a result entry clears the top highlight; unlike the top list,
					// the alert flag is not refreshed here.
					if (jListResult.getSelectedIndices().length > 0){
						jListTop.clearSelection();
						
					}
					repaintDialog();
				}
			});			
			
		}
		return jListResult;
	}

	@Override
	protected void switchToObject(int index) {
		if (ekgPanel == null){
			XIVDesktop.getInstance().getStatisticsFrame().refreshObjectList(index);
		}
		else{
			ekgPanel.refreshObjectList(index);
		}
	}

}
