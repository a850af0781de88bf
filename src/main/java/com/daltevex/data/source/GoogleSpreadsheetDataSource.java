/*
 * Loads an online spreadsheet into a table model over HTTP, and records where it came from in the
 * saved XML. load builds the export URL from the service address (the system property or the
 * default) and the encoded spreadsheet name. It adds basic credentials only when a user name is
 * set, rejects any status but 200, and hands the UTF-8 body to a comma-delimited reader whose rows
 * become a row-major table model. save appends a DataSource element with the type, user name and
 * spreadsheet; the three fields are fixed at construction and shared by both methods.
 */
package com.daltevex.data.source;

import com.daltevex.data.reader.PerfectDataReader;
import com.daltevex.data.reader.TokenizerFactory;
import com.daltevex.data.table.RowMajorTableModel;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Element;

/**
 * An online spreadsheet, read as CSV from the spreadsheet service: GET
 * {service}/{spreadsheet}/export?format=csv with the account given by HTTP basic authentication.
 * The first row holds the column names; column types are found from the values. The service
 * address is taken from the system property "google.spreadsheets.url".
 */
public class GoogleSpreadsheetDataSource extends AbstractDataSource {
    /**
     * Public so callers can set or read the same property name; it is read on every load, so
     * changing it affects later loads.
     */
    public static final String SERVICE_PROPERTY = "google.spreadsheets.url";
    private static final String DEFAULT_SERVICE = "https://docs.google.com/spreadsheets/d";

    private final String username;
    private final String password;
    /**
     * The spreadsheet name or identifier placed in the URL path, encoded in load.
     */
    private final String spreadsheet;

    public GoogleSpreadsheetDataSource(String username, String password, String spreadsheet) {
        this.username = username;
        this.password = password;
        this.spreadsheet = spreadsheet;
    }

    /**
     * The component argument is not used; the request runs on the calling thread and blocks until
     * the response arrives.
     */
    public TableModel load(Component component) throws IOException {
        final String service = System.getProperty(SERVICE_PROPERTY, DEFAULT_SERVICE);
        // URLEncoder writes spaces as '+', so replacing '+' gives %20 in the path, e.g. "Q1 sales"
        // becomes "Q1%20sales"; a literal '+' in the name was already encoded as %2B, so only
        // spaces are touched.
        final URL url = new URL(service + "/" + URLEncoder.encode(spreadsheet, "UTF-8").replace("+", "%20") + "/export?format=csv");
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // A null or empty user name sends no Authorization header; with a user name, a null
        // password is sent as empty, e.g. "reader:".
        if (username != null && username.length() > 0) {
            final String credentials = username + ":" + (password != null ? password : "");
            connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        // getResponseCode sends the request; any status other than 200 becomes an IOException
        // naming the spreadsheet.
        final int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("Spreadsheet " + spreadsheet + ": HTTP " + status + " " + connection.getResponseMessage());
        }
        final InputStream inputStream = connection.getInputStream();
        try {
            // Bytes are decoded as UTF-8 whatever charset the response declares.
            final PerfectDataReader reader = new PerfectDataReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8), TokenizerFactory.getCommaDelimitedInstance(), true, false, "String");
            // Whatever the model needs must be read inside its constructor, because the finally
            // block closes the stream as soon as this returns or throws.
            return new RowMajorTableModel(reader, true);
        } finally {
            inputStream.close();
        }
    }

    /**
     * The account name and spreadsheet are saved; the password is not.
     */
    public void save(File directory, Element parent) {
        final Element child = new Element("DataSource");
        child.addAttribute(new Attribute("type", "GoogleSpreadsheet"));
        // A null user name leaves the attribute out; an empty one is written as an empty
        // attribute.
        if (username != null) {
            child.addAttribute(new Attribute("username", username));
        }
        child.addAttribute(new Attribute("spreadsheet", spreadsheet));
        parent.appendChild(child);
    }
}
