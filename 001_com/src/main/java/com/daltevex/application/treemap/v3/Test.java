package com.daltevex.application.treemap.v3;

import com.jidesoft.application.F;
import com.jidesoft.b.a.file.k;
import com.jidesoft.application2.G;
import com.jidesoft.application2.H;
import com.jidesoft.application2.aD;
import com.jidesoft.app.document.persistence.e;
import com.jidesoft.application2.bS;
import com.jidesoft.application2.bV;
import com.jidesoft.application2.bc;
import com.jidesoft.application2.bo;
import com.jidesoft.window.menu.f;
import com.jidesoft.app.dialog.m;
import com.jidesoft.mdi.maximize.r;
import com.jidesoft.application2.d;
import com.jidesoft.application2.h;
import com.jidesoft.application2.u;
import com.jidesoft.application.i;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockableHolder;
import com.jidesoft.status.StatusBar;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ActionMap;
import javax.swing.JMenu;

/**
 * Standalone application that registers itself on application as lifecycle listener, menu-bar and
 * tool-bar customizer and help provider.
 */
public class Test implements F, bS, bc, i {
    private e application = new e(0);
    StatusBar statusBar;

    public Test() {
        application.addFileMapping(new k(), TextView.class);
        application.addLifecycleListener(this);
        installApplicationCustomizer();
        registerActions(application.getActionMap());

        application.addMenuBarCustomizer(this);
        application.addToolBarCustomizer(this);
        application.setHelp(this);
        setAppIcon(Toolkit.getDefaultToolkit().createImage(""));
        initDefaults();

        application.getApplicationUIManager().b(true);
        application.getApplicationUIManager().h().a(new bV() {
            public void customizeWindow(u dataViewManager, Container entry) {
                // Only when this check holds is entry cast, so entry must then be a DockableHolder
                // or the cast throws ClassCastException; otherwise the window is left unchanged.
                if (dataViewManager.q().p()) {
                    DockableHolder mdiFrame = (DockableHolder) entry;

                    addDefaultFrame(mdiFrame);
                }
            }

            public void disposingWindow(u dataViewManager, Container entry) {
            }
        });
    }

    public aD getApplication() {
        return application;
    }

    private void installApplicationCustomizer() {
        bo microbrowserCustomizer = new bo() {
            @Override
            public void customizeApplication(com.jidesoft.b.a.d.c.a.d applicationMenuBuilder) {
                applicationMenuBuilder.m().a(true);
                applicationMenuBuilder.a(true);
                applicationMenuBuilder.m().b(8);
                applicationMenuBuilder.h().d(false);
                applicationMenuBuilder.l().c(false);
            }

            @Override
            public void customizeApplication(f iconDefaultsManager) {
                iconDefaultsManager.m().a(true);
                iconDefaultsManager.a(true);
                iconDefaultsManager.m().b(104);
                iconDefaultsManager.h().d(false);
            }

            @Override
            public void customizeApplication(m macWindowSupport) {
            }

            @Override
            public void customizeApplication(com.jidesoft.b.a.d.c.d.f rearrangeableLayoutHost) {
                rearrangeableLayoutHost.m().b(0);
                rearrangeableLayoutHost.h().d(false);

                rearrangeableLayoutHost.l().c(false);
                getApplication().addDataViewListener(new G() {
                    @Override
                    public void dataViewOpening(H event) {
                        // Each opening data view replaces statusBar with a fresh one, so the field
                        // refers only to the bar of the most recently opened view.
                        statusBar = createStatusBar();
                        ((r) event.b().getApplicationUIManager().h()).c(event.c(), statusBar);
                    }
                });
            }
        };
        // Applies the customizer to application before the actions, menu-bar and tool-bar
        // customizers below are registered.
        microbrowserCustomizer.customize(application);

    }

    private void registerActions(ActionMap actionMap) {
    }

    private void addDefaultFrame(DockableHolder dockableHolder) {
        String myView = "[Title]";

        // Looking the frame up by title keeps this repeatable: customizing the same holder again
        // never adds a second "[Title]" frame.
        if (dockableHolder.getDockingManager().getFrame(myView) == null) {
            final DockableFrame frame = new DockableFrame(myView);
            frame.setPreferredSize(new Dimension(300, 150));
            frame.setInitMode(4);
            frame.setInitSide(2);
            dockableHolder.getDockingManager().addFrame(frame);
        }
    }

    private void setAppIcon(Image icon) {
    }

    private void initDefaults() {
    }

    final StatusBar createStatusBar() {
        return new StatusBar();
    }

    public void openHelp(Object hint) {
    }

    public void customizeStandardMenu(String menuName, JMenu menu, d applicationMenuBuilder) {
    }

    public JMenu[] createApplicationMenus(d applicationMenuBuilder) {
        return null;
    }

    public void customizeStandardToolBar(String toolbarName, Container toolbar, h applicationToolBarManager) {
    }

    public String[] getToolbarNames() {
        return null;
    }

    public void createApplicationToolBar(String toolbarName, Container toolBar, h applicationToolBarManager) {
    }

    public void applicationOpening(com.jidesoft.b.a.h event) {
    }

    public void applicationOpened(com.jidesoft.b.a.h event) {
    }

    public void applicationClosing(com.jidesoft.b.a.h event) {
    }

    public void applicationClosed(com.jidesoft.b.a.h event) {
    }

    /**
     * Builds the application and passes the command-line arguments to run.
     */
    public static void main(String[] args) {
        new Test().getApplication().run(args);
    }
}
