/*
 * Shows the commands kept by CommandLogger in a table, filtered by logged system, and handles
 * toolbar actions to save, load, reorder, delete, clear and pause or resume logging. It can also
 * replay the listed commands on a connected target system. A single instance is built and
 * initialized on the first getInstance call; it lives either inside LayersManager's log panel
 * (embedded) or in its own portal window. The table is filled incrementally: lastAddedIndex is a
 * cursor into CommandLogger's command vector, and resetting it to -1 before refreshDialog forces a
 * full rebuild. A one-second timer keeps the target combo and toolbar current. During a replay,
 * runCommnadsLogics writes the static running and currentRow fields, which the table renderer
 * reads to colour rows.
 */
package com.obtaren.dialogs;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVToolTips;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.commandsLog.CommandLogger;
import com.obtaren.commandsLog.CommandObjectForLog;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Button.XIVSmallDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.common.XIVComponents.Dialog.XIVExternalPanel;
import com.obtaren.common.XIVComponents.List.XIVList;
import com.obtaren.common.XIVComponents.List.XIVListDialogBG;
import com.obtaren.common.XIVComponents.List.XIVListToolBar;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Table.XIVTableCorner;
import com.obtaren.common.XIVComponents.Table.XIVTableModel;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.XIVImageIcon;
import com.obtaren.common.XIVComponents.XIVVerticalScrollBar;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.common.xml.XMLParser;
import com.obtaren.common.xml.XMLParserFactory;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.manager.SystemsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVPortal;
import com.obtaren.windows.XIVTop;
import com.obtaren.windows.xcli.Xcli;
import com.obtaren.windows.xcli.XcliUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Receives the toolbar's ActionEvents through actionPerformed and supplies the dialog body through
 * the getJPanelAllCC and getJPanelButtons overrides.
 */
public class CommandsLogPanel extends XIVExternalPanel implements ActionListener {

  private static final long serialVersionUID = 11L;
  /**
   * Messages from this panel are recorded under the GetSupportLogs logger category.
   */
  private static final Logger log = Logger.getLogger(GetSupportLogs.class);

  /**
   * Width and height passed to the XIVExternalPanel constructor.
   */
  private static int DIALOG_DATA_INTERNAL_WIDTH = 600;
  private static int DIALOG_DATA_INTERNAL_HIGHT = 226;
  public static String DIALOG_TITLE = "Commands Log";
  /**
   * True while the panel sits in LayersManager's log panel and false while it is shown in a
   * separate window. It sets the Detach/Attach label and decides whether doClose disposes a window
   * or collapses the side panel.
   */
  private static boolean embedded = false;
  
  /**
   * The first getInstance call forces the singleton to be created and initialized before the flag
   * changes. The button then reads "Detach" when embedded and "Attach" otherwise, matching the
   * action its listener would take.
   */
  public static void setEmbedded(boolean embedded) {
    getInstance();
    CommandsLogPanel.embedded = embedded;
    getInstance();
    if(embedded)
      {
      getInstance().getJButtonDeAtTach().setText("Detach");
      }
      else
      {
        getInstance().getJButtonDeAtTach().setText("Attach");
      }
  }
  /**
   * Fires every 1000 ms so that connection changes and runs in progress show up in the target
   * combo and the toolbar without any explicit event. initialize restarts it and doClose stops it.
   */
  private Timer timer = new Timer(1000, new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent e) {
      refreshTargetCombo();
      updateToolbarState();
    }
  });

  private JPanel jPanelAllCC = null;
  private ButtonsBar jPanelButtons = null;
  private XIVDialogButton jButtonClose = null;
  private XIVDialogButton jButtonStopContinue = null;
  private XIVDialogButton jButtonDeAtTach = null;
  private XIVDialogButton jButtonSave = null;
  private XIVDialogButton jButtonLoad = null;
  private TolltipableButton jButtonRun = null;
  private XIVDialogButton jButtonClear = null;

  private JPanel jPanelList = null;

  private JPanel jPanelCombo = null;

  private JPanel jPanelWithShadow = null;

  private JScrollPane jScrollPaneCommandsList = null;
  private simpleTable jListCommands;
  private XIVTableModel commandsDataModel = null;

  /**
   * Index in CommandLogger's command vector of the last command refreshTable has examined, whether
   * or not that command passed the filter. -1 means the table is rebuilt from scratch on the next
   * refresh.
   */
  private int lastAddedIndex = -1;

  private JLabel jLabelLoggedSystemsComboLabel = null;
  private JLabel jLabelCombosGap = null;
  private JLabel jLabelTargetSystemsComboLabel = null;
  
  private JLabel jLabelListToPathGap = null;
  
  
  private JLabel jLabelBottomGap = null;
  
  private JLabel jLabelEastGap = null;
  private JLabel jLabelWestGap = null;
  private JLabel jLabelBrowseWestGap = null;
  private static CommandsLogPanel m_Instance = null;
  
  
  /**
   * Class initialization runs the constructor and then initialize exactly once, on the first
   * getInstance call, because the JVM initializes a class only once.
   */
  private static class SingletonHolder {
    private static final CommandsLogPanel INSTANCE = new CommandsLogPanel();
    static {
      INSTANCE.initialize();
    }    
  }


  public static CommandsLogPanel getInstance() {
    return SingletonHolder.INSTANCE;
  }

  private JComboBox jComboLoggedSystemsFilter = null;
  private TooltipableCombo jComboTargetSystems = null;
  
  
  /**
   * Raised by refreshCombo while it removes and re-adds filter items, so the filter listener does
   * not rebuild the table for every intermediate selection change.
   */
  private boolean disableComboActions = false;
  private String[] columnsNames;
  /**
   * Model column indices; colNumber is the total count. Only Command and System remain visible
   * after removeHiddenColumns, but the others stay in the model for saving, mapping and moving.
   */
  static final int timeCol=0;
  static final int commandCol=1;
  static final int systemCol=2;
  static final int userCol=3;
  static final int userCatagoryCol=4;
  static final int commandIndexCol=5;
  static final int colNumber=6;

  /**
   * Shared parser used by buildCommandsFromXML and loadCommandFromCommandObject.
   */
  public static final XMLParser myParser=XMLParserFactory.getXMLParser(1);
  private XIVListToolBar toolbar = null;

  
  /**
   * Created lazily with this panel as its listener, so toolbar clicks arrive in actionPerformed.
   */
  protected XIVListToolBar getToolbar() {
    if (toolbar == null) {
      toolbar = XIVToolBarActions.createJCommandsLogToolBar(this);
    }
    return toolbar;
  }

  
  /**
   * Sets the label to the action the button will perform next: "Stop" while logging and "Continue"
   * while paused.
   */
  private void revertButtonStatus(boolean logging) {
    if (logging)
      getJButtonStopContinue().setText("Stop");
    else
      getJButtonStopContinue().setText("Continue");
    
  }
  /**
   * Table that colours rows while a replay runs and lets the background show through unselected
   * cells.
   */
  private class simpleTable extends XIVList{
    private static final long serialVersionUID = 11L;
    
    
    public simpleTable(XIVTableModel dataModel, int[] columnsAlignments)
    {
      super(dataModel, columnsAlignments);
    }
    @Override
    public Component prepareRenderer(TableCellRenderer renderer,int row, int column)
    {
        // While running, rows above currentRow (already run) turn green and the current row turns
        // blue. Later rows keep their normal colour.
        Component c = super.prepareRenderer(renderer, row, column);
        if ((c instanceof JComponent)) {
          if(running){
            if(row<currentRow)
              c.setForeground(Color.green);
            else if(row==currentRow)
              c.setForeground(Color.BLUE);
          }
          // Only selected cells are painted opaque, so the selection background shows; other cells
          // stay transparent over the panel's nine-slice background.
          if (isCellSelected(row, column))
            ((JComponent)c).setOpaque(true);
          else
          {
            ((JComponent)c).setOpaque(false);
          }
        }
      return c;
    }
    
    @Override
    public String getToolTipText(MouseEvent e) { 
      // Each non-null tooltip is passed through StorageUtil.convertStringToSupportXMLSpecialChars
      // before it is shown.
      String tooltipText = super.getToolTipText(e);
      return tooltipText != null ? StorageUtil.convertStringToSupportXMLSpecialChars(tooltipText) : null;
    }
  }
  
  /**
   * Run button whose tooltip states why it is disabled.
   */
  private final class TolltipableButton extends XIVSmallDialogButton implements XIVTooltipable{
    
    private static final long serialVersionUID = 11L;

    
    public TolltipableButton() {
      super(null);
    }
    
    @Override
    protected void paintComponent(Graphics g) {
      Graphics2D g2d = (Graphics2D) g;
      // Applies the XIVImages.aAliasT rendering hints before the normal painting.
      g2d.setRenderingHints(XIVImages.aAliasT);
      super.paintComponent(g2d);
    }

    @Override
    public JToolTip createToolTip() {
      return XIVToolTip.createToolTip(this);
    }

    @Override
    public Point getToolTipLocation(MouseEvent event) {
      return XIVToolTip.getTooltipLocation(event, this);
    }
    
    /**
     * Enabling or disabling without a reason always drops any earlier reason tooltip.
     */
    @Override
    public void setEnabled(boolean enable) {
      setToolTipText(null);
      super.setEnabled(enable);
    }

    /**
     * When disabled, the tooltip is looked up by reason ID from XIVToolTips (for example
     * "NO_COMMANDS"). When enabled, the tooltip is cleared.
     */
    public void setEnabled(boolean enable, String reasonID) {
      super.setEnabled(enable);
      if (!enable) {
        setToolTipText(XIVToolTips.getInstance().getToolTipForToolBar(reasonID));
      } 
      else {
        setToolTipText(null);
      }
      // The selected state mirrors the enabled state.
      setSelected(isEnabled());
    }
  }
  
  
  /**
   * Target-system combo with the same reason-tooltip behaviour as the Run button, but without a
   * selected state.
   */
  private final class TooltipableCombo extends XIVComboBox implements XIVTooltipable{
    
    private static final long serialVersionUID = 11L;
    
    @Override
    protected void paintComponent(Graphics g) {
      Graphics2D g2d = (Graphics2D) g;
      g2d.setRenderingHints(XIVImages.aAliasT);
      super.paintComponent(g2d);
    }

    @Override
    public JToolTip createToolTip() {
      return XIVToolTip.createToolTip(this);
    }

    @Override
    public Point getToolTipLocation(MouseEvent event) {
      return XIVToolTip.getTooltipLocation(event, this);
    }
    
    @Override
    public void setEnabled(boolean enable) {
      setToolTipText(null);
      super.setEnabled(enable);
    }

    /**
     * Called by refreshTargetCombo with reason IDs such as "NO_TARGET_SYSTEM_DEFINED".
     */
    public void setEnabled(boolean enable, String reasonID) {
      super.setEnabled(enable);
      if (!enable) {
        setToolTipText(XIVToolTips.getInstance().getToolTipForToolBar(reasonID));
      } 
      else {
        setToolTipText(null);
      }
    }
  }
  
  
  /**
   * Recomputes the toolbar from the table and the logger state; it runs on every timer tick, on
   * every refreshDialog and after each mouse release on the table.
   */
  private void updateToolbarState(){
    // SAVE is enabled only when the table has at least one row; otherwise it is disabled with the
    // NO_COMMANDS reason.
    getToolbar().forceEnabled(XIVToolBarActions.ToolBarAction.SAVE, getJListCommands().getRowCount()>0, "NO_COMMANDS");
    getToolbar().forceEnabled(XIVToolBarActions.ToolBarAction.CLEAR);
    getToolbar().forceEnabled(XIVToolBarActions.ToolBarAction.PAUSE_RECORD,true);
    if(CommandLogger.getInstance().isLogging())
    {
      getToolbar().setIconText(XIVToolBarActions.ToolBarAction.PAUSE_RECORD, "Pause");
      // Entry 2 of the shared static XIVImages.toolbarCommandsLog array is overwritten, so the
      // icon swap applies to every toolbar that uses that array; the repaint below shows it.
      XIVImages.toolbarCommandsLog[2] = XIVImages.barIconPause;
    }
    else {
      getToolbar().setIconText(XIVToolBarActions.ToolBarAction.PAUSE_RECORD, "Record");
      XIVImages.toolbarCommandsLog[2] = XIVImages.barIconPlay;
    }
    getToolbar().repaint();
  }
  
  

  @Override
  protected void initialize() {
    // Resets the cursor so that the next refresh rebuilds the table, and restarts the timer;
    // restart works whether doClose stopped the timer or it is still running.
    super.initialize();
    lastAddedIndex=-1;
    timer.restart();
    updateToolbarState();
  }


  
  /**
   * The array is filled by the column constants, so its order is Time, Command, System, User,
   * Category, Command Index. The same names serve as XML element names when loading, so renaming a
   * column changes the file format that can be read.
   */
  private String[] createColumnNames() {
    
    columnsNames=new String[6];
    columnsNames[timeCol]="Time";
    columnsNames[commandCol]="Command";
    columnsNames[userCol]="User";
    columnsNames[userCatagoryCol]="Category";
    columnsNames[systemCol]="System";
    columnsNames[commandIndexCol]="Command Index";
    
    
    return columnsNames;
  }

  

  
  /**
   * Background panel sized from the toolbar's size; withUpDownArrows is false, so nothing is
   * subtracted. The table's scroll pane fills the centre and the toolbar sits on the east side.
   */
  private JPanel getJPanelWithShadow()
  {
    if (jPanelWithShadow == null)
    {
      boolean withUpDownArrows = false;
      jPanelWithShadow = new XIVListDialogBG((getToolbar() == null?1:getToolbar().getToolbarSize()) - (withUpDownArrows?2:0));
      jPanelWithShadow.setBorder(BorderFactory.createEmptyBorder(7, 7, 10, -2));

      jPanelWithShadow.setLayout(new BorderLayout());
      jPanelWithShadow.setOpaque(false);
      jPanelWithShadow.setBackground(XIVImages.darkenBG);

      jPanelWithShadow.add(getJScrollPaneCommandsList(), BorderLayout.CENTER);
      
      jPanelWithShadow.add(getToolbar(), BorderLayout.EAST);
    }
    return jPanelWithShadow;
  }
  
  
  /**
   * Collapses the status-and-log panel to statusPanelThickness and hides the embedded log panel,
   * then opens the panel in its own window through XIVPortal.
   */
  private void doDetach() {
    embedded = false;
    jButtonDeAtTach.setText("Attach");
    
    // Width returns to the bare status-panel thickness.
    XIVLayout.setComponentWidthFitSize(LayersManager.getInstance().getStatusAndLogPanel(), 
        XIVLayout.statusPanelThickness);
    
    LayersManager.getInstance().getLogPanel().setVisible(false);

    XIVPortal.getInstance().openCommandsLog();
  }
  
  
  /**
   * Disposes the separate window that currently holds the panel, then widens the side area and
   * adds the singleton to LayersManager's log panel.
   */
  private void doAttache() {
    embedded = true;
    // getWindowAncestor must be called while the panel is still inside the separate window; after
    // the add below, it would return the main window.
    SwingUtilities.getWindowAncestor(this).dispose();
    jButtonDeAtTach.setText("Detach");
    // Example: a thickness of T gives a width of T + 370, leaving room for the embedded log.
    XIVLayout.setComponentWidthFitSize(LayersManager.getInstance().getStatusAndLogPanel(), 
        XIVLayout.statusPanelThickness + 370); 
    JPanel logPanel =  LayersManager.getInstance().getLogPanel();
    logPanel.setVisible(true);
    logPanel.add(CommandsLogPanel.getInstance());
  }
  
  /**
   * Stops the refresh timer and tells CommandLogger that the view is closed. A separate window is
   * disposed; in embedded mode the side panel shrinks back and the log panel is hidden.
   */
  @Override
  protected void doClose() {
    timer.stop();
    CommandLogger.getInstance().setViewOpen(false);
    if (!embedded) {
      SwingUtilities.getWindowAncestor(this).dispose();
    } else {
      XIVLayout.setComponentWidthFitSize(LayersManager.getInstance().getStatusAndLogPanel(), 
          XIVLayout.statusPanelThickness); 
      LayersManager.getInstance().getLogPanel().setVisible(false);
    }
  }
  
  /**
   * Flips the logger between logging and paused, then updates the Pause/Record label and icon.
   */
  private void doPauseRecord() {
    CommandLogger.getInstance().setLogging(!CommandLogger.getInstance().isLogging());
    updateToolbarState();
  }

  private void doStop() {
    CommandLogger.getInstance().setLogging(false);
    revertButtonStatus(false);
  }
  
  private void doContinue() {
    CommandLogger.getInstance().setLogging(true);
    revertButtonStatus(true);
  }
  
  /**
   * Deletes the selected command from CommandLogger, then rebuilds the table and the filter combo
   * from scratch.
   */
  private void doDelete() {
    int selectedRow = getJListCommands().getSelectedRow();
    // Table rows differ from logger positions when a filter is active, so the hidden Command Index
    // column supplies the logger index. Example: the logger holds A0, B1, B2 and the filter is B,
    // so row 0 maps to index 1. A row must be selected, since -1 cannot index the data vector.
    int commadIndex = getLoggedComandIndexFromRow(selectedRow);
    CommandLogger.getInstance().removeCommand(commadIndex);
    lastAddedIndex = -1;
    refreshDialog();
    refreshCombo();
  }


  /**
   * Empties CommandLogger's command vector and its set of system names directly, then rebuilds the
   * table, the filter combo (leaving only "All") and the toolbar.
   */
  private void doClear() {
    // Clears the logger's live vector through its getter, not a copy that refreshTable makes.
    CommandLogger.getInstance().getCommands().getCommandsVector().clear();
    CommandLogger.getInstance().getSystemsNames().clear();
    lastAddedIndex = -1;
    refreshDialog();
    refreshCombo();
    updateToolbarState();
  }
  
  /**
   * Asks for a target path and writes the current table rows to it; a cancelled chooser returns
   * null and nothing is written.
   */
  public void exportCommands(){

    // Example: "XIV-log--" followed by the current date and time in XIVState.dateTimeFormatter's
    // format, ending in ".xcs".
    String suggestedFileName = "XIV-log--"+XIVState.dateTimeFormatter.
                                                      format(new Date()).toString()+".xcs";
     String title = "Export Commnds to file";
     FileNameExtensionFilter[] fileExtentions ={new FileNameExtensionFilter("Xiv Cli Script(*.xcs)", "xcs")};
     
     String selectedPath = chooseFileForSave(title, suggestedFileName, fileExtentions);
     
       if (selectedPath == null)
         return;
       
       saveCommandsToFile(selectedPath);
  }
  
  
  private String chooseFileForLoad(String title, String suggestedFileName, FileNameExtensionFilter[] fileExtentions){
    return chooseFile(title, suggestedFileName, fileExtentions, false);
  }
  
  private String chooseFileForSave(String title, String suggestedFileName, FileNameExtensionFilter[] fileExtentions){
    return chooseFile(title, suggestedFileName, fileExtentions, true);
  }

  /**
   * On macOS a Swing JFileChooser with extension filters is used; elsewhere an AWT FileDialog is
   * used, which receives toSave but not the filters.
   */
  private String chooseFile(String title, String suggestedFileName, FileNameExtensionFilter[] fileExtentions, boolean toSave){
    if(Constants.isMacOS)
      return   chooseFileForMac(title, suggestedFileName, fileExtentions);
    else
      return  chooseFileForWin(title, suggestedFileName, toSave);
  }
 
  /**
   * Always opens a save-style dialog, whatever toSave is, and returns the full path or null on
   * cancel.
   */
  private String chooseFileForMac(String title, String suggestedFileName, FileNameExtensionFilter[] fileExtentions){
    // The suggested name is passed as the chooser's starting directory path and then set again as
    // the selected file.
    JFileChooser fc = new JFileChooser(suggestedFileName);
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

    for(int i=0; i<fileExtentions.length; i++)
      fc.addChoosableFileFilter(fileExtentions[i]);
    // Held in a final array so that the filter-change listener can replace the extension that is
    // appended after approval; it starts from the last filter supplied.
    final String[] fileExt = fileExtentions[fileExtentions.length -1].getExtensions();
    
    fc.setDialogTitle(title);
    fc.setSelectedFile(new File(suggestedFileName));
    
    // keep the selected file's extension in sync with the chosen filter
    fc.addPropertyChangeListener("fileFilterChanged", new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) 
      {
        // Only FileNameExtensionFilter values are handled; other filters leave the extension and
        // the name unchanged.
        Object o = evt.getNewValue();
        if(o instanceof FileNameExtensionFilter)
        {
          FileNameExtensionFilter filter = (FileNameExtensionFilter)o;
          String ex = filter.getExtensions()[0];
          fileExt[0] = ex;
          
          File selectedFile = fc.getSelectedFile();
          if(selectedFile == null)
            selectedFile = new File(suggestedFileName);
          
          String path = selectedFile.getName();
          // Everything after the last dot is dropped and the new extension is added. Example:
          // "cmds.txt" with filter "xcs" becomes "cmds.xcs". The name is expected to contain a
          // dot.
          path = path.substring(0, path.lastIndexOf("."));
          fc.setSelectedFile(new File(path + "." + ex));
        }
      }
    });
    
    // Uses the portal as the parent while no XIVTop instance exists, and the top frame otherwise.
    int returnVal = fc.showSaveDialog( !XIVTop.hasInstance()?XIVPortal.getInstance():XIVTop.getInstance().getFrame());
    String fileName = null;
    String fullPath = null;
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      File file = fc.getSelectedFile();
      fileName = file.getName();
      fullPath = file.getPath();
      // Appends the current extension when the name does not already end with it. Example: "cmds"
      // becomes "cmds.xcs".
      if(!fileName.endsWith(fileExt[0])){
        fullPath+=("."+fileExt[0]);
        fileName+=("."+fileExt[0]);
      }
     }
    return fullPath;
  }
  
  
  private String chooseFileForLoadWin(String title, String suggestedFileName){
    return chooseFileForWin(title, suggestedFileName, false);
  }
  
  private String chooseFileForSaveWin(String title, String suggestedFileName){
    return chooseFileForWin(title, suggestedFileName, true);
  }
  
  /**
   * Shows a native FileDialog in save or load mode and returns its directory joined to the chosen
   * file name, or null on cancel.
   */
  private String chooseFileForWin(String title, String suggestedFileName, boolean tosave){
    log.debug("Going to choose file for export");
    
    boolean isPortalVisible = !XIVTop.hasInstance();

    String fileName = null;
    String fullPath = null;
    
    FileDialog fd = new FileDialog(isPortalVisible?XIVPortal.getInstance():
                                            XIVTop.getInstance().getFrame(), title, 
                                            tosave?FileDialog.SAVE:FileDialog.LOAD);
    fd.setFile(suggestedFileName);
    // setVisible blocks until the user closes the dialog, after which getFile holds the choice.
    fd.setVisible(true);
    fileName = fd.getFile();
    if(fileName == null)
      return null;
    
    // Plain concatenation of the two strings FileDialog returns.
    fullPath = fd.getDirectory()+fileName;
    return fullPath;
  }

  
  /**
   * Builds an empty element with a value attribute after converting special characters. Example:
   * ("Time", "10:02") gives <Time value="10:02"/>.
   */
  private String makeXMLField (String fieldName, String value)
  {
    value = StorageUtil.convertStringToSupportXMLSpecialChars(value);
    return "<"+fieldName+" value=\""+value+"\"/>";
  }
  
  
  private final String COMMANDS_LOG_ELEMENT = "CommandsLog";
  private final String COMMAND_ELEMENT = "command";
  /**
   * Constant false, so the selection shift in refreshTable never happens.
   */
  private final static boolean loggingBackwards = false;
  
  /**
   * One line per row holding only the command text (index 1, commandCol), with a newline after
   * every line including the last. Example: two rows give "c1\nc2\n".
   */
  private String CommandsToTXT(Vector<Vector<String>> vectorData){
    
    StringBuffer xmlContent = new StringBuffer();
    
    for (int i = 0; i < vectorData.size(); i++) 
    {
      Vector<String> rowData = vectorData.get(i);
      xmlContent.append(rowData.get(1));
      xmlContent.append('\n');
    }
    
    return xmlContent.toString();
  }
  
  /**
   * Wraps each row in a command element inside a CommandsLog root, with Time, Command, User,
   * Category and System fields. The Command Index is left out.
   */
  private String CommandsToXML(Vector<Vector<String>> vectorData) {
    
    StringBuffer xmlContent = new StringBuffer();
    
    xmlContent.append("<"+COMMANDS_LOG_ELEMENT+">");
    for (int i = 0; i < vectorData.size(); i++) 
    {
      Vector<String> rowData = vectorData.get(i);
      xmlContent.append("<"+COMMAND_ELEMENT+">");
      xmlContent.append(makeXMLField(columnsNames[timeCol], rowData.get(timeCol)));
      xmlContent.append(makeXMLField(columnsNames[commandCol], rowData.get(commandCol)));
      xmlContent.append(makeXMLField(columnsNames[userCol], rowData.get(userCol)));
      xmlContent.append(makeXMLField(columnsNames[userCatagoryCol], rowData.get(userCatagoryCol)));
      xmlContent.append(makeXMLField(columnsNames[systemCol], rowData.get(systemCol)));
      xmlContent.append("</"+COMMAND_ELEMENT+">");
    }
    xmlContent.append("</"+COMMANDS_LOG_ELEMENT+">");
    return xmlContent.toString();
    
  }

  
  
  /**
   * Writes the plain-text form of the rows currently in the table model, so only commands that
   * pass the active filter are saved, in display order.
   */
  private void saveCommandsToFile(String selectedPath) {
    
    // The table model's data vector is used directly, cast to rows of strings.
    String xmlContent = CommandsToTXT((Vector) commandsDataModel.getDataVector());
    File file = new File(selectedPath);
    try {
      if (file.exists()) {
        file.delete();
        file.createNewFile();
      }
      DataOutputStream data_out = new DataOutputStream(new FileOutputStream(file));
      // writeBytes keeps only the low byte of each char. A path that cannot be opened is dropped
      // silently, and other I/O errors only print a stack trace.
      data_out.writeBytes(xmlContent);
      data_out.close();
    }
    catch (FileNotFoundException e) { }
    catch (IOException e) {
      
        e.printStackTrace();
    }

  }
  
  
  /**
   * Writes every model column, hidden ones included, joined by single spaces, with a newline
   * between rows but not after the last. Example: a row (t, c, s, u, k, 3) becomes "t c s u k 3".
   */
  private void saveCommandsToFile2(String selectedPath) {
    
    File file = new File(selectedPath);
    try {
      if (file.exists()) {
        file.delete();
        file.createNewFile();
      }


      DataOutputStream data_out = new DataOutputStream(new FileOutputStream(file));
      
      
      // Rows are read back through getValueAt by index, so this vector is used only for its size.
      Vector<Vector> vectorData = commandsDataModel.getDataVector();
      boolean spaceNeeded = false;
      for (int rowIndex = 0; rowIndex < vectorData.size(); rowIndex++) 
      {
        spaceNeeded = false;
        for(int columnIndex=0; columnIndex<commandsDataModel.getColumnCount(); columnIndex++) {
          Object itemData = commandsDataModel.getValueAt(rowIndex, columnIndex);
          // Icon cells are written as their tooltip text.
          if (itemData instanceof XIVImageIcon)
            itemData = ((XIVImageIcon)itemData).getTooltip();
          if (spaceNeeded)
          {
            data_out.writeBytes(" ");
            spaceNeeded = false;
          }
          data_out.writeBytes(itemData.toString());
          spaceNeeded = true;
        }
        // Only rows before the last are followed by a newline.
        if(rowIndex<vectorData.size()-1)
          data_out.writeBytes("\n");  
      }
      data_out.close();
      
    }
    catch (FileNotFoundException e) { }
    catch (IOException e) {
        e.printStackTrace();
    }
    
}
  
  

  /**
   * Parses the file with the shared parser and returns the document object, or null on any
   * exception.
   */
  private Object buildCommandsFromXML(String fullPathXML) {

    // Logging happens only outside CLI mode, or in CLI debug mode.
    if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE)
      log.info("Going to build ToolTips from XML file: "+fullPathXML);
    try {
        return myParser.getXMLDoc(fullPathXML, true);
    } 
    
    catch(Exception e) {
      if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE)
        log.error("Couldn't load menues file: "+fullPathXML+". Error: "+e.getMessage());
      return null;
    }
  }
  
  
  /**
   * Replaces the whole log with the command elements of an XML file. A null element list leaves
   * everything unchanged; a parse failure shows an error dialog.
   */
  private void loadCommandsFromFile(String selectedPath) {
    Object xmlDoc = buildCommandsFromXML(selectedPath);
    if (xmlDoc != null) {
      // Each command element's children are named after the column names, as read by
      // loadCommandFromCommandObject.
      List<Object> allCommndsObjectList = myParser.getAllRootElements(xmlDoc, COMMAND_ELEMENT);
      if (allCommndsObjectList != null) {
        //clear current settings
        doClear();
        
        for (int i = 0; i < allCommndsObjectList.size(); i++) {
          loadCommandFromCommandObject(allCommndsObjectList.get(i));
        }
        refreshDialog();
        // Exactly two items means "All" plus one system. Selecting that system fires the filter
        // listener, which rebuilds the table, and meets the rule in refreshTargetCombo that Run
        // needs a specific logged system.
        if (getJComboLoggedSystemsFilter().getItemCount() == 2){
          getJComboLoggedSystemsFilter().setSelectedIndex(1);
        }
      }
    }
    else
      JOptionPane.showMessageDialog(null,"file "+selectedPath+" cant be loaded", "Commnand Logger", JOptionPane.ERROR_MESSAGE, null);
  }
  
  /**
   * Reads the value attribute of each child named after a column and appends a new command to
   * CommandLogger. The Command Index is not read, because it is derived again from the logger
   * position.
   */
  private void loadCommandFromCommandObject(Object oneCommand) {
    
    // The column names must already exist, which getJListCommands ensures through
    // createColumnNames.
    String commandTime=myParser.getElementSonValueAtt(oneCommand, columnsNames[timeCol]);
    String commandCommand=myParser.getElementSonValueAtt(oneCommand, columnsNames[commandCol]);
    String commandUser=myParser.getElementSonValueAtt(oneCommand, columnsNames[userCol]);
    String commandUserCatagory=myParser.getElementSonValueAtt(oneCommand, columnsNames[userCatagoryCol]);
    String commandSystem=myParser.getElementSonValueAtt(oneCommand, columnsNames[systemCol]);
    //loaded from XML file
    CommandLogger.getInstance().getCommands().add(commandUser, commandUserCatagory, commandSystem, 
        false, commandTime, commandCommand);
    // Records the system so the next refresh adds it to the filter combo.
    CommandLogger.getInstance().getSystemsNames().add(commandSystem);
  }


  /**
   * Lets the user choose a file, switches logging off if the Stop/Continue label still reads
   * "Stop", and loads the file over the current log.
   */
  private void doLoad() {
    log.debug("Going to load commands Log");
    
    String suggestedFileName = "*.xcs";
    String title = "Load Commnds from file";
    FileNameExtensionFilter[] fileExtentions = {new FileNameExtensionFilter("Xiv Cli Script(*.xcs)", "xcs")};

    
    String selectedPath = chooseFileForLoad(title, suggestedFileName, fileExtentions);
    
    if (selectedPath != null){
      
      // Reads the button label rather than CommandLogger.isLogging(); the label starts as "Stop"
      // and changes only through doStop and doContinue.
      if(getJButtonStopContinue().getText().equals("Stop"))
        doStop();
      
      loadCommandsFromFile(selectedPath);
    }
  }

  
private void doSave() {
    log.debug("Going to export chart");
    exportCommands();
  }



/**
 * This method initializes jPanelAllCC	
 * 	
 * @return javax.swing.JPanel	
 */
@Override
protected JPanel getJPanelAllCC() {
  // The dialog body holds only the list panel, which carries the table and the toolbar.
  if (jPanelAllCC == null) {
    jPanelAllCC = new JPanel(new BorderLayout());
    jPanelAllCC.setOpaque(false);
    jPanelAllCC.add(getJPanelList(), BorderLayout.CENTER);
  }
  return jPanelAllCC;
}

private JPanel getJPanelList()
{
  if (jPanelList == null)
    {
    jPanelList = new JPanel();
    jPanelList.setLayout(new BorderLayout());
    jPanelList.setOpaque(false);
    jPanelList.add(getJPanelWithShadow(), BorderLayout.CENTER);
    }
  return jPanelList;
}


/**
 * JPanel defaults to FlowLayout, so these components appear left to right in the order added, and
 * the BorderLayout constraints have no effect.
 */
private JPanel getjPanelCombo() {
  if (jPanelCombo == null) {
    jPanelCombo = new JPanel();
    jPanelCombo.setOpaque(false);
    jLabelLoggedSystemsComboLabel=new JLabel("Logged Systems");
    jLabelCombosGap = StorageUtil.getLabel("", new Dimension(40, 20));
    jLabelTargetSystemsComboLabel=new JLabel("Target Systems");
    jLabelLoggedSystemsComboLabel.setSize(50, 20);
    // Order of adds: logged-systems label and combo, a 40-pixel gap, target label and combo, then
    // the Run button.
    jPanelCombo.add(jLabelLoggedSystemsComboLabel, BorderLayout.WEST);
    jPanelCombo.add(getJComboLoggedSystemsFilter(), BorderLayout.WEST);
    jPanelCombo.add(jLabelCombosGap, BorderLayout.WEST);
    jPanelCombo.add(jLabelTargetSystemsComboLabel, BorderLayout.WEST);
    jPanelCombo.add(getJComboTargetSystems(), BorderLayout.WEST);
    jPanelCombo.add(getJButtonRun(),BorderLayout.WEST);
    }
  return jPanelCombo;
}





/**
 * Scroll pane that paints a nine-slice frame over its default painting, with a fixed 400×307 size
 * and the custom vertical scroll bar.
 */
private JScrollPane getJScrollPaneCommandsList()
  {
  if (jScrollPaneCommandsList == null)
    {
    jScrollPaneCommandsList = new JScrollPane()
      {
        @Override
        protected void paintComponent(Graphics g)
        {
          super.paintComponent(g);
          // The nine images are drawn across the whole pane as top, middle and bottom rows.
          ViewUtils.drawNineSlices(new Image[]
          { XIVImages.listDialogTableTL, XIVImages.listDialogTableTM, XIVImages.listDialogTableTR, XIVImages.listDialogTableML, XIVImages.listDialogTableMM, XIVImages.listDialogTableMR,
              XIVImages.listDialogTableBL, XIVImages.listDialogTableBM, XIVImages.listDialogTableBR }, new Rectangle(getWidth(), getHeight()), g, null);
        }
      };
    jScrollPaneCommandsList.setOpaque(false);
    // Fixed size, so the frame images are stretched over a known area.
    XIVLayout.setComponentSize(jScrollPaneCommandsList, new Dimension(400, 307));
    jScrollPaneCommandsList.setVerticalScrollBar(new XIVVerticalScrollBar(11,17));

    XIVTableCorner corner = new XIVTableCorner(true,XIVImages.listHeaderBG, Color.gray);
    corner.setLineColor(Color.gray);
    jScrollPaneCommandsList.setCorner(JScrollPane.UPPER_RIGHT_CORNER, corner);

    jScrollPaneCommandsList.setViewportView(getJListCommands());

    jScrollPaneCommandsList.getViewport().setOpaque(false);
    }
  return jScrollPaneCommandsList;
  }

/**
 * Returns "All" followed by every logged system name. Example: a set of A and B gives a
 * three-entry array with "All" first.
 */
private String[] getListFilters()
  {
    HashSet<String> systemsNames = CommandLogger.getInstance().getSystemsNames();
    String[] systemsArray = new String[systemsNames.size() + 1];
    int i = 0;
    systemsArray[i++] = "All";
    // Systems follow HashSet iteration order, not the order they were logged.
    for(String oneSystem : systemsNames){
      systemsArray[i++] = oneSystem;
    }
    return systemsArray;
  }


/**
 * Filter combo; changing its selection resets the cursor and rebuilds the table for the new
 * filter.
 */
private JComboBox getJComboLoggedSystemsFilter()
{
  if (jComboLoggedSystemsFilter == null)
  {
    jComboLoggedSystemsFilter = new XIVComboBox(getListFilters());
    XIVLayout.setComponentSize(jComboLoggedSystemsFilter, XIVLayout.listFilterDimension);
    jComboLoggedSystemsFilter.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Skipped while refreshCombo is repopulating the items.
        if(disableComboActions)
          return;
        lastAddedIndex = -1;
        refreshDialog();
      }
    });
  }
  return jComboLoggedSystemsFilter;
}

/**
 * Collects the machine names of the connected systems in SystemsManager order.
 */
private String[] getListTargets()
{
  String allSystemsNames = "";

    for(int i=0; i< SystemsManager.getInstance().getSystemsAmount(); i++){
      
      SystemState system =SystemsManager.getInstance().getSystem(i);
      if (system.isConnected()){
        if(allSystemsNames.length()>0)
          allSystemsNames+=",";
        allSystemsNames+=system.getMachineName();
      }
    }
    // The empty case is handled separately because "".split(",") returns one empty string rather
    // than an empty array.
    return (allSystemsNames.length()>0)?allSystemsNames.split(","):new String[0];
}

/**
 * Starts empty; refreshTargetCombo fills it and sets its enabled state.
 */
private TooltipableCombo getJComboTargetSystems(){
  if (jComboTargetSystems == null) {
    jComboTargetSystems = new TooltipableCombo();
    XIVLayout.setComponentSize(jComboTargetSystems, XIVLayout.listFilterDimension);
    jComboTargetSystems.setEditable(false);
    refreshTargetCombo();
    }
  return jComboTargetSystems;
}

  /**
   * The table is refreshed first so that the row counts read by refreshTargetCombo and
   * updateToolbarState include newly added commands.
   */
  public void refreshDialog()
  {
    refreshTable();
    refreshTargetCombo();
    updateToolbarState();
  }
  
  /**
   * Returns true when the combo is empty, or when an existing item differs from the same position
   * in the new list or lies beyond its end. Example: items [A,B] against [A] gives true; against
   * [A,B,C] it gives false, since only positions present in the combo are compared.
   */
  private boolean isNeedToRefreshTargets(String[] currentSystems){
    if(getJComboTargetSystems().getItemCount() == 0)
      return true;
    // getItemCount is called again on each pass, so the loop bound tracks the live combo.
    for (int i = 0; i < getJComboTargetSystems().getItemCount(); i++)
      if(currentSystems.length <= i || 
          !((String)getJComboTargetSystems().getItemAt(i)).equals(currentSystems[i]))
        return true;
    
    return false;
  }
  /**
   * Rebuilds the target list when needed, then enables Run and the combo only if every condition
   * holds, and restores the previous selection by index.
   */
  private void refreshTargetCombo(){

    int selectedItemIndex = getJComboTargetSystems().getSelectedIndex();
    
    String[] currentSystems = getListTargets();

    // The list is cleared and refilled from scratch, so the selection index saved above is what
    // carries the user's choice across the rebuild.
    if (isNeedToRefreshTargets(currentSystems)){
          getJComboTargetSystems().removeAllItems();
          for(String cSystem:currentSystems)
            getJComboTargetSystems().addItem(cSystem);
    }
    
    // commandsDataModel is null until getJListCommands builds it, which the null check covers.
    boolean doSystemsExist = currentSystems.length > 0;
    boolean doCommandsExist = commandsDataModel != null && commandsDataModel.getDataVector().size() > 0;
    boolean isLoggedSystemSelected = !((String)getJComboLoggedSystemsFilter().getSelectedItem()).equals("All");
    boolean isNotDuringMulitipleProgress = !MultipleCommandsUtil.isDuringProgress();
    
    // Conditions are checked in this order, and the first failing one gives the tooltip reason: no
    // connected system, no rows, filter still on "All", then a multi-command run already in
    // progress.
    if(!doSystemsExist){
      getJButtonRun().setEnabled(false, "NO_TARGET_SYSTEM_DEFINED");
      getJComboTargetSystems().setEnabled(false, "NO_TARGET_SYSTEM_DEFINED");
    }
    else if (!doCommandsExist){
        getJButtonRun().setEnabled(false, "NO_COMMANDS");
        getJComboTargetSystems().setEnabled(false, "NO_COMMANDS");
    }
    else if (!isLoggedSystemSelected){
          getJButtonRun().setEnabled(false, "NO_SOURCE_SYSTEM_SELECTED");
          getJComboTargetSystems().setEnabled(false, "NO_SOURCE_SYSTEM_SELECTED");
    }
    else if (!isNotDuringMulitipleProgress){
            getJButtonRun().setEnabled(false, "ALREADY_DURING_PROGRESS");
            getJComboTargetSystems().setEnabled(false, "ALREADY_DURING_PROGRESS");
    }  
    
    else{
      getJButtonRun().setEnabled(true);
      getJComboTargetSystems().setEnabled(true);
    }
    
    // The previous index is restored only when the combo is enabled and the index is still within
    // the list, which may have shrunk.
    if (selectedItemIndex >= 0 && getJComboTargetSystems().isEnabled()
        && selectedItemIndex < getJComboTargetSystems().getItemCount())
      getJComboTargetSystems().setSelectedIndex(selectedItemIndex);
  }

  /**
   * True when the system name is not yet an item of the filter combo; a linear scan by equals.
   */
  private boolean needToRefresh(String newSystem)
  {
    for (int i = 0; i < getJComboLoggedSystemsFilter().getItemCount(); i++)
    {
      if (getJComboLoggedSystemsFilter().getItemAt(i).equals(newSystem))
        return false;
    }
    return true;

  }

  /**
   * Rebuilds the filter items from CommandLogger's system names and then reselects the previous
   * item by value, with the listener suppressed so the table is not rebuilt meanwhile.
   */
  private void refreshCombo()
  {
    // Must be reset at the end; while it is true, user filter changes are ignored.
    disableComboActions = true;
    Object selectedItem = getJComboLoggedSystemsFilter().getSelectedItem();
    String[] currentSystems = getListFilters();
    getJComboLoggedSystemsFilter().removeAllItems();
    for(String cSystem:currentSystems)
      getJComboLoggedSystemsFilter().addItem(cSystem);
    // The item is restored by value, not index, because HashSet order can change when systems are
    // added or removed.
    if (selectedItem != null)
      getJComboLoggedSystemsFilter().setSelectedItem(selectedItem);
    disableComboActions = false;
  }

  private boolean passFilter(String systemName)
  {
    String filter = (String) getJComboLoggedSystemsFilter().getSelectedItem();
    if (filter.equals("All"))
      return true;
    return filter.equals(systemName);
  }
  
  /**
   * Appends the logger's commands after lastAddedIndex that pass the filter, or rebuilds from the
   * start when the cursor is -1. Example: logger A, B, C, filter B, cursor -1: A is skipped
   * (cursor 0), B is added with index "1" (cursor 1), C is skipped (cursor 2); a later D is
   * examined starting at position 3.
   */
  private void refreshTable()
  {
    
    CommandLogger commandLogger = CommandLogger.getInstance();
    // Iterates over a copy of the logger's vector, so later changes to the logger do not affect
    // this pass.
    Vector<CommandObjectForLog> commands = new Vector<CommandObjectForLog>(commandLogger.getCommands().getCommandsVector());
    int selectedRow = -1;
    boolean needToRefreshCombo = false;
    
    // lastAddedIndex == -1 rebuilds the whole table, otherwise only newer commands are appended
    if (lastAddedIndex == -1)
      commandsDataModel.setRowCount(0);
    else
      selectedRow = getJListCommands().getSelectedRow();
    
    // The cursor is advanced for skipped commands too, so it always counts logger positions, not
    // table rows.
    while (lastAddedIndex < commands.size() - 1)
    {
      CommandObjectForLog command = commands.get(lastAddedIndex + 1);
      // Commands hidden by the filter are passed over without a row.
      if (!passFilter(command.getSystemName())){
        lastAddedIndex++;
        continue;
      }
      if (!needToRefreshCombo && needToRefresh(command.getSystemName()))
      {
        needToRefreshCombo = true;
      }
      
 
      String[] oneRawData=new String[colNumber];
      oneRawData[timeCol] = command.getTime();
      oneRawData[commandCol] = command.getCommand();
      oneRawData[userCol] = command.getUser();
      oneRawData[userCatagoryCol] = command.getUserCatagory();
      oneRawData[systemCol] = command.getSystemName();
      // Stores the logger position as text; getLoggedComandIndexFromRow parses it back for delete
      // and move.
      oneRawData[commandIndexCol] = Integer.toString(lastAddedIndex + 1);
      commandsDataModel.addRow(oneRawData); 
      // Rows are appended at the bottom, so the remembered selection shifts only when logging
      // backwards; it is re-applied only when an incremental refresh started with a selection.
      if (loggingBackwards && selectedRow >= 0)
        selectedRow++;
      lastAddedIndex++;
    }
    // The filter combo is rebuilt at most once per refresh, and only when a command that passed
    // the filter names a system the combo lacks.
    if (needToRefreshCombo)
    {
      refreshCombo();
    }
    // Adds the remembered row to the current selection rather than replacing it.
    if (selectedRow >= 0) {
      getJListCommands().getSelectionModel().addSelectionInterval(selectedRow, selectedRow);
    }
    
  }
  
  /**
   * Width in the table's font of the widest user category padded with "__" on each side, or 0 when
   * there are no categories.
   */
  private int getCategoryMaxWidth() {
    int width = 0;
    for(String category : UserCategories.getUserCategories()) {
      // Measured with the table's font, so the table must already exist when this runs.
      int newWidth = jListCommands.getFontMetrics(jListCommands.getFont()).stringWidth("__" + category + "__");
      if (newWidth > width)
        width = newWidth;
    }
    
    return width;
  }

  /**
   * Fixes a column's width by making it unresizable and setting its width, preferred, minimum and
   * maximum all to the same value.
   */
  private void setColumnWidth(int columnIndex, int width) {
      jListCommands.getColumnModel().getColumn(columnIndex).setResizable(false);
      jListCommands.getColumnModel().getColumn(columnIndex).setWidth(width);
      jListCommands.getColumnModel().getColumn(columnIndex).setPreferredWidth(width);
      jListCommands.getColumnModel().getColumn(columnIndex).setMaxWidth(width);
      jListCommands.getColumnModel().getColumn(columnIndex).setMinWidth(width);
  }
  
/**
 * Builds the model and the table on first use, sets the fixed column widths, hides the extra
 * columns and fills the rows.
 */
private simpleTable getJListCommands()
  {
  if (jListCommands == null)
    {
    // The model is created before the table because refreshTable and refreshTargetCombo work on
    // commandsDataModel.
    commandsDataModel = new XIVTableModel(new LegacyTreeControlManager(""));
    commandsDataModel.setColumnIdentifiers(createColumnNames());
    jListCommands = new simpleTable(commandsDataModel,new int[]{2, 2, 2, 2, 2, 2});
    jListCommands.setBackground(XIVImages.portalColor);
    // Recomputes the toolbar after each click so that it reflects the current selection.
    jListCommands.addMouseListener(new MouseAdapter()
    {
      public void mouseReleased(MouseEvent e)
      {
        updateToolbarState();
      }
    });

    // Widths are set by model index before any column is removed; after removal, getColumn indices
    // refer to the shifted view order.
    setColumnWidth(userCatagoryCol, getCategoryMaxWidth());
    setColumnWidth(systemCol, 130);
    
    // Leaves Command and System as the only visible columns.
    removeHiddenColumns();
    
    
    // jListCommands is already assigned at this point, so the getter calls inside refreshTable
    // return it instead of building a second table.
    refreshTable();
    
    jListCommands.addFocusListener(defaultButtonSelectionKeeper);
    }
  return jListCommands;
  }
  
  /**
   * Removes the columns from the view only; the model keeps all six values per row.
   */
  private void removeHiddenColumns()
  {
    
    // All four columns are fetched before any removal, because each removal shifts the view
    // indices of the columns after it.
    TableColumn timeColumn = getJListCommands().getColumnModel().getColumn(timeCol);
    TableColumn userColumn = getJListCommands().getColumnModel().getColumn(userCol);
    TableColumn commandIndexColumn = getJListCommands().getColumnModel().getColumn(commandIndexCol);
    TableColumn userCatagoryColumn = getJListCommands().getColumnModel().getColumn(userCatagoryCol);
    
    getJListCommands().getColumnModel().removeColumn(timeColumn);
    getJListCommands().getColumnModel().removeColumn(userColumn);
    getJListCommands().getColumnModel().removeColumn(userCatagoryColumn);
    getJListCommands().getColumnModel().removeColumn(commandIndexColumn);
  }


/**
 * This method initializes jPanelButtons	
 * 	
 * @return com.obtaren.bars.ButtonsBar	
 */
@Override
protected ButtonsBar getJPanelButtons()
  {
  // The button bar holds only the Close button.
  if (jPanelButtons == null)
    {
      jPanelButtons = new ButtonsBar(1);
      jPanelButtons.addButton(getJButtonClose());
    }
  return jPanelButtons;
  }

/**
 * This method initializes jButtonClose	
 * 	
 * @return com.obtaren.common.XIVComponents.Button.XIVDialogButton	
 */
private XIVDialogButton getJButtonClose()
  {
  if (jButtonClose == null)
    {
    jButtonClose = new XIVDialogButton(null);
    jButtonClose.setText("Close");
    jButtonClose.addActionListener(new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        {
        doClose();
        }
      });
    jButtonClose.addFocusListener(defaultButtonSelectionCleaner);
    } 
  return jButtonClose;
  }

/**
 * This method initializes jButtonClear	
 * 	
 * @return com.obtaren.common.XIVComponents.Button.XIVDialogButton	
 */
private XIVDialogButton getJButtonClear()
  {
  if (jButtonClear == null)
    {
    jButtonClear = new XIVDialogButton(null);
    jButtonClear.setText("Clear");
    jButtonClear.addActionListener(new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        {
        doClear();
        }
      });
    jButtonClear.addFocusListener(defaultButtonSelectionCleaner);
    }
  return jButtonClear;
  }

/**
 * Button whose label decides whether a click stops or resumes logging.
 */
private XIVDialogButton getJButtonStopContinue()
{
  if (jButtonStopContinue == null)
  {
    jButtonStopContinue = new XIVDialogButton(null);
    jButtonStopContinue.setText("Stop");
    
    jButtonStopContinue.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Dispatches on the current label; revertButtonStatus flips it after each action.
        if (jButtonStopContinue.getText().equals("Stop"))
          doStop();
        else
          if(jButtonStopContinue.getText().equals("Continue"))
            doContinue();
      }
    });
    jButtonStopContinue.addFocusListener(defaultButtonSelectionCleaner);
  }
  return jButtonStopContinue;
}

/**
 * Button that moves the panel between embedded and window mode.
 */
private XIVDialogButton getJButtonDeAtTach()
{
  if (jButtonDeAtTach == null)
  {
    jButtonDeAtTach = new XIVDialogButton(null);
    if(embedded)
      jButtonDeAtTach.setText("Detach");
    else
      jButtonDeAtTach.setText("Attach");
    jButtonDeAtTach.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Reads the static flag at click time, so the label set by setEmbedded, doDetach or
        // doAttache stays in step with the action.
        if(embedded)
          doDetach();
        else
          doAttache();
      }
    });
    jButtonDeAtTach.addFocusListener(defaultButtonSelectionCleaner);
  }
  return jButtonDeAtTach;
}


private XIVDialogButton getJButtonSave()
{
  if (jButtonSave == null)
  {
    jButtonSave = new XIVDialogButton(null);
    jButtonSave.setText("Save");
    jButtonSave.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doSave();
      }
    });
    jButtonSave.addFocusListener(defaultButtonSelectionCleaner);
  }
  return jButtonSave;
}

private XIVDialogButton getJButtonLoad()
{
  if (jButtonLoad == null)
  {
    jButtonLoad = new XIVDialogButton(null);
    jButtonLoad.setText("Load");
    jButtonLoad.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doLoad();
      }
    });
    jButtonLoad.addFocusListener(defaultButtonSelectionCleaner);
  }
  return jButtonLoad;
}

  
/**
 * Starts a replay through doRun; refreshTargetCombo controls its enabled state and tooltip.
 */
private TolltipableButton getJButtonRun()
{
  if (jButtonRun == null)
  {
    jButtonRun = new TolltipableButton();
    jButtonRun.setText("Run");
    jButtonRun.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doRun();
      }
    });
    jButtonRun.addFocusListener(defaultButtonSelectionCleaner);
  }
  return jButtonRun;
}

/**
 * Passes the fixed inner size to XIVExternalPanel; building the UI happens in initialize, which
 * SingletonHolder calls after construction.
 */
public CommandsLogPanel()
  {
  super(DIALOG_DATA_INTERNAL_WIDTH,DIALOG_DATA_INTERNAL_HIGHT);
  }

@Override
protected JComponent getFirstFocusedComponent()
  {
  return null;
  }

/**
 * Lists every system name from SystemsManager in a dialog placed by the Run button and returns the
 * string stored in parm.
 */
private String getDestSystemName()
{
  XIVDialogParm parm = new XIVDialogParm();
  parm.setList(SystemsManager.getInstance().getSystemsNames("").toArray());
  XIVDialog systemsDialog = new XIVDialog("Run Commands", "Select System", 2, 5, parm);
  systemsDialog.setLocationRelativeTo(getJButtonRun());
  systemsDialog.setVisible(true);
  // Read after setVisible returns, once the dialog has closed.
  return parm.getReturnString();
}

/**
 * Replays the current table rows on the system chosen in the target combo; nothing happens when no
 * target is selected or the target is no longer connected.
 */
private void doRun() {
  String systemName = (String)getJComboTargetSystems().getSelectedItem();
  if (systemName != null){
      // Looked up by machine name with a null first argument.
      SystemState targetSystem = SystemsManager.getInstance().getSystem(null, systemName);
      if(targetSystem.isConnected())
      {
        // Logging is switched off before the replay and is not switched back on afterwards.
        doStop();
        log.debug("Going to run commands on system "+ targetSystem.getMachineName());
        // Passes the model's rows, so only the commands shown under the current filter are run, in
        // table order.
        MultipleCommandsUtil.runMultipleCommandWithLogics(new runCommnadsLogics((Vector) commandsDataModel.getDataVector(),targetSystem));
      }
  }
    
}

/**
 * True while a replay is in progress; read by simpleTable's renderer.
 */
static boolean running = false;
/**
 * Row currently being run, or -1 when idle.
 */
static int currentRow = -1;
/**
 * Replay logic handed to MultipleCommandsUtil. It runs commands one after another, reports
 * progress after each, and aborts on the first failure.
 */
private class runCommnadsLogics implements MultipleCommandsUtil.MultiCommandWithLogics {
 
  private String runCommandProgressText;
  private int runCommandProgressPercents;
  private int commToRunNum;
  private int commRunnedNum;
  private Vector<Vector<String>> vectorData;
  private SystemState targetSystem;
  private StringBuffer[] commands;
 
    public runCommnadsLogics(Vector<Vector<String>> vectorData, SystemState targetSystem){
      this.vectorData = vectorData;
      this.targetSystem = targetSystem;
      commands = CommandsToXMLCommandsArray(vectorData);
    }
 
    /**
     * Takes only the command text, column 1, of each row.
     */
    private StringBuffer[] CommandsToXMLCommandsArray(Vector<Vector<String>> vectorData) {
      StringBuffer[] commandsArray = new StringBuffer[vectorData.size()];
      for (int i = 0; i < vectorData.size(); i++) 
      {
        commandsArray[i] = new StringBuffer();
        Vector<String> rowData = vectorData.get(i);
        //commandCol
        commandsArray[i].append(rowData.get(1));
      }
      return commandsArray;
    }
    
   
    /**
     * Pausing needs no action here.
     */
    @Override
    public void pause(){
      
    }
    
    /**
     * Republishes the last progress values so the progress display continues from where it was.
     */
    @Override
    public void resume(){
      MultipleCommandsUtil.setProgress(runCommandProgressPercents, runCommandProgressText,
                                                commRunnedNum, commToRunNum);
    }

    /**
     * Runs each command on the target by unique ID, repainting the table so the renderer can
     * colour completed and current rows.
     */
    @Override
    public void run() {
      runCommandProgressPercents = 0;
      commToRunNum = commands.length;
      boolean firstCommand = true;
      for(int i=0;  i< commToRunNum; i++)
      {
        // Marks the run as active and starts the first-command timing test, which
        // finishFirstCommandTimingTest completes after the first success.
        if (firstCommand){
          running = true;
          MultipleCommandsUtil.startFirstCommandTimingTest();  
        }
        currentRow = i;
        commRunnedNum = i+1;
        runCommandProgressText = "Running Logged Command " +vectorData.get(currentRow).get(1) + " on "+ targetSystem.getMachineName();
        String errorMsg = "Failed to Run Logged Command " + vectorData.get(currentRow).get(1) + " on " + targetSystem.getMachineName();
        ScriptCommandResultObject result = AdministratorCmd.getInstance().RunLogCommand(targetSystem.getUniqueId(), commands[i]);
        if(!result.isSuccessful())
        {
          // The percentage passed is from the last completed command; currentRow keeps the failing
          // row while running is cleared.
          MultipleCommandsUtil.abort(runCommandProgressPercents, errorMsg, result.getXMLmsg(), commRunnedNum ,commToRunNum);
          running = false;
          return;
        }
        if (firstCommand){
          
          MultipleCommandsUtil.finishFirstCommandTimingTest(commToRunNum);
          firstCommand = false;
        }
        getJListCommands().repaint();
        // The float division avoids integer truncation. Example: 2 of 4 done gives 50, while plain
        // int division would stay 0 until the last command.
        runCommandProgressPercents = (int)(((float)commRunnedNum/commToRunNum) * 100);
        MultipleCommandsUtil.setProgress(runCommandProgressPercents, runCommandProgressText, commRunnedNum ,commToRunNum);
      }
      // After all commands succeed, the run is reported as done and the highlight is cleared.
      MultipleCommandsUtil.done(); 
      currentRow = -1;
      getJListCommands().repaint();
      running = false;
    }
    
    

}


/**
 * The toolbar sends the ordinal of the ToolBarAction as the event ID; events from other sources
 * are ignored.
 */
@Override
public void actionPerformed(ActionEvent event)
  {
  if(event.getSource().equals(getToolbar()))
    {
      // The event ID is used as an index into ToolBarAction.values(), so it must be a valid
      // ordinal.
      performAction(XIVToolBarActions.ToolBarAction.values()[event.getID()]);
      return;
    }
  }

/**
 * Maps each toolbar action to its handler and logs an error for any other action.
 */
public void performAction(XIVToolBarActions.ToolBarAction action)
  {
  switch(action)
    {
    case SAVE:
      doSave();
      break;
    case LOAD:
      doLoad();
      break;
    // The move handlers do not refresh the toolbar themselves, so it is updated here.
    case MOVE_UP:
      doMoveUp();
      updateToolbarState();
      break;
    case MOVE_DOWN:
      doMoveDown();
      updateToolbarState();
      break;
    case CLEAR:
      doClear();
      break;
    case DELETE:
      doDelete();
      break;
    case PAUSE_RECORD:
      doPauseRecord();
      break;
    default:
      log.error("Invalid action "+action);
    }
  }
/**
 * Moves the selected command one row up; a selected row with a row above it is expected.
 */
private void doMoveUp() {
  doMove(getJListCommands().getSelectedRow(), getJListCommands().getSelectedRow() - 1);  
}

private void doMoveDown() {
  doMove(getJListCommands().getSelectedRow(), getJListCommands().getSelectedRow() + 1);
}

/**
 * Parses the hidden Command Index string of a model row back into a CommandLogger position.
 */
private int getLoggedComandIndexFromRow(int row) {
  return Integer.valueOf((String)commandsDataModel.getDataVector().get(row).get(commandIndexCol));
}

/**
 * Both rows are turned into logger positions before the move, so under a filter the command moves
 * relative to the logger entry shown in the target row. Example: rows B1 and B3, moving row 1 up
 * calls moveCommand(3, 1).
 */
private void doMove(int selectedRow, int toRow) {
  int selectedCommandIndex = getLoggedComandIndexFromRow(selectedRow);
  int targetCommandIndex = getLoggedComandIndexFromRow(toRow);
  CommandLogger.getInstance().moveCommand(selectedCommandIndex, targetCommandIndex);
  lastAddedIndex = -1;
  refreshDialog();
  // After the full rebuild, the moved command is expected in toRow, which is selected again.
  getJListCommands().setRowSelectionInterval(toRow, toRow);
}

/**
 * Only valid once getJScrollPaneCommandsList has built the scroll pane.
 */
public Dimension getScrollpaneSize(){
  return jScrollPaneCommandsList.getSize();
}


}
