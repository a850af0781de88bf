/*
 * Checks the applet end to end by forking a JVM with a display and searching its printed output
 * for expected lines. Each test writes CSV files, runs a main through GuardedWindow.fork, and
 * asserts on the text. main starts the applet in PageHost, whose script window prints a CALL line
 * for each page function the applet calls. It then drives one feature at a time on the event
 * thread through onEdt and prints one tagged line per check. The steps depend on their order:
 * search runs on the filter left in place, and the menu click needs the popup opened by the press
 * before it.
 */
package com.daltevex.application.treemap.v3;

import static com.daltevex.application.treemap.v3.GuardedWindow.button;
import static com.daltevex.application.treemap.v3.GuardedWindow.leaf;
import static com.daltevex.application.treemap.v3.GuardedWindow.onEdt;
import static com.daltevex.application.treemap.v3.GuardedWindow.shown;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;
import netscape.javascript.host.JSWindow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.daltevex.docking.Dockable;
import com.daltevex.docking.DockingPanel;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.v3.controller.DefaultMTreeMapController;
import com.daltevex.treemap.v3.view.MTreeMapView;

/**
 * The applet in a host that does a browser's part (AppletHost) with an invalid key, in a JVM of its
 * own with a display: the licence overlay, the panels parameter, the page-script listener, the
 * mapping and layout setters, filter and search, a context-menu item, and loading another file.
 * The page's script window is the host's (JSWindow.Host); its calls are printed.
 */
public class TreeMapAppletTest {

    /**
     * A fresh folder for each test; it holds the CSV files and is also handed to
     * GuardedWindow.fork.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void scriptMethodsAndParamsWorkBesideTheInvalidLicenceOverlay() throws Exception {
        File sales = folder.newFile("sales.csv"), other = folder.newFile("other.csv");
        // Four countries in two regions with Sales and Area columns. Area is the column
        // setSizeByName switches to later, and Japan's Area of 378 is the 378.0 the SETTINGS line
        // expects.
        Files.write(sales.toPath(), Arrays.asList("Region,Country,Sales,Area", "Europe,France,120,551", "Europe,Germany,200,357",
                "Asia,Japan,150,378", "Asia,China,300,9597"), StandardCharsets.UTF_8);
        // A file with a different header and two African rows. After it is loaded, the LOAD line
        // expects Kenya as the first row's country and 2 rows.
        Files.write(other.toPath(), Arrays.asList("Region,Country,Sales", "Africa,Kenya,50", "Africa,Egypt,80"), StandardCharsets.UTF_8);
        // main reads the sales path as args[0] and the other path as args[1].
        String out = GuardedWindow.fork(folder, TreeMapAppletTest.class, "-Duser.country=US", sales.getPath(), other.getPath());
        // Each line must appear whole and end in a newline. The array follows main's print order,
        // but contains does not check the order.
        for (String line : new String[] {
                "LICENCE <html><center>Invalid<br>license</center><html> true",
                "DATA Germany",
                "PANELS [Configuration, Filters, Details] [TreeMap] true true true variables false",
                "CALL onInit [init]",
                "SETTINGS Area 378.0 Slice and Dice",
                "FILTER [Japan, China] search [Japan]",
                "CALL onProbe [China]",
                "CALL onSelect [[Japan]]",
                "MENU Show",
                "CALL onShow [[Japan]]",
                "REMOVED 0",
                "LOAD Kenya 2 true"}) {
            // The failure message holds the missing line and everything the child printed.
            assertTrue(line + "\n" + out, out.contains(line + "\n"));
        }
    }

    /** A groupBy parameter with an empty entry between its separators groups by the columns it names. */
    @Test
    public void groupByWithAnEmptyEntryGroupsByTheNamedColumns() throws Exception {
        File sales = folder.newFile("sales.csv");
        Files.write(sales.toPath(), Arrays.asList("Region,Country,Sales", "Europe,France,120", "Asia,Japan,150"), StandardCharsets.UTF_8);
        // Forks EmptyGroupByEntry's main instead of this class's main; only the group-by names are
        // printed, so two rows are enough.
        String out = GuardedWindow.fork(folder, EmptyGroupByEntry.class, sales.getPath());
        assertTrue(out, out.contains("GROUPBY [Region, Country]\n"));
    }

    /**
     * Child entry point for the group-by test. It starts a plain AppletHost, prints the model's
     * group-by field names on the event thread, and exits the child JVM.
     */
    public static class EmptyGroupByEntry {
        public static void main(String[] args) throws Exception {
            AppletHost host = new AppletHost();
            // The first element is the CSV path and the rest are applet parameters. groupBy names
            // Region and Country with an empty entry between them, and the expected output is
            // GROUPBY [Region, Country].
            AppletHost.start(host, new String[] {args[0], "format=CommaDelimited", "groupBy=Region,,Country", "size=Sales"});
            onEdt(() -> {
                List<String> names = new ArrayList<String>();
                for (TreeMapField field : host.applet.model.getSettings().getGroupByTreeMapFields()) {
                    names.add(field.getName());
                }
                System.out.println("GROUPBY " + names);
            });
            System.exit(0);
        }
    }

    /** The browser's part with a page whose script window prints each call the applet makes. */
    static class PageHost extends AppletHost implements JSWindow.Host {
        /**
         * Each call returns a new script object that only answers call. It prints the function
         * name and the arguments, and every other member or slot access throws JSException.
         */
        public JSObject getWindow(Applet a) {
            return new JSObject() {
                public Object call(String name, Object... args) {
                    List<Object> shown = new ArrayList<Object>();
                    for (Object arg : args) {
                        // Each argument is made readable in one of three ways. An array of nodes
                        // becomes the list of their countries, a String is kept as is, and any
                        // other value is taken as a node whose column 1 is read through the
                        // applet. For example, onSelect with an array holding Japan's node prints
                        // [[Japan]], a list inside the printed list.
                        shown.add(arg instanceof Object[] ? countries((Object[]) arg) : arg instanceof String ? arg : applet.getValueAt(arg, 1));
                    }
                    System.out.println("CALL " + name + " " + shown);
                    return null;
                }
                public Object eval(String s) { throw new JSException("no eval"); }
                public Object getMember(String name) { throw new JSException("no member"); }
                public void setMember(String name, Object value) { throw new JSException("no member"); }
                public void removeMember(String name) { throw new JSException("no member"); }
                public Object getSlot(int index) { throw new JSException("no slot"); }
                public void setSlot(int index, Object value) { throw new JSException("no slot"); }
            };
        }
    }

    /**
     * Set by main from the host once the applet has started. countries and the PageHost window
     * read it, so they work only after that assignment.
     */
    static TreeMapApplet applet;

    public static void main(String[] args) throws Exception {
        PageHost host = new PageHost();
        // The key is not a valid licence, so the overlay checked below is on screen. panels names
        // three side panels and the TreeMap, and listener names onInit, which the page window
        // prints as CALL onInit [init].
        AppletHost.start(host, new String[] {args[0], "format=CommaDelimited", "username=Someone", "key=NOT-A-VALID-KEY", "groupBy=Region",
                "size=Sales", "panels=Configuration,Filters,Details,TreeMap", "listener=onInit"});
        applet = host.applet;
        onEdt(applet.model, () -> {
            JLabel message = null;
            // The licence message is the JLabel that is the first child of a JPanel in the popup
            // layer; if several panels match, the last one wins.
            for (Component c : applet.getLayeredPane().getComponentsInLayer(JLayeredPane.POPUP_LAYER)) {
                if (c instanceof JPanel && ((Container) c).getComponent(0) instanceof JLabel) {
                    message = (JLabel) ((Container) c).getComponent(0);
                }
            }
            System.out.println("LICENCE " + message.getText() + " " + message.isShowing());
            // Row 1, column 1 is Germany, the country of the second data row.
            System.out.println("DATA " + applet.getValueAt(1, 1));
            // Uses print, not println: the PANELS line is finished by the showing flags printed
            // after it and by the variables flag at the end.
            System.out.print("PANELS " + titles(applet.getDockingManager().getPrimaryBar().getDockables())
                    + " " + titles(((DockingPanel) applet.getDockingManager().getContent()).getSecondaryBar().getDockables()));
        });
        // the first side panel shows; the others' buttons in the docking bar show them
        TreeMapMainPanel m = applet.mainPanel;
        // Index i here matches dockable i of the primary bar, which the loop below relies on when
        // it clicks the button by that dockable's title.
        Component[] panels = {m.getConfiguration().getMainPanel(), m.getFiltersPanel().getMainPanel(), m.getDetailsPanel().getMainPanel()};
        System.out.print(" " + panels[0].isShowing());
        for (int i = 1; i < panels.length; i++) {
            final int index = i;
            onEdt(applet.model, () -> {
                // The panel's isShowing is read in the same event-thread block, right after the
                // click that brings it up. The expected line has true for all three.
                button(applet, applet.getDockingManager().getPrimaryBar().getDockables().get(index).getTitle()).doClick();
                System.out.print(" " + panels[index].isShowing());
            });
        }
        // The variables panel is not named in the panels parameter, so the expected line ends with
        // variables false.
        System.out.println(" variables " + m.getVariablesPanel().getMainPanel().isShowing());

        // mapping and layout setters
        onEdt(applet.model, () -> {
            // Size changes from Sales to Area and the layout to Slice and Dice. SETTINGS then
            // expects Area as the size field, 378.0 as Japan's size and the new algorithm name.
            applet.setSizeByName("Area");
            applet.setAlgorithm("Slice and Dice");
        });
        System.out.println("SETTINGS " + applet.model.getSettings().getSizeTreeMapField() + " " + applet.model.getSize(leaf(applet.model, "Japan"))
                + " " + applet.model.getSettings().getDefaultFieldSettings().getAlgorithm());

        // filter, then search
        onEdt(applet.model, () -> {
            // With hide-filtered on, the categorical filter on column 0, the region, keeps only
            // Asia, so Japan and China are shown.
            applet.setHideFiltered(true);
            applet.setCategoricalFilter(0, new String[] {"Asia"});
        });
        System.out.print("FILTER " + shown(applet.model));
        onEdt(applet.model, () -> {
            // Hiding by filter is switched off before the search, so only the search decides what
            // is hidden; Jap matches Japan alone.
            applet.setHideFiltered(false);
            applet.setHideSearched(true);
            applet.setSearch("Jap");
        });
        System.out.println(" search " + shown(applet.model));

        // listeners and a context-menu item, called back through the page's window
        final MTreeMapView view = applet.mainPanel.getTreeMapPanel().getTreeMapView();
        onEdt(applet.model, () -> {
            // The listeners are added before China becomes the probed node, so that change reaches
            // onProbe. The page window turns the node it receives into CALL onProbe [China].
            applet.addProbingListener("onProbe");
            applet.addSelectionListener("onSelect");
            applet.addContextMenuItem("Show", "onShow");
            // With select-on-popup-trigger on, the right-button press below selects Japan, giving
            // CALL onSelect [[Japan]], and opens the context menu.
            applet.setSelectOnPopupTrigger(true);
            view.getModel().getProbingSelection().setSelected(leaf(applet.model, "China"));
        });
        onEdt(applet.model, () -> {
            // The press lands at the centre of Japan's rendered shape, in the view's coordinates,
            // and the event's popupTrigger flag is true.
            Rectangle r = view.getRenderedShape(leaf(applet.model, "Japan")).getBounds();
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                    (int) r.getCenterX(), (int) r.getCenterY(), 1, true, MouseEvent.BUTTON3));
        });
        onEdt(applet.model, () -> {
            // The popup can sit in any window, so every window is searched for a showing button
            // with the text Show. Clicking it calls onShow with the selection, printed as CALL
            // onShow [[Japan]].
            for (Window w : Window.getWindows()) {
                AbstractButton item = button(w, "Show");
                if (item != null && item.isShowing()) {
                    System.out.println("MENU " + item.getText());
                    item.doClick();
                }
            }
            applet.removeContextMenuItem("Show");
            // The controller's popup menu is empty once the item is removed; that is the count
            // REMOVED 0 expects.
            JPopupMenu menu = ((DefaultMTreeMapController) applet.mainPanel.getTreeMapPanel().getTreeMap().getController()).getPopupMenu();
            System.out.println("REMOVED " + menu.getComponentCount());
        });

        // load another file into the applet
        onEdt(() -> applet.setTableModel(applet.load(new File(args[1]).toURI().toURL().toString(), "CommaDelimited")));
        onEdt(applet.model, () -> { }); // the new model's update
        // LOAD expects Kenya in row 0, 2 rows, and true when the view's model is the same object
        // as the applet's current model after the load.
        System.out.println("LOAD " + applet.getValueAt(0, 1) + " " + applet.model.getTableModel().getRowCount()
                + " " + (applet.mainPanel.getTreeMapPanel().getTreeMapView().getModel() == applet.model));
        System.exit(0);
    }

    /**
     * Titles in the bars' order, as printed on the PANELS line.
     */
    static List<String> titles(List<Dockable> dockables) {
        List<String> titles = new ArrayList<String>();
        for (Dockable dockable : dockables) {
            titles.add(dockable.getTitle());
        }
        return titles;
    }

    /**
     * The country, column 1, of each node, read through the static applet; the page window uses it
     * for array arguments.
     */
    static List<Object> countries(Object... nodes) {
        List<Object> names = new ArrayList<Object>();
        for (Object node : nodes) {
            names.add(applet.getValueAt(node, 1));
        }
        return names;
    }
}
