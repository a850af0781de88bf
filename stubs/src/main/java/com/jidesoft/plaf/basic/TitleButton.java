// Stand-in for the JIDE collapsible-pane title button (com.jidesoft.plaf.basic.TitleButton): shows the state icon of its header and runs the pane's toggle action.
package com.jidesoft.plaf.basic;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

public class TitleButton extends JButton {
    protected final BlankComponent titlePane;

    public TitleButton(BlankComponent titlePane) {
        this.titlePane = titlePane;
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusable(false);
        setRolloverEnabled(true);
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (TitleButton.this.titlePane.pane.getAction() != null) {
                    TitleButton.this.titlePane.pane.getAction().actionPerformed(new ActionEvent(TitleButton.this.titlePane.pane, 0, ""));
                }
            }
        });
    }

    @Override
    public Dimension getPreferredSize() {
        Icon icon = titlePane.getStateIcon();
        return icon == null ? new Dimension(16, 16) : new Dimension(icon.getIconWidth() + 4, icon.getIconHeight() + 4);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        paintTitle(g);
    }

    /** Paints the state icon centred in the button. */
    protected void paintTitle(Graphics g) {
        Icon icon = titlePane.getStateIcon();
        if (icon != null) {
            icon.paintIcon(this, g, (getWidth() - icon.getIconWidth()) / 2, (getHeight() - icon.getIconHeight()) / 2);
        }
    }
}
