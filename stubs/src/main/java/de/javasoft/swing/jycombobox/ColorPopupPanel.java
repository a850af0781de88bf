// Stand-in for Synthetica's de.javasoft.swing.jycombobox.ColorPopupPanel (not served by any registry): popup with a grid of colours, a "no colour" button and a button for the full colour chooser.
package de.javasoft.swing.jycombobox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

import de.javasoft.swing.JYComboBox;

public class ColorPopupPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final int[] PALETTE = {
        0x000000, 0x404040, 0x808080, 0xC0C0C0, 0xFFFFFF, 0x800000, 0xFF0000, 0xFF8080,
        0x804000, 0xFF8000, 0xFFC080, 0x808000, 0xFFFF00, 0xFFFF80, 0x008000, 0x00FF00,
        0x80FF80, 0x008080, 0x00FFFF, 0x80FFFF, 0x000080, 0x0000FF, 0x8080FF, 0x800080,
        0xFF00FF, 0xFF80FF, 0x400040, 0x004040, 0x404000, 0x002040, 0x402000, 0x204000
    };

    private final JYComboBox<?> comboBox;
    private final JButton nonColorButton;

    public ColorPopupPanel(JYComboBox<?> comboBox) {
        super(new BorderLayout(0, 4));
        this.comboBox = comboBox;
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        JPanel grid = new JPanel(new GridLayout(0, 8, 2, 2));
        for (int rgb : PALETTE) {
            final Color color = new Color(rgb);
            JButton swatch = new JButton(new ColorComboBoxRenderer.Swatch(color, 14, 14));
            swatch.setPreferredSize(new Dimension(18, 18));
            swatch.setBorder(BorderFactory.createEmptyBorder());
            swatch.setContentAreaFilled(false);
            swatch.setFocusable(false);
            swatch.setToolTipText(ColorComboBoxRenderer.toText(color, false));
            swatch.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    select(color);
                }
            });
            grid.add(swatch);
        }
        add(grid, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new GridLayout(1, 0, 4, 0));
        nonColorButton = new JButton("None");
        // not focusable, as the swatches: a press that took the focus from the combo box would hide the popup before the click
        nonColorButton.setFocusable(false);
        nonColorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                select(null);
            }
        });
        buttons.add(nonColorButton);
        JButton more = new JButton("More...");
        more.setFocusable(false);
        more.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ColorPopupPanel.this.comboBox.hidePopup();
                Object current = ColorPopupPanel.this.comboBox.getSelectedItem();
                // titled as the combo box's tooltip names it, or untitled
                String title = ColorPopupPanel.this.comboBox.getToolTipText();
                Color chosen = JColorChooser.showDialog(ColorPopupPanel.this.comboBox, title == null ? "" : title,
                        current instanceof Color ? (Color) current : Color.GRAY);
                if (chosen != null) {
                    select(chosen);
                }
            }
        });
        buttons.add(more);
        add(buttons, BorderLayout.SOUTH);
    }

    /** Shows or hides the button that selects no colour (null). */
    public void setNonColorButtonVisible(boolean visible) {
        nonColorButton.setVisible(visible);
    }

    private void select(Color color) {
        comboBox.setItem(color);
        comboBox.hidePopup();
    }
}
