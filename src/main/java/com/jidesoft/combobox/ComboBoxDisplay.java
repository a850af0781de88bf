/*
 * Shows the combo box's selected item without a text field, by stamping the combo box's list cell
 * renderer through a CellRendererPane. The panel cannot take focus, so key bindings and focus
 * tracking go on the combo box itself. A mouse handler forwards left clicks to the combo box. The
 * focus handler repaints on focus changes so the colors can switch. paintComponent reads the
 * selection at paint time, picks colors from focus, popup and enabled state, then
 * paintEditorComponent stamps the renderer inside its insets. Because the editor is never
 * editable, getItem always returns the value given to setItem. setText only triggers a repaint.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.AlignmentSupport;

public class ComboBoxDisplay extends AbstractComboBoxEditor {
	private int horizontalAlignment = -1;
	private int verticalAlignment = -1;
	/**
	 * The pane is emptied after each stamp, so it holds no renderer between paints.
	 */
	protected CellRendererPane renderPane;
	final ComboBoxBase ownerComboBox;

    /**
     * Constructs a {@code ComboBoxDisplay} with the specified component.
     *
     * @param comboBox ComboBoxBase component
     */
    public ComboBoxDisplay(final ComboBoxBase comboBox, Class<?> type) {
        super(comboBox, type);
        ownerComboBox = comboBox;
        renderPane = new CellRendererPane();
        setOpaque(true);
        // The panel never holds focus, which is why the key bindings are installed on comboBox and
        // not on this panel.
        setFocusable(false);
        setRequestFocusEnabled(false);
        addMouseListener(new ComboBoxMouseHandler(this, comboBox));
        add(renderPane, BorderLayout.CENTER);
        comboBox.addFocusListener(new ComboBoxFocusHandler(this, comboBox));

        installKeyBindings(comboBox);

        comboBox.prepareRendererComponent();

        // A combo box that is itself a table cell renderer gets no border. Other table-cell combo
        // boxes get a lowered bevel border.
        boolean b = comboBox instanceof TableCellRenderer;
        if (b) {
            return;
        }
        b = comboBox.isTableCell();
        if (b) {
            setBorder(BorderFactory.createLoweredBevelBorder());
        }
    }

    /**
     * Return the preferred size for editor.
     */
    @Override
    public Dimension getPreferredSize() {
        // The column count is used only when there is no prototype display value.
        int columns = 10;
        ComboBoxBase comboBox = ownerComboBox;
        Object prototypeValue = comboBox.getPrototypeDisplayValue();
        JTextField temp;
        if (prototypeValue != null) {
            String displayValue = formatItem(prototypeValue);
            // A throwaway text field with the combo box's font gives the display the same size a
            // text editor would have.
            temp = comboBox.createTextField();
            temp.setFont(comboBox.getFont());
            temp.setText(displayValue);
        }
        else {
            temp = comboBox.createTextField();
            temp.setFont(comboBox.getFont());
            temp.setColumns(columns);
        }

        Dimension d = temp.getPreferredSize();
        Insets insets = temp.getInsets();
        // In a table cell the field's full preferred size is used. Elsewhere its insets are taken
        // off. For example, 120x22 with insets 2 top, 3 left, 2 bottom, 3 right gives 114x18.
        if (comboBox.isTableCell()) {
            return d;
        }
        d.width -= (insets.left + insets.right);
        d.height -= (insets.top + insets.bottom);
        return d;
    }

    @Override
    @SuppressWarnings("unchecked")
	protected void paintComponent(Graphics g) {
        ComboBoxBase comboBox = ownerComboBox;
        ListCellRenderer renderer = comboBox.getRenderer();
        Object item = comboBox.getSelectedItem();
        // Without a renderer the item is first formatted to text, so the default renderer shows
        // the converter's string and not toString.
        if (renderer == null) {
            renderer = new DefaultListCellRenderer();
            item = formatItem(item);
        }
        // A new JList on each paint supplies orientation and selection colors to the renderer.
        // Index -1 is passed as for a combo box's current value.
        JList list = new JList();
        list.setComponentOrientation(comboBox.getComponentOrientation());
        Component c = null;
        // The renderer draws the item as selected only when comboBoxSelected is true and the popup
        // is hidden. In every other case it draws it unselected, with the ComboBox.background
        // color.
        if (comboBox.comboBoxSelected()) {
            if (!comboBox.isPopupVisible()) {
                c = renderer.getListCellRendererComponent(list, item, -1, true, false);
            }
            else {
                c = renderer.getListCellRendererComponent(list, item, -1, false, false);
                c.setBackground(UIDefaultsLookup.getColor("ComboBox.background"));
            }
        }
        else {
            c = renderer.getListCellRendererComponent(list, item, -1, false, false);
            c.setBackground(UIDefaultsLookup.getColor("ComboBox.background"));
        }

        boolean isLabel = c instanceof JLabel;
        if (isLabel) {
            // -1 leaves the renderer's own alignment in place. Any other stored value overrides
            // it.
            if (getHorizontalAlignment() != -1) {
                ((JLabel) c).setHorizontalAlignment(getHorizontalAlignment());
            }
            if (getVerticalAlignment() != -1) {
                ((JLabel) c).setVerticalAlignment(getVerticalAlignment());
            }
        }
        else if (c instanceof AlignmentSupport) {
            if (getHorizontalAlignment() != -1) {
                ((AlignmentSupport) c).setHorizontalAlignment(getHorizontalAlignment());
            }
            if (getVerticalAlignment() != -1) {
                ((AlignmentSupport) c).setVerticalAlignment(getVerticalAlignment());
            }
        }

        Font font = getFont();
        // Only a font set explicitly on this panel, not a UIResource default, overrides the
        // renderer's font.
        if (font != null && !(font instanceof UIResource)) {
            c.setFont(font);
        }

        // While the combo box has focus and its popup is hidden, the renderer takes the list's
        // selection colors. The area is filled with TextField.background when this panel's
        // background is a UI default, and with the panel's background otherwise.
        if (comboBox.hasFocus() && !comboBox.isPopupVisible()) {
            c.setForeground(list.getSelectionForeground());
            c.setBackground(list.getSelectionBackground());
            if (getBackground() instanceof UIResource) {
                g.setColor(UIDefaultsLookup.getColor("TextField.background"));
            }
            else {
                g.setColor(getBackground());
            }
            g.fillRect(0, 0, getWidth(), getHeight());
            paintEditorComponent(g, c);
            return;
        }

        // A disabled combo box's disabled colors take precedence over anything set on this panel.
        if (!comboBox.isEnabled()) {
            c.setForeground(comboBox.getDisabledForeground());
            c.setBackground(comboBox.getDisabledBackground());
            g.setColor(comboBox.getDisabledBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            paintEditorComponent(g, c);
            return;
        }

        // set the background/foreground color
        if (!(getForeground() instanceof UIResource)) {
        	c.setForeground(getForeground());
        }
        if (!(getBackground() instanceof UIResource)) {
        	c.setBackground(getBackground());
        }

        // The whole area is filled with the renderer's background, so the margin around the
        // stamped renderer matches it.
        g.setColor(c.getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        paintEditorComponent(g, c);
    }

    protected void paintEditorComponent(Graphics g, Component c) {
        Component client = c;
        if (client instanceof JComponent) {
            JComponent jcomp = (JComponent) client;
            Insets insets = jcomp.getInsets();
            // A renderer with insets is stamped inside them. For example, a 100x20 panel with
            // insets of 2 on every side stamps at (2,2) with size 96x16. A renderer without insets
            // gets a 1px margin. A non-Swing component fills the whole area.
            if (insets.top != 0 || insets.bottom != 0 || insets.left != 0 || insets.right != 0) {
                renderPane.paintComponent(g, c, this, insets.left, insets.top,
                        getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom, true);
            }
            else {
                // no insets at all: keep a 1px gap on every side
                renderPane.paintComponent(g, c, this, 1, 1, getWidth() - 1 - 1, getHeight() - 1 - 1, true);
            }
        }
        else {
            renderPane.paintComponent(g, c, this, 0, 0, getWidth(), getHeight(), true);
        }
        // The pane is cleared so the renderer component does not stay attached to it after
        // painting.
        renderPane.removeAll();
    }

    public Component getEditorComponent() {
        // The panel itself is the editor component, since there is no separate text field.
        return this;
    }

    /**
     * Selection and action listeners have nothing to act on in a display that cannot be edited, so
     * these methods do nothing.
     */
    public void selectAll() {
    }

    public void addActionListener(ActionListener l) {
    }

    public void removeActionListener(ActionListener l) {
    }

    @Override
    public String getText() {
        // Returns null. Since isEditable is always false, getItem never parses this value.
        return null;
    }

    @Override
    public void setText(String anObject) {
        // The text is not stored. paintComponent reads the selected item directly, so a repaint is
        // enough.
        repaint();
    }

    @Override
    public void setEditable(boolean b) {
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    /**
     * Gets the horizontal alignment.
     *
     * @return the horizontal alignment, or -1 if none is set.
     */
    @Override
    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    /**
     * Sets the horizontal alignment that is applied to the renderer component when painting. The default value is
     * -1, which leaves the renderer's own alignment unchanged.
     *
     * @param horizontalAlignment the new horizontal alignment.
     */
    @Override
    public void setHorizontalAlignment(int horizontalAlignment) {
        if (this.horizontalAlignment != horizontalAlignment) {
            this.horizontalAlignment = horizontalAlignment;
            repaint();
        }
    }

    /**
     * Gets the vertical alignment.
     *
     * @return the vertical alignment, or -1 if none is set.
     */
    @Override
    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    /**
     * Sets the vertical alignment that is applied to the renderer component when painting. The default value is
     * -1, which leaves the renderer's own alignment unchanged.
     *
     * @param verticalAlignment the new vertical alignment.
     */
    @Override
    public void setVerticalAlignment(int verticalAlignment) {
        if (this.verticalAlignment != verticalAlignment) {
            this.verticalAlignment = verticalAlignment;
            repaint();
        }
    }
}
