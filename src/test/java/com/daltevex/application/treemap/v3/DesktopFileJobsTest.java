package com.daltevex.application.treemap.v3;

import static com.daltevex.application.treemap.v3.GuardedWindow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Collections;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.treemap.TreeMapModel;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.file.FileDocument;
import com.jidesoft.application.file.TextFileHandler;

/**
 * Behind the licence guard: the desktop window's file jobs (open a file argument, File › Open, reload,
 * save as .mtm, save, close (a changed document asks first), reopen from the recent files, drop a file, exit)
 * through the JIDE framework that TreeMapGUIApplication builds on, joined as its constructor joins
 * it after the guard. Each run is a JVM of its own with a display; the platform UI the framework picks on Linux (plain,
 * GNOME session, KDE) each runs the jobs. Without a window: setting a document's own format again keeps its data.
 */
public class DesktopFileJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileJobsOfTheWindowOnEachLinuxPlatformUI() throws Exception {
        for (String platform : new String[] {"standard", "gnome", "kde"}) {
            File dir = folder.newFolder();
            Files.write(new File(dir, "in.csv").toPath(), "Region,Country,Population\nEurope,France,67\nEurope,Germany,83\nAsia,Japan,125\n"
                    .getBytes(StandardCharsets.UTF_8));
            Files.write(new File(dir, "h.tm3").toPath(), "Name\tSize\tColor\nSTRING\tINTEGER\tFLOAT\nA\t1\t0.5\nB\t2\t1.5\n"
                    .getBytes(StandardCharsets.UTF_8));
            File prefs = folder.newFolder();
            String out = platform + "\n" + fork(folder, DesktopFileJobsTest.class, "-Djava.util.prefs.userRoot=" + prefs,
                    "-Dusekde=" + platform.equals("kde"), "KDE_FULL_SESSION=", "GNOME_DESKTOP_SESSION_ID=" + (platform.equals("gnome") ? "this-is-deprecated" : ""), dir.getPath());
            assertTrue(out, out.contains("UI " + (platform.equals("gnome") ? "IconDefaultsManager" : platform.equals("kde") ? "OptionPaneIconInstaller" : "StandardInstaller")));
            assertTrue(out, out.matches("(?s).*ARGUMENT h.tm3 2\n.*OPEN in.csv 3\n.*RELOAD 4\n.*DIRTY true\n.*RECENT [^\n]*copy.*REOPEN true\n.*DISCARDED true\n.*DROPPED 4\n.*"));
            // exit ran the closing listeners (the page setup is stored) and ended the program; the recent files are kept
            File node = new File(prefs, ".java/.userPrefs/com/daltevex/application/treemap/v3");
            assertTrue(out, new File(node, "print/prefs.xml").isFile());
            assertTrue(new String(Files.readAllBytes(new File(node, "prefs.xml").toPath()), StandardCharsets.UTF_8).contains(new File(dir, "copy.mtm").getPath()));
        }
    }

    @Test
    public void settingTheFormatADocumentHasKeepsItsData() {
        FileDocument document = new FileDocument(new TextFileHandler());
        document.setData("typed");
        document.setFileFormat(document.getFileFormat());
        assertEquals("typed", document.getData());
    }

    @Test
    public void firstOfTwoWindowsIsTitledByItsFileNameOrByItsPathWhenTheOtherHasItsName() throws Exception {
        File dir = folder.newFolder(), other = folder.newFolder();
        Files.write(new File(dir, "sales.csv").toPath(), "Region,Sales\nEurope,120\nAsia,150\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(other, "held.tm3").toPath(), "Name\tSize\nSTRING\tINTEGER\nA\t1\n".getBytes(StandardCharsets.UTF_8));
        String out = fork(folder, DesktopFileJobsTest.class, dir.getPath(), other.getPath());
        assertTrue(out, out.contains("TITLE good.mtm - TreeMap\nTITLE " + new File(dir, "held.mtm") + " - TreeMap\n"));
    }

    @Test
    public void savedDocumentMadeDirtyGetsTheStarInItsTitle() throws Exception {
        File dir = folder.newFolder();
        Files.write(new File(dir, "sales.csv").toPath(), "Region,Sales\nEurope,120\nAsia,150\n".getBytes(StandardCharsets.UTF_8));
        String out = fork(folder, DesktopFileJobsTest.class, "dirty", dir.getPath());
        assertTrue(out, out.contains("TITLE *x.mtm - TreeMap\n"));
    }

    static int cells(View view) {
        TreeMapModel model = view.getTreeMapView().getModel();
        until(() -> model.getRoot() != null, "tree");
        return model.getChildCount(model.getRoot());
    }

    /** A user who drags the file from a window of another program and drops it on the document window. */
    static void drop(Component view, File file) throws Exception {
        Window frame = SwingUtilities.getWindowAncestor(view);
        JLabel label = new JLabel("file");
        label.setTransferHandler(new TransferHandler() {
            public int getSourceActions(JComponent c) {
                return COPY;
            }

            protected Transferable createTransferable(JComponent c) {
                return new Transferable() {
                    public DataFlavor[] getTransferDataFlavors() {
                        return new DataFlavor[] {DataFlavor.javaFileListFlavor};
                    }

                    public boolean isDataFlavorSupported(DataFlavor flavor) {
                        return DataFlavor.javaFileListFlavor.equals(flavor);
                    }

                    public Object getTransferData(DataFlavor flavor) {
                        return Collections.singletonList(file);
                    }
                };
            }
        });
        label.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                label.getTransferHandler().exportAsDrag(label, e, TransferHandler.COPY);
            }
        });
        JWindow source = new JWindow();
        SwingUtilities.invokeAndWait(() -> {
            source.add(label);
            source.setBounds(frame.getX() + 20, frame.getY() + 300, 100, 60);
            source.setVisible(true);
        });
        Point p = source.getLocationOnScreen();
        Robot robot = new Robot();
        robot.setAutoDelay(20);
        robot.mouseMove(p.x + 30, p.y + 30);
        until(() -> label.getMousePosition() != null, "mouse on the file");
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 40; i++) {
            robot.mouseMove(p.x + 30 + i * 10, p.y + 30);
            if (i == 1) robot.waitForIdle();
        }
        robot.waitForIdle();
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        SwingUtilities.invokeLater(source::dispose);
    }

    static View open(Desktop app, File file) throws Exception {
        choose(file);
        act(app, "open");
        return view(app, file.getName());
    }

    public static void main(String[] args) {
        try {
            if (args[0].equals("dirty")) dirty(new File(args[1]));
            else if (args.length == 2) titles(new File(args[0]), new File(args[1]));
            else jobs(new File(args[0]));
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(2);
        }
    }

    /** The user saves the first of two windows as good.mtm, then as held.mtm, the other document's name. */
    static void titles(File dir, File other) throws Exception {
        Desktop app = new Desktop();
        app.run(new String[] {new File(dir, "sales.csv").getPath()});
        View first = view(app, "sales.csv");
        app.setLastDirectory(other);
        open(app, new File(other, "held.tm3"));
        app.setLastDirectory(dir);
        SwingUtilities.invokeAndWait(first.getTreeMapView()::requestFocus);
        until(() -> app.getFocusedView() == first, "first window");
        for (String name : new String[] {"good.mtm", "held.mtm"}) {
            choose(new File(dir, name));
            act(app, "saveAs");
            System.out.println("TITLE " + untilFound(() -> {
                String title = ((JFrame) SwingUtilities.getWindowAncestor(first)).getTitle();
                return title.contains(name) && !title.startsWith("*") ? title : null;
            }, "title"));
        }
        System.exit(0);
    }

    /** The user saves the imported file as x.mtm, then groups it by a column. */
    static void dirty(File dir) throws Exception {
        Desktop app = new Desktop();
        app.setLastDirectory(dir);
        app.run(new String[] {new File(dir, "sales.csv").getPath()});
        View view = view(app, "sales.csv");
        choose(new File(dir, "x.mtm"));
        act(app, "saveAs");
        until(() -> !app.getFocusedModel().isDirty(), "save as");
        SwingUtilities.invokeAndWait(() -> ((CalculatedMTreeMapModel) view.getTreeMapModel()).getSettings().setGroupByByNames("Region"));
        until(app.getFocusedModel()::isDirty, "change");
        System.out.println("TITLE " + call(((JFrame) SwingUtilities.getWindowAncestor(view))::getTitle));
        System.exit(0);
    }

    static void jobs(File dir) throws Exception {
        File csv = new File(dir, "in.csv");
        File mtm = new File(dir, "saved.mtm");
        File copy = new File(dir, "copy.mtm");
        Desktop app = new Desktop();
        System.out.println("UI " + app.getApplicationUIManager().getClass().getSimpleName());
        app.setLastDirectory(dir);

        // a file argument opens at the start (as TreeMap passes it to run); File › Open another format
        app.run(new String[] {new File(dir, "h.tm3").getPath()});
        System.out.println("ARGUMENT h.tm3 " + cells(view(app, "h.tm3")));
        View view = open(app, csv);
        System.out.println("OPEN in.csv " + cells(view));

        // Reload reads the file again
        Files.write(csv.toPath(), "Asia,India,1400\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        act(app, "reload");
        until(() -> cells(view) == 4, "reload");
        System.out.println("RELOAD " + cells(view));

        // Save of the imported file asks for a .mtm file; Save of that writes it in place; Save As a copy
        CalculatedMTreeMapModel model = (CalculatedMTreeMapModel) view.getTreeMapModel();
        SwingUtilities.invokeAndWait(() -> model.getSettings().setGroupByByNames("Region"));
        choose(mtm);
        act(app, "save");
        until(() -> mtm.isFile() && mtm.equals(((FileDocument) app.getFocusedModel()).getFile()) && !app.getFocusedModel().isDirty(), "save to .mtm");
        long saved = mtm.length();
        SwingUtilities.invokeAndWait(() -> model.getSettings().setBackground(new Color(0x12, 0x34, 0x56)));
        System.out.println("DIRTY " + app.getFocusedModel().isDirty());
        act(app, "save");
        until(() -> !app.getFocusedModel().isDirty() && mtm.length() != saved, "save");
        choose(copy);
        act(app, "saveAs");
        until(() -> copy.isFile() && copy.equals(((FileDocument) app.getFocusedModel()).getFile()), "save as");

        // Close, then open the .mtm again from the recent files
        DataModel document = app.getFocusedModel();
        act(app, "close");
        until(() -> document.isClosed() && app.getDataModels().length == 1, "close");
        Action recent = app.getActionMap().get("recent_0");
        System.out.println("RECENT " + recent.getValue(Action.NAME));
        SwingUtilities.invokeAndWait(() -> recent.actionPerformed(new ActionEvent(app, 0, "recent_0")));
        CalculatedMTreeMapModel opened = (CalculatedMTreeMapModel) view(app, copy.getName()).getTreeMapModel();
        System.out.println("REOPEN " + copy.equals(((FileDocument) app.getFocusedModel()).getFile()));

        // Closing a changed document asks first; Don't Save (KDE: Discard) closes it and leaves the file as it was
        SwingUtilities.invokeAndWait(() -> opened.getSettings().setBackground(Color.RED));
        DataModel changed = app.getFocusedModel();
        long copied = copy.length();
        act(app, "close");
        press("Don't Save|Discard");
        Component left = untilFound(() -> changed.isClosed() && app.getDataModels().length == 1 ? (Component) app.getFocusedView() : null, "close unsaved");
        System.out.println("DISCARDED " + (copy.length() == copied));

        // A file dropped on the window opens (the window's transfer handler is the program's FileDropHandler)
        drop(left, copy);
        System.out.println("DROPPED " + ((CalculatedMTreeMapModel) view(app, copy.getName()).getTreeMapModel()).getOriginalTableModel().getRowCount());

        // Exit asks about the imported file, which showing it marked changed; then the closing
        // listeners run and the program ends
        SwingUtilities.invokeLater(() -> app.getActionMap().get("exit").actionPerformed(new ActionEvent(app, 0, "exit")));
        press("Don't Save|Discard");
        sleep(30000);
        System.out.println("STILL RUNNING");
        System.exit(1);
    }
}
