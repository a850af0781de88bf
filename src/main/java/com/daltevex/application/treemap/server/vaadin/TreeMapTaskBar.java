/*
 * Builds the horizontal tool bar shown with a tree map: a legend button (only when a tree map is
 * given), a full screen toggle, a share button and an applet button on the left, and an external
 * link on the right. The legend and share buttons toggle a window: a click closes the window if it
 * is still attached to a UI. Otherwise showLegendWindow or showShareWindow builds a fresh window
 * into its field, and the listener adds it to the UI, focuses it and calls closeOnLayoutClick.
 * That order matters, because the field is null or stale until the build method runs, and
 * closeOnLayoutClick acts on the UI the window has just joined.
 */
package com.daltevex.application.treemap.server.vaadin;

import com.daltevex.treemap.TreeMap;
import com.vaadin.event.LayoutEvents;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.navigator.Navigator;
import com.vaadin.server.ExternalResource;
import com.vaadin.server.StreamResource;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Embedded;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Link;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.net.URI;

import org.vaadin.alump.gofullscreen.FullScreenButton;

public class TreeMapTaskBar extends HorizontalLayout {
    /**
     * Hold the most recently built windows; a non-null getUI() tells the buttons that the window
     * is still open, so the next click closes it.
     */
    Window legendWindow;
    Window shareWindow;

    public TreeMapTaskBar(final TreeMapUI ui, AbstractComponent fullScreenTarget, final Navigator navigator, final TreeMap treeMap, final String baseUrl) {
        setSpacing(false);
        setMargin(true);

        // Replaces the all-sides margin set just before: MarginInfo takes top, right, bottom,
        // left, so only the left and right margins remain.
        setMargin(new MarginInfo(false, true, false, true));
        setWidth("100%");

        HorizontalLayout left = new HorizontalLayout();

        if (treeMap != null) {
            TreeMapLegendStreamSource treeMapLegendStreamSource = new TreeMapLegendStreamSource(treeMap);
            // The legend PNG is produced on each request from the current tree map; registering it
            // on this component under the key legend gives the Embedded a URL to load it from.
            final StreamResource legendResource = new StreamResource(treeMapLegendStreamSource, "legend.png");
            // do not cache the legend
            legendResource.setCacheTime(0);
            legendResource.setMIMEType("image/png");
            setResource("legend", legendResource);

            Button legend = new Button("", new Button.ClickListener() {
                public void buttonClick(final Button.ClickEvent event) {
                    if (legendWindow != null && legendWindow.getUI() != null) {
                        legendWindow.close();
                    } else {
                        showLegendWindow(new Embedded(null, legendResource), event);
                        getUI().addWindow(legendWindow);
                        legendWindow.focus();
                        closeOnLayoutClick(getUI(), legendWindow);
                    }
                }
            });
            legend.setDescription("Legend");
            legend.setIcon(new ThemeResource("legend24.png"));
            legend.addStyleName("link");
            left.addComponent(legend);
        }

        // The toggle acts on the component passed in as the full screen target, not on this bar.
        FullScreenButton toggle = new FullScreenButton();
        toggle.setFullScreenTarget(fullScreenTarget);
        toggle.setIcon(new ThemeResource("fullscreen24.png"));
        toggle.addStyleName("link");
        toggle.setDescription("Full screen");

        Button shareButton = new Button("", new Button.ClickListener() {
            public void buttonClick(final Button.ClickEvent event) {
                if (shareWindow != null && shareWindow.getUI() != null) {
                    shareWindow.close();
                } else {
                    showShareWindow(event);
                    getUI().addWindow(shareWindow);
                    shareWindow.focus();
                    closeOnLayoutClick(getUI(), shareWindow);
                }
            }
        });
        shareButton.setDescription("Share");
        shareButton.setIcon(new ThemeResource("share24.png"));
        shareButton.addStyleName("link");

        Button applet = new Button("", new Button.ClickListener() {
            public void buttonClick(final Button.ClickEvent event) {
                // Example: with baseUrl applet, this navigates to applet/showTaskBar=false when
                // the task bar is hidden, and to applet when it is shown.
                String navigationState = baseUrl;
                if (!ui.isShowTaskBar()) {
                    navigationState += "/showTaskBar=false";
                }
                navigator.navigateTo(navigationState);
            }
        });
        applet.setDescription("Java Applet");
        applet.setIcon(new ThemeResource("applet24.png"));
        applet.addStyleName("link");

        left.addComponent(toggle);
        left.addComponent(shareButton);
        left.addComponent(applet);
        addComponent(left);
        setComponentAlignment(left, Alignment.MIDDLE_LEFT);

        // right
        Link treeMapLink = getTreeMapLink();
        HorizontalLayout right = new HorizontalLayout(treeMapLink);

        addComponent(right);
        setComponentAlignment(right, Alignment.BOTTOM_RIGHT);
    }

    /**
     * Builds a new Link on each call, since a Vaadin component can have only one parent.
     */
    public static Link getTreeMapLink() {
        Link treeMap = new Link("", new ExternalResource("http://www.vendor.example/"));
        treeMap.setDescription("TreeMap");
        treeMap.setIcon(new ThemeResource("treemap32.png"));
        treeMap.addStyleName("link");
        return treeMap;
    }

    /**
     * Only builds the window and stores it in legendWindow; the caller must add it to the UI. It
     * has a fixed width of 340 pixels, can be closed with Escape, and is centred when shown.
     */
    private void showLegendWindow(final Embedded embedded, final Button.ClickEvent event) {
        legendWindow = new Window("Legend");
        final VerticalLayout contentLayout = new VerticalLayout();
        contentLayout.setMargin(true);
        contentLayout.setSpacing(true);
        legendWindow.setContent(contentLayout);
        legendWindow.setWidth("340px");
        legendWindow.setClosable(true);
        legendWindow.setResizable(false);
        legendWindow.setDraggable(true);
        legendWindow.center();
        legendWindow.setCloseShortcut(KeyCode.ESCAPE, null);

        contentLayout.addComponent(embedded);
    }

    /**
     * Like showLegendWindow, this only builds the window into shareWindow, 400 pixels wide, for
     * the caller to add.
     */
    private void showShareWindow(final Button.ClickEvent event) {
        shareWindow = new Window("Share");
        final VerticalLayout contentLayout = new VerticalLayout();
        contentLayout.setMargin(true);
        contentLayout.setSpacing(true);
        shareWindow.setContent(contentLayout);
        shareWindow.setWidth("400px");
        shareWindow.setClosable(true);
        shareWindow.setResizable(false);
        shareWindow.setDraggable(true);
        shareWindow.center();
        shareWindow.setCloseShortcut(KeyCode.ESCAPE, null);

        // Both text fields use the current page address unchanged.
        URI absoluteURI = UI.getCurrent().getPage().getLocation();

        // email
        contentLayout.addComponent(new Label("<b>Email:</b>", ContentMode.HTML));
        TextField linkTextField = new TextField("Copy and paste link into your email message");
        linkTextField.setValue(absoluteURI.toString());
        linkTextField.setWidth("100%");
        contentLayout.addComponent(linkTextField);

        // embed
        contentLayout.addComponent(new Label("<hr><b>Embed:</b>", ContentMode.HTML));
        TextField embedTextField = new TextField("Copy and paste HTML code to embed the view in your website");
        // Embed code: a 710 x 500 iframe pointing at the same address, with full screen allowed
        // through the standard and the prefixed attributes.
        embedTextField.setValue("<iframe width=\"710\" height=\"500\" src=\"" + absoluteURI + "\" frameborder=\"0\" scrolling=\"no\" allowfullscreen=\"true\" mozallowfullscreen=\"true\" webkitallowfullscreen=\"true\"></iframe>");
        embedTextField.setWidth("100%");
        contentLayout.addComponent(embedTextField);
    }

    /**
     * The first click anywhere in the UI content closes the window. The listener removes itself,
     * and closing the window in any other way removes it too, so no listener is left behind. The
     * cast requires the UI content to be a LayoutClickNotifier, or it throws ClassCastException.
     */
    static void closeOnLayoutClick(UI ui, final Window window) {
        final LayoutEvents.LayoutClickNotifier notifier = (LayoutEvents.LayoutClickNotifier) ui.getContent();
        final LayoutEvents.LayoutClickListener closeOnClick = new LayoutEvents.LayoutClickListener() {
            public void layoutClick(LayoutEvents.LayoutClickEvent layoutClickEvent) {
                window.close();
                notifier.removeLayoutClickListener(this);
            }
        };
        notifier.addLayoutClickListener(closeOnClick);
        window.addCloseListener(new Window.CloseListener() {
            public void windowClose(Window.CloseEvent closeEvent) {
                notifier.removeLayoutClickListener(closeOnClick);
            }
        });
    }

}
