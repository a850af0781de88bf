// Stand-in for the JIDE collapsible-pane header (com.jidesoft.plaf.basic.BlankComponent): icon label, title, accessory and a
// title button that toggles the pane, placed by the project's SlotLayout.
package com.jidesoft.plaf.basic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.jidesoft.collapsiblepane.CollapsiblePane;
import com.jidesoft.plaf.UIDefaultsLookup;

public class BlankComponent extends JPanel {
    /** Selects the alternate flow of the header's listeners; false in normal use. */
    public static boolean altFlow;

    protected final CollapsiblePane pane;
    protected final CollapsiblePane collapsiblePane;
    /** The title part (the pane's title component, or a label with its title). */
    protected JComponent titleComponent;
    /** The same component as titleComponent: the part SlotLayout stretches. */
    protected JComponent contentComponent;
    /** The label with the pane's icon. */
    protected JLabel titleLabel;
    /** The pane's header component, placed beside the title. */
    protected Component accessory;
    /** The state button; iconLabel is the same component. */
    protected AbstractButton expandButton;
    protected AbstractButton iconLabel;
    public ImageIcon upIcon;
    public ImageIcon upIconFallback;
    public ImageIcon downIcon;
    public ImageIcon downIconFallback;

    private PropertyChangeListener stateListener;
    private MouseListener titleMouseListener;
    private DropTarget dropTarget;

    public BlankComponent(CollapsiblePane pane) {
        this.pane = pane;
        this.collapsiblePane = pane;
        installDefaults();
        installComponents();
        installListeners();
        setLayout(new SlotLayout(this));
    }

    protected void installDefaults() {
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(2, pane.getHeaderLeftMargin(), 2, pane.getHeaderRightMargin()));
        upIcon = imageIcon(UIDefaultsLookup.getIcon("CollapsiblePane.upIcon"));
        downIcon = imageIcon(UIDefaultsLookup.getIcon("CollapsiblePane.downIcon"));
        Object painter = UIDefaultsLookup.get("Theme.painter");
        if (painter instanceof ThemePainter) {
            upIconFallback = ((ThemePainter) painter).getCollapsiblePaneUpIcon();
            downIconFallback = ((ThemePainter) painter).getCollapsiblePaneDownIcon();
        }
    }

    private static ImageIcon imageIcon(Icon icon) {
        return icon instanceof ImageIcon ? (ImageIcon) icon : null;
    }

    protected void installComponents() {
        titleLabel = new JLabel(pane.getIcon());
        titleLabel.setIconTextGap(pane.getIconTextGap());
        if (pane.getTitleComponent() instanceof JComponent) {
            titleComponent = (JComponent) pane.getTitleComponent();
        }
        else {
            JLabel label = new JLabel(pane.getTitle());
            label.setFont(pane.getFont());
            label.setVisible(pane.isTitleVisible());
            titleComponent = label;
        }
        contentComponent = titleComponent;
        accessory = pane.getHeaderComponent();
        expandButton = createTitleButton();
        iconLabel = expandButton;
        expandButton.setVisible(pane.isIconVisible());
        add(titleLabel);
        add(titleComponent);
        if (accessory != null) {
            add(accessory);
        }
        add(expandButton);
        refreshStyle(pane);
        applyEmphasis();
    }

    protected void installListeners() {
        stateListener = new CollapsiblePaneStateListener(this);
        pane.addPropertyChangeListener(stateListener);
        titleMouseListener = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (pane.isEnabled() && pane.isClickToToggle() && pane.getAction() != null) {
                    pane.getAction().actionPerformed(new java.awt.event.ActionEvent(pane, 0, ""));
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                pane.setRollover(true);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                pane.setRollover(false);
            }
        };
        titleComponent.addMouseListener(titleMouseListener);
        if (pane.isAnimatable() && pane.isAlwaysFocusable()) {
            titleComponent.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
        // drag-over expansion needs a display; a headless run has no drop targets
        if (!GraphicsEnvironment.isHeadless()) {
            dropTarget = new DropTarget(this, new PaneDropTargetListener(this));
        }
    }

    public void uninstallListeners() {
        if (stateListener != null) {
            pane.removePropertyChangeListener(stateListener);
            stateListener = null;
        }
        if (titleMouseListener != null) {
            titleComponent.removeMouseListener(titleMouseListener);
            titleMouseListener = null;
        }
        if (dropTarget != null) {
            setDropTarget(null);
            dropTarget = null;
        }
    }

    public void uninstallDefaults() {
        upIcon = null;
        upIconFallback = null;
        downIcon = null;
        downIconFallback = null;
    }

    /** The button that shows the up/down icon and toggles the pane. */
    protected TitleButton createTitleButton() {
        return new TitleButton(this);
    }

    /** The icon for the pane's current state: up while expanded, down while collapsed. */
    protected Icon getStateIcon() {
        Icon icon = pane.isCollapsed() ? (downIcon != null ? downIcon : downIconFallback) : (upIcon != null ? upIcon : upIconFallback);
        return icon == null ? null : pane.rotateIcon(icon);
    }

    public void updateTitleIcon() {
        if (expandButton != null) {
            expandButton.repaint();
        }
    }

    public void updateIconLayout() {
        titleLabel.setIcon(pane.getIcon());
        titleLabel.setIconTextGap(pane.getIconTextGap());
    }

    /** The side of the square the state button takes. */
    public int getIconSize() {
        Icon icon = getStateIcon();
        return icon == null ? 16 : Math.max(16, Math.max(icon.getIconWidth(), icon.getIconHeight()));
    }

    /** The size of the header row (or column). */
    public Dimension getHeaderSize() {
        return getPreferredSize();
    }

    /** Places a part, mirrored in right-to-left orientation; a missing part is skipped. */
    public void layoutComponent(Container parent, Component c, int x, int y, int width, int height) {
        if (c == null) {
            return;
        }
        if (!parent.getComponentOrientation().isLeftToRight()) {
            x = parent.getWidth() - x - width;
        }
        c.setBounds(x, y, width, height);
    }

    public void refreshStyle(CollapsiblePane cp) {
        setFont(cp.getFont());
        titleComponent.setFont(cp.getFont());
    }

    public void applyEmphasis() {
        Object painter = UIDefaultsLookup.get("Theme.painter");
        if (painter instanceof ThemePainter) {
            titleComponent.setForeground(pane.isAnimating() ? ((ThemePainter) painter).getCollapsiblePaneTitleForegroundEmphasized() : ((ThemePainter) painter).getCollapsiblePaneTitleForeground());
        }
    }
}
