package com.jidesoft.window.menu;

import com.jidesoft.application.c_2;
import com.jidesoft.application2.aD;
import com.jidesoft.app.document.persistence.l;
import com.jidesoft.app.document.persistence.u;
import com.jidesoft.b.a.d.c.linux.e;
import com.jidesoft.application.s;

import java.awt.Frame;

public class DocumentFrame extends e {
    public DocumentFrame(aD application) {
        super(application);
        boolean apps = application.isApplicationStyle(8) || application.isApplicationStyle(16);
        f(apps);
    }

    /**
     * Ask for permission to exit.
     * The file feature, when present, is asked how to handle the primary
     * DataModels. A result of 1 marks them clean before exiting, a result
     * of 2 cancels and returns false.
     */
    @Override
    public boolean D() {
        s[] models = p().getPrimaryDataModels();    
        l afr = (l)p().
            getApplicationFeature(l.class);
        // Without the file feature, result stays 1, so models are cleared and exit proceeds.
        int result = 1;
        if (afr != null)
            result = ((u)afr.f()).a(models, true);
        if (result == 1) {
            // Marks every primary model clean so super.D() sees no unsaved changes.
            for (s m : models)
                m.setDirty(false);
            return super.D();
        }
        if (result == 2) {
            a(true);
            return false;
        }
        // Any result other than 1 or 2 exits via super.D() without clearing dirty flags.
        return super.D();
    }

    @Override
    public Frame c() {
        return (Frame) e();
    }

    @Override
    public String a(s dm, String base) {
        if (dm.isNew()) {
            String defaultName = c_2.getDefaultName();
            String name;
            // With two primary models this yields the default name plus " 3". A collision retries
            // with the model's own name plus " 2", " 3", and so on.
            if (defaultName.equals(base))
                name = defaultName + " "
                    + (p().getPrimaryDataModelCount() + 1);
            else
                name = defaultName + " " + base + " "
                    + (p().getPrimaryDataModelCount() + 1);
            int i = 1;
            while (p().getDataModel(name) != null)
                name = dm.getName() + " " + (++i);
            base = name;
        }
        return super.a(dm, base);
    }

}
