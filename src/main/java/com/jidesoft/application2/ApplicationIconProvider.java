/*
 * Supplies image icons for actions and for the application itself, loading every icon through a
 * ClassResourceLoader built from the application UI manager's class. initApplication must run
 * before any icon lookup, because it sets the loader and the resource bundle that loadIcon and the
 * action icon getters read; install calls it before the superclass install. Action icons normally
 * come from bundle keys such as "<action>.Action.LargeIcon". When the provider's size equals
 * ICON_SIZE, they come from fixed "images/xp/" paths instead, and the constructors reject that
 * size on any platform other than "WIN".
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import javax.swing.ImageIcon;

import com.jidesoft.application.ClassResourceLoader;
import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.app.action.ExitAction;

public class ApplicationIconProvider
extends ActionIcons {
    /**
     * Size value that switches action icons to the "images/xp/" paths and triggers the
     * Windows-only check; it is public and not final, so changing it changes both behaviours.
     */
    public static int ICON_SIZE = 500;
    private ClassResourceLoader appFactory;
    private ResourceBundleManager resources;
    private GUIApplication application;

    public ApplicationIconProvider() {
        this(0, false);
    }

    public ApplicationIconProvider(int n) {
        this(n, false);
    }

    public ApplicationIconProvider(int n, boolean large) {
        super(n, large);
        this.checkWindowsModernSupport();
    }

    /**
     * Resolves the path through appFactory; when DataViewEvent.guard is zero and initApplication
     * has not run yet, it throws IllegalStateException rather than failing later on a null loader.
     */
    protected ImageIcon loadIcon(String string) {
        Object icon = this.appFactory;
        if (DataViewEvent.guard == 0) {
            if (icon == null) {
                throw new IllegalStateException("No GUIApplication class defined.");
            }
            icon = this.appFactory.fromString(string, null);
        }
        return (ImageIcon)icon;
    }

    @Override
    public ImageIcon getActionLargeIcon(Object object, int n) {
        if (DataViewEvent.guard == 0) {
            if (this.getSize() != ICON_SIZE) {
                return this.loadIcon(this.resources.getString(object + ".Action.LargeIcon"));
            }
        }
        return this.loadIcon("images/xp/" + object + "_large.png");
    }

    @Override
    public ImageIcon getLargeIcon(int n) {
        // The application icon always comes from the GUIApplication "resources" bundle, whatever n
        // or the provider size is.
        return this.loadIcon(ResourceBundleManager.getBundle(GUIApplication.class, "resources").getString("Application.LargeIcon"));
    }

    @Override
    public ImageIcon getActionSmallIcon(Object object, int n) {
        if (DataViewEvent.guard == 0) {
            if (this.getSize() != ICON_SIZE) {
                return this.loadIcon(this.resources.getString(object + ".Action.SmallIcon"));
            }
        }
        return this.loadIcon("images/xp/" + object + ".png");
    }

    @Override
    public ImageIcon getSmallIcon(int n) {
        return this.loadIcon(ResourceBundleManager.getBundle(GUIApplication.class, "resources").getString("Application.SmallIcon"));
    }

    /**
     * Paths are resolved relative to the UI manager's class, and the action keys come from the
     * bundle next to ExitAction.
     */
    public void initApplication(GUIApplication application2) {
        this.application = application2;
        this.appFactory = new ClassResourceLoader(application2.getApplicationUIManager().getClass());
        this.resources = ResourceBundleManager.getBundle(ExitAction.class, "resources");
    }

    @Override
    public void install(GUIApplication application2) {
        // Sets the loader and the bundle first, so they already exist while super.install runs.
        this.initApplication(application2);
        super.install(application2);
    }

    /**
     * Returns for size 0 or any size other than ICON_SIZE. For ICON_SIZE it throws
     * IllegalArgumentException unless ApplicationLauncher.getPlatformName() equals "WIN". Because
     * the constructor calls it, a bad size fails at construction.
     */
    private void checkWindowsModernSupport() {
        int guard = DataViewEvent.guard;
        int size = this.getSize();
        if (guard == 0) {
            if (size == 0) {
                return;
            }
            size = this.getSize();
        }
        if (guard == 0) {
            if (size != ICON_SIZE) return;
            size = ApplicationLauncher.getPlatformName().equals("WIN") ? 1 : 0;
        }
        if (size != 0) return;
        throw new IllegalArgumentException("Windows Modern icons can only be used on a Windows OS.");
    }
}
