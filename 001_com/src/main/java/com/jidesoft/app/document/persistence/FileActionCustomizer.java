package com.jidesoft.app.document.persistence;

import com.jidesoft.b.a.file.FileDocument;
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
class FileActionCustomizer extends ApplicationCustomizer {
    final FileActionFeature feature;

    FileActionCustomizer(FileActionFeature feature) {
        this.feature = feature;
    }

    @Override
    public void customizeApplication(StandardInstaller i) {
        getApplication().addMenuBarCustomizer(new FileMenuCustomizer2(getApplication()));
        getApplication().addToolBarCustomizer(new FileToolBarCustomizer());
        feature.configureIconPool(i.getIconPool());
        feature.setDialogs(new SaveChangesDialogs(getApplication()));
    }

    @Override
    public void customizeApplication(IconDefaultsManager i) {
        getApplication().addMenuBarCustomizer(new FileMenuCustomizer3(getApplication()));
        getApplication().addToolBarCustomizer(new ToolBarCustomizer3());
        feature.configureIconPool(i.getIconPool());
        feature.setDialogs(new MultiSaveDialog(getApplication()));
    }

    @Override
    public void customizeApplication(OptionPaneIconInstaller i) {
        getApplication().addMenuBarCustomizer(new FileMenuCustomizer(getApplication()));
        getApplication().addToolBarCustomizer(new OptionPaneToolBarCustomizer());
        // Here the dialogs are set before the icon pool is configured, unlike in the other
        // overloads.
        feature.setDialogs(new OverwriteDialog(getApplication()));
        feature.configureIconPool(i.getIconPool());

        NewItemNameMarker marker = (NewItemNameMarker) i.getIconPool().getNameMarker();
        // Without a name marker the document naming policies are left unchanged.
        if (marker == null) {
            return;
        }
        marker.markNew(marker.getNamePolicies(FileDocument.class));
        marker.markNew(marker.getTitlePolicies(FileDocument.class));
        // add places the save policies after the existing policies that markNew has just marked.
        marker.getNamePolicies(FileDocument.class).add(
                new DocumentSavePolicy("${DATA_MODEL_NAME}", marker.getNamingContext()));
        marker.getTitlePolicies(FileDocument.class).add(
                new DocumentSavePolicy("${DATA_MODEL_NAME}", marker.getNamingContext()));
    }

    @Override
    public void customizeApplication(MacWindowSupport i) {
        // This installer type gets no tool bar customizer.
        getApplication().addMenuBarCustomizer(new SimpleFileMenuCustomizer(getApplication()));
        feature.configureIconPool(i.getIconPool());
        feature.setDialogs(new SaveConfirmationDialogs(getApplication()));
    }

    @Override
    public void customizeApplication(RearrangeableLayoutHost i) {
        getApplication().addMenuBarCustomizer(new LayoutFileMenuCustomizer(getApplication()));
        getApplication().addToolBarCustomizer(new ToolBarCustomizer2());
        feature.configureIconPool(i.getIconPool());
        feature.setDialogs(new TextEntryAction(getApplication()));
        // An application-scoped host gets a lifecycle listener; otherwise a listener is registered
        // on data views.
        if (i.isApplicationScoped()) {
            getApplication().addLifecycleListener(new SaveAsAction2(this, i));
        }
        else
            getApplication().addDataViewListener(new SaveAsShortcutListener(this, i));
    }
}
