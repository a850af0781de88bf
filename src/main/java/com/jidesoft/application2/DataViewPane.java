package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.print.Pageable;

import javax.swing.JPanel;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoableEdit;


import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelView;
import com.jidesoft.application.PrintSource;

/**
 * DataViewPane is an abstract class you can extend from to create your
 * own DataView.
 */
public abstract class DataViewPane extends JPanel implements PrintSource, DataModelView
{
    private volatile GUIApplication application;
    Component               focusComponent;
    private boolean                initialized;

    public DataViewPane()
    {
        // The pane itself never takes focus, so focus passes to a child or to the default focus
        // component.
        setFocusable(false);
        setLayout(new BorderLayout());
    }

    public void init( com.jidesoft.application.Application2 app )
    {
        // Rejects any other Application type before any field is set, so a failed init leaves the
        // pane untouched.
        if ( !(app instanceof GUIApplication) ) {
            throw new IllegalArgumentException( "DataViewPane should only be used in a GUIApplication." );
        }
        application = (GUIApplication) app;
        initializeComponents();
        // Set only after initializeComponents returns, so isInitialized reads false during it. The
        // focus listener below is added only if a default focus component was set before init, and
        // once per init call.
        initialized = true;
        // Grab the focus when a data view opens.
        if ( focusComponent != null ) {
            ((GUIApplication) app).addDataViewListener( new FocusOnOpenListener( this ) );
        }
    }

    protected boolean isInitialized()
    {
        return initialized;
    }

    protected abstract void initializeComponents();

    /**
     * Override to update the model based upon the UI.
     *
     * @param dataModel the DataModel
     */
    public void updateModel( DataModel dataModel )
    {
        // intentionally blank
    }

    /**
     * Override to update the UI based upon the model.
     *
     * @param dataModel the DataModel
     */
    public void updateView( DataModel dataModel )
    {
        // intentially blank
    }

    /**
     * Gets the real component that can be attached to the DataViewContainer.
     *
     * @return this DataViewPane.
     */
    public Object getViewComponent()
    {
        return this;
    }

    public Pageable getPageable()
    {
        return null;
    }

    public boolean isPrintable()
    {
        // True only when a subclass overrides getPageable to return something non-null.
        return getPageable() != null;
    }

    public GUIApplication getApplication()
    {
        return application;
    }

    public void makeDirty( boolean dirty )
    {
        // Requires init to have run, since application is dereferenced. A pane with no data model
        // makes this a no-op.
        DataModel dataModel = application.getDataModel( this );
        if ( dataModel == null ) {
            return;
        }

        dataModel.setDirty( dirty );
    }

    public boolean isDirty()
    {
        DataModel dataModel = application.getDataModel( this );
        if ( dataModel == null ) {
            return false;
        }
        else {
            return dataModel.isDirty();
        }
    }

    /**
     * Posts an undoable edit to the associated DataModel's UndoManager. if the DataModel has no UndoManager, nothing is
     * done.
     *
     * @param edit the undoable edit
     * @see #getApplication()
     */
    public void postUndoableEdit( UndoableEdit edit )
    {
        // The edit is dropped silently when there is no data model or the model has no
        // UndoManager. The event source is this pane.
        DataModel dataModel = application.getDataModel( this );
        if ( dataModel == null ) {
            return;
        }

        if ( dataModel.getUndoManager() != null ) {
            dataModel.undoableEditHappened( new UndoableEditEvent( this, edit ) );
        }
    }

    public Component getDefaultFocusComponent()
    {
        return focusComponent;
    }

    /**
     * Sets the focus component of this DataViewPane which will be used the default focus component when this DataViewPane is activated.
     * This is useful to make focus go to the componet you want rather than the first focusable component on the view.
     *
     * @param focusComponent the focus component that will get focused when this data view is activated.
     */
    public void setDefaultFocusComponent( Component focusComponent )
    {
        this.focusComponent = focusComponent;
    }

    /**
     * Install edit actions to all text components, lists, tables, and trees of this DataViewPane, so that edit
     * menus/toolbar buttons affect this DataViewPane directly.
     */
    public void installEditables()
    {
        // Walks depth first from this pane. Children under a stop container get no edit actions.
        new EditableInstaller( this ).walk( this );
    }

    /**
     * Gets the DataViewPane of the given component.
     *
     * @param component the component, usually inside the DataViewPane
     *
     * @return the direct or in-direct parent of component that is an DataViewPane. If none found, null is returned. If the component itself is an DataViewPane, it's component itself returned.
     */
    public static DataViewPane getDataViewPane( Component component )
    {
        // The component must not be null. The nearest enclosing DataViewPane wins over outer ones.
        if ( component instanceof DataViewPane ) {
            return (DataViewPane) component;
        }

        Container parent = component.getParent();
        while ( parent != null ) {
            if ( parent instanceof DataViewPane ) {
                return (DataViewPane) parent;
            }
            parent = parent.getParent();
        }

        return null;
    }
}
