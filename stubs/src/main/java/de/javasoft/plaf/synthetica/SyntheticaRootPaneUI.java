// Stand-in for Synthetica's de.javasoft.plaf.synthetica.SyntheticaRootPaneUI (not served by any registry): Swing's basic root pane UI with access to the decoration's title pane.
package de.javasoft.plaf.synthetica;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.plaf.basic.BasicRootPaneUI;

public class SyntheticaRootPaneUI extends BasicRootPaneUI {

    private JRootPane rootPane;

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        rootPane = (JRootPane) c;
    }

    /**
     * The component that the decorated window shows as its title bar: the one on the frame content
     * layer that is neither the content pane nor the menu bar. Without decoration an empty panel.
     */
    public JComponent getTitlePane() {
        if (rootPane != null) {
            JLayeredPane layered = rootPane.getLayeredPane();
            for (Component child : layered.getComponentsInLayer(JLayeredPane.FRAME_CONTENT_LAYER)) {
                if (child != rootPane.getContentPane() && child != rootPane.getJMenuBar() && child instanceof JComponent) {
                    return (JComponent) child;
                }
            }
        }
        return new JPanel(null);
    }
}
