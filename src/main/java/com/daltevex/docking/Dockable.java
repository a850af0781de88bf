package com.daltevex.docking;

/**
 * Content, component and view are typed Object, so callers must cast them.
 */
public interface Dockable {
    public Object getContent();

    public String getTitle();

    public String getName();

    public String getDescription();

    public void setDockingBar(DockingBar dockingBar);

    /**
     * Returns the component for this dockable.
     * @return  the dockable component
     */
    public Object getComponent();

    public void dispose();

    public Object getView();
}
