/*
 * Provides a floating search box that matches typed text against machine names and against the
 * contents of desktop frames, and lists the hits in a table that drops down below the field. Each
 * edit of the text field runs refreshTable, and so does a 3-second timer started by the first
 * search. refreshTable collects machine matches from getMachines, then asks each frame in an order
 * picked from searchOrderMap by the visible frame, drops duplicates, sorts each group by match
 * position and rebuilds the table model. The results list and the model rows stay index-aligned,
 * so a clicked or keyed row maps straight to its SearchResult. Activating a row switches to that
 * machine or frame, then doClose resets all state and hides the panel; focus leaving the panel
 * closes it the same way.
 */
package com.obtaren.common.search;

import com.obtaren.UserActionsLogger;
import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.Table.XIVTableModel;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.XIVInternalFrame;
import com.obtaren.common.XIVComponents.XIVVerticalScrollBar;
import com.obtaren.common.XIVComponents.scrollbar.XIVScrollBarUI;
import com.obtaren.common.search.components.SearchFieldPanel;
import com.obtaren.common.search.components.SearchLabel;
import com.obtaren.common.search.components.SearchPanel;
import com.obtaren.common.search.components.SearchResultsList;
import com.obtaren.common.search.components.SearchResultsPanel;
import com.obtaren.common.search.components.SearchScrollPane;
import com.obtaren.common.search.components.SearchSeparator;
import com.obtaren.common.search.components.SearchText;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.images.XIVScrollBarUIImages;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.state.SystemState;
import com.obtaren.state.SystemThread;
import com.obtaren.state.XIVState;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVPortal;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Two stacked layers share the panel's bounds: the search field on LAYER_SEARCH above, and the
 * results panel on LAYER_RESULTS beneath it, which is added only while there are rows to show.
 */
public class XIVSearchPanel extends JLayeredPane {
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(XIVSearchPanel.class);
    
    private static final int LAYER_SEARCH = 1;
    private static final int LAYER_RESULTS = 0;
    /*
     * Map of order of frames for search when the user is at previous frame -> the search results order
     */
    private static final Map<Integer, List<Integer>> searchOrderMap = new HashMap<Integer, List<Integer>>();
    /*
     * frames IDs that contains search capability
     */
    private static final Set<Integer> searchableFrames = new HashSet<Integer>();
    
    static{
		// Each key is the frame visible when searching, and its list gives the frames to search,
		// in the order their results are listed. A visible frame with no entry searches only
		// itself. For visible frame 0, refreshTable uses the entry for 11 or 12 instead, depending
		// on the frame parameter.
		searchOrderMap.put(9, Arrays.asList(9, 10, 7, 8, 3, 24, 11, 12, 15, 16));
		searchOrderMap.put(10, Arrays.asList(10, 7, 9, 11, 3, 8, 12, 16, 24));
		searchOrderMap.put(7, Arrays.asList(7, 9, 10, 11, 8, 3, 12, 16, 24));
		searchOrderMap.put(19, Arrays.asList(7, 9, 10, 11, 8, 3, 12, 16, 24));
		searchOrderMap.put(8, Arrays.asList(8, 7, 9, 10, 11, 3, 12, 16, 24));
		searchOrderMap.put(18, Arrays.asList(8, 7, 9, 10, 11, 3, 12, 16, 24));
		searchOrderMap.put(3, Arrays.asList(3, 7, 8, 16, 24, 9, 10, 11, 12));
		searchOrderMap.put(4, Arrays.asList(3, 7, 8, 16, 24, 9, 10, 11, 12));
		searchOrderMap.put(23, Arrays.asList(3, 7, 8, 16, 24, 9, 10, 11, 12));
		searchOrderMap.put(27, Arrays.asList(3, 7, 8, 16, 24, 9, 10, 11, 12));
		searchOrderMap.put(24, Arrays.asList(3, 7, 8, 16, 24, 9, 10, 11, 12));
		searchOrderMap.put(11, Arrays.asList(11, 7, 8, 9, 10, 3, 12, 16, 24));
		searchOrderMap.put(12, Arrays.asList(12, 7, 11, 8, 9, 10, 3, 16, 24));
		searchOrderMap.put(0, Arrays.asList(11, 7, 8, 9, 10, 3, 12, 16, 24));
		searchOrderMap.put(16, Arrays.asList(16, 3, 7, 9, 10, 8, 11, 12, 24));
		searchOrderMap.put(17, Arrays.asList(16, 3, 7, 9, 10, 8, 11, 12, 24));
		searchOrderMap.put(14, Arrays.asList(9, 10, 7, 8, 3, 24, 11, 12, 16));
		searchOrderMap.put(33, Arrays.asList(9, 10, 7, 8, 3, 24, 11, 12, 16));
		searchOrderMap.put(13, Arrays.asList(9, 10, 7, 8, 3, 24, 11, 12, 16));
		searchOrderMap.put(13, Arrays.asList(9, 10, 7, 8, 3, 24, 11, 12, 16));
		searchOrderMap.put(1, Arrays.asList(9, 10, 7, 8, 3, 24, 11, 12, 16));
		
		// Exposed through getSearchableFramesIds for callers outside this class; refreshTable
		// itself goes only by searchOrderMap.
		searchableFrames.addAll(Arrays.asList(9, 10, 7, 19, 8, 18, 3, 4, 23, 27, 24, 11, 12, 16));
	}
	
	public static Set<Integer> getSearchableFramesIds(){
		return searchableFrames;
	}

    private JPanel jPanelSearch;
    private JPanel jPanelResults;
    private JTextField jTextSearch;
    
    private SearchResultsList jListResults;
    private XIVTableModel dataModel;
    
    private JScrollPane jScrollPaneResults;
    private FocusListener focusListener = new SearchPanelFocusListener();
    
    /**
     * Rows in the same order as dataModel, including the separator entry; a table row index is
     * used directly as an index into this list.
     */
    private ArrayList<SearchResult> results;
    
    /**
     * Drives the periodic refreshTable(false) calls; started by the first search after a reset and
     * stopped in resetSearch.
     */
    private Timer timerRefreshResult;
    
    /**
     * Result that was selected before the last rebuild, matched by equals so the selection
     * survives a refresh even if its row moves.
     */
    private SearchResult lastSelectedResult;
    /**
     * True until the first refreshTable after a reset, which starts the timer and clears this
     * flag.
     */
    private boolean isFirstRun;
    
    /**
     * Set by each table rebuild to the separator's row, or -1 when there is none; mouse handling
     * ignores this row.
     */
    private int separatorIndex;
    
    public XIVSearchPanel(){
    	isFirstRun = true;
    	// Every 3000 ms this calls refreshTable(false), which rebuilds only when areResultsTheSame
    	// reports a change.
    	timerRefreshResult = new Timer(3000, new ResultsRefresh());
    	initialize();
    }
    
    private void initialize(){
        this.setOpaque(false);
        this.setSize(250, 223);
        // Only the search layer is added here; refreshResultsLayer adds and removes the results
        // layer as rows come and go.
        this.add(getJPanelSearch(), LAYER_SEARCH, 0);
        
        ViewUtils.bindSize(this, getJPanelSearch());
        ViewUtils.bindSize(this, getJPanelResults());
        addFocusListener(focusListener);
    }
    
    private void resetSearch(){
    	results = new ArrayList<SearchResult>();
    	timerRefreshResult.stop();
    	// Scroll back to the top while rows still exist, so the next search opens at its first
    	// row.
    	if (dataModel.getRowCount()>0){
    		jListResults.scrollRectToVisible(jListResults.getCellRect(0, 0, true));
    	}
    	dataModel.setRowCount(0);
    	jTextSearch.setText("");
    	// With zero rows left, this takes the results layer off the panel.
    	refreshResultsLayer();
    	lastSelectedResult = null;
    	// Lets the next search restart the timer that was stopped above.
    	isFirstRun = true;
    }

	private JPanel getJPanelSearch() {
		if(jPanelSearch == null) {
			jPanelSearch = new SearchPanel(new BorderLayout());
			jPanelSearch.setOpaque(false);
			jPanelSearch.setBorder(BorderFactory.createEmptyBorder(9, 15, 0, 15));
			
			JPanel northPanel = new JPanel();
			northPanel.setLayout(new BorderLayout());
			northPanel.setOpaque(false);
			northPanel.add(new SearchLabel(), BorderLayout.WEST);
			northPanel.add(getJPanelSearchField(), BorderLayout.CENTER);
			northPanel.add(new JLabel(XIVImages.searchIcon), BorderLayout.EAST);
			
			jPanelSearch.add(northPanel, BorderLayout.NORTH);
		}

		return jPanelSearch;
	}
	
	private JPanel getJPanelSearchField(){
		JPanel jPanelSearchField = new SearchFieldPanel();
		
		jPanelSearchField.setLayout(new BorderLayout());
		jPanelSearchField.setOpaque(false);
		jPanelSearchField.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		XIVLayout.setComponentSize(jPanelSearchField, SearchConstants.searchTextDimension);
		
		jPanelSearchField.add(getJTextSearch(), BorderLayout.CENTER);
		
		return jPanelSearchField;
	}

	private JTextField getJTextSearch() {
		if(jTextSearch == null) {
			jTextSearch = new SearchText();
			jTextSearch.setOpaque(false);
			jTextSearch.setFont(SearchConstants.searchFont);
			jTextSearch.setForeground(SearchConstants.searchTextForeground);
			// Every insertion into or removal from the text re-runs the search at once.
			jTextSearch.getDocument().addDocumentListener(new SearchListener());
			jTextSearch.addKeyListener(new SearchKeyAdapter());
			// The same listener is on the text field, list and scroll pane, so focus moving
			// between them stays inside the panel and does not close it.
			jTextSearch.addFocusListener(focusListener);
		}

		return jTextSearch;
	}
	
	private JPanel getJPanelResults(){
		if(jPanelResults == null){
			jPanelResults = new SearchResultsPanel(new BorderLayout());
			jPanelResults.setOpaque(false);
			// The 35-pixel top inset keeps the list below the search row shown on the layer above,
			// since both panels take the panel's full size.
			jPanelResults.setBorder(BorderFactory.createEmptyBorder(35, 8, 8, 8));
			
			jPanelResults.add(getJScrollPaneResults(), BorderLayout.CENTER);
		}
		
		return jPanelResults;
	}
	
	private JScrollPane getJScrollPaneResults(){
		if (jScrollPaneResults == null) {
			jScrollPaneResults = new SearchScrollPane(getJListResults().getColumnModel().getColumn(0).getWidth());
			jScrollPaneResults.setBorder(BorderFactory.createEmptyBorder());
			jScrollPaneResults.setViewportBorder(BorderFactory.createEmptyBorder(7, 0, 5, 0));
			XIVScrollBarUI searchUI = new XIVScrollBarUI(XIVScrollBarUIImages.ScrollBarTheme.Search,false);
			jScrollPaneResults.setVerticalScrollBar(new XIVVerticalScrollBar(8, 21));
			jScrollPaneResults.getVerticalScrollBar().setUI( searchUI);
			jScrollPaneResults.setOpaque(false);
			jScrollPaneResults.getViewport().setOpaque(false);
			jScrollPaneResults.getVerticalScrollBar().setOpaque(false);
			jScrollPaneResults.addMouseListener(new MouseAdapter(){
				@Override
				public void mouseClicked(MouseEvent e) {
				}
			});
			jScrollPaneResults.addFocusListener(focusListener);
		
			jScrollPaneResults.setViewportView(getJListResults());
		}
		
		return jScrollPaneResults;
	}
	
	private SearchResultsList getJListResults(){
		if (jListResults == null) {			
			dataModel = new XIVTableModel(new LegacyTreeControlManager(""));
			dataModel.setColumnIdentifiers(getListHeaders());
			
			jListResults = new SearchResultsList(dataModel, getColumnsAlignments());
			
			// Column 0 holds the row icon under a blank header; column 1 holds the text.
			jListResults.setListColumnFixWidth(0, 56);
			
			jListResults.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// A single click activates a row. rowAtPoint gives -1 outside any row, and
					// doubleClicked treats -1 as "use the selected row". Clicks on the separator
					// row are ignored.
					int row = jListResults.rowAtPoint(e.getPoint());
					if (row != separatorIndex){
						doubleClicked(row);
					}
				}
				
				@Override
				public void mouseExited(MouseEvent e) {
					// Leaving the list clears the hover selection; the bounds check guards against
					// -1 and against a row removed by a rebuild.
					int row = jListResults.getSelectedRow();
					if (row >= 0 && row < dataModel.getRowCount()){
						jListResults.removeRowSelectionInterval(row, row);
					}
				}
			});
			
			jListResults.addMouseMotionListener(new MouseMotionAdapter() {
				@Override
				public void mouseMoved(MouseEvent e) {
					// Hovering selects the row under the pointer, except the separator. When the
					// hovered row is the topmost visible one and lies below a separator, the
					// selection is cleared instead.
					int row = jListResults.rowAtPoint(e.getPoint());
					Rectangle rect = jListResults.getVisibleRect();
					int firstListResultsVisibleRow = jListResults.rowAtPoint(new Point(0, rect.y));
					
					if (firstListResultsVisibleRow == row && separatorIndex > -1 && row > separatorIndex){
						jListResults.clearSelection();
					}else if (row != separatorIndex){
						jListResults.setRowSelectionInterval(row, row);
					}
				}
			});
			jListResults.addFocusListener(focusListener);
		}
		
		return jListResults;
	}	
	
	private String[] getListHeaders(){
		return new String[] {"", "Name"};
	}
	
	private int[] getColumnsAlignments(){
		return new int[]{SwingConstants.CENTER, SwingConstants.LEFT};
	}
	
	private void doubleClicked(int row){
		// A row of -1 means keyboard activation, so the table's current selection is used.
		int selectedRow = row == -1 ? jListResults.getSelectedRow() : row;
		
        // The row index is also the index into results, because both are filled in the same loop
        // in refreshTable.
        SearchResult result = results.get(selectedRow);
        if (result.isMachine()){
        	UserActionsLogger.appendText("Clicked on a machine row in search results");
        	
        	// For machine results the id is the machine name, set in getMachines.
        	XIVPortal.switchToSystemBySystemName(result.getMachineFirstIp(), result.getId());
            XIVState.updateGeneralToolBar();
        }else{
        	UserActionsLogger.appendText("Clicked on a frame row in search results");
        	
        	XIVInternalFrame frame = XIVDesktop.getInstance().getFrameByID(result.getFrameId());
        	// Frames without a table get no navigation, but the panel still closes below.
        	if (frame instanceof XIVAbstractInternalFrameWithXTable){
        		XIVAbstractInternalFrameWithXTable frameWithTable = (XIVAbstractInternalFrameWithXTable)frame;
        		
        		// Switch frames only when the target is not already visible, then select the row
        		// whose id matches the result.
        		if (result.getFrameId() != XIVDesktop.getInstance().getCurrentFrameVisible()){
            		XIVPortal.switchToFrame(result.getFrameId(), null);
            	}
            	
            	frameWithTable.selectAndScrollToRow(result.getId());
        	}
        }
        
        doClose();
	}
	
	/**
	 * When mustRefresh is true (typing, focus gained), the table is rebuilt even if nothing
	 * changed. When it is false (timer), the table is rebuilt only when the set of results
	 * differs.
	 */
	private void refreshTable(boolean mustRefresh){
		if(isFirstRun){
    		timerRefreshResult.start();
    		isFirstRun = false;
    	}
		
		log.debug("refreshing search results table");
		XIVInternalFrame frame = XIVDesktop.getInstance().getCurrentFrame();
		// With no current frame there is nothing to search, so everything resets.
		if(frame == null){
			resetSearch();
			
			log.debug("no active frame was found, stopping refresh...");
			return;
		}
		
		ArrayList<SearchResult> curResults = new ArrayList<SearchResult>();
		
		String searchValue = getJTextSearch().getText();
		if(searchValue.trim().isEmpty()){
			// Deferred, because this may run inside a document notification where the text
			// cannot be changed.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// The text is checked again because the user may have typed before this runs.
					if (getJTextSearch().getText().trim().isEmpty()){
						resetSearch();
					}
				}
			});
			
			log.debug("search value is empty, stopping refresh...");
			return;
		}
		
		// Machine matches always come first in the list.
		curResults = getMachines(searchValue);
		
		int currentFrame = XIVDesktop.getInstance().getCurrentFrameVisible();
		
		/*
    	 * Frame 0 is shared, so its search order depends on the current frame parameter
    	 */
    	List<Integer> searchFramesOrder = null;
		if (currentFrame == 0) {
			Object currentFrameParameter = XIVState.getCurrentFrameParameter();
			// Only a ConnectivityFrameStarParameter picks an order. For any other parameter the
			// order stays null and, with currentFrame at 0, the frame search below is skipped, so
			// only machines are listed.
			if(currentFrameParameter instanceof ConnectivityStage.ConnectivityFrameStarParameter){
				if(((ConnectivityStage.ConnectivityFrameStarParameter)currentFrameParameter).isShowingDM()){
					searchFramesOrder = searchOrderMap.get(12);
				}else{
					searchFramesOrder = searchOrderMap.get(11);
				}
			}
		}
		
		if(currentFrame > 0 || searchFramesOrder != null ){
			log.debug("trying to search for matching results for \""+searchValue+"\" in frames");
			UserActionsLogger.appendText("Searching for text \"" + searchValue + "\"");
			
			// This is true only while machine rows exist and no separator has been placed, so at
			// most one separator goes in, right before the first frame that returns hits. Example:
			// 2 machine rows and frames returning 3 and 4 distinct hits give rows 0-1 machines,
			// row 2 the separator, and rows 3-9 frame hits.
			boolean isFirst = curResults.size()>0;
			
			if(searchFramesOrder == null){
				if(searchOrderMap.containsKey(currentFrame)){
					searchFramesOrder = searchOrderMap.get(currentFrame);
				}else{
					// A frame missing from the map searches only itself.
					searchFramesOrder = Arrays.asList(currentFrame);
				}
			}
			
			// This set is shared across all frames in the order, so a hit already listed by an
			// earlier frame is dropped from later ones; equality is whatever SearchResult's equals
			// and hashCode define.
			Set<SearchResult> foundObjects = new HashSet<SearchResult>();
			
			for (Integer frameId:searchFramesOrder){
				XIVInternalFrame frameByID = XIVDesktop.getInstance().getFrameByID(frameId);
				
				if (frameByID instanceof XIVAbstractInternalFrameWithXTable){
					((XIVAbstractInternalFrameWithXTable)frameByID).updateModelForNewSystem();
				}
				
				List<SearchResult> frameResult = frameByID.search(searchValue);
				
				if(frameResult != null && frameResult.size()>0){
					if(curResults.size()>0 && isFirst){
						SearchResult separator = new SearchResult();
						separator.setSeparator(true);
						curResults.add(separator);
						isFirst = false;
					}
					
					Iterator<SearchResult> iterator = frameResult.iterator();
					while(iterator.hasNext()){
						SearchResult searchResult = iterator.next();
						// Each hit is tagged with the frame that was searched, before the
						// duplicate check, so doubleClicked knows where to navigate.
						searchResult.setFrameId(frameId);
						
						if(foundObjects.contains(searchResult) || "Volume Set ".equals(searchResult.getText())){
							iterator.remove();
						}else{
							foundObjects.add(searchResult);
						}
					}
					
					// Sorting is done within each frame's group only, so the group order from
					// searchFramesOrder is kept.
					Collections.sort(frameResult, new SearchComparator(searchValue));
					curResults.addAll(frameResult);
				}
			}
		}
		
		if(!mustRefresh && areResultsTheSame(curResults) ){
			return;
		}
		
		// The selection is captured against the old results before the model is cleared; after
		// clearing, the old row index refers to nothing.
		lastSelectedResult = jListResults.getSelectedRow() < 0 ? null : results.get(jListResults.getSelectedRow());
		separatorIndex=-1;
		int selectedIndex = -1;

		dataModel.setRowCount(0);
		results = curResults;
		int curIndex = 0;
		for (SearchResult result: results){
			Vector<Object> row = new Vector<Object>();
			// A separator fills both columns with SearchSeparator cells, which the key handlers
			// detect through column 0.
			if(result.isSeparator()){
				row.add(new SearchSeparator());
				row.add(new SearchSeparator());
			}else{
				row.add(result.isMachine() ? getMachineIcon(result.getText()) : result.getIcon());
				row.add(result.getText());
			}
			
			dataModel.addRow(row);
			
			if(result.isSeparator()){
				separatorIndex = dataModel.getRowCount()-1;
			}
			
			if (lastSelectedResult != null && lastSelectedResult.equals(result)){
				selectedIndex = curIndex;
			}
			
			curIndex++;
		}
		
		// Restores the previous selection if an equal result is still present, and scrolls it into
		// view.
		if (selectedIndex != -1){
			jListResults.addRowSelectionInterval(selectedIndex, selectedIndex);
			jListResults.scrollRectToVisible(jListResults.getCellRect(selectedIndex, 0, true));
		}
		
		refreshResultsLayer();
		
		log.debug("search was ended with total of "+results.size()+" results");
	}
	
	/**
	 * Looks up the machine by name among the SystemsManager entries. The disconnected icon is used
	 * only when a match is found and it is not connected, so an unknown name gets the normal icon.
	 */
	private ImageIcon getMachineIcon(String name){
		SystemState state = null;
		SystemsManager sysManager = SystemsManager.getInstance();
		for(int i=0; i < sysManager.size(); i++){
			SystemThread systemThread = sysManager.get(i);
			if(systemThread.getSystem().getMachineName().equals(name)){
				state = systemThread.getSystem();
				break;
			}
		}
		
		if (state == null || state.isConnected()){
			return XIVImages.searchMachine;
		}else{
			return XIVImages.searchMachineDisconnect;
		}
	}
	
	private void refreshResultsLayer(){
		// Removing first and re-adding only when rows exist means an empty result hides the list
		// entirely.
		remove(getJPanelResults());
		
		int rows = dataModel == null ? 0 : dataModel.getRowCount();
		if (rows > 0) {
			// Height grows with the row count up to 8 rows: 223 less 21 for each row short of 8.
			// Example: 3 rows give 223 - 5*21 = 118, while 8 or more rows stay at 223 and scroll.
			int newHeight = 223; // max
			if (rows < 8) {
				newHeight -= (8 - rows) * 21;
			}
			
			setSize(getWidth(), newHeight);
			getJPanelResults().setSize(getSize());
			add(getJPanelResults(), LAYER_RESULTS, 0);
		}
		
		repaint();
	}	
	
	/**
	 * Checks only that every previous result still appears in curResults, and order is not
	 * compared. A null results list, before the first rebuild, always forces a rebuild.
	 */
	private boolean areResultsTheSame(ArrayList<SearchResult> curResults){
		if (results == null){
			return false;
		}
		
		for (SearchResult result:results){
			if(!curResults.contains(result)){
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Resets first, then hides through LayersManager; used after activation, on Escape and on
	 * focus loss.
	 */
	private void doClose(){
		resetSearch();
		LayersManager.getInstance().hideSearchPanel();
	}
	
	private ArrayList<SearchResult> getMachines(String value){
		ArrayList<SearchResult> resultsMachines = new ArrayList<SearchResult>();
		if (value.isEmpty()){
			return resultsMachines;
		}
		log.info("about to start searching for matching machines...");
		// The current system is skipped unless the portal is showing its all-systems frames.
		boolean ignoreCurrentMachine = !XIVPortal.isAllSystemsFrames();
		for(int i=0; i < SystemsManager.getInstance().size(); i++){
			SystemState machine = SystemsManager.getInstance().get(i).getSystem();
			String machineName = machine.getMachineName();
			
			SystemState currentSystem = XIVState.getCurrentSystem();
			if(currentSystem != null && machineName.equals(currentSystem.getMachineName()) && ignoreCurrentMachine){
				continue;
			}
			
			// Matching is a case-insensitive substring test. Pattern.quote makes characters such
			// as '.' or '*' in the search text match literally. Example: "ab" matches "LAB-2".
			Pattern pattern = Pattern.compile(Pattern.quote(value), Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(machineName);
			if(matcher.find()){
				SearchResult result = new SearchResult();
				result.setText(machineName);
				result.setId(machineName);
				result.setMachine(true);
				result.setMachineFirstIp(machine.getFirstIP());
				
				resultsMachines.add(result);
			}
		}
		
		log.debug(resultsMachines.size()+" were found and added to the result list");
		Collections.sort(resultsMachines, new SearchComparator(value));
		
		return resultsMachines;
	}
	
	/**
	 * Orders results by where the search text first occurs in the lowercased result text, earlier
	 * first. Example with "vol": "vol1" (index 0) comes before "my vol" (index 3). Text not
	 * containing the value gets -1 and sorts ahead of all matches. Equal positions compare as 0,
	 * and because Collections.sort is stable, those results keep their incoming order.
	 */
	class SearchComparator implements Comparator<SearchResult>{
		private String val;
		public SearchComparator(String val){
			this.val = val.toLowerCase();
		}
		
		public int compare(SearchResult o1, SearchResult o2) {
			SearchResult result1 = o1;
			SearchResult result2 = o2;

			int i1 = result1.getText().toLowerCase().indexOf(val);
			int i2 = result2.getText().toLowerCase().indexOf(val);

			if (i1 > i2){
				return 1;
			}

			if(i1 < i2) {
				return -1;
			}

			return 0;
		}
	}
	
	/**
	 * focusGained acts only when the panel itself receives focus: it rebuilds the results and
	 * hands focus to the text field. The same event from the text field, list or scroll pane is
	 * ignored.
	 */
	class SearchPanelFocusListener implements FocusListener{
		@Override
		public void focusGained(FocusEvent e) {
			if (e.getComponent() instanceof XIVSearchPanel){
				refreshTable(true);
				getJTextSearch().requestFocus();
			}
		}

		@Override
		public void focusLost(FocusEvent e) {
			// Closes when focus goes nowhere or to a component outside this panel; moving between
			// the panel's own children keeps it open.
			Component c = e.getOppositeComponent();
			if (c == null || !SwingUtilities.isDescendingFrom(c, XIVSearchPanel.this)){
				doClose();
			}
		}
	}
	
	/**
	 * Keys are read on the text field, so the caret stays in the field while the arrow and paging
	 * keys move the list selection.
	 */
	class SearchKeyAdapter extends KeyAdapter{
		public void keyPressed(KeyEvent e) {
			switch (e.getKeyCode()) {
			case KeyEvent.VK_ENTER:
				handleEnterKey();
				break;
				
			case KeyEvent.VK_ESCAPE:
				doClose();
				break;
				
			case KeyEvent.VK_PAGE_UP:
			case KeyEvent.VK_PAGE_DOWN:
			case KeyEvent.VK_END:
			case KeyEvent.VK_HOME:
				handleSpecialKeys(e.getKeyCode());
				break;
				
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
				handleArrows(e.getKeyCode());
				break;

			default:
				break;
			}
		}
		
		private void handleEnterKey(){
			// With a selection, that row is activated. With no selection but exactly one row, the
			// row is selected and activated on a later pass of the event queue, where
			// doubleClicked(-1) reads that selection.
			if (getJListResults().getSelectedRowCount() > 0){
				doubleClicked(-1);
			}else if (getJListResults().getRowCount()==1){
				getJListResults().setRowSelectionInterval(0, 0);
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						doubleClicked(-1);
					}
				});
			}
		}
		
		private void handleArrows(int code){
			if (jListResults.getRowCount()==0){
				return;
			}
			
			// With no current selection, either arrow selects row 0.
			int newSelectedRow=0;
			int[] selectedRows = jListResults.getSelectedRows();
			if (selectedRows.length > 0){
				// Up moves from the first selected row and Down from the last, clamped to the
				// table. Example: separator at row 2 and row 1 selected; Down gives row 2, which
				// is the separator, so the selection moves on to row 3.
				newSelectedRow = code == KeyEvent.VK_UP ? selectedRows[0]-1 : selectedRows[selectedRows.length-1]+1;
				newSelectedRow = Math.min(jListResults.getRowCount()-1, Math.max(0, newSelectedRow));
				if (jListResults.getValueAt(newSelectedRow, 0) instanceof SearchSeparator){
					newSelectedRow+=(code==KeyEvent.VK_UP ? -1 : 1);
				}
			}
			
			jListResults.setRowSelectionInterval(newSelectedRow, newSelectedRow);
			jListResults.scrollRectToVisible(jListResults.getCellRect(newSelectedRow, 0, true));
		}
		
		private void handleSpecialKeys(int code){
			if (jListResults.getRowCount()==0){
				return;
			}
			
			int newSelectedRow;
			if (code==KeyEvent.VK_HOME){
				newSelectedRow=0;
			}else if (code==KeyEvent.VK_END){
				newSelectedRow = jListResults.getRowCount()-1;
			}else if (code==KeyEvent.VK_PAGE_UP){
				// Page Up first scrolls the selected row into view and takes the topmost visible
				// row. If that row is already selected, it moves up one page. Example: rows 5-12
				// visible with 5 selected gives 8 visible rows, 5 - 8 = -3, clamped to 0.
				jListResults.scrollRectToVisible(jListResults.getCellRect(
						jListResults.getSelectedRow(), 0, true));
				Rectangle viewRect = jListResults.getVisibleRect();
				newSelectedRow = jListResults.rowAtPoint(new Point(0, viewRect.y));
				if(jListResults.isRowSelected(newSelectedRow)){
					int lastListResultsVisibleRow = jListResults.rowAtPoint(new Point(0, viewRect.y+viewRect.height-1));
					int rowsVisible = lastListResultsVisibleRow - newSelectedRow + 1;
					newSelectedRow -= rowsVisible;
					if (newSelectedRow < 0){
						newSelectedRow = 0;
					}
				}
			}else{
				jListResults.scrollRectToVisible(jListResults.getCellRect(
						jListResults.getSelectedRow(), 0, true));
				// Page Down mirrors Page Up, using the bottom visible row and moving down a page
				// when that row is already selected, clamped to the last row.
				Rectangle viewRect = jListResults.getVisibleRect();
				newSelectedRow = jListResults.rowAtPoint(new Point(0, viewRect.y + viewRect.height-1));
				if(jListResults.isRowSelected(newSelectedRow)){
					int firstListResultsVisibleRow = jListResults.rowAtPoint(new Point(0, viewRect.y));
					int rowsVisible = newSelectedRow - firstListResultsVisibleRow + 1;
					newSelectedRow += rowsVisible;
					if (newSelectedRow >= jListResults.getRowCount()){
						newSelectedRow = jListResults.getRowCount()-1;
					}
				}
			}
			
			// Only the paging keys step over a separator, in the direction of travel.
			if (code == KeyEvent.VK_PAGE_UP || code == KeyEvent.VK_PAGE_DOWN){
				if (jListResults.getValueAt(newSelectedRow, 0) instanceof SearchSeparator){
					newSelectedRow+=(code==KeyEvent.VK_PAGE_UP ? -1 : 1);
				}
			}
			
			jListResults.setRowSelectionInterval(newSelectedRow, newSelectedRow);
			jListResults.scrollRectToVisible(jListResults.getCellRect(newSelectedRow, 0, true));
		}
	}
	
	class SearchListener implements DocumentListener {
		/**
		 * Only inserts and removals of text re-run the search; attribute changes are ignored.
		 */
		public void changedUpdate(DocumentEvent e) {
		}

		public void insertUpdate(DocumentEvent e) {
			refreshTable(true);
		}

		public void removeUpdate(DocumentEvent e) {
			refreshTable(true);
		}
	}
	
	class ResultsRefresh implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			// Timer ticks pass false, so an unchanged result set leaves the table and its scroll
			// position alone.
			refreshTable(false);
		}
		
	}
}
