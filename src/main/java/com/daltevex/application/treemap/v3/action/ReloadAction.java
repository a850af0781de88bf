/*
 * Asks the current calculated treemap model to reload its data, passing the parent component
 * along. The model is set from outside, and the action is enabled only while one is present. Its
 * label follows the given properties model, while the resources supply only the icon.
 */
package com.daltevex.application.treemap.v3.action;

import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.properties2.Properties2;
import com.daltevex.properties2.PropertiesEvent;
import com.daltevex.properties2.PropertiesListener2;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class ReloadAction extends AbstractAction {

    private final Component parentComponent;
    private CalculatedMTreeMapModel treeMapModel;

    public ReloadAction(final Component parentComponent, final Properties2 properties, ResourcesProvider resources) {
        this.parentComponent = parentComponent;
        // The shortcut is R with the platform's menu modifier; unlike the print actions, no
        // mnemonic is set.
        putValue(Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(
                        KeyEvent.VK_R, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        URL url = resources.getUrl("Refresh16.gif");
        if (url != null) {
            putValue(SMALL_ICON, new ImageIcon(url));
        }

        updateName(properties);
        if (properties != null) {
            properties.addPropertiesListener(new PropertiesListener2() {
                public void propertiesChanged(PropertiesEvent event) {
                    updateName(properties);
                }
            });
        }
    }

    public void actionPerformed(ActionEvent e) {
        // The model's reload receives the parent component; the action is disabled while no model
        // is set.
        treeMapModel.reload(parentComponent);
    }

    public void setTreeMapModel(CalculatedMTreeMapModel treeMapModel) {
        this.treeMapModel = treeMapModel;
        updateEnabled();
    }

    private void updateEnabled() {
        setEnabled(treeMapModel != null);
    }

    final void updateName(Properties2 model) {
        String text = "Reload";
        // Unlike the print labels, no "..." is added; without the key the text stays Reload.
        if (model != null && model.isAvailable("action.reload.label")) {
            text = (String) model.getValue("action.reload.label");
        }
        putValue(Action.NAME, text);
    }

}
