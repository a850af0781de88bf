/*
 * Lays out up to three components in a BorderLayout panel: header at the top, content in the
 * centre, footer at the bottom. Each setter takes the native component and hands it to setRegion,
 * which swaps out the previous occupant of that region.
 */
package com.daltevex.crossplatform.swing;

import com.daltevex.crossplatform.CPComponent;
import com.daltevex.crossplatform.CPHeaderPanel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class SwingHeaderPanel extends AbstractSwingComponent<JComponent> implements CPHeaderPanel<JComponent> {
    private final JPanel panel;

    public SwingHeaderPanel() {
        this.panel = new JPanel();
        panel.setLayout(new BorderLayout());
    }

    @Override
    public void setHeader(CPComponent<? extends JComponent> header) {
        JComponent component = header.getNativeComponent();
        // Calling a setter again lays out the new component in that region. The earlier one is
        // removed from the panel.
        setRegion(component, BorderLayout.NORTH);
    }

    @Override
    public void setContent(CPComponent<? extends JComponent> content) {
        JComponent component = content.getNativeComponent();
        setRegion(component, BorderLayout.CENTER);
    }

    @Override
    public void setFooter(CPComponent<? extends JComponent> footer) {
        JComponent component = footer.getNativeComponent();
        setRegion(component, BorderLayout.SOUTH);
    }

    /**
     * Looks up the current occupant of the region through the BorderLayout itself, which works
     * only because the constructor installed a BorderLayout; another layout would fail the cast.
     */
    private void setRegion(JComponent component, String region) {
        Component old = ((BorderLayout) panel.getLayout()).getLayoutComponent(region);
        // When the same component is set again it is not removed here; add re-parents it, so it
        // stays in the panel once.
        if (old != null && old != component) {
            panel.remove(old);
        }
        // An empty region holds no component until a setter fills it, and BorderLayout gives it no
        // space.
        panel.add(component, region);
    }

    @Override
    public JComponent getNativeComponent() {
        return panel;
    }
}
