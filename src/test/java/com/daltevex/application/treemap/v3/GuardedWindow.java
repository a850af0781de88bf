package com.daltevex.application.treemap.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.rules.TemporaryFolder;

import com.daltevex.application.treemap.v3.action.TreeMapActionsModel;
import com.daltevex.application.treemap.v3.file.ImportFileFormat;
import com.daltevex.application.treemap.v3.file.TreeMapFileFormat;
import com.daltevex.application.treemap.v3.view.DataViewGraphicsTest;
import com.daltevex.application.treemap.v3.view.TreeMapDataView;
import com.daltevex.data.format.FileURLDataFormat;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.docking.swing.SwingDockingPanel;
import com.daltevex.resources.ResourceManager;
import com.daltevex.treemap.AbstractTreeMapModel;
import com.daltevex.treemap.TreeMapModel;
import com.daltevex.ui.BaseApplication;
import com.daltevex.ui.DelegatingAction;
import com.daltevex.util.rendering.RenderingHintsStore;
import com.daltevex.util.license.RegisterAction;
import com.daltevex.util.swing.ModelFrame;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DefaultDataModel;
import com.jidesoft.application.DefaultDataModelFactory;
import com.jidesoft.application.file.FileDocument;

/**
 * The program's window behind the licence guard, for the tests of its jobs: the main panel joined
 * as TreeMapDataView.initializeComponents joins it, the desktop application and its data view as
 * TreeMapGUIApplication joins them, a JVM of its own on the display to run them in, and a user who
 * answers the dialogs they show.
 */
public class GuardedWindow {

    public static ResourceManager resources;
    public static RenderingHintsStore hints = new RenderingHintsStore();

    public final SwingDockingPanel docking = new SwingDockingPanel();
    public final TreeMapActionsModel actions;
    public final TreeMapStatusBar statusBar;
    public final TreeMapMainPanel mainPanel;

    /**
     * The main panel as TreeMapDataView.initializeComponents joins it (with a status bar if bar),
     * with the resources given here instead of those of the TreeMapGUIApplication (which only exists
     * past the guard); joined into the view's fields and layout when a view is given.
     */
    public GuardedWindow(TreeMapDataView view, JRootPane rootPane, boolean expert, boolean bar) {
        this(view, null, rootPane, expert, bar);
    }

    /** The joining with a frame, which File › Open Directory and Open Database, Save and Save As need. */
    public GuardedWindow(TreeMapDataView view, ModelFrame frame, JRootPane rootPane, boolean expert, boolean bar) {
        if (resources == null) {
            resources = new ResourceManager(TreeMap.class, TreeMapResource.class, Locale.getDefault(), TreeMapResource.getPreferences());
        }
        RegisterAction registerAction = new RegisterAction(TreeMap.applicationModel);
        registerAction.getLicense(resources.getPropertiesModel());
        actions = new TreeMapActionsModel(null, view, frame, rootPane, TreeMap.applicationModel, null, registerAction, resources, hints, expert);
        statusBar = bar ? new TreeMapStatusBar(actions.getAboutAction(), resources, hints) : null;
        mainPanel = new TreeMapMainPanel(null, docking, actions, null, statusBar, resources, hints);
        if (view != null) {
            try {
                set(view, "dockingPanel", docking);
                set(view, "mainPanel", mainPanel);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            view.add(docking, BorderLayout.CENTER);
            view.add(statusBar, BorderLayout.PAGE_END);
        }
    }

    /** The joining on the Swing event thread, where the program's data views are built. */
    public static GuardedWindow join(TreeMapDataView view, JRootPane rootPane, boolean expert, boolean bar) throws Exception {
        final GuardedWindow[] window = new GuardedWindow[1];
        SwingUtilities.invokeAndWait(() -> window[0] = new GuardedWindow(view, rootPane, expert, bar));
        return window[0];
    }

    private static void set(TreeMapDataView view, String name, Object value) throws ReflectiveOperationException {
        Field field = TreeMapDataView.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(view, value);
    }

    /** TreeMapGUIApplication's joining after the guard: file mappings, data-model factory, actions. */
    static class Desktop extends BaseApplication {
        final TreeMapFileFormat fileFormat;

        Desktop() {
            this(null);
        }

        /** With the look-and-feel action that TreeMap gives the application, which installs it after the framework's own. */
        Desktop(Action lookAndFeel) {
            super(TreeMap.getApplicationModel(), lookAndFeel);
            getFileHandlingFeature().setSingleFileMode(true);
            fileFormat = new TreeMapFileFormat(DataSourceFactory.getTreeMapDataFormat(), TreeMap.getApplicationModel());
            addFileMapping(fileFormat, View.class);
            for (FileURLDataFormat dataFormat : DataSourceFactory.getDataFormats()) {
                if (dataFormat != DataSourceFactory.getTreeMapDataFormat()) {
                    addFileMapping(new ImportFileFormat(dataFormat), View.class);
                }
            }
            addDataModelFactory(new DefaultDataModelFactory(DefaultDataModel.class) {
                public DataModel createDataModel(Object model) {
                    return model instanceof DataModel ? (DataModel) model : super.createDataModel(model);
                }
            });
            getActionMap().put("reload", new DelegatingAction("reload") {
            });
        }

        protected TreeMapFileFormat getFileFormat() {
            return fileFormat;
        }
    }

    /** TreeMapDataView as the application maps it to its files, joined as its initializeComponents joins it. */
    public static class View extends TreeMapDataView {
        protected void initializeComponents() {
            getActionMap().put("reload", new GuardedWindow(this, getRootPane(), false, true).actions.getReloadAction());
        }
    }

    /** A user who picks the file in the next file dialog, in the folder it shows. */
    static void choose(final File file) {
        Thread user = new Thread(() -> until(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof FileDialog && w.isShowing()) {
                    SwingUtilities.invokeLater(() -> {
                        ((FileDialog) w).setFile(file.getName());
                        w.setVisible(false);
                    });
                    return true;
                }
            }
            return false;
        }, "file dialog"));
        user.setDaemon(true);
        user.start();
    }

    /** The first button or menu item inside the container whose text matches. */
    public static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            AbstractButton found = child instanceof AbstractButton && String.valueOf(((AbstractButton) child).getText()).matches(text) ? (AbstractButton) child
                    : child instanceof Container ? button((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first component that matches in the showing windows (a window itself included). */
    public static Component showing(Predicate<Component> which) {
        for (Window w : Window.getWindows()) {
            Component c = w.isShowing() ? DataViewGraphicsTest.find(w, which) : null;
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /** The first component of the type (the component itself included), or null. */
    public static <T> T first(Component c, Class<T> type) {
        return type.cast(DataViewGraphicsTest.find(c, type::isInstance));
    }

    /** All the components of the type inside the container. */
    public static <T> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container) found.addAll(all((Container) c, type));
        }
        return found;
    }

    /** A user who presses the button whose text matches in the dialog the program shows. */
    static void press(String text) {
        until(() -> {
            for (Window w : Window.getWindows()) {
                AbstractButton button = w.isShowing() ? button(w, text) : null;
                if (button != null) {
                    SwingUtilities.invokeLater(button::doClick);
                    return true;
                }
            }
            return false;
        }, text);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void until(BooleanSupplier condition, String what) {
        untilFound(() -> condition.getAsBoolean() ? Boolean.TRUE : null, what);
    }

    /** The first answer of the value that is not null, asked until there is one. */
    public static <T> T untilFound(Supplier<T> value, String what) {
        for (int i = 0; i < 400; i++) {
            T answer = value.get();
            if (answer != null) {
                return answer;
            }
            sleep(50);
        }
        throw new AssertionError("timed out: " + what);
    }

    static void act(Desktop app, String key) throws Exception {
        SwingUtilities.invokeAndWait(() -> app.getActionMap().get(key).actionPerformed(new ActionEvent(app, 0, key)));
    }

    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step on the event thread, as a user's action or a page's script reaches the program; what it throws is printed to the output. */
    public static void onEdt(Step step) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        });
    }

    /** onEdt, then waits for the treemap's update and what it queued on the event thread. */
    public static void onEdt(TreeMapModel model, Step step) throws Exception {
        onEdt(step);
        ((AbstractTreeMapModel) model).waitForUpdate();
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** The leaf whose second column holds the name. */
    public static Object leaf(TreeMapModel model, String name) {
        for (Object node : model.depthFirstIterator(model.getRoot())) {
            if (model.isLeaf(node) && name.equals(model.getValueAt(node, 1))) {
                return node;
            }
        }
        return null;
    }

    /** The second column of the leaves the treemap gives room. */
    public static List<Object> shown(TreeMapModel model) {
        List<Object> names = new ArrayList<Object>();
        for (Object node : model.depthFirstIterator(model.getRoot())) {
            if (model.isLeaf(node) && model.getSize(node) > 0) {
                names.add(model.getValueAt(node, 1));
            }
        }
        return names;
    }

    /** Calls on the event thread and returns the answer; what it throws fails the caller. */
    public static <T> T call(Callable<T> call) throws Exception {
        final List<T> result = new ArrayList<T>();
        final Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.add(call.call());
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
        return result.get(0);
    }

    /** What the step prints to the standard output. */
    public static String printed(Step step) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            step.run();
        } finally {
            System.setOut(old);
        }
        return out.toString("UTF-8");
    }

    /** The focused view, once it shows the treemap of the named file. */
    static View view(Desktop app, String name) {
        return untilFound(() -> {
            View view = (View) app.getFocusedView();
            Object document = app.getFocusedModel();
            return view != null && view.getMainPanel() != null && view.getTreeMapView().getModel() != null
                    && document instanceof FileDocument && name.equals(((FileDocument) document).getFile().getName()) ? view : null;
        }, "view of " + name);
    }

    /**
     * Runs main in a JVM of its own on the display (the test is skipped without one), with AWT's
     * own file dialog (the GTK one can crash the JVM when closed from code) and a PostScript file
     * (print.ps in the folder) as its printer, and returns what it printed once it exited with 0.
     * Leading arguments "-..." are options of that JVM; leading "NAME=value" set its environment
     * variable (an empty value removes it).
     */
    public static String fork(TemporaryFolder folder, Class<?> main, String... args) throws Exception {
        return fork(0, folder, main, args);
    }

    /** fork, for a main that ends with the given exit status. */
    public static String fork(int exit, TemporaryFolder folder, Class<?> main, String... args) throws Exception {
        Assume.assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
        File log = folder.newFile(), err = folder.newFile();
        File services = new File(folder.newFolder(), "META-INF/services");
        services.mkdirs();
        Files.write(new File(services, PrintServiceLookup.class.getName()).toPath(), PostScriptFile.class.getName().getBytes());
        List<String> cmd = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=false", "-Dsun.awt.disableGtkFileDialogs=true", "-Duser.language=en", "-Djava.util.prefs.userRoot=" + folder.newFolder().getPath(),
                "-Dprint.file=" + new File(folder.getRoot(), "print.ps")));
        ProcessBuilder builder = new ProcessBuilder(cmd);
        int n = 0;
        for (; n < args.length && args[n].matches("-.*|\\w+=.*"); n++) {
            String[] variable = args[n].split("=", 2);
            if (args[n].startsWith("-")) {
                cmd.add(args[n]);
            } else if (variable[1].isEmpty()) {
                builder.environment().remove(variable[0]);
            } else {
                builder.environment().put(variable[0], variable[1]);
            }
        }
        cmd.addAll(Arrays.asList("-cp", System.getProperty("java.class.path") + File.pathSeparator + services.getParentFile().getParent(), main.getName()));
        cmd.addAll(Arrays.asList(args).subList(n, args.length));
        Process p = builder.redirectOutput(log).redirectError(err).start();
        boolean ended = p.waitFor(180, TimeUnit.SECONDS);
        p.destroyForcibly();
        // standard error after the output, so a stack trace from another thread does not split an output line
        String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) + new String(Files.readAllBytes(err.toPath()), StandardCharsets.UTF_8);
        assertTrue(out, ended);
        assertEquals(out, exit, p.exitValue());
        return out;
    }

    /** The printer of the forked JVM: the JDK's PostScript stream service, writing to a file. */
    public static class PostScriptFile extends PrintServiceLookup {
        private final PrintService[] services;

        public PostScriptFile() throws Exception {
            services = new PrintService[] {StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE,
                    "application/postscript")[0].getPrintService(new FileOutputStream(System.getProperty("print.file")))};
        }

        public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
            return services;
        }

        public PrintService[] getPrintServices() {
            return services;
        }

        public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
            return new MultiDocPrintService[0];
        }

        public PrintService getDefaultPrintService() {
            return services[0];
        }
    }
}
