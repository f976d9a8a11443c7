package com.obtaren.windows;

import com.jgoodies.looks.common.ShadowPopupFactory;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.obtaren.PortalPanel;
import com.obtaren.UserActionsLogger;
import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.bars.ErrorsXFrame;
import com.obtaren.bars.MainBar;
import com.obtaren.bars.StatusBar;
import com.obtaren.bars.UserSystemBarMenu;
import com.obtaren.bars.UtilizationBar;
import com.obtaren.bars.WatchBar;
import com.obtaren.commandsLog.CommandLogger;
import com.obtaren.common.CommonImages;
import com.obtaren.common.Constants;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.common.XIVComponents.Dialog.XIVExternalFrame;
import com.obtaren.common.XIVComponents.Menu.XIVBarMenu;
import com.obtaren.common.XIVComponents.Menu.XIVMenu;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarMenu;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.XIVInternalFrame;
import com.obtaren.common.XIVComponents.XIVInternalFrameWithTable;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVStatus.SystemStatus;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.logging.XIVLogMessage;
import com.obtaren.common.logging.threads.XIVLoggerMaintainDirSizeThread;
import com.obtaren.common.switchSystems.SwitchSystems;
import com.obtaren.common.tips.TipsManager;
import com.obtaren.common.util.FileUtil;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.common.util.WarpTransform;
import com.obtaren.common.util.XIVLabel;
import com.obtaren.dialogs.CommandsLogPanel;
import com.obtaren.dialogs.Customize;
import com.obtaren.dialogs.GetSupportLogs;
import com.obtaren.dialogs.GetSupportLogsAdvanced;
import com.obtaren.dialogs.NewUpdates;
import com.obtaren.dialogs.Security.Login;
import com.obtaren.dialogs.ShortcutsDialog;
import com.obtaren.dialogs.groups.GroupsDialog;
import com.obtaren.dialogs.lap.LAPDialog;
import com.obtaren.dialogs.supportCenter.SupportCenterUtil;
import com.obtaren.dialogs.systems.ConfigureSystem;
import com.obtaren.dialogs.systems.CreateSystem;
import com.obtaren.forms.MappingLUNsXFrame;
import com.obtaren.hardware.MachineFrame;
import com.obtaren.hardware.xml.XIVSystemCacheZoomPositionsXML;
import com.obtaren.hardware.xml.XIVSystemPositionsXML;
import com.obtaren.images.PathDisplayImages;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.AutoUpdates;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.ConnectivityThread;
import com.obtaren.manager.MishmashDemoUtils;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.SocketCheck;
import com.obtaren.manager.SystemsManager;
import com.obtaren.manager.SystemsSummaryThread;
import com.obtaren.mirror.ConnectivityFrame;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.mirror.components.ELicenseStatus;
import com.obtaren.mirror.components.LinkedPathSupplierInterface;
import com.obtaren.mirror.components.XIVLinkedPathDisplay;
import com.obtaren.mirror.components.XIVMachineView;
import com.obtaren.state.MachineConfiguration;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemState;
import com.obtaren.state.SystemThread;
import com.obtaren.state.UserView;
import com.obtaren.state.XIVHistoryState;
import com.obtaren.state.XIVState;
import com.obtaren.state.XIVSystems;
import com.obtaren.statistics.StatisticsFrame;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.DefaultEditorKit;

import org.apache.log4j.Logger;

public class XIVPortal extends JFrame implements LinkedPathSupplierInterface, Aboutable
{
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(XIVPortal.class);
	private static boolean PORTAL_MODE = false;
	private static XIVPortal m_Instance;

	private static XIVPortal portalFrame = null;
	private static PortalPanel jPortalPane = null;
	private static XIVArguments guiArguments = null;
	private CountDownLatch waitingObjectUserPassEntered = new CountDownLatch(1);
	private static XIVDesktop jXIVDesktop = null;
	private static SystemsManager jXIVSystems = null;
	private static XIVToolBarActions jXIVToolBarActions = null;
	private static XIVState jXIVState = null;
	private static SocketCheck socketCheckThread = null;
	private static AutoUpdates newUpdateCheckThread = null;
	private static StatusBar jStatusPanel = null;
	private static JLabel jMachineStatusLabel = null;
	private XIVLinkedPathDisplay pathDisplay = null;
	private static Locale originalLocale = null;

	int loadingPercent = 0;
	Timer timer = new Timer(30,new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			MultipleCommandsUtil.setProgress(loadingPercent++, "loading new system", loadingPercent, 100);
		}
	});
	private static boolean currentModeChanged = false;
	private static boolean highGUIMode = true;
	private static boolean demoMode = false;
	private JPanel jPanelWest = null;
	private JPanel jPanelN = null;
	private JPanel jPanelS = null;
	private JPanel jPanelW = null;
	private static JPanel jPanelHider = null;
	private boolean exiting = false;
	
	private AbstractLauncher launcher;

	private Login loginDialog;

	private LinkedList<Runnable> inits;

	private static LAPDialog lapDialog;

	private static boolean errorOccured = false;

	private static class SingletonHolder
	{
		private static final XIVPortal INSTANCE = new XIVPortal();
	}

	private static AboutFrame aboutXIVGUI = null;
	private static boolean initializationState = true;
	private static boolean guiInitialized = false;

	private static MainBar jMainBar = null;
	public static int menuItemsCount = 5;
	private static XIVBarMenu jMenuFile = null;
	private static XIVBarMenu jMenuView = null;
	private static XIVBarMenu jMenuTool = null;
	private static XIVBarMenu jMenuSettings = null;
	private static XIVBarMenu jMenuHelp = null;
	private static XIVToolBarMenu jGeneralToolBar = null;
	private static XIVToolBarMenu jHomeToolBar = null;
	private static UserSystemBarMenu jMenuBarUser = null;

	private static long processTime;
	private static AWTEventListener mouseListener;
	private static boolean isModalDialogOpened = false;
	private static boolean isAboutDialogOpened = false;
	private static boolean isLoginDialogOpened = false;
	private static File xivGuiAutoQA = new File(Constants.USER_XIV_HOME + "logs" + Constants.OS_DELIMITER + "xivgui_auto_qa.txt");

	private static boolean isFirstTimeClickingOnSystem = true;
	public static XIVPortal getInstance()
	{
		return SingletonHolder.INSTANCE;
	}
	private GetSupportLogs supportLogDialog;

	private XIVPortal()
	{
		if (XIVUserHomeDir.isMacOS)
		{
			System.setProperty("apple.laf.useScreenMenuBar", "true");
		}
	}

	/**
	 * Start-up order matters: arguments and properties first, then images and the look and feel,
	 * then the content pane, sizing, menu bar and layers as queued EDT tasks in that order, then
	 * system states, and finally the portal itself via invokeAndWait.
	 */
	public void init(String[] args, AbstractLauncher launcher)
	{
		PORTAL_MODE=true;

		setLauncher(launcher);

		startProgressPercentAnimationThread();


		addTextToSplash(Constants.SplashLoad.SPLASH_0_5);

		String[] newArgs = JwsResourcesUtil.handleJwsArg(args);

		guiArguments = new XIVArguments(newArgs);
		XIVProperties.getInstance();

		startIpResolverAndWarmMsms();
		new XIVLoggerMaintainDirSizeThread().start();

		try
		{
			FileOutputStream xivGuiAutoQAfos = new FileOutputStream(xivGuiAutoQA);
			xivGuiAutoQAfos.close();
		}
		catch (FileNotFoundException e)
		{
			log.warn("Couldn't open the xivGuiAutoQA file for write: " + xivGuiAutoQA.getPath(), e);
		}
		catch (IOException e)
		{
			log.warn("Couldn't open the xivGuiAutoQA file for write: " + xivGuiAutoQA.getPath(), e);
		}

		SystemsManager.getInstance().setSystemFile(
				guiArguments.getSystemFile() != null ? guiArguments.getSystemFile() : "xiv-systems");

		processTime = System.currentTimeMillis();
		updateGuiModes();

		// Runs on the EDT before the content pane exists; portalFrame must be set here because
		// setPortalIconToGreen reads it.
		SwingUtilities.invokeLater(new Runnable()
		{

			public void run()
			{
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY - 2);

				setInitialBounds();
				portalFrame = XIVPortal.this;
				setPortalIconToGreen();
				addListeners();
			}
		});

		addTextToSplash(Constants.SplashLoad.SPLASH_1);

		XIVProperties.getInstance().printLoadingMessages();

		MachineConfiguration.load();

		addTextToSplash(Constants.SplashLoad.SPLASH_2);

		long start = System.currentTimeMillis();
		XIVImages instance = XIVImages.getInstance();
		start = System.currentTimeMillis();
		addTextToSplash(Constants.SplashLoad.SPLASH_2_5);

		instance.load();

		// The original default locale is saved before forcing US, so that code needing the user's
		// locale can still get it through getOriginalLocale.
		originalLocale = Locale.getDefault();
		Locale.setDefault(Locale.US);

		addTextToSplash(Constants.SplashLoad.SPLASH_3);

		SwingUtilities.invokeLater(new Runnable()
		{

			@Override
			public void run()
			{
				initializeLookAndFeel();
			}
		});

		addTextToSplash(Constants.SplashLoad.SPLASH_3_8);

		XIVImages.preloadMachineHWImages();

		WarpTransform.warmUp();

		// Frames are built one per timer tick on the EDT, so the UI stays responsive during
		// start-up.
		preInitializeFramesInBackgroundDelicate();				

		addTextToSplash(Constants.SplashLoad.SPLASH_4);

		SwingUtilities.invokeLater(new Runnable()
		{

			@Override
			public void run()
			{
				setContentPane(getJContentPane());
				setTitle("XIV Storage Management");
				configureHotKeys();
				trackMouse();
				initializationState = false;
				addTextToSplash(Constants.SplashLoad.SPLASH_5);
			}
		});

		SwingUtilities.invokeLater(new Runnable()
		{

			@Override
			public void run()
			{
				// Sizing reads the saved window size; the next two calls depend on the insets and
				// sizes it sets, as the comments there say.
				sizing();
				recalculateSizes(); // must be after sizing
				XIVLayout.recalcShiftsAndSizes(true); // must be after sizing and recalculateSizes
				addTextToSplash(Constants.SplashLoad.SPLASH_6);
			}
		});

		SwingUtilities.invokeLater(new Runnable()
		{

			@Override
			public void run()
			{
				setJMenuBar(getJJMenuBar());
				addTextToSplash(Constants.SplashLoad.SPLASH_7);
			}
		});

		SwingUtilities.invokeLater(new Runnable()
		{

			@Override
			public void run()
			{
				LayersManager.getInstance().initLayers(XIVPortal.this);
			}
		});

		// Must run before startPortal, because addSingleSystem checks whether the systems list is
		// empty.
		addSystemStates();
	
		try
		{
			// invokeAndWait blocks this start-up thread until login finishes; an exception there
			// is logged, and start-up continues with startThreads.
			SwingUtilities.invokeAndWait(new Runnable()
			{
	
				@Override
				public void run()
				{
					startPortal();
					if(demoMode)
					{
						moveToDemoMode();
					}
					disposeLauncher();
					// Counted down on both success and failure, so anything waiting on this latch
					// is always released.
					waitingObjectUserPassEntered.countDown();
				}
			});
		}
		catch (Exception e)
		{
			log.error("Failed to initialize portal", e);
			waitingObjectUserPassEntered.countDown();
		}

		startThreads();

		SwingUtilities.invokeLater(new Runnable()
		{

			@Override
			public void run()
			{
				initQtpMembers();
			}
		});
	}

	private void startIpResolverAndWarmMsms()
	{
		MishmashManager.getInstance(); // warming up the xiv-dynamic-monitor-ui.jar

		Thread ipResolverThread = new Thread("IP resolver")
		{
			@Override
			public void run()
			{
				// The cached pool is never shut down; its idle threads end by themselves after the
				// pool's keep-alive time.
				Executor service = Executors.newCachedThreadPool();

				int amount = XIVSystems.getInstance().size();
				for (int i = 0; i < amount; i++)
				{
					final SystemConfiguration sys = XIVSystems.getInstance().getSystem(i);
					// Names starting with "~~~" are skipped and never resolved.
					if (sys.getMachineName().startsWith("~~~"))
					{
						continue;
					}

					String[] machineIPs = sys.getMachineIPs();
					for (int j = 0; j < machineIPs.length; j++)
					{
						final String address = machineIPs[j];
						if (Util.isEmptyTrimmed(address))
						{
							continue;
						}

						// only host names need resolving
						if (StorageFunctions.isValidIP(address))
						{
							continue;
						}

						service.execute(new Runnable()
						{
							@Override
							public void run()
							{
								log.info("resolving address " + address);
								try
								{									
									InetAddress.getByName(address);
								}
								catch (UnknownHostException e)
								{
									// expected
								}
							}
						});

					}
				}
			}
		};
		ipResolverThread.start();
	}

	/**
	 * The first task turns off layer blocking and the last one turns it back on, so the runnables
	 * must keep this order. A tick runs every 100 ms, so six tasks take about 600 ms plus their
	 * own run time.
	 */
	private void preInitializeFramesInBackgroundDelicate()
	{
		int waitBetweenInits = 100;		
		inits = new LinkedList<Runnable>();
		inits.add(new Runnable()
		{			
			@Override
			public void run()
			{
				LayersManager.getInstance().setBlockingAllowed(false);
				XIVDesktop.getInstance().getCurrentEventsFrame();
			}
		});
		inits.add(new Runnable()
		{			
			@Override
			public void run()
			{
				XIVPortal.getInstance().reloadSystemImages();
				XIVDesktop.getInstance().getMachineFrame();
			}
		});
		inits.add(new Runnable()
		{
			
			@Override
			public void run()
			{
				XIVDesktop.getInstance().getIPInterfacesFrame();
				XIVDesktop.getInstance().getXVolumesAndSnapshotsFrame();
				XIVDesktop.getInstance().getXConsistencyGroupFrame();
				XIVDesktop.getInstance().getXDataMigrationFrame();
			}
		});

		inits.add(new Runnable()
		{
			
			@Override
			public void run()
			{
				XIVDesktop.getInstance().getXHostRateLimitGroupsFrame();
				XIVDesktop.getInstance().getXMirroringFrame();
				XIVDesktop.getInstance().getXPoolsFrame();
			}
		});
		inits.add(new Runnable()
		{
			
			@Override
			public void run()
			{
				XIVDesktop.getInstance().getStatisticsFrame();
			}
		});
		inits.add(new Runnable()
		{
			
			@Override
			public void run()
			{
				XIVDesktop.getInstance().getXVolumesByPoolsFrame();
				XIVDesktop.getInstance().getXSnapshotsTreesFrame();
				XIVDesktop.getInstance().getXSnapshotsGroupTreeFrame();
				LayersManager.getInstance().setBlockingAllowed(true);
			}
		});
		
		

		Timer timer = new Timer(waitBetweenInits, new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// pollFirst returns null once the list is empty, and the timer then stops itself.
				Runnable runnable = inits.pollFirst();
				if (runnable == null)
				{					
					((Timer)e.getSource()).stop();					
					
				}
				else
				{
					runnable.run();
				}
			}
		});

		
		timer.start();
	}

	private void startProgressPercentAnimationThread()
	{
		// Animates the launcher percent from each splash stage to the next over that stage's
		// expected duration, clamped at the next stage's percent until that stage is marked
		// loaded. For example, start 20, next 40, duration 1000 ms and 500 ms elapsed gives 30.
		Thread animateProgressThread = new Thread()
		{
			@Override
			public void run()
			{
				Constants.SplashLoad values[] = Constants.SplashLoad.values();
				for (int i = 0; i < values.length -1 ; i++)
				{
					Constants.SplashLoad currentSpashLoad = values[i];
					Constants.SplashLoad nextSplashLoad = values[i+1];
					double duration = currentSpashLoad.getDuration();
					
					if(currentSpashLoad == Constants.SplashLoad.SPLASH_2_5)
					{
						// Stage 2.5's duration is taken from the measured time between stages 2
						// and 2.5, times 1.3. For example, a 400 ms gap gives 520 ms.
						duration = 1.3*(Constants.SplashLoad.SPLASH_2_5.getWhenLoadStarted() - Constants.SplashLoad.SPLASH_2.getWhenLoadStarted());
					}
					
					int startPercent = currentSpashLoad.getPercent();
					int delta = nextSplashLoad.getPercent() - startPercent;
					long startTime = System.currentTimeMillis();
					// Spins every 30 ms until addTextToSplash marks the next stage; the launcher
					// field must be non-null while this loop runs.
					while(!nextSplashLoad.isMarkedAsloaded())
					{
						long now = System.currentTimeMillis();
						double factor = ((double)(now - startTime))/duration;
						factor = Math.min(1, factor);						
						int newPercent = (int) (startPercent + (factor * delta));
						launcher.setLoadingPercent(newPercent);							
						try
						{
							sleep(30);
						}
						catch (InterruptedException e)
						{
							return;
						}
					}
				}
			}
		};
		animateProgressThread.start();

	}

	public static boolean isGuiInitialized()
	{
		return guiInitialized;
	}

	private void startPortal()
	{
		// sizing() sets exiting when the screen is too small, and this check stops the login from
		// appearing in that case.
		if(exiting)// if you are exiting, no point in starting the portal
		{
			return;
		}
		calculateMaxDimensions();
		setMinimumSize(new Dimension(1024, XIVLayout.winMinHeight));
		setMaximumSize(new Dimension(XIVLayout.winMaxWidth, XIVLayout.winMaxHeight));
		getLayeredPane().addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e)
			{
				calculateMaxDimensions();
				resetTooltip();
				refreshPathDisplay();
			}
		});

		XIVDesktop.getInstance().getConnectivityFrame().getStage().setHiddenMode(true);
		boolean openLoginDialog = false;
		// In JWS mode with credentials passed as arguments, the login dialog is skipped.
		if (JwsResourcesUtil.isJWSmode() && (XIVState.s_userPass != null) && XIVState.s_wasUserGivenAsParameter)
		{

		}
		else
		{
			openLoginDialog = openLoginDialog(XIVProperties.getInstance().getProperty("last_user"), false);
			log.info("User Logged in as " + XIVProperties.getInstance().getProperty("last_user"));

			if (!openLoginDialog)
			{
				resetState();
			}
		}
		// A first run with no systems, outside demo mode, opens the add-system flow right away.
		if (SystemsManager.getInstance().isSystemsEmpty() && !isDemoMode())
		{
			addSingleSystem();
		}
		XIVDesktop.getInstance().getConnectivityFrame().getStage().setHiddenMode(false);
		XIVDesktop.getInstance().getConnectivityFrame().getStage().refreshAndLayoutLayers();

	}

	private void calculateMaxDimensions()
	{
		Insets osInsets = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration());
		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		Insets windowInsets = getInsets();

		// On macOS the window insets are ignored and 25 px is taken off the height. For example, a
		// 1920x1080 screen with a 40 px taskbar at the bottom and window insets 8/8/31/8 gives a
		// height of 1080-40+31+8 = 1079.
		int widthInsets = (-osInsets.left) - osInsets.right + (Constants.isMacOS ? 0 : (windowInsets.left + windowInsets.right));
		int heightInsets = (-osInsets.bottom) - osInsets.top - (Constants.isMacOS ? 25 : (-windowInsets.bottom - windowInsets.top));

		XIVLayout.winMaxHeight = (int) scrSize.getHeight() + heightInsets;
		XIVLayout.winMaxWidth = (int) scrSize.getWidth() + widthInsets;
	}

	public void addSingleSystem()
	{
		if (XIVArguments.machineName == null)
		{
			addSystem();
		}
		else
		{
			CreateSystem createSystemDialog = new CreateSystem(null, this, null);
			createSystemDialog.createMachineForJWSmode(XIVArguments.machineName);
			createSystemDialog.dispose();
		}
	}

	public void addSystem()
	{
		// Hard cap of 512 systems; at the cap a message is shown instead of the dialog.
		if (SystemsManager.getInstance().getSystemsAmount() == 512)
		{
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("SYSTEM_TOO_MANY",
					"512"), "Add System");
		}
		else
		{
			CreateSystem createSystemDialog = new CreateSystem(null, this, null);
			createSystemDialog.setLocationRelativeTo(getPortalPanel());
			setModalDialogIsOpened(true);
			createSystemDialog.setVisible(true, this);
			setModalDialogIsOpened(false);
		}
	}

	private void initQtpMembers()
	{
		jXIVDesktop = XIVDesktop.getInstance();
		jXIVSystems = SystemsManager.getInstance();
		jXIVToolBarActions = XIVToolBarActions.getInstance();
		jXIVState = XIVState.getInstance();

		log.info("Finished initializing GUI");
		printTimeForLastAction(1);
	}

	private void startThreads()
	{
		ChangesPoller.getInstance();
		try
		{
			MishmashManager.getInstance().switchToNewMSMS();
		} 
		catch (IOException e)
		{
			log.fatal("Failed to switch to a new msms", e);
		}
		SystemsSummaryThread.getInstance().start();
		ConnectivityThread.getInstance().start();
		startSiteCheck();
	}

	
	
	private void addSystemStates()
	{
		
		if(demoMode)
		{
			MishmashManager.getInstance().stopMonitorAndClear();			
			startDemoMode();
		}
		else
		{
			SystemsManager.getInstance().startSystemsThreads(this);
		}
		
		
	}
	
	private void showFailedImagesIfNecessary()
	{
		if (JwsResourcesUtil.failedImages.isEmpty() == false)
		{
			JTextArea ta = new JTextArea();
			StringBuilder sb = new StringBuilder();
			for (String path : JwsResourcesUtil.failedImages)
			{
				sb.append(path + "\r\n");
			}
			final JScrollPane pane = new JScrollPane(ta);
			ta.setText(sb.toString());

			XIVDialogFrame f = new XIVDialogFrame()
			{
				@Override
				protected JComponent getFirstFocusedComponent()
				{
					return null;
				}

				@Override
				protected ButtonsBar getJPanelButtons()
				{
					return null;
				}

				@Override
				protected JPanel getJPanelAllCC()
				{
					return ViewUtils.wrapWithInsets(pane, new Insets(0, 0, 0, 0));
				}
			};
			f.setName("error");
			f.setTitle("XIVGUI Error: Failed to load the following images:");
			f.setContentPane(pane);
			f.setSize(new Dimension(450, 500));
			f.setVisible(true, this);
		}
	}


	public static void printTimeForLastAction(int index)
	{
		long temp = System.currentTimeMillis();
		log.debug("Time (mili seconds) for action " + index + " is " + (temp - processTime));
		processTime = temp;
	}

	public static XIVArguments getGUIArguments()
	{
		return guiArguments;
	}

	private void recalculateSizes()
	{
		log.debug("Main window activated: Before: " + XIVLayout.winTitleHeight + "," + XIVLayout.origTableHeight);
		log.debug("Insets: top-bottom=" + getInsets().top + "-" + getInsets().bottom);
		XIVLayout.winTitleHeight = getInsets().top + getInsets().bottom;
		XIVLayout.origTableHeight = XIVLayout.origRefTableHeight - (XIVLayout.winTitleHeight - XIVLayout.winTitleHeightOrig);
		log.debug("After: " + XIVLayout.winTitleHeight + "," + XIVLayout.origTableHeight);
		XIVDesktop.getInstance().adjustTablesHeight();
		XIVDesktop.getInstance().adjustTablesWidth();
	}

	public void updateGuiModes()
	{
		try
		{
			highGUIMode = XIVProperties.getInstance().getProperty("gui_mode").equalsIgnoreCase("high");
		}
		catch (Exception e)
		{

		}
	}

	public static void initializeLookAndFeel()
	{
		try
		{
			UIManager.setLookAndFeel(new PlasticXPLookAndFeel());

			String scrollBarUI = "com.obtaren.common.XIVComponents.scrollbar.XIVScrollBarUI";
			String tabbedPaneUI = "com.obtaren.common.XIVComponents.tabbedpane.XIVTabbedPaneUI";
			String checkboxUI = "com.obtaren.common.XIVComponents.checkbox.XIVCheckBoxUI";
			String sliderUI = "com.obtaren.common.XIVComponents.slider.XIVSliderUI";
			String textFieldUI = "com.obtaren.common.XIVComponents.textfield.XIVTextFieldUI";
			String passwordFieldUI = "com.obtaren.common.XIVComponents.textfield.XIVPasswordTextFieldUI";
			String formattedTextFieldUI = "com.obtaren.common.XIVComponents.textfield.XIVFormattedTextFieldUI";
			Object[] uiDefaults = { "ScrollBarUI", scrollBarUI, "TabbedPaneUI", tabbedPaneUI, "CheckBoxUI", checkboxUI, "SliderUI",
					sliderUI, "TextFieldUI", textFieldUI, "PasswordFieldUI", passwordFieldUI, "FormattedTextFieldUI",
					formattedTextFieldUI };

			UIManager.getLookAndFeelDefaults().putDefaults(uiDefaults);
			ShadowPopupFactory.uninstall();
			UIManager.put("ProgressBar.selectionForeground", Color.BLACK);
			UIManager.put("ComboBox.selectionBackground", XIVImages.listBG);
			UIManager.put("ComboBox.disabledForeground", XIVImages.comboDisableFG);
			UIManager.put("List.selectionBackground", XIVImages.listBG); // Selection
			UIManager.put("List.selectionForeground", XIVImages.popupFG); // Selection FG
			UIManager.put("ToolTip.background", XIVImages.tooltipBG);
			UIManager.put("ToolTip.foreground", XIVImages.tooltipFG);
			UIManager.put("Tree.collapsedIcon", XIVImages.treeClosed);
			UIManager.put("Tree.expandedIcon", XIVImages.treeOpened);
			UIManager.put("Menu.font", XIVImages.popupFont);
			UIManager.put("Menu.margin", XIVImages.popupMargin);
			UIManager.put("Menu.menuPopupOffsetX", new Integer(8));
			UIManager.put("Menu.menuPopupOffsetY", new Integer(4));
			UIManager.put("MenuItem.foreground", XIVImages.popupFG);
			UIManager.put("MenuItem.selectionBackground", XIVImages.popupSelectedBG);
			UIManager.put("MenuItem.selectionForeground", XIVImages.popupSelectedFG);
			UIManager.put("MenuItem.disabledForeground", XIVImages.popupDisabledFG);
			UIManager.put("MenuItem.font", XIVImages.popupFont);
			UIManager.put("MenuItem.margin", XIVImages.popupMargin);
			UIManager.put("MenuItem.acceleratorForeground", XIVImages.popupFG);
			UIManager.put("MenuItem.acceleratorSelectionForeground", XIVImages.popupSelectedFG);
			UIManager.put("MenuItem.acceleratorFont", XIVImages.popupFont);
			UIManager.put("RadioButtonMenuItem.foreground", XIVImages.popupFG);
			UIManager.put("RadioButtonMenuItem.selectionBackground", XIVImages.popupSelectedBG);
			UIManager.put("RadioButtonMenuItem.selectionForeground", XIVImages.popupSelectedFG);
			UIManager.put("RadioButtonMenuItem.disabledForeground", XIVImages.popupDisabledFG);
			UIManager.put("RadioButtonMenuItem.font", XIVImages.popupFont);
			UIManager.put("RadioButtonMenuItem.margin", XIVImages.popupMargin);
			UIManager.put("Label.disabledForeground", XIVImages.statisticsObjectDim);


			ToolTipManager.sharedInstance().setInitialDelay(500);
		}
		catch (Exception e)
		{
			log.debug("Can't change L&F: " + e);
		}
	}

	private void addListeners()
	{
		addWindowListener(new WindowAdapter()
		{
			public void windowActivated(WindowEvent e)
			{
				super.windowActivated(e);
				if (initializationState)
				{
					log.debug("Main window activated: initializationState");
					return;
				}

				recalculateSizes();

				focusModalDialogs();
				
				if ((jMenuFile != null) && jMenuFile.isShowing())
				{
					jMenuFile.menuSelectionChanged(false);
				}
			}

			public void windowDeactivated(WindowEvent e)
			{
				log.debug("Main window de-activated. ");
				super.windowDeactivated(e);
				disposeAboutXIVGUIWindow();
			}

			public void windowClosing(WindowEvent e)
			{
				exitApplication();
			}
		});

		addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				afterComponentResized();
			}
		});

	}

	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
		afterComponentResized();
	}

	private void afterComponentResized()
	{
		log.info("MAIN - New attempted Window size: " + getWidth() + "," + getHeight());
		XIVLayout.winPreviousWidth = XIVLayout.winCurrentWidth;
		XIVLayout.winPreviousHeight = XIVLayout.winCurrentHeight;

		XIVLayout.winCurrentWidth = getWidth();
		XIVLayout.winCurrentHeight = getHeight();

		calcRealWidth();
		calcRealHeight();

		// The size is clamped to the screen maximum, and setSize is called only when that clamping
		// changed the value.
		if ((getWidth() != XIVLayout.winCurrentWidth) || (getHeight() != XIVLayout.winCurrentHeight))
		{
			setSize(XIVLayout.winCurrentWidth, XIVLayout.winCurrentHeight);
		}

		log.info("MAIN - Current Machine Size: " + XIVState.s_currentSystemSize);
		reloadSystemImages();

		log.info("MAIN - Current Bounds: " + getX() + "," + getY());
		// The Windows start-up bounds are (-101,-41); once the frame is seen there, it is moved to
		// its real size and centred.
		if (getX() == -101 && getY() == -41) // On Windows
		{
			updateWindowBounds();
		}

		XIVLayout.recalcShiftsAndSizes(true);
		XIVProperties.getInstance().updateWindowSize(XIVLayout.winCurrentWidth, XIVLayout.winCurrentHeight);
		boolean isMaximized = (getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
		XIVProperties.getInstance().updatePreviousWindowSize(isMaximized, XIVLayout.winPreviousWidth, XIVLayout.winPreviousHeight);

		XIVDesktop.getInstance().adjustTablesHeight();
		XIVDesktop.getInstance().adjustTablesWidth();

		int moduleSelected = XIVDesktop.getInstance().getCurrentFrameVisible();
		XIVInternalFrame currentFrame = XIVDesktop.getInstance().getFrameByID(moduleSelected);
		XIVDesktop.getInstance().refreshCurrentFrame();

		LayersManager.getInstance().getDock(this).resizeDockPanel();
		LayersManager.getInstance().adjustLayeredComponentsToPortal(); // adjust search panel

		SystemsManager.getInstance().interruptActiveSystem();
		if ((getLocation().x < 0) || (getLocation().y < 0))
		{
			updateWindowBounds();
		}
	}

	/**
	 * Always returns 3, so reloadSystemImages reloads only when the current size differs from 3.
	 */
	private int getSystemSizeBasedOnGUIWindowSize()
	{
		return 3;
	}

	public void reloadSystemImages()
	{
		if ((XIVState.getCurrentSystem() != null)
				&& (getSystemSizeBasedOnGUIWindowSize() != XIVState.s_currentSystemSize))
		{
			log.info("Reloading system images ...");
			XIVState.s_currentSystemSize = getSystemSizeBasedOnGUIWindowSize();
			XIVSystemPositionsXML.getInstance().reloadXML();
			XIVSystemCacheZoomPositionsXML.getInstance().reloadXML();
		}
	}

	private void calcRealWidth()
	{
		if (XIVLayout.winMaxWidth < XIVLayout.winCurrentWidth)
		{
			XIVLayout.winCurrentWidth = XIVLayout.winMaxWidth;
		}
	}

	private void calcRealHeight()
	{
		if (XIVLayout.winMaxHeight < XIVLayout.winCurrentHeight)
		{
			XIVLayout.winCurrentHeight = XIVLayout.winMaxHeight;
		}
	}
	
	

	private void returnFromDemoMode()
	{
		SystemsManager.getInstance().stopThreads();
		SystemsManager.getInstance().setSystemFile(guiArguments.getSystemFile() != null ? guiArguments.getSystemFile() : "xiv-systems");
		XIVProperties.buildSystems(XIVProperties.getInstance().getSystemsPath(), SystemsManager.getInstance().getSystemFile());//back to start up state
		SystemsManager.getInstance().startSystemsThreads(this);			
		try
		{		
			MishmashManager.getInstance().switchToNewMSMS();	
		} 
		catch (IOException e)
		{
			// On an IOException the error is logged and the switch is not retried.
			log.error("Failed to switch to a new msms", e);
		}
	}

	private void moveToDemoMode()
	{
		SystemsManager.getInstance().stopThreads();
		startDemoMode();
	}

	private void startDemoMode()
	{
		SystemsManager.getInstance().setSystemFile("xiv-demo-systems");
		XIVProperties.buildSystems(XIVProperties.getDemoP10Path(),SystemsManager.getInstance().getSystemFile());
	
		SystemsManager.getInstance().startSystemsThreads(this);
		
		//overriding unique id with a format of all the IPs conjoined
		for (int i = 0; i < SystemsManager.getInstance().getSystemsAmount(); i++)
		{
			SystemState system = SystemsManager.getInstance().getSystem(i);
			system.getSysConfig().setUniqueId(MishmashDemoUtils.getDemoSystemKeyFromIPs(system.getSysConfig().getIpsArrayForMishmash()));
		}
	}

	private static int getArrayLength(Object[] array)
	{
		return array.length;
	}

	private Object getArrayItem(Object[] array, int index)
	{
		if (index < 0)
		{
			return null;
		}
		if (index > (array.length - 1))
		{
			return null;
		}

		return array[index];
	}

	private static int getArrayLength(int[] array)
	{
		return array.length;
	}

	private int getArrayItem(int[] array, int index)
	{
		if (index < 0)
		{
			return -1;
		}
		if (index > (array.length - 1))
		{
			return -1;
		}

		return array[index];
	}

	private static int getArrayLength(boolean[] array)
	{
		return array.length;
	}

	private boolean getArrayItem(boolean[] array, int index)
	{
		if (index < 0)
		{
			return false;
		}
		if (index > (array.length - 1))
		{
			return false;
		}

		return array[index];
	}

	private boolean openLoginDialog(String userName, boolean changeUserPass)
	{
		loginDialog = new Login(userName, changeUserPass, this);
		setLoginDialogOpened(true);
		// centerLogin acts only while the login-open flag is set, so that flag is set first.
		centerLogin();
		// On the first login, the frame is made visible and the splash launcher is hidden before
		// the modal dialog blocks.
		if(!changeUserPass && launcher != null)
		{
			setVisible(true);			
			showFailedImagesIfNecessary();
			launcher.setVisible(false);
		}
		setLoginDialogOpened(true);
		setModalDialogIsOpened(true);
		loginDialog.setVisible(true, this);
		setModalDialogIsOpened(false);
		setLoginDialogOpened(false);

		// Demo mode is decided by the user name saved by the login, compared with
		// Constants.MODES[2].
		demoMode = XIVProperties.getInstance().getProperty("last_user").equalsIgnoreCase(Constants.MODES[2]);

		boolean wasCancelled = loginDialog.wasLoginCanceled();
		loginDialog = null;
		return !wasCancelled;
	}

	private void stopThreads()
	{
		log.info("Stopping threads ...");
		if (newUpdateCheckThread != null)
		{
			newUpdateCheckThread.interrupt();
			XIVState.s_availableUpdate = false;
		}

		if (socketCheckThread != null)
		{
			socketCheckThread.stopChecking();
			socketCheckThread.interrupt();
		}
	}

	public void exitApplication()
	{
		exitPortal();
		Date guiStartingTime = XIVState.getGuiStartingTime();
		if (guiStartingTime != null)
		{
			log.debug(new XIVLogMessage("Main", "GUI started at " + guiStartingTime.toString() + " and ended at "
					+ new Date().toString()));
		}
		log.debug(new XIVLogMessage("Main", "Exit"));
		System.exit(0);
	}

	private void shutdownSystem()
	{
		String shutdownTitle = "Shutdown";
		if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("MACHINE_SHUTDOWN_1"), shutdownTitle))
		{
			return;
		}

		XIVDialogParm parm = new XIVDialogParm();
		XIVDialog passwordDialog = new XIVDialog(shutdownTitle, "Enter Login Password", 0, 11, parm);
		passwordDialog.setLocationRelativeTo(getPortalPanel());
		setModalDialogIsOpened(true);
		passwordDialog.setVisible(true);
		setModalDialogIsOpened(false);

		if (!parm.isReturnBoolean())
		{
			return;
		}

		log.debug("Shutdown Machine");
		String fullCommand = "shutdown ";
		if (StorageFunctions.runSetCommand(this, "shutdown ", fullCommand, "OPERATION_FAILED", "Failed", true))
		{
			shutdownMachine(); // DOESN'T DO ANYTHING
		}
	}

	private void exportSystems()
	{
		String suggestedFileName = "xiv-systems_" + XIVState.dateTimeFormatter.format(new Date()).toString() + ".xml";
		String selectedFile = getImportExportSelectedFile(false, suggestedFileName);

		if (selectedFile == null)
		{
			return;
		}
		if (!selectedFile.endsWith("xml"))
		{
			selectedFile += ".xml";
		}
		XIVSystems.getInstance().storeSystems(selectedFile);
	}

	private void importSystems()
	{
		String suggestedFileName = "*.xml";
		String selectedFile = getImportExportSelectedFile(true, suggestedFileName);

		// A result still ending in the "*.xml" pattern means no real file was chosen, so the
		// import stops.
		if (Util.isEmpty(selectedFile) || selectedFile.endsWith(suggestedFileName))
		{
			return;
		}

		Object loadedXML = XIVSystems.getInstance().getXMLDocument(selectedFile, false, false);
		if (loadedXML == null)
		{
			MessageDialogs.showMessage("The selected file is invalid.", "Import Failed");
			return;
		}
		try
		{
			XIVState.resetEventsState(true);
		}
		catch (Exception e)
		{
			log.info("Couldn't reset events state. This may be because events internal frame were not initialized yet. Error: " + e.getMessage());
		}

		// State is cleared before the new file is parsed; if its systems fail to build, the user's
		// list is built again from the systems file.
		XIVState.resetState(true);
		SystemsSummaryThread.getInstance().resetAndStop();
		XIVProperties.getInstance().clearSystemProperties();
		XIVSystems.getInstance().clear();
		boolean built = false;
		try
		{
			built = XIVSystems.getInstance().buildSystemsFromXML(loadedXML, SystemsManager.getInstance().getSystemFile());
		}
		catch (RuntimeException e)
		{
			log.error("Couldn't build the imported systems: " + e.getMessage());
		}
		if (built)
		{
			SystemsManager.getInstance().startSystemsThreads(this);
		}
		else
		{
			XIVProperties.buildSystems(XIVProperties.getInstance().getSystemsPath(), SystemsManager.getInstance().getSystemFile());
			SystemsManager.getInstance().startSystemsThreads(this);
			MessageDialogs.showMessage("Systems file is not valid", "Error");
		}

		try
		{
			MishmashManager.getInstance().switchToNewMSMS();
		}
		catch (IOException e)
		{
			log.error("Couldn't wsitch to a new Mishmash : "+ e.getMessage());
		}
		if(XIVSystems.getInstance().shouldShouldShowPortingTip())
		{
			XIVSystems.getInstance().resetPortingTip();
			TipsManager.getInstance().showTipMessage(TipsManager.TIPS.PORTING_TIP);
		}
		
		switchToFrame(0);
		SystemsSummaryThread.getInstance().restartSummaryThread();
	}

	private String getImportExportSelectedFile(boolean isImport, String suggestedFileName)
	{
		String selectedFile = null;
		String title = isImport ? "Import systems from file" : "Export systems to file";
		// On Windows the native FileDialog is used; on macOS and Unix a JFileChooser is used.
		if (!(Constants.isMacOS || Constants.isLinuxOrUnixOS))
		{
			if (isImport)
			{
				selectedFile = showFileDialog(title, true, suggestedFileName);
			}
			else
			{
				selectedFile = showSaveFileDialog(title, suggestedFileName);
			}
		}
		else
		{
			JFileChooser fc = getImportExportFileChooser(title, suggestedFileName);
			int returnVal = fc.showOpenDialog(getInstance());
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				selectedFile = fc.getSelectedFile().getPath();
			}
		}
		return selectedFile;
	}

	private String showSaveFileDialog(String title, String suggestedFileName)
	{
		String chosenFilePath = showFileDialog(title, false, suggestedFileName);
		if (chosenFilePath == null)
		{
			return null;
		}

		String filePathWithSuffix = chosenFilePath + ".xml";
		// The FileDialog may return a name without .xml. Overwrite is confirmed here only for the
		// name with .xml added, and declining reopens the dialog.
		if (!chosenFilePath.endsWith(".xml") && new File(filePathWithSuffix).exists())
		{
			int response = JOptionPane.showConfirmDialog(this, filePathWithSuffix + " already exists. " + "\n"
					+ "Do you want to replace it?", title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (response == JOptionPane.YES_OPTION)
			{
				return filePathWithSuffix;
			}
			else
			{
				return showSaveFileDialog(title, suggestedFileName);
			}
		}

		return chosenFilePath;
	}

	private String showFileDialog(final String title, final boolean isImport, final String suggestedFileName)
	{
		FileDialog fd = new FileDialog(getInstance(), title, isImport ? FileDialog.LOAD : FileDialog.SAVE);
		fd.setFile(suggestedFileName);
		fd.setLocationRelativeTo(null);
		fd.setVisible(true);
		if (fd.getFile() != null)
		{
			return fd.getDirectory() + fd.getFile();
		}

		return null;
	}

	private JFileChooser getImportExportFileChooser(String title, String suggestedFileName)
	{
		JFileChooser fc = new JFileChooser(suggestedFileName);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

		fc.setDialogTitle(title);
		fc.addChoosableFileFilter(new FileNameExtensionFilter("XML file (*.xml)", "xml"));

		if (suggestedFileName != null)
		{
			fc.setSelectedFile(new File(suggestedFileName));
		}
		return fc;
	}

	public void exitPortal()
	{
		// Threads are stopped before properties are stored, so the saved values do not change
		// while they are written.
		setVisible(false);

		stopThreads();
		SystemsManager.getInstance().stopThreads();

		XIVProperties.getInstance().store();

		Toolkit.getDefaultToolkit().removeAWTEventListener(mouseListener);
	}

	private void trackMouse()
	{
		mouseListener = new AWTEventListener()
		{
			public void eventDispatched(AWTEvent event)
			{
				if (event.getID() == MouseEvent.MOUSE_MOVED)
				{
					try
					{
						// The offset is measured from the portal panel's left edge;
						// getLocationOnScreen throws while either component is not showing, which
						// the catch turns into a log line.
						XIVState.s_lastMouseOverItComponentRelativeX = (int) ((MouseEvent) event).getComponent().getLocationOnScreen()
								.getX() - (int) getPortalPanel().getLocationOnScreen().getX();
					}
					catch (Exception e)
					{
						log.info("Couldn't track mouse: component must be showing on the screen to determine its location.");
					}
				}
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(mouseListener, AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	private void helpAbout()
	{
		// The about frame is shown on a later EDT turn; the null check lets a dispose that comes
		// first cancel the show.
		aboutXIVGUI = new AboutFrame("ABOUT");
		aboutXIVGUI.setLocationRelativeTo(com.obtaren.windows.XIVPortal.getInstance());
		centerAbout();

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (aboutXIVGUI != null)
				{
					setAboutDialogOpened(true);
					aboutXIVGUI.setVisible(true);
					setAboutDialogOpened(false);
				}
			}
		});
	}

	@Override
	public void showAboutWindow()
	{
		helpAbout();
	}

	public void showXIVDock()
	{
		LayersManager.getInstance().getDock(this).setVisible(true);
	}

	public XIVDock getXIVDock()
	{
		return LayersManager.getInstance().getDock(this);
	}

	public static void repaintCategories(boolean mouseIsOverCategories)
	{
		XIVState.s_overCategory = mouseIsOverCategories;
		// Repaints only the strip at x 23, width 138, which holds the categories.
		getPortalPanel().repaint(23, 0, 138, XIVLayout.winCurrentHeight);
	}

	public void updateTitleBar(int buttonToSwitchTo)
	{
		setTitle("XIV Storage Management");
	}

	public void openSwitchSystems(boolean fromTab)
	{
		if (!SwitchSystems.isOpen() && !LayersManager.getInstance().isDarkened())
		{
			getXIVDock().shrinkDock();
			SwitchSystems switchSystemFrame = new SwitchSystems(fromTab);
			switchSystemFrame.setLocationRelativeToPortal();
			switchSystemFrame.setVisible(true);
		}
	}

	private void configureHotKeys()
	{
		// SYSTEMS DIALOG
		new XIVKeyAction("Alt-S", KeyEvent.VK_S, KeyEvent.ALT_MASK, (JComponent) jPortalPane)
		{
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt)
			{
				openSwitchSystems(true);
			}
		};

		new XIVKeyAction("F1-Help", KeyEvent.VK_F1, 0, (JComponent) jPortalPane)
		{
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt)
			{
				if ((getOnlineHelpMenuItem() != null) && getOnlineHelpMenuItem().isEnabled())
				{
					runOnlineHelpApplication();
				}
			}
		};


		new XIVKeyAction("Ctrl-P", KeyEvent.VK_P, KeyEvent.CTRL_MASK, (JComponent) jPortalPane)
		{
			private static final long serialVersionUID = 11L;
		
			public void actionPerformed(ActionEvent evt)
			{
				log.debug("Ctrl-P Pressed at Portal!");
				if (XIVKeyAction.notBlocked())
				{
					XIVDesktop.getInstance().print();
				}
			}
		};

		new XIVKeyAction("Ctrl-A", KeyEvent.VK_A, KeyEvent.CTRL_MASK, (JComponent) jPortalPane)
		{
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt)
			{
				XIVDesktop.getInstance().selectAll();
			}
		};

		new XIVKeyAction("Esc", KeyEvent.VK_ESCAPE, 0, true, (JComponent) jPortalPane)
		{
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt)
			{
				disposeAboutXIVGUIWindow();
			}
		};

		new XIVKeyAction("Alt-Enter", KeyEvent.VK_ENTER, KeyEvent.ALT_MASK, (JComponent) jPortalPane)
		{
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt)
			{
				if (XIVKeyAction.notBlocked())
				{
					XIVDesktop.getInstance().showTableProperties();
				}
			}
		};

		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, (JComponent) jPortalPane)
		{
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt)
			{
				if (!XIVKeyAction.notBlocked())
				{
					disposeAboutXIVGUIWindow();
				}
			}
		};

		new XIVKeyAction("Alt-Right Arrow", KeyEvent.VK_RIGHT, KeyEvent.ALT_MASK, true, (JComponent) jPortalPane)
		{
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt)
			{
				if (XIVKeyAction.notBlocked())
				{
					XIVState.goForward();
				}
			}
		};

		new XIVKeyAction("Alt-Left Arrow", KeyEvent.VK_LEFT, KeyEvent.ALT_MASK, true, (JComponent) jPortalPane)
		{
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt)
			{
				if (XIVKeyAction.notBlocked())
				{
					XIVState.goBack();
				}
			}
		};

		new XIVKeyAction("Delete", KeyEvent.VK_DELETE, 0, (JComponent) jPortalPane)
		{
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt)
			{
				if (XIVKeyAction.notBlocked())
				{
					XIVDesktop.getInstance().deleteSelectedItem();
				}
			}
		};

		// The empty Alt binding takes the bare Alt key so that it has no other effect in the
		// portal.
		new XIVKeyAction("Alt", KeyEvent.VK_ALT, KeyEvent.ALT_MASK, (JComponent) jPortalPane)
		{
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt)
			{
			}
		};

		new XIVKeyAction("Ctrl-F", KeyEvent.VK_F, KeyEvent.CTRL_MASK, (JComponent) jPortalPane)
		{
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt)
			{
				if (XIVKeyAction.notBlocked())
				{
					LayersManager.getInstance().showSearchPanel();
				}
			}
		};
		
		// Copy and paste use the platform menu key: Command on macOS, Ctrl elsewhere.
		new XIVKeyAction("Command-V", KeyEvent.VK_V, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), (JComponent)jPortalPane)
		{
			private static final long serialVersionUID = 11L;
			
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				(new DefaultEditorKit.PasteAction()).actionPerformed(evt);
			}
		};
		
		new XIVKeyAction("Command-C", KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), (JComponent)jPortalPane)
		{
			private static final long serialVersionUID = 11L;
			
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				(new DefaultEditorKit.CopyAction()).actionPerformed(evt);
			}
		};
	}

	private void startSiteCheck()
	{
		log.debug("Going to Start the GUI Auto-Updates Thread");
		newUpdateCheckThread = new AutoUpdates();
		newUpdateCheckThread.start();
	}

	private void startConnectionCheck()
	{
		log.debug("Going to Start the SocketCheck Thread");
		if (socketCheckThread == null)
		{
			socketCheckThread = new SocketCheck();
			socketCheckThread.start();
		}
	}

	private void sizing()
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		log.info("Screen size: " + screenSize.getWidth() + "," + screenSize.getHeight());
		// Screens narrower than 1024 or lower than the minimum window height show an error and
		// exit.
		if (screenSize.getWidth() < 1024 || screenSize.getHeight() < XIVLayout.winMinHeight)
		{
			log.debug("Screen resolution is too small: " + screenSize.getWidth() + "," + screenSize.getHeight() + ". GUI Will exit.");
			exiting = true;
			JOptionPane.showConfirmDialog(null, XIVProperties.getInstance().getMessageProperty("RESOLUTION_TOO_SMALL"),
					"Resolution Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);

			exitApplication();
		}

		// restore last size from XIV Properties
		try
		{
			XIVLayout.winCurrentWidth = Integer.parseInt(XIVProperties.getInstance().getProperty("winWidth"));
			XIVLayout.winCurrentHeight = Integer.parseInt(XIVProperties.getInstance().getProperty("winHeight"));
			log.info("GUI saved width: " + XIVLayout.winCurrentWidth + "," + XIVLayout.winCurrentHeight);
		}
		catch (Exception e)
		{
			// When the saved size is missing or invalid, only the height falls back to 768; the
			// width keeps its current value.
			XIVLayout.winCurrentHeight = 768;
		}

		boolean isMaximized;
		try
		{
			XIVLayout.winPreviousWidth = Integer.parseInt(XIVProperties.getInstance().getProperty("winPrevWidth"));
			XIVLayout.winPreviousHeight = Integer.parseInt(XIVProperties.getInstance().getProperty("winPrevHeight"));
			isMaximized = new Boolean(XIVProperties.getInstance().getProperty("winIsMax"));
			log.info("GUI saved prev width: " + XIVLayout.winPreviousWidth + "," + XIVLayout.winPreviousHeight + ", isMaximized: "
					+ isMaximized);
		}
		catch (Exception e)
		{
			isMaximized = false;
		}

		// A window saved as maximized is first restored at its previous size, so that
		// un-maximizing returns to it, and is then maximized.
		if (isMaximized)
		{
			XIVLayout.winCurrentWidth = XIVLayout.winPreviousWidth;
			XIVLayout.winCurrentHeight = XIVLayout.winPreviousHeight;
			
			XIVProperties.getInstance().updateWindowSize(XIVLayout.winCurrentWidth, XIVLayout.winCurrentHeight);
			reloadSystemImages();
			updateWindowBounds();

			setExtendedState(getExtendedState() | Frame.MAXIMIZED_BOTH);
			XIVLayout.winCurrentWidth = getWidth();
			XIVLayout.winCurrentHeight = getHeight();
		}
		else
		{
			log.info("Current Size (current): " + XIVLayout.winCurrentWidth + "," + XIVLayout.winCurrentHeight);
			XIVProperties.getInstance().updateWindowSize(XIVLayout.winCurrentWidth, XIVLayout.winCurrentHeight);
			reloadSystemImages();
			updateWindowBounds();
		}
	}

	private void updateWindowBounds()
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration());

		int insetX = screenSize.width - XIVLayout.winCurrentWidth;
		// Centers the window in the screen area above the bottom inset. For example, a 1920x1080
		// screen, a 1280x800 window and a 40 px inset give x 320 and y 120.
		int insetY = screenSize.height - XIVLayout.winCurrentHeight - insets.bottom;
		setBounds(insetX / 2, insetY / 2, XIVLayout.winCurrentWidth, XIVLayout.winCurrentHeight);
	}

	private void setInitialBounds()
	{
		if (Constants.isWindowsOS)
		{
			// On Windows the frame starts off-screen at 100x40 until sizing moves it.
			setBounds(-101, -41, 100, 40);
		}
		else
		{
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			setBounds((screenSize.width - 1024) / 2, (screenSize.height - 768) / 2, 1024, 768);
		}
	}

	private void focusModalDialogs()
	{
		disposeAboutXIVGUIWindow();
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
		{
			Window[] children = frames[i].getOwnedWindows();
			// Owned windows are searched from last to first, so the most recently opened modal
			// dialog is brought to the front.
			for (int j = children.length - 1; j >= 0; j--)
			{
				if (children[j].isVisible() && children[j] instanceof Dialog && ((Dialog) children[j]).isModal())
				{
					children[j].toFront();
					return;
				}
			}
		}
	}

	private static void repaintPortalComponents()
	{
		getPortalPanel().repaint();
		jMainBar.repaint();
		jMenuFile.repaint();
	}

	public static void repaintStatusComponents()
	{
		updateEventsBar(false);
		getUtilizationBar().repaint();
		getWatchBar().repaint();
		getMachineStatus().repaint();
		getWatchBar().repaintWatches();
	}

	public static void setModalDialogIsOpened(boolean isOpen)
	{
		if (isOpen)
		{
			allowButtonsRollover(false);
			PortalPanel portalPanel = getPortalPanel();
			portalPanel.setDarkenPortal(true);
			repaintPortalComponents();
		}
		else
		{
			getPortalPanel().setDarkenPortal(false);
			allowButtonsRollover(true);
			repaintPortalComponents();
		}
		// The flag is written last, after the darkening and repaint, in both branches.
		isModalDialogOpened = isOpen;
	}

	public static boolean isModelDialogOpened()
	{
		return isModalDialogOpened;
	}

	public static boolean isHighLevelGUIMode()
	{
		return highGUIMode;
	}

	public static boolean isDemoMode()
	{
		return demoMode;
	}

	public static boolean isModeChanged()
	{
		return currentModeChanged;
	}

	public static void setModeChanged(boolean mode)
	{
		currentModeChanged = mode;
	}

	public static void shutdownMachine()
	{
	}

	public static PortalPanel getPortalPanel()
	{
		return jPortalPane;
	}

	public void setActionsAndMenusBlocked(boolean block)
	{
		XIVState.s_isBlocked = block;
		if (jMenuFile != null)
		{
			jMenuFile.setEnabled(!block);
		}
		if (jMenuView != null)
		{
			jMenuView.setEnabled(!block);
		}
		if (jMenuTool != null)
		{
			jMenuTool.setEnabled(!block);
		}
		if (jMenuSettings != null)
		{
			jMenuSettings.setEnabled(!block);
		}
		if (jMenuHelp != null)
		{
			jMenuHelp.setEnabled(!block);
		}
	}

	private void changePortalState(boolean block)
	{
		setActionsAndMenusBlocked(block);
		setEnabled(!block); // disable or enable XIV GUI
	}

	public void disposeAboutXIVGUIWindow()
	{
		if (aboutXIVGUI != null)
		{
			log.debug("Disposing Help About");

			try
			{
				aboutXIVGUI.setVisible(false);
				aboutXIVGUI.dispose();
				aboutXIVGUI = null;
			}
			catch (Exception e)
			{
				log.warn("Help about was disposed already.");
			}

			log.debug("Changing Portal state");
			changePortalState(false);

			log.debug("Focusing to main frame");
			try
			{
				if (!initializationState)
				{
					requestFocus();
				}
			}
			catch (Exception e)
			{
				log.warn("Can't focus to main frame. User will have to focus manually.");
			}
		}
	}

	public static UtilizationBar getUtilizationBar()
	{
		return LayersManager.jUtilizationPanel;
	}

	public static WatchBar getWatchBar()
	{
		return LayersManager.getInstance().getWatchBar();
	}

	public static StatusBar getMachineStatus()
	{
		return LayersManager.getInstance().getStatusBar();
	}

	public static JLabel getUtilizationLabel()
	{
		return LayersManager.jUtilizationLabel;
	}

	public static void initializeUtilizationLabel()
	{
		switch (XIVState.s_storageIndicator)
		{
			case 2:
				LayersManager.jUtilizationLabel.setText("Free: Unknown");
				break;
			case 3:
				LayersManager.jUtilizationLabel.setText("Spare: Unknown");
				break;
			default:
				LayersManager.jUtilizationLabel.setText("Used: Unknown");
		}
	}

	public static void showHideStatusBars(boolean currentFrameIsMachines)
	{
		log.debug("Switch the bars at the bottom based on the current frame visible. Is it the machines frame? "
				+ currentFrameIsMachines);
		if (LayersManager.jPanelStatusBars != null)
		{
			LayersManager.jPanelStatusBars.setVisible(!currentFrameIsMachines);
		}
	}

	public static void updateEventsBar(boolean recalculateUnclearedErrors)
	{
		SystemState currentSystem = XIVState.getCurrentSystem();
		if ( currentSystem == null || XIVSystems.getInstance().indexOf(currentSystem.getSysConfig()) == -1) 
		{
			return;
		}
		String currentMachine = currentSystem.getSysConfig().getMachineName();
		LayersManager.jUnclearedEventsPanel.setVisible(SystemsSummaryThread.getInstance().getNumberOfUnclearedEvents(currentMachine) > 0);
	}

	public static void updateUtilizationBar()
	{
		updateUtilizationBarP10();
	}

	public static void updateUtilizationBarP10()
	{
		SystemState currentSystem = XIVState.getCurrentSystem();
		if (currentSystem == null)
		{
			return;
		}
		try
		{
			int usedHardP = currentSystem.getUsedHardPercentage();
			int usedSoftP = currentSystem.getUsedSoftPercentage();

			log.debug("Hard capacity is " + currentSystem.getUserHardCapacity() + ", Hard used is " + currentSystem.getAllocatedHardCapacity());
			log.debug("Soft capacity is " + currentSystem.getUserSoftCapacity() + ", Soft used is " + currentSystem.getUsedSoftCapacity());
			log.debug("Hard used is " + usedHardP + "%, Soft used is " + usedSoftP + "%");

			int freeColor = 5;
			getUtilizationBar().setCurrentColor(freeColor);

			switch (XIVState.s_storageIndicator)
			{
				case 2:
					getUtilizationLabel().setText(
							"Soft: " + (int) currentSystem.getUsedSoftCapacity() + " of "
									+ (int) currentSystem.getUserSoftCapacity() + " GB (" + usedSoftP + "%)");

					// The bar image is 258 px wide at 100%. For example, 50% gives 129 px.
					getUtilizationBar().updateCroppedImage((usedSoftP * 258) / 100, freeColor - 4);
					break;
				default:
					getUtilizationLabel().setText(
							"Hard: " + (int) currentSystem.getAllocatedHardCapacity() + " of "
									+ (int) currentSystem.getUserHardCapacity() + " GB (" + usedHardP + "%)");

					getUtilizationBar().updateCroppedImage((usedHardP * 258) / 100, freeColor - 4);
					break;
			}
			getUtilizationBar().recalcAlerts();
			getUtilizationBar().repaint();
		}
		catch (Exception e)
		{
			log.error("Can't update Utilization Bar", e);
		}
	}

	public static JLabel getMachineStatusLabel()
	{
		 return LayersManager.getInstance().getMachineStatusLabel();
	}

	private JPanel getJContentPane()
	{
		if (jPortalPane == null)
		{
			jPortalPane = new PortalPanel();
			jPortalPane.setLayout(new BorderLayout());
			jPortalPane.add(getPathAndClockPanel(), BorderLayout.NORTH);
			jPortalPane.add(XIVDesktop.getInstance(), BorderLayout.CENTER);
			jPortalPane.setOpaque(true);
			jPortalPane.setDoubleBuffered(true);
		}
		return jPortalPane;
	}

	protected JPanel createEmptyPanel(Insets insets)
	{
		JPanel wrap = new JPanel(new BorderLayout());
		wrap.setOpaque(false);
		wrap.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));

		return wrap;
	}
	private JPanel getPathAndClockPanel()
	{
		Color cyan = new Color(0,255,255,20);
		JPanel northPanel = new JPanel(new BorderLayout())
		{
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g)
			{
				int shift = 1;
				ViewUtils.drawLeftCenterRightSlices(PathDisplayImages.bgLeft, PathDisplayImages.bgCenter,
						PathDisplayImages.bgRight, new Rectangle(shift, 0, getWidth() - (2 * shift), PathDisplayImages.bgLeft
								.getHeight(null)), g, null);
				g.setColor(cyan);

			}
		};
		northPanel.setOpaque(false);
		northPanel.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 8));
		northPanel.add(getPathDisplay());
		northPanel.add(getEastPanel(), BorderLayout.EAST);
		return northPanel;
	}

	public XIVLinkedPathDisplay getPathDisplay()
	{
		if (pathDisplay == null)
		{
			pathDisplay = new XIVLinkedPathDisplay(this);
			XIVLayout.setComponentWidthFitSize(pathDisplay, XIVLayout.topBorderThickness);
		}
		return pathDisplay;
	}

	public static void refreshPathDisplay()
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			getInstance().getPathDisplay().refreshPath();
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					getInstance().getPathDisplay().refreshPath();
				}
			});
		}
	}

	private JPanel getClockPanel()
	{
		JPanel clockPanel = new JPanel(new BorderLayout());
		clockPanel.setOpaque(false);

		XIVLabel clockLabel = new XIVLabel()
		{
			private static final long serialVersionUID = 11L;

			@Override
			public void paintComponent(Graphics g)
			{
				if (!XIVDesktop.getInstance().isCurrentlyInAllSystemsFrame())
				{
					ViewUtils.enableAntiAliasing((Graphics2D) g);
					g.setColor(XIVImages.systemClockColor);
					SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
					String timeStr = sdf.format(ObjectsHelper.getSystemTimeInMillis());
					g.drawString("System Time: " + timeStr.toLowerCase(), 0, 15);
				}
			}
		};
		clockLabel.addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent e)
			{
				ToolTipManager.sharedInstance().setInitialDelay(1);
				boolean currentlyInAllSystemsFrame = XIVDesktop.getInstance().isCurrentlyInAllSystemsFrame();
				if (!currentlyInAllSystemsFrame && !LayersManager.getInstance().isSearchOpened())
				{
					SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a");
					String timeStr = sdf.format(ObjectsHelper.getSystemTimeInMillis());
					clockLabel.setToolTipText(timeStr.toLowerCase());
				}
				else
				{
					clockLabel.setToolTipText(null);
				}
			}
		});
		clockLabel.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseExited(MouseEvent e)
			{
				super.mouseExited(e);
				ToolTipManager.sharedInstance().setInitialDelay(750);
			}
		});

		clockLabel.setPreferredSize(new Dimension(130, 24));
		clockLabel.setOpaque(false);

		clockLabel.setFont(XIVImages.systemClockFont);
		clockPanel.add(clockLabel, BorderLayout.CENTER);
		return clockPanel;
	}

	private JPanel getSearchIconPanel()
	{
		final int left = 5;
		final int right = 3;
		final int top = 5;
		final int bottom = 6;

		JPanel searchIconPanel = new JPanel(new BorderLayout());
		searchIconPanel.setPreferredSize(new Dimension(left + right + XIVImages.searchIcon.getIconWidth(), 24));
		searchIconPanel.setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
		searchIconPanel.setOpaque(false);

		XIVLabel searchLabel = new XIVLabel()
		{
			private static final long serialVersionUID = 11L;

			@Override
			public void paintComponent(Graphics g)
			{
				if(XIVDesktop.getInstance().getCurrentFrame() != null)
				{
					g.drawImage(XIVImages.searchIcon.getImage(), 0, 0, null);
				}
			}
		};

		searchLabel.setToolTipText("Search (Ctrl+F)");
		searchLabel.addMouseListener(new MouseAdapter()
		{

			public void mouseClicked(MouseEvent e)
			{
				LayersManager.getInstance().showSearchPanel();
			}

			public void mouseEntered(MouseEvent e)
			{
				searchLabel.setIcon(XIVImages.searchIconOver);
				if (!LayersManager.getInstance().isSearchOpened())
				{
					setCursor(XIVImages.HandCursor);
				}
			}

			public void mouseExited(MouseEvent e)
			{

				searchLabel.setIcon(XIVImages.searchIcon);
				setCursor(XIVImages.DefaultCursor);
			}
		});


		searchLabel.addMouseMotionListener(new MouseMotionAdapter(){
			public void mouseMoved(MouseEvent e) 
			{
				super.mouseMoved(e);
			}
		});
		

		searchIconPanel.add(searchLabel, BorderLayout.CENTER);
		return searchIconPanel;
	}

	private JPanel getSupportCenterStatusPanel()
	{
		JPanel supportCenterStatusPanel = new JPanel(new BorderLayout())
		{

			private static final long serialVersionUID = 11L;

			@Override protected void paintComponent(Graphics g)
			{
				g.drawImage(SupportCenterUtil.getSupportCenterStatusImage(),0,0, null);
			}

		};


		supportCenterStatusPanel.setPreferredSize(new Dimension(10+XIVImages.supportCenterWarn.getWidth(null), 24));
		supportCenterStatusPanel.setOpaque(false);

		return supportCenterStatusPanel;
	}

	private JPanel getEastPanel()
	{
		JPanel eastPanel = new JPanel(new BorderLayout());
		eastPanel.setOpaque(false);

		eastPanel.add(getSearchIconPanel(),BorderLayout.EAST);
		eastPanel.add(getClockPanel(), BorderLayout.CENTER);
		eastPanel.add(getSupportCenterStatusPanel(), BorderLayout.WEST);

		return eastPanel;
	}

	private JPanel getJPanelWest()
	{
		if (jPanelWest == null)
		{
			jPanelWest = new JPanel();
			jPanelWest.setLayout(new BorderLayout());
			jPanelWest.setOpaque(false);
			// The height must be set before the child panels are added.
			XIVLayout.setComponentHeightFitSize(jPanelWest, 60); // have to be here (before panels are added)
			jPanelWest.add(getJPanelW(), BorderLayout.WEST);
		}
		return jPanelWest;
	}

	public static synchronized void switchToFrame(int frameToSwitchTo)
	{
		switchToFrame(frameToSwitchTo, null);
	}

	public static synchronized void switchToFrame(int frameToSwitchTo, Object frameParameter)
	{
		switchToFrame(frameToSwitchTo, frameParameter, null);
	}

	public static synchronized void switchToFrame(String systemName, int frameToSwitchTo, Object frameParameter)
	{
		int systemIndex = SystemsManager.getInstance().getSystemIndexFromSystemName(null, systemName);

		// Rack -2 counts as not positive, so the rack-selection branch is never taken.
		getInstance().switchToSystem(systemIndex, -2, frameToSwitchTo, null, frameParameter, null);
	}

	public static synchronized void switchToFrame(int frameToSwitchTo, Object frameParameter, UserView view)
	{
		SystemState system = XIVState.getCurrentSystem();
		int systemIndex = (system == null) ? -1 : SystemsManager.getInstance().getSystemIndexFromSystemName(system.getFirstIP(),
				system.getMachineName());

		getInstance().switchToSystem(systemIndex, -2, frameToSwitchTo, null, frameParameter, view);
	}

	public static void switchToSystemBySystemName(String systemFirstIp, String systemName)
	{
		int system = -1;
		SystemState state = null;
		SystemsManager sysManager = SystemsManager.getInstance();
		for (int i = 0; i < sysManager.size(); i++)
		{
			SystemThread systemThread = sysManager.get(i);
			if (systemThread.getSystem().getMachineName().equals(systemName))
			{
				system = i;
				state = systemThread.getSystem();
				break;
			}
		}


		// state stays null when no system has that name.
		if (!state.isConnected())
		{
			SystemConfiguration sysConfig = state.getSysConfig();
			Object frameParam = ConnectivityStage.createFrameParameterForSystemContainerView(sysConfig);
			switchToFrame(XIVLayout.MIRROR_CONNECTIVITY_FRAME, frameParam);
			return;
		}

		boolean anAllSystemsFrame = XIVDesktop.getInstance().getCurrentFrame().isAnAllSystemsFrame(XIVState.getCurrentFrameParameter());
		// From an all-systems frame, or in single-system mode, the target is the machine frame;
		// otherwise the current frame is kept.
		int targetFrame = (anAllSystemsFrame || SystemsManager.getInstance().isSingleSystemMode()) ? XIVLayout.MACHINE_FRAME
				: XIVDesktop.getInstance().getCurrentFrameVisible();
		XIVInternalFrame frameByID = XIVDesktop.getInstance().getFrameByID(targetFrame);

		// A frame needing a feature the system lacks offers a switch to the machine frame instead.
		for (FeatureSupport.Feature feature : frameByID.getRequiredFeatures())
		{
			if (!feature.isSupported(state))
			{
				String message = XIVProperties.getInstance().getMessageProperty("SYSTEM_NOT_SUPPORTING_FEATURE",
						state.getMachineName(), state.getSystemVersionFull());
				if (MessageDialogs.confirmMessage(message, "Switch System"))
				{
					getInstance().switchToSystem(system, 1, XIVLayout.MACHINE_FRAME);
				}
				return;
			}
		}

		if (targetFrame == XIVLayout.MIRROR_CONNECTIVITY_FRAME)
		{

			// In star or patch-panel view, the switch stays in that view for the chosen system and
			// keeps the data-migration toggle.
			boolean isInStarView = ((ConnectivityFrame) XIVDesktop.getInstance().getCurrentFrame()).getStage().isInStarView();
			boolean isInPatchPanelsView = ((ConnectivityFrame) XIVDesktop.getInstance().getCurrentFrame()).getStage()
					.isInPatchPanelsView();
			if (isInStarView || isInPatchPanelsView)
			{
				boolean isShowingDM = ((ConnectivityFrame) XIVDesktop.getInstance().getCurrentFrame()).getStage().isShowingDM();

				ConnectivityStage.ConnectivityFrameStarParameter frameParameter = new ConnectivityStage.ConnectivityFrameStarParameter(systemFirstIp, systemName,
						isShowingDM);
				getInstance().switchToSystem(system, -1, targetFrame, null, frameParameter, null);
				return;
			}
		}

		if (system >= 0)
		{
			getInstance().switchToSystem(system, 1, targetFrame);
		}
	}

	public void switchToSystem(final int newSystem,final int rackNo,final  int module)
	{
		switchToSystem(newSystem, rackNo, module, null, null,null);
	}

	/**
	 * Re-entrant while a frame is refreshing: the call is re-queued on the EDT with blocking
	 * switched off until the retry runs, so it may run many times before it goes through.
	 */
	public  void switchToSystem(final int newSystem,final  int rackNo,final  int module, final XIVHistoryState historyState, final Object frameParameter, final UserView view)
	{
		if(XIVDesktop.getInstance().isRefreshingFrame())
		{
			LayersManager.getInstance().setBlockingAllowed(false);
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					LayersManager.getInstance().setBlockingAllowed(true);
					switchToSystem(newSystem, rackNo, module, historyState, frameParameter, view); // try again later
				}
			});
			return;
		}

		XIVState.saveCurrentFrameSelection();

		SystemsManager sysManager = SystemsManager.getInstance();
		SystemState originalSystem = XIVState.getCurrentSystem();
		SystemState newSystemState = null;
		// The license check runs before any SystemThread is marked current; a false return leaves
		// the current system and frame untouched.
		if (!elicenseHandler(sysManager, newSystem, originalSystem, module, frameParameter))
		{
			return;
		}

		// Only the thread at index newSystem is marked current; every other one is cleared. If
		// newSystem is already current the loop stops there and keeps the original state object,
		// which makes sameSystem true below.
		for (int i = 0; i < sysManager.size(); i++)
		{
			SystemThread systemThread = sysManager.get(i);
			if (systemThread.isCurrentSystem())
			{
				if (newSystem == i)
				{
					newSystemState = originalSystem;
					break;
				}
			}
			systemThread.setCurrentSystem(newSystem == i);
			if (newSystem == i)
			{
				sysManager.switchToSystem(systemThread);
				newSystemState = systemThread.getSystem();
				UserActionsLogger.appendText("Switching to system :" + newSystemState.getSysConfig().getMachineName());
			}
		}

		// From an all-systems frame every target counts as a different system, so the frame is
		// always reactivated and loading is requested.
		if (XIVDesktop.getInstance().isCurrentlyInAllSystemsFrame())
		{
			originalSystem = null;
		}

		boolean sameSystem = newSystemState == originalSystem;
		boolean sameFrame = module == XIVDesktop.getInstance().getCurrentFrameVisible();
		boolean sameFrameParameters = isEqual(frameParameter, XIVState.getCurrentFrameParameter());
		

		// Returns early only when system, frame and parameter are all unchanged, no history step
		// is being replayed, and the view is null or already current.
		if (sameSystem && (historyState == null) && sameFrame && sameFrameParameters)
		{
			if (view == null || isEqual(view, XIVSystems.getInstance().getCurrentView()))
			{
				return; // nothing to do
			}
		}

		final Object frameSelection = XIVState.getFrameSelection(module, newSystemState);
		if (!sameSystem)
		{
			// This uses XIVState.getCurrentSystem(), which is read after the loop above has
			// switched systems.
			XIVState.getCurrentSystem().initUpdatedModelsFramesSet();
		}

		getUserBar().savePreviousData(XIVState.isGoingBack() ? -1 : 1);
		
		// The statistics frame takes the chart layout of the system being left, so the statistics
		// layout carries over across systems; the bar chart layout also rebuilds the bar chart data.
		if (module == XIVLayout.STATISTICS_FRAME)
		{			
			int chartMode = originalSystem == null ? newSystemState.getChartLayout() : originalSystem.getChartLayout();
			newSystemState.updateChartLayout(chartMode); //to update the panel layout
			if(chartMode == StatisticsFrame.BAR_CHART)
			{
				((StatisticsFrame) XIVDesktop.getInstance().getFrameByID(XIVLayout.STATISTICS_FRAME)).replaceBarChartData(false);				
			}
			
		}
			

		
		final int targetModule;
		XIVInternalFrame proposedFrame = XIVDesktop.getInstance().getFrameByID(module);
		
		if (!sameSystem && !proposedFrame.isAnAllSystemsFrame(frameParameter))
		{
			final List<ObjectsManager.ObjectType> objectTypesForImmediateLoad = proposedFrame.getObjectTypesForImmediateLoad(frameParameter);
			if(objectTypesForImmediateLoad != null)
			{
				ChangesPoller.getInstance().notifyLoadNeeded(objectTypesForImmediateLoad);
	
			}
			else
			{
				ChangesPoller.getInstance().notifyLoadNeeded(null);
			}
		}
		// When the frame cannot restore its saved selection on the new system, the switch goes to
		// the frame's alternate, or to frame 0 when the alternate is -1.
		if(!proposedFrame.canRestore(frameParameter, newSystemState, frameSelection, sameSystem))
		{
			int alternateFrameID = proposedFrame.getAlternateFrameID(frameParameter, newSystemState, frameSelection);
			if (alternateFrameID != -1)
			{
				 targetModule = alternateFrameID;
			}
			else
			{
				log.error("Could not restore to alternate frame since no alternate frame id was given");
				 targetModule = 0;
			}
		}
		else
		{
			targetModule = module;
		}			
		
		if(MachineFrame.getMachineDrawing()!=null && newSystemState != null)
		{
			newSystemState.getMachineTree().updateRackAreas();
		}
		
		// Reactivate on a system change, or when the same frame is shown with a different
		// parameter.
		boolean shouldReactivate = !sameSystem;
		shouldReactivate = shouldReactivate || (sameFrame && !sameFrameParameters);
		
		boolean shouldReplaceHistoryData = false;
		// For frames whose parameter does not affect history, a parameter change overwrites the
		// current history entry instead of pushing a new one.
		if(sameFrame && !sameFrameParameters && !proposedFrame.isParameterChangeAffectsHistory() )
		{
			shouldReplaceHistoryData = true;
		}
		// A positive rack number with the machine frame as target goes to the machine frame and
		// then selects that rack.
		if ((rackNo > 0 && targetModule == XIVLayout.MACHINE_FRAME) // switch to rack
				|| !isSystemSupportsFrame(XIVState.getCurrentSystem(), XIVDesktop.getInstance().getFrameByID(targetModule))) // frame not supported
																															// by system
		{
			switchToButton(XIVLayout.MACHINE_FRAME, historyState, shouldReactivate, frameParameter, view,shouldReplaceHistoryData); // go to machine frame
			if (newSystemState != null)
			{
				newSystemState.setCurrentRack(rackNo);
			}
		}
		else
		{
			if (targetModule == XIVLayout.EVENTS_FRAME && rackNo == -1)
			{
				XIVDesktop.getInstance().getCurrentEventsFrame().filterUnclearedEvents();
			}

			
			// The events frame can be slow to show, so the wait cursor is set; the finally block
			// restores it even when the switch throws.
			if (targetModule == XIVLayout.EVENTS_FRAME)
			{
				getInstance().setCursor(XIVImages.WaitCursor);
			}
			
			try
			{
				switchToButton(targetModule, historyState, shouldReactivate, frameParameter, view,shouldReplaceHistoryData);
			}
			catch(Exception x)
			{
				log.error(x.getMessage(), x);
			}
			finally
			{
				if (targetModule == XIVLayout.EVENTS_FRAME)
				{
					getInstance().setCursor(XIVImages.DefaultCursor);
				}
			}
		}
	}

	/**
	 * Runs the license dialog before switching to a system whose e-license was not accepted.
	 * @param sysManager
	 * @param newSystem
	 * @param originalSystem
	 * @param module
	 * @param frameParameter
	 * @return false if the switch must not go on
	 */
	private boolean elicenseHandler(SystemsManager sysManager, final int newSystem, SystemState originalSystem, final int module, Object frameParameter)
	{
		SystemState newSystemState = null;
		XIVInternalFrame proposedFrame = XIVDesktop.getInstance().getFrameByID(module);
		
		for (int i = 0; i < sysManager.size(); i++)
		{
			SystemThread systemThread = sysManager.get(i);
			if (systemThread.isCurrentSystem())
			{
				if (newSystem == i)
				{
					newSystemState = originalSystem;
					break;
				}
			}
			
			if (newSystem == i)
			{
				newSystemState = systemThread.getSystem();
			}
		}
		
		if (XIVDesktop.getInstance().isCurrentlyInAllSystemsFrame())
		{
			originalSystem = null;
		}

		boolean sameSystem = newSystemState == originalSystem;
		
		// The license dialog is shown only on a real system change into a single-system frame, for
		// users who are neither tech nor XIV users, and only while the status reads NOT_ACCEPTED.
		if (!sameSystem && newSystemState != null && !proposedFrame.isAnAllSystemsFrame(frameParameter) &&
			!(UserCategories.isTechUser(newSystemState) || UserCategories.isXIVUser(XIVProperties.getInstance().getProperty("last_user"))) && 
			ELicenseStatus.NOT_ACCEPTED.equals(ELicenseStatus.getByText(AdministratorCmd.getInstance().elicenseParameterGet(newSystemState, "status"))))
		{
			log.info("Elicense: switching system, proposed frame is not all systems, status is not accepted.");					
			// Both flags are cleared before each run so that a dialog or error from an earlier run
			// cannot end the wait.
			lapDialog = null;
			errorOccured = false;
			licenseValidate(newSystemState);
			// licenseValidate posts the dialog to the EDT; this pumps GUI events until it closes
			// or reports an error. The status is read again afterwards because the user may have
			// declined.
			LayersManager.getInstance().pumpGuiEventsUntilConditionMet(new XIVCondition()
			{
				@Override
				public boolean isConditionMet()
				{
					return (lapDialog != null && lapDialog.isClosed()) || errorOccured;
				}
			});
			if(errorOccured)
			{
				return false;
			}
			
			if (ELicenseStatus.NOT_ACCEPTED.equals(ELicenseStatus.getByText(AdministratorCmd.getInstance().elicenseParameterGet(newSystemState, "status"))))
			{
				return false;
			}						
		}
		
		return true;
	}
	
	public static ELicenseStatus licenseStatusGet(SystemState system)
	{
		if (system.isPlayStatus() && FeatureSupport.Feature.Gen3.isSupported(system))
		{
			return system.getElicenseStatus();
		}
		else
		{
			return ELicenseStatus.DISABLED;
		}
	}
	
	public static void licenseValidate(final SystemState system)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					String version = AdministratorCmd.getInstance().elicenseParameterGet(system, "version");
					// A null version means there is no license to show; errorOccured stays false
					// and lapDialog stays null, so the wait in elicenseHandler only ends through
					// some other path.
					if (version == null)
					{
						return; // no license for this system
					}

					system.setWaitingForLicense(true);

					getInstance().setCursor(XIVImages.WaitCursor);

					// fetch the license files from the system when they are not stored locally yet
					File destination = new File(XIVProperties.getLicensesPath() + version);
					File enLicense = new File(XIVProperties.getLicensesPath() + version + File.separator + "Softcopy" + File.separator + "LA_en");
					// The license blob is fetched only when the version folder or its English text
					// file is missing; later runs use the local copy.
					if (!destination.exists() || !enLicense.exists())
					{
						FileUtil.getLogFile(system, destination, "elicense_blob_get", " beg=0 size=0");

						LayersManager.getInstance().pumpGuiEventsUntilConditionMet(new XIVCondition()
						{
							@Override
							public boolean isConditionMet()
							{
								return FileUtil.isFinished();
							}
						});
					}

					lapDialog = new LAPDialog(system, destination);
					lapDialog.setLocationRelativeTo(getPortalPanel());

					setModalDialogIsOpened(true);
					// The LAP dialog is modal. Waiting and cursor state are restored only after it
					// closes, and an exception skips that restore and raises errorOccured.
					lapDialog.setVisible(true);
					system.setWaitingForLicense(false);
					getInstance().setCursor(XIVImages.DefaultCursor);
					setModalDialogIsOpened(false);
				}
				catch (Exception e)
				{
					log.error(e.getMessage(), e);
					errorOccured = true;
				}
			}
		});
	}	

	private boolean isEqual(Object newFrameParameter, Object currentFrameParameter)
	{
		if (newFrameParameter == currentFrameParameter)
		{
			return true;
		}

		if (newFrameParameter != null)
		{
			try
			{
				return newFrameParameter.equals(currentFrameParameter);
			}
			catch (Exception e)
			{
				log.error(e);
				return false;
			}
		}

		return false;
	}

	private boolean isSystemSupportsFrame(SystemState currentSystem, XIVInternalFrame frame)
	{
		if (currentSystem == null || frame == null)
		{
			return true;
		}
		

		return true;
	}

	private static synchronized void switchToButton(int buttonToSwitchTo, XIVHistoryState historyState,
			boolean shouldReactivate, Object frameParameter, UserView view, boolean shouldReplaceHistoryData)
	{
		log.debug("1. Switch to module " + buttonToSwitchTo);

		if (buttonToSwitchTo == XIVLayout.MAP_LUNS_FRAME)
		{
			MappingLUNsXFrame.restoreMappingLunsxFrame(frameParameter);
		}

		log.debug("2. Switch to module " + buttonToSwitchTo);
		if (historyState == null)
		{
			log.debug("3. Switch to module " + buttonToSwitchTo);
			if(shouldReplaceHistoryData){
				XIVState.replaceCurrentFrameParameter(frameParameter);
			}else{
				XIVState.updateHistory(buttonToSwitchTo, frameParameter,view);
	
			}
		}
		else
		{
			XIVState.updateHistory(historyState);
		}

		// The toolbars must already exist; they are created with the menu bar during init.
		jHomeToolBar.repaint();
		jGeneralToolBar.repaint();
		setModeChanged(true);
		if(shouldReactivate)
		{		
			XIVInternalFrame newFrame = XIVDesktop.getInstance().getFrameByID(buttonToSwitchTo);
			if(newFrame instanceof Component)
			{
				((Component)newFrame).setVisible(false);
			}
			if(newFrame instanceof XIVInternalFrameWithTable)
			{
				JTable table = ((XIVInternalFrameWithTable)newFrame).getTable();
				if(table instanceof XIVTable)
				{
					((XIVTable)table).clearCurrentSelectedRowsObjectID();
				}
			}
		}
		getUserBar().updateSize();
		if(view != null)
		{
			XIVSystems.getInstance().switchToView(view);
		}

		showHideStatusBars(isAllSystemsFrames());

		updateUtilizationBarP10();

		// Toolbar, icon and path updates are deferred until the frame has been made visible below.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				continueFrameSwitch(buttonToSwitchTo);
			}
		});
		
		XIVInternalFrame newFrame = XIVDesktop.getInstance().getFrameByID(buttonToSwitchTo);
		String desc = "";
		if(newFrame instanceof ConnectivityFrame){
			ConnectivityStage stage=((ConnectivityFrame)newFrame).getStage();
			if(stage.isInStarView()){
				desc = " (Star View)";
			}else if(stage.isInPatchPanelsView()){
				desc = " (Patch Panels View)";
			}else if(stage.isInGroupLevel()){
				desc = " (Group Level)";
			}else if(stage.isInSubGroupLevel()){
				desc = " (Sub Group Level)";
			}else{
				desc = " (Top Level)";
			}
		}
		
		UserActionsLogger.appendText("Switching to frame :" + newFrame.getClass().getName() + desc);
		Object frameParam = XIVState.getCurrentFrameParameter();
		UserActionsLogger.appendText("Frame parameter is : " + ((frameParam == null) ? "null" : frameParam.toString()));
		
		XIVDesktop.getInstance().setCurrentFrameVisible(buttonToSwitchTo, true, true);

	}

	private static void continueFrameSwitch(int buttonToSwitchTo)
	{
		XIVToolBarActions.setCurrentToolbarVisible(buttonToSwitchTo);
		setCurrentSelectedIcon(buttonToSwitchTo);
		getInstance().getPathDisplay().refreshPath();
		LayersManager.getInstance().adjustLayeredComponentsToPortal(); // adjust search panel

		boolean singleSystemFrame = !isAllSystemsFrames();
		setButtonsState(singleSystemFrame);
		log.debug("Switch the bars at the bottom based on the current frame visible "
				+ XIVDesktop.getInstance().getCurrentFrameVisible());
		
		if (jMenuView != null)
		{
			XIVState.updateGeneralToolBar();
		}
	}
	
	public void switchToSystemAndStayInFrame(SystemState system)
	{
		XIVState.setCurrentSystem(system);
		
		getWatchBar().repaintWatches();
		getUserBar().updateSize();
		
	}

	public void hideShowPanelsBasedOnModule()
	{
		boolean isErrorsXFrameAllSystems = XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.ERROR_MESSAGES_FRAME
				&& ((ErrorsXFrame) XIVDesktop.getInstance().getCurrentFrame()).isAnAllSystemsFrame(XIVState
						.getCurrentFrameParameter());

		if (!isErrorsXFrameAllSystems && XIVDesktop.getInstance().getCurrentFrameVisible() != XIVLayout.ALL_EVENTS_FRAME)
		{
			boolean show = !isAllSystemsFrames();
			LayersManager.getInstance().getJPanelStatus().setVisible(show);
			LayersManager.getInstance().getJPanelSystemsLayer().setVisible(show);
			getJPanelWest().setVisible(show);
			getXIVDock().setDockIsVisible(show);
			LayersManager.getInstance().setDockVisible(this, show);
		}
		else
		// we are in all systems frames
		{
			LayersManager.getInstance().getJPanelStatus().setVisible(false);
			LayersManager.getInstance().getJPanelSystemsLayer().setVisible(true);
			getJPanelWest().setVisible(false);
			getXIVDock().setDockIsVisible(false);
			LayersManager.getInstance().setDockVisible(this, false);
		}
	}

	/**
	 * Opens the given URI in a web browser.
	 * 
	 * @param uri
	 *            - the URI to open.
	 * @return true if a browser was launched
	 */
	private boolean openBrowserWith(URI uri)
	{
		String[] browsers = { "firefox", "opera", "epiphany", "konqueror", "conkeror", "midori", "kazehakase", "mozilla",
				"google-chrome" };

		try
		{
			Desktop.getDesktop().browse(uri);
			return true;
		}
		catch (Exception ignore)
		{
			try
			{
				if (Constants.isMacOS)
				{
					Class.forName("com.apple.eio.FileManager").getDeclaredMethod("openURL", new Class[] { String.class }).invoke(null,
							new Object[] { uri.toString() });
					return true;
				}
				else if (Constants.isWindowsOS)
				{
					Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + uri.toString());
					return true;
				}
				else
				{
					for (String oneBrowser : browsers)
					{
						if (checkIfBrowserExistsOnUnix(oneBrowser))
						{
							Runtime.getRuntime().exec(new String[] { oneBrowser, uri.toString() });
							return true;
						}
					}
					return false;
				}
			}
			catch (Exception e)
			{
				return false;
			}
		}
	}

	private boolean checkIfBrowserExistsOnUnix(String oneBrowser) throws IOException
	{
		 return Runtime.getRuntime().exec(new String[] { "which", oneBrowser }).getInputStream().read() != -1;
	}

	private void runOnlineHelpApplication()
	{
		log.debug("Going to launch the online help ...");
		try
		{
			String rootFile = "xiv_guihelp.toc.html";
			String run = Constants.USER_DIR + Constants.OS_DELIMITER + "help" + Constants.OS_DELIMITER + rootFile;
			run = run.replaceAll(" ", "%20");
			log.debug("Cmd=<" + run + ">");
			URI uri = new URL("file:///" + run).toURI();
			if (!openBrowserWith(uri))
			{
				log.warn("Couldn't launch the online help.");
				MessageDialogs.showMessage("Could not open help. \n Please verify that a web browser is installed.",
						"Help Content", true);
			}
		}
		catch (Exception e)
		{
			log.warn("Couldn't launch the online help.");
		}
	}

	private JPanel getJPanelN()
	{
		if (jPanelN == null)
		{
			FlowLayout flowLayout31 = new FlowLayout();
			jPanelN = new JPanel();
			jPanelN.setLayout(flowLayout31);
			flowLayout31.setHgap(0);
			flowLayout31.setVgap(0);
			jPanelN.setOpaque(false);
			XIVLayout.setComponentWidthFitSize(jPanelN, 0);
		}
		return jPanelN;
	}

	private JPanel getJPanelS()
	{
		if (jPanelS == null)
		{
			jPanelS = new JPanel();
			jPanelS.setOpaque(false);
			XIVLayout.setComponentWidthFitSize(jPanelS, 0);
		}
		return jPanelS;
	}

	private JPanel getJPanelW()
	{
		if (jPanelW == null)
		{
			jPanelW = new JPanel();
			jPanelW.setOpaque(false);
			XIVLayout.setComponentHeightFitSize(jPanelW, 24);
		}
		return jPanelW;
	}

	private JPanel getJPanelHider()
	{
		if (jPanelHider == null)
		{
			jPanelHider = new JPanel()
			{
				private static final long serialVersionUID = 11L;

				public void paintComponent(Graphics g)
				{
					super.paintComponent(g);
					g.drawImage(XIVImages.categoriesHider, 0, 0, this);
				}
			};
			jPanelHider.setOpaque(false);
			XIVLayout.setComponentSize(jPanelHider, XIVLayout.cCategoriesHiderD);
		}
		return jPanelHider;
	}

	public static String getMachineNameForButton()
	{
		return Constants.TREE_2_SYSTEM;
	}

	public static void customize()
	{
		Customize customizeDialog = new Customize();
		customizeDialog.setLocationRelativeTo(getPortalPanel());

		setModalDialogIsOpened(true);
		customizeDialog.setVisible(true);
		setModalDialogIsOpened(false);
	}

	public void logout()
	{
		resetState();
		// The fixed marker string replaces the password before the systems log in again.
		XIVState.s_userPass = new String("1@-~");
		SystemsManager.getInstance().reloginAllSystems();
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				changeUser(true);
			}
		});
	}

	public void changeUser()
	{
		changeUser(false);
	}

	public void changeUser(boolean logout)
	{
		guiInitialized = false;
		String currentUser = XIVProperties.getInstance().getProperty("last_user");
		// Demo state is read before the login, so a move into or out of demo can be found
		// afterwards.
		boolean wasDemoModeP10 = currentUser.equalsIgnoreCase("P10DemoMode");
		boolean loginCanceled = !openLoginDialog(currentUser, !logout);
		// The change poller is reset on logout, or when a login succeeds.
		if(logout || !loginCanceled)
		{
			ChangesPoller.getInstance().reset();
		}
		if (loginCanceled)
		{
			guiInitialized = true;
			return;
		}
		log.info("currentUser=" + currentUser + ", XIVState.s_userName=" + XIVProperties.getInstance().getProperty("last_user"));

		try
		{
			XIVState.resetEventsState(true); // for user change
		}
		catch (Exception e)
		{
			log.info("Couldn't reset events state. This may be because events internal frame were not initialized yet. Error: " + e.getMessage());
		}

		boolean returnedFromDemo = wasDemoModeP10 && !demoMode;
		boolean movedToDemo = !wasDemoModeP10 && demoMode;
		if (returnedFromDemo)
		{
			returnFromDemoMode();
		}
		else if (movedToDemo)
		{
			MishmashManager.getInstance().stopMonitorAndClear();
			moveToDemoMode();
		}

		if (!demoMode && !returnedFromDemo)
		{
			SystemsSummaryThread.getInstance().resetAndStop();
			SystemsManager.getInstance().reloginAllSystems();
			XIVDesktop.getInstance().getConnectivityFrame().getStage().refreshAndLayoutLayers();

			// Switching MSMS and restarting the summary thread run off the EDT.
			SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>()
			{
				@Override
				protected Void doInBackground() throws Exception
				{
					log.info("New User Logged in as " + XIVProperties.getInstance().getProperty("last_user"));
					long start = System.currentTimeMillis();
					MishmashManager.getInstance().switchToNewMSMS();
					SystemsSummaryThread.getInstance().restartSummaryThread();
					log.info("userChanged took "+(System.currentTimeMillis() - start));
					return null;
				}
			};
			
			worker.execute();

		}
	}

	
	public static void refreshCurrentFrame()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			
			@Override
			public void run()
			{
				refreshCurrentFrame(true);				
			}
		});
	}

	public static void refreshCurrentFrame(boolean anyFrame)
	{
		int currentFrameVisible = XIVDesktop.getInstance().getCurrentFrameVisible();
		log.debug("Going to refresh current frame - " + currentFrameVisible);
		XIVSystems.getInstance().getCurrentView().setNeedRebuild(true);
		if (anyFrame || (currentFrameVisible != XIVLayout.MACHINE_FRAME))
		{
			XIVDesktop.getInstance().setCurrentFrameVisible(currentFrameVisible);
		}
	}

	public static synchronized void refreshGUIStatus() throws Exception
	{
		log.debug("Going to refresh Gui ");
		updateUtilizationBar();
		updateEventsBar(false);
		updateMachineStatus();
		updateWatchStatus();
		getWatchBar().repaintWatches();
		if ((!getPortalPanel().isSkinDark()) && (XIVDesktop.getInstance().getCurrentFrameVisible() == XIVLayout.MACHINE_FRAME))
		{
			MachineFrame.getMachineDrawing().repaint();
		}
		updateGUILayoutBasedOnPhase();
	}

	private static synchronized void updateGUILayoutBasedOnPhase()
	{
		// s_lastSystemPhase holds 1 for phase 10 and 0 for phase 9; the method returns early when
		// the current system already matches.
		if (XIVState.getCurrentSystem().support10_0 && (XIVState.s_lastSystemPhase > 0)) // Phase 10
		{
			return; // same
		}

		if (!XIVState.getCurrentSystem().support10_0 && (XIVState.s_lastSystemPhase == 0)) // Phase 9
		{
			return; // same
		}

		if (XIVState.getCurrentSystem().support10_0) // going to change to Phase 10
		{
			log.debug("Going to change the layout to Phase10 ...");
			XIVState.s_lastSystemPhase = 1;

		}
		else
		// going to change to phase 9
		{
			log.debug("Going to change the layout to Phase9 ...");
			XIVState.s_lastSystemPhase = 0;
		}
	}

	public static void setPortalIconToGreen()
	{
		portalFrame.setIconImages(CommonImages.appIconList[1]);
	}

	public static void setGuiInitialized(boolean b)
	{
		guiInitialized = b;
	}

	public static void resetState()
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			doResetState();
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					doResetState();
				}
			});
		}
	}

	private static void doResetState()
	{
		switchToFrame(0);
		XIVState.resetToolbarState(); // home, back, forward
		try
		{
			XIVState.resetEventsState(true); // hide uncleared events
		}
		catch (Exception e)
		{
			log.info("Couldn't reset events state. This may be because events internal frame were not initialized yet. Error: " + e.getMessage());
		}
	}

	public static void updateWatchStatus() throws Exception
	{
		getWatchBar().setCurrentColor(1);
	}

	public static void updateMachineStatus() throws Exception
	{
		SystemState currentSystem = XIVState.getCurrentSystem();

		if(currentSystem == null)
		{
			return;
		}

		log.debug("System status: " + currentSystem.getSystemStatus() + ", % rebuild done: "
				+ currentSystem.getRebuildDone());
		StatusBar machineStatus = getMachineStatus();
		if (SystemStatus.STATUS[2].equals(currentSystem.getSystemStatus())) // Data Unavailable
		{
			getMachineStatusLabel().setText("Data Unavailable");
			machineStatus.setCurrentColor(SystemStatus.statusMainColor.get(2).intValue());
			if (XIVDesktop.getInstance().getCurrentFrameVisible() != 0)
			{
				portalFrame.setIconImages(CommonImages.appIconList[4]);
			}
		}
		else if (SystemStatus.STATUS[3].equals(currentSystem.getSystemStatus())) // Non Redundant
		{
			getMachineStatusLabel().setText("Non Redundant");
			machineStatus.setCurrentColor(SystemStatus.statusMainColor.get(3).intValue());
			if (XIVDesktop.getInstance().getCurrentFrameVisible() != 0)
			{
				portalFrame.setIconImages(CommonImages.appIconList[3]);
			}
		}
		else if (SystemStatus.STATUS[4].equals(currentSystem.getSystemStatus())) // No Spare - Rebuilding
		{
			getMachineStatusLabel().setText("No Spare - Rebuilding (" + currentSystem.getRebuildDone() + "%)");
			machineStatus.setCurrentColor(SystemStatus.statusMainColor.get(4).intValue());
			// Progress is drawn over 258 px. For example, 40% rebuilt gives 103 px.
			machineStatus.updateCroppedImage((currentSystem.getRebuildDone() * 258) / 100,
					2);
			if (XIVDesktop.getInstance().getCurrentFrameVisible() != 0)
			{
				portalFrame.setIconImages(CommonImages.appIconList[3]);
			}
		}
		else if (SystemStatus.STATUS[10].equals(currentSystem.getSystemStatus())) // Maintenance
		{
			getMachineStatusLabel().setText("Maintenance");
			machineStatus.setCurrentColor(SystemStatus.statusMainColor.get(10).intValue());
			if (XIVDesktop.getInstance().getCurrentFrameVisible() != 0)
			{
				portalFrame.setIconImages(CommonImages.appIconList[3]);
			}
		}
		else if (SystemStatus.STATUS[5].equals(currentSystem.getSystemStatus())) // Rebuilding
		{
			getMachineStatusLabel().setText("Rebuilding (" + currentSystem.getRebuildDone() + "%)");
			machineStatus.setCurrentColor(SystemStatus.statusMainColor.get(5).intValue());
			machineStatus.updateCroppedImage((currentSystem.getRebuildDone() * 258) / 100,
					5);
			if (XIVDesktop.getInstance().getCurrentFrameVisible() != 0)
			{
				portalFrame.setIconImages(CommonImages.appIconList[2]);
			}
		}
		else if (SystemStatus.STATUS[6].equals(currentSystem.getSystemStatus())) // No Spare - Redistributing
		{
			getMachineStatusLabel().setText("No Spare - Redistributing");
			machineStatus.setCurrentColor(SystemStatus.statusMainColor.get(6).intValue());
			if (XIVDesktop.getInstance().getCurrentFrameVisible() != 0)
			{
				portalFrame.setIconImages(CommonImages.appIconList[2]);
			}
		}
		else if (SystemStatus.STATUS[7].equals(currentSystem.getSystemStatus())) // No Spare
		{
			getMachineStatusLabel().setText("No Spare");
			machineStatus.setCurrentColor(SystemStatus.statusMainColor.get(7).intValue());
			if (XIVDesktop.getInstance().getCurrentFrameVisible() != 0)
			{
				portalFrame.setIconImages(CommonImages.appIconList[2]);
			}
		}
		else if (SystemStatus.STATUS[8].equals(currentSystem.getSystemStatus())) // Redistributing
		{
			getMachineStatusLabel().setText("Redistributing (" + currentSystem.getRebuildDone() + "%)");
			machineStatus.setCurrentColor(SystemStatus.statusMainColor.get(8).intValue());
			machineStatus.updateCroppedImage((currentSystem.getRebuildDone() * 258) / 100,
					1);
			if (XIVDesktop.getInstance().getCurrentFrameVisible() != 0)
			{
				portalFrame.setIconImages(CommonImages.appIconList[1]);
			}
		}
		else if (SystemStatus.STATUS[11].equals(currentSystem.getSystemStatus())) // Charging
		{
			getMachineStatusLabel().setText("Charging");
			machineStatus.setCurrentColor(SystemStatus.statusMainColor.get(11).intValue());
			if (XIVDesktop.getInstance().getCurrentFrameVisible() != 0)
			{
				portalFrame.setIconImages(CommonImages.appIconList[1]);
			}
		}
		else
		// FULL REDUNDANCY
		{
			getMachineStatusLabel().setText("Full Redundancy");
			machineStatus.setCurrentColor(SystemStatus.statusMainColor.get(9).intValue());
			if (XIVDesktop.getInstance().getCurrentFrameVisible() != 0)
			{
				portalFrame.setIconImages(CommonImages.appIconList[1]);
			}
		}

		// On frame 0 the app icon is always index 1, whatever the status is.
		if (XIVDesktop.getInstance().getCurrentFrameVisible() == 0)
		{
			portalFrame.setIconImages(CommonImages.appIconList[1]);
		}
		machineStatus.recalcAlerts();
		machineStatus.repaint();
	}

	public static void setButtonsState(boolean enable)
	{
		LayersManager.getInstance().getDock(getInstance()).setDockIsEnabled(enable);
		LayersManager.getInstance().getDock(getInstance()).repaint();
	}
	
	public static void allowButtonsRollover(boolean allow)
	{
	}

	public static void setCurrentSelectedIcon(final int frameToVisible)
	{
		// The map LUNs frame counts as LUN mapping before 10.0 and as hosts from 10.0 on; it needs
		// a current system.
		boolean focusLUNMapModule = ((frameToVisible == XIVLayout.MAP_LUNS_FRAME)
				&& !(XIVState.getCurrentSystem().support10_0)) || (frameToVisible == XIVLayout.LUNS_MAPS_FRAME);
		boolean focusHostModule = ((frameToVisible == XIVLayout.MAP_LUNS_FRAME)
				&& XIVState.getCurrentSystem().support10_0) || frameToVisible == XIVLayout.HOSTS_FRAME;

		switch (frameToVisible)
		{
			case XIVLayout.TARGETS_FRAME:
			case XIVLayout.MIRROR_FRAME:
			case XIVLayout.DATA_MIGRATION_FRAME:
				XIVState.s_openedCategory = 3;
				break;
			case XIVLayout.HOSTS_FRAME:
			case XIVLayout.HOSTS_CONN_FRAME:
			case XIVLayout.LUNS_MAPS_FRAME:
			case XIVLayout.LUNS_FRAME:
			case XIVLayout.MAP_LUNS_FRAME:
				XIVState.s_openedCategory = 1;
				break;
			case XIVLayout.VOLUMES_FRAME:
			case XIVLayout.CONSISTENCY_FRAME:
			case XIVLayout.POOLS_FRAME:
			case XIVLayout.VOLUMES_BY_POOLS_FRAME:
			case XIVLayout.CG_IN_TREE_FRAME:
			case XIVLayout.VOL_IN_TREE_FRAME:
				XIVState.s_openedCategory = 2;
				break;
			case XIVLayout.USERS_FRAME:
			case XIVLayout.USERS_GROUPS_FRAME:
			case XIVLayout.ACCESS_CONTROL_FRAME:
				XIVState.s_openedCategory = 4;
				break;
			default:
				XIVState.s_openedCategory = 0;
		}
		
		
	}

	private MainBar getJJMenuBar()
	{
		if (jMainBar == null)
		{
			jMainBar = new MainBar();
			jMainBar.add(getJMenuFile());
			jMainBar.add(getJMenuView(false));
			jMainBar.add(getJMenuTool(false));
			jMainBar.add(getJMenuHelp());
			jMainBar.add(getJHomeToolBar());
			jMainBar.add(getJGeneralToolBar());
			jMainBar.add(Box.createHorizontalGlue());
			jMainBar.add(getJMenuBarUser());
			jMainBar.setMenuNum(jMainBar.getMenuCount());
		}
		return jMainBar;
	}

	public void refreshJJMenuBar()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// The View and Tools menus sit at indices 1 and 2; each one is removed and
				// re-added in place, so the order must not change.
				jMainBar.remove(1);
				jMainBar.add(getJMenuView(true), 1);
				jMainBar.remove(2);
				jMainBar.add(getJMenuTool(true), 2);
				jMainBar.revalidate();
				jMainBar.repaint();
			}
		});
	}

	private XIVMenu getJMenuFile()
	{
		if (jMenuFile == null)
		{

			jMenuFile = new XIVBarMenu("File", true, 2, -9, "FILE",null, new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					XIVTooltipExtendedMenuItem itemSelected = ((XIVTooltipExtendedMenuItem) e.getSource());
					String actionID = itemSelected.getId();
					log.debug(actionID);
					if (actionID.equals("MENU_EXIT"))
					{
						exitApplication();
					}
					else if (actionID.equals("MENU_SHUTDOWN_SYSTEM"))
					{
						shutdownSystem();
					}
					else if (actionID.equals("MENU_SYSTEMS_IMPORT"))
					{
						importSystems();
					}
					else if (actionID.equals("MENU_SYSTEMS_EXPORT"))
					{
						exportSystems();
					}
					else if (actionID.equals("MENU_MODIFY_IP_ADDRESSES"))
					{
						new XIVMachineView.XIVActionModifyIpAddresses(XIVState.getCurrentSystem()).actionPerformed(null);
						
					}
					else if (actionID.equals("MANAGE_GROUPS"))
					{
						GroupsDialog gd = new GroupsDialog();
						gd.setVisible(true);
					}
				}
			});
			jMenuFile.setMnemonic('f');
		}
		return jMenuFile;
	}

	public static void viewActionPerformed(String actionID)
	{
		if (actionID.equals("ALL_SYSTEMS"))
		{
			SystemsManager mgr = SystemsManager.getInstance();
			if(mgr.isSingleSystemMode() && mgr.getSystem(0).isConnected())
			{
				switchToFrame(XIVLayout.MACHINE_FRAME);
			}
			else
			{
				switchToFrame(0);
			}
		}
		else if (actionID.equals("ALL_ALERTS"))
		{
			switchToFrame(XIVLayout.ERROR_MESSAGES_FRAME, "All Systems");
		}
		else if (actionID.equals("ALL_EVENTS"))
		{
			switchToFrame(XIVLayout.ALL_EVENTS_FRAME);
		}
		else if (actionID.equals("CONNECTIVITY"))
		{
			switchToFrame(XIVLayout.MIRROR_CONNECTIVITY_FRAME);
		}
		else if (actionID.equals("SYSTEM"))
		{
			switchToFrame(XIVLayout.MACHINE_FRAME);
		}
		else if (actionID.equals("EVENTS"))
		{
			getInstance().setCursor(XIVImages.WaitCursor);
			try
			{
				switchToFrame(XIVLayout.EVENTS_FRAME);
			}
			finally
			{
				getInstance().setCursor(XIVImages.DefaultCursor);
			}
		}
		else if (actionID.equals("STATISTICCS"))
		{
			switchToFrame(XIVLayout.STATISTICS_FRAME);
		}
		else if (actionID.equals("ALERTS"))
		{
			switchToFrame(XIVLayout.ERROR_MESSAGES_FRAME);
		}
		else if (actionID.equals("POOLS"))
		{
			switchToFrame(XIVLayout.POOLS_FRAME);
		}
		else if (actionID.equals("VOLUMES_POOLS"))
		{
			switchToFrame(XIVLayout.VOLUMES_BY_POOLS_FRAME);
		}
		else if (actionID.equals("VOLUMES_SNAPSHOTS"))
		{
			switchToFrame(XIVLayout.VOLUMES_FRAME);
		}
		else if (actionID.equals("SNAPSHOTS_TREE"))
		{
			switchToFrame(XIVLayout.VOL_IN_TREE_FRAME);
		}
		else if (actionID.equals("CONSISTENCY_GROUPS"))
		{
			switchToFrame(XIVLayout.CONSISTENCY_FRAME);
		}
		else if (actionID.equals("SNAPSHOTS_GROUP_TREE"))
		{
			switchToFrame(XIVLayout.CG_IN_TREE_FRAME);
		}
		else if (actionID.equals("HOSTS"))
		{
			switchToFrame(XIVLayout.HOSTS_FRAME);
		}
		else if(actionID.equals("QOS_PERFORMANCE_CLASS"))
		{
			switchToFrame(XIVLayout.XHOST_RATE_LIMIT_GROUPS_FRAME);
		}
		else if (actionID.equals("HOSTS_CONNECTIVITY"))
		{
			switchToFrame(XIVLayout.HOSTS_CONN_FRAME);
		}
		else if (actionID.equals("HOSTS_MAPPINGS"))
		{
			switchToFrame(XIVLayout.HOSTS_MAPPINGS_FRAME);
		}
		else if (actionID.equals("ISCSI_CONNECTIVITY"))
		{
			switchToFrame(XIVLayout.IP_INTERFACE_FRAME);
		}
		else if (actionID.equals("TARGET_CONNECTIVITY"))
		{
			switchToFrame(XIVLayout.MIRROR_CONNECTIVITY_FRAME, new ConnectivityStage.ConnectivityFrameStarParameter(XIVState.getCurrentSystem().getFirstIP(),
					XIVState.getCurrentSystem().getMachineName(), true));
		}
		else if  (actionID.equals("MIRROR_CONNECTIVITY"))
		{
			switchToFrame(XIVLayout.MIRROR_CONNECTIVITY_FRAME, new ConnectivityStage.ConnectivityFrameStarParameter(XIVState.getCurrentSystem().getFirstIP(),
					XIVState.getCurrentSystem().getMachineName(), false));
		}
		else if (actionID.equals("RIMOTE_MIRROR"))
		{
			switchToFrame(XIVLayout.MIRROR_FRAME);
		}
		else if (actionID.equals("DATA_MIGRATION"))
		{
			switchToFrame(XIVLayout.DATA_MIGRATION_FRAME);
		}
		else if (actionID.equals("USERS"))
		{
			switchToFrame(XIVLayout.USERS_FRAME);
		}
		else if (actionID.equals("USERES_GROUPS"))
		{
			switchToFrame(XIVLayout.USERS_GROUPS_FRAME);
		}
		else if (actionID.equals("ACL"))
		{
			switchToFrame(XIVLayout.ACCESS_CONTROL_FRAME);
		}
		else if (actionID.equals("LUN_MAPS"))
		{
			switchToFrame(XIVLayout.LUNS_MAPS_FRAME);
		}
		else if (actionID.equals("LUN_MATRIX"))
		{
			switchToFrame(XIVLayout.LUNS_FRAME);
		}
	}

	
	
	private XIVMenu getJMenuView(boolean overwrite)
	{
		if (overwrite || jMenuView == null)
		{
			String context = "default";
			XIVInternalFrame frame = XIVDesktop.getInstance().getCurrentFrame();
			if(isDemoMode())
			{
				context = "Demo";
			}
			else if(overwrite && frame != null && !frame.isAnAllSystemsFrame(XIVState.getCurrentFrameParameter()) && XIVState.getCurrentSystem()!=null && UserCategories.isTechUser() )
			{
				context = "Technician";
			}
			jMenuView = new XIVBarMenu("View", false, 2, -9, "VIEW", context, new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					XIVTooltipExtendedMenuItem itemSelected = ((XIVTooltipExtendedMenuItem) e.getSource());
					String actionID = itemSelected.getId();
					log.debug(actionID);
					viewActionPerformed(actionID);
				}
			});

			jMenuView.setEnabled(true);
			jMenuView.setMnemonic('v');
		}
		return jMenuView;
	}

	private XIVMenu getJMenuTool(boolean overwrite)
	{
		if (jMenuTool == null || overwrite)
		{
			String context = "default";
			XIVInternalFrame frame = XIVDesktop.getInstance().getCurrentFrame();
			if(overwrite && frame != null && !frame.isAnAllSystemsFrame(XIVState.getCurrentFrameParameter()) && XIVState.getCurrentSystem()!=null && UserCategories.isTechUser() )
			{
				context = "Technician";
			}
			jMenuTool = new XIVBarMenu("Tools", false, 2, -9, "TOOLS",context, new ActionListener()
			{
				public void actionPerformed(final  ActionEvent e)
				{
					// The handling is deferred so the menu popup can close before a dialog opens.
					SwingUtilities.invokeLater(new Runnable()
					{
						
						@Override
						public void run()
						{
							XIVTooltipExtendedMenuItem itemSelected = ((XIVTooltipExtendedMenuItem) e.getSource());
							String actionID = itemSelected.getId();
							log.debug(actionID);
							if (actionID.equals("COMMANDS_LOG"))
							{
								openCommandsLog();
							}
							else if (actionID.equals("SUPPORT_CENTER"))
							{
								openSupportCenter();
							}
							else if (actionID.equals("PARTITIONS_COUNT"))
							{
								StorageFunctions.showPartitionsCount();
							}
							else if (actionID.equals("MENU_CUSTOMIZE"))
							{
								customize();
							}
							else
							{
								ConfigureSystem configureSystemDialog = new ConfigureSystem(XIVState.getCurrentSystem(), itemSelected.getId());
								configureSystemDialog.setLocationRelativeTo(getPortalPanel());
								configureSystemDialog.setVisible(true);
							}						
						}
					});
				}

			});
			jMenuTool.setMnemonic('t');
		}
		return jMenuTool;
	}

	public void openCommandsLog()
	{		
		SwingUtilities.invokeLater(new Runnable()
		{			
			@Override
			public void run()
			{
				final CommandsLogPanel dialogPanel = CommandsLogPanel.getInstance();				
				
				if(dialogPanel.isShowing())
				{
					SwingUtilities.getWindowAncestor(dialogPanel).toFront();
					return;
				}
				
				XIVExternalFrame dialog = new XIVExternalFrame(CommandsLogPanel.DIALOG_TITLE, dialogPanel, 400, 690);

				dialog.addComponentListener(new ComponentListener() {
					
					@Override
					public void componentShown(ComponentEvent e) {
					}
					
					@Override
					public void componentResized(ComponentEvent e) {
						// snap the frame height so the scroll area holds a whole number of 17px rows
						double scrollHeight = dialogPanel.getScrollpaneSize().getHeight();
						// For example, a 300 px scroll area has a remainder of 11, which is above
						// 8, so the frame grows by 6 px. A remainder of 5 shrinks it by 5 px,
						// unless that would go below the minimum height.
						double reminder = scrollHeight % 17.0;
						Dimension frameSize = e.getComponent().getSize();
						if(reminder != 0){
							double frameMinimalHight = e.getComponent().getMinimumSize().getHeight();
							int addedHight = (int) (17.0 - reminder);
							if(reminder <= 8.0 && frameSize.getHeight() -reminder > frameMinimalHight){
								addedHight = (int) -reminder;
							}
							e.getComponent().setSize((int)frameSize.getWidth(), (int)(frameSize.getHeight() + addedHight));
						}
					}
					
					@Override
					public void componentMoved(ComponentEvent e) {
					}
					
					@Override
					public void componentHidden(ComponentEvent e) {
					}
				});
				
				dialog.setLocationRelativeTo(null);
				dialog.setVisible(true);

				CommandLogger.getInstance().setViewOpen();
				dialogPanel.refreshDialog();
				
			}	
		});
		
	}

	public void openSupportLogs()
	{		
		SwingUtilities.invokeLater(new Runnable()
		{			
			@Override
			public void run()
			{
				if(supportLogDialog == null)
				{
					supportLogDialog = new GetSupportLogs();
				}
				supportLogDialog.setLocationRelativeTo(getPortalPanel());
				setModalDialogIsOpened(true);
				supportLogDialog.setVisible(true);
				setModalDialogIsOpened(false);
			}
		});
		
	}
	
	public void openSupportLogsAdvanced()
	{		
		SwingUtilities.invokeLater(new Runnable()
		{			
			@Override
			public void run()
			{
				GetSupportLogsAdvanced supportLogDialogAdv = new GetSupportLogsAdvanced();
				supportLogDialogAdv.setLocationRelativeTo(getPortalPanel());
				
				setModalDialogIsOpened(true);
				supportLogDialogAdv.setVisible(true);
				setModalDialogIsOpened(false);
			}
		});
		
	}
	

	private void openSupportCenter()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				XIVDesktop.getInstance().getDialogSupportCenter().setLocationRelativeTo(getPortalPanel());
				XIVDesktop.getInstance().getDialogSupportCenter().init();
				setModalDialogIsOpened(true);
				XIVDesktop.getInstance().getDialogSupportCenter().setVisible(true);
				setModalDialogIsOpened(false);
			}
		});

	}

	private XIVMenu getJMenuHelp()
	{
		if (jMenuHelp == null)
		{
			jMenuHelp = new XIVBarMenu("Help", false, 2, -9, "HELP",null, new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					XIVTooltipExtendedMenuItem itemSelected = ((XIVTooltipExtendedMenuItem) e.getSource());
					String actionID = itemSelected.getId();
					log.debug(actionID);

					if (actionID.equals("SUPPORT_LOGS"))
					{
						itemSelected.setEndOfTextImage(null);
						openSupportLogs();
					}
					else if (actionID.equals("MENU_HELP"))
					{
						runOnlineHelpApplication();
					}
					else if (actionID.equals("MENU_ABOUT"))
					{
						helpAbout();
					}
					else if (actionID.equals("MENU_SHORTCUTS"))
					{
						showShortCuts();
					}
				}
			});
			jMenuHelp.setMnemonic('h');
		}
		return jMenuHelp;
	}

	public XIVTooltipExtendedMenuItem getSupportLogsMenuItem()
	{
		for (int i = 0; i < getJMenuHelp().getItemCount(); i++)
		{
			XIVTooltipExtendedMenuItem menuComponent = (XIVTooltipExtendedMenuItem) (getJMenuHelp().getItem(i));
			if (menuComponent.getId().equals("SUPPORT_LOGS"))
			{
				return menuComponent;
			}
		}
		return null;
	}
	
	public XIVTooltipExtendedMenuItem getOnlineHelpMenuItem()
	{
		for (int i = 0; i < getJMenuHelp().getItemCount(); i++)
		{
			XIVTooltipExtendedMenuItem menuComponent = (XIVTooltipExtendedMenuItem) (getJMenuHelp().getItem(i));
			if (menuComponent.getId().equals("MENU_HELP"))
			{
				return menuComponent;
			}
		}
		return null;
	}

	protected void showShortCuts()
	{
		ShortcutsDialog sd = new ShortcutsDialog();
		sd.setVisible(true);

	}

	public void newUpdates()
	{
		log.debug("Going to download the upgrade for the GUI ...");
		String patch = "XIVGUI_patch_" + MachineConfiguration.GUI_LATEST_VERSION
				+ (Constants.isWindowsOS ? ".exe" : ".tar.gz");
		NewUpdates newUpdatesDialog = new NewUpdates(patch);
		newUpdatesDialog.setLocationRelativeTo(getPortalPanel());
		setModalDialogIsOpened(true);
		newUpdatesDialog.setVisible(true);
		setModalDialogIsOpened(false);

		if (newUpdatesDialog.isDownloaded())
		{
			// On non-Windows systems the app exits here, before the downloaded patch is run.
			if (!Constants.isWindowsOS)
			{
				getInstance().exitApplication();
			}

			log.debug("Going to run the upgrade ...");
			Runtime r = Runtime.getRuntime();
			try
			{
				r.exec(Constants.UPDATE_DIR + patch);
				getInstance().exitApplication();
			}
			catch (IOException e)
			{
				log.warn("Couldn't run patch " + patch);
			}
		}
		else
		{
			log.info("Couldn't download patch " + patch);
		}

		XIVState.s_availableUpdate = false;
	}

	public static XIVToolBarMenu getJHomeToolBar()
	{
		if (jHomeToolBar == null)
		{
			XIVToolBarActions.ToolBarAction[] homeActionsEnum = { XIVToolBarActions.ToolBarAction.GO_HOME };
			String[] homeTooltips = { "Home" };
			String[] names = { "Home" };
			jHomeToolBar = new XIVToolBarMenu(homeActionsEnum, XIVImages.toolbarHome, names, homeTooltips, true);
		}
		return jHomeToolBar;
	}

	public static XIVToolBarMenu getHomeToolBar()
	{
		return jHomeToolBar;
	}

	public static XIVToolBarMenu getJGeneralToolBar()
	{
		if (jGeneralToolBar == null)
		{
			XIVToolBarActions.ToolBarAction[] generalActionsEnum = { XIVToolBarActions.ToolBarAction.GO_BACK, XIVToolBarActions.ToolBarAction.GO_FORWARD };
			String[] generalTooltips = { "Back", "Forward" };
			String[] names = { "Back", "Forward" };
			jGeneralToolBar = new XIVToolBarMenu(generalActionsEnum, XIVImages.toolbarGeneral, names, generalTooltips,true);
		}
		return jGeneralToolBar;
	}

	public static XIVToolBarMenu getGeneralToolBar()
	{
		return jGeneralToolBar;
	}

	public static MainBar getMainBar()
	{
		return jMainBar;
	}
	public static UserSystemBarMenu getUserBar()
	{
		return jMenuBarUser;
	}

	private JMenu getJMenuBarUser()
	{
		if (jMenuBarUser == null)
		{
			jMenuBarUser = new UserSystemBarMenu();
		}
		return jMenuBarUser;
	}

	public static void writeToXIVGuiAutoQAFile(String text)
	{
		try
		{
			// Each call overwrites the file instead of appending.
			FileOutputStream xivGuiAutoQAfos = new FileOutputStream(xivGuiAutoQA);
			xivGuiAutoQAfos.write(text.getBytes());
			xivGuiAutoQAfos.close();
		}
		catch (IOException e)
		{
			log.warn("Couldn't open the xivGuiAutoQA file for write: " + xivGuiAutoQA.getPath(), e);
		}
	}

	private void resetTooltip()
	{
		// Turning tooltips off and back on in the next EDT turn hides any tooltip left at the old
		// position after a resize.
		ToolTipManager.sharedInstance().setEnabled(false);
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				ToolTipManager.sharedInstance().setEnabled(true);
			}
		});

	}

	/**
	 * Returns true only on the first call ever; every later call returns false.
	 */
	public boolean isFirstTimeClickingOnSystem()
	{
		if (isFirstTimeClickingOnSystem)
		{
			isFirstTimeClickingOnSystem = false;
			return true;
		}
		return false;
	}

	public static boolean isPortalMode()
	{
		return PORTAL_MODE;
	}

	public static boolean setPortalMode()
	{
		return PORTAL_MODE = true;
	}

	public static boolean isAllSystemsFrames()
	{
		return !MPIO.isMpioMode() && XIVDesktop.getInstance().isCurrentlyInAllSystemsFrame();
	}

	@Override
	public ArrayList<XIVLinkedPathDisplay.PathBasicPart> getCurrentPath(XIVLinkedPathDisplay pathDisplay)
	{
		XIVInternalFrame currentFrame = XIVDesktop.getInstance().getCurrentFrame();
		if (currentFrame != null)
		{
			return currentFrame.getCurrentPath(pathDisplay);
		}
		return getDefaultPath();
	}

	private ArrayList<XIVLinkedPathDisplay.PathBasicPart> getDefaultPath()
	{
		return new ArrayList<XIVLinkedPathDisplay.PathBasicPart>();
	}
	
	long previousTime = -1;

	private void addTextToSplash(Constants.SplashLoad splashLoad)
	{
		if(launcher != null)
		{
			// The stage is marked only while a launcher exists; otherwise the progress thread
			// would wait on it forever.
			splashLoad.setMarkedAsloaded(System.currentTimeMillis());
			launcher.updateStatus(splashLoad.getText(), splashLoad.getPercent()); 
		}

	}

	public void setLauncher(AbstractLauncher launcher)
	{
		this.launcher = launcher;
	}

	public void disposeLauncher()
	{
		if (launcher != null)
		{
			log.debug("Disposing Launcher");

			try
			{
				launcher.setVisible(false);
				launcher.dispose();
				launcher = null;
			}
			catch (Exception e)
			{
				log.warn("Launcher was disposed already.");
			}

			log.debug("Changing Portal state");
			// Ends any block on actions and menus, and re-enables the frame.
			changePortalState(false);

			log.debug("Focusing to main frame");
			try
			{
				if (!initializationState)
				{
					requestFocus();
				}
			}
			catch (Exception e)
			{
				log.warn("Can't focus to main frame. User will have to focus manually.");
			}
		}
	}

	public static void setLoginDialogOpened(boolean isOpened)
	{
		isLoginDialogOpened = isOpened;
	}

	public static void setAboutDialogOpened(boolean isOpened)
	{
		isAboutDialogOpened = isOpened;
	}

	public static boolean isAboutOrLoginDialogOpened()
	{
		return isLoginDialogOpened || isAboutDialogOpened;
	}

	public static boolean isLoginDialogOpened()
	{
		return isLoginDialogOpened;
	}

	public void centerLogin()
	{
		if (isLoginDialogOpened())
		{
			int x2 = (getWidth() - loginDialog.getWidth()) / 2;
			int y2 = (getHeight() - loginDialog.getHeight()) / 2;
			loginDialog.setLocationWithInsets(new Point(x2, y2));
		}
	}

	public void centerAbout()
	{
		// aboutXIVGUI must be non-null here; helpAbout calls this right after creating it.
		int x2 = (getWidth() - aboutXIVGUI.getWidth()) / 2;
		int y2 = (getHeight() - aboutXIVGUI.getHeight()) / 2;
		aboutXIVGUI.setLocation(AbstractLauncher.getLoginLocationWithInsets(new Point(x2, y2)));
	}
	
	public static Locale getOriginalLocale()
	{
		return originalLocale;
	}
	
	public static void setOriginalLocale(Locale originalLocale)
	{
		XIVPortal.originalLocale = originalLocale;
	}

}
