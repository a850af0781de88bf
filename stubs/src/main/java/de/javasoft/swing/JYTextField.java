// Stand-in for Synthetica's de.javasoft.swing.JYTextField (not served by any registry): a text field with panels for components before and after the text.
package de.javasoft.swing;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The panels are laid inside the border, and the text area is narrowed by their widths.
 */
public class JYTextField extends JTextField implements IUIPropertySupport {

    private static final long serialVersionUID = 1L;

    private JPanel leadingPanel;
    private JPanel trailingPanel;

    public JYTextField(String text, int columns) {
        super(text, columns);
        setLayout(new PanelsLayout());
        add(getLeadingPanel());
        add(getTrailingPanel());
    }

    public JPanel getLeadingPanel() {
        if (leadingPanel == null) {
            leadingPanel = createPanel();
        }
        return leadingPanel;
    }

    public JPanel getTrailingPanel() {
        if (trailingPanel == null) {
            trailingPanel = createPanel();
        }
        return trailingPanel;
    }

    private static JPanel createPanel() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 0));
        p.setOpaque(false);
        return p;
    }

    public void addLeadingComponent(JComponent c) {
        getLeadingPanel().add(c);
        initComponent(c);
        revalidate();
    }

    public void addTrailingComponent(JComponent c) {
        getTrailingPanel().add(c);
        initComponent(c);
        revalidate();
    }

    /** Prepares a component put into a panel: not focusable, with the default cursor. */
    protected void initComponent(JComponent c) {
        c.setFocusable(false);
        c.setCursor(Cursor.getDefaultCursor());
    }

    @Override
    public Insets getInsets() {
        return getInsets(new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getInsets(Insets insets) {
        Insets base = super.getInsets(insets);
        if (leadingPanel != null && trailingPanel != null) {
            int lead = leadingPanel.getComponentCount() > 0 ? leadingPanel.getPreferredSize().width : 0;
            int trail = trailingPanel.getComponentCount() > 0 ? trailingPanel.getPreferredSize().width : 0;
            boolean ltr = getComponentOrientation().isLeftToRight();
            base.left += ltr ? lead : trail;
            base.right += ltr ? trail : lead;
        }
        return base;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        if (leadingPanel != null && trailingPanel != null) {
            d.height = Math.max(d.height, Math.max(leadingPanel.getPreferredSize().height, trailingPanel.getPreferredSize().height));
        }
        return d;
    }

    @Override
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        super.firePropertyChange(propertyName, oldValue, newValue);
    }

    /** Puts the leading and trailing panels at the two ends, inside the border. */
    private class PanelsLayout implements LayoutManager {
        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        public Dimension preferredLayoutSize(Container parent) {
            return new Dimension(0, 0);
        }

        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(0, 0);
        }

        public void layoutContainer(Container parent) {
            Insets b = getBorder() == null ? new Insets(0, 0, 0, 0) : getBorder().getBorderInsets(JYTextField.this);
            int h = getHeight() - b.top - b.bottom;
            boolean ltr = getComponentOrientation().isLeftToRight();
            JPanel left = ltr ? leadingPanel : trailingPanel;
            JPanel right = ltr ? trailingPanel : leadingPanel;
            int lw = left.getComponentCount() > 0 ? left.getPreferredSize().width : 0;
            int rw = right.getComponentCount() > 0 ? right.getPreferredSize().width : 0;
            left.setBounds(b.left, b.top, lw, h);
            right.setBounds(getWidth() - b.right - rw, b.top, rw, h);
        }
    }
}
