/*
 * Runs the program's start in a JVM of its own and reads what it printed. main builds the
 * resources and RegisterAction as the desktop start does, starts a daemon thread that answers the
 * registration dialog, and then calls enforceLicense. The answering thread prints a DIALOG line
 * and then a MESSAGE line for each entry it submits. The test needs all four messages in the order
 * of the entries, the guard's failure line, and no line from after the guard.
 */
package com.daltevex.util.license;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.daltevex.application.treemap.v3.GuardedWindow;
import com.daltevex.application.treemap.v3.TreeMap;
import com.daltevex.application.treemap.v3.TreeMapResource;
import com.daltevex.application.treemap.v3.view.DataViewGraphicsTest;
import com.daltevex.resources.ResourceManager;

/**
 * The licence guard at the desktop program's start, set up as TreeMapGUIApplication sets it up,
 * in a JVM of its own with a display (the guard ends the JVM). The registration dialog is filled
 * in and answered through its own buttons.
 */
public class LicenseGuardTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Six dash-separated groups of five characters, 35 in all. With a username it gets past the
     * length check, and the test expects "The key is invalid" for it.
     */
    private static final String KEY_35 = "ABCDE-FGHIJ-KLMNO-PQRST-UVWXY-Z0123";

    @Test
    public void registrationDialogRejectsEachBadEntryAndCancelEndsTheProgram() throws Exception {
        String out = GuardedWindow.fork(255, folder, LicenseGuardTest.class);
        assertTrue(out, out.contains("DIALOG Enter License Data"));
        int empty = out.indexOf("MESSAGE The username is empty");
        int noKey = out.indexOf("MESSAGE The key is empty");
        int length = out.indexOf("MESSAGE The length of the key is invalid");
        int invalid = out.indexOf("MESSAGE The key is invalid");
        // indexOf gives -1 for a missing line. empty >= 0 and each later index being greater
        // proves that all four messages were printed, in the order of the entries.
        assertTrue(out, empty >= 0 && noKey > empty && length > noKey && invalid > length);
        assertTrue(out, out.contains("License check failed! Exiting..."));
        // Cancelling makes the guard end the JVM, so main never reaches this print.
        assertFalse(out, out.contains("PAST THE GUARD"));
    }

    /** The program's start up to the guard, as TreeMapGUIApplication runs it. */
    public static void main(String[] args) throws Exception {
        ResourceManager resources = new ResourceManager(TreeMap.class, TreeMapResource.class, Locale.getDefault(), TreeMapResource.getPreferences());
        RegisterAction registerAction = new RegisterAction(TreeMap.getApplicationModel());
        registerAction.getLicense(resources.getPropertiesModel());
        registerAction.setApplication(resources);
        // The thread is a daemon so that it cannot keep the JVM alive. It is started before the
        // guard call because it finds the dialog by waiting for it to show.
        Thread user = new Thread(LicenseGuardTest::answerDialog);
        user.setDaemon(true);
        user.start();
        LicenseGuard.enforceLicense(TreeMap.getApplicationModel(), registerAction, null);
        System.out.println("PAST THE GUARD");
        System.exit(0);
    }

    private static void answerDialog() {
        try {
            JDialog dialog = waitForDialog(RegisterPanel.class);
            System.out.println("DIALOG " + dialog.getTitle());
            RegisterPanel panel = (RegisterPanel) dialog.getContentPane();
            // Each pair is {username, key}. The pairs are, in order: no username, no key, an
            // 11-character key and the 35-character key. These match the four expected messages.
            String[][] entries = {{"", KEY_35}, {"Someone", ""}, {"Someone", "ABCDE-FGHIJ"}, {"Someone", KEY_35}};
            for (String[] entry : entries) {
                // The fields are looked up again on each round. The first text field takes the
                // username and the second takes the key.
                List<JTextField> fields = GuardedWindow.all(panel, JTextField.class);
                // invokeAndWait makes sure both texts are set before the OK click is queued.
                SwingUtilities.invokeAndWait(() -> {
                    fields.get(0).setText(entry[0]);
                    fields.get(1).setText(entry[1]);
                });
                // The click is queued rather than waited on. If it blocked until its message was
                // closed, an invokeAndWait here would never return, and this thread could not find
                // and dispose the message.
                SwingUtilities.invokeLater(() -> panel.getOkButton().doClick());
                JDialog message = waitForDialog(JOptionPane.class);
                // The JOptionPane is the first child of the message dialog's content pane, and its
                // message is printed as the line the test looks for.
                System.out.println("MESSAGE " + ((JOptionPane) message.getContentPane().getComponent(0)).getMessage());
                // The message is closed so that the registration dialog takes the next entry.
                SwingUtilities.invokeAndWait(message::dispose);
            }
            SwingUtilities.invokeLater(() -> panel.getCancelButton().doClick());
        } catch (Throwable t) {
            t.printStackTrace();
            // Any failure ends the run with status 3 instead of leaving the dialog open. The
            // missing lines then fail the test.
            System.exit(3);
        }
    }

    /** The showing dialog that holds a component of the class, once there is one. */
    private static JDialog waitForDialog(Class<?> content) {
        // Matches a JDialog that holds a component of the given class anywhere inside it.
        Predicate<Component> which = c -> c instanceof JDialog && DataViewGraphicsTest.find(c, content::isInstance) != null;
        return (JDialog) GuardedWindow.untilFound(() -> GuardedWindow.showing(which), "dialog with " + content.getSimpleName());
    }
}
