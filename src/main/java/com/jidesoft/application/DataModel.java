/*
 * Contract for a document-like model run by Application2: new, open, reset, save and close steps;
 * new, closed and dirty state; a name, semantic name and icon for display; an opaque criteria
 * object; and undo support through its UndoManager while it also receives undoable edits.
 */
package com.jidesoft.application;

import com.jidesoft.application2.UndoableDocument;

import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

public interface DataModel extends UndoableDocument, UndoableEditListener
{

    void init(Application2 context) ;

    void newData();

    void openData() throws DataModelException;

    void closeData();

    void resetData() throws DataModelException;

    void saveData() throws DataModelException;

    boolean isNew();

    void setNew(boolean isNew) ;

    boolean isClosed();

    void setName(String name) ;

    String getName();

    String getSemanticName();

    ImageIcon getIcon();

    void setDirty(boolean b);

    boolean isDirty();

    Object getCriteria();

    void setCriteria(Object criteria);


    UndoManager getUndoManager();
    boolean isPrimary();
    
    void addPropertyChangeListener(PropertyChangeListener propertyChangeListener);

}
