/*
 * Builds one request for all symbols, reads the CSV response line by line and parses each field by
 * position into the column of the same index. The constructor does all the work and catches
 * IOException itself, so a caller gets a table either way; the progress monitor, if given, is
 * updated per row and closed at the end.
 */
package com.daltevex.data.table;

import com.daltevex.util.error.ExceptionHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ProgressMonitor;

import org.apache.commons.lang.text.StrTokenizer;

/**
 * Quotes from Yahoo Finance's CSV quote service, one row per symbol ("@^DJI" stands for all
 * members of that index). The service address can be set with the system property
 * "yahoo.finance.url". A failed download is reported and leaves the table empty.
 */
public class YahooFinanceTableModel extends AbstractTableModel {

    /**
     * Predefined index symbols, each with a display name, that a caller can pass as symbols to
     * fetch all members of an index.
     */
    public enum Index {
        DOW_JONES("Dow Jones Industrial Average", "@^DJI"),
        NASDAQ_100("NASDAQ-100", "@^NDX"),
        S_AND_P_500("S&P 500", "@^GSPC"),
        FTSE_100("FTSE 100", "@^FTSE"),
        DAX("DAX", "@^GDAXI");

        private final String name;
        private final String symbol;

        Index(String name, String symbol) {
            this.name = name;
            this.symbol = symbol;
        }

        public String getName() {
            return name;
        }

        public String getSymbol() {
            return symbol;
        }
    }

    /**
     * Requested fields, sent as the f parameter; their order must match columnNames and
     * columnClasses, since tokens are mapped by position.
     */
    private static final String FIELDS = "snl1c1p2vj1x";
    private static final String[] columnNames = {"Symbol", "Name", "Last Trade", "Change", "Change %", "Volume", "Market Capitalization", "Exchange"};
    private static final Class[] columnClasses = {String.class, String.class, Double.class, Double.class, Double.class, Long.class, Double.class, String.class};

    private final List<Object[]> rows = new ArrayList<Object[]>();

    public YahooFinanceTableModel(String[] symbols, ProgressMonitor progressMonitor) {
        try {
            final StringBuilder s = new StringBuilder();
            for (String symbol : symbols) {
                if (s.length() > 0) {
                    s.append('+');
                }
                // Each symbol is URL-encoded and joined with '+', so {"AAPL", "@^DJI"} becomes
                // "AAPL+%40%5EDJI".
                s.append(URLEncoder.encode(symbol, "UTF-8"));
            }
            final URL url = new URL(System.getProperty("yahoo.finance.url", "http://download.finance.yahoo.com") + "/d/quotes.csv?s=" + s + "&f=" + FIELDS);
            final BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
            try {
                String line;
                // Cancelling stops reading at the next line; rows read so far are kept.
                while ((line = reader.readLine()) != null && (progressMonitor == null || !progressMonitor.isCanceled())) {
                    final String[] tokens = StrTokenizer.getCSVInstance(line).getTokenArray();
                    // Lines with fewer than eight fields are skipped; extra fields are ignored.
                    if (tokens.length < columnNames.length) {
                        continue;
                    }
                    final Object[] row = new Object[columnNames.length];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = parse(tokens[i], columnClasses[i]);
                    }
                    rows.add(row);
                    if (progressMonitor != null) {
                        progressMonitor.setNote((String) row[0]);
                        // Progress is the number of rows added, with the symbol as the note.
                        progressMonitor.setProgress(rows.size());
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // The error is passed to ExceptionHandler instead of thrown, so rows parsed before the
            // failure stay in the table.
            ExceptionHandler.getInstance().handle(e);
        } finally {
            if (progressMonitor != null) {
                // Runs on success, failure and cancel alike.
                progressMonitor.close();
            }
        }
    }

    /**
     * "N/A" is no value; percentages lose their "%" and amounts their B (billion) or M (million)
     * suffix.
     */
    private static Object parse(String text, Class type) {
        // Examples: "1.2B" in a Double column gives 1.2e9, "-0.5%" gives -0.5 and "12M" gives
        // 1.2e7; a Long or Double that does not parse, such as "1,000", gives null. String columns
        // get the trimmed text.
        text = text.trim();
        if (text.length() == 0 || text.equals("N/A")) {
            return null;
        }
        try {
            if (type == Double.class) {
                double factor = 1;
                if (text.endsWith("%")) {
                    text = text.substring(0, text.length() - 1);
                } else if (text.endsWith("B")) {
                    factor = 1e9;
                    text = text.substring(0, text.length() - 1);
                } else if (text.endsWith("M")) {
                    factor = 1e6;
                    text = text.substring(0, text.length() - 1);
                }
                return Double.parseDouble(text) * factor;
            } else if (type == Long.class) {
                return Long.valueOf(text);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return text;
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Class getColumnClass(int column) {
        return columnClasses[column];
    }

    public Object getValueAt(int row, int column) {
        return rows.get(row)[column];
    }
}
