/*
 * Base for classes that show a dialog for a DialogRequest and return a DialogResult through
 * execute. createDialog builds the modal JDialog and titles it through lookupText. lookupText
 * reads DialogRequest.<id>.<key> from a bundle chosen by getResources. registerListener and
 * unregisterListener add and remove the request's listener on the shared ApplicationContext.
 * Loading the class also installs the EmptyBorder converter.
 */
package com.jidesoft.application2;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import com.jidesoft.app.framework.ReflectionHelper;
import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.converter.DefaultObjectConverter;

public abstract class DialogPresenter {

  private ApplicationContext application;

  /**
   * Creates a presenter that builds its dialogs for the given application context.
   *
   * @param application The application context for retrieving resources.
   */
  public DialogPresenter(ApplicationContext application) {
    this.application = application;
  }

  public abstract DialogResult execute(DialogRequest request);

  /**
   * The parent window comes from the application; with none, the dialog is created reflectively
   * without a title, so the title is set afterwards. applyModality is called after setModal(true),
   * so any modality it sets is the last one applied.
   */
  protected JDialog createDialog(DialogRequest request, int decorationStyle) {
    Window window = getApplication().getParentWindow(request);

    String title = lookupText(request, "Title", getApplication().resolveTitle(request));
    JDialog dialog = (window == null)
                     ? (JDialog)ReflectionHelper.create("javax.swing.JDialog", "javax.swing.JDialog")
                     : ((window instanceof Frame))
                       ? new JDialog((Frame)window, title)
                       : new JDialog((Dialog)window, title);
    if (window == null) {
      dialog.setTitle(title);
    }
    dialog.setModal(true);
    dialog.setResizable(false);

    getApplication().applyModality(dialog, request);

    // When the look and feel can draw window decorations, the native frame is removed and the root
    // pane draws one in decorationStyle.
    if (JDialog.isDefaultLookAndFeelDecorated()) {
      boolean supportsWindowDecorations = UIManager.getLookAndFeel().getSupportsWindowDecorations();

      if (supportsWindowDecorations) {
        dialog.setUndecorated(true);

        dialog.getRootPane().setWindowDecorationStyle(decorationStyle);
      }
    }

    dialog.getRootPane().putClientProperty("JDAF Application", application.getApplication());

    return dialog;
  }

  public ApplicationContext getApplication() {
    return application;
  }

  /**
   * A request without a listener is skipped; unregisterListener undoes this for the same request
   * and context.
   */
  protected void registerListener(DialogRequest request, ApplicationContext application) {
    DataModelListener listener = request.getListener();

    if (listener != null) {
      application.addDataModelListener(listener);
    }
  }

  protected void unregisterListener(DialogRequest request, ApplicationContext application) {
    DataModelListener listener = request.getListener();

    if (listener != null) {
      application.removeDataModelListener(listener);
    }
  }

  /**
   * Picks a bundle from the request's result: null gives the default bundle, or null if that
   * lookup throws; a Class gives its own bundle; a String names a bundle; any other object uses
   * its runtime class.
   */
  protected ResourceBundleManager getResources(DialogRequest request) {
    if (request.getResult() == null) {
      try {
        return ResourceBundleManager.getDefaultBundle();
      }
      catch (RuntimeException e) {
        return null;
      }
    }

    if (request.getResult() instanceof Class) {
      return ResourceBundleManager.getClassBundle((Class)request.getResult());
    }
    else {
      if (request.getResult() instanceof String) {
        return ResourceBundleManager.getBundleByName(request.getResult().toString());
      }
      else {
        return ResourceBundleManager.getClassBundle(request.getResult().getClass());
      }
    }
  }

  /**
   * Keys read as DialogRequest.<requestId>.<key>, so id "save" and key "Title" give
   * DialogRequest.save.Title. No id, no bundle, or a null or empty value all return defaultValue.
   */
  protected String lookupText(DialogRequest request, String key, String defaultValue) {
    if ((request.getRequestId() == null) || request.getRequestId().equals("")) {
      return defaultValue;
    }

    ResourceBundleManager resources = getResources(request);

    if (resources == null) {
      return defaultValue;
    }

    String value = resources.getString("DialogRequest." + request.getRequestId() + "." + key);
    return (value == null) || value.equals("") ? defaultValue : value;
  }

  /**
   * The converter is replaced only while the generic DefaultObjectConverter is registered, so a converter
   * set elsewhere is kept. The static block runs this once per class load.
   */
  protected static void registerConverters() {
    if (ResourceBundleManager.getBundle(DialogPresenter.class, "resources")
      .getConverter(EmptyBorder.class) instanceof DefaultObjectConverter) {
      ResourceBundleManager.getBundle(DialogPresenter.class, "resources")
        .setConverter(EmptyBorder.class, new EmptyBorderConverter());
    }
  }

  static {
    registerConverters();
  }
}
