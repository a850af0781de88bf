package com.jidesoft.application2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import com.jidesoft.application.DataModelView;

/**
 * DataViewContainer is a JLayeredPane that holds the view component of a
 * DataView in its default layer. The view component cannot be removed.
 */
public class DataViewContainer extends JLayeredPane {

    private static final Integer layer = new Integer(JLayeredPane.DRAG_LAYER.intValue() + 100);
    private JComponent           viewComponent;
    private JPanel           wrapper;

    /**
     * Constructs a new <code>DataViewContainer</code> for the given DataView.
     */
    public DataViewContainer(DataModelView dataView) {
        setOpaque(false);

        wrapper = new JPanel(new BorderLayout(0, 0));
        wrapper.setOpaque(false);

        if (dataView != null) {
            // The view component must be a JComponent, or this throws ClassCastException.
            viewComponent = (JComponent) dataView.getViewComponent();
            wrapper.add(viewComponent);
        }

        // The wrapper holds the view in the default layer. Higher layers added later overlay it.
        add(wrapper, DEFAULT_LAYER);
        // Resizes and additions both call relayout, so every child always covers the full
        // container.
        addComponentListener(new DataViewResizeListener(this));
        addContainerListener(new ContainerRelayoutListener(this));
    }

    /**
     * Returns the preferredSize of this DataViewContainer to support
     * the layoutManager in some containers.
     *
     * @return the preferred size <code>Dimension</code> of the container.
     */
    @Override
    public Dimension getPreferredSize() {
        // Needs a view component. A container built with a null DataView throws here.
        return viewComponent.getPreferredSize();
    }

    @Override
    public void remove(Component comp) {
        if (comp == viewComponent)
            throw new IllegalArgumentException("DataView cannot be removed.");
        super.remove(comp);
    }

    @Override
    public void remove(int i) {
        Component comp = getComponent(i);
        if (comp == viewComponent)
            throw new IllegalArgumentException("DataView cannot be removed.");
        super.remove(i);
    }

    /** Returns the view component of the DataView. */
    public JComponent getViewComponent() {
        return viewComponent;
    }

    protected void relayout() {
        // Without a view there is nothing to size, and added children keep their own size.
        if (viewComponent == null) return;
        // The view's parent is the wrapper panel. Sizing it to the whole container lets the
        // BorderLayout stretch the view.
        viewComponent.getParent().setSize(getSize());
        viewComponent.getParent().validate();
        // Every layer child, the wrapper included, gets the full size so the layers overlay the
        // same area.
        Component[] children = getComponents();
        for (Component child : children) {
            child.setSize(getSize());
            child.validate();
        }
    }
}
