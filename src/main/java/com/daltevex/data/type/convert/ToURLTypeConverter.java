/*
 * Checks whether a column of values can become URLs, then converts it in place through a
 * ValueSink. isConvertable accepts a column only if every non-blank string, once trimmed, parses
 * with new URL, every other non-null entry is already a URL, and at least one non-blank string is
 * present. convert then writes a URL, or null, for each entry by the same rules.
 */
package com.daltevex.data.type.convert;

import com.daltevex.validation.typing.Converter;
import com.daltevex.validation.typing.ValueSink;
import com.daltevex.validation.typing.ValueSource;

import java.net.MalformedURLException;
import java.net.URL;

public class ToURLTypeConverter implements Converter {
    /**
     * {@inheritDoc}
     */
    public boolean isConvertable(ValueSource valueSource) {
        // The check is on the column's declared type, so a column declared as URL is not offered
        // again even if its entries are strings.
        if (valueSource.getType() == URL.class) {
            return false;
        }

        // Stays true while every entry seen is null or blank, so a column made only of such
        // entries is rejected at the end.
        boolean nullValue = true;
        for (int i = 0; i < valueSource.size(); i++) {
            Object value = valueSource.get(i);
            if (value == null) {
                continue;
            }

            if (value instanceof String) {
                String string = ((String) value).trim();
                if (!string.equals("")) {
                    nullValue = false;

                    boolean convert = true;
                    try {
                        // Only the parse matters here and the URL is discarded; one unparseable
                        // string rejects the whole column.
                        new URL(string);
                    } catch (MalformedURLException ex) {
                        convert = false;
                    }
                    if (!convert) {
                        return false;
                    }
                }
            }

            else if (!(value instanceof URL)) {
                return false;
            }
        }

        if (nullValue) {
            return false;
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    public Class convert(ValueSource valueSource, ValueSink valueSink) {
        // Null entries get no sink write and URL entries are left as they are.
        for (int i = 0; i < valueSource.size(); i++) {
            Object value = valueSource.get(i);
            if (value == null) {
                continue;
            }

            if (value instanceof String) {
                String string = ((String) value).trim();
                if (!string.equals("")) {
                    boolean converted = false;
                    try {
                        valueSink.set(i, new URL(string));
                        converted = true;
                    } catch (MalformedURLException ex) {
                        // could not parse
                    }

                    // Blank strings, unparseable strings and entries of other types all become
                    // null in the sink.
                    if (!converted) {
                        valueSink.set(i, null);
                    }
                } else {
                    valueSink.set(i, null);
                }
            }

            else if (!(value instanceof URL)) {
                valueSink.set(i, null);
            }
        }

        return URL.class;
    }

    /**
     * Returns URL.class.
     *
     * @return URL.class
     */
    public Class getType() {
        return URL.class;
    }
}
