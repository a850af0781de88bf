/*
 * Tests data sources whose data lives outside a file: a JDBC query on an in-memory H2 database, an
 * IMAP folder listing from a local GreenMail server over SSL, and an online spreadsheet served by
 * LocalSpreadsheetService. Each test sets up its server or database, loads a TableModel with
 * load(null), and checks columns and values. Each also checks that a bad password, an unknown
 * sheet or a changed row behaves as expected. System properties the tests change (the SSL trust
 * store, the spreadsheet service) are recorded first and restored in finally blocks, so later
 * tests in the same JVM see them as before.
 */
package com.daltevex.data.source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.swing.table.TableModel;

import com.daltevex.data.db.DatabaseDriver;
import com.daltevex.data.db.DatabaseDriverFactory;
import com.google.spreadsheets.LocalSpreadsheetService;
import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import nu.xom.Element;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RemoteDataSourcesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void databaseQueryLoadsAndReloadsFromSavedProject() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup connection closes,
        // so the data source's own connections see the same SALES table.
        String url = "jdbc:h2:mem:sales;DB_CLOSE_DELAY=-1";
        try (Connection connection = DriverManager.getConnection(url, "sa", "")) {
            // The columns hold text, double and int values, so the column-class checks below can
            // tell strings from numbers.
            connection.createStatement().execute("CREATE TABLE SALES(NAME VARCHAR(20), REGION VARCHAR(10), AMOUNT DOUBLE, QTY INT)");
            PreparedStatement insert = connection.prepareStatement("INSERT INTO SALES VALUES (?,?,?,?)");
            Object[][] rows = {{"A", "EU", 10.5, 3}, {"B", "US", 20.0, 4}, {"C", "EU", 7.25, 1}};
            for (Object[] row : rows) {
                for (int i = 0; i < row.length; i++) {
                    insert.setObject(i + 1, row[i]);
                }
                insert.execute();
            }
        }
        // The H2 driver must be the same instance that the factory lists; the loop compares with
        // ==.
        DatabaseDriver driver = DatabaseDriverFactory.get("H2");
        boolean listed = false;
        for (Object each : DatabaseDriverFactory.getDatabaseDrivers()) {
            listed |= each == driver;
        }
        assertTrue(listed);
        boolean salesTable = false;
        // getTables receives the url, a null argument, the user and the password; the name is
        // matched as "SALES" because H2 stores unquoted names in upper case.
        for (Object table : driver.getTables(url, null, "sa", "")) {
            salesTable |= "SALES".equals(table);
        }
        assertTrue(salesTable);

        // The filter and sort leave rows A and then C, both EU, so row 1 is C with an amount of
        // 7.25.
        JDBCDataSource source = new JDBCDataSource(driver, url, "sa", "", "SELECT * FROM SALES WHERE REGION = 'EU' ORDER BY NAME");
        TableModel table = source.load(null);
        assertEquals(2, table.getRowCount());
        assertEquals("AMOUNT", table.getColumnName(2));
        assertEquals(String.class, table.getColumnClass(1));
        assertTrue(Number.class.isAssignableFrom(table.getColumnClass(2)));
        assertTrue(Number.class.isAssignableFrom(table.getColumnClass(3)));
        assertEquals("C", table.getValueAt(1, 0));
        assertEquals(7.25, ((Number) table.getValueAt(1, 2)).doubleValue(), 1e-9);
        // Row 0 is A, whose quantity is 3.
        assertEquals(3, ((Number) table.getValueAt(0, 3)).intValue());

        Element root = new Element("TreeMap");
        // The source is saved to XML and only then is C's amount changed, so the reload below
        // proves the query runs again: it reads 8.0 rather than 7.25.
        source.save(folder.getRoot(), root);
        try (Connection connection = DriverManager.getConnection(url, "sa", "")) {
            connection.createStatement().execute("UPDATE SALES SET AMOUNT = 8 WHERE NAME = 'C'");
        }
        // The two-argument getDataSource rebuilds the source from the saved element, with the
        // temporary folder as base.
        DataSource restored = DataSourceFactory.getDataSource(folder.getRoot(), root);
        assertTrue(restored instanceof JDBCDataSource);
        TableModel reloaded = restored.load(null);
        assertEquals(2, reloaded.getRowCount());
        assertEquals(8.0, ((Number) reloaded.getValueAt(1, 2)).doubleValue(), 1e-9);
    }

    @Test
    public void mailboxListsFoldersOfALocalImapServer() throws Exception {
        ServerSetup setup = new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS); // port 0: no freed port that another process can take
        setup.setServerStartupTimeout(60000); // opening the SSL socket can take over the 2 s default on a loaded machine
        GreenMail mail = new GreenMail(setup);
        // trustServerCertificate sets these three JVM-wide properties; their earlier values are
        // recorded here so the finally block can restore or clear each one.
        String[] trustProperties = {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};
        Map<String, String> saved = new HashMap<>();
        for (String key : trustProperties) {
            saved.put(key, System.getProperty(key));
        }
        mail.start();
        // Because port 0 lets the system choose, the real port is only known after start.
        int port = mail.getImaps().getPort();
        try {
            GreenMailUser user = mail.setUser("ann@localhost", "ann", "secret");
            Session session = Session.getInstance(new java.util.Properties());
            // Three messages are delivered to the user's INBOX; the Messages column must count
            // them.
            for (int i = 0; i < 3; i++) {
                MimeMessage message = new MimeMessage(session);
                message.setFrom("bob@localhost");
                message.setSubject("note " + i);
                message.setText("body " + i);
                user.deliver(message);
            }
            ImapHostManager folders = mail.getManagers().getImapHostManager();
            folders.createMailbox(user, "Archive");
            folders.createMailbox(user, "Archive.2025");
            folders.deleteMailbox(user, "Archive"); // still has a child, so it stays as a folder that holds only folders
            // This must run before IMAPDataSource connects, so the SSL handshake accepts the
            // server's certificate.
            trustServerCertificate();

            // The test reads column 0 as the parent path (a String array), column 1 as the folder
            // name and column 2 as the message count.
            TableModel table = new IMAPDataSource("127.0.0.1", port, "ann", "secret", "INBOX").load(null);
            int inbox = -1;
            boolean listed = false;
            for (int row = 0; row < table.getRowCount(); row++) {
                if ("INBOX".equals(table.getValueAt(row, 1))) {
                    inbox = row;
                }
                // The child folder must appear with the name "2025" and the parent path
                // {"Archive"}, even though its parent was deleted.
                listed |= "2025".equals(table.getValueAt(row, 1)) && Arrays.equals(new String[] {"Archive"}, (String[]) table.getValueAt(row, 0));
            }
            assertTrue(inbox >= 0);
            assertTrue(listed);
            assertEquals("Messages", table.getColumnName(2));
            assertEquals(3, ((Number) table.getValueAt(inbox, 2)).intValue());
            // INBOX is a top-level folder, so its parent path is an empty array.
            assertArrayEquals(new String[0], (String[]) table.getValueAt(inbox, 0));
            try {
                // Same server and user with a wrong password; the refused login must surface as an
                // IOException.
                new IMAPDataSource("127.0.0.1", port, "ann", "wrong", "INBOX").load(null);
                fail("wrong password accepted");
            } catch (IOException expected) {
                // refused by the server
            }
        } finally {
            // A null saved value is cleared rather than set back, since System.setProperty does
            // not accept a null value.
            mail.stop();
            for (String key : trustProperties) {
                if (saved.get(key) == null) {
                    System.clearProperty(key);
                } else {
                    System.setProperty(key, saved.get(key));
                }
            }
        }
    }

    /** Trusts the test server's own certificate (shipped in the GreenMail jar) in this JVM. */
    private void trustServerCertificate() throws Exception {
        // Loads the server's key pair from the PKCS12 resource, takes the certificate under its
        // first alias, and stores only that certificate in a new trust-store file.
        KeyStore serverKeys = KeyStore.getInstance("PKCS12");
        try (InputStream in = GreenMail.class.getResourceAsStream("/greenmail.p12")) {
            serverKeys.load(in, "changeit".toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("greenmail", serverKeys.getCertificate(serverKeys.aliases().nextElement()));
        File file = folder.newFile("trust.p12");
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, "changeit".toCharArray());
        }
        // These properties apply to the whole JVM, which is why the calling test records and
        // restores them.
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @Test
    public void onlineSpreadsheetLoadsThroughTheConfiguredService() throws Exception {
        // The service holds one account and one sheet published as CSV text: the header Name,Value
        // and two data rows.
        LocalSpreadsheetService service = new LocalSpreadsheetService();
        service.setAccount("ann", "secret");
        service.publish("Budget 2026", "Name,Value\nA,1\nB,2.5\n");
        // The property is recorded before start and install, so the finally block can put it back.
        String previous = System.getProperty(LocalSpreadsheetService.SERVICE_PROPERTY);
        service.start();
        service.install();
        try {
            // The sheet is loaded by account and title; the two data rows follow the header, and
            // Value is read as a numeric column, so B's value is 2.5.
            TableModel table = new GoogleSpreadsheetDataSource("ann", "secret", "Budget 2026").load(null);
            assertEquals(2, table.getRowCount());
            assertEquals("Value", table.getColumnName(1));
            assertTrue(Number.class.isAssignableFrom(table.getColumnClass(1)));
            assertEquals("B", table.getValueAt(1, 0));
            assertEquals(2.5, ((Number) table.getValueAt(1, 1)).doubleValue(), 1e-9);
            try {
                // A wrong password and an unknown sheet title must both fail as IOException, not
                // with an unchecked error or an empty table.
                new GoogleSpreadsheetDataSource("ann", "wrong", "Budget 2026").load(null);
                fail("wrong password accepted");
            } catch (IOException expected) {
                // refused by the service
            }
            try {
                new GoogleSpreadsheetDataSource("ann", "secret", "Missing").load(null);
                fail("unknown sheet loaded");
            } catch (IOException expected) {
                // no such sheet
            }
        } finally {
            // Stops the service, then restores or clears its property in the same way as the mail
            // test.
            service.stop();
            if (previous == null) {
                System.clearProperty(LocalSpreadsheetService.SERVICE_PROPERTY);
            } else {
                System.setProperty(LocalSpreadsheetService.SERVICE_PROPERTY, previous);
            }
        }
    }
}
