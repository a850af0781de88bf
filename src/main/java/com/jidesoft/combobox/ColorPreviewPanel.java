/*
 * Displays the selected value of a non-editable color combo box as a color swatch next to a render
 * pane that paints the editor component. The gap between the two is 0 under the Aqua look and feel
 * and 2 pixels otherwise. Each paint copies the selected Color into the swatch before the children
 * are painted. The editor component is then drawn shifted right of the swatch, and popup show and
 * hide rebuild the layout with the same mode rules as the editable editor.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

import com.jidesoft.plaf.LookAndFeelFactory;

public class ColorPreviewPanel extends ComboBoxDisplay {
    private ComboColorSwatch swatch;
    final PopupComboBox combo;

    public ColorPreviewPanel(PopupComboBox comboBox, Class type) {
        super(comboBox, type);
        combo = comboBox;
        // no gaps while an Aqua look and feel is in use
        boolean constraintsSupported = LookAndFeelFactory.isLnfInstalled("apple.laf.AquaLookAndFeel")
                && LookAndFeelFactory.isLnfInUse("apple.laf.AquaLookAndFeel");
        // The Aqua look and feel can be registered under either of two class names, so the second
        // one is checked only when the first is not active.
        if (!constraintsSupported) {
            constraintsSupported = LookAndFeelFactory.isLnfInstalled("com.apple.laf.AquaLookAndFeel")
                    && LookAndFeelFactory.isLnfInUse("com.apple.laf.AquaLookAndFeel");
        }

        if (constraintsSupported) {
            setLayout(new BorderLayout(0, 0));
        } else {
            setLayout(new BorderLayout(2, 2));
        }
        swatch = new ComboColorSwatch(comboBox);
        swatch.setOpaque(false);

        // Clears whatever the base display added, so only the swatch and the render pane stay in
        // this panel.
        removeAll();
        add(swatch, BorderLayout.BEFORE_LINE_BEGINS);
        add(renderPane, BorderLayout.CENTER);
    }

    /**
     * Swatch only fills the center with the swatch, text only removes the swatch, and any other
     * mix shows both. The revalidate call applies the change.
     */
    public void updateLayout() {

        if (combo.isSwatchMode() && combo.isTextMode()) {
            add(swatch, BorderLayout.BEFORE_LINE_BEGINS);
            add(renderPane, BorderLayout.CENTER);
        } else if (combo.isSwatchMode() && !combo.isTextMode()) {
            add(swatch, BorderLayout.CENTER);
            remove(renderPane);
        } else if (!combo.isSwatchMode()) {
            if (combo.isTextMode()) {
                add(renderPane, BorderLayout.CENTER);
                remove(swatch);
            } else {
                add(swatch, BorderLayout.BEFORE_LINE_BEGINS);
                add(renderPane, BorderLayout.CENTER);
            }
        } else {
            add(swatch, BorderLayout.BEFORE_LINE_BEGINS);
            add(renderPane, BorderLayout.CENTER);
        }
        revalidate();
    }

    public void onPopupShow(boolean encounterError) {
        updateLayout();
    }

    public void onPopupHide(boolean encounterError) {
        updateLayout();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Swing paints children after paintComponent, so the swatch draws the current selection. A
        // selected value that is neither a Color nor null keeps the swatch's previous color.
        Object newValue = combo.getSelectedItem();
        if (newValue instanceof Color) {
            swatch.setColor((Color) newValue);
        } else if (newValue == null) {
            swatch.setColor((Color) newValue);
        }
    }

    @Override
    protected void paintEditorComponent(Graphics g, Component editorComp) {
        // A component that is not a JComponent has no insets, so it is painted over the whole
        // panel with no swatch offset.
        if (!(editorComp instanceof JComponent)) {
            renderPane.paintComponent(g, editorComp, this, 0, 0, getWidth(), getHeight(), true);
        } else {
            Insets insets = ((JComponent) editorComp).getInsets();
            // Zero insets are replaced by a 1-pixel margin on every side.
            if (insets.top == 0 && insets.bottom == 0 && insets.left == 0 && insets.right == 0) {
                insets = new Insets(1, 1, 1, 1);
            }
            // With 1-pixel insets, a 30-pixel swatch and a 2-pixel gap, left becomes 1 + 30 + 2 =
            // 33, so a 200-pixel-wide panel paints the editor 200 - 33 - 1 = 166 pixels wide.
            insets.left = (int) (insets.left + (swatch.getBounds().getWidth() + ((BorderLayout) getLayout()).getVgap()));
            renderPane.paintComponent(g, editorComp, this, insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom, true);
        }
    }
}
