/*
 * Draws a table-cell progress bar with a status caption for a mirror or a data migration. The
 * update methods copy the source object's fields into plain ints and flags, and set the sort index
 * to the coupling status. paintIcon works out the bar width from its x argument, draws the bar
 * segments and builds the caption text. getStatus and getTooltip then read that text. Since text
 * and wasStringDrawn change only while painting, they reflect the last paint, not the last update.
 */
package com.obtaren.mirror;

import com.obtaren.XIVImages;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.XIVImageIcon;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.XIVStatus.CouplingStatus;
import com.obtaren.common.objects.DataMigration;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;

import org.apache.log4j.Logger;

/**
 * Implement the sync RDF status image in the mirror table.
 * 
 */
public class RDFProgressImage extends XIVImageIcon {
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(RDFProgressImage.class);
	public static final TextStyle TEXT_STYLE = new TextStyle(XIVImages.textBevelColor, Color.black,
			XIVImages.poolUsageFontOver, new Point(0, 1));
	/**
	 * leftWidth and leftHeight come from the first row's left end-cap image and size every cap and
	 * middle slice; barWidth is recomputed on each paint.
	 */
	private int barWidth, leftWidth = XIVImages.barSmallColors[0][0].getWidth(null), leftHeight = XIVImages.barSmallColors[0][0]
			.getHeight(null);

	// Data
	private int status;
	private int priority; // unique from status and percentage
	private int percentage;
	private int timeLeft; // in seconds
	private int sizeLeft; // in MB
	private BarMode mode = BarMode.SHOW_PROGRESS; // progress bar type (if showing time remaining, size remaining, or
													// percentage)
	private boolean isPrimary; // is primary, synced or not
	private boolean isActive;
	private boolean isAsync;
	private boolean isLinkUp;

	// Buffer result
	private String text = "";
	private boolean wasStringDrawn = false; // if true tooltip will always be null

	public enum BarMode {// reflect the user selection
		SHOW_PROGRESS, SHOW_TIME_LEFT, SHOW_SIZE_LEFT
	}

	@Deprecated
	public RDFProgressImage(int status, int percentage, int timeLeft, int sizeLeft, BarMode mode, boolean isPrimary,
			boolean isActive, boolean isLinkUp, boolean isAsync) {
		this.status = status;
		this.percentage = percentage;
		this.priority = status * 100 - (100 - percentage);
		this.timeLeft = timeLeft;
		this.sizeLeft = sizeLeft;
		this.mode = mode;
		this.isPrimary = isPrimary;
		this.isActive = isActive;
		this.isAsync = isAsync;
		this.isLinkUp = isLinkUp;
		initialize();
	}

	public RDFProgressImage(Mirror mirror) {
		update(mirror);
	}

	public void update(Mirror mirror) {
		mode = StorageFunctions.getSnapshotDRPStatusMode(mirror.getUniqueId(), mode);
		status = CouplingStatus.getCouplingStatusPos(mirror.getStatus().toString(), mirror.getError());
		percentage = mirror.getProgress();
		// Status outweighs progress: status 3 at 40% gives 3*100 - (100 - 40) = 240, and status 2
		// at 100% gives 200.
		priority = status * 100 - (100 - percentage);
		timeLeft = mirror.getTimeLeft();
		// Scales the reported size by the unsynced fraction: at 25% progress and a size of 800,
		// (75 / 100.0) * 800 = 600; the cast truncates toward zero.
		sizeLeft = (int) ((100 - percentage) / 100.0 * mirror.getSizeLeft().intValue());
		isPrimary = mirror.isLocalType();
		isActive = mirror.isActive();
		// Async is detected only by the sync type's display name being exactly "Async".
		isAsync = mirror.getSyncType().getDisplayName().equals("Async");
		isLinkUp = mirror.isLinked();
		// Table sorting uses the raw status, not priority.
		setSortIndex(status);
	}

	public RDFProgressImage(DataMigration dm) {
		update(dm);
	}

	public void update(DataMigration dm) {
		mode = StorageFunctions.getSnapshotDRPStatusMode(dm.getUniqueId(), mode);
		status = CouplingStatus.getCouplingStatusPos(dm.getStatus().toString(), "");

		percentage = dm.getProgress();
		priority = status * 100 - (100 - percentage);
		timeLeft = dm.getTimeLeft();
		sizeLeft = (int) ((100 - percentage) / 100.0 * dm.getSizeLeft().intValue());
		// A data migration is always treated as primary and synchronous, with no error text passed
		// to the status lookup.
		isPrimary = true;
		isActive = dm.isActive();
		isAsync = false;
		isLinkUp = dm.isLinked();
		setSortIndex(status);
	}

	private void initialize() {
	}

	/**
	 * Only status, percentage, timeLeft, sizeLeft and mode are compared; the four boolean flags
	 * never affect equality, and subclasses never compare equal because the exact class is
	 * required.
	 */
	public boolean equals(Object o2) {
		if (o2 == null || o2.getClass() != RDFProgressImage.class) {
			return false;
		}
		RDFProgressImage o2RDF = (RDFProgressImage) o2;
		log.debug("Compare RDF images: o1 to o2");
		log.debug("o1: " + status + ", " + percentage + ", " + timeLeft + ", " + sizeLeft + ", " + mode);
		log.debug("o2: " + o2RDF.status + ", " + o2RDF.percentage + ", " + o2RDF.timeLeft + ", " + o2RDF.sizeLeft
				+ ", " + o2RDF.mode);
		if (status != o2RDF.status) {
			return false;
		}
		if (percentage != o2RDF.percentage) {
			return false;
		}
		if (timeLeft != o2RDF.timeLeft) {
			return false;
		}
		if (sizeLeft != o2RDF.sizeLeft) {
			return false;
		}
		if (mode != o2RDF.mode) {
			return false;
		}
		log.debug("Objects are same !!!");
		return true;
	}

	/**
	 * Returns the caption built by the last paintIcon, or an empty string before the first paint.
	 */
	public String getStatus() {
		return text;
	}

	public int getPriority() {
		// Inactive objects are with the lowest priority (-1)
		return isActive ? priority : -1;
	}

	/**
	 * Integer division truncates: 150 s gives "2 min. remaining", 5400 s gives "1 hour remaining"
	 * and 9000 s gives "2 hours remaining"; a negative value means unknown.
	 */
	private String formatTimeLeft() {
		if (timeLeft < 0) {
			return "Unknown";
		} else if (timeLeft < 60) {
			return timeLeft + " sec." + " remaining";
		} else if (timeLeft < 3600) {
			return (timeLeft / 60) + " min." + " remaining";
		} else if (timeLeft < 7200) {
			return (timeLeft / 3600) + " hour" + " remaining";
		} else {
			return (timeLeft / 3600) + " hours" + " remaining";
		}
	}

	private String formatSizeLeft() {
		if (sizeLeft < 0) {
			return "Unknown";
		} else {
			// Converts MB to bytes in long arithmetic, so 4096 MB becomes 4294967296 without int
			// overflow.
			long sizeBytes = (long) sizeLeft * (1 << 20);
			return StorageUtil.getFormattedSize(sizeBytes) + " remaining";
		}
	}

	// Index into XIVImages.barSmallColors for the current status
	private int getColorFromStatus() {
		// Inactive mirrors, and any status outside 0..8, use color row 0.
		if (!isActive) {
			return 0;
		}
		switch (status) {
		case 0:
		case 1:
			return 4;
		case 2:
			return 2;
		case 3:
		case 4:
		case 5:
			return 3;
		case 6:
		case 7:
		case 8:
			return 1;
		}
		return 0;
	}

	private void paintOneColor(int color, Component c, Graphics g) {
		g.drawImage(XIVImages.barSmallColors[color][0], 8, 2, c);
		// The middle slice is stretched between the two end caps; the bar always starts at x=8,
		// y=2.
		g.drawImage(XIVImages.barSmallColors[color][1], 8 + leftWidth, 2, barWidth - 2 * leftWidth, leftHeight, c);
		g.drawImage(XIVImages.barSmallColors[color][2], 8 + barWidth - leftWidth, 2, c);
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// x is taken as half the bar plus the 8-pixel left margin: x=108 gives a 200-pixel bar.
		barWidth = 2 * (x - 8);
		int syncPart, unsyncPart;
		boolean isDrawingSwitch = false;

		g.setFont(XIVImages.tableRowBarFont);
		g.setColor(XIVImages.tableRowBarColor);
		text = CouplingStatus.getGUICouplingStatus(status);
		if (percentage < 100 && isPrimary) { // still syncing (non-empty and primary)
			if (isActive && percentage != 0) { // still syncing, active, primary
				// Clamps the synced part so both end caps fit: with barWidth 200 and leftWidth 4,
				// 1% gives 2, raised to 4, and 99% gives 198, capped at 196.
				syncPart = Math.min(Math.max(percentage * barWidth / 100, leftWidth), barWidth - leftWidth);
				unsyncPart = barWidth - syncPart;

				// A bar of 20 pixels or less is not drawn here; only the caption is.
				if (barWidth > 20) {
					// Draw synced part
					g.drawImage(XIVImages.barSmallColors[1][0], 8, 2, c);
					g.drawImage(XIVImages.barSmallColors[1][1], 8 + leftWidth, 2, syncPart - leftWidth, leftHeight, c);
					// Draw unsynced part
					g.drawImage(XIVImages.barSmallColors[getColorFromStatus()][1], 8 + syncPart, 2,
							unsyncPart - leftWidth, leftHeight, c);
					g.drawImage(XIVImages.barSmallColors[getColorFromStatus()][2], 8 + barWidth - leftWidth, 2, c);
				}
			} else { // still syncing, inactive or initializing, primary
				if (barWidth > 20) {
					paintOneColor(getColorFromStatus(), c, g);
				}
			}
			// The suffix is added only for synchronous mirrors with a status above 1; a down link
			// replaces the mode-selected detail.
			if (!isAsync && status > 1) {
				if (!isLinkUp) {
					text += " (link down)";
				} else {
					switch (mode) {
					case SHOW_TIME_LEFT:
						text += " (" + formatTimeLeft() + ")";
						break;
					case SHOW_SIZE_LEFT:
						text += " (" + formatSizeLeft() + ")";
						break;
					default:
						text += " (" + percentage + "%)";
						break;
					}
				}
			}
			if (isActive && isLinkUp && !isAsync) {
				// Switch icon to flip direction
				if (barWidth > 20) {
					// The switch icon sits 17 pixels in from the bar's right edge, and its width
					// is reserved when checking whether the caption fits.
					g.drawImage(XIVImages.tableBarSwitch, 8 + barWidth - 17, 5, c);
					isDrawingSwitch = true;
				}
			}
		} else { // full
			// When full, the bar is painted at any width, but the link-down suffix is added only
			// when the bar is wider than 20.
			if (barWidth > 20 && !isLinkUp) {
				text += " (link down)";
			}
			paintOneColor(getColorFromStatus(), c, g);
		}
		// An inactive object shows only "Inactive", discarding any suffix.
		text = isActive ? text : "Inactive";
		// The text fits when its width, plus the 8-pixel offset, the switch width when drawn and a
		// 5-pixel margin, is less than barWidth minus 5. Otherwise it is clipped to barWidth - 30,
		// and getTooltip then returns the full text.
		if ((barWidth - 5) > g.getFontMetrics(TEXT_STYLE.getFont()).stringWidth(text) + 8
				+ (isDrawingSwitch ? XIVImages.tableBarSwitch.getWidth(null) : 0) + 5) {
			ViewUtils.drawStringByTextStyle(g, text, 17, 14, TEXT_STYLE, null);
			wasStringDrawn = true;
		} else {
			ViewUtils.drawStringByTextStyle(g, ViewUtils.getClippedText(text, g.getFontMetrics(TEXT_STYLE.getFont()),
					barWidth - 30), 17, 14, TEXT_STYLE, null);
			wasStringDrawn = false;
		}
	}

	public String getTooltip() {
		if (wasStringDrawn) {
			// Use text not clipped, removing tooltip
			return null;
		} else {
			// Use text clipped, showing complete text in tooltip
			return text;
		}
	}
}
