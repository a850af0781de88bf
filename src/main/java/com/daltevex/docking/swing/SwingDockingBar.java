/*
 * Manages one edge of a docking layout. Each added dockable gets a DockingButton in this panel and
 * a DockingState, both kept in maps keyed by the dockable, while the dockable's content panel is
 * shown in a shared container. insert shows at most one docked dockable of this bar at a time and
 * removes the others' content from the container; remove moves a dockable's component into its own
 * JFrame and back again. Buttons, their popup menus and the frame's close listener all route into
 * insert and remove, which expect the dockable to have been added first.
 */
package com.daltevex.docking.swing;

import com.daltevex.docking.Dockable;
import com.daltevex.docking.DockingAnchor;
import com.daltevex.docking.DockingBar;
import com.daltevex.docking.DockingState;
import com.daltevex.docking.DockingType;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Bar with docking buttons.
 *
 */
public class SwingDockingBar extends JPanel implements DockingBar {

    /**
     * Kept in order of addition; this order sets the button order in layoutButtons and the order
     * in which insert scans.
     */
    private final List dockables;

    private final Map buttons;

    private final Map states;

    private final DockingAnchor anchor;

    private final DockingContainer container;

    Timer timer;

    InsideTimerAction timerAction;

    /**
     * Creates a new docking bar.
     */
    public SwingDockingBar(DockingContainer container, DockingAnchor anchor) {
        this.container = container;
        this.anchor = anchor;
        this.dockables = new ArrayList();
        this.buttons = new HashMap();
        this.states = new HashMap();

        // A one-shot 750 ms timer, restarted each time the mouse enters a button and stopped when
        // it leaves, so timerAction is called only after the pointer rests on one button that
        // long.
        timerAction = new InsideTimerAction(this);
        timer = new Timer(750, timerAction);
        timer.setRepeats(false);

        setLayout(new GridBagLayout());

        setOpaque(false);
    }

    /**
     * Adds a dockable.
     * <p/>
     * The new dockable is shown if it is the first one in this bar. Otherwise it will be added but not shown.
     *
     * @param dockable The new dockable
     */
    public void add(final Dockable dockable) {

        // assign
        dockable.setDockingBar(this);

        // add
        boolean isEmpty = dockables.isEmpty();
        // isEmpty is read before the add, so the first dockable of the bar can be shown below.
        dockables.add(dockable);

        // button and menu
        final DockingButton button = new DockingButton(anchor);
        // The button shows the title, shows an icon only when the dockable is an IconDockable, and
        // uses the description as its tooltip.
        button.setText(dockable.getTitle());

        if (dockable instanceof IconDockable) {
            button.setIcon(((IconDockable) dockable).getIcon());
        }
        button.setToolTipText(dockable.getDescription());
        JPopupMenu popupMenu = new JPopupMenu();
        // The Float item floats the dockable through remove(dockable, true), the same path as the
        // dockable's own float button.
        popupMenu.add(new JMenuItem(new AbstractAction("Float") {
            public void actionPerformed(ActionEvent e) {
                remove(dockable, true);
            }
        }));
        button.setComponentPopupMenu(popupMenu);

        // Every added dockable gets a button and a state. insert and remove look them up and fail
        // for dockables not added here.
        buttons.put(dockable, button);

        DockingState state = new DockingState();
        states.put(dockable, state);

        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The button's selected state after the click decides what happens: selected shows
                // the dockable, unselected hides the container.
                insert(dockable, button.isSelected());
            }
        });

        button.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                timerAction.setDockable(dockable);
                timer.start();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                timer.stop();
            }
        });

        // Set again on every add. OverlayLayout stacks the container's children at the same place,
        // and insert leaves at most one of them there from this bar.
        container.setLayout(new OverlayLayout(container));

        if (isEmpty) {
            insert(dockable, true);
        }

        // Rebuilds the whole button layout, so the new button appears last.
        layoutButtons();
    }

    /**
     * Removes all dockables.
     *
     * @see #insert(Dockable, boolean)
     */
    public void removeAll() {
        // The maps and the list are cleared only after the loop: insert reads the state of every
        // dockable of the bar.
        for (Iterator iterator = dockables.iterator(); iterator.hasNext();) {
            Dockable dockable = (Dockable) iterator.next();
            // For a floating dockable this only brings its window to front; for the others it
            // hides the container.
            insert(dockable, false);
        }
        buttons.clear();
        states.clear();
        dockables.clear();
        layoutButtons();
    }

    /**
     * Shows or hides a dockable of this bar. Any other shown dockable is hidden first; if show is false the container is hidden. For a floating dockable its window is brought to front instead.
     *
     * @see #add(Dockable)
     */
    public void insert(Dockable dockable, boolean show) {
        final DockingState state = (DockingState) states.get(dockable);
        // A floating dockable stays in its frame; clicking its button brings that window forward
        // and clears the button's selection.
        if (state.isFloating()) {
            SwingUtilities.windowForComponent((Component) dockable.getView()).toFront();
            ((DockingButton) buttons.get(dockable)).setSelected(false);
            return;
        }

        // Every visible dockable, including the one asked for, is hidden and its content removed
        // first. A repeated show therefore re-adds the content once, and a hide leaves nothing
        // from this bar in the container.
        for (Iterator iterator = dockables.iterator(); iterator.hasNext();) {
            Dockable d = (Dockable) iterator.next();
            DockingState ds = (DockingState) states.get(d);
            if (ds.isVisible()) {
                ds.setVisible(false);
                ((DockingButton) buttons.get(d)).setSelected(false);
                container.remove((Component) d.getContent());
            }
        }
        if (show) {
            state.setVisible(true);
            container.add((Component) dockable.getContent());
            container.validate();
            container.setVisible(true);
            ((DockingButton) buttons.get(dockable)).setSelected(true);
            container.repaint();
        } else {
            container.setVisible(false);
            container.revalidate();
            container.repaint();
        }
    }

    /**
     * Floats a dockable in its own frame, or docks a floating dockable back into the container.
     *
     * @see #insert(Dockable, boolean)
     */
    public void remove(Dockable dockable, boolean floating) {
        final DockingState state = (DockingState) states.get(dockable);
        if (floating) {
            if (state.isFloating()) {
                return;
            }

            Container container = (Container) dockable.getContent();
            // getLocationOnScreen throws unless the component is showing, so a hidden content
            // panel gives no location and the frame keeps its default position.
            Point location = container.isShowing() ? container.getLocationOnScreen() : null;
            Dimension size = container.getSize();
            // Location and size are read before this call hides the container and removes the
            // content panel.
            insert(dockable, false);

            JFrame frame = new JFrame();
            if (location != null) {
                frame.setLocation(location);
            }
            frame.setSize(size);
            frame.setTitle(dockable.getName());
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            // For a SwingDockable, getComponent detaches the component from its view, so the
            // component moves into the frame while the content panel stays behind.
            Container component = (Container) dockable.getComponent();
            frame.getContentPane().add(component);
            frame.validate();
            frame.setVisible(true);

            // Closing the frame docks the dockable back; DISPOSE_ON_CLOSE then disposes the frame.
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    remove(dockable, false);
                }
            });

            state.setType(DockingType.FLOATING);
            return;
        } else {
            if (!state.isFloating()) {
                return;
            }
            // getView returns the component that now sits inside the frame. The component is taken
            // out of its parent before dispose puts it back into the view, and insert then shows
            // the dockable again.
            Container container = (Container) dockable.getView();
            container.getParent().remove(container);
            dockable.dispose();

            state.setType(DockingType.DOCKED);

            insert(dockable, true);
        }

    }

    /**
     * @return All dockables
     */
    public List getDockables() {
        return dockables;
    }

    private void layoutButtons() {
        // super.removeAll clears only the child components; this class's own removeAll would also
        // drop every dockable.
        super.removeAll();

        // Example: TOP with three dockables puts the buttons at gridx 1, 2 and 3 and the glue at
        // gridx 4. Only the glue has weightx 1, so it takes the spare width and the buttons pack
        // to the west.
        if (anchor == DockingAnchor.TOP || anchor == DockingAnchor.BOTTOM) {
            int i = 1;
            for (Iterator iterator = dockables.iterator(); iterator.hasNext(); i++) {
                Dockable dockable = (Dockable) iterator.next();
                add((DockingButton) buttons.get(dockable), new GridBagConstraints(i, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
            }
            add(Box.createGlue(), new GridBagConstraints(i, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        } else if (anchor == DockingAnchor.LEFT || anchor == DockingAnchor.RIGHT) {
            // Example: LEFT with three dockables puts the buttons at gridy 0, 1 and 2, stretched
            // to the bar's width, and the glue at gridy 3 with weighty 1, which pushes the buttons
            // to the top.
            int i = 0;
            for (Iterator iterator = dockables.iterator(); iterator.hasNext(); i++) {
                Dockable dockable = (Dockable) iterator.next();
                add((DockingButton) buttons.get(dockable), new GridBagConstraints(0, i, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            }
            GridBagConstraints c = new GridBagConstraints();
            c.gridy = dockables.size();
            c.weighty = 1;
            c.anchor = GridBagConstraints.NORTH;
            add(Box.createGlue(), c);
        } else {
            // Any other anchor value stops with an error.
            throw new UnknownError();
        }
    }

    /**
     * Given the dockable under the pointer when a button is entered, and called when the hover
     * timer fires.
     */
    static class InsideTimerAction implements ActionListener {

        final SwingDockingBar dockingBar;

        public InsideTimerAction(SwingDockingBar dockingBar) {
            this.dockingBar = dockingBar;
        }

        public void setDockable(Dockable dockable) {

        }

        public void actionPerformed(ActionEvent e) {

        }
    }
}
