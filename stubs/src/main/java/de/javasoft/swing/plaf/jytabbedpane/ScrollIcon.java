// Stand-in for Synthetica's de.javasoft.swing.plaf.jytabbedpane.ScrollIcon (not served by any registry): an arrow icon whose direction is the last part of its key (left, right, up, down).
package de.javasoft.swing.plaf.jytabbedpane;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import javax.swing.AbstractButton;
import javax.swing.plaf.synth.SynthContext;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.swing.JYButtonIcon;
import de.javasoft.swing.JYTabbedPane;

public class ScrollIcon extends JYButtonIcon {

    private final String direction;

    public ScrollIcon(AbstractButton button, String iconKey, int width, int height, JYTabbedPane tabbedPane) {
        super(button, iconKey, width, height);
        direction = iconKey.substring(iconKey.lastIndexOf('.') + 1);
    }

    @Override
    public void paintFallback2DIcon(SynthContext context, SyntheticaState state, Graphics2D g, float x, float y, float w, float h) {
        g.setPaint(state.isSet(SyntheticaState.State.DISABLED) ? new Color(0xaaaaaa)
                : state.isSet(SyntheticaState.State.HOVER) ? new Color(0x606060) : Color.BLACK);
        GeneralPath path = new GeneralPath();
        float l = x + w * 0.3f, r = x + w * 0.7f, t = y + h * 0.3f, b = y + h * 0.7f, cx = x + w / 2, cy = y + h / 2;
        if ("left".equals(direction)) {
            path.moveTo(r, y + h * 0.2f);
            path.lineTo(l, cy);
            path.lineTo(r, y + h * 0.8f);
        } else if ("right".equals(direction)) {
            path.moveTo(l, y + h * 0.2f);
            path.lineTo(r, cy);
            path.lineTo(l, y + h * 0.8f);
        } else if ("up".equals(direction)) {
            path.moveTo(x + w * 0.2f, b);
            path.lineTo(cx, t);
            path.lineTo(x + w * 0.8f, b);
        } else {
            path.moveTo(x + w * 0.2f, t);
            path.lineTo(cx, b);
            path.lineTo(x + w * 0.8f, t);
        }
        path.closePath();
        g.fill(path);
    }
}
