package com.jidesoft.application2;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

import com.jidesoft.app.action.ComponentActionProxy;

/**
 * Cuts the selected objects or text to the clipboard. When a component supports both cut and delete, the cut action
 * performs both the copy (to the clipboard) and the delete. It is implemented as an action so  that it may be
 * configured into an actionMap or as a single menu item.
 */
public class CutAction extends AbstractAction {
  public CutAction() {
    putValue(Action.NAME, "cut");
  }

  public void actionPerformed(ActionEvent e) {
    // Acts on the permanent focus owner, not the event source, so a menu item triggers cut on the
    // focused component.
    Component component = KeyboardFocusManager.getCurrentKeyboardFocusManager()
      .getPermanentFocusOwner();

    if (component == null) {
      return;
    }

    if (!(component instanceof JComponent)) {
      return;
    }

    JComponent jComponent = (JComponent)component;
    Action copyAction = jComponent.getActionMap().get("copy");
    Action deleteAction = jComponent.getActionMap().get("delete");

    // Both actions are required; with copy but no delete, nothing happens, not even a copy.
    if (copyAction == null) {
      return;
    }

    if (deleteAction != null) {
      // Copy runs first so the clipboard gets the selection before delete removes it.
      ComponentActionProxy.fireAction(jComponent, copyAction, e);
      ComponentActionProxy.fireAction(jComponent, deleteAction, e);
    }
  }
}
