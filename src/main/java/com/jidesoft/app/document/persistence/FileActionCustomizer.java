/*
 * Installs the file menu, tool bar customizer and dialog helper that fit each kind of host, with
 * the overload chosen by the installer type passed in. Every overload registers the feature's
 * substitution locales for the host's locales and gives the feature a chooser, and all but the
 * MacWindowSupport overload also add a tool bar customizer. The OptionPaneIconInstaller overload
 * also adds a dirty mark to the FileDocument name formatters. The RearrangeableLayoutHost overload
 * also sets up a save-as key binding, either at startup or when a data view opens.
 */
package com.jidesoft.app.document.persistence;

import com.jidesoft.application.file.FileDocument;
import com.jidesoft.application2.DataModelNameFormatter;
import com.jidesoft.application2.ApplicationCustomizer;
import com.jidesoft.window.menu.IconDefaultsManager;
import com.jidesoft.app.windowmenu.NewItemNameMarker;
import com.jidesoft.app.windowmenu.OptionPaneIconInstaller;
import com.jidesoft.mdi.maximize.RearrangeableLayoutHost;
import com.jidesoft.app.dialog.MacWindowSupport;
import com.jidesoft.b.a.d.c.standard.StandardInstaller;

/**
 * Adds the menu and tool bar customizers and the file dialogs of the feature to the application.
 */
public class FileActionCustomizer extends ApplicationCustomizer {
    /**
     * Feature that every overload configures.
     */
    final FileActionFeature feature;

    FileActionCustomizer(FileActionFeature feature) {
        this.feature = feature;
    }

    @Override
    public void customizeApplication(StandardInstaller i) {
        getApplication().addMenuBarCustomizer(new StandardFileMenuCustomizer(getApplication()));
        getApplication().addToolBarCustomizer(new StandardToolBarCustomizer());
        feature.addSubstitutionLocales(i.getHost());
        feature.setChooser(new StandardDialogHelper(getApplication()));
    }

    @Override
    public void customizeApplication(IconDefaultsManager i) {
        getApplication().addMenuBarCustomizer(new RevertFileMenuCustomizer(getApplication()));
        getApplication().addToolBarCustomizer(new GroupedFileEditToolBarCustomizer());
        feature.addSubstitutionLocales(i.getHost());
        feature.setChooser(new MultiSaveDialog(getApplication()));
    }

    @Override
    public void customizeApplication(OptionPaneIconInstaller i) {
        getApplication().addMenuBarCustomizer(new FileMenuCustomizer(getApplication()));
        getApplication().addToolBarCustomizer(new GroupedFileEditToolBarCustomizer());
        feature.setChooser(new OverwriteDialog(getApplication()));
        feature.addSubstitutionLocales(i.getHost());

        // The host's name formatter is cast to NewItemNameMarker; when the host has none, no name
        // tokens are added.
        NewItemNameMarker marker = (NewItemNameMarker) i.getHost().getNameFormatter();
        if (marker == null) {
            return;
        }
        // Both the main and the data-window formatters for FileDocument are passed to onEventFired
        // first, and then each gets a ${DATA_MODEL_NAME} token carrying the marker's dirty mark.
        marker.onEventFired(marker.getMainFormatter(FileDocument.class));
        marker.onEventFired(marker.getDataWindowFormatter(FileDocument.class));
        marker.getMainFormatter(FileDocument.class).addToken(
                new DataModelNameFormatter("${DATA_MODEL_NAME}", marker.getDirtyMark()));
        marker.getDataWindowFormatter(FileDocument.class).addToken(
                new DataModelNameFormatter("${DATA_MODEL_NAME}", marker.getDirtyMark()));
    }

    @Override
    public void customizeApplication(MacWindowSupport i) {
        getApplication().addMenuBarCustomizer(new StandardFileMenuCustomizer(getApplication()));
        feature.addSubstitutionLocales(i.getHost());
        feature.setChooser(new StandardDialogHelper(getApplication()));
    }

    @Override
    public void customizeApplication(RearrangeableLayoutHost i) {
        getApplication().addMenuBarCustomizer(new StandardFileMenuCustomizer(getApplication()));
        getApplication().addToolBarCustomizer(new FileEditToolBarCustomizer());
        feature.addSubstitutionLocales(i.getHost());
        feature.setChooser(new TextEntryAction(getApplication()));
        // A host that is not yet initialized gets the key binding through a lifecycle listener;
        // otherwise it is added through a data view listener.
        if (!i.isInitialized()) {
            getApplication().addLifecycleListener(new SaveAsKeyBindingOnEnter(this, i));
        }
        else
            getApplication().addDataViewListener(new SaveAsKeyBindingOnOpen(this, i));
    }
}
