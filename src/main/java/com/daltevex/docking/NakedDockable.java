/*
 * Minimal Dockable wrapping one content object and a title. Content, view and component all return
 * the same object, name repeats the title, description is null and dispose does nothing.
 */
package com.daltevex.docking;

public class NakedDockable implements Dockable {
    private Object content;
    private final String title;

    private DockingBar dockingBar;


    public NakedDockable(Object content, String title) {
        this.content = content;
        this.title = title;
    }

    public Object getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the title, so name and title always match.
     */
    public String getName() {
        return title;
    }

    public String getDescription() {
        return null;
    }

    public void setDockingBar(DockingBar dockingBar) {
        this.dockingBar = dockingBar;
    }

    public Object getView() {
        return content;
    }

    public void dispose() {
    }

    public Object getComponent() {
        return content;
    }
}
