package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.awt.Container;
import java.awt.Dialog;

import javax.swing.JPanel;

import com.jidesoft.application.ApplicationException;
import com.jidesoft.dialog.PopupDialog;

/**
 * Provides methods for initializing and validating components in a dialog.
 * <p/>
 * Subclass DialogPanel to provide initial values for the components in the dialog and code to validate the entered
 * information.
 * <p/>
 * Implement <code>initializeComponents()</code> to provide initial values for the components the first time the
 * dialog is shown.
 * <p/>
 * Implement <code>validateComponents()</code> to validate the entered data.
 * <p/>
 * You can update components each time the dialog appears by implementing <code>updateComponents()</code>. This method
 * is called every time the dialog is shown.
 * <p/>
 * Implement <code>commitComponents()</code> to copy the values of the components into the model.
 */
public class DialogPanel extends JPanel implements DataModelListener {

  /**
   * True until initializeComponents has run once; after the first showing only updateComponents
   * runs.
   */
  private boolean initialized = true;

  public GUIApplication getApplication() {
    return DataViewWindowManager.findApplication(getTopLevelAncestor());
  }

  /**
   * Sets the horizontal and vertical gap of the panel's border or flow layout.
   */
  public void setGap(int gap) {
    java.awt.LayoutManager layout = getLayout();
    if (layout instanceof java.awt.BorderLayout) {
      ((java.awt.BorderLayout) layout).setHgap(gap);
      ((java.awt.BorderLayout) layout).setVgap(gap);
    } else if (layout instanceof java.awt.FlowLayout) {
      ((java.awt.FlowLayout) layout).setHgap(gap);
      ((java.awt.FlowLayout) layout).setVgap(gap);
    }
  }

  public Dialog getDialog() {
    // Throws ClassCastException if the top-level ancestor is a window other than a Dialog.
    return (Dialog)getTopLevelAncestor();
  }

  /**
   * Override to initialize the components before showing the dialog.
   *
   * @param request Input to the dialog from the DialogRequest that created it.
   */
  protected void initializeComponents(DialogRequest request) {}

  /**
   * Override to update a showing dialog each time it is displayed.
   *
   * @param request Input to the dialog from the dialog request that creates it.
   */
  protected void updateComponents(DialogRequest request) {}

  /**
   * Override to validate components in the dialog.
   *
   * @param request Input to the dialog from the dialog request that creates it.
   * @param result  The DialogResult that will be returned by the dialog.
   */
  protected void validateComponents(DialogRequest request, DialogResult result) {}

  /**
   * Override to commit changes to components to the model.
   *
   * @param result The result of the dialog.
   */
  protected void commitComponents(DialogResult result) {}

  /**
   * Listeners receive events for every dialog, so isForDialog limits handling to this panel's own
   * dialog. On every showing, first-time initialization runs before the update.
   */
  public void dialogShowing(DialogContext context) {
    if (context.isDialog(getDialog())) {
      if (initialized) {
        initializeComponents(context.getRequest());
        initialized = false;
      }

      updateComponents(context.getRequest());
    }
  }

  /**
   * An ApplicationException from validateComponents propagates to whoever fires the event.
   */
  public void dialogValidating(DialogContext context) throws ApplicationException {
    if (context.isDialog(getDialog())) {
      validateComponents(context.getRequest(), context.getResult());
    }
  }

  /**
   * Committing is tied to the dialogShown event and receives the dialog's result.
   */
  public void dialogShown(DialogContext context) {
    if (context.isDialog(getDialog())) {
      commitComponents(context.getResult());
    }
  }

  /**
   * Convenience method to access the panel of dialog buttons.
   *
   * @return The DialogButtonPanel that contains the dialog buttons, or null if the panel is not inside a PopupDialog.
   */
  public DialogButtonPanel getDialogButtons() {
    // The cast assumes a PopupDialog here always holds a DialogButtonPanel.
    return (getTopLevelAncestor() instanceof PopupDialog)
           ? (DialogButtonPanel)((PopupDialog)getTopLevelAncestor()).getButtonPanel()
           : null;
  }
}
