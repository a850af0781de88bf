/*
 * Sets up a file-based desktop application from an ApplicationModel, which supplies the version,
 * the vendor text, the icons and the preferences root. The constructor registers
 * PrintSetupListener to restore and save page setup, and WindowCustomizer to size each window and
 * accept dropped files. Subclasses supply getFileFormat, and saveData compares it with each
 * document's format to choose between a plain save and a save-as.
 */
package com.daltevex.ui;

import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelException;
import com.daltevex.application.ApplicationModel;
import com.daltevex.combo.JideLicenseSetup;

import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.ImageIcon;

public abstract class BaseApplication extends com.jidesoft.app.document.persistence.FileBasedApplication {
    private ApplicationModel applicationModel;

    public BaseApplication(ApplicationModel applicationModel, Action licenseInitializeAction) {
        this.applicationModel = applicationModel;

        addLifecycleListener(new PrintSetupListener(this));

        setVersion(applicationModel.getVersion());
        setVendor(applicationModel.getCopyright());

        // Class.getResource resolves a relative name against the class's package, so icon32x32.gif
        // must sit next to the main class; when it is absent, neither the dock icon nor the window
        // icons are set.
        final URL resource = applicationModel.getMainClass().getResource("icon32x32.gif");
        final ImageIcon img = resource != null ? new ImageIcon(resource) : null;
        Image imgg = img != null ? img.getImage() : null;

        if (resource != null) {
            try {
                // The dock call needs Apple runtime classes that may be missing or incompatible on
                // other platforms, so each linkage or runtime failure is dropped and startup goes
                // on without a dock icon.
                MacDockIcon.setDockIcon(imgg);
            } catch (UnsatisfiedLinkError e) {  // swallow
            } catch (NoClassDefFoundError e) {  // swallow
            } catch (RuntimeException e) {  // swallow
            } catch (UnsupportedClassVersionError e) {  // swallow
            }
        }

        if (resource != null) {
            getApplicationUIManager().setLargeIcon(img);
            getApplicationUIManager().setSmallIcon(img);
        }

        getApplicationUIManager().setFramePersistent(false);

        try {
            if (licenseInitializeAction != null) {
                // The license action runs before the look and feel is set up, and both are skipped
                // when no action is given; a missing class in either step is ignored.
                licenseInitializeAction.actionPerformed(new ActionEvent(this, 0, null));
                JideLicenseSetup.initLookAndFeel();
            }

        } catch (NoClassDefFoundError e) {    // swallow
        }

        // Closing the last data view does not quit the application, and startup does not create an
        // empty document.
        setExitApplicationOnLastDataView(false);
        setNewDataOnRun(false);
        setUseThreadedOrigination(true);

        addWindowCustomizer(new WindowCustomizer(this));
    }

    public Frame getRootWindow() {
        // Prefers the frame that currently has focus and falls back to the host's main frame when
        // none is active.
        Frame root = getApplicationUIManager().getHost().getActiveFrame();

        if (root != null) {
            return root;
        }

        return getApplicationUIManager().getHost().getFrame();
    }

    @Override
    public Preferences getPreferences() {
        // Keyed by the main class's package; PrintSetupListener keeps its "print" child under this
        // same node.
        return Preferences.userNodeForPackage(applicationModel.getMainClass());
    }

    @Override
    public void saveData(DataModel data) throws DataModelException {
        if (data instanceof com.jidesoft.application.file.FileDocument) {
            com.jidesoft.application.file.FileDocument fileDocument = (com.jidesoft.application.file.FileDocument) data;
            // Formats are compared by identity. A document loaded in a different format from
            // getFileFormat goes through saveDataAs instead of being written back in place; a
            // matching format, and any DataModel that is not a FileDocument, takes the ordinary
            // save.
            if (fileDocument.getFileFormat() != getFileFormat()) {
                super.saveDataAs(fileDocument);
            } else {
                super.saveData(data);
            }
        } else {
            super.saveData(data);
        }
    }

    public ApplicationModel getApplicationModel() {
        return applicationModel;
    }

    /**
     * The format each FileDocument is checked against in saveData.
     */
    protected abstract com.jidesoft.application.file.FileFormat getFileFormat();
}
