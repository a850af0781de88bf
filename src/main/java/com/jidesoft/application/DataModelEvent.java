/*
 * Event whose source is a DataModel, with the Application2 that raised it and an integer kind;
 * getDataModel casts the source back, which the constructor guarantees.
 */
package com.jidesoft.application;

import java.util.EventObject;

public class DataModelEvent extends EventObject
{

    private Application2 context; 
    private int kind;
    
    
    public DataModelEvent(Application2 context, DataModel dm, int kind)
    {
        super(dm);
        this.context = context;
        this.kind = kind;
    }

    public DataModel getDataModel()
    {
        return (DataModel)getSource();
    }

    public Application2 getContext()
    {
        return context;
    }

    public int getKind()
    {
        return kind;
    }
    
    
    
}
