// Stand-in for the ContextMenu Vaadin add-on (not served by any registry): opens on a component's context click
// (Vaadin's own ContextClickEvent) and shows its items as buttons in an undecorated window at the pointer, closed by an
// item's click or a left click elsewhere in the UI.
package org.vaadin.peter.contextmenu;

import com.vaadin.event.ContextClickEvent;
import com.vaadin.event.MouseEvents;
import com.vaadin.server.Resource;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.Button;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.List;

public class ContextMenu {

    public interface ContextMenuOpenedListener {
        interface ComponentListener {
            void onContextMenuOpenFromComponent(ContextMenuOpenedOnComponentEvent event);
        }
    }

    public interface ContextMenuItemClickListener {
        void contextMenuItemClicked(ContextMenuItemClickEvent event);
    }

    public static class ContextMenuOpenedOnComponentEvent {
        private final int x;
        private final int y;

        ContextMenuOpenedOnComponentEvent(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }

    public static class ContextMenuItemClickEvent {
        private final ContextMenuItem item;

        ContextMenuItemClickEvent(ContextMenuItem item) {
            this.item = item;
        }

        public ContextMenuItem getSource() {
            return item;
        }
    }

    public class ContextMenuItem {
        private final String caption;
        private final Resource icon;
        private final List<ContextMenuItemClickListener> listeners = new ArrayList<ContextMenuItemClickListener>();

        ContextMenuItem(String caption, Resource icon) {
            this.caption = caption;
            this.icon = icon;
        }

        public void addItemClickListener(ContextMenuItemClickListener listener) {
            listeners.add(listener);
        }
    }

    private final List<ContextMenuItem> items = new ArrayList<ContextMenuItem>();
    private final List<ContextMenuOpenedListener.ComponentListener> openListeners = new ArrayList<ContextMenuOpenedListener.ComponentListener>();
    private AbstractComponent parent;
    private boolean openAutomatically = true;
    private Window popup;

    public void setAsContextMenuOf(AbstractComponent component) {
        if (component == parent) {
            return;
        }
        parent = component;
        component.addContextClickListener(new ContextClickEvent.ContextClickListener() {
            public void contextClick(ContextClickEvent event) {
                ContextMenuOpenedOnComponentEvent opened = new ContextMenuOpenedOnComponentEvent(event.getClientX(), event.getClientY());
                for (ContextMenuOpenedListener.ComponentListener listener : new ArrayList<ContextMenuOpenedListener.ComponentListener>(openListeners)) {
                    listener.onContextMenuOpenFromComponent(opened);
                }
                if (openAutomatically) {
                    open(opened.getX(), opened.getY());
                }
            }
        });
    }

    public void setOpenAutomatically(boolean openAutomatically) {
        this.openAutomatically = openAutomatically;
    }

    public void addContextMenuComponentListener(ContextMenuOpenedListener.ComponentListener listener) {
        openListeners.add(listener);
    }

    public void removeAllItems() {
        items.clear();
    }

    public ContextMenuItem addItem(String caption) {
        return addItem(caption, null);
    }

    public ContextMenuItem addItem(String caption, Resource icon) {
        ContextMenuItem item = new ContextMenuItem(caption, icon);
        items.add(item);
        return item;
    }

    /**
     * Here the menu is an ordinary server-side Window, built afresh from the current items on each
     * open, where the add-on draws its menu in the browser through its own client-side widget; any
     * earlier popup is closed first, so at most one shows.
     */
    public void open(int x, int y) {
        final UI ui = parent.getUI();
        if (popup != null) {
            popup.close();
        }
        final Window window = new Window();
        window.setClosable(false);
        window.setResizable(false);
        window.setDraggable(false);
        window.setPositionX(x);
        window.setPositionY(y);
        VerticalLayout layout = new VerticalLayout();
        for (final ContextMenuItem item : items) {
            Button button = new Button(item.caption, new Button.ClickListener() {
                public void buttonClick(Button.ClickEvent event) {
                    window.close();
                    for (ContextMenuItemClickListener listener : item.listeners) {
                        listener.contextMenuItemClicked(new ContextMenuItemClickEvent(item));
                    }
                }
            });
            button.setIcon(item.icon);
            button.addStyleName("link");
            layout.addComponent(button);
        }
        window.setContent(layout);
        // Closed by a left click elsewhere in the UI (the UI's clicks leave out the window's); the opening right click is
        // no left click.
        final MouseEvents.ClickListener outside = new MouseEvents.ClickListener() {
            public void click(MouseEvents.ClickEvent event) {
                if (event.getButton() == MouseEventDetails.MouseButton.LEFT) {
                    window.close();
                }
            }
        };
        ui.addClickListener(outside);
        window.addCloseListener(new Window.CloseListener() {
            public void windowClose(Window.CloseEvent event) {
                ui.removeClickListener(outside);
            }
        });
        popup = window;
        ui.addWindow(window);
    }
}
