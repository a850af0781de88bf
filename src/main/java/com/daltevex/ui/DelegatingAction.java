/*
 * Forwards an action to the action of the same name in the front data view's ActionMap. The
 * delegate is looked up again on each view activation, and setDelegateAction moves the property
 * listener from the old delegate to the new one, so the enabled state follows whichever delegate
 * is current. Running the action looks it up afresh instead of using the cached delegate.
 */
package com.daltevex.ui;

import com.jidesoft.application2.DataViewEvent;
import com.jidesoft.application2.DataViewPane;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ActionMap;

public class DelegatingAction extends com.jidesoft.app.action.ViewAction {

    private String m_actionName;

    private Action m_delegateAction;

    /**
     * Held in a field because the same listener object that was added to a delegate must later be
     * removed from it.
     */
    private PropertyChangeListener m_delegateListener = new DelegateChangeListener(this);

    public DelegatingAction(String actionName) {
        m_actionName = actionName;
        // Called before refreshDelegate because setDelegateAction recomputes the state only when
        // the delegate changes; when no delegate is found, this call is what leaves the action
        // disabled.
        updateEnabled();
        refreshDelegate();
    }

    public void dataViewActivated(DataViewEvent e) {
        super.dataViewActivated(e);
        refreshDelegate();
    }

    public void actionPerformedDetached(ActionEvent event) {
        // Throws IllegalArgumentException when there is no front view or its ActionMap has no
        // action under this name.
        Action action = registerListener();
        if (action != null) {
            action.actionPerformed(event);
        } else
            throw new IllegalArgumentException("Could not find action " + m_actionName);
    }

    // Looks up the named action in the action map of the front data view
    private Action registerListener() {
        // The cast requires the front data view to be a DataViewPane, or a ClassCastException is
        // thrown.
        DataViewPane viewPane = (DataViewPane) getFrontDataView();
        if (viewPane != null) {
            ActionMap map = viewPane.getActionMap();
            Action action = map.get(m_actionName);
            return action;
        } else
            return null;
    }

    final void updateEnabled() {
        setEnabled(m_delegateAction != null && m_delegateAction.isEnabled());
    }

    private void refreshDelegate() {
        setDelegateAction(registerListener());
    }

    public void setDelegateAction(Action delegateAction) {
        // The identity check keeps the listener from being added twice to the same delegate;
        // passing null detaches the old delegate and disables this action.
        if (m_delegateAction != delegateAction) {
            if (m_delegateAction != null) {
                m_delegateAction.removePropertyChangeListener(m_delegateListener);
            }
            m_delegateAction = delegateAction;
            if (m_delegateAction != null) {
                m_delegateAction.addPropertyChangeListener(m_delegateListener);
            }
            updateEnabled();
        }
    }
}
