// Stand-in for Synthetica's de.javasoft.plaf.synthetica.painter.JYTabbedPanePainter (not served by any registry): paints the frame of a preview in the tab overview.
package de.javasoft.plaf.synthetica.painter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import de.javasoft.plaf.synthetica.SyntheticaState;

public class JYTabbedPanePainter {

    private static final JYTabbedPanePainter INSTANCE = new JYTabbedPanePainter();

    protected JYTabbedPanePainter() {
    }

    public static JYTabbedPanePainter getInstance() {
        return INSTANCE;
    }

    /** A rounded frame: thick in the selection colour when selected, tinted when hovered. */
    public void paintTabOverviewPreviewPanel(JTabbedPane tabPane, JComponent c, SyntheticaState state, int tabIndex,
            Graphics g, int x, int y, int w, int h) {
        Color sel = DockingPainter.color("textHighlight", new Color(0x9ab8e0));
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (state.isSet(SyntheticaState.State.HOVER)) {
            g2.setColor(new Color(sel.getRed(), sel.getGreen(), sel.getBlue(), 60));
            g2.fillRoundRect(x, y, w - 1, h - 1, 8, 8);
        }
        g2.setColor(state.isSet(SyntheticaState.State.SELECTED) ? sel : DockingPainter.color("controlShadow", Color.GRAY));
        g2.drawRoundRect(x, y, w - 1, h - 1, 8, 8);
        if (state.isSet(SyntheticaState.State.SELECTED)) {
            g2.drawRoundRect(x + 1, y + 1, w - 3, h - 3, 6, 6);
        }
        g2.dispose();
    }
}
