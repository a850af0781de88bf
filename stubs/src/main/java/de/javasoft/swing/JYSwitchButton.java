// Stand-in for Synthetica's de.javasoft.swing.JYSwitchButton (not served by any registry): an on/off switch with a label, a check box drawn as a sliding switch.
package de.javasoft.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

public class JYSwitchButton extends JCheckBox {

    private static final long serialVersionUID = 1L;

    private String onText = "ON";
    private String offText = "OFF";

    public JYSwitchButton() {
        Icon icon = new SwitchIcon();
        setIcon(icon);
        setSelectedIcon(icon);
        setDisabledIcon(icon);
        setDisabledSelectedIcon(icon);
        setRolloverIcon(icon);
        setRolloverSelectedIcon(icon);
        setPressedIcon(icon);
    }

    public void setOnText(String onText) {
        String old = this.onText;
        this.onText = onText;
        firePropertyChange("onText", old, onText);
        revalidate();
        repaint();
    }

    public void setOffText(String offText) {
        String old = this.offText;
        this.offText = offText;
        firePropertyChange("offText", old, offText);
        revalidate();
        repaint();
    }

    /** A rounded track showing the on or off text, with the knob on the other side. */
    private class SwitchIcon implements Icon {

        private int textWidth() {
            FontMetrics fm = getFontMetrics(getFont());
            return Math.max(fm.stringWidth(onText == null ? "" : onText), fm.stringWidth(offText == null ? "" : offText));
        }

        public int getIconWidth() {
            return textWidth() + getIconHeight() + 8;
        }

        public int getIconHeight() {
            return getFontMetrics(getFont()).getHeight() + 4;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            AbstractButton b = (AbstractButton) c;
            boolean on = b.isSelected();
            int w = getIconWidth();
            int h = getIconHeight();
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Color track = on ? color("textHighlight", new Color(0x4a90d9)) : color("control", new Color(0xd0d0d0));
            if (!b.isEnabled()) {
                track = color("control", new Color(0xe0e0e0));
            }
            g2.setColor(track);
            g2.fillRoundRect(x, y, w - 1, h - 1, h, h);
            g2.setColor(track.darker());
            g2.drawRoundRect(x, y, w - 1, h - 1, h, h);
            int knob = h - 4;
            int knobX = on ? x + w - knob - 2 : x + 2;
            g2.setColor(Color.WHITE);
            g2.fillOval(knobX, y + 2, knob, knob);
            g2.setColor(track.darker());
            g2.drawOval(knobX, y + 2, knob, knob);
            String text = on ? onText : offText;
            if (text != null) {
                FontMetrics fm = g2.getFontMetrics(getFont());
                g2.setFont(getFont());
                g2.setColor(b.isEnabled() ? (on ? color("textHighlightText", Color.WHITE) : getForeground())
                        : color("Label.disabledForeground", Color.GRAY));
                int textX = on ? x + 4 + (textWidth() - fm.stringWidth(text)) / 2 : x + knob + 6 + (textWidth() - fm.stringWidth(text)) / 2;
                g2.drawString(text, textX, y + (h - fm.getHeight()) / 2 + fm.getAscent());
            }
            g2.dispose();
        }

        private Color color(String key, Color fallback) {
            Color c = UIManager.getColor(key);
            return c == null ? fallback : c;
        }
    }
}
