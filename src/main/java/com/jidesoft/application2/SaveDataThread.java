/*
 * Runs owner.installDataModel for the dataModel field on its own thread and keeps any
 * DataModelException in failure. Set dataModel before start and read failure after join, which
 * makes the write visible.
 */
package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelException;

public class SaveDataThread extends Thread
{
    final GUIApplication owner;

    public SaveDataThread(GUIApplication owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        try
        {
            owner.installDataModel(dataModel);
        }
        catch (DataModelException exc)
        {
            failure = exc;
        }
    }

    public DataModelException failure;
    public DataModel dataModel;
}
