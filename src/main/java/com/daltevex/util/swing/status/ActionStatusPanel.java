/*
 * Shows an Action as a centred label with its icon and name on a transparent panel, and performs
 * the action when the panel or label is clicked. A property listener on the action refreshes the
 * label's name, icon, tooltip and enabled state. Painting first applies the given rendering hints
 * when there are any.
 */
package com.daltevex.util.swing.status;

import com.daltevex.properties2.Properties2;
import com.daltevex.util.rendering.RenderingHintsTarget;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A status bar panel showing an action's icon and name; clicking it performs the action. It
 * follows changes of the action's name, icon and description, and paints with the given
 * rendering hints.
 */
public class ActionStatusPanel extends JPanel {

    /**
     * May be null, and then the panel shows an empty label, ignores clicks and keeps the default
     * cursor.
     */
    private final Action action;
    private final RenderingHintsTarget renderingHints;
    private final Properties2 propertiesModel;
    private final JLabel label = new JLabel();

    public ActionStatusPanel(final Action action, RenderingHintsTarget renderingHints, Properties2 propertiesModel) {
        super(new BorderLayout());
        this.action = action;
        this.renderingHints = renderingHints;
        this.propertiesModel = propertiesModel;
        setOpaque(false);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        add(label, BorderLayout.CENTER);
        if (action != null) {
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            // A change to any property of the action resets all four label fields, not just the
            // one that changed.
            action.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    updateLabel();
                }
            });
            final MouseAdapter clickListener = new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // A disabled action ignores the click. The event carries the panel as its
                    // source and the action's command key, which may be null.
                    if (action.isEnabled()) {
                        action.actionPerformed(new ActionEvent(ActionStatusPanel.this, ActionEvent.ACTION_PERFORMED,
                                (String) action.getValue(Action.ACTION_COMMAND_KEY)));
                    }
                }
            };
            // Clicks over the label go to the label rather than to the panel, so both get the same
            // listener.
            addMouseListener(clickListener);
            label.addMouseListener(clickListener);
        }
        // Fills the label once at construction, because the listener reacts only to later changes.
        updateLabel();
    }

    public Properties2 getPropertiesModel() {
        return propertiesModel;
    }

    final void updateLabel() {
        if (action != null) {
            label.setText((String) action.getValue(Action.NAME));
            label.setIcon((Icon) action.getValue(Action.SMALL_ICON));
            label.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
            label.setEnabled(action.isEnabled());
        }
    }

    @Override
    public void paint(Graphics graphics) {
        // Hints set before super.paint carry over to the label, which is painted through the same
        // Graphics.
        if (renderingHints != null) {
            ((Graphics2D) graphics).setRenderingHints(renderingHints.getHints());
        }
        super.paint(graphics);
    }
}
