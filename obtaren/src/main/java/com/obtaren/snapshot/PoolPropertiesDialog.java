/*
 * Shows a read-only properties dialog for one storage pool. The dialog stacks a name row, four bar
 * rows (soft size, hard size, volumes size, snapshots size) and a creator row into the content
 * panel, which getJPanelAllCC builds once. Each bar row is an inner BarSizePanel. It paints a
 * used/free bar with a percentage and a total, and on every paint it records its bar rectangle, in
 * content-panel coordinates, in the shared barsMap. Mouse movement looks the pointer up in that
 * map to pick the tooltip text. The OK button, Escape on that button and Enter on the content
 * panel all end in doClose.
 */
package com.obtaren.snapshot;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTipData;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.objects.Pool;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.state.XIVState;
import com.obtaren.xtable.VolumesByPoolsRowRenderer;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

public class PoolPropertiesDialog extends XIVDialogFrame
{
	private static final long serialVersionUID = 11L;

	private Pool pool;
	
	private JLabel nameLabel;
	private JLabel poolNameLabel;

	private JLabel softSizeLabel;
	private JLabel hardSizeLabel;
	private JLabel volumesSizeLabel;
	private JLabel snapshotsSizeLabel;

	private JLabel creatorLabel;
	private JLabel poolCreatorLabel;

	private JButton jButtonOK;

	/**
	 * Maps each bar's painted rectangle, converted into getJPanelAllCC coordinates, to its "N GB
	 * used" text. Rectangle compares by value, so repainting a bar in the same place replaces its
	 * entry. Every row's BarSizePanel writes to and searches this one map.
	 */
	private Map<Rectangle, String> barsMap = new HashMap<Rectangle, String>();
	
	/**
	 * Attached to the OK button, so Escape closes the dialog while that button has focus; other
	 * keys are ignored.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter(){
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				doClose();
		}
	};

	public PoolPropertiesDialog(Pool pool)
	{
		super("Pool Properties", 410, 6, -12);

		// Must be set before initialize, because building the content panel reads the pool's name,
		// creator and sizes.
		this.pool = pool;
		
		initialize();
	}

	private void initialize()
	{
		// Builds every row first, so that configureHotKeys can bind Enter on the content panel.
		setContentPane(getJPanelAllCC());

		configureHotKeys();
	}

	protected JComponent getFirstFocusedComponent()
	{
		return null;
	}

	protected ButtonsBar getJPanelButtons()
	{
		// Built lazily once; the bar holds the single OK button.
		if (jPanelButtons == null)
		{
			jPanelButtons = new ButtonsBar(1);
			jPanelButtons.addButton(getJButtonOK());
		}

		return jPanelButtons;
	}

	private JButton getJButtonOK()
	{
		if (jButtonOK == null)
		{
			jButtonOK = new XIVDialogButton(bfm);
			jButtonOK.setText("OK");
			jButtonOK.setSelected(true);

			jButtonOK.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doClose();
				}
			});
			// Escape handling applies only while the OK button has focus; Enter is bound
			// separately in configureHotKeys.
			jButtonOK.addKeyListener(keyAdapter);
		}

		return jButtonOK;
	}

	private void configureHotKeys()
	{
		// The action registers itself on the content panel through its constructor, so no
		// reference needs to be kept.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel())
		{
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt)
			{
				doClose();
			}
		};
	}

	protected JPanel getJPanelAllCC()
	{
		// Built once. Later calls, including the coordinate conversions done by BarSizePanel while
		// painting and hovering, get the same panel.
		if (jPanelAllCC == null)
		{
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);
			
			// Name and creator header labels are 150 px wide and the four size labels 145 px;
			// every row gets the same rowDimension.
			nameLabel = StorageUtil.getLabel("Name:", new Dimension(150, 21));
			poolNameLabel = StorageUtil.getLabel(pool.getName(), XIVLayout.dialogText);

			Dimension labelsSize = new Dimension(145, 21);

			softSizeLabel = StorageUtil.getLabel("Soft Size:", labelsSize);
			hardSizeLabel = StorageUtil.getLabel("Hard Size:", labelsSize);
			volumesSizeLabel = StorageUtil.getLabel("Volumes Size:", labelsSize);
			snapshotsSizeLabel = StorageUtil.getLabel("Snapshots Size:", labelsSize);

			creatorLabel = StorageUtil.getLabel("Creator:", new Dimension(150, 21));
			poolCreatorLabel = StorageUtil.getLabel(pool.getCreator(), XIVLayout.dialogText);

			Dimension rowDimension = new Dimension(XIVLayout.dialogText.width + XIVLayout.dialogField.width, XIVLayout.dialogField.height);

			// Name row:
			JPanel namePanel = new JPanel();
			namePanel.setOpaque(false);
			namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
			XIVLayout.setComponentSize(namePanel, rowDimension);
			namePanel.add(nameLabel);
			namePanel.add(poolNameLabel);
			jPanelAllCC.add(namePanel);
			
			// Soft Size row:
			JPanel sizePanel = new JPanel();
			sizePanel.setOpaque(false);
			sizePanel.setLayout(new BoxLayout(sizePanel, BoxLayout.X_AXIS));
			XIVLayout.setComponentSize(sizePanel, rowDimension);
			sizePanel.add(softSizeLabel);
			// Soft row: singleColor 0 fixes the color regardless of usage, e.g. 300 GB soft with
			// 120 free paints 60%.
			sizePanel.add(new BarSizePanel(pool.getSoftSize(), pool.getSoftFree(), "GB", false, 0));
			jPanelAllCC.add(sizePanel);

			// Hard Size row:
			sizePanel = new JPanel();
			sizePanel.setOpaque(false);
			sizePanel.setLayout(new BoxLayout(sizePanel, BoxLayout.X_AXIS));
			XIVLayout.setComponentSize(sizePanel, rowDimension);
			sizePanel.add(hardSizeLabel);
			// Hard row uses the three-argument constructor, so its colors come from
			// VolumesByPoolsRowRenderer according to the used percentage.
			sizePanel.add(new BarSizePanel(pool.getSize(), pool.getFree(), "GB"));
			jPanelAllCC.add(sizePanel);

			// Volumes Size row:
			sizePanel = new JPanel();
			sizePanel.setOpaque(false);
			sizePanel.setLayout(new BoxLayout(sizePanel, BoxLayout.X_AXIS));
			XIVLayout.setComponentSize(sizePanel, rowDimension);
			sizePanel.add(volumesSizeLabel);
			int softSize = pool.getSoftSize();
			int softSizeFree = pool.getSoftFree(); 
			// Volumes capacity is the soft space that is neither free nor taken by snapshots. Each
			// term is converted by StorageUtil before subtracting, and the result is truncated to
			// int, e.g. converted values 500, 100 and 50 give 350. The free part passed below is
			// that capacity minus getVolumesUsed.
			int volumeSize = (int) 
					(StorageUtil.convertSizeFromRoundGBToExactSize(softSize) - 
					 StorageUtil.convertSizeFromRoundGBToExactSize(softSizeFree) - 
					 StorageUtil.convertSizeFromRoundGBToExactSize(pool.getSnapshotsSize()));
			sizePanel.add(new BarSizePanel(volumeSize, volumeSize - pool.getVolumesUsed(), "GB", false, 0));
			jPanelAllCC.add(sizePanel);

			// Snapshots Size row:
			sizePanel = new JPanel();
			sizePanel.setOpaque(false);
			sizePanel.setLayout(new BoxLayout(sizePanel, BoxLayout.X_AXIS));
			XIVLayout.setComponentSize(sizePanel, rowDimension);
			sizePanel.add(snapshotsSizeLabel);
			// Free is the snapshot size minus snapshots used. isSnapshots with singleColor -1
			// makes the color follow the system's snapshot thresholds.
			sizePanel.add(new BarSizePanel(pool.getSnapshotsSize(), pool.getSnapshotsSize() - pool.getSnapshotsUsed(), "GB", true, -1));
			jPanelAllCC.add(sizePanel);

			// Creator row:
			JPanel creatorPanel = new JPanel();
			creatorPanel.setOpaque(false);
			creatorPanel.setLayout(new BoxLayout(creatorPanel, BoxLayout.X_AXIS));
			XIVLayout.setComponentSize(creatorPanel, rowDimension);
			creatorPanel.add(creatorLabel);
			creatorPanel.add(poolCreatorLabel);
			jPanelAllCC.add(creatorPanel);
		}

		return jPanelAllCC;
	}

	public class BarSizePanel extends JPanel implements XIVTooltipable
	{
		private static final long serialVersionUID = 11L;
		
		/**
		 * Returned to Swing by getToolTipText. It is set by the mouse-motion listener and is null
		 * while the pointer is over no recorded bar.
		 */
		private String tipText;
		private int totalSize, freeSize;
		private String unitsName;
		private boolean isSnapshots;
		/**
		 * A value of 0 or more forces that color index into XIVImages.barVolumesByPoolColors and
		 * takes precedence over isSnapshots.
		 */
		private int singleColor = -1;
		private Image[][] usedAndFreeImages = new Image[2][]; // The first index should be filled with an array which equals to the usedImages of the relevant color
		private Font font;
		private TextStyle percentsTextStyle;
		private TextStyle totalTextStyle;
		
		public BarSizePanel(int totalSize, int freeSize, String unitsName)
		{
			this(totalSize, freeSize, unitsName, false, -1);
		}
		public BarSizePanel(int totalSize, int freeSize, String unitsName, boolean isSnapshots, int singleColor)
		{
			font = XIVImages.poolBarPercentagesFont;
			percentsTextStyle = new TextStyle(font, XIVImages.poolBarPercentagesColor);
			totalTextStyle = new TextStyle(font, XIVImages.qosSmallFontColor);					
			
			setOpaque(false);
			this.unitsName = unitsName;
			this.totalSize = totalSize;
			this.freeSize = freeSize;
			this.isSnapshots = isSnapshots;
			this.singleColor = singleColor;
			XIVLayout.setComponentSize(this, new Dimension(300, 21));
	        
	        // Registration makes Swing ask this panel for getToolTipText and getToolTipLocation
	        // while the pointer is over it.
	        ToolTipManager.sharedInstance().registerComponent(this);

			// Add a mouse move listener to the panel to enable tooltips
			addMouseMotionListener(new MouseMotionAdapter(){
				public void mouseMoved(MouseEvent e) {
					// The initial delay belongs to the shared ToolTipManager, so it applies to
					// every component until mouseExited sets 750 ms again.
					ToolTipManager.sharedInstance().setInitialDelay(1);
					// barsMap keys are in getJPanelAllCC coordinates, so the event point is
					// converted the same way before testing containment.
					Point p = SwingUtilities.convertPoint(BarSizePanel.this, e.getPoint(), getJPanelAllCC());
					for (Rectangle rect : barsMap.keySet())
					{
						if (rect.contains(p))
						{
							// The first matching rectangle's text is wrapped with tooltip data
							// requesting top-right placement.
							tipText = barsMap.get(rect);
							XIVToolTipData tipData = new XIVToolTipData();
							tipData.setDesiredTipMode(XIVToolTip.TipMode.TopRight);
							tipText = XIVToolTipData.insertTooltipDataIntoText(tipText, tipData);
							return;
						}
					}
					// Outside every recorded bar no tooltip text is offered.
					tipText = null;
				}
			});

			addMouseListener(new MouseAdapter(){

				public void mouseEntered(MouseEvent e) {
					ToolTipManager.sharedInstance().setInitialDelay(1);
				}

				public void mouseExited(MouseEvent e) {
					ToolTipManager.sharedInstance().setInitialDelay(750);
				}
			});

		}
		
		public String getToolTipText() {
			return tipText;
		}
		public Rectangle getSubAreaForToolTip(Point point)
		{
			// A 1x1 area 10 px right of and 5 px above the pointer.
			return new Rectangle(point.x + 10, point.y - 5, 1, 1);
		}
		public JToolTip createToolTip()
		{
			return XIVToolTip.createToolTip(this);
		}
		public Point getToolTipLocation(MouseEvent event)
		{
			return XIVToolTip.getTooltipLocation(event, this);
		}

	    protected void paintComponent(Graphics g)
	    {
	        super.paintComponent(g);
	        
	        // Rounded used share of the total, e.g. total 200 and free 50 give round(15000 / 200)
	        // = 75. A zero total yields 0 instead of dividing by zero.
	        int usedPercents = (totalSize == 0) ? 0 : Math.round((((float)(totalSize - freeSize)) * 100) / (float)totalSize);
	        
			// Picks the used and free image sets in order: a fixed singleColor first, then the
			// snapshot thresholds, otherwise the renderer's choice by percentage.
			if (singleColor >= 0)
			{
				usedAndFreeImages[0] = XIVImages.barVolumesByPoolColors[singleColor][0];
				usedAndFreeImages[1] = XIVImages.barVolumesByPoolColors[singleColor][1];
			}
			else if (isSnapshots)
			{
				// Threshold color index 1 is drawn with the images at index 0.
				int color = XIVState.getCurrentSystem().getSnapshotThresholdColor(usedPercents);
				color = (color == 1 ? 0 : color);
				usedAndFreeImages[0] = XIVImages.barVolumesByPoolColors[color][0];
				usedAndFreeImages[1] = XIVImages.barVolumesByPoolColors[color][1];
			}
			else
				VolumesByPoolsRowRenderer.getLeftAndRightImages(usedPercents, usedAndFreeImages);
			// In each array, index 0 is drawn at the bar's start, index 1 is stretched across the
			// middle and index 2 is drawn at its end.
			Image[] leftImages = usedAndFreeImages[0];
			Image[] rightImages = usedAndFreeImages[1];
	        
	        // Main bar:
			int startY = 4;
			// The bar leaves the rightmost 100 px for the total text, and its height follows the
			// used middle image.
			Rectangle bounds = new Rectangle(0, startY, this.getWidth() - 100, leftImages[1].getHeight(null));
			if (usedPercents > 0)
			{
				// Middle width is the used share of the bar minus both used caps, clamped at 0,
				// e.g. width 200 at 75% with 5 px caps gives 150 - 10 = 140.
				int usedWidth = bounds.width * usedPercents / 100 - leftImages[0].getWidth(null) - leftImages[2].getWidth(null);
				usedWidth = Math.max(0, usedWidth);

				int startX = 0;
				g.drawImage(leftImages[0], startX, startY, null);
				startX += leftImages[0].getWidth(null);
				g.drawImage(leftImages[1], startX, startY, usedWidth, bounds.height, null);
				startX += usedWidth;
				// At 100% the used bar ends with its own end cap. Otherwise the free middle fills
				// from the used end up to the free end cap.
				if (usedPercents == 100)
					g.drawImage(leftImages[2], startX, startY, null);
				else
				{
					usedWidth = bounds.width - startX - rightImages[2].getWidth(null);
					g.drawImage(rightImages[1], startX, startY, usedWidth, bounds.height, null);
					startX += usedWidth;
					g.drawImage(rightImages[2], startX, startY, null);
				}
			}
			else
			{
				// At 0% the whole bar is drawn from the free images.
				g.drawImage(rightImages[0], 0, startY, null);
				g.drawImage(rightImages[1], rightImages[0].getWidth(null), startY, bounds.width - rightImages[0].getWidth(null) - rightImages[2].getWidth(null), bounds.height, null);
				g.drawImage(rightImages[2], bounds.width - rightImages[2].getWidth(null), startY, null);
			}
			
			int leftTextX = 12;
			// Both texts are centered vertically in the panel: the percentage inside the bar at x
			// 12, and the total 5 px right of the bar.
			int textY = ViewUtils.getVerticalYForTextCenter(getHeight(), g.getFontMetrics(font));
			ViewUtils.drawStringByTextStyle(g, usedPercents + "%", leftTextX, textY, percentsTextStyle, null);
			ViewUtils.drawStringByTextStyle(g, totalSize + " " + unitsName + " Total", bounds.x + bounds.width + 5, textY, totalTextStyle, null);
			
			// Re-recorded on every paint, so the map holds the bar's latest position for hover
			// lookups.
			Rectangle newBounds = SwingUtilities.convertRectangle(this, bounds, PoolPropertiesDialog.this.getJPanelAllCC());
			barsMap.put(newBounds, (totalSize - freeSize) + " " + unitsName + " used");

	    }
	}
}
