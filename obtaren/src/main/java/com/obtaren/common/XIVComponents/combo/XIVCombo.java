/*
 * Builds a transparent combo box whose popup list sits inside a resizable background panel.
 * Depending on macStyle, the popup either opens over the combo so the selected row stays in place,
 * or drops below it with a copy of the selected value as a header. setUI installs XIVComboUI for
 * any non-null UI; that UI paints only the current value across the whole combo and creates
 * XIVComboPopup, which builds the list, scroller, background panel and SelectedItemRenderWrap
 * header. The public hide flag is shared state: the popup listener sets it while the popup is
 * open, the renderer wrapper from setRenderer then returns a blank panel for the closed value, and
 * the header clears it briefly while painting. computePopupBounds turns the upperLimit and
 * lowerLimit pixel budgets into a window of rows around the selected index.
 */
package com.obtaren.common.XIVComponents.combo;

import com.obtaren.XIVImages;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogBGResizableVertical;
import com.obtaren.common.XIVComponents.scrollbar.XIVScrollBarSimpleUI;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.common.util.ViewUtils;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.CellRendererPane;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.BasicListUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxButton;

/**
 * JComboBox constructors install the UI before this class's field initializers run. Fields filled
 * during popup creation (list, bgImagePanel, selectedValueRenderWrap) therefore have no
 * initializers, while macStyle and backgroundInsets are reset by theirs after the UI is built.
 */
public class XIVCombo extends JComboBox {

	private static final long serialVersionUID = 11L;

	protected JPanel bgImagePanel;
	private Color cornersColor = XIVImages.transparentBG;

	/**
	 * Pixel budgets above and below the selected row that the popup may cover. computePopupBounds
	 * subtracts the background panel's top and bottom insets and divides by the row height to get
	 * row counts.
	 */
	protected int upperLimit = 200;
	protected int lowerLimit = 200;
	/**
	 * Padding of the popup background panel used when no insets were set.
	 */
	private final static Insets BACKGROUND_INSETS = new Insets(10, 10, 10, 0);

	/**
	 * Delegates with upperLimit 0, which is discarded anyway unless macStyle is true.
	 */
	public XIVCombo(int lowerLimit, boolean macStyle) {
		this(0, lowerLimit, macStyle);
	}

	public XIVCombo(int upperLimit, int lowerLimit, boolean macStyle) {
		this.initialize();
		this.setLowerLimit(lowerLimit);
		this.macStyle = macStyle;
		// Non-mac popups only extend downward, so their upper budget is forced to 0.
		this.setUpperLimit(macStyle ? upperLimit : 0);
	}

	/**
	 * Same as above with a caller-supplied model; the UI and popup are built inside super(model)
	 * before the limits are stored.
	 */
	public XIVCombo(ComboBoxModel model, int upperLimit, int lowerLimit, boolean macStyle) {
		super(model);
		this.initialize();
		this.setLowerLimit(lowerLimit);
		this.macStyle = macStyle;
		this.setUpperLimit(macStyle ? upperLimit : 0);
	}

	public int getUpperLimit() {
		return upperLimit;
	}

	public int getLowerLimit() {
		return lowerLimit;
	}

	public void setUpperLimit(int upperLimit) {
		this.upperLimit = upperLimit;
	}

	public void setLowerLimit(int lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	private void initialize() {
		// The combo paints no background of its own, and the UI never fills the current value
		// background, so the parent shows through.
		this.setOpaque(false);
	}

	long start = System.currentTimeMillis();
	long timeout = 13000;// 13 sec

	JLayeredPane layeredPane = new JLayeredPane() {
		@Override
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
		}
	};
	JLabel lola= new JLabel("LOLA");
	JPanel empty = new JPanel(){		
		@Override
		protected void paintComponent(Graphics g) {
		};
	};

	@Override
	public void setRenderer(final ListCellRenderer renderer) {
		// Each renderer passed in is wrapped, so getRenderer returns the wrapper and not the
		// argument.
		super.setRenderer(new ListCellRenderer() {
			
			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				
				// while the popup is open the closed combo shows nothing
				if (hide && index == -1) {
					return empty;
				}
				return renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}
		});

		// Sizes the popup header to the renderer's preferred size for the closed value (index -1).
		// This needs list and selectedValueRenderWrap, which exist only after the popup has been
		// created.
		Component comp = renderer.getListCellRendererComponent(list, getSelectedItem(), -1, false, false);
		selectedValueRenderWrap.setPreferredSize(comp.getPreferredSize());
	}

	/**
	 * Set by createList so that setRenderer and the header can pass the popup's list to the
	 * renderer.
	 */
	private javax.swing.JList list;

	public void setList(javax.swing.JList list) {
		this.list = list;
	}

	JLabel l = new JLabel() {
		@Override
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
		}
	};

	ImagePanel bgPanel = new ImagePanel(
			JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Hardware" + Constants.RESOURCE_DELIMITER + "Systems" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Size6" + Constants.RESOURCE_DELIMITER + "Status" + Constants.RESOURCE_DELIMITER + "YellowL.png"));

	/**
	 * True while the popup is showing. The wrapped renderer reads it to blank the closed value,
	 * and SelectedItemRenderWrap toggles it while painting.
	 */
	public boolean hide;
	
	/**
	 * Keeps the default limits of 200 pixels each and macStyle false.
	 */
	public XIVCombo(Vector<?> items) {

		super(items);
		
		initialize();
	}
	
	public void setBackgroundInsets(Insets insets)
	{
		backgroundInsets = insets;
	}
	
	/**
	 * Falls back lazily to the shared BACKGROUND_INSETS, so setting null restores that default on
	 * the next call. It is read only in configurePopup, so insets set after the popup is built do
	 * not reach the background panel.
	 */
	public Insets getBackgroundInsets()
	{
		if(null == backgroundInsets)
			backgroundInsets = BACKGROUND_INSETS;
		return backgroundInsets;
	}

	// TODO also check if the scrollbar is present at all
	protected boolean isScrollWillBeShown(JList list) {
		// Counts the rows currently in view: with first index 3 and last index 7 that is 5 rows,
		// so a model of 10 items returns true.
		int shownItemsCount = list.getLastVisibleIndex() - list.getFirstVisibleIndex() + 1;
		return list.getModel().getSize() > shownItemsCount;
	}

	public JButton button;
	
	@Override
	public void setUI(ComboBoxUI ui) {
		// Any non-null UI, including the one the look and feel supplies on updateUI, is replaced
		// by a fresh XIVComboUI; only null passes through to uninstall.
		if (ui == null) {
			super.setUI(null);
			return;
		}

		XIVComboUI comboUi = new XIVComboUI();
		super.setUI(comboUi);
	}
	
	/**
	 * Metal combo arrow button that repaints itself with its own colours and a downward triangle.
	 */
	class XIVArrowButton extends MetalComboBoxButton {

        public XIVArrowButton(JComboBox comboBox, Icon icon,
				boolean onlyIcon, CellRendererPane pane, JList l) {
		
			super(comboBox,icon,onlyIcon,pane,l);		
		}

		 public void paintComponent(Graphics g) {
			
		        int w = getSize().width;
		        int h = getSize().height;
		        Color origColor = g.getColor();
		        boolean isPressed = getModel().isPressed();
		        boolean isEnabled = isEnabled();

		        // Paint the background
		        g.setColor(getBackground());
		        // Fills inside a one-pixel margin that the border lines below then draw over.
		        g.fillRect(1, 1, w - 2, h - 2);

		        // Paint the border
		        if (getBorder() != null && !(getBorder() instanceof UIResource)) {
		            paintBorder(g);
		        } else if (isPressed) {
		            g.setColor(Color.magenta);
		            g.drawRect(0, 0, w - 1, h - 1);
		        } else {
		            // a non-toggle button that's not pressed
		            g.drawLine(0, 0, 0, h - 1);
		            g.drawLine(1, 0, w - 2, 0);
		            g.setColor(Color.orange);
		            g.drawLine(1, 1, 1, h - 3);
		            g.drawLine(2, 1, w - 3, 1);

		            g.setColor(Color.orange);
		            g.drawLine(1, h - 2, w - 2, h - 2);
		            g.drawLine(w - 2, 1, w - 2, h - 3);

		            g.setColor(Color.darkGray);
		            g.drawLine(0, h - 1, w - 1, h - 1);
		            g.drawLine(w - 1, h - 1, w - 1, 0);
		        }

		        // Below 5 pixels on either side there is no room for an arrow, so only the
		        // background and border are drawn.
		        if (h < 5 || w < 5) {
		            g.setColor(origColor);
		            return;
		        }

		        // A pressed button shifts the arrow one pixel down and right; the translation is
		        // undone before returning.
		        if (isPressed) {
		            g.translate(1, 1);
		        }

		        // Draw the arrow
		        int size = Math.min((h - 4) / 3, (w - 4) / 3);
		        size = Math.max(size, 2);
		        paintTriangle(g, (w - size) / 2, (h - size) / 2,
		        		size, 5, isEnabled);
		        

		        // Reset the Graphics back to it's original settings
		        if (isPressed) {
		            g.translate(-1, -1);
		        }
		        g.setColor(origColor);
		    }

		    /**
		     * Draw a triangle (used for the arrow button)
		     * @param g
		     * @param x
		     * @param y
		     * @param size
		     * @param direction one of <code>SwingConstants.NORTH</code>,
		     * <code>SwingConstants.SOUTH</code>,
		     * <code>SwingConstants.WEST</code> or <code>SwingConstants.EAST</code>.
		     * @param isEnabled
		     */
		    public void paintTriangle(Graphics g, int x, int y, int size,
		                                 int direction, boolean isEnabled) {
		        Color oldColor = g.getColor();
		        Color darkShadow = Color.red;
		        Color highlight = Color.magenta;
		        Color shadow = Color.green;	        
		        int mid, i, j;

		        j = 0;
		        size = Math.max(size, 2);
		        // mid is the centre column. For size 5, mid is 1, so the first SOUTH row spans x
		        // -3 to 5 and the rows narrow to the single point x 1 on row 4.
		        mid = (size / 2) - 1;

		        // All drawing is relative to (x, y); the origin and the colour are restored at the
		        // end.
		        g.translate(x, y);
		        if (isEnabled) {
		            g.setColor(darkShadow);
		        } else {
		            g.setColor(shadow);
		        }

		        switch(direction) {
		        case NORTH:
		            for (i = 0; i < size; i++) {
		                g.drawLine(mid - i, i, mid + i, i);
		            }
		            if (!isEnabled) {
		                g.setColor(highlight);
		                g.drawLine(mid - i + 2, i, mid + i, i);
		            }
		            break;
		        case EAST:
		            // Disabled arrows are drawn twice: a highlight copy offset by one pixel, then
		            // the shadow colour on top of it.
		            if (!isEnabled) {
		                g.translate(1, 1);
		                g.setColor(highlight);
		                for (i = size-1; i >= 0; i--) {
		                    g.drawLine(j, mid - i, j , mid + i);
		                    j++;
		                }
		                g.translate(-1, -1);
		                g.setColor(shadow);
		            }

		            j = 0;
		            for (i = size-1; i >= 0; i--) {
		                g.drawLine(j, mid - i, j, mid + i);
		                j++;
		            }
		            break;
		        case WEST:
		            for (i = 0; i < size; i++) {
		                g.drawLine(i, mid - i, i, mid + i);
		            }
		            if (!isEnabled) {
		                g.setColor(highlight);
		                g.drawLine(i, mid - i + 2, i, mid + i);
		            }
		            break;
		        case SOUTH:
		            if (!isEnabled) {
		                g.translate(1, 1);
		                g.setColor(highlight);
		                for (i = size-1; i >= 0; i--) {
		                    g.drawLine(mid - i, j, mid + i, j);
		                    j++;
		                }
		                g.translate(-1, -1);
		                g.setColor(shadow);
		            }

		            j = 0;
		            for (i = size-1; i >= 0; i--) {
		                g.drawLine(mid - i, j, mid + i, j);
		                j++;
		            }
		            break;
		        }
		        g.translate(-x, -y);
		        g.setColor(oldColor);
		    }

	}

	class XIVComboUI extends BasicComboBoxUI {

		public XIVComboUI() {
			// The combo keeps no border; the popup background supplies the framing.
			XIVCombo.this.setBorder(null);
		}

		protected Rectangle rectangleForCurrentValue() {
			// The current value area covers the whole combo from 0,0, because no arrow button is
			// laid out beside it.
			int width = comboBox.getWidth();
			int height = comboBox.getHeight();
			return new Rectangle( width,
					height );

		}

		protected void installComponents() {

			// Only the renderer pane is added; no arrow button or editor is created here.
			comboBox.add(currentValuePane);
		}

		protected Insets getInsets() {
			// Zero insets let the value area reach every edge.
			return new Insets(0, 0, 0, 0);
		}

		public void paint(Graphics g, JComponent c) {
			super.paint(g, c);
		}

		public void paintCurrentValueBackground(Graphics g, Rectangle bounds,
				boolean hasFocus) {
			// The current value background is never filled, whether hide is set or not, which
			// keeps the combo transparent.
			if (hide) {
				return;
			}
		}

		@Override
		protected ComboPopup createPopup() {
			// Replaces BasicComboPopup so that the list, scroller and bounds follow this class's
			// rules.
			return new XIVComboPopup(XIVCombo.this);
		}

		@Override
		protected void toggleOpenClose() {
			super.toggleOpenClose();
		}

		
	}

	private final class XIVComboPopup extends BasicComboPopup {
		
		private static final long serialVersionUID = 1L;

		public XIVComboPopup(JComboBox combo) {
			super(combo);
			this.setOpaque(false);
		}

		@Override
		public String getName() {
			return "+XIVCompPopup";
		}
		
		@Override
		protected void updateListBoxSelectionForEvent(MouseEvent anEvent,
				boolean shouldScroll) {
			super.updateListBoxSelectionForEvent(anEvent, shouldScroll);
			// The header paints the combo's selected item, so it is repainted whenever the popup
			// updates its list selection from the mouse.
			selectedValueRenderWrap.repaint();
		}
	
		@Override
		public void addNotify()
		{
			super.addNotify();
		}
		
		@Override
		protected void configurePopup() {

			this.setLayout(new BorderLayout());
			// Leaves 19 pixels of space to the right of the background panel inside the popup.
			this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 19));
			this.setOpaque(false);
			
			// The BasicComboPopup constructor creates list and scroller before it calls
			// configurePopup, so both are ready here.
			bgImagePanel = new XIVDialogBGResizableVertical(new BorderLayout(), list, scroller);
			final Insets bgInsets = XIVCombo.this.getBackgroundInsets();
			bgImagePanel.setBorder(BorderFactory.createEmptyBorder(bgInsets.top, bgInsets.left, bgInsets.bottom, bgInsets.right));
			
			// One header per popup; each new UI installation replaces the combo's field with a new
			// instance.
			selectedValueRenderWrap = new SelectedItemRenderWrap(list);
			bgImagePanel.add(scroller);
			scroller.getVerticalScrollBar().setOpaque(false);
			this.add(bgImagePanel);

			setDoubleBuffered(true);
			setFocusable(false);
			this.addPopupMenuListener(new PopupMenuListener() {

				@Override
				public void popupMenuCanceled(PopupMenuEvent e) {
					hide = false;
				}

				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					hide = false;
				}

				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					// Blanks the closed combo's value while the popup is open. In non-mac style
					// the header is removed and re-added, so it appears once, in the North slot
					// above the scroller.
					hide = true;
					if(!macStyle)
					{
						bgImagePanel.remove(selectedValueRenderWrap);
						bgImagePanel.add(selectedValueRenderWrap, "North");
					}
				}
			});

		}



		protected java.awt.Rectangle computePopupBounds(int px, int py, int pw, int ph) {

			// Before configurePopup has run there is no background panel, so zero insets are used.
			Insets insets = ( null != bgImagePanel )?bgImagePanel.getInsets():new Insets(0,0,0,0);

			final int upperPixelsLimit = XIVCombo.this.getUpperLimit() - insets.top;
			final int lowerPixelsLimit = XIVCombo.this.getLowerLimit() - insets.bottom;
			
			// Row height is measured on the selected item at index 0, so every row is assumed to
			// be that tall. The closed value (index -1) is measured separately because it may be
			// taller.
			Dimension compSize = XIVCombo.this.getRenderer().getListCellRendererComponent(list, XIVCombo.this.getSelectedItem(), 0, true, false)
					.getPreferredSize();
			final int rowHeight = (int)compSize.getHeight();
			
			compSize = XIVCombo.this.getRenderer().getListCellRendererComponent(list, XIVCombo.this.getSelectedItem(), -1, true, false)
					.getPreferredSize();
			final int selectedRowHeight = (int)compSize.getHeight();
			
			final int selectedIndex = XIVCombo.this.getSelectedIndex();
			final int itemCount = XIVCombo.this.getItemCount();
			
			// A renderer with preferred height 0 makes these divisions throw ArithmeticException.
			// With limits of 200, insets of 10 top and bottom and rows 20 high, each side allows
			// 190 / 20 = 9 rows.
			final int rowsUpLimit = upperPixelsLimit / rowHeight;
			final int rowsDownLimit = lowerPixelsLimit / rowHeight;
			
			// The window is clamped to the model: selected index 5 of 30 items gives minIndex 0
			// and maxIndex 14. With no selection (-1) the window starts at 0.
			final int minIndex = Math.max(0, selectedIndex - rowsUpLimit);
			final int maxIndex = Math.min(itemCount - 1, selectedIndex + rowsDownLimit);
			
			final Rectangle cellBounds = list.getCellBounds(minIndex, maxIndex);
			
			// Scrolling is deferred to a later event so it runs after the popup has been shown
			// with these bounds. cellBounds is null when the list has no rows in range.
			SwingUtilities.invokeLater(new Runnable(){

				@Override
				public void run() {
					if (cellBounds != null) {
						list.scrollRectToVisible(cellBounds);
					}
				}
				
			});

			int rowsToShow = maxIndex - minIndex + 1;
			// In the example, 15 rows are shown and the popup moves up (5 - 0) * 20 = 100 pixels,
			// so row 5 lands on the combo.
			final int pixelsToMoveUp = (selectedIndex - minIndex) * rowHeight;

			Toolkit toolkit = Toolkit.getDefaultToolkit();
			GraphicsConfiguration gc = comboBox.getGraphicsConfiguration();
			
			Point p = new Point();
			SwingUtilities.convertPointFromScreen(p, comboBox);
			Rectangle screenBounds;

			// Get screen size
			if (gc != null) {
				Insets screenInsets = toolkit.getScreenInsets(gc);
				screenBounds = gc.getBounds();
				screenBounds.width -= (screenInsets.left + screenInsets.right);
				screenBounds.height -= (screenInsets.top + screenInsets.bottom);
				screenBounds.x += (p.x + screenInsets.left);
				screenBounds.y += (p.y + screenInsets.top);
			} else {
				screenBounds = new Rectangle(p, toolkit.getScreenSize());
			}
			Rectangle rect;
			if(macStyle)
			{
				// Mac style covers the whole row window and raises its top by pixelsToMoveUp,
				// keeping the selected row over the combo.
				rect = new Rectangle(0, 0, pw, rowsToShow * rowHeight);
				rect.y = -pixelsToMoveUp;	
			}
			else
			{
				// Otherwise the popup starts at py below the combo and shows up to rowsDownLimit
				// rows; the upper limit plays no part in its size.
				rowsToShow = Math.min(rowsDownLimit, XIVCombo.this.getItemCount());
				rect = new Rectangle(0, py, pw, rowsToShow * rowHeight);
			}
						
			
			// Decided from the row count alone: 15 rows of 30 items needs the scrollbar.
			final boolean scrollBarWillBeShown = rowsToShow < itemCount;

			// Shifting by the panel insets puts the list, not the panel edge, at the computed
			// spot. In the mac example the rectangle ends at x -10, y -110.
			rect.x -= insets.left;
			rect.y -= insets.top;
			if(!macStyle)
			{
				// Non-mac popups also rise by the closed value's height, so the header in the
				// North slot lies over the combo.
				rect.y -=selectedRowHeight;
			}
			if (scrollBarWillBeShown)
				rect.width += scroller.getVerticalScrollBar().getPreferredSize().width+getScrollbarSpace();

			rect.width += insets.right;
			comboBox.repaint();
			return rect;
		}

		@Override
		public void setBounds(int x, int y, int width, int height) {
			super.setBounds(x, y, width, height);
		}
		
		@Override
		protected JScrollPane createScroller() {
			// No horizontal scrolling; the vertical bar appears only when needed and is drawn by
			// XIVScrollBarSimpleUI.
			JScrollPane sp = new JScrollPane(list,
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER) {

				@Override
				public String getName() {
					return "+The Scroller";
				}
				
				@Override
				protected JViewport createViewport() {
					JViewport viewport = new JViewport(){
						@Override
						public String getName() {
							return "+The ViewPort";
						}
						
						@Override
						public Component add(Component comp) {
							return super.add(comp);
						}
						
						@Override
						public void add(Component comp, Object constraints) {
							super.add(comp, constraints);
						}
						
						@Override
						protected void paintComponent(Graphics g) {
							super.paintComponent(g);
						}
					};
					// A transparent viewport lets the background panel show behind the list rows.
					viewport.setOpaque(false);
					return viewport;
				}

			};

			sp.setHorizontalScrollBar( null );
			sp.setOpaque(false);
			sp.setDoubleBuffered(false);
			sp.getVerticalScrollBar().setUI( new XIVScrollBarSimpleUI() );
			
			return sp;
		}

		protected JList createList() {
			// This writes a global UIManager default, so it affects every list whose UI reads it
			// afterwards, not just this one.
			UIManager.put("List.lockToPositionOnScroll", Boolean.TRUE);
			// The list shares the combo's model, so changes to the combo's items show up in it
			// directly.
			javax.swing.JList list = new javax.swing.JList(XIVCombo.this.getModel()) {
				private static final long serialVersionUID = 1L;

				@Override
				public String getName() {
					return "+The List";
				}

				@Override
				public void addNotify() {
					super.addNotify();

				}

				@Override
				public void setBounds(int x, int y, int width, int height) {
					super.setBounds(x, y, width, height);
				}

				@Override
				protected void paintComponent(Graphics g) {
					

                       super.paintComponent(g);
				}

				@Override
				public void processMouseEvent(MouseEvent e) {
					// With Ctrl or Meta held, the window ancestor is passed to
					// ViewUtils.printInsets. The event is then rebuilt with the Ctrl bit flipped
					// by XOR and no button: Ctrl alone clears that bit and Meta alone sets it
					// before the list handles the event.
					if(ViewUtils.isCtrlOrMetaDown(e))
					{
						Window windowAncestor = SwingUtilities.getWindowAncestor(this);

						ViewUtils.printInsets(windowAncestor);

						
						e = new MouseEvent((Component) e.getSource(),
								e.getID(),
								e.getWhen(),
								e.getModifiers() ^ ActionEvent.CTRL_MASK,
								e.getX(),
								e.getY(),
								e.getXOnScreen(),
								e.getYOnScreen(),
								e.getClickCount(),
								e.isPopupTrigger(),
								MouseEvent.NOBUTTON);
					}
					super.processMouseEvent(e);
					

				}
				
				@Override
				public JToolTip createToolTip() {
					return XIVToolTip.createToolTip(this);
				}

				@Override
				public Point getToolTipLocation(MouseEvent event) {
					return XIVToolTip.getTooltipLocation(event, this);
				}

			};
			
			list.setUI(new BasicListUI() {
                @Override
                public void paint(Graphics g, JComponent c) 
                {
                    // Paints the list into an ARGB image the size of the clip, translated so list
                    // coordinates map into it, then draws the image back at the clip origin. The
                    // image starts fully transparent, so unpainted areas stay see-through.
                    Rectangle clipBounds = g.getClipBounds();
                    BufferedImage bi
                        = new BufferedImage((int)clipBounds.getWidth(),
                            (int)clipBounds.getHeight(),
                             BufferedImage.TYPE_INT_ARGB);
                    Graphics2D imageGraphics = bi.createGraphics();
                    imageGraphics.translate(-clipBounds.x, -clipBounds.y);

                    imageGraphics.setClip(g.getClip());

                    JList l = (JList)c;
                    super.paint(imageGraphics, c);

                    int firstVisibleIndex = l.getFirstVisibleIndex();
                    int lastVisibleIndex = l.getLastVisibleIndex();
                    int delta = lastVisibleIndex - firstVisibleIndex;

                    g.drawImage(bi, clipBounds.x, clipBounds.y, XIVCombo.this);
                }

                private void applyGradients(Graphics2D imageGraphics, JList l, int firstVisibleIndex, int lastVisibleIndex, int delta) {
                    if (firstVisibleIndex > 0 && delta > 0) {
                        Rectangle cellBounds = l.getCellBounds(firstVisibleIndex, firstVisibleIndex);
                        GradientPaint painter = new GradientPaint(0, cellBounds.y, new Color(0f, 0f, 0f, 1f), 0, 
                            cellBounds.y + cellBounds.height, new Color(0f, 0f, 0f, 0f));
                    
                        imageGraphics.setComposite(AlphaComposite.DstOut);
                        imageGraphics.setPaint(painter);
                        imageGraphics.fill(new Rectangle2D.Double(cellBounds.x, cellBounds.y, cellBounds.width, cellBounds.height));
                    }

                    if (lastVisibleIndex < l.getModel().getSize() - 1 && delta > 0) {
                        Rectangle cellBounds = l.getCellBounds(lastVisibleIndex, lastVisibleIndex);
                        GradientPaint painter = new GradientPaint(0, cellBounds.y, new Color(0f, 0f, 0f, 0f), 0, 
                            cellBounds.y + cellBounds.height, new Color(0f, 0f, 0f, 1f));

                        imageGraphics.setComposite(AlphaComposite.DstOut);
                        imageGraphics.setPaint(painter);
                        imageGraphics.fill(new Rectangle2D.Double(cellBounds.x, cellBounds.y, cellBounds.width, cellBounds.height));                               
                    }
                }
            });
			
			
			
			// Non-opaque so the background panel shows behind and between rows.
			list.setOpaque(false);
			
			// Hands the list back to the combo for measuring the renderer in setRenderer and in
			// the header.
			XIVCombo.this.setList(list);
			
			return list;
		}

	
	}
	
	
	private void fixComboCorners(Graphics g) {
		g.setColor(cornersColor);
		g.drawLine(getWidth() - 1, 0, getWidth() - 1, 0);
		g.drawLine(getWidth() - 1, getHeight() - 1, getWidth() - 1, getHeight() - 1);
		g.drawLine(0, 0, 0, 0);
		g.drawLine(0, getHeight() - 1, 0, getHeight() - 1);
	}
	
	/**
	 * Extra pixels added to the popup width beside the scrollbar.
	 */
	private int scrollbarSpace = 4;
	private Insets backgroundInsets = null;

	public int getScrollbarSpace() {
		return scrollbarSpace;
	}

	public void setScrollbarSpace(int space) {
		this.scrollbarSpace = space;
	}
	
	@Override
	public JToolTip createToolTip() {
		return XIVToolTip.createToolTip(this);
	}

	@Override
	public Point getToolTipLocation(MouseEvent event) {
		return XIVToolTip.getTooltipLocation(event, this);
	}
	
	public static void main(String[] args) {

		
		// Demo of a non-mac combo with three path strings, all rendered by one shared panel.
		final JFrame f = new JFrame();
		final JPanel p = new JPanel();

		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.add(Box.createHorizontalGlue());

		String data[] = {
				"images" + Constants.RESOURCE_DELIMITER+"Buttons" +Constants.RESOURCE_DELIMITER+ "Arrows" +Constants.RESOURCE_DELIMITER+ "RAUp.png",
				"images" + Constants.RESOURCE_DELIMITER+"Buttons" +Constants.RESOURCE_DELIMITER+ "Arrows" +Constants.RESOURCE_DELIMITER+ "RADown.png",
				"images" + Constants.RESOURCE_DELIMITER+"Buttons" +Constants.RESOURCE_DELIMITER+ "Arrows" +Constants.RESOURCE_DELIMITER+ "RAOver.png", };

		// Not mac style, so the upper limit becomes 0. Rows shown below are lowerLimit 100 minus
		// the background bottom inset, divided by the 50-pixel row height: 90 / 50 = 1 row if that
		// inset is 10.
		final XIVCombo combo = new XIVCombo(new DefaultComboBoxModel(data),100,100,false);
		
		final JPanel cellPanel = new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				g.setColor(Color.orange);
				g.fillRect(0, 0, 10, 10);
				g.setColor(Color.gray);
				g.fillRect(10, 0, 10, 10);
				g.setColor(Color.gray);
				g.fillRect(0, 10, 10, 10);
				g.setColor(Color.orange);
				g.fillRect(10, 10, 10, 10);

				Dimension preferredSize = this.getPreferredSize();
				g.setColor(Color.black);
				g.drawRect(0, 0, preferredSize.width, preferredSize.height);
				g.drawString(this.getName(), 20, 25);
			}
		};
		combo.setRenderer(new ListCellRenderer() {

			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				
				cellPanel.setBackground(Color.blue);
				
				cellPanel.setOpaque( false );
				
				String indexStr = ""+index;
				
				if(index==-1)
				{
					indexStr+="("+combo.getSelectedIndex()+")";
				}
				
				String name = "index "+ indexStr+(isSelected?" <*>":"");
				cellPanel.setName(name);
				cellPanel.setBorder( BorderFactory.createLineBorder((index%2==0)?Color.red:Color.blue, 1) );
				cellPanel.setForeground( isSelected?(Color.white):Color.black);
				
				// The closed value (index -1) is 100 pixels tall and list rows are 50, which
				// exercises the separate selectedRowHeight in computePopupBounds.
				if(index ==-1 )
				{
					cellPanel.setPreferredSize(new Dimension(100, 100));
				}
				else
				{
					cellPanel.setPreferredSize(new Dimension(100, 50));
				}
				
				return cellPanel;
			}
		});

		combo.setOpaque( false );
		p.add( combo);
		combo.setMaximumSize( combo.getPreferredSize() );
		p.add(Box.createHorizontalGlue());
		p.setOpaque( false );
		p.putClientProperty("name", "p");
		
		final JPanel p2 = new JPanel();
		p2.setLayout( new BoxLayout(p2, BoxLayout.Y_AXIS ));
		p2.add( Box.createVerticalGlue() );
		p2.add(p);
		p2.add( Box.createVerticalGlue() );
		
		
		
		
		p2.setBackground( Color.green );
		p2.putClientProperty("name", "p2");
		f.setContentPane(p2);
		f.setVisible(true);
		f.setSize(new Dimension(500, 600));
		f.addWindowListener( new WindowAdapter() {
			
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the frame ends the process with status 1.
				System.exit(1);
			}
		});
	}

	/**
	 * Header at the top of a non-mac popup that paints the combo's selected value the way the
	 * closed combo would.
	 */
	class SelectedItemRenderWrap extends JPanel {

		private static final long serialVersionUID = 1L;
		protected CellRendererPane currentValuePane = new CellRendererPane();
		private JList list;

		public SelectedItemRenderWrap(JList list) {
			this.list = list;
			this.setLayout(new BorderLayout());
			setOpaque( false );
			addMouseListener( new MouseAdapter()
			{

				@Override
				public void mouseReleased(MouseEvent e) {
					// Releasing the mouse on the header closes the popup without changing the
					// selection.
					XIVCombo.this.setPopupVisible(false);
				}				
			});
		}

		@Override
		protected void paintComponent(Graphics g) {
			
			// let the renderer paint the real selected value, then hide it again
			hide = false;

			// Index -1 asks for the closed-value look; the renderer is painted at its own
			// preferred size, not at the wrap's size.
			JComponent renderer = (JComponent) getRenderer().getListCellRendererComponent(list,
					getSelectedItem(), -1, false, false);

			int height = (int) renderer.getPreferredSize().getHeight();
			int width = (int) renderer.getPreferredSize().getWidth();
			currentValuePane.paintComponent(g, renderer, this, 0, 0, width,
					(height), true);

			// Restored because the header paints only while the popup is open, when hide must stay
			// true.
			hide = true;
		}
	}

	/**
	 * Draws its image at natural size from the top-left with no background, so the panel's size
	 * does not scale the image.
	 */
	class ImagePanel extends JPanel {

		private Image img;

		public ImagePanel(ImageIcon icon) {
			this.img = icon.getImage();
			this.setLayout(new BorderLayout());
			this.setOpaque(false);
		}

		public void paintComponent(Graphics g) {
			g.drawImage(img, 0, 0, null);
		}
	}
	
	/**
	 * True opens the popup over the combo around the selected row; false drops it below the combo
	 * with the header.
	 */
	public boolean macStyle = false;
	public SelectedItemRenderWrap selectedValueRenderWrap;
	
}
