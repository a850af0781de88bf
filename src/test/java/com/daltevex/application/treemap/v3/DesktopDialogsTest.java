package com.daltevex.application.treemap.v3;

import static com.daltevex.application.treemap.v3.GuardedWindow.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.daltevex.application.treemap.v3.view.DataViewGraphicsTest;
import com.daltevex.resources.ResourceManager;
import com.daltevex.util.swing.about.AboutPanel;
import com.daltevex.util.swing.plaf.action.NamedLookAndFeelAction;
import com.daltevex.util.swing.status.ActionStatusPanel;
import com.jidesoft.app.document.persistence.MessageTemplates;
import com.jidesoft.application.ApplicationActionMap;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelException;
import com.jidesoft.application2.DialogContext;
import com.jidesoft.application2.DialogEventAdapter;
import com.jidesoft.application2.PreferencesDialogRequest;
import com.jidesoft.application2.StandardDialogRequest;
import com.jidesoft.application.file.FileDocument;

/**
 * Behind the licence guard, the desktop window with the About and Preferences dialogs joined as
 * TreeMapGUIApplication joins them: Help › About opens with its picture's Ok as its only button,
 * which closes it, Preferences opens,
 * the prompt of closing a changed document (as File › Close closes it) and the dialog of a recent
 * file that is gone (titled with the program's name) show their texts, as do the prompt of Exit with
 * two changed documents (shown whole, with the list of their names) and those of Save As onto
 * another open document's file or to a name with a reserved character or a leading dot (refused, the
 * save stops there), and the About box of the status bar closes from its Ok button. A user's mouse
 * clicks the Ok buttons. Each job runs in a JVM of its own with a display. Without a window: the
 * prompt of possible data loss has a text, and the action map tells its listeners of its actions.
 */
public class DesktopDialogsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A line of a dialog's text: words, and no "null" of a template without its text. */
    private static final String TEXT = "TEXT (?![^\n]*null)[^\n]*[a-z][^\n]*\n";

    private String run(String job) throws Exception {
        return GuardedWindow.fork(folder, DesktopDialogsTest.class, folder.getRoot().getPath(), job);
    }

    @Test
    public void helpAboutOpensWithReadableTextsAndClosesFromItsOkButton() throws Exception {
        String out = run("about");
        assertTrue(out, out.contains("OPEN true") && out.contains("BUTTONS 1\n") && out.contains("READABLE true") && out.contains("CLOSED true"));
    }

    @Test
    public void preferencesOpens() throws Exception {
        String out = run("preferences");
        assertTrue(out, out.contains("OPEN true") && out.contains("LABEL Preferences"));
    }

    @Test
    public void closingAChangedDocumentAndARecentFileThatIsGoneAreReportedWithTextsThatShowWhole() throws Exception {
        String out = run("missing");
        assertTrue(out, out.matches("(?s)(.*\n)?" + TEXT + "INSIDE true\n.*" + TEXT + ".*"));
    }

    @Test
    public void statusBarAboutClosesFromItsOkButton() throws Exception {
        String out = run("statusbar");
        assertTrue(out, out.contains("OPEN true") && out.contains("CLOSED true"));
    }

    @Test
    public void exitWithTwoChangedDocumentsAsksWithATextAListAndButtonsThatShowWhole() throws Exception {
        // in a GNOME session Exit asks once about all changed documents
        String out = GuardedWindow.fork(folder, DesktopDialogsTest.class, "GNOME_DESKTOP_SESSION_ID=1", folder.getRoot().getPath(), "exit");
        assertTrue(out, out.matches("(?s)(.*\n)?" + TEXT + "WHOLE .*"));
    }

    @Test
    public void saveAsOntoAnOpenDocumentOrToAReservedNameSaysWhyAndStopsAtTheRefusal() throws Exception {
        String out = run("saveas");
        assertTrue(out, out.matches("(?s)(.*\n)?(" + TEXT + "KEPT true\n){3}.*"));
    }

    @Test
    public void thePromptOfPossibleDataLossHasAText() {
        String text = new MessageTemplates().formatPossibleDataLossMessage(new HashMap<String, Object>());
        assertTrue(String.valueOf(text), text != null && text.contains("lost"));
    }

    @Test
    public void theActionMapTellsItsListenersOfActionsPutAndRemoved() {
        ApplicationActionMap map = new ApplicationActionMap(null);
        List<String> told = new ArrayList<String>();
        map.addPropertyChangeListener(e -> told.add(e.getPropertyName() + " " + (e.getNewValue() != null)));
        map.put("open", new AbstractAction("Open") {
            public void actionPerformed(ActionEvent e) {
            }
        });
        map.remove("open");
        assertEquals(Arrays.asList("open true", "open false"), told);
    }

    /** The desktop window with the about dialog and the preferences as TreeMapGUIApplication joins them. */
    static class Dialogs extends GuardedWindow.Desktop {
        Dialogs(Action lookAndFeel) {
            super(lookAndFeel);
            final AboutPanel aboutPanel = new AboutPanel(GuardedWindow.resources, "about.jpg", TreeMap.getApplicationModel());
            StandardDialogRequest aboutDialog = (StandardDialogRequest) getApplicationUIManager().getActionRegistry().getQueuedRequest("aboutDialog");
            aboutDialog.setDecorated(false);
            aboutDialog.setComponent(aboutPanel);
            aboutDialog.setListener(new DialogEventAdapter() {
                public void dialogShowing(DialogContext dialogContext) {
                    final JDialog dialog = (JDialog) dialogContext.getDialog();
                    ((JPanel) dialog.getContentPane()).setBorder(null);
                    aboutPanel.addOkListener(e -> {
                        dialog.setVisible(false);
                        dialog.dispose();
                    });
                }
            });
            PreferencesDialogRequest.install(this, new TreeMapPreferencesPane(GuardedWindow.resources));
        }
    }

    /** A user's click in the middle of the component, where it stands on the screen. */
    static void click(Component c) throws Exception {
        Point p = c.getLocationOnScreen();
        Robot robot = new Robot();
        robot.mouseMove(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }

    /** Clicks the menu item of the window's menu bar that performs the action of that key. */
    static void menu(GuardedWindow.Desktop app, String key) {
        JMenuItem[] found = new JMenuItem[1];
        GuardedWindow.until(() -> showing(c -> c instanceof JFrame && (found[0] = item(((JFrame) c).getJMenuBar(), app.getActionMap().get(key))) != null) != null, key);
        SwingUtilities.invokeLater(found[0]::doClick);
    }

    static JMenuItem item(MenuElement e, Object action) {
        if (e == null) {
            return null;
        }
        if (e instanceof JMenuItem && ((JMenuItem) e).getAction() == action) {
            return (JMenuItem) e;
        }
        for (MenuElement sub : e.getSubElements()) {
            JMenuItem found = item(sub, action);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the screen shows dark and light pixels where the component stands, as white text over a dark image. */
    static boolean readable(Component c) {
        BufferedImage shot;
        try {
            shot = new Robot().createScreenCapture(new Rectangle(c.getLocationOnScreen(), c.getSize()));
        } catch (AWTException e) {
            throw new IllegalStateException(e);
        }
        int dark = 0, light = 0;
        for (int rgb : shot.getRGB(0, 0, shot.getWidth(), shot.getHeight(), null, 0, shot.getWidth())) {
            int grey = ((rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255)) / 3;
            dark += grey < 96 ? 1 : 0;
            light += grey > 192 ? 1 : 0;
        }
        return dark > 0 && light > 0;
    }

    /** The texts of the labels of the dialog that the program shows next. */
    static String texts(Predicate<Component> dialog) {
        Component shown = GuardedWindow.untilFound(() -> showing(dialog), "dialog");
        StringBuilder texts = new StringBuilder("TEXT");
        DataViewGraphicsTest.find(shown, c -> c instanceof JLabel && ((JLabel) c).getText() != null && texts.append(' ').append(((JLabel) c).getText()) == null);
        return texts.toString();
    }

    public static void main(String[] args) {
        try {
            File dir = new File(args[0]);
            File csv = new File(dir, "countries.csv");
            Files.write(csv.toPath(), ("Region,Country,Population\nEurope,France,67\nEurope,Germany,83\nEurope,Italy,59\nEurope,Spain,47\n"
                    + "Asia,Japan,125\nAsia,India,1400\nAmerica,Brazil,214\nAmerica,Canada,38\n").getBytes(StandardCharsets.UTF_8));
            Files.write(new File(dir, "other.tm3").toPath(), "Country\tPopulation\nSTRING\tINTEGER\nFrance\t67\n".getBytes(StandardCharsets.UTF_8));
            String job = args[1];
            // the menus of the plain Linux UI have no Preferences item; KDE's Edit menu has
            System.setProperty("usekde", String.valueOf(job.equals("preferences")));
            GuardedWindow.resources = new ResourceManager(TreeMap.class, TreeMapResource.class, Locale.getDefault(), TreeMapResource.getPreferences());
            // the look and feel of the preferences, which TreeMap gives the application to install
            Dialogs app = new Dialogs(job.equals("about") ? new NamedLookAndFeelAction((String) GuardedWindow.resources.getPropertiesModel().getValue("lookandfeel")) : null);
            // a second window keeps the program running once the first closes, or is Exit's second changed document
            app.run(job.matches("missing|exit") ? new String[] {new File(dir, "other.tm3").getPath(), csv.getPath()} : new String[] {csv.getPath()});
            GuardedWindow.View view = GuardedWindow.view(app, csv.getName());
            if (job.equals("about") || job.equals("statusbar")) {
                // the user first closes the licence warnings of the JIDE stand-ins, which stand over the window
                // (queued on the event thread while the window was built: they show once it has run them)
                SwingUtilities.invokeAndWait(() -> { });
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && DataViewGraphicsTest.find(w, c -> c instanceof JOptionPane) != null) {
                        SwingUtilities.invokeAndWait(GuardedWindow.button(w, "OK")::doClick);
                    }
                }
                if (job.equals("about")) {
                    menu(app, "about");
                } else {
                    Component logo = DataViewGraphicsTest.find(DataViewGraphicsTest.find(view, c -> c instanceof TreeMapStatusBar), c -> c instanceof ActionStatusPanel);
                    GuardedWindow.until(() -> logo.isShowing() && logo.getWidth() > 0, "status bar");
                    click(logo);
                }
                AboutPanel about = (AboutPanel) GuardedWindow.untilFound(() -> showing(c -> c instanceof AboutPanel), "about");
                System.out.println("OPEN " + about.isShowing());
                // the box takes the clicks once it has the focus, and its texts are read once the screen shows them
                GuardedWindow.until(() -> SwingUtilities.getWindowAncestor(about).isFocused(), "about focused");
                if (job.equals("about")) {
                    // no row of the dialog's own buttons stands below the picture
                    System.out.println("BUTTONS " + GuardedWindow.call(() -> GuardedWindow.all(SwingUtilities.getWindowAncestor(about), JButton.class).stream().filter(Component::isShowing).count()));
                    GuardedWindow.until(() -> GuardedWindow.all(about, JTextPane.class).stream().allMatch(DesktopDialogsTest::readable), "readable");
                    System.out.println("READABLE true");
                }
                click(DataViewGraphicsTest.find(about, c -> c instanceof JButton));
                GuardedWindow.until(() -> !about.isShowing(), "closed");
                System.out.println("CLOSED " + !about.isShowing());
            } else if (job.equals("preferences")) {
                menu(app, "preferences");
                Component pane = GuardedWindow.untilFound(() -> showing(c -> c instanceof TreeMapPreferencesPane), "preferences");
                System.out.println("OPEN " + pane.isShowing());
                System.out.println("LABEL " + item(((JFrame) showing(c -> c instanceof JFrame && ((JFrame) c).getJMenuBar() != null)).getJMenuBar(), app.getActionMap().get("preferences")).getText());
            } else if (job.equals("exit")) {
                menu(app, "exit");
                Predicate<Component> exit = c -> c instanceof Dialog && GuardedWindow.button((Container) c, "Discard Changes") != null;
                System.out.println(texts(exit));
                // the whole text, the names of both documents and both buttons stand inside the dialog
                Container dialog = (Container) showing(exit);
                JList<?> names = GuardedWindow.all(dialog, JList.class).get(0);
                List<JComponent> parts = Arrays.asList(GuardedWindow.button(dialog, "Discard Changes"), GuardedWindow.button(dialog, "Cancel"), names,
                        (JComponent) DataViewGraphicsTest.find(dialog, c -> c instanceof JLabel && String.valueOf(((JLabel) c).getText()).contains("unsaved")));
                GuardedWindow.until(() -> names.getModel().getSize() == 2 && parts.stream().allMatch(c -> c.getHeight() > 0
                        && c.getVisibleRect().contains(c == names ? names.getCellBounds(0, 1) : new Rectangle(c.getSize()))), "whole dialog");
                System.out.println("WHOLE " + dialog.getSize());
            } else if (job.equals("saveas")) {
                // two saved documents: the user saves the second onto the first's file, then under a reserved
                // character and a leading dot, answering each warning with its OK or No
                File first = new File(dir, "first.mtm"), second = new File(dir, "second.mtm");
                app.fileFormat.writeData(first, view.getTreeMapModel());
                app.fileFormat.writeData(second, view.getTreeMapModel());
                app.setLastDirectory(dir);
                for (File file : new File[] {first, second}) {
                    // opened without File › Open: the focus going back to its dialog's owner could come after the second's window showed
                    GuardedWindow.call(() -> app.openData(file));
                    GuardedWindow.view(app, file.getName());
                }
                Predicate<Component> warning = c -> c instanceof Dialog && ((Dialog) c).getTitle().contains("Warning");
                for (String name : new String[] {first.getName(), "a:b.mtm", ".hidden.mtm"}) {
                    File file = new File(dir, name);
                    long written = file.lastModified();
                    GuardedWindow.choose(file);
                    menu(app, "saveAs");
                    System.out.println(texts(warning));
                    SwingUtilities.invokeLater(GuardedWindow.button((Container) showing(warning), "OK|No")::doClick);
                    GuardedWindow.until(() -> showing(warning) == null, "answer");
                    // once the action has run, the file is as it was and the window keeps its own
                    System.out.println("KEPT " + GuardedWindow.call(() -> file.lastModified() == written && ((FileDocument) app.getFocusedModel()).getFile().equals(second)));
                }
            } else {
                DataModel document = app.getDataModel(view);
                SwingUtilities.invokeLater(() -> {
                    try {
                        app.closeData(document);
                    } catch (DataModelException e) {
                        throw new IllegalStateException(e);
                    }
                });
                // an imported file shows marked changed: closing it asks first
                Predicate<Component> prompt = c -> c instanceof Dialog && GuardedWindow.button((Container) c, "Don't Save|Discard") != null;
                System.out.println(texts(prompt));
                // its text stands clear of its icon and of the dialog's edge
                Container pane = ((JDialog) showing(prompt)).getContentPane();
                Component text = DataViewGraphicsTest.find(pane, c -> c instanceof JLabel && String.valueOf(((JLabel) c).getText()).contains("save"));
                Component icon = DataViewGraphicsTest.find(pane, c -> c instanceof JLabel && ((JLabel) c).getIcon() != null);
                System.out.println("INSIDE " + GuardedWindow.call(() -> {
                    Rectangle r = SwingUtilities.convertRectangle(text.getParent(), text.getBounds(), pane);
                    return r.x > SwingUtilities.convertRectangle(icon.getParent(), icon.getBounds(), pane).getMaxX() && r.getMaxX() < pane.getWidth();
                }));
                GuardedWindow.press("Don't Save|Discard");
                GuardedWindow.until(() -> document.isClosed(), "close");
                Files.delete(csv.toPath());
                int recent = 0;
                while (!String.valueOf(app.getActionMap().get("recent_" + recent).getValue(Action.NAME)).contains(csv.getName())) {
                    recent++;
                }
                menu(app, "recent_" + recent);
                System.out.println(texts(c -> c instanceof Dialog && ((Dialog) c).getTitle().equals("TreeMap: File Not Found")));
            }
            System.exit(0);
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(2);
        }
    }
}
