/*
 * Exports the rows of the frame's table to a CSV file chosen by the user. exportEvents builds a
 * suggested file name, asks a save dialog for a path, makes sure the path ends in ".csv" and hands
 * it to saveEventsToFile. That method writes a header of the visible column names, then one line
 * per table row, and shows an error dialog if writing fails. Among the actions in this package,
 * this is the one whose constructor marks itself allowed for read-only use.
 */
package com.obtaren.event.actions;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.XIVImageIcon;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;
import com.obtaren.windows.XIVTop;
import com.obtaren.xtable.AbstractXColumn;

import java.awt.FileDialog;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

public class ActionEventsExport  extends XIVEventAction {

    private static final Logger log = Logger.getLogger(ActionEventsExport.class);
    private static final long serialVersionUID = 11L;
    private static final String DISPLAY_NAME = "Export";


    public ActionEventsExport(XIVAbstractInternalFrameWithXTable element) {

        super(DISPLAY_NAME, element, ActionEventsExport.class.getName());
        // Lets the export run for read-only use.
        this.setAllowedForReadOnly(true);
    }

    @Override
    public void doActionPerformed(ActionEvent e) {
        exportEvents();
    }

    @Override
    public Image[] getIcons(){
        return XIVImages.barIconExport;
    }

    private void exportEvents() {

        // For an all-systems frame the name gets "All-" and no machine name; otherwise it gets the
        // current system's machine name, e.g. "XIV-Events-m1-<timestamp>.csv" for machine "m1".
        boolean isAllEvents = getElement().isAnAllSystemsFrame(null);
        String machineName =  isAllEvents ? "" : XIVState.getCurrentSystem().getMachineName() + "-";
        String allEvents = isAllEvents ? "All-" : "";

        //building suggested file name according to what we are currently exporting
        String suggestedFileName = "XIV-"+allEvents+"Events-"+machineName + XIVState.dateTimeFormatter.format(new Date()).toString()+ ".csv";

        String title = "Export Events to file" ;

        FileNameExtensionFilter[] fileExtentions =  {
           new FileNameExtensionFilter(
                    "CSV document (*.csv)", "csv")
        };

        // A null path means the dialog was cancelled, and nothing is written.
        String selectedPath = chooseFileForExport(title, suggestedFileName, fileExtentions);
        if (selectedPath != null) {
            // Adds the extension when it is missing, so the file written always ends in ".csv".
            if (!selectedPath.endsWith(".csv")) {
                selectedPath = selectedPath + ".csv";
            }
            saveEventsToFile(selectedPath);
        }
    }


  private String chooseFileForExport(String title, String suggestedFileName, FileNameExtensionFilter[] fileExtentions) {
      // Delegates to the JFileChooser-based dialog below.
      return chooseFileForExportMac(title, suggestedFileName, fileExtentions);
  }

  @SuppressWarnings("serial")
private String chooseFileForExportMac(String title, String suggestedFileName, FileNameExtensionFilter[] fileExtentions) {

      // The chooser subclass changes two behaviours: a name typed without any dot gets ".csv"
      // added, and saving over an existing file asks for confirmation first.
      final JFileChooser fc = new JFileChooser(suggestedFileName) {
        public File getSelectedFile() {
            File selectedFile = super.getSelectedFile();
            if (selectedFile != null) {
              String name = selectedFile.getName();
              if (!name.contains(".")) {
                selectedFile = new File(selectedFile.getParentFile(), name + '.' + "csv");
              }
            }
            return selectedFile;
          }
           public void approveSelection(){
               // over writing question
                if (getDialogType() == JFileChooser.SAVE_DIALOG) {
                    File selectedFile = getSelectedFile();
                    if ((selectedFile != null) && selectedFile.exists()) {
                        int response = JOptionPane.showConfirmDialog(
                                this,
                                selectedFile.getName()
                                + " already exists. "
                                + "\n"
                                + "Do you want to replace it?",
                                "Ovewrite file",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.WARNING_MESSAGE
                        );
                        // Any answer other than Yes returns without approving, which keeps the
                        // dialog open so another name can be chosen.
                        switch (response) {
                            case JOptionPane.YES_OPTION:
                                break;
                            default :
                                return;
                        }
                    }
                }
                super.approveSelection();
        }
        };
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        for (int i=0; i<fileExtentions.length; i++)
            fc.addChoosableFileFilter(fileExtentions[i]);

        // Holds the current extension in a one-element array so the listener below can change it;
        // it starts from the last filter's extensions.
        String[] fileExt = fileExtentions[fileExtentions.length - 1].getExtensions();

        fc.setDialogTitle(title);
        fc.setSelectedFile(new File(suggestedFileName));
        // When the user switches filters, the selected file keeps its base name but takes the new
        // filter's first extension, e.g. "report.txt" becomes "report.csv".
        fc.addPropertyChangeListener("fileFilterChanged", new PropertyChangeListener() {
          public void propertyChange(PropertyChangeEvent evt) {
              Object o = evt.getNewValue();
              if (o instanceof FileNameExtensionFilter) {
                  FileNameExtensionFilter filter = (FileNameExtensionFilter) o;
                  String ex = filter.getExtensions()[0];
                  fileExt[0] = ex;

                  File selectedFile = fc.getSelectedFile();
                  if (selectedFile == null)
                      selectedFile = new File(suggestedFileName);

                  String path = selectedFile.getName();
                  // The overridden getSelectedFile adds a dot to names that lack one, and the
                  // suggested name ends in ".csv", so the name here always contains a dot.
                  path = path.substring(0, path.lastIndexOf("."));
                  fc.setSelectedFile(new File(path + "." + ex));
              }
          }
        });

        // The dialog's parent is the portal when there is no XIVTop instance, and XIVTop's frame
        // otherwise.
        int returnVal = fc.showSaveDialog(!XIVTop.hasInstance()?XIVPortal.getInstance():XIVTop.getInstance().getFrame());
        String fileName = null;
        String fullPath = null;
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file =fc.getSelectedFile();
            fileName = file.getName();
            fullPath = file.getPath();
            // Appends the current extension when the approved name does not already end with it;
            // on cancel fullPath stays null.
            if (!fileName.endsWith(fileExt[0])) {
                fullPath = fullPath + "." + fileExt[0];
                fileName = fileName + "." + fileExt[0];
            }
        }
        return fullPath;
  }

  private String chooseFileForExportWin(String title, String suggestedFileName) {
         boolean isPortalVisible = XIVTop.hasInstance() ? false : true;
         String fileName = null;
          String fullPath = null;
          log.debug("Going to choose file for export");
          FileDialog fd = new FileDialog(isPortalVisible?XIVPortal.getInstance():XIVTop.getInstance().getFrame() ,title  ,FileDialog.SAVE);
          fd.setFile(suggestedFileName);
          fd.setVisible(true);
          fileName = fd.getFile();
          fullPath = fd.getDirectory() + fileName;
          return fullPath;
    }

    /**
     * Writes a header line of visible column names, then one line per table row, with values
     * joined by commas. Rows are separated by newlines, and no newline follows the last row; e.g.
     * columns Severity and Code with two rows give "Severity,Code\n<row1>\n<row2>".
     */
    private void saveEventsToFile(String selectedPath) {

        log.info("trying to export events table to a file");
        FileWriter writer = null;
        boolean failed = false;
        try {
            File file = new File(selectedPath);
            // An existing file is deleted and created again before the writer opens it.
            if (file.exists()) {
                file.delete();
                file.createNewFile();
            }
            writer = new FileWriter(file);
            boolean commaNeeded = false;
            // write column names first
            log.debug("writing table columns names to file...");
            // The same column list is used for the header and for every row, so the values stay
            // aligned with their column names.
            List<AbstractXColumn> columns = getElement().getTable().getVisibleColumn(true);
            for(AbstractXColumn column : columns){
                if (commaNeeded)
                    writer.append(",");
                writer.append(column.getColumnName());
                commaNeeded = true;
            }
            writer.append("\n");

            // now write all data
            log.debug("writing table data to file...");
                for(int rowIndex=0 ; rowIndex<getElement().getTable().getRowCount() ; rowIndex++){
                    Object row = getElement().getTable().getRow(rowIndex);
                    commaNeeded = false;
                    for (AbstractXColumn column : columns) {
                        Object itemData = column.getValue(row);
                        // Icon cells are exported as their tooltip text rather than as an object.
                        if(itemData instanceof XIVImageIcon)
                            itemData = ((XIVImageIcon)itemData).getTooltip();

                        if (commaNeeded)
                            writer.append(",");
                        
                        // Null values become empty fields, and each value goes through
                        // StorageUtil.addQuoteToName; the header names do not.
                        writer.append(StorageUtil.addQuoteToName(itemData == null ? "" : itemData.toString()));
                       
                        commaNeeded = true;
                }
                    // write a new line after every row except the last one
                    if (rowIndex < getElement().getTable().getRowCount()-1)
                        writer.append("\n");
            }
            writer.close();
        } catch (IOException ioe) {
            // Write errors are logged and reported to the user, and the partly written file is
            // removed.
            log.error("error occured while trying to write events table to file", ioe);
            failed = true;
        } finally {
             // Closes the writer on both paths; a close error is only logged and does not set the
             // failed flag.
             try {
                if (writer != null)
                    writer.close();
             } catch (IOException ioe) {
                log.error("error occured while trying to close file writer", ioe);
             }
        }
        if (failed) {
            new File(selectedPath).delete();
            // The error dialog uses the same parent choice as the save dialog.
            JOptionPane.showMessageDialog(!XIVTop.hasInstance()?XIVPortal.getInstance():XIVTop.getInstance().getFrame(),
                    "Failed to export events to file " + selectedPath, "Export Events", JOptionPane.ERROR_MESSAGE);
        }
    }

}
