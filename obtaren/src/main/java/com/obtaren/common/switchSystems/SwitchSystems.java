/*
 * Builds a grid of labels, one for each system SystemsManager holds, and tracks the chosen one as
 * an index into the systems list. Keys, mouse callbacks from SystemComp and the constructor move
 * that index, and updateSelection repaints the labels to match. switchTo closes the dialog and
 * queues the switch on the event thread. The static open flag tells other code whether any
 * instance is showing.
 */
package com.obtaren.common.switchSystems;

import com.obtaren.manager.SystemsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * The switch systems dialog: one label (SystemComp) for each defined system, the current system
 * selected. A click on a label, or Enter, switches to that system; Escape closes the dialog and
 * the arrow keys move the selection.
 * Opened with the Alt-S key (fromTab), it starts on the next system, as the key is still held:
 * each further S with Alt held moves on, and releasing Alt switches to the selected system.
 */
public class SwitchSystems extends XIVInternalFrame
{
    private static final long serialVersionUID = 11L;

    private static final int COLUMNS = 5;
    private static final int GAP = 10;
    /**
     * Alpha 170 of 255 gives a translucent black that the non-opaque panel paints as a rounded
     * backdrop.
     */
    private static final Color BACKGROUND = new Color(0, 0, 0, 170);

    /**
     * Shared by all instances and read through isOpen.
     */
    private static boolean open = false;

    private final List<SystemComp> systems = new ArrayList<SystemComp>();
    private final JPanel panel;
    /**
     * Stays -1 only when there are no systems, since the constructor otherwise picks one.
     */
    private int selected = -1;

    public SwitchSystems(boolean fromTab)
    {
        super();
        SystemsManager manager = SystemsManager.getInstance();
        SystemState current = XIVState.getCurrentSystem();
        // The column count is the number of systems, capped at COLUMNS: 3 systems give 3 columns
        // and 12 give 5. Zero systems still give 1, because GridLayout rejects zero rows together
        // with zero columns.
        panel = new JPanel(new GridLayout(0, Math.max(1, Math.min(COLUMNS, manager.size())), GAP, GAP))
        {
            private static final long serialVersionUID = 11L;

            @Override
            protected void paintComponent(Graphics g)
            {
                // Painting works on a copy of the graphics, so the hint and colour set here do not
                // carry over to the labels painted after it.
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(BACKGROUND);
                g2.fillRoundRect(0, 0, getWidth(), getHeight(), 2 * GAP, 2 * GAP);
                g2.dispose();
            }
        };
        panel.setOpaque(false);
        // The panel takes the focus itself, so its bindings fire even when no label is focused.
        panel.setFocusable(true);
        panel.setBorder(BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP));
        for (int i = 0; i < manager.size(); i++)
        {
            SystemState system = manager.get(i).getSystem();
            SystemComp comp = new SystemComp(system, this);
            systems.add(comp);
            panel.add(comp);
            // Compares by identity, so only the very SystemState object that is current gets
            // preselected.
            if (system == current)
            {
                selected = i;
            }
        }
        if (fromTab && !systems.isEmpty())
        {
            // Moves one past the current system, wrapping around: with 4 systems, index 2 gives 3
            // and index 3 gives 0. With no current system, -1 gives 0.
            selected = (selected + 1) % systems.size();
        }
        else if (selected < 0 && !systems.isEmpty())
        {
            selected = 0;
        }
        setContentPane(panel);
        if (getUI() instanceof BasicInternalFrameUI)
        {
            // no title bar
            ((BasicInternalFrameUI) getUI()).setNorthPane(null);
        }
        setBorder(BorderFactory.createEmptyBorder());
        configureKeys(fromTab);
        pack();
        updateSelection();
    }

    public static boolean isOpen()
    {
        return open;
    }

    /**
     * Showing blocks until the dialog is closed (LayersManager's modal frames).
     */
    @Override
    public void setVisible(boolean flag, JFrame frm)
    {
        if (flag)
        {
            // Set before the blocking call below, so the flag reads true for the whole time the
            // dialog is shown.
            open = true;
            // Queued rather than called now because the show call below does not return until the
            // dialog closes; the request runs while that call keeps events flowing.
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    panel.requestFocusInWindow();
                }
            });
            super.setVisible(true, frm);
        }
        else
        {
            super.setVisible(false, frm);
        }
        // Runs after the blocking call returns and follows whatever visibility the frame then
        // reports.
        open = isVisible();
    }

    /**
     * The keys are bound for when the dialog has the focus, so they come before the portal's own
     * keys (bound in the whole window).
     */
    private void configureKeys(boolean fromTab)
    {
        bind(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), new AbstractAction("Escape") {
            private static final long serialVersionUID = 11L;

            public void actionPerformed(ActionEvent evt)
            {
                setVisible(false);
            }
        });
        bind(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), new AbstractAction("Enter") {
            private static final long serialVersionUID = 11L;

            public void actionPerformed(ActionEvent evt)
            {
                switchToSelected();
            }
        });
        bind(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), new AbstractAction("Right") {
            private static final long serialVersionUID = 11L;

            public void actionPerformed(ActionEvent evt)
            {
                moveSelection(1);
            }
        });
        bind(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), new AbstractAction("Left") {
            private static final long serialVersionUID = 11L;

            public void actionPerformed(ActionEvent evt)
            {
                moveSelection(-1);
            }
        });
        if (fromTab)
        {
            bind(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_DOWN_MASK), new AbstractAction("Alt-S") {
                private static final long serialVersionUID = 11L;

                public void actionPerformed(ActionEvent evt)
                {
                    moveSelection(1);
                }
            });
            // A release stroke for Alt itself, given with no modifiers because Alt is no longer
            // held once it is released.
            bind(KeyStroke.getKeyStroke(KeyEvent.VK_ALT, 0, true), new AbstractAction("Alt released") {
                private static final long serialVersionUID = 11L;

                public void actionPerformed(ActionEvent evt)
                {
                    switchToSelected();
                }
            });
        }
    }

    private void bind(KeyStroke key, Action action)
    {
        // The action's name is the key in both maps, so two bindings sharing a name would leave
        // only the later action.
        panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, action.getValue(Action.NAME));
        panel.getActionMap().put(action.getValue(Action.NAME), action);
    }

    private void moveSelection(int step)
    {
        if (systems.isEmpty())
        {
            return;
        }
        // Adding the size keeps the sum non-negative before the modulo: with 4 systems, 0 and step
        // -1 give (0 - 1 + 4) % 4 = 3.
        selected = (selected + step + systems.size()) % systems.size();
        updateSelection();
    }

    private void updateSelection()
    {
        for (int i = 0; i < systems.size(); i++)
        {
            systems.get(i).setSelected(i == selected);
        }
        panel.repaint();
    }

    private void switchToSelected()
    {
        // Only an empty list leaves nothing selected, and then the dialog just closes.
        if (selected >= 0)
        {
            switchTo(systems.get(selected));
        }
        else
        {
            setVisible(false);
        }
    }

    /**
     * Closes the dialog, then switches once its layer is gone; choosing the current system only
     * closes it.
     */
    private void switchTo(SystemComp comp)
    {
        final SystemState system = comp.getMachine();
        setVisible(false);
        if (system == XIVState.getCurrentSystem())
        {
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                XIVPortal.switchToSystemBySystemName(system.getFirstIP(), system.getMachineName());
                XIVState.updateGeneralToolBar();
            }
        });
    }

    public void mouseEnteredTo(SystemComp comp)
    {
        // A label missing from the list gives -1, so no label is selected and Enter then only
        // closes the dialog.
        selected = systems.indexOf(comp);
        updateSelection();
    }

    public void mouseExitedFrom(SystemComp comp)
    {
        // The selection is left on this label, so leaving it with the mouse does not clear what
        // Enter would choose.
        comp.repaint();
    }

    public void mouseClickedOn(SystemComp comp)
    {
        switchTo(comp);
    }
}
