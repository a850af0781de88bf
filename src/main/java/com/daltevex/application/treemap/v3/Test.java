/*
 * Sets up and runs a desktop application built on a file-based application object that opens text
 * files in TextView. The constructor registers this object as lifecycle listener, menu-bar and
 * tool-bar customizer and help source, and applies an application customizer before main calls
 * run. A frame listener on the UI host can add a docked "[Title]" frame to each window it
 * customizes. One branch of the customizer also adds a data-view listener that gives each opening
 * view a new status bar, kept in statusBar.
 */
package com.daltevex.application.treemap.v3;

import com.jidesoft.application.HelpSource;
import com.jidesoft.application.file.TextFileHandler;
import com.jidesoft.application2.DataViewAdapter;
import com.jidesoft.application2.DataViewEvent;
import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.app.document.persistence.FileBasedApplication;
import com.jidesoft.application2.ToolBarCustomizer;
import com.jidesoft.application2.DataViewCustomizer;
import com.jidesoft.application2.MenuCustomizer;
import com.jidesoft.application2.ApplicationCustomizer;
import com.jidesoft.window.menu.IconDefaultsManager;
import com.jidesoft.app.dialog.MacWindowSupport;
import com.jidesoft.mdi.maximize.r;
import com.jidesoft.application2.ApplicationMenuBuilder;
import com.jidesoft.application2.ApplicationToolBarManager;
import com.jidesoft.application2.DataViewWindowManager;
import com.jidesoft.application.ApplicationListener;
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
public class Test implements HelpSource, ToolBarCustomizer, MenuCustomizer, ApplicationListener {
    /**
     * Created with the instance, so the constructor, the customizer and getApplication all work on
     * this one application object.
     */
    private FileBasedApplication application = new FileBasedApplication(0);
    /**
     * Package-private and null until the first data view opens, because only the data-view
     * listener assigns it.
     */
    StatusBar statusBar;

    /**
     * Every registration happens here, before main calls run, so all listeners and customizers are
     * in place before any window is built.
     */
    public Test() {
        application.addFileMapping(new TextFileHandler(), TextView.class);
        application.addLifecycleListener(this);
        installApplicationCustomizer();
        registerActions(application.getActionMap());

        application.addMenuBarCustomizer(this);
        application.addToolBarCustomizer(this);
        application.setHelp(this);
        setAppIcon(Toolkit.getDefaultToolkit().createImage(""));
        initDefaults();

        application.getApplicationUIManager().b(true);
        // The listener goes on the UI manager's host, so it is consulted for each window that host
        // customizes, not only the first.
        application.getApplicationUIManager().getHost().addFrameListener(new DataViewCustomizer() {
            public void customizeWindow(DataViewWindowManager dataViewManager, Container entry) {
                // Only when this check holds is entry cast, so entry must then be a DockableHolder
                // or the cast throws ClassCastException; otherwise the window is left unchanged.
                if (dataViewManager.q().p()) {
                    DockableHolder mdiFrame = (DockableHolder) entry;

                    addDefaultFrame(mdiFrame);
                }
            }

            public void disposingWindow(DataViewWindowManager dataViewManager, Container entry) {
            }
        });
    }

    public GUIApplication getApplication() {
        return application;
    }

    private void installApplicationCustomizer() {
        // The four overloads each take a different installer type. Which of them runs is decided
        // inside customize, so each branch must make sense on its own.
        ApplicationCustomizer microbrowserCustomizer = new ApplicationCustomizer() {
            @Override
            public void customizeApplication(com.jidesoft.b.a.d.c.standard.StandardInstaller applicationMenuBuilder) {
                applicationMenuBuilder.getWindowManager().setCustomizeEnabled(true);
                applicationMenuBuilder.a(true);
                // This branch passes 8 to the same window-manager call that receives 104 and 0 in
                // the branches below.
                applicationMenuBuilder.getWindowManager().b(8);
                applicationMenuBuilder.h().d(false);
                applicationMenuBuilder.l().c(false);
            }

            @Override
            public void customizeApplication(IconDefaultsManager iconDefaultsManager) {
                iconDefaultsManager.getWindowManager().setCustomizeEnabled(true);
                iconDefaultsManager.a(true);
                iconDefaultsManager.getWindowManager().b(104);
                iconDefaultsManager.h().d(false);
            }

            @Override
            public void customizeApplication(MacWindowSupport macWindowSupport) {
            }

            @Override
            public void customizeApplication(com.jidesoft.mdi.maximize.RearrangeableLayoutHost rearrangeableLayoutHost) {
                // Unlike the other two branches that configure windows, this one does not enable
                // window customization before its own settings.
                rearrangeableLayoutHost.getWindowManager().b(0);
                rearrangeableLayoutHost.getHost().d(false);

                rearrangeableLayoutHost.l().c(false);
                // Only this overload adds the data-view listener, so status bars are installed
                // only when this branch runs. Each run adds one more listener.
                getApplication().addDataViewListener(new DataViewAdapter() {
                    @Override
                    public void dataViewOpening(DataViewEvent event) {
                        // Each opening data view replaces statusBar with a fresh one, so the field
                        // refers only to the bar of the most recently opened view.
                        statusBar = createStatusBar();
                        ((r) event.getApplication().getApplicationUIManager().getHost()).c(event.getContainer(), statusBar);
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
        // The title is also the key that getFrame looks up, so the two uses must stay identical.
        String myView = "[Title]";

        // Looking the frame up by title keeps this repeatable: customizing the same holder again
        // never adds a second "[Title]" frame.
        if (dockableHolder.getDockingManager().getFrame(myView) == null) {
            final DockableFrame frame = new DockableFrame(myView);
            // Size and initial placement are set before addFrame, so the docking manager already
            // has them when the frame is registered.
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

    /**
     * Each call builds a new bar, so no two views share the same status bar instance.
     */
    final StatusBar createStatusBar() {
        return new StatusBar();
    }

    public void openHelp(Object hint) {
    }

    public void customizeStandardMenu(String menuName, JMenu menu, ApplicationMenuBuilder applicationMenuBuilder) {
    }

    public JMenu[] createApplicationMenus(ApplicationMenuBuilder applicationMenuBuilder) {
        return null;
    }

    public void customizeStandardToolBar(String toolbarName, Container toolbar, ApplicationToolBarManager applicationToolBarManager) {
    }

    public String[] getToolbarNames() {
        return null;
    }

    public void createApplicationToolBar(String toolbarName, Container toolBar, ApplicationToolBarManager applicationToolBarManager) {
    }

    public void applicationOpening(com.jidesoft.application.ApplicationEvent event) {
    }

    public void applicationOpened(com.jidesoft.application.ApplicationEvent event) {
    }

    public void applicationClosing(com.jidesoft.application.ApplicationEvent event) {
    }

    public void applicationClosed(com.jidesoft.application.ApplicationEvent event) {
    }

    /**
     * Builds the application and passes the command-line arguments to run.
     */
    public static void main(String[] args) {
        // The constructor finishes all registration before run starts. The command-line arguments
        // are handed to run unchanged.
        new Test().getApplication().run(args);
    }
}
