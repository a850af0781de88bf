package com.daltevex.application.treemap.v3;

import static com.daltevex.application.treemap.v3.GuardedWindow.act;
import static com.daltevex.application.treemap.v3.GuardedWindow.button;
import static com.daltevex.application.treemap.v3.GuardedWindow.call;
import static com.daltevex.application.treemap.v3.GuardedWindow.choose;
import static com.daltevex.application.treemap.v3.GuardedWindow.first;
import static com.daltevex.application.treemap.v3.GuardedWindow.onEdt;
import static com.daltevex.application.treemap.v3.GuardedWindow.press;
import static com.daltevex.application.treemap.v3.GuardedWindow.showing;
import static com.daltevex.application.treemap.v3.GuardedWindow.sleep;
import static com.daltevex.application.treemap.v3.GuardedWindow.until;
import static com.daltevex.application.treemap.v3.GuardedWindow.untilFound;
import static com.daltevex.application.treemap.v3.GuardedWindow.view;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.daltevex.application.treemap.v3.GuardedWindow.Desktop;
import com.daltevex.application.treemap.v3.file.ImportFileFormat;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.docking.swing.DockingContainer;
import com.daltevex.docking.swing.splitter.TwoComponentsSplitter;
import com.daltevex.errordialog.ErrorReporter;
import com.daltevex.resources.ResourceManager;
import com.daltevex.treemap.TreeMapView;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.license.RegisterPanel;
import com.jidesoft.application.DataModel;
import com.jidesoft.dialog.JideOptionPane;

/**
 * The desktop window's life: behind the licence guard (the window joined as GuardedWindow joins it), File › Close
 * on the last document leaves the program running with its window, titled with the program's name, Exit after a
 * cancelled Close asks about each changed document and ends the program, a changed document's window whose close
 * is cancelled keeps its menus, an empty CSV
 * is reported in an error dialog, a CSV of its header line only opens as an empty treemap, and Exit still ends the
 * program; the divider by the Configuration pane follows a drag of the mouse; and the real start up to the guard's
 * dialog with a look and feel to install. Each run is a JVM of its own with a display.
 */
public class DesktopLifecycleTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final String CSV = "Region,Country,Population\nEurope,France,67\nEurope,Germany,83\nAsia,Japan,125\n";

    /** A new folder holding in.csv. */
    private File withCsv() throws Exception {
        File dir = folder.newFolder();
        Files.write(new File(dir, "in.csv").toPath(), CSV.getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    @Test
    public void closingTheLastDocumentKeepsTheWindowOpenAndEmpty() throws Exception {
        String out = GuardedWindow.fork(folder, DesktopLifecycleTest.class, "close", withCsv().getPath());
        assertTrue(out, out.contains("CLOSED window titled TreeMap"));
    }

    @Test
    public void exitAfterACancelledCloseAsksAboutEachDocumentAndEnds() throws Exception {
        GuardedWindow.fork(folder, DesktopLifecycleTest.class, "cancel", withCsv().getPath());
    }

    @Test
    public void aWindowWhoseCloseIsCancelledKeepsItsMenus() throws Exception {
        String out = GuardedWindow.fork(folder, DesktopLifecycleTest.class, "veto", withCsv().getPath());
        assertTrue(out, out.contains("CANCELLED File menu holds its items true"));
    }

    @Test
    public void exitEndsAfterAnEmptyFileWasOpened() throws Exception {
        File dir = withCsv();
        Files.write(new File(dir, "empty.csv").toPath(), new byte[0]);
        Files.write(new File(dir, "header.csv").toPath(), "Region,Country,Population\n".getBytes(StandardCharsets.UTF_8));
        String out = GuardedWindow.fork(folder, DesktopLifecycleTest.class, "empty", dir.getPath());
        assertTrue(out, out.contains("ERROR Index 0 out of bounds for length 0") && out.contains("HEADER ONLY 0 nodes"));
    }

    @Test
    public void theConfigurationPaneEndsWhereItsDividerIsDragged() throws Exception {
        String out = GuardedWindow.fork(folder, DesktopLifecycleTest.class, "divider", withCsv().getPath());
        assertTrue(out, out.contains("DRAGGED pane ends at the pointer true"));
    }

    /**
     * Ten starts at once, each installing a look and feel (given on the command line, installed as a stored one
     * is), all reach the guard's dialog (cancelled there: the guard ends the program with 255), and the look and
     * feel is installed on the event thread.
     */
    @Test
    public void everyStartReachesTheGuardsDialog() throws Exception {
        Assume.assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
        ExecutorService pool = Executors.newFixedThreadPool(10);
        List<Future<String>> starts = new ArrayList<Future<String>>();
        for (int i = 0; i < 10; i++) {
            starts.add(pool.submit(() -> GuardedWindow.fork(255, folder, DesktopLifecycleTest.class, "start")));
        }
        for (Future<String> start : starts) {
            String out = start.get();
            assertTrue(out, out.contains("LOOK AND FEEL SyntheticaLookAndFeel on the event thread true") && out.contains("GUARD DIALOG"));
        }
        pool.shutdown();
    }

    public static void main(String[] args) {
        try {
            if (args[0].equals("start")) {
                start();
            } else {
                File dir = new File(args[1]);
                GuardedWindow.resources = new ResourceManager(TreeMap.class, TreeMapResource.class, Locale.getDefault(), TreeMapResource.getPreferences());
                if (args[0].equals("close")) {
                    close(dir);
                } else if (args[0].equals("cancel")) {
                    cancel(dir);
                } else if (args[0].equals("veto")) {
                    veto(dir);
                } else if (args[0].equals("divider")) {
                    divider(dir);
                } else {
                    empty(dir);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(2);
        }
    }

    /** File › Close on the only document (an imported file shows marked changed: Don't Save), then Exit. */
    static void close(File dir) throws Exception {
        Desktop app = new Desktop();
        app.run(new String[] {new File(dir, "in.csv").getPath()});
        DataModel document = app.getDataModel(view(app, "in.csv"));
        act(app, "close");
        press("Don't Save|Discard");
        until(document::isClosed, "close");
        Container window = untilFound(() -> {
            Container w = app.getApplicationUIManager().getHost().getCurrentContainer();
            return w != null && w.isShowing() && app.getApplicationUIManager().getHost().findDataViewOf(w) == null ? w : null;
        }, "window left open and empty");
        // the title, read on the event thread once the detach that emptied the window is done
        System.out.println("CLOSED window titled " + call(((Frame) window)::getTitle));
        exit(app);
    }

    /** The program started on in.csv, then its copy other.csv opened by File › Open: two changed documents. */
    static Desktop openTwo(File dir) throws Exception {
        Files.copy(new File(dir, "in.csv").toPath(), new File(dir, "other.csv").toPath());
        Desktop app = new Desktop();
        app.setLastDirectory(dir);
        app.run(new String[] {new File(dir, "in.csv").getPath()});
        view(app, "in.csv");
        choose(new File(dir, "other.csv"));
        act(app, "open");
        return app;
    }

    /** Two changed documents; File › Close on one, Cancel; then Exit asks about each (Don't Save) and the program ends. */
    static void cancel(File dir) throws Exception {
        Desktop app = openTwo(dir);
        view(app, "other.csv");
        act(app, "close");
        press("Cancel");
        // the Cancel clicked before Exit, so the next press finds Exit's prompt
        SwingUtilities.invokeAndWait(() -> { });
        exit(app);
    }

    /** Two changed documents; the window system closes one's window, Cancel: its File menu is as before; then Exit. */
    static void veto(File dir) throws Exception {
        Desktop app = openTwo(dir);
        GuardedWindow.View view = view(app, "other.csv");
        JFrame frame = (JFrame) call(() -> app.getApplicationUIManager().getHost().getContainerForView(view));
        int items = call(() -> frame.getJMenuBar().getMenu(0).getItemCount());
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
        press("Cancel");
        // read on the event thread once the Cancel clicked and the close it ended
        int left = call(() -> frame.getJMenuBar().getMenu(0).getItemCount());
        System.out.println("CANCELLED File menu holds its items " + (left == items) + " (" + left + " of " + items + ")");
        exit(app);
    }

    /**
     * The mouse drags the divider after the Configuration pane by 100 pixels (down and right), then the pane's tab
     * closes and reopens it, which lays the window out again; the pane's width (its height where the pane lies above
     * the treemap) is then where the pointer let go.
     */
    static void divider(File dir) throws Exception {
        Desktop app = new Desktop();
        app.run(new String[] {new File(dir, "in.csv").getPath()});
        GuardedWindow.View view = view(app, "in.csv");
        Component pane = SwingUtilities.getAncestorOfClass(DockingContainer.class, view.getMainPanel().getConfiguration().getMainPanel());
        Component divider = first(pane.getParent(), TwoComponentsSplitter.Divider.class);
        Robot robot = new Robot();
        robot.setAutoWaitForIdle(true);
        until(() -> divider.getWidth() > 0 && divider.getHeight() > 0, "laid out");
        robot.waitForIdle();
        Point at = call(() -> new Point(divider.getLocationOnScreen().x + divider.getWidth() / 2, divider.getLocationOnScreen().y + divider.getHeight() / 2));
        robot.mouseMove(at.x, at.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 10; i++) {
            robot.mouseMove(at.x + 10 * i, at.y + 10 * i);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        onEdt(() -> {
            button(view, "Configuration").doClick();
            button(view, "Configuration").doClick();
        });
        at.translate(100, 100);
        SwingUtilities.invokeAndWait(() -> SwingUtilities.convertPointFromScreen(at, pane.getParent()));
        System.out.println("DRAGGED pane ends at the pointer " + call(() -> pane.getWidth() == at.x || pane.getHeight() == at.y));
        exit(app);
    }

    /** File › Open of a zero-byte CSV next to an open document, then of a document whose view fails; then Exit. */
    static void empty(File dir) throws Exception {
        // the error dialog, as TreeMap sets it up before the window
        ExceptionHandler.getInstance().setHandler(new ErrorReporter(null));
        Desktop app = new Desktop();
        app.setLastDirectory(dir);
        app.run(new String[] {new File(dir, "in.csv").getPath()});
        view(app, "in.csv");
        choose(new File(dir, "empty.csv"));
        act(app, "open");
        JDialog error = untilFound(() -> dialog(d -> "Error".equals(d.getTitle())), "error dialog");
        System.out.println("ERROR " + ((JideOptionPane) error.getContentPane().getComponent(0)).getTitle());
        SwingUtilities.invokeLater(button(error, "OK")::doClick);
        view(app, "empty.csv");
        // a CSV with its header line only opens as an empty treemap, which paints without an exception once laid out
        choose(new File(dir, "header.csv"));
        act(app, "open");
        TreeMapView treeMap = view(app, "header.csv").getTreeMapView();
        until(() -> treeMap.getModel().getShape(treeMap.getModel().getRoot()) != null, "layout");
        call(() -> {
            treeMap.print(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
            return null;
        });
        System.out.println("HEADER ONLY " + treeMap.getModel().getChildCount(treeMap.getModel().getRoot()) + " nodes");

        // a document whose view fails while it is attached never gets a window; Exit still ends
        File csv = new File(dir, "in.csv"), mtm = new File(dir, "saved.mtm");
        DataSource source = DataSourceFactory.getDataSource(csv);
        app.fileFormat.writeData(mtm, ImportFileFormat.createTreeMapModel(csv, source, source.load(null), null));
        app.removeFileMapping(app.fileFormat);
        app.addFileMapping(app.fileFormat, Failing.class);
        choose(mtm);
        act(app, "open");
        until(() -> app.getDataModels().length == 4, "document without a window");
        exit(app);
    }

    /** A data view that fails while the framework attaches it to its window. */
    public static class Failing extends GuardedWindow.View {
        public void updateView(DataModel dataModel) {
            throw new IllegalStateException("the view failed");
        }
    }

    /** File › Exit; each document asks first (Don't Save) until the program has ended. */
    static void exit(Desktop app) {
        SwingUtilities.invokeLater(() -> app.getActionMap().get("exit").actionPerformed(new ActionEvent(app, 0, "exit")));
        while (true) {
            press("Don't Save|Discard");
            sleep(1000);
        }
    }

    /** The program's start with a look and feel, up to the guard's dialog, which the user cancels. */
    static void start() throws Exception {
        UIManager.addPropertyChangeListener(e -> {
            if ("lookAndFeel".equals(e.getPropertyName())) {
                System.out.println("LOOK AND FEEL " + e.getNewValue().getClass().getSimpleName() + " on the event thread " + SwingUtilities.isEventDispatchThread());
            }
        });
        Thread user = new Thread(() -> {
            // ten JVMs starting at once can take longer than until's 20 s: fork's 180 s bound the wait
            JDialog guard;
            while ((guard = dialog(d -> d.getContentPane() instanceof RegisterPanel)) == null) {
                sleep(50);
            }
            System.out.println("GUARD DIALOG");
            SwingUtilities.invokeLater(((RegisterPanel) guard.getContentPane()).getCancelButton()::doClick);
        });
        user.setDaemon(true);
        user.start();
        TreeMap.main(new String[] {"--lf", "de.javasoft.plaf.synthetica.SyntheticaLookAndFeel"});
    }

    static JDialog dialog(Predicate<JDialog> which) {
        return (JDialog) showing(c -> c instanceof JDialog && ((JDialog) c).getRootPane() != null && which.test((JDialog) c));
    }
}
