/*
 * Builds the "About" menu action: its label is the application name with a default or localized
 * prefix, and running it shows an AboutPanel as a popup inside the window's layered pane. The
 * constructor sets the label, then subscribes an AboutPropertiesListener so the label is rebuilt
 * on each properties change, and adds an optional icon and a mnemonic. When the panel's OK
 * listener fires, DialogOpenListener starts a fade on it.
 */
package com.daltevex.util.swing.action;

import com.daltevex.application.ApplicationModel;
import com.daltevex.helper.SwingHelper;
import com.daltevex.properties2.Properties2;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.util.swing.about.AboutPanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;

public class AboutAction extends AbstractAction {
    private String title;
    private ApplicationModel applicationModel;
    private final JRootPane rootPane;

    private ResourcesProvider application;

    /**
     * application must be non-null, since its properties model and icon URL are read here;
     * applicationModel is assigned before updateName runs because the label reads its name.
     */
    public AboutAction(final ResourcesProvider application, String title, ApplicationModel applicationModel, final JRootPane rootPane) {
        super();
        this.rootPane = rootPane;

        this.application = application;
        this.title = title;
        this.applicationModel = applicationModel;

        final Properties2 propertiesModel = application.getPropertiesModel();
        updateName(propertiesModel);

        if (propertiesModel != null) {
            propertiesModel.addPropertiesListener(new AboutPropertiesListener(this, propertiesModel));
        }

        // The icon is optional: if no resource is found, the action simply has no SMALL_ICON.
        final URL url = application.getUrl("About16.gif");

        if (url != null) {
            putValue(SMALL_ICON, new ImageIcon(url));
        }

        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
    }

    public void actionPerformed(ActionEvent e) {
        final AboutPanel panel = new AboutPanel(application, title, applicationModel);
        // Placing the panel on POPUP_LAYER at index 0 draws it above the ordinary content of
        // rootPane instead of opening a separate window.
        rootPane.getLayeredPane().add(panel, JLayeredPane.POPUP_LAYER, 0);

        SwingHelper.center(rootPane.getLayeredPane(), panel);
        panel.addOkListener(new DialogOpenListener(this, panel));
    }

    /**
     * Example: with application name "Editor" and no "action.about.label", the label is "About
     * Editor..."; with the label "Info" it becomes "Info Editor...". A null model gives the
     * default form.
     */
    final void updateName(final Properties2 propertiesModel) {
        String name = "About " + applicationModel.getName() + "...";

        if (propertiesModel != null && propertiesModel.isAvailable("action.about.label")) {
            name = (String) propertiesModel.getValue("action.about.label") + " " + applicationModel.getName() + "...";
        }

        putValue(NAME, name);
    }
}
