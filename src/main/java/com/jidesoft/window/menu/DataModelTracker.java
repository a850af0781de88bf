package com.jidesoft.window.menu;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.application2.DialogPresenter;
import com.jidesoft.jdaf.application.dialog.MessageDialogRequest;
import com.jidesoft.jdaf.application.dialog.MessageDialogRequestHandler;
import com.jidesoft.b.a.d.c.linux.LinuxRenderer;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Tracks, per data model, when it was last initialized, opened or saved, and wires the about and
 * exit dialog listeners.
 */
public class DataModelTracker extends LinuxRenderer {
    /**
     * Map of <DataModel, Time>.
     */
    private Map modelTimes = Collections.synchronizedMap(new HashMap());

    public DataModelTracker(GUIApplication application) {
        super(application);
        addDataModelListener(new AboutDialogListener(this));
        addDataModelListener(new ExitDialogListener(this));
    }

    /**
     * Gets the number of milliseconds that have elapsed since the DataModel was last opened or saved.
     * 
     * @param model the data model
     * @return The number of milliseconds.
     */
    public long getElapsedMillis(DataModel model) {
        // Only models with a recorded time have an entry; for any other model, including a closed
        // one, the lookup yields null and longValue() throws NullPointerException.
        long start = ((Long)modelTimes.get(model)).longValue();
        long now = System.currentTimeMillis();
        return now - start;
    }
    
    /**
     * Describes the length of time that the data model has been opened. 
     * @param model the data model
     * @return length of time that the data model has been opened, in human-readable form (seconds, minutes, hours).
     */
    public String describeAge(DataModel model) {
        // Truncates to whole seconds. 60 to 119 seconds gives "minute"; 3725000 ms gives 3725 s,
        // then 62 minutes, then "1 hour and 2 minutes".
        int seconds = (int)(getElapsedMillis(model) / 1000L);
        if (seconds < 60)
            return seconds + " seconds";
        else if (seconds < 120)
            return "minute";
        int minutes = seconds / 60;
        if (minutes < 60)
            return minutes + " minutes";
        else {
            int hours = minutes / 60;
            minutes -= hours * 60;
            return hours + " hour" + (hours > 1 ? "s" : "")
                    + " and " + minutes + " minutes";
        }
    }
    
    @Override
    public void dataModelInitialized(DataModelEvent me) {
        super.dataModelInitialized(me);
        modelTimes.put(me.getDataModel(), new Long(System.currentTimeMillis()));
    }

    @Override
    public void dataModelOpened(DataModelEvent me) {
        super.dataModelOpened(me);
        modelTimes.put(me.getDataModel(), new Long(System.currentTimeMillis()));
    }
    
    @Override
    public void dataModelSaved(DataModelEvent me) {
        modelTimes.put(me.getDataModel(), new Long(System.currentTimeMillis()));
    }
    
    @Override
    public void dataModelClosed(DataModelEvent me) {
        modelTimes.remove(me.getDataModel());
    }

     
    /**
     * Returns true whenever the handler found for az is not a bh, including null.
     */
    final boolean canExit() {
        DialogPresenter dh = getApplication().getApplicationUIManager().getActionRegistry()
            .getPresenter(MessageDialogRequest.class);
        if (dh instanceof MessageDialogRequestHandler)
            return ((MessageDialogRequestHandler)dh).isUseSubtitledDialogs();
        else
            return true;
    }
    
    /**
     * Does nothing when the handler is not a bh.
     */
    void setAskOnExit(boolean flag) {
        DialogPresenter dh = getApplication().getApplicationUIManager().getActionRegistry()
            .getPresenter(MessageDialogRequest.class);
        if (dh instanceof MessageDialogRequestHandler)
            ((MessageDialogRequestHandler)dh).setUseSubtitledDialogs(flag);
        
    }

}
