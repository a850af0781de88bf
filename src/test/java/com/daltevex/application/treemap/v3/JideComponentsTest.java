/*
 * Checks the expert-mode main panel's JIDE tables, combo boxes and related widgets by driving them
 * the way a user would and printing one tagged line per finding. The test method forks a JVM that
 * runs main on a small CSV file, then looks for each expected line in what that JVM printed.
 * Inside the fork, run builds a treemap model from the CSV and joins the main panel through
 * GuardedWindow. It then acts on the widgets on the Swing event thread, waiting for the model's
 * update after each change of grouping. The later checks build their own tree table, calendar and
 * group list, apart from the model.
 */
package com.daltevex.application.treemap.v3;

import static com.daltevex.application.treemap.v3.GuardedWindow.all;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.Consumer;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.combobox.MultiSelectPopupPanel;
import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.daltevex.application.treemap.v3.file.ImportFileFormat;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.application.treemap.v3.presentation.implementation.TreeMapRow;
import com.daltevex.combo.JideLicenseSetup;
import com.daltevex.combo.MultiSelectComboBoxPanel;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.treemap.AbstractTreeMapModel;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.v3.model.AbstractMTreeMapNode;
import com.jidesoft.collapsiblepane.CollapsiblePane;
import com.jidesoft.combobox.ColorExComboBox;
import com.jidesoft.combobox.DefaultCalendarModel;
import com.jidesoft.combobox.ListChooserPanel;
import com.jidesoft.combobox.MultiSelectListComboBox;
import com.jidesoft.grid.ColorCellEditor;
import com.jidesoft.grid.DefaultExpandableRow;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableKeyAction;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.list.DefaultGroupModel;
import com.jidesoft.list.GroupList;
import com.jidesoft.plaf.CollapsiblePaneUI;
import com.jidesoft.plaf.basic.BasicGroupListUI;
import com.jidesoft.plaf.basic.BlankComponent;
import com.jidesoft.swing.AnimatorListener;

/**
 * Behind the licence guard, the JIDE tables and combo boxes of the expert-mode main panel, as
 * TreeMapMainPanel joins them: tree table, variables, filter list, settings property tables,
 * configuration combo boxes, tree table printing, the collapsible pane's registered UI and its slide
 * frames, the left key on a sorted tree table, the not-Sunday calendar range and a wrapped group list.
 * Runs in a JVM of its own with a display.
 */
public class JideComponentsTest {

    /**
     * A fresh folder for each test; fork puts the forked JVM's log, preferences and print file
     * here.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Needs a display: without DISPLAY, fork's assumption skips this test instead of failing it.
     */
    @Test
    public void jideTablesAndCombosServeTheMainPanel() throws Exception {
        // Three leaves in two regions: France and Germany under Europe, Japan under Asia, in rows
        // 0, 1 and 2.
        File in = folder.newFile("in.csv");
        Files.write(in.toPath(), "Region,Country,Population,Area\nEurope,France,67,643\nEurope,Germany,83,357\nAsia,Japan,125,377\n"
                .getBytes(StandardCharsets.UTF_8));
        // The CSV path becomes args[0] of main in the forked JVM; fork fails unless that JVM exits
        // with 0 within its time limit.
        String out = GuardedWindow.fork(folder, JideComponentsTest.class, in.getPath());
        // Each string is the exact line run prints for one check; its numbers and names are traced
        // where run prints them.
        for (String line : new String[] {"TREE 2 [0, 1, 1, 0, 1] [0, 0, 1]", "PROBED ROW 1", "SELECTED true 5 true", "VARIABLES Region Country Population", "FILTER false true", "DEPTH 1", "BACKGROUND true",
                "CARTOGRAM false Squarified", "LABELS Region Country", "NULL COLOR #00ff00", "PRINT 0 1", "COLLAPSIBLE true true", "ALT FRAMES done", "TREE KEY 2",
                "COLUMNS [Region, Size, Color, Area, Error, Accuracy, Population, Area]", "POPUP BUTTONS 2", "NOT SUNDAY true false",
                "GROUP WRAP 0,10 20,10"}) {
            // The trailing newline makes a match cover a whole line, so "TREE KEY 2" cannot match
            // a longer line that starts with it.
            assertTrue(line + "\n" + out, out.contains(line + "\n"));
        }
    }

    /**
     * Exit status 1 with a stack trace on standard error on any failure; fork then fails and shows
     * that trace after the output.
     */
    public static void main(String[] args) {
        try {
            run(args);
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(1);
        }
        // Explicit exit, because the frame shown in run would otherwise keep the AWT thread and
        // the JVM alive.
        System.exit(0);
    }

    /**
     * All printed lines go to standard output in a fixed order, one per check.
     */
    static void run(String[] args) throws Exception {
        File in = new File(args[0]);
        // The model is built as the import path builds it, from the data source that
        // DataSourceFactory picks for this file.
        DataSource dataSource = DataSourceFactory.getDataSource(in);
        CalculatedMTreeMapModel model = ImportFileFormat.createTreeMapModel(in, dataSource, dataSource.load(null), null);
        // Sets up the JIDE look and feel before any JIDE component is created.
        JideLicenseSetup.initLookAndFeel();
        // No view, so nothing is joined into a TreeMapDataView; expert is true for the expert
        // panel, and bar is false, so there is no status bar.
        GuardedWindow window = GuardedWindow.join(null, new JRootPane(), true, false);
        TreeMapMainPanel mainPanel = window.mainPanel;
        mainPanel.setModel(model);
        // Grouping by Region gives two top rows, Europe and Asia; waitForUpdate lets the tree
        // table see them before it is read.
        model.getSettings().setGroupByByNames("Region");
        ((AbstractTreeMapModel) model).waitForUpdate();
        // A shown frame gives the docking panel and the tree table real sizes and a showing state.
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> { // on the event thread, where the model update's listeners run
            frame.add(window.docking);
            frame.setSize(1000, 700);
            frame.setVisible(true);
        });

        // Rows 0 and 2 of the CSV are France and Japan, so these leaves are found by row and not
        // by name.
        AbstractMTreeMapNode france = null, japan = null;
        for (AbstractMTreeMapNode node : model.breadthFirstIterator(model.getRoot())) {
            if (node.isLeaf() && node.getRow() == 0) france = node;
            if (node.isLeaf() && node.getRow() == 2) japan = node;
        }
        final AbstractMTreeMapNode franceNode = france, japanNode = japan;
        TreeTable tree = mainPanel.getTreeTablePanel().getTreeTable();
        SwingUtilities.invokeAndWait(() -> {
            // Before expanding, the tree shows only the two regions, so top is 2.
            int top = tree.getRowCount();
            tree.expandAll();
            String expanded = levels(tree).toString();
            // Collapsing the first row hides France and Germany, which turns [0, 1, 1, 0, 1] into
            // [0, 0, 1]: Europe, Asia, Japan.
            tree.expandRow(0, false);
            System.out.println("TREE " + top + " " + expanded + " " + levels(tree));
            // Probing Asia marks its row, which is row 1 in the collapsed layout.
            model.getProbingSelection().setSelected(japanNode.getParent());
            System.out.println("PROBED ROW " + tree.getNavigationRolloverRow());
            // Row 2 is Japan in that layout; its selection should reach the model's selection.
            tree.setRowSelectionInterval(2, 2);
            boolean japanSelected = model.getSelectionSelection().isSelected(japanNode);
            // Selecting France from the model must expand Europe again, giving 5 rows, with the
            // selected row holding France.
            model.getSelectionSelection().setSelectedElements(Collections.singletonList(franceNode));
            System.out.println("SELECTED " + japanSelected + " " + tree.getRowCount() + " "
                    + (((TreeMapRow) tree.getRowAt(tree.getSelectedRow())).getNode() == franceNode));

            JTable variables = all(mainPanel.getVariablesPanel().getMainPanel(), JTable.class).get(0);
            // The first three variable rows follow the CSV's column order: Region, Country,
            // Population.
            System.out.println("VARIABLES " + variables.getValueAt(0, 0) + " " + variables.getValueAt(1, 0) + " " + variables.getValueAt(2, 0));

            // After ticking item 1 in the first filter combo, the expected line says France stays
            // shown and Japan is filtered out.
            tick(all(mainPanel.getFiltersPanel().getMainPanel(), MultiSelectListComboBox.class).get(0), 1);
            System.out.println("FILTER " + model.getFilter().isFiltered(franceNode) + " " + model.getFilter().isFiltered(japanNode));
        });

        // The settings panel is a private field; its first property table holds Depth and
        // Background, and its second holds Algorithm.
        List<PropertyTable> tables = all((Container) field(mainPanel, "settingsPanel"), PropertyTable.class);
        // Index 1 of the Depth combo yields depth 1 once edit stops the editor.
        edit(tables.get(0), "Depth", e -> ((ListComboBoxCellEditor) e).getComboBox().setSelectedIndex(1));
        System.out.println("DEPTH " + model.getSettings().getDepth());
        edit(tables.get(0), "Background", e -> ((ColorCellEditor) e).getComboBox().setSelectedItem(Color.BLUE));
        System.out.println("BACKGROUND " + Color.BLUE.equals(model.getSettings().getBackground()));
        // Picking the last algorithm is expected to be refused: stopCellEditing returns false and
        // Squarified stays set.
        edit(tables.get(1), "Algorithm", e -> {
            ListComboBox combo = ((ListComboBoxCellEditor) e).getComboBox();
            combo.setSelectedItem(combo.getModel().getElementAt(combo.getModel().getSize() - 1));
            System.out.println("CARTOGRAM " + e.stopCellEditing() + " " + model.getSettings().getDefaultFieldSettings().getAlgorithm());
            // Cancelling leaves no editor, so edit skips its own stopCellEditing.
            e.cancelCellEditing();
        });

        SwingUtilities.invokeAndWait(() -> {
            MultiSelectComboBoxPanel labels = (MultiSelectComboBoxPanel) field(mainPanel.getConfiguration(), "labelsCombo");
            // The label field is printed before and after ticking item 2, expected Region then
            // Country.
            System.out.print("LABELS " + model.getSettings().getLabelTreeMapFields()[0].getName() + " ");
            tick(all(labels, MultiSelectListComboBox.class).get(0), 2);
            System.out.println(model.getSettings().getLabelTreeMapFields()[0].getName());
            // The null-colour combo sits two private fields deep, inside the colour map panel's
            // predefined editor.
            Container nullColor = (Container) field(field(mainPanel.getConfiguration().getColorMapPanel(), "predefinedEditor"), "nullColorBox");
            all(nullColor, ColorExComboBox.class).get(0).setSelectedColor(Color.GREEN);
            System.out.println("NULL COLOR " + model.getColorMap(model.getSettings().getColorVariableSelection().getSelected()).getNullColor());

            // An off-screen image stands in for the printer page and for painting the docking
            // panel.
            BufferedImage page = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
            // Gives the tree table a size, so the printable has content to lay out on a page.
            tree.setSize(tree.getPreferredSize());
            Printable printable = window.actions.getPrintTreeTableAction().getPrintable();
            try {
                // Printable returns PAGE_EXISTS (0) for page 0 and NO_SUCH_PAGE (1) for page 1, so
                // the table fits on one page.
                System.out.println("PRINT " + printable.print(page.createGraphics(), new PageFormat(), 0)
                        + " " + printable.print(page.createGraphics(), new PageFormat(), 1));
                // Painting prints nothing; an exception here fails the run through the
                // IllegalStateException below.
                window.docking.paint(page.createGraphics());
                CollapsiblePane pane = new CollapsiblePane("Colours");
                pane.setContentPane(new JLabel("content"));
                // The height while expanded, compared against the collapsed height to show that
                // collapsing shrinks the pane.
                int expanded = pane.getPreferredSize().height;
                pane.setCollapsed(true);
                System.out.println("COLLAPSIBLE " + (pane.getUI() instanceof CollapsiblePaneUI) + " "
                        + (pane.getPreferredSize().height < expanded));
                // With an OK action set, the popup panel is expected to hold two buttons.
                MultiSelectPopupPanel popup = new MultiSelectPopupPanel(new DefaultComboBoxModel(new Object[] {"a"}), String.class, null, null, null);
                popup.setOkAction(new AbstractAction("Apply") { public void actionPerformed(ActionEvent e) { } });
                System.out.println("POPUP BUTTONS " + all(popup, JButton.class).size());
                // The flag is static, so finally resets it for every component created later in
                // this JVM.
                BlankComponent.altFlow = true; // a slide frame of the alternate flow scrolls only a scroll-pane holder
                try {
                    // Both listeners are private fields of the pane's UI, and each gets the same
                    // single animation frame.
                    for (String listener : new String[] {"componentListener", "stateListener"}) {
                        ((AnimatorListener) field(pane.getUI(), listener)).animationFrame(pane, 10, 5);
                    }
                } finally {
                    BlankComponent.altFlow = false;
                }
                System.out.println("ALT FRAMES done");
            } catch (Exception e) {
                // Wrapped so it can leave the lambda; invokeAndWait then throws and main exits
                // with 1.
                throw new IllegalStateException(e);
            }
        });

        SwingUtilities.invokeAndWait(() -> { // left on a leaf of a sorted tree table selects that leaf's parent
            List<DefaultExpandableRow> rows = new ArrayList<>();
            // Values 1 and 3 are parents, 4 and 2 their leaves, so sorting orders parents and
            // leaves by value.
            for (String value : new String[] {"1", "4", "3", "2"}) { // a parent, its leaf, a parent, its leaf
                DefaultExpandableRow row = new DefaultExpandableRow();
                row.setValueAt(value, 0);
                rows.add(row);
            }
            for (int i = 0; i < 4; i += 2) {
                rows.get(i).setChildren(new ArrayList<>(rows.subList(i + 1, i + 2)));
                rows.get(i).setExpanded(true);
            }
            // A single column, so sortColumn(0, ...) sorts on the values set above.
            SortableTableModel sorted = new SortableTableModel(new TreeTableModel(Arrays.asList(rows.get(0), rows.get(2))) {
                public int getColumnCount() {
                    return 1;
                }
            });
            sorted.sortColumn(0, true, true); // shown: first parent, second leaf, second parent, first leaf
            TreeTable keyed = new TreeTable(sorted);
            // Row 1 is the leaf 2; pressing left should move the selection to its parent 3 at row
            // 2, as the expected line says.
            keyed.changeSelection(1, 0, false, false);
            new TreeTableKeyAction(null, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0)).actionPerformed(new ActionEvent(keyed, 0, ""));
            System.out.println("TREE KEY " + keyed.getSelectedRow());

            // The first check is expected to be within the NOT_SUNDAY range; one day later, on a
            // Sunday, it is not.
            Calendar day = new GregorianCalendar(2024, Calendar.JUNE, 1); // a Saturday
            System.out.print("NOT SUNDAY " + DefaultCalendarModel.NOT_SUNDAY.isWithin(day) + " ");
            day.add(Calendar.DATE, 1);
            System.out.println(DefaultCalendarModel.NOT_SUNDAY.isWithin(day));

            // Index 0 is the group header, so the cells a to d are at indices 1 to 4.
            DefaultGroupModel groups = new DefaultGroupModel(); // a header and four cells, in a list three cells wide
            groups.addGroup("G");
            for (String cell : new String[] {"a", "b", "c", "d"}) groups.addElement(cell);
            GroupList list = new GroupList(groups);
            list.setUI(new BasicGroupListUI());
            list.setFixedCellWidth(20);
            list.setFixedCellHeight(10);
            // The insets are added, so exactly 60 pixels, three 20-pixel cells, are left for
            // content.
            list.setSize(60 + list.getInsets().left + list.getInsets().right, 100);
            System.out.print("GROUP WRAP");
            for (int orientation : new int[] {JList.HORIZONTAL_WRAP, JList.VERTICAL_WRAP}) { // the fourth cell starts a second row or column
                list.setLayoutOrientation(orientation);
                // The offset of d from a: 0,10 with horizontal wrap and 20,10 with vertical wrap,
                // as the expected line says.
                Rectangle bounds = list.getCellBounds(4, 4), first = list.getCellBounds(1, 1);
                System.out.print(" " + (bounds.x - first.x) + "," + (bounds.y - first.y));
            }
            System.out.println();
        });

        // Grouping by two levels and waiting for the update before reading the columns the tree
        // table then shows.
        model.getSettings().setGroupByByNames("Region", "Country");
        ((AbstractTreeMapModel) model).waitForUpdate();
        SwingUtilities.invokeAndWait(() -> {
            List<Object> shown = new ArrayList<>();
            for (int i = 0; i < tree.getColumnCount(); i++) {
                shown.add(tree.getColumnName(i));
            }
            System.out.println("COLUMNS " + shown);
        });
    }

    /**
     * Edits the value cell of the first row whose name matches; when no row matches or it cannot
     * be edited, nothing happens and the expected line goes missing.
     */
    static void edit(PropertyTable table, String name, Consumer<TableCellEditor> choose) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < table.getRowCount(); i++) {
                if (name.equals(table.getValueAt(i, 0)) && table.editCellAt(i, 1)) {
                    choose.accept(table.getCellEditor());
                    // Stops only an editor still open; choose may already have closed it by
                    // cancelling.
                    if (table.getCellEditor() != null) table.getCellEditor().stopCellEditing();
                    return;
                }
            }
        });
    }

    /** Ticks the items in the combo's chooser popup and presses its OK button. */
    static void tick(MultiSelectListComboBox combo, int... items) {
        combo.showPopup();
        ((ListChooserPanel) combo.getPopupPanel()).getList().setSelectedIndices(items);
        combo.getDialogOKAction().actionPerformed(null);
    }

    /**
     * Reads only fields declared by the owner's own runtime class, not inherited ones; a missing
     * field becomes an IllegalStateException.
     */
    static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One tree depth per visible row, 0 for a region and 1 for a country, e.g. [0, 1, 1, 0, 1]
     * when fully expanded.
     */
    static List<Integer> levels(TreeTable tree) {
        List<Integer> levels = new ArrayList<>();
        for (int i = 0; i < tree.getRowCount(); i++) {
            levels.add(tree.getRowAt(i).getLevel());
        }
        return levels;
    }
}
