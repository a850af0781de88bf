/*
 * Collapsible pane UI that reads its up and down icons from the UI defaults when it is built. It
 * wraps each pane in a CollapsiblePaneDelegate that points back to it, so the delegate's title
 * button can copy those icons. The fallback icons are read from the same keys as the primary ones.
 */
package com.jidesoft.plaf.xerto;

import com.jidesoft.collapsiblepane.CollapsiblePane;
import com.jidesoft.dnd.DraggableTabPane;
import com.jidesoft.plaf.basic.BasicCollapsiblePaneUI;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class XertoCollapsiblePaneUI extends BasicCollapsiblePaneUI {
    protected ImageIcon upIcon;
    protected ImageIcon upIconFallback;
    protected ImageIcon downIcon;
    protected ImageIcon downIconFallback;
    public static int instanceCount;

    public XertoCollapsiblePaneUI(CollapsiblePane pane) {
        super(pane);
        // Casts to ImageIcon, so a defaults entry holding another Icon type throws
        // ClassCastException.
        this.upIcon = (ImageIcon)com.jidesoft.plaf.UIDefaultsLookup.getIcon("CollapsiblePane.upIcon");
        this.upIconFallback = (ImageIcon)com.jidesoft.plaf.UIDefaultsLookup.getIcon("CollapsiblePane.upIcon");
        this.downIcon = (ImageIcon)com.jidesoft.plaf.UIDefaultsLookup.getIcon("CollapsiblePane.downIcon");
        this.downIconFallback = (ImageIcon)com.jidesoft.plaf.UIDefaultsLookup.getIcon("CollapsiblePane.downIcon");
        if (instanceCount != 0) {
            ++DraggableTabPane.counter;
        }

    }

    public XertoCollapsiblePaneUI() {
        this.upIcon = (ImageIcon)com.jidesoft.plaf.UIDefaultsLookup.getIcon("CollapsiblePane.upIcon");
        this.upIconFallback = (ImageIcon)com.jidesoft.plaf.UIDefaultsLookup.getIcon("CollapsiblePane.upIcon");
        this.downIcon = (ImageIcon)com.jidesoft.plaf.UIDefaultsLookup.getIcon("CollapsiblePane.downIcon");
        this.downIconFallback = (ImageIcon)com.jidesoft.plaf.UIDefaultsLookup.getIcon("CollapsiblePane.downIcon");
        if (DraggableTabPane.counter != 0) {
            ++instanceCount;
        }

    }

    /**
     * Called with the component being given this UI. Each call builds a new instance, so icons are
     * held per pane, and an argument that is not a CollapsiblePane fails the cast.
     */
    public static ComponentUI createUI(JComponent component) {
        return new XertoCollapsiblePaneUI((CollapsiblePane)component);
    }

    @Override
    protected JComponent createWrapper(CollapsiblePane pane) {
        return new CollapsiblePaneDelegate(this, pane);
    }
}
