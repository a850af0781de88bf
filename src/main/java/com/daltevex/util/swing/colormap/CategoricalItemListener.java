/*
 * Switches the panel to categorical editing. The shared container gets the categorical editor's
 * panel, and the copy, export and print actions are pointed at its table. The optional outside
 * container is emptied instead of getting a preview. Any enclosing scroll pane is then
 * revalidated, and updateColorMap makes the categorical map current.
 */
package com.daltevex.util.swing.colormap;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

class CategoricalItemListener implements ItemListener {
    final JComponent container;
    final ColorMapPanel colorMapPanel;

    CategoricalItemListener(final ColorMapPanel colorMapPanel, final JComponent container) {
        this.colorMapPanel = colorMapPanel;
        this.container = container;
    }

    /**
     * The event state is not checked, so this also runs on deselection. The button group deselects
     * the old button first, so the newly selected mode's listener runs last and its layout is the
     * one that stays.
     */
    public void itemStateChanged(ItemEvent itemEvent) {
        colorMapPanel.colorMapContainer.removeAll();
        colorMapPanel.colorMapContainer.add(colorMapPanel.categoricalEditor.getPanel(), BorderLayout.CENTER);
        colorMapPanel.colorMapContainer.validate();
        colorMapPanel.colorMapContainer.repaint();
        colorMapPanel.copyAction.setComponent(colorMapPanel.categoricalEditor.getTable());

        if (colorMapPanel.exportAction != null) {
            colorMapPanel.exportAction.setComponent(colorMapPanel.categoricalEditor.getTable());
        }
        colorMapPanel.printAction.setComponent(colorMapPanel.categoricalEditor.getTable());

        // Unlike the other two modes, nothing is added back, so the outside container stays empty.
        if (container != null) {
            container.removeAll();
        }

        // Let parent scroll pane update scroll bars.
        JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, colorMapPanel.colorMapContainer);
        if (scrollPane != null) {
            scrollPane.revalidate();
        }

        colorMapPanel.updateColorMap();
    }
}
