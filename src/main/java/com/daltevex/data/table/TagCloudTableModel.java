/*
 * Pulls text through the extractor, splits it into words with a regular expression, counts them
 * case-insensitively in one pass, then sorts the rows by count. The table is built completely in
 * the constructor and is read-only afterwards; the accessors only index into the sorted row list.
 */
package com.daltevex.data.table;

import com.daltevex.util.io.fileformat.TextExtractor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The words of a text and how often each occurs, one row per distinct word (compared ignoring
 * case, shown as first seen), most frequent first. The extractor turns the input (plain text, RTF)
 * into text.
 */
public class TagCloudTableModel extends AbstractTableModel {
    /**
     * A word begins with a letter or digit and may go on with letters, digits, apostrophes and
     * hyphens, so "stop-me" and "don't" are single words while a leading "-" or "'" is dropped.
     */
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}][\\p{L}\\p{N}'\\-]*");
    private static final String[] columnNames = {"Word", "Count"};
    private static final Class[] columnClasses = {String.class, Integer.class};

    private final List<Object[]> rows = new ArrayList<Object[]>();

    public TagCloudTableModel(InputStream inputStream, TextExtractor extractor) throws IOException {
        final String text = extractor.extract(inputStream);
        final Map<String, Object[]> words = new LinkedHashMap<String, Object[]>();
        final Matcher matcher = WORD.matcher(text);
        while (matcher.find()) {
            final String word = matcher.group();
            // "Word" and "word" share the key "word"; Locale.ROOT keeps lowercasing independent of
            // the default locale.
            final String key = word.toLowerCase(Locale.ROOT);
            final Object[] row = words.get(key);
            if (row == null) {
                words.put(key, new Object[]{word, 1});
            } else {
                // The map holds the same arrays that become rows, so the count is increased in
                // place.
                row[1] = (Integer) row[1] + 1;
            }
        }
        rows.addAll(words.values());
        // The sort is stable, so words with equal counts keep their first-seen order from the
        // LinkedHashMap; e.g. "b a b c" gives b 2, a 1, c 1.
        java.util.Collections.sort(rows, new java.util.Comparator<Object[]>() {
            public int compare(Object[] a, Object[] b) {
                return (Integer) b[1] - (Integer) a[1];
            }
        });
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
