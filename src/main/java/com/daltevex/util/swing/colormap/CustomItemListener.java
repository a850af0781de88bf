/*
 * Switches the panel to custom editing. The custom editor's panel fills the shared container, the
 * copy, export and print actions target its preview, and the same preview is shown alone in the
 * optional outside container. Any enclosing scroll pane is revalidated, and updateColorMap then
 * makes the custom map current.
 */
package com.daltevex.util.swing.colormap;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;

class CustomItemListener implements ItemListener {
    final JComponent container;
    final ColorMapPanel colorMapPanel;

    CustomItemListener(final ColorMapPanel colorMapPanel, final JComponent container) {
        this.colorMapPanel = colorMapPanel;
        this.container = container;
    }

    public void itemStateChanged(ItemEvent itemEvent) {
        colorMapPanel.colorMapContainer.removeAll();
        colorMapPanel.colorMapContainer.add(colorMapPanel.customEditor.getPanel(), BorderLayout.CENTER);
        colorMapPanel.colorMapContainer.validate();
        colorMapPanel.colorMapContainer.repaint();
        colorMapPanel.copyAction.setComponent(colorMapPanel.customEditor.getPreview());

        // exportAction is null when the panel built no popup menu or could not create the export
        // action.
        if (colorMapPanel.exportAction != null) {
            colorMapPanel.exportAction.setComponent(colorMapPanel.customEditor.getPreview());
        }
        colorMapPanel.printAction.setComponent(colorMapPanel.customEditor.getPreview());

        if (container != null) {
            container.removeAll();
            // The layout is set again on every switch, so the single preview is laid out by
            // OverlayLayout whatever the container held before.
            container.setLayout(new OverlayLayout(container));
            container.add(colorMapPanel.customEditor.getPreview());
            container.validate();
        }

        // Let parent scroll pane update scroll bars.
        JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, colorMapPanel.colorMapContainer);
        if (scrollPane != null) {
            scrollPane.revalidate();
        }

        colorMapPanel.updateColorMap();
    }
}
