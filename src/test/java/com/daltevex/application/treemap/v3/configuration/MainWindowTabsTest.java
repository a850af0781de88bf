/*
 * Writes a five-country CSV and runs run() in a child JVM through GuardedWindow.fork, with a US
 * country property and the file's path. It then checks that the child's output contains each
 * expected tagged line, and a MEMORY line whose maximum equals this JVM's max heap. In the child,
 * run() builds the model, joins TreeMapDataView to a frame through GuardedWindow, and drives every
 * tab with control calls, keys and Robot mouse moves, printing one line per check. The static
 * model and refresh fields are shared by the helpers. Each change goes through edt(), so that what
 * is printed next reflects a finished update and a settled status bar.
 */
package com.daltevex.application.treemap.v3.configuration;

import static com.daltevex.application.treemap.v3.GuardedWindow.button;
import static com.daltevex.application.treemap.v3.GuardedWindow.first;
import static com.daltevex.application.treemap.v3.GuardedWindow.leaf;
import static com.daltevex.application.treemap.v3.GuardedWindow.shown;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoableEdit;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.daltevex.application.treemap.v3.GuardedWindow;
import com.daltevex.application.treemap.v3.TreeMap;
import com.daltevex.application.treemap.v3.TreeMapMainPanel;
import com.daltevex.application.treemap.v3.TreeMapStatusBar;
import com.daltevex.application.treemap.v3.action.TreeMapActionsModel;
import com.daltevex.application.treemap.v3.configuration.action.AddVariableDialog;
import com.daltevex.application.treemap.v3.file.ImportFileFormat;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.application.treemap.v3.presentation.implementation.PathPanel;
import com.daltevex.application.treemap.v3.view.DataViewGraphicsTest;
import com.daltevex.application.treemap.v3.view.TreeMapDataView;
import com.daltevex.combo.ListComboBoxPanel;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.treemap.AbstractTreeMapModel;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapSettings;
import com.daltevex.treemap.v3.view.MTreeMapView;
import com.daltevex.util.swing.action.LocaleAction;
import com.jidesoft.application.DefaultDataModel;
import com.jidesoft.combobox.ColorExComboBox;
import com.jidesoft.combobox.ComboBoxDisplay;
import com.jidesoft.combobox.MultiSelectListComboBox;
import com.jidesoft.status.MemoryStatusBarItem;

import de.javasoft.swing.SimpleDropDownButton;

/**
 * Behind the licence guard, the main window as TreeMapDataView joins it (tabs, treemap, status
 * bar), driven through its own controls, keys and mouse in a JVM of its own with a display: the
 * Configuration, Filters, Details and Variables tabs, undo and redo of a settings change, drill and
 * zoom keys, antialiasing, language, and the status bar. The checks print lines asserted here.
 */
public class MainWindowTabsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void tabsKeysOptionsAndStatusBarDriveTheTreeMap() throws Exception {
        File in = folder.newFile("in.csv");
        Files.write(in.toPath(), ("Region,Country,Population,Area\nEurope,France,67,551\nEurope,Germany,83,357\n"
                + "Asia,Japan,125,378\nAsia,China,1400,9597\nAmerica,Brazil,212,8516\n").getBytes(StandardCharsets.UTF_8));
        // The returned string is the child's whole output, which is searched below.
        String out = GuardedWindow.fork(folder, MainWindowTabsTest.class, "-Duser.country=US", in.getPath());
        // The five countries in file order, the list expected whenever nothing is hidden.
        String all = "[France, Germany, Japan, China, Brazil]";
        // Each expected line only has to appear somewhere in the output as a substring, so
        // unrelated output around it does no harm. For example, GROUPBY [Region] 3 counts Europe,
        // Asia and America under the root.
        for (String line : new String[] {
                "GROUPBY [Region] 3",
                "SIZE Population COLOR Area HEIGHT Area LABELS [Region, Country] TOOLTIP [Area]",
                "LAYOUT Squarified -> Binary Tree RENDERING Flat -> Flat (No Border)",
                "UNDO Population true Flat (No Border) Binary Tree | Area false Flat Squarified | Population true Flat (No Border) Binary Tree dirty true",
                "COUNT Of 5 items, all are visible, and 0 is selected " + all,
                "RANGE Of 5 items, 3 are visible, and 0 is selected [Japan, China, Brazil]",
                "CATEGORY Of 5 items, 2 are visible, and 0 is selected [Japan, China] shows Asia; Europe",
                "RESET Of 5 items, all are visible, and 0 is selected " + all,
                "SEARCH [Japan] reset " + all,
                "DETAILS Region=Asia Country=Japan Population=125 Area=378",
                "SELECTED Of 5 items, all are visible, and 1 is selected, details Japan",
                "SELECTION COLOR 255, 0, 255 outline 0 -> true elsewhere 0, 160, 255",
                "NESTING 255, 0, 255",
                "PLOT SETTINGS shown true grid 255, 0, 255 chooser true tab false false",
                "ADDED [Region, Country, Population, Area, Density] 0.3306878306878307 size choices 4",
                "EDITED [Region, Country, Population, Area, Per100] 12500.0",
                "REMOVED [Region, Country, Population, Area] size choices 3 filters 4",
                "KEYS Down:Europe,whole Up:root,whole Page Down:root,zoomed Page Up:root,whole",
                "ANTIALIASING Nonantialiased rendering mode, Antialiased rendering mode",
                "LANGUAGE Français / French -> de Français / Französisch",
                "PROGRESS 100 cancel true"}) {
            // On failure the message shows the missing line followed by the full child output.
            assertTrue(line + "\n" + out, out.contains(line));
        }
        // maxMemory is in bytes, and two integer divisions by 1024 give whole MiB; (?s) lets .*
        // run across line breaks.
        long max = Runtime.getRuntime().maxMemory() / 1024 / 1024;
        assertTrue(out, out.matches("(?s).*MEMORY \\d+M of " + max + "M.*"));
    }

    /**
     * Set at the start of run() and read by every static helper, so none of them may run before
     * it.
     */
    static CalculatedMTreeMapModel model;
    /**
     * PathPanel's private refresh timer, read by reflection in run(); edt() waits until it stops.
     */
    static Timer refresh;

    /** Runs the step on the event thread, then waits for the treemap's update and the status bar. */
    static void edt(GuardedWindow.Step step) throws Exception {
        GuardedWindow.onEdt(model, step);
        // The status bar's count is filled in by this timer, so it is read only once the timer has
        // stopped.
        GuardedWindow.until(() -> !refresh.isRunning(), "status bar"); // its count follows 30 ms after the last change
        // An empty invokeAndWait returns only after every event queued before it has run, so the
        // caller reads the settled state.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Entry point of the child JVM started by fork.
     */
    public static void main(String[] args) {
        try {
            run(args);
        } catch (Throwable t) {
            t.printStackTrace();
            // Exit code 2 makes the failure visible to the parent; an open frame would otherwise
            // keep the JVM running.
            System.exit(2);
        }
    }

    static void run(String[] args) throws Exception {
        // args[0] is the CSV path that the parent passed to fork.
        File in = new File(args[0]);
        DataSource dataSource = DataSourceFactory.getDataSource(in);
        model = ImportFileFormat.createTreeMapModel(in, dataSource, dataSource.load(null), null);

        // as TreeMap's constructor and TreeMapDataView.initializeComponents join them
        GuardedWindow.hints.setHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Both hints start on, so the first antialiasing toggle later prints the non-antialiased
        // mode and the second prints the antialiased one.
        GuardedWindow.hints.setHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        final DefaultDataModel document = new DefaultDataModel();
        document.setData(model);
        // Undo and redo below rely on this override: each settings change becomes one edit in the
        // document's undo manager.
        final TreeMapDataView view = new TreeMapDataView() {
            @Override
            public void postUndoableEdit(UndoableEdit edit) {
                // to the document's undo manager, as the application (behind the guard) does
                document.undoableEditHappened(new UndoableEditEvent(this, edit));
            }
        };
        final JFrame frame = new JFrame("TreeMap");
        final GuardedWindow window = GuardedWindow.join(view, new JRootPane(), false, true);
        final TreeMapActionsModel actions = window.actions;
        final TreeMapStatusBar bar = window.statusBar;
        // refreshTimer is private, so setAccessible is needed to read it.
        Field timer = PathPanel.class.getDeclaredField("refreshTimer");
        timer.setAccessible(true);
        refresh = (Timer) timer.get(bar.getPathPanel());
        final TreeMapMainPanel mainPanel = window.mainPanel;
        // The frame is shown at 1000 by 1000 before the first check, so the treemap has cells to
        // point at and paint.
        edt(() -> {
            frame.getContentPane().add(view);
            frame.setSize(1000, 1000);
            frame.setVisible(true);
            view.updateView(document);
        });

        // Configuration tab
        final ConfigurationPanel c = mainPanel.getConfiguration();
        final TreeMapSettings settings = model.getSettings();
        edt(() -> {
            // Picking Region in the last group-by box adds it as a level, so the root gets three
            // children.
            List boxes = c.getGroupByPanel().groupByPanels;
            ((ListComboBoxPanel) boxes.get(boxes.size() - 1)).setSelectedItem(field("Region"));
        });
        System.out.println("GROUPBY " + Arrays.toString(settings.getGroupByTreeMapFields()) + " " + model.getChildCount(model.getRoot()));
        edt(() -> {
            c.sizeCombo.setSelectedItem(field("Population"));
            c.colorCombo.setSelectedItem(field("Area"));
            c.heightCombo.setSelectedItem(field("Area"));
            // Index 1 is Country and index 3 is Area in column order, which gives LABELS [Region,
            // Country] and TOOLTIP [Area].
            c.labelList.getCheckBoxListSelectionModel().addSelectionInterval(1, 1);
            c.tooltipList.getCheckBoxListSelectionModel().addSelectionInterval(3, 3);
        });
        System.out.println("SIZE " + settings.getSizeTreeMapField() + " COLOR " + settings.getColorTreeMapField()
                + " HEIGHT " + model.getSettings().getHeightVariableSelection().getSelected()
                + " LABELS " + Arrays.toString(settings.getLabelTreeMapFields()) + " TOOLTIP " + Arrays.toString(settings.getToolTipTreeMapFields()));
        final ListComboBoxPanel layout = (ListComboBoxPanel) c.getLayoutGroupPanel().getComponent(0);
        final ListComboBoxPanel rendering = (ListComboBoxPanel) c.getRenderingGroupPanel().getComponent(0);
        // Captured before the change, so the line prints the before and after values: Squarified
        // to Binary Tree, and Flat to Flat (No Border).
        final Object algorithm = model.getSettings().getDefaultFieldSettings().getAlgorithm();
        final Object render = settings.getRendering();
        edt(() -> {
            layout.setSelectedIndex(0);
            rendering.setSelectedIndex(1);
            // The custom colour map is one of the four edits that are undone below.
            c.getColorMapPanel().getCustomRadioButton().doClick();
        });
        System.out.println("LAYOUT " + algorithm + " -> " + model.getSettings().getDefaultFieldSettings().getAlgorithm()
                + " RENDERING " + render + " -> " + settings.getRendering());

        // Undo and redo of the settings changes: colour, colour map, rendering, layout
        edt(() -> c.colorCombo.setSelectedItem(field("Population")));
        System.out.print("UNDO " + state());
        // Four undos revert, one by one, the colour field set just above, the custom colour map,
        // the rendering and the layout, which gives Area false Flat Squarified.
        edt(() -> { for (int i = 0; i < 4; i++) document.getUndoManager().undo(); });
        System.out.print(" | " + state());
        // Four redos restore the first state, and the document stays dirty.
        edt(() -> { for (int i = 0; i < 4; i++) document.getUndoManager().redo(); });
        System.out.println(" | " + state() + " dirty " + document.isDirty());

        // Filters tab: the range filter's start spinner, a category filter, the search field, Reset
        final FiltersPanel filters = mainPanel.getFiltersPanel();
        // With filtered rows hidden, the status bar's visible count falls as filters apply.
        edt(() -> filters.setHideFiltered(true));
        System.out.println("COUNT " + text(bar.getPathPanel()) + " " + shown(model));
        // Component 2 is Population's range filter; a start of 100 hides France (67) and Germany
        // (83) and leaves 3 rows visible.
        edt(() -> first(filters.filtersPanel.getComponent(2), JSpinner.class).setValue(100.0));
        System.out.println("RANGE " + text(bar.getPathPanel()) + " " + shown(model));
        edt(() -> {
            // Region is filter 0; Asia and Europe combined with Population of at least 100 leave
            // Japan and China.
            filters.setCategoricalFilter(0, new String[] {"Asia", "Europe"});
            button(view, "Filters").doClick(); // the display has a size, and paints, only while its tab shows
        });
        final MultiSelectListComboBox region = first(filters.filtersPanel.getComponent(0), MultiSelectListComboBox.class);
        System.out.println("CATEGORY " + text(bar.getPathPanel()) + " " + shown(model) + " shows " + GuardedWindow.call(() -> {
            // Painting into a 1 by 1 image makes the display's renderer set its label text, which
            // is then read back.
            first(region, ComboBoxDisplay.class).paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics());
            return ((JLabel) region.getRenderer()).getText(); // the renderer's label, as the display just painted it
        }));
        edt(() -> button(view, "Configuration").doClick()); // back to the tab that Filters closed
        // Clearing the filters makes all five rows visible again.
        edt(() -> filters.filtersPanel.resetFilters());
        System.out.println("RESET " + text(bar.getPathPanel()) + " " + shown(model));
        edt(() -> {
            filters.setHideSearched(true);
            // "Jap" matches only Japan, and with searched rows hidden only Japan is shown until
            // Reset.
            filters.searchField.setText("Jap");
        });
        System.out.print("SEARCH " + shown(model));
        edt(() -> button(filters.getMainPanel(), "Reset").doClick());
        System.out.println(" reset " + shown(model));

        // Details tab: the row under the mouse pointer; a click selects it
        final MTreeMapView map = mainPanel.getTreeMapPanel().getTreeMapView();
        // Robot drives the real pointer and keys, so the child needs a display.
        final Robot robot = new Robot();
        pointAt(robot, frame, map, "Japan");
        final JTable details = first(mainPanel.getDetailsPanel().getMainPanel(), JTable.class);
        System.out.print("DETAILS");
        // Each row of the details table is printed as name=value, taken from columns 0 and 1.
        for (int i = 0; i < details.getRowCount(); i++) {
            System.out.print(" " + details.getValueAt(i, 0) + "=" + details.getValueAt(i, 1));
        }
        System.out.println();
        // The click selects the hovered Japan cell, giving 1 selected and Japan in details row 1.
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseMove(0, 0); // off the treemap, so the status bar counts instead of showing the path
        robot.waitForIdle();
        edt(() -> { });
        System.out.println("SELECTED " + text(bar.getPathPanel()) + ", details " + details.getValueAt(1, 1));

        // Rendering › Selection: its popup offers colours, the one picked outlines the selected cell; a change elsewhere shows in it
        final ColorExComboBox selectionColor = first(c.getRenderingGroupPanel(), ColorExComboBox.class);
        // Counted before a colour is picked, so the line shows 0 magenta pixels turning into some.
        final int before = count(map, Color.MAGENTA);
        edt(() -> c.getRenderingExpandButton().doClick());
        final Container pane = SwingUtilities.getAncestorOfClass(JXCollapsiblePane.class, selectionColor);
        // The wait ends when the combo box's bounds, converted into the pane, lie wholly inside
        // the pane.
        GuardedWindow.until(() -> new Rectangle(pane.getSize()).contains(SwingUtilities.convertRectangle(selectionColor.getParent(), selectionColor.getBounds(), pane)),
                "Selection shown"); // expanding is animated
        edt(() -> pickMagenta(selectionColor));
        System.out.print("SELECTION COLOR " + ColorExComboBox.toText(settings.getSelectionColor()) + " outline " + before + " -> " + (count(map, Color.MAGENTA) > 0));
        // Set on the settings directly; 0x00a0ff is 0, 160, 255, which the combo box must then
        // show.
        edt(() -> settings.setSelectionColor(new Color(0x00a0ff)));
        System.out.println(" elsewhere " + ColorExComboBox.toText(selectionColor.getSelectedColor()));

        // Group by › Nesting colour: the colour picked applies.
        // TreePlot › settings: they stay open while a chooser there is used and the colour picked applies; Escape closes them, as a switch of tab does while a chooser's popup is open
        final ColorExComboBox nesting = (ColorExComboBox) DataViewGraphicsTest.find(c.getGroupByPanel(),
                x -> x instanceof ColorExComboBox && "Nesting Color".equals(((ColorExComboBox) x).getToolTipText()));
        // The first button in the Group by panel is clicked, and the wait below needs the nesting
        // box to show after it.
        edt(() -> first(c.getGroupByPanel(), JButton.class).doClick());
        GuardedWindow.until(nesting::isShowing, "nesting colour");
        edt(() -> pickMagenta(nesting));
        System.out.println("NESTING " + ColorExComboBox.toText(settings.getFieldSettings(field("Region")).getNestingBackground()));
        final SimpleDropDownButton plotSettings = first(mainPanel.getTreePlotPanel(), SimpleDropDownButton.class);
        final JComboBox grid = first(plotSettings.getPopupMenu(), JComboBox.class);
        // Switches to the TreePlot tab by finding its showing button by text.
        edt(() -> ((AbstractButton) GuardedWindow.showing(x -> x instanceof AbstractButton && "TreePlot".equals(((AbstractButton) x).getText()))).doClick());
        edt(plotSettings::doClick);
        edt(() -> pickMagenta(grid));
        // The settings popup must still be visible after a colour is picked in its chooser.
        System.out.print("PLOT SETTINGS shown " + plotSettings.getPopupMenu().isVisible());
        GuardedWindow.until(frame::isFocused, "window focus"); // the key goes to the focused window
        robot.keyPress(KeyEvent.VK_ESCAPE);
        robot.keyRelease(KeyEvent.VK_ESCAPE);
        GuardedWindow.until(() -> !plotSettings.getPopupMenu().isVisible(), "settings closed by Escape");
        // The grid colour must be the magenta picked in the chooser.
        System.out.print(" grid " + ColorExComboBox.toText(model.getTreePlotModel().getSettings().getGridColor()));
        edt(plotSettings::doClick);
        // Reopens the settings and the grid chooser so that the tab switch below closes both; it
        // prints tab false false.
        edt(grid::showPopup);
        System.out.print(" chooser " + grid.isPopupVisible());
        edt(() -> {
            Component tab = GuardedWindow.showing(x -> x instanceof AbstractButton && "TreeMap".equals(((AbstractButton) x).getText()));
            // The centre of the TreeMap tab button, converted to screen coordinates for Robot.
            Point p = new Point(tab.getWidth() / 2, tab.getHeight() / 2);
            SwingUtilities.convertPointToScreen(p, tab);
            robot.mouseMove(p.x, p.y);
        });
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        GuardedWindow.until(() -> "TreeMap".equals(mainPanel.getActive()), "TreeMap tab");
        System.out.println(" tab " + plotSettings.getPopupMenu().isVisible() + " " + grid.isPopupVisible());

        // Variables tab: add, edit, remove a calculated variable through its dialog
        final Container vars = mainPanel.getVariablesPanel().getMainPanel();
        final JTable varTable = first(vars, JTable.class);
        // The answer is set up before the click, and the dialog is filled once it shows.
        answerDialog("Density", "[Population] / [Area]");
        edt(() -> button(vars, "Add...").doClick());
        // Density for Japan is 125 / 378 = 0.3306878306878307, in the new column 4.
        System.out.println("ADDED " + columns() + " " + model.getValueAt(leaf(model, "Japan"), 4) + " size choices " + c.sizeCombo.getModel().getSize());
        answerDialog("Per100", "[Population] * 100");
        edt(() -> {
            // Row 4 is the added variable; after the edit Japan's column 4 is 125 * 100 = 12500.0.
            varTable.getSelectionModel().setSelectionInterval(4, 4);
            button(vars, "Edit...").doClick();
        });
        System.out.println("EDITED " + columns() + " " + model.getValueAt(leaf(model, "Japan"), 4));
        edt(() -> {
            varTable.getSelectionModel().setSelectionInterval(4, 4);
            button(vars, "Remove").doClick();
        });
        // After removal, four columns remain, and the size choices drop from 4 to 3.
        System.out.println("REMOVED " + columns() + " size choices " + c.sizeCombo.getModel().getSize() + " filters " + filters.filtersPanel.getComponentCount());

        // Drill and zoom keys on the region under the pointer
        final Object europe = model.getParent(leaf(model, "France"));
        pointAt(robot, frame, map, "France");
        edt(() -> map.requestFocus());
        GuardedWindow.until(map::isFocusOwner, "treemap focus"); // the keys go to the focus owner
        final Rectangle2D world = map.getWorld();
        // Reports the current root, and "zoomed" when the visible x extent is narrower than the
        // world's width, allowing a 1e-6 tolerance.
        final Supplier<String> keys = () -> (model.getCurrentRoot() == europe ? "Europe" : model.getCurrentRoot() == model.getRoot() ? "root" : "?")
                + "," + (map.getXRangeModel().getExtent() < world.getWidth() - 1e-6 ? "zoomed" : "whole");
        System.out.print("KEYS");
        for (int key : new int[] {KeyEvent.VK_DOWN, KeyEvent.VK_UP, KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_PAGE_UP}) {
            final String last = keys.get();
            robot.keyPress(key);
            robot.keyRelease(key);
            // Expected in turn: Down drills into Europe, Up returns to the root, Page Down zooms,
            // and Page Up returns to the whole view.
            GuardedWindow.until(() -> !last.equals(keys.get()), KeyEvent.getKeyText(key)); // each key changes the root or the zoom, which is animated
            edt(() -> { });
            System.out.print(" " + KeyEvent.getKeyText(key) + ":" + keys.get());
        }
        System.out.println();

        // Options: Antialiasing (twice), Language
        edt(() -> actions.getAntialiasingToggleAction().actionPerformed(null));
        System.out.print("ANTIALIASING " + map.getRenderingHints().get(RenderingHints.KEY_ANTIALIASING));
        edt(() -> actions.getAntialiasingToggleAction().actionPerformed(null));
        System.out.println(", " + map.getRenderingHints().get(RenderingHints.KEY_ANTIALIASING));
        final LocaleAction[] languages = actions.getLanguageActions();
        // languages[2]'s name is printed before and after switching to languages[0], whose locale
        // is de, so the name is shown in the new language.
        System.out.print("LANGUAGE " + languages[2].getValue(Action.NAME));
        edt(() -> languages[0].actionPerformed(null));
        System.out.println(" -> " + GuardedWindow.resources.getLocale() + " " + languages[2].getValue(Action.NAME));

        // Status bar: progress, its cancel button, memory
        System.out.print("PROGRESS " + bar.getProgress().getProgress());
        // The status bar's "x" button must cancel the model's worker.
        edt(() -> button(bar.getProgress(), "x").doClick());
        System.out.println(" cancel " + ((AbstractTreeMapModel) model).getWorker().isCancelled());
        // The memory item's progress bar text, matched by the parent as a number of M of the
        // maximum.
        System.out.println("MEMORY " + first(first(bar, MemoryStatusBarItem.class), JProgressBar.class).getString());
        // Exits explicitly, since the open frame would keep the child JVM alive.
        System.exit(0);
    }

    /** Opens the chooser's popup and picks magenta in it. */
    static void pickMagenta(JComboBox box) {
        // The popup is opened first, and then the showing button whose tooltip is "#FF00FF" is
        // clicked.
        box.showPopup();
        ((AbstractButton) GuardedWindow.showing(x -> x instanceof AbstractButton && "#FF00FF".equals(((AbstractButton) x).getToolTipText()))).doClick();
    }

    static String state() {
        // Prints the colour field, whether Area's colour map is custom map 3 (3 is Area's column
        // index), the rendering and the layout.
        return model.getSettings().getColorTreeMapField() + " " + (model.getSettings().getFieldSettings(field("Area")).getColorMap() == model.getCustomColorMap(3))
                + " " + model.getSettings().getRendering() + " " + model.getSettings().getDefaultFieldSettings().getAlgorithm();
    }

    static TreeMapField field(String name) {
        // Resolves a name to a field through its position in columns().
        return model.getTreeMapField(columns().indexOf(name));
    }

    /** Moves the mouse pointer onto the country's cell. */
    static void pointAt(final Robot robot, final JFrame frame, final MTreeMapView map, final String country) throws Exception {
        edt(() -> {
            // Points at the centre of the bounds of the country's rendered shape.
            Rectangle r = map.getRenderedShape(leaf(model, country)).getBounds();
            Point p = new Point((int) r.getCenterX(), (int) r.getCenterY());
            SwingUtilities.convertPointToScreen(p, map);
            frame.toFront(); // above the library's licence notices
            robot.mouseMove(p.x, p.y);
        });
        // waitForIdle lets the move arrive, and the empty step lets the hover update the details
        // before reading.
        robot.waitForIdle();
        edt(() -> { });
    }

    /** The pixels of the colour in the treemap as it paints itself. */
    static int count(MTreeMapView map, Color color) throws Exception {
        // For a TYPE_INT_RGB image, getRGB reports full alpha, as Color.getRGB does for an opaque
        // colour, so exact pixels compare equal; blended edge pixels are not counted.
        BufferedImage image = new BufferedImage(map.getWidth(), map.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> map.paint(image.createGraphics()));
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                n += image.getRGB(x, y) == color.getRGB() ? 1 : 0;
            }
        }
        return n;
    }

    static List<String> columns() {
        List<String> names = new ArrayList<String>();
        // Names in model column order, used by field() and printed by the Variables checks.
        for (int i = 0; i < model.getColumnCount(); i++) {
            names.add(model.getColumnName(i));
        }
        return names;
    }

    static String text(Container c) {
        StringBuilder b = new StringBuilder();
        // Joins only the direct JLabel children, without separators, which gives text such as "Of
        // 5 items, all are visible, and 0 is selected".
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel) {
                b.append(((JLabel) child).getText());
            }
        }
        return b.toString();
    }

    /** Fills the variable dialog, once it shows, as a user would, and presses OK. */
    static void answerDialog(final String name, final String expression) {
        // The first argument chooses the window to answer, and the second fills its first text
        // field and text area before pressing OK.
        DataViewGraphicsTest.answer(w -> w instanceof AddVariableDialog, w -> {
            first(w, JTextField.class).setText(name);
            first(w, JTextArea.class).setText(expression);
            button((Container) w, "OK").doClick();
        });
    }
}
