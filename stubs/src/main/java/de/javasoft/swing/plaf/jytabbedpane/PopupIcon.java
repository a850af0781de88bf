// Stand-in for Synthetica's de.javasoft.swing.plaf.jytabbedpane.PopupIcon (not served by any registry): the icon of a JYTabbedPane's tab list button, a chevron pointing away from the tabs.
package de.javasoft.swing.plaf.jytabbedpane;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.synth.SynthContext;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.swing.JYButtonIcon;
import de.javasoft.swing.JYTabbedPane;

public class PopupIcon extends JYButtonIcon {

    private final JYTabbedPane tabbedPane;

    public PopupIcon(AbstractButton button, String iconKey, int width, int height, JYTabbedPane tabbedPane) {
        super(button, iconKey, width, height);
        this.tabbedPane = tabbedPane;
    }

    @Override
    public void paintFallback2DIcon(SynthContext context, SyntheticaState state, Graphics2D g, float x, float y, float w, float h) {
        g.setPaint(state.isSet(SyntheticaState.State.DISABLED) ? new Color(0xaaaaaa) : Color.BLACK);
        GeneralPath path = new GeneralPath();
        boolean bottom = tabbedPane.getTabPlacement() == SwingConstants.BOTTOM;
        float top = bottom ? y + h * 0.65f : y + h * 0.35f;
        float tip = bottom ? y + h * 0.35f : y + h * 0.65f;
        path.moveTo(x + w * 0.2f, top);
        path.lineTo(x + w * 0.5f, tip);
        path.lineTo(x + w * 0.8f, top);
        g.draw(path);
    }
}
