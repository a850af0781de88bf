// Stand-in for Synthetica's de.javasoft.swing.jycombobox.ColorComboBoxEditor (not served by any registry): edits a Color value as a hex code, on top of the combo box's own editor.
package de.javasoft.swing.jycombobox;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;

/**
 * Text in the form "#RRGGBB" (or "#AARRGGBB" when alpha is allowed) is read as a colour; text
 * that is not a colour gives the default colour.
 */
public class ColorComboBoxEditor implements ComboBoxEditor {

    private final ComboBoxEditor delegate;
    private final Color defaultColor;
    private final boolean alpha;
    private final boolean colorBackground;

    /**
     * @param delegate the editor that holds the text
     * @param defaultColor the value for text that is no colour, may be null
     * @param alpha whether the text carries the alpha value
     * @param colorBackground whether the editor's background shows the colour
     */
    public ColorComboBoxEditor(ComboBoxEditor delegate, Color defaultColor, boolean alpha, boolean colorBackground) {
        this.delegate = delegate;
        this.defaultColor = defaultColor;
        this.alpha = alpha;
        this.colorBackground = colorBackground;
    }

    public Component getEditorComponent() {
        return delegate.getEditorComponent();
    }

    public void setItem(Object item) {
        if (item instanceof Color) {
            Color c = (Color) item;
            delegate.setItem(ColorComboBoxRenderer.toText(c, alpha));
            if (colorBackground) {
                Component editor = delegate.getEditorComponent();
                editor.setBackground(new Color(c.getRGB()));
                editor.setForeground((c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000 < 128 ? Color.WHITE : Color.BLACK);
            }
        } else {
            delegate.setItem(item);
        }
    }

    public Object getItem() {
        Object item = delegate.getItem();
        if (item instanceof Color || item == null) {
            return item;
        }
        String text = item.toString().trim();
        if (text.startsWith("#")) {
            text = text.substring(1);
        }
        try {
            long v = Long.parseLong(text, 16);
            if (alpha && text.length() == 8) {
                return new Color((int) v, true);
            }
            return new Color((int) v & 0xFFFFFF);
        } catch (NumberFormatException e) {
            return defaultColor;
        }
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
