/*
 * Action that forwards its events to an action found by name in a component's ActionMap, handing
 * the component, that action and the event to ComponentActionProxy.fireAction.
 */
package com.jidesoft.application2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

import com.jidesoft.app.action.ComponentActionProxy;

public class ComponentActionDelegate extends AbstractAction
{
    JComponent component;
    Action action;
    public ComponentActionDelegate(JComponent component, String name)
    {
        this.component = component;
        // Looked up once here, so later changes to the ActionMap are not seen; a name with no
        // entry leaves action null and every event is then ignored.
        this.action = component.getActionMap().get(name);
    }
    public void actionPerformed(ActionEvent actionEvent)
    {
        if (action==null) return;
        ComponentActionProxy.fireAction(component, action, actionEvent);
    }
}
