/*
 * Shows the support log files available on the current storage system, lets users allowed to act
 * as storage admin or technician start a log collection on the system, and downloads a selected
 * log file into a local directory. The dialog has a list mode and a progress mode, tracked by
 * isInProgressMode and isCollecting. Collection sends system commands on a background thread and
 * then polls progress through TimeThread callbacks to callBackAfterTimeout. Retrieval asks for the
 * file size, opens a local output stream, and a worker thread fetches hex-encoded fragments,
 * writes the decoded bytes and updates the progress text. doCancel either stops the running
 * operation or closes the dialog, and a finished operation returns to list mode or reports success
 * and closes.
 */
package com.obtaren.dialogs;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.List.XIVList;
import com.obtaren.common.XIVComponents.Table.XIVTableCorner;
import com.obtaren.common.XIVComponents.Table.XIVTableModel;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.XIVComponentShadow;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVComponents.XIVVerticalScrollBar;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.SupportLogsUtil;
import com.obtaren.common.util.Thread.CallBackTimeInterface;
import com.obtaren.common.util.Thread.TimeThread;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Logger;

/**
 * 
 * Get Support Logs dialog
 * 
 */

public class GetSupportLogsAdvanced extends XIVDialogFrame implements CallBackTimeInterface
{
    private static final long serialVersionUID = 11L;
    private static final Logger log = Logger.getLogger(GetSupportLogs.class);

    /**
     * Both progress prefixes start with a space so the text sits slightly off the edge of the text
     * area; updateProgressStatus appends the percentage, and for retrieval also the file name.
     */
    private static final String COLLECTING_LOGS_MSG = " Please wait while collecting system logs";
    private static final String RETRIEVING_LOGS_MSG = " Please wait while retrieving system log file:";

    /** Time in milliseconds between of ask of the progress of the advance status. */
    private int pullTime = 1000;

    private JPanel jPanelAllCC = null;
    private ButtonsBar jPanelButtons = null;
    private JButton jButtonGet = null;
    private JButton jButtonCollect = null;
    private JButton jButtonCancel = null;
    private JButton jButtonBrowse = null;
    private JButton jButtonSimple = null;
    private JButton jIcon = null;

    private JScrollPane jScrollPaneFileList = null;
    private XIVList jListFiles = null;
    private JPanel jPanelWithShadow = null;
    protected XIVTableModel filesDataModel = null;

    private JLabel jLabelListToPathGap = null;
    private JLabel jLabelBottomGap = null;
    @SuppressWarnings("unused")
	private JLabel jLabelEastGap = null;
    @SuppressWarnings("unused")
	private JLabel jLabelWestGap = null;
    @SuppressWarnings("unused")
	private JLabel jLabelUpperGap = null;
    @SuppressWarnings("unused")
	private JLabel jLabelBrowseWestGap = null;
    private JTextArea jTextArea = null;

    private JTextField jTextPath = null;

    private JPanel jPanelListMode = null;
    /**
     * Volatile because the worker loop compares itself with this field while doCancel and
     * killGetFileThread replace or clear it from other threads; a stale value would keep an old
     * worker fetching fragments.
     */
    private volatile Thread getFileThread = null;

    private JPanel jPanelBrowse = null;

    /**
     * Polling timer for collection progress; callBackAfterTimeout drops it on every tick and
     * creates a new one while collection is still running.
     */
    private TimeThread progressThread = null;

    private boolean isInProgressMode = false; // flag for progress/list mode
    private boolean isCollecting = false; // flag for collect or get mode
    /**
     * Local directory that retrieved files are written to; Browse replaces it and doGet creates it
     * if it is missing.
     */
    private String supportLogsLocalPath = XIVProperties.getInstance().getProperty("xray_logs_local_path");
    /**
     * Name of the file being retrieved, set by doGet; it is used in the progress text, in the
     * cancel confirmation and to find the partial file to delete.
     */
    private String supportLogsFile = null;

    /**
     * Raw list from the system, including "n/a" entries that are never shown, so its indexes can
     * differ from table row indexes.
     */
    private String[] files = null;
    /**
     * logFileSize is the total byte count reported by the system, beginning is the offset of the
     * next fragment, sizeNeeded the bytes still missing and size the length of the current
     * fragment. For a 2,500,000 byte file the fragments are 999999, 999999 and 500002 bytes.
     */
    private int logFileSize = 0;
    private String logFileName = null;
    private int beginning = 0;
    private int sizeNeeded = 0;
    private int size = 0;

    /**
     * Opened by getLogFile for each retrieval; closed when sizeNeeded reaches 0 or when a
     * cancelled retrieval deletes its partial file.
     */
    private FileOutputStream file_output = null;
    private DataOutputStream data_out = null;

    /**
     * Percentage of the current file already written, 0 to 100; the worker loop stops once it
     * reaches 100, so doGet resets it before each retrieval.
     */
    private int progressInPresents = 0;

    /**
     * Set by killGetFileThread so the worker loop ends and so I/O errors caused by the
     * cancellation are not reported as failures.
     */
    private boolean shouldStopRetrievingFile = false;

    /**
     * Shared Escape handler for the buttons, list and Browse button: Escape goes through doCancel
     * with confirmation, just like the Cancel button.
     */
    private KeyAdapter keyAdapter = new KeyAdapter()
    {

        @Override
        public void keyPressed(KeyEvent e)
        {
            if(e.getKeyCode() == KeyEvent.VK_ESCAPE) doCancel(true); // call
        }
    };

    /**
     * This is the default constructor
     */
    public GetSupportLogsAdvanced()
    {
        super("Collect Support Logs", 565, 186);
        initialize();
    }

    /**
     * This method initializes the dialog
     * 
     */
    private void initialize()
    {
        setContentPane(getJPanelAllCC());
        // Closing the frame must not dispose it directly; internalFrameClosing routes the close
        // through doCancel, which may ask for confirmation or stop a running collection or
        // retrieval first.
        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        addInternalFrameListener(new InternalFrameAdapter()
        {

            @Override
            public void internalFrameActivated(InternalFrameEvent e)
            {
                XIVPortal.getPortalPanel().reDarkIfNeeded();
            }

            @Override
            public void internalFrameClosing(InternalFrameEvent e)
            {
                doCancel(true);
            }
        });
        configureHotKeys();
    }

    private JButton getJIcon()
    {
        if(jIcon == null)
        {
            jIcon = new JButton();
            jIcon.setMargin(XIVLayout.rButtonInsets);
            XIVLayout.setComponentSize(jIcon, XIVLayout.alertIconD);
            jIcon.setBorder(null);
            jIcon.setContentAreaFilled(false);
            jIcon.setFocusPainted(false);
            jIcon.setFocusable(false);
            jIcon.setHorizontalAlignment(SwingConstants.LEFT);
            jIcon.setIcon(XIVImages.alertIcons[0] == null ? XIVImages.alertIcon : XIVImages.alertIcons[2]);
        }
        return jIcon;
    }

    /**
     * Configures the dialog's ENTER key.
     */
    private void configureHotKeys()
    {
        // ENTER key - it will be directed to the default button.
        new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel())
        {
            private static final long serialVersionUID = 11L;

            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // Enter triggers whichever button is currently marked selected, checking Get, then
                // Collect, then Cancel; if none is selected Enter does nothing.
                if(jButtonGet.isSelected()) doGet();
                else if(jButtonCollect.isSelected()) doCollect();
                else if(jButtonCancel.isSelected()) doCancel(true);
            }
        };
    }

    /**
     * This method initializes jPanelButtons
     * 
     * @return ButtonsBar
     */
    @Override
    protected ButtonsBar getJPanelButtons()
    {
        if(jPanelButtons == null)
        {
            // Four buttons go into the bar, right-aligned, with Simple set apart by a 60 pixel
            // gap.
            jPanelButtons = new ButtonsBar(4);
            ((FlowLayout)jPanelButtons.getLayout()).setAlignment(FlowLayout.RIGHT);
            XIVLayout.setComponentSize(jPanelButtons, new Dimension(660, XIVLayout.buttonsBGSideHeight));

            jPanelButtons.addButton(getJButtonCollect());
            jPanelButtons.addButton(getJButtonGet());
            jPanelButtons.addButton(getJButtonCancel());
            jPanelButtons.addButtonWithGap(getJButtonSimple(), 60);

            // A user who may not collect and has no row selected has no enabled action button, so
            // Cancel is marked selected and Enter closes the dialog.
            selectCancelButtonIfAllDisabled();
        }
        return jPanelButtons;
    }

    private void selectCancelButtonIfAllDisabled()
    {
        // Get is disabled until a row is selected and Collect depends on the user category, so
        // both may be disabled at once.
        if(!getJButtonGet().isEnabled() && !getJButtonCollect().isEnabled())
            getJButtonCancel().setSelected(true);
    }

    /**
     * Get the files from the remote host, pull them and saves them in a local path.
     * 
     */
    public void
        doGet()
    {
        // The file name is read from the selected row of the table, which holds only the entries
        // that are not "n/a".
        supportLogsFile = (String)filesDataModel.getValueAt(jListFiles.getSelectedRow(), 0);
        // A previous retrieval leaves progressInPresents at 100, which would end the new worker
        // loop at once, and updateProgressStatus treats sizeNeeded 0 as finished, so both are
        // cleared first.
        progressInPresents = 0;
        sizeNeeded = 0;
        // Progress mode is entered before the size request so the list and the action buttons
        // cannot start a second operation while this one runs.
        switchToProgressMode();
        File prevPath = new File(supportLogsLocalPath);
        if(!prevPath.exists()) prevPath.mkdirs();

        // The local copy keeps the remote file name and is placed inside the chosen directory.
        getLogFile(supportLogsFile, supportLogsLocalPath + Constants.OS_DELIMITER + supportLogsFile);  

    }

    /**
     * Enters collecting progress mode and runs the collection commands on a new thread so the
     * system calls do not block the Swing event thread.
     */
    public void
        doCollect()
    {
        isCollecting = true;
        getJTextArea().setText(" Starting system logs collection...");
        switchToProgressMode();

        new Thread()
        {
            public void
                run()
            {
                // On systems that do not support Version_10_1 a possibly running collection is
                // stopped first; an error from the stop command is shown, but the collect command
                // is still sent.
                if(!XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1)) // Stop
                // collection
                // in
                // case
                // it
                // is
                // started
                // already
                {
                    String errorMsg =
                        StorageFunctions.getCommandResultAsErrorString(XIVState.getCurrentSystem(),
                            "system_logs_stop_collection");
                    if(errorMsg != null) SwingUtilities.invokeLater(new Runnable()
                    {
                        public void
                            run()
                        {
                            MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty(
                                "SUPPORT_LOGS_COLLECTION_ERROR", errorMsg), "Support Logs");
                        }
                    });
                }

                String errorMsg =
                    StorageFunctions.getCommandResultAsErrorString(XIVState.getCurrentSystem(),
                        "system_logs_collect");

                // A null error string means the collect command succeeded, so polling starts and
                // callBackAfterTimeout takes over from here.
                if(errorMsg == null)
                {
                    // Each TimeThread calls back callBackAfterTimeout after pullTime milliseconds,
                    // which reads the collection percentage.
                    progressThread = new TimeThread(pullTime, -1, GetSupportLogsAdvanced.this);
                    progressThread.start();
                }
                else
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void
                            run()
                        {
                            MessageDialogs.showMessage(
                                XIVProperties.getInstance().getMessageProperty("SUPPORT_LOGS_COLLECTION_ERROR",
                                    errorMsg), "Support Logs");
                        }
                    });
                    // On failure no polling thread was started, so the dialog must return to list
                    // mode here or it would stay in progress mode.
                    switchToListMode();
                }
            }

        }.start();
    }

    private void
        switchToProgressMode()
    {
        // Cancel is left enabled so the user can still abort; isCollecting is not touched here
        // because doCollect and doGet set it themselves.
        isInProgressMode = true;
        getJListFiles().setEnabled(false);
        getJButtonBrowse().setEnabled(false);
        getJButtonSimple().setEnabled(false);
        getJButtonCollect().setEnabled(false);
        getJButtonGet().setEnabled(false);
    }

    private void
        switchToListMode()
    {
        // Clears both mode flags and the retrieval counters, then enables Get only when a row is
        // selected and Collect only for allowed users. Collect is preferred as the default button,
        // then Get.
        isInProgressMode = false;
        isCollecting = false;
        progressInPresents = 0;
        sizeNeeded = 0;
        getJListFiles().setEnabled(true);
        getJButtonBrowse().setEnabled(true);
        getJTextArea().setText("");
        getJButtonGet().setEnabled(getJListFiles().getSelectedRowCount() > 0);
        getJButtonCollect().setEnabled(UserCategories.allowActionsForStorageAdminAndTech());
        getJButtonSimple().setEnabled(true);
        if(UserCategories.allowActionsForStorageAdminAndTech()) setDefaultButton(getJButtonCollect());
        else if(getJButtonGet().isEnabled()) setDefaultButton(getJButtonGet());

    }

    /**
     * Cancels the 'Collect System Logs' dialog.
     * 
     * @param confirmCancel
     *            True if confirmation needed
     */
    public void
        doCancel(boolean confirmCancel)
    {
        // Outside progress mode cancelling just closes the dialog; inside it, the running
        // collection or retrieval is stopped instead.
        if(isInProgressMode)
        {
            String cancelMsg;
            if(isCollecting) cancelMsg =
                XIVProperties.getInstance().getMessageProperty("SUPPORT_LOGS_CONFIRM_CANCEL_COLLECT");
            else cancelMsg =
                XIVProperties.getInstance().getMessageProperty("SUPPORT_LOGS_CONFIRM_CANCEL_GET",
                    supportLogsFile);
            // confirmCancel is false when an error path cancels by itself; if the user declines
            // the confirmation, the operation keeps running untouched.
            if(confirmCancel
                && !MessageDialogs.confirmMessage(cancelMsg, "Cancel Support Logs "
                    + (isCollecting ? "Collection" : "Retrieval"))) return;
            if(isCollecting)
            {
                // Leaving progress mode at once makes the next polling callback stop and makes
                // updateProgressStatus ignore late progress values while the stop command runs.
                isInProgressMode = false;
                getJTextArea().setText(" Please wait while stopping system logs collection...");
                new Thread()
                {

                    @Override
                    public void
                        run()
                    {
                        String errorMsg =
                            StorageFunctions.getCommandResultAsErrorString(XIVState.getCurrentSystem(),
                                "system_logs_stop_collection");

                        if(errorMsg != null) SwingUtilities.invokeLater(new Runnable()
                        {
                            public void
                                run()
                            {
                                MessageDialogs.showMessage(
                                    XIVProperties.getInstance().getMessageProperty(
                                        "SUPPORT_LOGS_COLLECTION_ERROR", errorMsg), "Support Logs");
                            }
                        });
                        // List mode comes back once the stop command returns, whether it failed or
                        // not.
                        switchToListMode();
                    }
                }.start();
            }
            else
            {
                // The worker is stopped before its file is deleted; the stop flag it sets also
                // makes getNextLogFilePart ignore I/O errors caused by closing the stream.
                killGetFileThread();
                new Thread()
                {

                    @Override
                    public void
                        run()
                    {
                        try
                        {
                            // remove the partially retrieved file
                            File fileToDelete =
                                new File(supportLogsLocalPath + Constants.OS_DELIMITER + supportLogsFile);
                            if(fileToDelete.exists())
                            {
                                // Closing the stream releases the file handle so the delete can
                                // succeed.
                                file_output.close();
                                fileToDelete.delete();
                            }
                        }
                        catch(Exception e)
                        {
                            log.warn(
                                "Could not delete the partially retrieved systems logs file: "
                                    + supportLogsLocalPath + Constants.OS_DELIMITER + supportLogsFile, e);
                        }
                    }
                }.start();
                // The dialog returns to list mode without waiting for the deletion thread to
                // finish.
                switchToListMode();
            }
        }
        else doClose();
    }

    /**
     * This method initializes jButtonCancel
     * 
     * @return javax.swing.JButton
     */
    private JButton
        getJButtonCancel()
    {
        if(jButtonCancel == null)
        {
            jButtonCancel = new XIVDialogButton(bfm);
            jButtonCancel.setText("Cancel");
            jButtonCancel.addActionListener(new java.awt.event.ActionListener()
            {

                public void
                    actionPerformed(ActionEvent e)
                {
                    doCancel(true);
                }
            });
            jButtonCancel.addKeyListener(keyAdapter);
            jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
        }
        return jButtonCancel;
    }

    /**
     * This method initializes jButtonGet
     * 
     * @return javax.swing.JButton
     */
    private JButton
        getJButtonGet()
    {
        if(jButtonGet == null)
        {
            jButtonGet = new XIVDialogButton(bfm);
            jButtonGet.setText("Get");
            jButtonGet.setEnabled(false);
            // When the user cannot collect, Get becomes the default button, although it stays
            // disabled until a row is selected.
            if(!UserCategories.allowActionsForStorageAdminAndTech()) setDefaultButton(jButtonGet);
            jButtonGet.addActionListener(new java.awt.event.ActionListener()
            {

                public void
                    actionPerformed(ActionEvent e)
                {
                    doGet();
                }
            });
            jButtonGet.addKeyListener(keyAdapter);
            jButtonGet.addFocusListener(new FocusAdapter()
            {

                @Override
                public void
                    focusGained(FocusEvent e)
                {
                    // The focus event is passed to defaultButtonSelectionCleaner only when Get is
                    // not the default button, so a default Get keeps its selected state while
                    // focused.
                    if(jButtonGet != getDefaultButton()) defaultButtonSelectionCleaner.focusGained(e);
                }
            });
        }
        return jButtonGet;
    }

    /**
     * This method initializes jButtonCollect
     * 
     * @return javax.swing.JButton
     */
    private JButton
        getJButtonCollect()
    {
        if(jButtonCollect == null)
        {
            jButtonCollect = new XIVDialogButton(bfm);
            jButtonCollect.setText("Collect");
            if(UserCategories.allowActionsForStorageAdminAndTech())
            {
                jButtonCollect.setSelected(true);
                setDefaultButton(jButtonCollect);
            }

            jButtonCollect.setEnabled(UserCategories.allowActionsForStorageAdminAndTech());
            jButtonCollect.addActionListener(new java.awt.event.ActionListener()
            {

                public void
                    actionPerformed(ActionEvent e)
                {
                    doCollect();
                }
            });
            jButtonCollect.addKeyListener(keyAdapter);
            jButtonCollect.addFocusListener(new FocusAdapter()
            {

                @Override
                public void
                    focusGained(FocusEvent e)
                {
                    // Same rule as for Get: the cleaner runs only when Collect is not the default
                    // button.
                    if(jButtonCollect != getDefaultButton()) defaultButtonSelectionCleaner.focusGained(e);
                }
            });
        }
        return jButtonCollect;
    }

    /**
     * Simple button. Closes the current dialog, opens the simple support logs dialog.
     * 
     * @return the Simple button
     */
    private JButton
        getJButtonSimple()
    {
        if(jButtonSimple == null)
        {
            jButtonSimple = new XIVDialogButton(bfm);
            jButtonSimple.setText("Simple");
            jButtonSimple.addActionListener(new java.awt.event.ActionListener()
            {

                public void
                    actionPerformed(ActionEvent e)
                {
                    // Closing is deferred with invokeLater so the simple support logs dialog is
                    // opened first, within the same click.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void
                            run()
                        {
                            doClose();
                        }
                    });
                    XIVPortal.getInstance().openSupportLogs();
                }
            });

            jButtonSimple.addKeyListener(keyAdapter);
            jButtonSimple.addFocusListener(new FocusAdapter()
            {

                @Override
                public void
                    focusGained(FocusEvent e)
                {
                    if(jButtonSimple != getDefaultButton()) defaultButtonSelectionCleaner.focusGained(e);
                }
            });
        }
        return jButtonSimple;
    }

    /**
     * This method initializes jPanelAllCC
     * 
     * @return javax.swing.JPanel
     */
    @Override
    protected JPanel
        getJPanelAllCC()
    {
        if(jPanelAllCC == null)
        {
            jPanelAllCC = new JPanel(new BorderLayout());
            jPanelAllCC.setOpaque(false);
            jPanelAllCC.add(getJPanelListMode(), BorderLayout.CENTER);
        }
        return jPanelAllCC;
    }

    /**
     * This method initializes jListFiles
     * 
     * @return XIVList
     */
    @SuppressWarnings("serial")
	private XIVList
        getJListFiles()
    {
        if(jListFiles == null)
        {
            // The model has a single column for the file name, and multi-selection is off so Get
            // always works on one file.
            filesDataModel = new XIVTableModel(new LegacyTreeControlManager(""));
            filesDataModel.setColumnIdentifiers(new String[]{"System Log File Name"});
            jListFiles = new XIVList(filesDataModel, new int[]{2});

            jListFiles.setOpaque(false);
            jListFiles.setAllowMultiSelection(false);
            jListFiles.addMouseListener(new MouseAdapter()
            {

                @Override
                public void
                    mouseReleased(MouseEvent e)
                {
                    // A release with exactly one selected row makes Get enabled, selected and
                    // default; Collect is marked selected only when no row is selected and the
                    // user may collect. The Browse controls follow the row selection.
                    boolean rowIsSelected = jListFiles.getSelectedRowCount() == 1;
                    getJButtonGet().setEnabled(rowIsSelected);
                    getJButtonCollect().setEnabled(UserCategories.allowActionsForStorageAdminAndTech());
                    getJButtonGet().setSelected(rowIsSelected);
                    if(rowIsSelected) setDefaultButton(getJButtonGet());
                    getJButtonCollect().setSelected(!rowIsSelected && UserCategories.allowActionsForStorageAdminAndTech());
                    selectCancelButtonIfAllDisabled();
                    setBrowsePanelEnabled(rowIsSelected);
                }
            });
            // The table is filled as soon as the list is created, so building the dialog already
            // sends the list command to the system.
            refreshTable();

            jListFiles.addFocusListener(defaultButtonSelectionKeeper);
            jListFiles.addKeyListener(keyAdapter);
        }
        return jListFiles;
    }

    private JPanel
        getJPanelWithShadow()
    {
        if(jPanelWithShadow == null)
        {
            // The shadow panel wraps the scroll pane, which holds the file list.
            jPanelWithShadow = new XIVComponentShadow(getJScrollPaneFileList());
            jPanelWithShadow.setOpaque(false);
        }
        return jPanelWithShadow;
    }

    /**
     * This method initializes jButtonBrowse
     * 
     * @return javax.swing.JButton
     */
    private JButton
        getJButtonBrowse()
    {
        if(jButtonBrowse == null)
        {
            jButtonBrowse = StorageUtil.createBrowseButton();
            jButtonBrowse.addActionListener(new java.awt.event.ActionListener()
            {

                public void
                    actionPerformed(ActionEvent e)
                {
                    // The chooser opens in the current local path and only lets the user pick
                    // directories.
                    JFileChooser fc = new JFileChooser(supportLogsLocalPath);
                    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

                    int returnVal = fc.showOpenDialog(GetSupportLogsAdvanced.this);

                    if(returnVal == JFileChooser.APPROVE_OPTION)
                    {
                        File file = fc.getSelectedFile();
                        // A typed directory that does not exist must be confirmed before it is
                        // created; declining runs this handler again, which reopens the chooser.
                        if(!file.exists())
                        {
                            if(!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty(
                                "SUPPORT_LOGS_CONFIRM_CREATE_DIR"), "Support Logs"))
                            {
                                actionPerformed(e);
                                return;
                            }
                            file.mkdirs();
                        }

                        // The chosen path is kept in the field, shown in the path text field and
                        // saved to the properties file, so the next retrieval writes there.
                        supportLogsLocalPath = file.getPath();
                        getJTextPath().setText(supportLogsLocalPath);
                        XIVProperties.getInstance().setProperty("support_logs_local_path",
                            supportLogsLocalPath);
                        XIVProperties.getInstance().store();
                    }
                }
            });
            jButtonBrowse.addFocusListener(defaultButtonSelectionKeeper);
            jButtonBrowse.addKeyListener(keyAdapter);
        }
        return jButtonBrowse;
    }

    /**
     * This method initializes jScrollPaneFileList
     * 
     * @return javax.swing.JScrollPane
     */
    @SuppressWarnings("serial")
	private JScrollPane
        getJScrollPaneFileList()
    {
        if(jScrollPaneFileList == null)
        {
            jScrollPaneFileList = new JScrollPane();
            jScrollPaneFileList.setOpaque(false);
            jScrollPaneFileList.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(), BorderFactory.createLineBorder(Color.gray, 1)));
            XIVLayout.setComponentSize(jScrollPaneFileList, new Dimension(400, 300));
            jScrollPaneFileList.setVerticalScrollBar(new XIVVerticalScrollBar(
                11, 17));
            jScrollPaneFileList.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new XIVTableCorner(true,
                XIVImages.listHeaderBG, Color.gray));
            // A click that reaches the scroll pane itself, outside the list rows, clears the
            // selection and sets the buttons as if no file were chosen.
            jScrollPaneFileList.addMouseListener(new MouseAdapter()
            {

                @Override
                public void
                    mouseClicked(MouseEvent e)
                {
                    jListFiles.clearSelection();
                    getJButtonGet().setEnabled(false);
                    getJButtonGet().setSelected(false);
                    getJButtonCollect().setSelected(UserCategories.allowActionsForStorageAdminAndTech());
                    if(UserCategories.allowActionsForStorageAdminAndTech()) setDefaultButton(getJButtonCollect());
                    selectCancelButtonIfAllDisabled();
                    setBrowsePanelEnabled(false);
                }
            });

            jScrollPaneFileList.setViewportView(getJListFiles());
            jScrollPaneFileList.getViewport().setOpaque(false);
        }
        return jScrollPaneFileList;
    }

    /**
     * This method initializes jTextArea
     * 
     * @return javax.swing.JTextArea
     */
    @SuppressWarnings("serial")
	private JTextArea
        getJTextArea()
    {
        if(jTextArea == null)
        {
            // The area is disabled so it is read-only and draws its text in the disabled text
            // color; removing the highlighter also turns off selection highlighting, and
            // paintComponent applies antialiasing hints.
            jTextArea = new JTextArea()
            {
                private static final long serialVersionUID = 11L;

                public void
                    paintComponent(Graphics g)
                {
                    Graphics2D g2d = (Graphics2D)g;
                    g2d.setRenderingHints(XIVImages.aAliasT);
                    super.paintComponent(g2d);
                }
            };
            // Height 40 fits two wrapped lines, such as the retrieval message followed by the file
            // name on its own line.
            XIVLayout.setComponentSize(jTextArea, new Dimension((int)XIVLayout.alertMessageD.getWidth() + 120, 40));
            jTextArea.setDisabledTextColor(XIVImages.alertText);
            jTextArea.setLineWrap(true);
            jTextArea.setWrapStyleWord(true);
            jTextArea.setEnabled(false);
            jTextArea.setHighlighter(null);
            jTextArea.setOpaque(false);
            jTextArea.setFont(XIVImages.dialogFontSmall);

        }
        return jTextArea;
    }

    /**
     * This method initializes jTextPath
     * 
     * @return javax.swing.JTextField
     */
    private JTextField
        getJTextPath()
    {
        if(jTextPath == null)
        {
            jTextPath = new JTextField();
            XIVLayout.setComponentSize(jTextPath, new Dimension(80, 21));
            // The path can only be changed through Browse; the field stays focusable so it still
            // receives Escape.
            jTextPath.setEditable(false);
            jTextPath.setFocusable(true);
            ViewUtils.setDisabledDialogComponentLookAndFeel(jTextPath);
            jTextPath.setText(supportLogsLocalPath);
            jTextPath.addKeyListener(new KeyAdapter()
            {

                @Override
                public void
                    keyPressed(KeyEvent e)
                {
                    if(e.getKeyCode() == KeyEvent.VK_ESCAPE) doCancel(true);
                }
            });
            jTextPath.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jTextPath;
    }

    /**
     * This method initializes jPanelListMode
     * 
     * @return javax.swing.JPanel
     */
    private JPanel
        getJPanelListMode()
    {
        if(jPanelListMode == null)
        {
            jPanelListMode = new JPanel(getContentLayout());
            jPanelListMode.setLayout(new BorderLayout());
            jPanelListMode.setOpaque(false);
            XIVLayout.setComponentSize(jPanelListMode, XIVLayout.alertMessageD);
            // The file list fills the center and the browse and progress area sits below it.
            jPanelListMode.add(getJPanelWithShadow(), BorderLayout.CENTER);
            jPanelListMode.add(getJPanelBrowse(), BorderLayout.SOUTH);
        }
        return jPanelListMode;
    }

    /**
     * This method initializes jPanelBrowse
     * 
     * @return javax.swing.JPanel
     */
    private JPanel
        getJPanelBrowse()
    {
        if(jPanelBrowse == null)
        {
            jPanelBrowse = new JPanel();
            jPanelBrowse.setLayout(new BorderLayout());
            jPanelBrowse.setOpaque(false);

            // Empty labels sized 100x19 and 100x15 act as spacers above the path row and above the
            // progress text.
            jLabelListToPathGap = StorageUtil.getLabel("", new Dimension(100, 19));
            jLabelBottomGap = StorageUtil.getLabel("", new Dimension(100, 15));
            jPanelBrowse.add(jLabelListToPathGap, BorderLayout.NORTH);
            BorderLayout bl = new BorderLayout();
            bl.setHgap(10);
            JPanel pathP = new JPanel(bl);
            pathP.setOpaque(false);

            pathP.add(getJTextPath(), BorderLayout.CENTER);
            pathP.add(getJButtonBrowse(), BorderLayout.EAST);

            jPanelBrowse.add(pathP, BorderLayout.CENTER);

            JPanel progressP = new JPanel(new BorderLayout());
            progressP.setOpaque(false);

            progressP.add(jLabelBottomGap, BorderLayout.NORTH);
            progressP.add(getJTextArea(), BorderLayout.WEST);
            jPanelBrowse.add(progressP, BorderLayout.SOUTH);

            // The path controls start disabled and are enabled only once a row is selected or a
            // collection finishes.
            setBrowsePanelEnabled(false);
        }
        return jPanelBrowse;
    }

    private void
        setBrowsePanelEnabled(boolean enabled)
    {
        getJTextPath().setEnabled(enabled);
        getJButtonBrowse().setEnabled(enabled);
    }

    /**
     * Sends a command to get the list of support log files from the system and fills the table with it.
     */
    private void
        refreshTable()
    {
        // Clearing the rows first keeps repeated refreshes, such as after a finished collection,
        // from duplicating entries. For files {"a","n/a","b"} the table shows a and b in rows 0
        // and 1.
        filesDataModel.setRowCount(0);
        files = SupportLogsUtil.getLogFilesList(XIVState.getCurrentSystem());
        // A null list leaves the table empty. "n/a" entries are not shown, but they stay in files.
        if(files == null) return;
        for(int i = 0; i < files.length; i++)
            if(!files[i].equals("n/a")) filesDataModel.addRow(new String[]{files[i]});
    }

    @Override
    protected JComponent
        getFirstFocusedComponent()
    {
        // No component is named for initial focus.
        return null;
    }

    /**
     * Each tick drops the timer that fired and starts a new one only while collection is still
     * running, so polling keeps going one tick at a time until it is told to stop.
     */
    public void
        callBackAfterTimeout(int timePassed)
    {
        if(progressThread != null)
        {
            progressThread.interrupt();
            progressThread = null;
        }
        boolean finished = false;
        // Polling stops when the dialog is in retrieval mode or has returned to list mode.
        if(isInProgressMode && isCollecting)
        {
            // A value of -2 skips the update and keeps polling; any other value goes to
            // updateProgressStatus, which decides whether collection has ended.
            int newVal = SupportLogsUtil.getSupportLogsCollectionPercentOfProgress(XIVState.getCurrentSystem());
            if(newVal != -2) finished = updateProgressStatus(newVal);
        }
        else finished = true;
        if(!finished)
        {
            progressThread = new TimeThread(pullTime, -1, this);
            progressThread.start();
        }
    }

    /**
     * Shared by collection polling and the retrieval worker; returns true when the current
     * operation has ended and polling should stop. During collection, -1 means failure and 100
     * means done.
     */
    private boolean
        updateProgressStatus(int progress)
    {
        if(!isInProgressMode) return true;

        String progressText;
        if(isCollecting)
        {
            if(progress == -1) // Error
            {
                // switch to list mode
                switchToListMode();
                // The failure text is set after switchToListMode because that call clears the text
                // area.
                getJTextArea().setText("system logs collection failed");
                return true;
            }
            else progressText = COLLECTING_LOGS_MSG + " ( " + progress + "% )";
        }
        else
            progressText = RETRIEVING_LOGS_MSG + "\n " + supportLogsFile + " ( " + progress + "% )";
        getJTextArea().setText(progressText);

        // Completion needs both 100% and no bytes left; sizeNeeded is 0 outside retrieval because
        // switchToListMode and the last fragment both bring it to 0.
        if(progress == 100 && sizeNeeded == 0)
        {
            if(isCollecting)
            {
                // After collection the list is reloaded and its first row selected and scrolled
                // into view, so the new file can be retrieved straight away.
                refreshTable();
                jListFiles.addRowSelectionInterval(0, 0);
                jListFiles.scrollRectToVisible(jListFiles.getCellRect(0, 0, true));
                getJButtonGet().setEnabled(true);
                setBrowsePanelEnabled(true);
                // switchToListMode recomputes Get from the selected row count, which is now 1, so
                // Get stays enabled.
                switchToListMode();

            }
            else
            {
                // Retrieval completes on the worker thread, so the dialog is hidden, the result
                // reported and the dialog closed on the Swing event thread.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void
                        run()
                    {
                        GetSupportLogsAdvanced.this.setVisible(false);

                        String msg = "Support log file retrieved successfully.";
                        String title = "Support Log Files";

                        if(!Constants.isWindowsOS)
                        {
                            MessageDialogs.showInfoMessage(msg, title);
                        }
                        else
                        {
                            // On Windows the completion message offers to open the containing
                            // folder; other systems show a plain info message.
                            boolean openContainingFolder =
                                MessageDialogs.showFileRetrievalCompletionMessage(msg,
                                    "Open containing folder.", title);

                            if(openContainingFolder)
                            {
                                try
                                {
                                    // The path is quoted so a directory name with spaces reaches
                                    // explorer as one argument.
                                    Runtime.getRuntime().exec("explorer \"" + supportLogsLocalPath + '"');
                                }
                                catch(IOException e)
                                {
                                    log.warn("Failed to open folder: " + supportLogsLocalPath);
                                }
                            }
                        }
                        
                        doClose();
                    }
                });
            }
            return true;
        }

        return false;
    }

    /**
     * Asks the system for the file size with a zero-length fragment request, opens the local
     * output file, resets the fragment counters and starts a worker thread that calls
     * getNextLogFilePart until the file is complete or cancelled.
     */
    public void
        getLogFile(String logFileName, String outputLogFileName)
    {
        this.logFileName = logFileName;

        if(logFileName == null)
        {
            log.error("System log file name must be given.");
            return;
        }

        logFileSize =
            StorageFunctions.getCommandResultAsInt(XIVState.getCurrentSystem(),
                "system_logs_get_file_fragment beg=0 size=0 file=", logFileName, "SUPPORT_LOGS_COLLECTION_ERROR",
                "Support Logs");
        // No worker thread starts then, so the dialog returns to list mode.
        if(logFileSize <= 0)
        {
            switchToListMode();
            return;
        }

        // Without an output name the file is written under its remote name, relative to the
        // working directory.
        if(outputLogFileName == null) outputLogFileName = logFileName;
        File file = new File(outputLogFileName);
        if(!file.exists()) file = new File(outputLogFileName);

        try
        {
            // Opening the stream truncates any existing local file with the same name. If opening
            // fails, the error is reported and the dialog returns to list mode.
            file_output = new FileOutputStream(file);
            data_out = new DataOutputStream(file_output);
        }
        catch(FileNotFoundException e)
        {
            log.error("Could not open the local system logs file: " + outputLogFileName, e);
            MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty(
                "GET_SUPPORT_LOGS_FAILED"), "Operation Failed");
            switchToListMode();
            return;
        }

        // Counters start at offset 0 with the whole file missing; getNextLogFilePart advances them
        // one fragment per call.
        beginning = 0;
        sizeNeeded = logFileSize;
        size = 0;
        // Any earlier worker is stopped before a new one starts; the stop flag is then cleared
        // again because killGetFileThread sets it.
        killGetFileThread();
        shouldStopRetrievingFile = false;
        getFileThread = new Thread()
        {
            public void
                run()
            {
                // The loop stops on 100%, on the stop flag set by killGetFileThread, or once this
                // thread is no longer the current retrieval thread. Interrupting the thread alone
                // does not end the loop, because getNextLogFilePart never checks the interrupt
                // status.
                while(progressInPresents < 100 && !shouldStopRetrievingFile && getFileThread == this)
                    getNextLogFilePart();
            }
        };
        getFileThread.start();
    }

    private void
        killGetFileThread()
    {
        if(getFileThread == null) return;
        // Clearing the field also ends the worker loop, which checks that it is still the current
        // thread, and the fragment handler drops data fetched by a thread that was replaced.
        getFileThread.interrupt();
        getFileThread = null;
        shouldStopRetrievingFile = true;
    }

    /**
     * get the next part of the file log if there is one and update the progress status
     */
    private void
        getNextLogFilePart()
    {
        // Fetches one fragment, writes it and updates the progress. For a 2,500,000 byte file:
        // after 999999 bytes the percentage is 39, after 1,999,998 bytes 79, and after the last
        // 500002 bytes sizeNeeded is 0, the stream is closed and progress becomes 100.
        try
        {
            if(sizeNeeded > 0)
            {
                // fragments are requested in chunks of at most 999999 bytes
                size = sizeNeeded > 999999 ? 999999 : sizeNeeded;
                // get the file part
                Vector<Object> params = new Vector<Object>();
                // The fragment command takes its parameters in this order: offset, length, file
                // name.
                params.add(beginning);
                params.add(size);
                params.add(logFileName);
                String data =
                    StorageFunctions.getCommandResultAsHexaString(XIVState.getCurrentSystem(),
                        "system_logs_get_file_fragment", params, "SUPPORT_LOGS_COLLECTION_ERROR",
                        "Support Logs", false);
                // A retrieval that was replaced or cancelled while the fragment was fetched writes nothing.
                if(Thread.currentThread() != getFileThread) return;
                // A failed fragment reports the error and cancels without confirmation; still in
                // retrieval mode, that stops this worker and deletes the partial file.
                if(data == null)
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void
                            run()
                        {
                            MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty(
                                "GET_SUPPORT_LOGS_FAILED"), "Operartion Failed");
                        }
                    });
                    doCancel(false);
                    return;
                }
                // decode the hex string and write it to the local file
                for(int i = 0; i < data.length(); i++, i++)
                    data_out.writeByte(Integer.parseInt("" + data.charAt(i) + data.charAt(i + 1), 16));
                beginning += size;
                sizeNeeded -= size;

                // set label for progress
                float percent = ((logFileSize - sizeNeeded) * 100f / logFileSize);
                progressInPresents = (int)percent;
            }
            if(sizeNeeded == 0)
            {
                file_output.close();
                progressInPresents = 100;
            }
            // Called on the worker thread; once progress is 100 this triggers the completion
            // message and closes the dialog.
            updateProgressStatus(progressInPresents);
        }
        catch(NumberFormatException e)
        {
            // After a cancel the stream is closed under the worker, so parse or write errors are
            // expected and are dropped silently.
            if(shouldStopRetrievingFile) return;
            log.error("Error while trying to retrieve logs collection.", e);
            SwingUtilities.invokeLater(new Runnable()
            {
                public void
                    run()
                {
                    MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty(
                        "GET_SUPPORT_LOGS_FAILED"), "Operation  Failed");
                }
            });
            doCancel(false);
        }
        catch(IOException e)
        {
            if(shouldStopRetrievingFile) return;
            log.error("Error while trying to retrieve logs collection.", e);
            SwingUtilities.invokeLater(new Runnable()
            {
                public void
                    run()
                {
                    MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty(
                        "GET_SUPPORT_LOGS_FAILED"), "Operation Failed");
                }
            });
            doCancel(false);
        }
    }

    @Override
    protected void
        setDefaultButton(JButton button)
    {
        // Cancel may have been marked selected by selectCancelButtonIfAllDisabled; clearing it
        // lets the Enter handler reach the new default button.
        getJButtonCancel().setSelected(false);
        super.setDefaultButton(button);
    }
}
