package com.obtaren.common.XIVComponents;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Tree.CustomTreeController;
import com.obtaren.forms.MappingLUNsTable;
import com.obtaren.state.XIVState;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Base Model for XIV Cell Renderer. Each cell shows text color , background color and Border according to
 * current state
 *
 */
public class XIVBorderCellRenderer extends DefaultTableCellRenderer 
{

	private static final long serialVersionUID = 11L;

	/**
	 * Border to be used on cell when no focus is set
	 */
	protected Border noFocusBorder;

	/**
	 * Default border format for cell
	 */
	protected Border columnBorder;

	/**
	 * Border used as default group upper border
	 */
	protected Border groupBorder;

	/**
	 * Higlight or not current cell 
	 */
	private boolean   highlight = false;

	/**
	 * Row to be highlighted in current table
	 */
	private int row = -1;

	/**
	 * Indicator is current cell needs to be highlighted
	 */
	private boolean shouldHighlightCell      = false;

	/**
	 * Indicator is current cell needs to draw highlighted bottom line
	 */
	private boolean shouldDrawBottomBorder   = false;

	/**
	 * Current cell value 
	 */
	private String 	cellValue;

	/**
	 *  Is current cell belongs to unfixed table
	 *  if it's true than we will draw (if needed) border line
	 */
	private boolean isTableBright = false;

	/**
	 *  Is current cell belongs to fixed table
	 *  if it's true than we will draw (if needed) shadow
	 */
	private boolean isRightShaded = false;

	/**
	 * when because of mapping, cell will need to represent a different colors and text
	 */
	private JPanel overrideLunMappingPanel = null;

	/**
	 * when because of mapping, cell will need to represent a different colors and text
	 */
	private JLabel overrideLabel = null;

	/**
	 * since above label that describes text is not big enough for long names,
	 * add new label for text
	 */
	private JLabel volNameLabel = null;

	private Font plainFont;
	private Font italicFont;
	private boolean isCurrentRowDisabled = false;
	private boolean isNextRowDisabled = false;
	private boolean shouldDrawDefaultCellBorderLine = false;
	private CustomTreeController treeController;

	public XIVBorderCellRenderer(CustomTreeController treeCtrl) 
	{
		treeController = treeCtrl;
		noFocusBorder = new EmptyBorder(1, 2, 1, 2);
		setOpaque(true);
		highlight = false;
		row       = -1;

		overrideLunMappingPanel = new JPanel(new BorderLayout())
		{
			private static final long serialVersionUID = 11L;

			@Override
			public void paint(Graphics g) 
			{
				super.paint(g);
				g.setColor(XIVImages.tableGrpBorder[0]);
				g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
			}

			public String getToolTipText(MouseEvent event)
			{
				if(volNameLabel.getFontMetrics(volNameLabel.getFont()).stringWidth(volNameLabel.getText()) > volNameLabel.getWidth())
					return volNameLabel.getText(); 

				return null;
			}
		};		
		overrideLunMappingPanel.setOpaque(false);

		overrideLabel = new JLabel("  Override Private Mapping  ");
		overrideLabel.setForeground(XIVImages.overrideLunMappingFG);
		overrideLabel.setOpaque(true);
		overrideLunMappingPanel.add(overrideLabel, BorderLayout.WEST);

		volNameLabel = new JLabel();
		volNameLabel.setForeground(XIVImages.toBeAddedFG);
		volNameLabel.setOpaque(true);
		overrideLunMappingPanel.add(volNameLabel, BorderLayout.CENTER);
	}

	public void setCellValue(String cellDetail)
	{
		cellValue = cellDetail;
	}

	/**
	 * Set whether or not current cell belongs to the bright (unfixed) table
	 * 
	 * @param isSelectedCell
	 */
	public void setBrightTable(boolean isSelectedCell)
	{
		isTableBright = isSelectedCell;
	}

	/**
	 * Set whether or not we show right shade 
	 * 
	 * @param showRightShade
	 */
	public void setRightShade(boolean showRightShade)
	{
		isRightShaded = showRightShade;
	}

	/**
	 * Override default cell's functionality - determine Text <cell value> - Table/Column/table 
	 * Group <background/highlight>
	 * 
	 * @param value - represent cell's displayed <String/ImageIcon/Object> 
	 * @param row - current cell row  [ 0 is first row ]
	 * @param column - current cell column
	 * 
	 * @return - current cell
	 */
	public Component getTableCellRendererComponent(JTable table, 
			Object value, 
			boolean isSelected, 
			boolean hasFocus, 
			int row, 
			int column) 
	{

		// A single renderer instance paints every cell, so these flags are recomputed per call and
		// read later by paintComponent; the row above the highlighted one (this.row - 1) gets only
		// the bottom bar so the highlight looks framed from above.
		shouldHighlightCell    = highlight && this.row == row;
		shouldDrawBottomBorder = highlight && (this.row - 1) == row;

		if (isSelected) 
		{
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		}
		else if(table instanceof XIVTable)
		{
			if(((XIVTable)table).isTreeTable() && treeController.isRowGroup(row))
			{
				setForeground(table.getSelectionForeground());
				if(treeController.isRowSubGroup(row))
				{
					if(column < treeController.getTableNoGroupColumns()) // In order to differ between group / sub group, color only column that not belongs to group
						setBackground(XIVImages.tableSubGrpColBG);
					else
						setBackground(XIVImages.tableSubGrpBG);
				}
				else
				{
					if(column < treeController.getTableNoGroupColumns()) // In order to differ between group / sub group, color only column that not belongs to group
						setBackground(XIVImages.tableGrpColBG);
					else
						setBackground(XIVImages.tableGrpBG);
				}
			}
			else
			{
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
		}
		else
		{
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}

		setFont(table.getFont());

		if (hasFocus && table.isCellEditable(row, column)) 
		{
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));

			setForeground(UIManager.getColor("Table.focusCellForeground"));
			setBackground(UIManager.getColor("Table.focusCellBackground"));
		} 
		else 
		{	
			/*
			 * If class implement XIVCellBorder, it means it has a border,
			 * therefore set cell's border
			 *  
			 */
			if(value instanceof XIVCellBorder)
			{
				Border border = ((XIVCellBorder)value).getBorder();
				setBorder(border);
			}
			else
			{	
				if (columnBorder != null)
				{
					if(table instanceof XIVTable)
					{
						if(((XIVTable)table).isTreeTable() && 
								(treeController.isRowGroup(row) && !treeController.isRowSubGroup(row)))
						{
							setBorder(groupBorder);
						}
						else 
							setBorder((shouldHighlightCell || shouldDrawBottomBorder) ? 
									BorderFactory.createCompoundBorder(XIVLayout.emptyBorder,
											XIVLayout.cellEmptyBorderWGaps)
									: columnBorder);
					}
					else 
						setBorder((shouldHighlightCell || shouldDrawBottomBorder) ? 
								BorderFactory.createCompoundBorder(XIVLayout.emptyBorder,
										XIVLayout.cellEmptyBorderWGaps)
								: columnBorder);

				}
				else
					setBorder(noFocusBorder);
			}
		}


		JPanel overrideMappingPanel = null;
		// The map LUNs frame is the only case that draws the per-row bottom line and runs the LUN mapping
		// colouring below; both checks must use the same value.
		shouldDrawDefaultCellBorderLine = XIVDesktop.getInstance().getCurrentFrameVisible()==XIVLayout.MAP_LUNS_FRAME;

		if(XIVDesktop.getInstance().getCurrentFrameVisible()==XIVLayout.MAP_LUNS_FRAME)
		{
			if(table instanceof MappingLUNsTable)			
			{
				if( !XIVDesktop.getInstance().getMapLUNsFrame().isLunEnabled(row))
					setBackground(XIVImages.disabledLunsBG);

				Color disabledFG = null;
				boolean shouldCurrentRowBeDisabled = false;
				boolean shouldNextRowBeDisabled = false;
				if(XIVState.getCurrentSystem().support10_0)
				{
					if (StorageFunctions.isMappedObjectCluster()) //case of mapping to cluster
					{
						int[] mappedCluster = StorageFunctions.getClusteredHostsLunNumbers(StorageFunctions.getClusterHosts(StorageFunctions.getMappedObjectName()));
						for(int index=0; index<mappedCluster.length; index++)
						{
							//All this part is about the mapping to a cluster and to find already mapped hosts and show it greyed
							if(mappedCluster[index] == row) //could be occupied by override-mapping or private mapping to a host+cluster
							{ 
								if(column==Constants.MappingLUNsTableColumns.NAME.ordinal())
								{
									plainFont = getFont();
									italicFont = new Font(plainFont.getFontName(), Font.ITALIC, plainFont.getSize());
									setFont(italicFont);
									// The NAME column value is cast to String here, so a
									// non-String value in that column throws ClassCastException.
									String originalValue = ((String)value);
									// A non-empty name means the LUN is already used by a volume;
									// the shared override panel is returned instead of this label,
									// showing the "Override Private Mapping" tag beside the name.
									// An empty name is shown as "Private Mapping".
									if (!((String)value).equals(""))
									{
										setToolTipText((String)value);
										disabledFG = XIVImages.overrideLunMappingFG;
										overrideMappingPanel = this.overrideLunMappingPanel;
										Color bgColor = null;

										// The selected list is checked after the to-be-added list;
										// both give the same colour, and when the row is in
										// neither, bgColor stays null so the labels take their
										// parent's background.
										for(int i=0; i<XIVState.s_toBeAddedLuns.length; i++)
										{
											if(XIVState.s_toBeAddedLuns[i]==row)
												bgColor = XIVImages.selectedBG;
										}

										for(int i=0; i<XIVState.s_selectedLuns.length; i++)
										{
											if(XIVState.s_selectedLuns[i]==row)
												bgColor = XIVImages.selectedBG;
										}

										overrideLabel.setBackground(bgColor);
										overrideLabel.setFont(italicFont);
										volNameLabel.setBackground(bgColor);
										volNameLabel.setFont(plainFont);
										volNameLabel.setText(originalValue);

										// The text now lives in volNameLabel; the value is cleared
										// so this renderer's own label, which is not the returned
										// component, carries no duplicate text.
										value = "";
									}
									else
									{
										value = "Private Mapping";
										disabledFG = XIVImages.occupiedLunsFG;
									}
									setForeground(disabledFG);
								}
								// Only the first cluster entry that matches this row is handled.
								break;
							}
						}
					}
					else //case of mapping to host, still could be a host of cluster - and we should disable some luns
					{
						int hostCluster[] = StorageFunctions.getMasterClusterLuns(StorageFunctions.getMappedHostCluster());
						for(int jDX = 0 ; jDX < hostCluster.length ; jDX++)
						{
							// The row is converted to a LUN index before comparing, unlike the
							// cluster branch above, which compares raw row numbers.
							int mappedLun = XIVDesktop.getInstance().getMapLUNsFrame().getLunIndexFromSelectedRow(row);
							if(hostCluster[jDX]== mappedLun)
							{
								setForeground(XIVImages.disabledLunsFG);
								disabledFG = XIVImages.disabledLunsFG;
								setBackground(XIVImages.disabledLunsBG);
								break;
							}
						}
					}
					shouldCurrentRowBeDisabled  = !StorageFunctions.isLunEnabled(row);
					// The bounds check keeps the last row from querying a row past the end; the
					// result picks the border colour of this row's bottom line, which is shared
					// with the next row.
					shouldNextRowBeDisabled = table.getRowCount() > (row+1) && !StorageFunctions.isLunEnabled(row+1);
				}
				updateGTBLuns(table, isSelected, row, column, value,
						shouldCurrentRowBeDisabled,
						shouldNextRowBeDisabled,
						disabledFG);
			}
			else
			{
				isCurrentRowDisabled = XIVDesktop.getInstance().getMapLUNsFrame().isVolumeDisabled(row);
				if(isCurrentRowDisabled)
					setBackground(XIVImages.disabledLunsBG);
				// No bounds check here, so for the last row isVolumeDisabled is called with row +
				// 1 equal to the row count.
				isNextRowDisabled    = XIVDesktop.getInstance().getMapLUNsFrame().isVolumeDisabled(row+1);
			}
		}

		// Clear the icon first because the same renderer is reused and an icon from an earlier
		// cell would otherwise remain.
		setIcon(null);
		// Negative Integers are shown as blank cells.
		if(value == null)
			setText("");
		else if(value instanceof Integer && ((Integer)value).intValue() < 0)
			setText("");
		else if(value instanceof ImageIcon)
		{
			setText("");
			setIcon((ImageIcon)value);
			((ImageIcon)value).setImageObserver(table);
		}
		else
			setText(value.toString());

		// Normally the renderer itself is returned; only the override case in the cluster branch
		// returns the panel.
		return (overrideMappingPanel == null) ? this : overrideMappingPanel;
	}

	/**
	 * Update GTB on GUI according to selected/toBeAdded/toBeDeleted lists
	 * and using appropriate colors.
	 * 
	 * @param table - current table
	 * @param isSelected - is cell currently selected
	 * @param row - current row
	 * @param column - current column
	 * @param value - cell value
	 * @param shouldCurrentRowBeDisabled - is current row should use disabled colors
	 * @param shouldNextRowBeDisabled - is next row should use disabled colors
	 * @param disabledFG - disabled lun color
	 */
	private void updateGTBLuns(
			JTable  table, 
			boolean isSelected, 
			int     row, 
			int     column, 
			Object  value,
			boolean shouldCurrentRowBeDisabled,
			boolean shouldNextRowBeDisabled,
			Color   disabledFG)
	{

		// Kept in fields because paintComponent reads them later to colour the bottom line.
		isCurrentRowDisabled = shouldCurrentRowBeDisabled;
		isNextRowDisabled    = shouldNextRowBeDisabled;

		//what lun we need to add? (mapping action)
		for(int index=0; index < XIVState.s_toBeAddedLuns.length; index++ )
		{
			if(XIVState.s_toBeAddedLuns[index]==row)
			{
				setBackground(XIVImages.toBeAddedBG);
				if(shouldCurrentRowBeDisabled && column==Constants.MappingLUNsTableColumns.NAME.ordinal())
					setForeground(disabledFG);
				else if(column!=Constants.MappingLUNsTableColumns.LUN.ordinal())
					setForeground(XIVImages.toBeAddedFG);
				else
					setForeground(Color.BLACK);

				// Rows to be added are forced into the table selection during painting; this
				// changes the selection model from inside the renderer.
				if(!isSelected)
					table.addRowSelectionInterval(row, row);
			}
		}

		//what lun we need to delete? (selected for unmapping)
		boolean isMappedObjectClusteredHost = StorageFunctions.isMappedObjectCluster() ? false : true;
		// Stays true unless an occupied selected LUN is found that does not belong to the
		// containing cluster; the loop stops at the first one.
		boolean allSelectedLunsAreNotMine   = true;
		//in case we mapped to clustered host, check whether an occupied selected lun is not the containing cluster's
		if(XIVState.getCurrentSystem().support10_0 && isMappedObjectClusteredHost)
		{
			for(int i=0; i<XIVState.s_selectedLuns.length; i++)
			{
				if(StorageFunctions.isLunNotEmpty(XIVState.s_selectedLuns[i])) //LUN is occupied
				{
					if(!StorageFunctions.isLunBelongsToContainingCluster(XIVState.s_selectedLuns[i]))
					{
						allSelectedLunsAreNotMine = false;
						break;
					}
				}
			}
		}			
		for(int index=0; index < XIVState.s_selectedLuns.length; index++ )
		{							
			if(XIVState.s_selectedLuns[index]==row)
			{
				// To-be-deleted colours apply only when some selected LUNs are non-empty and
				// already exist, and either the system lacks 10.0 support, the target is a
				// cluster, or some occupied selection is outside the host's cluster.
				if (!XIVState.s_allEmptySelectedLuns &&                     //there is a list of To-be-deleted
						StorageFunctions.alreadyExistLUNs(XIVState.s_selectedLuns) && 
						(!XIVState.getCurrentSystem().support10_0 || !allSelectedLunsAreNotMine || !isMappedObjectClusteredHost))
				{
					if(shouldCurrentRowBeDisabled)
					{
						if( !isMappedObjectClusteredHost && StorageFunctions.isLunEnabled(row)) //lun is ours!
							setBackground(XIVImages.selectedBG);
						else
							setBackground(XIVImages.disabledLunsBG);
						setForeground(disabledFG);
					}
					else
					{
						setBackground(XIVImages.toBeDeletedBG);
						setForeground(Color.WHITE);
					}
				}
				else if(shouldCurrentRowBeDisabled)
				{
					if( !isMappedObjectClusteredHost && StorageFunctions.isLunEnabled(row)) //lun is ours!
						setBackground(XIVImages.selectedBG);
					else
						setBackground(XIVImages.disabledLunsBG);
					if(column==Constants.MappingLUNsTableColumns.NAME.ordinal())
						setForeground(disabledFG);
				}
				else
				{
					setBackground(XIVImages.selectedBG);
					if(column!=Constants.MappingLUNsTableColumns.LUN.ordinal())
						setForeground(XIVImages.toBeAddedFG);
					else
						setForeground(Color.BLACK);					
				}
			}
		}
	}

	/**
	 * Set ccell boreder
	 * 
	 * @param columnBorder
	 */
	public void setColumnBorder(Border columnBorder) 
	{
		this.columnBorder = columnBorder;
	}

	/**
	 * Set Tree's group border
	 * @param grpBrdr
	 */
	public void setGroupBorder(Border grpBrdr)
	{
		groupBorder = grpBrdr;
	}

	/**
	 * Get Cell's border
	 * 
	 * @return
	 */
	public Border getColumnBorder() 
	{
		return columnBorder;
	}

	/**
	 * Set Current highligted cell
	 *
	 * @param higlight
	 * @param row
	 */
	public void setHighlight(boolean higlight, int row) 
	{
		highlight = higlight;

		this.row  = row;
	}

	/**
	 * Draw current cell component and shaded / border if needed
	 * 
	 * @param g
	 */
	public void paintComponent(Graphics g) 
	{

		Graphics2D g2D = (Graphics2D) g;

		g2D.setRenderingHints(XIVImages.aAliasT);

		// Custom decorations are drawn after the standard painting so they sit on top of the text
		// and background.
		super.paintComponent(g2D); // regular cell painting

		/**
		 * Custom add paint component
		 */
		if(shouldHighlightCell)
		{
			int leftImageWidth  = XIVImages.tableCellHightlightBar[0].getWidth(null);
			int rightImageWidth = XIVImages.tableCellHightlightBar[2].getWidth(null);

			// Without a cell value the highlight bar spans the whole cell width.
			int stringWidth = getWidth(); // whole cell width

			if(cellValue != null)
			{
				// add small padding to show ofter vartical bar
				stringWidth = calcTextHighlightWidth(g2D, cellValue, XIVImages.tableRowFont);

				g2D.setColor(XIVImages.selectedBG);

				g2D.fillRect(1,
						0,
						stringWidth -3,
						getHeight() -1);

				g2D.setColor(Color.black);
				g2D.setFont(XIVImages.tableRowFont);
				// The text is redrawn at a fixed offset (8, 15) over the filled highlight, because
				// the fill hides the text painted by super.
				g2D.drawString(cellValue,8,15);
			}

			g2D.drawImage(XIVImages.tableCellHightlightBar[0], 0, 0, this);

			// The middle image is stretched between the left and right caps. For example, with a
			// width of 100 and caps of 5 each, it is 90 pixels wide.
			g2D.drawImage(XIVImages.tableCellHightlightBar[1],
					leftImageWidth,
					0,
					(stringWidth - leftImageWidth - rightImageWidth),
					XIVImages.tableCellHightlightBar[1].getHeight(null),
					this);

			g2D.drawImage(XIVImages.tableCellHightlightBar[2],
					stringWidth - rightImageWidth,
					0,
					this);

			/**
			 *  Draw line in current cell height in order to connect space between cells (exclude string)
			 */
			g2D.setColor(XIVImages.tableGrpBorder[0]);
			// Continues the bottom grid line from the end of the highlight to the cell's right
			// edge.
			g2D.drawLine(stringWidth-1, getHeight()-1, getWidth()-1, getHeight()-1);
		}
		else if (shouldDrawBottomBorder)
		{
			int leftImageWidth  = XIVImages.tableCellHightlightBar[3].getWidth(null);
			int rightImageWidth = XIVImages.tableCellHightlightBar[5].getWidth(null);

			int stringWidth = getWidth();

			if(cellValue != null)
				stringWidth = calcTextHighlightWidth(g2D, cellValue, XIVImages.tableRowFont);

			// The bottom bar pieces are drawn at the last pixel row, so they touch the top of the
			// highlighted row below.
			g2D.drawImage(XIVImages.tableCellHightlightBar[3],
					0,
					getHeight()-1,
					this);

			g2D.drawImage(XIVImages.tableCellHightlightBar[4],
					leftImageWidth,
					getHeight()-1,
					(stringWidth - leftImageWidth - rightImageWidth) ,
					XIVImages.tableCellHightlightBar[4].getHeight(null),
					this);

			g2D.drawImage(XIVImages.tableCellHightlightBar[5],
					stringWidth - rightImageWidth,
					getHeight()-1,
					this);

			/**
			 * Draw line in current cell height in order to connect space between cells (exclude string)
			 */
			g2D.setColor(XIVImages.tableGrpBorder[0]);
			g2D.drawLine(stringWidth-1, getHeight()-1, getWidth()-1, getHeight()-1);
		}

		if(isTableBright)
		{
			// use fillRect only for width [ width - 1 ] pixels, leaving the left border line

			g2D.setColor(XIVImages.unFixedTableBrightBG);
			// This fill covers everything painted above, including any text, from x = 1 to the
			// right edge.
			g2D.fillRect(1,0,getWidth()-1,getHeight());

			if(!shouldHighlightCell)
			{
				g2D.setColor(XIVImages.unFixedTableCellBorder[0]);
				g2D.drawLine(0,0, 0,getHeight());
				g2D.setColor(XIVImages.unFixedTableCellBorder[1]);
				g2D.drawLine(getWidth()-1,0, getWidth()-1,getHeight());
			}
		}

		if(isRightShaded)
		{
			g2D.drawImage(XIVImages.fixedTableShade.getImage(),
					getWidth() - XIVLayout.tableRightShadowWidth,
					0,
					XIVLayout.tableRightShadowWidth,
					getHeight(),
					this);
		}

		// Disabled borders win when either this row or the next is disabled, because this line is
		// the boundary between the two.
		if(shouldDrawDefaultCellBorderLine)
		{
			if(isCurrentRowDisabled)
				g2D.setColor(XIVImages.disabledLunsBorder);
			else if(isNextRowDisabled)
				g2D.setColor(XIVImages.disabledLunsBorder);
			else 
				g2D.setColor(XIVImages.tableGrpBorder[0]);
			g2D.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1);
		}
	}



	/**
	 * Calculate the width of the highlight painted behind the cell text
	 * 
	 * @param graphics
	 * @param cellString
	 * @param font
	 * 
	 * @return - highlight width in pixels
	 */
	static public int calcTextHighlightWidth(Graphics graphics, String cellString, Font font)
	{
		int width = graphics.getFontMetrics(font).stringWidth(cellString);

		int widthWithoutSpaces = graphics.getFontMetrics(font).stringWidth(cellString.trim());

		int widthDifference = width - widthWithoutSpaces;

		// Leading and trailing space width is counted three times, minus a 10 pixel margin. For
		// example, a width of 80 with 6 pixels of space gives 80 + 12 - 10 = 82. Very short
		// strings can give a negative width.
		int stringWidth = width + (widthDifference*2) - 10;

		return	stringWidth;		
	}
}
