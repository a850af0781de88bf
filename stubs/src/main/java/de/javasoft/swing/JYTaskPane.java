// Stand-in for Synthetica's de.javasoft.swing.JYTaskPane (not served by any registry): a titled pane whose content collapses; its header row holds an icon, the title and the toggle button.
package de.javasoft.swing;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXCollapsiblePane;

/**
 * Child 0 is the header panel; its children are the icon label, the title label and the toggle
 * button, in that order, then a glue.
 */
public class JYTaskPane extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JXCollapsiblePane content = new JXCollapsiblePane();
    private final JButton toggleButton;

    public JYTaskPane() {
        super(new BorderLayout());
        JPanel header = new JPanel();
        header.setLayout(new BoxLayout(header, BoxLayout.LINE_AXIS));
        header.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        header.add(new JLabel());
        header.add(new JLabel());
        Action toggle = content.getActionMap().get(JXCollapsiblePane.TOGGLE_ACTION);
        toggle.putValue(JXCollapsiblePane.EXPAND_ICON, new ArrowIcon(null, 8, 4));
        toggle.putValue(JXCollapsiblePane.COLLAPSE_ICON, new ArrowIcon(null, 8, 4) {
            @Override
            public void paintIcon(java.awt.Component c, java.awt.Graphics g, int x, int y) {
                java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
                g2.rotate(Math.PI, x + getIconWidth() / 2.0, y + getIconHeight() / 2.0);
                super.paintIcon(c, g2, x, y);
                g2.dispose();
            }
        });
        toggleButton = new JButton(toggle);
        toggleButton.setText(null);
        toggleButton.setFocusable(false);
        header.add(toggleButton);
        header.add(Box.createHorizontalGlue());
        add(header, BorderLayout.NORTH);
        add(content, BorderLayout.CENTER);
    }

    public void setCollapsed(boolean collapsed) {
        boolean animated = content.isAnimated();
        content.setAnimated(false);
        content.setCollapsed(collapsed);
        content.setAnimated(animated);
    }
}
