/*
 * Connects the treemap server preference to a preferences dialog. When the dialog opens,
 * updateComponents copies the stored server value into the panel's text field; when the dialog is
 * accepted, updatePreferences writes the field back to the properties model and saves preferences.
 * The initialize and validate hooks are empty, so any text, including an empty string, is stored
 * as typed.
 */
package com.daltevex.application.treemap.v3;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.DialogRequest;
import com.jidesoft.application2.DialogResult;
import com.jidesoft.application2.PreferencesDialog;
import com.daltevex.resources.ResourcesProvider;

class TreeMapPreferencesPane extends PreferencesDialog {
    ResourcesProvider appContext;
    PreferencesPanel preferencesPanel;

    /**
     * The panel is created and its main panel added once, here; the hooks below only read and
     * write the text field.
     */
    TreeMapPreferencesPane(ResourcesProvider appContext) {
        this.appContext = appContext;
        preferencesPanel = new PreferencesPanel();
        add(preferencesPanel.getMainPanel());
    }

    @Override
    protected void initializeComponents(DialogRequest dialogRequest) {
    }

    @Override
    protected void updateComponents(DialogRequest dialogRequest) {
        // The stored value is cast to String, and TreeMapResource supplies a String default for
        // this key.
        preferencesPanel.getServerTextField().setText((String) appContext.getPropertiesModel().getValue(TreeMapResource.TREEMAP_SERVERS));
    }

    @Override
    protected void validateComponents(DialogRequest dialogRequest, DialogResult dialogResult) {
    }

    @Override
    protected void updatePreferences(GUIApplication application) {
        // The value is saved right after it is written, so the change persists without a separate
        // save step.
        appContext.getPropertiesModel().setValue(TreeMapResource.TREEMAP_SERVERS, preferencesPanel.getServerTextField().getText());
        appContext.savePreferences();
    }

}
