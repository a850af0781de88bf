// Stand-in for Synthetica's de.javasoft.swing.jycombobox.FontComboBoxEditor (not served by any registry): edits a Font value as text, on top of the combo box's own editor.
package de.javasoft.swing.jycombobox;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;

/**
 * The text is the font's family, or with showStyleAndSize the form "Family-STYLE-size" that
 * Font.decode reads. Typed text becomes a font of that family with the style and size of the
 * last font shown (or of the default font).
 */
public class FontComboBoxEditor implements ComboBoxEditor {

    private final ComboBoxEditor delegate;
    private final Font defaultFont;
    private final boolean showStyleAndSize;
    private Font font;

    /**
     * @param delegate the editor that holds the text
     * @param defaultFont style and size for typed names before any font was shown; null for a plain 12 pt font
     * @param showStyleAndSize whether the text carries style and size too
     */
    public FontComboBoxEditor(ComboBoxEditor delegate, Font defaultFont, boolean showStyleAndSize) {
        this.delegate = delegate;
        this.defaultFont = defaultFont;
        this.showStyleAndSize = showStyleAndSize;
    }

    public Component getEditorComponent() {
        return delegate.getEditorComponent();
    }

    public void setItem(Object item) {
        if (item instanceof Font) {
            font = (Font) item;
            delegate.setItem(format(font));
            Component c = delegate.getEditorComponent();
            c.setFont(new Font(font.getFamily(), Font.PLAIN, c.getFont() == null ? 12 : c.getFont().getSize()));
        } else {
            delegate.setItem(item);
        }
    }

    private String format(Font f) {
        if (!showStyleAndSize) {
            return f.getFamily();
        }
        String style = f.isBold() ? (f.isItalic() ? "BOLDITALIC" : "BOLD") : f.isItalic() ? "ITALIC" : "PLAIN";
        return f.getFamily() + "-" + style + "-" + f.getSize();
    }

    public Object getItem() {
        Object item = delegate.getItem();
        if (item instanceof Font || item == null) {
            return item;
        }
        String text = item.toString().trim();
        if (text.length() == 0) {
            return font;
        }
        if (font != null && text.equals(format(font))) {
            return font;
        }
        if (showStyleAndSize) {
            return Font.decode(text);
        }
        Font base = font != null ? font : defaultFont != null ? defaultFont : new Font(Font.DIALOG, Font.PLAIN, 12);
        return new Font(text, base.getStyle(), base.getSize());
    }

    public void selectAll() {
        delegate.selectAll();
    }

    public void addActionListener(ActionListener l) {
        delegate.addActionListener(l);
    }

    public void removeActionListener(ActionListener l) {
        delegate.removeActionListener(l);
    }
}
