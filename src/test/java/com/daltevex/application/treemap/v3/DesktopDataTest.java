/*
 * Starts a MariaDB and a PostgreSQL server in a temporary folder on two different free ports and
 * fills a two-row sales table in each. It then forks a JVM whose main drives File › Open Database
 * and prints OPENED and ERROR lines, which the test matches. The forked side opens MySQL, then
 * PostgreSQL with a wrong password, closes the resulting Error dialog, and then opens PostgreSQL
 * with the right one. Both servers are stopped in finally, whatever the outcome.
 */
package com.daltevex.application.treemap.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.daltevex.application.treemap.v3.action.TreeMapActionsModel;
import com.daltevex.application.treemap.v3.importer.WorldFactbookTest;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.data.db.OpenDatabaseDialog;
import com.daltevex.docking.swing.SwingDockingPanel;
import com.daltevex.errordialog.ErrorReporter;
import com.daltevex.treemap.v3.view.MTreeMapView;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.swing.ModelFrame;
import com.jidesoft.dialog.JideOptionPane;

/**
 * Behind the licence guard: File › Open Database reads a table from MariaDB and from PostgreSQL
 * (servers started here, on free ports), and reports a wrong password.
 */
public class DesktopDataTest {

    /**
     * Holds the data directories, the password file, logs and command output; it is deleted after
     * the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void openDatabaseReadsTablesOfMariaDBAndPostgreSQL() throws Exception {
        Assume.assumeTrue("needs a display (xvfb-run)", System.getenv("DISPLAY") != null);
        File mariadbd = new File("/usr/sbin/mariadbd");
        // list() returns null when the directory is absent, hence the null check; the first listed
        // version is used.
        String[] versions = new File("/usr/lib/postgresql").list();
        Assume.assumeTrue("needs Debian's mariadb-server and postgresql", mariadbd.canExecute() && versions != null && versions.length > 0);
        String pgBin = "/usr/lib/postgresql/" + versions[0] + "/bin/";
        File root = folder.getRoot();
        String user = System.getProperty("user.name");
        // postgres refuses to run as root: then its server runs as the postgres user, in a folder of its own
        List<String> asPostgres = "root".equals(user) ? Arrays.asList("runuser", "-u", "postgres", "--") : new ArrayList<String>();
        if (!asPostgres.isEmpty()) {
            // Under root the postgres user must own the folder, since its data directory and Unix
            // socket (-k) are created there.
            Files.setOwner(root.toPath(), root.toPath().getFileSystem().getUserPrincipalLookupService().lookupPrincipalByName("postgres"));
        }
        // Each ServerSocket is closed before returning, so two calls can give the same port; the
        // loop draws again until they differ.
        int mariaPort = freePort(), pgPort = freePort();
        while (pgPort == mariaPort) pgPort = freePort();

        Process db = WorldFactbookTest.startMariaDB(folder, mariaPort);
        File pw = new File(root, "pw");
        // The superuser password handed to initdb via --pwfile; the last open in the forked JVM
        // uses it.
        Files.write(pw.toPath(), "secret".getBytes(StandardCharsets.UTF_8));
        File pg = new File(root, "pg");
        // This prefix serves both start and stop, so stop runs as the same user the server runs
        // as.
        List<String> pgCtl = new ArrayList<String>(asPostgres);
        pgCtl.addAll(Arrays.asList(pgBin + "pg_ctl", "-D", pg.getPath()));
        try {
            List<String> initdb = new ArrayList<String>(asPostgres);
            // scram-sha-256 password authentication is what makes the wrong password fail with the
            // message asserted below; --no-sync only skips flushing to disk.
            initdb.addAll(Arrays.asList(pgBin + "initdb", "-D", pg.getPath(), "-U", "postgres", "--pwfile=" + pw, "-A", "scram-sha-256", "--no-locale", "--no-sync"));
            assertEquals(0, run(initdb));
            List<String> start = new ArrayList<String>(pgCtl);
            start.addAll(Arrays.asList("-l", new File(root, "pg.log").getPath(), "-w", "-o", "-p " + pgPort + " -k " + root + " -c listen_addresses=127.0.0.1", "start"));
            assertEquals(0, run(start));
            // MariaDB's root has an empty password; the database shop is created first, then the
            // table shop.sales.
            fill("jdbc:mysql://127.0.0.1:" + mariaPort + "/?useSSL=false", "root", "", "CREATE DATABASE shop", "CREATE TABLE shop.sales",
                    "Europe", "France", 120);
            // No CREATE DATABASE here: the table goes into the default postgres database.
            fill("jdbc:postgresql://127.0.0.1:" + pgPort + "/postgres", "postgres", "secret", null, "CREATE TABLE sales", "Asia", "Japan", 150);

            // The ports become args[0] and args[1] of the forked main.
            String out = GuardedWindow.fork(folder, DesktopDataTest.class, Integer.toString(mariaPort), Integer.toString(pgPort));
            // "2" is the row count, and the first row is the given one because the query sorts by
            // amount descending (120 before 1); DOUBLE PRECISION reads back as 120.0.
            assertTrue(out, out.contains("OPENED MySQL 2 [region, country, amount] Europe France 120.0"));
            assertTrue(out, out.contains("ERROR FATAL: password authentication failed for user \"postgres\""));
            assertTrue(out, out.contains("OPENED PostgreSQL 2 [region, country, amount] Asia Japan 150.0"));
        } finally {
            // Immediate mode stops without waiting for clients; the exit code is ignored, as the
            // server may never have started.
            pgCtl.addAll(Arrays.asList("-m", "immediate", "stop"));
            run(pgCtl);
            db.destroy();
            db.waitFor(30, TimeUnit.SECONDS);
        }
    }

    private static int freePort() throws Exception {
        // Port 0 lets the OS pick any free port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private int run(List<String> command) throws Exception {
        // Each command's combined output goes to a fresh file in the folder; the result is the
        // process's exit code.
        return new ProcessBuilder(command).directory(folder.getRoot()).redirectErrorStream(true).redirectOutput(folder.newFile()).start().waitFor();
    }

    /** A table of two rows, the first one given; the server may still be starting. */
    private static void fill(String url, String user, String password, String create, String table, String region, String country, int amount) throws Exception {
        Connection c = WorldFactbookTest.connect(url, user, password);
        try {
            // Only the MariaDB call passes a CREATE statement.
            if (create != null) {
                c.createStatement().execute(create);
            }
            c.createStatement().execute(table + " (region VARCHAR(20), country VARCHAR(20), amount DOUBLE PRECISION)");
            // The table name is the statement's last word, e.g. "CREATE TABLE shop.sales" gives
            // "shop.sales".
            PreparedStatement insert = c.prepareStatement("INSERT INTO " + table.substring(table.lastIndexOf(' ') + 1) + " VALUES (?, ?, ?)");
            // The second row's amount of 1 keeps the given row first under ORDER BY amount DESC.
            for (Object[] row : new Object[][] {{region, country, amount}, {"Other", "Elsewhere", 1}}) {
                for (int i = 0; i < row.length; i++) {
                    insert.setObject(i + 1, row[i]);
                }
                insert.executeUpdate();
            }
        } finally {
            c.close();
        }
    }

    /**
     * The forked JVM: File › Open Database of the window's actions (TreeMapActionsModel joins it
     * for the program's frame), answered as a user would; the error reporter TreeMap installs.
     */
    public static void main(String[] args) {
        try {
            // Any failure, assertion errors included, is printed and ends the JVM with status 2
            // instead of 0.
            openDatabases(args);
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(2);
        }
    }

    static void openDatabases(String[] args) throws Exception {
        // Installs the error reporter, so a failed open shows the dialog titled "Error" that
        // openDatabase waits for.
        ExceptionHandler.getInstance().setHandler(new ErrorReporter(null));
        ModelFrame frame = new ModelFrame();
        SwingDockingPanel docking = new SwingDockingPanel();
        // A one-element array lets the lambda on the event thread hand the actions back.
        TreeMapActionsModel[] actions = new TreeMapActionsModel[1];
        SwingUtilities.invokeAndWait(() -> {
            frame.setContentPane(docking);
            actions[0] = new GuardedWindow(null, frame, frame.getRootPane(), false, false).actions;
            frame.setSize(900, 700);
            frame.setVisible(true);
        });
        openDatabase(actions[0], docking, "MySQL", args[0], "shop", "root", "");
        openDatabase(actions[0], docking, "PostgreSQL", args[1], "", "postgres", "wrong");
        // The wrong password must leave an Error dialog, whose option pane's title is printed.
        Dialog error = (Dialog) dialog("Error");
        System.out.println("ERROR " + GuardedWindow.first(error, JideOptionPane.class).getTitle());
        // The click is queued on the event thread; waiting for it could block while the dialog is
        // modal.
        SwingUtilities.invokeLater(GuardedWindow.button(error, "OK")::doClick);
        // The error must be gone before the next attempt looks for the Open Database dialog.
        GuardedWindow.until(() -> dialog("Error") == null, "error closed");
        openDatabase(actions[0], docking, "PostgreSQL", args[1], "", "postgres", "secret");
        // Explicit exit, since the visible frame would otherwise keep the JVM running.
        System.exit(0);
    }

    static void openDatabase(TreeMapActionsModel actions, SwingDockingPanel docking, String driver, String port, String database, String user,
            String password) throws Exception {
        // Kept to tell a newly shown document apart from the content already there.
        Object before = docking.getContent();
        // After a failed open its dialog may still be showing; it is then refilled instead of
        // opened again.
        if (dialog("Open Database") == null) {
            SwingUtilities.invokeLater(() -> actions.getOpenDatabaseAction().actionPerformed(null));
        }
        OpenDatabaseDialog dialog = (OpenDatabaseDialog) GuardedWindow.untilFound(() -> dialog("Open Database"), "Open Database");
        SwingUtilities.invokeAndWait(() -> {
            JComboBox drivers = GuardedWindow.first(dialog, JComboBox.class);
            // With no matching driver name, the current selection stays as it is.
            for (int i = 0; i < drivers.getItemCount(); i++) {
                if (drivers.getItemAt(i).toString().equals(driver)) {
                    drivers.setSelectedIndex(i);
                }
            }
            // host, database, URL, user, password, query
            List<JTextComponent> fields = GuardedWindow.all(dialog, JTextComponent.class);
            // The URL field is left empty; the order must match the dialog's text fields, as
            // listed above.
            String[] values = {"127.0.0.1:" + port, database, "", user, password, "SELECT * FROM sales ORDER BY amount DESC"};
            for (int i = 0; i < values.length; i++) {
                fields.get(i).setText(values[i]);
            }
            GuardedWindow.button(dialog, "OK").doClick();
        });
        Object[] seen = new Object[2];
        // The loop stops either at an Error dialog, or once the dialog has closed, the content has
        // changed and it holds a treemap model; seen records which of the two happened.
        GuardedWindow.until(() -> (seen[0] = dialog("Error")) != null || !dialog.isShowing() && docking.getContent() != before && (seen[1] = shown(docking)) != null, "open " + driver);
        // Only a successful open prints here; the error case is printed by the caller.
        if (seen[0] == null) {
            TableModel table = ((CalculatedMTreeMapModel) seen[1]).getOriginalTableModel();
            System.out.println("OPENED " + driver + " " + table.getRowCount() + " [" + table.getColumnName(0) + ", " + table.getColumnName(1) + ", "
                    + table.getColumnName(2) + "] " + table.getValueAt(0, 0) + " " + table.getValueAt(0, 1) + " " + table.getValueAt(0, 2));
        }
    }

    /** The model of the treemap the window shows. */
    static Object shown(SwingDockingPanel docking) {
        // Null while the content does not yet contain a treemap view, so the wait above keeps
        // polling.
        MTreeMapView view = GuardedWindow.first((Component) docking.getContent(), MTreeMapView.class);
        return view != null ? view.getModel() : null;
    }

    static Component dialog(String title) {
        return GuardedWindow.showing(c -> c instanceof Dialog && title.equals(((Dialog) c).getTitle()));
    }
}
