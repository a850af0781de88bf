// Stand-in for JIDE Grids' com.jidesoft.grid.QuickTableFilterField: a search field whose text becomes a filter, applied as the user types.
package com.jidesoft.grid;

import com.jidesoft.filter.Filter;
import com.jidesoft.filter.Localizable;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class QuickTableFilterField extends JTextField {
    public QuickTableFilterField() {
        super(15);
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                textChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                textChanged();
            }

            public void changedUpdate(DocumentEvent e) {
                textChanged();
            }
        });
    }

    private void textChanged() {
        applyFilter(getSearchingText());
    }

    /** Called with the new text each time it changes; subclasses use getFilter() here. */
    public void applyFilter(String text) {
    }

    public String getSearchingText() {
        String text = getText();
        return text == null || text.length() == 0 ? null : text;
    }

    /** Sets the text; the filter follows as when the user types it. */
    public void setSearchingText(String text) {
        setText(text == null ? "" : text);
    }

    /** A filter for the current text, or null when there is none. Its matches answers true for a value to be filtered away. */
    public Filter getFilter() {
        String text = getSearchingText();
        return text == null ? null : new TextContainsFilter(text);
    }

    /** Keeps the values whose text holds the pattern, ignoring case; matches is true for the others. */
    static class TextContainsFilter implements Filter {
        private String pattern;
        private String description;
        private Localizable localizable;

        TextContainsFilter(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }

        public void setPattern(String pattern) {
            this.pattern = pattern;
        }

        public boolean matches(Object o) {
            if (pattern == null) {
                return false;
            }
            String text = o == null ? "" : o.toString();
            return !text.toLowerCase().contains(pattern.toLowerCase());
        }

        public boolean isNegated() {
            return false;
        }

        public Localizable getLocalizable() {
            return localizable;
        }

        public void setLocalizable(Localizable localizable) {
            this.localizable = localizable;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isEquivalent(Filter filter) {
            return filter instanceof TextContainsFilter && String.valueOf(pattern).equalsIgnoreCase(String.valueOf(filter.getPattern()));
        }

        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
}
