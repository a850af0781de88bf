package com.jidesoft.window.menu;

import com.jidesoft.application.AbstractDataModel;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.app.document.persistence.FileActionFeature;
import com.jidesoft.app.document.persistence.DialogHelper;
import com.jidesoft.b.a.d.c.linux.LinuxFrame;
import com.jidesoft.application.DataModel;

import java.awt.Frame;

public class DocumentFrame extends LinuxFrame {
    public DocumentFrame(GUIApplication application) {
        super(application);
        boolean apps = application.isApplicationStyle(8) || application.isApplicationStyle(16);
        setMultiDocument(apps);
    }

    /**
     * Ask for permission to exit.
     * The file feature, when present, is asked how to handle the primary
     * DataModels. A result of 1 marks them clean before exiting, a result
     * of 2 cancels and returns false.
     */
    @Override
    public boolean tryExit() {
        DataModel[] models = getApplication().getPrimaryDataModels();    
        FileActionFeature afr = (FileActionFeature)getApplication().
            getApplicationFeature(FileActionFeature.class);
        // Without the file feature, result stays 1, so models are cleared and exit proceeds.
        int result = 1;
        if (afr != null)
            result = ((DialogHelper)afr.getChooser()).confirmSaveAll(models, true);
        if (result == 1) {
            // Marks every primary model clean so super.tryExit() sees no unsaved changes.
            for (DataModel m : models)
                m.setDirty(false);
            return super.tryExit();
        }
        if (result == 2) {
            setPendingClose(true);
            return false;
        }
        // Any result other than 1 or 2 exits via super.tryExit() without clearing dirty flags.
        return super.tryExit();
    }

    @Override
    public Frame getActiveFrame() {
        return (Frame) getCurrentContainer();
    }

    @Override
    public String formatTitle(DataModel dm, String base) {
        if (dm.isNew()) {
            String defaultName = AbstractDataModel.getDefaultName();
            String name;
            // With two primary models this yields the default name plus " 3". A collision retries
            // with the model's own name plus " 2", " 3", and so on.
            if (defaultName.equals(base))
                name = defaultName + " "
                    + (getApplication().getPrimaryDataModelCount() + 1);
            else
                name = defaultName + " " + base + " "
                    + (getApplication().getPrimaryDataModelCount() + 1);
            int i = 1;
            while (getApplication().getDataModel(name) != null)
                name = dm.getName() + " " + (++i);
            base = name;
        }
        return super.formatTitle(dm, base);
    }

}
