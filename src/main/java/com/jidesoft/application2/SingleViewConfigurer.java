/*
 * A plugin that puts the application into single-document mode: one view per model, no multiple
 * opens, a single SDI frame, no open or save actions and no printer.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

/* Enforces each application to support only one Document / View at a time.
*/
public final class SingleViewConfigurer extends AbstractAppPlugin
{
    @Override
    public void install(GUIApplication app)
    {
        getApplication().setAllowMultipleDataViewsPerModel(false);
        // The cast below throws ClassCastException unless the UI host is an
        // SDIApplicationWindowsUI.
        getApplication().setAllowsMultipleOpens(false);
        ((SDIApplicationWindowsUI)getApplication().getApplicationUIManager()
            .getHost()).setSingleFrameMode(true);

        getApplication().getActionMap().remove("open");

        getApplication().getActionMap().remove("save");

        getApplication().setPrinter(null);

        getApplication().getApplicationUIManager().getMenuManager().setMultipleWindows(false);
    }

    /**
     * Does nothing, so every setting made by install stays in place.
     */
    @Override
    public void uninstall(GUIApplication app)
    {
    }

}
